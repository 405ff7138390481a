/*
 * Holds the state every class-file member shares: the declaring class, access flags, a
 * name-and-type constant and an attribute list, all fixed at construction. The final getters
 * return these fields directly, name and descriptor are read through the name-and-type constant,
 * and toString prints the runtime subclass name around the human-readable name-and-type.
 */
package app.classfile;

import com.android.dx.rop.cst.CstType;
import com.android.dx.rop.cst.CstNat;
import com.android.dx.rop.cst.CstString;

public abstract class AbstractMember implements Member {
    public final int accessFlags;
    public final MemberList attributes;
    public final CstType declaringClass;
    public final CstNat nameAndType;

    /**
     * Only the declaring class is checked; a null one throws NullPointerException before any field
     * is set, while flags, name-and-type and attribute list are stored as given.
     */
    public AbstractMember(CstType declaringClass, int i, CstNat nameAndType, MemberList memberList) {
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
    public final CstNat getNameAndType() {
        return this.nameAndType;
    }

    @Override
    public final CstType getDeclaringClass() {
        return this.declaringClass;
    }

    @Override
    public final int getAccessFlags() {
        return this.accessFlags;
    }

    @Override
    public final CstString getDescriptor() {
        return this.nameAndType.getDescriptor();
    }

    @Override
    public final MemberList getAttributes() {
        return this.attributes;
    }

    @Override
    public final CstString getName() {
        return this.nameAndType.getName();
    }

    @Override
    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer(100);
        stringBuffer.append(getClass().getName());
        stringBuffer.append('{');
        stringBuffer.append(this.nameAndType.toHuman());
        stringBuffer.append('}');
        return stringBuffer.toString();
    }
}
