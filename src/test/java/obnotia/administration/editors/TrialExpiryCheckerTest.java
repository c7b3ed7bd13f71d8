/*
 * Checks the trial checker against a start time kept in the system preferences root. Each test
 * sets that value, and it is saved before and restored after every test. check() builds the
 * checker with a DragReleaseHandler. Meanwhile a helper thread closes message dialogs, and a
 * temporary security manager records an exit status and throws instead of ending the JVM. Results
 * are read from the handler's expiry label, the stored start time and the recorded status.
 */
package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.security.Permission;
import java.util.prefs.Preferences;

import javax.swing.JDialog;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The 30-day trial: first run, inside the trial, past it, and a start in the future. */
class TrialExpiryCheckerTest {
    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;
    private final Preferences preferences = Preferences.systemRoot();
    private long saved;
    private Integer exitStatus;

    @BeforeEach
    void keepTrialStart() {
        // A stored value of 0, the default, is treated as nothing stored.
        saved = preferences.getLong("", 0);
    }

    @AfterEach
    void restoreTrialStart() {
        // A start that was absent is removed again; otherwise the earlier value is put back.
        if (saved == 0) preferences.remove(""); else preferences.putLong("", saved);
    }

    /** Runs the check; a message dialog is closed as a user would, and an exit is recorded instead of done. */
    private DragReleaseHandler check() throws Exception {
        DragReleaseHandler popup = new DragReleaseHandler(null, new HTMLEditor());
        Thread closer = EditorTestSupport.closing(w -> w instanceof JDialog);
        SecurityManager before = System.getSecurityManager();
        // Every other permission check passes, so only exit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            new TrialExpiryChecker(popup);
        } finally {
            // The earlier security manager is restored and the dialog closer stopped, whether or
            // not the checker threw.
            System.setSecurityManager(before);
            closer.interrupt();
        }
        return popup;
    }

    @Test
    void firstRunStartsTheTrialWithThirtyDays() throws Exception {
        preferences.remove("");
        DragReleaseHandler popup = check();
        assertNull(exitStatus);
        assertEquals("30", DragReleaseHandler.getExpiryLabel(popup).getText().trim());
        long start = preferences.getLong("", 0);
        // The start written on first run must be within a minute of now.
        assertEquals(System.currentTimeMillis(), start, 60000);
    }

    @Test
    void insideTheTrialShowsTheDaysLeft() throws Exception {
        // A start 10 days and 1 second ago leaves 19 full days plus a fraction of the 30, and the
        // label shows 19.
        preferences.putLong("", System.currentTimeMillis() - 10 * DAY - 1000);
        DragReleaseHandler popup = check();
        assertNull(exitStatus);
        assertEquals("19", DragReleaseHandler.getExpiryLabel(popup).getText().trim());
    }

    @Test
    void pastTheTrialTheEditorEnds() throws Exception {
        // 31 days is past the 30-day trial, so the checker exits with status 1.
        preferences.putLong("", System.currentTimeMillis() - 31 * DAY);
        check();
        assertEquals(1, exitStatus);
    }

    @Test
    void aStartInTheFutureEndsTheTrialToo() throws Exception {
        // A start one day ahead also gives exit status 1.
        preferences.putLong("", System.currentTimeMillis() + DAY);
        check();
        assertEquals(1, exitStatus);
    }
}
