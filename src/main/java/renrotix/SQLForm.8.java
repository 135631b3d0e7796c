package renrotix;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Formats SQL and PL/SQL text token by token. Arrays such as tokens, isKeyword and breaks are
 * indexed by token position. Arrays read through depthParentheses[...] (isListBracket,
 * isArgumentBracket, isSubSelect, forXml, forPartition, aliases, bracketCommaCount and the like)
 * are indexed by bracket depth, so they describe the bracket the current token sits in.
 */
public class SQLForm {
    Pattern pattern;
    String currentToken2;
    short tokenCount2;
    int tokenOffset;
    int lineWidthLimit = 103;
    int lengthLimit = 200;
    int maxSpaces = 400;
    boolean formatDone = false;
    short[] lineIndent;
    int[] linePosition;
    int[] lineElementsChange;
    StringBuilder[] lineBuffers;
    String sqlText;
    String formattedText;
    boolean inQuote;
    String lastToken;
    StringTokenizer tokenizer;
    String currentLine;
    StringBuilder outputBuffer;
    boolean alignmentDisabled;
    String[] tokens;
    boolean[] isTransferred;
    boolean[] isFunctionName;
    boolean[] isLastTokenInLine;
    boolean[] isLikeOperator;
    boolean[] isInCase;
    boolean[] isIgnored;
    boolean[] isTableName;
    boolean[] isInsertTableName;
    boolean[] isBlockComment;
    boolean[] isInJoin;
    boolean[] isInGroupBy;
    boolean[] isInOrderBy;
    boolean[] isStructureKeyword;
    boolean[] isJoinStart;
    /**
     * Bracket nesting depth of each token, used as the index into the per-bracket arrays.
     */
    int[] depthParentheses;
    boolean[] isCaseKeyword;
    boolean[] isKeyword;
    String[] blockKeyword;
    short[] breaks;
    short[] bracketCommaCount;
    boolean[] isArgumentBracket;
    boolean[] bracketActive;
    boolean[] isSubSelect;
    boolean[] blockParenthesesCond;
    boolean[] isLiftLine;
    boolean[] isGroupedBracket;
    boolean[] isInsertColumnBracket;
    boolean[] isListBracket;
    boolean[] forXml;
    boolean[] forPartition;
    String[] aliases;
    String[] bracketMasterKeyword;
    String currentKeyword;
    String lastCurrentKeyword;
    int tokenIndex;
    int cursor2;
    int tokenCount;
    int keywordTokenCount;
    boolean multiTokenKeyword;
    String structureKeyword;
    String lastWordNoSpace;
    String dataTypeKeywords = "@%rowtype@%type@bigint@binary@bit@boolean@byteint@char@constant@date@datetime@dec@decimal@float@int@integer@money@number@numeric@nvarchar@real@simple_integer@smallint@time@tinyint@varchar@varchar2@varray@";
    short indentDecrease;
    short indentBetweenBlocks;
    short indentIncrease;
    /**
     * indentBefore and indentAfter take 0, 1 or 2 in the methods below; 2 is used around set
     * operators when doubleLinebreakUnion is set, before a semicolon, and after headers when
     * isBreakAfterHeader is set.
     */
    short indentAfter;
    short indentBefore;
    short commaCount;
    boolean declarationSection;
    boolean anonymousBlock;
    boolean cursorDeclared;
    short headerCount;
    boolean packageBody;
    boolean packageHeader;
    boolean doubleLinebreakUnion;
    boolean alignCommas;
    boolean alignOperators;
    boolean breakBeforeOrFlag;
    boolean breakAfterSemicolonFlag;
    boolean breakAfterOrFlag;
    boolean breakAfterConcatFlag;
    boolean breakBeforeConcatFlag;
    boolean breakAfterNumericColumn;
    boolean breakAfterNumericArg;
    int mandatoryCommaLinebreak;
    int listCommaLinebreaks;
    String dbProduct;
    boolean andOrIndention;
    boolean caseThenIndention;
    boolean caseElseIndention;
    boolean caseBlockFlag;
    boolean indentJoinOn;
    boolean plsqlBreakAfterAndOr;
    boolean plsqlBreakBeforeAndOr;
    boolean isBreakAfterHeader;
    int insCommaLinebreaks;

    /**
     * Sets indent and break values for the token at tokenIndex. The checks run in order and a
     * later match overwrites values from an earlier one, so the semicolon check at the end has the
     * last word for a semicolon.
     */
    private void formatKeywordTokens() {
        String l_lastNoBracketNoComment = findPrevNonParenToken(tokenIndex);
        // Read straight after the lookup above and used as the position of the token it returned,
        // so isStructureKeyword is tested for that preceding token.
        int l_lastNoBracketNoCommentPos = cursor2;
        int l_brPos = depthParentheses[tokenIndex];
        String l_nextNoBracketNoComment = findNextNonParenToken(tokenIndex);

        // mark the bracket level as list when it belongs to a structured bracket
        if ((tokens[tokenIndex].equals("(") || bracketActive[l_brPos])
                && (isSubSelect[l_brPos] || isGroupedBracket[l_brPos] || isInsertColumnBracket[l_brPos]
                || isStructureKeyword[l_lastNoBracketNoCommentPos])) {
            isListBracket[l_brPos] = true;
        }

        // in-lists, functions and partitions in ()
        if (tokens[tokenIndex].equals("(")) {
            // "IN (" before a value list marks a list and argument bracket; "IN (select ...)" is
            // left to the subquery handling.
            if (l_lastNoBracketNoComment.equalsIgnoreCase("in")) {
                if (!isSelectKeyword(l_nextNoBracketNoComment)) {
                    isListBracket[depthParentheses[tokenIndex]] = true;
                    isArgumentBracket[depthParentheses[tokenIndex]] = true;
                }
            } else if (isKeyword[findNextNonParenPos(tokenIndex)] &&
                    containsToken("@" + l_lastNoBracketNoComment + "@", functionNames)) {
                isArgumentBracket[depthParentheses[tokenIndex]] = true;
            } else if (forPartition[depthParentheses[tokenIndex]]) {
                isListBracket[depthParentheses[tokenIndex]] = true;
                isArgumentBracket[depthParentheses[tokenIndex]] = true;
            }
        }

        // Every keyword starts with one break before and after; the checks below narrow or widen
        // this.
        if (isKeyword[tokenIndex]) {
            indentAfter = 1;
            indentBefore = 1;
            keywordMarker();
            // Set operators skip the structure-keyword marking. With doubleLinebreakUnion they get
            // two breaks on each side instead.
            if (!tokens[tokenIndex].equalsIgnoreCase("union") &&
                    !tokens[tokenIndex].equalsIgnoreCase("union all") &&
                    !tokens[tokenIndex].equalsIgnoreCase("Except") &&
                    !tokens[tokenIndex].equalsIgnoreCase("Minus") &&
                    !tokens[tokenIndex].equalsIgnoreCase("intersect")) {
                structureKeywordMarker();
                // select distinct
                if (isSelectKeyword(tokens[tokenIndex])) {
                    String l_nextT = findNextToken(tokenIndex);
                    if (l_nextT.equalsIgnoreCase("distinct") ||
                            l_nextT.equalsIgnoreCase("all") ||
                            l_nextT.equalsIgnoreCase("*")) {
                        // Keeps SELECT DISTINCT, SELECT ALL and SELECT * together as one two-token
                        // keyword.
                        keywordTokenCount = 2;
                        multiTokenKeyword = true;
                    }
                }
                // A keyword directly followed by INTO is joined with it the same way.
                if (isIntoPrecedingKeyword(tokens[tokenIndex])) {
                    String l_nextT = findNextToken(tokenIndex);
                    if (l_nextT.equalsIgnoreCase("into")) {
                        keywordTokenCount = 2;
                        multiTokenKeyword = true;
                    }
                }
            } else if (doubleLinebreakUnion) {
                indentAfter = 2;
                indentBefore = 2;
            }
        }

        // && binds tighter than ||, so this reads as (structure keyword, or SET under an UPDATE)
        // and inside a subquery bracket.
        if ((isStructureKeyword[tokenIndex] || tokens[tokenIndex].equalsIgnoreCase("set")
                && isUpdateKeyword(bracketMasterKeyword[depthParentheses[tokenIndex]]))
                && isSubSelect[depthParentheses[tokenIndex]]) {
            keywordMarker();
            structureKeywordMarker();
            indentDecrease = 1;
            indentIncrease = 1;
            indentAfter = 1;
            indentBefore = 1;
        }
        if (isStructureKeyword[tokenIndex] && forPartition[depthParentheses[tokenIndex]]) {
            keywordMarker();
            structureKeywordMarker();
            indentDecrease = 1;
            indentIncrease = 1;
            indentAfter = 1;
            indentBefore = 1;
        }
        if (isStructureKeyword[tokenIndex] && forXml[depthParentheses[tokenIndex]]) {
            keywordMarker();
            structureKeywordMarker();
            indentDecrease = 1;
            indentIncrease = 1;
            indentAfter = 1;
            indentBefore = 1;
        }

        // FORM ON
        if (tokens[tokenIndex].equalsIgnoreCase("on") &&
                isInJoin[tokenIndex]) {
            keywordMarker();
            structureKeywordMarker();
            // indention depending of preferences
            if (indentJoinOn) {
                indentDecrease = 0;
            } else {
                indentDecrease = 1;
            }
            indentIncrease = 1;
            indentAfter = 1;
            indentBefore = 1;
        }

        // FORM NEXT (fetch next)
        if (tokens[tokenIndex].equalsIgnoreCase("next") &&
                currentKeyword.equalsIgnoreCase("Fetch")) {
            keywordMarker();
            structureKeywordMarker();
            indentAfter = 0;
            indentBefore = 1;
        }

        // FORM between / IN / Values
        if (tokens[tokenIndex].equalsIgnoreCase("between") ||
                tokens[tokenIndex].equalsIgnoreCase("values") ||
                tokens[tokenIndex].equalsIgnoreCase("in")
                ) {
            keywordMarker();
        }

        // as after WITH
        if (tokens[tokenIndex].equalsIgnoreCase("as") && findNextNonCommentToken(tokenIndex).equalsIgnoreCase("WITH")
        ) {
            indentBefore = 1;
        }

        // Form JOins
        if (isJoinStart[tokenIndex]) {
            indentIncrease = 1;
            indentAfter = 1;
            indentBefore = 1;
            keywordMarker();
            structureKeywordMarker();
        }

        // Form CASE
        if (tokens[tokenIndex].equalsIgnoreCase("case")) {
            keywordMarker();
            // CASE raises the indent by 2 and END lowers it by 2. WHEN always lowers and raises by
            // 1. THEN and ELSE do the same unless their own indention preference is set. Either
            // way they sit one level inside the CASE.
            indentIncrease = 2;
            // Parsed as (alignOperators && !alignCommas) || caseBlockFlag; a CASE right after "("
            // never gets a break after it.
            if (!findPrevNonBlankToken(tokenIndex).equals("(") && (alignOperators && !alignCommas || caseBlockFlag)) {
                indentAfter = 1;
            }
            isCaseKeyword[tokenIndex] = true;
        }
        // Form When
        if (tokens[tokenIndex].equalsIgnoreCase("when") && isInCase[tokenIndex]) {
            isCaseKeyword[tokenIndex] = true;
            keywordMarker();
            indentAfter = 1;
            indentDecrease = 1;
            indentIncrease = 1;
        }
        // Form THEN
        if (tokens[tokenIndex].equalsIgnoreCase("then") && isInCase[tokenIndex]) {
            isCaseKeyword[tokenIndex] = true;
            keywordMarker();
            indentAfter = 1;
            if (!caseThenIndention) {
                indentDecrease = 1;
                indentIncrease = 1;
            }
        }
        // Form ELSE
        if (tokens[tokenIndex].equalsIgnoreCase("else") && isInCase[tokenIndex]) {
            isCaseKeyword[tokenIndex] = true;
            keywordMarker();
            indentAfter = 1;
            if (!caseElseIndention) {
                indentDecrease = 1;
                indentIncrease = 1;
            }
        }

        // Form END
        if (tokens[tokenIndex].equalsIgnoreCase("end")) {
            keywordMarker();
            if (isInCase[tokenIndex]) {
                isCaseKeyword[tokenIndex] = true;
            }
            indentAfter = 1;
            // Undoes the 2 levels CASE added. This applies to every END here, not only those
            // inside a CASE.
            indentDecrease = 2;
        }
        // Form || (||sConcatOracle)
        if (tokens[tokenIndex].equalsIgnoreCase("||")) {
            keywordMarker();
            if (breakBeforeConcatFlag) {
                indentBefore = 1;
            }
            if (breakAfterConcatFlag) {
                indentAfter = 1;
            }
        }
        // Form OR
        if (tokens[tokenIndex].equalsIgnoreCase("or")) {
            keywordMarker();
            if (breakBeforeOrFlag) {
                indentBefore = 1;
            }
            if (breakAfterOrFlag) {
                indentAfter = 1;
            }
            // form and/or indention depending on preferences
            if (!andOrIndention && breakAfterOrFlag) {
                indentDecrease = 1;
                indentIncrease = 1;
            }
        }
        // Form AND
        if (tokens[tokenIndex].equalsIgnoreCase("and")) {
            keywordMarker();
            // Form BETWEEN ... AND
            if (!lastWordNoSpace.equalsIgnoreCase("between")) {
                // Reached only when this is not the AND of BETWEEN x AND y. AND uses the same
                // break flags as OR.
                if (breakBeforeOrFlag) {
                    indentBefore = 1;
                }
                if (breakAfterOrFlag) {
                    indentAfter = 1;
                }
                // form and/or indention depending on preferences
                if (!andOrIndention && breakAfterOrFlag) {
                    indentDecrease = 1;
                    indentIncrease = 1;
                }
            }
        }

        // ***  KOMMA ***
        if (tokens[tokenIndex].equals(",") && isListBracket[depthParentheses[tokenIndex]] &&
                !structureKeyword.equalsIgnoreCase("LIMIT") &&
                !structureKeyword.equalsIgnoreCase("OFFSET")) {
            // bracketCommaCount counts per bracket. commaCount is not reset in this method and
            // keeps counting across brackets.
            bracketCommaCount[depthParentheses[tokenIndex]]++;
            commaCount++;
            // In an Oracle DECODE only odd-numbered commas break, so each search/result pair stays
            // on one line: decode(x, / a, b, / c, d).
            if (dbProduct.equalsIgnoreCase("Oracle") &&
                    aliases[depthParentheses[tokenIndex]].equalsIgnoreCase("decode")) { // Oracle Decode
                if (bracketCommaCount[depthParentheses[tokenIndex]] % 2 > 0) {
                    // Number accepted for non-breaking
                    try {
                        // Integer.parseInt throws NumberFormatException for anything that is not a
                        // plain int, such as 1.5, 3000000000 or a name. Only when both neighbours
                        // parse does the comma stay unbroken, e.g. "1, 2".
                        Integer.parseInt(findNextTokenIfNoBlank(tokenIndex));
                        Integer.parseInt(findPrevToken(tokenIndex));
                        alignmentDisabled = true;
                    } catch (NumberFormatException e) {
                        alignmentDisabled = false;
                        if (alignOperators) {
                            indentBefore = 1;
                        }
                        if (alignCommas) {
                            indentAfter = 1;
                        }
                    }
                }
            } else if (aliases[depthParentheses[tokenIndex]].equalsIgnoreCase("in")) {
                // IN lists break only once commaCount reaches listCommaLinebreaks; with a value of
                // 3, breaks start at the third comma counted.
                if (commaCount >= listCommaLinebreaks) {
                    // Number accepted for non-breaking
                    try {
                        Integer.parseInt(findNextTokenIfNoBlank(tokenIndex));
                        Integer.parseInt(findPrevToken(tokenIndex));
                        alignmentDisabled = true;
                    } catch (NumberFormatException e) {
                        alignmentDisabled = false;
                        if (alignOperators) {
                            indentBefore = 1;
                        }
                        if (alignCommas) {
                            indentAfter = 1;
                        }
                    }
                }
            } else if (isInsertColumnBracket[depthParentheses[tokenIndex]]) {
                // Break flags are set first and then withdrawn when both neighbours are integers,
                // so (1, 2, 3) stays on one line.
                if (commaCount >= insCommaLinebreaks) {
                    if (alignOperators) {
                        indentBefore = 1;
                    }
                    if (alignCommas) {
                        indentAfter = 1;
                    }
                    alignmentDisabled = false;
                    try {
                        Integer.parseInt(findNextTokenIfNoBlank(tokenIndex));
                        Integer.parseInt(findPrevToken(tokenIndex));
                        alignmentDisabled = true;
                        indentBefore = 0;
                        indentAfter = 0;
                    } catch (NumberFormatException e) {
                        // not a number list: the linebreaks stay
                    }
                }
            } else if (commaCount >= mandatoryCommaLinebreak) {
                // GROUP BY and ORDER BY commas break only when breakAfterNumericColumn or
                // breakAfterNumericArg is set, and then without the integer check.
                if (!isInGroupBy[tokenIndex] && !isInOrderBy[tokenIndex]) {
                    if (alignOperators) {
                        indentBefore = 1;
                    }
                    if (alignCommas) {
                        indentAfter = 1;
                    }
                    alignmentDisabled = false;
                    try {
                        Integer.parseInt(findNextTokenIfNoBlank(tokenIndex));
                        Integer.parseInt(findPrevToken(tokenIndex));
                        alignmentDisabled = true;
                        indentBefore = 0;
                        indentAfter = 0;
                    } catch (NumberFormatException e) {
                        // not a number list: the linebreaks stay
                    }
                } else if (isInGroupBy[tokenIndex] && breakAfterNumericColumn ||
                        isInOrderBy[tokenIndex] && breakAfterNumericArg) {
                    if (alignOperators) {
                        indentBefore = 1;
                    }
                    if (alignCommas) {
                        indentAfter = 1;
                    }
                }
            }
        }
        // Every semicolon gets indentBefore 2. Only indentAfter depends on
        // breakAfterSemicolonFlag.
        if (tokens[tokenIndex].equals(";")) {
            if (breakAfterSemicolonFlag) {
                indentAfter = 1;
            } else {
                indentAfter = 0;
            }
            indentBefore = 2;
        }
    }

    /**
     * Marks DECODE and XML brackets as lists and sets breaks for XML clauses, ROLLUP/CUBE, INSERT
     * ALL/FIRST, START WITH, CONNECT BY and & variables.
     */
    private void formatRollupAndInsert() {
        String l_lastNoBracketNoComment = findPrevNonParenToken(tokenIndex);
        if (tokens[tokenIndex].equalsIgnoreCase("(")) {
            if (l_lastNoBracketNoComment.equalsIgnoreCase("decode")) {
                isListBracket[depthParentheses[tokenIndex]] = true;
                isArgumentBracket[depthParentheses[tokenIndex]] = true;
            }
            if (forXml[depthParentheses[tokenIndex]]) {
                isListBracket[depthParentheses[tokenIndex]] = true;
            }
        }

        // format xml-structures
        if (forXml[depthParentheses[tokenIndex]]) {
            if (tokens[tokenIndex].equalsIgnoreCase("columns")) {
                keywordMarker();
                indentAfter = 1;
                indentBefore = 0;
            }
            if (tokens[tokenIndex].equalsIgnoreCase("passing")) {
                keywordMarker();
                indentAfter = 1;
                indentBefore = 0;
            }
        }

        // ROLLUP and CUBE are marked only after WITH (WITH ROLLUP) or BY (GROUP BY ROLLUP).
        if ((tokens[tokenIndex].equalsIgnoreCase("Rollup") || tokens[tokenIndex].equalsIgnoreCase("Cube"))
                && findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("with")) {
            keywordMarker();
        }
        if ((tokens[tokenIndex].equalsIgnoreCase("Rollup") || tokens[tokenIndex].equalsIgnoreCase("Cube"))
                && findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("by")) {
            keywordMarker();
        }
        // FORM Insert ALL
        if (tokens[tokenIndex].equalsIgnoreCase("ALL") &&
                findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("Insert")) {
            keywordMarker();
            indentAfter = 0;
            indentBefore = 1;
        }
        // FORM Insert FIRST
        if (tokens[tokenIndex].equalsIgnoreCase("FIRST") &&
                findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("Insert")) {
            keywordMarker();
            indentAfter = 0;
            indentBefore = 1;
        }
        // Form start with connect by
        if (tokens[tokenIndex].equalsIgnoreCase("start with")) {
            // Compared as one token containing both words, so this only matches when "start with"
            // and "connect by" arrive as single tokens.
            keywordMarker();
            indentAfter = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("connect by")) {
            keywordMarker();
            indentAfter = 1;
        }
        // form sql plus substitution variables
        if (tokens[tokenIndex].startsWith("&")) {
            // A token starting with & gets a break after it.
            indentAfter = 1;
        }
    }

    private void formatConcatOperator() {
        // CONCAT operator
        if (tokens[tokenIndex].equalsIgnoreCase("concat")) {
            keywordMarker();
            if (breakBeforeConcatFlag) {
                indentBefore = 1;
            }
            if (breakAfterConcatFlag) {
                indentAfter = 1;
            }
        }
    }

    private void formatIifExpression() {
        if (tokens[tokenIndex].equalsIgnoreCase("iif")) {
            keywordMarker();
            indentAfter = 1;
        }
        // The bracket after IIF is a condition block and not a list, so its commas do not pass the
        // list-comma checks.
        if (tokens[tokenIndex].equalsIgnoreCase("(") && currentKeyword.equalsIgnoreCase("iif")) {
            blockParenthesesCond[depthParentheses[tokenIndex]] = true;
            isListBracket[depthParentheses[tokenIndex]] = false;
            indentAfter = 1;
            indentBefore = 0;
            indentIncrease = 1;
        }
    }

    /**
     * Matches SELECT TOP n with optional brackets, PERCENT and WITH TIES, e.g. "select top (10)
     * percent with ties".
     */
    private void formatSelectTop() {
        // SQL SERVER SELECT TOP x
        if (tokens[tokenIndex].equalsIgnoreCase("Select") &&
                matchPatternTokensLoose(Pattern.compile("^select +top *(\\( *)?\\w+ *(\\) *)?(percent *)?(with ties)?", Pattern.CASE_INSENSITIVE), tokenIndex, 8, "1")) {
            indentBefore = 1;
            clearBreakFlag();
        }
    }

    private void formatAdditionalKeywords() {}

    private void formatRemainingKeywords() {}

    /**
     * Indent and break values for PL/SQL blocks, headers and SQL*Plus commands. As above, a later
     * matching check overwrites earlier values.
     */
    private void formatDdlKeywords() {
        if (tokens[tokenIndex].equalsIgnoreCase("(")) {
            // A depth already marked as a lift line keeps list and argument behaviour for every
            // "(" at that depth.
            if (isLiftLine[depthParentheses[tokenIndex]]) {
                isListBracket[depthParentheses[tokenIndex]] = true;
                isArgumentBracket[depthParentheses[tokenIndex]] = true;
            }
            // indent in structured data-types
            if (currentKeyword.equalsIgnoreCase("Object") ||
                    currentKeyword.equalsIgnoreCase("Record")) {
                isListBracket[depthParentheses[tokenIndex]] = true;
                indentBefore = 1;
                indentAfter = 1;
                indentIncrease = 1;
            }

            // argument lists of procedure, function and cursor headers
            if (!containsToken("@" + findPrevNonBlankToken(tokenIndex) + "@", dataTypeKeywords) &&
                    (blockKeyword[findPrevNonParenPos(tokenIndex)].equalsIgnoreCase("Procedure Header") ||
                            blockKeyword[findPrevNonParenPos(tokenIndex)].equalsIgnoreCase("Function Header") ||
                            blockKeyword[findPrevNonParenPos(tokenIndex)].equalsIgnoreCase("Package Header") ||
                            blockKeyword[findPrevNonParenPos(tokenIndex)].equalsIgnoreCase("Cursor"))) {
                // Reached only when the "(" does not follow a data type, so varchar2(30) is a size
                // and not a header argument list.
                isLiftLine[depthParentheses[tokenIndex]] = true;
                isListBracket[depthParentheses[tokenIndex]] = true;
                isArgumentBracket[depthParentheses[tokenIndex]] = true;
            }
        }
        // Reads breaks at tokenIndex + 1, so the array needs an entry past the current token.
        if (tokens[tokenIndex].equalsIgnoreCase("-") &&
                breaks[tokenIndex + 1] > 0) {
            indentBefore = 1;
        }

        // Form of global keywords
        if (!isIgnored[tokenIndex]) {
            // form sqlplus commands
            if ((containsToken("@" + tokens[tokenIndex] + "@", sqlPlusCommands)
                    || tokens[tokenIndex].startsWith("@"))
                    && !tokens[tokenIndex - 1].equalsIgnoreCase("set")
                    && breaks[tokenIndex] > 0) {
                // SQL*Plus commands and @script calls count only when breaks for this token is
                // above zero and the previous token is not SET; tokens[tokenIndex - 1] is read, so
                // tokenIndex is expected to be at least 1.
                setMasterSPKeyword(tokens[tokenIndex]);
                indentAfter = 1;
            }
            // run and / on a line of their own
            if ((tokens[tokenIndex].equals("/") || tokens[tokenIndex].equalsIgnoreCase("Run"))
                    && breaks[tokenIndex] > 0
                    && (breaks[tokenIndex + 1] > 0 || tokenIndex == tokenCount)) {
                // "/" or RUN must stand on its own line. tokenIndex == tokenCount lets the last
                // token qualify without a following break.
                setMasterSPKeyword(tokens[tokenIndex]);
                indentAfter = 1;
                indentBefore = 1;
                indentDecrease = 1;
            }
        }

        // Package-Header StdPkgHdr Oracle
        if (tokens[tokenIndex].equalsIgnoreCase("Create")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            // Matches e.g. "create or replace procedure p".
            if (matchPatternTokensLoose(Pattern.compile("^create +(or +replace +)?procedure +\\w+", Pattern.CASE_INSENSITIVE),
                    tokenIndex, 4, "1")) {
                setMasterSPKeyword("Procedure Header");
                headerCount = 0;
                indentBefore = 1;
                indentIncrease = 1;
                if (isBreakAfterHeader) {
                    indentAfter = 2;
                } else {
                    indentAfter = 1;
                }
            }
            if (matchPatternTokensLoose(Pattern.compile("^create +(or +replace +)?synonym +\\w+", Pattern.CASE_INSENSITIVE),
                    tokenIndex, 4, "1")) {
                setMasterSPKeyword("Create Synonym");
                indentAfter = 1;
            }
            // The pattern ends with IS or AS, e.g. "create or replace package body pkg is".
            if (matchPatternTokensLoose(Pattern.compile("^create +(or +replace +)?package +(body +)?(\\S+ +)?(IS|AS)",
                            Pattern.CASE_INSENSITIVE), tokenIndex, 6, "1")) {
                // Drops the last word from the joined keyword and its count, so the trailing IS/AS
                // is no longer part of it. The "body" test then decides between package body and
                // package spec.
                keywordTokenCount--;
                currentToken2 = currentToken2.substring(0, currentToken2.lastIndexOf(" "));
                setMasterSPKeyword("Package Header");
                if (currentToken2.toLowerCase().contains("body")) {
                    packageBody = true;
                    packageHeader = false;
                } else {
                    packageBody = false;
                    packageHeader = true;
                }
                indentDecrease = 1;
                indentBefore = 1;
                indentIncrease = 1;
                if (isBreakAfterHeader) {
                    indentAfter = 2;
                } else {
                    indentAfter = 1;
                }
                headerCount = 0;
            }
            if (matchPatternTokensLoose(Pattern.compile("^create +(or +replace +)?function +\\w+", Pattern.CASE_INSENSITIVE),
                    tokenIndex, 4, "1")) {
                setMasterSPKeyword("Function Header");
                indentBefore = 1;
                headerCount = 1;
                if (headerCount == 1) {
                    indentBetweenBlocks = 1;
                }
                indentIncrease = 1;
                if (isBreakAfterHeader) {
                    indentAfter = 2;
                } else {
                    indentAfter = 1;
                }
            }
        }

        // StdFncHdr Sp for procedure or function
        if (tokens[tokenIndex].equalsIgnoreCase("Function") ||
                tokens[tokenIndex].equalsIgnoreCase("Procedure")) {
            // headerCount counts Function/Procedure headers. Inside a package spec, from the
            // second header on, the indent is lowered first so sibling declarations line up.
            setMasterSPKeyword(tokens[tokenIndex] + " Header");
            headerCount++;
            if (packageHeader && headerCount > 1) {
                indentDecrease = 1;
            }
            indentIncrease = 1;
            // A header after MEMBER gets no extra break after it.
            if (!lastCurrentKeyword.equalsIgnoreCase("Member")) {
                if (isBreakAfterHeader) {
                    indentAfter = 2;
                } else {
                    indentAfter = 1;
                }
            }
        }

        // StdSglTkA for comma in Header between arguments
        if (tokens[tokenIndex].equals(",") && isListBracket[depthParentheses[tokenIndex]]) {
            if (alignOperators) {
                indentBefore = 1;
            }
            if (alignCommas) {
                indentAfter = 1;
            }
        }
        // StdSglTkA double pipes in Header between arguments
        if (tokens[tokenIndex].equalsIgnoreCase("||")) {
            if (breakBeforeConcatFlag) {
                indentBefore = 1;
            }
            if (breakAfterConcatFlag) {
                indentAfter = 1;
            }
        }

        // StdPkgHdr Externe Pakete
        if (tokens[tokenIndex].equalsIgnoreCase("package") ||
                tokens[tokenIndex].toLowerCase().startsWith("package.")) {
            setMasterSPKeyword("Package Header");
            indentIncrease = 1;
            indentDecrease = 1;
            // PACKAGE right after END or MEMBER gets no break after it.
            if (!lastCurrentKeyword.equalsIgnoreCase("Member") &&
                    !findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                if (isBreakAfterHeader) {
                    indentAfter = 2;
                } else {
                    indentAfter = 1;
                }
            }
        }

        // If-Statement
        if (tokens[tokenIndex].equalsIgnoreCase("If")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            // END IF closes a block, so it gets no increase and no break.
            if (!findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                indentIncrease = 1;
                indentAfter = 1;
            }
        }

        // Formatiere Loop
        if (tokens[tokenIndex].equalsIgnoreCase("loop")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            // END LOOP likewise gets no increase and no breaks.
            if (!findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                indentIncrease = 1;
                indentBefore = 1;
                indentAfter = 1;
            }
        }

        // Formatiere Declare
        if (tokens[tokenIndex].equalsIgnoreCase("declare")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            anonymousBlock = true;
            indentAfter = 1;
            indentIncrease = 1;
            indentBefore = 1;
        }

        // Formatiere Return
        if (tokens[tokenIndex].equalsIgnoreCase("return")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentAfter = 1;
        }

        // Formatiere Exit when
        if (tokens[tokenIndex].equalsIgnoreCase("exit") &&
                matchPatternTokensLoose(Pattern.compile("^exit +when", Pattern.CASE_INSENSITIVE),
                        tokenIndex, 1, "1")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentAfter = 1;
        }

        // Formatiere Begin
        if (tokens[tokenIndex].equalsIgnoreCase("begin")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentIncrease = 1;
            // BEGIN lowers the indent before raising it, unless it follows THEN.
            if (!findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("then")) {
                indentDecrease = 1;
            }
            indentBefore = 1;
            indentAfter = 1;
        }

        // StdCmpHdr Types
        if (tokens[tokenIndex].equalsIgnoreCase("is") ||
                tokens[tokenIndex].equalsIgnoreCase("as") &&
                        !aliases[depthParentheses[tokenIndex]].equalsIgnoreCase("Cast") &&
                        !containsToken("@" + findNextToken(tokenIndex) + "@", dataTypeKeywords) &&
                        (blockKeyword[tokenIndex].equalsIgnoreCase("Procedure Header") ||
                                blockKeyword[tokenIndex].equalsIgnoreCase("Function Header") ||
                                blockKeyword[tokenIndex].equalsIgnoreCase("Package Header"))) {
            // && binds tighter than ||: IS always matches, while AS matches only outside CAST, not
            // before a data type, and inside a procedure, function or package header.
            setMasterSPKeyword(tokens[tokenIndex]);
            declarationSection = true;
            indentIncrease = 1;
            indentDecrease = 1;
            indentBefore = 1;
            indentAfter = 1;
        }

        // Type ref cursor
        if (tokens[tokenIndex].equalsIgnoreCase("Type")) {
            // Joins "type x is ref cursor" into this token and blanks the following tokens whose
            // text it now holds.
            Pattern l_pattern = Pattern.compile("^type +\\w+ +is +ref +cursor", Pattern.CASE_INSENSITIVE);
            if (matchPatternTokens(l_pattern, tokenIndex, 4, "1")) {
                tokens[tokenIndex] = currentToken2;
                setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), tokenCount2 - 1);
                int l_nbrOfTAlreadyMatched = tokenCount2 - 1;
                indentAfter = 1;
                Pattern l_pattern2 = Pattern.compile("^type +\\w+ +is +ref +cursor +return +\\w+", Pattern.CASE_INSENSITIVE);
                // Extends the join with RETURN and a type. Only tokens not blanked by the first
                // match are cleared, hence subtracting the count already matched.
                if (matchPatternTokens(l_pattern2, tokenIndex, 2, "1")) {
                    tokens[tokenIndex] = currentToken2;
                    setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), tokenCount2 - l_nbrOfTAlreadyMatched - 1);
                }
                setMasterSPKeyword(tokens[tokenIndex]);
            }
        }
        // all types
        if (tokens[tokenIndex].equalsIgnoreCase("Type")) {
            // Runs for every TYPE, including a ref cursor joined above.
            setMasterSPKeyword(tokens[tokenIndex]);
            indentDecrease = 1;
        }

        // Cursor
        if (tokens[tokenIndex].equalsIgnoreCase("Cursor")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            // "cursor c is" gets a break before it.
            if (matchPatternTokensLoose(Pattern.compile("^cursor +\\w+ +is", Pattern.CASE_INSENSITIVE),
                    tokenIndex, 2, "1")) {
                indentBefore = 1;
            }
            cursorDeclared = true;
            indentIncrease = 1;
            indentAfter = 1;
        }

        // Formatiere Exception
        // Prevents that "end exception;" is identified as exception block
        if (tokens[tokenIndex].equalsIgnoreCase("Exception") &&
                !findNextToken(tokenIndex).equals(";")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentIncrease = 1;
            indentDecrease = 1;
            indentBefore = 1;
            indentAfter = 1;
        }
        // Formatiere END
        if (tokens[tokenIndex].equalsIgnoreCase("end")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentDecrease = 1;
            indentAfter = 1;
        }

        // Formatiere CASE
        if (tokens[tokenIndex].equalsIgnoreCase("case")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            // END CASE gets no increase and no break.
            if (!findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                indentIncrease = 1;
                indentAfter = 1;
            }
        }

        // Formatiere When
        if (tokens[tokenIndex].equalsIgnoreCase("when")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentAfter = 1;
            indentIncrease = 1;
            indentDecrease = 1;
        }
        // Formatiere For
        if (tokens[tokenIndex].equalsIgnoreCase("For")) {
            setMasterSPKeyword(tokens[tokenIndex]);
        }

        // StdLblThen Then
        if (tokens[tokenIndex].equalsIgnoreCase("then")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("in")) {
            setMasterSPKeyword(tokens[tokenIndex]);
        }
        // StdLblElse Else
        if (tokens[tokenIndex].equalsIgnoreCase("else")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentAfter = 1;
            indentBefore = 1;
            indentIncrease = 1;
            indentDecrease = 1;
        }
        // StdLblElsif ElsIf / ElsEIf
        if (tokens[tokenIndex].equalsIgnoreCase("elseif") || tokens[tokenIndex].equalsIgnoreCase("elsif")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentAfter = 1;
            indentBefore = 0;
            indentIncrease = 1;
            indentDecrease = 1;
        }
        // StdBlkDatSgl OR
        if (tokens[tokenIndex].equalsIgnoreCase("or")) {
            if (plsqlBreakBeforeAndOr) {
                indentBefore = 1;
            }
            if (plsqlBreakAfterAndOr) {
                indentAfter = 1;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("and")) {
            if (plsqlBreakBeforeAndOr) {
                indentBefore = 1;
            }
            if (plsqlBreakAfterAndOr) {
                indentAfter = 1;
            }
        }
        // StcSmiCln ;
        if (tokens[tokenIndex].equals(";")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            // The semicolon closes the statement, so its own position carries no block name.
            blockKeyword[tokenIndex] = "";
            indentBefore = 1;
        }
    }
}
