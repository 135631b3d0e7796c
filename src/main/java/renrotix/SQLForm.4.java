package renrotix;

import java.util.regex.Pattern;

/**
 * Each boolean and number array runs parallel to tokens and is indexed by token position. The
 * passes run from 1 to tokenCount. Merged tokens leave emptied positions behind rather than
 * shifting the arrays, so all indexes stay aligned.
 */
public class SQLForm {

    Pattern identifierPattern;
    Pattern literalPattern;
    String currentToken2;
    public String formattedSql2;
    public String commentText2;
    public String colouredSql;
    public String lineSeparator2;
    public String htmlSql;
    boolean ignoreEndDate;
    short indentSize = 16;
    int maxSpaces = 400;
    short[] tokenIndentLevels;
    short[] blockIndents;
    int[] tokenStarts;
    short[] brCommaCounts;
    String lastToken;

    StringBuilder outputBuffer;
    String[] tokens;

    boolean[] blockEndFlags;

    boolean[] doubleQuoteEnd;

    boolean[] commentEnd;
    boolean[] isBlockOpener;
    boolean[] alignMark;
    boolean[] literalEnd;
    boolean[] frozenZoneEnd;
    boolean[] blockStart;
    boolean[] doubleQuoteToken;
    boolean[] isInComment;
    boolean[] inLineComment;
    boolean[] isInLiteral;
    boolean[] isInFrozenZone;
    boolean[] isIgnored;
    boolean[] inBlockComment;
    boolean[] blockComment;
    boolean[] caseFlags;
    boolean[] commentCandidate;
    boolean[] lineCommentStart;
    boolean[] blockCommentStart;
    boolean[] isKeyValueToken;
    boolean[] commentOpen;

    int[] bracketIndex;
    int[] brMaxIndent;
    short[] lineBreaks;
    boolean[] brForXML;
    int tokenIndex;
    int tokenCount;
    /**
     * This array is sized once, from maxSpaces at construction (400 + 1 entries). Any index capped
     * by maxSpaces is valid only while maxSpaces does not grow past 400.
     */
    String[] blankStrings = new String[maxSpaces + 1];

    String endText;
    int indentCount;
    String blockBuffer;
    int blockIndex;
    String cursorText;
    int cursorIndex;
    boolean atLineStart;

    String quoteChar;
    String dbProduct;
    boolean backslashEscapes;

    boolean customComments;
    String frozenZoneStartToken;
    String frozenZoneEndToken;
    boolean ignoreBlockComments;


    /**
     * This marks comments, frozen zones, literals, bracketed names and quoted names in one
     * left-to-right pass. Comments are checked before literals, so a quote inside a comment never
     * opens a string.
     */
    private void markLiterals() {

        // A single blank means no q-literal delimiter is pending.
        String l_PLSQLLiteralStart = " ";
        String l_PLSQLLiteralEnd   = " ";

        int l_blockCnt = 0;

        int l_lastPos = 0;
        int l_nextPos = 0;

        atLineStart = false;
        tokenIndex = 1;
        while (tokenIndex <= tokenCount) {
            // Positions emptied by earlier merges are skipped.
            if (tokens[tokenIndex].equals("")) {
                tokenIndex = findNextNonEmptyPos(tokenIndex + 1);
            }
            l_lastPos = moveToPrevEmptyPos(tokenIndex);
            l_nextPos = findNextNonEmptyPosAfter(tokenIndex);

            // Every open region (literal, comment, bracket or quoted name) is carried forward from
            // l_lastPos until a token with an end flag is reached. This runs before any start
            // test, so a quote or "--" inside an open region never opens a new one.
            if (isIgnored[l_lastPos] &&
                    !blockEndFlags[l_lastPos] &&
                    !commentEnd[l_lastPos] &&
                    !literalEnd[l_lastPos] &&
                    !doubleQuoteEnd[l_lastPos]) {
                isIgnored[tokenIndex] = true;
            }

            if (customComments) {


                if ((isInFrozenZone[l_lastPos] && !frozenZoneEnd[l_lastPos]))
                {
                    isInFrozenZone[tokenIndex] = true;
                    // A frozen zone ends at "--" followed by frozenZoneEndToken. It starts at an
                    // unignored "--" followed by frozenZoneStartToken.
                    if (tokens[tokenIndex].equals(frozenZoneEndToken) && tokens[l_lastPos].equalsIgnoreCase("--")) {
                        frozenZoneEnd[tokenIndex] = true;
                    }
                }
                if (!isIgnored[tokenIndex] && tokens[tokenIndex].equals("--") && tokens[l_nextPos].equals(frozenZoneStartToken)) {
                    isInFrozenZone[tokenIndex] = true;
                    commentOpen[tokenIndex] = true;
                }
                // A frozen zone still open is closed at the end of the input.
                if (tokenIndex >= tokenCount || l_nextPos > tokenCount) {
                    frozenZoneEnd[tokenIndex] = true;
                }

            }

            if (isInComment[l_lastPos] && !commentEnd[l_lastPos]) {
                isInComment[tokenIndex] = true;
                isIgnored[tokenIndex] = true;
                if (inLineComment[l_lastPos]) {
                    inLineComment[tokenIndex] = true;
                }
                if (inBlockComment[l_lastPos]) {
                    inBlockComment[tokenIndex] = true;
                }
                if (inLineComment[tokenIndex] && lineBreaks[l_nextPos] > 0) {
                    isBlockOpener[tokenIndex] = true;
                    commentEnd[tokenIndex] = true;
                }
                if (inBlockComment[tokenIndex] && tokens[tokenIndex].equals("*/")) {
                    commentEnd[tokenIndex] = true;
                    alignMark[tokenIndex] = true;
                }
            }

            if (!isIgnored[tokenIndex]) {

                // line comments, including the Oracle SQL*Plus commands that act as such
                if ((tokens[tokenIndex].startsWith("--"))
                        || (tokens[tokenIndex].equalsIgnoreCase("//"))
                        || (dbProduct.equalsIgnoreCase("Oracle")
                        && (lineBreaks[tokenIndex] > 0)
                        && ((tokens[tokenIndex].equalsIgnoreCase("rem"))
                        || (tokens[tokenIndex].equalsIgnoreCase("remark"))
                        || (tokens[tokenIndex].equalsIgnoreCase("prompt"))
                        || (tokens[tokenIndex].equalsIgnoreCase("pro"))
                        || (tokens[tokenIndex].equalsIgnoreCase("pause")))
                ))
                {
                    isInComment[tokenIndex] = true;
                    inLineComment[tokenIndex] = true;
                    commentCandidate[tokenIndex] = true;
                    lineCommentStart[tokenIndex] = true;
                }

                if (tokens[tokenIndex].equals("/*")) {
                    isInComment[tokenIndex] = true;
                    inBlockComment[tokenIndex] = true;
                    commentCandidate[tokenIndex] = true;
                    blockCommentStart[tokenIndex] = true;
                }

                if (inLineComment[tokenIndex] && (lineBreaks[l_nextPos] > 0)) {
                    isBlockOpener[tokenIndex] = true;
                    commentEnd[tokenIndex] = true;
                }
            }

            if (lineCommentStart[tokenIndex] && inLineComment[tokenIndex] && (lineBreaks[l_nextPos] > 0)) {
                isBlockOpener[tokenIndex] = true;
                commentEnd[tokenIndex] = true;
            }
            // The last token closes any comment still open, so an unterminated comment never runs
            // past the input.
            if (tokenIndex >= tokenCount || l_nextPos > tokenCount) {
                commentEnd[tokenIndex] = true;
                isBlockOpener[tokenIndex] = true;
                alignMark[tokenIndex] = true;
            }

            if (isInComment[tokenIndex]) {
                isIgnored[tokenIndex] = true;
                atLineStart = true;
            }



            // Unless ignoreBlockComments is set, each block comment is also a frozen zone. The
            // zone ends where the comment ends (alignMark) or at the end of the input.
            if (!ignoreBlockComments) {
                if (inBlockComment[tokenIndex]) {
                    if ((isInFrozenZone[l_lastPos] && !frozenZoneEnd[l_lastPos]))
                    {
                        isInFrozenZone[tokenIndex] = true;
                        if (alignMark[tokenIndex]) {
                            frozenZoneEnd[tokenIndex] = true;
                        }
                    }
                    if (blockCommentStart[tokenIndex]) {
                        isInFrozenZone[tokenIndex] = true;
                        commentOpen[tokenIndex] = true;
                    }
                    if (tokenIndex >= tokenCount || l_nextPos > tokenCount) {
                        frozenZoneEnd[tokenIndex] = true;
                    }

                }
            }

            if (isInLiteral[l_lastPos] && !literalEnd[l_lastPos])
            {
                isInLiteral[tokenIndex] = true;
                isIgnored[tokenIndex] = true;
                if (!dbProduct.equalsIgnoreCase("Oracle") && tokens[tokenIndex].equals(quoteChar)) {
                    if (tokens[l_nextPos].equalsIgnoreCase(quoteChar)
                            && (brMaxIndent[l_nextPos] == 0)) {
                        // A doubled quote with no blank between the two halves is an escaped
                        // quote, not the end of the literal. For example, 'it''s' keeps going
                        // after ''. The pair is merged into one token and the second position is
                        // emptied.
                        tokens[tokenIndex] = tokens[tokenIndex] + tokens[l_nextPos];
                        setTokensToNil(l_nextPos, 1);
                    } else {
                        literalEnd[tokenIndex] = true;
                    }
                }
                if (dbProduct.equalsIgnoreCase("Oracle") && tokens[tokenIndex].equals(quoteChar)) {
                    if (l_PLSQLLiteralStart.equals(" ")) {
                        if (tokens[l_nextPos].equalsIgnoreCase(quoteChar)
                                && (brMaxIndent[l_nextPos] == 0)) {
                            tokens[tokenIndex] = tokens[tokenIndex] + tokens[l_nextPos];
                            setTokensToNil(l_nextPos, 1);
                        } else {
                            literalEnd[tokenIndex] = true;
                        }
                    } else if ((tokens[l_lastPos].endsWith(l_PLSQLLiteralEnd))
                            && (!isKeyValueToken[l_lastPos])) {
                        literalEnd[tokenIndex] = true;
                        l_PLSQLLiteralStart = " ";
                        l_PLSQLLiteralEnd = " ";
                    }
                }

            }
            // A quote opens a literal only when the token is not already inside another region.
            if (!isIgnored[tokenIndex]) {
                if (!dbProduct.equalsIgnoreCase("Oracle") && tokens[tokenIndex].equals(quoteChar)) {
                    isKeyValueToken[tokenIndex] = true;
                    isInLiteral[tokenIndex] = true;
                }
                if (dbProduct.equalsIgnoreCase("Oracle") && tokens[tokenIndex].equals(quoteChar)) {
                    isKeyValueToken[tokenIndex] = true;
                    isInLiteral[tokenIndex] = true;

                    // Oracle q'...' literal: remember which delimiter closes it
                    if (tokens[l_lastPos].equalsIgnoreCase("q") && (tokens[l_nextPos].length() > 0)) {
                        l_PLSQLLiteralStart = tokens[l_nextPos].substring(0, 1);
                        if (l_PLSQLLiteralStart.equals("{")) {
                            l_PLSQLLiteralEnd = "}";
                        } else if (l_PLSQLLiteralStart.equals("(")) {
                            l_PLSQLLiteralEnd = ")";
                        } else if (l_PLSQLLiteralStart.equals("[")) {
                            l_PLSQLLiteralEnd = "]";
                        } else if (l_PLSQLLiteralStart.equals("{")) {
                            l_PLSQLLiteralEnd = "}";
                        } else if (l_PLSQLLiteralStart.equals("<")) {
                            l_PLSQLLiteralEnd = ">";
                        } else {
                            l_PLSQLLiteralEnd = l_PLSQLLiteralStart;
                        }
                        tokens[tokenIndex] = tokens[tokenIndex] + tokens[l_nextPos].substring(0, 1);
                        if (tokens[l_nextPos].length() > 1) {
                            tokens[l_nextPos] = tokens[l_nextPos].substring(1);
                        } else {
                            setTokensToNil(l_nextPos, 1);
                        }
                    }

                }
            }

            // An unterminated literal is closed at the last token.
            if (tokenIndex >= tokenCount) {
                literalEnd[tokenIndex] = true;
            }
            if (isInLiteral[tokenIndex]) {
                isIgnored[tokenIndex] = true;
            }
            // bracketed identifiers [ ... ]
            if ((dbProduct.equalsIgnoreCase("SQL Server"))
                    || (dbProduct.equalsIgnoreCase("MSAccess")))
            {
                if (!isInLiteral[tokenIndex] && !isInComment[tokenIndex]) {
                    if (blockStart[l_lastPos] && !blockEndFlags[l_lastPos])
                    {
                        blockStart[tokenIndex] = true;
                        isIgnored[tokenIndex] = true;
                        if (tokens[tokenIndex].equals("[")) {
                            l_blockCnt++;
                        }
                        if (tokens[tokenIndex].equals("]")) {
                            l_blockCnt--;
                            if (l_blockCnt == 0) {
                                blockEndFlags[tokenIndex] = true;
                            }
                        }

                    }
                    if (!isIgnored[tokenIndex] && tokens[tokenIndex].equals("[")) {
                        l_blockCnt++;
                        // Nested brackets are counted in l_blockCnt. Only the outermost "[" gets
                        // blockComment, and only the "]" that brings the count back to 0 closes
                        // the region. For example, [a[b]c] stays one region.
                        if (l_blockCnt == 1) {
                            blockComment[tokenIndex] = true;
                        }

                        blockStart[tokenIndex] = true;

                    }
                    if (tokenIndex >= tokenCount) {
                        blockEndFlags[tokenIndex] = true;
                    }
                }
                if (blockStart[tokenIndex]) {
                    isIgnored[tokenIndex] = true;
                }
            }

            if (doubleQuoteToken[l_lastPos] && !doubleQuoteEnd[l_lastPos]) {
                doubleQuoteToken[tokenIndex] = true;
                isIgnored[tokenIndex] = true;
                // Either a double quote or a backtick ends a quoted name already open.
                if (tokens[tokenIndex].equals("\"") || tokens[tokenIndex].equals("`")) {
                    doubleQuoteEnd[tokenIndex] = true;
                }
                // With backslashEscapes, \" acts as a quote and is rewritten to a plain ".
                if (tokens[tokenIndex].equals("\\\"") && backslashEscapes) {
                    doubleQuoteEnd[tokenIndex] = true;
                    tokens[tokenIndex] = "\"";
                }
            }
            if (!isIgnored[tokenIndex]) {
                if (tokens[tokenIndex].equals("\"") || tokens[tokenIndex].equals("`")) {
                    // caseFlags marks the opening token. collectLiterals gathers the quoted text
                    // there.
                    caseFlags[tokenIndex] = true;
                    doubleQuoteToken[tokenIndex] = true;
                }
                if (tokens[tokenIndex].equals("\\\"") && backslashEscapes) {
                    caseFlags[tokenIndex] = true;
                    doubleQuoteToken[tokenIndex] = true;
                    tokens[tokenIndex] = "\"";
                }
            }
            if (tokenIndex >= tokenCount) {
                doubleQuoteEnd[tokenIndex] = true;
            }
            if (doubleQuoteToken[tokenIndex]) {
                isIgnored[tokenIndex] = true;
            }
            tokenIndex++;
        }
    }

    /**
     * This re-marks the contents of an OPENQUERY string as SQL. It uses doubled quotes as the
     * string delimiter, and all inner regions are closed at the outer closing quote.
     */
    private void markOpenQuery() {
        boolean l_tIsEnd_OPENQUERY, l_inside_OPENQUERY;


        int l_blockCnt = 0;
        l_inside_OPENQUERY = false;
        tokenIndex = 1;
        while (tokenIndex <= tokenCount) {
            l_tIsEnd_OPENQUERY = false;
            if (tokens[tokenIndex].equals("")) {
                tokenIndex = findNextNonEmptyPos(tokenIndex + 1);
            }
            if (isKeyValueToken[tokenIndex]
                    && findPreviousParen(tokenIndex).equalsIgnoreCase("OPENQUERY")
                    && findNextToken(tokenIndex).equalsIgnoreCase("Select")) {
                l_inside_OPENQUERY = true;
            }
            // the quoted query of OPENQUERY is formatted as SQL, not kept as a literal
            if (l_inside_OPENQUERY && isInLiteral[tokenIndex]) {
                isInLiteral[tokenIndex] = false;
                isKeyValueToken[tokenIndex] = false;
                if (literalEnd[tokenIndex]) {
                    l_inside_OPENQUERY = false;
                    l_tIsEnd_OPENQUERY = true;
                    literalEnd[tokenIndex] = false;
                }
                isIgnored[tokenIndex] = false;
            }
            if (l_inside_OPENQUERY || l_tIsEnd_OPENQUERY) {

                int l_lastPos = moveToPrevEmptyPos(tokenIndex);
                int l_nextPos = findNextNonEmptyPosAfter(tokenIndex);
                if (isIgnored[l_lastPos] &&
                        !blockEndFlags[l_lastPos] &&
                        !commentEnd[l_lastPos] &&
                        !literalEnd[l_lastPos] &&
                        !doubleQuoteEnd[l_lastPos]) {
                    isIgnored[tokenIndex] = true;
                }

                if (isInComment[l_lastPos] && !commentEnd[l_lastPos]) {
                    isInComment[tokenIndex] = true;
                    isIgnored[tokenIndex] = true;
                    if (inLineComment[l_lastPos])
                    {
                        inLineComment[tokenIndex] = true;
                    }
                    if (inBlockComment[l_lastPos])
                    {
                        inBlockComment[tokenIndex] = true;
                    }
                    if (inLineComment[tokenIndex] && lineBreaks[l_nextPos] > 0) {
                        isBlockOpener[tokenIndex] = true;
                        commentEnd[tokenIndex] = true;
                    }
                    if (inBlockComment[tokenIndex] && tokens[tokenIndex].equals("*/")) {
                        commentEnd[tokenIndex] = true;
                        alignMark[tokenIndex] = true;
                    }
                }
                if (!isIgnored[tokenIndex]) {

                    if ((tokens[tokenIndex].startsWith("--"))
                            || (tokens[tokenIndex].equalsIgnoreCase("//"))

                            || (dbProduct.equalsIgnoreCase("Oracle")
                            && (lineBreaks[tokenIndex] > 0)
                            && ((tokens[tokenIndex].equalsIgnoreCase("rem"))
                            || (tokens[tokenIndex].equalsIgnoreCase("remark"))
                            || (tokens[tokenIndex].equalsIgnoreCase("prompt"))
                            || (tokens[tokenIndex].equalsIgnoreCase("pro"))
                            || (tokens[tokenIndex].equalsIgnoreCase("pause")))
                    )) {
                        isInComment[tokenIndex] = true;
                        inLineComment[tokenIndex] = true;
                        commentCandidate[tokenIndex] = true;
                        lineCommentStart[tokenIndex] = true;
                    }

                    if (tokens[tokenIndex].equals("/*")) {
                        isInComment[tokenIndex] = true;
                        inBlockComment[tokenIndex] = true;
                        commentCandidate[tokenIndex] = true;
                        blockCommentStart[tokenIndex] = true;
                    }

                    if (inLineComment[tokenIndex] && (lineBreaks[l_nextPos] > 0)) {
                        isBlockOpener[tokenIndex] = true;
                        commentEnd[tokenIndex] = true;
                    }
                }

                if (lineCommentStart[tokenIndex] && inLineComment[tokenIndex] && (lineBreaks[l_nextPos] > 0)) {
                    isBlockOpener[tokenIndex] = true;
                    commentEnd[tokenIndex] = true;
                }
                // Every region still open inside the query is forced to end at the outer literal's
                // closing quote. This keeps it from spreading past OPENQUERY.
                if (tokenIndex == tokenCount || l_nextPos > tokenCount || l_tIsEnd_OPENQUERY) {
                    commentEnd[tokenIndex] = true;
                    isBlockOpener[tokenIndex] = true;
                    alignMark[tokenIndex] = true;
                }

                if (isInComment[tokenIndex]) {
                    isIgnored[tokenIndex] = true;
                    atLineStart = true;
                }

                if (isInLiteral[l_lastPos] && !literalEnd[l_lastPos]) {
                    isInLiteral[tokenIndex] = true;
                    isIgnored[tokenIndex] = true;
                    // The outer literal's own doubled quotes were already merged into single
                    // tokens by markLiterals, so inside the query a string delimiter is the
                    // quoteChar + quoteChar token. For example, with quoteChar ', the inner ''x''
                    // opens and closes on the '' tokens.
                    if (tokens[tokenIndex].equals(quoteChar + quoteChar)) {
                        literalEnd[tokenIndex] = true;
                    }
                }
                if (!isIgnored[tokenIndex]) {
                    if (tokens[tokenIndex].equals(quoteChar + quoteChar)) {
                        isKeyValueToken[tokenIndex] = true;
                        isInLiteral[tokenIndex] = true;
                    }
                }
                if (
                        (tokenIndex >= tokenCount)
                                || (l_tIsEnd_OPENQUERY)) {
                    literalEnd[tokenIndex] = true;
                }
                if (isInLiteral[tokenIndex]) {
                    isIgnored[tokenIndex] = true;
                }

                if ((dbProduct.equalsIgnoreCase("SQL Server"))
                        || (dbProduct.equalsIgnoreCase("MSAccess")))
                {
                    if (!isInLiteral[tokenIndex] && !isInComment[tokenIndex]) {
                        if (blockStart[l_lastPos] && !blockEndFlags[l_lastPos]) {
                            blockStart[tokenIndex] = true;
                            isIgnored[tokenIndex] = true;
                            if (tokens[tokenIndex].equals("[")) {
                                l_blockCnt++;
                            }
                            if (tokens[tokenIndex].equals("]")) {
                                l_blockCnt--;
                                if (l_blockCnt == 0) {
                                    blockEndFlags[tokenIndex] = true;
                                }
                            }

                        }
                        if (!isIgnored[tokenIndex]) {
                            if (tokens[tokenIndex].equals("[")) {
                                l_blockCnt++;
                                blockComment[tokenIndex] = true;
                                blockStart[tokenIndex] = true;
                            }
                        }
                        if (tokenIndex >= tokenCount || l_tIsEnd_OPENQUERY) {
                            blockEndFlags[tokenIndex] = true;
                        }
                    }
                    if (blockStart[tokenIndex]) {
                        isIgnored[tokenIndex] = true;
                    }
                }


                if (doubleQuoteToken[l_lastPos] && ! doubleQuoteEnd[l_lastPos])
                {
                    doubleQuoteToken[tokenIndex] = true;
                    isIgnored[tokenIndex] = true;
                    if (tokens[tokenIndex].equals("\"")) {
                        doubleQuoteEnd[tokenIndex] = true;
                    }
                }
                if (!isIgnored[tokenIndex]) {
                    if (tokens[tokenIndex].equals("\"")) {
                        caseFlags[tokenIndex] = true;
                        doubleQuoteToken[tokenIndex] = true;
                    }
                }
                if (tokenIndex >= tokenCount || l_tIsEnd_OPENQUERY) {
                    doubleQuoteEnd[tokenIndex] = true;
                }
                if (doubleQuoteToken[tokenIndex]) {
                    isIgnored[tokenIndex] = true;
                }

            }

            tokenIndex++;
        }
    }


    /**
     * This gives a minimum gap to every token that will be output and starts a line.
     */
    private void markSpacedTokens() {
        tokenIndex = 1;
        while (tokenIndex <= tokenCount) {

            if (tokens[tokenIndex].equals("")) {
                tokenIndex = findNextNonEmptyPos(tokenIndex + 1);
            }
            if (!isIgnored[tokenIndex]
                    || commentCandidate[tokenIndex]
                    || caseFlags[tokenIndex]
                    || blockComment[tokenIndex]
                    || isKeyValueToken[tokenIndex]) {
                // A token that starts a new line gets a brMaxIndent of at least 1. Later tests for
                // brMaxIndent == 0 therefore treat a line break as a gap and never join tokens
                // across lines.
                if ((lineBreaks[tokenIndex] > 0) && (brMaxIndent[tokenIndex] == 0)) {
                    brMaxIndent[tokenIndex] = 1;
                }
            }
            tokenIndex++;
        }
    }


    /**
     * This merges tab tokens, Oracle % attributes, split operators, MSAccess #date# literals and
     * hyphenated host variables into single tokens.
     */
    private void mergeOperators() {
        int l_nextPos;
        tokenIndex = 1;
        // The last token has no successor to merge with, so the loop stops one short.
        while (tokenIndex < tokenCount) {
            if (tokens[tokenIndex].equals("")) {
                tokenIndex = findNextNonEmptyPos(tokenIndex + 1);
            }
            l_nextPos = findNextNonEmptyPosAfter(tokenIndex);
            if (!isInLiteral[tokenIndex]

                    && !commentEnd[tokenIndex])
            {
                if (tokens[tokenIndex].equals("\t")) {
                    // A tab token is removed, and its gap moves to the following token with the
                    // tab itself counted as one blank. For example, 2 before the tab plus 0 before
                    // the next token gives 3. Line breaks carry over the same way.
                    brMaxIndent[l_nextPos] = brMaxIndent[l_nextPos] + brMaxIndent[tokenIndex] + 1;
                    lineBreaks[l_nextPos] = (short) (lineBreaks[l_nextPos] + lineBreaks[tokenIndex]);
                    setTokensToNil(tokenIndex, 1);
                }
            }
            if (!isIgnored[tokenIndex] && dbProduct.equalsIgnoreCase("Oracle")) {
                // Oracle text like c% ROWTYPE becomes c and "%" + blanks + ROWTYPE. The gap now
                // sits inside the token, so brMaxIndent is cleared. The count is capped at
                // maxSpaces to stay within blankStrings.
                if (tokens[tokenIndex].endsWith("%") && (brMaxIndent[l_nextPos] > 0)) {
                    tokens[tokenIndex] = tokens[tokenIndex].replaceAll("%$", "");
                    tokens[l_nextPos] = "%"
                            + blankStrings[Math.min(maxSpaces, brMaxIndent[l_nextPos])]
                            + tokens[l_nextPos];
                    brMaxIndent[l_nextPos] = 0;
                }
            }
            // Operators are joined only when nothing separates the two parts. A lone ":" is joined
            // with whatever directly follows it.
            if (!isIgnored[tokenIndex]
                    && (brMaxIndent[l_nextPos] == 0)) {
                // operators split over two tokens are joined again
                if (
                        (tokens[tokenIndex].equalsIgnoreCase("-"))
                                && (tokens[l_nextPos].equalsIgnoreCase("-"))
                        ||

                        (tokens[tokenIndex].equalsIgnoreCase(":"))
                        ||
                        (tokens[tokenIndex].equalsIgnoreCase("*"))
                                && (tokens[l_nextPos].equalsIgnoreCase("="))
                        ||
                        (tokens[tokenIndex].equalsIgnoreCase("*"))
                                && (tokens[l_nextPos].equalsIgnoreCase("*"))
                        ||
                        (tokens[tokenIndex].equalsIgnoreCase("!"))
                                && (tokens[l_nextPos].equalsIgnoreCase("="))
                        ||
                        (tokens[tokenIndex].equalsIgnoreCase("<"))
                                && (tokens[l_nextPos].equalsIgnoreCase(">"))
                        ||
                        (tokens[tokenIndex].equalsIgnoreCase("("))
                                && (tokens[l_nextPos].equalsIgnoreCase(")"))
                        ||
                        (tokens[tokenIndex].equalsIgnoreCase("="))
                                && (tokens[l_nextPos].equalsIgnoreCase("*"))
                        ||
                        (tokens[tokenIndex].equalsIgnoreCase("|"))
                                && (tokens[l_nextPos].equalsIgnoreCase("|"))
                        ||
                        (tokens[tokenIndex].equalsIgnoreCase("="))
                                && (tokens[l_nextPos].equalsIgnoreCase(">"))
                        ||
                        (tokens[tokenIndex].equalsIgnoreCase(">"))
                                && (tokens[l_nextPos].equalsIgnoreCase("="))
                        ||
                        (tokens[tokenIndex].equalsIgnoreCase("<"))
                                && (tokens[l_nextPos].equalsIgnoreCase("="))

                        ||
                        (tokens[tokenIndex].equalsIgnoreCase("\ufffd"))
                                && (tokens[l_nextPos].equalsIgnoreCase("="))

                        ||
                        (tokens[tokenIndex].equalsIgnoreCase("<"))
                                && (tokens[l_nextPos].equalsIgnoreCase("<"))
                        ||
                        (tokens[tokenIndex].equalsIgnoreCase(">"))
                                && (tokens[l_nextPos].equalsIgnoreCase(">"))
                        ||
                        (tokens[tokenIndex].equalsIgnoreCase("-"))
                                && (tokens[l_nextPos].equalsIgnoreCase(">"))
                        ||
                        (tokens[tokenIndex].endsWith("."))
                                && (tokens[l_nextPos].equalsIgnoreCase("*"))
                        ||
                        (matchesFollowingTokens(Pattern.compile("^[-+][0-9]+$"), tokenIndex, 1, "N"))
                )
                {
                    tokens[tokenIndex] = tokens[tokenIndex] + tokens[l_nextPos];
                    setTokensToNil(l_nextPos, 1);
                }
                else if (tokenIndex < tokenCount - 1 && tokens[tokenIndex].equals("(")
                        &&
                        tokens[l_nextPos].equals("+")
                        && tokens[findNextTokenEndPos(tokenIndex)].equals(")"))
                {
                    // These three tokens become one only with no gap before the second, as in the
                    // Oracle (+) marker or (*). setTokensToNil(l_nextPos, 2) empties the two
                    // absorbed positions.
                    tokens[tokenIndex] = tokens[tokenIndex]
                            + tokens[l_nextPos]
                            + tokens[findNextTokenEndPos(tokenIndex)];
                    setTokensToNil(l_nextPos, 2);
                }
                else if (tokenIndex < tokenCount - 1 && tokens[tokenIndex].equals("(")
                        && tokens[l_nextPos].equals("*")
                        && tokens[findNextTokenEndPos(tokenIndex)].equals(")"))
                {
                    tokens[tokenIndex] = tokens[tokenIndex]
                            + tokens[l_nextPos]
                            + tokens[findNextTokenEndPos(tokenIndex)];
                    setTokensToNil(l_nextPos, 2);
                }
                else if (tokenIndex < tokenCount - 1 && tokens[tokenIndex].equalsIgnoreCase("=")
                        && (tokens[l_nextPos].equalsIgnoreCase(":"))
                        && (brMaxIndent[l_nextPos] == 0)
                        && (brMaxIndent[findNextTokenEndPos(tokenIndex)] > 0))
                {
                    tokens[tokenIndex] = tokens[tokenIndex]
                            + tokens[l_nextPos]
                            + tokens[findNextTokenEndPos(tokenIndex)];
                    setTokensToNil(l_nextPos, 2);
                }
                else if (dbProduct.equalsIgnoreCase("MSAccess")
                        && tokens[tokenIndex].startsWith("#") && (tokenIndex < tokenCount)

                        && (matchesJoinedTokens(Pattern.compile("#[0-9]+.[0-9]+.[0-9]+#", Pattern.CASE_INSENSITIVE),
                        tokenIndex, 4, "N"))) {
                    // The replacement text is read from currentToken2 after the match, and the
                    // four following positions are emptied.
                    tokens[tokenIndex] = currentToken2;
                    setTokensToNil(tokenIndex + 1, 4);
                }

                // mainframe host variables like :A-B-C become one token
                if (tokenIndex < tokenCount - 1
                        & tokens[tokenIndex].startsWith(":")
                        && (tokens[findNextNonEmptyPosAfter(tokenIndex)].equals("-"))
                        && (brMaxIndent[findNextNonEmptyPosAfter(tokenIndex)] == 0)) {
                    lastToken = lastToken + "Replaced mainfame variable by \"?\"";
                    // Each step appends a "-" and the part after it while no blank sits before
                    // either. For example, :A - B - C written without spaces becomes :A-B-C.
                    for (int i = findNextNonEmptyPosAfter(tokenIndex);
                         (tokens[i].equals("-"))
                                 && (brMaxIndent[i] == 0)
                                 && (brMaxIndent[findNextNonEmptyPosAfter(i)] == 0)
                                 && (i < tokenCount);
                         i = findNextNonEmptyPosAfter(i)) {
                        tokens[tokenIndex] = tokens[tokenIndex]
                                + tokens[i]
                                + tokens[findNextNonEmptyPosAfter(i)];
                        setTokensToNil(i, 1);
                        setTokensToNil(findNextNonEmptyPosAfter(i), 1);
                    }
                }
            }
            tokenIndex++;
        }
    }

    /**
     * This collects the text of each literal, bracket region and quoted name onto its opening
     * token (isKeyValueToken, blockComment, caseFlags).
     */
    private void collectLiterals() {
        StringBuilder l_literal_sb = new StringBuilder();
        int l_indexForLiteral = 0;
        endText = "";
        indentCount = 0;

        StringBuilder l_block_sb = new StringBuilder();
        int l_indexForBlock = 0;
        blockBuffer = "";
        blockIndex = 0;

        StringBuilder l_doubleQuote_sb = new StringBuilder();
        int l_indexForDoubleQuote = 0;
        cursorText = "";
        cursorIndex = 0;

        tokenIndex = 1;
        while (tokenIndex <= tokenCount) {

            if (tokens[tokenIndex].equals("")) {
                tokenIndex = findNextNonEmptyPos(tokenIndex + 1);
            }
            if (isKeyValueToken[tokenIndex]) {
                l_indexForLiteral = tokenIndex;
                l_literal_sb.setLength(0);
            }
            // Inside a bracket flagged in brForXML, a literal that reaches a new line is cut
            // there. The text gathered so far is written to its opening token, and the token on
            // the new line becomes the opening token of the next piece.
            if (isInLiteral[tokenIndex] && !isKeyValueToken[tokenIndex] && (brForXML[bracketIndex[tokenIndex]]) && (lineBreaks[tokenIndex] > 0)) {
                tokens[l_indexForLiteral] = l_literal_sb.toString();
                isKeyValueToken[tokenIndex] = true;
                l_indexForLiteral = tokenIndex;
                l_literal_sb.setLength(0);
            }
            appendLiteral(l_literal_sb, l_indexForLiteral);
            if (blockComment[tokenIndex]) {
                l_indexForBlock = tokenIndex;
                l_block_sb.setLength(0);
            }
            appendBlockComment(l_block_sb, l_indexForBlock);
            if (caseFlags[tokenIndex]) {
                l_indexForDoubleQuote = tokenIndex;
                l_doubleQuote_sb.setLength(0);
            }
            appendQuoted(l_doubleQuote_sb, l_indexForDoubleQuote);
            tokenIndex++;
        }
    }

    /**
     * This joins qualified names whose parts are bracketed or quoted.
     */
    private void joinConcatenation() {
        tokenIndex = 1;
        while (tokenIndex <= tokenCount) {

            if (tokens[tokenIndex].equals("")) {
                tokenIndex = findNextNonEmptyPos(tokenIndex + 1);
            }
            boolean l_startConcat = false;
            if (!blockStart[tokenIndex] && !doubleQuoteToken[tokenIndex]) {
                if ((tokens[tokenIndex].endsWith("."))
                        &&

                        (blockStart[findNextNonEmptyPosAfter(tokenIndex)]
                                || doubleQuoteToken[findNextNonEmptyPosAfter(tokenIndex)]
                        ))

                {
                    l_startConcat = true;
                }
            } else {
                l_startConcat = true;
            }

            // qualified names with quoted parts (schema."table".col) become one token
            if (l_startConcat) {
                doubleQuoteToken[tokenIndex] = true;
                caseFlags[tokenIndex] = true;
                doubleQuoteEnd[tokenIndex] = true;
                isIgnored[tokenIndex] = true;

                // Tokens are pulled in while the name ends with "." or the next token starts with
                // ".", and only while no blank separates them. A lone "." is absorbed first, then
                // the part after it if that part also has no gap.
                while (((tokens[tokenIndex].endsWith("."))
                        || findNextToken(tokenIndex).startsWith("."))
                        && (brMaxIndent[findNextNonEmptyPosAfter(tokenIndex)] == 0))
                {
                    if (findNextToken(tokenIndex).equals(".")) {
                        tokens[tokenIndex] = tokens[tokenIndex] + findNextToken(tokenIndex);
                        setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), 1);
                    }
                    if ((brMaxIndent[findNextNonEmptyPosAfter(tokenIndex)] == 0)) {
                        tokens[tokenIndex] = tokens[tokenIndex] + findNextToken(tokenIndex);
                        setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), 1);
                    }
                }
            }
            tokenIndex++;
        }
    }

}
