/*
 * Wraps one non-null JSON boolean, string or number and converts between these forms on demand.
 * Equality compares numbers by value across wrapper types.
 */
package json.tree;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Objects;

public final class JsonPrimitive extends JsonElement {

    public final Serializable value;

    public JsonPrimitive(Boolean bool) {
        Objects.requireNonNull(bool);
        value = bool;
    }

    public JsonPrimitive(String string) {
        Objects.requireNonNull(string);
        value = string;
    }

    public JsonPrimitive(Number number) {
        Objects.requireNonNull(number);
        value = number;
    }

    @Override
    public final String getAsString() {
        if (value instanceof Number) return getAsNumber().toString();
        else if (value instanceof Boolean) return ((Boolean)value).toString();
        else return (String)value;
    }

    public final boolean getAsBoolean() {
        // A non-Boolean value goes through parseBoolean, which accepts "true" in any case. The
        // number 1 therefore gives false.
        return value instanceof Boolean ? (Boolean)value : Boolean.parseBoolean(getAsString());
    }

    public final Number getAsNumber() {
        // A String value is wrapped in a LazilyParsedNumber, so parsing waits until a numeric
        // method is called.
        return value instanceof String ? new com.google.gson.internal.LazilyParsedNumber((String)value) : (Number)value;
    }

    // 判断是否为整型
    public static boolean isIntegral(JsonPrimitive primitive) {
        Serializable value = primitive.value;

        if (value instanceof Number) {
            Number number = (Number)value;
            // Only these integer types count. A String holding "5" or a Double 5.0 is not
            // integral.
            return number instanceof BigInteger || number instanceof Long || number instanceof Integer || number instanceof Short || number instanceof Byte;
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;
        Class<?> clazz;
        if (JsonPrimitive.class != (clazz = obj.getClass())) return false;
        JsonPrimitive other = (JsonPrimitive)obj;
        if (value == null) return other.value == null;
        // Two integral values compare as longs, so Integer 5 equals Long 5. Mixed numbers fall
        // through to double comparison, where Integer 5 equals Double 5.0 and NaN equals NaN.
        if (isIntegral(this) && isIntegral(other)) return getAsNumber().longValue() == other.getAsNumber().longValue();
        if (value instanceof Number && other.value instanceof Number) {
            double a = getAsNumber().doubleValue(), b = other.getAsNumber().doubleValue();
            return a == b || (Double.isNaN(a) && Double.isNaN(b));
        }
        // The remaining cases compare raw values, so the string "5" and the number 5 are not
        // equal.
        return value.equals(other.value);
    }

    @Override
    public final int hashCode() {
        if (value == null) return 31;
        if (isIntegral(this)) {
            long v = getAsNumber().longValue();
            // Folds the 64-bit long into an int by XORing its high and low halves, the same fold
            // Long.hashCode uses.
            return (int)(v ^ (v >>> 32));
        }

        if (value instanceof Number) {
            long v = Double.doubleToLongBits(getAsNumber().doubleValue());
            return (int)(v ^ (v >>> 32));
        }
        return value.hashCode();
    }
}
