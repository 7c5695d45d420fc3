/*
 * Callback that can also redraw its view for an orientation constant and report that orientation's
 * frame rectangle.
 */
package dalravex.engine;

import android.graphics.Rect;

public interface ViewEvent extends DataCallBack {
    int ORIENTATION_PORTRAIT = 1;
    int ORIENTATION_LANDSCOPE_LEFT = 2;
    int ORIENTATION_LANDSCOPE_RIGHT = 3;
    void invalideView(int orientation);
    Rect getRectByOrientation(int orientation);
}
