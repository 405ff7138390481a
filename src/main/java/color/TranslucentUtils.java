package color;

/**
 * Colour alpha helpers.
 */
public final class TranslucentUtils {

    private TranslucentUtils() {
    }

    /**
     * The colour with its alpha channel replaced by alpha (0 to 255).
     */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }
}
