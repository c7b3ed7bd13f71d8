package obnotia.math.equationeditor.mathml;

import java.util.Stack;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * traverses a DOM tree.
 * <p>
 * This traverser uses a stack of {@link TraversalPosition positions}.
 */
public class DomTraverser implements Cloneable {
    /**
     * the root of this tree.
     */
    private Element root;
    /**
     * the current position in the tree.
     */
    private Stack stack = null;
    /**
     * the tree handler.
     */
    MathMlConverter handler;

    /**
     * when set, {@link DocumentLoader#parseString(String)} does not parse.
     */
    public static boolean halted;

    /*
     * copies this traverser together with clones of its positions.
     */
    public synchronized Object clone() {
        boolean wasHalted = DomTraverser.halted;
        DomTraverser copy = null;
        try {
            copy = new DomTraverser(root);
            if (!wasHalted) {
                if (stack != null) {
                    copy.stack = new Stack();
                    for (int i = 0; i < stack.size(); i++) {
                        TraversalPosition position = (TraversalPosition) ((TraversalPosition) stack.elementAt(i))
                                .clone();
                        if (wasHalted) return copy;
                        copy.stack.push(position);
                        if (wasHalted) break;
                    }
                }
            }
        } catch (CloneNotSupportedException cnsex) {
            throw new InternalError();
        }
        return wasHalted ? this : copy;
    }

    /**
     * constructs a new DomTraverser.
     * 
     * @param document
     *            the document to traverse.
     */
    public DomTraverser(Document document) {
        this.root = document.getDocumentElement();
    }

    /**
     * constructs a new DomTraverser.
     * 
     * @param element
     *            the element to traverse.
     */
    public DomTraverser(Element element) {
        this.root = element;
    }

    /*
     * starts the traversal at the root element.
     */
    public Element start() {
        boolean wasHalted = DomTraverser.halted;
        Element result = root;
        if (!wasHalted) {
            if (result == null) return null;
            stack = new Stack();
            result = root;
        }
        if (!wasHalted) {
            if (result.getChildNodes().getLength() != 0) {
                stack.push(new TraversalPosition(this, root, null));
            }
            result = root;
        }
        return result;
    }

    /*
     * returns the number of positions on the stack.
     */
    public int depth() {
        Stack p = stack;
        if (!DomTraverser.halted) {
            if (p == null) return 0;
            p = stack;
        }
        return p.size();
    }

    /**
     * returns the node at the current position without moving.
     * 
     * @return the current node.
     */
    public Node current() {
        boolean wasHalted = DomTraverser.halted;
        Object p = stack;
        if (!wasHalted) {
            if (p == null) return start();
            p = stack;
        }
        if (!wasHalted) {
            if (((Stack) p).empty()) return null;
            p = stack.peek();
        }
        TraversalPosition position = (TraversalPosition) p;
        Node node = TraversalPosition.nodeOf(position);
        final int index = TraversalPosition.indexOf(position);
        if (index == -1) return node;
        return node.getChildNodes().item(index);
    }

    /*
     * moves to the next child node. If the children of the current parent are
     * exhausted, the traversal moves one level up. If the stack runs empty,
     * <tt>null</tt> is returned.
     * 
     * @return the next child node.
     */
    public Node next() {
        boolean wasHalted = DomTraverser.halted;
        Object stack2 = stack;
        if (!wasHalted) {
            if (stack2 == null) return start();
            stack2 = stack;
        }
        if (!wasHalted) {
            if (((Stack) stack2).isEmpty()) return null;
            stack2 = stack.peek();
        }
        TraversalPosition position = (TraversalPosition) stack2;

        Node node = TraversalPosition.nodeOf(position);
        int i = TraversalPosition.indexOf(position);
        int following = i + 1;
        if (!wasHalted) {
            if (following < node.getChildNodes().getLength()) {
                Node node2 = node.getChildNodes().item(i + 1);
                if (!wasHalted) {
                    if (!node2.hasChildNodes()) {
                        TraversalPosition.advanceOf(position);
                        if (!wasHalted) return node2;
                    }
                    stack.push(new TraversalPosition(this, node2, null));
                }
                return node2;
            }
            stack.pop();
            stack2 = stack;
            if (wasHalted) {
                TraversalPosition.advanceOf((TraversalPosition) stack2);
                return next();
            }
            following = ((Stack) stack2).isEmpty() ? 1 : 0;
        }
        if (following != 0) return null;
        stack2 = stack.peek();
        TraversalPosition.advanceOf((TraversalPosition) stack2);
        return next();
    }

    /*
     * returns the node before the current position.
     */
    public Node previous() {
        boolean wasHalted = DomTraverser.halted;
        Stack stack2 = stack;
        if (!wasHalted) {
            if (stack2 == null) return null;
            stack2 = stack;
        }
        final int size = stack2.size();
        if (size != 0) {
            TraversalPosition position = (TraversalPosition) stack.peek();
            Node node = TraversalPosition.nodeOf(position);
            int index = TraversalPosition.indexOf(position);
            int k = index;
            if (!wasHalted) {
                if (k > 0) {
                    return lastDescendant(node.getChildNodes().item(index - 1));
                }
                k = index;
            }
            if (!wasHalted) {
                if (k == 0) return node;
                k = index;
            }
            int limit = -1;
            if (!wasHalted) {
                if (k != limit) return null;
                k = size;
                limit = 1;
            }
            if (k == limit) return null;
            final Object pop = stack.pop();
            position = (TraversalPosition) stack.peek();
            DomTraverser obj = this;
            if (!wasHalted) {
                obj.stack.push(pop);
                node = TraversalPosition.nodeOf(position);
                index = TraversalPosition.indexOf(position);
                if (index == -1) return node;
                obj = this;
            }
            return obj.lastDescendant(node.getChildNodes().item(index));
        }
        return null;
    }

    /**
     * returns the node that a backward step lands on.
     * 
     * @param element
     *            a node in this traverser's tree.
     */
    private Node lastDescendant(final Node element) {
        int l = element.hasChildNodes() ? 1 : 0;
        if (!DomTraverser.halted) {
            if (l == 0) return element;
            l = element.getChildNodes().getLength();
        }
        int k = l;
        if (k == 0) return element;
        return lastDescendant(element.getChildNodes().item(k - 1));
    }

    /**
     * traverses the tree.
     * <p>
     * Traversal stops when {@link #next()} returns <tt>null</tt>.
     */
    public void run() {
        Node node;
        while ((node = next()) != null) {
            visit(node);
            if (DomTraverser.halted) break;
        }
    }

    /*
     * applies the handler to this node and, recursively, to its child nodes.
     * @param node
     */
    public void visit(final Node node) {
        boolean wasHalted = DomTraverser.halted;
        Node node2 = node;
        if (!wasHalted) {
            if (node2 == null) return;
            node2 = node;
        }
        final NamedNodeMap attributes = node2.getAttributes();
        int i;
        scan:
        {
            if (attributes != null) {
                i = 0;
                do {
                    if (i >= attributes.getLength()) break;
                    attributes.item(i);
                    ++i;
                    if (wasHalted) break scan;
                } while (!wasHalted);
            }
            i = node.getChildNodes().getLength();
            handler.visit(node);
        }

        for (int k = 0; k < i; ++k) {
            visit(node.getChildNodes().item(k));
            if (wasHalted) return;
            if (!wasHalted) continue;
            break;
        }
        handler.complete(node);
    }

    /**
     * sets the handler for this traverser.
     */
    public void setHandler(MathMlConverter handler) {
        this.handler = handler;
    }
}
