/*
 * Holds the documents a query returned, as a list.
 */
package core;

import java.util.List;

import model.DocumentRecord;

public final class DocumentSnapshotResult {
    public final List<DocumentRecord> documents;

    public DocumentSnapshotResult(List<DocumentRecord> documents) {
        this.documents = documents;
    }
}
