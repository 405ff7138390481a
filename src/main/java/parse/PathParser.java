package parse;

import com.android.dx.cf.direct.DirectClassFile;
import com.android.dx.cf.direct.StdAttributeFactory;
import com.android.dx.cf.iface.Method;
import com.android.dx.cf.iface.MethodList;
import com.android.dx.rop.code.AccessFlags;

import java.io.File;
import java.nio.file.Files;

/**
 * Reads the class file at a path of the compile output: matched when the class declares
 * {@code public static void main(String[])}, and value is then its binary class name.
 */
public final class PathParser {
    public boolean matched;
    public String value;

    public PathParser(String path) {
        if (!path.endsWith(".class")) return;
        try {
            DirectClassFile classFile = new DirectClassFile(Files.readAllBytes(new File(path).toPath()), path, false);
            classFile.setAttributeFactory(StdAttributeFactory.THE_ONE);
            MethodList methods = classFile.getMethods();
            for (int i = 0; i < methods.size(); i++) {
                Method method = methods.get(i);
                int flags = method.getAccessFlags();
                if ("main".equals(method.getName().getString())
                        && "([Ljava/lang/String;)V".equals(method.getDescriptor().getString())
                        && (flags & AccessFlags.ACC_PUBLIC) != 0 && (flags & AccessFlags.ACC_STATIC) != 0) {
                    this.value = classFile.getThisClass().getClassType().getClassName().replace('/', '.');
                    this.matched = true;
                    return;
                }
            }
        } catch (Exception e) {
            // Not a readable class file: no match.
        }
    }
}
