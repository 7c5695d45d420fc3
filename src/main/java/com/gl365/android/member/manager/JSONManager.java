/*
 * Builds the reply object for the web page. create puts the code and an empty data object, put
 * fills data, setData swaps data out, and getJson returns the outer object; e.g.
 * create(1).put("a", 2) gives {"code":1,"data":{"a":2}}.
 */
package com.gl365.android.member.manager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回给网页的 JSON：{"code": 结果码, "data": {...}}，结果码见 Config（0失败 1成功 2其他 3取消）
 */
public class JSONManager {

    private final JSONObject json = new JSONObject();
    private JSONObject data = new JSONObject();

    private JSONManager() {}

    public static JSONManager create(int code) throws JSONException {
        JSONManager manager = new JSONManager();
        manager.json.put("code", code);
        manager.json.put("data", manager.data);
        return manager;
    }

    public static JSONObject createJOB(int code) throws JSONException {
        return create(code).getJson();
    }

    /**
     * 写入 data 中的一项
     */
    public JSONManager put(String key, Object value) throws JSONException {
        data.put(key, value);
        return this;
    }

    public JSONManager setData(JSONObject data) throws JSONException {
        // Both the field and the outer entry are replaced, so later put calls write into the new
        // object.
        this.data = data;
        json.put("data", data);
        return this;
    }

    public JSONObject getJson() {
        return json;
    }
}
