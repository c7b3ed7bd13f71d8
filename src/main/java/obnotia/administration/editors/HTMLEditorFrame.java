/*
 * An applet that shows one button and, on demand, opens a separate 800x600 window holding an
 * HTMLEditor configured from applet parameters. start() reads some parameters into string fields
 * and styles the button. createEditorFrame later pushes those fields, plus many more parameters
 * read on the spot, into a new editor and then calls finishInitialization. The button's
 * FrameActionListener and the static dispatchShowEditor reach createEditorFrame from outside this
 * class. The public content and save methods forward to that editor and do nothing, or return ""
 * or false, until the window has first been opened.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.net.URLDecoder;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class HTMLEditorFrame extends JApplet {

    /**
     * Raw applet parameter values filled by start(); any may be null and most are handed to the
     * editor unchanged when the window is first built.
     */
    String urlEncodedContent, buttonText, toolbarColor, editorColor, editorTitle, externalCss, uploadPath, saveFormat, translationPath, styleSheetLocation, saveLocation, queryParameters, charsetName, content, interfaceLanguage, languageFile, locationUrl;
    /**
     * Created together with editorFrame on first open; null until then, which is what every
     * forwarding method checks.
     */
    HTMLEditor editor;
    JFrame editorFrame;
    private JButton showEditorButton;

    public HTMLEditorFrame() {
        try {
            // The look and feel is set before initComponents builds the button, so the button is
            // created under it. On failure the default look and feel stays and construction goes
            // on.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            SwingUtilities.updateComponentTreeUI(this);
        }
        catch (Exception e) { }

        initComponents();
    }

    private void initComponents() {
        showEditorButton = new JButton();

        getContentPane().setLayout(new FlowLayout());

        showEditorButton.setText(decodeString(""));
        // The listener gets this applet so it can open the editor window when the button is
        // pressed.
        showEditorButton.addActionListener(new FrameActionListener(this));
        getContentPane().add(showEditorButton);
    }

    private void createEditorFrame(ActionEvent actionEvent) {

        // The window is built once and then only re-shown, so parameters and fields are read into
        // the editor on the first open only; later changes to them have no effect.
        if (editorFrame!=null) {
            editorFrame.setVisible(true);
            return;
        }

        editorFrame = new JFrame(decodeString(""));

        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        editorFrame.getContentPane().setLayout(new BorderLayout());
        editorFrame.setBackground(Color.white);
        editorFrame.setSize(800, 600);
        // Centres the window: on a 1920x1080 screen, x = 960 - 400 = 560 and y = 540 - 300 = 240.
        int x = ((int) dimension.getWidth()/2) - editorFrame.getWidth()/2;
        int y = ((int) dimension.getHeight()/2) - editorFrame.getHeight()/2;
        editorFrame.setLocation(x,y);
        editor = new HTMLEditor();
        // Gives the editor a reference back to this applet.
        editor.hostApplet = this;

        try {
            // Any failure, such as a missing icon resource, is ignored and the frame keeps its
            // default icon.
            editorFrame.setIconImage(new ImageIcon(getClass().getResource(decodeString(""))).getImage());
        } catch (Exception e) { }

        editorFrame.getContentPane().add(editor);
        editorFrame.show();

        String defaultToolbar = getParameter(decodeString(""));
        // Boolean.valueOf is true only for "true" in any case; any other text, such as "yes",
        // gives false, while an absent parameter leaves the editor's default alone.
        if (defaultToolbar!=null) editor.setDefaultToolbar(Boolean.valueOf(defaultToolbar).booleanValue());

        String defaultFontSize = getParameter(decodeString(""));
        if (defaultFontSize!=null) {
            try {
                // A value that is not an integer throws NumberFormatException, which is caught, so
                // neither the size nor applyDefaultFont is applied; the size must be set before
                // the font is applied.
                editor.setDefaultFontSize(Integer.parseInt(defaultFontSize));
                editor.applyDefaultFont("");
            } catch (Exception nfe) { }
        }

        // These fields come from start() and are passed even when null.
        editor.setInterfaceLanguage(interfaceLanguage);

        editor.setLanguageFile(languageFile);

        if (content!=null) {
            editor.setContent(content);
        }
        // Applied after the plain content, so when both parameters are present the URL-decoded
        // content replaces it.
        if (urlEncodedContent!=null) {
            editor.setContent(URLDecoder.decode(urlEncodedContent));
        }
        try {
            // Opening the location runs after any content was set, so a loaded page takes its
            // place. A malformed URL or a failed load shows an error dialog with the exception
            // message appended, and setup continues.
            if (locationUrl!=null) editor.openLocation(new URL(locationUrl));
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null,
                                          new StringBuffer().append(decodeString(""))
                                                            .append(ex.getMessage()).toString(),
                                          decodeString(""),
                                          JOptionPane.ERROR_MESSAGE);
        }

        editor.setSaveLocation(saveLocation);
        editor.setAdditionalQueryParameters(queryParameters);
        editor.setCharsetName(charsetName);
        editor.setSaveFormat(saveFormat);
        editor.setTranslationPath(translationPath);
        editor.setExternalStyleSheetLocation(styleSheetLocation);
        editor.setExternalCss(externalCss);
        editor.setUploadPath(uploadPath);
        editor.setToolbarColor(toolbarColor);
        editor.setEditorColor(editorColor);
        editor.setEditorTitle(editorTitle);

        String allowImages = getParameter(decodeString(""));
        String allowLinks = getParameter(decodeString(""));
        String allowTables = getParameter(decodeString(""));

        if (allowImages!=null) {
            editor.setAllowImages(Boolean.valueOf(allowImages).booleanValue());
        }
        if (allowLinks!=null) {
            editor.setAllowLinks(Boolean.valueOf(allowLinks).booleanValue());
        }
        if (allowTables!=null) {
            editor.setAllowTables(Boolean.valueOf(allowTables).booleanValue());
        }

        String switchButtons = getParameter(decodeString(""));
        if (switchButtons!=null) editor.setSwitchButtons(Boolean.valueOf(switchButtons).booleanValue());

        String toolbarButtons = getParameter(decodeString(""));
        if (toolbarButtons!=null) editor.setToolbarButtons(Boolean.valueOf(toolbarButtons).booleanValue());

        String showMenu = getParameter(decodeString(""));
        if (showMenu!=null) editor.setShowMenu(Boolean.valueOf(showMenu).booleanValue());
        String createMenu = getParameter(decodeString(""));
        if (createMenu!=null) editor.setCreateMenu(Boolean.valueOf(createMenu).booleanValue());
        String tableMenu = getParameter(decodeString(""));
        if (tableMenu!=null) editor.setTableMenu(Boolean.valueOf(tableMenu).booleanValue());
        String viewMenu = getParameter(decodeString(""));
        if (viewMenu!=null) editor.setViewMenu(Boolean.valueOf(viewMenu).booleanValue());

        String imageUrl = getParameter(decodeString(""));
        if (imageUrl!=null) editor.setImageUrl(imageUrl);
        String linkUrl = getParameter(decodeString(""));
        if (linkUrl!=null) editor.setLinkUrl(linkUrl);
        String colorUrl = getParameter(decodeString(""));
        if (colorUrl!=null) editor.setColorUrl(colorUrl);
        String showSourceUrl = getParameter(decodeString(""));
        if (showSourceUrl!=null) editor.setShowSourceUrl(showSourceUrl);

        String saveTranslationPath = getParameter(decodeString(""));
        String saveUrl = getParameter(decodeString(""));
        String loadUrl = getParameter(decodeString(""));
        String loadInc = getParameter(decodeString(""));
        String saveStandalone = getParameter(decodeString(""));
        String blankPage = getParameter(decodeString(""));
        String modeUrl = getParameter(decodeString(""));
        String charsetUrl = getParameter(decodeString(""));
        String formatUrl = getParameter(decodeString(""));
        String saveForm = getParameter(decodeString(""));
        String shortLogo = getParameter(decodeString(""));
        String longLogo = getParameter(decodeString(""));
        String spellcheck = getParameter(decodeString(""));
        String paste = getParameter(decodeString(""));

        if (saveTranslationPath!=null) editor.setUploadedObjectsTranslationPath(saveTranslationPath);
        if (saveUrl!=null) editor.setSaveUrl(saveUrl);
        if (loadUrl!=null) editor.setLoadUrl(loadUrl);
        if (loadInc!=null) editor.loadInterfaceLanguageFile(loadInc);
        if (saveStandalone!=null) editor.setSaveStandalone(saveStandalone);
        if (blankPage!=null) editor.setBlankPage(Boolean.valueOf(blankPage).booleanValue());
        if (modeUrl!=null) editor.setModeUrl(modeUrl);
        if (charsetUrl!=null) editor.setCharsetUrl(Boolean.valueOf(charsetUrl).booleanValue());
        if (formatUrl!=null) editor.setFormatUrl(Boolean.valueOf(formatUrl).booleanValue());
        if (saveForm!=null) editor.setSaveForm(Boolean.valueOf(saveForm).booleanValue());
        // These three are passed even when their parameter is absent, unlike the null-guarded
        // calls around them.
        editor.setShortLogo(shortLogo);
        editor.setLongLogo(longLogo);
        editor.setSpellcheck(spellcheck);
        if (paste!=null) editor.setPaste(paste);

        String onlineCheck = getParameter(decodeString(""));
        if (onlineCheck!=null) editor.setOnlineCheck(onlineCheck);
        String autosave = getParameter(decodeString(""));
        if (autosave!=null) editor.setAutosave(Boolean.valueOf(autosave).booleanValue());


        String showStatusbar = getParameter(decodeString(""));
        if (showStatusbar!=null) editor.setShowStatusbar(showStatusbar);
        String showHotkeys = getParameter(decodeString(""));
        if (showHotkeys!=null) editor.setShowHotkeys(showHotkeys);

        String foreground = getParameter(decodeString(""));
        // Assigns the field directly rather than through a setter.
        if (foreground!=null) editor.foreground=Boolean.valueOf(foreground);
        String multilingualSpellcheck = getParameter(decodeString(""));
        if (multilingualSpellcheck!=null) editor.setMultilingualSpellcheck(Boolean.valueOf(multilingualSpellcheck).booleanValue());
        String autosaveAsk = getParameter(decodeString(""));
        if (autosaveAsk!=null) editor.setAutosaveAsk(Boolean.valueOf(autosaveAsk).booleanValue());
        String encryptEmail = getParameter(decodeString(""));
        if (encryptEmail!=null) editor.setEncryptEmail(Boolean.valueOf(encryptEmail).booleanValue());

        String formFields = getParameter(decodeString(""));
        if (formFields!=null) {
            editor.setFormFields(formFields);
        }
        // Stored as is, including null when the parameter is absent, separately from the guarded
        // setFormFields call above.
        editor.formFieldsParameter = getParameter(decodeString(""));

        String documentTitle = getParameter(decodeString(""));
        if (documentTitle!=null) editor.setDocumentTitle(documentTitle);
        String fontColorLabel = getParameter(decodeString(""));
        if (fontColorLabel!=null) editor.setFontColorLabel(fontColorLabel);
        if (documentTitle!=null) editor.setDocumentTitle(documentTitle);

        // Called last, after every setting has been applied.
        editor.finishInitialization();
    }

    /**
     * Launches an Editor frame using an invokeAndWait call if necessary.
     */
    public void startVisualEditor() {
        try {
            FrameRefreshRunner frameRefreshRunner = new FrameRefreshRunner(this);
            // invokeAndWait cannot be called from the event dispatch thread, so there the runner
            // is run directly; from any other thread the caller blocks until it has run on the
            // dispatch thread.
            if (!EventQueue.isDispatchThread()) {
                SwingUtilities.invokeAndWait(frameRefreshRunner);
            }
            else {
                new FrameRefreshRunner(this).run();
            }
        } catch (Throwable t) {
            // Any failure, including an interrupted wait, falls back to building the window on the
            // current thread.
            showEditor();
        }
    }

    /**
     * Public entry that opens or re-shows the window with no triggering event.
     */
    public void showEditor() {
        createEditorFrame(null);
    }

    /**
     * Until the window has been opened there is no editor, so this call is silently dropped; the
     * other forwarding methods below follow the same rule.
     */
    public void insertContent(String contentToInsert) {
        if (editor==null) return;
        editor.insertContent(contentToInsert);
    }

    public void insertText(String textToInsert) {
        if (editor==null) return;
        editor.insertText(textToInsert);
    }

    public void setContent(String htmlContent) {
        if (editor==null) return;
        editor.setContent(htmlContent);
    }

    /**
     * Returns an empty string rather than null before the editor exists; the other getters below
     * do the same.
     */
    public String getContent() {
        if (editor==null) return "";
        return editor.getContent();
    }

    public String getSelectedContent() {
        if (editor==null) return "";
        return editor.getSelectedContent();
    }

    public String getPlainText() {
        if (editor==null) return "";
        return editor.getPlainText();
    }

    public String getBodyContent() {
        if (editor==null) return "";
        return editor.getBodyContent();
    }

    public void insertImage(String src) {
        if (editor==null) return;
        editor.insertImage(src);
    }

    public void insertLink(String url) {
        if (editor==null) return;
        editor.insertLink(url);
    }

    public void setDefaultCharset(String charset) {
        if (editor==null) return;
        editor.setDefaultCharset(charset);
    }

    public void openLocation(String location) {
        if (editor==null) return;
        editor.openLocation(location);

    }

    /**
     * Reports false when there is no editor yet, as if the upload had failed.
     */
    public boolean uploadMultipartContent(String url, boolean includeEmptyFields) {
        if (editor==null) return false;
        return editor.uploadMultipartContent(url, includeEmptyFields);
    }

    public void addJavascriptButton(String function, String program, String label, String iconLocation) {
        if (editor==null) return;
        editor.addJavascriptButton(function, program, label, iconLocation);
    }

    public void setSaveLocation(String url) {
        if (editor==null) return;
        editor.setSaveLocation(url);
    }

    public void setExternalStyleSheetLocation(String url) {
        if (editor==null) return;
        editor.setExternalStyleSheetLocation(url);
    }

    public void setUploadedObjectsTranslationPath(String url) {
        if (editor==null) return;
        editor.setUploadedObjectsTranslationPath(url);
    }

    public void saveToLocation(String url, boolean overwrite) {
        if (editor==null) return;
        editor.saveToLocation(url, overwrite);
    }

    public void saveToDefaultLocation() {
        if (editor==null) return;
        editor.saveToDefaultLocation();
    }

    /**
     * Applet lifecycle method; the values stored here are read by createEditorFrame, so they reach
     * the editor only if start() has run before the window's first open.
     */
    public void start() {
        content = getParameter(decodeString(""));
        locationUrl = getParameter(decodeString(""));
        urlEncodedContent = getParameter(decodeString(""));
        interfaceLanguage = getParameter(decodeString(""));
        languageFile = getParameter(decodeString(""));
        saveFormat = getParameter(decodeString(""));
        translationPath = getParameter(decodeString(""));
        externalCss = getParameter(decodeString(""));
        uploadPath = getParameter(decodeString(""));
        saveLocation = getParameter(decodeString(""));
        queryParameters = getParameter(decodeString(""));
        charsetName = getParameter(decodeString(""));
        toolbarColor = getParameter(decodeString(""));
        editorColor = getParameter(decodeString(""));
        editorTitle = getParameter(decodeString(""));
        buttonText = getParameter(decodeString(""));
        String buttonBack = getParameter(decodeString(""));
        String buttonFore = getParameter(decodeString(""));
        styleSheetLocation = getParameter(decodeString(""));
        // showEditorButton is never null here because the constructor creates it.
        if (buttonText!=null) showEditorButton.setText(buttonText);
        try {
            if (buttonBack!=null) {
                // Color.decode accepts decimal, 0x or # hex and octal forms, e.g. "#FF0000" gives
                // red; bad text throws NumberFormatException, which is printed and leaves the
                // colours unchanged. The background is applied to both the button and the pane
                // around it.
                showEditorButton.setBackground(Color.decode(buttonBack));
                getContentPane().setBackground(Color.decode(buttonBack));
            }
        } catch (Exception e) { e.printStackTrace(); }
        try {
            if (buttonFore!=null) {
                showEditorButton.setForeground(Color.decode(buttonFore));
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    public void destroy() {
        // editor is assigned only after editorFrame in createEditorFrame, so a non-null frame
        // means the editor exists too; the editor is destroyed before its window is disposed.
        if (editorFrame==null) return;
        editor.destroy();
        editorFrame.dispose();
    }

    /**
     * Static and package-visible so code outside this class, such as the button's listener, can
     * reach the private createEditorFrame.
     */
    static void dispatchShowEditor(HTMLEditorFrame hTMLEditorFrame, ActionEvent evt) {
        hTMLEditorFrame.createEditorFrame(evt);
    }

    // XORs each character with a repeating five-value key
    private static String decodeString(String encodedValue)
    {
        // The do-while reads charArray[0] before testing the length, so empty input must return
        // here to avoid an ArrayIndexOutOfBoundsException.
        if (encodedValue.isEmpty()) return encodedValue;
        char[] charArray = encodedValue.toCharArray();
        int i = 0;
        do {
            char currentChar = charArray[i];
            switch (i % 5) {
                case 0: currentChar ^= 9; break;
                case 1: currentChar ^= 18; break;
                case 2: currentChar ^= 114; break;
                case 3: currentChar ^= 72; break;
                default: currentChar ^= 109;
            }
            // Characters are changed in place in the copied array, so the result has the same
            // length as the input.
            charArray[i] = currentChar;
            i += 1;
        } while (i<charArray.length);
        return new String(charArray);
    }

}
