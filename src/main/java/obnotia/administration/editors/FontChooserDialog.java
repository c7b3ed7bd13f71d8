/*
 * Lets the user pick a font family, a size, bold and italic style and a foreground color, and
 * previews each choice on a label whose font and foreground hold the current selection.
 * applyAttributes copies an incoming text attribute set into the controls. The static show methods
 * open a modal dialog on a component's frame, block until OK or Cancel hides it, read the result
 * and then dispose it. The constructor builds handler objects that carry list selections, checkbox
 * toggles and button clicks to the change methods. Because cancelled starts true, any way of
 * closing other than OK yields null from the getters while HTMLEditor.guardCounter is zero.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class FontChooserDialog extends JDialog {

  /**
   * Keeps addNotify from enlarging the dialog by its insets more than once while
   * HTMLEditor.guardCounter is zero.
   */
  boolean resized = false;
  JPanel contentPanel = new JPanel();
  JCheckBox boldCheckBox = new JCheckBox();
  JCheckBox italicCheckBox = new JCheckBox();
  /**
   * Its font and foreground are the selection that getSelectedFont and getAttributes return.
   */
  JLabel previewLabel = new JLabel();
  JLabel fontLabel = new JLabel();
  JLabel sizeLabel = new JLabel();
  JLabel styleLabel = new JLabel();
  JScrollPane fontScroll = new JScrollPane();
  JList fontList;
  JScrollPane sizeScroll = new JScrollPane();
  JList sizeList;
  JButton OkButton = new JButton();
  JButton CancelButton = new JButton();
  JButton ColorButton = new JButton();
  TitledBorder previewBorder = new TitledBorder(BorderFactory.createEtchedBorder(), "");
  BevelBorder sizeListBorder = new BevelBorder(BevelBorder.RAISED);
  BevelBorder fontListBorder = new BevelBorder(BevelBorder.RAISED);
  BevelBorder highlightBorder = new BevelBorder(BevelBorder.RAISED);
  CompoundBorder compoundBorder = new CompoundBorder();
  EtchedBorder previewEtchedBorder = new EtchedBorder();
  JSeparator separator = new JSeparator();
  JLabel colorLabel = new JLabel(decryptString(""));
  /**
   * Opaque square whose background shows the chosen color and seeds the color chooser.
   */
  JLabel colorSwatch = new JLabel("");
  JLabel sampleLabel = new JLabel(decryptString(""));
  /**
   * Starts true, so hiding the dialog any way other than OK counts as cancelled.
   */
  boolean cancelled = true;
  /**
   * The set given to applyAttributes; getAttributes copies it and returns null if none was
   * supplied.
   */
  javax.swing.text.AttributeSet attributes;

  /**
   * Size choices kept as strings. applyFontSize parses the selected entry with Integer.parseInt,
   * and an entry that does not parse leaves the preview size unchanged because the exception is
   * swallowed.
   */
  private static String[] fontSizes = new String[] {
    "","",decryptString(""),decryptString(""),decryptString(""),
    decryptString(""),decryptString(""),decryptString(""),
    decryptString(""),decryptString(""),decryptString(""),
    decryptString(""),decryptString(""),decryptString(""),
    decryptString(""),decryptString("")};

  /**
   * Defaults to a 10-point plain font and a modal dialog.
   */
  public FontChooserDialog(Frame frame) {
    this(frame, new Font(decryptString(""), Font.PLAIN, 10), true);
  }

    /**
     * Places every control with absolute bounds inside null layouts in a 400 by 300 dialog and
     * seeds the preview with the given font. It then attaches one shared handler per event kind:
     * selection, item and action. At the end, when GuardState.level is nonzero,
     * HTMLEditor.guardCounter becomes one more than its value at entry.
     */
    public FontChooserDialog(Frame frame, Font font, boolean b) {
        super(frame, b);
        int guard = HTMLEditor.guardCounter;
        setTitle(decryptString(""));
        getContentPane().setLayout(null);
        setSize(400, 300);
        setVisible(false);
        contentPanel.setLayout(null);
        getContentPane().add(contentPanel);
        contentPanel.setBounds(8, 8, 392, 290);
        boldCheckBox.setText(decryptString(""));
        contentPanel.add(boldCheckBox);
        boldCheckBox.setBounds(280, 52, 82, 21);
        italicCheckBox.setText(decryptString(""));
        contentPanel.add(italicCheckBox);
        italicCheckBox.setFont(new Font(decryptString(""), Font.ITALIC, 11));
        italicCheckBox.setBounds(280, 32, 64, 20);
        contentPanel.add(sampleLabel);
        sampleLabel.setBounds(280, 72, 100, 17);
        sampleLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        contentPanel.add(colorSwatch);
        colorSwatch.setBounds(280, 95, 15, 15);
        colorSwatch.setOpaque(true);
        contentPanel.add(ColorButton);
        ColorButton.setBounds(305, 92, 75, 20);
        previewLabel.setHorizontalTextPosition(JLabel.CENTER);
        previewLabel.setHorizontalAlignment(JLabel.CENTER);
        previewLabel.setText(decryptString(""));
        previewLabel.setFont(font);
        previewLabel.setBorder(previewEtchedBorder);
        contentPanel.add(previewLabel);
        previewLabel.setOpaque(true);
        previewLabel.setForeground(Color.black);
        previewLabel.setBackground(Color.white);
        previewLabel.setBounds(10, 140, 370, 100);
        fontLabel.setText(decryptString(""));
        contentPanel.add(fontLabel);
        fontLabel.setForeground(Color.black);
        fontLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        fontLabel.setBounds(10, 10, 102, 17);
        sizeLabel.setText(decryptString(""));
        contentPanel.add(sizeLabel);
        sizeLabel.setForeground(Color.black);
        sizeLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        sizeLabel.setBounds(220, 10, 52, 19);
        styleLabel.setText(decryptString(""));
        contentPanel.add(styleLabel);
        styleLabel.setForeground(Color.black);
        styleLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        styleLabel.setBounds(280, 10, 52, 19);
        contentPanel.add(fontScroll);
        fontScroll.setBounds(10, 32, 200, 82);
        // Lists the font family names installed in the local graphics environment.
        fontList = new JList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        fontList.setBorder(fontListBorder);
        fontScroll.getViewport().add(fontList);
        fontList.setBounds(0, 0, 95, 79);
        contentPanel.add(sizeScroll);
        sizeScroll.setBounds(220, 32, 51, 82);
        sizeList = new JList(fontSizes);
        sizeList.setBorder(sizeListBorder);
        sizeScroll.getViewport().add(sizeList);
        sizeList.setBounds(0, 0, 48, 79);
        OkButton.setText(decryptString(""));
        ColorButton.setText(decryptString(""));
        CancelButton.setText(decryptString(""));
        contentPanel.add(OkButton);
        contentPanel.add(CancelButton);
        OkButton.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        OkButton.setBounds(210, 250, 80, 25);
        ColorButton.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        CancelButton.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        CancelButton.setBounds(300, 250, 80, 25);
        previewBorder.setTitleFont(new Font(decryptString(""), Font.PLAIN, 11));
        previewBorder.setTitle(decryptString(""));
        previewBorder.setTitleColor(Color.black);
        FontChooserSelectionHandler selectionHandler = new FontChooserSelectionHandler(this);
        fontList.addListSelectionListener(selectionHandler);
        sizeList.addListSelectionListener(selectionHandler);
        FontChooserItemHandler itemHandler = new FontChooserItemHandler(this);
        boldCheckBox.addItemListener(itemHandler);
        italicCheckBox.addItemListener(itemHandler);
        FontChooserActionHandler actionHandler = new FontChooserActionHandler(this);
        OkButton.addActionListener(actionHandler);
        ColorButton.addActionListener(actionHandler);
        CancelButton.addActionListener(actionHandler);
        contentPanel.add(separator);
        separator.setBounds(60, 130, 320, 2);
        contentPanel.add(colorLabel);
        colorLabel.setBounds(10, 120, 50, 20);
        if(obnotia.math.equationeditor.guard.GuardState.level != 0) {
          guard++;
          HTMLEditor.guardCounter = guard;
        }
    }

  public FontChooserDialog() {
    this((Frame)null);
  }

  public FontChooserDialog(String name) {
    this();
    setTitle(name);
  }

  /**
   * Reads the size before the native peer exists, then adds the window insets afterwards so that
   * the full 400 by 300 area fits inside the borders. Example: insets of 30 at the top and 4 on
   * each other side make the window 408 by 334. While HTMLEditor.guardCounter is zero, resized
   * limits this to the first call.
   */
  public void addNotify() {
    Dimension formsize = getSize();
    super.addNotify();
    if(HTMLEditor.guardCounter==0) {
      if(resized) return;
      resized = true;
    }
    Insets insets = getInsets();
    setSize(insets.left + insets.right + formsize.width,
            insets.top + insets.bottom + formsize.height);
  }

  /**
   * Centers the dialog on the parent's bounds before showing it. Example: a parent at x=100 that
   * is 800 wide, with this dialog 400 wide, gives x = 100 + 400 - 200 = 300.
   */
  public void setVisible(boolean b) {
  	if (b) {setLocation((int) (getParent().getBounds().getX() +
                                    (getParent().getBounds().getWidth() / 2) -
                                    (getBounds().getWidth() / 2)),
                               (int) (getParent().getBounds().getY() +
                                    (getParent().getBounds().getHeight() / 2) -
                                    (getBounds().getHeight() / 2)));}

   	super.setVisible(b);
  }

  /**
   * With no owner, the dialog's parent is Swing's shared hidden owner frame.
   */
  public static void main(String[] args) {
    (new FontChooserDialog()).setVisible(true);
  }

 void onFontFamilyChanged(ListSelectionEvent event) {
   applyFontFamily(event);
 }

 /**
  * Replaces only the family and keeps the current style and size; any exception is swallowed and
  * the preview stays as it was.
  */
 void applyFontFamily(ListSelectionEvent event) {
   try {
     previewLabel.setFont(
       new Font(
         (String)fontList.getSelectedValue(),
         previewLabel.getFont().getStyle(),
         previewLabel.getFont().getSize()
     )
   );
   previewLabel.repaint();
   } catch(Exception e) {}
 }

 void onFontSizeChanged(ListSelectionEvent event) {
   applyFontSize(event);
 }

 /**
  * Keeps family and style and takes the selected entry as the size; an empty selection or
  * non-numeric entry makes parseInt throw, and the preview keeps its size.
  */
 void applyFontSize(ListSelectionEvent event) {
   try {
     previewLabel.setFont(
       new Font(
         previewLabel.getFont().getName(),
         previewLabel.getFont().getStyle(),
         Integer.parseInt((String)sizeList.getSelectedValue())
       )
     );
   previewLabel.repaint();
   } catch(Exception e) {}
 }

 void onBoldToggled(ItemEvent event) {
   updatePreviewStyle(event);
 }

 /**
  * Works the style out from both checkboxes rather than from the event: both checked gives
  * ITALIC|BOLD (3), italic only gives 2, bold only gives 1, and neither gives PLAIN (0). Family
  * and size are kept.
  */
 void updatePreviewStyle(ItemEvent event) {
   int style = 0;
   try {
     if(italicCheckBox.isSelected())
       if(boldCheckBox.isSelected())
         style = Font.ITALIC |
                 Font.BOLD;
       else style = Font.ITALIC;
     if(!italicCheckBox.isSelected())
       if(boldCheckBox.isSelected()) style = Font.BOLD;
       else style = Font.PLAIN;
     previewLabel.setFont(
       new Font(
         previewLabel.getFont().getName(),
         style,
         previewLabel.getFont().getSize()
       )
     );
     previewLabel.repaint();
   } catch(Exception e) {}
 }

 void onItalicToggled(ItemEvent event) {
   refreshPreviewStyle(event);
 }

 /**
  * Same computation as updatePreviewStyle, reached from the italic box; the two must match so the
  * preview does not depend on which box changed.
  */
 void refreshPreviewStyle(ItemEvent event) {
   int style = 0;
   try {
     if(italicCheckBox.isSelected())
       if(boldCheckBox.isSelected())
         style = Font.ITALIC |
                 Font.BOLD;
       else style = Font.ITALIC;
     if(!italicCheckBox.isSelected())
       if(boldCheckBox.isSelected()) style = Font.BOLD;
       else style = Font.PLAIN;
     previewLabel.setFont(
       new Font(
         previewLabel.getFont().getName(),
         style,
         previewLabel.getFont().getSize()
       )
     );
   previewLabel.repaint();
   } catch(Exception e) {}
 }

 void handleOkAction(ActionEvent event) {
   onOkClicked(event);
 }

 /**
  * Clears cancelled before hiding, because hiding the modal dialog returns control to the
  * setVisible(true) caller, which then reads the result.
  */
 void onOkClicked(ActionEvent event) {
     try {
     cancelled = false;
     setVisible(false);
     } catch(Exception e) {}
 }

 void onCancelClicked(ActionEvent event) {
   cancelled = true;
   setVisible(false);
 }

 /**
  * A null result means the chooser was dismissed; while HTMLEditor.guardCounter is zero this
  * leaves swatch and preview unchanged. Otherwise both take the color together, since
  * getAttributes reads it from the preview.
  */
 void onColorClicked(ActionEvent event) {
   Color chosenColor = JColorChooser.showDialog(this,
      decryptString(""), colorSwatch.getBackground());
   if(HTMLEditor.guardCounter==0) {
     if(chosenColor == null) return;
     colorSwatch.setBackground(chosenColor);
     previewLabel.setForeground(chosenColor);
   }
 }

 /**
  * Stores the set before the null check, so getAttributes later sees exactly what was passed.
  * Style follows StyleConstants' flags; for example, bold alone gives Font.BOLD.
  */
 public void applyAttributes(javax.swing.text.AttributeSet attributes) {
   this.attributes = attributes;
   if(HTMLEditor.guardCounter==0) if(attributes == null) return;
   String fontFamily = StyleConstants.getFontFamily(attributes);
   int fontSize = StyleConstants.getFontSize(attributes);
   Color color = StyleConstants.getForeground(attributes);
   boolean bold = StyleConstants.isBold(attributes);
   boolean italic = StyleConstants.isItalic(attributes);
   int style = 0;
   if(bold && italic)
       style = Font.ITALIC | Font.BOLD;
     else if(bold) style = Font.BOLD;
     else if(italic) style = Font.ITALIC;

   previewLabel.setFont(new Font(fontFamily, style, fontSize));
   previewLabel.setForeground(color);
   colorSwatch.setBackground(color);
   fontList.setSelectedValue(fontFamily, true);
   // The size is looked up by its string form, so a size not in fontSizes matches no list entry,
   // while the preview already uses it.
   sizeList.setSelectedValue(String.valueOf(fontSize), true);
   boldCheckBox.setSelected(bold);
   italicCheckBox.setSelected(italic);
 }

 /**
  * Blocks in setVisible until the modal dialog is hidden, and reads the font before dispose; the
  * result is null after a cancel while HTMLEditor.guardCounter is zero.
  */
 public static Font showFontDialog(final Component component, 
   AttributeSet attributes) {
   FontChooserDialog dialog = 
     new FontChooserDialog(JOptionPane.getFrameForComponent(component));
   dialog.applyAttributes(attributes);
   dialog.setVisible(true);
   Font retVal = dialog.getSelectedFont();
   dialog.dispose();
   return retVal;
 }

 /**
  * Same flow as showFontDialog, but it returns a copy of the passed set updated with the choices;
  * a null set gives null.
  */
 public static AttributeSet showAttributesDialog(final Component component, 
   AttributeSet attributes) {
   FontChooserDialog dialog = 
     new FontChooserDialog(JOptionPane.getFrameForComponent(component));
   dialog.applyAttributes(attributes);
   dialog.setVisible(true);
   AttributeSet retVal = dialog.getAttributes();
   dialog.dispose();
   return retVal;
 }

 /**
  * Copies the original set, overwrites family, size, color, italic and bold from the preview
  * label, and adds the Font object under one more key, so all other keys carry over unchanged.
  */
 public AttributeSet getAttributes() {
   if(HTMLEditor.guardCounter==0) if(cancelled) return null;
   if(attributes == null) return null;
   SimpleAttributeSet attrSet = new SimpleAttributeSet(attributes);
   Font font = previewLabel.getFont();
   Color color = previewLabel.getForeground();
   StyleConstants.setFontFamily(attrSet, font.getFamily());
   StyleConstants.setFontSize(attrSet, font.getSize());
   StyleConstants.setForeground(attrSet, color);
   StyleConstants.setItalic(attrSet, font.isItalic());
   StyleConstants.setBold(attrSet, font.isBold());
   attrSet.addAttribute(decryptString(""), font);
   return attrSet;
 }

 public Font getSelectedFont() {
   if(HTMLEditor.guardCounter==0) if(cancelled) return null;
   return previewLabel.getFont();
 }

 /**
  * Same scheme as the equation dialog's helper but with a different five-value key: an empty input
  * is returned unchanged, and each other character is XORed by index modulo 5.
  */
 private static String decryptString(String str){
   if (str.isEmpty()) return str;
   char[] c = str.toCharArray();
   for(int i=0,len=c.length;(i==0||i<len);i++)
     c[i]=(char)(c[i]^
       ((i%5)==0?0x19:((i%5)==1?0x22:
       ((i%5)==2?0x4c:((i%5)==3?0x49:0x29)))));
   return new String(c);
 }

}
