/*
 * createFilterForType always returns a BlendFilter, chosen by type and blend bitmap alone. apply
 * reads the photo's pixels and those of the blend bitmap scaled to the photo's size. It mixes red,
 * green and blue separately, weights each result by the blend pixel's alpha, keeps the photo's own
 * alpha, and returns a new bitmap.
 */
package com.example.admin.edito.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Makes the blend filters: the given bitmap, scaled to the photo, is blended over the photo with
 * the overlay or the screen formula, per colour channel.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        BLEND_OVERLAY, BLEND_SCREEN
    }

    /**
     * context and progress are not used; the filter depends only on type and blend.
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type, int progress, Bitmap blend) {
        return new BlendFilter(type, blend);
    }

    static class BlendFilter extends GPUImageFilter {
        final FilterType type;
        final Bitmap blend;

        BlendFilter(FilterType type, Bitmap blend) {
            this.type = type;
            this.blend = blend;
        }

        @Override
        public Bitmap apply(Bitmap photo) {
            int w = photo.getWidth();
            int h = photo.getHeight();
            int[] base = new int[w * h];
            int[] top = new int[w * h];
            photo.getPixels(base, 0, w, 0, 0, w, h);
            Bitmap.createScaledBitmap(blend, w, h, true).getPixels(top, 0, w, 0, 0, w, h);
            for (int i = 0; i < base.length; i++) {
                int b = base[i];
                int t = top[i];
                // The blend pixel's alpha is the mixing weight: 0 keeps the photo's channel, 255
                // takes the blended value fully.
                int alpha = t >>> 24;
                int color = b & 0xff000000;
                for (int shift = 0; shift <= 16; shift += 8) {
                    int bc = (b >> shift) & 0xff;
                    int mixed = blend(bc, (t >> shift) & 0xff);
                    // Example: photo channel 100, blended 200, alpha 128: (200*128 + 100*127) /
                    // 255 = 38300 / 255 = 150.
                    color |= ((mixed * alpha + bc * (255 - alpha)) / 255) << shift;
                }
                base[i] = color;
            }
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            out.setPixels(base, 0, w, 0, 0, w, h);
            return out;
        }

        /** Overlay: multiply in the darks, screen in the lights; screen: 1 - (1 - b)(1 - t). */
        int blend(int b, int t) {
            if (type == FilterType.BLEND_SCREEN || b >= 128) {
                // Example: overlay with b = 200 and t = 100: bb = 145, result 255 - 110*155/255 =
                // 255 - 66 = 189. Screen with the same inputs gives 255 - 55*155/255 = 222.
                int bb = type == FilterType.BLEND_SCREEN ? b : 2 * b - 255;
                return 255 - (255 - bb) * (255 - t) / 255;
            }
            // Dark half of overlay: b = 100, t = 100 gives 20000 / 255 = 78.
            return 2 * b * t / 255;
        }
    }
}
