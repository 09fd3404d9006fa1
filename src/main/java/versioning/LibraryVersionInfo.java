/*
 * Joins a set of library versions into one string at construction. describe appends whatever
 * versions are in the platform wrapper's HashSet payload at call time, the empty set that
 * default-kind CompatWrapper constructors create. A wrapper with any other payload type fails in
 * describe with ClassCastException.
 */
package versioning;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionInfo {
    public final String libraries;
    public final CompatWrapper platform;

    public LibraryVersionInfo(Set<LibraryVersion> libraryVersions, CompatWrapper platform) {
        this.libraries = joinVersions(libraryVersions);
        this.platform = platform;
    }

    /**
     * Writes name/version entries separated by single spaces in the set's iteration order, with no
     * trailing space: {a/1, b/2} gives "a/1 b/2", and an empty set gives an empty string.
     */
    public static String joinVersions(Set<LibraryVersion> versions) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = versions.iterator();
        while (it.hasNext()) {
            LibraryVersion version = it.next();
            sb.append(version.libraryName);
            sb.append('/');
            sb.append(version.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String describe() {
        Set<LibraryVersion> platformVersions;
        // A read-only view of the set is taken while holding its lock. An empty set returns the
        // stored string alone; otherwise a space and the joined platform entries follow it.
        synchronized (this.platform.payload) {
            platformVersions = Collections.unmodifiableSet((HashSet) this.platform.payload);
        }
        if (platformVersions.isEmpty()) {
            return this.libraries;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.libraries);
        sb.append(' ');
        sb.append(joinVersions(platformVersions));
        return sb.toString();
    }
}
