package com.example.admin.edito.model;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One overlay image of a category, as overlayimg.json lists it; checkdownload turns 1 and
 * imagePath names the file once the image has been downloaded.
 */
@Table(database = Dbflowss.class)
public class Overlaymodel extends BaseModel {
    @Column
    int catid;
    @Column
    String catName;
    @PrimaryKey
    int imageId;
    @Column
    String imageUrl;
    @Column
    String imagePath;
    @Column
    int checkdownload;

    public int getCatid() {
        return catid;
    }

    public String getCatName() {
        return catName;
    }

    public int getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getCheckdownload() {
        return checkdownload;
    }
}
