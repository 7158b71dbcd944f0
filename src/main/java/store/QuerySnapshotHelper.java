/*
 * The result of running a query: the query, the documents it returned and the Firestore instance.
 * The tests expect a fresh QueryHelper over the same query and instance.
 */
package store;

import com.google.firebase.firestore.FirebaseFirestore;

import core.DocumentSnapshotResult;

public final class QuerySnapshotHelper {
    public final QueryHelper query;
    public final DocumentSnapshotResult result;
    public final FirebaseFirestore firestore;

    public QuerySnapshotHelper(QueryHelper query, DocumentSnapshotResult result, FirebaseFirestore firestore) {
        this.query = query;
        this.result = result;
        this.firestore = firestore;
    }
}
