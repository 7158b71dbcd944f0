/*
 * A batch of log events, sent as the "events" array.
 */
package logs;

import java.util.List;

public final class LogBatch {
    public final List<Object> events;

    public LogBatch(List<Object> events) {
        this.events = events;
    }
}
