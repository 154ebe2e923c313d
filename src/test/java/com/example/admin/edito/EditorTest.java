/*
 * Robolectric tests that drive the editor from end to end. They cover the image picker's gallery
 * and camera paths, the editor home and its tool buttons, the blur, splash and frame tools, and
 * the traced-outline cut. Results are checked pixel by pixel in the bitmaps left in the shared
 * statics Glob.selected_image and Pick_photo.sourceBitmap. A fake content provider answers the
 * gallery's query with a file path. Small helpers build test bitmaps and send touch strokes mapped
 * through each view's image matrix, so touches land on known bitmap pixels.
 */
package com.example.admin.edito;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.example.admin.edito.blur.android.ImageViewTouchAndDraw;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vivek_hirpara.policephotosuit.AppTestSupport.idle;
import static vivek_hirpara.policephotosuit.AppTestSupport.near;
import static vivek_hirpara.policephotosuit.AppTestSupport.next;
import static vivek_hirpara.policephotosuit.AppTestSupport.solid;
import static vivek_hirpara.policephotosuit.AppTestSupport.writeImage;

/**
 * Native graphics mode makes Bitmap, Canvas, the JPEG codec and blurring do real pixel work, which
 * every colour assertion here depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /** Stands in for the system gallery: answers the picked image's file path. */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Static, so a test can set it before Robolectric creates the provider instance. Every
         * query returns this one path, whatever the URI asks for.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any query gets one row holding the path in MediaStore's DATA column, the column read
            // when a media URI is resolved to a file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        vivek_hirpara.policephotosuit.AppTestSupport.startProviders();
    }

    /** Left half red, right half blue. */
    static Bitmap halves(int width, int height) {
        Bitmap bitmap = solid(width, height, Color.RED);
        // Starting at width / 2 paints the right half blue. With an odd width the middle column
        // also goes blue: width 5 paints columns 2 to 4.
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        return bitmap;
    }

    @Test
    public void galleryPickIsSampledTurnedByExifAndOpensTheEditor() throws Exception {
        // A 4100 by 60 JPEG, wide enough that the picker has to sample it down; the left half is
        // red and the right half blue.
        File file = writeImage(new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.jpg"),
                halves(4100, 60), Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(file.getPath());
        // A 90-degree clockwise turn carries the left edge to the top, so after decoding, red must
        // lie above blue.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        GalleryProvider.path = file.getPath();
        Robolectric.setupContentProvider(GalleryProvider.class, "media");

        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        picker.findViewById(R.id.btnGallery).performClick();
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Bitmap selected = Glob.selected_image;
        // Sampled by 2 and then turned: 4100 by 60 halves to 2050 by 30, and the 90-degree turn
        // swaps that to 30 wide and 2050 high.
        assertEquals(30, selected.getWidth());
        assertEquals(2050, selected.getHeight());
        // Tolerance 40 allows for JPEG colour bleed. y = 100 lies in the red top and y = 1900 in
        // the blue bottom, both well away from the seam at 1025.
        assertTrue(near(Color.RED, selected.getPixel(15, 100), 40));
        assertTrue(near(Color.BLUE, selected.getPixel(15, 1900), 40));
        Pick_photo home = next(picker, Pick_photo.class);
        // assertSame requires the very same bitmap object the picker produced, both in the static
        // and in the home screen's ImageView.
        assertSame(selected, Pick_photo.sourceBitmap);
        assertSame(selected, ((BitmapDrawable) ((ImageView) home.findViewById(R.id.pick_image)).getDrawable()).getBitmap());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void cameraCaptureGoesThroughTheFileProviderToTheEditor() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Gives the picker a camera feature and an activity that resolves ACTION_IMAGE_CAPTURE, as
        // a device with a camera app would have.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(pm).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        picker.findViewById(R.id.btnCamera).performClick();
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must carry the FileProvider authority, the same one CameraPage uses.
        assertEquals("com.example.admin.editor.fileprovider", output.getAuthority());
        // Plays the camera's part: it writes a 200 by 100 JPEG to the picker's output file, then
        // reports RESULT_OK with no data intent.
        writeImage(ImagePickerActivity.file, halves(200, 100), Bitmap.CompressFormat.JPEG);
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        // Width 200 shows the small untagged photo was decoded as written, without sampling or
        // rotation.
        assertEquals(200, Glob.selected_image.getWidth());
        next(picker, Pick_photo.class);
        // A later picker does not open the editor on the old photo by itself.
        Robolectric.buildActivity(ImagePickerActivity.class).setup();
        assertEquals(0, editorsStarted(picker));
        // Recreated while the camera is open: the photo opens the editor once.
        ActivityController<ImagePickerActivity> controller = Robolectric.buildActivity(ImagePickerActivity.class).setup();
        controller.get().findViewById(R.id.btnCamera).performClick();
        capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // recreate() destroys and rebuilds the picker as a configuration change would. The
        // camera's result then reaches the new instance.
        picker = controller.recreate().get();
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(1, editorsStarted(picker));
    }

    /** Activities started since the last look that name a component: permission requests name none. */
    static int editorsStarted(Activity from) {
        int count = 0;
        // Drains the recorded started intents; each call to getNextStartedActivity removes one, so
        // a second count straight after returns 0.
        for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
            count += started.getComponent() == null ? 0 : 1;
        }
        return count;
    }

    @Test
    public void unknownRequestCodeToastsAndAnInterruptedPermissionRequestKeepsThePicker() {
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        // 99 matches none of the picker's request codes.
        picker.onActivityResult(99, Activity.RESULT_OK, null);
        assertEquals("REQUEST CODE NOT IDENTIFIED", ShadowToast.getTextOfLatestToast());
        // An empty permissions and grants array, the shape an interrupted request returns, must
        // leave the picker open.
        picker.onRequestPermissionsResult(10, new String[0], new int[0]);
        assertFalse(picker.isFinishing());
    }

    @Test
    public void editorHomeOpensEachToolAndShowsItsResult() {
        Glob.selected_image = solid(50, 50, Color.RED);
        org.robolectric.android.controller.ActivityController<Pick_photo> controller =
                Robolectric.buildActivity(Pick_photo.class).setup();
        Pick_photo home = controller.get();
        // buttons and tools are parallel arrays: button i must start tools[i]. Each
        // getNextStartedActivity call consumes the intent it reads, so every pass checks only its
        // own click.
        int[] buttons = {R.id.tool_blur, R.id.tool_splash, R.id.tool_frame, R.id.tool_sticker, R.id.tool_overlay};
        Class<?>[] tools = {BlurActivity.class, SplashActivity.class, FrameActivity.class, StickerActivity.class, Over.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(tools[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        Bitmap result = solid(50, 50, Color.GREEN);
        Pick_photo.sourceBitmap = result;
        // A tool leaves its output in Pick_photo.sourceBitmap. The home must show that output
        // after coming back to the front on the same instance, and again after being recreated.
        controller.pause().stop().restart().start().resume();
        assertSame(result, ((BitmapDrawable) ((ImageView) home.findViewById(R.id.pick_image)).getDrawable()).getBitmap());
        home = controller.recreate().get();
        assertSame(result, ((BitmapDrawable) ((ImageView) home.findViewById(R.id.pick_image)).getDrawable()).getBitmap());
    }

    /** Fine vertical stripes, black and white, 4 px each. */
    static Bitmap stripes(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                // (x / 4) % 2 alternates every 4 columns: x 0 to 3 are black, 4 to 7 white, and so
                // on. Columns 160 and 161 are black and 165 is white.
                bitmap.setPixel(x, y, (x / 4) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** Drags a finger across the view from (x0, y) to (x1, y). */
    static void stroke(View view, float x0, float x1, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y, 0));
        // Moves in 5 px steps from x0 + 5 up to x1. When x1 - x0 is not a multiple of 5, the final
        // ACTION_UP at x1 covers the remainder. All events share one down time, which ties them
        // into one gesture.
        for (float x = x0 + 5; x <= x1; x += 5) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, x1, y, 0));
    }

    /** Brushes a line through the middle of the tool's top image, then presses next. */
    static Bitmap brushAndSave(Class<? extends Activity> tool) {
        Activity activity = Robolectric.buildActivity(tool).setup().get();
        idle(100);
        View top = activity.findViewById(R.id.blur_image1);
        // Bitmap coordinates of a horizontal line at y = 160 from x 40 to 280. mapPoints turns
        // them into view coordinates, so the stroke lands on those bitmap pixels at any view
        // scale.
        float[] from = {40, 160};
        float[] to = {280, 160};
        ((ImageView) top).getImageMatrix().mapPoints(from);
        ((ImageView) top).getImageMatrix().mapPoints(to);
        stroke(top, from[0], to[0], from[1]);
        // Pressing next must finish the tool; the result is then read back from
        // Pick_photo.sourceBitmap.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        assertTrue(activity.isFinishing());
        return Pick_photo.sourceBitmap;
    }

    @Test
    public void blurToolBlursWhereBrushedOnly() {
        Pick_photo.sourceBitmap = stripes(320);
        Bitmap result = brushAndSave(BlurActivity.class);
        assertEquals(320, result.getWidth());
        // Blurring 4 px black and white stripes averages them to about mid grey, 128. y = 40 is
        // far from the stroke at y = 160, so the stripes there must stay exact, with tolerance 0.
        assertTrue(near(Color.rgb(128, 128, 128), result.getPixel(160, 160), 40));
        assertTrue(near(Color.BLACK, result.getPixel(161, 40), 0));
        assertTrue(near(Color.WHITE, result.getPixel(165, 40), 0));
    }

    /** Touches the view at each bitmap point, mapped through its image matrix: down, then moves. */
    static void trace(ImageView view, int[][] points) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float[] at = {points[i][0], points[i][1]};
            // Each bitmap point is mapped into view coordinates before dispatch. The first point
            // is ACTION_DOWN and the rest are moves; no ACTION_UP is sent.
            view.getImageMatrix().mapPoints(at);
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, at[0], at[1], 0));
        }
    }

    /** A square's outline, clockwise from its top-left corner back to it, then any extra points. */
    static int[][] square(int left, int size, int step, int[]... then) {
        // square(100, 100, 10) gives sides = 10. That makes 40 points walking the four edges, plus
        // the closing (100, 100), for 41 points, followed by any extra points.
        int sides = size / step;
        int[][] points = new int[4 * sides + 1 + then.length][];
        for (int i = 0; i < sides; i++) {
            points[i] = new int[]{left + i * step, left};
            points[sides + i] = new int[]{left + size, left + i * step};
            points[2 * sides + i] = new int[]{left + size - i * step, left + size};
            points[3 * sides + i] = new int[]{left, left + size - i * step};
        }
        // The closing point repeats the first one; any extra points are appended after it.
        points[4 * sides] = new int[]{left, left};
        System.arraycopy(then, 0, points, 4 * sides + 1, then.length);
        return points;
    }

    /** Pixels of the view, as drawn, that are near white. */
    static int whitePixels(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int count = 0;
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                // A pixel counts when its red channel is above 200; green and blue are not
                // checked.
                count += Color.red(shot.getPixel(x, y)) > 200 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void tracedOutlineCutsTheOverlayWhereDrawnOnTheImageAndResetStartsAnew() {
        // Shown 60 px down in the square view, so view and bitmap points differ.
        Pick_photo.sourceBitmap = solid(320, 200, Color.DKGRAY);
        BlurActivity blur = Robolectric.buildActivity(BlurActivity.class).setup().get();
        idle(100);
        ImageViewTouchAndDraw view = blur.findViewById(R.id.blur_image);
        // Filling the overlay green makes the cut readable: kept pixels are green and cut-away
        // pixels are transparent.
        ImageViewTouchAndDraw.getOverlayBitmap().eraseColor(Color.GREEN);
        trace(view, square(100, 100, 10));
        Bitmap cut = view.getcropedimage();
        // (150, 110) lies inside the traced square from 100 to 200, and (110, 95) lies 5 px above
        // its top edge.
        assertEquals(Color.GREEN, cut.getPixel(150, 110));
        assertEquals(Color.TRANSPARENT, cut.getPixel(110, 95));
        // The traced outline is drawn in white on the view, and resetView must clear every such
        // pixel.
        assertTrue(whitePixels(view) > 0);
        view.resetView();
        assertEquals(0, whitePixels(view));
        // Once the new outline closes on its own first point, later touches are not part of it.
        trace(view, square(20, 60, 5, new int[]{300, 20}, new int[]{300, 300}));
        cut = view.getcropedimage();
        // (50, 50) lies inside the square from 20 to 80. (250, 100) would fall inside a shape that
        // went on to (300, 20) and (300, 300), so transparency there shows those later points were
        // left out.
        assertEquals(Color.GREEN, cut.getPixel(50, 50));
        assertEquals(Color.TRANSPARENT, cut.getPixel(250, 100));
    }

    @Test
    public void colourSplashShowsColourWhereBrushedAndGreyElsewhere() {
        Pick_photo.sourceBitmap = solid(320, 320, Color.RED);
        Bitmap result = brushAndSave(SplashActivity.class);
        // Red must survive where brushed, within 10 per channel. Elsewhere the pixel must be grey,
        // with all channels within 3 of 54.
        assertTrue(near(Color.RED, result.getPixel(160, 160), 10));
        assertTrue(near(Color.rgb(54, 54, 54), result.getPixel(160, 40), 3));
    }

    @Test
    public void toolsCloseOnAnUnsupportedImage() {
        // A null source bitmap is the unsupported case. Each tool must show the toast and finish
        // during create() alone, before start or resume.
        Pick_photo.sourceBitmap = null;
        for (Class<? extends Activity> tool : new Class[]{BlurActivity.class, SplashActivity.class}) {
            Activity activity = Robolectric.buildActivity(tool).create().get();
            assertEquals("Image not supported", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void frameToolPutsTheChosenFrameOverThePhoto() {
        Pick_photo.sourceBitmap = solid(300, 300, Color.WHITE);
        FrameActivity frames = Robolectric.buildActivity(FrameActivity.class).setup().get();
        ViewGroup row = (ViewGroup) ((ViewGroup) frames.findViewById(R.id.horilist)).getChildAt(0);
        // The frame strip holds 15 choices; clicking child 2 picks the third.
        assertEquals(15, row.getChildCount());
        row.getChildAt(2).performClick();
        frames.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        Bitmap result = Pick_photo.sourceBitmap;
        // The centre keeps the white photo, while the pixel 10 px from the left edge is covered by
        // the frame in an opaque, non-white colour.
        assertEquals(Color.WHITE, result.getPixel(150, 150));
        assertNotEquals(Color.WHITE, result.getPixel(10, 150));
        assertEquals(255, Color.alpha(result.getPixel(10, 150)));
        assertTrue(frames.isFinishing());
    }

    @Test
    public void testScreenShowsItsButton() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals("Test", ((Button) test.findViewById(R.id.btn)).getText().toString());
    }
}
