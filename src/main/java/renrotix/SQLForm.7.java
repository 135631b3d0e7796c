package renrotix;

import java.text.NumberFormat;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Formats SQL text token by token. Token arrays are 1-based up to tokenCount, and empty strings
 * mark positions that every pass skips.
 */
public class SQLForm {
  Pattern identifierPattern;
  Pattern literalPattern;
  String currentText;
  protected boolean licensed = false;
  public String resultSql;
  short indentSize = 16;
  int maxSpaces = 400;
  int[] blockLength;
  short[] tokenIndentLevels;
  short[] blockIndents;
  int[] tokenStarts;
  String changeReasons;
  String warningMessage;
  String leadingMessage;
  String licenseKey;
  boolean inQuote;
  String previousText;
  StringTokenizer tokenizer;
  StringBuilder outputBuffer;
  StringBuilder workBuffer;
  StringBuilder lineBuffer;
  String inputSql;
  String currentStatement;
  StringBuilder formattedBuffer;
  boolean alignmentDisabled;
  String[] tokens;
  boolean[] blockCollecting;
  boolean[] caseEndMark;
  boolean[] doubleQuoteCollecting;
  boolean[] tokenMarks;
  boolean[] endsLineCommentGroup;
  boolean[] alignMark;
  boolean[] literalCollecting;
  boolean[] tokenStates;
  boolean[] commentFlags;
  boolean[] tokenHints;
  boolean[] endsSqlBlock;
  boolean[] endsShortSql;
  boolean[] endsSelectList;
  boolean[] endsJoin;
  boolean[] endsJoinOn;
  boolean[] endsFrom;
  boolean[] endsWhere;
  boolean[] dotFlags;
  boolean[] commaFlags;
  boolean[] tokenAttributes;
  boolean[] isInBlock;
  boolean[] isInCase;
  boolean[] isInDoubleQuote;
  boolean[] isInComment;
  boolean[] tokenOptions;
  boolean[] isInLiteral;
  boolean[] isInFrozenZone;
  boolean[] isIgnored;
  boolean[] isBlockComment;
  boolean[] inSqlStatement;
  boolean[] inShortSql;
  boolean[] isInSelectList;
  boolean[] endFlags;
  boolean[] blockOpen;
  boolean[] caseStart;
  boolean[] doubleQuoteOpen;
  boolean[] isLineComment;
  boolean[] asFlags;
  boolean[] literalOpen;
  boolean[] isSqlStart;
  boolean[] startsShortSql;
  int[] bracketIndex;
  short[] belongsToSql;
  boolean[] breakBeforeFlags;
  String[] blockTypes;
  boolean[] isPrinted;
  byte fontStyle = 4;
  byte[] tokenStyles;
  short[] tokenIndent;
  int[] spacesBefore;
  int[] baseIndent;
  short[] lineBreaks;
  short[] lineCount;
  boolean[] brForXML;
  int lineNumber;
  short lineIndent[] = new short[maxLines];
  short lineBaseIndents[] = new short[maxLines];
  ParsedSQLTreeLine currentLine;
  ParsedSQLTree parseTree;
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
  int tokenCount;
  int cursorDepth;
  boolean hasDistinctOrAll;
  String clauseKeyword;
  String lastWordNoSpace;

  /**
   * Field initializers run in textual order, so maxSpaces must stay declared above this line.
   * Holds indexes 0..maxSpaces, and every lookup is capped with Math.min(maxSpaces, ...).
   */
  String[] blankStrings = new String[maxSpaces + 1];
  short alignWidth;
  short alignOffset;
  short alignColumn;
  short breakBeforeFlag;
  short breaksAfter;
  short breaksInside;
  short breakAfterFlag;
  short indentUnit;
  String lineSeparator = System.getProperty("line.separator");
  short indentAfterFlag;
  short indentBeforeFlag;
  short lastIndent;
  boolean resetPending;
  int bracketCount;
  short commaCount;
  short indentStep;
  /**
   * Sized indentSize + 1 because levels are used from 1 to indentSize; indentSize must stay
   * declared above this line.
   */
  int alignCount[] = new int[indentSize + 1];
  String headerText;
  String lineNumberPrefix;
  String indentString;
  String footerText;
  boolean commentRemoved;
  boolean lineCommentOpen;
  boolean bracketsRemoved;
  int hostVarCount;
  int replacedQuoteCount;
  short savedIndent;
  boolean breakPending;
  int pendingBreakCount;
  boolean finished;
  boolean joinSeen;
  boolean onSeen;
  boolean whereSeen;
  boolean groupBySeen;
  short bracketLevel;
  boolean insertSeen;
  boolean updateSeen;
  boolean showIndent;
  boolean lineNumbers;
  boolean useTab;
  boolean commentLines;
  short indentWidth;
  String dbProduct;
  boolean alignIndent;
  boolean suppressComment;
  boolean keepFunctionCall;
  boolean escapeQuotes;
  boolean removeBrackets;
  int alignLimit;
  int firstIndent;
  boolean breakOnLine;
  boolean breakOnSelect;
  boolean displayWarningMsg;
  boolean parameterize;
  boolean limitTokens;
  boolean keepBracketOnNewline;
  boolean buildTree;

  private void markSubtotals() {
    // Find subtotals: the length of each SQL, its nested SQLs included
    int l_currentSQLCnt = 0;
    // Positions holding an empty token are skipped by jumping to the next non-empty one.
    for (tokenIndex = 1; tokenIndex <= tokenCount; tokenIndex++) {
      if (tokens[tokenIndex].equals("")) {
        tokenIndex = findNextNonEmptyPos(tokenIndex + 1);
      }

      l_currentSQLCnt = belongsToSql[tokenIndex];

      if (isSqlStart[tokenIndex]) {
        // Each SQL's length restarts at its first token, so it counts token lengths plus the
        // blanks before them from there on.
        blockLength[l_currentSQLCnt] = 0;
      }

      if (inSqlStatement[tokenIndex]) {
        blockLength[l_currentSQLCnt] = blockLength[l_currentSQLCnt] + tokens[tokenIndex].length()
            + spacesBefore[tokenIndex];
      }
      // Nested lengths roll up one level when each SQL ends, so an enclosing SQL's total includes
      // every SQL nested in it by the time it ends.
      if (endsSqlBlock[tokenIndex]) {
        // Add the length to the nearest enclosing SQL
        boolean l_LowerLvl_Found = false;
        // Walks back through the earlier SQL numbers and adds this SQL's length to the first one
        // with a lower indent level only. Example: an inner SQL of length 30 inside an outer one
        // of length 50 leaves the outer at 80.
        for (int xii = l_currentSQLCnt - 1; xii >= 1 && !l_LowerLvl_Found; xii--) {
          if (tokenIndentLevels[xii] < tokenIndentLevels[l_currentSQLCnt]) {
            l_LowerLvl_Found = true;
            blockLength[xii] = blockLength[xii] + blockLength[l_currentSQLCnt];
          }
        }
      }
    }

    // Mark the tokens of SQLs shorter than the limit
    for (tokenIndex = 1; tokenIndex <= tokenCount; tokenIndex++) {
      if (tokens[tokenIndex].equals("")) {
        tokenIndex = findNextNonEmptyPos(tokenIndex + 1);
      }
      inShortSql[tokenIndex] = false;
      // A statement counts as short when its rolled-up length, nested SQLs included, is below
      // alignLimit.
      if (inSqlStatement[tokenIndex] && blockLength[belongsToSql[tokenIndex]] < alignLimit) {
        inShortSql[tokenIndex] = true;
        startsShortSql[tokenIndex] = isSqlStart[tokenIndex];
        endsShortSql[tokenIndex] = endsSqlBlock[tokenIndex];
      }
    }
  }

  private void markCaseBlocks() {
    int l_nbrOfCaseWithoutEnd = 0;
    int l_lastPos = 0;
    int l_nextPos = 0;
    for (tokenIndex = 1; tokenIndex <= tokenCount; tokenIndex++) {

      if (tokens[tokenIndex].equals("")) {
        tokenIndex = findNextNonEmptyPos(tokenIndex + 1);
      }
      l_lastPos = moveToPrevEmptyPos(tokenIndex);
      l_nextPos = findNextNonEmptyPosAfter(tokenIndex);
      // A token continues a case block only if the preceding position was inside one and did not
      // close it.
      if (isInCase[l_lastPos] && !caseEndMark[l_lastPos]) {

        isInCase[tokenIndex] = true;
        if (!isIgnored[tokenIndex]) {

          if (inSqlStatement[tokenIndex] && (tokens[tokenIndex].equalsIgnoreCase("case"))) {
            l_nbrOfCaseWithoutEnd++;
          }
          // The && binds tighter than ||, so outside an SQL statement "case" always opens a level,
          // while "begin" opens one only when the next token is not ";".
          if (!inSqlStatement[tokenIndex]
              && (tokens[tokenIndex].equalsIgnoreCase("case") || tokens[tokenIndex].equalsIgnoreCase("begin")
                  && !findNextToken(tokenIndex).equals(";"))) {
            l_nbrOfCaseWithoutEnd++;
          }
          if (tokens[tokenIndex].equalsIgnoreCase("end")) {
            // The block ends at the "end" that brings the open count back to zero, so nested case,
            // and begin outside SQL, need their own "end".
            if (--l_nbrOfCaseWithoutEnd == 0) {
              caseEndMark[tokenIndex] = true;

            }
          }
        }
      } else {
        if (!isIgnored[tokenIndex] && (tokens[tokenIndex].equalsIgnoreCase("case"))
            && !findNextToken(tokenIndex).equals(";")) {
          l_nbrOfCaseWithoutEnd++;
          caseStart[tokenIndex] = true;
          isInCase[tokenIndex] = true;
        }
      }
      // The last token always closes any case block still open.
      if (tokenIndex >= tokenCount) {
        caseEndMark[tokenIndex] = true;

      }

    }
  }

  private void formatAll() {
    // Every per-statement flag and counter is reset before the token pass, so running the pass
    // again on the same object starts from scratch.
    resetState();

    for (tokenIndex = 1; tokenIndex <= tokenCount; tokenIndex++) {

      if (tokens[tokenIndex].equals("")) {
        tokenIndex = findNextNonEmptyPos(tokenIndex + 1);
      }

      prepareToken();
      handleLineComment();
      keepOriginalLineBreaks();
      if (!isIgnored[tokenIndex]) {
        if (cursorDepth == 0) {
          if (inSqlStatement[tokenIndex]) {
            formatKeywordTokens();
            // Dialect rules are selected by a case-insensitive match on dbProduct; any other value
            // gets only the shared rules.
            if (dbProduct.equalsIgnoreCase("Oracle")) {
              formatRollupAndInsert();
            }
            if (dbProduct.equalsIgnoreCase("DB2/UDB")) {
              formatConcatOperator();
            }
            if (dbProduct.equalsIgnoreCase("MSAccess")) {
              formatIifExpression();
            }
            if (dbProduct.equalsIgnoreCase("SQL Server")) {
              formatSqlServer();
            }
            if (dbProduct.equalsIgnoreCase("Sybase")) {
              formatSybaseSql();
            }
            if (dbProduct.equalsIgnoreCase("Informix")) {
              formatInformixSql();
            }
          }

          if (!inSqlStatement[tokenIndex]) {
            if (dbProduct.equalsIgnoreCase("Any SQL") || dbProduct.equalsIgnoreCase("Oracle")
                || dbProduct.equalsIgnoreCase("Sybase") || dbProduct.equalsIgnoreCase("Informix")) {
              formatDdlKeywords();
            }
            if (dbProduct.equalsIgnoreCase("DB2/UDB")) {
              markBlockStartsStrict();
            }
            if (dbProduct.equalsIgnoreCase("MYSQL")) {
              markBlockStartsBasic();
            }
            if (dbProduct.equalsIgnoreCase("SQL Server")) {
              applyKeywordRules();
              endBlockOnWhere();
            }
            if (dbProduct.equalsIgnoreCase("Sybase")) {
              skipHook();
            }
            if (dbProduct.equalsIgnoreCase("Informix")) {
              skipHookAlt();
            }
          }
        }
      }

      boolean l_applySpaceLineBreakAlignmentRulesForThisT = true;

      // While cursorDepth is positive, the token skips the spacing, line break and alignment rules
      // unless hasDistinctOrAll is set. It inherits the pending indent and the end and
      // break-before marks of the preceding position.
      if (cursorDepth > 0) {
        cursorDepth--;
        if (!hasDistinctOrAll) {
          l_applySpaceLineBreakAlignmentRulesForThisT = false;
          indentBeforeFlag = indentAfterFlag;
          indentAfterFlag = 0;

          // Copies the preceding position's marks forward so a skipped token does not lose a line
          // end or break already decided there.
          if (endFlags[moveToPrevEmptyPos(tokenIndex)]) {
            endFlags[tokenIndex] = true;
          }
          if (breakBeforeFlags[moveToPrevEmptyPos(tokenIndex)]) {
            breakBeforeFlags[tokenIndex] = true;
          }
        }
        hasDistinctOrAll = false;
      }

      isPrinted[tokenIndex] = true;

      // With suppressComment on, comment tokens are not printed, so the output text changes and
      // the warning can list the removed comment.
      if (isInComment[tokenIndex] && suppressComment) {
        isPrinted[tokenIndex] = false;
      }
      if (isPrinted[tokenIndex]) {
        if (l_applySpaceLineBreakAlignmentRulesForThisT) {
          adjustParenBreaks();
          adjustBreaksForToken();
          applyClauseIndent();
          computeContinuationOffset();
          applySpacingAroundTokens();
          adjustSpacesBeforeToken();
          computeExtraSpaces();
          computeIndent();
          insertLinebreakIfTooLong();
          computeLinebreaks();
          // A new line, with its indents, is started only when the preceding steps have set at
          // least one line break for this token.
          if (lineCount[tokenIndex] > 0) {
            handleNewLine();
            emitLineIndents();
          }

          applyAlignmentRules();
        }
        // Tokens in an unformatted zone keep their own case and quoting; they are still appended.
        if (!isInFrozenZone[tokenIndex]) {
          applyCaseAndQuoting();
          assignTokenTypes();
        }
        appendToken();
      }
      updateIndentState();
      assignTypesFromCheck();
    }
  }

  private void resetState() {
    // alignCount index 0 is not reset here.
    for (int i = 1; i <= indentSize; i++) {
      alignCount[i] = 0;
    }
    alignOffset = 0;
    alignWidth = 0;
    alignColumn = 0;
    clauseKeyword = "";
    lastWordNoSpace = "";
    lineNumber = 0;
    cursorDepth = 0;
    hasDistinctOrAll = false;
    lastIndent = 0;
    resetPending = false;
    formattedSql = "";
    currentScope = "";
    currentWord = "";
    previousToken = "";
    commentText = "";
    joinDepth = 0;
    lastTokenPos = 0;
    currentBlockIndex = 0;
    joinSeen = false;
    onSeen = false;
    whereSeen = false;
    groupBySeen = false;
    bracketLevel = 0;
    insertSeen = false;
    updateSeen = false;
    savedIndent = 0;
    breakPending = false;
    pendingBreakCount = 0;
    finished = false;
    lastDepth = 0;
    bracketCount = 0;
    commaCount = 0;
    indentStep = 0;
    lineCommentOpen = false;
  }

  private void prepareToken() {
    indentBeforeFlag = 0;
    // The pending indent carries over from lastIndent; the break counts start at zero for every
    // token.
    indentAfterFlag = lastIndent;
    breakBeforeFlag = 0;
    breaksAfter = 0;
    breaksInside = 0;
    breakAfterFlag = 0;
    // The block type carries forward from the preceding position unless a later step changes it.
    blockTypes[tokenIndex] = blockTypes[moveToPrevEmptyPos(tokenIndex)];
    alignmentDisabled = false;
    if (keepBracketOnNewline && inSqlStatement[tokenIndex]) {
      // With keepBracketOnNewline, tokens inside SQL use their SQL's block indent plus one as the
      // indent unit.
      this.indentUnit = (short) (blockIndents[belongsToSql[tokenIndex]] + 1);
    } else {
      this.indentUnit = indentWidth;
    }
  }

  private void writeOutput() {
    // Display the output
    int l_currentLineNbr = 0;
    int l_nbrOfTokensPerLine = 0;
    try {
      // Compare input and output without any whitespace
      String outSQL = formattedBuffer.toString();
      // Input and output are compared with all whitespace removed and their remaining length
      // appended. Example: "SELECT a\n FROM t" becomes "SELECTaFROMt***12".
      outSQL = outSQL.replaceAll("\\s", " ");
      outSQL = outSQL.replaceAll("\\f", " ");
      outSQL = outSQL.replaceAll("\\r", " ");
      outSQL = outSQL.replaceAll("\\b", " ");
      outSQL = outSQL.replaceAll("\\t", " ");
      outSQL = outSQL.replaceAll("\\n", " ");
      outSQL = outSQL.replaceAll(" ", "");
      outSQL = outSQL + "***" + outSQL.length();

      String inSQL = inputSql;
      inSQL = inSQL.replaceAll("\\s", " ");
      inSQL = inSQL.replaceAll("\\f", " ");
      inSQL = inSQL.replaceAll("\\r", " ");
      inSQL = inSQL.replaceAll("\\b", " ");
      inSQL = inSQL.replaceAll("\\t", " ");
      inSQL = inSQL.replaceAll("\\n", "");
      inSQL = inSQL.replaceAll(" ", "");
      inSQL = inSQL + "***" + inSQL.length();

      warningMessage = "";
      leadingMessage = "";
      if (!this.licensed && lineNumber > 100 && licenseKey.equalsIgnoreCase("UNLOCK_CODE")) {
      }
      // The compare ignores case, so case changes alone never trigger the warning; any other
      // difference does.
      if (!inSQL.equalsIgnoreCase(outSQL)) {
        warningMessage += lineSeparator + lineSeparator + lineSeparator
            + "**********************************************************";
        warningMessage += lineSeparator + "*                     Warning message                    *";
        warningMessage += lineSeparator + "**********************************************************";
        warningMessage += lineSeparator + "* The content of the SQL has changed.                    *";
        if (suppressComment) {
          if (commentRemoved) {
            changeReasons += lineSeparator + " --> Comment has been removed";
          }
        }
        if (removeBrackets) {
          if (bracketsRemoved) {
            changeReasons += lineSeparator + " --> Unnecessary brackets removed";
          }
        }
        if (parameterize) {
          if (hostVarCount > 0) {
            changeReasons += lineSeparator + " --> Replaced Host variables";
          }
        }
        if (escapeQuotes) {
          if (replacedQuoteCount > 0) {
            changeReasons += lineSeparator + " --> Replaced Single Quote By Double Quote";
          }
        }
        if (!changeReasons.equals("")) {
          warningMessage += lineSeparator + "*                                                        *";
          warningMessage += lineSeparator + "* The reason of the change is:                           *";
          warningMessage += changeReasons;
        } else {
          warningMessage += lineSeparator + "* Please send me your original SQL and the next 2 lines  *";
          warningMessage += lineSeparator + "* (Unformatted SQL + Formatted SQ) to                    *";
          warningMessage += lineSeparator + "* support@formatter.example                              *";
          warningMessage += lineSeparator + "*                                                        *";
          warningMessage += lineSeparator + "* Many thanks                                            *";
          warningMessage += lineSeparator + "* The maintainer                                         *";
          warningMessage += lineSeparator + "*                                                        *";
          warningMessage += lineSeparator + "**********************************************************\n";
          warningMessage += lineSeparator + " Unformatted SQL:" + inSQL;
          warningMessage += lineSeparator + "   Formatted SQL:" + outSQL;
        }
      }
    } catch (Exception e) {
    }

    if (displayWarningMsg) {
      fontStyle = 2;

      appendText(leadingMessage);

    }
    // Style 4 is restored after the leading message and is also set before every plain text part
    // below.
    fontStyle = 4;
    appendText(headerText);

    String l_initialIndentationString = "";

    for (int l_blankCnt = 1; l_blankCnt <= firstIndent; l_blankCnt++) {
      l_initialIndentationString += " ";
    }
    String indentTString;
    for (tokenIndex = 1; tokenIndex <= tokenCount; tokenIndex++) {
      if (tokens[tokenIndex].equals("")) {
        tokenIndex = findNextNonEmptyPos(tokenIndex + 1);
      }
      if (!isInFrozenZone[tokenIndex]) {
        if (isPrinted[tokenIndex]) {
          // Once more than 100 lines have been counted without a license, the warning text is
          // replaced and no further formatted tokens are appended.
          if (!this.licensed && l_currentLineNbr > 100 && !licenseKey.equalsIgnoreCase("UNLOCK_CODE")) {
            warningMessage = lineSeparator + "/*******************************************/" + lineSeparator
                + "/* The free version only formats 100 lines */" + lineSeparator
                + "/*******************************************/" + lineSeparator;
          } else {
            for (int i = 1; i <= lineCount[tokenIndex]; i++) {
              l_nbrOfTokensPerLine = 0;
              l_currentLineNbr++;
              if (buildTree && l_currentLineNbr > 1) {
                // Store the previous line in the parse tree
                currentLine.setText(lineBuffer.toString());
                parseTree.add(currentLine);
                lineBuffer.delete(0, lineBuffer.length());
              }
              // Create a new line
              if (buildTree) {
                currentLine = new ParsedSQLTreeLine(tokenIndent[tokenIndex]);
              }

              // Prefix, line number and indentation of the new line
              if (lineNumbers) {
                NumberFormat l_nf = NumberFormat.getNumberInstance();
                // Line numbers are padded to at least three digits, for example 7 becomes "007";
                // the default number format may add grouping separators from 1000 on.
                l_nf.setMinimumIntegerDigits(3);
                String l_paddedlineNbr = l_nf.format(l_currentLineNbr);
                // The first line gets no indentString in front of it; later lines do.
                if (l_currentLineNbr == 1) {
                  fontStyle = 4;

                  appendText(lineNumberPrefix + l_paddedlineNbr + " ");
                }
                if (l_currentLineNbr > 1) {
                  fontStyle = 4;
                  appendText(indentString + lineNumberPrefix + l_paddedlineNbr + " ");
                }
              } else {
                if (l_currentLineNbr == 1) {
                  fontStyle = 4;
                  appendText(lineNumberPrefix);
                }

                if (l_currentLineNbr > 1) {
                  if (i > lineBreaks[tokenIndex] && alignIndent) {
                    fontStyle = 14;
                    appendText(" ");
                  }
                  fontStyle = 4;
                  appendText(indentString);
                  appendText(lineNumberPrefix);
                }
              }
              if (alignIndent) {
                fontStyle = 15;
              } else {
                fontStyle = 4;
              }

              appendText(l_initialIndentationString);

              if (!showIndent && !useTab) {
                // Splits the indent into the base part and the part beyond it, so the two can be
                // written in separate styles when alignIndent is on. Example: indent 20 over base
                // 12 gives 12 blanks, then 8.
                int diff = lineIndent[l_currentLineNbr] - baseIndent[tokenIndex];
                if (alignIndent && diff > 0) {
                  fontStyle = 4;
                  appendText(blankStrings[Math.min(maxSpaces, baseIndent[tokenIndex])]);
                  appendText(blankStrings[Math.min(maxSpaces, diff)]);
                } else {
                  fontStyle = 4;
                  appendText(blankStrings[Math.min(maxSpaces, lineIndent[l_currentLineNbr])]);
                }
              } else {
                indentTString = "";
                for (int l_indentCnt = 0; l_indentCnt < lineIndent[l_currentLineNbr]; l_indentCnt++) {
                  // In showIndent mode a "|" marks each indentWidth step that lies below the
                  // line's base indent; other positions are blanks or tabs.
                  if (showIndent && (l_indentCnt % indentWidth) == 0 && l_indentCnt < lineBaseIndents[l_currentLineNbr]) {
                    indentTString = indentTString + "|";
                  } else if (useTab) {
                    // With indentWidth 4 and an indent of 10, tabs fall at counts 3 and 7 and the
                    // last 10 % 4 = 2 positions become blanks: two tabs and two blanks.
                    // indentWidth must be non-zero, or the % throws ArithmeticException.
                    if (l_indentCnt > 0 && (l_indentCnt + 1) % indentWidth == 0) {
                      indentTString = indentTString + "\t";
                    }
                    // Display remaining blanks
                    if ((lineIndent[l_currentLineNbr] % indentWidth) > 0) {
                      if (lineIndent[l_currentLineNbr] - (l_indentCnt + 1) < ((lineIndent[l_currentLineNbr])
                          % indentWidth)) {
                        indentTString = indentTString + " ";
                      }
                    }
                  } else {
                    indentTString += " ";
                  }
                }
                fontStyle = 4;
                appendText(indentTString);
              }

            }

            // Same split for the blanks in front of the token itself; without alignIndent or a
            // positive excess, all blanks are written in one style.
            int diff = spacesBefore[tokenIndex] - baseIndent[tokenIndex];
            if (alignIndent && diff > 0) {
              fontStyle = 4;
              appendText(blankStrings[Math.min(maxSpaces, baseIndent[tokenIndex])]);
              fontStyle = 13;
              appendText(blankStrings[Math.min(maxSpaces, diff)]);
            } else {
              fontStyle = 4;
              appendText(blankStrings[Math.min(maxSpaces, spacesBefore[tokenIndex])]);
            }
            fontStyle = tokenStyles[tokenIndex];
            if (limitTokens) {
              // The counter restarts on every new line, so at most three tokens per line are shown
              // and " ..." is appended once, after the third.
              if (++l_nbrOfTokensPerLine <= 3) {
                appendText(tokens[tokenIndex]);
              }
              if (l_nbrOfTokensPerLine == 3) {
                appendText(" ...");
              }
            } else {
              appendText(tokens[tokenIndex]);
            }
            formatDebugOutput();
          }
        }
      } else {
        // Unformatted zone: output the token as it is
        l_currentLineNbr += lineCount[tokenIndex];
        for (int i = 1; i <= lineBreaks[tokenIndex]; i++) {
          appendText(lineSeparator);
        }
        fontStyle = 4;
        String l_blankString = blankStrings[Math.min(maxSpaces, baseIndent[tokenIndex])];
        appendText(l_blankString + tokens[tokenIndex]);
      }
    }
    fontStyle = 4;
    appendText(footerText);
    if (displayWarningMsg) {
      fontStyle = 2;
      appendText(warningMessage);
    }
  }

  private void handleLineComment() {
    if (isInComment[tokenIndex]) {
      if (asFlags[tokenIndex] && breakOnSelect) {
        indentAfterFlag = 1;
      }

      if ((commentLines || keepFunctionCall || inShortSql[tokenIndex] && lineBreaks[tokenIndex] == 0 && tokenIndex > 1)
          && !suppressComment) {
        // Wrap a group of line comments in /* ... */
        if (isLineComment[tokenIndex]) {
          lineCommentOpen = true;
          tokens[tokenIndex] = "/*" + tokens[tokenIndex];
          // Records the change so the warning can explain why the output differs; the line number
          // is 1-based.
          changeReasons += lineSeparator + " Line " + (lineNumber + 1) + ": " + "Added /* ... */ around the line comments";
        }
        if (endsLineCommentGroup[tokenIndex]) {
          if (lineCommentOpen) {
            tokens[tokenIndex] = tokens[tokenIndex] + "*/";
            lineCommentOpen = false;
          }
        }
      }
      if (isLineComment[tokenIndex]) {
        // A line comment with no line break before it stays on the current line.
        if (indentAfterFlag > 0 && lineBreaks[tokenIndex] == 0) {
          indentAfterFlag = 0;
        }
      }

      if (isLineComment[tokenIndex] && breakOnLine) {
        indentAfterFlag = 1;
      }
    }
  }

  private void appendLiteral(StringBuilder p_literal_sb, int p_indexForLiteral) {
    if (isInLiteral[tokenIndex]) {
      if (literalOpen[tokenIndex]) {
        literalCollecting[tokenIndex] = true;
        p_literal_sb.append(tokens[tokenIndex]);
      } else {
        // Blanks are appended in chunks of at most maxSpaces. Example: 950 spaces are appended as
        // 400, 400 and 150.
        for (int x = 0; x < spacesBefore[tokenIndex]; x += maxSpaces) {
          p_literal_sb.append(blankStrings[Math.min(maxSpaces, spacesBefore[tokenIndex] - x)]);
        }
        for (int x = 1; x <= lineBreaks[tokenIndex]; x++) {
          p_literal_sb.append(lineSeparator);
        }
        p_literal_sb.append(tokens[tokenIndex]);
        // The collected text is written back to p_indexForLiteral only when this token's
        // collecting flag is set; the current token is cleared in either case.
        if (literalCollecting[tokenIndex]) {
          tokens[p_indexForLiteral] = p_literal_sb.toString();
        }
        // After its text has been appended, this token is emptied, so later passes skip it as an
        // empty position.
        setTokensToNil(tokenIndex, 1);
        literalOpen[tokenIndex] = false;
        isInLiteral[tokenIndex] = false;
        literalCollecting[tokenIndex] = false;
      }
    }
  }

  private void appendBlockComment(StringBuilder p_block_sb, int p_indexForBlock) {
    if (isInBlock[tokenIndex]) {
      if (blockOpen[tokenIndex]) {
        blockCollecting[tokenIndex] = true;
        p_block_sb.append(tokens[tokenIndex]);

      } else {
        for (int x = 0; x < spacesBefore[tokenIndex]; x += maxSpaces) {
          p_block_sb.append(blankStrings[Math.min(maxSpaces, spacesBefore[tokenIndex] - x)]);
        }
        for (int x = 1; x <= lineBreaks[tokenIndex]; x++) {
          p_block_sb.append(lineSeparator);
        }
        p_block_sb.append(tokens[tokenIndex]);
        if (blockCollecting[tokenIndex]) {
          // Same merge as for literals: the whole block comment, with its original blanks and line
          // breaks, ends up in the token at p_indexForBlock.
          tokens[p_indexForBlock] = p_block_sb.toString();

        }
        setTokensToNil(tokenIndex, 1);
        blockOpen[tokenIndex] = false;
        isInBlock[tokenIndex] = false;
        blockCollecting[tokenIndex] = false;
      }
    }
  }

  private void appendQuoted(StringBuilder p_doubleQuote_sb, int p_indexForDoubleQuote) {
    if (isInDoubleQuote[tokenIndex]) {
      if (doubleQuoteOpen[tokenIndex]) {
        doubleQuoteCollecting[tokenIndex] = true;
        p_doubleQuote_sb.append(tokens[tokenIndex]);

      } else {
        for (int x = 0; x < spacesBefore[tokenIndex]; x += maxSpaces) {
          p_doubleQuote_sb.append(blankStrings[Math.min(maxSpaces, spacesBefore[tokenIndex] - x)]);
        }
        for (int x = 1; x <= lineBreaks[tokenIndex]; x++) {
          p_doubleQuote_sb.append(lineSeparator);
        }
        p_doubleQuote_sb.append(tokens[tokenIndex]);
        if (doubleQuoteCollecting[tokenIndex]) {
          // Same merge for double-quoted text, which keeps its inner spacing and line breaks
          // unchanged.
          tokens[p_indexForDoubleQuote] = p_doubleQuote_sb.toString();
        }
        setTokensToNil(tokenIndex, 1);
        doubleQuoteOpen[tokenIndex] = false;
        isInDoubleQuote[tokenIndex] = false;
        doubleQuoteCollecting[tokenIndex] = false;
      }
    }
  }

  private void keepOriginalLineBreaks() {
    // Keep the line break of the input in front of some tokens
    if (lineBreaks[tokenIndex] > 0) {
      if (isLineComment[tokenIndex]) {
        indentAfterFlag = 1;
      }
      if (isBlockComment[tokenIndex]) {
        indentAfterFlag = 1;
      }
      if (literalOpen[tokenIndex] && brForXML[bracketIndex[tokenIndex]]) {
        indentAfterFlag = 1;
      }
      if (!inSqlStatement[tokenIndex]) {
        if (dbProduct.equalsIgnoreCase("Sybase") || dbProduct.equalsIgnoreCase("Informix")
            || dbProduct.equalsIgnoreCase("MYSQL") || dbProduct.equalsIgnoreCase("PostgreSQL")
            || dbProduct.equalsIgnoreCase("Netezza SQL")) {
          indentAfterFlag = 1;
        }
      }
    }
  }

}
