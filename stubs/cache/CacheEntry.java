package cache;

/**
 * Stand-in for the file downloader library: the row kept for a download that has not finished.
 * Its partial file is fileName + ".temp" in directory.
 */
public class CacheEntry {
    public final int id;
    public final String directory;
    public final String fileName;
    public final int group;

    public CacheEntry(int id, String directory, String fileName, int group) {
        this.id = id;
        this.directory = directory;
        this.fileName = fileName;
        this.group = group;
    }
}
