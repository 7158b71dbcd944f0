/*
 * A document's identity by path; equal paths make equal keys, so it works as a map key.
 */
package model;

public final class DocumentKey {
    public final String path;

    public DocumentKey(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentKey key && key.path.equals(this.path);
    }

    @Override
    public int hashCode() {
        return this.path.hashCode();
    }
}
