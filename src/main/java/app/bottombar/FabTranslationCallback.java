/*
 * FloatingActionButton.a_2 callback built with a bar and an offset. When its hook a runs for a
 * button, it sets the button's horizontal translation from the bar's t for that offset, then calls
 * k on the button with an empty a_2 and true.
 */
package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabTranslationCallback extends FloatingActionButton.a_2 {
  public final BottomAppBar bottomBar;
  public final int offset;

  public FabTranslationCallback(BottomAppBar bottomAppBar, int offset1) {
    this.bottomBar = bottomAppBar;
    this.offset = offset1;
  }

  @Override
  public void a(FloatingActionButton fab) {
    fab.setTranslationX(this.bottomBar.t(this.offset));

    fab.k(
        new FloatingActionButton.a_2() {
          @Override
          public void b() {
          }
        },
        true);
  }
}
