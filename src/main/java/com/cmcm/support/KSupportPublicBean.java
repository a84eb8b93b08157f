/*
 * Holds the public fields of a report as plain get/set properties. The constructor seeds them from
 * KSupportCommon where a Context is needed and from fixed defaults otherwise. Each setter
 * overwrites its field without checks, so callers may replace any default after construction.
 */
package com.cmcm.support;

import android.content.Context;

/**
 *
 * 公共字段
 *
 */
public class KSupportPublicBean {
    private String xaid;
    private String imei;
    private int mcc;
    private int mnc;
    private String cl;
    private int cn;
    private int cn2;
    private int prodid;
    private int ver;
    private String brand;
    private String model;
    private int root;
    /**
     * Kept as one string, starting empty; the bean does not parse it.
     */
    private String extMap;

    /**
     * Five values come from KSupportCommon, and four of them are read through the context; cl is
     * not. The rest start empty or zero, except prodid, which starts at 9999 until setProdid
     * replaces it.
     */
    public KSupportPublicBean(Context context) {
        xaid = KSupportCommon.getAndroidID(context);
        imei = "";
        mcc = KSupportCommon.getMCC(context);
        mnc = KSupportCommon.getMNC(context);
        cl = KSupportCommon.getCL();
        cn = 0;
        cn2 = 0;
        prodid = 9999;
        ver = KSupportCommon.getVersionNum(context);
        brand = "";
        model = "";
        root = 0;
        extMap = "";
    }

    public String getXaid() {
        return xaid;
    }

    public void setXaid(String xaid) {
        this.xaid = xaid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getMcc() {
        return mcc;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public String getCl() {
        return cl;
    }

    public void setCl(String cl) {
        this.cl = cl;
    }

    public int getCn() {
        return cn;
    }

    public void setCn(int cn) {
        this.cn = cn;
    }

    public int getCn2() {
        return cn2;
    }

    public void setCn2(int cn2) {
        this.cn2 = cn2;
    }

    public int getProdid() {
        return prodid;
    }

    public void setProdid(int prodid) {
        this.prodid = prodid;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getRoot() {
        return root;
    }

    public void setRoot(int root) {
        this.root = root;
    }

    public String getExtMap() {
        return extMap;
    }

    public void setExtMap(String extMap) {
        this.extMap = extMap;
    }
}
