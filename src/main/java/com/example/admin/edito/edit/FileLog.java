package com.example.admin.edito.edit;

import android.util.Log;

/**
 * Writes an error to the log.
 */
public class FileLog {
    public static void e(Throwable e) {
        Log.e("FileLog", "error", e);
    }
}
