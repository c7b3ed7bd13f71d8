/*
 * A find dialog that searches a Swing text component, given through setEditor, for the text typed
 * in its field: substring matches within paragraphs or, when the checkbox held in wrapCheckBox is
 * ticked, whole words. Buttons, the text field and window closing reach the dialog through small
 * inner adapter classes, each of which forwards its event to one on* method. Both find paths reset
 * searchOffset and call findNext, which picks one of four search routines from the radio buttons
 * and that checkbox. Substring searches keep their resume point in the searchOffset field, while
 * word searches keep it in a local and restart from the caret or selection on each call. A match
 * is shown by selecting it in the editor, and end-of-text cases open an information message box;
 * the static suppressed flag, shared by all instances, gates most of these steps.
 */
package obnotia.administration.find;

import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

import obnotia.math.equationeditor.editing.EquationTextPane;

public class FindDialog extends JDialog {
    /**
     * Target of every search; the search routines read caret, selection and text from it directly,
     * so it is assigned through setEditor before a search runs.
     */
    JTextComponent editor;
    /**
     * Document position where the next substring search resumes; -1 means start afresh from the
     * caret (forward) or the selection start (backward).
     */
    int searchOffset = -1;

    public FindDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
		// While the static counter on EquationTextPane is nonzero, each new dialog flips the
		// shared static suppressed flag rather than setting it, so two such constructions in a row
		// leave it at its earlier value.
		if (EquationTextPane.bindingCount != 0)
        	suppressed = !suppressed;
        // initGUI initializes the GUI
        initGUI();
       
    }


    private void initGUI() {
		
		//{{INIT_CONTROLS
        directionGroup = new ButtonGroup();
        // With a null layout every control keeps the absolute setBounds coordinates given below,
        // so moving or resizing one means editing those numbers by hand.
        getContentPane().setLayout(null);
        // Every caption, tooltip, font name and message in the dialog is passed through decrypt
        // before use.
        setTitle(decrypt(""));
		setResizable(false);
		// Closing from the title bar goes through onWindowClosing, which hides and also disposes
		// the dialog, unlike Cancel, which only hides it.
		addWindowListener(new WindowClosingHandler(this));
        {
            findField =  new JTextField();
            findField.setFont(new Font(decrypt(""), Font.PLAIN,11));
            {
                // Pressing Enter in the field starts a search exactly like the Find button: both
                // reset searchOffset and call findNext.
                findField.addActionListener(new FindDialogFindFieldHandler(this));
            }
            getContentPane().add(findField);
            findField.setBounds(80,20,280,20);
        }
        {
            findLabel =  new JLabel();
            findLabel.setFont(new Font(decrypt(""), Font.PLAIN,11));
            findLabel.setText(decrypt(""));
            getContentPane().add(findLabel);
            findLabel.setBounds(10,20,70,15);
        }
        {
            scopeLabel =  new JLabel();
            scopeLabel.setFont(new Font(decrypt(""), Font.PLAIN,11));
            scopeLabel.setText(decrypt(""));
            getContentPane().add(scopeLabel);
            scopeLabel.setBounds(10,50,100,15);
        }
        {
            separator =  new JSeparator();
            getContentPane().add(separator);
            separator.setBounds(110,60,250,2);
        }
        {
            cancelButton =  new JButton();
            cancelButton.setFont(new Font(decrypt(""), Font.PLAIN,11));
            cancelButton.setText(decrypt(""));
            {
                cancelButton.addActionListener(new FindDialogCancelButtonHandler(this));
            }
            getContentPane().add(cancelButton);
            cancelButton.setBounds(390,50,81,26);
        }
        {
            findButton =  new JButton();
            findButton.setFont(new Font(decrypt(""), Font.PLAIN,11));
            findButton.setText(decrypt(""));
            findButton.setToolTipText(decrypt(""));
            {
                findButton.addActionListener(new FindDialogFindButtonHandler(this));
            }
            getContentPane().add(findButton);
            findButton.setBounds(390,20,80,25);
        }
        {
            forwardButton =  new JRadioButton();
            forwardButton.setFont(new Font(decrypt(""), Font.PLAIN,11));
            forwardButton.setText(decrypt(""));
            // Both radio buttons share directionGroup, so selecting one clears the other and
            // exactly one stays selected.
            directionGroup.add(forwardButton);
            {
                 forwardButton.addActionListener(new FindDialogForwardButtonActionHandler(this));
            }
             // The change listeners forward to handlers with empty bodies; the direction and
             // options are read straight from the controls each time a search runs.
             forwardButton.addChangeListener(new FindDialogForwardButtonChangeHandler(this));
            getContentPane().add( forwardButton);
             forwardButton.setBounds(170,90,80,23);
        }
        {
            backwardButton =  new JRadioButton();
            backwardButton.setFont(new Font(decrypt(""), Font.PLAIN,11));
            // Backward starts selected, and under the mapping in findNext this default runs the
            // forward routines, findForward or findWordForward.
            backwardButton.setSelected(true);
            backwardButton.setText(decrypt(""));
            directionGroup.add(backwardButton);
             backwardButton.addChangeListener(new FindDialogBackwardButtonChangeHandler(this));
            getContentPane().add( backwardButton);
             backwardButton.setBounds(170,110,80,24);
        }
        {
            optionsLabel =  new JLabel();
            optionsLabel.setFont(new Font(decrypt(""), Font.PLAIN,11));
            optionsLabel.setText(decrypt(""));
            getContentPane().add(optionsLabel);
            optionsLabel.setBounds(250,70,120,15);
        }
        {
            directionLabel =  new JLabel();
            directionLabel.setFont(new Font(decrypt(""), Font.PLAIN,11));
            directionLabel.setText(decrypt(""));
            getContentPane().add(directionLabel);
            directionLabel.setBounds(160,70,60,15);
        }
        {
            matchCaseCheckBox =  new JCheckBox();
            matchCaseCheckBox.setFont(new Font(decrypt(""), Font.PLAIN,11));
            matchCaseCheckBox.setText(decrypt(""));
            {
                 matchCaseCheckBox.addChangeListener(new FindDialogMatchCaseChangeHandler(this));
            }
            getContentPane().add( matchCaseCheckBox);
             matchCaseCheckBox.setBounds(260,90,190,23);
        }
        {
            wrapCheckBox =  new JCheckBox();
            wrapCheckBox.setFont(new Font(decrypt(""), Font.PLAIN,11));
            wrapCheckBox.setText(decrypt(""));
            {
                 // findNext tests this checkbox to switch from substring search to whole-word
                 // search.
                 wrapCheckBox.addChangeListener(new FindDialogWrapChangeHandler(this));
            }
            getContentPane().add( wrapCheckBox);
             wrapCheckBox.setBounds(260,110,220,23);
        }
        // pack computes a preferred size here, but setVisible replaces it with a fixed 500x175
        // whenever the dialog is shown.
        pack();
		//}}
		
    }

    //{{DECLARE_CONTROLS
    private ButtonGroup directionGroup;
    private JTextField findField;
    private JLabel findLabel;
    private JLabel scopeLabel;
    private JSeparator separator;
    private JButton cancelButton;
    private JButton findButton;
    private JRadioButton forwardButton;
    private JRadioButton backwardButton;
    private JLabel optionsLabel;
    private JLabel directionLabel;
    private JCheckBox  matchCaseCheckBox;
    private JCheckBox  wrapCheckBox;
    //}}

	void onFieldAction(java.awt.event.ActionEvent event) {
	    // Resetting to -1 makes the substring routines take their start from the current caret or
	    // selection instead of a position left by an earlier search.
	    searchOffset=-1;
	    findNext();
	}

	void onFindAction(java.awt.event.ActionEvent event) {
	    searchOffset=-1;
	    findNext();
	}

	void onCancelAction(java.awt.event.ActionEvent event) {
	   // Only hides the dialog, so it can be shown again with its field text and options intact.
	   setVisible(false);
	}

	/**
	 * Receives the forward radio button's action events; nothing happens here because the
	 * direction is read when a search runs.
	 */
	void onIdleAction(java.awt.event.ActionEvent event) {
	}

	void onWindowClosing(java.awt.event.WindowEvent event) {
	    setVisible(false);
	    // dispose releases the window's native resources after it is hidden.
	    dispose();
	}

	/**
	 * Sizes and centres the dialog on its parent before showing it; the super call is skipped
	 * entirely while suppressed is set.
	 */
	public void setVisible(boolean b) {
	    if(!suppressed && b) {
	        setSize(500,175);
	        // Centres the dialog on the parent: x = parentX + parentWidth/2 - dialogWidth/2, e.g.
	        // a parent at x=100 that is 800 wide and a 500-wide dialog give 100 + 400 - 250 = 250;
	        // y is worked out the same way.
	        setLocation((int)(getParent().getBounds().getX()+getParent().getBounds().getWidth()/2-getBounds().getWidth()/2),(int)(getParent().getBounds().getY()+getParent().getBounds().getHeight()/2-getBounds().getHeight()/2));
	    }
	    if(!suppressed)
            super.setVisible(b);
	    // Focus goes to the find field whenever b is true, even when the super call above was
	    // skipped.
	    if(b)
	        findField.requestFocus();
	}

 
    void onForwardChanged(ChangeEvent changeEvent) {
    }

    void onBackwardChanged(ChangeEvent changeEvent) {
    }

    void onMatchCaseChanged(ChangeEvent changeEvent) {
    }

    void onWrapChanged(ChangeEvent changeEvent) {
    }

    /**
     * The dialog keeps this reference until it is replaced; it is used by all four search
     * routines.
     */
    public void setEditor(JTextComponent te){
        editor=te;
    }


    /**
     * Chooses one search routine from the controls: the ticked checkbox selects the word routines,
     * and within each kind the forward radio button selects the backward routine while the
     * backward radio button selects the forward one.
     */
    public void findNext() {
	// This if governs only the nested null check, so the editor takes focus before the search,
	// making the selection made by editor.select visible.
	if(!suppressed)
        if (editor!=null)
            editor.grabFocus();
        
        // Word search branch; when suppressed is clear the first routine called returns from
        // findNext, so the lines after it run only with suppressed set.
        if (wrapCheckBox.isSelected() && !suppressed)
        {
            if (forwardButton.isSelected())
            {
                findWordBackward();if(!suppressed) return;
                EquationTextPane.bindingCount++;
            }
            findWordForward();if(!suppressed) return;
        }
        // Substring search branch, reached when the checkbox is clear; the same
        // forward-button-to-backward-routine mapping applies.
        if (forwardButton.isSelected()||suppressed)
            {
                findBackward();if(!suppressed) return;
            }
            findForward();
    }

    /**
     * Static, so it is shared by every FindDialog; when it is set most loops stop at once and most
     * conditions short-circuit to their alternative branch.
     */
    public static boolean suppressed = false;

    /**
     * Scans forward for the field text as a substring, one paragraph element at a time, and
     * selects the first hit at or after searchOffset. The loop ends once a match is found (offset
     * no longer -1) or once the end-of-document message has been shown.
     */
    public void findForward() {


        int offset = -1;

        try {
            while (offset == -1 && !suppressed) {

               if (searchOffset == -1)
               { 
                   // First pass after a reset: start at the caret, which editor.select leaves at
                   // the end of the last match, so that match is not found again.
                   searchOffset = editor.getCaretPosition();
               }
               else if (searchOffset >= editor.getDocument().getEndPosition().getOffset()) {
                    // Reached once the resume point has moved to or past the document's end
                    // position; the user is told and the search stops.
                    JOptionPane.showMessageDialog(null,
                                                 decrypt(""),
                                                   decrypt(""),
                                                  JOptionPane.INFORMATION_MESSAGE);
                     return;
               }

                   // Limits each search to the paragraph containing searchOffset, so a match that
                   // spans a paragraph break cannot be found.
                   Element elem =
                           javax.swing.text.Utilities.getParagraphElement(editor, searchOffset);
                   int start = elem.getStartOffset();
                   int end = elem.getEndOffset();



                   String block = editor.getText(start, end - start);


                   if (matchCaseCheckBox.isSelected() && !suppressed) {

                     // The second argument is the resume point relative to the paragraph text;
                     // e.g. a paragraph starting at 10 with searchOffset 14 searches from index 4.
                     offset = block.indexOf(findField.getText(),
                                           searchOffset - start);
                   }
                   else
                   {
                      // Case-insensitive mode lowercases both the paragraph and the field text
                      // before comparing.
                      offset = block.toLowerCase().indexOf(findField.getText().toLowerCase(),
                                           searchOffset - start);
                   }

                   if (offset == -1 && !suppressed) {


                       // On a miss, the resume point moves on by one character and the loop
                       // retries; once it passes the paragraph end, getParagraphElement returns
                       // the next paragraph.
                       searchOffset++;

                   }

                   else {

                              // Offsets returned by indexOf are relative to the paragraph, so
                              // start is added back; e.g. paragraph start 10, offset 4 and "abc"
                              // select 14 to 17.
                              editor.select(start + offset, start + offset + findField.getText().length());


                         // The next search on this position begins right after the match, so
                         // overlapping matches are skipped.
                         searchOffset = start + offset + findField.getText().length();

                   }
                  if(suppressed) return;
               
            }
            
        } catch (Exception e) {
            // Any failure, such as a BadLocationException from getText or a missing editor, is
            // printed and the search simply ends.
            e.printStackTrace();
        }
    }

    /**
     * Scans backward for the field text as a substring, using lastIndexOf on the paragraph text up
     * to and including searchOffset, and selects the hit nearest before the current selection.
     */
    public void findBackward() {

        int offset = -1;

        try {
            while (offset == -1 && !suppressed) {


               if (searchOffset == -1) {
                   // The selection start is the first character of the previous match, so text
                   // ending there contains only that character of it, and a match longer than one
                   // character cannot be found again.
                   searchOffset = editor.getSelectionStart();
                   // A one-character match would still fit, so the end steps back one more: for
                   // "xaxa" with "a" selected at 3, the text searched becomes "xax" and finds
                   // index 1 instead of 3 again.
                   if (findField.getText().length() == 1) searchOffset --;
               }
               else if (searchOffset <= editor.getDocument().getStartPosition().getOffset()) {
                    JOptionPane.showMessageDialog(null,
                                                    decrypt(""),
                                                    decrypt(""),
                                                    JOptionPane.INFORMATION_MESSAGE);
                    return;
               }

                   Element elem =
                           javax.swing.text.Utilities.getParagraphElement(editor, searchOffset);
                   int start = elem.getStartOffset();
                   int end = elem.getEndOffset();
                   // Stops when the resume point falls before the start of its paragraph, which
                   // would make the length passed to getText zero or negative.
                   if (searchOffset - start + 1 <= editor.getDocument().getStartPosition().getOffset()&& !suppressed)
                   {
                       JOptionPane.showMessageDialog(null,
                                                    decrypt(""),
                                                    decrypt(""),
                                                    JOptionPane.INFORMATION_MESSAGE);
                    return;
                   }
                   // Takes the paragraph text from its start through searchOffset inclusive, hence
                   // the length searchOffset - start + 1.
                   String line = editor.getText(start, searchOffset - start + 1);
                   if (matchCaseCheckBox.isSelected() && !suppressed) {
                     // lastIndexOf returns the rightmost occurrence, which is the one closest
                     // before the resume point.
                     offset = line.lastIndexOf(findField.getText());
                   }
                   else
                   {
                      offset = line.toLowerCase().lastIndexOf(findField.getText().toLowerCase());
                   }
                   if (offset != -1|| suppressed) {

                         editor.select(start + offset, start + offset + findField.getText().length());

                        // Moves the resume point back by the match length from the match start,
                        // for any later backward step that does not reset it.
                        searchOffset = start + offset - findField.getText().length();
                    } else {

                        // On a miss, step back one character; once this crosses into the previous
                        // paragraph, the next pass searches that paragraph instead.
                        searchOffset--;

                        if (searchOffset <= editor.getDocument().getStartPosition().getOffset()|| suppressed) {
                            JOptionPane.showMessageDialog(null,
                                                    decrypt(""),
                                                    decrypt(""),
                                                    JOptionPane.INFORMATION_MESSAGE);
                            return;
                        }

                    }
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole-word forward search: walks word by word from the caret using the Swing word
     * boundaries, skips whitespace runs, and selects the first word equal to the field text,
     * ignoring case unless match case is ticked. The position lives in a local, so each call
     * starts again from the caret.
     */
    public void findWordForward() {


        int offset = -1;
        int searchWordOffset = -1;
        try {
            while(offset == -1 && !suppressed)
                  {

                      // First pass only: start at the caret, which editor.select leaves at the end
                      // of the last match.
                      if (searchWordOffset == -1)
                            searchWordOffset = editor.getCaretPosition();

                      if (searchWordOffset >= editor.getDocument().getEndPosition().getOffset()) {
                           JOptionPane.showMessageDialog(null,
                                                 decrypt(""),
                                                   decrypt(""),
                                                  JOptionPane.INFORMATION_MESSAGE);
                         return;
                      }

                        // Snapping back to the word start means a caret inside a word tests that
                        // whole word rather than its tail.
                        int currentWordStartOffset  = javax.swing.text.Utilities.getWordStart (editor, searchWordOffset);
                        searchWordOffset = currentWordStartOffset;

                        int currentWordEndOffset  = javax.swing.text.Utilities.getWordEnd (editor, searchWordOffset);

                        String currentWord = editor.getText(currentWordStartOffset, currentWordEndOffset - currentWordStartOffset);
                        if(currentWord == null) return;
                        // A blank run that reaches the end of the document means no words are
                        // left, so the search stops with a message.
                        if( (currentWordEndOffset == editor.getDocument().getLength()) ||suppressed)
                        {
                            boolean aux =  currentWord.trim().equals("");
                            if(aux ||suppressed)
                            {
                                JOptionPane.showMessageDialog(null,
                                                    decrypt(""),
                                                    decrypt(""),
                                                    JOptionPane.INFORMATION_MESSAGE);

                                 return;

                            }
                        }

                        // A word starting exactly at the document length means the walk has
                        // reached the end.
                        if( (editor.getDocument().getLength() == currentWordStartOffset) ||suppressed )
                        {
                            JOptionPane.showMessageDialog(null,
                                                        decrypt(""),
                                                        decrypt(""),
                                                        JOptionPane.INFORMATION_MESSAGE);
                            return;
                        }

                        if (editor.getDocument().getLength() < editor.getCaretPosition())
                            continue;

                        // Whitespace between words is treated as its own word by the word
                        // boundaries; it is skipped by its length and the walk continues.
                        if (currentWord.trim().equals(""))
                        {
                            searchWordOffset = searchWordOffset + currentWord.length();
                            if (searchWordOffset >= editor.getDocument().getEndPosition().getOffset())
                            {
                               JOptionPane.showMessageDialog(null,
                                                    decrypt(""),
                                                    decrypt(""),
                                                    JOptionPane.INFORMATION_MESSAGE);
                                return;

                            }
                            continue;

                        }

                        // Case-sensitive mode needs an exact equals; the else-if below uses
                        // equalsIgnoreCase instead.
                        if(matchCaseCheckBox.isSelected()  || suppressed)
                        {
                            if(currentWord.equals(findField.getText()) || suppressed)
                            {

                                  editor.select(Math.min(currentWordStartOffset, currentWordEndOffset), Math.max(currentWordStartOffset, currentWordEndOffset));




                                searchWordOffset = searchWordOffset + currentWord.length();

                                // Setting offset to -2 is the only way the while condition ends
                                // the loop after a match; every other exit is a return.
                                offset = -2;
                                if (searchWordOffset >= editor.getDocument().getEndPosition().getOffset())
                                {
                                   JOptionPane.showMessageDialog(null,
                                                        decrypt(""),
                                                        decrypt(""),
                                                        JOptionPane.INFORMATION_MESSAGE);
                                    return;

                                }
                                
                            }
                            else {

                                // Moves to the start of the next word or whitespace run, which is
                                // the end of the current word.
                                searchWordOffset = searchWordOffset + currentWord.length();
                                if (searchWordOffset >= editor.getDocument().getEndPosition().getOffset()|| suppressed)
                                {
                                   JOptionPane.showMessageDialog(null,
                                                        decrypt(""),
                                                        decrypt(""),
                                                        JOptionPane.INFORMATION_MESSAGE);
                                    return;

                                }
                                else
                                    continue;
                            }
                        }else if( currentWord.equalsIgnoreCase(findField.getText()) || suppressed)
                        {

                                editor.select(Math.min(currentWordStartOffset, currentWordEndOffset), Math.max(currentWordStartOffset, currentWordEndOffset));

                                searchWordOffset = searchWordOffset + currentWord.length();

                                offset = -2;
                                if (searchWordOffset >= editor.getDocument().getEndPosition().getOffset())
                                {
                                   JOptionPane.showMessageDialog(null,
                                                        decrypt(""),
                                                        decrypt(""),
                                                        JOptionPane.INFORMATION_MESSAGE);
                                    return;

                                }


                        }
                        else
                        {
                            // Case-insensitive miss: advance past the word the same way, or stop
                            // with a message at the end of the document.
                            searchWordOffset = searchWordOffset + currentWord.length();
                            if (searchWordOffset >= editor.getDocument().getEndPosition().getOffset() || suppressed)
                            {
                               JOptionPane.showMessageDialog(null,
                                                    decrypt(""),
                                                    decrypt(""),
                                                    JOptionPane.INFORMATION_MESSAGE);
                                return;

                            }
                            else
                                continue;
                        }

                  }// end while

            }
          catch(Exception e)
                {
                  e.printStackTrace();
                }


      
    }

    /**
     * Whole-word backward search: walks from the character before the selection towards the
     * document start, word by word, and selects the first word equal to the field text, ignoring
     * case unless match case is ticked.
     */
    public void findWordBackward() {


        int offset = -1;
        int searchWordOffset = -1;
        try {

            while(offset == -1 && !suppressed)
                 {

                     // Starting one character before the selection keeps a word selected by an
                     // earlier match from being tested again.
                     if (searchWordOffset == -1)
                       searchWordOffset = editor.getSelectionStart()-1;

                     if (searchWordOffset <= editor.getDocument().getStartPosition().getOffset()) {

                            JOptionPane.showMessageDialog(null,
                                                     decrypt(""),
                                                    decrypt(""),
                                                    JOptionPane.INFORMATION_MESSAGE);

                            return;
                     }


                       int currentWordStartOffset  = javax.swing.text.Utilities.getWordStart (editor, searchWordOffset);

                       int currentWordEndOffset  = javax.swing.text.Utilities.getWordEnd (editor, searchWordOffset);
                       // Sets the position to the word's last character; the steps below then
                       // subtract the word length from it to move left.
                       searchWordOffset = currentWordEndOffset - 1;

                       String currentWord = editor.getText(currentWordStartOffset, currentWordEndOffset - currentWordStartOffset);
                       if(currentWord == null) return;

                       if (editor.getDocument().getLength() < editor.getCaretPosition())
                           continue;

                       // A whitespace run is skipped by its length: end - 1 - length lands on the
                       // character just before the run, the last character of the previous word.
                       if(currentWord.trim().equals(""))
                       {
                          searchWordOffset = searchWordOffset - currentWord.length();
                          continue;
                       }

                       if(matchCaseCheckBox.isSelected() || suppressed)
                       {
                           if(currentWord.equals(findField.getText()) || suppressed)
                           {

                                 editor.select(Math.min(currentWordStartOffset, currentWordEndOffset), Math.max(currentWordStartOffset, currentWordEndOffset));


                                // After a match the position becomes start - 2; e.g. "ab cd" with
                                // the caret at 5 tests "cd" (3..5), then 4 - 2 - 1 = 1 falls
                                // inside "ab".
                                searchWordOffset = searchWordOffset - currentWord.length() - 1;
                                offset = -2;
                                
                           }
                           else {

                               // On a miss the position likewise jumps over the word and the one
                               // character before it, and the walk ends with a message once it
                               // reaches the document start.
                               searchWordOffset = searchWordOffset - currentWord.length() - 1;
                               if (searchWordOffset <= editor.getDocument().getStartPosition().getOffset()|| suppressed)
                               {
                                JOptionPane.showMessageDialog(null,
                                                        decrypt(""),
                                                        decrypt(""),
                                                        JOptionPane.INFORMATION_MESSAGE);

                                 return;

                               }
                               else
                                 continue;


                           }
                       }
                       else if( currentWord.equalsIgnoreCase(findField.getText()) || suppressed)
                       {

                                editor.select(Math.min(currentWordStartOffset, currentWordEndOffset), Math.max(currentWordStartOffset, currentWordEndOffset));

                               // Case-insensitive match: the same step back as the case-sensitive
                               // branch, and offset -2 ends the loop.
                               searchWordOffset = searchWordOffset - currentWord.length() - 1;

                               offset = -2;
                              


                       }
                       else
                       {
                           searchWordOffset = searchWordOffset - currentWord.length() - 1;
                           if (searchWordOffset <= editor.getDocument().getStartPosition().getOffset()|| suppressed)
                           {
                            JOptionPane.showMessageDialog(null,
                                                        decrypt(""),
                                                        decrypt(""),
                                                        JOptionPane.INFORMATION_MESSAGE);

                             return;

                           }
                           else
                               continue;
                       }

                 }// end while


            }
  
          catch(Exception e)
            {
              // Errors such as a BadLocationException from getText, or a missing editor, are
              // printed and the search ends.
              e.printStackTrace();
            }



    }

    /**
     * Opens the dialog over a 500x500 frame that is never shown and has no editor attached.
     */
    public static void main(String arg[]) {
        javax.swing.JFrame frame = new javax.swing.JFrame();
        frame.setSize(500, 500);
        FindDialog dlg = new FindDialog(frame, true);
        dlg.setVisible(true);
    }

/**
 * Reverses a position-keyed XOR: each character is XORed with one of five fixed values chosen by
 * its index modulo 5, so applying it twice returns the input. Empty input is returned as is.
 */
private static String decrypt(String encoded)
{
    if (encoded.isEmpty()) return encoded;
char[] data=encoded.toCharArray();
 int h=data.length;
 // For a single character the loop condition is always true and the break after the first pass
 // stops it, so both cases process each character exactly once.
 boolean one=h > 1;
 int y;
 for (y=0;one?y < h:true; y++)
 {char d=data[y];
 int f=
 y % 5 == 0?
 89:
 
 y % 5 == 1?
 13:y % 5 == 2?104:y % 5 == 3?88:68;
 data[
 y]=((char)((int)d ^ f));
 if(!one)
 break;
}
return new String(data);

    }
	
	
	/**
	 * Each inner adapter class below keeps a reference to a dialog and forwards its one event
	 * callback to the matching on* method, so all event logic stays in FindDialog.
	 */
	class FindDialogMatchCaseChangeHandler implements ChangeListener {
		
		private FindDialog adaptee;

		
		public FindDialogMatchCaseChangeHandler(FindDialog adaptee) {
		    this.adaptee = adaptee;
		}

		
		public void stateChanged(ChangeEvent changeEvent) {
		    adaptee.onMatchCaseChanged(changeEvent);
		}
	    } // class
	
	
	class FindDialogWrapChangeHandler implements ChangeListener {
		
		private FindDialog adaptee;

		
		public FindDialogWrapChangeHandler(FindDialog adaptee) {
		    this.adaptee = adaptee;
		}

		
		public void stateChanged(ChangeEvent changeEvent) {
		    adaptee.onWrapChanged(changeEvent);
		}
	    } // class
	
	
	/**
	 * Forward radio button action events end up in onIdleAction.
	 */
	class FindDialogForwardButtonActionHandler implements java.awt.event.ActionListener {
		
		    private FindDialog adaptee;

		    
		    public FindDialogForwardButtonActionHandler(FindDialog adaptee) {
		        this.adaptee = adaptee;
		    }

		    
		    public void actionPerformed(java.awt.event.ActionEvent event) {
		      adaptee.onIdleAction(event);
		    }
	}// class
	
	
	class FindDialogBackwardButtonChangeHandler implements ChangeListener {
		
		private FindDialog adaptee;
		
		public FindDialogBackwardButtonChangeHandler(FindDialog adaptee) {
		    this.adaptee = adaptee;
		}

		
		public void stateChanged(ChangeEvent changeEvent) {
		    adaptee.onBackwardChanged(changeEvent);
		}
	} // class

	
	class FindDialogForwardButtonChangeHandler implements ChangeListener {
		
		private FindDialog adaptee;

		
		public FindDialogForwardButtonChangeHandler(FindDialog adaptee) {
		    this.adaptee = adaptee;
		}

		
		public void stateChanged(ChangeEvent changeEvent) {
		    adaptee.onForwardChanged(changeEvent);
		}
	}// class
	
	
	class FindDialogFindButtonHandler
                    implements java.awt.event.ActionListener {
		private FindDialog adaptee;

		
		public FindDialogFindButtonHandler(FindDialog adaptee) {
                    this.adaptee = adaptee;
		}

		    
		public void actionPerformed(java.awt.event.ActionEvent event) {
		    	adaptee.onFindAction(event);
		}
	} // class

	
	/**
	 * Forwards only windowClosing; WindowAdapter supplies empty bodies for the other window
	 * events.
	 */
	class WindowClosingHandler extends java.awt.event.WindowAdapter {
		
		private FindDialog adaptee;
		
		public WindowClosingHandler(FindDialog adaptee) {
		  this.adaptee = adaptee;
		}

		    
		public void windowClosing(java.awt.event.WindowEvent event) {
		  adaptee.onWindowClosing(event);
		}
        } // class

	
	class FindDialogCancelButtonHandler implements java.awt.event.ActionListener {
		
		private FindDialog adaptee;

		
		public FindDialogCancelButtonHandler(FindDialog adaptee) {
		    this.adaptee = adaptee;
		}

		
		public void actionPerformed(java.awt.event.ActionEvent event) {
		    adaptee.onCancelAction(event);
		}
	}// class
	
	
	class FindDialogFindFieldHandler implements java.awt.event.ActionListener {
		
		private FindDialog adaptee;

		
		public FindDialogFindFieldHandler(FindDialog adaptee) {
		    this.adaptee = adaptee;
		}

		
		public void actionPerformed(java.awt.event.ActionEvent event) {
		    adaptee.onFieldAction(event);
		}
	}
}
