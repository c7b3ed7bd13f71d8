package obnotia.administration.editors;

/**
 * Keys of the element attributes that keep a block's relative margins and
 * paddings (read by CssBlockView). Their names are hidden, as they are at the
 * same places in MarginParagraphView, so the keys stay blank.
 */
class EditorAttributes {
    static final String MARGIN_LEFT = "";
    static final String MARGIN_RIGHT = "";
    static final String PADDING_RIGHT = "";
    static final String PADDING_LEFT = "";
}
