/*
 * A query paired with the Firestore instance it runs against; the query is kept as an untyped
 * object.
 */
package store;

import com.google.firebase.firestore.FirebaseFirestore;

public final class QueryHelper {
    public final Object query;
    public final FirebaseFirestore firestore;

    public QueryHelper(Object query, FirebaseFirestore firestore) {
        this.query = query;
        this.firestore = firestore;
    }
}
