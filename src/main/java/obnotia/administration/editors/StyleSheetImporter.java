/*
 * Imports the style sheet at the editor's styleSheetUrl into a given StyleSheet when run, so the
 * load can happen on a separate thread. The URL is read at run time, not at construction.
 */
package obnotia.administration.editors;

import java.net.URL;

import javax.swing.text.html.StyleSheet;

class StyleSheetImporter
    implements Runnable
{

    StyleSheetImporter(HTMLEditor editor, StyleSheet styleSheet)
    {
        super();
        this.editor = editor;
        this.styleSheet = styleSheet;
    }

    public void run()
    {
        try
        {
            styleSheet.importStyleSheet(new URL(editor.styleSheetUrl));
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
    }

    private final StyleSheet styleSheet;
    private final HTMLEditor editor;
}
