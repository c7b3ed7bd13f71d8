/*
 * A Swing dialog for editing the character style of HTML text: font family, bold/italic, size,
 * color, underline or strike-through, subscript or superscript, and a CSS class. loadAttributes
 * fills the controls from an existing AttributeSet, with the loading flag set. Each style, font,
 * size, color and decoration handler then edits the shared `attributes` set and calls
 * applyAttributes to redraw the preview pane. OK, Cancel and closing the window set `confirmed`
 * and hide the dialog. The caller then calls buildAttributes, which returns null unless confirmed
 * and writes back only the decorations the user toggled. setEditorPane and the `editor` field must
 * be set before loadAttributes, because parseColor and the style-class lookups read them.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * Dialog for customizing font style, size and color.
 */
public class TextStyleDialog extends JDialog implements ListCellRenderer {

    /**
     * Read-only preview; initComponents gives it an HTMLDocument, which applyAttributes casts its
     * document to.
     */
    private JTextPane previewPane;
    /**
     * Supplies the StyleSheet that parseColor uses to turn attribute text into a Color; set
     * through setEditorPane.
     */
    JEditorPane editorPane;
    /**
     * Working attribute set, replaced by an empty SimpleAttributeSet on each loadAttributes call;
     * the handlers and buildAttributes all mutate and return this same instance.
     */
    MutableAttributeSet attributes;
    /**
     * One label reused for every font-list cell; getListCellRendererComponent restyles it on each
     * call.
     */
    JLabel rendererLabel = new JLabel();
    /**
     * True only after OK; Cancel and closing the window reset it, and buildAttributes returns null
     * while it is false.
     */
    boolean confirmed = false;
    /**
     * Source of the style-class list and its renderer, both read near the end of loadAttributes.
     */
    HTMLEditor editor;
    private JLabel fontLabel;
    private JScrollPane styleScrollPane;
    private JList styleList;
    private JScrollPane fontScrollPane;
    private JList fontList;
    private JScrollPane sizeScrollPane;
    private JList sizeList;
    private JLabel styleLabel;
    private JLabel sizeLabel;
    private JLabel colorLabel;
    private JLabel colorSwatch;
    private JButton selectColorButton;
    private JSeparator separatorTop;
    private JLabel decorationLabel;
    private JCheckBox underlineBox;
    private JCheckBox strikeThroughBox;
    private JLabel previewCaption;
    private JSeparator separatorBottom;
    private JButton OkButton;
    private JButton CancelButton;
    private JCheckBox superscriptBox;
    private JCheckBox subscriptBox;
    private JComboBox styleClassComboBox;
    private JLabel classLabel;
    /**
     * Set for the length of loadAttributes, so the list handlers return early and the checkbox
     * handlers do not mark their decoration as changed.
     */
    boolean loading = false;
    /**
     * Re-entry guard used when one checkbox handler clears its partner box, which fires the
     * partner's handler synchronously inside the first one.
     */
    boolean syncingScript = false;
    Font selectedFont;
    /**
     * Font array built by setFontNames and installed as the font list's model.
     */
    Font[] fonts;
    /**
     * These four flags record which decorations the user toggled since the last loadAttributes;
     * buildAttributes writes back only the flagged ones.
     */
    boolean underlineChanged = false;
    boolean strikeChanged = false;
    boolean subscriptChanged = false;
    boolean superscriptChanged = false;

    public TextStyleDialog(Frame parent, boolean modal) {
        super(parent, modal);
        // Components must exist before the renderer and preview setup below touch them.
        initComponents();
        // The dialog itself renders font cells, showing each Font's name rather than its toString
        // text.
        fontList.setCellRenderer(this);
        // The content type is set before the text, so the text is read by the editor kit for that
        // type.
        previewPane.setContentType(xorString(""));
        previewPane.setText(xorString(""));
        setResizable(false);
    }
    
    /**
     * Builds every control and places it by absolute bounds, then wires each listener object,
     * which routes its event back through a static dispatch method.
     */
    private void initComponents() {
        fontLabel = new JLabel();
        styleScrollPane = new JScrollPane();
        styleList = new JList<Object>();
        fontScrollPane = new JScrollPane();
        fontList = new JList<Object>();
        sizeScrollPane = new JScrollPane();
        sizeList = new JList<Object>();
        styleLabel = new JLabel();
        sizeLabel = new JLabel();
        colorLabel = new JLabel();
        colorSwatch = new JLabel();
        selectColorButton = new JButton();
        separatorTop = new JSeparator();
        decorationLabel = new JLabel();
        underlineBox = new JCheckBox();
        strikeThroughBox = new JCheckBox();
        previewCaption = new JLabel();
        separatorBottom = new JSeparator();
        previewPane = new JTextPane();
        OkButton = new JButton();
        CancelButton = new JButton();
        superscriptBox = new JCheckBox();
        subscriptBox = new JCheckBox();
        styleClassComboBox = new JComboBox<Object>();
        classLabel = new JLabel();

        // With a null layout nothing is arranged automatically, so each component below needs its
        // own setBounds call.
        getContentPane().setLayout(null);

        setTitle(xorString(""));
        addWindowListener(new TextStyleDialogWindowListener(this));
        fontLabel.setText(xorString(""));
        getContentPane().add(fontLabel);
        fontLabel.setBounds(10, 10, 150, 16);

        // onStyleSelected casts this list's selected values to String and compares them with fixed
        // labels.
        styleList.setModel(new FourItemListModel(this));
        styleList.addListSelectionListener(new TextStyleDialogStyleSelectionAdapter(this));
        styleScrollPane.setViewportView(styleList);

        getContentPane().add(styleScrollPane);
        styleScrollPane.setBounds(180, 30, 110, 130);

        fontScrollPane.setEnabled(false);
        // The list starts with every font in the local graphics environment; setFontNames can
        // replace this model later.
        fontList.setModel(new DefaultComboBoxModel<Font>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()));
        fontList.addListSelectionListener(new TextStyleDialogFontSelectionAdapter(this));
        fontScrollPane.setViewportView(fontList);

        getContentPane().add(fontScrollPane);
        fontScrollPane.setBounds(10, 30, 160, 130);

        // onSizeSelected turns the selected index of this list into a point size.
        sizeList.setModel(new EightItemListModel(this));
        sizeList.addListSelectionListener(new TextStyleDialogSizeSelectionAdapter(this));
        sizeScrollPane.setViewportView(sizeList);

        getContentPane().add(sizeScrollPane);
        sizeScrollPane.setBounds(300, 30, 110, 130);

        styleLabel.setText(xorString(""));
        getContentPane().add(styleLabel);
        styleLabel.setBounds(180, 10, 110, 16);

        sizeLabel.setText(xorString(""));
        getContentPane().add(sizeLabel);
        sizeLabel.setBounds(300, 10, 100, 16);

        colorLabel.setText(xorString(""));
        getContentPane().add(colorLabel);
        colorLabel.setBounds(10, 180, 50, 16);

        // Black matches the default color loadAttributes uses when no color attribute is present.
        colorSwatch.setBackground(new Color(0, 0, 0));
        colorSwatch.setOpaque(true);
        getContentPane().add(colorSwatch);
        colorSwatch.setBounds(70, 180, 20, 20);

        selectColorButton.setText(xorString(""));
        selectColorButton.addActionListener(new TextStyleDialogColorAdapter(this));
        getContentPane().add(selectColorButton);
        selectColorButton.setBounds(100, 180, 90, 26);

        getContentPane().add(separatorTop);
        separatorTop.setBounds(80, 210, 340, 2);

        decorationLabel.setText(xorString(""));
        getContentPane().add(decorationLabel);
        decorationLabel.setBounds(10, 210, 70, 16);

        underlineBox.setText(xorString(""));
        underlineBox.addItemListener(new TextStyleDialogUnderlineAdapter(this));
        getContentPane().add(underlineBox);
        underlineBox.setBounds(90, 230, 79, 24);

        strikeThroughBox.setText(xorString(""));
        strikeThroughBox.addItemListener(new TextStyleDialogStrikeThroughAdapter(this));
        getContentPane().add(strikeThroughBox);
        strikeThroughBox.setBounds(90, 250, 100, 24);

        previewCaption.setText(xorString(""));
        getContentPane().add(previewCaption);
        previewCaption.setBounds(10, 280, 60, 16);

        getContentPane().add(separatorBottom);
        separatorBottom.setBounds(80, 280, 340, 2);

        previewPane.setBorder(new BevelBorder(BevelBorder.LOWERED));
        previewPane.setEditable(false);
        previewPane.setText(xorString(""));
        // Installing an HTMLDocument here is what lets applyAttributes cast the preview document
        // safely.
        previewPane.setStyledDocument(new HTMLDocument());
        getContentPane().add(previewPane);
        previewPane.setBounds(40, 300, 350, 70);

        OkButton.setText(xorString(""));
        OkButton.addActionListener(new TextStyleDialogOkAdapter(this));
        // Besides the action listener, a mouse listener moves focus to OK through focusOkButton.
        OkButton.addMouseListener(new OkMouseListener(this));
        getContentPane().add(OkButton);
        OkButton.setBounds(230, 420, 80, 26);

        CancelButton.setText(xorString(""));
        CancelButton.addActionListener(new TextStyleDialogCancelAdapter(this));
        getContentPane().add(CancelButton);
        CancelButton.setBounds(317, 420, 80, 26);

        superscriptBox.setText(xorString(""));
        superscriptBox.addItemListener(new TextStyleDialogSuperscriptAdapter(this));
        getContentPane().add(superscriptBox);
        superscriptBox.setBounds(230, 230, 92, 24);

        subscriptBox.setText(xorString(""));
        subscriptBox.addItemListener(new TextStyleDialogSubscriptAdapter(this));
        getContentPane().add(subscriptBox);
        subscriptBox.setBounds(230, 250, 80, 24);

        // Editable, so a class name that is not in the list can be typed; buildAttributes writes
        // back whatever item is selected.
        styleClassComboBox.setEditable(true);
        styleClassComboBox.setVerifyInputWhenFocusTarget(false);
        getContentPane().add(styleClassComboBox);
        styleClassComboBox.setBounds(60, 380, 160, 20);

        classLabel.setText(xorString(""));
        getContentPane().add(classLabel);
        classLabel.setBounds(10, 380, 31, 16);

        // pack computes a preferred size, but setVisible(true) overrides it with a fixed 430 by
        // 490.
        pack();
    }

    private void focusOkButton(MouseEvent e) {
        OkButton.requestFocus();
    }

    /**
     * Sets or clears StrikeThrough from the box and, when checking it, unchecks underline.
     * Clearing the other box fires onUnderlineToggled before this handler returns. syncingScript
     * is true at that moment, so the nested handler only resets the flag instead of clearing this
     * box back. It also marks underlineChanged, which lets buildAttributes write the change.
     */
    private void onStrikeThroughToggled(ItemEvent e) {
        boolean selected = loading;
        if (HTMLEditor.controlFlag == 0) {
            if (!loading) {
                // A change made by loadAttributes is not counted, so a loaded decoration is not
                // written back unless the user touches it.
                strikeChanged = true;
            }
            selected = strikeThroughBox.isSelected();
        }
        if (selected) {
            StyleConstants.setStrikeThrough(attributes, true);
            if (HTMLEditor.controlFlag != 0) {
                StyleConstants.setStrikeThrough(attributes, false);
            }
        }
        else {
            StyleConstants.setStrikeThrough(attributes, false);
        }
        // strike-through and underline exclude each other
        if (HTMLEditor.controlFlag == 0) {
            if (!syncingScript) {
                syncingScript = true;
                if (underlineBox.isSelected()) {
                    underlineBox.setSelected(false);
                }
                syncingScript = false;
            }
            else {
                syncingScript = false;
            }
        }
        // Runs even while loading, so the preview tracks boxes that loadAttributes checks.
        applyAttributes();
    }

    /**
     * Same pattern as onStrikeThroughToggled, applied to the Subscript attribute with
     * superscriptBox as the partner that gets unchecked.
     */
    private void onSubscriptToggled(ItemEvent e) {
        boolean selected = loading;
        if (HTMLEditor.controlFlag == 0) {
            if (!loading) {
                subscriptChanged = true;
            }
            selected = subscriptBox.isSelected();
        }
        if (selected) {
            StyleConstants.setSubscript(attributes, true);
            if (HTMLEditor.controlFlag != 0) {
                StyleConstants.setSubscript(attributes, false);
            }
        }
        else {
            StyleConstants.setSubscript(attributes, false);
        }
        // subscript and superscript exclude each other
        if (HTMLEditor.controlFlag == 0) {
            if (!syncingScript) {
                syncingScript = true;
                if (superscriptBox.isSelected()) {
                    superscriptBox.setSelected(false);
                }
                syncingScript = false;
            }
            else {
                syncingScript = false;
            }
        }
        applyAttributes();
    }

    /**
     * Mirrors onSubscriptToggled: checking superscript unchecks subscriptBox, and the nested
     * subscript handler sees syncingScript set and leaves this box alone.
     */
    private void onSuperscriptToggled(ItemEvent e) {
        boolean selected = loading;
        if (HTMLEditor.controlFlag == 0) {
            if (!loading) {
                superscriptChanged = true;
            }
            selected = superscriptBox.isSelected();
        }
        if (selected) {
            StyleConstants.setSuperscript(attributes, true);
            if (HTMLEditor.controlFlag != 0) {
                StyleConstants.setSuperscript(attributes, false);
            }
        }
        else {
            StyleConstants.setSuperscript(attributes, false);
        }
        if (HTMLEditor.controlFlag == 0) {
            if (!syncingScript) {
                syncingScript = true;
                if (subscriptBox.isSelected()) {
                    subscriptBox.setSelected(false);
                }
                syncingScript = false;
            }
            else {
                syncingScript = false;
            }
        }
        applyAttributes();
    }

    /**
     * Only hides the dialog; the caller reads the outcome through buildAttributes afterwards.
     */
    private void onOkPressed(ActionEvent e) {
        confirmed = true;
        setVisible(false);
    }

    private void onCancelPressed(ActionEvent e) {
        confirmed = false;
        setVisible(false);
    }

    /**
     * Underline counterpart of onStrikeThroughToggled; checking underline unchecks
     * strikeThroughBox through the same syncingScript guard.
     */
    private void onUnderlineToggled(ItemEvent e) {
        boolean selected = loading;
        if (HTMLEditor.controlFlag == 0) {
            if (!loading) {
                underlineChanged = true;
            }
            selected = underlineBox.isSelected();
        }
        if (selected) {
            StyleConstants.setUnderline(attributes, true);
            if (HTMLEditor.controlFlag != 0) {
                StyleConstants.setUnderline(attributes, false);
            }
        }
        else {
            StyleConstants.setUnderline(attributes, false);
        }
        if (HTMLEditor.controlFlag == 0) {
            if (!syncingScript) {
                syncingScript = true;
                if (strikeThroughBox.isSelected()) {
                    strikeThroughBox.setSelected(false);
                }
                syncingScript = false;
            }
            else {
                syncingScript = false;
            }
        }
        applyAttributes();
    }

    /**
     * Maps the selected list index to a point size and stores it in the working set. For example,
     * index 5 gives 18 points. Index 0, no selection (-1) and any index beyond 7 all fall to the
     * default of 12.
     */
    private void onSizeSelected(ListSelectionEvent e) {
        int index = loading ? 1 : 0;
        if (HTMLEditor.controlFlag == 0) {
            if (loading) {
                // Selections made by loadAttributes are ignored, so a loaded size reaches the set
                // only if the user picks a size again.
                return;
            }
            index = sizeList.getSelectedIndex();
        }
        int fontSize = index;
        if (HTMLEditor.controlFlag == 0) {
            switch (index) {
                case 1: fontSize = 8; break;
                case 2: fontSize = 10; break;
                case 3: fontSize = 12; break;
                case 4: fontSize = 14; break;
                case 5: fontSize = 18; break;
                case 6: fontSize = 24; break;
                case 7: fontSize = 36; break;
                default: fontSize = 12; break;
            }
        }
        StyleConstants.setFontSize(attributes, fontSize);
        applyAttributes();
    }

    /**
     * Compares the selected label with three fixed labels in turn. The first sets bold only, the
     * second italic only, and the third both; any other value clears both. Each match applies the
     * preview and returns at once, so later comparisons are skipped.
     */
    private void onStyleSelected(ListSelectionEvent e) {
        Object selectedValue = this;
        if (HTMLEditor.controlFlag == 0) {
            if (this.loading) {
                return;
            }
            selectedValue = styleList.getSelectedValue();
        }
        String styleName = (String) selectedValue;
        boolean z = styleName.equals(xorString(""));
        if (HTMLEditor.controlFlag == 0) {
            if (z) {
                StyleConstants.setBold(attributes, true);
                StyleConstants.setItalic(attributes, false);
                applyAttributes();
                return;
            }
            z = styleName.equals(xorString(""));
        }
        if (HTMLEditor.controlFlag == 0) {
            if (z) {
                StyleConstants.setItalic(attributes, true);
                StyleConstants.setBold(attributes, false);
                applyAttributes();
                return;
            }
            z = styleName.equals(xorString(""));
        }
        if (z) {
            StyleConstants.setItalic(attributes, true);
            StyleConstants.setBold(attributes, true);
            if (HTMLEditor.controlFlag != 0) {
                StyleConstants.setBold(attributes, false);
                StyleConstants.setItalic(attributes, false);
            }
        }
        else {
            StyleConstants.setBold(attributes, false);
            StyleConstants.setItalic(attributes, false);
        }
        applyAttributes();
    }

    /**
     * Stores the selected Font's face name (getFontName) as the family, while the list cells show
     * getName, so the two texts can differ for the same entry.
     */
    private void onFontSelected(ListSelectionEvent e) {
        Object selectedValue = this;
        if (HTMLEditor.controlFlag == 0) {
            if (this.loading) {
                return;
            }
            selectedValue = fontList.getSelectedValue();
        }
        Font font = (Font) selectedValue;
        StyleConstants.setFontFamily(attributes, font.getFontName());
        applyAttributes();
    }

    /**
     * Opens a color chooser that starts at the swatch's current color. A chosen color goes to both
     * the attribute set and the swatch; a cancelled chooser returns null and changes nothing. When
     * HTMLEditor.hideDialogsForColorChooser is set, this dialog is hidden while the chooser is
     * open and shown again afterwards.
     */
    private void onChooseColor(ActionEvent e) {
        if (HTMLEditor.controlFlag == 0 && HTMLEditor.hideDialogsForColorChooser) {
            hide();
        }
        Color selected = JColorChooser.showDialog(
                this, xorString(""), colorSwatch.getBackground());
        if (HTMLEditor.controlFlag == 0) {
            if (selected != null) {
                StyleConstants.setForeground(attributes, selected);
                colorSwatch.setBackground(selected);
                applyAttributes();
            }
        }
        if (!HTMLEditor.hideDialogsForColorChooser) {
            return;
        }
        this.show();
    }

    /**
     * Closing the window counts as a cancel, so buildAttributes will return null.
     */
    private void onWindowClosing(WindowEvent e) {
        confirmed = false;
        setVisible(false);
    }    

    /**
     * Only valid for lists of Font values; it is installed on fontList alone. Selected rows get
     * the system highlight color with white text, and other rows get the list background with
     * black text.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        rendererLabel.setText(((Font) value).getName());
        // Labels are transparent by default, so without this the background color would not be
        // painted.
        rendererLabel.setOpaque(true);
        rendererLabel.setBackground(isSelected ? SystemColor.textHighlight : list.getBackground());
        rendererLabel.setForeground(isSelected ? Color.white : Color.black);
        return rendererLabel;
    }

    /**
     * Replaces the font list with plain, size-1 Fonts built from the given names. That is the same
     * style and size loadAttributes uses for its lookup font, so Font.equals can match an entry.
     * Any exception, such as a null array, is swallowed, and the previous list model stays in
     * place.
     */
    public void setFontNames(String[] fontNames) {
        try {
            fonts = new Font[fontNames.length];
            for (int i = 0; i < fonts.length; i++) {
                fonts[i] = new Font(fontNames[i], Font.PLAIN, 1);
                if (HTMLEditor.controlFlag != 0) {
                    return;
                }
                if (HTMLEditor.controlFlag != 0) {
                    break;
                }
            }
            fontList.setModel(new DefaultComboBoxModel(fonts));
        }
        catch (Exception e) {}
    }

    /**
     * Fills every control from `attr` while `loading` is set, starting from an empty working
     * attribute set. The list handlers ignore the selections made here, while checkbox changes
     * still reach the preview. It ends by refreshing the preview and the class list and focusing
     * OK. Any exception is printed, and `loading` is still reset at the end.
     */
    public void loadAttributes(AttributeSet attr) {
        this.loading = true;
        underlineChanged = false;
        strikeChanged = false;
        subscriptChanged = false;
        superscriptChanged = false;
        try {
            // Each attribute is matched by comparing the text of its key and value with fixed
            // keys, so key objects of any type work.
            Enumeration names = attr.getAttributeNames();
            int fontSize = -1;
            String fontFamily = null;
            boolean bold = false;
            boolean italic = false;
            boolean strikeThrough = false;
            boolean underline = false;
            boolean superscript = false;
            boolean subscript = false;
            Color color = Color.black;
            // The size list is reset first, so an input without a size attribute leaves the first
            // entry selected.
            sizeList.setSelectedIndex(0);
            attributes = new SimpleAttributeSet();
            while (names.hasMoreElements()) {
                Object objName = names.nextElement();
                Object objValue = attr.getAttribute(objName);
                String name = objName.toString();
                String value = objValue.toString();
                if (HTMLEditor.controlFlag != 0) {
                    return;
                }
                if (name.equals(xorString(""))) {
                    try {
                        // A non-numeric size is ignored, leaving fontSize at -1, which skips size
                        // selection below.
                        fontSize = Integer.parseInt(value);
                    }
                    catch (Exception e) {}
                }
                if (name.equals(xorString(""))) {
                    fontFamily = value;
                }
                if (name.equals(xorString("")) && value.equals(xorString(""))) {
                    bold = true;
                }
                if (name.equals(xorString("")) && value.equals(xorString(""))) {
                    italic = true;
                }
                if (name.equals(xorString(""))) {
                    // Color text is parsed with the editor pane's stylesheet, so setEditorPane
                    // must have been called.
                    color = parseColor(value);
                }
                // A single attribute carries either strike-through or underline. The box is
                // checked straight away, which fires its item listener while `loading` is true.
                if (name.equals(xorString(""))) {
                    if (value.equals(xorString(""))) {
                        strikeThrough = true;
                        strikeThroughBox.setSelected(true);
                    }
                    else if (value.equals(xorString(""))) {
                        underline = true;
                        underlineBox.setSelected(true);
                    }
                }
                if (name.equals(xorString(""))) {
                    if (value.equals(xorString(""))) {
                        subscript = true;
                        subscriptBox.setSelected(true);
                    }
                    else if (value.equals(xorString(""))) {
                        superscript = true;
                        superscriptBox.setSelected(true);
                    }
                }
            }
            // Plain style at size 1 matches both getAllFonts entries (size 1) and the entries
            // built by setFontNames, so equality can find the family in the list.
            Font font = new Font(fontFamily, Font.PLAIN, 1);
            colorSwatch.setBackground(color);
            fontList.setSelectedValue(font, true);
            if (HTMLEditor.controlFlag == 0) {
                if (fontSize != -1) {
                    // The parsed value is used as a list index after clamping. For example, 9
                    // becomes index 6 (24 points in onSizeSelected), and 3 stays index 3 (12
                    // points).
                    sizeList.setSelectedIndex(clampSize(fontSize));
                }
                // Both flags are tested before either alone; testing bold first would select the
                // bold-only label for text that is both bold and italic.
                if (bold & italic) {
                    styleList.setSelectedValue(xorString(""), true);
                }
                else if (bold) {
                    styleList.setSelectedValue(xorString(""), true);
                }
                else if (italic) {
                    styleList.setSelectedValue(xorString(""), true);
                }
                else {
                    styleList.setSelectedValue(xorString(""), true);
                }
            }
            else if (fontSize != 0) {
                styleList.setSelectedValue(xorString(""), true);
                styleList.setSelectedValue(xorString(""), true);
            }
            else {
                styleList.setSelectedValue(xorString(""), true);
            }
            // Boxes the attribute set did not mention are cleared here, so no box keeps its state
            // from an earlier load.
            if (HTMLEditor.controlFlag == 0) {
                if (!subscript) {
                    subscriptBox.setSelected(false);
                }
                if (!superscript) {
                    superscriptBox.setSelected(false);
                }
                if (!strikeThrough) {
                    strikeThroughBox.setSelected(false);
                }
                if (!underline) {
                    underlineBox.setSelected(false);
                }
            }
            else if (!subscript) {
                underlineBox.setSelected(false);
            }
            // Pushes whatever the checkbox handlers wrote during loading into the preview.
            applyAttributes();
            // The class list is rebuilt from the editor on every load, so classes added in between
            // appear.
            styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));

            // The CSS class sits inside a nested set stored under the FONT tag; when that set is
            // absent, no class is selected.
            AttributeSet attributeSet = (AttributeSet) attr.getAttribute(HTML.Tag.FONT);
            Object classValue = attributeSet;
            if (HTMLEditor.controlFlag == 0 && attributeSet == null) {
                styleClassComboBox.setSelectedIndex(-1);
            }
            else {
                if (HTMLEditor.controlFlag == 0) {
                    classValue = attributeSet.getAttribute(HTML.Attribute.CLASS);
                }
                String className = (String) classValue;
                // The class is selected only if the nested set really holds that name under CLASS;
                // otherwise the selection is cleared.
                if (className != null && attributeSet.containsAttribute(HTML.Attribute.CLASS, className)) {
                    styleClassComboBox.setSelectedItem(className);
                    if (HTMLEditor.controlFlag != 0) {
                        styleClassComboBox.setSelectedIndex(-1);
                    }
                }
                else {
                    styleClassComboBox.setSelectedIndex(-1);
                }
                if (HTMLEditor.controlFlag != 0) {
                    styleClassComboBox.setSelectedIndex(-1);
                }
            }

            styleClassComboBox.setRenderer(editor.getStyleClassRenderer());
            OkButton.requestFocus();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        loading = false;
    }

    /**
     * Merges the working set over the whole preview text. Because replace is false, an attribute
     * removed from the set keeps its old value in the preview, so the handlers write explicit
     * false values to turn something off.
     */
    public void applyAttributes() {
        HTMLDocument doc = (HTMLDocument) previewPane.getDocument();
        doc.setCharacterAttributes(0, doc.getLength(), attributes, false);
    }

    /**
     * Clamps a size value to a usable list index: any negative value becomes -1 and anything above
     * 6 becomes 6. For example, 10 becomes 6 and 4 stays 4.
     */
    public int clampSize(int i) {
        if (HTMLEditor.controlFlag == 0) {
            if (i < 0) {
                return -1;
            }
        }
        if (HTMLEditor.controlFlag != 0) {
            return i;
        }
        i = i > 6 ? 6 : i;
        return i;
    }

    /**
     * Returns null unless OK was pressed. It first removes all four decoration attributes, then
     * re-adds only those the user toggled. For example, after checking underline, only
     * Underline=true is written and strike-through stays absent. If both boxes are clear and both
     * were toggled, both are written as false. The returned set is the dialog's own instance,
     * which the next loadAttributes replaces.
     */
    public AttributeSet buildAttributes() {
        boolean isUnderlined = confirmed;
        if (HTMLEditor.controlFlag == 0) {
            if (!confirmed) {
                return null;
            }
            attributes.removeAttribute(StyleConstants.Underline);
            attributes.removeAttribute(StyleConstants.StrikeThrough);
            attributes.removeAttribute(StyleConstants.Superscript);
            attributes.removeAttribute(StyleConstants.Subscript);
            isUnderlined = underlineBox.isSelected();
        }
        boolean isStrikeThrough = strikeThroughBox.isSelected();
        boolean isSubscript = isUnderlined;
        if (HTMLEditor.controlFlag == 0) {
            // only decorations the user changed are written back
            if (isUnderlined) {
                if (underlineChanged) {
                    StyleConstants.setUnderline(attributes, isUnderlined);
                }
            }
            else if (isStrikeThrough) {
                if (strikeChanged) {
                    StyleConstants.setStrikeThrough(attributes, isStrikeThrough);
                }
            }
            else {
                if (underlineChanged) {
                    StyleConstants.setUnderline(attributes, isUnderlined);
                }
                if (strikeChanged) {
                    StyleConstants.setStrikeThrough(attributes, isStrikeThrough);
                }
            }
            isSubscript = subscriptBox.isSelected();
        }
        boolean isSuperscript = superscriptBox.isSelected();
        if (HTMLEditor.controlFlag != 0) {
            if (isSubscript) {
                StyleConstants.setSuperscript(attributes, isSuperscript);
            }
            attributes.removeAttribute(HTML.Attribute.CLASS);
            return attributes;
        }
        // Same rule as for underline and strike-through: a checked subscript excludes superscript,
        // and with both clear each toggled flag is written as false.
        if (isSubscript) {
            if (subscriptChanged) {
                StyleConstants.setSubscript(attributes, isSubscript);
            }
        }
        else if (isSuperscript) {
            if (superscriptChanged) {
                StyleConstants.setSuperscript(attributes, isSuperscript);
            }
        }
        else {
            if (subscriptChanged) {
                StyleConstants.setSubscript(attributes, isSubscript);
            }
            if (superscriptChanged) {
                StyleConstants.setSuperscript(attributes, isSuperscript);
            }
        }
        // A typed or chosen class name is written as CLASS; with no selection, any class is
        // removed.
        if (styleClassComboBox.getSelectedItem() != null) {
            attributes.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
        }
        else {
            attributes.removeAttribute(HTML.Attribute.CLASS);
        }
        return attributes;
    }

    /**
     * Needs editorPane to hold an HTMLDocument, because the conversion uses that document's
     * StyleSheet.
     */
    public Color parseColor(String color) {
        HTMLDocument doc = (HTMLDocument) editorPane.getDocument();
        StyleSheet css = doc.getStyleSheet();
        return css.stringToColor(color);
    }

    public void setEditorPane(JEditorPane editorPane) {
        this.editorPane = editorPane;
    }
    
    /**
     * On show, fixes the size and centers the dialog over its parent. For example, a parent at
     * x=100 and 800 wide puts the dialog at x = 100 + 400 - 215 = 285. getLocationOnScreen
     * requires the parent to be showing on screen.
     */
    public void setVisible(boolean vis) {
        if (vis) {
            setSize(430, 490);
            setLocation(
                    (int) (getParent().getLocationOnScreen().x +
                    getParent().getBounds().getWidth() / 2 -
                    getBounds().getWidth() / 2),
                    (int) (getParent().getLocationOnScreen().y + 
                    getParent().getBounds().getHeight() / 2 -
                    getBounds().getHeight() / 2));
        }
        super.setVisible(vis);
    }
        
    /**
     * Standalone launch: the frame is shown first so the centering in setVisible can read its
     * screen location.
     */
    public static void main(String args[]) {
        JFrame frame = new JFrame();
        frame.setSize(500, 500);
        frame.setVisible(true);
        new TextStyleDialog(frame, true).setVisible(true);
    }

    /**
     * These static methods let the separate listener classes reach the private handlers; each one
     * forwards the event unchanged.
     */
    static void dispatchWindowClosing(TextStyleDialog target, WindowEvent e) {
        target.onWindowClosing(e);
    }

    static void dispatchStyleSelected(TextStyleDialog target, ListSelectionEvent e) {
        target.onStyleSelected(e);
    }

    static void dispatchFontSelected(TextStyleDialog target, ListSelectionEvent e) {
        target.onFontSelected(e);
    }

    static void dispatchSizeSelected(TextStyleDialog target, ListSelectionEvent e) {
        target.onSizeSelected(e);
    }

    static void dispatchChooseColor(TextStyleDialog target, ActionEvent e) {
        target.onChooseColor(e);
    }

    static void dispatchUnderlineToggled(TextStyleDialog target, ItemEvent e) {
        target.onUnderlineToggled(e);
    }

    static void dispatchStrikeThroughToggled(TextStyleDialog target, ItemEvent e) {
        target.onStrikeThroughToggled(e);
    }

    static void dispatchCancel(TextStyleDialog target, ActionEvent e) {
        target.onCancelPressed(e);
    }

    static void dispatchFocusOkButton(TextStyleDialog target, MouseEvent e) {
        target.focusOkButton(e);
    }

    static void dispatchOk(TextStyleDialog target, ActionEvent e) {
        target.onOkPressed(e);
    }

    static void dispatchSuperscriptToggled(TextStyleDialog target, ItemEvent e) {
        target.onSuperscriptToggled(e);
    }

    static void dispatchSubscriptToggled(TextStyleDialog target, ItemEvent e) {
        target.onSubscriptToggled(e);
    }

    // XORs every character with a repeating five-value key
    private static String xorString(String value) {
        // An empty string is returned at once without copying.
        if (value.isEmpty()) return value;
        char[] chars = value.toCharArray();
        int length = chars.length;
        // The loop alternates two phases. The advance phase stops once index reaches the length,
        // and the other phase XORs the character at index. With a single character, advance starts
        // false, so that character is changed once before the loop ends.
        boolean advance = length > 1;
        int index = 0;
        while (true) {
            if (advance) {
                if (index >= length) {
                    return new String(chars);
                }
                advance = false;
                continue;
            }
            int key;
            // The key is chosen by position modulo 5; for example, index 7 uses the same key as
            // index 2.
            switch (index % 5) {
                case 0: key = '\013'; break;
                case 1: key = '!'; break;
                case 2: key = ':'; break;
                case 3: key = 's'; break;
                default: key = '@'; break;
            }
            // XOR is its own inverse, so applying this method twice to the same string returns the
            // input.
            chars[index] = (char) (chars[index] ^ key);
            index++;
            advance = true;
        }
    }
}
