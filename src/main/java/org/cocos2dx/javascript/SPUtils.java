/*
 * Reads and writes string values in one private shared-preferences file, fetched afresh from the
 * given context on each call.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void put(Context context, String key, String value) {
        // apply writes to disk in the background, but a get straight after still sees the value in
        // memory.
        preferences(context).edit().putString(key, value).apply();
    }
}
