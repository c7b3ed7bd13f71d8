package obnotia.administration.editors;

import java.io.IOException;
import java.net.URLConnection;
import java.security.PrivilegedExceptionAction;

class ConnectionStreamOpener3 implements PrivilegedExceptionAction
{
	private final HTMLEditor editor;
	private final URLConnection connection;
	
	ConnectionStreamOpener3(HTMLEditor editor, URLConnection con) throws IOException 
	{
		this.editor = editor;
		connection = con;
	}

	/**
	 * @see java.security.PrivilegedExceptionAction#run()
	 */
	public Object run() throws IOException
	{
		return connection.getInputStream();
	}
}
