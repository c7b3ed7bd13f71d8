package obnotia.math.equationeditor.views;

/**
 * Marker interface.
 */
public interface EditorMarker {
}
