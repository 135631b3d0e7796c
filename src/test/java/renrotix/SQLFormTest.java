/*
 * Drives SQLForm end to end: each test makes a formatter, sets options, passes SQL to
 * format(String), then reads the plain text from format(), a styled Swing document from
 * formatDocument, HTML from getSqlFromDoc, or the line tree from parse(). Layout options are set
 * before format(String), while a colour may still be set afterwards, before formatDocument. Many
 * tests compare squeezed input and output, so formatting may change only whitespace and letter
 * case.
 */
package renrotix;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.text.DefaultStyledDocument;
import org.junit.jupiter.api.Test;

class SQLFormTest {

    static final String SQL = "select a, b from t1 join t2 on t1.x = t2.y where a = 1 and b = 'x' order by a";

    /**
     * Removes every whitespace character and lower-cases the rest, so "SELECT a,\n  b" and "select
     * a, b" both give "selecta,b"; equal results mean no token was lost or added.
     */
    private static String squeeze(String s) {
        return s.replaceAll("\\s", "").toLowerCase();
    }

    /**
     * Width 0 is set before format(String), as the layout options are in every test here; the
     * formatter is returned for later format() or parse() calls.
     */
    private static SQLForm formatted(String sql) {
        SQLForm f = new SQLForm();
        f.setSmallSqlWidth(0);
        f.format(sql);
        return f;
    }

    @Test
    void plainTextPutsClauseKeywordsOnTheirOwnLinesAndKeepsEveryToken() {
        String out = formatted(SQL).format();
        assertEquals(squeeze(SQL), squeeze(out));
        java.util.List<String> lines = out.lines().map(String::trim).toList();
        // The first line holds only the keyword, so the column list starts on a later line.
        assertEquals("SELECT", lines.get(0));
        assertTrue(lines.contains("FROM") && lines.contains("WHERE") && lines.contains("ORDER BY"));
    }

    @Test
    void colouredDocumentGivesHtml() throws Exception {
        SQLForm f = formatted(SQL);
        DefaultStyledDocument doc = new DefaultStyledDocument();
        f.formatDocument(doc);
        assertEquals(squeeze(SQL), squeeze(doc.getText(0, doc.getLength())));
        String html = f.getSqlFromDoc(doc);
        assertTrue(html.contains("<html>"));
        // Blanks in the HTML come out as &nbsp;, so they are turned back into spaces before
        // looking for ORDER BY.
        assertTrue(html.contains("SELECT") && html.replace("&nbsp;", " ").contains("ORDER BY"));
    }

    @Test
    void parseTreePutsSubSelectDeeperThanOuterSelect() {
        SQLForm f = formatted("select a from t where b in (select b from u where c = 1)");
        ParsedSQLTree tree = f.parse();
        // -1 means not yet seen; the first SELECT sets outer, and each later one overwrites inner.
        int outer = -1, inner = -1;
        while (tree.hasNext()) {
            ParsedSQLTreeLine line = tree.next();
            if (line.getText().equals("SELECT")) {
                if (outer < 0) outer = line.getLevel(); else inner = line.getLevel();
            }
        }
        assertEquals(0, outer);
        assertTrue(inner > outer);
    }

    @Test
    void keywordCaseFollowsCaseMode() {
        SQLForm f = new SQLForm();
        // Width 0 is not set here, and the assertion expects the statement to start on one line
        // with its keywords left in lower case.
        f.setCaseMode(2);
        f.format(SQL);
        String out = f.format();
        assertTrue(out.startsWith("select a, b from t1"));
    }

    @Test
    void javaStringTargetWrapsTheStatement() {
        SQLForm f = new SQLForm();
        f.setFormatLanguage("Java String(1)");
        f.format(SQL);
        String out = f.format();
        assertTrue(out.startsWith("SQL = \"\" +"));
        assertTrue(out.contains("\"SELECT a, b FROM t1"));
    }

    @Test
    void commentsAndLiteralsStayAsTheyAre() {
        String sql = "select a -- keep me\n from t /* block */ where b = 'it''s /* no */'";
        String out = formatted(sql).format();
        assertTrue(out.contains("-- keep me"));
        assertTrue(out.contains("/* block */"));
        assertTrue(out.contains("'it''s /* no */'"));
        assertEquals(squeeze(sql), squeeze(out));
    }

    @Test
    void nestedSubSelectIsIndentedDeeper() {
        String out = formatted("select a from t where b in (select b from u where c = 1)").format();
        String outer = out.lines().filter(l -> l.trim().equals("FROM")).findFirst().orElseThrow();
        String inner = out.lines().filter(l -> l.trim().equals("FROM")).skip(1).findFirst().orElseThrow();
        // The first FROM line belongs to the outer query and the second to the sub-select; the
        // index of F gives each line's indentation.
        assertTrue(inner.indexOf('F') > outer.indexOf('F'));
    }

    @Test
    void unlicensedInputOverHundredLinesEndsWithTheNotice() {
        StringBuilder sql = new StringBuilder();
        for (int i = 0; i < 120; i++) {
            sql.append("select a").append(i).append(" from t;\n");
        }
        SQLForm f = new SQLForm();
        f.setDisplayWarningMsg(true);
        f.format(sql.toString());
        String out = f.format();
        assertTrue(out.trim().endsWith("/*******************************************/"));
        assertTrue(out.contains("The free version only formats 100 lines"));
        assertFalse(out.contains("a119"));
    }

    @Test
    void whereReturnsToTheColumnOfFromAfterTwoJoins() {
        String sql = "select a from t1 join t2 on t1.x = t2.y left join t3 on t3.z = t2.z where a = 1 order by a";
        for (boolean indentJoin : new boolean[] {false, true}) {
            SQLForm f = new SQLForm();
            f.setSmallSqlWidth(0);
            f.setIndentJoin(indentJoin);
            f.format(sql);
            java.util.List<String> lines = f.format().lines().toList();
            // Gives the indent of the first line whose trimmed text is exactly k; orElseThrow
            // fails the test if no such line exists.
            java.util.function.Function<String, Integer> column = k -> lines.stream()
                    .filter(l -> l.trim().equals(k)).findFirst().orElseThrow().indexOf(k);
            assertEquals(column.apply("FROM"), column.apply("WHERE"));
            assertEquals(column.apply("FROM"), column.apply("ORDER BY"));
            assertEquals(column.apply("JOIN"), column.apply("LEFT JOIN"));
        }
    }

    @Test
    void parseTreeHoldsTheLastOutputLine() {
        SQLForm f = formatted(SQL);
        long outputLines = f.format().lines().count();
        ParsedSQLTree tree = f.parse();
        ParsedSQLTreeLine last = null;
        int n = 0;
        while (tree.hasNext()) {
            last = tree.next();
            n++;
        }
        assertEquals(outputLines, n);
        assertEquals("a", last.getText());
    }

    @Test
    void tsqlEndStandsAtTheColumnOfItsBeginAfterADeclareList() {
        String sql = "CREATE PROCEDURE p AS BEGIN DECLARE @a int, @b int; SELECT @a = 1;"
                + " IF @a = 1 BEGIN UPDATE t SET x = 1; END RETURN 0; END";
        SQLForm f = new SQLForm();
        f.setSmallSqlWidth(0);
        f.setSourceLanguage("SQL Server");
        f.format(sql);
        java.util.List<String> lines = f.format().lines().toList();
        // startsWith lets this match lines such as "DECLARE @a int," that carry more than the
        // keyword.
        java.util.function.Function<String, Integer> column = k -> lines.stream()
                .filter(l -> l.trim().startsWith(k)).findFirst().orElseThrow().indexOf(k);
        // skip(1) takes the second bare BEGIN line, the one opening the IF block, which the first
        // bare END line closes.
        int begin = lines.stream().filter(l -> l.trim().equals("BEGIN")).skip(1).findFirst().orElseThrow().indexOf("BEGIN");
        int end = lines.stream().filter(l -> l.trim().equals("END")).findFirst().orElseThrow().indexOf("END");
        assertEquals(begin, end);
        assertEquals(column.apply("DECLARE"), column.apply("SELECT"));
    }

    @Test
    void noFormatZoneKeepsItsTextBetweenTheStartAndEndMarkers() {
        SQLForm f = new SQLForm();
        f.setSmallSqlWidth(0);
        f.setNoFormat(true);
        f.setNoFormatStart("OFF");
        f.setNoFormatEnd("ON");
        // The markers sit in line comments; the middle statement must keep its extra blanks, while
        // the statements around it are formatted.
        f.format("select a from t;\n-- OFF\nselect   x,y   from   u;\n-- ON\nselect b from v;");
        String out = f.format();
        assertTrue(out.contains("select   x,y   from   u;"), out);
        assertTrue(out.startsWith("SELECT") && out.contains("FROM"), out);
    }

    @Test
    void tabsCountAsBlanksInNoFormatZonesAndTheFirstIndent() {
        SQLForm f = new SQLForm();
        f.setNoFormat(true);
        f.setNoFormatStart("OFF");
        f.setNoFormatEnd("ON");
        f.format("select a from t;\n-- OFF\nselect\tx\tfrom\tu;\n-- ON\nselect b from v;");
        // Inside the zone, each tab becomes one blank.
        assertTrue(f.format().contains("select x from u;"));
        SQLForm g = new SQLForm();
        g.setAutomaticIndentation(true);
        g.format("\t\tselect a from t");
        // Two leading tabs give a two-blank indent before the first keyword.
        assertTrue(g.format().startsWith("  SELECT"));
    }

    @Test
    void suppressCommentDropsComments() {
        SQLForm f = new SQLForm();
        f.setSuppressComment(true);
        f.format("select a /* c */ from t -- l");
        String out = f.format();
        assertEquals(squeeze("select a from t"), squeeze(out));
    }

    @Test
    void variableColourColoursLineComments() throws Exception {
        SQLForm f = formatted("select a from t -- l");
        f.setVariableColor(0x123456);
        DefaultStyledDocument doc = new DefaultStyledDocument();
        f.formatDocument(doc);
        // The last l in the text is the one in the line comment.
        int at = doc.getText(0, doc.getLength()).lastIndexOf('l');
        assertEquals(new java.awt.Color(0x123456), javax.swing.text.StyleConstants.getForeground(doc.getCharacterElement(at).getAttributes()));
    }

    @Test
    void storedProcedureAndOptionBreaksPlsqlConditions() {
        SQLForm f = new SQLForm();
        f.setSourceLanguage("Oracle");
        f.setSpLinebreakBeforeAnd(true);
        f.format("begin if a = 1 and b = 2 then x := 1; end if; end;");
        String out = f.format();
        // With this option, the AND inside the IF condition starts its own line.
        assertTrue(out.lines().anyMatch(l -> l.trim().startsWith("AND")), out);
    }

    @Test
    void replacingHostVariablesKeepsCastsAndAssignments() {
        SQLForm f = new SQLForm();
        f.setSourceLanguage("Oracle");
        f.setReplaceHostVariable(true);
        f.format("begin v := 1; select a::int into v from t where b = :x; end;");
        String out = f.format();
        // Only :x is a host variable and becomes ?; the := assignment and the :: cast stay, with
        // the type name upper-cased.
        assertTrue(out.contains("v := 1") && out.contains("a::INT") && out.contains("b = ?"), out);
    }
}
