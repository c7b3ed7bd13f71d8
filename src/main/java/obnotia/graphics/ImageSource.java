package obnotia.graphics;

import java.awt.Image;

/**
 * Interface for objects that can provide an image.
 */

public interface ImageSource {
    /**
     * Each call returns an AWT Image; the interface fixes nothing about caching.
     */
    public Image getImage();
}
