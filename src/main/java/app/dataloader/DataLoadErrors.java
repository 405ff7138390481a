package app.dataloader;

/** Why a data item could not be loaded. */
public final class DataLoadErrors {
    private DataLoadErrors() {
    }

    /** Loading the item's data gave nothing. */
    public static final class EmptyData extends Exception {
        public EmptyData() {
            super("加载的数据为空");
        }
    }
}
