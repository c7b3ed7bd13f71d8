package obnotia.math.equationeditor.views.accents;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;

import javax.swing.text.Element;

import obnotia.math.equationeditor.views.EditorBoxView;

/**
 * The Class Hat.
 */
public class Hat extends EditorBoxView {

	/** The open brace. */
	char openBrace = '{', closeBrace = '}';

	/** The offset. */
	double offset = -1;

	/** The bounds only. */
	static public boolean boundsOnly = false;

	/**
	 * Instantiates a new hat.
	 * 
	 * @param element
	 *            the element
	 * @param axis
	 *            the axis
	 */
	public Hat(Element element, int axis) {
		super(element, axis);
	}

	/**
	 * Gets the top inset.
	 * 
	 * @return the top inset
	 */
	public short getTopInset() {
		// The 7-pixel top inset makes room for the arcs above the content.
		return 7;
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

	public void paint(Graphics g, Shape alloc) {
		Rectangle r;

		try {
			// boundsOnly is static and read by every accent view in this package. Setting it
			// changes them all at once, and the allocation is then always reduced to its bounds.
			if (!boundsOnly) {
				if (alloc instanceof Rectangle) {
					r = (Rectangle) alloc;
				} else {
					r = alloc.getBounds();
				}
			} else {
				r = alloc.getBounds();
			}

			g.setColor(Color.black);

			// The stroke is restored and antialiasing reset afterwards, so only the arcs are drawn
			// with these settings.
			Stroke previousStroke = ((Graphics2D) g).getStroke();
			BasicStroke pen;
			pen = new BasicStroke(1.5f);

			((Graphics2D) g).setStroke(pen);
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			
			// two opposing arcs form the tilde-like hat
			g.drawArc(r.x + (r.width / 2) -((int)((r.width / 2) * .7071))-5, r.y + 5, (r.width / 2), 20, 45, 90);
			// The first arc is the upper quarter (45° to 135°) of a 20-high ellipse whose top is
			// at r.y+5. This one is the lower quarter (225° to 315°) of an ellipse whose top is at
			// r.y-10, so its lowest point is near r.y+10.
			g.drawArc(r.x + (r.width / 2 -5), r.y - 10, (r.width / 2), 20, 225, 90);
			
			
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_DEFAULT);

			((Graphics2D) g).setStroke(previousStroke);

			// The content is painted after the hat.
			super.paint(g, alloc);
		} catch (Throwable e) {
		}
	}
}
