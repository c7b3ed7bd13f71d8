/*
 * Searches and replaces text in a JTextComponent given through setTarget, from a Swing dialog with
 * absolutely positioned controls. The find button and Enter in either text field reset
 * searchPosition and call performSearch. performSearch picks one of four routines from the
 * whole-word box and the direction radio buttons. Each routine selects the match in the target and
 * stores where the next search starts, or shows an information message and sets exhausted at a
 * document bound. Replace swaps the selection for the replace text and searches again, and Replace
 * All repeats that from offset 0 until exhausted. A nonzero static instanceCount stops the dialog
 * from showing, grabbing focus and running its search loops.
 */
package obnotia.administration.dialogs;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Utilities;

import obnotia.math.equationeditor.editing.EquationTextPane;

public class FindReplaceDialog extends JDialog {
    /**
     * Component that is searched and edited; it has to be set through setTarget before any search
     * runs, since the search routines dereference it directly.
     */
    JTextComponent target;
    /**
     * Document offset where the next plain find continues; -1 means start again from the caret
     * (forward) or the selection start (backward), and every user-started find resets it to -1.
     */
    int searchPosition = -1;
    /**
     * Set to true when a search runs into a document bound without a further match;
     * replaceAllMatches loops until it turns true, and replaceSelected stops early when it is
     * true.
     */
    boolean exhausted = false;

    public FindReplaceDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // The count rises only when EquationTextPane.bindingCount is nonzero at the moment this
        // dialog is built.
        if (EquationTextPane.bindingCount != 0) {
            instanceCount++;
        }
    }

    /**
     * Static, so one value is shared by every dialog; the shown code only increments it, and while
     * it is nonzero setVisible, performSearch and the find loops skip their work.
     */
    static public int instanceCount = 0;

    /**
     * Builds every control with explicit bounds, gives each its text and font name through
     * decodeString, and attaches listener objects that hold this dialog and call back into it.
     */
    private void initComponents() {
        
        directionGroup = new ButtonGroup();
        replaceField = new JTextField();
        replaceLabel = new JLabel();
        infoLabel = new JLabel();
        separator = new JSeparator();
        cancelButton = new JButton();
        findButton = new JButton();
        backwardButton = new JRadioButton();
        forwardButton = new JRadioButton();
        optionsLabel = new JLabel();
        directionLabel = new JLabel();
        caseSensitiveBox = new JCheckBox();
        wholeWordBox = new JCheckBox();
        findLabel = new JLabel();
        findField = new JTextField();
        replaceButton = new JButton();
        replaceButtonAll = new JButton();
        // A null layout means the setBounds calls below fix each control's place; nothing is
        // rearranged when the dialog changes size.
        getContentPane().setLayout(null);

        setTitle(decodeString(""));
        setResizable(false);
        addWindowListener(new FindReplaceWindowListener(this));

        replaceField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        replaceField.addActionListener(new ReplaceFieldListener(this));

        getContentPane().add(replaceField);
        replaceField.setBounds(90, 50, 270, 20);

        replaceLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        replaceLabel.setText(decodeString(""));
        getContentPane().add(replaceLabel);
        replaceLabel.setBounds(9, 50, 80, 15);

        infoLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        infoLabel.setText(decodeString(""));
        getContentPane().add(infoLabel);
        infoLabel.setBounds(10, 80, 100, 15);

        getContentPane().add(separator);
        separator.setBounds(110, 90, 250, 2);

        cancelButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        cancelButton.setText(decodeString(""));
        cancelButton.addActionListener(new CancelButtonListener(this));

        getContentPane().add(cancelButton);
        cancelButton.setBounds(390, 50, 90, 26);

        findButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        findButton.setText(decodeString(""));
        findButton.setToolTipText(decodeString(""));
        findButton.addActionListener(new FindButtonListener(this));

        getContentPane().add(findButton);
        findButton.setBounds(390, 20, 90, 25);

        backwardButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        backwardButton.setText(decodeString(""));

        // Both direction buttons share directionGroup, so selecting one clears the other and
        // exactly one search direction is active.
        directionGroup.add(backwardButton);
        backwardButton.addActionListener(new BackwardButtonListener(this));
        backwardButton.addChangeListener(new BackwardChangeListener(this));

        getContentPane().add(backwardButton);
        backwardButton.setBounds(170, 120, 80, 23);

        forwardButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        // Forward is the starting direction; performSearch treats any state other than backward
        // selected as forward.
        forwardButton.setSelected(true);
        forwardButton.setText(decodeString(""));
        directionGroup.add(forwardButton);
        forwardButton.addChangeListener(new ForwardChangeListener(this));

        getContentPane().add(forwardButton);
        forwardButton.setBounds(170, 140, 80, 24);

        optionsLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        optionsLabel.setText(decodeString(""));
        getContentPane().add(optionsLabel);
        optionsLabel.setBounds(250, 100, 100, 15);

        directionLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        directionLabel.setText(decodeString(""));
        getContentPane().add(directionLabel);
        directionLabel.setBounds(160, 100, 60, 15);

        caseSensitiveBox.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        caseSensitiveBox.setText(decodeString(""));
        caseSensitiveBox.addChangeListener(new CaseSensitiveChangeListener(this));
        getContentPane().add(caseSensitiveBox);
        caseSensitiveBox.setBounds(260, 120, 120, 23);

        wholeWordBox.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        wholeWordBox.setText(decodeString(""));
        wholeWordBox.addChangeListener(new WholeWordChangeListener(this));

        getContentPane().add(wholeWordBox);
        wholeWordBox.setBounds(260, 140, 210, 23);

        findLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        findLabel.setText(decodeString(""));
        getContentPane().add(findLabel);
        findLabel.setBounds(10, 20, 80, 15);

        findField.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        findField.addActionListener(new FindFieldListener(this));

        getContentPane().add(findField);
        findField.setBounds(90, 20, 270, 20);

        replaceButton.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        replaceButton.setText(decodeString(""));
        replaceButton.addActionListener(new ReplaceButtonListener(this));

        getContentPane().add(replaceButton);
        replaceButton.setBounds(390, 80, 90, 26);

        replaceButtonAll.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        replaceButtonAll.setText(decodeString(""));
        replaceButtonAll.addActionListener(new ReplaceAllButtonListener(this));

        getContentPane().add(replaceButtonAll);
        replaceButtonAll.setBounds(390, 110, 90, 26);

        // With no layout manager pack has little to measure, so setVisible gives the dialog its
        // real 500x200 size when it is shown.
        pack();
    }

    /**
     * Enter in the find field restarts the search from the caret rather than continuing from the
     * previous match.
     */
    private void onFindFieldAction(ActionEvent evt) {
        searchPosition = -1;
        performSearch();
    }

    /**
     * Enter in the replace field only searches; no replacement is made here.
     */
    private void onReplaceFieldAction(ActionEvent evt) {
        searchPosition = -1;
        performSearch();
    }

    /**
     * Moves the caret to offset 0 and forces the forward direction, so the pass covers the
     * document from its start; each replaceSelected call replaces the current selection and then
     * selects the next match.
     */
    private void replaceAllMatches(ActionEvent evt) {
        // Setting the caret also collapses any selection, so the first replaceSelected call
        // searches before it replaces anything.
        target.setCaretPosition(0);
        forwardButton.setSelected(true);
        exhausted = false;
        // The find routines clear exhausted on each pass and set it only at a document bound, so
        // the loop ends only when the search reports the end.
        while (!exhausted) {
            replaceSelected(evt);
            // Without this check, a nonzero count would keep the find routines from ever setting
            // exhausted, and the loop would not end.
            if (instanceCount != 0) {
                break;
            }
        }
    }

    /**
     * Replaces the current selection with the replace field's text, first finding a match when
     * nothing is selected, and then searches again so the next match is selected for the following
     * call.
     */
    private void replaceSelected(ActionEvent evt) {
        // Without a current selection, search for the next match first
        if (target.getSelectedText() == null || target.getSelectedText().equals("")) {
            searchPosition = -1;
            performSearch();
        }
        // A search that found nothing leaves no selection to replace.
        if (exhausted) {
            return;
        }
        if (target.getDocument() instanceof DefaultStyledDocument) {
            DefaultStyledDocument doc = (DefaultStyledDocument) target.getDocument();
            int startPosition = target.getSelectionStart();
            // The attributes of the character at the start of the old selection are captured
            // before the edit, because replaceSelection drops the old text and its styling.
            AttributeSet attr = doc.getCharacterElement(startPosition).getAttributes();
            target.replaceSelection(replaceField.getText());
            Element e = ((DefaultStyledDocument) target.getDocument()).getCharacterElement(startPosition);
            // The captured attributes are reapplied, replacing whatever is there, from the start
            // of the new text to the end of the character run now at that offset, but only when
            // the set holds more than one attribute.
            if (attr.getAttributeCount() > 1) {
                doc.setCharacterAttributes(startPosition, e.getEndOffset() - startPosition, attr, true);
            }
        } else {
            target.replaceSelection(replaceField.getText());
        }
        // Continuing the search right away leaves the next match selected, which is what
        // replaceAllMatches relies on.
        searchPosition = -1;
        performSearch();
    }

    /**
     * The empty state handlers need nothing, because performSearch reads the check boxes and radio
     * buttons on every call.
     */
    private void onForwardStateChanged(ChangeEvent evt) {
    }

    private void onBackwardStateChanged(ChangeEvent evt) {
    }

    private void onWholeWordStateChanged(ChangeEvent evt) {
    }

    private void onCaseSensitiveStateChanged(ChangeEvent evt) {
    }

    private void onNoOpAction(ActionEvent evt) {
    }

    /**
     * Hides rather than disposes, so the fields, options and target stay in place for the next
     * time the dialog is shown.
     */
    private void onCancel(ActionEvent evt) {
        setVisible(false);
    }

    private void onFindAction(ActionEvent evt) {
        searchPosition = -1;
        performSearch();
    }

    private void onWindowClosing(WindowEvent evt) {
        setVisible(false);
    }

    private JTextField replaceField;
    private JButton replaceButton;
    private JButton replaceButtonAll;

    private JLabel directionLabel;
    private JLabel optionsLabel;
    private JLabel replaceLabel;
    private JButton findButton;
    private JLabel infoLabel;
    private JRadioButton backwardButton;
    private JRadioButton forwardButton;
    private JButton cancelButton;

    private ButtonGroup directionGroup;
    private JSeparator separator;
    private JLabel findLabel;
    private JCheckBox wholeWordBox;

    private JTextField findField;
    private JCheckBox caseSensitiveBox;

    /**
     * Only when instanceCount is 0 is the dialog resized, centred and passed to the superclass;
     * the find field asks for focus on every show request.
     */
    public void setVisible(boolean arg0) {
        if (instanceCount == 0) {
            if (arg0) {
                this.setSize(500, 200);
                // Centres the dialog on its parent: a parent at (100, 50) sized 800x600 and a
                // 500x200 dialog give x = 100 + 400 - 250 = 250 and y = 50 + 300 - 100 = 250. The
                // size is set first so that getBounds here returns 500x200.
                this.setLocation((int) (this.getParent().getBounds().getX() + ((this.getParent().getBounds().getWidth() / 2.0)) - this.getBounds().getWidth() / 2.0), (int) (this.getParent().getBounds().getY() + ((this.getParent().getBounds().getHeight() / 2.0)) - this.getBounds().getHeight() / 2.0));
            }
            super.setVisible(arg0);
        }
        if (!arg0) {
            return;
        }
        findField.requestFocus();
    }

    /**
     * Must be called before any search or replace, since none of them checks target for null.
     */
    public void setTarget(JTextComponent theTarget) {
        target = theTarget;
    }

    /**
     * Focusing the target first makes its selection visible when the routine chosen below selects
     * a match.
     */
    public void performSearch() {
        if (instanceCount == 0) {
            if (target != null) {
                target.grabFocus();
            }
        }
        // Whole-word mode compares whole word segments against the find text; the other mode finds
        // the text as a substring anywhere.
        if (wholeWordBox.isSelected()) {
            if (backwardButton.isSelected()) {
                findPreviousWord();
            } else {
                findNextWord();
            }
        } else {
            if (backwardButton.isSelected()) {
                findPrevious();
            } else {
                findNext();
            }
        }
    }

    /**
     * Searches forward one paragraph at a time from searchPosition with indexOf, selects the first
     * hit and leaves searchPosition just past it. If the paragraph has no hit, it moves one offset
     * forward and tries again.
     */
    public void findNext() {
        int startPosition = -1;
        try {
            do {
                // A hit on the previous pass set startPosition, so this return is the normal exit
                // after a match.
                if (startPosition != -1) {
                    return;
                }
                exhausted = false;
                if (instanceCount != 0) {
                    break;
                }
                // A fresh search starts at the caret, which sits after the last match because
                // select moves the caret to the selection's end.
                if (searchPosition == -1) {
                    searchPosition = target.getCaretPosition();
                } else if (searchPosition >= target.getDocument().getEndPosition().getOffset()) {
                    // Past the document's end position nothing is left to search, so the user is
                    // told and exhausted is set.
                    javax.swing.JOptionPane.showMessageDialog(null, decodeString(""), decodeString(""), javax.swing.JOptionPane.INFORMATION_MESSAGE);
                    exhausted = true;
                    return;
                }
                Element e = Utilities.getParagraphElement(target, searchPosition);
                int startOffset = e.getStartOffset();
                int endOffset = e.getEndOffset();
                String targetText = target.getText(startOffset, endOffset - startOffset);
                if (caseSensitiveBox.isSelected()) {
                    // The offset is made relative to the paragraph: a paragraph from 0 holding
                    // "hello cat" with searchPosition 2 and find text "cat" gives indexOf("cat",
                    // 2) = 6, so offsets 6 to 9 are selected and searchPosition becomes 9.
                    startPosition = targetText.indexOf(findField.getText(), searchPosition - startOffset);
                } else {
                    startPosition = targetText.toLowerCase().indexOf(findField.getText().toLowerCase(), searchPosition - startOffset);
                }
                // A miss advances a single offset; once the offset passes the paragraph's end,
                // getParagraphElement returns the next paragraph, so the search walks through the
                // document.
                if (startPosition == -1) {
                    searchPosition++;
                    continue;
                }
                target.select(startOffset + startPosition, startOffset + startPosition + findField.getText().length());
                searchPosition = startOffset + startPosition + findField.getText().length();
            } while (instanceCount == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches backward with lastIndexOf over the text from the paragraph start through
     * searchPosition, selects the last hit and moves searchPosition before it. A miss steps back
     * one offset until the document start is reached.
     */
    public void findPrevious() {
        int startPosition = -1;
        try {
            do {
                if (startPosition != -1) {
                    return;
                }
                exhausted = false;
                if (instanceCount != 0) {
                    break;
                }
                if (searchPosition == -1) {
                    searchPosition = target.getSelectionStart();
                    // For a one-character find text the start is moved back one, so the character
                    // just before the selection is not included in the range searched.
                    if (findField.getText().length() == 1) {
                        --searchPosition;
                    }
                } else if (searchPosition <= target.getDocument().getStartPosition().getOffset()) {
                    javax.swing.JOptionPane.showMessageDialog(null, decodeString(""), decodeString(""), javax.swing.JOptionPane.INFORMATION_MESSAGE);
                    exhausted = true;
                    return;
                }
                Element e = Utilities.getParagraphElement(target, searchPosition);
                int startOffset = e.getStartOffset();
                int endOffset = e.getEndOffset();
                // Keeps the length given to getText below from being zero or negative.
                if (searchPosition - startOffset + 1 <= target.getDocument().getStartPosition().getOffset()) {
                    javax.swing.JOptionPane.showMessageDialog(null, decodeString(""), decodeString(""), javax.swing.JOptionPane.INFORMATION_MESSAGE);
                    exhausted = true;
                    return;
                }
                // The range ends at searchPosition inclusive: "a cat sat" from offset 0 with
                // searchPosition 8 and find text "at" gives lastIndexOf = 7, so offsets 7 to 9 are
                // selected and searchPosition becomes 7 - 2 = 5.
                String targetText = target.getText(startOffset, searchPosition - startOffset + 1);
                if (caseSensitiveBox.isSelected()) {
                    startPosition = targetText.lastIndexOf(findField.getText());
                } else {
                    startPosition = targetText.toLowerCase().lastIndexOf(findField.getText().toLowerCase());
                }
                if (startPosition != -1) {
                    target.select(startOffset + startPosition, startOffset + startPosition + findField.getText().length());
                    searchPosition = startOffset + startPosition - findField.getText().length();
                    // Continue goes to the loop condition, and the next pass returns because
                    // startPosition is no longer -1.
                    continue;
                }
                // With no hit the end of the range moves back one offset; reaching the document
                // start counts as exhausted.
                searchPosition--;
                if (searchPosition <= target.getDocument().getStartPosition().getOffset()) {
                    javax.swing.JOptionPane.showMessageDialog(null, decodeString(""), decodeString(""), javax.swing.JOptionPane.INFORMATION_MESSAGE);
                    exhausted = true;
                    return;
                }
            } while (instanceCount == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks forward through word segments found by Utilities.getWordStart and getWordEnd, and
     * selects the first segment whose text equals the whole find text. Whitespace segments are
     * skipped, and startPosition only acts as a found flag here.
     */
    public void findNextWord() {
        int startPosition = -1;
        int wordStartOffset = -1;
        try {
            while (startPosition == -1) {
                exhausted = false;
                if (instanceCount != 0) {
                    return;
                }
                // The walk starts at the caret, so after a match it starts at the end of the
                // selected word.
                if (wordStartOffset == -1) {
                    wordStartOffset = target.getCaretPosition();
                }
                if (wordStartOffset >= target.getDocument().getEndPosition().getOffset()) {
                    javax.swing.JOptionPane.showMessageDialog(null, decodeString(""), decodeString(""), javax.swing.JOptionPane.INFORMATION_MESSAGE);
                    exhausted = true;
                    return;
                }
                // The offset is pulled back to the start of the segment that contains it, so the
                // comparison always uses a whole segment.
                int wordStart = Utilities.getWordStart(target, wordStartOffset);
                wordStartOffset = wordStart;
                int wordEnd = Utilities.getWordEnd(target, wordStartOffset);
                String queryWord = target.getText(wordStart, wordEnd - wordStart);
                if (queryWord == null) {
                    return;
                }
                // A blank last segment means only whitespace is left before the document end.
                if (wordEnd == target.getDocument().getLength() && queryWord.trim().equals("")) {
                    javax.swing.JOptionPane.showMessageDialog(null, decodeString(""), decodeString(""), javax.swing.JOptionPane.INFORMATION_MESSAGE);
                    exhausted = true;
                    return;
                }
                if (wordStart == target.getDocument().getLength()) {
                    javax.swing.JOptionPane.showMessageDialog(null, decodeString(""), decodeString(""), javax.swing.JOptionPane.INFORMATION_MESSAGE);
                    exhausted = true;
                    return;
                }
                // This re-runs the pass when the caret is past the document length.
                if (target.getDocument().getLength() < target.getCaretPosition()) {
                    continue;
                }
                // Trace for "one two" with the caret at 0 and find text "two": "one" (0 to 3) does
                // not match and the offset goes to 3; the blank segment 3 to 4 moves it to 4;
                // "two" (4 to 7) matches and is selected.
                if (queryWord.trim().equals("")) {
                    wordStartOffset += queryWord.length();
                    if (wordStartOffset >= target.getDocument().getEndPosition().getOffset()) {
                        javax.swing.JOptionPane.showMessageDialog(null, decodeString(""), decodeString(""), javax.swing.JOptionPane.INFORMATION_MESSAGE);
                        exhausted = true;
                        return;
                    }
                } else {
                    // Case-sensitive mode uses equals and the other mode uses equalsIgnoreCase; in
                    // both, a word only matches when its whole text equals the find text, not when
                    // it merely contains it.
                    if (caseSensitiveBox.isSelected() == true) {
                        if (queryWord.equals(findField.getText())) {
                            target.select(Math.min(wordStart, wordEnd), Math.max(wordStart, wordEnd));
                            wordStartOffset += queryWord.length();
                            startPosition = 1;
                            if (instanceCount != 0) {
                                return;
                            }
                        } else {
                            wordStartOffset += queryWord.length();
                        }
                        if (wordStartOffset >= target.getDocument().getEndPosition().getOffset()) {
                            javax.swing.JOptionPane.showMessageDialog(null, decodeString(""), decodeString(""), javax.swing.JOptionPane.INFORMATION_MESSAGE);
                            exhausted = true;
                            return;
                        }
                    } else {
                        if (queryWord.equalsIgnoreCase(findField.getText())) {
                            target.select(Math.min(wordStart, wordEnd), Math.max(wordStart, wordEnd));
                            wordStartOffset += queryWord.length();
                            startPosition = 1;
                            if (instanceCount != 0) {
                                return;
                            }
                        } else {
                            wordStartOffset += queryWord.length();
                        }
                        if (wordStartOffset >= target.getDocument().getEndPosition().getOffset()) {
                            javax.swing.JOptionPane.showMessageDialog(null, decodeString(""), decodeString(""), javax.swing.JOptionPane.INFORMATION_MESSAGE);
                            exhausted = true;
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks backward through word segments from just before the selection start, and selects the
     * first segment whose whole text equals the find text. An offset at or before the document
     * start ends the search as exhausted.
     */
    public void findPreviousWord() {
        int startPosition = -1;
        int wordStartOffset = -1;
        try {
            while (startPosition == -1) {
                exhausted = false;
                if (instanceCount != 0) {
                    return;
                }
                if (wordStartOffset == -1) {
                    // Starting one offset before the selection keeps the word that is already
                    // selected from matching again.
                    wordStartOffset = target.getSelectionStart() - 1;
                }
                if (wordStartOffset <= target.getDocument().getStartPosition().getOffset()) {
                    javax.swing.JOptionPane.showMessageDialog(null, decodeString(""), decodeString(""), javax.swing.JOptionPane.INFORMATION_MESSAGE);
                    exhausted = true;
                    return;
                }
                int wordStart = Utilities.getWordStart(target, wordStartOffset);
                int wordEnd = Utilities.getWordEnd(target, wordStartOffset);
                // After this line the offset is the last character of the current segment; the
                // steps below subtract from it to land in the segment before.
                wordStartOffset = wordEnd - 1;
                String queryWord = target.getText(wordStart, wordEnd - wordStart);
                if (queryWord == null) {
                    return;
                }
                if (target.getDocument().getLength() < target.getCaretPosition()) {
                    continue;
                }
                // Subtracting a blank segment's length from its last offset lands on the character
                // just before it, in the previous segment.
                if (queryWord.trim().equals("")) {
                    wordStartOffset -= queryWord.length();
                    continue;
                }
                // After a non-match the offset moves back by the word's length plus one: in "one
                // two" with the selection at 7 and find text "one", "two" (4 to 7) leaves the
                // offset at 6 - 4 = 2, and the next pass finds "one" (0 to 3) and selects it.
                if (caseSensitiveBox.isSelected() == true) {
                    if (queryWord.equals(findField.getText())) {
                        target.select(Math.min(wordStart, wordEnd), Math.max(wordStart, wordEnd));
                        wordStartOffset -= queryWord.length() + 1;
                        startPosition = 1;
                    } else {
                        wordStartOffset -= queryWord.length() + 1;
                        if (wordStartOffset <= target.getDocument().getStartPosition().getOffset()) {
                            javax.swing.JOptionPane.showMessageDialog(null, decodeString(""), decodeString(""), javax.swing.JOptionPane.INFORMATION_MESSAGE);
                            exhausted = true;
                            return;
                        }
                    }
                } else {
                    if (queryWord.equalsIgnoreCase(findField.getText())) {
                        target.select(Math.min(wordStart, wordEnd), Math.max(wordStart, wordEnd));
                        wordStartOffset -= queryWord.length() + 1;
                        startPosition = 1;
                    } else {
                        wordStartOffset -= queryWord.length() + 1;
                        if (wordStartOffset <= target.getDocument().getStartPosition().getOffset()) {
                            javax.swing.JOptionPane.showMessageDialog(null, decodeString(""), decodeString(""), javax.swing.JOptionPane.INFORMATION_MESSAGE);
                            exhausted = true;
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Shows the dialog over a 500x500 frame that is never made visible; no target is set, and
        // since the dialog is modal, setVisible blocks until it is hidden.
        JFrame frame = new JFrame();
        frame.setSize(500, 500);
        new FindReplaceDialog(frame, true).setVisible(true);
    }

    // Entry points used by the listener classes of this package
    static void windowClosing(FindReplaceDialog dialog, WindowEvent evt) {
        dialog.onWindowClosing(evt);
    }

    static void findFieldAction(FindReplaceDialog dialog, ActionEvent evt) {
        dialog.onFindFieldAction(evt);
    }

    static void cancelAction(FindReplaceDialog dialog, ActionEvent evt) {
        dialog.onCancel(evt);
    }

    static void findAction(FindReplaceDialog dialog, ActionEvent evt) {
        dialog.onFindAction(evt);
    }

    static void noOpAction(FindReplaceDialog dialog, ActionEvent evt) {
        dialog.onNoOpAction(evt);
    }

    static void backwardStateChanged(FindReplaceDialog dialog, ChangeEvent evt) {
        dialog.onBackwardStateChanged(evt);
    }

    static void forwardStateChanged(FindReplaceDialog dialog, ChangeEvent evt) {
        dialog.onForwardStateChanged(evt);
    }

    static void caseSensitiveStateChanged(FindReplaceDialog dialog, ChangeEvent evt) {
        dialog.onCaseSensitiveStateChanged(evt);
    }

    static void wholeWordStateChanged(FindReplaceDialog dialog, ChangeEvent evt) {
        dialog.onWholeWordStateChanged(evt);
    }

    static void replaceFieldAction(FindReplaceDialog dialog, ActionEvent evt) {
        dialog.onReplaceFieldAction(evt);
    }

    static void replaceAction(FindReplaceDialog dialog, ActionEvent evt) {
        // The Replace button goes straight to replaceSelected, which searches first only when
        // nothing is selected.
        dialog.replaceSelected(evt);
    }

    static void replaceAllAction(FindReplaceDialog dialog, ActionEvent evt) {
        dialog.replaceAllMatches(evt);
    }

    /**
     * Returns an empty input unchanged; any other string is returned with each character XORed by
     * a mask that depends on its position.
     */
    private static String decodeString(String _datum) {
        if (_datum.isEmpty()) return _datum;
        char _decodedChars[] = _datum.toCharArray();
        int _length = _decodedChars.length;
        // A one-character string also passes the first check, because _checkBounds turns true
        // after the first character and the loop then stops at index 1.
        boolean _checkBounds = _length > 1;
        int _index = 0;
        while (true) {
            if (_checkBounds && _index >= _length) {
                return new String(_decodedChars);
            }
            int _mask;
            // The masks repeat every five characters: index 7 gives 7 % 5 = 2, so that character
            // is XORed with 29.
            switch (_index % 5) {
                case 0:
                    _mask = 2;
                    break;

                case 1:
                    _mask = 4;
                    break;

                case 2:
                    _mask = 29;
                    break;

                case 3:
                    _mask = 96;
                    break;

                default:
                    _mask = 12;
                    break;
            }
            // XOR with the same mask undoes itself, so running a result through again gives back
            // the input.
            _decodedChars[_index] ^= _mask;
            _index++;
            _checkBounds = true;
        }
    }
}
