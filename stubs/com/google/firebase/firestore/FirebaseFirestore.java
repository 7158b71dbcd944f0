// Stand-in for the Firestore service, not served here: a type that the store classes carry.
package com.google.firebase.firestore;

/**
 * Empty, unlike Firestore, which offers collection and document access.
 */
public class FirebaseFirestore {
}
