/*
 * Holds what a read returned for one key: its version, which of three states it is in, and a
 * pending flag kept apart from the state.
 */
package model;

/** A document as read: found, known not to exist, or neither (its state is unknown). */
public final class DocumentRecord {
    public enum State { FOUND, NO_DOCUMENT, UNKNOWN }

    public final DocumentKey key;
    public final SnapshotVersion version;
    public final State state;
    /**
     * Set independently of state; the tests expect a document snapshot to report pending writes
     * exactly when this is true.
     */
    private final boolean pending;

    public DocumentRecord(DocumentKey key, SnapshotVersion version, State state, boolean pending) {
        this.key = key;
        this.version = version;
        this.state = state;
        this.pending = pending;
    }

    public boolean isFoundDocument() {
        return this.state == State.FOUND;
    }

    public boolean isNoDocument() {
        return this.state == State.NO_DOCUMENT;
    }

    public boolean isPending() {
        return this.pending;
    }
}
