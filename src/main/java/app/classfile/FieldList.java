/*
 * Fixed-size list sized once at construction through FixedSizeList.
 */
package app.classfile;

import com.android.dx.util.FixedSizeList;

public final class FieldList extends FixedSizeList {
    public FieldList(int i) {
        super(i);
    }
}
