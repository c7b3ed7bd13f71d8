/*
 * Builds a flat, borderless, blue-text Swing button, labelled either from a text element's name
 * attribute or from a plain string. The static counter and EquationTextPane.bindingCount are
 * shared by all instances and advance each other: a plain button raises counter once bindingCount
 * is nonzero, and a link button built while counter is nonzero raises bindingCount.
 */
package obnotia.administration.links;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

import obnotia.math.equationeditor.editing.EquationTextPane;

public class LinkButton {

    public Element element;
    public String label;

    /**
     * Shared by every instance, so once it leaves zero, buildComponent stops producing link
     * buttons for all of them.
     */
    public static int counter;

    public void setElement(Element element) {
        this.element = element;
    }

    public LinkButton(String label) {
        this.label = label;
    }

    public LinkButton() {
    }

    public Element getElement() {
        return element;
    }

    /**
     * Returns the link-style button only while counter is zero and an element is set; the null
     * check keeps createLinkButton from dereferencing a missing element.
     */
    public Component buildComponent() {
        boolean isCounterZero = (counter == 0);
        if (isCounterZero && (element != null))
            return createLinkButton();
        else
            return createButton(xorDecode(""));
    }

    public Component createLinkButton() {
        int c = counter;
        // Throws NullPointerException if the element is unset or has no name attribute.
        JButton button = new JButton("" + getElement().getAttributes().getAttribute(StyleConstants.NameAttribute).toString() + xorDecode(""));

        button.setUI(new BasicButtonUI());
        button.setOpaque(false);
        button.setBorderPainted(false);
        button.setForeground(Color.blue);

        if (c != 0)
            EquationTextPane.bindingCount++;
        return button;
    }

    Component createButton(String text) {
        int c = counter;
        JButton button = new JButton("" + text + xorDecode(""));

        button.setUI(new BasicButtonUI());
        button.setOpaque(false);
        button.setBorderPainted(false);
        button.setForeground(Color.blue);

        // Uses the value captured on entry, so counter ends exactly one above what it was.
        if (EquationTextPane.bindingCount != 0)
            counter = c + 1;
        return button;
    }

    // Decodes a string constant XOR-ed with a cycle of five keys.
    private static String xorDecode(String str) {
        if (str.isEmpty()) return str;
        short[] keys = new short[]{118, 22, 36, 25, 116};
        char[] result = str.toCharArray();
        boolean condition1 = 1 > result.length;

        boolean condition2 = true;
        if (condition1) {
            condition2 = false;
        }

        int i = 0;

        while (true) {
            if (condition2) {
                if (i >= result.length)
                    break;
                condition2 = false;
            }

            // The key index wraps every five characters, so character 7 is XOR-ed with keys[2].
            result[i] ^= keys[i%5];
            i++;
            condition2 = true;
        }

        return new String(result);
    }
}
