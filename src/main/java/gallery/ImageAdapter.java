/*
 * Gives a ViewPager one full-size ImageView per path. A cached bitmap is shown at once. Otherwise
 * the file is decoded on one background thread, stored in the cache and posted to the view. The
 * listener is then told the result from that background thread, not from the main thread.
 */
package gallery;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.BitmapUtils;

/**
 * Pages of images, one local image file a page. Each file is decoded off the main thread, kept in
 * a small memory cache and told to listener.
 */
public final class ImageAdapter extends PagerAdapter {

    /** Told, from the decoding thread, each image that loaded or failed. */
    public interface Listener {
        void onSuccess(String imagePath, String savedPath);

        void onFailure(String imagePath, Exception exception);
    }

    public final String saveDir;
    public final List<String> imagePaths;
    public Listener listener;
    /**
     * A single thread means decodes run one at a time, in the order pages are created.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * With the default entry size this counts bitmaps, not bytes, so it keeps at most four and
     * drops the least recently used.
     */
    public final LruCache<String, Bitmap> cache = new LruCache<>(4);

    public ImageAdapter(String saveDir, List<String> imagePaths) {
        this.saveDir = saveDir;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's view is its own key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        String path = imagePaths.get(position);
        Bitmap cached = cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return imageView;
        }
        executor.execute(() -> {
            Bitmap bitmap = BitmapUtils.decodeSampledFile(1, path);
            // The listener is read once, so the failure and success branches always use the same
            // value even if the field changes during the decode.
            Listener l = listener;
            if (bitmap == null) {
                if (l != null) {
                    // A null decode result is reported as a FileNotFoundException carrying the
                    // path, and the page stays blank.
                    l.onFailure(path, new FileNotFoundException(path));
                }
                return;
            }
            cache.put(path, bitmap);
            // The bitmap is set through post because views may only be touched on the main thread.
            imageView.post(() -> imageView.setImageBitmap(bitmap));
            if (l != null) {
                // The image path is passed as both the image path and the saved path.
                l.onSuccess(path, path);
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
