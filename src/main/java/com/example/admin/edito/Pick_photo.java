package com.example.admin.edito;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

/**
 * The editor's home: shows the photo being edited and opens each tool. The tools read the photo
 * from sourceBitmap and leave their result there, so it is shown again when a tool closes.
 */
public class Pick_photo extends AppCompatActivity {
    public static Bitmap sourceBitmap;
    ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_photo);
        if (savedInstanceState == null) {
            sourceBitmap = Glob.selected_image;
        }
        image = findViewById(R.id.pick_image);
        opens(R.id.tool_blur, BlurActivity.class);
        opens(R.id.tool_splash, SplashActivity.class);
        opens(R.id.tool_frame, FrameActivity.class);
        opens(R.id.tool_sticker, StickerActivity.class);
        opens(R.id.tool_overlay, Over.class);
    }

    private void opens(int buttonId, final Class<?> tool) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Pick_photo.this, tool));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        image.setImageBitmap(sourceBitmap);
    }
}
