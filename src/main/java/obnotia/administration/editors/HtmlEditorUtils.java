/*
 * Static helpers for a Swing HTML editor. They search a JEditorPane's view tree for views tied to
 * elements or embedded components, and read alignment, float, display, clear and border properties
 * from attribute sets and style sheets. They rewrite HTML strings through repeated substring
 * replacement, serialize elements through FilteredHtmlWriter, and restructure an
 * EditableHtmlDocument's element tree while firing document and undo events. Style lookups run
 * through resolveStyle or resolveElementStyle, which try class rules, then id rules, then local
 * attributes, and paintBorders combines the width, color and style getters with makeStroke. The
 * wrap and list methods read the shared static vector HTMLEditor.selectedElements, and string
 * constants pass through the private decodeString.
 */
package obnotia.administration.editors;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.JTextComponent;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;
import javax.swing.tree.TreeNode;
import javax.swing.undo.UndoableEdit;

import obnotia.common.elements.ElementHolder;

/**
 * Holds no instance state; every member is static, and the only fields are the two dash arrays
 * used by makeStroke.
 */
public class HtmlEditorUtils {

    /**
     * Single-entry dash array for BasicStroke: opaque and transparent segments alternate, each 2
     * units long along the line.
     */
    static float[] dotPattern = {2.0f};
    /**
     * Single-entry dash array that gives alternating 7-unit dashes and 7-unit gaps when makeStroke
     * builds a dashed stroke.
     */
    static float[] dashPattern = {7.0f};

    // replaces every match from the start of the document on
    public static void replaceMatches(String s1, String s2, JTextComponent ar1, boolean mymatchCase) {
        // found is the match index inside the current paragraph's text, with -1 meaning no match
        // is pending. Each successful replace resets it to -1, so the loop keeps running until pos
        // passes the document end.
        int found = -1;
        // pos is a document offset; the value -1 marks the first pass, which is turned into offset
        // 0 below.
        int pos = -1;
        try {
            while (found == -1) {
                if (pos == -1) {
                    pos = 0;
                } else if (pos >= ar1.getDocument().getEndPosition().getOffset()) {
                    return;
                }
                // Matching is done one paragraph at a time: the paragraph containing pos is
                // fetched whole and searched from pos's offset within it, so text that spans two
                // paragraphs is never matched.
                Element el = Utilities.getParagraphElement(ar1, pos);
                int startOffset = el.getStartOffset();
                String match = ar1.getText(startOffset, el.getEndOffset() - startOffset);
                if (mymatchCase) {
                    // Case-sensitive search, starting at pos converted to an index relative to the
                    // paragraph start.
                    found = match.indexOf(s1, pos - startOffset);
                } else {
                    // Case-insensitive search, done by lowercasing both the paragraph text and the
                    // search string before indexOf.
                    found = match.toLowerCase().indexOf(s1.toLowerCase(), pos - startOffset);
                }
                // With no match, pos moves forward by one character and the same paragraph is
                // fetched again, until pos crosses into the next paragraph or reaches the end.
                if (found == -1) {
                    pos++;
                    continue;
                }
                AbstractDocument doc1 = (AbstractDocument) ar1.getDocument();
                // The match position is turned back into a document offset, and the matched text
                // is swapped for s2 in one replace call with no attributes.
                doc1.replace(startOffset + found, s1.length(), s2, null);
                // Searching resumes right after the inserted text, so s2 is never rescanned. For
                // example, with a paragraph at offset 10 reading "cat hat", s1 "at" and s2 "og",
                // the first hit is index 1, it is replaced at offset 11, and pos becomes 13. The
                // next search then starts at paragraph index 3 and finds "at" at 5.
                pos = startOffset + found + s2.length();
                found = -1;
            }
        } catch (Exception e) {
            // Any failure, such as a BadLocationException or a document that is not an
            // AbstractDocument, is printed and ends the method. Replacements already made stay in
            // the document.
            e.printStackTrace();
        }
    }

    /**
     * Builds a readable dump of an attribute set by enumerating its names and appending each key
     * with its value.
     */
    public static String attributesToString(AttributeSet a) {
        // A null set yields an empty string instead of an exception.
        if (a == null) {
            return "";
        }
        String s = "";
        Enumeration k = a.getAttributeNames();
        while (k.hasMoreElements()) {
            Object key = k.nextElement();
            Object val = a.getAttribute(key);
            // Values that are themselves attribute sets are expanded by recursion, so their pairs
            // appear inline after their key.
            if (val instanceof AttributeSet) {
                s = s + key + decodeString("") + decodeString("")
                        + attributesToString((MutableAttributeSet) val);
            } else {
                // Each plain pair starts on a new line and ends with a space.
                s = s + "\n" + key + "" + val + " ";
            }
        }
        return s;
    }

    /**
     * Depth-first pre-order search below the pane's root view for a view whose element is the same
     * object (==) as the given one. The root view itself is never compared. When several views
     * share one element, the first one reached wins; when none matches, the result is null.
     */
    public static View findViewForElement(Element element, JEditorPane editorPane) {
        // The root view comes from the pane's UI delegate, so the pane must already have a UI
        // installed.
        View rootView = editorPane.getUI().getRootView(editorPane);
        for (int i = 0; i < rootView.getViewCount(); i++) {
            View childView = rootView.getView(i);
            if (childView.getElement() == element) return childView;
            if (childView.getViewCount() > 0) {
                View v = findChildView(childView, element);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * Recursive half of findViewForElement. It checks each child before descending into it, which
     * keeps the pre-order, and it returns the first hit found anywhere in the subtree.
     */
    protected static View findChildView(View view, Element element) {
        for (int i = 0; i < view.getViewCount(); i++) {
            View childView = view.getView(i);
            if (childView.getElement() == element) return childView;
            if (childView.getViewCount() > 0) {
                View v = findChildView(childView, element);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * Reads the CSS display value through resolveStyle, so class and id rules take effect before
     * the element's own attribute. It then compares the value's string form, ignoring case, with a
     * constant.
     */
    public static boolean isDisplayNone(AttributeSet attr, StyleSheet styleSheet) {
        Object display = resolveStyle(styleSheet, attr, CSS.Attribute.DISPLAY);
        // No display value from any source means the element counts as shown.
        if (display == null) {
            return false;
        }
        return resolveStyle(styleSheet, attr, CSS.Attribute.DISPLAY).toString().equalsIgnoreCase(decodeString(""));
    }

    /**
     * Checks for one fixed layout: an IMPLIED view whose first child view is also IMPLIED, and
     * whose own first child is an IMG. Any other layout returns false.
     */
    public static boolean isImageWrapped(View imageView) {
        if (hasTag(imageView.getElement(), HTML.Tag.IMPLIED)) {
            View parentDiv = imageView.getView(0);
            if (hasTag(parentDiv.getElement(), HTML.Tag.IMPLIED)) {
                if (parentDiv.getViewCount() > 0) {
                    // Only the first grandchild is inspected; an image at a later position does
                    // not count.
                    if (hasTag(parentDiv.getView(0).getElement(), HTML.Tag.IMG)) return true;
                }
            }
        }
        return false;
    }

    /**
     * Tests the sources in a fixed order: the HTML align attribute, then the CSS text-align, then
     * a CENTER tag, then the resolved CSS float. The first align or text-align that is present
     * decides the result on its own, even when it does not match, so later sources are not
     * consulted.
     */
    public static boolean isCentered(AttributeSet attr, StyleSheet styleSheet) {
        if (attr.getAttribute(HTML.Attribute.ALIGN) != null) {
            // The present align value must also pass containsAttribute before it decides the
            // outcome; otherwise the checks move on to text-align.
            if (attr.containsAttribute(HTML.Attribute.ALIGN, attr.getAttribute(HTML.Attribute.ALIGN))) {
                return attr.getAttribute(HTML.Attribute.ALIGN).toString().equalsIgnoreCase(decodeString(""));
            }
        }
        if (attr.getAttribute(CSS.Attribute.TEXT_ALIGN) != null) {
            if (attr.containsAttribute(CSS.Attribute.TEXT_ALIGN, attr.getAttribute(CSS.Attribute.TEXT_ALIGN))) {
                return attr.getAttribute(CSS.Attribute.TEXT_ALIGN).toString().equalsIgnoreCase(decodeString(""));
            }
        }
        // An element whose own tag is CENTER counts as centered regardless of styles.
        if (attributesHaveTag(attr, HTML.Tag.CENTER)) return true;
        if (resolveStyle(styleSheet, attr, CSS.Attribute.FLOAT) == null) {
            return false;
        }
        return resolveStyle(styleSheet, attr, CSS.Attribute.FLOAT).toString().equalsIgnoreCase(decodeString(""));
    }

    /**
     * Resolves the CSS clear value through class, id and local attributes, and tests whether its
     * text contains a constant.
     */
    public static boolean clearsLeft(AttributeSet attr, StyleSheet styleSheet) {
        // No clear value at all means nothing is cleared.
        if (resolveStyle(styleSheet, attr, CSS.Attribute.CLEAR) == null) {
            return false;
        }
        return resolveStyle(styleSheet, attr, CSS.Attribute.CLEAR).toString().indexOf(decodeString("")) != -1;
    }

    /**
     * Uses the same resolution as clearsLeft but its own constant; a value can satisfy both tests.
     */
    public static boolean clearsRight(AttributeSet attr, StyleSheet styleSheet) {
        if (resolveStyle(styleSheet, attr, CSS.Attribute.CLEAR) == null) {
            return false;
        }
        return resolveStyle(styleSheet, attr, CSS.Attribute.CLEAR).toString().indexOf(decodeString("")) != -1;
    }

    /**
     * Unlike clearsLeft and clearsRight, this reads clear only from the set itself and not from
     * class or id rules.
     */
    public static boolean hasClearProperty(AttributeSet attr, StyleSheet styleSheet) {
        if (attr.getAttribute(CSS.Attribute.CLEAR) == null) {
            return false;
        }
        // isDefined needs the attribute to be stored in this set directly; a value that only
        // arrives through a resolving parent does not count.
        if (attr.isDefined(CSS.Attribute.CLEAR)) {
            if (attr.getAttribute(CSS.Attribute.CLEAR).toString().indexOf(decodeString("")) != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides left floating from several sources. For TABLE, DIV and IMG elements, an HTML align
     * attribute that is present decides alone. After that, the resolved display value is searched
     * for a constant, and last the resolved float value. The variable display is reused to hold
     * the float value.
     */
    public static boolean isFloatedLeft(AttributeSet attr, StyleSheet styleSheet) {
        Object display;
        if (attributesHaveTag(attr, HTML.Tag.TABLE) || attributesHaveTag(attr, HTML.Tag.DIV)
                || attributesHaveTag(attr, HTML.Tag.IMG)) {
            // Reading align only for these three tags keeps paragraph-level align values out of
            // the float decision.
            display = attr.getAttribute(HTML.Attribute.ALIGN);
            if (display != null) {
                if (attr.containsAttribute(HTML.Attribute.ALIGN, attr.getAttribute(HTML.Attribute.ALIGN))) {
                    return attr.getAttribute(HTML.Attribute.ALIGN).toString().indexOf(decodeString("")) != -1;
                }
            }
            // Both branches resolve display the same way; the branch only adds the align shortcut
            // in front.
            display = resolveStyle(styleSheet, attr, CSS.Attribute.DISPLAY);
        } else {
            display = resolveStyle(styleSheet, attr, CSS.Attribute.DISPLAY);
        }

        // A display value containing the constant counts as floated left without looking at float.
        if (display != null) {
            if (resolveStyle(styleSheet, attr, CSS.Attribute.DISPLAY).toString().indexOf(decodeString("")) != -1) {
                return true;
            }
        }
        // The fallback case: float is resolved the same way, and its absence means not floated.
        display = resolveStyle(styleSheet, attr, CSS.Attribute.FLOAT);

        if (display == null) {
            return false;
        }
        return resolveStyle(styleSheet, attr, CSS.Attribute.FLOAT).toString().indexOf(decodeString("")) != -1;
    }

    /**
     * Mirrors isFloatedLeft, except that only TABLE and DIV use the align shortcut and display is
     * not consulted.
     */
    public static boolean isFloatedRight(AttributeSet attr, StyleSheet styleSheet) {
        Object display;
        if (attributesHaveTag(attr, HTML.Tag.TABLE) || attributesHaveTag(attr, HTML.Tag.DIV)) {
            display = attr.getAttribute(HTML.Attribute.ALIGN);
            if (display != null) {
                if (attr.containsAttribute(HTML.Attribute.ALIGN, attr.getAttribute(HTML.Attribute.ALIGN))) {
                    return attr.getAttribute(HTML.Attribute.ALIGN).toString().indexOf(decodeString("")) != -1;
                }
            }
            // Both branches resolve float; the branch only adds the align shortcut in front.
            display = resolveStyle(styleSheet, attr, CSS.Attribute.FLOAT);
        } else {
            display = resolveStyle(styleSheet, attr, CSS.Attribute.FLOAT);
        }

        if (display == null) {
            return false;
        }
        // The float text is lowercased before the substring search; isFloatedLeft does not
        // lowercase.
        return resolveStyle(styleSheet, attr, CSS.Attribute.FLOAT).toString().toLowerCase()
                .indexOf(decodeString("")) != -1;
    }

    /**
     * Resolves display through class, id and local attributes and compares it, ignoring case, with
     * a constant.
     */
    public static boolean isInlineBlock(AttributeSet attr, StyleSheet styleSheet) {
        if (resolveStyle(styleSheet, attr, CSS.Attribute.DISPLAY) == null) {
            return false;
        }
        return resolveStyle(styleSheet, attr, CSS.Attribute.DISPLAY).toString().equalsIgnoreCase(decodeString(""));
    }

    /**
     * Uses resolveElementStyle, which takes the style sheet from the element's own document and
     * also consults the tag's rule, unlike resolveStyle.
     */
    public static boolean isElementHidden(Element element, StyleSheet styleSheet) {
        if (resolveElementStyle(element, CSS.Attribute.DISPLAY) == null) {
            return false;
        }
        return resolveElementStyle(element, CSS.Attribute.DISPLAY).toString().equalsIgnoreCase(decodeString(""));
    }

    /**
     * Resolves the holder's element to its embedded component inside the editor's pane.
     */
    public static JComponent getComponentForHolder(ElementHolder holder, HTMLEditor editor) {
        return getComponentForElement(holder.element, editor.getEditorPane());
    }

    /**
     * Same lookup as getComponentForHolder, for callers that already have the pane.
     */
    public static JComponent getComponentForHolderInPane(ElementHolder holder, JEditorPane pane) {
        return getComponentForElement(holder.element, pane);
    }

    /**
     * Only a ComponentView hosts a component. When no view exists, or the view is of another kind,
     * the result is null.
     */
    public static JComponent getComponentForElement(Element element, JEditorPane pane) {
        View view = findViewForElement(element, pane);
        if (!(view instanceof ComponentView)) {
            return null;
        }
        // The hosted component is cast to JComponent, so a plain AWT component in that view throws
        // ClassCastException.
        return (JComponent) ((ComponentView) view).getComponent();
    }

    /**
     * Resolves a component back to its element through the editor's pane.
     */
    public static Element getElementForComponentInEditor(JComponent component, HTMLEditor editor) {
        return getElementForComponent(component, editor.getEditorPane());
    }

    /**
     * Finds the ComponentView hosting the component and returns the element behind it, or null
     * when no such view exists.
     */
    public static Element getElementForComponent(JComponent component, JEditorPane pane) {
        View view = findViewForComponent(component, pane);
        if (view == null) {
            return null;
        }
        return view.getElement();
    }

    // a component wrapped in a scroll pane is matched through the viewport as well
    public static View findViewForComponent(JComponent component, JEditorPane pane) {
        // Any Throwable raised during the walk, for example from a pane whose UI returns no root
        // view or from the JComponent cast, gives null, the same as not found.
        try {
            View rootView = pane.getUI().getRootView(pane);
            for (int i = 0; i < rootView.getViewCount(); i++) {
                View childView = rootView.getView(i);
                if (childView instanceof ComponentView) {
                    JComponent hosted = (JComponent) ((ComponentView) childView).getComponent();
                    if (hosted == component) return childView;
                    // Comparing the scroll pane's viewport view lets a component that is shown
                    // through a JScrollPane map back to the view that hosts the scroll pane.
                    if (hosted instanceof JScrollPane
                            && ((JScrollPane) hosted).getViewport().getView() == component) {
                        return childView;
                    }
                }
                if (childView.getViewCount() > 0) {
                    View v = findChildViewForComponent(childView, component);
                    if (v != null) return v;
                }
            }
            return null;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Recursive half of findViewForComponent, with the same direct and viewport matching and the
     * same pre-order. It has no exception guard of its own and relies on the caller's catch.
     */
    protected static View findChildViewForComponent(View view, JComponent component) {
        for (int i = 0; i < view.getViewCount(); i++) {
            View childView = view.getView(i);
            if (childView instanceof ComponentView) {
                JComponent hosted = (JComponent) ((ComponentView) childView).getComponent();
                if (hosted == component) return childView;
                if (hosted instanceof JScrollPane
                        && ((JScrollPane) hosted).getViewport().getView() == component) {
                    return childView;
                }
            }
            if (childView.getViewCount() > 0) {
                View v = findChildViewForComponent(childView, component);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * Walks up the AWT parent chain to the nearest HTMLEditor ancestor. The walk starts with the
     * container's parent, so the container itself is never returned, even when it is an
     * HTMLEditor.
     */
    public static HTMLEditor findEditor(Container container) {
        if (container == null) {
            return null;
        }
        Container parent = container;
        while (true) {
            parent = parent.getParent();
            // Reaching the top of the hierarchy without an HTMLEditor yields null.
            if (parent == null) return null;
            if (parent instanceof HTMLEditor) return (HTMLEditor) parent;
        }
    }

    /**
     * Same ancestor walk as findEditor, starting from the component that hosts the view. A view
     * that is not attached to a container yields null.
     */
    public static HTMLEditor findEditorForView(View view) {
        Container container = view.getContainer();
        if (container == null) {
            return null;
        }
        Container parent = container;
        while (true) {
            parent = parent.getParent();
            if (parent == null) return null;
            if (parent instanceof HTMLEditor) return (HTMLEditor) parent;
        }
    }

    // occurrences whose text one character after the match start equals skipWhen are left alone
    public static String replaceOccurrence(String text, String search, String replacement, String skipWhen) {
        // from is where the next search starts, and -1 is the stop signal that ends the loop.
        int from = 0;
        String result = text;
        try {
            while (from != -1) {
                // The exact form is tried first, then the all-lowercase form, then the
                // all-uppercase form, each from the same start, so other mixed-case spellings are
                // not matched. Because the exact form wins whenever it exists later in the text,
                // an earlier lowercase copy can be passed over. For example, in "xx ab Ab" with
                // search "Ab", position 6 is replaced first, and the search then resumes after it,
                // so "ab" at 3 is never replaced.
                int index = result.indexOf(search, from);
                if (index == -1) index = result.indexOf(search.toLowerCase(), from);
                if (index == -1) index = result.indexOf(search.toUpperCase(), from);
                if (index == -1) {
                    from = -1;
                    continue;
                }
                if (skipWhen != null) {
                    int length = skipWhen.length();
                    // Length guard so the comparison substring never runs past the end of the
                    // text.
                    if (index + 1 + length <= result.length()) {
                        if (result.substring(index + 1, index + 1 + length).equals(skipWhen)) {
                            // A skipped occurrence moves the search on by one character, so later
                            // occurrences are still examined.
                            from = index + 1;
                            continue;
                        }
                    }
                }
                String before = result.substring(0, index);
                // The cut uses the search string's length for all three case forms.
                String after = result.substring(index + search.length());
                result = before + replacement + after;
                // The next search starts after the inserted replacement, so replacement text that
                // contains the search string is not replaced again.
                from = before.length() + replacement.length();
            }
            return result;
        } catch (Throwable th) {
        }
        // Any Throwable in the loop is swallowed, and the text as rewritten up to that point is
        // returned.
        return result;
    }

    // with a list given, only occurrences directly followed by one of its entries are replaced
    public static String replaceAllWhenFollowedBy(String text, String search, String replacement, String[] followers) {
        // Uses the same three-form search as replaceOccurrence, but the filter looks at the text
        // directly after the match end.
        int from = 0;
        String result = text;
        try {
            while (from != -1) {
                int index = result.indexOf(search, from);
                if (index == -1) index = result.indexOf(search.toLowerCase(), from);
                if (index == -1) index = result.indexOf(search.toUpperCase(), from);
                if (index == -1) {
                    from = -1;
                    continue;
                }
                // With followers set to null, every occurrence is replaced. With an empty array,
                // none qualifies, because followed stays false.
                if (followers != null) {
                    boolean followed = false;
                    for (int j = 0; j < followers.length; j++) {
                        int length = followers[j].length();
                        // start is the first index after the match, where each follower is
                        // compared in array order; the first one that fits is enough.
                        int start = index + search.length();
                        if (start + length <= result.length()) {
                            if (result.substring(start, start + length).equals(followers[j])) {
                                followed = true;
                                break;
                            }
                        }
                    }
                    if (!followed) {
                        // An occurrence that does not qualify is left alone, and the search moves
                        // on one character. For example, in "ab ac" with search "a" and followers
                        // {"b"}, index 0 is replaced, index 3 is skipped, and the search goes on
                        // from 4.
                        from = index + 1;
                        continue;
                    }
                }
                String before = result.substring(0, index);
                String after = result.substring(index + search.length());
                result = before + replacement + after;
                // Resuming after the replacement keeps the inserted text out of later matches.
                from = before.length() + replacement.length();
            }
            return result;
        } catch (Throwable th) {
            // Failures are printed, and the partly rewritten text is returned by the line below.
            th.printStackTrace();
        }
        return result;
    }

    /**
     * Replaces every occurrence found by the three-form search, with no filter and no exception
     * handling, so errors such as a null text reach the caller. Each search resumes past the
     * inserted replacement; replacing "a" with "aa" in "a" gives "aa" and stops.
     */
    public static String replaceAllOccurrences(String text, String search, String replacement) {
        int from = 0;
        String result = text;
        while (from != -1) {
            int index = result.indexOf(search, from);
            if (index == -1) index = result.indexOf(search.toLowerCase(), from);
            if (index == -1) index = result.indexOf(search.toUpperCase(), from);
            if (index == -1) {
                from = -1;
                continue;
            }
            String before = result.substring(0, index);
            String after = result.substring(index + search.length());
            result = before + replacement + after;
            from = before.length() + replacement.length();
        }
        return result;
    }

    // replaces each block running from the start marker to the end marker
    public static String replaceAllTokens(String text, String replacement) {
        int from = 0;
        String result = text;
        // The start marker is decoded once, before the loop.
        String marker = decodeString("");
        while (from != -1) {
            // The marker is found in exact, lowercase or uppercase form, just as in
            // replaceAllOccurrences.
            int index = result.indexOf(marker, from);
            if (index == -1) index = result.indexOf(marker.toLowerCase(), from);
            if (index == -1) index = result.indexOf(marker.toUpperCase(), from);
            if (index == -1) {
                from = -1;
                continue;
            }
            String before = result.substring(0, index);
            // The cut runs from the match to two characters past the start of the end marker found
            // at or after the match. The expression index + (end − index) + 2 is simply end + 2,
            // so the whole block, including both markers, is replaced.
            String after = result.substring(index + (result.indexOf(decodeString(""), index) - index) + 2);
            result = before + replacement + after;
            // Scanning continues after the replacement, so inserted text is not matched again.
            from = before.length() + replacement.length();
        }
        return result;
    }

    public static String replaceTagContent(String text, String tagName, String replacement) {
        int from = 0;
        String result = text;
        // The search string is built from the tag name behind a leading literal.
        String tag = "" + tagName;
        while (from != -1) {
            int index = result.indexOf(tag, from);
            if (index == -1) index = result.indexOf(tag.toLowerCase(), from);
            if (index == -1) index = result.indexOf(tag.toUpperCase(), from);
            if (index == -1) {
                from = -1;
                continue;
            }
            String before = result.substring(0, index);
            // The removed span runs from the match to one character past the first end string
            // found from the match start.
            String after = result.substring(index + (result.indexOf("", index) - index) + 1);
            result = before + replacement + after;
            from = before.length() + replacement.length();
        }
        return result;
    }

    /**
     * Repeatedly removes the two characters that begin at each occurrence of a decoded marker.
     */
    public static String stripMarkup(String text) {
        int from = 0;
        String result = text;
        while (from != -1) {
            int index = result.indexOf(decodeString(""), from);
            if (index == -1) {
                from = -1;
                continue;
            }
            String before = result.substring(0, index);
            String after = "";
            // The length test is made against the original text. When it fails, after stays empty
            // and everything past the match is dropped.
            if (text.length() > index + 2) {
                after = result.substring(index + 2);
            }
            result = before + "" + after;
            // The next search starts two characters past the position where the removed match
            // began.
            from = index + 2;
        }
        return result;
    }

    /**
     * Serializes an element and its subtree. FilteredHtmlWriter is given the element's document
     * together with its start offset and its length, computed as end offset minus start offset.
     */
    public static String serializeElement(Element elem) {
        HTMLDocument doc = (HTMLDocument) elem.getDocument();
        int off = elem.getStartOffset();
        int len = elem.getEndOffset() - off;
        StringWriter myBuffer = new StringWriter();
        FilteredHtmlWriter pf = new FilteredHtmlWriter(myBuffer, doc, off, len);
        try {
            // Failures while writing are printed, and whatever reached the buffer before the
            // failure is still returned.
            pf.writeElement(elem);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return myBuffer.toString();
    }

    /**
     * Checks a flag in two places: first the element's own attributes under a decoded key and
     * value, then the style sheet rule that matches the element's tag and context.
     */
    public static boolean isAttributeFlagSet(Element element) {
        if (element.getAttributes().getAttribute(decodeString("")) != null) {
            if (element.getAttributes().getAttribute(decodeString("")).equals(decodeString(""))) {
                return true;
            }
        }
        // The element's name attribute must be an HTML.Tag for this cast, and the document must be
        // an HTMLDocument.
        AttributeSet rule = ((HTMLDocument) element.getDocument()).getStyleSheet()
                .getRule((HTML.Tag) element.getAttributes().getAttribute(StyleConstants.NameAttribute), element);
        // No rule for the element, or a rule without the key, means the flag is unset.
        if (rule == null) {
            return false;
        }
        if (rule.getAttribute(decodeString("")) == null) {
            return false;
        }
        return rule.getAttribute(decodeString("")).equals(decodeString(""));
    }

    /**
     * Prints each string to standard output, preceded by its index and a separator. A null array
     * prints nothing.
     */
    public static void printStrings(String[] lines) {
        if (lines == null) {
            return;
        }
        for (int i = 0; i < lines.length; i++) {
            System.out.println("" + i + decodeString("") + lines[i]);
        }
    }

    /**
     * Bidi level 1 at offset 0 means the text there starts a right-to-left run, so the whole pane
     * is judged by its first paragraph.
     */
    public static boolean isBidiPane(JEditorPane pane) {
        return getPaneBidiLevelAt(0, pane) == 1;
    }

    /**
     * Same test as isBidiPane, made on the document directly.
     */
    public static boolean isBidiDocument(HTMLDocument document) {
        return getBidiLevelAt(0, document) == 1;
    }

    /**
     * Picks the child of the bidi root element that covers the offset and reads its level;
     * StyleConstants.getBidiLevel yields 0 when no level is stored.
     */
    public static int getBidiLevelAt(int offset, HTMLDocument document) {
        Element bidiRoot = document.getBidiRootElement();
        return StyleConstants.getBidiLevel(bidiRoot.getElement(bidiRoot.getElementIndex(offset)).getAttributes());
    }

    /**
     * The pane's document must be an HTMLDocument for this cast.
     */
    public static int getPaneBidiLevelAt(int offset, JEditorPane pane) {
        return getBidiLevelAt(offset, (HTMLDocument) pane.getDocument());
    }

    /**
     * Looks for an IMPLIED view, then an IMPLIED first child with at least two children, whose
     * second child is an IMG. For such an image, an align attribute decides the result; otherwise
     * the resolved float decides it. For example, a paragraph holding a text run and then an image
     * matches when its second child is that image.
     */
    public static boolean isNestedImage(View imageView) {
        // The style sheet is fetched before the try block, so a document that is not an
        // HTMLDocument throws out of the method instead of returning false.
        StyleSheet styleSheet = ((HTMLDocument) imageView.getElement().getDocument()).getStyleSheet();
        try {
            if (!hasTag(imageView.getElement(), HTML.Tag.IMPLIED)) return false;
            if (imageView.getViewCount() <= 0) return false;
            imageView = imageView.getView(0);
            if (!hasTag(imageView.getElement(), HTML.Tag.IMPLIED)) return false;
            // At least two children are needed, because the image is expected at index 1.
            if (imageView.getViewCount() <= 1) return false;
            if (!hasTag(imageView.getView(1).getElement(), HTML.Tag.IMG)) return false;
            AttributeSet imageAttributes = imageView.getView(1).getElement().getAttributes();
            if (attributesHaveTag(imageAttributes, HTML.Tag.IMG)
                    && imageView.getView(1).getElement().getAttributes().getAttribute(HTML.Attribute.ALIGN) != null) {
                if (imageView.getView(1).getElement().getAttributes().containsAttribute(HTML.Attribute.ALIGN,
                        imageView.getView(1).getElement().getAttributes().getAttribute(HTML.Attribute.ALIGN))) {
                    return imageView.getView(1).getElement().getAttributes().getAttribute(HTML.Attribute.ALIGN)
                            .toString().equalsIgnoreCase(decodeString(""));
                }
            }
            // The float lookup uses the view's attribute set, not the element's.
            Object display = resolveStyle(styleSheet, imageView.getView(1).getAttributes(), CSS.Attribute.FLOAT);
            if (display == null) return false;
            return resolveStyle(styleSheet, imageView.getView(1).getAttributes(), CSS.Attribute.FLOAT).toString()
                    .equalsIgnoreCase(decodeString(""));
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Same tests as isNestedImage, but the image must be the first child of the inner IMPLIED
     * view.
     */
    public static boolean isNestedImageAligned(View imageView) {
        StyleSheet styleSheet = ((HTMLDocument) imageView.getElement().getDocument()).getStyleSheet();
        try {
            if (!hasTag(imageView.getElement(), HTML.Tag.IMPLIED)) return false;
            if (imageView.getViewCount() <= 0) return false;
            imageView = imageView.getView(0);
            if (!hasTag(imageView.getElement(), HTML.Tag.IMPLIED)) return false;
            // One child is enough here, since only index 0 is read.
            if (imageView.getViewCount() <= 0) return false;
            if (!hasTag(imageView.getView(0).getElement(), HTML.Tag.IMG)) return false;
            AttributeSet imageAttributes = imageView.getView(0).getElement().getAttributes();
            if (attributesHaveTag(imageAttributes, HTML.Tag.IMG)
                    && imageView.getView(0).getElement().getAttributes().getAttribute(HTML.Attribute.ALIGN) != null) {
                if (imageView.getView(0).getElement().getAttributes().containsAttribute(HTML.Attribute.ALIGN,
                        imageView.getView(0).getElement().getAttributes().getAttribute(HTML.Attribute.ALIGN))) {
                    return imageView.getView(0).getElement().getAttributes().getAttribute(HTML.Attribute.ALIGN)
                            .toString().equalsIgnoreCase(decodeString(""));
                }
            }
            // As in isNestedImage, the float comes from the image view's attribute set.
            Object display = resolveStyle(styleSheet, imageView.getView(0).getAttributes(), CSS.Attribute.FLOAT);
            if (display == null) return false;
            return resolveStyle(styleSheet, imageView.getView(0).getAttributes(), CSS.Attribute.FLOAT).toString()
                    .equalsIgnoreCase(decodeString(""));
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Same layout check as isImageWrapped, looking for a COMMENT element as the first grandchild.
     * A null view gives false.
     */
    public static boolean isCommentWrapped(View imageView) {
        if (imageView == null) return false;
        if (hasTag(imageView.getElement(), HTML.Tag.IMPLIED)) {
            View parentDiv = imageView.getView(0);
            if (hasTag(parentDiv.getElement(), HTML.Tag.IMPLIED)) {
                if (parentDiv.getViewCount() > 0) {
                    if (hasTag(parentDiv.getView(0).getElement(), HTML.Tag.COMMENT)) return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares the element's name attribute by identity with the given tag. Names that are not
     * HTML.Tag objects never match.
     */
    public static boolean hasTag(Element element, HTML.Tag tag) {
        Object tag_attr = element.getAttributes().getAttribute(StyleConstants.NameAttribute);
        if (tag_attr instanceof HTML.Tag) {
            if ((HTML.Tag) tag_attr == tag) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same identity test as hasTag, for an attribute set instead of an element.
     */
    public static boolean attributesHaveTag(AttributeSet attr, HTML.Tag tag) {
        Object tag_attr = attr.getAttribute(StyleConstants.NameAttribute);
        if (tag_attr instanceof HTML.Tag) {
            if ((HTML.Tag) tag_attr == tag) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns the end bound into a length and serializes the element's children over that span.
     */
    public static String getRangeText(Element elem, int start, int end) {
        String result = "";
        return serializeRange(elem, start, end - start);
    }

    /**
     * Serializes each child of the element with the same start and length, and joins the pieces in
     * child order.
     */
    public static String getRangeTextOfChildren(Element elem, int start, int end) {
        String result = "";
        for (int i = 0; i < elem.getElementCount(); i++) {
            elem.getElement(i);
            result += serializeRange(elem.getElement(i), start, end - start);
        }
        return result;
    }

    /**
     * Builds a FilteredHtmlWriter over the whole document with the given offset and length, and
     * asks it to write the element's children. Errors are printed, and whatever was written is
     * returned.
     */
    public static String serializeRange(Element elem, int offs, int len) {
        HTMLDocument doc = (HTMLDocument) elem.getDocument();
        StringWriter myBuffer = new StringWriter();
        FilteredHtmlWriter pf = new FilteredHtmlWriter(myBuffer, doc, offs, len);
        try {
            pf.writeChildren(elem);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return myBuffer.toString();
    }

    /**
     * Serializes each child on its own, each bounded by that child's own range, and joins the
     * results in child order.
     */
    public static String serializeChildren(Element elem) {
        String result = "";
        int i = 0;
        while (i < elem.getElementCount()) {
            result += serializeElementContent(elem.getElement(i));
            i = i + 1;
        }
        return result;
    }

    /**
     * Like serializeElement, but asks the writer for the element's children only, within the
     * element's own range.
     */
    public static String serializeElementContent(Element elem) {
        HTMLDocument doc = (HTMLDocument) elem.getDocument();
        int off = elem.getStartOffset();
        int len = elem.getEndOffset() - off;
        StringWriter myBuffer = new StringWriter();
        FilteredHtmlWriter pf = new FilteredHtmlWriter(myBuffer, doc, off, len);
        try {
            pf.writeChildren(elem);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return myBuffer.toString();
    }

    /**
     * Inserts a child into the element tree by rebuilding the parent's whole child array. It
     * records an ElementEdit and any content edit in a document event, closes that event with end,
     * and fires an undoable-edit event only when the content insert returned an edit.
     */
    public static void insertChild(Element parent, Element elem, int position) {
        try {
            int sz = parent.getElementCount();
            // pkg2 is allocated one larger than the old count, so Vector.toArray can fill it in
            // place with the new list.
            Element[] pkg2 = new Element[1 + sz];
            // pkg3 keeps the old children, so the recorded ElementEdit can restore them.
            Element[] pkg3 = new Element[sz];
            Vector<Element> ev = new Vector<Element>();
            for (int i = 0; i < sz; i++) {
                ev.addElement(parent.getElement(i));
                pkg3[i] = parent.getElement(i);
            }
            // A position at or beyond the child count appends the new element and sets position to
            // the old count. A negative position makes insertElementAt throw, which the catch
            // below prints.
            if (position < ev.size()) {
                ev.insertElementAt(elem, position);
            } else {
                ev.addElement(elem);
                position = sz;
            }
            pkg2 = ev.toArray(pkg2);
            AbstractDocument.DefaultDocumentEvent r =
                    ((EditableHtmlDocument) parent.getDocument()).createInsertEvent(parent);
            // Text is inserted into the content one past the parent's end offset before the child
            // array is swapped.
            UndoableEdit edit = ((EditableHtmlDocument) parent.getDocument()).getDocumentContent()
                    .insertString(parent.getEndOffset() + 1, decodeString(""));
            ((AbstractDocument.BranchElement) parent).replace(0, sz, pkg2);
            r.addEdit(new AbstractDocument.ElementEdit(parent, position, pkg3, pkg2));
            if (edit != null) {
                r.addEdit(edit);
            }
            r.end();
            if (edit != null) {
                ((EditableHtmlDocument) parent.getDocument()).fireUndoableEditUpdate(
                        new UndoableEditEvent((EditableHtmlDocument) parent.getDocument(), r));
            }
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
    }

    // removes the given child element together with its text
    public static void appendChild(Element parent, Element elem) {
        // The child's index comes from TreeNode.getIndex, so the elements must implement TreeNode.
        // The text removed is the child's own range, from its start to its end offset.
        try {
            removeChildrenRanges(parent, ((TreeNode) parent).getIndex((TreeNode) elem), 1,
                    elem.getStartOffset(), elem.getEndOffset());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Returns the element just before this one among its parent's children, or null for the first
     * child. The element must have a parent.
     */
    public static Element previousSibling(Element elem) {
        int offs = indexInParent(elem);
        Element parent = elem.getParentElement();
        if (offs == 0) {
            return null;
        }
        return parent.getElement(offs - 1);
    }

    /**
     * TreeNode.getIndex gives -1 when the element is not a child of its parent.
     */
    public static int indexInParent(Element elem) {
        return ((TreeNode) elem.getParentElement()).getIndex((TreeNode) elem);
    }

    /**
     * True when no later sibling has the given tag. For example, with children [TD, TD, TR] and
     * tag TD, the first TD gives false and the second gives true, since only a TR follows it.
     */
    public static boolean isLastTagSibling(Element elem, HTML.Tag tag) {
        Element parent = elem.getParentElement();
        int max = parent.getElementCount();
        int indexInParent = indexInParent(elem);
        // The last child returns at once without scanning.
        if (indexInParent == max - 1) return true;
        for (int i = indexInParent + 1; i < max; i++) {
            if (hasTag(parent.getElement(i), tag)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Delegates to removeChildrenRange, which computes the text span from the children themselves.
     */
    public static void removeChildren(Element parent, int index, int amountToRemove) throws BadLocationException {
        EditableHtmlDocument ehd = (EditableHtmlDocument) parent.getDocument();
        removeChildrenRange(parent, index, amountToRemove);
    }

    /**
     * Removes amountToRemove consecutive children starting at index, along with the text from the
     * first child's start to the last child's end. Steps run in a fixed order: the element
     * structure is replaced, the text is removed, postRemoveUpdate is called, the event is ended
     * and a remove event is fired. An undoable-edit event follows only when the content returned
     * an edit.
     */
    public static void removeChildrenRange(Element parent, int index, int amountToRemove) throws BadLocationException {
        // A request that reaches past the last child is ignored silently.
        if (amountToRemove + index > parent.getElementCount()) return;
        Element[] pkg = new Element[amountToRemove];
        Element[] pkg2 = new Element[0];
        for (int i = 0; i < amountToRemove; i++) {
            pkg[i] = parent.getElement(i + index);
        }
        // amountToRemove must be at least 1, because the span is read from pkg[0].
        int start = pkg[0].getStartOffset();
        int endIndex = pkg[pkg.length - 1].getEndOffset();
        AbstractDocument.DefaultDocumentEvent r =
                ((EditableHtmlDocument) parent.getDocument()).createRemoveEvent(parent);
        ((AbstractDocument.BranchElement) parent).replace(index, pkg.length, pkg2);
        r.addEdit(new AbstractDocument.ElementEdit(parent, index, pkg, pkg2));
        UndoableEdit edit = ((EditableHtmlDocument) parent.getDocument()).getDocumentContent()
                .remove(start, endIndex - start);
        if (edit != null) {
            r.addEdit(edit);
        }
        ((EditableHtmlDocument) parent.getDocument()).postRemoveUpdate(r);
        r.end();
        ((EditableHtmlDocument) parent.getDocument()).fireRemoveEvent(r);
        // Without a content edit, no undoable-edit event is fired, though the remove event has
        // already gone out.
        if (edit == null) {
            return;
        }
        ((EditableHtmlDocument) parent.getDocument()).fireUndoableEditUpdate(
                new UndoableEditEvent((EditableHtmlDocument) parent.getDocument(), r));
    }

    /**
     * Same sequence as removeChildrenRange, but the caller supplies the text range. The removed
     * text can therefore differ from the span the removed children cover.
     */
    public static void removeChildrenRanges(Element parent, int index, int amountToRemove, int start, int end)
            throws BadLocationException {
        if (amountToRemove + index > parent.getElementCount()) return;
        Element[] pkg = new Element[amountToRemove];
        Element[] pkg2 = new Element[0];
        for (int i = 0; i < amountToRemove; i++) {
            pkg[i] = parent.getElement(i + index);
        }
        AbstractDocument.DefaultDocumentEvent r =
                ((EditableHtmlDocument) parent.getDocument()).createRemoveEvent(parent);
        ((AbstractDocument.BranchElement) parent).replace(index, pkg.length, pkg2);
        r.addEdit(new AbstractDocument.ElementEdit(parent, index, pkg, pkg2));
        UndoableEdit edit = ((EditableHtmlDocument) parent.getDocument()).getDocumentContent()
                .remove(start, end - start);
        if (edit != null) {
            r.addEdit(edit);
        }
        ((EditableHtmlDocument) parent.getDocument()).postRemoveUpdate(r);
        r.end();
        ((EditableHtmlDocument) parent.getDocument()).fireRemoveEvent(r);
        if (edit == null) {
            return;
        }
        ((EditableHtmlDocument) parent.getDocument()).fireUndoableEditUpdate(
                new UndoableEditEvent((EditableHtmlDocument) parent.getDocument(), r));
    }

    /**
     * Finds a view's position among its parent's children by identity, or -1 when it is absent.
     * The view must have a parent.
     */
    public static int indexInParentView(View view) {
        View parent = view.getParent();
        int max = parent.getViewCount();
        for (int ii = 0; ii < max; ii++) {
            if (parent.getView(ii) == view) return ii;
        }
        return -1;
    }

    /**
     * Skips leading characters at or below the space character, which covers space, tab, line
     * breaks and other control characters. It returns the same string object when nothing is
     * skipped; for example, "  \tab" becomes "ab" and "" stays "".
     */
    public static String trimLeading(String text) {
        int maxi = text.length();
        int len = text.length();
        int ii = 0;
        int j = 0;
        char val[] = text.toCharArray();
        while ((ii < maxi) && (val[j + ii] <= ' ')) {
            ii++;
        }
        // Only ii can change in this method, so the substring starts at the first character above
        // space and ends at the original length.
        return ((ii > 0) || (maxi < len)) ? text.substring(ii, maxi) : text;
    }

    // the matching styles are merged into a set that is not handed back; the result is always null
    public static AttributeSet mergeStylesByName(String name, StyleSheet styles) {
        // The collected attributes accumulate only in this local set.
        SimpleAttributeSet result = new SimpleAttributeSet();
        Enumeration rules = styles.getStyleNames();
        while (rules.hasMoreElements()) {
            Style aStyle = styles.getStyle((String) rules.nextElement());
            // A style is taken when its name contains the name followed by a space, contains it
            // followed by a separator, or ends with it. The first test that fits adds the style
            // once.
            if (aStyle.getName().indexOf("" + name + " ") != -1) {
                result.addAttributes(aStyle);
            } else if (aStyle.getName().indexOf("" + name + "") != -1) {
                result.addAttributes(aStyle);
            } else if (aStyle.getName().endsWith("" + name)) {
                result.addAttributes(aStyle);
            }
        }
        return null;
    }

    /**
     * Resolves the CSS width through resolveStyle and parses it with parseLength. Both a missing
     * width and any failure give -1.
     */
    public static float getWidth(StyleSheet styleSheet, AttributeSet attrSet) {
        try {
            Object width = resolveStyle(styleSheet, attrSet, CSS.Attribute.WIDTH);
            if (width == null) {
                return -1;
            }
            return parseLength(width.toString());
        } catch (Throwable th) {
            return -1;
        }
    }

    /**
     * Same as getWidth for height, except that a failure is printed before -1 is returned.
     */
    public static float getHeight(StyleSheet styleSheet, AttributeSet attrSet) {
        try {
            Object height = resolveStyle(styleSheet, attrSet, CSS.Attribute.HEIGHT);
            if (height == null) {
                return -1;
            }
            return parseLength(height.toString());
        } catch (Throwable th) {
            th.printStackTrace();
            return -1;
        }
    }

    /**
     * Interprets a length by checking suffix markers in a fixed order. The first two markers
     * return the number in front of them, two further markers return -1, and input with none of
     * the markers is parsed whole. Any parse failure gives -1.
     */
    public static float parseLength(String input) {
        try {
            if (input.indexOf(decodeString("")) != -1) {
                // The number is taken from the text before the first occurrence of the marker.
                String value = input.substring(0, input.indexOf(decodeString("")));
                double xdpi = Toolkit.getDefaultToolkit().getScreenResolution() / 72f;
                Float.parseFloat(value);
                return Float.parseFloat(value);
            }
            if (input.indexOf(decodeString("")) != -1) {
                return Float.parseFloat(input.substring(0, input.indexOf(decodeString(""))));
            }
            if (input.indexOf("") != -1) {
                return -1;
            }
            if (input.indexOf(decodeString("")) != -1) {
                return -1;
            }
            return Float.parseFloat(input);
        } catch (Throwable th) {
            return -1;
        }
    }

    /**
     * Requires the trimmed input to end with the marker and parses the text before the marker's
     * first occurrence. Input without the marker gives -1, while a malformed number throws
     * NumberFormatException to the caller.
     */
    public static float parsePercent(String input) {
        input = input.trim();
        if (!input.endsWith(decodeString(""))) return -1;
        return Float.parseFloat(input.substring(0, input.indexOf(decodeString(""))));
    }

    /**
     * Looks up one CSS property for an attribute set. It tries class rules in two selector forms,
     * then id rules, then the set's own value. The first non-null value wins, and no tag-only rule
     * is consulted. The class and id values are cast to String, so other value types throw
     * ClassCastException.
     */
    public static Object resolveStyle(StyleSheet styleSheet, AttributeSet attr, CSS.Attribute whichAttr) {
        String cls = (String) attr.getAttribute(HTML.Attribute.CLASS);
        String id = (String) attr.getAttribute(HTML.Attribute.ID);
        if (cls != null && attr.containsAttribute(HTML.Attribute.CLASS, cls)) {
            // The first class selector joins the tag name and the class; the second puts the class
            // before a space and the tag name.
            AttributeSet apCls = styleSheet.getRule(attr.getAttribute(StyleConstants.NameAttribute) + "" + cls);
            if (apCls != null && apCls.getAttribute(whichAttr) != null) {
                return apCls.getAttribute(whichAttr);
            }
            apCls = styleSheet.getRule("" + cls + " " + attr.getAttribute(StyleConstants.NameAttribute));
            if (apCls != null && apCls.getAttribute(whichAttr) != null) {
                return apCls.getAttribute(whichAttr);
            }
        }
        if (id != null && attr.containsAttribute(HTML.Attribute.ID, id)) {
            AttributeSet idRule = styleSheet.getRule("" + id);
            // For the first id selector, the property must also be defined in the rule itself, not
            // only inherited through it.
            if (idRule != null && idRule.getAttribute(whichAttr) != null && idRule.isDefined(whichAttr)) {
                return idRule.getAttribute(whichAttr);
            }
            idRule = styleSheet.getRule(attr.getAttribute(StyleConstants.NameAttribute) + "" + id);
            if (idRule != null && idRule.getAttribute(whichAttr) != null) {
                return idRule.getAttribute(whichAttr);
            }
        }
        Object localStyle = attr.getAttribute(whichAttr);
        if (localStyle != null) {
            // The set's own value is returned only if containsAttribute confirms it; otherwise the
            // result is null.
            if (!attr.containsAttribute(whichAttr, localStyle)) return null;
            return localStyle;
        }
        return null;
    }

    /**
     * Like resolveStyle, but it starts from an element and reads the style sheet of the element's
     * HTMLDocument. After class and id rules, it also consults the rule for the bare tag name
     * before falling back to the element's own attribute.
     */
    public static Object resolveElementStyle(Element element, CSS.Attribute whichAttr) {
        StyleSheet styleSheet = ((HTMLDocument) (element.getDocument())).getStyleSheet();
        String cls = (String) element.getAttributes().getAttribute(HTML.Attribute.CLASS);
        String id = (String) element.getAttributes().getAttribute(HTML.Attribute.ID);
        if (cls != null && element.getAttributes().containsAttribute(HTML.Attribute.CLASS, cls)) {
            AttributeSet apCls = styleSheet.getRule(
                    element.getAttributes().getAttribute(StyleConstants.NameAttribute) + "" + cls);
            if (apCls != null && apCls.getAttribute(whichAttr) != null) {
                return apCls.getAttribute(whichAttr);
            }
            apCls = styleSheet.getRule(
                    "" + cls + " " + element.getAttributes().getAttribute(StyleConstants.NameAttribute));
            if (apCls != null && apCls.getAttribute(whichAttr) != null) {
                return apCls.getAttribute(whichAttr);
            }
        }
        if (id != null && element.getAttributes().containsAttribute(HTML.Attribute.ID, id)) {
            AttributeSet idRule = styleSheet.getRule("" + id);
            if (idRule != null && idRule.getAttribute(whichAttr) != null) {
                return idRule.getAttribute(whichAttr);
            }
        }
        if (cls == null) cls = element.getAttributes().getAttribute(StyleConstants.NameAttribute).toString();
        // The tag-only rule is looked up by the string form of the element's name attribute, so a
        // missing name attribute throws NullPointerException.
        AttributeSet normalRule = styleSheet.getRule(
                element.getAttributes().getAttribute(StyleConstants.NameAttribute).toString());
        if (normalRule != null && normalRule.getAttribute(whichAttr) != null) {
            return normalRule.getAttribute(whichAttr);
        }
        // The element's own value is used last and is confirmed through containsAttribute.
        Object localStyle = element.getAttributes().getAttribute(whichAttr);
        if (localStyle != null) {
            if (!element.getAttributes().containsAttribute(whichAttr, localStyle)) return null;
            return localStyle;
        }
        return null;
    }

    /**
     * Same lookup order as resolveElementStyle without the tag-only rule, keyed by a string.
     * Attribute sets compare keys with equals, so a string key finds only values stored under that
     * same string, not values stored under CSS.Attribute keys.
     */
    public static Object resolveElementStyleByName(Element element, String WhichAttrName) {
        StyleSheet styleSheet = ((HTMLDocument) (element.getDocument())).getStyleSheet();
        String cls = (String) element.getAttributes().getAttribute(HTML.Attribute.CLASS);
        String id = (String) element.getAttributes().getAttribute(HTML.Attribute.ID);
        if (cls != null && element.getAttributes().containsAttribute(HTML.Attribute.CLASS, cls)) {
            AttributeSet apCls = styleSheet.getRule(
                    element.getAttributes().getAttribute(StyleConstants.NameAttribute) + "" + cls);
            if (apCls != null && apCls.getAttribute(WhichAttrName) != null) {
                return apCls.getAttribute(WhichAttrName);
            }
            apCls = styleSheet.getRule(
                    "" + cls + " " + element.getAttributes().getAttribute(StyleConstants.NameAttribute));
            if (apCls != null && apCls.getAttribute(WhichAttrName) != null) {
                return apCls.getAttribute(WhichAttrName);
            }
        }
        if (id != null && element.getAttributes().containsAttribute(HTML.Attribute.ID, id)) {
            AttributeSet idRule = styleSheet.getRule("" + id);
            if (idRule != null && idRule.getAttribute(WhichAttrName) != null) {
                return idRule.getAttribute(WhichAttrName);
            }
        }
        Object localStyle = element.getAttributes().getAttribute(WhichAttrName);
        if (localStyle != null) {
            if (!element.getAttributes().containsAttribute(WhichAttrName, localStyle)) return null;
            return localStyle;
        }
        return null;
    }

    /**
     * Rewrites the inner HTML of each selected element so that its content is wrapped in the given
     * tag, or has wrapper markup stripped when a marker is already present. The edits are enclosed
     * between undoGroup.begin and undoGroup.end on the editor.
     */
    public static void wrapSelectedContent(HTMLEditor ed, JEditorPane editor, String tagName) {
        // With nothing selected, no undo group is opened.
        if (HTMLEditor.selectedElements.isEmpty()) return;
        Element[] elements = new Element[HTMLEditor.selectedElements.size()];
        // The loop works on a fixed array copied from the shared vector, not on the vector itself.
        HTMLEditor.selectedElements.copyInto(elements);
        EditableHtmlDocument inDoc = (EditableHtmlDocument) editor.getDocument();
        ed.undoGroup.begin();
        for (int i = 0; i < elements.length; i++) {
            String content = ed.getInnerHTML(elements[i]);
            try {
                // Content without the marker gets wrapped; content with it takes the stripping
                // branch below.
                if (content.indexOf(decodeString("")) == -1) {
                    if (content.indexOf(decodeString("")) != -1) {
                        // When a second marker is present, two replacement passes swap markup
                        // instead of adding an outer wrapper.
                        content = replaceAllOccurrences(
                                replaceAllOccurrences(content, decodeString(""), decodeString("")),
                                decodeString(""), decodeString(""));
                    } else {
                        content = decodeString("") + content + decodeString("");
                    }
                    // Progress and the new content are printed to standard output.
                    System.out.println(decodeString(""));
                    System.out.println(decodeString("") + content);
                    inDoc.setInnerHTML(elements[i],
                            "" + tagName + "" + content + decodeString("") + tagName + "");
                } else {
                    // The nested calls run from the inside out: two replaceTagContent removals
                    // first, then three replaceAllOccurrences passes, with one more pass on the
                    // next statement.
                    String stripped = replaceAllOccurrences(
                            replaceAllOccurrences(
                                    replaceAllOccurrences(
                                            replaceTagContent(
                                                    replaceTagContent(content, decodeString(""), ""),
                                                    decodeString(""), ""),
                                            decodeString(""), decodeString("")),
                                    decodeString(""), decodeString("")),
                            decodeString(""), "");
                    inDoc.setInnerHTML(elements[i], replaceAllOccurrences(stripped, decodeString(""), ""));
                }
            } catch (Throwable ex) {
                // A failure on one element is printed, and the loop continues with the next
                // element.
                ex.printStackTrace();
            }
        }
        ed.undoGroup.end();
    }

    /**
     * Converts runs of paragraph children of each selected element into list markup of the given
     * type. The list text is emitted only when a run begins, and any other child closes an open
     * run first. The document's write lock is held for the whole loop and released in the finally
     * even if something throws. For example, children [P, P, TABLE, P] become opening, p1, p2,
     * closing, table, opening, p3, closing.
     */
    public static void wrapListItems(HTMLEditor ed, JEditorPane editor, String listType) {
        if (HTMLEditor.selectedElements.isEmpty()) return;
        Element[] elements = new Element[HTMLEditor.selectedElements.size()];
        HTMLEditor.selectedElements.copyInto(elements);
        EditableHtmlDocument inDoc = (EditableHtmlDocument) editor.getDocument();
        // isListSelected tracks whether a list is currently open. It is closed after each element,
        // so every element starts with no list open.
        boolean isListSelected = false;
        inDoc.acquireWriteLock();
        try {
            for (int i = 0; i < elements.length; i++) {
                String firstLevel = "";
                for (int j = 0; j < elements[i].getElementCount(); j++) {
                    Element childElement = elements[i].getElement(j);
                    if (childElement == null) {
                        continue;
                    }
                    if (hasTag(childElement, HTML.Tag.P)) {
                        if (!isListSelected) {
                            firstLevel = firstLevel + "" + listType + "";
                            isListSelected = true;
                        }
                        // P children are copied with two replacement passes applied to their HTML.
                        String newParag = replaceAllOccurrences(
                                replaceAllOccurrences(ed.getHTML(childElement), decodeString(""), decodeString("")),
                                decodeString(""), decodeString(""));
                        firstLevel = firstLevel + newParag;
                    } else if (hasTag(childElement, HTML.Tag.IMPLIED)) {
                        if (!isListSelected) {
                            firstLevel = firstLevel + "" + listType + "";
                            isListSelected = true;
                        }
                        String newParag = ed.getHTML(childElement);
                        // IMPLIED children are wrapped in item markers as they are, without the
                        // paragraph replacements.
                        firstLevel = firstLevel + decodeString("") + newParag + decodeString("");
                    } else if (hasTag(childElement, HTML.Tag.UL) || hasTag(childElement, HTML.Tag.OL)) {
                        // An existing UL or OL closes any open run, then its own markup is partly
                        // stripped by two tag removals and one replacement.
                        if (isListSelected) {
                            firstLevel = firstLevel + decodeString("") + listType + "";
                            isListSelected = false;
                        }
                        String listText = replaceAllOccurrences(
                                replaceTagContent(
                                        replaceTagContent(ed.getHTML(childElement), decodeString(""), ""),
                                        decodeString(""), ""),
                                decodeString(""), decodeString(""));
                        firstLevel = firstLevel + listText;
                    } else {
                        // Any other child also closes an open run and is copied unchanged.
                        if (isListSelected) {
                            firstLevel = firstLevel + decodeString("") + listType + "";
                            isListSelected = false;
                        }
                        String ss = ed.getHTML(childElement);
                        firstLevel = firstLevel + ss;
                    }
                }
                try {
                    // A run still open after the last child is closed before the inner HTML is
                    // set.
                    if (isListSelected) {
                        firstLevel = firstLevel + decodeString("") + listType + "";
                        isListSelected = false;
                    }
                    inDoc.setInnerHTML(elements[i], firstLevel);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        } finally {
            inDoc.releaseWriteLock();
        }
    }

    /**
     * Rebuilds each selected element's inner HTML from its paragraphs and lists. The element's
     * whole subtree is visited in ElementIterator's depth-first order, beginning with the element
     * itself. All of this runs under the document's write lock.
     */
    public static void wrapListContents(HTMLEditor ed, JEditorPane editor, String listType) {
        if (HTMLEditor.selectedElements.isEmpty()) return;
        Element[] elements = new Element[HTMLEditor.selectedElements.size()];
        HTMLEditor.selectedElements.copyInto(elements);
        EditableHtmlDocument inDoc = (EditableHtmlDocument) editor.getDocument();
        inDoc.acquireWriteLock();
        try {
            for (int i = 0; i < elements.length; i++) {
                ElementIterator iter = new ElementIterator(elements[i]);
                new Vector<Element>();
                String firstLevel = "";
                Element childElement;
                while ((childElement = iter.next()) != null) {
                    if (hasTag(childElement, HTML.Tag.P) || hasTag(childElement, HTML.Tag.IMPLIED)) {
                        // A paragraph with no parent cannot be checked for an LI parent, so it is
                        // passed over.
                        if (childElement.getParentElement() == null) continue;
                        // paragraphs that already sit inside a list item are skipped
                        if (hasTag(childElement.getParentElement(), HTML.Tag.LI)) continue;
                        String srcFirstLevel = ed.getHTML(childElement);
                        // Paragraph HTML is converted only after a marker has appeared in the text
                        // collected so far; earlier paragraphs are appended as they are.
                        if (firstLevel.indexOf(decodeString("")) != -1) {
                            srcFirstLevel = replaceAllOccurrences(
                                    replaceAllOccurrences(srcFirstLevel, decodeString(""), decodeString("")),
                                    decodeString(""), decodeString(""));
                        }
                        firstLevel = firstLevel + srcFirstLevel;
                    } else if (hasTag(childElement, HTML.Tag.UL) || hasTag(childElement, HTML.Tag.OL)) {
                        // Nested lists are appended with their markup partly stripped, using the
                        // same three steps as in wrapListItems.
                        String listText = replaceAllOccurrences(
                                replaceTagContent(
                                        replaceTagContent(ed.getHTML(childElement), decodeString(""), ""),
                                        decodeString(""), ""),
                                decodeString(""), decodeString(""));
                        firstLevel = firstLevel + listText;
                    }
                }
                try {
                    // Each element gets its rebuilt HTML. A failure is printed, and the loop moves
                    // on.
                    inDoc.setInnerHTML(elements[i], firstLevel);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        } finally {
            inDoc.releaseWriteLock();
        }
    }

    /**
     * Drops trailing characters at or below the space character by lowering maxi from the end. An
     * all-whitespace string becomes "", and a string with nothing to drop is returned as the same
     * object; for example, "ab \n" becomes "ab".
     */
    public static String trimTrailing(String text) {
        int maxi = text.length();
        int len = text.length();
        int ii = 0;
        int j = 0;
        char val[] = text.toCharArray();
        // The check ii < maxi stops the loop at an empty prefix, so val is never read at index -1.
        while ((ii < maxi) && (val[j + maxi - 1] <= ' ')) {
            maxi--;
        }
        return ((ii > 0) || (maxi < len)) ? text.substring(ii, maxi) : text;
    }

    /**
     * Same pre-order walk as findViewForElement, but only a TableBorderView bound to the element
     * counts as a match.
     */
    public static View findViewOfElement(Element element, JEditorPane editorPane) {
        View rootView = editorPane.getUI().getRootView(editorPane);
        for (int i = 0; i < rootView.getViewCount(); i++) {
            View childView = rootView.getView(i);
            if (childView.getElement() == element && childView instanceof TableBorderView) {
                return childView;
            }
            if (childView.getViewCount() > 0) {
                View v = findChildViewOfElement(childView, element);
                // A result from a subtree is accepted only if it is a TableBorderView; the helper
                // already applies the same test.
                if (v != null && v instanceof TableBorderView) return v;
            }
        }
        return null;
    }

    /**
     * Recursive half of findViewOfElement, with the same element identity test and TableBorderView
     * type test.
     */
    public static View findChildViewOfElement(View view, Element element) {
        for (int i = 0; i < view.getViewCount(); i++) {
            View childView = view.getView(i);
            if (childView.getElement() == element && childView instanceof TableBorderView) {
                return childView;
            }
            if (childView.getViewCount() > 0) {
                View v = findChildViewOfElement(childView, element);
                if (v != null && v instanceof TableBorderView) return v;
            }
        }
        return null;
    }

    public static void paintBorders(View view, Rectangle bounds, Graphics g) {
        // A vertical shift of 0 applied to every line.
        int offsetTop = 0;
        int bottomInset = (int) ((HTMLDocument) view.getElement().getDocument()).getStyleSheet()
                .getBoxPainter(view.getElement().getAttributes()).getInset(View.BOTTOM, view);
        int topInset = (int) ((HTMLDocument) view.getElement().getDocument()).getStyleSheet()
                .getBoxPainter(view.getElement().getAttributes()).getInset(View.TOP, view);

        int width = getBottomBorderWidth(view.getAttributes(), view.getElement());
        if (width > 0) {
            // g must be a Graphics2D, since it is cast for the stroke calls.
            Stroke gStroke = ((Graphics2D) g).getStroke();
            g.setColor(getBottomBorderColor(view.getElement(), view.getAttributes()));
            String borderType = getBottomBorderStyle(view.getAttributes());
            Stroke newStroke = makeStroke(gStroke, width, borderType);
            ((Graphics2D) g).setStroke(newStroke);
            ((Graphics2D) g).drawLine(bounds.x, bounds.y - offsetTop + bounds.height,
                    bounds.x + bounds.width, bounds.y - offsetTop + bounds.height);
            if (borderType.equals(decodeString(""))) {
                ((Graphics2D) g).drawLine(bounds.x, bounds.y - offsetTop + bounds.height + 2 * width,
                        bounds.x + bounds.width, bounds.y - offsetTop + bounds.height + 2 * width);
            }
            ((Graphics2D) g).setStroke(gStroke);
        }

        width = getTopBorderWidth(view.getAttributes(), view.getElement());
        if (width > 0) {
            Stroke gStroke = ((Graphics2D) g).getStroke();
            g.setColor(getTopBorderColor(view.getElement(), view.getAttributes()));
            String borderType = getTopBorderStyle(view.getAttributes());
            Stroke newStroke = makeStroke(gStroke, width, borderType);
            ((Graphics2D) g).setStroke(newStroke);
            ((Graphics2D) g).drawLine(bounds.x, bounds.y - offsetTop, bounds.x + bounds.width, bounds.y - offsetTop);
            if (borderType.equals(decodeString(""))) {
                ((Graphics2D) g).drawLine(bounds.x, bounds.y - offsetTop - 2 * width,
                        bounds.x + bounds.width, bounds.y - offsetTop - 2 * width);
            }
            ((Graphics2D) g).setStroke(gStroke);
        }

        width = getRightBorderWidth(view.getAttributes(), view.getElement());
        if (width > 0) {
            Stroke gStroke = ((Graphics2D) g).getStroke();
            g.setColor(getRightBorderColor(view.getElement(), view.getAttributes()));
            String borderType = getRightBorderStyle(view.getAttributes());
            Stroke newStroke = makeStroke(gStroke, width, borderType);
            ((Graphics2D) g).setStroke(newStroke);
            ((Graphics2D) g).drawLine(bounds.x + bounds.width, bounds.y - offsetTop,
                    bounds.x + bounds.width, bounds.y - offsetTop + bounds.height);
            if (borderType.equals(decodeString(""))) {
                ((Graphics2D) g).drawLine(bounds.x + bounds.width + 2 * width, bounds.y - offsetTop,
                        bounds.x + bounds.width + 2 * width, bounds.y - offsetTop + bounds.height);
            }
            ((Graphics2D) g).setStroke(gStroke);
        }

        width = getLeftBorderWidth(view.getAttributes(), view.getElement());
        if (width > 0) {
            String borderType = getLeftBorderStyle(view.getAttributes());
            Stroke gStroke = ((Graphics2D) g).getStroke();
            g.setColor(getLeftBorderColor(view.getElement(), view.getAttributes()));
            Stroke newStroke = makeStroke(gStroke, width, borderType);
            ((Graphics2D) g).setStroke(newStroke);
            ((Graphics2D) g).drawLine(bounds.x, bounds.y - offsetTop, bounds.x, bounds.y - offsetTop + bounds.height);
            if (borderType.equals(decodeString(""))) {
                ((Graphics2D) g).drawLine(bounds.x - 2 * width, bounds.y - offsetTop,
                        bounds.x - 2 * width, bounds.y - offsetTop + bounds.height);
            }
            ((Graphics2D) g).setStroke(gStroke);
        }
    }

    /**
     * Maps a border style name to a stroke of the given width: one name gives the 7-unit dash
     * pattern, another the 2-unit dot pattern, and anything else a solid stroke. Dashed and dotted
     * strokes use butt caps, miter joins, a miter limit of 1 and dash phase 0.
     */
    public static Stroke makeStroke(Stroke oldStroke, int width, String borderType) {
        if (borderType.equals(decodeString(""))) {
            return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, dashPattern, 0.0f);
        }
        if (borderType.equals(decodeString(""))) {
            return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.0f, dotPattern, 0.0f);
        }
        return new BasicStroke(width);
    }

    /**
     * Uses the border-color value unless its text equals a constant, and otherwise takes the color
     * from the border shorthand.
     */
    public static Color getBorderColor(Element element, AttributeSet view) {
        if (view.getAttribute(CSS.Attribute.BORDER_COLOR) != null) {
            if (!view.getAttribute(CSS.Attribute.BORDER_COLOR).toString().equalsIgnoreCase(decodeString(""))) {
                return resolveBorderColor(element, view, CSS.Attribute.BORDER_COLOR);
            }
        }
        return resolveBorderColor(element, view, CSS.Attribute.BORDER);
    }

    /**
     * The side shorthand wins when it yields a color other than Color.gray, the fallback
     * resolveBorderColor returns for undefined. The != test compares identity with that constant.
     * After it come border-color and then the general border shorthand.
     */
    public static Color getTopBorderColor(Element element, AttributeSet view) {
        if (view.getAttribute(CSS.Attribute.BORDER_TOP) != null) {
            Color result = resolveBorderColor(element, view, CSS.Attribute.BORDER_TOP);
            if (result != Color.gray) {
                return result;
            }
        }
        if (view.getAttribute(CSS.Attribute.BORDER_COLOR) != null) {
            if (!view.getAttribute(CSS.Attribute.BORDER_COLOR).toString().equalsIgnoreCase(decodeString(""))) {
                return resolveBorderColor(element, view, CSS.Attribute.BORDER_COLOR);
            }
        }
        return resolveBorderColor(element, view, CSS.Attribute.BORDER);
    }

    /**
     * Same fallback chain as getTopBorderColor, starting from the bottom shorthand.
     */
    public static Color getBottomBorderColor(Element element, AttributeSet view) {
        if (view.getAttribute(CSS.Attribute.BORDER_BOTTOM) != null) {
            Color result = resolveBorderColor(element, view, CSS.Attribute.BORDER_BOTTOM);
            if (result != Color.gray) {
                return result;
            }
        }
        if (view.getAttribute(CSS.Attribute.BORDER_COLOR) != null) {
            if (!view.getAttribute(CSS.Attribute.BORDER_COLOR).toString().equalsIgnoreCase(decodeString(""))) {
                return resolveBorderColor(element, view, CSS.Attribute.BORDER_COLOR);
            }
        }
        return resolveBorderColor(element, view, CSS.Attribute.BORDER);
    }

    /**
     * Same fallback chain as getTopBorderColor, starting from the right shorthand.
     */
    public static Color getRightBorderColor(Element element, AttributeSet view) {
        if (view.getAttribute(CSS.Attribute.BORDER_RIGHT) != null) {
            Color result = resolveBorderColor(element, view, CSS.Attribute.BORDER_RIGHT);
            if (result != Color.gray) {
                return result;
            }
        }
        if (view.getAttribute(CSS.Attribute.BORDER_COLOR) != null) {
            if (!view.getAttribute(CSS.Attribute.BORDER_COLOR).toString().equalsIgnoreCase(decodeString(""))) {
                return resolveBorderColor(element, view, CSS.Attribute.BORDER_COLOR);
            }
        }
        return resolveBorderColor(element, view, CSS.Attribute.BORDER);
    }

    /**
     * Same fallback chain as getTopBorderColor, starting from the left shorthand.
     */
    public static Color getLeftBorderColor(Element element, AttributeSet view) {
        if (view.getAttribute(CSS.Attribute.BORDER_LEFT) != null) {
            Color result = resolveBorderColor(element, view, CSS.Attribute.BORDER_LEFT);
            if (result != Color.gray) {
                return result;
            }
        }
        if (view.getAttribute(CSS.Attribute.BORDER_COLOR) != null) {
            if (!view.getAttribute(CSS.Attribute.BORDER_COLOR).toString().equalsIgnoreCase(decodeString(""))) {
                return resolveBorderColor(element, view, CSS.Attribute.BORDER_COLOR);
            }
        }
        return resolveBorderColor(element, view, CSS.Attribute.BORDER);
    }

    // gray stands for an undefined color
    public static Color resolveBorderColor(Element element, AttributeSet view, Object whichColor) {
        // When the attribute is missing, the gray fallback is returned.
        if (view.getAttribute(whichColor) == null) {
            return Color.gray;
        }
        String tempColor = view.getAttribute(whichColor).toString();
        // border-color holds only a color, so its whole text goes to StyleSheet.stringToColor.
        if (whichColor == CSS.Attribute.BORDER_COLOR) {
            return ((HTMLDocument) element.getDocument()).getStyleSheet().stringToColor(tempColor);
        }
        // A shorthand without the marker is split on whitespace and scanned token by token. The
        // first token that starts with the prefix, or equals one of the listed names ignoring
        // case, is converted; the names are tried in order for each token.
        if (tempColor.indexOf(decodeString("")) == -1) {
            StringTokenizer st = new StringTokenizer(tempColor);
            while (st.hasMoreTokens()) {
                String cl = st.nextToken();
                if (cl.startsWith("")) {
                    return ((HTMLDocument) element.getDocument()).getStyleSheet().stringToColor(cl);
                }
                if (cl.equalsIgnoreCase(decodeString(""))) return ((HTMLDocument) element.getDocument()).getStyleSheet().stringToColor(decodeString(""));
                if (cl.equalsIgnoreCase(decodeString(""))) return ((HTMLDocument) element.getDocument()).getStyleSheet().stringToColor(decodeString(""));
                if (cl.equalsIgnoreCase(decodeString(""))) return ((HTMLDocument) element.getDocument()).getStyleSheet().stringToColor(decodeString(""));
                if (cl.equalsIgnoreCase(decodeString(""))) return ((HTMLDocument) element.getDocument()).getStyleSheet().stringToColor(decodeString(""));
                if (cl.equalsIgnoreCase(decodeString(""))) return ((HTMLDocument) element.getDocument()).getStyleSheet().stringToColor(decodeString(""));
                if (cl.equalsIgnoreCase(decodeString(""))) return ((HTMLDocument) element.getDocument()).getStyleSheet().stringToColor(decodeString(""));
                if (cl.equalsIgnoreCase(decodeString(""))) return ((HTMLDocument) element.getDocument()).getStyleSheet().stringToColor(decodeString(""));
                if (cl.equalsIgnoreCase(decodeString(""))) return ((HTMLDocument) element.getDocument()).getStyleSheet().stringToColor(decodeString(""));
                if (cl.equalsIgnoreCase(decodeString(""))) return ((HTMLDocument) element.getDocument()).getStyleSheet().stringToColor(decodeString(""));
                if (cl.equalsIgnoreCase(decodeString(""))) return ((HTMLDocument) element.getDocument()).getStyleSheet().stringToColor(decodeString(""));
                if (cl.equalsIgnoreCase(decodeString(""))) return ((HTMLDocument) element.getDocument()).getStyleSheet().stringToColor(decodeString(""));
                if (cl.equalsIgnoreCase(decodeString(""))) return ((HTMLDocument) element.getDocument()).getStyleSheet().stringToColor(decodeString(""));
                if (cl.equalsIgnoreCase(decodeString(""))) return ((HTMLDocument) element.getDocument()).getStyleSheet().stringToColor(decodeString(""));
                if (cl.equalsIgnoreCase(decodeString(""))) return ((HTMLDocument) element.getDocument()).getStyleSheet().stringToColor(decodeString(""));
                if (cl.equalsIgnoreCase(decodeString(""))) return ((HTMLDocument) element.getDocument()).getStyleSheet().stringToColor(decodeString(""));
                if (cl.equalsIgnoreCase(decodeString(""))) return ((HTMLDocument) element.getDocument()).getStyleSheet().stringToColor(decodeString(""));
            }
            // No usable token in the shorthand means undefined, reported as gray.
            return Color.gray;
        }
        // With the marker present, the color text runs from the marker to the first end string
        // after it, inclusive.
        int colorStart = tempColor.indexOf(decodeString(""));
        int colorEnd = tempColor.indexOf("", colorStart);
        return ((HTMLDocument) element.getDocument()).getStyleSheet()
                .stringToColor(tempColor.substring(colorStart, colorEnd + 1));
    }

    /**
     * The sources are tried in order: a decoded side key, then the side shorthand, then the
     * general border.
     */
    public static String getTopBorderStyle(AttributeSet view) {
        if (view.getAttribute(decodeString("")) != null) {
            return getBorderStyleOf(view, decodeString(""));
        }
        if (view.getAttribute(CSS.Attribute.BORDER_TOP) != null) {
            return getBorderStyleOf(view, CSS.Attribute.BORDER_TOP);
        }
        return getBorderStyleOf(view, CSS.Attribute.BORDER);
    }

    /**
     * Same order as getTopBorderStyle, for the bottom side.
     */
    public static String getBottomBorderStyle(AttributeSet view) {
        if (view.getAttribute(decodeString("")) != null) {
            return getBorderStyleOf(view, decodeString(""));
        }
        if (view.getAttribute(CSS.Attribute.BORDER_BOTTOM) != null) {
            return getBorderStyleOf(view, CSS.Attribute.BORDER_BOTTOM);
        }
        return getBorderStyleOf(view, CSS.Attribute.BORDER);
    }

    /**
     * Same order as getTopBorderStyle, for the left side.
     */
    public static String getLeftBorderStyle(AttributeSet view) {
        if (view.getAttribute(decodeString("")) != null) {
            return getBorderStyleOf(view, decodeString(""));
        }
        if (view.getAttribute(CSS.Attribute.BORDER_LEFT) != null) {
            return getBorderStyleOf(view, CSS.Attribute.BORDER_LEFT);
        }
        return getBorderStyleOf(view, CSS.Attribute.BORDER);
    }

    /**
     * Same order as getTopBorderStyle, for the right side.
     */
    public static String getRightBorderStyle(AttributeSet view) {
        if (view.getAttribute(decodeString("")) != null) {
            return getBorderStyleOf(view, decodeString(""));
        }
        if (view.getAttribute(CSS.Attribute.BORDER_RIGHT) != null) {
            return getBorderStyleOf(view, CSS.Attribute.BORDER_RIGHT);
        }
        return getBorderStyleOf(view, CSS.Attribute.BORDER);
    }

    /**
     * Returns a default style name when the part is missing. Otherwise the first keyword found in
     * the value's text decides, tested in the listed order, so a value containing several keywords
     * takes the earliest one in this list.
     */
    public static String getBorderStyleOf(AttributeSet attr, Object whichPart) {
        if (attr.getAttribute(whichPart) == null) {
            return decodeString("");
        }
        String currentPartAttr = attr.getAttribute(whichPart).toString();
        if (currentPartAttr.indexOf(decodeString("")) != -1) return decodeString("");
        if (currentPartAttr.indexOf(decodeString("")) != -1) return decodeString("");
        if (currentPartAttr.indexOf(decodeString("")) != -1) return decodeString("");
        if (currentPartAttr.indexOf(decodeString("")) != -1) return decodeString("");
        if (currentPartAttr.indexOf(decodeString("")) != -1) return decodeString("");
        if (currentPartAttr.indexOf(decodeString("")) != -1) return decodeString("");
        if (currentPartAttr.indexOf(decodeString("")) != -1) return decodeString("");
        if (currentPartAttr.indexOf(decodeString("")) != -1) return decodeString("");
        if (currentPartAttr.indexOf(decodeString("")) != -1) return decodeString("");
        if (currentPartAttr.indexOf(decodeString("")) != -1) return decodeString("");
        return decodeString("");
    }

    /**
     * Presence is tested on the view's attribute set in order: the side width, the side shorthand,
     * then the general border. The value itself is then resolved from the element through
     * resolveElementStyle.
     */
    public static int getTopBorderWidth(AttributeSet view, Element element) {
        if (view.getAttribute(CSS.Attribute.BORDER_TOP_WIDTH) != null) {
            return resolveBorderWidth(view, CSS.Attribute.BORDER_TOP_WIDTH, element);
        }
        if (view.getAttribute(CSS.Attribute.BORDER_TOP) != null) {
            return resolveBorderWidth(view, CSS.Attribute.BORDER_TOP, element);
        }
        return resolveBorderWidth(view, CSS.Attribute.BORDER, element);
    }

    /**
     * Same order as getTopBorderWidth, for the right side.
     */
    public static int getRightBorderWidth(AttributeSet view, Element element) {
        if (view.getAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH) != null) {
            return resolveBorderWidth(view, CSS.Attribute.BORDER_RIGHT_WIDTH, element);
        }
        if (view.getAttribute(CSS.Attribute.BORDER_RIGHT) != null) {
            return resolveBorderWidth(view, CSS.Attribute.BORDER_RIGHT, element);
        }
        return resolveBorderWidth(view, CSS.Attribute.BORDER, element);
    }

    /**
     * Same order as getTopBorderWidth, for the left side.
     */
    public static int getLeftBorderWidth(AttributeSet view, Element element) {
        if (view.getAttribute(CSS.Attribute.BORDER_LEFT_WIDTH) != null) {
            return resolveBorderWidth(view, CSS.Attribute.BORDER_LEFT_WIDTH, element);
        }
        if (view.getAttribute(CSS.Attribute.BORDER_LEFT) != null) {
            return resolveBorderWidth(view, CSS.Attribute.BORDER_LEFT, element);
        }
        return resolveBorderWidth(view, CSS.Attribute.BORDER, element);
    }

    /**
     * Turns a border value into whole pixels. A unit marker takes the number in front of it, then
     * a few keywords map to fixed widths, and anything else gives 0. whichWidth must be a
     * CSS.Attribute for the cast.
     */
    public static int resolveBorderWidth(AttributeSet view, Object whichWidth, Element element) {
        Object width = resolveElementStyle(element, (CSS.Attribute) whichWidth);
        if (width == null) {
            return 0;
        }
        String partWidth = width.toString();
        // The text before the unit marker is trimmed. For example, "solid 3" reduces to "3" and
        // parses to 3, while a fraction such as "1.5" fails parseInt and gives 0.
        if (partWidth.indexOf(decodeString("")) != -1) {
            partWidth = partWidth.substring(0, partWidth.indexOf(decodeString(""))).trim();
            // only the last space separated part holds the number
            if (partWidth.indexOf(" ") != -1) {
                partWidth = partWidth.substring(partWidth.lastIndexOf(" ")).trim();
            }
            try {
                return Integer.parseInt(partWidth);
            } catch (Throwable ex) {
                return 0;
            }
        }
        // A second unit marker is handled the same way as the first.
        if (partWidth.indexOf(decodeString("")) != -1) {
            partWidth = partWidth.substring(0, partWidth.indexOf(decodeString(""))).trim();
            if (partWidth.indexOf(" ") != -1) {
                partWidth = partWidth.substring(partWidth.lastIndexOf(" ")).trim();
            }
            try {
                return Integer.parseInt(partWidth);
            } catch (Throwable ex) {
                return 0;
            }
        }
        // The keyword fallbacks are tried in order, and the first keyword found in the value sets
        // the width.
        if (partWidth.indexOf(decodeString("")) != -1) return 2;
        if (partWidth.indexOf(decodeString("")) != -1) return 5;
        if (partWidth.indexOf(decodeString("")) != -1) return 10;
        if (partWidth.indexOf(decodeString("")) != -1) return 4;
        return 0;
    }

    /**
     * Same order as getTopBorderWidth, for the bottom side.
     */
    public static int getBottomBorderWidth(AttributeSet view, Element element) {
        if (view.getAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH) != null) {
            return resolveBorderWidth(view, CSS.Attribute.BORDER_BOTTOM_WIDTH, element);
        }
        if (view.getAttribute(CSS.Attribute.BORDER_BOTTOM) != null) {
            return resolveBorderWidth(view, CSS.Attribute.BORDER_BOTTOM, element);
        }
        return resolveBorderWidth(view, CSS.Attribute.BORDER, element);
    }

    /**
     * Returns, in its original case, the part of the text from the first case-insensitive
     * occurrence of a marker to the first end string after it, inclusive. Text without the marker,
     * and null, come back unchanged.
     */
    public static String toLowerCaseSegment(String rawbody) {
        if (rawbody != null) {
            if (rawbody.toLowerCase().indexOf(decodeString("")) != -1) {
                int segstart = rawbody.toLowerCase().indexOf(decodeString(""));
                // The index found in the lowercased copy is applied to the original text.
                return rawbody.substring(segstart, rawbody.indexOf("", segstart) + 1);
            }
        }
        return rawbody;
    }

    /**
     * When the marker is present, returns the text between the first occurrence of a start string
     * and the last occurrence of an end string. The last fallback starts 4 characters past the
     * marker. Any exception, such as the end coming before the start, leaves the text unchanged.
     */
    public static String extractInnerMarkup(String rawbody) {
        if (rawbody.indexOf(decodeString("")) != -1) {
            try {
                if (rawbody.indexOf("") != -1) {
                    return rawbody.substring(rawbody.indexOf(""), rawbody.lastIndexOf(""));
                }
                if (rawbody.indexOf("") != -1) {
                    return rawbody.substring(rawbody.indexOf(""), rawbody.lastIndexOf(""));
                }
                return rawbody.substring(rawbody.indexOf(decodeString("")) + 4, rawbody.lastIndexOf(""));
            } catch (Throwable ex) {
            }
        }
        return rawbody;
    }

    /**
     * Returns the table at the start offset of the first selected element, as given by
     * EditableHtmlDocument.getTableAt, or null for an empty vector.
     */
    public static Element getFirstElement(Vector selectedElements) {
        if (selectedElements.isEmpty()) {
            return null;
        }
        Element el = (Element) selectedElements.elementAt(0);
        return ((EditableHtmlDocument) el.getDocument()).getTableAt(el.getStartOffset());
    }

    /**
     * Rebuilds table markup that holds only the selected cells. It scans the direct TR children of
     * the table found at the first selection, wraps each row that has at least one selected cell
     * in row markers, and omits rows with none. The table's converted attributes go into the
     * opening. For example, rows [a, b] and [c] with only b selected give the opening, a row
     * start, b's HTML, a row end and the closing.
     */
    public static String serializeRows(Vector selectedRows) {
        String selectedHTMLTable = "";
        Element tbl = getFirstElement(selectedRows);
        if (tbl != null) {
            try {
                for (int k = 0; k < tbl.getElementCount(); k++) {
                    Element el = tbl.getElement(k);
                    boolean isRowSelected = false;
                    // Children that are not TR are skipped, so rows nested below another element
                    // are not visited. Any failure here ends the row scan silently.
                    if (el.getAttributes().getAttribute(StyleConstants.NameAttribute).equals(HTML.Tag.TR)) {
                        for (int l = 0; l < el.getElementCount(); l++) {
                            Element cell = el.getElement(l);
                            // Selection is tested with Vector.contains on the cell elements
                            // themselves.
                            if (selectedRows.contains(cell)) {
                                if (!isRowSelected) {
                                    selectedHTMLTable = selectedHTMLTable + decodeString("");
                                    isRowSelected = true;
                                }
                                selectedHTMLTable = selectedHTMLTable + serializeElement(cell);
                            }
                        }
                        if (isRowSelected) {
                            selectedHTMLTable = selectedHTMLTable + decodeString("");
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        // Without a table, the result is an empty string.
        if (tbl == null) return selectedHTMLTable;
        AttributeSet a = tbl.getAttributes();
        StyleAttributeConverter conv = new StyleAttributeConverter();
        // StyleAttributeConverter turns the table's attributes into the set written out as key,
        // separator and value pairs.
        AttributeSet converted = conv.convertAttributes(a, conv.spanAttributes);
        String s = "";
        Enumeration k = converted.getAttributeNames();
        while (k.hasMoreElements()) {
            Object key = k.nextElement();
            s = s + " " + key + decodeString("") + converted.getAttribute(key) + "";
        }
        return decodeString("") + s + "" + selectedHTMLTable + decodeString("");
    }

    /**
     * Builds opening-tag style text from the element's name followed by its converted attributes,
     * written as key, separator and value pairs.
     */
    public static String serializeWithAttributes(Element cr) {
        AttributeSet a = cr.getAttributes();
        StyleAttributeConverter conv = new StyleAttributeConverter();
        AttributeSet converted = conv.convertAttributes(a, conv.spanAttributes);
        String s = "";
        Enumeration k = converted.getAttributeNames();
        while (k.hasMoreElements()) {
            Object key = k.nextElement();
            s = s + " " + key + decodeString("") + converted.getAttribute(key) + "";
        }
        return "" + cr.getName() + " " + s + "";
    }

    /**
     * Counts the table at the position plus each TABLE ancestor. The walk starts at the table's
     * grandparent. For example, in TABLE > TR > TD > TABLE, a position inside the inner table
     * gives 2.
     */
    public static int getTableDepth(int currPos, EditableHtmlDocument doc) {
        Element currentTbl = doc.getTableAt(currPos);
        if (currentTbl == null) {
            return 0;
        }
        int depth = 1;
        Element parent = currentTbl.getParentElement();
        while (true) {
            parent = parent.getParentElement();
            if (parent == null) break;
            if (hasTag(parent, HTML.Tag.TABLE)) depth++;
        }
        return depth;
    }

    /**
     * Counts the div at the position plus each DIV ancestor, including the direct parent, which
     * getTableDepth does not check. For example, DIV > DIV with the position in the inner div
     * gives 2.
     */
    public static int getDivDepth(int currPos, EditableHtmlDocument doc) {
        Element currentDiv = doc.getDivAt(currPos);
        if (currentDiv == null) {
            return 0;
        }
        int depth = 1;
        Element parent = currentDiv.getParentElement();
        if (hasTag(parent, HTML.Tag.DIV)) depth++;
        while (true) {
            parent = parent.getParentElement();
            if (parent == null) break;
            if (hasTag(parent, HTML.Tag.DIV)) depth++;
        }
        return depth;
    }

    /**
     * Strips one wrapping table layer per nesting level at the offset. Each round keeps the text
     * between the end of the first opening, found as the first end string after it plus one, and
     * the last closing marker.
     */
    public static String unwrapTables(String input, int offset, EditableHtmlDocument doc) {
        int tableDepth = getTableDepth(offset, doc);
        if (tableDepth == 0) {
            return input;
        }
        for (int i = 0; i < tableDepth; i++) {
            // Every round searches from the start of the already trimmed text.
            int nextTbl = input.indexOf(decodeString(""));
            if (nextTbl != -1) {
                if (input.lastIndexOf(decodeString("")) != -1) {
                    input = input.substring(input.indexOf("", nextTbl) + 1, input.lastIndexOf(decodeString("")));
                }
            }
        }
        return input;
    }

    /**
     * Parses style text with a small state machine over tokens, keeping delimiters as tokens. One
     * delimiter opens a rule body and another closes it. Outside a body, a token starting with the
     * prefix records a selector. Inside a body, the first token is loaded into the style sheet
     * under that selector.
     */
    public static void parseStyleRules(String styleText, StyleSheet styleSheet) {
        StringTokenizer st = new StringTokenizer(styleText, decodeString(""), true);
        boolean ruleOpen = false;
        boolean selectorOpen = false;
        String selectorName = "";
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.equals("")) {
                ruleOpen = true;
                continue;
            }
            if (token.equals("")) {
                ruleOpen = false;
                continue;
            }
            if (!ruleOpen) {
                if (token.trim().startsWith("")) {
                    selectorOpen = true;
                    selectorName = token.trim();
                } else {
                    selectorOpen = false;
                }
                continue;
            }
            if (selectorOpen) {
                // A selector equal to one fixed string is loaded with a decoded prefix. Other
                // prefixed selectors drop their first character and are lowercased before loading.
                if (selectorName.equals("")) {
                    try {
                        // StyleSheet.loadRules parses the built rule text against the sheet's base
                        // URL; any failure is ignored.
                        styleSheet.loadRules(new StringReader(decodeString("") + token + ""), styleSheet.getBase());
                    } catch (Throwable th) {
                    }
                } else if (selectorName.startsWith("")) {
                    String value = selectorName.substring(1);
                    try {
                        styleSheet.loadRules(new StringReader(value.toLowerCase() + "" + token + ""),
                                styleSheet.getBase());
                    } catch (Throwable th) {
                    }
                }
            }
            // selectorOpen is cleared after every body token, so only the first token of each body
            // is used.
            selectorOpen = false;
        }
    }

    // copies the attributes the tag's own style does not define
    public static AttributeSet mergeStyle(MutableAttributeSet nested, MutableAttributeSet curr, StyleSheet ss, HTML.Tag tag) {
        // With a null tag, curr is returned untouched.
        if (tag != null) {
            Style mappedStyle = ss.getStyle(tag.toString());
            if (mappedStyle != null) {
                Enumeration allDefinedAttributes = nested.getAttributeNames();
                while (allDefinedAttributes.hasMoreElements()) {
                    Object currElement = allDefinedAttributes.nextElement();
                    // isDefined checks only attributes stored in the tag's style itself. Each
                    // copied attribute is also printed to standard output.
                    if (!mappedStyle.isDefined(currElement)) {
                        System.out.println(decodeString("") + currElement + "" + nested.getAttribute(currElement));
                        curr.addAttribute(currElement, nested.getAttribute(currElement));
                    }
                }
            } else {
                // When the tag has no style, every attribute of nested is copied into curr.
                curr.addAttributes(nested);
            }
        }
        // The same curr object passed in is returned, now holding the copied attributes.
        return curr;
    }

    /**
     * Strips outer div layers from a source string according to how deep both ends of a range sit
     * in divs. When the two depths differ and the innermost divs differ, one layer fewer is
     * stripped. For example, depths 2 and 1 in different divs strip nothing, while both ends in
     * the same div at depth 2 strip two layers.
     */
    public static String trimBetween(String source, int start, int end, EditableHtmlDocument doc) {
        int startDepth = getDivDepth(start, doc);
        int endDepth = getDivDepth(end, doc);
        String body = source;
        Element lowestStartDiv = doc.getDivAt(start);
        Element lowestEndDiv = doc.getDivAt(end);
        int minDepth = Math.min(startDepth, endDepth);
        if (startDepth != endDepth && lowestStartDiv != lowestEndDiv) {
            minDepth--;
        }
        if (minDepth <= 0) {
            return body;
        }
        for (int i = 0; i < minDepth; i++) {
            int indexOfStartingDiv = body.indexOf(decodeString(""));
            // A layer is removed only when an opening exists and comes before the last closing
            // marker.
            if (indexOfStartingDiv != -1) {
                if (body.lastIndexOf(decodeString("")) != -1
                        && indexOfStartingDiv < body.lastIndexOf(decodeString(""))) {
                    // The kept text runs from just past the first end string after the opening to
                    // the last closing marker.
                    body = body.substring(body.indexOf("", indexOfStartingDiv) + 1, body.lastIndexOf(decodeString("")));
                }
            }
        }
        return body;
    }

    // xor with a five character key; a single character is decoded before the end check
    private static String decodeString(String encoded) {
        // Empty input is returned as it is.
        if (encoded.isEmpty()) return encoded;
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int b = 0;
        boolean checkEnd = length > 1;
        while (true) {
            if (checkEnd && b >= length) {
                return new String(chars);
            }
            int key;
            // The key for each character depends on its index modulo 5, so the key sequence
            // repeats every five characters. XOR is its own inverse, so applying the same method
            // twice restores the input.
            switch (b % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 60;
                    break;
            }
            // Each character is XORed in place on the array from toCharArray, and the new String
            // is built from that array.
            chars[b] = (char) (chars[b] ^ key);
            b++;
            // From the second pass on, the bound check always runs, so the loop ends once every
            // character has been processed.
            checkEnd = true;
        }
    }
}
