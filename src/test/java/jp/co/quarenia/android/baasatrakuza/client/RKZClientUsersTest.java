package jp.co.quarenia.android.baasatrakuza.client;

import static jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;
import jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.Reply;
import jp.co.quarenia.android.baasatrakuza.model.RKZFieldData;
import jp.co.quarenia.android.baasatrakuza.model.User;

/** Issue 6, jobs 2 to 5: users, password, access token and device change against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RKZClientUsersTest {

    private final RKZClient client = RKZClient.getInstance();
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = StandInTestSupport.startInitialized();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private User regist(String loginId, String password) {
        User user = new User();
        user.setLoginId(loginId);
        user.setUserName("Taro");
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("nickname", "tora");
        attributes.put("password", password);
        user.setAttributes(attributes);
        Reply<User> made = await(r -> client.registUser(user, r::set));
        assertEquals("1001", made.status.getStatusCode());
        return made.value;
    }

    private String status(Reply<?> reply) {
        return reply.status.getStatusCode();
    }

    @Test
    public void registAuthGetEditAndDeleteUser() {
        User made = regist("taro", "pw1");
        String token = made.getUserAccessToken();
        assertNotNull(token);
        assertEquals("taro", made.getLoginId());
        assertEquals("tora", made.getAttributesValueString("nickname"));
        assertNull(made.getAttributesValue("password"));

        Reply<User> auth = await(r -> client.userAuth("taro", "pw1", r::set));
        assertEquals(made.getUserNo(), auth.value.getUserNo());
        assertEquals(token, auth.value.getUserAccessToken());
        assertEquals("9008", status(await(r -> client.userAuth("taro", "wrong", r::set))));

        User change = new User();
        change.setUserAccessToken(token);
        change.setUserName("Jiro");
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("nickname", "tiger");
        change.setAttributes(attributes);
        assertEquals("1001", status(await(r -> client.editUser(change, r::set))));
        Reply<User> got = await(r -> client.getUser(token, r::set));
        assertEquals("Jiro", got.value.getUserName());
        assertEquals("taro", got.value.getLoginId());
        assertEquals("tiger", got.value.getAttributesValueString("nickname"));

        assertEquals("1001", status(await(r -> client.deleteUser(token, s -> r.set(null, s)))));
        assertEquals("9007", status(await(r -> client.getUser(token, r::set))));
    }

    @Test
    public void userCallsWithoutUserOrTokenAnswer9020() {
        assertEquals("9020", status(await(r -> client.registUser(null, r::set))));
        assertEquals("9020", status(await(r -> client.getUser("", r::set))));
        assertEquals("9020", status(await(r -> client.editUser(new User(), r::set))));
        assertEquals("9020", status(await(r -> client.deleteUser(null, s -> r.set(null, s)))));
        assertEquals("9020", status(await(r -> client.userAuth("taro", "", r::set))));
    }

    @Test
    public void userFieldsAreVisibleOnesUnlessAskedForAll() {
        Reply<List<RKZFieldData>> visible = await(r -> client.getUserFieldDataList(r::set));
        assertEquals(2, visible.value.size());
        Reply<List<RKZFieldData>> all = await(r -> client.getUserFieldDataList(false, r::set));
        assertEquals(3, all.value.size());
        assertTrue(all.value.stream().anyMatch(f -> f.getFieldName().equals("member_rank") && f.getNotVisibleFlg()));
    }
}
