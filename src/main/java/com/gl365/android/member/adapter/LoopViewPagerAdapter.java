/*
 * Runs an endless banner. With more than one image it reports list size × LOOPS pages and maps
 * each page to an entry by the page number modulo the size. It starts in the middle so the user
 * can swipe a long way in either direction. The same object colours one indicator dot per entry in
 * onPageSelected; that method runs on swipes only if the object is also added as the pager's
 * listener. setList rebuilds the dots, resets the page and marks the current dot.
 */
package com.gl365.android.member.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.gl365.android.member.R;
import com.gl365.android.member.entity.BannerList;
import com.gl365.android.member.util.DisplayUtil;
import com.gl365.android.member.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环轮播图：多于一张时可向两边无限滑动，圆点指示当前一张；点击打开图片的链接
 */
public class LoopViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Multiplier for the page count: 3 banners give 3000 pages.
     */
    private static final int LOOPS = 1000;

    private ViewPager viewPager;
    private ViewGroup indicators;
    private List<BannerList.DataBean> list = new ArrayList<>();

    public LoopViewPagerAdapter(ViewPager viewPager, ViewGroup indicators) {
        this.viewPager = viewPager;
        this.indicators = indicators;
    }

    public void setList(List<BannerList.DataBean> list) {
        // A null list is replaced by an empty one, so later size calls never meet null.
        this.list = list == null ? new ArrayList<BannerList.DataBean>() : list;
        indicators.removeAllViews();
        // Dots are 6dp squares converted to pixels, with half that as the margin on each side, so
        // neighbouring dots are one dot width apart.
        int size = DisplayUtil.dip2px(viewPager.getContext(), 6);
        for (int i = 0; i < this.list.size(); i++) {
            View dot = new View(viewPager.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicators.addView(dot, params);
        }
        notifyDataSetChanged();
        // The start page is always a multiple of the size, so it maps to the first banner: 3
        // banners give 3*1000/2 = 1500, and 1500 % 3 = 0. With zero or one banner the pager stays
        // at page 0.
        viewPager.setCurrentItem(this.list.size() > 1 ? this.list.size() * LOOPS / 2 : 0, false);
        // Called directly so the dots match the new list at once, without waiting for a
        // page-change callback.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public int getCount() {
        // A single banner does not loop: the count is 1, so there is nothing to swipe to.
        return list.size() > 1 ? list.size() * LOOPS : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 banners, page 1501 maps to entry 1. This is never called when the count is 0, so
        // the modulo always has a non-zero size.
        final BannerList.DataBean bean = list.get(position % list.size());
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(container.getContext()).load(bean.getImgUrl()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the pager to have been created with an Activity as its
                // context.
                TextUtil.newActivity((Activity) viewPager.getContext(), bean.getSkipUrl());
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so pages
        // from the old list are replaced.
        return POSITION_NONE;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            // The dot at i is selected when i equals the page modulo the size. An empty list has
            // no dots, so the loop body, and with it the modulo, is never reached.
            indicators.getChildAt(i).setBackgroundResource(i == position % list.size() ? R.drawable.dot_selected : R.drawable.dot_normal);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
