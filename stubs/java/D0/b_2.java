// Stand-in for a library class: tells this process's name.
package D0;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class b_2 {
    /** This process's name (from /proc/self/cmdline), or null when it cannot be read. */
    public static String a() {
        try {
            String cmdline = new String(Files.readAllBytes(Paths.get("/proc/self/cmdline")), StandardCharsets.UTF_8);
            int end = cmdline.indexOf('\0');
            return end > 0 ? cmdline.substring(0, end) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
