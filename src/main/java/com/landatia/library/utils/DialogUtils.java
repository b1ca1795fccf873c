package com.landatia.library.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

	/**
	 * A confirm / cancel dialog; a null listener only closes the dialog.
	 */
	public static AlertDialog showDialog(Context context, int messageRes, DialogInterface.OnClickListener ok,
			DialogInterface.OnClickListener cancel) {
		return new AlertDialog.Builder(context).setMessage(messageRes).setPositiveButton("确定", ok)
				.setNegativeButton("取消", cancel).show();
	}
}
