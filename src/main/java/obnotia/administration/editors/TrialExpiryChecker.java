/*
 * Enforces a 30-day trial when constructed, using a start timestamp kept under the system
 * preferences root. On the first run it stores the current time and puts 30 in the handler's
 * expiry label. Within the window it shows the whole days remaining. Once the window has passed,
 * or the stored start lies in the future, it shows a message dialog and exits the JVM. Any
 * exception or error along the way, such as failing to read or write the preferences, only sets
 * the handler's error label.
 */
package obnotia.administration.editors;

import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

class TrialExpiryChecker {
    private final DragReleaseHandler owner;

    public TrialExpiryChecker(DragReleaseHandler owner) {
        int flag = HTMLEditor.flag;
        this.owner = owner;

        try {
            Preferences preferences = Preferences.systemRoot();
            String value = decodeText("");
            long now = System.currentTimeMillis();
            long storedTimestamp = preferences.getLong(value, 0);
            // Negative, zero and positive stored times map to -1, 0 and 1; only the zero case,
            // meaning nothing stored yet, is tested below.
            int status = storedTimestamp < 0L ? -1 : storedTimestamp == 0L ? 0 : 1;

            if (!(flag != 0)) {
                // first run: remember the start of the trial
                if (status == 0) {
                    preferences.putLong(value, now);
                    DragReleaseHandler.getExpiryLabel(owner).setText(decodeText("") + 30 + decodeText(""));
                    return;
                }

                // 2592000000 ms is 30 days; a start time in the future also ends the trial
                long elapsed = now - storedTimestamp;
                if (!(elapsed > 2592000000L) && !(storedTimestamp > now)) {
                    // Whole days left, rounded down: a start 10.5 days ago leaves 1684800000 ms,
                    // which divides to 19.
                    long remainingDays = (2592000000L - (now - storedTimestamp)) / 86400000L;
                    DragReleaseHandler.getExpiryLabel(owner).setText(decodeText("") + remainingDays + decodeText(""));
                    return;
                }

                JOptionPane.showMessageDialog(null,
                        decodeText(""),
                        decodeText(""),
                        JOptionPane.INFORMATION_MESSAGE);
                status = 1;
            }
            // On the expiry path status has just been set to 1, so the process ends with exit code
            // 1.
            System.exit(status);
        } catch (Throwable error) {
            DragReleaseHandler.getErrorLabel(owner).setText(decodeText(""));
        }
    }

    /**
     * XORs each character with mask(i) for its position i, using this class's own five masks.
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
     * Position modulo 5 selects the mask, so positions 2 and 7 both use 0x66.
     */
    private static int mask(int idx) {
        switch (idx % 5) {
            case 0:
                return 0x01;
            case 1:
                return 0x40;
            case 2:
                return 0x66;
            case 3:
                return 0x4E;
            default:
                return 0x66;
        }
    }
}
