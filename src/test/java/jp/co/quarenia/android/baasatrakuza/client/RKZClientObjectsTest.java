/*
 * Drives RKZClient against a BackendStandIn server through object data, user details, favourites
 * and input checks, asserting status codes and returned values. Each test awaits an asynchronous
 * client call through StandInTestSupport.await, whose Reply serves as the callback through r::set
 * and then exposes value and status. setUp starts an initialized server before each test and
 * tearDown stops it. The expected codes, counts and orders below are traced from the server's
 * seeded shops. Small helpers build conditions, minimal shop records, access tokens and user
 * details, so each test only spells out the call it checks.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.await;
import static jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.register;
import static jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;
import jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.Reply;
import jp.co.quarenia.android.baasatrakuza.model.ObjectDataExtensionAttribute;
import jp.co.quarenia.android.baasatrakuza.model.PagingData;
import jp.co.quarenia.android.baasatrakuza.model.RKZFieldData;
import jp.co.quarenia.android.baasatrakuza.model.RKZLocation;
import jp.co.quarenia.android.baasatrakuza.model.RKZObjectData;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;
import jp.co.quarenia.android.baasatrakuza.model.User;
import jp.co.quarenia.android.baasatrakuza.model.UserDetail;
import jp.co.quarenia.android.baasatrakuza.model.UserDetail.VisibilityType;
import jp.co.quarenia.android.baasatrakuza.model.UserDetailExtensionAttribute;

/** Object data, user details and favourites against the stand-in (seed: shops 001, 002 in use, 003 retired). */
@RunWith(RobolectricTestRunner.class)
public class RKZClientObjectsTest {

    /**
     * Sorting by sort_no ascending fixes the order of shop lists, so expected code lists can be
     * compared with equals, order included.
     */
    private static final List<RKZSortCondition> BY_SORT_NO = singletonList(new RKZSortCondition(RKZSortCondition.ASC, "sort_no"));
    /**
     * Ascending id order for shared user-detail lists, where the expectations put umeda before
     * dome in the order the two were added.
     */
    private static final List<RKZSortCondition> BY_ID = singletonList(new RKZSortCondition(RKZSortCondition.ASC, "id"));

    /**
     * One singleton client serves every test, and the calls assume setUp has already pointed it at
     * a running server.
     */
    private final RKZClient client = RKZClient.getInstance();
    private BackendStandIn standIn;

    @Before
    public void setUp() throws Exception {
        // Starts a server and initializes the client against it before each test, so no test calls
        // initialize itself.
        standIn = StandInTestSupport.startInitialized();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * Wraps the varargs into a list, so condition(IN, "code", "001", "003") carries two values for
     * one column.
     */
    private static RKZSearchCondition condition(String type, String column, String... values) {
        return new RKZSearchCondition(type, column, asList(values));
    }

    /**
     * Reduces records to their codes so a whole result list, order included, can be checked with
     * one assertEquals.
     */
    private static List<String> codes(List<RKZObjectData> data) {
        return data.stream().map(RKZObjectData::getCode).collect(Collectors.toList());
    }

    private static List<String> ids(List<UserDetail> details) {
        return details.stream().map(UserDetail::getId).collect(Collectors.toList());
    }

    /**
     * Lists shop records, fails the test unless the status is 1001, and returns only their codes.
     * The whole status object is the failure message, so a mismatch shows more than the code. Null
     * conditions and null order list every listed shop unfiltered.
     */
    private List<String> shops(List<RKZSearchCondition> conditions, List<RKZSortCondition> order) {
        Reply<List<RKZObjectData>> got = await(r -> client.getDataList("shop", conditions, order, r::set));
        assertEquals(String.valueOf(got.status), "1001", status(got));
        return codes(got.value);
    }

    /**
     * Builds a shop holding only object id and code, which is enough for the favourite calls and
     * editData to address an existing record.
     */
    private static RKZObjectData shop(String code) {
        RKZObjectData shop = new RKZObjectData();
        shop.setObjectId("shop");
        shop.setCode(code);
        return shop;
    }

    /**
     * Builds a search point with a range; the tests keep the point fixed and vary only the range
     * to take in one or both shops.
     */
    private static RKZLocation location(double latitude, double longitude, double range) {
        RKZLocation location = new RKZLocation();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setRange(range);
        return location;
    }

    /**
     * Registers a new user with the given login id and returns its access token, which the
     * user-detail and favourite calls take as the acting user.
     */
    private String token(String loginId) {
        User user = new User();
        user.setLoginId(loginId);
        return register(user).getUserAccessToken();
    }

    /**
     * Adds a visit record with a place attribute and visibility for the token's user and returns
     * the server's copy, whose id the tests later use to fetch, edit and favourite it.
     */
    private UserDetail addDetail(String token, String place, VisibilityType visibility) {
        UserDetail detail = new UserDetail();
        detail.setObjectId("visit");
        detail.setVisibility(visibility);
        detail.setAttributesValue("place", place);
        Reply<UserDetail> made = await(r -> client.addUserDetail(detail, token, r::set));
        assertEquals("1001", status(made));
        return made.value;
    }

    @Test
    public void addEditGetAndDeleteObjectData() {
        // A QR lookup returns the full shop record, attributes included; an unknown code answers
        // 9009 instead.
        Reply<RKZObjectData> qr = await(r -> client.getDataFromQRCode("QR-SHOP-001", r::set));
        assertEquals("001", qr.value.getCode());
        assertEquals("shop", qr.value.getObjectId());
        assertEquals("梅田店", qr.value.getName());
        assertEquals("大阪市北区", qr.value.getAttributesValueString("address"));
        assertEquals("9009", status(await(r -> client.getDataFromQRCode("QR-NONE", r::set))));

        RKZObjectData added = shop("004");
        added.setName("三宮店");
        added.setSortNo(4);
        added.setAttributesValue("address", "神戸市中央区");
        assertEquals("1001", status(await(r -> client.addData(added, r::set))));
        // Adding the same code a second time answers 9001, so add does not overwrite an existing
        // record.
        assertEquals("9001", status(await(r -> client.addData(added, r::set))));
        // The change leaves sort number unset, yet the read below still shows 4, so editData keeps
        // fields the request leaves out.
        RKZObjectData change = shop("004");
        change.setName("三宮駅前店");
        change.setAttributesValue("address", "神戸市中央区雲井通");
        assertEquals("1001", status(await(r -> client.editData(change, r::set))));
        Reply<RKZObjectData> got = await(r -> client.getData("shop", "004", r::set));
        assertEquals("三宮駅前店", got.value.getName());
        assertEquals(Integer.valueOf(4), got.value.getSortNo());
        assertEquals("神戸市中央区雲井通", got.value.getAttributesValueString("address"));

        // After deletion the record reads as 9011, the same answer as retired shop 003, while
        // deleting a code that never existed answers 9009.
        assertEquals("1001", status(await(r -> client.deleteData("shop", "004", r::set))));
        assertEquals("9011", status(await(r -> client.getData("shop", "004", r::set))));
        assertEquals("9011", status(await(r -> client.getData("shop", "003", r::set))));
        assertEquals("9009", status(await(r -> client.deleteData("shop", "999", r::set))));

        // An empty condition list deletes nothing and returns 0, so a conditional delete does not
        // fall back to deleting everything.
        Reply<Integer> none = await(r -> client.deleteData("shop", new ArrayList<RKZSearchCondition>(), r::set));
        assertEquals(Integer.valueOf(0), none.value);
        // LIKE_BEFORE on the name removes only 001, leaving 002 as the one listed shop;
        // deleteAllData then reports 1, matching that single shop.
        Reply<Integer> one = await(r -> client.deleteData("shop", singletonList(condition(RKZSearchCondition.LIKE_BEFORE, "name", "梅田")), r::set));
        assertEquals(Integer.valueOf(1), one.value);
        assertEquals(asList("002"), shops(null, null));
        Reply<Integer> all = await(r -> client.deleteAllData("shop", r::set));
        assertEquals(Integer.valueOf(1), all.value);
        assertTrue(shops(null, null).isEmpty());
    }

    @Test
    public void listsSearchEveryConditionTypeSortAndPage() {
        // Each row is condition type, column, comma-joined values and comma-joined expected codes
        // in sort_no order. IN 001,003 yields only 001 because 003 is retired. BETWEEN_INCLUDE 1,2
        // keeps both shops, while GREATER_THAN_INCLUDE 2 keeps only 002, which puts 001 at sort
        // number 1 and 002 at 2. BETWEEN_EXCLUDE 1,3 therefore drops 001 and keeps only 002.
        String[][] cases = {
            {RKZSearchCondition.EQUAL, "code", "001", "001"},
            {RKZSearchCondition.NOT_EQUAL, "code", "001", "002"},
            {RKZSearchCondition.IN, "code", "001,003", "001"},
            {RKZSearchCondition.NOT_IN, "code", "001", "002"},
            {RKZSearchCondition.BETWEEN_INCLUDE, "sort_no", "1,2", "001,002"},
            {RKZSearchCondition.BETWEEN_EXCLUDE, "sort_no", "1,3", "002"},
            {RKZSearchCondition.LIKE_BOTH, "name", "田", "001"},
            {RKZSearchCondition.LIKE_BEFORE, "name", "甲子", "002"},
            {RKZSearchCondition.LIKE_AFTER, "short_name", "田", "001"},
            {RKZSearchCondition.LIKE_OR, "address", "北区,甲子園", "001,002"},
            {RKZSearchCondition.GREATER_THAN_INCLUDE, "sort_no", "2", "002"},
            {RKZSearchCondition.LESS_THAN_INCLUDE, "sys_update_date", "2024-01-31 00:00:00", "001"},
        };
        for (String[] c : cases) {
            // The condition type is the assertion message, so a failure names the row; values and
            // expectation are split on commas into lists.
            assertEquals(c[0], asList(c[3].split(",")), shops(singletonList(condition(c[0], c[1], c[2].split(","))), BY_SORT_NO));
        }
        assertEquals(asList("002", "001"), shops(null, singletonList(new RKZSortCondition(RKZSortCondition.DESC, "sort_no"))));

        // Page size 1 at offset 1 returns the second shop, 002, while result count 2 is the total
        // number of matches, not the page length. The other paged calls take size and offset in
        // the same order.
        Reply<PagingData<RKZObjectData>> page = await(r -> client.getPaginateDataList("shop", 1, 1, null, BY_SORT_NO, r::set));
        assertEquals(Integer.valueOf(2), page.value.getResultCnt());
        assertEquals(asList("002"), codes(page.value.getDatas()));
        assertEquals("shop", page.value.getDatas().get(0).getObjectId());
    }

    @Test
    public void locationKeepsRecordsWithinRangeOfTheSpotField() {
        // Same point with two ranges: 1000 takes in shop 001 only, 20000 takes in both.
        RKZLocation umeda = location(34.7030, 135.4960, 1000);
        RKZLocation wide = location(34.7030, 135.4960, 20000);
        // latitude_longitude names the field whose position each record is measured from.
        Reply<List<RKZObjectData>> near = await(r -> client.getDataListWithLocation("shop", umeda, "latitude_longitude", null, BY_SORT_NO, r::set));
        assertEquals(asList("001"), codes(near.value));
        Reply<List<RKZObjectData>> both = await(r -> client.getDataListWithLocation("shop", wide, null, BY_SORT_NO, r::set));
        assertEquals(asList("001", "002"), codes(both.value));
        // Naming area as the position field matches no records at the wide range, and its paged
        // form below reports a total of 0.
        Reply<List<RKZObjectData>> noPosition = await(r -> client.getDataListWithLocation("shop", wide, "area", null, null, r::set));
        assertTrue(noPosition.value.isEmpty());

        // Size 1 at offset 0 with the wide range gives total 2 and a page holding only 001.
        Reply<PagingData<RKZObjectData>> page = await(r -> client.getPaginateDataListWithLocation("shop", 1, 0, wide, null, BY_SORT_NO, r::set));
        assertEquals(Integer.valueOf(2), page.value.getResultCnt());
        assertEquals(asList("001"), codes(page.value.getDatas()));
        Reply<PagingData<RKZObjectData>> byArea = await(r -> client.getPaginateDataListWithLocation("shop", 10, 0, wide, "area", null, null, r::set));
        assertEquals(Integer.valueOf(0), byArea.value.getResultCnt());
        // A single-record read outside the range answers 9011 rather than returning the record;
        // with the wide range the same shop comes back.
        assertEquals("9011", status(await(r -> client.getDataWithLocation("shop", "002", umeda, r::set))));
        // The explicit type argument on await is needed because the lambda parameter is untyped
        // and .value is read straight off the result, so Java has no target type to infer it from.
        assertEquals("甲子園店", StandInTestSupport.<RKZObjectData>await(r -> client.getDataWithLocation("shop", "002", wide, "latitude_longitude", r::set)).value.getName());
    }

    /**
     * The unchecked casts are needed because relation attributes come back as Object and are read
     * as Map.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void relationObjectsToTheTreeCountAndFieldData() {
        // Relation fields come back as nested maps, with area holding name and attributes. At the
        // default depth the area's region is still the plain value R01. Asking for depth 2 expands
        // region into a map of its own with a name.
        Reply<List<RKZObjectData>> one = await(r -> client.getDataListWithRelationObjects("shop", null, BY_SORT_NO, r::set));
        Map<String, Object> area = (Map<String, Object>) one.value.get(0).getAttributesValue("area");
        assertEquals("キタ", area.get("name"));
        assertEquals("R01", ((Map<String, Object>) area.get("attributes")).get("region"));
        Reply<List<RKZObjectData>> two = await(r -> client.getDataListWithRelationObjects("shop", 2,
                singletonList(condition(RKZSearchCondition.EQUAL, "code", "002")), null, r::set));
        area = (Map<String, Object>) two.value.get(0).getAttributesValue("area");
        assertEquals("関西", ((Map<String, Object>) ((Map<String, Object>) area.get("attributes")).get("region")).get("name"));

        // Second page of size 1 is shop 002, whose area name differs from that of 001.
        Reply<PagingData<RKZObjectData>> page = await(r -> client.getPaginateDataListWithRelationObjects("shop", 1, 1, null, BY_SORT_NO, r::set));
        assertEquals(Integer.valueOf(2), page.value.getResultCnt());
        assertEquals("阪神間", ((Map<String, Object>) page.value.getDatas().get(0).getAttributesValue("area")).get("name"));
        Reply<RKZObjectData> single = await(r -> client.getDataWithRelationObjects("shop", "001", r::set));
        assertEquals("キタ", ((Map<String, Object>) single.value.getAttributesValue("area")).get("name"));
        // The paged and single-record overloads take the depth after the paging or code arguments;
        // at 2 each expands region the same way.
        Reply<PagingData<RKZObjectData>> deepPage = await(r -> client.getPaginateDataListWithRelationObjects("shop", 1, 0, 2, null, BY_SORT_NO, r::set));
        area = (Map<String, Object>) deepPage.value.getDatas().get(0).getAttributesValue("area");
        assertEquals("関西", ((Map<String, Object>) ((Map<String, Object>) area.get("attributes")).get("region")).get("name"));
        Reply<RKZObjectData> deep = await(r -> client.getDataWithRelationObjects("shop", "002", 2, r::set));
        area = (Map<String, Object>) deep.value.getAttributesValue("area");
        assertEquals("関西", ((Map<String, Object>) ((Map<String, Object>) area.get("attributes")).get("region")).get("name"));

        // The one-argument form lists 3 fields and leaves out memo; passing false also returns
        // memo, flagged not visible.
        Reply<List<RKZFieldData>> visible = await(r -> client.getFieldDataList("shop", r::set));
        assertEquals(3, visible.value.size());
        assertFalse(visible.value.stream().anyMatch(f -> f.getFieldName().equals("memo")));
        Reply<List<RKZFieldData>> all = await(r -> client.getFieldDataList("shop", false, r::set));
        assertTrue(all.value.stream().anyMatch(f -> f.getFieldName().equals("memo") && f.getNotVisibleFlg()));
    }

    @Test
    public void userDetailsOwnAndSharedByVisibility() {
        // Two users: taro owns a Public and a Private visit, and hanako owns a PublicToUsers one.
        // The Private one turns PublicToUsers below, which decides every shared result in this
        // test.
        String taro = token("taro");
        String hanako = token("hanako");
        UserDetail koshien = addDetail(taro, "甲子園", VisibilityType.Public);
        assertEquals("visit", koshien.getObjectId());
        assertEquals("甲子園", koshien.getAttributesValueString("place"));
        UserDetail umeda = addDetail(taro, "梅田", VisibilityType.Private);
        UserDetail dome = addDetail(hanako, "ドーム", VisibilityType.PublicToUsers);

        // The edit changes visibility, sort number and place at once, and the returned record
        // reflects all three.
        umeda.setVisibility(VisibilityType.PublicToUsers);
        umeda.setObjectSortNo(5);
        umeda.setAttributesValue("place", "梅田駅");
        Reply<UserDetail> edited = await(r -> client.editUserDetail(umeda, taro, r::set));
        assertEquals(VisibilityType.PublicToUsers, edited.value.getVisibility());
        assertEquals(Integer.valueOf(5), edited.value.getObjectSortNo());

        // The owner reads his own record, but hanako gets 9011 reading taro's Public record
        // through getUserDetail. This call therefore finds only the token user's own records, and
        // shared reads use getSharedUserDetail.
        assertEquals("甲子園", StandInTestSupport.<UserDetail>await(r -> client.getUserDetail("visit", taro, koshien.getId(), r::set)).value.getAttributesValueString("place"));
        assertEquals("9011", status(await(r -> client.getUserDetail("visit", hanako, koshien.getId(), r::set))));
        // LIKE_BOTH on place matches the edited umeda place but not koshien's, so only the umeda
        // record is listed.
        Reply<List<UserDetail>> mine = await(r -> client.getUserDetailList("visit", taro,
                singletonList(condition(RKZSearchCondition.LIKE_BOTH, "place", "梅")), null, r::set));
        assertEquals(asList(umeda.getId()), ids(mine.value));
        // Size 1 at offset 0 in descending id order: taro has 2 records, and the later-added umeda
        // comes first.
        Reply<PagingData<UserDetail>> myPage = await(r -> client.getPaginateUserDetailList("visit", taro, 1, 0, null,
                singletonList(new RKZSortCondition(RKZSortCondition.DESC, "id")), r::set));
        assertEquals(Integer.valueOf(2), myPage.value.getResultCnt());
        assertEquals(asList(umeda.getId()), ids(myPage.value.getDatas()));

        // With no token and no visibility filter, only the Public record is shared.
        Reply<List<UserDetail>> anyone = await(r -> client.getSharedUserDetailList("visit", null, null, null, BY_ID, r::set));
        assertEquals(asList(koshien.getId()), ids(anyone.value));
        // For hanako filtered to PublicToUsers, taro's umeda and hanako's own dome both come back,
        // so the shared list keeps the caller's own records.
        Reply<List<UserDetail>> toUsers = await(r -> client.getSharedUserDetailList("visit", hanako,
                singletonList(VisibilityType.PublicToUsers), null, BY_ID, r::set));
        assertEquals(asList(umeda.getId(), dome.getId()), ids(toUsers.value));
        assertEquals("梅田駅", StandInTestSupport.<UserDetail>await(r -> client.getSharedUserDetail("visit", hanako, umeda.getId(), null, r::set)).value.getAttributesValueString("place"));
        // Without a token the PublicToUsers record answers 9011.
        assertEquals("9011", status(await(r -> client.getSharedUserDetail("visit", null, umeda.getId(), null, r::set))));
        // Size 2 at offset 1 in id order: hanako can see all 3 records (koshien, umeda, dome), the
        // offset skips koshien, and the page holds umeda and dome.
        Reply<PagingData<UserDetail>> shared = await(r -> client.getPaginateSharedUserDetailList("visit", hanako, 2, 1, null, null, BY_ID, r::set));
        assertEquals(Integer.valueOf(3), shared.value.getResultCnt());
        assertEquals(asList(umeda.getId(), dome.getId()), ids(shared.value.getDatas()));

        // Deletes are scoped to taro: the conditional delete removes koshien, deleteAll removes
        // only umeda, and hanako's dome is still listed afterwards.
        Reply<Integer> deleted = await(r -> client.deleteUserDetail("visit", taro, singletonList(condition(RKZSearchCondition.EQUAL, "place", "甲子園")), r::set));
        assertEquals(Integer.valueOf(1), deleted.value);
        assertEquals(Integer.valueOf(1), await(r -> client.deleteAllUserDetail("visit", taro, r::set)).value);
        assertTrue(StandInTestSupport.<List<UserDetail>>await(r -> client.getUserDetailList("visit", taro, null, null, r::set)).value.isEmpty());
        assertEquals(asList(dome.getId()), ids(StandInTestSupport.<List<UserDetail>>await(r -> client.getUserDetailList("visit", hanako, null, null, r::set)).value));
    }

    @Test
    public void favouritesShowInListsAndFilterThem() {
        String taro = token("taro");
        String hanako = token("hanako");
        // Favourite calls report only a status, so the lambda hands Reply a null value with it.
        // Shop 001 ends with taro's and hanako's favourites and 002 with hanako's one. Each of the
        // three add-method spellings registers a favourite.
        assertEquals("1001", status(await(r -> client.addFavoriteToObjectData(shop("001"), taro, s -> r.set(null, s)))));
        assertEquals("1001", status(await(r -> client.addFavoriteToObjecttData(shop("001"), hanako, s -> r.set(null, s)))));
        assertEquals("1001", status(await(r -> client.addObjectDataToFavorite(shop("002"), hanako, s -> r.set(null, s)))));
        // Favouriting a code with no record answers 9009.
        assertEquals("9009", status(await(r -> client.addFavoriteToObjectData(shop("999"), taro, s -> r.set(null, s)))));

        // taro's token selects whose favourite flag is reported, and the two show flags ask for
        // that flag and for the total count.
        ObjectDataExtensionAttribute taros = new ObjectDataExtensionAttribute().setUserAccessToken(taro).setShowFavorite(true).setShowFavoriteSummary(true);
        // Descending favourite count puts 001 (count 2) before 002 (count 1); isFavorite is true
        // only on 001, the shop taro marked.
        Reply<List<RKZObjectData>> byCount = await(r -> client.getDataList("shop", null,
                singletonList(RKZSortCondition.initWithSortTypeForFavoriteCount(RKZSortCondition.DESC)), taros, r::set));
        assertEquals(asList("001", "002"), codes(byCount.value));
        assertTrue(byCount.value.get(0).getSysFavorite().getIsFavorite());
        assertEquals(Integer.valueOf(2), byCount.value.get(0).getSysFavoriteSum().getFavoriteCount());
        assertFalse(byCount.value.get(1).getSysFavorite().getIsFavorite());
        // MyFavoriteOnly and NotMyFavorite split the list by taro's favourites, into 001 and 002
        // respectively.
        Reply<List<RKZObjectData>> mine = await(r -> client.getDataList("shop",
                singletonList(RKZSearchCondition.initWithFavoriteType(RKZSearchCondition.WithFavoriteType.MyFavoriteOnly)), null, taros, r::set));
        assertEquals(asList("001"), codes(mine.value));
        Reply<List<RKZObjectData>> notMine = await(r -> client.getDataList("shop",
                singletonList(RKZSearchCondition.initWithFavoriteType(RKZSearchCondition.WithFavoriteType.NotMyFavorite)), null, taros, r::set));
        assertEquals(asList("002"), codes(notMine.value));

        // Hanako withdraws both favourites, leaving 001 with taro's one and 002 with none.
        // WithFavoriteType.All applies no favourite filter, so both shops still appear in sort_no
        // order.
        assertEquals("1001", status(await(r -> client.deleteFavoriteToObjectData(shop("001"), hanako, s -> r.set(null, s)))));
        assertEquals("1001", status(await(r -> client.deleteObjectDataFromFavorite(shop("002"), hanako, s -> r.set(null, s)))));
        Reply<PagingData<RKZObjectData>> page = await(r -> client.getPaginateDataList("shop", 10, 0,
                singletonList(RKZSearchCondition.initWithFavoriteType(RKZSearchCondition.WithFavoriteType.All)), BY_SORT_NO, taros, r::set));
        assertEquals(Integer.valueOf(1), page.value.getDatas().get(0).getSysFavoriteSum().getFavoriteCount());
        assertEquals(Integer.valueOf(0), page.value.getDatas().get(1).getSysFavoriteSum().getFavoriteCount());

        // Hanako favourites taro's Public visit. With no token in the extension attribute, taro's
        // own list shows isFavorite false while the count is 1.
        UserDetail visit = addDetail(taro, "甲子園", VisibilityType.Public);
        assertEquals("1001", status(await(r -> client.addUserDetailToFavorite(visit, hanako, s -> r.set(null, s)))));
        UserDetailExtensionAttribute favorites = new UserDetailExtensionAttribute().setShowFavorite(true).setShowFavoriteSummary(true);
        Reply<List<UserDetail>> own = await(r -> client.getUserDetailList("visit", taro, null, null, favorites, r::set));
        assertFalse(own.value.get(0).getSysFavorite().getIsFavorite());
        assertEquals(Integer.valueOf(1), own.value.get(0).getSysFavoriteSum().getFavoriteCount());
        Reply<UserDetail> seen = await(r -> client.getUserDetail("visit", taro, visit.getId(), favorites, r::set));
        assertEquals(Integer.valueOf(1), seen.value.getSysFavoriteSum().getFavoriteCount());
        // After hanako removes the favourite, the count drops to 0 in the paged list as well.
        assertEquals("1001", status(await(r -> client.deleteUserDetailFromFavorite(visit, hanako, s -> r.set(null, s)))));
        Reply<PagingData<UserDetail>> after = await(r -> client.getPaginateUserDetailList("visit", taro, 10, 0, null, null, favorites, r::set));
        assertEquals(Integer.valueOf(0), after.value.getDatas().get(0).getSysFavoriteSum().getFavoriteCount());
    }

    @Test
    public void missingInputsAnswer9020AndRejectedConditionsTheirStatus() {
        // Each call below leaves out one required input (null or object-less data, empty code,
        // null size, empty token, empty object id, null shop code, null user detail), and each
        // answers 9020.
        RKZObjectData noObject = new RKZObjectData();
        noObject.setName("x");
        assertEquals("9020", status(await(r -> client.addData(null, r::set))));
        assertEquals("9020", status(await(r -> client.addData(noObject, r::set))));
        assertEquals("9020", status(await(r -> client.getData("shop", "", r::set))));
        assertEquals("9020", status(await(r -> client.getPaginateDataList("shop", null, 0, null, null, r::set))));
        assertEquals("9020", status(await(r -> client.addUserDetail(new UserDetail(), "", r::set))));
        assertEquals("9020", status(await(r -> client.getUserDetailList("", "t", null, null, r::set))));
        assertEquals("9020", status(await(r -> client.addFavoriteToObjectData(shop(null), "t", s -> r.set(null, s)))));
        assertEquals("9020", status(await(r -> client.deleteUserDetailFromFavorite(null, "t", s -> r.set(null, s)))));

        // The anonymous subclass differs from a plain EQUAL condition only in its class. Even so,
        // the list call answers 9021 with an empty list rather than null. The paged shared call
        // does the same for a subclassed sort condition and returns a page with no data.
        RKZSearchCondition subclass = new RKZSearchCondition(RKZSearchCondition.EQUAL, "code", asList("001")) { };
        Reply<List<RKZObjectData>> rejected = await(r -> client.getDataList("shop", singletonList(subclass), null, r::set));
        assertEquals("9021", status(rejected));
        assertTrue(rejected.value.isEmpty());
        Reply<PagingData<UserDetail>> rejectedPage = await(r -> client.getPaginateSharedUserDetailList("visit", null, 1, 0, null,
                null, singletonList(new RKZSortCondition(RKZSortCondition.ASC, "id") { }), r::set));
        assertEquals("9021", status(rejectedPage));
        assertTrue(rejectedPage.value.getDatas().isEmpty());
    }
}
