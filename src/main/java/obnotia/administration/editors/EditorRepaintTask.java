/*
 * Attaches any pending table border views that have no parent to their table view, repaints a
 * container, and then empties the factory's pending list. Any throwable is caught and its stack
 * trace printed.
 */
package obnotia.administration.editors;

import java.awt.Container;
import java.util.Enumeration;

class EditorRepaintTask implements Runnable {
    private final HtmlViewFactory owner;
    EditorRepaintTask(HtmlViewFactory F) {
        this.owner = F;
    }

    public void run() {
        try {
            Enumeration pendingEnum = owner.pendingViews.elements();
            Container maybeContainer = null;
            while (pendingEnum.hasMoreElements()) {
                TableBorderView tbv = (TableBorderView) pendingEnum.nextElement();

                if (tbv.getParent() == null) {
                    tbv.getTableView().append(tbv);
                }

                // Each pass overwrites this, so only the last view's container is used, even if
                // that one is null.
                maybeContainer = tbv.getContainer();
            }
            // The pending list is still cleared when there is nothing to repaint, so those views
            // are not processed again.
            if (maybeContainer == null) {
                owner.pendingViews.removeAllElements();
                return;
            }

            try {
                maybeContainer.repaint();
            } catch (Exception e) {
                // ignore
            }
            // Clearing runs after the repaint, so views are attached and repainted before leaving
            // the list.
            owner.pendingViews.removeAllElements();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
