/*
 * Stand-in for the Alibaba OpenIM SDK file helper (com.alibaba.tcms.track.FileUtils); not the real library.
 */
package com.alibaba.tcms.track;

import java.io.File;

public class FileUtils {
    /** Deletes a file, or a directory with everything in it; null is ignored. */
    public static void deleteFile(File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
