/*
 * Checks two small app types: every EmptyKeySet equals the shared INSTANCE, hashes the same and
 * differs from an unrelated object; a FragmentException keeps the fragment it was given and its
 * message.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import androidx.fragment.app.m_2;

import app.fragment.FragmentException;

import org.junit.Test;

public class CommonPartsTest {

    @Test
    public void emptyKeySetsAreAllEqual() {
        assertEquals(EmptyKeySet.INSTANCE, new EmptyKeySet());
        assertEquals(EmptyKeySet.INSTANCE.hashCode(), new EmptyKeySet().hashCode());
        assertNotEquals(EmptyKeySet.INSTANCE, new Object());
    }

    @Test
    public void fragmentExceptionKeepsFragmentAndMessageAndRefusesNull() {
        m_2 fragment = new m_2();
        FragmentException exception = new FragmentException(fragment, "not attached");
        assertSame(fragment, exception.fragment);
        assertEquals("not attached", exception.getMessage());
        // A null fragment must fail at construction with NullPointerException, whatever the
        // message.
        assertThrows(NullPointerException.class, () -> new FragmentException(null, "not attached"));
    }
}
