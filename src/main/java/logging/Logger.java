/*
 * Writes Android log lines under names cut to the tag limit, and turns an AuthOutcome into the map
 * that is sent back as a reply.
 */
package logging;

import android.util.Log;

import authsupport.AuthOutcome;

import java.util.HashMap;

public final class Logger {
    // Android allows log tags of at most 23 characters.
    public static String tag(String name) {
        // For example, a 30-character name keeps only its first 23 characters.
        return name.length() > 23 ? name.substring(0, 23) : name;
    }

    public static void error(Exception exception, String name, String message) {
        Log.e(tag(name), message, exception);
    }

    public static void debug(Object value, String name, String format) {
        String tag = tag(name);
        // Checking first means the message is formatted only when debug logging is enabled for the
        // tag.
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(format, value));
        }
    }

    public static HashMap<String, Object> convertAuthResult(AuthOutcome outcome) {
        // Keys are fixed strings; isNewUser goes in as a Boolean beside the two strings.
        HashMap<String, Object> result = new HashMap<>();
        result.put("uid", outcome.uid);
        result.put("email", outcome.email);
        result.put("isNewUser", outcome.isNewUser);
        return result;
    }
}
