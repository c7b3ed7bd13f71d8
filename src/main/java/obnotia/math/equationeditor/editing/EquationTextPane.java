/*
 * Implements a Swing text pane that acts as one editable slot of an equation, with nested
 * sub-expressions embedded in its document as child components, such as other EquationTextPane
 * instances or EditablePanel placeholders. Text is read back by walking the pane's view tree.
 * Glyph views give plain characters, component views recurse through extractComponentText, and
 * SymbolTable.convertMathSymbols post-processes the result. Typing '{', '[' or '(' asks the
 * enclosing EquationEditorPane to insert a root, script or fraction, and an empty EditorMarker
 * deletes itself from its parent pane on Delete or Backspace. The static EditablePanel.guard is
 * read by most methods; when it is nonzero, loops stop after their first element and several
 * branches are skipped.
 */
package obnotia.math.equationeditor.editing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.ComponentView;
import javax.swing.text.GlyphView;
import javax.swing.text.Keymap;
import javax.swing.text.ParagraphView;
import javax.swing.text.Segment;
import javax.swing.text.View;
import javax.swing.undo.UndoableEdit;

import obnotia.math.equationeditor.SymbolTable;
import obnotia.math.equationeditor.EquationEditorPane;
import obnotia.math.equationeditor.views.EditorBoxView;
import obnotia.math.equationeditor.views.EditorMarker;

/**
 * Listens to its own key events, to resizes of the components it embeds and to document changes,
 * which drive the italic/plain font switch.
 */
public class EquationTextPane extends JTextPane implements KeyListener, ComponentListener,
													   DocumentListener {

	/**
	 * Static, so bindKeys runs at most once, from the first pane built while guard is zero; later
	 * panes skip the binding step.
	 */
	static boolean keymapsBound = false;
	/**
	 * Shared plain 20-point font applied to every pane in the constructor; its family name comes
	 * from xorDecode.
	 */
	public static Font defaultFont = new Font(xorDecode(""), Font.PLAIN, 20);
	/**
	 * Read only inside bindKeys, where true adds the Meta-modified clipboard keys on top of the
	 * Ctrl ones.
	 */
	boolean clipboardShortcuts = false;

	// Handles undo events in this textpane
	EditListener undoHandler = new EditListener(this);

	/**
	 * Static, so one PlainUndoManager instance is shared by every pane.
	 */
	static public PlainUndoManager sharedHelper = new PlainUndoManager();

	public UndoAction caretHandler = new UndoAction(this);
	public RedoAction mouseHandler = new RedoAction(this);

	UndoableEdit pendingEdit;

	/**
	 * Incremented only by bindKeys calls made while guard is nonzero.
	 */
	public static int bindingCount;

	public EquationTextPane() {
		setMargin(new Insets(0,0,0,0));

		setFont(defaultFont);

		// Key bindings and this pane's own key listener are installed only when guard is zero.
		if (EditablePanel.guard == 0) {
			if (!keymapsBound) {
				bindKeys();
				keymapsBound = true;
			}
			this.addKeyListener(this);
		}
	}

    public void addNotify() {
        super.addNotify();
        // The undo listener is attached to the document the pane holds when it becomes
        // displayable, not to one set later.
        this.getDocument().addUndoableEditListener(undoHandler);
    }

	/**
	 * Returning false keeps the pane at its preferred width inside a scroll pane instead of
	 * stretching or wrapping to the viewport width.
	 */
	public boolean getScrollableTracksViewportWidth() {
		return false;
	}

	/**
	 * Measures with the current font so keyPressed can widen the pane by the pressed character
	 * before the document changes.
	 */
	public int charWidth2(char ch) {
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(this.getFont());
		return fm.charWidth(ch);
	}

	public Dimension getEditorSize() {
		return this.getPreferredSize();
	}

	public void paint(Graphics g) {
		super.paint(g);
		boolean isEmpty = this.getText().trim().equals("");
		if (EditablePanel.guard == 0 && !isEmpty) {
			// the focus state is queried but nothing else is painted
			this.hasFocus();
		}
	}

	public void setEditable(boolean editable) {
		super.setEditable(editable);
		setEditableRecursive(editable, this);
	}

	/**
	 * With guard zero, each child EquationTextPane gets setEditable, which recurses into its own
	 * children, and every child Container is also descended. With guard nonzero, only the first
	 * child is examined, and it is descended only if it is an EquationTextPane.
	 */
	void setEditableRecursive(boolean isEditable, Container container) {
		int mode = EditablePanel.guard;
		for (int i =0; i < container.getComponentCount(); i++) {
			boolean recurse = container.getComponent(i) instanceof EquationTextPane;
			if (mode == 0) {
				if (recurse) {
					((EquationTextPane)container.getComponent(i)).setEditable(isEditable);
				}
				recurse = container.getComponent(i) instanceof Container;
			}
			if (recurse) {
                setEditableRecursive(isEditable, (Container)container.getComponent(i));
            }
			if (mode != 0)
				break;
        }
    }

	/**
	 * Builds the text of one row. Each glyph child adds its trimmed, markup-escaped text, and each
	 * component child adds extractComponentText. The result is wrapped between the two decoded
	 * constants; with guard nonzero, only the opening constant is returned.
	 */
	public String extractText(View rootView) {
        int mode = EditablePanel.guard;
		String ret = "";
		ret = ret + "" + xorDecode("");
		for (int i = 0; i < rootView.getViewCount(); i++) {
			View v = rootView.getView(i);
			if (mode != 0)
				return ret;
			if (v instanceof GlyphView) {
				Segment s = ((GlyphView)v).getText(v.getStartOffset(), v.getEndOffset());
				ret += SymbolTable.escapeMarkup(s.toString().trim());
			}
			if (v instanceof ComponentView) {
				ret += this.extractComponentText(((ComponentView)v).getComponent());
			}
		}
		ret = ret + xorDecode("");
		return ret;
	}

	/**
	 * Each child gets its own pair of delimiters from extractText.
	 */
	public String extractChildrenText(View rootView) {
        int mode = EditablePanel.guard;
		String ret = "";
		for (int i = 0; i < rootView.getViewCount(); i++) {
			View v = rootView.getView(i);
			ret += extractText(v);
			if (mode != 0)
				break;
		}
		return ret;
	}

	/**
	 * Offsets are document offsets, and views and the range are half-open. Glyph text is clipped
	 * to the range but, unlike extractText, is neither trimmed nor escaped, and no delimiters are
	 * added. Overlapping component views contribute their whole text.
	 */
	public String extractTextInRange(View rootView, int start, int end) {
		int mode = EditablePanel.guard;
		String ret = "";
		for (int i = 0; i < rootView.getViewCount(); i++) {
			View v = rootView.getView(i);
			if (mode != 0) {
				if (v instanceof GlyphView)
					ret += this.extractComponentText(((ComponentView)v).getComponent());
				break;
			}
			// skip views outside of the range
			if (end <= v.getStartOffset())
				continue;
			// A view [5,10) is skipped when end is 5 or less, or start is 10 or more.
			if (start >= v.getEndOffset())
				continue;
			// For a view [5,10): start 3, end 12 takes the whole view. Start 3, end 8 gives
			// getText(5,8). Start 7, end 12 gives getText(7,10). Start 6, end 8 gives
			// getText(6,8).
			if (v instanceof GlyphView) {
				Segment s;
				if (
						 (start <= v.getStartOffset()) &&
						 	(end >= v.getEndOffset()) ) {
					s = ((GlyphView)v).getText(v.getStartOffset(), v.getEndOffset());
					ret += s.toString();
				}
				else if (start <= v.getStartOffset()) {
					s = ((GlyphView)v).getText(v.getStartOffset(), end);
					ret += s.toString();
				}
				else if (
						(start >= v.getStartOffset()) &&
							(end >= v.getEndOffset()) ) {
					s = ((GlyphView)v).getText(start, v.getEndOffset());
					ret += s.toString();
				}
				else if (start >= v.getStartOffset()) {
					s = ((GlyphView)v).getText(start, end);
					ret += s.toString();
				}

			}
			if (v instanceof ComponentView) {
				ret += this.extractComponentText(((ComponentView)v).getComponent());
			}
		}
		return ret;
	}

	public String extractChildrenTextInRange(View rootView, int start, int end) {
        int mode = EditablePanel.guard;
		String ret = "";
		for (int i = 0; i< rootView.getViewCount(); i++) {
			View v = rootView.getView(i);
			ret += extractTextInRange(v, start, end);
			if (mode != 0)
				break;
		}
		return ret;
	}

	public String getTextBetween(int start, int end) {
        int mode = EditablePanel.guard;
		String ret = "";
		// The root view's first child holds the rows; only ParagraphView rows are read here, so
		// components sitting directly at row level are ignored, unlike getFormulaText.
		View rootView = getUI().getRootView(this).getView(0);
		try {
			for (int i = 0; i < rootView.getViewCount(); i++) {
				View row = rootView.getView(i);
				if (mode != 0)
					break;
				if (row instanceof ParagraphView) {
					ret += extractChildrenTextInRange(row, start, end);
				}
			}
		} catch (Exception e) {
			// A failure while reading views is printed, and the text gathered so far is still
			// converted and returned.
			e.printStackTrace();
		}
		return SymbolTable.convertMathSymbols(ret);
	}

	/**
	 * Nested EquationTextPane components return already-converted text through their own
	 * getFormulaText, which is then passed through convertMathSymbols again as part of the outer
	 * result.
	 */
	public String getFormulaText() {
        int mode = EditablePanel.guard;
		String ret = "";
		View rootView = getUI().getRootView(this).getView(0);
		try {
			for (int i = 0; i < rootView.getViewCount(); i++) {
				View row = rootView.getView(i);
				if (mode != 0)
					break;
				if (row instanceof ParagraphView) {
					ret += extractChildrenText(row);
				}
				if (row instanceof ComponentView)
				{
					ret += this.extractComponentText(((ComponentView)row).getComponent());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SymbolTable.convertMathSymbols(ret);
	}

	/**
	 * With guard zero: an EquationTextPane gives its formula text, an EditablePanel gives its
	 * placeholder, other non-containers give "", and other containers concatenate their children
	 * recursively. With guard nonzero, only an EquationTextPane is descended, and only its first
	 * child is visited.
	 */
	protected String extractComponentText(Component c) {
        int mode = EditablePanel.guard;
		String ret = "";
		if (mode == 0) {
			if (c instanceof EquationTextPane)
			{
				return ret + ((EquationTextPane)c).getFormulaText();
			}
			if (c instanceof EditablePanel) {
				return ret + ((EditablePanel)c).getPlaceholder();
			}
			if (!(c instanceof Container)) {
				return ret;
			}
		} else if (!(c instanceof EquationTextPane)) {
			return ret;
		}
		Component[] components = ((Container)c).getComponents();
		for (int i = 0; i < components.length; i++) {
			ret += this.extractComponentText(components[i]);
			if (mode != 0)
                break;
		}
		return ret;
	}

	public short getLeadingGap() {
		return 0;
	}
	public short getTrailingGap() {
		return 0;
	}
	public short getTopGap() {
		return 0;
	}
	public short getBottomGap() {
		return 0;
	}

	public Dimension getPreferredSize() {
        int mode = EditablePanel.guard;
		Dimension d;

		d = super.getPreferredSize();
		// With guard zero, the 10 extra pixels are kept only for a blank pane with no child
		// components. A blank pane measured at 0x24 reports 10x24, while one holding a fraction
		// component reports its width unchanged.
		int extraWidth = 10;
		boolean isDesiredEmpty = this.getText().trim().equals("");

		if (mode == 0) {
			// an empty editor without child components gets some space to show the caret
			if (!isDesiredEmpty || this.getComponentCount() != 0) {
				extraWidth = 0;
			}
		} else {
			// With guard nonzero, a blank pane gains 1 pixel instead.
			extraWidth = isDesiredEmpty ? 1 : 0;
		}
		return new Dimension(d.width + extraWidth, d.height);
	}

	public float getAlignmentY() {
		FontMetrics fmBase = Toolkit.getDefaultToolkit().getFontMetrics(this.getFont());
		int argHeight = fmBase.getHeight();
		int msHeight = fmBase.getDescent();
		// Requires the root's first view to be an EditorBoxView. With baseline offset 0, font
		// height 24, descent 5 and preferred height 24, the numerator is 19 and the denominator
		// 24.
		return (((EditorBoxView)(this.getUI().getRootView(this).getView(0))).getBaselineOffset()
				+ argHeight - msHeight) / this.getPreferredSize().height;
	}

	public void bindKeys() {
        int mode = EditablePanel.guard;
		Keymap keymap = this.getKeymap();

		// Enter and Tab are bound whatever the guard.
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), new InsertNewlineAction(this));
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), new RequestCaretAction(this));

		if (mode == 0) {
			if (clipboardShortcuts) {
				keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.META_MASK), new PasteAction(this));
				keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.META_MASK), new CopyAction(this));
				keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.META_MASK), new CutAction(this));
			}
			// Ctrl clipboard keys and Ctrl/Shift+Enter are bound only when guard is zero.
			keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), new PasteAction(this));
			keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), new CopyAction(this));
			keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK), new CutAction(this));
			keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK), new InsertNewlineAction(this));
			keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK), new InsertNewlineAction(this));
		}

		if (mode != 0)
			bindingCount++;
	}


	/**
	 * Returns the nearest EquationEditorPane ancestor, or null when there is none or the guard is
	 * nonzero. keyTyped dereferences the result without a check, so a pane typed into must sit
	 * inside an editor.
	 */
	public EquationEditorPane getEditorParent() {
        int mode = EditablePanel.guard;
		Component parent = this;
		do {
			parent = parent.getParent();
			if (mode == 0) {
				if (parent instanceof EquationEditorPane)
					return (EquationEditorPane)parent;
			}
		} while (parent != null);
		return null;
	}

	public EquationEditorPane getEditorFor(ActionEvent event, EditorAction action) {
        int mode = EditablePanel.guard;
		// The search starts from the component the action resolves from the event, not from this
		// pane.
		Component focus = action.resolveComponent(event);
		Component parent = focus;

		do {
			parent = parent.getParent();
			if (mode == 0) {
				if (parent instanceof EquationEditorPane)
					return (EquationEditorPane)parent;
			}
		} while (parent != null);
		return null;
	}

	public int getStartOffsetOf(Component searchSubject) {
		return findStartOffset(searchSubject, getUI().getRootView(this).getView(0));
	}

	/**
	 * Depth-first search through paragraph views and any view with children for the ComponentView
	 * hosting searchSubject. It returns that view's start offset, or -1 if nothing matches;
	 * exceptions are swallowed and the last offset is returned. With guard nonzero, it returns 1
	 * if the first child is a ParagraphView and 0 otherwise.
	 */
	public int findStartOffset(Component searchSubject, View rootView) {
        int mode = EditablePanel.guard;
		int offset = -1;
		try {
			for (int i = 0; i< rootView.getViewCount(); i++) {
				View v = rootView.getView(i);
				if (mode != 0)
					return (v instanceof ParagraphView) ? 1 : 0;
				if (v instanceof ParagraphView) {
					offset = findStartOffset(searchSubject, v);
					if (offset != -1)
						return offset;
				}
				int count = v.getViewCount();
				if (count > 0) {
					offset = findStartOffset(searchSubject, v);
					if (offset != -1)
						return offset;
				}
				if (v instanceof ComponentView) {
					Component c = ((ComponentView)v).getComponent();
					if (searchSubject.equals(c))
						return v.getStartOffset();
				}
			}
		} catch (Exception e) {}
		return offset;
	}

	public int getEndOffsetOf(Component searchSubject) {
		return findEndOffset(searchSubject, getUI().getRootView(this).getView(0));
	}

	/**
	 * Mirrors findStartOffset but returns the matching view's end offset.
	 */
	public int findEndOffset(Component searchSubject, View rootView) {
        int mode = EditablePanel.guard;
		int offset = -1;
		try {
			for (int i = 0; i< rootView.getViewCount(); i++) {
				View v = rootView.getView(i);
				if (mode != 0)
					return (v instanceof ParagraphView) ? 1 : 0;
				if (v instanceof ParagraphView) {
					offset = findEndOffset(searchSubject, v);
					if (offset != -1)
						return offset;
				}
				int count = v.getViewCount();
				if (count > 0) {
					offset = findEndOffset(searchSubject, v);
					if (offset != -1)
						return offset;
				}
				if (v instanceof ComponentView) {
					Component c = ((ComponentView)v).getComponent();
					if (searchSubject.equals(c))
						return v.getEndOffset();
				}
			}
		} catch (Exception e) {}
		return offset;
	}

	/*
	 * KeyListener Implementation
	 */
	public void keyPressed(KeyEvent evt) {
        int mode = EditablePanel.guard;
		final Dimension size = this.getPreferredSize();
		// Widens the pane by the pressed key's character so it has room before the document
		// updates.
		this.setSize(size.width + charWidth2(evt.getKeyChar()), size.height);
		// Everything below applies only to EditorMarker panes.
		boolean parentAvailable = this instanceof EditorMarker;
		if (!parentAvailable)
			return;
		// With guard zero, only Delete or Backspace in an empty marker continues; with guard
		// nonzero, any key does.
		if (mode == 0) {
			if (evt.getKeyCode() != KeyEvent.VK_DELETE && evt.getKeyCode() != KeyEvent.VK_BACK_SPACE)
				return;
			if (!getText().equals(""))
				return;
		}
		// an empty marker removes itself from the enclosing text pane
		EquationTextPane focusedTextPane = ((EquationTextPane)this.getParentTextPane());
		focusedTextPane.requestFocus();
		// An embedded component occupies one document position, so a marker at offset 3 selects 3
		// to 4, and replacing that selection with "" deletes the component.
		focusedTextPane.select(focusedTextPane.getStartOffsetOf(this),
					   		   focusedTextPane.getEndOffsetOf(this));
		focusedTextPane.replaceSelection("");
	}

	public void keyReleased(KeyEvent evt) {
	}

	public void keyTyped(KeyEvent evt) {
        int mode = EditablePanel.guard;
        char ch = evt.getKeyChar();
		// With guard nonzero, '{' is consumed and nothing is inserted.
		if (mode != 0) {
			if (ch == '{')
				evt.consume();
			return;
		}
		// Consuming the opening characters keeps them out of the document; the structure inserted
		// by the editor replaces them.
		if (ch == '{') {
			this.getEditorParent().insertRoot();
			evt.consume();
		}
		if (ch == '[') {
			this.getEditorParent().insertScript();
			evt.consume();
		}
		if (ch == '(') {
			this.getEditorParent().insertFraction();
			evt.consume();
		}
		// closing brackets are swallowed
		if (ch == '}')
			evt.consume();
		if (ch == ']')
			evt.consume();
		if (ch == ')')
			evt.consume();
	}

	/**
	 * Climbs from the direct parent to the first JTextPane ancestor and returns null if the chain
	 * runs out. With guard nonzero, the direct parent is returned as is.
	 */
	protected JTextPane getParentTextPane() {
        int mode = EditablePanel.guard;
		Component parent;
		Container c = getParent();
		// chase containers until we get a text pane
		// or run out of containers
		parent = c;
		while (parent != null) {
			c = (Container)parent;
			if (mode != 0)
				break;
			if (c instanceof JTextPane) {
				break;
			}
			parent = parent.getParent();
		}

		if (mode == 0) {
			if (c == null) 			return null;
		}
		return (JTextPane)parent;
	}

	/*
	 * ComponentListener implementation
	 * These listen for child components.
	 */
	public void insertComponent(Component c) {
		// Registering before insertion means later resizes of the child reach componentResized.
		c.addComponentListener(this);

		super.insertComponent(c);
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	/**
	 * Resizing to the new preferred size lets a grown child enlarge this pane, which in turn
	 * notifies the pane that embeds this one.
	 */
	public void componentResized(ComponentEvent e) {
		Dimension d = this.getPreferredSize();
		this.setSize(d.width, d.height);
	}

	public void componentShown(ComponentEvent e) {
	}


	public void changedUpdate(DocumentEvent documentEvent) {
		this.updateItalic();
	}

	public void insertUpdate(DocumentEvent documentEvent) {
		this.updateItalic();
	}

	public void removeUpdate(DocumentEvent documentEvent) {
		this.updateItalic();
	}

	/**
	 * With guard zero, a blank or one-character text becomes italic and longer text plain, so "x"
	 * is italic and "sin" plain. Only plain or italic fonts are switched, so a bold font is left
	 * alone. With guard nonzero, any non-blank text becomes italic.
	 */
	public void updateItalic() {
        int mode = EditablePanel.guard;
		int length = getText().trim().length();
		if (mode != 0) {
			if (length != 0)
				setFont(this.getFont().deriveFont(Font.ITALIC));
			return;
		}
		// change to plain if it is italic and more than one character is typed
		if (length > 1) {
			if (!this.getFont().isItalic()) return;
			setFont(this.getFont().deriveFont(Font.PLAIN));
		} else
		// change to italic if it is plain and one or less characters are typed
			if (this.getFont().isPlain()) {
			setFont(this.getFont().deriveFont(Font.ITALIC));
		}
	}


// Decodes the obfuscated string constants
	private static String xorDecode(String s)
	{
		// Empty input is returned unchanged.
		if (s.isEmpty()) return s;
		char a[] = s.toCharArray();
		for(int i=0;i<a.length;i++) {
			// Each character is XORed with the key character at position i modulo 5, so positions
			// 0 and 5 share a key character.
			a[i] ^= "8Z0Z\u001f".charAt(i%5);
		}
		return new String(a);
	}
}
