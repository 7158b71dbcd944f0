package authplugin;

import java.util.HashMap;

public final class AuthPlugin {
    public static final HashMap instances = new HashMap();
}
