/*
 * Walks the factory's shared wrapperViews list and appends any TableBorderView that has no parent
 * to its table view. It then repaints the container of the last view visited and empties the list.
 * If no container is found, it only clears the list.
 */
package obnotia.administration.editors;

import java.util.Enumeration;

class RepaintPendingTask implements Runnable
{
  private final EditorViewFactory pending;

  RepaintPendingTask(EditorViewFactory pending)
  {
    this.pending = pending;
  }

  public void run()
  {
    int i = HTMLEditor.controlFlag;

    java.awt.Container container = null;
    try
    {
      for(Enumeration e = pending.wrapperViews.elements(); e.hasMoreElements();)
      {
        TableBorderView bw = (TableBorderView)e.nextElement();

        if(i != 0) return;

        if(bw.getParent() == null)
          bw.getTableView().append(bw);

        container = bw.getContainer();

        if(i != 0) break;
      }

      if(i == 0 && container == null)
      {
        pending.wrapperViews.removeAllElements();
        return;
      }

      try
      {
        // Repaint failures are ignored here so that the list below is still cleared.
        container.repaint();
      }
      catch(Exception e) { }
      pending.wrapperViews.removeAllElements();
    }
      catch(Throwable e)
      {
      
      e.printStackTrace();
      }
  }

}
