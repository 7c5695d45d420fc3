/*
 * Holds one page of merchants as a data object with a contents list, and all members have getters
 * only. Each ContentsBean describes a merchant: its number, its title, its images as a single
 * string, its grade, its payment count, a position, its district, its category, a per-capita
 * figure, a sale rate and a list of activity goods. Position and activity goods are nested types,
 * so a merchant's full record is a single object tree.
 */
package com.gl365.android.member.entity;

import java.util.List;

/**
 * 附近商户分页列表
 */
public class FuJianList {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ContentsBean> contents;

        public List<ContentsBean> getContents() {
            return contents;
        }

        public static class ContentsBean {
            private String merchantNo;
            private String title;
            private String images;
            /**
             * The comment grade is a float, while the sale rate below is a double and the
             * per-capita figure an int.
             */
            private float commentGrade;
            private int paymentCount;
            /**
             * Nested object with the lat and lon pair; it may be absent when the data lacks it, so
             * readers should allow for null.
             */
            private PositionBean position;
            private String district;
            private String categoryName;
            private int perCapita;
            private double saleRate;
            /**
             * Each entry describes one goods item offered by the merchant.
             */
            private List<MerchantActivityBean> merchantActivity;

            public String getMerchantNo() {
                return merchantNo;
            }

            public String getTitle() {
                return title;
            }

            public String getImages() {
                return images;
            }

            public float getCommentGrade() {
                return commentGrade;
            }

            public int getPaymentCount() {
                return paymentCount;
            }

            public PositionBean getPosition() {
                return position;
            }

            public String getDistrict() {
                return district;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public int getPerCapita() {
                return perCapita;
            }

            public double getSaleRate() {
                return saleRate;
            }

            public List<MerchantActivityBean> getMerchantActivity() {
                return merchantActivity;
            }

            /**
             * Latitude and longitude, both kept as doubles.
             */
            public static class PositionBean {
                private double lat;
                private double lon;

                public double getLat() {
                    return lat;
                }

                public double getLon() {
                    return lon;
                }
            }

            /**
             * Carries the same goods fields as BaWangDou's ListBean (id, name, preferred price,
             * happyBean, image id), without origin or distance.
             */
            public static class MerchantActivityBean {
                private String goodsInfoId;
                private String goodsInfoName;
                private double goodsInfoPreferPrice;
                private double happyBean;
                private String goodsInfoImgId;

                public String getGoodsInfoId() {
                    return goodsInfoId;
                }

                public String getGoodsInfoName() {
                    return goodsInfoName;
                }

                public double getGoodsInfoPreferPrice() {
                    return goodsInfoPreferPrice;
                }

                public double getHappyBean() {
                    return happyBean;
                }

                public String getGoodsInfoImgId() {
                    return goodsInfoImgId;
                }
            }
        }
    }
}
