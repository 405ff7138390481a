/*
 * Robolectric tests of the MMKV key-value store. A store opened by ID in a temporary directory
 * returns each typed value as it was encoded. Missing keys, and keys read as another type, give
 * the caller's default or null. Values survive a reopen from the store's file, and removed keys
 * stay gone.
 */
package com.tencent.mmkv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MMKVTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void typedValuesComeBackAsWrittenAndMissingOnesGiveDefaults() {
        // Passing a directory keeps the store file inside the temporary folder, so every run
        // starts empty.
        MMKV kv = MMKV.mmkvWithID("CodeProjectConfig", tmp.getRoot().getAbsolutePath());
        assertTrue(kv.encode("scroll_x", 120));
        assertTrue(kv.encode("auto_save", true));
        assertTrue(kv.encode("size", 13.5f));
        // 1L << 40 is 1099511627776, which is above the int range, so the long path really has to
        // carry the value.
        assertTrue(kv.encode("time", 1L << 40));
        assertTrue(kv.encode("files", "a.c b.c"));

        assertEquals(120, kv.decodeInt("scroll_x", 0));
        assertTrue(kv.decodeBool("auto_save", false));
        assertEquals(13.5f, kv.decodeFloat("size"), 0f);
        assertEquals(1L << 40, kv.decodeLong("time"));
        assertEquals("a.c b.c", kv.getString("files", ""));

        // "missing" was never written, so the default -1 comes back; the string read gives null
        // because it has no default.
        assertEquals(-1, kv.decodeInt("missing", -1));
        assertNull(kv.decodeString("missing"));
        // A value read as another type than it was written gives the default.
        assertEquals(7, kv.decodeInt("auto_save", 7));
    }

    @Test
    public void valuesOutliveTheInstanceAndRemovedKeysAreGone() throws Exception {
        File dir = tmp.newFolder("code_examples");
        MMKV kv = MMKV.mmkvWithID("CodeExampleManager", dir.getAbsolutePath());
        kv.putInt("page", 3);
        kv.encode("gone", "x");
        kv.removeValueForKey("gone");

        // Opening the file named after the ID inside dir shows that mmkvWithID keeps its data at
        // that path.
        MMKV reopened = new MMKV(new File(dir, "CodeExampleManager"));
        assertEquals(3, reopened.getInt("page", 0));
        assertNull(reopened.decodeString("gone"));
        // "page" was stored as an int, so reading it as a boolean falls back to the default false.
        assertFalse(reopened.decodeBool("page", false));
    }
}
