package com.cmcm.support.http;

/**
 * One post: the encoded row (header and data), its encrypted form that goes on the wire, and the
 * table and public string it was built from.
 */
public class KHttpData {
    private byte[] mData = null;
    private byte[] mEncryptData = null;
    private String mTableName = null;
    private String mPublicString = null;

    public byte[] getData() {
        return mData;
    }

    public void setData(byte[] data) {
        mData = data;
    }

    public byte[] getEncryptData() {
        return mEncryptData;
    }

    public void setEncryptData(byte[] encryptData) {
        mEncryptData = encryptData;
    }

    public String getTableName() {
        return mTableName;
    }

    public void setTableName(String tableName) {
        mTableName = tableName;
    }

    public String getPublicString() {
        return mPublicString;
    }

    public void setPublicString(String publicString) {
        mPublicString = publicString;
    }
}
