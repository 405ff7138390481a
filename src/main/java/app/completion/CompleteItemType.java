package app.completion;

/**
 * The kind of a completion item, shown as a coloured badge (colours keyed by ordinal).
 */
public enum CompleteItemType {
    CONSTRUCTION("c"),
    METHOD("m"),
    VARIABLE("v"),
    FIELD("f"),
    CLASS("C"),
    INTERFACE("I"),
    KEYWORD("k"),
    SNIPPET("s"),
    TEXT("t");

    public final String label;

    CompleteItemType(String label) {
        this.label = label;
    }
}
