package com.veltezo.driver.utils;

import android.os.Environment;

import java.io.File;

/**
 * Tools for storage api.
 */
public class StorageUtil {

    private static final String storagePath = Environment.getExternalStorageDirectory().getPath() + "/tndriver";

    /**
     * get application sdcard storage path:{DIR_ROOT}
     * @return directory path or null if error.
     */
    public static String getStorageDir() {
        try {
            File storage = new File(storagePath);
            if (!storage.exists()) {
                if (storage.mkdir()) {
                    return storagePath;
                }
            } else {
                return storagePath;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

}
