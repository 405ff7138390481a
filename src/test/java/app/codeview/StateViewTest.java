/*
 * Exercises the loading-state view's three displays. A failure panel shows a message and reloads
 * on tap. A progress panel shows tips and a percentage. Finishing the load hides both. Each test
 * builds a fresh view and sets it as an activity's content.
 */
package app.codeview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.prinovik.cppcoding.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.Dimens;
import app.res.ResourceUtils;
import app.loading.LoadFailedType;
import app.loading.LoadingTips;
import app.loading.LoadingUiType;

@RunWith(RobolectricTestRunner.class)
public class StateViewTest {

    private StateView view;

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        // The static resource helper and the dimension table are filled from the application
        // before the view is built.
        ResourceUtils.application = application;
        Dimens.init(application);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new StateView(activity);
        activity.setContentView(view);
    }

    @Test
    public void failureShowsItsMessageAndATapOnItReloads() {
        // A one-element array lets the lambda increment a counter, since a captured local must be
        // effectively final.
        int[] reloads = {0};
        view.setOnReloadListener(() -> reloads[0]++);

        view.showLoadFailure(LoadFailedType.NETWORK_NOT_AVAILABLE);
        assertEquals(View.VISIBLE, view.emptyLayout.getVisibility());
        assertEquals(View.GONE, view.contentLayout.getVisibility());
        assertEquals(view.getContext().getString(R.string.load_failed_network_not_available_tips),
                view.emptyText.getText().toString());

        // One tap on the failure panel must call the reload listener exactly once.
        view.emptyLayout.performClick();
        assertEquals(1, reloads[0]);
    }

    @Test
    public void progressShowsTipsAndPercentAndHidesTheFailure() {
        // A failure is shown first so the test can see the progress display hide it.
        view.showLoadFailure(LoadFailedType.EMPTY_DATA);
        assertEquals(view.getContext().getString(R.string.load_failed_data_empty_tips), view.emptyText.getText().toString());

        view.showProgress(new LoadingTips(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, "正在加载"));
        // A progress of 42 is shown as the text "42%".
        view.setProgress(42);
        assertEquals(View.GONE, view.emptyLayout.getVisibility());
        assertEquals(View.VISIBLE, view.contentLayout.getVisibility());
        assertEquals("正在加载", view.tipsView.getText().toString());
        assertEquals("42%", view.progressView.getText().toString());

        // The loader API's finish names all end in hiding every state view.
        view.onLoadFinished(800L);
        assertEquals(View.GONE, view.contentLayout.getVisibility());
        assertEquals(View.GONE, view.emptyLayout.getVisibility());
    }

    @Test
    public void tipsGivenAfterAStartWithoutTipsAreShown() {
        // Starting with empty tips and setting text afterwards must still make the tips view
        // visible.
        view.showProgress(new LoadingTips(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, ""));
        view.showLoadingText("正在链接");
        assertEquals(View.VISIBLE, view.tipsView.getVisibility());
        assertEquals("正在链接", view.tipsView.getText().toString());
    }
}
