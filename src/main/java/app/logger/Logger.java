package app.logger;

import java.util.Arrays;
import java.util.List;

import app.interpreter.CompilerLanguage;
import app.interpreter.LanguageSource;

/**
 * The app's logger under this package's name (see {@link app.log.Logger}), and the source of the
 * languages the app offers, which AppGlobals hands to CompilerLanguage: C, C++, Java and Python,
 * C by default.
 */
public class Logger extends app.log.Logger {

    public static volatile LanguageSource languageSource = new LanguageSource() {
        @Override
        public List<CompilerLanguage> getLanguages() {
            return Arrays.asList(CompilerLanguage.C, CompilerLanguage.CPP, CompilerLanguage.JAVA, CompilerLanguage.PYTHON);
        }

        @Override
        public CompilerLanguage getDefaultLanguage() {
            return CompilerLanguage.C;
        }
    };
}
