package obnotia.administration.listeners;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.InflaterInputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.text.Utilities;

import obnotia.administration.editors.FilteringHighlighter;
import obnotia.administration.editors.HTMLEditor;

public class SpellChecker implements Runnable
{
  public HTMLEditor editor;
  public DocumentChangeNotifier caretListener;
  boolean running = true;
  public boolean busy = false;
  Vector suggestions = new Vector();
  UnderlinePainter highlightPainter = new UnderlinePainter(this,
    new Color(255,0,0));
  public boolean ready = false;
  String currentWord;
  int caretPos = -1;
  boolean updated = false;
  JTextComponent textComponent;
  Properties settings = new Properties();
  String dictionaryName;

  // Vector containing all words the user has chosen to ignore while checking
  // the current document
  Vector ignoredWords = new Vector();

  // Dictionary shared by all spell checker instances
  static Properties dictionary;

  // Stemmed version of the current word
  String stem = null;

  // List of words the user has chosen to store in his custom user dictionary
  String userWords;

  // Name of the currently loaded dictionary
  String loadedDictionaryName;

  // Custom user dictionary
  File userFile;

  public SpellChecker(HTMLEditor editor)
  {
    this.editor = editor;
    caretListener = new DocumentChangeNotifier(this);
    this.editor.addDocumentChangeNotifier(caretListener);
  }

  /** Stops the periodic dictionary processing. */
  public void stop()
  {
    running = false;
  }

  /**
   * Waits two seconds, refreshes the highlighting while the editor is showing
   * and then waits until it is notified again.
   */
  public void run()
  {
    while(running)
      {
        try
          {
            Thread.sleep(2000);

            if(editor.isShowing())
            {
              refresh();
            }

            synchronized(this)
            {
              wait();
            }
          }
        catch(Throwable ex)
        {
        }
      }
  }

  /** Refreshes highlighting in the document being checked. */
  public void refresh()
  {
    updated = false;

    // Clear the highlights
    ((FilteringHighlighter)textComponent.getHighlighter()).removeCustomHighlights();
    ignoredWords.removeAllElements();
    checkAllWords();

    // Repaint everything
    repaint();
  }

  /** Calls the JTextComponent's repaint() method. */
  public void repaint()
  {
    textComponent.repaint();
  }

  /**
   * Sets the JTextComponent to check, collapsing the selection of the
   * previously checked one.
   * @param textComponent the JTextComponent to check
   */
  public void setTextComponent(JTextComponent textComponent)
  {
    // Collapse the previous selection
    if(this.textComponent != null)
      {
        this.textComponent.setSelectionEnd(this.textComponent.getSelectionStart());
      }
    this.textComponent = textComponent;
  }

  /**
   * Checks the word under the caret and highlights it when neither the word
   * nor its stem is found in the dictionary.
   */
  public void checkWordAtCaret()
  {
    int endDoc = textComponent.getDocument().
      getEndPosition().getOffset();
    caretPos = textComponent.getCaretPosition();
    int idx = caretPos;
    busy = true;

    try
      {
        int start = Utilities.getWordStart(textComponent, idx);
        int end = Utilities.getWordEnd(textComponent, idx);
        currentWord = textComponent.getText(start, end - start);

        if(currentWord != null)
          {
            if(currentWord.startsWith(" "))
              {
                ++caretPos;
              }

            // Get the string representation
            String w = currentWord.trim();

            // If we are are not located at a word
            if(w.equals(""))
              {
                caretPos += currentWord.length();

                if(currentWord.length() == 0)
                  {
                    ++caretPos;
                  }

                // Need to exit altogether
                busy = false;
                return;
              }

            // Retrieve the first letter
            String firstLetter = currentWord.substring(0, 1);

            // Retrieve the dictionary
            String dict = dictionary.getProperty(firstLetter.
              toUpperCase());

            // If not found do not bother scanning anything
            if(dict == null)
              {
                // Move the caret to the position just past the word
                caretPos += currentWord.length();
              }

            // Lowercase the word
            currentWord = currentWord.toLowerCase();

            // Stem the word
            stem = stem(currentWord);

            // If neither the word nor its stem is found
            if(dict.indexOf("" + currentWord + "") == -1)
              {
                if(!ignoredWords.contains(currentWord) && userWords.
                  indexOf("" + currentWord + "") == -1)
                  {
                    int where = dict.indexOf("" + stem + "");

                    if(where != -1 || (ignoredWords.contains(currentWord)))
                      {
                        // Do nothing
                      }
                    else
                      {
                        // Do not add highlights to user-defined words
                        if(userWords.indexOf("" + stem + "") == -1)
                          {
                            highlight(Math.min(start, end),
                              Math.max(start, end));
                          }
                      }
                  }
              }
            caretPos += currentWord.length();
          }
        else
          {
            return;
          }
      }
    catch(Exception e)
      {
      }
    busy = false;
  }

  /**
   * Checks every word of the document from the start and highlights the words
   * that are not found in the dictionary.
   */
  public void checkAllWords()
  {
    int endDoc = textComponent.getDocument().
      getEndPosition().getOffset();
    int idx = 0;

    this.caretPos = idx;
    busy = true;

    try
      {
        while(caretPos <= textComponent.getDocument().
          getEndPosition().getOffset())
          {
            idx = caretPos;
            int start = Utilities.getWordStart(textComponent, idx);
            int end = Utilities.getWordEnd(textComponent, idx);
            currentWord = textComponent.getText(start, end - start);

            if(currentWord == null)
              {
                // Need to exit altogether
                return;
              }

            if(currentWord.startsWith(" "))
              {
                ++caretPos;
                continue;
              }

            String w = currentWord.trim();

            // If we are not at a word
            if(w.equals(""))
              {
                caretPos += currentWord.length();

                if(currentWord.length() == 0)
                  {
                    ++caretPos;
                  }
                continue;
              }

            // Retrieve the first letter
            String firstLetter = currentWord.substring(0, 1);

            // Retrieve dictionary based on first letter
            String s = dictionary.getProperty(firstLetter.
              toUpperCase());

            // If not found do not bother scanning anything
            if(s == null)
              {
                // Move the caret to the position just past the word
                caretPos += currentWord.length();
                continue;
              }

            // Lowercase the word
            currentWord = currentWord.toLowerCase();

            // Stemmed version of the word
            stem = stem(currentWord);

            String comp = "" + stem + "";

            if(s.indexOf("" + currentWord + "") == -1)
              {
                if(!ignoredWords.contains(currentWord) && userWords.
                  indexOf("" + currentWord + "") == -1)
                  {
                    // Contains the stem
                    int where = s.indexOf("" + stem + "");

                    if(where != -1 || ignoredWords.contains(currentWord))
                      {
                        // Nothing
                      }
                    else
                      {
                        // Do not add highlights to user-defined words
                        if(userWords.indexOf("" + stem + "") == -1)
                          {
                            where = s.indexOf("" + comp + "");

                            if(where != -1 || ignoredWords.contains(currentWord))
                              {
                                // Nothing
                              }
                            else
                              {
                                // Do not add highlights to user-defined words
                                if(userWords.indexOf("" + currentWord + "") ==
                                  -1)
                                  {
                                    where = s.indexOf("" + stem + "");

                                    if(where != -1 || ignoredWords.contains(
                                      currentWord))
                                      {
                                        // Nothing
                                      }
                                    else
                                      {
                                        // Do not add highlights to user-defined words
                                        if(userWords.indexOf("" + currentWord + "") ==
                                          -1)
                                          {
                                            highlight(Math.min(start, end),
                                              Math.max(start, end));
                                          }
                                      }
                                  }
                              }
                          }
                      }
                  }
              }
            caretPos = idx + currentWord.length();
          }
      }
    catch(Exception e)
      {
      }
    busy = false;
  }

  /**
   * Stems the word specified by the input parameter. Only the first suffix
   * rule that matches the word is applied.
   * @param word the String for which stemmed version is returned
   * @return the stemmed version of the input string
   */
  public String stem(String word)
  {
    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 4)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 2)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 2)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 3)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 3)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 3)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 4)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(!word.endsWith(decrypt("")))
      {
        if(word.endsWith(""))
          {
            if(word.length() > 2)
              {
                return word.substring(0, word.lastIndexOf(""));
              }
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 4)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 4)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 3)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 4)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 3)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(!word.endsWith(decrypt("")))
      {
        if(word.endsWith(decrypt("")))
          {
            if(word.length() > 3)
              {
                return word.substring(0, word.lastIndexOf(decrypt("")));
              }
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 3)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 4)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 4)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 3)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 3)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 3)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 3)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(word.endsWith(decrypt("")) || word.endsWith(decrypt("")))
      {
        if(word.length() > 6)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(!word.endsWith(decrypt("")))
      {
        if(word.endsWith(decrypt("")))
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(word.endsWith(decrypt("")) || word.endsWith(decrypt("")) ||
      word.endsWith(decrypt("")) || word.endsWith(decrypt("")) ||
      word.endsWith(decrypt("")) || word.endsWith(decrypt("")) ||
      word.endsWith(decrypt("")) || word.endsWith(decrypt("")) ||
      word.endsWith(decrypt("")) || word.endsWith(decrypt("")) ||
      word.endsWith(decrypt("")) || word.endsWith(decrypt("")) ||
      word.endsWith(decrypt("")) || word.endsWith(decrypt("")))
      {
        if(word.length() > 5)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(word.endsWith(decrypt("")))
      {
        return word.substring(0, word.lastIndexOf(decrypt("")));
      }

    if(word.endsWith(decrypt("")))
      {
        return word.substring(0, word.lastIndexOf(decrypt("")));
      }

    if(word.endsWith(decrypt("")))
      {
        return word.substring(0, word.lastIndexOf(decrypt("")));
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 3)
          {
            return word.substring(0, word.lastIndexOf(decrypt(""))) + "";
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 3)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 2)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 4)
          {
            return word.substring(0, word.lastIndexOf(decrypt(""))) + "";
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 4)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    if(word.endsWith(decrypt("")))
      {
        if(word.length() > 3)
          {
            return word.substring(0, word.lastIndexOf(decrypt("")));
          }
      }

    return word;
  }

  /**
   * Generates a list of suggestions for the stem of the word at the specified
   * location. Each call to this method clears the suggestions Vector.
   * @param caret the position in the document as the source of the word for
   * which suggestions are generated
   * @return the Vector containing the suggestions for the input word
   */
  public Vector suggestionsAt(int caret)
  {
    suggestions.removeAllElements();

    try
      {
        int idx = caret;
        int start = Utilities.getWordStart(textComponent, idx);
        int end = Utilities.getWordEnd(textComponent, idx);
        String word = textComponent.getText(start, end - start);

        int idx0 = 0;

        // Extract first letter
        String firstLetter = word.substring(idx0, idx0 + 1);

        // Get dictionary associated with the supplied letter
        String dict = dictionary.getProperty(firstLetter.
          toUpperCase());

        // Lowercase the misspelled word
        word = word.toLowerCase();

        // Stem the word
        String stem = stem(word);

        // Add whatever suggestions match the stem
        collectMatches(stem, dict, suggestions, false);
      }
    catch(Throwable e)
      {
      }
    return suggestions;
  }

  /** Does nothing. */
  public void onWordCorrected(String word, String suggestion)
  {
  }

  /**
   * Adds to the supplied Vector the dictionary words that start with a
   * leading part of the word and whose length is within two letters of the
   * word's length.
   * @return true if something was added or added was already true
   */
  public boolean collectMatches(String word, String dict, Vector vct,
    boolean added)
  {
    boolean retval = added;

    // If no words for this letter
    if(dict == null)
      {
        return false;
      }

    int start = 0;

    if(word.length() >= 2)
      {
        start = 0;
      }

    for(int i = word.length(); i > start; i --)
      {
        // Sequence of letters from the misspelled word
        String partialWord = word.substring(0, i);
        StringTokenizer tokenizer = new StringTokenizer(dict, "");

        // For current word
        while(tokenizer.hasMoreTokens())
          {
            String currentWord = tokenizer.nextToken();

            if(currentWord.startsWith(partialWord))
              {
                // Repetitions not allowed!
                if(vct.contains(currentWord))
                  {
                    continue;
                  }
                // Allow Max+2
                if(currentWord.length() <= word.length() + 2)
                  {
                    // Only these with length 2 letters shorter that the
                    // misspelled word
                    if(currentWord.length() >=
                      (word.length() - 2))
                      {
                        vct.addElement(currentWord);
                        retval = true;
                      }
                  }
              }
          }
      }

    return retval;
  }

  /**
   * Draws the custom highlight for the spell checking.
   */
  void highlight(int p1, int p2)
  {
    try
      {
        textComponent.getHighlighter().addHighlight(p1, p2, highlightPainter);
      }
    catch(Exception e)
      {
      }
  }

  /** Loads the specified dictionary. */
  public void loadDictionary(String dictionaryName)
  {
    if(loadedDictionaryName == null || !loadedDictionaryName.equals(dictionaryName))
    {
      if(dictionary == null || loadedDictionaryName != null)
      {
        InputStream is = getClass().getResourceAsStream(decrypt("") +
          dictionaryName + decrypt(""));

        dictionary = new Properties();
        try(InflaterInputStream iin = new InflaterInputStream(is))
        {
          dictionary.load(iin);
        }
        catch(Exception exc)
        {
          exc.printStackTrace();

          return;
        }
      }
      loadedDictionaryName = dictionaryName;
      loadUserWords();
    }
  }

  /** Creates a small dialog holding an icon button. */
  JDialog createHelpDialog()
  {
    // Create a dialog
    Window w = SwingUtilities.windowForComponent(editor);

    JDialog helpDlg = null;

    if( w instanceof Frame )
      helpDlg = new JDialog( (Frame)w, decrypt(""), false );
    else helpDlg = new JDialog( (Dialog)w, decrypt(""), false );

    helpDlg.getContentPane().setLayout(null);
    helpDlg.setSize(260, 100);

    ImageIcon logo = HTMLEditor.loadImageIcon(decrypt(""));
    JButton label = new JButton(decrypt(""), logo);
    label.setBounds(10, 10, 250, 40);
    helpDlg.getContentPane().add(label);
    label.setBorderPainted(false);
    label.setOpaque(false);
    label.setFocusPainted(false);
    label.setContentAreaFilled(false);
    label.updateUI();

    // Center it within parent component
    Rectangle bnds = helpDlg.getParent().getBounds();
    helpDlg.setLocation((int)(bnds.getX() + bnds.getWidth()/2.0 -
      helpDlg.getBounds().getWidth()/2.0), (int)(bnds.getY() +
      bnds.getHeight()/2.0 - helpDlg.getBounds().getHeight()/2.0) );

    return helpDlg;
  }

  /**
   * Performs the dictionary load in a separate thread, so the whole app does not
   * freeze every time the dictionary is loaded.
   */
  public void loadDictionaryAsync(String dicName)
  {
    BackgroundTask bt = new BackgroundTask(this, dicName);
    Thread thd = new Thread(bt);
    thd.start();
  }

  /**
   * Loads the compressed dictionary from the specified URL, falling back to a
   * class path resource of that name.
   */
  public void loadDictionaryFromSource(String url) throws Exception
  {
    try
    {
      URL dicURL = null;
      dicURL = new URL(url);
      URLConnection conn = dicURL.openConnection();

      // Load the dictionary into a Properties object
      dictionary = new Properties();
      InflaterInputStream iin = new InflaterInputStream(conn.getInputStream());
      dictionary.load(iin);

      // Load the user's personally added words
      loadUserWords();
    }
    catch(Exception exc)
    {
      // Load it as a resource in the class path
      InflaterInputStream iin = new InflaterInputStream(getClass().
        getClassLoader().getResourceAsStream(url));
      dictionary = new Properties();
      dictionary.load(iin);

      // Load the user's personally added words
      loadUserWords();
    }
  }

  /**
   * Loads the specified uncompressed dictionary, falling back to a class path
   * resource of that name. Shows an error message instead of propagating
   * exceptions.
   */
  public void loadDictionaryWithErrors(String url)
  {
    try
    {
      URL dicURL = null;
      dicURL = new URL(url);
      URLConnection conn = dicURL.openConnection();

      // Load the dictionary into a Properties object
      dictionary = new Properties();
      dictionary.load(conn.getInputStream());

      // Load the user's personally added words
      loadUserWords();
    }
    catch(Exception exc)
    {
      // Load it as a resource in the class path
      try
      {
        InputStream iin = getClass().getClassLoader().getResourceAsStream(url);
        dictionary = new Properties();
        dictionary.load(iin);
        // Load the user's personally added words
        loadUserWords();
      }
      catch(Throwable thr)
      {
        JOptionPane.showMessageDialog(null, decrypt("") + exc.getMessage(), decrypt(""),
          JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /** Loads user's personally defined words from user file. */
  public void loadUserWords()
  {
    try
    {
      // Retrieve the base directory from a system property
      String baseDir = System.getProperty(decrypt(""));

      if(baseDir == null)
      {
        userWords = "";
        return;
      }

      // The user word file within that directory
      userFile = new File(baseDir, decrypt(""));

      // Load the file if it exists, otherwise create it
      if(userFile.exists())
      {
        FileInputStream fin = new FileInputStream(userFile);
        settings.load(fin);

        userWords = settings.getProperty(decrypt(""));
      }
      else
      {
        userFile.createNewFile();
      }

      // If not initialized
      if(userWords == null)
      {
        userWords = "";
      }
    }
    catch(Exception exc)
    {
      userWords = "";
      exc.printStackTrace();
    }
  }

  // Decodes the obfuscated strings used within this class
  private static String decrypt(String encrypted)
  {
    if (encrypted.isEmpty()) return encrypted;
    char[] chars = encrypted.toCharArray();
    for(int i=0; i<chars.length; i++)
    {
      switch(i % 5)
      {
        case 0: chars[i] = (char)((int)chars[i] ^ (int)'e'); break;
        case 1: chars[i] = (char)((int)chars[i] ^ (int)'W'); break;
        case 2: chars[i] = (char)((int)chars[i] ^ (int)19); break;
        case 3: chars[i] = (char)((int)chars[i] ^ (int)'0'); break;
        default: chars[i] = (char)((int)chars[i] ^ (int)20); break;
      }
    }
    return new String(chars);
  }
}
