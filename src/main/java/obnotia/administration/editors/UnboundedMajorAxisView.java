/*
 * Block view that keeps CssBlockView's major-axis requirements but sets their maximum to
 * Integer.MAX_VALUE, so the box can stretch without bound. Unlike LenientMajorAxisView, exceptions
 * from the superclass propagate.
 */
package obnotia.administration.editors;

import javax.swing.SizeRequirements;
import javax.swing.text.Element;

class UnboundedMajorAxisView extends CssBlockView
{
 private final EditorViewFactory2 owner;

 UnboundedMajorAxisView(EditorViewFactory2 owner, Element elem, int axis)
 {
  super(elem, axis);
  this.owner = owner;
 }

 protected SizeRequirements calculateMajorAxisRequirements(int axis, SizeRequirements r)
 {
  r = super.calculateMajorAxisRequirements(axis, r);
  r.maximum = Integer.MAX_VALUE;
  return r;
 }
}
