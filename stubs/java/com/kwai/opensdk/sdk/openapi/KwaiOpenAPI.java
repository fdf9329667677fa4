// Stand-in for the Kuaishou open SDK (com.kwai.*, vendor AAR, not served here): the open API that hands
// requests to a Kuaishou app, written from the app's calls.
package com.kwai.opensdk.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.kwai.auth.utils.KwaiApps;
import com.kwai.opensdk.sdk.model.base.BaseReq;

import java.util.UUID;

/**
 * Each instance has its own session id. {@link #sendReq} checks the request (its session must be this
 * one) and opens the Kuaishou app (else Kuaishou Nebula) with the request in the launch intent's extras;
 * it returns false when the request is incomplete or neither app is installed.
 */
public class KwaiOpenAPI implements IKwaiOpenAPI {
    private final Context context;
    private final String sessionId = UUID.randomUUID().toString();

    public KwaiOpenAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String getOpenAPISessionId() {
        return sessionId;
    }

    @Override
    public boolean sendReq(BaseReq req, Activity activity) {
        if (req == null || !req.checkArgs() || !sessionId.equals(req.sessionId)) {
            return false;
        }
        String pkg = KwaiApps.firstInstalled(context,
                new String[]{KwaiApps.PLATFORM_KWAI_APP, KwaiApps.PLATFORM_NEBULA_APP});
        if (pkg == null) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            return false;
        }
        Bundle extras = new Bundle();
        req.toBundle(extras);
        extras.putString("kwai_caller_package", context.getPackageName());
        intent.putExtras(extras);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
