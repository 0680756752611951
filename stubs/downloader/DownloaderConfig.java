package downloader;

/**
 * Stand-in for the file downloader library: its set-up. With the database on, each unfinished
 * download keeps a row in storage.CacheDatabase.
 */
public class DownloaderConfig {
    public final boolean databaseEnabled;

    public DownloaderConfig(boolean databaseEnabled) {
        this.databaseEnabled = databaseEnabled;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public boolean databaseEnabled = false;

        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            this.databaseEnabled = databaseEnabled;
            return this;
        }

        public DownloaderConfig build() {
            return new DownloaderConfig(databaseEnabled);
        }
    }
}
