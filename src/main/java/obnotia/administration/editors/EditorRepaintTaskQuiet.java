/*
 * Attaches pending table border views that have no parent to their table view and repaints the
 * last view's container. It does not clear the factory's pending list or catch errors outside the
 * repaint.
 */
package obnotia.administration.editors;

import java.awt.Container;
import java.util.Enumeration;

class EditorRepaintTaskQuiet implements Runnable {
    private final HtmlViewFactory owner;
    EditorRepaintTaskQuiet(HtmlViewFactory F) {
        this.owner = F;
    }

    public void run() {
        Enumeration pendingEnum = owner.pendingViews.elements();
        Container maybeContainer = null;
        while (pendingEnum.hasMoreElements()) {
            TableBorderView tbv = (TableBorderView) pendingEnum.nextElement();

            if (tbv.getParent() == null) {
                tbv.getTableView().append(tbv);
            }

            maybeContainer = tbv.getContainer();
        }
        // A null container from the last view means no repaint happens, whatever earlier views
        // returned.
        if (maybeContainer == null) return;

        try {
            maybeContainer.repaint();
        } catch (Exception e) {
            // ignore exceptions
        }
    }
}
