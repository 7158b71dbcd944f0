/*
 * Gives a capacity hint for copying an iterable, using the exact size only when it is a
 * Collection.
 */
package collections;

import java.util.Collection;

public final class CollectionSizes {
    /** A collection's size; 10 for an iterable whose size is not known. */
    public static int sizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
