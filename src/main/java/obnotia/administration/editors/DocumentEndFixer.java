package obnotia.administration.editors;

import javax.swing.text.Element;

/**
 * Inserts content before the end of the body when the document ends
 * with a table or a list.
 */
class DocumentEndFixer implements Runnable
{ 
	private final HTMLEditor editor;
	
	DocumentEndFixer(HTMLEditor editor) {
		this.editor = editor;
	}

   public void run(){

   	EditableHtmlDocument doc =
         (EditableHtmlDocument)HTMLEditor.getTextPane(editor).getDocument();
      
      //Check if the body ends with a table
      try{
         Element table = doc.getTableAt(doc.getBodyElement().getEndOffset());
         if(table!=null){
            if(table.getEndOffset() == doc.getEndPosition().getOffset())
               doc.insertBeforeEnd(doc.getBodyElement(), decodeString(""));
         }
      }catch(Exception e){
      }

      //Check if the body ends with a list
      try{
         Element bodyEl = doc.getBodyElement();
         Element list = doc.getUnorderedListAt(bodyEl.getEndOffset());
         if(list==null) list = doc.getOrderedListAt(bodyEl.getEndOffset());
         if(list==null) return;
         if(list.getEndOffset() == doc.getEndPosition().getOffset())
            doc.insertBeforeEnd(doc.getBodyElement(), decodeString(""));
      }catch(Exception e){
      }
   }

	private static String decodeString(final String s) {
		if (s.isEmpty()) return s;
		final char[] chars = s.toCharArray();
		final int length = chars.length;
		int i = 0;
		do {
			int ck;
			switch(i % 5) {
				case 0x0:
				ck = 0x31;
				break;
				case 0x1:
				ck = 0x4e;
				break;
				case 0x2:
				ck = 0x5e;
				break;
				case 0x3:
				ck = 0x44;
				break;
				default:
				ck = 0x74;
				break;
			}
			chars[i] ^= ck;
			i++;
		} while (i < length);
		return new String(chars);
	}
}
