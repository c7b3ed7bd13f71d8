/*
 * Paints the borders, grid lines and selection highlight of an HTML table in a Swing text view, on
 * top of a separate BoxView that does the table's real layout. paint walks the table view's rows
 * and, for each TD or TH cell, reads CSS border widths, colors and styles through the
 * side-specific helpers. It draws each side with its own BasicStroke, fills selected cells with a
 * translucent highlight, and records the cell's rectangle in cellAllocations. It then passes each
 * cell, and finally the whole table, to paintTableBorder. Fields kept between paints
 * (firstViewIndex, lastViewIndex, lastRowY, yOffset) shift the drawing vertically after rows are
 * added or removed.
 */
package obnotia.administration.editors;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.SystemColor;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * A View bound to the table element that takes no room in layout: it reports zero spans and
 * insets, and hands model/view mapping to the wrapped table view, so it works purely as a painting
 * layer over that view.
 */
public class TableBorderView extends View {

  // The view that lays out the table; borders and selections are drawn over it
  BoxView tableView;

  /**
   * The system text-highlight color with alpha 125 of 255, so cell text stays readable under the
   * selection fill.
   */
  Color selectionColor;
  /**
   * Y of the first row's allocation, taken on a paint that saw no change in row count; paint
   * measures later movement of the first row against it.
   */
  int lastRowY = 0;
  /**
   * Row-view count remembered from an earlier paint; -1 until the first paint sets it.
   */
  int firstViewIndex = -1;
  /**
   * Row-view count seen on the current paint; compared with firstViewIndex to detect added or
   * removed rows.
   */
  int lastViewIndex = -1;
  /**
   * Running vertical shift subtracted from every cell and table y before drawing. It grows by the
   * first row's displacement each time a row-count change is seen: with lastRowY 10 and the first
   * row now at 30, yOffset increases by 20.
   */
  int yOffset = 0;
  int pad = 0;
  boolean enabled = true;
  /**
   * When true and cellSpacing is 0, each cell also gets a light gray outline.
   */
  boolean showGridLines;
  /**
   * A one-element dash array makes the on and off segments the same length, here 2 pixels each.
   */
  static float dashes[] = { 2 };
  static BasicStroke dashedStroke =
	  new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, dashes, 0);

  /**
   * Reused on every paint: x, y and width come from the allocation and height from the table view,
   * then y is reduced by yOffset before the outer border is drawn.
   */
  boolean painted = false;
  Rectangle tableBounds = new Rectangle(0, 0, 0, 0);
  /**
   * Parsed from a table attribute in paint; it keeps its last parsed value when the attribute is
   * missing or not an integer. A positive value makes paintTableBorder draw a Swing Border instead
   * of per-side lines.
   */
  int cellSpacing = 0;
  /**
   * Maps each painted cell view to its rectangle. It is cleared at the start of every paint, so it
   * only holds cells from the latest paint, and the stored rectangle is the same object later
   * shifted up by yOffset.
   */
  Hashtable cellAllocations = new Hashtable();
  /**
   * One-element dash arrays give equal on/off segments of 2 and 7 pixels, used by
   * createBorderStroke.
   */
  float shortDash[] = {2};
  float longDash[] = {7};

  public TableBorderView(Element element, View tableView, boolean showGridLines) {
    super(element);
    // The cast requires a BoxView; any other view type throws ClassCastException here.
    this.tableView = (BoxView) tableView;
    // The highlight color is read once, at construction, so a later change to the system color is
    // not picked up by this view.
    int red = SystemColor.textHighlight.getRed();
    int blue = SystemColor.textHighlight.getBlue();
    int green = SystemColor.textHighlight.getGreen();
    selectionColor = new Color(red, green, blue, 125);
    this.showGridLines = showGridLines;
  }

  public View getTableView() {
    return tableView;
  }

  public void paint(Graphics g, Shape allocation) {
	  try {
	      if (allocation == null)
	          return;

	      if (g == null)
	          return;

	      // The element is this view's table element; its attributes supply the spacing value
	      // below.
	      AbstractDocument.AbstractElement tableElement = (AbstractDocument.AbstractElement) getElement();

	      tableElement.getAttribute(HTML.Attribute.BORDER);
	      // The key is a decoded constant; the value found under it is parsed into cellSpacing
	      // further down.
	      Object spacingValue = tableElement.getAttribute(decode(""));

	      // Cleared first so cells removed since the last paint do not stay in the map.
	      cellAllocations.clear();

	      // Save table and bounds
	      Rectangle tableBounds = (Rectangle) allocation;
	      // Copies into the field instead of using the caller's allocation directly, so the later
	      // y shift by yOffset never changes the shape the caller passed in.
	      this.tableBounds.x = tableBounds.x;
	      this.tableBounds.y = tableBounds.y;
	      this.tableBounds.width = tableBounds.width;
	      // Height comes from the table view itself, not from this view's allocation, because this
	      // view reports a zero span.
	      this.tableBounds.height = tableView.getHeight();
	      tableBounds = this.tableBounds;

	      if (spacingValue != null) {
	          try {
	              // The cast assumes a String. A non-String or non-numeric value is caught and
	              // ignored, leaving cellSpacing at its previous value, which is 0 before any
	              // successful parse.
	              cellSpacing = Integer.parseInt((String) spacingValue);
	              if (cellSpacing > 0)
	                  HTMLEditor.selectedCells.size();
	          } catch (Exception e) {
	          }
	      }

	      // Per-cell drawing needs Graphics2D for strokes; with a plain Graphics only the final
	      // table-border call runs.
	      if (g instanceof Graphics2D) {
	          Graphics2D g2 = (Graphics2D) g;
	          Stroke storedStroke = g2.getStroke();
	          double shiftX = 0;
	          double shiftY = 0;
	          boolean rowsChanged = false;

	          try {
	              // The top margin is used only when it is set on the table view's own attribute
	              // set (isDefined does not look through resolving parents). It is then subtracted
	              // from every cell's y. Parse failures are swallowed and leave shiftY at 0.
	              if (tableView.getAttributes().getAttribute(CSS.Attribute.MARGIN_TOP) != null && tableView.getAttributes().isDefined(CSS.Attribute.MARGIN_TOP))
	                  shiftY = (int) HtmlEditorUtils.parseLength(tableView.getAttributes().getAttribute(
	                          CSS.Attribute.MARGIN_TOP).toString());
	          } catch (Throwable e) {
	          }

	          try {
	              ((HTMLDocument) getElement().getDocument()).getStyleSheet().getBoxPainter(
	                      tableElement.getAttributes()).getInset(BOTTOM, getTableView());
	          } catch (Throwable e2) {
	          }

	          try {
	              // Same rule for the left margin, which is subtracted from every cell's x.
	              if (tableView.getAttributes().getAttribute(CSS.Attribute.MARGIN_LEFT) != null && tableView.getAttributes().isDefined(CSS.Attribute.MARGIN_LEFT))
	                  shiftX = (int) HtmlEditorUtils.parseLength(tableView.getAttributes().getAttribute(
	                          CSS.Attribute.MARGIN_LEFT).toString());
	          } catch (Throwable e) {
	          }

	          try {
	              ((HTMLDocument) getElement().getDocument()).getStyleSheet().getBoxPainter(
	                      tableElement.getAttributes()).getInset(RIGHT, getTableView());
	          } catch (Throwable e) {
	          }

	          // Detect a change in the number of rows since the last paint
		      if (firstViewIndex == -1)
		          firstViewIndex = tableView.getViewCount();
		      // On the first paint both counters hold the same count, so rowsChanged stays false.
		      // If a row is added later, for example going from 3 to 4, they differ and
		      // rowsChanged becomes true for this paint.
		      lastViewIndex = tableView.getViewCount();
		      if (lastViewIndex == firstViewIndex)
		          firstViewIndex = lastViewIndex;
		      else
		          rowsChanged = true;

	          // Iterate through all table rows
		      for (int y = 0; y < tableView.getViewCount(); y++) {

	              // Only children tagged TR are processed; other children of the table view are
	              // skipped without drawing.
	              View tr = tableView.getView(y);
	              AbstractDocument.AbstractElement rowElement = (AbstractDocument.AbstractElement) tr.getElement();

	              if (rowElement.getAttribute(StyleConstants.NameAttribute).equals(HTML.Tag.TR)) {
                      // Table row found - Iterate through all columns and get cell attributes
	                  Shape rowR = tableView.getChildAllocation(y, tableBounds);
	                  Rectangle rowRect = (Rectangle) rowR;
	                  // Handled on row 0 only: the first row's movement since lastRowY is added to
	                  // yOffset, and firstViewIndex is synced so the change is counted once.
	                  // lastRowY itself is refreshed on the next unchanged paint.
	                  if (rowsChanged && y == 0) {
	                      this.yOffset += rowRect.y - lastRowY;
	                      this.firstViewIndex = lastViewIndex;
	                  }

	                  // Records the first row's y only while the row count is stable, keeping the
	                  // reference point for the next change.
	                  if (y == 0 && !rowsChanged)
	                      lastRowY = rowRect.y;

	                  for (int x = 0; x < tr.getViewCount(); x++) {
	                      View tdTh = tr.getView(x);
	                      AbstractDocument.AbstractElement columnElement = (AbstractDocument.AbstractElement) tdTh.getElement();

	                      // A cell is accepted if its tag is TD or TH; anything else inside a row
	                      // is skipped.
	                      boolean validElement = columnElement.getAttribute(
	                              StyleConstants.NameAttribute).equals(HTML.Tag.TD);
	                      if (!validElement) {
	                          validElement = columnElement.getAttribute(
	                                  StyleConstants.NameAttribute).equals(HTML.Tag.TH);
	                      }

	                      if (validElement) {
	                          // Everything drawn for this cell uses this rectangle after the
	                          // margin shift and, at each drawing call, after subtracting yOffset.
	                          Rectangle r = (Rectangle) tr.getChildAllocation(x, rowR);
	                          int borderWidth;
	                          // Moves the cell left and up by the table's left and top margins
	                          // read above.
	                          r.x -= (int)shiftX;
	                          r.y -= (int)shiftY;

	                          // Light gray is only for the optional grid outline; each border side
	                          // sets its own color before drawing.
	                          g.setColor(Color.lightGray);

	                          // Paint the borders of each cell
	                          if (cellSpacing == 0) {
	                              // The grid outline is drawn only with zero cell spacing and only
	                              // when showGridLines was passed as true.
	                              if (showGridLines)
	                                  g.drawRect(r.x, r.y - yOffset, r.width, r.height);

	                              // Both branches take the bottom width the same way; the spacing
	                              // test only decides whether the grid outline is drawn.
	                              borderWidth = getBottomBorderWidth(columnElement.getAttributes(),
	                                      tdTh.getElement());
	                          } else
	                              borderWidth = getBottomBorderWidth(columnElement.getAttributes(),
	                                      tdTh.getElement());

	                          // The bottom edge is drawn along y + height with a stroke of the
	                          // border's width. The previous stroke is restored afterward so the
	                          // next side does not inherit it.
	                          if (borderWidth > 0) {
	                              Stroke currentStroke = g2.getStroke();
	                              g.setColor(getBottomBorderColor(tdTh.getAttributes()));
	                              g2.setStroke(new BasicStroke(borderWidth));
	                              g2.drawLine(r.x, r.y - yOffset + r.height, r.x + r.width, r.y - yOffset + r.height);
	                              g2.setStroke(currentStroke);
	                          }

	                          // The top edge is drawn only for a positive width, along the cell's
	                          // top at y - yOffset.
	                          borderWidth = getTopBorderWidth(tdTh.getAttributes(), tdTh.getElement());

	                          if (borderWidth != 0) {
	                              if (borderWidth > 0) {
	                                  Stroke currentStroke = g2.getStroke();
	                                  g.setColor(getTopBorderColor(tdTh.getAttributes()));
	                                  g2.setStroke(new BasicStroke(borderWidth));
	                                  g2.drawLine(r.x, r.y - yOffset, r.x + r.width, r.y - yOffset);
	                                  g2.setStroke(currentStroke);
	                              }
	                          }
	                          // The right edge lies at x + width and spans the cell's full height.
	                          borderWidth = getRightBorderWidth(tdTh.getAttributes(), tdTh.getElement());

	                          if (borderWidth != 0) {
	                              if (borderWidth > 0) {
	                                  Stroke currentStroke = g2.getStroke();
	                                  g.setColor(getRightBorderColor(tdTh.getAttributes()));
	                                  g2.setStroke(new BasicStroke(borderWidth));
	                                  g2.drawLine(r.x + r.width, r.y - yOffset, r.x + r.width, r.y + r.height - yOffset);
	                                  g2.setStroke(currentStroke);
	                              }
	                          }
	                          // The left edge lies at x and spans the cell's full height.
	                          borderWidth = getLeftBorderWidth(tdTh.getAttributes(), tdTh.getElement());

	                          if (borderWidth != 0) {
	                              if (borderWidth > 0) {
	                                  Stroke currentStroke = g2.getStroke();
	                                  g.setColor(getLeftBorderColor(tdTh.getAttributes()));
	                                  g2.setStroke(new BasicStroke(borderWidth));
	                                  g2.drawLine(r.x, r.y - yOffset, r.x, r.y + r.height - yOffset);
	                                  g2.setStroke(currentStroke);
	                              }
	                          }

	                          // The fill comes after the borders, so the translucent highlight
	                          // covers them too. Only cells whose elements are in
	                          // HTMLEditor.selectedCells get it.
	                          if (HTMLEditor.selectedCells.contains(columnElement)) {
	                              g.setColor(selectionColor);
	                              g.fillRect(r.x, r.y - yOffset, r.width, r.height);
	                              // Puts the Graphics back in normal paint mode after the fill.
	                              g.setPaintMode();
	                          }

	                          // Stored before the next line shifts y, but because it is the same
	                          // object the map also ends up with the shifted y.
	                          cellAllocations.put(tdTh, r);
	                          // Paint the cell's own borders
	                          r.y -= yOffset;
	                          // The cell's own CSS borders are drawn here, or a Swing Border
	                          // around the cell when cellSpacing is positive.
	                          paintTableBorder(tdTh, r, g);
	                      }
	                  }
	              }
	          }
	      }

	      // Shifts the outer rectangle by the same yOffset as the cells so the table border lines
	      // up with them.
	      tableBounds.y -= yOffset;
	      paintTableBorder(tableView, tableBounds, g);
	  } catch (Throwable e) {
          // Any failure during painting is printed and not rethrown, so whatever was drawn before
          // the failure stays and the editor keeps painting.
          e.printStackTrace();
	  }
}

  // Paint table rows of a table (might be a nested table)
  void paintTableRows(View v, Shape r, Graphics g) {
    // Failures here are caught and dropped with no output, unlike paint.
    try {
      for (int x=0; x < v.getViewCount(); x++) {
        View tr = v.getView(x);
        AbstractDocument.AbstractElement rowElement = (AbstractDocument.AbstractElement) tr.getElement();
        // The row allocation is taken before the TR check; rows with other tags are skipped after
        // that.
        Shape rowR = v.getChildAllocation(x, r);
        if (rowElement.getAttribute(StyleConstants.NameAttribute).equals(
                HTML.Tag.TR)) {
          for (int y = 0; y < tr.getViewCount(); y++) {
            View td = tr.getView(y);
            // Each cell's allocation is nested in its row's allocation and passed to paintCells.
            Shape cellR = tr.getChildAllocation(y, rowR);
            paintCells(td, g, cellR);
          }
        }
      }
    } catch (Throwable e) {
    }
  }

  // Paint the content views of a cell
  void paintCells(View td, Graphics g, Shape cellR) {
    // Each child of the cell is painted in its own allocation inside the cell rectangle.
    for (int z = 0; z < td.getViewCount(); z++) {
      View child = td.getView(z);
      Rectangle childR = (Rectangle) td.getChildAllocation(z, cellR);
      // Painting depends on HTMLEditor.renderingMode starting with a decoded prefix.
      if (HTMLEditor.renderingMode.startsWith(decode(""))) {
          // Only children whose runtime class name equals a decoded name are painted: first their
          // CSS box (background and border) through the style sheet's box painter, then the child
          // view itself.
          if (child.getClass().getName().equals(decode(""))) {
        ((HTMLDocument) getDocument()).getStyleSheet().getBoxPainter(
                child.getAttributes()).paint(g, childR.x, childR.y, childR.width, childR.height, this);
          child.paint(g,childR);
        }
      }
    }
  }
  // Paint table borders - including table border, cell borders
  public void paintTableBorder(View rowView, Rectangle rect, Graphics g) {
    // The style is read from the table view's BORDER_STYLE attribute, with a decoded default when
    // it is absent; the per-side branches below then replace it with each side's own style.
    String tableBorderStyle = "";
    Border border = null;
    // Cell spacing, not a CSS width, decides the branch: a positive value paints one Swing Border
    // and returns before any per-side lines.
    int borderWidth = cellSpacing;
    int paddingTop = 0;
    int paddingBottom = 0;

    if (tableView.getAttributes().getAttribute(CSS.Attribute.BORDER_STYLE) != null)
        tableBorderStyle = tableView.getAttributes().getAttribute(CSS.Attribute.BORDER_STYLE).toString();
    else tableBorderStyle = decode("");

    // The rectangle's width is replaced by the view's laid-out width, so rowView must be a
    // BoxView. Left and right padding each add their parsed length plus 1: width 100 with 4 px on
    // each side becomes 100 + 5 + 5 = 110.
    rect.width = ((BoxView) rowView).getWidth();
    Object width = rowView.getAttributes().getAttribute(CSS.Attribute.PADDING_LEFT);
    if (width != null && rowView.getAttributes().isDefined(CSS.Attribute.PADDING_LEFT))
        rect.width += (int) HtmlEditorUtils.parseLength(rowView.getAttributes().getAttribute(
                CSS.Attribute.PADDING_LEFT).toString()) + 1;

    width = rowView.getAttributes().getAttribute(CSS.Attribute.PADDING_RIGHT);
    if (width != null && rowView.getAttributes().isDefined(CSS.Attribute.PADDING_RIGHT))
        rect.width += (int) HtmlEditorUtils.parseLength(rowView.getAttributes().getAttribute(
                CSS.Attribute.PADDING_RIGHT).toString()) + 1;

    // Top and bottom padding are parsed here, but only the left and right padding change the
    // rectangle.
    width = rowView.getAttributes().getAttribute(CSS.Attribute.PADDING_TOP);
    if (width != null && rowView.getAttributes().isDefined(CSS.Attribute.PADDING_TOP))
        paddingTop = (int) HtmlEditorUtils.parseLength(rowView.getAttributes().getAttribute(
                CSS.Attribute.PADDING_TOP).toString());

    width = rowView.getAttributes().getAttribute(CSS.Attribute.PADDING_BOTTOM);
    if (width != null && rowView.getAttributes().isDefined(CSS.Attribute.PADDING_BOTTOM))
        paddingBottom = (int) HtmlEditorUtils.parseLength(rowView.getAttributes().getAttribute(
                CSS.Attribute.PADDING_BOTTOM).toString());

    // A bottom margin set on this view extends the rectangle's height by its length plus 1.
    width = rowView.getAttributes().getAttribute(CSS.Attribute.MARGIN_BOTTOM);
    if (width != null && rowView.getAttributes().isDefined(CSS.Attribute.MARGIN_BOTTOM))
        rect.height += (int) HtmlEditorUtils.parseLength(rowView.getAttributes().getAttribute(
                CSS.Attribute.MARGIN_BOTTOM).toString()) + 1;

    // Paint a full table border
    if (borderWidth > 0) {
      // For the style names that match, etched borders use brighter and darker shades of the
      // table's border color for highlight and shadow. They are painted one pixel taller than the
      // rectangle and return at once.
      if (tableBorderStyle.equals(decode(""))) {
        Color borderColor = getBorderColor(tableView.getAttributes());
        border = new EtchedBorder(EtchedBorder.LOWERED, borderColor.brighter(),
                borderColor.darker());
        border.paintBorder(null, g, rect.x, rect.y, rect.width, rect.height + 1);
        return;
      }
      if (tableBorderStyle.equals(decode(""))) {
        Color borderColor = getBorderColor(tableView.getAttributes());
        border = new EtchedBorder(EtchedBorder.RAISED, borderColor.brighter(),
                borderColor.darker());
        border.paintBorder(null, g, rect.x, rect.y, rect.width, rect.height + 1);
        return;
      }
      // The third style match uses a plain LineBorder in the table's border color.
      if (tableBorderStyle.equals(decode(""))) {
        Color borderColor = getBorderColor(tableView.getAttributes());
        border = new LineBorder(borderColor);
      }

      border.paintBorder(null, g, rect.x, rect.y, rect.width, rect.height + 1);
      return;
    }

    ((HTMLDocument) getElement().
            getDocument()).getStyleSheet().getBoxPainter(getTableView().getElement().
                    getAttributes()).getInset(BOTTOM, getTableView());
    ((HTMLDocument) getElement().
            getDocument()).getStyleSheet().getBoxPainter(getTableView().getElement().
                    getAttributes()).getInset(TOP, getTableView());
      // The bottom width is resolved from this view's element styles; nothing is drawn unless it
      // is positive.
      int borderBottomWidth = getBottomBorderWidth(rowView.getAttributes(), rowView.getElement());

      if (borderBottomWidth > 0) {
          Stroke currentStroke = ((Graphics2D) g).getStroke();
          g.setColor(getBottomBorderColor(rowView.getAttributes()));
          tableBorderStyle = getBottomBorderStyle(rowView.getAttributes());
          // Dash pattern and line width come from the side's resolved style.
          Stroke stroke = createBorderStroke(currentStroke, borderBottomWidth, tableBorderStyle);
          ((Graphics2D) g).setStroke(stroke);
          ((Graphics2D) g).drawLine(rect.x, rect.y + rect.height, rect.x + rect.width, rect.y + rect.height);
          // For one decoded style a second line is drawn 2 × width below the first, giving a
          // doubled edge: with width 2 and an edge at y + h, the lines fall at y + h and y + h +
          // 4.
          if (tableBorderStyle.equals(decode("")))
              ((Graphics2D) g).drawLine(rect.x, rect.y + rect.height + (2 * borderBottomWidth), 
                      rect.x + rect.width, rect.y + rect.height + (2 * borderBottomWidth));
          ((Graphics2D) g).setStroke(currentStroke);
      }
    // The top side follows the same steps, and its second line goes 2 × width above the top edge.
    int borderTopWidth = getTopBorderWidth(rowView.getAttributes(), rowView.getElement());

      if (borderTopWidth != 0) {
          if (borderTopWidth > 0) {
              Stroke currentStroke = ((Graphics2D) g).getStroke();
              g.setColor(getTopBorderColor(rowView.getAttributes()));
              tableBorderStyle = getTopBorderStyle(rowView.getAttributes());
              Stroke stroke = createBorderStroke(currentStroke, borderTopWidth, tableBorderStyle);
              ((Graphics2D) g).setStroke(stroke);
              ((Graphics2D) g).drawLine(rect.x, rect.y, rect.x + rect.width, rect.y);
              if (tableBorderStyle.equals(decode("")))
                  ((Graphics2D) g).drawLine(rect.x, rect.y - (2 * borderTopWidth), 
                          rect.x + rect.width, rect.y - (2 * borderTopWidth));
              ((Graphics2D) g).setStroke(currentStroke);
          }
      }
    // The right side's second line is placed 2 × width to the right of the edge.
    int borderRightWidth = getRightBorderWidth(rowView.getAttributes(), rowView.getElement());

      if (borderRightWidth != 0) {
          if (borderRightWidth > 0) {
              Stroke currentStroke = ((Graphics2D) g).getStroke();
              g.setColor(getRightBorderColor(rowView.getAttributes()));
              tableBorderStyle = getRightBorderStyle(rowView.getAttributes());
              Stroke stroke = createBorderStroke(currentStroke, borderRightWidth, tableBorderStyle);
              ((Graphics2D) g).setStroke(stroke);
              ((Graphics2D) g).drawLine(rect.x + rect.width, rect.y, rect.x + rect.width, rect.y + rect.height);
              if (tableBorderStyle.equals(decode("")))
                  ((Graphics2D) g).drawLine(rect.x + rect.width + (2 * borderRightWidth), rect.y,
                          rect.x + rect.width + (2 * borderRightWidth), rect.y + rect.height);
              ((Graphics2D) g).setStroke(currentStroke);
          }
      }
    // The left side's second line is placed 2 × width to the left of the edge.
    int borderLeftWidth = getLeftBorderWidth(rowView.getAttributes(),
              rowView.getElement());

      if (borderLeftWidth > 0) {
          tableBorderStyle = getLeftBorderStyle(rowView.getAttributes());
          Stroke currentStroke = ((Graphics2D) g).getStroke();
          g.setColor(getLeftBorderColor(rowView.getAttributes()));
          Stroke stroke = createBorderStroke(currentStroke, borderLeftWidth, tableBorderStyle);
          ((Graphics2D) g).setStroke(stroke);
          ((Graphics2D) g).drawLine(rect.x, rect.y, rect.x, rect.y + rect.height);
          if (tableBorderStyle.equals(decode("")))
              ((Graphics2D) g).drawLine(rect.x - (2 * borderLeftWidth), rect.y,
                      rect.x - (2 * borderLeftWidth), rect.y + rect.height);
          ((Graphics2D) g).setStroke(currentStroke);
      }
  }

	/**
	 * Style names are compared against two decoded constants that select the 7-pixel or the
	 * 2-pixel dash; any other style gives a solid stroke of the given width. In every case the
	 * line width equals width.
	 */
	public Stroke createBorderStroke(Stroke stroke, int width, String style) {
	    if (style.equals(decode("")))
	          return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, longDash, 0);

	    if (style.equals(decode("")))
	          return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, shortDash, 0);

	      return new BasicStroke(width);	    
	  }

  /**
   * Uses BORDER_COLOR unless its text equals a decoded value, ignoring case. Otherwise the color
   * is taken from the BORDER shorthand through getColorAttribute, which gives gray when nothing is
   * found.
   */
  public Color getBorderColor(AttributeSet attributes) {
      Object value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
      if (value != null && !(attributes.getAttribute(CSS.Attribute.BORDER_COLOR).toString()).
              equalsIgnoreCase(decode("")))
          return getColorAttribute(attributes, CSS.Attribute.BORDER_COLOR);

      value = attributes.getAttribute(CSS.Attribute.BORDER);
      return getColorAttribute(attributes, value != null ? CSS.Attribute.BORDER : CSS.Attribute.BORDER);
  }

  /**
   * Tries the BORDER_TOP shorthand first. A result that is the Color.gray constant, which
   * getColorAttribute returns for missing or unmatched values, counts as not found and falls
   * through to BORDER_COLOR and then BORDER. The comparison is by reference.
   */
  public Color getTopBorderColor(AttributeSet attributes) {
      Object value = attributes.getAttribute(CSS.Attribute.BORDER_TOP);
      if (value != null) {
          Color retValue = getColorAttribute(attributes, CSS.Attribute.BORDER_TOP);
          if (retValue != Color.gray)
              return retValue;

          value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
      } else {
          value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
      }

      if (value != null && !(attributes.getAttribute(CSS.Attribute.BORDER_COLOR).toString()).
              equalsIgnoreCase(decode("")))
          return getColorAttribute(attributes, CSS.Attribute.BORDER_COLOR);

      value = attributes.getAttribute(CSS.Attribute.BORDER);
      return getColorAttribute(attributes, value != null ? CSS.Attribute.BORDER : CSS.Attribute.BORDER);
  }

  /**
   * Same fallback order as getTopBorderColor, starting from the BORDER_BOTTOM shorthand.
   */
  public Color getBottomBorderColor(AttributeSet attributes) {
      Object value = attributes.getAttribute(CSS.Attribute.BORDER_BOTTOM);
      if (value != null) {
          Color retValue = getColorAttribute(attributes, CSS.Attribute.BORDER_BOTTOM);
          if (retValue != Color.gray)
              return retValue;

          value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
      } else {
          value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
      }

      if (value != null && !(attributes.getAttribute(CSS.Attribute.BORDER_COLOR).toString()).
              equalsIgnoreCase(decode("")))
          return getColorAttribute(attributes, CSS.Attribute.BORDER_COLOR);

      value = attributes.getAttribute(CSS.Attribute.BORDER);
      return getColorAttribute(attributes, value != null ? CSS.Attribute.BORDER : CSS.Attribute.BORDER);
  }

  /**
   * Same fallback order, starting from the BORDER_RIGHT shorthand.
   */
  public Color getRightBorderColor(AttributeSet attributes) {
      Object value = attributes.getAttribute(CSS.Attribute.BORDER_RIGHT);
      if (value != null) {
          Color retValue = getColorAttribute(attributes, CSS.Attribute.BORDER_RIGHT);
          if (retValue != Color.gray)
              return retValue;

          value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
      } else {
          value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
      }

      if (value != null && !(attributes.getAttribute(CSS.Attribute.BORDER_COLOR).toString()).
              equalsIgnoreCase(decode("")))
          return getColorAttribute(attributes, CSS.Attribute.BORDER_COLOR);

      value = attributes.getAttribute(CSS.Attribute.BORDER);
      return getColorAttribute(attributes, value != null ? CSS.Attribute.BORDER : CSS.Attribute.BORDER);
  }

  /**
   * Same fallback order, starting from the BORDER_LEFT shorthand.
   */
  public Color getLeftBorderColor(AttributeSet attributes) {

      Object value = attributes.getAttribute(CSS.Attribute.BORDER_LEFT);
      if (value != null) {
          Color retValue = null;
          retValue = getColorAttribute(attributes, CSS.Attribute.BORDER_LEFT);
          if (retValue != Color.gray)
              return retValue;

          value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
      } else {
          value = attributes.getAttribute(CSS.Attribute.BORDER_COLOR);
      }

      if (value != null && !(attributes.getAttribute(CSS.Attribute.BORDER_COLOR).toString()).
              equalsIgnoreCase(decode("")))
          return getColorAttribute(attributes, CSS.Attribute.BORDER_COLOR);

      value = attributes.getAttribute(CSS.Attribute.BORDER);
      return getColorAttribute(attributes, value != null ? CSS.Attribute.BORDER : CSS.Attribute.BORDER);    
  }  

  /**
   * Returns the Color.gray constant when the attribute is absent; the side color getters rely on
   * that object as their not-found signal.
   */
  public Color getColorAttribute(AttributeSet attributes, Object att) {
      if (attributes.getAttribute(att) == null)
        return Color.gray;

      String color = attributes.getAttribute(att).toString();
      // A BORDER_COLOR value is passed whole to the style sheet's stringToColor, with no
      // tokenizing.
      if (att == CSS.Attribute.BORDER_COLOR)
          return ((HTMLDocument) tableView.getElement().
              getDocument()).getStyleSheet().stringToColor(color);

      // For shorthand values the path depends on whether a decoded marker occurs in the text.
      int index = color.indexOf(decode(""));
      if (index == -1) {
        // Without the marker, the value is split on decoded delimiters. Tokens are tested in order
        // against a prefix check and a fixed list of decoded names, each name mapped to a decoded
        // color string, and the first match wins.
        StringTokenizer tokens = new StringTokenizer(color, decode(""));
        while (tokens.hasMoreTokens()) {
          String temp = tokens.nextToken();
          if (temp.startsWith(""))
                return ((HTMLDocument) tableView.getElement().
                        getDocument()).getStyleSheet().stringToColor(temp);
          if (temp.equalsIgnoreCase(decode("")))
              return ((HTMLDocument) tableView.getElement().
                      getDocument()).getStyleSheet().stringToColor(decode(""));
          if (temp.equalsIgnoreCase(decode("")))
              return ((HTMLDocument) tableView.getElement().
                      getDocument()).getStyleSheet().stringToColor(decode(""));
          if (temp.equalsIgnoreCase(decode("")))
              return ((HTMLDocument) tableView.getElement().
                      getDocument()).getStyleSheet().stringToColor(decode(""));
          if (temp.equalsIgnoreCase(decode("")))
              return ((HTMLDocument) tableView.getElement().
                      getDocument()).getStyleSheet().stringToColor(decode(""));
          if (temp.equalsIgnoreCase(decode("")))
              return ((HTMLDocument) tableView.getElement().
                      getDocument()).getStyleSheet().stringToColor(decode(""));
          if (temp.equalsIgnoreCase(decode("")))
              return ((HTMLDocument) tableView.getElement().
                      getDocument()).getStyleSheet().stringToColor(decode(""));
          if (temp.equalsIgnoreCase(decode("")))
              return ((HTMLDocument) tableView.getElement().
                      getDocument()).getStyleSheet().stringToColor(decode(""));
          if (temp.equalsIgnoreCase(decode("")))
              return ((HTMLDocument) tableView.getElement().
                      getDocument()).getStyleSheet().stringToColor(decode(""));
          if (temp.equalsIgnoreCase(decode("")))
              return ((HTMLDocument) tableView.getElement().
                      getDocument()).getStyleSheet().stringToColor(decode(""));
          if (temp.equalsIgnoreCase(decode("")))
              return ((HTMLDocument) tableView.getElement().
                      getDocument()).getStyleSheet().stringToColor(decode(""));
          if (temp.equalsIgnoreCase(decode("")))
              return ((HTMLDocument) tableView.getElement().
                      getDocument()).getStyleSheet().stringToColor(decode(""));
          if (temp.equalsIgnoreCase(decode("")))
              return ((HTMLDocument) tableView.getElement().
                      getDocument()).getStyleSheet().stringToColor(decode(""));
          if (temp.equalsIgnoreCase(decode("")))
              return ((HTMLDocument) tableView.getElement().
                      getDocument()).getStyleSheet().stringToColor(decode(""));
          if (temp.equalsIgnoreCase(decode("")))
              return ((HTMLDocument) tableView.getElement().
                      getDocument()).getStyleSheet().stringToColor(decode(""));
          if (temp.equalsIgnoreCase(decode("")))
              return ((HTMLDocument) tableView.getElement().
                      getDocument()).getStyleSheet().stringToColor(decode(""));
          if (temp.equalsIgnoreCase(decode("")))
              return ((HTMLDocument) tableView.getElement().
                      getDocument()).getStyleSheet().stringToColor(decode(""));
          if (temp.equalsIgnoreCase(decode("")))
              return ((HTMLDocument) tableView.getElement().
                      getDocument()).getStyleSheet().stringToColor(decode(""));
        }
        // Returned when no token matches, so the caller sees gray as not found.
        return Color.gray;
      }
      // With the marker present, the text from the marker through endIndex, inclusive, is
      // converted with stringToColor.
      index = color.indexOf(decode(""));
      int endIndex = color.indexOf("", index);
      return ((HTMLDocument) tableView.getElement().
              getDocument()).getStyleSheet().stringToColor(color.substring(index, endIndex + 1));
  }

  /**
   * A decoded attribute key takes priority. Without it, the style is read from BORDER_TOP if
   * present, otherwise from the BORDER shorthand.
   */
  public String getTopBorderStyle(AttributeSet attributes) {
      Object value;
      if (attributes.getAttribute(decode("")) != null) {
          return getBorderStyleValue(attributes, decode(""));
      } else {
          value = attributes.getAttribute(CSS.Attribute.BORDER_TOP);
          return getBorderStyleValue(attributes, value != null ? CSS.Attribute.BORDER_TOP : CSS.Attribute.BORDER);
      }
  }

  /**
   * Same priority as getTopBorderStyle, using BORDER_BOTTOM as the side shorthand.
   */
  public String getBottomBorderStyle(AttributeSet attributes) {
      Object value;
      if (attributes.getAttribute(decode("")) != null) {
          return getBorderStyleValue(attributes, decode(""));
      } else {
          value = attributes.getAttribute(CSS.Attribute.BORDER_BOTTOM);
          return getBorderStyleValue(attributes, value != null ? CSS.Attribute.BORDER_BOTTOM : CSS.Attribute.BORDER);
      }
  }

  /**
   * Same priority, using BORDER_LEFT as the side shorthand.
   */
  public String getLeftBorderStyle(AttributeSet attributes) {
      Object value;
      if (attributes.getAttribute(decode("")) != null) {
          return getBorderStyleValue(attributes, decode(""));
      } else {
          value = attributes.getAttribute(CSS.Attribute.BORDER_LEFT);
          return getBorderStyleValue(attributes, value != null ? CSS.Attribute.BORDER_LEFT : CSS.Attribute.BORDER);
      }
  }

  /**
   * Same priority, using BORDER_RIGHT as the side shorthand.
   */
  public String getRightBorderStyle(AttributeSet attributes) {
      Object value;
      if (attributes.getAttribute(decode("")) != null) {
          return getBorderStyleValue(attributes, decode(""));
      } else {
          value = attributes.getAttribute(CSS.Attribute.BORDER_RIGHT);
          return getBorderStyleValue(attributes, value != null ? CSS.Attribute.BORDER_RIGHT : CSS.Attribute.BORDER);
      }
  }

  /**
   * Returns a decoded default when the attribute is absent.
   */
  public String getBorderStyleValue(AttributeSet attributes, Object att) {
      String retValue = decode("");
      if (attributes.getAttribute(att) == null)
          return retValue;

      // Keywords are matched as substrings anywhere in the value, in a fixed order. A value
      // holding two known keywords resolves to whichever is checked first.
      String style = attributes.getAttribute(att).toString();
      if (style.indexOf(decode("")) != -1)
      return decode("");

      if (style.indexOf(decode("")) != -1)
          return decode("");

      if (style.indexOf(decode("")) != -1)
      return decode("");

      if (style.indexOf(decode("")) != -1)
          return decode("");

      if (style.indexOf(decode("")) != -1)
          return decode("");

      if (style.indexOf(decode("")) != -1)
          return decode("");

      if (style.indexOf(decode("")) != -1)
          return decode("");

      if (style.indexOf(decode("")) != -1)
          return decode("");

      if (style.indexOf(decode("")) != -1)
          return decode("");

      if (style.indexOf(decode("")) != -1)
          return decode("");

      // Reached when no keyword matches; it returns a decoded fallback name.
      retValue = decode("");
      return retValue;
  }

  /**
   * Lookups go through HtmlEditorUtils.resolveElementStyle on element, not through the attribute
   * set. The order is the side width property, then the side shorthand, then BORDER_WIDTH or
   * BORDER depending on a third lookup.
   */
  public int getTopBorderWidth(AttributeSet attributes, Element element) {
      Object value = HtmlEditorUtils.resolveElementStyle(element,
              CSS.Attribute.BORDER_TOP_WIDTH);
      if (value != null)
          return getBorderWidthValue(attributes, CSS.Attribute.BORDER_TOP_WIDTH, element);

      value = HtmlEditorUtils.resolveElementStyle(element,
              CSS.Attribute.BORDER_TOP);
      if (value != null)
          return getBorderWidthValue(attributes, CSS.Attribute.BORDER_TOP, element);

      value = HtmlEditorUtils.resolveElementStyle(element,
              CSS.Attribute.BORDER_RIGHT_WIDTH);
      return getBorderWidthValue(attributes, value != null ? CSS.Attribute.BORDER_WIDTH : CSS.Attribute.BORDER, element);
  }

  /**
   * Order: BORDER_RIGHT_WIDTH, then BORDER_RIGHT, then BORDER_WIDTH if it resolves, else BORDER.
   */
  public int getRightBorderWidth(AttributeSet attributes, Element element) {
      Object value = HtmlEditorUtils.resolveElementStyle(element,
              CSS.Attribute.BORDER_RIGHT_WIDTH);
      if (value != null)
          return getBorderWidthValue(attributes, CSS.Attribute.BORDER_RIGHT_WIDTH, element);

      value = HtmlEditorUtils.resolveElementStyle(element,
              CSS.Attribute.BORDER_RIGHT);
      if (value != null)
          return getBorderWidthValue(attributes, CSS.Attribute.BORDER_RIGHT, element);

      value = HtmlEditorUtils.resolveElementStyle(element,
              CSS.Attribute.BORDER_WIDTH);
      return getBorderWidthValue(attributes, value != null ? CSS.Attribute.BORDER_WIDTH : CSS.Attribute.BORDER, element);
  }

  /**
   * Order: BORDER_LEFT_WIDTH, then BORDER_LEFT, then BORDER_WIDTH if it resolves, else BORDER.
   */
  public int getLeftBorderWidth(AttributeSet attributes, Element element) {
      Object value = HtmlEditorUtils.resolveElementStyle(element,
              CSS.Attribute.BORDER_LEFT_WIDTH);
      if (value != null)
          return getBorderWidthValue(attributes, CSS.Attribute.BORDER_LEFT_WIDTH, element);

      value = HtmlEditorUtils.resolveElementStyle(element,
              CSS.Attribute.BORDER_LEFT);
      if (value != null)
          return getBorderWidthValue(attributes, CSS.Attribute.BORDER_LEFT, element);

      value = HtmlEditorUtils.resolveElementStyle(element,
              CSS.Attribute.BORDER_WIDTH);
      return getBorderWidthValue(attributes, value != null ? CSS.Attribute.BORDER_WIDTH : CSS.Attribute.BORDER, element);
  }

  /**
   * Resolves the value from element; the attributes argument is not read. An unresolved property
   * gives 0, so no line is drawn for that side.
   */
  public int getBorderWidthValue(AttributeSet attributes, Object att, Element element) {
      Object borderWidth = HtmlEditorUtils.resolveElementStyle(element, (CSS.Attribute) att);
      if (borderWidth == null)
          return 0;

      String width = borderWidth.toString();
      // With a decoded unit marker, only the text before it is kept and, if it holds several
      // words, only the last. If the text before the marker is "x 3", the last word "3" parses to
      // 3. Non-integer text such as "1.5" fails to parse and gives 0.
      if (width.indexOf(decode("")) != -1) {
          width = width.substring(0, width.indexOf(decode(""))).trim();
          // Keep only the last word when the value holds several
          if (width.indexOf(" ") != -1)
              width = width.substring(width.lastIndexOf(" ")).trim();
        try {
          return Integer.parseInt(width);
        } catch (Throwable e) {
          return 0;
        }
      }

      // A second decoded marker is handled the same way.
      if (width.indexOf(decode("")) != -1) {
          width = width.substring(0, width.indexOf(decode(""))).trim();
          if (width.indexOf(" ") != -1)
              width = width.substring(width.lastIndexOf(" ")).trim();
          try {
              return Integer.parseInt(width);
        } catch (Throwable t) {
              return 0;
        }
      }

      // Without a numeric part, decoded keywords map to the fixed widths 2, 5, 10 and 4, checked
      // in that order. Anything else gives 0.
      if (width.indexOf(decode("")) != -1)
      return 2;

      if (width.indexOf(decode("")) != -1)
          return 5;

      if (width.indexOf(decode("")) != -1)
      return 10;

      if (width.indexOf(decode("")) != -1)
      return 4;

      return 0;
  }

  /**
   * Order: BORDER_BOTTOM_WIDTH, then BORDER_BOTTOM, then BORDER_WIDTH if it resolves, else BORDER.
   */
  public int getBottomBorderWidth(AttributeSet attributes, Element element) {
      Object value = HtmlEditorUtils.resolveElementStyle(element,
              CSS.Attribute.BORDER_BOTTOM_WIDTH);
      if (value != null)
          return getBorderWidthValue(attributes, CSS.Attribute.BORDER_BOTTOM_WIDTH, element);

      value = HtmlEditorUtils.resolveElementStyle(element,
              CSS.Attribute.BORDER_BOTTOM);
      if (value != null)
          return getBorderWidthValue(attributes, CSS.Attribute.BORDER_BOTTOM, element);

      value = HtmlEditorUtils.resolveElementStyle(element,
              CSS.Attribute.BORDER_WIDTH);
      return getBorderWidthValue(attributes, value != null ? CSS.Attribute.BORDER_WIDTH : CSS.Attribute.BORDER, element);
  }

  /**
   * Zero insets and spans keep this view from taking any layout room.
   */
  public int getLeftInset() {
      return 0;
  }

  public int getRightInset() {
      return 0;
  }

  public float getMaximumSpan(int axis) {
      return 0;
  }

  public float getMinimumSpan(int axis) {
      return 0;
  }

  public float getPreferredSpan(int axis) {
      return 0;
  }

  /**
   * Delegates with the same allocation, so positions map exactly as in the table view.
   */
  public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
      return tableView.modelToView(pos, a, b);
  }

  public float getAlignment(int pos) {
      return 0;
  }

  /**
   * The position comes from the table view's second-to-last child, whatever x and y are: with 5
   * children, child 3 answers. The table view needs at least two children, or getView gets a
   * negative index.
   */
  public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
      int lastIndex = tableView.getViewCount() - 2;
      View tb = tableView.getView(lastIndex);
      a = tableView.getChildAllocation(lastIndex, a);
      return tb.viewToModel(x, y, a, bias);
  }

  // Decodes a string constant stored in XOR-encoded form
  private static String decode(String s) {
      // Empty input is returned at once, since the do-while below reads chars[0] before testing
      // the length.
      if (s.isEmpty()) return s;
      char[] chars = s.toCharArray();
      int i = 0;
      do {
          int key;
          // The key cycles through five values by character position, and XOR with the same key
          // restores the original, so the same routine both encodes and decodes.
          switch (i % 5) {
              case 0:
                  key = 55;
                  break;
              case 1:
                  key = 46;
                  break;
              case 2:
                  key = 27;
                  break;
              case 3:
                  key = 32;
                  break;
              default:
                  key = 5;
                  break;
          }
          chars[i] = (char) (chars[i] ^ key);
          i++;
      } while (i < chars.length);
      return new String(chars);
  }
    
}
