/*
 * Runs the update in steps. checkUpdate compares versionCode with the installed one and, when it
 * is newer, calls DownloadSoft, whose confirm button opens the progress dialog and starts download
 * on a new thread. download writes the file at url to apkFile and posts progress to the main
 * thread through mHandler. At the end it dismisses the dialog and, when the file is complete,
 * opens it with the installer. cancelUpdate is the flag the dialog's thread and the download
 * thread share.
 */
package com.evvarix.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evvarix.finacial.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Offers a newer version of this app, or another app, for download, shows the download's progress
 * and then starts the installer. params: versionCode (for checkUpdate), versionName (names the
 * file) and url.
 */
public class UpdateManager {
	private final Context mContext;
	private final Map<String, String> params;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Dialog mDownloadDialog;
	private ProgressBar mProgress;
	private volatile boolean cancelUpdate = false;

	public UpdateManager(Context context, Map<String, String> params) {
		this.mContext = context;
		this.params = params;
	}

	/** Offers the update when the server's versionCode is above the installed one. */
	public void checkUpdate() {
		// A missing or non-numeric versionCode throws NumberFormatException here; an equal code
		// counts as up to date.
		if (Integer.parseInt(params.get("versionCode")) > getVersionCode()) {
			DownloadSoft(mContext.getString(R.string.soft_update_info));
		} else {
			Toast.makeText(mContext, R.string.soft_update_no, Toast.LENGTH_LONG).show();
		}
	}

	/** Asks with message, then downloads and installs. */
	public void DownloadSoft(String message) {
		new AlertDialog.Builder(mContext).setTitle(R.string.soft_update_title).setMessage(message)
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				}).setNegativeButton(R.string.soft_update_later, null).show();
	}

	private int getVersionCode() {
		try {
			// Returns 0 when the package can't be read, so any positive server code then offers
			// the update.
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mDownloadDialog = new AlertDialog.Builder(mContext).setTitle(R.string.soft_updating).setView(v)
				.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only sets the flag; download stops before its next read and then skips
						// the install, without deleting the partial file.
						cancelUpdate = true;
					}
				}).show();
		new Thread(new Runnable() {
			public void run() {
				download();
			}
		}).start();
	}

	private File apkFile() {
		// Both download and installApk call this, so they agree on the path as long as versionName
		// stays the same.
		return new File(Environment.getExternalStorageDirectory() + "/download", params.get("versionName") + ".apk");
	}

	private void download() {
		boolean done = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(params.get("url")).openConnection();
			int length = conn.getContentLength();
			File apk = apkFile();
			// Creates the download folder when it is missing, since FileOutputStream would
			// otherwise fail.
			apk.getParentFile().mkdirs();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apk);
			try {
				int count = 0;
				byte[] buf = new byte[1024];
				int n;
				while (!cancelUpdate && (n = is.read(buf)) > 0) {
					fos.write(buf, 0, n);
					count += n;
					// Long arithmetic keeps large files from overflowing: 30,000,000 bytes read of
					// 60,000,000 gives 3,000,000,000 / 60,000,000 = 50. An unknown length (-1)
					// keeps the bar at 0.
					final int progress = length > 0 ? (int) (count * 100L / length) : 0;
					mHandler.post(new Runnable() {
						public void run() {
							mProgress.setProgress(progress);
						}
					});
				}
				// True only when the stream ended without a cancel; an IOException skips this and
				// leaves done false.
				done = !cancelUpdate;
			} finally {
				fos.close();
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		final boolean install = done;
		// Dismissing and installing run on the main thread whether the download ended, was
		// cancelled or threw IOException.
		mHandler.post(new Runnable() {
			public void run() {
				mDownloadDialog.dismiss();
				if (install) {
					installApk();
				}
			}
		});
	}

	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// The installer gets the file by its path, with the package archive MIME type.
		i.setDataAndType(Uri.fromFile(apkFile()), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
}
