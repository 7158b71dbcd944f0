/*
 * Adapts callbacks from Google Play services tasks, Firebase component and provider hooks, a
 * key-event channel, billing results and an HTTP transport to the objects that receive them, using
 * one class for all of them. Each instance pairs a target object with an integer kind, and most
 * interface methods switch on that kind to decide how to cast the target and what to do with the
 * incoming value. The target's type must match the method that will be called: a kind that reaches
 * the wrong branch fails with a ClassCastException. Checked exceptions raised inside these
 * handlers are rethrown unwrapped through the generic rethrow helper.
 */
package app.handlers;

import keyevents.ResultCallback;

import billing.AccountProductsRequest;
import billing.CallbackApi;
import billing.EmptyCallback;
import billing.PigeonCallbacks;
import billing.PigeonResultCallback;
import billing.ProductType;
import billing.ProductsRequest;
import billing.PurchaseItem;
import billing.PurchaseRequest;
import billing.PurchaseResultHolder;
import billing.ReplyCallback;
import billing.RestoreResponse;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import appcheck.AppCheckHost;

import appcore.FirebaseOptionsHolder;

import assertions.Failures;

import authplugin.PendingResult;

import authsupport.AuthOutcome;
import authsupport.AuthProvider;
import authsupport.TokenManager;

import cct.TransportBackend;

import channel.MessageChannel;

import collections.CollectionSizes;

import components.ChannelListener;
import components.ComponentContainer;
import components.InstanceFactory;

import converters.PigeonConverter;

import core.DocumentSnapshotResult;
import core.TransactionHelper;

import credentials.AuthCredentialSource;
import credentials.TokenSource;

import choice.UserChoice;

import deferred.DeferredProvider;
import deferred.ProviderHandler;

import encoders.EncoderSettings;
import encoders.JsonStreamEncoder;

import errors.ErrorMapper;

import interop.TokenProvider;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import logging.Logger;

import logs.JsonReader;
import logs.LogBatch;

import messaging.MessageReply;
import messaging.PigeonCodec;

import model.DocumentKey;
import model.DocumentRecord;
import model.SnapshotVersion;

import org.json.JSONException;
import org.json.JSONObject;

import platform.PlatformConsumer;
import platform.PlatformController;

import plugin.MethodResult;

import publishing.Publisher;

import purchases.BillingOutcome;
import purchases.ProductEntry;

import requests.TransportRequest;

import responses.TransportResponse;

import serialization.EncodingException;

import store.DocumentReferenceHelper;
import store.DocumentSnapshotHelper;
import store.ErrorCode;
import store.FirestoreHolder;
import store.QueryHelper;
import store.QuerySnapshotHelper;
import store.TransactionException;

import tokens.DefaultTokenProvider;

/**
 * One instance serves one role only: the constructor's kind must be the value the matching
 * interface method switches on, or fall into that method's default branch.
 */
public final class MultiCallback implements OnSuccessListener, InstanceFactory, MessageReply, Continuation, ProviderHandler, OnCompleteListener {
    // Selects which of the callback behaviours below this instance performs.
    public final int kind;
    /**
     * Holds the single object that receives the outcome. Its real type depends on kind and on
     * which method is called, for example MethodResult for kind 25 in onComplete or
     * TransactionHelper in the default branch of then.
     */
    public final Object target;

    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Throws any Throwable without declaring it. The unchecked cast to T is erased at runtime, so
     * a checked exception such as IOException passes through methods whose signatures do not
     * declare it. The return type exists only so callers can write "throw rethrow(th)" and satisfy
     * the compiler.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Fixes kind at 25, the branch in onComplete that reports App Check task results to a
     * MethodResult. The host argument is not stored.
     */
    public MultiCallback(AppCheckHost host, MethodResult result) {
        this.kind = 25;
        this.target = result;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        // Kind 15 builds a new PlatformController on each call. Every other kind returns the
        // target unchanged, so the same object is handed out each time.
        switch (this.kind) {
            case 15:
                // The target here is the qualifier key used to look up the Executor in the
                // container, not the object being built.
                ChannelListener executorKey = (ChannelListener) this.target;
                return new PlatformController((Context) componentContainer.get(Context.class),
                        ((FirebaseOptionsHolder) componentContainer.get(FirebaseOptionsHolder.class)).getKey(),
                        componentContainer.getAll(ChannelListener.of(PlatformConsumer.class)),
                        componentContainer.getProvider(Publisher.class),
                        (Executor) componentContainer.getQualified(executorKey));
            default:
                return this.target;
        }
    }

    /**
     * Runs when a deferred provider becomes available. Both branches lock the receiving object so
     * that its provider field and its listener registration change together.
     */
    @Override
    public final void handle(DeferredProvider provider) {
        switch (this.kind) {
            case 22:
                TokenSource tokenSource = (TokenSource) this.target;
                synchronized (tokenSource) {
                    TokenProvider tokenProvider = (TokenProvider) provider.get();
                    tokenSource.provider = tokenProvider;
                    // A null provider is stored as is, but no listener is added for it.
                    if (tokenProvider != null) {
                        ((DefaultTokenProvider) tokenProvider).addListener(tokenSource.listener);
                    }
                }
                return;
            default:
                // The default branch requires the provider's value to be a FirebaseAuth instance,
                // because it is cast to that type right after being stored as an AuthProvider.
                AuthCredentialSource credentialSource = (AuthCredentialSource) this.target;
                synchronized (credentialSource) {
                    credentialSource.authProvider = (AuthProvider) provider.get();
                    credentialSource.onProviderChanged();
                    FirebaseAuth auth = (FirebaseAuth) credentialSource.authProvider;
                    CopyOnWriteArrayList listeners = auth.idTokenListeners;
                    listeners.add(credentialSource.idTokenListener);
                    TokenManager tokenManager;
                    // The token manager is created lazily under the FirebaseAuth lock, so
                    // concurrent callers share one instance instead of each making their own.
                    synchronized (auth) {
                        if (auth.tokenManager == null) {
                            FirebaseOptionsHolder app = auth.app;
                            Preconditions.checkNotNull(app);
                            auth.tokenManager = new TokenManager(app);
                        }
                        tokenManager = auth.tokenManager;
                    }
                    // Passes the listener count after this registration. For example, if one
                    // listener was already present, the list now holds two and setListenerCount
                    // receives 2.
                    tokenManager.setListenerCount(listeners.size());
                }
                return;
        }
    }

    /**
     * POSTs a gzip-compressed JSON log batch and maps the outcome to a TransportResponse holding a
     * status code, an optional redirect URL and a wait time in milliseconds. Failures while
     * opening the connection or writing the body become synthetic 500 or 400 responses. Errors
     * after the body is sent propagate to the caller.
     */
    public final TransportResponse send(TransportRequest request) throws IOException {
        try {
            TransportBackend backend = (TransportBackend) this.target;
            URL url = request.url;
            String tag = Logger.tag("CctTransportBackend");
            if (Log.isLoggable(tag, Log.INFO)) {
                Log.i(tag, String.format("Making request to: %s", url));
            }
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(backend.readTimeout);
            httpURLConnection.setDoOutput(true);
            // Redirects are not followed here; they are returned to the caller as a response that
            // carries the Location URL.
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("User-Agent", "datatransport/".concat("3.1.8").concat(" android/"));
            httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
            String apiKey = request.apiKey;
            // The API key header is only sent when the request carries a key.
            if (apiKey != null) {
                httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
            }
            // The nested try blocks close streams in reverse order of opening, as
            // try-with-resources would. Close errors are attached as suppressed exceptions, so the
            // original failure is the one thrown.
            try {
                OutputStream outputStream = httpURLConnection.getOutputStream();
                try {
                    GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
                    try {
                        LogBatch body = request.body;
                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gzipOutputStream));
                        EncoderSettings settings = backend.encoderConfig.settings;
                        JsonStreamEncoder encoder = new JsonStreamEncoder(bufferedWriter, settings.objectEncoders,
                                settings.valueEncoders, settings.fallbackEncoder, settings.ignoreNulls);
                        encoder.encode(body);
                        encoder.finish();
                        encoder.writer.flush();
                    } catch (Throwable th4) {
                        try {
                            gzipOutputStream.close();
                        } catch (Throwable th5) {
                            th4.addSuppressed(th5);
                        }
                        throw th4;
                    }
                    // Closing the GZIP stream writes the compressed trailer, so this must happen
                    // before the underlying connection stream is closed.
                    gzipOutputStream.close();
                } catch (Throwable th6) {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Throwable th7) {
                            th6.addSuppressed(th7);
                        }
                    }
                    throw th6;
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (ConnectException | UnknownHostException e) {
                Logger.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500");
                return new TransportResponse(500, null, 0);
            } catch (EncodingException | IOException e2) {
                Logger.error(e2, "CctTransportBackend", "Couldn't encode request, returning with 400");
                return new TransportResponse(400, null, 0);
            }
            int responseCode = httpURLConnection.getResponseCode();
            String statusTag = Logger.tag("CctTransportBackend");
            if (Log.isLoggable(statusTag, Log.INFO)) {
                Log.i(statusTag, String.format("Status Code: %d", responseCode));
            }
            Logger.debug(httpURLConnection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s");
            Logger.debug(httpURLConnection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s");
            // Only 301, 302 and 307 are treated as redirects. A missing Location header would make
            // the URL constructor throw, and that exception propagates.
            if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                return new TransportResponse(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0);
            }
            // Any other non-200 status, such as 404 or 503, returns with no URL and a wait time of
            // 0, and the body is never read.
            if (responseCode != 200) {
                return new TransportResponse(responseCode, null, 0);
            }
            InputStream inputStream = httpURLConnection.getInputStream();
            TransportResponse transportResponse;
            try {
                InputStream responseStream;
                // The body is decompressed only when the server labels it exactly "gzip".
                // Otherwise the raw stream is parsed as JSON.
                if ("gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))) {
                    responseStream = new GZIPInputStream(inputStream);
                } else {
                    responseStream = inputStream;
                }
                try {
                    // Only the waitMillis field of the parsed reply is kept. A parse failure
                    // closes both streams and propagates.
                    long waitMillis = JsonReader.parse(new BufferedReader(new InputStreamReader(responseStream))).waitMillis;
                    transportResponse = new TransportResponse(responseCode, null, waitMillis);
                } catch (Throwable th) {
                    if (responseStream != null) {
                        try {
                            responseStream.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                    }
                    throw th;
                }
                if (responseStream != null) {
                    responseStream.close();
                }
            } catch (Throwable th3) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable th8) {
                        th3.addSuppressed(th8);
                    }
                }
                throw th3;
            }
            if (inputStream != null) {
                inputStream.close();
            }
            return transportResponse;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Handles the key-event channel's reply. The target is another MultiCallback, and that
     * instance's target is the ResultCallback to notify, so two casts are required.
     */
    @Override
    public final void onMessage(Object reply) {
        boolean handled;
        MultiCallback owner = (MultiCallback) this.target;
        // A null reply, or a JSON reply whose "handled" entry is missing or not a boolean, counts
        // as not handled, so respond always receives a value.
        if (reply == null) {
            handled = false;
        } else {
            try {
                handled = ((JSONObject) reply).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
                handled = false;
            }
        }
        ((ResultCallback) owner.target).respond(handled);
    }

    /**
     * Each notify method converts a BillingOutcome and completes the stored PigeonResultCallback.
     * The methods differ only in the response object that wraps the converted result.
     */
    public final void notifyEvent(BillingOutcome billingOutcome) {
        PigeonResultCallback callback = (PigeonResultCallback) this.target;
        PigeonCallbacks.complete(PigeonConverter.convertResult(billingOutcome), callback);
    }

    public final void notifyProductsEvent(BillingOutcome billingOutcome, List list) {
        PigeonResultCallback callback = (PigeonResultCallback) this.target;
        PigeonCallbacks.complete(new ProductsRequest(PigeonConverter.convertResult(billingOutcome), PigeonConverter.convertList(list)), callback);
    }

    public final void notifyPurchaseEvent(BillingOutcome billingOutcome) {
        PigeonResultCallback callback = (PigeonResultCallback) this.target;
        // The getClass call throws a NullPointerException right away when billingOutcome is null,
        // before any conversion.
        billingOutcome.getClass();
        PigeonCallbacks.complete(new AccountProductsRequest(PigeonConverter.convertResult(billingOutcome), ""), callback);
    }

    public final void notifyRestoreEvent(BillingOutcome billingOutcome) {
        PigeonResultCallback callback = (PigeonResultCallback) this.target;
        billingOutcome.getClass();
        PigeonCallbacks.complete(new RestoreResponse(PigeonConverter.convertResult(billingOutcome), ""), callback);
    }

    /**
     * Turns a user-choice billing event into a PurchaseRequest and sends it to the Dart side over
     * the named message channel. The reply goes to a holder wrapping an empty callback, so the
     * result is not used here.
     */
    public final void onPurchaseUpdate(UserChoice userChoice) {
        CallbackApi callbackApi = (CallbackApi) this.target;
        JSONObject json = userChoice.json;
        String originalTransactionId = json.optString("originalExternalTransactionId");
        // optString returns an empty string for a missing key, so an absent original transaction
        // id is sent as null rather than as an empty string.
        if (originalTransactionId.isEmpty()) {
            originalTransactionId = null;
        }
        String transactionToken = json.optString("externalTransactionToken");
        // The getClass calls on the token, the product list and each entry's fields make a null
        // value fail with a NullPointerException before the request is built. offerToken is not
        // checked and may be null.
        transactionToken.getClass();
        ArrayList products = userChoice.products;
        products.getClass();
        // The list is presized from the product count through CollectionSizes.
        ArrayList arrayList = new ArrayList(CollectionSizes.sizeOrDefault(products));
        Iterator it = products.iterator();
        while (it.hasNext()) {
            ProductEntry entry = (ProductEntry) it.next();
            entry.getClass();
            String productId = entry.productId;
            productId.getClass();
            String offerToken = entry.offerToken;
            String typeName = entry.productType;
            typeName.getClass();
            // Only the exact string "subs" maps to SUBS; every other value maps to INAPP. For
            // example, "inapp" gives INAPP, "subs" gives SUBS, and "SUBS" or "other" gives INAPP.
            ProductType productType = ProductType.INAPP;
            if (!typeName.equals("inapp") && typeName.equals("subs")) {
                productType = ProductType.SUBS;
            }
            arrayList.add(new PurchaseItem(productId, offerToken, productType));
        }
        PurchaseRequest purchaseRequest = new PurchaseRequest(originalTransactionId, transactionToken, arrayList);
        PurchaseResultHolder resultHolder = new PurchaseResultHolder(new EmptyCallback(0), 0);
        PigeonCodec codec = (PigeonCodec) CallbackApi.codecHolder.get();
        // The same channel name is used for the channel and for the reply callback, so replies are
        // matched to this call.
        MessageChannel channel = new MessageChannel(callbackApi.messenger, "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.userSelectedalternativeBilling", codec, null, 13);
        channel.send(PigeonConverter.encode(purchaseRequest), new ReplyCallback(resultHolder, "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.userSelectedalternativeBilling", 2));
    }

    /**
     * Kind 25 reports to a MethodResult. Kinds 27 and 28 convert an AuthOutcome result, and every
     * other kind only signals completion. All branches except 25 send failures through
     * ErrorMapper.
     */
    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 25:
                MethodResult methodResult = (MethodResult) this.target;
                if (task.isSuccessful()) {
                    methodResult.success(task.getResult());
                } else {
                    // When the task failed with no exception, the message argument is null and the
                    // details map carries a generic text. The code entry is always "unknown".
                    Throwable exception = task.getException();
                    String message = exception != null ? exception.getMessage() : null;
                    HashMap details = new HashMap<>();
                    details.put("code", "unknown");
                    if (exception != null) {
                        details.put("message", exception.getMessage());
                    } else {
                        details.put("message", "An unknown error has occurred.");
                    }
                    methodResult.error(details, "firebase_app_check", message);
                }
                return;
            // Kinds 27 and 28 run identical code.
            case 27:
                PendingResult pendingResult = (PendingResult) this.target;
                if (task.isSuccessful()) {
                    pendingResult.success(Logger.convertAuthResult((AuthOutcome) task.getResult()));
                    return;
                } else {
                    pendingResult.error(ErrorMapper.toError(task.getException()));
                    return;
                }
            case 28:
                PendingResult pendingResult2 = (PendingResult) this.target;
                if (task.isSuccessful()) {
                    pendingResult2.success(Logger.convertAuthResult((AuthOutcome) task.getResult()));
                    return;
                } else {
                    pendingResult2.error(ErrorMapper.toError(task.getException()));
                    return;
                }
            default:
                PendingResult pendingResult3 = (PendingResult) this.target;
                if (task.isSuccessful()) {
                    pendingResult3.complete();
                    return;
                } else {
                    pendingResult3.error(ErrorMapper.toError(task.getException()));
                    return;
                }
        }
    }

    /**
     * Every branch casts the target to ResultFunction and passes the success value to it
     * unchanged, so the kind does not change the behaviour here.
     */
    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0: {
                ((ResultFunction) this.target).invoke(obj);
                return;
            }
            case 1: {
                ((ResultFunction) this.target).invoke(obj);
                return;
            }
            case 2: {
                ((ResultFunction) this.target).invoke(obj);
                return;
            }
            default: {
                ((ResultFunction) this.target).invoke(obj);
                return;
            }
        }
    }

    /**
     * Maps a finished Firestore task to its next value. Any exception thrown here, including a
     * checked one from task.getException, escapes through rethrow.
     */
    @Override
    public final Object then(Task task) {
        try {
            switch (this.kind) {
                case 19: {
                    DocumentReferenceHelper reference = (DocumentReferenceHelper) this.target;
                    DocumentRecord document = (DocumentRecord) task.getResult();
                    // The snapshot is marked pending only when a document exists and reports
                    // pending writes. A null result gives a snapshot with no document.
                    boolean pending = document != null && document.isPending();
                    return new DocumentSnapshotHelper(reference.firestore, reference.key, document, true, pending);
                }
                case 20: {
                    QueryHelper queryHelper = (QueryHelper) this.target;
                    FirebaseFirestore firestore = queryHelper.firestore;
                    return new QuerySnapshotHelper(new QueryHelper(queryHelper.query, firestore),
                            (DocumentSnapshotResult) task.getResult(), firestore);
                }
                case 21: {
                    FirebaseFirestore firestore = ((FirestoreHolder) this.target).firestore;
                    // A failed lookup rethrows its own exception instead of building a snapshot.
                    if (!task.isSuccessful()) {
                        throw task.getException();
                    }
                    List documents = (List) task.getResult();
                    // The lookup must return exactly one record. Zero or two records fail through
                    // Failures.fail, and the throw null after it keeps the compiler from seeing a
                    // normal fall-through.
                    if (documents.size() != 1) {
                        Failures.fail("Mismatch in docs returned from document lookup.");
                        throw null;
                    }
                    DocumentRecord document = (DocumentRecord) documents.get(0);
                    DocumentSnapshotHelper snapshot;
                    // A found document becomes a snapshot with data. A known-missing document
                    // becomes a snapshot with a null document. Any other record type fails.
                    if (document.isFoundDocument()) {
                        snapshot = new DocumentSnapshotHelper(firestore, document.key, document, false, false);
                    } else {
                        if (!document.isNoDocument()) {
                            Failures.fail("BatchGetDocumentsRequest returned unexpected document type: "
                                    + DocumentRecord.class.getCanonicalName());
                            throw null;
                        }
                        snapshot = new DocumentSnapshotHelper(firestore, document.key, null, false, false);
                    }
                    return snapshot;
                }
                default: {
                    // Records the version of every document read in the transaction. Results from
                    // a failed task are skipped, and the task itself is returned so callers still
                    // see its failure.
                    TransactionHelper transaction = (TransactionHelper) this.target;
                    if (task.isSuccessful()) {
                        for (DocumentRecord document : (List<DocumentRecord>) task.getResult()) {
                            HashMap readVersions = transaction.readVersions;
                            DocumentKey key = document.key;
                            SnapshotVersion version;
                            // A missing document is stored as SnapshotVersion.NONE, so a later
                            // read that finds the same key with a real version is treated as a
                            // change.
                            if (document.isFoundDocument()) {
                                version = document.version;
                            } else {
                                if (!document.isNoDocument()) {
                                    Failures.fail("Unexpected document type in transaction: " + document);
                                    throw null;
                                }
                                version = SnapshotVersion.NONE;
                            }
                            // Reading the same key twice is allowed only if both reads saw the
                            // same version. For example, version 5 and then 5 continues, but 5 and
                            // then 6, or NONE and then 5, aborts with ABORTED.
                            if (readVersions.containsKey(key)) {
                                if (!readVersions.get(key).equals(version)) {
                                    throw new TransactionException("Document version changed between two reads.", ErrorCode.ABORTED);
                                }
                                continue;
                            }
                            readVersions.put(key, version);
                        }
                    }
                    // Returns the input task unchanged rather than the recorded versions, so
                    // chained steps keep the original documents or error.
                    return task;
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
}
