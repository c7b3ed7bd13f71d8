package obnotia.administration.editors;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Vector;

import javax.swing.SizeRequirements;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

public class FloatAwareBoxView extends BoxView {
	int textAlign;
	short leftMargin = 0;
	short rightMargin = 0;
	int lineSpan;
	int textSpan;
	int maxLeadingSpan;
	int maxTrailingSpan;
	Rectangle childBounds = new Rectangle();

	//Rectangle of the BoxView
	Rectangle allocation;
	int lastIndex = 0;
	View floatView;
	int leftFloatSpan = 0;
	int rightFloatSpan = 0;

	/**
     * Constructs a BoxView for the given element.
     *
     * @param elem  the element that this view is responsible for
     */
	FloatAwareBoxView(Element elem) {
		// X Axis
		super(elem, 0);
		allocation = new Rectangle();
	}
	
	/**
	 * Overridden to split the child views at the word breaks before laying out
	 * @see javax.swing.text.View#layout(int, int)
	*/
	public void layout(int width, int height) {
		justifyText();
		super.layout(width, height);
	}
	
	/**
	 * Overridden to prevent child views instantiation
	 * @see javax.swing.text.BoxView#loadChildren(javax.swing.text.ViewFactory)
	*/
	protected void loadChildren(ViewFactory f) {
	}
	
	/**
	 * Overridden to return the line-height specified if there is one;
	 * the default top inset otherwise
	 * @see javax.swing.text.BoxView#getTopInset()
	*/
	public short getTopInset() {
		if (getAttributes() != null) {
			Object o = null;
			if (getAttributes().getAttribute(CSS.Attribute.LINE_HEIGHT) != null) {
				o = getAttributes().getAttribute(CSS.Attribute.LINE_HEIGHT);
				try {
					return Short.parseShort(o.toString());
				} catch (Throwable e) {
					return super.getTopInset();
				}
			}
			else {
				return super.getTopInset();
			}
		}	
		return super.getTopInset();	
	}
	
	/**
	 * @see javax.swing.text.BoxView#getBottomInset()
	*/
	public short getBottomInset() {
		return super.getBottomInset();
	}
	
	/**
	 * Sets the left margin of the BoxView
	 * @param margin
	 */
	public void setLeftMargin(short margin) {
		leftMargin = margin;
	}
	
	/**
	 * Sets the right margin of the BoxView
	 * @param margin
	 */
	public void setRightMargin(short margin) {
		rightMargin = margin;
	}
	
	/**
	 * Overridden to return the left inset plus the left margin
	 * specified, plus the line indent specified (in the case of
	 * the first line of the paragraph.
	 * @see javax.swing.text.BoxView#getLeftInset()
	 */
	public short getLeftInset() {
		short ln = 0;
		if (isFirstView()) {
			if (getAttributes().getAttribute(CSS.Attribute.TEXT_INDENT) != null){
				try {
					ln = Short.parseShort(getAttributes().getAttribute
										(CSS.Attribute.TEXT_INDENT).toString());
				} catch (Throwable e) {}				
			}
		}
		return (short) (super.getLeftInset() + leftMargin + ln);
	}
	
	/**
	 * Overridden to return the right inset plus the right margin
	 * specified 
	 * @see javax.swing.text.BoxView#getRightInset()
	 */
	public short getRightInset() {
		return (short)(super.getRightInset() + rightMargin);
	}
	
	/**
	 * Sets the given insets
	 * @see javax.swing.text.CompositeView#setInsets(short, short, short, short)
	 */
	public void setInsets(short top, short left, short bottom, short right) {
		super.setInsets(top, left, bottom, right);
	}
	
	/**
	 * @see javax.swing.text.View#getAttributes()
	 */
	public AttributeSet getAttributes() {
		View parent = getParent();
		if (parent != null)
			return getParent().getAttributes();
		return null;
	}

	/**
	 * Overridden to return the alignment matching the justification
	 * of the parent paragraph along the X axis
	 * @see javax.swing.text.View#getAlignment(int)
	 */
	public float getAlignment(int axis) {
      try {
          switch (axis) {
          	case X_AXIS:
              	MarginParagraphView pView = (MarginParagraphView)this.getParent();
              	textAlign = (int)pView.getJustification();
              	switch (textAlign) {
              		case StyleConstants.ALIGN_LEFT:
              			return 0.0f;
              		case StyleConstants.ALIGN_CENTER:
              			return 0.5f;
              		case StyleConstants.ALIGN_RIGHT:
              			return 1.0f;
              		case StyleConstants.ALIGN_JUSTIFIED:
              			return 0.0f;
              		default :
              			return super.getAlignment(axis);	
              	}	
          	default :
          		return super.getAlignment(axis);
      	}
      } catch (Throwable t) {}
      return 0.0f;  
	}
	
	/**
	 * @see javax.swing.text.View#modelToView(int, java.awt.Shape, javax.swing.text.Position.Bias)
	 */
	public Shape modelToView(int pos, Shape a, Position.Bias b)
	throws BadLocationException {
         Rectangle alloc = a.getBounds();
         View v = this.getViewAtPosition(pos,alloc);
         if (v != null && v.getElement() != null) {
         	if (v.getElement().getAttributes() != null) {
         		if (v.getElement().getAttributes().getAttribute(CustomTags.primaryTag) != null) {
         			int index = HtmlEditorUtils.indexInParentView(v);
         			Shape childAlloc = getChildAllocation(index, a);
         			if (childAlloc != null) {
         				return v.modelToView(pos, childAlloc, b);
         			}
                }
         	}
         }
         if (v != null && !v.getElement().isLeaf()) {
             return super.modelToView(pos, a, b);
         }
         alloc = a.getBounds();
         int leafHeight = alloc.height;
         int y = alloc.y;
         Shape lastShape = super.modelToView(pos, a, b);
         if (lastShape != null) {
             alloc = lastShape.getBounds();
         }
         alloc.height = leafHeight;
         alloc.y = y;
         return alloc;
	}
	/**
	 * Overridden to return the smallest starting offset of the child views
	 * @see javax.swing.text.View#getStartOffset()
	 */
	public int getStartOffset() {
       int offs = Integer.MAX_VALUE;
       int n = getViewCount();
       for (int i = 0; i < n; i++) {
           View v = getView(i);
           offs = Math.min(offs, v.getStartOffset());
       }
       return offs;
	}
	
	/**
	 * Overridden to return the largest ending offset of the child views
	 * @see javax.swing.text.View#getEndOffset()
	 */
	public int getEndOffset() {
        int offs = 0;
        int n = getViewCount();
        for (int i = 0; i < n; i++) {
            View v = getView(i);
            offs = Math.max(offs, v.getEndOffset());
        }
        return offs;
	}
	/**
	 * Splits the child views of a justified line at its word breaks
	 */
	private void justifyText() {
		if(this.getAttributes() != null) {
			int align = StyleConstants.getAlignment(this.getAttributes());
			int alignment = 0;
			boolean multipleChildren = false;
			alignment = align == 3 ? 1 : 0;
			if(alignment == 0)
				return;
     		//Nothing to justify when the parent holds a single line
			int startS = 0;
			if (this.getParent()!=null) { 
				multipleChildren = getParent().getViewCount() == 1 ? false : true;
				if(multipleChildren == false)
					return;
				else
					startS = this.getStartOffset();
			}
            else
            	startS = this.getStartOffset();

			int endS = this.getEndOffset();
			String justString = "";
	
			try {
				justString = this.getDocument().getText(startS,(endS - startS));
			} catch(Exception ex) {}
			int numberOfSpaces = countSpaces(justString);
		
			if(numberOfSpaces < 1)
				return;
		
			int[] indices = wordOffsets(justString, startS);
			int ctr = 0;
		
			int count = getViewCount();
			Vector vec = new Vector();
			View views[];
			views = new View[count];
			for (int i = 0; i < count; i++) {
				views[i] = getView(i);
			}

			for (int i = 0; i < this.getViewCount(); i++){
				View view = this.getView(i);
				// a word break at or before this view's start needs no split: step past it
				while (ctr < indices.length - 1 && indices[ctr] <= view.getStartOffset()) ctr++;
				if ((view.getStartOffset() >= indices[ctr]) || (view.getEndOffset() <= indices[ctr])) {
					continue;
				}

				View view1 = view.createFragment(view.getStartOffset(), 
				indices[ctr]);
				View view2 = view.createFragment(indices[ctr], 
				view.getEndOffset());
				View fragmentViews[] = new View[2];
				fragmentViews[0] = view1;
				fragmentViews[1] = view2;

					if(view1 != view && view2 != view)
						replace(i,1,fragmentViews);


               ctr++;

               if(ctr >= indices.length)
					break;
				else
					continue;				
		    }
        }
	}
	/**
	 * Counts the number of spaces in a String.
	 *
	 * @param s
	 * @return	number of spaces in the String
	 */
	private static int countSpaces(String s) {
		int count = 0;
		int startIndex = s.indexOf(' ');
		while(startIndex >= 0) {
			count += 1;
			startIndex = s.indexOf(' ', startIndex + 1);
		}
		return count;
	}
	/**
	 * Returns an array of the word breaks present in the String s
	 *
	 * @param s			the String in which the word breaks will be found
	 * @param offset	the document offset of the first character of s
	 * @return	array of integers which denote the document offset of each
	 * 			space in the string s
	 */
	private static int[] wordOffsets(String s, int offset) {
		int[] indices = new int[countSpaces(s)];
		int ctr = 0;
		int startIndex = s.indexOf(' ');
		while(startIndex >= 0) {
			indices[ctr] = offset + startIndex;
			ctr++;
			startIndex = s.indexOf(' ', startIndex + 1);
		}
		return indices;
	}

	/**
	 * Sums the spans of the views before the given index that carry only the
	 * primary tag, stopping at the first view that does not.
	 */
	int spanBefore(int index, int spans[]) {
		int span = 0;
		for (int i = index - 1; i >= 0; --i) {
			View o = this.getView(i);
			if(o != null && o.getElement().getAttributes().getAttribute(CustomTags.primaryTag)!=null
					&& o.getElement().getAttributes().getAttribute(CustomTags.secondaryTag)!=null)
				return span;
			if(o == null)
				return span;
			if(o.getElement().getAttributes().getAttribute(CustomTags.primaryTag) == null) {
				return span;
			}		
			span += spans[i];
		}
		return span;
	}

	/**
	 * Lays out the children along the major axis, positions the tagged runs
	 * and distributes the free space between the words of justified text
	 * @see javax.swing.text.BoxView#layoutMajorAxis(int, int, int[], int[])
	 */
	protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
		try {
         long min = 0;
         long pref = 0;
         long max = 0;
         int n = getViewCount();
         int lsi = -1;
         int lei = -1;
         int ls = 0;
         int lw = 0;
         for (int i = 0; i < n; i++) {
             View v = getView(i);
             spans[i] = (int) v.getPreferredSpan(axis);
             pref += spans[i];
             min += v.getMinimumSpan(axis);
             max += v.getMaximumSpan(axis);
         }
         //Calculate the adjustment factor.  The adjustment factor is
         //a percentage to adjust by.  A value < 0.0 indicates compression,
         //and > 0.0 indicates expansion.
         long desiredSpan = targetSpan - pref;
         float adjustmentFactor = 0.0f;
         int adjFactor = 0;
         if(desiredSpan < 0L){
         		adjFactor = -1;
        }	
         else if(desiredSpan == 0L){
         		adjFactor = 0;
        }	
         else {
         		adjFactor = 1;
        }	

         float span = 0.0f;
         if (adjFactor != 0) {
             span = (desiredSpan > 0) ? (max - pref) : (pref - min);
             if (span != 0) {
                 adjustmentFactor = Math.min(desiredSpan / span, 1.0f);

                 // make sure the factor is never < -100%
                 adjustmentFactor = Math.max(adjustmentFactor, -1.0f);
             }
         }

         // calculate offsets
         int offset = 0;
         for (int i = 0; i < n; i++) {
             View v = getView(i);
             offsets[i] = offset;

             float adjF = 0.0f;
             if (adjustmentFactor > 0) {
                 //expanding
                 int s = (int) v.getMaximumSpan(axis) - spans[i];
                 adjF = adjustmentFactor * s;

             } else {
                 //compressing
                 int s = spans[i];
                 adjF = adjustmentFactor * (s - (int) v.getMinimumSpan(axis));
             }
             adjF = (adjF < 0.0f)?(adjF - 0.5f):(adjF + 0.5f);
             spans[i] += (int) adjF;

             offset = (int)Math.min(offset+(long)spans[i],
                                    (long)Integer.MAX_VALUE);
			if( v.getElement().getAttributes().getAttribute(CustomTags.secondaryTag)!= null &&
				 v.getElement().getAttributes().getAttribute(CustomTags.primaryTag)!=null){
					 
				if(lsi == -1) {
					lsi = i;
				}
					 
				ls += spans[i];
				if(i > 0 && lei >= 0) {
					if(this.getView(i-1).getElement().getAttributes().getAttribute(CustomTags.secondaryTag) != null &&
						this.getView(i-1).getElement().getAttributes().getAttribute(CustomTags.primaryTag) != null) {
						if(ls > lw) {
							int tmpoff = 0;
							for(int k = lsi; k<= i; k++){
								offsets[k] = tmpoff+ offsets[lei];
								tmpoff+=spans[k];
							}
							offset = offsets[lei]+ls;
						} else {
							int tmpoff = 0;
							for(int k = lsi; k<= i; k++){
								offsets[k] = tmpoff + offsets[lei] + lw/2 -ls/2;
								tmpoff+=spans[k];
							}
							offset -= spans[i];
						}
					} else {
						int spaceBefore = spanBefore(i, spans);
						if(spaceBefore>ls){
							offsets[i] = offsets[i] - spaceBefore + spaceBefore/2 -ls/2;
							offset = offset - ls;
						}
						else {
							offsets[i] -=spaceBefore;
							offset -= spaceBefore;
						}
					}
				}
				if(lsi != -1 && lei != -1 && lw < ls) {
					for (int j = lei; j < lsi; j++) {
						offsets[j]+=((ls-lw)/2);
					}
				}
			}
			else{
				ls = 0;
				lsi = -1;
			}
			if(v.getElement().getAttributes().getAttribute(CustomTags.secondaryTag)==null
					&& v.getElement().getAttributes().getAttribute(CustomTags.primaryTag)!=null){
				lw +=spans[i];
				if(lei == -1) {
					lei = i;
				}
			}
			else if(v.getElement().getAttributes().getAttribute(CustomTags.primaryTag)==null){
				lw = 0;
				lei = -1;
			}	
		}
				
			//Code to Justify
			AttributeSet attrs = this.getAttributes();
            if (attrs == null)
            	return;
			int align = StyleConstants.getAlignment(this.getAttributes());
	
			if(align != StyleConstants.ALIGN_JUSTIFIED)
				return;
            if (axis != View.X_AXIS)
				return;
	
			offset = 0;
			for(int i = 0; i < offsets.length; i++)
			{
				offset += spans[i];
			}
			boolean isLastView = false;
			
			if((this.getParent()).getViewCount() == 1)
				return;
			else
				isLastView = this.isLastView();
	
			if(isLastView)
				return;
	
			int startOffset = this.getStartOffset();
			int endOffset = this.getEndOffset();
	
			String justString = "";
			try {
				justString = this.getElement().getDocument().getText(startOffset,(endOffset - startOffset));
			} catch(Exception ex) {ex.printStackTrace();}
	
			int numberOfSpaces = countSpaces(justString) - 1;
	
			if(numberOfSpaces < 0) numberOfSpaces = 0;
			
			int leftInset = this.getLeftInset() + ((MarginParagraphView)(this.getParent())).getLeftInset();
			int rightInset = this.getRightInset() + ((MarginParagraphView)(this.getParent())).getRightInset();

			if(leftInset < 0) leftInset = 0;
			if(rightInset < 0) rightInset = 0;
		
			int spanDiff = ((BoxView)(this.getParent())).getWidth() - offset - leftInset - 
			rightInset;
		
			int leadParaFirst  = HtmlEditorUtils.indexInParentView(this);
			if (leadParaFirst == 1){
				spanDiff -= (int) StyleConstants.getFirstLineIndent(this.getAttributes());
			}
			int[] spacesPerWord = divideSpan(spanDiff, numberOfSpaces);
	
			int offsetsum = 0;
			int k = 0;
			for (int i = 1; i < offsets.length; i++) {
				View vi = this.getView(i);
                offsets[i] += offsetsum;
     		
				if(containsSpace(vi))
				{
					if( i == offsets.length-1 || k == spacesPerWord.length)
						continue;
					else
					{
						offsets[i] += spacesPerWord[k];
						spans[i - 1] += spacesPerWord[k];
						offsetsum += spacesPerWord[k];
               		k++;
              }	

	            }	
    	}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	/**
	 * Divides a span as evenly as possible into the given number of parts
	 *
	 * @param y	the span to divide
	 * @param z	the number of parts
	 * @return	Gives an array of integers which governs space-spans between
	 * 			the words
	 */
	protected int[] divideSpan(int y, int z) {

		int divSpans[] = new int[z];
		if (z == 0)
			return divSpans;
      
		int w = y / z;
		int rem = y % z;
		for(int i = 0; i < z; i++)
		{
			divSpans[i] = w;
			if (rem > 0) {
				divSpans[i]++;
				rem--;
			}
		}
		return divSpans;
	}
	/**
	 * @param v
	 * @return true if the text of the view contains a space
	 */
	protected boolean containsSpace(View v) {
		int startOffset = v.getStartOffset();
		int endOffset = v.getEndOffset();
		String viewString = "";
		int space = -1;
		try {
			viewString = v.getDocument().getText(startOffset,(endOffset - startOffset));
			space = viewString.indexOf(' ');
			if(space >= 0)
				return true;
			else
				return false;
	      
		} catch(Exception ex) {
			return false;
		}
	}
	/**
	 * Overridden to call baselineLayout
	 * 
	 * @see javax.swing.text.BoxView#layoutMinorAxis(int, int, int[], int[])
	 */
	protected void layoutMinorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
		baselineLayout(targetSpan, axis, offsets, spans);
	}
	/**
	 * Aligns the children on the baseline, shifting the views carrying both
	 * tags by the tallest preceding primary-only view
	 * @param targetSpan
	 * @param axis
	 * @param offsets
	 * @param spans
	 */
	protected void baselineLayout(int targetSpan, int axis, int[] offsets, int[] spans) {
		int totalAscent = (int) (targetSpan * getAlignment(axis));
		int totalDescent = targetSpan - totalAscent;

		int n = getViewCount();
		arrangeFloats();

		int alignedHeight = 0;
		int floatHeight = 0;
		int maxFloatHeight = -1;
		boolean hasText = false;

		for (int i = 0; i < n; i++) {
			View v = getView(i);
			if(v.getElement().getAttributes().getAttribute(CustomTags.primaryTag)!=null
					&& v.getElement().getAttributes().getAttribute(CustomTags.secondaryTag) == null){
				if(hasText) {
					hasText = false;
					maxFloatHeight = -1;
				}
				if(spans[i] > maxFloatHeight) {
					maxFloatHeight = spans[i];
				}
			}
			float align = v.getAlignment(axis);
			int span = (int) v.getPreferredSpan(axis);
			alignedHeight = (int) (span * align);
			floatHeight = span - alignedHeight;

			if( span>targetSpan){
				if((int) v.getMinimumSpan(axis)<span){
					alignedHeight = totalAscent;
					floatHeight = totalDescent;
				}
			}
			else if(span<targetSpan) {
				if ((int) v.getMaximumSpan(axis)>span)
				{
					alignedHeight = totalAscent;
					floatHeight = totalDescent;
				}
			}
			offsets[i] = totalAscent - alignedHeight;
			spans[i] = alignedHeight + floatHeight;
			 	
			if(v.getElement().getAttributes().getAttribute(CustomTags.secondaryTag)!= null && v.getElement().getAttributes().getAttribute(CustomTags.primaryTag)!=null) {
		  		offsets[i] -= maxFloatHeight;
		  		hasText = true;
			}
		}
	}
	/**
	 * Overridden to use the baseline requirements
	 * @see javax.swing.text.BoxView#calculateMinorAxisRequirements(int, javax.swing.SizeRequirements)
	 */
	protected SizeRequirements calculateMinorAxisRequirements(int axis, SizeRequirements r) {
		SizeRequirements mr = baselineRequirements(axis, r);
		return mr;
	}
	/**
	 * Overridden to return the sum of the spans of the untagged child views
	 * plus the larger of the tagged runs
	 * @see javax.swing.text.BoxView#calculateMajorAxisRequirements(int, javax.swing.SizeRequirements)
	 */
	protected SizeRequirements calculateMajorAxisRequirements(int axis, SizeRequirements r) {
		float min = 0;
		float pref = 0;
		float max = 0;

		int n = getViewCount();
		int leftFloatSpan = 0;
		int rightFloatSpan = 0;
		int mleftFloatSpan = 0;
		int mrightFloatSpan = 0;
		int pleftFloatSpan = 0;
		int prightFloatSpan = 0;
		for (int i = 0; i < n; i++) {			
     		View v = getView(i);
            if(v.getElement().getAttributes().getAttribute(CustomTags.primaryTag)!= null
            		&& v.getElement().getAttributes().getAttribute(CustomTags.secondaryTag)!=null) {
				pleftFloatSpan += v.getPreferredSpan(axis);
				mleftFloatSpan += v.getMinimumSpan(axis);
				leftFloatSpan += v.getMaximumSpan(axis);
            }
            else if(v.getElement().getAttributes().getAttribute(CustomTags.primaryTag)== null) {
	               min += v.getMinimumSpan(axis);
	               pref += v.getPreferredSpan(axis);
	               max += v.getMaximumSpan(axis);
			}
        	else {
				prightFloatSpan += v.getPreferredSpan(axis);
				mrightFloatSpan += v.getMinimumSpan(axis);
				rightFloatSpan += v.getMaximumSpan(axis);
			}
	     }
		if(pleftFloatSpan > prightFloatSpan) {
			pref += pleftFloatSpan;
			min += mleftFloatSpan;
			max += leftFloatSpan;
		} else{
			pref += prightFloatSpan;
			min += mrightFloatSpan;
			max += rightFloatSpan;
		}

        r = (r == null) ? new SizeRequirements() : r;		
        r.alignment = 0.5f;
        r.minimum = (int) min;
        r.preferred = (int) pref;
        r.maximum = (int) max;

		// Don't include insets, Box.getXXXSpan will include them.
		return r;
	}

	boolean isFirstView() {
		View parent = getParent();
		if (parent != null && parent.getView(0) == this) {
            return true;
		} else {
			return false;
        }
	}

	boolean isLastView() {
		View parent = getParent();
		if(parent != null && parent.getView
		(parent.getViewCount() - 1) == this) {
			return true;
		} else {
			return false;
		}		
	}

	boolean endsParagraph() {
        View parent = getParent();
        if (parent.getView(parent.getViewCount() - 1) != this)
            return false;
        
        return ((MarginParagraphView)parent).isLastChild();
	}
	
	float getLeadingFloatOffset() {
		float offset = 0;		
		float lineSpan = 0;
		//Get the paragraph containing this line and the line's index there
		MarginParagraphView parent = (MarginParagraphView)getParent();
				int count = parent.getViewCount();
				parent.getOffset(1, parent.indexOf(this));				
				//Add the float span and the pref span of the lines preceding this one
				for (int i = 0; i < count; i++) {
					FloatAwareBoxView v =(FloatAwareBoxView)parent.getView(i);
					float firstFloatSpan = v.getFirstFloatSpan();
					if (v == this)
						break;
					else {
						offset += firstFloatSpan;
						lineSpan += v.getPreferredSpan(1);
					}										
				}
						
		return (offset - lineSpan);
	}
	
	float getParentFloatOffset() {
		float offset = 0;		
		//Get the container of the paragraph containing this line
		View parent = ((MarginParagraphView)getParent()).getParent();
		int count = parent.getViewCount();
		//Add the preceding-line offset of every paragraph in the container
		for (int i = 0; i < count; i++) {
			View v = parent.getView(i);
			if (v instanceof MarginParagraphView) {
				MarginParagraphView mtp = (MarginParagraphView)v;
				offset += getPrecedingLineOffset(mtp);
			}
			else
				continue;		
		}
		return offset;
	}
	
	/**
	 * @param mtp
	 * @return the line spans of the lines of mtp before this one, less their
	 * 			preferred spans
	 */
	float getPrecedingLineOffset(MarginParagraphView mtp) {
		
		float offset = 0;		
		int lineSpan = 0;
		View parent = mtp;
		int count = parent.getViewCount();
		for (int i = 0; i < count; i++) {
			FloatAwareBoxView v = (FloatAwareBoxView)parent.getView(i);
			if (v == this)
				break;
			offset += v.lineSpan;
			lineSpan += v.getPreferredSpan(1);							
		}
		return (offset - lineSpan);
	}
	
	/**
	 * @return the preferred height of the first floating child, or 0
	 */
	float getFirstFloatSpan() {
		for (int i = 0; i < getViewCount(); i++) {
			View v = null;
			v = getView(i);
			if (this.isFloating(v) || this.isFloatingElement(v))
				return v.getPreferredSpan(1);
		}
		return 0.0f;
	}
	
	/**
	 * Determines the size requirements for this box along the give axis.  The 
	 * requirements are totaled to accomodate all the requirements of the children.
	 *
	 * @param axis  an integer that specifies the axis to measure along; 
	 *		X_AXIS and Y_AXIS are the two possibilities.
	 * @param r     the <code>SizeRequirements</code> object to fill in
	 */

	protected SizeRequirements baselineRequirements(int axis, SizeRequirements r) {

		int nrows = 0;
		int fullSpan = 0;
		int fillSpan = 0;
		int n = getViewCount();
		maxLeadingSpan = 0;
		maxTrailingSpan = 0;

		boolean floating = false;

		// first pass, calculate the minimum, maximum, and preferred size of
		// this row.
		for (int i = 0; i < n; i++) {
			View v = getView(i);

			int spanMin = (int) v.getPreferredSpan(axis);
			int spanMax = (int) (v.getAlignment(axis) * spanMin);
			int spanDiv = spanMin - spanMax;
			floating = isFloatingElement(v);
			

			if (floating == false) {
				textSpan = spanMin;
			}
	
			if (v instanceof ImageElementView == true) {
				if (axis == Y_AXIS) {
					if (isFloating(v) || isFloatingElement(v)) {
						lineSpan = spanMin;
						floating = isFloatingElement(v);
						if (floating == false)
							textSpan=0;

						spanDiv = spanMin = 1;
						spanMax = 1;
					}
				}
			}

			if (v.getElement().getAttributes().getAttribute(CustomTags.secondaryTag)!=null &&
			v.getElement().getAttributes().getAttribute(CustomTags.primaryTag)!=null) {
				spanDiv = 0;
				spanMax = 0;
				if(spanMin > this.maxLeadingSpan) {
					this.maxLeadingSpan = spanMin;
				}
			}
			else if(v.getElement().getAttributes().getAttribute(CustomTags.secondaryTag) == null
					&& v.getElement().getAttributes().getAttribute(CustomTags.primaryTag) != null){
				if(maxTrailingSpan < spanMin ) {
					maxTrailingSpan = spanMin;
				}
			}

			fillSpan = Math.max(spanDiv, fillSpan);
			fullSpan = Math.max(spanMax, fullSpan);
			nrows += v.getResizeWeight(axis);

		}


		int adjSpan = maxLeadingSpan + maxTrailingSpan;

		if(fullSpan < adjSpan) {
			fullSpan = maxLeadingSpan + maxTrailingSpan;
		}

		// Don't include insets, Box.getXXXSpan will include them.
		r = (r == null) ? new SizeRequirements() : r;
		r.preferred = fillSpan + fullSpan;
		if(nrows != 0) {
			r.maximum = Integer.MAX_VALUE;
			r.minimum = 0;
		} else {
			r.maximum = r.preferred;
			r.minimum = r.preferred;
		}
		r.alignment = (r.preferred > 0) ? (float) fullSpan / r.preferred : 0.5f;

		return r;
	}
	
	public float getMaximumSpan(int axis) {
		return super.getMaximumSpan(axis);
	}

    /**
     * Fetches the span along the given axis.
     * @param axis may be either View.X_AXIS or View.Y_AXIS
     * @return the span the view would like to be rendered into >= 0.
     *         Typically the view is told to render into the span
     *         that is returned, although there is no guarantee.
     *         The parent may choose to resize or break the view.
     */
    
    public float getPreferredSpan(int axis) {
         return super.getPreferredSpan(axis);
	}
	/**
	 * Returns the child view that contains the given coordinates
	 * in world space.  If there is no child at that location
	 * the default lookup is used.
	 *
	 * @param x  the x coordinate >= 0
	 * @param y  the y coordinate >= 0
	 * @param alloc  the allocated region to render into
	 * @return the <code>View</code> under the point <code>(x,y)</code>
	 */
	protected View getViewAtPoint(int x, int y, Rectangle alloc) {
         int n = getViewCount();
         for (int i = 0; i < n; i++) {
             int w = getSpan(X_AXIS, i);
             int h = getSpan(Y_AXIS, i);
             int posx = getOffset(X_AXIS, i);
             int posy = getOffset(Y_AXIS, i);
             boolean check = (x > alloc.x + posx && x < alloc.x + posx + w &&
                              y > alloc.y + posy && y < alloc.y + posy + h)?true:false;
             int op = (check) ? i : -1;
             if (op != -1) {
                 childAllocation(op, alloc);
                 return getView(op);
             }
             boolean check1 = (x > posx  && x < posx + w && 
                               y > alloc.y + posy && y < alloc.y + posy + h)?true:false;
             op = (check1) ? i : -1;
             if (op != -1) {
                 childAllocation(op, alloc);
                 return getView(op);
             }
         }
         return super.getViewAtPoint(x, y, alloc);
	}
	
	protected int getViewIndexAtPosition(int pos){
		int psn;
		arrangeFloats();

		// Check for reasonable bounds.
		if (pos < getStartOffset() || pos >= getEndOffset()) {
			return -1;
		}
		// search the views that handle the given position.  the
		// the views must backward map the position to the same
		// element that begins at the given position.  If the
		// range represented by the view is empty, it should be
		// ignored.
		for (psn = getViewCount() - 1; psn >= 0; psn--) {
			View v = getView(psn);
			if ((pos >= v.getStartOffset()) && (pos < v.getEndOffset())) {
				return psn;
			}
		}
		// didn't find a match, return -1
		return -1;
	}
	
	public int getOffset(int axis, int index) {
		return super.getOffset(axis, index);
	}
	
	public void paint(Graphics g, Shape allocation) {
         this.allocation = (Rectangle)allocation;
         Rectangle alloc = (allocation instanceof Rectangle) ? 
                                             (Rectangle) allocation : allocation.getBounds();
         int cnt = getViewCount();
         int x = alloc.x + getLeftInset();
         int y = alloc.y + getTopInset();
         Rectangle clip = g.getClipBounds();
         for (int i = 0; i < cnt; i++) {
         	childBounds.setLocation(x + getOffset(X_AXIS, i),y + getOffset(Y_AXIS, i));
         	View v = getView(i);
             
	        if (isFloatingElement(v) || isFloating(v)){
	        	childBounds.setSize((int) v.getPreferredSpan(X_AXIS), (int) v.getPreferredSpan(Y_AXIS));
	        }
	        else{
	        	childBounds.setSize(getSpan(X_AXIS,i),getSpan(Y_AXIS,i));
            }
	        if(childBounds != null){
	        	if(childBounds.intersects(clip)){
							paintChild(g, childBounds, i);
	        }
             }	
         }
         if (isLastView()) {
	         if (hasEditorFlag()) {
	         		g.drawString("", ((Rectangle)allocation).x +((Rectangle)allocation).width, ((Rectangle)allocation).y + ((Rectangle)allocation).height - 5);
	          }
           }
	}
	 protected void paintChild(Graphics g, Rectangle alloc, int index){
	            try {
	                    View v = getView(index);
	                    View parent = v.getParent().getParent();
						boolean isFloatElement = isFloatingElement(v);
	
	                if (isFloatElement){
					    ((BoxView)parent).getWidth();
	                    if (((EditableHtmlDocument)parent.getElement().getDocument()).getCellAt(v.getElement().getStartOffset())!=null) {
	                try {
                    		int relativeCurrentChildEnd= ((BoxView)parent).getWidth() +
								((MarginParagraphView)parent).allocation.x; 
                    		alloc.x= relativeCurrentChildEnd - (int)v.getPreferredSpan(X_AXIS);
                    		alloc.y= allocation.y;                           
					} catch (Throwable e) {
                                 		int relativeCurrentChildEnd= ((BoxView)parent).getWidth() + 
                     		((MarginParagraphView)parent).allocation.x; 
                               	    alloc.x= relativeCurrentChildEnd - (int)v.getPreferredSpan(X_AXIS);
               		}
						}
						else {
                    		int relativeCurrentChildEnd= ((BoxView)parent).getWidth() +
								((MarginParagraphView)parent).allocation.x; 
                    		alloc.x= relativeCurrentChildEnd - (int)v.getPreferredSpan(X_AXIS);
                    		alloc.y= allocation.y;                           
						}
               			}	
               			else {
               				if (isFloating(v)){
               				//relative allocation position
               				alloc.x-= ((MarginParagraphView)parent).getOffset(X_AXIS, ((MarginParagraphView)parent).indexOf(this));
               				alloc.y= allocation.y;          
							
							}                            		
                			} 
                		
                		
	                		v.paint(g, alloc);
	                		if(v.getAttributes() == null)
	                		return;
							if(v.getAttributes().getAttribute(CSS.Attribute.TEXT_DECORATION) == null)
							return;
							if(v.getAttributes().getAttribute(CSS.Attribute.TEXT_DECORATION) == null)
							return;
                			if(v.getAttributes().getAttribute(CSS.Attribute.TEXT_DECORATION).toString().equalsIgnoreCase(xorDecode("")))
	                {
	                	g.setColor(StyleConstants.getForeground(v.getAttributes()));
	                	g.drawLine(alloc.x, alloc.y, alloc.x + alloc.width, alloc.y);
	                }
                			
                			}catch (Throwable t){}
                			}
    boolean hasDefaultTextAlign (AbstractDocument.AbstractElement e) {
        if(e.getAttributes().getAttribute(CSS.Attribute.TEXT_ALIGN) == null)
        return true;
        if (e.getAttributes().getAttribute(CSS.Attribute.TEXT_ALIGN).
				toString().equalsIgnoreCase(xorDecode(""))) 
        {
            return true;
        }
        else {
            return false;
        }
    }
    
    int getAvailableWidth (int pWidth) {
		try {
			View mpView = getParent();
			((BoxView)mpView).getWidth();
	        int actualWidth = 0;
	        View v = null;  
	        for (int i = 0; i < mpView.getViewCount(); i++) {
	        	v = mpView.getView(i);
                View bv = v;
	    		int span = ((MarginParagraphView)mpView).getSpan(X_AXIS, i);
	    		if(v instanceof FloatAwareBoxView && v != this) {
	    			if (actualWidth == 0 && ((FloatAwareBoxView)bv).rightMargin != 0) {
	    				actualWidth = span - ((FloatAwareBoxView)bv).rightMargin;
	    			}
	    			else if(actualWidth < span) {
	    				if (((FloatAwareBoxView)bv).rightMargin != 0){
	    					actualWidth = span - ((FloatAwareBoxView)bv).rightMargin;
	    				}
					}                                     
	    		}
	    	}
	        return actualWidth != 0 ? actualWidth : pWidth;
		}catch(Throwable t) {
			t.printStackTrace();
		}
        return pWidth;
    }
    
    boolean hasEditorFlag () {
    	HTMLEditor editor = HtmlEditorUtils.findEditorForView(this);
    	if (editor == null)
    		return false;
    	else {
    		editor = HtmlEditorUtils.findEditorForView(this);
    		if (editor.isShowingParagraphMarks()) {
    			return true;   
    		}
    		else {
    			return false;
    		}
    	}
    }
    
    public int getLeftFloatSpan () {
    	return leftFloatSpan;
    }
    
    public int getRightFloatSpan () {
    	return rightFloatSpan;
    }   

	/**
	 * Moves floating images to the start and floating elements to the end
	 * of the line and returns the tallest of them.
	 */
	  View arrangeFloats() {
         View tallestFloat = null;
         int left = 0;
         int right = getViewCount() - 1;
         int n = getViewCount();
         for (int i = 0; i < n; i++) {
             View child = getView(i);
             if (child instanceof ImageElementView == true) {
                 if (isFloating(child)) {
                	 if (i != left) {
                		 remove(i);
                		 insert(left, child);
                		 left++;
                		 leftFloatSpan +=(int) child.getPreferredSpan(X_AXIS);
                	 }	 
                	 else {
                		 leftFloatSpan = (int) child.getPreferredSpan(X_AXIS);
                		 left++;
                	 }
                 	if(tallestFloat != null){
                 		if(tallestFloat.getPreferredSpan(Y_AXIS)<child.getPreferredSpan(Y_AXIS)){
							tallestFloat = child;
							floatView =child;
						}
               		}
               		else{
               			tallestFloat = child;
               			floatView = child;
               		}
					MarginParagraphView mtpView = (MarginParagraphView)this.getParent();
					mtpView.pendingFlag = true;
                 } else if (isFloatingElement(child)) {
                     if (i < right && allFloatingFrom(i) == false) {
                         remove(i);
                         append(child);
                         right--;
                         rightFloatSpan += (int) child.getPreferredSpan(X_AXIS);
	             	 }	 
	                 else if(i == right)
	                	 rightFloatSpan = (int) child.getPreferredSpan(X_AXIS);

					if(tallestFloat != null){
						if(tallestFloat.getPreferredSpan(Y_AXIS)<child.getPreferredSpan(Y_AXIS)){
							tallestFloat = child;
							floatView =child;
						}
					}
					else{
						tallestFloat = child;
						floatView = child;
					}
					MarginParagraphView mtpView = (MarginParagraphView)this.getParent();
					mtpView.pendingFlag = true;
                 }
	         }
         }
        return tallestFloat;
    }
    
    /**
	 * @param start	the index of the first child to check
	 * @return true if every child from start on is a floating element
	 */
    public boolean allFloatingFrom(int start) {
        int count = getViewCount();
        for (int i = start; i < count; i ++) {
            if (isFloatingElement(getView(i)))
                continue;
            else
                return false;
        }
        return true;
    }
    
    public boolean isFloating(View view) {
		try{
			Object obj =  view.getElement().getAttributes().getAttribute(HTML.Attribute.ALIGN);
	        view.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
			int align = 0;
			if(obj == null){
	        	if(HtmlEditorUtils.resolveElementStyle(view.getElement(), CSS.Attribute.FLOAT) != null){
	        	obj = HtmlEditorUtils.resolveElementStyle(view.getElement(), CSS.Attribute.FLOAT).toString();
	        	align = 1;
				}
			}

			if (obj != null && ((String)obj).equalsIgnoreCase(xorDecode("")) &&view.getElement().getAttributes().containsAttribute(HTML.Attribute.ALIGN, xorDecode("")))
	            return true;

			if (obj != null && (align == 1 )&& obj.equals(xorDecode("")))
					return true;


	       } catch(Throwable e) {}

		return false;

		}
		
    public boolean isFloatingElement(View view) {
		try{
			Object obj =  view.getElement().getAttributes().getAttribute(HTML.Attribute.ALIGN);
	        view.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);

			int align = 0;
			if(obj == null){
	        	if(HtmlEditorUtils.resolveElementStyle(view.getElement(), CSS.Attribute.FLOAT) != null){
	        	obj = HtmlEditorUtils.resolveElementStyle(view.getElement(), CSS.Attribute.FLOAT).toString();
	        	align = 1;
				}
			}

			if (obj != null && ((String)obj).equalsIgnoreCase(xorDecode("")) &&view.getElement().getAttributes().containsAttribute(HTML.Attribute.ALIGN, xorDecode("")))
	            return true;

			if (obj != null && (align == 1 )&& obj.equals(xorDecode("")))
					return true;


	       } catch(Throwable e) {e.printStackTrace();}

		return false;

	} 

    public int getNextVisualPositionFrom(int pos, Position.Bias b, Shape a, int dir, Position.Bias[] biasRet) throws BadLocationException {        
        int retValue = super.getNextVisualPositionFrom(pos, b, a, dir, biasRet);
        return retValue;
    }
    
    private static String xorDecode(String string) {
		if (string.isEmpty()) return string;
		char ar[] = string.toCharArray();
		int len = ar.length;
		int in = 0;
		do {
			int par = ar[in];
			int loop = 0;
			switch (in % 5) {
				case 0:
					loop = 126;
					break;
				case 1:
					loop = 34;
					break;
				case 2:
					loop = 115;
					break;
				case 3:
					loop = 39;
					break;
				default:
					loop = 92;
					break;
			}
			ar[in] = (char) (par ^ loop);
			in++;
		} while (in < len);
		return new String(ar);
	}
}
