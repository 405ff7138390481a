package markdown;

import android.content.Context;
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

/**
 * Shows markdown text in a TextView: CommonMark turns it into HTML, which Android's Html styles.
 * Image sources are resolved against the base given to render (a folder or an address prefix),
 * and a tap on an image hands that address to imageClickListener.
 */
public final class MarkdownRenderer {
    public final String text;
    public ImageClickListener imageClickListener;

    public MarkdownRenderer(String text) {
        this.text = text;
    }

    public void render(Context context, String baseUrl, TextView textView) {
        String html = HtmlRenderer.builder().build().render(Parser.builder().build().parse(text));
        SpannableStringBuilder content = new SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
        for (ImageSpan image : content.getSpans(0, content.length(), ImageSpan.class)) {
            final String imageUrl = resolve(baseUrl, image.getSource());
            content.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (imageClickListener != null) {
                        imageClickListener.onImageClick(imageUrl);
                    }
                }
            }, content.getSpanStart(image), content.getSpanEnd(image), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(content);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** An address with a scheme stays as it is; a relative one is joined to base. */
    static String resolve(String base, String source) {
        if (source == null || source.contains("://") || base == null || base.isEmpty()) {
            return source;
        }
        return base.endsWith("/") ? base + source : base + "/" + source;
    }
}
