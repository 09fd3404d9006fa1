/*
 * Calls the RKZClient news methods against an initialised back end, with a woman user (sex_cd "2")
 * registered in setUp for each test. Every call blocks through await. ids joins news ids with
 * commas so that both membership and order are checked in one string. Across the tests, the five
 * seeded items show the filters: release dates, segment matching, search and sort, paging totals,
 * read state and favourites counted per user. The last test stops the back end to show that bad
 * arguments are refused by the client alone.
 */
package jp.co.quarenia.android.baasatrakuza.client;

import static jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.await;
import static jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.register;
import static jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;
import jp.co.quarenia.android.baasatrakuza.client.StandInTestSupport.Reply;
import jp.co.quarenia.android.baasatrakuza.model.News;
import jp.co.quarenia.android.baasatrakuza.model.NewsExtensionAttribute;
import jp.co.quarenia.android.baasatrakuza.model.NewsReadHistory;
import jp.co.quarenia.android.baasatrakuza.model.PagingData;
import jp.co.quarenia.android.baasatrakuza.model.RKZSearchCondition;
import jp.co.quarenia.android.baasatrakuza.model.RKZSortCondition;
import jp.co.quarenia.android.baasatrakuza.model.User;

/**
 * News lists, paged news, one news item, read state and news favourites against the
 * stand-in. Seeded news: 1 for everyone and 2 for women (sex_cd 2) are released; 3 has ended, 4 has
 * not begun, 5 (for men) is not released.
 */
@RunWith(RobolectricTestRunner.class)
public class RKZClientNewsTest {

    private final RKZClient client = RKZClient.getInstance();
    private BackendStandIn standIn;
    private String token;

    @Before
    public void setUp() throws Exception {
        standIn = StandInTestSupport.startInitialized();
        // A woman, so news 2's sex_cd segment matches this user and news 5's does not.
        token = regist("2");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private String regist(String sexCd) {
        User user = new User();
        user.setSexCd(sexCd);
        return register(user).getUserAccessToken();
    }

    private static String ids(List<News> news) {
        // An empty list gives "", which the favourites test relies on.
        return news.stream().map(News::getNewsId).collect(Collectors.joining(","));
    }

    private static List<News> listOf(Consumer<Reply<List<News>>> call) {
        // Drops the status; tests that also check the status call await directly.
        return await(call).value;
    }

    private static PagingData<News> pageOf(Consumer<Reply<PagingData<News>>> call) {
        return await(call).value;
    }

    private static List<RKZSortCondition> byIdDesc() {
        return Collections.singletonList(new RKZSortCondition(RKZSortCondition.DESC, "news_id"));
    }

    private static News news(String id) {
        // Only the id is set, which is all the favourite calls use.
        News news = new News();
        news.setNewsId(id);
        return news;
    }

    @Test
    public void newsListsFilterOnReleaseSegmentSearchAndSort() {
        // The plain list ignores release state, so all five come back, here by descending id.
        assertEquals("5,4,3,2,1", ids(listOf(r -> client.getNewsList(null, null, byIdDesc(), r::set))));
        List<RKZSearchCondition> games = Collections.singletonList(
                new RKZSearchCondition(RKZSearchCondition.EQUAL, "category", Arrays.asList("0001")));
        // The first argument caps the count: the two highest ids among category 0001 news are 4
        // and 3.
        assertEquals("4,3", ids(listOf(r -> client.getNewsList(2, games, byIdDesc(), new NewsExtensionAttribute(), r::set))));

        Reply<List<News>> released = await(r -> client.getReleasedNewsList(10, null, null, r::set));
        // Released means 1 and 2: 3 has ended, 4 has not begun and 5 is not released. A cap of 1
        // with descending ids leaves only 2.
        assertEquals("1,2", ids(released.value));
        assertEquals("2", ids(listOf(r -> client.getReleasedNewsList(1, null, byIdDesc(), new NewsExtensionAttribute(), r::set))));

        Reply<List<News>> segment = await(r -> client.getSegmentNewsList(null, token, false, null, null, r::set));
        // With the flag false, every item comes back and getMatchSegmentFlg marks the match: index
        // 1 (news 2, for women) is true and index 4 (news 5, for men) is false. With true, the
        // non-matching 5 is dropped.
        assertEquals("1,2,3,4,5", ids(segment.value));
        assertTrue(segment.value.get(1).getMatchSegmentFlg());
        assertFalse(segment.value.get(4).getMatchSegmentFlg());
        assertEquals("1,2,3,4", ids(listOf(r -> client.getSegmentNewsList(null, token, true, null, null, new NewsExtensionAttribute(), r::set))));

        String man = regist("1");
        assertEquals("1,2", ids(listOf(r -> client.getReleasedSegmentNewsList(10, token, true, null, null, r::set))));
        // The man matches only news 1, which is for everyone, among the released items.
        assertEquals("1", ids(listOf(r -> client.getReleasedSegmentNewsList(10, man, true, null, null, new NewsExtensionAttribute(), r::set))));
    }

    @Test
    public void pagedNewsCarryLimitOffsetAndTotal() {
        // Offset counts items, not pages: ids 5,4,3,2,1 with 1 skipped and 2 taken gives 4,3.
        // resultCnt is the total before paging, here 5.
        Reply<PagingData<News>> all = await(r -> client.getPaginateNewsList(2, 1, null, byIdDesc(), r::set));
        assertEquals("4,3", ids(all.value.getDatas()));
        assertEquals(Integer.valueOf(5), all.value.getResultCnt());
        assertEquals(Integer.valueOf(2), all.value.getLimit());
        assertEquals(Integer.valueOf(1), all.value.getOffset());
        // With no sort, the order is by ascending id, so the first two are 1,2.
        assertEquals("1,2", ids(pageOf(r -> client.getPaginateNewsList(2, 0, null, null, new NewsExtensionAttribute(), r::set)).getDatas()));

        // Only 2 items are released; skipping one and taking one leaves news 2.
        Reply<PagingData<News>> released = await(r -> client.getPaginateReleasedNewsList(1, 1, null, null, r::set));
        assertEquals("2", ids(released.value.getDatas()));
        assertEquals(Integer.valueOf(2), released.value.getResultCnt());
        assertEquals(Integer.valueOf(2), pageOf(r -> client.getPaginateReleasedNewsList(5, 0, null, null, new NewsExtensionAttribute(), r::set)).getResultCnt());

        // Matching only drops news 5, so the total is 4 and the first item by descending id is 4;
        // without matching the total is 5.
        Reply<PagingData<News>> segment = await(r -> client.getPaginateSegmentNewsList(1, 0, token, true, null, byIdDesc(), r::set));
        assertEquals("4", ids(segment.value.getDatas()));
        assertEquals(Integer.valueOf(4), segment.value.getResultCnt());
        assertEquals(Integer.valueOf(5), pageOf(r -> client.getPaginateSegmentNewsList(1, 0, token, false, null, null, new NewsExtensionAttribute(), r::set)).getResultCnt());

        Reply<PagingData<News>> releasedSegment = await(r -> client.getPaginateReleasedSegmentNewsList(10, 0, token, true, null, null, r::set));
        assertEquals("1,2", ids(releasedSegment.value.getDatas()));
        String man = regist("1");
        assertEquals(Integer.valueOf(1), pageOf(r -> client.getPaginateReleasedSegmentNewsList(10, 0, man, true, null, null, new NewsExtensionAttribute(), r::set)).getResultCnt());
    }

    @Test
    public void oneNewsByIdAndTenantAndUnknownIdAnswers9011() {
        Reply<News> two = await(r -> client.getNews("2", r::set));
        assertEquals("1001", status(two));
        assertEquals("ファンクラブ限定イベント", two.value.getTitle());
        // The segment conditions come back as a map, here sex_cd "2".
        assertEquals("2", two.value.getNewsSegmentConditions().get("sex_cd"));
        assertEquals("demo-tenant", await((Reply<News> r) -> client.getNews("1", "demo-tenant", r::set)).value.getTenantId());
        // An unknown id and a different tenant both get 9011.
        assertEquals("9011", status(await(r -> client.getNews("99", r::set))));
        assertEquals("9011", status(await(r -> client.getNews("1", "other-tenant", r::set))));
    }

    @Test
    public void readNewsAndReadHistory() {
        // Carrying the token makes the list report read state for this user.
        NewsExtensionAttribute mine = new NewsExtensionAttribute().setUserAccessToken(token);
        // readNews hands back the status string itself as the value, not inside a separate status.
        Reply<String> read = await(r -> client.readNews("1", token, r::set));
        assertEquals("1001", read.value);
        List<News> readNews = listOf(r -> client.getNewsList(null, Collections.singletonList(
                RKZSearchCondition.initWithReadedNewsType(RKZSearchCondition.ReadedNewsType.AlreadyRead)), null, mine, r::set));
        assertEquals("1", ids(readNews));
        assertTrue(readNews.get(0).getReadedFlg());
        assertNotNull(readNews.get(0).getReadedDte());
        assertEquals("2,3,4,5", ids(listOf(r -> client.getNewsList(null, Collections.singletonList(
                RKZSearchCondition.initWithReadedNewsType(RKZSearchCondition.ReadedNewsType.Nonread)), null, mine, r::set))));
        // An unknown id, or news under another tenant, is answered with 9009.
        assertEquals("9009", await(r -> client.readNews("99", token, r::set)).value);
        assertEquals("1001", await(r -> client.readNews("2", "demo-tenant", token, r::set)).value);
        assertEquals("9009", await(r -> client.readNews("2", "other-tenant", token, r::set)).value);

        Reply<NewsReadHistory> unread = await(r -> client.getNewsReadHistory("2", token, r::set));
        assertEquals("1001", status(unread));
        // News 2 was read at the step above, yet its read history still shows unread; readNews and
        // the read-history calls are tracked separately here.
        assertFalse(unread.value.isReadFlg());
        Calendar date = Calendar.getInstance();
        // The stored read date keeps this given time, checked below by its minute 30, instead of
        // the time of the call.
        date.set(2024, Calendar.MAY, 3, 12, 30);
        assertEquals("1001", await(r -> client.registNewsReadHistory("2", token, date, r::set)).value);
        assertEquals("1001", await(r -> client.registNewsReadHistory("1", "demo-tenant", token, date, r::set)).value);
        Reply<NewsReadHistory> history = await(r -> client.getNewsReadHistory("2", "demo-tenant", token, r::set));
        assertTrue(history.value.isReadFlg());
        assertEquals(30, history.value.getReadDate().get(Calendar.MINUTE));
        Reply<List<NewsReadHistory>> list = await(r -> client.getNewsReadHistoryList(token, r::set));
        assertEquals(2, list.value.size());
        // Two histories, for news 2 and 1; news 1 comes first even though its history was
        // registered second.
        assertEquals("1", list.value.get(0).getNewsId());
        assertEquals(0, await((Reply<List<NewsReadHistory>> r) -> client.getNewsReadHistoryList(regist("1"), r::set)).value.size());
    }

    @Test
    public void newsFavouritesChangeIsFavoriteAndCount() {
        String other = regist("1");
        // The favourite calls report only a status, so it is wrapped into a Reply with a null
        // value. Two method names are used here for adding, and two for removing below.
        assertEquals("1001", status(await(r -> client.addFavoriteToNews(news("2"), token, s -> r.set(null, s)))));
        assertEquals("1001", status(await(r -> client.addNewsToFavorite(news("2"), other, s -> r.set(null, s)))));
        assertEquals("1001", status(await(r -> client.addNewsToFavorite(news("1"), other, s -> r.set(null, s)))));
        assertEquals("9009", status(await(r -> client.addFavoriteToNews(news("99"), token, s -> r.set(null, s)))));
        NewsExtensionAttribute mine = new NewsExtensionAttribute().setUserAccessToken(token).setShowFavorite(true).setShowFavoriteSummary(true);
        List<RKZSearchCondition> favourites = Collections.singletonList(
                RKZSearchCondition.initWithFavoriteType(RKZSearchCondition.WithFavoriteType.MyFavoriteOnly));
        // MyFavoriteOnly keeps news 2 for this user, and its count of 2 covers both users'
        // favourites.
        List<News> shown = listOf(r -> client.getReleasedNewsList(null, favourites, null, mine, r::set));
        assertEquals("2", ids(shown));
        assertTrue(shown.get(0).getIsFavorite());
        assertNotNull(shown.get(0).getFavoriteDate());
        assertEquals(Integer.valueOf(2), shown.get(0).getFavoriteCount());
        // Sorting by favourite count puts 2 (count 2) before 1 (count 1); news 1 is not this
        // user's favourite.
        List<News> byCount = listOf(r -> client.getReleasedNewsList(null, null, Collections.singletonList(
                RKZSortCondition.initWithSortTypeForFavoriteCount(RKZSortCondition.DESC)), mine, r::set));
        assertEquals("2,1", ids(byCount));
        assertFalse(byCount.get(1).getIsFavorite());

        assertEquals("1001", status(await(r -> client.deleteFavoriteToNews(news("2"), token, s -> r.set(null, s)))));
        assertEquals("1001", status(await(r -> client.deleteNewsFromFavorite(news("1"), other, s -> r.set(null, s)))));
        // Both removals leave this user with no favourites, and the man with only news 2.
        assertEquals("", ids(listOf(r -> client.getNewsList(null, favourites, null, mine, r::set))));
        Reply<PagingData<News>> paged = await(r -> client.getPaginateNewsList(10, 0, Collections.singletonList(
                RKZSearchCondition.initWithFavoriteType(RKZSearchCondition.WithFavoriteType.NotMyFavorite)), byIdDesc(), mine, r::set));
        // NotMyFavorite now keeps all five. By descending id, index 3 is news 2, whose count is 1
        // from the man's remaining favourite.
        assertEquals(Integer.valueOf(5), paged.value.getResultCnt());
        assertEquals(Integer.valueOf(1), paged.value.getDatas().get(3).getFavoriteCount());
    }

    @Test
    public void missingLimitOffsetTokenOrNewsIdAnswers9020BeforeAnyConnection() throws Exception {
        // The back end is stopped first, so every 9020 below comes from the client's own argument
        // checks.
        standIn.stop();
        assertEquals("9020", status(await(r -> client.getPaginateNewsList(null, 0, null, null, r::set))));
        assertEquals("9020", status(await(r -> client.getPaginateSegmentNewsList(10, null, token, true, null, null, r::set))));
        assertEquals("9020", status(await(r -> client.getPaginateSegmentNewsList(10, 0, "", true, null, null, r::set))));
        assertEquals("9020", status(await(r -> client.getNewsList(-1, null, null, r::set))));
        assertEquals("9020", status(await(r -> client.getSegmentNewsList(10, null, true, null, null, r::set))));
        assertEquals("9020", status(await(r -> client.getNews("", r::set))));
        assertEquals("9020", status(await(r -> client.readNews(null, token, r::set))));
        assertEquals("9020", status(await(r -> client.registNewsReadHistory("1", token, null, r::set))));
        assertEquals("9020", status(await(r -> client.getNewsReadHistory("1", "", r::set))));
        assertEquals("9020", status(await(r -> client.getNewsReadHistoryList(null, r::set))));
        assertEquals("9020", status(await(r -> client.addFavoriteToNews(new News(), token, s -> r.set(null, s)))));
        assertEquals("9020", status(await(r -> client.deleteNewsFromFavorite(null, token, s -> r.set(null, s)))));
        // Restarted because tearDown stops it again.
        standIn = StandInTestSupport.start();
    }
}
