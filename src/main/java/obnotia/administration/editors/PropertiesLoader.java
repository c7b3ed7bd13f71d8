/*
 * Loads editor.displayProperties as a privileged action, trying location first as a URL and then
 * as a class-path resource; every failure is swallowed and run always returns null.
 */
package obnotia.administration.editors;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.PrivilegedExceptionAction;
import java.util.Properties;

class PropertiesLoader implements PrivilegedExceptionAction
{ 
	private final String location;
	private final HTMLEditor editor;
	
	PropertiesLoader(HTMLEditor editor, String l) 
	{
		this.editor = editor;
		location = l;
	}
	
	/**
	 * @see java.security.PrivilegedExceptionAction#run()
	 */
	public Object run() throws IOException
	{
		try{
			URLConnection c = new URL(location).openConnection();
			editor.displayProperties = new Properties();
			editor.displayProperties.load(c.getInputStream());
		}catch(Throwable t){
			// The fallback assigns a fresh Properties before loading, so a failed resource read
			// leaves the field empty or partly filled rather than holding entries from the URL
			// attempt.
			try{
				InputStream in =
					editor.getClass().getClassLoader().getResourceAsStream(location);
				editor.displayProperties = new Properties();
				editor.displayProperties.load(in);
			}catch(Throwable t2){
			}
		}
		return null;
	}	
}//end PropertiesLoader
