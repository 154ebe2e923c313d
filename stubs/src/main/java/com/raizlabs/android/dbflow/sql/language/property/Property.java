/*
 * Stand-in for the DBFlow ORM (not served): only the calls this app makes, done for real on
 * android.database.sqlite with bound parameters.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

/** A column of a model's table. */
public class Property<T> {
    private final String name;

    public Property(Class<?> table, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Operator eq(T value) {
        return new Operator(name, value);
    }

    public Operator is(T value) {
        return eq(value);
    }
}
