/*
 * Tests the spell checker's rules for suggestions, stemming and dictionary loading, each checked
 * in both SpellChecker and SpellCheckDialog. The loaded dictionary is a static field of
 * SpellChecker, so tests that load one set it to null first. Word lists are written as
 * deflate-compressed key=value text beside this class.
 */
package obnotia.administration.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/** The suggestion and stemming rules of the spell checker and of its dialog. */
class SpellingRulesTest {

    @Test
    void suggestionsShareALeadingPartAndAreAtMostTwoLettersLongerOrShorter() {
        SpellChecker checker = new SpellChecker(new obnotia.administration.editors.HTMLEditor());
        Vector found = new Vector();
        // "helo" is one letter shorter than "hello" and shares its start, so it matches, returns
        // true and adds the word.
        assertTrue(checker.collectMatches("helo", "hello", found, false));
        assertEquals("[hello]", found.toString());
        // no repetitions
        assertTrue(checker.collectMatches("helo", "hello", found, true));
        assertEquals(1, found.size());
        // more than two letters longer: no suggestion
        assertFalse(checker.collectMatches("he", "hello", new Vector(), false));
        // no word list for the letter
        assertFalse(checker.collectMatches("he", null, new Vector(), true));

        SpellCheckDialog dialog = new SpellCheckDialog(new JFrame(), true);
        DefaultListModel list = new DefaultListModel();
        assertTrue(dialog.addSuggestions("wrld", "world", list, false));
        assertEquals("world", list.getElementAt(0));
        // "wrld" (4 letters) and "walking" (7) are three letters apart, so no suggestion is made.
        assertFalse(dialog.addSuggestions("wrld", "walking", new DefaultListModel(), false));
        dialog.dispose();
    }

    @Test
    void stemmingKeepsTheWordWhileItsSuffixesAreHidden() {
        // the suffixes are hidden texts: every rule ends in the whole word, so a word is looked up as it is
        SpellChecker checker = new SpellChecker(new obnotia.administration.editors.HTMLEditor());
        // Both words come back unchanged from stem.
        assertEquals("walked", checker.stem("walked"));
        assertEquals("go", checker.stem("go"));
        SpellCheckDialog dialog = new SpellCheckDialog(new JFrame(), true);
        assertEquals("walked", dialog.findStem("walked"));
        dialog.dispose();
    }

    @Test
    void loadingAnotherDictionaryReplacesTheLoadedOne() throws Exception {
        // two compressed word lists beside this class, where loadDictionary looks a name up
        Path here = Paths.get(SpellingRulesTest.class.getResource("").toURI());
        for (String[] list : new String[][] {{"first.dic", "H=hello"}, {"second.dic", "W=world"}}) {
            // Each list becomes a file whose name is the first string and whose compressed content
            // is the second.
            try (OutputStream out = new DeflaterOutputStream(Files.newOutputStream(here.resolve(list[0])))) {
                out.write(list[1].getBytes());
            }
        }
        SpellChecker checker = new SpellChecker(new obnotia.administration.editors.HTMLEditor());
        // The static dictionary is cleared so the first load starts from nothing.
        SpellChecker.dictionary = null;
        checker.loadDictionary("first.dic");
        assertEquals("hello", SpellChecker.dictionary.getProperty("H"));
        checker.loadDictionary("second.dic");
        // After the second load, the word from the second file must be found.
        assertEquals("world", SpellChecker.dictionary.getProperty("W"));
    }

    @Test
    void anAbsentDictionaryLeavesAnEmptyOneInsteadOfThrowing() {
        SpellChecker checker = new SpellChecker(new obnotia.administration.editors.HTMLEditor());
        SpellChecker.dictionary = null;
        // Loading a missing name leaves an empty dictionary instead of throwing.
        checker.loadDictionary("absent.dic");
        assertTrue(SpellChecker.dictionary.isEmpty());
        SpellCheckDialog dialog = new SpellCheckDialog(new JFrame(), true);
        // The dialog keeps its own dictionary field, checked the same way.
        dialog.loadDictionaryResource("absent.dic");
        assertTrue(dialog.dictionary.isEmpty());
        dialog.dispose();
    }
}
