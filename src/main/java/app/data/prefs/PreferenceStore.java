/*
 * Keeps typed settings in the private SharedPreferences file "signet.db", storing every value as a
 * string. Each write turns the value into text, passes the key through ValueCodec.encodeKey and
 * the text through ValueCodec.encodeValue together with that encoded key, then commits. Each read
 * encodes the key the same way, fetches the stored string with an empty default, decodes it and
 * parses it into the requested type. Because all types share one string format, the same key can
 * be written with one type and read with another, which works or fails depending on the text.
 */
package app.data.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

import core.security.storage.codec.ValueCodec;

public class PreferenceStore {
    public SharedPreferences prefs;
    /**
     * Created once in the constructor and reused by every put method, each of which commits its
     * own single change.
     */
    public SharedPreferences.Editor editor;
    public Context context;
    
    @Inject
    @SuppressLint("CommitPrefEdits")
    public PreferenceStore(Context context) {
        this.context = context;
        // With a null context, prefs and editor stay null, so any later put or get throws
        // NullPointerException.
        if (context != null) {
            prefs = this.context.getSharedPreferences("signet.db", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }
    
    public void putFloat(String key, float value) throws Exception {
        String k = ValueCodec.encodeKey(key);
        // The float becomes its decimal text, for example 1.5f is stored as "1.5".
        String v = ValueCodec.encodeValue(k, String.valueOf(value));
        editor.putString(k, v);
        // commit writes to storage before returning, so a read made right after this call sees the
        // new value.
        editor.commit();
    }
    
    public void putInt(String key, int value) throws Exception {
        String k = ValueCodec.encodeKey(key);
        String v = ValueCodec.encodeValue(k, String.valueOf(value));
        editor.putString(k, v);
        editor.commit();
    }
    
    public void putLong(String key, long value) throws Exception {
        String k = ValueCodec.encodeKey(key);
        String v = ValueCodec.encodeValue(k, String.valueOf(value));
        editor.putString(k, v);
        editor.commit();
    }
    
    public void putString(String key, String value) throws Exception {
        String k = ValueCodec.encodeKey(key);
        String v = ValueCodec.encodeValue(k, value);
        editor.putString(k, v);
        editor.commit();
    }
    
    public void putBoolean(String key, boolean value) throws Exception {
        String k = ValueCodec.encodeKey(key);
        String v = ValueCodec.encodeValue(k, String.valueOf(value));
        editor.putString(k, v);
        editor.commit();
    }
    
    public boolean getBoolean(String key) throws Exception {
        String k = ValueCodec.encodeKey(key);
        // Boolean.parseBoolean gives true only for "true" in any letter case, so a missing key or
        // any other text reads as false.
        return Boolean.parseBoolean(ValueCodec.decodeValue(k, prefs.getString(k, "")));
    }
    
    public float getFloat(String key) throws Exception {
        String k = ValueCodec.encodeKey(key);
        String v = ValueCodec.decodeValue(k, prefs.getString(k, ""));
        // Empty decoded text counts as 0, but text that is not a number makes parseFloat throw
        // NumberFormatException, for example "true" from a key written with putBoolean.
        if (v.isEmpty()) {
            v = "0";
        }
        return Float.parseFloat(v);
    }
    
    public boolean getBoolean(String key, boolean defaultValue) throws Exception {
        String k = ValueCodec.encodeKey(key);
        String v = ValueCodec.decodeValue(k, prefs.getString(k, ""));
        // Unlike the one-argument getBoolean, an empty decoded value returns the caller's default
        // instead of false.
        if (v.isEmpty()) {
            return defaultValue;
        }
        return Boolean.parseBoolean(v);
    }
    
    public int getInt(String key) throws Exception {
        String k = ValueCodec.encodeKey(key);
        String v = ValueCodec.decodeValue(k, prefs.getString(k, ""));
        // Empty text reads as 0. Text written by putFloat, for example "1.5", or by putLong with a
        // value beyond the int range makes parseInt throw NumberFormatException.
        if (v.isEmpty()) {
            v = "0";
        }
        return Integer.parseInt(v);
    }
    
    public long getLong(String key) throws Exception {
        String k = ValueCodec.encodeKey(key);
        String v = ValueCodec.decodeValue(k, prefs.getString(k, ""));
        if (v.isEmpty()) {
            v = "0";
        }
        return Long.parseLong(v);
    }
    
    public String getString(String key) throws Exception {
        String k = ValueCodec.encodeKey(key);
        // The decoded text is returned without conversion, so a key written by another put method
        // comes back as its string form, for example "true" or "42".
        return ValueCodec.decodeValue(k, prefs.getString(k, ""));
    }
}
