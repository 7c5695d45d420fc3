/*
 * Lists seven share channels as enum constants, each fixed at construction with an id, a drawable
 * icon resource, a display name and a type. Accessors return these final values unchanged, and the
 * name getter turns a null name into "". Declaration order sets the order of values() and
 * ordinal().
 */
package com.gl365.android.member.entity;

import com.gl365.android.member.R;

public enum ShareMedia {

    WEIXIN(1, R.drawable.ic_weixin, "微信", 1),
    WEIXIN_CIRCLE(2, R.drawable.ic_pengyouquan, "朋友圈", 2),
    /**
     * LEXIN is the only constant whose id (0) differs from its type (8), so looking a channel up
     * by id and by type gives different matches for it.
     */
    LEXIN(0, R.drawable.ic_leyou, "乐友", 8),
    QQ(3, R.drawable.ic_qq, "腾讯QQ", 3),
    SMS(4, R.drawable.ic_duanxin, "短信", 4),
    /**
     * HAIBAO uses 9 for both id and type, the highest of the set.
     */
    HAIBAO(9,R.drawable.ic_tupian, "分享海报", 9),//分享海报
    LINK(7, R.drawable.ic_fuzi, "复制链接", 7);
    
    ShareMedia(int id, int iconId, String platformName, int type) {
        this.id = id;
        this.iconId = iconId;
        this.platformName = platformName;
        this.type = type;
    }

    private final int id;
    private final int iconId;
    private final int type;
    private final String platformName;


    /**
     * 渠道唯一id
     */
    public int getId() {
        return id;
    }

    /**
     * 渠道图标资源id
     */
    public int getIconId() {
        return iconId;
    }

    /**
     * 渠道名称
     */
    public String getPlatformName() {
        // Returns "" in place of null so callers can show or concatenate the name without a null
        // check.
        return platformName == null ? "" : platformName;
    }

    /**
     * 分享渠道 type
     */
    public int getType() {
        return type;
    }

}
