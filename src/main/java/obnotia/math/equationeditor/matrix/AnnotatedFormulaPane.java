package obnotia.math.equationeditor.matrix;

import obnotia.math.equationeditor.editing.TextPaneEditor;

/**
 * Owner type of the accent, arrow, overline and underline hosts of this package.
 */
public class AnnotatedFormulaPane extends TextPaneEditor {
}
