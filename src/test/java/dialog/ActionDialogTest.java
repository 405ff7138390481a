/*
 * Robolectric tests of ActionDialog through a small subclass with a text body. When listener2 is
 * set, the positive button hands it the dialog and the dialog stays open; when it is null, the
 * button dismisses the dialog. Showing a dialog whose activity has finished does nothing. setUp
 * points the static resource helpers at the application and starts a plain activity before each
 * test builds a dialog.
 */
package dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.config.Dimens;
import app.res.ResourceUtils;

@RunWith(RobolectricTestRunner.class)
public class ActionDialogTest {

    /**
     * The type argument is the subclass itself, so listener2 receives a NoticeDialog. createBody
     * supplies the only content.
     */
    static final class NoticeDialog extends ActionDialog<NoticeDialog> {
        NoticeDialog(Context context) {
            super(context);
        }

        @Override
        public View createBody() {
            TextView body = new TextView(getContext());
            body.setText("代码已保存");
            return body;
        }
    }

    private ActivityController<Activity> controller;

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        // These static helpers are set in @Before, so they are ready before any dialog in a test
        // is built.
        ResourceUtils.application = application;
        Dimens.init(application);
        controller = Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void thePositiveButtonConfirmsThroughTheCallbackOrElseCloses() {
        NoticeDialog dialog = new NoticeDialog(controller.get());
        // A one-element array lets the lambda record the dialog, because a lambda may only capture
        // effectively final locals.
        NoticeDialog[] confirmed = {null};
        dialog.listener2 = d -> confirmed[0] = d;
        dialog.show();
        assertTrue(dialog.isShowing());

        clickPositive(dialog);
        assertSame(dialog, confirmed[0]);
        // With a listener set, confirming leaves the dialog open, so closing it is up to the
        // callback.
        assertTrue(dialog.isShowing());

        dialog.listener2 = null;
        clickPositive(dialog);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aDialogOfAFinishedActivityIsNotShown() {
        NoticeDialog dialog = new NoticeDialog(controller.get());
        // The activity finishes after the dialog is built but before show, which is the case the
        // guard covers.
        controller.get().finish();
        dialog.show();
        assertFalse(dialog.isShowing());
    }

    private static void clickPositive(NoticeDialog dialog) {
        // The first child of bottomContainer is taken as the button row, and its last child is the
        // positive button.
        android.view.ViewGroup row = (android.view.ViewGroup) dialog.bottomContainer.getChildAt(0);
        // The action dialog has no negative button, so the positive one is the only child.
        row.getChildAt(row.getChildCount() - 1).performClick();
    }
}
