package com.cmcm.library.infoc;

import android.content.Context;
import android.os.Build;

import com.cmcm.library.util.ChannelInfo;
import com.cmcm.library.util.DeviceUtils;
import com.cmcm.support.KSupportCommon;

/**
 * The public row sent ahead of every report, as "key=value" pairs of the fields that the kfmt
 * file's cm_public line lists.
 */
public class PublicDataUtil {

    public static String getPublicData(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("uuid=").append(DeviceUtils.getUUID(context))
                .append("&ver=").append(KSupportCommon.getVersionNum(context))
                .append("&mcc=").append(KSupportCommon.getMCC(context))
                .append("&mnc=").append(KSupportCommon.getMNC(context))
                .append("&cl=").append(KSupportCommon.getCL())
                .append("&cn=").append(ChannelInfo.getChannelIdString(context))
                .append("&prodid=").append(CommonSupportHelper.getApplicationId())
                .append("&xaid=").append(DeviceUtils.getAndroidID(context))
                .append("&uptime=").append(System.currentTimeMillis() / 1000)
                .append("&capi=").append(Build.VERSION.SDK_INT)
                .append("&brand2=").append(Build.BRAND)
                .append("&model2=").append(Build.MODEL)
                .append("&rom_ver=").append(DeviceUtils.getOSVersionString())
                .append("&plugin_vers=").append(CommonSupportHelper.getPluginFixedVersion());
        return sb.toString();
    }
}
