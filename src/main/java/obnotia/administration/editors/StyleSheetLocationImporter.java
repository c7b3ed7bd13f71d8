/*
 * A Runnable that imports a style sheet for the editor: run hands this object to a
 * StyleSheetImportAction and executes it under AccessController.doPrivileged, and that action
 * reads the target StyleSheet and the HTMLEditor back through the static getters.
 */
package obnotia.administration.editors;

import java.security.AccessController;

import javax.swing.text.html.StyleSheet;

/**
 * Imports the editor's style sheet into a StyleSheet.
 */
class StyleSheetLocationImporter implements Runnable
{ 

	private final StyleSheet styleSheet;
	private final HTMLEditor editor;

	StyleSheetLocationImporter(HTMLEditor editor, StyleSheet s){
		this.editor = editor;
		this.styleSheet = s;
	}
   
   public void run() {
      try{
         //the import runs inside a privileged block
         AccessController.doPrivileged(new StyleSheetImportAction(this));
      }catch (Throwable t){
         t.printStackTrace();
      }
   }

	/**
	 * Static accessor that lets StyleSheetImportAction reach the private target sheet.
	 */
	static StyleSheet getStyleSheet(StyleSheetLocationImporter x) {
		return x.styleSheet;
	}

	static HTMLEditor getEditor(StyleSheetLocationImporter x) {
		return x.editor;
	}

}
