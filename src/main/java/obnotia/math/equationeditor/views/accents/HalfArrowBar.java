package obnotia.math.equationeditor.views.accents;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

import javax.swing.text.Element;

import obnotia.math.equationeditor.views.EditorBoxView;

/**
 * The Class HalfArrowBar.
 */
public class HalfArrowBar extends EditorBoxView {

	char openBrace = '{', closeBrace = '}';
	double offset = -1;

	/**
	 * Instantiates a new half arrow bar.
	 * 
	 * @param element
	 *            the element
	 * @param axis
	 *            the axis
	 */
	public HalfArrowBar(Element element, int axis) {
		super(element, axis);
	}

	/**
	 * Gets the top inset.
	 * 
	 * @return the top inset
	 */
	public short getTopInset() {
		// The 6 pixels cover the barb starting at r.y and the shaft at r.y+3.
		return 6;
	}

	/**
	 * Gets the left inset.
	 * 
	 * @return the left inset
	 */
	public short getLeftInset() {
		return 0;
	}

	/**
	 * Gets the right inset.
	 * 
	 * @return the right inset
	 */
	public short getRightInset() {
		return 0;
	}

	/**
	 * Paint.
	 * 
	 * @param g
	 *            the g
	 * @param alloc
	 *            the alloc
	 */
	public void paint(Graphics g, Shape alloc) {
		Rectangle r;

		try {
			{
				// With Hat.boundsOnly set, the allocation is always reduced to its bounds;
				// otherwise a Rectangle is used directly.
				if (!Hat.boundsOnly) {
					if (alloc instanceof Rectangle) {
						r = (Rectangle) alloc;
					} else {
						r = alloc.getBounds();
					}
				} else {
					r = alloc.getBounds();
				}
			}

			g.setColor(Color.black);

			// The stroke is restored before super.paint, so the accent pens do not carry into the
			// content.
			Stroke previousStroke = ((Graphics2D) g).getStroke();
			BasicStroke pen;
			pen = new BasicStroke(1.5f);

			((Graphics2D) g).setStroke(pen);
			g.drawLine(r.x, r.y + 3, r.x + r.width, r.y + 3);

			pen = new BasicStroke(1);
			((Graphics2D) g).setStroke(pen);
			// Only the upper barb is drawn, from (r.x+r.width-7, r.y) to (r.x+r.width, r.y+2), which gives
			// a one-sided head.
			g.drawLine(r.x + r.width - 7, r.y, r.x + r.width, r.y + 2);

			((Graphics2D) g).setStroke(previousStroke);

			super.paint(g, alloc);
		} catch (Throwable e) {
		}
	}
}
