/*
 * Shows a dialog for editing an HTML list element: eight toggle buttons for the marker style, a
 * start number field and a style class combo box. loadAttributes copies an existing attribute set
 * into these controls. The OK and Cancel handlers set the accepted flag and hide the dialog.
 * getAttributes then builds a new set from the controls, or returns null when the dialog was not
 * accepted. The class also listens to its own toggle buttons and swaps their borders as the
 * selection changes. Callers must call setEditor before loadAttributes, and loadAttributes before
 * getAttributes.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

/**
 * Acts as its own ChangeListener, registered on all eight type buttons, so every selection change
 * reaches stateChanged.
 */
public class ListPropertiesDialog extends javax.swing.JDialog implements ChangeListener{
    /**
     * Supplies the style class list and renderer in loadAttributes; it stays null until setEditor
     * is called, so loadAttributes throws a NullPointerException before then.
     */
    HTMLEditor editor;
    /**
     * True only after OK; Cancel resets it to false, and closing the window leaves it unchanged.
     * getAttributes returns null while it is false.
     */
    boolean accepted = false;
    /**
     * Holds the set last passed to loadAttributes; getAttributes copies it and reads its tag name,
     * so it must be set before an accepted dialog is queried.
     */
    AttributeSet attributes;
    /**
     * Blue lowered bevel shown on the selected type button; the plain bevel below replaces it when
     * a button is deselected.
     */
    BevelBorder selectedBorder;
    BevelBorder unselectedBorder;
    
    /**
     * Both constructors create the borders before initComponents and register listeners after it,
     * because addChangeListeners needs the buttons that initComponents creates.
     */
    public ListPropertiesDialog (java.awt.Frame parent, boolean modal){
        super(parent, modal);
        selectedBorder = new BevelBorder(BevelBorder.LOWERED,Color.blue,Color.blue);
        unselectedBorder = new BevelBorder(BevelBorder.LOWERED);
        initComponents ();
        addChangeListeners();
    }
    void addChangeListeners(){
        discButton.addChangeListener(this);
        decimalButton.addChangeListener(this);
        upperAlphaButton.addChangeListener(this);
        circleButton.addChangeListener(this);
        lowerRomanButton.addChangeListener(this);
        lowerAlphaButton.addChangeListener(this);
        squareButton.addChangeListener(this);
        upperRomanButton.addChangeListener(this);
    }
    
    public ListPropertiesDialog (java.awt.Dialog parent, boolean modal){
        super(parent, modal);
        selectedBorder = new BevelBorder(BevelBorder.LOWERED,Color.blue,Color.blue);
        unselectedBorder = new BevelBorder(BevelBorder.LOWERED);
        initComponents ();
        addChangeListeners();
    }
    
    /**
     * Builds a 3 by 3 grid of type buttons plus the start panel in the centre, and a fixed-layout
     * bottom strip holding the class combo box and the OK and Cancel buttons.
     */
    private void initComponents () {
        typeGroup = new javax.swing.ButtonGroup();
        typePanel = new javax.swing.JPanel();
        discButton = new javax.swing.JToggleButton();
        circleButton = new javax.swing.JToggleButton();
        squareButton = new javax.swing.JToggleButton();
        decimalButton = new javax.swing.JToggleButton();
        lowerAlphaButton = new javax.swing.JToggleButton();
        upperAlphaButton = new javax.swing.JToggleButton();
        lowerRomanButton = new javax.swing.JToggleButton();
        upperRomanButton = new javax.swing.JToggleButton();
        startPanel = new javax.swing.JPanel();
        startLabel = new javax.swing.JLabel();
        startField = new javax.swing.JTextField();
        bottomPanel = new javax.swing.JPanel();
        OkButton = new javax.swing.JButton();
        CancelButton = new javax.swing.JButton();
        classLabel = new javax.swing.JLabel();
        styleClassComboBox = new javax.swing.JComboBox<>();

        setTitle(decodeString(""));
        setResizable(false);
        // Routes window closing through dispatchWindowClose to closeDialog.
        addWindowListener(new ListPropertiesDialogWindowListener(this));

        // The eight type buttons plus the start panel fill the nine cells in the order they are
        // added.
        typePanel.setLayout(new java.awt.GridLayout(3, 3, 10, 10));

        typePanel.setBorder(new TitledBorder(decodeString("")));
        discButton.setBackground(new Color(255, 255, 255));
        discButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        // The group keeps at most one type selected; getAttributes reads the chosen button's
        // action command through it.
        typeGroup.add(discButton);
        // Each button's action command is the value getAttributes compares against or writes as
        // the list type.
        discButton.setActionCommand(decodeString(""));
        discButton.setBorder(new BevelBorder(BevelBorder.LOWERED));
        discButton.setContentAreaFilled(false);
        discButton.setFocusPainted(false);
        discButton.setHorizontalTextPosition(SwingConstants.CENTER);
        discButton.setMargin(new Insets(2, 0, 2, 0));
        typePanel.add(discButton);
        circleButton.setBackground(new Color(255, 255, 255));
        circleButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        typeGroup.add(circleButton);
        circleButton.setActionCommand(decodeString(""));
        circleButton.setBorder(new BevelBorder(BevelBorder.LOWERED));
        circleButton.setContentAreaFilled(false);
        circleButton.setFocusPainted(false);
        circleButton.setHorizontalTextPosition(SwingConstants.CENTER);
        circleButton.setMargin(new Insets(2, 0, 2, 0));
        typePanel.add(circleButton);
        squareButton.setBackground(new Color(255, 255, 255));
        squareButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        typeGroup.add(squareButton);
        squareButton.setActionCommand(decodeString(""));
        squareButton.setBorder(new BevelBorder(BevelBorder.LOWERED));
        squareButton.setContentAreaFilled(false);
        squareButton.setFocusPainted(false);
        squareButton.setHorizontalTextPosition(SwingConstants.CENTER);
        squareButton.setMargin(new Insets(2, 0, 2, 0));
        typePanel.add(squareButton);
        decimalButton.setBackground(new Color(255, 255, 255));
        decimalButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        typeGroup.add(decimalButton);
        decimalButton.setActionCommand(decodeString(""));
        decimalButton.setBorder(new BevelBorder(BevelBorder.LOWERED));
        decimalButton.setContentAreaFilled(false);
        decimalButton.setFocusPainted(false);
        decimalButton.setHorizontalTextPosition(SwingConstants.CENTER);
        decimalButton.setMargin(new Insets(2, 0, 2, 0));
        typePanel.add(decimalButton);
        lowerAlphaButton.setBackground(new Color(255, 255, 255));
        lowerAlphaButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        typeGroup.add(lowerAlphaButton);
        lowerAlphaButton.setActionCommand("");
        lowerAlphaButton.setBorder(new BevelBorder(BevelBorder.LOWERED));
        lowerAlphaButton.setContentAreaFilled(false);
        lowerAlphaButton.setFocusPainted(false);
        lowerAlphaButton.setHorizontalTextPosition(SwingConstants.CENTER);
        lowerAlphaButton.setMargin(new Insets(2, 0, 2, 0));
        typePanel.add(lowerAlphaButton);
        upperAlphaButton.setBackground(new Color(255, 255, 255));
        upperAlphaButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        typeGroup.add(upperAlphaButton);
        upperAlphaButton.setActionCommand("");
        upperAlphaButton.setBorder(new BevelBorder(BevelBorder.LOWERED));
        upperAlphaButton.setContentAreaFilled(false);
        upperAlphaButton.setFocusPainted(false);
        upperAlphaButton.setHorizontalTextPosition(SwingConstants.CENTER);
        upperAlphaButton.setMargin(new Insets(2, 0, 2, 0));
        typePanel.add(upperAlphaButton);
        lowerRomanButton.setBackground(new Color(255, 255, 255));
        lowerRomanButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        typeGroup.add(lowerRomanButton);
        lowerRomanButton.setActionCommand("");
        lowerRomanButton.setBorder(new BevelBorder(BevelBorder.LOWERED));
        lowerRomanButton.setContentAreaFilled(false);
        lowerRomanButton.setFocusPainted(false);
        lowerRomanButton.setHorizontalTextPosition(SwingConstants.CENTER);
        lowerRomanButton.setMargin(new Insets(2, 0, 2, 0));
        typePanel.add(lowerRomanButton);
        upperRomanButton.setBackground(new Color(255, 255, 255));
        upperRomanButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        typeGroup.add(upperRomanButton);
        upperRomanButton.setActionCommand("");
        upperRomanButton.setBorder(new BevelBorder(BevelBorder.LOWERED));
        upperRomanButton.setContentAreaFilled(false);
        upperRomanButton.setFocusPainted(false);
        upperRomanButton.setHorizontalTextPosition(SwingConstants.CENTER);
        upperRomanButton.setMargin(new Insets(2, 0, 2, 0));
        typePanel.add(upperRomanButton);
        // With a null layout, each child is placed by the setBounds call that follows its add;
        // without that call the child would stay at zero size.
        startPanel.setLayout(null);
        startPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        startLabel.setText(decodeString(""));
        startPanel.add(startLabel);
        startLabel.setBounds(10, 30, 60, 16);
        startPanel.add(startField);
        startField.setBounds(10, 50, 60, 20);
        typePanel.add(startPanel);
        getContentPane().add(typePanel, java.awt.BorderLayout.CENTER);
        bottomPanel.setLayout(null);
        // The preferred height gives BorderLayout room for the absolutely placed class row and
        // button row.
        bottomPanel.setPreferredSize(new Dimension(215, 70));
        OkButton.setText(decodeString(""));
        OkButton.setPreferredSize(new Dimension(100, 26));
        OkButton.addActionListener(new ListPropertiesDialogOkListener(this));
        bottomPanel.add(OkButton);
        OkButton.setBounds(100, 40, 100, 26);
        CancelButton.setText(decodeString(""));
        CancelButton.setMaximumSize(new Dimension(1000, 26));
        CancelButton.setMinimumSize(new Dimension(200, 26));
        CancelButton.setPreferredSize(new Dimension(100, 26));
        CancelButton.addActionListener(new ListPropertiesDialogCancelListener(this));
        bottomPanel.add(CancelButton);
        CancelButton.setBounds(210, 40, 100, 26);
        classLabel.setText(decodeString(""));
        bottomPanel.add(classLabel);
        classLabel.setBounds(10, 10, 60, 16);
        // Editable, so a class name that is not in the list can be typed, and getSelectedItem
        // returns it.
        styleClassComboBox.setEditable(true);
        styleClassComboBox.setVerifyInputWhenFocusTarget(false);
        bottomPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(70, 10, 210, 20);
        getContentPane().add(bottomPanel, java.awt.BorderLayout.SOUTH);
        // pack sizes the dialog only until setVisible(true) forces it to 330 by 410.
        pack();
    }
    /**
     * Marks the dialog accepted and hides it without disposing it, so the caller can still read
     * getAttributes.
     */
    private void okPerformed (java.awt.event.ActionEvent evt) {
        accepted = true;
        setVisible(false);
    }
    /**
     * Clears accepted, so a later getAttributes returns null even after an earlier OK.
     */
    private void cancelPerformed (java.awt.event.ActionEvent evt) {
        accepted = false;
        setVisible(false);
    }
    /**
     * Unlike OK and Cancel, this disposes the dialog and leaves accepted as it was.
     */
    private void closeDialog (java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
    }
    /**
     * Shows an empty frame with the dialog modal over it; without setEditor only the layout can be
     * tried, because loading attributes would fail.
     */
    public static void main (String args[]) {
        javax.swing.JFrame frame = new javax.swing.JFrame();
        frame.setSize(500, 500);
        frame.setVisible(true);
        new ListPropertiesDialog (frame, true).setVisible(true);
    }

    /**
     * On show, fixes the size and centres the dialog on its parent. For a parent at x 100 with
     * width 500 and a dialog width of 330, x is 100 + 250 - 165 = 185. getLocationOnScreen needs
     * the parent to be showing, otherwise AWT throws IllegalComponentStateException.
     */
    public void setVisible(boolean b) {
        if (b){
            
            // Setting the size first makes getBounds below return 330 by 410 for the centring sum.
            setSize(330,410);
            setLocation(
                    (int)(getParent().getLocationOnScreen().x+getParent().getBounds().getWidth()/2-getBounds().getWidth()/2),
                    (int)(getParent().getLocationOnScreen().y+getParent().getBounds().getHeight()/2-getBounds().getHeight()/2));
        }
        super.setVisible(b);
    }





    /**
     * Copies an element's attributes into the controls. The tag name is compared by identity with
     * the shared HTML.Tag constants. An ordered list with no type selects the decimal button, and
     * an unordered list with no type selects the disc button. A type value selects the button
     * whose constant it equals. A type that matches none leaves the group as it was, and tags
     * other than OL and UL skip button selection entirely.
     */
    public void loadAttributes(AttributeSet attr){
        this.attributes = attr;
        String type =(String) attr.getAttribute(HTML.Attribute.TYPE);
        if(attr.getAttribute(StyleConstants.NameAttribute) == HTML.Tag.OL){
            if(type==null){
                this.decimalButton.setSelected(true);
            }
            if(type!=null){
                // A type button is chosen only when the set holds this exact name and value pair.
                if(attributes.containsAttribute(HTML.Attribute.TYPE,type)){
                    if(type.equals(""))
                        upperAlphaButton.setSelected(true);
                    if(type.equals(""))
                        lowerAlphaButton.setSelected(true);
                    if(type.equals(""))
                        upperRomanButton.setSelected(true);
                    if(type.equals(""))
                        lowerRomanButton.setSelected(true);
                }
            }
        }
        else if(attr.getAttribute(StyleConstants.NameAttribute) == HTML.Tag.UL){
            if(type==null){
                this.discButton.setSelected(true);
            }
            if(type!=null){
                if(attributes.containsAttribute(HTML.Attribute.TYPE,type)){
                    if(type.equals(""))
                        upperAlphaButton.setSelected(true);
                    if(type.equals(""))
                        lowerAlphaButton.setSelected(true);
                    if(type.equals(""))
                        upperRomanButton.setSelected(true);
                    if(type.equals(""))
                        lowerRomanButton.setSelected(true);
                    if(type.equals(decodeString("")))
                        circleButton.setSelected(true);
                    if(type.equals(decodeString("")))
                        squareButton.setSelected(true);
                }
            }
        }
        // A missing start attribute leaves the text field untouched.
        String startAttribute = (String)attr.getAttribute(HTML.Attribute.START);
        if(startAttribute!=null)
            startField.setText(startAttribute);
        // Refreshes the class choices from the editor on every load. It then selects the element's
        // class, or clears the selection with index -1, which makes getSelectedItem return null.
        styleClassComboBox.setModel(new DefaultComboBoxModel<>(editor.getStyleClasses()));
        String selectedClass=(String) attr.getAttribute(HTML.Attribute.CLASS);
        if(selectedClass!=null){
            if(attributes.containsAttribute(HTML.Attribute.CLASS, selectedClass)){
                styleClassComboBox.setSelectedItem(selectedClass);
            } else styleClassComboBox.setSelectedIndex(-1);
        } else styleClassComboBox.setSelectedIndex(-1);
        styleClassComboBox.setRenderer(editor.getStyleClassRenderer());
    }

    /**
     * Builds the result as a copy of the loaded set. When no type button is selected, the copy is
     * returned unchanged and the start and class controls are not applied. Otherwise one action
     * command switches the tag to UL and another to OL, each dropping TYPE; any other command is
     * written as TYPE on the current tag.
     */
    public AttributeSet getAttributes(){
        if (!accepted){
            return null;
        }
        SimpleAttributeSet attr = new SimpleAttributeSet(attributes);
        // ButtonGroup.getSelection returns the selected button's model, which for a JToggleButton
        // is a ToggleButtonModel carrying the action command.
        String action = typeGroup.getSelection() == null ? null : ((JToggleButton.ToggleButtonModel)typeGroup.getSelection()).getActionCommand();
        if(action==null)
            return attr;
        HTML.Tag tag = (HTML.Tag) attributes.getAttribute(StyleConstants.NameAttribute);
        if(action.equals(decodeString(""))){
            attr.addAttribute(StyleConstants.NameAttribute, HTML.Tag.UL);
            attr.removeAttribute(HTML.Attribute.TYPE);
        } else
            if(action.equals(decodeString(""))){
                attr.addAttribute(StyleConstants.NameAttribute, HTML.Tag.OL);
                attr.removeAttribute(HTML.Attribute.TYPE);
            }
        else attr.addAttribute(HTML.Attribute.TYPE, action);
        // An empty field removes START; any other text is stored exactly as typed, with no numeric
        // check.
        String start = startField.getText();
        if (start.equals("")){
            attr.removeAttribute(HTML.Attribute.START);
        } else {
            attr.addAttribute(HTML.Attribute.START, start);
        }
        // A null item, which comes from index -1, removes CLASS.
        if (styleClassComboBox.getSelectedItem()== null){
            attr.removeAttribute (HTML.Attribute.CLASS);
            return attr;
        }
        // Text that is blank after trimming also removes CLASS; otherwise the item is stored
        // untrimmed.
        if(!((String)styleClassComboBox.getSelectedItem()).trim().equals("")){
            attr.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
        } else attr.removeAttribute(HTML.Attribute.CLASS);
        return attr;
        
    }

    /**
     * Swaps the button's border so the selected type shows the blue bevel. Selecting a button in a
     * ButtonGroup fires a change on both the newly selected and the deselected button, so the old
     * one returns to the plain border.
     */
    public void stateChanged(ChangeEvent e) {
        Object source = e.getSource();
        if(!(source instanceof JToggleButton)){
            return;
        }
        JToggleButton button = (JToggleButton)source;
        if(button.isSelected())
            button.setBorder(selectedBorder);
        else button.setBorder(unselectedBorder);
    }
    private javax.swing.JTextField startField;
    private javax.swing.JToggleButton upperAlphaButton;
    private javax.swing.JToggleButton lowerRomanButton;
    private javax.swing.JToggleButton upperRomanButton;
    private javax.swing.JToggleButton lowerAlphaButton;
    private javax.swing.JToggleButton decimalButton;
    private javax.swing.JPanel typePanel;
    private javax.swing.JLabel classLabel;
    private javax.swing.JButton OkButton;
    private javax.swing.JToggleButton discButton;
    private javax.swing.JButton CancelButton;
    private javax.swing.JPanel startPanel;
    private javax.swing.JComboBox styleClassComboBox;
    private javax.swing.ButtonGroup typeGroup;
    private javax.swing.JLabel startLabel;
    private javax.swing.JPanel bottomPanel;
    private javax.swing.JToggleButton circleButton;
    private javax.swing.JToggleButton squareButton;
    /**
     * Must be called before loadAttributes, which reads style classes and the renderer from this
     * editor.
     */
    public void setEditor(HTMLEditor editor){
        this.editor = editor;
    }


    /**
     * Static entry points that the listener classes use to reach the private handlers.
     */
    static void dispatchWindowClose(ListPropertiesDialog receiver, java.awt.event.WindowEvent event) {
        receiver.closeDialog(event);
    }

    static void dispatchCancel(ListPropertiesDialog receiver, java.awt.event.ActionEvent event) {
        receiver.cancelPerformed(event);
    }

    static void dispatchOk(ListPropertiesDialog receiver, java.awt.event.ActionEvent event) {
        receiver.okPerformed(event);
    }

    // XOR-decodes an encoded string constant with a five-character repeating key
    private static String decodeString(String input) {
        // Empty input is returned at once.
        if (input.isEmpty()) return input;

        char[] output = input.toCharArray();
        int size = output.length;
        // For length 1 the condition reduces to i == 0, so only index 0 is processed; for longer
        // input every index up to size - 1 is processed.
        for (int i = 0;
                (size > 1
                ? i < size
                : i == 0); i++) {

            // The key character is chosen by i mod 5, so index 7 uses the same key character as
            // index 2.
            output[i] = ((char) (output[i] ^ (i % 5 == 0
                    ? 'p'
                    : (i % 5 == 1
                    ? 'c'
                    : (i % 5 == 2
                    ? '8'
                    : (i % 5 == 3) ? 'e' : 'v')))));
        }
        // The result has the same length as the input, since each character is replaced in place.
        return new String(output);
    }

}
