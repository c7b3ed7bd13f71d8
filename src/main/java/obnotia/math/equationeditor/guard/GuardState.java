package obnotia.math.equationeditor.guard;

/**
 * Shared guard level; code outside the equation editor branches on it being non-zero.
 */
public class GuardState {
    public static int level;
}
