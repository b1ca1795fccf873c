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
	 * One Toast is shared by both methods. Later calls only replace its text, so the duration and
	 * context from the first call stay.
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
		}
		mToast.show();
	}
}
