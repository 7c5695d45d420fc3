// Stand-in for the app's backend data (the member platform's database is not part of this tree):
// plain rows for three cities of the bundled area database (Shenzhen 77, Guangzhou 76, Beijing 2),
// their merchants, goods, brands, banners, quick entries, points channels and exchanges, new-user
// gifts, one member with bargains, and one agent. BackendServer filters and pages them.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendData {

    /** areaId, name */
    static final Object[][] CITIES = {
            {77, "深圳市"},
            {76, "广州市"},
            {2, "北京市"},
    };

    /** name, searchname: what the category list shows, and what a merchant's tags hold */
    static final String[][] CATEGORIES = {
            {"全部", ""}, {"美食", "美食"}, {"酒店", "酒店"}, {"休闲娱乐", "休闲娱乐"}, {"丽人", "丽人"}, {"活动", "活动"},
    };

    /**
     * merchantNo, title, shortName, cityId, districtId, district, tags, lat, lon, perCapita, saleRate,
     * paymentCount, commentGrade, commentCount, address, brandId (0: none)
     */
    static final Object[][] MERCHANTS = {
            {"SZ0001", "老街潮汕牛肉火锅（福田店）", "潮汕牛肉火锅", 77, 7701, "福田区", "美食", 22.5410, 114.0570, 98, 10.0, 1520, 4.8, 860, "福华路88号", 1},
            {"SZ0002", "南山海景酒店", "海景酒店", 77, 7703, "南山区", "酒店", 22.5170, 113.9300, 420, 5.0, 640, 4.6, 320, "望海路18号", 0},
            {"SZ0003", "欢乐K歌（罗湖店）", "欢乐K歌", 77, 7702, "罗湖区", "休闲娱乐", 22.5480, 114.1310, 120, 8.0, 980, 4.5, 410, "人民南路2号", 2},
            {"SZ0004", "丽人美甲（南山店）", "丽人美甲", 77, 7703, "南山区", "丽人", 22.5330, 113.9450, 150, 12.0, 430, 4.7, 210, "南海大道66号", 0},
            {"SZ0005", "老街潮汕牛肉火锅（宝安店）", "潮汕牛肉火锅", 77, 7704, "宝安区", "美食", 22.5550, 113.8830, 92, 10.0, 760, 4.6, 380, "新安路9号", 1},
            {"SZ0006", "茶语轩茶餐厅", "茶语轩", 77, 7701, "福田区", "美食", 22.5230, 114.0550, 65, 0.0, 2100, 4.4, 1200, "益田路30号", 0},
            {"SZ0007", "周末市集亲子活动", "周末市集", 77, 7706, "盐田区", "活动", 22.5560, 114.2370, 50, 6.0, 150, 4.9, 80, "海山路5号", 0},
            {"GZ0001", "老街潮汕牛肉火锅（天河店）", "潮汕牛肉火锅", 76, 7601, "天河区", "美食", 23.1330, 113.3270, 95, 10.0, 880, 4.7, 450, "天河路100号", 1},
            {"GZ0002", "珠江夜游", "珠江夜游", 76, 7602, "越秀区", "休闲娱乐", 23.1200, 113.2750, 100, 6.0, 1300, 4.5, 700, "沿江中路1号", 0},
            {"GZ0003", "白云山庄酒店", "白云山庄", 76, 7604, "白云区", "酒店", 23.1800, 113.3000, 380, 5.0, 260, 4.6, 150, "广园中路8号", 0},
            {"BJ0001", "胡同烤鸭（东城店）", "胡同烤鸭", 2, 201, "东城区", "美食", 39.9280, 116.4160, 150, 8.0, 1900, 4.8, 1500, "东四北大街20号", 3},
            {"BJ0002", "欢乐K歌（朝阳店）", "欢乐K歌", 2, 203, "朝阳区", "休闲娱乐", 39.9210, 116.4430, 130, 8.0, 720, 4.4, 300, "工体北路6号", 2},
            {"BJ0003", "中关村丽人SPA", "丽人SPA", 2, 204, "海淀区", "丽人", 39.9830, 116.3160, 260, 10.0, 310, 4.7, 190, "中关村大街12号", 0},
    };

    /** id, brandName, label */
    static final Object[][] BRANDS = {
            {1, "老街潮汕牛肉火锅", "全场9折"},
            {2, "欢乐K歌", "赠10%乐豆"},
            {3, "胡同烤鸭", "新店特惠"},
    };

    /**
     * goodsInfoId, goodsId, merchantNo, goodsInfoName, goodsInfoSubtitle, preferPrice, marketPrice,
     * happyBean, hasBuyNum, goodsOrigin, on today's special
     */
    static final Object[][] GOODS = {
            {1001, 101, "SZ0001", "双人牛肉火锅套餐", "含锅底和4份牛肉", 198.0, 268.0, 20.0, 560, 1, true},
            {1002, 102, "SZ0001", "招牌牛肉丸", "手打一斤", 28.0, 38.0, 3.0, 1200, 1, false},
            {1003, 103, "SZ0002", "海景大床房一晚", "含双早", 388.0, 588.0, 40.0, 120, 1, true},
            {1004, 104, "SZ0003", "欢唱3小时小包", "周一至周五可用", 99.0, 168.0, 10.0, 300, 1, false},
            {1005, 105, "SZ0004", "美甲单色", "不限款式", 69.0, 128.0, 7.0, 210, 1, true},
            {1006, 106, "SZ0005", "四人牛肉火锅套餐", "含锅底和8份牛肉", 358.0, 468.0, 36.0, 180, 1, false},
            {1007, 107, "SZ0006", "港式早茶双人餐", "虾饺烧卖凤爪", 78.0, 108.0, 8.0, 900, 2, true},
            {1008, 108, "SZ0007", "亲子手工体验", "一大一小", 49.0, 99.0, 5.0, 60, 1, false},
            {2001, 201, "GZ0001", "双人牛肉火锅套餐", "含锅底和4份牛肉", 188.0, 258.0, 19.0, 330, 1, true},
            {2002, 202, "GZ0002", "珠江夜游船票", "单人", 88.0, 120.0, 9.0, 410, 1, false},
            {2003, 203, "GZ0003", "山景双床房一晚", "含双早", 328.0, 498.0, 33.0, 90, 1, true},
            {3001, 301, "BJ0001", "烤鸭双人套餐", "整只烤鸭", 238.0, 318.0, 24.0, 520, 1, true},
            {3002, 302, "BJ0002", "欢唱3小时中包", "周末可用", 129.0, 198.0, 13.0, 150, 1, false},
            {3003, 303, "BJ0003", "精油SPA60分钟", "单人", 199.0, 298.0, 20.0, 80, 1, true},
    };

    /** id, title, cityId, skipUrl: the nearby home's banners (activityPicType 1, bannerPosition 3) */
    static final Object[][] BANNERS = {
            {1, "深圳美食节", 77, "index.html#/local/ddActive?from=glshapp"},
            {2, "深圳酒店特惠", 77, "index.html#/hotel?from=glshapp"},
            {4, "广州夜游季", 76, "index.html#/local/ddActive?from=glshapp"},
            {5, "北京烤鸭节", 2, "index.html#/local/ddActive?from=glshapp"},
    };

    /** entryTitle, entryUrl: the app's quick entries */
    static final String[][] QUICK_ENTRIES = {
            {"搜索", "index.html#/local/search?from=glshapp"},
            {"酒店", "index.html#/hotel?from=glshapp"},
            {"活动", "index.html#/local/ddActive?from=glshapp"},
            {"订单", "index.html#/userCenter/order?from=glshapp"},
            {"我的", "index.html#/userCenter?from=glshapp"},
    };

    /** channelName, channelStatus, channelUrl, exchangeType, channelColour */
    static final Object[][] CHANNELS = {
            {"中国移动积分", 1, "index.html#/points/exchange?channel=cmcc", 1, "0085D0"},
            {"华润通积分", 1, "index.html#/points/exchange?channel=crt", 2, "E60012"},
            {"中国联通积分", 0, "index.html#/points/exchange?channel=cucc", 3, "E60027"},
    };

    /** the points exchanges of type 1 (channel points to 霸王豆), newest first */
    static final String[] EXCHANGES = {
            "138****8000 用中国移动积分兑换了 300 霸王豆",
            "139****1234 用华润通积分兑换了 500 霸王豆",
            "137****5678 用中国移动积分兑换了 100 霸王豆",
            "135****0001 用华润通积分兑换了 1000 霸王豆",
    };

    /** schemeId, schemeName, isCoupon, couponName, fullbuyPrice, reducePrice, goodsInfoId (0: a coupon) */
    static final Object[][] NEW_GIFTS = {
            {1, "新人大礼包", 1, "新人满100减20券", 100, 20, 0},
            {1, "新人大礼包", 0, "", 0, 0, 1002},
            {1, "新人大礼包", 0, "", 0, 0, 1007},
    };

    /** userId, mobile, nickname */
    static final String[][] USERS = {
            {"10001", "13800138000", "乐享会员"},
    };

    /** bargainId, userId, goodsInfoId, freeOrderNum, isSponsorOrPartic */
    static final Object[][] BARGAINS = {
            {"B0001", "10001", 1001, 3, 0},
            {"B0002", "10001", 1005, 0, 1},
    };

    /** agentNo, agentName */
    static final String[][] AGENTS = {
            {"A001", "张代理"},
    };

    /** Builds a reply object from key, value pairs, in the order given. */
    static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static Object[] city(int areaId) {
        for (Object[] city : CITIES) {
            if ((Integer) city[0] == areaId) {
                return city;
            }
        }
        return null;
    }

    static Object[] merchant(String merchantNo) {
        for (Object[] merchant : MERCHANTS) {
            if (merchant[0].equals(merchantNo)) {
                return merchant;
            }
        }
        return null;
    }

    static Object[] goods(int goodsInfoId) {
        for (Object[] goods : GOODS) {
            if ((Integer) goods[0] == goodsInfoId) {
                return goods;
            }
        }
        return null;
    }

    static List<Object[]> goodsOf(String merchantNo) {
        List<Object[]> list = new ArrayList<>();
        for (Object[] goods : GOODS) {
            if (goods[2].equals(merchantNo)) {
                list.add(goods);
            }
        }
        return list;
    }

    static String[] user(String userId) {
        for (String[] user : USERS) {
            if (user[0].equals(userId)) {
                return user;
            }
        }
        return null;
    }

    static String[] userByMobile(String mobile) {
        for (String[] user : USERS) {
            if (user[1].equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    static String agentName(String agentNo) {
        for (String[] agent : AGENTS) {
            if (agent[0].equals(agentNo)) {
                return agent[1];
            }
        }
        return null;
    }
}
