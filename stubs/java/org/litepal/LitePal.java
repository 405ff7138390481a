package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for LitePal (org.litepal.guolindev:core), which is not served: the database that
 * {@link org.litepal.crud.LitePalSupport} models are saved to and read from, on Android's SQLite.
 * Tables are made from the model classes when first used.
 */
public final class LitePal {

    private static SQLiteOpenHelper helper;

    private LitePal() {
    }

    /** Opens (creating when missing) the app's database, litepal.db. */
    public static synchronized void initialize(Context context) {
        if (helper != null) return;
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) throw new IllegalStateException("LitePal.initialize() was not called");
        return helper.getWritableDatabase();
    }

    /** A query of the rows matching the condition; the first string is the clause, the rest its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }
}
