/*
 * Checks MultiCallback, a callback object whose behaviour depends on an integer kind or on its
 * target, against Task results, channel replies, component lookups and an HTTP upload, and checks
 * the codec and ReplyCallback directly. A Recorder collects every call in order, so each test
 * compares a single list. Tasks run on the direct executor Runnable::run, so listeners and
 * continuations finish before the asserts. The Firestore tests share two fixed records: a found,
 * pending document at version 5 and an absent one at version 7.
 */
package app.handlers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import appcheck.AppCheckHost;
import appcore.FirebaseOptionsHolder;
import authplugin.PendingResult;
import authsupport.AuthOutcome;
import cct.TransportBackend;
import billing.AccountProductsRequest;
import billing.CallbackApi;
import billing.PigeonResultCallback;
import billing.ProductsRequest;
import billing.PurchaseItem;
import billing.PurchaseRequest;
import billing.PurchaseResultHolder;
import billing.ReplyCallback;
import billing.RestoreResponse;
import choice.UserChoice;
import components.ChannelListener;
import components.ComponentContainer;
import core.DocumentSnapshotResult;
import core.TransactionHelper;
import credentials.AuthCredentialSource;
import credentials.TokenSource;
import deferred.DeferredProvider;
import errors.ReplyError;
import keyevents.ResultCallback;
import logs.LogBatch;
import messaging.BinaryMessenger;
import messaging.PigeonCodec;
import model.DocumentKey;
import model.DocumentRecord;
import model.DocumentRecord.State;
import model.SnapshotVersion;
import platform.PlatformConsumer;
import platform.PlatformController;
import plugin.MethodResult;
import publishing.Publisher;
import purchases.BillingOutcome;
import purchases.ProductEntry;
import requests.TransportRequest;
import responses.TransportResponse;
import store.DocumentReferenceHelper;
import store.DocumentSnapshotHelper;
import store.ErrorCode;
import store.FirestoreHolder;
import store.QueryHelper;
import store.QuerySnapshotHelper;
import store.TransactionException;
import tokens.DefaultTokenProvider;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiCallbackTest {
    /**
     * Implements every callback interface the tests use and records each call in order; the
     * three-argument error records details and then "code: message".
     */
    static class Recorder extends ArrayList<Object> implements ResultFunction, ResultCallback, MethodResult, PendingResult,
            PigeonResultCallback {
        public void invoke(Object value) {
            add(value);
        }

        public void respond(boolean handled) {
            add(handled);
        }

        public void success(Object value) {
            add(value);
        }

        public void error(Object error) {
            add(error);
        }

        public void error(Object details, String code, String message) {
            add(details);
            add(code + ": " + message);
        }

        public void complete() {
            add("complete");
        }
    }

    private final Recorder calls = new Recorder();
    /**
     * Two entries cover both conversions: "subs" gives SUBS, and "other" gives INAPP with a null
     * offer token.
     */
    private final List<ProductEntry> entries = List.of(new ProductEntry("gold", "offer", "subs"), new ProductEntry("gem", null, "other"));
    /**
     * The same codec instance that CallbackApi shares, so bytes sent on its channel decode here.
     */
    private final PigeonCodec codec = (PigeonCodec) CallbackApi.codecHolder.get();
    private final FirebaseFirestore firestore = new FirebaseFirestore();
    private final DocumentKey a = new DocumentKey("rooms/a");
    /**
     * Found and pending, so document reads report pending writes for it.
     */
    private final DocumentRecord foundA = new DocumentRecord(a, new SnapshotVersion(5), State.FOUND, true);
    /**
     * Absent at version 7; transaction reads are expected to record it as NONE, not 7.
     */
    private final DocumentRecord absentB = new DocumentRecord(new DocumentKey("rooms/b"), new SnapshotVersion(7), State.NO_DOCUMENT, false);

    /**
     * Runs the continuation on the calling thread, so an already finished task yields a finished
     * result at once.
     */
    private static Task<Object> then(Task<?> task, Object target, int kind) {
        return task.continueWith(Runnable::run, new MultiCallback(target, kind));
    }

    /**
     * Reduces a snapshot to key, record, from-cache and pending-writes so it can be compared in
     * one line.
     */
    private static List<Object> fields(Object snapshot) {
        DocumentSnapshotHelper document = (DocumentSnapshotHelper) snapshot;
        return Arrays.asList(document.key, document.document, document.fromCache, document.hasPendingWrites);
    }

    /**
     * Formats each item as "id token TYPE", for example "gem null INAPP".
     */
    private static List<String> items(List<PurchaseItem> items) {
        return items.stream().map(item -> item.productId + " " + item.offerToken + " " + item.productType).toList();
    }

    @Test
    public void successIsForwardedForEveryKind() {
        // Kinds 0, 1, 2 and 9 all forward the success value unchanged.
        for (int kind : new int[] {0, 1, 2, 9}) {
            Tasks.forResult("v" + kind).addOnSuccessListener(Runnable::run, new MultiCallback(calls, kind));
        }
        assertEquals(List.of("v0", "v1", "v2", "v9"), calls);
    }

    @Test
    public void createBuildsPlatformControllerForKind15AndReturnsTargetOtherwise() {
        Context context = RuntimeEnvironment.getApplication();
        Executor executor = Runnable::run;
        // Answers only the lookups kind 15 makes: Context for the context, an options holder for
        // the key, the consumer set, the publisher provider and the qualified executor.
        ComponentContainer container = new ComponentContainer() {
            public Object get(Class type) {
                return type == Context.class ? context : new FirebaseOptionsHolder("app-key");
            }

            public Set getAll(ChannelListener key) {
                return key.equals(ChannelListener.of(PlatformConsumer.class)) ? Set.of("consumer") : null;
            }

            public DeferredProvider getProvider(Class type) {
                return type == Publisher.class ? () -> "publisher" : null;
            }

            public Object getQualified(ChannelListener key) {
                return Map.of(new ChannelListener(Deprecated.class, Executor.class), executor).get(key);
            }
        };
        // Kind 15 builds the controller; the target is the key under which its executor is looked
        // up.
        PlatformController controller = (PlatformController) new MultiCallback(
                new ChannelListener(Deprecated.class, Executor.class), 15).create(container);
        assertEquals(List.of(context, "app-key", Set.of("consumer"), "publisher", executor), List.of(controller.context,
                controller.appKey, controller.consumers, controller.publisher.get(), controller.executor));
        // Any other kind makes create return the target itself.
        assertSame(executor, new MultiCallback(executor, 3).create(container));
    }

    @Test
    public void handleAttachesTokenProviderWhenThereIsOne() {
        TokenSource source = new TokenSource(calls);
        DefaultTokenProvider provider = new DefaultTokenProvider();
        // Kind 22 attaches the provider and registers the source's listener with it.
        new MultiCallback(source, 22).handle(() -> provider);
        assertSame(provider, source.provider);
        assertEquals(List.of(calls), provider.listeners);
        // A provider that yields null leaves the source with no provider.
        new MultiCallback(source, 22).handle(() -> null);
        assertNull(source.provider);
    }

    @Test
    public void handleAttachesAuthAndSharesOneTokenManager() {
        FirebaseAuth auth = new FirebaseAuth(new FirebaseOptionsHolder("app"));
        AuthCredentialSource first = new AuthCredentialSource();
        AuthCredentialSource second = new AuthCredentialSource();
        new MultiCallback(first, 0).handle(() -> auth);
        // Kept to show that the second attach reuses this manager instead of creating another.
        Object manager = auth.tokenManager;
        new MultiCallback(second, 0).handle(() -> auth);
        assertEquals(List.of(auth, first.idTokenListener, second.idTokenListener),
                List.of(second.authProvider, auth.idTokenListeners.get(0), auth.idTokenListeners.get(1)));
        // Each attach adds to the listener count, so two sources give 2.
        assertEquals(List.of(manager, auth.app, 2),
                List.of(auth.tokenManager, auth.tokenManager.app, auth.tokenManager.listenerCount));
        // The count becomes 2: one change from attaching and one from this invoke.
        first.idTokenListener.invoke("token");
        assertEquals(2, first.changeCount);
    }

    @Test
    public void keyEventReplyRespondsWithHandledOrFalse() throws Exception {
        // Wrapping a MultiCallback as the target makes the outer one act as the key-event reply.
        MultiCallback reply = new MultiCallback(new MultiCallback(calls, 0), 0);
        reply.onMessage(new JSONObject("{\"handled\":true}"));
        reply.onMessage(null);
        // A non-boolean handled value and a null reply both count as not handled.
        reply.onMessage(new JSONObject("{\"handled\":\"maybe\"}"));
        assertEquals(List.of(true, false, false), calls);
    }

    @Test
    public void appCheckReplySendsTokenOrError() {
        // A success, a failure and a cancellation, each answered through the same recorder.
        for (Task<?> task : List.of(Tasks.forResult("token"), Tasks.forException(new IllegalStateException("expired")), Tasks.forCanceled())) {
            task.addOnCompleteListener(Runnable::run, new MultiCallback(new AppCheckHost(), calls));
        }
        // A failure sends details with code unknown and the exception message, under code
        // firebase_app_check; a cancellation has no exception, so the details carry a generic
        // message and the reported message is null.
        assertEquals(List.of("token",
                Map.of("code", "unknown", "message", "expired"), "firebase_app_check: expired",
                Map.of("code", "unknown", "message", "An unknown error has occurred."), "firebase_app_check: null"), calls);
    }

    @Test
    public void authRepliesConvertResultCompleteOrMapError() {
        Task<AuthOutcome> signedIn = Tasks.forResult(new AuthOutcome("u1", "a@example.com", true));
        // Kinds 27 and 28 send the converted user map; kind 0 only completes.
        for (int kind : new int[] {27, 28, 0}) {
            signedIn.addOnCompleteListener(Runnable::run, new MultiCallback(calls, kind));
        }
        // A failure becomes a ReplyError coded by the exception's simple class name.
        Tasks.forException(new IllegalArgumentException("bad password")).addOnCompleteListener(Runnable::run, new MultiCallback(calls, 27));
        Map<String, Object> converted = Map.of("uid", "u1", "email", "a@example.com", "isNewUser", true);
        assertEquals(List.of(converted, converted, "complete"), calls.subList(0, 3));
        ReplyError error = (ReplyError) calls.get(3);
        assertEquals(List.of("IllegalArgumentException", "bad password"), List.of(error.code, error.getMessage()));
    }

    @Test
    public void billingRepliesReachTheCallback() {
        MultiCallback callback = new MultiCallback(calls, 0);
        BillingOutcome outcome = new BillingOutcome(7, "owned");
        // The first event is recorded but not checked; the next three are inspected by index.
        callback.notifyEvent(outcome);
        callback.notifyProductsEvent(outcome, entries);
        callback.notifyPurchaseEvent(outcome);
        callback.notifyRestoreEvent(outcome);
        ProductsRequest products = (ProductsRequest) calls.get(1);
        AccountProductsRequest purchase = (AccountProductsRequest) calls.get(2);
        RestoreResponse restore = (RestoreResponse) calls.get(3);
        // Purchase and restore events carry an empty account id and an empty token.
        assertEquals(List.of(7, "owned", "", ""), List.of(products.billingResult.responseCode, purchase.billingResult.debugMessage,
                purchase.accountId, restore.token));
        assertEquals(List.of("gold offer SUBS", "gem null INAPP"), items(products.products));
    }

    @Test
    public void alternativeBillingChoiceIsSentOnTheChannel() throws Exception {
        // Records the channel and the decoded message, then answers with an empty list, which
        // ReplyCallback treats as success.
        BinaryMessenger messenger = (channel, message, reply) -> {
            calls.add(channel);
            calls.add(codec.decode(message));
            reply.onMessage(codec.encode(List.of()));
        };
        JSONObject json = new JSONObject().put("externalTransactionToken", "tok");
        // The JSON has no original transaction id, so that field arrives as null.
        new MultiCallback(new CallbackApi(messenger), 0).onPurchaseUpdate(new UserChoice(json, new ArrayList<>(entries)));
        assertEquals("dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.userSelectedalternativeBilling", calls.get(0));
        // The message is the argument list, whose only element is the request.
        PurchaseRequest request = (PurchaseRequest) ((List) calls.get(1)).get(0);
        assertEquals(Arrays.asList(null, "tok"), Arrays.asList(request.originalExternalTransactionId, request.externalTransactionToken));
        assertEquals(List.of("gold offer SUBS", "gem null INAPP"), items(request.products));
    }

    @Test
    public void codecWritesTheStandardFormatAndReadsItBack() {
        // List tag 12 and size 2, string tag 7 with size 2 and its bytes, then int tag 3 with 7 in
        // four little-endian bytes.
        assertArrayEquals(new byte[] {12, 2, 7, 2, 'h', 'i', 3, 7, 0, 0, 0}, codec.encode(List.of("hi", 7)));
        // Covers both booleans, a long beyond the int range, a 400-byte string that takes the
        // two-byte size and a 70000-byte string that takes the four-byte size.
        Object value = Map.of("yes", true, "no", false, "long", 1L << 40, "text", "é".repeat(200), "more", "x".repeat(70000));
        assertEquals(value, codec.decode(codec.encode(value)));
    }

    @Test
    public void replyCallbackTellsSuccessErrorAndNoReply() {
        ReplyCallback reply = new ReplyCallback(new PurchaseResultHolder(calls, 0), "chan", 2);
        // An empty list is a success, a three-item list is an error, and null is an unreachable
        // channel.
        reply.onMessage(List.of());
        reply.onMessage(Arrays.asList("bad", "went wrong", "why"));
        reply.onMessage(null);
        ReplyError error = (ReplyError) calls.get(1);
        ReplyError unreachable = (ReplyError) calls.get(2);
        assertEquals(Arrays.asList(null, "bad", "went wrong", "why", "channel-error", "Unable to establish connection on channel: 'chan'."),
                Arrays.asList(calls.get(0), error.code, error.getMessage(), error.details, unreachable.code, unreachable.getMessage()));
    }

    @Test
    public void documentReadIsPendingOnlyForAPendingRecord() {
        DocumentReferenceHelper reference = new DocumentReferenceHelper(a, firestore);
        // A document read is always from cache here, and pending writes follow the record's flag.
        assertEquals(List.of(a, foundA, true, true), fields(then(Tasks.forResult(foundA), reference, 19).getResult()));
        // A null result still gives a snapshot for the key, with no record and no pending writes.
        assertEquals(Arrays.asList(a, null, true, false), fields(then(Tasks.forResult(null), reference, 19).getResult()));
    }

    @Test
    public void queryReadGivesSnapshotOverAFreshQuery() {
        DocumentSnapshotResult result = new DocumentSnapshotResult(List.of(foundA));
        QuerySnapshotHelper snapshot = (QuerySnapshotHelper) then(Tasks.forResult(result), new QueryHelper("rooms", firestore), 20).getResult();
        assertEquals(List.of("rooms", firestore, result), List.of(snapshot.query.query, snapshot.query.firestore, snapshot.result));
    }

    @Test
    public void transactionLookupGivesSnapshotOfTheOneRecord() {
        FirestoreHolder holder = new FirestoreHolder(firestore);
        // A lookup must yield exactly one record; a found one is kept, and an absent one gives a
        // null record under its own key.
        assertEquals(List.of(a, foundA, false, false), fields(then(Tasks.forResult(List.of(foundA)), holder, 21).getResult()));
        assertEquals(Arrays.asList(absentB.key, null, false, false), fields(then(Tasks.forResult(List.of(absentB)), holder, 21).getResult()));
    }

    @Test
    public void transactionLookupFailures() {
        FirestoreHolder holder = new FirestoreHolder(firestore);
        Exception offline = new IllegalStateException();
        // A failed lookup passes its exception through unchanged.
        assertSame(offline, then(Tasks.forException(offline), holder, 21).getException());
        assertEquals("Mismatch in docs returned from document lookup.",
                then(Tasks.forResult(List.of(foundA, absentB)), holder, 21).getException().getMessage());
        // A record that is neither found nor absent fails, with its class name in the message.
        DocumentRecord unknown = new DocumentRecord(a, new SnapshotVersion(1), State.UNKNOWN, false);
        assertEquals("BatchGetDocumentsRequest returned unexpected document type: model.DocumentRecord",
                then(Tasks.forResult(List.of(unknown)), holder, 21).getException().getMessage());
    }

    @Test
    public void transactionReadRecordsVersionsAndReturnsTheTask() {
        TransactionHelper transaction = new TransactionHelper();
        Task<List<DocumentRecord>> read = Tasks.forResult(List.of(foundA, absentB));
        // The continuation returns the read task itself as its result.
        assertSame(read, then(read, transaction, 0).getResult());
        // Found documents keep their version; the absent one is recorded as NONE even though its
        // record says 7.
        assertEquals(Map.of(a, new SnapshotVersion(5), absentB.key, SnapshotVersion.NONE), transaction.readVersions);
    }

    @Test
    public void transactionReadVersionRules() {
        TransactionHelper transaction = new TransactionHelper();
        then(Tasks.forResult(List.of(foundA, absentB)), transaction, 0);
        // Reading the same versions again is allowed.
        assertNull(then(Tasks.forResult(List.of(foundA, absentB)), transaction, 0).getException());
        DocumentRecord changed = new DocumentRecord(a, new SnapshotVersion(6), State.FOUND, false);
        // Document a, now at version 6 against the recorded 5, aborts the transaction.
        Exception aborted = then(Tasks.forResult(List.of(changed)), transaction, 0).getException();
        assertSame(ErrorCode.ABORTED, ((TransactionException) aborted).code);
        // The recorded version stays 5 after the conflict.
        assertEquals(new SnapshotVersion(5), transaction.readVersions.get(a));
        Task<Object> failed = Tasks.forException(aborted);
        // A failed read is passed on as the result instead of being turned into an error.
        assertSame(failed, then(failed, transaction, 0).getResult());
    }

    // A server on this machine: each path answers as its name says, /gzip in gzip and the others in plain JSON.
    private HttpServer startServer() throws IOException {
        // Port 0 lets the system choose a free port; send reads it back from the server address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Headers headers = exchange.getRequestHeaders();
            // Records the method and headers; a missing API key header shows as "null".
            calls.add(String.join(" ", exchange.getRequestMethod(), headers.getFirst("Content-Encoding"), headers.getFirst("Content-Type"),
                    headers.getFirst("Accept-Encoding"), String.valueOf(headers.getFirst("X-Goog-Api-Key"))));
            // Every request body is expected to be gzip-compressed, and is recorded as its JSON
            // text.
            calls.add(new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes(), "UTF-8"));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (path.equals("/gzip")) {
                exchange.getResponseHeaders().set("Content-Encoding", "gzip");
                try (GZIPOutputStream gzip = new GZIPOutputStream(body)) {
                    // Puts an extra field first, so the reader must skip it before it finds the
                    // wait.
                    gzip.write("{\"other\":[1],\"nextRequestWaitMillis\":1234}".getBytes("UTF-8"));
                }
            } else {
                // The wait is a quoted number here, and the reader still reads it as 50.
                body.write("{\"nextRequestWaitMillis\":\"50\"}".getBytes("UTF-8"));
            }
            // Location is set on every reply, but only the 302 is expected to become a redirect.
            exchange.getResponseHeaders().set("Location", "http://127.0.0.1:1/elsewhere");
            exchange.sendResponseHeaders(path.equals("/moved") ? 302 : path.equals("/missing") ? 404 : 200, body.size());
            exchange.getResponseBody().write(body.toByteArray());
            exchange.close();
        });
        server.start();
        return server;
    }

    private static TransportResponse send(HttpServer server, String path, List<Object> events, String apiKey) throws IOException {
        URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + path);
        // A fresh backend with a 5000 ms read timeout for each send.
        return new MultiCallback(new TransportBackend(5000), 0).send(new TransportRequest(url, new LogBatch(events), apiKey));
    }

    @Test
    public void sendPostsGzipJsonAndReadsTheWait() throws IOException {
        HttpServer server = startServer();
        // The null map value is dropped because nulls are ignored, so that event encodes as {}.
        List<Object> events = Arrays.asList(java.util.Collections.singletonMap("lost", null), Map.of("code", 7), "start", true);
        TransportResponse response = send(server, "/gzip", events, "key-1");
        server.stop(0);
        assertEquals(List.of(200, 1234L, "POST gzip application/json gzip key-1", "{\"events\":[{},{\"code\":7},\"start\",true]}"),
                List.of(response.code, response.waitMillis, calls.get(0), calls.get(1)));
    }

    @Test
    public void sendReportsPlainRepliesRedirectsAndFailures() throws IOException {
        HttpServer server = startServer();
        TransportResponse plain = send(server, "/plain", List.of(), null);
        TransportResponse moved = send(server, "/moved", List.of(), null);
        TransportResponse missing = send(server, "/missing", List.of(), null);
        // An event with no encoder fails encoding, which send reports as code 400 instead of
        // throwing.
        int encodingFailure = send(server, "/gzip", List.of(new Object()), null).code;
        server.stop(0);
        assertEquals(Arrays.asList(200, 50L, "POST gzip application/json gzip null", 302, new URL("http://127.0.0.1:1/elsewhere"), 404, null, 400),
                Arrays.asList(plain.code, plain.waitMillis, calls.get(0), moved.code, moved.redirect, missing.code, missing.redirect, encodingFailure));
        // After the server stops the connection fails, and send reports 500.
        assertEquals(500, send(server, "/", List.of(), null).code);
    }
}
