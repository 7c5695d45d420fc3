// Stand-in for the app's backend (everything under Config2.getApiURl; the member platform's servers
// are not part of this tree): a small HTTP server on 127.0.0.1 (a free port) that answers the
// endpoints the app calls, in the shapes its callers parse, from the plain data in BackendData,
// filtered and paged as each request asks. It issues sign-in tokens to its members (signIn stands for
// the login page); requests carry them in the "token" header. It also serves the pictures the
// replies name (img/<name>.png, a solid-colour square). The README's Backend section lists it all.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static backend.BackendData.row;

public class BackendServer {

    private static final int[] COLOURS = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC, 0xF06292, 0x9575CD};

    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();//token → userId
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL, ending in "/": what gl.api.url is set to. */
    public String url() {
        return base;
    }

    /** What the login page does: a new token for the member with this mobile, null for an unknown one. */
    public String signIn(String mobile) {
        String[] user = BackendData.userByMobile(mobile);
        if (user == null) {
            return null;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user[0]);
        return token;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (path.startsWith("img/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", png(path));
                return;
            }
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            String token = exchange.getRequestHeaders().getFirst("token");
            String userId = token == null ? null : tokens.get(token);
            Object reply;
            if ("POST".equals(exchange.getRequestMethod())) {
                reply = post(path, body(exchange.getRequestBody()), userId);
            } else {
                reply = get(path, q);
            }
            System.out.println("BACKEND: " + exchange.getRequestMethod() + " " + path + (reply == null ? " → 404" : ""));
            if (reply == null) {
                send(exchange, 404, "text/plain; charset=utf-8", ("no such endpoint: " + exchange.getRequestMethod() + " " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Object post(String path, JsonObject body, String userId) {
        switch (path) {
            case "lifeAPI/msg/getRecentNews":
                return recentNews(userId);
            case "kstore/mobile/gl/newGift/getNewGiftByCurrentTime":
                return newGifts(userId);
            case "lifeAPI/points/exchange/query":
                return exchanges();
            case "lifeApi/agent/confirmBind":
                return confirmBind(text(body, "userId"), text(body, "userMobile"), text(body, "agentNo"));
            case "im/contacts/v1/match":
                return contactsMatch(body);
            case "lifeAPI/user/logout":
                // the member's token is no longer known
                return row("result", userId != null && tokens.values().remove(userId) ? "000000" : "000001");
            default:
                return null;
        }
    }

    private Object get(String path, Map<String, String> q) {
        switch (path) {
            case "app/version":
                return row("versionCode", 80036000, "versionName", "8.3.7", "url", "");
            case "lifeAPI/category/v1/list":
                return categories();
            case "lifeAPI/merchant/v1/zone/es/queryMerchantList":
                return merchants(q);
            case "lifeAPI/goods/hot/v1/special":
                return hotGoods(q);
            case "lifeAPI/brand/v1/list/perfect":
                return brands(q);
            case "lifeAPI/today/special/v1/goods":
                return specials(q);
            case "kstore/mobile/gl/index/getQuickEntryList":
                return quickEntries();
            case "lifeAPI/exchange/channel/v1/list":
                return channels();
            case "kstore/mobile/citybanner/getAdvertBanner":
                return banners(q);
            default:
                return null;
        }
    }

    // ---- login, gifts, points, agents ----

    private Object recentNews(String userId) {
        return row("result", userId == null ? "000001" : "000000");
    }

    private Object newGifts(String userId) {
        List<Object> gifts = new ArrayList<>();
        List<Object> bargains = new ArrayList<>();
        if (userId != null) {
            for (Object[] bargain : BackendData.BARGAINS) {
                if (!bargain[1].equals(userId)) {
                    continue;
                }
                Object[] goods = BackendData.goods((Integer) bargain[2]);
                bargains.add(row("bargainId", bargain[0], "goodsInfoId", goods[0], "goodsId", goods[1], "goodsInfoName", goods[3],
                        "goodsInfoSubtitle", goods[4], "goodsInfoPreferPrice", goods[5], "goodsInfoMarketPrice", goods[6],
                        "goodsInfoImgId", image("goods", goods[0]), "happyBean", goods[7], "freeOrderNum", bargain[3],
                        "isSponsorOrPartic", bargain[4], "status", 1, "userId", userId,
                        "shareSign", Integer.toHexString((bargain[0] + ":" + userId).hashCode())));
            }
        } else {
            for (Object[] gift : BackendData.NEW_GIFTS) {
                Object[] goods = (Integer) gift[6] == 0 ? null : BackendData.goods((Integer) gift[6]);
                gifts.add(row("schemeId", gift[0], "schemeName", gift[1],
                        "isCoupon", gift[2], "couponName", gift[3], "fullbuyPrice", gift[4], "reducePrice", gift[5],
                        "goodsInfoId", gift[6], "goodsInfoName", goods == null ? "" : goods[3],
                        "goodsInfoPreferPrice", goods == null ? null : goods[5], "merchantNo", goods == null ? "" : goods[2],
                        "goodsInfoImgId", goods == null ? image("coupon", gift[0]) : image("goods", goods[0])));
            }
        }
        return ok("000000", row("type", userId != null ? 2 : 1, "newGiftVo", gifts, "bargainGoodsInfoVo", bargains));
    }

    private Object exchanges() {
        List<Object> list = new ArrayList<>();
        for (String message : BackendData.EXCHANGES) {
            list.add(row("message", message));
        }
        return row("result", "000000", "description", "成功", "data", row("list", list));
    }

    private Object confirmBind(String userId, String mobile, String agentNo) {
        if (BackendData.agentName(agentNo) == null) {
            return row("result", "000002", "description", "代理人不存在");
        }
        String[] user = BackendData.user(userId);
        if (user == null || !user[1].equals(mobile)) {
            return row("result", "000003", "description", "用户不存在");
        }
        return row("result", "000000", "description", "绑定成功");
    }

    /** members among the phone's contacts: 2 a member to add, 3 one to invite */
    private Object contactsMatch(JsonObject body) {
        List<Object> list = new ArrayList<>();
        for (JsonElement element : body.getAsJsonArray("contacts")) {
            String phone = text(element.getAsJsonObject(), "phoneNumber");
            String[] user = BackendData.userByMobile(phone);
            list.add(row("memberStatus", user == null ? 3 : 2, "name", text(element.getAsJsonObject(), "name"),
                    "phoneNumber", phone, "userId", user == null ? "" : user[0], "icon", ""));
        }
        return row("list", list);
    }

    // ---- the nearby home ----

    private Object categories() {
        List<Object> list = new ArrayList<>();
        for (String[] category : BackendData.CATEGORIES) {
            list.add(row("name", category[0], "searchname", category[1]));
        }
        return row("list", list);
    }

    private Object merchants(Map<String, String> q) {
        final double[] point = point(q.get("location"));
        String city = q.get("city");
        String tags = q.get("tags");
        String district = q.get("district");
        Double metres = number(q.get("distance"));
        List<Object[]> found = new ArrayList<>();
        for (Object[] m : BackendData.MERCHANTS) {
            if (!empty(city) && !city.equals(BackendData.city((Integer) m[3])[1])) {
                continue;
            }
            if (!empty(tags) && !tags.equals(m[6])) {
                continue;
            }
            if (!empty(district) && !"全部商圈".equals(district) && !district.equals(m[5])) {//全部商圈: every district
                continue;
            }
            if (metres != null && point != null && metres(point, m[7], m[8]) > metres) {
                continue;
            }
            found.add(m);
        }
        String sortby = q.get("sortby");
        if ("hotCount".equals(sortby)) {
            found.sort(Comparator.comparingInt(m -> -(Integer) m[11]));
        } else if ("perCapita".equals(sortby)) {
            found.sort(Comparator.comparingInt(m -> (Integer) m[9]));
        } else if (point != null) {
            found.sort(Comparator.comparingDouble(m -> metres(point, m[7], m[8])));
        }
        int page = whole(q.get("page"), 0);
        int size = whole(q.get("pageSize"), 10);
        boolean activity = "1".equals(q.get("merchantActivity"));
        List<Object> contents = new ArrayList<>();
        for (Object[] m : page(found, page, size)) {
            contents.add(merchantRow(m, activity));
        }
        return ok("000000", row("total", found.size(), "page", page, "pageSize", size, "contents", contents));
    }

    private Map<String, Object> merchantRow(Object[] m, boolean withActivity) {
        List<Object> activities = new ArrayList<>();
        if (withActivity) {
            for (Object[] goods : BackendData.goodsOf((String) m[0])) {
                activities.add(row("goodsInfoId", goods[0], "goodsInfoName", goods[3], "goodsInfoPreferPrice", goods[5],
                        "happyBean", goods[7], "goodsInfoImgId", image("goods", goods[0])));
            }
        }
        return row("merchantNo", m[0], "title", m[1], "shortName", m[2], "images", image("merchant", m[0]), "categoryName", m[6],
                "tags", m[6], "position", row("lat", m[7], "lon", m[8]), "address", m[14], "perCapita", m[9], "saleRate", m[10],
                "paymentCount", m[11], "commentGrade", m[12], "commentCount", m[13], "cityId", m[3],
                "city", BackendData.city((Integer) m[3])[1], "districtId", m[4], "district", m[5], "merchantActivity", activities);
    }

    private Object hotGoods(Map<String, String> q) {
        Double lat = number(q.get("latitude"));
        Double lon = number(q.get("longitude"));
        double[] point = lat == null || lon == null ? null : new double[]{lat, lon};
        Double km = number(q.get("distance"));
        Integer cityId = number(q.get("cityId")) == null ? null : whole(q.get("cityId"), 0);
        List<Object[]> found = new ArrayList<>();
        final Map<Object, Long> away = new HashMap<>();
        for (Object[] goods : BackendData.GOODS) {
            Object[] m = BackendData.merchant((String) goods[2]);
            if (cityId != null && !cityId.equals(m[3])) {
                continue;
            }
            long d = point == null ? 0 : Math.round(metres(point, m[7], m[8]));
            if (km != null && point != null && d > km * 1000) {
                continue;
            }
            away.put(goods[0], d);
            found.add(goods);
        }
        found.sort(Comparator.comparingInt(g -> -(Integer) g[8]));
        List<Object> list = new ArrayList<>();
        for (Object[] goods : page(found, whole(q.get("pageNum"), 1) - 1, whole(q.get("pageSize"), 20))) {
            list.add(goodsRow(goods, away.get(goods[0])));
        }
        return ok("000000", row("total", found.size(), "list", list));
    }

    private Map<String, Object> goodsRow(Object[] goods, Object distance) {
        return row("goodsInfoId", goods[0], "goodsId", goods[1], "goodsInfoName", goods[3], "goodsInfoSubtitle", goods[4],
                "goodsInfoPreferPrice", goods[5], "goodsInfoMarketPrice", goods[6], "goodsInfoImgId", image("goods", goods[0]),
                "happyBean", goods[7], "hasBuyNum", goods[8], "goodsOrigin", goods[9], "merchantNo", goods[2],
                "merchantName", BackendData.merchant((String) goods[2])[1], "distance", distance);
    }

    private Object brands(Map<String, String> q) {
        final double[] point = point(q.get("location"));
        int page = whole(q.get("pageNum"), 1) - 1;
        int size = whole(q.get("pageSize"), 20);
        List<Map<String, Object>> brands = new ArrayList<>();
        for (Object[] brand : BackendData.BRANDS) {
            Object[] near = null;
            double nearest = Double.MAX_VALUE;
            for (Object[] m : BackendData.MERCHANTS) {
                double d = point == null ? 0 : metres(point, m[7], m[8]);
                if (brand[0].equals(m[15]) && (near == null || d < nearest)) {
                    near = m;
                    nearest = d;
                }
            }
            if (near != null) {
                brands.add(row("id", brand[0], "brandName", brand[1], "brandLogo", image("brand", brand[0]), "label", brand[2],
                        "skipUrl", "", "merchantNo", near[0], "nearMerchantNo", near[0], "distance", (int) Math.round(nearest), "status", 1));
            }
        }
        brands.sort(Comparator.comparingInt(b -> (Integer) b.get("distance")));
        List<Object[]> merchants = new ArrayList<>(Arrays.asList(BackendData.MERCHANTS));
        if (point != null) {
            merchants.sort(Comparator.comparingDouble(m -> metres(point, m[7], m[8])));
        }
        List<Object> merchantRows = new ArrayList<>();
        for (Object[] m : page(merchants, page, size)) {
            merchantRows.add(merchantRow(m, false));
        }
        return ok("SUCCESS", row("list", page(brands, page, size), "merchants", merchantRows));
    }

    private Object specials(Map<String, String> q) {
        Integer cityId = number(q.get("cityId")) == null ? null : whole(q.get("cityId"), 0);
        List<Object> list = new ArrayList<>();
        for (Object[] goods : BackendData.GOODS) {
            if (!(Boolean) goods[10] || (cityId != null && !cityId.equals(BackendData.merchant((String) goods[2])[3]))) {
                continue;
            }
            Map<String, Object> item = goodsRow(goods, 0);
            item.put("goodsInfoImages", Collections.singletonList(row("goodsInfoId", goods[0], "imageInName", image("goods", goods[0]))));
            list.add(item);
        }
        return ok("000000", row("specialName", "今日特惠", "bgmImg", image("special", cityId), "totalCount", list.size(), "list", list));
    }

    private Object quickEntries() {
        List<Object> found = new ArrayList<>();
        for (int i = 0; i < BackendData.QUICK_ENTRIES.length; i++) {
            String[] entry = BackendData.QUICK_ENTRIES[i];
            found.add(row("entryTitle", entry[0], "entryIcon", image("entry", i + 1), "entryUrl", entry[1]));
        }
        return ok("SUCCESS", found);
    }

    private Object channels() {
        List<Object> list = new ArrayList<>();
        for (Object[] channel : BackendData.CHANNELS) {
            list.add(row("channelName", channel[0], "channelStatus", channel[1], "channelUrl", channel[2],
                    "exchangeType", channel[3], "channelColour", channel[4]));
        }
        return ok("000000", list);
    }

    private Object banners(Map<String, String> q) {
        List<Object> list = new ArrayList<>();
        for (Object[] banner : BackendData.BANNERS) {
            if (same(q.get("cityId"), banner[2])) {
                list.add(row("id", banner[0], "title", banner[1], "imgUrl", image("banner", banner[0]), "skipUrl", banner[3],
                        "cityId", banner[2]));
            }
        }
        return ok("SUCCESS", list);
    }

    // ---- helpers ----

    private static Map<String, Object> ok(String code, Object data) {
        return row("status", 1, "code", code, "message", "成功", "data", data);
    }

    private String image(String kind, Object id) {
        return base + "img/" + kind + "-" + id + ".png";
    }

    /** A request filter matches when it is absent or equals the value. */
    private static boolean same(String filter, Object value) {
        return empty(filter) || filter.equals(String.valueOf(value));
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static Double number(String text) {
        try {
            return empty(text) ? null : Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int whole(String text, int absent) {
        Double value = number(text);
        return value == null ? absent : value.intValue();
    }

    /** "lat,lng" → {lat, lng}; null when absent or not two numbers. */
    private static double[] point(String location) {
        if (empty(location) || location.split(",").length != 2) {
            return null;
        }
        Double lat = number(location.split(",")[0]);
        Double lon = number(location.split(",")[1]);
        return lat == null || lon == null ? null : new double[]{lat, lon};
    }

    /** Great-circle distance in metres. */
    private static double metres(double[] point, Object lat, Object lon) {
        double p1 = Math.toRadians(point[0]);
        double p2 = Math.toRadians((Double) lat);
        double dp = p2 - p1;
        double dl = Math.toRadians((Double) lon - point[1]);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), Math.max(0, page) * Math.max(0, size));
        int to = Math.min(all.size(), from + Math.max(0, size));
        return new ArrayList<>(all.subList(from, to));
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** The request's JSON object. */
    private static JsonObject body(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 96×96 solid-colour PNG, its colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        int rgb = COLOURS[Math.abs(name.hashCode() % COLOURS.length)];
        int size = 96;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                deflate.write(0);
                for (int x = 0; x < size; x++) {
                    deflate.write(rgb >> 16);
                    deflate.write(rgb >> 8);
                    deflate.write(rgb);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
