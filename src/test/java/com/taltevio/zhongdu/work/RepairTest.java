/*
 * Exercises the property repair list reached from the first home grid entry, the repair tab of
 * message management, and the repair detail screen, where a repair is taken with a chosen worker
 * and then finished. The list tests check row text, state labels and colours, paging, refresh
 * after a failed pull and the intent a tapped row sends. The detail tests change state on the
 * server, so one screen's step changes what the server accepts from another.
 */
package com.taltevio.zhongdu.work;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevio.zhongdu.work.activity.MainActivity;
import com.taltevio.zhongdu.work.activity.PropertyRepairActivity;
import com.taltevio.zhongdu.work.activity.PropertyRepairListActivity;
import com.taltevio.zhongdu.work.fragment.PropertyOrder;
import com.taltevio.zhongdu.work.model.PropertyModle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The repair list, the repair tab of message management and handling a repair. */
public class RepairTest extends ServerTestBase {

    /**
     * Logs in, taps the first row of the home grid and builds the list screen from the intent that
     * tap started. It returns the controller rather than the activity so a test can later drive
     * the screen's lifecycle.
     */
    private ActivityController<PropertyRepairListActivity> openList(String user) throws Exception {
        MainActivity main = openMain(user);
        click(row(main.findViewById(R.id.frag_home_recy), 0), R.id.item_layout);
        return Robolectric.buildActivity(PropertyRepairListActivity.class, waitForStart(main, PropertyRepairListActivity.class)).setup();
    }

    private static void assertState(View row, String state, int colour) {
        assertEquals(state, text(row, R.id.order_state));
        assertEquals(colour, ((TextView) row.findViewById(R.id.order_state)).getCurrentTextColor());
    }

    @Test
    public void repairListPagesShowsStatesAndOpensARepair() throws Exception {
        PropertyRepairListActivity repairs = openList("admin").get();
        ListView list = (ListView) repairs.findViewById(R.id.lv_order_list);
        waitForRows(list, 10);
        View newest = row(list, 0);
        assertEquals("云帆文化传媒", text(newest, R.id.title));
        assertEquals("窗户关不上", text(newest, R.id.order_desc));
        // The expected time is the server's millisecond timestamp formatted in the JVM's default
        // time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1797073200000L)), text(newest, R.id.order_date));
        // Of the four states checked, only 维修中 is drawn in red #d1392b; the rest use the color_666
        // resource.
        int grey = repairs.getResources().getColor(R.color.color_666);
        assertState(newest, "已完成", grey);
        assertState(row(list, 2), "完成未评价", grey);
        assertState(row(list, 4), "维修中", Color.parseColor("#d1392b"));
        assertState(row(list, 7), "未维修", grey);

        // Paging: 10 rows on the first page, 12 after load more, and back to 10 after pulling down
        // to refresh.
        loadMoreThenRefresh(list, repairs.findViewById(R.id.refresh), 10, 12);
        failedRefreshThenTapRows(list, repairs.findViewById(R.id.refresh), 10);
        // Tapping position 4 must hand the detail screen the item with id 8, so the extra carries
        // the tapped row's own data.
        list.performItemClick(null, 4, 4);
        Intent detail = waitForStart(repairs, PropertyRepairActivity.class);
        assertEquals("8", ((PropertyModle.PropertyItem) detail.getSerializableExtra("item")).id);
    }

    @Test
    public void repairTabOfMessageManagementListsAndOpensRepairs() throws Exception {
        MainActivity main = openMain("admin");
        click(main, R.id.left_message_layout);
        ListView list = messageTab(main, PropertyOrder.class);
        waitForRows(list, 10);
        // The list's parent view serves here as the refresh layout the pulls are dispatched to.
        failedRefreshThenTapRows(list, (View) list.getParent(), 10);
        assertEquals("维修中", text(row(list, 4), R.id.order_state));
        list.performItemClick(null, 0, 0);
        waitForStart(main, PropertyRepairActivity.class);
    }

    @Test
    public void parkWithoutRepairsShowsThePlaceholder() throws Exception {
        final PropertyRepairListActivity repairs = openList("newpark").get();
        waitForPlaceholder(repairs, "暂无物业报修信息");
    }

    /**
     * Waits until the screen's private list field, read by reflection, is set and the state label
     * has text, so the detail and the worker list have both arrived before a test acts.
     */
    private static PropertyRepairActivity openRepair(Intent intent) throws Exception {
        final PropertyRepairActivity repair = open(PropertyRepairActivity.class, intent);
        waitFor("the detail and the workers", () -> ReflectionHelpers.getField(repair, "list") != null
                && !text(repair, R.id.repari_state).isEmpty());
        return repair;
    }

    /**
     * Opens the worker picker from the worker row and picks the entry at that index in the dialog.
     */
    private static void chooseWorker(PropertyRepairActivity repair, int worker) {
        click(repair, R.id.ll_reapair_worker);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请选择维修工人", shadowOf(picker).getTitle());
        shadowOf(picker).clickOnItem(worker);
    }

    @Test
    public void openRepairIsTakenWithAWorkerThenFinished() throws Exception {
        ActivityController<PropertyRepairListActivity> repairs = openList("admin");
        ListView list = (ListView) repairs.get().findViewById(R.id.lv_order_list);
        waitForRows(list, 10);
        // Row 7 is a repair shown as 未维修, so its detail opens in the state that offers 接单.
        list.performItemClick(null, 7, 7);
        final PropertyRepairActivity repair = openRepair(waitForStart(repairs.get(), PropertyRepairActivity.class));
        assertEquals("未维修", text(repair, R.id.repari_state));
        assertEquals("点击选择维修人员", text(repair, R.id.repari_person));
        assertEquals("接单", text(repair, R.id.end_repair));

        chooseWorker(repair, 1);
        assertEquals("钱师傅", text(repair, R.id.repari_person));
        click(repair, R.id.end_repair);
        waitForToast("接单成功");
        waitFor("the repair in progress", () -> "维修中".equals(text(repair, R.id.repari_state)));
        assertEquals("钱师傅", text(repair, R.id.repari_person));
        assertEquals(View.VISIBLE, repair.findViewById(R.id.end_repair).getVisibility());

        // a tap on the worker row finishes nothing; the 完成 button does
        click(repair, R.id.ll_reapair_worker);
        // Lets any reaction to that tap reach the main looper before the button's label is
        // checked.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals("完成", text(repair, R.id.end_repair));
        click(repair, R.id.end_repair);
        waitForToast("维修完成");
        waitFor("the finished repair", () -> "已完成".equals(text(repair, R.id.repari_state)));

        // Sends the list screen through pause and stop and back to resume; the list must then show
        // row 7 as 完成未评价, with the count still 10.
        repairs.pause().stop().restart().start().resume();
        final ListView shown = list;
        waitFor("the list to show the new state", () -> rows(shown) == 10 && "完成未评价".equals(text(row(shown, 7), R.id.order_state)));
    }

    @Test
    public void stepTheServerRejectsShowsItsMessage() throws Exception {
        logIn("admin", "123456");
        PropertyModle.PropertyItem item = new PropertyModle().new PropertyItem();
        item.id = "5";
        Intent intent = new Intent().putExtra("item", item);
        PropertyRepairActivity mine = openRepair(intent);
        // Two detail screens on repair 5. The second takes the repair first, so when the first
        // tries the same step with another worker, the server refuses and its message shows as the
        // toast.
        PropertyRepairActivity colleagues = openRepair(intent);
        chooseWorker(colleagues, 0);
        click(colleagues, R.id.end_repair);
        waitForToast("接单成功");

        chooseWorker(mine, 2);
        click(mine, R.id.end_repair);
        waitForToast("当前状态不能执行此操作");
    }
}
