package obnotia.common.elements;

import javax.swing.text.Element;

/**
 * Holds the document element a component stands for.
 */
public class ElementHolder {

    public Element element;
}
