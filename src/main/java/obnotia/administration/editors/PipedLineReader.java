/*
 * Reads everything written into a connected pipe and gathers it into one StringBuffer, line by
 * line, on whatever thread runs it. connectSource must be called before run. run finishes only
 * when the writer closes its end, then sets done. getLines returns null until run has created the
 * buffer.
 */
package obnotia.administration.editors;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

class PipedLineReader
    implements Runnable
{

    PipedLineReader(HTMLEditor editor)
    {
        super();
        this.editor = editor;
        pipeIn = new PipedInputStream();
        done = false;
    }

    public void connectSource(PipedOutputStream source)
    {
        this.source = source;
        try
        {
            // Connection failures are ignored, leaving the pipe unconnected. run's first read then
            // throws and leaves lines empty.
            pipeIn.connect(this.source);
        }
        catch(Exception e) { }
    }

    public StringBuffer getLines()
    {
        return lines;
    }

    public void run()
    {
        try
        {
            InputStreamReader isr = new InputStreamReader(pipeIn);
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            lines = new StringBuffer();
            while((line = br.readLine()) != null) 
            {
                // readLine drops "\n", "\r" or "\r\n", and each line is re-terminated with "\n". A
                // CRLF input therefore comes out LF-only, and a last line with no terminator gains
                // one.
                lines.append(new StringBuffer().append(line).append("\n").toString());
            }
            br.close();
        }
        catch(Exception e) { }
        // Set after errors too, so done means reading stopped, not that it succeeded.
        done = true;
    }

    PipedOutputStream source;
    PipedInputStream pipeIn;
    StringBuffer lines;
    boolean done;
    private final HTMLEditor editor;
}
