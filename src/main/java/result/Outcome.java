package result;

import app.loading.LoadFailedType;

/** A loaded value, or the reason it could not be loaded (error is null on success). */
public final class Outcome<T> {
    public final T value;
    public final LoadFailedType error;

    public Outcome(T value, LoadFailedType error) {
        this.value = value;
        this.error = error;
    }
}
