/*
 * An empty type; the tests pass an instance to MultiCallback together with a result sink.
 */
package appcheck;

public class AppCheckHost {
}
