// Stand-in for Firebase Auth, a sign-in service not served here: only the fields MultiCallback uses.
package com.google.firebase.auth;

import appcore.FirebaseOptionsHolder;

import authsupport.AuthProvider;
import authsupport.TokenManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Has no sign-in or getCurrentUser methods, unlike Firebase Auth.
 */
public class FirebaseAuth implements AuthProvider {
    public final FirebaseOptionsHolder app;
    public final CopyOnWriteArrayList idTokenListeners = new CopyOnWriteArrayList();
    // Made on first use.
    public TokenManager tokenManager;

    public FirebaseAuth(FirebaseOptionsHolder app) {
        this.app = app;
    }
}
