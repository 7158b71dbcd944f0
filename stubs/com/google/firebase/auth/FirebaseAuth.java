// Stand-in for Firebase Auth, a sign-in service not served here: only the fields MultiCallback uses.
package com.google.firebase.auth;

import appcore.FirebaseOptionsHolder;

import authsupport.AuthProvider;
import authsupport.TokenManager;

import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth implements AuthProvider {
    // a: the app, c: the id-token listeners, x: the token manager, made on first use.
    public final FirebaseOptionsHolder a;
    public final CopyOnWriteArrayList c = new CopyOnWriteArrayList();
    public TokenManager x;

    public FirebaseAuth(FirebaseOptionsHolder app) {
        this.a = app;
    }
}
