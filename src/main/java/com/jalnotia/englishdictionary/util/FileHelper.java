package com.jalnotia.englishdictionary.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileHelper {

    /**
     * True when the dictionary file <getPath><id>.db exists.
     */
    public static boolean isFile(Context context, String id) {
        return new File(Utils.getPath(context) + id + ".db").exists();
    }

    /**
     * Extracts every entry of the zip into destDir, creating it if needed. Returns false when the
     * zip cannot be read or a file cannot be written.
     */
    public static boolean unZip(String zipFilePath, String destDir) {
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFilePath)))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    int count;
                    while ((count = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
