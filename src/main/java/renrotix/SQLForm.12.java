package renrotix;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class SQLForm {

    Pattern identifierPattern;
    int tokenCount;

    // --- Indent and line parameters ---
    short indentSize = 16;
    int lineWidthLimit = 103;
    int bracketDepth;
    int maxSpaces = 400;

    short[] brCommaCounts;
    String adminMessage;
    String inputSql;
    StringTokenizer tokenizer;
    StringBuilder outputBuffer3;

    // --- Arrays for each token ---
    String[] tokens;
    /**
     * All per-token arrays from here share the token index used by tokenIndex.
     */
    boolean[] endsBlock;
    boolean[] caseEndMark;
    boolean[] endsDoubleQuotes;
    boolean[] endsComment;
    boolean[] endsLiteral;
    boolean[] endsFrozenZone;
    boolean[] commentFlags;
    boolean[] endsCompleteSql;
    boolean[] endsSqlBlock;
    boolean[] endsSmallSql;
    boolean[] endsSelectList;
    boolean[] preceedsPAREN;
    boolean[] endsJoinOn;
    boolean[] endsFrom;
    boolean[] endsWhere;
    boolean[] endsGroupBy;
    boolean[] preceedsWHERE;
    boolean[] blockStart;
    boolean[] isInCase;
    boolean[] doubleQuoteToken;
    boolean[] isInComment;
    boolean[] isInAlias;
    boolean[] isInLiteral;
    boolean[] isInFrozenZone;
    boolean[] isIgnored;
    boolean[] blockComment2;
    boolean[] breakAfterKeyword;
    boolean[] isInSql;
    boolean[] isInSmallSql;
    boolean[] isInSelectList;
    boolean[] isInJoin;
    boolean[] isInJoinOn;
    boolean[] isInFrom;
    boolean[] isInWhere;
    boolean[] isInGroupBy;
    boolean[] isInOrderBy;
    boolean[] endFlags;
    boolean[] isStructureKeyword;
    boolean[] isJoinKeyword;
    boolean[] isPhrase;
    boolean[] execFlags;
    boolean[] startsPseudoBracket;
    boolean[] endsPseudoBracket;
    boolean[] blockComment;
    boolean[] caseStart;
    boolean[] caseFlags;
    boolean[] commentCandidate;
    boolean[] isKeyValueToken;
    boolean[] commentOpen;
    boolean[] isSqlStart;
    boolean[] startsSmallSql;
    boolean[] isSelectKeyword;
    boolean[] isAlias;
    boolean[] distinctFlags;
    boolean[] isJoinStart;
    boolean[] isJoinOnStart;
    boolean[] isFromStart;
    boolean[] isWhereStart;
    boolean[] isGroupByStart;
    boolean[] isOrderByStart;
    /**
     * Maps each token to its bracket entry. The br* arrays are indexed by that entry, except
     * brMaxIndent, which is read by token index.
     */
    int[] bracketIndex;
    /**
     * Maps each token to its statement index, which is the index used for brCommaCounts.
     */
    short[] belongsToSql;
    boolean[] breakBeforeFlags;
    boolean[] breakAfterFlags;
    boolean[] breakBeforeRequested;
    boolean[] hasPrimaryIndent;
    String[] blockTypes;

    /**
     * Colour code per token, used when colour mode is enabled.
     */
    byte[] indentStack;
    short[] tokenIndent;
    int[] brMaxIndent;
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
    boolean[] brSurroundsCondition;
    boolean[] brIsCase;
    boolean[] brIsNamedArgument;
    boolean[] brAfterSQLMasterKeyword;
    boolean[] brAfterInsertValuesKeyword;
    boolean[] brIsNested;
    boolean[] brForXML;
    boolean[] brForPartition;
    int[] brBelongsToT;
    String[] aliasNames;
    String[] bracketKeywords;
    int lineNumber;

    /**
     * Array holding the current X position for each line.
     */
    int[] positions = new int[maxLines];

    String formattedSql;
    String currentScope;
    String currentWord;
    int currentBlockIndex;
    String previousToken;
    int lastTokenPos;
    String commentText;
    int joinDepth;
    int tokenIndex;
    short lastDepth;
    int cursor;
    String clauseKeyword;
    String lastWordNoSpace;
    short alignWidthA;
    short alignWidthB;
    short breaksAfter;
    short breaksInside;
    short breakBeforeFlag;
    short breakAfterFlag;
    short indentUnit;
    short indentBeforeFlag;
    short lastIndent;
    int bracketCount;
    short lastIndent2;
    boolean masterKeywordPending;
    boolean finished;
    boolean restoreIndentPending;
    boolean breakBeforeSpecialA;
    boolean breakBeforeSpecialB;
    boolean breakBeforeSpecialC;
    boolean breakBeforeWhere;
    boolean breakBeforeFrom;
    boolean breakBeforeOrderBy;
    boolean breakBeforeGroupBy;
    boolean breakBeforeIdentifier;
    boolean breakBeforeOn;
    boolean breakBeforeHaving;
    boolean breakDefault;
    String functionNames2;
    String extraWords;
    String dbProduct;
    boolean colorEnabled;

    /**
     * Number of colours that bracket levels cycle through (modulo).
     */
    byte maxIndent = 8;

    /**
     * Assigns a colour code to the current token for the GUI colour mode.
     */
    private void assignTokenTypes() {
        // Every token first gets code 4. This default holds even when colour mode is off.
        byte indentLevel = 4;
        indentStack[tokenIndex] = indentLevel;

        // Within this branch, later assignments override earlier ones. For example, a token both
        // in an alias and in a literal ends with the literal's code.
        if (colorEnabled) {
            if (distinctFlags[tokenIndex]) {
                indentStack[tokenIndex] = 9;
            }
            if (isInAlias[tokenIndex]) {
                indentStack[tokenIndex] = 3;
            }
            if (blockComment2[tokenIndex]) {
                indentStack[tokenIndex] = 5;
            }
            // Color literal strings
            if (isInLiteral[tokenIndex]) {
                indentStack[tokenIndex] = 7;
            }

            if (!isIgnored[tokenIndex]) {
                // Tokens outside an SQL statement
                if (!isInSql[tokenIndex]) {
                    if (breakBeforeFlags[tokenIndex]) {
                        indentStack[tokenIndex] = 10;
                    }
                    if (isPhrase[tokenIndex]) {
                        indentStack[tokenIndex] = 6;
                    }
                }

                // Tokens inside an SQL statement
                if (isInSql[tokenIndex]) {
                    // Inside an SQL statement, the first matching condition in this chain decides
                    // the code.
                    if (hasPrimaryIndent[tokenIndex] ||
                            tokens[tokenIndex].equalsIgnoreCase("Union") ||
                            tokens[tokenIndex].equalsIgnoreCase("union all") ||
                            tokens[tokenIndex].equalsIgnoreCase("Intersect") ||
                            tokens[tokenIndex].equalsIgnoreCase("alter table") ||
                            tokens[tokenIndex].equalsIgnoreCase("drop table") ||
                            tokens[tokenIndex].equalsIgnoreCase("drop") ||
                            tokens[tokenIndex].equalsIgnoreCase("truncate table") ||
                            isJoinKeyword[tokenIndex]) {

                        indentStack[tokenIndex] = 6;
                    } else if (isStructureKeyword[tokenIndex]) {
                        indentStack[tokenIndex] = 8;
                    } else if (endFlags[tokenIndex]) {
                        indentStack[tokenIndex] = 2;

                        // Special case: CASE
                        if (isInCase[tokenIndex]) {
                            if (tokens[tokenIndex].equalsIgnoreCase("case") ||
                                    tokens[tokenIndex].equalsIgnoreCase("when") ||
                                    tokens[tokenIndex].equalsIgnoreCase("then") ||
                                    tokens[tokenIndex].equalsIgnoreCase("else") ||
                                    tokens[tokenIndex].equalsIgnoreCase("end")) {
                                indentStack[tokenIndex] = 11;
                            }
                        }
                    } else if (execFlags[tokenIndex] ||
                            containsToken("@" + tokens[tokenIndex] + "@", functionNames2) ||
                            containsToken("@" + tokens[tokenIndex] + "@", extraWords) ||
                            tokens[tokenIndex].equalsIgnoreCase("create Procedure") ||
                            tokens[tokenIndex].equalsIgnoreCase("alter Procedure") ||
                            tokens[tokenIndex].equalsIgnoreCase("drop procedure")) {
                        indentStack[tokenIndex] = 2;
                    }
                }

                // Color brackets by their bracket level
                if (tokens[tokenIndex].equalsIgnoreCase("(")) {
                    indentStack[tokenIndex] = (byte) (brLevel[bracketIndex[tokenIndex]] % maxIndent);
                }
                if (tokens[tokenIndex].equalsIgnoreCase(")")) {
                    indentStack[tokenIndex] = (byte) (brLevel[bracketIndex[tokenIndex]] % maxIndent);
                }
            }
        }
    }

    /**
     * Appends the current token to the shared output buffer.
     */
    private void appendToken() {
        outputBuffer3.append(tokens[tokenIndex]);
    }

    /**
     * Administrator/debug mode: colors specific SQL segments based on the
     * current {@link #adminMessage} string.
     */
    private void assignTypesFromCheck() {
        // Each mode name matches at most one branch below. adminMessage must be non-null.
        if (adminMessage.equalsIgnoreCase("Only for Administrator")) {
            // do nothing
        } else {
            // Show a token with its indent rule
            if (adminMessage.equalsIgnoreCase("indent")) {
                // This mode overwrites the token text in the array itself. Every later step that
                // compares or measures tokens[tokenIndex], such as the ")" and ";" checks and the
                // length added in updateIndentState, sees the decorated string instead of the
                // original token.
                tokens[tokenIndex] = "+" + breakBeforeFlag + "-" + breaksAfter +
                        " " + tokens[tokenIndex] + " +" + breakAfterFlag + "-" + breaksInside;
            }
            // Color SELECT list sections
            if (adminMessage.equalsIgnoreCase("tIsInSELECTList")) {
                if (isInSelectList[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                    if (isSelectKeyword[tokenIndex]) {
                        indentStack[tokenIndex] = 2;
                    }
                    if (endsSelectList[tokenIndex]) {
                        indentStack[tokenIndex] = 4;
                    }
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color FROM sections
            if (adminMessage.equalsIgnoreCase("tIsInFrom")) {
                if (isInFrom[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                    if (isFromStart[tokenIndex]) {
                        indentStack[tokenIndex] = 2;
                    }
                    if (endsFrom[tokenIndex]) {
                        indentStack[tokenIndex] = 4;
                    }
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color WHERE sections
            if (adminMessage.equalsIgnoreCase("tIsInWHERE")) {
                if (isInWhere[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                    if (isWhereStart[tokenIndex]) {
                        indentStack[tokenIndex] = 2;
                    }
                    if (endsWhere[tokenIndex]) {
                        indentStack[tokenIndex] = 4;
                    }
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color GROUP BY sections
            if (adminMessage.equalsIgnoreCase("tIsInGROUPBY")) {
                if (isInGroupBy[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                    if (isGroupByStart[tokenIndex]) {
                        indentStack[tokenIndex] = 2;
                    }
                    if (endsGroupBy[tokenIndex]) {
                        indentStack[tokenIndex] = 4;
                    }
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color ORDER BY sections
            if (adminMessage.equalsIgnoreCase("tIsInORDERBY")) {
                if (isInOrderBy[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                    if (isOrderByStart[tokenIndex]) {
                        indentStack[tokenIndex] = 2;
                    }
                    if (preceedsWHERE[tokenIndex]) {
                        indentStack[tokenIndex] = 4;
                    }
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color CASE sections
            if (adminMessage.equalsIgnoreCase("tIsInCase")) {
                if (isInCase[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                    if (caseStart[tokenIndex]) {
                        indentStack[tokenIndex] = 2;
                    }
                    if (caseEndMark[tokenIndex]) {
                        indentStack[tokenIndex] = 4;
                    }
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the START of the CASE blocks
            if (adminMessage.equalsIgnoreCase("tIsStartCase")) {
                if (caseStart[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the END of the CASE blocks
            if (adminMessage.equalsIgnoreCase("tIsEndCase")) {
                if (caseEndMark[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the alias names
            if (adminMessage.equalsIgnoreCase("tIsAlias")) {
                if (isAlias[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color JOIN sections
            if (adminMessage.equalsIgnoreCase("tIsInJOIN")) {
                if (isInJoin[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                    if (isJoinStart[tokenIndex]) {
                        indentStack[tokenIndex] = 2;
                    }
                    if (preceedsPAREN[tokenIndex]) {
                        indentStack[tokenIndex] = 4;
                    }
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the START of the JOIN blocks
            if (adminMessage.equalsIgnoreCase("tIsStartJOIN")) {
                if (isJoinStart[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the END of the JOIN blocks
            if (adminMessage.equalsIgnoreCase("tIsEndJOIN")) {
                if (preceedsPAREN[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color JOIN ON sections
            if (adminMessage.equalsIgnoreCase("tIsInJOIN_ON")) {
                if (isInJoinOn[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                    if (isJoinOnStart[tokenIndex]) {
                        indentStack[tokenIndex] = 2;
                    }
                    if (endsJoinOn[tokenIndex]) {
                        indentStack[tokenIndex] = 4;
                    }
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the START of the JOIN ON blocks
            if (adminMessage.equalsIgnoreCase("tIsStartJOIN_ON")) {
                if (isJoinOnStart[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the END of the JOIN ON blocks
            if (adminMessage.equalsIgnoreCase("tIsEndJOIN_ON")) {
                if (endsJoinOn[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color all SQL tokens
            if (adminMessage.equalsIgnoreCase("tIsInaSQLx")) {
                if (isInSql[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color all SQL tokens
            if (adminMessage.equalsIgnoreCase("tIsInaSQL")) {
                if (isInSql[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                    if (isSqlStart[tokenIndex]) {
                        indentStack[tokenIndex] = 2;
                    }
                    if (endsSqlBlock[tokenIndex]) {
                        indentStack[tokenIndex] = 10;
                    }
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the START of the pseudo brackets
            if (adminMessage.equalsIgnoreCase("tIsStartPseudoBracket")) {
                if (startsPseudoBracket[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the END of the pseudo brackets
            if (adminMessage.equalsIgnoreCase("tIsEndPseudoBracket")) {
                if (endsPseudoBracket[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }

            // Color the START of the SQL blocks
            if (adminMessage.equalsIgnoreCase("tIsStartOfaSQL")) {
                if (isSqlStart[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the END of the SQL blocks
            if (adminMessage.equalsIgnoreCase("tIsEndOfaSQL")) {
                if (endsSqlBlock[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the small SQL blocks
            if (adminMessage.equalsIgnoreCase("tIsInSmallSQL")) {
                if (isInSmallSql[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                    if (startsSmallSql[tokenIndex]) {
                        indentStack[tokenIndex] = 2;
                    }
                    if (endsSmallSql[tokenIndex]) {
                        indentStack[tokenIndex] = 4;
                    }
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the start and end of complete SQL statements
            if (adminMessage.equalsIgnoreCase("tIsStartOfCompleteSQL") ||
                    adminMessage.equalsIgnoreCase("tIsEndOfCompleteSQL")) {
                if (endsCompleteSql[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else if (commentFlags[tokenIndex]) {
                    indentStack[tokenIndex] = 2;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the START of the small SQL blocks
            if (adminMessage.equalsIgnoreCase("tIsStartSmallSQL")) {
                if (startsSmallSql[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the END of the small SQL blocks
            if (adminMessage.equalsIgnoreCase("tIsEndSmallSQL")) {
                if (endsSmallSql[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color literal strings
            if (adminMessage.equalsIgnoreCase("tIsInLiteral")) {
                if (isInLiteral[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                    if (isKeyValueToken[tokenIndex]) {
                        indentStack[tokenIndex] = 2;
                    } else if (endsLiteral[tokenIndex]) {
                        indentStack[tokenIndex] = 2;
                    }
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the START of literal strings
            if (adminMessage.equalsIgnoreCase("tIsStartLiteral")) {
                if (isKeyValueToken[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the END of literal strings
            if (adminMessage.equalsIgnoreCase("tIsEndLiteral")) {
                if (endsLiteral[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color frozen zones
            if (adminMessage.equalsIgnoreCase("tIsInFrozenZone")) {
                if (isInFrozenZone[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                    if (commentOpen[tokenIndex]) {
                        indentStack[tokenIndex] = 2;
                    }
                    if (endsFrozenZone[tokenIndex]) {
                        indentStack[tokenIndex] = 4;
                    }
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the START of frozen zones
            if (adminMessage.equalsIgnoreCase("tIsStartFrozenZone")) {
                if (commentOpen[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the END of frozen zones
            if (adminMessage.equalsIgnoreCase("tIsEndFrozenZone")) {
                if (endsFrozenZone[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color blocks
            if (adminMessage.equalsIgnoreCase("tIsInBlock")) {
                if (blockStart[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                    if (blockComment[tokenIndex]) {
                        indentStack[tokenIndex] = 2;
                    }
                    if (endsBlock[tokenIndex]) {
                        indentStack[tokenIndex] = 4;
                    }
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the START of blocks
            if (adminMessage.equalsIgnoreCase("tIsStartBlock")) {
                if (blockComment[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the END of blocks
            if (adminMessage.equalsIgnoreCase("tIsEndBlock")) {
                if (endsBlock[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color double-quoted sections
            if (adminMessage.equalsIgnoreCase("tIsInDoubleQuotes")) {
                if (doubleQuoteToken[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                    if (caseFlags[tokenIndex]) {
                        indentStack[tokenIndex] = 2;
                    }
                    if (endsDoubleQuotes[tokenIndex]) {
                        indentStack[tokenIndex] = 4;
                    }
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the START of double-quoted sections
            if (adminMessage.equalsIgnoreCase("tIsStartDoubleQuotes")) {
                if (caseFlags[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the END of double-quoted sections
            if (adminMessage.equalsIgnoreCase("tIsEndDoubleQuotes")) {
                if (endsDoubleQuotes[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color all comment blocks
            if (adminMessage.equalsIgnoreCase("tIsInComment")) {
                if (isInComment[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                    if (commentCandidate[tokenIndex]) {
                        indentStack[tokenIndex] = 2;
                    }
                    if (endsComment[tokenIndex]) {
                        indentStack[tokenIndex] = 4;
                    }
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the START of comment blocks
            if (adminMessage.equalsIgnoreCase("tIsStartComment")) {
                if (commentCandidate[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color the END of comment blocks
            if (adminMessage.equalsIgnoreCase("tIsEndComment")) {
                if (endsComment[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color keywords
            if (adminMessage.equalsIgnoreCase("tIsKeyword")) {
                if (endFlags[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color structure keywords
            if (adminMessage.equalsIgnoreCase("tIsStructureKeyword")) {
                if (isStructureKeyword[tokenIndex]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color brackets that surround an SQL statement
            if (adminMessage.equalsIgnoreCase("brSurroundsSQL")) {
                // These bracket modes look up bracketIndex for every token, not only for brackets.
                if (brHasMasterKeyword[bracketIndex[tokenIndex]]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color brackets that surround a complete SQL statement
            if (adminMessage.equalsIgnoreCase("brSurroundsCompleteSQL")) {
                if (brHasComma[bracketIndex[tokenIndex]]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color brackets that surround a condition
            if (adminMessage.equalsIgnoreCase("brSurroundsCondition")) {
                if (brSurroundsCondition[bracketIndex[tokenIndex]]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color brackets that follow a master keyword
            if (adminMessage.equalsIgnoreCase("brAfterSQLMasterKeyword")) {
                if (brAfterSQLMasterKeyword[bracketIndex[tokenIndex]]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
            // Color brackets that follow INSERT VALUES
            if (adminMessage.equalsIgnoreCase("brAfterInsertValuesKeyword")) {
                if (brAfterInsertValuesKeyword[bracketIndex[tokenIndex]]) {
                    indentStack[tokenIndex] = 6;
                } else {
                    indentStack[tokenIndex] = 9;
                }
            }
        } // END Just for admin
    }

    /**
     * Updates the indent state after each token.
     */
    private void updateIndentState() {
        // bracketCount is a running column: each token adds its own length plus brMaxIndent at the
        // same token position. For example, 10 + 1 + "FROM".length() gives 15. That value is
        // recorded for the current line, so lineNumber must stay below positions.length.
        bracketCount = bracketCount + brMaxIndent[tokenIndex] + tokens[tokenIndex].length();
        positions[lineNumber] = bracketCount;
        // alignWidthB restarts from the token's own indent on every call, while alignWidthA
        // carries over from earlier tokens and is only adjusted here.
        alignWidthB = tokenIndent[tokenIndex];
        if (breakAfterFlag > 0) {
            // alignWidthA moves in columns (flag times indentUnit) and alignWidthB moves in
            // levels. With indentUnit 4 and breakAfterFlag 2, A grows by 8 and B by 2.
            alignWidthA = (short) (alignWidthA + (breakAfterFlag * indentUnit));
            alignWidthB = (short) (alignWidthB + breakAfterFlag);
        }
        if (breaksInside > 0) {
            alignWidthA = (short) (alignWidthA - (breaksInside * indentUnit));
            alignWidthB = (short) (alignWidthB - breaksInside);
        }
        // Both widths are clamped at zero, so more closing breaks than opening ones cannot produce
        // a negative indent.
        if (alignWidthA < 0) {
            alignWidthA = 0;
        }
        if (alignWidthB < 0) {
            alignWidthB = 0;
        }

        // For a sub-SELECT, set the indent to the level of the opening bracket
        if (tokens[tokenIndex].equals(")")
                && !isIgnored[tokenIndex]) {
            if (brIsSubSelect[bracketIndex[tokenIndex]]) {
                alignWidthA = (short) brFirstTokenIdx[bracketIndex[tokenIndex]];
            }
        }

        // At the end of an SQL statement
        if (endsSqlBlock[tokenIndex]) {
            // End of a pseudo bracket
            if (endsPseudoBracket[tokenIndex]) {
                if (tokens[tokenIndex].equals(")")
                        && !isIgnored[tokenIndex]) {
                    // Opening bracket of this closing bracket
                    int indexOpenBr = brBelongsToT[bracketIndex[tokenIndex]];
                    // Token before the opening bracket
                    int indexBeforeOpenBr = findPrevNonParenPos(indexOpenBr);
                    // If the token before the opening bracket belongs to a statement, the indent
                    // returns to that statement's stored value. Otherwise it falls back to the
                    // bracket's own stored value.
                    if (isInSql[indexBeforeOpenBr]) {
                        alignWidthA = (short) brCommaCounts[belongsToSql[indexBeforeOpenBr]];
                    } else {
                        alignWidthA = (short) brFirstTokenIdx[bracketIndex[tokenIndex]];
                    }
                } else {
                    // A pseudo bracket that does not end on ")" also rewrites tokenIndent for this
                    // token to the indent of the opening token. This changes the stored per-token
                    // indent, not just the running width.
                    alignWidthA = (short) brCommaCounts[belongsToSql[tokenIndex]];
                    tokenIndent[tokenIndex] = tokenIndent[brBelongsToT[bracketIndex[tokenIndex]]];
                }
            } else {
                if (tokens[tokenIndex].equals(")")
                        && !isIgnored[tokenIndex]) {
                    if (commentFlags[tokenIndex]) {
                        alignWidthA = (short) brFirstTokenIdx[bracketIndex[tokenIndex]];
                    } else {
                        alignWidthA = (short) brFirstTokenIdx[bracketIndex[tokenIndex]];
                    }
                }
            }

            // Semicolon: position to the indent of the SQL statement
            if (!isIgnored[tokenIndex]) {
                // Only a ";" with commentFlags set returns to the statement's indent, looked up
                // through belongsToSql.
                if (commentFlags[tokenIndex]) {
                    if (tokens[tokenIndex].equals(";")) {
                        alignWidthA = (short) brCommaCounts[belongsToSql[tokenIndex]];
                    }
                }
            }

            // Restore the saved indent once
            if (restoreIndentPending && commentFlags[tokenIndex]) {
                alignWidthA = lastIndent2;
                restoreIndentPending = false;
            }
        }

        // Remember the current and previous tokens
        if (!isIgnored[tokenIndex]) {
            if (!tokens[tokenIndex].equals("")) {
                commentText = currentScope;
                joinDepth = lastTokenPos;
                previousToken = currentWord;
                currentScope = tokens[tokenIndex];
                currentWord = tokens[tokenIndex];
                currentBlockIndex = tokenIndex;
                lastTokenPos = tokenIndex;

                // formattedSql therefore keeps the last non-ignored, non-empty token that is not
                // "(".
                if (!tokens[tokenIndex].equals("(")) {
                    formattedSql = tokens[tokenIndex];
                }
            }
        } else {
            // An ignored token clears only currentWord and previousToken. currentScope,
            // commentText and the index fields keep their values.
            currentWord = "";
            previousToken = "";
        }

        // This runs for every token, ignored or not.
        lastIndent = indentBeforeFlag;
    }

    /**
     * Marks the current token as a keyword and updates the last-keyword reference.
     */
    private void markKeyword() {
        endFlags[tokenIndex] = true;
        // The previous clause keyword moves into lastWordNoSpace before it is replaced.
        lastWordNoSpace = clauseKeyword;
        clauseKeyword = tokens[tokenIndex];
    }

    /**
     * Sets the break-after flag and, depending on the settings, the break-before flag.
     */
    private void markBreakBefore() {
        // Break-after is always set. Break-before is set only when the matching setting is false,
        // so a true setting suppresses the break before that keyword.
        breakAfterFlags[tokenIndex] = true;

        // Set break flags before the token
        switch (tokens[tokenIndex].toLowerCase()) {
            case "where":
                if (!breakBeforeWhere) {
                    breakBeforeRequested[tokenIndex] = true;
                }
                break;
            case "from":
                if (!breakBeforeFrom) {
                    breakBeforeRequested[tokenIndex] = true;
                }
                break;
            case "order by":
                if (!breakBeforeOrderBy) {
                    breakBeforeRequested[tokenIndex] = true;
                }
                break;
            case "group by":
                if (!breakBeforeGroupBy) {
                    breakBeforeRequested[tokenIndex] = true;
                }
                break;
            case "having":
                if (!breakBeforeHaving) {
                    breakBeforeRequested[tokenIndex] = true;
                }
                break;
            case "on":
                if (!breakBeforeOn) {
                    breakBeforeRequested[tokenIndex] = true;
                }
                break;
            case "option":
                // For OPTION, the break depends only on the database product and ignores every
                // break setting. dbProduct must be non-null.
                if (dbProduct.equalsIgnoreCase("SQL Server")) {
                    breakBeforeRequested[tokenIndex] = true;
                }
                break;
            default:
                // The checks run in order A, B, C, join keyword, default. The first list that
                // contains the token decides which setting applies, even if a later list would
                // also contain it. Nothing here clears a break-before set by an earlier call.
                if (isBreakBeforeSpecialA(tokens[tokenIndex])) {
                    if (!breakBeforeSpecialA) {
                        breakBeforeRequested[tokenIndex] = true;
                    }
                } else if (isBreakBeforeSpecialB(tokens[tokenIndex])) {
                    if (!breakBeforeSpecialB) {
                        breakBeforeRequested[tokenIndex] = true;
                    }
                } else if (isBreakBeforeSpecialC(tokens[tokenIndex])) {
                    if (!breakBeforeSpecialC) {
                        breakBeforeRequested[tokenIndex] = true;
                    }
                } else if (isJoinKeyword[tokenIndex]) {
                    if (!breakBeforeIdentifier) {
                        breakBeforeRequested[tokenIndex] = true;
                    }
                } else {
                    if (!breakDefault) {
                        breakBeforeRequested[tokenIndex] = true;
                    }
                }
        } // switch
    }

    /**
     * Clears the break-after flag for the current token.
     */
    private void clearBreakFlag() {
        breakAfterFlags[tokenIndex] = false;
    }

    /**
     * Marks the current token as a master keyword and records its block type.
     *
     * @param p_masterSPKeyword the master keyword
     */
    private void setMasterSpKeyword(String p_masterSPKeyword) {
        // This check has to come before finished is reset below, otherwise breaksAfter would never
        // be set.
        if (finished) {
            breaksAfter = 1;
        }
        masterKeywordPending = false;
        finished = false;
        breakBeforeFlags[tokenIndex] = true;
        blockTypes[tokenIndex] = p_masterSPKeyword;
        // lastDepth increases once for every master keyword marked.
        lastDepth++;
    }

    /**
     * Clears all bracket state for the given bracket entry.
     */
    private void resetBracket(int p_brCnt) {
        brIndent[p_brCnt] = 0;
        brLevel[p_brCnt] = 0;
        brNbrOfLines[p_brCnt] = 0;
        brLastTokenIdx[p_brCnt] = 0;
        brIsSubSelect[p_brCnt] = false;
        brIsNamedArgument[p_brCnt] = false;
        brFirstTokenIdx[p_brCnt] = 0;
        brLineIndent[p_brCnt] = 0;
        brHasComma[p_brCnt] = false;
        brIsNewBlock[p_brCnt] = false;
        brHasMasterKeyword[p_brCnt] = false;
        brSurroundsCondition[p_brCnt] = false;
        brIsCase[p_brCnt] = false;
        brAfterSQLMasterKeyword[p_brCnt] = false;
        brAfterInsertValuesKeyword[p_brCnt] = false;
        brIsNested[p_brCnt] = false;
        brForXML[p_brCnt] = false;
        brForPartition[p_brCnt] = false;
        // The string entries are reset to "" rather than null, so later string comparisons on a
        // reused entry stay valid.
        aliasNames[p_brCnt] = "";
        bracketKeywords[p_brCnt] = "";
        brBelongsToT[p_brCnt] = 0;
    }

    /**
     * Scans backwards from the given position to the previous opening bracket
     * and returns the token found by {@code findPrevTokenAny} from there.
     *
     * @param p_startpos the current scan position
     * @return the token found before the opening bracket
     */
    private String findPreviousParen(int p_startpos) {
        String l_token_Found = "";
        boolean l_searchedTFound;

        l_searchedTFound = false;
        cursor = p_startpos;

        // The scan checks indices down to 1 only, so index 0 is never examined. If no unignored
        // "(" is found, cursor stops at 1 and the lookup below still runs from there. For example,
        // a start of 5 with "(" at 3 leaves cursor at 3.
        while (cursor > 1 && !l_searchedTFound) {
            cursor--;
            if ((tokens[cursor].equals("("))
                    && !isIgnored[cursor]) {
                l_token_Found = tokens[cursor];
                l_searchedTFound = true;
            }
        } // while

        // The result comes only from findPrevTokenAny, and the field cursor is left at the
        // position where the scan stopped.
        l_token_Found = findPrevTokenAny(cursor);

        return l_token_Found;
    }

    /**
     * Finds the parent bracket for the given bracket at a lower level.
     *
     * @param p_brCnt the bracket index to start searching from
     * @return the index of the parent bracket
     */
    private int findParentBracket(int p_brCnt) {
        boolean l_searchedTFound;
        int l_currentBrCnt;
        int l_initBrLvl;

        l_searchedTFound = false;

        // For entry 0 or below, the parent is taken to be entry 0.
        if (p_brCnt >= 1) {
            l_initBrLvl = brLevel[p_brCnt];
            l_currentBrCnt = p_brCnt;

            // The search walks backwards to the nearest entry one level lower. With levels
            // [0,1,2,2] and a start of 3, it checks 3, then 2, and stops at 1. If nothing is
            // found, the loop ends at 0, which is returned without its level being checked.
            while (l_currentBrCnt >= 1 && !l_searchedTFound) {
                if (brLevel[l_currentBrCnt] == (l_initBrLvl - 1)) {
                    l_searchedTFound = true;
                } else {
                    l_currentBrCnt--;
                }
            } // while
        } else {
            l_currentBrCnt = 0;
        }

        return l_currentBrCnt;
    }

    /**
     * Finds a bracket at the same nesting level that is not marked as a new block.
     *
     * @param p_brCnt the bracket index to start searching from
     * @return the index of the same-level bracket
     */
    private int findSameLevelBracket(int p_brCnt) {
        boolean l_searchedTFound;
        int l_currentBrCnt;
        int l_initBrLvl;

        l_searchedTFound = false;
        l_initBrLvl = brLevel[p_brCnt];
        l_currentBrCnt = p_brCnt;

        // The starting entry itself is tested first, so it is returned when it is not a new block.
        // If no entry qualifies, the loop ends at -1, which callers must not use as an index.
        while (l_currentBrCnt >= 0 && !l_searchedTFound) {
            if (brLevel[l_currentBrCnt] == l_initBrLvl
                    && !brIsNewBlock[l_currentBrCnt]) {
                l_searchedTFound = true;
            } else {
                l_currentBrCnt--;
            }
        } // while

        return l_currentBrCnt;
    }

}
