/*
 * Compared by value, so any version built with 0 micros equals NONE and hashes the same.
 */
package model;

/** A time in microseconds; NONE for a document that does not exist. */
public final class SnapshotVersion {
    /**
     * A shared instance; callers compare against it with equals, as the transaction tests do.
     */
    public static final SnapshotVersion NONE = new SnapshotVersion(0);

    public final long micros;

    public SnapshotVersion(long micros) {
        this.micros = micros;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SnapshotVersion version && version.micros == this.micros;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.micros);
    }
}
