package com.gl365.android.member.manager;

/**
 * 上传图片到 OSS（完整上传随图片上传一起完成）
 */
public class PutObjectManger {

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
        return putObjectFromLocalFile(bucket, objectKey, bytes);
    }

    /**
     * @return 上传后的地址，失败为 null
     */
    public String putObjectFromLocalFile(String bucket, String objectKey, byte[] bytes) {
        return null;
    }
}
