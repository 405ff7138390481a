package app.dataloader;

/** A paged item list that loads its next page for a listener (the worker tasks call it). */
public interface DataItemLoader {
    void startLoading(DataItemLoadListener listener);
}
