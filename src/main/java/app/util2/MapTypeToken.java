package app.util2;

import java.util.HashMap;

import reflect.TypeHolder;

/**
 * Fixes the type argument HashMap<String, Object> for TypeHolder.
 */
public final class MapTypeToken extends TypeHolder<HashMap<String, Object>> {

}
