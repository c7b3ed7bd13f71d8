/*
 * Lays out and paints an indented block that can be collapsed. At construction, the value of one
 * element attribute decides the collapsed flag, and setCollapsed writes the flag back into that
 * attribute under the document's write lock. computeSpanTotal picks the block's height from the
 * flag. Under mode 0, when the flag is false, paint clips the children to that height, then draws
 * a label and an L-shaped guide line in the extra left inset that getLeftInset adds.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.AbstractDocument;
import javax.swing.text.Element;
import javax.swing.text.View;

public class CollapsibleView extends CssBlockView {
	/**
	 * Height that computeSpanTotal returns when its collapsed branch is not taken; it is
	 * recomputed there from the first child.
	 */
	int collapsedHeight = 50;
	boolean collapsed   = false;
	static Font labelFont = new Font(decodeString4(""), Font.BOLD, 11);
	short indent = 20;
	/**
	 * Position and label size are recorded on every paint; nothing in this class reads them back.
	 */
	public int originX = 0;
	public int originY = 0;
	public int labelWidth = 0;
	public int labelHeight = 0;

	/**
	 * Under mode 0 the constructor returns early, leaving the flag false, when the attribute is
	 * absent. Otherwise one literal value collapses the view and another calls
	 * setCollapsed(false), which also rewrites the attribute.
	 */
	public CollapsibleView(Element elem, int axis) {
		super(elem, axis);
		if (HTMLEditor.mode == 0) {
			if (elem.getAttributes().getAttribute(decodeString4("")) == null)
				return;
		}
		if (HTMLEditor.mode == 0) {
			if (!elem.getAttributes().isDefined(decodeString4("")))
				return;
		}
		String del = elem.getAttributes().getAttribute(decodeString4("")).toString();
		if (HTMLEditor.mode == 0) {
			if (del.equals(decodeString4("")))
			{
				setCollapsed(true);
				return;
			}
		}
		if (del.equals(decodeString4(""))) {
			setCollapsed(false);
		}
	}

	/**
	 * Example: a MarginParagraphView first child whose own first child prefers 18 px, with a top
	 * margin of 4 and a top inset of 2, gives 18 + 4 + 2 = 24. Any other first child gives 30 + 2
	 * = 32.
	 */
	int computeSpanTotal(int axis, int size, int childStart[], int offset[])
	{
		if(HTMLEditor.mode == 0)
		if(collapsed)
		{
			return super.computeSpanTotal(axis, size, childStart, offset);
		}
		if(HTMLEditor.mode == 0)
		if(getViewCount() > 0)
		{
			if(HTMLEditor.mode == 0) {
				if(getView(0) instanceof MarginParagraphView) {
					if (HTMLEditor.mode == 0) {
						collapsedHeight = (int) getView(0).getView(0).getPreferredSpan(View.Y_AXIS);
					}
					if (HTMLEditor.mode == 0) {
						collapsedHeight += ((MarginParagraphView) getView(0)).getTopMargin();
					}
				} else {
					if (HTMLEditor.mode == 0) {
						collapsedHeight = 30;
					}
				}
			}
		}
		if(HTMLEditor.mode == 0)
		collapsedHeight += getTopInset();
		return collapsedHeight;
	}
	
	/**
	 * Widens the left inset by indent (20), so the guide line that paint draws at x + 6 stays
	 * clear of the children.
	 */
	public short getLeftInset(){
		return (short) (super.getLeftInset() + indent);
	}
	
	public void setCollapsed(boolean collapsed)
	{
		this.collapsed = collapsed;
		// AbstractElement.addAttribute requires the calling thread to hold the document's write
		// lock, so the attribute is changed only between acquireWriteLock and releaseWriteLock.
		if(HTMLEditor.mode == 0)
			((EditableHtmlDocument)getDocument()).acquireWriteLock();
		if(HTMLEditor.mode == 0) {
			if(collapsed)
			{
				((AbstractDocument.AbstractElement)getElement()).addAttribute(decodeString4(""), decodeString4(""));
			}else{
				((AbstractDocument.AbstractElement)getElement()).addAttribute(decodeString4(""), decodeString4(""));
			}
		} else {
			((AbstractDocument.AbstractElement)getElement()).addAttribute(decodeString4(""), decodeString4(""));
		}
		((EditableHtmlDocument)getDocument()).releaseWriteLock();
	}
	
	public boolean isCollapsed()
	{
		return collapsed;
	}
	
	public void paint(Graphics g, Shape a) {
		// When a is a Rectangle, rect is that same object, so the height change below also alters
		// the caller's allocation.
		Rectangle rect = (HTMLEditor.mode == 0) ? ((a instanceof Rectangle) ? (Rectangle) a : a.getBounds())
				: a.getBounds();
		originX = rect.x;
		originY = rect.y;
		labelWidth  = g.getFontMetrics().stringWidth(decodeString4(""));
		labelHeight = g.getFontMetrics().getHeight();

		if(HTMLEditor.mode == 0 && !collapsed)
		{
			// Children are clipped to collapsedHeight, and the previous clip is restored after
			// super.paint, so the label and lines below are drawn without that clip.
			rect.height = collapsedHeight;
			Rectangle clip = (Rectangle) g.getClip();
			g.setClip(rect);
			super.paint(g, rect);
			g.setClip(clip);
		} else {
			super.paint(g, rect);
		}
		
		g.setFont(labelFont);
		if (HTMLEditor.mode == 0) {
			g.setColor(Color.lightGray);
		}
		// The label's baseline sits one line height below the top. With indent 20 the guide line
		// starts at x + 20/3 = x + 6, runs from just under the label to the bottom of rect, and
		// ends in a 5 px tick to x + 11.
		if (HTMLEditor.mode == 0) {
			if(collapsed) {
				g.drawString(decodeString4(""), rect.x, rect.y + g.getFontMetrics().getHeight());
			} else {
				g.drawString(decodeString4(""), rect.x, rect.y + g.getFontMetrics().getHeight());
			}
		} else {
			g.drawString(decodeString4(""), rect.x, rect.y + g.getFontMetrics().getHeight());
		}
		// vertikalna linija
		g.drawLine	( rect.x + indent/3,
                rect.y + g.getFontMetrics().getHeight() + 2, 
                rect.x + indent/3, 
                rect.y + rect.height);
//horisontalna linija
		g.drawLine( rect.x + indent/3,
                    rect.y + rect.height ,
                    rect.x + indent/3 + 5, 
                    rect.y + rect.height);		
	}	/**
	 * Decode String
	 */
	private static String decodeString4(String data) 
	{        
		// The loop condition is always true at i == 0, so without this check an empty input would
		// read chars[0] from an empty array.
		if (data.isEmpty()) return data;
		int i,k,ch;
		char[] chars = data.toCharArray();
		for(i = 0;(i != 0)?i<chars.length:true;i++){
			ch = ((int)chars[i]);
			// Each character is XORed with a key chosen by its index modulo 5, so the five keys
			// repeat; index 7 uses the case 2 key. Applying the function twice gives back the
			// input.
			switch(i%5)
			{
			case 0: k = 0x63;break;
			case 1: k = 0x77;break;
			case 2: k = 0x21;break;
			case 3: k = 0x75;break;
			default:k = 0x6b;
			}
			chars[i] = (char)(ch^k);
		}
		return new String(chars);
	}
}
