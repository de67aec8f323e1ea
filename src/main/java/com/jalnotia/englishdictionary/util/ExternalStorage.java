package com.jalnotia.englishdictionary.util;

import android.text.TextUtils;

import java.io.File;

public class ExternalStorage {

    /**
     * Secondary storage roots named by SECONDARY_STORAGE. The array is empty when none is set.
     */
    public static File[] getExternalFilesDirs() {
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (TextUtils.isEmpty(secondary)) {
            return new File[0];
        }
        String[] paths = secondary.split(File.pathSeparator);
        File[] dirs = new File[paths.length];
        for (int i = 0; i < paths.length; i++) {
            dirs[i] = new File(paths[i]);
        }
        return dirs;
    }
}
