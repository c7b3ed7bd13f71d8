/*
 * Chooses the Swing view for each element of an HTML document being edited. Images always get an
 * ImageElementView. Objects and applets get the standard ObjectView when an element attribute
 * matches a fixed value, and an ObjectImageView otherwise. Other block tags get margin or CSS
 * block views only when two system properties are both set and the first fails a prefix test;
 * everything else falls back to HTMLFactory. The property names and compared values all come from
 * decryptString, which runs again on every create call.
 */
package obnotia.administration.editors;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ObjectView;

/*
 * ViewFactory for the HTML editor kit. The <code>create</code> method is
 * redefined to produce custom views for images, objects, applets and
 * block elements.
 */

class EditorViewFactory2 extends HTMLEditorKit.HTMLFactory
{
   public View create(Element elem)
   {
      AttributeSet attrs = elem.getAttributes();
      Object o = attrs.getAttribute(StyleConstants.NameAttribute);

      // system properties that decide whether the custom block views are used
      String appName = null;
      String viewerName = null;
      // A failed property read, such as a SecurityException, leaves the value null, so the block
      // tags then get the superclass views.
      try
      {
         appName = System.getProperty(decryptString(""));
         viewerName = System.getProperty(decryptString(""));
      }
      catch (Throwable thr)
      {
         // properties stay unset when they cannot be read
      }

      // Elements whose name attribute is not an HTML.Tag are not examined further.
      if (!(o instanceof HTML.Tag)) return super.create(elem);
      HTML.Tag kind = (HTML.Tag)o;

      if (kind != HTML.Tag.OBJECT && kind != HTML.Tag.APPLET)
      {
         // This test comes before the property checks, so images get the custom view whether or
         // not the properties are set.
         if (kind == HTML.Tag.IMG) return new ImageElementView(elem);
         if (appName == null) return super.create(elem);
         if (viewerName == null) return super.create(elem);
         // When the prefix matches, every non-image tag in this branch gets the superclass view.
         if (!appName.startsWith(decryptString("")))
         {
            if (kind == HTML.Tag.IMPLIED)
            {
               String ws = (String)elem.getAttributes().getAttribute(CSS.Attribute.WHITE_SPACE);
               // A matching white-space value keeps the superclass view for implied paragraphs.
               if (ws != null && ws.equals(decryptString(""))) return super.create(elem);
               else return new obnotia.administration.editors.MarginParagraphView(elem);
            }
            else if (kind==HTML.Tag.P
                  || kind==HTML.Tag.H1
                  || kind==HTML.Tag.H2
                  || kind==HTML.Tag.H3
                  || kind==HTML.Tag.H4
                  || kind==HTML.Tag.H5
                  || kind==HTML.Tag.H6
                  || kind==HTML.Tag.DT )
            {
               return new obnotia.administration.editors.MarginParagraphView(elem);
            }
            else if (kind==HTML.Tag.BODY)
            {
               // The body view is given this factory so it can create its child views.
               return new UnboundedMajorAxisView(this, elem, View.Y_AXIS);
            }
            else if (kind==HTML.Tag.HTML)
            {
               return new CssBlockView(elem, View.Y_AXIS);
            }
            else if (kind==HTML.Tag.LI
                  || kind==HTML.Tag.CENTER
                  || kind==HTML.Tag.DL
                  || kind==HTML.Tag.DD
                  || kind==HTML.Tag.DIV
                  || kind==HTML.Tag.BLOCKQUOTE
                  || kind==HTML.Tag.PRE
                  || kind==HTML.Tag.FORM )
            {
               return new obnotia.administration.editors.CssBlockView(elem, View.Y_AXIS);
            }
            else return super.create(elem);
         }
         return super.create(elem);
      }

      // objects and applets: a matching attribute selects the component view
      Object componentName = elem.getAttributes().getAttribute(decryptString(""));
      // The attribute value is compared through toString, ignoring case.
      if (componentName != null && componentName.toString().equalsIgnoreCase(decryptString("")))
      {
         return new ObjectView(elem);
      }
      return new obnotia.administration.editors.ObjectImageView(elem);
   }

   /**
    * Each character is XORed with a key picked by its position modulo 5; for example, index 7
    * gives 7 % 5 = 2, so key 36. Applying the method twice returns the input, since XOR undoes
    * itself.
    */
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
            case 0: cc^=19; break;
            case 1: cc^=20; break;
            case 2: cc^=36; break;
            case 3: cc^=14; break;
            default: cc^=91; break;
         }
         chars[i]=cc;
      }
      return new String(chars);
   }
}
