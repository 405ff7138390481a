package app.terminal;

import android.content.Context;
import android.util.AttributeSet;

import com.termux.view.TerminalView;

public class AppTerminalView extends TerminalView {

    /**
     * Font size and typeface are read from TerminalTheme once, at construction.
     */
    public AppTerminalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTerminalViewClient(new AppTerminalViewClient());
        setTextSize(TerminalTheme.fontSize);
        setTypeface(TerminalTheme.typeface);
    }

}
