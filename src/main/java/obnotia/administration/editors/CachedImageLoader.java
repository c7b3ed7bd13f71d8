/*
 * Refreshes the image for one URL and keeps it in a per-document cache. run() opens a connection
 * and compares the resource's last-modified time with the editor's stored lastModified. When the
 * resource is newer, it builds a new Image and stores it in a Dictionary held as a document
 * property, creating that Hashtable on first use. Otherwise it reads the image already cached for
 * the URL.
 */
package obnotia.administration.editors;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Dictionary;
import java.util.Hashtable;

class CachedImageLoader implements Runnable
{
	URL url;
	Image image;

  private final ImageElementView editor;
	
	public CachedImageLoader(ImageElementView editor, URL url, Image img)
	{
    this.editor = editor;
		this.url = url;
		image = img;
	}

	public void run()
	{
    int i = HTMLEditor.controlFlag;

    try 
    {
      URLConnection conn = url.openConnection();
      // Both calls turn off cached responses, the second as the default for connections opened
      // later.
      conn.setUseCaches(false);
      conn.setDefaultUseCaches(false);

      long modified = conn.getLastModified();
      Object out = System.out;

      if ( i == 0 )
      {
      ((PrintStream) out).println(decodeString("") + modified + decodeString("") + editor.lastModified);

      if ((modified > editor.lastModified)) 
      {
        image = Toolkit.getDefaultToolkit().createImage(url);

        // Put the image into the image cache of the document
        Dictionary imageCache = (Dictionary) editor.getDocument().getProperty(decodeString("")); //$NON-NLS-1$
        
        if ( i == 0 )
        {
        if (imageCache == null) 
        {
          imageCache = new Hashtable();
          editor.getDocument().putProperty(decodeString(""), imageCache); //$NON-NLS-1$
        }
        
        imageCache.put(url, image);
        }
        
        if(i != 0)
        {
          imageCache = (Dictionary) editor.getDocument().getProperty(decodeString("")); //$NON-NLS-1$
          image = (Image) imageCache.get(url);
        }
  
      } 
      else 
      {
        Dictionary imageCache = (Dictionary) editor.getDocument().getProperty(decodeString("")); //$NON-NLS-1$
        image = (Image) imageCache.get(url);
      }
      }
      else
      {
        image = (Image) ((Dictionary) out).get(url);
      }
      
      // Storing the seen time means a later run reloads only when the resource reports a newer
      // time; for example, a stored 1000 against a reported 1000 reuses the cache.
      editor.lastModified = modified;
    } 
    catch (Throwable t2) 
    {
      t2.printStackTrace();
    }
	}

  // XORs each character with a repeating five-value key
  private static String decodeString(String encoded)
  {
    // The guard is needed because the do-while runs its body once before testing, so an empty
    // array would be indexed at 0.
    if (encoded.isEmpty()) return encoded;
    char[] chars = encoded.toCharArray();
    int len = chars.length;
    
    int i = 0;
    do
    {
      // The index modulo 5 picks the key value, so index 7 takes case 2, and XOR with the same
      // value twice restores a character.
      switch(i % 5)
      {
        case 0:
          chars[i] = (char) (chars[i] ^ 31);
          break;
        case 1:
          chars[i] = (char) (chars[i] ^ 53);
          break;
        case 2:
          chars[i] = (char) (chars[i] ^ 31);
          break;
        case 3:
          chars[i] = (char) (chars[i] ^ 19);
          break;
        default:
          chars[i] = (char) (chars[i] ^ 56);
      }
      i++;
    }
    while(i < len);
    return new String(chars);
  }
}
