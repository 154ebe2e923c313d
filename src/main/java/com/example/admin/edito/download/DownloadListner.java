/*
 * Tracks which overlay categories are downloading and which of their image ids are still
 * outstanding, using the overlay table to map each image to its category. adddownload_category
 * queues a category and snapshots its image ids. Each downloaded_id strikes one id off and, once
 * the list is empty, reports the category as finished through DownloadManagerOwn.completedcategory
 * and dequeues it. errored_downloaded_id instead empties the list and reports the category as
 * failed.
 */
package com.example.admin.edito.download;

import android.util.Log;

import com.example.admin.edito.model.Overlaymodel;
import com.example.admin.edito.model.Overlaymodel_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadListner {
    int restitem = 2;
    /**
     * Queued category ids; adding a category twice stores it twice, and the remove(Integer) calls
     * below drop only one occurrence, so is_in_que stays true.
     */
    ArrayList<Integer> downloadingcatid = new ArrayList<>();
    HashMap<Integer, List<Integer>> catid_vise_imageid_list = new HashMap<>();

    public DownloadListner() {

    }

    public boolean is_in_que(int catid) {
        return downloadingcatid.contains(catid);
    }

    public void adddownload_category(int catid) {
        downloadingcatid.add(catid);
        // Replaces any earlier id list for this category with a fresh database snapshot.
        catid_vise_imageid_list.put(catid, getArraylistfromcategorynumber(catid));
    }

    public void downloaded_id(int imageid) {

       Overlaymodel overlaymodel =   SQLite.select(Overlaymodel_Table.catid).
                from(Overlaymodel.class).where(Overlaymodel_Table.imageId.eq(imageid)).
                querySingle();
        List<Integer> images = catid_vise_imageid_list.get(overlaymodel.getCatid());
        // A download started from an earlier overlay screen is not this screen's to report.
        if (images == null) return;
        Log.e("download_catid", overlaymodel.getCatid()+":");
        // Boxed so List.remove matches by value rather than by index: removing id 10 from [10, 11]
        // leaves [11].
        images.remove(new Integer(imageid));
        Log.e("**", images.toString()+":");
        // The queue check stops an emptied list from reporting again: after an error the list is
        // empty and the category is dequeued, so later successes of its other images report
        // nothing.
        if (images.size() == 0 && downloadingcatid.contains(overlaymodel.getCatid())) {
            DownloadManagerOwn.completedcategory(overlaymodel.getCatid(), true);
            downloadingcatid.remove(new Integer(overlaymodel.getCatid()));
        }
        catid_vise_imageid_list.put(overlaymodel.getCatid(), images);
    }

    public void errored_downloaded_id(int imageid) {
        Overlaymodel overlaymodel =   SQLite.select(Overlaymodel_Table.catid).
                from(Overlaymodel.class).where(Overlaymodel_Table.imageId.eq(imageid)).
                querySingle();
        List<Integer> images = catid_vise_imageid_list.get(overlaymodel.getCatid());
        if (images == null) return;
        Log.e("error_catid", overlaymodel.getCatid()+":");

        // Emptying the list, rather than removing the map entry, keeps later calls for this
        // category past the null check so they reach the queue test instead.
        images.clear();
        Log.e("**", images.toString()+":");
        if (downloadingcatid.contains(overlaymodel.getCatid()))
            DownloadManagerOwn.completedcategory(overlaymodel.getCatid(), false);
        downloadingcatid.remove(new Integer(overlaymodel.getCatid()));
        catid_vise_imageid_list.put(overlaymodel.getCatid(), images);
    }

    private List<Integer> getArraylistfromcategorynumber(int number) {
        // Only the imageId column is selected; a category with no rows gives an empty list.
        List<Overlaymodel> overlaymodels = SQLite.select(Overlaymodel_Table.imageId).
                from(Overlaymodel.class).where(Overlaymodel_Table.catid.eq(number)).
                queryList();
        List<Integer> lists = new ArrayList<>();
        for (Overlaymodel model:overlaymodels
             ) {
            lists.add(model.getImageId());
        }
        return lists;
    }
}
