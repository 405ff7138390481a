package runresult;

/**
 * The results a Java program run ends with, as the run service's codes: 1 SUCCEED,
 * 2 DEX_FILE_NOT_EXISTS, 3 CLASS_NOT_FOUND, 4 NO_SUCH_METHOD, 5 INVOKE_METHOD_EXCEPTION,
 * 6 ELF_CREATE_SUBPROCESS_ERROR (their names: androidx.activity.result.StaticHelpers.getErrorName).
 */
public final class RunResults {
    private RunResults() {
    }

    /**
     * The first count result codes, in order.
     */
    public static int[] values(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }
}
