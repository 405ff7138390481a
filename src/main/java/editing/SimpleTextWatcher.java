package editing;

/** The do-nothing TextWatcher under the name the fill-in-the-blank views use: see {@link app.text.SimpleTextWatcher}. */
public class SimpleTextWatcher extends app.text.SimpleTextWatcher {
}
