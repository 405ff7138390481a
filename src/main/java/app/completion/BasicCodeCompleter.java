/*
 * Base for language code completers: it turns edits and caret moves reported by the editor into
 * debounced completion runs on one background handler thread that all completers share. Each
 * change with non-empty text reschedules the single reusable CompletionTask under a fresh id. When
 * the task runs, it gathers candidates from the language server (waiting up to five seconds on a
 * latch that LspCompletionCallback releases), from local sources, or from both. It then attaches
 * symbol docs and posts a WordListUpdateTask with that id to the editor listener. A collapsed
 * caret that follows an edit posts CacheRecentWordTask, which records the word at the caret in
 * CompletionWordCache so it can later be offered as a local candidate.
 */
package app.completion;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.garvira.DocumentTask;
import app.garvira.LspClient;
import app.project.BaseProject;
import app.report.DispatchTask;
import app.util.CollectionUtils;
import app.util.CommonUtils;
import app.util.FileUtils;

import com.pelvimex.lspclient.bean.CompletionItem;
import com.prinovik.vide.view.code_editor.CodesEditor;
import com.prinovik.vide.view.code_editor.code_completer.SymbolDocBean;

import completion.RecentWordItem;

import editor.WordListUpdateTask;
import editor.view.CodeEditorListener;
import editor.view.CodeEditorView2;

import app.core.AppContext;

import cylalix.JavaCodeCompleter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import logging.Logger;

import text.ResourceUtils;

public abstract class BasicCodeCompleter implements LanguageHelper {

    /**
     * Source of static candidate words for local completion; when null, completeByLocal skips this
     * source.
     */
    public WordProvider provider;

    /**
     * Set by editor edits and cleared by onCodesSet and by every selection change, so a selection
     * change can tell whether it directly followed an edit.
     */
    public volatile boolean codeChanged;

    /**
     * Latest full editor text; CacheRecentWordTask hands it to the word cache on the handler
     * thread to find the word around the caret.
     */
    public String pendingCode;

    /**
     * Single reusable task: each reschedule removes the queued post before overwriting the fields,
     * so at most one completion run waits in the queue for this completer.
     */
    public final CompletionTask completeTask = new CompletionTask();

    /**
     * Reused by CacheRecentWordTask, which fills its word and position and then runs it inline on
     * the handler thread.
     */
    public final CacheWordTask cacheTask = new CacheWordTask();

    /**
     * Recent-word history; when null, no words are recorded and no recent-word candidates are
     * offered.
     */
    public CompletionWordCache wordCache;

    /**
     * Shared by every completer, so each scheduled run gets an id larger than all earlier ones;
     * the id is returned to the caller and carried in the posted result.
     */
    public static final AtomicInteger taskIdCounter = new AtomicInteger(0);

    /**
     * One looper thread shared by all instances, so completion runs, word caching and file-close
     * work execute one at a time in the order they were posted.
     */
    public static final Handler handler;

    static {
        var handlerThread = new HandlerThread("BasicCodeCompleterHandlerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public BasicCodeCompleter() {
        // Queues a DispatchTask for this completer on the shared thread behind any work already
        // posted there.
        handler.post(new DispatchTask(5, BasicCodeCompleter.this));
    }

    /**
     * Hook for extra local candidates; the default is none. completeByLocal adds them first, ahead
     * of provider words and recent words.
     */
    public List getExtraCompletions(CodeEditorListener codeEditorView) {
        return new LinkedList();
    }

    public void onEditorEvent(AppContext editorEvent) {
    }

    /**
     * Completion fires only when the character just before the caret is a letter, a digit, '_',
     * '$' or '.'. Example: for text "a.b" with caret 2, '.' is checked and the result is true; a
     * caret of 0 or one past the end returns false instead of indexing out of range.
     */
    public boolean isCompletionTrigger(int caretOffset, String editorText) {
        if (caretOffset <= 0 || caretOffset > editorText.length()) {
            return false;
        }
        char triggerChar = editorText.charAt(caretOffset - 1);
        return Character.isLetterOrDigit(triggerChar) ||
                triggerChar == '_' || triggerChar == '$' || triggerChar == '.';
    }

    /**
     * 判断lsp补全的条目是否接受
     */
    public boolean acceptItem(CompletionItem item) {
        return true;
    }

    /**
     * Converts one accepted language-server item into a result for the typed prefix; returning
     * null drops the item from the list.
     */
    public abstract CompletionResult createItem(String editingWord, CompletionItem item);

    /**
     * Default finds no doc, so adjustCompleteItemList leaves items unchanged unless a subclass
     * overrides this.
     */
    public SymbolDocBean findSymbolDoc(String lookupName, CompletionResult item) {
        return null;
    }

    /**
     * 可用lsp补全时，是否仍然追加普通补全项
     */
    public boolean alwaysCompleteNormally() {
        // Only JavaCodeCompleter and its subclasses merge local words in after server results.
        return this instanceof JavaCodeCompleter;
    }

    public static boolean canCompleteByLsp(BasicCodeCompleter basicCodeCompleter, BaseProject codeProject, String currentFilePath) {
        Logger.debug("BasicCodeCompleter", "canCompleteByLSP() called with: codeProject = [" + codeProject + "], currentFilePath = [" + currentFilePath + "]");
        // Server completion requires a project whose server is running and a non-empty path to the
        // current file.
        return codeProject != null && codeProject.isServerRunning() && !TextUtils.isEmpty(currentFilePath);
    }

    /**
     * Debounce step: the queued run, if any, is cancelled before the shared fields are
     * overwritten, so only the newest request runs, under a newly incremented id.
     */
    private void scheduleCompleteTask(BaseProject codeProject, String currentFileAbsolutePath, CodeEditorView2 codeEditorView, String sourceCodes, long cost, CompletionCallback completeCallback) {
        Logger.debug("BasicCodeCompleter", "scheduleCompleteTask() called with: codeProject = [" + codeProject + "], currentFileAbsolutePath = [" + currentFileAbsolutePath + "], codeEditorView = [" + codeEditorView + "] completeCallback = [" + completeCallback + "]");
        handler.removeCallbacks(completeTask);
        completeTask.project = codeProject;
        completeTask.filePath = currentFileAbsolutePath;
        completeTask.editor = codeEditorView;
        completeTask.editorText = sourceCodes;
        completeTask.taskId = taskIdCounter.incrementAndGet();
        completeTask.completeCallback = completeCallback;
        // 写盘已耗时满350ms则立即补全，否则补足剩余的延迟
        if (cost >= 350L) {
            handler.post(completeTask);
        } else {
            // Example: a 120 ms disk write leaves a 230 ms delay, so completion starts about 350
            // ms after the edit in both branches.
            handler.postDelayed(completeTask, 350L - cost);
        }
    }

    @Override
    public final int onCodeChangeFromFile(BaseProject codeProject, String currentFilePath, CodeEditorView2 codeEditorView,
                                    String sourceCodes, int start, int removeCount, int addCount,
                                    long cost, CodesEditor.EditorListener completeCallback) {
        Logger.debug("BasicCodeCompleter", "onCodeChangeFromFile() called with: start = [" + start + "], beforeCount = [" + removeCount + "], afterCount = [" + addCount + "], memory to disk cost time = [" + cost + "]");
        // Empty text schedules nothing; the listener still gets a reply, an empty list tagged -1,
        // and the caller receives -1 as the id.
        if (!TextUtils.isEmpty(sourceCodes)) {
            scheduleCompleteTask(codeProject, currentFilePath, codeEditorView, sourceCodes, cost, completeCallback);
            return completeTask.taskId;
        }
        if (completeCallback != null) {
            var errList = new LinkedList<CompletionResult>();
            CommonUtils.postDelayed(new WordListUpdateTask(completeCallback, -1, errList), 0);
        }
        return -1;
    }

    /** A loaded text is not an edit: it only becomes the text later words are cached from. */
    @Override
    public final void onCodesSet(String codes) {
        codeChanged = false;
        pendingCode = codes;
    }

    @Override
    public final void onCodeChangedFromEditor(String changeatText) {
        Logger.debug("BasicCodeCompleter", "onCodeChangedFromEditor() called");
        codeChanged = true;
        pendingCode = changeatText;
    }

    @Override
    public final void onSelectionChanged(int selStart, int selEnd, CodesEditor.EditorListener codeEditorView) {
        Logger.debug("BasicCodeCompleter", "onSelectionChanged() called with: start = [" + selStart + "], end = [" + selEnd + "], codeHadChanged = [" + codeChanged + "]");
        // A caret move with no edit before it cancels any pending completion and sends an empty
        // list tagged -1. A collapsed caret after an edit instead records the surrounding word in
        // the recent-word cache.
        if (!codeChanged) {
            handler.removeCallbacks(completeTask);
            if (codeEditorView != null) {
                var errList = new LinkedList<CompletionResult>();
                CommonUtils.postDelayed(new WordListUpdateTask(codeEditorView, -1, errList), 0);
            }
        } else if (selStart == selEnd && wordCache != null && !TextUtils.isEmpty(pendingCode)) {
            handler.post(new CacheRecentWordTask(BasicCodeCompleter.this, selStart));
        }
        // Reset so that only the first selection change after an edit counts as edit-driven.
        codeChanged = false;
    }

    @Override
    public final void onFileClosed(String currentFile) {
        // File-close handling is queued behind any completion or caching work already posted to
        // the shared thread.
        handler.post(new DocumentTask(8, this, currentFile));
    }

    /**
     * Its fields are written on the caller's thread by scheduleCompleteTask and read on the
     * handler thread, which is why they are volatile.
     */
    public final class CompletionTask implements Runnable {

        // 外部补全器，供lsp回调使用
        final BasicCodeCompleter completer = BasicCodeCompleter.this;
        public volatile BaseProject project;
        public volatile String filePath;
        public volatile String editorText;
        public volatile int taskId;
        public volatile CompletionCallback completeCallback;
        public volatile CodeEditorListener editor;
        @Override
        public final void run() {
            // Read once so the text and the id stay paired even if a newer request overwrites the
            // fields while this run is in progress.
            final int taskId = this.taskId;
            final String editorText = this.editorText;
            Logger.debug("BasicCodeCompleter", "run() called, codeProject = [" + project + "], currentFilePath = [" + filePath + "], codeEditorView = [" + editor + "], taskId = [" + taskId + "], completeCallback = [" + completeCallback + "]");
            try {
                var startTime = System.currentTimeMillis();
                int selStart = editor.getSelectionStart();
                int selEnd = editor.getSelectionEnd();
                // Completes only when the caret is collapsed, past the first character and within
                // the text, the project's config and source directories exist, and a trigger
                // character sits before the caret. Otherwise an empty list is posted under this
                // run's id.
                if (null != editor && selStart == selEnd && selEnd > 0 &&
                        !TextUtils.isEmpty(editorText) &&
                        selStart >= 0 && selStart <= selEnd && selEnd <= editorText.length()
                        && project != null &&
                        FileUtils.isDirExists(project.getConfigDir()) &&
                        FileUtils.isDirExists(project.getSrcDir()) &&
                        isCompletionTrigger(selEnd, editorText)
                ) {
                    // The prefix is the run of ResourceUtils word characters that ends at the
                    // caret, as computed by getWordBeforeCursor.
                    String editingWord = BasicCodeCompleter.this.getWordBeforeCursor(editorText, selEnd);
                    var mainAdapterList = new ArrayList<CompletionResult>();
                    var startCompleteTime = System.currentTimeMillis();
                    boolean canCompleteByLsp = canCompleteByLsp(BasicCodeCompleter.this, project, filePath);
                    if (canCompleteByLsp) {
                        mainAdapterList.addAll(completeByLsp(editingWord));
                        Logger.debug("BasicCodeCompleter", "lsp complete cost time = " + (System.currentTimeMillis() - startCompleteTime) + "ms");
                    }
                    // Local words are used instead of server results when the server is
                    // unavailable, or after them when alwaysCompleteNormally is true, so server
                    // items come first in the list.
                    if (!canCompleteByLsp || alwaysCompleteNormally()) {
                        startCompleteTime = System.currentTimeMillis();
                        mainAdapterList.addAll(completeByLocal(selStart, editingWord));
                        Logger.debug("BasicCodeCompleter", "normal complete cost time = " + (System.currentTimeMillis() - startCompleteTime) + "ms");
                    }
                    startCompleteTime = System.currentTimeMillis();
                    // Docs are attached on this background thread before the list is posted to the
                    // listener.
                    adjustCompleteItemList(mainAdapterList);
                    var endTime = System.currentTimeMillis();
                    Logger.debug("BasicCodeCompleter", "adjustCompleteItemList cost time = " + (endTime - startCompleteTime) + "ms");
                    Logger.debug("BasicCodeCompleter", "complete task cost time = " + (endTime - startTime) + "ms");
                    if (completeCallback != null) {
                        CommonUtils.postDelayed(new WordListUpdateTask((CodesEditor.EditorListener) completeCallback, taskId, mainAdapterList), 0);
                    }
                } else {
                    if (completeCallback != null) {
                        CommonUtils.postDelayed(new WordListUpdateTask((CodesEditor.EditorListener) completeCallback, taskId, new ArrayList<CompletionResult>()), 0);
                    }
                }
            } catch (Throwable e) {
                Logger.logException(e);
                if (completeCallback != null) {
                    CommonUtils.postDelayed(new WordListUpdateTask((CodesEditor.EditorListener) completeCallback, taskId, Collections.emptyList()), 0);
                }
            }
        }

        /**
         * Blocks the handler thread until LspCompletionCallback counts the latch down or 5000 ms
         * pass, then returns whatever the callback added. Line and column are read from the
         * editor's current state, not from the captured text.
         */
        public final ArrayList<CompletionResult> completeByLsp(String editingWord) {
            var mainAdapterList = new ArrayList<CompletionResult>();
            int selStart = editor.getCurrentSelectLine();
            int offset = editor.getOffsetFromCurrentLineStart();
            var latch = new CountDownLatch(1);
            BaseProject codeProject = project;
            String path = filePath;
            var lspCallback = new LspCompletionCallback(CompletionTask.this, latch, editingWord, mainAdapterList);
            if (codeProject.lspClient != null) {
                try {
                    LspClient client = codeProject.lspClient;
                    // 文件尚未在lsp中打开时先打开
                    if (!client.isFileOpened(path)) {
                        codeProject.lspClient.openFile(path, codeProject.getLanguageName(), null);
                    }
                    codeProject.lspClient.requestCompletion(path, selStart, offset, lspCallback);
                } catch (Throwable e) {
                    Logger.logException(e);
                }
            }
            try {
                // The latch is counted down on both the response and error paths, so a reply of
                // either kind ends the wait early.
                latch.await(5000, TimeUnit.MILLISECONDS);
            } catch (Throwable e) {
                Logger.logException(e);
            }
            return mainAdapterList;
        }

        /**
         * Candidate order is extra completions, then provider words, then recent words from newest
         * to oldest.
         */
        public final LinkedList<CompletionResult> completeByLocal(int selStart, String editingWord) {
            var candidateList = new LinkedList<CompletionResult>();
            candidateList.addAll(getExtraCompletions(editor));
            WordProvider wordProvider = provider;
            if (wordProvider != null) {
                candidateList.addAll(wordProvider.provideWords(editingWord));
            }
            CompletionWordCache cache = wordCache;
            if (cache != null) {
                CompletionWordCache.WordList words = cache.history;
                List<RecentWordItem> recentWordList;
                // Empty history skips the walk and yields no recent words.
                if (words.size == 0) {
                    recentWordList = Collections.emptyList();
                } else {
                    recentWordList = new LinkedList<>();
                    // 从最近使用的单词往前查找
                    for (CompletionWordCache.WordList.WordNode node = words.tail; node != null; node = node.prev) {
                        if (ResourceUtils.matchesPrefix(node.word.wordName, editingWord)) {
                            recentWordList.add(node.word);
                        }
                    }
                }
                for (RecentWordItem it : recentWordList) {
                    // Stamps the current prefix on each matched recent word, as
                    // BasicCompleteProvider does for provider words.
                    it.editingWord = editingWord;
                }
                candidateList.addAll(recentWordList);
            }
            return candidateList;
        }
    }

    /**
     * Attaches a doc to each non-null item that has a non-empty lookup name when findSymbolDoc
     * returns one; other items keep whatever doc they already had.
     */
    private void adjustCompleteItemList(List<CompletionResult> mainAdapterList) {
        if (CollectionUtils.isNullOrEmpty(mainAdapterList)) {
            return;
        }
        for (CompletionResult item : mainAdapterList) {
            if (item == null) {
                continue;
            }
            String lookupName = item.getLookupName();
            if (TextUtils.isEmpty(lookupName)) {
                continue;
            }
            SymbolDocBean doc = findSymbolDoc(lookupName, item);
            if (doc == null) {
                continue;
            }
            item.setDoc(doc);
        }
    }

    /**
     * Walks left from the caret over word characters, then steps forward one position to the first
     * character of the run. Example: if indices 4 to 6 are word characters and the caret is 7, the
     * loop stops at 3, left becomes 4 and substring(4, 7) is returned; a caret of 0 yields an
     * empty string.
     */
    String getWordBeforeCursor(String code, int cursorPosition) {
        int left;
        for (left = cursorPosition - 1; left >= 0 && ResourceUtils.isWordChar(code.charAt(left)); left--) {
        }
        left++;
        return code.substring(Math.max(left, 0), cursorPosition);
    }

    @Override
    public final void setWordCache(CompletionWordCache wordCache) {
        this.wordCache = wordCache;
    }

    @Override
    public final void setProvider(WordProvider provider) {
        this.provider = provider;
    }

    /**
     * word holds the whole editor text, not a single word; recordWord extracts the actual word
     * around position.
     */
    public final class CacheWordTask implements Runnable {
        public String word;

        public int position;
        @Override
        public final void run() {
            try {
                CompletionWordCache cache = wordCache;
                // Any exception, including one from an unset cache, is logged here instead of
                // propagating out of the task on the shared thread.
                cache.recordWord(position, word);
            } catch (Throwable e) {
                Logger.logException(e);
            }
        }
    }

}
