package app.download;

/**
 * Callback contract for progress updates, state changes and the end of playback.
 */
public interface PlaybackListener {
    void onProgress(boolean buffering, int progress);
    void onStateChanged(int state, boolean isPlaying);
    void onFinished();
}
