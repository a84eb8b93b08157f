package com.alterel.security.accessibilitysuper.rom.download;

import android.content.Context;

import java.io.File;

public class RomConfigFileUtils {
    private static final String ROM_CONFIG_ZIP_NAME = "rom_config.zip";

    /**
     * Where the downloaded ROM rules zip is kept: the app's files folder.
     */
    public static File getDownloadFile(Context context) {
        return new File(context.getFilesDir(), ROM_CONFIG_ZIP_NAME);
    }
}
