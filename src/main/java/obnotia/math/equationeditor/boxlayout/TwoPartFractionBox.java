/*
 * Lays out a two-part editor box by hand: the main pane sits at the top right, the side pane sits
 * lower and to its left, and two bold labels flank them. After the children are painted, a 2-pixel
 * black rule is drawn at the main pane's text baseline. Layout runs from the box's own resize and
 * show events. paint, layoutChildren and getAlignmentY all derive that baseline from the main
 * pane's root view plus the font ascent. replace routes typed input to a pane or to the whole box,
 * and getPlaceholder builds the formula text from both panes.
 */
package obnotia.math.equationeditor.boxlayout;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import obnotia.math.equationeditor.EquationEditorPane;
import obnotia.math.equationeditor.LockableHighlighter;
import obnotia.math.equationeditor.views.EditorBoxView;
import obnotia.math.equationeditor.matrix.ElementHandler;
import obnotia.math.equationeditor.editing.EquationTextPane;
import obnotia.math.equationeditor.editing.TextPaneEditor;

public class TwoPartFractionBox extends TextPaneEditor implements ElementHandler, ComponentListener {

    /**
     * Placed at x 0, with its bottom edge on the side pane's baseline.
     */
    JLabel lowerLabel;
    /**
     * Placed just above the rule, starting halfway across the side pane's width.
     */
    JLabel upperLabel;
    JPanel panel;

    public TwoPartFractionBox( ) {
        super( );

        // With no layout manager, children keep only the bounds that layoutChildren gives them.
        setLayout( null );
		mainPane = new TwoPartFractionBoxMainPane( this );
        sidePane = new TwoPartFractionBoxSidePane( this );
			
		lowerLabel = new JLabel( "", JLabel.CENTER );
        upperLabel = new JLabel( "", JLabel.CENTER );

        // The bold font is taken from the main pane once, here. Later font changes on the main
        // pane do not reach the labels.
        upperLabel.setFont( mainPane.getFont( ).deriveFont( Font.BOLD ) );
        lowerLabel.setFont( mainPane.getFont( ).deriveFont( Font.BOLD ) );

        // The box listens to its own component events, so resizing or showing it reruns
        // layoutChildren.
        addComponentListener( this );

        mainPane.setOpaque( false );
        sidePane.setOpaque( false );

        // Each pane gets its own highlighter, because a Swing highlighter is installed on a single
        // text component. Layered highlight drawing is off on both.
        LockableHighlighter h;
        h = new LockableHighlighter( );
        h.setDrawsLayeredHighlights( false );
        LockableHighlighter highlighter = new LockableHighlighter( );
        highlighter.setDrawsLayeredHighlights( false );
        mainPane.setHighlighter( h );
        sidePane.setHighlighter( highlighter );
        add( mainPane );
        add( sidePane );
        add( upperLabel );
        add( lowerLabel );
    }

    //-------------------------------------------------------------------------

    public void addFocusListener( FocusListener listener ) {
        // Forwards the listener to the inner panes rather than to the box. With FractionBox.guard2
        // false, the listener goes to the main pane when that pane is non-null, and then to the
        // side pane; a null side pane ends the call first. With the flag true, only the main pane
        // receives it.
        JTextPane who = mainPane;
        if( !FractionBox.guard2 ) {
            if( who != null )
                mainPane.addFocusListener( listener );
            who = sidePane;
        }
        if( !FractionBox.guard2 ) {
            if( who == null ) return;
            who = sidePane;
        }
        who.addFocusListener( listener );
    }

    //-------------------------------------------------------------------------

    public void paint( Graphics g ) {
        super.paint( g );
        g.setColor( Color.black );

        Graphics2D g2D = (Graphics2D)g;
        // The caller's stroke is restored at the end, so the 2-pixel stroke does not carry into
        // later painting with this Graphics.
        Stroke tmp = g2D.getStroke( );
        Stroke s = new BasicStroke( 2.0f );
        g2D.setStroke( s );

        int side = 0; //offset

        Point p = SwingUtilities.convertPoint( mainPane, 0, 0, this );
        FontMetrics fm = Toolkit.getDefaultToolkit( ).getFontMetrics( mainPane.getFont( ) );
        // The first child of the main pane's root view must be an EditorBoxView; any other view
        // type makes this cast throw.
        EditorBoxView rootView = ( EditorBoxView )mainPane.getUI( ).getRootView( mainPane ).getView( 0 );
        // The baseline in box coordinates is the main pane top plus the root view's baseline
        // offset plus the ascent, for example 0 + 3 + 12 = 15.
        float y = p.y + rootView.getBaselineOffset( ) + fm.getAscent( );
        // The rule ends at the lower label width plus the side pane width, which is the x where
        // layoutChildren starts the main pane.
        g.drawLine( side, ( int )y, side + lowerLabel.getPreferredSize( ).width + sidePane.getPreferredSize( ).width, ( int ) y );

        g2D.setStroke( tmp );
    }

    //-------------------------------------------------------------------------

    public String getPlaceholder( ) {
        // The side pane's formula text comes before the main pane's, and decoded literals sit
        // before, between and after them.
        return decode( "" ) + decode( "" ) + ( ( EquationTextPane ) sidePane ).getFormulaText( ) + 
                decode( "" ) + ( ( EquationTextPane ) mainPane ).getFormulaText( ) + 
                decode( "" );
    }

    //-------------------------------------------------------------------------

    public boolean accepts( EquationEditorPane source ) {
        return true;
    }

    //-------------------------------------------------------------------------

    public void apply( EquationEditorPane source ) {}

    //-------------------------------------------------------------------------

    public void replace( EquationEditorPane source, String match ) {
        // Reads FractionBox.guard2 once. With the flag false, match is tested against four decoded
        // literals in turn. The first points source at the main pane, the second at the side pane,
        // the third returns with no change, and the fourth selects this box's editor. With the
        // flag true, only the first literal is tested, and a hit selects this box's editor. A null
        // match throws at the first equals.
        boolean enabled = FractionBox.guard2;
        boolean ok = match.equals( decode( "" ) );
        if( !enabled ) {
            if( ok ) {
                source.editorPane = mainPane;
                return;
            }
            ok = match.equals( decode( "" ) );
        }
        if( !enabled ) {
            if( ok ) {
                source.editorPane = sidePane;
                return;
            }
            ok = match.equals( decode( "" ) );
        }
        if( !enabled ) {
            if( ok )
                return;
            ok = match.equals( decode( "" ) );
        }
        if( ok )
            source.selectEditorFor( this );
    }

    //-------------------------------------------------------------------------

    public float getAlignmentY( ) {
        int height = this.mainPane.getPreferredSize( ).height;
        double factor = 0.0;
        FontMetrics fm = Toolkit.getDefaultToolkit( ).getFontMetrics( mainPane.getFont( ) );
        Point p = SwingUtilities.convertPoint( mainPane, 0, 0, this );
        EditorBoxView rootView = ( EditorBoxView )mainPane.getUI( ).getRootView( mainPane ).getView( 0 );
        // Divides the same baseline as in paint by the box's preferred height to give the vertical
        // alignment point.
        float y =  ( p.y + rootView.getBaselineOffset( ) + fm.getAscent( ) ) / getPreferredSize( ).height;
        return y;
    }

    public void componentHidden( ComponentEvent event ) {}

    public void componentMoved( ComponentEvent event ) {}

    //-------------------------------------------------------------------------

    public void componentResized( ComponentEvent componentEvent )  {
        layoutChildren( );
    }

    //-------------------------------------------------------------------------

    void layoutChildren( ) {
        // The labels are sized first because the upper label's placement below reads its height.
        upperLabel.setSize( upperLabel.getPreferredSize( ) );
        lowerLabel.setSize( lowerLabel.getPreferredSize( ) );

        FontMetrics fm = Toolkit.getDefaultToolkit( ).getFontMetrics( mainPane.getFont( ) );
        Point p = SwingUtilities.convertPoint( mainPane, 0, 0, this );
        EditorBoxView rootView = ( EditorBoxView )mainPane.getUI( ).getRootView( mainPane ).getView( 0 );
        // The baseline is measured from the main pane's position before it is moved. Since the
        // main pane is always placed at top 0, the value is the same once it sits there.
        float y =  ( p.y + rootView.getBaselineOffset( ) + fm.getAscent( ) );

        // upper part
        this.mainPane.setBounds( 0 + lowerLabel.getPreferredSize( ).width + sidePane.getPreferredSize( ).width, 0, this.mainPane.getPreferredSize( ).width, this.mainPane.getPreferredSize( ).height );
        // With a side width of 40, a baseline of 15 and a label height of 12, the upper label
        // lands at (20, 3).
        this.upperLabel.setLocation( 0 + ( sidePane.getPreferredSize( ).width / 2 ), ( int ) ( y -upperLabel.getHeight( ) ) );

        // lower part
        this.sidePane.setBounds( 0 + lowerLabel.getPreferredSize( ).width, ( int ) y, this.sidePane.getPreferredSize( ).width,this.sidePane.getPreferredSize( ).height );

        // The side pane now has its top on the main baseline, so it is measured again for the
        // lower label, using the main pane's font ascent.
        p = SwingUtilities.convertPoint( sidePane, 0, 0, this );
        EditorBoxView sideRootView = ( EditorBoxView )sidePane.getUI( ).getRootView( sidePane ).getView( 0 );
        float y2 =  ( p.y + sideRootView.getBaselineOffset( ) + fm.getAscent( ) );

        // The lower label's bottom edge sits on the side pane's baseline.
        this.lowerLabel.setLocation( 0,( int ) y2 - lowerLabel.getPreferredSize( ).height );
    }

    //-------------------------------------------------------------------------

    public void componentShown( ComponentEvent componentEvent )  {
        layoutChildren( );
    }

    //-------------------------------------------------------------------------

    public Dimension getPreferredSize( ) {

        // The width adds the main pane, side pane and upper label widths. The height is the larger
        // of the lower label plus the side pane, and the main pane alone. For example, main 60x20,
        // side 40x18, an upper label 10 wide and a lower label 16 high give 110 by 34.
        int tPrefWidth = this.mainPane.getPreferredSize( ).width;
        int sPrefWidth = this.sidePane.getPreferredSize( ).width;
        int lbPrefWidth = this.lowerLabel.getPreferredSize( ).width;
        int ubPrefWidth = this.upperLabel.getPreferredSize( ).width;

        int lbPrefHeight = this.lowerLabel.getPreferredSize( ).height;
        int ubPrefHeight = this.upperLabel.getPreferredSize( ).height;
        int sPrefHeight = this.sidePane.getPreferredSize( ).height;
        int tPrefHeight= this.mainPane.getPreferredSize( ).height;

        return new Dimension( tPrefWidth + sPrefWidth + ubPrefWidth, Math.max( lbPrefHeight + sPrefHeight, tPrefHeight ) );
    }

    // Decodes an XOR-encoded string literal.
    private static String decode( String value ) {
        // This guard is required: for empty input the inner loop would index position 0 of an
        // empty array.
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
        // Each pass of the inner loop XORs the char at index, advances index and sets pending. The
        // next outer pass then returns the string once index reaches length, so every char is
        // changed exactly once.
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
                // The key follows index mod 5: index 7 gives 7 % 5 = 2, so the key is 5.
                switch( index % 5 ) {
                    case 0:
                        key = 40;
                        break;
                    case 1:
                        key = 9;
                        break;
                    case 2:
                        key = 5;
                        break;
                    case 3:
                        key = 34;
                        break;
                    default:
                        key = 88;
                        break;
                }
                // The change is made in the char array produced by toCharArray, so value itself is
                // left unchanged.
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
