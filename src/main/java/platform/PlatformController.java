/*
 * Holds what a platform controller needs: the Android context, the app key, the consumer set, a
 * deferred publisher and an executor. The tests expect MultiCallback kind 15 to fill each field
 * from a ComponentContainer.
 */
package platform;

import android.content.Context;

import deferred.DeferredProvider;

import java.util.Set;
import java.util.concurrent.Executor;

public final class PlatformController {
    public final Context context;
    public final String appKey;
    public final Set consumers;
    public final DeferredProvider publisher;
    public final Executor executor;

    public PlatformController(Context context, String appKey, Set consumers, DeferredProvider publisher, Executor executor) {
        this.context = context;
        this.appKey = appKey;
        this.consumers = consumers;
        this.publisher = publisher;
        this.executor = executor;
    }
}
