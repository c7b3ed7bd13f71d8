/*
 * Replaces the word around the caret with the text of the action command while holding the text
 * pane's tree lock, and keeps the character attributes that applied at the word's start.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Utilities;

class WordReplaceListener implements ActionListener
{ 
	private final HTMLEditor editor;
	
	WordReplaceListener(HTMLEditor editor) {
		this.editor = editor;
	}
   public void actionPerformed(ActionEvent e){
      String replWith = e.getActionCommand();
		synchronized(HTMLEditor.getTextPane(editor).getTreeLock()){
	      try{
   	      Document _d = HTMLEditor.getTextPane(editor).getDocument();
				if(!(_d instanceof DefaultStyledDocument)) return;
   			DefaultStyledDocument d = (DefaultStyledDocument)_d;
				// Word bounds come from the caret position; with the caret inside "teh" at offsets
				// 10 to 13, start is 10 and the length replaced is 3.
				int start = Utilities.getWordStart(HTMLEditor.getTextPane(editor),
                                       HTMLEditor.getTextPane(editor).getCaretPosition());
	         int end = Utilities.getWordEnd(HTMLEditor.getTextPane(editor),
                                   HTMLEditor.getTextPane(editor).getCaretPosition());
				Element el = d.getCharacterElement(start);
				AttributeSet as = el.getAttributes();
				// Depending on the Java version prefix, the word is replaced in one call or
				// removed and then inserted, both using the saved attributes.
				if(!HTMLEditor.javaVersion.startsWith(decodeString(""))){
					d.replace(start, end-start, replWith, as);
				}else{
					d.remove(start, end-start);
					d.insertString(start, replWith, as);
				}
				// The character element is read again because the replacement changes the
				// document's elements at start.
				el = ((DefaultStyledDocument)HTMLEditor.getTextPane(editor).getDocument())
                                       .getCharacterElement(start);
				// When the saved set holds more than one attribute it is reapplied, replacing
				// existing ones, from start to the end of the new element.
				if(as.getAttributeCount() > 1)
					d.setCharacterAttributes(start, el.getEndOffset() - start, as, true);
	      }catch(Exception ex){				
				ex.printStackTrace();
			}
		}
   }

	private static String decodeString(final String s) {
		if (s.isEmpty()) return s;
		final char[] chars = s.toCharArray();
		final int length = chars.length;
		int i = 0;
		do {
			int ck;
			switch(i % 5) {
				case 0x0:
				ck = 0x13;
				break;
				case 0x1:
				ck = 0x7f;
				break;
				case 0x2:
				ck = 0x41;
				break;
				case 0x3:
				ck = 0x16;
				break;
				default:
				ck = 0x3a;
				break;
			}
			chars[i] ^= ck;
			i++;
		} while (i < length);
		return new String(chars);
	}
}
