package renrotix;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.text.Document;

/**
 * One instance keeps every option and all per-run state in fields. Each call to format(),
 * formatDocument() or parse() therefore sees whatever earlier calls and setters left behind.
 * Threads calling one instance share those same fields.
 */
public class SQLForm {

    Pattern tokenPattern;
    Pattern delimiterPattern;
    String currentLine;
    short levelOffset;
    protected boolean formatted = false;
    public String outputText;
    public String inputText;
    public String errorText;
    public String formattedSql2;
    public String commentText2;
    public String colouredSql;
    public String lineSeparator2;
    public String htmlSql;
    boolean ignoreEndDate;

    int tokenCount2;
    short indentSize=16;
    int lineWidthLimit=103;
    int bracketDepth;
    int initialCapacity=200;
    int maxSpaces=400;
    boolean formatDone=false;
    int[] blockLength;
    short[] tokenIndentLevels;
    short[] blockIndents;
    int[] tokenStarts;
    int[] brEndTokens;
    short[] brCommaCounts;
    StringBuilder[] lineBuffers;
    String lastToken;
    String currentToken;
    String functionName;
    String adminMessage;
    boolean inQuote;
    String lastToken2;
    StringTokenizer tokenizer;
    StringBuilder outputBuffer;
    StringBuilder outputBuffer2;
    StringBuilder commentBuffer;
    String inputSql;
    String currentStatement;
    StringBuilder outputBuffer3;
    boolean alignmentDisabled;

    // Per-token flags
    String[] tokens;
    boolean[] isKeyword;
    boolean[] caseEndMark;
    boolean[] isOperator;
    boolean[] isFunction;
    boolean[] isBlockOpener;
    boolean[] alignMark;
    boolean[] isNumber;
    boolean[] isIdentifier;
    boolean[] commentFlags;
    boolean[] isOpenBracket;
    boolean[] endsSqlBlock;
    boolean[] isCloseBracket;
    boolean[] endsSelectList;
    boolean[] endsJoin;
    boolean[] endsJoinOn;
    boolean[] endsFrom;
    boolean[] endsWhere;
    boolean[] dotFlags;
    boolean[] commaFlags;
    boolean[] isSemicolon;
    boolean[] blockStart;
    boolean[] isInCase;
    boolean[] doubleQuoteToken;
    boolean[] isInComment;
    boolean[] isInString;
    boolean[] isInLiteral;
    boolean[] isInFrozenZone;
    boolean[] isIgnored;
    boolean[] blockComment2;
    boolean[] breakAfterKeyword;
    boolean[] isInSubSelect;
    boolean[] isInCondition;
    boolean[] isInParamList;
    boolean[] isInSelectList;
    boolean[] isInJoin;
    boolean[] isInJoinOn;
    boolean[] isInFrom;
    boolean[] isInWhere;
    boolean[] isInGroupBy;
    boolean[] isInOrderBy;
    boolean[] beginFlags;
    boolean[] endFlags;
    boolean[] isStructureKeyword;
    boolean[] isJoinKeyword;
    boolean[] isInInsertList;
    boolean[] isInValuesList;
    boolean[] execFlags;
    boolean[] isInDeclare;
    boolean[] isInProcedureHeader;
    boolean[] blockComment;
    boolean[] caseStart;
    boolean[] isInCaseWhenThen;
    boolean[] caseFlags;
    boolean[] commentCandidate;
    boolean[] asFlags;

    ParsedSQLTree parseTree;
    boolean pendingLinebreak;
    boolean pendingIndent;
    boolean insideCase;
    boolean insideProcedure;
    short currentBlockLevel;
    boolean insideDeclaration;
    boolean insideBlockComment;
    boolean caseUpper;
    boolean caseOther;
    boolean caseLower;
    boolean caseCapitalized;
    boolean caseMixed;
    boolean showIndent;
    boolean collapseSpaces;
    boolean extraLinebreak;
    boolean doubleLinebreakUnion;
    boolean alignCommas;
    boolean alignOperators;
    boolean breakBeforeOrFlag;
    boolean breakBeforeSpecialA;
    boolean breakBeforeSpecialB;
    boolean breakBeforeSpecialC;
    boolean breakBeforeWhere;
    boolean breakBeforeFrom;
    boolean breakBeforeOrderBy;
    boolean breakBeforeGroupBy;
    boolean breakBeforeIdentifier;
    boolean breakBeforeOn;
    boolean breakAfterSemicolonFlag;
    boolean breakBeforeHaving;
    boolean breakAfterOrFlag;
    boolean breakAfterConcatFlag;
    boolean breakBeforeConcatFlag;
    boolean breakAfterNumericColumn;
    boolean breakAfterNumericArg;
    boolean lineNumbers;
    boolean breakDefault;
    boolean useTab;
    boolean commentLines;
    String quoteChar;
    String variableNameText;
    short indentWidth;
    boolean keepSqlParts;
    String sourceEnclosedCharacter;
    String formatLanguage;
    int lineLength;
    int commaAlignCount;
    int listCommaLinebreaks; 
    String functionNames2;
    String extraWords;
    String dbProduct;
    boolean indentAfterSubSelect;
    boolean breakAfterParenFlag;
    boolean breakParenFlag;
    boolean andOrFlag;
    boolean closeParenBreakFlag;
    boolean closeParenNewline;
    boolean closeParenIndentFlag;
    boolean closeParenBreakAfter;
    boolean indentAfterCondition;
    boolean linebreakAfterCondition;
    boolean caseOpenFlag;
    boolean andOrIndention;
    boolean caseThenIndention;
    boolean caseElseIndention;
    boolean colorEnabled;
    boolean alignIndent;
    boolean caseBlockFlag;
    boolean linebreakCaseThen;
    boolean linebreakCaseWhen;
    boolean andOrCaseFlag;
    boolean elseFlag;
    boolean linebreakJoin;
    boolean linebreakJoinCondition;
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
    boolean noFormat;
    boolean keepFunctionCall;
    boolean escapeQuotes;
    boolean removeBrackets;
    String bracketSpaces;
    String commaSpaces;
    String equalSpaces;
    int alignLimit;
    int firstIndent;
    boolean breakOnLine;
    boolean breakOnSelect;
    boolean displayWarningMsg;
    boolean fetchFlag;
    boolean indentJoinOn;
    boolean backslashEscapes;
    boolean keepEmptyLines;
    boolean alignAliasEnabled;
    int aliasColumn;
    boolean showTables;
    boolean parameterize;
    boolean commentHostVariable;
    boolean limitTokens;
    boolean keepBracketOnNewline;
    boolean automaticIndentation;

    // Stored procedure options
    boolean andFlag;
    boolean inOpFlag;
    boolean closeOpFlag;
    boolean closeOpAfterFlag;
    boolean breakAfterOrInProc;
    boolean breakBeforeOrInProc;
    boolean inFlag;
    boolean procBreakFlag;
    boolean commaBreakStyle;
    boolean breakBeforeComma;
    boolean isBreakAfterHeader;
    boolean closeProcFlag;
    boolean spLinebreakAfterCloseParmBracket;

    boolean customComments;
    String commentEndToken;
    String commentStartToken;

    boolean castBreakFlag;
    boolean castNewlineFlag;
    boolean closeCastFlag;
    boolean closeCastNewline;
    boolean decodeFlag;
    int insertCommaLinebreaks;

    boolean caseTrailing;
    boolean caseNested;

    boolean caseAlign;
    boolean closeValuesFlag;
    boolean closeValuesNewline;
    boolean keepBlankBeforeClause;
    boolean ignoreBlockComments;
    boolean commaBreakAlign;
    boolean keepCommaSpacing;
    // Values handed to the SQLDocument when formatting a document
    int functionColor;
    int identifierColor;
    int operatorColor;
    int numberColor;
    int stringColor;
    int commentColor;
    int keywordColor;
    int quotedColor;
    SQLDocument sqlDocument;
    boolean javaFxText;
    boolean buildTree;
    byte maxIndent = 8;

    /**
     * The constructor only loads defaults. Calling initDefaults() again resets every field that
     * method assigns, undoing the matching setters.
     */
    public SQLForm() {
        initDefaults();
    }

    /**
     * The flag is held in formatted. initDefaults() does not assign that field, so the value
     * survives a later initDefaults() call.
     */
    public void setIgnoreLineLimit(boolean iignore100LineLimit) {
        formatted = iignore100LineLimit;
    }
    
    // Formats to plain text without colouring
    public String format() {
        // A fresh buffer per call, so text from an earlier format() is never part of the returned
        // string.
        outputBuffer2 = new StringBuilder();
        // Colour and JavaFX output are switched off here and stay off after return;
        // formatDocument() turns colour back on for itself.
        setColorEnabled(false);
        setJavaFxText(false);
        
        writeOutput();
        return outputBuffer2.toString();
    }

    // Formats with colouring into the given document
    public void formatDocument(Document idoc) {
        setColorEnabled(true);
        setJavaFxText(false);
        // The given Document is wrapped anew on every call; sqlDocument is replaced, not reused.
        sqlDocument = new SQLDocument(idoc);
        // The eight colour values are copied into the new SQLDocument at this point. Changing a
        // colour field afterwards only affects the next formatDocument() call.
        sqlDocument.setFunctionColor(functionColor);
        sqlDocument.setIdentifierColor(identifierColor);
        sqlDocument.setOperatorColor(operatorColor);
        sqlDocument.setNumberColor(numberColor);
        sqlDocument.setStringColor(stringColor);
        sqlDocument.setCommentColor(commentColor);
        sqlDocument.setKeywordColor(keywordColor);
        sqlDocument.setQuotedColor(quotedColor);
        
        writeOutput();
    }

    // Builds a parse tree instead of formatted text
    public ParsedSQLTree parse() {
        // buildTree stays true after this returns, and format() and formatDocument() leave it as
        // they find it.
        buildTree = true;
        // commentBuffer is fresh per parse, so its content from an earlier run does not carry
        // over.
        commentBuffer = new StringBuilder();
        setColorEnabled(false);
        setJavaFxText(false);
        // A new tree per call. Later parse() calls build into a new object rather than the one
        // returned here.
        parseTree = new ParsedSQLTree();

        writeOutput();

        return parseTree;
    }

    // Default option values
    protected void initDefaults() {
        this.adminMessage = "Only for Administrator";
        this.ignoreEndDate = false;
        this.displayWarningMsg = false;
        inQuote = false;
        javaFxText = false;
        buildTree = false;
        this.formatLanguage = "SQL";
        indentWidth = 8;
        caseUpper = true;
        caseOther = false;
        caseLower = false;
        caseCapitalized = false;
        caseMixed = false;
        showIndent = false;
        collapseSpaces = true;
        quoteChar = "'";
        caseOpenFlag = false;
        andOrIndention = false;
        useTab = false;
        doubleLinebreakUnion = true;
        alignCommas = false;
        alignOperators = true;
        breakAfterOrFlag = true;
        breakBeforeOrFlag = false;
        breakParenFlag = true;
        linebreakAfterCondition = true;
        commentLines = false;
        keepSqlParts = false;
        sourceEnclosedCharacter = "\"";
        lineLength = 9999;
        colorEnabled = true;
        lineNumbers = false;
        breakDefault = true;
        caseBlockFlag = false;
        alignLimit = 80;
        indentAfterSubSelect = true;
        alignComparisons = true;
        alignArithmetic = true;
        dbProduct = "Any SQL";
        alignmentKeyword = false;
        noFormat = false;
        bracketSpaces = "unchangedSpaceInsideBracket";
        commaSpaces = "unchangedSpaceComma";
        equalSpaces = "unchangedEqualComma";
        alignAlias = true;
        alignEmptyIndent = true;
        alignExceptions = true;
        linebreakCaseThen = true;
        elseFlag = true;
        variableNameText = "SQL";
        linebreakCaseWhen = true;
        andOrCaseFlag = true;
        keepFunctionCall = false;
        breakAfterConcatFlag = true;
        breakBeforeConcatFlag = false;
        alignConcat = true;
        extraLinebreak = false;
        linebreakJoin = true;
        linebreakJoinCondition = true;
        commaAlignCount = 1;
        alignCommaLists = true;
        fetchFlag = false;
        indentAfterCondition = true;
        firstIndent = 0;
        backslashEscapes = true;
        keepEmptyLines = false;
        alignAliasEnabled = false;
        aliasColumn = 65;
        showTables = false;
        breakOnLine = false;
        breakOnSelect = true;
        limitTokens = false;
        keepBracketOnNewline = false;
        listCommaLinebreaks = 1;
        parameterize = false;
        removeBrackets = false;
        automaticIndentation = false;
        caseThenIndention = false;
        caseElseIndention = false;
        breakAfterParenFlag = true;
        andOrFlag = false;
        closeParenBreakFlag = false;
        closeParenNewline = false;
        closeParenIndentFlag = false;
        closeParenBreakAfter = false;

        andFlag = true;
        inOpFlag = true;
        breakAfterOrInProc = true;
        breakBeforeOrInProc = true;
        inFlag = true;
        closeOpFlag = true;
        closeOpAfterFlag = true;
        procBreakFlag = false;
        commaBreakStyle = false;
        breakBeforeComma = false;
        closeProcFlag = false;
        spLinebreakAfterCloseParmBracket = false;

        customComments = false;
        // setNoFormatStart writes commentEndToken (default FORMAT_OFF) and setNoFormatEnd writes
        // commentStartToken (default FORMAT_ON).
        commentEndToken = "FORMAT_OFF";
        commentStartToken = "FORMAT_ON";

        castBreakFlag = true;
        castNewlineFlag = true;
        closeCastFlag = true;
        closeCastNewline = true;
        decodeFlag = true;
        functionNames2 = "";
        extraWords = "";

        keepBlankBeforeClause = true;
        ignoreBlockComments = true;
        caseTrailing = false;
        caseNested = true;
        caseAlign = false;
        closeValuesFlag = false;
        closeValuesNewline = false;
        // commaBreakAlign is derived only here and must stay below the assignments of alignCommas
        // and alignOperators, or it reads their old values. With the defaults alignCommas=false
        // and alignOperators=true it comes out false. setLinebreaks, setLinebreakBeforeComma and
        // setLinebreakAfterComma do not recompute it.
        if (alignCommas && !alignOperators) {
            commaBreakAlign = true;
        } else {
            commaBreakAlign = false;
        }

        keepCommaSpacing = false;
        indentJoinOn = false;
        commentHostVariable = false;
        alignIndent = true;
        breakAfterNumericColumn = true;
        breakAfterNumericArg = true;
        alignArrows = true;
        isBreakAfterHeader = true;
        alignRelational = true;
        alignAssign = true;
        escapeQuotes = false;

        breakBeforeWhere = true;
        breakBeforeFrom = true;
        breakBeforeOrderBy = true;
        breakBeforeGroupBy = true;
        breakBeforeIdentifier = true;
        breakBeforeOn = true;
        breakBeforeSpecialA = true;
        insertCommaLinebreaks = 1;
        breakBeforeSpecialB = true;
        breakBeforeSpecialC = true;
        breakAfterSemicolonFlag = false;
        breakBeforeHaving = true;
        buildTree = false;
    }

    public void setIgnoreEndDate(boolean iignoreEndDate) {
        ignoreEndDate = iignoreEndDate;
    }

    /**
     * Codes are 1 upper, 2 lower, 3 capitalized, 4 mixed and 5 caseOther. Only the first four
     * flags are cleared first, so caseOther stays true once code 5 has been set, even after a
     * later call with 1 to 4. Any other code leaves caseUpper, caseLower, caseCapitalized and
     * caseMixed all false.
     */
    public void setCaseMode(int icaseWanted) {

        caseUpper = false;
        caseCapitalized = false;
        caseMixed = false;
        caseLower = false;
        if (icaseWanted == 1) {
            caseUpper = true;
        }
        if (icaseWanted == 2) {
            caseLower = true;
        }
        if (icaseWanted == 3) {
            caseCapitalized = true;
        }
        if (icaseWanted == 4) {
            caseMixed = true;
        }
        if (icaseWanted == 5) {
            caseOther = true;
        }

    }

    public void setShowIndent(boolean ishowIndentWanted) {
        showIndent = ishowIndentWanted;
    }

    public void setSuppressSpaces(boolean isuppressSpacesWanted) {
        collapseSpaces = isuppressSpacesWanted;
    }

    public void setQuoteCharacter(String iquoteCharacterWanted) {
        quoteChar = iquoteCharacterWanted;
    }

    /**
     * No range check; the value is kept as given, negative included.
     */
    public void setInitialIndentation(int iinitialIndentationWanted) {
        firstIndent = iinitialIndentationWanted;
    }
   
    /**
     * Narrowed to short with no range check, so 40000 becomes -25536 and negative values are
     * stored as given.
     */
    public void setSpacesPerLevel(int iSpacesPerLvlWanted, boolean iuseTabWanted) {
        indentWidth = (short) iSpacesPerLvlWanted;
        useTab = iuseTabWanted;
    }

    /**
     * Stored in keepBracketOnNewline.
     */
    public void setSpacesPerLevelDynamic(boolean ispacesPerLevelDynamicWanted) {
        keepBracketOnNewline = ispacesPerLevelDynamicWanted;
    }

    public void setAutomaticIndentation(boolean iautomaticIndentationWanted) {
        automaticIndentation = iautomaticIndentationWanted;
    }

    /**
     * Stored in commaAlignCount, default 1. listCommaLinebreaks and insertCommaLinebreaks have
     * their own setters.
     */
    public void setCommaLinebreaks(int inbrCommasWanted) {
        commaAlignCount = inbrCommasWanted;
    }
    
    public void setInsertCommaLinebreaks(int inbrCommasINSERTWanted) {
        insertCommaLinebreaks = inbrCommasINSERTWanted;
    }
     
    public void setListCommaLinebreaks(int inbrCommasInListWanted) {
        listCommaLinebreaks = inbrCommasInListWanted;
    }

    public void setDoubleLinebreakUnion(boolean idoubleLinebreakUNIONWanted) {
        doubleLinebreakUnion = idoubleLinebreakUNIONWanted;
    }

    /**
     * Arguments fill, in order, alignCommas, alignOperators, breakAfterOrFlag, breakBeforeOrFlag,
     * breakParenFlag and linebreakAfterCondition. The before-AND value goes to breakAfterOrFlag
     * and the after-AND value to breakBeforeOrFlag.
     */
    public void setLinebreaks(boolean ilinebreakBeforeCommaWanted,
            boolean ilinebreakAfterCommaWanted,
            boolean ilinebreakBeforeANDCheckbox,
            boolean ilinebreakAfterANDCheckbox,
            boolean ilinebreakAfterSelectBrWanted,
            boolean ilinebreakForConditionBrWanted) {
        alignCommas = ilinebreakBeforeCommaWanted;
        alignOperators = ilinebreakAfterCommaWanted;
        breakAfterOrFlag = ilinebreakBeforeANDCheckbox;
        breakBeforeOrFlag = ilinebreakAfterANDCheckbox;
        breakParenFlag = ilinebreakAfterSelectBrWanted;
        linebreakAfterCondition = ilinebreakForConditionBrWanted;
    }

    public void setLinebreakBeforeComma(boolean i) {
        alignCommas = i;
    }

    public void setLinebreakAfterComma(boolean i) {
        alignOperators = i;
    }

    /**
     * Before-AND is held in breakAfterOrFlag, the field setLinebreaks fills from its third
     * argument.
     */
    public void setLinebreakBeforeAnd(boolean i) {
        breakAfterOrFlag = i;
    }

    /**
     * After-AND is held in breakBeforeOrFlag, the field setLinebreaks fills from its fourth
     * argument.
     */
    public void setLinebreakAfterAnd(boolean i) {
        breakBeforeOrFlag = i;
    }
 
    /**
     * In this group each option lands in a field named after another clause. HAVING goes to
     * breakAfterSemicolonFlag, before JOIN to breakBeforeSpecialA, after JOIN to
     * breakBeforeSpecialB, before ON to breakBeforeSpecialC and after ON to breakBeforeWhere.
     * Before WHERE goes to breakBeforeFrom, after WHERE to breakBeforeOrderBy, and before ORDER to
     * breakBeforeHaving.
     */
    public void setLinebreakBeforeHaving(boolean i) {
        breakAfterSemicolonFlag = i;
    }
    
    public void setLinebreakBeforeJoin(boolean i) {
        breakBeforeSpecialA = i;
    }
    
    public void setLinebreakAfterJoin(boolean i) {
        breakBeforeSpecialB = i;
    }
    
    public void setLinebreakBeforeOn(boolean i) {
        breakBeforeSpecialC = i;
    }
     
    public void setLinebreakAfterOn(boolean i) {
        breakBeforeWhere = i;
    }
       
    public void setLinebreakBeforeWhere(boolean i) {
        breakBeforeFrom = i;
    }
      
    public void setLinebreakAfterWhere(boolean i) {
        breakBeforeOrderBy = i;
    }
         
    public void setLinebreakBeforeGroup(boolean i) {
        breakBeforeGroupBy = i;
    }
      
    public void setLinebreakBeforeOrder(boolean i) {
        breakBeforeHaving = i;
    }
      
    /**
     * Writes the same field as the fifth argument of setLinebreaks, so whichever is called later
     * wins.
     */
    public void setLinebreakAfterSubSelect(boolean ilinebreakAfterSubSelectBrWanted) {
        breakParenFlag = ilinebreakAfterSubSelectBrWanted;
    }

    public void setLinebreakAfterCondition(boolean ilinebreakAfterConditionBrWanted) {
        linebreakAfterCondition = ilinebreakAfterConditionBrWanted;
    }

    /**
     * Stored in andOrFlag, default false.
     */
    public void setLinebreakBeforeCondition(boolean ilinebreakBeforeConditionBrWanted) {
        andOrFlag = ilinebreakBeforeConditionBrWanted;
    }

    public void setLinebreakBeforeSelect(boolean ilinebreakBeforeSelectBrWanted) {
        breakAfterParenFlag = ilinebreakBeforeSelectBrWanted;
    }

    public void setLinebreakBeforeCloseSelect(boolean ilinebreakBeforeCloseSelectBrWanted) {
        closeParenBreakFlag = ilinebreakBeforeCloseSelectBrWanted;
    }

    public void setLinebreakAfterCloseSelect(boolean ilinebreakAfterCloseSelectBrWanted) {
        closeParenNewline = ilinebreakAfterCloseSelectBrWanted;
    }

    public void setLinebreakBeforeCloseCondition(boolean ilinebreakBeforeCloseConditionBrWanted) {
        closeParenIndentFlag = ilinebreakBeforeCloseConditionBrWanted;
    }

    public void setLinebreakAfterCloseCondition(boolean ilinebreakAfterCloseConditionBrWanted) {
        closeParenBreakAfter = ilinebreakAfterCloseConditionBrWanted;
    }

    public void setIndentAfterSubSelect(boolean iindentAfterSubSelectBrWanted) {
        indentAfterSubSelect = iindentAfterSubSelectBrWanted;
    }

    public void setIndentAfterCondition(boolean iindentAfterConditionBrWanted) {
        indentAfterCondition = iindentAfterConditionBrWanted;
    }

    /**
     * Before-concat is held in breakAfterConcatFlag and after-concat in breakBeforeConcatFlag.
     */
    public void setLinebreakBeforeConcat(boolean ilinebreakBeforeConcatWanted) {
        breakAfterConcatFlag = ilinebreakBeforeConcatWanted;
    }

    public void setLinebreakAfterConcat(boolean ilinebreakAfterConcatWanted) {
        breakBeforeConcatFlag = ilinebreakAfterConcatWanted;
    }

    public void setSourceLanguage(String isourceSQLLanguage) {
        dbProduct = isourceSQLLanguage;
    }

    public void setFormatLanguage(String iformatLanguageWanted) {
        formatLanguage = iformatLanguageWanted;
    }

    /**
     * Stored in commentLines.
     */
    public void setOneLineSql(boolean ioneLineSQLWanted) {
        commentLines = ioneLineSQLWanted;
    }

    /**
     * With enclosing wanted, a blank or empty character is replaced by a double quote, and a null
     * character throws NullPointerException. With enclosing off, any value, null included, is
     * stored unchecked.
     */
    public void setSourceEnclosed(boolean isourceSQLEnclosedWanted, String isourceSQLEnclosedCharacterWanted) {
        keepSqlParts = isourceSQLEnclosedWanted;
        sourceEnclosedCharacter = isourceSQLEnclosedCharacterWanted;

        if (keepSqlParts && (sourceEnclosedCharacter.equalsIgnoreCase(" ")
                || sourceEnclosedCharacter.equalsIgnoreCase(""))) {
            sourceEnclosedCharacter = "\"";
        }
    }
 
    public void setAdminMessage(String iti) {
        adminMessage = iti;
    }

    /**
     * Stored in caseOpenFlag.
     */
    public void setDoubleIndentMasterKeyword(boolean idoubleIndentionMasterKeywordWanted) {
        caseOpenFlag = idoubleIndentionMasterKeywordWanted;
    }

    public void setAndOrIndention(boolean iandOrIndentionWanted) {
        andOrIndention = iandOrIndentionWanted;
    }

    public void setLineLength(int ilineLengthWanted) {
        lineLength = ilineLengthWanted;
    }

    /**
     * format() and parse() force this to false and formatDocument() forces it to true, so a value
     * set here is overwritten by the next entry point.
     */
    public void setColorEnabled(boolean icolorWanted) {
        colorEnabled = icolorWanted;
    }

    /**
     * Stored in alignIndent.
     */
    public void setColorWhiteSpaces(boolean icolorWhiteSpacesWanted) {
        alignIndent = icolorWhiteSpacesWanted;
    }

    /**
     * Every entry point sets this to false before formatting, so true set here does not survive
     * into any of them.
     */
    public void setJavaFxText(boolean iJavaFXTextWanted) {
        javaFxText = iJavaFXTextWanted;
    }

    public void setLineNumbers(boolean ilineNbrWanted) {
        lineNumbers = ilineNbrWanted;
    }
 
    public void setLinebreakForKeyword(boolean ilinebreakForKeywordWanted) {
        breakDefault = ilinebreakForKeywordWanted;
    }

    public void setLinebreakCase(boolean ilinebreakCaseWanted) {
        caseBlockFlag = ilinebreakCaseWanted;
    }
 
    public void setLinebreakCaseThen(boolean ilinebreakCaseThenWanted) {
        //THEN
        linebreakCaseThen = ilinebreakCaseThenWanted;
    }

    public void setLinebreakCaseWhen(boolean ilinebreakCaseWhenWanted) {
        //WHEN
        linebreakCaseWhen = ilinebreakCaseWhenWanted;
    }

    public void setLinebreakCaseAndOr(boolean ilinebreakCaseAndOrWanted) {
        //AND/OR
        andOrCaseFlag = ilinebreakCaseAndOrWanted;
    }

    public void setLinebreakCaseElse(boolean ilinebreakCaseElseWanted) {
        //ELSE
        elseFlag = ilinebreakCaseElseWanted;
    }

    public void setLinebreakJoin(boolean ilinebreakJoinWanted) {
        linebreakJoin = ilinebreakJoinWanted;
    }

    /**
     * The after-ON keyword option is held in breakBeforeOn and the after-JOIN keyword option in
     * breakBeforeIdentifier.
     */
    public void setLinebreakAfterOnKeyword(boolean ilinebreakAfterONWanted) {
        breakBeforeOn = ilinebreakAfterONWanted;
    }

    public void setLinebreakAfterJoinKeyword(boolean ilinebreakAfterJOINWanted) {
        breakBeforeIdentifier = ilinebreakAfterJOINWanted;
    }

    public void setAlignmentEqual(boolean ialignmentEqualWanted) {
        alignComparisons = ialignmentEqualWanted;
    }

    public void setAlignmentOperator(boolean ialignmentOperatorWanted) {
        alignArithmetic = ialignmentOperatorWanted;
    }

    public void setAlignmentAs(boolean ialignmentAsWanted) {
        alignAlias = ialignmentAsWanted;
    }

    /**
     * aliasColumn defaults to 65 and is stored without a range check.
     */
    public void setAlignmentAsPosition(boolean ialignmentAsPositionWanted, int ialignmentAsPositionValueWanted) {
        alignAliasEnabled = ialignmentAsPositionWanted;
        aliasColumn = ialignmentAsPositionValueWanted;
    }

    public void setAlignmentComma(boolean ialignmentCommaWanted) {
        alignCommaLists = ialignmentCommaWanted;
    }
 
    public void setAlignmentComment(boolean ialignmentCommentWanted) {
        alignEmptyIndent = ialignmentCommentWanted;
    }
 
    public void setAlignmentConcat(boolean ialignmentConcatWanted) {
        alignConcat = ialignmentConcatWanted;
    }
 
    public void setAlignmentDeclaration(boolean ialignmentDeclarationWanted) {
        alignExceptions = ialignmentDeclarationWanted;
    }
   
    public void setAlignmentAssociationOperator(boolean ialignmentAssociationOperatorWanted) {
        alignArrows = ialignmentAssociationOperatorWanted;
    }
   
    public void setSpAlignmentEqual(boolean iSPalignmentEqualWanted) {
        alignRelational = iSPalignmentEqualWanted;
    }
    
    public void setSpAlignmentAssignment(boolean iSPalignmentAssignmentWanted) {
        alignAssign = iSPalignmentAssignmentWanted;
    }
    
    public void setAlignmentKeyword(boolean ialignmentKeywordWanted) {
        alignmentKeyword = ialignmentKeywordWanted;
    }

    /**
     * Suppress is held in noFormat and replace in keepFunctionCall. setNoFormat below writes
     * customComments, not noFormat.
     */
    public void setSuppressComment(boolean isuppressCommentWanted) {
        noFormat = isuppressCommentWanted;
    }

    public void setReplaceComment(boolean ireplaceCommentWanted) {
        keepFunctionCall = ireplaceCommentWanted;
    }
 
    public void setRemoveBrackets(boolean iremoveBracketsWanted) {
        removeBrackets = iremoveBracketsWanted;
    }
  
    public void setReplaceSingleQuote(boolean ireplaceSingleQuoteWanted) {
        escapeQuotes = ireplaceSingleQuoteWanted;
    }
  
    /**
     * Defaults are "unchangedSpaceInsideBracket", "unchangedSpaceComma" and "unchangedEqualComma";
     * new values are stored without checking.
     */
    public void setBracketSpaces(String ibracketSpacesWanted) {
        bracketSpaces = ibracketSpacesWanted;
    }
   
    public void setCommaSpaces(String icommaSpacesWanted) {
        commaSpaces = icommaSpacesWanted;
    }
     
    public void setEqualSpaces(String iequalSpacesWanted) {
        equalSpaces = iequalSpacesWanted;
    }
 
    public void setSmallSqlWidth(int ismallSQLWidthWanted) {
        alignLimit = ismallSQLWidthWanted;
    }

    /**
     * The line-comment option is held in breakOnLine (default false) and the para-comment option
     * in breakOnSelect (default true).
     */
    public void setLinebreakBeforeLineComment(boolean ilinebreakBeforeLineCommentWanted) {
        breakOnLine = ilinebreakBeforeLineCommentWanted;
    }
 
    public void setLinebreakBeforeParaComment(boolean ilinebreakBeforeParaCommentWanted) {
        breakOnSelect = ilinebreakBeforeParaCommentWanted;
    }
 
    public void setVariableName(String ivariableNameWanted) {
        variableNameText = ivariableNameWanted;
    }
    
    public void setDisplayWarningMsg(boolean isetDisplayOfWarningMsgWanted) {
        displayWarningMsg = isetDisplayOfWarningMsgWanted;
    }
   
    /**
     * Stored in fetchFlag; setIndentJoinOn writes indentJoinOn.
     */
    public void setIndentJoin(boolean isetIndentJoinWanted) {
        fetchFlag = isetIndentJoinWanted;
    }
  
    public void setIndentJoinOn(boolean isetIndentJoinOnWanted) {
        indentJoinOn = isetIndentJoinOnWanted;
    }
 
    /**
     * Stored in functionNames2, default empty.
     */
    public void setLowerUpperCaseKeywords(String ilowerUpperCaseKeywordsWanted) {
        functionNames2 = ilowerUpperCaseKeywordsWanted;
    }
 
    public void setVariableTypes(String ivariableTypesWanted) {
        extraWords = ivariableTypesWanted;
    }
 
    public void setUseEscapeCharacter(boolean iuseEscapeCharacterWanted) {
        backslashEscapes = iuseEscapeCharacterWanted;
    }
    
    public void setKeepEmptyLines(boolean ikeepEmptyLinesWanted) {
        keepEmptyLines = ikeepEmptyLinesWanted;
    }
  
    public void setShowTables(boolean ishowTablesWanted) {
        showTables = ishowTablesWanted;
    }
 
    /**
     * Stored in limitTokens.
     */
    public void setShowPseudoCode(boolean ishowPseudoCodeWanted) {
        limitTokens = ishowPseudoCodeWanted;
    }
   
    public void setReplaceHostVariable(boolean ireplaceHostVariableWanted) {
        parameterize = ireplaceHostVariableWanted;
    }
    
    public void setCommentHostVariable(boolean icommentHostVariableWanted) {
        commentHostVariable = icommentHostVariableWanted;
    }

    public void setCaseThenIndention(boolean icaseThenIndentionWanted) {
        caseThenIndention = icaseThenIndentionWanted;
    }
 
    public void setCaseElseIndention(boolean icaseElseIndentionWanted) {
        caseElseIndention = icaseElseIndentionWanted;
    }
  
    public void setNoFormat(boolean inoFormatWanted) {
        customComments = inoFormatWanted;
    }
 
    public void setNoFormatStart(String inoFormatStart) {
        commentEndToken = inoFormatStart;
    }
 
    public void setNoFormatEnd(String inoFormatEnd) {
        commentStartToken = inoFormatEnd;
    }

    /**
     * Stored procedure options map in this order. Before and after the condition bracket go to
     * andFlag and inOpFlag, and before and after its close to closeOpFlag and closeOpAfterFlag.
     * Before and after AND go to breakAfterOrInProc and breakBeforeOrInProc, and indent to inFlag.
     */
    public void setSpLinebreakBeforeConditionBr(boolean iSPlinebreakBeforeConditionBrWanted) {
        andFlag = iSPlinebreakBeforeConditionBrWanted;
    }
  
    public void setSpLinebreakAfterConditionBr(boolean iSPlinebreakAfterConditionBrWanted) {
        inOpFlag = iSPlinebreakAfterConditionBrWanted;
    }

    public void setSpLinebreakBeforeCloseConditionBr(boolean iSPlinebreakBeforeCloseConditionBrWanted) {
        closeOpFlag = iSPlinebreakBeforeCloseConditionBrWanted;
    }
 
    public void setSpLinebreakAfterCloseConditionBr(boolean iSPlinebreakAfterCloseConditionBrWanted) {
        closeOpAfterFlag = iSPlinebreakAfterCloseConditionBrWanted;
    }
 
    public void setSpLinebreakBeforeAnd(boolean iSPlinebreakBeforeANDWanted) {
        breakAfterOrInProc = iSPlinebreakBeforeANDWanted;
    }
  
    public void setSpLinebreakAfterAnd(boolean iSPlinebreakAfterANDWanted) {
        breakBeforeOrInProc = iSPlinebreakAfterANDWanted;
    }
   
    public void setSpIndentConditionBr(boolean iSPindentConditionBrWanted) {
        inFlag = iSPindentConditionBrWanted;
    }
 
    /**
     * Before and after the parameter bracket go to procBreakFlag and commaBreakStyle, and its
     * indent to breakBeforeComma. The header option goes to isBreakAfterHeader and before close to
     * closeProcFlag.
     */
    public void setSpLinebreakBeforeParmBracket(boolean iSPlinebreakBeforeParmBracketWanted) {
        procBreakFlag = iSPlinebreakBeforeParmBracketWanted;
    }
 
    public void setSpLinebreakAfterParmBracket(boolean iSPlinebreakAfterParmBracketWanted) {
        commaBreakStyle = iSPlinebreakAfterParmBracketWanted;
    }

    public void setSpIndentParmBracket(boolean iSPindentParmBracketWanted) {
        breakBeforeComma = iSPindentParmBracketWanted;
    }

    public void setSpLinebreakBeforeHeader(boolean iSPlinebreakBeforeHeaderWanted) {
        isBreakAfterHeader = iSPlinebreakBeforeHeaderWanted;
    }
   
    public void setSpLinebreakBeforeCloseParmBracket(boolean iSPlinebreakBeforeCloseParmBracketWanted) {
        closeProcFlag = iSPlinebreakBeforeCloseParmBracketWanted;
    }
   
    public void setSpLinebreakAfterCloseParmBracket(boolean iSPlinebreakAfterCloseParmBracketWanted) {
        spLinebreakAfterCloseParmBracket = iSPlinebreakAfterCloseParmBracketWanted;
    }
  
    /**
     * Insert bracket options are held in castBreakFlag, castNewlineFlag, closeCastFlag,
     * closeCastNewline and decodeFlag, all true by default.
     */
    public void setLinebreakBeforeOpenInsertBracket(boolean ilinebreakBeforeOpenInsertBracketWanted) {
        castBreakFlag = ilinebreakBeforeOpenInsertBracketWanted;
    }

    public void setLinebreakAfterOpenInsertBracket(boolean ilinebreakAfterOpenInsertBracketWanted) {
        castNewlineFlag = ilinebreakAfterOpenInsertBracketWanted;
    }

    public void setLinebreakBeforeCloseInsertBracket(boolean ilinebreakBeforeCloseInsertBracketWanted) {
        closeCastFlag = ilinebreakBeforeCloseInsertBracketWanted;
    }

    public void setLinebreakAfterCloseInsertBracket(boolean ilinebreakAfterCloseInsertBracketWanted) {
        closeCastNewline = ilinebreakAfterCloseInsertBracketWanted;
    }

    public void setIndentInsertBracket(boolean iindentInsertBracketWanted) {
        decodeFlag = iindentInsertBracketWanted;
    }

    /**
     * Left alignment is held in keepBlankBeforeClause and indentation in ignoreBlockComments, both
     * true by default.
     */
    public void setLeftAlignParaComment(boolean ileftAlignParaCommentWanted) {
        keepBlankBeforeClause = ileftAlignParaCommentWanted;
    }
  
    public void setIndentParaComment(boolean iindentParaCommentWanted) {
        ignoreBlockComments = iindentParaCommentWanted;
    }

    /**
     * Stored in caseTrailing, default false.
     */
    public void setLinebreakBeforeOpenCaseBracket(boolean ilinebreakBeforeOpenCaseBracketWanted) {
        caseTrailing = ilinebreakBeforeOpenCaseBracketWanted;
    }

}
