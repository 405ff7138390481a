/*
 * Turns markdown into spans in a TextView: commonmark parses the text and renders it as HTML,
 * Html.fromHtml builds spans and asks loadImage for each image, and every image span then gets a
 * ClickableSpan over the same range. resolve is applied with the same baseDir both when loading
 * and when building the click, so the picture shown and the address reported agree.
 * imageClickListener is read only when a tap happens, so it may be set before or after render.
 */
package markdown;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

import java.io.File;

import app.util.BitmapUtils;

/**
 * Shows markdown text in a TextView: commonmark turns it into HTML, which Android's Html makes
 * spans of. Images are local files (relative ones under the markdown's directory); an image that
 * is not a local file shows as a grey box. A tapped image goes to imageClickListener.
 */
public final class MarkdownRenderer {

    public final String text;
    public ImageClickListener imageClickListener;

    public MarkdownRenderer(String text) {
        this.text = text;
    }

    public void render(Context context, String baseDir, TextView textView) {
        // A null text is parsed as empty markdown, so the view is cleared rather than render
        // failing.
        String html = HtmlRenderer.builder().build().render(Parser.builder().build().parse(text == null ? "" : text));
        // Screen width in pixels caps each image's width and sizes the placeholder.
        int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
        Spanned spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, source -> loadImage(resolve(baseDir, source), maxWidth), null);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        // ImageSpan.getSource gives back the raw src of the HTML, so it is resolved again here to
        // report the same address the image was loaded from.
        for (ImageSpan imageSpan : builder.getSpans(0, builder.length(), ImageSpan.class)) {
            String address = resolve(baseDir, imageSpan.getSource());
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (imageClickListener != null) {
                        imageClickListener.onImageClick(address);
                    }
                }
            }, builder.getSpanStart(imageSpan), builder.getSpanEnd(imageSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans, so onClick
        // would never run.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static String resolve(String baseDir, String source) {
        // Addresses with a scheme, absolute paths and any source when there is no base pass
        // through unchanged; otherwise "img/a.png" under base "/sdcard/notes" becomes
        // "/sdcard/notes/img/a.png".
        if (source == null || source.contains("://") || source.startsWith("/") || baseDir == null || baseDir.isEmpty()) {
            return source;
        }
        if (baseDir.contains("://")) {
            // A server address as the base (a problem's page): the image is beside it on the server.
            return baseDir.endsWith("/") ? baseDir + source : baseDir + "/" + source;
        }
        return new File(baseDir, source).getAbsolutePath();
    }

    private static Drawable loadImage(String address, int maxWidth) {
        // An address with a scheme is never fetched; it and a file that fails to decode both fall
        // to the placeholder.
        Bitmap bitmap = address == null || address.contains("://") ? null : BitmapUtils.decodeSampledFile(1, address);
        if (bitmap == null) {
            Drawable placeholder = new ColorDrawable(Color.LTGRAY);
            // E.g. a 1080 px wide screen gives a 540 by 270 grey box.
            placeholder.setBounds(0, 0, maxWidth / 2, maxWidth / 4);
            return placeholder;
        }
        Drawable drawable = new BitmapDrawable(null, bitmap);
        int width = Math.min(bitmap.getWidth(), maxWidth);
        // Scales down keeping the aspect ratio: a 2160 by 1000 bitmap on a 1080 px screen gets
        // width 1080 and height 1000 * 1080 / 2160 = 500; Math.max keeps a zero width from
        // dividing by zero.
        drawable.setBounds(0, 0, width, bitmap.getHeight() * width / Math.max(1, bitmap.getWidth()));
        return drawable;
    }
}
