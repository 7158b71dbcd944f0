/*
 * Reads the reply as a JSON object, keeping only nextRequestWaitMillis and skipping every other
 * field together with its value.
 */
package logs;

import java.io.BufferedReader;
import java.io.IOException;

/** The server's reply to a batch: how long to wait before the next one. */
public final class JsonReader {
    public final long waitMillis;

    private JsonReader(long waitMillis) {
        this.waitMillis = waitMillis;
    }

    public static JsonReader parse(BufferedReader reader) throws IOException {
        android.util.JsonReader json = new android.util.JsonReader(reader);
        // Stays 0 when the field is absent.
        long waitMillis = 0;
        json.beginObject();
        while (json.hasNext()) {
            if (json.nextName().equals("nextRequestWaitMillis")) {
                // nextLong also accepts a quoted number, so "50" reads as 50.
                waitMillis = json.nextLong();
            } else {
                json.skipValue();
            }
        }
        json.endObject();
        return new JsonReader(waitMillis);
    }
}
