package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ImagePropertiesDialog3WindowListener extends WindowAdapter {
   private final ImagePropertiesDialog3 outer;

   ImagePropertiesDialog3WindowListener(ImagePropertiesDialog3 outer) {
      this.outer = outer;
   }

   @Override
   public void windowClosing(WindowEvent event) {
      ImagePropertiesDialog3.dispatchWindowClosing(this.outer, event);
   }
}
