package obnotia.administration.editors;

import javax.swing.text.Element;

/**
 * View of a custom tag that the editor reads as a single special element
 * (EditorReader registers it with a SpecialAction). It is part of the
 * content, so its marker shows in read-only panes too.
 */
class CustomTagView extends EditableComponentView {

    CustomTagView(Element elem) {
        super(elem);
    }

    boolean isShown() {
        return true;
    }
}
