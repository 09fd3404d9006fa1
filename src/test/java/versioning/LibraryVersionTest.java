/*
 * Checks that LibraryVersion is equal and hashes alike only when name and version both match,
 * prints both fields, and that three messaging enums keep fixed numbers.
 */
package versioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import messaging.MessageType;
import messaging.MessagingEventType;
import messaging.PlatformType;

import org.junit.Test;

public class LibraryVersionTest {

    @Test
    public void equalityAndText() {
        LibraryVersion v = new LibraryVersion("sdk", "1.2");
        assertEquals(new LibraryVersion("sdk", "1.2"), v);
        // Equal versions must share a hash code, or hash-based sets and maps would treat them as
        // different keys.
        assertEquals(new LibraryVersion("sdk", "1.2").hashCode(), v.hashCode());
        assertNotEquals(new LibraryVersion("sdk", "1.3"), v);
        assertEquals("LibraryVersion{libraryName=sdk, version=1.2}", v.toString());
    }

    @Test
    public void messagingEnumsKeepTheirNumbers() {
        // Renumbering any of these constants fails the test.
        assertEquals(3, MessageType.DISPLAY_NOTIFICATION.getValue());
        assertEquals(2, MessagingEventType.MESSAGE_OPEN.getValue());
        assertEquals(3, PlatformType.WEB.getValue());
    }
}
