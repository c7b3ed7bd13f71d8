package obnotia.math.equationeditor;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;

/**
 * Swing root pane that hosts the equation editor.
 */
public class EquationEditorPane extends JRootPane
                                implements FocusListener, ActionListener,
                                           MouseListener {

  /**
   * Shared by all editor instances.
   */
  public static SymbolTable sharedState = new SymbolTable();

  static String cachedText = null;

  JPopupMenu  cellPopup, editMenuPopup, operatorPopupMenu,
              arrowMenu, fontMenu, accentsMenu, fencesMenuPopup,
              contextMenu, accentPopupMenu, accentMenu,
              accentsMenuPopup, colorMenuPopup, clearPopupMenu;

  protected void showDialogs() {
    // create dialogs from strings
    JDialog row = createDialog(
        decodeString(""),
        decodeString(""));
    JDialog column = createDialog(
        decodeString(""),
        decodeString(""));
    JDialog subSuper = createDialog(
        decodeString(""),
        decodeString(""));
    JDialog fractionRow = createDialog(
        decodeString(""),
        decodeString(""));
    JDialog indexSubSuper = createDialog(
        decodeString(""),
        decodeString(""));
    JDialog exponent = createDialog(
        decodeString(""),
        decodeString(""));
    JDialog subSuperscript = createDialog(
        decodeString(""),
        decodeString(""));
    JDialog square = createDialog(
        decodeString(""),
        decodeString(""));
    JDialog power = createDialog(
        decodeString(""),
        decodeString(""));
    JDialog component = createDialog(
        decodeString(""),
        decodeString(""));
    JDialog lastDialog = createDialog(
        decodeString(""),
        decodeString(""));
    row.show();
    column.show();
    subSuper.show();
    fractionRow.show();
    indexSubSuper.show();
    lastDialog.show();
    exponent.show();
    subSuperscript.show();
    square.show();
    power.show();
    component.show();
  }

  protected void createPopupMenus() {
    // create popups from strings
    cellPopup = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    operatorPopupMenu = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    editMenuPopup = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    arrowMenu = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    fontMenu = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    accentsMenu = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    fencesMenuPopup = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    contextMenu = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    accentPopupMenu = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    accentMenu = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    accentsMenuPopup = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    colorMenuPopup = createPopupMenu(
        decodeString(""), decodeString(
            ""));
    clearPopupMenu = createPopupMenu(
        decodeString(""), decodeString(
            ""));
  }

}
