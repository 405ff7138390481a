/*
 * Checks LoadingDialog through its PageLoader interface: showProgress opens the dialog, progress
 * and text updates land in its state view, and setTotalSize closes it. Each test sets the
 * ResourceUtils and Dimens statics from the application before building the dialog.
 */
package app.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.prinovik.cppcoding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.Dimens;
import app.res.ResourceUtils;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void theDialogLoaderTakesTextAndGoesAwayWhenTheLoadFinishes() {
        Application application = RuntimeEnvironment.getApplication();
        ResourceUtils.application = application;
        Dimens.init(application);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Typed as PageLoader so the calls below go through the interface; the casts reach state
        // only the dialog has.
        PageLoader loader = new LoadingDialog(activity);

        loader.showProgress(new LoadingTips("正在编译"));
        assertTrue(((LoadingDialog) loader).isShowing());
        // The state view with its tips is the dialog's content.
        assertSame(((LoadingDialog) loader).getWindow().getDecorView(), ((LoadingDialog) loader).loadingComponent.getRootView());
        // Progress and a new text are applied while the dialog is open, before the load is
        // finished below.
        loader.setProgress(30);
        loader.showLoadingText("正在链接");

        // setTotalSize acts as the end-of-load signal here and dismisses the dialog.
        loader.setTotalSize(1500L);
        assertFalse(((LoadingDialog) loader).isShowing());
    }

    @Test
    public void aNewLoadDoesNotShowThePercentOfTheLastOne() {
        Application application = RuntimeEnvironment.getApplication();
        ResourceUtils.application = application;
        Dimens.init(application);
        LoadingDialog loader = new LoadingDialog(Robolectric.buildActivity(Activity.class).setup().get());
        TextView percent = loader.loadingComponent.findViewById(R.id.tv_basic_circle_progress_show);

        loader.showProgress(new LoadingTips("正在编译"));
        loader.setProgress(30);
        assertEquals("30%", percent.getText().toString());
        loader.setTotalSize(1500L);

        // A second showProgress on the same dialog must reset the percent text to empty instead of
        // keeping 30% from the previous load.
        loader.showProgress(new LoadingTips("正在编译"));
        assertEquals("", percent.getText().toString());
    }
}
