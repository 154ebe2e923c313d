/*
 * Walks the app's screens under Robolectric with native graphics: splash and start screens, the
 * gallery and camera entries on MainPage, the crop-choice dialog and its UCrop round trip, the
 * suit editor called gallery, the share screen, the saved-creations list and the preview. Screens
 * are chained the way Android would chain them: started intents are replayed with
 * AppTestSupport.next, and results are delivered through activity shadows. Data also passes
 * through static fields such as MainPage.image_foreground, MainPage.MainActivity,
 * gallery.bmOverlay and gallery.save_uri. setUp clears FileProvider's root cache and registers the
 * Picasso provider before each test.
 */
package garrevik.photosuit;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import paradva.nikunj.nikads.view.ui.NativeAdListActivity;
import vivek_hirpara.policephotosuit.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vivek_hirpara.policephotosuit.AppTestSupport.idle;
import static vivek_hirpara.policephotosuit.AppTestSupport.near;
import static vivek_hirpara.policephotosuit.AppTestSupport.next;
import static vivek_hirpara.policephotosuit.AppTestSupport.solid;
import static vivek_hirpara.policephotosuit.AppTestSupport.twoFingers;
import static vivek_hirpara.policephotosuit.AppTestSupport.writeImage;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuitAppTest {
    /**
     * The Robolectric application, used for permission grants, the cache folder, the package
     * manager shadow and activity-resolution checks.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Has to run before any screen builds a FileProvider URI or loads an image through
        // Picasso, because each test gets fresh folders.
        vivek_hirpara.policephotosuit.AppTestSupport.startProviders();
    }

    /**
     * Grants are made on the application shadow, so permission checks from any activity built
     * afterwards see them.
     */
    private void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    private MainPage mainPage() {
        return Robolectric.buildActivity(MainPage.class).setup().get();
    }

    /**
     * Writes a solid 300×400 PNG into the cache folder and returns the file, for tests that need a
     * real image on disk.
     */
    private File photoFile(String name, int color) throws Exception {
        return writeImage(new File(app.getCacheDir(), name), solid(300, 400, color), Bitmap.CompressFormat.PNG);
    }

    @Test
    public void splashOpensMainPageWhenTheTitleAnimationEnds() {
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        // 3.5 s of main-looper time lets the splash title animation and its delayed work run
        // before MainPage is expected to start.
        idle(3500);
        next(splash, MainPage.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startScreenButtons() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.share).performClick();
        Intent share = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is expected to end with the store details path for this app's package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=vivek_hirpara.policephotosuit"));
        start.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=vivek_hirpara.policephotosuit",
                shadowOf(start).getNextStartedActivity().getDataString());
        // No store app: a toast, and the start screen stays.
        shadowOf(app).checkActivities(true);
        start.findViewById(R.id.rate).performClick();
        assertEquals("Sorry, Google Play is required to rate this app", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);
        start.findViewById(R.id.more).performClick();
        next(start, NativeAdListActivity.class);
        start.findViewById(R.id.start).performClick();
        next(start, MainPage.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void galleryPickIsResizedAndGoesToCropChoice() throws Exception {
        // All three permissions are granted, so the gallery button opens a chooser instead of
        // asking for permissions.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainPage page = mainPage();
        page.findViewById(R.id.btngallery).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri picked = Uri.fromFile(writeImage(new File(app.getCacheDir(), "picked.png"), solid(200, 200, Color.RED), Bitmap.CompressFormat.PNG));
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        // A 200×200 pick is expected to come out as an 800×800 foreground, so the picked image is
        // resized to 800 on each side.
        assertEquals(800, MainPage.image_foreground.getWidth());
        assertEquals(800, MainPage.image_foreground.getHeight());
        CropChooseActivity choose = next(page, CropChooseActivity.class);
        // The crop-choice screen gets the picked URI as a string under "path".
        assertEquals(picked.toString(), choose.getIntent().getStringExtra("path"));
    }

    @Test
    public void galleryAndCameraAskForMissingPermissions() {
        MainPage page = mainPage();
        page.findViewById(R.id.btngallery).performClick();
        // With nothing granted, the gallery asks first for write storage and the camera asks for
        // CAMERA. Once CAMERA is granted, the camera goes on to ask for write storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        page.findViewById(R.id.btncam).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        grant(Manifest.permission.CAMERA);
        page.findViewById(R.id.btncam).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records each permission request as a started REQUEST_PERMISSIONS intent.
        // Every started intent having that action shows that neither the chooser nor CameraPage
        // opened without the permissions.
        for (Intent started; (started = shadowOf(page).getNextStartedActivity()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.getAction());
        }
    }

    @Test
    public void cameraPhotoGoesToCropChoice() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainPage page = mainPage();
        page.findViewById(R.id.btncam).performClick();
        CameraPage camera = next(page, CameraPage.class);
        // CameraPage asks for the capture through startActivityForResult, passing an EXTRA_OUTPUT
        // content URI under the FileProvider authority.
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.example.admin.editor.fileprovider", output.getAuthority());
        // The test writes a 400×300 JPEG to camera.photo itself, standing in for the camera app,
        // and then delivers RESULT_OK with no data, since the image is read from the output file.
        writeImage(camera.photo, solid(400, 300, Color.BLUE), Bitmap.CompressFormat.JPEG);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(800, MainPage.image_foreground.getWidth());
        assertEquals(Uri.fromFile(camera.photo).toString(), next(camera, CropChooseActivity.class).getIntent().getStringExtra("path"));
        assertTrue(camera.isFinishing());
    }

    /**
     * Builds the crop-choice screen, which is expected to show a dialog, clicks the option with id
     * choice, and reads the UCrop request from MainPage.MainActivity. A MainPage has to be built
     * before calling this.
     */
    private Intent chooseCrop(int choice, Uri picked) {
        Robolectric.buildActivity(CropChooseActivity.class, new Intent().putExtra("path", picked.toString())).setup();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        idle(100);
        return shadowOf(MainPage.MainActivity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void cropChoiceStartsUCropAndItsResultOpensTheSuitEditor() throws Exception {
        MainPage page = mainPage();
        Uri picked = Uri.fromFile(photoFile("crop.png", Color.GREEN));
        Intent crop = chooseCrop(R.id.crop_square, picked);
        // UCrop gets the picked URI as its input.
        assertEquals(picked, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri cropped = Uri.fromFile(photoFile("PoliceSuit.png", Color.GREEN));
        // UCrop reports its output file through EXTRA_OUTPUT_URI; MainPage passes that URI to
        // gallery as "vkm" and finishes.
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        assertEquals(cropped.toString(), next(page, gallery.class).getIntent().getStringExtra("vkm"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void uCropErrorResultToasts() throws Exception {
        MainPage page = mainPage();
        Intent crop = chooseCrop(R.id.crop_square, Uri.fromFile(photoFile("crop.png", Color.GREEN)));
        // An error result carries the Throwable under EXTRA_ERROR, and the toast shows its
        // message. The page must stay open and start something other than gallery.
        shadowOf(page).receiveResult(crop, UCrop.RESULT_ERROR,
                new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("Crop failed")));
        assertEquals("Crop failed", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(page).getNextStartedActivity();
        assertTrue(!started.getComponent().getClassName().equals(gallery.class.getName()));
        assertTrue(!page.isFinishing());
    }

    @Test
    public void uCropCancelKeepsMainPageOpen() throws Exception {
        MainPage page = mainPage();
        Intent crop = chooseCrop(R.id.crop_square, Uri.fromFile(photoFile("crop.png", Color.GREEN)));
        shadowOf(page).receiveResult(crop, Activity.RESULT_CANCELED, null);
        // On cancel, none of the started intents may target gallery, and the page keeps running.
        for (Intent started; (started = shadowOf(page).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(app, gallery.class), started.getComponent());
        }
        assertTrue(!page.isFinishing());
    }

    @Test
    public void freeHandChoiceOpensTheSuitEditorAndClosesTheChoice() throws Exception {
        MainPage page = mainPage();
        Uri picked = Uri.fromFile(photoFile("free.png", Color.GREEN));
        CropChooseActivity choose = Robolectric.buildActivity(CropChooseActivity.class,
                new Intent().putExtra("path", picked.toString())).setup().get();
        // Free-hand skips UCrop. The choice screen finishes, and the gallery start is recorded on
        // MainPage, so next() reads it from page rather than from choose.
        ShadowDialog.getLatestDialog().findViewById(R.id.crop_free).performClick();
        idle(100);
        assertTrue(choose.isFinishing());
        assertEquals(picked.toString(), next(page, gallery.class).getIntent().getStringExtra("vkm"));
    }

    @Test
    public void suitEditorSavesPhotoUnderSuitAndOpensShare() throws Exception {
        Uri photo = Uri.fromFile(photoFile("photo.png", Color.RED));
        gallery editor = Robolectric.buildActivity(gallery.class, new Intent().putExtra("vkm", photo.toString())).setup().get();
        idle(100);
        View photoView = editor.findViewById(R.id.gallery_photo);
        long down = SystemClock.uptimeMillis();
        // A one-finger drag from x = 200 to x = 100 moves the photo 100 px left before the pinch.
        photoView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 100, 0));
        photoView.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        photoView.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 100, 100, 0));
        float before = valueOf((ImageView) photoView, Matrix.MSCALE_X);
        // Pinch: the first finger goes down at x = 110, then both pointers are at 135 and 185, a
        // spread of 50. The move to 110 and 210 gives a spread of 100, so the X scale should
        // double.
        photoView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 110, 200, 0));
        photoView.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 135, 185, 200));
        photoView.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_MOVE, 110, 210, 200));
        photoView.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_UP, 110, 210, 200));
        assertEquals(2 * before, valueOf((ImageView) photoView, Matrix.MSCALE_X), 0.01f);
        // POINTER_UP with index 0 lifts the finger at 110. The one at 210 then moves to 222, so
        // the offset should grow by exactly 12 px, with the drag going on from the remaining
        // finger.
        float left = valueOf((ImageView) photoView, Matrix.MTRANS_X);
        photoView.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_MOVE, 222, 200, 0));
        photoView.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 222, 200, 0));
        assertEquals(left + 12, valueOf((ImageView) photoView, Matrix.MTRANS_X), 0.01f);
        // Saving composes gallery.bmOverlay. The red photo shows at the centre a quarter of the
        // way down and white near the right edge, and the bottom rows are expected to carry the
        // fixed colour 0xFF1A237E.
        editor.findViewById(R.id.gallery_save).performClick();
        Bitmap saved = gallery.bmOverlay;
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 4));
        assertEquals(Color.WHITE, saved.getPixel(saved.getWidth() - 20, saved.getHeight() / 4));
        assertEquals(0xFF1A237E, saved.getPixel(saved.getWidth() / 2, saved.getHeight() - 2));
        // The saved file goes into the "Police Photo Suit" folder under the public Pictures
        // directory. Decoding it gives the same pixel at the same coordinates, so it holds the
        // composed bitmap at its own size.
        File file = new File(gallery.save_uri);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Police Photo Suit"),
                file.getParentFile());
        assertEquals(Color.RED, BitmapFactory.decodeFile(gallery.save_uri).getPixel(saved.getWidth() / 2, saved.getHeight() / 4));
        next(editor, ShareActivity1.class);
        assertTrue(editor.isFinishing());
    }

    /**
     * Returns one of the nine entries of the view's image matrix: MSCALE_X for zoom and MTRANS_X
     * for horizontal offset.
     */
    private static float valueOf(ImageView view, int index) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[index];
    }

    @Test
    public void shareScreenSharesOrToastsWhenTheAppIsMissing() throws Exception {
        // The share screen reads the image path from gallery.save_uri, so the test sets it
        // directly to a red PNG.
        gallery.save_uri = photoFile("saved.png", Color.RED).getPath();
        mainPage();
        ShareActivity1 share = Robolectric.buildActivity(ShareActivity1.class).setup().get();
        // 600 ms lets the image load into ivshareimage and the screen's dialog appear.
        idle(600);
        assertNotNull(((ImageView) share.findViewById(R.id.ivshareimage)).getDrawable());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // With the target package missing, each app-specific share button shows its own toast
        // instead of starting anything.
        share.findViewById(R.id.sharewhatsapp).performClick();
        assertEquals("Kindly install whatsapp first", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.share_facebook).performClick();
        assertEquals("Sorry You have No Application Installed", ShadowToast.getTextOfLatestToast());
        // Installing a PackageInfo with that package name through the package manager shadow makes
        // the same button start an intent aimed at that package. It carries a file URI of save_uri
        // as EXTRA_STREAM.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        share.findViewById(R.id.sharewhatsapp).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.fromFile(new File(gallery.save_uri)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // This button starts a chooser, and the actual share intent with the same stream sits
        // inside it under EXTRA_INTENT.
        share.findViewById(R.id.share_pinterest).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent generic = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(gallery.save_uri)), generic.getParcelableExtra(Intent.EXTRA_STREAM));
        share.findViewById(R.id.tvhome).performClick();
        next(share, MainPage.class);
        assertTrue(share.isFinishing());
    }

    @Test
    public void myCreationsListsSavedFilesOrToastsWhenEmpty() throws Exception {
        // A first launch, with no saved folder content, shows the "No data Found" toast.
        Robolectric.buildActivity(MyCreationActivity.class).setup();
        assertEquals("No data Found", ShadowToast.getTextOfLatestToast());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Police Photo Suit");
        File first = writeImage(new File(folder, "a.png"), solid(40, 40, Color.RED), Bitmap.CompressFormat.PNG);
        writeImage(new File(folder, "b.png"), solid(40, 40, Color.BLUE), Bitmap.CompressFormat.PNG);
        // Two images plus a subfolder are set up; an item count of 2 shows that only files are
        // listed, not directories. The toast is reset so assertNull proves the second launch shows
        // none.
        new File(folder, "sub").mkdirs();
        ShadowToast.reset();
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        idle(100);
        assertNull(ShadowToast.getTextOfLatestToast());
        RecyclerView grid = creations.findViewById(R.id.recyler);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        grid.getChildAt(0).performClick();
        String path = shadowOf(creations).getNextStartedActivity().getStringExtra("path");
        // File order in the listing is not fixed, so the first cell's "path" may name either
        // image.
        assertTrue(path.equals(first.getPath()) || path.equals(new File(folder, "b.png").getPath()));
    }

    @Test
    public void previewShowsABlurredCopyBehindTheImage() throws Exception {
        // Vertical stripes 5 px wide alternate black and white. A blur spanning several stripes
        // averages to mid grey, about rgb(128, 128, 128), and 20 per channel is allowed around it.
        Bitmap stripes = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                stripes.setPixel(x, y, (x / 5) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        File file = writeImage(new File(app.getCacheDir(), "stripes.png"), stripes, Bitmap.CompressFormat.PNG);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                new Intent().putExtra("path", file.getPath())).setup().get();
        Bitmap blurred = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.blur)).getDrawable()).getBitmap();
        assertTrue(near(Color.rgb(128, 128, 128), blurred.getPixel(50, 50), 20));
        preview.findViewById(R.id.share).performClick();
        Intent sent = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void mainPageRateAndShareAreBound() {
        MainPage page = mainPage();
        page.findViewById(R.id.rate).performClick();
        // MainPage's rate and share buttons mirror the start screen: a market URI, then a chooser
        // around a text intent with the subject "Police Photo Suit".
        assertEquals("market://details?id=vivek_hirpara.policephotosuit", shadowOf(page).getNextStartedActivity().getDataString());
        page.findViewById(R.id.share).performClick();
        Intent text = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Police Photo Suit", text.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("id=vivek_hirpara.policephotosuit"));
    }

    @Test
    public void backOnMainPageAsksBeforeExit() {
        MainPage page = mainPage();
        page.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button only dismisses the exit dialog. A second back press shows it again,
        // and the positive button finishes the page.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(!dialog.isShowing());
        assertTrue(!page.isFinishing());
        page.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(page.isFinishing());
    }
}
