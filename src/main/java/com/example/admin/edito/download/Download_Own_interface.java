/*
 * Receives download events: one image finished, one image failed, and a whole category finished or
 * failed as given by completed.
 */
package com.example.admin.edito.download;

public interface Download_Own_interface {
    public void ondownloaded_Imageid(int imageid);
    public void onErrorDownloaded(int imageid);
    public void downlodedCategory(int catid, boolean completed);
}
