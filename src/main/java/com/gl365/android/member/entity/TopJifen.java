/*
 * Response of the points exchange channel query: a result envelope of code, status and message
 * around a list of channels, each with a state, name, link, exchange type and name colour. Every
 * field is private, with getters only and no setters or constructor arguments, so values can only
 * arrive through reflective deserialisation.
 */
package com.gl365.android.member.entity;

import java.util.List;

/**
 * 积分兑换渠道：code "000000" 且 status 1 为成功
 */
public class TopJifen {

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

    public static class DataBean {
        /**
         * 1 可兑换，其他为即将开始
         */
        private int channelStatus;
        private String channelName;
        private String channelUrl;
        private String exchangeType;
        /**
         * 名称颜色，不带 "#" 的十六进制
         */
        private String channelColour;

        public int getChannelStatus() {
            return channelStatus;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getChannelUrl() {
            return channelUrl;
        }

        public String getExchangeType() {
            return exchangeType;
        }

        /**
         * A caller building a colour string must add the '#' itself, e.g. "FF6600" becomes
         * "#FF6600".
         */
        public String getChannelColour() {
            return channelColour;
        }
    }
}
