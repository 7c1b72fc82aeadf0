/*
 * Stores byte arrays on disk in a "ubee" folder under the app cache directory, one file per key,
 * named by the key's SHA-1 digest in lowercase hex. Reading a file through get refreshes its
 * modified time. trim runs after every put and every size change, and deletes the least recently
 * read or written files first. The single instance serializes all access, because each non-private
 * method is synchronized and trim and file are called only from inside them.
 */
package in.ubee.private_;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The disk cache behind CachePolicy: one file per key in the app's cache directory, oldest files
 * dropped when the total passes the cache size.
 */
public final class CacheManager {
    /**
     * Built from the application context, so the instance holds no activity.
     */
    private static CacheManager instance;

    private final File dir;
    /**
     * Default limit of 10 MiB, which is 10,485,760 bytes.
     */
    private long cacheSize = 10L * 1024 * 1024;

    private CacheManager(Context context) {
        dir = new File(context.getCacheDir(), "ubee");
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void setCacheSize(long bytes) {
        cacheSize = bytes;
        trim();
    }

    synchronized byte[] get(String key) {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            // read may return fewer bytes than asked, so the loop continues until the array is
            // full. An end of stream before that, for example from a file that shrank, returns
            // null.
            while (offset < data.length) {
                int count = in.read(data, offset, data.length - offset);
                if (count < 0) {
                    return null;
                }
                offset += count;
            }
            // Touching the file makes it the newest entry, so trim removes it last.
            file.setLastModified(System.currentTimeMillis());
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    synchronized void put(String key, byte[] data) {
        // If the folder can neither be found nor created, the put is dropped without notice.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(data);
        } catch (IOException e) {
            // A failed write removes the partial file, so a later get cannot return truncated
            // data.
            file(key).delete();
        }
        trim();
    }

    synchronized void clear() {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Oldest first until the total fits. Example: with a 10 MiB limit and files of 6, 3 and 4
        // MiB from oldest to newest, the total is 13 MiB; deleting the 6 MiB file leaves 7 MiB,
        // and the loop stops.
        for (int i = 0; total > cacheSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private File file(String key) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(key.getBytes("UTF-8"))) {
                name.append(String.format("%02x", b));
            }
            return new File(dir, name.toString());
        } catch (Exception e) {
            // Fallback when SHA-1 or UTF-8 is unavailable. The file is named after the key's
            // hashCode, so different keys with equal hash codes share one file.
            return new File(dir, String.valueOf(key.hashCode()));
        }
    }
}
