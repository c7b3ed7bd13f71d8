/*
 * A JEditorPane that keeps its own editable flag and catches exceptions from layout. While
 * HTMLEditor.controlFlag is zero, it also reports the caret no earlier than the start of the body
 * element of an EditableHtmlDocument.
 */
package obnotia.administration.editors;

import javax.swing.JEditorPane;
import javax.swing.text.Element;

public class ProtectedEditorPane extends JEditorPane {

   boolean editable = true;

   public void setText(String text) {
      try {
         // the result of this check is not used
         if (HtmlEditorUtils.isBidiPane(this)) {
         }
      }
      catch(Throwable e) {
      }

      super.setText(text);
   }

   /**
    * Only records the flag, which isEditable then reports back.
    */
   public void setEditable(boolean b) {
      editable = b;
   }

   public boolean isEditable() {
      return editable;
   }

   public void layout() {
      try {
         super.layout();
      }
      catch(Throwable e) {
         // Any Throwable from layout is printed and not passed on to the caller.
         e.printStackTrace();
      }
   }

   public int getCaretPosition() {
      int position = super.getCaretPosition();

      try {
         Element element = ((EditableHtmlDocument)getDocument()).getBodyElement();

         if (element == null) return position;
         // Clamps to the body start: with the body starting at offset 5, a caret at 2 is reported
         // as 5 and a caret at 10 stays 10. A document of any other type throws
         // ClassCastException, which the catch below turns into the raw position.
         if (HTMLEditor.controlFlag == 0 && position < element.getStartOffset()) position = element.getStartOffset();

         return position;
      }
      catch (Throwable t) {
      }

      return position;
   }
}
