/*
 * Keeps one serialized value per subclass key in the GL_CACHE preferences file, and builds it back
 * through parse when read.
 */
package com.gl365.android.member.cache.base;

import android.content.Context;

import com.gl365.android.member.GLApplication;

/**
 * 存于 SharedPreferences 文件 GL_CACHE 的缓存，键由子类给出；没有存过内容时 read 返回 null
 */
public abstract class SPCache<T> extends BaseCache<T> {

    protected abstract String getKey();

    public abstract T parse(String content);

    @Override
    public void store(String content) {
        // commit writes synchronously, and its success result is not checked.
        GLApplication.getInstance().getSharedPreferences(GL_CACHE, Context.MODE_PRIVATE).edit().putString(getKey(), content).commit();
    }

    @Override
    public T read() {
        String content = GLApplication.getInstance().getSharedPreferences(GL_CACHE, Context.MODE_PRIVATE).getString(getKey(), "");
        // A stored empty string reads the same as a missing key: read returns null and parse is
        // not called.
        return content.isEmpty() ? null : parse(content);
    }
}
