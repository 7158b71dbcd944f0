/*
 * Wraps a Firestore instance; the tests pass it to build snapshots for transaction lookups.
 */
package store;

import com.google.firebase.firestore.FirebaseFirestore;

public final class FirestoreHolder {
    public final FirebaseFirestore firestore;

    public FirestoreHolder(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }
}
