package app.terminal;

import android.content.Context;
import android.util.AttributeSet;

public class AppTerminalView extends da.e_2 {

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
