package obnotia.administration.editors;

import java.util.Enumeration;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

/**
 * Converts CSS style attributes into their HTML equivalents
 * This class handles the translation of CSS attributes into HTML tags and style attributes
 * for proper HTML output generation
 */
public class StyleAttributeConverter {
    // Flag to control whether CSS attributes should be wrapped in SPAN tags
    private boolean spanWrapping = false;
    // Default target used when no target attribute set is given
    MutableAttributeSet emptyAttributes = new SimpleAttributeSet();
    MutableAttributeSet spanAttributes = new SimpleAttributeSet();

    /**
     * Converts CSS attributes to HTML equivalents
     * Process flow: Clean target attributes -> Handle SPAN wrapping -> Convert to HTML styles
     * @param cssAttributes Source CSS attributes to convert
     * @param targetAttributes Target attribute set for conversion results
     * @return The modified target attributes containing HTML equivalents
     */
    public AttributeSet convertAttributes(AttributeSet cssAttributes, MutableAttributeSet targetAttributes)
    {
        // Use the default set if no target provided
        if(targetAttributes == null) {
            targetAttributes = emptyAttributes;
        }

        // Clean the target before adding new attributes
        targetAttributes.removeAttributes(targetAttributes);

        // Wrap CSS in SPAN tags if enabled
        if(spanWrapping) {
            wrapCssInSpan(cssAttributes, targetAttributes);
            return targetAttributes;
        }

        // Perform the actual conversion
        convertToStyle(cssAttributes, targetAttributes);

        return targetAttributes;
    }

    /**
     * Checks whether the attributes nested under a SPAN tag, the custom tag or an A tag
     * contain the given attribute with the same value as the outer set
     * @param attributes Source attributes to check
     * @param styleAttribute The style attribute to look for
     * @return True if a nested set contains the attribute
     */
    public static boolean hasNestedAttribute(AttributeSet attributes, Object styleAttribute) {
        boolean hasStyle = false;

        // Check SPAN tag attributes for style
        if(attributes.isDefined(HTML.Tag.SPAN)) {
            AttributeSet spanAttrs = (AttributeSet)attributes.getAttribute(HTML.Tag.SPAN);
            if(spanAttrs.containsAttribute(styleAttribute, attributes.getAttribute(styleAttribute))) {
                hasStyle = true;
            }
        }

        // Check custom tag attributes for style
        if(attributes.isDefined(CustomTags.primaryTag)) {
            AttributeSet cssAttrs = (AttributeSet)attributes.getAttribute(CustomTags.primaryTag);
            if(cssAttrs.containsAttribute(styleAttribute, attributes.getAttribute(styleAttribute))) {
                hasStyle = true;
            }
        }

        // Check A tag attributes for style
        if(attributes.isDefined(HTML.Tag.A)) {
            AttributeSet aAttributes = (AttributeSet)attributes.getAttribute(HTML.Tag.A);
            if(aAttributes.containsAttribute(styleAttribute, attributes.getAttribute(styleAttribute))) {
                hasStyle = true;
            }
        }

        return hasStyle;
    }

    /**
     * Converts CSS attributes to HTML equivalents
     * Font family, size and color go into a FONT tag, other known properties become
     * HTML tags or attributes, and the rest is collected into a STYLE attribute
     * @param cssAttributes Source CSS attributes to convert
     * @param targetAttributes Target attribute set for conversion results
     */
    public static void convertToStyle(AttributeSet cssAttributes, MutableAttributeSet targetAttributes) {
        if(cssAttributes == null) {
            return;
        }

        Enumeration attributeKeys = cssAttributes.getAttributeNames();
        // Track accumulated CSS style string
        String styleString = "";

        while(attributeKeys.hasMoreElements()) {
            Object attrName = attributeKeys.nextElement();

            if(attrName instanceof CSS.Attribute || attrName instanceof CssAttributeKey) {
                // Convert font family/size/color to HTML FONT tag with face/size/color attributes
                if(attrName == CSS.Attribute.FONT_FAMILY || attrName == CSS.Attribute.FONT_SIZE
                        || attrName == CSS.Attribute.COLOR) {
                    if(cssAttributes == null) {
                        continue;
                    }
                    if(cssAttributes.getAttribute(StyleConstants.NameAttribute) instanceof HTML.UnknownTag) {
                        continue;
                    }
                    if(hasNestedAttribute(cssAttributes, attrName)) {
                        continue;
                    }

                    applyFontAttribute((CSS.Attribute)attrName, cssAttributes, targetAttributes);
                    continue;
                }

                // Map font-weight to a B tag
                if(attrName == CSS.Attribute.FONT_WEIGHT) {
                    Object fontWeight = cssAttributes.getAttribute(CSS.Attribute.FONT_WEIGHT);
                    if(fontWeight != null) {
                        if(!fontWeight.toString().equals(decrypt(""))) {
                            addOrMergeAttribute(targetAttributes, HTML.Tag.B, SimpleAttributeSet.EMPTY);
                        }
                    }
                    continue;
                }

                // Map font-style to an I tag
                if(attrName == CSS.Attribute.FONT_STYLE) {
                    if(cssAttributes.getAttribute(attrName).toString().indexOf(decrypt("")) >= 0) {
                        addOrMergeAttribute(targetAttributes, HTML.Tag.I, SimpleAttributeSet.EMPTY);
                    }
                    continue;
                }

                // Map text-decoration to U or STRIKE tags
                if(attrName == CSS.Attribute.TEXT_DECORATION) {
                    String decoration = cssAttributes.getAttribute(attrName).toString();
                    if(decoration.indexOf(decrypt("")) >= 0) {
                        addOrMergeAttribute(targetAttributes, HTML.Tag.U, SimpleAttributeSet.EMPTY);
                    }
                    if(decoration.indexOf(decrypt("")) >= 0) {
                        addOrMergeAttribute(targetAttributes, HTML.Tag.STRIKE, SimpleAttributeSet.EMPTY);
                    }
                    continue;
                }

                // Map vertical-align to SUP or SUB tags
                if(attrName == CSS.Attribute.VERTICAL_ALIGN) {
                    String verticalAlign = cssAttributes.getAttribute(attrName).toString();
                    if(verticalAlign.indexOf(decrypt("")) >= 0) {
                        addOrMergeAttribute(targetAttributes, HTML.Tag.SUP, SimpleAttributeSet.EMPTY);
                    }
                    if(verticalAlign.indexOf(decrypt("")) >= 0) {
                        addOrMergeAttribute(targetAttributes, HTML.Tag.SUB, SimpleAttributeSet.EMPTY);
                    }
                    continue;
                }

                // Map text-align to the ALIGN attribute when one is defined
                if(attrName == CSS.Attribute.TEXT_ALIGN && cssAttributes.isDefined(HTML.Attribute.ALIGN)) {
                    addOrMergeAttribute(targetAttributes, HTML.Attribute.ALIGN, cssAttributes.getAttribute(attrName).toString());
                    continue;
                }

                // Accumulate remaining CSS attributes in the style string
                Object value = cssAttributes.getAttribute(attrName);
                if(value == null || value.toString() == null) {
                    continue;
                }
                if(styleString.length() > 0) {
                    styleString += decrypt("");
                }
                if(cssAttributes.getAttribute(attrName) == null) {
                    continue;
                }
                styleString += attrName + decrypt("") + cssAttributes.getAttribute(attrName);
                continue;
            }

            // Attributes with a matching name also go into the style string
            if(attrName.toString().equalsIgnoreCase(decrypt(""))) {
                if(styleString.length() > 0) {
                    styleString += decrypt("");
                }
                if(cssAttributes.getAttribute(attrName) == null) {
                    continue;
                }
                styleString += attrName + decrypt("") + cssAttributes.getAttribute(attrName);
                continue;
            }

            // FONT tag attribute sets are not copied
            if(attrName instanceof HTML.Tag && cssAttributes.getAttribute(attrName) instanceof AttributeSet
                    && attrName == HTML.Tag.FONT) {
                Object tagName = cssAttributes.getAttribute(StyleConstants.NameAttribute);
                if(tagName == HTML.Tag.SCRIPT) {
                    continue;
                }
                if(cssAttributes.getAttribute(StyleConstants.NameAttribute) == HTML.Tag.COMMENT) {
                    continue;
                }
                if(cssAttributes == null) {
                    continue;
                }
                if(cssAttributes.getAttribute(StyleConstants.NameAttribute) instanceof HTML.UnknownTag) {
                    continue;
                }

                new SimpleAttributeSet();
                continue;
            }

            // Add the attribute directly to target without conversion
            Object value = cssAttributes.getAttribute(attrName);
            if(value == null) {
                continue;
            }
            if(value.toString() != null) {
                targetAttributes.addAttribute(attrName, cssAttributes.getAttribute(attrName));
            }
        }

        // Check if we should add a STYLE attribute
        if(styleString.length() <= 0) {
            return;
        }

        // Skip the STYLE attribute when the attributes have a SCRIPT tag
        if(!HtmlEditorUtils.attributesHaveTag(cssAttributes, HTML.Tag.SCRIPT)) {
            targetAttributes.addAttribute(HTML.Attribute.STYLE, styleString);
        }
    }

    /**
     * Applies font-related CSS attributes to HTML FONT tag
     * Handles font-family, font-size, and color attributes
     * @param attributeName The CSS attribute being processed
     * @param cssAttributes Source CSS attributes
     * @param targetAttributes Target attribute set
     */
    private static void applyFontAttribute(CSS.Attribute attributeName, AttributeSet cssAttributes, MutableAttributeSet targetAttributes) {
        // Get or create FONT tag attributes in target
        MutableAttributeSet fontAttributes = (MutableAttributeSet)targetAttributes.getAttribute(HTML.Tag.FONT);
        if(fontAttributes == null) {
            fontAttributes = new SimpleAttributeSet();
            targetAttributes.addAttribute(HTML.Tag.FONT, fontAttributes);
        }

        // Get CSS attribute value
        String attrValue = cssAttributes.getAttribute(attributeName).toString();

        // Handle font-family
        if(attributeName == CSS.Attribute.FONT_FAMILY) {
            fontAttributes.addAttribute(HTML.Attribute.FACE, attrValue);
            return;
        }

        // Handle font-size
        if(attributeName == CSS.Attribute.FONT_SIZE) {
            boolean useSizeAttribute = !attrValue.endsWith(decrypt("")) & !attrValue.endsWith(decrypt(""));

            if(useSizeAttribute && !attrValue.endsWith(decrypt("")) && !attrValue.endsWith("")) {
                fontAttributes.addAttribute(HTML.Attribute.SIZE, attrValue);
                return;
            }

            // Merge with an existing STYLE attribute on the FONT tag
            if(fontAttributes.getAttribute(HTML.Attribute.STYLE) != null
                    && fontAttributes.isDefined(HTML.Attribute.STYLE)) {
                String styleString = fontAttributes.getAttribute(HTML.Attribute.STYLE).toString();
                String mergedStyle;

                if(styleString.trim().endsWith("")) {
                    mergedStyle = styleString + decrypt("") + attrValue;
                } else {
                    mergedStyle = styleString + decrypt("") + attrValue;
                }

                fontAttributes.addAttribute(HTML.Attribute.STYLE, mergedStyle);
                return;
            }

            fontAttributes.addAttribute(HTML.Attribute.STYLE, new StringBuffer().append(decrypt("")).append(attrValue).toString());
            return;
        }

        // Handle color
        if(attributeName == CSS.Attribute.COLOR) {
            fontAttributes.addAttribute(HTML.Attribute.COLOR, attrValue);
        }
    }

    /**
     * Wraps CSS attributes in a SPAN tag
     * Non-CSS attributes are copied to the target unchanged
     * @param cssAttributes Source CSS attributes
     * @param targetAttributes Target attribute set
     */
    private static void wrapCssInSpan(AttributeSet cssAttributes, MutableAttributeSet targetAttributes) {
        if(cssAttributes == null) {
            return;
        }

        Enumeration attributeKeys = cssAttributes.getAttributeNames();
        String styleString = "";

        while(attributeKeys.hasMoreElements()) {
            Object attrNameToCheck = attributeKeys.nextElement();

            // Keep non-CSS attributes directly
            if(!(attrNameToCheck instanceof CSS.Attribute)) {
                targetAttributes.addAttribute(attrNameToCheck, cssAttributes.getAttribute(attrNameToCheck));
                continue;
            }

            // Accumulate CSS attributes in the style string
            styleString += " " + attrNameToCheck + "" + cssAttributes.getAttribute(attrNameToCheck) + "";
        }

        // Only create SPAN if we have CSS attributes to wrap
        if(styleString.length() > 0) {
            SimpleAttributeSet spanAttributes = new SimpleAttributeSet();
            spanAttributes.addAttribute(HTML.Attribute.STYLE, styleString);
            targetAttributes.addAttribute(HTML.Tag.SPAN, spanAttributes);
        }
    }

    /**
     * Adds a new attribute or merges with existing one
     * If the attribute already has a value, attempts to merge the values when possible
     * @param targetAttributes Target attribute set
     * @param attributeName Name of the attribute
     * @param attributeValue Value of the attribute
     */
    private static void addOrMergeAttribute(MutableAttributeSet targetAttributes, Object attributeName, Object attributeValue) {
        // Check if attribute already exists
        Object existing = targetAttributes.getAttribute(attributeName);

        if(existing == null || existing == SimpleAttributeSet.EMPTY) {
            targetAttributes.addAttribute(attributeName, attributeValue);
            return;
        }

        // For mutable attribute sets, merge instead of replacing
        if(!(existing instanceof MutableAttributeSet)) {
            return;
        }

        if(!(attributeValue instanceof AttributeSet)) {
            return;
        }

        ((MutableAttributeSet)existing).addAttributes((AttributeSet)attributeValue);
    }

    private static String decrypt(String data) {
        if (data.isEmpty()) return data;
        char[] byteData = data.toCharArray();
        int byteLength = byteData.length;
        int k = 0;

        // The first character is always processed
        do {
            int key;
            switch(k % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 71;
                    break;
            }

            byteData[k] = (char)(byteData[k] ^ key);
            k++;
        } while(k < byteLength);

        return new String(byteData);
    }
}
