package obnotia.math.equationeditor;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Stack;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.border.LineBorder;

import obnotia.math.equationeditor.dialog.ValueDialog;
import obnotia.math.equationeditor.bars.CountingDelimiterPane;
import obnotia.math.equationeditor.elements.bars.PlainDelimiterPane;
import obnotia.math.equationeditor.bars.TertiaryDelimiterPane;
import obnotia.math.equationeditor.elements.boxes.AlternateFractionBox;
import obnotia.math.equationeditor.boxlayout.EmptyFractionBox;
import obnotia.math.equationeditor.boxlayout.FourPartBox;
import obnotia.math.equationeditor.boxlayout.FractionBox;
import obnotia.math.equationeditor.boxlayout.LabeledBox;
import obnotia.math.equationeditor.boxlayout.LabeledEquation;
import obnotia.math.equationeditor.boxlayout.LabeledInputBox;
import obnotia.math.equationeditor.boxlayout.LockedFractionBox;
import obnotia.math.equationeditor.boxlayout.ReadOnlyUpperLowerBox;
import obnotia.math.equationeditor.boxlayout.ReversedUpperLowerBox;
import obnotia.math.equationeditor.elements.boxes.StackBox;
import obnotia.math.equationeditor.boxlayout.UpperLowerBox;
import obnotia.math.equationeditor.elements.matrix.EquationPanel;
import obnotia.math.equationeditor.matrix.FormulaPane;
import obnotia.math.equationeditor.matrix.FractionPanel;
import obnotia.math.equationeditor.elements.matrix.LimitPanel;
import obnotia.math.equationeditor.matrix.MatrixPanel;
import obnotia.math.equationeditor.elements.matrix.ProductPanel;
import obnotia.math.equationeditor.elements.matrix.ScriptPanel;
import obnotia.math.equationeditor.matrix.StackedFormulaPanel;
import obnotia.math.equationeditor.elements.operators.DerivativeOpPane;
import obnotia.math.equationeditor.elements.operators.FractionOpPane;
import obnotia.math.equationeditor.elements.operators.IntegralOpPane;
import obnotia.math.equationeditor.elements.operators.LimitOpPane;
import obnotia.math.equationeditor.elements.operators.NestedSubscriptOpPane;
import obnotia.math.equationeditor.elements.operators.ProductOpPane;
import obnotia.math.equationeditor.elements.operators.RootOpPane;
import obnotia.math.equationeditor.elements.operators.SubscriptOpPane;
import obnotia.math.equationeditor.elements.operators.SumOpPane;
import obnotia.math.equationeditor.elements.operators.SuperscriptOpPane;
import obnotia.math.equationeditor.elements.pane.AccentPane;
import obnotia.math.equationeditor.elements.pane.ArrowPane;
import obnotia.math.equationeditor.elements.pane.BinomialPane;
import obnotia.math.equationeditor.elements.pane.BracePane;
import obnotia.math.equationeditor.elements.pane.FencePane;
import obnotia.math.equationeditor.elements.pane.MultiScriptPane;
import obnotia.math.equationeditor.elements.pane.OverlinePane;
import obnotia.math.equationeditor.elements.pane.TablePane;
import obnotia.math.equationeditor.elements.pane.UnderlinePane;
import obnotia.math.equationeditor.palette.SymbolPalette;

/**
 * Root pane that builds a nested equation from Swing text panes. It registers itself as the focus
 * and mouse listener on every component it inserts, so one handler serves the whole tree.
 */
public class EquationEditorPane extends JRootPane implements FocusListener, ActionListener, MouseListener {
    public static TextFormatter formatter = new TextFormatter();
    static String pendingText = null;
    JPopupMenu contextMenu;
    EquationPanel currentPanel;
    /**
     * Current insertion target. Every insert method puts its component into this pane and then
     * moves this field into the new component. Later inserts nest by following this field, not
     * keyboard focus.
     */
    public JTextPane editorPane;
    /**
     * Holds only EquationPanel instances, and only insertNestedBox pushes them. closeNestedBox
     * casts on pop and relies on this.
     */
    Stack panelStack = new Stack<>();
    private JPopupMenu editMenu;
    private JScrollPane editorScroll;
    private JToolBar toolBar;
    private JTextPane previewPane;
    private JScrollPane previewScroll;
    private JMenuBar menuBar;
    private SymbolPalette symbolPalette;
    private JSeparator separator;
    private JTabbedPane tabbedPane;
    LineBorder lightBorder = new LineBorder(Color.lightGray);
    int state = 0;
    ValueDialog valueDialog;
    static Hashtable registry = new Hashtable<>();
    static Class classRef;

    /**
     * Same sequence as the other selection-carrying inserts. Take the selected text while
     * editorPane still points at the outer pane, insert the component, retarget editorPane to it,
     * then put the text back. The saved text ends up inside the new component instead of beside
     * it.
     */
    public CountingDelimiterPane insertBracketComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        CountingDelimiterPane r = new CountingDelimiterPane();
        // JTextPane.insertComponent replaces the current selection. Reading the selection first is
        // what keeps that text from being lost.
        editorPane.insertComponent(r);
        r.requestFocus();
        // This must happen before insertContent, or the saved text is written back into the outer
        // pane. Assigning r here means the component is itself a JTextPane.
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public TertiaryDelimiterPane insertFunctionComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        TertiaryDelimiterPane r = new TertiaryDelimiterPane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public FractionOpPane insertFractionComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        FractionOpPane r = new FractionOpPane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public SuperscriptOpPane insertSuperscriptComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        SuperscriptOpPane r = new SuperscriptOpPane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public SubscriptOpPane insertSubscriptComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        SubscriptOpPane r = new SubscriptOpPane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public RootOpPane insertRootComponent() {
        // the selection is removed but not carried into the new pane
        getSelectedContent();
        JTextPane oldTarget = editorPane;
        RootOpPane r = new RootOpPane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        return r;
    }

    public DerivativeOpPane insertDerivativeComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        DerivativeOpPane r = new DerivativeOpPane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public LimitOpPane insertLimitComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        LimitOpPane r = new LimitOpPane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public ProductOpPane insertProductComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        ProductOpPane r = new ProductOpPane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public SumOpPane insertSumComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        SumOpPane r = new SumOpPane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public IntegralOpPane insertIntegralComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        IntegralOpPane r = new IntegralOpPane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public NestedSubscriptOpPane insertNestedSubscriptComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        NestedSubscriptOpPane r = new NestedSubscriptOpPane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public AccentPane insertAccentComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        AccentPane r = new AccentPane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public ArrowPane insertArrowComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        ArrowPane r = new ArrowPane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public OverlinePane insertOverlineComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        OverlinePane r = new OverlinePane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public BracePane insertBraceComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        BracePane r = new BracePane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public FencePane insertFenceComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        FencePane r = new FencePane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public UnderlinePane insertUnderlineComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        UnderlinePane r = new UnderlinePane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public TablePane insertTableComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        TablePane r = new TablePane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public BinomialPane insertBinomialComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        BinomialPane r = new BinomialPane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public MultiScriptPane insertMultiScriptComponent() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        MultiScriptPane r = new MultiScriptPane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * No selection is read here. insertComponent replaces whatever is selected, so that text is
     * dropped. Typing continues in lowerPane, while the listeners go on the box, not on lowerPane.
     */
    public ReversedUpperLowerBox insertCellComponent() {
        JTextPane oldTarget = editorPane;
        ReversedUpperLowerBox rb = new ReversedUpperLowerBox();
        editorPane.insertComponent(rb);
        rb.requestFocus();
        editorPane = rb.lowerPane;
        rb.addFocusListener(this);
        rb.addMouseListener(this);
        return rb;
    }

    /**
     * Same as insertCellComponent: the selection is replaced and not carried. Typing moves to
     * lowerPane.
     */
    public UpperLowerBox insertRowComponent() {
        JTextPane oldTarget = editorPane;
        UpperLowerBox ub = new UpperLowerBox();
        editorPane.insertComponent(ub);
        ub.requestFocus();
        editorPane = ub.lowerPane;
        ub.addFocusListener(this);
        ub.addMouseListener(this);
        return ub;
    }

    /**
     * Selection is replaced and not carried. Typing moves to the box's editor.
     */
    public ReadOnlyUpperLowerBox insertColumnComponent() {
        JTextPane oldTarget = editorPane;
        ReadOnlyUpperLowerBox zb = new ReadOnlyUpperLowerBox();
        editorPane.insertComponent(zb);
        zb.requestFocus();
        editorPane = zb.editor;
        zb.addFocusListener(this);
        zb.addMouseListener(this);
        return zb;
    }

    public StackBox insertStackComponent() {
        JTextPane oldTarget = editorPane;
        StackBox bp = new StackBox();
        editorPane.insertComponent(bp);
        bp.requestFocus();
        editorPane = bp.editor;
        bp.addFocusListener(this);
        bp.addMouseListener(this);
        return bp;
    }

    public LabeledBox insertPileComponent() {
        JTextPane oldTarget = editorPane;
        LabeledBox lb = new LabeledBox();
        editorPane.insertComponent(lb);
        lb.requestFocus();
        editorPane = lb.editor;
        lb.addFocusListener(this);
        lb.addMouseListener(this);
        return lb;
    }

    /**
     * i and j go unchanged to the MatrixPanel constructor. Typing starts in cell 0. Any selection
     * is replaced, not carried into a cell.
     */
    public MatrixPanel insertGridComponent(int i, int j) {
        JTextPane oldTarget = editorPane;
        MatrixPanel r = new MatrixPanel(i, j);
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r.getCell(0);
        r.addFocusListener(this);
        r.addMouseListener(this);
        return r;
    }

    public LabeledInputBox insertSliceComponent() {
        JTextPane oldTarget = editorPane;
        LabeledInputBox lib = new LabeledInputBox();
        editorPane.insertComponent(lib);
        lib.requestFocus();
        editorPane = lib.editor;
        lib.addFocusListener(this);
        lib.addMouseListener(this);
        return lib;
    }

    public LabeledEquation insertDisplayComponent() {
        JTextPane oldTarget = editorPane;
        LabeledEquation le = new LabeledEquation();
        editorPane.insertComponent(le);
        le.requestFocus();
        editorPane = le.editor;
        le.addFocusListener(this);
        le.addMouseListener(this);
        return le;
    }

    /**
     * Like the other box inserts, typing moves to the box's inner editor and the selection is
     * dropped.
     */
    public LockedFractionBox insertNoteComponent() {
        JTextPane oldTarget = editorPane;
        LockedFractionBox r = new LockedFractionBox();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r.editor;
        r.addFocusListener(this);
        r.addMouseListener(this);
        return r;
    }

    /**
     * Typing starts in topPane. The selection is dropped, not carried.
     */
    public FractionBox insertHintComponent() {
        JTextPane oldTarget = editorPane;
        FractionBox r = new FractionBox();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r.topPane;
        r.addFocusListener(this);
        r.addMouseListener(this);
        return r;
    }

    /**
     * Typing starts in lowerEditor. The selection is dropped, not carried.
     */
    public AlternateFractionBox insertCommentComponent() {
        JTextPane oldTarget = editorPane;
        AlternateFractionBox r = new AlternateFractionBox();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r.lowerEditor;
        r.addFocusListener(this);
        r.addMouseListener(this);
        return r;
    }

    public EmptyFractionBox insertEmptyFractionComponent() {
        JTextPane oldTarget = editorPane;
        EmptyFractionBox r = new EmptyFractionBox();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r.editor;
        r.addFocusListener(this);
        r.addMouseListener(this);
        return r;
    }

    /**
     * Typing starts in bottomEditor. The selection is dropped, not carried.
     */
    public FourPartBox insertLabelComponent() {
        JTextPane oldTarget = editorPane;
        FourPartBox r = new FourPartBox();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r.bottomEditor;
        r.addFocusListener(this);
        r.addMouseListener(this);
        return r;
    }

    /**
     * Goes through the static TextFormatter.format, so the formatter field is never consulted
     * here.
     */
    public void insertFormattedText(String text) {
        insertText(TextFormatter.format(text));
    }

    /**
     * Same retargeting as insertBracketComponent, but with no selection handling. insertComponent
     * replaces any selection and that text is gone.
     */
    public PlainDelimiterPane insertDelimiterComponent() {
        JTextPane oldTarget = editorPane;
        PlainDelimiterPane r = new PlainDelimiterPane();
        editorPane.insertComponent(r);
        r.requestFocus();
        editorPane = r;
        r.addFocusListener(this);
        r.addMouseListener(this);
        return r;
    }

    /**
     * Two-part panels. The focus listener goes on the panel, but the mouse listeners go on both
     * inner editors, because clicks land on those panes rather than on the panel.
     */
    public FormulaPane insertPairIntegral() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        FormulaPane r = new FormulaPane();
        editorPane.insertComponent(r);
        // Focus goes to the inner editor, not the panel, so the caret is ready for typing.
        r.editor.requestFocus();
        editorPane = r.editor;
        r.addFocusListener(this);
        r.editor.addMouseListener(this);
        r.sideEditor.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public FractionPanel insertPairRoot() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        FractionPanel r = new FractionPanel();
        editorPane.insertComponent(r);
        r.editor.requestFocus();
        editorPane = r.sideEditor;
        r.addFocusListener(this);
        r.editor.addMouseListener(this);
        r.sideEditor.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public StackedFormulaPanel insertPairFraction() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        StackedFormulaPanel r = new StackedFormulaPanel();
        editorPane.insertComponent(r);
        r.editor.requestFocus();
        editorPane = r.editor;
        r.addFocusListener(this);
        r.editor.addMouseListener(this);
        r.sideEditor.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public ProductPanel insertPairProduct() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        ProductPanel r = new ProductPanel();
        editorPane.insertComponent(r);
        r.editor.requestFocus();
        editorPane = r.editor;
        r.addFocusListener(this);
        r.editor.addMouseListener(this);
        r.sideEditor.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public LimitPanel insertPairLimit() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        LimitPanel r = new LimitPanel();
        editorPane.insertComponent(r);
        r.editor.requestFocus();
        editorPane = r.editor;
        r.addFocusListener(this);
        r.editor.addMouseListener(this);
        r.sideEditor.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    public ScriptPanel insertPairScript() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        ScriptPanel r = new ScriptPanel();
        editorPane.insertComponent(r);
        r.editor.requestFocus();
        editorPane = r.editor;
        r.addFocusListener(this);
        r.editor.addMouseListener(this);
        r.sideEditor.addMouseListener(this);
        insertContent(tap);
        return r;
    }

    /**
     * Discards the returned panel. Callers that need it use insertNestedBox.
     */
    public void startNestedBox() {
        insertNestedBox();
    }

    /**
     * The only insert that records its panel on panelStack. This lets closeNestedBox step back to
     * it; panels from the insertPair methods are never revisited that way.
     */
    public EquationPanel insertNestedBox() {
        String tap = getSelectedContent();
        JTextPane oldTarget = editorPane;
        EquationPanel r = new EquationPanel();
        editorPane.insertComponent(r);
        r.editor.requestFocus();
        editorPane = r.editor;
        r.addFocusListener(this);
        r.editor.addMouseListener(this);
        r.sideEditor.addMouseListener(this);
        // Pushed after editorPane already points into r.editor. Each push is undone by one pop in
        // closeNestedBox.
        panelStack.push(r);
        insertContent(tap);
        return r;
    }

    /**
     * Leaves the current nested box: returns to the side editor of the last opened panel,
     * or else to the pane that encloses the current one.
     */
    public void closeNestedBox() {
        // When ControlFlags.mode is not 0, the stack is ignored entirely and only the parent climb
        // below runs.
        int flag = ControlFlags.mode;
        EquationEditorPane pane = this;
        if (flag == 0) {
            if (!pane.panelStack.isEmpty()) {
                // Most recent panel first. For example, open box A then box B inside it. The first
                // close goes to B.sideEditor, the second to A.sideEditor, and the third, with the
                // stack empty, falls through to the parent climb.
                currentPanel = (EquationPanel) panelStack.pop();
                // Editing resumes in the panel's side editor, not in the editor where typing was
                // happening.
                editorPane = currentPanel.sideEditor;
                if (flag == 0) {
                    return;
                }
            }
            pane = this;
        }
        // Assumes the current editor sits exactly three containers below an enclosing JTextPane.
        // If the third ancestor is another type, the cast throws ClassCastException. If any parent
        // along the way is null, such as at the outermost pane, it throws NullPointerException.
        pane.editorPane = (JTextPane) editorPane.getParent().getParent().getParent();
    }
}
