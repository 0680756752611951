package storage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cache.CacheEntry;

/**
 * Stand-in for the file downloader library: the rows of unfinished downloads by id. Downloads
 * write them from their own threads, so every access is synchronized.
 */
public class CacheEntryDao {
    public final Map<Integer, CacheEntry> rows = new LinkedHashMap<>();

    public synchronized void insert(CacheEntry entry) {
        rows.put(entry.id, entry);
    }

    public synchronized List<CacheEntry> findByGroup(int group) {
        List<CacheEntry> found = new ArrayList<>();
        for (CacheEntry entry : rows.values()) {
            if (entry.group == group) found.add(entry);
        }
        return found;
    }

    public synchronized void remove(int id) {
        rows.remove(id);
    }
}
