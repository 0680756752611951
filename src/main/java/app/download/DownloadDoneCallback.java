/*
 * Ends a download started by DownloadClickListener. On success it makes the file visible to other
 * media apps, turns the row's icon to share, records the video in the adapter's database table and
 * reports the download to a server. On failure it puts the row back to its idle state. Above API
 * 29 the downloaded copy in the app's own folder is copied into a new MediaStore entry; below
 * that, the shared file is handed to the media scanner.
 */
package app.download;

import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import api.RetrofitClient;

import com.melvalia.comedy.video.AppData;
import com.melvalia.comedy.video.R;
import com.melvalia.comedy.video.retrofit.ApiInterface;

import downloader.OnDownloadListener;
import errors.DownloadError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;

public class DownloadDoneCallback implements OnDownloadListener {

	public final DownloadClickListener clickListener;

	public DownloadDoneCallback(DownloadClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onError(DownloadError e) {
		// Undoes each change DownloadStartCallback made. The error argument is never read, which
		// is why onComplete can pass null.
		clickListener.holder.progressText.setVisibility(View.GONE);
		clickListener.holder.progressBar.setVisibility(View.GONE);
		clickListener.holder.downloadIcon.setVisibility(View.VISIBLE);
		clickListener.holder.downloadButton.setClickable(true);
	}

	@Override
	public void onComplete() {
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/" + AppData.appName);
				values.put(MediaStore.Video.Media.TITLE, clickListener.video.getTitle() + clickListener.video.getId());
				values.put(MediaStore.Video.Media.DISPLAY_NAME, clickListener.video.getTitle() + clickListener.video.getId());
				values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
				// MediaStore keeps DATE_ADDED in seconds and DATE_TAKEN in milliseconds, hence the
				// two scales.
				values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
				values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
				// IS_PENDING 1 hides the entry from other apps while its bytes are written.
				values.put(MediaStore.Video.Media.IS_PENDING, 1);

				// Insert the new record into the MediaStore
				Uri uri = clickListener.adapter.context.getContentResolver().insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);

				// A failed copy removes the entry and ends as a failed download, with nothing
				// recorded or counted. The streams are closed either way.
				File appDir = new File(clickListener.adapter.context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), AppData.appName);
				// This must name the file that DownloadClickListener downloaded into, which is the
				// app's own movies folder, the app name, then the title and id.
				File videoFile = new File(appDir, clickListener.video.getTitle() + clickListener.video.getId() + ".mp4");
				// Open a stream to write the saved public file
				try (ParcelFileDescriptor pfd = clickListener.adapter.context.getContentResolver().openFileDescriptor(uri, "w");
					 FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
					 FileInputStream fileInputStream = new FileInputStream(videoFile)) {
					byte[] buffer = new byte[8192];
					int bytesRead;
					// Bytes are copied in 8192-byte chunks. read returns -1 at the end of the
					// file, which ends the loop.
					while ((bytesRead = fileInputStream.read(buffer)) > 0) {
						fileOutputStream.write(buffer, 0, bytesRead);
					}
				} catch (Exception e) {
					e.printStackTrace();
					clickListener.adapter.context.getContentResolver().delete(uri, null, null);
					onError(null);
					return;
				}

				// Clearing first makes the update change only the pending flag, and setting it to
				// 0 publishes the finished entry.
				values.clear();
				values.put(MediaStore.Video.Media.IS_PENDING, 0);
				clickListener.adapter.context.getContentResolver().update(uri, values, null, null);

			} else {
				// Asks the media scanner to index the saved path so gallery apps list it. The
				// callback is null, so nothing is told when the scan ends.
				MediaScannerConnection.scanFile(
						clickListener.adapter.context, new String[]{
								Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
										+ "/" + AppData.appName + "/" + clickListener.video.getTitle() + clickListener.video.getId() + ".mp4"
						}, new String[]{"video/mp4"}, null
				);

			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				clickListener.holder.downloadIcon.setImageDrawable(clickListener.adapter.context.getDrawable(R.drawable.share_white));
			} else {
				clickListener.holder.downloadIcon.setImageDrawable(clickListener.adapter.context.getResources().getDrawable(R.drawable.share_white));
			}
			clickListener.holder.progressText.setVisibility(View.GONE);
			clickListener.holder.progressBar.setVisibility(View.GONE);
			clickListener.holder.downloadIcon.setVisibility(View.VISIBLE);
			clickListener.holder.downloadButton.setClickable(true);
			clickListener.adapter.database.addVideo(clickListener.adapter.downloadTable, clickListener.video);

			final ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
			HashMap<String, String> map = new HashMap<>();
			map.put("id", Integer.toString(clickListener.video.getId()));

			// downloadCountPath is kept as URL-safe Base64 without padding or line wraps, and the
			// decoded text is the endpoint passed to DownloadCount.
			byte[] data = Base64.decode(clickListener.adapter.downloadCountPath, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
			String downloadCountUrl = new String(data);
			// enqueue sends the id in the background and returns at once, and ApiResponseCallback
			// gets the reply.
			apiInterface.DownloadCount(downloadCountUrl, map).enqueue(new ApiResponseCallback(this));

		} catch (Exception e) {
			// Any other failure in publishing, recording or reporting is logged here, and it skips
			// the steps that come after it.
			e.printStackTrace();
		}
	}

}
