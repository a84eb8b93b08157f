package com.cmcm.support;

/**
 * The settings a host hands the support client (CommonSupportHelper fills them in).
 */
public class KSupportEnv {

    public interface Environment {
        String getFmtAssetFileName();

        String getCtrlAssetFileName();

        /** Relative to the app files dir, where the client copies the kfmt asset. */
        String getFmtDstFilePath();

        /** Relative to the app files dir, where the client copies the control asset. */
        String getCtrlDstFilePath();

        /** Relative to the app data dir; the library is loaded by name when it is not there. */
        String getNativeLibPathName();

        /** Cache files go to files/<name><priority>/. */
        String getCacheDirectoryName();

        String getPreferenceConfigName();

        int getMaxCacheCount();

        int getDeleteCacheNum();

        int getIntervalWifiNet();

        int getIntervalMobileNet();

        String getClientVersion();

        String getClientPrefix();
    }
}
