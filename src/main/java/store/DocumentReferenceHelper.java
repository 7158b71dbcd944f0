/*
 * Points to one document by key within a Firestore instance; the tests read a document through it.
 */
package store;

import com.google.firebase.firestore.FirebaseFirestore;

import model.DocumentKey;

public final class DocumentReferenceHelper {
    public final DocumentKey key;
    public final FirebaseFirestore firestore;

    public DocumentReferenceHelper(DocumentKey key, FirebaseFirestore firestore) {
        this.key = key;
        this.firestore = firestore;
    }
}
