/*
 * Opens a window with one EquationEditorPane in its content pane and ends the process when the
 * window closes. The constructor first applies the system look and feel, then registers the
 * closing listener and packs. It then adds the editor and calls setSize, which replaces the packed
 * size with 800 by 600 at screen position 200, 200.
 */
package obnotia.math.equationeditor;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.WindowEvent;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

public class EquationEditorFrame extends JFrame{
    EquationEditorPane editor;
    JEditorPane textPane;

    public EquationEditorFrame() {
        applyLookAndFeel();
        setupWindow();
        editor = new EquationEditorPane();
        textPane = new JTextPane();

        Container c = getContentPane();
        c.add(editor);
        setSize(800, 600);
        setLocation( 200, 200);
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setBackground(Color.white);
        this.show();
    }

    private void setupWindow() {
        addWindowListener(new EditorWindowClosingListener(this));
        pack();
    }

    void onStateChanged(ChangeEvent e) {}

    /**
     * Called only from dispatchWindowClosing, which lets the same-package closing listener reach
     * this private handler.
     */
    private void onWindowClosing(WindowEvent evt) {
        System.exit(0);
    }

    public static void main(String[] args) {
        EquationEditorFrame nf = new EquationEditorFrame();
    }

    protected void applyLookAndFeel() {
        // If the system look and feel cannot be set, the exception is dropped and the default look
        // stays.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            SwingUtilities.updateComponentTreeUI( this );
        } catch (Exception e) {
            // Ignore
        }
    }

    static void dispatchWindowClosing(EquationEditorFrame target, WindowEvent evt) {
        target.onWindowClosing(evt);
    }
}
