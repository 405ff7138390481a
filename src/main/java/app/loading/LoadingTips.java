/*
 * Describes a loading request: which UI type to use, optional text, and retry-button settings that
 * callers may change after construction.
 */
package app.loading;

/**
 * 表示加载中的tips
 */
public final class LoadingTips {

    public boolean showRetry;
    public CharSequence buttonText;
    public android.view.View.OnClickListener retryListener;
    public final LoadingUiType type;
    public final CharSequence text;

    public LoadingTips(LoadingUiType loadingUiType, CharSequence charSequence) {

        this.type = loadingUiType;
        this.text = charSequence;
        this.showRetry = true;
        this.buttonText = "";
    }

    /**
     * Text-only tips use the dialog type and turn retry off.
     */
    public LoadingTips(String text) {

        this(LoadingUiType.DIALOG_TYPE, text);
        this.showRetry = false;
    }
}
