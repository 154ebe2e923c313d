/*
 * Stand-in for the DBFlow ORM (not served): only the calls this app makes, done for real on
 * android.database.sqlite with bound parameters.
 */
package com.raizlabs.android.dbflow.sql.language;

/** "column = value", with the value bound as a parameter. */
public class Operator {
    final String column;
    final Object value;

    public Operator(String column, Object value) {
        this.column = column;
        this.value = value;
    }

    String sql() {
        return column + " = ?";
    }

    String arg() {
        return String.valueOf(value);
    }
}
