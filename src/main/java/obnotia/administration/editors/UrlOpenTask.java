/*
 * A Runnable that asks the applet context of the handler's editor to show a document URL in a
 * named target. Any exception, such as a malformed URL, is discarded, so a failed attempt leaves
 * no trace.
 */
package obnotia.administration.editors;

import java.net.URL;

class UrlOpenTask implements Runnable {
    private final DragReleaseHandler owner;

    UrlOpenTask(DragReleaseHandler owner) {
        this.owner = owner;
    }

    public void run() {
        int flag = 0;

        try {
            owner.editor.getAppletContext().showDocument(new URL(decodeText("")), decodeText(""));
        } catch (Exception ignore) {
        }
    }

    /**
     * XORs each character with mask(i) for its position i; applying it twice restores the input.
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
     * Position modulo 5 selects the mask, so position 3 uses 0x13.
     */
    private static int mask(int idx) {
        switch (idx % 5) {
            case 0:
                return 0x02;
            case 1:
                return 0x20;
            case 2:
                return 0x4E;
            case 3:
                return 0x13;
            default:
                return 0x67;
        }
    }
}
