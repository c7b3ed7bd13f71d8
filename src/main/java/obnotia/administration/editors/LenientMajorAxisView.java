/*
 * Block view whose major-axis size requirements survive a failing superclass calculation and,
 * under mode 0, have no upper limit.
 */
package obnotia.administration.editors;

import javax.swing.SizeRequirements;
import javax.swing.text.Element;
import javax.swing.text.html.HTMLEditorKit;

class LenientMajorAxisView extends CssBlockView
{
 private final HTMLEditorKit.HTMLFactory owner;

 LenientMajorAxisView(HTMLEditorKit.HTMLFactory owner, Element elem, int axis)
 {
  super(elem, axis);
  this.owner = owner;
 }

 protected SizeRequirements calculateMajorAxisRequirements(int axis, SizeRequirements r)
 {
  try                                                    // a failing layout keeps the given requirements
  {
   r = super.calculateMajorAxisRequirements(axis, r);
  }
  catch (Throwable ignore)
  {
  }

  // r is null only when super threw and the caller passed null, so this check prevents a throw
  // here; a maximum of Integer.MAX_VALUE lets the box grow along the axis.
  if (HTMLEditor.mode == 0 && r != null)
  {
   r.maximum = Integer.MAX_VALUE;
  }
  return r;
 }
}
