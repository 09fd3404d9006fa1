// Stand-in for a library class: the exception for stored preferences that cannot be read.
package L;

import java.io.IOException;

public final class a_2 extends IOException {
    public a_2(String message) {
        super(message);
    }
}
