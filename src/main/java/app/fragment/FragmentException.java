package app.fragment;

import androidx.fragment.app.m_2;

import f2.h_2;

public final class FragmentException extends RuntimeException {
    public final m_2 fragment;

    public FragmentException(m_2 fragment, String message) {
        super(message);
        h_2.e("fragment", fragment);
        this.fragment = fragment;
    }
}
