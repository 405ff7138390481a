/*
 * Read-only view of a class member: declaring class, access flags, name, descriptor, combined
 * name-and-type and attributes.
 */
package app.classfile;

import com.android.dx.rop.cst.CstType;
import com.android.dx.rop.cst.CstNat;
import com.android.dx.rop.cst.CstString;

public interface Member {
    MemberList getAttributes();

    CstType getDeclaringClass();

    CstString getDescriptor();

    int getAccessFlags();

    CstString getName();

    CstNat getNameAndType();
}
