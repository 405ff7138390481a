/*
 * Stand-in for loading a program's classes.dex with DexClassLoader: a desktop JVM cannot load a
 * dex, so the class files javac wrote for it are loaded instead. The Java environment puts them
 * beside the dex: in the "classes" directory next to it, or next to its directory (a project's
 * build/.../dex/classes.dex and build/.../classes).
 */
package dexload;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public final class DexClassLoaders {
    private DexClassLoaders() {
    }

    /**
     * A loader for the classes of the dex files in dexPath (separated by File.pathSeparator).
     */
    public static ClassLoader create(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        List<URL> urls = new ArrayList<>();
        for (String path : dexPath.split(File.pathSeparator)) {
            File dexDir = new File(path).getAbsoluteFile().getParentFile();
            for (File classes : new File[]{new File(dexDir, "classes"), new File(dexDir.getParentFile(), "classes")}) {
                if (classes.isDirectory()) {
                    try {
                        urls.add(classes.toURI().toURL());
                    } catch (MalformedURLException e) {
                        throw new IllegalArgumentException(e);
                    }
                    break;
                }
            }
        }
        return new URLClassLoader(urls.toArray(new URL[0]), parent);
    }
}
