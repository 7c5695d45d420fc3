/*
 * Reads single values or Gson-mapped objects out of JSON text, each helper catching its own parse
 * errors and returning a fallback instead. fromJsonArray splits an array into object strings and
 * maps each one through fromJson.
 */
package com.gl365.android.member.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 解析类
 */
public class JSONParseUtils {
    /**
     * 单个参数解析
     * @param json
     * @param key
     * @return
     */
    public static String getString(String json, String key) {
        // Any failure, bad JSON or a null string, leaves ""; a missing key also gives "" via
        // optString.
        String result="";
        try {
            JSONObject jsonObject = new JSONObject(json);
            result = jsonObject.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getString(JSONObject jsonObj, String key) {
        // Unlike the String overload, a null object ends in null, while a missing key still gives
        // "".
        String result=null;
        try {
            result = jsonObj.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getInt(String json, String key) {
        // Bad JSON gives -1, but a missing or non-numeric key gives optInt's 0.
        int result=-1;
        try {
            JSONObject jsonObject = new JSONObject(json);
            result = jsonObject.optInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static <T> ArrayList<T> fromJsonArray(String data, Class<T> cls){
        // null or "" returns null rather than an empty list; a parse error or a non-object element
        // stops the loop, keeping the items read so far.
        ArrayList<T> list = null;
        if(data != null && !"".equals(data)){
            list = new ArrayList<>();
            try {
                JSONArray arr = new JSONArray(data);
                for(int i=0;i<arr.length();i++){
                    JSONObject item = arr.getJSONObject(i);
                    list.add(fromJson(item.toString(), cls));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * json 串转对象
     * */
    public static <T> T fromJson(String json, Class<T> clazz) {
        T ref = null;
        // Empty input, or a Gson mapping failure (which is logged), returns null.
        if(!TextUtil.isEmpty(json)){
            Gson gson = new GsonBuilder().create();
            try {
                ref = gson.fromJson(json, clazz);
            } catch (Exception ex) {
                Log.e(json+" 无法转换为 "+clazz.getName()+" 对象!", ex.getMessage());
            }
        }
        return ref;
    }



}
