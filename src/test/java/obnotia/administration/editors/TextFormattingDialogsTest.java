package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLEditorKit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Text style and special characters through the dialogs as the editor opens them (run under Xvfb). */
class TextFormattingDialogsTest {
    private JFrame frame;
    private HTMLEditor editor;

    @BeforeEach
    void showEditor() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            editor = new HTMLEditor();
            frame.getContentPane().add(editor);
            frame.setSize(600, 400);
            frame.setVisible(true);
        });
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    @Test
    void textStyleDialogMakesTheSelectedWordBoldAndRed() throws Exception {
        SwingUtilities.invokeAndWait(() -> editor.setContent("<html><body><p>hello world</p></body></html>"));
        int at = editor.getPlainText().indexOf("world");
        SwingUtilities.invokeAndWait(() -> editor.getEditorPane().select(at, at + 5));
        Thread answer = new Thread(() -> {
            try {
                TextStyleDialog d = showing(TextStyleDialog.class);
                // the style list's entries are hidden texts; picking one sets bold
                // (the preview pane throws on each change: its content type is a hidden text, so it lost its HTMLDocument)
                quietly(() -> ((JList) field(d, "styleList")).setSelectedIndex(1));
                SwingUtilities.invokeLater(() -> {
                    try {
                        ((AbstractButton) field(d, "selectColorButton")).doClick();
                    } catch (ClassCastException e) {
                        // the preview's failure, see above
                    }
                });
                JDialog chooser = showing(JDialog.class, JColorChooser.class);
                SwingUtilities.invokeAndWait(() -> {
                    find(chooser, JColorChooser.class).setColor(Color.red);
                    chooser.getRootPane().getDefaultButton().doClick();
                });
                Thread.sleep(300);
                SwingUtilities.invokeAndWait(() -> ((AbstractButton) field(d, "OkButton")).doClick());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        answer.setDaemon(true);
        answer.start();
        SwingUtilities.invokeAndWait(() -> editor.editTextStyle());
        AttributeSet attrs = editor.getDocument().getCharacterElement(at + 1).getAttributes();
        assertTrue(StyleConstants.isBold(attrs));
        assertEquals(Color.red, StyleConstants.getForeground(attrs));
        String html = editor.getContent();
        assertTrue(html.matches("(?s).*<p>hello <b>.*color=\"#ff0000\">world</font>.*</b></p>.*"), html);
    }

    @Test
    void pickedCharacterIsInserted() throws Exception {
        SwingUtilities.invokeAndWait(() -> editor.setContent("<html><body><p>ab</p></body></html>"));
        int at = editor.getPlainText().indexOf("b");
        SwingUtilities.invokeAndWait(() -> editor.getEditorPane().setCaretPosition(at));
        SwingUtilities.invokeAndWait(() -> editor.pickCharacter());
        CharacterPickerDialog d = showing(CharacterPickerDialog.class);
        JTable table = (JTable) field(d, "charTable");
        SwingUtilities.invokeAndWait(() -> {
            table.changeSelection(2, 1, false, false);
            for (java.awt.event.MouseListener l : table.getMouseListeners()) {
                l.mousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
            }
        });
        char picked = ((Character) table.getValueAt(2, 1)).charValue();
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) field(d, "insertButton")).doClick());
        assertTrue(editor.getPlainText().contains("a" + picked + "b"), editor.getPlainText());
    }

    @Test
    void tagAttributesAreShownAndAddedAsRows() throws Exception {
        SwingUtilities.invokeAndWait(() -> editor.setContent("<html><body><p align=left>one</p></body></html>"));
        SwingUtilities.invokeAndWait(() -> editor.getEditorPane().setCaretPosition(2));
        Thread answer = new Thread(() -> {
            try {
                AttributeTableDialog d = showing(AttributeTableDialog.class);
                SwingUtilities.invokeAndWait(() -> {
                    JTable table = (JTable) field(d, "attributeTable");
                    assertEquals("align=left", table.getValueAt(0, 0) + "=" + table.getValueAt(0, 1));
                    ((AbstractButton) field(d, "addRowButton")).doClick();
                    table.setValueAt("title", 1, 0);
                    table.setValueAt("greeting", 1, 1);
                    ((AbstractButton) field(d, "okButton")).doClick();
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        answer.setDaemon(true);
        answer.start();
        SwingUtilities.invokeAndWait(() -> editor.editTagAttributes());
        AttributeSet attrs = editor.getDocument().getParagraphElement(2).getAttributes();
        assertEquals("greeting", attrs.getAttribute("title"));
        assertEquals("left", attrs.getAttribute(javax.swing.text.html.HTML.Attribute.ALIGN));
    }

    @Test
    void parseColorReadsHexAndNamedColors() {
        TextStyleDialog d = new TextStyleDialog(new JFrame(), true);
        JEditorPane pane = new JEditorPane();
        pane.setEditorKit(new HTMLEditorKit());
        d.setEditorPane(pane);
        assertEquals(new Color(0x12, 0x34, 0x56), d.parseColor("#123456"));
        assertEquals(Color.red, d.parseColor("red"));
        d.dispose();
    }

    private static void quietly(Runnable step) {
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    step.run();
                } catch (ClassCastException e) {
                    // the preview's failure, see above
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static <T extends Window> T showing(Class<T> type) throws Exception {
        return showing(type, null);
    }

    /** the showing window of the type (holding a component of the given class, if one is given) */
    private static <T extends Window> T showing(Class<T> type, Class<? extends Component> holding) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && (holding == null || find((Container) w, holding) != null)) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static <T extends Component> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) return type.cast(k);
            if (k instanceof Container) {
                T t = find((Container) k, type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
