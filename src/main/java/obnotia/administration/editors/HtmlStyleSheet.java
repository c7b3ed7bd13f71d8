/*
 * Extends Swing's StyleSheet so an HTML editor can parse CSS more leniently and render views with
 * normalised fonts, colours, box lengths and table borders. Rule text comes in through addRule,
 * loadRules or addImportedSheet. It is rewritten and passed through the owning editor's
 * preprocessRule before the base sheet parses it, while getDeclaration post-processes single
 * declarations. getRule merges the base rule for a tag with any entry in tagStyles, and the view,
 * font and colour getters build on those rules when views ask for attributes. The static
 * HTMLEditor.renderMode switches lower-casing and table border handling, and editor.fontSizeOffset
 * shifts font sizes derived in getFont.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

class HtmlStyleSheet extends StyleSheet {
  /**
   * Owning editor, fixed at construction; rule preprocessing, import handling, text replacement
   * and the font size offset are all delegated to it.
   */
  private final HTMLEditor editor;
  /**
   * Rule text added through addRule, each rule preceded by a newline, kept after prefix stripping
   * but before preprocessRule; loadRules and addImportedSheet never append to it.
   */
  String cssText;
  /**
   * Extra attributes per tag, looked up by getRule under the lower-cased tag name and layered over
   * the base rule; a missing entry leaves the base rule as it is.
   */
  Hashtable tagStyles;
  /**
   * Set by addImportedSheet to the URL of the sheet it is reading, so it holds the most recently
   * imported one.
   */
  URL baseUrl;
  /**
   * When true, getFont scales derived sizes by 1.0 instead of 1.33, e.g. a 12-point base font with
   * a zero offset stays 12 rather than becoming 15.96.
   */
  public boolean compactFonts;
  /**
   * URLs passed to addImportedSheet, in call order; each is recorded before its stream is opened,
   * so a sheet that fails to load is still listed.
   */
  public Vector importedSheets;
  
  /**
   * Starts with no collected text, no tag overrides, no imports and full-size font scaling.
   */
  HtmlStyleSheet(HTMLEditor owner) {
    editor = owner;
    cssText = "";
    tagStyles = new Hashtable();
    importedSheets = new Vector();
    compactFonts = false;
  }
  
  /**
   * Returns the base view attributes unless the element carries both a SPAN and an A attribute set
   * that each hold an Integer under EditableHtmlDocument.MARKER_C, with the span's value the
   * smaller. In that case the rule named by the span's class attribute plus a constant suffix is
   * looked up, and if found it is returned in place of the view attributes. Markers 3 and 5 pick
   * the class rule, while 5 and 3, or a missing marker, keep the base set. Each call also prints
   * the element's attributes to standard output.
   */
  public AttributeSet getSpanAttributes(View currentView) {
    AttributeSet attr = super.getViewAttributes(currentView);
    System.out.println(HtmlEditorUtils.attributesToString(currentView.getElement().getAttributes()));
    AttributeSet alterstyle = (AttributeSet)currentView.getElement().getAttributes().getAttribute(HTML.Tag.SPAN);
    AttributeSet linkstyle = (AttributeSet)currentView.getElement().getAttributes().getAttribute(HTML.Tag.A);
    if (alterstyle != null) {
      AttributeSet copyfrom = null;
      if (linkstyle != null) {
        Integer fs1 = (Integer)alterstyle.getAttribute(EditableHtmlDocument.MARKER_C);
        Integer fs2 = (Integer)linkstyle.getAttribute(EditableHtmlDocument.MARKER_C);
        if ((fs1 != null) && (fs2 != null)) {
          if (fs1.intValue() < fs2.intValue()) {
            copyfrom = getRule("" + alterstyle.getAttribute(HTML.Attribute.CLASS) + decode(""));
            if (copyfrom != null) {
              return copyfrom;
            }
            if (copyfrom != null) {
              System.out.println(decode(""));
              System.out.println(HtmlEditorUtils.attributesToString(copyfrom));
              new SimpleAttributeSet();
              ((MutableAttributeSet)copyfrom).removeAttribute(StyleConstants.NameAttribute);
              System.out.println(decode(""));
              return new SimpleAttributeSet(copyfrom);
            }
          }
        }
      }
    }
    return attr;
  }
  
  /**
   * Layers corrected values over the base view attributes: lengths are reduced to plain numbers,
   * relative font sizes become absolute ones taken from the parent, and family, size and colour
   * set on the element itself are copied in. The corrections go into a separate set placed first
   * in a CompositeAttributeSet, so its keys win every lookup while all other keys still come from
   * the base set. Setting HTMLEditor.useDefaultViewAttributes bypasses all of this.
   */
  public AttributeSet getViewAttributes(View currentView) {
    AttributeSet viewAttributes = super.getViewAttributes(currentView);
    if (HTMLEditor.useDefaultViewAttributes) {
      return viewAttributes;
    }
    // The tag is read from the element's NameAttribute and passed to this class's getRule, which
    // needs a non-null tag, and for TABLE an AbstractDocument.AbstractElement; for tables this
    // call can also rewrite the element's border attribute.
    Style elementStyle = getRule((HTML.Tag)currentView.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute), currentView.getElement());
    AttributeSet resolvedStyle = getStyle("");
    if (elementStyle != null) {
      SimpleAttributeSet spanFixedAttribute = new SimpleAttributeSet();
      // Each box length follows the same steps: the value is resolved through
      // HtmlEditorUtils.resolveStyle, parsed by parseLength, and re-added as the float's text, so
      // a parsed 12 is stored as "12.0". A result of -1 means no length was read, and the key is
      // then left to the base set.
      if (viewAttributes.isDefined(CSS.Attribute.BACKGROUND_POSITION)) {
        Object bgPosition;
        if ((viewAttributes.getAttribute(CSS.Attribute.BACKGROUND_POSITION)) != null) {
          bgPosition = HtmlEditorUtils.resolveStyle(this, viewAttributes, CSS.Attribute.BACKGROUND_POSITION);
          float lengthValue = HtmlEditorUtils.parseLength(bgPosition.toString());
          if (lengthValue != -1.0F) {
            addCSSAttribute(spanFixedAttribute, CSS.Attribute.BACKGROUND_POSITION, lengthValue + "");
          }
        }
      }
      if (viewAttributes.isDefined(CSS.Attribute.HEIGHT)) {
        Object height;
        if ((viewAttributes.getAttribute(CSS.Attribute.HEIGHT)) != null) {
          height = HtmlEditorUtils.resolveStyle(this, viewAttributes, CSS.Attribute.HEIGHT);
          float lengthValue = HtmlEditorUtils.parseLength(height.toString());
          if (lengthValue != -1.0F) {
            addCSSAttribute(spanFixedAttribute, CSS.Attribute.HEIGHT, lengthValue + "");
          }
        }
      }
      if (viewAttributes.isDefined(CSS.Attribute.PADDING_TOP)) {
        Object ptop;
        if ((viewAttributes.getAttribute(CSS.Attribute.PADDING_TOP)) != null) {
          ptop = HtmlEditorUtils.resolveStyle(this, viewAttributes, CSS.Attribute.PADDING_TOP);
          float lengthValue = HtmlEditorUtils.parseLength(ptop.toString());
          if (lengthValue != -1.0F) {
            addCSSAttribute(spanFixedAttribute, CSS.Attribute.PADDING_TOP, lengthValue + "");
          }
        }
      }
      if (viewAttributes.isDefined(CSS.Attribute.PADDING_BOTTOM)) {
        Object pbottom;
        if ((viewAttributes.getAttribute(CSS.Attribute.PADDING_BOTTOM)) != null) {
          pbottom = HtmlEditorUtils.resolveStyle(this, viewAttributes, CSS.Attribute.PADDING_BOTTOM);
          float lengthValue = HtmlEditorUtils.parseLength(pbottom.toString());
          if (lengthValue != -1.0F) {
            addCSSAttribute(spanFixedAttribute, CSS.Attribute.PADDING_BOTTOM, lengthValue + "");
          }
        }
      }
      if (viewAttributes.isDefined(CSS.Attribute.PADDING_RIGHT)) {
        Object pright;
        if ((viewAttributes.getAttribute(CSS.Attribute.PADDING_RIGHT)) != null) {
          pright = HtmlEditorUtils.resolveStyle(this, viewAttributes, CSS.Attribute.PADDING_RIGHT);
          float lengthValue = HtmlEditorUtils.parseLength(pright.toString());
          if (lengthValue != -1.0F) {
            addCSSAttribute(spanFixedAttribute, CSS.Attribute.PADDING_RIGHT, lengthValue + "");
          }
        }
      }
      if (viewAttributes.isDefined(CSS.Attribute.PADDING_LEFT)) {
        Object pleft;
        if ((viewAttributes.getAttribute(CSS.Attribute.PADDING_LEFT)) != null) {
          pleft = HtmlEditorUtils.resolveStyle(this, viewAttributes, CSS.Attribute.PADDING_LEFT);
          float lengthValue = HtmlEditorUtils.parseLength(pleft.toString());
          if (lengthValue != -1.0F) {
            addCSSAttribute(spanFixedAttribute, CSS.Attribute.PADDING_LEFT, lengthValue + "");
          }
        }
      }
      // Margins and width repeat the padding handling key by key; only keys that are defined and
      // non-null in the base attributes are examined.
      if (viewAttributes.isDefined(CSS.Attribute.MARGIN_TOP)) {
        Object mtop;
        if ((viewAttributes.getAttribute(CSS.Attribute.MARGIN_TOP)) != null) {
          mtop = HtmlEditorUtils.resolveStyle(this, viewAttributes, CSS.Attribute.MARGIN_TOP);
          float lengthValue = HtmlEditorUtils.parseLength(mtop.toString());
          if (lengthValue != -1.0F) {
            addCSSAttribute(spanFixedAttribute, CSS.Attribute.MARGIN_TOP, lengthValue + "");
          }
        }
      }
      if (viewAttributes.isDefined(CSS.Attribute.MARGIN_BOTTOM)) {
        Object mbottom;
        if ((viewAttributes.getAttribute(CSS.Attribute.MARGIN_BOTTOM)) != null) {
          mbottom = HtmlEditorUtils.resolveStyle(this, viewAttributes, CSS.Attribute.MARGIN_BOTTOM);
          float lengthValue = HtmlEditorUtils.parseLength(mbottom.toString());
          if (lengthValue != -1.0F) {
            addCSSAttribute(spanFixedAttribute, CSS.Attribute.MARGIN_BOTTOM, lengthValue + "");
          }
        }
      }
      if (viewAttributes.isDefined(CSS.Attribute.MARGIN_RIGHT)) {
        Object mright;
        if ((viewAttributes.getAttribute(CSS.Attribute.MARGIN_RIGHT)) != null) {
          mright = HtmlEditorUtils.resolveStyle(this, viewAttributes, CSS.Attribute.MARGIN_RIGHT);
          float lengthValue = HtmlEditorUtils.parseLength(mright.toString());
          if (lengthValue != -1.0F) {
            addCSSAttribute(spanFixedAttribute, CSS.Attribute.MARGIN_RIGHT, lengthValue + "");
          }
        }
      }
      if (viewAttributes.isDefined(CSS.Attribute.MARGIN_LEFT)) {
        Object mleft;
        if ((viewAttributes.getAttribute(CSS.Attribute.MARGIN_LEFT)) != null) {
          mleft = HtmlEditorUtils.resolveStyle(this, viewAttributes, CSS.Attribute.MARGIN_LEFT);
          float lengthValue = HtmlEditorUtils.parseLength(mleft.toString());
          if (lengthValue != -1.0F) {
            addCSSAttribute(spanFixedAttribute, CSS.Attribute.MARGIN_LEFT, lengthValue + "");
          }
        }
      }
      if (viewAttributes.isDefined(CSS.Attribute.WIDTH)) {
        Object width;
        if ((viewAttributes.getAttribute(CSS.Attribute.WIDTH)) != null) {
          width = HtmlEditorUtils.resolveStyle(this, viewAttributes, CSS.Attribute.WIDTH);
          float lengthValue = HtmlEditorUtils.parseLength(width.toString());
          if (lengthValue != -1.0F) {
            addCSSAttribute(spanFixedAttribute, CSS.Attribute.WIDTH, lengthValue + "");
          }
        }
      }
      // The family is cut just before the first occurrence of a constant marker and only the part
      // before it is added; a family without the marker is not added at this step.
      if (((viewAttributes.isDefined(CSS.Attribute.FONT_FAMILY))) && ((viewAttributes.getAttribute(CSS.Attribute.FONT_FAMILY)) != null)) {
        String tempFontFamily = viewAttributes.getAttribute(CSS.Attribute.FONT_FAMILY).toString();
        if (tempFontFamily.indexOf("") != -1) {
          tempFontFamily = tempFontFamily.substring(0, tempFontFamily.indexOf(""));
          addCSSAttribute(spanFixedAttribute, CSS.Attribute.FONT_FAMILY, tempFontFamily);
        }
      }
      // Relative font sizes become absolute. With a one-character suffix the number is a
      // percentage of the parent view's font size, or of 12 with no parent view: 150 under a
      // 14-point parent gives (int)(14 * 150 / 100) = 21. With a two-character suffix the number
      // is a multiplier: 1.5 under a 12-point parent gives 18. Results are truncated toward zero,
      // and a number that does not parse throws NumberFormatException out of this method.
      if (((viewAttributes.isDefined(CSS.Attribute.FONT_SIZE))) && ((viewAttributes.getAttribute(CSS.Attribute.FONT_SIZE)) != null)) {
        String fontsize = viewAttributes.getAttribute(CSS.Attribute.FONT_SIZE).toString();
        {
          if (fontsize != null)
            if (fontsize.trim().endsWith("")) {
              if (currentView.getParent() != null) {
                Font pf = getFont(currentView.getParent().getAttributes());
                int psize = pf.getSize();
                float fsizemul = Float.parseFloat(fontsize.trim().substring(0, fontsize.trim().length() - 1));
                addCSSAttribute(spanFixedAttribute, CSS.Attribute.FONT_SIZE, (int)(psize * fsizemul / 100F) + decode(""));
              } else {
                int defaultFontSize = 12;
                float fsizemul = Float.parseFloat(fontsize.trim().substring(0, fontsize.trim().length() - 1));
                addCSSAttribute(spanFixedAttribute, CSS.Attribute.FONT_SIZE, (int)(defaultFontSize * fsizemul / 100F) + decode(""));
              }
            } else if (fontsize.trim().endsWith(decode(""))) {
              if (currentView.getParent() != null) {
                Font pf = getFont(currentView.getParent().getAttributes());
                int psize = pf.getSize();
                float fsizemul = Float.parseFloat(fontsize.trim().substring(0, fontsize.trim().length() - 2));
                addCSSAttribute(spanFixedAttribute, CSS.Attribute.FONT_SIZE, (int)(psize * fsizemul) + decode(""));
              } else {
                // Without a parent view the parent element's rule supplies the font, which relies
                // on the element having a parent element whose NameAttribute is an HTML.Tag.
                Style parentStyle = getRule((HTML.Tag)currentView.getElement().getParentElement().getAttributes().getAttribute(StyleConstants.NameAttribute), currentView.getElement().getParentElement());
                Font pf = getFont(parentStyle);
                int psize = pf.getSize();
                float fsizemul = Float.parseFloat(fontsize.trim().substring(0, fontsize.trim().length() - 2));
                addCSSAttribute(spanFixedAttribute, CSS.Attribute.FONT_SIZE, (int)(psize * fsizemul) + decode(""));
              }
            }
        }
      }
      // Attributes stored on the element itself are added after the rule-derived ones, so for
      // family, size and colour they replace what the steps above put in the set. For family and
      // colour the FONT and non-FONT branches add the same value.
      AttributeSet htmlFixedAttribute = currentView.getElement().getAttributes();
      if ((htmlFixedAttribute != null) && ((htmlFixedAttribute.getAttribute(HTML.Tag.FONT)) != null) && ((htmlFixedAttribute.isDefined(CSS.Attribute.FONT_FAMILY))) && ((htmlFixedAttribute.getAttribute(CSS.Attribute.FONT_FAMILY)) != null)) {
        addCSSAttribute(spanFixedAttribute, CSS.Attribute.FONT_FAMILY, htmlFixedAttribute.getAttribute(CSS.Attribute.FONT_FAMILY).toString());
      } else {
        if ((htmlFixedAttribute != null) && ((htmlFixedAttribute.isDefined(CSS.Attribute.FONT_FAMILY))) && ((htmlFixedAttribute.getAttribute(CSS.Attribute.FONT_FAMILY)) != null)) {
          addCSSAttribute(spanFixedAttribute, CSS.Attribute.FONT_FAMILY, htmlFixedAttribute.getAttribute(CSS.Attribute.FONT_FAMILY).toString());
        }
      }
      if ((htmlFixedAttribute != null) && ((htmlFixedAttribute.getAttribute(HTML.Tag.FONT)) != null) && (((AttributeSet)htmlFixedAttribute.getAttribute(HTML.Tag.FONT)).getAttribute(HTML.Attribute.SIZE) != null)) {
        // a FONT tag with its own size keeps that size
      } else {
        // Size goes through addCSSAttributeFromHTML so HTML-style size values are converted by the
        // base sheet rather than parsed as CSS text.
        if ((htmlFixedAttribute != null) && ((htmlFixedAttribute.isDefined(CSS.Attribute.FONT_SIZE))) && (htmlFixedAttribute.getAttribute(CSS.Attribute.FONT_SIZE) != null)) {
          addCSSAttributeFromHTML(spanFixedAttribute, CSS.Attribute.FONT_SIZE, htmlFixedAttribute.getAttribute(CSS.Attribute.FONT_SIZE).toString());
        }
      }
      if ((htmlFixedAttribute != null) && ((htmlFixedAttribute.getAttribute(HTML.Tag.FONT)) != null) && ((htmlFixedAttribute.isDefined(CSS.Attribute.COLOR))) && ((htmlFixedAttribute.getAttribute(CSS.Attribute.COLOR)) != null)) {
        addCSSAttribute(spanFixedAttribute, CSS.Attribute.COLOR, htmlFixedAttribute.getAttribute(CSS.Attribute.COLOR).toString());
      } else {
        if ((htmlFixedAttribute != null) && ((htmlFixedAttribute.isDefined(CSS.Attribute.COLOR))) && ((htmlFixedAttribute.getAttribute(CSS.Attribute.COLOR)) != null)) {
          addCSSAttribute(spanFixedAttribute, CSS.Attribute.COLOR, htmlFixedAttribute.getAttribute(CSS.Attribute.COLOR).toString());
        }
      }
      // An empty correction set means nothing needed changing, so the plain base set is returned
      // without wrapping.
      if (!spanFixedAttribute.isEmpty()) {
        return new CompositeAttributeSet(new AttributeSet[] {spanFixedAttribute, viewAttributes});
      }
    }
    return viewAttributes;
  }
  
  /**
   * Builds a BlockStyleAttributes from this sheet and the base view attributes, adding the
   * element's rule from getRule when one is returned. CSS width and height defined in the base set
   * are also stored under the HTML WIDTH and HEIGHT keys, read back from the new set. Without a
   * BGCOLOR on the element the method returns at once; a BGCOLOR matching a constant name adds a
   * constant CSS background colour through addCSSAttribute. Each call prints the element's
   * attributes to standard output.
   */
  public AttributeSet getBlockAttributes(View currentView) {
    AttributeSet viewAttributes = super.getViewAttributes(currentView);
    BlockStyleAttributes blockAttibutes = null;
    System.out.println(HtmlEditorUtils.attributesToString(currentView.getElement().getAttributes()));
    Style bs = null;
    {
      bs = getRule((HTML.Tag)currentView.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute), currentView.getElement());
    }
    if (bs != null) {
      blockAttibutes = new BlockStyleAttributes(this, viewAttributes);
      blockAttibutes.addAttributes(bs);
    } else {
      blockAttibutes = new BlockStyleAttributes(this, viewAttributes);
    }
    if (viewAttributes.isDefined(CSS.Attribute.WIDTH)) {
      blockAttibutes.addAttribute(HTML.Attribute.WIDTH, blockAttibutes.getAttribute(CSS.Attribute.WIDTH));
    }
    if (viewAttributes.isDefined(CSS.Attribute.HEIGHT)) {
      blockAttibutes.addAttribute(HTML.Attribute.HEIGHT, blockAttibutes.getAttribute(CSS.Attribute.HEIGHT));
    }
    Object floatValue = HtmlEditorUtils.resolveStyle(this, viewAttributes, CSS.Attribute.FLOAT);
    {
      Object bcolor = currentView.getElement().getAttributes().getAttribute(HTML.Attribute.BGCOLOR);
      if (bcolor == null) {
        return blockAttibutes;
      }
      if ((bcolor.toString()).equalsIgnoreCase(decode(""))) {
        addCSSAttribute(blockAttibutes, CSS.Attribute.BACKGROUND_COLOR, decode(""));
      }
    }
    return blockAttibutes;
  }
  
  /**
   * Extends the base conversion with list-style splitting and margin and padding shorthand
   * expansion; all other keys go straight to the base sheet. Every failure, including running out
   * of tokens or a bad value, is caught and ignored, so attr simply lacks the keys not yet added.
   * A background colour equal to a constant name is swapped for another constant first.
   */
  public void addCSSAttribute(MutableAttributeSet attr, CSS.Attribute key, String value) {
    try {
      if (value.equalsIgnoreCase(decode(""))) {
        if (key == CSS.Attribute.BACKGROUND_COLOR) {
          value = decode("");
        }
      }
      // Each space-separated token is classified: one starting with a constant prefix becomes
      // LIST_STYLE_IMAGE, one of twelve constant names becomes LIST_STYLE_TYPE, and any other
      // token is dropped. Comparisons use the lower-cased token but the original token is stored.
      if (key == CSS.Attribute.LIST_STYLE) {
        StringTokenizer st = new StringTokenizer(value, " ");
        while (st.hasMoreTokens()) {
          String token = st.nextToken();
          if (token.toLowerCase().startsWith(decode(""))) {
            super.addCSSAttribute(attr, CSS.Attribute.LIST_STYLE_IMAGE, token);
          } else if (token.toLowerCase().equals(decode("")) || token.toLowerCase().equals(decode("")) || token.toLowerCase().equals(decode("")) || token.toLowerCase().equals(decode("")) || token.toLowerCase().equals(decode("")) || token.toLowerCase().equals(decode("")) || token.toLowerCase().equals(decode("")) || token.toLowerCase().equals(decode("")) || token.toLowerCase().equals(decode("")) || token.toLowerCase().equals(decode("")) || token.toLowerCase().equals(decode("")) || token.toLowerCase().equals(decode(""))) {
            super.addCSSAttribute(attr, CSS.Attribute.LIST_STYLE_TYPE, token);
          }
        }
      } else if (key == CSS.Attribute.PADDING) {
        // A trailing constant suffix is cut at its first occurrence in the value before the value
        // is split on spaces.
        value = value.trim();
        if (value.endsWith(decode("")))
          value = value.substring(0, value.indexOf(decode("")));
        StringTokenizer st = new StringTokenizer(value, " ");
        {
          // Sides follow CSS order top, right, bottom, left. One token sets all four; two set top
          // and bottom to the first and right and left to the second, so "5 10" gives top 5, right
          // 10, bottom 5, left 10; three set top, then right and left, then bottom; four fill the
          // sides in order. More than four tokens count as four and the loop stops once the sides
          // are filled. Each side goes through a recursive call that falls through to the base
          // sheet.
          CSS.Attribute[] attributes = {CSS.Attribute.PADDING_TOP, CSS.Attribute.PADDING_RIGHT, CSS.Attribute.PADDING_BOTTOM, CSS.Attribute.PADDING_LEFT};
          int cindex = 0;
          int tokenCount = st.countTokens();
          if (tokenCount > 4) {
            tokenCount = 4;
          }
          boolean wcontinue = st.hasMoreTokens();
          // For one to three tokens the matching case consumes every token in one pass, so the
          // loop ends at the next hasMoreTokens check; only the four-token case advances cindex.
          for (;wcontinue && cindex < attributes.length;) {
            String token = st.nextToken().trim();
            switch(tokenCount) {
              case 4:
                addCSSAttribute(attr, attributes[cindex++], token);
                break;
              case 2:
                addCSSAttribute(attr, attributes[0], token);
                addCSSAttribute(attr, attributes[2], token);
                token = st.nextToken();
                addCSSAttribute(attr, attributes[1], token);
                addCSSAttribute(attr, attributes[3], token);
                break;
              case 1:
                addCSSAttribute(attr, attributes[0], token);
                addCSSAttribute(attr, attributes[1], token);
                addCSSAttribute(attr, attributes[2], token);
                addCSSAttribute(attr, attributes[3], token);
                break;
              case 3:
                addCSSAttribute(attr, attributes[0], token);
                token = st.nextToken();
                addCSSAttribute(attr, attributes[1], token);
                addCSSAttribute(attr, attributes[3], token);
                token = st.nextToken();
                addCSSAttribute(attr, attributes[2], token);
                break;
              default:
                break;
            }
            wcontinue = st.hasMoreTokens();
          }
        }
      } else if (key == CSS.Attribute.MARGIN) {
        // Margins use the same mapping as padding, e.g. "1 2 3" sets top 1, right and left 2,
        // bottom 3; here tokens are not trimmed.
        value = value.trim();
        if (value.endsWith(decode("")))
          value = value.substring(0, value.indexOf(decode("")));
        StringTokenizer st = new StringTokenizer(value, " ");
        {
          CSS.Attribute[] attributes = {CSS.Attribute.MARGIN_TOP, CSS.Attribute.MARGIN_RIGHT, CSS.Attribute.MARGIN_BOTTOM, CSS.Attribute.MARGIN_LEFT};
          int cindex = 0;
          int tokenCount = st.countTokens();
          if (tokenCount > 4) {
            tokenCount = 4;
          }
          boolean wcontinue = st.hasMoreTokens();
          for (;wcontinue && cindex < attributes.length;) {
            String token = st.nextToken();
            switch(tokenCount) {
              case 4:
                addCSSAttribute(attr, attributes[cindex++], token);
                break;
              case 2:
                addCSSAttribute(attr, attributes[0], token);
                addCSSAttribute(attr, attributes[2], token);
                token = st.nextToken();
                addCSSAttribute(attr, attributes[1], token);
                addCSSAttribute(attr, attributes[3], token);
                break;
              case 1:
                addCSSAttribute(attr, attributes[0], token);
                addCSSAttribute(attr, attributes[1], token);
                addCSSAttribute(attr, attributes[2], token);
                addCSSAttribute(attr, attributes[3], token);
                break;
              case 3:
                addCSSAttribute(attr, attributes[0], token);
                token = st.nextToken();
                addCSSAttribute(attr, attributes[1], token);
                addCSSAttribute(attr, attributes[3], token);
                token = st.nextToken();
                addCSSAttribute(attr, attributes[2], token);
                break;
              default:
                break;
            }
            wcontinue = st.hasMoreTokens();
          }
        }
      } else {
        super.addCSSAttribute(attr, key, value);
      }
    } catch (Throwable th) {
      
    }
  }
  
  /**
   * Returns a new NamedStyle on every call, named after the tag, holding a copy of the base rule,
   * then any tagStyles entry, then tag-specific extras; later additions replace earlier values for
   * the same key. Because the style is new each time, changing it does not alter the sheet. The
   * tag must be non-null since its name is taken first.
   */
  public Style getRule(HTML.Tag t, Element e) {
    Style defaultStyle = super.getRule(t, e);
    NamedStyle tagStyle = new NamedStyle(t.toString(), null);
    tagStyle.addAttributes(defaultStyle);
    AttributeSet tagAttribute = (AttributeSet)tagStyles.get(t.toString().toLowerCase());
    if (tagAttribute != null) {
      tagStyle.addAttributes(tagAttribute);
    }
    // Tables also take the HTML root rule. A border given on the element, under
    // HTML.Attribute.BORDER or a constant-named key, becomes a CSS top border width plus a
    // constant border style, and the element's attribute is then moved under another constant key.
    // The move sits between the document's acquireWriteLock and releaseWriteLock calls, so the
    // element must belong to an EditableHtmlDocument. In a render mode starting with a constant,
    // an element already holding the same width under that key is not converted again.
    if (t == HTML.Tag.TABLE) {
      tagStyle.addAttributes(super.getRule(HTML.Tag.HTML, e));
      {
        Object borderWidth = ((AbstractDocument.AbstractElement)e).getAttribute(HTML.Attribute.BORDER);
        if (borderWidth == null) {
          borderWidth = ((AbstractDocument.AbstractElement)e).getAttribute(decode(""));
        }
        if (borderWidth != null) {
          if ((!HTMLEditor.renderMode.startsWith(decode(""))) || (!((MutableAttributeSet)e.getAttributes()).containsAttribute(decode(""), borderWidth))) {
            // A blank border value is written as an empty width instead of its own text.
            if (borderWidth.toString().trim().equals("")) {
              addCSSAttribute(tagStyle, CSS.Attribute.BORDER_TOP_WIDTH, "");
            } else {
              addCSSAttribute(tagStyle, CSS.Attribute.BORDER_TOP_WIDTH, borderWidth.toString());
            }
            addCSSAttribute(tagStyle, CSS.Attribute.BORDER_STYLE, decode(""));
            ((EditableHtmlDocument)e.getDocument()).acquireWriteLock();
            ((AbstractDocument.AbstractElement)e).removeAttribute(HTML.Attribute.BORDER);
            ((AbstractDocument.AbstractElement)e).removeAttribute(decode(""));
            ((AbstractDocument.AbstractElement)e).addAttribute(decode(""), borderWidth);
            ((EditableHtmlDocument)e.getDocument()).releaseWriteLock();
          }
        }
      }
    }
    // Body rules also take the HTML root rule, so styles written for the root reach the body's
    // views.
    if (t == HTML.Tag.BODY) {
      Style hs = super.getRule(HTML.Tag.HTML, e);
      if (hs != null) {
        tagStyle.addAttributes(hs);
      }
    }
    
    return tagStyle;
  }
  
  /**
   * Parses one declaration block. If it contains a constant marker, the editor's replaceText
   * rewrites it first. After the base parse, the lower-cased text is split into entries and each
   * entry into key and value; for keys matching one of five constant names the lower-cased value
   * is also stored under the key string itself, beside the parsed CSS attributes. A failure in
   * that step is ignored, while any failure in the base parse yields an empty SimpleAttributeSet.
   */
  public AttributeSet getDeclaration(String decl) {
    String preParsed = decl;
    if (preParsed.indexOf(decode("")) != -1) {
      preParsed = editor.replaceText(decl, decode(""), decode(""));
    }
    try {
      AttributeSet baseSet = super.getDeclaration(preParsed);
      try {
        String lowerDecl = preParsed.toLowerCase();
        String[] copiedKeys = {decode(""), decode(""), decode(""), decode(""), decode("")};
        {
          StringTokenizer st = new StringTokenizer(lowerDecl, "");
          while (st.hasMoreTokens()) {
            String token = st.nextToken();
            StringTokenizer st1 = new StringTokenizer(token, "");
            if (st1.countTokens() >= 2) {
              String key = st1.nextToken();
              String value = st1.nextToken();
              // The key is trimmed before comparison, but the value is stored with any surrounding
              // spaces it had.
              for (int i = 0; i < copiedKeys.length; i++) {
                key = key.trim();
                if (key.equals(copiedKeys[i])) {
                  ((MutableAttributeSet)baseSet).addAttribute(key, value);
                }
              }
            }
          }
        }
      } catch (Throwable th) {
        
      }
      if ((baseSet.getAttribute(CSS.Attribute.BACKGROUND_POSITION)) != null) {
        {
          if (baseSet.getAttribute(CSS.Attribute.BACKGROUND_POSITION).toString() == null) {
            ((MutableAttributeSet)baseSet).removeAttribute(CSS.Attribute.BACKGROUND_POSITION);
          }
        }
      }
      return baseSet;
    } catch (Throwable th) {
      return new SimpleAttributeSet();
    }
  }
  
  /**
   * Computes a font from the set's CSS font size, a scale factor and the editor's fontSizeOffset.
   * Sizes with either of two suffixes go to the base getFont unchanged. A size equal to a constant
   * whose resolve parent is under 10 points gets a fresh 12-point font keeping the set's family,
   * bold and italic. Other sizes without the two-character unit take the base font's size plus the
   * offset, times the scale; sizes with that unit use their own number plus the offset. Any
   * failure falls back to the catch block.
   */
  public Font getFont(AttributeSet attrSet) {
    try {
      Object sizeObject = attrSet.getAttribute(CSS.Attribute.FONT_SIZE);
      // A missing size is replaced by a constant default text, so the suffix tests below always
      // have a string to check.
      String sizeElement = decode("");
      {
        if (sizeObject != null) {
          sizeObject = attrSet.getAttribute(CSS.Attribute.FONT_SIZE);
          sizeElement = sizeObject.toString();
        }
      }
      try {
        {
          // A constant suffix is cut at its first occurrence before the other suffix tests run.
          if (sizeElement.trim().endsWith(decode(""))) {
            sizeElement = sizeElement.substring(0, sizeElement.indexOf(decode("")));
          }
        }
        if ((sizeElement != null) && ((sizeElement.trim()).endsWith(""))) {
          return super.getFont(attrSet);
        } else if ((sizeElement != null) && (sizeElement.trim()).endsWith(decode(""))) {
          return super.getFont(attrSet);
        }
        {
          if (sizeElement != null) {
            if ((sizeElement.trim()).endsWith(decode(""))) {
              System.out.println(decode(""));
            }
          }
        }
        {
          if (sizeElement != null) {
            if ((sizeElement.trim()).equals(decode(""))) {
              AttributeSet pas = attrSet.getResolveParent();
              if (pas != null) {
                if (StyleConstants.getFontSize(pas) < 10) {
                  String family = StyleConstants.getFontFamily(attrSet);
                  int fontStyle = (StyleConstants.isBold(attrSet) ? Font.BOLD : 0) | (StyleConstants.isItalic(attrSet) ? Font.ITALIC : 0);
                  Font defaultFontObject = new Font(family == null ? decode("") : family, fontStyle, 12);
                  return defaultFontObject;
                }
              }
            }
          }
        }
      } catch (Throwable th) {
        
      }
      // Scale for sizes derived from the base font: 1.33, or 1.0 with compactFonts. With base 12
      // and offset 2 the result is (12 + 2) * 1.33 = 18.62 points, or 14 with compactFonts.
      float dpl = 1.33F;
      if (compactFonts){
        dpl = 1.0F;
      }
      if (sizeElement != null) {
        if (sizeElement.trim().endsWith(decode(""))) {
          Toolkit kit = Toolkit.getDefaultToolkit();
          int screenResolution = kit.getScreenResolution();
          {
            if (compactFonts){
              dpl = 1.0F;
            }
          }
        }
      }
      if ((sizeElement == null) || !sizeElement.trim().endsWith(decode(""))) {
        Font superGetFont = super.getFont(attrSet);
        int defaultPointSize = superGetFont.getSize();
        Font derivedFontObject = null;
        {
          derivedFontObject = superGetFont.deriveFont((defaultPointSize + editor.fontSizeOffset) * dpl);
        }
        return derivedFontObject;
      } else {
        Toolkit kit = Toolkit.getDefaultToolkit();
        int screenHeight = kit.getScreenSize().height;
        float pointsPerPixel = 72F / kit.getScreenResolution();
        // The number is read from everything but the last two characters of the untrimmed size, so
        // 16 with offset 2 gives an 18-point font; the scale factor is not applied on this path.
        float pixelunit = Float.parseFloat(sizeElement.substring(0, sizeElement.length() - 2));
        Font superGetFont = super.getFont(attrSet);
        Font derivedFontObject = null;
        {
          derivedFontObject = superGetFont.deriveFont(pixelunit + editor.fontSizeOffset);
        }
        return derivedFontObject;
      }
    } catch (Throwable th) {
      // Fallback when any step above throws: a size with a one-character suffix is read as a
      // percentage of 12 points with a floor of 10, so 150 gives 18 and 50 gives 6, raised to 10,
      // keeping the set's family, bold and italic. If that also fails, or there is no such size, a
      // plain 10-point font of a constant family is returned.
      Object sizeObject = null;
      {
        if (attrSet != null) {
          sizeObject = attrSet.getAttribute(CSS.Attribute.FONT_SIZE);
        }
        String sizeElement = null;
        if (sizeObject != null) {
          sizeObject = attrSet.getAttribute(CSS.Attribute.FONT_SIZE);
          sizeElement = sizeObject.toString();
        }
        if (sizeElement != null) {
          sizeElement = sizeElement.trim();
          if (sizeElement.endsWith("")) {
            try {
              sizeElement = sizeElement.trim().substring(0, sizeElement.trim().length() - 1);
              float fontSize = 12;
              float fsizemultiplice = Float.parseFloat(sizeElement);
              double fontsize = fontSize * (fsizemultiplice / 100F);
              if (fontsize < 10) {
                fontsize = 10;
              }
              String family = StyleConstants.getFontFamily(attrSet);
              int optimumSize = (int)fontsize;
              int fontStyle = (StyleConstants.isBold(attrSet) ? Font.BOLD : 0) | (StyleConstants.isItalic(attrSet) ? Font.ITALIC : 0);
              Font defaultFontObject = new Font(family == null ? decode("") : family, fontStyle, optimumSize);
              return defaultFontObject;
            } catch (Throwable ex) {
            }
          }
        }
      }
      Font defaultFontObject = new Font(decode(""), Font.PLAIN, 10);
      return defaultFontObject;
    }
  }
  
  /**
   * Returns only the text collected by addRule; rules loaded from URLs or added through
   * addRuleSafely are not included.
   */
  public String getCssText() {
    return cssText;
  }
  
  /**
   * Adds rule text from the editor. The raw rule first goes to HtmlEditorUtils.parseStyleRules
   * with this sheet. A rule starting with either of two constants has its first four characters
   * replaced by a constant; a rule then starting with another constant loses its first four
   * characters and up to two constant endings. The base sheet finally parses it, lower-cased in a
   * render mode starting with a constant, and parse failures are ignored.
   */
  public void addRule(String rule) {
    HtmlEditorUtils.parseStyleRules(rule, this);
    String preParsed = rule;
    {
      if ((rule.startsWith(decode(""))) || (rule.startsWith(decode("")))) {
        preParsed = decode("") + rule.substring(4);
      }
      rule = preParsed.trim();
      if (rule.startsWith(decode(""))) {
        rule = rule.substring(4);
        if (rule.endsWith(decode(""))) {
          rule = rule.substring(0, rule.lastIndexOf(decode("")));
        }
        if (rule.endsWith(decode(""))) {
          rule = rule.substring(0, rule.lastIndexOf(decode("")));
        }
      }
    }
    // cssText receives the rule before preprocessRule runs, so getCssText shows rules as written
    // rather than preprocessed; rules equal to either constant are neither recorded nor
    // preprocessed but still reach the base parser.
    if (!((rule.equals(decode(""))) || (rule.equals(decode(""))))) {
      cssText += "\n" + rule;
      rule = editor.preprocessRule(rule, this);
    }
    try {
      if (HTMLEditor.renderMode.startsWith(decode(""))) {
        super.addRule(rule.toLowerCase());
      } else {
        super.addRule(rule);
      }
    } catch (Throwable th) {
      
    }
  }
  
  /**
   * Preprocesses and parses the rule without parseStyleRules, cssText, lower-casing or the prefix
   * rewriting of addRule; loadRules and addImportedSheet use it for whole sheets. Parse failures
   * are ignored.
   */
  public void addRuleSafely(String rule) {
    String preParsed = editor.preprocessRule(rule, this);
    try {
      super.addRule(preParsed);
    } catch (Throwable th) {
      
    }
  }
  
  /**
   * Converts colour text through the base sheet after two adjustments. A string whose trimmed
   * length is four is rebuilt from its characters at positions 1 to 3, each doubled after a
   * literal prefix, so "#abc" becomes that prefix followed by "aabbcc". A name equal to a
   * constant, ignoring case, is replaced by another constant before conversion.
   */
  public Color stringToColor(String string) {
    if ((string != null) && (string.trim().startsWith(""))) {
      if (string.trim().length() == 4) {
        char c2 = string.charAt(1);
        char c3 = string.charAt(2);
        char c4 = string.charAt(3);
        string = "" + c2 + c2 + c3 + c3 + c4 + c4;
      }
    }
    if (string.equalsIgnoreCase(decode(""))) {
      return super.stringToColor(decode(""));
    }
    return super.stringToColor(string);
  }
  
  /**
   * Reads the CSS colour from the set and converts it with this class's stringToColor, so short
   * colour forms are expanded; without one the base foreground is used.
   */
  public Color getForeground(AttributeSet attrSet) {
    Object colorElement = attrSet.getAttribute(CSS.Attribute.COLOR);
    if (colorElement != null) {
      return stringToColor(colorElement.toString());
    }
    return super.getForeground(attrSet);
  }
  
  /**
   * The background comes from the resolved CSS background colour, then from an HTML BGCOLOR
   * attribute. A non-blank value is converted with stringToColor, and a blank value yields null.
   * With neither present, the base sheet's colour is returned.
   */
  public Color getBackground(AttributeSet attrSet) {
    Object bgColor = HtmlEditorUtils.resolveStyle(this, attrSet, CSS.Attribute.BACKGROUND_COLOR);
    if ((bgColor == null)) {
      bgColor = attrSet.getAttribute(HTML.Attribute.BGCOLOR);
    }
    if ((bgColor != null) && (!(bgColor.toString().trim().equals("")))) {
      return stringToColor(bgColor.toString());
    } else if ((bgColor != null) && ((bgColor.toString().trim().equals("")) || ((bgColor.toString()).toLowerCase().trim().equals(decode(""))))) {
      return null;
    }
    Color superColor = super.getBackground(attrSet);
    if (superColor != null) {
      if (superColor.toString() != null) {
        if (superColor.toString().trim().startsWith("")) {
          if (superColor.toString().trim().length() == 4) {
            return stringToColor(superColor.toString());
          }
        }
      }
    }
    return superColor;
  }
  
  /**
   * Reads a style sheet from a URL and adds it as one block through addRuleSafely. The URL becomes
   * this sheet's base first, so relative URLs inside the sheet resolve against it. Each line is
   * scanned: one with a constant import marker is also handed to the editor's processImport and
   * kept; one starting with either of two constants has its first character replaced; five
   * characters are cut out at the first match of a constant token. The joined text goes through
   * HtmlEditorUtils.replaceAllTokens. Any failure prints a stack trace and stops loading.
   */
  public void loadRules(URL url) {
    getBase();
    try {
      new HtmlStyleSheet(editor);
      setBase(url);
      InputStream xyInput = url.openStream();
      BufferedReader buf = new BufferedReader(new InputStreamReader(xyInput));
      {
        String ln;
        StringBuffer whole = new StringBuffer();
        while ((ln = buf.readLine()) != null) {
          if (ln.indexOf(decode("")) != -1) {
            editor.processImport(ln, url);
          }
          String data = ln.trim();
          if ((data.startsWith(decode(""))) || (ln.trim().startsWith(decode("")))) {
            data = decode("") + ln.trim().substring(1);
            ln = data;
          }
          int endOfPropertyList = ln.indexOf(decode(""));
          if (endOfPropertyList != -1) {
            endOfPropertyList = ln.indexOf(decode(""));
            ln = ln.substring(0, endOfPropertyList) + ln.substring(endOfPropertyList + 5);
          }
          // Each line is kept with a newline appended, so line boundaries survive into the block
          // handed to the parser.
          whole.append(ln + "\n");
        }
        {
          ln = whole.toString();
          ln = HtmlEditorUtils.replaceAllTokens(whole.toString(), "");
        }
        // In a render mode starting with a constant the whole sheet is lower-cased before parsing,
        // matching addRule.
        if (HTMLEditor.renderMode.startsWith(decode(""))) {
          addRuleSafely(ln.toLowerCase());
        } else {
          addRuleSafely(ln);
        }
        buf.close();
      }
    } catch (Throwable th) {
      th.printStackTrace();
      return;
    }
  }
  
  /**
   * Delegates to addImportedSheet and ignores anything it throws.
   */
  public void importStyleSheet(URL url) {
    try {
      addImportedSheet(url);
    } catch (Throwable th) {
      
    }
  }
  
  /**
   * Reads an imported sheet like loadRules, with three differences: the URL is recorded in
   * importedSheets and baseUrl but is not set as the sheet's base; a line holding an import marker
   * is reduced to the text from the marker to a following literal, sent to processImport and then
   * dropped; and exceptions are ignored without printing.
   */
  public void addImportedSheet(URL url) {
    try {
      importedSheets.addElement(url);
      baseUrl = url;
      InputStreamReader strm = new InputStreamReader(url.openStream());
      BufferedReader buf = new BufferedReader(strm);
      String ln;
      StringBuffer whole = new StringBuffer();
      while ((ln = buf.readLine()) != null) {
        if (ln.indexOf(decode("")) != -1) {
          String urlPart = ln.substring(ln.indexOf(decode("")), ln.indexOf("", ln.indexOf(decode(""))));
          editor.processImport(urlPart, url);
          continue;
        }
        String data = ln.trim();
        if ((data.startsWith(decode(""))) || (ln.trim().startsWith(decode("")))) {
          data = decode("") + ln.trim().substring(1);
          ln = data;
        }
        int endOfPropertyList = ln.indexOf(decode(""));
        if (endOfPropertyList != -1) {
          endOfPropertyList = ln.indexOf(decode(""));
          ln = ln.substring(0, endOfPropertyList) + ln.substring(endOfPropertyList + 5);
        }
        whole.append(ln + "\n");
      }
      ln = whole.toString();
      String cssContentFixed = HtmlEditorUtils.replaceAllTokens(whole.toString(), "");
      if (HTMLEditor.renderMode.startsWith(decode(""))) {
        addRuleSafely(cssContentFixed.toLowerCase());
      } else {
        addRuleSafely(cssContentFixed);
      }
    } catch (Exception x) {
    }
  }
  
  // Reverses the XOR encoding of the string constants.
  private static String decode(String s) {
    // An empty string is returned at once because the do-while loop below reads the first
    // character before testing the length. Each character is XORed with a key chosen by its
    // position modulo 5, cycling through five fixed values; position 7 gives 7 % 5 = 2 and key 48.
    // Applying the same keys again restores the input, so the function is its own inverse.
    if (s.isEmpty()) return s;
    char[] chars = s.toCharArray();
    int length = chars.length;
    int i = 0;
    do {
      int key;
      switch (i % 5) {
        case 0:
          key = 11;
          break;
        case 1:
          key = 17;
          break;
        case 2:
          key = 48;
          break;
        case 3:
          key = 124;
          break;
        default:
          key = 91;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
      i++;
    } while (i < length);
    return new String(chars);
  }
  
}
