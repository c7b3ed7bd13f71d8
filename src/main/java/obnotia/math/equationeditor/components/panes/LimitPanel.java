package obnotia.math.equationeditor.components.panes;

import obnotia.math.equationeditor.matrix.StackedFormulaPanel;

/**
 * Pair panel of a limit: the main part over a smaller lower part.
 */
public class LimitPanel extends StackedFormulaPanel {
}
