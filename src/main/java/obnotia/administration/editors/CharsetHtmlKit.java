/*
 * Swing HTML editor kit that reads markup through a charset-aware pass before handing it to the
 * standard HTML reader. read pulls every character out of the reader with readAll, which scans the
 * text gathered so far with detectCharset; once a charset name is found, it decodes the gathered
 * text and later chunks again with it. The result goes through the owning editor's preprocessHtml
 * and then into HTMLEditorKit.read under the pane's tree lock, using the editorPane stored by
 * install. The style sheet is loaded once from a class-path resource and merged into each new
 * document's style sheet.
 */
package obnotia.administration.editors;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.StringTokenizer;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class CharsetHtmlKit extends HTMLEditorKit
{
	/**
	 * getStyleSheet fills this lazily; a non-null value from setStyleSheet skips the resource
	 * load.
	 */
	StyleSheet styleSheet;
	private ViewFactory viewFactory = new EditorViewFactory(this);
	JEditorPane editorPane;	
	/**
	 * Only detectCharset sets this, and nothing here resets it, so one kit instance carries the
	 * flag into later reads.
	 */
	boolean charsetDetected = false;
	String charset = null;
	String declaredEncoding = null;
	/**
	 * Detection runs after every 60-character chunk while no charset is known; readAll then
	 * switches to the large buffer.
	 */
	char[] smallBuffer = new char[60];
	char[] largeBuffer = new char[50000];	

	public ViewFactory getViewFactory() {
		return viewFactory;
	}

	/**
	 * Resolves resources relative to a class loaded by name once and cached in resourceClass; any
	 * failure, including a missing class, yields null instead of an exception.
	 */
	static InputStream loadResource(String file) {
    	try {
    		Class cl = CharsetHtmlKit.resourceClass;
			if (HTMLEditor.flowFlag == 0) {
    		if(cl==null) {
    			cl = loadClass(decodeString(""));
    			CharsetHtmlKit.resourceClass = cl;
    		} else {
    			cl = CharsetHtmlKit.resourceClass;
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
		// The resource is read only on the first call; if that fails, the error is printed and the
		// empty sheet stays, so later calls don't retry.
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

	protected Parser getParser() {
		return new obnotia.administration.editors.parser.HtmlParser();
	}

	public void install(final JEditorPane c) {
		editorPane = c;
		super.install(c);
	}

	public void detectCharset(String html) {
		String htmlText = html.toLowerCase();
		int metaIndex = htmlText.indexOf(decodeString(""));
		int charsetIndex =htmlText.indexOf(decodeString(""));
		if (HTMLEditor.flowFlag == 0) {
			if(charsetIndex!=-1) {
				int endIndex = htmlText.indexOf("", charsetIndex);
				if(endIndex==-1) return;
			}
			if(metaIndex == -1) return;
		}
		if(charsetIndex != -1) {
			charsetDetected = true;
			// the charset name follows the matched text
			htmlText = htmlText.substring(charsetIndex+8);
			StringTokenizer stk = new StringTokenizer(htmlText, decodeString(""));
			try {
				// If nothing follows the marker, nextToken throws and charset keeps its earlier
				// value while charsetDetected is already true.
				charset = stk.nextToken();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// reads the whole content; once a charset is declared, what was read so far and all that follows is decoded again with it
    StringBuffer readAll(Reader r) {
    	StringBuffer sb = new StringBuffer();
		char[] b = smallBuffer;
		try {
			int i = 0;
			Reader bufferedReader = r;
			while (i!=-1) {
				int length = b.length;
				if(HTMLEditor.flowFlag != 0) return sb;
				// Reads at most one buffer's length per pass.
				i = bufferedReader.read(b, 0, length);
				if (i==-1) break;
				if (charsetDetected) {
					try {
						if(HTMLEditor.ignoreCharsetCheck) {
							sb.append(new String(b, 0, i));
						} else if(Charset.isSupported(charset)) {						
							// Encodes the chunk with the platform default charset and decodes
							// those bytes with the declared one; an unsupported name leaves the
							// chunk as read.
							sb.append(new String(new String(b, 0, i).getBytes(), charset));
						} else {
							sb.append(new String(b, 0, i));									
						}
					} catch (Throwable t) {
						// The chunk is still appended on failure so no text is lost.
						sb.append(new String(b, 0, i));
						if (charsetDetected) {
							b = largeBuffer;
						}
					}
				} else {
					sb.append(new String(b, 0, i));
					// Detection reruns over all text read so far, so a marker split across two
					// 60-character chunks is still found on the next pass.
					detectCharset(sb.toString());
					if (charsetDetected) {
						b = largeBuffer;
						String decoded = sb.toString();
						byte[] bytez = decoded.getBytes();
						try {
							// Earlier text is decoded again in one step; an unsupported name
							// throws here and leaves sb unchanged.
							sb = new StringBuffer(new String(bytez, 0, bytez.length, charset));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			r.close();
			i = charsetDetected ? 1 : 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After an I/O error the text read up to that point is returned.
		return sb;
    }

	public void read(Reader r, Document doc, int pos) throws IOException, BadLocationException {
		// The whole input is read first, so the parser gets a StringReader over the preprocessed
		// text rather than the stream; priority 1 and threshold 10 replace the defaults set by
		// createDefaultDocument.
		StringReader sr = new StringReader((HtmlEditorUtils.findEditor(editorPane)).preprocessHtml(readAll(r).toString()));
		((EditableHtmlDocument)doc).setAsynchronousLoadPriority(1);
       	((EditableHtmlDocument)doc).setTokenThreshold(10);			
		synchronized(editorPane.getTreeLock()){
			super.read(sr, doc, pos);
		}
	}

	public Document createDefaultDocument() {
		StyleSheet styles = getStyleSheet();
		StyleSheet ss;
		// Falls back to a fresh StyleSheet when no pane is installed or no editor is found for it;
		// otherwise the kit's rules are added to the editor's base sheet each time a document is
		// created.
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

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, which loadResource still absorbs
	 * through its Throwable catch.
	 */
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
			// Example: index 7 gives 7 % 5 = 2, so that character is XORed with 106; applying the
			// method twice restores the input.
			switch (s % 5) {
			case 0:
				d = 110;
				break;
			case 1:
				d = 125;
				break;
			case 2:
				d = 106;
				break;
			case 3:
				d = 40;
				break;
			default:
				d = 42;
			}
			chars[s] = (char) (c ^ d);
			++s;
		} while (s < length);
		return new String(chars);
	}
}
