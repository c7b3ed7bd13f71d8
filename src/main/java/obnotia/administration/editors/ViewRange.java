/*
 * Plain holder pairing a Swing view with start and end ints and its parent view, tied to the
 * MarginParagraphView passed as owner.
 */
package obnotia.administration.editors;

class ViewRange {
	javax.swing.text.View view;
	int start, end;
	javax.swing.text.View parentView;

  private final MarginParagraphView owner;
	
	ViewRange(MarginParagraphView owner, javax.swing.text.View view, int start, int end,
			javax.swing.text.View parent) {
    this.owner = owner;
		this.view = view;
		this.start = start;
		this.end = end;
		parentView = parent;
	}

}
