package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;
import java.util.Collections;
import java.util.Enumeration;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;
import javax.swing.undo.UndoableEdit;

/**
 * The WYSIWYG HTML editor: an applet holding the editing pane, its menus and
 * toolbar, the undo system and the services its dialogs, views and writers use.
 */
public class HTMLEditor extends JApplet {

    // --- flags shared with the views, the document and the writers ---------------
    public static int controlFlag;
    public static int mode;
    public static int controlFlowFlag;
    public static int flowFlag;
    public static int flag;
    public static int flowGuard;
    public static int guardCounter;
    public static int flowMode;
    public static int flowControl;

    /** the selected table cells */
    public static Vector selectedCells = new Vector();
    /** the selected block elements */
    public static Vector selectedElements = new Vector();

    public static boolean useNativeDialogs;
    public static boolean useNativeDialog;
    public static boolean useAwtDialogs;
    public static boolean useAwtFileDialog;
    public static boolean hideDialogsForColorChooser;
    public static boolean addEmptyParagraphMargins;
    public static boolean deleteForward;
    public static boolean protectHiddenTags;
    public static boolean pruneOnRemove;
    public static boolean ignoreCharsetCheck;
    public static boolean keepInputAttributes;
    public static boolean useDefaultViewAttributes;
    public static boolean useCustomBlockViews;

    public static String editorMode = "";
    public static String modeName = "";
    public static String renderMode = "";
    public static String renderingMode = "";
    public static String javaVersion = Runtime.version().toString();

    public static Hashtable mathMLContents = new Hashtable();
    public static Hashtable mathMacros = new Hashtable();
    public static Hashtable mathTagTexts = new Hashtable();
    public static Hashtable valueContents = new Hashtable();

    // --- instance state -----------------------------------------------------------
    public HTMLEditorFrame hostApplet;
    public boolean standaloneMode;
    public Boolean foreground;
    public String formFieldsParameter;
    public Vector anchorNames = new Vector();
    public String characterEncoding = StandardCharsets.UTF_8.name();
    public String documentEncoding;
    public Hashtable displayNames;
    public Properties displayProperties;
    public Properties fallbackProperties;
    public int fontSizeOffset;
    public boolean ignoreEdits;
    public boolean isEnterprise;
    public UndoableEdit lastEdit;
    EditorUndoManager undoManager;
    UndoAction undoAction;
    RedoAction redoAction;
    UndoableEditTracker undoGroup;
    boolean undoPending;
    public String styleSheetUrl;
    public String styleSheetLocation;

    private ProtectedEditorPane editorPane;
    private JScrollPane scrollPane;
    private HtmlKit htmlKit;
    private JLabel statusLabel;
    private int editMode;
    private boolean showParagraphMarks;
    private String statusText;

    // values of the configuration setters
    private boolean defaultToolbar = true;
    private int defaultFontSize = -1;
    private String interfaceLanguage;
    private String languageFile;
    private String saveLocation;
    private String additionalQueryParameters;
    private String charsetName;
    private String saveFormat;
    private String translationPath;
    private String externalStyleSheetLocation;
    private String externalCss;
    private String uploadPath;
    private String toolbarColor;
    private String editorColor;
    private String editorTitle;
    private boolean allowImages = true;
    private boolean allowLinks = true;
    private boolean allowTables = true;
    private boolean switchButtons = true;
    private boolean toolbarButtons = true;
    private boolean showMenu = true;
    private boolean createMenu = true;
    private boolean tableMenu = true;
    private boolean viewMenu = true;
    private String imageUrl;
    private String linkUrl;
    private String colorUrl;
    private String showSourceUrl;
    private String uploadedObjectsTranslationPath;
    private String saveUrl;
    private String loadUrl;
    private String saveStandalone;
    private boolean blankPage;
    private String modeUrl;
    private boolean charsetUrl;
    private boolean formatUrl;
    private boolean saveForm;
    private String shortLogo;
    private String longLogo;
    private String spellcheck;
    private String paste;
    private String onlineCheck;
    private boolean autosave;
    private String showStatusbar;
    private String showHotkeys;
    private boolean multilingualSpellcheck;
    private boolean autosaveAsk;
    private boolean encryptEmail;
    private String formFields;
    private String documentTitle;
    private String fontColorLabel;
    private String defaultCharset;
    private boolean appletMode = true;
    private boolean remoteMode = true;

    public HTMLEditor() {
        getContentPane().setLayout(new BorderLayout());
        editorPane = new ProtectedEditorPane();
        scrollPane = new JScrollPane(editorPane);
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        statusLabel = new JLabel();
        statusLabel.setVisible(false);
        getContentPane().add(statusLabel, BorderLayout.SOUTH);
        undoManager = new EditorUndoManager(this);
        undoAction = new UndoAction(this);
        redoAction = new RedoAction(this);
        undoGroup = new UndoableEditTracker(this);
        // the kit builds its document with the editor's base style sheet, so the pane is in place first
        htmlKit = new HtmlKit();
        editorPane.setEditorKit(htmlKit);
        watchDocument(editorPane.getDocument());
        bindKeys();
        editorPane.addCaretListener(e -> updateSelectedCells());
        // the trial popup over the editor; it checks the trial whenever the editor is resized
        new DragReleaseHandler(null, this);
    }

    private final UndoableEditListener readOnlyGuard = new UndoableEditListener() {
        public void undoableEditHappened(UndoableEditEvent e) {
            // an edit that reached the document while it is not editable is taken back
            if (!ignoreEdits && !editorPane.isEditable() && !undoPending) {
                undoPending = true;
                SwingUtilities.invokeLater(new UndoRunnable(HTMLEditor.this));
            }
        }
    };

    private void watchDocument(Document doc) {
        doc.addUndoableEditListener(undoGroup);
        doc.addUndoableEditListener(readOnlyGuard);
    }

    private void bindKeys() {
        int menuMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        bind(KeyStroke.getKeyStroke(KeyEvent.VK_Z, menuMask), undoAction);
        bind(KeyStroke.getKeyStroke(KeyEvent.VK_Y, menuMask), redoAction);
        editorPane.getActionMap().put(DefaultEditorKit.copyAction, new ClipboardAction(0));
        editorPane.getActionMap().put(DefaultEditorKit.cutAction, new ClipboardAction(1));
        editorPane.getActionMap().put(DefaultEditorKit.pasteAction, new ClipboardAction(2));
        bind(KeyStroke.getKeyStroke(KeyEvent.VK_C, menuMask), editorPane.getActionMap().get(DefaultEditorKit.copyAction));
        bind(KeyStroke.getKeyStroke(KeyEvent.VK_X, menuMask), editorPane.getActionMap().get(DefaultEditorKit.cutAction));
        bind(KeyStroke.getKeyStroke(KeyEvent.VK_V, menuMask), editorPane.getActionMap().get(DefaultEditorKit.pasteAction));
        bind(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), new ToggleEditModeAction(this));
        bind(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), new EditorCommandAction(this));
    }

    private void bind(KeyStroke key, Action action) {
        editorPane.getInputMap(JComponent.WHEN_FOCUSED).put(key, action);
        editorPane.getActionMap().put(action, action);
    }

    /** copy (0), cut (1) and paste (2) through the clipboard, carrying the HTML of the selection */
    private class ClipboardAction extends AbstractAction {
        private final int kind;

        ClipboardAction(int kind) {
            this.kind = kind;
        }

        public void actionPerformed(ActionEvent e) {
            if (kind == 2) {
                paste();
                return;
            }
            if (editorPane.getSelectionStart() == editorPane.getSelectionEnd()) return;
            copy();
            if (kind == 1 && editorPane.isEditable()) editorPane.replaceSelection("");
        }
    }

    void copy() {
        StringTransferable contents = new StringTransferable(editorPane.getSelectedText());
        contents.setHtmlText(getSelectedContent());
        getClipboard().setContents(contents, contents);
    }

    void paste() {
        if (!editorPane.isEditable()) return;
        try {
            Transferable contents = getClipboard().getContents(this);
            if (contents == null) return;
            if (contents instanceof StringTransferable) {
                // the editor's own copy carries its HTML
                insertPastedHtml((String) contents.getTransferData(DataFlavor.stringFlavor));
            } else if (contents.isDataFlavorSupported(DataFlavor.allHtmlFlavor)) {
                insertPastedHtml((String) contents.getTransferData(DataFlavor.allHtmlFlavor));
            } else if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                insertText((String) contents.getTransferData(DataFlavor.stringFlavor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void insertPastedHtml(String html) {
        // clean up pasted markup: style blocks and spans first, then the filtered tags
        String cleaned = new MarkupFilter(new HtmlStyleConverter().convert(html)).getText();
        if (editorPane.getSelectionStart() != editorPane.getSelectionEnd()) editorPane.replaceSelection("");
        insertHtmlContent(cleaned);
    }

    private Clipboard getClipboard() {
        return editorPane.getToolkit().getSystemClipboard();
    }

    // --- static services ----------------------------------------------------------

    static JEditorPane getTextPane(HTMLEditor ed) {
        return ed.editorPane;
    }

    static JEditorPane getEditorPane(HTMLEditor ed) {
        return ed.editorPane;
    }

    static boolean isAttributeConversionEnabled() {
        return false;
    }

    static boolean isCompatibilityMode() {
        return false;
    }

    static boolean isInlineStyleOutput() {
        return false;
    }

    public static ImageIcon loadImageIcon(String resource) {
        URL url = HTMLEditor.class.getResource(resource);
        return url == null ? null : new ImageIcon(url);
    }

    // --- the editing pane ---------------------------------------------------------

    public JEditorPane getEditorPane() {
        return editorPane;
    }

    public Component getEditingComponent() {
        return editorPane;
    }

    StyleSheet getBaseStyleSheet() {
        return new HtmlStyleSheet(this);
    }

    EditableHtmlDocument getDocument() {
        return (EditableHtmlDocument) editorPane.getDocument();
    }

    // --- content ------------------------------------------------------------------

    public void setContent(String html) {
        Document doc = htmlKit.createDefaultDocument();
        try {
            htmlKit.read(new StringReader(html), doc, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showDocument(doc);
    }

    public void setInitialContent(String html) {
        setContent(html);
        SwingUtilities.invokeLater(new DocumentEndFixer(this));
    }

    /** puts a freshly read document into the pane; the undo history starts anew */
    private void showDocument(Document doc) {
        Document old = editorPane.getDocument();
        old.removeUndoableEditListener(undoGroup);
        old.removeUndoableEditListener(readOnlyGuard);
        ignoreEdits = true;
        editorPane.setDocument(doc);
        ignoreEdits = false;
        watchDocument(doc);
        for (int i = 0; i < documentListeners.size(); i++) {
            old.removeDocumentListener((DocumentListener) documentListeners.elementAt(i));
            doc.addDocumentListener((DocumentListener) documentListeners.elementAt(i));
        }
        anchorNames.removeAllElements();
        collectAnchorNames();
        undoManager.discardAllEdits();
        undoAction.updateEnabled();
        redoAction.updateEnabled();
        SwingUtilities.invokeLater(new CaretResetter(this));
    }

    private final Vector documentListeners = new Vector();


    public String getContent() {
        StringWriter out = new StringWriter();
        try {
            Document doc = editorPane.getDocument();
            editorPane.getEditorKit().write(out, doc, 0, doc.getLength());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out.toString();
    }

    public String getBodyContent() {
        Element body = getDocument().getBodyElement();
        return body == null ? getContent() : getInnerHTML(body);
    }

    public String getPlainText() {
        try {
            Document doc = editorPane.getDocument();
            return doc.getText(0, doc.getLength());
        } catch (Exception e) {
            return "";
        }
    }

    public String getSelectedContent() {
        int start = editorPane.getSelectionStart();
        int end = editorPane.getSelectionEnd();
        if (start == end) return "";
        StringWriter out = new StringWriter();
        try {
            htmlKit.write(out, editorPane.getDocument(), start, end - start);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out.toString();
    }

    public void insertContent(String html) {
        insertHtmlContent(html);
    }

    public void insertHtmlContent(String html) {
        try {
            getDocument().insertHtml(html, editorPane.getCaretPosition());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertText(String text) {
        editorPane.replaceSelection(text);
    }

    public void insertImage(String src) {
        insertHtmlContent("<" + HTML.Tag.IMG + " " + HTML.Attribute.SRC + "=\"" + src + "\">");
    }

    /** makes the selection a link to the url; without a selection the url itself is inserted as the link text */
    public void insertLink(String url) {
        int start = editorPane.getSelectionStart();
        int end = editorPane.getSelectionEnd();
        if (start == end) {
            editorPane.replaceSelection(url);
            end = start + url.length();
        }
        SimpleAttributeSet link = new SimpleAttributeSet();
        link.addAttribute(HTML.Attribute.HREF, url);
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        attrs.addAttribute(HTML.Tag.A, link);
        getDocument().setCharacterAttributes(start, end - start, attrs, false);
    }

    public void insertCharacter(int ch, Font font) {
        int start = editorPane.getSelectionStart();
        String text = new String(Character.toChars(ch));
        editorPane.replaceSelection(text);
        if (font != null) getDocument().setFontFamily(start, text.length(), font.getFamily());
        editorPane.requestFocus();
    }

    public String getHTML(Element element) {
        return HtmlEditorUtils.serializeElement(element);
    }

    public String getInnerHTML(Element element) {
        return HtmlEditorUtils.serializeElementContent(element);
    }

    /** applies the default font size (and the family, where one is given) to what is typed */
    public void applyDefaultFont(String family) {
        if (defaultFontSize > 0) htmlKit.setFontSize(defaultFontSize);
        if (family != null && family.length() > 0) htmlKit.setFontFamily(family);
    }

    /** called once every setter has run: shows the parts they switched and loads what they name */
    public void finishInitialization() {
        Color toolbarBackground = toolbarColor == null ? null : parseColor(toolbarColor);
        if (toolbarBackground != null) getContentPane().setBackground(toolbarBackground);
        Color editorBackground = editorColor == null ? null : parseColor(editorColor);
        if (editorBackground != null) editorPane.setBackground(editorBackground);
        statusLabel.setVisible(showStatusbar != null && Boolean.valueOf(showStatusbar).booleanValue());
        StyleSheet styles = getDocument().getStyleSheet();
        if (styleSheetUrl != null) new StyleSheetImporter(this, styles).run();
        if (styleSheetLocation != null && styles.getBase() != null) new StyleSheetImporter2(this, styles).run();
        getContentPane().validate();
    }

    // --- open / save / upload -----------------------------------------------------

    public void openLocation(String location) {
        try {
            openLocation(new URL(location));
        } catch (Exception ex) {
            javax.swing.JOptionPane.showMessageDialog(this, ex.getMessage(), null, javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    public void openLocation(URL url) throws Exception {
        java.net.URLConnection con = url.openConnection();
        java.io.InputStream in = (java.io.InputStream) java.security.AccessController.doPrivileged(new ConnectionStreamOpener(this, con));
        String text;
        try {
            text = new String(in.readAllBytes(), getCharset());
        } finally {
            in.close();
        }
        setContent(text);
        getDocument().setBase(url);
    }

    private String getCharset() {
        return charsetName != null ? charsetName : characterEncoding;
    }

    private URL withQueryParameters(String location) throws java.io.IOException {
        if (additionalQueryParameters == null || additionalQueryParameters.length() == 0) return new URL(location);
        return new URL(location + (location.indexOf('?') < 0 ? '?' : '&') + additionalQueryParameters);
    }

    /** Sends the body to the location and returns the server's answer. */
    private String post(String location, String contentType, byte[] body) throws Exception {
        java.net.HttpURLConnection con = (java.net.HttpURLConnection) withQueryParameters(location).openConnection();
        con.setDoOutput(true);
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", contentType);
        try (java.io.OutputStream out = con.getOutputStream()) {
            out.write(body);
        }
        java.io.InputStream in = (java.io.InputStream) java.security.AccessController.doPrivileged(new ConnectionStreamOpener2(this, con));
        try {
            return new String(in.readAllBytes(), getCharset());
        } finally {
            in.close();
        }
    }

    /** Sends the content and each named form field of the page, with the local images as files. */
    public boolean uploadMultipartContent(String url, boolean includeEmptyFields) {
        String boundary = Long.toHexString(System.nanoTime());
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        try {
            String content = getContent();
            java.util.List images = new java.util.ArrayList();
            java.util.Map fields = new java.util.LinkedHashMap();
            javax.swing.text.ElementIterator it = new javax.swing.text.ElementIterator(getDocument());
            for (Element e = it.first(); e != null; e = it.next()) {
                javax.swing.text.AttributeSet attributes = e.getAttributes();
                Object name = attributes.getAttribute(javax.swing.text.html.HTML.Attribute.NAME);
                Object value = attributes.getAttribute(javax.swing.text.html.HTML.Attribute.VALUE);
                Object src = attributes.getAttribute(javax.swing.text.html.HTML.Attribute.SRC);
                if (name != null && attributes.getAttribute(javax.swing.text.StyleConstants.NameAttribute) == javax.swing.text.html.HTML.Tag.INPUT
                        && (includeEmptyFields || value != null && value.toString().length() > 0)) {
                    fields.put(name.toString(), value == null ? "" : value.toString());
                }
                if (src != null && attributes.getAttribute(javax.swing.text.StyleConstants.NameAttribute) == javax.swing.text.html.HTML.Tag.IMG) {
                    URL imageUrl = new URL(getDocument().getBase(), src.toString());
                    if ("file".equals(imageUrl.getProtocol())) images.add(imageUrl);
                }
            }
            writePart(body, boundary, "content", "content.html", content.getBytes(getCharset()));
            for (Object name : fields.keySet()) {
                writePart(body, boundary, (String) name, null, ((String) fields.get(name)).getBytes(getCharset()));
            }
            for (Object image : images) {
                java.io.File file = new java.io.File(((URL) image).toURI());
                writePart(body, boundary, file.getName(), file.getName(), java.nio.file.Files.readAllBytes(file.toPath()));
            }
            body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.ISO_8859_1));
            post(url, "multipart/form-data; boundary=" + boundary, body.toByteArray());
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    private static void writePart(java.io.ByteArrayOutputStream body, String boundary, String name, String fileName, byte[] data) throws java.io.IOException {
        String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
                + (fileName == null ? "" : "; filename=\"" + fileName + "\"") + "\r\n\r\n";
        body.write(head.getBytes(StandardCharsets.UTF_8));
        body.write(data);
        body.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Stores the page at the location; without overwrite, a page that is there already is kept. */
    public void saveToLocation(String url, boolean overwrite) {
        try {
            if (!overwrite) {
                java.net.HttpURLConnection con = (java.net.HttpURLConnection) new URL(url).openConnection();
                con.setRequestMethod("HEAD");
                if (con.getResponseCode() == java.net.HttpURLConnection.HTTP_OK) return;
            }
            post(url, "text/html; charset=" + getCharset(), getContent().getBytes(getCharset()));
        } catch (Exception ex) {
            javax.swing.JOptionPane.showMessageDialog(this, ex.getMessage(), null, javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    public void saveToDefaultLocation() {
        if (saveLocation != null) saveToLocation(saveLocation, true);
    }

    // --- configuration ------------------------------------------------------------

    public void setDefaultToolbar(boolean b) { defaultToolbar = b; }
    public void setDefaultFontSize(int size) { defaultFontSize = size; }
    /** the fallback interface texts, loaded from the location given */
    public void setInterfaceLanguage(String s) {
        interfaceLanguage = s;
        if (s == null) return;
        try {
            AccessController.doPrivileged(new FallbackPropertiesLoader(this, s));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLanguageFile(String s) {
        languageFile = s;
        if (s != null) loadInterfaceLanguageFile(s);
    }

    /** loads the interface texts from the location given; they also name the style classes */
    public void loadInterfaceLanguageFile(String location) {
        try {
            AccessController.doPrivileged(new PropertiesLoader(this, location));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (displayProperties != null) displayNames = displayProperties;
    }

    public void setSaveLocation(String s) { saveLocation = s; }
    public void setAdditionalQueryParameters(String s) { additionalQueryParameters = s; }
    public void setCharsetName(String s) { charsetName = s; if (s != null) documentEncoding = s; }
    public void setSaveFormat(String s) { saveFormat = s; }
    public void setTranslationPath(String s) { translationPath = s; }
    public void setExternalStyleSheetLocation(String s) { externalStyleSheetLocation = s; styleSheetLocation = s; }
    public void setExternalCss(String s) { externalCss = s; styleSheetUrl = s; }
    public void setUploadPath(String s) { uploadPath = s; }
    public void setToolbarColor(String s) { toolbarColor = s; }
    public void setEditorColor(String s) { editorColor = s; }
    public void setEditorTitle(String s) {
        editorTitle = s;
        java.awt.Window window = SwingUtilities.windowForComponent(this);
        if (s != null && window instanceof java.awt.Frame) ((java.awt.Frame) window).setTitle(s);
    }
    public void setAllowImages(boolean b) { allowImages = b; }
    public void setAllowLinks(boolean b) { allowLinks = b; }
    public void setAllowTables(boolean b) { allowTables = b; }
    public void setSwitchButtons(boolean b) { switchButtons = b; }
    public void setToolbarButtons(boolean b) { toolbarButtons = b; }
    public void setShowMenu(boolean b) { showMenu = b; }
    public void setCreateMenu(boolean b) { createMenu = b; }
    public void setTableMenu(boolean b) { tableMenu = b; }
    public void setViewMenu(boolean b) { viewMenu = b; }
    public void setImageUrl(String s) { imageUrl = s; }
    public void setLinkUrl(String s) { linkUrl = s; }
    public void setColorUrl(String s) { colorUrl = s; }
    public void setShowSourceUrl(String s) { showSourceUrl = s; }
    public void setUploadedObjectsTranslationPath(String s) { uploadedObjectsTranslationPath = s; }
    public void setSaveUrl(String s) { saveUrl = s; }
    public void setLoadUrl(String s) { loadUrl = s; }
    public void setSaveStandalone(String s) { saveStandalone = s; }
    public void setBlankPage(boolean b) { blankPage = b; }
    public void setModeUrl(String s) { modeUrl = s; }
    public void setCharsetUrl(boolean b) { charsetUrl = b; }
    public void setFormatUrl(boolean b) { formatUrl = b; }
    public void setSaveForm(boolean b) { saveForm = b; }
    public void setShortLogo(String s) { shortLogo = s; }
    public void setLongLogo(String s) { longLogo = s; }
    public void setSpellcheck(String s) { spellcheck = s; }
    public void setPaste(String s) { paste = s; }
    public void setOnlineCheck(String s) { onlineCheck = s; }
    public void setAutosave(boolean b) { autosave = b; }
    public void setShowStatusbar(String s) { showStatusbar = s; }
    public void setShowHotkeys(String s) { showHotkeys = s; }
    public void setMultilingualSpellcheck(boolean b) { multilingualSpellcheck = b; }
    public void setAutosaveAsk(boolean b) { autosaveAsk = b; }
    public void setEncryptEmail(boolean b) { encryptEmail = b; }
    public void setFormFields(String s) { formFields = s; }
    public void setDocumentTitle(String s) { documentTitle = s; }
    public void setFontColorLabel(String s) { fontColorLabel = s; }
    public void setDefaultCharset(String s) { defaultCharset = s; if (s != null) characterEncoding = s; }
    public void setAppletMode(boolean b) { appletMode = b; }
    public void setRemoteMode(boolean b) { remoteMode = b; }

    public void addJavascriptButton(String function, String program, String label, String iconLocation) {
    }

    // --- services for dialogs, renderers and views --------------------------------

    /** the class names the document's style sheets define, sorted by their display names; the first entry is no class */
    public Vector getStyleClasses() {
        Vector classes = new Vector();
        collectStyleClasses(getDocument().getStyleSheet(), classes);
        Collections.sort(classes, new PropertyComparator(this));
        classes.insertElementAt("", 0);
        return classes;
    }

    private void collectStyleClasses(StyleSheet sheet, Vector classes) {
        for (Enumeration names = sheet.getStyleNames(); names.hasMoreElements();) {
            String name = names.nextElement().toString();
            int dot = name.lastIndexOf('.');
            if (dot == -1 || dot == name.length() - 1) continue;
            String className = name.substring(dot + 1);
            if (className.indexOf(' ') == -1 && !classes.contains(className)) classes.addElement(className);
        }
        StyleSheet[] linked = sheet.getStyleSheets();
        for (int i = 0; linked != null && i < linked.length; i++) collectStyleClasses(linked[i], classes);
    }

    public Vector getStyleClassNames() {
        return getStyleClasses();
    }

    public ListCellRenderer getStyleClassRenderer() {
        return new StyledListCellRenderer(this);
    }

    /** a chosen file or URL, made relative to the document's location where it lies below it */
    public String convertUrl(String url) {
        URL base = getDocument().getBase();
        if (url == null || base == null) return url;
        String baseText = base.toString();
        String folder = baseText.substring(0, baseText.lastIndexOf('/') + 1);
        if (folder.length() > 0 && url.startsWith(folder)) return url.substring(folder.length());
        return url;
    }

    public String convertImageUrl(String url) {
        return convertUrl(url);
    }

    /** the URL, resolved and made relative to the document's location */
    public String resolveUrl(String url) {
        URL base = getDocument().getBase();
        try {
            if (base != null) url = new URL(base, url).toString();
        } catch (Exception e) {
        }
        return convertUrl(url);
    }

    public String processFileUrl(String url) {
        return convertUrl(url);
    }

    public Color parseColor(String htmlColor) {
        if (htmlColor == null) return null;
        return getDocument().getStyleSheet().stringToColor(htmlColor.trim());
    }

    public boolean isShowingParagraphMarks() {
        return showParagraphMarks;
    }

    /** listens to the document, and to each document the editor loads later */
    public void addDocumentChangeNotifier(DocumentListener l) {
        documentListeners.addElement(l);
        editorPane.getDocument().addDocumentListener(l);
    }

    public void setStatus(String message) {
        statusText = message;
        statusLabel.setText(message);
    }

    /** asks the user to confirm when ask is set (run on the event thread through BooleanTask) */
    boolean evaluate(boolean ask) {
        if (!ask) return true;
        return JOptionPane.showConfirmDialog(this, "", "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    String preprocessRule(String rule, StyleSheet sheet) {
        return rule;
    }

    void processImport(String importRule, URL base) {
    }

    String replaceText(String text, String search, String replacement) {
        return HtmlEditorUtils.replaceAllOccurrences(text, search, replacement);
    }

    String preprocessHtml(String html) {
        return html;
    }

    // --- links, anchors, images and tables (LINKSIMAGES) --------------------------

    /** the page picker and the file chooser all dialogs share */
    private HtmlPageDialog pageDialog;
    private javax.swing.JFileChooser fileChooser;

    /** the frame the dialogs belong to */
    java.awt.Frame getDialogOwner() {
        return JOptionPane.getFrameForComponent(this);
    }

    /** the one page picker, made on first use; it browses local files with the shared chooser */
    HtmlPageDialog getPageDialog() {
        if (pageDialog == null) {
            pageDialog = new HtmlPageDialog(getDialogOwner(), true);
            pageDialog.setFileChooser(getFileChooser());
        }
        return pageDialog;
    }

    /** the one file chooser, with an image preview as accessory */
    javax.swing.JFileChooser getFileChooser() {
        if (fileChooser == null) {
            fileChooser = new javax.swing.JFileChooser();
            fileChooser.setAccessory(new obnotia.administration.editors.preview.FilePreview(fileChooser));
        }
        return fileChooser;
    }

    /** adds the names of the document's anchors to anchorNames and returns it */
    Vector collectAnchorNames() {
        javax.swing.text.ElementIterator it = new javax.swing.text.ElementIterator(getDocument());
        for (Element e = it.first(); e != null; e = it.next()) {
            Object link = e.getAttributes().getAttribute(HTML.Tag.A);
            if (!(link instanceof javax.swing.text.AttributeSet)) continue;
            Object name = ((javax.swing.text.AttributeSet) link).getAttribute(HTML.Attribute.NAME);
            if (name != null && !anchorNames.contains(name)) anchorNames.addElement(name);
        }
        return anchorNames;
    }

    /** the character element at the selection start; at a caret just behind a link, the link's last element */
    private Element characterElementAtCaret() {
        EditableHtmlDocument doc = getDocument();
        int pos = editorPane.getSelectionStart();
        Element e = doc.getCharacterElement(pos);
        if (pos == editorPane.getSelectionEnd() && pos > 0 && e.getAttributes().getAttribute(HTML.Tag.A) == null) {
            Element before = doc.getCharacterElement(pos - 1);
            if (before.getAttributes().getAttribute(HTML.Tag.A) != null) return before;
        }
        return e;
    }

    /** start and end of the run of character elements around e that carry e's link */
    private int[] linkExtent(Element e) {
        EditableHtmlDocument doc = getDocument();
        Object link = e.getAttributes().getAttribute(HTML.Tag.A);
        int start = e.getStartOffset();
        int end = e.getEndOffset();
        while (start > 0 && link.equals(doc.getCharacterElement(start - 1).getAttributes().getAttribute(HTML.Tag.A))) {
            start = doc.getCharacterElement(start - 1).getStartOffset();
        }
        while (end < doc.getLength() && link.equals(doc.getCharacterElement(end).getAttributes().getAttribute(HTML.Tag.A))) {
            end = doc.getCharacterElement(end).getEndOffset();
        }
        return new int[] {start, end};
    }

    /** puts the link on [start, end); a null or empty link takes the link off */
    private void setLink(int start, int end, Object link) {
        EditableHtmlDocument doc = getDocument();
        if (link instanceof javax.swing.text.AttributeSet && ((javax.swing.text.AttributeSet) link).getAttributeCount() == 0) link = null;
        for (int pos = start; pos < end;) {
            Element e = doc.getCharacterElement(pos);
            int to = Math.min(e.getEndOffset(), end);
            SimpleAttributeSet attrs = new SimpleAttributeSet(e.getAttributes());
            attrs.removeAttribute(HTML.Tag.A);
            if (link != null) attrs.addAttribute(HTML.Tag.A, link);
            doc.setCharacterAttributes(pos, to - pos, attrs, true);
            pos = to;
        }
    }

    /** the hyperlink dialog on the selection, or on the link at the caret; OK writes href and target */
    public void editHyperlink() {
        Element e = characterElementAtCaret();
        int start = editorPane.getSelectionStart();
        int end = editorPane.getSelectionEnd();
        if (start == end && e.getAttributes().getAttribute(HTML.Tag.A) != null) {
            int[] extent = linkExtent(e);
            start = extent[0];
            end = extent[1];
        }
        HyperlinkDialog dialog = new HyperlinkDialog(getDialogOwner(), true);
        dialog.setEditor(this);
        dialog.setFileChooser(getFileChooser());
        dialog.setPicker(getPageDialog());
        dialog.setBookmarks(new Vector(collectAnchorNames()));
        dialog.loadAttributes(e.getAttributes());
        dialog.setVisible(true);
        javax.swing.text.AttributeSet result = dialog.getAttributes();
        dialog.dispose();
        if (result == null) return;
        Object link = result.getAttribute(HTML.Tag.A);
        if (start < end) {
            setLink(start, end, link);
        } else if (link != null) {
            // no text to link: the URL itself becomes the link text
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            attrs.addAttribute(javax.swing.text.StyleConstants.NameAttribute, HTML.Tag.CONTENT);
            attrs.addAttribute(HTML.Tag.A, link);
            try {
                getDocument().insertString(start, (String) ((javax.swing.text.AttributeSet) link).getAttribute(HTML.Attribute.HREF), attrs);
            } catch (javax.swing.text.BadLocationException ex) {
                ex.printStackTrace();
            }
        }
    }

    /** the anchor dialog on the selection, the link or the word at the caret; OK names the anchor and keeps anchorNames */
    public void editAnchor() {
        Element e = characterElementAtCaret();
        int start = editorPane.getSelectionStart();
        int end = editorPane.getSelectionEnd();
        if (start == end) {
            if (e.getAttributes().getAttribute(HTML.Tag.A) != null) {
                int[] extent = linkExtent(e);
                start = extent[0];
                end = extent[1];
            } else {
                try {
                    start = javax.swing.text.Utilities.getWordStart(editorPane, start);
                    end = javax.swing.text.Utilities.getWordEnd(editorPane, start);
                } catch (javax.swing.text.BadLocationException ex) {
                    return;
                }
            }
        }
        LinkDialog dialog = new LinkDialog(getDialogOwner(), true);
        dialog.setEditor(this);
        dialog.setListItems(collectAnchorNames());
        dialog.loadAttributes(e.getAttributes());
        dialog.setVisible(true);
        javax.swing.text.AttributeSet result = dialog.buildAttributes();
        dialog.dispose();
        if (result != null && start < end) setLink(start, end, result.getAttribute(HTML.Tag.A));
    }

    /** the URL prompt; the location given is opened */
    public void openLocationDialog() {
        LinkDialog2 dialog = new LinkDialog2(getDialogOwner(), true);
        dialog.setVisible(true);
        String url = dialog.getUrl();
        dialog.dispose();
        if (url != null && url.length() > 0) openLocation(url);
    }

    /** the IMG element at the caret, or just before it */
    private Element imageAtCaret() {
        EditableHtmlDocument doc = getDocument();
        int pos = editorPane.getSelectionStart();
        Element img = doc.getImageAt(pos);
        if (img == null && pos > 0 && pos == editorPane.getSelectionEnd()) img = doc.getImageAt(pos - 1);
        return img;
    }

    /** the attributes of the image, or those of a new one */
    private javax.swing.text.AttributeSet imageAttributes(Element img) {
        if (img != null) return img.getAttributes();
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        attrs.addAttribute(javax.swing.text.StyleConstants.NameAttribute, HTML.Tag.IMG);
        return attrs;
    }

    /** gives the image the attributes, or inserts a new image with them at the caret */
    private void putImage(Element img, javax.swing.text.AttributeSet attrs) {
        EditableHtmlDocument doc = getDocument();
        if (img != null) {
            doc.setCharacterAttributes(img.getStartOffset(), img.getEndOffset() - img.getStartOffset(), attrs, true);
            return;
        }
        try {
            doc.insertString(editorPane.getSelectionStart(), " ", attrs);
        } catch (javax.swing.text.BadLocationException ex) {
            ex.printStackTrace();
        }
    }

    /** the image dialog (with its link) on the image at the caret; without one, OK inserts a new image */
    public void editImage() {
        Element img = imageAtCaret();
        ImageEditorDialog dialog = new ImageEditorDialog(getDialogOwner(), true);
        dialog.setEditor(this);
        dialog.setFileChooser(getFileChooser());
        dialog.setImageSelector(getPageDialog());
        dialog.setLinkSelector(getPageDialog());
        dialog.loadAttributes(imageAttributes(img));
        dialog.setVisible(true);
        javax.swing.text.AttributeSet result = dialog.buildAttributes();
        dialog.dispose();
        if (result != null) putImage(img, result);
    }

    /** the image properties dialog on the image at the caret; without one, OK inserts a new image */
    public void editImageProperties() {
        Element img = imageAtCaret();
        ImagePropertiesDialog dialog = new ImagePropertiesDialog(getDialogOwner(), true);
        dialog.setEditor(this);
        dialog.setFileChooser(getFileChooser());
        dialog.setImageBrowser(getPageDialog());
        dialog.loadAttributes(imageAttributes(img));
        dialog.setVisible(true);
        javax.swing.text.AttributeSet result = dialog.buildAttributes();
        dialog.dispose();
        if (result != null) putImage(img, result);
    }

    /** the image URL prompt, then the size prompt; inserts the image */
    public void insertImageFromUrl() {
        ImageSourceDialog source = new ImageSourceDialog(getDialogOwner(), true);
        source.setFileChooser(getFileChooser());
        source.setPicker(getPageDialog());
        source.clearUrl();
        source.setVisible(true);
        String url = source.getUrl();
        source.dispose();
        if (url == null || url.length() == 0) return;
        ImagePropertiesDialog2 size = new ImagePropertiesDialog2(getDialogOwner(), true);
        size.setStyleClasses(getStyleClasses());
        size.setVisible(true);
        int[] dimensions = size.getDimensions();
        String style = size.getStyleString();
        size.dispose();
        if (dimensions == null) return;
        insertHtmlContent("<" + HTML.Tag.IMG + " " + HTML.Attribute.SRC + "=\"" + convertImageUrl(url) + "\" "
                + HTML.Attribute.WIDTH + "=\"" + dimensions[0] + "\" " + HTML.Attribute.HEIGHT + "=\"" + dimensions[1] + "\" " + style + ">");
    }

    /** inserts a table of rows x columns after the paragraph at the caret */
    public void insertTable(int rows, int columns) {
        StringBuffer html = new StringBuffer();
        html.append('<').append(HTML.Tag.TABLE).append(' ').append(HTML.Attribute.BORDER).append("=\"1\">");
        for (int r = 0; r < rows; r++) {
            html.append('<').append(HTML.Tag.TR).append('>');
            for (int c = 0; c < columns; c++) {
                html.append('<').append(HTML.Tag.TD).append("></").append(HTML.Tag.TD).append('>');
            }
            html.append("</").append(HTML.Tag.TR).append('>');
        }
        html.append("</").append(HTML.Tag.TABLE).append('>');
        EditableHtmlDocument doc = getDocument();
        try {
            doc.insertAfterEnd(doc.getParagraphElement(editorPane.getCaretPosition()), html.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        SwingUtilities.invokeLater(new DocumentEndFixer(this));
    }

    /** the table properties dialog on the table at the caret; OK writes padding, spacing, border and size */
    public void editTableProperties() {
        Element table = getDocument().getTableAt(editorPane.getSelectionStart());
        if (table == null) return;
        ImagePropertiesDialog3 dialog = new ImagePropertiesDialog3(getDialogOwner(), true);
        dialog.setEditor(this);
        dialog.setFileChooser(getFileChooser());
        dialog.setFileBrowser(getPageDialog());
        dialog.setAttributes(table.getAttributes());
        dialog.setVisible(true);
        javax.swing.text.AttributeSet result = dialog.getAttributes();
        dialog.dispose();
        if (result != null) getDocument().setElementAttributes(table, result, true);
    }

    /** the cell properties dialog on the cell at the caret; OK changes that cell, or each selected cell */
    public void editCellProperties() {
        EditableHtmlDocument doc = getDocument();
        Element cell = doc.getCellAt(editorPane.getSelectionStart());
        if (cell == null) return;
        javax.swing.text.AttributeSet original = cell.getAttributes().copyAttributes();
        TableCellDialog dialog = new TableCellDialog(getDialogOwner(), true);
        dialog.setEditor(this);
        dialog.setFileChooser(getFileChooser());
        dialog.setFileSelector(getPageDialog());
        dialog.loadAttributes(cell.getAttributes());
        dialog.setVisible(true);
        javax.swing.text.AttributeSet result = dialog.getAttributes();
        dialog.dispose();
        if (result == null) return;
        Element[] cells = new Element[] {cell};
        if (selectedCells.contains(cell)) {
            cells = new Element[selectedCells.size()];
            selectedCells.copyInto(cells);
        }
        for (int i = 0; i < cells.length; i++) {
            // each cell keeps its own attributes except those the dialog changed
            SimpleAttributeSet attrs = new SimpleAttributeSet(cells[i].getAttributes());
            for (Enumeration names = original.getAttributeNames(); names.hasMoreElements();) {
                Object name = names.nextElement();
                if (!result.isDefined(name)) attrs.removeAttribute(name);
            }
            for (Enumeration names = result.getAttributeNames(); names.hasMoreElements();) {
                Object name = names.nextElement();
                if (!result.getAttribute(name).equals(original.getAttribute(name))) attrs.addAttribute(name, result.getAttribute(name));
            }
            doc.setElementAttributes(cells[i], attrs, true);
        }
    }

    /** keeps selectedCells in step with a selection from one table cell to another: the block of cells between them */
    void updateSelectedCells() {
        boolean hadCells = !selectedCells.isEmpty();
        selectedCells.removeAllElements();
        EditableHtmlDocument doc = getDocument();
        int start = editorPane.getSelectionStart();
        int end = editorPane.getSelectionEnd();
        Element first = start == end ? null : doc.getCellAt(start);
        Element last = start == end ? null : doc.getCellAt(end);
        if (first != null && last != null && first != last
                && doc.getEnclosingTable(first) == doc.getEnclosingTable(last)) {
            Element table = doc.getEnclosingTable(first);
            Element firstRow = first.getParentElement();
            Element lastRow = last.getParentElement();
            int top = Math.min(table.getElementIndex(firstRow.getStartOffset()), table.getElementIndex(lastRow.getStartOffset()));
            int bottom = Math.max(table.getElementIndex(firstRow.getStartOffset()), table.getElementIndex(lastRow.getStartOffset()));
            int left = Math.min(firstRow.getElementIndex(first.getStartOffset()), lastRow.getElementIndex(last.getStartOffset()));
            int right = Math.max(firstRow.getElementIndex(first.getStartOffset()), lastRow.getElementIndex(last.getStartOffset()));
            for (int r = top; r <= bottom; r++) {
                Element row = table.getElement(r);
                for (int c = left; c <= right && c < row.getElementCount(); c++) selectedCells.addElement(row.getElement(c));
            }
        }
        if (hadCells || !selectedCells.isEmpty()) editorPane.repaint();
    }

    // --- end links, anchors, images and tables --------------------------------------

    // --- undo and edit modes ------------------------------------------------------

    void afterUndoRedo(String s) {
        editorPane.revalidate();
        editorPane.repaint();
    }

    HTMLEditor getEditorForEvent(ActionEvent e, EditorActionBase action) {
        if (e != null && e.getSource() instanceof Component) {
            HTMLEditor ed = (HTMLEditor) SwingUtilities.getAncestorOfClass(HTMLEditor.class, (Component) e.getSource());
            if (ed != null) return ed;
        }
        return this;
    }

    void performEditorCommand() {
    }

    int getEditMode() {
        return editMode;
    }

    void toggleEditMode() {
    }

    void restoreEditMode(boolean b) {
    }

    void leaveAlternateMode() {
    }

    void leaveSecondaryMode() {
    }
}
