/*
 * Keeps the version of each document read in a transaction, keyed by DocumentKey.
 */
package core;

import java.util.HashMap;

public final class TransactionHelper {
    public final HashMap readVersions = new HashMap();
}
