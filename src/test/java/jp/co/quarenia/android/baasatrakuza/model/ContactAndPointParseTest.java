/*
 * Parses reply JSON straight into model objects through getInstanceList, without any server. A
 * detected-beacon entry whose remarks field holds JSON null reads back as Java null. A point reply
 * whose contents lack a point throws RKZResponseStatus with code 5011 instead of returning a list.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactAndPointParseTest {

    @Test
    public void detectedBeaconFieldsHoldingJsonNullAreNull() throws Exception {
        BeaconDetectContact contact = (BeaconDetectContact) new BeaconDetectContact().getInstanceList(
                "{\"contents\":{\"data\":{\"contact_list\":[{\"beacon_id\":\"B003\",\"remarks\":null}]}}}").get(0);
        assertEquals("B003", contact.getBeaconId());
        assertNull(contact.getRemarks());
    }

    @Test
    public void pointReplyWithoutAPointGives5011() {
        try {
            new Point().getInstanceList("{\"contents\":{\"user_id\":\"7\"}}");
            fail();
        } catch (RKZResponseStatus status) {
            assertEquals("5011", status.getStatusCode());
        }
    }
}
