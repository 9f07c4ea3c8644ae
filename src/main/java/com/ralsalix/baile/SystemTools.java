/*
 * Reads only the configuration locale's language code, so regional variants such as zh-TW also
 * count.
 */
package com.ralsalix.baile;

import android.content.Context;

public class SystemTools {
    /**
     * True when the context's locale language is Chinese.
     */
    public static boolean isZh(Context context) {
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }
}
