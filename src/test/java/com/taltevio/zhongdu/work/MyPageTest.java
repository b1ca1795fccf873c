/*
 * Drives the 我的 tab of the main screen as a manager and as a company. It checks the name, avatar
 * address, version and cache size the page shows, that tapping the cache row empties the cache and
 * reports what it freed, and which screens the appointment row, avatar and name open.
 */
package com.taltevio.zhongdu.work;

import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.taltevio.zhongdu.work.activity.MYAppointmentActivity;
import com.taltevio.zhongdu.work.activity.MainActivity;
import com.taltevio.zhongdu.work.activity.MyAccountActivity;
import com.taltevio.zhongdu.work.application.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyPageTest extends ServerTestBase {

    /**
     * Right-hand text of one of the page's item rows, read from the textView2 view inside the row
     * with that id.
     */
    private static String rightText(MainActivity main, int item) {
        return ((TextView) main.findViewById(item).findViewById(R.id.textView2)).getText().toString();
    }

    @Test
    public void myPageShowsUserCacheAndVersionAndOpensItsScreens() throws Exception {
        MainActivity main = openMain("admin");
        MyApplication.getmDbConfig().setUserAvatar("uploads/me.jpg");
        // Empties the cache directory first, so the one file written below is all it holds and the
        // expected size is exactly that file's.
        for (File old : main.getCacheDir().listFiles()) {
            old.delete();
        }
        File cached = new File(main.getCacheDir(), "cached.bin");
        FileOutputStream out = new FileOutputStream(cached);
        // 1536 bytes is 1536 / 1024 = 1.5 KB, the size asserted on the cache row and in the toast.
        out.write(new byte[1536]);
        out.close();
        click(main, R.id.left_my_layout);

        assertEquals("我的", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("王经理", ((TextView) main.findViewById(R.id.company_name)).getText().toString());
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((android.widget.ImageView) main.findViewById(R.id.icon_logo))
                .startsWith(System.getProperty("base.url") + "/uploads/me.jpg"));
        assertEquals("1.0.0", rightText(main, R.id.ci_six));
        assertEquals("1.5KB", rightText(main, R.id.ci_five));

        click(main, R.id.ci_five);
        assertEquals("清除了1.5KB缓存", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        assertEquals("0B", rightText(main, R.id.ci_five));

        // waitForStart takes the next started intent off the shadow's queue, so each of these
        // three checks sees only the screen its own click opened.
        click(main, R.id.rl_yuyue);
        waitForStart(main, MYAppointmentActivity.class);
        click(main, R.id.icon_logo);
        waitForStart(main, MyAccountActivity.class);
        click(main, R.id.company_name);
        waitForStart(main, MyAccountActivity.class);
    }

    @Test
    public void memberCompanyHasNoAppointmentsEntry() throws Exception {
        MainActivity main = openMain("company");
        click(main, R.id.left_my_layout);
        assertEquals("李总", ((TextView) main.findViewById(R.id.company_name)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.rl_yuyue).getVisibility());
    }
}
