/*
 * Shows a modal, three-tab dialog for editing an HTML page's title, base, background picture,
 * background sound, five body colors and character encoding, and turns the user's choices back
 * into attribute sets. A caller fills it with loadHeadAttributes, loadBodyAttributes and
 * loadEncodingFromElement, wires in the editor and optional file and URL choosers, and shows it
 * with setVisible(true). After the dialog closes, the caller reads buildHeadAttributes and
 * buildBodyAttributes, which return null when it was cancelled. Each color swatch label carries
 * the chosen value as its text, which the build methods read back, while the label's background
 * only previews the color. Listener objects reach the private handlers through the static dispatch
 * methods, and many branches test HTMLEditor.controlFlag; the paths described here are those taken
 * when it is zero.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

/**
 *  Dialog for setting page attributes such as the title and background color.
 */
public class PageAttributesDialog extends JDialog {
    private ButtonGroup primaryButtonGroup;
    private JTextField pictureSrcField;
    private JSeparator titleSeparator;
    private JLabel baseLabel;
    private JSeparator baseSeparator;
    private JButton selectActiveHyperlinkColorButton;
    private JLabel pictureSrcLabel;
    private JLabel visitedLinkLabel;
    private JTextField titleField;
    /**
     * Like the other four swatches, this label's text holds the color string that
     * buildBodyAttributes writes out, and an empty text means the attribute is removed.
     */
    private JLabel activeHyperlinkColorSwatch;
    private JButton backgoundColorAutomatic;
    private JSeparator backgroundSoundSeparator;
    private JLabel titleLabel;
    private JButton okButton;
    private JSeparator footerSeparator;
    private JLabel hyperlinkLabel;
    private JPanel pagePanel;
    private JLabel backgroundSoundLabel;
    private JButton cancelButton;
    private JPanel colorsPanel;
    private JTabbedPane tabbedPane;
    private JButton selectTextColorButton;
    private ButtonGroup secondaryButtonGroup;
    private JPanel buttonPanel;
    private JLabel encodingLabel;
    private JLabel backgroundColorSwatch;
    private JButton selectVisitedHyperlinkColorButton;
    private JButton hyperlinkColorAutomatic;
    private JSeparator colorSeparator;
    private JLabel hyperlinkColorSwatch;
    private JLabel colorsHeaderLabel;
    private JButton pictureSrcBrowseButton;
    private JLabel backgroundLabel;
    private JLabel textColorSwatch;
    private JButton textColorAutomatic;
    private JPanel spacerPanel;
    private JComboBox encodingsComboBox;
    private JTextField backgroundSoundField;
    private JPanel encodingPanel;
    private JSeparator encodingSeparator;
    private JButton selectBackgroundColorButton;
    private JLabel activeLinkLabel;
    private JSeparator pictureSrcSeparator;
    private JButton selectHyperlinkColorButton;
    private JTextField baseField;
    private JLabel textLabel;
    private JButton activeHypColorAutomatic;
    private JButton backgroundSoundBrowseButton;
    private JLabel visitedHyperlinkColorSwatch;
    private JButton visitedHypColorAutomatic;
    /**
     * Set through setFileChooser. When it is null, the browse actions fall back to nothing, and
     * both browse buttons are disabled unless a URL chooser is present.
     */
    JFileChooser fileChooser;
    /**
     * The body attribute set last passed to loadBodyAttributes. buildBodyAttributes copies it, so
     * attributes this dialog does not edit survive the round trip.
     */
    AttributeSet bodyAttributes;
    /**
     * The head attribute set last passed to loadHeadAttributes. It is only read while loading and
     * is not used to build the result.
     */
    AttributeSet pageAttributes;
    /**
     * Set to true by Cancel and by closing the window, and to false by OK. Both build methods
     * return null while it is true, so it must be read only after the dialog has been hidden.
     */
    boolean cancelled = false;
    /**
     * Must be set through setEditor before any browse, color load or encoding change, because
     * those paths call resolveUrl, parseColor or write documentEncoding on it without a null
     * check.
     */
    HTMLEditor editor;
    /**
     * The element handed to loadEncodingFromElement, possibly null. applyEncoding either rewrites
     * its CONTENT attribute or, if it is null, stores the encoding in the head attribute set
     * instead.
     */
    Element element;
    /**
     * Static and loaded once, so every dialog instance shares the same mapping from display name,
     * which is the combo box item, to charset name.
     */
    static Properties encodingProperties;
    /**
     * An optional dialog that, when set, takes precedence over the file chooser for both browse
     * buttons.
     */
    HtmlPageDialog urlChooser;
    /**
     * Reverse of encodingProperties, mapping a charset name back to the display name shown in the
     * combo box; loadEncodingFromElement uses it to preselect the current encoding.
     */
    Hashtable encodingNamesByCharset = new Hashtable();

    /** Creates new form PageAttributesDialog */
    public PageAttributesDialog(java.awt.Frame parent, boolean modal) {
        // Passes true for modality regardless of the argument. This makes setVisible(true) block
        // the caller until OK, Cancel or the window close hides the dialog again.
        super(parent, true);
        initComponents();
        // Must run after initComponents, because it fills encodingsComboBox, which is created
        // there.
        loadEncodings();
    }

    /**
     * Builds the Page, Colors and Encoding tabs with absolute positioning and registers one
     * listener object per button, each holding a reference to this dialog. The OK and Cancel
     * buttons sit in a right-aligned bar at the bottom.
     */
    private void initComponents() {
        primaryButtonGroup = new ButtonGroup();
        secondaryButtonGroup = new ButtonGroup();
        tabbedPane = new JTabbedPane();
        pagePanel = new JPanel();
        backgroundSoundField = new JTextField();
        backgroundSoundLabel = new JLabel();
        pictureSrcField = new JTextField();
        pictureSrcBrowseButton = new JButton();
        pictureSrcLabel = new JLabel();
        baseField = new JTextField();
        baseLabel = new JLabel();
        backgroundSoundBrowseButton = new JButton();
        baseSeparator = new JSeparator();
        backgroundSoundSeparator = new JSeparator();
        spacerPanel = new JPanel();
        titleField = new JTextField();
        titleLabel = new JLabel();
        titleSeparator = new JSeparator();
        pictureSrcSeparator = new JSeparator();
        colorsPanel = new JPanel();
        visitedLinkLabel = new JLabel();
        colorSeparator = new JSeparator();
        textLabel = new JLabel();
        colorsHeaderLabel = new JLabel();
        footerSeparator = new JSeparator();
        hyperlinkLabel = new JLabel();
        backgroundLabel = new JLabel();
        activeLinkLabel = new JLabel();
        hyperlinkColorSwatch = new JLabel();
        selectHyperlinkColorButton = new JButton();
        textColorSwatch = new JLabel();
        selectTextColorButton = new JButton();
        activeHyperlinkColorSwatch = new JLabel();
        selectActiveHyperlinkColorButton = new JButton();
        visitedHyperlinkColorSwatch = new JLabel();
        selectVisitedHyperlinkColorButton = new JButton();
        backgroundColorSwatch = new JLabel();
        selectBackgroundColorButton = new JButton();
        visitedHypColorAutomatic = new JButton();
        backgoundColorAutomatic = new JButton();
        hyperlinkColorAutomatic = new JButton();
        textColorAutomatic = new JButton();
        activeHypColorAutomatic = new JButton();
        encodingPanel = new JPanel();
        encodingLabel = new JLabel();
        encodingSeparator = new JSeparator();
        encodingsComboBox = new JComboBox();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        setTitle(unscramble(""));
        setResizable(false);
        
        // Closing the window goes through onWindowClosing, which counts as cancelling.
        addWindowListener(new PageAttributesDialogWindowListener(this));
        
        tabbedPane.setFont(new Font(unscramble(""), Font.PLAIN, 12));
        
        // A null layout means each child needs its own setBounds call; without one, a component
        // added here stays zero-sized and invisible.
        pagePanel.setLayout(null);
        
        backgroundSoundField.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        
        backgroundSoundField.addActionListener(new BackgroundSoundFieldListener(this));
        
        pagePanel.add(backgroundSoundField);
        backgroundSoundField.setBounds(20, 220, 240, 20);
        
        backgroundSoundLabel.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        backgroundSoundLabel.setText(unscramble(""));
        pagePanel.add(backgroundSoundLabel);
        backgroundSoundLabel.setBounds(20, 200, 100, 15);
        
        pictureSrcField.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        pagePanel.add(pictureSrcField);
        pictureSrcField.setBounds(20, 160, 240, 20);
        
        pictureSrcBrowseButton.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        pictureSrcBrowseButton.setText(unscramble(""));
        
        pictureSrcBrowseButton.addActionListener(new PictureSrcBrowseListener(this));
        
        pagePanel.add(pictureSrcBrowseButton);
        pictureSrcBrowseButton.setBounds(270, 160, 90, 25);
        
        pictureSrcLabel.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        pictureSrcLabel.setText(unscramble(""));
        pagePanel.add(pictureSrcLabel);
        pictureSrcLabel.setBounds(20, 140, 100, 15);
        
        baseField.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        pagePanel.add(baseField);
        baseField.setBounds(20, 100, 340, 20);
        
        baseLabel.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        baseLabel.setText(unscramble(""));
        pagePanel.add(baseLabel);
        baseLabel.setBounds(20, 70, 100, 15);
        
        backgroundSoundBrowseButton.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        backgroundSoundBrowseButton.setText(unscramble(""));
        
        backgroundSoundBrowseButton.addActionListener(new BackgroundSoundBrowseListener(this));
        
        pagePanel.add(backgroundSoundBrowseButton);
        backgroundSoundBrowseButton.setBounds(270, 220, 90, 25);
        
        pagePanel.add(baseSeparator);
        baseSeparator.setBounds(130, 77, 230, 2);
        
        pagePanel.add(backgroundSoundSeparator);
        backgroundSoundSeparator.setBounds(130, 205, 230, 2);
        
        pagePanel.add(spacerPanel);
        spacerPanel.setBounds(130, 240, 10, 10);
        
        titleField.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        pagePanel.add(titleField);
        titleField.setBounds(20, 40, 340, 20);
        
        titleLabel.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        titleLabel.setText(unscramble(""));
        pagePanel.add(titleLabel);
        titleLabel.setBounds(20, 20, 100, 15);
        
        pagePanel.add(titleSeparator);
        titleSeparator.setBounds(130, 27, 230, 2);
        
        pagePanel.add(pictureSrcSeparator);
        pictureSrcSeparator.setBounds(130, 147, 230, 2);
        
        tabbedPane.addTab(unscramble(""), pagePanel);
        
        colorsPanel.setLayout(null);
        
        visitedLinkLabel.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        visitedLinkLabel.setText(unscramble(""));
        colorsPanel.add(visitedLinkLabel);
        visitedLinkLabel.setBounds(20, 160, 90, 16);
        
        colorsPanel.add(colorSeparator);
        colorSeparator.setBounds(80, 20, 290, 2);
        
        textLabel.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        textLabel.setText(unscramble(""));
        colorsPanel.add(textLabel);
        textLabel.setBounds(20, 70, 100, 15);
        
        colorsHeaderLabel.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        colorsHeaderLabel.setText(unscramble(""));
        colorsPanel.add(colorsHeaderLabel);
        colorsHeaderLabel.setBounds(30, 10, 31, 15);
        
        colorsPanel.add(footerSeparator);
        footerSeparator.setBounds(70, 200, 300, 2);
        
        hyperlinkLabel.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        hyperlinkLabel.setText(unscramble(""));
        colorsPanel.add(hyperlinkLabel);
        hyperlinkLabel.setBounds(20, 100, 90, 16);
        
        backgroundLabel.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        backgroundLabel.setText(unscramble(""));
        colorsPanel.add(backgroundLabel);
        backgroundLabel.setBounds(20, 40, 70, 15);
        
        activeLinkLabel.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        activeLinkLabel.setText(unscramble(""));
        colorsPanel.add(activeLinkLabel);
        activeLinkLabel.setBounds(20, 130, 90, 15);
        
        // The swatches are opaque so that setBackground actually paints the chosen color; a
        // non-opaque label would not show it.
        hyperlinkColorSwatch.setHorizontalAlignment(JLabel.CENTER);
        hyperlinkColorSwatch.setMinimumSize(new Dimension(30, 16));
        hyperlinkColorSwatch.setPreferredSize(new Dimension(30, 16));
        hyperlinkColorSwatch.setOpaque(true);
        colorsPanel.add(hyperlinkColorSwatch);
        hyperlinkColorSwatch.setBounds(130, 100, 50, 16);
        
        selectHyperlinkColorButton.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        selectHyperlinkColorButton.setText(unscramble(""));
        
        selectHyperlinkColorButton.addActionListener(new HyperlinkColorListener(this));
        
        colorsPanel.add(selectHyperlinkColorButton);
        selectHyperlinkColorButton.setBounds(190, 100, 81, 20);
        
        textColorSwatch.setHorizontalAlignment(JLabel.CENTER);
        textColorSwatch.setMinimumSize(new Dimension(30, 16));
        textColorSwatch.setPreferredSize(new Dimension(30, 16));
        textColorSwatch.setOpaque(true);
        colorsPanel.add(textColorSwatch);
        textColorSwatch.setBounds(130, 70, 50, 16);
        
        selectTextColorButton.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        selectTextColorButton.setText(unscramble(""));
        
        selectTextColorButton.addActionListener(new TextColorListener(this));
        
        colorsPanel.add(selectTextColorButton);
        selectTextColorButton.setBounds(190, 70, 81, 20);
        
        activeHyperlinkColorSwatch.setHorizontalAlignment(JLabel.CENTER);
        activeHyperlinkColorSwatch.setMinimumSize(new Dimension(30, 16));
        activeHyperlinkColorSwatch.setPreferredSize(new Dimension(30, 16));
        activeHyperlinkColorSwatch.setOpaque(true);
        colorsPanel.add(activeHyperlinkColorSwatch);
        activeHyperlinkColorSwatch.setBounds(130, 130, 50, 16);
        
        selectActiveHyperlinkColorButton.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        selectActiveHyperlinkColorButton.setText(unscramble(""));
        
        selectActiveHyperlinkColorButton.addActionListener(new ActiveHyperlinkColorListener(this));
        
        colorsPanel.add(selectActiveHyperlinkColorButton);
        selectActiveHyperlinkColorButton.setBounds(190, 130, 81, 20);
        
        visitedHyperlinkColorSwatch.setHorizontalAlignment(JLabel.CENTER);
        visitedHyperlinkColorSwatch.setMinimumSize(new Dimension(30, 16));
        visitedHyperlinkColorSwatch.setPreferredSize(new Dimension(30, 16));
        visitedHyperlinkColorSwatch.setOpaque(true);
        colorsPanel.add(visitedHyperlinkColorSwatch);
        visitedHyperlinkColorSwatch.setBounds(130, 160, 50, 16);
        
        selectVisitedHyperlinkColorButton.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        selectVisitedHyperlinkColorButton.setText(unscramble(""));
        
        selectVisitedHyperlinkColorButton.addActionListener(new VisitedHyperlinkColorListener(this));
        
        colorsPanel.add(selectVisitedHyperlinkColorButton);
        selectVisitedHyperlinkColorButton.setBounds(190, 160, 81, 20);
        
        // Starts as a light gray preview. loadBodyAttributes replaces this with the dialog
        // background whenever the page has no usable bgcolor.
        backgroundColorSwatch.setBackground(new Color(204, 204, 204));
        backgroundColorSwatch.setHorizontalAlignment(JLabel.CENTER);
        backgroundColorSwatch.setMaximumSize(new Dimension(30, 16));
        backgroundColorSwatch.setMinimumSize(new Dimension(30, 16));
        backgroundColorSwatch.setPreferredSize(new Dimension(30, 16));
        backgroundColorSwatch.setOpaque(true);
        colorsPanel.add(backgroundColorSwatch);
        backgroundColorSwatch.setBounds(130, 40, 50, 16);
        
        selectBackgroundColorButton.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        selectBackgroundColorButton.setText(unscramble(""));
        
        selectBackgroundColorButton.addActionListener(new BackgroundColorListener(this));
        
        colorsPanel.add(selectBackgroundColorButton);
        selectBackgroundColorButton.setBounds(190, 40, 81, 20);
        
        visitedHypColorAutomatic.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        visitedHypColorAutomatic.setText(unscramble(""));
        
        visitedHypColorAutomatic.addActionListener(new PageAttributesDialogClearVisitedHyperlinkColorListener(this));
        
        colorsPanel.add(visitedHypColorAutomatic);
        visitedHypColorAutomatic.setBounds(280, 160, 90, 20);
        
        backgoundColorAutomatic.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        backgoundColorAutomatic.setText(unscramble(""));
        
        backgoundColorAutomatic.addActionListener(new PageAttributesDialogClearBackgroundColorListener(this));
        
        colorsPanel.add(backgoundColorAutomatic);
        backgoundColorAutomatic.setBounds(280, 40, 90, 20);
        
        hyperlinkColorAutomatic.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        hyperlinkColorAutomatic.setText(unscramble(""));
        hyperlinkColorAutomatic.addActionListener(new HyperlinkAutomaticListener(this));
        
        colorsPanel.add(hyperlinkColorAutomatic);
        hyperlinkColorAutomatic.setBounds(280, 100, 90, 20);
        
        textColorAutomatic.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        textColorAutomatic.setText(unscramble(""));
        
        textColorAutomatic.addActionListener(new TextAutomaticListener(this));
        
        colorsPanel.add(textColorAutomatic);
        textColorAutomatic.setBounds(280, 70, 90, 20);
        
        activeHypColorAutomatic.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        activeHypColorAutomatic.setText(unscramble(""));
        
        activeHypColorAutomatic.addActionListener(new ActiveHyperlinkAutomaticListener(this));
        
        colorsPanel.add(activeHypColorAutomatic);
        activeHypColorAutomatic.setBounds(280, 130, 90, 20);
        
        tabbedPane.addTab(unscramble(""), colorsPanel);
        
        encodingPanel.setLayout(null);
        
        encodingLabel.setText(unscramble(""));
        encodingPanel.add(encodingLabel);
        encodingLabel.setBounds(10, 30, 110, 16);
        
        encodingPanel.add(encodingSeparator);
        encodingSeparator.setBounds(130, 36, 250, 2);
        
        encodingPanel.add(encodingsComboBox);
        encodingsComboBox.setBounds(40, 70, 320, 25);
        
        tabbedPane.addTab(unscramble(""), encodingPanel);
        
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        
        okButton.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        okButton.setText(unscramble(""));
        okButton.setPreferredSize(new Dimension(80, 24));
        
        okButton.addActionListener(new PageAttributesDialogConfirmListener(this));
        
        buttonPanel.add(okButton);
        
        cancelButton.setFont(new Font(unscramble(""), Font.PLAIN, 11));
        cancelButton.setText(unscramble(""));
        cancelButton.setPreferredSize(new Dimension(80, 24));
        
        cancelButton.addActionListener(new PageAttributesDialogCancelListener(this));
        
        buttonPanel.add(cancelButton);
        
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
        // Computes an initial size from the preferred sizes, but setVisible later forces the size
        // to 400 by 400 pixels anyway.
        pack();
    }

    /**
     * Resets the swatch by blanking its text and painting it with the dialog background. The blank
     * text makes buildBodyAttributes drop the ALINK attribute, so the page falls back to the
     * browser default.
     */
    private void clearActiveHyperlinkColor(ActionEvent evt)
    {
        activeHyperlinkColorSwatch.setText("");
        activeHyperlinkColorSwatch.setBackground(this.getBackground());
    }

    /**
     * Blanks the hyperlink swatch text so that buildBodyAttributes removes LINK; the background
     * reset only restores the visual preview.
     */
    private void clearHyperlinkColor(ActionEvent evt)
    {
        hyperlinkColorSwatch.setText("");
        hyperlinkColorSwatch.setBackground(this.getBackground());
    }

    /**
     * Blanks the text swatch so that buildBodyAttributes removes TEXT from the body attributes.
     */
    private void clearTextColor(ActionEvent evt)
    {
        textColorSwatch.setText("");
        textColorSwatch.setBackground(this.getBackground());
    }

    /**
     * Blanks the background swatch so that buildBodyAttributes removes BGCOLOR from the body
     * attributes.
     */
    private void clearBackgroundColor(ActionEvent evt)
    {
        backgroundColorSwatch.setText("");
        backgroundColorSwatch.setBackground(this.getBackground());
    }

    /**
     * Blanks the visited-link swatch so that buildBodyAttributes removes VLINK from the body
     * attributes.
     */
    private void clearVisitedHyperlinkColor(ActionEvent evt)
    {
        visitedHyperlinkColorSwatch.setText("");
        visitedHyperlinkColorSwatch.setBackground(this.getBackground());
    }

    /**
     * Opens a color chooser seeded with the swatch's current background. A confirmed choice is
     * stored both as the preview background and as eight hex digits in the label text; for
     * example, opaque Color(51, 102, 153) has getRGB() 0xFF336699 and becomes "ff336699". The same
     * pattern repeats in the four choose methods below.
     */
    private void chooseVisitedHyperlinkColor(ActionEvent evt) {
        Color bgColor = visitedHyperlinkColorSwatch.getBackground();
        Color newBgColor;
        if (HTMLEditor.controlFlag == 0) {
            if (HTMLEditor.useNativeDialogs) {
                // With native dialogs enabled, this dialog is hidden while the chooser is open and
                // shown again afterwards, whether or not a color was picked.
                this.hide();
            }
        } 
		newBgColor = JColorChooser.showDialog(this,
                unscramble(""), bgColor);
        if (HTMLEditor.controlFlag == 0) {
            // JColorChooser.showDialog returns null when the user cancels, so the previous color
            // and text are kept.
            if (newBgColor != null) {
                visitedHyperlinkColorSwatch.setBackground(newBgColor);
				visitedHyperlinkColorSwatch.setText(Integer.toHexString(newBgColor.getRGB()));
            }
		} 
		if (HTMLEditor.useNativeDialogs) {
			this.show();
		}

    }

    private void chooseActiveHyperlinkColor(ActionEvent evt) {
        Color bgColor = activeHyperlinkColorSwatch.getBackground();
        Color newBgColor;
        if (HTMLEditor.controlFlag == 0) {
            if (HTMLEditor.useNativeDialogs) {
                this.hide();
            }
        } 
		newBgColor = JColorChooser.showDialog(this,
                unscramble(""), bgColor);
        if (HTMLEditor.controlFlag == 0) {
            if (newBgColor != null) {
                this.activeHyperlinkColorSwatch.setBackground(newBgColor);
				activeHyperlinkColorSwatch.setText(Integer.toHexString(newBgColor.getRGB()));
            }
		} 
        if (HTMLEditor.useNativeDialogs) {
            this.show();
        }

    }

    private void chooseHyperlinkColor(ActionEvent evt) {
        Color bgColor = hyperlinkColorSwatch.getBackground();
        Color newBgColor;
        if (HTMLEditor.controlFlag == 0) {
            if (HTMLEditor.useNativeDialogs) {
                this.hide();
            }
        } 
		newBgColor = JColorChooser.showDialog(this,
                unscramble(""), bgColor);
        if (HTMLEditor.controlFlag == 0) {
            if (newBgColor != null) {
                this.hyperlinkColorSwatch.setBackground(newBgColor);
				hyperlinkColorSwatch.setText(Integer.toHexString(newBgColor.getRGB()));
            }
		} 
        if (HTMLEditor.useNativeDialogs) {
            this.show();
        }

    }

    private void chooseTextColor(ActionEvent evt) {
        Color bgColor = textColorSwatch.getBackground();
        Color newBgColor;
        if (HTMLEditor.controlFlag == 0) {
            if (HTMLEditor.useNativeDialogs) {
                this.hide();
            }
        } 
		newBgColor = JColorChooser.showDialog(this,
                unscramble(""), bgColor);
        if (HTMLEditor.controlFlag == 0) {
            if (newBgColor != null) {
                this.textColorSwatch.setBackground(newBgColor);
				textColorSwatch.setText(Integer.toHexString(newBgColor.getRGB()));
            }
		} 
        if (HTMLEditor.useNativeDialogs) {
            this.show();
        }

    }

    /**
     * Same flow as the other choose methods. The hex text written here is later shortened from
     * eight to six digits by buildBodyAttributes before it becomes the BGCOLOR value.
     */
    private void chooseBackgroundColor(ActionEvent evt) {
        Color bgColor = backgroundColorSwatch.getBackground();
        Color newBgColor;
        if (HTMLEditor.controlFlag == 0) {
            if (HTMLEditor.useNativeDialogs) {
                this.hide();
            }
        } 
		newBgColor = JColorChooser.showDialog(this,
                unscramble(""), bgColor);
        if (HTMLEditor.controlFlag == 0) {
            if (newBgColor != null) {
                this.backgroundColorSwatch.setBackground(newBgColor);
				backgroundColorSwatch.setText(Integer.toHexString(newBgColor.getRGB()));
            }
		} 
        if (HTMLEditor.useNativeDialogs) {
            this.show();
        }
    }

    /**
     * Marks the result as cancelled before hiding, so that the caller, resumed by the modal
     * setVisible returning, sees the build methods return null.
     */
    private void cancelDialog(ActionEvent evt)
    {
        cancelled = true;
        this.setVisible(false);
    }

    /**
     * Clears the cancelled flag, so a dialog reused after an earlier cancel produces attribute
     * sets again.
     */
    private void confirmDialog(ActionEvent evt)
    {
        cancelled = false;
        this.setVisible(false);
    }

    /**
     * Fills the background sound field with a URL. A configured URL chooser is used first and ends
     * the method even when it yields nothing or throws. Otherwise, if a file chooser is set, the
     * user picks a local file, through either the AWT FileDialog or the Swing chooser, and the
     * file's URL is passed through editor.resolveUrl before being shown. With neither chooser set,
     * nothing happens.
     */
    private void browseBackgroundSound(ActionEvent evt)
    {
        if (HTMLEditor.controlFlag == 0) {
            if (urlChooser != null) {
                try {
                    if (HTMLEditor.controlFlag == 0) {
                        if (fileChooser != null) {
                            // Hands the file chooser over so that the URL chooser can offer local
                            // browsing with the same chooser state.
                            urlChooser.setFileChooser(fileChooser);
                        }
                        urlChooser.setVisible(true);
                    } 
					// Read after setVisible, which assumes the URL chooser blocks until closed; a
					// null result leaves the field unchanged.
					String url = this.urlChooser.getResultUrl();
                    if (url != null) {
                        backgroundSoundField.setText(url);
                    }
                    return;

                } catch (Exception e) {
                    e.printStackTrace();
                    if (HTMLEditor.controlFlag == 0) {
                        return;
                    }
                }
            } 
        } 
		// The native branch needs this chooser to be non-null even though it builds its own
		// FileDialog instead of using it.
		if (this.fileChooser != null) {
            boolean useNative = HTMLEditor.useNativeDialogs;
            if (HTMLEditor.controlFlag == 0) {
                if (useNative) {
                    // Using the native File Dialog
                    FileDialog fileDialog = new FileDialog(new Frame(),
                            unscramble(""),
                            FileDialog.LOAD);
                    // FileDialog.show blocks until the user closes it, and getFile then returns
                    // null on cancel, which leaves the field untouched.
                    fileDialog.show();
                    String fileName = fileDialog.getFile();
                    String directoryName = fileDialog.getDirectory();

                    if (HTMLEditor.controlFlag == 0) {
                        if (fileName != null) {
                            try {
                                // Joins the directory and the file name, for example "/home/site/"
                                // plus "bell.wav", into one path, turns it into a file URL, and
                                // lets the editor resolve it, typically against the document
                                // location.
                                URL backgroundSoundURL = (new File(directoryName + fileName)).toURL();
                                String resolvedUrl = editor.resolveUrl(backgroundSoundURL.toString());
                                backgroundSoundField.setText(resolvedUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            cancelled = false;
                        }
                        // Returns whether or not a file was chosen, so the Swing chooser below is
                        // never opened on the native path.
                        return;
                    } 
					cancelled = false;
                    if (HTMLEditor.controlFlag == 0 )
                    return;
                } 
				// From here on, useNative is reused to mean that the user approved a file in the
				// Swing open dialog.
				fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
                useNative = fileChooser.showOpenDialog(PageAttributesDialog.this) == JFileChooser.APPROVE_OPTION;
            } 
			if (HTMLEditor.controlFlag != 0 ) {
				return;
			}
            // False when the Swing dialog was cancelled or closed, in which case the field keeps
            // its previous text.
            if (useNative) {
                try {
                    String resolvedUrl = editor.resolveUrl(fileChooser.getSelectedFile().toURL().toString());
                    backgroundSoundField.setText(resolvedUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Mirrors browseBackgroundSound exactly, but fills pictureSrcField, which buildBodyAttributes
     * writes as the BACKGROUND image attribute. The URL chooser wins over the file chooser, and
     * the native FileDialog wins over the Swing chooser when useNativeDialogs is set.
     */
    private void browsePictureSrc(ActionEvent evt)
    {
        if (HTMLEditor.controlFlag == 0) {
            if (urlChooser != null) {
                try {
                    if (HTMLEditor.controlFlag == 0) {
                        if (fileChooser != null) {
                            urlChooser.setFileChooser(fileChooser);
                        }
                        urlChooser.setVisible(true);
                    } 
					String url = this.urlChooser.getResultUrl();
                    if (url != null) {
                        pictureSrcField.setText(url);
                    }
                    return;

                } catch (Exception e) {
                    e.printStackTrace();
                    if (HTMLEditor.controlFlag == 0) {
                        return;
                    }
                }
            } 
        } 
		if (this.fileChooser != null) {
            boolean useNative = HTMLEditor.useNativeDialogs;
            if (HTMLEditor.controlFlag == 0) {
                if (useNative) {
                    // Using the native File Dialog
                    FileDialog fileDialog = new FileDialog(new Frame(),
                            unscramble(""),
                            FileDialog.LOAD);
                    fileDialog.show();
                    String fileName = fileDialog.getFile();
                    String directoryName = fileDialog.getDirectory();

                    if (HTMLEditor.controlFlag == 0) {
                        if (fileName != null) {
                            try {
                                // Builds a file URL from the chosen directory and name, then
                                // resolves it through the editor so the page stores the resolved
                                // form rather than the raw local path.
                                URL pictureURL = (new File(directoryName + fileName)).toURL();
                                String resolvedUrl = editor.resolveUrl(pictureURL.toString());
                                pictureSrcField.setText(resolvedUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            cancelled = false;
                        }
                        return;
                    } 
					cancelled = false;
                    if (HTMLEditor.controlFlag == 0 )
                    return;
                } 
				// Swing fallback: the picture field changes only when the open dialog returns
				// APPROVE_OPTION.
				fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
                useNative = fileChooser.showOpenDialog(PageAttributesDialog.this) == JFileChooser.APPROVE_OPTION;
            } 
			if (HTMLEditor.controlFlag != 0 ) {
				return;
			}
            if (useNative) {
                try {
                    String resolvedUrl = editor.resolveUrl(fileChooser.getSelectedFile().toURL().toString());
                    pictureSrcField.setText(resolvedUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void ignoreAction(ActionEvent evt)
    {
    }

    /** Closes the dialog. */
    private void onWindowClosing(WindowEvent evt)
    {
        // Treats closing the window like Cancel, so a caller cannot apply half-edited values by
        // closing the dialog.
        cancelled = true;
        this.setVisible(false);
    }

    /**
     * Forces a 400 by 400 size on every call and, when showing, centers the dialog over its
     * parent. For example, a parent at screen x 100 and 800 wide gives x = 100 + 400 − 200 = 300.
     * Because the dialog is modal, super.setVisible(true) does not return until the dialog is
     * hidden again.
     */
    @Override
    public void setVisible(boolean b) {
        this.setSize(400, 400);
        if (HTMLEditor.controlFlag == 0) {
            if (b) {
                // Uses getLocationOnScreen, which requires the parent to be showing on screen when
                // the dialog is opened.
                this.setLocation((int) (this.getParent().getLocationOnScreen().x + (this.getParent().getBounds().getWidth() / 2)
                        - (this.getBounds().getWidth() / 2)), (int) (this.getParent().getLocationOnScreen().y + (this.getParent().getBounds().getHeight() / 2) - (this.getBounds().getHeight() / 2)));
            }
            super.setVisible(b);
        }
    }

    /**
     * Remembers the encoding element for applyEncoding and preselects the combo box entry for the
     * charset named in its CONTENT attribute. Without an element, or when CONTENT lacks the
     * searched marker, a fixed entry is selected instead.
     */
    public void loadEncodingFromElement(Element element) {
        if (HTMLEditor.controlFlag == 0) {
            this.element = element;
            if (element != null) {
                AttributeSet attributes = element.getAttributes();
                // Assumes the element carries a CONTENT attribute; the value is lowercased before
                // searching so that matching ignores case.
                String encoding = (String) attributes.getAttribute(HTML.Attribute.CONTENT);
                encoding = encoding.toLowerCase();
                int index = encoding.indexOf(unscramble(""));
                if (index != -1) {
                    // Skips eight characters from the start of the match and keeps the remainder
                    // as the charset name used for the reverse lookup.
                    encoding = encoding.substring(index + 8);
                    System.out.println(unscramble("") + encoding);
                    // Looks up the display name through encodingNamesByCharset. This only matches
                    // when the charset name after the marker, in lowercase, equals a value from
                    // the encoding properties exactly.
                    encodingsComboBox.setSelectedItem(this.encodingNamesByCharset.get(encoding));
                } 
				if (HTMLEditor.controlFlag == 0) {
					return;
				}
            } 
        } 
		// Reached when there is no element, or when the marker search ran, so the preselection
		// made above is replaced by this fixed entry in the second case too.
		encodingsComboBox.setSelectedItem(unscramble(""));

    }

    /**
     * Turns the selected combo box entry into the page encoding. Depending on the element and the
     * entry, it either rewrites the element's CONTENT attribute, deletes the element's text from
     * the document, or adds an entry to attrs. It also updates editor.documentEncoding to match,
     * and leaves everything untouched if nothing maps.
     */
    public void applyEncoding(SimpleAttributeSet attrs) {
        // Null only when the combo box has no items, for example when loading the encodings failed
        // before any item was added.
        String translateName = (String) encodingsComboBox.getSelectedItem();
        if (translateName == null) {
            return;
        } 
		String encoding;
        // Without an element, every entry is looked up in encodingProperties. An entry with no
        // mapping, such as one added by loadEncodings beyond the property keys, yields null and
        // ends the method below.
        if (element == null) {
            encoding = encodingProperties.getProperty(translateName);
        } else if (HTMLEditor.controlFlag != 0) {
            encoding = translateName;
        } else if (translateName.equals(unscramble(""))) {
            try {
                // The length is end minus start offset, so exactly the element's range is deleted;
                // any failure is swallowed and the editor's encoding is still cleared.
                element.getDocument().remove(element.getStartOffset(),
                        element.getEndOffset() - element.getStartOffset());
            } catch (Exception e) {
            }
            editor.documentEncoding = null;
            return;
        } else {
            encoding = encodingProperties.getProperty(translateName);
        } 
		// Stops when the display name is not a key in encodingProperties, so neither the document
		// nor the editor changes.
		if (encoding == null) {
            return;
        }
        // With an element present, the new CONTENT value is the fixed prefix plus the charset and
        // replaces the old one in place. The caller's attrs is left untouched on this path.
        if (element != null || HTMLEditor.controlFlag != 0) {
            ((MutableAttributeSet) element.getAttributes()).addAttribute(
                    HTML.Attribute.CONTENT,
                    unscramble("") + encoding);
            if (HTMLEditor.controlFlag == 0) {
                editor.documentEncoding = encoding;
                return;
            }
        } 
		// no meta element: keep the encoding in the given attribute set
        attrs.addAttribute(unscramble(""), unscramble("") + encoding);
        // Keeps the editor's notion of the encoding in step with what was just written to attrs.
        editor.documentEncoding = encoding;
    }

    /** Loads page attributes. */
    public void loadHeadAttributes(AttributeSet pageAttributes) {
        // Stored before the null check, so a null argument also clears the remembered set.
        this.pageAttributes = pageAttributes;
        if (HTMLEditor.controlFlag == 0) {
            if (this.pageAttributes == null) {
                this.baseField.setText("");
                this.titleField.setText("");
                return;
            }
            // Base
            Object base = this.pageAttributes.getAttribute(HTML.Tag.BASE);
            // BASE is stored under the tag key rather than an attribute key; a missing value shows
            // as an empty field.
            this.baseField.setText(base == null ? "" : base.toString());
            // Title
            String title = (String) this.pageAttributes.getAttribute(HTML.Tag.TITLE);
            if (title != null && HTMLEditor.controlFlag == 0) {
                // containsAttribute confirms that the title value is present as stored before it
                // is shown. If the check fails, the code falls through and the field is blanked
                // below.
                if (this.pageAttributes.containsAttribute(HTML.Tag.TITLE, title)) {
                    this.titleField.setText(title);
                    if (HTMLEditor.controlFlag == 0 ) {
                        return;
                    }
                } 
            } 
        }
		// Reached only when no title was shown, so the title field never keeps a value from an
		// earlier load.
		this.titleField.setText("");

    }

    /** Loads body attributes. */
    public void loadBodyAttributes(AttributeSet bodyAttributes) {
        // bodyAttributes must be non-null; it is read immediately, and buildBodyAttributes later
        // copies it. Each of the six body values is shown only if it is present and
        // containsAttribute confirms it, and it is blanked otherwise.
        this.bodyAttributes = bodyAttributes;
        // Background image
        String backround = (String) bodyAttributes.getAttribute(HTML.Attribute.BACKGROUND);
        if (HTMLEditor.controlFlag == 0) {
            if (backround != null) {
                if (this.bodyAttributes.containsAttribute(HTML.Attribute.BACKGROUND, backround)
                        || HTMLEditor.controlFlag != 0) {
                    pictureSrcField.setText(backround);
                    if (HTMLEditor.controlFlag != 0) {
                        pictureSrcField.setText("");
                    } 
                } else {
                    pictureSrcField.setText("");
                } 
            } else {
                pictureSrcField.setText("");
            } 
        } else {
            pictureSrcField.setText("");
        }
        // Background color
        String bgColor = (String) bodyAttributes.getAttribute(HTML.Attribute.BGCOLOR);
        // The swatch text is set to the document's own color string, such as "#336699", before
        // parsing. A parse failure is printed but still leaves that text in place, so the value is
        // written back unchanged.
        if (HTMLEditor.controlFlag == 0 && bgColor != null
                && bodyAttributes.containsAttribute(HTML.Attribute.BGCOLOR, bgColor)) {
            try {
                backgroundColorSwatch.setText(bgColor);
                // editor.parseColor turns the attribute string into a Color for the preview only;
                // the text set just above is what buildBodyAttributes uses.
                backgroundColorSwatch.setBackground(editor.parseColor(bgColor));

            } catch (Exception e) {
                e.printStackTrace();
            } 
        } else {
            if (HTMLEditor.controlFlag == 0) {
                backgroundColorSwatch.setText("");
            }
            // A missing color shows as the dialog background with empty text, which
            // buildBodyAttributes reads as "remove this attribute".
            backgroundColorSwatch.setBackground(this.getBackground());
        } 
        // Text color
        String textColor = (String) bodyAttributes.getAttribute(HTML.Attribute.TEXT);
        if (HTMLEditor.controlFlag == 0 && textColor != null
                && this.bodyAttributes.containsAttribute(HTML.Attribute.TEXT, textColor)) {
            try {
                textColorSwatch.setText(textColor);
                textColorSwatch.setBackground(editor.parseColor(textColor));

            } catch (Exception e) {
                e.printStackTrace();
            } 
        } else {
            if (HTMLEditor.controlFlag == 0) {
                textColorSwatch.setText("");
            }
            textColorSwatch.setBackground(this.getBackground());
        } 
        // Hyperlink color
        String hyperColor = (String) bodyAttributes.getAttribute(HTML.Attribute.LINK);
        if (HTMLEditor.controlFlag == 0 && hyperColor != null
                && this.bodyAttributes.containsAttribute(HTML.Attribute.LINK, hyperColor)) {
            try {
                this.hyperlinkColorSwatch.setText(hyperColor);
                this.hyperlinkColorSwatch.setBackground(editor.parseColor(hyperColor));

            } catch (Exception e) {
                e.printStackTrace();
            } 
        } else {
            if (HTMLEditor.controlFlag == 0) {
                this.hyperlinkColorSwatch.setText("");
            }
            hyperlinkColorSwatch.setBackground(this.getBackground());
        } 
        // Active hyperlink color
        String acolor = (String) bodyAttributes.getAttribute(HTML.Attribute.ALINK);
        if (HTMLEditor.controlFlag == 0 && acolor != null
                && this.bodyAttributes.containsAttribute(HTML.Attribute.ALINK, acolor)) {
            try {
                this.activeHyperlinkColorSwatch.setText(acolor);
                this.activeHyperlinkColorSwatch.setBackground(editor.parseColor(acolor));

            } catch (Exception e) {
                e.printStackTrace();
            } 
        } else {
            if (HTMLEditor.controlFlag == 0) {
                this.activeHyperlinkColorSwatch.setText("");
            }
            activeHyperlinkColorSwatch.setBackground(this.getBackground());
        } 
        // Visited hyperlink color
        String vcolor = (String) bodyAttributes.getAttribute(HTML.Attribute.VLINK);
        if (HTMLEditor.controlFlag == 0 && vcolor != null
                && this.bodyAttributes.containsAttribute(HTML.Attribute.VLINK, vcolor)) {
            try {
                this.visitedHyperlinkColorSwatch.setText(vcolor);

                this.visitedHyperlinkColorSwatch.setBackground(editor.parseColor(vcolor));

            } catch (Exception e) {
                e.printStackTrace();
            } 
        } else {
            if (HTMLEditor.controlFlag == 0) {
                this.visitedHyperlinkColorSwatch.setText("");
            }
            visitedHyperlinkColorSwatch.setBackground(this.getBackground());
        } 
    }

    /** Returns body attribute set to be applied to the document. */
    public AttributeSet buildBodyAttributes() {
        // Returns null after Cancel or a window close, which tells the caller to leave the body
        // unchanged.
        if (cancelled) {
            return null;
        }

        // Starts from a copy of the loaded body attributes, so unrelated attributes are kept and
        // only the six edited ones are set or removed.
        SimpleAttributeSet newAttributes = new SimpleAttributeSet(bodyAttributes);
        // Background color
        String backgroundColor = backgroundColorSwatch.getText();
        if (HTMLEditor.controlFlag == 0) {
            // Only text produced by the color choosers has eight characters. Stripping the first
            // two drops the alpha byte, so "ff336699" becomes "336699", while a loaded value such
            // as "#336699" is seven characters long and passes through unchanged.
            if (backgroundColor.length() == 8) {
                // #AARRGGBB
                backgroundColor = backgroundColor.substring(2);
            } 
        } 
		// A non-empty swatch text sets BGCOLOR, and an empty one removes any existing value. The
		// four other colors below follow the same rule.
		if (!backgroundColor.equals(""))
        {
            newAttributes.addAttribute(HTML.Attribute.BGCOLOR, backgroundColor);
            if (HTMLEditor.controlFlag != 0) {
                newAttributes.removeAttribute(HTML.Attribute.BGCOLOR);
            } 
        } else {
            newAttributes.removeAttribute(HTML.Attribute.BGCOLOR);
        }
        // Text color
        String textColor = textColorSwatch.getText();
        if (HTMLEditor.controlFlag == 0) {
            if (textColor.length() == 8) {
                // #AARRGGBB
                textColor = textColor.substring(2);
            } 
        } 
		if (!textColor.equals(""))
        {
            newAttributes.addAttribute(HTML.Attribute.TEXT, textColor);
            if (HTMLEditor.controlFlag != 0) {
                newAttributes.removeAttribute(HTML.Attribute.TEXT);
            } 
        } else {
            newAttributes.removeAttribute(HTML.Attribute.TEXT);
        }

        // Hyperlink color
        String hyperlinkColor = hyperlinkColorSwatch.getText();
        if (HTMLEditor.controlFlag == 0) {
            if (hyperlinkColor.length() == 8) {
                // #AARRGGBB
                hyperlinkColor = hyperlinkColor.substring(2);
            } 
        } 
		if (!hyperlinkColor.equals("")
                || HTMLEditor.controlFlag != 0) {
            newAttributes.addAttribute(HTML.Attribute.LINK, hyperlinkColor);
            if (HTMLEditor.controlFlag != 0) {
                newAttributes.removeAttribute(HTML.Attribute.LINK);
            } 
        } else {
            newAttributes.removeAttribute(HTML.Attribute.LINK);
        }

        // Active hyperlink color
        String avtiveHyperlinkColor = activeHyperlinkColorSwatch.getText();
        if (HTMLEditor.controlFlag == 0) {
            if (avtiveHyperlinkColor.length() == 8) {
                // #AARRGGBB
                avtiveHyperlinkColor = avtiveHyperlinkColor.substring(2);
            } 
        } 
		if (!avtiveHyperlinkColor.equals("")
                || HTMLEditor.controlFlag != 0 ) {
            newAttributes.addAttribute(HTML.Attribute.ALINK, avtiveHyperlinkColor);
            if (HTMLEditor.controlFlag != 0) {
                newAttributes.removeAttribute(HTML.Attribute.ALINK);
            } 
        } else {
            newAttributes.removeAttribute(HTML.Attribute.ALINK);
        }

        // Visited hyperlink color
        String visitedHyperlinkColor = visitedHyperlinkColorSwatch.getText();
        if (HTMLEditor.controlFlag == 0) {
            if (visitedHyperlinkColor.length() == 8) {
                // #AARRGGBB
                visitedHyperlinkColor = visitedHyperlinkColor.substring(2);
            } 
        } 
		if (!visitedHyperlinkColor.equals("")
                || HTMLEditor.controlFlag != 0  ) {
            newAttributes.addAttribute(HTML.Attribute.VLINK, visitedHyperlinkColor);
            if (HTMLEditor.controlFlag != 0) {
                newAttributes.removeAttribute(HTML.Attribute.VLINK);
            } 
        } else {
            newAttributes.removeAttribute(HTML.Attribute.VLINK);
        }

        // Background image
        if (!pictureSrcField.getText().equals("")) {
            // The background picture is written exactly as typed or browsed, and an empty field
            // removes any existing BACKGROUND.
            newAttributes.addAttribute(HTML.Attribute.BACKGROUND,
                    pictureSrcField.getText());
            if (HTMLEditor.controlFlag != 0) {
                newAttributes.removeAttribute(HTML.Attribute.BACKGROUND);
            }
        } else {
            newAttributes.removeAttribute(HTML.Attribute.BACKGROUND);
        }
        // The returned set is a new object; the caller decides how to apply it to the body
        // element.
        return newAttributes;
    }

    /** Returns head attribute set to be applied to the document. */
    public AttributeSet buildHeadAttributes() {
        // Returns null after a cancel. In that case applyEncoding is not run either, so the
        // document's encoding element stays untouched.
        if (cancelled) {
            return null;
        }

        // Starts empty rather than from the loaded head attributes, so the result holds only the
        // encoding, title and base entries decided here.
        SimpleAttributeSet newAttributes = new SimpleAttributeSet();
        // Runs first and may already change the document, by rewriting or deleting the encoding
        // element, and set editor.documentEncoding before the title and base are handled.
        this.applyEncoding(newAttributes);
        // Title
        if (HTMLEditor.controlFlag == 0) {
            // A title made only of spaces counts as empty. A non-empty title is stored untrimmed,
            // exactly as typed.
            if (titleField.getText().trim().equals("")) {
                newAttributes.removeAttribute(HTML.Tag.TITLE);
                if (HTMLEditor.controlFlag != 0) {
                    newAttributes.removeAttribute(HTML.Tag.TITLE);
                } 
            } else {
                newAttributes.addAttribute(HTML.Tag.TITLE, titleField.getText());
                if (HTMLEditor.controlFlag != 0) {
                    newAttributes.removeAttribute(HTML.Tag.TITLE);
                } 
            } 
        } else {
            newAttributes.removeAttribute(HTML.Tag.TITLE);
        }
		// Base
        if (!baseField.getText().equals("")) {
            // BASE is keyed by the tag and written exactly as typed; an empty field leaves it out
            // of the new set.
            newAttributes.addAttribute(HTML.Tag.BASE, baseField.getText());
            if (HTMLEditor.controlFlag != 0) {
                newAttributes.removeAttribute(HTML.Tag.BASE);
            }
        } else {
            newAttributes.removeAttribute(HTML.Tag.BASE);
        }
        return newAttributes;
    }

    /**
     * A null chooser disables both browse buttons; setUrlChooser can re-enable them, so calling it
     * after this method decides the final button state.
     */
    public void setFileChooser(JFileChooser fileChooser) {
        if (fileChooser == null) {
            this.pictureSrcBrowseButton.setEnabled(false);
            backgroundSoundBrowseButton.setEnabled(false);
            if (HTMLEditor.controlFlag != 0 ) {
                this.pictureSrcBrowseButton.setEnabled(true);
                this.backgroundSoundBrowseButton.setEnabled(true);
            } 
        } else {
            this.pictureSrcBrowseButton.setEnabled(true);
            this.backgroundSoundBrowseButton.setEnabled(true);
        } 
        // Stored after the buttons are updated; the browse handlers read this field each time they
        // run.
        this.fileChooser = fileChooser;
    }

    /**
     * The browse buttons stay enabled if either chooser is available: with a URL chooser, or with
     * no URL chooser but a file chooser already set. With neither, both buttons are disabled.
     */
    public void setUrlChooser(HtmlPageDialog urlChooser) {
        if (urlChooser == null) {
            if (HTMLEditor.controlFlag != 0) {
                backgroundSoundBrowseButton.setEnabled(true);
            } else if (fileChooser == null) {
                pictureSrcBrowseButton.setEnabled(false);
                backgroundSoundBrowseButton.setEnabled(false);
                if (HTMLEditor.controlFlag != 0 ) {
                    pictureSrcBrowseButton.setEnabled(true);
                    backgroundSoundBrowseButton.setEnabled(true);
                } 
            } else {
                pictureSrcBrowseButton.setEnabled(true);
                backgroundSoundBrowseButton.setEnabled(true);
            } 
        } else {
            pictureSrcBrowseButton.setEnabled(true);
            backgroundSoundBrowseButton.setEnabled(true);
        } 
        // Stored whether or not it is null; both browse handlers check this field first and prefer
        // it over the file chooser.
        this.urlChooser = urlChooser;
    }

    /** Sets the editor component. */
    public void setEditor(HTMLEditor editor) {
        // Supplies resolveUrl and parseColor and receives documentEncoding. It must be set before
        // showing the dialog, because several handlers use it without checking for null.
        this.editor = editor;
    }

    /**
     * Fills the encoding combo box with one fixed leading entry followed by every display name
     * from the encoding properties, and builds the charset-to-name reverse map. The properties are
     * read from a class resource the first time any instance needs them and then reused.
     */
    public void loadEncodings() {
        try {
            if (HTMLEditor.controlFlag == 0) {
                // The static table is shared, so only the first dialog instance reads the
                // resource.
                if (encodingProperties == null) {

                    encodingProperties = new Properties();
                    // getResourceAsStream resolves the name relative to this class's package. A
                    // missing resource makes load fail, and the exception is caught and printed
                    // below.
                    encodingProperties.load(this.getClass().getResourceAsStream(
                            unscramble("")));
                } 
            }
			Enumeration keys = encodingProperties.propertyNames();
            // Added before the property keys, so it is always the first item whenever this line is
            // reached.
            encodingsComboBox.addItem(unscramble(""));
            String key;
            while (keys.hasMoreElements()) {
                key = (String) keys.nextElement();
                String charsetName = encodingProperties.getProperty(key);
                // If two display names map to the same charset, the later one in enumeration order
                // wins the reverse lookup; that order comes from the hashtable, not from the file.
                encodingNamesByCharset.put(charsetName, key);
                // Items appear in propertyNames order, which for a Properties table is not
                // guaranteed to match the order in the resource.
                encodingsComboBox.addItem(key);
                if (HTMLEditor.controlFlag != 0) {
                    return;
                } 
            } 
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the string with each character XORed against a five-value key chosen by its index
     * modulo 5, so index 0 and index 5 use the same value. Since XOR undoes itself, applying the
     * method twice returns the input. An empty string is returned as is.
     */
    private static String unscramble(String s) {
        if (s.isEmpty()) return s;
        char[] carr = s.toCharArray();
        int len = carr.length;
        // The loop alternates two states: with the flag true it returns once every index has been
        // processed, and with it false it transforms carr[i] and advances i. A single-character
        // string starts in the transform state and returns on the next pass.
        boolean notFinished = len > 1;
        int i = 0;
        while (true) {
            if (!notFinished) {
                char c = carr[i];
                int xorValue;
                // For example, the character at index 7 uses the key for 7 % 5 = 2.
                switch (i % 5) {
                    case 0:
                        xorValue = 8;
                        break;
                    case 1:
                        xorValue = 31;
                        break;
                    case 2:
                        xorValue = 113;
                        break;
                    case 3:
                        xorValue = 17;
                        break;
                    default:
                        xorValue = 66;
                }
                carr[i] = (char) (c ^ xorValue);
                i++;
                if (len != 0) {
                    notFinished = true;
                    continue;
                }
                carr = carr;
                i = len;
            } else {
                if (i >= len) {
                    return new String(carr);
                }
                notFinished = false;
            }
        }
    }

    /**
     * These static package-level methods let listener classes outside this class invoke the
     * private handlers, each forwarding the event to the given dialog instance.
     */
    static void dispatchWindowClosing(PageAttributesDialog inst, WindowEvent evt) {
        inst.onWindowClosing(evt);
    }

    static void dispatchIgnoreAction(PageAttributesDialog inst, ActionEvent evt) {
        inst.ignoreAction(evt);
    }

    static void dispatchBrowsePictureSrc(PageAttributesDialog inst, ActionEvent evt) {
        inst.browsePictureSrc(evt);
    }

    static void dispatchBrowseBackgroundSound(PageAttributesDialog inst, ActionEvent evt) {
        inst.browseBackgroundSound(evt);
    }

    static void dispatchChooseHyperlinkColor(PageAttributesDialog inst, ActionEvent evt) {
        inst.chooseHyperlinkColor(evt);
    }

    static void dispatchChooseTextColor(PageAttributesDialog inst, ActionEvent evt) {
        inst.chooseTextColor(evt);
    }

    static void dispatchChooseActiveHyperlinkColor(PageAttributesDialog inst, ActionEvent evt) {
        inst.chooseActiveHyperlinkColor(evt);
    }

    static void dispatchChooseVisitedHyperlinkColor(PageAttributesDialog inst, ActionEvent evt) {
        inst.chooseVisitedHyperlinkColor(evt);
    }

    static void dispatchChooseBackgroundColor(PageAttributesDialog inst, ActionEvent evt) {
        inst.chooseBackgroundColor(evt);
    }

    static void dispatchClearVisitedHyperlinkColor(PageAttributesDialog inst, ActionEvent evt) {
        inst.clearVisitedHyperlinkColor(evt);
    }

    static void dispatchClearBackgroundColor(PageAttributesDialog inst, ActionEvent evt) {
        inst.clearBackgroundColor(evt);
    }

    static void dispatchClearHyperlinkColor(PageAttributesDialog inst, ActionEvent evt) {
        inst.clearHyperlinkColor(evt);
    }

    static void dispatchClearTextColor(PageAttributesDialog inst, ActionEvent evt) {
        inst.clearTextColor(evt);
    }

    static void dispatchClearActiveHyperlinkColor(PageAttributesDialog inst, ActionEvent evt) {
        inst.clearActiveHyperlinkColor(evt);
    }

    static void dispatchConfirm(PageAttributesDialog inst, ActionEvent evt) {
        inst.confirmDialog(evt);
    }

    static void dispatchCancel(PageAttributesDialog inst, ActionEvent evt) {
        inst.cancelDialog(evt);
    }
}
