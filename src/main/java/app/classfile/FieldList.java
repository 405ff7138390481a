package app.classfile;

import app.collection.ArrayBackedList;

/**
 * Sized up front; adds nothing beyond ArrayBackedList.
 */
public final class FieldList extends ArrayBackedList {
    public FieldList(int i) {
        super(i);
    }
}
