package storage;

/**
 * Stand-in for the file downloader library: its database of unfinished downloads, kept in memory
 * for the life of the process. Set by downloader.Downloader.initialize when the database is on.
 */
public class CacheDatabase {
    public static CacheDatabase instance;

    public final CacheEntryDao entries = new CacheEntryDao();

    public CacheEntryDao entries() {
        return entries;
    }
}
