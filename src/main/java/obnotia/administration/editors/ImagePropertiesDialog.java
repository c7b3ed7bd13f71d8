/*
 * Modal Swing dialog that edits the attributes of an HTML image element across three tabs and
 * hands the edited set back to its caller. A caller wires it with setEditor and optionally
 * setFileChooser and setImageBrowser, fills the fields with loadAttributes, then calls
 * setVisible(true), which blocks until OK, Cancel or closing the window hides it. buildAttributes
 * then copies the original attribute set and overwrites or removes each edited key, or returns
 * null after a cancel. Separate listener objects reach the private handlers through the static
 * dispatch methods. The size check box decides whether the width, height and unit controls are
 * editable and whether sizes are written at all.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

/**
 * Class for the image properties dialog<BR><BR>
 */

public class ImagePropertiesDialog extends JDialog {
    private JPanel generalTabPanel;
    private JLabel nameLabel;
    private JTextField altTextField;
    private JLabel altLabel;
    private JComboBox styleClassComboBox;
    private JLabel styleClassLabel;
    private JTextField srcField;
    private JSeparator pictureSeparator;
    private JButton pictureSrcBrowseButton;
    private JLabel srcLabel;
    private JPanel pictureTabPanel;
    private JSeparator separatorThree;
    private JButton cancelButton;
    private JButton okButton;
    private JLabel hspaceLabel;
    private JPanel markerPanel;
    private JTextField borderField;
    private JTextField vspaceField;
    private JLabel borderLabel;
    private JLabel vspaceLabel;
    private JLabel alignLabel;
    private JComboBox alignmentCombo;
    private JPanel layoutTabPanel;
    private JSeparator separatorTwo;
    private JLabel heightLabel;
    private JLabel widthLabel;
    private JTextField heightField;
    private JTextField widthField;
    private JPanel buttonPanel;
    /**
     * Each unit group makes its pixel and percent radios mutually exclusive for one axis; all four
     * radios stay disabled unless sizeCheckBox is selected.
     */
    private ButtonGroup heightUnitGroup;
    private JRadioButton heightPixelsRadio;
    private JRadioButton heightPercentRadio;
    private ButtonGroup widthUnitGroup;
    private JRadioButton widthPixelsRadio;
    private JRadioButton widthPercentRadio;
    private JTabbedPane tabbedPane;
    private JLabel sizeLabel;
    /**
     * Its selection decides whether buildAttributes writes WIDTH and HEIGHT at all; loadAttributes
     * sets it from the incoming sizes, which in turn fires the change listener that enables the
     * size controls.
     */
    private JCheckBox sizeCheckBox;
    private JTextField hspaceField;
    private JTextField nameField;
    private JLabel titleLabel;

    /**
     * Fallback source for the browse button, used only when no imageBrowser is set; it is also
     * handed to the image browser before that browser is shown.
     */
    JFileChooser fileChooser;
    /**
     * Base for buildAttributes: every key the dialog does not edit is carried over from this set
     * unchanged.
     */
    AttributeSet originalAttributes;
    /**
     * Starts false and is reset by OK, so a dialog that was cancelled once still yields attributes
     * after a later OK.
     */
    boolean cancelled = false;
    /**
     * Must be set before loadAttributes or browsing, because both call into it for style classes,
     * the class renderer and URL conversion.
     */
    HTMLEditor htmlEditor;
    /**
     * When set, it takes precedence over fileChooser for picking the image source.
     */
    HtmlPageDialog imageBrowser;


    /**
     * Builds the components, then gives the width and height fields the dialog's own background
     * colour to match their disabled start state; onSizeCheckChanged swaps them to white once
     * sizing is enabled.
     */
    public ImagePropertiesDialog(Frame parent, boolean modal) {
        super(parent, true);
        this.initComponents();

        heightField.setBackground(this.getBackground());
        widthField.setBackground(this.getBackground());
    }

    /**
     * Creates every component first and then configures and places each one. The three tab panels
     * use a null layout, so every child needs explicit setBounds coordinates, and moving one
     * control means editing its numbers by hand. pack sizes the dialog here, but setVisible later
     * forces a fixed 400 by 350 size.
     */
    private void initComponents() {
        widthUnitGroup = new ButtonGroup();
        heightUnitGroup = new ButtonGroup();
        tabbedPane = new JTabbedPane();
        generalTabPanel = new JPanel();
        nameField = new JTextField();
        nameLabel = new JLabel();
        pictureTabPanel = new JPanel();
        srcField = new JTextField();
        pictureSrcBrowseButton = new JButton();
        srcLabel = new JLabel();
        altTextField = new JTextField();
        altLabel = new JLabel();
        pictureSeparator = new JSeparator();
        markerPanel = new JPanel();
        styleClassComboBox = new JComboBox();
        styleClassLabel = new JLabel();
        layoutTabPanel = new JPanel();
        sizeLabel = new JLabel();
        separatorTwo = new JSeparator();
        separatorThree = new JSeparator();
        vspaceLabel = new JLabel();
        titleLabel = new JLabel();
        borderLabel = new JLabel();
        alignmentCombo = new JComboBox();
        vspaceField = new JTextField();
        alignLabel = new JLabel();
        hspaceLabel = new JLabel();
        borderField = new JTextField();
        hspaceField = new JTextField();
        sizeCheckBox = new JCheckBox();
        heightField = new JTextField();
        widthField = new JTextField();
        heightLabel = new JLabel();
        widthLabel = new JLabel();
        heightPixelsRadio = new JRadioButton();
        widthPixelsRadio = new JRadioButton();
        heightPercentRadio = new JRadioButton();
        widthPercentRadio = new JRadioButton();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        // Every visible text and font family is passed through decodeString at run time rather
        // than being used as written.
        setTitle(decodeString(""));
        setResizable(false);
        addWindowListener(new ImagePropertiesDialogWindowListener(this));
        tabbedPane.setFont(new Font(decodeString(""), Font.PLAIN, 12));
        generalTabPanel.setLayout(null);

        nameField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        generalTabPanel.add(nameField);
        nameField.setBounds(110, 80, 240, 21);

        nameLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        nameLabel.setText(decodeString(""));
        generalTabPanel.add(nameLabel);
        nameLabel.setBounds(51, 80, 60, 15);

        tabbedPane.addTab(decodeString(""), generalTabPanel);

        pictureTabPanel.setLayout(null);

        srcField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        pictureTabPanel.add(srcField);
        srcField.setBounds(20, 40, 240, 20);

        pictureSrcBrowseButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        pictureSrcBrowseButton.setText(decodeString(""));
        // A click ends up in onBrowse, which chooses between the image browser and the file
        // chooser.
        pictureSrcBrowseButton.addActionListener(new ImagePropertiesDialogBrowseListener(this));
        pictureTabPanel.add(pictureSrcBrowseButton);
        pictureSrcBrowseButton.setBounds(270, 40, 90, 25);

        srcLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        srcLabel.setText(decodeString(""));
        pictureTabPanel.add(srcLabel);
        srcLabel.setBounds(20, 20, 140, 15);

        altTextField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        pictureTabPanel.add(altTextField);
        altTextField.setBounds(20, 120, 340, 20);

        altLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        altLabel.setText(decodeString(""));
        pictureTabPanel.add(altLabel);
        altLabel.setBounds(20, 100, 140, 15);

        pictureTabPanel.add(pictureSeparator);
        pictureSeparator.setBounds(130, 110, 230, 2);

        pictureTabPanel.add(markerPanel);
        markerPanel.setBounds(130, 240, 10, 10);

        // Editable, so the user may type a class that is not in the list; its model is replaced on
        // every loadAttributes call.
        styleClassComboBox.setEditable(true);
        pictureTabPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(70, 170, 130, 20);

        styleClassLabel.setText(decodeString(""));
        pictureTabPanel.add(styleClassLabel);
        styleClassLabel.setBounds(20, 170, 60, 14);

        tabbedPane.addTab(decodeString(""), pictureTabPanel);

        layoutTabPanel.setLayout(null);

        sizeLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        sizeLabel.setText(decodeString(""));
        layoutTabPanel.add(sizeLabel);
        sizeLabel.setBounds(30, 110, 130, 16);
        layoutTabPanel.add(separatorTwo);
        separatorTwo.setBounds(80, 120, 250, 2);
        layoutTabPanel.add(separatorThree);
        separatorThree.setBounds(80, 20, 250, 2);

        vspaceLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        vspaceLabel.setText(decodeString(""));
        layoutTabPanel.add(vspaceLabel);
        vspaceLabel.setBounds(20, 70, 100, 15);

        titleLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        titleLabel.setText(decodeString(""));
        layoutTabPanel.add(titleLabel);
        titleLabel.setBounds(30, 10, 133, 15);

        borderLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        borderLabel.setText(decodeString(""));
        layoutTabPanel.add(borderLabel);
        borderLabel.setBounds(220, 70, 100, 16);

        // Editable with a fixed list of ten entries, so a loaded or typed alignment outside the
        // list is still shown, and buildAttributes writes whatever item is selected.
        alignmentCombo.setEditable(true);
        alignmentCombo.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        alignmentCombo.setModel(new DefaultComboBoxModel(new String[]{decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("")}));
        layoutTabPanel.add(alignmentCombo);
        alignmentCombo.setBounds(100, 40, 100, 20);

        vspaceField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        vspaceField.addActionListener(new ImagePropertiesDialogBrowseTextListener(this));
        layoutTabPanel.add(vspaceField);
        vspaceField.setBounds(330, 70, 20, 21);

        alignLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        alignLabel.setText(decodeString(""));
        layoutTabPanel.add(alignLabel);
        alignLabel.setBounds(20, 40, 60, 15);

        hspaceLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        hspaceLabel.setText(decodeString(""));
        layoutTabPanel.add(hspaceLabel);
        hspaceLabel.setBounds(220, 40, 110, 15);

        borderField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        borderField.setText("");
        layoutTabPanel.add(borderField);
        borderField.setBounds(130, 70, 70, 21);

        hspaceField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        layoutTabPanel.add(hspaceField);
        hspaceField.setBounds(330, 40, 20, 21);

        sizeCheckBox.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        sizeCheckBox.setText(decodeString(""));
        sizeCheckBox.addActionListener(new ImagePropertiesDialogCheckListener(this));
        // The change listener also fires when loadAttributes calls setSelected, so the enabled
        // state of the size controls follows loaded sizes as well as user clicks.
        sizeCheckBox.addChangeListener(new ImagePropertiesDialogSizeCheckListener(this));
        layoutTabPanel.add(sizeCheckBox);
        sizeCheckBox.setBounds(30, 150, 120, 24);

        heightField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        heightField.setEnabled(false);
        layoutTabPanel.add(heightField);
        heightField.setBounds(290, 150, 70, 21);

        widthField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        widthField.setEnabled(false);
        layoutTabPanel.add(widthField);
        widthField.setBounds(190, 150, 70, 21);

        heightLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        heightLabel.setText(decodeString(""));
        layoutTabPanel.add(heightLabel);
        heightLabel.setBounds(290, 130, 41, 16);

        widthLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        widthLabel.setText(decodeString(""));
        layoutTabPanel.add(widthLabel);
        widthLabel.setBounds(190, 130, 130, 15);

        heightPixelsRadio.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        heightPixelsRadio.setText(decodeString(""));
        heightUnitGroup.add(heightPixelsRadio);
        heightPixelsRadio.setEnabled(false);
        heightPixelsRadio.addActionListener(new ImagePropertiesDialogRadioListener(this));
        layoutTabPanel.add(heightPixelsRadio);
        heightPixelsRadio.setBounds(290, 190, 104, 24);

        widthPixelsRadio.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        // Initial units differ per axis: width starts on pixels, while height starts on percent
        // further below.
        widthPixelsRadio.setSelected(true);
        widthPixelsRadio.setText(decodeString(""));
        widthUnitGroup.add(widthPixelsRadio);
        widthPixelsRadio.setEnabled(false);
        layoutTabPanel.add(widthPixelsRadio);
        widthPixelsRadio.setBounds(190, 170, 65, 23);

        heightPercentRadio.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        heightPercentRadio.setSelected(true);
        heightPercentRadio.setText(decodeString(""));
        heightUnitGroup.add(heightPercentRadio);
        heightPercentRadio.setEnabled(false);
        layoutTabPanel.add(heightPercentRadio);
        heightPercentRadio.setBounds(290, 170, 104, 24);

        widthPercentRadio.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        widthPercentRadio.setText(decodeString(""));
        widthUnitGroup.add(widthPercentRadio);
        widthPercentRadio.setEnabled(false);
        layoutTabPanel.add(widthPercentRadio);
        widthPercentRadio.setBounds(190, 190, 90, 24);

        tabbedPane.addTab(decodeString(""), layoutTabPanel);

        // Tabs fill the centre and the OK and Cancel buttons sit right-aligned along the bottom
        // edge.
        getContentPane().add(tabbedPane, BorderLayout.CENTER);

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        okButton.setText(decodeString(""));
        okButton.setPreferredSize(new Dimension(80, 24));
        okButton.addActionListener(new ImagePropertiesDialogOkListener(this));
        // Besides the action listener, a mouse listener moves keyboard focus onto OK through
        // focusOkButton.
        okButton.addMouseListener(new ImagePropertiesDialogOkMouseListener(this));
        buttonPanel.add(okButton);

        cancelButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        cancelButton.setText(decodeString(""));
        cancelButton.setPreferredSize(new Dimension(80, 24));
        cancelButton.addActionListener(new ImagePropertiesDialogCancelListener(this));
        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        pack();
    }

    private void focusOkButton(MouseEvent evt) {
       okButton.requestFocus();
    }

    /**
     * Mirrors the check box selection onto both size fields and all four unit radios, and swaps
     * backgrounds so disabled fields match the dialog colour and enabled ones are white. Swing
     * fires change events on rollover and press as well as on selection, so this runs often, but
     * each run just reapplies the same state. The source check ignores events from any other
     * component.
     */
    private void onSizeCheckChanged(ChangeEvent evt) {
        if (evt.getSource() == sizeCheckBox) {
            this.widthField.setEnabled(sizeCheckBox.isSelected());
            this.heightField.setEnabled(sizeCheckBox.isSelected());

            if (!this.sizeCheckBox.isSelected()) {
                this.heightField.setBackground(this.getBackground());
                this.widthField.setBackground(this.getBackground());
            } else {
                this.heightField.setBackground(Color.white);
                this.widthField.setBackground(Color.white);
            }

            this.widthPixelsRadio.setEnabled(sizeCheckBox.isSelected());
            this.widthPercentRadio.setEnabled(sizeCheckBox.isSelected());

            this.heightPercentRadio.setEnabled(sizeCheckBox.isSelected());
            this.heightPixelsRadio.setEnabled(sizeCheckBox.isSelected());
        }
    }

    /**
     * Hiding the modal dialog lets the caller's blocked setVisible(true) return; the flag then
     * makes buildAttributes return null.
     */
    private void onCancel(ActionEvent evt) {
        this.setVisible(false);
        this.cancelled = true;
    }

    /**
     * Clearing the flag matters when the same dialog instance is reused after an earlier cancel.
     */
    private void onOk(ActionEvent evt) {
        this.cancelled = false;
        this.setVisible(false);
    }

    private void onBrowse(ActionEvent evt) {
        // The image browser wins when present; the return below keeps the file chooser from
        // opening as well.
        if (this.imageBrowser != null) {
            try {
                if (this.fileChooser != null) {
                    imageBrowser.setFileChooser(fileChooser);
                }

                this.imageBrowser.setVisible(true);
                // A null result leaves srcField unchanged; any other result passes through the
                // editor's convertUrl before being shown.
                String result = this.imageBrowser.getResultUrl();
                if (result != null) srcField.setText(this.htmlEditor.convertUrl(result));
            }
            catch (Exception ee) {ee.printStackTrace();}

            return;
        }

        // With neither an image browser nor a file chooser the click does nothing, which matches
        // the button being disabled in that state by the setters.
        if (this.fileChooser == null) return;
        this.fileChooser.setDialogType(0);
        if (this.fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                // The chosen file becomes a file URL string, and the editor's convertUrl decides
                // what actually lands in srcField.
                srcField.setText(this.htmlEditor.convertUrl((this.fileChooser.getSelectedFile().toURL().toString())));
            }
            catch (Exception e) {e.printStackTrace();}
        }
    }

    private void onTextFieldAction(ActionEvent e) {
    }

    private void onRadioAction(ActionEvent e) {
    }

    private void onCheckAction(ActionEvent e) {
    }

    /**
     * Closing the window counts as Cancel, so buildAttributes returns null afterwards.
     */
    private void onWindowClosing(WindowEvent e) {
        this.cancelled = true;
        this.setVisible(false);
    }

    /**
     * Forces a fixed 400 by 350 size on every call and, when showing, centres the dialog over its
     * parent: a parent at x 100 with width 800 gives x = 100 + 400 - 200 = 300. The parent must be
     * showing on screen, since getLocationOnScreen throws otherwise.
     */
    public void setVisible(boolean visible) {
        setSize(400, 350);

        if (visible) {
            this.setLocation((int) (this.getParent().getLocationOnScreen().x + this.getParent().getBounds().getWidth() / 2 - this.getBounds().getWidth() / 2),
                             (int) (this.getParent().getLocationOnScreen().y + this.getParent().getBounds().getHeight() / 2 - this.getBounds().getHeight() / 2));
        }

        super.setVisible(visible);
    }

    /**
     * Copies each supported attribute into its control and clears controls whose attribute is
     * missing, so values left from a previous image never leak into the next one. Each attribute
     * value is cast to String, so any attribute stored with another type throws a
     * ClassCastException here.
     */
    public void loadAttributes(AttributeSet originalAttributes) {
        this.originalAttributes = originalAttributes;

        // Same pattern for every key below: the field is filled only when the value is non-null
        // and the set confirms it contains that name with that value; otherwise the field is
        // cleared.
        String src = (String) originalAttributes.getAttribute(HTML.Attribute.SRC);
        if (src != null) {
            if (this.originalAttributes.containsAttribute(HTML.Attribute.SRC, src)) srcField.setText(src);
            else {
                srcField.setText("");
            }
        } else {
            srcField.setText("");
        }

        String name = (String) originalAttributes.getAttribute(HTML.Attribute.NAME);
        if (name != null) {
            if (this.originalAttributes.containsAttribute(HTML.Attribute.NAME, name)) nameField.setText(name);
            else {
                nameField.setText("");
            }
        } else {
            nameField.setText("");
        }

        String alt = (String) originalAttributes.getAttribute(HTML.Attribute.ALT);
        if (alt != null) {
            if (this.originalAttributes.containsAttribute(HTML.Attribute.ALT, alt)) altTextField.setText(alt);
            else {
                altTextField.setText("");
            }
        } else {
            altTextField.setText("");
        }

        String align = (String) originalAttributes.getAttribute(HTML.Attribute.ALIGN);
        if (align != null) {
            if (this.originalAttributes.containsAttribute(HTML.Attribute.ALIGN, align)) {
                // Lowercased before selection, so an ALIGN of "Middle" is shown as "middle".
                alignmentCombo.setSelectedItem(align.toLowerCase());
            }
            else {
                alignmentCombo.setSelectedItem(decodeString(""));
            }
        } else {
            alignmentCombo.setSelectedItem(decodeString(""));
        }

        String border = (String) originalAttributes.getAttribute(HTML.Attribute.BORDER);
        if (border != null) {
            if (this.originalAttributes.containsAttribute(HTML.Attribute.BORDER, border)) borderField.setText(border);
            else {
                borderField.setText("");
            }
        } else {
            borderField.setText("");
        }

        // An empty WIDTH counts as missing, unlike the keys above, and it decides the check box
        // provisionally.
        String width = (String) originalAttributes.getAttribute(HTML.Attribute.WIDTH);
        if (width != null && !width.equals("")) {
            if (this.originalAttributes.containsAttribute(HTML.Attribute.WIDTH, width)) {
                widthField.setText(width);
                sizeCheckBox.setSelected(true);
            } else {
                widthField.setText("");
                sizeCheckBox.setSelected(false);
            }
        } else {
            widthField.setText("");
            sizeCheckBox.setSelected(false);
        }

        // The height branch decides the final check box state: a present height selects it, while
        // an absent height keeps it selected only if width text was loaded.
        String height = (String) originalAttributes.getAttribute(HTML.Attribute.HEIGHT);
        if (height != null && !height.equals("")) {
            if (this.originalAttributes.containsAttribute(HTML.Attribute.HEIGHT, height)) {
                heightField.setText(height);
                sizeCheckBox.setSelected(true);
            } else {
                heightField.setText("");
                sizeCheckBox.setSelected(false);
            }
        } else {
            heightField.setText("");
            // Example: WIDTH "120" with no HEIGHT leaves widthField at length 3, so sizing stays
            // enabled.
            sizeCheckBox.setSelected(widthField.getText().length() > 0);
        }

        String vspace = (String) originalAttributes.getAttribute(HTML.Attribute.VSPACE);
        if (vspace != null) {
            if (this.originalAttributes.containsAttribute(HTML.Attribute.VSPACE, vspace)) vspaceField.setText(vspace);
            else {
                vspaceField.setText("");
            }
        } else {
            vspaceField.setText("");
        }

        String hspace = (String) originalAttributes.getAttribute(HTML.Attribute.HSPACE);
        if (hspace != null) {
            if (this.originalAttributes.containsAttribute(HTML.Attribute.HSPACE, hspace)) hspaceField.setText(hspace);
            else {
                hspaceField.setText("");
            }
        } else {
            hspaceField.setText("");
        }

        // The class list is rebuilt from the editor each time, so items typed during an earlier
        // session are dropped.
        this.styleClassComboBox.setModel(new DefaultComboBoxModel(this.htmlEditor.getStyleClasses()));

        String styleClass = (String) originalAttributes.getAttribute(HTML.Attribute.CLASS);
        if (styleClass != null) {
            if (this.originalAttributes.containsAttribute(HTML.Attribute.CLASS, styleClass)) this.styleClassComboBox.setSelectedItem(styleClass);
            else {
                // Index -1 clears the selection, which makes buildAttributes remove CLASS.
                styleClassComboBox.setSelectedIndex(-1);
            }
        } else {
            styleClassComboBox.setSelectedIndex(-1);
        }

        this.styleClassComboBox.setRenderer(this.htmlEditor.getStyleClassRenderer());

        // Puts keyboard focus on OK so Enter confirms right away.
        this.okButton.requestFocus();
    }

    /**
     * Starts from the set given to loadAttributes and applies each control on top of it. Empty
     * text removes a key rather than writing an empty value, except for BORDER and ALIGN, which
     * are always written.
     */
    public AttributeSet buildAttributes() {
        if (this.cancelled) return null;
        SimpleAttributeSet attr = new SimpleAttributeSet(this.originalAttributes);

        // BORDER is written even as empty text, and ALIGN gets whatever item the editable combo
        // holds.
        attr.addAttribute(HTML.Attribute.BORDER, borderField.getText());
        attr.addAttribute(HTML.Attribute.ALIGN, alignmentCombo.getSelectedItem());

        // With sizing off, both sizes are removed even if the original set had them; with it on,
        // each axis is written or removed according to whether its field is empty.
        if (sizeCheckBox.isSelected()) {
            if (!widthField.getText().equals("")) {
                String width = widthField.getText();
                if (widthPercentRadio.isSelected() && !width.endsWith("")) width += "";
                attr.addAttribute(HTML.Attribute.WIDTH, width);
            } else {
                attr.removeAttribute(HTML.Attribute.WIDTH);
            }

            if (!heightField.getText().equals("")) {
                String height = heightField.getText();
                if (heightPercentRadio.isSelected() && !height.endsWith("")) height += "";
                attr.addAttribute(HTML.Attribute.HEIGHT, height);
            } else {
                attr.removeAttribute(HTML.Attribute.HEIGHT);
            }
        } else {
            attr.removeAttribute(HTML.Attribute.WIDTH);
            attr.removeAttribute(HTML.Attribute.HEIGHT);
        }

        if (!nameField.getText().equals("")) attr.addAttribute(HTML.Attribute.NAME, nameField.getText());
        else attr.removeAttribute(HTML.Attribute.NAME);

        if (!altTextField.getText().equals("")) attr.addAttribute(HTML.Attribute.ALT, altTextField.getText());
        else attr.removeAttribute(HTML.Attribute.ALT);

        if (!vspaceField.getText().equals("")) attr.addAttribute(HTML.Attribute.VSPACE, vspaceField.getText());
        else attr.removeAttribute(HTML.Attribute.VSPACE);

        if (!hspaceField.getText().equals("")) attr.addAttribute(HTML.Attribute.HSPACE, hspaceField.getText());
        else attr.removeAttribute(HTML.Attribute.HSPACE);

        if (!srcField.getText().equals("")) attr.addAttribute(HTML.Attribute.SRC, srcField.getText());
        else attr.removeAttribute(HTML.Attribute.SRC);

        // A null selection (nothing chosen) or empty text removes CLASS; any other item, including
        // typed text, is written as is.
        if (this.styleClassComboBox.getSelectedItem() == null || this.styleClassComboBox.getSelectedItem().equals(""))
            attr.removeAttribute(HTML.Attribute.CLASS);
        else attr.addAttribute(HTML.Attribute.CLASS, this.styleClassComboBox.getSelectedItem());

        return attr;
    }

    /**
     * The browse button state here reflects only this argument, so calling it with null after
     * setImageBrowser disables browsing even when an image browser is set; call setImageBrowser
     * afterwards for the button to reflect both sources.
     */
    public void setFileChooser(JFileChooser fileChooser) {
        if (fileChooser == null) {
            this.pictureSrcBrowseButton.setEnabled(false);
        }
        else {
            this.pictureSrcBrowseButton.setEnabled(true);
        }

        this.fileChooser = fileChooser;
    }

    /**
     * Keeps the browse button enabled while at least one source exists, taking the currently
     * stored file chooser into account.
     */
    public void setImageBrowser(HtmlPageDialog imageBrowser) {
        if (imageBrowser == null) {
            if (this.fileChooser == null) {
                this.pictureSrcBrowseButton.setEnabled(false);
            } else {
                this.pictureSrcBrowseButton.setEnabled(true);
            }
        } else {
            this.pictureSrcBrowseButton.setEnabled(true);
        }

        this.imageBrowser = imageBrowser;
    }

    /**
     * Required before loadAttributes, browsing and URL conversion.
     */
    public void setEditor(HTMLEditor editor) {
        this.htmlEditor = editor;
    }

    // Entry points used by the separate listener classes to reach the private handlers.
    static void dispatchWindowEvent(ImagePropertiesDialog dialog, WindowEvent event) {
        dialog.onWindowClosing(event);
    }

    static void dispatchBrowseEvent(ImagePropertiesDialog dialog, ActionEvent event) {
        dialog.onBrowse(event);
    }

    static void dispatchCheckEvent(ImagePropertiesDialog dialog, ActionEvent event) {
        dialog.onCheckAction(event);
    }

    static void dispatchBrowseTextEvent(ImagePropertiesDialog dialog, ActionEvent event) {
        dialog.onTextFieldAction(event);
    }

    /**
     * Receives change events from the size check box, including those caused by programmatic
     * setSelected calls in loadAttributes.
     */
    static void dispatchSizeCheckEvent(ImagePropertiesDialog dialog, ChangeEvent event) {
        dialog.onSizeCheckChanged(event);
    }

    static void dispatchRadioEvent(ImagePropertiesDialog dialog, ActionEvent event) {
        dialog.onRadioAction(event);
    }

    static void dispatchOkEvent(ImagePropertiesDialog dialog, ActionEvent event) {
        dialog.onOk(event);
    }

    /**
     * Lets the OK button's mouse listener move focus onto the OK button.
     */
    static void dispatchMouseEvent(ImagePropertiesDialog dialog, MouseEvent event) {
        dialog.focusOkButton(event);
    }

    static void dispatchCancelEvent(ImagePropertiesDialog dialog, ActionEvent event) {
        dialog.onCancel(event);
    }

    // Decodes an obfuscated string literal by XOR with a five-value key.
    private static String decodeString(String encryptedString) {
        // Empty input returns at once. Otherwise the characters are processed one at a time, in
        // order, each XORed with the key entry chosen by its position modulo 5, so position 7 uses
        // the third entry.
        if (encryptedString.isEmpty()) return encryptedString;
        char[] c1 = encryptedString.toCharArray();
        int length = c1.length;
        int offset = 0;
        int n;
        // The flag chooses the first step: a one-character input goes straight to processing,
        // while longer input first passes the bound check, which is harmless since offset starts
        // at 0.
        if (length <= 1) n = 0;
        else n = 1;
        // Alternates two steps: check whether offset has reached the end and return, then process
        // one character. For a three-character input this runs check 0, process 0, check 1,
        // process 1, check 2, process 2, check 3 and return.
        for (;;) {
            if (n != 0) {
                if (offset >= length) return new String(c1);
                n = 0;
                continue;
            }

            char[] c2 = c1;
            int index = offset;
            // Leaves after processing exactly one character, because length is non-zero by this
            // point and the flag is set back to 1 for the next bound check.
            for (;;) {
                char ch = c2[index];
                int decryptByte;
                switch (offset % 5) {
                    case 0:
                        decryptByte = 50;
                        break;
                    case 1:
                        decryptByte = 126;
                        break;
                    case 2:
                        decryptByte = 55;
                        break;
                    case 3:
                        decryptByte = 68;
                        break;
                    default:
                        decryptByte = 83;
                        break;
                }
                // Changes are made in the array from toCharArray, which is a fresh copy, so the
                // argument string is not altered.
                c2[index] = (char) (ch ^ decryptByte);
                ++offset;
                if (length != 0) {
                    n = 1;
                    break;
                }
                c2 = c1;
                index = length;
            }
        }
    }
}
