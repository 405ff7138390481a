/*
 * Base page that builds a fixed shell layout, with a main container and a custom title bar, and
 * inflates the subclass's content layout into it during onCreate. Subclasses shape the page
 * through overridable hooks for the content layout id, background color, the three title bar views
 * and a title bar type. applyTitleBarType turns that type into one of six arrangements. On
 * destroy, cancelPendingTasks cancels unfinished calls held through weak references and logs an
 * error for any listener still reachable. The remaining lifecycle callbacks log their event after
 * the superclass call, and finish is skipped once the page is finishing or destroyed.
 */
package app.basic;

import app.log.Logger;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.CustomTitleBar;
import com.eldatia.basic.view.DivideLineView;

import app.listener.Cancellable;
import app.request.Call;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class BasicActivity extends BasicEmptyActivity {

    /**
     * Always set to the shell layout in onCreate; the content layout comes separately from
     * getLayoutId.
     */
    public int layoutId;
    public CustomTitleBar titleBar;
    public ViewGroup mainLayout;
    /**
     * Stays null when getLayoutId returns 0 or less.
     */
    public View contentView;

    /** 销毁时取消其中仍未结束的任务 */
    public ArrayList<WeakReference<Call>> cancellables = new ArrayList<>();

    /** 销毁时检查的弱引用列表 */
    public ArrayList<WeakReference<Cancellable>> listeners = new ArrayList<>();

    /**
     * Content layout resource id; a value of 0 or less skips inflation and leaves contentView
     * null.
     */
    public abstract int getLayoutId();

    /**
     * The page's window style (the splash page gives 1); the window itself comes from the theme,
     * so the base page only reports it.
     */
    public int getWindowStyle() {
        return 0;
    }

    /**
     * 内容布局填充后、加入主布局前回调
     */
    public void onContentInflated(View view) {

    }

    /**
     * By default each title bar slot gets an empty placeholder view created for this page.
     */
    public View createLeftView() {
        return new View(this);
    }

    public TextView createMiddleView() {
        return new TextView(this);
    }

    public View createRightView() {
        return new View(this);
    }

    /**
     * 0 keeps the layout's own background, because onCreate applies only nonzero colors; fully
     * transparent black therefore cannot be requested.
     */
    public int getBackgroundColor() {
        return 0;
    }

    /**
     * Passed to applyTitleBarType; the default 0 hides the bar unless the bar already reports type
     * 0.
     */
    public int getTitleBarType() {
        return 0;
    }

    // 销毁时取消未结束的任务
    public void cancelPendingTasks() {
        Iterator<WeakReference<Call>> iterator = cancellables.iterator();
        while (iterator.hasNext()) {
            Call cancellable = iterator.next().get();
            // Cleared references and calls that have already finished are skipped, so only live,
            // unfinished calls are cancelled.
            if (cancellable != null && !cancellable.isFinished()) {
                cancellable.cancel();
            }
        }

        // Any listener still reachable at this point is logged as an error; the scan does not
        // interrupt onDestroy.
        Iterator<WeakReference<Cancellable>> it = listeners.iterator();
        while(it.hasNext()) {
            Cancellable cancellable = it.next().get();
            if(cancellable != null) {
                // 此处出现有效引用即视为异常
                Logger.e("BasicActivity", "listener still referenced on destroy: " + cancellable);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("BasicActivity", "onCreate: " + this);

        // Must come before setContentView; requesting a window feature after the content is set
        // makes the framework throw.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        layoutId = R.layout.activity_basic;

        setContentView(layoutId);
        if (layoutId == R.layout.activity_basic) {
            mainLayout = (ViewGroup) findViewById(R.id.main_layout);
            // The hooks run in a fixed order: background color, then the three title bar views,
            // then the bar type, and last the content inflation.
            int color = getBackgroundColor();
            if (color != 0) {
                mainLayout.setBackgroundColor(color);
            }

            titleBar = (CustomTitleBar) findViewById(R.id.title_bar_layout);
            // The views are set before applyTitleBarType because that method adds bar.leftView,
            // middleView and rightView back into the bar.
            titleBar.setLeftView(createLeftView());
            titleBar.setMiddleView(createMiddleView());
            titleBar.setRightView(createRightView());
            applyTitleBarType(titleBar, getTitleBarType());

            int contentLayoutResId = getLayoutId();
            if (contentLayoutResId > 0) {
                // Inflating against mainLayout without attaching gives the root its layout params
                // from mainLayout, and onContentInflated sees the view before it is added.
                contentView = getLayoutInflater().inflate(contentLayoutResId, mainLayout, false);
                onContentInflated(contentView);
                mainLayout.addView(contentView);
            }
        }
    }

    // 按标题栏类型重新排布分割线与左、中、右视图
    private void applyTitleBarType(CustomTitleBar bar, int type) {
        int currentType = bar.uiType;
        // A uiType below -1 is taken to mean the view setters have not run yet, so nothing is
        // rebuilt.
        if (currentType < -1) {
            Logger.e("CustomTitleBar", "You must invoke setLeftView, setMiddleView and setRightView method before invoke setUIType");
            return;
        }
        // When the type is unchanged, the method returns without removing any views.
        if (currentType == type) {
            return;
        }

        // Every child is removed, then the full-width, 1-pixel divider pinned to the bottom is
        // added first, so the views added after it are drawn over it.
        bar.removeAllViews();
        DivideLineView divideLine = new DivideLineView(bar.getContext(), null);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        lineParams.alignWithParent = true;
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        divideLine.setLayoutParams(lineParams);
        divideLine.setLineColor(bar.getResources().getColor(R.color.divide_color));
        bar.addView(divideLine);

        // Type layout: 0 hides the bar, 1 shows left only, 2 shows left and a centered middle, 3
        // shows left and an end-aligned right, 4 shows all three, and 5 shows right only.
        switch (type) {
            case 0:
                bar.setVisibility(View.GONE);
                break;
            case 1:
                bar.prepareLeftView();
                bar.addView(bar.leftView);
                break;
            case 2:
                bar.prepareLeftView();
                bar.addView(bar.leftView);
                centerInParent(bar.middleView);
                bar.addView(bar.middleView);
                break;
            case 3:
                bar.prepareLeftView();
                bar.addView(bar.leftView);
                alignParentEnd(bar.rightView);
                bar.addView(bar.rightView);
                break;
            case 4:
                bar.prepareLeftView();
                bar.addView(bar.leftView);
                centerInParent(bar.middleView);
                bar.addView(bar.middleView);
                alignParentEnd(bar.rightView);
                bar.addView(bar.rightView);
                break;
            case 5:
                alignParentEnd(bar.rightView);
                bar.addView(bar.rightView);
                break;
            // An unknown type logs and returns without recording uiType, which leaves only the
            // divider in the bar.
            default:
                Logger.w("CustomTitleBar", "setUIType: invalid type value!");
                return;
        }
        // The type is recorded so that a repeated call with the same type does nothing.
        bar.uiType = type;
    }

    private static void centerInParent(View view) {
        // Existing params are reused and must be RelativeLayout.LayoutParams, or the cast throws;
        // null params are replaced with WRAP_CONTENT on both sides.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.alignWithParent = true;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(layoutParams);
    }

    private static void alignParentEnd(View view) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.alignWithParent = true;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        // The view is aligned to the end of the bar and centered vertically within it.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void finish() {
        // A call on a page that is already finishing or destroyed is ignored.
        if (isValid()) {
            super.finish();
        }
    }

    /**
     * onStart, onRestoreInstanceState, onPause, onSaveInstanceState, onRestart and
     * onConfigurationChanged are final here, so subclasses cannot override them; each only logs
     * after the superclass call.
     */
    @Override
    public final void onStart() {
        super.onStart();
        Logger.d("BasicActivity", "onStart: " + this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d("BasicActivity", "onStop: " + this);
    }

    @Override
    public void onDestroy() {
        // Cancellation and the listener scan run before super.onDestroy; LoadablePageActivity
        // overrides cancelPendingTasks to reset its loading views before these steps.
        cancelPendingTasks();
        super.onDestroy();
        Logger.d("BasicActivity", "onDestroy: " + this);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.d("BasicActivity", "onRestoreInstanceState: " + this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("BasicActivity", "onResume: " + this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.d("BasicActivity", "onPause: " + this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Logger.d("BasicActivity", "onSaveInstanceState: " + this);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        Logger.d("BasicActivity", "onRestart: " + this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("BasicActivity", "onActivityResult() called with: " + "requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("BasicActivity", "onNewIntent() called with: " + "intent = [" + intent + "]");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Logger.d("BasicActivity", "onBackPressed() called");
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d("BasicActivity", "onConfigurationChanged() called with: " + "newConfig = [" + newConfig + "]");
    }


}
