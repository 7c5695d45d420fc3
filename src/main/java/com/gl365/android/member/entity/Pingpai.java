/*
 * Holds a nested, response-shaped result: a status, a code and a message at the top, plus a data
 * payload. The payload carries two lists. One is of brand entries, and each entry holds its own
 * list of goods entries. The other is of merchant entries, each with a position, a nearby-merchant
 * record and a sales-config record. Every method only reads or writes one field, with no checks,
 * conversion or copying, so no call order is required and an unset field simply keeps its Java
 * default.
 */
package com.gl365.android.member.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike every nested class below, this wrapper does not implement Serializable. Only a DataBean
 * taken out of it, or something deeper, can go through Java serialization on its own. A new
 * instance has status 0 and null code, message and data until the setters run.
 */
public class Pingpai {

    /**
     * Because this is a primitive int, it reads 0 when it was never set. A caller that branches on
     * the status cannot tell an explicit 0 from a missing value. The same holds for every int and
     * double field in the nested classes.
     */
    private int status;
    /**
     * Kept apart from status, and nothing in this class relates the two. A caller deciding success
     * or failure must pick which one to test, and the other may disagree with it.
     */
    private String code;
    private String message;
    /**
     * Stays null until setData is called. A chain such as getData().getList() throws
     * NullPointerException on a fresh or partly filled instance, so callers need a null check at
     * each level.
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
     * Returns the stored reference itself, not a copy. Changes made to the returned DataBean or
     * its lists show up in this object and in anything else holding the same reference.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The payload holding both lists. It implements Serializable, but serializing it also walks
     * its lists and every object reachable from them. Each list implementation, each element, and
     * every value placed in an Object-typed field below must be serializable too, or writing fails
     * with NotSerializableException.
     */
    public static class DataBean implements Serializable {
        /**
         * The brand-entry list. It is null by default, and this class never replaces null with an
         * empty list. An empty list and a missing list are different states that callers must
         * handle separately.
         */
        private List<ListBean> list;
        private List<MerchantsBean> merchants;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Stores the given reference as is. If the caller later adds or removes elements in its
         * own list, this bean sees the change. Passing null clears the field.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Same behaviour as getList. The returned list is the live stored one, and it is null if
         * setMerchants was never called.
         */
        public List<MerchantsBean> getMerchants() {
            return merchants;
        }

        public void setMerchants(List<MerchantsBean> merchants) {
            this.merchants = merchants;
        }

        /**
         * One brand entry with its own goods list. No serialVersionUID is declared, so the JVM
         * derives one from the class shape. Adding, removing or retyping a field makes instances
         * serialized before the change fail to load with InvalidClassException. The same applies
         * to every Serializable class in this file.
         */
        public static class ListBean implements Serializable{

            /**
             * A primitive identifier. Since 0 is also the unset default, code that looks up
             * entries by id should not treat 0 as a real key without knowing it was assigned.
             */
            private int id;
            private String brandLogo;
            private String brandName;
            private String brandBannerUrl;
            private int brandType;
            /**
             * An int held for ordering, but this class never sorts anything. Any ordering of the
             * list by this value has to be done by the caller, and ties or unset values, which
             * read as 0, are not resolved here.
             */
            private int brandSort;
            /**
             * Start and end are kept as raw Strings, as is the create/modify pair below. Nothing
             * here parses them, checks that start precedes end, or compares them against the
             * current time. Any such check belongs to the caller.
             */
            private String brandStartTime;
            private String brandEndTime;
            private String brandPublicityImage;
            private String brandPublicitySlogan;
            private String appTerminal;
            /**
             * Held verbatim with no parsing or validation. A caller that opens it must handle
             * null, empty, or malformed text itself. MerchantsBean keeps its own separate field of
             * the same name.
             */
            private String skipUrl;
            /**
             * The same field name appears in MerchantsBean and MerchantSalesConfigInfoBean, but
             * nothing in these classes links the objects. Matching a brand entry to a merchant is
             * up to callers comparing these Strings, and a null here never matches anything.
             */
            private String merchantNo;
            /**
             * Independent of the top-level Pingpai status, despite the shared name. Setting one
             * never changes the other, so code must read the field at the level it actually means.
             */
            private int status;
            private int creator;
            private int modifier;
            private String createTime;
            private String modifyTime;
            /**
             * An int here, while MerchantsBean holds its distance as Object and NearMerchantBean
             * as double. A fractional value must be converted before it reaches setDistance. For
             * example, a cast of 12.7 gives 12, because Java casting truncates toward zero rather
             * than rounding.
             */
            private int distance;
            private String nearMerchantNo;
            private String label;
            /**
             * The nested goods entries for this brand. It is null until set, and the setter stores
             * the caller's list without copying it, exactly as with DataBean's lists.
             */
            private List<GoodsInfosBean> goodsInfos;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getBrandLogo() {
                return brandLogo;
            }

            public void setBrandLogo(String brandLogo) {
                this.brandLogo = brandLogo;
            }

            public String getBrandName() {
                return brandName;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public String getBrandBannerUrl() {
                return brandBannerUrl;
            }

            public void setBrandBannerUrl(String brandBannerUrl) {
                this.brandBannerUrl = brandBannerUrl;
            }

            public int getBrandType() {
                return brandType;
            }

            public void setBrandType(int brandType) {
                this.brandType = brandType;
            }

            public int getBrandSort() {
                return brandSort;
            }

            public void setBrandSort(int brandSort) {
                this.brandSort = brandSort;
            }

            public String getBrandStartTime() {
                return brandStartTime;
            }

            public void setBrandStartTime(String brandStartTime) {
                this.brandStartTime = brandStartTime;
            }

            public String getBrandEndTime() {
                return brandEndTime;
            }

            public void setBrandEndTime(String brandEndTime) {
                this.brandEndTime = brandEndTime;
            }

            public String getBrandPublicityImage() {
                return brandPublicityImage;
            }

            public void setBrandPublicityImage(String brandPublicityImage) {
                this.brandPublicityImage = brandPublicityImage;
            }

            public String getBrandPublicitySlogan() {
                return brandPublicitySlogan;
            }

            public void setBrandPublicitySlogan(String brandPublicitySlogan) {
                this.brandPublicitySlogan = brandPublicitySlogan;
            }

            public String getAppTerminal() {
                return appTerminal;
            }

            public void setAppTerminal(String appTerminal) {
                this.appTerminal = appTerminal;
            }

            public String getSkipUrl() {
                return skipUrl;
            }

            public void setSkipUrl(String skipUrl) {
                this.skipUrl = skipUrl;
            }

            public String getMerchantNo() {
                return merchantNo;
            }

            public void setMerchantNo(String merchantNo) {
                this.merchantNo = merchantNo;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getCreator() {
                return creator;
            }

            public void setCreator(int creator) {
                this.creator = creator;
            }

            public int getModifier() {
                return modifier;
            }

            public void setModifier(int modifier) {
                this.modifier = modifier;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(String modifyTime) {
                this.modifyTime = modifyTime;
            }

            public int getDistance() {
                return distance;
            }

            public void setDistance(int distance) {
                this.distance = distance;
            }

            public String getNearMerchantNo() {
                return nearMerchantNo;
            }

            public void setNearMerchantNo(String nearMerchantNo) {
                this.nearMerchantNo = nearMerchantNo;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public List<GoodsInfosBean> getGoodsInfos() {
                return goodsInfos;
            }

            public void setGoodsInfos(List<GoodsInfosBean> goodsInfos) {
                this.goodsInfos = goodsInfos;
            }

            /**
             * One goods record. Most fields are typed Object, so each accepts any value, including
             * a String, a boxed number, or null. The matching getters return Object, so reading a
             * value as a specific type needs an instanceof test or a cast. A wrong guess throws
             * ClassCastException at the caller, not here.
             */
            public static class GoodsInfosBean  implements Serializable {

                /**
                 * Two separate int identifiers that nothing in this class ties together. Either
                 * may be 0 when unset.
                 */
                private int goodsInfoId;
                private int goodsId;
                /**
                 * From here on, Object-typed fields keep whatever runtime type was assigned. Two
                 * entries can therefore hold different types in the same field. Code comparing
                 * them should use equals on the actual values rather than assume a shared type.
                 */
                private Object goodsInfoItemNo;
                private Object goodsInfoBarcode;
                private String goodsInfoName;
                private String goodsInfoSubtitle;
                private Object goodsInfoAdded;
                private Object goodsInfoAddedTime;
                /**
                 * Named with a lowercase "un" in the middle, and its getter and setter follow the
                 * same spelling. Code or tools that locate the accessor by name must use it
                 * exactly as written.
                 */
                private Object goodsInfounAddedTime;
                /**
                 * The setter accepts any int, including negatives. Nothing here clamps stock or
                 * checks it before anything is offered, so such checks happen in calling code.
                 */
                private int goodsInfoStock;
                /**
                 * The prices in this class are doubles, so they carry binary rounding. For
                 * example, 0.1 + 0.2 evaluates to 0.30000000000000004 in Java. Totals or equality
                 * tests built from these fields should round or compare with a tolerance.
                 */
                private double goodsInfoPreferPrice;
                private Object goodsInfoCostPrice;
                /**
                 * Set independently of the prefer price above. Nothing here requires one to be
                 * below the other, so a display that shows both as a discount must check their
                 * order itself.
                 */
                private double goodsInfoMarketPrice;
                private Object goodsInfoWeight;
                private String goodsInfoImgId;
                private Object goodsInfoCreateName;
                private Object goodsInfoCreateTime;
                private Object goodsInfoModifiedName;
                private Object goodsInfoModifiedTime;
                private Object thirdId;
                private Object thirdName;
                private Object isThird;
                private Object showList;
                private Object showMobile;
                private Object isCustomerDiscount;
                private Object auditStatus;
                private Object refuseReason;
                private Object discountInfo;
                private Object discountPrice;
                /**
                 * The field name is used as it stands, and its accessors are spelled the same way.
                 */
                private Object freghtId;
                private Object isMailBay;
                private Object disName;
                private Object ofollowPrice;
                private Object nfollowPrice;
                private Object scopeNum;
                private Object presentScopeId;
                private Object fullMarketId;
                private Object videoUrl;
                private Object videoType;
                /**
                 * A double, while happyBeanConfig and happyBeanType further down are ints. This
                 * class never derives any one of these three from the others, and each keeps its
                 * own value or default.
                 */
                private double happyBean;
                private Object exchangeMoney;
                private Object qrCodeUrl;
                private Object bindingThirdName;
                private Object bindingThirdNo;
                private Object bindingThirdAddress;
                private int happyBeanConfig;
                private Object giftHappyBean;
                private Object giftExchangeMoney;
                private Object bindingThirdProvinceId;
                private Object bindingThirdCityId;
                private Object bindingThirdDistrictId;
                private Object isBargain;
                private Object giveBuyerId;
                private Object giveRecsId;
                private Object giveRecsName;
                private Object isSubsidy;
                private int goodsType;
                private Object loginUserId;
                private Object specDetailName;
                /**
                 * Typed Object here, whereas PositionBean below stores lat and lon as doubles. A
                 * caller that wants numbers from this pair has to check the runtime type and
                 * convert.
                 */
                private Object longitude;
                private Object latitude;
                private Object buyNumber;
                /**
                 * A plain String that is never parsed or checked against a known set. Unknown or
                 * null values pass through unchanged to whatever reads them.
                 */
                private String payType;
                /**
                 * Separate from goodsInfoPreferPrice, and nothing keeps the two equal. Setting one
                 * leaves the other at its previous value, or at 0.0 if it was never set.
                 */
                private double preferPrice;
                private double baPreferPrice;
                /**
                 * A double with no range check, so negative values or values above 1 are stored as
                 * given. This class never uses it to compute baPreferPrice, so any such derivation
                 * happens elsewhere.
                 */
                private double baPreferPriceRate;
                private int happyBeanType;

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

                public Object getGoodsInfoItemNo() {
                    return goodsInfoItemNo;
                }

                public void setGoodsInfoItemNo(Object goodsInfoItemNo) {
                    this.goodsInfoItemNo = goodsInfoItemNo;
                }

                public Object getGoodsInfoBarcode() {
                    return goodsInfoBarcode;
                }

                public void setGoodsInfoBarcode(Object goodsInfoBarcode) {
                    this.goodsInfoBarcode = goodsInfoBarcode;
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

                public Object getGoodsInfoAdded() {
                    return goodsInfoAdded;
                }

                public void setGoodsInfoAdded(Object goodsInfoAdded) {
                    this.goodsInfoAdded = goodsInfoAdded;
                }

                public Object getGoodsInfoAddedTime() {
                    return goodsInfoAddedTime;
                }

                public void setGoodsInfoAddedTime(Object goodsInfoAddedTime) {
                    this.goodsInfoAddedTime = goodsInfoAddedTime;
                }

                /**
                 * Accessor for the oddly spelled field above. Renaming either the field or this
                 * method alone would break any code that relies on the two names matching.
                 */
                public Object getGoodsInfounAddedTime() {
                    return goodsInfounAddedTime;
                }

                public void setGoodsInfounAddedTime(Object goodsInfounAddedTime) {
                    this.goodsInfounAddedTime = goodsInfounAddedTime;
                }

                public int getGoodsInfoStock() {
                    return goodsInfoStock;
                }

                public void setGoodsInfoStock(int goodsInfoStock) {
                    this.goodsInfoStock = goodsInfoStock;
                }

                public double getGoodsInfoPreferPrice() {
                    return goodsInfoPreferPrice;
                }

                public void setGoodsInfoPreferPrice(double goodsInfoPreferPrice) {
                    this.goodsInfoPreferPrice = goodsInfoPreferPrice;
                }

                public Object getGoodsInfoCostPrice() {
                    return goodsInfoCostPrice;
                }

                public void setGoodsInfoCostPrice(Object goodsInfoCostPrice) {
                    this.goodsInfoCostPrice = goodsInfoCostPrice;
                }

                public double getGoodsInfoMarketPrice() {
                    return goodsInfoMarketPrice;
                }

                public void setGoodsInfoMarketPrice(double goodsInfoMarketPrice) {
                    this.goodsInfoMarketPrice = goodsInfoMarketPrice;
                }

                public Object getGoodsInfoWeight() {
                    return goodsInfoWeight;
                }

                public void setGoodsInfoWeight(Object goodsInfoWeight) {
                    this.goodsInfoWeight = goodsInfoWeight;
                }

                public String getGoodsInfoImgId() {
                    return goodsInfoImgId;
                }

                public void setGoodsInfoImgId(String goodsInfoImgId) {
                    this.goodsInfoImgId = goodsInfoImgId;
                }

                public Object getGoodsInfoCreateName() {
                    return goodsInfoCreateName;
                }

                public void setGoodsInfoCreateName(Object goodsInfoCreateName) {
                    this.goodsInfoCreateName = goodsInfoCreateName;
                }

                public Object getGoodsInfoCreateTime() {
                    return goodsInfoCreateTime;
                }

                public void setGoodsInfoCreateTime(Object goodsInfoCreateTime) {
                    this.goodsInfoCreateTime = goodsInfoCreateTime;
                }

                public Object getGoodsInfoModifiedName() {
                    return goodsInfoModifiedName;
                }

                public void setGoodsInfoModifiedName(Object goodsInfoModifiedName) {
                    this.goodsInfoModifiedName = goodsInfoModifiedName;
                }

                public Object getGoodsInfoModifiedTime() {
                    return goodsInfoModifiedTime;
                }

                public void setGoodsInfoModifiedTime(Object goodsInfoModifiedTime) {
                    this.goodsInfoModifiedTime = goodsInfoModifiedTime;
                }

                public Object getThirdId() {
                    return thirdId;
                }

                public void setThirdId(Object thirdId) {
                    this.thirdId = thirdId;
                }

                public Object getThirdName() {
                    return thirdName;
                }

                public void setThirdName(Object thirdName) {
                    this.thirdName = thirdName;
                }

                public Object getIsThird() {
                    return isThird;
                }

                public void setIsThird(Object isThird) {
                    this.isThird = isThird;
                }

                public Object getShowList() {
                    return showList;
                }

                public void setShowList(Object showList) {
                    this.showList = showList;
                }

                public Object getShowMobile() {
                    return showMobile;
                }

                public void setShowMobile(Object showMobile) {
                    this.showMobile = showMobile;
                }

                public Object getIsCustomerDiscount() {
                    return isCustomerDiscount;
                }

                public void setIsCustomerDiscount(Object isCustomerDiscount) {
                    this.isCustomerDiscount = isCustomerDiscount;
                }

                public Object getAuditStatus() {
                    return auditStatus;
                }

                public void setAuditStatus(Object auditStatus) {
                    this.auditStatus = auditStatus;
                }

                public Object getRefuseReason() {
                    return refuseReason;
                }

                public void setRefuseReason(Object refuseReason) {
                    this.refuseReason = refuseReason;
                }

                public Object getDiscountInfo() {
                    return discountInfo;
                }

                public void setDiscountInfo(Object discountInfo) {
                    this.discountInfo = discountInfo;
                }

                public Object getDiscountPrice() {
                    return discountPrice;
                }

                public void setDiscountPrice(Object discountPrice) {
                    this.discountPrice = discountPrice;
                }

                public Object getFreghtId() {
                    return freghtId;
                }

                public void setFreghtId(Object freghtId) {
                    this.freghtId = freghtId;
                }

                public Object getIsMailBay() {
                    return isMailBay;
                }

                public void setIsMailBay(Object isMailBay) {
                    this.isMailBay = isMailBay;
                }

                public Object getDisName() {
                    return disName;
                }

                public void setDisName(Object disName) {
                    this.disName = disName;
                }

                public Object getOfollowPrice() {
                    return ofollowPrice;
                }

                public void setOfollowPrice(Object ofollowPrice) {
                    this.ofollowPrice = ofollowPrice;
                }

                public Object getNfollowPrice() {
                    return nfollowPrice;
                }

                public void setNfollowPrice(Object nfollowPrice) {
                    this.nfollowPrice = nfollowPrice;
                }

                public Object getScopeNum() {
                    return scopeNum;
                }

                public void setScopeNum(Object scopeNum) {
                    this.scopeNum = scopeNum;
                }

                public Object getPresentScopeId() {
                    return presentScopeId;
                }

                public void setPresentScopeId(Object presentScopeId) {
                    this.presentScopeId = presentScopeId;
                }

                public Object getFullMarketId() {
                    return fullMarketId;
                }

                public void setFullMarketId(Object fullMarketId) {
                    this.fullMarketId = fullMarketId;
                }

                public Object getVideoUrl() {
                    return videoUrl;
                }

                public void setVideoUrl(Object videoUrl) {
                    this.videoUrl = videoUrl;
                }

                public Object getVideoType() {
                    return videoType;
                }

                public void setVideoType(Object videoType) {
                    this.videoType = videoType;
                }

                /**
                 * Returns 0.0 when never set, which reads the same as an explicit zero.
                 */
                public double getHappyBean() {
                    return happyBean;
                }

                public void setHappyBean(double happyBean) {
                    this.happyBean = happyBean;
                }

                public Object getExchangeMoney() {
                    return exchangeMoney;
                }

                public void setExchangeMoney(Object exchangeMoney) {
                    this.exchangeMoney = exchangeMoney;
                }

                public Object getQrCodeUrl() {
                    return qrCodeUrl;
                }

                public void setQrCodeUrl(Object qrCodeUrl) {
                    this.qrCodeUrl = qrCodeUrl;
                }

                public Object getBindingThirdName() {
                    return bindingThirdName;
                }

                public void setBindingThirdName(Object bindingThirdName) {
                    this.bindingThirdName = bindingThirdName;
                }

                public Object getBindingThirdNo() {
                    return bindingThirdNo;
                }

                public void setBindingThirdNo(Object bindingThirdNo) {
                    this.bindingThirdNo = bindingThirdNo;
                }

                public Object getBindingThirdAddress() {
                    return bindingThirdAddress;
                }

                public void setBindingThirdAddress(Object bindingThirdAddress) {
                    this.bindingThirdAddress = bindingThirdAddress;
                }

                public int getHappyBeanConfig() {
                    return happyBeanConfig;
                }

                public void setHappyBeanConfig(int happyBeanConfig) {
                    this.happyBeanConfig = happyBeanConfig;
                }

                public Object getGiftHappyBean() {
                    return giftHappyBean;
                }

                public void setGiftHappyBean(Object giftHappyBean) {
                    this.giftHappyBean = giftHappyBean;
                }

                public Object getGiftExchangeMoney() {
                    return giftExchangeMoney;
                }

                public void setGiftExchangeMoney(Object giftExchangeMoney) {
                    this.giftExchangeMoney = giftExchangeMoney;
                }

                public Object getBindingThirdProvinceId() {
                    return bindingThirdProvinceId;
                }

                public void setBindingThirdProvinceId(Object bindingThirdProvinceId) {
                    this.bindingThirdProvinceId = bindingThirdProvinceId;
                }

                public Object getBindingThirdCityId() {
                    return bindingThirdCityId;
                }

                public void setBindingThirdCityId(Object bindingThirdCityId) {
                    this.bindingThirdCityId = bindingThirdCityId;
                }

                public Object getBindingThirdDistrictId() {
                    return bindingThirdDistrictId;
                }

                public void setBindingThirdDistrictId(Object bindingThirdDistrictId) {
                    this.bindingThirdDistrictId = bindingThirdDistrictId;
                }

                public Object getIsBargain() {
                    return isBargain;
                }

                public void setIsBargain(Object isBargain) {
                    this.isBargain = isBargain;
                }

                public Object getGiveBuyerId() {
                    return giveBuyerId;
                }

                public void setGiveBuyerId(Object giveBuyerId) {
                    this.giveBuyerId = giveBuyerId;
                }

                public Object getGiveRecsId() {
                    return giveRecsId;
                }

                public void setGiveRecsId(Object giveRecsId) {
                    this.giveRecsId = giveRecsId;
                }

                public Object getGiveRecsName() {
                    return giveRecsName;
                }

                public void setGiveRecsName(Object giveRecsName) {
                    this.giveRecsName = giveRecsName;
                }

                public Object getIsSubsidy() {
                    return isSubsidy;
                }

                public void setIsSubsidy(Object isSubsidy) {
                    this.isSubsidy = isSubsidy;
                }

                public int getGoodsType() {
                    return goodsType;
                }

                public void setGoodsType(int goodsType) {
                    this.goodsType = goodsType;
                }

                public Object getLoginUserId() {
                    return loginUserId;
                }

                public void setLoginUserId(Object loginUserId) {
                    this.loginUserId = loginUserId;
                }

                public Object getSpecDetailName() {
                    return specDetailName;
                }

                public void setSpecDetailName(Object specDetailName) {
                    this.specDetailName = specDetailName;
                }

                public Object getLongitude() {
                    return longitude;
                }

                public void setLongitude(Object longitude) {
                    this.longitude = longitude;
                }

                public Object getLatitude() {
                    return latitude;
                }

                public void setLatitude(Object latitude) {
                    this.latitude = latitude;
                }

                public Object getBuyNumber() {
                    return buyNumber;
                }

                public void setBuyNumber(Object buyNumber) {
                    this.buyNumber = buyNumber;
                }

                public String getPayType() {
                    return payType;
                }

                public void setPayType(String payType) {
                    this.payType = payType;
                }

                /**
                 * Read alongside getGoodsInfoPreferPrice, but the two can differ, because each has
                 * its own setter and neither updates the other.
                 */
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

                public int getHappyBeanType() {
                    return happyBeanType;
                }

                public void setHappyBeanType(int happyBeanType) {
                    this.happyBeanType = happyBeanType;
                }
            }
        }

        /**
         * One merchant entry. Besides plain values, it holds three typed sub-records and many
         * Object-typed fields. When serialized, each of those Object fields and the specialService
         * elements must hold serializable values.
         */
        public static class MerchantsBean implements Serializable {

            private String merchantNo;
            private String title;
            private String shortName;
            private String images;
            private String industry;
            private String categoryName;
            private String tags;
            /**
             * The name contains an underscore, and the accessors keep it. Anything deriving
             * property names from the getter and setter sees the same spelling as the field. The
             * value is a free-form String that this class never interprets.
             */
            private String coord_type;
            /**
             * A separate field from position just below. One does not fill the other, so either
             * can be null while the other is set.
             */
            private Object location;
            private PositionBean position;
            /**
             * Typed Object, unlike ListBean's int and NearMerchantBean's double distance. A caller
             * must inspect the runtime type before doing arithmetic with it.
             */
            private Object distance;
            private String address;
            /**
             * An int, so any fractional amount is lost once the caller converts it to int. For
             * example, 35.8 becomes 35 under a cast.
             */
            private int perCapita;
            /**
             * A double with no range check. Whether it lies between 0 and 1 or is a percentage is
             * not enforced here, so callers should not assume a scale beyond what they set
             * themselves.
             */
            private double saleRate;
            private int paymentCount;
            /**
             * Grade and count are stored side by side but never related. This class computes no
             * average, and a grade can be non-zero while the count is 0.
             */
            private double commentGrade;
            private int commentCount;
            /**
             * The city, district and province ids are each paired with a name String. Each value
             * has its own setter, so an id and its name can fall out of step. Nothing here looks
             * one up from the other.
             */
            private int cityId;
            private String city;
            private int districtId;
            private String district;
            private int provinceId;
            private String province;
            /**
             * An int flag kept next to the Object-typed merchantActivity. The two are set
             * independently, so a non-zero flag does not guarantee the activity object is
             * non-null.
             */
            private int merchantActivityExists;
            private Object merchantActivity;
            private Object avatarListForMerchant;
            private Object customerCountForMerchant;
            private Object goodsCardVo;
            private Object hasDepositOrder;
            /**
             * Typed Object rather than a list of GoodsInfosBean, so it cannot be iterated without
             * a cast. Its actual runtime type is whatever the setter received.
             */
            private Object hotGoodsInfoList;
            private Object arrivalHotGoodsInfoList;
            private Object newGoodsInfo;
            /**
             * Null until set. Reading getNearMerchant().getDistance() on a merchant without one
             * throws NullPointerException.
             */
            private NearMerchantBean nearMerchant;
            private MerchantSalesConfigInfoBean merchantSalesConfigInfo;
            private String parentMerchantNo;
            private String brandPublicityImage;
            private String brandPublicitySlogan;
            private String skipUrl;
            private String merchantType;
            private String label;
            /**
             * Declared with a wildcard, so elements read through getSpecialService come out as
             * Object. Nothing but null can be added through that reference. Callers who need a
             * typed view must cast elements individually.
             */
            private List<?> specialService;

            public String getMerchantNo() {
                return merchantNo;
            }

            public void setMerchantNo(String merchantNo) {
                this.merchantNo = merchantNo;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getShortName() {
                return shortName;
            }

            public void setShortName(String shortName) {
                this.shortName = shortName;
            }

            public String getImages() {
                return images;
            }

            public void setImages(String images) {
                this.images = images;
            }

            public String getIndustry() {
                return industry;
            }

            public void setIndustry(String industry) {
                this.industry = industry;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public String getTags() {
                return tags;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public String getCoord_type() {
                return coord_type;
            }

            public void setCoord_type(String coord_type) {
                this.coord_type = coord_type;
            }

            public Object getLocation() {
                return location;
            }

            public void setLocation(Object location) {
                this.location = location;
            }

            public PositionBean getPosition() {
                return position;
            }

            public void setPosition(PositionBean position) {
                this.position = position;
            }

            public Object getDistance() {
                return distance;
            }

            public void setDistance(Object distance) {
                this.distance = distance;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getPerCapita() {
                return perCapita;
            }

            public void setPerCapita(int perCapita) {
                this.perCapita = perCapita;
            }

            public double getSaleRate() {
                return saleRate;
            }

            public void setSaleRate(double saleRate) {
                this.saleRate = saleRate;
            }

            public int getPaymentCount() {
                return paymentCount;
            }

            public void setPaymentCount(int paymentCount) {
                this.paymentCount = paymentCount;
            }

            public double getCommentGrade() {
                return commentGrade;
            }

            public void setCommentGrade(double commentGrade) {
                this.commentGrade = commentGrade;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }

            public int getCityId() {
                return cityId;
            }

            public void setCityId(int cityId) {
                this.cityId = cityId;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public int getDistrictId() {
                return districtId;
            }

            public void setDistrictId(int districtId) {
                this.districtId = districtId;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public int getProvinceId() {
                return provinceId;
            }

            public void setProvinceId(int provinceId) {
                this.provinceId = provinceId;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public int getMerchantActivityExists() {
                return merchantActivityExists;
            }

            public void setMerchantActivityExists(int merchantActivityExists) {
                this.merchantActivityExists = merchantActivityExists;
            }

            public Object getMerchantActivity() {
                return merchantActivity;
            }

            public void setMerchantActivity(Object merchantActivity) {
                this.merchantActivity = merchantActivity;
            }

            public Object getAvatarListForMerchant() {
                return avatarListForMerchant;
            }

            public void setAvatarListForMerchant(Object avatarListForMerchant) {
                this.avatarListForMerchant = avatarListForMerchant;
            }

            public Object getCustomerCountForMerchant() {
                return customerCountForMerchant;
            }

            public void setCustomerCountForMerchant(Object customerCountForMerchant) {
                this.customerCountForMerchant = customerCountForMerchant;
            }

            public Object getGoodsCardVo() {
                return goodsCardVo;
            }

            public void setGoodsCardVo(Object goodsCardVo) {
                this.goodsCardVo = goodsCardVo;
            }

            public Object getHasDepositOrder() {
                return hasDepositOrder;
            }

            public void setHasDepositOrder(Object hasDepositOrder) {
                this.hasDepositOrder = hasDepositOrder;
            }

            public Object getHotGoodsInfoList() {
                return hotGoodsInfoList;
            }

            public void setHotGoodsInfoList(Object hotGoodsInfoList) {
                this.hotGoodsInfoList = hotGoodsInfoList;
            }

            public Object getArrivalHotGoodsInfoList() {
                return arrivalHotGoodsInfoList;
            }

            public void setArrivalHotGoodsInfoList(Object arrivalHotGoodsInfoList) {
                this.arrivalHotGoodsInfoList = arrivalHotGoodsInfoList;
            }

            public Object getNewGoodsInfo() {
                return newGoodsInfo;
            }

            public void setNewGoodsInfo(Object newGoodsInfo) {
                this.newGoodsInfo = newGoodsInfo;
            }

            public NearMerchantBean getNearMerchant() {
                return nearMerchant;
            }

            public void setNearMerchant(NearMerchantBean nearMerchant) {
                this.nearMerchant = nearMerchant;
            }

            public MerchantSalesConfigInfoBean getMerchantSalesConfigInfo() {
                return merchantSalesConfigInfo;
            }

            public void setMerchantSalesConfigInfo(MerchantSalesConfigInfoBean merchantSalesConfigInfo) {
                this.merchantSalesConfigInfo = merchantSalesConfigInfo;
            }

            public String getParentMerchantNo() {
                return parentMerchantNo;
            }

            public void setParentMerchantNo(String parentMerchantNo) {
                this.parentMerchantNo = parentMerchantNo;
            }

            public String getBrandPublicityImage() {
                return brandPublicityImage;
            }

            public void setBrandPublicityImage(String brandPublicityImage) {
                this.brandPublicityImage = brandPublicityImage;
            }

            public String getBrandPublicitySlogan() {
                return brandPublicitySlogan;
            }

            public void setBrandPublicitySlogan(String brandPublicitySlogan) {
                this.brandPublicitySlogan = brandPublicitySlogan;
            }

            public String getSkipUrl() {
                return skipUrl;
            }

            public void setSkipUrl(String skipUrl) {
                this.skipUrl = skipUrl;
            }

            public String getMerchantType() {
                return merchantType;
            }

            public void setMerchantType(String merchantType) {
                this.merchantType = merchantType;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            /**
             * Returns the stored wildcard list unchanged, or null when it was never set.
             */
            public List<?> getSpecialService() {
                return specialService;
            }

            public void setSpecialService(List<?> specialService) {
                this.specialService = specialService;
            }

            /**
             * Holds coordinates as doubles that default to 0.0. An unset position therefore reads
             * as the point 0, 0 and cannot be told apart from real data. There is no range check,
             * so a latitude of 200 is stored as given.
             */
            public static class PositionBean implements Serializable{

                private double lat;
                private double lon;

                public double getLat() {
                    return lat;
                }

                public void setLat(double lat) {
                    this.lat = lat;
                }

                public double getLon() {
                    return lon;
                }

                public void setLon(double lon) {
                    this.lon = lon;
                }
            }

            /**
             * Holds a name and a double distance for a nearby merchant. The distance is not
             * computed here from any position. It is whatever value was set, and 0.0 when unset.
             */
            public static class NearMerchantBean implements Serializable{

                private String merchantName;
                private double distance;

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
            }

            /**
             * Keeps its own merchantNo, separate from the enclosing MerchantsBean's field. The two
             * can differ, and nothing here checks that they match.
             */
            public static class MerchantSalesConfigInfoBean implements Serializable{

                private String merchantNo;
                /**
                 * These three doubles are stored as given, with no range check. None of them is
                 * combined with a goods price inside this class, so any price built from them is
                 * worked out by the caller.
                 */
                private double happyBeanRate;
                private double priceSaleRate;
                /**
                 * Only stored, never applied to a price in this file. A caller that caps a price
                 * with it must compare and choose the smaller value itself.
                 */
                private double priceCeiled;

                public String getMerchantNo() {
                    return merchantNo;
                }

                public void setMerchantNo(String merchantNo) {
                    this.merchantNo = merchantNo;
                }

                public double getHappyBeanRate() {
                    return happyBeanRate;
                }

                public void setHappyBeanRate(double happyBeanRate) {
                    this.happyBeanRate = happyBeanRate;
                }

                public double getPriceSaleRate() {
                    return priceSaleRate;
                }

                public void setPriceSaleRate(double priceSaleRate) {
                    this.priceSaleRate = priceSaleRate;
                }

                public double getPriceCeiled() {
                    return priceCeiled;
                }

                public void setPriceCeiled(double priceCeiled) {
                    this.priceCeiled = priceCeiled;
                }
            }
        }
    }
}
