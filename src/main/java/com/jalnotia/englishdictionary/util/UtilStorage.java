/*
 * Finds or creates a writable folder for app data, and copies bundled assets into a folder on
 * disk. getStorageDirByMinFreeSpace checks storage roots one after another against a free-space
 * floor, then creates the named subfolder under the chosen root. On Android Q and later it passes
 * the work to getCommonDocumentDirPath instead. copyFileOrDir walks an asset tree and calls
 * copyFile for each leaf, and copyFile skips any target that already exists.
 */
package com.jalnotia.englishdictionary.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UtilStorage {

    private final static String TAG = UtilStorage.class.getName();

    /**
     * Returns null when context or dirName is null, when no candidate has strictly more than
     * minSpace bytes free, or when the subfolder cannot be created. Candidates are checked in a
     * fixed order, so the last one that qualifies wins. For example, with a 5 MB floor, a
     * secondary card with 10 MB and a primary root with 20 MB, the primary root is used.
     */
    public static File getStorageDirByMinFreeSpace(Context context, String dirName, long minSpace, boolean isIncludeInternal) {

        if (context == null || dirName == null) {
            return null;
        }

        // On Q and later, minSpace and isIncludeInternal are ignored and only the app-specific
        // external files folder is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getCommonDocumentDirPath(context, dirName);
        }

        // Each later candidate with enough free space replaces the earlier one
        File trueExternalStorage = null;

        // getExternalFilesDirs only exists from KitKat, so older devices skip straight to the
        // other candidates.
        boolean isKitKatOrAfter = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        if (isKitKatOrAfter) {
            File[] dirs = context.getExternalFilesDirs("");
            if (dirs != null) {
                for (File file : dirs) {
                    if (file != null) {
                        long availableSpace = file.getFreeSpace();
                        if (availableSpace > minSpace) {
                            trueExternalStorage = file;
                        }
                    }
                }
            }
        }

        // These candidates are checked after the app-specific folders, so one that qualifies here
        // overrides them.
        File[] extDirs = ExternalStorage.getExternalFilesDirs();
        for (File file : extDirs) {
            if (file != null) {
                long availableSpace = file.getFreeSpace();
                if (availableSpace > minSpace) {
                    trueExternalStorage = file;
                }
            }
        }

        // The primary external storage root is checked last, so when it has enough space it is
        // always the pick.
        File sdcardPath = Environment.getExternalStorageDirectory();
        if (sdcardPath != null) {
            long availableSpace = sdcardPath.getFreeSpace();
            if (availableSpace > minSpace) {
                trueExternalStorage = sdcardPath;
            }
        }

        // Fall back to internal storage
        if (trueExternalStorage == null) {
            // The internal files folder is only considered when no external candidate passed, and
            // only when the caller allows it.
            if (isIncludeInternal) {
                File fileStorage = context.getFilesDir();
                if (fileStorage != null) {
                    long availableSpace = fileStorage.getFreeSpace();
                    if (availableSpace > minSpace) {
                        trueExternalStorage = fileStorage;
                    }
                }
            }
        }

        if (trueExternalStorage != null) {
            File returnDir = new File(trueExternalStorage, dirName);
            // An existing folder is reused as it is; only a failed mkdirs turns the result into
            // null.
            if (!returnDir.exists()) {
                boolean isMkdirOk = returnDir.mkdirs();
                if (!isMkdirOk) {
                    return null;
                }
            }
            return returnDir;
        }

        return null;
    }

    /**
     * AssetManager.list gives an empty array for a plain file, so an empty listing is treated as a
     * file to copy. Otherwise the folder is mirrored as des/source. For example, source "db"
     * holding "a.sqlite" creates des/db and then copies to des/db/a.sqlite. The IOException is
     * swallowed, so a failure leaves whatever was already copied.
     */
    public static void copyFileOrDir(AssetManager assetManager, Context ct, String source, String des) {
        if (ct == null || assetManager == null || source == null || des == null) {
            return;
        }

        String assets[] = null;
        try {
            assets = assetManager.list(source);
            if (assets.length == 0) {
                copyFile(assetManager, ct, source, des);
            } else {
                String fullPath = des + "/" + source;
                File dir = new File(fullPath);
                // mkdir creates only one level, and this works because the recursion creates each
                // parent folder before its children; des itself must already exist.
                if (!dir.exists())
                    dir.mkdir();
                for (int i = 0; i < assets.length; ++i) {
                    copyFileOrDir(assetManager, ct, source + "/" + assets[i], des);
                }
            }
        } catch (IOException ex) {
        }
    }

    /**
     * The target is destinationFolder + "/" + filename, so a filename with asset subfolders lands
     * in the matching subfolder. An existing target is never overwritten, whatever it holds.
     */
    public static void copyFile(AssetManager assetManager, Context ct, String filename, String destinationFolder) {
        if (ct == null || assetManager == null || filename == null || destinationFolder == null) {
            return;
        }

        String newFileName = destinationFolder + "/" + filename;
        InputStream in = null;
        OutputStream out = null;
        File fileOutput = new File(newFileName);
        if (fileOutput.exists()) {
            Log.d(TAG, filename + " EXIST");
            return;
        }
        try {
            in = assetManager.open(filename);
            out = new FileOutputStream(fileOutput);
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        // When either stream failed to open, the copy loop is skipped and only the cleanup below
        // runs.
        if (in != null && out != null) {
            byte[] buffer = new byte[8 * 1024];
            int read;
            // Copying stops at the first read or write failure, and the partial file is deleted
            // so a later call copies it again.
            try {
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                fileOutput.delete();
            } catch (Exception ex) {
                fileOutput.delete();
            }
        }
        try {
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the context is null, when the app-specific external folder is unavailable,
     * or when the subfolder cannot be created; an existing subfolder is returned as it is.
     */
    public static File getCommonDocumentDirPath(Context context, String folderName) {
        if (context == null) {
            return null;
        }

        if (context.getExternalFilesDir(null) == null) {
            return null;
        }

        File storageDir = new File(context.getExternalFilesDir(null) + "/" + folderName);
        if (!storageDir.exists()) {
            boolean isMkdirOk = storageDir.mkdirs();
            if (!isMkdirOk) {
                return null;
            }
        }
        return storageDir;
    }

}
