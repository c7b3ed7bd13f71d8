/*
 * A modal Swing dialog for editing the attributes of an HTML image. loadAttributes copies an
 * AttributeSet into fields spread over two tabs, one for source, alternate text, link and style
 * class and one for alignment, border, spacing and size. The user edits those fields or browses
 * for the source or link URL, and buildAttributes then returns a copy of the loaded set with the
 * edits applied, or null if the dialog was cancelled. setEditor must be called first, because
 * browsing and loading both call the editor. setFileChooser, setImageSelector and setLinkSelector
 * choose how browsing works and enable or disable the two browse buttons. The cancelled flag is
 * shared by the OK, Cancel and window-close handlers and by buildAttributes, and the static
 * dispatch methods at the end give package code a way to reach the private handlers.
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
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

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
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

public class ImageEditorDialog extends JDialog{

  private JSeparator separatorLower;
  private JPanel swatchPanel;
  private ButtonGroup widthUnitGroup;
  private JPanel buttonPanel;
  private JTextField altField;
  private ButtonGroup heightUnitGroup;
  private JSeparator separatorUpper;
  private JRadioButton widthPercentRadio;
  private JRadioButton heightPixelRadio;
  private JLabel hspaceLabel;
  private JLabel sizeLabel;
  private JLabel alignLabel;
  private JButton defaultHyperlinkBrowseButton1;
  private JButton okButton;
  private JLabel classLabel;
  private JLabel borderLabel;
  private JComboBox alignmentCombo;
  private JTextField widthField;
  private JTextField hrefField;
  private JPanel jPanel;
  private JSeparator separatorMiddle;
  private JTabbedPane tabbedPane;
  private JLabel srcLabel;
  private JPanel jPanel1;
  private JTextField vspaceField;
  private JLabel altLabel;
  private JSeparator separatorTop;
  private JRadioButton heightPercentRadio;
  private JRadioButton widthPixelRadio;
  private JLabel hrefLabel;
  private JLabel widthLabel;
  private JTextField hspaceField;
  private JLabel heightLabel;
  private JButton cancelButton;
  private JLabel imageLabel;
  private JTextField heightField;
  private JTextField borderField;
  private JComboBox styleClassComboBox;
  private JCheckBox customSizeCheckBox;
  private JTextField srcField;
  private JButton pictureSrcBrowseButton;
  private JLabel vspaceLabel;
  /**
   * When null, the browse handlers do nothing unless a selector is set. It also gates the AWT
   * FileDialog path, even though that path does not use the chooser.
   */
  JFileChooser fileChooser;
  /**
   * The set most recently passed to loadAttributes. buildAttributes copies it, so attributes the
   * dialog does not edit carry over, and it reads the existing link set from it.
   */
  AttributeSet attributes;
  /**
   * Starts false. OK and a picked AWT file set it to false, while Cancel and closing the window
   * set it to true. buildAttributes returns null while it is true.
   */
  boolean cancelled=false;
  /**
   * Supplies convertUrl for browsed URLs, plus the style-class list and renderer used by
   * loadAttributes. It must be set before either is used.
   */
  HTMLEditor editor;
  /**
   * When non-null, it takes precedence over the file chooser for picking the image source.
   */
  HtmlPageDialog imageSelector;
  /**
   * When non-null, it takes precedence over the file chooser for picking the link target.
   */
  HtmlPageDialog linkSelector;

  public ImageEditorDialog(Frame frame, boolean modal){
    // The dialog is always created modal, whatever the second argument is. So setVisible(true)
    // blocks the caller until OK, Cancel or closing the window hides it.
    super(frame,true);
    initComponents();
    // The size fields start disabled, and painting them in the dialog's background makes them look
    // inactive. This matches the unchecked state set in customSizeCheckBox_stateChanged.
    heightField.setBackground(this.getBackground());
    widthField.setBackground(this.getBackground());
  }

  /** Creates and lays out the dialog's components. */
  private void initComponents(){
    // Each component is created before any is configured, because later setup steps refer to
    // several components at once, such as the button groups and the tabs.
    widthUnitGroup=new ButtonGroup();
    heightUnitGroup=new ButtonGroup();
    tabbedPane=new JTabbedPane();
    jPanel=new JPanel();
    hrefField=new JTextField();
    hrefLabel=new JLabel();
    srcField=new JTextField();
    pictureSrcBrowseButton=new JButton();
    srcLabel=new JLabel();
    altField=new JTextField();
    altLabel=new JLabel();
    defaultHyperlinkBrowseButton1=new JButton();
    separatorUpper=new JSeparator();
    separatorLower=new JSeparator();
    swatchPanel=new JPanel();
    classLabel=new JLabel();
    styleClassComboBox=new JComboBox();
    jPanel1=new JPanel();
    sizeLabel=new JLabel();
    separatorMiddle=new JSeparator();
    separatorTop=new JSeparator();
    borderLabel=new JLabel();
    imageLabel=new JLabel();
    vspaceLabel=new JLabel();
    alignmentCombo=new JComboBox();
    vspaceField=new JTextField();
    alignLabel=new JLabel();
    hspaceLabel=new JLabel();
    borderField=new JTextField();
    hspaceField=new JTextField();
    customSizeCheckBox=new JCheckBox();
    heightField=new JTextField();
    widthField=new JTextField();
    heightLabel=new JLabel();
    widthLabel=new JLabel();
    heightPercentRadio=new JRadioButton();
    widthPixelRadio=new JRadioButton();
    heightPixelRadio=new JRadioButton();
    widthPercentRadio=new JRadioButton();
    buttonPanel=new JPanel();
    okButton=new JButton();
    cancelButton=new JButton();
    // Every visible string and font name is produced at run time through decrypt.
    setTitle(decrypt(""));
    setResizable(false);
    // Closing the window counts as a cancel, through onWindowClosing.
    addWindowListener(new ImageEditorDialogWindowListener(this));
    tabbedPane.setFont(new Font(decrypt(""),Font.PLAIN,12));

    // The first tab uses a null layout, so each component is placed by the setBounds call that
    // follows its add.
    jPanel.setLayout(null);
    hrefField.setFont(new Font(decrypt(""),Font.PLAIN,11));
    // This listener leads to hrefField_actionPerformed, which does nothing, so pressing Enter in
    // the link field has no effect of its own.
    hrefField.addActionListener(new ImageEditorDialogHrefFieldListener(this));
    jPanel.add(hrefField);
    hrefField.setBounds(20,170,240,20);
    hrefLabel.setFont(new Font(decrypt(""),Font.PLAIN,11));
    hrefLabel.setText(decrypt(""));

    jPanel.add(hrefLabel);
    hrefLabel.setBounds(20,150,140,15);
    srcField.setFont(new Font(decrypt(""),Font.PLAIN,11));
    jPanel.add(srcField);
    srcField.setBounds(20,40,240,20);
    pictureSrcBrowseButton.setFont(new Font(decrypt(""),Font.PLAIN,11));
    pictureSrcBrowseButton.setText(decrypt(""));

    // Browsing for the source goes through pictureSrcBrowseButton_actionPerformed.
    pictureSrcBrowseButton.addActionListener(new ImageEditorDialogImageBrowseListener(this));
    jPanel.add(pictureSrcBrowseButton);
    pictureSrcBrowseButton.setBounds(270,40,90,25);
    srcLabel.setFont(new Font(decrypt(""),Font.PLAIN,11));
    srcLabel.setText(decrypt(""));

    jPanel.add(srcLabel);
    srcLabel.setBounds(20,20,140,15);
    altField.setFont(new Font(decrypt(""),Font.PLAIN,11));
    jPanel.add(altField);
    altField.setBounds(20,120,340,20);
    altLabel.setFont(new Font(decrypt(""),Font.PLAIN,11));
    altLabel.setText(decrypt(""));

    jPanel.add(altLabel);
    altLabel.setBounds(20,100,140,15);
    defaultHyperlinkBrowseButton1.setFont(new Font(decrypt(""),Font.PLAIN,11));
    defaultHyperlinkBrowseButton1.setText(decrypt(""));

    // The link browse button goes through linkBrowseButton_actionPerformed and fills hrefField
    // rather than srcField.
    defaultHyperlinkBrowseButton1.addActionListener(new ImageEditorDialogHrefBrowseListener(this));
    jPanel.add(defaultHyperlinkBrowseButton1);
    defaultHyperlinkBrowseButton1.setBounds(270,170,90,25);
    jPanel.add(separatorUpper);
    separatorUpper.setBounds(130,110,230,2);
    jPanel.add(separatorLower);
    separatorLower.setBounds(130,155,230,2);
    jPanel.add(swatchPanel);
    swatchPanel.setBounds(130,240,10,10);
    classLabel.setText(decrypt(""));

    jPanel.add(classLabel);
    classLabel.setBounds(20,210,60,20);
    // Because the combo is editable, the user can type a class name that is not in the list that
    // loadAttributes supplies.
    styleClassComboBox.setEditable(true);
    jPanel.add(styleClassComboBox);
    styleClassComboBox.setBounds(60,210,120,20);
    tabbedPane.addTab(decrypt(""),jPanel);

    // The second tab also uses absolute positioning.
    jPanel1.setLayout(null);
    sizeLabel.setFont(new Font(decrypt(""),Font.PLAIN,11));
    sizeLabel.setText(decrypt(""));

    jPanel1.add(sizeLabel);
    sizeLabel.setBounds(30,110,130,16);
    jPanel1.add(separatorMiddle);
    separatorMiddle.setBounds(80,120,250,2);
    jPanel1.add(separatorTop);
    separatorTop.setBounds(80,20,250,2);
    borderLabel.setFont(new Font(decrypt(""),Font.PLAIN,11));
    borderLabel.setText(decrypt(""));

    jPanel1.add(borderLabel);
    borderLabel.setBounds(20,70,100,15);
    imageLabel.setFont(new Font(decrypt(""),Font.PLAIN,11));
    imageLabel.setText(decrypt(""));

    jPanel1.add(imageLabel);
    imageLabel.setBounds(30,10,100,15);
    vspaceLabel.setFont(new Font(decrypt(""),Font.PLAIN,11));
    vspaceLabel.setText(decrypt(""));

    jPanel1.add(vspaceLabel);
    vspaceLabel.setBounds(220,70,100,16);
    // Because it is editable, an alignment value read from the document can be shown even when it
    // is not one of the ten preset entries.
    alignmentCombo.setEditable(true);
    alignmentCombo.setFont(new Font(decrypt(""),Font.PLAIN,11));
    alignmentCombo.setModel(new DefaultComboBoxModel(new String[]{
      decrypt(""),decrypt(""),decrypt(""),
      decrypt(""),decrypt(""),decrypt(""),
      decrypt(""),decrypt(""),decrypt(""),
      decrypt("")}));

    jPanel1.add(alignmentCombo);
    alignmentCombo.setBounds(100,40,100,20);

    vspaceField.setFont(new Font(decrypt(""),Font.PLAIN,11));
    vspaceField.addActionListener(new ImageEditorDialogVspaceFieldListener(this));
    jPanel1.add(vspaceField);
    vspaceField.setBounds(330,70,20,21);
    alignLabel.setFont(new Font(decrypt(""),Font.PLAIN,11));
    alignLabel.setText(decrypt(""));

    jPanel1.add(alignLabel);
    alignLabel.setBounds(20,40,60,15);
    hspaceLabel.setFont(new Font(decrypt(""),Font.PLAIN,11));
    hspaceLabel.setText(decrypt(""));

    jPanel1.add(hspaceLabel);
    hspaceLabel.setBounds(220,40,110,15);
    borderField.setFont(new Font(decrypt(""),Font.PLAIN,11));
    borderField.setText("");

    jPanel1.add(borderField);
    borderField.setBounds(130,70,70,21);
    hspaceField.setFont(new Font(decrypt(""),Font.PLAIN,11));
    jPanel1.add(hspaceField);
    hspaceField.setBounds(330,40,20,21);
    customSizeCheckBox.setFont(new Font(decrypt(""),Font.PLAIN,11));
    customSizeCheckBox.setText(decrypt(""));

    // Two listeners are attached. The action listener leads to an empty handler, and the change
    // listener does the actual enabling of the size fields and unit radios.
    customSizeCheckBox.addActionListener(new ImageEditorDialogCustomSizeActionListener(this));
    customSizeCheckBox.addChangeListener(new ImageEditorDialogCustomSizeListener(this));

    jPanel1.add(customSizeCheckBox);
    customSizeCheckBox.setBounds(30,150,120,24);
    heightField.setFont(new Font(decrypt(""),Font.PLAIN,11));
    // Height and width stay disabled until the custom-size box is checked, either by the user or
    // by loadAttributes.
    heightField.setEnabled(false);
    jPanel1.add(heightField);
    heightField.setBounds(290,150,70,21);
    widthField.setFont(new Font(decrypt(""),Font.PLAIN,11));
    widthField.setEnabled(false);
    jPanel1.add(widthField);
    widthField.setBounds(190,150,70,21);
    heightLabel.setFont(new Font(decrypt(""),Font.PLAIN,11));
    heightLabel.setText(decrypt(""));

    jPanel1.add(heightLabel);
    heightLabel.setBounds(290,130,41,16);
    widthLabel.setFont(new Font(decrypt(""),Font.PLAIN,11));
    widthLabel.setText(decrypt(""));

    jPanel1.add(widthLabel);
    widthLabel.setBounds(190,130,130,15);
    heightPercentRadio.setFont(new Font(decrypt(""),Font.PLAIN,11));
    heightPercentRadio.setText(decrypt(""));

    // Each ButtonGroup makes its pixel and percent radios mutually exclusive.
    heightUnitGroup.add(heightPercentRadio);
    heightPercentRadio.setEnabled(false);
    heightPercentRadio.addActionListener(new ImageEditorDialogHeightPercentListener(this));
    jPanel1.add(heightPercentRadio);
    heightPercentRadio.setBounds(290,190,104,24);
    widthPixelRadio.setFont(new Font(decrypt(""),Font.PLAIN,11));
    // The pixel radio is preselected in both groups, so each group starts with a unit chosen.
    widthPixelRadio.setSelected(true);
    widthPixelRadio.setText(decrypt(""));

    widthUnitGroup.add(widthPixelRadio);
    widthPixelRadio.setEnabled(false);
    jPanel1.add(widthPixelRadio);
    widthPixelRadio.setBounds(190,170,65,23);
    heightPixelRadio.setFont(new Font(decrypt(""),Font.PLAIN,11));
    heightPixelRadio.setSelected(true);
    heightPixelRadio.setText(decrypt(""));

    heightUnitGroup.add(heightPixelRadio);
    heightPixelRadio.setEnabled(false);
    jPanel1.add(heightPixelRadio);
    heightPixelRadio.setBounds(290,170,104,24);
    widthPercentRadio.setFont(new Font(decrypt(""),Font.PLAIN,11));
    widthPercentRadio.setText(decrypt(""));

    widthUnitGroup.add(widthPercentRadio);
    widthPercentRadio.setEnabled(false);
    jPanel1.add(widthPercentRadio);
    widthPercentRadio.setBounds(190,190,90,24);
    tabbedPane.addTab(decrypt(""),jPanel1);
    // The tabs fill the centre, and the OK and Cancel buttons sit below them, aligned to the
    // right.
    getContentPane().add(tabbedPane,BorderLayout.CENTER);

    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    okButton.setFont(new Font(decrypt(""),Font.PLAIN,11));
    okButton.setText(decrypt(""));
    okButton.setPreferredSize(new Dimension(80,24));

    okButton.addActionListener(new ImageEditorDialogOkListener(this));
    // Besides the action listener, a mouse listener moves focus to OK when it is clicked.
    okButton.addMouseListener(new ImageEditorDialogOkMouseListener(this));
    buttonPanel.add(okButton);
    cancelButton.setFont(new Font(decrypt(""),Font.PLAIN,11));
    cancelButton.setText(decrypt(""));
    cancelButton.setPreferredSize(new Dimension(80,24));

    cancelButton.addActionListener(new ImageEditorDialogCancelListener(this));
    buttonPanel.add(cancelButton);
    getContentPane().add(buttonPanel,BorderLayout.SOUTH);
    // pack computes an initial size, but setVisible replaces it with a fixed 400 by 350 on every
    // call.
    pack();
  }

    /**
     * Chooses a source URL in this order: the image selector if set, otherwise the file chooser if
     * set, otherwise nothing. With the chooser, the global HTMLEditor.useAwtFileDialog flag picks
     * a native AWT FileDialog or the Swing JFileChooser. Every picked path is turned into a file
     * URL and passed through editor.convertUrl before it lands in srcField.
     */
    private void pictureSrcBrowseButton_actionPerformed(ActionEvent e){
        if(imageSelector!=null){
            try{
                if(fileChooser!=null){
                    // The selector is handed the current chooser before it is shown, so it can
                    // browse files itself.
                    imageSelector.setFileChooser(fileChooser);
                }
                // In AWT mode this dialog is hidden while the selector is up and shown again
                // afterwards.
                if (HTMLEditor.useAwtFileDialog) hide();
                imageSelector.setVisible(true);
                // A null result means nothing was chosen, and srcField is left unchanged.
                String urls=imageSelector.getResultUrl();
                if(urls!=null){
                    srcField.setText(editor.convertUrl(urls));
                }
                if (HTMLEditor.useAwtFileDialog) show();
                return;
            }catch(Exception ex){
                ex.printStackTrace();
                if (HTMLEditor.useAwtFileDialog) show();
                return;
            }
        }

        // This path needs a non-null fileChooser even when the AWT FileDialog is used.
        if(fileChooser!=null){
            boolean useAWT = HTMLEditor.useAwtFileDialog;

            if (useAWT) {
                // The FileDialog gets a fresh, unseen Frame as its owner. Its show call blocks
                // until the user closes it.
                FileDialog dialog=new FileDialog(new Frame(),decrypt(""), FileDialog.LOAD);
                dialog.show();
                // getFile returns null when the user cancels, which leaves srcField untouched.
                String file = dialog.getFile();
                String directory = dialog.getDirectory();
                if(file != null){
                    try{
                        String filename = directory+file;
                        File fileas = new File(filename);
                        // The path built from directory and file name becomes a file URL, and
                        // editor.convertUrl rewrites it before display.
                        URL urll = fileas.toURL();
                        srcField.setText(editor.convertUrl(urll.toString()));
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }
                    // Picking a file resets cancelled, so an earlier window close does not make
                    // buildAttributes return null.
                    cancelled=false;
                }
            } else {
                fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
                int returnval = fileChooser.showOpenDialog(this);
                // Only an approved selection changes srcField. Cancel or an error leaves it as it
                // was.
                if(returnval == JFileChooser.APPROVE_OPTION){
                    try{
                        URL urll = fileChooser.getSelectedFile().toURL();
                        srcField.setText(editor.convertUrl(urll.toString()));
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Works like the source browser but writes to hrefField. It does not hide or show the dialog
     * around the link selector.
     */
    private void linkBrowseButton_actionPerformed(ActionEvent e){
        if(linkSelector!=null){
            try{
                if(fileChooser!=null){
                    linkSelector.setFileChooser(fileChooser);
                }
                linkSelector.setVisible(true);
                String urls=linkSelector.getResultUrl();
                if(urls!=null){
                    hrefField.setText(editor.convertUrl(urls));
                }
                return;
            }catch(Exception ex){
                ex.printStackTrace();
                return;
            }
        }

        if(fileChooser!=null){
            boolean useAWT = HTMLEditor.useAwtFileDialog;

            if (useAWT)  {
                FileDialog dialog=new FileDialog(new Frame(),decrypt(""), FileDialog.LOAD);
                dialog.show();
                String file = dialog.getFile();
                String directory = dialog.getDirectory();
                if(file != null){
                    try{
                        String filename = directory+file;
                        File fileas = new File(filename);
                        URL urll = fileas.toURL();
                        hrefField.setText(editor.convertUrl(urll.toString()));
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }
                    cancelled=false;
                }
            } else {
                fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
                int returnval = fileChooser.showOpenDialog(this);
                if(returnval == JFileChooser.APPROVE_OPTION){
                    try{
                        URL urll = fileChooser.getSelectedFile().toURL();
                        hrefField.setText(editor.convertUrl(urll.toString()));
                    }
                    catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Clears cancelled before hiding, so that once the modal setVisible call returns,
     * buildAttributes yields the edited set.
     */
    private void okButton_actionPerformed(ActionEvent e){

        cancelled=false;
        setVisible(false);

    }

    private void okButton_mouseClicked(MouseEvent e){
        // Moves focus to OK when it is clicked.
        okButton.requestFocus();
    }

    /**
     * Makes the width and height fields and all four unit radios follow the checkbox. The
     * backgrounds switch between white and the dialog background, so disabled fields look
     * inactive. The source check ignores change events from any other component.
     */
    private void customSizeCheckBox_stateChanged(ChangeEvent e){
        if (e.getSource()==customSizeCheckBox){
            widthField.setEnabled(customSizeCheckBox.isSelected());
            heightField.setEnabled(customSizeCheckBox.isSelected());
            if (!customSizeCheckBox.isSelected()){
                heightField.setBackground(this.getBackground());
                widthField.setBackground(this.getBackground());
            } else {
                heightField.setBackground(Color.white);
                widthField.setBackground(Color.white);
            }
            widthPixelRadio.setEnabled(
                    customSizeCheckBox.isSelected());
            widthPercentRadio.setEnabled(
                    customSizeCheckBox.isSelected());
            heightPixelRadio.setEnabled(
                    customSizeCheckBox.isSelected());
            heightPercentRadio.setEnabled(
                    customSizeCheckBox.isSelected());
        }
    }

  /** Handle the window close event */
  private void onWindowClosing(WindowEvent e){
    // A window close is treated like Cancel, so buildAttributes will return null.
    cancelled=true;
    setVisible(false);
  }

  public void setVisible(boolean visible){

    // The size is reset to 400 by 350 on every call, even when hiding.
    this.setSize(400,350);

    if (visible) {
      // Centers the dialog on its parent. For example, a parent at x 100 with width 800 and a
      // dialog 400 wide gives 100 + 400 - 200 = 300. The parent must be showing on screen, since
      // getLocationOnScreen throws otherwise.
      int x=(int)(getParent().getLocationOnScreen().x +
              getParent().getBounds().getWidth()/2-
              getBounds().getWidth()/2);
      int y=(int)(getParent().getLocationOnScreen().y +
              getParent().getBounds().getHeight()/2-
              getBounds().getHeight()/2);
      setLocation(x,y);
    }
    super.setVisible(visible);
  }

  /** Fills the fields from the given image attributes. */
  public void loadAttributes(AttributeSet attributeSet){
    // The set is kept for buildAttributes. Every attribute below writes its field on every branch,
    // so nothing from an earlier load lingers when the dialog is reused.
    this.attributes=attributeSet;
    String s;
    SimpleAttributeSet sas;
    // Each value is cast to String, so a value of another type throws ClassCastException. A field
    // is filled only when the value is present and the set reports that it contains that pair;
    // otherwise the field is cleared.
    if((s=(String)attributeSet.getAttribute(HTML.Attribute.SRC))!=null){
      if(this.attributes.containsAttribute(HTML.Attribute.SRC,s)){
        this.srcField.setText(s);
      } else{
        this.srcField.setText("");
      }
    } else{
      this.srcField.setText("");
    }
    // The link is a nested attribute set stored under the A tag, and its HREF value goes into
    // hrefField. The cast expects a SimpleAttributeSet.
    if((sas=(SimpleAttributeSet)attributeSet.getAttribute(HTML.Tag.A))==null ||
            !this.attributes.containsAttribute(HTML.Tag.A,sas)){
      this.hrefField.setText("");
    } else{
      this.hrefField.setText((String)sas.getAttribute(
              HTML.Attribute.HREF));
    }
    if((s=(String)attributeSet.getAttribute(HTML.Attribute.ALT))!=null){
      if(this.attributes.containsAttribute(HTML.Attribute.ALT,s)){
        this.altField.setText(s);
      } else{
        this.altField.setText("");
      }
    } else{
      this.altField.setText("");
    }
    if((s=(String)attributeSet.getAttribute(HTML.Attribute.ALIGN))!=null){
      if(this.attributes.containsAttribute(HTML.Attribute.ALIGN,s)){
        // The alignment is lowercased before selection. Because the combo is editable, a value not
        // in the list still becomes the selection.
        this.alignmentCombo.setSelectedItem(s.toLowerCase());
      } else{
        this.alignmentCombo.setSelectedItem(decrypt(""));
      }
    } else{
      this.alignmentCombo.setSelectedItem(decrypt(""));
    }

    if((s=(String)attributeSet.getAttribute(HTML.Attribute.BORDER))!=null){
      if(this.attributes.containsAttribute(HTML.Attribute.BORDER,s)){
        this.borderField.setText(s);
      } else{
        this.borderField.setText("");
      }
    } else{
      this.borderField.setText("");
    }
    // A non-empty width checks the custom-size box. Setting the box fires the change listener,
    // which enables the size fields and radios.
    if((s=(String)attributeSet.getAttribute(HTML.Attribute.WIDTH))==null ||
            s.equals("")){
      this.widthField.setText("");
      this.customSizeCheckBox.setSelected(false);
    } else{
      if(this.attributes.containsAttribute(HTML.Attribute.WIDTH,s)){
        this.widthField.setText(s);
        this.customSizeCheckBox.setSelected(true);
      } else{
        this.widthField.setText("");
        this.customSizeCheckBox.setSelected(false);
      }
    }
    if((s=(String)attributeSet.getAttribute(HTML.Attribute.HEIGHT))==null ||
            s.equals("")){
      this.heightField.setText("");
      // A missing height keeps the box checked only if a width was loaded. For example, width "50"
      // with no height gives a checked box, while neither value gives an unchecked one.
      this.customSizeCheckBox.setSelected(widthField.getText().length() > 0);
    } else{
      if(this.attributes.containsAttribute(HTML.Attribute.HEIGHT,s)){
        this.heightField.setText(s);
        this.customSizeCheckBox.setSelected(true);
      } else{
        this.heightField.setText("");
        this.customSizeCheckBox.setSelected(false);
      }
    }
    if((s=(String)attributeSet.getAttribute(HTML.Attribute.VSPACE))!=null){
      if(this.attributes.containsAttribute(HTML.Attribute.VSPACE,s)){
        this.vspaceField.setText(s);
      } else{
        this.vspaceField.setText("");
      }
    } else{
      this.vspaceField.setText("");
    }
    if((s=(String)attributeSet.getAttribute(HTML.Attribute.HSPACE))!=null){
      if(this.attributes.containsAttribute(HTML.Attribute.HSPACE,s)){
        this.hspaceField.setText(s);
      } else{
        this.hspaceField.setText("");
      }
    } else{
      this.hspaceField.setText("");
    }

    // The class list is rebuilt from the editor on every load, so it reflects the editor's current
    // style classes.
    this.styleClassComboBox.setModel(new DefaultComboBoxModel(
            this.editor.getStyleClasses()));
    if((s=(String)attributeSet.getAttribute(HTML.Attribute.CLASS))!=null){
      if(this.attributes.containsAttribute(HTML.Attribute.CLASS,s)){
        this.styleClassComboBox.setSelectedItem(s);
      } else{
        // Index -1 leaves no class selected, which buildAttributes turns into removing CLASS.
        this.styleClassComboBox.setSelectedIndex(-1);
      }
    } else{
      this.styleClassComboBox.setSelectedIndex(-1);
    }
    this.styleClassComboBox.setRenderer(this.editor.getStyleClassRenderer());
    // Focus goes to OK, so Enter can confirm straight away.
    okButton.requestFocus();
  }

  /** Returns the edited attributes, or null if the dialog was cancelled. */
  public AttributeSet buildAttributes(){

    // loadAttributes must already have stored a set, because the result starts as a copy of it.
    if(this.cancelled){
      return null;
    }
    SimpleAttributeSet result=new SimpleAttributeSet(this.attributes);
    // Border and alignment are always written, even when the border field is empty or no alignment
    // is chosen.
    result.addAttribute(HTML.Attribute.BORDER,this.borderField.getText());
    result.addAttribute(HTML.Attribute.ALIGN,
            this.alignmentCombo.getSelectedItem());
    // Width and height are written only while the custom-size box is checked. If it is unchecked
    // or a field is empty, the attribute is removed, so turning off custom size clears any loaded
    // size.
    if(this.customSizeCheckBox.isSelected()){
      String temp=this.widthField.getText();
      if(temp.equals("")){
        result.removeAttribute(HTML.Attribute.WIDTH);
      } else{
        temp=this.widthField.getText();
        String s1=temp;
        if(this.widthPercentRadio.isSelected()){
          if(!s1.endsWith("")){
            s1=s1+"";
          }
        }
        result.addAttribute(HTML.Attribute.WIDTH,s1);
      }
    } else{
      result.removeAttribute(HTML.Attribute.WIDTH);
    }
    if(this.customSizeCheckBox.isSelected()){
      String temp=this.heightField.getText();
      if(temp.equals("")){
        result.removeAttribute(HTML.Attribute.HEIGHT);
      } else{
        temp=this.heightField.getText();
        String s1=temp;
        if(this.heightPercentRadio.isSelected()){
          if(!s1.endsWith("")){
            s1=s1+"";
          }
        }
        result.addAttribute(HTML.Attribute.HEIGHT,s1);
      }
    } else{
      result.removeAttribute(HTML.Attribute.HEIGHT);
    }
    // Alternate text, spacing and source follow one rule: non-empty text sets the attribute and
    // empty text removes it.
    if(!this.altField.getText().equals("")){
      result.addAttribute(HTML.Attribute.ALT,this.altField.getText());
    } else{
      result.removeAttribute(HTML.Attribute.ALT);
    }
    if(!this.vspaceField.getText().equals("")){
      result.addAttribute(
              HTML.Attribute.VSPACE,this.vspaceField.getText());
    } else{
      result.removeAttribute(HTML.Attribute.VSPACE);
    }
    if(!this.hspaceField.getText().equals("")){
      result.addAttribute(
              HTML.Attribute.HSPACE,this.hspaceField.getText());
    } else{
      result.removeAttribute(HTML.Attribute.HSPACE);
    }
    if(!this.srcField.getText().equals("")){
      result.addAttribute(HTML.Attribute.SRC,this.srcField.getText());
    } else{
      result.removeAttribute(HTML.Attribute.SRC);
    }
    // An empty link field removes the whole nested A set, which drops the link from the image.
    if(this.hrefField.getText()==null){
      result.removeAttribute(HTML.Tag.A);
    }else if(this.hrefField.getText().equals("")){
      result.removeAttribute(HTML.Tag.A);
    }else{
      // The existing link set is taken from the loaded attributes and changed in place rather than
      // copied, which keeps its other entries. It must be a MutableAttributeSet, and a new set is
      // created when there is none.
      MutableAttributeSet link=(MutableAttributeSet)attributes.getAttribute(HTML.Tag.A);
      if(link==null){
        link=new SimpleAttributeSet();
      }
      link.addAttribute(HTML.Attribute.HREF,this.hrefField.getText());
      result.addAttribute(HTML.Tag.A,link);
    }
    // A null or empty class selection removes CLASS. Otherwise the selected item, typed or picked,
    // is stored as it is.
    if(this.styleClassComboBox.getSelectedItem()==null ||
            this.styleClassComboBox.getSelectedItem().equals("")){
      result.removeAttribute(HTML.Attribute.CLASS);
    } else{
      result.addAttribute(
              HTML.Attribute.CLASS,this.styleClassComboBox.getSelectedItem());
    }
    return result;
  }

  private void cancelButton_actionPerformed(ActionEvent e){
    // Hides the dialog and marks it cancelled, so buildAttributes returns null.
    this.setVisible(false);
    this.cancelled=true;
  }

  /**
   * Both browse buttons follow this chooser alone. Whichever of this method and the two selector
   * setters runs last decides their state.
   */
  public void setFileChooser(JFileChooser chooser){
    if (chooser==null) {
      this.pictureSrcBrowseButton.setEnabled(false);
      this.defaultHyperlinkBrowseButton1.setEnabled(false);
    }else{
      this.pictureSrcBrowseButton.setEnabled(true);
      this.defaultHyperlinkBrowseButton1.setEnabled(true);
    }
    fileChooser = chooser;
  }

  public void setImageSelector(HtmlPageDialog selector){
    // Both browse buttons are disabled only when this selector and the file chooser are both null;
    // in every other case both are enabled. The state of the link selector is not consulted.
    if (selector==null && this.fileChooser==null){
      this.pictureSrcBrowseButton.setEnabled(false);
      this.defaultHyperlinkBrowseButton1.setEnabled(false);
    }else if (selector==null ){
      this.pictureSrcBrowseButton.setEnabled(true);
      this.defaultHyperlinkBrowseButton1.setEnabled(true);
    }else{
      this.pictureSrcBrowseButton.setEnabled(true);
      this.defaultHyperlinkBrowseButton1.setEnabled(true);
    }
    imageSelector = selector;
  }

  public void setLinkSelector(HtmlPageDialog selector){
    // Uses the same rule as setImageSelector: the buttons are disabled only when this selector and
    // the file chooser are both null.
    if (selector==null && this.fileChooser==null){
      this.pictureSrcBrowseButton.setEnabled(false);
      this.defaultHyperlinkBrowseButton1.setEnabled(false);
    }else if (selector==null ){
      this.pictureSrcBrowseButton.setEnabled(true);
      this.defaultHyperlinkBrowseButton1.setEnabled(true);
    }else{
      this.pictureSrcBrowseButton.setEnabled(true);
      this.defaultHyperlinkBrowseButton1.setEnabled(true);
    }

    linkSelector = selector;
  }

    /**
     * This handler and the three after it do nothing. They are the targets of the matching
     * dispatch methods.
     */
    private void hrefField_actionPerformed(ActionEvent e){
    }

    private void vspaceField_actionPerformed(ActionEvent e){
    }

    private void customSizeCheckBox_actionPerformed(ActionEvent e){
    }

    private void heightPercentRadio_actionPerformed(ActionEvent e){
    }

  /**
   * This must be called before loadAttributes or any browsing, since those call the editor without
   * checking it.
   */
  public void setEditor(HTMLEditor htmlEditor){
    editor = htmlEditor;
  }

  /** XOR-decodes an obfuscated string literal with a five-character repeating key. */
  private static String decrypt(String data) {
      // The loop is a do-while, so an empty input would otherwise index chars[0] and throw.
      // Returning early also keeps empty strings unchanged.
      if (data.isEmpty()) return data;
      char[] chars = data.toCharArray();
      int length = chars.length;
      int index = 0;
      do {
          int key;
          // The key cycles through five values by position. For example, index 7 gives 7 % 5 = 2,
          // which selects 'z'. Because XOR is its own inverse, applying the method twice returns
          // the input.
          switch (index % 5) {
              case 0:
                  key = 'Q';
                  break;
              case 1:
                  key = 'R';
                  break;
              case 2:
                  key = 'z';
                  break;
              case 3:
                  key = 20;
                  break;
              default:
                  key = 45;
                  break;
          }
          chars[index] = (char)(chars[index] ^ key);
          index++;
      } while (index < length);
      return new String(chars);
  }

    /**
     * These static methods forward events to the private handlers, so code elsewhere in the
     * package can reach them with the dialog passed in.
     */
    static void dispatchWindowClosing(ImageEditorDialog dialog, WindowEvent event) {
        dialog.onWindowClosing(event);
    }

    static void dispatchCancel(ImageEditorDialog dialog, ActionEvent event) {
        dialog.cancelButton_actionPerformed(event);
    }

    static void dispatchImageBrowse(ImageEditorDialog dialog, ActionEvent event) {
        dialog.pictureSrcBrowseButton_actionPerformed(event);
    }

    static void dispatchHrefBrowse(ImageEditorDialog dialog, ActionEvent event) {
        dialog.linkBrowseButton_actionPerformed(event);
    }

    static void dispatchCustomSizeAction(ImageEditorDialog dialog, ActionEvent event) {
        dialog.customSizeCheckBox_actionPerformed(event);
    }

    static void dispatchHrefField(ImageEditorDialog dialog, ActionEvent event) {
        dialog.hrefField_actionPerformed(event);
    }

    static void dispatchCustomSize(ImageEditorDialog dialog, ChangeEvent event) {
        dialog.customSizeCheckBox_stateChanged(event);
    }

    static void dispatchVspaceField(ImageEditorDialog dialog, ActionEvent event) {
        dialog.vspaceField_actionPerformed(event);
    }

    static void dispatchOk(ImageEditorDialog dialog, ActionEvent event) {
        dialog.okButton_actionPerformed(event);
    }

    /**
     * Forwards a mouse click on OK to the handler that moves focus to it.
     */
    static void dispatchFocusOk(ImageEditorDialog dialog, MouseEvent event) {
        dialog.okButton_mouseClicked(event);
    }

    static void dispatchHeightPercent(ImageEditorDialog dialog, ActionEvent event) {
        dialog.heightPercentRadio_actionPerformed(event);
    }
}
