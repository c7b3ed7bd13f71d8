package obnotia.administration.editors;

/**
 * Helper class calls a method which returns a boolean value.
 */
class BooleanTask implements Runnable 
{   
   boolean flag;
   boolean result;
	private final HTMLEditor editor;
	
	BooleanTask(HTMLEditor editor, boolean b) 
	{
		this.editor = editor;
		flag = b;
	}
	
	public void run() 
	{
		result = editor.evaluate(flag);
	}
}
