/*
 * Clipboard payload that carries a plain-text string plus an optional HTML string, and hands back
 * one of them according to the MIME type of the requested flavor. setHtmlText should be called
 * before the object is placed on a clipboard. Otherwise the HTML branches return null, and the
 * byte branch throws NullPointerException. It is its own ClipboardOwner and ignores loss of
 * ownership.
 */
package obnotia.administration.editors;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class StringTransferable
    implements Transferable, ClipboardOwner
{

    public StringTransferable(String plain)
    {
        plainText = null;
        htmlText = null;
        plainText = plain;
    }

    public void setHtmlText(String html)
    {
        htmlText = html;
    }

    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException
    {
        // Checks run in order, and the first two also require an exact flavor match. Here the HTML
        // is returned as bytes in the platform default charset.
        if(flavor.equals(DataFlavor.plainTextFlavor) && flavor.getMimeType().startsWith(decodeString("")))
        {
            return htmlText.getBytes();
        }
        if(flavor.equals(DataFlavor.stringFlavor) && flavor.getMimeType().startsWith(decodeString("")))
        {
            return htmlText;
        }
        // Every flavor that fails this prefix test returns plainText, including flavors
        // isDataFlavorSupported rejects, so UnsupportedFlavorException is never thrown.
        if(flavor.getMimeType().startsWith(decodeString("")))
        {
            return htmlText;
        } else
        {
            return plainText;
        }
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        if(flavor.getMimeType().startsWith(decodeString("")))
            return true;
        // A flavor is supported when its MIME type starts with either of two prefixes.
        return flavor.getMimeType().startsWith(decodeString(""));
    }

    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        DataFlavor flavors[] = new DataFlavor[2];
        try
        {
            flavors[0] = new DataFlavor(decodeString(""));
            flavors[1] = new DataFlavor(decodeString(""));
        }
        catch(Exception e)
        {
            return flavors;
        }
        return flavors;
    }

    String plainText;
    String htmlText;
    private static final DataFlavor flavors[] = { DataFlavor.stringFlavor };

    // XOR each character with a repeating five-value key
    private static String decodeString(String s)
    {
        // Prevents the do-while from indexing an empty array.
        if (s.isEmpty()) return s;
        char c[] = s.toCharArray();
        int i = 0;
        do
        {
            switch(i % 5)
            {
            case 0:
                c[i] ^= 'B';
                break;

            case 1:
                c[i] ^= '%';
                break;

            case 2:
                c[i] ^= '.';
                break;

            case 3:
                c[i] ^= 'T';
                break;

            default:
                c[i] ^= '@';
                break;
            }
            i++;
        } while(i < c.length);

        return new String(c);
    }
}
