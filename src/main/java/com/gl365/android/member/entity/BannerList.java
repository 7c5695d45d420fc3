/*
 * Wraps the response for a banner list: a code, a status, a message and a list of entries.
 */
package com.gl365.android.member.entity;

import java.util.List;

/**
 * 城市轮播图：code "SUCCESS" 且 status 1 为成功
 */
public class BannerList {

    private String code;
    private int status;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * LoopViewPagerAdapter loads imgUrl into a page and passes skipUrl to TextUtil.newActivity
     * when the page is tapped.
     */
    public static class DataBean {
        private String imgUrl;
        private String skipUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getSkipUrl() {
            return skipUrl;
        }
    }
}
