/*
 * Stacks two formula panes in a GridBagLayout: mainPane, a ScaledFontPane using
 * EquationEditorKit(0), and sidePane, a NestedTextPane using EquationEditorKit(1). apply and
 * attachPane move the caret between the two, with QuadEquationPane.instanceCount choosing the
 * routing, and replace is one more apply step. The reported baseline falls inside sidePane, scaled
 * by sidePane's own alignment.
 */
package obnotia.math.equationeditor.matrix;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.JTextPane;

import obnotia.math.equationeditor.EquationEditorKit;
import obnotia.math.equationeditor.EquationEditorPane;
import obnotia.math.equationeditor.editing.EquationTextPane;
import obnotia.math.equationeditor.editing.TextPaneEditor;
import obnotia.math.equationeditor.views.EditorMarker;
import obnotia.math.equationeditor.views.NestedTextPane;

public class StackedEquationPane extends TextPaneEditor implements EditorMarker, ElementHandler {
     
    public StackedEquationPane() {
        mainPane = new ScaledFontPane(this);
        mainPane.setEditorKit(new EquationEditorKit(0));

        sidePane = new NestedTextPane();
        sidePane.setEditorKit(new EquationEditorKit(1));

        GridBagLayout grid = new GridBagLayout();
        setLayout(grid);

        JPanel upper = new JPanel();
        JPanel lower = new JPanel();
        upper.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        upper.add(mainPane);

        // top and bot hold no components; they only occupy grid cells, and top closes the first
        // row.
        JPanel top = new JPanel();
        top.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        JPanel bot = new JPanel();
        bot.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        lower.add(sidePane);
        lower.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));


        // GridBagLayout copies the constraints on add, so changing gridwidth afterwards leaves
        // upper's cell as it was.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        top.setOpaque(false);
        bot.setOpaque(false);
        upper.setOpaque(false);
        lower.setOpaque(false);
        add(upper, gridBagConstraints);

        // REMAINDER makes top the last cell of its row, so bot and lower, which get the layout's
        // default constraints, go on a following row.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(top, gridBagConstraints);

        add(top);
        add(bot);
        add(lower);
    }

    /**
     * Puts sidePane's formula text before mainPane's, between a decoded prefix and suffix; both
     * casts need NestedTextPane instances.
     */
    public String getPlaceholder() {
        String prefix = decodeString("");
        String withSide = prefix + ((NestedTextPane) sidePane).getFormulaText();
        String result = withSide + ((NestedTextPane) mainPane).getFormulaText();
        result += decodeString("");
        return result;
    }

    /**
     * At instanceCount zero, mainPane gets the listener if non-null and sidePane gets it unless
     * null. When the count is nonzero, only mainPane gets it; this container never registers it.
     */
    public void addFocusListener(FocusListener listener) {
        boolean hasInstances = QuadEquationPane.instanceCount != 0;
        JTextPane tmp = mainPane;
        if (!hasInstances) {
            if (tmp != null) {
                mainPane.addFocusListener(listener);
            }
            tmp = sidePane;
        }
        if (!hasInstances) {
            if (tmp == null) {
                return;
            }
            tmp = sidePane;
        }
        tmp.addFocusListener(listener);
    }

    /**
     * Puts the baseline inside sidePane: mainPane's full height plus sidePane's height scaled by
     * its alignment, over both heights plus top and bottom insets. For example, heights 20 and 10
     * with alignment 0.5 and no insets give 25 / 30 ≈ 0.83. x2 is a float, so this is not integer
     * division.
     */
    public float getAlignmentY() {

        int h1 = mainPane.getPreferredSize().height;
        int h2 = sidePane.getPreferredSize().height;

        float x2 = h2 * sidePane.getAlignmentY();

        float res = 0;

        res = (h1 + x2) / (h1 + h2 + getInsets().top + getInsets().bottom);
        return res;
    }

    /**
     * At instanceCount zero, entry from sidePane puts the caret at the start of mainPane and
     * focuses it, and any other entry calls requestEditorFocus. When the count is nonzero, the
     * given pane is focused, so it must be an EquationTextPane, then requestEditorFocus runs.
     */
    public void attachPane(JTextPane paneProvider) {
        boolean hasInstances = QuadEquationPane.instanceCount != 0;
        JTextPane tp = paneProvider;
        if (!hasInstances) {
            if (tp != sidePane) {
                requestEditorFocus();
                return;
            }
            ((EquationTextPane) mainPane).setCaretPosition(0);

            ((EquationTextPane) mainPane).getCaret().setVisible(true);
            tp = mainPane;
        }
        ((EquationTextPane) tp).grabFocus();
        if (hasInstances) requestEditorFocus();
    }

    /**
     * Writes a decoded line to standard output on entry and in each handled branch. At
     * instanceCount zero: sidePane goes to mainPane, mainPane hands off through
     * selectEditorFor(this), and anything else goes to sidePane. When the count is nonzero,
     * sidePane always ends active, after selectEditorFor if it already was.
     */
    public void apply(EquationEditorPane paneProvider) {
        boolean hasInstances = QuadEquationPane.instanceCount != 0;
        System.out.println(decodeString(""));
        JTextPane q = paneProvider.editorPane;
        JTextPane target = sidePane;
        if (!hasInstances) {
            if (q == target) {
                System.out.println(decodeString(""));
                paneProvider.editorPane = mainPane;
                return;
            }
            q = paneProvider.editorPane;
            target = mainPane;
        }

        if (q == target) {
            System.out.println(decodeString(""));
            paneProvider.selectEditorFor(this);
            if (!hasInstances) return;
        }

        paneProvider.editorPane = sidePane;
    }

    /**
     * The code is ignored, so each replace request advances the active pane exactly as one apply
     * call would.
     */
    public void replace(EquationEditorPane paneProvider, String code) {
        apply(paneProvider);
    }

    public boolean accepts(EquationEditorPane pane) {
        return true;
    }

    // XOR with a repeating five-value key
    private static String decodeString(String str) {
        // Without this guard the do-while would index an empty array and throw.
        if (str.isEmpty()) return str;
        char[] chars = str.toCharArray();
        final int len = chars.length;
        int i = 0;
        do {
            int key;
            // Each character's key repeats every five positions; index 9 gives 9 % 5 = 4 and falls
            // to the default key.
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 28;
                    break;
            }
            // Since XOR undoes itself, a second pass with the same keys restores the original
            // text.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < len);
        return new String(chars);
    }
}
