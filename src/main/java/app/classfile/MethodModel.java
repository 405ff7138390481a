/*
 * Member interface that adds access to a method's prototype.
 */
package app.classfile;

import com.android.dx.rop.type.Prototype;

public interface MethodModel extends Member {
    Prototype getCode();
}
