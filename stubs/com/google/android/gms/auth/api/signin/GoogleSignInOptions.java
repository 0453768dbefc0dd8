package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in's options.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {

        /**
         * The given options are ignored and build returns an empty object, unlike the real builder
         * with methods such as requestEmail.
         */
        public Builder(GoogleSignInOptions options) {
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
