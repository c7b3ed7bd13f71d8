package obnotia.administration.editors;

import javax.swing.SizeRequirements;
import javax.swing.text.Element;

class LenientMajorAxisView extends CssBlockView
{
 private final EditorViewFactory owner;

 LenientMajorAxisView(EditorViewFactory owner, Element elem, int axis)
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

  if (HTMLEditor.mode == 0 && r != null)
  {
   r.maximum = Integer.MAX_VALUE;
  }
  return r;
 }
}
