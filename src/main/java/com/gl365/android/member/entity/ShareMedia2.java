/*
 * Lists six share channels, the same as ShareMedia without HAIBAO, each holding an id, an icon
 * resource, a display name and a type. The accessors return these fixed values, and the name
 * getter maps null to "".
 */
package com.gl365.android.member.entity;

import com.gl365.android.member.R;

public enum ShareMedia2 {

    WEIXIN(1, R.drawable.ic_weixin, "微信", 1),
    WEIXIN_CIRCLE(2, R.drawable.ic_pengyouquan, "朋友圈", 2),
    /**
     * LEXIN is the one constant here whose id (0) and type (8) differ, so lookups by id and by
     * type must be kept distinct.
     */
    LEXIN(0, R.drawable.ic_leyou, "乐友", 8),
    QQ(3, R.drawable.ic_qq, "腾讯QQ", 3),
    SMS(4, R.drawable.ic_duanxin, "短信", 4),
    LINK(7, R.drawable.ic_fuzi, "复制链接", 7);
    
    ShareMedia2(int id, int iconId, String platformName, int type) {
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
        // Gives "" rather than null, so callers need no null check before showing the name.
        return platformName == null ? "" : platformName;
    }

    /**
     * 分享渠道 type
     */
    public int getType() {
        return type;
    }

}
