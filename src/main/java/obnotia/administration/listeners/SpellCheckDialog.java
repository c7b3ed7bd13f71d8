/*
 * Runs a modal Swing spell-check dialog over one or several text components. It scans word by word
 * from the caret and stops at the first word whose text and stem are absent from the dictionary,
 * the ignore list and the user's word list, skipping words whose uppercase first letter has no
 * dictionary entry. The dictionary is a Properties table keyed by that first letter, loaded
 * compressed or plain from a URL or the classpath, and a per-user properties file adds extra
 * words. check() drives the scan through findNextMisspelling, which selects the word and fills the
 * suggestion list; the button handlers then replace, skip or record it and call
 * findNextMisspelling again, sharing searchOffset, currentWord, stem, ignoredWords and userWords.
 * Change All instead uses replaceCurrent and findNextDocumentWord to replace every occurrence from
 * the top, and a dictionary and text component must be set before check() or setVisible(true).
 */
package obnotia.administration.listeners;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Utilities;

/**
 * Scan state lives in package-private fields so each button handler can resume from where the
 * previous step stopped; check() resets the offset, the ignore list and the input fields, so one
 * instance can run several checks.
 */
public class SpellCheckDialog extends JDialog {

    /**
     * Offset at which findNextMisspelling next looks up a word, where -1 means start from the
     * caret. Handlers advance it by the length of the word they skipped or the text they inserted,
     * and check() resets it to -1 for each component.
     */
    int searchOffset = -1;
    String currentWord;
    /**
     * Set when a scan reaches the end of the text or Close is pressed. check() reads it right
     * after findNextMisspelling, so the dialog is not shown when nothing was found, and again
     * after the modal setVisible(true) returns, to stop going through components.
     */
    boolean stopped = false;
    /**
     * Keys are uppercase first letters, and each value is one string holding the known words for
     * that letter, searched with indexOf and tokenized for suggestions.
     */
    Properties dictionary;
    /**
     * Backing table for userDictionaryFile; one key is read and written here, and its value is
     * userWords.
     */
    Properties userDictionary = new Properties();
    String dictionaryName;
    JTextComponent textComponent;
    JTextComponent[] textComponents;
    String dictionaryResource;
    boolean addToDictEnabled;
    /**
     * Set by findNextDocumentWord when it finds no further occurrence of lastStem; changeAll loops
     * until it becomes true.
     */
    boolean endReached = false;
    File userDictionaryFile;
    /**
     * Words and stems skipped by Ignore All; cleared for each component at the start of check(),
     * so ignoring lasts for one component's scan.
     */
    Vector ignoredWords = new Vector();
    /**
     * Lowercase stem of the word last reported by findNextMisspelling, or the whole word when
     * checkWord reported it; Ignore All and Add to Dictionary act on this value rather than on the
     * word itself.
     */
    String stem = null;
    /**
     * The word Change All searches for, copied from wordField; findNextDocumentWord compares
     * document words to it ignoring case.
     */
    String lastStem = null;
    /**
     * All user-added words kept as one string and searched with indexOf; after loadUserDictionary
     * it is never null, because every path there falls back to an empty string.
     */
    String userWords;
    private JSeparator separator;
    private JScrollPane scrollPane;
    private JList suggestionList;
    private JLabel replacementLabel;
    private JButton addToDictButton;
    private JButton ignoreButton;
    private JButton changeAllButton;
    private JTextField wordField;
    private JButton closeButton;
    private JLabel wordLabel;
    private JLabel suggestionsLabel;
    private JButton changeButton;
    private JTextField replacementField;
    private JButton ignoreAllButton;
    /**
     * Static and false by default, so each test that includes it reduces to its other operands;
     * setting it true forces those branches in nearly every method, for example making changeAll
     * stop after a single replaceCurrent call.
     */
    public static boolean flag;

    /**
     * Passes true to the superclass whatever the modal argument says, so the dialog is always
     * modal and setVisible(true) blocks until it is hidden. With an owner it is centred using the
     * size left by pack(): for an owner at x 100 with width 800 and a dialog 470 wide, x = 100 +
     * 400 - 235 = 265.
     */
    public SpellCheckDialog(Frame parent, boolean modal) {
        super(parent, true);
        initComponents();
        // clearFields and updateSuggestions cast the list model to DefaultListModel, so this model
        // must stay in place.
        suggestionList.setModel(new DefaultListModel());
        if (flag || getParent() != null) {
            setLocation((int) (getParent().getBounds().getX() + getParent().getBounds().getWidth() / 2 - getBounds().getWidth() / 2), (int) (getParent().getBounds().getY() + getParent().getBounds().getHeight() / 2 - getBounds().getHeight() / 2));
        }
    }

    /**
     * Same setup as the Frame constructor, for a dialog owned by another dialog.
     */
    public SpellCheckDialog(Dialog parent, boolean modal) {
        super(parent, true);
        initComponents();
        suggestionList.setModel(new DefaultListModel());
        if (flag || getParent() != null) {
            setLocation((int) (getParent().getBounds().getX() + getParent().getBounds().getWidth() / 2 - getBounds().getWidth() / 2), (int) (getParent().getBounds().getY() + getParent().getBounds().getHeight() / 2 - getBounds().getHeight() / 2));
        }
    }

    /**
     * Builds every control with fixed pixel bounds and attaches one listener object per control,
     * each constructed with this dialog so that events can be routed back to the private handlers.
     */
    private void initComponents() {
        replacementField = new JTextField();
        wordField = new JTextField();
        suggestionsLabel = new JLabel();
        scrollPane = new JScrollPane();
        suggestionList = new JList();
        wordLabel = new JLabel();
        replacementLabel = new JLabel();
        ignoreButton = new JButton();
        ignoreAllButton = new JButton();
        changeButton = new JButton();
        changeAllButton = new JButton();
        closeButton = new JButton();
        separator = new JSeparator();
        addToDictButton = new JButton();

        // With no layout manager, setBounds alone positions each control, so moving one means
        // adjusting its neighbours by hand; setVisible(true) later fixes the window at 470 by 350.
        getContentPane().setLayout(null);

        setTitle(decode(""));
        setResizable(false);
        addWindowListener(new WindowCloseListener(this));

        replacementField.setFont(new Font(decode(""), Font.PLAIN, 11));
        replacementField.addCaretListener(new CaretForwarder(this));
        getContentPane().add(replacementField);
        replacementField.setBounds(100, 50, 350, 19);

        wordField.setFont(new Font(decode(""), Font.PLAIN, 11));
        getContentPane().add(wordField);
        wordField.setBounds(100, 20, 350, 19);

        suggestionsLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
        suggestionsLabel.setText(decode(""));
        getContentPane().add(suggestionsLabel);
        suggestionsLabel.setBounds(10, 80, 70, 15);

        suggestionList.addListSelectionListener(new SelectionForwarder(this));
        scrollPane.setViewportView(suggestionList);
        getContentPane().add(scrollPane);
        scrollPane.setBounds(100, 80, 150, 170);

        wordLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
        wordLabel.setText(decode(""));
        getContentPane().add(wordLabel);
        wordLabel.setBounds(10, 20, 80, 15);

        replacementLabel.setFont(new Font(decode(""), Font.PLAIN, 11));
        replacementLabel.setText(decode(""));
        getContentPane().add(replacementLabel);
        replacementLabel.setBounds(10, 50, 60, 15);

        ignoreButton.setFont(new Font(decode(""), Font.PLAIN, 11));
        ignoreButton.setText(decode(""));
        ignoreButton.addActionListener(new SpellCheckDialogIgnoreButtonListener(this));
        getContentPane().add(ignoreButton);
        ignoreButton.setBounds(260, 80, 90, 26);

        ignoreAllButton.setFont(new Font(decode(""), Font.PLAIN, 11));
        ignoreAllButton.setText(decode(""));
        ignoreAllButton.addActionListener(new SpellCheckDialogIgnoreAllButtonListener(this));
        getContentPane().add(ignoreAllButton);
        ignoreAllButton.setBounds(360, 80, 90, 26);

        changeButton.setFont(new Font(decode(""), Font.PLAIN, 11));
        changeButton.setText(decode(""));
        // Both change buttons start disabled; onCaretUpdate enables them once the replacement
        // field holds text.
        changeButton.setEnabled(false);
        changeButton.addActionListener(new SpellCheckDialogChangeButtonListener(this));
        getContentPane().add(changeButton);
        changeButton.setBounds(260, 120, 90, 26);

        changeAllButton.setFont(new Font(decode(""), Font.PLAIN, 11));
        changeAllButton.setText(decode(""));
        changeAllButton.setEnabled(false);
        changeAllButton.addActionListener(new SpellCheckDialogChangeAllButtonListener(this));
        getContentPane().add(changeAllButton);
        changeAllButton.setBounds(360, 120, 90, 26);

        closeButton.setFont(new Font(decode(""), Font.PLAIN, 11));
        closeButton.setText(decode(""));
        closeButton.addActionListener(new SpellCheckDialogCloseButtonListener(this));
        getContentPane().add(closeButton);
        closeButton.setBounds(360, 280, 90, 26);

        getContentPane().add(separator);
        separator.setBounds(10, 270, 440, 2);

        addToDictButton.setFont(new Font(decode(""), Font.PLAIN, 11));
        addToDictButton.setText(decode(""));
        addToDictButton.addActionListener(new SpellCheckDialogAddToDictionaryButtonListener(this));
        getContentPane().add(addToDictButton);
        addToDictButton.setBounds(290, 160, 120, 26);

        pack();
    }

    /**
     * Appends the lowercase stem to userWords, stores it and rewrites the user file, then resumes
     * the scan. searchOffset is not advanced, so findNextMisspelling re-reads the same word and
     * the updated userWords decides whether it is still reported. Any failure while saving is
     * silently dropped and the scan still continues.
     */
    private void addToDictionary(ActionEvent evt) {
        try {
            // Starts a new list when userWords is null or empty, and appends to it otherwise.
            if (flag || (userWords != null && !userWords.equals(""))) {
                userWords = userWords + stem.toLowerCase() + "";
            } else {
                userWords = "" + stem.toLowerCase() + "";
            }
            // Only this key changes; any other entries loaded from the file are written back along
            // with it.
            userDictionary.put(decode(""), userWords);
            userDictionary.store(new FileOutputStream(userDictionaryFile), null);
        } catch (Exception ex) {
        }
        findNextMisspelling();
    }

    /**
     * Keeps Change and Change All disabled while the replacement field is empty, so neither can
     * replace a word with nothing.
     */
    private void onCaretUpdate(CaretEvent evt) {
        if (flag || replacementField.getText().equals("")) {
            changeButton.setEnabled(false);
            changeAllButton.setEnabled(false);
            return;
        } else {
            changeButton.setEnabled(true);
            changeAllButton.setEnabled(true);
        }
    }

    /**
     * Copies the chosen suggestion into the replacement field, which is what Change and Change All
     * insert.
     */
    private void onSuggestionSelected(ListSelectionEvent evt) {
        replacementField.setText((String) suggestionList.getSelectedValue());
    }

    /**
     * Hiding the modal dialog returns control to check(), where stopped being true ends the loop
     * over the remaining components.
     */
    private void close(ActionEvent evt) {
        setVisible(false);
        stopped = true;
    }

    /**
     * setCaretPosition(0) also clears the current selection, so the first replaceCurrent call
     * finds nothing selected and only locates the first occurrence of lastStem from the top. Each
     * later call replaces that selection and then searches onward from the caret, until
     * findNextDocumentWord sets endReached.
     */
    private void changeAll(ActionEvent evt) {
        textComponent.setCaretPosition(0);
        lastStem = wordField.getText();
        endReached = false;
        while (!endReached) {
            replaceCurrent();
            if (flag) {
                break;
            }
        }
    }

    /**
     * Holds the component tree lock while replacing and rescanning. For a DefaultStyledDocument
     * the attributes of the character at the selection start are read before the replacement and,
     * when there is more than one, written back from that position to the end of the character
     * element now containing it, so the new text keeps the old formatting. searchOffset then moves
     * on by the replacement's length: an offset of 10 with a five-letter replacement becomes 15.
     */
    private void change(ActionEvent evt) {
        synchronized (textComponent.getTreeLock()) {
            DefaultStyledDocument dsd;
            Document document = textComponent.getDocument();
            if (flag || document instanceof DefaultStyledDocument) {
                dsd = (DefaultStyledDocument) document;
                int pos = textComponent.getSelectionStart();
                AttributeSet inputAttributes = dsd.getCharacterElement(pos).getAttributes();
                textComponent.replaceSelection(replacementField.getText());

                Element charElement = ((DefaultStyledDocument) textComponent.getDocument()).getCharacterElement(pos);
                if (inputAttributes.getAttributeCount() > 1) {
                    dsd.setCharacterAttributes(pos, charElement.getEndOffset() - pos, inputAttributes, true);
                }
                if (flag) {
                    textComponent.replaceSelection(replacementField.getText());
                }
            } else {
                textComponent.replaceSelection(replacementField.getText());
            }
            searchOffset += replacementField.getText().length();
            findNextMisspelling();
        }
    }

    /**
     * Stores the stem once; findNextMisspelling checks ignoredWords against both the word and its
     * stem, so later words sharing this stem are skipped too, and then this behaves as Ignore.
     */
    private void ignoreAll(ActionEvent evt) {
        if (flag || stem != null) {
            if (flag || !ignoredWords.contains(stem)) {
                ignoredWords.addElement(stem);
            }
        }
        ignore(evt);
    }

    /**
     * Advances only past the reported word, so the same word elsewhere in the text is reported
     * again.
     */
    private void ignore(ActionEvent evt) {
        searchOffset += currentWord.length();
        findNextMisspelling();
    }

    /**
     * Loops word by word from searchOffset until it selects an unknown word or reaches the end.
     * Each pass takes the word around searchOffset, skips whitespace and words whose uppercase
     * first letter has no dictionary entry, and otherwise compares the word and its stem against
     * the dictionary string, ignoredWords and userWords. A reported word is selected and shown
     * with suggestions, and searchOffset is left where it was so the button handlers decide how
     * far to advance. Any exception is printed and ends the search without a report.
     */
    public void findNextMisspelling() {
        textComponent.grabFocus();
        boolean test = false;
        int startPos;
        int endPos;
        try {
            while (!test) {
                // -1 marks a fresh scan, so the lookup starts at the caret.
                if (searchOffset == -1) {
                    searchOffset = textComponent.getCaretPosition();
                }
                // AbstractDocument-based documents put the end position one past getLength(), so
                // this fires only once the offset has passed the last character.
                if (searchOffset >= textComponent.getDocument().getEndPosition().getOffset()) {
                    JOptionPane.showMessageDialog(null, decode(""), decode(""), JOptionPane.INFORMATION_MESSAGE);
                    stopped = true;
                    return;
                }
                // Utilities returns the bounds of the word containing the offset, so an offset in
                // the middle of a word still yields the whole word.
                startPos = Utilities.getWordStart(textComponent, searchOffset);
                endPos = Utilities.getWordEnd(textComponent, searchOffset);
                currentWord = textComponent.getText(startPos, endPos - startPos);
                if (currentWord == null) {
                    return;
                }
                // Each of these end checks shows a message, sets stopped and returns without
                // reporting a word.
                if (endPos == textComponent.getDocument().getLength() && currentWord.trim().equals("")) {
                    JOptionPane.showMessageDialog(null, decode(""), decode(""), JOptionPane.INFORMATION_MESSAGE);
                    stopped = true;
                    return;
                }
                if (startPos == textComponent.getDocument().getLength()) {
                    JOptionPane.showMessageDialog(null, decode(""), decode(""), JOptionPane.INFORMATION_MESSAGE);
                    stopped = true;
                    return;
                }
                if (textComponent.getDocument().getLength() < textComponent.getCaretPosition()) {
                    continue;
                }
                // skip white space between words
                if (currentWord.trim().equals("")) {
                    // Whitespace runs are stepped over by their full length.
                    searchOffset += currentWord.length();
                    if (searchOffset < textComponent.getDocument().getEndPosition().getOffset()) {
                        continue;
                    }
                    JOptionPane.showMessageDialog(null, decode(""), decode(""), JOptionPane.INFORMATION_MESSAGE);
                    stopped = true;
                    return;
                }
                if (currentWord.length() < 1) {
                    searchOffset += currentWord.length();
                    continue;
                }
                while (currentWord.endsWith(" ") || currentWord.startsWith(" ")) {
                    currentWord = currentWord.trim();
                }
                // The first character picks the dictionary entry: a word starting with "a" is
                // looked up under key "A".
                String tmpWord = currentWord.substring(0, 1);
                String trainingSet = dictionary.getProperty(tmpWord.toUpperCase());
                // Words with no entry for their first character, such as ones starting with a
                // digit when no such key exists, are skipped rather than reported.
                if (trainingSet == null) {
                    searchOffset += currentWord.length();
                    continue;
                }
                // Lowercasing comes after the key lookup, so the word is compared in lowercase
                // against the dictionary value and userWords.
                currentWord = currentWord.toLowerCase();
                stem = findStem(currentWord);
                String stemWithSuffix = stem + "";
                String stemVariant = stem + "";
                // report the word unless it or one of its stem forms is known or ignored
                if (trainingSet.indexOf("" + currentWord + "") == -1
                        && !ignoredWords.contains(currentWord)
                        && userWords.indexOf("" + currentWord + "") == -1
                        && trainingSet.indexOf("" + stem + "") == -1
                        && !ignoredWords.contains(stem)
                        && userWords.indexOf("" + stem + "") == -1
                        && trainingSet.indexOf("" + stemWithSuffix + "") == -1
                        && !ignoredWords.contains(currentWord)
                        && userWords.indexOf("" + currentWord + "") == -1
                        && trainingSet.indexOf("" + stemVariant + "") == -1
                        && !ignoredWords.contains(currentWord)
                        && userWords.indexOf("" + currentWord + "") == -1) {
                    // Reached only when every lookup above missed; the suggestions are built from
                    // the stem, not from the full word.
                    updateSuggestions(stem, trainingSet);
                    wordField.setText(currentWord);
                    textComponent.select(Math.min(startPos, endPos), Math.max(startPos, endPos));
                    test = true;
                } else {
                    // Known or ignored words move the offset on by their trimmed length and the
                    // loop continues.
                    searchOffset += currentWord.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strips a known suffix from the word to obtain its stem.
     */
    public String findStem(String word) {
        // Tries the suffix rules in a fixed order and applies only the first that matches, so
        // reordering the branches changes the stems. Most rules cut the word at the last
        // occurrence of their suffix and require a minimum length so that short words stay whole,
        // and a word that matches no rule is returned unchanged.
        String result = word;
        if (word.endsWith(decode("")) && word.length() > 4) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode("")) && word.length() > 2) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode("")) && word.length() > 2) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode("")) && word.length() > 3) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode("")) && word.length() > 3) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode("")) && word.length() > 3) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode("")) && word.length() > 4) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (!word.endsWith(decode("")) && word.endsWith("") && word.length() > 2) {
            result = word.substring(0, word.lastIndexOf(""));
        } else if (word.endsWith(decode("")) && word.length() > 4) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode("")) && word.length() > 4) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode("")) && word.length() > 3) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode("")) && word.length() > 4) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode("")) && word.length() > 3) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (!word.endsWith(decode("")) && word.endsWith(decode("")) && word.length() > 3) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode("")) && word.length() > 3) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode("")) && word.length() > 4) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode("")) && word.length() > 4) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode("")) && word.length() > 3) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode("")) && word.length() > 3) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode("")) && word.length() > 3) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode("")) && word.length() > 3) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if ((word.endsWith(decode("")) || word.endsWith(decode(""))) && word.length() > 6) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (!word.endsWith(decode("")) && word.endsWith(decode(""))) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if ((word.endsWith(decode(""))
                || word.endsWith(decode(""))
                || word.endsWith(decode(""))
                || word.endsWith(decode(""))
                || word.endsWith(decode(""))
                || word.endsWith(decode(""))
                || word.endsWith(decode(""))
                || word.endsWith(decode(""))
                || word.endsWith(decode(""))
                || word.endsWith(decode(""))
                || word.endsWith(decode(""))
                || word.endsWith(decode(""))
                || word.endsWith(decode(""))
                || word.endsWith(decode(""))) && word.length() > 5) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode(""))) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode(""))) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode(""))) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode("")) && word.length() > 3) {
            result = word.substring(0, word.lastIndexOf(decode(""))) + "";
        } else if (word.endsWith(decode("")) && word.length() > 3) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode("")) && word.length() > 2) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode("")) && word.length() > 4) {
            result = word.substring(0, word.lastIndexOf(decode(""))) + "";
        } else if (word.endsWith(decode("")) && word.length() > 4) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        } else if (word.endsWith(decode("")) && word.length() > 3) {
            result = word.substring(0, word.lastIndexOf(decode("")));
        }
        return result;
    }


    /**
     * Checks the word under the caret instead of scanning: it returns early near the end of the
     * document, passes whitespace on to findNextMisspelling and passes any other selection to
     * checkWord. Exceptions are printed.
     */
    public void checkSelection() {
        try {
            int wordStart = Utilities.getWordStart(textComponent,
                    textComponent.getCaretPosition());
            int wordEnd = Utilities.getWordEnd(textComponent,
                    textComponent.getCaretPosition());

            // adjust selection
            if (wordStart != wordEnd) {
                // Returns without checking when exactly one character follows the word, for
                // example when the word ends at 9 in a 10-character document.
                if (textComponent.getDocument().getLength() - wordEnd == 1) {
                    return;
                }
                textComponent.select(Math.min(wordStart, wordEnd), Math.
                        max(wordStart, wordEnd));
            }
            // When the caret sits between words no new selection is made, so any existing
            // selection is checked instead; with none there is nothing to do.
            String selection = textComponent.getSelectedText();
            if (selection == null) {
                return;
            }

            // nothing left to check at the end of the document
            if (wordEnd == textComponent.getDocument().getLength() && selection.trim().equals("")) {
                return;
            }
            if (wordStart == textComponent.getDocument().getLength()) {
                return;
            }
            if (textComponent.getDocument().getLength() < textComponent.getCaretPosition()) {
                return;
            }
            if (selection.trim().equals("")) {
                findNextMisspelling();
            } else {
                checkWord(selection);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike close(), this does not itself set stopped, so a multi-component check() can go on to
     * the next component after the window is closed.
     */
    private void onWindowClosing(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    void clearFields() {
        ((DefaultListModel) suggestionList.getModel()).clear();
        wordField.setText("");
        replacementField.setText("");
    }

    /**
     * With a component array, each component is scanned from its start with a fresh ignore list
     * and offset. A component with nothing to report is skipped without showing the dialog;
     * otherwise the modal dialog blocks until hidden, and a set stopped flag then ends the loop.
     * Without an array, the single textComponent is scanned the same way and the dialog is shown
     * if something was found, or disposed if not.
     */
    public void check() {
        clearFields();
        stopped = false;
        if (flag || textComponents != null) {
            for (int i = 0; i < textComponents.length; i++) {
                // setTextComponent collapses the previous component's selection before the switch.
                setTextComponent(textComponents[i]);
                textComponent.grabFocus();
                textComponent.setCaretPosition(0);
                ignoredWords.removeAllElements();
                searchOffset = -1;
                stopped = false;
                findNextMisspelling();
                if (stopped) {
                    continue;
                }
                setVisible(true);
                if (stopped) {
                    break;
                }
            }
            return;
        }
        textComponent.grabFocus();
        textComponent.setCaretPosition(0);
        ignoredWords.removeAllElements();
        searchOffset = -1;
        findNextMisspelling();
        if (flag || !stopped) {
            setVisible(true);
        } else {
            dispose();
        }
    }

    /**
     * Checks one given word without stemming. It counts as known when its text occurs anywhere in
     * the dictionary string for its first letter, so "the" passes if that string contains "there",
     * when it occurs in userWords, or when it is ignored, and in those cases the scan moves on.
     * Otherwise it becomes stem and is shown with suggestions, but nothing in the document is
     * selected. Empty input and words whose first letter has no entry return with no action.
     */
    public void checkWord(String word) {
        int length;
        length = word.length();
        if (flag || length < 1) {
            return;
        }
        // strip surrounding spaces
        while (word.endsWith(" ") || word.startsWith(" ")) {
            word = word.trim();
        }

        // do simple check here (first letter word check)
        String tmpWord = word.substring(0, 1);
        String trainingSet = dictionary.getProperty(tmpWord.toUpperCase());
        if (trainingSet == null) {
            return;
        }
        word = word.toLowerCase();
        if (trainingSet.indexOf(word) != -1) {
            findNextMisspelling();
            return;
        }
        if (!ignoredWords.contains(word)) {
            if (userWords.indexOf(word) != -1) {
                findNextMisspelling();
                return;
            }

            stem = word;
            updateSuggestions(word, trainingSet);
            wordField.setText(word);
            return;
        }
        findNextMisspelling();
    }


    /**
     * Replaces the list contents, and when addSuggestions adds nothing a single fixed entry is
     * shown instead, so the list is never left empty after this call.
     */
    public void updateSuggestions(String word, String trainingSet) {
        DefaultListModel dl = (DefaultListModel) suggestionList.getModel();
        dl.clear();
        if (!addSuggestions(word, trainingSet, dl, false)) {
            dl.addElement(decode(""));
        }
    }

    /**
     * Tries prefixes of the word from full length down to one letter and adds every dictionary
     * token that starts with the prefix, is not yet listed and has a length within two of the
     * word's. Longer prefixes run first, so closer matches head the list: for "hous" (length 4),
     * prefix "hous" adds "house" but not "household", and prefix "hou" then adds "hour". Returns
     * true when anything was added or when allowSuggestionsFlag was true.
     */
    public boolean addSuggestions(String word, String trainingSet, DefaultListModel dl, boolean allowSuggestionsFlag) {
        boolean suggestionsFlag = false || allowSuggestionsFlag;
        int length = word.length();
        // try ever shorter prefixes of the word
        for (int j = length; j > 0; j--) {
            String wordSuggestion = word.substring(0, j);

            // The whole training set is tokenized again for each prefix length, so the work grows
            // with word length times entry count.
            StringTokenizer defStringTokenizer = new StringTokenizer(trainingSet, "");
            while (defStringTokenizer.hasMoreTokens()) {
                String def = defStringTokenizer.nextToken();
                if (def.startsWith(wordSuggestion) && !dl.contains(def)) {
                    if (def.length() <= length + 2 && def.length() >= length - 2) {
                        dl.addElement(def);
                        if (!suggestionsFlag) {
                            suggestionsFlag = true;
                        }
                    }
                }
            }
        }
        return suggestionsFlag;
    }

    /**
     * Shows an empty dialog on a new frame, with no dictionary or text component, to view the
     * layout.
     */
    public static void main(String[] args) {
        SpellCheckDialog scd = new SpellCheckDialog(new JFrame(), true);
        scd.setSize(470, 360);
        scd.show();
        return;
    }

    /**
     * Overrides setVisible to grab focus when displaying
     * 
     * @param visible
     *            <CODE>true</CODE> display the dialog<CODE>false</CODE>
     *            hide the dialog
     */
    public void setVisible(boolean visible) {
        // Showing the dialog resets it to 470 by 350 and moves focus to the text component, which
        // therefore must be set first.
        if (flag || visible) {
            setSize(470, 350);
            textComponent.grabFocus();
        }
        super.setVisible(visible);
    }

    /**
     * @param dictionaryName
     *            The dictionary name to set.
     */
    public void setDictionaryName(String dictionaryName) {
        this.dictionaryName = dictionaryName;
    }

    /**
     * Sets the textComponents to spell check
     * 
     * @param textComponents
     *            textComponents used to search for words
     */
    public void setTextComponents(JTextComponent[] textComponents) {
        this.textComponents = textComponents;
    }

    /**
     * Sets the textComponent to spell check
     * 
     * @param textComponent
     *            textComponent used to search for words
     */
    public void setTextComponent(JTextComponent textComponent) {
        // Collapses the old component's selection to its start so that the last reported word is
        // no longer highlighted there.
        if (flag || this.textComponent != null) {
            this.textComponent.setSelectionEnd(this.textComponent.getSelectionStart());
        }
        this.textComponent = textComponent;
    }

    /**
     * Loads the named resource relative to this class, with a fixed prefix and suffix around the
     * name, through an InflaterInputStream, so the resource must hold zlib-compressed properties.
     * The dictionary is replaced by an empty table before reading, so a failed load leaves it
     * empty, prints the error and skips loading the user dictionary.
     */
    public void loadDictionaryResource(String name) {
        if (!flag && (dictionaryResource != null && dictionaryResource.equals(name))) {
            return;
        }

        Class thisClass = this.getClass();
        InputStream inputStream = thisClass.getResourceAsStream(decode("") + name + decode(""));

        dictionary = new Properties();

        try (InflaterInputStream inflaterInputStream = new InflaterInputStream(inputStream)) {
            dictionary.load(inflaterInputStream);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        // load user dictionaries
        loadUserDictionary();
    }

    /**
     * Reads a zlib-compressed dictionary from the URL. If anything fails, including a malformed
     * URL, the same string is retried as a class-loader resource path, and a failure there
     * propagates to the caller. Both paths load the user dictionary afterwards.
     */
    public void loadDictionaryFromUrl(String url) throws Exception {
        try {
            URL u = new URL(url);
            URLConnection c = u.openConnection();
            dictionary = new Properties();
            InflaterInputStream inputStream = new InflaterInputStream(c.getInputStream());
            dictionary.load(inputStream);
            loadUserDictionary();
        } catch (Exception ex) {
            InflaterInputStream inputStream = new InflaterInputStream(getClass().getClassLoader().getResourceAsStream(url));
            dictionary = new Properties();
            dictionary.load(inputStream);
            loadUserDictionary();
        }
    }

    /**
     * Sources are tried in this order: compressed from URL, compressed from classpath, then, after
     * any Throwable, plain from URL and plain from classpath.
     */
    public void loadDictionary(String url) {
        try {
            loadDictionaryFromUrl(url);
        } catch (Throwable t) {
            loadDictionaryFallback(url);
        }
    }

    /**
     * Same two sources as loadDictionaryFromUrl, but for uncompressed properties. If both fail,
     * the error dialog shows the message from the URL attempt, not from the classpath attempt.
     */
    public void loadDictionaryFallback(String name) {
        try {
            URL u = new URL(name);
            URLConnection c = u.openConnection();
            dictionary = new Properties();
            dictionary.load(c.getInputStream());
            loadUserDictionary();
        } catch (Exception ex) {
            try {
                InputStream inputStream = getClass().getClassLoader().getResourceAsStream(name);
                dictionary = new Properties();
                dictionary.load(inputStream);
                loadUserDictionary();
            } catch (Throwable t) {
                JOptionPane.showMessageDialog(null, decode("") + ex.getMessage(), decode(""), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Finds the user file in a directory named by a system property. Without that property, or on
     * any error, userWords becomes empty and Add to Dictionary is disabled. A missing file is
     * created empty, and a file without the user key also gives an empty userWords.
     */
    public void loadUserDictionary() {


        try {

            String userDir = System.getProperty(decode(""));
            if (userDir == null) {
                userWords = "";
                addToDictButton.setEnabled(false);
                return;
            }

            userDictionaryFile = new File(userDir, decode(""));
            if (flag || userDictionaryFile.exists()) {
                FileInputStream fis = new FileInputStream(userDictionaryFile);
                userDictionary.load(fis);
                userWords = userDictionary.getProperty(decode(""));
            } else {
                userDictionaryFile.createNewFile();
            }
            if (flag || userWords == null) {
                userWords = "";
            }
        } catch (Exception ex) {
            userWords = "";
            ex.printStackTrace();
            addToDictButton.setEnabled(false);
        }
    }

    /**
     * changeAll calls this repeatedly. With nothing selected it first locates the next occurrence
     * of lastStem from the caret, and it stops if none is left. Otherwise it replaces the
     * selection, restoring styled attributes as change() does, and locates the following
     * occurrence, so each call leaves the next match selected for the next call.
     */
    public void replaceCurrent() {
        if (flag || textComponent.getSelectedText() == null || textComponent.getSelectedText().equals("")) {
            searchOffset = -1;
            resumeChecking();
        }
        if (flag || endReached) {
            return;
        }
        if (flag || (textComponent.getDocument() instanceof DefaultStyledDocument)) {
            DefaultStyledDocument dsd = (DefaultStyledDocument) textComponent.getDocument();
            int pos = textComponent.getSelectionStart();
            AttributeSet inputAttributes = dsd.getCharacterElement(pos).getAttributes();
            textComponent.replaceSelection(replacementField.getText());
            Element charElement = ((DefaultStyledDocument) textComponent.getDocument()).getCharacterElement(pos);
            if (inputAttributes.getAttributeCount() > 1) {
                dsd.setCharacterAttributes(pos, charElement.getEndOffset() - pos, inputAttributes, true);
            }
            if (flag) {
                textComponent.replaceSelection(replacementField.getText());
            }
        } else {
            textComponent.replaceSelection(replacementField.getText());
        }
        searchOffset = -1;
        resumeChecking();
    }

    public void resumeChecking() {
        if (flag || textComponent != null) {
            textComponent.grabFocus();
        }
        findNextDocumentWord();
    }

    /**
     * Works like findNextMisspelling, but it matches document words to lastStem ignoring case and
     * uses a local position that starts at the caret, so each call searches forward from wherever
     * the last replacement left the caret. It selects the first match, and sets endReached when
     * the text runs out; that flag is cleared at the start of every pass.
     */
    public void findNextDocumentWord() {
        boolean match = false;
        int startPos;
        int endPos;
        try {
            int pos = -1;
            while (!match) {
                endReached = false;
                if (pos == -1) {
                    pos = textComponent.getCaretPosition();
                }
                if (pos >= textComponent.getDocument().getEndPosition().getOffset()) {
                    JOptionPane.showMessageDialog(null, decode(""), decode(""), JOptionPane.INFORMATION_MESSAGE);
                    endReached = true;
                    return;
                }
                startPos = Utilities.getWordStart(textComponent, pos);
                endPos = Utilities.getWordEnd(textComponent, pos);
                String currentDocumentWord = textComponent.getText(startPos, endPos - startPos);
                if (currentDocumentWord == null) {
                    return;
                }
                if (endPos == textComponent.getDocument().getLength() && currentDocumentWord.trim().equals("")) {
                    JOptionPane.showMessageDialog(null, decode(""), decode(""), JOptionPane.INFORMATION_MESSAGE);
                    endReached = true;
                    return;
                }
                if (startPos == textComponent.getDocument().getLength()) {
                    JOptionPane.showMessageDialog(null, decode(""), decode(""), JOptionPane.INFORMATION_MESSAGE);
                    endReached = true;
                    return;
                }
                if (textComponent.getDocument().getLength() < textComponent.getCaretPosition()) {
                    continue;
                }
                // skip white space and words other than the one being replaced
                if (currentDocumentWord.trim().equals("") || !currentDocumentWord.equalsIgnoreCase(lastStem)) {
                    pos += currentDocumentWord.length();
                    if (pos >= textComponent.getDocument().getEndPosition().getOffset()) {
                        JOptionPane.showMessageDialog(null, decode(""), decode(""), JOptionPane.INFORMATION_MESSAGE);
                        endReached = true;
                        return;
                    }
                    continue;
                }
                textComponent.select(Math.min(startPos, endPos), Math.max(startPos, endPos));
                // replaceSelection leaves the caret after the inserted text, which is where the
                // next call begins.
                pos += currentDocumentWord.length();
                match = true;
                if (pos >= textComponent.getDocument().getEndPosition().getOffset()) {
                    JOptionPane.showMessageDialog(null, decode(""), decode(""), JOptionPane.INFORMATION_MESSAGE);
                    endReached = true;
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the addToDictEnabled
     * 
     * @param addToDictEnabled
     *            The addToDictEnabled to set
     */
    public void setAddToDictEnabled(boolean addToDictEnabled) {
        // Also sets the button directly, so calling this after loadUserDictionary can re-enable a
        // button that it disabled.
        this.addToDictEnabled = addToDictEnabled;
        addToDictButton.setEnabled(addToDictEnabled);
    }

    /**
     * Returns the addToDictEnabled
     * 
     * @return Returns the addToDictEnabled
     */
    public boolean isAddToDictEnabled() {
        // Returns the last value given to the setter, which can differ from the button's state
        // after loadUserDictionary disables it.
        return addToDictEnabled;
    }

    // entry points used by the dialog's listener classes

    static void handleWindowClosing(SpellCheckDialog dialog, WindowEvent evt) {
        // Each static wrapper forwards one event to the matching private handler, so listener
        // objects in the same package can reach handlers that stay private.
        dialog.onWindowClosing(evt);
    }

    static void handleCaretUpdate(SpellCheckDialog dialog, CaretEvent evt) {
        dialog.onCaretUpdate(evt);
    }

    static void handleSuggestionSelected(SpellCheckDialog dialog, ListSelectionEvent evt) {
        dialog.onSuggestionSelected(evt);
    }

    static void handleIgnore(SpellCheckDialog dialog, ActionEvent evt) {
        dialog.ignore(evt);
    }

    static void handleIgnoreAll(SpellCheckDialog dialog, ActionEvent evt) {
        dialog.ignoreAll(evt);
    }

    static void handleChange(SpellCheckDialog dialog, ActionEvent evt) {
        dialog.change(evt);
    }

    static void handleChangeAll(SpellCheckDialog dialog, ActionEvent evt) {
        dialog.changeAll(evt);
    }

    static void handleClose(SpellCheckDialog dialog, ActionEvent evt) {
        dialog.close(evt);
    }

    static void handleAddToDictionary(SpellCheckDialog dialog, ActionEvent evt) {
        dialog.addToDictionary(evt);
    }

    /**
     * XORs each character with a key that cycles over the index modulo 5 through 20, 14, 94, 108
     * and 20; for example, index 7 uses 94. Because XOR undoes itself, applying this twice returns
     * the input.
     */
    private static String decode(String s) {
        // The do-while reads index 0 before it tests the length, so an empty string must return
        // here.
        if (s.isEmpty()) return s;
        char charArray[] = s.toCharArray();
        int length = charArray.length;
        int i = 0;
        do {
            charArray[i] = (char) (charArray[i] ^ (((i % 5 == 0) ? 20 : ((i % 5 == 1) ? 14 : ((i % 5 == 2) ? 94 : ((i % 5 == 3) ? 108 : 20))))));
            i++;
        } while (i < length);
        return new String(charArray);
    }
}
