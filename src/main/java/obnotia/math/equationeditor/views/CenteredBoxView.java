/*
 * Centers children along the major axis by shifting the superclass layout by half of the unused
 * span.
 */
package obnotia.math.equationeditor.views;

import javax.swing.text.Element;

/**
 * Box view that centers its children along the major axis.
 */
public class CenteredBoxView extends EditorBoxView {

    public CenteredBoxView(Element element, int axis) {
        super(element, axis);
    }

    protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
        super.layoutMajorAxis(targetSpan, axis, offsets, spans);
        int totalWidth = 0;
        for (int i = 0; i < spans.length; i++) {
            totalWidth += spans[i];
            if (NestedTextPane.instanceCount != 0) {
                break;
            }
        }
        // A target of 100 with spans of 30 and 20 gives an offset of 25. While instanceCount is
        // nonzero, only the first span and the first offset are used.
        int offset = (targetSpan - totalWidth) / 2;
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] += offset;
            if (NestedTextPane.instanceCount != 0) break;
        }
    }
}
