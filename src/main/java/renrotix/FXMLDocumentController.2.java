package renrotix;

import java.util.Arrays;
import java.util.ResourceBundle;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.StyledDocument;

public class FXMLDocumentController implements Initializable {

    int counter = 0;
    String lastHtmlText = "";
    String exportPath = "";
    boolean isLoaded = false;

    private ResourceBundle resourceBundle;

    /**
     * These defaults apply until setXX replaces them. Each option is held as a digit string, not a
     * number.
     */
    String keywordCase = "5";
    String columnAlignment = "1";
    String commentStyle = "0";
    String joinStyle = "2";
    String insertSpacing = "2";
    String groupByStyle = "1";
    String deleteSpacing = "8";
    String defaultProfile = "1";

    /**
     * This is created once per controller and reused by every copyColorToClipboard call, which is
     * why that method clears it first.
     */
    StyledDocument styledDocument = new DefaultStyledDocument();

    /**
     * This must be assigned before formatClipboard or copyColorToClipboard is used. The
     * constructor leaves it null.
     */
    public SQLForm selectForm;

    @FXML
    private TextField msgtextField;

    @FXML
    protected TextArea textAreaInputSQL;

    @FXML
    private TextArea textAreaOutputSQL;

    StringBuilder exampleSql = new StringBuilder();
    StringBuilder formattedSql;
    StringBuilder updateBuilder;
    StringBuilder insertBuilder;
    StringBuilder deleteBuilder;

    /**
     * The constructor builds four fixed texts. exampleSql is an unformatted statement with
     * irregular indentation, block comments and inline comments. formattedSql holds that same
     * statement laid out. updateBuilder, deleteBuilder and insertBuilder hold further sample
     * statements. All spacing inside the literals, including trailing blanks, is part of the text.
     */
    public FXMLDocumentController() {
        this.exampleSql.delete(0, this.exampleSql.length());

        this.exampleSql.append("------------------------------------------\n");
        this.exampleSql.append("-- This is an example SQL\n");
        this.exampleSql.append("-- Please click the button <Format>\n");
        this.exampleSql.append("-- or \"ctrl+F\"\n");
        this.exampleSql.append("------------------------------------------\n");
        // The two newlines leave a blank line between the comment banner and the first SELECT.
        this.exampleSql.append("\n\n");
        // The fragments from here to UNION carry no newline, so the whole first SELECT forms one
        // long line. The leading "\n" on later fragments starts each new line.
        this.exampleSql.append(" SELECT  price.col1 AS col1, price.col2 AS col2 , price.col3 AS col3, max(price.col4) AS col4, max(price.col5) AS col5, max(price.col6) AS col6, max(price.col7) AS col7 ");
        this.exampleSql.append("FROM    table_1 t1, table_2 t2 ");
        this.exampleSql.append("WHERE   col1 = col2 AND column_1 = small_column AND column_3411 <= column_12_sup and col1 = 'Test Run' AND column_4532 = c1.dert ");
        this.exampleSql.append("UNION ");
        // The "\n" after "UNION " puts the second SELECT on a line of its own.
        this.exampleSql.append("\nSELECT  price.col1 AS col1, price.col2 AS col2 , price.col3 AS col3, max(price.col4) AS col4, max(price.col5) AS col5, max(price.col6) AS col6, ");
        // The ragged indentation of these comment lines is deliberate input, so the sample shows
        // the comment being re-indented in formattedSql.
        this.exampleSql.append("\n        /*******************    ");
        this.exampleSql.append("\n" + "    * This is a block  *        ");
        this.exampleSql.append("\n" + "        * comment within a *     ");
        this.exampleSql.append("\n" + " * SQL statement    *   ");
        this.exampleSql.append("\n" + "        *******************/ ");
        this.exampleSql.append("\n     max(price.col7) AS col7 ");
        this.exampleSql.append("\nFROM    ");
        this.exampleSql.append("\n        (SELECT store.column1, cast (store.column2 AS integer) AS column2, -- inline comment     ");
        this.exampleSql.append("\n                store.columnwe34r3 AS column3, -- inline comment     ");
        this.exampleSql.append("\n                store.column4_prod AS column4, -- inline comment     ");
        this.exampleSql.append("\n    store.column5_pre_prod_first AS column5 , -- inline comment     ");
        this.exampleSql.append("\n" + "        substr(store.column6,11,1) AS column6, -- inline comment     ");
        this.exampleSql.append("\n" + " store.column7 AS column7 -- inline comment     ");
        this.exampleSql.append("\n" + "   FROM    ");
        this.exampleSql.append("\n        (SELECT library.column1, ");
        this.exampleSql.append("\n                        ---------------------    ");
        this.exampleSql.append("\n" + "                        -- This is a line  --     ");
        this.exampleSql.append("\n" + "                        -- comment in a    --     ");
        this.exampleSql.append("\n" + "                        -- SQL statement   --    ");
        this.exampleSql.append("\n                        ---------------------     ");
        this.exampleSql.append("\n                        library.column2, library.column3 -- inline comment     ");
        // A "\n" + "..." pair of literals is joined at compile time, so it is the same as one
        // literal starting with a newline.
        this.exampleSql.append("\n" + "   , CASE library.column4 WHEN cheap THEN digits(library.column27) concat library.column28 ELSE 123456 END AS column4, CASE library.column5 WHEN expensive THEN digits(library.column27) concat library.column28 ELSE 123456 END AS library.column6, CASE column7 WHEN free THEN digits(library.column27) concat library.column28 ELSE 123456 END AS column7, ");
        this.exampleSql.append("\n" + " FROM    ");
        this.exampleSql.append("\n" + "       (SELECT integer(substr(onelibrarysales.column1,11,10)) AS column1, substr(onelibrarysales.column2,21,10) AS column2 , onelibrarysales.column3, onelibrarysales.column4, substr(onelibrarysales.column5,31,6) AS column5, substr(onelibrarysales.column6,37,2) AS column6, substr(onelibrarysales.column7,39,6) AS column7, ");
        this.exampleSql.append("\n    FROM    ");
        this.exampleSql.append("\n               (SELECT alllibrarysales.column1, alllibrarysales.column2, max(alllibrarysales.column3) AS alllibrarysales.column3 , max(char(alllibrarysales.column4,iso) concat char(alllibrarysales.column5,iso) concat digits(alllibrarysales.column6) concat (alllibrarysales.column7)) AS column5 ");
        this.exampleSql.append("\n" + "     FROM ");
        this.exampleSql.append("\n                                  /*******************     ");
        this.exampleSql.append("\n" + "                                   * This is a block  *    ");
        this.exampleSql.append("\n" + "                                        * comment within a *       ");
        this.exampleSql.append("\n" + "                                        * SQL statement    *  ");
        this.exampleSql.append("\n" + "                                        *******************/ ");
        this.exampleSql.append("\n" + "                                        (SELECT libraryprod.column1, libraryprod.column2, libraryprod.column3, libraryprod.column4, ");
        this.exampleSql.append("\n                            /*******************   ");
        this.exampleSql.append("\n" + "                                                * This is a block  *      ");
        this.exampleSql.append("\n" + "                     * comment within a *     ");
        this.exampleSql.append("\n" + "                                                * SQL statement    *     ");
        this.exampleSql.append("\n" + "  *******************/ ");
        this.exampleSql.append("\n" + "           libraryprod.column5, libraryprod.column6, libraryprod.column7 ");
        this.exampleSql.append("\n" + "   FROM    ");
        this.exampleSql.append("\n" + "      (SELECT tv.column1, tv.column2, max(digits(tv.column3) concat digits(tv.column4) ) AS librarymax ");
        this.exampleSql.append("\n" + "                                       FROM    db1.v_table1 tv ");
        // The IN list mixes literal lengths, one with a leading blank, so the formatted version
        // shows the column padding on values of different width.
        this.exampleSql.append("\n" + "WHERE   tv.column1 <> 'Y' AND tv.column1 in ( 'a' , '1' , '12' , '123' , ' 1234' , '12345' , '123456' , '1234567' , '12345678' , '123456789' , '1234567890' , '1 12 123 1234 12345 123456 1234567 12345678' , 'b' , 'c' ) AND tv.column2 >= date(tv.column4) AND tv.column3 < date(tv.column15) ");
        this.exampleSql.append("\n" + "                                                GROUP BY tv.column1, tv.column2 ");
        this.exampleSql.append("\n       ) AS libraryprod, db1.table2 th ");
        this.exampleSql.append("\n" + "                                        WHERE   th.column1 = libraryprod.column1 AND th.column2 = libraryprod.column2 ");
        this.exampleSql.append("\n" + "            ) AS alllibrarysales ");
        this.exampleSql.append("\n                                GROUP BY alllibrarysales.column1, alllibrarysales.column2 ");
        this.exampleSql.append("\n" + "                                ) AS onelibrarysales ");
        this.exampleSql.append("\n" + "                        ) AS library ");
        this.exampleSql.append("\n" + "                LEFT OUTER JOIN db1.v_table3 librarystat ");
        this.exampleSql.append("\n" + "                        ON librarystat.column1 = library.column1 AND librarystat.column2 = library.column2 OR ( librarystat.column4 = library.column4 AND librarystat.column5 = library.column5 ) ");
        this.exampleSql.append("\n" + "                        /*******************        ");
        this.exampleSql.append("\n" + "                        * This is a block  *       ");
        this.exampleSql.append("\n" + "                        * comment within a *        ");
        this.exampleSql.append("\n" + "                        * SQL statement    *     ");
        this.exampleSql.append("\n" + "                        *******************/ ");
        this.exampleSql.append("\n" + "            AND ( librarystat.column5 = 'I' OR librarystat.column4 = 'Gold' OR librarystat.column5 = 'Bold' ) AND librarystat.column6 <= 'Z74' ");
        this.exampleSql.append("\n" + "                ) AS x ");
        this.exampleSql.append("\n" + "        ) AS price ");
        this.exampleSql.append("\n" + "WHERE   price.column1 < 'R45' OR ( price.column2= 'R46' ");
        this.exampleSql.append("\n" + "        /*******************   ");
        this.exampleSql.append("\n" + "        * This is a block  *  ");
        this.exampleSql.append("\n" + "        * comment within a *   ");
        this.exampleSql.append("\n" + "        * SQL statement    *        ");
        this.exampleSql.append("\n" + "        *******************/ ");
        this.exampleSql.append("\n" + "        AND price.column3 = 6 ) ");
        this.exampleSql.append("\n" + "GROUP BY price.column1, price.column2, ");
        this.exampleSql.append("\n" + "        /*******************   ");
        this.exampleSql.append("\n" + "        * This is a block  *  ");
        this.exampleSql.append("\n" + "        * comment within a *   ");
        this.exampleSql.append("\n" + "        * SQL statement    *        ");
        this.exampleSql.append("\n" + "        *******************/ ");
        this.exampleSql.append("\n" + "        price.column3, price.column4, price.column5, price.column6, price.column7 ");

// Results:
        this.formattedSql = new StringBuilder();
        // The AS keywords line up. "SELECT price.col1 " is 18 characters, "  price.col2      " is
        // 18, and "  max(price.col4) " is 18, so AS starts in column 19 on every line of this
        // list.
        this.formattedSql.append("SELECT price.col1 AS col1 ,  \n");
        this.formattedSql.append("  price.col2      AS col2 ,  \n");
        this.formattedSql.append("  price.col3      AS col3 ,  \n");
        this.formattedSql.append("  max(price.col4) AS col4 ,  \n");
        this.formattedSql.append("  max(price.col5) AS col5 ,  \n");
        this.formattedSql.append("  max(price.col6) AS col6 ,  \n");
        this.formattedSql.append("  max(price.col7) AS col7  \n");
        this.formattedSql.append("FROM table_1 t1 ,  \n");
        this.formattedSql.append("  table_2 t2  \n");
        // The comparison operators line up in one column. "col1" plus 9 spaces is 13 characters,
        // and "column_3411 <" is also 13, so the "=" of both "=" and "<=" sits in column 14 after
        // the 6-character "WHERE " or "  AND " prefix.
        this.formattedSql.append("WHERE col1         = col2  \n");
        this.formattedSql.append("  AND column_1     = small_column  \n");
        this.formattedSql.append("  AND column_3411 <= column_12_sup  \n");
        this.formattedSql.append("  and col1         = 'Test Run'  \n");
        this.formattedSql.append("  AND column_4532  = c1.dert  \n");
        this.formattedSql.append("  \n");
        this.formattedSql.append("UNION \n");
        this.formattedSql.append("  \n");
        this.formattedSql.append("SELECT price.col1 AS col1 ,    price.col2      AS col2 ,  \n");
        this.formattedSql.append("  price.col3      AS col3 ,  max(price.col4) AS col4 ,  \n");
        this.formattedSql.append("  max(price.col5) AS col5 ,  \n");
        this.formattedSql.append("  max(price.col6) AS col6 , \n");
        this.formattedSql.append("  /******************* \n");
        this.formattedSql.append("  * This is a block  * \n");
        this.formattedSql.append("  * comment within a * \n");
        this.formattedSql.append("  * SQL statement    * \n");
        this.formattedSql.append("  *******************/ \n");
        this.formattedSql.append("  max(price.col7) AS col7 \n");
        this.formattedSql.append("FROM (SELECT store.column1                     ,  \n");
        this.formattedSql.append("    cast (store.column2 AS integer) AS column2 , -- inline comment \n");
        this.formattedSql.append("    store.columnwe34r3              AS column3 , -- inline comment \n");
        this.formattedSql.append("    store.column4_prod              AS column4 , -- inline comment \n");
        this.formattedSql.append("    store.column5_pre_prod_first    AS column5 , -- inline comment \n");
        this.formattedSql.append("    substr(store.column6 , 11 , 1)  AS column6 , -- inline comment \n");
        this.formattedSql.append("    store.column7                   AS column7   -- inline comment \n");
        this.formattedSql.append("  FROM (SELECT library.column1 , \n");
        this.formattedSql.append("      --------------------- \n");
        this.formattedSql.append("      -- This is a line  -- \n");
        this.formattedSql.append("      -- comment in a    -- \n");
        this.formattedSql.append("      -- SQL statement   -- \n");
        this.formattedSql.append("      --------------------- \n");
        this.formattedSql.append("      library.column2 ,  \n");
        this.formattedSql.append("      library.column3 -- inline comment \n");
        this.formattedSql.append("      ,  \n");
        this.formattedSql.append("      CASE library.column4  \n");
        this.formattedSql.append("        WHEN cheap  \n");
        this.formattedSql.append("        THEN digits(library.column27) concat library.column28  \n");
        this.formattedSql.append("        ELSE 123456  \n");
        this.formattedSql.append("      END AS column4 ,  \n");
        this.formattedSql.append("      CASE library.column5  \n");
        this.formattedSql.append("        WHEN expensive  \n");
        this.formattedSql.append("        THEN digits(library.column27) concat library.column28  \n");
        this.formattedSql.append("        ELSE 123456  \n");
        this.formattedSql.append("      END AS library.column6 ,  \n");
        this.formattedSql.append("      CASE column7  \n");
        this.formattedSql.append("        WHEN free  \n");
        this.formattedSql.append("        THEN digits(library.column27) concat library.column28  \n");
        this.formattedSql.append("        ELSE 123456  \n");
        this.formattedSql.append("      END AS                                                           column7 , \n");
        this.formattedSql.append("    FROM (SELECT integer(substr(onelibrarysales.column1 , 11 , 10)) AS column1 ,  \n");
        this.formattedSql.append("        substr(onelibrarysales.column2 , 21 , 10)                   AS column2 ,  \n");
        this.formattedSql.append("        onelibrarysales.column3                                                ,  \n");
        this.formattedSql.append("        onelibrarysales.column4                                                ,  \n");
        this.formattedSql.append("        substr(onelibrarysales.column5 , 31 , 6) AS column5                    ,  \n");
        this.formattedSql.append("        substr(onelibrarysales.column6 , 37 , 2) AS column6                    ,  \n");
        this.formattedSql.append("        substr(onelibrarysales.column7 , 39 , 6) AS column7                    , \n");
        this.formattedSql.append("      FROM (SELECT alllibrarysales.column1                                     ,  \n");
        this.formattedSql.append("          alllibrarysales.column2                                              ,  \n");
        this.formattedSql.append("          max(alllibrarysales.column3) AS alllibrarysales.column3              ,  \n");
        this.formattedSql.append("          max(char(alllibrarysales.column4 , iso) concat char  \n");
        this.formattedSql.append("          (alllibrarysales.column5 , iso) concat digits(alllibrarysales.column6)  \n");
        this.formattedSql.append("          concat (alllibrarysales.column7)) AS column5 \n");
        this.formattedSql.append("        FROM \n");
        this.formattedSql.append("          /******************* \n");
        this.formattedSql.append("          * This is a block  * \n");
        this.formattedSql.append("          * comment within a * \n");
        this.formattedSql.append("          * SQL statement    * \n");
        this.formattedSql.append("          *******************/ \n");
        this.formattedSql.append("          (SELECT libraryprod.column1 ,  \n");
        this.formattedSql.append("            libraryprod.column2       ,  \n");
        this.formattedSql.append("            libraryprod.column3       ,  \n");
        this.formattedSql.append("            libraryprod.column4       , \n");
        this.formattedSql.append("            /******************* \n");
        this.formattedSql.append("            * This is a block  * \n");
        this.formattedSql.append("            * comment within a * \n");
        this.formattedSql.append("            * SQL statement    * \n");
        this.formattedSql.append("            *******************/ \n");
        this.formattedSql.append("            libraryprod.column5 ,  \n");
        this.formattedSql.append("            libraryprod.column6 ,  \n");
        this.formattedSql.append("            libraryprod.column7 \n");
        this.formattedSql.append("          FROM (SELECT tv.column1 ,  \n");
        this.formattedSql.append("              tv.column2          ,  \n");
        this.formattedSql.append("              max(digits(tv.column3) concat digits(tv.column4) ) AS librarymax \n");
        this.formattedSql.append("            FROM db1.v_table1 tv \n");
        this.formattedSql.append("            WHERE tv.column1 <> 'Y'  \n");
        // The IN-list values are padded so that every comma falls in the same column, one space
        // after the longest literal. Changing any literal here means re-padding the whole list to
        // keep the layout.
        this.formattedSql.append("              AND tv.column1 in ( 'a'                                          ,  \n");
        this.formattedSql.append("                                 '1'                                           ,  \n");
        this.formattedSql.append("                                 '12'                                          ,  \n");
        this.formattedSql.append("                                 '123'                                         ,  \n");
        this.formattedSql.append("                                 ' 1234'                                       ,  \n");
        this.formattedSql.append("                                 '12345'                                       ,  \n");
        this.formattedSql.append("                                 '123456'                                      ,  \n");
        this.formattedSql.append("                                 '1234567'                                     ,  \n");
        this.formattedSql.append("                                 '12345678'                                    ,  \n");
        this.formattedSql.append("                                 '123456789'                                   ,  \n");
        this.formattedSql.append("                                 '1234567890'                                  ,  \n");
        this.formattedSql.append("                                 '1 12 123 1234 12345 123456 1234567 12345678' ,  \n");
        this.formattedSql.append("                                 'b'                                           ,  \n");
        this.formattedSql.append("                                 'c' )  \n");
        this.formattedSql.append("              AND tv.column2 >= date(tv.column4)  \n");
        this.formattedSql.append("              AND tv.column3  < date(tv.column15) \n");
        this.formattedSql.append("            GROUP BY tv.column1 ,  \n");
        this.formattedSql.append("              tv.column2 \n");
        this.formattedSql.append("            ) AS libraryprod ,  \n");
        this.formattedSql.append("            db1.table2 th \n");
        this.formattedSql.append("          WHERE th.column1 = libraryprod.column1  \n");
        this.formattedSql.append("            AND th.column2 = libraryprod.column2 \n");
        this.formattedSql.append("          ) AS alllibrarysales \n");
        this.formattedSql.append("        GROUP BY alllibrarysales.column1 ,  \n");
        this.formattedSql.append("          alllibrarysales.column2 \n");
        this.formattedSql.append("        ) AS onelibrarysales \n");
        this.formattedSql.append("      ) AS library \n");
        this.formattedSql.append("      LEFT OUTER JOIN db1.v_table3 librarystat ON librarystat.column1 =  \n");
        this.formattedSql.append("        library.column1 AND librarystat.column2                       =  \n");
        this.formattedSql.append("        library.column2 OR  \n");
        this.formattedSql.append("        ( librarystat.column4     = library.column4  \n");
        this.formattedSql.append("          AND librarystat.column5 = library.column5  \n");
        this.formattedSql.append("        ) \n");
        this.formattedSql.append("        /******************* \n");
        this.formattedSql.append("        * This is a block  * \n");
        this.formattedSql.append("        * comment within a * \n");
        this.formattedSql.append("        * SQL statement    * \n");
        this.formattedSql.append("        *******************/ \n");
        this.formattedSql.append("        AND  \n");
        this.formattedSql.append("        ( librarystat.column5    = 'I'  \n");
        this.formattedSql.append("          OR librarystat.column4 = 'Gold'  \n");
        this.formattedSql.append("          OR librarystat.column5 = 'Bold'  \n");
        this.formattedSql.append("        ) AND librarystat.column6 <= 'Z74' \n");
        this.formattedSql.append("    ) AS x \n");
        this.formattedSql.append("  ) AS price \n");
        this.formattedSql.append("WHERE price.column1 < 'R45'  \n");
        this.formattedSql.append("  OR  \n");
        this.formattedSql.append("  ( price.column2= 'R46' \n");
        this.formattedSql.append("    /******************* \n");
        this.formattedSql.append("    * This is a block  * \n");
        this.formattedSql.append("    * comment within a * \n");
        this.formattedSql.append("    * SQL statement    * \n");
        this.formattedSql.append("    *******************/ \n");
        this.formattedSql.append("    AND price.column3 = 6  \n");
        this.formattedSql.append("  ) \n");
        this.formattedSql.append("GROUP BY price.column1 ,  \n");
        this.formattedSql.append("  price.column2        , \n");
        this.formattedSql.append("  /******************* \n");
        this.formattedSql.append("  * This is a block  * \n");
        this.formattedSql.append("  * comment within a * \n");
        this.formattedSql.append("  * SQL statement    * \n");
        this.formattedSql.append("  *******************/ \n");
        this.formattedSql.append("  price.column3 ,  \n");
        this.formattedSql.append("  price.column4 ,  \n");
        this.formattedSql.append("  price.column5 ,  \n");
        this.formattedSql.append("  price.column6 ,  \n");
        // The last line has no trailing newline, so the text ends directly after "price.column7".
        // The other three samples end the same way.
        this.formattedSql.append("  price.column7");

        // This holds two UPDATE examples separated by a blank line, each headed by a line comment.
        // The final statement ends with ";" and no newline.
        this.updateBuilder = new StringBuilder();
        this.updateBuilder.append("-- Example 1 \n");
        this.updateBuilder.append("------------ \n");
        this.updateBuilder.append("UPDATE table1 \n");
        this.updateBuilder.append("SET     supplier_name = \n");
        this.updateBuilder.append("        (SELECT table2.customer_name \n");
        this.updateBuilder.append("        FROM    table2 \n");
        this.updateBuilder.append("        WHERE   table2.customer_id = table1.supplier_id \n");
        this.updateBuilder.append("        ) \n");
        this.updateBuilder.append("WHERE   EXISTS \n");
        this.updateBuilder.append("        (SELECT table2.customer_name \n");
        this.updateBuilder.append("        FROM    table2 \n");
        this.updateBuilder.append("        WHERE   table2.customer_id = table1.supplier_id \n");
        this.updateBuilder.append("        ); \n");
        this.updateBuilder.append(" \n");
        this.updateBuilder.append("-- Example 2 \n");
        this.updateBuilder.append("------------ \n");
        this.updateBuilder.append("UPDATE table3 \n");
        this.updateBuilder.append("SET     effdate = '2018-05-01' \n");
        this.updateBuilder.append("FROM    longtable3 table3 AS table3 \n");
        this.updateBuilder.append("        INNER JOIN longtable4 table4 ON table3.co_e_id = table4.co_e_id \n");
        this.updateBuilder.append("        INNER JOIN longtable5 table5 ON table5.empid   = table4.empid \n");
        this.updateBuilder.append("WHERE   table3.reason                                  = 'AYYR' \n");
        this.updateBuilder.append("        AND table4.upd_date                            > '2022-02-19' \n");
        this.updateBuilder.append("        AND table4.upd_date                            < '2011-03-31' \n");
        this.updateBuilder.append("        AND table4.crt_uidid                           = '65195';");

        // This holds a single DELETE with a join, already laid out. It has no trailing semicolon
        // or newline.
        this.deleteBuilder = new StringBuilder();
        this.deleteBuilder.append("DELETE WorkRecord2 , \n");
        this.deleteBuilder.append("           Employee \n");
        this.deleteBuilder.append("FROM       WorkRecord2 \n");
        this.deleteBuilder.append("           INNER JOIN Employee ON (tbl_name.EmployeeRun=tbl_name.EmployeeNo \n");
        this.deleteBuilder.append("                      ) \n");
        this.deleteBuilder.append("WHERE      tbl_name.Company  = '1' \n");
        this.deleteBuilder.append("           AND tbl_name.Date = '2013-05-06' \n");
        this.deleteBuilder.append("           and col1          = col2 \n");
        this.deleteBuilder.append("           AND column_1      = small_column \n");
        this.deleteBuilder.append("           AND column_3411  <= column_12_sup \n");
        this.deleteBuilder.append("           and col1          = 'Test Run' \n");
        this.deleteBuilder.append("           AND column_4532   = c1.dert");

        // This holds two INSERT examples. The first ends with " ;" followed by blank lines, and
        // the second ends without a newline.
        this.insertBuilder = new StringBuilder();
        this.insertBuilder.append("-- Example 1 \n");
        this.insertBuilder.append("------------ \n");
        this.insertBuilder.append("INSERT INTO Biblio (col111 , column222, col333, column444, col555, column666, col7777, cold 888, col999)\n");
        this.insertBuilder.append("SELECT price.col1 AS col1 ,  \n");
        this.insertBuilder.append("  price.col2      AS col2 ,  \n");
        this.insertBuilder.append("  price.col3      AS col3 ,  \n");
        this.insertBuilder.append("  avg(price.col4) AS col4 ,  \n");
        this.insertBuilder.append("  max(price.col5) AS col5 ,  \n");
        this.insertBuilder.append("  min(price.col6) AS col6 ,  \n");
        this.insertBuilder.append("  max(price.col7) AS col7,  \n");
        this.insertBuilder.append("  min(price.col7) AS col8,  \n");
        this.insertBuilder.append("  max(price.col7) AS col9,  \n");
        this.insertBuilder.append("FROM table_1 t1 ,  \n");
        this.insertBuilder.append("  table_2 t2  \n");
        this.insertBuilder.append("WHERE col1         = col2  \n");
        this.insertBuilder.append("  AND column_1     = small_column  \n");
        this.insertBuilder.append("  AND column_3411 <= column_12_sup  \n");
        this.insertBuilder.append("  and col1         = 'Test Run'  \n");
        this.insertBuilder.append("  AND column_4532  = c1.dert ; \n");
        this.insertBuilder.append("  \n\n");
        this.insertBuilder.append("-- Example 2 \n");
        this.insertBuilder.append("------------ \n");
        this.insertBuilder.append("INSERT INTO table_name (col1111,column2222,col333, column444) VALUES (value1,val2,value3, val4)");
    }

    /**
     * The mapping is purely positional: yyyy, yyy, yy, y, mm, m, dd, d go to keywordCase,
     * columnAlignment, commentStyle, joinStyle, insertSpacing, groupByStyle, deleteSpacing,
     * defaultProfile in that order. Swapping two arguments silently swaps two options. Values are
     * stored as given, with no check, so null is accepted too.
     */
    public void setXX(String yyyy, String yyy, String yy, String y, String mm, String m, String dd,
            String d) {

        this.keywordCase = yyyy;
        this.columnAlignment = yyy;
        this.commentStyle = yy;
        this.joinStyle = y;
        this.insertSpacing = mm;
        this.groupByStyle = m;
        this.deleteSpacing = dd;
        this.defaultProfile = d;

    }

    /**
     * This must be called before any action that writes to msgtextField, since those look up their
     * message text in this bundle.
     */
    public void setBundle(ResourceBundle iBundle) {
        this.resourceBundle = iBundle;
    }

    /**
     * This is a fixed literal. It changes only when it is edited here.
     */
    public String getReleaseDate() {
        return "2016-12-21";
    }

    /**
     * The order matters. The clipboard text goes into the input area first, then the options are
     * taken from selectForm, then formatting runs, and only after formatInputSQL returns is the
     * output area read. Whatever that call leaves in textAreaOutputSQL is what goes back to the
     * clipboard.
     */
    public void formatClipboard() {
        this.textAreaInputSQL.setText(getClipboard());
        setGUIOptions(this.selectForm);
        formatInputSQL();
        String text = this.textAreaOutputSQL.getText();
        setClipboardText(text);
        // resourceBundle must have been set through setBundle before this runs, or this line
        // throws a NullPointerException after the clipboard has already been overwritten.
        this.msgtextField.setText(this.resourceBundle.getString("formattedSQLInClipBoard"));
    }

    /**
     * All failures, including a null selectForm or a BadLocationException from the document, end
     * in the catch below. In that case the message field keeps its previous text.
     */
    public void copyColorToClipboard() {
        try {
            // The one shared document is emptied before each use, so repeated copies do not pile
            // up earlier output. On an empty document this removes zero characters.
            this.styledDocument.remove(0, this.styledDocument.getLength());
            this.selectForm.formatDocument((Document) this.styledDocument);

            String textString = this.selectForm.getFormattedFromDoc(this.styledDocument);

            copyHtmlToClipboard(textString);

            this.msgtextField.setText(this.resourceBundle.getString("formattedSQLInClipBoard"));
        } catch (Exception e) {
            // The failure is reported only on standard output, and nothing is shown to the user.
            System.out.println(Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * The output area is copied as it stands, with no reformatting, apart from the line-ending
     * change made in setClipboardText.
     */
    public void copyToClipboard() {
        String textString = this.textAreaOutputSQL.getText();
        setClipboardText(textString);
        this.msgtextField.setText(this.resourceBundle.getString("formattedSQLInClipBoard"));
    }

    /**
     * The result starts as "" so an empty clipboard yields an empty string. Both branches read the
     * plain-text flavour with getString, so when the clipboard holds HTML as well as text, the
     * text flavour is what comes back.
     */
    public static String getClipboard() {
        Clipboard clipboard = Clipboard.getSystemClipboard();
        String text = "";
        if (clipboard.hasString()) {
            text = clipboard.getString();
        }
        if (clipboard.hasHtml()) {
            text = clipboard.getString();
        }

        return text;
    }

    private static void setClipboardText(String text) {
        Clipboard clipboard = Clipboard.getSystemClipboard();
        ClipboardContent content = new ClipboardContent();
        // The regex "\r\n" matches a literal CR LF pair, so "a\r\nb" becomes "a\nb". A lone "\r"
        // is left as it is. A null text throws here, before the clipboard is touched.
        content.putString(text.replaceAll("\r\n", "\n"));
        // setContent replaces everything on the system clipboard, so any HTML or other flavour put
        // there earlier is dropped and only the plain string remains.
        clipboard.setContent(content);
    }
}
