/*
 * Lays out and paints an HTML IMG element, scaling its picture into the space left inside the
 * hspace, vspace and border insets. All attribute reading, loading and sizing is deferred:
 * setParent and changedUpdate only set RELOAD_FLAG, and refreshState, run from getImage,
 * getPreferredSpan and paint, clears it and calls readSizeAttributes, loadImage and updateSize in
 * that order. The loader is run directly on the calling thread, and the Toolkit may still deliver
 * pixels later to the shared LoadObserver. That observer writes the same image, width and height
 * fields, recomputes the size when dimensions arrive or the load fails, and queues a
 * PreferenceRefreshTask on the event dispatch thread.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.LayeredHighlighter;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import obnotia.graphics.ImageSource;

/**
 * View of an IMG element. The picture named by the source attribute is loaded
 * through a CachedImageLoader and painted at its given or natural size inside
 * its spacing and border. While a picture loads, or when it cannot be had, a
 * placeholder box is painted with the alternate text beside it.
 */
public class ImageElementView extends View implements ImageSource {

    // bits of stateFlags
    static final int RELOAD_FLAG = 2;
    /**
     * Set when a usable width attribute was read; paint then shows alternate text only if the box
     * is wider than ICON_SPAN.
     */
    static final int WIDTH_FLAG = 4;
    /**
     * Set from construction and only read, by isSynchronousLoading; nothing in this class clears
     * it.
     */
    static final int SYNC_LOAD_FLAG = 16;

    // width taken by the placeholder icon before the alternate text
    static final int ICON_SPAN = 38;

    /**
     * Starting with RELOAD_FLAG set makes the first refreshState read the attributes and load the
     * picture.
     */
    int stateFlags = RELOAD_FLAG | SYNC_LOAD_FLAG;
    /**
     * Each inset is the spacing plus the border size; hspace 5 with border 2 gives 7 on the left
     * and on the right.
     */
    int leftInset;
    int rightInset;
    int topInset;
    int bottomInset;
    /**
     * -1 means the attribute is absent or unparseable, since getSizeAttribute never returns a
     * negative parsed value.
     */
    int specifiedWidth = -1;
    int specifiedHeight = -1;
    /**
     * Size of the picture area alone, without insets, as computed by updateSize.
     */
    int width;
    int height;
    int borderSize;
    Color borderColor;
    long lastModified;
    /**
     * Both rectangles receive the allocation of the most recent paint.
     */
    Rectangle lastAllocation = new Rectangle();
    Rectangle currentBounds = new Rectangle();
    /**
     * Passed to every getWidth, getHeight, drawImage and checkImage call, so late size and pixel
     * news reaches LoadObserver.
     */
    ImageObserver imageObserver = new LoadObserver();
    /**
     * Null when there is no source, the URL is malformed or the load failed; LoadObserver also
     * clears it on error or abort.
     */
    Image image;
    /**
     * Built by readSizeAttributes only for non-empty alternate text, otherwise null.
     */
    View altView;
    /**
     * Cache for getAttributes, emptied by each refreshState.
     */
    AttributeSet attributes;

    /**
     * Shared by all instances; the only state in each icon is its broken flag.
     */
    static final Icon loadingIcon = new PlaceholderIcon(false);
    static final Icon brokenIcon = new PlaceholderIcon(true);

    public ImageElementView(Element elem) {
        super(elem);
    }

    /**
     * Null outside an HTMLDocument; callers then fall back to element attributes and a black
     * border.
     */
    StyleSheet getStyleSheet() {
        Document doc = getDocument();
        return doc instanceof HTMLDocument ? ((HTMLDocument) doc).getStyleSheet() : null;
    }

    /**
     * With a style sheet the CSS-resolved view attributes are used, otherwise the element's own
     * attributes.
     */
    public AttributeSet getAttributes() {
        if (attributes == null) {
            StyleSheet sheet = getStyleSheet();
            attributes = sheet != null ? sheet.getViewAttributes(this) : getElement().getAttributes();
        }
        return attributes;
    }

    /**
     * Only gaining a parent schedules a reload; detaching with null leaves the loaded state
     * untouched.
     */
    public void setParent(View parent) {
        super.setParent(parent);
        if (parent != null) {
            stateFlags |= RELOAD_FLAG;
        }
    }

    /**
     * Marks a reload and asks the parent to lay out both axes again; the actual rereading waits
     * for the next refreshState.
     */
    public void changedUpdate(DocumentEvent e, Shape a, ViewFactory f) {
        super.changedUpdate(e, a, f);
        stateFlags |= RELOAD_FLAG;
        preferenceChanged(null, true, true);
    }

    /**
     * Resolves src against the document base; with no base a relative src throws
     * MalformedURLException and the method returns null.
     */
    public URL getImageURL() {
        Object src = getElement().getAttributes().getAttribute(HTML.Attribute.SRC);
        if (src == null) {
            return null;
        }
        URL base = getDocument() instanceof HTMLDocument ? ((HTMLDocument) getDocument()).getBase() : null;
        try {
            return new URL(base, src.toString());
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Refreshes first so callers get the picture for the current attributes.
     */
    public Image getImage() {
        refreshState();
        return image;
    }

    String getAltText() {
        Object alt = getElement().getAttributes().getAttribute(HTML.Attribute.ALT);
        return alt == null ? null : alt.toString();
    }

    boolean isSynchronousLoading() {
        return (stateFlags & SYNC_LOAD_FLAG) != 0;
    }

    /**
     * Reads the size, spacing and border again and reloads the picture once
     * the element has changed or the view has been given a parent.
     */
    void refreshState() {
        if ((stateFlags & RELOAD_FLAG) == 0) {
            return;
        }
        // Clearing the flag before the work means a call back into refreshState during loading
        // returns at once instead of loading again.
        stateFlags &= ~RELOAD_FLAG;
        // Drops the cached attributes so getAttributes resolves them afresh.
        attributes = null;
        // Order matters: updateSize needs both the specified sizes and the loaded image.
        readSizeAttributes();
        loadImage();
        updateSize();
    }

    protected void readSizeAttributes() {
        specifiedWidth = getSizeAttribute(HTML.Attribute.WIDTH, -1);
        specifiedHeight = getSizeAttribute(HTML.Attribute.HEIGHT, -1);
        // WIDTH_FLAG mirrors whether a width was given, and paint uses it to decide whether
        // alternate text may be drawn.
        if (specifiedWidth >= 0) {
            stateFlags |= WIDTH_FLAG;
        } else {
            stateFlags &= ~WIDTH_FLAG;
        }
        // Example: border 2, hspace 5, vspace 0 gives left and right insets of 7 and top and
        // bottom insets of 2.
        borderSize = getSizeAttribute(HTML.Attribute.BORDER, 0);
        int hspace = getSizeAttribute(HTML.Attribute.HSPACE, 0);
        int vspace = getSizeAttribute(HTML.Attribute.VSPACE, 0);
        leftInset = rightInset = hspace + borderSize;
        topInset = bottomInset = vspace + borderSize;
        StyleSheet sheet = getStyleSheet();
        // The border takes the CSS foreground colour of the element.
        borderColor = sheet != null ? sheet.getForeground(getAttributes()) : Color.black;
        String alt = getAltText();
        // Empty alternate text gets no alternate view, so only the placeholder box is shown.
        altView = alt != null && alt.length() > 0 ? new AltTextView(getElement(), alt) : null;
    }

    /**
     * Returns the default when the value is missing or not an integer, and clamps negatives to 0:
     * " 12 " gives 12, "-3" gives 0, "50%" gives the default.
     */
    int getSizeAttribute(HTML.Attribute key, int defaultVal) {
        AttributeSet attr = getElement().getAttributes();
        Object value = attr.getAttribute(key);
        if (value == null) {
            return defaultVal;
        }
        try {
            return Math.max(0, Integer.parseInt(value.toString().trim()));
        } catch (NumberFormatException e) {
            return defaultVal;
        }
    }

    void loadImage() {
        URL src = getImageURL();
        Image loaded = null;
        if (src != null) {
            // The loader is run on the current thread and its image field read right after.
            CachedImageLoader loader = new CachedImageLoader(this, src, null);
            loader.run();
            loaded = loader.image;
            if (loaded == null) {
                // Falls back to a plain Toolkit image when the loader produced none.
                loaded = Toolkit.getDefaultToolkit().createImage(src);
            }
            // the icon waits until the picture is loaded or has failed
            if (new ImageIcon(loaded).getImageLoadStatus() == MediaTracker.ERRORED) {
                // Dropping an errored picture makes updateSize and paint use the broken
                // placeholder.
                loaded = null;
            }
        }
        // Replaces any earlier picture, even with null.
        image = loaded;
    }

    /**
     * The painted size of the picture: the given width and height, the natural
     * size (scaled to keep its proportions when only one side is given), or the
     * placeholder with the alternate text.
     */
    void updateSize() {
        int w = specifiedWidth;
        int h = specifiedHeight;
        Image current = image;
        if (current != null) {
            int iw = current.getWidth(imageObserver);
            int ih = current.getHeight(imageObserver);
            // Image sizes are -1 until known. With natural size 200x100 and only width 50, h =
            // 100*50/200 = 25; with only height 40, w = 200*40/100 = 80. Integer division
            // truncates.
            if (w < 0 && h < 0) {
                w = iw;
                h = ih;
            } else if (w < 0 && ih > 0) {
                w = iw * h / ih;
            } else if (h < 0 && iw > 0) {
                h = ih * w / iw;
            }
        }
        // Any side still unknown takes placeholder sizes: with no image, the broken icon plus text
        // gives w = 38 + text width and h = max(32, text height); a loading image gets the 32x32
        // loading icon without text.
        if (w < 0 || h < 0) {
            Icon icon = current == null ? getIcon() : getLoadingIcon();
            int iconWidth = icon != null ? icon.getIconWidth() : 0;
            int iconHeight = icon != null ? icon.getIconHeight() : 0;
            View alt = current == null ? getAltView() : null;
            if (w < 0) {
                w = iconWidth;
                if (alt != null) {
                    w = ICON_SPAN + (int) alt.getPreferredSpan(X_AXIS);
                }
            }
            if (h < 0) {
                h = iconHeight;
                if (alt != null) {
                    h = Math.max(h, (int) alt.getPreferredSpan(Y_AXIS));
                }
            }
        }
        width = w;
        height = h;
    }

    /**
     * Example: width 100, hspace 5 and border 1 give 100 + 6 + 6 = 112.
     */
    public float getPreferredSpan(int axis) {
        refreshState();
        if (axis == X_AXIS) {
            return width + leftInset + rightInset;
        }
        return height + topInset + bottomInset;
    }

    public float getAlignment(int axis) {
        if (axis == Y_AXIS) {
            // Alignment 1.0 places the bottom edge of the view on the row's alignment line.
            return 1.0f;
        }
        return super.getAlignment(axis);
    }

    /**
     * Returns a zero-width caret at the left edge for the start offset and at the right edge for
     * the end offset; other positions throw.
     */
    public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
        int p0 = getStartOffset();
        int p1 = getEndOffset();
        if (pos >= p0 && pos <= p1) {
            Rectangle r = a.getBounds();
            if (pos == p1) {
                r.x += r.width;
            }
            r.width = 0;
            return r;
        }
        throw new BadLocationException(null, pos);
    }

    /**
     * Clicks on the left half map to the start offset with forward bias, the right half to the end
     * offset with backward bias; bias must have room for one element.
     */
    public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
        Rectangle r = a.getBounds();
        if (x < r.x + r.width / 2) {
            bias[0] = Position.Bias.Forward;
            return getStartOffset();
        }
        bias[0] = Position.Bias.Backward;
        return getEndOffset();
    }

    public void paint(Graphics g, Shape a) {
        refreshState();
        Rectangle r = a instanceof Rectangle ? (Rectangle) a : a.getBounds();
        // The allocation is recorded before anything is drawn.
        lastAllocation.setBounds(r);
        currentBounds.setBounds(r);
        paintHighlight(g, a);
        paintBorder(g, r);
        // Content rectangle inside the insets; the picture is stretched to fill it.
        int x = r.x + leftInset;
        int y = r.y + topInset;
        int w = r.width - leftInset - rightInset;
        int h = r.height - topInset - bottomInset;
        Rectangle clip = g.getClipBounds();
        // The clip is narrowed only when one exists and is restored to the saved bounds at the
        // end.
        if (clip != null) {
            g.clipRect(x, y, w, h);
        }
        Image current = image;
        // The picture is drawn only once complete or a full animation frame is ready; until then a
        // placeholder stands in.
        if (current != null && isImageLoaded(current)) {
            g.drawImage(current, x, y, w, h, imageObserver);
        } else {
            Icon icon = current == null ? getIcon() : getLoadingIcon();
            if (icon != null) {
                icon.paintIcon(getContainer(), g, x, y);
            }
            View alt = getAltView();
            // Text goes right of the icon only with no image, and with a given width only when the
            // box exceeds ICON_SPAN: width 30 shows the icon alone.
            if (current == null && alt != null && ((stateFlags & WIDTH_FLAG) == 0 || w > ICON_SPAN)) {
                alt.paint(g, new Rectangle(x + ICON_SPAN, y, w - ICON_SPAN, h));
            }
        }
        if (clip != null) {
            g.setClip(clip.x, clip.y, clip.width, clip.height);
        }
    }

    /**
     * Paints highlight layers for this element's range under the picture, only when the host uses
     * a LayeredHighlighter.
     */
    void paintHighlight(Graphics g, Shape a) {
        Container c = getContainer();
        if (c instanceof JTextComponent && ((JTextComponent) c).getHighlighter() instanceof LayeredHighlighter) {
            ((LayeredHighlighter) ((JTextComponent) c).getHighlighter())
                    .paintLayeredHighlights(g, getStartOffset(), getEndOffset(), a, (JTextComponent) c, this);
        }
    }

    /**
     * Draws borderSize nested one-pixel rectangles, starting at the outer edge of the border just
     * inside the spacing.
     */
    void paintBorder(Graphics g, Rectangle r) {
        if (borderSize <= 0) {
            return;
        }
        g.setColor(borderColor != null ? borderColor : Color.black);
        int x = r.x + leftInset - borderSize;
        int y = r.y + topInset - borderSize;
        int w = r.width - leftInset - rightInset + 2 * borderSize;
        int h = r.height - topInset - bottomInset + 2 * borderSize;
        for (int i = 0; i < borderSize; i++) {
            g.drawRect(x + i, y + i, w - 2 * i - 1, h - 2 * i - 1);
        }
    }

    boolean isImageLoaded(Image img) {
        // Width and height of -1 ask about the unscaled image; ALLBITS means complete and
        // FRAMEBITS a finished animation frame.
        int status = Toolkit.getDefaultToolkit().checkImage(img, -1, -1, imageObserver);
        return (status & (ImageObserver.ALLBITS | ImageObserver.FRAMEBITS)) != 0;
    }

    boolean isSelected() {
        Container c = getContainer();
        if (!(c instanceof JTextComponent)) {
            return false;
        }
        int start = ((JTextComponent) c).getSelectionStart();
        int end = ((JTextComponent) c).getSelectionEnd();
        // True only for a non-empty selection covering the element's whole range.
        return start != end && start <= getStartOffset() && end >= getEndOffset();
    }

    Icon getLoadingIcon() {
        return loadingIcon;
    }

    /**
     * Placeholder for a missing picture, used by updateSize and paint.
     */
    public Icon getIcon() {
        return brokenIcon;
    }

    View getAltView() {
        return altView;
    }

    /** Follows the loading of the picture. */
    class LoadObserver implements ImageObserver {
        public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
            // Callbacks for a picture that has since been replaced or dropped are refused, and
            // returning false stops them.
            if (img != image) {
                return false;
            }
            // On error or abort the size falls back to the placeholder and a preference refresh is
            // queued on the event dispatch thread.
            if ((flags & (ERROR | ABORT)) != 0) {
                image = null;
                updateSize();
                SwingUtilities.invokeLater(new PreferenceRefreshTask(ImageElementView.this));
                return false;
            }
            // Once a dimension is known the size is recomputed and a preference refresh queued so
            // layout can grow or shrink.
            if ((flags & (WIDTH | HEIGHT)) != 0) {
                updateSize();
                SwingUtilities.invokeLater(new PreferenceRefreshTask(ImageElementView.this));
            }
            Container c = getContainer();
            // New pixels repaint the whole container.
            if (c != null && (flags & (ALLBITS | FRAMEBITS | SOMEBITS)) != 0) {
                c.repaint();
            }
            // Returning true keeps updates coming until ALLBITS; animated pictures keep reporting
            // frames.
            return (flags & ALLBITS) == 0;
        }
    }

    /** The alternate text, painted in the view's font beside the placeholder. */
    class AltTextView extends View {
        final String text;

        AltTextView(Element elem, String text) {
            super(elem);
            this.text = text;
        }

        /**
         * Null without a container or style sheet, in which case the text takes no space and is
         * not painted.
         */
        FontMetrics getMetrics() {
            Container c = ImageElementView.this.getContainer();
            StyleSheet sheet = ImageElementView.this.getStyleSheet();
            if (c == null || sheet == null) {
                return null;
            }
            return c.getFontMetrics(sheet.getFont(ImageElementView.this.getAttributes()));
        }

        public float getPreferredSpan(int axis) {
            FontMetrics fm = getMetrics();
            if (fm == null) {
                return 0;
            }
            // Width of the whole string on X, one line height on Y.
            return axis == X_AXIS ? fm.stringWidth(text) : fm.getHeight();
        }

        public void paint(Graphics g, Shape a) {
            FontMetrics fm = getMetrics();
            if (fm == null) {
                return;
            }
            Rectangle r = a.getBounds();
            g.setFont(fm.getFont());
            StyleSheet sheet = ImageElementView.this.getStyleSheet();
            // The sheet is non-null here, since getMetrics returned metrics only when a sheet
            // existed.
            g.setColor(sheet.getForeground(ImageElementView.this.getAttributes()));
            // The baseline sits one ascent down so the text's top lines up with the box.
            g.drawString(text, r.x, r.y + fm.getAscent());
        }

        /**
         * Any position maps to the whole allocation, and any point to the start offset.
         */
        public Shape modelToView(int pos, Shape a, Position.Bias b) {
            return a;
        }

        public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
            return getStartOffset();
        }
    }

    /** A box standing for a picture that is loading (plain) or missing (crossed). */
    static class PlaceholderIcon implements Icon {
        final boolean broken;

        PlaceholderIcon(boolean broken) {
            this.broken = broken;
        }

        public int getIconWidth() {
            // 38 - 6 gives a 32-pixel square.
            return ICON_SPAN - 6;
        }

        public int getIconHeight() {
            return ICON_SPAN - 6;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Fills a 31-pixel square, outlines it, and for the broken icon draws a red cross
            // inset 6 pixels from each corner.
            int s = getIconWidth() - 1;
            g.setColor(Color.lightGray);
            g.fillRect(x, y, s, s);
            g.setColor(Color.gray);
            g.drawRect(x, y, s, s);
            if (broken) {
                g.setColor(Color.red);
                g.drawLine(x + 6, y + 6, x + s - 6, y + s - 6);
                g.drawLine(x + s - 6, y + 6, x + 6, y + s - 6);
            }
        }
    }
}
