package platform;

/**
 * The Java platform's major version (java.specification.version: "1.8" gives 8, "17" gives 17),
 * 6 where it cannot be read.
 */
public final class SdkLevel {

    public static final int level = parse(System.getProperty("java.specification.version", ""));

    private SdkLevel() {
    }

    static int parse(String version) {
        String major = version.startsWith("1.") ? version.substring(2) : version;
        int end = major.indexOf('.');
        try {
            return Integer.parseInt(end < 0 ? major : major.substring(0, end));
        } catch (NumberFormatException e) {
            return 6;
        }
    }
}
