package app.util2;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

/**
 * Fixes the type argument HashMap<String, Object> for Gson's TypeToken.
 */
public final class MapTypeToken extends TypeToken<HashMap<String, Object>> {

}
