package app.chat.image.util;

/**
 * The screen that ImageLoader shows images for.
 */
public interface ImageCacheHost {
    /**
     * Called after an image loaded with scrollWhenDone has been shown, so a list that grew keeps
     * its last row in view.
     */
    void scrollToBottom();
}
