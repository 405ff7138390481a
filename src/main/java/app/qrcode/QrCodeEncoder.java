/*
 * Turns a text into a QR code bitmap. ZXing's QRCodeWriter encodes the text as UTF-8 with a
 * one-module margin into a bit matrix of the requested size. Each set module becomes a black pixel
 * and each clear one a white pixel.
 */
package app.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/** A QR code of a text as a black-on-white bitmap of the given size (ZXing's QR writer). */
public final class QrCodeEncoder {
    private QrCodeEncoder() {
    }

    public static Bitmap encode(String content, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        // Pixels are stored row by row, so pixel (x, y) sits at y * width + x; for a width of 200,
        // pixel (3, 2) lands at index 403.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
