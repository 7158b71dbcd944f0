// Stand-in for Play services' not-null check, handed on to java.util.Objects.requireNonNull.
package com.google.android.gms.common.internal;

import java.util.Objects;

public final class u_2 {
    private u_2() {
    }

    public static <T> T h(T reference) {
        return Objects.requireNonNull(reference);
    }
}
