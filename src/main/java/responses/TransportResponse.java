/*
 * The outcome of an upload: the HTTP code, the redirect target (null unless redirected), and the
 * wait before the next request.
 */
package responses;

import java.net.URL;

public final class TransportResponse {
    public final int code;
    public final URL redirect;
    public final long waitMillis;

    public TransportResponse(int code, URL redirect, long waitMillis) {
        this.code = code;
        this.redirect = redirect;
        this.waitMillis = waitMillis;
    }
}
