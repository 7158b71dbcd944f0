/*
 * The two product kinds; the codec sends each as its ordinal, so the order of these constants is
 * part of the wire format.
 */
package billing;

public enum ProductType {
    INAPP,
    SUBS
}
