/*
 * Shows a scaled preview of the file chosen in a JFileChooser, as an accessory that listens to the
 * chooser's property changes. propertyChange records or clears the selected file, drops the cached
 * icon and, when the component is on screen, calls updatePreview and repaint. updatePreview sets
 * the preferred size to 200x200 for paths with a matching ending, or 0x0 otherwise, re-lays out
 * the chooser, then loads the file as an icon and scales it to the width less a 10-pixel margin.
 * paintComponent builds the icon lazily when none is cached and draws it centred.
 * PreviewState.counter and EquationTextPane.bindingCount, both shared, choose between the branches
 * of each method.
 */
package obnotia.administration.editors.preview;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.border.TitledBorder;

import obnotia.math.equationeditor.editing.EquationTextPane;

/**
 * Image preview accessory for file choosers.
 */
public class FilePreview extends JComponent implements PropertyChangeListener {
    /** Icon of the last selected image file. */
    ImageIcon previewIcon = null;

    /** File chooser whose selection is previewed. */
    JFileChooser fileChooser = null;

    /** Selected file. */
    File selectedFile = null;

    /**
     * Creates a new <code>FilePreview</code> instance.
     * 
     * @param fc
     *            chooser attached to the preview object
     */
    public FilePreview(JFileChooser fc) {
        int count = PreviewState.counter;
        // Registering here is what routes the chooser's selection changes into propertyChange.
        fc.addPropertyChangeListener(this);
        TitledBorder pb = new TitledBorder(decodeString(""));
        setBorder(pb);
        fileChooser = fc;
        if (count != 0) {
            EquationTextPane.bindingCount++;
        }
    }

    /**
     * Called when new image or file is selected.
     */
    public void updatePreview() {
        int count = PreviewState.counter;
        if (count == 0) {
            // With no file there is nothing to load, so the preview collapses to 0x0 and returns
            // before the ImageIcon below is built from a path.
            if (selectedFile == null) {
                previewIcon = null;
                setPreferredSize(new Dimension(0, 0));
                revalidate();
                // revalidate alone does not move the accessory; doLayout makes the chooser
                // re-arrange its children around the new preferred size.
                fileChooser.doLayout();
                return;
            }
            // Only the first test lowercases the path, so it alone matches regardless of case.
            if (selectedFile.getPath().toLowerCase().endsWith(decodeString("")) ||
                    (selectedFile.getPath().endsWith(decodeString(""))) ||
                    selectedFile.getPath().endsWith(decodeString(""))) {
                setPreferredSize(new Dimension(200, 200));
                revalidate();
                fileChooser.doLayout();
            } else {
                setPreferredSize(new Dimension(0, 0));
                revalidate();
                fileChooser.doLayout();
            }
        } else {
            if (selectedFile.getPath().toLowerCase().endsWith(decodeString(""))) {
                setPreferredSize(new Dimension(200, 200));
                revalidate();
            }
            fileChooser.doLayout();
            setPreferredSize(new Dimension(0, 0));
            revalidate();
            fileChooser.doLayout();
        }
        ImageIcon icon = new ImageIcon(selectedFile.getPath());
        if (count != 0 || icon != null) {
            // With the 200x200 size an icon 500 pixels wide exceeds 190 and is scaled to width
            // 190, the -1 height keeping its aspect ratio; an icon 150 wide is used unscaled.
            if (icon.getIconWidth() > this.getPreferredSize().width - 10) {
                previewIcon =
                        new ImageIcon(icon.getImage().getScaledInstance(getPreferredSize().width -
                                10, -1, Image.SCALE_DEFAULT));
                if (count != 0) {
                    previewIcon = icon;
                }
            } else {
                previewIcon = icon;
            }
        }
        if (EquationTextPane.bindingCount != 0) {
            PreviewState.counter = count + 1;
        }
    }

    /**
     * Registers selected file.
     * <p>
     * This method is called by <code>JFileChooser</code>'s property change
     * mechanism.
     * </p>
     * 
     * @param e
     *            the property change event fired by the file chooser
     */
    public void propertyChange(PropertyChangeEvent e) {
        int count = PreviewState.counter;
        boolean update = false;
        String prop = e.getPropertyName();
        if (count != 0) {
            if (!decodeString("").equals(prop)) {
                return;
            }
            updatePreview();
            repaint();
            return;
        }
        // The first matching property clears the file, the second takes the event's new value as
        // the file; any other property leaves update false and returns.
        if (decodeString("").equals(prop)) {
            selectedFile = null;
            update = true;
        } else if (decodeString("").equals(prop)) {
            selectedFile = (File) e.getNewValue();
            update = true;
        }
        if (!update) {
            return;
        }
        // Clearing the icon makes paintComponent call updatePreview later, so a change that
        // arrives while the component is hidden is still shown once it appears.
        previewIcon = null;
        if (!isShowing()) {
            return;
        }
        updatePreview();
        repaint();
    }

    /**
     * Paints the preview image centred in the component.
     */
    protected void paintComponent(Graphics g) {
        int count = PreviewState.counter;
        ImageIcon icon = previewIcon;
        if (count == 0 && icon == null) {
            updatePreview();
        }
        if (previewIcon == null) {
            return;
        }
        // For width 200 and an icon 150 wide, x is 100 - 75 = 25; the clamps below keep oversized
        // icons at a 5-pixel left margin and the top edge instead of negative coordinates.
        int x = getWidth() / 2 - previewIcon.getIconWidth() / 2;
        int y = getHeight() / 2 - previewIcon.getIconHeight() / 2;
        if (count == 0) {
            if (y < 0) {
                y = 0;
            }
            if (x < 5) {
                x = 5;
            }
        } else {
            x = y;
        }
        previewIcon.paintIcon(this, g, x, y);
    }

    /**
     * <code>String</code> decoding utility.
     *
     * @param toDecode the encoded <code>String</code>
     * @return the <code>String</code> with some bits toggled
     */
    private static String decodeString(String toDecode) {
        // An empty input is returned unchanged; otherwise each character is XORed with a key that
        // cycles on its index mod 5, so applying the method twice restores the input.
        if (toDecode.isEmpty()) return toDecode;
        char[] inputChars = toDecode.toCharArray();
        int len = inputChars.length;
        for (int i = 0; i < len; i++) {
            inputChars[i] = (char) (inputChars[i] ^ ((i % 5) == 0 ? 45 :
                    (i % 5) == 1 ? 96 : (i % 5) == 2 ? 2 : (i % 5) == 3 ? 53 :
                        67));
        }
        return new String(inputChars);
    }
}
