package markdown;

/**
 * Told which image of a rendered markdown text was tapped, by its resolved address.
 */
public interface ImageClickListener {
    void onImageClick(String imageUrl);
}
