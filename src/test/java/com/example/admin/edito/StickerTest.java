/*
 * Drives the sticker screen under Robolectric with native graphics. Each test seeds
 * Pick_photo.sourceBitmap with a white 200×200 bitmap, builds StickerActivity and taps one entry
 * of its category strip through openCategory. The first test picks a sticker, drags and pinches it
 * on the StickerView, checks the matrix kept in its bank, then applies it and reads pixels from
 * the resulting bitmap. The second test checks how back presses behave while the item grid is
 * showing.
 */
package com.example.admin.edito;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.admin.edito.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vivek_hirpara.policephotosuit.AppTestSupport.idle;
import static vivek_hirpara.policephotosuit.AppTestSupport.solid;
import static vivek_hirpara.policephotosuit.AppTestSupport.twoFingers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    /**
     * Seeds the source bitmap before setup() runs the activity's lifecycle, then clicks one entry
     * of the category strip. Checking for 11 children keeps index inside 0..10, so a click never
     * lands on a missing view. idle(100) lets work posted by the click run before the caller looks
     * at the grid.
     */
    private StickerActivity openCategory(int index) {
        Pick_photo.sourceBitmap = solid(200, 200, Color.WHITE);
        StickerActivity activity = Robolectric.buildActivity(StickerActivity.class).setup().get();
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.horilist)).getChildAt(0);
        assertEquals(11, strip.getChildCount());
        strip.getChildAt(index).performClick();
        idle(100);
        return activity;
    }

    @Test
    public void placedStickerIsSavedWhereItWasMoved() throws Exception {
        // Index 10 is the last of the 11 categories; its grid is expected to hold 20 items, and
        // picking the first one hides R.id.layout.
        StickerActivity activity = openCategory(10);
        GridView grid = activity.findViewById(R.id.item_grid_pager);
        assertEquals(20, grid.getAdapter().getCount());
        grid.getChildAt(0).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layout).getVisibility());

        StickerView stickers = activity.findViewById(R.id.stickerView);
        ImageView photo = activity.findViewById(R.id.img);
        // Target is given in photo-bitmap coordinates (40, 50) and mapped through the ImageView's
        // image matrix into view coordinates, so the drag ends over that photo pixel.
        float[] target = {40, 50};
        photo.getImageMatrix().mapPoints(target);
        long down = SystemClock.uptimeMillis();
        // The one-finger drag starts at the centre of the sticker view, where the newly picked
        // sticker is grabbed, and ends on the mapped target.
        float cx = stickers.getWidth() / 2f, cy = stickers.getHeight() / 2f;
        stickers.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, cx, cy, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, target[0], target[1], 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, target[0], target[1], 0));
        // A pinch whose first finger lifts first; the drag goes on from the other finger.
        Matrix placed = new Matrix(stickers.getBank().values().iterator().next().matrix);
        stickers.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_DOWN, target[0], target[1], 0));
        // OR-ing 1 << 8 puts pointer index 1 into the action's pointer-index bits, so the second
        // finger goes down 40 px to the right; the plain POINTER_UP below has index 0, so the
        // first finger lifts.
        stickers.dispatchTouchEvent(twoFingers(down + 40, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), target[0], target[0] + 40, target[1]));
        stickers.dispatchTouchEvent(twoFingers(down + 50, MotionEvent.ACTION_POINTER_UP, target[0], target[0] + 40, target[1]));
        stickers.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_MOVE, target[0] + 42, target[1], 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(down, down + 70, MotionEvent.ACTION_UP, target[0] + 42, target[1], 0));
        // Expected move is 2 px: the remaining finger goes from target[0] + 40 to target[0] + 42.
        // A 42 px jump would mean the drag was measured from the lifted finger instead.
        placed.postTranslate(2, 0);
        assertEquals(placed, stickers.getBank().values().iterator().next().matrix);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_next));
        idle(100);
        // The sticker's centre was dragged onto the target, so after applying, the photo pixel
        // under the target should equal the asset's centre pixel.
        Bitmap sticker = BitmapFactory.decodeStream(activity.getAssets().open("sticker/wish/wish1.png"));
        int color = sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2);
        Matrix toPhoto = new Matrix();
        // Inverting the image matrix maps the view-space target back into bitmap coordinates,
        // which gives about (40, 50) again.
        photo.getImageMatrix().invert(toPhoto);
        float[] centre = {target[0], target[1]};
        toPhoto.mapPoints(centre);
        // The applied result is read back from the same static field the test seeded.
        Bitmap result = Pick_photo.sourceBitmap;
        assertEquals(color, result.getPixel((int) centre[0], (int) centre[1]));
        // (150, 150) lies away from the placed sticker and stays white; the bank is emptied and
        // the activity finishes once stickers are applied.
        assertEquals(Color.WHITE, result.getPixel(150, 150));
        assertTrue(stickers.getBank().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFirstClosesTheOpenGrid() {
        // Category 0 opens its grid with R.id.layout visible. The first back hides the grid
        // without finishing, and only the second back finishes the activity.
        StickerActivity activity = openCategory(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout).getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.layout).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
