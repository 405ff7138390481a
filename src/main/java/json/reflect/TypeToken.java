package json.reflect;

/**
 * The type an adapter is asked for (here a class).
 */
public class TypeToken<T> {

    public final Class<? super T> rawType;

    public TypeToken(Class<? super T> rawType) {
        this.rawType = rawType;
    }
}
