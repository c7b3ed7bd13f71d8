/*
 * Action that, when fired, asks the HTMLEditor chosen for the event to perform its editor command;
 * the action name passed to the base class comes from decodeString.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;

public class EditorCommandAction
extends EditorActionBase {
    private final HTMLEditor editor;

    public EditorCommandAction(HTMLEditor editor) {
        super(editor, EditorCommandAction.decodeString(""));
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The target is looked up from the event and this action on every call, and while
        // controlFlag is zero a null result skips the command.
        HTMLEditor host = this.editor.getEditorForEvent(event, this);
        if (HTMLEditor.controlFlag != 0 || host != null) {
            host.performEditorCommand();
        }
    }

    // Reverses the XOR masking applied to string literals.
    private static String decodeString(String encoded) {
        if (encoded.isEmpty()) return encoded;
        char[] chars = encoded.toCharArray();
        // For inputs over one character the first pass only clears the end check; after each
        // decoded character it is set again, so the loop returns once i reaches the length.
        boolean checkEnd = chars.length > 1;
        int i = 0;
        do {
            int length = chars.length;
            if (checkEnd) {
                if (i >= length) {
                    return new String(chars);
                }
                checkEnd = false;
                continue;
            }
            char ch = chars[i];
            char c = 70;
            // Keys repeat every five characters, so index 5 reuses the index-0 key.
            switch (i % 5) {
                case 0: {
                    c = 68;
                    break;
                }
                case 1: {
                    c = 114;
                    break;
                }
                case 2: {
                    c = 71;
                    break;
                }
                case 3: {
                    c = 92;
                    break;
                }
                default: {
                    c = 70;
                    break;
                }
            }
            chars[i] = (char)(ch ^ c);
            ++i;
            if (length == 0) continue;
            checkEnd = true;
        } while (true);
    }
}
