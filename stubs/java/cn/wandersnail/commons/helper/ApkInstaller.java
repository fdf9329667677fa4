// Stand-in for cn.wandersnail commons-android (not served): starts the system installer for an APK file, first asking for the
// "install unknown apps" permission on Android 8+ when needed. Written from the app's calls.
package cn.wandersnail.commons.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;

import cn.wandersnail.commons.util.FileUtils;

public class ApkInstaller {
    private final ComponentActivity activity;
    private final File apkFile;

    public ApkInstaller(ComponentActivity activity, File apkFile) {
        this.activity = activity;
        this.apkFile = apkFile;
    }

    /**
     * Opens the installer for the APK. Throws (e.g. ActivityNotFoundException) when it cannot be started.
     */
    public void install() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !activity.getPackageManager().canRequestPackageInstalls()) {
            final ActivityResultLauncher<Intent>[] holder = new ActivityResultLauncher[1];
            // The registry's non-lifecycle register works at any time; it is released in the callback.
            holder[0] = activity.getActivityResultRegistry().register("ApkInstaller#" + System.identityHashCode(this),
                    new ActivityResultContracts.StartActivityForResult(), result -> {
                        holder[0].unregister();
                        if (activity.getPackageManager().canRequestPackageInstalls()) {
                            startInstaller();
                        }
                    });
            holder[0].launch(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:" + activity.getPackageName())));
            return;
        }
        startInstaller();
    }

    private void startInstaller() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        FileUtils.setIntentDataAndType(apkFile, activity, intent, "application/vnd.android.package-archive", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
