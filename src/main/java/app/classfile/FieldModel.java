/*
 * Member interface that adds access to a field's constant value.
 */
package app.classfile;

import com.android.dx.rop.cst.Constant;

public interface FieldModel extends Member {
    Constant getConstantValue();
}
