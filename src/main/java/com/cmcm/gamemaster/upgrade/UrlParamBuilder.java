/*
 * Builds the query string for the version check: apkversion with spaces removed if present, then
 * the fixed pkg parameter, then channelid if present. Example: version "1 2" and channel "7" give
 * "?apkversion=12&pkg=…&channelid=7".
 */
package com.cmcm.gamemaster.upgrade;

import android.text.TextUtils;

import com.cmcm.library.util.ChannelInfo;
import com.cmcm.library.util.VersionUtils;

public class UrlParamBuilder {


    public static String getVersionApkNewUrlParam() {

        StringBuilder paramBuild = new StringBuilder();
        String apkversion = VersionUtils.getPackageVersionCodeString();
        if (!TextUtils.isEmpty(apkversion)) {
            paramBuild.append("?apkversion=");
            paramBuild.append(apkversion.replace(" ", ""));
        }


        // Starts with "?" when apkversion was omitted and with "&" otherwise.
        paramBuild.append(paramBuild.length() == 0 ? "?pkg=com.cmcm.gamemaster" : "&pkg=com.cmcm.gamemaster");
        String channelId = ChannelInfo.getChannelIdString();
        if (!TextUtils.isEmpty(channelId)) {
            paramBuild.append("&channelid=");
            paramBuild.append(channelId);
        }

        return paramBuild.toString() ;
    }

}
