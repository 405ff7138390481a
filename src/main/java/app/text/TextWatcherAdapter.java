package app.text;

/** The do-nothing TextWatcher under the name the feedback watchers use: see {@link SimpleTextWatcher}. */
public class TextWatcherAdapter extends SimpleTextWatcher {
}
