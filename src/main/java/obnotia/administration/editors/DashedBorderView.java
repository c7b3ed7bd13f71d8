package obnotia.administration.editors;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

import javax.swing.text.Element;
import javax.swing.text.html.BlockView;

public class DashedBorderView extends BlockView {

	static float dashPattern[] = { 10.0f };
	// a stroke with line width = 1.0f, butt caps, miter joins,
	// miter limit = 10.0f, and dash pattern from above 
	static BasicStroke dashedStroke = new BasicStroke(1.0f,
			BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_MITER,
			10.0f,
			dashPattern,
			0.0f);

	/**
	 * Constructor
	 */
	public DashedBorderView(Element e, int axis) {
		super(e, axis);
	}

	/**
	 * Paint the element view and a dashed rectangle around its allocation.
	 * @see View#paint
	 */
	public void paint(Graphics g, Shape a) {
		if(!isVisible())
			return;
		Rectangle rect = (Rectangle)a;
		super.paint(g, rect);
		if (HTMLEditor.mode != 0 || ((g instanceof Graphics2D) ? true : false))
		{
			Stroke previousStroke = ((Graphics2D)g).getStroke();
			((Graphics2D)g).setStroke(dashedStroke);
			g.setColor(Color.black);
			g.drawRect(rect.x, rect.y, rect.width, rect.height);
			((Graphics2D)g).setStroke(previousStroke);
		}
	}

	/**
	 * Returns 0 in case of exception
	 */
	public int getOffset(int axis, int index)
	{
		int offset = 0;
		try{
			offset= super.getOffset(axis, index);
		}catch(Exception e){
			offset = 0;
		}
		return offset;
	}
}
