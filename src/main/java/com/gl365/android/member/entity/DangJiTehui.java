/*
 * Plain data holders nested four deep: a result with status, code, message and one DataBean; the
 * DataBean holds a list of ListBean goods entries; each entry holds a list of GoodsInfoImagesBean.
 * No method has logic. Each setter stores the reference it is given and each getter returns it, so
 * a list handed out can be changed by the caller and the change shows in the holder. Unset numeric
 * fields read as 0 or 0.0, and unset objects read as null.
 */
package com.gl365.android.member.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The outer holder does not implement Serializable, unlike each of its nested classes.
 */
public class DangJiTehui {

    private int status;
    private String code;
    private String message;
    /**
     * This is null until setData is called, so callers must check it before reading nested values.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializing a DataBean also writes its list and each ListBean and image in it. The list
     * implementation and every value held must therefore be Serializable, or writeObject throws
     * NotSerializableException.
     */
    public static class DataBean implements Serializable{

        private String bgmImg;
        private String specialName;
        /**
         * Nothing ties totalCount to list.size(): a totalCount of 40 alongside a list of 10
         * entries is stored as is.
         */
        private int totalCount;
        private List<ListBean> list;

        public String getBgmImg() {
            return bgmImg;
        }

        public void setBgmImg(String bgmImg) {
            this.bgmImg = bgmImg;
        }

        public String getSpecialName() {
            return specialName;
        }

        public void setSpecialName(String specialName) {
            this.specialName = specialName;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        /**
         * Returns the stored list itself, not a copy, or null if it was never set.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One goods entry. Prices and distance are double values, and counts and type codes are
         * int values, with no range checks.
         */
        public static class ListBean  implements Serializable{

            private String goodsId;
            private int goodsType;
            private String goodsInfoId;
            /**
             * This field is typed Object, so it holds whatever value is set. For Java
             * serialization that value must itself be Serializable at run time.
             */
            private Object goodsFlag;
            private String goodsInfoName;
            private String goodsInfoSubtitle;
            /**
             * The three goodsInfo prices are binary doubles: 0.1 + 0.2 gives 0.30000000000000004,
             * so format or round them before showing sums.
             */
            private double goodsInfoPreferPrice;
            private double goodsInfoCostPrice;
            private double goodsInfoMarketPrice;
            private int hasBuyNum;
            private String merchantNo;
            private String merchantName;
            private double distance;
            private String videoUrl;
            private double happyBean;
            private int goodsOrigin;
            private int sort;
            private int happyBeanType;
            /**
             * payType is a String, while goodsType, goodsOrigin and happyBeanType are ints.
             */
            private String payType;
            /**
             * These three values are stored separately from goodsInfoPreferPrice, and no code here
             * derives one from another; the rate is not computed from the prices.
             */
            private double preferPrice;
            private double baPreferPrice;
            private double baPreferPriceRate;
            /**
             * This is null when no images were set; an empty list and null are different states to
             * callers.
             */
            private List<GoodsInfoImagesBean> goodsInfoImages;

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public int getGoodsType() {
                return goodsType;
            }

            public void setGoodsType(int goodsType) {
                this.goodsType = goodsType;
            }

            public String getGoodsInfoId() {
                return goodsInfoId;
            }

            public void setGoodsInfoId(String goodsInfoId) {
                this.goodsInfoId = goodsInfoId;
            }

            public Object getGoodsFlag() {
                return goodsFlag;
            }

            public void setGoodsFlag(Object goodsFlag) {
                this.goodsFlag = goodsFlag;
            }

            public String getGoodsInfoName() {
                return goodsInfoName;
            }

            public void setGoodsInfoName(String goodsInfoName) {
                this.goodsInfoName = goodsInfoName;
            }

            public String getGoodsInfoSubtitle() {
                return goodsInfoSubtitle;
            }

            public void setGoodsInfoSubtitle(String goodsInfoSubtitle) {
                this.goodsInfoSubtitle = goodsInfoSubtitle;
            }

            public double getGoodsInfoPreferPrice() {
                return goodsInfoPreferPrice;
            }

            public void setGoodsInfoPreferPrice(double goodsInfoPreferPrice) {
                this.goodsInfoPreferPrice = goodsInfoPreferPrice;
            }

            public double getGoodsInfoCostPrice() {
                return goodsInfoCostPrice;
            }

            public void setGoodsInfoCostPrice(double goodsInfoCostPrice) {
                this.goodsInfoCostPrice = goodsInfoCostPrice;
            }

            public double getGoodsInfoMarketPrice() {
                return goodsInfoMarketPrice;
            }

            public void setGoodsInfoMarketPrice(double goodsInfoMarketPrice) {
                this.goodsInfoMarketPrice = goodsInfoMarketPrice;
            }

            public int getHasBuyNum() {
                return hasBuyNum;
            }

            public void setHasBuyNum(int hasBuyNum) {
                this.hasBuyNum = hasBuyNum;
            }

            public String getMerchantNo() {
                return merchantNo;
            }

            public void setMerchantNo(String merchantNo) {
                this.merchantNo = merchantNo;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public void setMerchantName(String merchantName) {
                this.merchantName = merchantName;
            }

            public double getDistance() {
                return distance;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            public double getHappyBean() {
                return happyBean;
            }

            public void setHappyBean(double happyBean) {
                this.happyBean = happyBean;
            }

            public int getGoodsOrigin() {
                return goodsOrigin;
            }

            public void setGoodsOrigin(int goodsOrigin) {
                this.goodsOrigin = goodsOrigin;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public int getHappyBeanType() {
                return happyBeanType;
            }

            public void setHappyBeanType(int happyBeanType) {
                this.happyBeanType = happyBeanType;
            }

            public String getPayType() {
                return payType;
            }

            public void setPayType(String payType) {
                this.payType = payType;
            }

            public double getPreferPrice() {
                return preferPrice;
            }

            public void setPreferPrice(double preferPrice) {
                this.preferPrice = preferPrice;
            }

            public double getBaPreferPrice() {
                return baPreferPrice;
            }

            public void setBaPreferPrice(double baPreferPrice) {
                this.baPreferPrice = baPreferPrice;
            }

            public double getBaPreferPriceRate() {
                return baPreferPriceRate;
            }

            public void setBaPreferPriceRate(double baPreferPriceRate) {
                this.baPreferPriceRate = baPreferPriceRate;
            }

            /**
             * Returns the stored image list by reference, so adding to it changes this entry.
             */
            public List<GoodsInfoImagesBean> getGoodsInfoImages() {
                return goodsInfoImages;
            }

            public void setGoodsInfoImages(List<GoodsInfoImagesBean> goodsInfoImages) {
                this.goodsInfoImages = goodsInfoImages;
            }

            /**
             * Only imageInName is typed String; the other four fields are Object and hold whatever
             * value is set.
             */
            public static class GoodsInfoImagesBean implements Serializable {

                /**
                 * This is Object here but String in ListBean, so the two ids are not linked by
                 * type and must be compared with care.
                 */
                private Object goodsInfoId;
                private String imageInName;
                private Object imageThumName;
                private Object imageBigName;
                private Object imageArtworkName;

                public Object getGoodsInfoId() {
                    return goodsInfoId;
                }

                public void setGoodsInfoId(Object goodsInfoId) {
                    this.goodsInfoId = goodsInfoId;
                }

                public String getImageInName() {
                    return imageInName;
                }

                public void setImageInName(String imageInName) {
                    this.imageInName = imageInName;
                }

                /**
                 * Returns the raw Object as set, with no cast; the caller must check its type
                 * before use.
                 */
                public Object getImageThumName() {
                    return imageThumName;
                }

                public void setImageThumName(Object imageThumName) {
                    this.imageThumName = imageThumName;
                }

                public Object getImageBigName() {
                    return imageBigName;
                }

                public void setImageBigName(Object imageBigName) {
                    this.imageBigName = imageBigName;
                }

                public Object getImageArtworkName() {
                    return imageArtworkName;
                }

                public void setImageArtworkName(Object imageArtworkName) {
                    this.imageArtworkName = imageArtworkName;
                }
            }
        }
    }
}
