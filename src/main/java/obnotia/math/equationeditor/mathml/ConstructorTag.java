package obnotia.math.equationeditor.mathml;

/**
 * a symbolic argument for {@link TraversalPosition}
 */
class ConstructorTag {
}
