/*
 * Value type with one shared INSTANCE whose equality and hash read no instance state, so every
 * EmptyKeySet acts as the same key.
 */
package app.common;

import java.util.Arrays;

import z0.v_2;

public final class EmptyKeySet {
    public static final EmptyKeySet INSTANCE = new EmptyKeySet();

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof EmptyKeySet)) {
            return false;
        }
        // every option is unset, so all instances compare equal
        return v_2.k(null, null) && v_2.k(null, null) && v_2.k(null, null) && v_2.k(null, null) && v_2.k(null, null);
    }

    @Override
    public final int hashCode() {
        // The array holds only constants, so the hash is the same for every instance, which keeps
        // it consistent with equals.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
