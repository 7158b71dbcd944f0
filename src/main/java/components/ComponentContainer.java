/*
 * Looks up components by type, by qualified key, as a set, or as a deferred provider.
 */
package components;

import deferred.DeferredProvider;

import java.util.Set;

public interface ComponentContainer {
    Object get(Class type);

    Set getAll(ChannelListener key);

    DeferredProvider getProvider(Class type);

    Object getQualified(ChannelListener key);
}
