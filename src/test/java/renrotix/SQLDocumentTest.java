/*
 * Checks that SQLDocument, wrapped around a Swing styled document, renders typed and coloured
 * tokens as HTML in two layouts. The compact layout uses </br> line ends and a Courier New font,
 * while the spaced layout opens paragraphs of class default.
 */
package renrotix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.text.DefaultStyledDocument;

import org.junit.jupiter.api.Test;

class SQLDocumentTest {

    @Test
    void styledTokensComeOutAsHtmlWithTheirColours() {
        DefaultStyledDocument doc = new DefaultStyledDocument();
        SQLDocument sqlDoc = new SQLDocument(doc);
        sqlDoc.setKeywordColor(0x0000ff);
        sqlDoc.setStringColor(0xff0000);
        sqlDoc.setCommentColor(0x008000);
        // The assertions tie token type 2 to the keyword colour in bold, and type 13 to a fixed
        // #b4b9be background.
        sqlDoc.insertToken((byte) 2, "select");
        sqlDoc.insertToken((byte) 4, " a < b ");
        sqlDoc.insertToken((byte) 7, "'x'");
        sqlDoc.insertToken((byte) 8, " -- note\n");
        sqlDoc.insertToken((byte) 13, "from");

        String compact = sqlDoc.toHtmlCompact(doc);
        assertTrue(compact.contains("<span style=\"color: #0000ff\"><b>select</b>"), compact);
        // Blanks become &nbsp; and < becomes &lt;, and the span closes at the end of the token.
        assertTrue(compact.contains("&nbsp;a&nbsp;&lt;&nbsp;b&nbsp;</span>"), compact);
        assertTrue(compact.contains("color: #ff0000"), compact);
        assertTrue(compact.contains("color: #008000"), compact);
        assertTrue(compact.contains("background: #b4b9be\">from"), compact);
        assertTrue(compact.contains("</br>") && !compact.contains("<p class=default>"), compact);
        assertTrue(compact.contains("<body> <font face=\"Courier New\">"), compact);

        String spaced = sqlDoc.toHtmlSpaced(doc);
        assertTrue(spaced.contains("<p class=default><span style=\"color: #0000ff\">"), spaced);
        assertTrue(spaced.contains("<b>select</b></span>"), spaced);
        assertTrue(spaced.contains("'x'") && spaced.contains("--&nbsp;note"), spaced);
        assertTrue(spaced.contains("color: #b4b9be"), spaced);
    }
}
