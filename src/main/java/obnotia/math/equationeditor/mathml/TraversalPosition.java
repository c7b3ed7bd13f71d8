package obnotia.math.equationeditor.mathml;

import org.w3c.dom.Node;

/**
 * represents a position in a DOM.
 * <p>
 * A <tt>TraversalPosition</tt> links a <em>parent node</em> with the index
 * of a child node.
 * <p>
 * A <tt>TraversalPosition</tt> is cloneable.
 * <p>
 * This class is used by {@link DomTraverser}.
 * 
 * @see DomTraverser
 */
class TraversalPosition implements Cloneable {
    /**
     * the parent of the child node.
     */
    Node node;

    /**
     * the index of the child node.
     */
    int index;

    private final DomTraverser owner;

    /*
     * constructs a new TraversalPosition
     * 
     * @param owner the parent DomTraverser
     * 
     * @param node the parent of the child node
     * 
     * @see DomTraverser
     */
    private TraversalPosition(DomTraverser owner, Node node) {
        this.owner = owner;
        this.node = node;
        this.index = -1;
    }

    /*
     * moves to the next child of the parent node.
     */
    private void advance() {
        ++index;
    }

    /*
     * returns the current parent node.
     * 
     * @return the parent node.
     */
    private Node getNode() {
        return node;
    }

    /*
     * returns the index.
     * 
     * @return the current index.
     */
    private int getIndex() {
        return index;
    }

    /*
     * TraversalPositions can be cloned.
     * 
     * @return a new TraversalPosition cloned from this one.
     */
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * creates a TraversalPosition for a {@link DomTraverser}.
     * 
     * @param owner
     *            the owner of this TraversalPosition
     * @param node
     *            the parent of the traversal positions child
     * @param reserved
     *            an unused marker argument
     */
    TraversalPosition(DomTraverser owner, Node node, ConstructorTag reserved) {
        this(owner, node);
    }

    /*
     * returns the parent node of a position.
     */
    static Node nodeOf(TraversalPosition position) {
        return position.getNode();
    }

    /*
     * returns the child index of a position.
     */
    static int indexOf(TraversalPosition position) {
        return position.getIndex();
    }

    /*
     * moves a position to the next child.
     */
    static void advanceOf(TraversalPosition position) {
        position.advance();
    }
}
