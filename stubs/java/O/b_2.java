// Stand-in for a library class: mutable preferences, refused edits once frozen (handed back to the store).
package O;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class b_2 {
    public final Map<d_2, Object> a = new LinkedHashMap<>();
    public final AtomicBoolean b;

    public b_2(boolean frozen) {
        this.b = new AtomicBoolean(frozen);
    }

    public final void b(d_2 key, Object value) {
        if (b.get()) {
            throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
        }
        a.put(key, value);
    }
}
