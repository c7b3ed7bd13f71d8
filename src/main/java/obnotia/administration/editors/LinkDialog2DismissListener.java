package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LinkDialog2DismissListener
implements ActionListener {
    private final LinkDialog2 dialog;

    LinkDialog2DismissListener(LinkDialog2 linkDialog2) {
        this.dialog = linkDialog2;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        LinkDialog2.forwardDismiss(this.dialog, actionEvent);
    }
}
