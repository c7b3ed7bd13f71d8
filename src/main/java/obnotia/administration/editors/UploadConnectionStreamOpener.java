/*
 * Wraps opening an input stream on a given URLConnection as a PrivilegedExceptionAction, so a
 * caller can run it through AccessController.doPrivileged.
 */
package obnotia.administration.editors;

import java.io.IOException;
import java.net.URLConnection;
import java.security.PrivilegedExceptionAction;

class UploadConnectionStreamOpener implements PrivilegedExceptionAction
{
	private final HTMLEditor editor;
	private final URLConnection connection;
	
	UploadConnectionStreamOpener(HTMLEditor editor, URLConnection con) throws IOException 
	{
		this.editor = editor;
		connection = con;
	}

	/**
	 * @see java.security.PrivilegedExceptionAction#run()
	 */
	public Object run() throws IOException
	{
		// Any IOException from getInputStream propagates, and doPrivileged hands it back wrapped
		// in a PrivilegedActionException.
		return connection.getInputStream();
	}
}
