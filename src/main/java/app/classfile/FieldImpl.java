/*
 * Field member whose compile-time constant, if any, is read from its attribute list.
 */
package app.classfile;

import com.android.dx.cf.attrib.AttConstantValue;
import com.android.dx.rop.cst.CstType;
import com.android.dx.rop.cst.Constant;
import com.android.dx.rop.cst.CstNat;

public final class FieldImpl extends AbstractMember implements FieldModel {
    public FieldImpl(CstType declaringClass, int i, CstNat nameAndType, MemberList memberList) {
        super(declaringClass, i, nameAndType, memberList);
    }

    @Override
    public Constant getConstantValue() {
        // Looks up the ConstantValue attribute by name and casts it; a field without one yields
        // null.
        AttConstantValue attribute = (AttConstantValue) this.attributes.findByName("ConstantValue");
        if (attribute == null) {
            return null;
        }
        return attribute.getConstantValue();
    }
}
