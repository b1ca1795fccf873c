/*
 * Drives a manager's screens end to end through the ServerTestBase helpers: the drawer entries and
 * their pages, the unread-mail badge, the home banners and grid, the message centre and platform
 * mail. Web pages are checked in two ways, by the url the shadow WebView last loaded and by
 * downloading that url again. Several tests reopen screens by calling protected lifecycle methods
 * through reflection, and wait on asynchronous server answers with waitFor-style helpers rather
 * than fixed delays.
 */
package com.taltevio.zhongdu.work;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.taltevio.zhongdu.work.activity.MailActivity;
import com.taltevio.zhongdu.work.activity.MailDetailActivity;
import com.taltevio.zhongdu.work.activity.MainActivity;
import com.taltevio.zhongdu.work.activity.MeetingRoomListActivity;
import com.taltevio.zhongdu.work.activity.MessageCenterActivity;
import com.taltevio.zhongdu.work.activity.PropertyRepairListActivity;
import com.taltevio.zhongdu.work.activity.RoomInformationActivity;
import com.taltevio.zhongdu.work.activity.StatisticsActivity;
import com.taltevio.zhongdu.work.model.HomeBanner;
import com.taltevio.zhongdu.work.model.MailReadResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A park manager's drawer, home page, message centre, platform mail and statistics. */
public class ManagerTest extends ServerTestBase {

    private static String base() {
        // The base address comes from the base.url system property; the url checks below compare
        // loaded urls against it, so they fail if it is unset.
        return System.getProperty("base.url");
    }

    /** What the screen's web view shows, fetched from its url as the web view does. */
    private static String page(Activity screen) throws Exception {
        // The url is read from the view with id wb, downloaded through the base class helper and
        // decoded as UTF-8, so the assertions can look inside the HTML.
        return new String(download(shadowOf((WebView) screen.findViewById(R.id.wb)).getLastLoadedUrl()), StandardCharsets.UTF_8);
    }

    /** Lets the drawer's slide finish, as the frames drawn meanwhile would. */
    private static void settle(DrawerLayout drawer) {
        // Moving the main looper's clock on by one second runs the drawer's scheduled slide steps.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // computeScroll advances the drawer's drag helper one step, as a drawn frame would;
        // without it the drawer can stay partly open and the open/closed assertions fail.
        drawer.computeScroll();
        // A further idle runs anything the settle step posted, such as the drawer's state
        // callbacks.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void drawerEntriesShowTheirPagesAndTitles() throws Exception {
        // the home page left before its answers have come
        Intent opening = logIn("admin", "123456");
        MainActivity early;
        // Both steps run while this thread holds the server object's monitor, so the mail entry is
        // clicked before the home page's answers can come in, as the comment above intends.
        synchronized (server) {
            early = open(MainActivity.class, opening);
            click(early, R.id.left_mail_layout);
        }
        // The mail list still fills its 10 rows, showing that the home page's late answers don't
        // spoil the page switched to.
        waitForRows(early.findViewById(R.id.lv_order_list), 10);

        MainActivity main = openMain("admin");
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        assertEquals(View.VISIBLE, main.findViewById(R.id.left_meeting_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.homeTitleRight).getVisibility());
        // The title badge shows the admin's unread count, which drops to 8 once a mail is read in
        // the message-centre test.
        assertEquals("9", text(main, R.id.homeMessageNum));
        // entry, title, a view of its page, the message-centre button; message management shown again, the home twice
        Object[][] entries = {{R.id.left_message_layout, "消息管理", R.id.tb, View.GONE}, {R.id.left_mail_layout, "平台消息", R.id.lv_order_list, View.GONE},
                {R.id.left_meeting_layout, "租用会议室", R.id.meeting_recycler, View.GONE}, {R.id.left_my_layout, "我的", R.id.ci_five, View.GONE},
                {R.id.left_message_layout, "消息管理", R.id.lv_order_list, View.GONE}, {R.id.left_home_layout, "首页", R.id.frag_home_recy, View.VISIBLE},
                {R.id.left_home_layout, "首页", R.id.frag_home_recy, View.VISIBLE}};
        // Each round opens the drawer with the toggle, lets it settle and checks it is open, then
        // picks the entry and checks the title, the page view, the message-centre button and that
        // the drawer has closed again.
        for (Object[] entry : entries) {
            click(main, R.id.menu_toggle);
            settle(drawer);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            click(main, (Integer) entry[0]);
            settle(drawer);
            assertEquals(entry[1], text(main, R.id.tv_title));
            assertTrue(main.findViewById((Integer) entry[2]).isShown());
            assertEquals(entry[3], main.findViewById(R.id.homeTitleRight).getVisibility());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        // The statistics entry opens a separate screen whose title travels in the title_name
        // extra, not a page inside the main screen.
        click(main, R.id.left_statistics_layout);
        assertEquals("活动统计", waitForStart(main, StatisticsActivity.class).getStringExtra("title_name"));
        click(main, R.id.homeTitleRight);
        waitForStart(main, MessageCenterActivity.class);
    }

    @Test
    public void memberCompanyHasNoManagerEntries() throws Exception {
        // A member-company login hides the meeting-room entry and the message-centre button,
        // unlike the admin login.
        MainActivity main = openMain("company");
        assertEquals(View.GONE, main.findViewById(R.id.left_meeting_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.homeTitleRight).getVisibility());
    }

    @Test
    public void mailBadgeCapsAt99AndHidesAtZero() throws Exception {
        MainActivity main = openMain("admin");
        Gson gson = new Gson();
        // The count arrives as a string; 150 is capped to "99+", while exactly 99 is shown as is.
        main.initTitleNoReadMessage(gson.fromJson("{\"nums\":\"150\"}", MailReadResponse.class));
        assertEquals("99+", text(main, R.id.homeMessageNum));
        main.initTitleNoReadMessage(gson.fromJson("{\"nums\":\"99\"}", MailReadResponse.class));
        assertEquals("99", text(main, R.id.homeMessageNum));
        main.initTitleNoReadMessage(gson.fromJson("{\"nums\":\"0\"}", MailReadResponse.class));
        // A count of zero hides the badge with INVISIBLE, not GONE, so it keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.homeMessageNum).getVisibility());
    }

    @Test
    public void homeShowsBannersAndCountsAndOpensItsScreens() throws Exception {
        MainActivity main = openMain("admin");
        ViewPager pager = (ViewPager) main.findViewById(R.id.homeViewPager);
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.homeDotsLayout);
        // Two banners give two dots, and the pager starts at item 4000 rather than 0.
        assertEquals(2, dots.getChildCount());
        assertEquals(4000, pager.getCurrentItem());
        // Five seconds of main-looper time moves the pager on by exactly one item, to 4001.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(4001, pager.getCurrentItem());
        // With two banners, item 4001 lands on the second dot, which now carries banner_dots_noml
        // while the first carries banner_dots_fnoml.
        assertEquals(R.mipmap.banner_dots_noml, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.banner_dots_fnoml, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

        // instantiateItem returns the page view for item 4001; clicking it opens statistics with
        // that banner passed as a serializable extra.
        click((View) pager.getAdapter().instantiateItem(pager, 4001));
        StatisticsActivity banner = openFrom(main, StatisticsActivity.class);
        HomeBanner shown = (HomeBanner) banner.getIntent().getSerializableExtra("incubator");
        assertEquals("园区办公统计", shown.getInfo_title());
        assertEquals("园区办公统计", text(banner, R.id.tv_title));
        // The title and the web view's url both come from the banner object in the intent.
        assertEquals(shown.getUrl(), shadowOf((WebView) banner.findViewById(R.id.wb)).getLastLoadedUrl());
        assertTrue(shown.getUrl().startsWith(base()));

        View grid = main.findViewById(R.id.frag_home_recy);
        // The first two grid cells show counts of 5 and 4, and the third has its count view
        // removed with GONE.
        assertEquals("5", text(row(grid, 0), R.id.itemMessageNum));
        assertEquals("4", text(row(grid, 1), R.id.itemMessageNum));
        assertEquals(View.GONE, row(grid, 2).findViewById(R.id.itemMessageNum).getVisibility());
        Class<?>[] screens = {PropertyRepairListActivity.class, MeetingRoomListActivity.class, RoomInformationActivity.class};
        // The first three cells open the repair list, the meeting order list and the room
        // information screens, in that order.
        for (int i = 0; i < 3; i++) {
            click(row(grid, i), R.id.item_layout);
            waitForStart(main, screens[i]);
        }
        click(row(grid, 3), R.id.item_layout);
        StatisticsActivity statistics = openFrom(main, StatisticsActivity.class);
        assertEquals("数据统计", text(statistics, R.id.tv_title));
        // The fourth cell's statistics page is fixed to incubator 1 on the base address.
        assertEquals(base() + "/v_1_app/h5/officecount?incubator_id=1",
                shadowOf((WebView) statistics.findViewById(R.id.wb)).getLastLoadedUrl());
        // Opened with no intent, the statistics screen finishes itself at once.
        assertTrue(open(StatisticsActivity.class, null).isFinishing());
    }

    @Test
    public void secondParkSeesItsOwnStatisticsAndMeetingRooms() throws Exception {
        // The second park's banner page and meeting rooms must show that park's own figures and
        // its one room, not the first park's.
        MainActivity main = openMain("newpark");
        ViewPager pager = (ViewPager) main.findViewById(R.id.homeViewPager);
        click((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem()));
        // The page is checked by its HTML table cells: two rooms in total and no repairs waiting.
        String statistics = page(openFrom(main, StatisticsActivity.class));
        assertTrue(statistics.contains("<td>房源总数</td><td>2</td>"));
        assertTrue(statistics.contains("<td>待维修报修</td><td>0</td>"));
        click(main, R.id.left_meeting_layout);
        View rooms = main.findViewById(R.id.meeting_recycler);
        waitForRows(rooms, 1);
        assertEquals("会议室108", text(row(rooms, 0), R.id.item_title));
    }

    @Test
    public void messageCentreShowsCategoriesTheirMailsAndAMail() throws Exception {
        MainActivity main = openMain("admin");
        click(main, R.id.homeTitleRight);
        MessageCenterActivity centre = openFrom(main, MessageCenterActivity.class);
        final View categories = centre.findViewById(R.id.recycler);
        // The second category reaching "2" marks the counts as loaded; the loop below then reads
        // all six at once.
        waitFor("the unread counts", () -> "2".equals(text(row(categories, 1), R.id.messageNum)));
        String[] unread = {"1", "2", "1", "2", "1", "2"};
        for (int i = 0; i < 6; i++) {
            assertEquals(unread[i], text(row(categories, i), R.id.messageNum));
        }
        assertEquals("孵化器政策通知", text(row(categories, 1), R.id.item_title));
        // The seventh category has no unread mail, so its count is hidden with INVISIBLE.
        assertEquals(View.INVISIBLE, row(categories, 6).findViewById(R.id.messageNum).getVisibility());

        click(row(categories, 1), R.id.common_item_layout);
        MailActivity mails = openFrom(centre, MailActivity.class);
        assertEquals("孵化器政策通知", text(mails, R.id.tv_title));
        ListView list = (ListView) mails.findViewById(R.id.lv_order_list);
        waitForRows(list, 2);
        // The second issue comes first, so the mails are listed newest first.
        assertEquals("孵化器政策解读（第2期）", text(row(list, 0), R.id.title));
        failedRefreshThenTapRows(list, mails.findViewById(R.id.refresh), 2);
        list.performItemClick(null, 0, 0);
        MailDetailActivity detail = openFrom(mails, MailDetailActivity.class);
        assertEquals("孵化器政策解读（第2期）", text(detail, R.id.tv_title));
        // The detail url carries the mail's id and the logged-in user's id on the base address.
        assertEquals(base() + "/v_1_app/h5/mail?id=8&user_id=1", shadowOf((WebView) detail.findViewById(R.id.wb)).getLastLoadedUrl());
        assertTrue(page(detail).contains("孵化器政策解读的详细内容"));
        // back from the mail read, its category and the title badge count one fewer
        ReflectionHelpers.callInstanceMethod(centre, "onRestart");
        waitFor("the category's unread count", () -> "1".equals(text(row(categories, 1), R.id.messageNum)));
        // onRestart is protected, so it is called by reflection to stand in for coming back to
        // each screen; each refetch then shows one mail fewer unread, taking the category from 2
        // to 1 and the badge from 9 to 8.
        ReflectionHelpers.callInstanceMethod(main, "onRestart");
        waitFor("the title badge", () -> "8".equals(text(main, R.id.homeMessageNum)));

        click(row(categories, 6), R.id.common_item_layout);
        final MailActivity none = openFrom(centre, MailActivity.class);
        // A category with no mail shows the empty-list placeholder instead of rows.
        waitForPlaceholder(none, "暂无平台消息");
    }

    @Test
    public void platformMailPagesRefreshesAndOpensAMail() throws Exception {
        MainActivity main = openMain("admin");
        click(main, R.id.left_mail_layout);
        ListView list = (ListView) main.findViewById(R.id.lv_order_list);
        // The platform mail list's first page holds 10 rows, newest issue first.
        waitForRows(list, 10);
        assertEquals("会议室租赁提醒（第2期）", text(row(list, 0), R.id.title));
        assertEquals("平台升级通知（第2期）", text(row(list, 5), R.id.title));
        // The helper is given the first page's 10 rows and the 12 expected after loading more,
        // then refreshes.
        loadMoreThenRefresh(list, main.findViewById(R.id.refresh), 10, 12);
        failedRefreshThenTapRows(list, main.findViewById(R.id.refresh), 10);
        list.performItemClick(null, 1, 1);
        Intent opened = waitForStart(main, MailDetailActivity.class);
        MailDetailActivity detail = open(MailDetailActivity.class, opened);
        // Position 1 of the refreshed list opens the mail with id 11.
        assertEquals(base() + "/v_1_app/h5/mail?id=11&user_id=1", shadowOf((WebView) detail.findViewById(R.id.wb)).getLastLoadedUrl());
    }
}
