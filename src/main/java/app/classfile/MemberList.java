package app.classfile;

import app.attribute.BaseAttribute;
import app.collection.ArrayBackedList;

public final class MemberList extends ArrayBackedList {
    public MemberList(int i) {
        super(i);
    }

    /**
     * Returns the first item whose name equals str, or null; every item must implement
     * NamedModifiable or the cast throws.
     */
    public NamedModifiable findByName(String str) {
        int length = items.length;
        for (int i = 0; i < length; i++) {
            NamedModifiable namedModifiable = (NamedModifiable) getItem(i);
            if (namedModifiable.getName().equals(str)) {
                return namedModifiable;
            }
        }
        return null;
    }

    /**
     * Finds attribute by identity, then returns the next later item with the same name; null when
     * attribute is absent or is the last of its name.
     */
    public NamedModifiable findAfter(BaseAttribute attribute) {
        int length = items.length;
        for (int i = 0; i < length; i++) {
            if (((NamedModifiable) getItem(i)) == attribute) {
                String str = attribute.name;
                int i2 = i + 1;
                while (i2 < length) {
                    NamedModifiable namedModifiable = (NamedModifiable) getItem(i2);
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
