/*
 * Keeps the stickers in a LinkedHashMap under increasing ids, so iteration follows insertion
 * order. onDraw paints in that order, and the hit test on ACTION_DOWN walks it backwards, so the
 * topmost sticker under the finger is picked. Later moves change only that sticker's matrix.
 * lastX, lastY and lastSpan carry positions between events, so each move applies only the change
 * since the previous one.
 */
package com.example.admin.edito.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The layer over the photo that holds the stickers, drawn in the order they were added. One
 * finger drags the touched sticker; two fingers scale it about their midpoint.
 */
public class StickerView extends View {
    private final LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<>();
    /**
     * Ids only grow, and clear does not reset them; they serve only to keep the order.
     */
    private int nextId;
    private StickerItem touched;
    private float lastX, lastY, lastSpan;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the sticker at the centre of the view, on top of the others. */
    public void addBitImage(Bitmap bitmap) {
        StickerItem item = new StickerItem(bitmap);
        // Centres the sticker using the view's current size. Before layout that size is 0, so the
        // sticker's centre lands on the view's top-left corner.
        item.matrix.postTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        bank.put(nextId++, item);
        invalidate();
    }

    public LinkedHashMap<Integer, StickerItem> getBank() {
        return bank;
    }

    public void clear() {
        bank.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : bank.values()) {
            canvas.drawBitmap(item.bitmap, item.matrix, item.alphaPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on every new gesture. A touch on empty space returns false here, so the
                // rest of that gesture is not delivered to this view.
                touched = null;
                List<StickerItem> items = new ArrayList<>(bank.values());
                // Last-added stickers are drawn on top, so they are tested first.
                for (int i = items.size() - 1; i >= 0 && touched == null; i--) {
                    if (items.get(i).contains(x, y)) {
                        touched = items.get(i);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The span when the second finger lands is the baseline, so the first two-finger
                // move scales relative to it.
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touched == null) {
                    return false;
                }
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // Example: span 150 then 180 gives 1.2, a 20% enlargement this step.
                    float scale = span / lastSpan;
                    // Scales about the midpoint of the first two pointers.
                    touched.matrix.postScale(scale, scale, (x + event.getX(1)) / 2f, (y + event.getY(1)) / 2f);
                    lastSpan = span;
                } else {
                    touched.matrix.postTranslate(x - lastX, y - lastY);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // A drag goes on from a finger that is still down.
                int still = event.getActionIndex() == 0 ? 1 : 0;
                x = event.getX(still);
                y = event.getY(still);
                break;
            default:
                break;
        }
        // Saved after every event, including a lifted finger (where x, y are the remaining
        // finger's), so the next drag delta does not jump.
        lastX = x;
        lastY = y;
        // The gesture is claimed only while a sticker was hit.
        return touched != null;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
