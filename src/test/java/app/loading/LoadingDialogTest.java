package app.loading;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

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
        PageLoader loader = new LoadingDialog(activity);

        loader.showProgress(new LoadingTips("正在编译"));
        assertTrue(((LoadingDialog) loader).isShowing());
        loader.setProgress(30);
        loader.showLoadingText("正在链接");

        loader.setTotalSize(1500L);
        assertFalse(((LoadingDialog) loader).isShowing());
    }
}
