/*
 * Paints the CSS or HTML background of a Swing text view: a solid colour fill first, then an
 * optional background image that is tiled across the box, repeated in one row or column, or placed
 * once, as the repeat and position attributes select. The constructor reads the colour and loads
 * the image once. Each paint call compares the current image attribute with the one last loaded
 * and reloads on a change. Image URLs are resolved against the style sheet base and, when that
 * fails, against each imported sheet's URL. The graphics clip is narrowed while the image is drawn
 * and restored afterwards.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

/**
 * Holds per-view background state: the colour, the loaded icon, a cached enlarged tile and the
 * attribute value the icon came from, so repeated paints reuse the loaded image.
 */
public class BackgroundPainter {
    
    /**
     * Its element decides whether the body clipping rule applies, and its container supplies the
     * scroll pane height.
     */
    View view;
    AttributeSet attributes;
    
    StyleSheet styleSheet;
    Color backgroundColor;
    ImageIcon backgroundIcon;
    /**
     * Built once for small images and dropped whenever the image attribute changes.
     */
    BufferedImage tileImage;
    /**
     * Last image attribute object accepted by loadBackgroundIcon; paint compares against it by
     * identity, not equals.
     */
    Object backgroundImageValue;

    public BackgroundPainter(AttributeSet attributes, StyleSheet styleSheet, View view) {
        this.view = view;
	this.styleSheet = styleSheet;
        backgroundColor = styleSheet.getBackground(attributes);
        // The icon is loaded from the parameter before the field is assigned, which works because
        // loadBackgroundIcon reads its own argument.
        loadBackgroundIcon(attributes);
	this.attributes = attributes;
    }
    
    public void paint(Graphics g, float x, float y, float w, float h, View view) {
	// A different attribute object, even with equal text, clears both caches and reloads from the
	// passed view's attributes.
	if (backgroundImageValue != getBackgroundImageValue()) {
            tileImage = null;
	    backgroundIcon = null;
	    loadBackgroundIcon(view.getAttributes());
	}

        try {

	    // The colour is filled before the image so the image is drawn on top of it.
	    if (backgroundColor != null) {
                g.setColor(backgroundColor);
                g.fillRect((int)x, (int)y, (int)w, (int)h);
            }

	    if (backgroundIcon != null) {

		// Saved so the finally block can put back the caller's clip after the image is drawn.
		Rectangle oldClip = g.getClipRect();

		if (oldClip != null) {
		    Object container;
                    // Elements other than body are clipped to their own box, while body is clipped
                    // to at least the height of the enclosing scroll pane.
                    if (this.view.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute) != HTML.Tag.BODY) {
                        g.clipRect((int)x, (int)y, (int)w, (int)h);
                    }
                    else if ((container = this.view.getContainer()) != null) {
			// the body is clipped to at least the height of the enclosing scroll pane
			int vh = ((JScrollPane)this.view.getContainer().getParent().getParent()).getHeight();
                        // Example: a body 300 high inside a pane 500 high gets a clip 500 high, so
                        // the image covers the whole visible pane. This assumes the container sits
                        // two levels inside a JScrollPane.
                        if (vh > h) h = vh;
                        g.clipRect((int)x, (int)y, (int)w, (int)h);
		    }
                }

		try {
		    Object repeat = attributes.getAttribute(CSS.Attribute.BACKGROUND_REPEAT);
		    Object posObj = attributes.getAttribute(CSS.Attribute.BACKGROUND_POSITION);
		    // A missing position or repeat value becomes a non-null string so the equals tests
		    // below cannot throw.
		    String pos = posObj == null ? "" : posObj.toString();
		    if (pos == null) pos = "";
		    String rep = repeat == null ? decode("") : repeat.toString();
		    if (rep == null) rep = decode("");

		    int iwidth = backgroundIcon.getIconWidth();
		    int iheight = backgroundIcon.getIconHeight();

		    // A zero or negative size means the image did not load, so nothing is drawn.
		    if (iheight <= 0 || iwidth <= 0) {
			// nothing to paint for an image without size
		    }

		    else if (rep.equals(decode(""))) {
			// small images are first tiled into a larger image to reduce the number of paint calls
			if (iwidth < 50 && iheight < 50 && tileImage == null) {
			    // Example: a 10x8 icon fills a 200x160 buffer, so the loop below draws about 400
			    // times fewer copies. Setting this image into the icon makes later paints draw the
			    // large tile.
			    tileImage = new BufferedImage(20*iwidth, 20*iheight, BufferedImage.TYPE_INT_ARGB);
			    for (int ix = 0; ix <= 20*iwidth; ix += iwidth) {
				for (int iy = 0; iy <= 20*iheight; iy += iheight) {
				    backgroundIcon.paintIcon(null, tileImage.getGraphics(), ix, iy);
				}
			    }
			    iwidth *= 20;
			    iheight *= 20;
			    backgroundIcon.setImage(tileImage);
			}

			// Tiles start at the box origin and step by the tile size until they pass the right
			// and bottom edges. The clip trims the last row and column.
			for (int ix = (int)x; ix < (int)(x + w); ix += iwidth) {
			    for (int iy = (int)y; iy < (int)(y + h); iy += iheight) {
				backgroundIcon.paintIcon(null, g, ix, iy);
			    }
			}
		    } else if (rep.equals(decode(""))) {
			// The row sits at the top by default. For h=100 and iheight=30, a bottom position
			// gives y+70 and a centred one gives y+50-15 = y+35.
			int iy = (int)y;
		        if (pos.indexOf(decode("")) != -1) iy = (int)y + (int)(h - iheight);
		        else if (pos.equals(decode("")) ||
                      		 pos.equals(decode("")) ||
                      		 pos.equals(decode("")) ||
                      		 pos.equals(decode("")) ||
                      		 pos.equals(decode("")) ||
                      		 pos.equals(decode("")) ||
                      		 pos.equals(decode("")) ||
                      		 pos.equals(decode("")) ||
                      		 pos.equals(decode("")) ||
                      		 pos.equals(decode(""))) {
                            // iheight/2 is integer division, so an odd height of 31 gives 15.
                            iy = (int)y + (int)(h / 2.0f - iheight / 2);
                        }

                        for (int ix = (int)x; ix < (int)(x + w); ix += iwidth) {
			    backgroundIcon.paintIcon(null, g, ix, iy);
			}
		    } else if (rep.equals(decode(""))) {
			// The column sits at the left by default and may move to the right edge or to the
			// horizontal centre.
			int ix = (int)x;
		        // For w=200 and iwidth=50 this places the column at x+150.
		        if (pos.indexOf(decode("")) != -1) ix = (int)x + (int)((w - iwidth));
		        else if (pos.equals(decode("")) ||
                      		 pos.equals(decode("")) ||
                      		 pos.equals(decode("")) ||
                      		 pos.equals(decode("")) ||
                      		 pos.equals(decode("")) ||
                      		 pos.equals(decode("")) ||
                      		 pos.equals(decode("")) ||
                      		 pos.equals(decode("")) ||
                      		 pos.equals(decode("")) ||
                      		 pos.equals(decode("")) ||
                      		 pos.equals(decode(""))) {
                            ix = (int)x + (int)(w / 2.0f - iwidth / 2);
                        }

                        for (int iy = (int)y; iy < (int)(y + h); iy += iheight) {
			    backgroundIcon.paintIcon(null, g, ix, iy);
			}
		    } else {
                        // Each group of position values maps to one of nine anchor points in the
                        // box. Values that match no group fall back to the top-left corner.
                        if (pos.equals(decode("")) || pos.equals(decode("")) || pos.equals(decode(""))) {
		    	    backgroundIcon.paintIcon(null, g, (int)x, (int)y);
		        } else if (pos.equals(decode("")) ||
                      		   pos.equals(decode("")) ||
                      		   pos.equals(decode("")) ||
                      		   pos.equals(decode(""))) {
		    	    backgroundIcon.paintIcon(null, g, (int)x + (int)(w / 2.0f - iwidth / 2), (int)y);
		        } else if (pos.equals(decode("")) ||
                      		   pos.equals(decode("")) ||
                      		   pos.equals(decode(""))) {
		    	    backgroundIcon.paintIcon(null, g, (int)x + (int)(w - iwidth), (int)y);
		        } else if (pos.equals(decode("")) ||
                      		   pos.equals(decode("")) ||
                      		   pos.equals(decode("")) ||
                      		   pos.equals(decode(""))) {
		    	    backgroundIcon.paintIcon(null, g, (int)x, (int)y + (int)(h / 2.0f - iheight / 2));
		        } else if (pos.equals(decode("")) ||
                      		   pos.equals(decode("")) ||
                      		   pos.equals(decode("")) ||
                      		   pos.equals(decode(""))) {
		    	    backgroundIcon.paintIcon(null, g, (int)x + (int)(w - iwidth), (int)y + (int)(h / 2.0f - iheight / 2));
		        } else if (pos.equals(decode("")) ||
                      		   pos.equals(decode("")) ||
                      		   pos.equals(decode(""))) {
		    	    // Both axes are centred. For a 200x100 box and a 50x30 image the image lands
		    	    // at x+75, y+35.
		    	    backgroundIcon.paintIcon(null, g, (int)x + (int)(w / 2.0f - iwidth / 2), (int)y + (int)(h / 2.0f - iheight / 2));
		        } else if (pos.equals(decode("")) ||
		        	   pos.equals(decode("")) ||
		        	   pos.equals(decode(""))) {
		    	    backgroundIcon.paintIcon(null, g, (int)x + (int)(w / 2.0f - iwidth / 2), (int)y + (int)(h - iheight));
		        } else if (pos.equals(decode("")) ||
		        	   pos.equals(decode("")) ||
		        	   pos.equals(decode(""))) {
		    	    backgroundIcon.paintIcon(null, g, (int)x, (int)y + (int)(h - iheight));
		        } else if (pos.equals(decode("")) ||
		        	   pos.equals(decode("")) ||
		        	   pos.equals(decode(""))) {
		    	    backgroundIcon.paintIcon(null, g, (int)x + (int)(w - iwidth), (int)y + (int)(h - iheight));
			} else {
			    backgroundIcon.paintIcon(null, g, (int)x, (int)y);
		        }
		    }
		} catch (Throwable ee) {
		    // A failure while drawing the image is only printed, and the finally block still
		    // restores the clip.
		    ee.printStackTrace();
		} finally {
		   if (oldClip != null) {
		        g.setClip(oldClip.x, oldClip.y, oldClip.width, oldClip.height);
                   }
                }
	    }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads the stored attributes, preferring the CSS background-image value over the HTML
     * background attribute.
     */
    Object getBackgroundImageValue() {
	Object backgroundImageObj = attributes.getAttribute(CSS.Attribute.BACKGROUND_IMAGE);
	if (backgroundImageObj == null) {
            backgroundImageObj = attributes.getAttribute(HTML.Attribute.BACKGROUND);
	}

        return backgroundImageObj;
    }

    /**
     * Returns null when no image is set. Otherwise it records the value and builds a new icon only
     * when none is cached, storing it in the field as well as returning it.
     */
    ImageIcon loadBackgroundIcon(AttributeSet attributes) {

	Object backgroundImageObj = attributes.getAttribute(CSS.Attribute.BACKGROUND_IMAGE);
	if (backgroundImageObj == null) {
            backgroundImageObj = attributes.getAttribute(HTML.Attribute.BACKGROUND);
	}

	if (backgroundImageObj == null) return null;
	if (backgroundImageObj.toString() == null) return null;
	if (backgroundImageObj.toString().equals(decode(""))) return null;

        // isDefined looks only at this set and not its resolving parents, so an image inherited
        // from an enclosing element is not loaded for this view.
        if (!attributes.isDefined(CSS.Attribute.BACKGROUND_IMAGE) &&
            !attributes.isDefined(HTML.Attribute.BACKGROUND)) {
            return null;
        }

        // The value is recorded before loading, so a failed load still matches in paint's change
        // check and is not retried on every paint.
        backgroundImageValue = backgroundImageObj;

        if (backgroundIcon == null) {
	    try {
		// The attribute text passes through HtmlEditorUtils.extractInnerMarkup and is resolved
		// against the sheet base. A malformed URL lands in the catch below and yields null.
		URL url = new URL(styleSheet.getBase(), HtmlEditorUtils.extractInnerMarkup(backgroundImageObj.toString()));
		if (url != null) {
		    backgroundIcon =  new ImageIcon(url);
		}

		// if the image cannot be loaded relative to the base, try the bases of the imported style sheets
		if (backgroundIcon.getImageLoadStatus() == MediaTracker.ERRORED) {
                    
                    boolean load = styleSheet instanceof HtmlStyleSheet;
		    if (load) {
                        @SuppressWarnings("unchecked")
			Vector<URL> importedSheets = ((HtmlStyleSheet)styleSheet).importedSheets;
			// Imported sheet URLs are tried in order as bases, stopping at the first that loads.
			// If none load, the last attempted icon remains.
			for (int i = 0; i < importedSheets.size(); i++) {
                            boolean loaded = false;
                            {
                                URL sheet = new URL(importedSheets.elementAt(i), HtmlEditorUtils.extractInnerMarkup(backgroundImageObj.toString()));
				if (sheet != null) {
				    backgroundIcon =  new ImageIcon(sheet);
                                        loaded = backgroundIcon.getImageLoadStatus() != MediaTracker.ERRORED;
				}
                            }
                            if (loaded) {
                                break;
                            }
			}
		    }
		}
		
	    } catch (Throwable e) {
		return null;
	    }
	}
	return backgroundIcon;
    }

    /**
     * Each character is XORed with a key that cycles through five values by position. The empty
     * check is needed because the do-while would otherwise index into an empty array.
     */
    private static String decode(String s) {
        if (s.isEmpty()) return s;
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }
}
