package markdown;

/**
 * Told the address (a URL or a local path) of an image tapped in rendered markdown.
 */
public interface ImageClickListener {
    void onImageClick(String imageUrl);
}
