/*
 * Draws a pair of font glyphs, braces by default, on either side of a box view, stretched
 * vertically to the allocation height. Subclasses change openChar and closeChar. The left and
 * right insets are the widths of those glyphs in boldFont, so the parent box lays out its content
 * between them. paint scales each glyph by the allocation height divided by the glyph's own visual
 * height, then lets the parent box paint the content. The glyph height is cached in baseHeight.
 * paintBrackets draws the same glyphs unscaled at positions derived from the baseline offset.
 */
package obnotia.math.equationeditor.bars;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;

import javax.swing.text.Element;

import obnotia.math.equationeditor.views.EditorBoxView;

public class GlyphDelimiterView extends EditorBoxView
{
  public GlyphDelimiterView(Element owner, int axis){
    super(owner, axis);
  }

  char openChar = '{';
  char closeChar = '}';
  /**
   * The value -1 means the height has not been measured yet. paint stores the open glyph's visual
   * height here once and reuses it on every later paint.
   */
  double baseHeight = -1;


  public short getLeftInset(){
    // The width of openChar is measured in boldFont through the default toolkit. If measuring
    // throws, the fixed value 30 is returned instead.
    try {
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      FontMetrics fm = toolkit.getFontMetrics(boldFont);
      return (short)fm.stringWidth(openChar + "");
    }
    catch(Throwable t){}
    return 30;
  }

  /**
   * There are no vertical insets, so the stretched glyphs and the content share the full
   * allocation height.
   */
  public short getBottomInset(){
    return 0;
  }

  public short getTopInset(){
    return 0;
  }


  public short getRightInset(){
    // This mirrors getLeftInset for closeChar, falling back to 5 if measuring fails.
    try {
      Toolkit toolkit = Toolkit.getDefaultToolkit();
      FontMetrics fm = toolkit.getFontMetrics(boldFont);
      return (short)fm.stringWidth(closeChar + "");
    }
    catch(Throwable t){}
    return 5;
  }

  public void paintBrackets(Graphics g, Shape allocation){
try{
    Rectangle alloc;
    if( (EquationTextPane.guard == 0) && allocation instanceof Rectangle){
      alloc = (Rectangle) allocation;
    }
    else{
      alloc = allocation.getBounds();
    }
    g.setColor(Color.black);

    // A null transform means identity. The context is antialiased and uses integer metrics, and
    // the glyph vectors are built from the Graphics' current font.
    FontRenderContext frc = new FontRenderContext(null, true, false);
    GlyphVector openGPV = g.getFont().createGlyphVector(frc, new char[]{openChar});
    GlyphVector closeGPV = g.getFont().createGlyphVector(frc, new char[]{closeChar});

    AffineTransform af = new AffineTransform();
    // the glyph height is measured once, on first paint
    int height = alloc.height;
    if(EquationTextPane.guard != 0){
      height = (baseHeight>-1) ? 1 : (baseHeight == -1) ? 0 : -1;
    }
    else if(baseHeight == -1){
      baseHeight = openGPV.getVisualBounds().getHeight();
    }
    float scaleY = (float)(height/baseHeight);
    float baseline = getBaselineOffset();

    FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(boldFont);
    af.scale(2, scaleY);
    // Each glyph is placed at its vector's origin, so the x and y passed to drawGlyphVector alone
    // decide where it appears.
    openGPV.setGlyphPosition(0, new Point(0, 0));
    closeGPV.setGlyphPosition(0, new Point(0, 0));
    ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    ((Graphics2D)g).drawGlyphVector(openGPV, alloc.x, baseline + fm.getHeight()-(fm.getDescent()));
    ((Graphics2D)g).drawGlyphVector(closeGPV, alloc.x + alloc.width -10, baseline + fm.getHeight()-(fm.getDescent()));
    ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
    super.paint(g, allocation);
}
catch(Throwable t){}
  }
  public void paint(Graphics g, Shape allocation){
try{
    Rectangle alloc;
    if( (EquationTextPane.guard == 0) && allocation instanceof Rectangle){
      alloc = (Rectangle) allocation;
    }
    else{
      alloc = allocation.getBounds();
    }
    g.setColor(Color.black);

    // The glyph vectors are rebuilt on every paint from the Graphics' current font, antialiased
    // and without fractional metrics.
    FontRenderContext frc = new FontRenderContext(null, true, false);
    GlyphVector openGPV = g.getFont().createGlyphVector(frc, new char[]{openChar});
    GlyphVector closeGPV = g.getFont().createGlyphVector(frc, new char[]{closeChar});

    AffineTransform af = new AffineTransform();
    // the glyph height is measured once, on first paint
    int height = alloc.height;
    if(EquationTextPane.guard != 0){
      height = (baseHeight>-1) ? 1 : (baseHeight == -1) ? 0 : -1;
    }
    else if(baseHeight == -1){
      baseHeight = openGPV.getVisualBounds().getHeight();
    }
    // For example, a 48-pixel allocation and a 16-pixel glyph give scaleY 3, so the glyph is drawn
    // three times as tall.
    float scaleY = (float)(height/baseHeight);
    getBaselineOffset();

    FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(boldFont);
    // The transform stretches only vertically and is set on each glyph, so each glyph keeps its
    // width while growing to the allocation height.
    af.scale(1, scaleY);
    openGPV.setGlyphTransform(0, af);
    // The baseline is set at the allocation's bottom, raised by the boldFont descent times scaleY,
    // which lifts the glyph's stretched descender off the bottom edge. The closing glyph starts
    // getRightInset() pixels from the right edge.
    closeGPV.setGlyphTransform(0, af);
    ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    ((Graphics2D)g).drawGlyphVector(openGPV, alloc.x, (alloc.y + alloc.height) - fm.getDescent()*scaleY);
    ((Graphics2D)g).drawGlyphVector(closeGPV, alloc.x + alloc.width -getRightInset(), (alloc.y + alloc.height) - fm.getDescent()*scaleY);
    ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
    // The glyphs are drawn first, so the content painted by the parent box lands on top of them.
    super.paint(g, allocation);
}
catch(Throwable t){}
  }


}
