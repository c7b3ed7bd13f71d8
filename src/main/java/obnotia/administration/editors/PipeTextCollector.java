package obnotia.administration.editors;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * PipeTextCollector class.
 */
class PipeTextCollector implements Runnable
{ 

   PipedOutputStream pipedOutput;
   PipedInputStream pipedInput;
   StringBuffer buffer;
   boolean done;
	private final HTMLEditor editor;
	
	PipeTextCollector(HTMLEditor editor) {
		this.editor = editor;
		pipedInput = new PipedInputStream();
		done = false;
	}

   /**
    * Should be called before running the thread.
    *
    * Connects the pipe input to the given pipe output.
    */
   public void connect(PipedOutputStream out){
      pipedOutput = out;
      try{
         pipedInput.connect(pipedOutput);
      }catch (Exception e){
         e.printStackTrace();
      }
   }

   /**
    * Returns the string buffer associated with this PipeTextCollector.
    */
   public StringBuffer getBuffer(){
      return buffer;
   }

   public void run(){
      try{
         BufferedReader in = new BufferedReader(new InputStreamReader(pipedInput, editor.characterEncoding));
         String line = null;
         buffer = new StringBuffer();
         while ((line = in.readLine())!=null){
            buffer.append(line);
         }
         in.close();
      }catch (Exception e){
      }
      done = true;
   }

}
