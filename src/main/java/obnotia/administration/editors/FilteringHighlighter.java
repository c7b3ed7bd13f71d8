package obnotia.administration.editors;

import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import obnotia.administration.listeners.UnderlinePainter;

/**
 * Highlighter of the editing pane that can drop the spell checker's
 * underlines while leaving every other highlight (the selection) in place.
 */
public class FilteringHighlighter extends DefaultHighlighter {

    /** Removes the highlights painted with an <code>UnderlinePainter</code>. */
    public void removeCustomHighlights() {
        Highlighter.Highlight[] highlights = getHighlights();
        for (int i = 0; i < highlights.length; i++) {
            if (highlights[i].getPainter() instanceof UnderlinePainter) {
                removeHighlight(highlights[i]);
            }
        }
    }
}
