/*
 * Stand-in for the DBFlow ORM (not served): only the calls this app makes, done for real on
 * android.database.sqlite with bound parameters.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * UPDATE table SET ... WHERE ...; async() keeps the same statement, and execute() runs it at once
 * on the calling thread, so readers right after it see the change.
 */
public class Update<T> {
    private final Class<T> table;
    private final ContentValues values = new ContentValues();
    private Operator condition;

    Update(Class<T> table) {
        this.table = table;
    }

    public Update<T> set(Operator... operators) {
        for (Operator operator : operators) {
            if (operator.value instanceof Number) {
                values.put(operator.column, ((Number) operator.value).longValue());
            } else {
                values.put(operator.column, operator.value == null ? null : operator.value.toString());
            }
        }
        return this;
    }

    public Update<T> where(Operator condition) {
        this.condition = condition;
        return this;
    }

    public Update<T> async() {
        return this;
    }

    public void execute() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        adapter.getDatabase().update(adapter.getTableName(), values,
                condition == null ? null : condition.sql(),
                condition == null ? null : new String[]{condition.arg()});
    }
}
