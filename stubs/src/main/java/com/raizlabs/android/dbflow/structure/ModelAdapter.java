/*
 * Stand-in for the DBFlow ORM (not served): only the calls this app makes, done for real on
 * android.database.sqlite with bound parameters.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps a model class onto its table: one column per field marked Column or PrimaryKey, named as
 * the field (text for strings, integer for int fields); the table is named as the class.
 */
public class ModelAdapter<T> {
    private final Class<T> modelClass;
    private final SQLiteDatabase db;
    private final List<Field> fields = new ArrayList<>();

    public ModelAdapter(Class<T> modelClass, SQLiteDatabase db) {
        this.modelClass = modelClass;
        this.db = db;
        StringBuilder columns = new StringBuilder();
        for (Field field : modelClass.getDeclaredFields()) {
            boolean key = field.isAnnotationPresent(PrimaryKey.class);
            if (!key && !field.isAnnotationPresent(Column.class)) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
            columns.append(columns.length() == 0 ? "" : ", ").append(field.getName())
                    .append(field.getType() == String.class ? " TEXT" : " INTEGER")
                    .append(key ? " PRIMARY KEY" : "");
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + getTableName() + " (" + columns + ")");
    }

    public String getTableName() {
        return modelClass.getSimpleName();
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public boolean save(T model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return db.insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /** A model per row, with the fields of the cursor's columns filled and the rest left unset. */
    public List<T> load(Cursor cursor) {
        List<T> models = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T model = modelClass.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    field.set(model, field.getType() == String.class ? cursor.getString(index) : cursor.getInt(index));
                }
                models.add(model);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return models;
    }
}
