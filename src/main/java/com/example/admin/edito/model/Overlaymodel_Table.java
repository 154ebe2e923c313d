package com.example.admin.edito.model;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Written by hand in place of the class DBFlow's annotation processor generates: one property per
 * column of Overlaymodel.
 */
public final class Overlaymodel_Table {
    public static final Property<Integer> catid = new Property<>(Overlaymodel.class, "catid");
    public static final Property<String> catName = new Property<>(Overlaymodel.class, "catName");
    public static final Property<Integer> imageId = new Property<>(Overlaymodel.class, "imageId");
    public static final Property<String> imageUrl = new Property<>(Overlaymodel.class, "imageUrl");
    public static final Property<String> imagePath = new Property<>(Overlaymodel.class, "imagePath");
    public static final Property<Integer> checkdownload = new Property<>(Overlaymodel.class, "checkdownload");
}
