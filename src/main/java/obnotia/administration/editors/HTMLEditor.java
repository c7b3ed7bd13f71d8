package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.Element;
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
        undoManager = new EditorUndoManager(this);
        undoAction = new UndoAction(this);
        redoAction = new RedoAction(this);
        undoGroup = new UndoableEditTracker(this);
        editorPane.setEditorKit(new HtmlKit());
        editorPane.getDocument().addUndoableEditListener(undoGroup);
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

    private EditableHtmlDocument getDocument() {
        return (EditableHtmlDocument) editorPane.getDocument();
    }

    // --- content ------------------------------------------------------------------

    public void setContent(String html) {
        Document old = editorPane.getDocument();
        old.removeUndoableEditListener(undoGroup);
        Document doc = editorPane.getEditorKit().createDefaultDocument();
        try {
            editorPane.getEditorKit().read(new java.io.StringReader(html), doc, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editorPane.setDocument(doc);
        doc.addUndoableEditListener(undoGroup);
        undoManager.discardAllEdits();
        undoAction.updateEnabled();
        redoAction.updateEnabled();
        SwingUtilities.invokeLater(new CaretResetter(this));
    }

    public void setInitialContent(String html) {
        setContent(html);
    }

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
        StringWriter out = new StringWriter();
        try {
            editorPane.getEditorKit().write(out, editorPane.getDocument(), start, end - start);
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
    }

    public void insertLink(String url) {
    }

    public void insertCharacter(int ch, Font font) {
        editorPane.replaceSelection(new String(Character.toChars(ch)));
    }

    public String getHTML(Element element) {
        return HtmlEditorUtils.serializeElement(element);
    }

    public String getInnerHTML(Element element) {
        return HtmlEditorUtils.serializeElementContent(element);
    }

    public void applyDefaultFont(String family) {
    }

    public void finishInitialization() {
    }

    // --- open / save / upload -----------------------------------------------------

    public void openLocation(String location) {
    }

    public void openLocation(URL url) throws Exception {
    }

    public boolean uploadMultipartContent(String url, boolean includeEmptyFields) {
        return false;
    }

    public void saveToLocation(String url, boolean overwrite) {
    }

    public void saveToDefaultLocation() {
    }

    // --- configuration ------------------------------------------------------------

    public void setDefaultToolbar(boolean b) { defaultToolbar = b; }
    public void setDefaultFontSize(int size) { defaultFontSize = size; }
    public void setInterfaceLanguage(String s) { interfaceLanguage = s; }
    public void setLanguageFile(String s) { languageFile = s; }
    public void loadInterfaceLanguageFile(String location) { }
    public void setSaveLocation(String s) { saveLocation = s; }
    public void setAdditionalQueryParameters(String s) { additionalQueryParameters = s; }
    public void setCharsetName(String s) { charsetName = s; }
    public void setSaveFormat(String s) { saveFormat = s; }
    public void setTranslationPath(String s) { translationPath = s; }
    public void setExternalStyleSheetLocation(String s) { externalStyleSheetLocation = s; }
    public void setExternalCss(String s) { externalCss = s; }
    public void setUploadPath(String s) { uploadPath = s; }
    public void setToolbarColor(String s) { toolbarColor = s; }
    public void setEditorColor(String s) { editorColor = s; }
    public void setEditorTitle(String s) { editorTitle = s; }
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
    public void setDefaultCharset(String s) { defaultCharset = s; }
    public void setAppletMode(boolean b) { appletMode = b; }
    public void setRemoteMode(boolean b) { remoteMode = b; }

    public void addJavascriptButton(String function, String program, String label, String iconLocation) {
    }

    // --- services for dialogs, renderers and views --------------------------------

    public Vector getStyleClasses() {
        return new Vector();
    }

    public Vector getStyleClassNames() {
        return getStyleClasses();
    }

    public ListCellRenderer getStyleClassRenderer() {
        return new StyledListCellRenderer(this);
    }

    public String convertUrl(String url) {
        return url;
    }

    public String convertImageUrl(String url) {
        return convertUrl(url);
    }

    public String resolveUrl(String url) {
        return url;
    }

    public String processFileUrl(String url) {
        return url;
    }

    public Color parseColor(String htmlColor) {
        try {
            return Color.decode(htmlColor);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isShowingParagraphMarks() {
        return showParagraphMarks;
    }

    public void addDocumentChangeNotifier(DocumentListener l) {
        editorPane.getDocument().addDocumentListener(l);
    }

    public void setStatus(String message) {
        statusText = message;
    }

    boolean evaluate(boolean b) {
        return b;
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
