/*
 * Robolectric tests drive the account screens against the test server set up by the base class:
 * forgotten and changed passwords, name change, avatar upload and logout. Most tests start from
 * openAccount, which opens the main screen as admin and reaches MyAccountActivity through the
 * drawer. It keeps main so later checks can read the drawer and see it finish. Once a test calls
 * listenToBroadcasts, every local app broadcast is recorded so the test can check which change
 * events the screens announced.
 */
package com.taltevio.zhongdu.work;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.taltevio.zhongdu.work.activity.ChangeNameActivity;
import com.taltevio.zhongdu.work.activity.FeedbackActivity;
import com.taltevio.zhongdu.work.activity.ForgetPWDActivity;
import com.taltevio.zhongdu.work.activity.LoginActiviy;
import com.taltevio.zhongdu.work.activity.MainActivity;
import com.taltevio.zhongdu.work.activity.ModifyPWDActivity;
import com.taltevio.zhongdu.work.activity.MyAccountActivity;
import com.taltevio.zhongdu.work.application.MyApplication;
import com.taltevio.zhongdu.work.constants.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgotten and changed password, name, avatar and logging out. */
public class AccountTest extends ServerTestBase {

    /**
     * Holds the int "intent" extra of each local broadcast received after listenToBroadcasts, or 0
     * when the extra is absent.
     */
    private final List<Integer> broadcasts = new ArrayList<>();

    private void listenToBroadcasts() {
        Context app = RuntimeEnvironment.getApplication();
        // Listens on the package name plus ".broadcast", the same action CompanyTest sends its
        // push on.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getIntExtra("intent", 0));
            }
        }, new IntentFilter(app.getPackageName() + ".broadcast"));
    }

    /**
     * Set by openAccount and drawerExitAsksAndLogsOut. Later checks read the drawer or see it
     * finish through this field.
     */
    private MainActivity main;

    /** Logged in as the park manager, on the main screen, with the account screen open. */
    private ActivityController<MyAccountActivity> openAccount() throws Exception {
        main = openMain("admin");
        click(main, R.id.left_my_layout);
        // Drops activities started so far, so the next start seen is the one the name click
        // causes.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.company_name);
        // Builds the account screen from the intent main started; setup runs it through create,
        // start and resume.
        return Robolectric.buildActivity(MyAccountActivity.class, waitForStart(main, MyAccountActivity.class)).setup();
    }

    @Test
    public void forgottenPasswordIsResetWithTheSentCode() throws Exception {
        ForgetPWDActivity forget = open(ForgetPWDActivity.class, waitForStart(clickForgotten(), ForgetPWDActivity.class));
        // The phone number is checked before any code is asked for: first an empty field, then a
        // ten-digit number.
        click(forget, R.id.btn_send_auth_code);
        waitForToast("请输入手机号");
        type(forget, R.id.et_mobile, "1380000000");
        click(forget, R.id.btn_send_auth_code);
        waitForToast("手机号格式不正确");

        type(forget, R.id.et_mobile, "13800000002");
        click(forget, R.id.btn_send_auth_code);
        waitForToast("验证码已发送");
        // After a code is sent, the button counts down and stays disabled.
        Button send = (Button) forget.findViewById(R.id.btn_send_auth_code);
        assertTrue(send.getText().toString().endsWith("秒后重发"));
        assertFalse(send.isEnabled());

        String code = server.codeSentTo("13800000002");
        // Picks a code sure to differ from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(forget, R.id.et_verifi_code, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.et_password, "654321");
        click(forget, R.id.btn_login);
        waitForToast("验证码错误");

        type(forget, R.id.et_verifi_code, code);
        click(forget, R.id.btn_login);
        waitForToast("密码修改成功");
        // Logging in with the new password shows the reset reached the server.
        logIn("company", "654321");
    }

    private LoginActiviy clickForgotten() {
        LoginActiviy login = open(LoginActiviy.class, null);
        click(login, R.id.tv_forget_pwd);
        return login;
    }

    @Test
    public void passwordChangeChecksInOrderAndTheServerChecksTheOldOne() throws Exception {
        // Each local check below shows its toast at once, with no server round trip, so the latest
        // toast is read directly rather than waited for.
        MyAccountActivity account = openAccount().get();
        click(account, R.id.rl_pwd);
        ModifyPWDActivity modify = open(ModifyPWDActivity.class, waitForStart(account, ModifyPWDActivity.class));
        listenToBroadcasts();
        click(modify, R.id.submit);
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        // Field ids do not match their roles: mobile_et holds the old password, et_verifi_code the
        // new one and password_et the confirmation.
        type(modify, R.id.mobile_et, "wrong");
        click(modify, R.id.submit);
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.et_verifi_code, "abcdef");
        click(modify, R.id.submit);
        assertEquals("请输入确认密码", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.password_et, "abcdeg");
        click(modify, R.id.submit);
        assertEquals("新密码与确认密码不一致", ShadowToast.getTextOfLatestToast());

        type(modify, R.id.password_et, "abcdef");
        click(modify, R.id.submit);
        // Only the server can tell the old password is wrong, and the screen stays open when it
        // does.
        waitForToast("旧密码错误");
        assertFalse(modify.isFinishing());

        type(modify, R.id.mobile_et, "123456");
        click(modify, R.id.submit);
        waitForToast("密码修改成功");
        assertTrue(modify.isFinishing());
        // A successful change is announced with Constants.PWD_HAS_CHANGE on the local broadcast.
        assertTrue(broadcasts.contains(Constants.PWD_HAS_CHANGE));
        // 123456 was accepted as admin's old password above, and abcdef now replaces it.
        logIn("admin", "abcdef");
    }

    @Test
    public void newNameReachesDrawerMyPageAndAccount() throws Exception {
        ActivityController<MyAccountActivity> account = openAccount();
        click(account.get(), R.id.rl_name);
        ChangeNameActivity change = open(ChangeNameActivity.class, waitForStart(account.get(), ChangeNameActivity.class));
        click(change, R.id.submit);
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());

        type(change, R.id.mobile_et, "王总经理");
        click(change, R.id.submit);
        // The drawer changes only after the server answers, so it is polled rather than asserted
        // at once.
        waitFor("the drawer to show the new name", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "王总经理".equals(text(main, R.id.work_name));
            }
        });
        assertTrue(change.isFinishing());
        assertEquals("王总经理", text(main, R.id.company_name));
        // Cycling the account screen through stop and restart checks that it shows the new name
        // when it comes back to the front.
        account.pause().stop().restart().start().resume();
        assertEquals("王总经理", text(account.get(), R.id.tv_acconut_name));
        // A fresh login reloads the config, so the stored name shows that the server kept the
        // change.
        logIn("admin", "123456");
        assertEquals("王总经理", MyApplication.getmDbConfig().getReal_name());
    }

    @Test
    public void pickedOrShotAndCroppedAvatarIsUploadedStoredAndShown() throws Exception {
        MyAccountActivity account = openAccount().get();
        listenToBroadcasts();
        click(account, R.id.rl_head);
        // The head row opens a popup of choices, found as the application's latest popup window.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // head2 is the gallery choice; head1, used below, starts the camera.
        click(popup, R.id.user_myinformation_head2_btn);
        Intent gallery = shadowOf(account).getNextStartedActivityForResult().intent;
        File picked = new File(account.getCacheDir(), "picked.jpg");
        // An empty file is enough, because the screen only hands its uri on to the cropper.
        new FileOutputStream(picked).close();

        // no crop app on the device: the screen says so and nothing is uploaded
        shadowOf(account).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The same gallery result is replayed once a cropper for image CROP intents is registered
        // below, and then it starts a crop.
        assertEquals("Can not find image crop app", ShadowToast.getTextOfLatestToast());

        ComponentName cropper = new ComponentName("com.example.crop", "com.example.crop.CropActivity");
        shadowOf(account.getPackageManager()).addActivityIfNotPresent(cropper);
        IntentFilter crop = new IntentFilter("com.android.camera.action.CROP");
        crop.addDataType("image/*");
        crop.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(account.getPackageManager()).addIntentFilterForActivity(cropper, crop);
        shadowOf(account).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        cropAndCheckUpload(account, Uri.fromFile(picked), "cropped image");

        // 拍照: the camera writes its shot to the file it is given, which is then cropped
        click(account, R.id.rl_head);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup, R.id.user_myinformation_head1_btn);
        Intent camera = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Creates the file at the uri the camera was told to write to. The result that follows
        // carries no data, so the screen must use that uri.
        new FileOutputStream(shot.getPath()).close();
        shadowOf(account).receiveResult(camera, Activity.RESULT_OK, null);
        cropAndCheckUpload(account, shot, "cropped shot");
    }

    /** Answers the crop started from source with the given content and checks it is stored and shown. */
    private void cropAndCheckUpload(MyAccountActivity account, Uri source, String content) throws Exception {
        // The crop must start on the exact source uri, whether picked or shot.
        Intent cropping = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(source, cropping.getData());
        // Text bytes serve as the image so the upload can be compared byte for byte after
        // download.
        byte[] image = content.getBytes("UTF-8");
        FileOutputStream out = new FileOutputStream(((Uri) cropping.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.write(image);
        out.close();
        // Cleared and sampled just before the crop result, so the checks below see only this
        // upload's effects.
        broadcasts.clear();
        final String before = MyApplication.getmDbConfig().getUserAvatar();
        // held until checked below: a finished display would drop the loading uri the check reads
        ImageLoader.getInstance().pause();
        shadowOf(account).receiveResult(cropping, Activity.RESULT_OK, null);

        waitFor("the avatar to be stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Uses equals on the stored avatar, so it is expected to be non-null both before
                // and after.
                return !MyApplication.getmDbConfig().getUserAvatar().equals(before);
            }
        });
        // The stored avatar is a path relative to the server base URL taken from the base.url
        // system property.
        String avatar = System.getProperty("base.url") + "/" + MyApplication.getmDbConfig().getUserAvatar();
        assertArrayEquals(image, download(avatar));
        assertTrue(broadcasts.contains(Constants.AVATOR_HAS_CHNNGE));
        // startsWith lets the loader's uri carry extra text after the avatar URL.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((android.widget.ImageView) account.findViewById(R.id.head_icon)).startsWith(avatar));
        // Resumed so image loads later in the run are not held.
        ImageLoader.getInstance().resume();
    }

    @Test
    public void drawerExitAsksAndLogsOut() throws Exception {
        main = openMain("admin");
        click(main, R.id.left_exit);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling keeps the session, and the stored user id stays 1.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(main.isFinishing());
        assertEquals("1", MyApplication.getmDbConfig().getUserId());

        click(main, R.id.left_exit);
        // Confirming finishes main, clears the stored user id and starts the login screen.
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(main.isFinishing());
        assertEquals("", MyApplication.getmDbConfig().getUserId());
        assertEquals(LoginActiviy.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quitOnAccountLogsOutAndClosesMain() throws Exception {
        MyAccountActivity account = openAccount().get();
        click(account, R.id.btn_quit);
        // This dialog is the platform AlertDialog, while the drawer's is the support one, so each
        // needs its own shadow lookup.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("", MyApplication.getmDbConfig().getUserId());
        assertEquals(LoginActiviy.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertTrue(account.isFinishing());
        // Logging out from the account screen also finishes the main screen below it.
        assertTrue(main.isFinishing());
    }

    @Test
    public void feedbackOpensWithItsTitle() {
        // Opened with no intent, straight to the screen.
        assertEquals("意见与反馈", text(open(FeedbackActivity.class, null), R.id.tv_title));
    }
}
