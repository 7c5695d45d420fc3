/*
 * Wraps the response for a list of goods: a code, a status, a message and a data object whose list
 * holds the goods. All members have getters only. BaWangDouAdapter reads ListBean to fill its grid
 * cells.
 */
package com.gl365.android.member.entity;

import java.util.List;

/**
 * 霸王豆（热门商品）列表：code "000000" 且 status 1 为成功
 */
public class BaWangDou {

    private String code;
    private int status;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * BaWangDouAdapter shows the image, the name, the preferred price and happyBean; the id,
         * the origin and the distance are exposed through getters only.
         */
        public static class ListBean {
            private String goodsInfoId;
            private String goodsInfoName;
            private String goodsInfoImgId;
            /**
             * The price and the bean amount are doubles and are shown as they are, for example 9.9
             * and 5.0.
             */
            private double goodsInfoPreferPrice;
            private double happyBean;
            private int goodsOrigin;
            private double distance;

            public String getGoodsInfoId() {
                return goodsInfoId;
            }

            public String getGoodsInfoName() {
                return goodsInfoName;
            }

            public String getGoodsInfoImgId() {
                return goodsInfoImgId;
            }

            public double getGoodsInfoPreferPrice() {
                return goodsInfoPreferPrice;
            }

            public double getHappyBean() {
                return happyBean;
            }

            public int getGoodsOrigin() {
                return goodsOrigin;
            }

            public double getDistance() {
                return distance;
            }
        }
    }
}
