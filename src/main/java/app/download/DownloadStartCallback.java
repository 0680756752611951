/*
 * Shows the row's progress views and blocks its button when a download starts, so a second tap
 * cannot begin another download. DownloadDoneCallback undoes each change on success or error.
 */
package app.download;

import android.view.View;

import downloader.OnStartListener;

public class DownloadStartCallback implements OnStartListener {

	public final DownloadClickListener clickListener;

	public DownloadStartCallback(DownloadClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onStart() {
		clickListener.holder.progressText.setVisibility(View.VISIBLE);
		clickListener.holder.progressBar.setVisibility(View.VISIBLE);
		clickListener.holder.downloadIcon.setVisibility(View.GONE);
		clickListener.holder.downloadButton.setClickable(false);
	}
}
