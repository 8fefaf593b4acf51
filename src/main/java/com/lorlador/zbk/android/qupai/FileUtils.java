package com.lorlador.zbk.android.qupai;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * A new, timestamp-named .mp4 path in the app's own video directory, which is created if
     * needed.
     */
    public static String newOutgoingFilePath(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "video");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".mp4").getPath();
    }
}
