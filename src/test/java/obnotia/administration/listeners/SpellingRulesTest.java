package obnotia.administration.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.text.View;

import org.junit.jupiter.api.Test;

/** The suggestion and stemming rules of the spell checker and of its dialog. */
class SpellingRulesTest {

    @Test
    void suggestionsShareALeadingPartAndAreAtMostTwoLettersLongerOrShorter() {
        SpellChecker checker = new SpellChecker(new obnotia.administration.editors.HTMLEditor());
        Vector found = new Vector();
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
        assertFalse(dialog.addSuggestions("wrld", "walking", new DefaultListModel(), false));
        dialog.dispose();
    }

    @Test
    void withTheDialogFlagOnlyTheMarkedStartOfAViewIsUnderlined() throws Exception {
        JTextArea area = new JTextArea("helo world and more");
        area.setSize(300, 30);
        View view = area.getUI().getRootView(area).getView(0);
        BufferedImage shot = new BufferedImage(300, 30, BufferedImage.TYPE_INT_RGB);
        SpellCheckDialog.flag = true;
        try {
            new UnderlinePainter(null, Color.red).paintLayer(shot.getGraphics(), 0, 4, new Rectangle(0, 0, 300, 20), area, view);
        } finally {
            SpellCheckDialog.flag = false;
        }
        boolean underlined = false;
        for (int y = 0; y < 30; y++) {
            underlined |= shot.getRGB(5, y) == Color.red.getRGB();
            assertEquals(Color.black.getRGB(), shot.getRGB(200, y));
        }
        assertTrue(underlined);
    }

    @Test
    void stemmingKeepsTheWordWhileItsSuffixesAreHidden() {
        // the suffixes are hidden texts: every rule ends in the whole word, so a word is looked up as it is
        SpellChecker checker = new SpellChecker(new obnotia.administration.editors.HTMLEditor());
        assertEquals("walked", checker.stem("walked"));
        assertEquals("go", checker.stem("go"));
        SpellCheckDialog dialog = new SpellCheckDialog(new JFrame(), true);
        assertEquals("walked", dialog.findStem("walked"));
        dialog.dispose();
    }
}
