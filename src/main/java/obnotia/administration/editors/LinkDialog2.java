/*
 * Shows a dialog that asks for a link address, with one text field, an OK button and a Cancel
 * button placed at fixed pixel positions. Listener objects pass window and button events through
 * the static forward methods into private handlers. Each handler hides the dialog and sets the
 * cancelled flag: true for Cancel or closing the window, false for OK or Enter. Once the dialog is
 * hidden, callers read getUrl, which returns null after a cancel and otherwise the trimmed text,
 * prefixed unless it already starts with one of four accepted prefixes.
 */
package obnotia.administration.editors;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class LinkDialog2 extends JDialog {
    
    /**
     * When modal is true, setVisible(true) blocks until a handler hides the dialog, so the caller
     * can read getUrl right after showing it.
     */
    public LinkDialog2(Frame parent, boolean modal) {
        super(parent, modal);
        this.initComponents();
    }
    
    
    private void initComponents() {
        inputField   = new JTextField();
        okButton     = new JButton();
        cancelButton = new JButton();
        label        = new JLabel();
        
        // With no layout manager, each component is placed only by its own setBounds call.
        getContentPane().setLayout(null);
        setTitle(decode(""));
        // Closing from the title bar goes through this listener and counts as a cancel.
        addWindowListener(new LinkDialog2WindowListener(this));
        // Pressing Enter in the field confirms, just as OK does.
        inputField.addActionListener(new LinkDialog2InputFieldListener(this));
        getContentPane().add(inputField);
        inputField.setBounds(60, 30, 370, 20);
        okButton.setFont(new Font(decode(""), Font.PLAIN, 11));
        okButton.setText(decode(""));
        okButton.addActionListener(new LinkDialog2ConfirmListener(this));
        getContentPane().add(okButton);
        okButton.setBounds(241, 60, 90, 26);
        cancelButton.setFont(new Font(decode(""), Font.PLAIN, 11));
        cancelButton.setText(decode(""));
        cancelButton.addActionListener(new LinkDialog2CancelListener(this));
        getContentPane().add(cancelButton);
        cancelButton.setBounds(340, 60, 90, 25);
        label.setFont(new Font(decode(""), Font.PLAIN, 11));
        label.setText(decode(""));
        getContentPane().add(label);
        label.setBounds(20, 30, 30, 16);
        pack();
    }
    
    
    private void onConfirm(ActionEvent e) {
        cancelled = false;
        setVisible(false);
    }
    
    private void onCancel(ActionEvent e) {
        this.setVisible(false);
        this.cancelled = true;
    }
    
    private void onInputEntered(ActionEvent e) {
        cancelled = false;
        setVisible(false);
    }
    
    private void onWindowClose(WindowEvent e) {
        this.cancelled = true;
        this.setVisible(false);
    }
    
    
    // Centers the dialog over its parent before showing it and focuses the input field.
    public void setVisible(boolean e) {
        if(e) {
            // Centres over the parent, e.g. parent at x 100 and 800 wide with a 460-wide dialog
            // gives x = 100 + 400 - 230 = 270; the parent must be showing, or getLocationOnScreen
            // throws.
            this.setLocation((int)(this.getParent().getLocationOnScreen().x + this.getParent().getBounds().getWidth() / 2.0D - this.getBounds().getWidth() / 2.0D), (int)(this.getParent().getLocationOnScreen().y + this.getParent().getBounds().getHeight() / 2.0D - this.getBounds().getHeight() / 2.0D));
        }
        super.setVisible(e);
        if(!e)
            return;
        // Focus is requested only after the dialog is visible, so typing goes straight into the
        // field.
        inputField.requestFocus();
    }
    
    
    public String getUrl() {
        // Null tells a cancel apart from an empty entry, which returns a string.
        if(cancelled)
            return null;
        String url = inputField.getText().trim();
        // Prefixes are checked against a lowercased copy so matching ignores case, but the
        // returned text keeps its original case.
        String u = url.toLowerCase();
        if(!u.startsWith(decode(""))) {
            u = url.toLowerCase();
            if(!u.startsWith(decode(""))) {
                u = url.toLowerCase();
                if(!u.startsWith(decode(""))) {
                    u = url.toLowerCase();
                    if(!u.startsWith(decode(""))) {
                        // Reached only when none of the four prefixes matched; the decoded prefix
                        // goes before the trimmed text.
                        url = new StringBuffer().append(decode("")).append(url).toString();
                    }
                }
            }
        }
        return url;
    }
    
    
    // Entry points used by the listener classes to reach the private handlers.
    static void forwardWindowClose(LinkDialog2 dialog, WindowEvent event) {
        dialog.onWindowClose(event);
    }
    
    static void forwardConfirm(LinkDialog2 dialog, ActionEvent event) {
        dialog.onConfirm(event);
    }
    
    static void forwardInputEntered(LinkDialog2 dialog, ActionEvent event) {
        dialog.onInputEntered(event);
    }
    
    static void forwardCancel(LinkDialog2 dialog, ActionEvent event) {
        dialog.onCancel(event);
    }
    
    
    // XORs each character with a repeating five-value key.
    private static String decode(String s) {
        // The do-while reads chars[0] before checking the length, so empty input must return here.
        if (s.isEmpty()) return s;
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            int key;
            // The key repeats by position, e.g. index 7 gives 7 % 5 = 2, key 90.
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }
    
    
    private JButton okButton;
    private JTextField inputField;
    private JButton cancelButton;
    private JLabel label;
    /**
     * Starts false, so getUrl returns the text if it is called before any handler runs.
     */
    boolean cancelled = false;
}
