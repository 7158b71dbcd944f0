/*
 * Serves as a lookup and map key, as in ComponentContainer's getAll and getQualified; two keys
 * match when both qualifiers are null or equal and the types are equal.
 */
package components;

import java.util.Objects;

/** The key of a component: its type and an optional qualifier (null when unqualified). */
public final class ChannelListener {
    public final Class qualifier;
    public final Class type;

    public ChannelListener(Class qualifier, Class type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    public static ChannelListener of(Class type) {
        return new ChannelListener(null, type);
    }

    @Override
    public boolean equals(Object other) {
        // Objects.equals lets the qualifier be null, while the type is compared with equals and so
        // must be set.
        return other instanceof ChannelListener key && Objects.equals(key.qualifier, this.qualifier) && key.type.equals(this.type);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal keys land in the same bucket.
        return Objects.hash(this.qualifier, this.type);
    }
}
