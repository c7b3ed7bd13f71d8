/*
 * Shows a Swing dialog for entering an image source URL, either typed in or filled by browsing.
 * The cancelled flag decides whether getUrl returns the field text or null. OK, Enter in the field
 * and a successful browse clear it, while Cancel and closing the window set it. Browsing uses the
 * page picker when one is set, and otherwise the file chooser, through an AWT FileDialog when
 * HTMLEditor.useAwtDialogs is set. A successful browse fills the field and closes the dialog at
 * once.
 */
package obnotia.administration.editors;

import java.awt.Font;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * This class handles the creation and editing of an image source URL
 *
 */
public class ImageSourceDialog extends JDialog 
{
    private JButton okButton;
    private JButton browseButton;
    private JTextField urlField;
    private JButton cancelButton;
    private JLabel urlLabel;

    /**
     * Set by setFileChooser; used for browsing only when no picker is set.
     */
    JFileChooser fileChooser;
    HtmlPageDialog picker;
    
    /**
     * Starts false, so getUrl returns the text even before any button is pressed.
     */
    boolean cancelled = false;

    /** Creates new form ImageSourceDialog */
    public ImageSourceDialog( java.awt.Frame parent, boolean modal )
    {
        // Modality follows the argument; only a modal dialog blocks the caller of setVisible(true)
        // until it is closed.
        super( parent, modal );

        initComponents();    
    }

    /**
     * lays out the components
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
		urlField = new JTextField();
		okButton = new JButton();
		cancelButton = new JButton();
		urlLabel = new JLabel();
		browseButton = new JButton();

		//======== this ========
		getContentPane().setLayout(null);

		//---- setTitle ----
		setTitle(decryptString(""));
        addWindowListener(new ImageSourceDialogWindowListener(this));

		//---- textfield ----
        urlField.addActionListener(new ImageSourceDialogConfirmFieldListener(this));
		getContentPane().add(urlField);
		urlField.setBounds(70, 30, 360, 20);

		//---- ok ----
		okButton.setFont(new Font(decryptString(""), Font.PLAIN, 11));
		okButton.setText(decryptString(""));
        okButton.addActionListener(new ImageSourceDialogAcceptListener(this));
		getContentPane().add(okButton);
		okButton.setBounds(140, 60, 90, 26);

		//---- cancel ----
		cancelButton.setFont(new Font(decryptString(""), Font.PLAIN, 11));
		cancelButton.setText(decryptString(""));
        cancelButton.addActionListener(new ImageSourceDialogCancelListener(this));
		getContentPane().add(cancelButton);
		cancelButton.setBounds(240, 60, 90, 26);

		//---- urlLabel ----
		urlLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
		urlLabel.setText(decryptString(""));
		getContentPane().add(urlLabel);
		urlLabel.setBounds(10, 30, 54, 16);

		//---- browse ----
		browseButton.setFont(new Font(decryptString(""), Font.PLAIN, 11));
		browseButton.setText(decryptString(""));
        browseButton.addActionListener(new ImageSourceDialogBrowseListener(this));
		getContentPane().add(browseButton);
		browseButton.setBounds(340, 60, 90, 26);

		// With a null layout on the content pane, the absolute bounds set above decide where each
		// control sits.
		pack();
    }//GEN-END:initComponents
    
    /**
     * the browse button has been pressed for browsing to a local file;
     * uses the picker if one is set, else the file chooser
     */
        private void browseFile(java.awt.event.ActionEvent evt)
        {
            // Picker path: a non-null result fills the field, accepts and disposes the dialog. A
            // null result shows the dialog again if it was hidden for AWT dialogs. Either way, the
            // file chooser is not opened here.
            if(picker != null)
            {
                try
                {
                    if(fileChooser != null) picker.setFileChooser(fileChooser);
                    
					if(HTMLEditor.useAwtDialogs)hide();
					picker.setVisible(true);
                    
                    String newUrl = picker.getResultUrl();
                    
					if(newUrl != null)
                    {
                        urlField.setText(newUrl);
                        cancelled  = false;
                        // dispose is used rather than setVisible(false), bypassing the override; a
                        // modal caller still resumes, and getUrl then returns the chosen URL.
                        dispose();
                        return;
                    }

                    if(HTMLEditor.useAwtDialogs)show();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                return;
            }
   		
	        if(fileChooser != null)
   			{
               if(HTMLEditor.useAwtDialogs)
               {
                   java.awt.FileDialog fd =
                   new java.awt.FileDialog(
                           new java.awt.Frame(), decryptString(""), java.awt.FileDialog.LOAD );

                   fd.show();
                   String file = fd.getFile();
                   String directory = fd.getDirectory();
                   
				   // A null file means the AWT dialog was cancelled, so the field and the
				   // cancelled flag stay as they were.
				   if(file != null)
                   {
                       try
                       {
                           // The joined directory and file name become a file URL directly, with
                           // no conversion by an editor.
                           urlField.setText(new File(directory + file).toURL().toString());
                       }
                       catch(Exception e){ e.printStackTrace(); }
                                                                   
                       cancelled  = false;
                       dispose();
                   }
                   
				   return;
               }
         	   
			   fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
          	   int option = fileChooser.showOpenDialog(this);
           	   
			   // Anything but approval returns at once and leaves this dialog open.
			   if(option != JFileChooser.APPROVE_OPTION) return;
               try
               {
                   urlField.setText(fileChooser.getSelectedFile().toURL().toString());   
               }
               catch(Exception e) {e.printStackTrace();}

               cancelled  = false;
               dispose();
            }
        }
        
	/**
	 * pressing Enter in the text field is the same as pressing Ok
	 */
        private void confirmField(java.awt.event.ActionEvent evt)
        {
            cancelled = false;
            setVisible(false);
        }


    /**
     * button cancel image source assignation, close dialog
     */
        private void cancelDialog(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cancelDialog
        {
            // Sets cancelled so that getUrl returns null; the typed text is kept and reappears if
            // the dialog is shown again.
            setVisible(false);
            cancelled  = true;
        }//GEN-LAST:event_cancelDialog

	/**
	 * button ok image source assignation, close dialog
	 */
        private void acceptDialog(java.awt.event.ActionEvent evt)//GEN-FIRST:event_acceptDialog
        {
            cancelled = false;
            setVisible(false);
        }//GEN-LAST:event_acceptDialog

	/**
	 * end dialog, silently
	 */
    private void onWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_onWindowClosing
    {
        // Closing the window counts as cancelling, so getUrl returns null.
        cancelled = true;
        setVisible(false);
    }//GEN-LAST:event_onWindowClosing

	/**
	 * set view
	 */
    public void setVisible( boolean visible )
    {
        // Centers over the parent; for example, a parent at y 50 that is 600 high, with a dialog
        // 100 high, gives y = 50 + 300 - 50 = 300. The size is left as pack set it.
        if(visible)
        {
            int x = (int)(getParent().getLocationOnScreen().x
             + (getParent().getBounds().getWidth()/2) -
                getBounds().getWidth()/2);
            
            int y = (int)(getParent().getLocationOnScreen().y
             + (getParent().getBounds().getHeight()/2) -
                getBounds().getHeight()/2);

            setLocation(x,y);
        }
            
        super.setVisible( visible );
        if(visible) urlField.requestFocus();
    }
    
	/**
	 * returns the entered URL, or null if the dialog was cancelled
	 */
    public String getUrl()
    {
        if(cancelled) return null;
        
        return urlField.getText();
    }
    
	/**
	 * clear image src field
	 */
     public void clearUrl()
     {
         // Does not touch cancelled, so an earlier cancel still makes getUrl return null.
         urlField.setText("");
     }
     
    /**
     * tells the dialog if we can browse for an image via a file chooser
     */
    public void setFileChooser( JFileChooser value )
    {
        // Enables the button exactly when a chooser is given, regardless of any picker already
        // set.
        if(value == null) browseButton.setEnabled(false);
        else browseButton.setEnabled(true);
        
        fileChooser = value;
    }
    
    /**
     * tells the dialog if we can browse for an image via an HTML doc page dialog picker
     */
    public void setPicker( HtmlPageDialog p )
    {
      
        // The button stays enabled while either a picker or a file chooser is available.
        if(p == null)
        {
            if(fileChooser == null) browseButton.setEnabled(false);
            else browseButton.setEnabled(true);
        }
        else browseButton.setEnabled(true);
        
        picker = p;
    }
	
	/**
	 * Static forwarders let other classes in the package run the private handlers of a given
	 * dialog.
	 */
	static void dispatchWindowClosing(ImageSourceDialog x0,java.awt.event.WindowEvent x1) {x0.onWindowClosing(x1);}	

	static void dispatchConfirmField(ImageSourceDialog x0,java.awt.event.ActionEvent x1) {x0.confirmField(x1);}
	
	static void dispatchAccept(ImageSourceDialog x0,java.awt.event.ActionEvent x1) {x0.acceptDialog(x1);}	
	
	static void dispatchCancel(ImageSourceDialog x0,java.awt.event.ActionEvent x1) {x0.cancelDialog(x1);}	
	
	static void dispatchBrowse(ImageSourceDialog x0,java.awt.event.ActionEvent x1) {x0.browseFile(x1);}
	
	/**
	 * Same character-wise XOR scheme as in the hyperlink dialog, with its own five-position key;
	 * an empty input is returned unchanged.
	 */
	private static String decryptString (String a0) {if (a0.isEmpty()) return a0; char[] a1 = a0.toCharArray();int a2 = a1.length;int a4 = 0;do {switch (a4%5) {case 0: a1[a4] ^= 8;break;case 1: a1[a4] ^= 77;break;case 2: a1[a4] ^= 34;break;case 3: a1[a4] ^= 50;break;default: a1[a4] ^= 101;break;}++a4;} while (a4 < a2);return new String(a1);}
}
