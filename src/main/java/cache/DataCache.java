/*
 * Reads objects stored by Java serialization, one file per key, under the DataCache folder of the
 * app's cache directory. Each get call makes a new instance that holds only that folder.
 */
package cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * 保存在应用缓存目录（DataCache/）中的对象，每个键一个文件
 */
public class DataCache {
    private final File dir;

    private DataCache(File dir) {
        this.dir = dir;
    }

    public static DataCache get(Context context) {
        return new DataCache(new File(context.getCacheDir(), "DataCache"));
    }

    /**
     * The object stored under the key, or null when there is none.
     */
    public Object getAsObject(String key) {
        // The key is used unchanged as the file name inside the folder.
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A failed read or an unknown class is treated like a missing entry, so callers see
            // null either way.
            return null;
        }
    }
}
