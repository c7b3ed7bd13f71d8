package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.FormView;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Dialog that shows an HTML page whose links can be followed and whose form
 * buttons select a URL. An attached file chooser (or a native file dialog)
 * can be used to pick a local file instead.
 */
public class HtmlPageDialog extends JDialog implements ActionListener, 
    FocusListener { 
    
    /** Document offset from which button attributes are searched. */
    int searchStart = 0;
    
    /** Value sent as request property when loading a page; null disables it. */
    String requestProperty = null; 
    
    URL currentUrl;
    
    JFileChooser fileChooser;
    
    String baseUrl;
    
    String selectedUrl;
    
    boolean cancelled = false; 
    
    /** Set when the selection was made from a local file dialog. */
    boolean resultSet = false;

    private JScrollPane scrollPane;
    private JPanel buttonPanel;
    private JLabel middleLabel;
    private JButton okButton;
    private JPanel labelPanel;
    private JButton browseLocalButton;
    private JLabel leftLabel;
    private JButton cancelButton;

    
    
    private JEditorPane editorPane;

    private JLabel rightLabel;
    static Class mouseListenerClass;
    static Class actionListenerClass;
    static Class keyListenerClass;

     
    public HtmlPageDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setSize(600,250);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        scrollPane = new JScrollPane();
        editorPane = new JEditorPane();
        
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        browseLocalButton = new JButton();
        labelPanel = new JPanel();
        leftLabel = new JLabel();
        middleLabel = new JLabel();
        rightLabel = new JLabel();

        setTitle(decodeString(""));
        setResizable(false); 
        addWindowListener(new HtmlPageDialogWindowListener(this));
		
		
        editorPane.addContainerListener(new ComponentAddedListener(this));
        editorPane.addHyperlinkListener(new HyperlinkDispatchListener(this));

        scrollPane.setViewportView(editorPane);
        getContentPane().add(scrollPane, BorderLayout.CENTER);

        okButton.setText(decodeString(""));
        okButton.setPreferredSize(new Dimension(100, 23));
        okButton.addActionListener(new AcceptActionListener(this));
        buttonPanel.add(okButton);

        cancelButton.setText(decodeString(""));
        cancelButton.setPreferredSize(new Dimension(100, 23));
        cancelButton.addActionListener(new CancelActionListener(this));
        buttonPanel.add(cancelButton);

        browseLocalButton.setText(decodeString(""));
        browseLocalButton.setEnabled(false);
        browseLocalButton.addActionListener(new BrowseActionListener(this));
        buttonPanel.add(browseLocalButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        labelPanel.setLayout(new GridLayout(1, 3));

        leftLabel.setHorizontalAlignment(SwingConstants.CENTER);
        leftLabel.setText(decodeString(""));
        leftLabel.setBorder(new EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));
        leftLabel.setMaximumSize(new Dimension(52, 20));
        leftLabel.setPreferredSize(new Dimension(100, 20));
        labelPanel.add(leftLabel);

        middleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        middleLabel.setText(decodeString(""));
        middleLabel.setBorder(new EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));
        middleLabel.setPreferredSize(new Dimension(50, 20));
        labelPanel.add(middleLabel);

        rightLabel.setHorizontalAlignment(SwingConstants.CENTER);
        rightLabel.setText(decodeString(""));
        rightLabel.setBorder(new EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));

        labelPanel.add(rightLabel);

        getContentPane().add(labelPanel, BorderLayout.NORTH);
       
        pack();
    }
    
    /**
     * Handles the browse button: picks a local file with a native file dialog
     * or with the attached file chooser.
     *
     * @param e An ActionEvent object containing the event information
     */
    private void handleOpen(ActionEvent e) {
        int useDialog = HTMLEditor.mode;
        int result = HTMLEditor.useNativeDialog ? 1 : 0;
        if (useDialog == 0) {
            if (result != 0) {
                FileDialog filedialog = new FileDialog(new Frame(), 
                    decodeString(""), FileDialog.LOAD);
                filedialog.show();// blocking call

                String filename = filedialog.getFile();
                String directory = filedialog.getDirectory();
                if (filename != null) {
                    try {
                        File file = new File(directory + filename);
                        selectedUrl = file.toURL().toString();
                        resultSet = true;
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }
                    cancelled = false;
                    dispose();
                }
                return;
            }
            fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
            hide();
            result = fileChooser.showOpenDialog(getParent()); // blocking call
            if (result != JFileChooser.APPROVE_OPTION) {
                // chooser cancelled, return to this dialog
                show();
                return;
            }
            try {
                selectedUrl = fileChooser.getSelectedFile().toURL().toString();
                resultSet = true;
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        cancelled = false;
        dispose();
        if (useDialog == 0) {
            return;
        }
        show();
    }
    
    /**
     * Removes some of the mouse listeners and the FormView action listeners
     * that the HTML form view installed on a button.
     *
     * @param c The component to check
     */
    void clearButtonListeners(Component c) {
        int useDialog = HTMLEditor.mode;
        if (useDialog == 0) {
            if (!(c instanceof JButton)) {
                return;
            }
        }

        int j;

        MouseListener[] mouseListeners = 
            (MouseListener[])(((JButton)c).getListeners(((mouseListenerClass == null?
                             (mouseListenerClass = classForName(
                                         MouseListener.class.getName())):
                             mouseListenerClass))));
        for (j = 0; j < mouseListeners.length; j++) {
            if (useDialog == 0) {
                if (mouseListeners[j].getClass().getName()
                        .startsWith(decodeString(""))) {
                    ((JButton)c).removeMouseListener(mouseListeners[j]);
                }
            }
            else {
                break;
            }
        }
        ActionListener[] actionListeners = 
            (ActionListener[])(((JButton)c).getListeners(((actionListenerClass == null?
                             (actionListenerClass = classForName(
                                         ActionListener.class.getName())):
                             actionListenerClass))));
        for (j = 0; j < actionListeners.length; j++) {
            if (useDialog == 0) {
                if (actionListeners[j] instanceof FormView) {
                    ((JButton)c).removeActionListener(actionListeners[j]);
                }
            }
            else {
                break;
            }
        }
        KeyListener[] keyListeners = 
            (KeyListener[])(((JButton)c).getListeners(((keyListenerClass == null?
                                 (keyListenerClass = classForName(
                                             KeyListener.class.getName())):
                                 keyListenerClass))));
        for (j = 0; j < keyListeners.length; j++) {
            // key listeners are left in place
        }
    }
    
    /**
     * Restyles each button added to the editor pane as a flat button whose
     * action command is the URL it selects. Radio buttons are left alone.
     *
     * @param e A ContainerEvent object containing the event information
     */
    private void styleAddedButton(ContainerEvent e) {
        int useDialog = HTMLEditor.mode;
        Component c = null;
        try {
            c = ((Container)e.getChild()).getComponent(0);
            if (useDialog == 0) {
                if (!((c instanceof JRadioButton) && (useDialog == 0))) {
                    if (!(c instanceof JButton)) {
                        return;
                    }
                } else {
                    return;
                }
            }
            clearButtonListeners(c);
            String actionCommand = null;
            String text = null;
            AttributeSet attributeSet = findButtonAttributes(c);
            if (useDialog == 0) {
                if (attributeSet != null) {
                    actionCommand = (String)attributeSet.getAttribute(
                                decodeString(""));
                    text = (String)attributeSet.getAttribute(
                                decodeString(""));
                }
            }
            else {
                actionCommand = (String)attributeSet.getAttribute(
                            decodeString(""));
                text = (String)attributeSet.getAttribute(
                            decodeString(""));
            }
            
            ((JButton)c).setUI(new BasicButtonUI());
            ((JButton)c).setContentAreaFilled(false);
            ((JButton)c).setBackground(SystemColor.textHighlight);
            ((JButton)c).setBorderPainted(false);
            ((JButton)c).setFocusPainted(false);
            ((JButton)c).setFont(new Font(decodeString(""), Font.PLAIN, 12));
            ((JButton)c).addActionListener(this);
            ((JButton)c).addFocusListener(this);
            ((JButton)c).setMargin(new Insets(0, 0, 0, 0));
            String originalText = ((JButton)c).getText();
                        
            if (useDialog == 0) {
                if (actionCommand != null && text != null) {
                    ((JButton)c).setActionCommand(actionCommand);
                    ((JButton)c).setText(text);
                    return;
                }
                ((JButton)c).setActionCommand(originalText);
                if (text != null) {
                    ((JButton)c).setText(text);
                    return;
                }
                text = originalText;
            }

            int space = text.lastIndexOf("");
            if (useDialog == 0) {
                if (space != -1 && !originalText.equals("")) {
                    ((JButton)c).setText(originalText.substring(space + 1));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Finds the attributes of the document element whose model is the model
     * of the given button, searching from searchStart.
     *
     * @param c The component under inspection
     *
     * @return The AttributeSet for this element or null if it was not located.
     */
    AttributeSet findButtonAttributes(Component c) {
        int useDialog = HTMLEditor.mode;
        HTMLDocument doc = (HTMLDocument)editorPane.getDocument();
        if (useDialog == 0) {
            if (!(c instanceof JButton)) {
                return null;
            }
        }

        for (int i = searchStart; i < doc.getLength(); i++) {
            Element element = doc.getCharacterElement(i);
            Object model = ((JButton)c).getModel();
            AttributeSet attributeSet = element.getAttributes();
            if (useDialog == 0) {
                if (attributeSet.getAttribute(StyleConstants.ModelAttribute) == model) {
                    searchStart = i;
                    return element.getAttributes();
                }
            }
            else {
                break;
            }
        }
        return null;
    }
    
    /**
     * Follows an activated hyperlink by loading its page. Frame hyperlink
     * events are ignored.
     *
     * @param e A HyperlinkEvent object containing the event information
     */
    private void handleHyperlink(HyperlinkEvent e) {
        int useDialog = HTMLEditor.mode;
        HyperlinkEvent event = e;
        HTMLDocument doc = (HTMLDocument)editorPane.getDocument();
        if (useDialog == 0 && event instanceof HTMLFrameHyperlinkEvent) {
            return;
        }
        if (event.getEventType() 
            == HyperlinkEvent.EventType.ACTIVATED) {
            try {
                searchStart = 0;
                openLocation(event.getURL());
            } catch (Throwable t) {
            }
        }
    }
    
    /**
     * Hides the dialog and marks it as cancelled.
     */
    private void onCancel(ActionEvent e) {
        cancelled = true;
        setVisible(false);
    }
    
    /**
     * Hides the dialog and marks it as accepted.
     */
    private void onAccept(ActionEvent e) {
        cancelled = false;
        setVisible(false);
    }
    
    /**
     * Closing the window hides the dialog and marks it as cancelled.
     */
    private void handleWindowClose(WindowEvent e) {
        cancelled = true;
        setVisible(false);
    }
    
    /**
     * Shows the page at the given URL; an error message is shown if it
     * cannot be loaded.
     *
     * @param urlString The URL to load
     */
    public void loadUrl(String urlString) {
        try {
            editorPane.setEditable(false);
            editorPane.setContentType(decodeString(""));
            openLocation(new URL(urlString));
            searchStart = 0; // we now have new content to search
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, 
                decodeString("") +
                ex.getMessage(), decodeString(""), JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Sets the base URL that is put in front of selections not made from a
     * local file dialog.
     *
     * @param url The base URL
     */
    public void setBaseUrl(String url) {
        baseUrl = url;
    }
    
    /**
     * When shown, the dialog is centered on the screen, the local file flag is
     * cleared and the current page is reloaded.
     *
     * @param visible whether to show the dialog
     */
    public void setVisible(boolean visible) {
        if (visible) {
            Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation((int)size.getWidth() / 2 - getWidth() / 2, 
                (int)size.getHeight() / 2 - getHeight() / 2);
            resultSet = false;
            if (HTMLEditor.mode == 0) {
                if (currentUrl != null) {
                    openLocation(currentUrl);
                }
            }
        }
        super.setVisible(visible);
    }

    public void actionPerformed(ActionEvent e) {
    }
    
    /**
     * Returns null if the dialog was cancelled or nothing was selected. Otherwise returns the selected
     * URL, prefixed with the base URL when one is set and the selection was not
     * made from a local file dialog.
     *
     * @return The URL string selected by the user.
     */
    public String getResultUrl() {
        int useDialog = HTMLEditor.mode;
        boolean keepAsIs = cancelled;
        if (useDialog == 0) {
            if (cancelled || selectedUrl == null) {
                return null;
            }
            keepAsIs = selectedUrl.toLowerCase().startsWith(decodeString(""));
        }
        if (keepAsIs) {
            return selectedUrl;
        }
        String lower = selectedUrl.toLowerCase();
        if (useDialog == 0) {
            if (lower.startsWith(decodeString(""))) {
                return selectedUrl;
            }
            if ((baseUrl != null) && (!resultSet)) {
                return baseUrl + selectedUrl;
            }
            return selectedUrl;
        }
        return lower;
    }
    
    /**
     * Highlights the focused button and takes its action command as the
     * selected URL.
     *
     * @param e A FocusEvent object containing the event information
     */
    public void focusGained(FocusEvent e) {
        JButton event = (JButton)e.getSource();
        event.setContentAreaFilled(true);
        event.setForeground(SystemColor.textHighlightText);
        selectedUrl = event.getActionCommand();
    }
    
    /**
     * Removes the highlight from a button that loses the focus.
     *
     * @param e A FocusEvent object containing the event information
     */
    public void focusLost(FocusEvent e) {
        JButton event = (JButton)e.getSource();
        event.setContentAreaFilled(false);
        event.setForeground(Color.black);
    }
    
    /**
     * Attach a FileChooser object and enable the browse local button.
     *
     * @param chooser The FileChooser instance to use for local URLs
     */
    public void setFileChooser(JFileChooser chooser) {
        if (chooser == null) return;
        fileChooser = chooser;
        browseLocalButton.setEnabled(true);        
    }
    
    /**
     * Sets the value sent as request property when a page is loaded.
     *
     * @param requestProperty			set to null to disable
     */
    public void setRequestProperty(String requestProperty) {
        this.requestProperty = requestProperty;
    }
    
    /**
     * Reads the page at the given URL and shows it in the editor pane.
     *
     * @param url The URL of the local or remote resource
     */
    public void openLocation(URL url) {
        int useDialog = HTMLEditor.mode;
        searchStart = 0;
        try {
            URLConnection urlConnection = url.openConnection();
            if (useDialog == 0) {
                if (requestProperty != null) {
                    urlConnection.setRequestProperty(
                            decodeString(""), requestProperty);
                }
                urlConnection.setUseCaches(false);
            }

            InputStreamReader streamReader = new InputStreamReader(urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(streamReader);
            String line = null;
            StringBuffer stringBuffer = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                stringBuffer.append(line + "\n");
                if (useDialog != 0) {
                    return;
                }
            }
            String page = HtmlEditorUtils.stripMarkup(stringBuffer.toString());
            EditableHtmlDocument htmlDocument = 
                new EditableHtmlDocument();
            htmlDocument.setPreservesUnknownTags(true);
            htmlDocument.setParser(new ParserDelegator());
            editorPane.setDocument(htmlDocument);
            htmlDocument.setAsynchronousLoadPriority(4);
            htmlDocument.setTokenThreshold(100);
            htmlDocument.putProperty(decodeString(""), new Boolean(true));

            htmlDocument.setBase(url);
            editorPane.setText(page);
            editorPane.setCaretPosition(0);
            reader.close();
            currentUrl = url;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        searchStart = 0;
    }

    static void dispatchWindowClose(HtmlPageDialog dialog, WindowEvent e) {
        dialog.handleWindowClose(e);
    }

    static void dispatchContainerAdded(HtmlPageDialog dialog, ContainerEvent e) {
        dialog.styleAddedButton(e);
    }

    static void relayHyperlink(HtmlPageDialog dialog, HyperlinkEvent e) {
        dialog.handleHyperlink(e);
    }

    static void relayAccept(HtmlPageDialog dialog, ActionEvent e) {
        dialog.onAccept(e);
    }

    static void relayCancel(HtmlPageDialog dialog, ActionEvent e) {
        dialog.onCancel(e);
    }

    static void relayBrowse(HtmlPageDialog dialog, ActionEvent e) {
        dialog.handleOpen(e);
    }

    static Class classForName(String className) {
        Class clazz;
        try {
             clazz = Class.forName(className);
        } catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
        return clazz;
    }

    /** Strings are stored XOR-masked with a five-character key. */
    private static String decodeString(String buffy) {
        if (buffy.isEmpty()) return buffy;
        char digits[] = buffy.toCharArray();
        int jx = 0;
        do {
            digits[jx] ^= (char)((jx % 5) == 0?77:(jx % 5) == 1?62:(jx % 5) == 2?35:(jx % 5) == 3?54:19);
            jx++;
        } while (jx < digits.length);
        return new String(digits);
    }

}
