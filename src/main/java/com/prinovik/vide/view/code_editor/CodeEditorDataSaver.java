/*
 * Keeps three editor preferences in an in-memory map backed by the MMKV store in store.KvStore:
 * the last text size, the list of files left open, and the index of the open one. Writers update
 * the map first and then encode the value into MMKV. Readers return the map entry when there is
 * one, and otherwise decode from MMKV and fill the map, so later reads skip the store. The store's
 * kvIns must be set before any read or write, or an UninitializedPropertyAccessException is
 * thrown.
 */
package com.prinovik.vide.view.code_editor;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.log.Logger;
import kotlin.jvm.internal.Intrinsics;
import app.util.IoConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class CodeEditorDataSaver implements CodesEditor.FontSizeListener {

    public static final String TAG = "CodeEditorDataSaver";
    public static final String LIST_SEPARATOR = IoConstants.PATH_SEPARATOR;
    @Deprecated
    public final ConcurrentHashMap cache = new ConcurrentHashMap();

    /**
     * The instance is built when Holder is first touched, which the JVM does once, so every caller
     * shares one saver without explicit locking.
     */
    public static final class Holder {

        public static final CodeEditorDataSaver INSTANCE = new CodeEditorDataSaver();
    }

    @Override
    public final void onFontSizeChanged(float size) {
        // The fraction is truncated, so 14.8f is kept as 14.
        int textSize = (int) size;
        // The map is updated before the store check, so if the store is unset the new size still
        // stays in memory.
        cache.put("last_editor_text_size", textSize);

        MMKV kvIns = store.KvStore.kvIns;
        if (kvIns == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kvIns");
            throw null;
        }
        kvIns.encode("last_editor_text_size", textSize);
    }

    public final int getLastEditorTextSize() {
        Integer textSize = (Integer) cache.get("last_editor_text_size");
        if (textSize == null) {
            MMKV kvIns = store.KvStore.kvIns;
            if (kvIns == null) {
                Intrinsics.throwUninitializedPropertyAccessException("kvIns");
                throw null;
            }

            // Returns -1 when no size has ever been saved.
            textSize = kvIns.decodeInt("last_editor_text_size", -1);
            // Only positive sizes are cached, so a missing value (-1) is read from MMKV again on
            // each call until a size is saved.
            if (textSize > 0) {
                cache.put("last_editor_text_size", textSize);
            }
        }
        return textSize;
    }

    public final List<String> getLastOpeningFiles() {
        List list = (List) cache.get("last_opening_files");
        if (list == null) {
            MMKV kvIns = store.KvStore.kvIns;
            if (kvIns == null) {
                Intrinsics.throwUninitializedPropertyAccessException("kvIns");
                throw null;
            }

            // Nothing is stored before the editor first saves its open files: that reads as none.
            String filePathListString = kvIns.decodeString("last_opening_files", "");
            Intrinsics.checkNotNull(filePathListString);
            Logger.debug("CodeEditorDataSaver", "reCreateFilePathList() called, got filePathListString = [" + filePathListString + "]");

            List<String> strArray;
            if (TextUtils.isEmpty(filePathListString)) {
                strArray = new ArrayList();
            } else {
                // Two paths joined by the separator give a two-element list, and split drops
                // trailing empty strings. The cached list is then handed to every later caller as
                // the same instance.
                strArray = Arrays.asList(filePathListString.split(LIST_SEPARATOR));
            }

            list = strArray;
            cache.put("last_opening_files", list);
        }
        return list;
    }

    public final void setLastOpeningFileIndex(int index) {
        // Negative indices are ignored: they are neither cached nor persisted.
        if (index < 0)
            return;
        cache.put("last_opening_file_index", index);
        MMKV mMmkv = store.KvStore.kvIns;
        if (mMmkv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kvIns");
            throw null;
        }
        mMmkv.encode("last_opening_file_index", index);
    }
}
