package renrotix;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Formatter state lives in parallel arrays indexed by token position. Each step works on the token
 * at tokenIndex.
 */
public class SQLForm { 

  Pattern pattern;

  public String formattedSql2;
  public String commentText2;

  // ------ CONSTANTS ------ 
  int lineWidthLimit = 103;
  int initialCapacity = 200;  // initial capacity of lineIndent and lineBaseIndents
  int maxSpaces = 400;

  // ------ SETTINGS  ------
  boolean formatDone = false;

  // ------ INDENTS  ------
  short[] tokenIndentLevels;
  short[] blockIndents;           // indent position of the reserved words (FROM, WHERE, etc.) of a block
  int[] tokenStarts;

  String lastToken;               // messages about changes made while formatting
  StringTokenizer tokenizer;
  StringBuilder outputBuffer;
  boolean alignmentDisabled;       // disable comma alignment

  // ------ ARRAYS WITH SETTINGS   ------ 
  String[] tokens;                 // raw tokens read
  boolean[] doubleQuoteToken;
  boolean[] isInLiteral;           // is token within single-quoted string? 
  boolean[] isInComment;           // is token within a comment? 

  boolean[] needsQuoteEscape;
  boolean[] isSqlToken;
  boolean[] skipFormatting;
  boolean[] isLineComment;          // true: this token is a line comment
  boolean[] commentFlags;

  boolean[] isInJoin;                 // true: start of a JOIN-clause 
  boolean[] isStructureKeyword;
  boolean[] isJoinKeyword;
  boolean[] isKeyValueToken;
  boolean[] isAlias;                  // true: alias
  boolean[] commentCandidate;
  boolean[] dotFlags;
  boolean[] commaFlags;
  boolean[] blockStart;
  boolean[] isInCase;
  boolean[] endsJoinOn;
  boolean[] endsFrom;
  boolean[] endsWhere;
  boolean[] endFlags;
  boolean[] execFlags;
  boolean[] blockComment;
  boolean[] blockComment2;
  boolean[] caseFlags;
  boolean[] instrFlags;
  boolean[] isIgnored;

  int[] bracketIndex;            // reference to the bracket that contains the token 
  short[] belongsToSql;

  // ------ ARRAYS WITH SETTINGS FOR EACH BRACKET  ------ 

  boolean[] alignFlags;
  boolean[] hasPrimaryIndent;
  int[] brMaxIndent;        // number of spaces before each token

  short[] lineBreaks;             // linebreaks before the token in the input
  short[] lineCount;              // linebreaks written before the token

  boolean[] brHasMasterKeyword;
  boolean[] brIsNamedArgument;
  boolean[] brIsNested;
  boolean[] brForXML;              // FOR XML AUTO like keywords 
  int[] brBelongsToT;      // token position the bracket belongs to

  String[] aliasNames;             // the name in front of the bracket, ie. "MIN(" => "MIN"
  String[] bracketKeywords;

  int lineNumber;                   // the actual number of the output line
  short[] lineIndent
      = new short[initialCapacity];        // number of spaces to indent for each line
  short[] lineBaseIndents
      = new short[initialCapacity];
  String currentScope;
  String currentWord;
  int currentBlockIndex;
  String previousToken;
  int tokenIndex;                  // position of the current token
  int tokenCount;                  // number of all tokens
  String dataTypeKeywords = "@%rowtype@%type@bigint@binary@bit@boolean@byteint@char@constant@date@datetime@dec@decimal@float@int@integer@money@number@numeric@nvarchar@real@simple_integer@smallint@time@tinyint@varchar@varchar2@varray@";
  String joinKeywords
      = "@left outer join@right outer join@full inner join@full outer join@inner join@outer join@left join@full join@right join@cross join@join@";
  String clauseKeywords
      = "@from@where@on@having@into@group by@sort by@order siblings by@order by@partition by@when matched@when not matched@using@";

  // ------ SPECIAL SPACES COUNTER  ------ 
  short alignWidthA;
  short alignWidthC;
  short indentUnit;

// ------ FLAGS -------

  String lineSeparator = System.getProperty("line.separator");      // chr(13) + chr(10) for Windows
  short indentAfterFlag;       // number of linebreaks to insert before the current token
  int bracketCount;                   // current column in the output line
  short commaCount;
  String indentString;
  int hostVarCount;                   // ":"-Host-variables counter
  int bufferLength;                // counter of escaped literals

  
  // ------ OPTIONS ------
  boolean caseUpper;         // UC keywords
  boolean caseOther;         // UC keywords, LC other words
  boolean caseLower;         // LC keywords
  boolean caseCapitalized;
  boolean caseMixed;
  boolean collapseSpaces;
  boolean alignCommas;
  boolean alignOperators;
  boolean breakAfterOrFlag;      //Linebreak after OR oder AND
  boolean breakAfterConcatFlag;  //Linebreak after ||
  boolean breakBeforeConcatFlag; //Linebreak before ||

  boolean commentLines;
  String formatLanguage;
  int lineLength;
  int commaAlignCount;

  String functionNames2;
  String extraWords;
  String dbProduct;
  boolean indentAfterSubSelect;
  boolean breakParenFlag;
  boolean caseOpenFlag;
  boolean andOrIndention;
  boolean caseBlockFlag;
  boolean linebreakCaseThen;
  boolean linebreakCaseWhen;
  boolean elseFlag;
  boolean linebreakJoin;
  boolean alignComparisons;
  boolean alignArithmetic;
  boolean alignAlias;
  boolean alignCommaLists;
  boolean alignEmptyIndent;
  boolean alignConcat;
  boolean alignExceptions;
  boolean alignArrows;
  boolean alignRelational;
  boolean alignAssign;
  boolean alignmentKeyword;
  boolean keepFunctionCall;

  boolean escapeQuotes;
  String bracketSpaces;
  String commaSpaces;
  String equalSpaces;
  boolean fetchFlag;
  boolean keepEmptyLines;
  boolean alignAliasEnabled;
  int aliasColumn;
  boolean parameterize;
  boolean commentHostVariable;
  boolean keepBracketOnNewline;
  boolean commaBreakStyle;
  boolean breakBeforeComma;
  boolean caseTrailing;
  boolean caseNested;
  boolean caseAlign;
  boolean keepBlankBeforeClause;
  boolean commaBreakAlign;
  boolean keepCommaSpacing;

  private void applySpacingAroundTokens() {
    if (tokens[tokenIndex].equals("")) {
      // Spacing rules match on token text, so an empty slot is first skipped to the next non-empty
      // position.
      tokenIndex = findNextNonEmptyPos(tokenIndex + 1);
    }
    // brMaxIndent holds the spaces before a token. Setting it at l_nextPos controls the space
    // after the current token.
    int l_nextPos = findNextNonEmptyPosAfter(tokenIndex); // the next token position
    if (!isIgnored[tokenIndex] || blockComment[tokenIndex] || isKeyValueToken[tokenIndex] || commentCandidate[tokenIndex] || caseFlags[tokenIndex]) {
      // -- collapse Spaces
      if (collapseSpaces && brMaxIndent[tokenIndex] > 1) {
        // Runs before the bracket, comma and operator options so those can still lower the count
        // to zero.
        brMaxIndent[tokenIndex] = 1;
      }
      // -- no spaces around brackets
      if (bracketSpaces.equalsIgnoreCase("noSpacesAroundBracket")) { // keine Spaces um brackets
        // Example: "f ( x ) y" becomes "f(x) y".
        if (tokens[tokenIndex].equalsIgnoreCase("(")) {
          brMaxIndent[l_nextPos] = 0;
          brMaxIndent[tokenIndex] = 0;
        }
        if (tokens[tokenIndex].equalsIgnoreCase(")")) {
          brMaxIndent[l_nextPos] = 1;
          brMaxIndent[tokenIndex] = 0;
        }
      }
      // --  one space inside of brackets
      if (bracketSpaces.equalsIgnoreCase("oneSpaceInsideBracket")) {
        // Example: "f(x)" becomes "f( x )". The space after ")" is left unchanged.
        if (tokens[tokenIndex].equalsIgnoreCase("(")) {
          brMaxIndent[l_nextPos] = 1;
          brMaxIndent[tokenIndex] = 0;
        }
        if (tokens[tokenIndex].equalsIgnoreCase(")")) {
          brMaxIndent[tokenIndex] = 1;
        }
      }
      // ------- one space outside of "(" ---------------------
      if (bracketSpaces.equalsIgnoreCase("oneSpaceOutsideBracket")) {
        // Example: "f(x)y" becomes "f (x) y".
        if (tokens[tokenIndex].equalsIgnoreCase("(")) {
          brMaxIndent[l_nextPos] = 0;
          brMaxIndent[tokenIndex] = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase(")")) {
          brMaxIndent[tokenIndex] = 0;
          brMaxIndent[l_nextPos] = 1;
        }
      }
      // ------- one space around Brackets ---------------------
      if (bracketSpaces.equalsIgnoreCase("oneSpaceAroundBracket")) {
        if ((tokens[tokenIndex].equalsIgnoreCase("(") || tokens[tokenIndex].equalsIgnoreCase(")"))) {
          brMaxIndent[l_nextPos] = 1;
          brMaxIndent[tokenIndex] = 1;
        }
      }
      // --------------- no spaces around , -----------
      if (tokens[tokenIndex].equalsIgnoreCase(",")) {
        if (commaSpaces.equalsIgnoreCase("noSpacesAroundComma")) {
          brMaxIndent[l_nextPos] = 0;
          brMaxIndent[tokenIndex] = 0;
        }
        // --- one space after , ---
        if (commaSpaces.equalsIgnoreCase("oneSpaceAfterComma")) {
          brMaxIndent[l_nextPos] = 1;
          brMaxIndent[tokenIndex] = 0;
        }
        // --- one space before , ---
        if (commaSpaces.equalsIgnoreCase("oneSpaceBeforeComma")) {
          brMaxIndent[l_nextPos] = 0;
          brMaxIndent[tokenIndex] = 1;
        }
        // --- one spaces around , ----
        if (commaSpaces.equalsIgnoreCase("oneSpaceAroundComma")) {
          brMaxIndent[l_nextPos] = 1;
          brMaxIndent[tokenIndex] = 1;
        }
      }
      // The list includes + - * ** /, so equalSpaces also spaces arithmetic operators.
      if (tokens[tokenIndex].equalsIgnoreCase("=") || tokens[tokenIndex].equalsIgnoreCase(">") || tokens[tokenIndex].equalsIgnoreCase("<")
          || tokens[tokenIndex].equalsIgnoreCase("<=") || tokens[tokenIndex].equalsIgnoreCase(">=") || tokens[tokenIndex].equalsIgnoreCase(":=")
          || tokens[tokenIndex].equalsIgnoreCase("!=") || tokens[tokenIndex].equalsIgnoreCase("<>") || tokens[tokenIndex].equalsIgnoreCase("=*")
          || tokens[tokenIndex].equalsIgnoreCase(":=") || tokens[tokenIndex].equalsIgnoreCase("=:") || tokens[tokenIndex].equalsIgnoreCase("*=")
          || tokens[tokenIndex].equalsIgnoreCase("+") || tokens[tokenIndex].equalsIgnoreCase("-") || tokens[tokenIndex].equalsIgnoreCase("*")
          || tokens[tokenIndex].equalsIgnoreCase("**") || tokens[tokenIndex].equalsIgnoreCase("/")) {
        // --- no spaces around = ---
        if (equalSpaces.equalsIgnoreCase("noSpacesAroundEqual")) {
          brMaxIndent[l_nextPos] = 0;
          brMaxIndent[tokenIndex] = 0;
        }
        // --- one spaces around = ---
        if (equalSpaces.equalsIgnoreCase("oneSpaceAroundEqual")) {
          brMaxIndent[l_nextPos] = 1;
          brMaxIndent[tokenIndex] = 1;
        }
      }
    }
  } // method
  
  
  /**
   * Computes alignWidthC, the offset that emitLineIndents adds to the base indent of lines this
   * token starts. It is reset on each call and only changes when a line break precedes the token.
   */
  private void computeContinuationOffset() {

    // -------------------------------------------------
    alignWidthC = 0;
    if (isSqlToken[tokenIndex] && !isIgnored[tokenIndex] && indentAfterFlag > 0) {
      int l_tokenLength = tokens[tokenIndex].length();
      if (tokens[tokenIndex].length() >= indentUnit) // a token longer than indentUnit 
      {
        l_tokenLength = indentUnit - 1;
      }
      // For a comma l_tokenLength is 1, so the offset is -2 and the comma plus one space sit left
      // of the base indent.
      if (tokens[tokenIndex].equals(",") && alignCommas && brIsNested[bracketIndex[tokenIndex]]) {
        if (commaBreakAlign) {
          alignWidthC = (short) (alignWidthC - l_tokenLength - 1);
        }
      }
      // ------ correct position of AND, OR , where , etc , if alignmentKeyword =TRUE ------------ 
      if (alignmentKeyword && endFlags[tokenIndex]) {
        // Right-aligns AND/OR so the condition starts one unit in: indentUnit 7 and "AND" give 7 -
        // 3 - 1 = 3.
        if ((tokens[tokenIndex].equalsIgnoreCase("AND") || tokens[tokenIndex].equalsIgnoreCase("OR")) && !andOrIndention) {
          if (breakAfterOrFlag) {
            alignWidthC = (short) (alignWidthC + indentUnit - tokens[tokenIndex].length() - 1);
          }
        }
        // ------------ Structure keywords like select Where From etc ----- 
        if ((hasPrimaryIndent[tokenIndex] && (!currentWord.equals("(") || breakParenFlag)) || isStructureKeyword[tokenIndex] || isJoinKeyword[tokenIndex]
            || (tokens[tokenIndex].equalsIgnoreCase("set") && isUpdateKeyword(bracketKeywords[bracketIndex[tokenIndex]]))) {
          // Same right alignment for structure and join keywords: "FROM" with indentUnit 7 gives
          // 2. Because of the else chain, the bracket increments below apply only when this branch
          // does not.
          alignWidthC = (short) (alignWidthC + indentUnit - tokens[tokenIndex].length() - 1);
        } else 
        // --- brackets that belong to a keyword get one more space --- 
        if (tokens[tokenIndex].equalsIgnoreCase("(") && brHasMasterKeyword[bracketIndex[tokenIndex]]) {
          alignWidthC++;
        } else if (tokens[tokenIndex].equalsIgnoreCase(")") && brHasMasterKeyword[bracketIndex[tokenIndex]]) {
          alignWidthC++;
        }
      }
      // concatenation
      if (breakBeforeConcatFlag && (findPrevTokenAny(tokenIndex).equals("||") || findPrevTokenAny(tokenIndex).equalsIgnoreCase("concat"))) {
        // The else-if adds at most one indentUnit for a concatenation, whichever break option
        // matches.
        alignWidthC = (short) (alignWidthC + indentUnit);
      } else if (breakAfterConcatFlag && (tokens[tokenIndex].equals("||") || tokens[tokenIndex].equalsIgnoreCase("concat"))) {
        alignWidthC = (short) (alignWidthC + indentUnit);
      }
    }
    // move a comma starting a new line of named arguments to the left
    if (!isSqlToken[tokenIndex] && !isIgnored[tokenIndex] && indentAfterFlag > 0 && tokens[tokenIndex].equals(",")) {
      if (alignCommas && brIsNamedArgument[bracketIndex[tokenIndex]] && breakBeforeComma) {
        alignWidthC = (short) (alignWidthC - 2);
      }
    }
  } // method

  
  private void adjustSpacesBeforeToken() {
    if (commentLines) {
      if (isSqlToken[tokenIndex] && tokens[tokenIndex].equalsIgnoreCase("From")) {
        // Adds one space in front of the token following FROM when commentLines is set.
        brMaxIndent[findNextNonEmptyPosAfter(tokenIndex)] = brMaxIndent[findNextNonEmptyPosAfter(tokenIndex)] + 1;
      }
    }
    // no spaces before a token that starts a new line
    if (!blockComment2[tokenIndex] || (blockComment2[tokenIndex] && keepBlankBeforeClause)) {
      // A token starting a new line gets no leading spaces; its column comes from lineIndent.
      // blockComment2 tokens keep their spaces unless keepBlankBeforeClause is set.
      if (indentAfterFlag > 0) {
        brMaxIndent[tokenIndex] = 0;
      }
    }
    // at least one space after a comma in nested lists
    if (isSqlToken[tokenIndex] && ((!isIgnored[tokenIndex]) || commentFlags[tokenIndex] || blockComment[tokenIndex])) {
      int l_prevNonEmptyPos = moveToPrevEmptyPos(tokenIndex);
      if (tokens[l_prevNonEmptyPos].equals(",") && alignCommas && brIsNested[bracketIndex[tokenIndex]] && keepCommaSpacing) {
        // Math.max keeps a wider existing gap and only raises zero to one.
        brMaxIndent[tokenIndex] = Math.max(1, brMaxIndent[tokenIndex]);
      }
    }
  } // method 



  /**
   * Adds leading spaces for tokens that stay on the current line (indentAfterFlag == 0) so they
   * line up with the keyword column. Within this method later matching rules overwrite earlier
   * values rather than summing them.
   */
  private void computeExtraSpaces() {
    int l_extraSpacesCnt = 0;  // the spaces count

    if (isSqlToken[tokenIndex] && !skipFormatting[tokenIndex] && !isInComment[tokenIndex])
    {
      if (!commentLines && indentAfterFlag == 0) // no linebreak before this token
      {
        // -- CASE within a bracket, correction for "select col (case ... )" 
        if (tokens[tokenIndex].equalsIgnoreCase("case") && findPrevTokenAny(tokenIndex).equals("(") && caseTrailing && !caseNested && caseAlign) {
          // Example: indentUnit 7 and one space already before CASE give 7 - 1 - 1 = 5 extra
          // spaces.
          l_extraSpacesCnt = indentUnit - brMaxIndent[tokenIndex] - 1;
        }
        //  -- correction of indent: e.g. "select * from (select * from where x=3) e => (select ..." , "WHERE EXISTS (SELECT .. "
        if ((isSqlVerb(tokens[tokenIndex]) || ((hasPrimaryIndent[tokenIndex] && tokens[tokenIndex].toLowerCase().startsWith("select"))))
            && findPrevTokenAny(tokenIndex).equals("(") && !breakParenFlag && indentAfterSubSelect) {
          if (alignmentKeyword) {
            // With aligned keywords the subselect is pushed two units in. The extra 1 subtracted
            // covers the "(" in front of it: indentUnit 7 and "SELECT" give 7 + 7 - 6 - 2 = 6.
            l_extraSpacesCnt = indentUnit + indentUnit - tokens[tokenIndex].length() - 2; // länge des ( 
          } else {
            l_extraSpacesCnt = indentUnit - brMaxIndent[tokenIndex] - 1;
          } // else
        }
        // -- correct pos, for operators and, or if  break after operators
        if ((currentWord.equalsIgnoreCase("AND") || currentWord.equalsIgnoreCase("OR")) && !andOrIndention && breakAfterOrFlag) {
          l_extraSpacesCnt = alignmentKeyword ? 0 : indentUnit - currentWord.length() - 1;
        }
        // --- correction for from, where etc in the structure of a command
        if (alignFlags[currentBlockIndex]) { // start of a block level
          if ((containsToken("@" + currentWord + "@", clauseKeywords) && !currentWord.equalsIgnoreCase("on")) ||
          (currentWord.equalsIgnoreCase("on") && (isInJoin[currentBlockIndex] && linebreakJoin)) ||
          (currentWord.equalsIgnoreCase("fetch")) || 
          (!fetchFlag && containsToken("@" + currentWord + "@", joinKeywords)) ||
          (currentWord.equalsIgnoreCase("set") && isUpdateKeyword(bracketKeywords[bracketIndex[tokenIndex]])) ||
          currentWord.equalsIgnoreCase("into")) {
            if (tokens[tokenIndex].equals("(") && brHasMasterKeyword[bracketIndex[tokenIndex]] && keepBracketOnNewline) {
              // A bracket kept on its own line is placed from the indent of the owning statement
              // block, blockIndents[belongsToSql[...]] + 1, not from indentUnit.
              l_extraSpacesCnt = alignmentKeyword ? 0 : (short) (blockIndents[belongsToSql[currentBlockIndex]] + 1) - currentWord.length() - 1;
            } else {
              l_extraSpacesCnt = alignmentKeyword ? 0 : indentUnit - currentWord.length() - 1;
            }
          }
          // -- correct position for CASE when then else
          if ((currentWord.equalsIgnoreCase("case") && caseBlockFlag)
              || (currentWord.equalsIgnoreCase("when") && caseBlockFlag && linebreakCaseWhen)
              || (currentWord.equalsIgnoreCase("then") && caseBlockFlag && linebreakCaseThen)
              || (currentWord.equalsIgnoreCase("else") && caseBlockFlag && elseFlag)) {
            l_extraSpacesCnt = indentUnit - currentWord.length() - 1;
          }
          // -- correct position after sql verbs
          if (isSqlVerb(currentWord)) {
            if (!(previousToken.equalsIgnoreCase("(") && (!breakParenFlag))) {
              l_extraSpacesCnt = alignmentKeyword ? 0 : indentUnit - currentWord.length() - 1;
            } else {
              // One space fewer when the verb directly follows "(", since the bracket already
              // takes a column.
              l_extraSpacesCnt = alignmentKeyword ? 0 : indentUnit - currentWord.length() - 2;
            }
            if (caseOpenFlag) {
              // A negative count is floored at zero before one more indentUnit is added, so an
              // open CASE always gets at least one unit.
              l_extraSpacesCnt = (l_extraSpacesCnt >= 0 ? l_extraSpacesCnt : 0) + indentUnit;
            }
          }
        }
      }
    }
    // -- correct position for named arguments if alignOperator =true
    if (!(isSqlToken[tokenIndex] || isInComment[tokenIndex]) && !commentLines && brIsNamedArgument[bracketIndex[tokenIndex]]) {
      if (!(alignCommas) && alignOperators) {
        if (findPrevNonCommentToken(tokenIndex).equals("(")) {
          if (!commaBreakStyle) {
            if (breakBeforeComma) {
              l_extraSpacesCnt = indentUnit - brMaxIndent[tokenIndex] - 1;
            } else {
              l_extraSpacesCnt = 0;
            }
          } else {
            l_extraSpacesCnt = 2 - brMaxIndent[tokenIndex];
          }
        }
        if (findPrevNonCommentToken(tokenIndex).equals(",") && !breakBeforeComma) {
          if (commaBreakStyle) {
            l_extraSpacesCnt = 2;
          } else {
            // After a comma, an argument copies the spacing of the token following the one that
            // owns the bracket, plus one space.
            int l_brTCnt = brBelongsToT[bracketIndex[tokenIndex]];
            short l_nbrofPrecBlanks = (short) brMaxIndent[findNextNonEmptyPosAfter(l_brTCnt)];
            l_extraSpacesCnt = (short) (l_nbrofPrecBlanks + 1);
          }
        }
      }
    }
    // --- set correct value   
    if (l_extraSpacesCnt < 0) {
      l_extraSpacesCnt = 0;
    }
    // The result is added to the spaces already set by applySpacingAroundTokens, it does not
    // replace them.
    brMaxIndent[tokenIndex] += l_extraSpacesCnt;
  } // end computeExtraSpaces 

  
  private void insertLinebreakIfTooLong() {
    int l_lineLengthNew;
    if (tokens[tokenIndex].equals("(")) {
      // For "(" the next token and its spaces are counted too, so the bracket wraps together with
      // its first argument. Example: bracketCount 98, "(" 1, one space, indentString 0, next token
      // 3 chars with 0 spaces gives 103.
      l_lineLengthNew = bracketCount + tokens[tokenIndex].length() + brMaxIndent[tokenIndex] + indentString.length() + findNextToken(tokenIndex).length()
          + brMaxIndent[findNextNonEmptyPosAfter(tokenIndex)];
    } else {
      l_lineLengthNew = bracketCount + tokens[tokenIndex].length() + brMaxIndent[tokenIndex] + indentString.length();
    }

    int xl_lineLengthNew = l_lineLengthNew; //for function names

    // keep function call to one line
    if (keepFunctionCall && (containsToken(tokens[tokenIndex], functionNames) && findNextToken(tokenIndex).equals("("))) {
      // Sums the length and leading spaces of every token after the function name up to and
      // including the first ")". Testing tokens[i - 1] lets the ")" itself be counted, and a
      // nested call's ")" ends the sum early.
      for (int i = tokenIndex + 1; i <= tokenCount && !tokens[i - 1].equals(")"); i++) {
        xl_lineLengthNew = xl_lineLengthNew + tokens[i].length() + brMaxIndent[i];
      }
      // The whole-call length is used only when the call would overflow, so the break is then
      // forced before the function name rather than inside the argument list.
      if (xl_lineLengthNew > lineLength) {
        l_lineLengthNew = xl_lineLengthNew;
      }
    }

    if (l_lineLengthNew > lineLength && !commentLines) {
      if (indentAfterFlag == 0) {
        indentAfterFlag = 1;
      }
      // The token now starts a line, so its leading spaces are dropped.
      brMaxIndent[tokenIndex] = 0;
      // a line comment continued on the next line needs its own --
      if (isLineComment[tokenIndex] && !tokens[tokenIndex].startsWith("--")) {
        // A wrapped piece of a line comment gets its own "--" so the new line stays a comment. The
        // message reports lineNumber + 1, the line it moves to.
        tokens[tokenIndex] = "-- " + tokens[tokenIndex];
        lastToken += lineSeparator + " Line " + (lineNumber + +1) + ": Added -- for a linebreak within a comment line";
      }
    }
  } // method

  
  private void computeLinebreaks() {
    lineCount[tokenIndex] = indentAfterFlag;

    // keep blank lines of the input
    if (keepEmptyLines && (indentAfterFlag > 0 && lineBreaks[tokenIndex] > 1 && lineBreaks[tokenIndex] > lineCount[tokenIndex])) {
      // Input blank lines are kept only where a break is already planned. Example: 3 breaks in the
      // input and 1 planned gives 3, which is two blank lines.
      lineCount[tokenIndex] = lineBreaks[tokenIndex];
    }
  }
  
  
  private void noOpStep() {
    /* no operation */
  }

  
  private void emitLineIndents() {
    for (short j = 1; j <= lineCount[tokenIndex]; j++) {
      // commaCount restarts on every new output line, so the first to fourth comma tests in
      // applyAlignmentRules count commas on the current line only.
      commaCount = 0;
      lineNumber++;
      // The check compares against initialCapacity, so that value must follow the real length of
      // lineIndent and lineBaseIndents when the arrays grow.
      if (lineNumber >= initialCapacity) {
        enlargeLineArrays();
      }
      lineBaseIndents[lineNumber] = (alignWidthA < 0 ? 0 : alignWidthA);
      // The offset is added to the base indent and the sum is clamped at zero. Base 4 with
      // alignWidthC -2 gives 2; base 0 with -2 gives 0, not a negative indent.
      lineIndent[lineNumber] = (lineBaseIndents[lineNumber] + alignWidthC < 0 ? (short) 0 : (short) (lineBaseIndents[lineNumber] + alignWidthC));
      bracketCount = lineIndent[lineNumber];
    }
  }
  
  
  private void applyAlignmentRules() {
    if (alignComparisons) {
      if (isSqlToken[tokenIndex] && !isIgnored[tokenIndex] && !commentLines && !skipFormatting[tokenIndex]) {
        if (tokens[tokenIndex].equalsIgnoreCase("=") || tokens[tokenIndex].equalsIgnoreCase(">") || tokens[tokenIndex].equalsIgnoreCase("<")
            || tokens[tokenIndex].equalsIgnoreCase("<=") || tokens[tokenIndex].equalsIgnoreCase(">=") || tokens[tokenIndex].equalsIgnoreCase(":=")
            || tokens[tokenIndex].equalsIgnoreCase("!=") || tokens[tokenIndex].equalsIgnoreCase("<>") || tokens[tokenIndex].equalsIgnoreCase("=*")
            || tokens[tokenIndex].equalsIgnoreCase("=:") || tokens[tokenIndex].equalsIgnoreCase("*=") || tokens[tokenIndex].equalsIgnoreCase("is null")
            || tokens[tokenIndex].equalsIgnoreCase("is not null") || tokens[tokenIndex].equalsIgnoreCase("like") || tokens[tokenIndex].equalsIgnoreCase("not like")) {
          addAlignToken(tokenIndex, 1, "R", "N");
        }
      }
    } // align comparisons 

    if (alignRelational && !isIgnored[tokenIndex] && !isSqlToken[tokenIndex]) {
      if (tokens[tokenIndex].equalsIgnoreCase("=") || tokens[tokenIndex].equalsIgnoreCase(">") || tokens[tokenIndex].equalsIgnoreCase("<")
          || tokens[tokenIndex].equalsIgnoreCase("<=") || tokens[tokenIndex].equalsIgnoreCase(">=") || tokens[tokenIndex].equalsIgnoreCase("!=")
          || tokens[tokenIndex].equalsIgnoreCase("<>") || tokens[tokenIndex].equalsIgnoreCase("=*") || tokens[tokenIndex].equalsIgnoreCase("=:")
          || tokens[tokenIndex].equalsIgnoreCase("*=")) {
        addAlignToken(tokenIndex, 1, "R", "N");
      }
    }

    // align AS keyword and alias
    if (alignAlias && isSqlToken[tokenIndex] && !isIgnored[tokenIndex] && ((alignOperators || alignCommas)
        && !skipFormatting[tokenIndex] && !commentLines)) {
      // AS inside a Cast bracket is skipped. An alias directly after AS is skipped here because
      // the AS was already registered.
      if ((tokens[tokenIndex].equalsIgnoreCase("AS") && !aliasNames[bracketIndex[tokenIndex]].equalsIgnoreCase("Cast")) ||
      (isAlias[tokenIndex] && !findPrevTokenAny(tokenIndex).equalsIgnoreCase("AS"))) {
        if (alignAliasEnabled) {
          // Pads the alias out to aliasColumn but never pulls it left. Example: aliasColumn 40,
          // bracketCount 30 and 1 space give 9 more, 10 in all.
          int l_missingAlignSpaces = aliasColumn - bracketCount - brMaxIndent[tokenIndex];
          if (l_missingAlignSpaces > 0) {
            brMaxIndent[tokenIndex] = (short) (brMaxIndent[tokenIndex] + l_missingAlignSpaces);
          }
        }
        addAlignToken(tokenIndex, 2, "L", "N");
      }
    }

    if (alignAlias && !isIgnored[tokenIndex] && (alignOperators || alignCommas)) {
      if (!skipFormatting[tokenIndex] && !commentLines) {
        if (isAlias[tokenIndex]) {
          addAlignToken(tokenIndex, 16, "L", "Y");
        }
      } // align alias 
    }

    // align data types and exceptions
    if (alignExceptions && (!isIgnored[tokenIndex])) {
      if ((containsToken("@" + tokens[tokenIndex] + "@", dataTypeKeywords)
          || (tokens[tokenIndex].equalsIgnoreCase("Exception") && findNextToken(tokenIndex).equals(";")))) {
        // On Oracle, non-SQL type names are not aligned while currentScope is in, out or inout.
        if (!isSqlToken[tokenIndex] && (!dbProduct.equalsIgnoreCase("Oracle")
            || (!(currentScope.equalsIgnoreCase("in") || currentScope.equalsIgnoreCase("out") || currentScope.equalsIgnoreCase("inout"))))) {
          addAlignToken(tokenIndex, 3, "L", "N");
        } 
        else if (isSqlToken[tokenIndex] && !commentLines && !skipFormatting[tokenIndex]) {
          addAlignToken(tokenIndex, 3, "L", "N");
        }
      }
    }

    // align tokens without linebreaks before them
    if (alignEmptyIndent && !blockComment2[tokenIndex] && (lineCount[tokenIndex] == 0 && commentFlags[tokenIndex])) {
      if (lineBreaks[tokenIndex] == 0 && commentFlags[tokenIndex]) {
        addAlignToken(tokenIndex, 4, "R", "Y");
      }
    }

    // Arithmetic
    if (alignArithmetic && !isIgnored[tokenIndex] && (!isSqlToken[tokenIndex] || (isSqlToken[tokenIndex] && !commentLines && !skipFormatting[tokenIndex]))) {
      if (tokens[tokenIndex].equalsIgnoreCase("+") || tokens[tokenIndex].equalsIgnoreCase("-") || tokens[tokenIndex].equalsIgnoreCase("*")
          || tokens[tokenIndex].equalsIgnoreCase("**") || tokens[tokenIndex].equalsIgnoreCase("/") || tokens[tokenIndex].equalsIgnoreCase("in")) {
        addAlignToken(tokenIndex, 5, "R", "N");
      }
    }

    //align =>
    if (alignArrows && !isSqlToken[tokenIndex] && !isIgnored[tokenIndex] && brIsNested[bracketIndex[tokenIndex]] && tokens[tokenIndex].equalsIgnoreCase("=>")) {
      addAlignToken(tokenIndex, 6, "L", "N");
    }

    // align := =* *= =:
    if (alignAssign && !isIgnored[tokenIndex]) {
      if (!isSqlToken[tokenIndex] && (tokens[tokenIndex].equalsIgnoreCase(":=") || tokens[tokenIndex].equalsIgnoreCase("=*") || tokens[tokenIndex].equalsIgnoreCase("=:")
          || tokens[tokenIndex].equalsIgnoreCase("*="))) {
        addAlignToken(tokenIndex, 7, "R", "N");
      }
    }

    // align PATH in FOR XML clauses
    if (alignExceptions && (!isIgnored[tokenIndex]) && brForXML[bracketIndex[tokenIndex]]) {
      if (tokens[tokenIndex].equalsIgnoreCase("PATH")) {
        if (isSqlToken[tokenIndex] && !commentLines && !skipFormatting[tokenIndex]) {
          addAlignToken(tokenIndex, 8, "L", "N");
        }
      }
    }

    // align || 
    if (tokens[tokenIndex].equalsIgnoreCase("||") && !isIgnored[tokenIndex] && (alignConcat && breakBeforeConcatFlag)) {
      addAlignToken(tokenIndex, 10, "R", "Y");
    }

    // align ON of joins
    if (tokens[tokenIndex].equalsIgnoreCase("ON") && isInJoin[tokenIndex] && !isIgnored[tokenIndex] && !linebreakJoin) {
      addAlignToken(tokenIndex, 11, "R", "Y");
    }

    // align the first commas of lists
    if ((tokens[tokenIndex].equalsIgnoreCase(",")) &&
    !(dbProduct.equalsIgnoreCase("Oracle") && aliasNames[bracketIndex[tokenIndex]].equalsIgnoreCase("decode"))) {
      // The first list comma always aligns. The second to fourth need commaAlignCount > 1, each
      // position has its own group number, and later commas are never aligned.
      if (commaCount == 1 && !isIgnored[tokenIndex] && (alignCommaLists && brIsNested[bracketIndex[tokenIndex]])) {
        if (!alignmentDisabled) {
          addAlignToken(tokenIndex, 12, "R", "Y");
        }
      }
      // and for second comma
      if (commaCount == 2 && !isIgnored[tokenIndex] && (alignCommaLists && brIsNested[bracketIndex[tokenIndex]])) {
        if (!alignmentDisabled && commaAlignCount > 1) {
          addAlignToken(tokenIndex, 13, "R", "Y");
        }
      }

      if (commaCount == 3 && !isIgnored[tokenIndex] && (alignCommaLists && brIsNested[bracketIndex[tokenIndex]])) {
        if (!alignmentDisabled && commaAlignCount > 1) {
          addAlignToken(tokenIndex, 14, "R", "Y");
        }
      }

      if (commaCount == 4 && !isIgnored[tokenIndex] && (alignCommaLists && brIsNested[bracketIndex[tokenIndex]])) {
        if (!alignmentDisabled && commaAlignCount > 1) {
          addAlignToken(tokenIndex, 15, "R", "Y");
        }
      }
    }
  } // end align stuff

  /**
   * Quoting and escaping run before case conversion. The case options are applied in order, so
   * caseCapitalized and caseMixed override the earlier ones.
   */
  private void applyCaseAndQuoting() {
  
    // escape double quotes for the target language
    if (doubleQuoteToken[tokenIndex]) {
      if (needsQuoteEscape[tokenIndex]) {
        // " geaendert zu ""
        if (formatLanguage.equalsIgnoreCase("VB String(5)")) {
          tokens[tokenIndex] = tokens[tokenIndex].replaceAll("\"", "\"\"");
          lastToken += lineSeparator + " Line " + (lineNumber) + ": Added double quotes for literals";
        } else if (!formatLanguage.equalsIgnoreCase("SQL")) {
          // " geaendert zu \"
          tokens[tokenIndex] = tokens[tokenIndex].replaceAll("\"", "\\\\\\\"");
          lastToken += lineSeparator + " Line " + (lineNumber) + ": Added Escape-Sign for quotes";
        }
      }
    }
    // Escape special characters
    if (escapeQuotes) {
      if (isInLiteral[tokenIndex]) {
        char c = 0x27; // 0x27 = '
        char cDQ = 0x22; // 0x22 = "
        // String.replace is literal, so ' becomes '' with no regex handling. bufferLength counts
        // escaped tokens, not quotes.
        tokens[tokenIndex] = tokens[tokenIndex].replace("'", "''"); // ' verdoppeln
        bufferLength++;
      }
    }
    //END Escape special characters

    // replace host variables by ?; :: is not replaced
    if (parameterize && !isInComment[tokenIndex]) {
      if (tokens[tokenIndex].startsWith(":")) {
        hostVarCount++;

        if (commentHostVariable) {
          tokens[tokenIndex] = "? /* " + tokens[tokenIndex] + " */";
        } else {
          tokens[tokenIndex] = "?";
        }
      } // if hostvar
    } // if parameterize

    // convert text to uppercase/lowercase
    if (!isIgnored[tokenIndex]) {
      if (caseUpper) // uppercase
      {
        // Lookups wrap the token in @ to match the @-delimited word lists.
        if (endFlags[tokenIndex] || execFlags[tokenIndex] || containsToken("@" + tokens[tokenIndex] + "@", functionNames2)
            || containsToken("@" + tokens[tokenIndex] + "@", extraWords)) {
          tokens[tokenIndex] = tokens[tokenIndex].toUpperCase();
        }
      }
      if (caseLower) // lowercase
      {
        if (endFlags[tokenIndex] || execFlags[tokenIndex] || containsToken("@" + tokens[tokenIndex] + "@", functionNames2)
            || containsToken("@" + tokens[tokenIndex] + "@", extraWords)) {
          tokens[tokenIndex] = tokens[tokenIndex].toLowerCase();
        }
      }
      if (caseOther) { // lowercase all other words
        if (endFlags[tokenIndex] || execFlags[tokenIndex] || containsToken("@" + tokens[tokenIndex] + "@", functionNames2)
            || containsToken("@" + tokens[tokenIndex] + "@", extraWords)) {
          tokens[tokenIndex] = tokens[tokenIndex].toUpperCase();
        } else {
          tokens[tokenIndex] = tokens[tokenIndex].toLowerCase();
        }
      }
      if (caseCapitalized) { // uppercase every token
        tokens[tokenIndex] = tokens[tokenIndex].toUpperCase();
      }
      if (caseMixed) { // lowercase every token
        tokens[tokenIndex] = tokens[tokenIndex].toLowerCase();
      }
    }
  } // method
}
