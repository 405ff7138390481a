/*
 * Checks how class-file method and field members derive their descriptors. A method's prototype
 * gains the owner as a leading receiver parameter unless its access flags mark it static. A field
 * built with an empty attribute list has no constant value. Each member is built from a
 * name-and-type constant.
 */
package app.classfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.dx.rop.cst.CstNat;
import com.android.dx.rop.cst.CstString;
import com.android.dx.rop.cst.CstType;
import com.android.dx.rop.type.Prototype;
import com.android.dx.rop.type.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MethodImplTest {

    private static final CstType OWNER = new CstType(Type.intern("Lsample/Owner;"));

    private static CstNat nat(String name, String descriptor) {
        return new CstNat(new CstString(name), new CstString(descriptor));
    }

    @Test
    public void instanceMethodsTakeTheReceiverFirst() {
        // For a constructor the receiver has the uninitialized form of the owner's type. So "(I)V"
        // yields two parameters: the receiver, then int.
        MethodImpl init = new MethodImpl(OWNER, 0, nat("<init>", "(I)V"), new MemberList(0));
        Prototype code = init.getCode();
        assertEquals(2, code.getParameterTypes().size());
        assertTrue(code.getParameterTypes().getType(0).isUninitialized());
        assertEquals("app.classfile.MethodImpl{<init>:(I)V}", init.toString());

        MethodImpl method = new MethodImpl(OWNER, 0, nat("run", "(J)I"), new MemberList(0));
        // An ordinary instance method's receiver is the owner's class type itself, not its
        // uninitialized form.
        assertEquals(OWNER.getClassType(), method.getCode().getParameterTypes().getType(0));
        // 0x0008: static, no receiver
        assertEquals(1, new MethodImpl(OWNER, 8, nat("of", "(J)I"), new MemberList(0)).getCode().getParameterTypes().size());
    }

    @Test
    public void fieldWithoutConstantValueAttributeHasNoConstant() {
        // With an empty MemberList the field has no ConstantValue attribute to read, so
        // getConstantValue returns null.
        FieldImpl field = new FieldImpl(OWNER, 0, nat("count", "I"), new MemberList(0));
        assertNull(field.getConstantValue());
        assertEquals("I", field.getDescriptor().getString());
    }
}
