package app.lint.doc;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ResourceBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * com.sun.tools.javac.resources.version: the bundled javac's version bundle. On a desktop JVM the
 * JDK's own jdk.compiler holds a class of that name, so it is loaded as the app would load it, from
 * the app's classes by a loader that does not see jdk.compiler (the boot loader as parent).
 */
@RunWith(RobolectricTestRunner.class)
public class BundledCompilerVersionTest {

    @Test
    public void reportsTheBundledCompilerRelease() throws Exception {
        URL classes = new File("target/classes").toURI().toURL();
        try (URLClassLoader loader = new URLClassLoader(new URL[]{classes}, null)) {
            ResourceBundle bundle = (ResourceBundle) loader.loadClass("com.sun.tools.javac.resources.version")
                    .getDeclaredConstructor().newInstance();
            assertEquals("10.0.2", bundle.getString("release"));
            assertEquals("10.0.2+13", bundle.getString("full"));
        }
    }
}
