/*
 * Imports the editor's style sheet into the importer's StyleSheet as a privileged action; a
 * relative styleSheetLocation is resolved against that sheet's base URL, and a malformed result
 * surfaces as an IOException from run.
 */
package obnotia.administration.editors;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.PrivilegedExceptionAction;

class StyleSheetImportAction implements PrivilegedExceptionAction
{ 
	private final StyleSheetLocationImporter importer;

	StyleSheetImportAction(StyleSheetLocationImporter importer) throws MalformedURLException {
		this.importer = importer;
	}
   public Object run() throws IOException{
      StyleSheetLocationImporter.getStyleSheet(importer).importStyleSheet(
                         new URL(StyleSheetLocationImporter.getStyleSheet(importer).getBase(),
                                 StyleSheetLocationImporter.getEditor(importer).styleSheetLocation));
      return null;
   }
}
