/*
 * Swing tests that insert each kind of palette structure into a pane from
 * EquationEditorPaneTest.pane and check the result through that pane. Typing must land in the new
 * structure and appear in the serialized content after layout, and the operator, accent, arrow and
 * fence kinds must also be drawn by a special root view. All work runs on the event thread inside
 * withDialogsClosed, whose timer dismisses any dialog an insert opens. Two further tests check a
 * grid's cells and size, and check that delimiter views paint inside an allocation placed away
 * from the origin.
 */
package obnotia.math.equationeditor;

import static obnotia.math.equationeditor.EquationEditorPaneTest.pane;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.function.Supplier;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

import obnotia.math.equationeditor.matrix.MatrixPanel;
import obnotia.math.equationeditor.views.EditorBoxView;

/** Each palette structure family, inserted through the pane's own insert methods: typing goes into its slot and reaches the MathML. */
class EquationStructuresTest {

    /** Inserting with no selection parses a blank selection and shows a modal parse-error message; close it. */
    private static void withDialogsClosed(Runnable r) throws Exception {
        // r touches Swing components, so it runs on the event thread; invokeAndWait blocks the
        // test until r returns, and rethrows a failure from r wrapped in an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            // A modal dialog opened inside r keeps dispatching events, so this timer still fires
            // every 100 ms while r is blocked and disposes each visible dialog, letting r
            // continue; without it the test would hang on the first dialog.
            Timer closer = new Timer(100, e -> {
                for (Window w : Window.getWindows())
                    if (w instanceof Dialog && w.isVisible()) w.dispose();
            });
            closer.start();
            try {
                r.run();
            } finally {
                // Stopped in finally so the timer does not go on closing dialogs after r, even
                // when an assertion inside r fails.
                closer.stop();
            }
        });
    }

    /**
     * Clears the pane, inserts one structure, types "ab", checks where the text went and that it
     * was serialized, then returns the inserted component for further checks. The pane must sit in
     * a window, because validate is called on its window ancestor, which is null otherwise.
     */
    private static Component typeInto(EquationEditorPane pane, Supplier<? extends Component> insert) {
        // Each structure starts from an empty document; otherwise the "ab" typed for an earlier
        // insert would satisfy the contains check.
        pane.setContent("");
        Component inserted = insert.get();
        pane.insertText("ab");
        // The insert must move typing into the new structure, so editorPane (the target of
        // insertText) is either the inserted component or nested inside it. The class name in the
        // message tells which insert failed.
        assertTrue(pane.editorPane == inserted || SwingUtilities.isDescendingFrom(pane.editorPane, inserted),
                inserted.getClass().getName());
        // the text is read from the laid-out views, as on screen
        SwingUtilities.getWindowAncestor(pane).validate();
        assertTrue(pane.getSerializedContent().contains("ab"), inserted.getClass().getName());
        return inserted;
    }

    /** The operator and decoration panes are drawn by their own box view, not the plain one. */
    private static void drawnByItsOwnView(Component inserted) {
        // Only JTextPane structures may come here; any other component makes this cast throw.
        JTextPane text = (JTextPane) inserted;
        // Child 0 of the UI's root view is the view built for the document's root element; a plain
        // EditorBoxView there would mean the structure's mark gets no drawing of its own.
        assertNotEquals(EditorBoxView.class, text.getUI().getRootView(text).getView(0).getClass(),
                inserted.getClass().getName());
    }

    @Test
    void operatorsTakeTypingAndDrawTheirMark() throws Exception {
        withDialogsClosed(() -> {
            EquationEditorPane pane = pane();
            // The explicit type witness lets List.of hold method references that return different
            // component types.
            for (Supplier<? extends Component> insert : java.util.List.<Supplier<? extends Component>>of(
                    pane::insertFractionComponent, pane::insertSuperscriptComponent, pane::insertSubscriptComponent,
                    pane::insertRootComponent, pane::insertDerivativeComponent, pane::insertLimitComponent,
                    pane::insertProductComponent, pane::insertSumComponent, pane::insertIntegralComponent,
                    pane::insertMatrixComponent))
                drawnByItsOwnView(typeInto(pane, insert));
        });
    }

    @Test
    void accentsArrowsAndFencesTakeTypingAndDrawTheirMark() throws Exception {
        withDialogsClosed(() -> {
            EquationEditorPane pane = pane();
            for (Supplier<? extends Component> insert : java.util.List.<Supplier<? extends Component>>of(
                    pane::insertAccentComponent, pane::insertArrowComponent, pane::insertOverlineComponent,
                    pane::insertUnderlineComponent, pane::insertBraceComponent, pane::insertFenceComponent,
                    pane::insertBinomialComponent, pane::insertTableComponent, pane::insertMultiScriptComponent))
                drawnByItsOwnView(typeInto(pane, insert));
        });
    }

    @Test
    void scriptAndLabelledBoxesTakeTypingInTheirSlot() throws Exception {
        withDialogsClosed(() -> {
            EquationEditorPane pane = pane();
            // These are checked only for typing, not for a special view, so they need not return a
            // JTextPane.
            for (Supplier<? extends Component> insert : java.util.List.<Supplier<? extends Component>>of(
                    pane::insertCellComponent, pane::insertRowComponent, pane::insertColumnComponent,
                    pane::insertStackComponent, pane::insertPileComponent, pane::insertSliceComponent,
                    pane::getComponentDisplay, pane::insertNoteComponent, pane::insertHintComponent,
                    pane::insertCommentComponent, pane::insertEmptyFractionComponent, pane::insertLabelComponent))
                typeInto(pane, insert);
        });
    }

    @Test
    void sumProductIntegralLimitPairsTakeTypingInTheirFirstPart() throws Exception {
        withDialogsClosed(() -> {
            EquationEditorPane pane = pane();
            for (Supplier<? extends Component> insert : java.util.List.<Supplier<? extends Component>>of(
                    pane::insertPairSum, pane::insertPairProduct, pane::insertPairIntegral, pane::insertPairLimit,
                    pane::insertPairRoot, pane::insertPairFraction, pane::insertNestedBox))
                typeInto(pane, insert);
        });
    }

    @Test
    void gridHasACellForEachRowAndColumnAndTakesSpace() throws Exception {
        withDialogsClosed(() -> {
            EquationEditorPane pane = pane();
            pane.setContent("");
            // Two rows by three columns gives six cells, reached by index 0 to 5.
            MatrixPanel grid = pane.insertGridComponent(2, 3);
            for (int i = 0; i < 6; i++) {
                // The typing target is set straight to each cell in turn, so insertText writes c0
                // to c5 into cells 0 to 5.
                pane.editorPane = grid.getCell(i);
                pane.insertText("c" + i);
            }
            SwingUtilities.getWindowAncestor(pane).validate();
            // (?s) lets the dot cross line breaks, so the pattern only requires c0 to c5 to appear
            // in that order somewhere in the text; the full text becomes the failure message.
            assertTrue(pane.getSerializedContent().matches("(?s).*c0.*c1.*c2.*c3.*c4.*c5.*"), pane.getSerializedContent());
            Dimension size = grid.getPreferredSize();
            // three cells side by side, two rows
            assertTrue(size.width >= 3 * grid.getCell(0).getPreferredSize().width, size.toString());
            // Cell 0's preferred size is taken as the measure of every cell, so both checks are
            // lower bounds rather than exact sizes.
            assertTrue(size.height >= 2 * grid.getCell(0).getPreferredSize().height, size.toString());
            // Each cell sits one container below the grid: its parent is an intermediate component
            // and its grandparent is the grid.
            assertEquals(grid, grid.getCell(5).getParent().getParent());
        });
    }

    /** A view may be given an allocation away from the origin; its marks go inside it. */
    @Test
    void delimitersDrawTheirMarksInsideAnAllocationBelowTheOrigin() throws Exception {
        withDialogsClosed(() -> {
            EquationEditorPane pane = pane();
            // Unlike the loops above, this loop neither clears the pane nor types; each structure
            // is painted right after it is inserted.
            for (Supplier<? extends JTextPane> insert : java.util.List.<Supplier<? extends JTextPane>>of(pane::insertMatrix,
                    pane::insertFunctionComponent, pane::insertScript, pane::insertRoot,
                    pane::insertFraction)) {
                JTextPane inserted = insert.get();
                // A new ARGB image starts fully transparent, so any pixel with non-zero alpha
                // afterwards was painted by the view.
                BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_ARGB);
                Graphics g = image.createGraphics();
                // The allocation spans x 10 to 39 and y 40 to 59; a view that drew from (0,0)
                // regardless of its allocation would leave the scanned area empty.
                inserted.getUI().getRootView(inserted).getView(0).paint(g, new Rectangle(10, 40, 30, 20));
                g.dispose();
                // the left mark runs down the allocation's left side, so it crosses its middle rows
                boolean marked = false;
                // Scans columns 9 to 16 (one pixel left of the allocation plus its first seven
                // columns) and rows 45 to 55 of its 40 to 59 height; >>> 24 leaves just the alpha
                // byte.
                for (int x = 9; x < 17; x++)
                    for (int y = 45; y < 56; y++)
                        marked |= image.getRGB(x, y) >>> 24 != 0;
                assertTrue(marked, inserted.getClass().getName());
            }
        });
    }
}
