package com.landatia.library.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 
 *   Toast 辅助类
 */
public class ToastUtils {
	/**
	 * One Toast is shared by both methods. Later calls replace its text and duration, so the
	 * context from the first call stays.
	 */
	public static Toast mToast = null;

	public static void showLongTost(Context mContext,String mMessage)
	{
		if (mToast == null )
		{
			mToast = Toast.makeText(mContext, mMessage, Toast.LENGTH_LONG);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else
		{
			mToast.setText(mMessage);
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		mToast.show();
	}
	
	public static void showShorTost(Context mContext,String mMessage)
	{
		if (mToast == null )
		{
			mToast = Toast.makeText(mContext, mMessage, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else
		{
			mToast.setText(mMessage);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
}
