/*
 * Drives the main window's formatting options through the controller's own controls, so every
 * check passes through the handlers the FXML binds to buttons, check boxes, combo boxes, fields
 * and colour pickers. Each test gets a fresh program from Fx.start, reaches controls by field name
 * through reflection, and runs its steps inside Fx.run on the JavaFX thread. Option changes are
 * expected to reformat at once, so most checks read the output again right after firing a control,
 * without pressing format. Checks on the output web view wait outside Fx.run, because its page
 * loads asynchronously.
 */
package renrotix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.ResourceBundle;

import javafx.concurrent.Worker;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Control;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.web.HTMLEditor;
import javafx.scene.web.WebView;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Issue 6: formatting from the window, through the controller's handlers as the FXML binds them. */
class FormattingWindowTest {

    /**
     * The program under test, replaced before each test; its stage is hidden after each one.
     */
    RenroTix app;
    /**
     * Taken once per test, so every helper reads controls of the same window.
     */
    FXMLDocumentController c;

    /**
     * Each test starts its own program and window, so the controls begin in the state the program
     * loads at startup.
     */
    @BeforeEach
    void start() throws Exception {
        app = Fx.start();
        c = app.controller;
    }

    /**
     * Hiding the stage does not end the toolkit, because Fx.start turns implicit exit off, so the
     * next test can still start a window.
     */
    @AfterEach
    void close() throws Exception {
        Fx.run(app.primaryStage::hide);
    }

    <T> T get(String id) throws Exception {
        // The caller's target type decides the cast: a wrong id throws NoSuchFieldException, and a
        // wrong type throws ClassCastException where the value is used.
        return Fx.get(c, id);
    }

    /**
     * Works for buttons, check boxes and radio buttons alike; on a check box, fire toggles the
     * selection and then runs its action handler, as a click would.
     */
    void fire(String id) throws Exception {
        ((ButtonBase) get(id)).fire();
    }

    /**
     * Sets the value object itself rather than an index, so the handler sees exactly the given
     * string, such as "Java String(1)".
     */
    @SuppressWarnings("unchecked")
    void pick(String id, Object value) throws Exception {
        ((ComboBox<Object>) get(id)).setValue(value);
    }

    /**
     * Depends on the order of the items: UCChoice index 1 gives upper-case keywords below, and
     * index 0 restores the loaded case.
     */
    void choose(String id, int index) throws Exception {
        ((ComboBox<?>) get(id)).getSelectionModel().select(index);
    }

    /**
     * Selecting through the selection model runs the tab pane's listeners, which is how the
     * Examples tabs format their samples.
     */
    void tab(String pane, String tab) throws Exception {
        ((TabPane) get(pane)).getSelectionModel().select((Tab) get(tab));
    }

    /** Types the text and presses Enter. */
    void enter(String id, String text) throws Exception {
        TextField field = get(id);
        field.setText(text);
        // setText alone does not run the field's onAction handler; the fired ActionEvent plays the
        // part of pressing Enter, which commits the value.
        field.fireEvent(new ActionEvent());
    }

    boolean disabled(String id) throws Exception {
        // Cast to Control so that labels, fields and check boxes can all be checked.
        return ((Control) get(id)).isDisable();
    }

    boolean selected(String id) throws Exception {
        return ((CheckBox) get(id)).isSelected();
    }

    String out() throws Exception {
        // The plain-text result; the HTML forms are read from the editor, from formattedHtml or
        // from the web view.
        return Fx.<TextArea>get(c, "textAreaOutputSQL").getText();
    }

    /**
     * Must run on the JavaFX thread, so it is only called inside Fx.run or Fx.call.
     */
    List<String> format(String sql) throws Exception {
        Fx.<TextArea>get(c, "textAreaInputSQL").setText(sql);
        fire("formatButton");
        return lines();
    }

    List<String> lines() throws Exception {
        // Trailing blanks are stripped so patterns need not allow for padding; leading blanks are
        // kept, because the patterns check indentation.
        return out().lines().map(String::stripTrailing).toList();
    }

    /**
     * String.matches must cover the whole line: " +a," matches "       a," but not "select a,",
     * and plain "from" matches only a line that holds nothing but the keyword.
     */
    static boolean has(List<String> lines, String regex) {
        return lines.stream().anyMatch(l -> l.matches(regex));
    }

    /**
     * Takes the first line whose trimmed text starts with start and returns that text's column,
     * for example 7 for "       on t1.x = t2.y"; it throws NoSuchElementException when no line
     * starts with it, which fails the test.
     */
    static int indent(List<String> lines, String start) {
        return lines.stream().filter(l -> l.trim().startsWith(start)).findFirst().orElseThrow().indexOf(start);
    }

    /** The output web view's body once it has loaded a page holding the text. */
    String page(String text) throws Exception {
        // Must be called outside Fx.run: from the JavaFX thread, Fx.call would wait for a task
        // queued behind itself.
        WebView view = Fx.call(() -> get("webviewOutput"));
        // Polls up to 200 times at 50 ms intervals, about ten seconds, until the load has
        // succeeded and the body holds the text, so an earlier page is not read by mistake.
        Fx.await(() -> view.getEngine().getLoadWorker().getState() == Worker.State.SUCCEEDED
                && ((String) view.getEngine().executeScript("document.body.innerHTML")).contains(text));
        // Read again once the condition holds, because await returns no value.
        return Fx.call(() -> (String) view.getEngine().executeScript("document.body.innerHTML"));
    }

    static String clip() {
        // The system clipboard can only be reached on the JavaFX thread, so both clip helpers are
        // called inside Fx.run or Fx.call.
        return Clipboard.getSystemClipboard().getString();
    }

    static void clip(String text) {
        ClipboardContent content = new ClipboardContent();
        content.putString(text);
        Clipboard.getSystemClipboard().setContent(content);
    }

    @Test
    void formatButtonShortcutAndOptionChangeFillTextWebViewAndEditor() throws Exception {
        Fx.run(() -> {
            // A line that is exactly "from" proves that the statement was broken onto several
            // lines; the output is passed as the failure message.
            assertTrue(has(format("select quantity, price from orders where quantity > 1 and price < 100 and customer = 'x'"), "from"), out());
            // The string literal is expected in bold in the HTML editor's copy of the result.
            assertTrue(((HTMLEditor) get("htmlEditor")).getHtmlText().contains("<b>'x'</b>"));
            TextArea input = get("textAreaInputSQL");
            input.setText("select name, city from customers where city = 'Paris' and name like 'A%' order by name");
            // A Ctrl+V key release on the input is expected to format without the button; in this
            // constructor, the first true flag is controlDown.
            Event.fireEvent(input, new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.V, false, true, false, false));
            // A line that starts with blanks and holds "name," shows that the columns were split
            // onto indented lines.
            assertTrue(has(lines(), " +name,"), out());
            fire("oneLineSQLCheckbox");
            // With the one-line option the output is expected to equal the input exactly, as one
            // line, because the input already has single blanks.
            assertEquals(List.of(input.getText()), lines());
        });
        // Outside Fx.run, because page() waits on the calling thread.
        assertTrue(page("Paris").contains("customers"));
    }

    @Test
    void lineBreakOptionsForCommasAndOrJoinOnBracketsAndCase() throws Exception {
        Fx.run(() -> {
            // Commits 0 to the small-SQL field through Enter before anything is formatted, so that
            // even these short statements are spread over several lines.
            enter("smallSQLTextField", "0");
            assertTrue(has(format("select a, b from t"), " +a,"), out());
            // Toggling both comma options moves the comma from the end of a line to the start of
            // the next one, as ", b".
            fire("linebreakBeforeCommaCheckbox");
            fire("linebreakAfterCommaCheckbox");
            assertTrue(has(lines(), " +, b"), out());

            // By default "and" starts a line, followed by its condition.
            assertTrue(has(format("select a from t where x = 1 and y = 2"), "and +y = 2"), out());
            fire("linebreakBeforeANDCheckbox");
            fire("linebreakAfterANDCheckbox");
            // After both toggles, "and" ends the line of the condition before it.
            assertTrue(has(lines(), " +x = 1 and"), out());

            List<String> join = format("select a from t1 join t2 on t1.x = t2.y");
            // By default join and on share the same column.
            assertEquals(indent(join, "join"), indent(join, "on"), out());
            fire("indentJOIN_ONCheckbox");
            // Each further toggle is checked against the output reformatted by the one before it:
            // first on is indented under join, then join under from.
            assertTrue(indent(lines(), "on") > indent(lines(), "join"), out());
            fire("indentJOINCheckbox");
            assertTrue(indent(lines(), "join") > indent(lines(), "from"), out());
            fire("linebreakAfterJOINCheckbox");
            fire("linebreakAfterONCheckbox");
            // After these toggles, join and on each share their line with what follows them.
            assertTrue(has(lines(), " *join +t2") && has(lines(), " *on +t1.x = t2.y"), out());

            // By default no line holds only a closing bracket.
            assertFalse(has(format("select a from t where a in (select b from u) and (x = 1 or y = 2)"), " *\\)"), out());
            fire("linebreakBeforeSelectBracketCheckbox");
            fire("linebreakBeforeCloseConditionBracketCheckbox");
            // After the toggles, the subquery bracket ends the "a in (" line and a closing bracket
            // stands on a line of its own.
            assertTrue(has(lines(), " +a in \\(") && has(lines(), " *\\)"), out());

            // By default the whole case expression stays on one line.
            assertTrue(has(format("select case when a = 1 then 'x' else 'z' end as k from t"), ".*case when a = 1 then 'x' else 'z' end.*"), out());
            fire("linebreakCaseCheckbox");
            // The case option puts when, then and else each on an indented line of its own.
            assertTrue(has(lines(), " +when a = 1") && has(lines(), " +then 'x'") && has(lines(), " +else 'z'"), out());
            fire("linebreakCaseThenCheckbox");
            // The then option puts then back on the same line as its when.
            assertTrue(has(lines(), " +when a = 1 then 'x'"), out());
        });
    }

    @Test
    void keywordCaseAlignmentDialectAndIndentationOptions() throws Exception {
        Fx.run(() -> {
            enter("smallSQLTextField", "0");
            // Alias alignment pads "a" with four blanks so that "as" starts in the same column as
            // in "bbbb as yy": both "a    " and "bbbb " are five columns wide.
            assertTrue(has(format("select a as x, bbbb as yy from t where a = 1 and bbbb >= 22"), " {8}a {4}as x,"), out());
            choose("UCChoice", 1);
            assertTrue(has(lines(), "SELECT") && has(lines(), " +bbbb AS yy"), out());
            choose("UCChoice", 0);

            // Equals alignment puts "=" under the second character of ">=": "a" plus five blanks
            // and "bbbb >" are both six columns wide.
            assertTrue(has(lines(), " +a {5}= 1"), out());
            fire("alignmentAsCheckbox");
            fire("alignmentEqualCheckbox");
            fire("rightAlignmentKeywordCheckbox");
            // With the alias and equals alignment off, single blanks remain, and right-aligned
            // keywords put "from" after three blanks.
            assertTrue(has(lines(), " +a as x,") && has(lines(), " +a = 1") && has(lines(), "   from"), out());
            fire("alignmentAsCheckbox");
            fire("rightAlignmentKeywordCheckbox");
            List<String> aligned = format("select a, c + 1 as x, dddd - 22 as y from t");
            // Operator alignment puts "+" under the "-" of "dddd - 22", since "c    " and "dddd "
            // both take five columns, and comma alignment pads "a" to the width of those columns.
            assertTrue(has(aligned, " +a {9},") && has(aligned, " +c {4}\\+ 1 {2}as x,"), out());
            fire("alignmentOperatorCheckbox");
            fire("alignmentCommaCheckbox1");
            // With operator and comma alignment off, "c + 1" takes five blanks, so "as" still
            // starts after the ten columns of "dddd - 22 ".
            assertTrue(has(lines(), " +a,") && has(lines(), " +c \\+ 1 {5}as x,"), out());

            // In the loaded dialect, no line of this script is exactly "begin".
            assertFalse(has(format("declare @x int; if @x = 1 begin select a from t end"), "begin"), out());
            choose("sourceSQLChoice1", 4);
            // sourceSQLChoice1 is a mirror: selecting index 4 there sets the main dialect choice
            // to the value checked here, and the script is reformatted.
            assertEquals("SQL Server", Fx.<ComboBox<?>>get(c, "sourceSQLChoice").getValue());
            assertTrue(has(lines(), "begin"), out());

            choose("numSpaceschoice1", 2);
            // Index 2 of the spaces choice gives an indentation of two blanks.
            assertTrue(has(format("select a from t"), "  a"), out());
            fire("indentionTabjRadioButton");
            assertTrue(has(lines(), "\ta"), out());
            fire("indentionFlexiblejRadioButton");
            // Flexible indentation pads to seven blanks, the width of "select ".
            assertTrue(has(lines(), " {7}a"), out());
        });
    }

    @Test
    void targetLanguageLineNumbersAndOneLineOptions() throws Exception {
        Fx.run(() -> {
            enter("smallSQLTextField", "0");
            format("select a from t where b = 1");
            // A Java string target reformats the output as code that assigns to a variable, whose
            // name is committed with Enter.
            pick("targetSQLChoice", "Java String(1)");
            enter("variableNameTextField", "q");
            // With the name q, the output starts with an empty string followed by "+" and a new
            // line, and the SQL begins the next line.
            assertTrue(out().startsWith("q = \"\" +\n\"select"), out());
            pick("targetSQLChoice", "SQL");
            fire("lineNumberCheckbox");
            // Line numbers take three digits and a blank, before the text's own indentation.
            assertTrue(has(lines(), "001 select") && has(lines(), "002 +a"), out());
            fire("lineNumberCheckbox");
            fire("oneLineSQLCheckbox");
            // With line numbers off and the one-line option on, the statement comes back exactly
            // as it was typed.
            assertEquals(List.of("select a from t where b = 1"), lines());
        });
    }

    @Test
    void dependentOptionsEnableTheirControlsAndMirroredControlsStayInStep() throws Exception {
        Fx.run(() -> {
            // These two options only make sense with case line breaks, so they start disabled and
            // are enabled by that box.
            assertTrue(disabled("linebreakCaseThenCheckbox") && disabled("indentCaseBracketCheckbox"));
            fire("linebreakCaseCheckbox");
            assertFalse(disabled("linebreakCaseThenCheckbox") || disabled("indentCaseBracketCheckbox"));

            fire("indentJOIN_ONCheckbox");
            fire("linebreakBeforeONCheckbox");
            // A line break before ON disables indenting ON under JOIN and clears that box, even
            // though it was just selected.
            assertTrue(disabled("indentJOIN_ONCheckbox") && !selected("indentJOIN_ONCheckbox"));

            fire("linebreakBeforeCommaCheckbox2");
            fire("linebreakAfterCommaCheckbox1");
            // The numbered suffixes are copies of one option on different tabs: the before-comma
            // and after-comma choices exclude each other, and every copy follows the last one
            // fired.
            assertTrue(selected("linebreakBeforeCommaCheckbox") && selected("linebreakBeforeCommaCheckbox1"));
            assertFalse(selected("linebreakAfterCommaCheckbox") || selected("linebreakAfterCommaCheckbox2"));
            // Moving commas left is switched on and enabled together with the before-comma option,
            // and so is the one-blank-after-comma option.
            assertTrue(selected("moveCommaLeftCheckbox1") && !disabled("moveCommaLeftCheckbox1") && !disabled("put1SpaceAfterCommaCheckbox1"));

            pick("targetSQLChoice1", "VB String(2)");
            // The target choice is mirrored in the same way, and a string target enables the
            // variable name field and its label.
            assertEquals("VB String(2)", Fx.<ComboBox<?>>get(c, "targetSQLChoice").getValue());
            assertFalse(disabled("variableNameTextField") || disabled("variableNameLabel"));

            fire("noFormatBetweenCheckBox");
            fire("sourceSQLEnclosedCheckbox");
            fire("replaceHostVariableCheckbox");
            fire("SPlinebreakAfterParmBracketCheckbox");
            // Each of these four options enables the fields that belong to it.
            assertFalse(disabled("noFormatStartTextField") || disabled("noFormatEndTextField") || disabled("sourceSQLEnclosedTextField")
                    || disabled("commentHostVariableCheckbox") || disabled("SPindentParmBracketCheckbox"));
            fire("alignmentAsCheckbox");
            fire("automaticInitialIndentationCheckbox");
            fire("indentParaCommentCheckbox");
            // Toggling these options off disables their dependent fields, and the
            // paragraph-comment one also clears the left-align box.
            assertTrue(disabled("alignmentAsPositionTextField") && disabled("initialIndentationTextField")
                    && disabled("leftAlignParaCommentCheckbox") && !selected("leftAlignParaCommentCheckbox"));
            fire("rightAlignmentKeywordCheckbox");
            // Right-aligned and left-aligned keywords exclude each other.
            assertFalse(selected("leftAlignmentKeywordCheckbox"));
            fire("colorCheckbox");
            // The second colour box mirrors the first, so it is cleared too.
            assertFalse(selected("colorCheckbox1"));
        });
    }

    @Test
    void colourPickersAndColourCheckboxesColourTheHtml() throws Exception {
        Fx.run(() -> {
            enter("smallSQLTextField", "0");
            // The statement holds keywords, aliases, a block comment, a literal and a line
            // comment, so that every picker has text to colour.
            format("select a as b, cccc as d from t /* c */ where x = 'y' -- l");
            // the engine's style codes give the block comment picker's colour to line comments
            String[] pickers = {"masterKeywordColorPicker", "CASEKeywordColorPicker", "reservedWordColorPicker", "blockCommentColorPicker", "lineCommentColorPicker", "literalColorPicker"};
            String[] colours = {"#0000ff", "#00ff00", "#00ffff", "#800080", "#ff00ff", "#ffff00"};
            // Each picker gets its colour and then the ActionEvent a user's pick would fire; the
            // HTML editor must then contain that colour, and the picker's id is the failure
            // message.
            for (int i = 0; i < pickers.length; i++) {
                ColorPicker picker = get(pickers[i]);
                picker.setValue(Color.web(colours[i]));
                picker.fireEvent(new ActionEvent());
                assertTrue(((HTMLEditor) get("htmlEditor")).getHtmlText().contains("color: " + colours[i]), pickers[i]);
            }
            fire("colorWhiteSpacesCheckbox");
            // Colouring white space adds this background colour to the HTML.
            assertTrue(((HTMLEditor) get("htmlEditor")).getHtmlText().contains("background: #b4b9be"));
            fire("colorCheckbox");
            // The colour box is cleared, and its mirror with it.
            assertFalse(selected("colorCheckbox1"));
        });
        // With colour off, the page may hold no colour other than #000000; the lookahead rejects
        // any other value after "color: #".
        assertFalse(page("select").matches("(?s).*color: #(?!000000).*"));
        Fx.run(() -> fire("colorCheckbox1"));
        // Colour on again through the mirror box brings back both the keyword colour and the
        // literal colour picked above.
        assertTrue(page("#0000ff").contains("#ffff00"));
    }

    @Test
    void copyCopyColourFormatClipboardShortcutCAndCopyMenu() throws Exception {
        // The message field is read inside the call and compared outside it, where the resource
        // bundle is read.
        String message = Fx.call(() -> {
            format("select a, b from t where a = 1");
            fire("copyToClipboardButton");
            // A plain copy puts exactly the output text on the clipboard.
            assertEquals(out(), clip());
            fire("copyColorToClipboardButton");
            // A colour copy also puts HTML on the clipboard, with inline colours.
            assertTrue(Clipboard.getSystemClipboard().getHtml().contains("color:"));
            // This test does not set the small-SQL field, and the long name makes the statement
            // long, so the formatted result is expected to be spread over several lines.
            clip("select x, y from z where x = 1 and y = 2 or zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz = 3");
            fire("formatClipboardButton");
            // The formatted text replaces the clipboard content, with x after a line break
            // following select and from at the start of a line.
            assertTrue(clip().matches("(?s)select\\s+x,\\s.*\\nfrom\\s.*"), clip());
            return Fx.<TextField>get(c, "msgtextField").getText();
        });
        assertEquals(Fx.<ResourceBundle>get(c, "resourceBundle").getString("formattedSQLInClipBoard"), message);
        // Waits until the page holds the clipboard statement, so the script below works on that
        // page.
        page("zzzz");
        Fx.run(() -> {
            WebView view = get("webviewOutput");
            // Selects the text of the first bold element, which is expected to be the keyword
            // select.
            view.getEngine().executeScript("getSelection().selectAllChildren(document.querySelector('b'))");
            // Emptied first, so that only the shortcut can have put "select" there.
            clip("");
            // Ctrl+C on the web view copies only the selected text.
            Event.fireEvent(view, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.C, false, true, false, false));
            assertEquals("select", clip());
            // In this constructor, the flags mark the secondary button as down and popupTrigger as
            // true, which is what opens the context menu.
            Event.fireEvent(view, new MouseEvent(MouseEvent.MOUSE_PRESSED, 5, 5, 5, 5, MouseButton.SECONDARY, 1,
                    false, false, false, false, false, false, true, false, true, false, null));
            // The context menu is found among the open windows as the one that is showing.
            ContextMenu menu = (ContextMenu) Window.getWindows().stream().filter(w -> w instanceof ContextMenu && w.isShowing()).findFirst().orElseThrow();
            // Its first item copies the whole output, and its second only the selection.
            menu.getItems().get(0).fire();
            assertEquals(out(), clip());
            menu.getItems().get(1).fire();
            assertEquals("select", clip());
            // Hidden so the menu does not stay open into the next test.
            menu.hide();
        });
    }

    @Test
    void zoomStepsTheHtmlFontSizeAndClearEmptiesInputAndOutputs() throws Exception {
        Fx.run(() -> {
            format("select a from t");
            fire("zoomPlusButton");
        });
        // One step up from the 100% start gives 110%, seen in the loaded page.
        assertTrue(page("select").contains("font-size:110%"));
        Fx.run(() -> {
            for (int i = 0; i < 9; i++) {
                fire("zoomPlusButton");
            }
            // Steps are 10 points: 110 plus nine steps gives 200%.
            assertTrue(Fx.<String>get(c, "formattedHtml").contains("font-size:200%"));
            fire("zoomPlusButton");
            // A step past 200% goes back to 100% rather than on to 210%.
            assertTrue(Fx.<String>get(c, "formattedHtml").contains("font-size:100%"));
            for (int i = 0; i < 5; i++) {
                fire("zoomMinusButton");
            }
            // Five steps down from 100 give 50, written with three digits as "050".
            assertTrue(Fx.<String>get(c, "formattedHtml").contains("font-size:050%"));
            fire("zoomMinusButton");
            // A step below 50% also goes back to 100%.
            assertTrue(Fx.<String>get(c, "formattedHtml").contains("font-size:100%"));
            fire("clearButton");
            // The joined text is empty only when both the input and the output are empty.
            assertEquals("", Fx.<TextArea>get(c, "textAreaInputSQL").getText() + out());
        });
        WebView view = Fx.call(() -> get("webviewOutput"));
        // The web view empties asynchronously, so its body is awaited rather than read once.
        Fx.await(() -> ((String) view.getEngine().executeScript("document.body.innerHTML")).isEmpty());
    }

    @Test
    void examplesTabsFormatTheirSampleWithTheCurrentOptions() throws Exception {
        Fx.run(() -> {
            // Line numbers are switched on first, so the samples show that they are formatted with
            // the current options.
            fire("lineNumberCheckbox");
            // Opening the Examples tab formats the sample of its first inner tab, in upper case.
            tab("tabPaneInput", "tabExamples");
            assertTrue(has(lines(), "001 SELECT") && out().contains("price.col1"), out());
            String[][] samples = {{"tabExampleUpdate", "UPDATE"}, {"tabExampleInsert", "INSERT INTO"}, {"tabExampleDelete", "DELETE"}};
            for (String[] sample : samples) {
                tab("tabPaneExamples", sample[0]);
                // Each other sample tab gives a three-digit line number followed by its
                // statement's first keywords.
                assertTrue(has(lines(), "\\d{3} " + sample[1]), out());
            }
        });
    }

    @Test
    void treeTabShowsTheStatementByNestingLevel() throws Exception {
        Fx.run(() -> {
            // The tree tab is opened before formatting, so the tree is built from this statement.
            tab("tabPaneOutput", "tabTreeView");
            // The long name makes the statement long enough to be spread over levels.
            format("select a from t where b in (select c from u where d = 1 and eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee = 2)");
            // The root's first child is expected to hold the outer select, with its clauses as
            // children.
            TreeItem<String> outer = Fx.<TreeView<String>>get(c, "treeView").getRoot().getChildren().get(0);
            assertEquals("select", outer.getValue());
            assertTrue(outer.getChildren().stream().anyMatch(i -> i.getValue().equals("where")));
            // The subquery is found by its opening bracket anywhere below the outer statement, and
            // must have its own from node.
            TreeItem<String> sub = find(outer, "(");
            assertTrue(sub.getValue().matches("\\( *select") && find(sub, "from") != null, sub.getValue());
        });
    }

    /**
     * Depth-first search in which each child is tested before its descendants, and the first match
     * wins; it returns null when no node starts with the text.
     */
    static TreeItem<String> find(TreeItem<String> item, String start) {
        for (TreeItem<String> child : item.getChildren()) {
            TreeItem<String> found = child.getValue().startsWith(start) ? child : find(child, start);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
