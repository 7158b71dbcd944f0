/*
 * A marker interface; AuthCredentialSource keeps its provider under this type.
 */
package authsupport;

public interface AuthProvider {
}
