/*
 * Caches Typeface objects loaded from app assets by path, so each font file is read once per
 * process. The whole lookup runs under the cache lock, so two threads asking for the same path
 * cannot both load it.
 */
package com.mb.mbgames.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class TypefaceLoader {
    private static final String TAG = "TypefaceLoader";
    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface get(Context c, String assetPath) {
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(c.getAssets(),
                            assetPath);
                    cache.put(assetPath, t);
                } catch (Exception e) {
                    Log.e(TAG, "Could not get typeface '" + assetPath
                            + "' because " + e.getMessage());
                    // A failed load is logged and returns null without being cached, so the next
                    // call with that path tries again.
                    return null;
                }
            }
            return cache.get(assetPath);
        }
    }
}
