package errors;

/**
 * Stand-in for the file downloader library: why a download failed. responseCode is the server's
 * answer, or 0 when the connection or the file failed.
 */
public class DownloadError {
    public final int responseCode;
    public final String message;

    public DownloadError(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }
}
