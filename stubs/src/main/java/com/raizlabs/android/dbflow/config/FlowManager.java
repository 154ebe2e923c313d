/*
 * Stand-in for the DBFlow ORM (not served): only the calls this app makes, done for real on
 * android.database.sqlite with bound parameters.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public class FlowManager {
    private static Context context;
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    /** Starts with no open database; each database opens when a model first needs it. */
    public static synchronized void init(Context appContext) {
        for (DatabaseDefinition definition : databases.values()) {
            definition.helper.close();
        }
        databases.clear();
        adapters.clear();
        context = appContext.getApplicationContext();
    }

    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = databases.get(databaseClass);
        if (definition == null) {
            Database database = databaseClass.getAnnotation(Database.class);
            definition = new DatabaseDefinition(new SQLiteOpenHelper(context, database.name() + ".db", null, database.version()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            });
            databases.put(databaseClass, definition);
        }
        return definition;
    }

    /** The adapter of a model class; its table is created in its database the first time. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(modelClass);
        if (adapter == null) {
            SQLiteDatabase db = getDatabase(modelClass.getAnnotation(Table.class).database()).getWritableDatabase();
            adapter = new ModelAdapter<>(modelClass, db);
            adapters.put(modelClass, adapter);
        }
        return adapter;
    }
}
