package vivek_hirpara.policephotosuit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.admin.edito.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import garrevik.photosuit.Splash_screen;
import garrevik.photosuit.StartActivity;

/**
 * Starts the app under Robolectric the way Android starts it: the application, its providers, then
 * each launcher activity; the main looper runs and a PNG of each screen goes to target/screens.
 * Run by README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void startLaunchers() throws Exception {
        AppTestSupport.startProviders();
        screen(Splash_screen.class, "splash");
        screen(StartActivity.class, "start");
        screen(ImagePickerActivity.class, "editor");
    }

    private void screen(Class<? extends Activity> launcher, String name) throws Exception {
        Activity activity = Robolectric.buildActivity(launcher).setup().get();
        AppTestSupport.idle(500);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Started " + launcher.getSimpleName() + ": " + out.getAbsolutePath());
    }
}
