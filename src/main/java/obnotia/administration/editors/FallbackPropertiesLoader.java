/*
 * Loads editor.fallbackProperties as a privileged action, first by opening location as a URL and,
 * if anything fails, by reading it as a class-path resource through the editor's class loader.
 */
package obnotia.administration.editors;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.PrivilegedExceptionAction;
import java.util.Properties;

class FallbackPropertiesLoader implements PrivilegedExceptionAction
{
	private final HTMLEditor editor;
	private final String location;

	FallbackPropertiesLoader(HTMLEditor editor, String location) 
	{
		this.editor = editor;
		this.location = location;
	}

	/**
	 * @see java.security.PrivilegedExceptionAction#run()
	 */
	public Object run() throws IOException
	{
		try
		{
			URL url = new URL(location);
			editor.fallbackProperties = new Properties();
			URLConnection c = url.openConnection();
		  editor.fallbackProperties = new Properties();
			editor.fallbackProperties.load(c.getInputStream());
		}
		catch(Throwable t)
		{
			// A fresh Properties is assigned before this load, so after a failure the field holds
			// only what this attempt read, possibly nothing.
			try
			{
				InputStream in = editor.getClass().getClassLoader().getResourceAsStream(location);
				editor.fallbackProperties = new Properties(); 
				editor.fallbackProperties.load(in);
			}
			catch(Throwable t2)
			{
				//ignore exceptions
			}
		}
		// Every failure is caught, so run never throws and always returns null.
		return null;
	}
}
