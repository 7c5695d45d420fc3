package com.gl365.android.member.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.gl365.android.member.R;

import dalravex.engine.ViewEvent;
import dalravex.idcard.IDCardManager;

public class IDScanView extends View implements ViewEvent {

    private Paint paint;
    private String tipText;
    private Drawable lineDrawable;
    private Rect guidRect;

    /**
     * Full display size from WindowManager, not the measured size of this view.
     */
    private int view_width, view_height;

    /**
     * Offset of the scan line below the guide's top edge, in pixels; onDraw advances and resets
     * it.
     */
    private int lineStep = 0;
    private Rect mlineRect;

    private int fontSize = 40;
    private Context mContext;

    public IDScanView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public IDScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public IDScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        paint = new Paint();

        mlineRect = new Rect();
        // Decoded once here and stretched into mlineRect on every frame.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                R.drawable.qrcode_scan_line_2);
        lineDrawable = new BitmapDrawable(bmp);
        tipText = "请将身份证放入框内，可自动扫描";

        // tipText must be set before this call, since initSize divides by its length.
        initSize(context);
        // Left and right come from the screen width and top and bottom from the height: with
        // 1080x1920, left 216, top 384, right 864, bottom 1536.
        guidRect = new Rect(view_width * 20 / 100, view_height / 5, view_width * 80 / 100, 80 * view_height / 100);

    }

    private void initSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);

        this.view_width = size.x;
        this.view_height = size.y;

        // 80% of the screen width divided by the tip length: with a width of 1080 and the
        // 15-character tip, 864 / 15 gives 57.
        fontSize = this.view_width * 4 / 5 / tipText.length();

    }

    public Rect getGuide() {
        return guidRect;
    }

    @Override
    public Rect getRectByOrientation(int orientation) {
        Rect rect = new Rect();
        switch (orientation) {
            case 0:
                break;
            case 90:
                break;
            case 270:
                break;
        }

        return null;
    }

    @Override
    public void invalideView(int orientation) {
        switch (orientation) {
            case 0:
                break;
            case 90:
                break;
            case 270:
                break;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect frame = this.guidRect;
        if (frame == null) {
            return;
        }

        //绘制线条
        if (this.lineStep + 16 < (frame.bottom - frame.top - 4)) {
            this.lineStep += 16;
            canvas.save();
            mlineRect.set(frame.left, frame.top + lineStep, frame.right,
                    frame.top + 4 + lineStep);
            lineDrawable.setBounds(mlineRect);
            lineDrawable.draw(canvas);
            canvas.restore();
        } else {
            this.lineStep = 0;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        int lineWidth = 5;
        // Corner arms are a twentieth of the guide width, for example 648 / 20 = 32 pixels, each 5
        // pixels thick.
        int roundWidth = (frame.right - frame.left) / 20;

        canvas.save();
        // This band covers the top down to 20 pixels above the guide; the next rectangle paints
        // over the same area, so the top gets both layers and looks darker than the sides.
        paint.setColor(Color.parseColor("#E6333333"));
        canvas.drawRect(0, 0, width, frame.top - 20, paint);

        paint.setColor(Color.parseColor("#80000000"));
        canvas.drawRect(0, 0, width, frame.top, paint);
        // The +1 offsets make the side and bottom bands start just past the guide's right and
        // bottom edges, so the bands border the guide without a gap.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
                paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);


        paint.setColor(Color.parseColor("#A9885A"));

        // top-left
        canvas.drawRect(frame.left, frame.top, frame.left + roundWidth + 1,
                frame.top + lineWidth + 1, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + lineWidth + 1,
                frame.top + roundWidth + 1, paint);

        // top-right
        canvas.drawRect(frame.right - roundWidth, frame.top,
                frame.right + 1, frame.top + lineWidth + 1, paint);
        canvas.drawRect(frame.right - lineWidth, frame.top,
                frame.right + 1, frame.top + roundWidth + 1, paint);

        //bottom-left
        canvas.drawRect(frame.left, frame.bottom - lineWidth,
                frame.left + roundWidth + 1, frame.bottom + 1, paint);
        canvas.drawRect(frame.left, frame.bottom - roundWidth,
                frame.left + lineWidth + 1, frame.bottom + 1, paint);

        //bottom-right
        canvas.drawRect(frame.right - roundWidth, frame.bottom - lineWidth,
                frame.right + 1, frame.bottom + 1, paint);
        canvas.drawRect(frame.right - lineWidth, frame.bottom - roundWidth,
                frame.right + 1, frame.bottom + 1, paint);

        if (tipText != null) {

            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.parseColor("#FFFFFF"));
            paint.setTextSize(35);
            // Moves the origin to the horizontal center of the guide, 60 pixels below its bottom,
            // so drawing at (0, 0) centers the text there.
            canvas.translate(frame.left + frame.width() / 2,
                    frame.top + frame.height() + 60);

            canvas.drawText(tipText, 0, 0, paint);
        }

        // Each draw schedules the next redraw of the guide area only, which keeps the scan line
        // moving without a timer.
        postInvalidateDelayed(100, frame.left, frame.top, frame.right,
                frame.bottom);
    }

    @Override
    public void onCardDetected(boolean bSuccess) {
        if (bSuccess) {
            // Only the success case reads from IDCardManager; everything else in this view stays
            // as it is.
            IDCardManager.getInstance().getResult();
        } else {
            // Failure is reported only by this short toast; the overlay keeps running.
            Toast.makeText(mContext,"扫描失败",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCameraDenied() {
        // Permission denial is only reported with a toast; the view does not request the
        // permission again.
        Toast.makeText(getContext(), "custom camera permission denied",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Touches get the default View handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
