/*
 * Pairs an int mask with an untyped payload; mode 1 makes the payload an int[10], and setValue
 * marks each written index as a mask bit.
 */
package app.project;

public final class FlaggedIntArray {
    public int mask;
    public Object data;

    public final int getMarkedValue() {
        // 0b10_0000_00 is 128, bit 7, so index 7 is read only once it was set; otherwise 0xffff.
        return (mask & 0b10_0000_00) != 0 ? ((int[]) data)[7] : 0xffff;
    }

    public final void setValue(int index,int markedValue){
        if(index<0)return;
        if(index>=((int[])data).length)return;
        mask|=(1<<index);
        ((int[])data)[index] =markedValue;
    }

    public FlaggedIntArray(int mode) {
        switch (mode){
            case 0:break;
            case 1:data=new int[10];break;
        }
    }
}
