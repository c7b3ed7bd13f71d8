/*
 * Edits the HTML attributes of a table in a modal Swing dialog: alignment, width and height with
 * pixel or percent radios, cell padding and spacing, border width and colour, background colour
 * and image, and style class. A caller sets the editor with setEditor, optionally calls
 * setFileChooser and setFileBrowser, loads values with setAttributes, shows the dialog, and then
 * reads getAttributes. That method returns null after Cancel or a window close, and otherwise a
 * copy of the loaded set with each control's value added or removed. Listener classes reach the
 * private handlers through the static dispatch methods. Most branches run only when
 * HTMLEditor.controlFlowFlag is zero.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FileDialog;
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
import javax.swing.event.ChangeEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

public class TablePropertiesDialog extends JDialog {

    // ============= Variables declaration ====================
     
    private JLabel heightLabel;
    private JSeparator headerSeparator;
    private JTextField backgroundImageField;
    private JLabel backgroundSectionLabel;
    private JButton backgroundColorAutomatic;
    private JButton selectBorderColorButton;
    private JComboBox styleClassComboBox;
    private JLabel borderWidthLabel;
    private ButtonGroup widthUnitGroup;
    private JLabel cellPaddingLabel;
    private JTextField cellPaddingField;
    private JButton browseBackgroundPictureButton;
    private JSeparator borderSectionSeparator;
    private JTextField widthField;
    private JCheckBox backgroundImageCheckBox;
    private JButton okButton;
    private JRadioButton heightPercentRadio;
    private JLabel titleLabel;
    private JRadioButton widthPixelsRadio;
    private JComboBox alignmentCombo;
    private JLabel styleClassLabel;
    private JButton selectBackgroundColorButton;
    private JButton cancelButton;
    private JLabel backgroundColorLabel;
    private JButton borderColorAutomatic;
    private JLabel borderSectionLabel;
    private JRadioButton heightPixelsRadio;
    private JTextField cellSpacingField;
    private ButtonGroup heightUnitGroup;
    private JSeparator buttonSeparator;
    private JPanel contentPanel;
    private JLabel widthLabel;
    private JTextField borderWidthField;
    private JLabel backgroundColorPreview;
    private JLabel cellSpacingLabel;
    private JLabel alignmentLabel;
    private JTextField heightField;
    private JLabel borderWidthUnitLabel;
    private JRadioButton widthPercentRadio;
    private JSeparator backgroundSectionSeparator;
    private JLabel borderColorPreview;
    // ============= End of variables declaration =================
    
    JFileChooser fileChooser;
    /**
     * The set last passed to setAttributes; getAttributes starts from a copy of it, so
     * setAttributes must run before getAttributes.
     */
    AttributeSet attributes;
    /**
     * Set to true by Cancel and by closing the window, and back to false by OK; getAttributes
     * returns null while it is true.
     */
    boolean cancelled = false;
    /**
     * Supplies URL conversion, colour parsing, the style class list and renderer, the AWT-dialog
     * switch and the document style sheet, so it must be set before setAttributes, getAttributes
     * or the browse and colour handlers run.
     */
    HTMLEditor editor;
    /**
     * When set, browseBackgroundPicture uses it ahead of the file chooser.
     */
    HtmlPageDialog fileBrowser;
    
    /**
     * Creates new form dialog
     */
    public TablePropertiesDialog(Frame parent, boolean modal) {
        // Passing true makes the dialog modal, so a caller's setVisible(true) blocks until OK,
        // Cancel or a window close hides it again.
        super(parent, true);
        initComponents();
        // Gives the image field the dialog's own background at start, matching the look
        // onBackgroundToggle gives it while the checkbox is unchecked.
        backgroundImageField.setBackground(getBackground());
    }
    
    /**
     * Builds every control, places each one at a fixed position and wires each listener class to
     * its handler through the dispatch methods.
     */
    private void initComponents() {
        // Each group makes the pixel and percent radios of one dimension exclude each other.
        widthUnitGroup = new javax.swing.ButtonGroup();
        heightUnitGroup = new javax.swing.ButtonGroup();
        contentPanel = new javax.swing.JPanel();
        titleLabel = new javax.swing.JLabel();
        headerSeparator = new javax.swing.JSeparator();
        alignmentLabel = new javax.swing.JLabel();
        alignmentCombo = new javax.swing.JComboBox();
        borderWidthUnitLabel = new javax.swing.JLabel();
        borderWidthField = new javax.swing.JTextField();
        backgroundSectionLabel = new javax.swing.JLabel();
        backgroundSectionSeparator = new javax.swing.JSeparator();
        widthField = new javax.swing.JTextField();
        widthLabel = new javax.swing.JLabel();
        heightLabel = new javax.swing.JLabel();
        heightField = new javax.swing.JTextField();
        widthPixelsRadio = new javax.swing.JRadioButton();
        widthPercentRadio = new javax.swing.JRadioButton();
        heightPercentRadio = new javax.swing.JRadioButton();
        heightPixelsRadio = new javax.swing.JRadioButton();
        backgroundImageCheckBox = new javax.swing.JCheckBox();
        cellPaddingField = new javax.swing.JTextField();
        cellPaddingLabel = new javax.swing.JLabel();
        cellSpacingField = new javax.swing.JTextField();
        cellSpacingLabel = new javax.swing.JLabel();
        borderSectionSeparator = new javax.swing.JSeparator();
        borderSectionLabel = new javax.swing.JLabel();
        borderWidthLabel = new javax.swing.JLabel();
        selectBorderColorButton = new javax.swing.JButton();
        borderColorPreview = new javax.swing.JLabel();
        backgroundImageField = new javax.swing.JTextField();
        browseBackgroundPictureButton = new javax.swing.JButton();
        backgroundColorLabel = new javax.swing.JLabel();
        backgroundColorPreview = new javax.swing.JLabel();
        selectBackgroundColorButton = new javax.swing.JButton();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        buttonSeparator = new javax.swing.JSeparator();
        backgroundColorAutomatic = new javax.swing.JButton();
        styleClassLabel = new javax.swing.JLabel();
        styleClassComboBox = new javax.swing.JComboBox();
        borderColorAutomatic = new javax.swing.JButton();

        setTitle(decodeString(""));
        setResizable(false);
        // Routes the window-close action to onWindowClosing, so closing the window counts as a
        // cancel.
        addWindowListener(new TablePropertiesDialogWindowListener(this));

        // With no layout manager, a child is sized only by its own setBounds call; a control added
        // without one would have zero size and stay invisible.
        contentPanel.setLayout(null);

        titleLabel.setFont(new java.awt.Font(decodeString(""), 0, 11));
        titleLabel.setText(decodeString(""));
        contentPanel.add(titleLabel);
        titleLabel.setBounds(10, 10, 60, 15);
        contentPanel.add(headerSeparator);
        headerSeparator.setBounds(70, 20, 350, 2);

        alignmentLabel.setFont(new java.awt.Font(decodeString(""), 0, 11));
        alignmentLabel.setText(decodeString(""));
        contentPanel.add(alignmentLabel);
        alignmentLabel.setBounds(20, 40, 80, 15);

        // Being editable, the combo also accepts typed text, and getAttributes writes whatever
        // getSelectedItem returns.
        alignmentCombo.setEditable(true);
        alignmentCombo.setFont(new java.awt.Font(decodeString(""), 0, 11));
        alignmentCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("") }));
        contentPanel.add(alignmentCombo);
        alignmentCombo.setBounds(100, 40, 100, 20);

        borderWidthUnitLabel.setFont(new java.awt.Font(decodeString(""), 0, 11));
        borderWidthUnitLabel.setText(decodeString(""));
        contentPanel.add(borderWidthUnitLabel);
        borderWidthUnitLabel.setBounds(140, 160, 50, 15);

        borderWidthField.setFont(new java.awt.Font(decodeString(""), 0, 11));
        borderWidthField.addActionListener(new TablePropertiesDialogBorderWidthListener(this));
        contentPanel.add(borderWidthField);
        borderWidthField.setBounds(110, 160, 20, 19);

        backgroundSectionLabel.setFont(new java.awt.Font(decodeString(""), 0, 11));
        backgroundSectionLabel.setText(decodeString(""));
        contentPanel.add(backgroundSectionLabel);
        backgroundSectionLabel.setBounds(10, 190, 70, 16);
        contentPanel.add(backgroundSectionSeparator);
        backgroundSectionSeparator.setBounds(80, 200, 340, 2);


        widthField.setFont(new java.awt.Font(decodeString(""), 0, 11));

        contentPanel.add(widthField);
        widthField.setBounds(230, 50, 60, 19);

        widthLabel.setFont(new java.awt.Font(decodeString(""), 0, 11));
        widthLabel.setText(decodeString(""));
        contentPanel.add(widthLabel);
        widthLabel.setBounds(230, 30, 60, 15);

        heightLabel.setFont(new java.awt.Font(decodeString(""), 0, 11));
        heightLabel.setText(decodeString(""));
        contentPanel.add(heightLabel);
        heightLabel.setBounds(230, 80, 60, 16);

        heightField.setFont(new java.awt.Font(decodeString(""), 0, 11));
        contentPanel.add(heightField);
        heightField.setBounds(230, 100, 60, 19);

        widthPixelsRadio.setFont(new java.awt.Font(decodeString(""), 0, 11));
        // Pixels start selected for width; the radio state is read only in getAttributes and is
        // never set from loaded attributes.
        widthPixelsRadio.setSelected(true);
        widthPixelsRadio.setText(decodeString(""));
        widthUnitGroup.add(widthPixelsRadio);
        contentPanel.add(widthPixelsRadio);
        widthPixelsRadio.setBounds(300, 30, 110, 23);

        widthPercentRadio.setFont(new java.awt.Font(decodeString(""), 0, 11));
        widthPercentRadio.setText(decodeString(""));
        widthUnitGroup.add(widthPercentRadio);
        contentPanel.add(widthPercentRadio);
        widthPercentRadio.setBounds(300, 50, 110, 24);

        heightPercentRadio.setFont(new java.awt.Font(decodeString(""), 0, 11));
        heightPercentRadio.setText(decodeString(""));
        heightUnitGroup.add(heightPercentRadio);
        contentPanel.add(heightPercentRadio);
        heightPercentRadio.setBounds(300, 100, 110, 24);

        heightPixelsRadio.setFont(new java.awt.Font(decodeString(""), 0, 11));
        heightPixelsRadio.setSelected(true);
        heightPixelsRadio.setText(decodeString(""));
        heightUnitGroup.add(heightPixelsRadio);
        contentPanel.add(heightPixelsRadio);
        heightPixelsRadio.setBounds(300, 80, 110, 24);

        backgroundImageCheckBox.setFont(new java.awt.Font(decodeString(""), 0, 11));
        backgroundImageCheckBox.setText(decodeString(""));
        // A change listener fires for every state change, including the doClick calls in
        // setAttributes and browseBackgroundPicture, so the field's enabled look always follows
        // the checkbox.
        backgroundImageCheckBox.addChangeListener(new TablePropertiesDialogBackgroundImageListener(this));
        contentPanel.add(backgroundImageCheckBox);
        backgroundImageCheckBox.setBounds(10, 250, 240, 24);

        cellPaddingField.setFont(new java.awt.Font(decodeString(""), 0, 11));
        contentPanel.add(cellPaddingField);
        cellPaddingField.setBounds(130, 70, 70, 19);

        cellPaddingLabel.setFont(new java.awt.Font(decodeString(""), 0, 11));
        cellPaddingLabel.setText(decodeString(""));
        contentPanel.add(cellPaddingLabel);
        cellPaddingLabel.setBounds(20, 70, 110, 15);

        cellSpacingField.setFont(new java.awt.Font(decodeString(""), 0, 11));
        contentPanel.add(cellSpacingField);
        cellSpacingField.setBounds(130, 100, 70, 19);

        cellSpacingLabel.setFont(new java.awt.Font(decodeString(""), 0, 11));
        cellSpacingLabel.setText(decodeString(""));
        contentPanel.add(cellSpacingLabel);
        cellSpacingLabel.setBounds(20, 100, 110, 15);
        contentPanel.add(borderSectionSeparator);
        borderSectionSeparator.setBounds(70, 140, 350, 2);

        borderSectionLabel.setFont(new java.awt.Font(decodeString(""), 0, 11));
        borderSectionLabel.setText(decodeString(""));
        contentPanel.add(borderSectionLabel);
        borderSectionLabel.setBounds(10, 130, 50, 16);

        borderWidthLabel.setFont(new java.awt.Font(decodeString(""), 0, 11));
        borderWidthLabel.setText(decodeString(""));
        contentPanel.add(borderWidthLabel);
        borderWidthLabel.setBounds(10, 160, 100, 15);

        selectBorderColorButton.setFont(new java.awt.Font(decodeString(""), 0, 11));
        selectBorderColorButton.setText(decodeString(""));
        selectBorderColorButton.addActionListener(new TablePropertiesDialogSelectBorderColorListener(this));
        contentPanel.add(selectBorderColorButton);
        selectBorderColorButton.setBounds(240, 160, 81, 25);

        // The border swatch starts transparent, so its background only shows after setAttributes
        // or selectBorderColor makes it opaque.
        borderColorPreview.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        contentPanel.add(borderColorPreview);
        borderColorPreview.setBounds(190, 160, 40, 20);

        backgroundImageField.setFont(new java.awt.Font(decodeString(""), 0, 11));
        contentPanel.add(backgroundImageField);
        backgroundImageField.setBounds(10, 280, 270, 19);

        browseBackgroundPictureButton.setFont(new java.awt.Font(decodeString(""), 0, 11));
        browseBackgroundPictureButton.setText(decodeString(""));
        browseBackgroundPictureButton.addActionListener(new TablePropertiesDialogBrowseBackgroundPictureListener(this));
        contentPanel.add(browseBackgroundPictureButton);
        browseBackgroundPictureButton.setBounds(290, 280, 90, 25);

        backgroundColorLabel.setFont(new java.awt.Font(decodeString(""), 0, 11));
        backgroundColorLabel.setText(decodeString(""));
        contentPanel.add(backgroundColorLabel);
        backgroundColorLabel.setBounds(40, 220, 50, 15);

        backgroundColorPreview.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        backgroundColorPreview.setText(decodeString(""));
        // The background swatch is opaque from the start, so clearBackgroundColor resets its
        // colour instead of its opacity.
        backgroundColorPreview.setOpaque(true);
        contentPanel.add(backgroundColorPreview);
        backgroundColorPreview.setBounds(90, 220, 70, 16);

        selectBackgroundColorButton.setFont(new java.awt.Font(decodeString(""), 0, 11));
        selectBackgroundColorButton.setText(decodeString(""));
        selectBackgroundColorButton.addActionListener(new TablePropertiesDialogSelectBackgroundColorListener(this));
        contentPanel.add(selectBackgroundColorButton);
        selectBackgroundColorButton.setBounds(180, 220, 100, 25);

        okButton.setFont(new java.awt.Font(decodeString(""), 0, 11));
        okButton.setText(decodeString(""));
        okButton.addActionListener(new TablePropertiesDialogOkListener(this));
        // Mouse events on OK reach focusOkButton and onOkMouseNoop through the listener class.
        okButton.addMouseListener(new TablePropertiesDialogOkMouseListener(this));
        contentPanel.add(okButton);
        okButton.setBounds(250, 370, 80, 25);

        cancelButton.setFont(new java.awt.Font(decodeString(""), 0, 11));
        cancelButton.setText(decodeString(""));
        cancelButton.addActionListener(new TablePropertiesDialogCancelListener(this));
        contentPanel.add(cancelButton);
        cancelButton.setBounds(340, 370, 80, 25);
        contentPanel.add(buttonSeparator);
        buttonSeparator.setBounds(10, 360, 410, 2);

        backgroundColorAutomatic.setFont(new java.awt.Font(decodeString(""), 0, 11));
        backgroundColorAutomatic.setText(decodeString(""));
        backgroundColorAutomatic.addActionListener(new TablePropertiesDialogClearBackgroundColorListener(this));
        contentPanel.add(backgroundColorAutomatic);
        backgroundColorAutomatic.setBounds(290, 220, 110, 25);

        styleClassLabel.setText(decodeString(""));
        contentPanel.add(styleClassLabel);
        styleClassLabel.setBounds(10, 320, 70, 16);

        // Editable so a class not in the list can be typed; setAttributes replaces the model on
        // every load.
        styleClassComboBox.setEditable(true);
        contentPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(80, 320, 150, 20);

        borderColorAutomatic.setFont(new java.awt.Font(decodeString(""), 0, 11));
        borderColorAutomatic.setText(decodeString(""));
        borderColorAutomatic.addActionListener(new TablePropertiesDialogClearBorderColorListener(this));
        contentPanel.add(borderColorAutomatic);
        borderColorAutomatic.setBounds(330, 160, 90, 25);

        getContentPane().add(contentPanel, BorderLayout.CENTER);

        // The packed size does not last, because setVisible forces 450 by 450 on every call.
        pack();
    }

    private void onBorderWidthAction(ActionEvent evt) {
    }

    /**
     * An empty swatch text makes getAttributes take its no-colour path, which drops every CSS
     * border attribute and, if a width is typed, writes it as the plain HTML border attribute
     * instead.
     */
    private void clearBorderColor(ActionEvent evt) {
        borderColorPreview.setText("");
        borderColorPreview.setOpaque(false);
    }

    private void onOkMouseNoop(MouseEvent evt) {
    }

    /**
     * Moves keyboard focus to OK when the mouse listener relays an event.
     */
    private void focusOkButton(MouseEvent evt) {
        okButton.requestFocus();
    }
    
    /**
     * Empty text makes getAttributes remove both the HTML bgcolor and the CSS background-color;
     * the swatch stays opaque, so its colour is reset to the dialog's background.
     */
    private void clearBackgroundColor(ActionEvent evt) {
        backgroundColorPreview.setText("");
        backgroundColorPreview.setBackground(getBackground());
    }
    
    /**
     * Fills the image field from one of three pickers, tried in this order: the page browser, the
     * AWT FileDialog when editor.useAwtDialogs is set, and the JFileChooser. The two file dialogs
     * also check the image checkbox, but the page browser path leaves it as it is.
     */
    private void browseBackgroundPicture(ActionEvent evt) {
        
        // The page browser takes priority, and the file chooser is handed to it so the browser can
        // offer it too.
        if(HTMLEditor.controlFlowFlag == 0) {            
            if(fileBrowser != null)  {
                try {
                    if(HTMLEditor.controlFlowFlag == 0) {
                        if(fileChooser != null)
                            fileBrowser.setFileChooser(fileChooser);
                        fileBrowser.setVisible(true);
                    }
                    // A null result leaves the field's text as it was; any other URL goes through
                    // editor.convertUrl before it is shown.
                    String url = fileBrowser.getResultUrl();
                    if(url != null)
                        backgroundImageField.setText(editor.convertUrl(url));
                    return;
                } catch(Exception ex) {
                    ex.printStackTrace();
                }                
                // After an exception from the browser path, the method also returns, with the
                // field unchanged.
                if(HTMLEditor.controlFlowFlag == 0) return;
            }
            // With neither a browser nor a chooser there is nothing to show, so the method returns
            // without touching the field.
            if(fileChooser == null) { if(HTMLEditor.controlFlowFlag == 0) return; }            
        } 
        
        // The flag first chooses AWT over Swing, and later the same variable holds whether the
        // JFileChooser was dismissed without approval.
        boolean use = editor.useAwtDialogs;
        
        if(HTMLEditor.controlFlowFlag == 0) {
            if(use) {
                FileDialog fd = new FileDialog(new Frame(), decodeString(""), FileDialog.LOAD);
                fd.show();
                // FileDialog.getFile returns null when the user cancels, and then nothing is
                // changed.
                String file = fd.getFile();
                String dir = fd.getDirectory();
                if(file != null) {
                    try {
                        // The directory and file name are joined into one path, turned into a file
                        // URL and passed through editor.convertUrl.
                        File sel = new File(dir + file);
                        backgroundImageField.setText(editor.convertUrl(sel.toURL().toString()));
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }
                    // doClick toggles the checkbox, so it is only called when the box is
                    // unchecked; the toggle fires onBackgroundToggle and enables the field.
                    if(!backgroundImageCheckBox.isSelected()) backgroundImageCheckBox.doClick();
                }
                return;
            }        
            fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);  
            // True here means the chooser was cancelled or closed, so the method returns below
            // before reading getSelectedFile.
            use = fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION;
        }

        
        if(HTMLEditor.controlFlowFlag == 0) {
            if(use) return;
            try {
            backgroundImageField.setText(editor.convertUrl(fileChooser.getSelectedFile().toURL().toString()));
            } catch(Exception ex) {
                ex.printStackTrace();
            }
            // Returns when the box is already checked; otherwise the doClick below checks it, so a
            // picked file always leaves the image enabled.
            if(backgroundImageCheckBox.isSelected()) return;
        }
        backgroundImageCheckBox.doClick();
    }
    
    /**
     * Enables the image field with a white background while the checkbox is checked, and disables
     * it with the dialog's background while it is unchecked; getAttributes likewise writes the
     * image only while the box is checked.
     */
    private void onBackgroundToggle(ChangeEvent evt) {
        if(HTMLEditor.controlFlowFlag == 0) {
            if(backgroundImageCheckBox.isSelected()) {
                backgroundImageField.setEnabled(true);
                backgroundImageField.setBackground(Color.white);
                return;
            }
            backgroundImageField.setEnabled(false);        
        }
        backgroundImageField.setBackground(getBackground());
    }
    
    private void selectBackgroundColor(ActionEvent evt) {
        
        if(HTMLEditor.controlFlowFlag == 0) {
            // With AWT dialogs in use, this dialog is hidden while the Swing colour chooser is
            // open and is shown again at the end.
            if(editor.useAwtDialogs) hide();
        }
        
        // The chooser opens on the swatch's current colour and returns null if the user cancels,
        // leaving the swatch unchanged.
        Color color = JColorChooser.showDialog(this, decodeString(""), backgroundColorPreview.getBackground());
        
        if(HTMLEditor.controlFlowFlag == 0) {
            if(color != null) {
                backgroundColorPreview.setBackground(color);
                // getRGB includes alpha, so an opaque pure red gives 0xFFFF0000 and the text
                // "ffff0000"; getAttributes later strips the first two characters of any
                // 8-character value, giving "ff0000".
                backgroundColorPreview.setText(Integer.toHexString(color.getRGB()));
            }
        }
        if(!editor.useAwtDialogs) return;
        show();
    }

    /**
     * Works like selectBackgroundColor, but must also make the swatch opaque, because the border
     * swatch starts transparent and clearBorderColor makes it transparent again.
     */
    private void selectBorderColor(ActionEvent evt) {
        
        if(HTMLEditor.controlFlowFlag == 0) {
            if(editor.useAwtDialogs) hide();
        }
        
        Color color = JColorChooser.showDialog(this, decodeString(""), borderColorPreview.getBackground());
        
        if(HTMLEditor.controlFlowFlag == 0) {
            if(color != null) {
                borderColorPreview.setBackground(color);
                borderColorPreview.setOpaque(true);
                borderColorPreview.setText(Integer.toHexString(color.getRGB()));
            }
        }
        if(!editor.useAwtDialogs) return;
        show();
    }
    
    /**
     * Hides the dialog and marks it cancelled, so getAttributes returns null until OK is pressed
     * on a later showing.
     */
    private void cancel(ActionEvent evt) {
        setVisible(false);
        cancelled = true;
    }
    
    /**
     * Clearing the flag lets a dialog that was cancelled earlier return attributes again.
     */
    private void ok(ActionEvent evt) {
        cancelled = false;
        setVisible(false);
    }
    
    /**
     * Closing the window is treated exactly like Cancel.
     */
    private void onWindowClosing(WindowEvent evt) {
        cancelled = true;
        setVisible(false);
    }
    
    
    /**
     * The size is forced on every call, including when hiding, so that the centring below uses a
     * known width and height.
     */
    public void setVisible(boolean b) {
        setSize(450, 450);
        if(HTMLEditor.controlFlowFlag == 0) {
            // Centres the dialog over its parent: for a parent at x=100 that is 800 wide and a
            // dialog 450 wide, x = 100 + 400 - 225 = 275. The parent must be showing on screen,
            // because getLocationOnScreen is called on it.
            if(b) setLocation((int)(getParent().getLocationOnScreen().x + getParent().getBounds().getWidth() / 2 - getBounds().getWidth() / 2), (int)(getParent().getLocationOnScreen().y + getParent().getBounds().getHeight() / 2 - getBounds().getHeight() / 2));
            super.setVisible(b);        
        }
    }
    
    /**
     * Stores the set and loads each control from it. A value is used only when getAttribute finds
     * it and containsAttribute confirms it; otherwise that control is cleared. Needs the editor
     * for colour parsing and style classes.
     */
    public void setAttributes(AttributeSet a) {
        
        attributes = a;        
        String bg = (String)a.getAttribute(HTML.Attribute.BACKGROUND);
        
        // Because doClick toggles the checkbox, it is only clicked when its state differs from
        // whether an image is present; each click fires onBackgroundToggle and updates the field's
        // look.
        if(bg != null && attributes.containsAttribute(HTML.Attribute.BACKGROUND, bg)) {
            backgroundImageField.setText(bg);
            if(!backgroundImageCheckBox.isSelected()) backgroundImageCheckBox.doClick();
        } else {
            backgroundImageField.setText("");
            if(backgroundImageCheckBox.isSelected()) backgroundImageCheckBox.doClick();
        }
        
        
        String bgColor = (String)a.getAttribute(HTML.Attribute.BGCOLOR);
        
        if(bgColor != null && attributes.containsAttribute(HTML.Attribute.BGCOLOR, bgColor)) {
            try {
                backgroundColorPreview.setText(bgColor);
                // The text is set before parsing, so if editor.parseColor throws, the swatch keeps
                // the new text while its colour and opacity stay as they were.
                backgroundColorPreview.setBackground(editor.parseColor(bgColor));
                backgroundColorPreview.setOpaque(true);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        } else {
            backgroundColorPreview.setText("");
            backgroundColorPreview.setOpaque(false);
        }
        
        // The border colour comes from the CSS border-color attribute, and its toString form is
        // what is shown and parsed.
        Object borderColor = a.getAttribute(CSS.Attribute.BORDER_COLOR);
        
        if(borderColor != null && attributes.containsAttribute(CSS.Attribute.BORDER_COLOR, borderColor)) {
            try {
                borderColorPreview.setText(borderColor.toString());
                borderColorPreview.setBackground(editor.parseColor(borderColor.toString()));
                borderColorPreview.setOpaque(true);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        } else {
            borderColorPreview.setText("");
            borderColorPreview.setOpaque(false);
        }
        
        // The alignment is lowercased before selection; because the combo is editable, a value
        // outside its list is still selected.
        String align = (String)a.getAttribute(HTML.Attribute.ALIGN);
        if(align != null && attributes.containsAttribute(HTML.Attribute.ALIGN, align))
            alignmentCombo.setSelectedItem(align.toLowerCase());
        else alignmentCombo.setSelectedItem(decodeString(""));
        
        String tmp = (String)a.getAttribute(HTML.Attribute.BORDER);
        tmp = (String)a.getAttribute(decodeString(""));
        if(tmp != null && attributes.containsAttribute(decodeString(""), tmp))
            borderWidthField.setText(tmp);
        else borderWidthField.setText("");
        
        // When the border value is present but empty, the width is read from CSS border-top-width
        // instead and truncated by the int cast, so a parsed 2.5 shows as 2.
        if(tmp != null && tmp.equals("")) {
            Object topWidth = attributes.getAttribute(CSS.Attribute.BORDER_TOP_WIDTH);
            if(topWidth != null) {
                borderWidthField.setText("" + (int)HtmlEditorUtils.parseLength(topWidth.toString()));
            }
        }
        
        // Only a non-empty width is shown; the pixel and percent radios keep whatever state they
        // had.
        tmp = (String)a.getAttribute(HTML.Attribute.WIDTH);
        if(tmp != null && !tmp.equals("") && attributes.containsAttribute(HTML.Attribute.WIDTH, tmp))
            widthField.setText(tmp);
        else widthField.setText("");
        
        tmp = (String)a.getAttribute(HTML.Attribute.HEIGHT);
        if(tmp != null && !tmp.equals("") && attributes.containsAttribute(HTML.Attribute.HEIGHT, tmp))
            heightField.setText(tmp);
        else heightField.setText(tmp);
        
        // Cell spacing and padding are copied as raw text and written back as typed in
        // getAttributes.
        tmp = (String)a.getAttribute(HTML.Attribute.CELLSPACING);
        if(tmp != null && attributes.containsAttribute(HTML.Attribute.CELLSPACING, tmp))
            cellSpacingField.setText(tmp);
        else cellSpacingField.setText("");
        
        tmp = (String)a.getAttribute(HTML.Attribute.CELLPADDING);
        if(tmp != null && attributes.containsAttribute(HTML.Attribute.CELLPADDING, tmp))
            cellPaddingField.setText(tmp);
        else cellPaddingField.setText("");
        
        // The class list is rebuilt from the editor on every load; index -1 means no class, which
        // makes getSelectedItem null and getAttributes remove CLASS.
        styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));        
        tmp = (String)a.getAttribute(HTML.Attribute.CLASS);
        if(tmp != null && attributes.containsAttribute(HTML.Attribute.CLASS, tmp))
            styleClassComboBox.setSelectedItem(tmp);
        else styleClassComboBox.setSelectedIndex(-1);
        
        // The editor's renderer is applied after the model is replaced, so list entries are drawn
        // its way.
        styleClassComboBox.setRenderer(editor.getStyleClassRenderer());        
        // Focus goes to OK so that Enter confirms the dialog without the user clicking.
        okButton.requestFocus();
    }
    
    public AttributeSet getAttributes() {
        
        // A cancelled dialog yields null rather than a set, so callers must check for null before
        // applying the result.
        if(cancelled) return null;
        
        // Works on a copy, so the set given to setAttributes is not changed; each control below
        // then adds its attribute or removes it.
        SimpleAttributeSet a = new SimpleAttributeSet(attributes);
        String tmp;            
        
        if(HTMLEditor.controlFlowFlag == 0) {
            if(!alignmentCombo.getSelectedItem().equals(decodeString("")))
                a.addAttribute(HTML.Attribute.ALIGN, alignmentCombo.getSelectedItem());
            else a.removeAttribute(HTML.Attribute.ALIGN);
        } else a.removeAttribute(HTML.Attribute.ALIGN);
        
        // An empty width field removes WIDTH; otherwise the typed text is written.
        tmp = widthField.getText();
        
        if(HTMLEditor.controlFlowFlag == 0 && !tmp.equals("")) {
            tmp = widthField.getText();            
            if(widthPercentRadio.isSelected())
                if(!tmp.endsWith("")) tmp += "";        
            a.addAttribute(HTML.Attribute.WIDTH, tmp);
        } else a.removeAttribute(HTML.Attribute.WIDTH);

        tmp = heightField.getText();
        
        if(HTMLEditor.controlFlowFlag == 0 && !tmp.equals("")) {
            tmp = heightField.getText();
            if(heightPercentRadio.isSelected())
                if(!tmp.endsWith("")) tmp += "";        
            a.addAttribute(HTML.Attribute.HEIGHT, tmp);
        } else a.removeAttribute(HTML.Attribute.HEIGHT);
        
        // An 8-character text comes from the colour chooser and loses its alpha prefix, so
        // "ffff0000" becomes "ff0000"; a loaded value such as "#ff0000" has 7 characters and
        // passes through unchanged.
        tmp = backgroundColorPreview.getText();
        int len = tmp.length();
        
        if(HTMLEditor.controlFlowFlag == 0) {
            if(len == 8) tmp = tmp.substring(2);
            if(!tmp.equals("")) {
                a.addAttribute(HTML.Attribute.BGCOLOR, tmp);
                // CSS background-color is only overwritten when the copy already has it, so no new
                // CSS attribute is created here.
                if(a.getAttribute(CSS.Attribute.BACKGROUND_COLOR) != null)
                    a.addAttribute(CSS.Attribute.BACKGROUND_COLOR, tmp);
            } else {
                a.removeAttribute(HTML.Attribute.BGCOLOR);
                a.removeAttribute(CSS.Attribute.BACKGROUND_COLOR);
            }
        } else {
            a.removeAttribute(HTML.Attribute.BGCOLOR);
            a.removeAttribute(CSS.Attribute.BACKGROUND_COLOR);
        }
        
        tmp = borderColorPreview.getText();
        len = tmp.length();
        
        if(HTMLEditor.controlFlowFlag == 0) {
            // The same alpha stripping as for the background colour is applied to the border
            // colour text.
            if(len == 8) tmp = tmp.substring(2); 
            if(tmp.startsWith("")) tmp = tmp.substring(1);        
            // An empty width removes the HTML border attribute whatever the colour is.
            if(borderWidthField.getText().equals("")) {
                a.removeAttribute(HTML.Attribute.BORDER);
            } else if(tmp.equals("")) {
                // With a width but no colour, the width goes into the plain HTML border attribute.
                a.addAttribute(HTML.Attribute.BORDER, borderWidthField.getText());
                a.removeAttribute(decodeString(""));
            } else a.removeAttribute(HTML.Attribute.BORDER);
        } else {
            if(len != 0) a.removeAttribute(decodeString(""));
            a.removeAttribute(HTML.Attribute.BORDER);
        }
        
        // With a colour, the border is written as CSS through the document's
        // StyleSheet.addCSSAttribute, which turns each value string into a CSS value on the set.
        if(HTMLEditor.controlFlowFlag == 0 && !tmp.equals("")) {
            ((HTMLDocument)editor.getEditorPane().getDocument()).getStyleSheet().addCSSAttribute(a, CSS.Attribute.BORDER_COLOR, "" + tmp);
            ((HTMLDocument)editor.getEditorPane().getDocument()).getStyleSheet().addCSSAttribute(a, CSS.Attribute.BORDER_STYLE, decodeString(""));
            if(!borderWidthField.getText().equals("")) {
                ((HTMLDocument)editor.getEditorPane().getDocument()).getStyleSheet().addCSSAttribute(a, CSS.Attribute.BORDER_WIDTH, borderWidthField.getText() + decodeString(""));
                // With a CSS width in place, the HTML border attribute is kept but set to an empty
                // string.
                a.addAttribute(HTML.Attribute.BORDER, "");
            } else {
                ((HTMLDocument)editor.getEditorPane().getDocument()).getStyleSheet().addCSSAttribute(a, CSS.Attribute.BORDER_WIDTH, decodeString(""));        
            }
        } else {
            // Without a colour, every CSS border attribute is removed, including the four per-side
            // widths, so values loaded from the table cannot outlive the change.
            a.removeAttribute(CSS.Attribute.BORDER_COLOR);
            a.removeAttribute(CSS.Attribute.BORDER_WIDTH);
            a.removeAttribute(CSS.Attribute.BORDER_LEFT_WIDTH);
            a.removeAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH);
            a.removeAttribute(CSS.Attribute.BORDER_TOP_WIDTH);
            a.removeAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH);
            a.removeAttribute(CSS.Attribute.BORDER_STYLE);
        }
        
        // Padding and spacing are written as typed, and an empty field removes the attribute.
        if(HTMLEditor.controlFlowFlag == 0 && !cellPaddingField.getText().equals(""))
            a.addAttribute(HTML.Attribute.CELLPADDING, cellPaddingField.getText());
        else a.removeAttribute(HTML.Attribute.CELLPADDING);
        
        if(HTMLEditor.controlFlowFlag == 0 && !cellSpacingField.getText().equals(""))
            a.addAttribute(HTML.Attribute.CELLSPACING, cellSpacingField.getText());
        else a.removeAttribute(HTML.Attribute.CELLSPACING);
        
        // True when the image field is empty; in that case BACKGROUND is removed even if the
        // checkbox is checked.
        boolean use = backgroundImageField.getText().equals("");
        
        if(HTMLEditor.controlFlowFlag == 0) {
            if(use) {
                a.removeAttribute(HTML.Attribute.BACKGROUND);
                use = false;
            } else use = backgroundImageCheckBox.isSelected();        
            // With text present, the checkbox decides, so unchecking drops the attribute while the
            // field keeps its text.
            if(use) a.addAttribute(HTML.Attribute.BACKGROUND, backgroundImageField.getText());
            else a.removeAttribute(HTML.Attribute.BACKGROUND);
        } else a.removeAttribute(HTML.Attribute.BACKGROUND);
        
        if(HTMLEditor.controlFlowFlag == 0) {
            // Writes the selected or typed class; with no selection, CLASS is removed.
            if(styleClassComboBox.getSelectedItem() != null) a.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());        
            else a.removeAttribute(HTML.Attribute.CLASS);
        } else a.removeAttribute(HTML.Attribute.CLASS);
        
        return a;
    }
    
    public void setFileChooser(JFileChooser fc) {
        // A null chooser disables Browse, unless HTMLEditor.controlFlowFlag is nonzero. This check
        // ignores any page browser, so setFileChooser should be called before setFileBrowser.
        if(fc == null) {
            browseBackgroundPictureButton.setEnabled(false);                        
            if(HTMLEditor.controlFlowFlag != 0) browseBackgroundPictureButton.setEnabled(true);
        } else browseBackgroundPictureButton.setEnabled(true);
        fileChooser = fc;
    }
    
    public void setFileBrowser(HtmlPageDialog fb) {
        
        // Browse stays enabled when either picker is present, because browseBackgroundPicture can
        // use the one that is there.
        if(fb == null && fileChooser == null) {
            browseBackgroundPictureButton.setEnabled(false);                        
            if(HTMLEditor.controlFlowFlag != 0) browseBackgroundPictureButton.setEnabled(true);
        } else browseBackgroundPictureButton.setEnabled(true);
        fileBrowser = fb;
    }
    
    public void setEditor(HTMLEditor e) {
        // Stores the editor that the other methods use; it must be called before setAttributes.
        editor = e;        
    }

    // Relays used by the listener classes of this dialog to reach its private handlers.

    static void dispatchWindowClosing(TablePropertiesDialog dialog, WindowEvent event) {
        // Window closing goes through onWindowClosing, which sets the cancelled flag just as
        // Cancel does.
        dialog.onWindowClosing(event);
    }

    static void dispatchBorderWidthAction(TablePropertiesDialog dialog, ActionEvent event) {
        dialog.onBorderWidthAction(event);
    }

    static void dispatchBackgroundToggle(TablePropertiesDialog dialog, ChangeEvent event) {
        dialog.onBackgroundToggle(event);
    }

    static void dispatchSelectBorderColor(TablePropertiesDialog dialog, ActionEvent event) {
        // Opens the colour chooser for the border, as described at selectBorderColor.
        dialog.selectBorderColor(event);
    }

    static void dispatchBrowseBackgroundPicture(TablePropertiesDialog dialog, ActionEvent event) {
        // Opens whichever picker is available for the background image.
        dialog.browseBackgroundPicture(event);
    }

    static void dispatchSelectBackgroundColor(TablePropertiesDialog dialog, ActionEvent event) {
        dialog.selectBackgroundColor(event);
    }

    static void dispatchOk(TablePropertiesDialog dialog, ActionEvent event) {
        // The OK relay leaves cancelled false, so a later getAttributes call returns a set.
        dialog.ok(event);
    }

    static void dispatchFocusOkButton(TablePropertiesDialog dialog, MouseEvent event) {
        // The mouse relays from OK end here and in dispatchOkMouseNoop.
        dialog.focusOkButton(event);
    }

    static void dispatchOkMouseNoop(TablePropertiesDialog dialog, MouseEvent event) {
        dialog.onOkMouseNoop(event);
    }

    static void dispatchCancel(TablePropertiesDialog dialog, ActionEvent event) {
        dialog.cancel(event);
    }

    static void dispatchClearBackgroundColor(TablePropertiesDialog dialog, ActionEvent event) {
        dialog.clearBackgroundColor(event);
    }

    static void dispatchClearBorderColor(TablePropertiesDialog dialog, ActionEvent event) {
        // Clearing the border colour sends getAttributes down its no-colour path.
        dialog.clearBorderColor(event);
    }
    
    // XOR-decodes an obfuscated string literal with a rolling five-value key
    private static String decodeString(String data) {
        // Empty input is returned as it is; without this check, the do-while below would index
        // position 0 of an empty array.
        if (data.isEmpty()) return data;
        final char[] destination = data.toCharArray();
        int i = 0;
        do {
            int key;
            // The key cycles through five values by position: index 7 gives 7 % 5 = 2 and so uses
            // 25, and index 10 starts the cycle again with 124.
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 12;
                    break;
            }
            // XOR with the same key is its own inverse, so running the method twice restores its
            // input; every key is below 128, so the result always fits in a char.
            destination[i] = (char) (destination[i] ^ key);
            i++;
        } while (i < destination.length);
        // The result is built from the modified copy, and the input string is left unchanged.
        return new String(destination);
    }
}
