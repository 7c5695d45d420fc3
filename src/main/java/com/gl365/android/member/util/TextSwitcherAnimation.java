/*
 * Cycles a list of strings through a TextSwitcher on the main thread. create installs slide
 * animations, shows the first entry and, when there are several, schedules the next runnable,
 * which advances the index modulo the list size and reposts itself every DURATION milliseconds.
 * The switcher's tag records the running instance so a later create on the same switcher cancels
 * its posts first.
 */
package com.gl365.android.member.util;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;

import java.util.List;

/**
 * TextSwitcher 轮播：文字自下而上滚入，每 3 秒换下一条
 */
public class TextSwitcherAnimation {

    private static final int DURATION = 3000;

    private final TextSwitcher textSwitcher;
    private final List<String> texts;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Index of the shown entry; with three texts it runs 0, 1, 2, 0.
     */
    private int marker;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            marker = (marker + 1) % texts.size();
            textSwitcher.setText(texts.get(marker));
            handler.postDelayed(this, DURATION);
        }
    };

    public TextSwitcherAnimation(TextSwitcher textSwitcher, List<String> texts) {
        this.textSwitcher = textSwitcher;
        this.texts = texts;
    }

    public TextSwitcherAnimation create() {
        // 同一个 TextSwitcher 上只保留最新的一次轮播
        Object old = textSwitcher.getTag();
        if (old instanceof TextSwitcherAnimation) {
            ((TextSwitcherAnimation) old).handler.removeCallbacks(((TextSwitcherAnimation) old).next);
        }
        textSwitcher.setTag(this);
        // An empty or null list still cancels the previous cycle and takes the tag, but leaves the
        // switcher's text as it was.
        if (texts == null || texts.isEmpty()) {
            return this;
        }
        // Offsets are fractions of the view's own height: new text enters from one height below,
        // old text leaves one height upward, each over 500 ms.
        textSwitcher.setInAnimation(slide(1f, 0f));
        textSwitcher.setOutAnimation(slide(0f, -1f));
        marker = 0;
        textSwitcher.setCurrentText(texts.get(0));
        if (texts.size() > 1) {
            handler.postDelayed(next, DURATION);
        }
        return this;
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }
}
