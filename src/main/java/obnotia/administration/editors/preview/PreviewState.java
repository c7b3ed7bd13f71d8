package obnotia.administration.editors.preview;

/**
 * Shared state of the preview accessory: the flow counter that
 * <code>FilePreview</code> reads on entry (0 on the normal path) and bumps
 * after an update.
 */
class PreviewState {
    /** Flow counter; stays 0 on the normal path. */
    static int counter;
}
