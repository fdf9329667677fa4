// Stand-in for cn.wandersnail commons-android (not served): permission requester for any Activity; the host forwards
// onRequestPermissionsResult and onActivityResult to it. Written from the app's calls.
package cn.wandersnail.commons.helper;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import java.util.List;

public class PermissionsRequester extends BasePermissionsRequester {
    private static final int PERMISSION_REQUEST_CODE = 0x5A01;
    private static final int SETTINGS_REQUEST_CODE = 0x5A02;

    public PermissionsRequester(Activity activity) {
        super(activity);
    }

    @Override
    protected void requestRuntimePermissions(List<String> permissions) {
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    @Override
    protected void startSettingsForResult(Intent intent) {
        activity.startActivityForResult(intent, SETTINGS_REQUEST_CODE);
    }

    /** Forward from Activity.onActivityResult (return from a special-permission settings screen). */
    public void onActivityResult(int requestCode) {
        if (requestCode == SETTINGS_REQUEST_CODE) {
            onSettingsReturned();
        }
    }

    /** Forward from Activity.onRequestPermissionsResult. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            onRuntimeResult();
        }
    }
}
