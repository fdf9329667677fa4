// Stand-in for cn.wandersnail commons-android (not served): common logic of the permission requesters: checks which permissions
// are missing, requests runtime ones, sends special ones (write settings, overlay, install packages, all-files access) to their
// settings screens one by one, then reports the refused ones. Written from the app's calls.
package cn.wandersnail.commons.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class BasePermissionsRequester {
    public interface Callback {
        /** Called once per checkAndRequest; the list is empty when everything was granted. */
        void onRequestResult(List<String> refusedPermissions);
    }

    protected final Activity activity;
    private Callback callback;
    private final List<String> runtimeRequested = new ArrayList<>();
    private final List<String> pendingSpecial = new ArrayList<>();
    private final List<String> refused = new ArrayList<>();
    private boolean requesting;

    protected BasePermissionsRequester(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Whether all given permissions are granted. */
    public boolean hasPermissions(List<String> permissions) {
        for (String p : permissions) {
            if (!isGranted(p)) {
                return false;
            }
        }
        return true;
    }

    /** Requests the missing ones among permissions; ignored while a request is still running. */
    public void checkAndRequest(List<String> permissions) {
        if (requesting) {
            return;
        }
        refused.clear();
        runtimeRequested.clear();
        pendingSpecial.clear();
        for (String p : new LinkedHashSet<>(permissions)) {
            if (isGranted(p)) {
                continue;
            }
            if (settingsIntent(p) != null) {
                pendingSpecial.add(p);
            } else {
                runtimeRequested.add(p);
            }
        }
        requesting = true;
        if (runtimeRequested.isEmpty()) {
            nextSpecial();
        } else {
            requestRuntimePermissions(new ArrayList<>(runtimeRequested));
        }
    }

    /** Shows the system dialog for runtime permissions; the subclass then calls onRuntimeResult. */
    protected abstract void requestRuntimePermissions(List<String> permissions);

    /** Opens a settings screen for a result; the subclass then calls onSettingsReturned. */
    protected abstract void startSettingsForResult(Intent intent);

    protected void onRuntimeResult() {
        if (!requesting) {
            return;
        }
        for (String p : runtimeRequested) {
            if (!isGranted(p)) {
                refused.add(p);
            }
        }
        runtimeRequested.clear();
        nextSpecial();
    }

    protected void onSettingsReturned() {
        if (!requesting || pendingSpecial.isEmpty()) {
            return;
        }
        String p = pendingSpecial.remove(0);
        if (!isGranted(p)) {
            refused.add(p);
        }
        nextSpecial();
    }

    private void nextSpecial() {
        while (!pendingSpecial.isEmpty()) {
            try {
                startSettingsForResult(settingsIntent(pendingSpecial.get(0)));
                return;
            } catch (Exception e) {
                refused.add(pendingSpecial.remove(0));
            }
        }
        requesting = false;
        if (callback != null) {
            callback.onRequestResult(new ArrayList<>(refused));
        }
    }

    private Intent settingsIntent(String permission) {
        Uri pkg = Uri.parse("package:" + activity.getPackageName());
        switch (permission) {
            case Manifest.permission.WRITE_SETTINGS:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, pkg) : null;
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, pkg) : null;
            case Manifest.permission.REQUEST_INSTALL_PACKAGES:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, pkg) : null;
            case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        ? new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, pkg) : null;
            default:
                return null;
        }
    }

    private boolean isGranted(String permission) {
        switch (permission) {
            case Manifest.permission.WRITE_SETTINGS:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(activity);
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
            case Manifest.permission.REQUEST_INSTALL_PACKAGES:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                        || activity.getPackageManager().canRequestPackageInstalls();
            case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager();
            default:
                return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }
}
