/*
 * Extends Swing's HTMLDocument for an HTML editor, adding formatting of character runs, lookups of
 * the enclosing element by tag at an offset, HTML insertion at a chosen tree depth, and removal
 * rules for tables, selected cells and hidden tags. The run formatters share one sequence: take
 * the write lock, split runs at the range ends with the element buffer, walk each run with
 * getCharacterElement, record an undo edit and change the run's attributes in place, then end one
 * CHANGE event and fire change and undoable-edit notifications, releasing the lock in finally. The
 * lookups climb parent elements from the leaf at an offset until hasTag matches. Many methods read
 * the static HTMLEditor.controlFlag and take a shorter path when it is nonzero. Removal consults
 * HTMLEditor.protectHiddenTags, pruneOnRemove, deleteForward and the shared selectedCells vector,
 * which pruneDeletedElements and removePendingElements empty when they finish normally.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.Segment;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;
import javax.swing.tree.TreeNode;

/**
 * Subclassing HTMLDocument gives access to the protected element buffer, content, locking and
 * event methods; several overrides below only call super, with public access, so the editor's
 * other classes can drive structural edits and notifications directly.
 */
public class EditableHtmlDocument extends HTMLDocument
{

    /**
     * Each marker is a fresh Object, so an attribute stored under one can only be found again with
     * this exact constant, matched by identity rather than by string equality.
     */
    public static final Object ORIGINAL_CLASS = new Object();
    public static final Object ORIGINAL_ID = new Object();
    public static final Object MARKER_C = new Object();

    int depth = 0;

    /**
     * Builds the default content with EditorDocument(4096) and an empty StyleSheet. removeFlag
     * runs inside the delegated constructor and again here; the second run leaves the property
     * table as the first did, because it only re-removes the same key.
     */
    public EditableHtmlDocument()
    {
        this(new EditorDocument(4096), new StyleSheet());
        removeFlag();
    }

    /**
     * Every other constructor ends up here. removeFlag runs after super so the property table
     * exists and its flag key is settled before any parse or lookup reads the document properties.
     */
    public EditableHtmlDocument(AbstractDocument.Content content, StyleSheet styleSheet)
    {
        super(content, styleSheet);
        removeFlag();
    }

    public EditableHtmlDocument(StyleSheet styleSheet)
    {
        this(new EditorDocument(4096), styleSheet);
        removeFlag();
    }

    /**
     * Goes through the overridden getDocumentProperties, which puts the unscrambled key with an
     * empty value when it is missing, and then takes that key out again while
     * HTMLEditor.controlFlag is 0.
     */
    public void removeFlag()
    {
        Dictionary dictionary = getDocumentProperties();
        if(HTMLEditor.controlFlag == 0)
        {
            if (dictionary == null)
            {
                dictionary = new Hashtable();
            }
            dictionary.remove(unscramble(""));
        }
        // Written back on both branches, so a table that getDocumentProperties had to create is
        // installed even when HTMLEditor.controlFlag is nonzero.
        setDocumentProperties(dictionary);
    }

    /**
     * Counterpart of removeFlag: stores Boolean false under the same unscrambled key instead of
     * removing it, and likewise touches the key only while HTMLEditor.controlFlag is 0.
     */
    void disableFlag()
    {
        Dictionary dictionary = getDocumentProperties();
        if(HTMLEditor.controlFlag == 0)
        {
            if (dictionary == null)
            {
                dictionary = new Hashtable();
            }
            dictionary.put(unscramble(""), new Boolean(false));
        }
        setDocumentProperties(dictionary);
    }

    /**
     * Widens the protected factory to public so other editor classes can build branch elements
     * bound to this document; the behaviour is HTMLDocument's.
     */
    public Element createBranchElement(Element parent, AttributeSet as)
    {
        return super.createBranchElement(parent, as);
    }

    /**
     * Public access to the protected element-spec insert, which applies the specs to the element
     * buffer at offset through DefaultStyledDocument's insert.
     */
    public void insert(int offset, DefaultStyledDocument.ElementSpec elementSpecs[])
            throws BadLocationException
    {
        super.insert(offset, elementSpecs);
    }

    /**
     * A URL stored in the document properties under the unscrambled key becomes the base before
     * parsing, so relative references in the parsed HTML resolve against it. Any other value, or
     * none, leaves the base as it was. Parsed content goes to an EditorReader that starts at pos.
     */
    public HTMLEditorKit.ParserCallback getReader(int pos)
    {
        Object obj = getProperty(unscramble(""));
        if(obj instanceof URL)
        {
            setBase((URL)obj);
        }
        return new EditorReader(this, pos);
    }

    /**
     * Same base handling as the single-argument form; popDepth, pushDepth and insertTag are passed
     * to the EditorReader unchanged.
     */
    public HTMLEditorKit.ParserCallback getReader(int pos, int popDepth, int pushDepth, HTML.Tag insertTag)
    {
        Object obj = getProperty(unscramble(""));
        if(obj instanceof URL)
        {
            setBase((URL)obj);
        }
        return new EditorReader(this, pos, popDepth, pushDepth, insertTag);
    }

    /**
     * Builds an INSERT event spanning the element: an element covering offsets 10 to 15 gives
     * offset 10 and length 5. It carries no edits and is neither ended nor fired here.
     */
    public AbstractDocument.DefaultDocumentEvent createInsertEvent(Element e)
    {
        int offs = e.getStartOffset();
        int len = e.getEndOffset() - offs;
        AbstractDocument.DefaultDocumentEvent defaultDocEvt = new AbstractDocument.DefaultDocumentEvent(offs, len, DocumentEvent.EventType.INSERT);
        return defaultDocEvt;
    }

    /**
     * REMOVE counterpart of createInsertEvent, with the same span arithmetic; nothing is removed
     * or fired here.
     */
    public AbstractDocument.DefaultDocumentEvent createRemoveEvent(Element e)
    {
        int offs = e.getStartOffset();
        int len = e.getEndOffset() - offs;
        AbstractDocument.DefaultDocumentEvent defaultDocEvt = new AbstractDocument.DefaultDocumentEvent(offs, len, DocumentEvent.EventType.REMOVE);
        return defaultDocEvt;
    }

    /**
     * Exposes the protected insert notification so code outside the class can report an insert it
     * described with createInsertEvent.
     */
    public void fireInsertEvent(AbstractDocument.DefaultDocumentEvent defaultdocumentevent)
    {
        super.fireInsertUpdate(defaultdocumentevent);
    }

    /**
     * Exposes the protected remove notification to the editor's other classes.
     */
    public void fireRemoveEvent(AbstractDocument.DefaultDocumentEvent defaultdocumentevent)
    {
        super.fireRemoveUpdate(defaultdocumentevent);
    }

    /**
     * Public access to the protected hook that updates the element structure after text has been
     * taken out of the content.
     */
    public void postRemoveUpdate(AbstractDocument.DefaultDocumentEvent defaultdocumentevent)
    {
        super.postRemoveUpdate(defaultdocumentevent);
    }

    /**
     * Builds the same INSERT event as createInsertEvent; for the same element both return equal
     * offsets and lengths.
     */
    public AbstractDocument.DefaultDocumentEvent createInsertEventForElement(Element e)
    {
        int offs = e.getStartOffset();
        int len = e.getEndOffset() - offs;
        AbstractDocument.DefaultDocumentEvent defaultDocEvt = new AbstractDocument.DefaultDocumentEvent(offs, len, DocumentEvent.EventType.INSERT);
        return defaultDocEvt;
    }

    /**
     * Public access to the protected undo notification, so an edit assembled outside this class
     * reaches the registered UndoableEditListeners.
     */
    public void fireUndoableEditUpdate(UndoableEditEvent undoableeditevent)
    {
        super.fireUndoableEditUpdate(undoableeditevent);
    }

    /**
     * Public access to the protected change notification; the run formatters below call it after
     * ending their CHANGE event.
     */
    public void fireChangedEvent(AbstractDocument.DefaultDocumentEvent defaultdocumentevent)
    {
        super.fireChangedUpdate(defaultdocumentevent);
    }

    /**
     * Scans only the direct children of the first root element and returns the first one tagged
     * BODY, or null when none is. HTMLEditor.controlFlag is read once at entry; when it is nonzero
     * the loop stops at the first child and the result is null.
     */
    public Element getBodyElement()
    {
        int guard = HTMLEditor.controlFlag;
        Element elements[] = getRootElements();
        Element root = elements[0];
        if(root == null)
        {
            return null;
        }
        for(int i = 0; i < root.getElementCount(); i++)
        {
            Element elem = root.getElement(i);
            if(guard != 0)
            {
                break;
            }
            if(hasTag(elem, HTML.Tag.BODY))
            {
                return elem;
            }
        }

        return null;
    }

    /**
     * Same scan as getBodyElement, looking for HEAD; getMetaElement and getTitleElements start
     * from its result.
     */
    public Element getHeadElement()
    {
        int guard = HTMLEditor.controlFlag;
        Element elements[] = getRootElements();
        Element root = elements[0];
        if(root == null)
        {
            return null;
        }
        for(int i = 0; i < root.getElementCount(); i++)
        {
            Element elem = root.getElement(i);
            if(guard != 0)
            {
                break;
            }
            if(hasTag(elem, HTML.Tag.HEAD))
            {
                return elem;
            }
        }

        return null;
    }

    /**
     * Returns the first META whose http-equiv equals the unscrambled string, ignoring case. A
     * missing head, a head with no first child, no such META, or a nonzero HTMLEditor.controlFlag
     * all give null.
     */
    public Element getMetaElement()
    {
        int guard = HTMLEditor.controlFlag;
        Element head = getHeadElement();
        // The assignment replaces head with its first child inside the null test, so the loop
        // below walks that child's children rather than the head's own.
        if((head = head != null ? head.getElement(0) : null) == null)
        {
            return null;
        }
        for(int i = 0; i < head.getElementCount(); i++)
        {
            Element e = head.getElement(i);
            if(guard != 0)
            {
                break;
            }
            if(hasTag(e, HTML.Tag.META))
            {
                AttributeSet attributeset = e.getAttributes();
                String s;
                // A META without http-equiv, or with a different value, is skipped and the scan
                // goes on to later children.
                if(((s = (String)attributeset.getAttribute(HTML.Attribute.HTTPEQUIV)) == null) || !s.equalsIgnoreCase(unscramble("")))
                {
                    continue;
                }
                String meta_content = (String)attributeset.getAttribute(HTML.Attribute.CONTENT);
                return e;
            }
        }

        return null;
    }

    /**
     * Collects up to two TITLE elements, in document order, from the same level getMetaElement
     * searches. With one title the second slot stays null, giving [title, null]; with none, or
     * with no head, the result is null rather than an empty array.
     */
    public Element[] getTitleElements()
    {
        int guard = HTMLEditor.controlFlag;
        Element head = getHeadElement();
        Element titlearrayelement[] = new Element[2];
        int iter = 0;
        if((head = head != null ? head.getElement(0) : null) == null)
        {
            return null;
        }
        for(int i = 0; i < head.getElementCount(); i++)
        {
            Element elem = head.getElement(i);
            if(guard != 0)
            {
                break;
            }
            if(hasTag(elem, HTML.Tag.TITLE))
            {
                titlearrayelement[iter] = elem;
                iter++;
            }
        }

        if(iter > 0)
        {
            return titlearrayelement;
        } else
        {
            return null;
        }
    }

    /**
     * Public access to the protected content store; getDocumentContent returns the same object.
     */
    public AbstractDocument.Content getRawContent()
    {
        return super.getContent();
    }


    /**
     * Applies a set to one element under the write lock and records one undoable CHANGE over the
     * element's span. The edit is built before any change, so it captures the element's current
     * attributes as its undo state and a copy of the new set as its redo state. With flag true the
     * element's attributes are replaced; otherwise the new ones are merged in.
     */
    public void setElementAttributes(Element e, AttributeSet attributeset, boolean flag)
    {
        try
        {
            acquireWriteLock();
            int offs = e.getStartOffset();
            int len = e.getEndOffset() - offs;
            AbstractDocument.DefaultDocumentEvent defaultDocEvt = new AbstractDocument.DefaultDocumentEvent(offs, len, DocumentEvent.EventType.CHANGE);
            // Copied so later changes to the caller's set do not alter what redo re-applies.
            AttributeSet as = attributeset.copyAttributes();
            // The cast holds because a document element is its own mutable attribute set, so
            // changes made through mas land on the element itself.
            MutableAttributeSet mas = (MutableAttributeSet)e.getAttributes();
            defaultDocEvt.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(e, as, flag));
            // A nonzero HTMLEditor.controlFlag leaves here after only building the edit: nothing
            // changes and nothing fires, while finally still releases the lock.
            if(HTMLEditor.controlFlag != 0)
            {
                return;
            }
            if(flag)
            {
                // Removing the set from itself empties it, so only the incoming attributes remain
                // after the add below.
                mas.removeAttributes(mas);
            }
            mas.addAttributes(attributeset);
            ((AbstractDocument.AbstractElement)e).addAttributes(mas);
            // Ending the event seals its list of edits before listeners see it; the run formatters
            // below keep the same order of end, change notification, then undoable-edit
            // notification.
            defaultDocEvt.end();
            fireChangedEvent(defaultDocEvt);
            fireUndoableEditUpdate(new UndoableEditEvent(this, defaultDocEvt));
        }
        finally
        {
            releaseWriteLock();
        }
    }

    /**
     * Sets a font family on every character run overlapping start to start+length and records the
     * whole pass as one undoable CHANGE.
     */
    public void setFontFamily(int start, int length, String family)
    {
        try
        {
            acquireWriteLock();
            AbstractDocument.DefaultDocumentEvent defaultDocEvt = new AbstractDocument.DefaultDocumentEvent(start, length,
                    DocumentEvent.EventType.CHANGE);
            // Splits the leaf runs at start and at start+length first, so each run visited below
            // lies wholly inside the range and its attribute changes do not reach text outside it.
            buffer.change(start, length, defaultDocEvt);
            // Integer.MAX_VALUE is only a starting value; each pass overwrites end with the
            // current run's end before pos uses it.
            int end = Integer.MAX_VALUE;

            // Each step jumps to the end of the run under pos. For start 5, length 7 and runs
            // [5,8) and [8,12), pos takes 5 and then 8, and the loop stops when pos reaches 12.
            for(int pos = start; pos < start + length; pos = end)
            {
                Element run = getCharacterElement(pos);

                end = run.getEndOffset();
                // A run ending where pos already is would not move the walk forward, so the loop
                // stops instead of spinning.
                if(pos == end)
                {
                    break;
                }
                // Registered before the run is touched: the edit copies the run's attributes now,
                // and that copy is what undo restores.
                defaultDocEvt.addEdit(new RunAttributeEdit(run));
                MutableAttributeSet ams = (MutableAttributeSet)run.getAttributes();
                boolean unwrapFont = false;
                try
                {
                    // The property name and the prefix tested below both come from unscramble; a
                    // SecurityException or any other failure while reading is ignored and leaves
                    // unwrapFont false.
                    String property = System.getProperty(unscramble(""));
                    if (property != null)
                    {
                        unwrapFont = property.startsWith(unscramble("")) ? true : false;
                    }
                }
                catch(Throwable e1)
                {}

                // When enabled, the attributes held under a FONT tag key are lifted onto the run
                // itself, without their NameAttribute so the run keeps its own element name; the
                // family set below then lands on a run with no FONT wrapper left.
                if(unwrapFont)
                {
                    MutableAttributeSet fontattrs = (MutableAttributeSet)ams.getAttribute(HTML.Tag.FONT);
                    if(fontattrs != null)
                    {
                        MutableAttributeSet attrs = (MutableAttributeSet)fontattrs.copyAttributes();
                        ams.removeAttribute(HTML.Tag.FONT);
                        attrs.removeAttribute(StyleConstants.NameAttribute);
                        ams.addAttributes(attrs);
                    }

                } 
    
                // The run's attributes are changed in place; no element is created, so the tree
                // shape stays the same.
                StyleConstants.setFontFamily(ams, family);
            }

            defaultDocEvt.end();
            fireChangedEvent(defaultDocEvt);
            fireUndoableEditUpdate(new UndoableEditEvent(this, defaultDocEvt));
        }
        finally
        {
            releaseWriteLock();
        }

    }

    /**
     * Sets a CSS font size on each run in the range, kept inside the run's SPAN attribute set.
     * FONT attributes are lifted onto the run on every pass, and a Throwable anywhere in the pass
     * is printed and swallowed, so the events may never fire while the outer finally still
     * releases the lock.
     */
    public void setCssFontSize(int start, int length, int size)
    {
        try
        {
            try
            {
                acquireWriteLock();
                AbstractDocument.DefaultDocumentEvent defaultDocEvt = new AbstractDocument.DefaultDocumentEvent(start, length,
                        DocumentEvent.EventType.CHANGE);
                buffer.change(start, length, defaultDocEvt);
                int end = Integer.MAX_VALUE;
                for(int pos = start; pos < start + length; pos = end)
                {
                    Element run = getCharacterElement(pos);
                    
                    end = run.getEndOffset();
                    if(pos == end)
                    {
                        break;
                    }
                    MutableAttributeSet ams = (MutableAttributeSet)run.getAttributes();
                    boolean unwrapFont = false;
                    try
                    {
                        String property = System.getProperty(unscramble(""));
                        if(property != null && property.startsWith(unscramble("")))
                        {
                            unwrapFont = true;
                        }
                    }
                    catch(Throwable e)
                    {   }
                    MutableAttributeSet fontattrs = (MutableAttributeSet)ams.getAttribute(HTML.Tag.FONT);
                    if(fontattrs != null)
                    {
                        MutableAttributeSet attrs = (MutableAttributeSet)fontattrs.copyAttributes();
                        ams.removeAttribute(HTML.Tag.FONT);
                        attrs.removeAttribute(StyleConstants.NameAttribute);
                        ams.addAttributes(attrs);
                    }
                    // An existing SPAN set is extended in place; a run without one gets a new set,
                    // which is attached below once the size has been added.
                    MutableAttributeSet sattrs = (MutableAttributeSet)ams.getAttribute(HTML.Tag.SPAN);
                    if(sattrs == null)
                    {
                        sattrs = new SimpleAttributeSet();
                    }
                    // The value is the size followed by the unscrambled unit suffix; the
                    // StyleSheet converts that text to its CSS attribute form before storing it.
                    getStyleSheet().addCSSAttribute(sattrs, CSS.Attribute.FONT_SIZE, new StringBuffer().append(size).append(unscramble("")).toString());
                    // Built after the FONT lifting above, so its undo state is the run with FONT
                    // already lifted.
                    defaultDocEvt.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(run, sattrs, false));
                    ams.addAttribute(HTML.Tag.SPAN, sattrs);
                    // Writes a description of the run's attributes to standard output once per
                    // run.
                    System.out.println(describeAttributes(ams));
                }

                defaultDocEvt.end();
                fireChangedEvent(defaultDocEvt);
                fireUndoableEditUpdate(new UndoableEditEvent(this, defaultDocEvt));
            }
            catch(Throwable e)
            {
                e.printStackTrace();
            }
        }
        finally
        {
            releaseWriteLock();
        }
    }

    /**
     * Same walk and FONT handling as setFontFamily, but sets the Swing font-size attribute on the
     * run itself rather than a CSS value inside SPAN.
     */
    public void setFontSize(int start, int length, int size)
    {
        try
        {
            acquireWriteLock();
            AbstractDocument.DefaultDocumentEvent defaultDocEvt = new AbstractDocument.DefaultDocumentEvent(start, length,
                    DocumentEvent.EventType.CHANGE);
            buffer.change(start, length, defaultDocEvt);
            int end = Integer.MAX_VALUE;
            for(int pos = start; pos < start + length; pos = end)
            {
                Element run = getCharacterElement(pos);
                end = run.getEndOffset();
                if(pos == end)
                {
                    break;
                }
                defaultDocEvt.addEdit(new RunAttributeEdit(run));
                MutableAttributeSet ams = (MutableAttributeSet)run.getAttributes();
                boolean unwrapFont = false;
                try
                {
                    String property = System.getProperty(unscramble(""));
                    if(property != null)
                    {
                        unwrapFont = property.startsWith(unscramble("")) ? true : false;
                    }
                }
                catch(Throwable e)
                {}

                if(unwrapFont)
                {
                    MutableAttributeSet fontattrs = (MutableAttributeSet)ams.getAttribute(HTML.Tag.FONT);
                    if(fontattrs != null)
                    {
                        MutableAttributeSet attrs = (MutableAttributeSet)fontattrs.copyAttributes();
                        ams.removeAttribute(HTML.Tag.FONT);
                        attrs.removeAttribute(StyleConstants.NameAttribute);
                        ams.addAttributes(attrs);
                    }

                }
           

                StyleConstants.setFontSize(ams, size);
            }

            defaultDocEvt.end();
            fireChangedEvent(defaultDocEvt);
            fireUndoableEditUpdate(new UndoableEditEvent(this, defaultDocEvt));
        }
        finally
        {
            releaseWriteLock();
        }

    }

    /**
     * Flattens an attribute set into one string. A plain value is written as name, value and a
     * trailing space, so a Bold entry set true adds boldtrue followed by a space. A nested set is
     * written as its name, unscrambled separators, then its own description, and must be a
     * MutableAttributeSet or the cast throws ClassCastException.
     */
    public String describeAttributes(MutableAttributeSet ams)
    {
        int guard = HTMLEditor.controlFlag;
        String output = "";
        Enumeration enumeration = ams.getAttributeNames();
        while(enumeration.hasMoreElements())
        {
            Object obj = enumeration.nextElement();
            Object obj1 = ams.getAttribute(obj);
            // With HTMLEditor.controlFlag nonzero a nested set is printed through its toString
            // instead of recursion, and the loop stops after the first attribute.
            if(guard == 0 && obj1 instanceof AttributeSet)
            {
                output = new StringBuffer().append(output).append(obj).append(unscramble("")).toString();

                output = new StringBuffer().append(output).append(unscramble("")).append(describeAttributes((MutableAttributeSet)obj1)).toString();
            } else
            {
                output = new StringBuffer().append(output).append(obj).append("").append(obj1).append(" ").toString();
            }
            if(guard != 0)
            {
                break;
            }
        }
        return output;
    }

    /**
     * With HTMLEditor.controlFlag nonzero only two results exist: 7 for sizes up to 10 and 3 for
     * anything larger.
     */
    public int headingLevelForSize(int size)
    {
        int guard = HTMLEditor.controlFlag;
        if(guard != 0)
        {
            return size <= 10 ? 7 : 3;
        }
        // maps a point size to the HTML font size index 1..7
        if(size < 10)
        {
            // Each bound is exclusive: 9 gives 1, 10 and 11 give 2, 12 gives 3, 16 gives 4, 20
            // gives 5, 30 gives 6, and 36 or more gives 7; zero and negative sizes also give 1.
            return 1;
        }
        if(size < 12)
        {
            return 2;
        }
        if(size < 14)
        {
            return 3;
        }
        if(size < 18)
        {
            return 4;
        }
        if(size < 24)
        {
            return 5;
        }
        if(size < 36)
        {
            return 6;
        }
        return 7;
    }

    /**
     * Colours each run in the range with value, which must be a Color or the cast throws. Any FONT
     * wrapper is first lifted onto the run, and when it had a class attribute that value is also
     * stored on the run under the unscrambled key.
     */
    public void setForegroundColor(int start, int length, Object key, Object value)
    {
        try
        {
            acquireWriteLock();
            AbstractDocument.DefaultDocumentEvent defaultDocEvt = new AbstractDocument.DefaultDocumentEvent(start, length,
                    DocumentEvent.EventType.CHANGE);
            
            buffer.change(start, length, defaultDocEvt);
            int end = Integer.MAX_VALUE;
            for(int pos = start; pos < start + length; pos = end)
            {
                Element run = getCharacterElement(pos);
                end = run.getEndOffset();
                if(pos == end)
                {
                    break;
                }

                MutableAttributeSet ams  = (MutableAttributeSet)run.getAttributes();
                MutableAttributeSet attrs = (MutableAttributeSet)ams.getAttribute(HTML.Tag.FONT);

                if(attrs != null)
                {
                    MutableAttributeSet fontAttrs = (MutableAttributeSet)attrs.copyAttributes();
                    ams.removeAttribute(HTML.Tag.FONT);
                    fontAttrs.removeAttribute(StyleConstants.NameAttribute);
                    ams.addAttributes(fontAttrs);
                    if(attrs.getAttribute(HTML.Attribute.CLASS) != null)
                    {
                        SimpleAttributeSet xfas = new SimpleAttributeSet();
                        xfas.addAttribute(unscramble(""), attrs.getAttribute(HTML.Attribute.CLASS));
                        ams.addAttributes(xfas);
                    }
                }
                SimpleAttributeSet sas = new SimpleAttributeSet();
                StyleConstants.setForeground(sas, (Color)value);
                // Captures the run after the FONT lifting but before the colour is added, so undo
                // takes the colour off and redo merges sas back in.
                defaultDocEvt.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(run, sas, false));
                ams.addAttributes(sas);
            }

            defaultDocEvt.end();
            fireChangedEvent(defaultDocEvt);
            fireUndoableEditUpdate(new UndoableEditEvent(this, defaultDocEvt));
        }
        finally
        {
            releaseWriteLock();
        }

    }
    
    /**
     * Gives each run a background colour written twice as the hex text from colorToHex: inside a
     * new SPAN set and directly as a run-level CSS background-color. FONT lifting and the class
     * carry-over follow setForegroundColor.
     */
    public void setBackgroundColor(int start, int length, Object key, Object value)
    {
        try
        {
            acquireWriteLock();
            AbstractDocument.DefaultDocumentEvent defaultDocEvt = new AbstractDocument.DefaultDocumentEvent(start, length,
                    DocumentEvent.EventType.CHANGE);
            
            buffer.change(start, length, defaultDocEvt);
            int end = Integer.MAX_VALUE;
            for(int pos = start; pos < start + length; pos = end)
            {
                Element run = getCharacterElement(pos);
                end = run.getEndOffset();
                if(pos == end)
                {
                    break;
                }

                MutableAttributeSet ams  = (MutableAttributeSet)run.getAttributes();
                MutableAttributeSet attrs = (MutableAttributeSet)ams.getAttribute(HTML.Tag.FONT);

                if(attrs != null)
                {
                    MutableAttributeSet fontAttrs = (MutableAttributeSet)attrs.copyAttributes();
                    ams.removeAttribute(HTML.Tag.FONT);
                    fontAttrs.removeAttribute(StyleConstants.NameAttribute);
                    ams.addAttributes(fontAttrs);
                    if(attrs.getAttribute(HTML.Attribute.CLASS) != null)
                    {
                        SimpleAttributeSet xfas = new SimpleAttributeSet();
                        xfas.addAttribute(unscramble(""), attrs.getAttribute(HTML.Attribute.CLASS));
                        ams.addAttributes(xfas);
                    }
                }
                SimpleAttributeSet sas = new SimpleAttributeSet();
                // colorToHex runs twice on the same Color here and below, so both writes hold the
                // same text.
                sas.addAttribute(CSS.Attribute.BACKGROUND_COLOR, colorToHex((Color)value));
                defaultDocEvt.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(run, sas, false));
                // A fresh set stored under the SPAN key replaces any SPAN set the run already had.
                ams.addAttribute(HTML.Tag.SPAN, sas);
                ams.addAttribute(CSS.Attribute.BACKGROUND_COLOR, colorToHex((Color)value));
            }

            defaultDocEvt.end();
            fireChangedEvent(defaultDocEvt);
            fireUndoableEditUpdate(new UndoableEditEvent(this, defaultDocEvt));
        }
        finally
        {
            releaseWriteLock();
        }
    }
    
    /**
     * Turns a Color into hex digits with no prefix: opaque red has getRGB 0xFFFF0000, which gives
     * ffff0000 and then ff0000.
     */
    String colorToHex(Color color)
    {
        String xtext = Integer.toHexString(color.getRGB());
        String colorstr = xtext;
        // A nonzero HTMLEditor.controlFlag returns the untrimmed text, alpha digits included.
        if(HTMLEditor.controlFlag == 0)
        {
            // drop the alpha byte
            if(xtext.length() == 8)
            {
                // Only an eight-digit string is trimmed. toHexString drops leading zeros, so a
                // fully transparent blue gives ff, which is returned as it is.
                xtext = xtext.substring(2);
            }
            colorstr = "" + xtext;
        }

        return colorstr;
    }

    /**
     * Sets underline on each run in the range. The do-while with an explicit bound check walks
     * runs exactly as the for loops above, adding one RunAttributeEdit per run before changing it.
     */
    public void setUnderline(int start, int length, boolean flag)
    {
        try
        {
            acquireWriteLock();
            AbstractDocument.DefaultDocumentEvent defaultDocEvt = new AbstractDocument.DefaultDocumentEvent(start, length,
                    DocumentEvent.EventType.CHANGE);
            buffer.change(start, length, defaultDocEvt);
            int end = Integer.MAX_VALUE;
            int pos = start;
            do
            {
                if(pos >= start + length)
                {
                    break;
                }
                Element run = getCharacterElement(pos);
                end = run.getEndOffset();
                if(pos == end)
                {
                    break;
                }
                defaultDocEvt.addEdit(new RunAttributeEdit(run));
                MutableAttributeSet ams = (MutableAttributeSet)run.getAttributes();
                StyleConstants.setUnderline(ams, flag);
                pos = end;
            } while(true);
            defaultDocEvt.end();
            fireChangedEvent(defaultDocEvt);
            fireUndoableEditUpdate(new UndoableEditEvent(this, defaultDocEvt));
        }
        finally
        {
            releaseWriteLock();
        }
    }

    /**
     * Same per-run walk as setUnderline, for strike-through; with flag false the attribute is
     * stored as false rather than removed.
     */
    public void setStrikeThrough(int start, int length, boolean flag)
    {
        try
        {
            acquireWriteLock();
            AbstractDocument.DefaultDocumentEvent defaultDocEvt = new AbstractDocument.DefaultDocumentEvent(start, length,
                    DocumentEvent.EventType.CHANGE);
            buffer.change(start, length, defaultDocEvt);
            int end = Integer.MAX_VALUE;
            int pos = start;
            do
            {
                if(pos >= start + length)
                {
                    break;
                }
                Element run = getCharacterElement(pos);
                end = run.getEndOffset();
                if(pos == end)
                {
                    break;
                }
                defaultDocEvt.addEdit(new RunAttributeEdit(run));
                MutableAttributeSet ams = (MutableAttributeSet)run.getAttributes();
                StyleConstants.setStrikeThrough(ams, flag);
                pos = end;
            } while(true);
            defaultDocEvt.end();
            fireChangedEvent(defaultDocEvt);
            fireUndoableEditUpdate(new UndoableEditEvent(this, defaultDocEvt));
        }
        finally
        {
            releaseWriteLock();
        }
    }

    /**
     * Sets superscript per run through StyleConstants; superscript and subscript are separate
     * keys, so setting one leaves the other as it was.
     */
    public void setSuperscript(int start, int length, boolean flag)
    {
        try
        {
            acquireWriteLock();
            AbstractDocument.DefaultDocumentEvent defaultDocEvt = new AbstractDocument.DefaultDocumentEvent(start, length,
                    DocumentEvent.EventType.CHANGE);
            buffer.change(start, length, defaultDocEvt);
            int end = Integer.MAX_VALUE;
            int pos = start;
            do
            {
                if(pos >= start + length)
                {
                    break;
                }
                Element run = getCharacterElement(pos);
                end = run.getEndOffset();
                if(pos == end)
                {
                    break;
                }
                defaultDocEvt.addEdit(new RunAttributeEdit(run));
                MutableAttributeSet ams = (MutableAttributeSet)run.getAttributes();
                StyleConstants.setSuperscript(ams, flag);
                pos = end;
            } while(true);
            defaultDocEvt.end();
            fireChangedEvent(defaultDocEvt);
            fireUndoableEditUpdate(new UndoableEditEvent(this, defaultDocEvt));
        }
        finally
        {
            releaseWriteLock();
        }
    }

    /**
     * Subscript counterpart of setSuperscript, with the same walk, undo record and event order.
     */
    public void setSubscript(int start, int length, boolean flag)
    {
        try
        {
            acquireWriteLock();
            AbstractDocument.DefaultDocumentEvent defaultDocEvt = new AbstractDocument.DefaultDocumentEvent(start, length,
                    DocumentEvent.EventType.CHANGE);
            buffer.change(start, length, defaultDocEvt);
            int end = Integer.MAX_VALUE;
            int pos = start;
            do
            {
                if(pos >= start + length)
                {
                    break;
                }
                Element run = getCharacterElement(pos);
                end = run.getEndOffset();
                if(pos == end)
                {
                    break;
                }
                defaultDocEvt.addEdit(new RunAttributeEdit(run));

                MutableAttributeSet ams = (MutableAttributeSet)run.getAttributes();
                StyleConstants.setSubscript(ams, flag);
                pos = end;
            } while(true);
            defaultDocEvt.end();
            fireChangedEvent(defaultDocEvt);
            fireUndoableEditUpdate(new UndoableEditEvent(this, defaultDocEvt));
        }
        finally
        {
            releaseWriteLock();
        }
    }

    /**
     * Removes size information from every run in the range, both the Swing font-size key and the
     * run-level CSS font-size key, since a size may be stored under either.
     */
    public void clearFontSize(int start, int length)
    {
        try
        {
            acquireWriteLock();
            AbstractDocument.DefaultDocumentEvent defaultDocEvt = new AbstractDocument.DefaultDocumentEvent(start, length,
                    DocumentEvent.EventType.CHANGE);
            buffer.change(start, length, defaultDocEvt);
            int end = Integer.MAX_VALUE;
            int pos = start;
            do
            {
                if(pos >= start + length)
                {
                    break;
                }
                Element run = getCharacterElement(pos);
                end = run.getEndOffset();
                if(pos == end)
                {
                    break;
                }
                // Taken before the keys go, so undo puts the old size back; redo reapplies the
                // cleared state from the snapshot that RunAttributeEdit takes during undo.
                defaultDocEvt.addEdit(new RunAttributeEdit(run));
                MutableAttributeSet ams = (MutableAttributeSet)run.getAttributes();
                ams.removeAttribute(StyleConstants.FontSize);
                ams.removeAttribute(CSS.Attribute.FONT_SIZE);
                pos = end;
            } while(true);
            defaultDocEvt.end();
            fireChangedEvent(defaultDocEvt);
            fireUndoableEditUpdate(new UndoableEditEvent(this, defaultDocEvt));
        }
        finally
        {
            releaseWriteLock();
        }
    }

    /**
     * Family counterpart of clearFontSize: both the Swing and the CSS family keys are removed so
     * neither overrides the inherited font.
     */
    public void clearFontFamily(int start, int length)
    {
        try
        {
            acquireWriteLock();
            AbstractDocument.DefaultDocumentEvent defaultDocEvt = new AbstractDocument.DefaultDocumentEvent(start, length,
                    DocumentEvent.EventType.CHANGE);
            buffer.change(start, length, defaultDocEvt);
            int end = Integer.MAX_VALUE;
            int pos = start;
            do
            {
                if(pos >= start + length)
                {
                    break;
                }
                Element run = getCharacterElement(pos);
                end = run.getEndOffset();
                if(pos == end)
                {
                    break;
                }
                defaultDocEvt.addEdit(new RunAttributeEdit(run));
                MutableAttributeSet ams = (MutableAttributeSet)run.getAttributes();
                ams.removeAttribute(StyleConstants.FontFamily);
                ams.removeAttribute(CSS.Attribute.FONT_FAMILY);
                pos = end;
            } while(true);
            defaultDocEvt.end();
            fireChangedEvent(defaultDocEvt);
            fireUndoableEditUpdate(new UndoableEditEvent(this, defaultDocEvt));
        }
        finally
        {
            releaseWriteLock();
        }
    }

    /**
     * Unlinks each run by removing the A tag key, under which HTMLDocument keeps a link's
     * attributes such as href; the run's text stays.
     */
    public void clearLinks(int start, int length)
    {
        try
        {
            acquireWriteLock();
            AbstractDocument.DefaultDocumentEvent defaultDocEvt = new AbstractDocument.DefaultDocumentEvent(start, length,
                    DocumentEvent.EventType.CHANGE);
            buffer.change(start, length, defaultDocEvt);
            int end = Integer.MAX_VALUE;
            int pos = start;
            do
            {
                if(pos >= start + length)
                {
                    break;
                }
                Element run = getCharacterElement(pos);
                end = run.getEndOffset();
                if(pos == end)
                {
                    break;
                }
                defaultDocEvt.addEdit(new RunAttributeEdit(run));
                MutableAttributeSet ams = (MutableAttributeSet)run.getAttributes();
                ams.removeAttribute(HTML.Tag.A);
                pos = end;
            } while(true);
            defaultDocEvt.end();
            fireChangedEvent(defaultDocEvt);
            fireUndoableEditUpdate(new UndoableEditEvent(this, defaultDocEvt));
        }
        finally
        {
            releaseWriteLock();
        }
    }

    /**
     * Bold per run through StyleConstants, with the same split, walk, undo record and event
     * sequence as the other run setters.
     */
    public void setBold(int start, int length, boolean value)
    {
        try
        {
            acquireWriteLock();
            AbstractDocument.DefaultDocumentEvent defaultDocEvt = new AbstractDocument.DefaultDocumentEvent(start, length,
                    DocumentEvent.EventType.CHANGE);
            buffer.change(start, length, defaultDocEvt);
            int end = Integer.MAX_VALUE;
            int pos = start;
            do
            {
                if(pos >= start + length)
                {
                    break;
                }
                Element run = getCharacterElement(pos);
                end = run.getEndOffset();
                if(pos == end)
                {
                    break;
                }
                defaultDocEvt.addEdit(new RunAttributeEdit(run));
                StyleConstants.setBold((MutableAttributeSet)run.getAttributes(), value);
                pos = end;
            } while(true);
            defaultDocEvt.end();
            fireChangedEvent(defaultDocEvt);
            fireUndoableEditUpdate(new UndoableEditEvent(this, defaultDocEvt));
        }
        finally
        {
            releaseWriteLock();
        }
    }

    /**
     * Italic counterpart of setBold.
     */
    public void setItalic(int start, int length, boolean value)
    {
        try
        {
            acquireWriteLock();
            AbstractDocument.DefaultDocumentEvent defaultDocEvt = new AbstractDocument.DefaultDocumentEvent(start, length,
                    DocumentEvent.EventType.CHANGE);
            buffer.change(start, length, defaultDocEvt);
            int end = Integer.MAX_VALUE;
            int pos = start;
            do
            {
                if(pos >= start + length)
                {
                    break;
                }

                Element run = getCharacterElement(pos);
                
                end = run.getEndOffset();
                if(pos == end)
                {
                    break;
                }
                defaultDocEvt.addEdit(new RunAttributeEdit(run));

                StyleConstants.setItalic((MutableAttributeSet)run.getAttributes(), value);
                pos = end;
            } while(true);
            defaultDocEvt.end();
            fireChangedEvent(defaultDocEvt);
            fireUndoableEditUpdate(new UndoableEditEvent(this, defaultDocEvt));
        }
        finally
        {
            releaseWriteLock();
        }

    }

    /**
     * While HTMLEditor.controlFlag is 0, returns the property table with the unscrambled key
     * present, holding an empty string when it was missing. If the superclass has no table yet, a
     * new Hashtable is made and returned but not installed; removeFlag and disableFlag install it
     * with setDocumentProperties.
     */
    public Dictionary getDocumentProperties()
    {
        int guard = HTMLEditor.controlFlag;
        Dictionary dictionary = super.getDocumentProperties();
        Object obj = dictionary;
        if(guard == 0)
        {
            if (dictionary == null)
            {
                dictionary = new Hashtable(2);
            }
            obj = dictionary.get(unscramble(""));
        }
        if (obj == null)
        {
            dictionary.put(unscramble(""), "");
        }
        return dictionary;
    }

    /**
     * Climbs from the leaf at offset through its parents until hasClassName matches className,
     * returning that element, or null once the climb passes the root. A nonzero
     * HTMLEditor.controlFlag returns the leaf itself after one failed test.
     */
    public Element findAncestorWithClass(int offset, String className)
    {
        int guard = HTMLEditor.controlFlag;
        Element current = getCharacterElement(offset);
        while(!hasClassName(current, className))
        {
            if(guard != 0 || current == null)
            {
                break;
            }
            current = current.getParentElement();
        }
        return current;
    }

    /**
     * Reads a class name from two unscrambled keys on the element, the first key then the second,
     * and when both are absent from the same two keys inside a nested SPAN set. The result is true
     * only for an exact, case-sensitive match; with HTMLEditor.controlFlag nonzero the answer is
     * false once the attributes are read.
     */
    public boolean hasClassName(Element element, String className)
    {
        int guard = HTMLEditor.controlFlag;
        if(guard == 0)
        {
            if (element == null)
            {
                return false;
            }
        }

        // try elem and span
        AttributeSet as = element.getAttributes();
        String xname = (String)as.getAttribute(unscramble(""));
        if(guard == 0)
        {
            if (xname == null)
            {
                xname = (String)as.getAttribute(unscramble(""));
            }
            if (xname == null)
            {
                AttributeSet span = (AttributeSet)as.getAttribute(HTML.Tag.SPAN);
                if (span == null)
                {
                    // No class on the element and no SPAN set to look in means there is nothing to
                    // compare.
                    return false;
                }
                xname = (String)span.getAttribute(unscramble(""));
                if (xname == null)
                {
                    xname = (String)span.getAttribute(unscramble(""));
                }
            }

            if (xname == null)
            {
                return false;
            } else
            {
                return xname.equals(className);
            }
        }

        return false;
    }

    /**
     * Finds the element at offset that belongs directly to table, climbing from the innermost cell
     * until getEnclosingTable returns table. For a cell of an inner table nested in an outer
     * table's cell, asking for the outer table climbs past the inner table and returns the outer
     * TD. The result is null when table is null or offset lies in no cell of it.
     */
    public Element findCellInTable(Element table, int offset)
    {
        int guard = HTMLEditor.controlFlag;
        if(guard == 0 && table == null)
        {
            return null;
        }
        // A nonzero HTMLEditor.controlFlag starts from table itself and returns its
        // enclosing-table lookup on the first pass.
        Element cell = guard == 0 ? getCellAt(offset) : table;
        while(cell != null)
        {
            Element parent = getEnclosingTable(cell);
            if(guard != 0)
            {
                return parent;
            }
            if(parent == table)
            {
                break;
            }
            cell = cell.getParentElement();
        }
        return cell;
    }

    /**
     * Returns cell itself when it is a TABLE, otherwise its nearest TABLE ancestor, or null once
     * the climb passes the root.
     */
    public Element getEnclosingTable(Element cell)
    {
        int guard = HTMLEditor.controlFlag;
        Element current = cell;
        while(!hasTag(current, HTML.Tag.TABLE))
        {
            if(guard != 0 || current == null)
            {
                break;
            }
            current = current.getParentElement();
        }
        return current;
    }

    /**
     * Nearest TD or TH at or above the leaf at offset, or null; both kinds of cell stop the climb.
     */
    public Element getCellAt(int offset)
    {
        int guard = HTMLEditor.controlFlag;
        Element current = getCharacterElement(offset);
        while(!hasTag(current, HTML.Tag.TD) && !hasTag(current, HTML.Tag.TH))
        {
            if(guard != 0 || current == null)
            {
                break;
            }
            current = current.getParentElement();
        }
        return current;
    }

    /**
     * Nearest TR at or above the leaf at offset, or null; remove uses it to find the rows a cell
     * selection spans.
     */
    public Element getRowAt(int offset)
    {
        int guard = HTMLEditor.controlFlag;
        Element current = getCharacterElement(offset);
        while(!hasTag(current, HTML.Tag.TR))
        {
            if(guard != 0 || current == null)
            {
                break;
            }
            current = current.getParentElement();
        }
        return current;
    }

    /**
     * Walks outward from the leaf at offset and returns the first CollapsibleView whose label
     * rectangle contains the point (inside, outside); views of other types are passed over. The
     * result is null when no label holds the point, or when HTMLEditor.controlFlag is nonzero.
     */
    public View getViewAt(int offset, int inside, int outside, JEditorPane editor)
    {
        int guard = HTMLEditor.controlFlag;
        Element element = getCharacterElement(offset);
        while(element != null)
        {
            View view = HtmlEditorUtils.findViewForElement(element, editor);
            if(guard != 0)
            {
                break;
            }
            if(view instanceof CollapsibleView)
            {
                CollapsibleView cview = (CollapsibleView)view;
                // The rectangle comes from the view's recorded origin and label size, so only
                // points on the label match, not points elsewhere in the view.
                Rectangle labelRect = new Rectangle(cview.originX, cview.originY, cview.labelWidth, cview.labelHeight);
                if(labelRect.contains(inside, outside))
                {
                    return view;
                }
            }
            element = element.getParentElement();
        }
        return null;
    }

    public Element getDivAt(int offset)
    {
        int guard = HTMLEditor.controlFlag;
        Element current = getCharacterElement(offset);
        while(!hasTag(current, HTML.Tag.DIV))
        {
            if(guard != 0 || current == null)
            {
                break;
            }
            current = current.getParentElement();
        }
        return current;
    }

    public Element getTableAt(int offset)
    {
        int guard = HTMLEditor.controlFlag;
        Element current = getCharacterElement(offset);
        while(!hasTag(current, HTML.Tag.TABLE))
        {
            if(guard != 0 || current == null)
            {
                break;
            }
            current = current.getParentElement();
        }
        return current;
    }

    /**
     * Only the leaf itself is tested, since an image is a single leaf; an offset beside an image
     * but not on it gives null.
     */
    public Element getImageAt(int offset)
    {
        Element current = getCharacterElement(offset);
        if(hasTag(current, HTML.Tag.IMG))
        {
            return current;
        } else
        {
            return null;
        }
    }

    /**
     * Accepts an OBJECT leaf, or, while HTMLEditor.controlFlag is 0, an APPLET leaf; no ancestors
     * are checked.
     */
    public Element getEmbeddedAt(int offset)
    {
        Element current = getCharacterElement(offset);
        boolean found = hasTag(current, HTML.Tag.OBJECT);
        if(HTMLEditor.controlFlag == 0)
        {
            if (found)
            {
                return current;
            }
            found = hasTag(current, HTML.Tag.APPLET);
        }
        if(found)
        {
            return current;
        } else
        {
            return null;
        }
    }

    /**
     * Starts from the paragraph element for offset rather than the leaf, since that element may be
     * an implied block, and climbs to the nearest real P; text with no enclosing P gives null.
     */
    public Element getParagraphAt(int offset)
    {
        int guard = HTMLEditor.controlFlag;
        Element current = getParagraphElement(offset);
        while(!hasTag(current, HTML.Tag.P))
        {
            if(guard != 0 || current == null)
            {
                break;
            }
            current = current.getParentElement();
        }
        return current;
    }

    /**
     * Nearest PRE at or above the leaf at offset, or null.
     */
    public Element getPreformattedAt(int offset)
    {
        int guard = HTMLEditor.controlFlag;
        Element current = getCharacterElement(offset);
        while(!hasTag(current, HTML.Tag.PRE))
        {
            if(guard != 0 || current == null)
            {
                break;
            }
            current = current.getParentElement();
        }
        return current;
    }

    /**
     * Nearest FORM at or above the leaf at offset, or null.
     */
    public Element getFormAt(int offset)
    {
        int guard = HTMLEditor.controlFlag;
        Element current = getCharacterElement(offset);
        while(!hasTag(current, HTML.Tag.FORM))
        {
            if(guard != 0 || current == null)
            {
                break;
            }
            current = current.getParentElement();
        }
        return current;
    }

    /**
     * Picks the list item that starts later, which for nested items is the inner one: items found
     * at 10 and 20 give the one at 20. When only one lookup succeeds that result is returned; with
     * HTMLEditor.controlFlag nonzero the first lookup's result is returned as it is.
     */
    public Element getInnermostListItemAt(int offset)
    {
        int guard = HTMLEditor.controlFlag;
        Element e1 = getNearestListItemAt(offset);
        Element e2 = getListItemAt(offset);
        if(guard == 0)
        {
            if (e1 != null && e2 != null && e1.getStartOffset() < e2.getStartOffset())
            {
                return e2;
            }
            if (e1 != null)
            {
                return e1;
            }
            return e2;
        }

        return e1;
    }

    /**
     * Chooses between the nearest UL and the nearest OL, preferring the one that starts later. For
     * an OL at 40 nested in a UL at 0, an offset of 50 finds both and returns the OL; outside any
     * list the result is null.
     */
    public Element getListAt(int offset)
    {
        int guard = HTMLEditor.controlFlag;
        Element e1 = getUnorderedListAt(offset);
        Element e2 = getOrderedListAt(offset);
        if(guard == 0)
        {
            if (e1 != null && e2 != null && e1.getStartOffset() < e2.getStartOffset())
            {
                return e2;
            }
            if (e1 != null)
            {
                return e1;
            }
            return e2;

        }
        return e1;
    }

    /**
     * Nearest UL at or above the leaf at offset, or null.
     */
    public Element getUnorderedListAt(int offset)
    {
        int guard = HTMLEditor.controlFlag;
        Element current = getCharacterElement(offset);
        while(!hasTag(current, HTML.Tag.UL))
        {
            if(guard != 0 || current == null)
            {
                break;
            }
            current = current.getParentElement();
        }
        return current;
    }

    /**
     * Nearest OL at or above the leaf at offset, or null.
     */
    public Element getOrderedListAt(int offset)
    {
        int guard = HTMLEditor.controlFlag;
        Element current = getCharacterElement(offset);
        while(!hasTag(current, HTML.Tag.OL))
        {
            if(guard != 0 || current == null)
            {
                break;
            }
            current = current.getParentElement();
        }
        return current;
    }

    /**
     * Nearest LI at or above the leaf at offset, or null.
     */
    public Element getListItemAt(int offset)
    {
        int guard = HTMLEditor.controlFlag;
        Element current = getCharacterElement(offset);
        while(!hasTag(current, HTML.Tag.LI))
        {
            if(guard != 0 || current == null)
            {
                break;
            }
            current = current.getParentElement();
        }
        return current;
    }


    /**
     * Climbs from the leaf at offset to the nearest LI in the same way as getListItemAt;
     * getInnermostListItemAt and remove consult both.
     */
    public Element getNearestListItemAt(int offset)
    {
        int guard = HTMLEditor.controlFlag;
        Element current = getCharacterElement(offset);
        while(!hasTag(current, HTML.Tag.LI))
        {
            if(guard != 0 || current == null)
            {
                break;
            }
            current = current.getParentElement();
        }
        return current;
    }

    /**
     * Compares the element's NameAttribute by reference with tag, which works because HTML.Tag
     * constants are shared instances. A null element gives false while HTMLEditor.controlFlag is
     * 0; when the flag is nonzero, any element named by an HTML.Tag matches.
     */
    public boolean hasTag(Element element, HTML.Tag tag)
    {
        int guard = HTMLEditor.controlFlag;
        if(guard == 0)
        {
            if (element == null)
            {
                return false;
            }
        }

        Object obj;
        obj = element.getAttributes().getAttribute(StyleConstants.NameAttribute);
        boolean matches = obj instanceof HTML.Tag;
        if(guard == 0)
        {
            matches = matches && obj == tag;
        }
        return matches;
    }

    /**
     * Public access to the protected leaf factory; the behaviour is HTMLDocument's.
     */
    public Element createLeafElement(Element parent, AttributeSet a, int p0, int p1)
    {
        return super.createLeafElement(parent, a, p0, p1);
    }

    /**
     * Parses html with the document's parser and feeds it to an EditorReader positioned at offs;
     * flush commits what the reader still holds. A null string, or a document with no parser set,
     * inserts nothing and raises no error.
     */
    public void insertHtml(String html, int offs)
            throws BadLocationException, IOException
    {
        if(html == null)
        {
            return;
        }
        HTMLEditorKit.Parser parser = getParser();
        if(parser != null)
        {
            EditorReader reader = new EditorReader(this, offs);
            parser.parse(new StringReader(html), reader, true);
            reader.flush();
        }
    }

    /**
     * Inserts parsed html at offs relative to element, working out how many open elements the
     * reader must close and open so the new content joins the tree at the right depth. A null
     * element, null html or missing parser returns quietly.
     */
    public void insertHtmlAt(Element element, int offs, String html, boolean popStyles)
            throws BadLocationException, IOException
    {
        int guard = HTMLEditor.controlFlag;
        if(element == null || html == null)
        {
            return;
        }
        HTMLEditorKit.Parser parser = getParser();
        if(parser == null)
        {
            return;
        }
        // The character just before the insert point anchors the depth count; at offs 0 the first
        // character is used, since offset -1 does not exist.
        int curpos = Math.max(0, offs - 1);
        Element panchor = getCharacterElement(curpos);
        Element celem = element;
        int popDepth = 0;
        int pushDepth = 0;
        // climb from the target element to the first ancestor that starts at or before the insert point
        if(guard == 0 && element.getStartOffset() > curpos)
        {
            // Each step up counts one element to push. Example: the target starts at 30 and offs
            // is 30, so curpos is 29; its parent starting at 10 qualifies, giving pushDepth 1.
            while(celem != null && celem.getStartOffset() > curpos)
            {
                celem = celem.getParentElement();
                pushDepth++;
            }
            if(celem == null)
            {
                // No ancestor starts at or before curpos, so the tree offers no place to attach
                // the content; offs is reported in the exception.
                throw new BadLocationException(unscramble(""), offs);
            }
        }
        // count how many levels the previous character lies below that ancestor
        if(guard == 0)
        {
            while(panchor != null && panchor != celem)
            {
                // Continuing the example: if the leaf at 29 sits in a P directly under that
                // parent, the climb through leaf and P gives popDepth 2, and the reader below
                // receives 1.
                popDepth++;
                panchor = panchor.getParentElement();
            }
        }
        // While HTMLEditor.controlFlag is 0, a null here means celem is not an ancestor of the
        // preceding character, and nothing is inserted.
        if(panchor != null)
        {
            // A plain HTMLReader bound to this document with no insertTag, so it starts inserting
            // at once instead of waiting for a matching tag.
            HTMLDocument.HTMLReader nreader = new HTMLDocument.HTMLReader(offs, popDepth - 1, pushDepth, null);
            try
            {
                // A private field of HTMLDocument.HTMLReader, named by the unscrambled string, is
                // set to false through reflection; if the field is absent or inaccessible, the
                // error is printed and parsing goes ahead with the reader's default.
                Field readerField = nreader.getClass().getDeclaredField(unscramble(""));
                readerField.setAccessible(true);
                readerField.set(nreader, new Boolean(false));
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
          
            parser.parse(new StringReader(html), nreader, true);
            // flush pushes the element specs the reader still buffers into the document.
            nreader.flush();
        }
    }

    /**
     * Returns the same content object as getRawContent.
     */
    public AbstractDocument.Content getDocumentContent()
    {
        return getContent();
    }

    /**
     * Goes straight to HTMLDocument's removal, skipping the hidden-tag, table and cell rules in
     * remove below.
     */
    void removeUnchecked(int offs, int len)
            throws BadLocationException
    {
        super.remove(offs, len);
    }
    
    /**
     * Removal entry point for the editor. The rules run in order: hidden-tag redirection, pruning
     * of selected cells, row removal for cell selections, and trimming at cell edges; a rule that
     * returns ends the call. Only when none applies, or a Throwable escapes them, does the plain
     * removal at the end run.
     */
    public void remove(int offs, int len)
            throws BadLocationException
    {
        try
        {
            if(HTMLEditor.protectHiddenTags)
            {
                // a deletion on a comment, script or unknown tag is moved next to it
                try
                {
                    AbstractDocument.AbstractElement celem = (AbstractDocument.AbstractElement)getCharacterElement(offs);
                    // The bounds are checked after the lookup; an offset of -1 or a span past the
                    // end removes nothing instead of throwing.
                    if(offs == -1 || offs > getLength() || offs + len > getLength())
                    {
                        return;
                    }
                    if(hasTag(celem, HTML.Tag.COMMENT) || hasTag(celem, HTML.Tag.SCRIPT) || celem.getAttributes().getAttribute(StyleConstants.NameAttribute) instanceof HTML.UnknownTag)
                    {
                        int endofs;
                        // HTMLEditor.deleteForward picks the side to step to. For a hidden element
                        // covering 40 to 41 and offs 40, forward deletion moves to 41; backward
                        // deletion finds start 40 equal to offs and moves to 39.
                        if(HTMLEditor.deleteForward)
                        {
                            endofs = celem.getEndOffset();
                            if(endofs == offs)
                            {
                                endofs++;
                            }
                        } else
                        {
                            endofs = celem.getStartOffset();
                            if(endofs == offs)
                            {
                                endofs--;
                            }
                        }
                        // The redirected removal goes back through this method, so adjacent hidden
                        // elements are stepped over one at a time before any text is removed.
                        remove(endofs, len);
                        return;
                    }
                }
                catch(Throwable e)
                {
                    // Any failure while probing for hidden tags abandons the removal entirely.
                    return;
                }
            }
            if(HTMLEditor.pruneOnRemove)
            {
                // Cells listed in HTMLEditor.selectedCells are removed from the tree instead; the
                // requested range is not removed on this path.
                pruneDeletedElements();
                return;
            }
            if(!HTMLEditor.selectedCells.isEmpty())
            {
                // A cell selection exists, so the range is handled as a table edit anchored at the
                // table around offs.
                AbstractDocument.BranchElement branchelem = (AbstractDocument.BranchElement)getTableAt(offs);
                if(branchelem == null)
                {
                    // With offs outside any table, text is removed only if the end of the range is
                    // outside one too; a range running into a table removes nothing.
                    if((AbstractDocument.BranchElement)getTableAt(offs + len) == null)
                    {
                        super.remove(offs, len);
                    }
                    return;
                }

                Element row = getRowAt(offs);
                Element erow = getRowAt(offs + len);
                // Row indexes within the table; getIndex gives -1 for a row that is not a direct
                // child, which the widening loop treats as unset.
                int index1 = branchelem.getIndex((TreeNode)row);
                int index2 = branchelem.getIndex((TreeNode)erow);

                // widen the row range to cover every selected cell
                for(int i = HTMLEditor.selectedCells.size() - 1; i >= 0; i--)
                {
                    // Each selected entry is a cell, and its parent is the row it counts toward.
                    Element drow = (Element)HTMLEditor.selectedCells.elementAt(i);
                    Element pdrow = drow.getParentElement();
                    int pindex = branchelem.getIndex((TreeNode)pdrow);
                    // Example: the range lies in row 1 while selected cells sit in rows 0 and 2,
                    // so the range widens to rows 0 through 2, and row and erow follow.
                    if(pindex < index1 || index1 == -1)
                    {
                        index1 = pindex;
                        row = pdrow;
                    }
                    if(pindex > index2 || index2 == -1)
                    {
                        index2 = pindex;
                        erow = pdrow;
                    }
                }

                // Within a single row, the whole row is removed only when the selection count
                // equals the row's cell count; a partial row selection removes nothing.
                if(row == erow)
                {
                    if(row != null)
                    {
                        try
                        {
                            int rstrtofs = row.getStartOffset();
                            int rlen = row.getEndOffset() - rstrtofs;
                            int pLen = HTMLEditor.selectedCells.size();
                            if(pLen == ((AbstractDocument.BranchElement)row).getElementCount())
                            {
                                super.remove(rstrtofs, rlen);
                            }
                            return;
                        }
                        catch(Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        return;
                    }
                } else if(row != null && erow != null)
                {
                    try
                    {
                        // Across several rows, the cells of each row from row to erow are
                        // totalled; if the selection holds exactly that many, the rows' whole span
                        // is removed, otherwise the method returns with nothing removed.
                        branchelem = (AbstractDocument.BranchElement)getTableAt(offs);
                        int istartindex = branchelem.getIndex((TreeNode)row);
                        int iendindex = branchelem.getIndex((TreeNode)erow);
                        int cellCount = 0;
                        for(int rindex = istartindex; rindex <= iendindex; rindex++)
                        {
                            Element trow = branchelem.getElement(rindex);
                            int tLen = ((AbstractDocument.BranchElement)trow).getElementCount();
                            cellCount += tLen;
                        }
                        int n = HTMLEditor.selectedCells.size();
                        // Rows with 3 and 2 cells total 5, so five selected cells remove both
                        // rows.
                        if(cellCount == n)
                        {
                            int rstrtofs = row.getStartOffset();
                            super.remove(rstrtofs, erow.getEndOffset() - rstrtofs);
                            return;
                        }
                        boolean complete = true;
                        int testDepth = -1;
                        for(int f = n - 1; f >= 0; f--)
                        {
                            Element defElement = (Element)HTMLEditor.selectedCells.elementAt(f);
                            int def_index = ((AbstractDocument.BranchElement)defElement.getParentElement()).getIndex((TreeNode)defElement);
                            if(testDepth == -1)
                            {
                                testDepth = def_index;
                            } else if(testDepth != def_index)
                            {
                                complete = false;
                                break;
                            }
                        }
                        return;
                    }
                    catch(Exception ex)
                    {
                        return;
                    }
                }
            }

            // Edge rule for a range that ends exactly at the start or end offset of the cell
            // around offs.
            AbstractDocument.AbstractElement el = (AbstractDocument.AbstractElement)getCellAt(offs);
            if(el != null)
            {
                int endofs = el.getEndOffset();
                int startofs = el.getStartOffset();
                if(endofs == offs + len || startofs == offs + len)
                {
                    Element c = getCharacterElement(offs);
                    // An image at offs is removed by replacing its outer HTML with the unscrambled
                    // string rather than by deleting characters.
                    if(hasTag(c, HTML.Tag.IMG))
                    {
                        try
                        {
                            setOuterHTML(c, unscramble(""));
                        }
                        catch(Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        return;
                    }
                    try
                    {
                        // A range whose first character is a newline is not removed.
                        if(getContent().getString(offs, len).charAt(0) == '\n')
                        {
                            return;
                        }
                        // Outside a list item the removal stops one character short of the cell
                        // end, so the cell's last character, normally its closing newline,
                        // survives: cell 100 to 110 with offs 104 and len 6 removes only 104 to
                        // 108. Inside a list item the removal runs to the cell end.
                        if(getNearestListItemAt(endofs - 1) == null && getListItemAt(endofs - 1) == null)
                        {
                            super.remove(offs, endofs - 1 - offs);
                        } else
                        {
                            super.remove(offs, endofs - offs);
                        }
                    }
                    catch(Throwable e)
                    {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        } 
        catch(Throwable e)
        {}

        // Plain removal, reached when no rule above returned or when a Throwable escaped them.
        super.remove(offs, len);
    }

    /**
     * Removes the text of each selected cell in turn, reading each cell's offsets at its own step,
     * after earlier removals have shifted the text. The selection is cleared only after every
     * removal succeeds; an error is printed and leaves the selection in place, as does a nonzero
     * HTMLEditor.controlFlag, which stops after the first cell.
     */
    public void removePendingElements()
    {
        int guard = HTMLEditor.controlFlag;
        // The selection is copied into an array first, so the loop does not walk the shared vector
        // while it is in use.
        Element pelems[] = new Element[HTMLEditor.selectedCells.size()];
        HTMLEditor.selectedCells.copyInto(pelems);

        try
        {
            for(int i = 0; i < pelems.length; i++)
            {
                Element elem = pelems[i];
                int startofs = elem.getStartOffset();
                int endofs = elem.getEndOffset();
                super.remove(startofs, endofs - startofs);
                if(guard != 0)
                {
                    return;
                }
            }

            HTMLEditor.selectedCells.removeAllElements();
        }
        catch(Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Removes selected cells by rewriting the element tree directly rather than by removing text,
     * holding the write lock meanwhile. The table is taken as the grandparent of the first cell
     * visited, so the selected cells must share one table. The replace calls fire no document
     * events.
     */
    public void pruneDeletedElements()
    {
        acquireWriteLock();
        
        Hashtable familylist = new Hashtable();
        Vector flattened = new Vector();
        AbstractDocument.BranchElement pruned = null;

        // count the selected cells per row
        for(int iter = HTMLEditor.selectedCells.size() - 1; iter >= 0; iter--)
        {
            Element rawelement = (Element)HTMLEditor.selectedCells.elementAt(iter);
            AbstractDocument.BranchElement branch = (AbstractDocument.BranchElement)rawelement.getParentElement();
            if(pruned == null)
            {
                // Set once, from the last entry in the vector, since the loop runs backwards.
                pruned = (AbstractDocument.BranchElement)branch.getParentElement();
            }
            Integer deletedcnt = (Integer)familylist.get(branch);
            // Two selected cells in one row leave 2 in its entry; a single cell in another row
            // leaves 1 in that row's entry.
            deletedcnt = deletedcnt == null ? new Integer(1) : new Integer(deletedcnt.intValue() + 1);
            familylist.put(branch, deletedcnt);
            int soffset = rawelement.getStartOffset();
            int eoffset = rawelement.getEndOffset();
            int length = eoffset - soffset;
        }

        // rows losing all cells are collected, the others keep their unselected cells
        Enumeration families = familylist.keys();
        while(families.hasMoreElements())
        {
            AbstractDocument.BranchElement branch = (AbstractDocument.BranchElement)families.nextElement();
            Integer deletedcnt = (Integer)familylist.get(branch);
            int totalcnt = branch.getElementCount();
            int remaining = totalcnt - deletedcnt.intValue();
            // A row whose cells are all selected gives remaining 0 and is left whole for the
            // table-level step below.
            if(remaining <= 0)
            {
                flattened.addElement(branch);
                continue;
            }
            Element newfamily[] = new Element[remaining];
            int kept = 0;
            for(int i1 = 0; i1 < totalcnt; i1++)
            {
                Element celem = branch.getElement(i1);
                if(!HTMLEditor.selectedCells.contains(celem))
                {
                    if(kept < remaining)
                    {
                        newfamily[kept] = celem;
                    }
                    kept++;
                }
            }

            // The row's children are swapped in one replace; the removed cells' text stays in the
            // content, only the tree loses them.
            branch.replace(0, totalcnt, newfamily);
        }
        // If every child of the table is a fully selected row, the whole table span is removed as
        // text instead; the write lock is released first, and super.remove takes its own.
        if(pruned != null && flattened.size() == pruned.getChildCount())
        {
            try
            {
                releaseWriteLock();
                int offs = pruned.getStartOffset();
                int endofs = pruned.getEndOffset();
                int len = endofs - offs;
                super.remove(offs, len);
                HTMLEditor.selectedCells.removeAllElements();
                return;
            }
            catch(Throwable e)
            {
                HTMLEditor.selectedCells.removeAllElements();
                try
                {
                    setOuterHTML(pruned, unscramble(""));
                }
                catch(Exception ex)
                {}
                releaseWriteLock();
                return;
            }
        }
        // Otherwise the rows emptied by the selection are dropped from the table's children: for
        // three rows with the middle one fully selected, the first and third remain.
        if(flattened.size() > 0)
        {
            Vector viable = new Vector();
            int pchildcnt = pruned.getElementCount();
            for(int citer = 0; citer < pchildcnt; citer++)
            {
                Element celem = pruned.getElement(citer);
                if(!flattened.contains(celem))
                {
                    viable.addElement(celem);
                }
            }

            int cnt = viable.size();
            Element tmprep[] = new Element[cnt];
            viable.toArray(tmprep);
            pruned.replace(0, pchildcnt, tmprep);
        }
        HTMLEditor.selectedCells.removeAllElements();
        releaseWriteLock();
    }

    /**
     * Any exception from readLock is swallowed, so the caller carries on without learning whether
     * a read lock is held; releaseReadLock ignores errors the same way.
     */
    public void acquireReadLock()
    {
        try
        {
            readLock();
        } 
        catch(Exception ex)
        {
        }
    }

    public void releaseReadLock()
    {
        try
        {
            readUnlock();
        } 
        catch(Exception ex)
        {
        }
    }

    /**
     * Public wrapper over the protected writeLock. AbstractDocument refuses a write lock taken
     * from inside a change notification with IllegalStateException; that and any other exception
     * are swallowed here, so the caller then proceeds without the lock.
     */
    public void acquireWriteLock()
    {
        try
        {
            writeLock();
        } 
        catch(Exception ex)
        {
        }
    }

    /**
     * Any exception from writeUnlock is ignored; the run formatters call this from finally so the
     * lock is released even when their body throws.
     */
    public void releaseWriteLock()
    {
        try
        {
            writeUnlock();
        } 
        catch(Exception ex)
        {
        }
    }

    /**
     * Fills txt as HTMLDocument does, except that a negative length returns with txt untouched,
     * and a BadLocationException or any other Throwable is swallowed, leaving txt with whatever it
     * held before.
     */
    public void getText(int offset, int length, Segment txt)
    {
        try
        {
            if (length < 0)
            {
                return;
            }
            super.getText(offset, length, txt);
        }
        catch(Throwable e)
        {}
    }

    /**
     * Returns empty input unchanged; otherwise XORs each character with one of five fixed keys
     * chosen by its index modulo 5. Applying it twice restores the input, since XOR with the same
     * key cancels out.
     */
    private static String unscramble(String input)
    {
        if (input.isEmpty()) return input;
        char chars[] = input.toCharArray();
        int last = chars.length;
        int i = 0;
        do
        {
            int key;
            // Position 7 uses the same key as position 2, since 7 modulo 5 is 2; the key cycle
            // restarts every five characters.
            switch(i % 5)
            {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        } while(i < last);
        return new String(chars);
    }

    /** takes a run's attributes back to what they were before a change made on them in place, and forward again */
    static class RunAttributeEdit extends DefaultStyledDocument.AttributeUndoableEdit
    {
        /**
         * Passes an empty set with replacing true; the base constructor copies the run's present
         * attributes, so an instance must be created before the run is modified, as the run
         * setters that use it do.
         */
        RunAttributeEdit(Element run)
        {
            super(run, SimpleAttributeSet.EMPTY, true);
        }

        /**
         * Before restoring, the run's current attributes are copied into newAttributes; redo then
         * clears the run and re-adds that snapshot, reproducing the change that was made in place
         * and never handed to the constructor.
         */
        public void undo()
        {
            newAttributes = element.getAttributes().copyAttributes();
            super.undo();
        }
    }
}
