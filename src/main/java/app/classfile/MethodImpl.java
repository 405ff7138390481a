/*
 * Method member that precomputes its call prototype from the descriptor and access flags at
 * construction.
 */
package app.classfile;

import com.android.dx.rop.cst.CstType;
import com.android.dx.rop.cst.CstNat;
import com.android.dx.rop.type.Prototype;
import com.android.dx.rop.type.Type;

public final class MethodImpl extends AbstractMember implements MethodModel {
    public final Prototype code;

    public MethodImpl(CstType declaringClass, int i, CstNat nameAndType, MemberList memberList) {
        super(declaringClass, i, nameAndType, memberList);
        String descriptor = nameAndType.getDescriptor().getString();
        Type classType = declaringClass.getClassType();
        // 0x0008 is the static access flag.
        boolean isStatic = (i & 8) != 0;
        boolean equals = nameAndType.getName().getString().equals("<init>");
        Prototype prototype = Prototype.intern(descriptor);
        // Instance methods gain the receiver as first parameter: descriptor (I)V on a non-static
        // method of class Foo becomes (Foo, int) returning void, a static one keeps (int), and
        // <init> takes an uninitialized variant of the class type instead.
        if (!isStatic) {
            prototype = prototype.withFirstParameter(equals ? classType.asUninitialized(Integer.MAX_VALUE) : classType);
        }
        this.code = prototype;
    }

    @Override
    public Prototype getCode() {
        return this.code;
    }
}
