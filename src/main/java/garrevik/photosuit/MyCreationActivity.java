/*
 * Shows the app's saved images in a two-column grid. On create it lists the app-named folder under
 * the public Pictures directory, keeps only regular files and gives them to CreationAdapter. When
 * the folder is missing or empty, it only shows a toast and leaves files null.
 */
package garrevik.photosuit;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import paradva.nikunj.nikads.view.handling.Banner;

import vivek_hirpara.policephotosuit.R;

public class MyCreationActivity extends AppCompatActivity {

    private RecyclerView recyler;
    List<File> files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        initView();
        RelativeLayout relativeLayout = findViewById(com.facebook.ads.R.id.ad_container);
        Banner.Admob(this, relativeLayout);
        // The path is Pictures/ followed by the app_name string, so changing that string changes
        // which folder is read.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString()+"/"+getString(paradva.nikunj.nikads.R.string.app_name));
        if (file.exists()) {
            File[] files1 = file.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read, and that
            // case gets the same toast as an empty folder.
            if (files1 == null || files1.length == 0) {
                Toast.makeText(this, "No data Found", Toast.LENGTH_SHORT).show();
            } else {
                files = new ArrayList<>();
                Log.e("files", "onCreate: " + files);
                for (int i = 0; i < files1.length; i++) {
                    // Subdirectories are skipped. A folder that holds only directories gives an
                    // empty grid and no toast.
                    if (files1[i].isFile())
                        files.add(files1[i]);
                }
                recyler.setLayoutManager(new GridLayoutManager(this, 2));
                CreationAdapter creationAdapter = new CreationAdapter(this, files);
                recyler.setAdapter(creationAdapter);
            }
        } else {
            Toast.makeText(this, "No data Found", Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        recyler = findViewById(paradva.nikunj.nikads.R.id.recyler);
    }
}
