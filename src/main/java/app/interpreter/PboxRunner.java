/*
 * Builds the argument list for running a named function from a library, optionally prefixed with
 * the path of libpbox.so from the app's native library directory. That binary is marked executable
 * every time it is looked up.
 */
package app.interpreter;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.AppContext;
import app.util.FileUtils;

public final class PboxRunner {
   public static final Character[] MAIN_FUNCTION_NAME = new Character[]{'m', 'a', 'i', 'n'};

   public static File getPBoxFile() {
      Context context = AppContext.basicApplication;
      String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
      File file = new File(nativeLibraryDir, "libpbox.so");
      FileUtils.makeExecutable(file);
      return file;
   }

   /**
    * Assembles the four characters of MAIN_FUNCTION_NAME, giving "main".
    */
   public static String getMainFunctionName() {
      Character[] name = MAIN_FUNCTION_NAME;
      StringBuilder builder = new StringBuilder();
      builder.append(name[0].charValue());
      builder.append(name[1].charValue());
      builder.append(name[2].charValue());
      builder.append(name[3].charValue());
      return builder.toString();
   }

   /**
    * Example: needPbox true with ("lib.so", "main", ["a"]) gives [pbox path, "lib.so", "main",
    * "a"], and needPbox false drops the first entry; runLibFunctionArgs must be non-null.
    */
   public static ArrayList<String> buildRunArgs(String runLibPath, String runLibFunctionName, List<String> runLibFunctionArgs, boolean needPbox) {
      ArrayList<String> args = new ArrayList<>();
      if (needPbox) {
         String pboxPath = getPBoxFile().getAbsolutePath();
         args.add(pboxPath);
      }

      args.add(runLibPath);
      args.add(runLibFunctionName);
      args.addAll(runLibFunctionArgs);
      return args;
   }
}
