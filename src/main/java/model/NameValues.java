package model;

/**
 * Name and value pairs, as androidx.activity.result.StaticHelpers.addPair collects them into a list.
 */
public final class NameValues {

    private NameValues() {
    }

    public static final class Entry {
        public final String name;
        public final String value;

        public Entry(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
