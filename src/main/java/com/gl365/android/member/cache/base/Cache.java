/*
 * Contract for caches that store text and read back a typed value.
 */
package com.gl365.android.member.cache.base;

public interface Cache<T> {

    String GL_CACHE = "gl_shared_cache";

    // 存储
    void store(String content);

    // 获取
    T read();

    // 更新缓存
    void update();


}
