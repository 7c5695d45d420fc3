/*
 * Draws a bank-card scanning overlay sized from the full screen: a guide frame, a dimmed surround,
 * corner brackets, a scan line moving down inside the frame, and a hint below it. Each constructor
 * runs initView, which reads the screen size and only then builds the guide rectangle from it.
 * onDraw advances the scan line by one step each pass and then asks for a redraw of the frame area
 * 10 ms later, so the animation keeps itself running. getGuide exposes the same rectangle so
 * callers can crop to the area the user was told to fill.
 */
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

import com.gl365.android.member.R;
import com.gl365.android.member.util.DisplayUtil;

public class BankScanView extends View {

    private Paint paint;
    /**
     * Reusable bounds for the scan line, reset on each frame so onDraw allocates no Rect.
     */
    private Rect mlineRect;
    /**
     * Guide frame in screen pixels, fixed once in initView; onDraw and getGuide both read it.
     */
    private Rect guidRect;
    /**
     * Full display size in pixels as read by initSize, not the measured size of this view.
     */
    private int view_width, view_height;
    private Context mContext;
    private Drawable lineDrawable;
    private String tipText;
    /**
     * Only written by invalideView; onDraw does not read it.
     */
    private int mOrientation = 1;
    /**
     * Offset of the scan line below the frame top, grown by 5 px per drawn frame and reset to 0
     * near the bottom.
     */
    private int lineStep = 0;
    private int fontSize = 40;

    public BankScanView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public BankScanView(Context context, AttributeSet attrs) {
        // This constructor is used when the class is built from an XML resource.
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public BankScanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        paint = new Paint();
        mlineRect = new Rect();
//采用自定义图片实现雷达线，这里必须给定大小
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_scan_line_2);
        lineDrawable = new BitmapDrawable(bmp);
        // tipText has to be set before initSize, because initSize divides by its length.
        tipText = "（请将银行卡放入框内，可自动扫描）";

        // The screen size has to be known before guidRect is built from view_width and
        // view_height.
        initSize(context);

        //扫描框宽度为屏宽的90%，高宽比0.63084，水平居中
        guidRect = new Rect(view_width * 5 / 100, view_height / 5, 95 * view_width / 100, (int) (0.63084f * (view_width * 90 / 100)) + (view_height / 5));
    }

    private void initSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        view_width = size.x;  // 屏幕宽度（像素）
        view_height = size.y;
//提示文字的字号
        fontSize = view_width * 3 / 5 / tipText.length();
    }


    /**
     * 记录屏幕方向并重绘
     *
     * @param rotaion
     */
    public void invalideView(int rotaion) {
        mOrientation = rotaion;
        invalidate();
    }

    public Rect getGuide() {
        return guidRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Rect frame = guidRect;
        if (frame == null) {
            return;
        } else {
            // The line keeps moving while another 5 px still leaves room for its 4 px height. For
            // a 613 px frame the last step drawn is 605; the next pass resets to 0 and draws no
            // line.
            if (lineStep + 5 < frame.bottom - frame.top - 4) {
                lineStep += 5;
                canvas.save();
                mlineRect.set(frame.left, frame.top + lineStep, frame.right, frame.top + 4 + lineStep);
                lineDrawable.setBounds(mlineRect);
                lineDrawable.draw(canvas);
                canvas.restore();
            } else {
                lineStep = 0;
            }
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        final int thickness = 5;
        // Arm length of each corner bracket, a twentieth of the frame width, for example 972 / 20
        // = 48 px.
        int roundWidth = (frame.right - frame.left) / 20;
        canvas.save();
        paint.setColor(Color.parseColor("#80000000"));
        //截图取景框外的背景
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
        //截图框加粗显示
        paint.setColor(Color.parseColor("#A9885A"));
        //取景框边缘
        canvas.drawRect(frame.left, frame.top, frame.left + roundWidth + 1, frame.top + thickness + 1, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thickness + 1, frame.top + roundWidth + 1, paint);
        canvas.drawRect(frame.right - roundWidth, frame.top, frame.right + 1, frame.top + thickness + 1, paint);
        canvas.drawRect(frame.right - thickness, frame.top, frame.right + 1, frame.top + roundWidth + 1, paint);

        canvas.drawRect(frame.left, frame.bottom - thickness, frame.left + roundWidth + 1, frame.bottom + 1, paint);
        canvas.drawRect(frame.left, frame.bottom - roundWidth, frame.left + thickness + 1, frame.bottom + 1, paint);
        canvas.drawRect(frame.right - roundWidth, frame.bottom - thickness, frame.right + 1, frame.bottom + 1, paint);
        canvas.drawRect(frame.right - thickness, frame.bottom - roundWidth, frame.right + 1, frame.bottom + 1, paint);
        //绘制截图框下方的文字
        if (tipText != null) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.parseColor("#FFFFFF"));
            paint.setTextSize(DisplayUtil.sp2px(mContext, 12));
            // Moves the origin to the frame's horizontal centre, 60 px below its bottom. With
            // Align.CENTER the text is centred on x = 0.
            canvas.translate(frame.left + frame.width() / 2, frame.top + frame.height() + 60);
            canvas.drawText(tipText, 0, 0, paint);
        }
        // Invalidates only the frame rectangle after 10 ms. This re-enters onDraw and keeps the
        // scan line moving for as long as the view is drawn.
        postInvalidateDelayed(10, frame.left, frame.top, frame.right, frame.bottom);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
