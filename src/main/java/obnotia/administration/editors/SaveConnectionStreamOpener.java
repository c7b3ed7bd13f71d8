/*
 * Opens a URLConnection's input stream as a PrivilegedExceptionAction, so it can be passed to
 * AccessController.doPrivileged and opened with the caller's own permissions.
 */
package obnotia.administration.editors;

import java.io.IOException;
import java.net.URLConnection;
import java.security.PrivilegedExceptionAction;

class SaveConnectionStreamOpener implements PrivilegedExceptionAction
{ private final URLConnection connection;
  private final HTMLEditor editor;
	
	SaveConnectionStreamOpener(HTMLEditor editor, URLConnection con) throws IOException 
	{
		this.editor = editor;
		connection = con;
	}

	/**
	 * @see java.security.PrivilegedExceptionAction#run()
	 */
	public Object run() throws IOException
	{ return connection.getInputStream();
	}
}//end SaveConnectionStreamOpener
