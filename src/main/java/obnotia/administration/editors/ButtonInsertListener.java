/*
 * Inserts a button's action command into an HTML editor each time the button fires, URL-decoding
 * the command first and falling back to the raw command when decoding throws.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URLDecoder;

import javax.swing.JButton;

class ButtonInsertListener
    implements ActionListener
{

    ButtonInsertListener(HTMLEditor editor, JButton button)
    {
        super();
        this.editor = editor;
        _button = button;
    }

    public void actionPerformed(ActionEvent ae)
    {
        String command = _button.getActionCommand();
        try
        {
            // The one-argument decode uses the platform default charset. The empty catch keeps the
            // undecoded command, so malformed escapes such as a lone "%" still get inserted
            // verbatim.
            command = URLDecoder.decode(command);
        }
        catch(Throwable t) { }
        editor.insertContent(command);
    }

    JButton _button;
    private final HTMLEditor editor;
}
