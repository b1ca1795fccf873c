package com.taltevio.zhongdu.work;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.taltevio.zhongdu.work.activity.LoginActiviy;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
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

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void click(View view, int id) {
        view.findViewById(id).performClick();
    }

    /** Logs in through the login screen and returns the intent that opens the main screen. */
    protected static Intent logIn(String name, String password) throws Exception {
        LoginActiviy login = open(LoginActiviy.class, null);
        type(login, R.id.et_mobile, name);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return waitForStart(login, com.taltevio.zhongdu.work.activity.MainActivity.class);
    }
}
