package config;

import java.io.File;

/**
 * Paths of the Java environment, set when the Java compiler is initialised: dexOutputDir holds
 * the compiled program that the run service loads, bootstrapJarFile the platform classes that
 * programs compile against.
 */
public final class AppConfig {
    /**
     * Version of the Java environment's class library.
     */
    public static final int version = 1;
    public volatile File dexOutputDir;
    public volatile File bootstrapJarFile;

    public static AppConfig getInstance() {
        return Holder.instance;
    }

    /**
     * The platform classes as the code completion reads them.
     */
    public static final class Paths {
        public static final Paths INSTANCE = new Paths();
        public volatile File bootstrapClassFile;
    }

    public static final class Holder {
        public static final AppConfig instance = new AppConfig();
    }
}
