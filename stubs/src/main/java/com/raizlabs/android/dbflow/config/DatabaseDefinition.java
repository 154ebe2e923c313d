/*
 * Stand-in for the DBFlow ORM (not served): only the calls this app makes, done for real on
 * android.database.sqlite with bound parameters.
 */
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

public class DatabaseDefinition {
    final SQLiteOpenHelper helper;

    DatabaseDefinition(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    /** Runs the transaction inside one SQLite transaction: all of it is stored, or none. */
    public void executeTransaction(ITransaction transaction) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            transaction.execute(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
