/*
 * Wraps the messenger used to send billing callbacks; one codec instance is shared by every
 * CallbackApi and handed out through codecHolder, so anything that decodes with it reads what the
 * channel wrote.
 */
package billing;

import deferred.DeferredProvider;

import messaging.BinaryMessenger;
import messaging.PigeonCodec;

public final class CallbackApi {
    private static final PigeonCodec codec = new PigeonCodec();
    public static final DeferredProvider codecHolder = () -> codec;

    public final BinaryMessenger messenger;

    public CallbackApi(BinaryMessenger messenger) {
        this.messenger = messenger;
    }
}
