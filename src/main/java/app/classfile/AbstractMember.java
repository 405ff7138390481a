package app.classfile;

import app.constant.ClassConstant;
import app.constant.NameAndType;
import app.constant.StringConstant;

public abstract class AbstractMember implements Member {
    public final int accessFlags;
    public final MemberList attributes;
    public final ClassConstant declaringClass;
    public final NameAndType nameAndType;

    /**
     * Only declaringClass is checked; nameAndType is stored as given, yet getName, getDescriptor
     * and toString all dereference it.
     */
    public AbstractMember(ClassConstant declaringClass, int i, NameAndType nameAndType, MemberList memberList) {
        if (declaringClass != null) {
            this.declaringClass = declaringClass;
            this.accessFlags = i;
            this.nameAndType = nameAndType;
            this.attributes = memberList;
            return;
        }
        throw new NullPointerException("definingClass == null");
    }

    @Override
    public final NameAndType getNameAndType() {
        return this.nameAndType;
    }

    @Override
    public final ClassConstant getDeclaringClass() {
        return this.declaringClass;
    }

    @Override
    public final int getAccessFlags() {
        return this.accessFlags;
    }

    @Override
    public final StringConstant getDescriptor() {
        return this.nameAndType.descriptor;
    }

    @Override
    public final MemberList getAttributes() {
        return this.attributes;
    }

    @Override
    public final StringConstant getName() {
        return this.nameAndType.name;
    }

    @Override
    public final String toString() {
        // Renders as the runtime class name followed by the NameAndType display form in braces;
        // 100 is only the initial capacity.
        StringBuffer stringBuffer = new StringBuffer(100);
        stringBuffer.append(getClass().getName());
        stringBuffer.append('{');
        stringBuffer.append(this.nameAndType.toDisplayString());
        stringBuffer.append('}');
        return stringBuffer.toString();
    }
}
