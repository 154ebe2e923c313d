/*
 * Builds the FileDownloader listener for overlay image tasks, in which only the completed and
 * error events do any work. A completed task has its overlay row marked downloaded with the saved
 * file path, and the image id is then passed to the shared Download_Own_interface. A failed task
 * passes its image id to onErrorDownloaded. The static completedcategory lets category-level
 * results reach that same interface.
 */
package com.example.admin.edito.download;

import android.util.Log;

import com.example.admin.edito.model.Overlaymodel;
import com.example.admin.edito.model.Overlaymodel_Table;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class DownloadManagerOwn {
    public static String Tag = "DownloadManagerOwn";
    /**
     * Shared by every instance and by completedcategory; each constructor call replaces it, so the
     * most recently built instance's interface receives all events.
     */
    static Download_Own_interface mdownload_own_interface;


    public DownloadManagerOwn(Download_Own_interface own_interface) {
        mdownload_own_interface = own_interface;
    }

    public FileDownloadListener download_manage() {
        return new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {


            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);


            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {


            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);


            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // The update runs asynchronously, so the callback below may fire before the row
                // shows checkdownload 1 and the file path. Each task's tag must be its Integer
                // image id, or the casts here and in error throw.
                SQLite.update(Overlaymodel.class).set(Overlaymodel_Table.checkdownload.eq(1), Overlaymodel_Table.imagePath.eq(task.getTargetFilePath())).where(Overlaymodel_Table.imageId.is((Integer) task.getTag())).async().execute();
                Log.e(Tag, "completed: " + task.getTag() + " : " + task.getFilename() + " : " + task.getTargetFilePath() + " : " + task.getPath());
                mdownload_own_interface.ondownloaded_Imageid((Integer) task.getTag());
                task.isReusedOldFile();
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                mdownload_own_interface.onErrorDownloaded((Integer) task.getTag());
                Log.e(Tag, "error: " + task.getTag() + " : " + task.getFilename() + " : " + task.getTargetFilePath() + " : " + task.getPath());

            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
    }

    /**
     * Static so DownloadListner can report without holding an instance; a constructor must have
     * run first, or the field is still null.
     */
    public static void completedcategory(int catid, boolean completed) {
        mdownload_own_interface.downlodedCategory(catid, completed);
    }
}
