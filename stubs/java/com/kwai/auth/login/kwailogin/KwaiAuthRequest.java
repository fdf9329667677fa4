// Stand-in for the Kuaishou open SDK (com.kwai.*, vendor AAR, not served here): a Kuaishou sign-in
// request, written from the app's calls.
package com.kwai.auth.login.kwailogin;

public class KwaiAuthRequest {
    private final String state;
    private final String authMode;
    private final int loginType;
    private final String[] platformArray;

    private KwaiAuthRequest(Builder builder) {
        state = builder.state;
        authMode = builder.authMode;
        loginType = builder.loginType;
        platformArray = builder.platformArray;
    }

    /** Sent back with the result, to match it to this request. */
    public String getState() {
        return state;
    }

    /** What the sign-in returns, e.g. "code". */
    public String getAuthMode() {
        return authMode;
    }

    public int getLoginType() {
        return loginType;
    }

    /** Kuaishou apps that may do the sign-in, in order of preference ("kwai_app", "nebula_app"). */
    public String[] getPlatformArray() {
        return platformArray;
    }

    public static class Builder {
        private String state;
        private String authMode;
        private int loginType;
        private String[] platformArray;

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public Builder setAuthMode(String authMode) {
            this.authMode = authMode;
            return this;
        }

        public Builder setLoginType(int loginType) {
            this.loginType = loginType;
            return this;
        }

        public Builder setPlatformArray(String[] platformArray) {
            this.platformArray = platformArray;
            return this;
        }

        public KwaiAuthRequest build() {
            return new KwaiAuthRequest(this);
        }
    }
}
