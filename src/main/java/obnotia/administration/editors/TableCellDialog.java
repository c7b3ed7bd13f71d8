/*
 * Shows a modal Swing dialog that edits the HTML and CSS attributes of one table cell. A caller
 * sets the editor, and optionally a file chooser or a page dialog for picking a background
 * picture. It then calls loadAttributes with the cell's attribute set, shows the dialog, and
 * afterwards reads getAttributes, which returns an edited copy or null after a cancel. Listener
 * objects built in initComponents hold this dialog and reach the private handlers through the
 * static dispatch methods. The shared fields attributes, cancelled and editor link these steps, so
 * the editor has to be set before loadAttributes.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

public class TableCellDialog extends JDialog {
    
    /** Creates new form TableCellDialog */
    public TableCellDialog(java.awt.Frame parent, boolean modal) {
        super(parent, true);
        initComponents();
        // Runs after initComponents because the field only exists from then on. It gives the
        // disabled picture field the dialog colour so it looks inactive, matching the unticked
        // checkbox; onUsePictureChanged switches between this colour and white.
        pictureUrlField.setBackground(getBackground());
    }
    
    /**
     * Creates every control and places each one at fixed pixel bounds on a panel with no layout
     * manager. Each listener is built with a reference to this dialog so it can forward events to
     * the matching private handler.
     */
    private void initComponents() {
        widthUnitGroup = new ButtonGroup();
        heightUnitGroup = new ButtonGroup();
        contentPanel = new JPanel();
        cellLabel = new JLabel();
        topSeparator = new JSeparator();
        verticalAlignLabel = new JLabel();
        verticalAlignmentCombo = new JComboBox();
        borderColorCaptionLabel = new JLabel();
        borderColorLabel = new JLabel();
        innerSeparator = new JSeparator();
        widthField = new JTextField();
        widthHeaderLabel = new JLabel();
        heightHeaderLabel = new JLabel();
        heightField =  new JTextField();
        widthPixelRadio = new JRadioButton();
        widthPercentRadio = new JRadioButton();
        heightPercentRadio = new JRadioButton();
        heightPixelRadio = new JRadioButton();
        usePictureCheckBox = new JCheckBox();
        rowspanField = new JTextField();
        rowspanLabel = new JLabel();
        colspanField = new JTextField();
        colspanLabel = new JLabel();
        middleSeparator = new JSeparator();
        borderWidthLabel = new JLabel();
        selectBorderColorButton = new JButton();
        borderColorDisplay = new JLabel();
        pictureUrlField = new JTextField();
        browseBackgroundPictureButton = new JButton();
        bgColorLabel = new JLabel();
        bgColorDisplay = new JLabel();
        selectBackgroundColorButton = new JButton();
        okButton = new JButton();
        cancelButton = new JButton();
        bottomSeparator = new JSeparator();
        horizontalAlignLabel = new JLabel();
        horizontalAlignmentCombo = new JComboBox();
        backgroundColorAutomatic = new JButton();
        classLabel = new JLabel();
        styleClassComboBox = new JComboBox();
        borderColorAutomatic = new JButton();
        
        // Captions, titles and font names throughout this method are produced by decrypt when the
        // dialog is built, so changing displayed text means changing those arguments.
        setTitle(decrypt(""));
        setResizable(false);
        addWindowListener(new TableCellDialogWindowListener(this));
        
        // With a null layout, a component's position and size come only from its setBounds call,
        // so a control added without bounds would not be visible.
        contentPanel.setLayout(null);
        
        cellLabel.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        cellLabel.setText(decrypt(""));
        contentPanel.add(cellLabel);
        cellLabel.setBounds(10, 10, 60, 15);
        
        contentPanel.add(topSeparator);
        topSeparator.setBounds(70, 20, 340, 2);
        
        verticalAlignLabel.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        verticalAlignLabel.setText(decrypt(""));
        contentPanel.add(verticalAlignLabel);
        verticalAlignLabel.setBounds(20, 70, 110, 15);
        
        // Being editable, the combo accepts typed values that are not in its list, and
        // getAttributes writes whatever item is selected straight into ALIGN or VALIGN.
        verticalAlignmentCombo.setEditable(true);
        verticalAlignmentCombo.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        // One entry of this list is also passed to setSelectedItem in loadAttributes when the cell
        // has no VALIGN, and getAttributes compares against it to remove VALIGN. All three decrypt
        // arguments must stay identical or the "no value" case stops round-tripping.
        verticalAlignmentCombo.setModel(new DefaultComboBoxModel(new String[] { decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt("") }));
        contentPanel.add(verticalAlignmentCombo);
        verticalAlignmentCombo.setBounds(130, 70, 100, 20);
        
        borderColorCaptionLabel.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        borderColorCaptionLabel.setText(decrypt(""));
        contentPanel.add(borderColorCaptionLabel);
        borderColorCaptionLabel.setBounds(70, 190, 60, 15);
        
        borderColorLabel.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        borderColorLabel.setText(decrypt(""));
        contentPanel.add(borderColorLabel);
        borderColorLabel.setBounds(10, 220, 70, 16);
        
        contentPanel.add(innerSeparator);
        innerSeparator.setBounds(80, 230, 330, 2);
        
        widthField.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        contentPanel.add(widthField);
        widthField.setBounds(270, 50, 60, 19);
        
        widthHeaderLabel.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        widthHeaderLabel.setText(decrypt(""));
        contentPanel.add(widthHeaderLabel);
        widthHeaderLabel.setBounds(270, 30, 60, 15);
        
        heightHeaderLabel.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        heightHeaderLabel.setText(decrypt(""));
        contentPanel.add(heightHeaderLabel);
        heightHeaderLabel.setBounds(271, 80, 60, 16);
        
        heightField.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        contentPanel.add(heightField);
        heightField.setBounds(270, 100, 60, 19);
        
        widthPixelRadio.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        // The pixel radios start selected, and each ButtonGroup keeps pixel and percent exclusive.
        // loadAttributes never touches these radios, so the unit chosen for one cell carries over
        // to the next use of the same dialog.
        widthPixelRadio.setSelected(true);
        widthPixelRadio.setText(decrypt(""));
        widthUnitGroup.add(widthPixelRadio);
        contentPanel.add(widthPixelRadio);
        widthPixelRadio.setBounds(340, 30, 100, 23);
        
        widthPercentRadio.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        widthPercentRadio.setText(decrypt(""));
        widthUnitGroup.add(widthPercentRadio);
        contentPanel.add(widthPercentRadio);
        widthPercentRadio.setBounds(340, 50, 100, 24);
        
        heightPercentRadio.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        heightPercentRadio.setText(decrypt(""));
        heightUnitGroup.add(heightPercentRadio);
        contentPanel.add(heightPercentRadio);
        heightPercentRadio.setBounds(340, 100, 100, 24);
        
        heightPixelRadio.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        heightPixelRadio.setSelected(true);
        heightPixelRadio.setText(decrypt(""));
        heightUnitGroup.add(heightPixelRadio);
        contentPanel.add(heightPixelRadio);
        heightPixelRadio.setBounds(340, 80, 100, 24);
        
        usePictureCheckBox.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        usePictureCheckBox.setText(decrypt(""));
        // The change listener fires on every state change of the checkbox, including the doClick
        // calls in loadAttributes and browseBackgroundPicture, which keeps the picture field's
        // enabled state in step with the box.
        usePictureCheckBox.addChangeListener(new TableCellDialogUsePictureListener(this));
        contentPanel.add(usePictureCheckBox);
        usePictureCheckBox.setBounds(10, 280, 230, 24);
        
        rowspanField.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        contentPanel.add(rowspanField);
        rowspanField.setBounds(130, 100, 70, 19);
        
        rowspanLabel.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        rowspanLabel.setText(decrypt(""));
        contentPanel.add(rowspanLabel);
        rowspanLabel.setBounds(20, 100, 100, 15);
        
        colspanField.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        contentPanel.add(colspanField);
        colspanField.setBounds(130, 130, 70, 19);
        
        colspanLabel.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        colspanLabel.setText(decrypt(""));
        contentPanel.add(colspanLabel);
        colspanLabel.setBounds(20, 130, 100, 15);
        
        contentPanel.add(middleSeparator);
        middleSeparator.setBounds(70, 170, 340, 2);
        
        borderWidthLabel.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        borderWidthLabel.setText(decrypt(""));
        contentPanel.add(borderWidthLabel);
        borderWidthLabel.setBounds(10, 160, 60, 16);
        
        selectBorderColorButton.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        selectBorderColorButton.setText(decrypt(""));
        selectBorderColorButton.addActionListener(new TableCellDialogSelectBorderColorListener(this));
        contentPanel.add(selectBorderColorButton);
        selectBorderColorButton.setBounds(190, 190, 100, 25);
        
        borderColorDisplay.setHorizontalAlignment(SwingConstants.CENTER);
        contentPanel.add(borderColorDisplay);
        borderColorDisplay.setBounds(130, 190, 50, 20);
        
        pictureUrlField.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        // Starts disabled to match the unticked checkbox.
        pictureUrlField.setEnabled(false);
        contentPanel.add(pictureUrlField);
        pictureUrlField.setBounds(10, 310, 280, 19);
        
        browseBackgroundPictureButton.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        browseBackgroundPictureButton.setText(decrypt(""));
        browseBackgroundPictureButton.addActionListener(new TableCellDialogBrowseBackgroundPictureListener(this));
        contentPanel.add(browseBackgroundPictureButton);
        browseBackgroundPictureButton.setBounds(300, 310, 100, 25);
        
        bgColorLabel.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        bgColorLabel.setText(decrypt(""));
        contentPanel.add(bgColorLabel);
        bgColorLabel.setBounds(10, 250, 50, 15);
        
        bgColorDisplay.setHorizontalAlignment(SwingConstants.CENTER);
        bgColorDisplay.setText(decrypt(""));
        // The background swatch stays opaque for its whole life, so its background colour always
        // shows. The border swatch is instead made opaque or transparent by chooseBorderColor,
        // clearBorderColor and loadAttributes.
        bgColorDisplay.setOpaque(true);
        contentPanel.add(bgColorDisplay);
        bgColorDisplay.setBounds(60, 250, 70, 16);
        
        selectBackgroundColorButton.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        selectBackgroundColorButton.setText(decrypt(""));
        selectBackgroundColorButton.addActionListener(new TableCellDialogSelectBackgroundColorListener(this));
        contentPanel.add(selectBackgroundColorButton);
        selectBackgroundColorButton.setBounds(140, 250, 100, 25);
        
        okButton.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        okButton.setText(decrypt(""));
        okButton.addActionListener(new TableCellDialogOkListener(this));
        // Besides the action listener, mouse events on OK are forwarded to focusOkButton, which
        // moves keyboard focus onto the button.
        okButton.addMouseListener(new TableCellDialogOkMouseListener(this));
        contentPanel.add(okButton);
        okButton.setBounds(240, 400, 80, 25);
        
        cancelButton.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        cancelButton.setText(decrypt(""));
        cancelButton.addActionListener(new TableCellDialogCancelListener(this));
        contentPanel.add(cancelButton);
        cancelButton.setBounds(330, 400, 80, 25);
        
        contentPanel.add(bottomSeparator);
        bottomSeparator.setBounds(10, 390, 400, 2);
        
        horizontalAlignLabel.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        horizontalAlignLabel.setText(decrypt(""));
        contentPanel.add(horizontalAlignLabel);
        horizontalAlignLabel.setBounds(20, 40, 110, 15);
        
        horizontalAlignmentCombo.setEditable(true);
        horizontalAlignmentCombo.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        // As with the vertical list, the entry used for "no ALIGN" in loadAttributes and
        // getAttributes must keep the same decrypt argument as its counterpart here.
        horizontalAlignmentCombo.setModel(new DefaultComboBoxModel(new String[] { decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt("") }));
        contentPanel.add(horizontalAlignmentCombo);
        horizontalAlignmentCombo.setBounds(130, 40, 100, 20);
        
        backgroundColorAutomatic.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        backgroundColorAutomatic.setLabel(decrypt(""));
        backgroundColorAutomatic.addActionListener(new TableCellDialogClearBackgroundColorListener(this));
        contentPanel.add(backgroundColorAutomatic);
        backgroundColorAutomatic.setBounds(250, 250, 110, 25);
        
        classLabel.setText(decrypt(""));
        contentPanel.add(classLabel);
        classLabel.setBounds(10, 350, 60, 16);
        
        styleClassComboBox.setEditable(true);
        // Turning off input verification means moving focus into this combo does not run an
        // InputVerifier on the component that is losing focus.
        styleClassComboBox.setVerifyInputWhenFocusTarget(false);
        contentPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(70, 350, 200, 20);
        
        borderColorAutomatic.setFont(new Font(decrypt(""), Font.PLAIN, 11));
        borderColorAutomatic.setLabel(decrypt(""));
        borderColorAutomatic.addActionListener(new TableCellDialogClearBorderColorListener(this));
        contentPanel.add(borderColorAutomatic);
        borderColorAutomatic.setBounds(300, 190, 110, 25);
        
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        
        // pack sizes the dialog from the null-layout panel, which has no useful preferred size;
        // setVisible therefore forces the real size each time the dialog is shown.
        pack();
    }
    
    /**
     * An empty swatch text is what getAttributes reads as "no border". Hiding the swatch by making
     * it transparent leaves its background unchanged, so the next border colour chooser opens on
     * the previously chosen colour.
     */
    private void clearBorderColor(ActionEvent evt) {
        borderColorDisplay.setText("");
        borderColorDisplay.setOpaque(false);
    }
    
    private void focusOkButton(MouseEvent evt) {
        okButton.requestFocus();
    }
    
    /**
     * The background swatch stays opaque, so clearing it means painting it in the dialog colour.
     * The next background chooser then starts from that colour.
     */
    private void clearBackgroundColor(ActionEvent evt) {
        bgColorDisplay.setText("");
        bgColorDisplay.setBackground(getBackground());
    }
    
    /**
     * Tries three sources in order. A page dialog set through setFileSelector wins and always
     * returns. If there is none, nothing happens without a file chooser, even in native mode.
     * Otherwise native mode uses an AWT FileDialog and the rest use the JFileChooser. Every picked
     * path is passed through editor.convertUrl before it reaches the field.
     */
    private void browseBackgroundPicture(ActionEvent evt) {
        if (fileSelector != null) {
            try {
                // The chooser is handed over first so the page dialog can use it. The result is
                // read as soon as setVisible returns, and a null result leaves the field as it
                // was.
                if (fileChooser != null) fileSelector.setFileChooser(fileChooser);
                fileSelector.setVisible(true);
                String result = fileSelector.getResultUrl();
                if (result != null) pictureUrlField.setText(editor.convertUrl(result));
            }
            catch (Exception ex) {
                // Any failure is printed and swallowed, leaving the field's previous text in
                // place. This path never ticks the use-picture checkbox.
                ex.printStackTrace();
            }
            return;
        }

        if (fileChooser == null) return;
        int uxInt = 0;
        if (HTMLEditor.useNativeDialogs) uxInt = 1;
        if (uxInt == 1) {
            // FileDialog is always modal, so show blocks until the user closes it. getFile returns
            // null on cancel, which ends the method before anything is changed.
            FileDialog fd = new FileDialog(new Frame(),decrypt(""), FileDialog.LOAD);
            fd.show();
            String file = fd.getFile();
            String dir = fd.getDirectory();
            if (file == null) {
                return;
            }
            // Directory and file name are joined, turned into a file URL string through
            // File.toURL, and then converted by the editor. An exception here leaves the old text
            // but still ticks the checkbox below.
            try { pictureUrlField.setText(
                    editor.convertUrl(new File(dir+file).toURL().toString()));
            }
            catch (Exception ex) { ex.printStackTrace(); }
            // doClick toggles the box, so it is clicked only when unticked. The resulting change
            // event then enables the field so getAttributes will write the picture.
            if (!usePictureCheckBox.isSelected())usePictureCheckBox.doClick();
            return;
        }
        
        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        int result = fileChooser.showOpenDialog(this);
        // Any result other than approve, such as cancel or an error, returns without touching the
        // field or the checkbox.
        if (result != JFileChooser.APPROVE_OPTION) return;
        try {
            pictureUrlField.setText(editor.convertUrl(fileChooser.getSelectedFile().toURL().toString()));
        }
        catch (Exception ex) { ex.printStackTrace(); };
        if (!usePictureCheckBox.isSelected()) usePictureCheckBox.doClick();
    }
    
    /**
     * An enabled field gets a white background and a disabled one gets the dialog colour. This
     * keeps it consistent with the setup done in the constructor.
     */
    private void onUsePictureChanged(ChangeEvent evt) {
        if (usePictureCheckBox.isSelected()) {
            pictureUrlField.setEnabled(true);
            pictureUrlField.setBackground(Color.white);
        }
        else {
            pictureUrlField.setEnabled(false);
            pictureUrlField.setBackground(getBackground());
        }
    }
    
    /**
     * In native mode the dialog is hidden while the modal colour chooser is open and then shown
     * again. Calling show directly skips this class's setVisible override, so the size and
     * position are not reset. For an opaque red the swatch text becomes "ffff0000", eight hex
     * digits including alpha, which getAttributes later trims. A null result from a cancelled
     * chooser changes nothing.
     */
    private void chooseBackgroundColor(ActionEvent evt) {
        if (HTMLEditor.useNativeDialogs) hide();
        Color choosen = JColorChooser.showDialog(this, decrypt(""), bgColorDisplay.getBackground());
        if (choosen != null) {
            bgColorDisplay.setBackground(choosen);
            bgColorDisplay.setText(Integer.toHexString(choosen.getRGB()));
        }
        if (!HTMLEditor.useNativeDialogs) return;
        show();
    }
    
    /**
     * Works like chooseBackgroundColor, and also makes the swatch opaque so the picked colour
     * becomes visible after a clear or a load without a border colour.
     */
    private void chooseBorderColor(ActionEvent evt) {
        if (HTMLEditor.useNativeDialogs) hide();
        Color choosen = JColorChooser.showDialog(this, decrypt(""), borderColorDisplay.getBackground());
        if (choosen != null) {
            borderColorDisplay.setBackground(choosen);
            borderColorDisplay.setOpaque(true);
            borderColorDisplay.setText(Integer.toHexString(choosen.getRGB()));
        }
        if (!HTMLEditor.useNativeDialogs) return;
        show();
    }
    
    private void onCancel(ActionEvent evt) {
        setVisible(false);
        // Setting cancelled makes getAttributes return null, so the caller discards all edits.
        cancelled = true;
    }
    
    private void onOk(ActionEvent evt) {
        // Clearing the flag lets a dialog reused after an earlier cancel report its values again.
        cancelled = false;
        setVisible(false);
    }
    
    private void onWindowClosing(WindowEvent evt) {
        // Closing the window counts as a cancel.
        cancelled = true;
        setVisible(false);
    }
    
    /**
     * Each show forces the fixed 430×470 size and centres the dialog over its parent in screen
     * coordinates. For example, a parent at screen x 100 with width 800 gives 100 + 400 − 215 =
     * 285. The parent must be showing, because getLocationOnScreen is called on it.
     */
    public void setVisible(boolean state) {
        if (state) {
            this.setSize(430, 470);
            setLocation((int) (getParent().getLocationOnScreen().x +
                    getParent().getBounds().getWidth() / 2 - getBounds().
                    getWidth() / 2), (int) (getParent().getLocationOnScreen().y +
                    getParent().getBounds().getHeight() / 2 - getBounds().
                    getHeight() / 2));
        }
        super.setVisible(state);
    }
    
    /**
     * Copies each supported attribute into its control. A value is taken only when getAttribute
     * returns it non-null and containsAttribute confirms the pair; otherwise the control is reset,
     * so nothing from a previously edited cell remains. HTML attribute values are cast to String,
     * so a value of another type would throw ClassCastException. editor must be set, since it is
     * dereferenced here.
     */
    public void loadAttributes(AttributeSet attributes) {
        // Kept as the base that getAttributes copies and edits; it is never modified itself.
        this.attributes = attributes;
        
        String tmpStr1 = (String) attributes.getAttribute(HTML.Attribute.BACKGROUND);
        if (tmpStr1 != null && attributes.containsAttribute(HTML.Attribute.BACKGROUND, tmpStr1)) {
            pictureUrlField.setText(tmpStr1);
            // doClick toggles the box, so it is clicked only when its state differs from the one
            // wanted, and the change listener updates the field.
            if (!usePictureCheckBox.isSelected()) {
                usePictureCheckBox.doClick();
            }
        }
        else {
            pictureUrlField.setText("");
            if (usePictureCheckBox.isSelected()) {
                usePictureCheckBox.doClick();
            }
        }
        
        String tmpStr2 = (String) attributes.getAttribute(HTML.Attribute.BGCOLOR);
        if (tmpStr2 != null && attributes.containsAttribute(HTML.Attribute.BGCOLOR, tmpStr2)) {
            try {
                // The text is set before parsing, so if parseColor throws, the swatch shows the
                // raw value while its background keeps its previous colour.
                bgColorDisplay.setText(tmpStr2);
                bgColorDisplay.setBackground(editor.parseColor(tmpStr2));
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else {
            bgColorDisplay.setText("");
            bgColorDisplay.setBackground(getBackground());
        }
        
        // The border colour is a CSS attribute whose value object is not cast to String; its
        // toString text is displayed and parsed instead.
        Object tmpStr3 = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
        if (tmpStr3 != null && attributes.containsAttribute(CSS.Attribute.BORDER_COLOR, tmpStr3)) {
            try {
                borderColorDisplay.setText(tmpStr3.toString());
                borderColorDisplay.setBackground(editor.parseColor(tmpStr3.toString()));
                // Reached only when parsing succeeds. A parse failure leaves the opacity as it
                // was.
                borderColorDisplay.setOpaque(true);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else {
            borderColorDisplay.setText("");
            borderColorDisplay.setOpaque(false);
        }
        
        String tmpStr = (String) attributes.getAttribute(HTML.Attribute.ALIGN);
        if (tmpStr != null && attributes.containsAttribute(HTML.Attribute.ALIGN, tmpStr)) {
            // The value is lowercased before it is selected. Because the combo is editable, a
            // value that is not in the list is still shown as the selected item.
            horizontalAlignmentCombo.setSelectedItem(tmpStr.toLowerCase());
        }
        else {
            horizontalAlignmentCombo.setSelectedItem(decrypt(""));
        }
        
        tmpStr = (String) attributes.getAttribute(HTML.Attribute.VALIGN);
        if (tmpStr != null && attributes.containsAttribute(HTML.Attribute.VALIGN, tmpStr)) {
            verticalAlignmentCombo.setSelectedItem(tmpStr.toLowerCase());
        }
        else {
            verticalAlignmentCombo.setSelectedItem(decrypt(""));
        }
        
        tmpStr = (String) attributes.getAttribute(HTML.Attribute.WIDTH);
        // An empty WIDTH is treated the same as a missing one.
        if (tmpStr == null || tmpStr.equals("")) widthField.setText("");
        else {
            if (attributes.containsAttribute(HTML.Attribute.WIDTH, tmpStr)) {
                widthField.setText(tmpStr);
            }
            else {
                widthField.setText("");
            }
        }
        
        tmpStr = (String) attributes.getAttribute(HTML.Attribute.HEIGHT);
        if (tmpStr == null || tmpStr.equals("")) heightField.setText("");
        else {
            if (attributes.containsAttribute(HTML.Attribute.HEIGHT, tmpStr)) {
                heightField.setText(tmpStr);
            }
            else {
                heightField.setText("");
            }
        }
        
        tmpStr = (String) attributes.getAttribute(HTML.Attribute.ROWSPAN);
        if (tmpStr != null && attributes.containsAttribute(HTML.Attribute.ROWSPAN, tmpStr)) {
            rowspanField.setText(tmpStr);
        }
        else {
            rowspanField.setText("");
        }
        
        tmpStr = (String) attributes.getAttribute(HTML.Attribute.COLSPAN);
        if (tmpStr != null && attributes.containsAttribute(HTML.Attribute.COLSPAN, tmpStr)) {
            colspanField.setText(tmpStr);
        }
        else {
            colspanField.setText("");
        }
        
        // The class list is rebuilt from the editor on every load, so classes defined since the
        // previous use appear. A selected index of −1 clears the selection, which makes
        // getAttributes remove CLASS.
        styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));
        tmpStr = (String) attributes.getAttribute(HTML.Attribute.CLASS);
        if (tmpStr != null) {
            if (attributes.containsAttribute(HTML.Attribute.CLASS, tmpStr))
            styleClassComboBox.setSelectedItem(tmpStr);
            else styleClassComboBox.setSelectedIndex(-1);
        }
        else styleClassComboBox.setSelectedIndex(-1);
        styleClassComboBox.setRenderer(editor.getStyleClassRenderer());
        // Puts focus on OK so Enter confirms the dialog.
        okButton.requestFocus();
    }
    
    /**
     * Returns null after a cancel. Otherwise it copies the loaded set and, control by control,
     * adds the edited value or removes the attribute, so attributes the dialog does not handle
     * pass through unchanged. It assumes both alignment combos have a selected item, which
     * loadAttributes always sets.
     */
    public AttributeSet getAttributes() {
        if (cancelled == true) return null;
        SimpleAttributeSet sas = new SimpleAttributeSet(attributes);
        
        // Selecting the "none" entry removes ALIGN. Any other selected object, including typed
        // text, is stored as it is.
        if (horizontalAlignmentCombo.getSelectedItem().equals(decrypt("")))
            sas.removeAttribute(HTML.Attribute.ALIGN);
        else sas.addAttribute(HTML.Attribute.ALIGN,
        horizontalAlignmentCombo.getSelectedItem());
        
        if (!verticalAlignmentCombo.getSelectedItem().equals(
        decrypt(""))) sas.addAttribute(HTML.Attribute.VALIGN,
        verticalAlignmentCombo.getSelectedItem());
        else sas.removeAttribute(HTML.Attribute.VALIGN);
        
        // Width and height text is written without any check, so non-numeric input ends up in the
        // attribute as typed. Empty text removes the attribute.
        String tmpStr = widthField.getText();
        if (tmpStr.equals("")) sas.removeAttribute(HTML.Attribute.WIDTH);
        else {
            if (widthPercentRadio.isSelected()) {
                if (!tmpStr.endsWith(""))
                tmpStr += "";
            }
            sas.addAttribute(HTML.Attribute.WIDTH,
            tmpStr);
        }
        
        tmpStr = heightField.getText();
        if (tmpStr.equals("")) sas.removeAttribute(HTML.Attribute.HEIGHT);
        else {
            if (heightPercentRadio.isSelected()) {
                if (!tmpStr.endsWith(""))
                tmpStr += "";
            }
            sas.addAttribute(HTML.Attribute.HEIGHT,
            tmpStr);
        }
        
        // Text of exactly eight characters is assumed to come from the chooser with alpha in
        // front: "ffff0000" becomes "ff0000". A loaded value such as "#ff0000" has seven
        // characters and is kept unchanged.
        tmpStr = bgColorDisplay.getText();
        int len = tmpStr.length();
        if (len == 8) tmpStr = tmpStr.substring(2);
        if (tmpStr.equals("")) {
            sas.removeAttribute(HTML.Attribute.BGCOLOR);
            sas.removeAttribute(CSS.Attribute.BACKGROUND_COLOR);
        }
        else {
            // The CSS background colour is rewritten only if the cell already had one, so a cell
            // styled only through bgcolor does not gain a CSS property.
            sas.addAttribute(HTML.Attribute.BGCOLOR, tmpStr);
            if (sas.getAttribute(CSS.Attribute.BACKGROUND_COLOR) != null)
            sas.addAttribute(CSS.Attribute.BACKGROUND_COLOR, tmpStr);
        }
        
        tmpStr = borderColorDisplay.getText();
        len = tmpStr.length();
        if (len == 8) tmpStr= tmpStr.substring(2);
        if (tmpStr.startsWith("")) tmpStr = tmpStr.substring(1);
        // Clearing the border colour removes the colour together with every border width and the
        // style, which drops the border entirely.
        if (tmpStr.equals("")) {
            sas.removeAttribute(CSS.Attribute.BORDER_COLOR);
            sas.removeAttribute(CSS.Attribute.BORDER_WIDTH);
            sas.removeAttribute(CSS.Attribute.BORDER_LEFT_WIDTH);
            sas.removeAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH);
            sas.removeAttribute(CSS.Attribute.BORDER_TOP_WIDTH);
            sas.removeAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH);
            sas.removeAttribute(CSS.Attribute.BORDER_STYLE);
        }
        else {
            tmpStr = ""+tmpStr;
            // The editor pane's document must be an HTMLDocument, otherwise the cast throws. Its
            // style sheet's addCSSAttribute turns each string into the CSS value object stored in
            // the set.
            StyleSheet ss =
            ((HTMLDocument)editor.getEditorPane().
            getDocument()).getStyleSheet();
            ss.addCSSAttribute(sas,
            CSS.Attribute.BORDER_COLOR, tmpStr);
            ss.addCSSAttribute(sas,
            CSS.Attribute.BORDER_STYLE, decrypt(""));
            ss.addCSSAttribute(sas,
            CSS.Attribute.BORDER_WIDTH, "");
        }
        
        // Spans are written as typed without validation; empty text removes the attribute.
        if (!colspanField.getText().equals(""))
        sas.addAttribute(HTML.Attribute.COLSPAN, colspanField.getText());
        else sas.removeAttribute(HTML.Attribute.COLSPAN);
        
        if (!rowspanField.getText().equals(""))
        sas.addAttribute(HTML.Attribute.ROWSPAN, rowspanField.getText());
        else sas.removeAttribute(HTML.Attribute.ROWSPAN);
        
        // The picture URL is written only when the field has text and the box is ticked. Unticking
        // keeps the text in the field but removes BACKGROUND.
        if (pictureUrlField.getText().equals("")) sas.removeAttribute(HTML.Attribute.BACKGROUND);
        else {
            if (usePictureCheckBox.isSelected()) sas.addAttribute(HTML.Attribute.BACKGROUND, pictureUrlField.getText());
            else sas.removeAttribute(HTML.Attribute.BACKGROUND);
        }
        
        // A cleared selection gives null and removes CLASS. Text typed into the editable combo
        // becomes the selected item and is stored.
        if (styleClassComboBox.getSelectedItem() != null) sas.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
        else sas.removeAttribute(HTML.Attribute.CLASS);
        
        
        return sas;
    }
    
    /**
     * Enables Browse exactly when a chooser is given and ignores any page dialog already set.
     * Calling this with null after setFileSelector therefore disables the button even though the
     * page dialog could still be used.
     */
    public void setFileChooser(JFileChooser fC) {
        if (fC == null) {
            browseBackgroundPictureButton.setEnabled(false);
        }
        else {
            browseBackgroundPictureButton.setEnabled(true);
        }
        fileChooser = fC;
    }
    
    /**
     * Browse stays enabled if either a page dialog or a file chooser is available.
     */
    public void setFileSelector(HtmlPageDialog fD) {
        if (fD == null) {
            if (fileChooser == null) {
                browseBackgroundPictureButton.setEnabled(false);
            }
            else browseBackgroundPictureButton.setEnabled(true);
        }
        else browseBackgroundPictureButton.setEnabled(true);
        fileSelector = fD;
    }
    
    /**
     * Must be called before loadAttributes, getAttributes or Browse, since all of them call the
     * editor.
     */
    public void setEditor(HTMLEditor ed) { editor = ed; }
    
    // Entry points used by the listener classes to reach the private handlers
    static void dispatchWindowClosing(TableCellDialog dialog, WindowEvent evt) {
        dialog.onWindowClosing(evt);
    }
    
    static void dispatchPictureToggled(TableCellDialog dialog, ChangeEvent evt) {
        dialog.onUsePictureChanged(evt);
    }
    
    static void dispatchChooseBorderColor(TableCellDialog dialog, ActionEvent evt) {
        dialog.chooseBorderColor(evt);
    }
    
    static void dispatchBrowsePicture(TableCellDialog dialog, ActionEvent evt) {
        dialog.browseBackgroundPicture(evt);
    }
    
    static void dispatchChooseBackgroundColor(TableCellDialog dialog, ActionEvent evt) {
        dialog.chooseBackgroundColor(evt);
    }
    
    static void dispatchOk(TableCellDialog dialog, ActionEvent evt) {
        dialog.onOk(evt);
    }
    
    static void dispatchFocusOk(TableCellDialog dialog, MouseEvent evt) {
        dialog.focusOkButton(evt);
    }
    
    static void dispatchCancel(TableCellDialog dialog, ActionEvent evt) {
        dialog.onCancel(evt);
    }
    
    static void dispatchClearBackgroundColor(TableCellDialog dialog, ActionEvent evt) {
        dialog.clearBackgroundColor(evt);
    }
    
    static void dispatchClearBorderColor(TableCellDialog dialog, ActionEvent evt) {
        dialog.clearBorderColor(evt);
    }
    
    private JLabel cellLabel;
    private JComboBox verticalAlignmentCombo;
    private JLabel verticalAlignLabel;
    private JLabel horizontalAlignLabel;
    private JTextField widthField;
    private JLabel widthHeaderLabel;
    private JButton selectBorderColorButton;
    private JRadioButton heightPercentRadio;
    private JButton cancelButton;
    private JTextField rowspanField;
    private JLabel colspanLabel;
    private JButton browseBackgroundPictureButton;
    private JLabel bgColorDisplay;
    private JLabel bgColorLabel;
    private JButton okButton;
    private JRadioButton widthPixelRadio;
    private JLabel rowspanLabel;
    private JButton selectBackgroundColorButton;
    private JTextField pictureUrlField;
    private ButtonGroup heightUnitGroup;
    private JCheckBox usePictureCheckBox;
    private JTextField heightField;
    private JLabel borderWidthLabel;
    private JComboBox horizontalAlignmentCombo;
    private JTextField colspanField;
    private JButton borderColorAutomatic;
    private ButtonGroup widthUnitGroup;
    private JButton backgroundColorAutomatic;
    private JRadioButton widthPercentRadio;
    private JPanel contentPanel;
    private JRadioButton heightPixelRadio;
    private JComboBox styleClassComboBox;
    private JLabel borderColorLabel;
    private JLabel heightHeaderLabel;
    private JLabel classLabel;
    private JLabel borderColorCaptionLabel;
    private JLabel borderColorDisplay;
    
    private JSeparator topSeparator;
    private JSeparator middleSeparator;
    private JSeparator bottomSeparator;
    private JSeparator innerSeparator;
    
    
    /**
     * Fields from here on are package-private rather than private. fileSelector takes priority
     * over fileChooser in browseBackgroundPicture.
     */
    JFileChooser fileChooser;
    
    AttributeSet attributes;
    
    /**
     * Starts false, so getAttributes returns a copy even if the dialog was never shown.
     */
    boolean cancelled = false;
    
    HTMLEditor editor;
    
    HtmlPageDialog fileSelector;
    
    // XORs each character with a repeating five-value key
    private static String decrypt(String strval){
        // The guard is needed because the do-while body runs before its condition is checked and
        // would otherwise index position 0 of an empty array. A null argument throws here. Since
        // XOR undoes itself, applying decrypt twice returns the input, and the length never
        // changes.
        if (strval.isEmpty()) return strval;
        char chval[] = strval.toCharArray();
        int len = chval.length;
        int i = 0;
        do {
            // The key value is chosen by i % 5, so positions 0, 5, 10 and so on share one value,
            // positions 1, 6, 11 and so on the next, and so forth.
            chval[i] = (char)(chval[i] ^ (i%5==0?37:i%5==1?118:i%5==2?11:i%5==3?57:110));
            i++;
        } while (i < len);
        return new String(chval);
        
    }
    
}
