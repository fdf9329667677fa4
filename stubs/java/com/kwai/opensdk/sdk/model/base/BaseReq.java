// Stand-in for the Kuaishou open SDK (com.kwai.*, vendor AAR, not served here): a request handed to a
// Kuaishou app, written from the app's calls.
package com.kwai.opensdk.sdk.model.base;

import android.os.Bundle;
import android.text.TextUtils;

public abstract class BaseReq {
    /** The session of the IKwaiOpenAPI that sends it. */
    public String sessionId;
    /** The request's kind, e.g. "SingleVideoPublish". */
    public String transaction;

    /** Whether the request has what the Kuaishou app needs. */
    public boolean checkArgs() {
        return !TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(transaction);
    }

    /** Writes the request into extras for the Kuaishou app. */
    public void toBundle(Bundle bundle) {
        bundle.putString("kwai_session_id", sessionId);
        bundle.putString("kwai_transaction", transaction);
    }
}
