package request;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import cache.CacheEntry;
import downloader.Downloader;
import downloader.OnDownloadListener;
import downloader.OnPauseListener;
import downloader.OnProgressListener;
import downloader.OnStartListener;
import downloader.Progress;
import errors.DownloadError;
import okhttp3.Request;
import okhttp3.Response;
import storage.CacheDatabase;

/**
 * Stand-in for the file downloader library: one download over HTTP with OkHttp, on a thread of its
 * own, into dirPath/fileName. The bytes go to fileName + ".temp" in dirPath first (the rule that
 * app.cleanup.TempFilePath.getFilePath follows too), which is renamed when the body is
 * complete. Until then the download keeps a CacheEntry row in CacheDatabase, when there is one.
 * Every listener is called on the main thread.
 */
public class DownloadRequest {
    public static final AtomicInteger nextId = new AtomicInteger(1);

    public final String url;
    public final String dirPath;
    public final String fileName;
    public int id;
    // Rows of unfinished downloads carry this group; CacheCleanupTask removes one group at a time.
    public int group = 0;
    public OnStartListener onStartListener;
    public OnPauseListener onPauseListener;
    public OnProgressListener onProgressListener;
    public OnDownloadListener onDownloadListener;

    public DownloadRequest(DownloadRequestBuilder builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
    }

    /**
     * Starts the download and returns its id, which is also the id of its CacheEntry row.
     */
    public int start(OnDownloadListener listener) {
        onDownloadListener = listener;
        id = nextId.getAndIncrement();
        onMain(() -> {
            if (onStartListener != null) onStartListener.onStart();
        });
        new Thread(this::download).start();
        return id;
    }

    public void download() {
        CacheDatabase database = CacheDatabase.instance;
        if (database != null) database.entries().insert(new CacheEntry(id, dirPath, fileName, group));
        File temp = new File(dirPath, fileName + ".temp");
        try (Response response = Downloader.client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                postError(new DownloadError(response.code(), response.message()));
                return;
            }
            long total = response.body().contentLength();
            long current = 0;
            long lastPost = 0;
            new File(dirPath).mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    // At most ten progress reports a second, so the main thread is not flooded.
                    if (System.currentTimeMillis() - lastPost >= 100) {
                        lastPost = System.currentTimeMillis();
                        postProgress(new Progress(current, total));
                    }
                }
            }
            postProgress(new Progress(current, total));
            File file = new File(dirPath, fileName);
            if (file.exists()) file.delete();
            if (!temp.renameTo(file)) {
                postError(new DownloadError(0, "Cannot rename " + temp + " to " + file));
                return;
            }
            if (database != null) database.entries().remove(id);
            onMain(() -> {
                if (onDownloadListener != null) onDownloadListener.onComplete();
            });
        } catch (Exception e) {
            e.printStackTrace();
            // The row and the partial file stay, as for any download that did not finish.
            postError(new DownloadError(0, String.valueOf(e.getMessage())));
        }
    }

    /**
     * A handler is made for each post, so a main looper set up again (as in tests) is still used.
     */
    public static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void postProgress(final Progress progress) {
        onMain(() -> {
            if (onProgressListener != null) onProgressListener.onProgress(progress);
        });
    }

    public void postError(final DownloadError error) {
        onMain(() -> {
            if (onDownloadListener != null) onDownloadListener.onError(error);
        });
    }
}
