package com.telralor.logic.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects the screens keep in memory between them, by key.
 */
public class NXCacheUtils {
    private static final Map<String, Object> CACHE = new HashMap<String, Object>();

    public static synchronized void remove(String key) {
        CACHE.remove(key);
    }
}
