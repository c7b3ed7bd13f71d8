/*
 * Builds the Swing text view for each element of an equation document, choosing the view class
 * from the element's name. Content, paragraph and component elements get equation views that are
 * handed this factory. Icon elements get a standard IconView. Section elements get one of many
 * box-style views picked by the integer viewType given at construction. Elements with a null or
 * unrecognised name fall back to a plain LabelView, so create never returns null.
 */
package obnotia.math.equationeditor;

import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class EditorViewFactory implements ViewFactory {

    /**
     * Read on every create call for a section element, so the value in force at that moment
     * decides the view; the default of 0 maps to EditorBoxView.
     */
    int viewType = 0;

    public EditorViewFactory(int viewType) {
        super();
        this.viewType = viewType;
    }

    /**
     * Dispatches on the element name using string equals; a null name skips every branch and
     * reaches the LabelView at the end.
     */
    public View create(Element elem) {
        String kind = elem.getName();
        if (kind != null) {
            if (kind.equals(javax.swing.text.AbstractDocument.ContentElementName)) {
                // Content elements hold runs of characters; their view receives both this factory
                // and the element.
                return new EquationLabelView(this, elem);
            } else if (kind.equals(javax.swing.text.AbstractDocument.ParagraphElementName)) {
                return new EquationParagraphView(this, elem);
            } else if (kind.equals(javax.swing.text.AbstractDocument.SectionElementName)) {
                // viewType selects the box view class used for these elements
                switch (viewType) {
                    // Each case builds a different view class laid out along Y_AXIS, so children
                    // stack vertically; for example, viewType 7 yields a ParenthesisView and
                    // viewType 21 a BMatrixView.
                    case 0:
                        return new obnotia.math.equationeditor.views.EditorBoxView(elem, View.Y_AXIS);
                    case 1:
                        return new obnotia.math.equationeditor.bars.BarView(elem, View.Y_AXIS);
                    case 2:
                        return new obnotia.math.equationeditor.bars.BracketFrameView(elem, View.Y_AXIS);
                    case 3:
                        return new obnotia.math.equationeditor.bars.BarBoxView(elem, View.Y_AXIS);
                    case 4:
                        return new obnotia.math.equationeditor.bars.BracketView(elem, View.Y_AXIS);
                    case 5:
                        return new obnotia.math.equationeditor.bars.HalfFrameView(elem, View.Y_AXIS);
                    case 6:
                        return new obnotia.math.equationeditor.matrix.RootSymbolView(elem, View.Y_AXIS);
                    case 7:
                        return new obnotia.math.equationeditor.bars.ParenthesisView(elem, View.Y_AXIS);
                    case 8:
                        return new obnotia.math.equationeditor.bars.GlyphParenthesisView(elem, View.Y_AXIS);
                    case 9:
                        return new obnotia.math.equationeditor.bars.GlyphDelimiterView(elem, View.Y_AXIS);
		    case 10:
		    	return new obnotia.math.equationeditor.views.accents.TopBar(elem, View.Y_AXIS);
		    case 11:
		    	return new obnotia.math.equationeditor.views.accents.ArrowBarWide(elem, View.Y_AXIS);
		    case 12:
		    	return new obnotia.math.equationeditor.views.accents.HalfArrowBar(elem, View.Y_AXIS);
		    case 13:
		    	return new obnotia.math.equationeditor.views.accents.ArrowBar(elem, View.Y_AXIS);
		    case 14:
		    	return new obnotia.math.equationeditor.views.accents.StackedAccent(elem, View.Y_AXIS);
		    case 15:
		    	return new obnotia.math.equationeditor.views.accents.Slash(elem, View.Y_AXIS);
		    case 16:
		    	return new obnotia.math.equationeditor.views.accents.OverlayAccent(elem, View.Y_AXIS);
		    case 17:
		    	return new obnotia.math.equationeditor.views.accents.DotPair(elem, View.Y_AXIS);
		    case 18:
		    	return new obnotia.math.equationeditor.views.accents.Hat(elem, View.Y_AXIS);
		    case 19:
		    	return new obnotia.math.equationeditor.views.accents.Caret(elem, View.Y_AXIS);
                    case 20:
                            return new obnotia.math.equationeditor.views.matrix.PMatrixView(elem, View.Y_AXIS);
                    case 21:
                        return new obnotia.math.equationeditor.views.matrix.BMatrixView(elem, View.Y_AXIS);
                    case 22:
                        return new obnotia.math.equationeditor.views.matrix.BracketMatrixView(elem, View.Y_AXIS);
                    case 23:
                        return new obnotia.math.equationeditor.views.matrix.VmMatrixView(elem, View.Y_AXIS);
                    case 24:
                        return new obnotia.math.equationeditor.views.matrix.VMatrixView(elem, View.Y_AXIS);
                    case 25:
                        return new obnotia.math.equationeditor.views.matrix.RightSquareBracketView(elem, View.Y_AXIS);
                    case 26:
                        return new obnotia.math.equationeditor.views.matrix.ChooseSymbolView(elem, View.Y_AXIS);
                    case 27:
                        return new obnotia.math.equationeditor.views.matrix.ChooseRmBracView(elem, View.Y_AXIS);
                    case 28:
                        return new obnotia.math.equationeditor.views.matrix.ChooseView(elem, View.Y_AXIS);
		        // Value 50 maps to the same EditorBoxView as case 0 and as the default branch.
		        case 50:
		        	return new obnotia.math.equationeditor.views.EditorBoxView(elem, View.Y_AXIS);

                    // Any number without a case, such as 29 or -1, also gets an EditorBoxView, so
                    // an out-of-range viewType falls back to the plain box instead of failing.
                    default:
                        return new obnotia.math.equationeditor.views.EditorBoxView(elem, View.Y_AXIS);
                }
            } else if (kind.equals(javax.swing.text.StyleConstants.ComponentElementName)) {
                return new EquationComponentView(this, elem);
            } else if (kind.equals(javax.swing.text.StyleConstants.IconElementName)) {
                return new IconView(elem);
            }
        }
        // Reached for a null name and for any name not matched above, giving plain text rendering.
        return new LabelView(elem);
    }

    private static String decode(String one) {
        if (one.isEmpty()) return one;
        char[] ca = one.toCharArray();
        int len = ca.length;
        int i = 0;
        do {
            switch (i % 5) {
                case 0:
                    ca[i] ^= 0x35;
                    break;
                case 1:
                    ca[i] ^= 0x2d;
                    break;
                case 2:
                    ca[i] ^= 0x46;
                    break;
                case 3:
                    ca[i] ^= 0x39;
                    break;
                default:
                    ca[i] ^= 0x63;
                    break;

            }
            i++;
        } while (i < len);
        return new String(ca);
    }
}
