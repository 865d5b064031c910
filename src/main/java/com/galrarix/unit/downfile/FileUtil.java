package com.galrarix.unit.downfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers of the update download: writes the downloaded bytes and removes an older copy.
 */
public class FileUtil {

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles is null for a plain file or an unreadable folder; then only the file itself is
        // deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        // Children are deleted first because a folder only deletes once empty; a failed delete is
        // ignored.
        file.delete();
    }

    /**
     * Writes the bytes to the file, making its folder first; true when all were written.
     */
    public static boolean writeByteFile(byte[] data, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            // Any write error gives false, and the file may be left partly written.
            return false;
        }
    }
}
