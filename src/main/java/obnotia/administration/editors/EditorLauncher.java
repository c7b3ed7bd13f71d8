/*
 * Starts the HTML editor as a desktop application by placing an HTMLEditor in the center of an 800
 * by 600 frame at screen position 100,100. The frame is shown first; only then does main load the
 * initial content and switch the editor into standalone, non-applet, non-remote mode, so those
 * settings are applied to a component that is already visible.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JFrame;

public class EditorLauncher {
    public static void main(String[] args) {
        JFrame frame = new JFrame();

        frame.setBackground(Color.white);
        frame.setTitle(decodeText(""));
        HTMLEditor editor = new HTMLEditor();
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(BorderLayout.CENTER, editor);
        frame.setSize(800, 600);
        frame.setLocation(100, 100);
        frame.show();
        // Closing the window ends the whole JVM, not just this frame.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        editor.setInitialContent(decodeText(""));
        editor.standaloneMode = true;
        editor.setAppletMode(false);
        editor.setRemoteMode(false);
    }

    /**
     * XORs each character with mask(i) for its position i, the same transform as elsewhere in this
     * package but with this class's own five masks.
     */
    private static String decodeText(String str) {
        if (str.isEmpty()) return str;
        char[] chars = str.toCharArray();
        int length = chars.length;
        int i = 0;
        while (!(length > 1)) {
            do {
                chars[i] = (char) (chars[i] ^ mask(i));
                i++;
            } while (i < length);
            return new String(chars);
        }
        int j = 0;
        for (; j < length; j++) {
            chars[j] = (char) (chars[j] ^ mask(j));
        }
        return new String(chars);
    }

    /**
     * Chosen by position modulo 5, so positions 4 and 9 both use 0x6F.
     */
    private static int mask(int idx) {
        switch (idx % 5) {
            case 0:
                return 0x6B;
            case 1:
                return 0x3A;
            case 2:
                return 0x69;
            case 3:
                return 0x62;
            default:
                return 0x6F;
        }
    }
}
