/*
 * Hosts the main screen: a side drawer whose entries swap fragments into content_frame. The
 * statistics entry instead launches StatisticsActivity, and the exit entry asks before logging
 * out. The drawer header shows the user's name, role label and avatar from
 * MyApplication.mDbConfig, and these are refreshed when login, avatar or name broadcasts arrive.
 * DbConfig's user type chooses the home screen: type 0 gets HomeFragment, with the message-center
 * button and the meeting entry, and other types get HomeCompanyFragment. Home fragments can push
 * an unread count into initTitleNoReadMessage for the title badge, and onRestart asks the home
 * fragment that is showing to reload that count.
 */
package com.taltevio.zhongdu.work.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.constants.Constants;
import com.taltevio.zhongdu.work.constants.HttpConstants;
import com.taltevio.zhongdu.work.application.MyApplication;
import com.taltevio.zhongdu.work.biz.DbConfig;
import com.taltevio.zhongdu.work.biz.MessageBiz;
import com.taltevio.zhongdu.work.fragment.HomeFragment;
import com.taltevio.zhongdu.work.fragment.MailFragment;
import com.taltevio.zhongdu.work.fragment.MessageManageFragment;
import com.taltevio.zhongdu.work.fragment.MyFragment;
import com.taltevio.zhongdu.work.fragment.RentMeetingFragment;
import com.taltevio.zhongdu.work.incubator.fragment.HomeCompanyFragment;
import com.taltevio.zhongdu.work.model.MailReadResponse;
import com.landatia.library.activity.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private DrawerLayout mDrawerLayout;
    private FrameLayout mContentLayout;
    private RelativeLayout left_drawer;
    private ImageView close_menu;
    private TextView tv_title;
    private ImageView menu_toggle;
    private RelativeLayout left_home_layout;// 首页
    private RelativeLayout left_message_layout;// 消息管理
    private RelativeLayout left_statistics_layout;// 活动统计
    private RelativeLayout left_meeting_layout;// 租用会议室
    private RelativeLayout left_my_layout;// 我的
    private RelativeLayout left_mail_layout; // 平台信息
    /**
     * A new transaction is begun on each replaceView call. It is only used within that call.
     */
    private FragmentTransaction transaction;

    private HomeFragment homeFragment;
    private MessageManageFragment messageFragment;
    private StatisticsActivity statisticsFragment;
    private RentMeetingFragment rentMeetingFragment;
    private MyFragment myFragment;
    private MailFragment mailFragment;
    /**
     * The fragment currently shown, null until the first replaceView. replaceView compares against
     * it so that selecting the same entry again only closes the drawer.
     */
    private Fragment fragment = null;
    /**
     * The drawer id passed to the last replaceView call. onRestart uses it to tell whether home is
     * showing.
     */
    private int mCurrentPosition;
    private RelativeLayout homeTitleRight;
    private TextView homeMessageNum;

    private TextView left_home;
    private TextView left_message;
    private TextView left_statistics;
    private TextView left_mail;
    private TextView left_meeting;
    private TextView left_my;
    private TextView left_exit;
    private TextView left_mail_num;
    private CircleImageView icon_logo;
    private TextView work_name;
    private TextView worke_role;
    private TextView message_mess_num;

    /**
     * Avatar display options: loading, failed and empty URIs all show default_logo.
     */
    private DisplayImageOptions imageOptiions;

    /**
     * Source of the user type, which picks the home fragment and the visibility of the meeting
     * entry and message-center button.
     */
    private DbConfig config;

    private MessageBiz mMessageBiz;
    private HomeCompanyFragment homeCompanyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState, String category) {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void findView() {

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mContentLayout = (FrameLayout) findViewById(R.id.content_frame);
        left_drawer = (RelativeLayout) findViewById(R.id.left_drawer);
        close_menu = (ImageView) findViewById(R.id.close_menu);
        menu_toggle = (ImageView) findViewById(R.id.menu_toggle);
        tv_title = (TextView) findViewById(R.id.tv_title);
        left_home_layout = (RelativeLayout) findViewById(R.id.left_home_layout);
        left_message_layout = (RelativeLayout) findViewById(R.id.left_message_layout);
        left_statistics_layout = (RelativeLayout) findViewById(R.id.left_statistics_layout);
        left_mail_layout = (RelativeLayout) findViewById(R.id.left_mail_layout);
        left_my_layout = (RelativeLayout) findViewById(R.id.left_my_layout);
        left_meeting_layout = (RelativeLayout) findViewById(R.id.left_meeting_layout);
        homeTitleRight = (RelativeLayout) findViewById(R.id.homeTitleRight);
        homeMessageNum = (TextView) findViewById(R.id.homeMessageNum);

        left_home = (TextView) findViewById(R.id.left_home);
        left_message = (TextView) findViewById(R.id.left_message);
        message_mess_num = (TextView) findViewById(R.id.message_mess_num);
        left_statistics = (TextView) findViewById(R.id.left_statistics);
        left_mail = (TextView) findViewById(R.id.left_mail);
        left_mail_num = (TextView) findViewById(R.id.mail_mess_num);
        left_meeting = (TextView) findViewById(R.id.left_meeting);
        left_my = (TextView) findViewById(R.id.left_my);
        left_exit = (TextView) findViewById(R.id.left_exit);

        icon_logo = (CircleImageView) findViewById(R.id.icon_logo);
        work_name = (TextView) findViewById(R.id.work_name);
        worke_role = (TextView) findViewById(R.id.worke_role);
    }

    @Override
    protected void initialize() {
        config = new DbConfig(this);
        setListener();
        // config must exist before this call because replaceView reads the user type. The screen
        // opens on the home entry.
        replaceView(R.id.left_home_layout);
        imageOptiions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.default_logo) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.default_logo) // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnLoading(R.mipmap.default_logo)
                .build();
        // Called after imageOptiions is built, because intUsrInfo passes those options to the
        // image loader.
        intUsrInfo();
        // The meeting entry and the message-center button are shown only for user type 0. The
        // second line re-applies the rule replaceView used for the title button.
        left_meeting_layout.setVisibility(config.getUser_type() == 0 ? View.VISIBLE : View.GONE);
        homeTitleRight.setVisibility(config.getUser_type() == 0 ? View.VISIBLE : View.GONE);
    }


    private void setListener() {
        close_menu.setOnClickListener(this);
        menu_toggle.setOnClickListener(this);
        left_home_layout.setOnClickListener(this);// 首页
        left_message_layout.setOnClickListener(this);// 消息管理
        left_statistics_layout.setOnClickListener(this);// 活动统计
        left_mail_layout.setOnClickListener(this);// 平台消息
        left_meeting_layout.setOnClickListener(this);// 租用会议室
        left_my_layout.setOnClickListener(this);// 我的
        left_exit.setOnClickListener(this);// 退出
        homeTitleRight.setOnClickListener(this);// 进入消息中心
    }

    /**
     * Each fragment is created lazily once and then reused from its field. Picking the fragment
     * already shown returns early and only closes the drawer.
     */
    private synchronized void replaceView(int type) {
        transaction = getSupportFragmentManager().beginTransaction();
        // Recorded before the early returns, so it reflects the request even when that fragment
        // was already showing.
        mCurrentPosition = type;
        // The hide is only queued. On the early-return paths the transaction is never committed,
        // so the current fragment stays visible.
        if (fragment != null)
            transaction.hide(fragment);
        // Reset on every switch. Only the type-0 home case turns it back on.
        homeTitleRight.setVisibility(View.GONE);
        // All menu labels are deselected, then the chosen case selects exactly one.
        left_home.setSelected(false);
        left_message.setSelected(false);
        left_statistics.setSelected(false);
        left_mail.setSelected(false);
        left_meeting.setSelected(false);
        left_my.setSelected(false);
        switch (type) {
            case R.id.left_home_layout:
                left_home.setSelected(true);
                // User type 0 gets HomeFragment and every other type gets HomeCompanyFragment.
                if (config.getUser_type() == 0) {
                    if (homeFragment == null)
                        homeFragment = new HomeFragment();
                    homeTitleRight.setVisibility(View.VISIBLE);
                    if (fragment == homeFragment) {
                        mDrawerLayout.closeDrawers();
                        return;
                    }
                    fragment = homeFragment;
                } else {
                    if (homeCompanyFragment == null)
                        homeCompanyFragment = new HomeCompanyFragment();
                    if (fragment == homeCompanyFragment) {
                        mDrawerLayout.closeDrawers();
                        return;
                    }
                    fragment = homeCompanyFragment;
                }
                tv_title.setText(R.string.left_home);
                break;
            case R.id.left_message_layout:
                left_message.setSelected(true);
                if (messageFragment == null)
                    messageFragment = new MessageManageFragment();
                tv_title.setText(R.string.left_message);
                if (fragment == messageFragment) {
                    mDrawerLayout.closeDrawers();
                    return;
                }
                fragment = messageFragment;
                break;
            case R.id.left_mail_layout:
                left_mail.setSelected(true);
                if (mailFragment == null)
                    mailFragment = new MailFragment();
                tv_title.setText(R.string.left_mail);
                if (fragment == mailFragment) {
                    mDrawerLayout.closeDrawers();
                    return;
                }
                fragment = mailFragment;
                break;
            case R.id.left_meeting_layout:
                left_meeting.setSelected(true);
                if (rentMeetingFragment == null)
                    rentMeetingFragment = new RentMeetingFragment();
                tv_title.setText(R.string.left_meeting);
                if (fragment == rentMeetingFragment) {
                    mDrawerLayout.closeDrawers();
                    return;
                }
                fragment = rentMeetingFragment;
                break;
            case R.id.left_my_layout:
                left_my.setSelected(true);
                if (myFragment == null)
                    myFragment = new MyFragment();
                tv_title.setText(R.string.left_my);
                if (fragment == myFragment) {
                    mDrawerLayout.closeDrawers();
                    return;
                }
                fragment = myFragment;
                break;
        }
        // replace removes whatever fragments content_frame holds and adds the chosen one. Because
        // the instances are kept in fields, returning to an entry re-adds the same object.
        transaction.replace(R.id.content_frame, fragment);// 使用当前Fragment的布局替代content_frame的控件
        transaction.commit();
        mDrawerLayout.closeDrawers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_menu:// 关闭左边菜单
                mDrawerLayout.closeDrawers();
                break;
            case R.id.left_home_layout:// 首页
                replaceView(R.id.left_home_layout);
                break;
            case R.id.left_message_layout:// 消息管理
                replaceView(R.id.left_message_layout);
                break;
            // Opens a separate activity titled with the menu label. mCurrentPosition and the shown
            // fragment are not changed.
            case R.id.left_statistics_layout:// 活动统计
                Bundle bundle = new Bundle();
                bundle.putString("title_name", left_statistics.getText().toString());
                startIntent(StatisticsActivity.class, bundle);
                mDrawerLayout.closeDrawers();
                break;
            case R.id.left_mail_layout:// 平台消息
                replaceView(R.id.left_mail_layout);
                break;
            case R.id.left_meeting_layout:// 租用会议室
                replaceView(R.id.left_meeting_layout);
                break;
            case R.id.left_my_layout:// 我的
                replaceView(R.id.left_my_layout);
                break;
            case R.id.left_exit:
                showExitDialog();
                break;
            case R.id.menu_toggle:
                mDrawerLayout.openDrawer(left_drawer);
                break;
            // This button is only visible for user type 0 while home is showing.
            case R.id.homeTitleRight:
                startIntent(MessageCenterActivity.class);
                break;

        }
    }

    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否退出");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Passing null to updateUserInfo clears the stored user before the login screen
                // opens.
                MyApplication.mDbConfig.updateUserInfo(null);
                finish();
                startIntent(LoginActiviy.class);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Not cancelable, so only the two buttons can close the dialog.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    protected void onReceiveBroadcast(int action, Bundle data) {
        super.onReceiveBroadcast(action, data);
        // Login, avatar-change and name-change actions refresh the header. Other actions get only
        // the base class handling.
        switch (action) {
            case Constants.BROADCASE_INTENT_LOGIN_SUCCESS:
            case Constants.AVATOR_HAS_CHNNGE:
            case Constants.NAME_HAS_CHANGE:
                intUsrInfo();
                break;
            default:
                break;
        }
    }

    private void intUsrInfo() {
        work_name.setText(MyApplication.mDbConfig.getReal_name());
        // role_id 0 gets the first label and any other value gets the second.
        worke_role.setText(MyApplication.mDbConfig.getRole_id() == 0 ? "普通管理员" : "超级管理员");
        // An empty avatar passes "", so imageOptiions shows default_logo. Otherwise the stored
        // path is appended to the server address.
        ImageLoader.getInstance().displayImage(
                TextUtils.isEmpty(MyApplication.mDbConfig.getUserAvatar()) ? "" : HttpConstants.BASE_URL + "/"
                        + MyApplication.mDbConfig.getUserAvatar(), icon_logo, imageOptiions);
    }

    /**
     * Expects getNums to be a numeric string. "0" hides the badge with INVISIBLE, which keeps its
     * space. Otherwise "7" shows as "7" at 11sp, and "150" is over 99, so it shows "99+" at 8sp.
     */
    public void initTitleNoReadMessage(MailReadResponse mailReadResponse) {
        if (mailReadResponse.getNums().equals("0")) {
            homeMessageNum.setVisibility(View.INVISIBLE);
        } else {
            homeMessageNum.setVisibility(View.VISIBLE);
            int nums = Integer.parseInt(mailReadResponse.getNums());
            homeMessageNum.setText(nums > 99 ? "99+" : mailReadResponse.getNums());
            homeMessageNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, nums > 99 ? 8 : 11);
        }
    }

    @Override
    protected void onRestart() {
        // Only acts when home is the last entry requested, and calls the home fragment matching
        // the user type; it runs before super.onRestart. Type 0 uses HomeFragment and type 1 uses
        // HomeCompanyFragment; other types do nothing.
        if (config.getUser_type() == 0 && mCurrentPosition == R.id.left_home_layout) {
            homeFragment.initNoReadMessage();
        } else if (config.getUser_type() == 1 && mCurrentPosition == R.id.left_home_layout) {
            homeCompanyFragment.initNoReadMessage();
        }
        super.onRestart();
    }
}
