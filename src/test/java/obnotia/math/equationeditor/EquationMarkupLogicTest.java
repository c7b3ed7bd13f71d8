/*
 * Tests the editor's non-visual parts without opening a window: symbol conversion, stepping
 * through a parsed DOM with DomTraverser, DocumentLoader's string parsing and MathMlConverter on a
 * bare element. Each test builds its input in memory.
 */
package obnotia.math.equationeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import obnotia.math.equationeditor.mathml.DocumentLoader;
import obnotia.math.equationeditor.mathml.DomTraverser;
import obnotia.math.equationeditor.mathml.MathMlConverter;

/** Symbol conversion and markup walking, without a window. */
class EquationMarkupLogicTest {

    /**
     * Parses inline markup into a DOM, so the traverser and converter tests need no file.
     */
    private static Document parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes()));
    }

    @Test
    void symbolWithoutATableEntryIsKept() {
        // The instance is discarded and only the static convertMathSymbols result is checked: text
        // with no table entry must come back unchanged.
        new SymbolTable();
        assertEquals("x\u00e9", SymbolTable.convertMathSymbols("x\u00e9"));
    }

    @Test
    void traverserStepsIntoAnElementsChildren() throws Exception {
        // next walks depth first, going into b's child c before b's sibling d.
        DomTraverser traverser = new DomTraverser(parse("<a><b><c/></b><d/></a>"));
        traverser.start();
        assertEquals("b", traverser.next().getNodeName());
        assertEquals("c", traverser.next().getNodeName());
        assertEquals("d", traverser.next().getNodeName());
    }

    @Test
    void traverserStepsBackToTheLastDescendantOfThePreviousSibling() throws Exception {
        DomTraverser traverser = new DomTraverser(parse("<a><b><c/></b><d/>x<e/></a>"));
        traverser.start();
        traverser.next();
        traverser.next();
        assertEquals("d", traverser.next().getNodeName());
        // Stepping back from d lands on c, the last descendant of d's previous sibling b, not on b
        // itself.
        assertEquals("c", traverser.previous().getNodeName());
        // a text child is a step of its own, forward and back
        traverser.next();
        assertEquals("x", traverser.current().getNodeValue());
        assertEquals("e", traverser.next().getNodeName());
        assertEquals("x", traverser.previous().getNodeValue());
    }

    @Test
    void formulaStringKeepsItsMathOperators() throws Exception {
        DocumentLoader loader = new DocumentLoader();
        loader.parseString("<mo>\u2264</mo>");
        // document is a private field, so reflection reads the parsed tree to check that the
        // operator character survived parsing unchanged.
        Field document = DocumentLoader.class.getDeclaredField("document");
        document.setAccessible(true);
        assertEquals("\u2264", ((Document) document.get(loader)).getDocumentElement().getTextContent());
    }

    @Test
    void emptyElementConverts() throws Exception {
        // There is no assertion: the test passes if handleLastChild returns without throwing on an
        // element with no children, even with null given to the converter's constructor.
        new MathMlConverter(null).handleLastChild(parse("<a/>").getDocumentElement());
    }
}
