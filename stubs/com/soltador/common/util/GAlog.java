// Stand-in for the maker's common library GAlog: tells phones from tablets by screen size.
package com.soltador.common.util;

import android.content.Context;
import android.content.res.Configuration;

public class GAlog {

	public static boolean IS_SMART_PHONE = true;

	public static void init(Context context) {
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		IS_SMART_PHONE = size < Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
