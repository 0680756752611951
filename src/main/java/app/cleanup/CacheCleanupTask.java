/*
 * Deletes every cache entry in one group. For each entry that findByGroup returns, it removes the
 * record by id and then deletes the file at the path TempFilePath builds from the entry's
 * directory and file name.
 */
package app.cleanup;

import java.io.File;
import java.util.List;

import cache.CacheEntry;
import storage.CacheDatabase;

public class CacheCleanupTask implements Runnable {
    public final int groupId;

    public CacheCleanupTask(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public void run() {
        List<CacheEntry> entries = CacheDatabase.instance.entries().findByGroup(groupId);
        // A null result means there is nothing to delete.
        if (entries == null) return;
        for (CacheEntry entry : entries) {
            String path = TempFilePath.getFilePath(entry.directory, entry.fileName);
            CacheDatabase.instance.entries().remove(entry.id);
            File file = new File(path);
            if (file.exists()) file.delete();
        }
    }
}
