package com.cmcm.support.base;

import com.cmcm.library.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class KFile {

    public static byte[] readBuffer(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /**
     * Returns false when the file can't be written.
     */
    public static boolean writeBuffer(File file, byte[] data) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.closeSilently(out);
        }
    }
}
