/*
 * Hosts a WYSIWYG HTML editing pane in an applet and routes its edits through
 * EditableHtmlDocument. The constructor builds the pane, kit, undo helpers, key bindings and
 * interface in an order where each step finds what it needs already made. setContent reads a page
 * into a fresh document, and showDocument moves the undo, read-only and document listeners onto it
 * and clears the undo history. Setters mostly store values; finishInitialization applies colours,
 * status bar and style sheet, so it runs after them. Commands work on the selection or the element
 * at the caret, bracketing multi-step changes with undoGroup.begin and end so they undo as one
 * step.
 */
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
    /**
     * Charset for decoding server answers and encoding what is sent; getCharset uses it only while
     * setCharsetName has left charsetName null, and setDefaultCharset replaces it with any
     * non-null name.
     */
    public String characterEncoding = StandardCharsets.UTF_8.name();
    /**
     * Set here only by setCharsetName, to the same name as charsetName; the editor's own reading
     * and sending go through getCharset instead.
     */
    public String documentEncoding;
    /**
     * Replaced by displayProperties at the end of loadInterfaceLanguageFile, and only when that
     * load left displayProperties non-null.
     */
    public Hashtable displayNames;
    public Properties displayProperties;
    public Properties fallbackProperties;
    public int fontSizeOffset;
    /**
     * True only for the moment showDocument calls setDocument, so readOnlyGuard ignores any edit
     * events fired during the swap instead of queueing an undo for them.
     */
    public boolean ignoreEdits;
    public boolean isEnterprise;
    public UndoableEdit lastEdit;
    /**
     * The undo manager, the two actions and the tracker each take the editor itself; undoGroup
     * hears every edit of the shown document, and its begin and end calls group several changes
     * into one undo step.
     */
    EditorUndoManager undoManager;
    UndoAction undoAction;
    RedoAction redoAction;
    UndoableEditTracker undoGroup;
    /**
     * Set when readOnlyGuard queues an UndoRunnable; while it stays set, further edits on the
     * non-editable pane queue no second runnable, so one burst of edits is taken back by one
     * queued job.
     */
    boolean undoPending;
    /**
     * Read in finishInitialization: when non-null there, StyleSheetImporter adds its rules to the
     * kit's sheet, so it must be set before that call to take effect.
     */
    public String styleSheetUrl;
    /**
     * Set by setExternalStyleSheetLocation just before StyleSheetLocationImporter runs with the
     * editor, which reads it from there.
     */
    public String styleSheetLocation;

    private ProtectedEditorPane editorPane;
    private JScrollPane scrollPane;
    private HtmlKit htmlKit;
    private JLabel statusLabel;
    /**
     * One of the four modes described above performEditorCommand (0 to 3); selectionChanged,
     * performEditorCommand, toggleEditMode and the restore and leave methods are what move it
     * between them.
     */
    private int editMode;
    /**
     * Read by the views through isShowingParagraphMarks; performEditorCommand sets it on entering
     * mode 2 and leaveAlternateMode clears it again, each followed by refreshViews so the layout
     * follows.
     */
    private boolean showParagraphMarks;

    // values of the configuration setters
    private boolean defaultToolbar = true;
    /**
     * A value of -1 means unset: applyDefaultFont changes the kit's font size only when this is
     * positive, so 0 or a negative size also leaves the kit as it is.
     */
    private int defaultFontSize = -1;
    /**
     * While null, saveToDefaultLocation sends nothing, which also makes autosave in destroy a
     * no-op.
     */
    private String saveLocation;
    /**
     * Appended to upload and save URLs by withQueryParameters; null or an empty string adds
     * nothing to the URL.
     */
    private String additionalQueryParameters;
    /**
     * When non-null this overrides characterEncoding in getCharset, for both decoding answers and
     * encoding sent pages.
     */
    private String charsetName;
    /**
     * Colour texts parsed in finishInitialization through parseColor; null, or a text that yields
     * no colour, leaves the matching background as it is.
     */
    private String toolbarColor;
    private String editorColor;
    /**
     * Read by updateInterface, which enables or disables the image, link and table actions by
     * them; all start true, so everything is allowed until a setter says otherwise.
     */
    private boolean allowImages = true;
    private boolean allowLinks = true;
    private boolean allowTables = true;
    /**
     * Read by updateInterface to show or hide the switch buttons, format buttons, menu bar and the
     * create, table and view menus; all start true.
     */
    private boolean switchButtons = true;
    private boolean toolbarButtons = true;
    private boolean showMenu = true;
    private boolean createMenu = true;
    private boolean tableMenu = true;
    private boolean viewMenu = true;
    /**
     * Dictionary name given to setSpellcheck; it starts the typing checker there, and
     * openSpellCheckDialog loads the same dictionary into the dialog when it is non-null.
     */
    private String spellcheck;
    /**
     * Read only in destroy: while false, leaving the applet saves nothing and asks nothing.
     */
    private boolean autosave;
    /**
     * Kept as text; finishInitialization shows the status bar only when Boolean.valueOf reads it
     * as true, i.e. the text is "true" in any letter case; any other text or null hides it.
     */
    private String showStatusbar;
    /**
     * When true, destroy asks the user through BooleanTask and evaluate before saving; when false
     * it saves without asking.
     */
    private boolean autosaveAsk;
    /**
     * Prefix that uploadMultipartContent puts before each uploaded image's file name when
     * rewriting the page's image references; null leaves the references untouched.
     */
    private String uploadedObjectsPath;
    /**
     * Start pages of the image and link pickers; each is read once, when getImagePicker or
     * getLinkPicker first builds its picker, so a later change reaches no existing picker.
     */
    private String imageUrl;
    private String linkUrl;

    public HTMLEditor() {
        getContentPane().setLayout(new BorderLayout());
        editorPane = new ProtectedEditorPane();
        scrollPane = new JScrollPane(editorPane);
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        // Hidden until finishInitialization finds showStatusbar true; setStatus still writes its
        // text while hidden, so it is current once shown.
        statusLabel = new JLabel();
        statusLabel.setVisible(false);
        getContentPane().add(statusLabel, BorderLayout.SOUTH);
        // The undo helpers must exist before watchDocument registers undoGroup on the kit's first
        // document and before bindKeys and buildInterface put undoAction and redoAction into key
        // bindings, the menu and the toolbar.
        undoManager = new EditorUndoManager(this);
        undoAction = new UndoAction(this);
        redoAction = new RedoAction(this);
        undoGroup = new UndoableEditTracker(this);
        // the kit builds its document with the editor's base style sheet, so the pane is in place first
        htmlKit = new HtmlKit();
        // Installing the kit gives the pane the kit's default document, so watchDocument has to
        // follow this line to attach to the document actually shown.
        editorPane.setEditorKit(htmlKit);
        watchDocument(editorPane.getDocument());
        // bindKeys puts the clipboard actions into the action map; buildInterface later fetches
        // them from there by their DefaultEditorKit names for menu items and buttons, so this
        // order is required.
        bindKeys();
        editorPane.addMouseListener(new PressAdapter(this));
        editorPane.addMouseMotionListener(new MotionListener(this));
        editorPane.addMouseListener(new EditorMouseReleaseListener(this));
        // Creates menuBar and every panel; until this has run, updateInterface returns at once, so
        // any setter that calls it afterwards takes effect immediately.
        buildInterface();
        // Every caret move, which includes every change of the selection, recomputes the selected
        // cells and elements and the edit mode.
        editorPane.addCaretListener(e -> selectionChanged());
        // The views add Swing components for form elements to the pane; this listener wires each
        // of them up as it arrives.
        editorPane.addContainerListener(formControlWatcher);
        // the trial popup over the editor; it checks the trial whenever the editor is resized
        new DragReleaseHandler(null, this);
    }

    /**
     * Sits next to undoGroup on every shown document. Undoable-edit listeners are told while the
     * document is still locked for the change, so the edit cannot be taken back here; it is queued
     * with invokeLater instead.
     */
    private final UndoableEditListener readOnlyGuard = new UndoableEditListener() {
        public void undoableEditHappened(UndoableEditEvent e) {
            // an edit that reached the document while it is not editable is taken back
            if (!ignoreEdits && !editorPane.isEditable() && !undoPending) {
                // The flag goes up before the runnable is queued, so the remaining edits of the
                // same burst fail the check above and queue nothing more.
                undoPending = true;
                SwingUtilities.invokeLater(new UndoRunnable(HTMLEditor.this));
            }
        }
    };

    private void watchDocument(Document doc) {
        // Both listeners go on every document the pane shows; showDocument removes the same two
        // from the old document, so the pair has to stay the same in both places.
        doc.addUndoableEditListener(undoGroup);
        doc.addUndoableEditListener(readOnlyGuard);
    }

    private void bindKeys() {
        // The platform's menu shortcut modifier, e.g. Ctrl on most systems, so the bindings below
        // become Ctrl+Z, Ctrl+Y and so on there.
        int menuMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        bind(KeyStroke.getKeyStroke(KeyEvent.VK_Z, menuMask), undoAction);
        bind(KeyStroke.getKeyStroke(KeyEvent.VK_Y, menuMask), redoAction);
        // The kit's own copy, cut and paste actions are replaced under the same action-map names,
        // so the pane's standard key bindings for those names and the menu items built later reach
        // these ClipboardAction objects.
        editorPane.getActionMap().put(DefaultEditorKit.copyAction, new ClipboardAction(0));
        editorPane.getActionMap().put(DefaultEditorKit.cutAction, new ClipboardAction(1));
        editorPane.getActionMap().put(DefaultEditorKit.pasteAction, new ClipboardAction(2));
        // Explicit bindings with the menu modifier, resolved to the ClipboardAction objects just
        // stored, so the shortcuts work even where the standard bindings use other keys.
        bind(KeyStroke.getKeyStroke(KeyEvent.VK_C, menuMask), editorPane.getActionMap().get(DefaultEditorKit.copyAction));
        bind(KeyStroke.getKeyStroke(KeyEvent.VK_X, menuMask), editorPane.getActionMap().get(DefaultEditorKit.cutAction));
        bind(KeyStroke.getKeyStroke(KeyEvent.VK_V, menuMask), editorPane.getActionMap().get(DefaultEditorKit.pasteAction));
        // Escape switches between editing and the read-only view; F2 runs EditorCommandAction with
        // the editor.
        bind(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), new ToggleEditModeAction(this));
        bind(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), new EditorCommandAction(this));
    }

    private void bind(KeyStroke key, Action action) {
        // The action object itself serves as its action-map key, so each key stroke looks up
        // exactly the action given here, and binding an action a second time only overwrites its
        // entry.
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
            // Paste is handled on its own, since it needs no selection.
            if (kind == 2) {
                paste();
                return;
            }
            // With no selection, copy and cut do nothing and the clipboard keeps what it had.
            if (editorPane.getSelectionStart() == editorPane.getSelectionEnd()) return;
            copy();
            // Cut removes the copied selection only in an editable pane; in the read-only view it
            // acts as a plain copy.
            if (kind == 1 && editorPane.isEditable()) editorPane.replaceSelection("");
        }
    }

    /** the HTML of the editor's last copy, to know it again on the clipboard */
    private String copiedHtml;

    void copy() {
        // The transferable carries the selected plain text and, set below, the selection's HTML;
        // it is also passed as its own clipboard owner.
        StringTransferable contents = new StringTransferable(editorPane.getSelectedText());
        // Remembered so paste can tell the editor's own copy apart from clipboard content that
        // came from elsewhere.
        copiedHtml = getSelectedContent();
        contents.setHtmlText(copiedHtml);
        getClipboard().setContents(contents, contents);
    }

    void paste() {
        // Nothing is pasted in the read-only view.
        if (!editorPane.isEditable()) return;
        try {
            Transferable contents = getClipboard().getContents(this);
            if (contents == null) return;
            // The clipboard's plain-string form, or null when it offers none; it decides the first
            // and last branches below.
            Object data = contents.isDataFlavorSupported(DataFlavor.stringFlavor) ? contents.getTransferData(DataFlavor.stringFlavor) : null;
            // A string equal to the HTML of the editor's last copy is inserted through
            // insertContent unfiltered; HTML from elsewhere is cleaned first; any other string
            // goes in as plain text.
            if (data != null && data.equals(copiedHtml)) {
                // the editor's own copy carries its HTML, which needs no clean-up
                if (editorPane.getSelectionStart() != editorPane.getSelectionEnd()) editorPane.replaceSelection("");
                insertContent(copiedHtml);
            } else if (contents.isDataFlavorSupported(DataFlavor.allHtmlFlavor)) {
                insertPastedHtml((String) contents.getTransferData(DataFlavor.allHtmlFlavor));
            } else if (data != null) {
                insertText(data.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void insertPastedHtml(String html) {
        // clean up markup pasted from elsewhere: style blocks and spans first, then the filtered tags
        String cleaned = new MarkupFilter(new HtmlStyleConverter().convert(html)).getText();
        if (editorPane.getSelectionStart() != editorPane.getSelectionEnd()) editorPane.replaceSelection("");
        insertContent(cleaned);
    }

    private Clipboard getClipboard() {
        // The system clipboard, reached through the pane's toolkit; copy writes and paste reads
        // here, so other programs see the editor's copies.
        return editorPane.getToolkit().getSystemClipboard();
    }

    // --- static services ----------------------------------------------------------

    static JEditorPane getTextPane(HTMLEditor ed) {
        // Gives helpers and dialogs the package-private pane field of a given editor.
        return ed.editorPane;
    }

    static boolean isAttributeConversionEnabled() {
        return false;
    }

    /** the writer's output goes through HTMLWriter unchanged */
    static boolean isCompatibilityMode() {
        return true;
    }

    static boolean isInlineStyleOutput() {
        return false;
    }

    /**
     * Looks the resource up relative to HTMLEditor's class; a missing resource gives null rather
     * than an error, and addInsertButton passes that null straight to setIcon.
     */
    public static ImageIcon loadImageIcon(String resource) {
        URL url = HTMLEditor.class.getResource(resource);
        return url == null ? null : new ImageIcon(url);
    }

    // --- the editing pane ---------------------------------------------------------

    public JEditorPane getEditorPane() {
        return editorPane;
    }

    StyleSheet getBaseStyleSheet() {
        // Each call builds a new HtmlStyleSheet bound to this editor rather than handing out a
        // shared one.
        return new HtmlStyleSheet(this);
    }

    EditableHtmlDocument getDocument() {
        // The cast holds while every document the pane shows comes from htmlKit, as setContent and
        // insertContent ensure; a document from elsewhere would fail here.
        return (EditableHtmlDocument) editorPane.getDocument();
    }

    // --- content ------------------------------------------------------------------

    public void setContent(String html) {
        // Cleared first so the image sources of a previous page are not held back from uploads;
        // openLocation refills it after this call for remote pages.
        loadedLocalImages.clear();
        Document doc = htmlKit.createDefaultDocument();
        try {
            htmlKit.read(new StringReader(html), doc, 0);
        } catch (Exception e) {
            // A read that fails part-way is only printed; the part read so far is still shown
            // below.
            e.printStackTrace();
        }
        showDocument(doc);
    }

    public void setInitialContent(String html) {
        // Loads the page like setContent and then queues DocumentEndFixer to run with the editor
        // after the pending events.
        setContent(html);
        SwingUtilities.invokeLater(new DocumentEndFixer(this));
    }

    /** puts a freshly read document into the pane; the undo history starts anew */
    private void showDocument(Document doc) {
        Document old = editorPane.getDocument();
        // The old document loses both listeners that watchDocument added, so its later edits
        // neither reach undoGroup nor trigger readOnlyGuard.
        old.removeUndoableEditListener(undoGroup);
        old.removeUndoableEditListener(readOnlyGuard);
        // Guards the swap so readOnlyGuard ignores edit events that setDocument causes.
        ignoreEdits = true;
        editorPane.setDocument(doc);
        ignoreEdits = false;
        watchDocument(doc);
        // Listeners registered through addDocumentChangeNotifier move with the page: each leaves
        // the old document and joins the new one, in the order they were added.
        for (int i = 0; i < documentListeners.size(); i++) {
            old.removeDocumentListener((DocumentListener) documentListeners.elementAt(i));
            doc.addDocumentListener((DocumentListener) documentListeners.elementAt(i));
        }
        // Cleared before collectAnchorNames, which only adds names, so anchors of the old page do
        // not stay.
        anchorNames.removeAllElements();
        collectAnchorNames();
        // The history of the old document is dropped, so undo cannot reach edits of a page no
        // longer shown, and both actions update their enabled state.
        undoManager.discardAllEdits();
        undoAction.updateEnabled();
        redoAction.updateEnabled();
        // The caret is reset later on the event thread, after the pane has taken the new document.
        SwingUtilities.invokeLater(new CaretResetter(this));
    }

    /**
     * Listeners given to addDocumentChangeNotifier, kept so showDocument can move them to each new
     * document.
     */
    private final Vector documentListeners = new Vector();


    public String getContent() {
        // Writes the whole document with the pane's kit; a failure is printed and whatever was
        // written until then is returned.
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
        // Only the body's inner HTML; a document without a body falls back to the whole content
        // from getContent.
        Element body = getDocument().getBodyElement();
        return body == null ? getContent() : getInnerHTML(body);
    }

    public String getPlainText() {
        // Plain text of the whole document; a failure gives the empty string.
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
        // An empty selection gives the empty string; otherwise htmlKit writes the range [start,
        // end) as HTML.
        if (start == end) return "";
        StringWriter out = new StringWriter();
        try {
            htmlKit.write(out, editorPane.getDocument(), start, end - start);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out.toString();
    }

    /** markup of one paragraph goes in at the caret, inside the paragraph there; blocks go in through the document's reader */
    public void insertContent(String html) {
        // Parsing into a scratch document first decides how the markup goes in: one plain
        // paragraph is merged into the paragraph at the caret, anything else is handed to
        // insertHtml.
        EditableHtmlDocument doc = getDocument();
        int pos = editorPane.getCaretPosition();
        // Everything inserted below undoes as one step; end runs in the finally block, also after
        // the early return and after a failure.
        undoGroup.begin();
        try {
            EditableHtmlDocument part = (EditableHtmlDocument) htmlKit.createDefaultDocument();
            htmlKit.read(new StringReader(html), part, 0);
            Element body = part.getBodyElement();
            Object name = body.getElement(0).getAttributes().getAttribute(javax.swing.text.StyleConstants.NameAttribute);
            // Two paragraphs give two body children, and a single heading or table is not P or
            // IMPLIED, so both take insertHtml; a single paragraph of text and inline markup takes
            // the loop below.
            if (body.getElementCount() > 1 || (name != HTML.Tag.P && name != HTML.Tag.IMPLIED)) {
                doc.insertHtml(html, pos);
                return;
            }
            // the paragraph's runs of text and inline elements, with their attributes, less its closing newline
            Element paragraph = body.getElement(0);
            for (int i = 0; i < paragraph.getElementCount(); i++) {
                Element run = paragraph.getElement(i);
                // The last run reaches the paragraph's closing newline, which is cut off. Example:
                // a paragraph [0,4) holding "abc" and its newline, with one run [0,4), gives end 3
                // and text "abc".
                int end = Math.min(run.getEndOffset(), paragraph.getEndOffset() - 1);
                String text = part.getText(run.getStartOffset(), end - run.getStartOffset());
                // Each run keeps its own attributes, so bold, links and fonts of the pasted text
                // survive; pos then moves past it so the runs follow one another in order.
                doc.insertString(pos, text, run.getAttributes());
                pos += text.length();
            }
        } catch (Exception e) {
            // A parse or insert failure is only printed; runs already inserted stay, inside the
            // same undo group.
            e.printStackTrace();
        } finally {
            undoGroup.end();
        }
    }

    public void insertText(String text) {
        // Replaces the selection, or inserts at the caret when there is none, as plain text.
        editorPane.replaceSelection(text);
    }

    public void insertImage(String src) {
        // The image goes in through insertContent, so it lands inside the paragraph at the caret.
        insertContent("<" + HTML.Tag.IMG + " " + HTML.Attribute.SRC + "=\"" + src + "\">");
    }

    /** makes the selection a link to the url; without a selection the url itself is inserted as the link text */
    public void insertLink(String url) {
        int start = editorPane.getSelectionStart();
        int end = editorPane.getSelectionEnd();
        // With no selection, the URL is inserted and the range then covers exactly that inserted
        // text.
        if (start == end) {
            editorPane.replaceSelection(url);
            end = start + url.length();
        }
        SimpleAttributeSet link = new SimpleAttributeSet();
        link.addAttribute(HTML.Attribute.HREF, url);
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        // The link is stored as a nested attribute set under the A tag key, the form in which
        // linkExtent, setLink and handleMouseMoved look links up.
        attrs.addAttribute(HTML.Tag.A, link);
        // Not replacing merges the link into each character's attributes, so bold, fonts and other
        // styles of the text stay.
        getDocument().setCharacterAttributes(start, end - start, attrs, false);
    }

    public void insertCharacter(int ch, Font font) {
        int start = editorPane.getSelectionStart();
        // Character.toChars handles supplementary code points, which become two chars; the font
        // below covers exactly that length.
        String text = new String(Character.toChars(ch));
        editorPane.replaceSelection(text);
        // The family goes on the inserted text only, which starts at the old selection start; a
        // null font leaves the text as typed.
        if (font != null) getDocument().setFontFamily(start, text.length(), font.getFamily());
        // Focus goes back to the pane, since the character picker calling this has its own window.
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
        // Only a positive default size reaches the kit, and only a non-empty family; otherwise the
        // kit keeps what it has.
        if (defaultFontSize > 0) htmlKit.setFontSize(defaultFontSize);
        if (family != null && family.length() > 0) htmlKit.setFontFamily(family);
    }

    /** called once every setter has run: shows the parts they switched and loads what they name */
    public void finishInitialization() {
        // Both colours are parsed through the document's style sheet; a colour that gives null
        // leaves its background alone.
        Color toolbarBackground = toolbarColor == null ? null : parseColor(toolbarColor);
        if (toolbarBackground != null) getContentPane().setBackground(toolbarBackground);
        Color editorBackground = editorColor == null ? null : parseColor(editorColor);
        if (editorBackground != null) editorPane.setBackground(editorBackground);
        // Shown only for the text "true" in any letter case; null or anything else hides the
        // status bar.
        statusLabel.setVisible(showStatusbar != null && Boolean.valueOf(showStatusbar).booleanValue());
        // the kit's sheet is linked into every document the kit makes
        StyleSheet styles = htmlKit.getStyleSheet();
        // The importer runs synchronously on the kit's sheet, which every document the kit makes
        // links, so later pages get the rules too.
        if (styleSheetUrl != null) new StyleSheetImporter(this, styles).run();
        // Re-lays out the content pane once the backgrounds and status bar visibility have
        // changed.
        getContentPane().validate();
    }

    // --- open / save / upload -----------------------------------------------------

    public void openLocation(String location) {
        try {
            // A malformed URL or a failing read is shown to the user in an error dialog, with the
            // exception's message as its text.
            openLocation(new URL(location));
        } catch (Exception ex) {
            javax.swing.JOptionPane.showMessageDialog(this, ex.getMessage(), null, javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    /** the image sources of a page opened from a remote location; the local files they name are not sent */
    private final java.util.Set loadedLocalImages = new java.util.HashSet();

    /**
     * Reads the answer through ConnectionStreamOpener in a privileged block, decoded with
     * getCharset; the base is set after setContent, since that builds a fresh document, so
     * relative sources then resolve against the opened URL.
     */
    public void openLocation(URL url) throws Exception {
        setContent(readAnswer(new ConnectionStreamOpener(this, url.openConnection())));
        getDocument().setBase(url);
        // For a page not opened from a file: URL every SRC is recorded, and uploadMultipartContent
        // sends no image whose source was recorded here.
        if (!"file".equals(url.getProtocol())) {
            javax.swing.text.ElementIterator it = new javax.swing.text.ElementIterator(getDocument());
            for (Element e = it.first(); e != null; e = it.next()) {
                Object src = e.getAttributes().getAttribute(HTML.Attribute.SRC);
                if (src != null) loadedLocalImages.add(src.toString());
            }
        }
    }

    private String getCharset() {
        // charsetName, when set, wins over characterEncoding.
        return charsetName != null ? charsetName : characterEncoding;
    }

    private URL withQueryParameters(String location) throws java.io.IOException {
        // Example: "save.php" with "a=1" becomes "save.php?a=1", while "save.php?x=2" becomes
        // "save.php?x=2&a=1"; null or empty parameters leave the URL as given.
        if (additionalQueryParameters == null || additionalQueryParameters.length() == 0) return new URL(location);
        return new URL(location + (location.indexOf('?') < 0 ? '?' : '&') + additionalQueryParameters);
    }

    /** Sends the body to the location and returns the connection, whose answer is still to be read. */
    private java.net.HttpURLConnection post(String location, String contentType, byte[] body) throws Exception {
        java.net.HttpURLConnection con = (java.net.HttpURLConnection) withQueryParameters(location).openConnection();
        con.setDoOutput(true);
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", contentType);
        // The request body is written and its stream closed before the connection is returned; the
        // server's answer is read later through readAnswer.
        try (java.io.OutputStream out = con.getOutputStream()) {
            out.write(body);
        }
        return con;
    }

    /** Reads the server's answer through the given privileged opener. */
    private String readAnswer(java.security.PrivilegedExceptionAction opener) throws Exception {
        java.io.InputStream in;
        try {
            in = (java.io.InputStream) java.security.AccessController.doPrivileged(opener);
        } catch (java.security.PrivilegedActionException ex) {
            // The checked exception thrown inside the privileged opener is unwrapped, so callers
            // see the original failure rather than the wrapper.
            throw ex.getException();
        }
        try {
            // The whole answer is read into memory and decoded with getCharset; the stream is
            // closed in the finally block whether or not decoding succeeds.
            return new String(in.readAllBytes(), getCharset());
        } finally {
            in.close();
        }
    }

    /** Sends the content and each named form field of the page, with the local images as files. */
    public boolean uploadMultipartContent(String url, boolean includeEmptyFields) {
        // The boundary is the hex form of the current nanosecond timer, so it differs between
        // uploads.
        String boundary = Long.toHexString(System.nanoTime());
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        try {
            String content = getContent();
            java.util.List images = new java.util.ArrayList();
            // A LinkedHashMap keeps fields in document order; a later INPUT with a name seen
            // before overwrites the value but keeps the first one's place.
            java.util.Map fields = new java.util.LinkedHashMap();
            javax.swing.text.ElementIterator it = new javax.swing.text.ElementIterator(getDocument());
            for (Element e = it.first(); e != null; e = it.next()) {
                javax.swing.text.AttributeSet attributes = e.getAttributes();
                Object name = attributes.getAttribute(javax.swing.text.html.HTML.Attribute.NAME);
                Object value = attributes.getAttribute(javax.swing.text.html.HTML.Attribute.VALUE);
                Object src = attributes.getAttribute(javax.swing.text.html.HTML.Attribute.SRC);
                // Only INPUT elements with a NAME count, and, unless includeEmptyFields is set,
                // only those whose VALUE is non-empty; a missing value is sent as the empty
                // string.
                if (name != null && attributes.getAttribute(javax.swing.text.StyleConstants.NameAttribute) == javax.swing.text.html.HTML.Tag.INPUT
                        && (includeEmptyFields || value != null && value.toString().length() > 0)) {
                    fields.put(name.toString(), value == null ? "" : value.toString());
                }
                if (src != null && attributes.getAttribute(javax.swing.text.StyleConstants.NameAttribute) == javax.swing.text.html.HTML.Tag.IMG) {
                    URL imageUrl;
                    try {
                        imageUrl = new URL(getDocument().getBase(), src.toString());
                    } catch (java.net.MalformedURLException notResolved) {
                        continue; // a relative source without a page base is no local file: the image is left as it is
                    }
                    // Only images resolving to a file: URL and not recorded by openLocation are
                    // attached. Example: a source "pics/a.png" on a page based in a local folder
                    // resolves to a file there and is sent.
                    if ("file".equals(imageUrl.getProtocol()) && !loadedLocalImages.contains(src.toString())) {
                        images.add(imageUrl);
                        // the sent page refers to the image where the uploaded objects will stand
                        if (uploadedObjectsPath != null) content = content.replace("\"" + src + "\"", "\"" + uploadedObjectsPath + new java.io.File(imageUrl.toURI()).getName() + "\"");
                    }
                }
            }
            // Parts go in a fixed order: the page as "content" with file name content.html, then
            // the form fields, then each image file under its own name.
            writePart(body, boundary, "content", "content.html", content.getBytes(getCharset()));
            for (Object name : fields.keySet()) {
                writePart(body, boundary, (String) name, null, ((String) fields.get(name)).getBytes(getCharset()));
            }
            for (Object image : images) {
                java.io.File file = new java.io.File(((URL) image).toURI());
                writePart(body, boundary, file.getName(), file.getName(), java.nio.file.Files.readAllBytes(file.toPath()));
            }
            // The closing boundary line ends the multipart body.
            body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.ISO_8859_1));
            // The answer is read through UploadConnectionStreamOpener and then dropped; true only
            // says no exception occurred, and any failure is printed and gives false.
            readAnswer(new UploadConnectionStreamOpener(this, post(url, "multipart/form-data; boundary=" + boundary, body.toByteArray())));
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Each part is the boundary line, a Content-Disposition header with the name and, for files,
     * the file name, an empty line, the raw bytes and a CRLF. Example: name "title", no file name,
     * gives a header without a filename parameter.
     */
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
            // Without overwrite, a HEAD request checks the location first; an HTTP 200 answer
            // means a page is there and nothing is sent, while any other code goes on to save.
            if (!overwrite) {
                java.net.HttpURLConnection con = (java.net.HttpURLConnection) new URL(url).openConnection();
                con.setRequestMethod("HEAD");
                if (con.getResponseCode() == java.net.HttpURLConnection.HTTP_OK) return;
            }
            // The page is encoded with getCharset and labelled with the same charset; the answer
            // is read through SaveConnectionStreamOpener and dropped, and failures are shown in an
            // error dialog.
            readAnswer(new SaveConnectionStreamOpener(this, post(url, "text/html; charset=" + getCharset(), getContent().getBytes(getCharset()))));
        } catch (Exception ex) {
            javax.swing.JOptionPane.showMessageDialog(this, ex.getMessage(), null, javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    public void saveToDefaultLocation() {
        // Uses the stored location with overwrite on; with no save location set nothing happens.
        if (saveLocation != null) saveToLocation(saveLocation, true);
    }

    // --- configuration ------------------------------------------------------------
    // a setter with an empty body takes a page parameter the editor makes no use of

    public void setDefaultToolbar(boolean b) { defaultToolbar = b; updateInterface(); }
    /**
     * Only stored; the size reaches the kit when applyDefaultFont runs.
     */
    public void setDefaultFontSize(int size) { defaultFontSize = size; }
    /** the fallback interface texts, loaded from the location given */
    public void setInterfaceLanguage(String s) {
        // A null location loads nothing; otherwise FallbackPropertiesLoader runs in a privileged
        // block with the editor and location, and any failure is only printed.
        if (s == null) return;
        try {
            AccessController.doPrivileged(new FallbackPropertiesLoader(this, s));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLanguageFile(String s) {
        // A null name is ignored; otherwise the file is loaded like loadInterfaceLanguageFile.
        if (s != null) loadInterfaceLanguageFile(s);
    }

    /** loads the interface texts from the location given; they also name the style classes */
    public void loadInterfaceLanguageFile(String location) {
        // PropertiesLoader runs in a privileged block with the editor and location; a failure is
        // printed, and displayNames then changes only if displayProperties is non-null.
        try {
            AccessController.doPrivileged(new PropertiesLoader(this, location));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (displayProperties != null) displayNames = displayProperties;
    }

    public void setSaveLocation(String s) { saveLocation = s; }
    public void setAdditionalQueryParameters(String s) { additionalQueryParameters = s; }
    /**
     * The name also becomes documentEncoding, but only when non-null; a null keeps the old
     * documentEncoding while charsetName turns null.
     */
    public void setCharsetName(String s) { charsetName = s; if (s != null) documentEncoding = s; }
    public void setSaveFormat(String s) { }
    public void setTranslationPath(String s) { }
    public void setExternalStyleSheetLocation(String s) {
        styleSheetLocation = s;
        // A null location is only stored; nothing is imported.
        if (s == null) return;
        new StyleSheetLocationImporter(this, htmlKit.getStyleSheet()).run();
        // the page in view takes up the new rules
        EditableHtmlDocument doc = getDocument();
        // A CHANGE event over the whole document makes the views of the page in view re-read their
        // styles, so the imported rules show without reloading.
        doc.fireChangedEvent(doc.new DefaultDocumentEvent(0, doc.getLength(), javax.swing.event.DocumentEvent.EventType.CHANGE));
    }
    /**
     * Only stored; the import happens in finishInitialization, so this must be called before it.
     */
    public void setExternalCss(String s) { styleSheetUrl = s; }
    public void setUploadPath(String s) { }
    public void setToolbarColor(String s) { toolbarColor = s; }
    public void setEditorColor(String s) { editorColor = s; }
    public void setEditorTitle(String s) {
        // The title goes on the window holding the applet only when that window is a Frame and the
        // title is non-null; otherwise nothing changes.
        java.awt.Window window = SwingUtilities.windowForComponent(this);
        if (s != null && window instanceof java.awt.Frame) ((java.awt.Frame) window).setTitle(s);
    }
    /**
     * This and the following setters that switch interface parts call updateInterface at once, so
     * they take effect even after initialization.
     */
    public void setAllowImages(boolean b) { allowImages = b; updateInterface(); }
    public void setAllowLinks(boolean b) { allowLinks = b; updateInterface(); }
    public void setAllowTables(boolean b) { allowTables = b; updateInterface(); }
    public void setSwitchButtons(boolean b) { switchButtons = b; updateInterface(); }
    public void setToolbarButtons(boolean b) { toolbarButtons = b; updateInterface(); }
    public void setShowMenu(boolean b) { showMenu = b; updateInterface(); }
    public void setCreateMenu(boolean b) { createMenu = b; updateInterface(); }
    public void setTableMenu(boolean b) { tableMenu = b; updateInterface(); }
    public void setViewMenu(boolean b) { viewMenu = b; updateInterface(); }
    public void setImageUrl(String s) { imageUrl = s; }
    public void setLinkUrl(String s) { linkUrl = s; }
    public void setColorUrl(String s) { }
    public void setShowSourceUrl(String s) { }
    public void setUploadedObjectsTranslationPath(String s) { uploadedObjectsPath = s; }
    public void setSaveUrl(String s) { }
    public void setLoadUrl(String s) { }
    public void setSaveStandalone(String s) { }
    public void setBlankPage(boolean b) { }
    public void setModeUrl(String s) { }
    public void setCharsetUrl(boolean b) { }
    public void setFormatUrl(boolean b) { }
    public void setSaveForm(boolean b) { }
    public void setShortLogo(String s) { }
    public void setLongLogo(String s) { }
    /**
     * Each non-null name starts or feeds the typing spell checker; a null only clears the stored
     * name.
     */
    public void setSpellcheck(String s) { spellcheck = s; if (s != null) startSpellChecker(s); }
    public void setPaste(String s) { }
    public void setOnlineCheck(String s) { }
    public void setAutosave(boolean b) { autosave = b; }
    public void setShowStatusbar(String s) { showStatusbar = s; }
    public void setShowHotkeys(String s) { }
    public void setMultilingualSpellcheck(boolean b) { }
    public void setAutosaveAsk(boolean b) { autosaveAsk = b; }
    public void setEncryptEmail(boolean b) { }
    public void setFormFields(String s) { }
    public void setDocumentTitle(String s) { }
    public void setFontColorLabel(String s) { }
    /**
     * A null charset is ignored and the previous default kept.
     */
    public void setDefaultCharset(String s) { if (s != null) characterEncoding = s; }
    public void setAppletMode(boolean b) { }
    public void setRemoteMode(boolean b) { }

    public void addJavascriptButton(String function, String program, String label, String iconLocation) {
        // The function text becomes the button's tool tip and the program the HTML it inserts; see
        // addInsertButton.
        addInsertButton(function, program, label, iconLocation);
    }

    // --- services for dialogs, renderers and views --------------------------------

    /** the class names the document's style sheets define, sorted by their display names; the first entry is no class */
    public Vector getStyleClasses() {
        // Collects from the document's sheet and every sheet linked under it, sorts with
        // PropertyComparator, then puts "" first. Example: classes note and intro come back as "",
        // then both in the comparator's order.
        Vector classes = new Vector();
        collectStyleClasses(getDocument().getStyleSheet(), classes);
        Collections.sort(classes, new PropertyComparator(this));
        classes.insertElementAt("", 0);
        return classes;
    }

    private void collectStyleClasses(StyleSheet sheet, Vector classes) {
        // A selector such as "p.note" yields "note"; names without a dot or ending in one are
        // skipped, and "p.note em" yields "note em", which has a space and is skipped too.
        for (Enumeration names = sheet.getStyleNames(); names.hasMoreElements();) {
            String name = names.nextElement().toString();
            int dot = name.lastIndexOf('.');
            if (dot == -1 || dot == name.length() - 1) continue;
            String className = name.substring(dot + 1);
            // Each class is kept once, even when several selectors or sheets name it.
            if (className.indexOf(' ') == -1 && !classes.contains(className)) classes.addElement(className);
        }
        StyleSheet[] linked = sheet.getStyleSheets();
        // Linked sheets are walked depth first, so the kit's shared sheet, linked into the
        // document's, contributes its classes as well.
        for (int i = 0; linked != null && i < linked.length; i++) collectStyleClasses(linked[i], classes);
    }

    public ListCellRenderer getStyleClassRenderer() {
        return new StyledListCellRenderer(this);
    }

    /** a chosen file or URL, made relative to the document's location where it lies below it */
    public String convertUrl(String url) {
        URL base = getDocument().getBase();
        // A null URL or a document without a base comes back unchanged.
        if (url == null || base == null) return url;
        String baseText = base.toString();
        String folder = baseText.substring(0, baseText.lastIndexOf('/') + 1);
        if (folder.length() > 0 && url.startsWith(folder)) return url.substring(folder.length());
        return url;
    }

    /** the URL, resolved and made relative to the document's location */
    public String resolveUrl(String url) {
        URL base = getDocument().getBase();
        try {
            // Resolving against the base first means a relative path comes back relative again,
            // e.g. img/a.png, while ../x.png resolves outside the folder and stays absolute; a URL
            // that fails to resolve is kept as given.
            if (base != null) url = new URL(base, url).toString();
        } catch (Exception e) {
        }
        return convertUrl(url);
    }

    public Color parseColor(String htmlColor) {
        // Null gives null; other texts are trimmed and parsed by the document's style sheet.
        if (htmlColor == null) return null;
        return getDocument().getStyleSheet().stringToColor(htmlColor.trim());
    }

    public boolean isShowingParagraphMarks() {
        return showParagraphMarks;
    }

    /** listens to the document, and to each document the editor loads later */
    public void addDocumentChangeNotifier(DocumentListener l) {
        // Stored as well as registered, so showDocument moves the listener to each page loaded
        // later.
        documentListeners.addElement(l);
        editorPane.getDocument().addDocumentListener(l);
    }

    public void setStatus(String message) {
        statusLabel.setText(message);
    }

    /** when the applet is left: with autosave on, the page is saved (after asking, with autosaveAsk) */
    public void destroy() {
        // Without autosave, leaving the applet saves nothing and asks nothing.
        if (!autosave) return;
        BooleanTask ask = new BooleanTask(this, autosaveAsk);
        try {
            // The question must be asked on the event thread, so from another thread the caller
            // waits for it; an interrupted or failing wait skips the save.
            if (SwingUtilities.isEventDispatchThread()) ask.run();
            else SwingUtilities.invokeAndWait(ask);
        } catch (Exception e) {
            return;
        }
        // Saves only if the user said yes, or if no question was asked.
        if (ask.result) saveToDefaultLocation();
    }

    /** asks the user to confirm when ask is set (run on the event thread through BooleanTask) */
    boolean evaluate(boolean ask) {
        // Without ask, the answer is yes at once; otherwise only a YES click counts, and closing
        // the dialog counts as no.
        if (!ask) return true;
        return JOptionPane.showConfirmDialog(this, "", "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    String preprocessRule(String rule, StyleSheet sheet) {
        return rule;
    }

    void processImport(String importRule, URL base) {
    }

    /** every occurrence of search in text replaced */
    String replaceText(String text, String search, String replacement) {
        // Replaces literally, without patterns. Example: replaceText("a-b-c", "-", "+") gives
        // "a+b+c".
        return text.replace(search, replacement);
    }

    String preprocessHtml(String html) {
        return html;
    }

    // --- links, anchors, images and tables ---------------------------------------

    /** the page pickers, for images and for links, and the file chooser all dialogs share */
    private HtmlPageDialog imagePicker;
    /**
     * Both pickers and the chooser are made on first use and reused after, so dialogs opened later
     * share their state.
     */
    private HtmlPageDialog linkPicker;
    private javax.swing.JFileChooser fileChooser;

    /** the frame the dialogs belong to */
    java.awt.Frame getDialogOwner() {
        // The frame holding the applet; where none is found, JOptionPane supplies its shared owner
        // frame.
        return JOptionPane.getFrameForComponent(this);
    }

    /** the picker for images, made on first use; it starts at the image URL */
    HtmlPageDialog getImagePicker() {
        // Made once; imageUrl is read only here, at the first call.
        if (imagePicker == null) imagePicker = newPicker(imageUrl);
        return imagePicker;
    }

    /** the picker for links and other files, made on first use; it starts at the link URL */
    HtmlPageDialog getLinkPicker() {
        // Made once; linkUrl is read only here, at the first call.
        if (linkPicker == null) linkPicker = newPicker(linkUrl);
        return linkPicker;
    }

    /** a page picker showing the page at the URL, where one is given; it browses local files with the shared chooser */
    private HtmlPageDialog newPicker(String url) {
        // Every picker is modal and browses local files with the one shared chooser; a null URL
        // loads no start page.
        HtmlPageDialog picker = new HtmlPageDialog(getDialogOwner(), true);
        picker.setFileChooser(getFileChooser());
        if (url != null) picker.loadUrl(url);
        return picker;
    }

    /** the one file chooser, with an image preview as accessory */
    javax.swing.JFileChooser getFileChooser() {
        // The chooser and its FilePreview accessory are made once and shared by all dialogs and
        // pickers.
        if (fileChooser == null) {
            fileChooser = new javax.swing.JFileChooser();
            fileChooser.setAccessory(new obnotia.administration.editors.preview.FilePreview(fileChooser));
        }
        return fileChooser;
    }

    /** adds the names of the document's anchors to anchorNames and returns it */
    Vector collectAnchorNames() {
        // Only adds, skipping names already present, so showDocument clears the vector before
        // calling; names come from A attribute sets that carry a NAME.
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
        // With a caret right after a link, the element at the caret belongs to the text after it.
        // Example: caret at the end of link text "abc" followed by plain text gives the plain
        // element, so the one before, carrying the link, is used.
        EditableHtmlDocument doc = getDocument();
        int pos = editorPane.getSelectionStart();
        Element e = doc.getCharacterElement(pos);
        // Only for a bare caret; with a selection, the element at its start is taken as it is.
        if (pos == editorPane.getSelectionEnd() && pos > 0 && e.getAttributes().getAttribute(HTML.Tag.A) == null) {
            Element before = doc.getCharacterElement(pos - 1);
            if (before.getAttributes().getAttribute(HTML.Tag.A) != null) return before;
        }
        return e;
    }

    /** start and end of the run of character elements around e that carry e's link */
    private int[] linkExtent(Element e) {
        // e must carry an A attribute. The range grows left and right over neighbouring character
        // elements whose link set is equal. Example: "ab" and "cd" with the same link, e being
        // "cd", gives the start of "ab" and the end of "cd".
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
        // An empty link set counts as no link, so the loop removes the link instead of writing an
        // empty one.
        if (link instanceof javax.swing.text.AttributeSet && ((javax.swing.text.AttributeSet) link).getAttributeCount() == 0) link = null;
        for (int pos = start; pos < end;) {
            Element e = doc.getCharacterElement(pos);
            // The range is walked element by element, clipped to end, so text outside [start, end)
            // keeps its attributes.
            int to = Math.min(e.getEndOffset(), end);
            SimpleAttributeSet attrs = new SimpleAttributeSet(e.getAttributes());
            attrs.removeAttribute(HTML.Tag.A);
            if (link != null) attrs.addAttribute(HTML.Tag.A, link);
            // Each piece gets its own attributes minus the old link, plus the new one; replace is
            // true since the set already holds everything the piece keeps.
            doc.setCharacterAttributes(pos, to - pos, attrs, true);
            pos = to;
        }
    }

    /** the hyperlink dialog on the selection, or on the link at the caret; OK writes href and target */
    public void editHyperlink() {
        Element e = characterElementAtCaret();
        int start = editorPane.getSelectionStart();
        int end = editorPane.getSelectionEnd();
        // A caret inside a link widens the range to the whole link, so editing a link changes all
        // of it.
        if (start == end && e.getAttributes().getAttribute(HTML.Tag.A) != null) {
            int[] extent = linkExtent(e);
            start = extent[0];
            end = extent[1];
        }
        HyperlinkDialog dialog = new HyperlinkDialog(getDialogOwner(), true);
        dialog.setEditor(this);
        dialog.setFileChooser(getFileChooser());
        dialog.setPicker(getLinkPicker());
        dialog.setBookmarks(new Vector(collectAnchorNames()));
        dialog.loadAttributes(e.getAttributes());
        // The dialog is modal, so setVisible returns only once it is closed; a null result means
        // it was cancelled.
        dialog.setVisible(true);
        javax.swing.text.AttributeSet result = dialog.getAttributes();
        dialog.dispose();
        if (result == null) return;
        Object link = result.getAttribute(HTML.Tag.A);
        // With text in the range the link is set on it, and a null link there removes the link;
        // with no text, only a non-null link inserts anything.
        if (start < end) {
            setLink(start, end, link);
        } else if (link != null) {
            // no text to link: the URL itself becomes the link text
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            // The href text goes in as plain content carrying the link, at the caret.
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
        // With no selection, a link at the caret gives the link's range, else the word at the
        // caret is used.
        if (start == end) {
            if (e.getAttributes().getAttribute(HTML.Tag.A) != null) {
                int[] extent = linkExtent(e);
                start = extent[0];
                end = extent[1];
            } else {
                try {
                    // getWordEnd starts from the word start just found, so start and end bound the
                    // same word.
                    start = javax.swing.text.Utilities.getWordStart(editorPane, start);
                    end = javax.swing.text.Utilities.getWordEnd(editorPane, start);
                } catch (javax.swing.text.BadLocationException ex) {
                    // An offset the pane cannot place opens no dialog.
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
        // The anchor goes on only when the range holds text and the dialog was not cancelled.
        if (result != null && start < end) setLink(start, end, result.getAttribute(HTML.Tag.A));
    }

    /** the URL prompt; the location given is opened */
    public void openLocationDialog() {
        LinkDialog2 dialog = new LinkDialog2(getDialogOwner(), true);
        dialog.setSize(450, 130); // its components are placed by hand: pack() alone leaves it without size
        dialog.setVisible(true);
        String url = dialog.getUrl();
        dialog.dispose();
        // An empty or missing URL, as from a cancelled prompt, opens nothing.
        if (url != null && url.length() > 0) openLocation(url);
    }

    /** the IMG element at the caret, or just before it */
    private Element imageAtCaret() {
        EditableHtmlDocument doc = getDocument();
        int pos = editorPane.getSelectionStart();
        Element img = doc.getImageAt(pos);
        // Same as characterElementAtCaret: a caret right after an image finds that image.
        if (img == null && pos > 0 && pos == editorPane.getSelectionEnd()) img = doc.getImageAt(pos - 1);
        return img;
    }

    /** the attributes of the image, or those of a new one */
    private javax.swing.text.AttributeSet imageAttributes(Element img) {
        if (img != null) return img.getAttributes();
        // A new image starts from a set holding only the IMG tag name.
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        attrs.addAttribute(javax.swing.text.StyleConstants.NameAttribute, HTML.Tag.IMG);
        return attrs;
    }

    /** gives the image the attributes, or inserts a new image with them at the caret */
    private void putImage(Element img, javax.swing.text.AttributeSet attrs) {
        EditableHtmlDocument doc = getDocument();
        if (img != null) {
            // An existing image has its whole attribute set replaced over its own extent.
            doc.setCharacterAttributes(img.getStartOffset(), img.getEndOffset() - img.getStartOffset(), attrs, true);
            return;
        }
        try {
            // A new image is one space carrying the IMG attributes, inserted at the selection
            // start without removing the selection.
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
        dialog.setImageSelector(getImagePicker());
        dialog.setLinkSelector(getLinkPicker());
        dialog.loadAttributes(imageAttributes(img));
        dialog.setVisible(true);
        javax.swing.text.AttributeSet result = dialog.buildAttributes();
        dialog.dispose();
        // A null result, from a cancelled dialog, changes nothing.
        if (result != null) putImage(img, result);
    }

    /** the image properties dialog on the image at the caret; without one, OK inserts a new image */
    public void editImageProperties() {
        Element img = imageAtCaret();
        ImagePropertiesDialog dialog = new ImagePropertiesDialog(getDialogOwner(), true);
        dialog.setEditor(this);
        dialog.setFileChooser(getFileChooser());
        dialog.setImageBrowser(getImagePicker());
        dialog.loadAttributes(imageAttributes(img));
        dialog.setVisible(true);
        javax.swing.text.AttributeSet result = dialog.buildAttributes();
        dialog.dispose();
        // A null result, from a cancelled dialog, changes nothing.
        if (result != null) putImage(img, result);
    }

    /** the image URL prompt, then the size prompt; inserts the image */
    public void insertImageFromUrl() {
        ImageSourceDialog source = new ImageSourceDialog(getDialogOwner(), true);
        source.setFileChooser(getFileChooser());
        source.setPicker(getImagePicker());
        source.setSize(450, 130); // its components are placed by hand: pack() alone leaves it without size
        source.clearUrl();
        source.setVisible(true);
        String url = source.getUrl();
        source.dispose();
        // A cancelled or empty URL stops before the size prompt.
        if (url == null || url.length() == 0) return;
        ImagePropertiesDialog2 size = new ImagePropertiesDialog2(getDialogOwner(), true);
        size.setStyleClasses(getStyleClasses());
        size.setVisible(true);
        int[] dimensions = size.getDimensions();
        String style = size.getStyleString();
        size.dispose();
        // Cancelling the size prompt, which gives no dimensions, inserts nothing.
        if (dimensions == null) return;
        // the image alone goes in at the caret, inside its paragraph
        insertContent("<" + HTML.Tag.IMG + " " + HTML.Attribute.SRC + "=\"" + convertUrl(url) + "\" "
                + HTML.Attribute.WIDTH + "=\"" + dimensions[0] + "\" " + HTML.Attribute.HEIGHT + "=\"" + dimensions[1] + "\" " + style + ">");
    }

    /** inserts a table of rows x columns after the paragraph at the caret */
    public void insertTable(int rows, int columns) {
        // Example: 2 rows by 2 columns build a bordered TABLE with two TR rows of two TD cells
        // each; every cell holds a non-breaking space so it is not empty.
        StringBuffer html = new StringBuffer();
        html.append('<').append(HTML.Tag.TABLE).append(' ').append(HTML.Attribute.BORDER).append("=\"1\">");
        for (int r = 0; r < rows; r++) {
            html.append('<').append(HTML.Tag.TR).append('>');
            for (int c = 0; c < columns; c++) {
                html.append('<').append(HTML.Tag.TD).append(">\u00a0</").append(HTML.Tag.TD).append('>');
            }
            html.append("</").append(HTML.Tag.TR).append('>');
        }
        html.append("</").append(HTML.Tag.TABLE).append('>');
        EditableHtmlDocument doc = getDocument();
        try {
            // The table goes after the whole paragraph holding the caret, not at the caret; a
            // failure is only printed.
            doc.insertAfterEnd(doc.getParagraphElement(editorPane.getCaretPosition()), html.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        SwingUtilities.invokeLater(new DocumentEndFixer(this));
    }

    /** the table properties dialog on the table at the caret; OK writes padding, spacing, border and size */
    public void editTableProperties() {
        Element table = getDocument().getTableAt(editorPane.getSelectionStart());
        // With no table at the selection start, nothing happens.
        if (table == null) return;
        TablePropertiesDialog dialog = new TablePropertiesDialog(getDialogOwner(), true);
        dialog.setEditor(this);
        dialog.setFileChooser(getFileChooser());
        dialog.setFileBrowser(getImagePicker());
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
        // With no cell at the selection start, nothing happens.
        if (cell == null) return;
        // A copy of the attributes before the dialog, the baseline the result is compared with
        // below.
        javax.swing.text.AttributeSet original = cell.getAttributes().copyAttributes();
        TableCellDialog dialog = new TableCellDialog(getDialogOwner(), true);
        dialog.setEditor(this);
        dialog.setFileChooser(getFileChooser());
        dialog.setFileSelector(getImagePicker());
        dialog.loadAttributes(cell.getAttributes());
        dialog.setVisible(true);
        javax.swing.text.AttributeSet result = dialog.getAttributes();
        dialog.dispose();
        if (result == null) return;
        Element[] cells = new Element[] {cell};
        // Only when the caret's cell is one of the selected cells does the change go to all of
        // them; otherwise just that cell changes.
        if (selectedCells.contains(cell)) {
            cells = new Element[selectedCells.size()];
            selectedCells.copyInto(cells);
        }
        for (int i = 0; i < cells.length; i++) {
            // each cell keeps its own attributes except those the dialog changed
            SimpleAttributeSet attrs = new SimpleAttributeSet(cells[i].getAttributes());
            for (Enumeration names = original.getAttributeNames(); names.hasMoreElements();) {
                Object name = names.nextElement();
                // An attribute the dialog removed is removed from each cell.
                if (!result.isDefined(name)) attrs.removeAttribute(name);
            }
            for (Enumeration names = result.getAttributeNames(); names.hasMoreElements();) {
                Object name = names.nextElement();
                // Only attributes whose value the dialog changed are written, so unchanged ones
                // keep each cell's own value.
                if (!result.getAttribute(name).equals(original.getAttribute(name))) attrs.addAttribute(name, result.getAttribute(name));
            }
            // Replace is true since the set already holds everything the cell keeps.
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
        // A bare caret, or a selection starting or ending outside a cell, selects no cells.
        Element first = start == end ? null : doc.getCellAt(start);
        Element last = start == end ? null : doc.getCellAt(end);
        // Only two different cells of the same table make a cell block; the list stays empty
        // otherwise.
        if (first != null && last != null && first != last
                && doc.getEnclosingTable(first) == doc.getEnclosingTable(last)) {
            Element table = doc.getEnclosingTable(first);
            Element firstRow = first.getParentElement();
            Element lastRow = last.getParentElement();
            // Rows and columns are found by index from the start offsets, whichever end of the
            // selection comes first. Example: from row 0, column 2 to row 2, column 0 gives rows 0
            // to 2 and columns 0 to 2.
            int top = Math.min(table.getElementIndex(firstRow.getStartOffset()), table.getElementIndex(lastRow.getStartOffset()));
            int bottom = Math.max(table.getElementIndex(firstRow.getStartOffset()), table.getElementIndex(lastRow.getStartOffset()));
            int left = Math.min(firstRow.getElementIndex(first.getStartOffset()), lastRow.getElementIndex(last.getStartOffset()));
            int right = Math.max(firstRow.getElementIndex(first.getStartOffset()), lastRow.getElementIndex(last.getStartOffset()));
            for (int r = top; r <= bottom; r++) {
                Element row = table.getElement(r);
                // A row shorter than the block only adds the cells it has.
                for (int c = left; c <= right && c < row.getElementCount(); c++) selectedCells.addElement(row.getElement(c));
            }
        }
        // Repaints whenever cells were or are selected, so both a new block and a cleared one
        // show.
        if (hadCells || !selectedCells.isEmpty()) editorPane.repaint();
    }

    // --- end links, anchors, images and tables --------------------------------------

    // --- menus, toolbar and formatting -----------------------------------------------

    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenu editMenu, formatMenu, createMenuItems, tableMenuItems, viewMenuItems;
    private javax.swing.JPanel toolbarPanel, formatButtons, switchButtonPanel, customButtons;
    /**
     * One hover listener serves every toolbar button.
     */
    private final ButtonHoverListener hoverListener = new ButtonHoverListener(this);
    /**
     * The actions updateInterface enables or disables by allowImages, allowLinks and allowTables.
     */
    private final Vector imageActions = new Vector(), linkActions = new Vector(), tableActions = new Vector();

    /** an action without a label (the labels are hidden) that runs the given job */
    private static Action action(final Runnable job) {
        // The action has no name or icon, so menu items and buttons built from it show no text.
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                job.run();
            }
        };
    }

    private javax.swing.JMenuItem item(javax.swing.JMenu menu, Action a) {
        // Returns the new item so its action can be kept in the lists above.
        return menu.add(a);
    }

    private javax.swing.JButton button(javax.swing.JPanel bar, Action a) {
        // Toolbar buttons are 24 by 24 and never take focus, so clicking one leaves focus and
        // selection in the pane.
        javax.swing.JButton b = new javax.swing.JButton(a);
        b.setBorder(new EditorBevelBorder(javax.swing.border.BevelBorder.RAISED));
        b.setBorderPainted(false);
        b.setFocusable(false);
        b.setPreferredSize(new java.awt.Dimension(24, 24));
        b.addMouseListener(hoverListener);
        bar.add(b);
        return b;
    }

    private void separator(javax.swing.JPanel bar) {
        // A vertical separator 6 wide and 22 high between toolbar groups.
        SeparatorLine line = new SeparatorLine();
        line.setOrientation(SeparatorLine.VERTICAL);
        line.setPreferredSize(new java.awt.Dimension(6, 22));
        bar.add(line);
    }

    /** builds the menus and the toolbar; the setters show or hide their parts */
    private void buildInterface() {
        // Each action is made once and shared by its menu item and its button, so both run the
        // same code.
        Action bold = action(() -> toggleCharacterStyle(0));
        Action italic = action(() -> toggleCharacterStyle(1));
        Action underline = action(() -> toggleCharacterStyle(2));
        Action strike = action(() -> toggleCharacterStyle(3));
        Action subscript = action(() -> toggleCharacterStyle(4));
        Action superscript = action(() -> toggleCharacterStyle(5));
        Action textStyle = action(this::editTextStyle);
        Action font = action(this::editFont);
        Action color = action(this::chooseForeground);
        Action blockStyle = action(this::editBlockStyle);
        Action tagAttributes = action(this::editTagAttributes);
        Action listProperties = action(this::editListProperties);
        Action bullets = action(() -> makeList(HTML.Tag.UL));
        Action numbers = action(() -> makeList(HTML.Tag.OL));
        Action listContents = action(() -> wrapListContents(HTML.Tag.UL));
        Action wrap = action(() -> wrapSelection(HTML.Tag.DIV));
        Action character = action(this::pickCharacter);
        Action marks = action(this::performEditorCommand);
        // One mode action serves the view menu and the switch bar.
        Action modes = new ToggleEditModeAction(this);

        menuBar = new javax.swing.JMenuBar();
        editMenu = new javax.swing.JMenu();
        item(editMenu, undoAction);
        item(editMenu, redoAction);
        editMenu.addSeparator();
        item(editMenu, editorPane.getActionMap().get(DefaultEditorKit.cutAction));
        item(editMenu, editorPane.getActionMap().get(DefaultEditorKit.copyAction));
        item(editMenu, editorPane.getActionMap().get(DefaultEditorKit.pasteAction));
        editMenu.addSeparator();
        item(editMenu, action(this::openFindDialog));
        item(editMenu, action(this::openFindReplaceDialog));
        item(editMenu, action(this::openSpellCheckDialog));
        menuBar.add(editMenu);

        formatMenu = new javax.swing.JMenu();
        item(formatMenu, bold);
        item(formatMenu, italic);
        item(formatMenu, underline);
        item(formatMenu, strike);
        item(formatMenu, subscript);
        item(formatMenu, superscript);
        formatMenu.addSeparator();
        item(formatMenu, textStyle);
        item(formatMenu, font);
        item(formatMenu, color);
        formatMenu.addSeparator();
        javax.swing.JMenu paragraphs = new javax.swing.JMenu();
        HTML.Tag[] blockTags = {HTML.Tag.P, HTML.Tag.H1, HTML.Tag.H2, HTML.Tag.H3, HTML.Tag.H4, HTML.Tag.H5, HTML.Tag.H6, HTML.Tag.PRE};
        for (int i = 0; i < blockTags.length; i++) {
            final HTML.Tag tag = blockTags[i];
            // Each menu item gets its own final tag, which the lambda captures.
            item(paragraphs, action(() -> setParagraphTag(tag)));
        }
        formatMenu.add(paragraphs);
        javax.swing.JMenu alignments = new javax.swing.JMenu();
        int[] aligns = {javax.swing.text.StyleConstants.ALIGN_LEFT, javax.swing.text.StyleConstants.ALIGN_CENTER,
                javax.swing.text.StyleConstants.ALIGN_RIGHT, javax.swing.text.StyleConstants.ALIGN_JUSTIFIED};
        for (int i = 0; i < aligns.length; i++) {
            final int align = aligns[i];
            item(alignments, action(() -> setAlignment(align)));
        }
        formatMenu.add(alignments);
        javax.swing.JMenu sizes = new javax.swing.JMenu();
        // HTML font sizes 1 to 7, which setFontSize converts to points.
        for (int i = 1; i <= 7; i++) {
            final int size = i;
            item(sizes, action(() -> setFontSize(size)));
        }
        formatMenu.add(sizes);
        formatMenu.addSeparator();
        item(formatMenu, blockStyle);
        item(formatMenu, tagAttributes);
        item(formatMenu, listProperties);
        item(formatMenu, bullets);
        item(formatMenu, numbers);
        item(formatMenu, listContents);
        item(formatMenu, wrap);
        menuBar.add(formatMenu);

        createMenuItems = new javax.swing.JMenu();
        // The menu item's action is kept so updateInterface can enable or disable it by
        // allowLinks.
        linkActions.addElement(item(createMenuItems, action(this::editHyperlink)).getAction());
        linkActions.addElement(item(createMenuItems, action(this::editAnchor)).getAction());
        // The three image actions follow allowImages.
        imageActions.addElement(item(createMenuItems, action(this::editImage)).getAction());
        imageActions.addElement(item(createMenuItems, action(this::editImageProperties)).getAction());
        imageActions.addElement(item(createMenuItems, action(this::insertImageFromUrl)).getAction());
        item(createMenuItems, character);
        item(createMenuItems, action(this::insertEquation));
        javax.swing.JMenu formItems = new javax.swing.JMenu();
        item(formItems, action(this::editForm));
        item(formItems, action(this::editTextField));
        item(formItems, action(this::editInputElement));
        item(formItems, action(this::editInputField));
        item(formItems, action(this::editCheckBox));
        item(formItems, action(this::editSelect));
        item(formItems, action(this::editTextArea));
        createMenuItems.add(formItems);
        createMenuItems.addSeparator();
        item(createMenuItems, action(this::openLocationDialog));
        item(createMenuItems, action(this::editPageProperties));
        menuBar.add(createMenuItems);

        tableMenuItems = new javax.swing.JMenu();
        // The three table actions follow allowTables.
        tableActions.addElement(item(tableMenuItems, action(this::promptTable)).getAction());
        tableActions.addElement(item(tableMenuItems, action(this::editTableProperties)).getAction());
        tableActions.addElement(item(tableMenuItems, action(this::editCellProperties)).getAction());
        menuBar.add(tableMenuItems);

        viewMenuItems = new javax.swing.JMenu();
        // The paragraph-marks action as a check item.
        viewMenuItems.add(new javax.swing.JCheckBoxMenuItem(marks));
        item(viewMenuItems, modes);
        menuBar.add(viewMenuItems);
        setJMenuBar(menuBar);

        // One column, so the format buttons, switch buttons and custom buttons panels stack as
        // rows.
        toolbarPanel = new javax.swing.JPanel(new java.awt.GridLayout(0, 1));
        formatButtons = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 1, 1));
        button(formatButtons, undoAction);
        button(formatButtons, redoAction);
        separator(formatButtons);
        button(formatButtons, editorPane.getActionMap().get(DefaultEditorKit.cutAction));
        button(formatButtons, editorPane.getActionMap().get(DefaultEditorKit.copyAction));
        button(formatButtons, editorPane.getActionMap().get(DefaultEditorKit.pasteAction));
        separator(formatButtons);
        button(formatButtons, bold);
        button(formatButtons, italic);
        button(formatButtons, underline);
        button(formatButtons, strike);
        button(formatButtons, subscript);
        button(formatButtons, superscript);
        button(formatButtons, color);
        button(formatButtons, textStyle);
        separator(formatButtons);
        for (int i = 0; i < aligns.length; i++) {
            final int align = aligns[i];
            button(formatButtons, action(() -> setAlignment(align)));
        }
        separator(formatButtons);
        button(formatButtons, bullets);
        button(formatButtons, numbers);
        button(formatButtons, character);
        separator(formatButtons);
        final javax.swing.JComboBox fonts = new javax.swing.JComboBox(java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        fonts.setRenderer(new FontListCellRenderer(this));
        fonts.setSelectedItem(editorPane.getFont().getFamily());
        fonts.setFocusable(false);
        // Choosing a family applies it to the selection at once; with no selection nothing
        // changes.
        fonts.addActionListener(e -> setFontFamily((String) fonts.getSelectedItem()));
        formatButtons.add(fonts);
        final javax.swing.JComboBox classes = new javax.swing.JComboBox();
        classes.setRenderer(new TextListCellRenderer(this));
        classes.setFocusable(false);
        classes.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent e) {
                // the classes of the document shown now
                classes.setModel(new javax.swing.DefaultComboBoxModel(getStyleClasses()));
                classes.setSelectedIndex(-1);
            }
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent e) {
                // A class chosen while open is applied when the popup closes; the empty first
                // entry takes the class off.
                if (classes.getSelectedItem() != null) setParagraphClass((String) classes.getSelectedItem());
            }
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent e) {
            }
        });
        formatButtons.add(classes);
        toolbarPanel.add(formatButtons);
        switchButtonPanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 1, 1));
        button(switchButtonPanel, modes);
        button(switchButtonPanel, marks);
        toolbarPanel.add(switchButtonPanel);
        customButtons = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 1, 1));
        // Hidden until addInsertButton adds the first custom button.
        customButtons.setVisible(false);
        toolbarPanel.add(customButtons);
        getContentPane().add(toolbarPanel, BorderLayout.NORTH);
        // Applies the current switch values to the freshly built parts.
        updateInterface();
    }

    /** shows the parts the setters switched on and enables what the page may hold */
    private void updateInterface() {
        // Before buildInterface has made the parts, nothing can be shown or hidden, so the call
        // does nothing.
        if (menuBar == null) return;
        menuBar.setVisible(showMenu);
        createMenuItems.setVisible(createMenu);
        tableMenuItems.setVisible(tableMenu);
        viewMenuItems.setVisible(viewMenu);
        toolbarPanel.setVisible(defaultToolbar);
        formatButtons.setVisible(toolbarButtons);
        switchButtonPanel.setVisible(switchButtons);
        for (int i = 0; i < imageActions.size(); i++) ((Action) imageActions.elementAt(i)).setEnabled(allowImages);
        for (int i = 0; i < linkActions.size(); i++) ((Action) linkActions.elementAt(i)).setEnabled(allowLinks);
        for (int i = 0; i < tableActions.size(); i++) ((Action) tableActions.elementAt(i)).setEnabled(allowTables);
        getContentPane().validate();
    }

    /** a button (or, for a list of snippets separated by new lines, a combo box) that inserts the program's HTML */
    private void addInsertButton(String function, String program, String label, String iconLocation) {
        // A program with a line break becomes a combo box with one entry per line; otherwise it
        // becomes one button.
        if (program != null && program.indexOf('\n') != -1) {
            javax.swing.JComboBox combo = new javax.swing.JComboBox(program.split("\n"));
            combo.setFocusable(false);
            combo.addActionListener(new ComboInsertListener(this, combo));
            customButtons.add(combo);
        } else {
            // Built through button() for its look and hover, then stripped of the action so only
            // ButtonInsertListener acts; the program is kept as the action command and the
            // function as tool tip.
            javax.swing.JButton b = button(customButtons, action(() -> { }));
            b.setAction(null);
            b.setText(label);
            if (iconLocation != null) b.setIcon(loadImageIcon(iconLocation));
            b.setActionCommand(program);
            b.setToolTipText(function);
            b.addActionListener(new ButtonInsertListener(this, b));
            // A labelled button drops the fixed 24 by 24 size so its text fits.
            if (label != null) b.setPreferredSize(null);
        }
        customButtons.setVisible(true);
        getContentPane().validate();
    }

    // --- inline and paragraph formatting through the document's own primitives ----

    /** toggles bold (0), italic (1), underline (2), strike-through (3), subscript (4) or superscript (5) */
    void toggleCharacterStyle(int which) {
        EditableHtmlDocument doc = getDocument();
        int start = editorPane.getSelectionStart();
        int length = editorPane.getSelectionEnd() - start;
        // With no selection the state comes from the input attributes; otherwise from the
        // character at the selection start, so a mixed selection follows its first character.
        javax.swing.text.AttributeSet current = length == 0 ? htmlKit.getInputAttributes() : doc.getCharacterElement(start).getAttributes();
        boolean on;
        switch (which) {
            // Both the style constant and the HTML tags count, so B or STRONG text reads as bold.
            // Example: a selection starting in bold text sets on to false and removes bold from
            // the whole selection.
            case 0: on = !(javax.swing.text.StyleConstants.isBold(current) || current.isDefined(HTML.Tag.B) || current.isDefined(HTML.Tag.STRONG)); break;
            case 1: on = !(javax.swing.text.StyleConstants.isItalic(current) || current.isDefined(HTML.Tag.I) || current.isDefined(HTML.Tag.EM)); break;
            case 2: on = !(javax.swing.text.StyleConstants.isUnderline(current) || current.isDefined(HTML.Tag.U)); break;
            case 3: on = !(javax.swing.text.StyleConstants.isStrikeThrough(current) || current.isDefined(HTML.Tag.STRIKE) || current.isDefined(HTML.Tag.S)); break;
            case 4: on = !(javax.swing.text.StyleConstants.isSubscript(current) || current.isDefined(HTML.Tag.SUB)); break;
            default: on = !(javax.swing.text.StyleConstants.isSuperscript(current) || current.isDefined(HTML.Tag.SUP)); break;
        }
        // Without a selection only the input attributes change, for the next typed text.
        if (length == 0) {
            // no selection: what is typed next takes the style
            javax.swing.text.MutableAttributeSet input = htmlKit.getInputAttributes();
            switch (which) {
                case 0: javax.swing.text.StyleConstants.setBold(input, on); break;
                case 1: javax.swing.text.StyleConstants.setItalic(input, on); break;
                case 2: javax.swing.text.StyleConstants.setUnderline(input, on); break;
                case 3: javax.swing.text.StyleConstants.setStrikeThrough(input, on); break;
                case 4: javax.swing.text.StyleConstants.setSubscript(input, on); break;
                default: javax.swing.text.StyleConstants.setSuperscript(input, on); break;
            }
            return;
        }
        switch (which) {
            case 0: doc.setBold(start, length, on); break;
            case 1: doc.setItalic(start, length, on); break;
            case 2: doc.setUnderline(start, length, on); break;
            case 3: doc.setStrikeThrough(start, length, on); break;
            case 4: doc.setSubscript(start, length, on); break;
            default: doc.setSuperscript(start, length, on); break;
        }
    }

    void setFontFamily(String family) {
        int start = editorPane.getSelectionStart();
        int length = editorPane.getSelectionEnd() - start;
        // Only with a selection and a family; otherwise nothing changes.
        if (length > 0 && family != null) getDocument().setFontFamily(start, length, family);
    }

    /** gives the paragraphs of the selection the style class; the empty class takes it off */
    void setParagraphClass(String className) {
        EditableHtmlDocument doc = getDocument();
        Vector paragraphs = selectedParagraphs();
        // All paragraphs change as one undo step.
        undoGroup.begin();
        for (int i = 0; i < paragraphs.size(); i++) {
            Element p = (Element) paragraphs.elementAt(i);
            SimpleAttributeSet attrs = new SimpleAttributeSet(p.getAttributes());
            attrs.removeAttribute(HTML.Attribute.CLASS);
            // The empty class only removes the class.
            if (className.length() > 0) attrs.addAttribute(HTML.Attribute.CLASS, className);
            doc.setElementAttributes(p, attrs, true);
        }
        undoGroup.end();
    }

    /** the HTML font size (1 to 7) for the selection */
    void setFontSize(int size) {
        int start = editorPane.getSelectionStart();
        int length = editorPane.getSelectionEnd() - start;
        // The HTML size, 1 to 7, becomes the style sheet's point size for it, cut to a whole
        // number; with no selection nothing changes.
        if (length > 0) getDocument().setFontSize(start, length, (int) getDocument().getStyleSheet().getPointSize(size));
    }

    void setTextColor(Color color) {
        int start = editorPane.getSelectionStart();
        int length = editorPane.getSelectionEnd() - start;
        // A null colour, as from a cancelled chooser, changes nothing.
        if (length > 0 && color != null) getDocument().setForegroundColor(start, length, javax.swing.text.StyleConstants.Foreground, color);
    }

    private void chooseForeground() {
        // Without a selection no chooser opens; it starts on the colour at the selection start.
        if (editorPane.getSelectionStart() == editorPane.getSelectionEnd()) return;
        Color current = getDocument().getForeground(getDocument().getCharacterElement(editorPane.getSelectionStart()).getAttributes());
        setTextColor(javax.swing.JColorChooser.showDialog(this, "", current));
    }

    /** gives each paragraph of the selection the tag (a heading, a plain paragraph, preformatted text) */
    void setParagraphTag(HTML.Tag tag) {
        EditableHtmlDocument doc = getDocument();
        Vector paragraphs = selectedParagraphs();
        // Remembered because the rewrites can change the document length.
        int caret = editorPane.getCaretPosition();
        undoGroup.begin();
        try {
            for (int i = 0; i < paragraphs.size(); i++) {
                Element p = (Element) paragraphs.elementAt(i);
                // Each paragraph is rewritten whole as the new tag around its inner HTML, all as
                // one undo step.
                doc.setOuterHTML(p, "<" + tag + ">" + getInnerHTML(p) + "</" + tag + ">");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            undoGroup.end();
        }
        // The caret goes back, clamped to the new document length.
        editorPane.setCaretPosition(Math.min(caret, doc.getLength()));
    }

    void setAlignment(int alignment) {
        int start = editorPane.getSelectionStart();
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        javax.swing.text.StyleConstants.setAlignment(attrs, alignment);
        // Merging (false) keeps other paragraph attributes; a bare caret still aligns the
        // paragraph holding it.
        getDocument().setParagraphAttributes(start, editorPane.getSelectionEnd() - start, attrs, false);
    }

    /** the paragraphs (leaf blocks) the selection touches */
    private Vector selectedParagraphs() {
        EditableHtmlDocument doc = getDocument();
        Vector paragraphs = new Vector();
        int start = editorPane.getSelectionStart();
        // A selection ending at the very start of a paragraph does not take that paragraph in.
        // Example: a selection [0,10) where the second paragraph starts at 10 gives end 9, so only
        // the first paragraph.
        int end = Math.max(start, editorPane.getSelectionEnd() - (editorPane.getSelectionEnd() > start ? 1 : 0));
        for (int pos = start; pos <= end;) {
            Element p = doc.getParagraphElement(pos);
            if (!paragraphs.contains(p)) paragraphs.addElement(p);
            // Jumps to the paragraph's end, and at least one position ahead, so the loop always
            // moves on.
            pos = Math.max(p.getEndOffset(), pos + 1);
        }
        return paragraphs;
    }

    /**
     * keeps selectedElements in step with the selection: the selected table cells, else the blocks
     * holding the paragraphs it touches (the list and wrap helpers work on their children)
     */
    void updateSelectedElements() {
        selectedElements.removeAllElements();
        // Selected cells win: they become the elements as they are.
        if (!selectedCells.isEmpty()) {
            for (int i = 0; i < selectedCells.size(); i++) selectedElements.addElement(selectedCells.elementAt(i));
            return;
        }
        Vector paragraphs = selectedParagraphs();
        for (int i = 0; i < paragraphs.size(); i++) {
            Element block = ((Element) paragraphs.elementAt(i)).getParentElement();
            // Otherwise the parent of each touched paragraph, each once.
            if (block != null && !selectedElements.contains(block)) selectedElements.addElement(block);
        }
    }

    void makeList(HTML.Tag listType) {
        // The list and wrap helpers read selectedElements, so it is refreshed before each call.
        updateSelectedElements();
        HtmlEditorUtils.wrapListItems(this, editorPane, listType.toString());
    }

    void wrapListContents(HTML.Tag listType) {
        updateSelectedElements();
        HtmlEditorUtils.wrapListContents(this, editorPane, listType.toString());
    }

    void wrapSelection(HTML.Tag tag) {
        updateSelectedElements();
        HtmlEditorUtils.wrapSelectedContent(this, editorPane, tag.toString());
    }

    /** asks for the rows and columns of a new table, then inserts it */
    private void promptTable() {
        // Both spinners start at 2 and run from 1 to 100 in steps of 1; anything but OK inserts
        // nothing.
        javax.swing.JSpinner rows = new javax.swing.JSpinner(new javax.swing.SpinnerNumberModel(2, 1, 100, 1));
        javax.swing.JSpinner columns = new javax.swing.JSpinner(new javax.swing.SpinnerNumberModel(2, 1, 100, 1));
        javax.swing.JPanel size = new javax.swing.JPanel();
        size.add(rows);
        size.add(columns);
        if (JOptionPane.showConfirmDialog(this, size, "", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) return;
        insertTable(((Number) rows.getValue()).intValue(), ((Number) columns.getValue()).intValue());
    }

    // --- the formatting dialogs, opened on the selection or the element at the caret ---

    /** character style (font, size, decorations, colour, class) of the selection */
    void editTextStyle() {
        int start = editorPane.getSelectionStart();
        int end = editorPane.getSelectionEnd();
        TextStyleDialog dialog = new TextStyleDialog(getDialogOwner(), true);
        dialog.editor = this;
        dialog.setEditorPane(editorPane);
        dialog.setFontNames(java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        // The dialog starts from the character at the selection start.
        dialog.loadAttributes(getDocument().getCharacterElement(start).getAttributes());
        dialog.setVisible(true);
        javax.swing.text.AttributeSet result = dialog.buildAttributes();
        dialog.dispose();
        // The result is merged into the selection's characters; with no selection or a cancel,
        // nothing changes.
        if (result != null && start < end) getDocument().setCharacterAttributes(start, end - start, result, false);
    }

    /** the page's title, encoding, colours and background, opened with the HEAD and BODY values; OK writes them back */
    void editPageProperties() {
        EditableHtmlDocument doc = getDocument();
        Element body = doc.getBodyElement();
        // A document without a body opens no dialog.
        if (body == null) return;
        PageAttributesDialog dialog = new PageAttributesDialog(getDialogOwner(), true);
        dialog.setEditor(this);
        dialog.setFileChooser(getFileChooser());
        dialog.setUrlChooser(getLinkPicker());
        SimpleAttributeSet head = new SimpleAttributeSet();
        Object title = doc.getProperty(Document.TitleProperty);
        // The HEAD values are only the document's title property, under the TITLE key.
        if (title != null) head.addAttribute(HTML.Tag.TITLE, title.toString());
        dialog.loadHeadAttributes(head);
        dialog.loadEncodingFromElement(doc.getMetaElement());
        dialog.loadBodyAttributes(body.getAttributes());
        dialog.setVisible(true);
        javax.swing.text.AttributeSet bodyResult = dialog.buildBodyAttributes();
        // The head result is read only when the body result shows OK.
        javax.swing.text.AttributeSet headResult = bodyResult == null ? null : dialog.buildHeadAttributes();
        dialog.dispose();
        if (bodyResult == null) return;
        doc.setElementAttributes(body, bodyResult, true);
        Object newTitle = headResult.getAttribute(HTML.Tag.TITLE);
        // A page without TITLE elements gets them, in the HEAD if it has one, otherwise in a new
        // HEAD before the body; a failure is only printed.
        if (newTitle != null && doc.getTitleElements() == null) {
            // the writer puts the title out where it meets the TITLE elements, so a page without them gets them
            String titleTags = "<" + HTML.Tag.TITLE + "></" + HTML.Tag.TITLE + ">";
            try {
                if (doc.getHeadElement() != null) doc.insertAfterStart(doc.getHeadElement(), titleTags);
                else doc.insertBeforeStart(body, "<" + HTML.Tag.HEAD + ">" + titleTags + "</" + HTML.Tag.HEAD + ">");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The title property is set either way; a title the dialog left empty becomes "".
        doc.putProperty(Document.TitleProperty, newTitle == null ? "" : newTitle);
    }

    /** the font dialog on the selection */
    void editFont() {
        int start = editorPane.getSelectionStart();
        int end = editorPane.getSelectionEnd();
        javax.swing.text.AttributeSet result = FontChooserDialog.showAttributesDialog(this, getDocument().getCharacterElement(start).getAttributes());
        // The result is merged into the selection; with no selection or a cancel, nothing changes.
        if (result != null && start < end) getDocument().setCharacterAttributes(start, end - start, result, false);
    }

    /** block style (margins, indent, line height, colours, border) of the paragraph at the caret */
    void editBlockStyle() {
        Element p = getDocument().getParagraphElement(editorPane.getSelectionStart());
        CssStyleDialog dialog = new CssStyleDialog(getDialogOwner(), true);
        dialog.setEditor(this);
        dialog.setDocument(getDocument());
        dialog.loadAttributes(p.getAttributes());
        dialog.setVisible(true);
        javax.swing.text.AttributeSet result = dialog.buildAttributes();
        dialog.dispose();
        // Merged into the paragraph's attributes, so the paragraph's other attributes stay.
        if (result != null) getDocument().setElementAttributes(p, result, false);
    }

    /** the attributes of the paragraph at the caret as name/value rows */
    void editTagAttributes() {
        Element p = getDocument().getParagraphElement(editorPane.getSelectionStart());
        AttributeTableDialog dialog = new AttributeTableDialog(getDialogOwner(), true);
        dialog.setAttributes(p.getAttributes());
        dialog.setVisible(true);
        javax.swing.text.AttributeSet result = dialog.getAttributes();
        dialog.dispose();
        // Replace is true: the rows of the table become the paragraph's whole attribute set.
        if (result != null) getDocument().setElementAttributes(p, result, true);
    }

    /** the properties of the list at the caret */
    void editListProperties() {
        Element list = getDocument().getListAt(editorPane.getSelectionStart());
        // With no list at the selection start, nothing happens.
        if (list == null) return;
        ListPropertiesDialog dialog = new ListPropertiesDialog(getDialogOwner(), true);
        dialog.setEditor(this);
        dialog.loadAttributes(list.getAttributes());
        dialog.setVisible(true);
        javax.swing.text.AttributeSet result = dialog.getAttributes();
        dialog.dispose();
        if (result != null) getDocument().setElementAttributes(list, result, false);
    }

    /** the special character picker; it inserts through insertCharacter */
    void pickCharacter() {
        // Not modal and not disposed here, so the picker stays open while the user types.
        CharacterPickerDialog dialog = new CharacterPickerDialog(getDialogOwner(), false);
        dialog.setEditor(this);
        dialog.setVisible(true);
    }

    /** the equation dialog; it inserts through insertContent */
    void insertEquation() {
        // Modal; it is disposed once closed.
        EquationInsertDialog dialog = new EquationInsertDialog(getDialogOwner(), true, this);
        dialog.setVisible(true);
        dialog.dispose();
    }

    void openFindDialog() {
        // Not modal, so the user can keep editing while it is open.
        obnotia.administration.find.FindDialog dialog = new obnotia.administration.find.FindDialog(getDialogOwner(), false);
        dialog.setEditor(editorPane);
        dialog.setVisible(true);
    }

    void openFindReplaceDialog() {
        // Not modal; it searches in and replaces in this editor's pane.
        obnotia.administration.dialogs.FindReplaceDialog dialog = new obnotia.administration.dialogs.FindReplaceDialog(getDialogOwner(), false);
        dialog.setTarget(editorPane);
        dialog.setVisible(true);
    }

    void openSpellCheckDialog() {
        // Modal; it loads the stored dictionary when one is set, then starts checking.
        obnotia.administration.listeners.SpellCheckDialog dialog = new obnotia.administration.listeners.SpellCheckDialog(getDialogOwner(), true);
        dialog.setTextComponent(editorPane);
        if (spellcheck != null) dialog.loadDictionary(spellcheck);
        dialog.check();
    }

    // --- spelling as you type ------------------------------------------------------

    private obnotia.administration.listeners.SpellChecker spellChecker;

    /** underlines, in the background, the words the named dictionary (a URL or a class-path resource) lacks */
    private void startSpellChecker(String dictionary) {
        // The first call installs the FilteringHighlighter, so spelling underlines can be removed
        // apart from the selection, and starts the checker on a daemon thread that does not keep
        // the program alive; later calls only load another dictionary.
        if (spellChecker == null) {
            editorPane.setHighlighter(new FilteringHighlighter());
            spellChecker = new obnotia.administration.listeners.SpellChecker(this);
            spellChecker.setTextComponent(editorPane);
            // The popup trigger comes on press on some platforms and on release on others, so both
            // are checked.
            editorPane.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mousePressed(java.awt.event.MouseEvent e) {
                    showSuggestions(e);
                }

                public void mouseReleased(java.awt.event.MouseEvent e) {
                    showSuggestions(e);
                }
            });
            Thread checker = new Thread(spellChecker);
            checker.setDaemon(true);
            checker.start();
        }
        spellChecker.loadDictionaryAsync(dictionary);
    }

    /** on the popup trigger over a word, offers the dictionary's suggestions; the one chosen replaces the word */
    private void showSuggestions(java.awt.event.MouseEvent e) {
        if (!e.isPopupTrigger()) return;
        int pos = editorPane.viewToModel2D(e.getPoint());
        // A point the pane cannot map gives no menu.
        if (pos < 0) return;
        // The caret moves to the clicked word before the suggestions for that position are looked
        // up.
        editorPane.setCaretPosition(pos);
        Vector suggestions = spellChecker.suggestionsAt(pos);
        // A word with no suggestions shows no menu.
        if (suggestions.isEmpty()) return;
        javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
        // One listener serves every suggestion item.
        WordReplaceListener replacer = new WordReplaceListener(this);
        for (int i = 0; i < suggestions.size(); i++) {
            javax.swing.JMenuItem item = new javax.swing.JMenuItem((String) suggestions.elementAt(i));
            item.addActionListener(replacer);
            menu.add(item);
        }
        menu.show(editorPane, e.getX(), e.getY());
    }

    // --- end spelling as you type -------------------------------------------------------

    // --- the mouse on the editing pane (PressAdapter, MotionListener, EditorMouseReleaseListener) ---

    static void relayMousePressed(HTMLEditor ed, java.awt.event.MouseEvent e) {
        // A click while a cell block is selected leaves that mode and clears the block.
        if (ed.editMode == 3) ed.leaveSecondaryMode();
    }

    /** over a link, the status bar shows where it leads */
    static void handleMouseMoved(HTMLEditor ed, java.awt.event.MouseEvent e) {
        // A point the pane cannot map leaves the status unchanged.
        int pos = ed.editorPane.viewToModel2D(e.getPoint());
        if (pos < 0) return;
        Object link = ed.getDocument().getCharacterElement(pos).getAttributes().getAttribute(HTML.Tag.A);
        Object href = link instanceof javax.swing.text.AttributeSet ? ((javax.swing.text.AttributeSet) link).getAttribute(HTML.Attribute.HREF) : null;
        // The status shows the link's href, or clears when the pointer is not over one.
        ed.setStatus(href == null ? "" : href.toString());
    }

    // a drag or a release that changes the selection moves the caret, whose listener follows it
    static void handleMouseDragged(HTMLEditor ed, java.awt.event.MouseEvent e) {
    }

    static void handleMouseRelease(HTMLEditor ed, java.awt.event.MouseEvent e) {
    }

    /** a selection across table cells selects the cells (the secondary mode) */
    private void selectionChanged() {
        // Cells first, then the elements, which are taken from the cells when there are any.
        updateSelectedCells();
        updateSelectedElements();
        if (!selectedCells.isEmpty()) {
            // A cell block switches only normal editing into mode 3, so the read-only view and
            // mode 2 stay.
            if (editMode == 0) editMode = 3;
        } else if (editMode == 3) {
            // Once no cells remain, mode 3 falls back to normal editing.
            editMode = 0;
        }
    }

    // --- end menus, toolbar and formatting --------------------------------------------

    // --- forms and form fields -----------------------------------------------------

    /** the element of the given tag at the selection start (the caret just before it, or it selected), or null */
    private Element formElementAtCaret(HTML.Tag tag) {
        Element e = getDocument().getCharacterElement(editorPane.getSelectionStart());
        // Only the character element at the selection start is checked, and only its tag name.
        if (e.getAttributes().getAttribute(javax.swing.text.StyleConstants.NameAttribute) == tag) return e;
        return null;
    }

    /** what a form dialog starts from: the element's own attributes, or those of a new element of the tag */
    private static javax.swing.text.AttributeSet formAttributes(Element e, HTML.Tag tag) {
        // An existing element gives its own attributes; otherwise a set holding only the tag name.
        if (e != null) return e.getAttributes();
        SimpleAttributeSet a = new SimpleAttributeSet();
        a.addAttribute(javax.swing.text.StyleConstants.NameAttribute, tag);
        return a;
    }

    /** text for the page: the characters HTML gives a meaning written as entities */
    private static String escapeHtml(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Ampersand first in each step, so no entity is escaped twice. Example: a&"b" becomes
            // a&amp;&quot;b&quot;.
            if (c == '&') sb.append("&amp;");
            else if (c == '<') sb.append("&lt;");
            else if (c == '>') sb.append("&gt;");
            else if (c == '"') sb.append("&quot;");
            else sb.append(c);
        }
        return sb.toString();
    }

    /** the start tag of a form element with the HTML attributes of the set (a true Boolean is written bare) */
    private static String formStartTag(HTML.Tag tag, javax.swing.text.AttributeSet a) {
        StringBuffer sb = new StringBuffer();
        sb.append('<').append(tag);
        for (Enumeration names = a.getAttributeNames(); names.hasMoreElements();) {
            Object key = names.nextElement();
            Object value = a.getAttribute(key);
            // Keys that are neither HTML attributes nor strings, such as the tag name or the
            // model, are left out.
            if (!(key instanceof HTML.Attribute) && !(key instanceof String)) continue;
            // A text area's VALUE is not written as an attribute, since formElementHtml writes it
            // as the content.
            if (tag == HTML.Tag.TEXTAREA && key == HTML.Attribute.VALUE) continue;
            // Strings are written escaped in quotes; a true Boolean is written as the bare name;
            // anything else, false included, is left out. Example: name "q" and checked TRUE give
            // <input name="q" checked>.
            if (value instanceof String) {
                sb.append(' ').append(key).append("=\"").append(escapeHtml((String) value)).append('"');
            } else if (Boolean.TRUE.equals(value)) {
                sb.append(' ').append(key);
            }
        }
        return sb.append('>').toString();
    }

    /** the whole HTML of a form element: a select with its options, a text area with its text */
    static String formElementHtml(HTML.Tag tag, javax.swing.text.AttributeSet a) {
        StringBuffer sb = new StringBuffer(formStartTag(tag, a));
        // INPUT gives only its start tag; SELECT gets its options and end tag; TEXTAREA gets its
        // text and end tag.
        if (tag == HTML.Tag.SELECT) {
            Object model = a.getAttribute(javax.swing.text.StyleConstants.ModelAttribute);
            // Options come from the model attribute only when it is a Vector of Option objects;
            // each label is escaped.
            if (model instanceof Vector) {
                for (int i = 0; i < ((Vector) model).size(); i++) {
                    javax.swing.text.html.Option option = (javax.swing.text.html.Option) ((Vector) model).elementAt(i);
                    sb.append(formStartTag(HTML.Tag.OPTION, option.getAttributes()));
                    if (option.getLabel() != null) sb.append(escapeHtml(option.getLabel()));
                    sb.append("</").append(HTML.Tag.OPTION).append('>');
                }
            }
            sb.append("</").append(tag).append('>');
        } else if (tag == HTML.Tag.TEXTAREA) {
            Object text = a.getAttribute(HTML.Attribute.VALUE);
            if (text instanceof String) sb.append(escapeHtml((String) text));
            sb.append("</").append(tag).append('>');
        }
        return sb.toString();
    }

    /** puts the element a form dialog built in place of e, or at the caret for a new one; null (cancelled) does nothing */
    private void putFormElement(Element e, HTML.Tag tag, javax.swing.text.AttributeSet a) {
        // Cancelled dialogs change nothing.
        if (a == null) return;
        String html = formElementHtml(tag, a);
        try {
            if (e != null) {
                // An existing element is replaced with its rebuilt HTML; a new one goes before the
                // character element at the caret; a failure is only printed.
                getDocument().setOuterHTML(e, html);
            } else {
                getDocument().insertBeforeStart(getDocument().getCharacterElement(editorPane.getCaretPosition()), html);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** FormDialog on the form around the caret; a new form goes after the caret's paragraph, with the caret in it */
    void editForm() {
        EditableHtmlDocument doc = getDocument();
        Element form = doc.getFormAt(editorPane.getCaretPosition());
        FormDialog d = new FormDialog(getDialogOwner(), true);
        d.setFileChooser(getFileChooser());
        d.setAttributes(formAttributes(form, HTML.Tag.FORM));
        d.setVisible(true);
        javax.swing.text.AttributeSet a = d.getAttributes();
        d.dispose();
        // A cancelled dialog changes nothing; an existing form only gets its attributes replaced.
        if (a == null) return;
        if (form != null) {
            doc.setElementAttributes(form, a, true);
            return;
        }
        Element paragraph = doc.getParagraphElement(editorPane.getCaretPosition());
        int end = paragraph.getEndOffset();
        try {
            // The new form holds one empty paragraph, inserted after the caret's paragraph.
            doc.insertAfterEnd(paragraph, formStartTag(HTML.Tag.FORM, a) + "<" + HTML.Tag.P + "></" + HTML.Tag.P + "></" + HTML.Tag.FORM + ">");
            // The old paragraph's end is where the new form begins, so the caret lands in the new
            // form, clamped to the document length.
            editorPane.setCaretPosition(Math.min(end, doc.getLength()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** InputElementDialog (input or button) on the INPUT at the caret, or for a new one */
    void editInputElement() {
        // Each of these form commands follows one pattern: the element at the caret or a new one,
        // a modal dialog, its result put back through putFormElement.
        Element e = formElementAtCaret(HTML.Tag.INPUT);
        InputElementDialog d = new InputElementDialog(getDialogOwner(), true);
        d.editor = this;
        d.setFileChooser(getFileChooser());
        d.populate(formAttributes(e, HTML.Tag.INPUT));
        d.setVisible(true);
        javax.swing.text.AttributeSet a = d.buildAttributes();
        d.dispose();
        putFormElement(e, HTML.Tag.INPUT, a);
    }

    /** InputFieldDialog (input or button) on the INPUT at the caret, or for a new one */
    void editInputField() {
        Element e = formElementAtCaret(HTML.Tag.INPUT);
        InputFieldDialog d = new InputFieldDialog(getDialogOwner(), true);
        d.editor = this;
        d.setFileChooser(getFileChooser());
        d.setAttributes(formAttributes(e, HTML.Tag.INPUT));
        d.setVisible(true);
        javax.swing.text.AttributeSet a = d.getAttributes();
        d.dispose();
        putFormElement(e, HTML.Tag.INPUT, a);
    }

    /** InputFieldDialog2 (text field) on the INPUT at the caret, or for a new one */
    void editTextField() {
        Element e = formElementAtCaret(HTML.Tag.INPUT);
        InputFieldDialog2 d = new InputFieldDialog2(getDialogOwner(), true);
        d.editor = this;
        d.setFileChooser(getFileChooser());
        d.loadAttributes(formAttributes(e, HTML.Tag.INPUT));
        d.setVisible(true);
        javax.swing.text.AttributeSet a = d.buildAttributes();
        d.dispose();
        putFormElement(e, HTML.Tag.INPUT, a);
    }

    /** CheckboxElementDialog (check box or radio button) on the INPUT at the caret, or for a new one */
    void editCheckBox() {
        Element e = formElementAtCaret(HTML.Tag.INPUT);
        CheckboxElementDialog d = new CheckboxElementDialog(getDialogOwner(), true);
        d.editor = this;
        d.setFileChooser(getFileChooser());
        d.populate(formAttributes(e, HTML.Tag.INPUT));
        d.setVisible(true);
        javax.swing.text.AttributeSet a = d.buildAttributes();
        d.dispose();
        putFormElement(e, HTML.Tag.INPUT, a);
    }

    /** SelectEditorDialog on the SELECT at the caret, or for a new one */
    void editSelect() {
        Element e = formElementAtCaret(HTML.Tag.SELECT);
        SelectEditorDialog d = new SelectEditorDialog(getDialogOwner(), true);
        d.editor = this;
        d.setFileChooser(getFileChooser());
        d.loadAttributes(formAttributes(e, HTML.Tag.SELECT));
        d.setVisible(true);
        javax.swing.text.AttributeSet a = d.getAttributes();
        d.dispose();
        putFormElement(e, HTML.Tag.SELECT, a);
    }

    /** TextAreaDialog on the TEXTAREA at the caret, or for a new one */
    void editTextArea() {
        Element e = formElementAtCaret(HTML.Tag.TEXTAREA);
        TextAreaDialog d = new TextAreaDialog(getDialogOwner(), true);
        d.editor = this;
        d.setFileChooser(getFileChooser());
        d.loadAttributes(formAttributes(e, HTML.Tag.TEXTAREA));
        d.setVisible(true);
        javax.swing.text.AttributeSet a = d.buildAttributes();
        d.dispose();
        putFormElement(e, HTML.Tag.TEXTAREA, a);
    }

    /** the live form controls the page shows: typed text and choices go back into their elements */
    private final java.awt.event.ContainerListener formControlWatcher = new java.awt.event.ContainerAdapter() {
        public void componentAdded(java.awt.event.ContainerEvent e) {
            // The pane adds the Swing components that show form elements; each one is wired up as
            // it comes.
            watchFormControl(e.getChild());
        }
    };

    private void watchFormControl(Component c) {
        // The checks go from the specific controls to Container, since every Swing component is a
        // Container too; a container is searched so controls inside it, e.g. a list in a scroll
        // pane, are found.
        if (c instanceof javax.swing.JTextField) {
            ((javax.swing.JTextField) c).getDocument().addDocumentListener(new DocumentChangeListener(this, (javax.swing.JTextField) c));
        } else if (c instanceof javax.swing.JCheckBox) {
            ((javax.swing.JCheckBox) c).addActionListener(new OptionSelectionHandler(this));
        } else if (c instanceof javax.swing.JComboBox) {
            ((javax.swing.JComboBox) c).addActionListener(new OptionSelectionHandler(this));
        } else if (c instanceof javax.swing.JList) {
            ((javax.swing.JList) c).addListSelectionListener(new OptionSelectionHandler(this));
        } else if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            // Only the children present now are visited; this listener is only on the pane, so
            // controls added later to an inner container are not seen.
            for (int i = 0; i < children.length; i++) watchFormControl(children[i]);
        }
    }

    // --- end forms and form fields ---------------------------------------------------

    // --- undo and edit modes ------------------------------------------------------

    void afterUndoRedo(String s) {
        // The text passed in is not used; after undo or redo the pane is laid out and painted
        // again.
        editorPane.revalidate();
        editorPane.repaint();
    }

    HTMLEditor getEditorForEvent(ActionEvent e, EditorActionBase action) {
        // The nearest HTMLEditor holding the event's source component; with no such ancestor, or
        // no event, this editor.
        if (e != null && e.getSource() instanceof Component) {
            HTMLEditor ed = (HTMLEditor) SwingUtilities.getAncestorOfClass(HTMLEditor.class, (Component) e.getSource());
            if (ed != null) return ed;
        }
        return this;
    }

    /*
     * The edit modes: 0 editing; 1 the read-only view of the page; 2 (alternate) editing with the
     * paragraph marks and invisible elements shown; 3 (secondary) a block of table cells selected.
     */

    /** shows the paragraph marks and invisible elements, or hides them again */
    void performEditorCommand() {
        // Mode 2 goes back to 0, mode 0 goes to 2; in modes 1 and 3 nothing happens.
        if (editMode == 2) {
            leaveAlternateMode();
        } else if (editMode == 0) {
            showParagraphMarks = true;
            editMode = 2;
            refreshViews();
        }
    }

    int getEditMode() {
        return editMode;
    }

    /** from editing to the read-only view of the page, and back */
    void toggleEditMode() {
        // Leaving mode 1 always returns to editable mode 0; every other mode enters the read-only
        // view.
        if (editMode == 1) {
            restoreEditMode(true);
            return;
        }
        editMode = 1;
        editorPane.setEditable(false);
    }

    void restoreEditMode(boolean editable) {
        // Sets the mode to 0 whatever editable is given.
        editorPane.setEditable(editable);
        editMode = 0;
    }

    void leaveAlternateMode() {
        showParagraphMarks = false;
        editMode = 0;
        refreshViews();
    }

    void leaveSecondaryMode() {
        selectedCells.removeAllElements();
        // Setting the caret to its own position clears the selection, and the caret listener then
        // finds no cells.
        editorPane.setCaretPosition(editorPane.getCaretPosition());
        editMode = 0;
        editorPane.repaint();
    }

    /** lays the views out anew, e.g. when the paragraph marks are shown or hidden */
    private void refreshViews() {
        javax.swing.text.View root = editorPane.getUI().getRootView(editorPane);
        // Makes the whole view tree lay itself out again.
        root.preferenceChanged(null, true, true);
        editorPane.revalidate();
        editorPane.repaint();
    }
}
