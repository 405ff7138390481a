/*
 * Null-or-empty checks for lists and byte arrays, and an in-place move of one list element.
 */
package app.util;

import java.util.List;

import app.log.Logger;

public final class CollectionUtils {
    public static final boolean isNullOrEmpty(List<?> list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        return false;
    }

    public static final boolean isNullOrEmptyBytes(byte[] bArr) {
        if (bArr == null || bArr.length == 0) {
            return true;
        }
        return false;
    }

    public static final void moveItem(int i, int i2, List list) {
        Logger.verbose("CollectionUtils", "moveListData() called with: list = [" + list + "], fromPos = [" + i + "], toPos = [" + i2 + ']');
        // Equal, null or out-of-range positions leave the list unchanged; only the log line is
        // written.
        if (i != i2 && list != null && i >= 0 && i < list.size() && i2 >= 0 && i2 < list.size()) {
            Object obj = list.get(i);
            // Elements between the two positions shift one step toward the source, then the saved
            // item fills the target: moving 0 to 2 in [a,b,c,d] gives [b,c,a,d], moving 3 to 1
            // gives [a,d,b,c].
            if (i < i2) {
                int i3 = i + 1;
                if (i3 <= i2) {
                    while (true) {
                        list.set(i3 - 1, list.get(i3));
                        if (i3 == i2) {
                            break;
                        }
                        i3++;
                    }
                }
            } else {
                int i4 = i - 1;
                while (i4 >= i2) {
                    list.set(i4 + 1, list.get(i4));
                    i4--;
                }
            }
            list.set(i2, obj);
        }
    }
}
