/*
 * Shows a modal Swing dialog that edits the anchor held in an HTML attribute set. loadAttributes
 * fills the URL field, the target-frame box and the style-class box from the HTML.Tag.A entry. The
 * user then edits them, or fills the URL by browsing or by choosing a bookmark, and getAttributes
 * builds a new attribute set from the fields. The cancelled flag, set by the OK, Cancel and
 * window-closing handlers, decides whether getAttributes returns anything. setEditor has to come
 * before loadAttributes and before file-chooser browsing, since both call the editor, and
 * loadAttributes has to come before getAttributes, which copies the stored set.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

/**
 * This class handles the creation and editing of hyperlink properties
 *
 */
public class HyperlinkDialog extends JDialog implements ItemListener
{
    private JLabel titleLabel;
	private JLabel targetFrameLabel;
    private JPanel contentPanel;
    private JComboBox bookmarkComboBox;
    private JButton okButton;
    private javax.swing.JLabel styleClassLabel;
    private JSeparator bottomSeparator;
    private JLabel bookmarkLabel;
    private JTextField urlField;
    private JButton browseButton;
    private JSeparator topSeparator;
    private JComboBox targetFrameComboBox;
    private JButton cancelButton;
    private JLabel urlLabel;
    private javax.swing.JComboBox styleClassComboBox;
    
    /**
     * Set by setFileChooser; browsing opens it only when no picker is set.
     */
    JFileChooser fileChooser;
    /**
     * The set passed to loadAttributes; getAttributes copies it as the base of its result, so it
     * must be loaded first.
     */
    AttributeSet attributes;
    /**
     * True after Cancel or closing the window, false after OK; getAttributes returns null while it
     * is true.
     */
    boolean cancelled = false;
    /**
     * Supplies the style classes and their renderer to loadAttributes and converts browsed file
     * URLs; it is used without null checks.
     */
    HTMLEditor editor;
    /**
     * When set, the browse button goes to this picker instead of the file chooser.
     */
    HtmlPageDialog picker;
    
    /**
     * Creates new form HyperlinkDialog
     */
    public HyperlinkDialog( java.awt.Frame parent, boolean modal )
    {
        // The dialog is always made modal, so showing it blocks the caller until one of the
        // handlers hides it.
        super( parent, true );
        
        initComponents();
        
        // Registered once the components exist; from here on each selection change in the bookmark
        // box rewrites the URL field.
        bookmarkComboBox.addItemListener( this );        
    }
    
    /**
     * lays out the components
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
		contentPanel = new JPanel();
		titleLabel = new JLabel();
		topSeparator = new JSeparator();
		targetFrameLabel = new JLabel();
		targetFrameComboBox = new JComboBox<>();
		urlField = new JTextField();
		browseButton = new JButton();
		cancelButton = new JButton();
		bottomSeparator = new JSeparator();
		urlLabel = new JLabel();
		bookmarkLabel = new JLabel();
		bookmarkComboBox = new JComboBox<>();
		okButton = new JButton();
		styleClassComboBox = new JComboBox<>();
		styleClassLabel = new JLabel();

		//======== this ========
		setTitle(decryptString(""));
		setResizable(false);
        addWindowListener(new HyperlinkDialogWindowListener(this));

		//======== contentPanel ========
		{
			// With a null layout, every component below needs its own setBounds call or it stays
			// zero-sized.
			contentPanel.setLayout(null);

			//---- titleLabel ----
			titleLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
			titleLabel.setText(decryptString(""));
			contentPanel.add(titleLabel);
			titleLabel.setBounds(20, 10, 140, 15);
			contentPanel.add(topSeparator);
			topSeparator.setBounds(170, 18, 250, 2);

			//---- targetFrameLabel ----
			targetFrameLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
			targetFrameLabel.setText(decryptString(""));
			contentPanel.add(targetFrameLabel);
			targetFrameLabel.setBounds(230, 100, 70, 15);

			//---- targetFrameComboBox ----
			targetFrameComboBox.setEditable(true);
			targetFrameComboBox.setFont(new Font(decryptString(""), Font.PLAIN, 11));
			// The empty first entry stands for no target: loadAttributes selects it when the
			// anchor has none, and getAttributes then writes no TARGET attribute.
			targetFrameComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
				"",
				decryptString(""),
				decryptString(""),
				decryptString(""),
				decryptString("")
			}));
            targetFrameComboBox.addActionListener(new HyperlinkDialogTargetFrameListener(this));
			contentPanel.add(targetFrameComboBox);
			targetFrameComboBox.setBounds(320, 100, 100, 20);

			//---- urlField ----
			urlField.setFont(new Font(decryptString(""), Font.PLAIN, 11));
			contentPanel.add(urlField);
			urlField.setBounds(60, 60, 250, 19);

			//---- browseButton ----
			browseButton.setFont(new Font(decryptString(""), Font.PLAIN, 11));
			browseButton.setText(decryptString(""));
            browseButton.addActionListener(new HyperlinkDialogBrowseListener(this));
			contentPanel.add(browseButton);
			browseButton.setBounds(320, 60, 100, 20);

			//---- cancelButton ----
			cancelButton.setFont(new Font(decryptString(""), Font.PLAIN, 11));
			cancelButton.setText(decryptString(""));
            cancelButton.addActionListener(new HyperlinkDialogCancelListener(this));
			contentPanel.add(cancelButton);
			cancelButton.setBounds(340, 200, 80, 25);
			contentPanel.add(bottomSeparator);
			bottomSeparator.setBounds(20, 180, 400, 2);

			//---- urlLabel ----
			urlLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
			urlLabel.setText(decryptString(""));
			contentPanel.add(urlLabel);
			urlLabel.setBounds(20, 60, 30, 15);

			//---- bookmarkLabel ----
			bookmarkLabel.setFont(new Font(decryptString(""), Font.PLAIN, 11));
			bookmarkLabel.setText(decryptString(""));
			contentPanel.add(bookmarkLabel);
			bookmarkLabel.setBounds(20, 100, 60, 15);

			//---- bookmarkComboBox ----
			bookmarkComboBox.setEditable(true);
			bookmarkComboBox.setFont(new Font(decryptString(""), Font.PLAIN, 11));
			// Editable, so a bookmark can also be typed in; the list itself comes from
			// setBookmarks.
			contentPanel.add(bookmarkComboBox);
			bookmarkComboBox.setBounds(100, 100, 100, 20);

			//---- okButton ----
			okButton.setFont(new Font(decryptString(""), Font.PLAIN, 11));
			okButton.setText(decryptString(""));
            okButton.addActionListener(new HyperlinkDialogOkListener(this));
            okButton.addMouseListener(new LinkOkMouseListener(this));
			contentPanel.add(okButton);
			okButton.setBounds(250, 200, 80, 25);

			//---- styleClassComboBox ----
			styleClassComboBox.setEditable(true);
			// Its model and renderer are replaced from the editor by loadAttributes each time a
			// link is loaded.
			contentPanel.add(styleClassComboBox);
			styleClassComboBox.setBounds(100, 130, 100, 20);

			//---- styleClassLabel ----
			styleClassLabel.setText(decryptString(""));
			contentPanel.add(styleClassLabel);
			styleClassLabel.setBounds(20, 130, 60, 16);
		}
		getContentPane().add(contentPanel, BorderLayout.CENTER);

        // pack sizes the dialog here, but setVisible overrides this with a fixed 440 by 270 size
        // each time it runs.
        pack();
    }//GEN-END:initComponents

    
    /**
     * Moves keyboard focus to the OK button in response to a mouse event.
     */
    private void focusOkButton(java.awt.event.MouseEvent evt) 
    {//GEN-FIRST:event_focusOkButton
        okButton.requestFocus();
    }//GEN-LAST:event_focusOkButton
        
    /**
     * Clears cancelled before hiding, so the caller blocked in setVisible(true) then gets the
     * edited set from getAttributes.
     */
    private void onOkPressed(java.awt.event.ActionEvent evt) //GEN-FIRST:event_onOkPressed
    {
        cancelled = false;
        setVisible( false );         
    }//GEN-LAST:event_onOkPressed
        
    /**
     * Does nothing; the target frame is read from the combo box only when getAttributes runs.
     */
    private void onTargetFrameChanged(java.awt.event.ActionEvent evt) //GEN-FIRST:event_onTargetFrameChanged
    {
    }//GEN-LAST:event_onTargetFrameChanged
        
    /**
     * Marks the dialog cancelled so that getAttributes returns null; the fields keep whatever was
     * entered.
     */
    private void onCancelPressed(java.awt.event.ActionEvent evt) //GEN-FIRST:event_onCancelPressed
    {
        setVisible(false);
        cancelled = true;
    }//GEN-LAST:event_onCancelPressed
        
    /**
     * Fills the URL field from one of two sources, the picker first. If a picker is set, the file
     * chooser is only handed to it and the method returns without opening the chooser itself.
     * Otherwise the file chooser is used, through an AWT FileDialog when HTMLEditor.useAwtDialogs
     * is set. If neither is set, nothing happens.
     */
    private void onBrowsePressed(java.awt.event.ActionEvent evt) //GEN-FIRST:event_onBrowsePressed
    {
        if( picker != null ) 
		{
            try 
			{
                if( fileChooser != null ) picker.setFileChooser (fileChooser);
                
				// With AWT dialogs in use, this dialog is hidden while the picker shows and is
				// shown again afterwards.
				if( HTMLEditor.useAwtDialogs ) hide();
                
				picker.setVisible(true);
                
                String newUrl = picker.getResultUrl();
                
				// A null result from the picker leaves the current URL in place.
				if( newUrl != null ) 
				{
                    urlField.setText(newUrl);
                } 
                
				if( HTMLEditor.useAwtDialogs ) show();
            } 
			catch( Exception e ) 
			{
                e.printStackTrace();
            }         
            
            return;
        }
        
        if( fileChooser != null ) 
		{
            if( HTMLEditor.useAwtDialogs ) 
			{
                FileDialog fd = new FileDialog( new Frame(), decryptString(""), FileDialog.LOAD );
                fd.show();
                String file = fd.getFile();
                String directory = fd.getDirectory();
                
                // getFile returns null when the AWT dialog is cancelled, leaving both the field
                // and cancelled untouched.
                if( file != null ) 
				{
                    try 
					{
                        // Directory and file name are joined into one path, turned into a file URL
                        // and passed through editor.convertUrl before going into the field; any
                        // exception is printed and the field keeps its old text.
                        urlField.setText( editor.convertUrl(
                                                        new File( directory + file ).toURL().toString() ));   
                    }
					catch( Exception e ) 
					{ 
                        e.printStackTrace(); 
                    }

                    cancelled = false;
                }
                
				return;
            }
            
            fileChooser.setDialogType( JFileChooser.OPEN_DIALOG );
            int option = fileChooser.showOpenDialog( this );
            
            // Only APPROVE_OPTION changes the field; cancelling the chooser leaves it as it was.
            if( option == JFileChooser.APPROVE_OPTION ) 
			{
				try 
				{
	                urlField.setText( editor.convertUrl(
	                                                fileChooser.
	                                                	getSelectedFile().
	                                                		toURL().toString() ));
	            } 
				catch( Exception e ) { e.printStackTrace(); }
            }
        }    
    }//GEN-LAST:event_onBrowsePressed
        
    /**
     * Closing the window cancels the dialog
     */
    private void onWindowClosing(java.awt.event.WindowEvent evt) //GEN-FIRST:event_onWindowClosing
    {
        cancelled = true;
        setVisible(false);
    }//GEN-LAST:event_onWindowClosing
        
    /**
     * Resets the size to 440 by 270 and, when showing, centers the dialog over its parent. For
     * example, a parent at x 100 that is 800 wide gives x = 100 + 400 - 220 = 280.
     */
    public void setVisible( boolean visible )
    {
		setSize( 440, 270 );

        if( visible ) 
		{
            // getLocationOnScreen requires the parent to be showing on screen; otherwise it throws
            // IllegalComponentStateException.
            int x = (int)( getParent().
            					getLocationOnScreen().x + (getParent().
            													getBounds().getWidth()/2) - getBounds().getWidth()/2 );
            
            int y = (int)( getParent().
            					getLocationOnScreen().y + (getParent().
            													getBounds().getHeight()/2) - getBounds().getHeight()/2 );

            setLocation( x, y );
        }
        
        super.setVisible( visible );
        
        if( visible ) urlField.requestFocus();
    }
    
    /**
     * load the attributes of an existing hyperlink
     */
    public void loadAttributes( AttributeSet attr )
    {
        // Keeps the whole set, not just the anchor, because getAttributes copies it as the base of
        // the result.
        attributes = attr;

		// The anchor is a nested attribute set stored under HTML.Tag.A; when it is absent there is
		// no link, and the URL, target and class are all cleared.
		SimpleAttributeSet a = (SimpleAttributeSet) attr.getAttribute( HTML.Tag.A );
        
        if( a == null ) urlField.setText( "" );
        else 
		{
            String href = (String) a.getAttribute( HTML.Attribute.HREF );
            
            if( ( href == null ) || !a.containsAttribute( HTML.Attribute.HREF, href ) ) 
			{
                urlField.setText( "" );
            } 
			else 
			{
                urlField.setText( href );
            }
        }
        
        if( a == null ) targetFrameComboBox.setSelectedItem( "" );
        else 
		{
            String target = (String) a.getAttribute( HTML.Attribute.TARGET );
            
            if( ( target == null ) || !a.containsAttribute( HTML.Attribute.TARGET, target ) ) 
			{
                targetFrameComboBox.setSelectedItem( "" );
            } 
			else 
			{
                // The target is lower-cased before selection; since the box is editable, a value
                // absent from the preset list is still selected and shown.
                targetFrameComboBox.setSelectedItem( target.toLowerCase() );
            }
        }
	
		// The class list is rebuilt from the editor on every load, which is why setEditor must be
		// called first.
		styleClassComboBox.setModel( new DefaultComboBoxModel<>( editor.getStyleClasses() ));
        
        if( a != null ) 
		{
            String styleClassInfo = (String) a.getAttribute( HTML.Attribute.CLASS );
            
            if( ( styleClassInfo == null ) || 
                !a.containsAttribute( HTML.Attribute.CLASS, styleClassInfo )) 
			{
			    // Index -1 clears the selection, which getAttributes reads as no class.
			    styleClassComboBox.setSelectedIndex( -1 );
            } 
			else 
			{
                styleClassComboBox.setSelectedItem( styleClassInfo );
            }
        } 
		else styleClassComboBox.setSelectedIndex( -1 );
        
        styleClassComboBox.setRenderer( editor.getStyleClassRenderer() );
        okButton.requestFocus();    
    }
    
    /**
     * return the attributes
     */
    public AttributeSet getAttributes()
    {
        // A cancelled dialog yields null rather than an attribute set.
        if( cancelled ) return null;
        
        // The result starts as a copy of the loaded set with its StyleConstants.NameAttribute
        // removed, and the anchor edits are then applied on top of the remaining attributes.
        SimpleAttributeSet newAttrs = new SimpleAttributeSet();
        newAttrs.addAttributes( attributes.copyAttributes() );        
        newAttrs.removeAttribute( StyleConstants.NameAttribute );
        
        // The new anchor set; the class goes into it first, but it only reaches the result when
        // the URL is not empty.
        SimpleAttributeSet a = new SimpleAttributeSet();
        
        if( styleClassComboBox.getSelectedItem() == null ) 
		{
            a.removeAttribute( HTML.Attribute.CLASS );
        } 
        else 
		{
            if( !( styleClassComboBox.getSelectedItem()).equals( "" ) ) 
			{
                a.addAttribute( HTML.Attribute.CLASS, 
                                           styleClassComboBox.getSelectedItem() );
            } 
			else a.removeAttribute( HTML.Attribute.CLASS );
        }
        
        // An empty URL removes the link altogether and drops any chosen class; for example,
        // clearing the field on an existing link unlinks it.
        if( urlField.getText().equals( "" )) 
		{
            newAttrs.removeAttribute( HTML.Tag.A );
            
            return newAttrs;
        } 
        
        if( urlField.getText() == null ) 
		{
            newAttrs.removeAttribute( HTML.Tag.A );
        } 
		else 
		{
            // The nested set is stored by reference, so a TARGET added to it below still appears
            // in the result.
            a.addAttribute( HTML.Attribute.HREF, urlField.getText() );
            newAttrs.addAttribute( HTML.Tag.A, a );
            
            if( ( !targetFrameComboBox.getSelectedItem().equals( "" )) && 
                ( targetFrameComboBox.getSelectedItem() != null )) 
			{
                a.addAttribute( HTML.Attribute.TARGET, targetFrameComboBox.getSelectedItem() );
            }
        }
        
        return newAttrs;
    }
    
    /**
     * tells the dialog if we can browse for a link target via a file chooser
     */
    public void setFileChooser( JFileChooser value )
    {
        // Enables the browse button exactly when a chooser is given, regardless of any picker set
        // earlier.
        if( value == null ) 
		{
            browseButton.setEnabled( false );
        } 
		else browseButton.setEnabled( true );
        
        fileChooser = value;
    }
  
    /**
     * tells the dialog if we can browse for a link target via an HTML doc page dialog picker
     */
    public void setPicker( HtmlPageDialog p )
    {
        // The button stays enabled while either a picker or a file chooser is available.
        if( p == null ) 
		{
            if( fileChooser == null ) 
			{
                browseButton.setEnabled( false );
            } 
			else browseButton.setEnabled(true);
        } 
		else browseButton.setEnabled(true);
        
        picker = p;
    }
    
    /**
     * tells the dialog that it belongs to some editor within some window
     */
    public void setEditor( HTMLEditor editor )
    { 
        this.editor = editor; 
    }
    
    /**
     * set a vector containing bookmarks to be used as convenience
     */
    public void setBookmarks( java.util.Vector bookmarks )
    {
        // Inserts an empty entry at index 0 of the caller's own vector, so selecting that entry
        // empties the URL field; calling this twice with the same vector adds a second empty
        // entry.
        bookmarks.insertElementAt( "", 0 );
        bookmarkComboBox.setModel( new DefaultComboBoxModel<>(bookmarks) );        
    }
    
	/**
	 * when the resource jump to bookmark is selected, it is added to the url field
	 */
	public void itemStateChanged( ItemEvent event )
	{
		// Runs for both the deselection and the selection of an item, so the field ends up with
		// the newly selected bookmark's text.
		urlField.setText( "" + ( (String)bookmarkComboBox.getSelectedItem()) );
	}
	
	/**
	 * dispatch calls
	 */    
	static void dispatchWindowClosing (HyperlinkDialog x0,WindowEvent x1) {
		    // Static forwarders like this one let other classes in the package run the private
		    // handlers of a given dialog.
		    x0.onWindowClosing (x1);
	}
	
	
	static void dispatchTargetFrameChange (HyperlinkDialog x0,ActionEvent x1) {
		    x0.onTargetFrameChanged (x1);
	}
	
	
	static void dispatchBrowse (HyperlinkDialog x0,ActionEvent x1) {
		    x0.onBrowsePressed (x1);
	}
	
	
	static void dispatchCancel (HyperlinkDialog x0,ActionEvent x1) {
		    x0.onCancelPressed (x1);
	}
	
	
	static void dispatchOk (HyperlinkDialog x0,ActionEvent x1) {
		    x0.onOkPressed (x1);
	}
	
	
	static void dispatchFocusOkButton (HyperlinkDialog x0,java.awt.event.MouseEvent x1) {
		    x0.focusOkButton (x1);
	}
	
	/**
	 * Applies a character-wise XOR with a key that repeats every five positions; an empty input is
	 * returned unchanged.
	 */
	private static String decryptString (String a0) {if (a0.isEmpty()) return a0; char[] a1 = a0.toCharArray();int a2 = a1.length;int a4 = 0;do {switch (a4%5) {case 0: a1[a4] ^= 83;break;case 1: a1[a4] ^= 11;break;case 2: a1[a4] ^= 78;break;case 3: a1[a4] ^= 59;break;default: a1[a4] ^= 34;break;}++a4;} while (a4 < a2);return new String(a1);}
}
