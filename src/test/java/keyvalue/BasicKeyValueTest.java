/*
 * Robolectric tests of BasicKeyValue stores over a temporary MMKV that is set as KvStore.kvIns.
 * setValuesFromJson stores plain members through the root store. It hands a nested object, whose
 * name matches a registered child's prefix, to that child. The child tells its listeners the old
 * and new value. A listener that unregisters itself while being told does not stop the next
 * listener from running.
 */
package keyvalue;

import static org.junit.Assert.assertEquals;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import store.KvStore;

@RunWith(RobolectricTestRunner.class)
public class BasicKeyValueTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final class Store extends BasicKeyValue {
        @Override
        public String getPrefixName() {
            return "Startup";
        }
    }

    static final class Server extends BasicKeyValue {
        @Override
        public String getPrefixName() {
            return "ServerConfig";
        }
    }

    @Before
    public void setUp() {
        // Every test gets a fresh store file, so no values carry over between tests.
        KvStore.kvIns = MMKV.mmkvWithID("default", folder.getRoot().getAbsolutePath());
    }

    @Test
    public void jsonSetsPrefixedValuesAndChildStoresAndTellsListeners() throws Exception {
        Store root = new Store();
        Server server = new Server();
        // Registering the child is what routes the nested "ServerConfig" object to it.
        root.registerKv(server);
        List<Object> changes = new ArrayList<>();
        server.registerSettingChangeListener("apiDocListUrl", (oldValue, newValue) -> {
            changes.add(oldValue);
            changes.add(newValue);
        });

        root.setValuesFromJson(new JSONObject(
                "{\"first_launch\":false,\"rows\":3,\"ServerConfig\":{\"apiDocListUrl\":\"http://127.0.0.1/a.json\"}}"));

        assertEquals(false, root.getBooleanValue("first_launch", true));
        // getIntValue2 takes the default first and the key second, so 3 is the stored value and 2
        // would be the fallback.
        assertEquals(3, root.getIntValue2(2, "rows"));
        // The child's key is stored as its prefix, an underscore and the name.
        assertEquals("http://127.0.0.1/a.json", KvStore.kvIns.decodeString("ServerConfig_apiDocListUrl"));
        assertEquals("http://127.0.0.1/a.json", server.getStringValue2("apiDocListUrl"));
        // A key that was never written reads as "" through getStringValue2.
        assertEquals("", server.getStringValue2("qqCommunicateGroupKey"));
        // Exactly one notification: the old value, then the new URL.
        assertEquals(2, changes.size());
        assertEquals("http://127.0.0.1/a.json", changes.get(1));
    }

    @Test
    public void aListenerThatUnregistersItselfLetsTheNextOneRun() {
        Store root = new Store();
        List<Object> told = new ArrayList<>();
        root.registerSettingChangeListener("dark", new SettingChangeListener() {
            @Override
            public void onSettingChanged(Object oldValue, Object newValue) {
                // The listener removes itself while the listeners for "dark" are being notified.
                root.unregisterSettingChangeListener("dark", this);
            }
        });
        root.registerSettingChangeListener("dark", (oldValue, newValue) -> told.add(newValue));

        root.setBooleanValue("dark", true);

        // The second listener still ran exactly once, despite the removal before it.
        assertEquals(1, told.size());
    }
}
