// Stand-in for cn.wandersnail commons-android (not served): permission requester built on the Activity Result API, so the host
// forwards nothing; create it before the activity is started (e.g. in onCreate). Written from the app's calls.
package cn.wandersnail.commons.helper;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.List;

public class PermissionsRequester2 extends BasePermissionsRequester {
    private final ActivityResultLauncher<String[]> permissionLauncher;
    private final ActivityResultLauncher<Intent> settingsLauncher;

    public PermissionsRequester2(ComponentActivity activity) {
        super(activity);
        permissionLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), result -> onRuntimeResult());
        settingsLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> onSettingsReturned());
    }

    @Override
    protected void requestRuntimePermissions(List<String> permissions) {
        permissionLauncher.launch(permissions.toArray(new String[0]));
    }

    @Override
    protected void startSettingsForResult(Intent intent) {
        settingsLauncher.launch(intent);
    }
}
