/*
 * Robolectric tests log in as a member company and follow its screens against the test server:
 * home page, package lists by category, service providers, the consultations list and the chat.
 * Lists are read through the base class's rows, row, waitForRows, pull and pullOffline helpers.
 * Data arrives asynchronously, so most checks wait for a condition instead of asserting at once.
 * Private fields are read by reflection where no view shows the state.
 */
package com.taltevio.zhongdu.work;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.taltevio.zhongdu.work.activity.AllCategoryPackageActivity;
import com.taltevio.zhongdu.work.activity.MainActivity;
import com.taltevio.zhongdu.work.activity.ServerConsultActivity;
import com.taltevio.zhongdu.work.incubator.activity.CommenServerListActivity;
import com.taltevio.zhongdu.work.incubator.activity.CompanyConsultActivity;
import com.taltevio.zhongdu.work.incubator.activity.HotServicePackageActivity;
import com.taltevio.zhongdu.work.model.ChatListItem;
import com.taltevio.zhongdu.work.model.HomeModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** A member company's home page, services and packages, consultations and their chat. */
public class CompanyTest extends ServerTestBase {

    private static int icon(View cell) {
        // Gives the resource id the icon's background drawable was created from, so icons compare
        // directly with R.mipmap ids.
        return shadowOf(((ImageView) cell.findViewById(R.id.item_icon)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void companyHomeShowsHotServicesConsultationsAndUnreadCount() throws Exception {
        MainActivity main = openMain("company");
        View services = main.findViewById(R.id.hot_service_recy);
        // Nine hot services, then a final 全部服务 entry that opens every category.
        assertEquals(10, rows(services));
        assertEquals("工商服务", text(row(services, 0), R.id.item_desc));
        assertEquals(R.mipmap.industry_commerce, icon(row(services, 0)));
        assertEquals(R.mipmap.remark_manage, icon(row(services, 8)));
        assertEquals("全部服务", text(row(services, 9), R.id.item_desc));
        assertEquals(R.mipmap.qbfw, icon(row(services, 9)));
        final View consults = main.findViewById(R.id.consult_recy);
        // The unread badge and the consultations arrive from the server after the page opens.
        waitFor("the unread count", () -> main.findViewById(R.id.consult_num).isShown() && rows(consults) == 10);
        assertEquals("3", text(main, R.id.consult_num));
        assertEquals("张律师-启航企业服务有限公司", text(row(consults, 0), R.id.item_company));

        click(row(services, 2), R.id.item_layout);
        // The third service passes its HomeModule under "id", and that module's id is 3.
        assertEquals("3", ((HomeModule) waitForStart(main, HotServicePackageActivity.class).getSerializableExtra("id")).getId());
        click(row(services, 9), R.id.item_layout);
        waitForStart(main, AllCategoryPackageActivity.class);
        click(row(consults, 1), R.id.item_layout);
        // The second consultation opens the chat with the item whose id is 2.
        assertEquals("2", ((ChatListItem.ChatItem) waitForStart(main, ServerConsultActivity.class).getSerializableExtra("chatItem")).id);
        click(main, R.id.company_consult);
        waitForStart(main, CompanyConsultActivity.class);
    }

    /** The category button lists the categories once the screen has them. */
    private static void waitForCategories(final Activity screen) throws Exception {
        // The dialog's data is the private mAllServicesList, so the test waits until it is loaded.
        waitFor("the categories", () -> ReflectionHelpers.getField(screen, "mAllServicesList") != null);
    }

    private static GridView categoryDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if tapping the category button showed no dialog.
        assertTrue(dialog.isShowing());
        return (GridView) dialog.findViewById(R.id.server_category_gv);
    }

    @Test
    public void packagesByCategorySwitchCategoryAndOpenProviders() throws Exception {
        logIn("company", "123456");
        final AllCategoryPackageActivity all = open(AllCategoryPackageActivity.class, null);
        final View packages = all.findViewById(R.id.common_recycler);
        // Both the packages and the categories must be in before the rows or the dialog are
        // checked.
        waitForRows(packages, 6);
        waitForCategories(all);
        assertEquals("工商服务", text(row(packages, 0), R.id.item_category));
        // A category label shows only on the first package of each category, so row 1 hides it.
        assertEquals(View.GONE, row(packages, 1).findViewById(R.id.item_category).getVisibility());
        assertEquals("专利管理", text(row(packages, 2), R.id.item_category));
        assertEquals("实用新型专利申请", text(row(packages, 2), R.id.item_title));

        click(all, R.id.all_services_category);
        GridView grid = categoryDialog();
        // 12 entries, the last one blank.
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals("", text(grid.getAdapter().getView(11, null, grid), R.id.item));
        // Position 2 is 法律服务. From the all-packages screen, a category opens a new
        // HotServicePackageActivity.
        grid.performItemClick(null, 2, 2);
        final HotServicePackageActivity hot = openFrom(all, HotServicePackageActivity.class);
        assertEquals("法律服务", text(hot, R.id.tv_title));
        final View list = hot.findViewById(R.id.common_recycler);
        waitForRows(list, 2);
        waitForCategories(hot);
        assertEquals("劳动仲裁代理", text(row(list, 1), R.id.item_title));

        click(hot, R.id.all_services_category);
        // On the hot screen, picking a category retitles the same screen instead of opening
        // another.
        categoryDialog().performItemClick(null, 3, 3);
        assertEquals("代理记账", text(hot, R.id.tv_title));
        // 代理记账 has no packages.
        waitForPlaceholder(hot, "暂无服务项套餐");
        // it covers the earlier category's packages, and a tap on them stays on this screen
        View over = (View) list.getParent();
        long time = SystemClock.uptimeMillis();
        // A down and up 50 ms apart at (20, 20) make a tap, and idling the main looper runs any
        // click it would post.
        over.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, 20, 0));
        over.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(hot).getNextStartedActivity());
        click(hot, R.id.all_services_category);
        categoryDialog().performItemClick(null, 0, 0);
        // Switching back hides the placeholder and refills the list with the new category's two
        // packages.
        waitFor("the new category's packages", () -> !hot.findViewById(R.id.not_available).isShown() && rows(list) == 2
                && "工商变更套餐".equals(text(row(list, 0), R.id.item_title)));

        click(row(list, 0), R.id.item_layout);
        CommenServerListActivity providers = openFrom(hot, CommenServerListActivity.class);
        assertEquals("工商变更套餐", text(providers, R.id.tv_title));
        ListView companies = (ListView) providers.findViewById(R.id.lv_server);
        waitForRows(companies, 10);
        assertEquals("启航企业服务有限公司", text(row(companies, 0), R.id.item_company));
        // Load-more and refresh are exercised with the first page at 10 companies and the full
        // list at 12.
        loadMoreThenRefresh(companies, providers.findViewById(R.id.refresh), 10, 12);
        // a refresh that fails keeps the companies shown
        pullOffline(providers.findViewById(R.id.refresh), true);
        assertTrue(companies.isShown());
        assertEquals(10, rows(companies));

        click(row(list, 1), R.id.item_layout);
        final CommenServerListActivity none = openFrom(hot, CommenServerListActivity.class);
        // The second package has no providers, so its list shows the placeholder.
        waitFor("the placeholder", () -> none.findViewById(R.id.not_available).isShown());
    }

    @Test
    public void consultationsPageRefreshAndOpenTheShownOne() throws Exception {
        MainActivity main = openMain("company");
        click(main, R.id.company_consult);
        CompanyConsultActivity consults = openFrom(main, CompanyConsultActivity.class);
        View list = consults.findViewById(R.id.frag_recycler);
        waitForRows(list, 10);
        // Pulling up at the last row loads the next page, two more rows for 12 in all.
        scrollTo(list, 9);
        pull(consults.findViewById(R.id.refresh), false);
        waitForRows(list, 12);
        // the short page is asked again: its rows are replaced, not added twice
        final Object shown = ReflectionHelpers.getField(((RecyclerView) list).getAdapter(), "mDataSource");
        scrollTo(list, 11);
        pull(consults.findViewById(R.id.refresh), false);
        // Compared by identity with the adapter's mDataSource taken before the pull, since the row
        // count stays 12 either way.
        waitFor("the page again", () -> ReflectionHelpers.getField(((RecyclerView) list).getAdapter(), "mDataSource") != shown);
        assertEquals(12, rows(list));
        assertEquals("胡会计-恒通企业服务有限公司", text(row(list, 11), R.id.item_company));
        click(row(list, 11), R.id.item_layout);
        assertEquals("12", ((ChatListItem.ChatItem) waitForStart(consults, ServerConsultActivity.class).getSerializableExtra("chatItem")).id);
        scrollTo(list, 0);
        pullOffline(consults.findViewById(R.id.refresh), true);
        // After a failed refresh, every row still shown must take a click.
        for (int i = 0; i < rows(list); i++) {
            click(row(list, i), R.id.item_layout);
        }
        // A successful refresh from the top goes back to the first page of 10.
        pull(consults.findViewById(R.id.refresh), true);
        waitForRows(list, 10);
    }

    @Test
    public void companyWithoutConsultationsShowsThePlaceholder() throws Exception {
        // The startup account has no consultations.
        MainActivity main = openMain("startup");
        click(main, R.id.company_consult);
        final CompanyConsultActivity consults = openFrom(main, CompanyConsultActivity.class);
        waitForPlaceholder(consults, "暂无企业咨询信息");
    }

    @Test
    public void chatShowsOldestFirstLoadsEarlierAndSendsAReply() throws Exception {
        MainActivity main = openMain("company");
        final View consults = main.findViewById(R.id.consult_recy);
        waitForRows(consults, 10);
        click(row(consults, 0), R.id.item_layout);
        ServerConsultActivity chat = openFrom(main, ServerConsultActivity.class);
        assertEquals("启航企业服务有限公司", text(chat, R.id.tv_title));
        final ListView lines = (ListView) chat.findViewById(R.id.lv_chat);
        waitForRows(lines, 10);
        // Oldest message first. Row 0 is the company's own (iv_me) and row 1 a provider's
        // (iv_company).
        assertEquals("您好，想咨询一下第2个问题", text(row(lines, 0), R.id.tv_content));
        assertEquals("好的，第6个问题的答复如下", text(row(lines, 9), R.id.tv_content));
        assertEquals(View.VISIBLE, row(lines, 0).findViewById(R.id.iv_me).getVisibility());
        assertEquals(View.VISIBLE, row(lines, 1).findViewById(R.id.iv_company).getVisibility());

        scrollTo(lines, 0);
        // a pull that failed leaves no page out
        pullOffline(chat.findViewById(R.id.refresh), true);
        // After the failed try, pulling down at the top loads the earlier messages, 12 in all,
        // starting with the first question.
        pull(chat.findViewById(R.id.refresh), true);
        waitForRows(lines, 12);
        assertEquals("您好，想咨询一下第1个问题", text(row(lines, 0), R.id.tv_content));
        // a message pushed for this consultation shows its newest page again
        ChatListItem.ChatItem item = (ChatListItem.ChatItem) chat.getIntent().getSerializableExtra("chatItem");
        Bundle push = new Bundle();
        push.putString("id", item.id);
        push.putString("name", item.company_name);
        push.putString("member_id", item.member_id);
        // The push uses the app's local broadcast action with 1707 under "intent" and a bundle
        // naming this consultation by id, name and member_id.
        LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent(chat.getPackageName() + ".broadcast").putExtra("intent", 1707).putExtra("data", push));
        waitFor("the newest page", () -> rows(lines) == 10 && "好的，第6个问题的答复如下".equals(text(row(lines, 9), R.id.tv_content)));

        click(chat, R.id.btn_reply);
        // An empty reply box only prompts and sends nothing.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(chat, R.id.et_reply, "请问费用怎么算？");
        click(chat, R.id.btn_send);
        waitFor("the reply at the end", () -> rows(lines) == 10 && "请问费用怎么算？".equals(text(row(lines, 9), R.id.tv_content)));
        // Sending empties the box, and the reply shows as the company's own message in the last of
        // 10 rows.
        assertEquals("", text(chat, R.id.et_reply));
        assertEquals(View.VISIBLE, row(lines, 9).findViewById(R.id.iv_me).getVisibility());
        // a reply sent within the same second still comes after the one before it
        type(chat, R.id.et_reply, "多久能办好？");
        click(chat, R.id.btn_send);
        waitFor("the second reply at the end", () -> "多久能办好？".equals(text(row(lines, 9), R.id.tv_content)));
        assertEquals("请问费用怎么算？", text(row(lines, 8), R.id.tv_content));
    }
}
