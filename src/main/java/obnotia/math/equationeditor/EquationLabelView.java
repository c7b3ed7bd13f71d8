/*
 * Renders a run of text as LabelView does, but reports zero for each inset. The EditorViewFactory
 * from the constructor is stored in a field.
 */
package obnotia.math.equationeditor;

import javax.swing.text.Element;
import javax.swing.text.LabelView;

class EquationLabelView extends LabelView {

   private final EditorViewFactory editor;

   EquationLabelView(EditorViewFactory newEditor, Element elem) {
      super(elem);
      editor = newEditor;
   }
   
   public short getTopInset() {
      return 0;
   }

   public short getLeftInset() {
      return 0;
   }

   public short getRightInset() {
      return 0;
   }

   public short getBottomInset() {
      return 0;
   }

}
