/*
 * Edits an HTML select form element in a modal dialog. loadAttributes fills a name field, a size
 * field, a single-or-multiple combo box, a style-class combo box and a three-column table (label,
 * selected flag, value) from an AttributeSet. The buttons add, edit, remove and reorder option
 * rows, and getAttributes builds a new AttributeSet from the controls, or returns null after
 * Cancel or window closing. loadAttributes must run before getAttributes, and package-level static
 * dispatch methods forward events to the private handlers. Most branches also test the shared
 * HTMLEditor.controlFlowFlag and take their main path only when it is 0.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.Option;

public class SelectEditorDialog extends javax.swing.JDialog implements TableModelListener{
    JFileChooser fileChooser;
    /**
     * Set by loadAttributes; getAttributes copies it as the base of its result, so it must be set
     * by then.
     */
    AttributeSet attributes;
    /**
     * True after Cancel or window closing and false after OK; getAttributes returns null while it
     * is true and the flag is 0.
     */
    boolean cancel=false;
    /**
     * Must be set before loadAttributes, which dereferences it for the style-class list and
     * renderer.
     */
    HTMLEditor editor;
    
    /** Creates new form SelectEditorDialog */
    public SelectEditorDialog(java.awt.Frame parent, boolean modal) {
        // The dialog is always created modal, so setVisible(true) blocks the caller until the
        // dialog is hidden.
        super(parent, true);
        initComponents ();
        // Registers on the model built by initComponents; resetTable registers again because it
        // replaces the model, and tableChanged would otherwise stop firing.
        table.getModel().addTableModelListener(this);
        // Column order must stay fixed because getAttributes and tableChanged read cells through
        // the table by column index 0, 1 and 2.
        table.getTableHeader().setReorderingAllowed(false);
    }

    
    private void initComponents() {
        multipleLabel = new javax.swing.JLabel();
        sizeField = new javax.swing.JTextField();
        tableScrollPane = new javax.swing.JScrollPane();
        table = new javax.swing.JTable();
        nameLabel = new javax.swing.JLabel();
        nameField = new javax.swing.JTextField();
        sizeLabel = new javax.swing.JLabel();
        multipleSelectionsComboBox = new javax.swing.JComboBox();
        downButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        modifyButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        upButton = new javax.swing.JButton();
        separator = new javax.swing.JSeparator();
        addButton = new javax.swing.JButton();
        okButton = new javax.swing.JButton();
        styleClassComboBox = new javax.swing.JComboBox();
        styleClassLabel = new javax.swing.JLabel();

        // Null layout: each component is placed by the setBounds call after its add.
        getContentPane().setLayout(null);

        setTitle(unscramble(""));
        setResizable(false);
        addWindowListener(new SelectEditorDialogWindowListener(this));

        multipleLabel.setFont(new java.awt.Font(unscramble(""), 0, 11));
        multipleLabel.setText(unscramble(""));
        getContentPane().add(multipleLabel);
        multipleLabel.setBounds(120, 240, 120, 15);

        sizeField.setFont(new java.awt.Font(unscramble(""), 0, 11));
        sizeField.addActionListener(new SizeFieldActionListener(this));
        getContentPane().add(sizeField);
        sizeField.setBounds(60, 240, 40, 20);

        // Starts with no rows; the DefaultTableModel casts elsewhere require this model and the
        // one from resetTable to be DefaultTableModel subclasses.
        table.setModel(new ThreeColumnTableModelAlt(this, new Object[][] {
            
        }, new String []{
            unscramble(""), unscramble(""), unscramble("")
        }));
        tableScrollPane.setViewportView(table);

        getContentPane().add(tableScrollPane);
        tableScrollPane.setBounds(20, 60, 350, 150);

        nameLabel.setFont(new java.awt.Font(unscramble(""), 0, 11));
        nameLabel.setText(unscramble(""));
        getContentPane().add(nameLabel);
        nameLabel.setBounds(10, 30, 60, 15);

        nameField.setFont(new java.awt.Font(unscramble(""), 0, 11));
        getContentPane().add(nameField);
        nameField.setBounds(80, 30, 290, 20);

        sizeLabel.setFont(new java.awt.Font(unscramble(""), 0, 11));
        sizeLabel.setText(unscramble(""));
        getContentPane().add(sizeLabel);
        sizeLabel.setBounds(20, 240, 40, 15);

        // Editable, with two entries; getAttributes treats index 1 as multiple selection and
        // tableChanged treats index 0 as single selection.
        multipleSelectionsComboBox.setEditable(true);
        multipleSelectionsComboBox.setModel(new DefaultComboBoxModel (new String[] {
            unscramble(""), unscramble("")
        }));
        getContentPane().add(multipleSelectionsComboBox);
        multipleSelectionsComboBox.setBounds(250, 240, 50, 22);

        downButton.setFont(new java.awt.Font(unscramble(""), 0, 11));
        downButton.setText(unscramble(""));
        downButton.addActionListener(new DownButtonActionListener(this));
        getContentPane().add(downButton);
        downButton.setBounds(390, 180, 81, 26);

        cancelButton.setFont(new java.awt.Font(unscramble(""), 0, 11));
        cancelButton.setText(unscramble(""));
        cancelButton.addActionListener(new CancelButtonActionListener(this));
        getContentPane().add(cancelButton);
        cancelButton.setBounds(390, 310, 80, 25);

        modifyButton.setFont(new java.awt.Font(unscramble(""), 0, 11));
        modifyButton.setText(unscramble(""));
        modifyButton.addActionListener(new ModifyButtonActionListener(this));
        getContentPane().add(modifyButton);
        modifyButton.setBounds(390, 90, 81, 26);

        removeButton.setFont(new java.awt.Font(unscramble(""), 0, 11));
        removeButton.setText(unscramble(""));
        removeButton.addActionListener(new RemoveButtonActionListener(this));
        getContentPane().add(removeButton);
        removeButton.setBounds(390, 120, 81, 26);

        upButton.setFont(new java.awt.Font(unscramble(""), 0, 11));
        upButton.setText(unscramble(""));
        upButton.addActionListener(new UpButtonActionListener(this));
        getContentPane().add(upButton);
        upButton.setBounds(390, 150, 81, 26);

        getContentPane().add(separator);
        separator.setBounds(20, 300, 450, 2);

        addButton.setFont(new java.awt.Font(unscramble(""), 0, 11));
        addButton.setText(unscramble(""));
        addButton.addActionListener(new AddButtonActionListener(this));
        getContentPane().add(addButton);
        addButton.setBounds(390, 60, 80, 25);

        okButton.setFont(new java.awt.Font(unscramble(""), 0, 11));
        okButton.setText(unscramble(""));
        okButton.addActionListener(new OkButtonActionListener(this));

        okButton.addMouseListener(new SelectEditorDialogOkMouseListener(this));

        getContentPane().add(okButton);
        okButton.setBounds(300, 310, 80, 25);

        styleClassComboBox.setEditable(true);
        getContentPane().add(styleClassComboBox);
        styleClassComboBox.setBounds(60, 270, 130, 20);

        styleClassLabel.setText(unscramble(""));
        getContentPane().add(styleClassLabel);
        styleClassLabel.setBounds(20, 270, 70, 14);

        pack();
    }

	/**
	 * Moves keyboard focus to the OK button; reached through dispatchFocusOkButton with a mouse
	 * event.
	 */
	private void focusOkButton(MouseEvent evt) {

		okButton.requestFocus();

	}

	/**
	 * Hiding a modal dialog releases the caller blocked in setVisible(true); the cancel flag then
	 * makes getAttributes return null.
	 */
	private void cancel(java.awt.event.ActionEvent evt) {
		setVisible(false);
		cancel=true;
	}

	/**
	 * Same as cancel but clears the flag, so a dialog reused after a cancel returns attributes
	 * again.
	 */
	private void accept(java.awt.event.ActionEvent evt) {
		setVisible(false);
		cancel=false;
	}

	/**
	 * Moves only the first selected row one place down and keeps it selected; other selected rows
	 * stay where they are.
	 */
	private void moveRowDown(java.awt.event.ActionEvent evt) {
		int [] sr=table.getSelectedRows();
		if(sr.length==0)
			return;
		DefaultTableModel model=(DefaultTableModel)table.getModel();
		boolean editing=table.isEditing();
		int target=editing?1:0;
		if(HTMLEditor.controlFlowFlag==0){
			// Ends an edit in progress first, so the typed value is written into the model at its
			// own row before rows shift.
			if(editing)
				((DefaultCellEditor)table.getCellEditor()).stopCellEditing();
			target=sr[0]+1;
		}
		// Guards the last row: with 3 rows and row 2 selected, target is 3, which is not below 3,
		// so nothing moves.
		if(target<model.getRowCount()){
			// DefaultTableModel.moveRow moves the one-row block at sr[0] to start at sr[0]+1,
			// swapping the row with its lower neighbour.
			model.moveRow(sr[0],sr[0],sr[0]+1);
			table.setRowSelectionInterval(sr[0]+1,sr[0]+1);
		}
	}

	/**
	 * Mirror of moveRowDown: moves the first selected row up one place and keeps it selected.
	 */
	private void moveRowUp(java.awt.event.ActionEvent evt) {
		int [] sr=table.getSelectedRows();
		if(sr.length==0)
			return;
		DefaultTableModel model=(DefaultTableModel)table.getModel();
		boolean editing=table.isEditing();
		int target=editing?1:0;
		if(HTMLEditor.controlFlowFlag==0){
			if(editing)
				((DefaultCellEditor)table.getCellEditor()).stopCellEditing();
			target=sr[0]-1;
		}
		// Guards the top row: selecting row 0 gives target -1, so nothing moves.
		if(target>=0){
			model.moveRow(sr[0],sr[0],sr[0]-1);
			table.setRowSelectionInterval(sr[0]-1,sr[0]-1);
		}
	}

	/**
	 * Deletes every selected row, one at a time, with the Remove button disabled while it runs.
	 */
	private void removeSelectedRows(java.awt.event.ActionEvent evt) {
		int flowFlag=HTMLEditor.controlFlowFlag;
    	removeButton.setEnabled(false);
		DefaultTableModel model=(DefaultTableModel)table.getModel();
		int [] sr=table.getSelectedRows();
		while( sr!=null ){
			if(flowFlag==0){
				if(sr.length>0)
					model.removeRow(sr[0]);
				else
					break;
				// Selection is read again after each removal because JTable drops the removed
				// index and shifts later selected indices down; the loop ends at the break once
				// nothing is selected.
				sr=table.getSelectedRows();
			}
			if(flowFlag!=0)
				break;
		}
		removeButton.setEnabled(true);
	}

	/**
	 * Starts editing the label column of the lowest selected row.
	 */
	private void editSelectedCell(java.awt.event.ActionEvent e) {
		table.editCellAt(table.getSelectedRow(),0);
	}

	/**
	 * Appends an option row with an empty label, an unchecked selection and an empty value, in the
	 * column order loadAttributes and getAttributes use.
	 */
	private void addRow3(java.awt.event.ActionEvent evt) {

		((DefaultTableModel)table.getModel()).addRow(new Object []{"",new Boolean(false),""});

	}

	private void doNothing(java.awt.event.ActionEvent evt) {
	}

	/**
	 * Treated as Cancel, so getAttributes returns null afterwards.
	 */
	private void onWindowClosing(WindowEvent evt) {

		cancel=true;
		setVisible(false);
	}

    /**
     * Only when the flag is 0 does this center and show or hide the dialog; otherwise the call
     * only resizes it.
     */
    public void setVisible(boolean val){

		// The size is fixed on every call, hiding included, to hold the absolute bounds set in
		// initComponents.
		setSize(490,390);
		if(HTMLEditor.controlFlowFlag==0){
			// Centers over the parent: with the parent at x 100 and 800 wide, x is 100 + 400 - 245
			// = 255 for the 490-wide dialog; y is found the same way from the heights.
			if(val)
				setLocation((int)(getParent().getLocationOnScreen().x+getParent().getBounds().getWidth()/2-getBounds().getWidth()/2),(int)(getParent().getLocationOnScreen().y+getParent().getBounds().getHeight()/2-getBounds().getHeight()/2));
			// For this modal dialog, showing blocks until cancel, accept or window closing hides
			// it.
			super.setVisible(val);
		}

	}

	/**
	 * Replaces the model instead of clearing rows, so the dialog's listener has to be added to the
	 * new model.
	 */
	private void resetTable() {

		table.setModel(new ThreeColumnTableModel(this,new Object[][]{},new String[]{unscramble(""),unscramble(""),unscramble("")}));
		table.getModel().addTableModelListener(this);
		table.getTableHeader().setReorderingAllowed(false);
	}

	/**
	 * Stores the element's attributes and fills every control from them; editor must be set first.
	 */
	public void loadAttributes(AttributeSet attributes) {
		int flowFlag=HTMLEditor.controlFlowFlag;
		this.attributes=attributes;
		String s;
		//clean table
		Enumeration enum1=attributes.getAttributeNames();
		resetTable();
		Object obj;
		e:
		{
			while(enum1.hasMoreElements()){
				obj=enum1.nextElement();
				if(flowFlag!=0)
					break e;
			}
			// The select's options come from StyleConstants.ModelAttribute, which Swing's HTML
			// document holds as a list model of Option objects.
			obj=attributes.getAttribute(StyleConstants.ModelAttribute);
		}
		ListModel model=(ListModel)obj;
		Object nameValue=model;
		if(flowFlag==0){
			// A missing model leaves the table empty.
			if(model!=null){
				for(int i=0,len=model.getSize();i<len;i++){
					// Each Option becomes one row of label, selected flag and value.
					Option opt=(Option)model.getElementAt(i);
					((DefaultTableModel)table.getModel()).addRow(new Object []{opt.getLabel(),new Boolean(opt.isSelected()),opt.getValue()});
				}
			}
			nameValue=attributes.getAttribute(HTML.Attribute.NAME);
		}
		s=(String)nameValue;
		// The name is shown only when the attribute is present; otherwise the field is cleared so
		// a value from an earlier load does not linger.
		if(s!=null)
			if(flowFlag==0 && this.attributes.containsAttribute(HTML.Attribute.NAME,s))
				nameField.setText(s);
			else
				nameField.setText("");
		else
			nameField.setText("");
		// Size follows the same pattern as the name.
		if((s=(String)attributes.getAttribute(HTML.Attribute.SIZE))!=null)
			if(flowFlag==0 && this.attributes.containsAttribute(HTML.Attribute.SIZE,s))
				sizeField.setText(s);
			else
				sizeField.setText("");
		else
			sizeField.setText("");
		// Whether MULTIPLE is present decides which combo entry is selected.
		if((s=(String)attributes.getAttribute(HTML.Attribute.MULTIPLE))!=null)
			if(flowFlag==0 && this.attributes.containsAttribute(HTML.Attribute.MULTIPLE,s))
				multipleSelectionsComboBox.setSelectedItem(unscramble(""));
			else
				multipleSelectionsComboBox.setSelectedItem(unscramble(""));
		else
			multipleSelectionsComboBox.setSelectedItem(unscramble(""));
		// Rebuilt on every load from the editor's current style classes.
		styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));

		// Index -1 clears the selection when no class is set; getAttributes then reads null and
		// removes CLASS.
		if((s=(String)attributes.getAttribute(HTML.Attribute.CLASS))!=null)
			if(flowFlag==0 && this.attributes.containsAttribute(HTML.Attribute.CLASS,s))
				styleClassComboBox.setSelectedItem(s);
			else
				styleClassComboBox.setSelectedIndex(-1);
		else
			styleClassComboBox.setSelectedIndex(-1);
		styleClassComboBox.setRenderer(editor.getStyleClassRenderer());
		okButton.requestFocus();
	}

	/**
	 *
	 * @return null if cancel has been clicked,attributeset otherwise
	 */
	public AttributeSet getAttributes() {
		int flowFlag=HTMLEditor.controlFlowFlag;
		if(cancel &&flowFlag==0)
			return null;
		// Commits a cell still being edited, so its text reaches the model before the rows are
		// read.
		if(table.isEditing() &&flowFlag==0)
			((DefaultCellEditor)table.getCellEditor()).stopCellEditing();
		// Works on a copy, so the loaded set is not changed and attributes this dialog does not
		// edit carry over.
		SimpleAttributeSet newAttrs=new SimpleAttributeSet(attributes);
		// MULTIPLE is kept, with the combo's item as its value, only when index 1 is chosen.
		if(flowFlag==0)
			if(multipleSelectionsComboBox.getSelectedIndex()!=1)
				newAttrs.removeAttribute(HTML.Attribute.MULTIPLE);
			else
				newAttrs.addAttribute(HTML.Attribute.MULTIPLE,multipleSelectionsComboBox.getSelectedItem());
		if(flowFlag!=0)
			newAttrs.removeAttribute(HTML.Attribute.MULTIPLE);
		if(flowFlag==0)
			{
		// NAME is always written, even as an empty string, while SIZE is dropped when its field is
		// empty.
		newAttrs.addAttribute(HTML.Attribute.NAME,nameField.getText());
		if(!sizeField.getText().equals(""))
			newAttrs.addAttribute(HTML.Attribute.SIZE,sizeField.getText());
		else
			newAttrs.removeAttribute(HTML.Attribute.SIZE);
			}
		else
			newAttrs.removeAttribute(HTML.Attribute.NAME);
		Vector v=new Vector();
		// Cells are read by column index 0, 1 and 2, which match the model only because column
		// reordering is off.
		for(int i=0;i<table.getRowCount();i++){
			String label=(String)table.getValueAt(i,0);
			boolean selected=((Boolean)table.getValueAt(i,1)).booleanValue();
			String value=(String)table.getValueAt(i,2);
			SimpleAttributeSet attrs=new SimpleAttributeSet();
			if(flowFlag==0)
				{
			attrs.addAttribute(HTML.Attribute.VALUE,value);
			// SELECTED is added only for checked rows, so an unchecked option carries just its
			// VALUE.
			if(selected)
				attrs.addAttribute(HTML.Attribute.SELECTED,new Boolean(selected));}
			else
				attrs.addAttribute(HTML.Attribute.VALUE,new Boolean(selected));
			// Option takes its value and selection from attrs; the label is set separately because
			// it is not an attribute.
			Option opt=new Option(attrs);
			opt.setLabel(label);
			v.addElement(opt);
			if(flowFlag!=0)
				break;
		}
		if(flowFlag==0)
			{
		// The options replace the model attribute as a Vector of Option, not as a list model like
		// the one loadAttributes read.
		newAttrs.addAttribute(StyleConstants.ModelAttribute,v);
		// A non-empty style class is written and returned at once; a null or empty choice falls
		// through to removing CLASS.
		if(styleClassComboBox.getSelectedItem()!=null)
			if(!styleClassComboBox.getSelectedItem().equals("")){
				newAttrs.addAttribute(HTML.Attribute.CLASS,styleClassComboBox.getSelectedItem());
				return newAttrs;
			}
			}
		newAttrs.removeAttribute(HTML.Attribute.CLASS);
		return newAttrs;
	}

	public void setFileChooser(JFileChooser f) {
		fileChooser=f;

	}

	/**
	 * Keeps at most one option checked while the multiple-selection combo is at index 0.
	 */
	public void tableChanged(TableModelEvent tableModelEvent) {
		int flowFlag=HTMLEditor.controlFlowFlag;
		if(flowFlag==0)
			if(multipleSelectionsComboBox.getSelectedIndex()==0)
				if(tableModelEvent.getColumn()==1)
					if(tableModelEvent.getType()==0)
						if(((Boolean)table.getValueAt(tableModelEvent.getFirstRow(),tableModelEvent.getColumn())).booleanValue())
							for(int i=0;i<table.getRowCount();i++){
								boolean selected=((Boolean)table.getValueAt(i,tableModelEvent.getColumn())).booleanValue();
								// Clearing another row fires its own update, but that row is now
								// false, so the handler stops there. Example: rows 0 and 2 are
								// checked and the user checks row 1, so rows 0 and 2 become
								// unchecked.
								if(selected &&i!=tableModelEvent.getFirstRow())
									table.setValueAt(new Boolean(false),i,tableModelEvent.getColumn());
							}
	}

	/** Variable declarations */
	private JSeparator separator;
	private JButton downButton;
	private JButton addButton;
	private JTable table;
	private JButton okButton;
	private JLabel styleClassLabel;
	private JButton upButton;
	private JTextField nameField;
	private JTextField sizeField;
	private JLabel multipleLabel;
	private JScrollPane tableScrollPane;
	private JButton removeButton;
	private JComboBox multipleSelectionsComboBox;
	private JLabel nameLabel;
	private JLabel sizeLabel;
	private JButton modifyButton;
	private JButton cancelButton;
	private JComboBox styleClassComboBox;

	/** Variable declarations end */

	static void dispatchWindowClosing(SelectEditorDialog x,WindowEvent e) {
		// Each static dispatch method forwards to a private handler of the given dialog, so other
		// classes in the package can reach it.
		x.onWindowClosing(e);
	}

	static void dispatchDoNothing(SelectEditorDialog x,ActionEvent e) {
		x.doNothing(e);
	}

	static Class cachedClassN, cachedClassO;

	/**
	 * Wraps the checked ClassNotFoundException in NoClassDefFoundError, an unchecked Error, so
	 * callers need no try block.
	 */
	static Class classForName(String str){
		try {
			return Class.forName(str);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static void dispatchMoveRowDown(SelectEditorDialog x,ActionEvent e) {
		x.moveRowDown(e);
	}

	static void dispatchCancel(SelectEditorDialog x,ActionEvent e) {
		x.cancel(e);
	}

	static void dispatchEditCell(SelectEditorDialog x,ActionEvent e) {
		x.editSelectedCell(e);
	}

	static void dispatchRemoveRows(SelectEditorDialog x,ActionEvent e) {
		x.removeSelectedRows(e);
	}

	static void dispatchMoveRowUp(SelectEditorDialog x,ActionEvent e) {
		x.moveRowUp(e);
	}

	static void dispatchAddRow(SelectEditorDialog x,ActionEvent e) {
		x.addRow3(e);
	}

	static void dispatchAccept(SelectEditorDialog x,ActionEvent e) {
		x.accept(e);
	}

	static void dispatchFocusOkButton(SelectEditorDialog x,MouseEvent e) {
		x.focusOkButton(e);
	}

     // Undoes the position-dependent XOR masking of string literals
     private static String unscramble( String encryptedString ) {
         // Empty input returns at once; without this the do-while loop below would touch c[0] of
         // an empty array.
         if (encryptedString.isEmpty()) return encryptedString;
         char[] c = encryptedString.toCharArray();
         int len = c.length;
         int i = 0;
         do {
             int mask;
             // The mask cycles through five values by position: index 7 gives 7 % 5 = 2 and mask
             // 43, and index 5 starts the cycle again at 31.
             switch( i % 5 ) {
                 case 0:
                     mask = 31;
                     break;
                 case 1:
                     mask = 44;
                     break;
                 case 2:
                     mask = 43;
                     break;
                 case 3:
                     mask = 23;
                     break;
                 default:
                     mask = 12;
                     break;
             }
             // XOR with the same mask restores the character, so running the routine twice gives
             // back its input.
             c[i] = (char)( c[i] ^ mask );
             i++;
         } while( i < len );
      return new String(c);
	}

}
