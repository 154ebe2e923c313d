package com.example.admin.edito.model;

import java.util.List;

/**
 * The content of overlayimg.json: {"records": [overlay, ...]}.
 */
public class Responce {
    List<Overlaymodel> records;

    public List<Overlaymodel> getRecords() {
        return records;
    }
}
