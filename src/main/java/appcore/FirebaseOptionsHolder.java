/*
 * Holds one key string, set at construction and read back through getKey.
 */
package appcore;

public final class FirebaseOptionsHolder {
    private final String key;

    public FirebaseOptionsHolder(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }
}
