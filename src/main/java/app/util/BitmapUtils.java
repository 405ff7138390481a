/*
 * Bitmap helpers for stacking bitmaps, capturing a scrolled text view tile by tile, downsampling
 * on decode and writing to files. captureLongView and addStatusBarStrip build their results with
 * mergeHorizontal and mergeVertical and then recycle the intermediate pieces; addStatusBarStrip
 * also recycles its input. compressBitmap and decodeSampledFile pick an inSampleSize from a byte
 * size, and saveBitmap picks the format from the file extension.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.log.Logger;
import app.res.ResourceUtils;

public final class BitmapUtils {
    public static final Bitmap addStatusBarStrip(Bitmap bitmap, int i) {
        // The id comes from the platform dimen status_bar_height, or is -1 without an application
        // context; a height that is not positive returns the input untouched and unrecycled.
        int statusBarHeight = ResourceUtils.getDimensionPixelSize(ResourceUtils.hasContext() ? ResourceUtils.application.getResources().getIdentifier("status_bar_height", "dimen", "android") : -1);
        if (statusBarHeight <= 0) {
            return bitmap;
        }
        Bitmap.Config config = bitmap.getConfig();
        Bitmap strip = Bitmap.createBitmap(bitmap.getWidth(), statusBarHeight, config);
        new Canvas(strip).drawColor(i);
        ArrayList<Bitmap> arrayList = new ArrayList<>();
        arrayList.add(strip);
        arrayList.add(bitmap);
        // The same strip is listed twice, framing the input with a colored band above and below: a
        // 1080x1920 input with a 63px bar gives 1080x2046.
        arrayList.add(strip);
        Bitmap merged = mergeVertical(arrayList, i, config);
        recycleBitmap(strip);
        // Both the strip and the input are recycled, leaving only the merged bitmap for the
        // caller.
        recycleBitmap(bitmap);
        return merged;
    }

    /**
     * Renders a view larger than its viewport by scrolling it through viewDrawer in view-sized
     * steps and stitching the tiles; i and i2 are the full width and height, i3 the background
     * color. A null view, a zero view size or non-positive totals give null.
     */
    public static final Bitmap captureLongView(TextView textView, int i, int i2, int i3, Bitmap.Config config, ViewDrawer viewDrawer) {
        TextView textView2 = textView;
        int i5 = i;
        int i6 = i2;
        Bitmap.Config config2 = config;
        if (textView2 == null) {
            return null;
        }
        int width = textView.getWidth();
        int height = textView.getHeight();
        if (width <= 0 || height <= 0 || i5 <= 0 || i6 <= 0) {
            return null;
        }
        try {
            ArrayList<Bitmap> arrayList2 = new ArrayList<>();
            int scrollX = textView.getScrollX();
            int scrollY = textView.getScrollY();
            // The starting scroll is saved for restoring at the end, and capture begins at the
            // origin.
            viewDrawer.drawAt(textView2, 0, 0);
            while (true) {
                if (i6 <= 0) {
                    viewDrawer.drawAt(textView2, scrollX, scrollY);
                    try {
                        // Rows are stacked top to bottom and then recycled; a failed merge is
                        // logged and yields null.
                        Bitmap mergeVertical = mergeVertical(arrayList2, i3, config2);
                        recycleBitmaps(arrayList2);
                        return mergeVertical;
                    } catch (Throwable th) {
                        Logger.logThrowable(th);
                        return null;
                    }
                } else {
                    viewDrawer.drawAt(textView2, 0, textView.getScrollY());
                    // Each row starts back at column 0 and is at most one view height, the last
                    // cut to what remains: totals 250x500 over a 100x200 view give rows 200, 200
                    // and 100 tall, each split into columns 100, 100 and 50 wide.
                    int min = Math.min(i6, height);
                    i6 -= height;
                    ArrayList<Bitmap> arrayList3 = new ArrayList<>();
                    int i7 = i5;
                    while (i7 > 0) {
                        // A column that fails to render ends the row early.
                        try {
                            int min2 = Math.min(i7, width);
                            i7 -= width;
                            Bitmap createBitmap = Bitmap.createBitmap(min2, min, config2);
                            Canvas canvas = new Canvas(createBitmap);
                            // Translating by the negative scroll draws the currently scrolled-to
                            // region into the tile's top-left corner.
                            canvas.translate((float) (-textView.getScrollX()), (float) (-textView.getScrollY()));
                            textView.draw(canvas);
                            arrayList3.add(createBitmap);
                            viewDrawer.drawAt(textView2, textView.getScrollX() + width, textView.getScrollY());
                        } catch (Throwable th) {
                            break;
                        }
                    }
                    // Each finished row is stitched, its tiles recycled, and the view moved down
                    // one view height.
                    arrayList2.add(mergeHorizontal(arrayList3, i3, config2));
                    recycleBitmaps(arrayList3);
                    viewDrawer.drawAt(textView2, textView.getScrollX(), textView.getScrollY() + height);
                }
            }
        } catch (Throwable th2) {
            // Any other failure is logged and yields null.
            Logger.logThrowable(th2);
            return null;
        }
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 100 into memory and decodes it back as RGB_565,
     * downsampled by a factor chosen from the bitmap's uncompressed byte count, not the JPEG size;
     * a failed flush is logged and rethrown.
     */
    public static final Bitmap compressBitmap(Bitmap bitmap) throws IOException {
        int byteCount = bitmap.getByteCount();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(byteCount);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(byteArrayOutputStream);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
        try {
            bufferedOutputStream.flush();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            long j = (long) byteCount;
            int i = -1;
            // In MiB: over 1 up to 4 gives 2, over 4 below 8 gives 3, over 8 below 16 gives 4,
            // else the square root of whole MiB, so 20 MiB gives 4, exactly 8 MiB gives 2, under 1
            // MiB gives 0; a non-positive count keeps -1, and BitmapFactory treats any value up to
            // 1 as 1.
            if (j > 0) {
                long j2 = 1048576;
                if (j > j2 && j <= 4194304) {
                    i = 2;
                } else if (j > ((long) 4194304) && j < ((long) 8388608)) {
                    i = 3;
                } else if (j <= ((long) 8388608) || j >= 16777216L) {
                    i = (int) Math.sqrt((double) (j / j2));
                } else {
                    i = 4;
                }
            } else {
                Logger.warn("BitmapUtils", "invalid argument!", true);
            }
            options.inSampleSize = i;
            Logger.debug("BitmapUtils", "inSampleSize: " + options.inSampleSize);
            return BitmapFactory.decodeByteArray(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.size(), options);
        } catch (IOException e) {
            Logger.error("BitmapUtils", "compress bitmap error!");
            throw e;
        }
    }

    /**
     * Decodes a file as RGB_565 with a sample size chosen from the file length and the level i; an
     * empty path or missing file returns null, and a level of 0 or less decodes at full size.
     */
    public static final Bitmap decodeSampledFile(int i, String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        File file = new File(str);
        boolean exists = file.exists();
        int i2 = 1;
        if (!exists) {
            Logger.warn("BitmapUtils", "syncLoadBitmapFromFile: imageFile is not exists!", true);
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        long length2 = file.length();
        if (i > 0) {
            // Level 1, in MiB: [2,6) gives 2, [6,10) gives 3, otherwise whole MiB, so 1.5 MiB
            // gives 1 and 12 MiB gives 12.
            if (i == 1) {
                if (length2 <= 0) {
                    Logger.warn("BitmapUtils", "file length must be positive!", false);
                } else if (length2 >= 2097152 && length2 < ((long) 6291456)) {
                    i2 = 2;
                } else if (length2 < ((long) 6291456) || length2 >= ((long) 10485760)) {
                    i2 = (int) (length2 / 1048576);
                } else {
                    i2 = 3;
                }
            } else if (i == 2) {
                if (length2 <= 0) {
                    Logger.warn("BitmapUtils", "file length must be positive!", false);
                } else if (length2 >= 2097152 && length2 < ((long) 3145728)) {
                    i2 = 2;
                } else if (length2 < ((long) 3145728) || length2 >= ((long) 6291456)) {
                    i2 = (int) (length2 / 1048576);
                } else {
                    i2 = 3;
                }
            } else if (i != 3) {
                i2 = (i - 3) + ((int) (length2 / 1048576));
            } else if (length2 <= 0) {
                Logger.warn("BitmapUtils", "file length must be positive!", false);
            } else if (length2 >= 1048576 && length2 < ((long) 2097152)) {
                i2 = 2;
            } else if (length2 < ((long) 2097152) || length2 >= ((long) 3145728)) {
                i2 = (length2 < ((long) 4194304) || length2 > ((long) 6291456)) ? (int) (length2 / 1048576) : 4;
            } else {
                i2 = 3;
            }
        }
        options.inSampleSize = i2;
        try {
            return BitmapFactory.decodeFile(str, options);
        } catch (Exception e) {
            ToastUtils.showError(e);
            throw e;
        }
    }

    /**
     * Places bitmaps left to right on a canvas as wide as their summed widths and as tall as the
     * tallest, so 100x200, 100x200 and 50x120 give 250x200; shorter ones sit at the top over the
     * background. An empty list gives null.
     */
    public static final Bitmap mergeHorizontal(ArrayList<Bitmap> arrayList, int i, Bitmap.Config config) {
        if (arrayList.isEmpty()) {
            return null;
        }
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        for (int i5 = 0; i5 < arrayList.size(); i5++) {
            Bitmap bitmap = arrayList.get(i5);
            if (i4 < bitmap.getHeight()) {
                i4 = bitmap.getHeight();
            }
            i3 += bitmap.getWidth();
        }
        Bitmap createBitmap = Bitmap.createBitmap(i3, i4, config);
        Canvas canvas = new Canvas(createBitmap);
        // Color 0 skips the fill and leaves the new bitmap's initial pixels.
        if (i != 0) {
            canvas.drawColor(i);
        }
        Paint paint = new Paint();
        paint.setDither(true);
        int i6 = 0;
        while (i2 < arrayList.size()) {
            Bitmap bitmap2 = arrayList.get(i2);
            canvas.drawBitmap(bitmap2, (float) i6, 0.0f, paint);
            i6 += bitmap2.getWidth();
            i2++;
        }
        return createBitmap;
    }

    /**
     * Vertical counterpart: summed heights, widest width, each bitmap at the left edge; a null or
     * empty list gives null.
     */
    public static final Bitmap mergeVertical(List<Bitmap> list, int i, Bitmap.Config config) {
        if (CollectionUtils.isNullOrEmpty(list)) {
            return null;
        }
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        for (int i5 = 0; i5 < list.size(); i5++) {
            Bitmap bitmap = list.get(i5);
            if (i3 < bitmap.getWidth()) {
                i3 = bitmap.getWidth();
            }
            i4 += bitmap.getHeight();
        }
        Bitmap createBitmap = Bitmap.createBitmap(i3, i4, config);
        Canvas canvas = new Canvas(createBitmap);
        if (i != 0) {
            canvas.drawColor(i);
        }
        Paint paint = new Paint();
        paint.setDither(true);
        int i6 = 0;
        while (i2 < list.size()) {
            Bitmap bitmap2 = list.get(i2);
            canvas.drawBitmap(bitmap2, 0.0f, (float) i6, paint);
            i6 += bitmap2.getHeight();
            i2++;
        }
        return createBitmap;
    }

    /**
     * Null-safe and repeatable, since already recycled bitmaps are skipped.
     */
    public static final void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static final void recycleBitmaps(List<Bitmap> list) {
        if (!CollectionUtils.isNullOrEmpty(list)) {
            for (Bitmap bitmap : list) {
                recycleBitmap(bitmap);
            }
        }
    }

    public interface SaveCallback {
        void onError(Throwable th);

        void onSaved(Bitmap bitmap, File file);
    }

    /**
     * Writes the bitmap at quality i after FileUtils.ensureFile prepares the path; a
     * FileNotFoundException from opening the file propagates.
     */
    public static final void saveBitmap(Bitmap bitmap, int i, File file) throws FileNotFoundException {
        if (bitmap == null || bitmap.isRecycled() || file == null) {
            Logger.error("BitmapUtils", "argument can not be null!");
        }
        FileUtils.ensureFile(file);
        String extension = FileUtils.getExtension(file);
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        // Extensions are compared with their leading dot; .png and .webp pick those formats and
        // anything else stays JPEG.
        if (extension.equals(".png")) {
            compressFormat = Bitmap.CompressFormat.PNG;
        } else if (extension.equals(".webp")) {
            compressFormat = Bitmap.CompressFormat.WEBP;
        }
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
        try {
            bitmap.compress(compressFormat, i, outputStream);
        } finally {
            // Close failures are logged, not thrown, so a finished compress is not turned into an
            // error.
            try {
                outputStream.close();
            } catch (IOException e) {
                Logger.logThrowable(e);
            }
        }
    }

    /**
     * Called by captureLongView with the scroll position to show next; the view is drawn right
     * after each call.
     */
    public interface ViewDrawer {
        void drawAt(TextView textView, int i, int i2);
    }
}
