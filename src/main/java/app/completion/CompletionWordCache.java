/*
 * Keeps a short history of typed words in a doubly linked list, with the newest word at the tail.
 * recordWord finds the run of word characters around the caret in the full text and drops it if it
 * starts with a digit or is too long. It then unlinks cached entries that RecentWordFilter matches
 * and appends the word through addRecent. addRecent moves a duplicate to the tail, or recycles the
 * oldest node once the list is full. Both list edits lock the WordList; completeByLocal walks it
 * from tail to head so the newest words come first.
 */
package app.completion;

import android.text.TextUtils;

import completion.RecentWordItem;

import kotlin.jvm.functions.Function1;

import java.util.Objects;

import kotlin.jvm.internal.Ref;

import text.ResourceUtils;

public final class CompletionWordCache {


    public final WordList history;

    /**
     * Words longer than 30 characters are not added, and the scans below give up once a side
     * exceeds about this length.
     */
    public final int maxLength;
    public CompletionWordCache(){
        history = new WordList();
        maxLength = 30;
    }


    /**
     * Takes the caret offset and the whole editor text; empty text records nothing.
     */
    public void recordWord(int currentCursorCodesPosition, String currentEditorWholeCodes) {
        if (!TextUtils.isEmpty(currentEditorWholeCodes)) {
            int codesLength = currentEditorWholeCodes.length();
            // Held in mutable refs because RecentWordFilter is given the refs themselves along
            // with the word.
            final Ref.IntRef lastWordStartIndex = new Ref.IntRef();
            lastWordStartIndex.element = currentCursorCodesPosition - 1;
            final Ref.IntRef lastWordEndIndex = new Ref.IntRef();
            lastWordEndIndex.element = currentCursorCodesPosition;
            int beforeCaretPosition;
            while (true) {
                beforeCaretPosition = lastWordStartIndex.element;
                if (beforeCaretPosition < 0 || !ResourceUtils.isWordChar(currentEditorWholeCodes.charAt(beforeCaretPosition))) {
                    break;
                }
                --lastWordStartIndex.element;
                // Aborts when 32 word characters lie before the caret, before any cached entry is
                // removed.
                if (currentCursorCodesPosition - lastWordStartIndex.element > this.maxLength + 2) {
                    return;
                }
            }
            // Steps back onto the first word character. Example: with word characters at indices 4
            // to 6 and the caret at 7, the scan stops at 3 and the start becomes 4.
            lastWordStartIndex.element += 1;

            int afterCaretPosition;
            while (true) {
                beforeCaretPosition = lastWordEndIndex.element;
                if (beforeCaretPosition >= codesLength || !ResourceUtils.isWordChar(currentEditorWholeCodes.charAt(beforeCaretPosition))) {
                    break;
                }
                ++lastWordEndIndex.element;
                // Likewise aborts when 32 word characters follow the caret.
                if (lastWordEndIndex.element - currentCursorCodesPosition > this.maxLength + 1) {
                    return;
                }
            }
            beforeCaretPosition = lastWordStartIndex.element;
            // A caret with no word character on either side leaves start equal to end, so nothing
            // is recorded.
            if (beforeCaretPosition >= 0 && (afterCaretPosition = lastWordEndIndex.element) <= codesLength && beforeCaretPosition < afterCaretPosition) {
                String cachingWord = currentEditorWholeCodes.substring(beforeCaretPosition, afterCaretPosition);
                // Words beginning with a digit, such as numeric literals, are never cached.
                if (cachingWord.length() != 0 && !Character.isDigit(cachingWord.charAt(0))) {
                    final WordList wordListCompanion = this.history;
                    Function1<RecentWordItem, Boolean> newPredicate = new RecentWordFilter(codesLength, currentEditorWholeCodes, lastWordStartIndex, lastWordEndIndex, cachingWord);

                    // 删除所有被过滤条件命中的已缓存单词
                    synchronized(wordListCompanion) {
                        WordList.WordNode current;
                        current = wordListCompanion.head;
                        while (true) {
                            if (current == null) {
                                break;
                            }

                            // next is read first because unlinking clears current.next.
                            WordList.WordNode next = current.next;
                            if (newPredicate.invoke(current.word)) {
                                WordList.WordNode prev = current.prev;
                                if (prev != null) {
                                    prev.next = next;
                                }

                                if (next != null) {
                                    next.prev = prev;
                                }

                                if (wordListCompanion.head == current) {
                                    wordListCompanion.head = next;
                                }

                                if (wordListCompanion.tail == current) {
                                    wordListCompanion.tail = current.prev;
                                }

                                current.prev = null;
                                current.next = null;
                                // Every unlinked node has both links cleared, and size drops by
                                // one per removal.
                                --wordListCompanion.size;
                            }

                            current = next;
                        }
                    }
                    // A word of 31 characters still causes the removal above but is not added.
                    if (cachingWord.length() > this.maxLength) {
                        return;
                    }
                    history.addRecent(new RecentWordItem(lastWordStartIndex.element, lastWordEndIndex.element, cachingWord));
                }
            }
        }
    }

    /**
     * 用于缓存最近使用的单词
     */
    public final static class WordList {

        /**
         * Set to 31 by the initializer; once size reaches it, addRecent recycles the head node
         * instead of growing the list.
         */
        public int capacity = 0;

        /**
         * Number of linked nodes, maintained by addRecent and by recordWord's removal loop.
         */
        public int size;

        public WordNode head;

        public WordNode tail;

        {
            capacity = 31;
        }

        /**
         * 加入单词，已存在时移到链表末尾
         */
        public void addRecent(RecentWordItem newWord) {

            synchronized(WordList.this) {
                for (WordNode current = head; current != null; current = current.next) {
                    // Matches by RecentWordItem.equals; the existing node and its item are kept
                    // and moved, and the new item is discarded.
                    if (Objects.equals(current.word, newWord)) {
                        WordNode last = tail;
                        if (current != last) {
                            WordNode prev = current.prev;
                            if (prev != null) {
                                prev.next = current.next;
                            }

                            WordNode next = current.next;
                            if (next != null) {
                                next.prev = prev;
                            }

                            // current is not the tail here, so when it is the head its successor
                            // becomes the new head.
                            if (current == head && next != null) {
                                head = next;
                            }

                            current.next = null;
                            current.prev = last;
                            last.next = current;
                            tail = current;
                        }
                        return;
                    }
                }

                WordNode first = head;
                if (first == null) {
                    tail = head = new WordNode(newWord);
                } else {
                    // With capacity 1 the single node just takes the new word and size stays at 1.
                    if(capacity == 1){
                        tail.word = newWord;
                        return;
                    }
                    if (size >= capacity) {
                        // 容量已满：复用最旧的头结点存放新单词并移到末尾
                        WordNode tmp = first.next;
                        head = tmp;
                        if (tmp != null) {
                            tmp.prev = null;
                        }

                        first.word = newWord;
                        WordNode rear = tail;
                        first.prev = rear;
                        first.next = null;
                        rear.next = first;
                        tail = first;
                        // Returns before the increment, so a full list of 31 stays at 31 nodes.
                        return;
                    }
                    WordNode rear = new WordNode(newWord);
                    WordNode tmp = tail;
                    rear.prev = tmp;
                    tmp.next = rear;
                    tail = rear;
                }
                // Reached only when a new node was linked, so size keeps matching the node count.
                ++size;
            }
        }

        public static final class WordNode {
            public RecentWordItem word;
            public WordNode prev;
            public WordNode next;

            public WordNode(RecentWordItem w) {
                word = w;
            }
        }
    }
}
