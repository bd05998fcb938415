/*
 * Keeps small settings in one private SharedPreferences file, reached through sp. put chooses the
 * storage by the value's runtime class: Boolean, Integer and String go in as themselves, and
 * anything else is Java-serialized into a Base64 string that getObject reads back. The typed
 * getters give false, 0 or "0" for a missing key.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地配置存储（SharedPreferences "SpUtils"）
 */
public class SpUtils {
    /**
     * Renaming this leaves values that are already stored behind in the old file.
     */
    private static final String FILE_NAME = "SpUtils";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a Boolean, Integer or String as itself; any other value is kept as its serialized
     * bytes in Base64, for getObject.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // A Long or Float matches none of these checks, so it is serialized and must be read back
        // with getObject, not with a typed getter.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                // Closing flushes the object stream before its bytes are taken.
                out.close();
                editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
            } catch (Exception e) {
                // If serializing throws, nothing is put and the apply below commits an empty edit,
                // so the key keeps its earlier value.
                e.printStackTrace();
            }
        }
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    /**
     * "0" when nothing is stored under the key.
     */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "0");
    }

    /**
     * The object put under the key, or null when there is none.
     */
    public static Object getObject(Context context, String key) {
        String text = sp(context).getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
