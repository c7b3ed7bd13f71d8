package obnotia.administration.editors;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.PrivilegedExceptionAction;

class StyleSheetImportAction implements PrivilegedExceptionAction
{ 
	private final StyleSheetImporter2 importer;

	StyleSheetImportAction(StyleSheetImporter2 importer) throws MalformedURLException {
		this.importer = importer;
	}
   public Object run() throws IOException{
      StyleSheetImporter2.getStyleSheet(importer).importStyleSheet(
                         new URL(StyleSheetImporter2.getStyleSheet(importer).getBase(),
                                 StyleSheetImporter2.getEditor(importer).styleSheetLocation));
      return null;
   }
}
