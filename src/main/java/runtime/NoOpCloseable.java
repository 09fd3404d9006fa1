/*
 * A Closeable whose close does nothing, shared through a single INSTANCE wherever a Closeable is
 * needed but no resource exists.
 */
package runtime;

import java.io.Closeable;

public final class NoOpCloseable implements Closeable {
    public static final NoOpCloseable INSTANCE = new NoOpCloseable();

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
    }
}
