/*
 * Wraps one activity's permission checks and requests for the camera and for writing external
 * storage. The request methods only start the system dialog. The answer arrives in that activity's
 * onRequestPermissionsResult with code 3 for the camera or 2 for storage, so callers tell the two
 * apart by these constants.
 */
package garrevik.photosuit.utilss;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and asks for the runtime permissions the photo screens need.
 */
public class MarshMallowPermission {
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 3;
    public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
    private final Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermissionForCamera() {
        return granted(Manifest.permission.CAMERA);
    }

    public boolean checkPermissionForExternalStorage() {
        return granted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestPermissionForCamera() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                CAMERA_PERMISSION_REQUEST_CODE);
    }

    public void requestPermissionForExternalStorage() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
    }

    /**
     * True only for PERMISSION_GRANTED; a permission that was denied or never asked both give
     * false.
     */
    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
