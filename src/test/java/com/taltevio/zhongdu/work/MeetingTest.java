/*
 * Covers meeting-room booking end to end through the ServerTestBase helpers: the room list, the
 * day's 20 half-hour slots and their colours, the rules for picking slots, booking with and
 * without extra services, the order lists, and cancelling a paid order. Slot state is read only
 * from each slot row's background colour and its enabled flag, compared with the app's colour
 * resources. pickDay steers the calendar popup to a chosen day, and each booking is followed by
 * picking the day again so the slots are fetched afresh and the taken ones can be checked.
 */
package com.taltevio.zhongdu.work;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevio.zhongdu.work.activity.MYAppointmentActivity;
import com.taltevio.zhongdu.work.activity.MainActivity;
import com.taltevio.zhongdu.work.activity.MeetingAppointmentActivity;
import com.taltevio.zhongdu.work.activity.MeetingRoomListActivity;
import com.taltevio.zhongdu.work.activity.MeetingRoomOrderActivity;
import com.taltevio.zhongdu.work.activity.MeetingServiceActivity;
import com.taltevio.zhongdu.work.activity.RentMeetingActivity;
import com.taltevio.zhongdu.work.fragment.MeetingFragmet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Meeting rooms, booking, the order lists and an order's detail with unsubscribing. */
public class MeetingTest extends ServerTestBase {

    private static int colour(Activity activity, int id) {
        // The resource colour is looked up through the screen's own resources so it can be
        // compared as an int with the slot backgrounds.
        return activity.getResources().getColor(id);
    }

    private static int slotColour(View slots, int position) {
        // Each slot row's background must be a ColorDrawable, or the cast throws instead of the
        // assertion failing.
        return ((ColorDrawable) row(slots, position).getBackground()).getColor();
    }

    private static void clickSlot(View slots, int position) {
        click(row(slots, position));
    }

    /** Picks a day in the calendar popup and confirms it. */
    private static void pickDay(MeetingRoomOrderActivity order, LocalDate day) {
        // After opening the popup, the month label is checked to step back one month and forward
        // again before the target month is sought.
        click(order, R.id.calendar);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String shown = text(popup, R.id.txt_select_month);
        click(popup, R.id.img_select_last_month);
        // The label, written as the year, 年, the month and 月, is rewritten to year-month-01 and
        // parsed, so one month back from January gives December of the year before.
        LocalDate before = LocalDate.parse(shown.replaceAll("(\\d+)年(\\d+)月", "$1-$2-01"), java.time.format.DateTimeFormatter.ofPattern("y-M-dd")).minusMonths(1);
        assertEquals(before.getYear() + "年" + before.getMonthValue() + "月", text(popup, R.id.txt_select_month));
        click(popup, R.id.img_select_next_month);
        assertEquals(shown, text(popup, R.id.txt_select_month));
        String month = day.getYear() + "年" + day.getMonthValue() + "月";
        // At most three forward steps are taken, so the target day must lie within three months
        // after the month first shown.
        for (int i = 0; i < 3 && !month.equals(text(popup, R.id.txt_select_month)); i++) {
            click(popup, R.id.img_select_next_month);
        }
        assertEquals(month, text(popup, R.id.txt_select_month));
        ViewGroup calendar = (ViewGroup) popup.findViewById(R.id.calendarView);
        // Child 0 is skipped; in each later row the first cell whose text is the day number is
        // clicked and confirmed, and if no cell matches, the popup is left without confirming.
        for (int r = 1; r < calendar.getChildCount(); r++) {
            ViewGroup week = (ViewGroup) calendar.getChildAt(r);
            for (int c = 0; c < week.getChildCount(); c++) {
                if (String.valueOf(day.getDayOfMonth()).equals(((TextView) week.getChildAt(c)).getText().toString())) {
                    click(week.getChildAt(c));
                    click(popup, R.id.confrim);
                    return;
                }
            }
        }
    }

    private static MeetingRoomOrderActivity openRoom(Activity from) throws Exception {
        final MeetingRoomOrderActivity order = openFrom(from, MeetingRoomOrderActivity.class);
        // Twenty rows are the half-hour slots from 08:00 to 18:00, ten hours at two slots an hour.
        waitForRows(order.findViewById(R.id.recycler), 20);
        return order;
    }

    @Test
    public void roomsOpenTheirBookingWithTodaysSlots() throws Exception {
        logIn("admin", "123456");
        RentMeetingActivity rooms = open(RentMeetingActivity.class, null);
        View list = rooms.findViewById(R.id.meeting_recycler);
        waitForRows(list, 3);
        assertEquals("会议室202", text(row(list, 1), R.id.item_title));
        click(row(list, 1), R.id.item_root);
        MeetingRoomOrderActivity order = openRoom(rooms);
        // The second room's id, "2", travels to the booking screen in the room_id extra.
        assertEquals("2", order.getIntent().getStringExtra("room_id"));
        View slots = order.findViewById(R.id.recycler);
        assertEquals("08:00-08:30", text(row(slots, 0), R.id.tv_time));
        assertEquals("17:30-18:00", text(row(slots, 19), R.id.tv_time));
        int grey = colour(order, R.color.color_999999);
        int green = colour(order, R.color.color_63d79a);
        // begun stays true only while slots are grey, so the colours must be a run of grey
        // (disabled) slots followed by green (enabled) ones; a grey after a green, or any other
        // colour, fails.
        boolean begun = true;
        for (int i = 0; i < 20; i++) {
            int shown = slotColour(slots, i);
            assertTrue(shown == grey && begun || shown == green);
            assertEquals(shown == green, row(slots, i).isEnabled());
            begun = shown == grey;
        }
    }

    @Test
    public void slotPickingFollowsTheAdjacencyRules() throws Exception {
        logIn("admin", "123456");
        RentMeetingActivity rooms = open(RentMeetingActivity.class, null);
        waitForRows(rooms.findViewById(R.id.meeting_recycler), 3);
        click(row(rooms.findViewById(R.id.meeting_recycler), 0), R.id.item_root);
        MeetingRoomOrderActivity order = openRoom(rooms);
        final View slots = order.findViewById(R.id.recycler);
        final int green = colour(order, R.color.color_63d79a);
        // A day two days ahead is picked so no slot is in the past, and the wait for both ends to
        // turn green marks that day's slots as loaded.
        pickDay(order, LocalDate.now().plusDays(2));
        waitFor("that day's free slots", () -> slotColour(slots, 0) == green && slotColour(slots, 19) == green);
        int blue = colour(order, R.color.color_text_blue);

        // A first click picks two slots, the one clicked and the one after it.
        clickSlot(slots, 2);
        assertEquals(blue, slotColour(slots, 2));
        assertEquals(blue, slotColour(slots, 3));
        // A slot right after the picked run is added to it on its own.
        clickSlot(slots, 4);
        assertEquals(blue, slotColour(slots, 4));
        clickSlot(slots, 6);
        // Clicking slot 6 past the gap at 5 leaves 5 free and picks 6 and 7.
        assertEquals(green, slotColour(slots, 5));
        assertEquals(blue, slotColour(slots, 6));
        assertEquals(blue, slotColour(slots, 7));
        // After clicking slot 3, slots 2 to 5 are all free while 6 and 7 stay picked.
        clickSlot(slots, 3);
        for (int i = 2; i < 8; i++) {
            assertEquals(i < 6 ? green : blue, slotColour(slots, i));
        }
        clickSlot(slots, 19);
        // The last slot stays unpicked, as there is no slot after it.
        assertEquals(green, slotColour(slots, 19));
    }

    @Test
    public void bookingNeedsSlotAndCompanyAndRefusesShortNoticeServices() throws Exception {
        MainActivity main = openMain("admin");
        // with no slots fetched, none is picked
        server.setOffline(true);
        // With the server offline, the booking screen for room 1 gets no slots and shows the
        // network failure toast.
        MeetingRoomOrderActivity cut = open(MeetingRoomOrderActivity.class, new Intent().putExtra("room_id", "1"));
        waitForToast("网络连接失败");
        server.setOffline(false);
        click(cut, R.id.service_layout);
        // With no slots fetched, asking for services still demands a booking time first.
        assertEquals("请选择租赁时间", ShadowToast.getTextOfLatestToast());

        click(main, R.id.left_meeting_layout);
        View rooms = main.findViewById(R.id.meeting_recycler);
        waitForRows(rooms, 3);
        click(row(rooms, 0), R.id.item_root);
        MeetingRoomOrderActivity order = openRoom(main);
        final View slots = order.findViewById(R.id.recycler);
        click(order, R.id.confirm_order);
        // Both confirming and asking for services are refused until a slot is picked.
        assertEquals("请选择租赁时间", ShadowToast.getTextOfLatestToast());
        click(order, R.id.service_layout);
        assertEquals("请选择租赁时间", ShadowToast.getTextOfLatestToast());

        // a slot less than 24 hours ahead: later today, or tomorrow morning late in the day
        final int green = colour(order, R.color.color_63d79a);
        LocalDate day = LocalDate.now();
        // From 16:00 on, tomorrow's first slot at 08:00 is at most 16 hours away, still under 24;
        // before then the first free slot today serves.
        if (LocalTime.now().getHour() >= 16) {
            day = day.plusDays(1);
            pickDay(order, day);
            waitFor("tomorrow's slots", () -> slotColour(slots, 0) == green);
        }
        int first = 0;
        // The first green slot is the earliest one that can still be booked.
        while (slotColour(slots, first) != green) {
            first++;
        }
        clickSlot(slots, first);
        click(order, R.id.service_layout);
        // Services for a slot less than 24 hours ahead are refused, but the booking itself may go
        // on.
        assertEquals("增值服务需要提前24小时预订", ShadowToast.getTextOfLatestToast());
        click(order, R.id.confirm_order);
        assertEquals("请输入租赁公司名称", ShadowToast.getTextOfLatestToast());

        ((TextView) order.findViewById(R.id.edt_company)).setText("杭州星云科技");
        // Once a company name is filled in, the booking succeeds.
        click(order, R.id.confirm_order);
        waitForToast("预约成功");
        final int taken = first;
        final int red = colour(order, R.color.color_f95151);
        pickDay(order, day);
        // Picking the same day again refetches its slots; the booked slot and the one after it
        // turn red and can no longer be tapped, so one click booked two slots.
        waitFor("the booked slots taken", () -> slotColour(slots, taken) == red && slotColour(slots, taken + 1) == red);
        assertFalse(row(slots, taken).isEnabled());
    }

    private static ListView appointments(MainActivity main) throws Exception {
        // The "my" page is opened from the drawer, and its appointment row opens the user's own
        // bookings.
        click(main, R.id.left_my_layout);
        click(main, R.id.rl_yuyue);
        MYAppointmentActivity mine = openFrom(main, MYAppointmentActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.lv_order_list);
        // The list is returned once it has at least one row.
        waitFor("my appointments", () -> rows(list) > 0);
        return list;
    }

    @Test
    public void bookingWithServicesShowsInMyAppointments() throws Exception {
        MainActivity main = openMain("admin");
        click(main, R.id.left_meeting_layout);
        waitForRows(main.findViewById(R.id.meeting_recycler), 3);
        click(row(main.findViewById(R.id.meeting_recycler), 2), R.id.item_root);
        MeetingRoomOrderActivity order = openRoom(main);
        final View slots = order.findViewById(R.id.recycler);
        final int green = colour(order, R.color.color_63d79a);
        LocalDate day = LocalDate.now().plusDays(2);
        pickDay(order, day);
        waitFor("that day's slots", () -> slotColour(slots, 0) == green);
        // Slot 2 starts two half hours after 08:00, at 09:00, so the booking covers 09:00-09:30
        // and 09:30-10:00.
        clickSlot(slots, 2);

        click(order, R.id.service_layout);
        // The services screen is started for a result, and its intent is kept so the screen can be
        // opened twice and its answer handed back.
        Intent asked = shadowOf(order).getNextStartedActivityForResult().intent;
        // with no services fetched, consulting hands back the earlier choice
        server.setOffline(true);
        // The first services screen is opened while the server is offline; the hidden loading
        // dialog marks the failed request.
        MeetingServiceActivity cut = open(MeetingServiceActivity.class, asked);
        waitFor("the request to fail", () -> !ShadowDialog.getLatestDialog().isShowing());
        server.setOffline(false);
        click(cut, R.id.meeting_service_consult);
        // With nothing fetched, the consult button just finishes the screen.
        assertTrue(cut.isFinishing());
        MeetingServiceActivity services = open(MeetingServiceActivity.class, asked);
        final ExpandableListView groups = (ExpandableListView) services.findViewById(R.id.expandlist);
        waitFor("the services", () -> groups.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        // The second services screen, opened with the server back, shows two groups with the first
        // one expanded.
        assertEquals(2, adapter.getGroupCount());
        assertTrue(groups.isGroupExpanded(0));
        assertEquals("茶水", text(adapter.getChildView(0, 0, false, null, groups), R.id.service_name));
        // Two adds and one remove leave the first group at 1, and one add puts the second group at
        // 1.
        click(adapter.getGroupView(0, true, null, groups), R.id.service_add);
        click(adapter.getGroupView(0, true, null, groups), R.id.service_add);
        click(adapter.getGroupView(0, true, null, groups), R.id.service_reduce);
        click(adapter.getGroupView(1, false, null, groups), R.id.service_add);
        assertEquals("1", text(adapter.getGroupView(0, true, null, groups), R.id.edtNum));
        click(services, R.id.meeting_service_consult);
        // The services screen's result is fed back to the booking screen as if it had returned.
        shadowOf(order).receiveResult(asked, Activity.RESULT_OK, shadowOf(services).getResultIntent());

        ((TextView) order.findViewById(R.id.edt_company)).setText("杭州星云科技");
        click(order, R.id.confirm_order);
        waitForToast("预约成功");
        // the next booking on this screen, without opening the services, takes none along
        pickDay(order, day);
        // The first booking shows up as slot 2 turning red once the day is picked again.
        waitFor("that day's booked slots", () -> slotColour(slots, 2) == colour(order, R.color.color_f95151));
        clickSlot(slots, 4);
        ((TextView) order.findViewById(R.id.edt_company)).setText("杭州星云科技");
        // The toast record is cleared so that waiting for "预约成功" can't match the first booking's
        // toast.
        ShadowToast.reset();
        click(order, R.id.confirm_order);
        waitForToast("预约成功");

        ListView mine = appointments(main);
        // Row 1 holds the first booking, with its room, day and two slots, and row 0 holds the
        // newer one.
        assertEquals("洽谈室305", text(row(mine, 1), R.id.title));
        assertEquals(day + " 09:00-09:30 09:30-10:00", text(row(mine, 1), R.id.order_desc));
        assertEquals("已预订", text(row(mine, 1), R.id.order_state));
        mine.performItemClick(null, 0, 0);
        final MeetingAppointmentActivity plain = openFrom((Activity) mine.getContext(), MeetingAppointmentActivity.class);
        waitFor("the next order", () -> !text(plain, R.id.tv_appointment_company).isEmpty());
        // The second booking, made without opening the services, shows no service block.
        assertEquals(View.GONE, plain.findViewById(R.id.server_content_layout).getVisibility());
        mine.performItemClick(null, 1, 1);
        final MeetingAppointmentActivity detail = openFrom((Activity) mine.getContext(), MeetingAppointmentActivity.class);
        waitFor("the order", () -> !text(detail, R.id.tv_appointment_company).isEmpty());
        assertEquals("杭州星云科技", text(detail, R.id.tv_appointment_company));
        // Each service group is given with its count and its items, one group per line.
        assertEquals("茶歇服务 x 1    茶水  水果  \n设备服务 x 1    投影仪  话筒  ", text(detail, R.id.server_content));
    }

    @Test
    public void orderListsPageAndOpenOrders() throws Exception {
        MainActivity main = openMain("admin");
        // The second home grid cell opens the meeting order list.
        click(row(main.findViewById(R.id.frag_home_recy), 1), R.id.item_layout);
        MeetingRoomListActivity all = openFrom(main, MeetingRoomListActivity.class);
        ListView list = (ListView) all.findViewById(R.id.lv_order_list);
        waitForRows(list, 10);
        // The first page's ten rows have these states, in server order.
        String[] states = {"已支付", "已预订", "无效", "已支付", "已预订", "已支付", "已预订", "退款完成", "退款中", "无效"};
        for (int i = 0; i < 10; i++) {
            assertEquals(states[i], text(row(list, i), R.id.order_state));
        }
        loadMoreThenRefresh(list, all.findViewById(R.id.refresh), 10, 12);
        failedRefreshThenTapRows(list, all.findViewById(R.id.refresh), 10);
        list.performItemClick(null, 1, 1);
        final MeetingAppointmentActivity detail = openFrom(all, MeetingAppointmentActivity.class);
        waitFor("the order", () -> !text(detail, R.id.tv_appointment_company).isEmpty());
        // Row 1 is a booked, unpaid order, and its detail hides the unsubscribe control.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_appointment_unsubscrible).getVisibility());

        click(main, R.id.left_message_layout);
        ListView tab = messageTab(main, MeetingFragmet.class);
        waitForRows(tab, 10);
        // In the message management tab the list's parent is used as the refresh view.
        failedRefreshThenTapRows(tab, (View) tab.getParent(), 10);
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) main.findViewById(R.id.tb);
        assertEquals("会议室", tabs.getTabAt(0).getText());
        assertEquals("物业报修", tabs.getTabAt(1).getText());
    }

    @Test
    public void parkWithoutOrdersShowsThePlaceholder() throws Exception {
        logIn("newpark", "123456");
        final MeetingRoomListActivity all = open(MeetingRoomListActivity.class, null);
        // A park with no orders shows the placeholder instead of a list.
        waitForPlaceholder(all, "暂无租赁信息");
        // its first order, pulled in, takes the placeholder's place
        RentMeetingActivity rooms = open(RentMeetingActivity.class, null);
        waitForRows(rooms.findViewById(R.id.meeting_recycler), 1);
        click(row(rooms.findViewById(R.id.meeting_recycler), 0), R.id.item_root);
        MeetingRoomOrderActivity order = openRoom(rooms);
        final View slots = order.findViewById(R.id.recycler);
        pickDay(order, LocalDate.now().plusDays(2));
        waitFor("that day's free slots", () -> slotColour(slots, 0) == colour(order, R.color.color_63d79a));
        clickSlot(slots, 0);
        type(order, R.id.edt_company, "新园科技");
        click(order, R.id.confirm_order);
        waitForToast("预约成功");
        // Pulling to refresh fetches the new order, which must show the list with one row and hide
        // the placeholder.
        pull(all.findViewById(R.id.refresh), true);
        final View list = all.findViewById(R.id.lv_order_list);
        waitFor("the order", () -> list.isShown() && rows(list) == 1);
        assertFalse(all.findViewById(R.id.not_available).isShown());
    }

    @Test
    public void paidOrderIsUnsubscribedAfterConfirming() throws Exception {
        MainActivity main = openMain("admin");
        ListView mine = appointments(main);
        // The admin has six appointments on the first load.
        assertEquals(6, rows(mine));
        failedRefreshThenTapRows(mine, ((Activity) mine.getContext()).findViewById(R.id.refresh), 6);
        mine.performItemClick(null, 2, 2);
        final MeetingAppointmentActivity detail = openFrom((Activity) mine.getContext(), MeetingAppointmentActivity.class);
        waitFor("the order", () -> !text(detail, R.id.tv_appointment_company).isEmpty());
        assertEquals("杭州数智医疗", text(detail, R.id.tv_appointment_company));
        // The time is the order's day followed by its slots in brackets.
        assertEquals("2026-11-07 [14:00-14:30, 14:30-15:00]", text(detail, R.id.tv_appointment_time));
        assertEquals("项目评审会", text(detail, R.id.tv_appointment_remarks));
        assertEquals("茶歇服务 x 2    茶水  水果  ", text(detail, R.id.server_content));
        // The pay-way row is hidden for this order.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_payway).getVisibility());

        click(detail, R.id.ll_appointment_unsubscrible);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the dialog and leaves the label at "退订".
        click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("退订", text(detail, R.id.tv_appointment_unsubscribe));

        click(detail, R.id.ll_appointment_unsubscrible);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button sends the unsubscribe, and after the server answers the label
        // becomes "退款中".
        waitFor("the refund", () -> "退款中".equals(text(detail, R.id.tv_appointment_unsubscribe)));
    }
}
