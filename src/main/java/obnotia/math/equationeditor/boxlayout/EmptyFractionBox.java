/*
 * Builds a fraction-style box whose upper and lower labels are cleared after the parent
 * constructor runs, and renders its contents as placeholder text. getPlaceholder reads the formula
 * text of the side pane and then the main pane, joining them with fixed fragments produced by
 * decode.
 */
package obnotia.math.equationeditor.boxlayout;

import obnotia.math.equationeditor.editing.EquationTextPane;

public class EmptyFractionBox extends TwoPartFractionBox {

    public EmptyFractionBox( ) {
        super( );
        // The parent constructor creates both labels, so they can only be blanked once super() has
        // returned.
        lowerLabel.setText( "" );
        upperLabel.setText( "" );
    }
    

    public String getPlaceholder( ) {
        // Both panes are cast to EquationTextPane, so a pane of another type makes this throw
        // ClassCastException; the side pane's text always comes before the main pane's.
        return decode( "" ) + decode( "" ) + ( ( EquationTextPane ) sidePane ).getFormulaText( ) + 
                decode( "" ) + ( ( EquationTextPane ) mainPane ).getFormulaText( ) + decode( "" );

    }

    // Decodes an XOR-encoded string literal.
    private static String decode( String value ) {
        // Empty input returns at once, which also keeps the loop below from indexing into an empty
        // array.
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
                // The key is chosen by position modulo 5, so the five keys repeat every five
                // characters; the character at index 6 uses the case-1 key.
                switch( index % 5 ) {
                    case 0:
                        key = 71;
                        break;
                    case 1:
                        key = 54;
                        break;
                    case 2:
                        key = 30;
                        break;
                    case 3:
                        key = 98;
                        break;
                    default:
                        key = 70;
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
