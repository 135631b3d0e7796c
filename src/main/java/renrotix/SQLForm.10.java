package renrotix;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class SQLForm {
    Pattern pattern;
    short tokenType;
    int tokenTotal;
    int maxLineLength = 103;
    boolean initialized = false;
    int[] tokenStart;
    short[] tokenLevel;
    int[] tokenEnd;
    short[] statementIndent;
    String inputSql;
    String formattedSql;
    StringTokenizer tokenizer;
    StringBuilder resultBuffer;
    String[] tokens;
    boolean[] isComment;
    boolean[] isEndOfLineComment;
    boolean[] keepsOriginalLineBreaks;
    boolean[] isOperator;
    boolean[] isNumber;
    boolean[] endsStatement;
    boolean[] isString;
    boolean[] ignoresStatementIndent;
    boolean[] isFunctionName;
    boolean[] isAlias;
    boolean[] unindentsAfter;
    boolean[] unindentsTwice;
    boolean[] isInCase;
    boolean[] skipBracketFormatting;
    boolean[] isLiteral;
    boolean[] isInSQL;
    boolean[] suppressesLineBreakBefore;
    boolean[] staysOnLine;
    boolean[] isSPBlockKeyword;
    boolean[] actsAsOpeningBracket;
    boolean[] keepsBlankLines;
    boolean[] endsList;
    boolean[] forcesLineBreakBefore;
    boolean[] unindentsBefore;
    int[] bracketIndex;
    short[] statementIndex;
    boolean[] savesIndent;
    boolean[] suppressesLineBreakAfter;
    boolean[] isCaseKeyword;
    boolean[] isMasterKeyword;
    String[] masterSPKeywords;
    short[] indentLevels;
    int[] spacingAfter;
    short[] blankLinesBefore;
    short[] bracketLevel;
    short[] bracketIndentLevel;
    short[] bracketIndent;
    short[] bracketCommaCount;
    boolean[] alignsToBracket;
    short[] indentBeforeBracket;
    short[] bracketIndentAfter;
    boolean[] isSubSelectBracket;
    boolean[] isConditionBracket;
    boolean[] isListBracket;
    boolean[] isProcParamBracket;
    boolean[] isBlockBracket;
    boolean[] isOtherBracket;
    boolean[] breaksAfterComma;
    boolean[] isForcedBreakBracket;
    int[] openingTokenIndex;
    String[] bracketFunctionName;
    int tokenIndex;
    int statementTokensLeft;
    boolean statementTokensActive;
    String dataTypeKeywords = "@%rowtype@%type@bigint@binary@bit@boolean@byteint@char@constant@date@datetime@dec@decimal@float@int@integer@money@number@numeric@nvarchar@real@simple_integer@smallint@time@tinyint@varchar@varchar2@varray@";
    String clauseKeywords = "@from@where@on@having@into@group by@sort by@order siblings by@order by@partition by@when matched@when not matched@using@";
    short currentIndent;
    short currentIndentLevel;
    short unindentBefore;
    short unindentAfter;
    short indentBefore;
    short indentAfter;
    short indentSize;
    short lineBreaksBefore;
    short lineBreaksAfter;
    short minLineBreaksBefore;
    int currentColumn;
    short savedIndent;
    boolean commaListActive;
    int commaListLevel;
    boolean listIndented;
    boolean inDeclareSection;
    boolean inCursorDeclaration;
    boolean lineBreakBeforeComma;
    boolean lineBreakAfterComma;
    boolean singleLineSQL;
    String dbVendor;
    boolean indentAfterSubSelectBracket;
    boolean lineBreakBeforeSubSelectBracket;
    boolean lineBreakAfterSubSelectBracket;
    boolean lineBreakBeforeConditionBracket;
    boolean lineBreakBeforeSubSelectClose;
    boolean lineBreakAfterSubSelectClose;
    boolean lineBreakBeforeConditionClose;
    boolean lineBreakAfterConditionClose;
    boolean indentAfterConditionBracket;
    boolean lineBreakAfterConditionBracket;
    boolean doubleIndentMasterKeyword;
    boolean nestedLineBreaksWanted;
    boolean lineBreakBeforeCaseThen;
    boolean lineBreakBeforeCaseWhen;
    boolean lineBreakBeforeCaseAndOr;
    boolean lineBreakBeforeCaseElse;
    boolean keepInlineLineBreaks;
    boolean keepLineBreaks;
    boolean unindentAfterWanted;
    boolean doubleUnindentWanted;
    boolean keepBlankLines;
    boolean spLineBreakBeforeConditionBracket;
    boolean spLineBreakAfterConditionBracket;
    boolean spLineBreakBeforeConditionClose;
    boolean spLineBreakAfterConditionClose;
    boolean spLineBreakBeforeAndOr;
    boolean spLineBreakAfterAndOr;
    boolean spIndentAfterConditionBracket;
    boolean lineBreakBeforeProcParams;
    boolean lineBreakAfterProcParams;
    boolean indentAfterProcParams;
    boolean lineBreakBeforeProcParamsClose;
    boolean lineBreakBeforeOtherBracket;
    boolean lineBreakAfterOtherBracket;
    boolean lineBreakBeforeOtherClose;
    boolean lineBreakAfterOtherClose;
    boolean indentAfterOtherBracket;
    boolean lineBreakBeforeListBracket;
    boolean lineBreakAfterListBracket;
    boolean lineBreakBeforeListClose;
    boolean lineBreakAfterListClose;
    boolean indentAfterListBracket;

    // Sets line breaks and indentation for stored procedure keywords.
    private void handleSPKeywords() {
        // A "(" counts as a parameter bracket only inside a procedure, function or package header
        // and not after a data type word, so "varchar2(10)" in a header keeps its size bracket
        // intact. The flags go on the bracket index, so the commas and the closing ")" of that
        // bracket see them too.
        if (tokens[tokenIndex].equalsIgnoreCase("(") && !containsToken("@" + getPreviousWord(tokenIndex) + "@", dataTypeKeywords) && (masterSPKeywords[getMasterKeywordPos(tokenIndex)].equalsIgnoreCase("Procedure Header")
                || masterSPKeywords[getMasterKeywordPos(tokenIndex)].equalsIgnoreCase("Function Header") || masterSPKeywords[getMasterKeywordPos(tokenIndex)].equalsIgnoreCase("Package Header"))) {
            isProcParamBracket[bracketIndex[tokenIndex]] = true;
            breaksAfterComma[bracketIndex[tokenIndex]] = true;
        }
        if (isSPBlockKeyword[tokenIndex]) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("loop")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            // "end loop" keeps "loop" on the END line; only a loop that opens a block starts a new
            // line.
            if (!getPreviousToken(tokenIndex).equalsIgnoreCase("end")) {
                lineBreaksBefore = 1;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("while")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            if (!getPreviousToken(tokenIndex).equalsIgnoreCase("end")) {
                lineBreaksBefore = 1;
            }
        }
        // Every END form closes a block. When a comma list is still indented, two levels are
        // removed (list plus block); otherwise one.
        if (tokens[tokenIndex].equalsIgnoreCase("end") || tokens[tokenIndex].equalsIgnoreCase("end catch") || tokens[tokenIndex].equalsIgnoreCase("end tran")
                || tokens[tokenIndex].equalsIgnoreCase("end try") || tokens[tokenIndex].equalsIgnoreCase("end transaction")) {
            if (listIndented) {
                setMasterSPKeyword(tokens[tokenIndex]);
                unindentBefore = 2;
            } else {
                setMasterSPKeyword(tokens[tokenIndex]);
                unindentBefore = 1;
            }
            lineBreaksBefore = 1;
            lineBreaksAfter = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("For")) {
            setMasterSPKeyword(tokens[tokenIndex]);
        }
        if (tokens[tokenIndex].equalsIgnoreCase("case")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            // Same rule for "end case": only an opening CASE breaks and indents.
            if (!getPreviousToken(tokenIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                lineBreaksBefore = 1;
            }
        }
        // Unindenting before and indenting after puts every WHEN at the same column, with its body
        // one level deeper.
        if (tokens[tokenIndex].equalsIgnoreCase("when")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
            indentAfter = 1;
            unindentBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Begin") || tokens[tokenIndex].equalsIgnoreCase("Begin Catch")
                || tokens[tokenIndex].equalsIgnoreCase("Begin Try")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentAfter = 1;
            lineBreaksBefore = 1;
            lineBreaksAfter = 1;
        }
        // Unlike Begin, a transaction start only breaks and does not indent what follows.
        if (tokens[tokenIndex].equalsIgnoreCase("Begin Tran") || tokens[tokenIndex].equalsIgnoreCase("Begin Transaction")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("If")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentAfter = 0;
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("then")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksAfter = 1;
        }
        // Clears any indent change set earlier in this method for the token, so ELSE keeps the
        // current level.
        if (tokens[tokenIndex].equalsIgnoreCase("else")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentAfter = 0;
            unindentBefore = 0;
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("elseif") || tokens[tokenIndex].equalsIgnoreCase("elsif")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
            lineBreaksAfter = 0;
            indentAfter = 1;
            unindentBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Type")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            unindentBefore = 1;
        }
        // "is"/"as" opens the declare section only in a header. It is skipped after an "@"
        // variable and inside a Cast bracket, where "as" introduces a type rather than a body.
        if ((tokens[tokenIndex].equalsIgnoreCase("is") || tokens[tokenIndex].equalsIgnoreCase("as")) && !getPreviousToken(tokenIndex).startsWith("@")
                && !bracketFunctionName[bracketIndex[tokenIndex]].equalsIgnoreCase("Cast") && (masterSPKeywords[tokenIndex].equalsIgnoreCase("Procedure Header")
                || masterSPKeywords[tokenIndex].equalsIgnoreCase("Function Header") || masterSPKeywords[tokenIndex].equalsIgnoreCase("Package Header"))) {
            setMasterSPKeyword(tokens[tokenIndex]);
            inDeclareSection = true;
            indentAfter = 1;
            lineBreaksAfter = 1;
            lineBreaksBefore = 1;
        }
        // Header parameters written without brackets each start a line. The first one indents the
        // list once, and listIndented keeps later ones from stacking more indent.
        if (tokens[tokenIndex].startsWith("@") && !isProcParamBracket[bracketIndex[tokenIndex]] && masterSPKeywords[tokenIndex].equalsIgnoreCase("Procedure Header")) {
            if (!listIndented) {
                listIndented = true;
                indentBefore = 1;
            }
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("open")) {
            // Flag 2 is Pattern.CASE_INSENSITIVE, so "OPEN c CURSOR FOR" matches as well.
            Pattern pISOOpenCursor = Pattern.compile("^open +\\w+ +cursor +for", 2);
            if (matchesPattern(pISOOpenCursor, tokenIndex, 3, "1")) {
                lineBreaksAfter = 1;
                finishSPStatement();
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Declare")) {
            Pattern pISODeclareCursor = Pattern.compile("^Declare *\\w+ *((insensitive|scroll) *)*cursor *for", 2);
            if (matchesPattern(pISODeclareCursor, tokenIndex, 5, "1")) {
                lineBreaksAfter = 1;
                finishSPStatement();
            }
            Pattern pTransactDeclareCursor = Pattern.compile("^Declare *\\w+ *cursor *((LOCAL|GLOBAL) *)*((FORWARD_ONLY|SCROLL) *)*((STATIC|KEYSET|DYNAMIC|FAST_FORWARD) *)*((READ_ONLY|SCROLL_LOCKS|OPTIMISTIC) *)*((TYPE_WARNING) *)*for",
                    2);
            if (matchesPattern(pTransactDeclareCursor, tokenIndex, 9, "1")) {
                lineBreaksAfter = 1;
                finishSPStatement();
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Cursor")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            inCursorDeclaration = true;
            indentAfter = 1;
            lineBreaksBefore = 1;
        }
        // Exception starts a section only when ";" does not follow it; "name EXCEPTION;" stays
        // inline.
        if (tokens[tokenIndex].equalsIgnoreCase("Exception") && !getNextToken(tokenIndex).equals(";")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksAfter = 1;
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("in")) {
            setMasterSPKeyword(tokens[tokenIndex]);
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Rollback Transaction")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
            lineBreaksAfter = 1;
        }
        // This test and the one for "open" above both fire for the same token, so an OPEN gets
        // both sets of changes.
        if (tokens[tokenIndex].equalsIgnoreCase("Open")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
            // Arms the statement token countdown at 2 for this statement.
            statementTokensLeft = 2;
            statementTokensActive = true;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Close") || tokens[tokenIndex].equalsIgnoreCase("Deallocate")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
            statementTokensLeft = 2;
            statementTokensActive = true;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("print")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            // The comma list is tied to the current bracket depth, so only commas at that depth
            // get list breaks.
            commaListActive = true;
            commaListLevel = bracketLevel[bracketIndex[tokenIndex]];
            listIndented = false;
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Raiserror")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            commaListActive = true;
            commaListLevel = bracketLevel[bracketIndex[tokenIndex]];
            listIndented = false;
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("exec") || tokens[tokenIndex].equalsIgnoreCase("execute")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            commaListActive = true;
            commaListLevel = bracketLevel[bracketIndex[tokenIndex]];
            listIndented = false;
            lineBreaksBefore = 1;
            // The pattern is anchored at both ends: EXEC followed by one name, optionally dotted,
            // quoted or in square brackets, and nothing else. When it matches, the arguments go on
            // the next line, already indented, so listIndented is set to stop the first comma
            // indenting again.
            Pattern pExec = Pattern.compile("^(EXEC|EXECUTE) +\"?([a-zA-Z0-9_$%@#&\ufffd\"\\[\\]])+(\\.+([a-zA-Z0-9_$%@#&\ufffd\"\\[\\]])+)*\"?$",
                    2);
            if (matchesPattern(pExec, tokenIndex, 1, "1")) {
                lineBreaksAfter = 1;
                indentAfter = 1;
                finishSPStatement();
                listIndented = true;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("with execute as")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("grant execute")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            commaListActive = true;
            commaListLevel = bracketLevel[bracketIndex[tokenIndex]];
            listIndented = false;
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Create Procedure") || tokens[tokenIndex].equalsIgnoreCase("Create Proc")
                || tokens[tokenIndex].equalsIgnoreCase("Create Function") || tokens[tokenIndex].equalsIgnoreCase("Create Func")
                || tokens[tokenIndex].equalsIgnoreCase("Alter Function") || tokens[tokenIndex].equalsIgnoreCase("Alter Func")
                || tokens[tokenIndex].equalsIgnoreCase("Alter Procedure") || tokens[tokenIndex].equalsIgnoreCase("Alter Proc")
                || tokens[tokenIndex].equalsIgnoreCase("Drop Procedure") || tokens[tokenIndex].equalsIgnoreCase("Drop Proc")
                || tokens[tokenIndex].equalsIgnoreCase("Drop Function") || tokens[tokenIndex].equalsIgnoreCase("Drop Func")) {
            // All create, alter and drop forms for procedures and functions share one master
            // keyword, "Procedure Header", which the parameter and "is/as" rules test. The header
            // starts at column 0.
            setMasterSPKeyword("Procedure Header");
            currentIndent = 0;
            commaListActive = true;
            commaListLevel = bracketLevel[bracketIndex[tokenIndex]];
            listIndented = false;
            lineBreaksBefore = 1;
            indentAfter = 0;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Declare")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            commaListActive = true;
            commaListLevel = bracketLevel[bracketIndex[tokenIndex]];
            listIndented = false;
            lineBreaksBefore = 1;
            lineBreaksAfter = 0;
        }
        // Labels ("name:") start at the first column.
        if (isLiteral[tokenIndex] && matchesPattern(Pattern.compile("\\w:", 2), tokenIndex, 1, "N")) {
            currentIndent = 0;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("set")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            commaListActive = true;
            commaListLevel = bracketLevel[bracketIndex[tokenIndex]];
            listIndented = false;
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("return") || tokens[tokenIndex].equalsIgnoreCase("returns")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("GO")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            currentIndent = 0;
            lineBreaksBefore = 1;
            lineBreaksAfter = 1;
        }
        // This test also matches a token already handled by the "return" test above. The result is
        // a break before and none after.
        if (tokens[tokenIndex].equalsIgnoreCase("Return")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
            lineBreaksAfter = 0;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Commit")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
            lineBreaksAfter = 0;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("or")) {
            if (spLineBreakAfterAndOr) {
                lineBreaksAfter = 1;
            }
            if (spLineBreakBeforeAndOr) {
                lineBreaksBefore = 1;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("and")) {
            if (spLineBreakAfterAndOr) {
                lineBreaksAfter = 1;
            }
            if (spLineBreakBeforeAndOr) {
                lineBreaksBefore = 1;
            }
        }
        if (tokens[tokenIndex].equals(",")) {
            // Commas inside nested brackets, such as function arguments, do not match
            // commaListLevel and are left alone. Only the first breaking comma indents the list.
            if (commaListActive && bracketLevel[bracketIndex[tokenIndex]] == commaListLevel) {
                if (lineBreakAfterComma) {
                    lineBreaksAfter = 1;
                    if (!listIndented) {
                        indentAfter = 1;
                        listIndented = true;
                    }
                }
                if (lineBreakBeforeComma) {
                    lineBreaksBefore = 1;
                    if (!listIndented) {
                        indentBefore = 1;
                        listIndented = true;
                    }
                }
            }
            // A parameter bracket breaks after each comma no matter how the comma options are set.
            if (breaksAfterComma[bracketIndex[tokenIndex]]) {
                lineBreaksAfter = 1;
            }
        }
        // A ";" never starts a line and always ends one.
        if (tokens[tokenIndex].equals(";")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 0;
            lineBreaksAfter = 1;
        }
    }

    /**
     * Undoes the list indent after the current token when the next one ends the list, so the
     * closing token returns to the list's starting level.
     */
    private void handleListEnd() {
        if (endsList[getNextPos(tokenIndex)] && listIndented) {
            listIndented = false;
            unindentAfter = 1;
        }
    }

    // Intentionally empty.
    private void applyExtraLineBreakRules() {}

    // Intentionally empty.
    private void applyExtraIndentRules() {}

    /**
     * Sets indent and unindent amounts from bracket kinds and master keywords. Literal tokens skip
     * the bracket and keyword rules, but the unindent rules at the end still apply to them.
     */
    private void setBracketIndents() {
        if (!isLiteral[tokenIndex]) {
            if (tokens[tokenIndex].equals(")") && isListBracket[bracketIndex[tokenIndex]]) {
                // A closing list bracket removes exactly the indent its "(" stored in
                // bracketIndentAfter (set below); 0 if none was stored.
                unindentAfter = bracketIndentAfter[bracketIndex[tokenIndex]];
            }
            if (tokens[tokenIndex].equals("(")) {
                if (dbVendor.equalsIgnoreCase("Oracle") && bracketFunctionName[bracketIndex[tokenIndex]].equalsIgnoreCase("decode")) {
                    indentAfter = 1;
                }
                if (isBlockBracket[bracketIndex[tokenIndex]] && !isKeyword(getNextWord(tokenIndex))) {
                    indentAfter = 1;
                }
                if (isOtherBracket[bracketIndex[tokenIndex]] && !isKeyword(getNextWord(tokenIndex)) && indentAfterOtherBracket) {
                    indentAfter = 1;
                }
                if (isForcedBreakBracket[bracketIndex[tokenIndex]]) {
                    indentAfter = 1;
                }
                if (isSubSelectBracket[bracketIndex[tokenIndex]] && indentAfterSubSelectBracket) {
                    indentAfter = 1;
                }
                if (isInSQL[tokenIndex] && isConditionBracket[bracketIndex[tokenIndex]] && indentAfterConditionBracket) {
                    indentAfter = 1;
                }
                if (!isInSQL[tokenIndex] && isConditionBracket[bracketIndex[tokenIndex]] && spIndentAfterConditionBracket) {
                    indentAfter = 1;
                }
                if (!isInSQL[tokenIndex] && isProcParamBracket[bracketIndex[tokenIndex]] && indentAfterProcParams) {
                    indentAfter = 1;
                }
                if (isListBracket[bracketIndex[tokenIndex]]) {
                    if (indentAfterListBracket) {
                        indentAfter = 1;
                    }
                    // When the list bracket breaks before and does not follow a comma, it indents,
                    // and the same amount is recorded for its ")" to undo.
                    if (lineBreakBeforeListBracket && !getPreviousWord(tokenIndex).equals(",")) {
                        indentBefore = 1;
                        bracketIndentAfter[bracketIndex[tokenIndex]] = indentBefore;
                    }
                }
            }
            if (isMasterKeyword[tokenIndex]) {
                if (doubleIndentMasterKeyword) {
                    indentAfter = 2;
                } else {
                    indentAfter = 1;
                }
            }
        }
        // Unindenting happens either before the token or after it, chosen by unindentAfterWanted.
        // The two modes do not both apply.
        if (unindentsBefore[tokenIndex] && !unindentAfterWanted) {
            unindentBefore = 1;
        }
        if (unindentsAfter[tokenIndex]) {
            // In after mode, the ")" of a subselect does not unindent.
            if (unindentAfterWanted && (!tokens[tokenIndex].equals(")") || !isSubSelectBracket[bracketIndex[tokenIndex]])) {
                unindentAfter = 1;
            }
            // Adds a second level on top of the single unindent, only in after mode.
            if (doubleUnindentWanted && unindentsTwice[tokenIndex]) {
                unindentAfter++;
            }
        }
    }

    /**
     * Rules run in order and later ones overwrite earlier ones, so for a token matching several
     * bracket kinds the last matching block wins.
     */
    private void adjustLineBreaks() {
        // The token at index 1 starts on a new line, though later rules can still clear this.
        if (tokenIndex == 1) {
            lineBreaksBefore = 1;
        }
        // A suppressed break is still kept when it is forced, when counted blank lines before the
        // token are kept, or when a comment precedes the token, so the token is not joined to the
        // comment's line.
        if (suppressesLineBreakBefore[tokenIndex] && lineBreaksBefore > 0 && !forcesLineBreakBefore[tokenIndex] && (!keepsBlankLines[tokenIndex] || blankLinesBefore[tokenIndex] <= 0) && !isComment[getLastPos(tokenIndex)]) {
            lineBreaksBefore = 0;
        }
        // Keeps "(SELECT" together unless the option asks for a break after a subselect bracket.
        if (isMasterKeyword[tokenIndex] && !isLiteral[tokenIndex] && getPreviousToken(tokenIndex).equals("(") && !lineBreakAfterSubSelectBracket) {
            lineBreaksBefore = 0;
        }
        // The minimum raises only counts above zero. With a minimum of 2, a count of 1 becomes 2,
        // while 0 stays 0.
        if (lineBreaksBefore > 0 && minLineBreaksBefore > lineBreaksBefore) {
            lineBreaksBefore = minLineBreaksBefore;
        }
        if (suppressesLineBreakAfter[tokenIndex]) {
            lineBreaksAfter = 0;
        }
        if (staysOnLine[tokenIndex] && !unindentsBefore[tokenIndex] && (lineBreaksAfter > 0 || lineBreaksBefore > 0) && !keepInlineLineBreaks && !skipBracketFormatting[tokenIndex]) {
            lineBreaksAfter = 0;
            // The break before survives when the previous token unindents before itself.
            if (!unindentsBefore[getLastPos(tokenIndex)]) {
                lineBreaksBefore = 0;
            }
        }
        if (tokens[tokenIndex].equals("(") && !skipBracketFormatting[tokenIndex]) {
            boolean l_brAfterStructureKeyword = false;
            // After a clause keyword such as FROM or WHERE, the break-before choices for
            // subselect, list and condition brackets are skipped, leaving the keyword's own
            // layout.
            if (containsToken("@" + getPreviousWord(tokenIndex) + "@", clauseKeywords)) {
                l_brAfterStructureKeyword = true;
            }
            if (isForcedBreakBracket[bracketIndex[tokenIndex]]) {
                lineBreaksBefore = 1;
                lineBreaksAfter = 1;
            }
            if (isSubSelectBracket[bracketIndex[tokenIndex]]) {
                if (lineBreakAfterSubSelectBracket) {
                    lineBreaksAfter = 1;
                } else {
                    lineBreaksAfter = 0;
                }
                if (!l_brAfterStructureKeyword) {
                    if (lineBreakBeforeSubSelectBracket) {
                        lineBreaksBefore = 1;
                    } else {
                        lineBreaksBefore = 0;
                    }
                }
                // With no break after commas, a "(" that follows a comma stays on the comma's
                // line.
                if (!lineBreakAfterComma && getPrecedingToken(tokenIndex).equals(",")) {
                    lineBreaksBefore = 0;
                }
            }
            if (isBlockBracket[bracketIndex[tokenIndex]]) {
                lineBreaksBefore = 1;
                lineBreaksAfter = 1;
            }
            if (isOtherBracket[bracketIndex[tokenIndex]]) {
                if (lineBreakBeforeOtherBracket) {
                    lineBreaksBefore = 1;
                }
                if (lineBreakAfterOtherBracket) {
                    lineBreaksAfter = 1;
                }
            }
            if (isProcParamBracket[bracketIndex[tokenIndex]]) {
                if (lineBreakAfterProcParams) {
                    lineBreaksAfter = 1;
                } else {
                    lineBreaksAfter = 0;
                }
                if (lineBreakBeforeProcParams) {
                    lineBreaksBefore = 1;
                } else {
                    lineBreaksBefore = 0;
                }
            }
            if (isListBracket[bracketIndex[tokenIndex]] && !lineBreakAfterComma && getPrecedingToken(tokenIndex).equals(",")) {
                lineBreaksBefore = 0;
            }
            if (isListBracket[bracketIndex[tokenIndex]] && !nestedLineBreaksWanted) {
                lineBreaksAfter = 0;
                if (!l_brAfterStructureKeyword && (!lineBreakAfterComma || !getPrecedingToken(tokenIndex).equals(","))) {
                    lineBreaksBefore = 0;
                }
            }
            if (isListBracket[bracketIndex[tokenIndex]] && nestedLineBreaksWanted) {
                if (lineBreakAfterListBracket) {
                    lineBreaksAfter = 1;
                } else {
                    lineBreaksAfter = 0;
                }
                if (!l_brAfterStructureKeyword) {
                    if (lineBreakBeforeListBracket) {
                        lineBreaksBefore = 1;
                    } else {
                        lineBreaksBefore = 0;
                    }
                }
            }
            if (isConditionBracket[bracketIndex[tokenIndex]]) {
                if (isInSQL[tokenIndex] && lineBreakAfterConditionBracket || !isInSQL[tokenIndex] && spLineBreakAfterConditionBracket) {
                    lineBreaksAfter = 1;
                }
                if (isInSQL[tokenIndex] && !lineBreakAfterConditionBracket || !isInSQL[tokenIndex] && !spLineBreakAfterConditionBracket) {
                    lineBreaksAfter = 0;
                }
                if (!isInCase[tokenIndex]) {
                    if (isInSQL[tokenIndex] && !l_brAfterStructureKeyword) {
                        if (lineBreakBeforeConditionBracket) {
                            lineBreaksBefore = 1;
                        }
                        // With the option off, the break before is removed, except after AND/OR,
                        // which keep their own break.
                        if (!lineBreakBeforeConditionBracket && !getPreviousWord(tokenIndex).equalsIgnoreCase("AND") && !getPreviousWord(tokenIndex).equalsIgnoreCase("OR")) {
                            lineBreaksBefore = 0;
                        }
                    }
                    if (!isInSQL[tokenIndex]) {
                        if (spLineBreakBeforeConditionBracket) {
                            lineBreaksBefore = 1;
                        }
                        if (!spLineBreakBeforeConditionBracket && !getPreviousWord(tokenIndex).equalsIgnoreCase("AND") && !getPreviousWord(tokenIndex).equalsIgnoreCase("OR")) {
                            lineBreaksBefore = 0;
                        }
                    }
                }
                // Inside CASE, a condition bracket stays inline unless nested breaks and breaks
                // before WHEN are both on.
                if (isInCase[tokenIndex] && (!nestedLineBreaksWanted || !lineBreakBeforeCaseWhen)) {
                    lineBreaksBefore = 0;
                    lineBreaksAfter = 0;
                }
            }
        }
        if (tokens[tokenIndex].equals(")") && !skipBracketFormatting[tokenIndex]) {
            if (isForcedBreakBracket[bracketIndex[tokenIndex]]) {
                lineBreaksBefore = 1;
                lineBreaksAfter = 1;
            }
            if (isSubSelectBracket[bracketIndex[tokenIndex]]) {
                if (lineBreakBeforeSubSelectClose) {
                    lineBreaksBefore = 1;
                } else {
                    lineBreaksBefore = 0;
                }
                if (lineBreakAfterSubSelectClose) {
                    lineBreaksAfter = 1;
                } else {
                    lineBreaksAfter = 0;
                }
            }
            if (isBlockBracket[bracketIndex[tokenIndex]]) {
                lineBreaksBefore = 1;
                lineBreaksAfter = 1;
            }
            if (isOtherBracket[bracketIndex[tokenIndex]]) {
                if (lineBreakBeforeOtherClose) {
                    lineBreaksBefore = 1;
                }
                if (lineBreakAfterOtherClose) {
                    lineBreaksAfter = 1;
                }
            }
            if (isConditionBracket[bracketIndex[tokenIndex]]) {
                if (isInSQL[tokenIndex] && lineBreakBeforeConditionClose || !isInSQL[tokenIndex] && spLineBreakBeforeConditionClose) {
                    lineBreaksBefore = 1;
                } else {
                    lineBreaksBefore = 0;
                }
                if (isInSQL[tokenIndex] && lineBreakAfterConditionClose || !isInSQL[tokenIndex] && spLineBreakAfterConditionClose) {
                    lineBreaksAfter = 1;
                } else {
                    lineBreaksAfter = 0;
                }
            }
            if (isProcParamBracket[bracketIndex[tokenIndex]]) {
                if (lineBreakBeforeProcParamsClose) {
                    // With no commas and no break after the "(", the ")" stays on the line, as in
                    // "p(x)".
                    if (bracketCommaCount[bracketIndex[tokenIndex]] == 0 && !lineBreakAfterProcParams) {
                        lineBreaksBefore = 0;
                    } else {
                        lineBreaksBefore = 1;
                    }
                } else {
                    lineBreaksBefore = 0;
                }
            }
            if (isListBracket[bracketIndex[tokenIndex]] && nestedLineBreaksWanted) {
                if (lineBreakBeforeListClose) {
                    lineBreaksBefore = 1;
                } else {
                    lineBreaksBefore = 0;
                }
                if (lineBreakAfterListClose) {
                    lineBreaksAfter = 1;
                } else {
                    lineBreaksAfter = 0;
                }
            }
        }
        if (isInCase[tokenIndex]) {
            if (!nestedLineBreaksWanted) {
                if (isCaseKeyword[tokenIndex]) {
                    lineBreaksAfter = 0;
                    // Inside CASE without nested breaks, a CASE keyword keeps its break before
                    // only when it is "Case" after a comma and commas break after.
                    if (!lineBreakAfterComma || !tokens[tokenIndex].equalsIgnoreCase("Case") || !getPreviousWord(tokenIndex).equals(",")) {
                        lineBreaksBefore = 0;
                    }
                }
                if (tokens[tokenIndex].equalsIgnoreCase("and") || tokens[tokenIndex].equalsIgnoreCase("Or")) {
                    lineBreaksBefore = 0;
                    lineBreaksAfter = 0;
                }
            }
            if (nestedLineBreaksWanted) {
                if (isCaseKeyword[tokenIndex] && tokens[tokenIndex].equalsIgnoreCase("When") && !lineBreakBeforeCaseWhen) {
                    lineBreaksBefore = 0;
                }
                if (isCaseKeyword[tokenIndex] && tokens[tokenIndex].equalsIgnoreCase("Then") && !lineBreakBeforeCaseThen) {
                    lineBreaksBefore = 0;
                }
                if (isCaseKeyword[tokenIndex] && tokens[tokenIndex].equalsIgnoreCase("Else") && !lineBreakBeforeCaseElse) {
                    lineBreaksBefore = 0;
                }
                if ((tokens[tokenIndex].equalsIgnoreCase("and") || tokens[tokenIndex].equalsIgnoreCase("Or")) && !lineBreakBeforeCaseAndOr) {
                    lineBreaksBefore = 0;
                }
            }
            if (tokens[tokenIndex].equalsIgnoreCase("Case") && !lineBreakAfterComma && getPreviousToken(tokenIndex).equals(",")) {
                lineBreaksBefore = 0;
            }
        }
    }

    // Applies the line breaks and blank lines of the original text.
    private void applyOriginalLineBreaks() {
        // Single-line mode flattens SQL tokens. The later block is skipped, so original breaks are
        // not restored.
        if (singleLineSQL && isInSQL[tokenIndex]) {
            lineBreaksAfter = 0;
            lineBreaksBefore = 0;
        }
        if (!singleLineSQL) {
            int l_lastPos = getLastPos(tokenIndex);
            // Text after an end-of-line comment must start a new line, or it would become part of
            // the comment.
            if (isEndOfLineComment[l_lastPos] && lineBreaksBefore == 0) {
                lineBreaksBefore = 1;
            }
            // When the original line breaks are kept, a blankLinesBefore of 2 gives 2 line breaks
            // before with keepBlankLines, and 1 without it.
            if (keepsOriginalLineBreaks[l_lastPos] && blankLinesBefore[tokenIndex] > 0) {
                if (keepBlankLines) {
                    lineBreaksBefore = blankLinesBefore[tokenIndex];
                } else {
                    lineBreaksBefore = 1;
                }
            }
            if (keepsOriginalLineBreaks[l_lastPos] && keepLineBreaks && lineBreaksBefore == 0) {
                lineBreaksBefore = 1;
            }
        }
    }

    // Computes the indentation column and level of the current token.
    private void calculateIndent() {
        // The indent and level in force before the bracket's own change are stored, for the
        // matching ")" or subselect reset to return to.
        if (tokens[tokenIndex].equals("(") && !isLiteral[tokenIndex] || actsAsOpeningBracket[tokenIndex]) {
            indentBeforeBracket[bracketIndex[tokenIndex]] = currentIndent;
            bracketIndentLevel[bracketIndex[tokenIndex]] = currentIndentLevel;
        }
        // Example with indentSize 4: an indent of 8 with indentBefore 1 becomes 12. An indent of 4
        // with unindentBefore 2 becomes -4 and is clamped to 0. The level is tracked apart from
        // the column and clamped the same way.
        currentIndent += indentBefore * indentSize;
        currentIndent -= unindentBefore * indentSize;
        indentLevels[tokenIndex] = (short) (currentIndentLevel + indentBefore - unindentBefore);
        if (currentIndent < 0) {
            currentIndent = 0;
        }
        if (indentLevels[tokenIndex] < 0) {
            indentLevels[tokenIndex] = 0;
        }
        // A ")" is never placed left of the indent of the statement it belongs to.
        if (!ignoresStatementIndent[tokenIndex] && tokens[tokenIndex].equals(")") && currentIndent < statementIndent[statementIndex[tokenIndex]]) {
            currentIndent = statementIndent[statementIndex[tokenIndex]];
        }
        if (!skipBracketFormatting[tokenIndex]) {
            if (tokens[tokenIndex].equals("(")) {
                if (alignsToBracket[bracketIndex[tokenIndex]]) {
                    if (!isProcParamBracket[bracketIndex[tokenIndex]]) {
                        // Aligns the content after the "(". At currentColumn 10, with length 1 and
                        // spacing 1, the indent is 12; a parameter bracket gets one less, 11.
                        currentIndent = (short) (currentColumn + tokens[tokenIndex].length() + spacingAfter[tokenIndex]);
                    } else {
                        currentIndent = (short) (currentColumn + tokens[tokenIndex].length() + spacingAfter[tokenIndex] - 1);
                    }
                }
                bracketIndent[bracketIndex[tokenIndex]] = currentIndent;
            }
            if (tokens[tokenIndex].equals(";") && endsStatement[tokenIndex]) {
                // A statement-ending ";" returns to the indent the statement started at.
                currentIndent = statementIndent[statementIndex[tokenIndex]];
            }
            if (tokens[tokenIndex].equals(")")) {
                // A ")" takes the column and level stored for its opening bracket.
                currentIndent = bracketIndent[bracketIndex[tokenIndex]];
                indentLevels[tokenIndex] = indentLevels[openingTokenIndex[bracketIndex[tokenIndex]]];
            }
            // This runs after bracketIndent was set above. For subselects and opening-like tokens
            // it replaces the aligned value with the pre-bracket indent, so the ")" lines up with
            // the line of the "(".
            if (actsAsOpeningBracket[tokenIndex] || tokens[tokenIndex].equals("(") && isSubSelectBracket[bracketIndex[tokenIndex]]) {
                bracketIndent[bracketIndex[tokenIndex]] = indentBeforeBracket[bracketIndex[tokenIndex]];
            }
            // 0 counts as unset, so the first master keyword with a nonzero indent fixes the
            // statement indent.
            if (isMasterKeyword[tokenIndex] && statementIndent[statementIndex[tokenIndex]] == 0) {
                statementIndent[statementIndex[tokenIndex]] = currentIndent;
            }
            if (savesIndent[tokenIndex]) {
                savedIndent = currentIndent;
            }
        }
    }
}
