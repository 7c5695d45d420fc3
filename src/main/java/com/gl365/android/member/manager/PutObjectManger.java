/*
 * Uploads a byte array to an object storage bucket and returns the object's public URL. Each call
 * builds a new client with session-token credentials from Config and an endpoint taken from a
 * system property or from Config. The no-argument constructor leaves the fields null, so its
 * callers use the three-argument method.
 */
package com.gl365.android.member.manager;

import android.util.Log;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.gl365.android.member.GLApplication;

/**
 * 上传图片到 OSS（完整上传随图片上传一起完成）
 */
public class PutObjectManger {

    /**
     * 覆盖 OSS 地址的系统属性（运行或测试时 -Dgl.oss.endpoint=http://host:port），未设时为 Config.ENDPOINT
     */
    public static final String ENDPOINT_PROPERTY = "gl.oss.endpoint";

    private String bucket;
    private String objectKey;
    private byte[] bytes;

    public PutObjectManger() {
    }

    public PutObjectManger(String bucket, String objectKey, byte[] bytes) {
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.bytes = bytes;
    }

    public String putObjectFromLocalFile() {
        // Uses the values given to the three-argument constructor.
        return putObjectFromLocalFile(bucket, objectKey, bytes);
    }

    /**
     * @return 上传后的地址，失败为 null
     */
    public String putObjectFromLocalFile(String bucket, String objectKey, byte[] bytes) {
        String endpoint = System.getProperty(ENDPOINT_PROPERTY);
        // An unset or empty property falls back to the configured endpoint.
        if (endpoint == null || endpoint.isEmpty()) {
            endpoint = Config.ENDPOINT;
        }
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(Config.ACCESS_KEY_ID, Config.ACCESS_KEY_SECRET, Config.SECURITY_TOKEN);
        OSS oss = new OSSClient(GLApplication.getInstance(), endpoint, credentialProvider);
        try {
            // A synchronous SDK call, so this method blocks until the upload ends.
            oss.putObject(new PutObjectRequest(bucket, objectKey, bytes));
            // The URL is built only after the upload returns; any exception is logged with the key
            // and the method returns null.
            return oss.presignPublicObjectURL(bucket, objectKey);
        } catch (Exception e) {
            Log.e("PutObjectManger", "上传失败: " + objectKey, e);
            return null;
        }
    }
}
