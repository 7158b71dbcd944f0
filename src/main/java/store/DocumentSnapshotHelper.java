/*
 * A view of one document read: its key, the record or null when none was found, and whether it
 * came from cache and has pending writes. The tests expect document reads to be marked from cache
 * and transaction lookups not.
 */
package store;

import com.google.firebase.firestore.FirebaseFirestore;

import model.DocumentKey;
import model.DocumentRecord;

public final class DocumentSnapshotHelper {
    public final FirebaseFirestore firestore;
    public final DocumentKey key;
    public final DocumentRecord document;
    public final boolean fromCache;
    public final boolean hasPendingWrites;

    public DocumentSnapshotHelper(FirebaseFirestore firestore, DocumentKey key, DocumentRecord document, boolean fromCache,
            boolean hasPendingWrites) {
        this.firestore = firestore;
        this.key = key;
        this.document = document;
        this.fromCache = fromCache;
        this.hasPendingWrites = hasPendingWrites;
    }
}
