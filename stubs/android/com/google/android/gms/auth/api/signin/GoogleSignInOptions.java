// Stand-in for Google Play services: the options of a Google sign-in (scopes, profile, email).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GoogleSignInOptions {

    /**
     * The SDK's default asks for the user ID and basic profile; this one sets no profile, email or
     * scope.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().build();

    public static final class Builder {

        private final List<Scope> scopes = new ArrayList<>();
        private boolean profile;
        private boolean email;

        /**
         * This constructor is private here but public in the SDK, so a builder can only start from
         * existing options.
         */
        private Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            scopes.addAll(options.scopes);
            profile = options.profile;
            email = options.email;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, profile, email);
        }
    }

    private final List<Scope> scopes;
    private final boolean profile;
    private final boolean email;

    private GoogleSignInOptions(List<Scope> scopes, boolean profile, boolean email) {
        this.scopes = new ArrayList<>(scopes);
        this.profile = profile;
        this.email = email;
    }
}
