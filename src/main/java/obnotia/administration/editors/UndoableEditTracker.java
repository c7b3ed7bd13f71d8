/*
 * Records document edits in the editor's undo manager, either one by one or, between begin() and
 * end(), grouped into a single CompoundEdit that undoes as one step; edits arriving while
 * editor.ignoreEdits is set are dropped.
 */
package obnotia.administration.editors;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CompoundEdit;

class UndoableEditTracker implements UndoableEditListener
{ boolean compounding;
  CompoundEdit compoundEdit;
	private final HTMLEditor editor;

	UndoableEditTracker(HTMLEditor editor) {
		this.editor = editor;
		compounding   = false;
		compoundEdit  = null;
	}
  
  public boolean isCompounding() {
		return compounding;
	}

  public void begin() {
		compoundEdit = new CompoundEdit();
		compounding  = true;
	}

  /**
   * begin() must come first, since it creates the compound edit that this closes and hands to the
   * undo manager.
   */
  public void end() {
		compoundEdit.end();
		editor.undoManager.addEdit(compoundEdit);
		editor.undoAction.updateEnabled();
		editor.redoAction.updateEnabled();
		compounding  = false;
  }

   public void undoableEditHappened(UndoableEditEvent e){
		if(editor.ignoreEdits) return;
		if(! compounding){
      editor.undoManager.addEdit(e.getEdit());
		  editor.undoAction.updateEnabled();
		  editor.redoAction.updateEnabled();
  		// Only edits added singly are recorded as lastEdit.
  		editor.lastEdit = e.getEdit();
    }else{
  		compoundEdit.addEdit(e.getEdit());
    }
   }
}
