package app.classfile;

import app.attribute.ConstantValueAttribute;
import app.constant.ClassConstant;
import app.constant.Constant;
import app.constant.NameAndType;

public final class FieldImpl extends AbstractMember implements FieldModel {
    public FieldImpl(ClassConstant declaringClass, int i, NameAndType nameAndType, MemberList memberList) {
        super(declaringClass, i, nameAndType, memberList);
    }

    @Override
    public Constant getConstantValue() {
        // Any attribute named ConstantValue is assumed to be a ConstantValueAttribute; null when
        // the field has no such attribute.
        ConstantValueAttribute attribute = (ConstantValueAttribute) this.attributes.findByName("ConstantValue");
        if (attribute == null) {
            return null;
        }
        return attribute.value;
    }
}
