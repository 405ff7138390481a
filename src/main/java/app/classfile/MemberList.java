/*
 * Fixed-size list of attributes searched by name; each element is cast to Attribute when read.
 */
package app.classfile;

import com.android.dx.cf.attrib.BaseAttribute;
import com.android.dx.cf.iface.Attribute;
import com.android.dx.util.FixedSizeList;

public final class MemberList extends FixedSizeList {
    public MemberList(int i) {
        super(i);
    }

    /**
     * Returns the first item whose name equals str, or null; every item must implement
     * Attribute or the cast throws.
     */
    public Attribute findByName(String str) {
        int length = size();
        for (int i = 0; i < length; i++) {
            Attribute namedModifiable = (Attribute) get0(i);
            if (namedModifiable.getName().equals(str)) {
                return namedModifiable;
            }
        }
        return null;
    }

    /**
     * Finds the given attribute by identity, not equals, then returns the next later element with
     * the same name, or null when the attribute is absent or no later match exists. Example: for
     * items Code#1, LineNumbers, Code#2, findAfter(Code#1) returns Code#2 and findAfter(Code#2)
     * returns null.
     */
    public Attribute findAfter(BaseAttribute attribute) {
        int length = size();
        for (int i = 0; i < length; i++) {
            if (((Attribute) get0(i)) == attribute) {
                String str = attribute.getName();
                int i2 = i + 1;
                while (i2 < length) {
                    Attribute namedModifiable = (Attribute) get0(i2);
                    if (!namedModifiable.getName().equals(str)) {
                        i2++;
                    } else {
                        return namedModifiable;
                    }
                }
                return null;
            }
        }
        return null;
    }
}
