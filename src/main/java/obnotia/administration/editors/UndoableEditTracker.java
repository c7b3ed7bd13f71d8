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

  public void beginCompound() {
		compoundEdit = new CompoundEdit();
		compounding  = true;
	}

  public void endCompound() {
		compoundEdit.end();
		editor.undoManager.addEdit(compoundEdit);
		editor.undoAction.updateState();
		editor.redoAction.updateState();
		compounding  = false;
  }

   public void undoableEditHappened(UndoableEditEvent e){
		if(editor.ignoreEdits) return;
		if(! compounding){
      editor.undoManager.addEdit(e.getEdit());
		  editor.undoAction.updateState();
		  editor.redoAction.updateState();
  		editor.lastEdit = e.getEdit();
    }else{
  		compoundEdit.addEdit(e.getEdit());
    }
   }
}
