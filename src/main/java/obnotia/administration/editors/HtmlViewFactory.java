/*
 * Chooses the Swing view that renders each element of an HTML document in the editor, in place of
 * the standard HTMLEditorKit factory. create reads the element's HTML.Tag and tests tag groups in
 * a fixed order: hidden elements, forms, objects and images first, then block tags whose views
 * depend on two system properties and an editor switch, then tables, head tags, unknown tags and
 * inputs. Anything else goes to the default factory. For each table, create records the table
 * view, queues a border view and schedules an EditorRepaintTask on the event thread.
 */
package obnotia.administration.editors;

import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.InlineView;
import javax.swing.text.html.ObjectView;
import javax.swing.text.html.ParagraphView;

public class HtmlViewFactory extends HTMLEditorKit.HTMLFactory {
    /**
     * Last table view built by create; each new table replaces it, so attachView only acts on the
     * most recent one.
     */
    View tableView;
    boolean suspended = false;
    Vector pendingViews = new Vector<>();
    /**
     * While true, which is the default, isHiddenElement reports no element as hidden.
     */
    boolean componentViewsDisabled = true;
    boolean changed = false;

    /**
     * Only when component views are enabled does HtmlEditorUtils.isAttributeFlagSet decide; create
     * then gives hidden elements a NullView.
     */
    boolean isHiddenElement(Element element) {
        if (componentViewsDisabled) {
            return false;
        }
        return HtmlEditorUtils.isAttributeFlagSet(element);
    }

    /**
     * Builds a fresh TableBorderView over the recorded table rather than taking one from
     * pendingViews, and appends it as that table view's child.
     */
    private void attachView() {
        if (tableView == null) {
            return;
        }
        View parent = tableView.getParent();
        TableBorderView borderView = new TableBorderView(tableView.getElement(), tableView, true);
        tableView.append(borderView);
    }

    /**
     * The first matching test wins, so the order of the tag checks decides which view a tag gets.
     */
    public View create(Element element) {
        Object attribute = element.getAttributes().getAttribute(StyleConstants.NameAttribute);
        String property = null;
        String property2 = null;
        // Any Throwable while reading leaves both values null, which rules out both
        // property-dependent branches below.
        try {
            property = System.getProperty(decryptString(""));
            property2 = System.getProperty(decryptString(""));
        } catch (Throwable e) {
        }
        // Elements whose name attribute is not an HTML.Tag go straight to the default factory.
        if (!(attribute instanceof HTML.Tag)) {
            return super.create(element);
        }
        HTML.Tag tag = (HTML.Tag) attribute;
        if (isHiddenElement(element)) {
            return new NullView(element);
        }
        if (tag == HTML.Tag.FORM) {
            return new DashedBorderView(element, 1);
        }
        // The standard ObjectView is used only when the looked-up attribute matches a set value
        // ignoring case; a missing or different value gives an ObjectImageView.
        if (tag == HTML.Tag.OBJECT || tag == HTML.Tag.APPLET) {
            Object type = element.getAttributes().getAttribute(decryptString(""));
            if (type != null && type.toString().equalsIgnoreCase(decryptString(""))) {
                return new ObjectView(element);
            }
            return new ObjectImageView(element);
        }
        if (tag == HTML.Tag.IMG) {
            return new ImageElementView(element);
        }
        // This branch needs both properties set, the first not starting with a given prefix, and
        // HTMLEditor.useCustomBlockViews on; the else-if covers the prefixed case with plain
        // ParagraphViews. Tags matching neither inner list fall through to the checks after both
        // branches.
        if (property != null && property2 != null && !property.startsWith(decryptString(""))
                && HTMLEditor.useCustomBlockViews) {
            if (tag == HTML.Tag.IMPLIED) {
                String whiteSpace = (String) element.getAttributes().getAttribute(CSS.Attribute.WHITE_SPACE);
                if (whiteSpace != null && whiteSpace.equals(decryptString(""))) {
                    return super.create(element);
                }
                return new MarginParagraphView(element);
            }
            if (tag == HTML.Tag.P || tag == HTML.Tag.H1 || tag == HTML.Tag.H2 || tag == HTML.Tag.H3
                    || tag == HTML.Tag.H4 || tag == HTML.Tag.H5 || tag == HTML.Tag.H6 || tag == HTML.Tag.DT) {
                return new MarginParagraphView(element);
            }
            if (tag == HTML.Tag.BODY) {
                return new LenientMajorAxisView(this, element, 1);
            }
            if (tag == HTML.Tag.HTML || tag == HTML.Tag.TR || tag == HTML.Tag.TD || tag == HTML.Tag.TH) {
                return new CollapsibleView(element, 1);
            }
            if (tag == HTML.Tag.OL || tag == HTML.Tag.UL) {
                return new ListItemView(element);
            }
            if (tag == HTML.Tag.A) {
                // An anchor becomes a block MarginParagraphView only when its resolved CSS display
                // matches a set value; otherwise it falls through to the default view at the end.
                Object display = HtmlEditorUtils.resolveElementStyle(element, CSS.Attribute.DISPLAY);
                if (display != null && HtmlEditorUtils.resolveElementStyle(element, CSS.Attribute.DISPLAY).toString()
                        .equalsIgnoreCase(decryptString(""))) {
                    return new MarginParagraphView(element);
                }
            }
            if (tag == HTML.Tag.LI || tag == HTML.Tag.CENTER || tag == HTML.Tag.DL || tag == HTML.Tag.DD
                    || tag == HTML.Tag.DIV || tag == HTML.Tag.BLOCKQUOTE || tag == HTML.Tag.PRE
                    || tag == HTML.Tag.FORM) {
                // Only a defined attribute equal to the tested value yields a CssBlockView; a
                // missing or other value gives a CollapsibleView.
                if (element.getAttributes().getAttribute(decryptString("")) == null) {
                    return new CollapsibleView(element, 1);
                }
                if (element.getAttributes().isDefined(decryptString(""))
                        && element.getAttributes().getAttribute(decryptString("")).equals(decryptString(""))) {
                    return new CssBlockView(element, 1);
                }
                return new CollapsibleView(element, 1);
            }
        } else if (property != null && property2 != null && property.startsWith(decryptString(""))) {
            if (tag == HTML.Tag.IMPLIED) {
                String whiteSpace = (String) element.getAttributes().getAttribute(CSS.Attribute.WHITE_SPACE);
                if (whiteSpace != null && whiteSpace.equals(decryptString(""))) {
                    return super.create(element);
                }
                return new ParagraphView(element);
            }
            if (tag == HTML.Tag.P || tag == HTML.Tag.H1 || tag == HTML.Tag.H2 || tag == HTML.Tag.H3
                    || tag == HTML.Tag.H4 || tag == HTML.Tag.H5 || tag == HTML.Tag.H6 || tag == HTML.Tag.DT) {
                return new ParagraphView(element);
            }
        }
        // Each table adds one border view to pendingViews and queues a repaint task holding this
        // factory on the event dispatch thread.
        if (tag == HTML.Tag.TABLE) {
            View view = super.create(element);
            tableView = view;
            TableBorderView borderView = new TableBorderView(tableView.getElement(), tableView, true);
            pendingViews.addElement(borderView);
            // the border view is attached once the table view is in place
            SwingUtilities.invokeLater(new EditorRepaintTask(this));
            return view;
        }
        if (tag == HTML.Tag.TITLE || tag == HTML.Tag.META || tag == HTML.Tag.LINK || tag == HTML.Tag.STYLE
                || tag == HTML.Tag.SCRIPT || tag == HTML.Tag.AREA || tag == HTML.Tag.MAP
                || tag == HTML.Tag.PARAM || tag == HTML.Tag.APPLET) {
            return new EditableComponentView(element);
        }
        if (tag == HTML.Tag.SPAN) {
            return new InlineView(element);
        }
        if (tag == HTML.Tag.COMMENT) {
            return new EditableComponentView(element);
        }
        // Names unknown to Swing are looked up in EditorFlags: no entry gives an
        // EditableComponentView, true a CustomTagView, false an UnknownTagView. A stored value
        // that is not a Boolean throws ClassCastException at the cast.
        if (tag instanceof HTML.UnknownTag) {
            Object flag = EditorFlags.getFlags().get(tag.toString());
            if (flag == null) {
                return new EditableComponentView(element);
            }
            if ((Boolean) flag) {
                return new CustomTagView(element);
            }
            String name = tag.toString();
            String type = (String) EditorFlags.getStringValues().get(name);
            if (EditorFlags.isEnabled()) {
                return new UnknownTagView(element, 1);
            }
            if (type == null) {
                return new UnknownTagView(element, 1);
            }
            if (type.equals(decryptString(""))) {
                return new UnknownTagView(element, 1);
            }
            if (type.equals(decryptString(""))) {
                return new UnknownTagView(element, 1);
            }
            return new UnknownTagView(element, 1);
        }
        if (tag == HTML.Tag.INPUT) {
            return new FormComponentView(element);
        }
        return super.create(element);
    }

    // XOR-decodes an obfuscated string; the first character is decoded before the length is checked
    private static String decryptString(String string) {
        // Without this return the do-while would read charArray[0] of an empty array and throw.
        if (string.isEmpty()) return string;
        char[] charArray = string.toCharArray();
        int length = charArray.length;
        int i = 0;
        do {
            char c = charArray[i];
            int key;
            // The key cycles by index: for index 7, 7 % 5 is 2, so the key is 0x1E; index 5 starts
            // over with 0x51.
            switch (i % 5) {
                case 0:
                    key = 0x51;
                    break;
                case 1:
                    key = 0x18;
                    break;
                case 2:
                    key = 0x1E;
                    break;
                case 3:
                    key = 0x77;
                    break;
                default:
                    key = 0x36;
                    break;
            }
            // XOR with the same key undoes itself, so running the output through this method again
            // returns the input.
            charArray[i] = (char) (c ^ key);
            i++;
        } while (i < length);
        return new String(charArray);
    }
}
