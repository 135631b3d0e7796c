package renrotix;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SQLForm is the central formatting engine.
 *
 * It owns all per-token parallel arrays (state flags, indentation, block data).
 */
public class SQLForm{
    short indentSize = 16;

//>> declaration of token- and sql-arrays:
    int[] blockLength;        //>> per sql block: length of block
    short[] tokenIndentLevels;    //>> per sql block (t, new sql): indent level of sql block (for nested SQLs)
    int[] tokenStarts;        //>> per sql block (t, new sql): token position where sql block starts
    int[] brEndTokens;        //>> per sql block (t, new sql): token position where sql block ends
	short[] brCommaCounts;    //>> per sql block (t, new sql): primary indent of the SQL master keyword
    String adminMessage;	//>> selects the debug output

    String lastToken2;
    /**
     * Arrays marked per token share one index, the position t in tokens. Values stored in
     * bracketIndex index the br* arrays, and values in belongsToSql index the per-sql-block
     * arrays. All of these must be sized to cover every index they receive.
     */
    String[] tokens;                    //>> per token (t): stores token itself
    boolean[] isEndBlock;               //>> per token (t): stores a block end token
    boolean[] caseEndMark;              //>> per token (t): end of a case
    boolean[] isEndDoubleQuotes;
    boolean[] isEndComment;
    boolean[] isEndLiteral;
    boolean[] isEndFrozenZone;
    boolean[] commentFlags;
    boolean[] endsSqlBlock;
    boolean[] endsSelectList;
    boolean[] endsJoin;
    boolean[] endsJoinOn;
    boolean[] endsFrom;
    boolean[] endsWhere;
    boolean[] dotFlags;
    boolean[] commaFlags;
    boolean[] isInCase;
    boolean[] isInComment;
    boolean[] isInLiteral;
    boolean[] isInFrozenZone;
    boolean[] isIgnored;
    boolean[] isInSql;
    boolean[] isInSmallSql;
    boolean[] isInSelectList;
    boolean[] isInJoin;
    boolean[] isInJoinOn;
    boolean[] isInFrom;
    boolean[] isInWhere;
    boolean[] isInGroupBy;
    boolean[] isInOrderBy;
    boolean[] isStructureKeyword;
    boolean[] isJoinKeyword;
    boolean[] isSqlServerSpKeyword;
    boolean[] execFlags;
    boolean[] isStartPseudoBracket;
    boolean[] isEndPseudoBracket;
    boolean[] caseStart;
    boolean[] caseFlags;
    boolean[] commentCandidate;
    boolean[] isKeyValueToken;
    boolean[] commentOpen;
    boolean[] isSqlStart;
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
     * The int value stored here is the index used for every br* array, including the short and
     * String ones.
     */
    int[] bracketIndex;                 //>> per token (t): associated (pseudo-)bracket block
    /**
     * Being short, this array limits addressable sql block numbers to 0..32767.
     */
    short[] belongsToSql;                //>> per token (t): nested sql block where current token belongs to
    boolean[] breakAfterFlags;
    boolean[] alignFlags;
    boolean[] hasPrimaryIndent;
    String[] blockTypes;                //>> per token (t): SP keyword the current token belongs to
    short[] tokenIndent;                    //>> per token (t): indentationlevel of token
    int[] brMaxIndent;                  //>> per token (t): nbr of blanks before current token
    short[] lineBreaks;              //>> per token (t): nbr of linebreaks before current token in input file
    short[] lineCount;             //>> per token (t): nbr of linebreaks before current token in output file
    short[] brLevel;                   //>> per bracketindex (br): nested bracket level of bracketblock
    short[] brIndent;      //>> per bracketindex (br): indentation of bracketblock
    /**
     * This value is printed under the label brPrimaryIndent in the full dump.
     */
    short[] brNbrOfLines;                 //>> per bracketindex (br): primary indent of bracketblock
    boolean[] brIsSubSelect;              //>> per bracketindex (br): primary indent set to cursor place
    short[] brFirstTokenIdx;              //>> per bracketindex (br): primary indent taken from last token
    boolean[] brIsNewBlock;               //>> per bracketindex (br): indicates pseudo-Bracket
    boolean[] brHasMasterKeyword;         //>> per bracketindex (br): bracket surrounds a SQL
    boolean[] brSurroundsCondition;       //>> per bracketindex (br): bracket surrounds a condition
    boolean[] brIsCase;         //>> per bracketindex (br): bracket surrounds a CASE block
    boolean[] brIsNamedArgument;            //>> per bracketindex (br): relates to bracket surrounding Parameter-declarations
    boolean[] brAfterSQLMasterKeyword;    //>> per bracketindex (br): bracket after a SQL master keyword
    boolean[] brAfterInsertValuesKeyword; //>> per bracketindex (br): "insert into ... values..."-Block
    boolean[] brIsNested;                 //>> per bracketindex (br): bracket gets line breaks after commas
    boolean[] brForXML;             //>> per bracketindex (br): "for XML PATH... type" keywords inside bracket
    boolean[] brForPartition;             //>> per bracketindex (br): "Partition by..." keywords inside bracket
    int[] brBelongsToT;                     //>> per bracketindex (br): token the bracket belongs to
    String[] aliasNames;                    //>> per bracketindex (br): token preceding the bracket
    String[] bracketKeywords;               //>> per bracketindex (br): SQL master keyword of the bracket

    /**
     * formatDebugOutput reads only this field to pick the token, so it must point at the token
     * currently being written.
     */
    int tokenIndex;                     //>> general use for tokencounter

    /**
     * This is the platform line ending, so the debug text uses "\r\n" on Windows and "\n" on most
     * other systems.
     */
    String lineSeparator = System.getProperty("line.separator");

    //>> nested Classes
    public class xxDF extends SimpleDateFormat{
    }

    public class xxDatum extends Date {
    }
    
    /**
     * Writes debug data for the token at tokenIndex through appendText, in the mode named by
     * adminMessage. Mode names are matched in any case, and at most one branch runs per call. The
     * caller must set tokenIndex to the token being written before each call.
     */
    private void formatDebugOutput(){
        // This exact text, in any case, turns every mode off. adminMessage must be non-null before
        // the call, since equalsIgnoreCase is invoked on it.
        if (!adminMessage.equalsIgnoreCase("Only for Administrator")) {
            if (adminMessage.equalsIgnoreCase("tLvlIndent")) {
                NumberFormat l_nf = NumberFormat.getNumberInstance(); // format statement
                l_nf.setMinimumIntegerDigits(2);
                // Two minimum digits pad small values, so 3 prints as "03". Larger values print in
                // full and are never cut.
                appendText(l_nf.format(tokenIndent[tokenIndex]));
            } else if (adminMessage.equalsIgnoreCase("SQLLength") && (!tokens[tokenIndex].equals("(")) && (!tokens[tokenIndex].equals(")"))) {
                NumberFormat l_nf = NumberFormat.getNumberInstance(); // format statement
                // NumberFormat follows the default locale, so grouping can apply to the padded
                // zeros too. In an English locale, 70 at four minimum digits prints as "0,070",
                // not "0070".
                l_nf.setMinimumIntegerDigits(4);
                // This and most later modes append nothing for "(" and ")" tokens. tLvlIndent,
                // tBelongsToSQL/Br, SQLLvl/BrLvl and brLvlIndent print for every token.
                appendText(l_nf.format(blockLength[belongsToSql[tokenIndex]]));
            } else if (adminMessage.equalsIgnoreCase("tBelongsToSQL") && (!tokens[tokenIndex].equals("(")) && (!tokens[tokenIndex].equals(")"))) {
                NumberFormat l_nf = NumberFormat.getNumberInstance(); // format statement
                l_nf.setMinimumIntegerDigits(4);
                appendText(l_nf.format(belongsToSql[tokenIndex]));
            } else if (adminMessage.equalsIgnoreCase("tBelongsToBr") && (!tokens[tokenIndex].equals("(")) && (!tokens[tokenIndex].equals(")"))) {
                NumberFormat l_nf = NumberFormat.getNumberInstance(); // format statement
                l_nf.setMinimumIntegerDigits(4);
                appendText(l_nf.format(bracketIndex[tokenIndex]));
            } else if (adminMessage.equalsIgnoreCase("tBelongsToSQL/Br")) {
                NumberFormat l_nf = NumberFormat.getNumberInstance(); // format statement
                l_nf.setMinimumIntegerDigits(4);
                appendText(l_nf.format(belongsToSql[tokenIndex]) + "/" + l_nf.format(bracketIndex[tokenIndex]));
            } else if (adminMessage.equalsIgnoreCase("SQLLvl/BrLvl")) {
                NumberFormat l_nf = NumberFormat.getNumberInstance(); // format statement
                l_nf.setMinimumIntegerDigits(4);
                // Both values are reached in two hops: belongsToSql selects the sql block for
                // tokenIndentLevels, and bracketIndex selects the bracket block for brLevel. Both
                // must hold valid indexes for the token, or the lookup throws.
                appendText(l_nf.format(tokenIndentLevels[belongsToSql[tokenIndex]]) + "/" + l_nf.format(brLevel[bracketIndex[tokenIndex]])); //SQLLvl[tBelongsToSQL[tokenIndex]]
            } else if (adminMessage.equalsIgnoreCase("SQLMasterKeywordPrimaryIndent") && (hasPrimaryIndent[tokenIndex])) {
                NumberFormat l_nf = NumberFormat.getNumberInstance(); // format statement
                l_nf.setMinimumIntegerDigits(4);
                // This mode prints only for tokens flagged in hasPrimaryIndent. It pairs the sql
                // block number with that block's brCommaCounts value.
                appendText(l_nf.format(belongsToSql[tokenIndex]) + "/" + l_nf.format(brCommaCounts[belongsToSql[tokenIndex]]));
            } else if (adminMessage.equalsIgnoreCase("SQLLvl") && (!tokens[tokenIndex].equals("(")) && (!tokens[tokenIndex].equals(")"))) {
                NumberFormat l_nf = NumberFormat.getNumberInstance(); // format statement
                l_nf.setMinimumIntegerDigits(4);
                appendText(l_nf.format(tokenIndentLevels[belongsToSql[tokenIndex]]));
            } else if (adminMessage.equalsIgnoreCase("SQLEndsAt") && (!tokens[tokenIndex].equals("(")) && (!tokens[tokenIndex].equals(")"))) {
                NumberFormat l_nf = NumberFormat.getNumberInstance(); // format statement
                l_nf.setMinimumIntegerDigits(4);
                // brEndTokens is indexed by sql block here, not by bracket, matching the
                // per-sql-block comment on its declaration.
                appendText(l_nf.format(brEndTokens[belongsToSql[tokenIndex]]));
            } else if (adminMessage.equalsIgnoreCase("SQLPrimaryIndent") && (!tokens[tokenIndex].equals("(")) && (!tokens[tokenIndex].equals(")"))) {
                NumberFormat l_nf = NumberFormat.getNumberInstance(); // format statement
                l_nf.setMinimumIntegerDigits(4);
                // brCommaCounts is also indexed by sql block through belongsToSql.
                appendText(l_nf.format(brCommaCounts[belongsToSql[tokenIndex]]));
            } else if (adminMessage.equalsIgnoreCase("brLvl") && (!tokens[tokenIndex].equals("(")) && (!tokens[tokenIndex].equals(")"))) {
                NumberFormat l_nf = NumberFormat.getNumberInstance(); // format statement
                l_nf.setMinimumIntegerDigits(4);
                appendText(l_nf.format(brLevel[bracketIndex[tokenIndex]]));
            } else if (adminMessage.equalsIgnoreCase("brBelongsToT") && ((tokens[tokenIndex].equals("(")) || (tokens[tokenIndex].equals(")")))) {
                NumberFormat l_nf = NumberFormat.getNumberInstance(); // format statement
                l_nf.setMinimumIntegerDigits(4);
                // This filter is the reverse of the others: only "(" and ")" tokens print, showing
                // the token their bracket block belongs to.
                appendText(l_nf.format(brBelongsToT[bracketIndex[tokenIndex]]));
            } else if (adminMessage.equalsIgnoreCase("currentTCnt") && (!tokens[tokenIndex].equals("(")) && (!tokens[tokenIndex].equals(")"))) {
                NumberFormat l_nf = NumberFormat.getNumberInstance(); // format statement
                l_nf.setMinimumIntegerDigits(4);
                // This branch matches the exact name only. The form with a token number and "#"
                // never equals it, so it falls through to the prefix branch further down.
                appendText(l_nf.format(tokenIndex));
            } else if (adminMessage.equalsIgnoreCase("tNbrOfPrecedingLinebreakInputSQL") && (!tokens[tokenIndex].equals("(")) && (!tokens[tokenIndex].equals(")"))) {
                NumberFormat l_nf = NumberFormat.getNumberInstance(); // format statement
                l_nf.setMinimumIntegerDigits(4);
                appendText(l_nf.format(lineBreaks[tokenIndex]));
            } else if (adminMessage.equalsIgnoreCase("tNbrOfPrecedingLinebreakOutputSQL") && (!tokens[tokenIndex].equals("(")) && (!tokens[tokenIndex].equals(")"))) {
                NumberFormat l_nf = NumberFormat.getNumberInstance(); // format statement
                l_nf.setMinimumIntegerDigits(4);
                appendText(l_nf.format(lineCount[tokenIndex]));
            } else if (adminMessage.equalsIgnoreCase("brSQLMasterKeyword") && (!tokens[tokenIndex].equals("(")) && (!tokens[tokenIndex].equals(")"))) {
                NumberFormat l_nf = NumberFormat.getNumberInstance(); // format statement
                l_nf.setMinimumIntegerDigits(4);
                // bracketKeywords is printed as stored, without number formatting.
                appendText(bracketKeywords[bracketIndex[tokenIndex]]);
            } else if (adminMessage.equalsIgnoreCase("brLvlIndent")) {
                // This mode has no bracket filter, so "(" and ")" tokens print their bracket
                // block's indent as well.
                NumberFormat l_nf = NumberFormat.getNumberInstance(); // format statement
                l_nf.setMinimumIntegerDigits(2);
                appendText(l_nf.format(brIndent[bracketIndex[tokenIndex]]));
            } else if (adminMessage.toLowerCase().startsWith("currenttcnt") && adminMessage.endsWith("#")) {
                //>> example: currentTCnt0070# , means "write token data" for tokenIndex = 70 only!
                int debugCnt = Integer.parseInt(adminMessage.substring(11, 15));
                // The value 9999 matches every token, so the full dump is written once per token.
                if ((tokenIndex == debugCnt) || (debugCnt == 9999)) {
                    // The dump opens with a line separator so the block starts on a new line.
                    String stx = lineSeparator;
                    stx = stx + "t[currentTCnt] = " + tokens[tokenIndex] + lineSeparator;
                    // Each flag line prints "+" when the array entry is true and "-" when it is
                    // false.
                    stx = stx + (isSqlStart[tokenIndex] ? "+" : "-") + "tIsStartOfaSQL" + lineSeparator;
                    stx = stx + (isStartPseudoBracket[tokenIndex] ? "+" : "-") + "tIsStartPseudoBracket" + lineSeparator;
                    stx = stx + (isEndPseudoBracket[tokenIndex] ? "+" : "-") + "tIsEndPseudoBracket" + lineSeparator;
                    stx = stx + (isInSql[tokenIndex] ? "+" : "-") + "tIsInaSQL[currentTCnt]" + lineSeparator;
                    stx = stx + (endsSqlBlock[tokenIndex] ? "+" : "-") + "tIsEndOfaSQL[currentTCnt]" + lineSeparator;
                    // Each label is fixed text and need not match the array read on its line. Go
                    // by the array in the expression, not by the label.
                    stx = stx + (commentFlags[tokenIndex] ? "+" : "-") + "tIsEndOfCompleteSQL[currentTCnt]" + lineSeparator;
                    stx = stx + (isInSmallSql[tokenIndex] ? "+" : "-") + "tIsInSmallSQL[currentTCnt]" + lineSeparator;
                    stx = stx + (isStructureKeyword[tokenIndex] ? "+" : "-") + "tIsStructureKeyword[currentTCnt]" + lineSeparator;
                    stx = stx + (isJoinKeyword[tokenIndex] ? "+" : "-") + "tIsJoinKeyword[currentTCnt]" + lineSeparator;
                    stx = stx + (isSqlServerSpKeyword[tokenIndex] ? "+" : "-") + "tIsSQLServerSPKeyword[currentTCnt]" + lineSeparator;
                    stx = stx + (execFlags[tokenIndex] ? "+" : "-") + "tIsReservedKeyword[currentTCnt]" + lineSeparator;
                    stx = stx + (alignFlags[tokenIndex] ? "+" : "-") + "tIsKeywordAndHasNextTokenOnSameLine[currentTCnt]" + lineSeparator;
                    stx = stx + (isJoinStart[tokenIndex] ? "+" : "-") + "tIsStartJOIN[currentTCnt]" + lineSeparator;
                    stx = stx + (isInJoin[tokenIndex] ? "+" : "-") + "tIsInJOIN[currentTCnt]" + lineSeparator;
                    stx = stx + (endsJoin[tokenIndex] ? "+" : "-") + "tIsEndJOIN[currentTCnt]" + lineSeparator;
                    stx = stx + (isJoinOnStart[tokenIndex] ? "+" : "-") + "tIsStartJOIN_ON[currentTCnt]" + lineSeparator;
                    stx = stx + (isInJoinOn[tokenIndex] ? "+" : "-") + "tIsInJOIN_ON[currentTCnt]" + lineSeparator;
                    stx = stx + (endsJoinOn[tokenIndex] ? "+" : "-") + "tIsEndJOIN_ON[currentTCnt]" + lineSeparator;
                    stx = stx + (isSelectKeyword[tokenIndex] ? "+" : "-") + "tIsStartSELECTList[currentTCnt]" + lineSeparator;
                    stx = stx + (isInSelectList[tokenIndex] ? "+" : "-") + "tIsInSELECTList[currentTCnt]" + lineSeparator;
                    stx = stx + (endsSelectList[tokenIndex] ? "+" : "-") + "tIsEndSELECTList[currentTCnt]" + lineSeparator;
                    stx = stx + (isEndBlock[tokenIndex] ? "+" : "-") + "tIsEndBlock[currentTCnt]" + lineSeparator;
                    stx = stx + (caseFlags[tokenIndex] ? "+" : "-") + "tIsStartDoubleQuotes[currentTCnt]" + lineSeparator;
                    stx = stx + (isEndDoubleQuotes[tokenIndex] ? "+" : "-") + "tIsEndDoubleQuotes[currentTCnt]" + lineSeparator;
                    stx = stx + (caseStart[tokenIndex] ? "+" : "-") + "tIsStartCase[currentTCnt]" + lineSeparator;
                    stx = stx + (isInCase[tokenIndex] ? "+" : "-") + "tIsInCase[currentTCnt]" + lineSeparator;
                    stx = stx + (caseEndMark[tokenIndex] ? "+" : "-") + "tIsEndCase[currentTCnt]" + lineSeparator;
                    stx = stx + (isIgnored[tokenIndex] ? "+" : "-") + "tIsInNonFormatZone[currentTCnt]" + lineSeparator;
                    stx = stx + (isKeyValueToken[tokenIndex] ? "+" : "-") + "tIsStartLiteral[currentTCnt]" + lineSeparator;
                    stx = stx + (isInLiteral[tokenIndex] ? "+" : "-") + "tIsInLiteral[currentTCnt]" + lineSeparator;
                    stx = stx + (isEndLiteral[tokenIndex] ? "+" : "-") + "tIsEndLiteral[currentTCnt]" + lineSeparator;
                    stx = stx + (commentOpen[tokenIndex] ? "+" : "-") + "tIsStartFrozenZone[currentTCnt]" + lineSeparator;
                    stx = stx + (isInFrozenZone[tokenIndex] ? "+" : "-") + "tIsInFrozenZone[currentTCnt]" + lineSeparator;
                    stx = stx + (isEndFrozenZone[tokenIndex] ? "+" : "-") + "tIsEndFrozenZone[currentTCnt]" + lineSeparator;
                    stx = stx + (commentCandidate[tokenIndex] ? "+" : "-") + "tIsStartComment[currentTCnt]" + lineSeparator;
                    stx = stx + (isInComment[tokenIndex] ? "+" : "-") + "tIsInComment[currentTCnt]" + lineSeparator;
                    stx = stx + (isEndComment[tokenIndex] ? "+" : "-") + "tIsEndComment[currentTCnt]" + lineSeparator;
                    stx = stx + (isFromStart[tokenIndex] ? "+" : "-") + "tIsStartFROM[currentTCnt]" + lineSeparator;
                    stx = stx + (isInFrom[tokenIndex] ? "+" : "-") + "tIsInFROM[currentTCnt]" + lineSeparator;
                    stx = stx + (endsFrom[tokenIndex] ? "+" : "-") + "tIsEndFROM[currentTCnt]" + lineSeparator;
                    stx = stx + (isWhereStart[tokenIndex] ? "+" : "-") + "tIsStartWHERE[currentTCnt]" + lineSeparator;
                    stx = stx + (isInWhere[tokenIndex] ? "+" : "-") + "tIsInWHERE[currentTCnt]" + lineSeparator;
                    stx = stx + (endsWhere[tokenIndex] ? "+" : "-") + "tIsEndWHERE[currentTCnt]" + lineSeparator;
                    stx = stx + (isGroupByStart[tokenIndex] ? "+" : "-") + "tIsStartGROUPBY[currentTCnt]" + lineSeparator;
                    stx = stx + (isInGroupBy[tokenIndex] ? "+" : "-") + "tIsInGROUPBY[currentTCnt]" + lineSeparator;
                    stx = stx + (dotFlags[tokenIndex] ? "+" : "-") + "tIsEndGROUPBY[currentTCnt]" + lineSeparator;
                    stx = stx + (isOrderByStart[tokenIndex] ? "+" : "-") + "tIsStartORDERBY[currentTCnt]" + lineSeparator;
                    stx = stx + (isInOrderBy[tokenIndex] ? "+" : "-") + "tIsInORDERBY[currentTCnt]" + lineSeparator;
                    stx = stx + (commaFlags[tokenIndex] ? "+" : "-") + "tIsEndORDERBY[currentTCnt]" + lineSeparator;
                    stx = stx + (distinctFlags[tokenIndex] ? "+" : "-") + "tIsColumn[currentTCnt]" + lineSeparator;
                    stx = stx + (isAlias[tokenIndex] ? "+" : "-") + "tIsAlias[currentTCnt]" + lineSeparator;
                    stx = stx + (breakAfterFlags[tokenIndex] ? "+" : "-") + "tCanGetLineBreakAfter[currentTCnt]" + lineSeparator;
                    // From here on, per-bracket flags are read through bracketIndex. Its value
                    // must be a valid index into every br* array.
                    stx = stx + (brIsCase[bracketIndex[tokenIndex]] ? "+" : "-") + "brSurroundsCase[tBelongsToBr[currentTCnt]]" + lineSeparator;
                    stx = stx + (brSurroundsCondition[bracketIndex[tokenIndex]] ? "+" : "-") + "brSurroundsCondition[tBelongsToBr[currentTCnt]]" + lineSeparator;
                    stx = stx + (brHasMasterKeyword[bracketIndex[tokenIndex]] ? "+" : "-") + "brSurroundsSQL[tBelongsToBr[currentTCnt]]" + lineSeparator;
                    stx = stx + (brIsNamedArgument[bracketIndex[tokenIndex]] ? "+" : "-") + "brSurroundsParms[tBelongsToBr[currentTCnt]" + lineSeparator;
                    stx = stx + (brAfterSQLMasterKeyword[bracketIndex[tokenIndex]] ? "+" : "-") + "brAfterSQLMasterKeyword[tBelongsToBr[currentTCnt]]" + lineSeparator;
                    stx = stx + (brAfterInsertValuesKeyword[bracketIndex[tokenIndex]] ? "+" : "-") + "brAfterInsertValuesKeyword[tBelongsToBr[currentTCnt]]" + lineSeparator;
                    stx = stx + (brIsSubSelect[bracketIndex[tokenIndex]] ? "+" : "-") + "brPrimaryIndentSetToCursor[tBelongsToBr[currentTCnt]]" + lineSeparator;
                    stx = stx + (brIsNested[bracketIndex[tokenIndex]] ? "+" : "-") + "brWithCommaLineBreak[tBelongsToBr[currentTCnt]]" + lineSeparator;
                    stx = stx + (brIsNewBlock[bracketIndex[tokenIndex]] ? "+" : "-") + "brIsPseudoBracket[tBelongsToBr[currentTCnt]]" + lineSeparator;
                    stx = stx + (brForXML[bracketIndex[tokenIndex]] ? "+" : "-") + "brForXML[tBelongsToBr[currentTCnt]]" + lineSeparator;
                    stx = stx + (brForPartition[bracketIndex[tokenIndex]] ? "+" : "-") + "brForPartition[tBelongsToBr[currentTCnt]]" + lineSeparator;
                    // Plain values are concatenated unpadded, unlike the NumberFormat modes above.
                    stx = stx + " tBelongsToSQL[currentTCnt]= " + belongsToSql[tokenIndex] + lineSeparator;
                    // blockTypes is read twice: once at the position findPrevNonParenPos returns
                    // for the token, and once at the token itself, so the two can be compared.
                    stx = stx + " tBelongsToSPKeyword[getLastNoBracketnoCommentPos(currentTCnt)]= " + blockTypes[findPrevNonParenPos(tokenIndex)] + lineSeparator;
                    stx = stx + " tBelongsToSPKeyword[currentTCnt]= " + blockTypes[tokenIndex] + lineSeparator;
                    stx = stx + " SQLLvl[tBelongsToSQL[currentTCnt]]= " + tokenIndentLevels[belongsToSql[tokenIndex]] + lineSeparator;
                    stx = stx + " SQLStartsAtT[tBelongsToSQL[currentTCnt]]= " + tokenStarts[belongsToSql[tokenIndex]] + lineSeparator;
                    stx = stx + " SQLEndsAtT[tBelongsToSQL[currentTCnt]]= " + brEndTokens[belongsToSql[tokenIndex]] + lineSeparator;
                    stx = stx + " SQLMasterKeywordPrimaryIndent[tBelongsToSQL[currentTCnt]]= " + brCommaCounts[belongsToSql[tokenIndex]] + lineSeparator;
                    stx = stx + " tBelongsToBr= " + bracketIndex[tokenIndex] + lineSeparator;
                    stx = stx + " brLvl[tBelongsToBr[currentTCnt]]= " + brLevel[bracketIndex[tokenIndex]] + lineSeparator;
                    stx = stx + " brSQLMasterKeyword[tBelongsToBr[currentTCnt]]= " + bracketKeywords[bracketIndex[tokenIndex]] + lineSeparator;
                    stx = stx + " brPrecedingT[tBelongsToBr[currentTCnt]]= " + aliasNames[bracketIndex[tokenIndex]] + lineSeparator;
                    stx = stx + " brPrimaryIndent[tBelongsToBr[currentTCnt]]= " + brNbrOfLines[bracketIndex[tokenIndex]] + lineSeparator;
                    stx = stx + " brPrimaryIndentFromLastToken[tBelongsToBr[currentTCnt]]= " + brFirstTokenIdx[bracketIndex[tokenIndex]] + lineSeparator;
                    stx = stx + " tNbrOfPrecedingBlanks[currentTCnt]= " + brMaxIndent[tokenIndex] + lineSeparator;
                    stx = stx + " tNbrOfPrecedingLinebreakInputSQL[currentTCnt]= " + lineBreaks[tokenIndex] + lineSeparator;
                    stx = stx + " tNbrOfPrecedingLinebreakOutputSQL[currentTCnt]= " + lineCount[tokenIndex] + lineSeparator;
                    // The whole dump goes out in one appendText call.
                    appendText(stx);
                }
            }
        }

    }
}
