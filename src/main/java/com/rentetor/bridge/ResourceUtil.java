/*
 * Looks up resource ids at run time by name and type in the app's own package, through
 * Resources.getIdentifier; a name with no matching resource gives 0.
 */
package com.rentetor.bridge;

import android.content.Context;

/**
 * Resource ids by name, for code that does not use R.
 */
public class ResourceUtil {
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
