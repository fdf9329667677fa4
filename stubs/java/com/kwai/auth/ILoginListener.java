// Stand-in for the Kuaishou open SDK (com.kwai.*, vendor AAR, not served here): the result of a
// Kuaishou sign-in, written from the app's calls.
package com.kwai.auth;

import com.kwai.auth.common.InternalResponse;

public interface ILoginListener {
    /** Signed in; response carries the auth code. */
    void onSuccess(InternalResponse response);

    /** Sign-in failed; state is the request's state. */
    void onFailed(String state, int errCode, String errMsg);

    /** The user backed out. */
    void onCancel();
}
