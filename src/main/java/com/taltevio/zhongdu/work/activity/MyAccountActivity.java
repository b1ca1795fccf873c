/*
 * Shows the user's avatar, name and password state, and lets them change the avatar, open the name
 * and password screens, or log out. Changing the avatar runs as a chain of results: the popup
 * starts the camera or gallery, onActivityResult sends the chosen image to a square crop, and the
 * cropped file is uploaded through UserBiz. onResponse then stores the returned avatar path,
 * broadcasts AVATOR_HAS_CHNNGE and reloads the image. onStart refreshes the name and the password
 * label from MyApplication.mDbConfig each time the screen becomes visible.
 */
package com.taltevio.zhongdu.work.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.constants.Constants;
import com.taltevio.zhongdu.work.constants.HttpConstants;
import com.taltevio.zhongdu.work.application.MyApplication;
import com.taltevio.zhongdu.work.biz.UserBiz;
import com.taltevio.zhongdu.work.utils.FileUtil;
import com.taltevio.zhongdu.work.utils.ToastUtil;
import com.taltevio.zhongdu.work.widget.ShadowDismissPopupWindow;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.DialogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 个人中心
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener, OnHttpListener {

	/**
	 * Codes 1 to 3 tell onActivityResult which picker or crop step returned; code 4 tags the
	 * avatar upload so onResponse can pick out its reply.
	 */
	private final int PICK_FROM_CAMERA = 1;
	private final int PICK_FROM_FILE = 2;
	private final int CROP_FROM_CAMERA_Big = 3;
	private final int HEAD_REQUEST_CODE = 4;
	private final int HEAD_REQUEST_CODE_NAME = 5;
	private final int HEAD_REQUEST_CODE_SEX = 6;

	/**
	 * Source image for the crop: the camera's output file, or the gallery pick turned into a file
	 * Uri.
	 */
	private Uri mImageCaptureUri;
	private CircleImageView head_icon;
	public boolean isOpen;
	private UserBiz mUserBiz = null;
	/**
	 * The button listeners read this only when clicked, after it is assigned further down.
	 */
	PopupWindow headPopWin = null;
	private DisplayImageOptions imageOptiions;

	@Override
	protected void onCreate(Bundle savedInstanceState, String myTag) {
		setContentView(R.layout.my_account);
	}

	@Override
	protected void findView() {
		((TextView) findViewById(R.id.tv_title)).setText("个人信息");
		findViewById(R.id.btn_quit).setOnClickListener(this);
		findViewById(R.id.rl_head).setOnClickListener(this);
		findViewById(R.id.rl_name).setOnClickListener(this);
		findViewById(R.id.rl_pwd).setOnClickListener(this);
		head_icon = (CircleImageView) findViewById(R.id.head_icon);
		account_name=(TextView) findViewById(R.id.tv_acconut_name);
		account_pwd=(TextView) findViewById(R.id.tv_change_pwd);
	}

	@Override
	protected void initialize() {
		mUserBiz = new UserBiz(MyAccountActivity.this);
		mUserBiz.setHttpListener(MyAccountActivity.this);
		imageOptiions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.default_logo).showImageOnFail(R.mipmap.default_logo)
				.showImageOnLoading(R.mipmap.default_logo).build();
		initAcount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_head:
			showShopTwoPopupWindow();
			break;
		case R.id.rl_name:
			startIntent(ChangeNameActivity.class);
			break;
		case R.id.rl_pwd:
			startIntent(ModifyPWDActivity.class);
			break;
		case R.id.btn_quit:
			showExitDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 两个选项弹框
	 */
	private void showShopTwoPopupWindow() {
		View layout = LayoutInflater.from(this).inflate(R.layout.user_myinformation_head_pow, null);
		Button head1Btn = (Button) layout.findViewById(R.id.user_myinformation_head1_btn);
		head1Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickFromCamera();
				headPopWin.dismiss();
			}
		});
		Button head2Btn = (Button) layout.findViewById(R.id.user_myinformation_head2_btn);
		head2Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickFromFile();
				headPopWin.dismiss();
			}
		});
		Button cancelBtn = (Button) layout.findViewById(R.id.user_myinformation_head_cancel_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				headPopWin.dismiss();
			}
		});
		headPopWin = new ShadowDismissPopupWindow(MyAccountActivity.this, layout);
		headPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				isOpen = false;
			}
		});
		// Shown at the bottom of the screen, anchored to the head row's window.
		headPopWin.showAtLocation((View) findViewById(R.id.rl_head), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * The camera first writes here; cropImageUri then points it at the crop output, which the
	 * upload reads.
	 */
	private File dropFile;

	// 图库
	private void pickFromFile() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_FILE);
	}

	private void pickFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The timestamp gives each capture its own file name.
		dropFile = new File(MyApplication.IMGCACHE, "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
		// Creates the cache directory so the camera has a place to write.
		dropFile.getParentFile().mkdirs();
		if (dropFile.exists()) {
			dropFile.delete();
			try {
				dropFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mImageCaptureUri = Uri.fromFile(dropFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		try {
			intent.putExtra("return-data", true);

			startActivityForResult(intent, PICK_FROM_CAMERA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled or failed step ends the chain, so nothing is uploaded.
		if (resultCode != MyAccountActivity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case PICK_FROM_CAMERA:
			// The camera wrote to mImageCaptureUri, set in pickFromCamera, so the crop reads that
			// file.
			cropImageUri(720, 720, CROP_FROM_CAMERA_Big);
			break;
		case PICK_FROM_FILE:
			// The gallery returns a content Uri; it is turned into a real file path and then a
			// file Uri for the crop.
			mImageCaptureUri = data.getData();
			try {
				String realPath = FileUtil.getRealPath(this, mImageCaptureUri);
				File f = new File(realPath);
				mImageCaptureUri = Uri.fromFile(f);
				cropImageUri(720, 720, CROP_FROM_CAMERA_Big);
			} catch (Exception e) {
				// If the path cannot be resolved, or anything else throws, the avatar change stops
				// with no message.
				return;
			}
			break;
		case CROP_FROM_CAMERA_Big:
			// By now dropFile is the crop output file chosen in cropImageUri.
			if (dropFile != null) {
				imgPath = dropFile.getAbsolutePath();
				try {
					// 上传头像
					mUserBiz.addRequestCode(HEAD_REQUEST_CODE);
					mUserBiz.uploadHead(imgPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;
		}
	}

	private String imgPath;

	/**
	 * Asks for a 1:1 crop scaled to outputX by outputY (720 by 720 here) and written as JPEG into
	 * a new file in IMGCACHE; the result returns under requestCode.
	 */
	private void cropImageUri( int outputX, int outputY, int requestCode) {
		
		File file = new File(MyApplication.IMGCACHE);
		if (!file.exists()) {
			file.mkdirs();
		}
		
		// dropFile is reassigned before the crop-app check, so it points at the new path even when
		// no crop runs.
		dropFile = new File(MyApplication.IMGCACHE, "tmp_avatar2_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
		Uri outputUri = Uri.fromFile(dropFile);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(mImageCaptureUri, "image/*");
		intent.putExtra("crop", "true");
		// If no installed activity handles the crop action, a toast is shown and the chain stops
		// before any upload.
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
		int size = list.size();
		if (size == 0) {
			Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();
			return;
		} else {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
			// With this false, the crop result is read from the output file and not from the
			// returned Intent.
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, requestCode);
		}
	}

	private void showExitDialog() {
		DialogUtils.showDialog(MyAccountActivity.this, R.string.exit_tip, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Logging out broadcasts the exit, clears the stored user with null, opens the
				// login screen and closes this one.
				sendBroadcast(Constants.BROADCASE_INTENT_MORE_EXIT);
				MyApplication.mDbConfig.updateUserInfo(null);
				startIntent(LoginActiviy.class);
				finish();
			}
		}, null);
	}

	/**
	 * Only the avatar upload reply is handled; the server's path is stored and the image is
	 * reloaded from it.
	 */
	@Override
	public void onResponse(Object response, int requestCode) {

		switch (requestCode) {
		case HEAD_REQUEST_CODE:

			if (HEAD_REQUEST_CODE == requestCode) {
				String head = (String) response;
				// A null reply leaves the stored avatar unchanged.
				if (head != null) {
					MyApplication.mDbConfig.setUserAvatar(head);
					sendBroadcast(Constants.AVATOR_HAS_CHNNGE);
					initAcount();
				}

			}
			break;
		}
	}

	private void initAcount() {
		// The stored path is relative to BASE_URL; for example "upload/a.jpg" becomes BASE_URL +
		// "/upload/a.jpg". An empty path becomes "", which imageOptiions shows as default_logo.
		String image = TextUtils.isEmpty(MyApplication.mDbConfig.getUserAvatar()) ? "" : HttpConstants.BASE_URL + "/" + MyApplication.mDbConfig.getUserAvatar();
		ImageLoader.getInstance().displayImage(image, head_icon, imageOptiions);
	}

	@Override
	public void onFailure(String meg, int errorNo, int requestCode) {
		ToastUtil.show(this, meg);
	}
	private TextView account_name;
	private TextView account_pwd;
	/**
	 * Read from mDbConfig each time the screen becomes visible, so values stored while another
	 * screen was open show on return.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		account_name.setText(MyApplication.mDbConfig.getReal_name());
		// Shows "修改密码" when a password is set, otherwise "设置密码".
		account_pwd.setText(MyApplication.mDbConfig.getPWDState()?"修改密码":"设置密码");
	}
}
