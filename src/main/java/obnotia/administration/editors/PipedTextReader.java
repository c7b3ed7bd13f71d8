/*
 * Gathers all text written into a connected pipe into a single StringBuffer, one line at a time,
 * on the thread that runs it. connectSource must come first. run returns once the writer closes
 * its end and then marks done. getLines is null before run starts, and connection or read errors
 * are printed rather than thrown.
 */
package obnotia.administration.editors;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

class PipedTextReader
    implements Runnable
{

    PipedTextReader(HTMLEditor editor)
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
            pipeIn.connect(this.source);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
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
            // The loop body is empty, and each line is appended in the update clause after a
            // successful readLine, re-terminated with "\n".
            for(; (line = br.readLine()) != null; lines.append(new StringBuffer().append(line).append("\n").toString()));
            br.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Reached after a printed error as well, so done only signals that reading stopped.
        done = true;
    }

    PipedOutputStream source;
    PipedInputStream pipeIn;
    StringBuffer lines;
    boolean done;
    private final HTMLEditor editor;
}
