/*
 * Builds an editor box with a main text pane in the centre and, on its east side, a corner panel
 * holding a top nested editor, two labels and a bottom nested editor. Each pane gets its own
 * highlighter. afterAddNotify shrinks the nested editors' fonts relative to the main pane, and
 * getAlignmentY reports the main pane's baseline as a fraction of the box height. getPlaceholder
 * joins the formula text of all three panes, and replace points a target EquationEditorPane at one
 * of them; FractionBox.guard2 changes which panes both replace and addFocusListener reach.
 */
package obnotia.math.equationeditor.boxlayout;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import obnotia.math.equationeditor.EquationEditorPane;
import obnotia.math.equationeditor.LockableHighlighter;
import obnotia.math.equationeditor.views.EditorBoxView;
import obnotia.math.equationeditor.views.NestedTextPane;
import obnotia.math.equationeditor.matrix.ElementHandler;
import obnotia.math.equationeditor.editing.EquationTextPane;
import obnotia.math.equationeditor.editing.TextPaneEditor;

public class FourPartBox extends TextPaneEditor implements ElementHandler {

    public NestedTextPane topEditor;
    public NestedTextPane bottomEditor;
    JLabel upperLabel;
    JLabel lowerLabel;

    public FourPartBox( ) {
        super( );

        // mainPane has to exist first, because the label font and the highlighter setup below read
        // it.
        mainPane  = new FourPartBoxMainPane( this );

        topEditor = new FourPartBoxTopEditor( this );
        bottomEditor = new FourPartBoxBottomEditor( this );

        // Zero gaps keep the corner panel flush against the main pane.
        setLayout( new BorderLayout( 0,0 ) );
        upperLabel = new JLabel( "", JLabel.CENTER );
        lowerLabel = new JLabel( decode( "" ), JLabel.CENTER );

        // Only the lower label takes the main pane's font; the upper label keeps the JLabel
        // default.
        lowerLabel.setFont( mainPane.getFont( ) );

        JPanel cornerPanel = new JPanel( ); // panel holding the nested editors and labels
        cornerPanel.setOpaque( false );
        cornerPanel.setLayout( new BorderLayout( ) );
        cornerPanel.add( topEditor , BorderLayout.NORTH ); // component with smaller font
        cornerPanel.add( lowerLabel , BorderLayout.WEST );
        cornerPanel.add( upperLabel , BorderLayout.EAST );
        cornerPanel.add( bottomEditor , BorderLayout.SOUTH );   // component with smaller font

        add( mainPane, BorderLayout.CENTER );
        add( cornerPanel , BorderLayout.EAST );

        mainPane.setOpaque( false );
        // Each pane gets a separate highlighter instance, because a Swing Highlighter is installed
        // on one text component at a time.
        LockableHighlighter h = new LockableHighlighter( );
        h.setDrawsLayeredHighlights( false );
        mainPane.setHighlighter( h );

        h = new LockableHighlighter( );
        h.setDrawsLayeredHighlights( false );
        topEditor.setHighlighter( h );

        h = new LockableHighlighter( );
        h.setDrawsLayeredHighlights( false );
        bottomEditor.setHighlighter( h );
    }

    //-------------------------------------------------------------------------

    public void addFocusListener( FocusListener listener ) {
        // When guard2 is false, the listener goes to each of the three panes that is non-null.
        // When it is true, only bottomEditor receives it.
        boolean enabled = FractionBox.guard2;
        if( !enabled && mainPane != null )
            mainPane.addFocusListener( listener );
        if( enabled || bottomEditor != null )
            bottomEditor.addFocusListener( listener );
        if( !enabled && topEditor != null )
            topEditor.addFocusListener( listener );
    }

    //-------------------------------------------------------------------------

    public String getPlaceholder( ) {

        // The text is assembled in the order bottom editor, top editor, main pane, with decoded
        // fragments between them.
        return decode( "" ) + decode( "" ) + bottomEditor.getFormulaText( ) + decode( "" ) + decode( "" ) + topEditor.getFormulaText( ) + decode( "" ) + 
            ( ( EquationTextPane ) mainPane ).getFormulaText( ) + decode( "" );
    }

	//-------------------------------------------------------------------------
	
	public boolean accepts( EquationEditorPane target ) {
		// Every target is accepted, so only replace decides what happens to it.
		return true;
	}

    //-------------------------------------------------------------------------

	public void apply( EquationEditorPane target ) {}
    
    //-------------------------------------------------------------------------

	public void replace( EquationEditorPane target, String expected ) {
		// When guard2 is false, expected is compared in turn with three decoded strings. The first
		// match sends the target to mainPane, the second to topEditor, and the third to
		// selectEditorFor. When guard2 is true, only the first comparison is made, and a match
		// goes to selectEditorFor instead of mainPane.
		boolean enabled = FractionBox.guard2;
		boolean okTwo = expected.equals( decode( "" ) );
		if( !enabled ) {
			if( okTwo ) {
				target.editorPane = mainPane;
				return;
			}
			okTwo = expected.equals( decode( "" ) );
		}
		if( !enabled ) {
			if( okTwo ) {
				target.editorPane = topEditor;
				return;
			}
			okTwo = expected.equals( decode( "" ) );
		}
		// If nothing matches, the target is left unchanged.
		if( okTwo )
			target.selectEditorFor( this );
	}

    //-------------------------------------------------------------------------

    public void afterAddNotify( ) {
        //adjust size of nested editors
        Font f = mainPane.getFont( );
        // Nested editors are set 4 points smaller than the main pane; for example, a 16-point main
        // font gives 12-point corner editors. The font is copied at call time, so a later change
        // to mainPane's font does not reach them.
        topEditor.setFont( f.deriveFont( ( float )( f.getSize( ) - 4 ) ) );
        bottomEditor.setFont( f.deriveFont( ( float )( f.getSize( ) - 4 ) ) );
    }
    
    //-------------------------------------------------------------------------

    public float getAlignmentY( ) {
        FontMetrics fm = Toolkit.getDefaultToolkit( ).getFontMetrics( mainPane.getFont( ) );
        // This assumes the first child of the main pane's root view is an EditorBoxView; any other
        // view type throws ClassCastException.
        EditorBoxView rootView = ( EditorBoxView )mainPane.getUI( ).getRootView( mainPane ).getView( 0 );
        // The baseline's y is the pane's offset inside this box, plus the view's baseline offset,
        // plus the font height less its descent. That value is then divided by the box's preferred
        // height.
        return ( mainPane.getLocation( ).y + rootView.getBaselineOffset( ) + fm.getHeight( ) - fm.getDescent( ) ) / 
                getPreferredSize( ).height;
    }

    // Decodes an XOR-encoded string literal.
    private static String decode( String value ) {
        // Empty input returns unchanged before any array access.
        if (value.isEmpty()) return value;
        char[] chars = value.toCharArray( );
        int length = chars.length;
        int index = 0;
        int pending;
        if( length <= 1 ) {
            pending = 0;
        } else {
            pending = 1;
        }
        while( true ) {
            if( pending != 0 ) {
                if( index >= length ) {
                    return new String( chars );
                }
                pending = 0;
                continue;
            }
            char[] target = chars;
            int position = index;
            while( true ) {
                char ch = target[position];
                int key;
                // Same position-modulo-5 key cycle as elsewhere, with its own five key values.
                switch( index % 5 ) {
                    case 0:
                        key = 82;
                        break;
                    case 1:
                        key = 24;
                        break;
                    case 2:
                        key = 93;
                        break;
                    case 3:
                        key = 20;
                        break;
                    default:
                        key = 3;
                        break;
                }
                target[position] = ( char )( ch ^ key );
                index++;
                if( length != 0 ) {
                    pending = 1;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }
}
