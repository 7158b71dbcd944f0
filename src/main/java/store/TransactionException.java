/*
 * A checked transaction failure that carries an ErrorCode besides its message.
 */
package store;

public final class TransactionException extends Exception {
    public final ErrorCode code;

    public TransactionException(String message, ErrorCode code) {
        super(message);
        this.code = code;
    }
}
