/*
 * Runs the shop calls of the RKZClient singleton against a BackendStandIn that setUp starts and
 * initializes and tearDown stops, with one newly registered user whose access token every
 * user-scoped call passes. Each call goes through StandInTestSupport.await, which hands a Reply to
 * the listener and returns once a status is set. So the steps of a test run in order, and later
 * steps see the back-end state that earlier ones left. The tests cover coupons bought with points,
 * stamp rallies with their spots and stamps, spots and beacons, beacon detections and contacts,
 * and the 9020 answers for missing arguments.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import static jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.await;
import static jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.register;
import static jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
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
import jp.co.quarenia.android.baasatrakuza.model.BaseData;
import jp.co.quarenia.android.baasatrakuza.model.Beacon;
import jp.co.quarenia.android.baasatrakuza.model.BeaconDetectContact;
import jp.co.quarenia.android.baasatrakuza.model.BeaconSpot;
import jp.co.quarenia.android.baasatrakuza.model.Contact;
import jp.co.quarenia.android.baasatrakuza.model.Coupon;
import jp.co.quarenia.android.baasatrakuza.model.MyCoupon;
import jp.co.quarenia.android.baasatrakuza.model.MyStampHistory;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;
import jp.co.quarenia.android.baasatrakuza.model.Spot;
import jp.co.quarenia.android.baasatrakuza.model.StampRally;
import jp.co.quarenia.android.baasatrakuza.model.StampRallySpot;
import jp.co.quarenia.android.baasatrakuza.model.User;

/** Coupons, stamp rallies, spots, beacons and contacts against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RKZClientShopTest {

    /**
     * Singleton shared by all tests; setUp initializes it against the new back end's address
     * before any call.
     */
    private final RKZClient client = RKZClient.getInstance();
    private BackendStandIn standIn;
    private String token;

    @Before
    public void setUp() throws Exception {
        // Starts a new back end on a free port and initializes the client with it; the test fails
        // here unless initialization answers true.
        standIn = StandInTestSupport.startInitialized();
        // Registering an empty User yields the access token for the user-scoped calls; register
        // fails the test unless the answer is 1001.
        token = register(new User()).getUserAccessToken();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * Builds one search condition from a condition type such as "equal", "not_equal" or
     * "like_both", a column and its values; the ArrayList copy makes the list mutable, unlike the
     * singleton list it wraps.
     */
    private static List<RKZSearchCondition> where(String type, String column, String... values) {
        return new ArrayList<>(Collections.singletonList(new RKZSearchCondition(type, column, Arrays.asList(values))));
    }

    /**
     * Wraps one sort condition with the sort code "0002" on the column; on each list it orders
     * here, the higher sort_no or contact_no comes first, e.g. C002 before C001.
     */
    private static List<RKZSortCondition> desc(String column) {
        return Collections.singletonList(new RKZSortCondition("0002", column));
    }

    /**
     * Reads each element's code by its runtime type, keeping list order so the asserts also check
     * order; the first matching instanceof wins, and an element of none of the listed types is
     * cast to BeaconSpot, so any other type throws ClassCastException.
     */
    private static List<String> codes(List<? extends BaseData> list) {
        List<String> codes = new ArrayList<>();
        for (BaseData d : list) {
            codes.add(d instanceof MyCoupon ? ((MyCoupon) d).getCode()
                    : d instanceof Coupon ? ((Coupon) d).getCode()
                    : d instanceof StampRally ? ((StampRally) d).getCode()
                    : d instanceof StampRallySpot ? ((StampRallySpot) d).getCode()
                    : d instanceof Spot ? ((Spot) d).getCode()
                    : d instanceof Beacon ? ((Beacon) d).getCode() : ((BeaconSpot) d).getCode());
        }
        return codes;
    }

    /**
     * Adds points for the user's token and fails the test unless addPoint answers 1001.
     */
    private void givePoints(int point) {
        assertEquals("1001", status(await(r -> client.addPoint(token, point, null, r::set))));
    }

    @Test
    public void couponsExchangedForPointsAreTheUsersJoinedWithTheirCouponAndUsedOnce() {
        // Coupon C002 is read by its code, with its name and a point cost of 300.
        Reply<Coupon> coupon = await(r -> client.getCoupon("C002", r::set));
        assertEquals("グッズ10%引き", coupon.value.getName());
        assertEquals(Integer.valueOf(300), coupon.value.getPoint());
        // The like_both search on the name matches only C001.
        assertEquals(Arrays.asList("C001"), codes(await((Reply<List<Coupon>> r) -> client.getCouponList(where("like_both", "name", "券"), null, r::set)).value));
        // With no condition the list holds C002 and C001, ordered by sort_no from high to low.
        assertEquals(Arrays.asList("C002", "C001"), codes(await((Reply<List<Coupon>> r) -> client.getCouponList(null, desc("sort_no"), r::set)).value));

        // 500 points, then two C001 at 100 each (the cost read back further down), leave 500 - 2 ×
        // 100 = 300.
        givePoints(500);
        assertEquals("1001", status(await(r -> client.exchangeCoupon(token, "C001", 2, r::set))));
        assertEquals(Integer.valueOf(300), await((Reply<User> r) -> client.getUser(token, r::set)).value.getPoint());

        // Each exchanged unit becomes its own MyCoupon, codes "1" and "2" here, listed newest
        // contact first, each joined with its Coupon record.
        Reply<List<MyCoupon>> mine = await(r -> client.getMyCouponList(token, where("equal", "coupon_cd", "C001"), desc("contact_no"), r::set));
        assertEquals(2, mine.value.size());
        MyCoupon last = mine.value.get(0);
        assertEquals("2", last.getCode());
        assertEquals("ドリンク無料券", last.getCoupon().getName());

        // Using the held coupon marks it used, so afterwards the unused filter (used_flg "0")
        // keeps only "1".
        assertEquals("1001", status(await(r -> client.useMyCoupon(token, last, r::set))));
        Reply<MyCoupon> used = await(r -> client.getMyCoupon(token, "2", r::set));
        assertTrue(used.value.isUsedFlg());
        assertEquals(Integer.valueOf(100), used.value.getCoupon().getPoint());
        assertEquals(Arrays.asList("1"), codes(await((Reply<List<MyCoupon>> r) -> client.getMyCouponList(token, where("equal", "used_flg", "0"), null, r::set)).value));
    }

    @Test
    public void exchangeNeedsEnoughPointsAndUseACouponTheUserHolds() {
        // With 200 points, C002 at 300 answers 9013 and C003 answers 9009; neither exchange takes
        // points, as the unchanged 200 shows.
        givePoints(200);
        assertEquals("9013", status(await(r -> client.exchangeCoupon(token, "C002", 1, r::set))));
        assertEquals("9009", status(await(r -> client.exchangeCoupon(token, "C003", 1, r::set))));
        assertEquals(Integer.valueOf(200), await((Reply<User> r) -> client.getUser(token, r::set)).value.getPoint());

        // C001 at 100 fits within 200, and the user's first MyCoupon gets the code "1".
        assertEquals("1001", status(await(r -> client.exchangeCoupon(token, "C001", 1, r::set))));
        MyCoupon held = await((Reply<MyCoupon> r) -> client.getMyCoupon(token, "1", r::set)).value;
        assertEquals("1001", status(await(r -> client.useMyCoupon(token, held, r::set))));
        // Using an already used coupon a second time answers 9009, and so does a MyCoupon with the
        // code "99", which the user never got.
        assertEquals("9009", status(await(r -> client.useMyCoupon(token, held, r::set))));
        MyCoupon other = new MyCoupon();
        other.setCode("99");
        other.setCouponCd("C001");
        assertEquals("9009", status(await(r -> client.useMyCoupon(token, other, r::set))));
    }

    @Test
    public void stampRalliesTheirSpotsAndTheUsersStamps() {
        // The all-rallies list holds R002 and R001, while getStampRallyList without a condition
        // returns only R001.
        assertEquals(Arrays.asList("R002", "R001"), codes(await((Reply<List<StampRally>> r) -> client.getAllStampRallyList(null, desc("sort_no"), r::set)).value));
        assertEquals(Arrays.asList("R001"), codes(await((Reply<List<StampRally>> r) -> client.getStampRallyList(null, null, r::set)).value));

        assertEquals(Arrays.asList("RS002", "RS001"), codes(await((Reply<List<StampRallySpot>> r) -> client.getStampRallySpotList(null, desc("sort_no"), r::set)).value));
        // Rally R001 owns RS001 and RS002, each joined with its Spot; RS003 belongs to R002.
        Reply<List<StampRallySpot>> ofRally = await(r -> client.getStampRallySpotListByStampRallyId("R001", null, desc("sort_no"), r::set));
        assertEquals(Arrays.asList("RS002", "RS001"), codes(ofRally.value));
        assertEquals("ミュージアム", ofRally.value.get(0).getSpot().getName());
        assertEquals(Arrays.asList("RS003"), codes(await((Reply<List<StampRallySpot>> r) -> client.getStampRallySpotListByStampRallyId("R002", null, null, r::set)).value));
        // Looking up by spot S001 and by beacon B002 both lead to RS001, whose spot is S001.
        assertEquals(Arrays.asList("RS001"), codes(await((Reply<List<StampRallySpot>> r) -> client.getStampRallySpotListBySpotId("S001", null, null, r::set)).value));
        Reply<List<StampRallySpot>> atBeacon = await(r -> client.getStampRallySpotListByBeaconId("B002", null, null, r::set));
        assertEquals(Arrays.asList("RS001"), codes(atBeacon.value));
        assertEquals("S001", atBeacon.value.get(0).getSpot().getCode());

        givePoints(10);
        // Stamping RS002 under R001 succeeds; RS003 belongs to R002, so stamping it under R001
        // answers 9009 and adds no history entry.
        assertEquals("1001", status(await(r -> client.addMyStamp(token, "R001", "RS002", s -> r.set(null, s)))));
        assertEquals("9009", status(await(r -> client.addMyStamp(token, "R001", "RS003", s -> r.set(null, s)))));
        assertEquals("1001", status(await(r -> client.stampComplete(token, "R001", s -> r.set(null, s)))));
        // The history then holds the one stamp and the completion; sorting contact_class_cd
        // descending puts the completion (class 0015) first with its rally name, and the stamp
        // after it with its spot code, spot name and method class 0009 in its attributes.
        Reply<List<MyStampHistory>> stamps = await(r -> client.getMyStampHistoryList(token, null, desc("contact_class_cd"), r::set));
        assertEquals(2, stamps.value.size());
        assertEquals("0015", stamps.value.get(0).getContactClassCd());
        assertEquals("球場めぐりラリー", stamps.value.get(0).getStampRallyName());
        assertEquals("RS002", stamps.value.get(1).getStampRallySpotCd());
        assertEquals("ミュージアム", stamps.value.get(1).getStampRallySpotName());
        assertEquals("0009", stamps.value.get(1).getAttributesValue("contact_method_class_cd"));
    }

    @Test
    public void spotsBeaconsBeaconSpotsAndDetections() {
        // Spots whose beacon column is not empty are S002 and S001; their coordinates come back as
        // strings.
        Reply<List<Spot>> spots = await(r -> client.getSpotList(where("not_equal", "beacon", ""), desc("sort_no"), r::set));
        assertEquals(Arrays.asList("S002", "S001"), codes(spots.value));
        assertEquals("34.7205", spots.value.get(0).getLatitude());
        assertEquals("135.3622", spots.value.get(0).getLongitude());
        assertEquals(Arrays.asList("B003", "B002", "B001"), codes(await((Reply<List<Beacon>> r) -> client.getBeaconList(null, desc("sort_no"), r::set)).value));

        // Beacon spots group beacons by spot: S001 holds B001 and B002, S002 holds B003, and S003
        // is listed too, although the beacon filter above left it out.
        Reply<List<BeaconSpot>> beaconSpots = await(r -> client.getBeaconSpotList(null, null, r::set));
        assertEquals(Arrays.asList("S001", "S002", "S003"), codes(beaconSpots.value));
        assertEquals(Arrays.asList("B001", "B002"), codes(beaconSpots.value.get(0).getBeacon()));
        assertEquals(Arrays.asList("B003"), codes(beaconSpots.value.get(1).getBeacon()));

        givePoints(10);
        // The detection time is set to the second, and reading it back keeps second 15, so the
        // Calendar keeps at least second precision through the round trip.
        Calendar at = Calendar.getInstance();
        at.set(2025, Calendar.MAY, 1, 12, 30, 15);
        // B003 at spot S002 with RSSI -65 is stored and then listed as the user's only detection,
        // with the same beacon, spot and signal value.
        assertEquals("1001", status(await(r -> client.addDetectBeaconContact(token, "B003", "S002", -65, at, "入口", r::set))));
        Reply<List<BeaconDetectContact>> detected = await(r -> client.getDetectBeaconContact(token, null, null, r::set));
        assertEquals(1, detected.value.size());
        BeaconDetectContact d = detected.value.get(0);
        assertEquals("B003", d.getBeaconId());
        assertEquals("S002", d.getBeaconSpotCd());
        assertEquals(Integer.valueOf(-65), d.getRssi());
        assertEquals(15, d.getContactDate().get(Calendar.SECOND));
    }

    @Test
    public void contactsAreAddedWithTheirFieldsAndListedByCondition() {
        // Both contacts share class 0001, method 0002 and 10 points and differ by place and by a
        // seat attribute built from it, "gate-1" and "museum-1"; each lambda captures its own
        // loop's contact.
        for (String place : new String[] {"gate", "museum"}) {
            Contact contact = new Contact();
            contact.setContactClassCd("0001");
            contact.setContactMethodClassCd("0002");
            contact.setPoint(10);
            contact.setPlaceCd(place);
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("seat", place + "-1");
            contact.setAttributes(attributes);
            assertEquals("1001", status(await(r -> client.addContact(token, contact, s -> r.set(null, s)))));
        }
        givePoints(5);
        // Filtering class 0001 and ordering by contact_no descending puts the later "museum"
        // contact first, with its point, method and seat attribute as added.
        Reply<List<Contact>> contacts = await(r -> client.getContactList(token, where("equal", "contact_class_cd", "0001"),
                desc("contact_no"), r::set));
        assertEquals(2, contacts.value.size());
        Contact last = contacts.value.get(0);
        assertEquals("museum", last.getPlaceCd());
        assertEquals(Integer.valueOf(10), last.getPoint());
        assertEquals("0002", last.getContactMethodClassCd());
        assertEquals("museum-1", last.getAttributesValueString("seat"));
        // Without a condition the list counts 3, one more than the two class 0001 contacts added
        // above, so the calls before it left one record of another class.
        assertEquals(3, await((Reply<List<Contact>> r) -> client.getContactList(token, null, null, r::set)).value.size());
    }

    @Test
    public void missingTokenCodeQuantityOrStampRallyIdAnswer9020WithoutAConnection() {
        // With the back end stopped, no request can be answered, so each 9020 below comes from the
        // client's own argument checks: empty or null token, empty or null code, quantity 0, a
        // MyCoupon without a code, an empty rally id and a null contact.
        standIn.stop();
        assertEquals("9020", status(await(r -> client.exchangeCoupon("", "C001", 1, r::set))));
        assertEquals("9020", status(await(r -> client.exchangeCoupon(token, "", 1, r::set))));
        assertEquals("9020", status(await(r -> client.exchangeCoupon(token, "C001", 0, r::set))));
        assertEquals("9020", status(await((Reply<Coupon> r) -> client.getCoupon(null, r::set))));
        assertEquals("9020", status(await((Reply<MyCoupon> r) -> client.getMyCoupon(token, "", r::set))));
        assertEquals("9020", status(await((Reply<List<MyCoupon>> r) -> client.getMyCouponList(null, null, null, r::set))));
        assertEquals("9020", status(await(r -> client.useMyCoupon(token, new MyCoupon(), r::set))));
        assertEquals("9020", status(await(r -> client.addMyStamp(token, "", "RS001", s -> r.set(null, s)))));
        assertEquals("9020", status(await(r -> client.stampComplete(null, "R001", s -> r.set(null, s)))));
        assertEquals("9020", status(await(r -> client.stampComplete(token, "", s -> r.set(null, s)))));
        assertEquals("9020", status(await((Reply<List<StampRallySpot>> r) -> client.getStampRallySpotListByStampRallyId("", null, null, r::set))));
        assertEquals("9020", status(await((Reply<List<MyStampHistory>> r) -> client.getMyStampHistoryList("", null, null, r::set))));
        assertEquals("9020", status(await(r -> client.addDetectBeaconContact(null, "B001", null, null, Calendar.getInstance(), null, r::set))));
        assertEquals("9020", status(await(r -> client.addContact(token, null, s -> r.set(null, s)))));
        assertEquals("9020", status(await((Reply<List<Contact>> r) -> client.getContactList(null, null, null, r::set))));
    }
}
