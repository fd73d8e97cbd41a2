/*
 * Reads and writes the signed-in session, the chosen hospital and patient, and a few user settings
 * in one private SharedPreferences file. Every public method goes through get or put with a fixed
 * key, and all values are strings. Getters without a default return "" for a missing key, except
 * getHospId, which falls back to DEFAULT_HOSP_ID. Writes use apply, so they reach disk in the
 * background while later reads in the process already see them.
 */
package com.telralor.db.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Session and user settings kept in SharedPreferences, all as strings.
 */
public class NXThriftPrefUtils {
    private static final String PREF_NAME = "nx_thrift_pref";
    /** The app serves this one hospital. */
    private static final String DEFAULT_HOSP_ID = "90000";

    private static SharedPreferences prefs(Context context) {
        // Going through the application context gives the same file whatever context the caller
        // passes, and MODE_PRIVATE keeps it to this app.
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    private static void put(Context context, String key, String value) {
        // apply writes asynchronously and reports no failure, but a read right after it already
        // sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getToken(Context context) {
        return get(context, "token", "");
    }

    /**
     * Lets a caller tell a missing token from a stored one by passing its own default; a token
     * stored as "" is still returned as "".
     */
    public static String getToken(Context context, String def) {
        return get(context, "token", def);
    }

    public static void putToken(Context context, String token) {
        put(context, "token", token);
    }

    public static String getUserId(Context context) {
        return get(context, "userId", "");
    }

    public static void putUserId(Context context, String userId) {
        put(context, "userId", userId);
    }

    public static String getPhoneNo(Context context) {
        return get(context, "phoneNo", "");
    }

    public static void putPhoneNo(Context context, String phoneNo) {
        put(context, "phoneNo", phoneNo);
    }

    public static void putRongYunToken(Context context, String token) {
        put(context, "rongYunToken", token);
    }

    public static String getHospId(Context context) {
        // Without a stored choice this returns the fixed default rather than an empty string.
        return get(context, "hospId", DEFAULT_HOSP_ID);
    }

    public static String getHospId(Context context, String def) {
        return get(context, "hospId", def);
    }

    public static void putHospId(Context context, String hospId) {
        put(context, "hospId", hospId);
    }

    public static String getPatientId(Context context) {
        return get(context, "patientId", "");
    }

    public static String getPatientId(Context context, String def) {
        return get(context, "patientId", def);
    }

    public static void putPatientId(Context context, String patientId) {
        put(context, "patientId", patientId);
    }

    public static String getPatientName(Context context) {
        return get(context, "patientName", "");
    }

    public static void putPatientName(Context context, String patientName) {
        put(context, "patientName", patientName);
    }

    public static String getOwnerPatientId(Context context) {
        return get(context, "ownerPatientId", "");
    }

    /** The account holder's own patient, from sign-in. */
    public static void putOwnerPatientId(Context context, String patientId) {
        put(context, "ownerPatientId", patientId);
    }

    public static String getAdCode(Context context) {
        return get(context, "adCode", "");
    }

    public static String getLocation(Context context, String def) {
        return get(context, "location", def);
    }

    /** Doctor search history, comma separated. */
    public static String getDocSearch(Context context) {
        return get(context, "docSearch", "");
    }

    /** Moves the name to the end of the history, where the reader takes the newest from. */
    public static void putDocSearch(Context context, String name) {
        // Splits the stored history back into a list. Example: history "a,b,c" with name "b"
        // becomes [a, c, b] and is saved as "a,c,b".
        List<String> names = new ArrayList<>(Arrays.asList(getDocSearch(context).split(",")));
        // Removes the empty entry that split yields for an empty history.
        names.remove("");
        // Together with the add below, this keeps a name once, at the newest end.
        names.remove(name);
        names.add(name);
        put(context, "docSearch", String.join(",", names));
    }

    public static String getMerchantNo(Context context) {
        return get(context, "merchantNo", "");
    }

    public static void putMerchantNo(Context context, String merchantNo) {
        put(context, "merchantNo", merchantNo);
    }
}
