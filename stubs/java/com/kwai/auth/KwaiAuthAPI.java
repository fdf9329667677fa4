// Stand-in for the Kuaishou open SDK (com.kwai.*, vendor AAR, not served here): Kuaishou sign-in,
// written from the app's calls. No sign-in service is rebuilt: the sign-in is done by a Kuaishou app,
// and this stand-in never gets an answer from one.
package com.kwai.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kwai.auth.login.kwailogin.KwaiAuthRequest;
import com.kwai.auth.utils.KwaiApps;

/**
 * {@link #sendRequest} answers on the main thread: a request without state or auth mode fails with
 * {@link #ERR_INVALID_REQUEST}; with none of the request's Kuaishou apps installed it fails with
 * {@link #ERR_APP_NOT_INSTALLED}, as the real SDK does; with one installed the sign-in would go to that
 * app, which this stand-in cannot reach, so it reports that the user cancelled.
 */
public class KwaiAuthAPI {
    /** Error code of a request missing its state or auth mode. */
    public static final int ERR_INVALID_REQUEST = -1;
    /** Error code when none of the request's Kuaishou apps is installed. */
    public static final int ERR_APP_NOT_INSTALLED = -2;

    private static KwaiAuthAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private KwaiAuthAPI() {
    }

    public static synchronized KwaiAuthAPI getInstance() {
        if (instance == null) {
            instance = new KwaiAuthAPI();
        }
        return instance;
    }

    public void sendRequest(Activity activity, KwaiAuthRequest request, ILoginListener listener) {
        final String state = request.getState();
        if (TextUtils.isEmpty(state) || TextUtils.isEmpty(request.getAuthMode())) {
            mainHandler.post(() -> listener.onFailed(state, ERR_INVALID_REQUEST, "request needs a state and an auth mode"));
            return;
        }
        if (KwaiApps.firstInstalled(activity, request.getPlatformArray()) == null) {
            mainHandler.post(() -> listener.onFailed(state, ERR_APP_NOT_INSTALLED, "Kuaishou app not installed"));
            return;
        }
        mainHandler.post(listener::onCancel);
    }
}
