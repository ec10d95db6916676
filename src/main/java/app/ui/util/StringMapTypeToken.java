package app.ui.util;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * The subclass keeps HashMap<String, String> as a runtime type for Gson.
 */
public class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
}
