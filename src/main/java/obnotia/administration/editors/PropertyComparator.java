/*
 * Orders property keys by their display labels from editor.displayProperties, ignoring case, and
 * uses the raw key wherever a key has no label or no properties are loaded.
 */
package obnotia.administration.editors;

import java.util.Comparator;
import java.util.Properties;

class PropertyComparator implements Comparator
{ 
	private final HTMLEditor editor;

	PropertyComparator(HTMLEditor editor) {
		this.editor = editor;
	}

   public int compare(Object o1, Object o2){

      String s1 = (String)o1;
      String s2 = (String)o2;
 
      String p1 = (editor.displayProperties==null)?null:editor.displayProperties.getProperty(s1);
      String p2 = (editor.displayProperties==null)?null:editor.displayProperties.getProperty(s2);

      // Example: key "x" labelled "Zoom" and unlabelled key "y" compare as "Zoom" against "y", so
      // "y" sorts first.
      if(p1!=null && p2!=null)
         return p1.compareToIgnoreCase(p2);
      if(p1!=null)
         return p1.compareToIgnoreCase(s2);
      if(p2!=null)
         return s1.compareToIgnoreCase(p2);
      if(s1 == null || s2 == null)
         return 0;
      return s1.compareToIgnoreCase(s2);
   }
}
