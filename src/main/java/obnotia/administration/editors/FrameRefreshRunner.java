/*
 * A Runnable that calls showEditor on the frame it was given.
 */
package obnotia.administration.editors;

class FrameRefreshRunner implements Runnable
{ 
	private final HTMLEditorFrame frame;

	FrameRefreshRunner(HTMLEditorFrame frame) {
		this.frame = frame;
	}

   public void run(){
	  	frame.showEditor();
   }
}
