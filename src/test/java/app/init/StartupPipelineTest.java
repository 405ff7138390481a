/*
 * Checks the state the Application's start-up tasks leave behind under Robolectric, which creates
 * the application before the test, so nothing here calls the tasks. It covers the cache folders
 * under filesDir, the single default key-value store shared by three static fields, and the
 * first-launch flag. It also covers the per-language symbol defaults, the stored and applied night
 * mode, and the compiler manager.
 */
package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.WholeConfig;
import app.core.AppServices;
import app.interpreter.CompilerInterpreterManager;
import app.interpreter.CompilerLanguage;
import app.settings.AppSettings;
import app.settings.StartupSettings;
import store.KvStore;

@RunWith(RobolectricTestRunner.class)
public class StartupPipelineTest {

    /** The Application's start-up tasks leave a first start ready: folders, stores, defaults, night mode and the compilers. */
    @Test
    public void aFirstStartLeavesTheAppReady() {
        Application app = RuntimeEnvironment.getApplication();
        // Passing the folder name as the assert message makes a failure name the missing
        // directory.
        for (String dir : new String[]{"log", "camera_image", "courses", "image_cache", "update_package"}) {
            assertTrue(dir, new File(app.getFilesDir(), "data_cache/" + dir).isDirectory());
        }
        // one default store, read under each of its names
        assertNotNull(WholeConfig.kv);
        // Reference equality, not equals, shows the three statics hold one instance rather than
        // separate stores.
        assertTrue(KvStore.kvIns == WholeConfig.kv && AppServices.kvIns == WholeConfig.kv);

        // The default true would come back if the key were missing, so false shows a start-up task
        // wrote it.
        assertFalse(StartupSettings.settingsIns.getBooleanValue("first_launch", true));
        assertTrue(AppSettings.INSTANCE.getBooleanValue2("need_show_symbol_panel", false));
        assertTrue(AppSettings.INSTANCE.getBooleanValue2("need_code_auto_save", false));
        for (CompilerLanguage language : CompilerLanguage.getAllLanguages()) {
            // Every language from getAllLanguages needs a stored symbol string with the same
            // leading symbols, so a language added without a default fails here.
            assertTrue(AppSettings.INSTANCE.getStringValue2(AppSettings.getSymbolKey(language)).startsWith("# = < >"));
        }
        // The default -1 tells an absent key apart from the stored 1, which pairs with
        // MODE_NIGHT_NO as the next line checks.
        assertEquals(1, WholeConfig.kv.decodeInt("night_mode_value", -1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        CompilerInterpreterManager compilers = CompilerInterpreterManager.Holder.INSTANCE;
        assertTrue(compilers.initialized);
        // Four is the number of compilers registered at start-up; registering another changes this
        // count.
        assertEquals(4, compilers.compilers.size());
    }
}
