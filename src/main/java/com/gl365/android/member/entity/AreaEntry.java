/*
 * Describes one area with its id, its parent's id, name, level, sort name and pinyin. It is
 * Serializable, so it can travel in an Intent or a Bundle. Only the id, the name and the pinyin
 * have getters.
 */
package com.gl365.android.member.entity;

import java.io.Serializable;

/**
 * 地区（省、市、区），对应本地数据库的Area表
 */
public class AreaEntry implements Serializable {
    private int areaId;
    /**
     * Holds the areaId of the area above this one, as given to setParentAreaId.
     */
    private int parentAreaId;
    private String areaName;
    private int areaLevel;
    private String nameSort;
    private String pinyin;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setParentAreaId(int parentAreaId) {
        this.parentAreaId = parentAreaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaLevel(int areaLevel) {
        this.areaLevel = areaLevel;
    }

    public void setNameSort(String nameSort) {
        this.nameSort = nameSort;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
