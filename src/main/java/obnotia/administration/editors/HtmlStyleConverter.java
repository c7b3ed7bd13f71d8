/*
 * Rewrites HTML held in a StringBuffer by parsing its embedded style blocks with a Swing
 * StyleSheet, turning each style's attributes into CSS text, and substituting that text where the
 * style name is referenced. It then removes fixed markup with literal search-and-replace passes.
 * convert fixes the order: parseStyleBlocks, which for each block calls collectStyleNames and then
 * applyStyles, then the strip passes, and stripStyleBlocks only when keepStyles is set. Matches
 * are found in the lowercase mirror lowerText and replaced at the same offsets in text, so both
 * buffers must receive identical edits to stay index-aligned.
 */
package obnotia.administration.editors;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.text.Style;
import javax.swing.text.html.CSS;
import javax.swing.text.html.StyleSheet;

public class HtmlStyleConverter
{

    public HtmlStyleConverter()
    {
        styles = new Hashtable();
        keepStyles = false;
    }

    public String convert(String html)
    {
        try
        {
            // Both buffers are rebuilt from the input here, but the styles table is not cleared,
            // so names collected by an earlier convert call are applied again.
            text = new StringBuffer(html);
            lowerText = new StringBuffer(html.toLowerCase());
            parseStyleBlocks();
            stripTags();
            stripComments();
            stripSpans();
            if(keepStyles)
            {
                // stripStyleBlocks edits and returns this same buffer, so the assignment keeps
                // text pointing at one object.
                text = stripStyleBlocks();
            }
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
        return text.toString();
    }

    void stripTags()
    {
        replaceAll(text, decodeString(""), "");
        replaceAll(text, decodeString(""), "");
    }

    void normalizeQuotes()
    {
        replaceAll(text, decodeString(""), decodeString(""));
        replaceAll(text, decodeString(""), decodeString(""));
    }

    void stripComments()
    {
        replaceAll(text, decodeString(""), "");
        replaceAll(text, decodeString(""), "");
    }

    void stripSpans()
    {
        replaceAll(text, decodeString(""), "");
        replaceAll(text, decodeString(""), "");
    }

    // Searches again from the same position after each replacement
    void replaceAll(StringBuffer txt, String pattern, String replace)
    {
        int startLoc = 0;
        StringBuffer lc = lowerText;
        do
        {
            if(startLoc == -1)
            {
                break;
            }
            // lowerText is lowercase, so the lowercase form of the pattern matches the original
            // text regardless of its case. The uppercase try can only hit uppercase characters
            // that earlier replacements inserted.
            int tl = lc.indexOf(pattern, startLoc);
            if(tl == -1)
            {
                tl = lc.indexOf(pattern.toLowerCase(), startLoc);
            }
            if(tl == -1)
            {
                tl = lc.indexOf(pattern.toUpperCase(), startLoc);
            }
            if(tl != -1)
            {
                lc.replace(tl, tl + pattern.length(), replace);
                txt.replace(tl, tl + pattern.length(), replace);
            } else
            {
                startLoc = -1;
            }
        } while(true);
    }

    /**
     * Despite the name, a match is replaced only when the characters right after it equal one of
     * the checkAfter strings, and a null checkAfter replaces every match. For example, with a
     * 4-character pattern found at offset 10 and a check of " ", the single character at offset 14
     * is compared.
     */
    void replaceUnlessFollowedBy(StringBuffer txt, String pattern, String replace, String checkAfter[])
    {
        int startLoc = 0;
        StringBuffer lc = lowerText;
        do
        {
            if(startLoc == -1)
            {
                break;
            }
            int tl = lc.indexOf(pattern, startLoc);
            if(tl == -1)
            {
                tl = lc.indexOf(pattern.toLowerCase(), startLoc);
            }
            if(tl == -1)
            {
                tl = lc.indexOf(pattern.toUpperCase(), startLoc);
            }
            if(tl != -1)
            {
                boolean isOk = false;
                if(checkAfter != null)
                {
                    for(int i = 0; i < checkAfter.length; i++)
                    {
                        int len = checkAfter[i].length();
                        if(len <= lc.length())
                        {
                            String check = lc.substring(tl + pattern.length(), tl + pattern.length() + len);
                            if(check.equals(checkAfter[i]))
                            {
                                isOk = true;
                                break;
                            }
                        }
                    }

                } else
                {
                    isOk = true;
                }
                if(isOk)
                {
                    lc.replace(tl, tl + pattern.length(), replace);
                    txt.replace(tl, tl + pattern.length(), replace);
                    // Skipping past the replaced match stops the loop from finding it again. A
                    // rejected match moves on by only one character, so overlapping matches are
                    // still tried.
                    startLoc = tl + pattern.length();
                } else
                {
                    startLoc = tl + 1;
                }
            } else
            {
                startLoc = -1;
            }
        } while(true);
    }

    void parseStyleBlocks()
    {
        try
        {
            // Only the first start and end markers are checked up front, and a missing either one
            // leaves the text untouched.
            int start1 = text.indexOf(decodeString(""));
            int end1 = text.indexOf(decodeString(""));
            if(start1 == -1)
            {
                return;
            }
            if(end1 == -1)
            {
                return;
            }
            do
            {
                if(start1 == -1)
                {
                    break;
                }
                // The slice runs from the start marker to 8 characters past the end marker's
                // position.
                String rule = text.substring(start1, end1 + 8);
                // A fresh StyleSheet per block means collectStyleNames sees only this block's
                // rules.
                styleSheet = new StyleSheet();
                styleSheet.addRule(rule);
                collectStyleNames();
                // collectStyleNames has already rewritten text by this point, so the next search
                // from end1 runs over the edited buffer.
                start1 = text.indexOf(decodeString(""), end1);
                end1 = text.indexOf(decodeString(""), start1);
            } while(true);
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
    }

    /**
     * For each style name, builds its CSS text with writeStyle and stores it in the styles table
     * under the name. The name is cut to the part after the separator when the separator occurs. A
     * later name that cuts to the same key overwrites the earlier entry. One reserved name is
     * stored but left out of the returned list.
     */
    public Vector collectStyleNames()
    {
        Vector classNames = new Vector();
        // This local shadows the styles field, which is therefore reached as this.styles below.
        StyleSheet styles = styleSheet;
        for(Enumeration names = styles.getStyleNames(); names.hasMoreElements();)
        {
            String name = (String)names.nextElement();
            cssBuffer = new StringBuffer();
            writeStyle(name, styles.getStyle(name), false);
            String css = decodeString("") + cssBuffer.toString() + "";
            int dot = name.indexOf("");
            if(dot != -1)
            {
                name = name.substring(name.indexOf("") + 1);
            }
            this.styles.put(name, css);
            if(name.equals(decodeString("")))
            {
                continue;
            }
            classNames.addElement(name);
        }

        // The returned list covers only this block, but applyStyles applies every entry collected
        // so far.
        applyStyles();
        return classNames;
    }

    void applyStyles()
    {
        // Hashtable order is unspecified, so when one style name is a prefix of another, which
        // substitution wins is not fixed.
        Enumeration names = styles.keys();
        new StringBuffer(text.toString().toLowerCase());
        for(; names.hasMoreElements();)
        {
            String name = (String)names.nextElement();
            String css = (String)styles.get(name);
            if(!keepStyles)
            {
                String checks[] = {
                    " ", ""
                };
                // Replaces a reference only when one of the checks follows it. Mutating checks
                // afterwards is safe because each call reads the array only while it runs.
                replaceUnlessFollowedBy(text, new StringBuffer().append(decodeString("")).append(name).toString(), css, checks);
                checks[0] = " ";
                checks[1] = "";
                replaceUnlessFollowedBy(text, new StringBuffer().append("").append(name).toString(), new StringBuffer().append("").append(name).append(" ").append(css).toString(), checks);
                replaceAll(text, decodeString(""), decodeString(""));
            } else
            {
                replaceAll(text, new StringBuffer().append(decodeString("")).append(name).toString(), "");
                replaceAll(text, decodeString(""), "");
            }
        }

    }

    /**
     * Writes name, separator and value for each CSS attribute into cssBuffer, with a separator
     * between entries. Non-CSS attribute keys such as the style's name or resolver are skipped.
     * Returns true once at least one attribute was written.
     */
    boolean writeStyle(String tagName, Style style, boolean firstPrinted)
    {
        boolean ret = false;
        if(style == null)
        {
            return false;
        }
        for(Enumeration names = style.getAttributeNames(); names != null && names.hasMoreElements();)
        {
            Object obj = names.nextElement();
            if(!(obj instanceof CSS.Attribute))
            {
                continue;
            }
            Object value = style.getAttribute(obj);
            String valueString = value.toString();
            if(valueString == null)
            {
                continue;
            }
            if(!firstPrinted)
            {
                firstPrinted = true;
            }
            if(ret)
            {
                appendCss("");
            } else
            {
                ret = true;
            }
            appendCss(obj.toString());
            appendCss(decodeString(""));
            appendCss(valueString);
        }

        return ret;
    }

    void appendCss(String css)
    {
        cssBuffer.append(css);
    }

    public void setKeepStyles(boolean keepStyles)
    {
        this.keepStyles = keepStyles;
    }

    public static void main(String args[])
    {
        // Runs one conversion on a fixed sample and discards the result.
        String text = decodeString("");
        (new HtmlStyleConverter()).convert(text);
    }

    // Searches again from the same position after each removal
    public StringBuffer stripStyleBlocks()
    {
        int startLoc = 0;
        StringBuffer dirtyStr = text;
        String endString = decodeString("");
        String openBox = "";
        String closeBox = "";
        StringBuffer lc = dirtyStr;
        // The presence of this marker selects which end string and opening delimiter are used.
        int tl = lc.indexOf(decodeString(""));
        if(tl != -1)
        {
            endString = decodeString("");
            openBox = "";
        }
        while(startLoc != -1)
        {
            tl = lc.indexOf(endString, startLoc);
            if(tl == -1)
            {
                tl = lc.indexOf(endString.toLowerCase(), startLoc);
            }
            if(tl == -1)
            {
                tl = lc.indexOf(endString.toUpperCase(), startLoc);
            }
            if(tl == -1)
            {
                startLoc = -1;
            } else
            {
                int newEnd = lc.indexOf(openBox, tl + 8);
                // Replaces everything from the match through the next opening delimiter, found at
                // least 8 characters later, inclusive of its first character.
                lc.replace(tl, newEnd + 1, closeBox);
            }
        }
        return lc;
    }

    // XOR each character with a repeating five-value key
    private static String decodeString(String s)
    {
        // Prevents the do-while from reading c[0] of an empty array.
        if (s.isEmpty()) return s;
        char c[] = s.toCharArray();
        int i = 0;
        do
        {
            switch(i % 5)
            {
            case 0:
                c[i] ^= 'Q';
                break;

            case 1:
                c[i] ^= '\005';
                break;

            case 2:
                c[i] ^= '^';
                break;

            case 3:
                c[i] ^= 'f';
                break;

            default:
                c[i] ^= '_';
                break;
            }
            i++;
        } while(i < c.length);

        return new String(c);
    }

    StringBuffer text;
    /**
     * Lowercase copy of text used only for locating matches, and edited in step with text.
     */
    StringBuffer lowerText;
    /**
     * Holds only the rules of the block being parsed.
     */
    StyleSheet styleSheet;
    /**
     * Maps each cut style name to its CSS text, and persists across blocks and convert calls.
     */
    Hashtable styles;
    /**
     * Scratch buffer that writeStyle fills for a single style.
     */
    StringBuffer cssBuffer;
    boolean keepStyles;

}
