// Stand-in for the Kuaishou open SDK (com.kwai.*, vendor AAR, not served here): the answer of a
// successful Kuaishou sign-in, written from the app's calls.
package com.kwai.auth.common;

public class InternalResponse {
    private final String state;
    private final String code;

    public InternalResponse(String state, String code) {
        this.state = state;
        this.code = code;
    }

    /** The request's state, sent back unchanged. */
    public String getState() {
        return state;
    }

    /** The auth code, to be exchanged for an open id and access token. */
    public String getCode() {
        return code;
    }
}
