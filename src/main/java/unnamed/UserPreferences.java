/*
 * A process-wide singleton that wraps one private SharedPreferences file. getInstance creates the
 * object lazily with double-checked locking. init must be called with a Context before any other
 * method, because every accessor reads the preferences field that only init sets. Getters without
 * a default fall back to false, 0, 0L, 0.0f or an empty string. Each write uses its own editor and
 * commits synchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class UserPreferences {

    private static final String PREFERENCE_NAME = "LercenkerUserPreference";

    /**
     * volatile lets the double-checked creation in getInstance hand a fully built object to other
     * threads.
     */
    private static volatile UserPreferences instance;
    /**
     * Null until init runs; calling any accessor before then throws NullPointerException.
     */
    private SharedPreferences      preferences;

    private UserPreferences() {
    }

    public static UserPreferences getInstance() {
        if (instance == null) {
            synchronized (UserPreferences.class) {
                if (instance == null) {
                    instance = new UserPreferences();
                }
            }
        }
        return instance;
    }

    public boolean clear() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        // commit writes synchronously and returns whether the write succeeded, and clear and
        // remove pass that result on.
        return editor.commit();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public boolean getBoolean(String key) {
        return getBooleanWithDefault(key, false);
    }

    public boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public float getFloat(String key) {
        return getFloatWithDefault(key, 0.0f);
    }

    /**
     * The boxed Float default is unboxed for the call, so passing null throws
     * NullPointerException; getLongWithDefault behaves the same way with Long.
     */
    public float getFloatWithDefault(String key, Float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public int getInt(String key) {
        return getIntWithDefault(key, 0);
    }

    public int getIntWithDefault(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return getLongWithDefault(key, 0L);
    }

    public long getLongWithDefault(String key, Long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(String key) {
        return getStringWithDefault(key, "");
    }

    public String getStringWithDefault(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * Each call replaces the stored preferences with the file opened through the given context;
     * MODE_PRIVATE limits the file to the calling app.
     */
    public void init(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // The put methods ignore the boolean returned by commit, unlike clear and remove, which
        // return it.
        editor.commit();
    }

    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public boolean remove(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        return editor.commit();
    }
}
