/*
 * Error codes for transaction failures; ABORTED marks a conflicting read.
 */
package store;

public enum ErrorCode {
    ABORTED
}
