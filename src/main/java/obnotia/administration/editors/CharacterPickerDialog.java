/*
 * Shows, in a twenty-column table, every character value below 66000 that the font picked in a
 * combo box can display. Pressing a cell shows that character enlarged in a floating label,
 * previews it, and shows its numeric code; Insert hands the character and a 13-point version of
 * the font to an HTMLEditor. Construction lays out the components with fixed bounds, installs the
 * dialog itself as the combo renderer, then fills the table from the selected font. Listener
 * classes reach the private handlers through the static relay methods. setEditor must run before
 * Insert is pressed.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class CharacterPickerDialog extends JDialog implements ListCellRenderer
{

	/**
	 * Null until setEditor is called; onInsertClicked dereferences it without a check.
	 */
	HTMLEditor editor;
	/**
	 * Starts at -1 and changes only in showCharacterAt, so pressing Insert before any cell is
	 * pressed passes -1 to the editor.
	 */
	int selectedChar = -1;
	/**
	 * A single label reused for every combo row; getListCellRendererComponent resets its text and
	 * colours on each call, so no earlier row's state leaks into the next.
	 */
	JLabel rendererLabel = new JLabel();
	/**
	 * The selected font at 13 points, replaced on each refill of the table and handed to the
	 * editor on Insert.
	 */
	Font currentFont;

	/** Creates the dialog */
	public CharacterPickerDialog(java.awt.Dialog parent, boolean modal) {
		// Order matters: initComponents creates every field used below, and the table must exist
		// before populateCharacterTable clears and fills it.
		super(parent, modal);
		this.initComponents();
		this.charTable.setColumnSelectionAllowed(false);
		this.popupLabel.setVisible(false);
		// popupLabel was added to the content pane in initComponents; adding it here moves it to
		// the popup layer, so it floats above the scrolling table instead of being drawn under it.
		this.getLayeredPane().add(this.popupLabel, JLayeredPane.POPUP_LAYER);
		this.allFontsComboBox.setRenderer(this);
		// With no event, this reads the combo's selected item, which a DefaultComboBoxModel built
		// from a non-empty array sets to its first font.
		this.populateCharacterTable(null);
	}
	
	/**
	 * Unicode charactere lookup dialog
	 * @param	parent	Parent frame
	 * @param	modal	If dialog is window or dialog modal
	 */
	public CharacterPickerDialog(java.awt.Frame parent, boolean modal) {
		// Same setup as the Dialog-parent constructor; the two must be changed together.
		super(parent, modal);
		this.initComponents();
		this.charTable.setColumnSelectionAllowed(false);
		this.popupLabel.setVisible(false);
		this.getLayeredPane().add(this.popupLabel, JLayeredPane.POPUP_LAYER);
		this.allFontsComboBox.setRenderer(this);
		this.populateCharacterTable(null);
	}

	/**This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		this.fontNameLabel = new JLabel();
		this.allFontsComboBox = new JComboBox();
		this.tableScroll = new JScrollPane();
		this.charTable = new JTable();
		this.closeButton = new JButton();
		this.insertButton = new JButton();
		this.popupLabel = new JLabel();
		this.infoPanel = new JPanel();
		this.codeLabel = new JLabel();
		this.charPreviewLabel = new JLabel();

		// With no layout manager, each component keeps the exact bounds set below, so resizing or
		// adding a component means editing those numbers by hand.
		this.getContentPane().setLayout(null);

		this.setTitle(CharacterPickerDialog.decryptString(""));
		this.setResizable(false);
		this.addWindowListener(new CharacterPickerDialogWindowListener(this));

		this.fontNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		this.fontNameLabel.setText(CharacterPickerDialog.decryptString(""));
		this.getContentPane().add(this.fontNameLabel);
		this.fontNameLabel.setBounds(10, 20, 150, 14);

		// The model holds Font objects rather than names; the renderer and populateCharacterTable
		// both cast items back to Font.
		this.allFontsComboBox.setModel(new DefaultComboBoxModel(
				GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()));
		this.allFontsComboBox.addItemListener(new CharacterPickerDialogItemListener(this));

		this.getContentPane().add(this.allFontsComboBox);
		this.allFontsComboBox.setBounds(170, 20, 270, 21);

		// populateCharacterTable casts this model to DefaultTableModel and adds rows of twenty
		// values, so the column count here must stay at twenty.
		this.charTable.setModel(new TwentyColumnTableModel(this,
				new Object[][] {

				}, new String[] {
						CharacterPickerDialog.decryptString(""), CharacterPickerDialog.decryptString(""), CharacterPickerDialog.decryptString(""),
						CharacterPickerDialog.decryptString(""), CharacterPickerDialog.decryptString(""), CharacterPickerDialog.decryptString(""),
						CharacterPickerDialog.decryptString(""), CharacterPickerDialog.decryptString(""), CharacterPickerDialog.decryptString(""),
						CharacterPickerDialog.decryptString(""), CharacterPickerDialog.decryptString(""), CharacterPickerDialog.decryptString(""),
						CharacterPickerDialog.decryptString(""), CharacterPickerDialog.decryptString(""), CharacterPickerDialog.decryptString(""),
						CharacterPickerDialog.decryptString(""), CharacterPickerDialog.decryptString(""), CharacterPickerDialog.decryptString(""),
						CharacterPickerDialog.decryptString(""), CharacterPickerDialog.decryptString("")
				}
		));
		this.charTable.setCellSelectionEnabled(true);
		this.charTable.setRowSelectionAllowed(false);
		// Without a header, only the character cells show in the scroll pane.
		this.charTable.setTableHeader(null);
		this.charTable.addKeyListener(new CharacterPickerDialogKeyListener(this));
		this.charTable.addMouseListener(new ButtonMouseAdapter(this));
		this.charTable.addMouseMotionListener(new DragListener(this));

		this.tableScroll.setViewportView(this.charTable);

		this.getContentPane().add(this.tableScroll);
		this.tableScroll.setBounds(10, 50, 430, 240);

		this.closeButton.setText(CharacterPickerDialog.decryptString(""));
		this.closeButton.addActionListener(new CharacterPickerDialogCloseListener(this));

		this.getContentPane().add(this.closeButton);
		this.closeButton.setBounds(360, 330, 75, 23);

		this.insertButton.setText(CharacterPickerDialog.decryptString(""));
		this.insertButton.addActionListener(new CharacterPickerDialogInsertListener(this));

		this.getContentPane().add(this.insertButton);
		this.insertButton.setBounds(250, 330, 100, 23);

		this.popupLabel.setBackground(new Color(0, 51, 153));
		this.popupLabel.setForeground(new Color(255, 255, 255));
		this.popupLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.popupLabel.setBorder(new LineBorder(new Color(0, 0, 0)));
		this.popupLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		this.popupLabel.setOpaque(true);
		this.getContentPane().add(this.popupLabel);
		// Only a starting position; showCharacterAt moves the label next to each press.
		this.popupLabel.setBounds(390, 290, 70, 50);

		this.infoPanel.setLayout(null);

		this.infoPanel.setBorder(new TitledBorder(CharacterPickerDialog.decryptString("")));
		this.infoPanel.setOpaque(false);
		this.codeLabel.setText(CharacterPickerDialog.decryptString(""));
		this.infoPanel.add(this.codeLabel);
		this.codeLabel.setBounds(10, 20, 110, 20);

		this.infoPanel.add(this.charPreviewLabel);
		this.charPreviewLabel.setBounds(130, 20, 90, 30);

		this.getContentPane().add(this.infoPanel);
		this.infoPanel.setBounds(10, 300, 230, 60);

		// The packed size is not kept, because setVisible forces 460 by 400 on every call.
		this.pack();
	}

	
	/**
	 * Hides the popup window when Esc key is pressed
	 * @param	evt	The key event
	 */
	private void hidePopupOnEscape(KeyEvent evt) {
		// Only the popup is hidden; the selected cell, preview and selectedChar keep their values,
		// so Insert still works after Esc.
		if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
			this.popupLabel.setVisible(false);
		}
	}

	private void onKeyReleased(KeyEvent evt)
	{
	}

	private void onMouseClicked(MouseEvent evt)
	{
	}

	private void onMouseEntered(MouseEvent evt)
	{
	}

	private void onMouseExited(MouseEvent evt)
	{
	}

	private void onMousePressed(MouseEvent evt)
	{
		// Table-relative coordinates are passed so the popup can be placed beside the pointer.
		this.showCharacterAt(evt.getX(), evt.getY());
	}

	private void onMouseReleased(MouseEvent evt)
	{
	}

	/**
	 * Fills the table with the characters the selected font can display
	 * @param	evt	The event
	 */
	private void populateCharacterTable(ItemEvent evt) {
		// The flag is read once, so a change during the scan does not stop it; if it is nonzero
		// here, the loop ends before any row is added.
		int flag = HTMLEditor.controlFlag;
		// Clearing the selection and hiding the popup before the rows are dropped keeps both from
		// referring to the previous font's characters.
		this.charTable.clearSelection();
		this.popupLabel.setVisible(false);
		DefaultTableModel model = (DefaultTableModel) this.charTable.getModel();
		model.setRowCount(0);
		Font newFont = (Font)this.allFontsComboBox.getSelectedItem();
		// The table draws at 13 points while the popup and preview use 24 points of the same font.
		this.currentFont = newFont.deriveFont(13.0F);
		this.charTable.setFont(this.currentFont);
		this.popupLabel.setFont(newFont.deriveFont(24.0F));
		this.charPreviewLabel.setFont(newFont.deriveFont(24.0F));
		newFont.getNumGlyphs();
		int listIndex = 0;
		Character[] data = new Character[20];
		// Each value is cast to a char and tested with canDisplay, so only single UTF-16 values
		// are listed, in ascending order.
		for (int i = 0; i < 66000; i++) {
			if (flag != 0) {
				break;
			}
			if (!newFont.canDisplay((char) i)) {
				continue;
			}
			data[listIndex] = new Character((char) i);
			listIndex++;
			// A row is added each time twenty displayable characters have been gathered, and a
			// fresh array starts the next row.
			if (listIndex == 20) {
				model.addRow(data);
				listIndex = 0;
				data = new Character[20];
			}
		}
	}
	
	/**
	 * Hide the window when use clicks on 'close' button
	 * @param	evt	Action event
	 */
	private void onCloseClicked(java.awt.event.ActionEvent evt) {
		// Hiding rather than disposing keeps the dialog and its filled table for reuse.
		this.setVisible(false);
	}

	/**
	 * Passes the selected character and the current font to the editor
	 * @param	evt	Action event
	 */
	private void onInsertClicked(java.awt.event.ActionEvent evt) {
		// Both values go through as they stand; no check guards a -1 character or a null editor.
		this.editor.insertCharacter(this.selectedChar, this.currentFont);
	}

	/**
	 * Hide the window when it is closed
	 * @param	evt Window event
	 */
	private void onWindowClosing(java.awt.event.WindowEvent evt) {
		this.setVisible(false);
	}

	/**
	 * Positions the dialog right into the middle of the parent window 
	 * @param	visible	If true, makes the window visible
	 */
	public void setVisible(boolean visible) {
		// The size is set before centering because the position below is computed from this
		// dialog's own bounds.
		this.setSize(460, 400);

		// While the flag is nonzero the call neither shows nor hides the dialog; only the size
		// change happens.
		if (HTMLEditor.controlFlag == 0) {
			if (visible) {
				// Clearing the old selection and popup makes each opening start with nothing
				// highlighted.
				this.charTable.clearSelection();
				this.popupLabel.setVisible(false);
				// Centers on the parent, which must be showing on screen for getLocationOnScreen;
				// e.g. a parent at x 100 with width 800 and this 460-wide dialog gives x = 100 +
				// 400 - 230 = 270.
				this.setLocation((int) (this.getParent().getLocationOnScreen().x + this.getParent().getBounds().getWidth() / 2 - this.getBounds().getWidth() / 2), (int) (this.getParent().getLocationOnScreen().y + this.getParent().getBounds().getHeight() / 2 - this.getBounds().getHeight() / 2));
			}
			super.setVisible(visible);
		}
	}

	/**
	 * Draw the popup window at position in the table
	 * @param	x	The x coordinate
	 * @param	y	The y coordinate
	 */
	public void showCharacterAt(int x, int y) {
		DefaultTableModel model = (DefaultTableModel) this.charTable.getModel();
		// The character comes from the table's selected cell, not from x and y, so this relies on
		// the press having selected that cell first.
		char selectedChar = ((Character) model.getValueAt(this.charTable.
				getSelectedRow(),
				this.charTable.getSelectedColumn())).charValue();
		this.popupLabel.setText("" + selectedChar);
		this.charPreviewLabel.setText("" + selectedChar);
		// Shifts the popup 10 pixels up and left of the pointer, then converts from table
		// coordinates to dialog coordinates, because the label sits in the layered pane rather
		// than in the table.
		Point newPopupPosition = SwingUtilities.convertPoint(this.charTable, x -
				10, y - 10, this);
		this.popupLabel.setLocation(newPopupPosition);
		this.popupLabel.setVisible(true);
		// The code is the character's decimal value, e.g. 65 for 'A'.
		this.codeLabel.setText(CharacterPickerDialog.decryptString("") + ((int) selectedChar));
		// Stored for onInsertClicked, which sends it to the editor.
		this.selectedChar = selectedChar;
	}
	
	/**
	 * Sets the HTML editor instance 
	 * @param	e	The editor
	 */
	public void setEditor(HTMLEditor e) {
		this.editor = e;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		Font font = (Font)value;
		// Each combo row shows the font's name; the selected row uses the system highlight colour
		// with white text.
		rendererLabel.setText(font.getName());
		rendererLabel.setOpaque(true);
		rendererLabel.setBackground(isSelected ? SystemColor.textHighlight : Color.white);
		rendererLabel.setForeground(isSelected ? Color.white : Color.black);
		return rendererLabel;
	}

	private JLabel fontNameLabel;
	private JComboBox allFontsComboBox;
	private JTable charTable;
	private JScrollPane tableScroll;
	private JPanel infoPanel;
	private JLabel codeLabel;
	private JLabel charPreviewLabel;
	private JButton closeButton;
	private JLabel popupLabel;
	private JButton insertButton;

	public static void main(String args[])
	{
		JFrame frame = new JFrame();
		frame.setSize(500, 500);
		frame.setVisible(true);
		// The dialog is modal, so this call blocks until the dialog is hidden.
		new CharacterPickerDialog (frame, true).setVisible(true);
	}

	// Relays used by the listener classes to reach the private handlers

	static void dispatchWindowClosing(CharacterPickerDialog dialog, WindowEvent evt)
	{
		dialog.onWindowClosing(evt);
	}

	static void dispatchPopulateCharacterTable(CharacterPickerDialog dialog, ItemEvent evt)
	{
		dialog.populateCharacterTable(evt);
	}
    
    static Class classCache;

    static Class classForName(String string)
    {
       try
       {
          return Class.forName(string);
       }
       catch (ClassNotFoundException classnotfoundexception)
       {
          // Rethrows the checked ClassNotFoundException as an unchecked NoClassDefFoundError, so
          // callers need no throws clause.
          throw new NoClassDefFoundError(classnotfoundexception.getMessage());
       }
    }

	static void dispatchKeyReleased(CharacterPickerDialog dialog, KeyEvent evt)
	{
		dialog.onKeyReleased(evt);
	}

	static void dispatchHidePopupOnEscape(CharacterPickerDialog dialog, KeyEvent evt)
	{
		dialog.hidePopupOnEscape(evt);
	}

	static void dispatchMousePressed(CharacterPickerDialog dialog, MouseEvent evt)
	{
		dialog.onMousePressed(evt);
	}

	static void dispatchMouseExited(CharacterPickerDialog dialog, MouseEvent evt)
	{
		dialog.onMouseExited(evt);
	}

	static void accessOnMouseClicked(CharacterPickerDialog dialog, MouseEvent evt)
	{
		dialog.onMouseClicked(evt);
	}

	static void accessOnMouseEntered(CharacterPickerDialog dialog, MouseEvent evt)
	{
		dialog.onMouseEntered(evt);
	}

	static void dispatchMouseReleased(CharacterPickerDialog dialog, MouseEvent evt)
	{
		dialog.onMouseReleased(evt);
	}

	static void forwardMouseMoved(CharacterPickerDialog dialog, MouseEvent evt)
	{
	}

	static void dispatchCloseClicked(CharacterPickerDialog dialog, ActionEvent evt)
	{
		dialog.onCloseClicked(evt);
	}

	static void dispatchInsertClicked(CharacterPickerDialog dialog, ActionEvent evt)
	{
		dialog.onInsertClicked(evt);
	}

    private static String decryptString(String string)
    {
       // The do-while below runs once before testing the length, so without this early return an
       // empty input would index cs[0] and throw.
       if (string.isEmpty()) return string;
       char[] cs = string.toCharArray();
       int length = cs.length;
       int index = 0;
       // each character is XORed with a key that repeats every five positions
       do
       {
          // The key cycles through five values by index modulo 5; e.g. index 7 gives 7 % 5 = 2 and
          // key 16. XOR with the same key twice restores the input.
          int key
             = (index % 5 == 0) ? 60 : ((index % 5 == 1) ? 93
                                          : ((index % 5 == 2) ? 16
                                                              : ((index % 5 == 3)
                                                                 ? 60
                                                                 : 20)));
          cs[index] = (char) (cs[index] ^ key);
          index++;
       }
       while (index < length);
       return new String(cs);
    }

}
