/*
 * Stand-in for the DBFlow ORM (not served): only the calls this app makes, done for real on
 * android.database.sqlite with bound parameters.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.List;

public class From<T> {
    private final Class<T> table;
    private final String select;
    private Operator condition;

    From(Class<T> table, String select) {
        this.table = table;
        this.select = select;
    }

    public From<T> where(Operator condition) {
        this.condition = condition;
        return this;
    }

    public List<T> queryList() {
        return query("");
    }

    /** The first row, or null when none matches. */
    public T querySingle() {
        List<T> rows = query(" LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<T> query(String limit) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        String sql = select + " FROM " + adapter.getTableName()
                + (condition == null ? "" : " WHERE " + condition.sql()) + limit;
        String[] args = condition == null ? null : new String[]{condition.arg()};
        return adapter.load(adapter.getDatabase().rawQuery(sql, args));
    }
}
