package com.prinovik.cppcoding;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;


import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.prinovik.vide.framework.home.MainActivity;
import com.tencent.mmkv.MMKV;

import app.privacy.PrivacyDialog;
import app.settings.AppSettings;
import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric the way Android starts it: Robolectric creates the manifest's
 * Application; this starts the stand-ins (the content server over stubs/content, GreenMail as the
 * feedback mail's SMTP server) and points the app's stored server settings at them, then starts
 * the launcher activity (or the activity named by -Dstart.activity,
 * with -Dstart.extras=key=value,key=value as extras: strings, int:5, or json:<class>:<json>), follows each activity that the shown
 * one starts, and saves a PNG of every screen under target/screens/. A service or provider named so is created and started.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final int MAX_SCREENS = 5;

    /** Starts GreenMail as the feedback mail's SMTP server and points the app's stored mail settings at it. */
    public static GreenMail startMailServer() {
        GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        smtp.setUser("feedback@localhost", "secret");
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("MailConfig_mailServerHost", "127.0.0.1");
        kv.encode("MailConfig_mailServerPort", String.valueOf(smtp.getSmtp().getPort()));
        kv.encode("MailConfig_fromAddress", "feedback@localhost");
        kv.encode("MailConfig_password", "secret");
        kv.encode("MailConfig_openSSL", false);
        return smtp;
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Frames follow the clock, so an endless animation (the editor's grammar indicator) can't hold up idling.
        ShadowChoreographer.setPaused(true);
        ContentServer content = ContentServer.start();
        content.pointApp();
        startMailServer();
        Intent intent;
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) throw new IllegalStateException("the manifest names no launcher activity");
        } else {
            // A screen opened by name is reached after the first start, where the user agreed to the privacy terms.
            AppSettings.instance.putBoolean("agree_user_privacy", true);
            intent = new Intent().setClassName(app, name);
            // Pairs part at a comma before the next "key=", so JSON values may hold commas.
            for (String pair : System.getProperty("start.extras", "").split(",(?=[\\w.]+=)")) {
                int eq = pair.indexOf('=');
                if (eq > 0) putExtra(intent, pair.substring(0, eq), pair.substring(eq + 1).replace("{content}", content.url("")));
            }
        }
        Class<?> named = Class.forName(intent.getComponent().getClassName());
        if (Service.class.isAssignableFrom(named)) {
            // A service started by name: created and started as startService does.
            Robolectric.buildService(named.asSubclass(Service.class), intent).create().startCommand(0, 1);
            settle();
            System.out.println("started: " + name);
            return;
        } else if (ContentProvider.class.isAssignableFrom(named)) {
            Robolectric.buildContentProvider(named.asSubclass(ContentProvider.class)).create();
            System.out.println("started: " + name);
            return;
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int screen = 1; screen <= MAX_SCREENS && intent != null; screen++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            settle();
            Activity activity = controller.get();
            save(activity.getWindow().getDecorView(), new File(dir, screen + "-" + cls.getSimpleName() + ".png"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                save(dialog.getWindow().getDecorView(), new File(dir, screen + "-" + cls.getSimpleName() + "-" + dialog.getClass().getSimpleName() + ".png"));
                // As a user would on first start: agree to the privacy terms, and the page goes on.
                if (dialog instanceof PrivacyDialog) {
                    ((PrivacyDialog) dialog).agreeButton.performClick();
                    settle();
                    save(activity.getWindow().getDecorView(), new File(dir, screen + "-" + cls.getSimpleName() + ".png"));
                }
            }
            if (activity instanceof MainActivity) {
                // As a user would: select each bottom tab and save its page.
                TabLayout tabs = ((MainActivity) activity).tabLayout;
                for (int tab = 0; tab < tabs.getTabCount(); tab++) {
                    tabs.getTabAt(tab).select();
                    settle();
                    save(activity.getWindow().getDecorView(), new File(dir, screen + "-" + cls.getSimpleName() + "-tab" + tab + ".png"));
                }
            }
            intent = shadowOf(app).getNextStartedActivity();
            // A screen of another app (the system's permission dialog, a market) is not followed.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("asks another app: " + intent);
                intent = null;
            }
            System.out.println("shown: " + cls.getName() + (intent != null ? ", next: " + intent.getComponent() : ""));
        }
    }

    /** "{content}" in a value is the content server's address. A value "int:5" is an int; "json:<class>:<json>" is that Parcelable class read by Gson; else a string. */
    private static void putExtra(Intent intent, String key, String value) throws ClassNotFoundException {
        if (value.startsWith("int:")) {
            intent.putExtra(key, Integer.parseInt(value.substring(4)));
        } else if (value.startsWith("json:")) {
            int colon = value.indexOf(':', 5);
            intent.putExtra(key, (Parcelable) new Gson().fromJson(value.substring(colon + 1), Class.forName(value.substring(5, colon))));
        } else {
            intent.putExtra(key, value);
        }
    }

    /** Five seconds of real time for the app's worker threads, running what they post to the main thread. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void save(View root, File file) throws IOException {
        int width = root.getWidth() > 0 ? root.getWidth() : 1080, height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
