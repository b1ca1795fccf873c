package com.taltevio.zhongdu.work;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevio.zhongdu.work.activity.LoginActiviy;
import com.taltevio.zhongdu.work.activity.MainActivity;
import com.taltevio.zhongdu.work.application.MyApplication;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Runs the app against the stand-in server, started once on a free loopback port and set back to
 * its seed data before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static StandInServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new StandInServer(new File("stubs/server"), 0);
            System.setProperty("base.url", server.getBaseUrl());
        }
        server.reset();
    }

    /** Lets the main looper run until the condition holds; answers come from a background thread. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The next screen the activity opened, once it has. */
    protected static Intent waitForStart(final Activity activity, Class<?> screen) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(screen.getSimpleName() + " to open", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks and lets the main looper run what the click posted (fragment changes, broadcasts). */
    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view, int id) {
        click(view.findViewById(id));
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static <T extends Activity> T openFrom(Activity from, Class<T> screen) throws Exception {
        return open(screen, waitForStart(from, screen));
    }

    /** A finger pulling the content down (refresh) or up (load more). */
    protected static void pull(View refresh, boolean down) {
        long time = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, down ? 100 : 600, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, 350, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 100, down ? 600 : 100, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** Pulls as pull does while the server can't be reached, and waits until the screen gives up. */
    protected static void pullOffline(final View refresh, final boolean down) throws Exception {
        server.setOffline(true);
        pull(refresh, down);
        // the refresh layout's tip above or below the content shows while it waits
        waitFor("the pull to fail", () -> !((ViewGroup) refresh).getChildAt(down ? 0 : 2).isShown());
        server.setOffline(false);
    }

    /** Refreshes in vain and taps each row the list still shows, as a user may, then refreshes again. */
    protected static void failedRefreshThenTapRows(View list, View refresh, int firstPage) throws Exception {
        pullOffline(refresh, true);
        for (int i = 0; i < rows(list); i++) {
            ((AdapterView<?>) list).performItemClick(null, i, i);
        }
        pull(refresh, true);
        waitForRows(list, firstPage);
    }

    /** Scrolls the list or recycler to a row: pulls refresh at the top and load more at the end. */
    protected static void scrollTo(View list, int position) {
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(position);
        } else {
            ((AbsListView) list).setSelection(position);
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Pulls up at the end of the first page for the rest, then down at the top for the first page again. */
    protected static void loadMoreThenRefresh(View list, View refresh, int firstPage, int all) throws Exception {
        scrollTo(list, firstPage - 1);
        pull(refresh, false);
        waitForRows(list, all);
        scrollTo(list, 0);
        pull(refresh, true);
        waitForRows(list, firstPage);
    }

    /** Waits for the screen's placeholder for an empty list and checks what it says. */
    protected static void waitForPlaceholder(final Activity screen, String says) throws Exception {
        waitFor("the placeholder", () -> screen.findViewById(R.id.not_available).isShown());
        assertEquals(says, text(screen, R.id.tev_content));
    }

    /** Waits until the list or recycler shows this many rows. */
    protected static void waitForRows(final View list, final int rows) throws Exception {
        waitFor(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == rows;
            }
        });
    }

    protected static int rows(View list) {
        return list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : ((AdapterView<?>) list).getAdapter().getCount();
    }

    /** Row position of a list or recycler as its adapter draws it. */
    @SuppressWarnings("unchecked")
    protected static View row(View list, int position) {
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = ((RecyclerView) list).getAdapter();
            RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            return holder.itemView;
        }
        return ((AdapterView<?>) list).getAdapter().getView(position, null, (ViewGroup) list);
    }

    /** The order list on a tab of the message management page that the main screen shows. */
    protected static ListView messageTab(MainActivity main, Class<? extends Fragment> tab) {
        ListView list = null;
        for (Fragment fragment : main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager().getFragments()) {
            list = tab.isInstance(fragment) ? (ListView) fragment.getView().findViewById(R.id.lv_order_list) : list;
        }
        return list;
    }

    /** What the server hands out at an address, as a web view or an image loader fetches it. */
    protected static byte[] download(String address) throws Exception {
        InputStream in = new URL(address).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        return out.toByteArray();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Logs in and opens the main screen, then waits for its home page to load (a manager's banners,
     * grid and mail badge; a company's hot services).
     */
    protected static MainActivity openMain(String user) throws Exception {
        final MainActivity main = open(MainActivity.class, logIn(user, "123456"));
        waitFor("the home page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (MyApplication.getmDbConfig().getUser_type() == 0) {
                    return ((ViewGroup) main.findViewById(R.id.homeDotsLayout)).getChildCount() > 0
                            && ((RecyclerView) main.findViewById(R.id.frag_home_recy)).getAdapter().getItemCount() == 4
                            && ((TextView) main.findViewById(R.id.homeMessageNum)).length() > 0;
                }
                return ((RecyclerView) main.findViewById(R.id.hot_service_recy)).getAdapter().getItemCount() > 0;
            }
        });
        return main;
    }

    /** Logs in through the login screen and returns the intent that opens the main screen. */
    protected static Intent logIn(String name, String password) throws Exception {
        LoginActiviy login = open(LoginActiviy.class, null);
        type(login, R.id.et_mobile, name);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return waitForStart(login, MainActivity.class);
    }
}
