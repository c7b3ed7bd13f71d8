package obnotia.administration.editors;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLWriter;
import javax.swing.text.html.Option;

/*
 * Updates to HTMLWriter to write html attributes
 */

public class HtmlStyleWriter extends HTMLWriter
{

   /**
    * Creates a new <code>HTMLWriter</code>.
    *
    * @param w the <code>Writer</code> to get the output to
    * @param doc the <code>HTMLDocument</code> to
    *   get the text/structure from
    * @param pos the document location to start fetching content
    * @param len the amount of content to write
    */
   public HtmlStyleWriter( Writer w, HTMLDocument doc, int pos, int len )
   {
      super( w, doc, pos, len );
   }

   /**
    * Writes out all the attributes.
    */
   public void writeAttributes( AttributeSet attr )
      throws IOException
   {
      // when enabled, CSS attributes are merged into one style attribute
      if (HTMLEditor.isInlineStyleOutput())
      {
         AttributeSet filtered = new SimpleAttributeSet();
         splitStyleAttributes( attr, (MutableAttributeSet) filtered );

         Enumeration x = filtered.getAttributeNames();
         while (x.hasMoreElements())
         {
            Object name = x.nextElement();
            if (!(name instanceof HTML.Tag)
                  && !(name instanceof StyleConstants)
                  && name != HTML.Attribute.ENDTAG )
            {
               write( " " + name + decryptString("") + filtered.getAttribute(name) + "");
            }
         }

         return;
      }

      // otherwise the default HTMLWriter handling is used
      super.writeAttributes(attr);
   }

   // copies plain attributes and collects CSS attributes into one style attribute
   private static void splitStyleAttributes( AttributeSet attr, MutableAttributeSet filtered)
   {
      Enumeration x = attr.getAttributeNames();
      String styles = "";
      while (x.hasMoreElements())
      {
         // update stylebuffer or set plain attributes
         Object name = x.nextElement();
         if (!(name instanceof CSS.Attribute))
         {
            filtered.addAttribute(name, attr.getAttribute(name));
            continue;
         }
         // text alignment is left out when an align attribute is present
         if (name == CSS.Attribute.TEXT_ALIGN && attr.getAttribute(HTML.Attribute.ALIGN) != null)
            continue;
         styles += name + decryptString("") + attr.getAttribute(name) + "";
      }
      // write styles into style attribute
      if (styles.length() > 0)
         filtered.addAttribute(HTML.Attribute.STYLE, styles);
   }

   // convert font size, face, border and cellspacing attributes
   private void convertLegacyAttributes( AttributeSet attr, MutableAttributeSet filtered)
   {
      Enumeration x = attr.getAttributeNames();
      String styles = "";
      while (x.hasMoreElements())
      {
         // update stylebuffer or set plain attributes
         Object name = x.nextElement();
         if (name instanceof CSS.Attribute)
         {
            styles += " " + name + "" + attr.getAttribute(name) + "";
            continue;
         }
         Object value = attr.getAttribute(name);
         if (name == HTML.Attribute.SIZE)
         {
            filtered.removeAttribute(CSS.Attribute.FONT_SIZE);
            float size = ((HTMLDocument)getDocument()).getStyleSheet().getPointSize(""+value);
            filtered.addAttribute(CSS.Attribute.FONT_SIZE, size+decryptString(""));
            filtered.addAttribute(name, value);
         }
         else if (name == HTML.Attribute.FACE)
         {
            filtered.removeAttribute(CSS.Attribute.FONT_FAMILY);
            filtered.addAttribute(CSS.Attribute.FONT_FAMILY, value);
            filtered.addAttribute(name, value);
         }
         else if (name == HTML.Attribute.BORDER)
         {
            filtered.removeAttribute(decryptString(""));
            filtered.addAttribute(decryptString(""), value);
            filtered.addAttribute(name, value);
         }
         else if (name == HTML.Attribute.CELLSPACING)
         {
            filtered.removeAttribute(decryptString(""));
            filtered.addAttribute(decryptString(""), value);
            filtered.addAttribute(name, value);
         }
         else if (name.equals(decryptString("")) ||
                  name.equals(decryptString("")) ||
                  name.equals(decryptString("")) ||
                  name.equals(decryptString("")))
         {
            ; // these attributes are dropped
         }
         else
         {
            filtered.addAttribute(name, value);
         }
      }
      // write styles into style attribute
      if (styles.length() > 0)
         filtered.addAttribute(HTML.Attribute.STYLE, styles);
   }

   protected void writeOption(Option option) throws IOException
   {
      // start of option tag
      indent();
      write('<');
      write(decryptString(""));

      Object value = option.getAttributes().getAttribute(HTML.Attribute.VALUE);
      if (value!=null)
      {
         write(decryptString("") + value + "");
      }
      if (option.isSelected()) write(decryptString(""));

      // write out any other attributes
      Enumeration attribs = option.getAttributes().getAttributeNames();
      while (true)
      {
         if (attribs.hasMoreElements())
         {
            Object name = attribs.nextElement();
            Object obj = option.getAttributes().getAttribute(name);
            if (name.equals(HTML.Attribute.VALUE)) continue;
            if (name.equals(HTML.Attribute.SELECTED)) continue;
            write(" " + name + decryptString("") + obj + "");
         }
         else
         {
            break;
         }
      }

      // close the opening tag
      write('>');

      // write out the label
      if (option.getLabel()!=null)
         write(option.getLabel());

      // end tag
      write(decryptString(""));
      writeLineSeparator();
   }

   private static String decryptString(final String s)
   {
      if (s.isEmpty()) return s;
      char[] chars=s.toCharArray();
      final int length=chars.length;
      for (int i=0; i<length; ++i)
      {
         char cc=chars[i];
         switch (i%5)
         {
            case 0: cc^=117; break;
            case 1: cc^=1; break;
            case 2: cc^=35; break;
            case 3: cc^=120; break;
            default: cc^=31; break;
         }
         chars[i]=cc;
      }
      return new String(chars);
   }
}
