package obnotia.math.equationeditor;

import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

/**
 * Editor kit of the equation panes: a styled kit whose views come from the
 * EditorViewFactory of the given view type.
 */
public class EquationEditorKit extends StyledEditorKit {

    public static int controlFlag = 0;

    public static int countingFlag = 0;

    public static int flowControl = 0;

    int viewType = 0;

    public EquationEditorKit(int viewType) {
        super();
        this.viewType = viewType;
    }

    public ViewFactory getViewFactory() {
        return new EditorViewFactory(viewType);
    }
}
