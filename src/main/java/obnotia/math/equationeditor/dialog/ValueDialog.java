/*
 * Modal dialog that asks for two integers in side-by-side text fields, laid out with fixed pixel
 * bounds, with OK and Cancel buttons. The three listener classes call the static dispatch methods,
 * which forward to private handlers that set the cancelled flag and hide the dialog. Both
 * constructors pass true to the superclass, so the dialog is modal whatever the modal argument is,
 * and setVisible(true) blocks until a handler hides it; getValues is read afterwards. The shared
 * static counter, when nonzero, changes the show, OK and read paths.
 */
package obnotia.math.equationeditor.dialog;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import obnotia.math.equationeditor.editing.EquationTextPane;


public class ValueDialog extends JDialog {

  private JTextField firstField;
  private JLabel titleLabel;
  private JTextField secondField;
  private JButton okButton;
  private JSeparator lowerSeparator;
  private JSeparator upperSeparator;
  private JLabel firstLabel;
  private JLabel secondLabel;
  private JButton cancelButton;
  /**
   * Set true by Cancel or by closing the window, and false by OK; while counter is zero, getValues
   * returns null whenever this is true.
   */
  boolean cancelled = false;
  /**
   * Shared by every instance. While it is zero the dialog is centred, shown and validated; while
   * it is nonzero, setVisible skips showing the dialog and onOk hides it without validating.
   */
  public static int counter = 0;

  public ValueDialog(Frame parent, boolean modal) {
    super(parent, true);
    buildLayout();
  }

  public ValueDialog(Dialog parent, boolean modal) {
    super(parent, true);
    buildLayout();
    // Only this constructor raises counter, and only when EquationTextPane.bindingCount is nonzero
    // at construction time.
    if(EquationTextPane.bindingCount != 0) {
      counter++;
    }
  }

  private void buildLayout() {
    titleLabel = new JLabel();
    upperSeparator = new JSeparator();
    secondLabel = new JLabel();
    firstLabel = new JLabel();
    secondField = new JTextField();
    firstField = new JTextField();
    lowerSeparator = new JSeparator();
    cancelButton = new JButton();
    okButton = new JButton();

    // With a null layout, each component is placed only by its own setBounds call, so moving a
    // widget means editing its pixel rectangle.
    getContentPane().setLayout(null);

    setTitle(xorString(""));
    setResizable(false);
    addWindowListener(new CloseListener(this));

    titleLabel.setFont(new Font(xorString(""), Font.PLAIN, 11));
    titleLabel.setText(xorString(""));
    getContentPane().add(titleLabel);
    titleLabel.setBounds(20, 20, 21, 15);

    getContentPane().add(upperSeparator);
    upperSeparator.setBounds(50, 28, 300, 2);

    secondLabel.setFont(new Font(xorString(""), Font.PLAIN, 11));
    secondLabel.setText(xorString(""));
    getContentPane().add(secondLabel);
    secondLabel.setBounds(200, 60, 50, 16);

    firstLabel.setFont(new Font(xorString(""), Font.PLAIN, 11));
    firstLabel.setText(xorString(""));
    getContentPane().add(firstLabel);
    firstLabel.setBounds(50, 60, 32, 15);

    secondField.setText("");
    getContentPane().add(secondField);
    secondField.setBounds(260, 60, 70, 20);

    firstField.setText("");
    getContentPane().add(firstField);
    firstField.setBounds(100, 60, 70, 20);

    getContentPane().add(lowerSeparator);
    lowerSeparator.setBounds(30, 110, 320, 2);

    cancelButton.setFont(new Font(xorString(""), Font.PLAIN, 11));
    cancelButton.setText(xorString(""));
    cancelButton.addActionListener(new CancelListener(this));
    getContentPane().add(cancelButton);
    cancelButton.setBounds(270, 120, 81, 26);

    okButton.setFont(new Font(xorString(""), Font.PLAIN, 11));
    okButton.setText(xorString(""));
    okButton.addActionListener(new OkListener(this));
    getContentPane().add(okButton);
    okButton.setBounds(180, 120, 80, 25);

    // pack gives an initial size, but setVisible always replaces it with 370 by 190.
    pack();
  }

  private void onCancel(ActionEvent e) {
    cancelled = true;
    setVisible(false);
  }

  /**
   * When counter is zero, cancelled is cleared before getValues is called so that an earlier
   * cancel does not make it return null. The dialog then stays open and shows an error box
   * whenever either field fails to parse as an int, for example "12a".
   */
  private void onOk(ActionEvent e) {
    if(counter != 0) {
      cancelled = false;
      setVisible(false);
    } else {
      cancelled = false;
      if(getValues() == null) {
        JOptionPane.showMessageDialog(
            null,
            xorString(""),
            xorString(""),
            JOptionPane.ERROR_MESSAGE);
      } else {
        setVisible(false);
      }
    }
  }

  private void onWindowClose(WindowEvent e) {
    cancelled = true;
    setVisible(false);
  }

  public void setVisible(boolean visible) {
    int flag = counter;
    // The size is set first because the centring below reads getBounds, so the width and height
    // must already be 370 and 190.
    setSize(370, 190);
    if(flag == 0) {
      if(visible) {
        // center the dialog over its parent
        int desiredX = (int) (getParent().getLocationOnScreen().x + getParent().getBounds().getWidth() / 2.0D - getBounds().getWidth() / 2D);
        int desiredY = (int) (getParent().getLocationOnScreen().y + getParent().getBounds().getHeight() / 2.0D - getBounds().getHeight() / 2D);
        // With a parent at x 100 and width 600, the 370-wide dialog is placed at x = 100 + 300 -
        // 185 = 215; y follows the same formula using heights.
        setLocation(desiredX, desiredY);
      }
      super.setVisible(visible);
    }
    // Focus moves to the first field whenever visible is true, even when counter is nonzero and
    // the dialog was not shown.
    if(visible) {
      firstField.requestFocus();
    }
    // With counter nonzero, each call raises EquationTextPane.bindingCount instead of changing
    // visibility.
    if(flag != 0) {
      EquationTextPane.bindingCount++;
    }
  }

  /**
   * With counter zero, it returns null after a cancel; otherwise it parses both fields into a
   * two-element array, so "3" and "-7" give {3, -7}. With counter nonzero, the array length is 1
   * if cancelled and 0 otherwise. Any exception while parsing or storing makes it return null.
   */
  public int[] getValues() {
    boolean cancelled = this.cancelled;
    int valuesLength;
    if(counter == 0) {
      if(cancelled) {
        return null;
      } else {
        valuesLength = 2;
      }
    } else {
      valuesLength = cancelled?1:0;
    }
    int values[] = new int[valuesLength];
    try {
      values[0] = Integer.parseInt(firstField.getText());
      values[1] = Integer.parseInt(secondField.getText());
      return values;
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * These static dispatchers let the package-private listener classes reach the private handlers.
   */
  static void dispatchWindowClose(ValueDialog dialog, WindowEvent e) {
    dialog.onWindowClose(e);
  }

  static void dispatchCancel(ValueDialog dialog, ActionEvent e) {
    dialog.onCancel(e);
  }

  static void dispatchOk(ValueDialog dialog, ActionEvent e) {
    dialog.onOk(e);
  }

  /**
   * Empty input is returned unchanged. Otherwise each character is XORed with one of five key
   * characters chosen by its index mod 5, so applying the method twice restores the input.
   */
  private static String xorString(String input) {
    if (input.isEmpty()) return input;
    char[] encrypted = input.toCharArray();
    int encryptedLength = encrypted.length;
    int i = 0;
    // the first character is decoded before the length is checked
    do {
      switch (i % 5) {
        case 0:
          encrypted[i] ^= '1';
          break;
        case 1:
          encrypted[i] ^= 's';
          break;
        case 2:
          encrypted[i] ^= 'i';
          break;
        case 3:
          encrypted[i] ^= 'O';
          break;
        default:
          encrypted[i] ^= 'u';
      }
      i++;
    } while(i < encryptedLength);

    return new String(encrypted);
  }
}
