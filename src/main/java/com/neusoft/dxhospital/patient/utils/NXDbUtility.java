/*
 * Keeps a per-hospital notice flag in a one-table SQLite database. getUtility hands out one shared
 * instance bound to the application context. When that context object changes, it closes the old
 * helper and builds a new one. getHospital reads rows keyed by hospital id and saveHospital
 * upserts them; both turn SQLite errors into DbException.
 */
package com.neusoft.dxhospital.patient.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.exception.DbException;
import com.neusoft.dxhospital.patient.main.NioxApplication;
import com.neusoft.dxhospital.patient.main.models.NXHospital;

/**
 * The hospitals' local settings, kept in SQLite on the phone.
 */
public class NXDbUtility {
    private static final String TABLE_HOSPITAL = "hospital";
    private static NXDbUtility utility;

    private final Context context;
    /**
     * Opens the database lazily, on the first getReadableDatabase or getWritableDatabase call; at
     * version 1, onCreate makes the table.
     */
    private final SQLiteOpenHelper helper;

    private NXDbUtility(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, "nx_hospital.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // hospitalId is the primary key, so each hospital has at most one row; the replace
                // in saveHospital relies on this.
                db.execSQL("CREATE TABLE " + TABLE_HOSPITAL + " (hospitalId INTEGER PRIMARY KEY, toShowNotice INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized NXDbUtility getUtility() {
        Context app = NioxApplication.getInstance();
        // The identity check rebuilds the instance when the current application object differs
        // from the one it was made with.
        if (utility == null || utility.context != app) {
            if (utility != null) {
                // Closes the old helper's connection before its replacement opens its own.
                utility.helper.close();
            }
            utility = new NXDbUtility(app);
        }
        return utility;
    }

    /** The stored settings of the hospital, or null when none are stored. */
    public NXHospital getHospital(int hospitalId) throws DbException {
        try {
            Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT toShowNotice FROM " + TABLE_HOSPITAL
                    + " WHERE hospitalId = ?", new String[]{String.valueOf(hospitalId)});
            try {
                // When no row exists for the id, the method returns null, not an empty NXHospital.
                if (!cursor.moveToFirst()) {
                    return null;
                }
                NXHospital hospital = new NXHospital();
                hospital.setHospitalId(hospitalId);
                hospital.setToShowNotice(cursor.getInt(0));
                return hospital;
            } finally {
                cursor.close();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Stores the settings, replacing those kept for the same hospital. */
    public void saveHospital(NXHospital hospital) throws DbException {
        ContentValues values = new ContentValues();
        values.put("hospitalId", hospital.getHospitalId());
        values.put("toShowNotice", hospital.getToShowNotice());
        try {
            // CONFLICT_REPLACE removes the existing row with the same hospitalId and inserts the
            // new values. Saving twice therefore leaves one row holding the last values.
            helper.getWritableDatabase().insertWithOnConflict(TABLE_HOSPITAL, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }
}
