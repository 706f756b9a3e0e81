/*
 * Makes sure the bundled keywords database is in the app's database directory before moving on to
 * MainActivity. onCreate checks two things: that the database file exists and that the db_copied
 * flag is set in the settings preferences. When both hold it goes through showSplashScreen;
 * otherwise an AsyncTask runs copyDatabase off the UI thread. copyDatabase reports failure only
 * through the isCopyDbFailed field, which onPostExecute reads to decide between recording the copy
 * in preferences and opening MainActivity, or showing an error dialog that closes the activity.
 */
package com.soltador.wordpyramid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import com.soltador.common.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SplashScreenActivity extends Activity{

	private long ms = 0;
	private long splashTime = 0;
	private boolean splashActive = true;
	private boolean paused = false;

	/**
	 * Set by copyDatabase on any exception and read in onPostExecute; nothing resets it, so it
	 * stays false unless a copy attempt failed.
	 */
	private boolean isCopyDbFailed;

	private void copyDatabase() throws IOException{
		OutputStream outStream = null;
		InputStream in = null;
		try{
		    File file = getDatabasePath("keywords.db");
			
			// mkdir creates a single directory level, not any missing ancestors.
			if (file.getParentFile()!=null && !file.getParentFile().exists()) {
				file.getParentFile().mkdir();
			}
			Logger.print("DPath:"+file.getPath());
			// createNewFile does nothing when the file already exists, and FileOutputStream then
			// truncates it, so a partial file left by an earlier attempt is overwritten from the
			// start.
			file.createNewFile();
			outStream = new FileOutputStream(file);
			/* copy the bundled database from the assets to app data storage */
			byte[] buffer = new byte[1024];
			int length;
			in = getAssets().open("data/keywords.db");
			// Copies in 1024-byte chunks; read returns -1 at the end of the asset, and only the
			// number of bytes actually read is written.
			while ((length = in.read(buffer)) != -1) {
				outStream.write(buffer, 0, length);
			}
			/* close the streams */
			in.close();
			outStream.close();
		} catch (IOException e) {
			// Exceptions are swallowed here, so callers learn of a failure only through
			// isCopyDbFailed; an IOException from the close calls in finally can still escape.
			isCopyDbFailed =true;
			Logger.print(e);
		}catch (Exception e) {
			Logger.print(e);
			isCopyDbFailed =true;
		} finally {
			// Also closed when the copy failed part way.
			if (in != null) in.close();
			if (outStream != null) outStream.close();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		// The preference flag is checked besides the file because the file is created before the
		// copy starts, so an existing file alone can be an interrupted copy.
		if (checkDBExists() && checkDbIsCopied()) {
			showSplashScreen();
		} else {
			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
				@Override
				protected void onPreExecute() {
					Logger.print("Started");
				}

				@Override
				protected Void doInBackground(Void... params) {
					try {
						copyDatabase();
						Logger.print("Started");
					} catch (Exception e) {
						Logger.print(e);
					}
					return null;
				}
				@Override
				protected void onProgressUpdate(Void... values) {
					Logger.print("onProgressUpdate");
				}
				@Override
				protected void onPostExecute(Void result) {
					Logger.print("Finished");
					// onPostExecute runs on the UI thread after doInBackground has returned, so
					// the flag reflects the finished copy attempt.
					if (!isCopyDbFailed) {
						SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean("db_copied",
								true);
						editor.putBoolean("is_first_lauch", true);
						editor.putBoolean("check_first_show_count", true);
						editor.commit();
						showMainView();
					}else{
						showErrorDialog(R.string.no_space_title,R.string.no_space_message);
					}
				}
			};
			task.execute();
		}
	}

	private void showMainView() {
		finish();
		Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
		startActivity(i);
	}

	private void showSplashScreen() {
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				try {
					// ms and splashTime both start at 0, so the loop body never runs and
					// MainActivity opens at once; a positive splashTime would wait in 100 ms
					// steps, not counting time while paused is true.
					while (splashActive && ms < splashTime) {
						if (!paused)
							ms = ms + 100;
						sleep(100);
					}
				} catch (Exception e) {
				} finally {
					// In finally so MainActivity opens even if the sleep is interrupted.
					showMainView();
				}
			}
		};
		splashTread.start();
	}

	private Boolean checkDBExists() {
		return getDatabasePath("keywords.db").exists();
	}

	private Boolean checkDbIsCopied() {
		return getSharedPreferences("settings", MODE_PRIVATE).getBoolean(
				"db_copied", false);
	}

    protected void showErrorDialog(int title, int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                SplashScreenActivity.super.onBackPressed();
            }
        });
        builder.show();
    }


}
