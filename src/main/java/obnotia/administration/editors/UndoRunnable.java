/*
 * Undoes the editor's last undoable edit, then clears its pending-undo flag.
 */
package obnotia.administration.editors;

class UndoRunnable implements Runnable
{ 
	private final HTMLEditor editor;

	UndoRunnable(HTMLEditor editor) {
		this.editor = editor;
	}

   public void run(){
		editor.undoManager.undo();
		editor.undoPending = false;
   }
}
