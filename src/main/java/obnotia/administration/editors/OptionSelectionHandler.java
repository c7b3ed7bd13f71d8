/*
 * Copies the state of form controls back into the HTML document: when a check box or combo box
 * fires, it finds the element behind that control and, holding the document write lock, updates
 * that element's attributes. Check boxes toggle CHECKED; combo boxes mark which options in the
 * element's stored model are selected.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Objects;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.Option;

class OptionSelectionHandler
         implements ActionListener, ListSelectionListener
{ 
	private final HTMLEditor editor;
	
	OptionSelectionHandler(HTMLEditor editor) {
		this.editor = editor;
	}

   public void actionPerformed(ActionEvent e){
      try{
			// The source is cast to JComponent; a control with no element in the editor ends the
			// handler before the lock is taken.
			Element e2 = HtmlEditorUtils.getElementForComponentInEditor((JComponent)e.getSource(), editor);
         if(e2 == null) return;
			((EditableHtmlDocument)editor.getEditorPane().getDocument()).acquireWriteLock();
			// The finally block releases the write lock even when a cast or attribute update
			// fails; the outer catch then discards the error.
			try{
				// Any source that is not a JCheckBox is treated as a JComboBox.
				if(e.getSource() instanceof JCheckBox){
               // A checked box gains the CHECKED attribute and an unchecked one loses it.
               if(((JCheckBox)e.getSource()).isSelected())
                  ((AbstractDocument.AbstractElement)e2).addAttribute(HTML.Attribute.CHECKED, decodeString(""));
               else
                  ((AbstractDocument.AbstractElement)e2).removeAttribute(HTML.Attribute.CHECKED);
            }else{
               JComboBox list = (JComboBox)e.getSource();
               // Options are matched by value, not by position in the list.
               String value = ((Option)list.getSelectedItem()).getValue();
               DefaultComboBoxModel model = (DefaultComboBoxModel)
                                    e2.getAttributes().getAttribute(StyleConstants.ModelAttribute);
               // Every option in the model is rewritten, so exactly those whose value equals the
               // chosen one are SELECTED; with values a, b, a and a chosen, options 0 and 2 become
               // true and option 1 false. Objects.equals lets null values match each other.
               for(int i=0; i<model.getSize(); i++){
                  if(Objects.equals(((Option)model.getElementAt(i)).getValue(), value)){
                     ((MutableAttributeSet)((Option)model.getElementAt(i)).getAttributes()).addAttribute
                                       (HTML.Attribute.SELECTED, new Boolean(true));
                  }else{
                     ((MutableAttributeSet)((Option)model.getElementAt(i)).getAttributes()).addAttribute
                                       (HTML.Attribute.SELECTED, new Boolean(false));
                  }
               }
               ((MutableAttributeSet)((AbstractDocument.AbstractElement)e2).getAttributes()).addAttribute
                                 (StyleConstants.ModelAttribute, model);
               System.out.println(HtmlEditorUtils.attributesToString(((AbstractDocument.AbstractElement)e2).getAttributes()));
            }
			}finally{
				((EditableHtmlDocument)editor.getEditorPane().getDocument()).releaseWriteLock();
			}
      }catch(Throwable t){
      }
   }

   public void valueChanged(ListSelectionEvent e){
      System.out.println(decodeString("") + e.getSource());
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
				ck = 0x7c;
				break;
				case 0x1:
				ck = 0x23;
				break;
				case 0x2:
				ck = 0x4b;
				break;
				case 0x3:
				ck = 0x1;
				break;
				default:
				ck = 0x46;
				break;
			}
			chars[i] ^= ck;
			i++;
		} while (i < length);
		return new String(chars);
	}

}//end helper class
