// Stand-in for the credentials activity: the published class has no c, which onSuccess reads.
package androidx.credentials.playservices;

public class HiddenActivity {
    public static int c;
}
