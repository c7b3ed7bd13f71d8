/*
 * Marks text ranges for a SpellChecker, with rectangle outlines in paint or an underline in
 * paintLayer. Both switch on the static SpellCheckDialog.flag read on each call: when clear, a
 * null painter colour falls back to the component's selection colour and the full shape is drawn;
 * when set, the painter colour is used as is and a reduced shape is drawn.
 */
package obnotia.administration.listeners;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.View;

public class UnderlinePainter extends DefaultHighlighter.DefaultHighlightPainter {

    float dash[];
    BasicStroke stroke;
    private final SpellChecker checker;

    public UnderlinePainter(SpellChecker checker, Color color) {
        super(color);
        this.checker = checker;
        // A one-element dash array makes dashes and gaps both 2 units long, giving the dotted
        // underline paintLayer installs.
        dash = new float[]{2.0f};
        stroke = new BasicStroke(1.5f,
                BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER,
                1.0f, dash, 0.0f);
    }

    public void paint(Graphics g, int offs0, int offs1, Shape bounds, JTextComponent c) {
        boolean consdition = SpellCheckDialog.flag;
        Rectangle alloc = bounds.getBounds();
        try {
            TextUI mapper = c.getUI();
            // An offset outside the document throws BadLocationException, caught below, so nothing
            // is drawn.
            Rectangle r0 = mapper.modelToView(c, offs0);
            Rectangle r1 = mapper.modelToView(c, offs1);

            Color color = getColor();
            if (!consdition) {
                if (color == null)
                    g.setColor(c.getSelectionColor());
                else
                    g.setColor(color);
            }
            if (consdition)
                g.setColor(color);

            int y0 = r0.y;
            int y1 = r1.y;
            if (y0 == y1 && (!consdition)) {
                Rectangle r2d = r0.union(r1);
                g.drawRect(r2d.x, r2d.y, r2d.width, r2d.height);
                if (!consdition) return;
            }
            int x0, x1;
            if (!consdition) {
                x0 = alloc.x + alloc.width;
                x1 = r0.x;
            } else {
                x0 = y0;
                x1 = y1;
            }
            g.drawRect(r0.x, r0.y, x0 - x1, r0.height);

            // Multi-row case, e.g. r0 at (10,0) height 15, r1 at (40,30), alloc x 0 width 200: the
            // first row ran from x 10 with width 190, then a 200-wide block covers y 15 to 30, and
            // the last row spans x 0 to 40.
            if (!consdition) {
                if (r0.y + r0.height != r1.y) {
                    g.drawRect(alloc.x, r0.y + r0.height,
                            alloc.width, r1.y - (r0.y + r0.height));
                }

                g.drawRect(alloc.x, r1.y,
                        r1.x - alloc.x, r1.height);
            }
        } catch (BadLocationException e) {
        }
    }


    public Shape paintLayer(Graphics g, int offs0, int offs1,
                            Shape bounds, JTextComponent c, View view) {
        boolean condition = SpellCheckDialog.flag;
        Color color = getColor();
        // Saved so every returning path restores the caller's stroke; with the flag set the dashed
        // stroke is never installed.
        Stroke previous = ((Graphics2D) g).getStroke();
        if (!condition) {
            ((Graphics2D) g).setStroke(stroke);
            if (color == null)
                g.setColor(c.getSelectionColor());
            else
                g.setColor(color);
        }
        if (condition)
            g.setColor(color);

        if(!condition) {
            // A range covering the whole view is underlined along its bounds' bottom edge; partial
            // ranges fall through to ask the view for the sub-range's shape.
            if (offs0 != view.getStartOffset() || offs1 != view.getEndOffset()) {}
            else {
                Rectangle r = (bounds instanceof Rectangle) ?
                        (Rectangle) bounds : bounds.getBounds();

                g.drawLine(r.x, r.y + r.height, r.x + r.width, r.y + r.height);
                ((Graphics2D) g).setStroke(previous);
                return r;
            }
        } else if (offs0 == view.getStartOffset() && offs1 == view.getEndOffset()) {
            Rectangle r = bounds.getBounds();
            g.drawLine(r.x, r.y + r.height, r.x + r.width, r.y + r.height);
            ((Graphics2D) g).setStroke(previous);
            return r;
        }

        try {
            Shape shape = view.modelToView(offs0, Position.Bias.Forward,
                    offs1, Position.Bias.Backward,
                    bounds);
            Rectangle r = (!condition && shape instanceof Rectangle) ?
                    (Rectangle) shape : shape.getBounds();

            // For r at (5,10) size 30 by 14 the line runs from (5,24) to (35,24); r is returned as
            // the area to repaint.
            g.drawLine(r.x, r.y + r.height, r.x + r.width, r.y + r.height);
            ((Graphics2D) g).setStroke(previous);
            return r;

        } catch (BadLocationException e) {
            // can't render
            ((Graphics2D) g).setStroke(previous);
        }
        // Only if exception
        return null;
    }
}
