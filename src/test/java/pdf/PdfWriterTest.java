/*
 * Builds one two-page document with PdfWriter and checks it at the byte level. One test checks
 * that the cross-reference table and the stream lengths point at the right offsets. The other
 * checks that text escaping, font selection and page switching end up in the expected content
 * stream. Both tests rebuild the same document.
 */
package pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class PdfWriterTest {

    private static String twoPageDocument() {
        PdfWriter writer = new PdfWriter(595, 842);
        writer.addFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
        writer.writeRaw("0 0.5 0.3 rg\n");
        writer.drawText(30, 782, 9, "Sun (Surya) 23\u00b015' \\ R");
        writer.drawLine(25, 772, 585, 772);
        writer.drawRect(30, 40, 280, 90);
        writer.newPage();
        // Makes the second page the drawing target; the font added next becomes F2 and stays
        // current after switching back, as the later /F2 assertion on page one shows.
        writer.setPageOffset(1);
        writer.addFont("Type1", "Helvetica", "WinAnsiEncoding");
        writer.drawText(30, 782, 9, "Page two");
        writer.setPageOffset(0);
        writer.drawText(30, 600, 9, "Back on page one");
        return writer.toBytes();
    }

    @Test
    public void xrefOffsetsAndStreamLengthsMatchTheBytes() {
        String pdf = twoPageDocument();
        byte[] bytes = pdf.getBytes(StandardCharsets.UTF_8);
        // Equal lengths mean each character is one byte, so String indices below can stand for the
        // byte offsets that the xref table records.
        assertEquals("the document is ASCII", pdf.length(), bytes.length);
        assertTrue(pdf.startsWith("%PDF-1.4\n"));
        assertTrue(pdf.endsWith("%%EOF\n"));

        int startxref = Integer.parseInt(pdf.replaceAll("(?s).*startxref\n(\\d+)\n%%EOF\n$", "$1"));
        assertTrue(pdf.startsWith("xref\n", startxref));
        Matcher size = Pattern.compile("xref\n0 (\\d+)\n").matcher(pdf);
        assertTrue(size.find());
        int count = Integer.parseInt(size.group(1));
        int entry = size.end();
        // Each xref entry is exactly 20 bytes; entry 0 is the free-list head, and each later
        // entry's offset must land on that object's header.
        assertEquals("0000000000 65535 f \n", pdf.substring(entry, entry + 20));
        for (int n = 1; n < count; n++) {
            String line = pdf.substring(entry + 20 * n, entry + 20 * n + 20);
            int offset = Integer.parseInt(line.substring(0, 10));
            assertTrue("object " + n, pdf.startsWith(n + " 0 obj\n", offset));
        }

        Matcher stream = Pattern.compile("/Length (\\d+) >>\nstream\n").matcher(pdf);
        int streams = 0;
        while (stream.find()) {
            // The declared length must end just before the newline that precedes endstream; two
            // streams means one content stream per page.
            int end = stream.end() + Integer.parseInt(stream.group(1));
            assertTrue(pdf.startsWith("\nendstream", end));
            streams++;
        }
        assertEquals(2, streams);
        assertTrue(pdf.contains("/Count 2"));
    }

    @Test
    public void textIsEscapedAndDrawnOnTheSelectedPage() {
        String pdf = twoPageDocument();
        // Parentheses and the backslash are escaped, and the degree sign is written as the octal
        // escape \260.
        assertTrue(pdf.contains("(Sun \\(Surya\\) 23\\26015' \\\\ R) Tj"));
        // The first stream in the file holds page one's content, which is where both texts drawn
        // with page offset 0 must appear.
        String firstPage = pdf.substring(pdf.indexOf("stream\n"), pdf.indexOf("endstream"));
        assertTrue(firstPage.contains("/F1 9 Tf 30 782 Td"));
        assertTrue(firstPage.contains("/F2 9 Tf 30 600 Td (Back on page one) Tj"));
        assertTrue(firstPage.contains("25 772 m 585 772 l S\n30 40 280 90 re S\n"));
    }
}
