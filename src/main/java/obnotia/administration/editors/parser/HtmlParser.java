package obnotia.administration.editors.parser;

import javax.swing.text.html.parser.ParserDelegator;

/**
 * The parser the editor kits read HTML with: the library's DTD-driven parser,
 * which hands unknown tags to the reader as they stand.
 */
public class HtmlParser extends ParserDelegator {
}
