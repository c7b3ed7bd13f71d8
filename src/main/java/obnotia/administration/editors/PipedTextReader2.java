package obnotia.administration.editors;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * Reads text from a pipe into a buffer.
 */
class PipedTextReader2 implements Runnable 
{ 

   PipedOutputStream pipedOutput;
   PipedInputStream pipedInput;
   StringBuffer buffer;
   boolean done;
   InputStreamReader reader;

	private final HTMLEditor editor;

	PipedTextReader2(HTMLEditor editor) {
		this.editor = editor;
		pipedInput = new PipedInputStream();
		done = false;
	}

   /**
    * Should be called before running the thread.
    * Connects the pipe and creates the reader for it.
    */
   public void connect(PipedOutputStream out){
      pipedOutput = out;
      try{
         pipedInput.connect(pipedOutput);
         reader = new InputStreamReader(pipedInput, editor.characterEncoding);
      }catch (Exception e){
         done = true;
      }
   }
   
   /**
    * Returns the string buffer associated with this PipedTextReader2.
    */
   public StringBuffer getBuffer(){
      return buffer;
   }

   public void run(){
      String line = null;
      try{
         BufferedReader in = new BufferedReader(reader);
         buffer = new StringBuffer();
         while ((line = in.readLine())!=null){
            buffer.append(line);
         }
         in.close();
      }catch (Exception e){
         try{
            pipedOutput.close();
         }catch (Exception e2){
         }
      }
      done = true;
   }
}
