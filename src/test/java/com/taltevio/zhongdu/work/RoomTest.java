/*
 * Opens the room list from the third home grid entry and checks its drop-down filters, load more
 * and a room's detail screen. openRooms fills the two fields that choose, header and the tests
 * share, so every test calls it first. Filters combine: a choice replaces only its own header's
 * value, and each expected row count comes from the server's seed rooms.
 */
package com.taltevio.zhongdu.work;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qbw.customview.RefreshLoadMoreLayout;
import com.taltevio.zhongdu.work.activity.MainActivity;
import com.taltevio.zhongdu.work.activity.RoomInforDetailsActivity;
import com.taltevio.zhongdu.work.activity.RoomInformationActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Room information: the filters, load more and a room's details. */
public class RoomTest extends ServerTestBase {

    /**
     * Set by openRooms; list is the recycler inside the refresh layout that the row counts and
     * waits read.
     */
    private RoomInformationActivity rooms;
    private RecyclerView list;

    private void openRooms() throws Exception {
        MainActivity main = openMain("admin");
        click(row(main.findViewById(R.id.frag_home_recy), 2), R.id.item_layout);
        rooms = openFrom(main, RoomInformationActivity.class);
        list = (RecyclerView) ((RefreshLoadMoreLayout) rooms.findViewById(R.id.refresh)).getContentView();
        waitForRows(list, 10);
    }

    /** Opens a header of the drop-down menu and picks one of its choices. */
    private void choose(int header, int choice, int rowsShown) throws Exception {
        ViewGroup menu = (ViewGroup) rooms.findViewById(R.id.dropDownMenu);
        click(((ViewGroup) menu.getChildAt(0)).getChildAt(header));
        // The menu's first child holds the header tabs and its second the panel, whose child at
        // index 1 is the list of choices for the open header.
        ListView choices = (ListView) ((ViewGroup) menu.getChildAt(1)).getChildAt(1);
        assertTrue(choices.isShown());
        choices.performItemClick(null, choice, choice);
        // Runs the looper so the menu closes after the pick, before the check that the choices are
        // hidden.
        shadowOf(getMainLooper()).idle();
        assertFalse(choices.isShown());
        // A count of 0 skips the wait, for filters that match nothing and show the placeholder
        // instead of the list.
        if (rowsShown > 0) {
            // The refresh layout must be showing as well, since an empty result hides it.
            waitFor(rowsShown + " rooms", () -> rooms.findViewById(R.id.refresh).isShown() && rows(list) == rowsShown);
        }
    }

    private String header(int header) {
        return ((TextView) ((ViewGroup) ((ViewGroup) rooms.findViewById(R.id.dropDownMenu)).getChildAt(0)).getChildAt(header)).getText().toString();
    }

    @Test
    public void filtersSendWhatTheirChoicesMapTo() throws Exception {
        openRooms();
        // Header 0 choice 1 sets that header to 办公室 and leaves 9 rooms. Header 0 choice 2 with
        // header 1 choice 4 leaves 2.
        choose(0, 1, 9);
        assertEquals("办公室", header(0));
        choose(0, 2, 4);
        choose(1, 4, 2);
        assertEquals("10000以上", header(1));
        choose(1, 1, 1);
        // Setting header 0 back to 全部 keeps header 1's choice 1, so the count goes from 1 to 2,
        // not back to 10.
        choose(0, 0, 2);
        assertEquals("全部", header(0));
        choose(1, 0, 10);
        choose(2, 1, 5);
        assertEquals("已租", text(row(list, 0), R.id.room_item_time));
        choose(2, 2, 8);
        assertEquals("未租", text(row(list, 0), R.id.room_item_time));
        choose(2, 0, 10);
        choose(3, 2, 3);
        assertEquals("正北", text(row(list, 2), R.id.romm_item_oritention));
    }

    @Test
    public void filterWithoutRoomsShowsThePlaceholder() throws Exception {
        openRooms();
        choose(0, 2, 4);
        choose(1, 2, 0);
        waitForPlaceholder(rooms, "暂无房屋信息");
        assertFalse(rooms.findViewById(R.id.refresh).isShown());
        // Resetting header 1 brings back the list with the 4 rooms of header 0's choice 2.
        choose(1, 0, 4);
    }

    @Test
    public void loadMoreAppendsUntilTheServerHasNoMore() throws Exception {
        openRooms();
        View refresh = rooms.findViewById(R.id.refresh);
        // Row 9 is the last of the first page of 10; pulling up there loads 3 more. The second
        // pull, at row 12, gets the no-more toast and leaves 13 rows.
        scrollTo(list, 9);
        pull(refresh, false);
        waitForRows(list, 13);
        scrollTo(list, 12);
        pull(refresh, false);
        waitForToast("没有更多数据啦");
        assertEquals(13, rows(list));
    }

    @Test
    public void roomDetailsShowTenantOnlyForRentedRooms() throws Exception {
        openRooms();
        click(row(list, 0), R.id.item_layout);
        RoomInforDetailsActivity rented = openFrom(rooms, RoomInforDetailsActivity.class);
        assertEquals("A栋2层201", text(rented, R.id.tv_title));
        assertEquals("201", text(rented.findViewById(R.id.rent_room), R.id.text_right));
        assertEquals("5", text(rented.findViewById(R.id.rent_area), R.id.text_right));
        assertEquals("杭州星云科技", text(rented.findViewById(R.id.rent_company), R.id.text_right));
        assertEquals("2026年01月01日 - 2027年12月31日", text(rented.findViewById(R.id.rent_time), R.id.text_right));
        TextView price = (TextView) rented.findViewById(R.id.rent_price).findViewById(R.id.text_right);
        assertEquals("5.3元m²/天", price.getText().toString());
        // The rent price is drawn in opaque red and bold.
        assertEquals(0xFFFF0000, price.getCurrentTextColor());
        assertEquals(Typeface.BOLD, price.getTypeface().getStyle());

        click(row(list, 1), R.id.item_layout);
        RoomInforDetailsActivity free = openFrom(rooms, RoomInforDetailsActivity.class);
        // A room that isn't rented hides the tenant and lease rows but still shows its price.
        assertEquals(View.GONE, free.findViewById(R.id.rent_company).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.rent_time).getVisibility());
        assertEquals("1.6元m²/天", text(free.findViewById(R.id.rent_price), R.id.text_right));
    }
}
