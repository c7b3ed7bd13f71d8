package obnotia.administration.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The page-script calls on the applet, made by the page stand-in (stubs/AppletPage.java). */
class AppletPageTest {
    @Test
    void scriptCallsReachTheEditorThatTheButtonOpened() throws Exception {
        Process page = new ProcessBuilder("java", "-cp", "target/classes", "stubs/AppletPage.java")
                .redirectErrorStream(true).start();
        try (OutputStream in = page.getOutputStream()) {
            in.write(("setContent\t<html><body><p>Hello page</p></body></html>\n"
                    + "getContent\n"
                    + "insertText\tTyped \n"
                    + "insertImage\tpicture.png\n"
                    + "insertLink\thttp://localhost/target.html\n"
                    + "getBodyContent\n"
                    + "getPlainText\n"
                    + "getContent\n").getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, page.waitFor(), out);
        String content = line(out, "getContent -> ");
        assertTrue(content.contains("Hello page"), out);
        // text and image go in where the caret stands after setContent: in the body's paragraph, before its text
        assertTrue(line(out, "getBodyContent -> ").matches("(?s)\\s*<p>Typed <img [^>]*picture\\.png[^>]*>.*Hello page</p>\\s*"), out);
        assertTrue(out.substring(out.lastIndexOf("getContent -> ")).contains("href=\"http://localhost/target.html\""), out);
        String text = line(out, "getPlainText -> ");
        assertTrue(text.contains("Typed") && text.contains("Hello page"), out);
    }

    /** The printed result of a call, up to the next call's line. */
    private static String line(String out, String call) {
        int at = out.indexOf(call);
        assertTrue(at >= 0, out);
        int end = out.indexOf(" -> ", at + call.length());
        end = end < 0 ? out.length() : out.lastIndexOf('\n', end);
        return out.substring(at + call.length(), end);
    }
}
