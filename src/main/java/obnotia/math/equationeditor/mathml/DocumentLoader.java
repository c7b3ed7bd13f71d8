/*
 * Parses XML from a file or a string into a DOM Document held in a field, then walks that document
 * with a DomTraverser that feeds each node to a MathMlConverter bound to the host editor pane.
 * Callers parse first and then call traverse, which reads the document the last successful parse
 * stored. File parsing builds a fresh parser on each call, while string parsing lazily builds one
 * static parser shared by every instance and skips parsing while DomTraverser.halted is set. Both
 * parsers turn off external general entities and XInclude and send entity lookups to
 * LocalEntityResolver.
 */
package obnotia.math.equationeditor.mathml;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import obnotia.math.equationeditor.EquationEditorPane;

public class DocumentLoader {
    /**
     * Result of the most recent successful parse; a failed parse leaves the previous value in
     * place, so it stays null until the first success.
     */
    Document document;
    /**
     * Editor pane handed to MathMlConverter by traverse; null when built with the no-argument
     * constructor.
     */
    EquationEditorPane host;

    public DocumentLoader() {
    }

    public DocumentLoader(EquationEditorPane eep) {
        this.host = eep;
    }

    public void parseFile(String fileName) {
        parseFile(new File(fileName));
    }

    public void parseFile(File file) {
        DocumentBuilderFactory factory;
        DocumentBuilder parser;
        factory = DocumentBuilderFactory.newInstance();
        try {
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setXIncludeAware(false);
            parser = factory.newDocumentBuilder();
            parser.setEntityResolver(new LocalEntityResolver());
            this.document = parser.parse(file);
        } catch (SAXParseException spe) {
            spe.printStackTrace();
        } catch (SAXException sxe) {
            sxe.getException();
        } catch (ParserConfigurationException pce) {
            pce.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

    }

    /**
     * Shared by all instances; the builder is created on the first parseString call made while not
     * halted.
     */
    static DocumentBuilderFactory sharedFactory = DocumentBuilderFactory
            .newInstance();
    static DocumentBuilder sharedBuilder;

    public void parseString(String xml) {
        StringBuffer problem = new StringBuffer();
        String ls = DocumentLoader.decode("");
        problem.append(ls).append("\n").append(xml);
        try {
            if (!DomTraverser.halted) {
                // Configured once, so later calls reuse the same builder together with its
                // resolver and ErrorLogger.
                if (sharedBuilder == null) {
                    sharedFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    sharedFactory.setXIncludeAware(false);
                    sharedBuilder = sharedFactory.newDocumentBuilder();
                    sharedBuilder.setEntityResolver(new LocalEntityResolver());
                    sharedBuilder.setErrorHandler(new ErrorLogger());
                }
                this.document = sharedBuilder.parse(new InputSource(new StringReader(problem.toString())));
            }
        } catch (Throwable t) {
            // Any failure, including a parse error, is shown to the user in a modal error dialog
            // with the exception message rather than thrown.
            JOptionPane.showMessageDialog(null, DocumentLoader.decode("") + t.getMessage(), DocumentLoader.decode(""), JOptionPane.ERROR_MESSAGE);
        }
    }

    public void traverse() {
        try {
            DomTraverser traverser = new DomTraverser(this.document);
            traverser.setHandler(new MathMlConverter(this.host));
            // Starts at the root element; visit recurses through the children, calling the
            // converter's visit before and complete after each node's children.
            traverser.visit(this.document.getDocumentElement());
        } catch (Throwable t) {
        }
    }

    public static void main(String[] s) {
    }

    /**
     * XORs each character with a key of five values chosen by index modulo 5; applying it twice
     * restores the input, and empty input is returned unchanged.
     */
    static private String decode(String string) {
        if (string.isEmpty()) return string;
        char[] array = string.toCharArray();
        int length = array.length;
        int j = 0;
        do {
            array[j] ^= new int[]{107, 16, 116, 19, 29}[j % 5] + 0;
            ++j;
        } while (j < length);
        return new String(array);
    }
}
