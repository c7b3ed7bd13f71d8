package obnotia.math.equationeditor.mathml;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Parser error handler for DocumentLoader: warnings and recoverable errors are logged, a fatal
 * error stops the parse.
 */
class ErrorLogger implements ErrorHandler {

    public void warning(SAXParseException e) {
        System.err.println(e.getLineNumber() + ":" + e.getColumnNumber() + " " + e.getMessage());
    }

    public void error(SAXParseException e) {
        System.err.println(e.getLineNumber() + ":" + e.getColumnNumber() + " " + e.getMessage());
    }

    public void fatalError(SAXParseException e) throws SAXException {
        throw e;
    }
}
