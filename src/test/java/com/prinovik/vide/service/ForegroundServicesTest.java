/*
 * Robolectric tests of two foreground services, each built and created through Robolectric so that
 * the notification it hands to startForeground can be read back from the service's shadow. Every
 * notice is checked for its text, for a registered channel and for the activity its content intent
 * opens. The install test then calls the success callback of an EnvInstallListener and expects the
 * downloading service to be stopped and a finished notice posted. The last test lowers SDK_INT to
 * 22 so the running notice takes its older path, then restores it.
 */
package com.prinovik.vide.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.os.Build;

import com.prinovik.vide.framework.DeeplinkActivity;
import com.prinovik.vide.framework.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.compile.EnvInstallListener;
import app.interpreter.CompileOutput;
import app.interpreter.CompilerLanguage;
import app.util.SystemServiceUtils;

@RunWith(RobolectricTestRunner.class)
public class ForegroundServicesTest {

    /**
     * Reads EXTRA_TEXT from the notification's extras; a notification without that extra fails
     * with a NullPointerException from toString rather than with an assertion.
     */
    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static String target(Notification notification) {
        // The shadow of the content PendingIntent keeps the Intent it was built from, so the class
        // name of that Intent's component is the activity a tap would open.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void theInstallNoticeGivesWayToTheFinishedNoticeThatOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // create() runs onCreate, and the next line expects onCreate to have called
        // startForeground, since otherwise there is no last foreground notification to read.
        CompilerDownloadingForegroundService service = Robolectric.buildService(CompilerDownloadingForegroundService.class).create().get();
        Notification installing = shadowOf(service).getLastForegroundNotification();
        assertEquals("正在安装编译器…", text(installing));
        // Channels only exist from API 26 on, so a notice whose channel was never created would
        // not be shown there; the lookup returns null in that case.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(installing.getChannelId()));

        // The install listener the compile helper hands to the installer hears the end.
        new EnvInstallListener(null, null, false).onSucceed(CompilerLanguage.PYTHON, CompileOutput.HAS_INSTALLED);

        // getNextStoppedService takes the oldest entry from the application's queue of stopped
        // services, so this proves that the listener's success path stopped the downloading
        // service.
        assertEquals(CompilerDownloadingForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // The list can also hold the earlier foreground notice, so the finished notice is taken as
        // the most recently posted entry.
        Notification finished = posted.get(posted.size() - 1);
        assertEquals("Python 编译器安装完成", text(finished));
        assertEquals(DeeplinkActivity.class.getName(), target(finished));
    }

    @Test
    public void theRunningNoticeNamesTheAppAndOpensTheMainScreen() {
        ServiceController<PermanentForegroundService> controller = Robolectric.buildService(PermanentForegroundService.class).create();
        Notification running = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("爱编程 正在运行", text(running));
        assertNotNull(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getNotificationChannel(running.getChannelId()));
        assertEquals(MainActivity.class.getName(), target(running));
        // A null intent with start id 1 is what a restarted sticky service receives; the service
        // must answer START_STICKY so the system brings it back after it is killed.
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(null, 0, 1));
    }

    /** Below Android 6 the running notice still reads the app's name from the package manager. */
    @Test
    public void theRunningNoticeNamesTheAppBelowApi23() {
        // Clears the static packageManager field so this test does not reuse a value left in it by
        // an earlier test.
        SystemServiceUtils.packageManager = null;
        // SDK_INT is a static final field, so ReflectionHelpers is used to force it to 22, which
        // is below Android 6, for the service built next.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            Notification running = shadowOf(Robolectric.buildService(PermanentForegroundService.class).create().get()).getLastForegroundNotification();
            assertEquals("爱编程 正在运行", text(running));
        } finally {
            // Runs even when an assertion fails, so later tests in the same JVM do not run as API
            // 22.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }
}
