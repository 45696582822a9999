/*
 * Opens the favorite-stops SQLite database and, on first creation, builds its single table with
 * one TEXT ID primary key per favorite stop.
 */
package com.sellatro.servidor.favoritas;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ParadasFavoritasDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "Paradas_Favoritas";

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "paradasFavoritas.db";

    public ParadasFavoritasDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        // Because ID is the primary key, inserting an id that is already stored cannot add a
        // second row for it.
        String SQL_CREATE_ENTRIES =
                "CREATE TABLE " + TABLE_NAME + " (" +
                        "ID TEXT PRIMARY KEY)";

        db.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * These empty bodies mean a version change leaves the existing table and its rows as they are.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
