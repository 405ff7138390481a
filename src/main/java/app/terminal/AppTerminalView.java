/*
 * Terminal view that attaches an AppTerminalViewClient pointing back at itself. At construction it
 * applies the shared TerminalTheme font size and typeface.
 */
package app.terminal;

import android.content.Context;
import android.util.AttributeSet;

import com.termux.view.TerminalView;

public class AppTerminalView extends TerminalView {

    public AppTerminalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppTerminalViewClient client = new AppTerminalViewClient();
        client.view = this;
        setTerminalViewClient(client);
        setTextSize(TerminalTheme.fontSize);
        setTypeface(TerminalTheme.typeface);
    }

}
