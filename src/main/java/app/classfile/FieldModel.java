package app.classfile;

import app.constant.Constant;

/**
 * A field member; FieldImpl reads its constant from the ConstantValue attribute, or null.
 */
public interface FieldModel extends Member {
    Constant getConstantValue();
}
