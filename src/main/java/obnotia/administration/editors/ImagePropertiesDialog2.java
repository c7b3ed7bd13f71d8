/*
 * Modal form that collects an image's width and height, alignment, horizontal and vertical
 * spacing, border and style class. The caller shows it; once it hides, the caller reads
 * getDimensions for the size and getStyleString for the rest. The confirmed field links them:
 * Cancel and window closing set it true, which makes getDimensions return null, while OK sets it
 * false and keeps the dialog open with an error message until both size fields parse as integers.
 * Several branches also depend on HTMLEditor.controlFlag being zero. setStyleClasses fills the
 * class choices before showing.
 */
package obnotia.administration.editors;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
  * Dialog to input image properties
  */
public class ImagePropertiesDialog2 extends JDialog
{

	private javax.swing.JSeparator headerSeparator;
	private javax.swing.JComboBox styleClassComboBox;
	private javax.swing.JTextField horizontalSpaceField;
	private javax.swing.JLabel horizontalSpaceLabel;
	private javax.swing.JTextField widthField;
	private javax.swing.JTextField borderField;
	private javax.swing.JLabel titleLabel;
	private javax.swing.JSeparator sectionSeparator;
	private javax.swing.JLabel sectionLabel;
	private javax.swing.JSeparator bottomSeparator;
	private javax.swing.JComboBox alignmentCombo;
	private javax.swing.JLabel styleClassLabel;
	private javax.swing.JButton okButton;
	private javax.swing.JButton cancelButton;
	private javax.swing.JTextField verticalSpaceField;
	private javax.swing.JLabel borderLabel;
	private javax.swing.JLabel alignmentLabel;
	private javax.swing.JLabel verticalSpaceLabel;
	private javax.swing.JTextField heightField;
	private javax.swing.JLabel widthLabel;
	private javax.swing.JLabel heightLabel;
	/**
	 * True after Cancel or window closing, false after OK; getDimensions treats true as no result.
	 * It starts false, so reading before any button uses the fields as typed.
	 */
	boolean confirmed = false;

	/**
	 * Creates the dialog
	 * @param	parent	Parent frame
	 * @param	modal	Ignored, the dialog is always modal
	 */
	public ImagePropertiesDialog2(java.awt.Frame parent, boolean modal) {
		// The modal argument is ignored; super always receives true, so showing the dialog blocks
		// the caller until it is hidden.
		super(parent, true);
		this.initComponents();
	}
	
	/**
	 * Creates the dialog
	 * @param	parent	Parent dialog
	 * @param	modal	Ignored, the dialog is always modal
	 */
	public ImagePropertiesDialog2(java.awt.Dialog parent, boolean modal) {
		// Same as the Frame-parent constructor, also always modal.
		super(parent, true);
		this.initComponents();
	}

	/**This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
    {
		sectionLabel = new JLabel();
		headerSeparator = new JSeparator();
		heightLabel = new JLabel();
		widthLabel = new JLabel();
		heightField = new JTextField();
		bottomSeparator = new JSeparator();
		cancelButton = new JButton();
		okButton = new JButton();
		widthField = new JTextField();
		horizontalSpaceLabel = new JLabel();
		verticalSpaceLabel = new JLabel();
		borderField = new JTextField();
		borderLabel = new JLabel();
		alignmentCombo = new JComboBox();
		alignmentLabel = new JLabel();
		horizontalSpaceField = new JTextField();
		verticalSpaceField = new JTextField();
		titleLabel = new JLabel();
		sectionSeparator = new JSeparator();
		styleClassComboBox = new JComboBox();
		styleClassLabel = new JLabel();

		// No layout manager, so each component keeps the fixed bounds set below.
		getContentPane().setLayout(null);

		setTitle(ImagePropertiesDialog2.decryptString(""));
		setResizable(false);
		addWindowListener(new ImagePropertiesDialog2WindowListener(this));

		sectionLabel.setFont(new Font(ImagePropertiesDialog2.decryptString(""), Font.PLAIN, 11));
		sectionLabel.setText(ImagePropertiesDialog2.decryptString(""));
		getContentPane().add(sectionLabel);
		sectionLabel.setBounds(20, 90, 50, 15);

		getContentPane().add(headerSeparator);
		headerSeparator.setBounds(50, 28, 300, 2);

		heightLabel.setFont(new Font(ImagePropertiesDialog2.decryptString(""), Font.PLAIN, 11));
		heightLabel.setText(ImagePropertiesDialog2.decryptString(""));
		getContentPane().add(heightLabel);
		heightLabel.setBounds(210, 50, 70, 16);

		widthLabel.setFont(new Font(ImagePropertiesDialog2.decryptString(""), Font.PLAIN, 11));
		widthLabel.setText(ImagePropertiesDialog2.decryptString(""));
		getContentPane().add(widthLabel);
		widthLabel.setBounds(50, 50, 50, 15);

		// Width and height start empty, so getDimensions returns null until the user types
		// integers into both.
		heightField.setText("");
		getContentPane().add(heightField);
		heightField.setBounds(280, 50, 70, 20);

		getContentPane().add(bottomSeparator);
		bottomSeparator.setBounds(30, 220, 320, 2);

		cancelButton.setFont(new Font(ImagePropertiesDialog2.decryptString(""), Font.PLAIN, 11));
		cancelButton.setText(ImagePropertiesDialog2.decryptString(""));
		cancelButton.addActionListener(new ImagePropertiesDialog2CancelListener(this));

		getContentPane().add(cancelButton);
		cancelButton.setBounds(270, 230, 81, 26);

		okButton.setFont(new Font(ImagePropertiesDialog2.decryptString(""), Font.PLAIN, 11));
		okButton.setText(ImagePropertiesDialog2.decryptString(""));
		okButton.addActionListener(new ImagePropertiesDialog2OkListener(this));

		getContentPane().add(okButton);
		okButton.setBounds(180, 230, 80, 25);

		widthField.setText("");
		getContentPane().add(widthField);
		widthField.setBounds(100, 50, 70, 20);

		horizontalSpaceLabel.setFont(new Font(ImagePropertiesDialog2.decryptString(""), Font.PLAIN, 11));
		horizontalSpaceLabel.setText(ImagePropertiesDialog2.decryptString(""));
		getContentPane().add(horizontalSpaceLabel);
		horizontalSpaceLabel.setBounds(20, 150, 110, 15);

		verticalSpaceLabel.setFont(new Font(ImagePropertiesDialog2.decryptString(""), Font.PLAIN, 11));
		verticalSpaceLabel.setText(ImagePropertiesDialog2.decryptString(""));
		getContentPane().add(verticalSpaceLabel);
		verticalSpaceLabel.setBounds(20, 180, 110, 15);

		borderField.setFont(new Font(ImagePropertiesDialog2.decryptString(""), Font.PLAIN, 11));
		borderField.setText(ImagePropertiesDialog2.decryptString(""));
		getContentPane().add(borderField);
		borderField.setBounds(290, 120, 60, 19);

		borderLabel.setFont(new Font(ImagePropertiesDialog2.decryptString(""), Font.PLAIN, 11));
		borderLabel.setText(ImagePropertiesDialog2.decryptString(""));
		getContentPane().add(borderLabel);
		borderLabel.setBounds(210, 120, 70, 15);

		// Editable, so the selected item can be any typed text as well as one of the four listed
		// entries, and getStyleString inserts it as is.
		alignmentCombo.setEditable(true);
		alignmentCombo.setFont(new Font(ImagePropertiesDialog2.decryptString(""), Font.PLAIN, 11));
		alignmentCombo.setModel(new DefaultComboBoxModel(new String[] {ImagePropertiesDialog2.decryptString(""),
			ImagePropertiesDialog2.decryptString(""),
			ImagePropertiesDialog2.decryptString(""),
			ImagePropertiesDialog2.decryptString("")}));

		getContentPane().add(alignmentCombo);
		alignmentCombo.setBounds(100, 120, 100, 20);

		alignmentLabel.setFont(new Font(ImagePropertiesDialog2.decryptString(""), Font.PLAIN, 11));
		alignmentLabel.setText(ImagePropertiesDialog2.decryptString(""));
		getContentPane().add(alignmentLabel);
		alignmentLabel.setBounds(20, 120, 80, 15);

		horizontalSpaceField.setFont(new Font(ImagePropertiesDialog2.decryptString(""), Font.PLAIN, 11));
		horizontalSpaceField.setText("");
		getContentPane().add(horizontalSpaceField);
		horizontalSpaceField.setBounds(130, 150, 70, 19);

		verticalSpaceField.setFont(new Font(ImagePropertiesDialog2.decryptString(""), Font.PLAIN, 11));
		verticalSpaceField.setText("");
		getContentPane().add(verticalSpaceField);
		verticalSpaceField.setBounds(130, 180, 70, 19);

		titleLabel.setFont(new Font(ImagePropertiesDialog2.decryptString(""), Font.PLAIN, 11));
		titleLabel.setText(ImagePropertiesDialog2.decryptString(""));
		getContentPane().add(titleLabel);
		titleLabel.setBounds(20, 20, 30, 15);

		getContentPane().add(sectionSeparator);
		sectionSeparator.setBounds(60, 97, 290, 2);

		// Editable and empty until setStyleClasses supplies a model; a typed class name is also
		// accepted.
		styleClassComboBox.setEditable(true);
		getContentPane().add(styleClassComboBox);
		styleClassComboBox.setBounds(210, 180, 140, 20);

		styleClassLabel.setFont(new Font(ImagePropertiesDialog2.decryptString(""), Font.PLAIN, 11));
		styleClassLabel.setText(ImagePropertiesDialog2.decryptString(""));
		getContentPane().add(styleClassLabel);
		styleClassLabel.setBounds(210, 160, 70, 15);

		// The packed size is overridden by setVisible, which forces 370 by 300.
		pack();
	}

	/**
	  * Button handler to cancel dialog window
	  * @param	evt Action event
	  */
	private void onCancelClicked(java.awt.event.ActionEvent evt)
	{
		// Setting confirmed to true here makes getDimensions return null, which is how the caller
		// learns the dialog was cancelled.
		this.confirmed = true;
		this.setVisible(false);
	}

	/**
	  * Button handler to confirm window
	  * @param	evt Action event
	  */
	private void onOkClicked(java.awt.event.ActionEvent evt)
	{
		// Reset before validation, since getDimensions returns null whenever confirmed is true.
		this.confirmed = false;

        if (HTMLEditor.controlFlag == 0)
        {
          // On unparsable size fields, a message box of type 0 (an error message) is shown and the
          // method returns, leaving the dialog open for correction.
          if (this.getDimensions() == null)
          {
             JOptionPane.showMessageDialog(null,
                                           ImagePropertiesDialog2.decryptString(""),
                                           ImagePropertiesDialog2.decryptString(""),
                                           0);
             return;
          }
        }
        // Hiding ends the modal wait, returning control to whoever made the dialog visible.
        this.setVisible(false);
	}

	/**
	  * Hide the window when it is closing
	  * @param	evt Window event
	  */
	private void onWindowClosing(java.awt.event.WindowEvent evt)
	{
		// Closing the window counts as a cancel, the same as onCancelClicked.
		this.confirmed = true;
		this.setVisible(false);
	}

	/**
	  * Set the window visible or hide it, positioning it before making visible
	  * @param	visible	If window will be visible
	  */
	public void setVisible(boolean visible)
	{
		// Set before centering because the position is computed from this dialog's own bounds.
		this.setSize(370, 300);

        // While the flag is nonzero the dialog is neither moved, shown nor hidden.
        if (HTMLEditor.controlFlag == 0)
        {
			if (visible)
			{
				// Centers on the parent, which must be showing on screen for getLocationOnScreen;
				// e.g. a parent at y 50 and 600 high with this 300-high dialog gives y = 50 + 300
				// - 150 = 200.
				this.setLocation((int)(this.getParent().getLocationOnScreen().x + this.getParent().getBounds().getWidth() / 2 - this.getBounds().getWidth() / 2), (int)(this.getParent().getLocationOnScreen().y + this.getParent().getBounds().getHeight() / 2 - this.getBounds().getHeight() / 2));
			}
			super.setVisible(visible);
        }
        if (visible)
        {
           this.widthField.requestFocus();
        }
	}
	
	/**
	  * Get the desired image size
	  * @return	Array of [0] = width, [1]=height, or null if cancelled or not numeric
	  */
	public int[] getDimensions()
	{
      // Null after a cancel or window close, and also whenever the flag is nonzero.
      if (this.confirmed || HTMLEditor.controlFlag != 0)
      {
         return null;
      }
      int[] i = new int[2];
      try
      {
         // Both fields must hold plain integers; e.g. "200" and "150" give {200, 150}, while
         // "200px" or an empty field throws, so the catch below returns null.
         i[0] = Integer.parseInt(this.widthField.getText());
         i[1] = Integer.parseInt(this.heightField.getText());
         return i;
      }
      catch (Exception exception)
      {
         return null;
      }
	}
	
	/**
	  * Sets available style classes
	  * @param	classes Vector of strings containing style names
	  */
	public void setStyleClasses(Vector classes)
	{
		// Replaces the model entirely, so earlier choices and any typed class are lost.
		this.styleClassComboBox.setModel(new DefaultComboBoxModel(classes));
	}
	
	/**
	  * Builds the style string from the entered values
	  * @return	The style string
	  */
	public String getStyleString()
	{
		// Read once so every branch below sees the same value.
		int flag = HTMLEditor.controlFlag;
		String styleString = "";
		Object alignmentObject = this.alignmentCombo.getSelectedItem();
		// Alignment is added unless the selected item equals the fixed marker string; typed text
		// goes in verbatim.
		if ((flag != 0 || alignmentObject != null)
                && !alignmentObject.equals(ImagePropertiesDialog2.decryptString("")))
		{
			styleString += (ImagePropertiesDialog2.decryptString("") + alignmentObject.
							toString() + ImagePropertiesDialog2.decryptString(""));
		}

		String hSpaceString = this.horizontalSpaceField.getText();
		String vSpaceString = this.verticalSpaceField.getText();
		String borderString = this.borderField.getText();
		Object styleClassObject = this.styleClassComboBox.
				getSelectedItem();
		// Whitespace-only text counts as empty, but a non-empty value is inserted untrimmed, e.g.
		// " 5 " goes in as " 5 ".
		boolean blank = hSpaceString.trim().equals("");
		if (flag == 0)
		{
			// The spacing values are not checked as numbers; whatever was typed is placed between
			// the fixed fragments.
			if (!blank)
			{
				styleString += (ImagePropertiesDialog2.decryptString("") + hSpaceString +
								ImagePropertiesDialog2.decryptString(""));
			}
			if (!vSpaceString.trim().equals(""))
			{
				styleString += (ImagePropertiesDialog2.decryptString("") + vSpaceString +
								ImagePropertiesDialog2.decryptString(""));
			}
			// With the flag zero, blank is reassigned here so the border check below tests the
			// border field rather than horizontal spacing.
			blank = borderString.trim().equals("");
		}
		if (!blank)
		{
			styleString += (ImagePropertiesDialog2.decryptString("") + borderString +
							ImagePropertiesDialog2.decryptString(""));
		}

		boolean noClass;
		if (flag == 0)
		{
			// A missing class or the marker string ends the string without a class fragment.
			if (styleClassObject == null
                || styleClassObject.equals(ImagePropertiesDialog2.decryptString("")))
			{
				return styleString;
			}
			// A class made only of spaces adds nothing.
			noClass = styleClassObject.toString().trim().equals("");
		}
		else
		{
			noClass = styleClassObject.equals(ImagePropertiesDialog2.decryptString(""));
		}
		if (!noClass)
		{
			// The class text goes in exactly as selected or typed.
			styleString += (ImagePropertiesDialog2.decryptString("") + styleClassObject.toString() +
							ImagePropertiesDialog2.decryptString(""));
		}
		return styleString;
	}

	// Relays used by the listener classes to reach the private handlers

	static void dispatchWindowClosing(ImagePropertiesDialog2 dialog, WindowEvent evt)
	{
		dialog.onWindowClosing(evt);
	}

	static void dispatchCancelClicked(ImagePropertiesDialog2 dialog, ActionEvent evt)
	{
		dialog.onCancelClicked(evt);
	}

	static void dispatchOkClicked(ImagePropertiesDialog2 dialog, ActionEvent evt)
	{
		dialog.onOkClicked(evt);
	}
    
    private static String decryptString(String string)
{
   // The do-while below runs once before testing the length, so an empty input would index cs[0]
   // and throw without this early return.
   if (string.isEmpty()) return string;
   char[] cs = string.toCharArray();
   int length = cs.length;
   int index = 0;
   // each character is XORed with a key that repeats every five positions
   do
   {
      // The key repeats every five positions; e.g. index 3 gives 3 % 5 = 3 and key 24. XOR with
      // the same key twice restores the input.
      int key = (index % 5 == 0 ? 35
                 : (index % 5 == 1 ? 59
                    : (index % 5 == 2 ? 124
                       : (index % 5 == 3 ? 24 : 111))));
      cs[index] = (char)(cs[index] ^ key);
      index++;
   }
   while (index < length);
   return new String(cs);
}

}
