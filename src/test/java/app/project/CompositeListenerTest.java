/*
 * Compiles Java sources with the JDK's system compiler into a temporary classes folder and walks
 * the output with a CompositeListener. The listener writes the fully qualified name of a class
 * with a main method into the one-slot array it is given. Helper alone leaves the slot empty; once
 * Hello is added the slot must read demo.Hello.
 */
package app.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class CompositeListenerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The Java run's main-class search, as ExecutableFileCallback walks the compile output. */
    @Test
    public void findsTheClassWithMainInTheCompileOutput() throws Exception {
        File src = tmp.newFolder("src");
        File out = tmp.newFolder("classes");
        File helper = new File(src, "Helper.java");
        Files.write(helper.toPath(), "package demo; class Helper { void main(String[] a) {} }".getBytes(StandardCharsets.UTF_8));
        File hello = new File(src, "Hello.java");
        Files.write(hello.toPath(), "package demo; public class Hello { public static void main(String[] a) {} }".getBytes(StandardCharsets.UTF_8));

        // This is a one-slot output array. The listener is built with 1 and this array, and the
        // slot stays null when no class qualifies.
        String[] names = new String[1];
        // --release 8 targets Java 8 class files. Helper's main is an instance method, not public
        // static, so it must not count.
        ToolProvider.getSystemJavaCompiler().run(null, null, null, "--release", "8", "-d", out.getPath(), helper.getPath());
        FileUtils.walkFiles(out, new CompositeListener(1, names));
        assertNull(names[0]);

        // Hello is compiled into the same output folder, so the second walk sees both Helper.class
        // and Hello.class and must pick only demo.Hello.
        ToolProvider.getSystemJavaCompiler().run(null, null, null, "--release", "8", "-d", out.getPath(), hello.getPath());
        FileUtils.walkFiles(out, new CompositeListener(1, names));
        assertEquals("demo.Hello", names[0]);
    }
}
