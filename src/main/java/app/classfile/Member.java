package app.classfile;

import app.constant.ClassConstant;
import app.constant.NameAndType;
import app.constant.StringConstant;

/**
 * A class member; its name and descriptor come from its NameAndType entry.
 */
public interface Member {
    MemberList getAttributes();

    ClassConstant getDeclaringClass();

    StringConstant getDescriptor();

    int getAccessFlags();

    StringConstant getName();

    NameAndType getNameAndType();
}
