package com.alterel.security.accessibilitysuper.rom.download;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the rules server says about the current ROM rules zip: {"version": 3, "url": "...", "md5": "..."}.
 */
public class RomDownloadInfo {
    private int version;
    private String url;
    private String md5;

    public void formatJSON(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        version = object.optInt("version");
        url = object.optString("url", null);
        md5 = object.optString("md5", null);
    }

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
