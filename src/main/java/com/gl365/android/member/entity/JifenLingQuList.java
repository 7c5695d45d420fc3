/*
 * Wraps the response for scrolling messages: a result code, a description and a data object whose
 * list holds entries with one message string each. All members have getters only.
 */
package com.gl365.android.member.entity;

import java.util.List;

/**
 * 积分兑换滚动消息：result "000000" 为成功，失败时看 description
 */
public class JifenLingQuList {

    private String result;
    private String description;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public String getDescription() {
        return description;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String message;

            public String getMessage() {
                return message;
            }
        }
    }
}
