/*
 * Robolectric tests that the splash screen finishes and opens LoginActiviy when no user id is set,
 * or MainActivity once MyApplication's config holds one; both tests go through splashOpens.
 */
package com.taltevio.zhongdu.work;

import android.content.Intent;

import com.taltevio.zhongdu.work.activity.LoginActiviy;
import com.taltevio.zhongdu.work.activity.MainActivity;
import com.taltevio.zhongdu.work.activity.SplashActivity;
import com.taltevio.zhongdu.work.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent splashOpens() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by one second of fake time, running the tasks posted for that
        // span before the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensLoginWithoutStoredUser() {
        assertEquals(LoginActiviy.class.getName(), splashOpens().getComponent().getClassName());
    }

    @Test
    public void splashOpensMainWithStoredUser() {
        // Set before splashOpens builds the activity, so it is already in place when the splash
        // screen runs.
        MyApplication.getmDbConfig().setUserId("1");
        assertEquals(MainActivity.class.getName(), splashOpens().getComponent().getClassName());
    }
}
