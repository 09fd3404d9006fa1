// Stand-in for a library class: a lock a coroutine holds across suspension (not tied to a thread).
package v2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class a_2 {
    private final AtomicBoolean locked = new AtomicBoolean();

    /** Takes the lock if it is free; false when it is held. */
    public boolean tryLock() {
        return locked.compareAndSet(false, true);
    }

    public void unlock() {
        locked.set(false);
    }
}
