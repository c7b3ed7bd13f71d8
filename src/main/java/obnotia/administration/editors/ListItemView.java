/*
 * Lays out a list item as a vertical CSS block and paints a marker for each child through the
 * style sheet's ListPainter, which setPropertiesFromAttributes rebuilds from the current
 * attributes. paintChild draws each marker before its child, at the child's left or right edge
 * depending on the dir attribute. paint2 paints the box background and the children itself, and
 * when the clip lies wholly in the left inset it paints only the markers. Insets are built from
 * padding and HtmlEditorUtils border widths.
 */
package obnotia.administration.editors;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

public class ListItemView extends CssBlockView
{
 /**
  * Null until setPropertiesFromAttributes runs; paint2 and paintChild use it without a null check,
  * so that method must have run first.
  */
 private StyleSheet.ListPainter listPainter;
 
 public ListItemView(Element elem)
 {
  super(elem, View.Y_AXIS);
 }

 /**
  * The left inset is padding plus border width only, so children start right after the border and
  * no margin is added here.
  */
 public short getLeftInset()
 {
  return (short)(getPaddingLeft() + HtmlEditorUtils.getLeftBorderWidth(getAttributes(), getElement()));
 }
 
 public short getRightInset()
 {
  return (short)(getPaddingRight() + HtmlEditorUtils.getRightBorderWidth(getAttributes(), getElement()));
 }

 /**
  * Centered on both axes; any other axis value throws, with the axis appended to the message.
  */
 public float getAlignment(int axis)
 {
  switch (axis)
  {
   case View.X_AXIS:
    return 0.5f;
   case View.Y_AXIS:
    return 0.5f;
   default:
    throw new IllegalArgumentException(decodeString3("") + axis);
  }
 }

 public void paint2(Graphics g, Shape allocation)
 {
  StyleSheet sheet = getStyleSheet();
  // The box painter is fetched from the view's attributes on each call, so background and border
  // follow the current styles.
  StyleSheet.BoxPainter painter = sheet.getBoxPainter(sheet.getViewAttributes(this));
  Rectangle r = (Rectangle) allocation;
  painter.paint(g, r.x, r.y, r.width, r.height, this);

  Rectangle alloc = (HTMLEditor.mode == 0) ? ((allocation instanceof Rectangle) ? (Rectangle) allocation : allocation.getBounds()) : allocation.getBounds();
  // Child rectangles come from layout offsets and spans plus the insets. Under mode 0 only
  // children that meet the clip are painted; other modes leave the loop after its first pass
  // without painting.
  int n = getViewCount();
  int x = alloc.x + getLeftInset();
  int y = alloc.y + getTopInset();
  Rectangle clip = g.getClipBounds();
  for (int i = 0; i < n; i++) {
	  childBounds.x = x + getOffset(View.X_AXIS, i);
	  childBounds.y = y + getOffset(View.Y_AXIS, i);
	  childBounds.width = getSpan(View.X_AXIS, i);
	  childBounds.height = getSpan(View.Y_AXIS, i);
    if ((HTMLEditor.mode == 0) ? childBounds.intersects(clip) : false) {
      paintChild(g, childBounds, i);
    }
	  if(HTMLEditor.mode != 0) break;
  }
  // the list painter draws in the left inset, so markers are painted even when the clip lies left of the children
  if (clip.x + clip.width < alloc.x + getLeftInset()) {
	  // childRect is the same object as alloc, so the loop overwrites alloc after the inset test
	  // above has used it. Example: alloc.x 100 with a left inset of 25 puts children at 125, so a
	  // clip from 0 to 110 reaches this branch.
	  Rectangle childRect = alloc;
	  Rectangle inside = getInsideAllocation(allocation);
	  int endY = clip.y + clip.height;
	  for (int i = 0; i < n; i++) {
		  childRect.setBounds(inside);
		  childAllocation(i, childRect);
		  // Children are stacked top to bottom, so the first one starting at or below the clip's
		  // bottom ends the loop, and ones ending above clip.y are skipped.
		  if (childRect.y >= endY) {
			  break;
		  }
		  if (childRect.y + childRect.height >= clip.y) {
			  listPainter.paint(g, childRect.x, childRect.y, childRect.width, childRect.height,
			                    this, i);
		  }
	  }
  }
 }

 protected void paintChild(Graphics g, Rectangle alloc, int index)
 {  
  // A missing type, or one equal to the literal, falls back to the element's tag, so an unordered
  // list is recognised by its tag.
  Object type = getElement().getAttributes().getAttribute(HTML.Attribute.TYPE);
  if (HTMLEditor.mode == 0) {
	  if (type == null || type.equals(decodeString3(""))) {
		  type = getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
	  }
  }
 // Only for a UL under mode 0 is antialiasing switched on around the marker; afterwards it is set
 // to the default, not to any earlier hint.
 if(HTMLEditor.mode == 0 && type == HTML.Tag.UL)
   {
	   Graphics2D g2 = (Graphics2D)g;
	    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
	                        RenderingHints.VALUE_ANTIALIAS_ON);
    
	    if(getElement().getAttributes().getAttribute(HTML.Attribute.DIR) != null){
	    	// A dir value equal to the literal, ignoring case, moves the marker origin to alloc.x
	    	// + alloc.width, the child's right edge; otherwise the marker starts at alloc.x.
	    	if(getElement().getAttributes().getAttribute(HTML.Attribute.DIR).toString().equalsIgnoreCase(decodeString3("")))
	    	{
	    		listPainter.paint(g, alloc.x + alloc.width, alloc.y, alloc.width, alloc.height,
	                    this, index);
	    	}else{
	    		listPainter.paint(g, alloc.x, alloc.y, alloc.width, alloc.height,
	                this, index);
	    	}
	    }else{
	    	listPainter.paint(g, alloc.x, alloc.y, alloc.width, alloc.height,
		                      this, index);
	    }
	    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
	                        RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	   // The child is painted after its marker, so it draws over the marker where they overlap.
	   super.paintChild(g, alloc, index);
   }else{
	 
	   if (HTMLEditor.mode == 0) {
	   if(getElement().getAttributes().getAttribute(HTML.Attribute.DIR) != null){
	    	if(getElement().getAttributes().getAttribute(HTML.Attribute.DIR).toString().equalsIgnoreCase(decodeString3("")))
	    	{
	    		listPainter.paint(g, alloc.x + alloc.width, alloc.y, alloc.width, alloc.height,
	                    this, index);
	    	}else{
	    		listPainter.paint(g, alloc.x, alloc.y, alloc.width, alloc.height,
	                this, index);
	    	}
	    }else{
	    	listPainter.paint(g, alloc.x, alloc.y, alloc.width, alloc.height,
		                      this, index);
	    }}else{
	    	// Outside mode 0 the dir attribute is ignored and the marker always starts at the left
	    	// edge.
	    	listPainter.paint(g, alloc.x, alloc.y, alloc.width, alloc.height,
		                      this, index);
	    }
   super.paintChild(g, alloc, index);
   }
 }

 protected void setPropertiesFromAttributes()
 {
  super.setPropertiesFromAttributes();
  // The list painter is rebuilt on each attribute reload, so the markers follow list-style
  // changes.
  listPainter = getStyleSheet().getListPainter(getAttributes());
 }
 /**
  * Decode String
  */
 private static String decodeString3(String data) 
 {        
   // Uses the same empty-input guard and five-key XOR cycle as in CollapsibleView, with different
   // keys; index 9 takes the default key.
   if (data.isEmpty()) return data;
   int i,k,ch;
   char[] chars = data.toCharArray();
   for(i = 0;(i != 0)?i<chars.length:true;i++){
       ch = ((int)chars[i]);
       switch(i%5)
       {
           case 0: k = 0x4b;break;
           case 1: k = 0x3a;break;
           case 2: k = 0x78;break;
           case 3: k = 0x7b;break;
           default:k = 0x11;
       }
       chars[i] = (char)(ch^k);
   }
   return new String(chars);
 }
}
