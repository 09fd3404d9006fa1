/*
 * Unchecked exception that carries the fragment it concerns along with the message; the
 * constructor rejects a null fragment.
 */
package app.fragment;

import androidx.fragment.app.m_2;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentException extends RuntimeException {
    public final m_2 fragment;

    public FragmentException(m_2 fragment, String message) {
        super(message);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
    }
}
