package pdf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Builds a plain PDF 1.4 document of text, lines and rectangles, all pages of one size. Drawing
 * goes to the current page: the document starts with page 0 current, newPage adds a page and
 * makes it current, setPageOffset selects a page by its index. Fonts are the standard Type1
 * fonts, not embedded. Text is written as one-byte WinAnsi codes, so the whole document is
 * ASCII and toBytes can be saved with any ASCII-compatible charset.
 */
public class PdfWriter {
    /** WinAnsi codes 128 to 159, by the Unicode character they stand for; '\0' where unused. */
    private static final String WIN_ANSI_80_9F =
            "\u20ac\0\u201a\u0192\u201e\u2026\u2020\u2021\u02c6\u2030\u0160\u2039\u0152\0\u017d\0"
            + "\0\u2018\u2019\u201c\u201d\u2022\u2013\u2014\u02dc\u2122\u0161\u203a\u0153\0\u017e\u0178";

    private final int pageWidth;
    private final int pageHeight;
    private final List<StringBuilder> pages = new ArrayList<>();
    private final List<Set<Integer>> pageFonts = new ArrayList<>();
    /** Font dictionaries of the document, one per distinct subtype, base font and encoding. */
    private final List<String> fonts = new ArrayList<>();
    private int currentPage;
    private int currentFont = -1;

    public PdfWriter(int pageWidth, int pageHeight) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        newPage();
    }

    /** Appends a page after the last one and makes it current. */
    public void newPage() {
        pages.add(new StringBuilder());
        pageFonts.add(new LinkedHashSet<Integer>());
        currentPage = pages.size() - 1;
    }

    /** Makes the page with this 0-based index current. */
    public void setPageOffset(int index) {
        currentPage = index;
    }

    /**
     * Registers a font, e.g. ("Type1", "Helvetica", "WinAnsiEncoding"), on the current page and
     * uses it for the following drawText calls.
     */
    public void addFont(String subtype, String baseFont, String encoding) {
        String dict = "<< /Type /Font /Subtype /" + subtype + " /BaseFont /" + baseFont
                + " /Encoding /" + encoding + " >>";
        int index = fonts.indexOf(dict);
        if (index < 0) {
            fonts.add(dict);
            index = fonts.size() - 1;
        }
        currentFont = index;
        pageFonts.get(currentPage).add(index);
    }

    /** Appends content-stream operators to the current page as they are, e.g. "0 0 0 rg\n". */
    public void writeRaw(String operators) {
        pages.get(currentPage).append(operators);
    }

    /** Writes one line of text with its baseline start at (x, y), y counted from the bottom. */
    public void drawText(int x, int y, int size, String text) {
        if (currentFont < 0) {
            addFont("Type1", "Helvetica", "WinAnsiEncoding");
        }
        pageFonts.get(currentPage).add(currentFont);
        pages.get(currentPage).append("BT /F").append(currentFont + 1).append(' ').append(size)
                .append(" Tf ").append(x).append(' ').append(y).append(" Td (")
                .append(escape(text)).append(") Tj ET\n");
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        pages.get(currentPage).append(x1).append(' ').append(y1).append(" m ").append(x2)
                .append(' ').append(y2).append(" l S\n");
    }

    /** Strokes the outline of a rectangle with lower left corner (x, y). */
    public void drawRect(int x, int y, int width, int height) {
        pages.get(currentPage).append(x).append(' ').append(y).append(' ').append(width)
                .append(' ').append(height).append(" re S\n");
    }

    /**
     * Returns the finished document: catalog (object 1), page tree (2), fonts, then each page
     * followed by its content stream, the cross-reference table and the trailer.
     */
    public String toBytes() {
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int fontBase = 3;
        int pageBase = fontBase + fonts.size();
        int objectCount = pageBase + 2 * pages.size();
        long[] offsets = new long[objectCount];
        long length = out.length();

        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(i == 0 ? "" : " ").append(pageBase + 2 * i).append(" 0 R");
        }
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        objects.addAll(fonts);
        for (int i = 0; i < pages.size(); i++) {
            StringBuilder fontRefs = new StringBuilder();
            for (int font : pageFonts.get(i)) {
                fontRefs.append(" /F").append(font + 1).append(' ').append(fontBase + font).append(" 0 R");
            }
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + pageWidth + " " + pageHeight
                    + "] /Resources << /Font <<" + fontRefs + " >> >> /Contents "
                    + (pageBase + 2 * i + 1) + " 0 R >>");
            String content = pages.get(i).toString();
            objects.add("<< /Length " + byteLength(content) + " >>\nstream\n" + content
                    + "\nendstream");
        }
        for (int n = 1; n < objectCount; n++) {
            offsets[n] = length;
            String object = n + " 0 obj\n" + objects.get(n - 1) + "\nendobj\n";
            out.append(object);
            length += byteLength(object);
        }

        out.append("xref\n0 ").append(objectCount).append("\n0000000000 65535 f \n");
        for (int n = 1; n < objectCount; n++) {
            out.append(String.format(Locale.ROOT, "%010d 00000 n \n", offsets[n]));
        }
        out.append("trailer\n<< /Size ").append(objectCount).append(" /Root 1 0 R >>\nstartxref\n")
                .append(length).append("\n%%EOF\n");
        return out.toString();
    }

    /** Bytes the text takes once saved as UTF-8, the charset the caller writes with. */
    private static int byteLength(String text) {
        return text.getBytes(StandardCharsets.UTF_8).length;
    }

    /**
     * Escapes \ ( ) for a PDF string literal, writes other characters outside printable ASCII
     * as their WinAnsi code in octal (e.g. degree sign as \260), and those WinAnsi lacks as '?'.
     */
    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '(' || c == ')') {
                sb.append('\\').append(c);
            } else if (c >= 32 && c < 127) {
                sb.append(c);
            } else if (c < 32) {
                sb.append(' ');
            } else {
                int code = c >= 160 && c <= 255 ? c : WIN_ANSI_80_9F.indexOf(c) + 128;
                if (code < 128) {
                    sb.append('?');
                } else {
                    sb.append('\\').append(Integer.toOctalString(code));
                }
            }
        }
        return sb.toString();
    }
}
