/*
 * Stand-in for the DBFlow ORM (not served): only the calls this app makes, done for real on
 * android.database.sqlite with bound parameters.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {
    /** Inserts the row, or replaces the one with the same primary key. */
    @SuppressWarnings("unchecked")
    public boolean save() {
        return ((ModelAdapter<Object>) (ModelAdapter<?>) FlowManager.getModelAdapter(getClass())).save(this);
    }
}
