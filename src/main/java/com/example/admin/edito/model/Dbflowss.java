package com.example.admin.edito.model;

import com.raizlabs.android.dbflow.annotation.Database;

/**
 * The editor's database; it holds the overlay table.
 */
@Database(name = Dbflowss.NAME, version = Dbflowss.VERSION)
public class Dbflowss {
    public static final String NAME = "Dbflowss";
    public static final int VERSION = 1;
}
