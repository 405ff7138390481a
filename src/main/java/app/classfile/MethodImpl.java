package app.classfile;

import app.constant.ClassConstant;
import app.constant.NameAndType;
import app.type.MethodPrototype;
import app.type.TypeRef;

public final class MethodImpl extends AbstractMember implements MethodModel {
    public final MethodPrototype code;

    public MethodImpl(ClassConstant declaringClass, int i, NameAndType nameAndType, MemberList memberList) {
        super(declaringClass, i, nameAndType, memberList);
        String descriptor = nameAndType.descriptor.value;
        TypeRef classType = declaringClass.type;
        // 0x0008 is the static access flag.
        boolean isStatic = (i & 8) != 0;
        // Constructors are recognised by the reserved name <init>.
        boolean equals = nameAndType.name.value.equals("<init>");
        MethodPrototype prototype = MethodPrototype.fromDescriptor(descriptor);
        if (!isStatic) {
            // Instance methods get the receiver as an extra first parameter. Inside a constructor
            // the receiver is not yet initialized, so it takes the uninitialized form of the class
            // type.
            prototype = prototype.withFirstParameter(equals ? classType.asUninitialized(Integer.MAX_VALUE) : classType);
        }
        this.code = prototype;
    }

    @Override
    public MethodPrototype getCode() {
        return this.code;
    }
}
