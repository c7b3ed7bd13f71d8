/*
 * Shows a dialog for editing the CSS box properties of an HTML element: left, right, top and
 * bottom margins, line height, text indent, background and border colour, and the HTML class
 * attribute. The caller hands over an HTMLEditor and an HTMLDocument, then calls loadAttributes to
 * fill the widgets from an AttributeSet, shows the dialog, and afterwards calls buildAttributes.
 * buildAttributes returns a copy of the loaded set with the edited properties replaced or removed,
 * or null unless the dialog was closed with OK. The button handlers are private and are reached
 * through static package-level dispatch methods, and they share state with the two public methods
 * through the dismissed flag and the loaded base set. Most steps branch on the static
 * HTMLEditor.controlFlag, and the visible editing behaviour takes the path where it is 0.
 */
package obnotia.administration.editors;

import java.awt.Color;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * The widget fields are created once in initComponents and never replaced, while the four
 * package-level fields after them carry state between loadAttributes, the button handlers and
 * buildAttributes.
 */
public class CssStyleDialog extends JDialog {
    private javax.swing.JLabel textIndentLabel;

    private javax.swing.JButton selectBorderColorButton;

    private javax.swing.JComboBox styleClassComboBox;

    private javax.swing.JLabel bottomMarginLabel;

    private javax.swing.JPanel buttonPanel;

    private javax.swing.JTextField leftMarginField;

    private javax.swing.JPanel colorPanel;

    private javax.swing.JPanel marginPanel;

    private javax.swing.JLabel backgroundLabel;

    private javax.swing.JButton okButton;

    private javax.swing.JLabel backgroundValueLabel;

    private javax.swing.JLabel topMarginLabel;

    private javax.swing.JPanel contentPanel;

    private javax.swing.JLabel styleClassLabel;

    private javax.swing.JButton automaticBorderColorButton;

    private javax.swing.JTextField lineHeightField;

    private javax.swing.JLabel leftMarginLabel;

    private javax.swing.JLabel borderValueLabel;

    private javax.swing.JButton selectBackgroundColorButton;

    private javax.swing.JTextField topMarginField;

    private javax.swing.JButton cancelButton;

    private javax.swing.JTextField bottomMarginField;

    private javax.swing.JLabel lineHeightLabel;

    private javax.swing.JTextField rightMarginField;

    private javax.swing.JTextField textIndentField;

    private javax.swing.JLabel borderLabel;

    private javax.swing.JButton automaticBackgroundColorButton;

    private javax.swing.JLabel rightMarginLabel;

    /**
     * The set most recently passed to loadAttributes; buildAttributes copies it as its starting
     * point, so any attribute the dialog does not edit passes through unchanged.
     */
    AttributeSet baseAttributes;

    /**
     * Becomes true only through the OK handler and false through the Cancel handler;
     * buildAttributes returns null while it is false.
     */
    boolean dismissed = false;

    /**
     * Its style sheet turns the typed text into CSS attribute values in buildAttributes, so it
     * must be set before buildAttributes is called with any margin, line height, indent or border
     * field filled.
     */
    HTMLDocument document;

    /**
     * Supplies the style class list, the combo box renderer and parseColor; loadAttributes
     * dereferences it on every call, so setEditor must come first.
     */
    HTMLEditor editor;

    /** Creates new form */
    public CssStyleDialog(java.awt.Frame parent, boolean modal) {
        // Both constructors build the same form and lock its size, because setVisible always
        // forces 440 by 410 pixels and the children are placed at fixed coordinates.
        super(parent, modal);
        initComponents();
        this.setResizable(false);
    }

    public CssStyleDialog(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.setResizable(false);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        contentPanel = new javax.swing.JPanel();
        marginPanel = new javax.swing.JPanel();
        bottomMarginLabel = new javax.swing.JLabel();
        bottomMarginField = new javax.swing.JTextField();
        textIndentLabel = new javax.swing.JLabel();
        leftMarginField = new javax.swing.JTextField();
        rightMarginLabel = new javax.swing.JLabel();
        rightMarginField = new javax.swing.JTextField();
        topMarginLabel = new javax.swing.JLabel();
        topMarginField = new javax.swing.JTextField();
        leftMarginLabel = new javax.swing.JLabel();
        textIndentField = new javax.swing.JTextField();
        lineHeightLabel = new javax.swing.JLabel();
        lineHeightField = new javax.swing.JTextField();
        colorPanel = new javax.swing.JPanel();
        selectBackgroundColorButton = new javax.swing.JButton();
        automaticBackgroundColorButton = new javax.swing.JButton();
        backgroundLabel = new javax.swing.JLabel();
        backgroundValueLabel = new javax.swing.JLabel();
        borderLabel = new javax.swing.JLabel();
        borderValueLabel = new javax.swing.JLabel();
        selectBorderColorButton = new javax.swing.JButton();
        automaticBorderColorButton = new javax.swing.JButton();
        styleClassLabel = new javax.swing.JLabel();
        styleClassComboBox = new javax.swing.JComboBox();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Every visible text in the form is passed through decryptString before use.
        setTitle(decryptString(""));
        addWindowListener(new obnotia.administration.editors.CssStyleDialogWindowListener(this));
        // With a null layout every child is placed only by its setBounds call, so moving or
        // resizing one widget means editing its coordinates by hand.
        contentPanel.setLayout(null);

        marginPanel.setLayout(null);

        marginPanel.setBorder(new javax.swing.border.TitledBorder(decryptString("")));
        // The margin panel has two columns of right-aligned labels at x 10 and x 200, each
        // followed by a 60-pixel field; the rows sit at y 20, 50, 80 and 110.
        bottomMarginLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        bottomMarginLabel.setText(decryptString(""));
        marginPanel.add(bottomMarginLabel);
        bottomMarginLabel.setBounds(10, 110, 100, 16);

        // Each listener gets this dialog as its target, and the private handlers it needs are
        // exposed through the static dispatch methods near the end of the class.
        bottomMarginField.addActionListener(new BottomMarginListener(this));

        marginPanel.add(bottomMarginField);
        bottomMarginField.setBounds(120, 110, 60, 20);

        textIndentLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        textIndentLabel.setText(decryptString(""));
        marginPanel.add(textIndentLabel);
        textIndentLabel.setBounds(200, 80, 110, 16);

        leftMarginField.addActionListener(new LeftMarginListener(this));

        marginPanel.add(leftMarginField);
        leftMarginField.setBounds(120, 20, 60, 20);

        rightMarginLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        rightMarginLabel.setText(decryptString(""));
        marginPanel.add(rightMarginLabel);
        rightMarginLabel.setBounds(10, 50, 100, 16);

        marginPanel.add(rightMarginField);
        rightMarginField.setBounds(120, 50, 60, 20);

        topMarginLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        topMarginLabel.setText(decryptString(""));
        marginPanel.add(topMarginLabel);
        topMarginLabel.setBounds(10, 80, 100, 16);

        marginPanel.add(topMarginField);
        topMarginField.setBounds(120, 80, 60, 20);

        leftMarginLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        leftMarginLabel.setText(decryptString(""));
        marginPanel.add(leftMarginLabel);
        leftMarginLabel.setBounds(10, 20, 100, 16);

        // Text indent and line height share the second column with the right and top margin rows,
        // at y 80 and y 50.
        marginPanel.add(textIndentField);
        textIndentField.setBounds(320, 80, 60, 20);

        lineHeightLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lineHeightLabel.setText(decryptString(""));
        marginPanel.add(lineHeightLabel);
        lineHeightLabel.setBounds(200, 50, 110, 16);

        marginPanel.add(lineHeightField);
        lineHeightField.setBounds(320, 50, 60, 20);

        contentPanel.add(marginPanel);
        marginPanel.setBounds(10, 10, 410, 140);

        colorPanel.setLayout(null);

        // Each colour row shows a swatch label between its caption and its Select and Clear
        // buttons; the label's text and opacity are what buildAttributes later reads.
        colorPanel.setBorder(new javax.swing.border.TitledBorder(decryptString("")));
        selectBackgroundColorButton.setText(decryptString(""));
        selectBackgroundColorButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        selectBackgroundColorButton.setPreferredSize(new java.awt.Dimension(80, 26));
        selectBackgroundColorButton.addActionListener(new ChooseBackgroundListener(this));

        colorPanel.add(selectBackgroundColorButton);
        selectBackgroundColorButton.setBounds(210, 40, 90, 26);

        automaticBackgroundColorButton.setText(decryptString(""));
        automaticBackgroundColorButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        automaticBackgroundColorButton.setPreferredSize(new java.awt.Dimension(80, 26));
        automaticBackgroundColorButton.addActionListener(new ClearBackgroundListener(this));

        colorPanel.add(automaticBackgroundColorButton);
        automaticBackgroundColorButton.setBounds(310, 40, 90, 26);

        backgroundLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        backgroundLabel.setText(decryptString(""));
        colorPanel.add(backgroundLabel);
        backgroundLabel.setBounds(10, 40, 120, 16);

        colorPanel.add(backgroundValueLabel);
        backgroundValueLabel.setBounds(140, 40, 60, 20);

        borderLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        borderLabel.setText(decryptString(""));
        colorPanel.add(borderLabel);
        borderLabel.setBounds(10, 90, 120, 16);

        colorPanel.add(borderValueLabel);
        borderValueLabel.setBounds(140, 90, 60, 20);

        selectBorderColorButton.setText(decryptString(""));
        selectBorderColorButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        selectBorderColorButton.setPreferredSize(new java.awt.Dimension(80, 26));
        selectBorderColorButton.addActionListener(new ChooseBorderListener(this));

        colorPanel.add(selectBorderColorButton);
        selectBorderColorButton.setBounds(210, 90, 90, 26);

        automaticBorderColorButton.setText(decryptString(""));
        automaticBorderColorButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        automaticBorderColorButton.setPreferredSize(new java.awt.Dimension(80, 26));
        automaticBorderColorButton.addActionListener(new ClearBorderListener(this));

        colorPanel.add(automaticBorderColorButton);
        automaticBorderColorButton.setBounds(310, 90, 90, 26);

        contentPanel.add(colorPanel);
        colorPanel.setBounds(10, 150, 410, 150);

        styleClassLabel.setText(decryptString(""));
        contentPanel.add(styleClassLabel);
        styleClassLabel.setBounds(20, 310, 60, 16);

        // Being editable, the combo box lets the user type a class name that is not in the list,
        // and buildAttributes then reads the typed text as the selected item.
        styleClassComboBox.setEditable(true);
        // Moving focus into the combo box does not run the input verifier of the component that is
        // losing focus.
        styleClassComboBox.setVerifyInputWhenFocusTarget(false);
        contentPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(80, 310, 210, 20);

        getContentPane().add(contentPanel, java.awt.BorderLayout.CENTER);

        // OK and Cancel sit in a right-aligned flow panel south of the absolutely laid out
        // content.
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        okButton.setText(decryptString(""));
        okButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        okButton.setPreferredSize(new java.awt.Dimension(80, 26));
        okButton.addActionListener(new AcceptListener(this));

        buttonPanel.add(okButton);

        cancelButton.setText(decryptString(""));
        cancelButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        cancelButton.setPreferredSize(new java.awt.Dimension(80, 26));
        cancelButton.addActionListener(new CssStyleDialogCancelListener(this));

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        // pack gives an initial size, but the overridden setVisible replaces it with a fixed 440
        // by 410 before the dialog appears.
        pack();
    }

    /**
     * An empty, non-opaque swatch means no border colour; buildAttributes reads the empty text as
     * the order to remove every border attribute.
     */
    private void clearBorderColor(java.awt.event.ActionEvent evt) {
        borderValueLabel.setText("");
        borderValueLabel.setOpaque(false);
    }

    private void chooseBorderColor(java.awt.event.ActionEvent evt) {
        // The chooser opens on the swatch's current background and returns null when the user
        // cancels it, in which case the swatch is left as it was.
        Color color = JColorChooser.showDialog(this, decryptString(""), borderValueLabel
                .getBackground());
        if ((obnotia.administration.editors.HTMLEditor.controlFlag == 0)) {
            if (color == null)
                return;
            borderValueLabel.setBackground(color);
            borderValueLabel.setOpaque(true);
            // getRGB includes the alpha byte, so an opaque colour always gives eight hex digits;
            // pure blue gives ff0000ff, and buildAttributes later drops the first two digits.
            borderValueLabel.setText(Integer.toHexString(color.getRGB()));
        }
    }

    private void onLeftMarginEnter(java.awt.event.ActionEvent evt) {
    }

    private void onBottomMarginEnter(java.awt.event.ActionEvent evt) {
    }

    /**
     * Clearing blanks the text that buildAttributes checks, so the background colour is then
     * removed from the result instead of being copied from the base set.
     */
    private void clearBackgroundColor(java.awt.event.ActionEvent evt) {
        backgroundValueLabel.setText("");
        backgroundValueLabel.setOpaque(false);
    }

    private void chooseBackgroundColor(java.awt.event.ActionEvent evt) {
        // Works like the border chooser: a cancelled chooser leaves the swatch alone, and a chosen
        // colour is stored both as the swatch background and as eight hex digits of its ARGB
        // value.
        Color color = JColorChooser.showDialog(this, decryptString(""), backgroundValueLabel
                .getBackground());
        if ((obnotia.administration.editors.HTMLEditor.controlFlag == 0)) {
            if (color == null)
                return;
            backgroundValueLabel.setBackground(color);
            backgroundValueLabel.setOpaque(true);
            backgroundValueLabel.setText(Integer.toHexString(color.getRGB()));
        }
    }

    /**
     * For a modal dialog, hiding it returns control to the code that showed it, which then reads
     * the result through buildAttributes.
     */
    private void acceptDialog(java.awt.event.ActionEvent evt) {
        dismissed = true;
        this.setVisible(false);
    }

    private void cancelDialog(java.awt.event.ActionEvent evt) {
        // Resetting the flag explicitly means an earlier OK on the same instance cannot make a
        // later cancel look like an accept.
        dismissed = false;
        this.setVisible(false);
    }

    /**
     * Closing through the window frame leaves dismissed unchanged, so on a fresh dialog it counts
     * as a cancel; the dialog is also disposed here.
     */
    private void onWindowClosing(java.awt.event.WindowEvent evt) {
        this.setVisible(false);
        this.dispose();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Shows the dialog over an empty 500 by 500 frame; neither the editor nor the document is
        // set and loadAttributes is never called, so only the layout and the buttons are
        // exercised.
        javax.swing.JFrame frame = new javax.swing.JFrame();
        frame.setSize(500, 500);
        frame.setVisible(true);
        new CssStyleDialog(frame, true).setVisible(true);
    }

    public void setVisible(boolean visible) {
        // The size is set before centring because the centring formula reads this dialog's own
        // width and height from getBounds.
        this.setSize(440, 410);
        if ((obnotia.administration.editors.HTMLEditor.controlFlag == 0)) {
            if (visible) {
                // The dialog is centred on its parent: a parent at screen x 100 that is 800 wide
                // gives 100 + 400 - 220 = 280 for a 440-wide dialog, and y is worked out the same
                // way.
                this.setLocation((int) (getParent().getLocationOnScreen().x
                        + getParent().getBounds().getWidth() / 2 - this
                        .getBounds().getWidth() / 2), (int) (getParent()
                        .getLocationOnScreen().y
                        + getParent().getBounds().getHeight() / 2 - this
                        .getBounds().getHeight() / 2));
            }
            super.setVisible(visible);
        }
    }

    /**
     * Fills every widget from the given set and keeps it as the base for buildAttributes; each
     * branch writes its widget, so no text from an earlier call is left behind.
     */
    public void loadAttributes(AttributeSet attrs) {
        int x = HTMLEditor.controlFlag;
        {
            baseAttributes = attrs;
            // A margin field is filled only when the value exists and the set confirms it contains
            // that same value; every other case blanks the field.
            Object obj = attrs
                    .getAttribute(javax.swing.text.html.CSS.Attribute.MARGIN_LEFT);
            if ((obj != null)) {
                if ((x == 0)) {
                    if (baseAttributes.containsAttribute(
                            javax.swing.text.html.CSS.Attribute.MARGIN_LEFT, obj)) {
                        leftMarginField.setText(obj.toString());
                    } else {
                        leftMarginField.setText("");
                    }
                } else {
                    leftMarginField.setText("");
                }
            } else {
                leftMarginField.setText("");
            }
            // The right, top and bottom margins, line height and text indent follow the same
            // pattern as the left margin, each with its own CSS key and field.
            obj = attrs
                    .getAttribute(javax.swing.text.html.CSS.Attribute.MARGIN_RIGHT);
            if ((obj != null)) {
                if ((x == 0)) {
                    if (baseAttributes.containsAttribute(
                            javax.swing.text.html.CSS.Attribute.MARGIN_RIGHT, obj)) {
                        rightMarginField.setText(obj.toString());
                    } else {
                        rightMarginField.setText("");
                    }
                } else {
                    rightMarginField.setText("");
                }
            } else {
                rightMarginField.setText("");
            }
            obj = attrs
                    .getAttribute(javax.swing.text.html.CSS.Attribute.MARGIN_TOP);
            if ((obj != null)) {
                if ((x == 0)) {
                    if (baseAttributes.containsAttribute(
                            javax.swing.text.html.CSS.Attribute.MARGIN_TOP, obj)) {
                        topMarginField.setText(obj.toString());
                    } else {
                        topMarginField.setText("");
                    }
                } else {
                    topMarginField.setText("");
                }
            } else {
                topMarginField.setText("");
            }
            obj = attrs
                    .getAttribute(javax.swing.text.html.CSS.Attribute.MARGIN_BOTTOM);
            if ((obj != null)) {
                if ((x == 0)) {
                    if (baseAttributes.containsAttribute(
                            javax.swing.text.html.CSS.Attribute.MARGIN_BOTTOM,
                            obj)) {
                        bottomMarginField.setText(obj.toString());
                    } else {
                        bottomMarginField.setText("");
                    }
                } else {
                    bottomMarginField.setText("");
                }
            } else {
                bottomMarginField.setText("");
            }
            obj = attrs
                    .getAttribute(javax.swing.text.html.CSS.Attribute.LINE_HEIGHT);
            if ((obj != null)) {
                if ((x == 0)) {
                    if (baseAttributes.containsAttribute(
                            javax.swing.text.html.CSS.Attribute.LINE_HEIGHT, obj)) {
                        lineHeightField.setText(obj.toString());
                    } else {
                        lineHeightField.setText("");
                    }
                } else {
                    lineHeightField.setText("");
                }
            } else {
                lineHeightField.setText("");
            }
            obj = attrs
                    .getAttribute(javax.swing.text.html.CSS.Attribute.TEXT_INDENT);
            if ((obj != null)) {
                if ((x == 0)) {
                    if (baseAttributes.containsAttribute(
                            javax.swing.text.html.CSS.Attribute.TEXT_INDENT, obj)) {
                        textIndentField.setText(obj.toString());
                    } else {
                        textIndentField.setText("");
                    }
                } else {
                    textIndentField.setText("");
                }
            } else {
                textIndentField.setText("");
            }
            // The colour swatches also copy their text from the attribute, but their background
            // comes from editor.parseColor so that the swatch shows the actual colour.
            obj = attrs
                    .getAttribute(javax.swing.text.html.CSS.Attribute.BACKGROUND_COLOR);
            if ((x == 0)) {
                if ((obj != null)) {
                    if ((x == 0)) {
                        if (baseAttributes
                                .containsAttribute(
                                        javax.swing.text.html.CSS.Attribute.BACKGROUND_COLOR,
                                        obj)) {
                            // If parseColor throws, the stack trace is printed and the swatch
                            // keeps the text just set, with whatever background and opacity it had
                            // before.
                            try {
                                backgroundValueLabel.setText(obj.toString());
                                backgroundValueLabel.setBackground(editor
                                        .parseColor(obj.toString()));
                                backgroundValueLabel.setOpaque(true);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            backgroundValueLabel.setText("");
                            backgroundValueLabel.setOpaque(false);
                        }
                    } else {
                        backgroundValueLabel.setOpaque(false);
                    }
                } else {
                    backgroundValueLabel.setText("");
                    backgroundValueLabel.setOpaque(false);
                }
            } else {
                backgroundValueLabel.setOpaque(false);
            }
            // The border colour swatch is loaded exactly like the background swatch, from the CSS
            // border colour attribute.
            obj = attrs
                    .getAttribute(javax.swing.text.html.CSS.Attribute.BORDER_COLOR);
            if ((x == 0)) {
                if ((obj != null)) {
                    if ((x == 0)) {
                        if (baseAttributes
                                .containsAttribute(
                                        javax.swing.text.html.CSS.Attribute.BORDER_COLOR,
                                        obj)) {
                            try {
                                borderValueLabel.setText(obj.toString());
                                borderValueLabel.setBackground(editor.parseColor(obj
                                        .toString()));
                                borderValueLabel.setOpaque(true);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            borderValueLabel.setText("");
                            borderValueLabel.setOpaque(false);
                        }
                    } else {
                        borderValueLabel.setOpaque(false);
                    }
                } else {
                    borderValueLabel.setText("");
                    borderValueLabel.setOpaque(false);
                }
            } else {
                borderValueLabel.setOpaque(false);
            }
            // The class list is reloaded from the editor on every call, replacing the combo box
            // model, so classes added since the last load appear.
            styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));

            obj = (String) attrs.getAttribute(HTML.Attribute.CLASS);
            if ((obj != null)) {
                if ((x == 0)) {
                    if (baseAttributes
                            .containsAttribute(HTML.Attribute.CLASS, obj)) {
                        // Because the combo box is editable, a class value that is missing from
                        // the list is still shown as the selection.
                        styleClassComboBox.setSelectedItem(obj);
                    } else {
                        // An index of -1 clears the selection, which buildAttributes reads as a
                        // null item and treats as no class.
                        styleClassComboBox.setSelectedIndex(-1);
                    }
                } else {
                    styleClassComboBox.setSelectedIndex(-1);
                }
            } else {
                styleClassComboBox.setSelectedIndex(-1);
            }
            styleClassComboBox.setRenderer(editor.getStyleClassRenderer());
        }
        // Puts keyboard focus on OK each time attributes are loaded.
        okButton.requestFocus();
    }

    /**
     * Returns null unless OK closed the dialog; otherwise it starts from a copy of baseAttributes
     * and, for each edited property, replaces it with the widget's value or removes it when the
     * widget is empty.
     */
    public javax.swing.text.AttributeSet buildAttributes() {
        int x = HTMLEditor.controlFlag;
        {
            if (!dismissed) {
                return null;
            }
            // Copying keeps the caller's loaded set unmodified and carries over every attribute
            // the dialog does not edit.
            javax.swing.text.SimpleAttributeSet set = new javax.swing.text.SimpleAttributeSet(
                    baseAttributes);
            if ((x == 0)) {
                // The old value is removed before the new one is added, and an empty field removes
                // the property, so clearing a field deletes that margin from the result.
                if (!leftMarginField.getText().equals("")) {
                    set.removeAttribute(javax.swing.text.html.CSS.Attribute.MARGIN_LEFT);
                    // addCSSAttribute has the style sheet parse the raw text, such as 10px, into a
                    // CSS value rather than storing a plain string.
                    document.getStyleSheet().addCSSAttribute(set,
                            javax.swing.text.html.CSS.Attribute.MARGIN_LEFT, leftMarginField.getText());
                    if ((x != 0)) {
                        set.removeAttribute(javax.swing.text.html.CSS.Attribute.MARGIN_LEFT);
                    }
                } else {
                    set.removeAttribute(javax.swing.text.html.CSS.Attribute.MARGIN_LEFT);
                }
            } else {
                set.removeAttribute(javax.swing.text.html.CSS.Attribute.MARGIN_LEFT);
            }
            // Only an exactly empty margin field counts as empty, so text of only spaces is still
            // passed to the style sheet; line height, by contrast, is trimmed first.
            if (!rightMarginField.getText().equals("")) {
                set.removeAttribute(javax.swing.text.html.CSS.Attribute.MARGIN_RIGHT);
                document.getStyleSheet().addCSSAttribute(set,
                        javax.swing.text.html.CSS.Attribute.MARGIN_RIGHT, rightMarginField.getText());
                if ((x != 0)) {
                    set.removeAttribute(javax.swing.text.html.CSS.Attribute.MARGIN_RIGHT);
                }
            } else {
                set.removeAttribute(javax.swing.text.html.CSS.Attribute.MARGIN_RIGHT);
            }
            if (!topMarginField.getText().equals("")) {
                set.removeAttribute(javax.swing.text.html.CSS.Attribute.MARGIN_TOP);
                document.getStyleSheet().addCSSAttribute(set,
                        javax.swing.text.html.CSS.Attribute.MARGIN_TOP, topMarginField.getText());
                if ((x != 0)) {
                    set.removeAttribute(javax.swing.text.html.CSS.Attribute.MARGIN_TOP);
                }
            } else {
                set.removeAttribute(javax.swing.text.html.CSS.Attribute.MARGIN_TOP);
            }
            if (!bottomMarginField.getText().equals("")) {
                set.removeAttribute(javax.swing.text.html.CSS.Attribute.MARGIN_BOTTOM);
                document.getStyleSheet().addCSSAttribute(set,
                        javax.swing.text.html.CSS.Attribute.MARGIN_BOTTOM, bottomMarginField.getText());
                if ((x != 0)) {
                    set.removeAttribute(javax.swing.text.html.CSS.Attribute.MARGIN_BOTTOM);
                }
            } else {
                set.removeAttribute(javax.swing.text.html.CSS.Attribute.MARGIN_BOTTOM);
            }
            if ((x == 0)) {
                if (lineHeightField.getText().trim().equals("")) {
                    set.removeAttribute(javax.swing.text.html.CSS.Attribute.LINE_HEIGHT);
                } else {
                    document.getStyleSheet().addCSSAttribute(set,
                            javax.swing.text.html.CSS.Attribute.LINE_HEIGHT,
                            lineHeightField.getText());
                    if ((x != 0)) {
                        set.removeAttribute(javax.swing.text.html.CSS.Attribute.LINE_HEIGHT);
                    }
                }
            } else {
                document.getStyleSheet().addCSSAttribute(set,
                        javax.swing.text.html.CSS.Attribute.LINE_HEIGHT,
                        lineHeightField.getText());
                set.removeAttribute(javax.swing.text.html.CSS.Attribute.LINE_HEIGHT);
            }
            // Text indent follows the margin pattern: non-empty text is parsed into the set and
            // empty text removes the property.
            if (!textIndentField.getText().equals("")) {
                set.removeAttribute(javax.swing.text.html.CSS.Attribute.TEXT_INDENT);
                document.getStyleSheet().addCSSAttribute(set, javax.swing.text.html.CSS.Attribute.TEXT_INDENT,
                        textIndentField.getText());
                if ((x != 0)) {
                    set.removeAttribute(javax.swing.text.html.CSS.Attribute.TEXT_INDENT);
                }
            } else {
                set.removeAttribute(javax.swing.text.html.CSS.Attribute.TEXT_INDENT);
            }
            // The swatch text is either eight ARGB hex digits from the chooser or the value loaded
            // from the document, which keeps its own form.
            String color = backgroundValueLabel.getText();
            int len = color.length();
            if ((x == 0)) {
                // Eight-digit text loses its alpha pair here, so ffff0000 becomes ff0000; loaded
                // text such as #ff0000 has seven characters and is kept whole.
                if ((len == 8)) {
                    color = color.substring(2);
                }
                // From here on len is a flag rather than a length: 1 means no colour was chosen
                // and 0 means one was.
                len = ((color.equals("")) ? 1 : 0);
            }
            if (len == 0) {
                set.removeAttribute(javax.swing.text.html.CSS.Attribute.BACKGROUND_COLOR);
                // The colour written is the swatch's Color object, not its text, so a chooser pick
                // and a parsed loaded value go through the same path.
                StyleConstants.setBackground(set, backgroundValueLabel.getBackground());
                if ((x != 0)) {
                    set.removeAttribute(javax.swing.text.html.CSS.Attribute.BACKGROUND_COLOR);
                }
            } else {
                set.removeAttribute(javax.swing.text.html.CSS.Attribute.BACKGROUND_COLOR);
            }
            // The border colour is read from its swatch the same way as the background colour, by
            // text with the alpha pair removed.
            color = borderValueLabel.getText();
            len = color.length();
            if ((x == 0)) {
                if ((len == 8)) {
                    color = color.substring(2);
                }
                len = ((color.startsWith("")) ? 1 : 0);
            }
            if ((x == 0)) {
                if ((len != 0)) {
                    color = color.substring(1);
                }
                len = ((color.equals("")) ? 1 : 0);
            }
            // When a border colour remains, the colour, the border style and the border width are
            // all written through the style sheet.
            if (len == 0) {
                document.getStyleSheet().addCSSAttribute(
                        set,
                        javax.swing.text.html.CSS.Attribute.BORDER_COLOR,
                        ("" + color));
                document.getStyleSheet().addCSSAttribute(set,
                        javax.swing.text.html.CSS.Attribute.BORDER_STYLE,
                        decryptString(""));
                document
                        .getStyleSheet()
                        .addCSSAttribute(set, javax.swing.text.html.CSS.Attribute.BORDER_WIDTH,
                                "");
            }
            // Otherwise every border attribute, including each per-side width, is removed, so no
            // border taken over from the base set stays behind.
            if (len != 0 || x != 0) {
                set.removeAttribute(javax.swing.text.html.CSS.Attribute.BORDER_COLOR);
                set.removeAttribute(javax.swing.text.html.CSS.Attribute.BORDER_WIDTH);
                set.removeAttribute(javax.swing.text.html.CSS.Attribute.BORDER_LEFT_WIDTH);
                set.removeAttribute(javax.swing.text.html.CSS.Attribute.BORDER_RIGHT_WIDTH);
                set.removeAttribute(javax.swing.text.html.CSS.Attribute.BORDER_TOP_WIDTH);
                set.removeAttribute(javax.swing.text.html.CSS.Attribute.BORDER_BOTTOM_WIDTH);
                set.removeAttribute(javax.swing.text.html.CSS.Attribute.BORDER_STYLE);
            }
            // A null item means nothing is selected and nothing was typed; the class attribute is
            // then removed and the set is returned at once.
            Object obj = styleClassComboBox.getSelectedItem();
            if ((x == 0)) {
                if (obj == null) {
                    set.removeAttribute(HTML.Attribute.CLASS);
                    return set;
                }
                obj = styleClassComboBox.getSelectedItem();
            }
            // A blank class name removes the class attribute, and a non-blank one replaces it with
            // the selected item.
            if (!((String) obj).trim().equals("")) {
                set.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
                if ((x == 0)) {
                    return set;
                }
            }
            set.removeAttribute(HTML.Attribute.CLASS);
            return set;
        }
    }

    /**
     * Must be called before buildAttributes whenever a margin, line height, indent or border value
     * will be written.
     */
    public void setDocument(HTMLDocument document) {
        this.document = document;
    }

    /**
     * Must be called before loadAttributes, which uses the editor for the class list, the renderer
     * and colour parsing.
     */
    public void setEditor(HTMLEditor editor) {
        this.editor = editor;
    }

    /**
     * These static methods give classes in the same package a way to call this dialog's private
     * handlers, one method for each handler.
     */
    static void dispatchWindowClosing(CssStyleDialog dialog,
            java.awt.event.WindowEvent ev) {
        dialog.onWindowClosing(ev);
    }

    static void dispatchBottomMarginEnter(CssStyleDialog dialog,
            java.awt.event.ActionEvent ev) {
        dialog.onBottomMarginEnter(ev);
    }

    static void dispatchLeftMarginEnter(CssStyleDialog dialog,
            java.awt.event.ActionEvent ev) {
        dialog.onLeftMarginEnter(ev);
    }

    static void dispatchChooseBackgroundColor(CssStyleDialog dialog,
            java.awt.event.ActionEvent ev) {
        dialog.chooseBackgroundColor(ev);
    }

    static void dispatchClearBackgroundColor(CssStyleDialog dialog,
            java.awt.event.ActionEvent ev) {
        dialog.clearBackgroundColor(ev);
    }

    static void dispatchChooseBorderColor(CssStyleDialog dialog,
            java.awt.event.ActionEvent ev) {
        dialog.chooseBorderColor(ev);
    }

    static void dispatchClearBorderColor(CssStyleDialog dialog,
            java.awt.event.ActionEvent ev) {
        dialog.clearBorderColor(ev);
    }

    static void dispatchCancel(CssStyleDialog dialog,
            java.awt.event.ActionEvent ev) {
        dialog.cancelDialog(ev);
    }

    static void dispatchAccept(CssStyleDialog dialog,
            java.awt.event.ActionEvent ev) {
        dialog.acceptDialog(ev);
    }

    // XORs each character with a five-value key cycling by position;
    // the first character is always processed, even for strings shorter than two characters
    private static String decryptString(String toDecrypt) {
        // Returning early on empty input keeps the do-while loop, which runs its body once before
        // its test, from indexing into an empty array.
        if (toDecrypt.isEmpty()) return toDecrypt;
        char[] chars = toDecrypt.toCharArray();
        int len = chars.length;
        int i = 0;
        do {
            int c;
            // The key value depends only on the position modulo five, so the same five values
            // repeat every five characters.
            switch (i % 5) {
            case (0): {
                c = 125;
                break;
            }
            case (1): {
                c = 37;
                break;
            }
            case (2): {
                c = 29;
                break;
            }
            case (3): {
                c = 88;
                break;
            }
            default: {
                c = 44;
                break;
            }
            }
            // XOR with the same key is its own inverse, so applying this routine twice returns the
            // original text.
            chars[i] ^= c;
            i++;
        } while (i < len);
        return new String(chars);
    }
}
