/*
 * Resolves the channel id. A value already persisted in local config wins; otherwise the first
 * line of the asset named "cn" is read, falling back to "100", and the result is written back to
 * config so later calls skip the asset. Two static caches, sLocalCN and mRealChannel, keep the
 * asset result in memory between calls.
 */
package com.cmcm.library.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.cmcm.library.host.HostHelper;
import com.cmcm.library.localconfig.LocalConfigManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ChannelInfo {
    private static final String CHANNEL_FILE_NAME = "cn";

    /**
     * Holds the asset-derived channel once read; it stays null if the read produced null, so the
     * asset is read again on the next uncached call.
     */
    public static String sLocalCN = null;

    private static final String CHANNEL_ID = "channel_id";
    private static final String DEFAULT_CHANNEL = "100";
    private static String mRealChannel = null;

    public static String getChannelIdString() {
        return getChannelIdString(HostHelper.getInstance().getAppContext());
    }

    /**
     * 返回渠道号
     *
     * @param context
     */
    public static String getChannelIdString(Context context) {
        String local = LocalConfigManager.getInstanse(context).getStringValue(CHANNEL_ID, "");
        if (TextUtils.isEmpty(local)) {
            if (sLocalCN == null) {
                sLocalCN = getRealChannelId(context);
            }
            local = sLocalCN;
            if (TextUtils.isEmpty(local)) {
                local = DEFAULT_CHANNEL;
            }
            // Persisting here means that, for example, with an empty asset the stored value
            // becomes "100" and the asset is not consulted again while config keeps that value.
            LocalConfigManager.getInstanse(context).setStringValue(CHANNEL_ID, local);
        }
        return local;
    }

    private static String getRealChannelId(Context context) {
        String channel = "";
        if (mRealChannel != null) {
            channel = mRealChannel;
        } else {
            // 渠道号位于assets
            channel = readAssetsFileLineString(CHANNEL_FILE_NAME, context);
            // A value equal to "100" is returned but not cached, so it is read from the asset
            // again on each call that reaches this branch.
            if (!DEFAULT_CHANNEL.equals(channel)) {
                mRealChannel = channel;
            }
        }
        return channel;
    }

    private static String readAssetsFileLineString(String fileName, Context context) {
        if (context == null) {
            return null;
        }
        AssetManager am = context.getAssets();
        InputStream is = null;
        InputStreamReader reader = null;
        BufferedReader br = null;
        String line = null;

        // A missing asset or a read failure surfaces as IOException and leaves line null;
        // otherwise only the trimmed first line is kept.
        try {
            is = am.open(fileName);
            // If it does get to this code block, the file exists.
            if (is != null) {

                reader = new InputStreamReader(is);
                br = new BufferedReader(reader);
                line = br.readLine();
                if (line != null) {
                    line = line.trim();
                }

            }
        } catch (IOException e) {
            System.err.println("Commons.readAssetsFileLineString :" + fileName + "error");

        } finally {
            // Closed from the outermost reader inward, then the raw asset stream.
            IOUtils.closeSilently(br);
            IOUtils.closeSilently(reader);
            IOUtils.closeSilently(is);
        }
        return line;
    }
}
