/*
 * Reads a user reply through User.getInstanceList. String values in user_info become typed fields.
 * An empty user_info array gives an empty list, and text that is not JSON throws RKZResponseStatus
 * with code 5011 instead of a JSON exception.
 */
package jp.co.quarenia.android.baasatrakuza.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.List;

import jp.co.quarenia.android.baasatrakuza.core.RKZResponseStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserParseTest {

    @Test
    public void userReplyIsReadAndMalformedJsonGives5011() throws Exception {
        String reply = "{\"status\":\"1001\",\"contents\":{\"user_info\":[{\"user_id\":\"7\",\"user_no\":\"U0007\","
                + "\"point\":\"120\",\"birth_day\":\"1990-04-02\",\"user_access_token\":\"tok\","
                + "\"attributes\":{\"team\":\"tigers\"}}]}}";
        // The point "120" arrives as a string and comes back as Integer 120, the birth_day text
        // becomes a Calendar checked here by its year, and attributes become a map read by key.
        List<BaseData> list = new User().getInstanceList(reply);
        User user = (User) list.get(0);
        assertEquals("U0007", user.getUserNo());
        assertEquals(Integer.valueOf(120), user.getPoint());
        assertEquals(1990, user.getBirthDay().get(Calendar.YEAR));
        assertEquals("tok", user.getUserAccessToken());
        assertEquals("tigers", user.getAttributesValue("team"));

        assertTrue(new User().getInstanceList("{\"contents\":{\"user_info\":[]}}").isEmpty());
        try {
            new User().getInstanceList("{not json");
            fail();
        } catch (RKZResponseStatus status) {
            assertEquals("5011", status.getStatusCode());
        }
    }
}
