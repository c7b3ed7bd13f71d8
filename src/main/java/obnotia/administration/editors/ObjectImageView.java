/*
 * Swing text view that shows a picture for an HTML element, such as an applet or one with a
 * classid. The constructor picks the image once: an attribute resolved against the document base
 * is loaded through the default Toolkit, and otherwise a bundled resource chosen by tag and
 * classid is read; any failure leaves the view without an image. paint draws the highlight and
 * border, then the centred image or the icon beside the alternate view, then selection handles,
 * and restores the caller's clip in a finally block.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

public class ObjectImageView
extends ImageElementView {
    ImageIcon icon;
    Image image;

    public ObjectImageView(Element element) {
        super(element);
        try {
            // A resolvable source URL wins, and the resource fallbacks run only when getSourceUrl
            // returns null, which also covers a malformed URL.
            if (this.getSourceUrl() != null) {
                this.image = this.loadImage(this.getSourceUrl());
            } else {
                // NameAttribute holds the element's tag; if it is absent, equals throws and the
                // catch leaves the view without an image.
                Object nameAttr = this.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
                if (nameAttr.equals((Object)HTML.Tag.APPLET)) {
                    this.image = this.loadResourceImage(ObjectImageView.decodeString(""));
                } else {
                    String classId = this.getClassId();
                    if (classId != null && this.getClassId().equalsIgnoreCase(ObjectImageView.decodeString(""))) {
                        this.image = this.loadResourceImage(ObjectImageView.decodeString(""));
                    } else {
                        classId = this.getClassId();
                        if (classId != null) {
                            if (this.getClassId().equalsIgnoreCase(ObjectImageView.decodeString(""))) {
                                this.image = this.loadResourceImage(ObjectImageView.decodeString(""));
                            } else {
                                this.image = this.loadResourceImage(ObjectImageView.decodeString(""));
                            }
                        } else {
                            this.image = this.loadResourceImage(ObjectImageView.decodeString(""));
                        }
                    }
                }
            }
            this.icon = new ImageIcon(this.image);
            this.readSizeAttributes();
            this.specifiedWidth = this.getSizeAttribute(HTML.Attribute.WIDTH, -1);
            this.specifiedHeight = this.getSizeAttribute(HTML.Attribute.HEIGHT, -1);
        }
        catch (Throwable throwable) {
            // a view that fails to set up is left without an image
        }
    }

    /**
     * Returns the CLASSID attribute as text, or null when the element has none and controlFlag is
     * zero.
     */
    public String getClassId() {
        Object classAttr = this.getElement().getAttributes().getAttribute(HTML.Attribute.CLASSID);
        if (HTMLEditor.controlFlag != 0 || classAttr != null) {
            classAttr = this.getElement().getAttributes().getAttribute(HTML.Attribute.CLASSID);
            return classAttr.toString();
        }
        return null;
    }

    /**
     * Resolves an attribute, whose key comes from decodeString, against the document base; returns
     * null when the attribute is missing or the resulting URL is malformed.
     */
    public URL getSourceUrl() {
        String dataAttr = (String)this.getElement().getAttributes().getAttribute(ObjectImageView.decodeString(""));
        if (dataAttr == null) {
            return null;
        }
        // The cast requires an HTMLDocument; with a null base the URL constructor parses the value
        // as an absolute address.
        URL base = ((HTMLDocument)this.getDocument()).getBase();
        try {
            URL src = new URL(base, dataAttr);
            return src;
        }
        catch (MalformedURLException e) {
            return null;
        }
    }

    private Image loadImage(URL src) {
        Image loaded = null;
        if (src != null) {
            loaded = Toolkit.getDefaultToolkit().getImage(src);
            if (HTMLEditor.controlFlag != 0) {
                return loaded;
            }
            // Toolkit.getImage loads in the background; setting the image on a throwaway ImageIcon
            // makes ImageIcon wait for it through its MediaTracker, so synchronous mode returns
            // only after loading finishes.
            if (loaded != null && this.isSynchronousLoading()) {
                ImageIcon tmpIcon = new ImageIcon();
                tmpIcon.setImage(loaded);
            }
        }
        return loaded;
    }

    public Image getImage2() {
        return this.image;
    }

    public Icon getIcon() {
        return this.icon;
    }

    /**
     * Reads a resource relative to this class and decodes its bytes with Toolkit.createImage; any
     * exception is printed and yields null, and a missing resource first prints a message, then
     * fails on the null stream.
     */
    private Image loadResourceImage(String name) {
        try {
            InputStream in = this.getClass().getResourceAsStream(name);
            if (HTMLEditor.controlFlag == 0 && in == null) {
                System.err.println(ObjectImageView.decodeString(""));
            }
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            return Toolkit.getDefaultToolkit().createImage(buffer);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void paint(Graphics g, Shape allocation) {
        // No allocation means nothing to paint; with controlFlag zero a null Graphics also returns
        // early.
        if (allocation == null) {
            return;
        }
        if (HTMLEditor.controlFlag == 0 && g == null) {
            return;
        }
        // Saved before any clipping so the finally block can put the caller's clip back.
        Rectangle clipRect = g.getClipBounds();
        this.lastAllocation.x = ((Rectangle)allocation).x;
        this.lastAllocation.y = ((Rectangle)allocation).y;
        this.lastAllocation.width = ((Rectangle)allocation).width;
        this.lastAllocation.height = ((Rectangle)allocation).height;
        try {
            this.refreshState();
            Rectangle bounds;
            // Rectangle allocations are used directly; other shapes, or any shape when controlFlag
            // is nonzero, go through getBounds.
            if (HTMLEditor.controlFlag == 0 && allocation instanceof Rectangle) {
                bounds = (Rectangle)allocation;
            } else {
                bounds = allocation.getBounds();
            }
            Image current = this.getImage2();
            Rectangle innerClip = g.getClipBounds();
            this.currentBounds.setBounds(bounds);
            this.paintHighlight(g, allocation);
            this.paintBorder(g, bounds);
            // Narrows drawing to the bounds minus the insets, only when a clip exists; e.g. bounds
            // 100x60 with insets of 2 on every side give a 96x56 clip at (x+2, y+2).
            if (innerClip != null) {
                g.clipRect(bounds.x + this.leftInset, bounds.y + this.topInset, bounds.width - this.leftInset - this.rightInset, bounds.height - this.topInset - this.bottomInset);
            }
            if (current != null) {
                // An image still loading is replaced by the loading icon at the inset corner.
                if (!this.isImageLoaded(current)) {
                    Icon stateIcon = current == null ? this.getIcon() : this.getLoadingIcon();
                    if (stateIcon != null) {
                        stateIcon.paintIcon(this.getContainer(), g, bounds.x + this.leftInset, bounds.y + this.topInset);
                    }
                } else {
                    // Drawn at natural size, centred in the bounds and shifted by the left and top
                    // insets; e.g. x 0, width 100, leftInset 2 and a 40-wide image give 0+2+50-20
                    // = 32.
                    int realWidth = current.getWidth(this.imageObserver);
                    int realHeight = current.getHeight(this.imageObserver);
                    g.drawImage(current, bounds.x + this.leftInset + bounds.width / 2 - realWidth / 2, bounds.y + this.topInset + bounds.height / 2 - realHeight / 2, realWidth, realHeight, this.imageObserver);
                }
            } else {
                Icon defaultIcon = this.getIcon();
                if (defaultIcon != null) {
                    defaultIcon.paintIcon(this.getContainer(), g, bounds.x + this.leftInset, bounds.y + this.topInset);
                }
                View altView = this.getAltView();
                // the alternate view is painted beside the icon
                if (altView != null && ((this.stateFlags & 4) == 0 || this.specifiedWidth > 38)) {
                    // Its box starts 38 pixels right of the left inset and is 38 pixels narrower
                    // than the inset area.
                    altView.paint(g, new Rectangle(bounds.x + this.leftInset + 38, bounds.y + this.topInset, bounds.width - this.leftInset - this.rightInset - 38, bounds.height - this.topInset - this.bottomInset));
                }
            }
            if (innerClip != null) {
                g.setClip(innerClip.x, innerClip.y, innerClip.width, innerClip.height);
            }
            // Selection draws a rectangle one pixel outside the allocation and eight 6x6 handles
            // at the corners and edge midpoints, in XOR mode against white so that repeating the
            // drawing erases it; paint mode is restored at the end.
            if (this.isSelected()) {
                g.setXORMode(Color.white);
                Rectangle outline = (Rectangle)allocation;
                g.setColor(Color.black);
                g.drawRect(outline.x - 1, outline.y - 1, outline.width + 1, outline.height + 1);
                g.fillRect(outline.x + outline.width / 2 - 3, outline.y + outline.height - 6, 6, 6);
                g.fillRect(outline.x + outline.width - 6, outline.y + outline.height / 2 - 3, 6, 6);
                g.fillRect(outline.x + outline.width - 6, outline.y + outline.height - 6, 6, 6);
                g.fillRect(outline.x - 1, outline.y + outline.height / 2 - 3, 6, 6);
                g.fillRect(outline.x + outline.width / 2 - 3, outline.y - 1, 6, 6);
                g.fillRect(outline.x + outline.width - 6, outline.y - 1, 6, 6);
                g.fillRect(outline.x - 1, outline.y - 1, 6, 6);
                g.fillRect(outline.x - 1, outline.y + outline.height - 6, 6, 6);
                g.setPaintMode();
            }
        }
        catch (Exception exception) {
            return;
        }
        finally {
            if (clipRect != null) {
                g.setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
            }
        }
    }

    /**
     * Converts a WIDTH or HEIGHT attribute to pixels, returning defaultVal when it is undefined or
     * not a number.
     */
    int getSizeAttribute(HTML.Attribute key, int defaultVal) {
        AttributeSet attr = this.getElement().getAttributes();
        if (attr.isDefined(key)) {
            String value = attr.getAttribute(key).toString();
            try {
                // While the view has a parent, the value is treated as a percentage of the
                // container's width or height; with no container the base stays -1.
                if (value != null && value.endsWith("") && this.getParent() != null) {
                    int defBound = -1;
                    if (key == HTML.Attribute.WIDTH) {
                        Container container = this.getContainer();
                        if (container != null) {
                            defBound = this.getContainer().getWidth();
                        }
                    } else if (key == HTML.Attribute.HEIGHT) {
                        Container container = this.getContainer();
                        if (container != null) {
                            defBound = this.getContainer().getHeight();
                        }
                    }
                    // Drops the last character and scales the rest; e.g. "50%" with a container
                    // 400 wide gives 50*400/100 = 200. A parse failure is printed and falls
                    // through to the plain parse below.
                    return Integer.parseInt(value.substring(0, value.length() - 1)) * defBound / 100;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            if (value == null) {
                return defaultVal;
            }
            int retVal;
            try {
                // Plain values are clamped at zero, so "-5" becomes 0.
                retVal = Math.max(0, Integer.parseInt(value));
            }
            catch (NumberFormatException e) {
                retVal = defaultVal;
            }
            return retVal;
        }
        return defaultVal;
    }

    @Override
    protected void readSizeAttributes() {
        super.readSizeAttributes();
        // Runs the superclass read first, then replaces specifiedWidth and specifiedHeight with
        // this class's parsing, percentages included.
        this.specifiedWidth = this.getSizeAttribute(HTML.Attribute.WIDTH, -1);
        this.specifiedHeight = this.getSizeAttribute(HTML.Attribute.HEIGHT, -1);
    }

    // Reverses the XOR masking applied to string literals.
    private static String decodeString(String encoded) {
        if (encoded.isEmpty()) return encoded;
        char[] chars = encoded.toCharArray();
        boolean checkEnd = chars.length > 1;
        int i = 0;
        do {
            int length = chars.length;
            if (checkEnd) {
                if (i >= length) {
                    return new String(chars);
                }
                checkEnd = false;
                continue;
            }
            char ch = chars[i];
            char c = 'N';
            switch (i % 5) {
                case 0: {
                    c = 'n';
                    break;
                }
                case 1: {
                    c = '9';
                    break;
                }
                case 2: {
                    c = '\u0010';
                    break;
                }
                case 3: {
                    c = 'r';
                    break;
                }
                default: {
                    c = 'N';
                    break;
                }
            }
            // Each character is XORed with the case value for i % 5.
            chars[i] = (char)(ch ^ c);
            ++i;
            if (length == 0) continue;
            checkEnd = true;
        } while (true);
    }
}
