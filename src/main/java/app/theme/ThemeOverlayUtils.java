package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.prinovik.cppcoding.R;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * 主题覆盖(ThemeOverlay)工具类。
 * 负责动态包装上下文，将 Overlay 样式合并进 Context 的主题中
 */
public final class ThemeOverlayUtils {

  public static final int[] THEME_ATTRS = new int[] {
      android.R.attr.theme,
      R.attr.theme
  };

  public static final int[] OVERLAY_ATTRS = {
      R.attr.materialThemeOverlay
  };

  /**
   * 为当前Context应用特定主题覆盖层的样式。
   */
  public static Context applyThemeOverlay(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    // 获取 materialThemeOverlay 属性
    TypedArray a =
        context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
    // A value of 0 means no materialThemeOverlay is set; the context is then returned unchanged.
    int themeOverlay = a.getResourceId(0, 0);
    a.recycle();
    // A ContextThemeWrapper whose theme already equals this overlay is returned as is, so repeated calls do
    // not nest wrappers.
    boolean hasTheme = context instanceof ContextThemeWrapper
        && ((ContextThemeWrapper) context).getThemeResId() == themeOverlay;
    if (themeOverlay != 0 && !hasTheme) {
      ContextThemeWrapper themedContext = new ContextThemeWrapper(context, themeOverlay);
      // 主题属性从原始 Context 读取，android:theme 优先
      a = context.obtainStyledAttributes(attrs, THEME_ATTRS);

      int themeResId = a.getResourceId(0, 0);
      int appTheme = a.getResourceId(1, 0);
      a.recycle();

      // android:theme wins over the app theme attribute; force true lets its values replace those
      // already in the theme.
      int theme = themeResId != 0 ? themeResId : appTheme;
      if (theme != 0) {
        themedContext.getTheme().applyStyle(theme, true);
      }
      return themedContext;
    }

    return context;
  }
}
