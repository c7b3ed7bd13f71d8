/*
 * Exercises the editor's form dialogs and the live controls it lays out for form elements, by
 * starting editor actions, filling dialog parts by field name and reading back the document's
 * elements or its written HTML. A dialog action is posted to the event thread without waiting, the
 * dialog is awaited from the test thread, filled and confirmed on the event thread, and must be
 * disposed afterwards. Live controls are polled for in the pane's component tree until layout has
 * made them. Results are read by scanning document offsets for the first element of a tag, and for
 * a select through the Option list model stored on its element.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.Option;

import org.junit.jupiter.api.Test;

/** The form dialogs and live form controls, used through the editor as a user does (needs a display, e.g. Xvfb). */
class FormFieldsTest extends EditorTestSupport {

    /** starts an editor action that shows a modal dialog, fills the dialog in and presses one of its buttons */
    private static <T extends JDialog> void inDialog(Runnable action, Class<T> type, Fill<T> fill, String button)
            throws Exception {
        // Posted without waiting, since the action shows a modal dialog and would hold the test
        // until the dialog closed.
        SwingUtilities.invokeLater(action);
        T d = showing(type);
        assertNotNull(d, type.getSimpleName());
        onEdt(() -> {
            fill.in(d);
            click(d, button);
        });
        // An empty task lets the events from the button press run before the dialog is checked.
        onEdt(() -> { });
        // A dialog still displayable after the press was not disposed, and the failure names its
        // class.
        assertFalse(d.isDisplayable(), type.getSimpleName());
    }

    /** the live control of the given type, once the page has laid it out */
    private Component control(Class<? extends Component> type) throws Exception {
        Component[] c = new Component[1];
        // Up to 100 tries 50 ms apart, about five seconds; the search runs on the event thread,
        // which owns the component tree.
        for (int i = 0; i < 100 && c[0] == null; i++) {
            onEdt(() -> c[0] = find(editor.getEditorPane(), type));
            if (c[0] == null) Thread.sleep(50);
        }
        assertNotNull(c[0], type.getSimpleName());
        return c[0];
    }

    private Element first(HTML.Tag tag) {
        EditableHtmlDocument doc = editor.getDocument();
        // Every offset up to and including the length is tried, forms through getFormAt and other
        // tags through the character element; the first whose name attribute is the tag object
        // itself is returned, else null.
        for (int i = 0; i <= doc.getLength(); i++) {
            Element e = tag == HTML.Tag.FORM ? doc.getFormAt(i) : doc.getCharacterElement(i);
            if (e != null && e.getAttributes().getAttribute(StyleConstants.NameAttribute) == tag) return e;
        }
        return null;
    }

    private String optionValues() {
        // The select's options are Option objects in a ListModel under the model attribute; their
        // values are joined in order, so options a, b, c give "abc".
        ListModel model = (ListModel) first(HTML.Tag.SELECT).getAttributes().getAttribute(StyleConstants.ModelAttribute);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < model.getSize(); i++) sb.append(((Option) model.getElementAt(i)).getValue());
        return sb.toString();
    }

    private void page(String body, int caret) throws Exception {
        onEdt(() -> editor.setContent("<html><body>" + body + "</body></html>"));
        // The caret picks where the next dialog inserts or which control it edits; tests that edit
        // an existing control use offset 2, after "x".
        onEdt(() -> editor.getEditorPane().setCaretPosition(caret));
    }

    @Test
    void formBuiltThroughTheDialogsComesOutWithNamesAndValues() throws Exception {
        page("<p>x</p>", 1);
        inDialog(editor::editForm, FormDialog.class, d -> {
            text(d, "nameField", "f1");
            text(d, "actionField", "/send");
        }, "okButton");
        inDialog(editor::editTextField, InputFieldDialog2.class, d -> {
            text(d, "nameField", "t1");
            text(d, "valueField", "v1");
        }, "okButton");
        inDialog(editor::editCheckBox, CheckboxElementDialog.class, d -> {
            text(d, "nameField", "c1");
            text(d, "valueField", "yes");
        }, "okButton");
        inDialog(editor::editSelect, SelectEditorDialog.class, d -> {
            text(d, "nameField", "s1");
            JTable table = (JTable) field(d, "table");
            // Each press of add appends row i, whose column 0 takes the label L0, L1, L2 and
            // column 2 the value o0, o1, o2.
            for (int i = 0; i < 3; i++) {
                click(d, "addButton");
                table.setValueAt("L" + i, i, 0);
                table.setValueAt("o" + i, i, 2);
            }
        }, "okButton");
        inDialog(editor::editTextArea, TextAreaDialog.class, d -> {
            text(d, "nameField", "ta");
            text(d, "valueArea", "hello");
        }, "okButton");

        String html = content(editor);
        String[] expected = {"name=\"f1\"", "action=\"/send\"", "name=\"t1\"", "value=\"v1\"", "name=\"c1\"", "value=\"yes\"",
                "name=\"s1\"", "o0", "L0", "o1", "L1", "o2", "L2", "name=\"ta\"", ">hello<"};
        for (String s : expected) assertTrue(html.contains(s), s + " in " + html);
        // The form's action precedes the first field's name in the output, which the test reads as
        // the fields lying inside the form.
        assertTrue(html.indexOf("/send") < html.indexOf("name=\"t1\""), "the fields are in the form");
    }

    @Test
    void typedValueGoesIntoTheFieldAndItsDialogOpensWithIt() throws Exception {
        page("<form><p>x<input type=\"text\" name=\"t1\" value=\"v1\"></p></form>", 2);
        JTextField live = (JTextField) control(JTextField.class);
        onEdt(() -> live.setText("typed"));
        // Typing into the live field writes the element's value attribute straight away.
        assertEquals("typed", first(HTML.Tag.INPUT).getAttributes().getAttribute(HTML.Attribute.VALUE));

        String[] shown = new String[2];
        inDialog(editor::editTextField, InputFieldDialog2.class, d -> {
            shown[0] = ((JTextField) field(d, "nameField")).getText();
            shown[1] = ((JTextField) field(d, "valueField")).getText();
            text(d, "valueField", "edited");
        }, "okButton");
        assertEquals("t1", shown[0]);
        // The dialog opens with the typed value, not the one in the markup, and its edit then
        // replaces it.
        assertEquals("typed", shown[1]);
        assertEquals("edited", first(HTML.Tag.INPUT).getAttributes().getAttribute(HTML.Attribute.VALUE));
    }

    @Test
    void inputDialogWritesANewInputWithNameAndValue() throws Exception {
        page("<p>x</p>", 1);
        inDialog(editor::editInputElement, InputElementDialog.class, d -> {
            text(d, "nameField", "b1");
            text(d, "valueField", "Go");
        }, "okButton");
        Element input = first(HTML.Tag.INPUT);
        assertEquals("b1", input.getAttributes().getAttribute(HTML.Attribute.NAME));
        assertEquals("Go", input.getAttributes().getAttribute(HTML.Attribute.VALUE));
    }

    @Test
    void editingACheckBoxKeepsItsType() throws Exception {
        page("<p>x<input type=\"checkbox\" name=\"c\" value=\"1\"></p>", 2);
        String[] shown = new String[1];
        inDialog(editor::editInputField, InputFieldDialog.class, d -> {
            shown[0] = ((JTextField) field(d, "nameField")).getText();
            text(d, "nameField", "c2");
        }, "okButton");
        assertEquals("c", shown[0]);
        assertEquals("c2", first(HTML.Tag.INPUT).getAttributes().getAttribute(HTML.Attribute.NAME));
        // Renaming through the generic input field dialog keeps the type attribute as checkbox.
        assertEquals("checkbox", first(HTML.Tag.INPUT).getAttributes().getAttribute(HTML.Attribute.TYPE));
    }

    /**
     * Three options a, b and c, with b marked selected.
     */
    private static final String ABC = "<p>x<select name=\"s\"><option value=\"a\">A</option>"
            + "<option value=\"b\" selected>B</option><option value=\"c\">C</option></select></p>";

    @Test
    void upAndDownReorderTheOptions() throws Exception {
        page(ABC, 2);
        inDialog(editor::editSelect, SelectEditorDialog.class, d -> {
            JTable table = (JTable) field(d, "table");
            // From a b c: moving c (row 2) up gives a c b; moving a (row 0) down gives c a b; c at
            // row 0 is already on top, so up leaves c a b.
            table.setRowSelectionInterval(2, 2);
            click(d, "upButton");
            table.setRowSelectionInterval(0, 0);
            click(d, "downButton");
            table.setRowSelectionInterval(0, 0);
            click(d, "upButton");
        }, "okButton");
        assertEquals("cab", optionValues());
    }

    @Test
    void aSingleSelectKeepsOneOptionSelected() throws Exception {
        page(ABC, 2);
        inDialog(editor::editSelect, SelectEditorDialog.class,
                d -> ((JTable) field(d, "table")).setValueAt(Boolean.TRUE, 0, 1), "okButton");
        ListModel model = (ListModel) first(HTML.Tag.SELECT).getAttributes().getAttribute(StyleConstants.ModelAttribute);
        assertTrue(((Option) model.getElementAt(0)).isSelected());
        assertFalse(((Option) model.getElementAt(1)).isSelected());
    }

    @Test
    void choosingInTheLiveSelectMarksTheOption() throws Exception {
        page(ABC, 2);
        JComboBox live = (JComboBox) control(JComboBox.class);
        // Choosing index 2 in the live combo box marks option c true and the formerly selected b
        // false.
        onEdt(() -> live.setSelectedIndex(2));
        ListModel model = (ListModel) first(HTML.Tag.SELECT).getAttributes().getAttribute(StyleConstants.ModelAttribute);
        assertEquals(Boolean.TRUE, ((Option) model.getElementAt(2)).getAttributes().getAttribute(HTML.Attribute.SELECTED));
        assertEquals(Boolean.FALSE, ((Option) model.getElementAt(1)).getAttributes().getAttribute(HTML.Attribute.SELECTED));

        // an option with neither value nor text is passed over, not a stop to the marking
        page("<p>x<select name=\"s\"><option></option><option>b</option></select></p>", 2);
        JComboBox second = (JComboBox) control(JComboBox.class);
        onEdt(() -> second.setSelectedIndex(1));
        ListModel options = (ListModel) first(HTML.Tag.SELECT).getAttributes().getAttribute(StyleConstants.ModelAttribute);
        // Option 1 is marked even though option 0 before it has neither value nor text.
        assertEquals(Boolean.TRUE, ((Option) options.getElementAt(1)).getAttributes().getAttribute(HTML.Attribute.SELECTED));
    }

    @Test
    void uncheckingTheLiveCheckBoxClearsItsMark() throws Exception {
        page("<p>x<input type=\"checkbox\" name=\"c\" checked></p>", 2);
        JCheckBox live = (JCheckBox) control(JCheckBox.class);
        // Unchecking removes the checked attribute rather than setting it to false.
        onEdt(live::doClick);
        assertNull(first(HTML.Tag.INPUT).getAttributes().getAttribute(HTML.Attribute.CHECKED));
    }

    @Test
    void aBlankFormNameIsLeftOut() throws Exception {
        page("<p>x</p>", 1);
        // Only the action is filled, so the blank name must not appear as an attribute at all.
        inDialog(editor::editForm, FormDialog.class, d -> text(d, "actionField", "/send"), "okButton");
        Element form = first(HTML.Tag.FORM);
        assertEquals("/send", form.getAttributes().getAttribute(HTML.Attribute.ACTION));
        assertNull(form.getAttributes().getAttribute(HTML.Attribute.NAME));
    }

    @Test
    void cancelLeavesThePageAsItWas() throws Exception {
        page("<p>x</p>", 1);
        // Cancel after typing a name must leave no textarea in the document.
        inDialog(editor::editTextArea, TextAreaDialog.class, d -> text(d, "nameField", "ta"), "cancelButton");
        assertNull(first(HTML.Tag.TEXTAREA));
    }
}
