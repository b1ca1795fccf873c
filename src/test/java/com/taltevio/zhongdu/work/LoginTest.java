/*
 * Checks login through the ServerTestBase helpers: a good login reaches the main screen with the
 * user's name and role, and a wrong password stays on the login screen with the server's message.
 */
package com.taltevio.zhongdu.work;

import android.widget.TextView;

import com.taltevio.zhongdu.work.activity.LoginActiviy;
import com.taltevio.zhongdu.work.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ServerTestBase {

    @Test
    public void loginOpensMainWithTheUsersName() throws Exception {
        // The name and role shown are the ones expected for the admin account, read from the main
        // screen's header views.
        MainActivity main = openMain("admin");
        assertEquals("王经理", ((TextView) main.findViewById(R.id.work_name)).getText().toString());
        assertEquals("超级管理员", ((TextView) main.findViewById(R.id.worke_role)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        // Opened with no intent, the screen is typed into and submitted just as a user would do
        // it.
        LoginActiviy login = open(LoginActiviy.class, null);
        type(login, R.id.et_mobile, "13800000001");
        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        waitForToast("用户名或密码错误");
        // No activity was started, so the failed login keeps the user on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
