/*
 * Keeps saved accounts in one SQLite table keyed by user name. update saves a session as an upsert
 * stamped with the current time, and getAllSessions reads every row by that time, latest first.
 * Both are synchronized on the single helper.
 */
package com.drarefen.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.drarefen.sdk.entry.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts logged in on this device (SQLite), one row per account name, newest first; the
 * first one is auto-loaded at init.
 */
public class UserDataBase extends SQLiteOpenHelper {
    private static final String TABLE = "session";
    private static UserDataBase instance;

    private UserDataBase(Context context) {
        super(context, "bqi_sdk_user.db", null, 1);
    }

    public static synchronized UserDataBase getInstance(Context context) {
        if (instance == null) {
            // Built from the application context, so no activity is kept.
            instance = new UserDataBase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key allows one row per name; user_id holds Session.sessionId.
        db.execSQL("CREATE TABLE " + TABLE + " (user_name TEXT PRIMARY KEY, password TEXT, mobile TEXT, user_id TEXT, time INTEGER)");
    }

    /**
     * The helper's version is fixed at 1, so this is not called.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized Session[] getAllSessions() {
        List<Session> sessions = new ArrayList<Session>();
        // Columns are read by index, so this order must match the getString calls below.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"user_name", "password", "mobile", "user_id"},
                null, null, null, null, "time DESC");
        try {
            while (cursor.moveToNext()) {
                Session session = new Session();
                session.userName = cursor.getString(0);
                session.password = cursor.getString(1);
                session.mobile = cursor.getString(2);
                session.sessionId = cursor.getString(3);
                sessions.add(session);
            }
        } finally {
            cursor.close();
        }
        // An empty table gives an empty array, not null.
        return sessions.toArray(new Session[0]);
    }

    /**
     * Saves the account under its name (insert or update) as the newest one; the fields the
     * session leaves null keep their stored values. A session without a name has no row.
     */
    public synchronized void update(Session session) {
        if (session == null || TextUtils.isEmpty(session.userName)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("user_name", session.userName);
        if (session.password != null) {
            values.put("password", session.password);
        }
        if (session.mobile != null) {
            values.put("mobile", session.mobile);
        }
        if (session.sessionId != null) {
            values.put("user_id", session.sessionId);
        }
        // The time is refreshed on every save, which moves the account to the top of
        // getAllSessions.
        values.put("time", System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        // Update first, and insert when no row matched. Because null fields are left out, an
        // update keeps stored values while an insert leaves them NULL. For example, saving name
        // "a" with no password over an existing row keeps its password.
        if (db.update(TABLE, values, "user_name = ?", new String[]{session.userName}) == 0) {
            db.insert(TABLE, null, values);
        }
    }
}
