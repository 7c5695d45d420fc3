/*
 * Models nested data as plain mutable beans. The outer KanjiaList carries status, code and message
 * plus one DataBean. DataBean carries a type number, an untyped others value and two lists of
 * nested records, NewGiftVoBean and BargainGoodsInfoVoBean. Values enter only through setters and
 * leave only through getters, and no method validates, converts or derives anything. Instances
 * share no state and need no call order, but a getter read before its setter returns the Java
 * default: 0 for numbers, null for strings, objects and lists.
 */
package com.gl365.android.member.entity;

import java.util.List;

public class KanjiaList {

    /**
     * status is a primitive int, so a status that was never set reads as 0 and can't be told apart
     * from a real 0; code and message, being String, stay null instead.
     */
    private int status;
    private String code;
    private String message;
    /**
     * Holds the nested payload and stays null until setData is called, so a chain like
     * getData().getNewGiftVo() needs a null check at each level.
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

    /**
     * Returns the stored DataBean itself, not a copy, so changes made through the returned object
     * show up for every holder of this KanjiaList.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static, so a DataBean can be created and filled without any outer KanjiaList
     * instance and attached later through setData.
     */
    public static class DataBean {

        private int type;
        /**
         * Typed as Object, so a caller must check the runtime type before casting; a wrong cast
         * throws ClassCastException.
         */
        private Object others;
        /**
         * Both list fields start as null rather than empty, so reading code has to treat a missing
         * list and an empty list as two different states.
         */
        private List<NewGiftVoBean> newGiftVo;
        private List<BargainGoodsInfoVoBean> bargainGoodsInfoVo;

        public Object getOthers() {
            return others;
        }

        public void setOthers(Object others) {
            this.others = others;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Returns the stored list reference, so adding or removing items through it changes this
         * bean's contents directly.
         */
        public List<NewGiftVoBean> getNewGiftVo() {
            return newGiftVo;
        }

        /**
         * Keeps the caller's list reference without copying, so later changes the caller makes to
         * that list are seen through getNewGiftVo too.
         */
        public void setNewGiftVo(List<NewGiftVoBean> newGiftVo) {
            this.newGiftVo = newGiftVo;
        }

        public List<BargainGoodsInfoVoBean> getBargainGoodsInfoVo() {
            return bargainGoodsInfoVo;
        }

        public void setBargainGoodsInfoVo(List<BargainGoodsInfoVoBean> bargainGoodsInfoVo) {
            this.bargainGoodsInfoVo = bargainGoodsInfoVo;
        }

        /**
         * A flat record of ids, names, prices, flags and times, where every field has a paired
         * getter and setter that store and return the value unchanged.
         */
        public static class NewGiftVoBean {

            private int schemeId;
            private String schemeName;
            private int activityId;
            private int couponId;
            /**
             * bargainId is a String here while the other ids in this bean (schemeId, activityId,
             * couponId, goodsInfoId) are int, so it cannot be compared with them numerically
             * without parsing.
             */
            private String bargainId;
            private String activityName;
            private String couponName;
            /**
             * fullbuyPrice and reducePrice are int and cannot hold fractions, while discountPrice
             * below is double; for example, fullbuyPrice 100 minus discountPrice 2.5 promotes to
             * the double 97.5, but storing that back into an int field needs an explicit cast that
             * drops the .5.
             */
            private int fullbuyPrice;
            private int reducePrice;
            /**
             * The activity start and end times are Object, while schemeStartTime and schemeEndTime
             * further down are String, so the two time pairs need different handling when read.
             */
            private Object activityStartTime;
            private Object activityEndTime;
            private int goodsInfoId;
            private String goodsInfoName;
            /**
             * The subtitle and the three goodsInfo price fields are Object here, but in
             * BargainGoodsInfoVoBean the same names are String and double, so values cannot be
             * copied between the two beans without a type check and conversion.
             */
            private Object goodsInfoSubtitle;
            private Object goodsInfoPreferPrice;
            private Object goodsInfoCostPrice;
            private Object goodsInfoMarketPrice;
            private String goodsInfoImgId;
            private String merchantNo;
            private String merchantShortName;
            /**
             * isBargain, isCoupon and isDel are int, not boolean, so the setters accept any int
             * and an unset flag reads as 0.
             */
            private int isBargain;
            private int isCoupon;
            private String schemeStartTime;
            private String schemeEndTime;
            private int isDel;
            /**
             * avgPrice is an int, so any fractional part is lost before it reaches this field;
             * freeOrderNum and couponKind are likewise plain ints with a default of 0.
             */
            private int avgPrice;
            private String mainImage;
            private double discountPrice;
            private int freeOrderNum;
            private int couponKind;
            private Object others;
            private int maxAmount;//最大使用金额
            private Object remarks;//文本说明


            public int getCouponKind() {
                return couponKind;
            }

            public void setCouponKind(int couponKind) {
                this.couponKind = couponKind;
            }

            /**
             * Returns a double, so a value such as 0.1 is held only approximately; comparing with
             * == or summing many values can show rounding error.
             */
            public double getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(double discountPrice) {
                this.discountPrice = discountPrice;
            }

            public int getFreeOrderNum() {
                return freeOrderNum;
            }

            public void setFreeOrderNum(int freeOrderNum) {
                this.freeOrderNum = freeOrderNum;
            }

            public String getMainImage() {
                return mainImage;
            }

            public void setMainImage(String mainImage) {
                this.mainImage = mainImage;
            }

            public int getAvgPrice() {
                return avgPrice;
            }

            public void setAvgPrice(int avgPrice) {
                this.avgPrice = avgPrice;
            }

            /**
             * This others value belongs to each NewGiftVoBean and is separate from
             * DataBean.others; setting one does not affect the other.
             */
            public Object getOthers() {
                return others;
            }

            public void setOthers(Object others) {
                this.others = others;
            }

            public int getSchemeId() {
                return schemeId;
            }

            public void setSchemeId(int schemeId) {
                this.schemeId = schemeId;
            }

            public String getSchemeName() {
                return schemeName;
            }

            public void setSchemeName(String schemeName) {
                this.schemeName = schemeName;
            }

            public int getActivityId() {
                return activityId;
            }

            public void setActivityId(int activityId) {
                this.activityId = activityId;
            }

            public int getCouponId() {
                return couponId;
            }

            public void setCouponId(int couponId) {
                this.couponId = couponId;
            }

            public String getBargainId() {
                return bargainId;
            }

            public void setBargainId(String bargainId) {
                this.bargainId = bargainId;
            }

            public String getActivityName() {
                return activityName;
            }

            public void setActivityName(String activityName) {
                this.activityName = activityName;
            }

            public String getCouponName() {
                return couponName;
            }

            public void setCouponName(String couponName) {
                this.couponName = couponName;
            }

            public int getFullbuyPrice() {
                return fullbuyPrice;
            }

            public void setFullbuyPrice(int fullbuyPrice) {
                this.fullbuyPrice = fullbuyPrice;
            }

            public int getReducePrice() {
                return reducePrice;
            }

            public void setReducePrice(int reducePrice) {
                this.reducePrice = reducePrice;
            }

            public Object getActivityStartTime() {
                return activityStartTime;
            }

            public void setActivityStartTime(Object activityStartTime) {
                this.activityStartTime = activityStartTime;
            }

            public Object getActivityEndTime() {
                return activityEndTime;
            }

            public void setActivityEndTime(Object activityEndTime) {
                this.activityEndTime = activityEndTime;
            }

            public int getGoodsInfoId() {
                return goodsInfoId;
            }

            public void setGoodsInfoId(int goodsInfoId) {
                this.goodsInfoId = goodsInfoId;
            }

            public String getGoodsInfoName() {
                return goodsInfoName;
            }

            public void setGoodsInfoName(String goodsInfoName) {
                this.goodsInfoName = goodsInfoName;
            }

            public Object getGoodsInfoSubtitle() {
                return goodsInfoSubtitle;
            }

            public void setGoodsInfoSubtitle(Object goodsInfoSubtitle) {
                this.goodsInfoSubtitle = goodsInfoSubtitle;
            }

            public Object getGoodsInfoPreferPrice() {
                return goodsInfoPreferPrice;
            }

            public void setGoodsInfoPreferPrice(Object goodsInfoPreferPrice) {
                this.goodsInfoPreferPrice = goodsInfoPreferPrice;
            }

            public Object getGoodsInfoCostPrice() {
                return goodsInfoCostPrice;
            }

            public void setGoodsInfoCostPrice(Object goodsInfoCostPrice) {
                this.goodsInfoCostPrice = goodsInfoCostPrice;
            }

            public Object getGoodsInfoMarketPrice() {
                return goodsInfoMarketPrice;
            }

            public void setGoodsInfoMarketPrice(Object goodsInfoMarketPrice) {
                this.goodsInfoMarketPrice = goodsInfoMarketPrice;
            }

            public String getGoodsInfoImgId() {
                return goodsInfoImgId;
            }

            public void setGoodsInfoImgId(String goodsInfoImgId) {
                this.goodsInfoImgId = goodsInfoImgId;
            }

            public String getMerchantNo() {
                return merchantNo;
            }

            public void setMerchantNo(String merchantNo) {
                this.merchantNo = merchantNo;
            }

            public String getMerchantShortName() {
                return merchantShortName;
            }

            public void setMerchantShortName(String merchantShortName) {
                this.merchantShortName = merchantShortName;
            }

            public int getIsBargain() {
                return isBargain;
            }

            public void setIsBargain(int isBargain) {
                this.isBargain = isBargain;
            }

            public int getIsCoupon() {
                return isCoupon;
            }

            public void setIsCoupon(int isCoupon) {
                this.isCoupon = isCoupon;
            }

            public String getSchemeStartTime() {
                return schemeStartTime;
            }

            public void setSchemeStartTime(String schemeStartTime) {
                this.schemeStartTime = schemeStartTime;
            }

            public String getSchemeEndTime() {
                return schemeEndTime;
            }

            public void setSchemeEndTime(String schemeEndTime) {
                this.schemeEndTime = schemeEndTime;
            }

            public int getIsDel() {
                return isDel;
            }

            public void setIsDel(int isDel) {
                this.isDel = isDel;
            }

            /**
             * Reads a field declared further down the class; in Java, where a field is declared
             * has no effect on access from methods, so this works before or after that line.
             */
            public Object getBargainGoodsInfoDesc() {
                return bargainGoodsInfoDesc;
            }

            public void setBargainGoodsInfoDesc(Object bargainGoodsInfoDesc) {
                this.bargainGoodsInfoDesc = bargainGoodsInfoDesc;
            }

            public Object getCouponGoodsInfoDesc() {
                return couponGoodsInfoDesc;
            }

            public void setCouponGoodsInfoDesc(Object couponGoodsInfoDesc) {
                this.couponGoodsInfoDesc = couponGoodsInfoDesc;
            }

            /**
             * These two fields sit after the accessors, but like every other field they start as
             * null and are reached only through their getters and setters.
             */
            private Object bargainGoodsInfoDesc;
            private Object couponGoodsInfoDesc;

            /**
             * Returns 0 when setMaxAmount was never called, which matches a real limit of 0.
             */
            public int getMaxAmount() {
                return maxAmount;
            }

            public void setMaxAmount(int maxAmount) {
                this.maxAmount = maxAmount;
            }

            public Object getRemarks() {
                return remarks;
            }

            public void setRemarks(Object remarks) {
                this.remarks = remarks;
            }
        }

        /**
         * Holds one goods entry with ids, prices, counts, times, status flags, user fields and a
         * shareSign string, each kept as given by its setter with no conversion or checking.
         */
        public static class BargainGoodsInfoVoBean {

            /**
             * sponsorId and participantId are Object while userId is String, so the three
             * identifier-like fields need different handling when compared or shown.
             */
            private Object sponsorId;
            private String bargainId;
            private int goodsInfoId;
            private int goodsId;
            private String goodsInfoName;
            private String goodsInfoSubtitle;
            /**
             * The two goodsInfo prices and happyBean are double here, unlike the Object price
             * fields in NewGiftVoBean, so arithmetic on them works directly but carries
             * floating-point rounding.
             */
            private double goodsInfoPreferPrice;
            private double goodsInfoMarketPrice;
            private String goodsInfoImgId;
            private double happyBean;
            private int isBargain;
            private Object giveBuyerHappyBean;
            private Object isSubsidy;
            /**
             * freeOrderNum and bargainNum are int counters that default to 0; bargainBuy next to
             * them is Object and defaults to null.
             */
            private int freeOrderNum;
            private Object bargainBuy;
            private int bargainNum;
            private Object participantId;
            /**
             * endTime and createTime are long, which fits values beyond the int range; no unit or
             * conversion is applied, and each is stored exactly as passed to its setter.
             */
            private long endTime;
            /**
             * This status is per goods entry and separate from KanjiaList.status; an unset one
             * reads as 0.
             */
            private int status;
            private long createTime;
            /**
             * An int, not a boolean, so any number can be stored here and an unset value reads as
             * 0.
             */
            private int isSponsorOrPartic;
            private Object customerUsername;
            private Object customerNickname;
            private Object customerImg;
            private Object goodsFlag;
            private Object goodsType;
            /**
             * nowGoodsPrace is Object while goodsInfoPreferPrice is double, so a numeric
             * comparison between them needs a cast or conversion first.
             */
            private Object nowGoodsPrace;
            private Object moreCount;
            /**
             * encryption is Object, so the getter gives no hint of the stored value's type and a
             * caller must inspect it before use.
             */
            private Object encryption;
            private String userId;
            /**
             * userId and shareSign are Strings that stay null until their setters run, so each
             * getter can return null.
             */
            private String shareSign;

            public String getShareSign() {
                return shareSign;
            }

            public void setShareSign(String shareSign) {
                this.shareSign = shareSign;
            }

            public String getBargainId() {
                return bargainId;
            }

            public void setBargainId(String bargainId) {
                this.bargainId = bargainId;
            }

            public Object getSponsorId() {
                return sponsorId;
            }

            public void setSponsorId(Object sponsorId) {
                this.sponsorId = sponsorId;
            }

            /**
             * Returns 0 if setEndTime was never called, since the field is a primitive long.
             */
            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            /**
             * Returns this entry's own status with no link to the outer envelope's status.
             */
            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getGoodsInfoId() {
                return goodsInfoId;
            }

            public void setGoodsInfoId(int goodsInfoId) {
                this.goodsInfoId = goodsInfoId;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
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

            public double getGoodsInfoMarketPrice() {
                return goodsInfoMarketPrice;
            }

            public void setGoodsInfoMarketPrice(double goodsInfoMarketPrice) {
                this.goodsInfoMarketPrice = goodsInfoMarketPrice;
            }

            public String getGoodsInfoImgId() {
                return goodsInfoImgId;
            }

            public void setGoodsInfoImgId(String goodsInfoImgId) {
                this.goodsInfoImgId = goodsInfoImgId;
            }

            public double getHappyBean() {
                return happyBean;
            }

            public void setHappyBean(double happyBean) {
                this.happyBean = happyBean;
            }

            public int getIsBargain() {
                return isBargain;
            }

            public void setIsBargain(int isBargain) {
                this.isBargain = isBargain;
            }

            public Object getGiveBuyerHappyBean() {
                return giveBuyerHappyBean;
            }

            public void setGiveBuyerHappyBean(Object giveBuyerHappyBean) {
                this.giveBuyerHappyBean = giveBuyerHappyBean;
            }

            public Object getIsSubsidy() {
                return isSubsidy;
            }

            public void setIsSubsidy(Object isSubsidy) {
                this.isSubsidy = isSubsidy;
            }

            public int getFreeOrderNum() {
                return freeOrderNum;
            }

            public void setFreeOrderNum(int freeOrderNum) {
                this.freeOrderNum = freeOrderNum;
            }

            public Object getBargainBuy() {
                return bargainBuy;
            }

            public void setBargainBuy(Object bargainBuy) {
                this.bargainBuy = bargainBuy;
            }

            public int getBargainNum() {
                return bargainNum;
            }

            public void setBargainNum(int bargainNum) {
                this.bargainNum = bargainNum;
            }

            public Object getParticipantId() {
                return participantId;
            }

            public void setParticipantId(Object participantId) {
                this.participantId = participantId;
            }

            public int getIsSponsorOrPartic() {
                return isSponsorOrPartic;
            }

            public void setIsSponsorOrPartic(int isSponsorOrPartic) {
                this.isSponsorOrPartic = isSponsorOrPartic;
            }

            public Object getCustomerUsername() {
                return customerUsername;
            }

            public void setCustomerUsername(Object customerUsername) {
                this.customerUsername = customerUsername;
            }

            public Object getCustomerNickname() {
                return customerNickname;
            }

            public void setCustomerNickname(Object customerNickname) {
                this.customerNickname = customerNickname;
            }

            public Object getCustomerImg() {
                return customerImg;
            }

            public void setCustomerImg(Object customerImg) {
                this.customerImg = customerImg;
            }

            public Object getGoodsFlag() {
                return goodsFlag;
            }

            public void setGoodsFlag(Object goodsFlag) {
                this.goodsFlag = goodsFlag;
            }

            public Object getGoodsType() {
                return goodsType;
            }

            public void setGoodsType(Object goodsType) {
                this.goodsType = goodsType;
            }

            public Object getNowGoodsPrace() {
                return nowGoodsPrace;
            }

            public void setNowGoodsPrace(Object nowGoodsPrace) {
                this.nowGoodsPrace = nowGoodsPrace;
            }

            public Object getMoreCount() {
                return moreCount;
            }

            public void setMoreCount(Object moreCount) {
                this.moreCount = moreCount;
            }

            public Object getEncryption() {
                return encryption;
            }

            public void setEncryption(Object encryption) {
                this.encryption = encryption;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
