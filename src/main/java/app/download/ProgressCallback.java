/*
 * Turns each progress report into a whole percentage for the row's bar and text.
 */
package app.download;

import downloader.OnProgressListener;
import downloader.Progress;

public class ProgressCallback implements OnProgressListener {

	public final DownloadClickListener clickListener;

	public ProgressCallback(DownloadClickListener clickListener) {
		this.clickListener = clickListener;
	}

    @Override
    public void onProgress(Progress progress) {
        try {
			// Multiplying before dividing keeps the percentage whole: 2,500,000 of 10,000,000
			// bytes gives 250,000,000 / 10,000,000 = 25, shown as "25%". A zero total throws
			// ArithmeticException, which the catch logs.
			long progressPercent = progress.currentBytes * 100L / progress.totalBytes;
			clickListener.holder.progressBar.setProgress((int) progressPercent);
			String percent = String.valueOf((int) progressPercent) + "%";
			clickListener.holder.progressText.setText(percent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
