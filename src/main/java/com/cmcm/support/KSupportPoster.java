/*
 * Builds one report payload from the stored table name, data string and public string, passes it
 * through NativeCrypto, and posts the result to every registered server URL. Callers set the
 * fields through the setters first, then call postData, postActiveData or postEventData. Each of
 * these fills the shared mHttpData and hands it to performPost. getHttpData and getEventHttpData
 * build the same payload without posting, and they reuse mHttpData once it holds data and a public
 * string. The dynamic-format path joins the first line of the control file with mDynKfmt before
 * building.
 */
package com.cmcm.support;

import android.text.TextUtils;

import com.cmcm.support.base.KLog;
import com.cmcm.support.http.IHttpSender;
import com.cmcm.support.http.KHttpData;
import com.cmcm.support.http.KHttpPoster;
import com.cmcm.support.jni.NativeCrypto;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 封装post请求
 * 数据经加密后发送到所有服务器地址
 */
class KSupportPoster {
    /**
     * Single holder reused by every build and post on this instance; the two getters hand it out
     * as is once it is filled.
     */
    private KHttpData mHttpData = null;

    private IHttpSender.OnResultListener mResultListener = null;

    private String mTableName = null;
    private String mDataString = null;

    private String mPublicTableName = null;
    private String mPublicString = null;

    /**
     * Every URL here receives the same payload in performPost; addServerUrl does no duplicate
     * check, so a URL added twice is posted to twice.
     */
    private List<String> mServerUrls = new ArrayList<String>(2);

    private int mProductId = 0;
    private String mCtrlFilePath = null;

    private KSupportEncryptKey.Key mKey = null;
    private boolean mDebug = false;	// true时上报失败抛出异常

    // 当前程序动态输入的Kfmt格式
    private String mDynKfmt = null;
    // 从控制文件读取到的Kfmt公有字段
    private String mPublicKfmt = null;

    KSupportPoster() {
        mHttpData = new KHttpData();
    }

    public void setTableName(String table) {
        mTableName = table;
    }

    void addDataString(String data) {
        mDataString = data;
    }

    void addPublicString(String publicString) {
        mPublicString = publicString;
    }

    public void setProductId(int prodid){
        mProductId = prodid;
    }

    void setCtrlFilePath(String path) {
        mCtrlFilePath = path;
    }

    void setResultListener(IHttpSender.OnResultListener listener) {
        mResultListener = listener;
    }

    void setPublicTableName(String publicName){
        mPublicTableName = publicName;
    }

    void addServerUrl(String url) {
        mServerUrls.add(url);
    }

    public void setKey(KSupportEncryptKey.Key v) {
        mKey = v;
    }

    public void setDebug(boolean flag) {
        mDebug = flag;
    }

    // 动态设置Kfmt格式
    public void setDynKfmt(String kfmt) {
        mDynKfmt = kfmt;
    }

    /**
     * 参数dynKfmt: 非空时, 则按照动态格式(mDynKfmt)来解析
     * 返回值: 是否上报成功
     */
    boolean postData(KLog log, String dynKfmt) {
        byte[] rawData = null;

        // The parameter only selects the branch; the format passed on is the stored mDynKfmt from
        // setDynKfmt.
        if(!TextUtils.isEmpty(dynKfmt)) {
            rawData = getDynData(mTableName, mDataString, mPublicString, mDynKfmt, mCtrlFilePath, mProductId);
        } else {
            rawData = getData(mTableName, mDataString, mPublicString, mProductId, mCtrlFilePath);
        }

        byte[] data = null;
        // Nothing is posted without a key: a null rawData or mKey leaves data null and leads to
        // the false or debug-exception branch. The last argument is the byte length of the public
        // header, or 0 when that header cannot be built.
        if (rawData != null && mKey != null) {
            data = NativeCrypto.c1(rawData, (int)mKey.getLastTime(), mKey.getKey(), KSupportUtil.calcPublicHeaderLength(mPublicTableName, mPublicString, mProductId, mCtrlFilePath));
        }

        if (data != null) {
            if (log != null) {
                log.Log(true, mTableName, mDataString);
            }
            // Both the unencoded bytes and the NativeCrypto.c1 result are stored, so a later
            // getHttpData call returns this payload without rebuilding.
            mHttpData.setData(rawData);
            mHttpData.setEncryptData(data);
            mHttpData.setTableName(mTableName);
            mHttpData.setPublicString(mPublicString);

            return performPost();

        } else {
            if (mDebug) {
                throw new RuntimeException("Infoc report error. tableName=" + mTableName + "  data=" + mDataString);
            }
            return false;
        }
    }

    KHttpData getHttpData(String dynKfmt) {
        // Cache check: once data and public string are set, later changes to the table name or
        // data string are not picked up here.
        if (mHttpData.getData() != null && mHttpData.getPublicString() != null) {
            return mHttpData;
        }

        byte[] rawData = null;
        if(!TextUtils.isEmpty(dynKfmt)){
            rawData = getDynData(mTableName, mDataString, mPublicString, mDynKfmt, mCtrlFilePath, mProductId);
        } else {
            rawData = getData(mTableName, mDataString, mPublicString, mProductId, mCtrlFilePath);
        }

        if(rawData != null) {
            mHttpData.setData(rawData);
            mHttpData.setTableName(mTableName);
            mHttpData.setPublicString(mPublicString);
        } else {
            // With debug off, a failed build still returns mHttpData with its earlier contents, so
            // callers should check getData for null.
            if (mDebug) {
                throw new RuntimeException("Infoc report error. tableName=" + mTableName + "  data=" + mDataString);
            }
        }

        return mHttpData;
    }

    private byte[] getData(String table, String data, String publicString, int productId, String kfmtPath) {
        byte[] rlt = null;
        // Any exception from the native call is swallowed and becomes null, which postData treats
        // as failure.
        try {
            rlt = NativeCrypto.a(table, data, mPublicTableName, publicString, productId, kfmtPath);
        }catch (Exception e){
        }
        return rlt;
    }

    boolean postActiveData(KLog log) {
        byte[] rawData = getAvtiveData(mProductId, mTableName, mPublicString, mDataString);

        byte[] data = null;
        if (rawData != null && mKey != null) {
            // Same flow as postData, but the header length comes from calcAutoPublicHeaderLength,
            // which needs only the public string.
            data = NativeCrypto.c1(rawData, (int)mKey.getLastTime(), mKey.getKey(), KSupportUtil.calcAutoPublicHeaderLength(mPublicString));
        }

        if (data != null) {
            if (log != null) {
                log.Log(true, mTableName, mDataString);
            }
            mHttpData.setData(rawData);
            mHttpData.setEncryptData(data);
            mHttpData.setTableName(mTableName);
            mHttpData.setPublicString(mPublicString);
            return performPost();

        } else {
            // Unlike postData, a failure here never throws, even in debug mode.
            return false;
        }
    }

    private byte[] getAvtiveData(int productId, String table, String publicString, String avtive) {
        byte[] rlt = null;
        try {
            // Only these two table names yield data, each passing its own constant; any other name
            // returns null, so postActiveData returns false.
            if("kav_event_active".equals(table)) {
                rlt = NativeCrypto.b2(productId, 0x51, publicString, avtive);
            }else if("kav_event_sactive".equals(table)) {
                rlt = NativeCrypto.b2(productId, 0x52, publicString, avtive);
            }
        }catch (Exception e){
        }
        return rlt;
    }

    boolean postEventData(KLog log) {
        // mTableName must hold a decimal event id. Integer.valueOf runs outside any try, so a name
        // like "abc" or a null name throws NumberFormatException to the caller.
        byte[] rawData = getEventData(mProductId, Integer.valueOf(mTableName), mPublicString, mDataString);

        byte[] data = null;
        if (rawData != null && mKey != null) {
            data = NativeCrypto.c1(rawData, (int)mKey.getLastTime(), mKey.getKey(), KSupportUtil.calcAutoPublicHeaderLength(mPublicString));
        }

        if (data != null) {
            if (log != null) {
                log.Log(true, mTableName, mDataString);
            }
            mHttpData.setData(rawData);
            mHttpData.setEncryptData(data);
            mHttpData.setTableName(mTableName);
            mHttpData.setPublicString(mPublicString);
            return performPost();

        } else {
            return false;
        }
    }

    private byte[] getEventData(int productId, int eventId, String publicString, String evtData) {
        byte[] rlt = null;
        try {
            rlt = NativeCrypto.b3(productId, eventId, publicString, evtData);
        }catch (Exception e){
        }
        return rlt;
    }

    KHttpData getEventHttpData() {
        if (mHttpData.getData() != null && mHttpData.getPublicString() != null) {
            return mHttpData;
        }

        // Same cache rule as getHttpData: a filled mHttpData is returned without rebuilding, and
        // on failure its old contents are returned.
        byte[] rawData = getEventData(mProductId, Integer.valueOf(mTableName), mPublicString, mDataString);
        if(rawData != null) {
            mHttpData.setData(rawData);
            mHttpData.setTableName(mTableName);
            mHttpData.setPublicString(mPublicString);
        }
        return mHttpData;
    }

    private boolean performPost() {
        // Starts true and ANDs each result, so the return is true only if every URL succeeds, and
        // true when no URL was added. The non-short-circuit &= still posts to later URLs after one
        // fails; for example, results true, false, true give false after three posts.
        boolean rlt = true;
        KHttpPoster poster = new KHttpPoster(mDebug);
        for (String url : mServerUrls) {
            rlt &= poster.httpPost(mHttpData, url, mResultListener);
        }

        return rlt;
    }

    /**
     * 获取动态Kfmt的infoc数据
     */
    private byte[] getDynData(String tableName, String data, String publicString,
                              String dynKfmt, String ctrlFilePath, int productId) {
        String publicKfmt = getKfmtPublic(ctrlFilePath);
        // The public format line comes first, then CRLF, then the dynamic format, e.g.
        // "cm_public:11 ..." + "\r\n" + kfmt.
        String dynKfmt_full = publicKfmt + "\r\n" + dynKfmt;

        byte[] rlt = null;
        try {
            rlt = NativeCrypto.b4(tableName, data, mPublicTableName, publicString, dynKfmt_full, productId);
        }catch (Exception e){
        }
        return rlt;
    }

    /**
     * 获取Kfmt公有类型字段,从控制文件第一行获取,找到时保存到this.mPublicKfmt成员变量.
     * 如果已经查找到了就直接返回缓存的this.mPublicKfmt,没有查找到则返回默认公有字段
     */
    private synchronized String getKfmtPublic(String ctrlFilePath) {
        // Only a found line is cached; while the file is missing or its first line lacks
        // "cm_public", each call reopens the file and returns the built-in default.
        if(this.mPublicKfmt != null) {
            return this.mPublicKfmt;
        }

        // 默认公有Kfmt格式
        String publicKfmt = "cm_public:11 uuid:binary ver:int mcc:short mnc:short cl:string cn:int prodid:int " +
                "xaid:string uptime:int root2:byte capi:byte brand2:string model2:string serial2:string cn2:string " +
                "rom:string rom_ver:string host_ver:int plugin_vers:string built_chnelid:string";

        InputStream in = null;
        InputStreamReader reader = null;
        BufferedReader br = null;
        // new File(null) throws NullPointerException here, outside the try, so a null path does
        // not fall back to the default.
        File file = new File(ctrlFilePath);
        try {
            in = new FileInputStream(file);
            reader = new InputStreamReader(in);
            br = new BufferedReader(reader);
            // Only the first line is read; a matching line further down the file is ignored.
            String line = br.readLine();
            if(!TextUtils.isEmpty(line)) {
                if(line.contains("cm_public")) {
                    this.mPublicKfmt = line; // 缓存查找到的cm_public字段
                    publicKfmt = this.mPublicKfmt;
                }
            }
        }catch(Exception e) {
            // A missing or unreadable file lands here, and the default format is returned.
            e.printStackTrace();
        } finally {
            try {
                if(in != null) {
                    in.close();
                }
                if(reader != null) {
                    reader.close();
                }
                if(br != null) {
                    br.close();
                }
            } catch (Throwable e) {
            }
        }
        return publicKfmt;
    }
}
