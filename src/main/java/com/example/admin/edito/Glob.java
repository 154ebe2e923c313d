/*
 * Holds one Bitmap in a static field reachable from any class in the app.
 */
package com.example.admin.edito;

import android.graphics.Bitmap;

public class Glob {
	public static Bitmap selected_image;
}
