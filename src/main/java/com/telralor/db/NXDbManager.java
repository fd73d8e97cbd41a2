/*
 * Stores per-user messages in the app's SQLite database niox.db. getInstance keeps one manager
 * tied to the application context. findAllMsgsByCategory reads one user's messages of one
 * category. saveMessage inserts or replaces a message and writes the row id back into the object,
 * and deleteMessage removes a row by that id. Read and delete let SQLite errors surface unwrapped;
 * save and delete wrap them in DbException.
 */
package com.telralor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.exception.DbException;
import com.neusoft.dxhospital.patient.main.NioxApplication;
import com.telralor.db.models.NXMessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database (SQLite): messages kept on the phone.
 */
public class NXDbManager {
    private static final String DB_NAME = "niox.db";
    private static final String TABLE_MESSAGE = "message";
    private static NXDbManager instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private NXDbManager(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Rows inserted without an id get a new one from SQLite through AUTOINCREMENT.
                // time is TEXT, so any ordering by it is string ordering.
                db.execSQL("CREATE TABLE " + TABLE_MESSAGE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT,"
                        + " category TEXT, title TEXT, content TEXT, time TEXT, isRead INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * synchronized, so two threads asking at once get the same instance.
     */
    public static synchronized NXDbManager getInstance() {
        Context app = NioxApplication.getInstance();
        // A new manager is made when none exists or when the application context is a different
        // object from the one the current manager holds.
        if (instance == null || instance.context != app) {
            instance = new NXDbManager(app);
        }
        return instance;
    }

    /** The user's messages of one category, newest first. */
    public List<NXMessageInfo> findAllMsgsByCategory(String category, String userId) {
        List<NXMessageInfo> messages = new ArrayList<NXMessageInfo>();
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT id, userId, category, title, content, time, isRead FROM "
                + TABLE_MESSAGE + " WHERE category = ? AND userId = ? ORDER BY time DESC, id DESC", new String[]{category, userId});
        try {
            while (cursor.moveToNext()) {
                // Columns are read by their position in the SELECT list above, so changing that
                // list means changing these indexes.
                NXMessageInfo message = new NXMessageInfo(cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5));
                message.setId(cursor.getLong(0));
                // isRead is stored as 0 or 1; any non-zero value reads as true.
                message.setIsRead(cursor.getInt(6) != 0);
                messages.add(message);
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    /** Inserts a new message (and gives it its id) or replaces the stored one. */
    public void saveMessage(NXMessageInfo message) throws DbException {
        ContentValues values = new ContentValues();
        // An id above 0 marks a stored message: the insert then collides on the primary key and
        // replaces that row. With 0, the column is left out and SQLite assigns a new id.
        if (message.getId() > 0) {
            values.put("id", message.getId());
        }
        values.put("userId", message.getUserId());
        values.put("category", message.getCategory());
        values.put("title", message.getTitle());
        values.put("content", message.getContent());
        values.put("time", message.getTime());
        values.put("isRead", message.isRead() ? 1 : 0);
        try {
            // insertWithOnConflict returns the new row id, or -1 on an error it does not throw,
            // and that value becomes the message's id.
            message.setId(helper.getWritableDatabase().insertWithOnConflict(TABLE_MESSAGE, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE));
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void deleteMessage(NXMessageInfo message) throws DbException {
        try {
            // Matches by id alone; a message never saved still has id 0 and matches no row.
            helper.getWritableDatabase().delete(TABLE_MESSAGE, "id = ?", new String[]{String.valueOf(message.getId())});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }
}
