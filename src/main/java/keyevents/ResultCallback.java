/*
 * Receives whether a key event was handled.
 */
package keyevents;

public interface ResultCallback {
    void respond(boolean handled);
}
