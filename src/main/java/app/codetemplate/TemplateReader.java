/*
 * Reads code templates one after another from a binary stream that starts with a fixed magic
 * string, and serves them as a one-pass Iterator that is also its own Iterable. hasNext reads one
 * record ahead into peeked, and next hands that record out. A four-byte marker of -1, or a short
 * marker read, ends the sequence. The stream is closed at the end or on an error only when the
 * reader opened it from a path. Checked I/O errors are rethrown without being declared.
 */
package app.codetemplate;

import app.config.Dimens;
import app.interpreter.CompilerLanguage;
import logging.Logger;
import app.util.IoConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Objects;
import kotlin.collections.IndexingIterator;
import kotlin.text.StringsKt;
import kotlin.collections.IndexedValue;

public final class TemplateReader implements Iterator<CodeTemplate>, Iterable<CodeTemplate> {
    public InputStream stream;
    /**
     * True only for the path constructor, whose stream this reader owns; a stream passed in by the
     * caller is never closed here.
     */
    public final boolean closeStream;

    /**
     * The record read ahead by hasNext, or null when none is held.
     */
    public volatile CodeTemplate peeked = null;
    /**
     * Set at the end marker or on an error; after that, hasNext returns false without touching the
     * stream.
     */
    public volatile boolean finished = false;

    public static void check(boolean statement) {
        if (!statement) {
            throw sneakyRaised(new IOException("Single code template data is uncompleted!"));
        }
    }

    public TemplateReader(InputStream inputStream) {
        stream = inputStream;
        closeStream = false;
        // The magic is checked at construction, so a stream with a different header fails before
        // any record is read.
        verifyMagic();
    }

    public TemplateReader(String codeTemplateFilePath) {
        try {
            stream = new FileInputStream(new File(codeTemplateFilePath));
            closeStream = true;
            verifyMagic();
        } catch (Throwable fileNotFound) {
            if (stream != null) {
                Dimens.closeQuietly(stream);
            }
            throw sneakyRaised(fileNotFound);
        }
    }

    public void verifyMagic() {
        try {
            // The buffer holds one byte per magic character, and each character cast to a byte is
            // compared with the byte at the same index.
            byte[] magicSource = new byte["videcodetemplate".length()];
            stream.read(magicSource, 0, magicSource.length);
            IndexingIterator source = new IndexingIterator<>(StringsKt.iterator("videcodetemplate"));
            boolean passed = true;
            while (source.hasNext()) {
                IndexedValue next = (IndexedValue) source.next();
                if ((byte) ((Character) next.getValue()).charValue() != magicSource[next.getIndex()]) {
                    passed = false;
                    break;
                }
            }
            if (!passed) {
                // Caught just below and rethrown unchanged.
                throw new IllegalArgumentException("Magic number verify failed!");
            }
        } catch (Throwable throwable) {
            throw sneakyRaised(throwable);
        }
    }

    /**
     * Returns the next record, or null at the end marker. A record holds 15 bytes of fixed fields
     * plus the title and code bytes: a three-byte title with ten code bytes spans 4+4+2+3+1+4+10 =
     * 28 bytes.
     */
    public CodeTemplate readTemplate() {
        try {
            // 0.Check if template written.
            byte[] nonNull = new byte[4];
            int read = stream.read(nonNull, 0, nonNull.length);
            boolean success = (read == nonNull.length);
            boolean hasTemplate = false;
            if (success) {
                int i = Logger.bytesToInt(nonNull);
                // Any four-byte value other than -1 means a record follows; Logger.bytesToInt sets
                // the byte order.
                hasTemplate = (i != -1);
            }
            if (!hasTemplate) {
                // Indicate that this is the end of stream
                return null;
            }

            // 1.Read template id
            byte[] idBytes = new byte[4];
            success = stream.read(idBytes, 0, 4) == idBytes.length;
            check(success);
            int id = Logger.bytesToInt(idBytes);
            // 2.Read title length
            byte[] titleLen = new byte[2];
            success = stream.read(titleLen, 0, 2) == titleLen.length;
            check(success);
            // 3.Read title content
            int length = Logger.bytesToInt(titleLen);
            byte[] titleBytes = new byte[length];
            // A zero title length reads zero bytes and gives an empty title.
            success = success && stream.read(titleBytes, 0, length) == titleBytes.length;
            check(success);
            String title = new String(titleBytes, IoConstants.UTF8);
            // 4.Read language code
            byte[] languageCode = new byte[1];
            success = stream.read(languageCode, 0, languageCode.length) == languageCode.length;
            check(success);
            CompilerLanguage language = CompilerLanguage.fromType(languageCode[0]);
            // 5.Read template code length then use this len to read content
            byte[] codeLen = new byte[Integer.BYTES];
            success = stream.read(codeLen, 0, codeLen.length) == codeLen.length;
            check(success);
            // 6.Read codes
            int codeLenInt = Logger.bytesToInt(codeLen);
            byte[] codes = new byte[codeLenInt];
            // A short read here counts as a truncated record and raises the incomplete-data
            // IOException through check.
            success = success && stream.read(codes, 0, codeLenInt) == codes.length;
            check(success);

            String codeString = new String(codes, IoConstants.UTF8);

            return new CodeTemplate(id, title, language, codeString);
        } catch (Throwable throwable) {
            // On any failure the reader marks itself finished and closes a stream it owns before
            // rethrowing, so later hasNext calls return false.
            Logger.logError(throwable);
            finished = true;
            if (closeStream) {
                Dimens.closeQuietly(stream);
            }
            throw sneakyRaised(throwable);
        }
    }

    @Override
    public Iterator<CodeTemplate> iterator() {
        return this;
    }

    @Override
    public boolean hasNext() {
        boolean hasNext = !finished;
        if (hasNext) {
            // Reads ahead only when nothing is held, so repeated hasNext calls without next
            // consume at most one record.
            if (peeked == null) {
                peeked = readTemplate();
                hasNext = peeked != null;
            }
        }
        // The end is handled once: the first time no record is found, finished is set and a stream
        // this reader owns is closed.
        if (!hasNext && !finished) {
            finished = true;
            if (closeStream) {
                Dimens.closeQuietly(stream);
            }
        }
        return hasNext;
    }

    @Override
    public CodeTemplate next() {
        // First take peeked.
        CodeTemplate nextTemplate = peeked;
        // And clear it.
        peeked = null;
        // If next is called without hasNext, it reads directly; at the end marker, requireNonNull
        // throws a NullPointerException.
        if (nextTemplate == null) {
            // Read next.
            nextTemplate = readTemplate();
        }
        return Objects.requireNonNull(nextTemplate);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyRaised(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable escape without a throws clause; the method
        // never returns, so callers write throw sneakyRaised(...) only to satisfy flow analysis.
        throw (T) thrown;
    }

}
