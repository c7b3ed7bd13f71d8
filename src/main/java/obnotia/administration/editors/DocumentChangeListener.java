/*
 * Keeps the VALUE attribute of a form element equal to the text typed into its text component,
 * rewriting it under the document write lock whenever text is inserted or removed.
 */
package obnotia.administration.editors;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTML;

class DocumentChangeListener implements DocumentListener
{ 

   JTextComponent textComponent;
	private final HTMLEditor editor;

	DocumentChangeListener(HTMLEditor editor, JTextComponent c) {
		this.editor = editor;
		textComponent = c;
	}
	
   public void insertUpdate(DocumentEvent e){
      syncValue();
   }

   public void removeUpdate(DocumentEvent e){
      syncValue();
   }

   /**
    * Attribute-only changes leave the text as it is, so there is nothing to copy.
    */
   public void changedUpdate(DocumentEvent e){
   } 

   /**
    * synchronize value attribute with textfield contents.
    */
   void syncValue(){
      // Finds the element backing the component; a component with no matching element is skipped
      // before any lock is taken.
      Element e = HtmlEditorUtils.getElementForComponentInEditor(textComponent, editor);
      if(e == null) return;
      ((EditableHtmlDocument)editor.getEditorPane().getDocument()).acquireWriteLock();
      ((AbstractDocument.AbstractElement)e).addAttribute(HTML.Attribute.VALUE, textComponent.getText());
      ((EditableHtmlDocument)editor.getEditorPane().getDocument()).releaseWriteLock();
   }
//end sync value   

}//end class DocumentChangeListener
