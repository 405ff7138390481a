package common;

/** The value of a load that gave nothing; its outcome carries the reason. */
public final class EmptyResult {
    public static final EmptyResult INSTANCE = new EmptyResult();
}
