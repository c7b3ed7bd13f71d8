package obnotia.administration.editors;

/**
 * Moves the caret to the start of the document's text, where its body starts.
 */
class CaretResetter implements Runnable
{ 
	private final HTMLEditor editor;
	
	CaretResetter(HTMLEditor editor) {
		this.editor = editor;
	}
   public void run() {
      HTMLEditor.getTextPane(editor).setCaretPosition(editor.getDocument().getBodyElement().getStartOffset());
   }
}
