/*
 * Lays out a label followed by a main text pane, both centred in one row, and exposes the pane's
 * formula text as placeholder text between decoded fragments. getAlignmentY computes the pane's
 * baseline as a fraction of the box height and pushes the same value onto the label, so the two
 * line up.
 */
package obnotia.math.equationeditor.boxlayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import obnotia.math.equationeditor.LockableHighlighter;
import obnotia.math.equationeditor.views.EditorBoxView;
import obnotia.math.equationeditor.views.NestedTextPane;
import obnotia.math.equationeditor.editing.TextPaneEditor;

public class LabeledInputBox extends TextPaneEditor {
    JLabel label;

    public LabeledInputBox( ) {

        // The main pane is built before the label, because the label copies its font.
        mainPane = new OverlineKitProvider( this );

        setLayout( new BorderLayout( 0, 0 ) );

        JPanel result = new JPanel( );
        result.setOpaque( false );

        JPanel lowerLine = new JPanel( );
        lowerLine.setOpaque( false );

        result.setLayout( new FlowLayout( FlowLayout.CENTER, 0, 0 ) );
        // FlowLayout places components in the order they are added, so the label sits to the left
        // of the main pane, and zero gaps keep them touching.
        lowerLine.setLayout( new FlowLayout( FlowLayout.CENTER, 0, 0 ) );

        label = new JLabel( "", JLabel.CENTER );

        label.setFont( mainPane.getFont( ) );

        // Because FlowLayout is not a LayoutManager2, these string constraints have no effect on
        // placement.
        lowerLine.add( label , decode( "" ) );
        lowerLine.add( mainPane , decode( "" ) );

        add( lowerLine , BorderLayout.CENTER );

        mainPane.setOpaque( false );

        LockableHighlighter h1 = new LockableHighlighter( );
        h1.setDrawsLayeredHighlights( false );
        // The highlighter draws without layered highlights and is installed only on the main pane,
        // since the label is not editable.
        mainPane.setHighlighter( h1 );
    }
	
    public void addFocusListener( FocusListener listener ) {
        JTextPane who = mainPane;
        // With guard2 false, a null mainPane makes this return silently. With guard2 true, the
        // listener is added directly.
        if( !FractionBox.guard2 ) {
            if( who == null ) return;
            who = mainPane;
        }
        who.addFocusListener( listener );
    }

	public String getPlaceholder( ) {

        // The cast requires the pane made by OverlineKitProvider to be a NestedTextPane; the
        // formula text sits between one leading fragment and two trailing ones.
        return decode( "" ) + ( ( NestedTextPane ) mainPane ).getFormulaText( ) + decode( "" ) + decode( "" );
	}

    public float getAlignmentY( ) {
        FontMetrics fm = Toolkit.getDefaultToolkit( ).getFontMetrics( mainPane.getFont( ) );
        // The first child of the root view must be an EditorBoxView, or the cast fails.
        EditorBoxView rootView = ( EditorBoxView )mainPane.getUI( ).getRootView( mainPane ).getView( 0 );
        float y = ( rootView.getBaselineOffset( ) + fm.getHeight( ) - fm.getDescent( ) ) / getPreferredSize( ).height;
        // Each call also sets the label's alignment to match, so the label tracks the pane's
        // baseline whenever the layout asks for alignment.
        label.setAlignmentY( y );
        return y;
    }

    // Decodes an XOR-encoded string literal.
    private static String decode( String value ) {
        // Empty input returns unchanged before the loop touches the array.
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
                // Keys repeat every five characters; for example, index 5 uses the same key as
                // index 0.
                switch( index % 5 ) {
                    case 0:
                        key = 119;
                        break;
                    case 1:
                        key = 86;
                        break;
                    case 2:
                        key = 83;
                        break;
                    case 3:
                        key = 14;
                        break;
                    default:
                        key = 84;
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
