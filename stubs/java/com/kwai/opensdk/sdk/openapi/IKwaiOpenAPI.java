// Stand-in for the Kuaishou open SDK (com.kwai.*, vendor AAR, not served here): the open API that hands
// requests to a Kuaishou app, written from the app's calls.
package com.kwai.opensdk.sdk.openapi;

import android.app.Activity;

import com.kwai.opensdk.sdk.model.base.BaseReq;

public interface IKwaiOpenAPI {
    /** This API's session, to be set on each request it sends. */
    String getOpenAPISessionId();

    /** Hands req to an installed Kuaishou app; false if req is incomplete or no app can take it. */
    boolean sendReq(BaseReq req, Activity activity);
}
