/* Stand-in for the pedometer library's FileUtil (com.tellatra.library.util). */
package com.tellatra.library.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Files the app writes: a text, a new empty file, a folder; a failure is logged, not thrown. */
public class FileUtil {

    public static boolean writeString(File file, String content) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            LogUtil.log("write " + file + ": " + e);
            return false;
        }
    }

    /** Creates the file, and its folder, when it is not there yet. */
    public static boolean createFile(File file) {
        try {
            prepareDir(file.getParentFile());
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            LogUtil.log("create " + file + ": " + e);
            return false;
        }
    }

    public static boolean prepareDir(File dir) {
        return dir == null || dir.isDirectory() || dir.mkdirs();
    }
}
