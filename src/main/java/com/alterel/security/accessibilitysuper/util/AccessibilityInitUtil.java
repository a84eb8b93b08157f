package com.alterel.security.accessibilitysuper.util;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.security.accessibilitysuper.common.ApplicationContextInstance;
import com.alterel.security.accessibilitysuper.rom.download.RomConfigDownloadUtils;
import com.alterel.security.accessibilitysuper.rom.download.RomDownloadInfo;

public class AccessibilityInitUtil {

    public static void initSdk(Context context) {
        ApplicationContextInstance.getInstance().initContext(context);
    }

    /**
     * Fetches the rules info, then the zip it names. Blocks on the network: call it off the UI
     * thread, after initSdk.
     */
    public static boolean downloadRomConfig() {
        Context context = ApplicationContextInstance.getInstance().getContext();
        RomDownloadInfo info = RomConfigDownloadUtils.getDownloadMsgJSON(context);
        if (TextUtils.isEmpty(info.getUrl())) {
            return false;
        }
        return RomConfigDownloadUtils.downloadZip(context, info.getUrl(), info.getMd5(), info.getVersion());
    }
}
