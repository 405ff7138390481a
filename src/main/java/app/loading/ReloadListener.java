/*
 * Single callback, run when a reload is requested after a failed load.
 */
package app.loading;

/**
 * 加载失败之后点击重新加载的回调
 */
public interface ReloadListener {

    void onReload();
}
