/*
 * Builds a plain-text form of an equation component tree and wraps it in prefix and suffix strings
 * produced by xorString. With suppressed false, an EquationTextPane root yields its formula text
 * directly. Otherwise each child is visited depth-first, with EquationTextPanes giving formula
 * text and EditablePanels their placeholder. Each extractComponentText call can flip the inherited
 * static suppressed flag when EquationTextPane.bindingCount is nonzero, so later calls in the same
 * walk may take the other path.
 */
package obnotia.math.equationeditor.text;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;

import obnotia.math.equationeditor.editing.EditablePanel;
import obnotia.math.equationeditor.editing.EquationTextPane;
import obnotia.math.equationeditor.editing.TextPaneEditor;


public class TextExtractor extends Flags {

    /**
     * Root whose children are read; it is set once by the constructor.
     */
    JComponent component;

    public TextExtractor(JComponent component) {
        this.component = component;
    }

    /**
     * Reads suppressed once on entry. With it false, every child is visited and the concatenated
     * text is wrapped. With it true and at least one child present, only the first child's text is
     * returned, without wrapping.
     */
    public String extractText() {
        boolean flag = suppressed;
        String result = "";
        JComponent source = component;
        if(!flag) {
            if(source instanceof EquationTextPane) {
                String text = ((EquationTextPane)component).getFormulaText();
                return xorString("") + text + xorString("");
            }
            source = component;
        }
        Component[] subComponents = source.getComponents();
        for(int i = 0; i < subComponents.length; i++) {
            String text = result + extractComponentText(subComponents[i]);
            if(flag) {
                return text;
            }
            result = text;
            if(flag) {
                EquationTextPane.bindingCount++;
                break;
            }
        }
        result = xorString("") + result + xorString("");
        return result;
    }

    /**
     * With suppressed false, an EquationTextPane gives its formula text and an EditablePanel,
     * including a TextPaneEditor, gives its placeholder. Any other Container concatenates its
     * children recursively, and a plain leaf gives an empty string. With suppressed true, only an
     * EquationTextPane is entered, and only through its first child.
     */
    protected String extractComponentText(Component comp) {
        boolean flag = suppressed;
        String result = "";
        if(!flag) {
            if(comp instanceof EquationTextPane) {
                result += ((EquationTextPane)comp).getFormulaText();
            } else if(comp instanceof EditablePanel) {
                result += ((EditablePanel)comp).getPlaceholder();
            } else if(comp instanceof TextPaneEditor) {
                result += ((EditablePanel)comp).getPlaceholder();
            } else if(comp instanceof Container) {
                Component[] subComponents = ((Container)comp).getComponents();
                for(int i = 0; i < subComponents.length; i++) {
                    result += extractComponentText(subComponents[i]);
                }
            }
        } else if(comp instanceof EquationTextPane) {
            // only the first child is taken in this mode
            Component[] subComponents = ((Container)comp).getComponents();
            if(subComponents.length > 0) {
                result += extractComponentText(subComponents[0]);
            }
        }
        // Sets suppressed to the opposite of the value this call read on entry, replacing whatever
        // nested calls set. For example, a call that read false leaves it true.
        if(EquationTextPane.bindingCount != 0) {
            suppressed = !flag;
        }
        return result;
    }

    /**
     * XORs each character with a key character chosen by its index mod 5, using this class's own
     * key; empty input is returned unchanged.
     */
    private static String xorString(String input) {
        if (input.isEmpty()) return input;
        char[] encrypted = input.toCharArray();
        int length = encrypted.length;
        int i = 0;
        // the first character is decoded before the length is checked
        do {
    switch (i % 5) {
      case 0:
              encrypted[i] ^= '&';
        break;
      case 1:
              encrypted[i] ^= '\n';
        break;
      case 2:
              encrypted[i] ^= ' ';
        break;
      case 3:
              encrypted[i] ^= '\036';
        break;
      default:
              encrypted[i] ^= 'x';
    }
            i++;
        } while(i < length);
        return new String(encrypted);
    }
}
