package renrotix;
import java.util.regex.Pattern;

/**
 * Formats SQL through successive passes over parallel arrays. The passes share the tokenIndex
 * field as their cursor, so one pass must finish before another starts.
 */
public class SQLForm {
    Pattern pattern;
    Pattern secondaryPattern;
    String currentToken2;
    short tokenType;
    public String formattedSql2;
    int tokenCount2;
    short indentSize = 16;
    int lineWidthLimit = 103;
    int bracketLimit;
    int initialCapacity = 200;
    int maxSpaces = 400;
    boolean localFormatDone = false;
    int[] blockLength;
    short[] tokenIndentLevels;
    short[] blockIndents;
    int[] tokenStarts;
    int[] brEndTokens;
    short[] brCommaCounts;
    StringBuilder[] lineBuffers;
    String lastToken;
    String functionName;
    String adminMessage;
    boolean multiQuoteFlag2;
    String lastToken2;
    /**
     * Token positions run from 1 to tokenCount, and "" marks a slot emptied by merging or bracket
     * removal. The per-token arrays below share this indexing, while the br* arrays are indexed by
     * bracket number.
     */
    String[] tokens;
    boolean[] isIgnored;
    boolean[] isStructureKeyword;
    boolean[] isJoinKeyword;
    boolean[] isTsqlBlockKeyword;
    boolean[] isTsqlStatement;
    boolean[] execFlags;
    boolean[] startsNewBlock;
    boolean[] commentCandidate;
    int[] bracketIndex;
    short[] belongsToSql;
    boolean[] breakBeforeFlags;
    boolean[] hasPrimaryIndent;
    boolean[] compactFlags;
    int[] brMaxIndent;
    short[] lineBreaks;
    short[] brLevel;
    short[] brIndent;
    short[] brNbrOfLines;
    short[] brLineIndent;
    boolean[] brIsSubSelect;
    short[] brFirstTokenIdx;
    short[] brLastTokenIdx;
    boolean[] brHasComma;
    boolean[] brIsNewBlock;
    boolean[] brHasMasterKeyword;
    boolean[] brSurroundsCondition;  // Following WHERE / HAVING / AND / NOT / OR / WHEN / ON
    boolean[] brIsCase;
    boolean[] brIsNamedArgument;
    boolean[] brAfterSQLMasterKeyword;
    boolean[] brAfterInsertValuesKeyword;
    boolean[] brIsNested;
    boolean[] brForXML;
    boolean[] brForPartition;
    int[] brBelongsToT;          // token position where the bracket starts
    String[] aliasNames;
    String[] bracketKeywords;
    SQLTree sqlTree;
    int tokenIndex;
    int tokenCount;
    String ctKeywordList;
    /**
     * Both lists are "@"-delimited, lower-case and written with single spaces; each lookup wraps
     * the token in "@" and searches the whole list.
     */
    String joinKeywords = "@left outer join@right outer join@full inner join@full outer join@inner join@outer join@left join@full join@right join@cross join@join@";
    String clauseKeywords = "@from@where@on@having@into@group by@sort by@order siblings by@order by@partition by@when matched@when not matched@using@";
    boolean formatDone;
    int lineStartIndex;
    String dbProduct;

    /**
     * finds tokens that consist of several parts and that need to be concatenated to a single token
     * e.g. left join
     */
    private void concatenateMultiWordKeywords() {
        tokenIndex = 1;
        while (tokenIndex <= tokenCount) {
            // Positions holding "" were cleared by an earlier merge or bracket removal and are
            // skipped to the next non-empty one.
            if (tokens[tokenIndex].equals("")) {
                tokenIndex = findNextNonEmptyPos(tokenIndex + 1);
            }
            // The lookahead strings are built once per position, before any merge, and are
            // compared case-insensitively with single-space phrases. Each match stores the joined
            // text at tokenIndex and empties the n following non-empty tokens.
            String l_currentAndNext1 = tokens[tokenIndex] + buildTokenString(tokenIndex, 1, "1");
            String l_currentAndNext2 = tokens[tokenIndex] + buildTokenString(tokenIndex, 2, "1");
            String l_currentAndNext3 = tokens[tokenIndex] + buildTokenString(tokenIndex, 3, "1");

            boolean concatDone = false;
            if (!isIgnored[tokenIndex]) {
                // Three-word phrases are tested before two-word ones. Once a group merges,
                // concatDone keeps the later groups from merging at this position again.
                if (!concatDone) {
                    if (l_currentAndNext2.equalsIgnoreCase("left outer join") || l_currentAndNext2.equalsIgnoreCase("right outer join")
                            || l_currentAndNext2.equalsIgnoreCase("full inner join") || l_currentAndNext2.equalsIgnoreCase("for fetch only")
                            || l_currentAndNext2.equalsIgnoreCase("full outer join") || l_currentAndNext2.equalsIgnoreCase("is not null")) {
                        tokens[tokenIndex] = l_currentAndNext2;
                        setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), 2);
                        concatDone = true;
                    }
                }

                if (!concatDone) {
                    // && binds tighter than ||, so only "drop procedure" is limited to products
                    // other than SQL Server; SQL Server merges it through the pattern further
                    // below. Every other pair in this list applies to all products.
                    if (l_currentAndNext1.equalsIgnoreCase("cross join") || l_currentAndNext1.equalsIgnoreCase("drop procedure") && !dbProduct.equalsIgnoreCase("SQL Server")
                            || l_currentAndNext1.equalsIgnoreCase("for delete") || l_currentAndNext1.equalsIgnoreCase("for insert") || l_currentAndNext1.equalsIgnoreCase("for update")
                            || l_currentAndNext1.equalsIgnoreCase("full join") || l_currentAndNext1.equalsIgnoreCase("group by") || l_currentAndNext1.equalsIgnoreCase("is null")
                            || l_currentAndNext1.equalsIgnoreCase("inner join") || l_currentAndNext1.equalsIgnoreCase("left join") || l_currentAndNext1.equalsIgnoreCase("not like")
                            || l_currentAndNext1.equalsIgnoreCase("order by") || l_currentAndNext1.equalsIgnoreCase("outer join") || l_currentAndNext1.equalsIgnoreCase("partition by")
                            || l_currentAndNext1.equalsIgnoreCase("right join") || l_currentAndNext1.equalsIgnoreCase("sort by") || l_currentAndNext1.equalsIgnoreCase("with check")
                            || l_currentAndNext1.equalsIgnoreCase("with ur")) {
                        tokens[tokenIndex] = l_currentAndNext1;
                        setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), 1);
                        concatDone = true;
                    }
                }

                if (!concatDone) {
                    if (tokens[tokenIndex].equalsIgnoreCase("with")) {
                        // Example: "with", "(", "nolock", ")" are four tokens. The pattern allows
                        // spaces inside the bracket, and the three followers are cleared once the
                        // merged text from currentToken2 is stored.
                        if (matchesPatternAt(Pattern.compile("^with +(\\( *nolock *\\)|\\( *rowlock *\\)|\\( *tablock *\\))", Pattern.CASE_INSENSITIVE), tokenIndex, 3, "M1")) {
                            tokens[tokenIndex] = currentToken2;
                            setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), 3);
                            concatDone = true;
                        }
                        if (dbProduct.equalsIgnoreCase("SQL Server")) {
                            if (matchesPatternAt(Pattern.compile("^with +EXECUTE +AS", Pattern.CASE_INSENSITIVE), tokenIndex, 2, "N")) {
                                tokens[tokenIndex] = currentToken2;
                                setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), 2);
                                concatDone = true;
                            }
                        }
                    }
                }

                if (!concatDone) {
                    if (tokens[tokenIndex].equalsIgnoreCase("when")) {
                        if (l_currentAndNext1.equalsIgnoreCase("when matched")) {
                            tokens[tokenIndex] = l_currentAndNext1;
                            setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), 1);
                            concatDone = true;
                        }
                        if (l_currentAndNext2.equalsIgnoreCase("when not matched")) {
                            tokens[tokenIndex] = l_currentAndNext2;
                            setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), 2);
                            concatDone = true;
                        }
                    }
                }

                if (!concatDone) {
                    if (dbProduct.equalsIgnoreCase("DB2/UDB")) {
                        if (l_currentAndNext1.equalsIgnoreCase("exception join")) {
                            tokens[tokenIndex] = l_currentAndNext1;
                            setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), 1);
                            concatDone = true;
                        }
                        if (l_currentAndNext2.equalsIgnoreCase("right exception join") || l_currentAndNext2.equalsIgnoreCase("left exception join")) {
                            tokens[tokenIndex] = l_currentAndNext2;
                            setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), 2);
                            concatDone = true;
                        }
                        if (tokens[tokenIndex].equalsIgnoreCase("is")) {
                            if (l_currentAndNext2.equalsIgnoreCase("is distinct from")) {
                                tokens[tokenIndex] = l_currentAndNext2;
                                setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), 2);
                            }
                            if (l_currentAndNext3.equalsIgnoreCase("is not distinct from")) {
                                tokens[tokenIndex] = l_currentAndNext3;
                                setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), 3);
                            }
                        }
                    }
                }

                if (!concatDone) {
                    if (dbProduct.equalsIgnoreCase("Oracle")) {
                        if (l_currentAndNext2.equalsIgnoreCase("order siblings by")) {
                            tokens[tokenIndex] = l_currentAndNext2;
                            setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), 2);
                        }
                        if (l_currentAndNext1.equalsIgnoreCase("start with") || l_currentAndNext1.equalsIgnoreCase("connect by")) {
                            tokens[tokenIndex] = l_currentAndNext1;
                            setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), 1);
                        }
                    }
                }

                if (!concatDone) {
                    if (dbProduct.equalsIgnoreCase("SQL Server")) {
                        if (tokens[tokenIndex].equalsIgnoreCase("create") || tokens[tokenIndex].equalsIgnoreCase("alter") || tokens[tokenIndex].equalsIgnoreCase("drop")) {
                            // As used here, matchesPattern leaves the merged text in currentToken2
                            // and the number of matched tokens in tokenType, so tokenType - 1
                            // following tokens are cleared.
                            if (matchesPattern(Pattern.compile("^(create|alter|drop) +(proc|procedure|func|function)$", Pattern.CASE_INSENSITIVE), tokenIndex, 1, "1")) {
                                tokens[tokenIndex] = currentToken2;
                                setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), tokenType - 1);
                                concatDone = true;
                            }
                        }
                        if (tokens[tokenIndex].equalsIgnoreCase("begin") || tokens[tokenIndex].equalsIgnoreCase("save") || tokens[tokenIndex].equalsIgnoreCase("commit") || tokens[tokenIndex].equalsIgnoreCase("rollback")) {
                            if (matchesPattern(Pattern.compile("^(begin|save|commit|rollback) +(tran|transaction)$", Pattern.CASE_INSENSITIVE), tokenIndex, 1, "1")) {
                                tokens[tokenIndex] = currentToken2;
                                setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), tokenType - 1);
                                concatDone = true;
                            }
                            if (matchesPattern(Pattern.compile("^(commit|rollback) +work$", Pattern.CASE_INSENSITIVE), tokenIndex, 1, "1")) {
                                tokens[tokenIndex] = currentToken2;
                                setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), tokenType - 1);
                                concatDone = true;
                            }
                        }
                        if (l_currentAndNext1.equalsIgnoreCase("begin catch") || l_currentAndNext1.equalsIgnoreCase("begin try") || l_currentAndNext1.equalsIgnoreCase("cross apply")
                                || l_currentAndNext1.equalsIgnoreCase("distribute on") || l_currentAndNext1.equalsIgnoreCase("end catch") || l_currentAndNext1.equalsIgnoreCase("end try")
                                || l_currentAndNext1.equalsIgnoreCase("grant execute") || l_currentAndNext1.equalsIgnoreCase("outer apply")) {
                            tokens[tokenIndex] = l_currentAndNext1;
                            setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), 1);
                            concatDone = true;
                        }
                    }
                }

                if (!concatDone) {
                    if (dbProduct.equalsIgnoreCase("PostgreSQL") && (l_currentAndNext1.equalsIgnoreCase("Rollback Transaction") || l_currentAndNext1.equalsIgnoreCase("begin catch")
                            || l_currentAndNext1.equalsIgnoreCase("end catch") || l_currentAndNext1.equalsIgnoreCase("begin tran") || l_currentAndNext1.equalsIgnoreCase("begin try")
                            || l_currentAndNext1.equalsIgnoreCase("end try") || l_currentAndNext1.equalsIgnoreCase("Begin Transaction"))) {
                        tokens[tokenIndex] = l_currentAndNext1;
                        setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), 1);
                    }
                }

                if (!concatDone) {
                    if (dbProduct.equalsIgnoreCase("Netezza SQL")) {
                        if (l_currentAndNext1.equalsIgnoreCase("distribute on") || l_currentAndNext1.equalsIgnoreCase("organize on")) {
                            tokens[tokenIndex] = l_currentAndNext1;
                            setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), 1);
                        }
                    }
                }

                if (!concatDone) {
                    if (dbProduct.equalsIgnoreCase("MySQL")) {
                        if (l_currentAndNext1.equalsIgnoreCase("drop table")) {
                            tokens[tokenIndex] = l_currentAndNext1;
                            setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), 1);
                        }
                    }
                }
            }
            ++tokenIndex;
        }
    }

    /**
     * marks tokens that are structure, join, ct or T-SQL keywords
     */
    private void markKeywordFlags() {
        tokenIndex = 1;
        while (tokenIndex <= tokenCount) {
            if (!isIgnored[tokenIndex]) {
                // The token is wrapped in "@" so that only a whole list entry matches: "join"
                // matches "@join@" but not the tail of "@left join@". Multi-word entries such as
                // "group by" match only after concatenateMultiWordKeywords has joined the words.
                if (containsToken("@" + tokens[tokenIndex] + "@", clauseKeywords)) {
                    isStructureKeyword[tokenIndex] = true;
                }
                if (containsToken("@" + tokens[tokenIndex] + "@", joinKeywords)) {
                    isJoinKeyword[tokenIndex] = true;
                }
                if (containsToken("@" + tokens[tokenIndex] + "@", ctKeywordList)) {
                    execFlags[tokenIndex] = true;
                }
                if (dbProduct.equalsIgnoreCase("SQL Server")) {
                    // T-SQL block keywords also set breakBeforeFlags, in addition to
                    // isTsqlBlockKeyword.
                    if (containsToken("@" + tokens[tokenIndex] + "@", tsqlBlockKeywords)) {
                        breakBeforeFlags[tokenIndex] = true;
                        isTsqlBlockKeyword[tokenIndex] = true;
                    }
                    if (containsToken("@" + tokens[tokenIndex] + "@", tsqlStatements)) {
                        isTsqlStatement[tokenIndex] = true;
                    }
                }
            }

            ++tokenIndex;
        }
    }

    /**
     * builds a full syntax tree
     */
    private void buildSQLTree() {
        // The tree is sized tokenCount + 1 because positions run from 1 to tokenCount. This loop
        // does not skip emptied positions, so they are added too. Tokens that are not master
        // keywords are placed at the indent level of their belongsToSql entry.
        sqlTree = new SQLTree(tokenCount + 1);
        tokenIndex = 1;
        while (tokenIndex <= tokenCount) {
            if (hasPrimaryIndent[tokenIndex]) {
                sqlTree.addChildToken(tokenIndex, tokens[tokenIndex]);
            } else {
                sqlTree.addLeveled(tokenIndex, tokens[tokenIndex], tokenIndentLevels[belongsToSql[tokenIndex]]);
            }
            ++tokenIndex;
        }
    }

    /**
     * detects keywords that start a SQL statement
     */
    private void markMasterKeywords() {
        int nbrOfSQLMasterKeywords = 0;
        tokenIndex = 1;
        while (tokenIndex <= tokenCount) {
            if (tokens[tokenIndex].equals("")) {
                tokenIndex = findNextNonEmptyPos(tokenIndex + 1);
            }
            if (!isIgnored[tokenIndex]) {
                if (isMasterKeyword(tokens[tokenIndex], tokenIndex)) {
                    hasPrimaryIndent[tokenIndex] = true;
                    ++nbrOfSQLMasterKeywords;
                }
                // Product-specific keywords are tried only when the token is not already a master
                // keyword. SQL Server uses isTsqlKeyword and every other product uses
                // isGenericKeyword, and both also set compactFlags.
                if (!hasPrimaryIndent[tokenIndex]) {
                    if (dbProduct.equalsIgnoreCase("SQL Server") && isTsqlKeyword(tokens[tokenIndex], tokenIndex)) {
                        hasPrimaryIndent[tokenIndex] = true;
                        compactFlags[tokenIndex] = true;
                        ++nbrOfSQLMasterKeywords;
                    }
                    if (!dbProduct.equalsIgnoreCase("SQL Server") && isGenericKeyword(tokens[tokenIndex], tokenIndex)) {
                        hasPrimaryIndent[tokenIndex] = true;
                        compactFlags[tokenIndex] = true;
                        ++nbrOfSQLMasterKeywords;
                    }
                }
            }
            ++tokenIndex;
        } // while
        // bracketLimit sizes the block arrays in initTokenArrays and is added to the bracket array
        // size. Example: 4 master keywords give 14.
        bracketLimit = nbrOfSQLMasterKeywords + 10;
    }

    /**
     * removes brackets that are not needed
     */
    private void removeRedundantBrackets() {
        formatDone = false;
        lineStartIndex = 0;
        brBelongsToT[0] = 0;
        tokenIndex = 1;
        while (tokenIndex <= tokenCount) {
            if (tokens[tokenIndex].equals("")) {
                tokenIndex = findNextNonEmptyPos(tokenIndex + 1);
            }
            if (tokens[tokenIndex].equals(")") && !isIgnored[tokenIndex]) {
                // Relies on bracketIndex and brBelongsToT from assignBracketLevels; a ")" carries
                // its own bracket number, so this gives the position of its matching "(".
                int l_posOfInnerOpenBr = brBelongsToT[bracketIndex[tokenIndex]];
                // Case "((x))": the bracket just closed is followed by ")" and its "(" is preceded
                // by "(", so the outer pair is cleared. The inner "(" keeps the larger brMaxIndent
                // of the two, so the limit recorded for the outer pair is not lost.
                if (findNextNonCommentToken(tokenIndex).equals(")") && findPrevNonCommentToken(l_posOfInnerOpenBr).equals("(")) {
                    // Bracket directly surrounds an inner bracket
                    // Get the opening position of the outer bracket
                    int l_posOfOuterOpenBr = brBelongsToT[bracketIndex[findNextNonCommentPos(tokenIndex)]];
                    brMaxIndent[l_posOfInnerOpenBr] = Math.max(brMaxIndent[l_posOfInnerOpenBr], brMaxIndent[l_posOfOuterOpenBr]);
                    setTokensToNil(l_posOfOuterOpenBr, 1);
                    setTokensToNil(findNextNonCommentPos(tokenIndex), 1);
                    // lineStartIndex counts the pairs removed in this pass, and formatDone records
                    // that at least one pair was removed.
                    ++lineStartIndex;
                    formatDone = true;

                }
                // Case "where (a = 1) order by": a bracket opened right after a clause keyword and
                // closed before another clause keyword, or with nothing after it, is dropped. Its
                // brMaxIndent moves to the first token inside the bracket.
                if (containsToken("@" + findPrevNonCommentToken(l_posOfInnerOpenBr) + "@", clauseKeywords) && (findNextNonCommentToken(tokenIndex).equals("") || containsToken(
                        "@" + findNextNonCommentToken(tokenIndex) + "@", clauseKeywords))) {
                    // KeyWord is fully surrounded by a Bracket -> remove the brackets
                    brMaxIndent[findNextNonEmptyPosAfter(l_posOfInnerOpenBr)] = Math.max(brMaxIndent[l_posOfInnerOpenBr], brMaxIndent[findNextNonEmptyPosAfter(l_posOfInnerOpenBr)]);
                    setTokensToNil(l_posOfInnerOpenBr, 1);
                    setTokensToNil(tokenIndex, 1);
                    ++lineStartIndex;
                    formatDone = true;
                }
            }
            ++tokenIndex;
        }
    }

    /**
     * allocates memory, storage areas to match the real number of brackets
     */
    private void allocateBracketArrays() {
        // tokenCount2 grows on every call, and each array is replaced, which drops earlier
        // contents. Bracket numbers rise by one per "(" and per master keyword not right after
        // "(", so the size must exceed the highest number. Example: 120 plus bracketLimit 15 (5
        // keywords + 10) plus 10 gives 145 slots.
        tokenCount2 = tokenCount2 + bracketLimit + 10;
        brLevel = new short[tokenCount2];
        brIndent = new short[tokenCount2];
        brNbrOfLines = new short[tokenCount2];
        brIsSubSelect = new boolean[tokenCount2];
        brIsNamedArgument = new boolean[tokenCount2];
        brFirstTokenIdx = new short[tokenCount2];
        brLastTokenIdx = new short[tokenCount2];
        brLineIndent = new short[tokenCount2];
        brHasComma = new boolean[tokenCount2];
        brIsNewBlock = new boolean[tokenCount2];
        brHasMasterKeyword = new boolean[tokenCount2];
        brSurroundsCondition = new boolean[tokenCount2];
        brIsCase = new boolean[tokenCount2];
        brAfterSQLMasterKeyword = new boolean[tokenCount2];
        brAfterInsertValuesKeyword = new boolean[tokenCount2];
        brIsNested = new boolean[tokenCount2];
        brForXML = new boolean[tokenCount2];
        brForPartition = new boolean[tokenCount2];
        aliasNames = new String[tokenCount2];
        bracketKeywords = new String[tokenCount2];
        brBelongsToT = new int[tokenCount2];
    }

    /**
     * determines the bracket level for each token
     */
    private void assignBracketLevels() {

        short l_currentBrLvl = 0;
        short l_nbrOfCommentLinesBeforeSQL = 0;
        int l_maxNbrOfbrCnt = 0;
        int l_tBelongsToBr = 0;
        boolean l_tIsBetweenStartSQLAndMasterKeyword = false;
        brBelongsToT[0] = 0;
        tokenIndex = 0;

        // Bracket number 0 is the outer root; tokens before any "(" or master keyword belong to
        // it.
        bracketIndex[tokenIndex] = l_tBelongsToBr;
        resetBracket(l_maxNbrOfbrCnt);
        tokenIndex = 1;

        while (tokenIndex <= tokenCount) {
            if (tokens[tokenIndex].equals("")) {
                tokenIndex = findNextNonEmptyPos(tokenIndex + 1);
            }
            bracketIndex[tokenIndex] = l_tBelongsToBr;
            if (tokens[tokenIndex].equals("(") && !isIgnored[tokenIndex]) {
                // A "(" whose nearest non-bracket predecessor is a master keyword begins a region
                // up to the next master keyword. Inside that region, comment lines do not open a
                // bracket of their own.
                if (hasPrimaryIndent[findPrevNonParenPos(tokenIndex)]) {
                    l_tIsBetweenStartSQLAndMasterKeyword = true;
                }
                ++l_maxNbrOfbrCnt;
                ++l_currentBrLvl;
                l_tBelongsToBr = l_maxNbrOfbrCnt;
                bracketIndex[tokenIndex] = l_tBelongsToBr;
                resetBracket(l_tBelongsToBr);
                brLevel[l_tBelongsToBr] = l_currentBrLvl;
                brBelongsToT[l_tBelongsToBr] = tokenIndex;
            }
            // A master keyword opens its own numbered block at the current level. When it directly
            // follows "(", as in "(select", it shares that bracket's number instead.
            if (hasPrimaryIndent[tokenIndex] && !(findPrevNonCommentToken(tokenIndex).equals("("))) {
                ++l_maxNbrOfbrCnt;
                l_tBelongsToBr = l_maxNbrOfbrCnt;
                bracketIndex[tokenIndex] = l_tBelongsToBr;
                resetBracket(l_tBelongsToBr);
                brIsNewBlock[l_tBelongsToBr] = true;
                startsNewBlock[tokenIndex] = true;
                brLevel[l_tBelongsToBr] = l_currentBrLvl;
                brBelongsToT[l_tBelongsToBr] = tokenIndex;
            }

            if (commentCandidate[tokenIndex] && (lineBreaks[tokenIndex] > 0 || tokenIndex == 1)) {

                if (l_nbrOfCommentLinesBeforeSQL == 0) {
                    // Stand alone comments before a SQL statement are significant
                    // ... but comments inside a SQL statement between an master keyword and the next are not !
                    if (hasPrimaryIndent[findPrevNonParenPos(tokenIndex)] && !l_tIsBetweenStartSQLAndMasterKeyword) {
                        ++l_nbrOfCommentLinesBeforeSQL;
                        // A stand-alone comment line right after a master keyword gets the number
                        // l_maxNbrOfbrCnt + 1 without advancing the counter. The next "(" or
                        // master keyword then opens a bracket with that same number, so the
                        // comment is grouped with the statement that follows.
                        l_tBelongsToBr = l_maxNbrOfbrCnt + 1;
                        bracketIndex[tokenIndex] = l_tBelongsToBr;
                    }
                }

            }

            if (hasPrimaryIndent[tokenIndex] && !isIgnored[tokenIndex]) {
                l_tIsBetweenStartSQLAndMasterKeyword = false;
                l_nbrOfCommentLinesBeforeSQL = 0;
            }
            if (tokens[tokenIndex].equals(")") && !isIgnored[tokenIndex]) {
                --l_currentBrLvl;
                // A ")" without a matching "(" would push the level below zero, so the level is
                // clamped at 0.
                if (l_currentBrLvl < 0) {
                    l_currentBrLvl = 0;
                }
                // Leaving a keyword block takes two steps. First the ")" itself is moved to the
                // bracket found here, then findParentBracket moves out one more level. Without the
                // first step the ")" would stay in the keyword block.
                if (brIsNewBlock[l_tBelongsToBr]) {
                    // Return to the same level of the same bracket, if possible
                    l_tBelongsToBr = findSameLevelBracket(l_tBelongsToBr);
                    bracketIndex[tokenIndex] = l_tBelongsToBr;
                }
                // return to the level of the encompassing bracket (if there is one, too...)
                l_tBelongsToBr = findParentBracket(l_tBelongsToBr);
            }

            ++tokenIndex;
        }
    }

    /**
     * For any bracket record the token preceding it and its SQL master keyword
     */
    private void recordBracketPrecedingTokens() {
        String l_brPrecedingT = "";
        int l_tBelongsToBr = 0;
        tokenIndex = 1;
        while (tokenIndex <= tokenCount) {
            if (tokens[tokenIndex].equals("")) {
                tokenIndex = findNextNonEmptyPos(tokenIndex + 1);
            }
            l_tBelongsToBr = bracketIndex[tokenIndex];
            if (!isIgnored[tokenIndex]) {

                if (tokens[tokenIndex].equals("(")) {
                    // aliasNames receives the last token before "(" that is not a bracket, e.g.
                    // "count" for "count(". Both brackets in "((" get the same value, and a "(" at
                    // the very start gets "".
                    aliasNames[l_tBelongsToBr] = l_brPrecedingT;
                }
                if (hasPrimaryIndent[tokenIndex]) {
                    // Holds the master keyword text of each block; flagBracketContexts reads it.
                    bracketKeywords[l_tBelongsToBr] = tokens[tokenIndex];
                }
                if (!(tokens[tokenIndex].equals("(")) && !(tokens[tokenIndex].equals(")"))) {
                    l_brPrecedingT = tokens[tokenIndex];
                }
            }
            ++tokenIndex;
        }
    }

    /**
     * flags the context of each bracket for further analysis
     */
    private void flagBracketContexts() {
        tokenIndex = 1;
        while (tokenIndex <= tokenCount) {
            if (tokens[tokenIndex].equals("")) {
                tokenIndex = findNextNonEmptyPos(tokenIndex + 1);
            }
            if (!isIgnored[tokenIndex]) {

                if (hasPrimaryIndent[tokenIndex]) {
                    brHasMasterKeyword[bracketIndex[tokenIndex]] = true;
                }

                if (dbProduct.equalsIgnoreCase("Oracle") && (tokens[tokenIndex].equals("=>"))) {
                    // Marks the enclosing bracket, not the "=>" token itself.
                    brIsNamedArgument[bracketIndex[tokenIndex]] = true;
                }
                if (tokens[tokenIndex].equals("(")) {
                    String l_lastNoBracketNoComment = findPrevNonParenToken(tokenIndex);
                    String l_nextNoBracketNoComment = findNextNonParenToken(tokenIndex);
                    if (dbProduct.equalsIgnoreCase("Oracle") && (l_lastNoBracketNoComment.equalsIgnoreCase("XMLTable") || l_lastNoBracketNoComment.equalsIgnoreCase("XMLExists"))) {
                        brForXML[bracketIndex[tokenIndex]] = true;
                    }
                    // The master keyword of the block holding the token before "(" decides the
                    // INSERT, CREATE and DECLARE contexts below.
                    String l_brPrecedingSQLMasterKeyword = bracketKeywords[bracketIndex[findPrecedingTokenPos(tokenIndex)]];

                    if (l_lastNoBracketNoComment.equalsIgnoreCase("values") || isValuesKeyword(l_brPrecedingSQLMasterKeyword) || l_brPrecedingSQLMasterKeyword.equalsIgnoreCase("insert into")
                            || l_brPrecedingSQLMasterKeyword.equalsIgnoreCase("ins into")) {
                        brAfterInsertValuesKeyword[bracketIndex[tokenIndex]] = true;
                    }
                    // && binds tighter than ||, so a preceding "set" token is required only for
                    // set-statement keywords, not for the CREATE, WITH or OPENQUERY cases.
                    if (l_brPrecedingSQLMasterKeyword.toLowerCase().startsWith("create") || l_brPrecedingSQLMasterKeyword.equalsIgnoreCase("declare global temporary table")
                            || l_brPrecedingSQLMasterKeyword.equalsIgnoreCase("with") || isSetStatementKeyword(l_brPrecedingSQLMasterKeyword) && l_lastNoBracketNoComment.equalsIgnoreCase("set")
                            || l_brPrecedingSQLMasterKeyword.equalsIgnoreCase("OPENQUERY")) {
                        brAfterSQLMasterKeyword[bracketIndex[tokenIndex]] = true;
                    }
                    if (dbProduct.equalsIgnoreCase("Netezza SQL") && l_brPrecedingSQLMasterKeyword.toLowerCase().startsWith("generate") && l_brPrecedingSQLMasterKeyword.toLowerCase()
                            .endsWith("statistics on")) {
                        brAfterSQLMasterKeyword[bracketIndex[tokenIndex]] = true;
                    }
                    if (dbProduct.equalsIgnoreCase("SQL Server")) {
                        if (l_brPrecedingSQLMasterKeyword.toLowerCase().startsWith("declare") && l_brPrecedingSQLMasterKeyword.toLowerCase().endsWith("table")) {
                            brAfterSQLMasterKeyword[bracketIndex[tokenIndex]] = true;
                        }
                        if (l_brPrecedingSQLMasterKeyword.toLowerCase().startsWith("returns") && l_brPrecedingSQLMasterKeyword.toLowerCase().endsWith("table")) {
                            brAfterSQLMasterKeyword[bracketIndex[tokenIndex]] = true;
                        }
                    }
                    if (dbProduct.equalsIgnoreCase("Teradata") && (l_brPrecedingSQLMasterKeyword.equalsIgnoreCase("Replace View") || l_brPrecedingSQLMasterKeyword.equalsIgnoreCase(
                            "Replace Recursive View"))) {
                        brAfterSQLMasterKeyword[bracketIndex[tokenIndex]] = true;
                    }
                    if (!brHasMasterKeyword[bracketIndex[tokenIndex]]) {
                        if (l_lastNoBracketNoComment.equalsIgnoreCase("where") || l_lastNoBracketNoComment.equalsIgnoreCase("having") || l_lastNoBracketNoComment.equalsIgnoreCase("and")
                                || l_lastNoBracketNoComment.equalsIgnoreCase("not") || l_lastNoBracketNoComment.equalsIgnoreCase("or") || l_lastNoBracketNoComment.equalsIgnoreCase("when")
                                || l_lastNoBracketNoComment.equalsIgnoreCase("on")) {
                            brSurroundsCondition[bracketIndex[tokenIndex]] = true;
                        }
                    }
                    if (findNextNonParenToken(tokenIndex).equalsIgnoreCase("case")) {
                        brIsCase[bracketIndex[tokenIndex]] = true;
                    }
                    // Matches only after "partition by" has been merged into one token.
                    if (l_lastNoBracketNoComment.equalsIgnoreCase("over")) {
                        if (l_nextNoBracketNoComment.equalsIgnoreCase("partition by")) {
                            brForPartition[bracketIndex[tokenIndex]] = true;
                        }
                    }
                }
            }
            ++tokenIndex;
        }
    }

    /**
     * initializes some block-specific arrays
     */
    private void initTokenArrays() {
        // These arrays are indexed by block number, from 0 to bracketLimit - 1.
        blockLength = new int[bracketLimit];
        tokenIndentLevels = new short[bracketLimit];
        tokenStarts = new int[bracketLimit];
        brEndTokens = new int[bracketLimit];
        brCommaCounts = new short[bracketLimit];
        blockIndents = new short[bracketLimit];
        lineBuffers = new StringBuilder[bracketLimit];
        // brEndTokens defaults to tokenCount, so a block with no recorded end runs to the last
        // token. Each block needs its own StringBuilder; the zero assignments restate Java's
        // defaults for new arrays.
        for (int i = 0; i <= bracketLimit - 1; ++i) {
            tokenIndentLevels[i] = 0;
            tokenStarts[i] = 0;
            brEndTokens[i] = tokenCount;
            brCommaCounts[i] = 0;
            blockIndents[i] = 0;
            blockLength[i] = 0;
            lineBuffers[i] = new StringBuilder();
        } // Loop through all Block Elements
    }


}
