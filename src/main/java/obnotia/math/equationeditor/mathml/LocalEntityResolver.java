/*
 * Supplies entity content for the loaders' parsers from one bundled, zlib-compressed classpath
 * resource instead of the entity's own location. The first call inflates the resource and reads it
 * line by line into a static string. Later calls serve that cached text whatever publicId or
 * systemId they ask for. If loading throws, it returns null so the parser falls back to its
 * default resolution.
 */
package obnotia.math.equationeditor.mathml;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.InflaterInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class LocalEntityResolver implements EntityResolver {

    /**
     * Shared by all resolver instances; null until a full read succeeds.
     */
    static String cachedXml;

    public InputSource resolveEntity(String publicId, String systemId) {
        boolean wasHalted = DomTraverser.halted;
        if (cachedXml != null) {
            StringReader reader = new StringReader(cachedXml);
            InputSource inputSource = new InputSource(reader);
            inputSource.setPublicId(publicId);
            inputSource.setSystemId(systemId);
            return inputSource;
        }
        try {
            // getResource resolves the name relative to this class's package unless it begins with
            // a slash; a missing resource gives null, which throws at openConnection and lands in
            // the catch.
            URL url = getClass().getResource(LocalEntityResolver.decode(""));
            URLConnection urlConnection = url.openConnection();


            InputStreamReader result1 = new InputStreamReader(new InflaterInputStream(urlConnection.getInputStream()));
            BufferedReader reader1 = new BufferedReader(result1);
            String line;
            StringBuffer buf = new StringBuffer();

            // readLine strips line terminators, so a newline is appended to every line.
            while ((line = reader1.readLine()) != null) {
                buf.append(line + "\n");
                if (wasHalted) break;
                if (!wasHalted) continue;
            }
            // the content is cached only once the whole resource was read
            if (line == null) {
                reader1.close();
                cachedXml = buf.toString();
            }

            StringReader reader = new StringReader(cachedXml);
            InputSource inputSource = new InputSource(reader);
            System.out.println();
            inputSource.setPublicId(publicId);
            // The system id is set to the resource URL, not the requested one, so relative
            // references inside the content resolve against the resource.
            inputSource.setSystemId(url.toString());
            return inputSource;

        } catch (Throwable t) {
            t.printStackTrace();
            // let the standard stuff happen
            return null;
        }
    }

    /**
     * XORs each character with a five-value key chosen by index modulo 5; applying it twice
     * restores the input, and empty input is returned unchanged.
     */
    static private String decode(String string) {
        if (string.isEmpty()) return string;
        char[] array = string.toCharArray();
        int length = array.length;
        int j = 0;
        do {
            array[j] ^= new int[]{3, 6, 80, 18, 114}[j % 5] + 0;
            ++j;
        } while (j < length);
        return new String(array);
    }
}
