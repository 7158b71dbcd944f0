/*
 * An immutable sign-in result: user id, email and whether the user is new;
 * Logger.convertAuthResult turns it into a map.
 */
package authsupport;

public final class AuthOutcome {
    public final String uid;
    public final String email;
    public final boolean isNewUser;

    public AuthOutcome(String uid, String email, boolean isNewUser) {
        this.uid = uid;
        this.email = email;
        this.isNewUser = isNewUser;
    }
}
