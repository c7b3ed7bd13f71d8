/*
 * Builds equation-editor components on an EquationEditorPane from a DOM tree. A caller invokes
 * visit when it enters each node and complete when it leaves it. visit pushes each significant
 * node on nodeStack and lets convert insert a component chosen by the node's name, or by the text
 * of its descendants, recording it in nodeMap; many branches record it under the parent node, so
 * the enclosing element finds it when it completes. complete pops the node, applies or selects the
 * recorded component, and then points target.editorPane back at a pane of the enclosing element's
 * component so later siblings are inserted there. elementStack and nameStack pair opening and
 * closing text words that arrive in separate nodes and are pushed and popped together.
 */
package obnotia.math.equationeditor.mathml;

import java.util.Hashtable;
import java.util.Stack;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import obnotia.math.equationeditor.EquationEditorPane;
import obnotia.math.equationeditor.views.NestedTextPane;
import obnotia.math.equationeditor.components.boxes.CommentBox;
import obnotia.math.equationeditor.boxlayout.EmptyFractionBox;
import obnotia.math.equationeditor.boxlayout.FourPartBox;
import obnotia.math.equationeditor.boxlayout.FractionBox;
import obnotia.math.equationeditor.boxlayout.LabeledBox;
import obnotia.math.equationeditor.boxlayout.LabeledEquation;
import obnotia.math.equationeditor.boxlayout.LabeledInputBox;
import obnotia.math.equationeditor.boxlayout.LockedFractionBox;
import obnotia.math.equationeditor.boxlayout.ReadOnlyUpperLowerBox;
import obnotia.math.equationeditor.boxlayout.ReversedUpperLowerBox;
import obnotia.math.equationeditor.components.boxes.StackBox;
import obnotia.math.equationeditor.boxlayout.UpperLowerBox;
import obnotia.math.equationeditor.components.decorations.AccentComponent;
import obnotia.math.equationeditor.components.decorations.ArrowComponent;
import obnotia.math.equationeditor.components.decorations.BinomialComponent;
import obnotia.math.equationeditor.components.decorations.BraceComponent;
import obnotia.math.equationeditor.components.decorations.FenceComponent;
import obnotia.math.equationeditor.components.decorations.MultiScriptComponent;
import obnotia.math.equationeditor.components.decorations.OverlinePane;
import obnotia.math.equationeditor.components.decorations.TableComponent;
import obnotia.math.equationeditor.components.decorations.UnderlineComponent;
import obnotia.math.equationeditor.components.operators.DerivativeComponent;
import obnotia.math.equationeditor.components.operators.FractionComponent;
import obnotia.math.equationeditor.components.operators.IntegralComponent;
import obnotia.math.equationeditor.components.operators.LimitComponent;
import obnotia.math.equationeditor.components.operators.MatrixComponent;
import obnotia.math.equationeditor.components.operators.ProductComponent;
import obnotia.math.equationeditor.components.operators.RootComponent;
import obnotia.math.equationeditor.components.operators.SubscriptComponent;
import obnotia.math.equationeditor.components.operators.SumComponent;
import obnotia.math.equationeditor.components.operators.SuperscriptComponent;
import obnotia.math.equationeditor.matrix.ElementHandler;
import obnotia.math.equationeditor.matrix.EquationPanel;
import obnotia.math.equationeditor.matrix.FormulaPane;
import obnotia.math.equationeditor.matrix.FractionPanel;
import obnotia.math.equationeditor.matrix.MatrixPanel;
import obnotia.math.equationeditor.matrix.ReadOnlyEquationPane;
import obnotia.math.equationeditor.matrix.ScriptedTextPane;
import obnotia.math.equationeditor.matrix.StackedEquationPane;
import obnotia.math.equationeditor.matrix.StackedFormulaPanel;
import obnotia.math.equationeditor.editing.EditablePanel;

public class MathMlConverter {

	/**
	 * Maps DOM nodes to the component inserted for them. One component is often stored under
	 * several keys: the parent of the node that created it, every child via mapChildren, or each
	 * grid cell via mapGrandchildren, so any of those nodes finds it in complete. A later put for
	 * the same node replaces the earlier entry.
	 */
	Hashtable nodeMap = new Hashtable();

	/**
	 * Significant nodes that have been visited but not yet completed; after a pop its top is the
	 * enclosing element that complete uses to restore the insertion pane.
	 */
	Stack nodeStack = new Stack();

	/**
	 * Receives every insertion, and its editorPane field is reassigned here to steer where the
	 * next content goes; convert does nothing while this is null.
	 */
	EquationEditorPane target;

	public MathMlConverter(EquationEditorPane theTarget) {
		target = theTarget;
	}

	/**
	 * Whitespace-only text nodes fail isSignificant and are neither pushed nor converted, so they
	 * open no stack level and produce no component.
	 */
	public void visit(Node theNode) {
		if (isSignificant(theNode)) {
			nodeStack.push(theNode);
			convert(theNode);
		}
	}

	/**
	 * The same significance test as visit keeps pushes and pops balanced, and the empty check
	 * turns a complete without a matching visit into a no-op.
	 */
	public void complete(Node theNode) {
		if (!isSignificant(theNode) || nodeStack.empty())
			return;

		nodeStack.pop();

		Object component = nodeMap.get(theNode);

		// For the two node names checked first, an ElementHandler is applied to target; for any
		// other name, an ElementHandler is asked to replace itself using the node name; an
		// editable component that is not a handler just gets its editor selected.
		if (component instanceof EditablePanel) {
			if ((theNode.getNodeName().equals(decode("")) || theNode.getNodeName().equals(decode("")))
					&& component instanceof ElementHandler) {
				ElementHandler handler = (ElementHandler) nodeMap.get(theNode);
				if (handler != null)
					handler.apply(target);
			} else if (component instanceof ElementHandler) {
				ElementHandler handler = (ElementHandler) nodeMap.get(theNode);
				if (handler != null)
					handler.replace(target, theNode.getNodeName());
			} else
				target.selectEditorFor((EditablePanel) component);
		} else if (component instanceof NestedTextPane) {
			// For this node name, a NestedTextPane is selected only through handleFirstChild,
			// which requires a closing text word as the first child; for other names it is
			// selected directly.
			if (theNode.getNodeName().equals(decode(""))) {
				handleFirstChild(theNode);
			} else {
				target.selectEditorFor((NestedTextPane) component);
			}
		}

		// after closing a child, return the caret to the editor pane of the enclosing element
		if (!nodeStack.empty()) {
			// Peek rather than pop: the parent stays on the stack until its own complete call.
			Node parent = (Node) nodeStack.peek();

			// Each branch is tied to one parent name and casts the parent's entry to the pane type
			// convert stored for that name; the null checks cover a parent for which nothing was
			// mapped.
			if (parent.getNodeName().equals(decode(""))) {

				Object value = nodeMap.get(parent);
				EquationPanel nestedBox = (EquationPanel) value;
				if (nestedBox != null)
					target.editorPane = nestedBox.sidePane;
			} else if (parent.getNodeName().equals(decode(""))) {

				Object value = nodeMap.get(parent);
				ReadOnlyEquationPane pairSum = (ReadOnlyEquationPane) value;
				if (pairSum != null)
					target.editorPane = pairSum.middlePane;
			} else if (parent.getNodeName().equals(decode(""))) {

				Object value = nodeMap.get(parent);
				FormulaPane pairIntegral = (FormulaPane) value;
				if (pairIntegral != null)
					target.editorPane = pairIntegral.middlePane;
			} else if (parent.getNodeName().equals(decode(""))) {
				Object value = nodeMap.get(parent);
				// Only this branch tests the type before casting, so a parent mapped to some other
				// component leaves editorPane unchanged.
				if (value instanceof FractionPanel) {
					FractionPanel pairRoot = (FractionPanel) nodeMap.get(parent);
					if (pairRoot != null) {
						target.editorPane = pairRoot.mainPane;
					}
				}

			} else if (parent.getNodeName().equals(decode(""))) {
				StackedFormulaPanel pairFraction = (StackedFormulaPanel) nodeMap.get(parent);
				if (pairFraction != null)
					target.editorPane = pairFraction.sidePane;
			} else if (parent.getNodeName().equals(decode(""))) {
				StackedEquationPane editField = (StackedEquationPane) nodeMap.get(parent);
				if (editField != null)
					target.editorPane = editField.mainPane;
			}
		}
	}

	public void convert(Node theNode) {
		// Apart from the first pair, the checks are separate ifs rather than an else-if chain, so
		// a name that passes several tests runs every matching branch in order.
		String name = theNode.getNodeName();

		if (target != null) {
			if (name.equals(decode(""))) {
				ScriptedTextPane blockEditor = target.insertBlockEditor();
				nodeMap.put(theNode, blockEditor);
			} else if (name.equals(decode(""))) {
				ScriptedTextPane blockEditor = target.insertBlockEditor();
				nodeMap.put(theNode, blockEditor);
			}
			if (name.equals(decode(""))) {
				StackedEquationPane editField = target.insertEditField();
				nodeMap.put(theNode, editField);
			}
			if (name.equals(decode(""))) {
				// Example: three matching children whose last one holds two matching cells gives
				// widthHeight {3, 2}, so the grid is inserted as insertGridComponent(3, 2).
				int[] widthHeight = countNestedElements(theNode);
				MatrixPanel grid = target.insertGridComponent(widthHeight[0], widthHeight[1]);
				nodeMap.put(theNode, grid);
				// Mapping every cell to the grid lets complete find the grid as each cell closes.
				mapGrandchildren(theNode, grid);
			}
			// handleLastChild decides from the node's last child whether this node opens or closes
			// a nested text pane.
			if (name.equals(decode("")))
				handleLastChild(theNode);
			if (name.equals(decode(""))) {
				EquationPanel nestedBox = target.insertNestedBox();
				nodeMap.put(theNode, nestedBox);
			}
			if (name.equals(decode(""))) {
				ReadOnlyEquationPane pairSum = target.insertPairSum();
				nodeMap.put(theNode, pairSum);
			}
			if (name.equals(decode(""))) {
				FormulaPane pairIntegral = target.insertPairIntegral();
				nodeMap.put(theNode, pairIntegral);
			}
			if (name.equals(decode("")))
				handleTextChild(theNode);
			if (name.equals(decode(""))) {
				StackedFormulaPanel pairFraction = target.insertPairFraction();
				nodeMap.put(theNode, pairFraction);
			}
			if (name.equals(decode(""))) {
				// From here on, most branches key the component by the parent node rather than by
				// the node that triggered it, so the component is found when the enclosing element
				// completes.
				AccentComponent accent = target.insertAccentComponent();
				nodeMap.put(theNode.getParentNode(), accent);
			}
			if (name.equals(decode(""))) {
				ArrowComponent arrow = target.insertArrowComponent();
				nodeMap.put(theNode.getParentNode(), arrow);
			}
			if (name.equals(decode(""))) {
				OverlinePane overline = target.insertOverlineComponent();
				nodeMap.put(theNode.getParentNode(), overline);
			}
			if (name.equals(decode("")))
			{
				UnderlineComponent underline = target.insertUnderlineComponent();
				nodeMap.put(theNode.getParentNode(), underline);
			}
			if (name.equals(decode(""))) {
				BraceComponent brace = target.insertBraceComponent();
				nodeMap.put(theNode.getParentNode(), brace);
			}
			if (name.equals(decode(""))) {
				FenceComponent fence = target.insertFenceComponent();
				nodeMap.put(theNode.getParentNode(), fence);
			}
			if (name.equals(decode(""))) {
				BinomialComponent binomial = target.insertBinomialComponent();
				nodeMap.put(theNode.getParentNode(), binomial);
			}
			if (name.equals(decode(""))) {
				TableComponent table = target.insertTableComponent();
				nodeMap.put(theNode.getParentNode(), table);
			}
			if (name.equals(decode(""))) {
				MultiScriptComponent multiScript = target.insertMultiScriptComponent();
				nodeMap.put(theNode.getParentNode(), multiScript);
			}
			if (name.equals(decode(""))) {
				// The box type depends on whether the parent has a child with a particular name;
				// in the stack case the caret moves straight to the lower pane, so the content
				// that follows goes there.
				if (hasChildNamed(theNode.getParentNode())) {
					StackBox stack = target.insertStackComponent();
					target.editorPane = stack.lowerPane;

					nodeMap.put(theNode.getParentNode(), stack);
					// mapChildren maps every child of the parent, including this node and any text
					// nodes, to the same box.
					mapChildren(theNode.getParentNode(), stack);
				} else {
					ReversedUpperLowerBox cell = target.insertCellComponent();
					nodeMap.put(theNode.getParentNode(), cell);
					mapChildren(theNode.getParentNode(), cell);
				}
			}
			if (name.equals(decode(""))) {
				FourPartBox label = target.insertLabelComponent();
				nodeMap.put(theNode.getParentNode(), label);
				mapChildren(theNode.getParentNode(), label);
			}
			if (name.equals(decode(""))) {
				if (hasChildNamed(theNode.getParentNode())) {
					ReadOnlyUpperLowerBox column = target.insertColumnComponent();
					target.editorPane = column.lowerPane;

					nodeMap.put(theNode.getParentNode(), column);
					mapChildren(theNode.getParentNode(), column);
				} else {
					UpperLowerBox row = target.insertRowComponent();
					nodeMap.put(theNode.getParentNode(), row);
					mapChildren(theNode.getParentNode(), row);
				}
			}
			if (name.equals(decode(""))) {
				// Hint box if the parent has either of the two child names hasNestedChild checks;
				// otherwise a note box, whose side pane becomes the insertion point at once.
				if (hasNestedChild(theNode.getParentNode())) {
					FractionBox hint = target.insertHintComponent();
					nodeMap.put(theNode.getParentNode(), hint);
					mapChildren(theNode.getParentNode(), hint);
				} else {
					LockedFractionBox note = target.insertNoteComponent();
					target.editorPane = note.sidePane;
					nodeMap.put(theNode.getParentNode(), note);
					mapChildren(theNode.getParentNode(), note);
				}
			}
			if (name.equals(decode(""))) {
				CommentBox comment = target.insertCommentComponent();
				nodeMap.put(theNode.getParentNode(), comment);
				mapChildren(theNode.getParentNode(), comment);
			}
			if (name.equals(decode(""))) {
				EmptyFractionBox emptyFraction = target.insertEmptyFractionComponent();
				nodeMap.put(theNode.getParentNode(), emptyFraction);
				mapChildren(theNode.getParentNode(), emptyFraction);
			}
			if (name.equals(decode(""))) {
				// The cast assumes that nodes with this name are DOM Text nodes.
				String s = ((Text) theNode).getData().trim();

				// text that is a known tag word is not inserted as plain text
				if (!s.equals("")) {
					// Text reaches insertText only when it appears in none of the block, inline,
					// text and wrapper word lists; isInlineTag and isTextTag also consult
					// nameStack for one special word.
					if (!isBlockTag(s)) {
						if (!isTextTag(s, theNode)) {
							if (!isInlineTag(s, theNode))
								target.insertText(s.trim());
						}
					}
				}
			}
			if (name.equals(decode(""))) {
				// The product and limit components are not stored under theNode; only its direct
				// children with the checked name are mapped to them.
				mapDirectChildren(theNode, target.insertPairProduct());
			}
			if (name.equals(decode(""))) {
				mapDirectChildren(theNode, target.insertPairLimit());
			}
			if (name.equals(decode(""))) {
				LabeledBox pile = target.insertPileComponent();
				nodeMap.put(theNode.getParentNode(), pile);
			}
			if (name.equals(decode(""))) {
				LabeledInputBox slice = target.insertSliceComponent();
				nodeMap.put(theNode.getParentNode(), slice);
			}
			if (name.equals(decode(""))) {
				// Unlike the other branches, this one takes the existing display from target
				// instead of inserting a new component.
				LabeledEquation display = target.getComponentDisplay();
				nodeMap.put(theNode.getParentNode(), display);
			}
		}
	}

	/**
	 * Height comes from the last matching child only, so rows of differing length are sized by the
	 * last one; with no matching children the result is {0, 0}.
	 */
	int[] countNestedElements(Node theNode) {
		NodeList children = theNode.getChildNodes();
		Node last = null;
		int width = 0;
		int height = 0;
		for (int n = 0; n < children.getLength(); ++n) {
			Node child = children.item(n);
			if (child.getNodeName().equals(decode("")))
			{
				++width;
				last = child;
			}
		}

		if (last != null) {
			NodeList lastChildren = last.getChildNodes();
			for (int i = 0; i < lastChildren.getLength(); ++i) {
				Node cell = lastChildren.item(i);
				if (cell.getNodeName().equals(decode("")))
					++height;
			}
		}

		return new int[] { width, height };
	}

	/**
	 * Grandchildren are examined only under children with the checked name, and each matching
	 * grandchild is mapped to theComponent.
	 */
	void mapGrandchildren(Node theNode, EditablePanel theComponent) {
		NodeList children = theNode.getChildNodes();
		int width = 0;
		int height = 0;
		for (int n = 0; n < children.getLength(); ++n) {
			Node child = children.item(n);
			if (!child.getNodeName().equals(decode("")))
				continue;
			++width;

			NodeList grandchildren = child.getChildNodes();
			for (int i = 0; i < grandchildren.getLength(); ++i) {
				Node grandchild = grandchildren.item(i);
				if (grandchild.getNodeName().equals(decode(""))) {
					++height;
					nodeMap.put(grandchild, theComponent);
				}
			}
		}
	}

	/**
	 * Maps every direct child, whatever its name or node type, to theComponent, overwriting any
	 * earlier mapping for those nodes.
	 */
	void mapChildren(Node theNode, EditablePanel theComponent) {
		NodeList children = theNode.getChildNodes();
		for (int n = 0; n < children.getLength(); ++n) {
			Node child = children.item(n);
			nodeMap.put(child, theComponent);
		}
	}

	/**
	 * Returns true at the first child whose name matches; a node with no children yields false.
	 */
	boolean hasChildNamed(Node theNode) {
		NodeList children = theNode.getChildNodes();
		for (int n = 0; n < children.getLength(); ++n) {
			Node child = children.item(n);
			if (child.getNodeName().equals(decode("")))
				return true;
		}
		return false;
	}

	/**
	 * Like hasChildNamed, but either of two names is accepted.
	 */
	boolean hasNestedChild(Node theNode) {
		NodeList children = theNode.getChildNodes();
		for (int n = 0; n < children.getLength(); ++n) {
			Node child = children.item(n);
			if (child.getNodeName().equals(decode("")))
				return true;
			if (child.getNodeName().equals(decode("")))
				return true;
		}
		return false;
	}

	/**
	 * Unlike mapChildren, maps only the children whose name matches.
	 */
	void mapDirectChildren(Node theNode, EditablePanel theComponent) {
		NodeList children = theNode.getChildNodes();
		for (int n = 0; n < children.getLength(); ++n) {
			Node child = children.item(n);
			if (child.getNodeName().equals(decode("")))
				nodeMap.put(child, theComponent);
		}
	}

	/**
	 * Chooses at most one component for theNode. It skips the first matching child, then scans the
	 * grandchildren of later matching children: the first grandchild of one name with a Text first
	 * child is classified by its trimmed text, and the first grandchild of the other name inserts
	 * a pair root. Every insertion returns at once; if nothing matches, nothing is inserted and
	 * theNode stays unmapped.
	 */
	void handleTextChild(Node theNode) {
		NodeList children = theNode.getChildNodes();
		boolean seenFirst = false;
		for (int n = 0; n < children.getLength(); ++n) {
			Node child = children.item(n);
			if (child.getNodeName().equals(decode(""))) {
				// the first matching child is skipped, the following ones are examined
				if (!seenFirst) {
					seenFirst = true;
					continue;
				}

				NodeList grandchildren = child.getChildNodes();
				for (int i = 0; i < grandchildren.getLength(); ++i) {
					Node grandchild = grandchildren.item(i);

					if (grandchild.getNodeName().equals(decode(""))) {
						// Grandchildren without a text first child are passed over, and the scan
						// moves to the next grandchild.
						Node firstChild = grandchild.getFirstChild();

						if (firstChild == null)
							continue;
						if (!(firstChild instanceof Text))
							continue;
						String s = ((Text) firstChild).getData().trim();

						// Each component type has two tests, one case-insensitive and one exact;
						// the first test that matches, in this order, wins.
						if (s.equalsIgnoreCase(decode(""))) {
							SumComponent sum = target.insertSumComponent();
							nodeMap.put(theNode, sum);
							return;
						} else if (s.trim().equalsIgnoreCase("")) {
							SumComponent sum = target.insertSumComponent();
							nodeMap.put(theNode, sum);
							return;
						} else if (s.equalsIgnoreCase(decode(""))) {
							ProductComponent product = target.insertProductComponent();
							nodeMap.put(theNode, product);
							return;
						} else if (s.equals(decode(""))) {
							ProductComponent product = target.insertProductComponent();
							nodeMap.put(theNode, product);
							return;
						} else if (s.equalsIgnoreCase(decode(""))) {
							SubscriptComponent subscript = target.insertSubscriptComponent();
							nodeMap.put(theNode, subscript);
							return;
						} else if (s.equals("")) {
							SubscriptComponent subscript = target.insertSubscriptComponent();
							nodeMap.put(theNode, subscript);
							return;
						} else if (s.equalsIgnoreCase(decode(""))) {
							SuperscriptComponent superscript = target.insertSuperscriptComponent();
							nodeMap.put(theNode, superscript);
							return;
						} else if (s.equals("")) {
							SuperscriptComponent superscript = target.insertSuperscriptComponent();
							nodeMap.put(theNode, superscript);
							return;
						} else if (s.equalsIgnoreCase(decode(""))) {
							RootComponent root = target.insertRootComponent();
							nodeMap.put(theNode, root);
							return;
						} else if (s.equals("")) {
							RootComponent root = target.insertRootComponent();
							nodeMap.put(theNode, root);
							return;
						} else if (s.equalsIgnoreCase(decode(""))) {
							FractionComponent fraction = target.insertFractionComponent();
							nodeMap.put(theNode, fraction);
							return;
						} else if (s.equals(decode(""))) {
							FractionComponent fraction = target.insertFractionComponent();
							nodeMap.put(theNode, fraction);
							return;
						} else if (s.equalsIgnoreCase(decode(""))) {
							IntegralComponent integral = target.insertIntegralComponent();
							nodeMap.put(theNode, integral);
							return;
						} else if (s.equals("")) {
							IntegralComponent integral = target.insertIntegralComponent();
							nodeMap.put(theNode, integral);
							return;
						} else if (s.equalsIgnoreCase(decode(""))) {
							DerivativeComponent derivative = target.insertDerivativeComponent();
							nodeMap.put(theNode, derivative);
							return;
						} else if (s.equals("")) {
							DerivativeComponent derivative = target.insertDerivativeComponent();
							nodeMap.put(theNode, derivative);
							return;
						} else if (s.equalsIgnoreCase(decode(""))) {
							LimitComponent limit = target.insertLimitComponent();
							nodeMap.put(theNode, limit);
							return;
						} else if (s.equals("")) {
							LimitComponent limit = target.insertLimitComponent();
							nodeMap.put(theNode, limit);
							return;
						} else if (s.equalsIgnoreCase(decode(""))) {
							MatrixComponent matrix = target.insertMatrixComponent();
							nodeMap.put(theNode, matrix);
							return;
						} else if (s.equals("")) {
							MatrixComponent matrix = target.insertMatrixComponent();
							nodeMap.put(theNode, matrix);
							return;
						} else {
							// Text that matches none of the tests above falls back to a pair root,
							// so a grandchild with this name and a text first child always
							// produces a component.
							FractionPanel pairRoot = target.insertPairRoot();
							nodeMap.put(theNode, pairRoot);
							return;
						}
					}

					if (grandchild.getNodeName().equals(decode(""))) {
						FractionPanel pairRoot = target.insertPairRoot();
						nodeMap.put(theNode, pairRoot);
						return;
					}
				}
			}
		}
	}

	/**
	 * Linear scan with an exact, case-sensitive comparison.
	 */
	boolean isTopLevelTag(String tagString) {
		for (int n = 0; n < topLevelTags.length; ++n)
			if (topLevelTags[n].equals(tagString))
				return true;
		return false;
	}

	/**
	 * A word counts as a block tag if it appears in either blockTags or inlineTags.
	 */
	boolean isBlockTag(String tagString) {
		for (int n = 0; n < blockTags.length; ++n)
			if (blockTags[n].equals(tagString))
				return true;
		for (int n = 0; n < inlineTags.length; ++n)
			if (inlineTags[n].equals(tagString))
				return true;
		return false;
	}

	/**
	 * For one special word the answer depends on nameStack: with nothing open it counts as inline,
	 * and when the innermost open word equals it, it does not; for any other word, or when neither
	 * holds, wrapperTags decides.
	 */
	boolean isInlineTag(String tagString, Node theNode) {
		if (tagString.equals("")) {
			if (nameStack.isEmpty())
				return true;
			else if (nameStack.peek().equals(""))
				return false;
		}
		for (int n = 0; n < wrapperTags.length; ++n)
			if (wrapperTags[n].equals(tagString))
				return true;
		return false;
	}

	/**
	 * These arrays are filled through decode when the class loads, before any instance exists.
	 */
	static String[] topLevelTags = { decode(""), decode(""), decode("") };

	static String[] inlineTags = { "", "", "", "", "", decode(""), "",
			decode(""), "", "" };

	static String[] blockTags = { decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode("") };

	/**
	 * Mirrors isInlineTag with the opposite result for the special word: false with nothing open,
	 * true when the innermost open word matches; otherwise textTags decides.
	 */
	boolean isTextTag(String tagString, Node theNode) {
		if (tagString.equals("")) {
			if (nameStack.isEmpty())
				return false;
			else if (nameStack.peek().equals(""))
				return true;
		}

		for (int n = 0; n < textTags.length; ++n)
			if (textTags[n].equals(tagString))
				return true;
		return false;
	}

	static String[] wrapperTags = { "", "", "", "", "", "", "", "" };

	static String[] textTags = { "", "", "", "", "", "" };

	Hashtable auxMap = new Hashtable();

	/**
	 * Components of the opened nested text panes, innermost on top, kept in step with nameStack.
	 */
	Stack elementStack = new Stack();

	/**
	 * The untrimmed opening words that match the entries of elementStack; isInlineTag and
	 * isTextTag peek at it.
	 */
	Stack nameStack = new Stack();

	/**
	 * Acts only when the last child has the checked name, and reads that child as Text. An opening
	 * word creates a NestedTextPane, maps theNode to it and pushes it with its word. A closing
	 * word maps theNode to the most recently opened pane and pops both stacks; if no pane is open,
	 * Stack.pop throws EmptyStackException.
	 */
	public void handleLastChild(Node theNode) {
		Node lastChild = theNode.getLastChild();
		if (lastChild != null && lastChild.getNodeName().equals(decode(""))) {
			String s = ((Text) lastChild).getData();
			if (isInlineTag(s.trim(), theNode)) {
				NestedTextPane component = target.createComponentForText(s
						.trim());
				nodeMap.put(theNode, component);
				elementStack.push(component);
				nameStack.push(s);
				return;
			} else if (isTextTag(s.trim(), theNode)) {
				nodeMap.put(theNode, elementStack.pop());
				nameStack.pop();
				// For this one closing word, the reopened pane is also selected immediately.
				if (s.equals("")) {
					target.selectEditorFor((NestedTextPane) nodeMap.get(theNode));
					return;
				}
			}
		}
	}

	/**
	 * Reached from complete: selects the node's NestedTextPane when the first child, read as Text,
	 * is a closing word other than the one excluded here.
	 */
	public void handleFirstChild(Node theNode) {
		Object component = nodeMap.get(theNode);
		Node firstChild = theNode.getFirstChild();
		if (firstChild.getNodeName().equals(decode(""))) {
			String firstText = ((Text) firstChild).getData().trim();

			if (isTextTag(firstText, theNode)) {
				if (component instanceof NestedTextPane) {
					if (!firstText.equals("")) {
						target.selectEditorFor(((NestedTextPane) component));
					}
				}
			}
		}
	}

	/**
	 * Only nodes with the checked name whose data trims to empty are insignificant; every other
	 * node, element or not, counts.
	 */
	public boolean isSignificant(Node theNode) {
		if (theNode.getNodeName().equals(decode("")))
			if (((Text) theNode).getData().trim().equals(""))
				return false;
		return true;
	}

	// restores a string literal that was stored XOR-ed with a repeating five-character key
	private static String decode(String s) {
		// Empty input is returned unchanged.
		if (s.isEmpty()) return s;
		char[] z = s.toCharArray();
		for (int i = 0, n = z.length; i < n; i++) {
			// Character i is combined with key character i mod 5, so index 7 uses key index 2; the
			// length is preserved, and applying decode twice gives back the input.
			z[i] = (char) (z[i] ^ "-<e|y".charAt(i % 5));
		}
		return new String(z);
	}

}
