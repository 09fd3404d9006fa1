/*
 * Runs the user calls of the RKZClient singleton against a BackendStandIn that is started and
 * initialized before each test and stopped after it. Users are registered with a login id and a
 * password carried in the attributes. The tests then authenticate, edit and delete them, give them
 * new access tokens and move them to a new device with a model change code. After each step,
 * getUser checks which token is accepted: it answers 1001 for a live token and 9007 for a retired
 * or uncommitted one.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import static jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.await;
import static jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.register;
import static jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendStandIn;
import jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.Reply;
import jp.co.quarenia.android.baasatrakuza.model.RKZFieldData;
import jp.co.quarenia.android.baasatrakuza.model.User;

/** Users, password, access token and device change against the stand-in. */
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

    /**
     * The password goes into the attributes map next to the nickname; the returned user keeps the
     * nickname but carries no password attribute.
     */
    private User regist(String loginId, String password) {
        User user = new User();
        user.setLoginId(loginId);
        user.setUserName("Taro");
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("nickname", "tora");
        attributes.put("password", password);
        user.setAttributes(attributes);
        return register(user);
    }

    /**
     * Probes whether the back end accepts the token at that moment.
     */
    private String userStatus(String token) {
        return status(await(r -> client.getUser(token, r::set)));
    }

    @Test
    public void registAuthGetEditAndDeleteUser() {
        User made = regist("taro", "pw1");
        String token = made.getUserAccessToken();
        assertNotNull(token);
        assertEquals("taro", made.getLoginId());
        assertEquals("tora", made.getAttributesValueString("nickname"));
        assertNull(made.getAttributesValue("password"));

        // Authenticating with login id and password returns the same user number and the same
        // token as registration, and a wrong password answers 9008.
        Reply<User> auth = await(r -> client.userAuth("taro", "pw1", r::set));
        assertEquals(made.getUserNo(), auth.value.getUserNo());
        assertEquals(token, auth.value.getUserAccessToken());
        assertEquals("9008", status(await(r -> client.userAuth("taro", "wrong", r::set))));

        // editUser finds the user by the token inside the User; the name and nickname change,
        // while the login id, not set here, stays "taro".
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

        // After deleteUser the same token answers 9007.
        assertEquals("1001", status(await(r -> client.deleteUser(token, s -> r.set(null, s)))));
        assertEquals("9007", status(await(r -> client.getUser(token, r::set))));
    }

    @Test
    public void userCallsWithoutUserOrTokenAnswer9020() {
        // Each call lacks its user, token or password (null user, empty token, a User without a
        // token, null token, empty password) and answers 9020.
        assertEquals("9020", status(await(r -> client.registUser(null, r::set))));
        assertEquals("9020", status(await(r -> client.getUser("", r::set))));
        assertEquals("9020", status(await(r -> client.editUser(new User(), r::set))));
        assertEquals("9020", status(await(r -> client.deleteUser(null, s -> r.set(null, s)))));
        assertEquals("9020", status(await(r -> client.userAuth("taro", "", r::set))));
    }

    @Test
    public void userFieldsAreVisibleOnesUnlessAskedForAll() {
        // Without the flag only the 2 visible fields are listed; passing false lists all 3,
        // including member_rank marked not visible.
        Reply<List<RKZFieldData>> visible = await(r -> client.getUserFieldDataList(r::set));
        assertEquals(2, visible.value.size());
        Reply<List<RKZFieldData>> all = await(r -> client.getUserFieldDataList(false, r::set));
        assertEquals(3, all.value.size());
        assertTrue(all.value.stream().anyMatch(f -> f.getFieldName().equals("member_rank") && f.getNotVisibleFlg()));
    }

    @Test
    public void editPasswordChecksTheCurrentPasswordAndChangesIt() {
        String token = regist("hana", "old-pw").getUserAccessToken();
        // A wrong current password answers 9008 and changes nothing, since the right one still
        // works in the next step; after the change only the new password authenticates.
        assertEquals("9008", status(await(r -> client.editPassword(token, "wrong", "new-pw", s -> r.set(null, s)))));
        assertEquals("1001", status(await(r -> client.editPassword(token, "old-pw", "new-pw", s -> r.set(null, s)))));
        assertEquals("1001", status(await(r -> client.userAuth("hana", "new-pw", r::set))));
        assertEquals("9008", status(await(r -> client.userAuth("hana", "old-pw", r::set))));
    }

    @Test
    public void accessTokenChangesInTwoStepsOrAtOnce() {
        String token = regist("ken", "pw").getUserAccessToken();
        // Committing before any begin answers 9001.
        assertEquals("9001", status(await(r -> client.commitUpdateUserAccessToken(token, r::set))));

        // begin returns the next token, which is not yet accepted while the old one still is;
        // commit on the old token returns that same next token and swaps which one works.
        String next = StandInTestSupport.<String>await(r -> client.beginUpdateUserAccessToken(token, r::set)).value;
        assertNotEquals(token, next);
        assertEquals("9007", userStatus(next));
        assertEquals("1001", userStatus(token));
        assertEquals(next, StandInTestSupport.<String>await(r -> client.commitUpdateUserAccessToken(token, r::set)).value);
        assertEquals("9007", userStatus(token));
        assertEquals("1001", userStatus(next));

        // updateUserAccessToken does both steps in one call: the token passed stops working and
        // the returned one works.
        String third = StandInTestSupport.<String>await(r -> client.updateUserAccessToken(next, r::set)).value;
        assertEquals("9007", userStatus(next));
        assertEquals("1001", userStatus(third));
    }

    @Test
    public void modelChangeCodeMovesTheUserToANewDevice() {
        String token = regist("yui", "pw").getUserAccessToken();
        // A one-element array lets the lambda hand the limit Calendar out to the test.
        Calendar[] limit = new Calendar[1];
        // The listener receives the code, its time limit and the status; the limit lies after the
        // current time.
        Reply<String> code = await(r -> client.registModelChangeCode(token, (c, d, s) -> {
            limit[0] = d;
            r.set(c, s);
        }));
        assertEquals("1001", status(code));
        assertTrue(limit[0].after(Calendar.getInstance()));

        // Using the code logs the same user in with a new token and retires the old one; using the
        // same code again answers 9008.
        Reply<User> moved = await(r -> client.authModelChange(code.value, r::set));
        assertEquals("1001", status(moved));
        assertEquals("yui", moved.value.getLoginId());
        String newToken = moved.value.getUserAccessToken();
        assertNotEquals(token, newToken);
        assertEquals("9007", userStatus(token));
        assertEquals("9008", status(await(r -> client.authModelChange(code.value, r::set))));

        // This code is guarded by a password and two more numeric arguments; its limit falls
        // within the next hour, a wrong password answers 9008 and the right one 1001, and an empty
        // code answers 9020.
        Reply<String> guarded = await(r -> client.registModelChangeCode(newToken, "secret", 3, 30, (c, d, s) -> {
            limit[0] = d;
            r.set(c, s);
        }));
        Calendar inAnHour = Calendar.getInstance();
        inAnHour.add(Calendar.HOUR, 1);
        assertTrue(limit[0].before(inAnHour));
        assertEquals("9008", status(await(r -> client.authModelChange(guarded.value, "wrong", r::set))));
        assertEquals("1001", status(await(r -> client.authModelChange(guarded.value, "secret", r::set))));
        assertEquals("9020", status(await(r -> client.authModelChange("", r::set))));
    }

    @Test
    public void authModelChangeAnswersWhenItsFollowUpGetUserFails() {
        String token = regist("mio", "pw").getUserAccessToken();
        String code = StandInTestSupport.<String>await(r -> client.registModelChangeCode(token, (c, d, s) -> r.set(c, s))).value;
        // The call is started by hand, not through await, so that the back end can be stopped
        // between the code's answer and the follow-up getUser.
        Reply<User> reply = new Reply<>();
        client.authModelChange(code, reply::set);
        // Runs whatever is already queued on the main looper, so that the loop below ends only
        // when something new is posted.
        ShadowLooper.idleMainLooper();
        // the stand-in goes away once it has answered the code, before the follow-up getUser
        long end = System.currentTimeMillis() + 10_000;
        // Spins while the main looper has nothing queued, for up to 10 s; the first task posted
        // ends the wait.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        standIn.stop();
        // The follow-up getUser can no longer reach the back end, yet the listener must still be
        // called, with a status that is not success.
        StandInTestSupport.awaitUntil(() -> reply.status != null);
        assertNotNull(reply.status);
        assertFalse(reply.status.isSuccess());
    }
}
