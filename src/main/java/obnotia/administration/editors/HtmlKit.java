/*
 * Swing HTML editor kit that supplies the editor's parser, view factory, style sheet, writer and
 * typing attributes. Documents are created as EditableHtmlDocument over the owning editor's base
 * style sheet, with a class-path style sheet loaded once merged into it. createInputAttributes
 * rebuilds the caret's attribute set from the element being typed into, records math macro values
 * in a shared map and turns embedded objects into plain content. getInputAttributes then overlays
 * the chosen font family and size. The view factory can be swapped for one built reflectively from
 * a class name, shared by all instances.
 */
package obnotia.administration.editors;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;

import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.MinimalHTMLWriter;
import javax.swing.text.html.StyleSheet;

import obnotia.administration.editors.mathbutton.MathTagBase;

public class HtmlKit extends HTMLEditorKit
{
	StyleSheet styleSheet;
	private ViewFactory defaultViewFactory = new HtmlViewFactory();
	/**
	 * Static, so a factory set by name applies to every HtmlKit instance.
	 */
	static String viewFactoryClassName = null;
	static ViewFactory viewFactoryInstance = null;
	MutableAttributeSet inputAttributes;
	boolean stale = false;
	String fontFamily = null;
	/**
	 * -1 means no size has been chosen, so getInputAttributes leaves the size alone.
	 */
	int fontSize = -1;
	/**
	 * Each pending flag makes the next createInputAttributes drop the inherited family, size or
	 * color once, after which the flag is cleared.
	 */
	boolean fontFamilyPending = false;
	boolean fontSizePending = false;
	boolean colorPending = false;
	JEditorPane editorPane;

// --- HTMLEditorKit methods -------------------------------------
	public void insertHTML(HTMLDocument doc, int offset, String html, int popDepth,
    		int pushDepth, HTML.Tag insertTag) throws BadLocationException, IOException {
    	try {
        	// Only documents that HtmlEditorUtils reports as bidirectional get two replacements
        	// applied to the markup before insertion.
        	if(HtmlEditorUtils.isBidiDocument(doc)) {
        		html = HtmlEditorUtils.replaceAllOccurrences(html, "", decodeString(""));
        		html = HtmlEditorUtils.replaceAllOccurrences(html, "", decodeString(""));
        	}
    	} catch (Throwable e) {
    		// insert the markup unchanged
    	}
    	super.insertHTML(doc, offset, html, popDepth, pushDepth, insertTag);
    }

    /**
     * Same lookup as in the charset kit, but cached in HtmlKit's own resourceClass; any failure
     * returns null.
     */
    static InputStream loadResource(String file) {
    	try {
    		Class cl = HtmlKit.resourceClass;
			if (HTMLEditor.flowFlag == 0) {
    		if(cl==null) {
    			cl = loadClass(decodeString(""));
    			HtmlKit.resourceClass = cl;
    		} else {
    			cl = HtmlKit.resourceClass;
    		}
			}
    		return cl.getResourceAsStream(file);
    	} catch (Throwable t) {
    		return null;
    	}
    }
	
	public void setStyleSheet(StyleSheet s) {
	    this.styleSheet = s;
	}
	
	public StyleSheet getStyleSheet() {
		if (HTMLEditor.flowFlag == 0) {
		// Loaded only on the first call; a failed load prints the error and keeps the empty sheet
		// without retrying.
		if(this.styleSheet==null) {
			this.styleSheet = new StyleSheet();
			try {			
				InputStream is = loadResource(decodeString(""));
				Reader r = new BufferedReader(new InputStreamReader(is));
				this.styleSheet.loadRules(r,null);
				r.close();
			} catch (Throwable t) {
				t.printStackTrace();				
			}	
		}
		}
		return styleSheet;
	}
	
	public static void setViewFactoryClassName(String name) {
		// Records the name but builds an instance only when none exists yet, so a later call
		// changes the name and keeps the first factory. A failed load prints the error and leaves
		// the instance null, and getViewFactory then falls back to the default.
		if (HTMLEditor.flowFlag == 0) {
			viewFactoryClassName = name;
			if(viewFactoryInstance!=null) return;
		}
		try {
			viewFactoryInstance = (ViewFactory)(Class.forName(name)).newInstance();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	public ViewFactory getViewFactory() {
		if(viewFactoryClassName!=null) {
			if (HTMLEditor.flowFlag != 0) {
				return viewFactoryInstance;
			}
			if(viewFactoryInstance!=null) {
				return viewFactoryInstance;
			} 			
		}
		return defaultViewFactory;
	}
	
   /**
     * Write content from a document to the given stream
     * in a format appropriate for this kind of content handler.
     *
     * @param out the <code>Writer</code> stream
     * @param doc the <code>Document</code> from where to get the content
     * @param startPos the location in the document to fetch the
     *  content
     * @param len the amount of content to write
     * @exception IOException on any I/O error
     * @exception BadLocationException if startPos represents an invalid
     *   location within the document
     */
    public void write(Writer out, Document doc, int startPos, int len)
	throws IOException, BadLocationException {

	// HTMLDocument is tested first because it is itself a StyledDocument; in the other order HTML
	// documents would go to MinimalHTMLWriter.
	if (doc instanceof HTMLDocument) {
	    FilteredHtmlWriter w = new FilteredHtmlWriter(out, 
	    	(HTMLDocument) doc, startPos, len);
	    w.write();
	} else if (doc instanceof StyledDocument) {
            MinimalHTMLWriter w = new MinimalHTMLWriter(out, (StyledDocument)doc, startPos, len);
            w.write();
	} else {
	    super.write(out, doc, startPos, len);
	}
    }

	public MutableAttributeSet ensureInputAttributes() {
		if (HTMLEditor.flowFlag == 0) {
		// Created once as an unnamed style in the kit's style sheet and reused on later calls.
		if (inputAttributes==null) {
			inputAttributes = getStyleSheet().addStyle(null,null);		
		}
		}
		return inputAttributes;
	}

	public MutableAttributeSet getInputAttributes() {
		if (HTMLEditor.flowFlag == 0) {
		inputAttributes = ensureInputAttributes();
		// With keepInputAttributes set, the set is returned untouched; otherwise the chosen family
		// and size are written into it on every call, overriding what createInputAttributes
		// copied.
		if (HTMLEditor.keepInputAttributes) return inputAttributes;		
		}
		if (HTMLEditor.flowFlag == 0) {
		if(this.fontFamily!=null) {
			StyleConstants.setFontFamily(inputAttributes, this.fontFamily);
		}
		}
		if (HTMLEditor.flowFlag == 0) {
		if (this.fontSize!=-1) {
			StyleConstants.setFontSize(inputAttributes, this.fontSize);
		}
		}
		return inputAttributes;
	}


	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}
	
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	protected Parser getParser() {
		return new obnotia.administration.editors.parser.HtmlParser();
	}
	

	protected void createInputAttributes(Element element, MutableAttributeSet set) {
		// Clears the set in place, because callers pass the same set they keep using for typing.
		set.removeAttributes(set);
		EditableHtmlDocument doc = (EditableHtmlDocument)element.getDocument();	
		
		// take over the character attributes in front of a line break
		try {
			if (element.getStartOffset()>0) {
				Element elem1 = doc.getCharacterElement(element.getStartOffset()-1);
				if(elem1.getAttributes().getAttribute(StyleConstants.NameAttribute)==HTML.Tag.BR
				|| (element.getAttributes().getAttribute(StyleConstants.NameAttribute)==HTML.Tag.BR)) {		
					// An element starting at offset 0 or 1 contributes nothing.
					if (elem1.getStartOffset()>1) {	
						AttributeSet as = elem1.getAttributes().copyAttributes();
						MutableAttributeSet a = new SimpleAttributeSet();
						a.addAttributes(as);
						// The tag name is dropped so the copied attributes style the typed text
						// without turning it into another break element.
						a.removeAttribute(StyleConstants.NameAttribute);
						set.addAttributes(a);					  
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
			// A math tag whose marker value matches puts the element's VALUE attribute into
			// HTMLEditor.mathMacros as a key mapped to the tag's text.
			MathTagBase mathTag = (MathTagBase) element.getAttributes().getAttribute(decodeString(""));
			String value = (String) element.getAttributes().getAttribute(decodeString(""));
			if (mathTag != null) {				
				if (value.equals(decodeString(""))) {
				HTMLEditor.mathMacros.put(element.getAttributes().getAttribute(HTML.Attribute.VALUE),
				mathTag.getText());
				}
			}
			set.addAttributes(element.getAttributes());
			// Composed-text attributes from in-progress input-method text are not carried into new
			// typing.
			set.removeAttribute(StyleConstants.ComposedTextAttribute);
			Object o = 
			(set.getAttribute(StyleConstants.NameAttribute));
			if (HTMLEditor.flowFlag == 0) {
			// Images, rules, breaks, comments, form controls and unknown tags are renamed CONTENT,
			// so typing next to them yields plain text instead of another such element. For an
			// image, its source and size are dropped as well.
			if (o instanceof HTML.Tag) {				
				HTML.Tag tag = (HTML.Tag)o;
				if (tag==HTML.Tag.IMG) {
					set.removeAttribute(HTML.Attribute.SRC);
					set.removeAttribute(HTML.Attribute.HEIGHT);
					set.removeAttribute(HTML.Attribute.WIDTH);
					set.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
				 } else if (tag==HTML.Tag.HR
				 || tag==HTML.Tag.BR) {				 	
					set.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
				 } else if (tag==HTML.Tag.COMMENT ) {
				 	set.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
				 	set.removeAttribute(HTML.Attribute.COMMENT);
				 } else if (tag==HTML.Tag.INPUT ) {
				 	set.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
				 	set.removeAttribute(HTML.Tag.INPUT);
				 } else if (tag==HTML.Tag.TEXTAREA ) {
				 	set.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
				 	set.removeAttribute(HTML.Tag.TEXTAREA);
				 } else if (tag==HTML.Tag.SELECT ) {
				 	set.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
				 	set.removeAttribute(HTML.Tag.SELECT);
				 } else if (tag instanceof HTML.UnknownTag) {
					set.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
				 	set.removeAttribute(HTML.Attribute.ENDTAG);
				 }
			}
			}
		if (HTMLEditor.flowFlag == 0) {
		// Stripping both the StyleConstants key and the CSS key removes the inherited value
		// whichever form the element used.
		if (fontFamilyPending) {
			set.removeAttribute(StyleConstants.FontFamily);
			set.removeAttribute(CSS.Attribute.FONT_FAMILY);
			fontFamilyPending = false;
		}
		}
		if (HTMLEditor.flowFlag == 0) {
		if (fontSizePending) {
			set.removeAttribute(StyleConstants.FontSize);
			set.removeAttribute(CSS.Attribute.FONT_SIZE);
			fontSizePending = false;
		}
		}
		if (HTMLEditor.flowFlag == 0) {
		if (colorPending) {
			set.removeAttribute(StyleConstants.Foreground);
			set.removeAttribute(CSS.Attribute.COLOR);
			colorPending = false;
		}
		}
	}
	
	public void install(final JEditorPane c) {
		this.editorPane = c;
		super.install(c);
	}
	
	public Document createDefaultDocument() {
		StyleSheet styles = getStyleSheet();
		StyleSheet ss;
		// Same choice of base sheet as in the charset kit: a fresh sheet without a pane or editor,
		// otherwise the editor's base sheet receives the kit's rules each time.
		if (editorPane == null) {
			ss = new StyleSheet();
		} else 			
		if (HtmlEditorUtils.findEditor(editorPane)==null) {
			ss = new StyleSheet();
		} else {
			ss = HtmlEditorUtils.findEditor(editorPane).getBaseStyleSheet();			
		}
		ss.addStyleSheet(styles);
		EditableHtmlDocument doc = new EditableHtmlDocument(ss);
		doc.putProperty(decodeString(""), new Boolean(true));
		doc.setParser(getParser());
		doc.setAsynchronousLoadPriority(4); 
       		doc.setTokenThreshold(100);
		return doc;
	}
   	
   	static Class resourceClass;

	static Class loadClass(String cls) {
		try {
			return Class.forName(cls);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// XORs every character with a repeating five-value key
	private static String decodeString(String string) {
		// Empty input returns at once, since the do-while would otherwise read chars[0].
		if (string.isEmpty()) return string;
		char[] chars = string.toCharArray();
		int length = chars.length;
		int s = 0;
		do {
			char c = chars[s];
			int d;
			// Example: index 7 gives 7 % 5 = 2, so that character is XORed with 43; applying the
			// method twice restores the input.
			switch (s % 5) {
			case 0:
				d = 95;
				break;
			case 1:
				d = 100;
				break;
			case 2:
				d = 43;
				break;
			case 3:
				d = 24;
				break;
			default:
				d = 22;
			}
			chars[s] = (char) (c ^ d);
			++s;
		} while (s < length);
		return new String(chars);
	}
}
