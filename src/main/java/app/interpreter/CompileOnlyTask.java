/*
 * Compiler-only base: asking it to interpret always throws UnsupportedOperationException, and it
 * reports version 1.
 */
package app.interpreter;

public abstract class CompileOnlyTask<T extends Base<T>> extends BasicCompilerInterpreter {
   @Override
   public final Object runInterpret(BasicCompileInterpretTask bean) {
      throw new UnsupportedOperationException("Can not do interpret at compiler!");
   }

   @Override
   public final int getVersion2() {
      return 1;
   }
}
