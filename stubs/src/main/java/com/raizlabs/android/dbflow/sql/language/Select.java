/*
 * Stand-in for the DBFlow ORM (not served): only the calls this app makes, done for real on
 * android.database.sqlite with bound parameters.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The column part of a query; no properties select every column. */
public class Select {
    private final Property<?>[] properties;
    private boolean distinct;

    Select(Property<?>[] properties) {
        this.properties = properties;
    }

    public Select distinct() {
        distinct = true;
        return this;
    }

    public <T> From<T> from(Class<T> table) {
        StringBuilder columns = new StringBuilder(distinct ? "SELECT DISTINCT " : "SELECT ");
        for (int i = 0; i < properties.length; i++) {
            columns.append(i == 0 ? "" : ", ").append(properties[i].getName());
        }
        return new From<>(table, columns.append(properties.length == 0 ? "*" : "").toString());
    }
}
