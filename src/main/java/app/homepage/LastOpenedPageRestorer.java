/*
 * Saves the index of each newly selected page to AppServices.kvIns, under a key built from the
 * owner name.
 */
package app.homepage;

import androidx.viewpager2.widget.ViewPager2;

import app.core.AppServices;
import app.log.Logger;

public final class LastOpenedPageRestorer extends ViewPager2.OnPageChangeCallback {
  @Override
  public void onPageSelected(int position) {
    Logger.debug("LastOpenedPageRestorer", "onPageSelected() called with: position = "
        + position);

    // With the fixed owner name, the key is always MainActivity_LastOpenedPageIndex.
    String key = ownerName + "_LastOpenedPageIndex";

    AppServices.kvIns.encode(key, position);
  }

  public final String ownerName;

  public LastOpenedPageRestorer() {
    ownerName = "MainActivity";
  }
}
