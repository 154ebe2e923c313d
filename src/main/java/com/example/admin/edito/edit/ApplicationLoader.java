/*
 * Sets up application-wide state: a static context and main-thread handler, and the FileDownloader
 * library with 15-second timeouts and no proxy. On the first run, init copies overlayimg.zip from
 * the assets into the cache directory, extracts overlayimg.json from it, and parses it with Gson.
 * The overlay records are then bulk-saved into the DBFlow database. The first-run preference stays
 * true until that load succeeds, so a failed load is tried again on the next start. The
 * constructor must run before init and getFilesDirFixed, which read the static context it sets.
 */
package com.example.admin.edito.edit;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.Log;

import com.example.admin.edito.ImagePickerActivity;
import com.example.admin.edito.model.Dbflowss;
import com.example.admin.edito.model.Overlaymodel;
import com.example.admin.edito.model.Responce;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Proxy;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * this class will initialize all the necessry component related to application.
 */
public class ApplicationLoader {
    private static final String TAG = "FileDownloadApplication";


    //Important for application runtime.

    public static volatile Context applicationContext = null;
    public static volatile Handler applicationHandler = null;
    /**
     * Instance context used for preferences, assets and the cache directory.
     */
    Context context;

    public ApplicationLoader(Context context) {
        this.context = context;
        // Published statically so static helpers such as getFilesDirFixed can reach a context.
        ApplicationLoader.applicationContext = context;
    }


    /**
     * Initialze all the library for application.
     *
     * @param mainApplication The main applicaion of thhis module.
     */
    public void init(Application mainApplication) {

        new ForegroundDetector(mainApplication);

        // Handler for runnning task on main looper Thread
        applicationHandler = new Handler(ApplicationLoader.applicationContext.getMainLooper());

        // FileDownloader uses a plain URL connection with custom timeouts and no proxy
        FileDownloader.setupOnApplicationOnCreate(mainApplication)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000)
                        .proxy(Proxy.NO_PROXY) // set proxy
                ))
                .commit();


        SharedPreferences preferences = context.getSharedPreferences(
                "PREFERENCE", Context.MODE_PRIVATE);

        // A missing key counts as a first run.
        Boolean isFirstRun =  preferences.getBoolean("isFirstRun", true);

        if (isFirstRun){
            // load the bundled overlay data into the database; a failed load is tried again next start
            isFirstRun = !getOffliendata();

        }

        // Saved on every start: a successful load stores false, a failed one keeps true, and a
        // later start stores false again unchanged.
        preferences.edit().putBoolean("isFirstRun", isFirstRun).commit();




    }

    private boolean getOffliendata(){

        // Null when the asset could not be copied; extraction is then skipped, but reading the
        // JSON below is still attempted.
        String path = copyFile("overlayimg.zip");
        if (path!=null){
            try {
                ZipFile zipFile = new ZipFile(new File(path));
                if(zipFile.isEncrypted()) {
                    zipFile.setPassword(decodeXor(""));
                }
                // Only the JSON entry is extracted, into the cache directory where the next step
                // reads it.
                zipFile.extractFile("overlayimg.json",context.getCacheDir().getAbsolutePath());

                Log.e("this", "successfull:"+"    "+path);
            } catch (ZipException e) {
                Log.e("this", "exception"+e);

                e.printStackTrace();
            }
        }
        // Any failure in reading, parsing or saving lands in the catch and returns false, which
        // keeps the first-run flag set.
        try {
            String sampephotosoffline = ImagePickerActivity.getStringFromFile(context.getCacheDir().getAbsolutePath()+"/"+"overlayimg.json");
            Log.e("",sampephotosoffline+":");
            Gson gson = new Gson();
            Responce responce = gson.fromJson(sampephotosoffline,Responce.class);
            FlowManager.getDatabase(Dbflowss.class)
                    .executeTransaction(FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(Overlaymodel.class))
                            .addAll(responce.getRecords())
                            .build());
            // The save has already run by now, so an empty record list makes get(0) throw and
            // returns false even though the transaction executed.
            Log.e("responce", responce.getRecords().get(0).getCatName()+":");
            return true;
        } catch (Exception e) {
            Log.e("Exception", e+":");

            e.printStackTrace();
        }
        return false;
    }

    /**
     * Retries getFilesDir() a few times; if it keeps returning null,
     * falls back to the "files" folder inside the application's data directory.
     */
    public static File getFilesDirFixed() {
        for (int a = 0; a < 10; a++) {
            // Tried up to 10 times before the data-directory fallback.
            File path = applicationContext.getFilesDir();
            if (path != null) {
                return path;
            }
        }
        try {
            ApplicationInfo info = applicationContext.getApplicationInfo();
            File path = new File(info.dataDir, "files");
            path.mkdirs();
            return path;
        } catch (Exception e) {
            FileLog.e(e);
        }

        return new File("/data/data/org.telegram.messenger/files");
    }


    // Copy an asset file into the cache directory
    private String copyFile(String fileName) {
        AssetManager assetManager = this.context.getAssets();
        InputStream in = null;
        OutputStream out = null;

        try {


            in = assetManager.open(fileName);


            // The copy keeps the asset's name inside the cache directory.
            File outFile = new File(this.context.getCacheDir().getAbsolutePath() + "/" + fileName);

            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int read;
            // Streams in 1024-byte chunks until read returns -1 at the end of the asset.
            while ((read = in.read(buffer)) != -1) {


                out.write(buffer, 0, read);
            }


            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;


            return outFile.getPath();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
        // Null signals that the copy failed.
        return null;
    }

    private static String decodeXor(String b) {
        char[] secretKey = new char[0];
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < b.length(); i++) {
            sb.append((char) (b.charAt(i) ^ secretKey[i % secretKey.length]));
        }

        return sb.toString();
    }
}
