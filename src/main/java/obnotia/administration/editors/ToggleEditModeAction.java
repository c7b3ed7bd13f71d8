/*
 * Action that changes the edit mode of the HTMLEditor chosen for the event, with the action name
 * taken from decodeString. With controlFlag zero a null target does nothing, and modes 0 to 3 call
 * toggleEditMode, restoreEditMode(true), leaveAlternateMode and leaveSecondaryMode respectively;
 * any other mode, or any call with controlFlag nonzero, falls through to toggleEditMode.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;

class ToggleEditModeAction
extends EditorActionBase {
    private final HTMLEditor editor;

    public ToggleEditModeAction(HTMLEditor editor) {
        super(editor, ToggleEditModeAction.decodeString(""));
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        HTMLEditor targetEditor = this.editor.getEditorForEvent(event, this);
        if (HTMLEditor.controlFlag == 0) {
            if (targetEditor == null) {
                return;
            }
            switch (targetEditor.getEditMode()) {
                case 0: {
                    targetEditor.toggleEditMode();
                    return;
                }
                case 1: {
                    targetEditor.restoreEditMode(true);
                    return;
                }
                case 2: {
                    targetEditor.leaveAlternateMode();
                    return;
                }
                case 3: {
                    targetEditor.leaveSecondaryMode();
                    return;
                }
            }
        }
        targetEditor.toggleEditMode();
    }

    // Reverses the XOR masking applied to string literals.
    private static String decodeString(String encoded) {
        // Empty input comes back as is, skipping the array copy.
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
            char c = 105;
            switch (i % 5) {
                case 0: {
                    c = 88;
                    break;
                }
                case 1: {
                    c = 66;
                    break;
                }
                case 2: {
                    c = 13;
                    break;
                }
                case 3: {
                    c = 102;
                    break;
                }
                default: {
                    c = 105;
                    break;
                }
            }
            // Each character is XORed with the case value for i % 5, so keys repeat every five
            // positions and index 4 takes the default.
            chars[i] = (char)(ch ^ c);
            ++i;
            if (length == 0) continue;
            checkEnd = true;
        } while (true);
    }
}
