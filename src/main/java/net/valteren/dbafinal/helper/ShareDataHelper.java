package net.valteren.dbafinal.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import applictioncontext.AppContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Key/value store of the app in SharedPreferences. Any Serializable value (String, Boolean,
 * Long, Integer, Map, List, cache beans) is written with Java serialization as Base64 text, so it
 * is read back with its own class; each read gives a new copy.
 */
public class ShareDataHelper {

    private static final String PREFS_NAME = "share_data";

    private static SharedPreferences preferences() {
        return AppContext.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value under key; a null value removes the key. Returns whether it was written
     * (false also when the value cannot be serialized).
     */
    public static synchronized Boolean setObject(String key, Object value) {
        try {
            SharedPreferences.Editor editor = preferences().edit();
            if (value == null) {
                editor.remove(key);
            } else {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                out.close();
                editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            }
            return editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The value stored under key, or null when there is none or it cannot be read back.
     */
    public static synchronized Object getObject(String key) {
        try {
            String text = preferences().getString(key, null);
            if (text == null) {
                return null;
            }
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The value stored under key when it is of the given class, otherwise null.
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        Object value = getObject(key);
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }
}
