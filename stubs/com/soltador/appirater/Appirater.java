// Stand-in for the maker's Appirater library: a plain rate prompt that opens the store page.
package com.soltador.appirater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.soltador.common.Platform;
import com.soltador.common.util.Logger;

public class Appirater {

	public static void appLaunched(final Context context, String appName, final Platform platform) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Rate " + appName);
		builder.setMessage("If you enjoy " + appName + ", please take a moment to rate it.");
		builder.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_VIEW, storeUri(context.getPackageName(), platform));
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Logger.print(e);
				}
			}
		});
		builder.setNegativeButton("No, thanks", null);
		builder.create().show();
	}

	private static Uri storeUri(String packageName, Platform platform) {
		if (platform == Platform.AMAZON) {
			return Uri.parse("amzn://apps/android?p=" + packageName);
		}
		return Uri.parse("market://details?id=" + packageName);
	}
}
