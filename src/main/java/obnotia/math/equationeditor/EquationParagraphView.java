/*
 * Lays out a paragraph as ParagraphView does, with the top, left, right and bottom insets all
 * returned as zero. The paragraph's child views therefore start at the edges of its allocation.
 */
package obnotia.math.equationeditor;

import javax.swing.text.Element;
import javax.swing.text.ParagraphView;

/**
 * extension of <code>ParagraphView</code>, which does not insert
 * any insets
 */

class EquationParagraphView extends ParagraphView {
   
   private final EditorViewFactory editor;
   
   EquationParagraphView(EditorViewFactory newEditor, Element elem) {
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
