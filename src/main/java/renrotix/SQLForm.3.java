package renrotix;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * SQLForm formats one SQL statement at a time. Every stage of format reads and writes instance
 * fields, so each call replaces the arrays and buffers of the previous call. An instance holds the
 * state of one statement only.
 */
public class SQLForm {

    // Regular expression used to identify database identifiers
    Pattern identifierPattern;
    // Regular expression used to detect create/alter/drop of procedures and functions
    Pattern literalPattern;
    short tokenType;

    // **Protected Properties**
    protected boolean formatted2 = false;

    public String formattedSql;

    public String inputText;

    public String errorText;

    public String formattedSql2;

    public String commentText2;

    public String colouredSql;
    public String lineSeparator2;
    public String htmlSql;

    // Other properties
    boolean ignoreEndDate;
    /**
     * splitTokens sets this by counting "(" tokens stored in SQL mode, before any tokens are
     * merged. Brackets in text skipped between SNIP characters are not counted.
     */
    int tokenCount2;                  // Number of open brackets
    short indentSize = 16;
    int lineWidthLimit = 103;
    int bracketDepth;
    int initialCapacity = 200;
    /**
     * A field initializer below sizes blankStrings as maxSpaces + 1, so this field must stay
     * declared above it. Entry n holds n spaces, and there is no entry for an indent above
     * maxSpaces.
     */
    int maxSpaces = 400;                  // Maximum spaces to use for indenting

    // Other variables
    boolean formatDone = false;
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
    String lastToken2;                // Delimiters used by the tokenizer
    StringTokenizer tokenizer;          // Tokenizer used to split tokens
    StringBuilder outputBuffer;           // Concatenated tokens of the statement
    StringBuilder outputBuffer2;
    StringBuilder commentBuffer;
    String inputSql;                   // Statement tokens joined without whitespace
    String currentStatement;
    StringBuilder outputBuffer3;
    // Token tree arrays
    String[] tokens;
    /**
     * All token arrays run parallel to tokens: element i describes tokens[i]. splitTokens
     * allocates them with countTokens() + 2 slots. Slot 0 and slot tokenCount + 1 hold empty
     * tokens around the real tokens 1..tokenCount.
     */
    boolean[] isKeyword;
    boolean[] caseEndMark;
    boolean[] isFunction;
    boolean[] isDataType;
    boolean[] isBlockOpener;
    boolean[] alignMark;
    boolean[] isVariable;
    boolean[] isOperator;
    boolean[] commentFlags;
    boolean[] isNumeric;
    boolean[] endsSqlBlock;
    boolean[] isLabel;
    boolean[] endsSelectList;
    boolean[] endsJoin;
    boolean[] endsJoinOn;
    boolean[] endsFrom;
    boolean[] endsWhere;
    boolean[] dotFlags;
    boolean[] commaFlags;
    boolean[] isParameter;
    boolean[] blockStart;
    boolean[] isInCase;
    boolean[] doubleQuoteToken;
    boolean[] isInComment;
    boolean[] isQuotedIdentifier;
    boolean[] isInLiteral;
    boolean[] isInFrozenZone;
    boolean[] isIgnored;
    boolean[] blockComment2;
    boolean[] breakAfterKeyword;
    boolean[] isInSubSelect;
    boolean[] isInInsertList;
    boolean[] isInValuesList;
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
    boolean[] isSetKeyword;
    boolean[] isUnionKeyword;
    boolean[] execFlags;
    boolean[] isProcedureKeyword;
    boolean[] isDeclareKeyword;
    boolean[] blockComment;
    boolean[] caseStart;
    boolean[] caseFlags;
    boolean[] commentCandidate;
    boolean[] isThenKeyword;
    boolean[] asFlags;
    boolean[] isKeyValueToken;
    boolean[] commentOpen;
    boolean[] isSqlStart;
    boolean[] isWithKeyword;
    boolean[] isSelectKeyword;
    boolean[] betweenFlags;
    boolean[] isAlias;
    boolean[] distinctFlags;
    boolean[] isJoinStart;
    boolean[] isJoinOnStart;
    boolean[] isFromStart;
    boolean[] isWhereStart;
    boolean[] isGroupByStart;
    boolean[] isOrderByStart;
    int[] bracketIndex;
    short[] lineLengths;
    short[] belongsToSql;
    boolean[] breakBeforeFlags;
    boolean[] breakAfterFlags;
    boolean[] alignFlags;
    boolean[] isCaseKeyword;
    boolean[] hasPrimaryIndent;
    boolean[] compactFlags;
    String[] blockTypes;
    boolean[] closeParenFlags;
    byte[] indentStack;

    // Additional arrays for token tree
    short[] tokenIndent;
    int[] brMaxIndent;
    int[] baseIndent;
    short[] lineBreaks;
    short[] lineCount;

    // Other variables
    int tokenIndex;                   // Index to the token arrays
    /**
     * Real tokens sit at indexes 1 to tokenCount inclusive. The count is 0 for an empty or
     * all-whitespace statement.
     */
    int tokenCount;                   // Number of tokens

    // Properties
    String reservedWordList;
    String dataTypeKeywords = "@%rowtype@%type@bigint@binary@bit@boolean@byteint@char@constant@date@datetime@dec@decimal@float@int@integer@money@number@numeric@nvarchar@real@simple_integer@smallint@time@tinyint@varchar@varchar2@varray@";
    String joinKeywords = "@left outer join@right outer join@full inner join@full outer join@inner join@outer join@left join@full join@right join@cross join@join@";
    String clauseKeywords = "@from@where@on@having@into@group by@sort by@order siblings by@order by@partition by@when matched@when not matched@using@";

    // Spaces
    String[] blankStrings = new String[maxSpaces + 1];

    // Set the default line separator
    String lineSeparator = System.getProperty("line.separator");

    // Code generation texts
    String headerText;
    String lineNumberPrefix;
    String indentString;
    String footerText;

    int hostVarCount;
    int bufferLength;
    boolean breakAfterNumericColumn;
    boolean breakAfterNumericArg;
    String quoteChar;
    String variableNameText;
    boolean keepSqlParts;
    String sourceEnclosedCharacter;
    String formatLanguage;
    String functionNames2;
    String extraWords;
    String dbProduct;
    boolean removeBrackets;
    int firstIndent;
    boolean backslashEscapes;
    boolean automaticIndentation;
    boolean caseNested;
    boolean closeValuesFlag;
    boolean closeValuesNewline;
    boolean caseAlign;
    boolean commaBreakAlign;
    boolean keepCommaSpacing;
    int keywordColor;
    int functionColor;
    int variableColor;
    int commentColor;
    int stringColor;
    int numberColor;
    int operatorColor;

    /**
     * These setters only store the option, and it takes effect on the next call to format. The
     * fields they write have other names; this one writes caseNested.
     */
    public void setLinebreakAfterOpenCaseBracket(boolean ilinebreakAfterOpenCaseBracketWanted) {
        this.caseNested = ilinebreakAfterOpenCaseBracketWanted;
    }

    public void setLinebreakBeforeCloseCaseBracket(boolean ilinebreakBeforeCloseCaseBracketWanted) {
        this.closeValuesFlag = ilinebreakBeforeCloseCaseBracketWanted;
    }

    public void setLinebreakAfterCloseCaseBracket(boolean ilinebreakAfterCloseCaseBracketWanted) {
        this.closeValuesNewline = ilinebreakAfterCloseCaseBracketWanted;
    }

    public void setIndentCaseBracket(boolean iindentCaseBracketWanted) {
        this.caseAlign = iindentCaseBracketWanted;
    }

    public void setKeywordColor(int p_color) {
        this.keywordColor = p_color;
    }

    public void setFunctionColor(int p_color) {
        this.functionColor = p_color;
    }

    public void setVariableColor(int p_color) {
        this.variableColor = p_color;
    }

    public void setCommentColor(int p_color) {
        this.commentColor = p_color;
    }

    public void setStringColor(int p_color) {
        this.stringColor = p_color;
    }

    public void setOperatorColor(int p_color) {
        this.operatorColor = p_color;
    }

    public void setNumberColor(int p_color) {
        this.numberColor = p_color;
    }

    public void setMoveCommaLeft(boolean imoveCommaLeftWanted) {
        this.commaBreakAlign = imoveCommaLeftWanted;
    }

    public void setPutSpaceAfterComma(boolean iput1SpaceAfterCommaWanted) {
        this.keepCommaSpacing = iput1SpaceAfterCommaWanted;
    }

    /**
     * The ORDER BY option is held in breakAfterNumericArg and the GROUP BY option below in
     * breakAfterNumericColumn. Code reading those fields is reading these settings.
     */
    public void setStackListOrderBy(boolean istackListORDERBYWanted) {
        this.breakAfterNumericArg = istackListORDERBYWanted;
    }

    public void setStackListGroupBy(boolean istackListGROUPBYWanted) {
        this.breakAfterNumericColumn = istackListGROUPBYWanted;
    }

    /**
     * Formats the given SQL statement
     *
     * @param p_unformattedStatement Statement to format
     */
    public void format(String p_unformattedStatement) {

        // Assign current statement to the system variable
        currentStatement = p_unformattedStatement;

        // Initialize settings and keyword lists
        initializeSettings();

        // Create the tokenizer
        tokenizeStatement(currentStatement);

        // Store tokens in the token arrays
        splitTokens();

        // Join split operators
        joinSplitOperators();

        // Merge escaped tokens
        mergeEscapedTokens();

        // Clear the token flags
        clearTokenFlags();

        markLiterals();

        if (dbProduct.equalsIgnoreCase("SQL Server")) {
            markOpenQuery();
        }

        markSpacedTokens();

        mergeOperators();

        concatenateMultiWordKeywords();

        markMasterKeywords();

        markKeywordFlags();

        allocateBracketArrays();

        assignBracketLevels();

        if (removeBrackets) {

            removeRedundantBrackets();
        }

        recordBracketPrecedingTokens();

        flagBracketContexts();

        collectLiterals();

        joinConcatenation();

        initTokenArrays();

        markSqlBoundaries();

        realignBracketLevels();

        clearNonSqlBrackets();

        buildSQLTree();

        markJoinClauses();

        markClauseRanges();

        markSelectedColumns();

        markIdentifiers();

        markSubtotals();

        markCaseBlocks();

        formatAll();

        // Remember that code was formatted at least once
        formatDone = true;

    }

    /**
     * Initialize the function
     */
    private void initializeSettings() {

        // Initialize buffers
        outputBuffer3 = new StringBuilder();
        // The buffers are created fresh on every call, so text from the previous statement does
        // not carry over. Before format runs, dbProduct, formatLanguage, functionNames2,
        // extraWords and the keyword fields must be non-null, since this method calls methods on
        // them.
        outputBuffer = new StringBuilder();
        outputBuffer2 = new StringBuilder();
        commentBuffer = new StringBuilder();

        // If database product is Oracle, add more clause keywords
        if (dbProduct.equalsIgnoreCase("Oracle")) {

            // clauseKeywords, joinKeywords and dataTypeKeywords are not reset here, so each call
            // to format appends its additions again. Each addition ends in '@', keeping the
            // enclosed-entry form.
            clauseKeywords = clauseKeywords + "passing@columns@returning@";
        }

        // If database product is Teradata, add more clause keywords
        if (dbProduct.equalsIgnoreCase("Teradata")) {

            clauseKeywords = clauseKeywords + "qualify@";
        }

        // If database product is t-sql, use t-sql keywords and add functions
        if (dbProduct.equalsIgnoreCase("SQL Server")) {

            // Use same keywords as T-SQL
            tsqlKeywords = reservedWords;

            // Append option clause
            clauseKeywords = clauseKeywords + "option@";

            // Append cross apply
            joinKeywords = joinKeywords + "cross apply@outer apply@";

            // Use the T-SQL system variable names as functions
            functionNames = systemVariableNames;
        }

        // If database is DB2 then add queryno
        if (dbProduct.equalsIgnoreCase("DB2/UDB")) {

            clauseKeywords = clauseKeywords + "queryno@";
            joinKeywords = joinKeywords + "exception join@left exception join@right exception join@";
        }

        // If database product is MySQL
        if (dbProduct.equalsIgnoreCase("MYSQL")) {

            clauseKeywords = clauseKeywords + "limit@offset@";
        }

        // If database product is PostgreSql
        if (dbProduct.equalsIgnoreCase("PostgreSQL")) {

            clauseKeywords = clauseKeywords + "limit@offset@distribute on@";
        }

        // If database product is Netezza
        if (dbProduct.equalsIgnoreCase("Netezza SQL")) {

            clauseKeywords = clauseKeywords + "limit@offset@distribute on@organize on@";
        }

        // If database product is T-SQL
        if (dbProduct.equalsIgnoreCase("SQL Server")) {

            // Identifiers may contain several '.' and square brackets
            identifierPattern = Pattern.compile(
                    "^(\"\\[)?([a-zA-Z0-9_$%@#&\ufffd\"\\[\\]])+(\\.+([a-zA-Z0-9_$%@#&\ufffd\"\\[\\]])+)*(\"\\])?$",
                    Pattern.CASE_INSENSITIVE);

            // Create, alter and drop of procedures and functions
            literalPattern = Pattern.compile("^(create|alter|drop) +(proc|procedure|func|function)$",
                    Pattern.CASE_INSENSITIVE);
        }
        else {

            // Allow quotes around identifiers
            identifierPattern = Pattern.compile("^\"?([a-zA-Z0-9_$%@#&\ufffd\"\\[\\]])+(\\.+([a-zA-Z0-9_$%@#&\ufffd\"\\[\\]])+)*\"?$",
                    Pattern.CASE_INSENSITIVE);
        }

        // These defaults give plain SQL output: no header, prefix or footer, and each line ends
        // with the line separator. A formatLanguage matching none of the names below keeps them.
        // Each check is a separate if compared case-insensitively, and only the matching one
        // overrides.
        headerText = "";
        lineNumberPrefix = "";
        indentString = lineSeparator;
        footerText = "";

        // Check if we should merely output standard SQL
        if (formatLanguage.equalsIgnoreCase("SQL")) {

            headerText = "";
            lineNumberPrefix = "";
            indentString = lineSeparator;
            footerText = "";
        }

        // Check if we should format for Java using StringBuffer
        if (formatLanguage.equalsIgnoreCase("Java StringBuffer(1)")) {

            // With variableNameText "sql", the header is StringBuffer sql = new StringBuffer();
            // followed by the line separator, and the prefix is sql.append(".
            headerText = "StringBuffer " + variableNameText + " = new StringBuffer();" + lineSeparator;
            lineNumberPrefix = variableNameText + ".append(\"";
            // The doubled backslash puts the escape \n into the generated Java, so the built
            // string keeps its line breaks. Variant (2) below ends each line with a space only.
            indentString = " \\n\");" + lineSeparator;
            footerText = "\");";
        }

        // Check if we should format for Java using StringBuffer(2)
        if (formatLanguage.equalsIgnoreCase("Java StringBuffer(2)")) {

            headerText = "StringBuffer " + variableNameText + " = new StringBuffer();" + lineSeparator;
            lineNumberPrefix = variableNameText + ".append(\"";
            indentString = " \");" + lineSeparator;
            footerText = "\");";
        }

        // Check if we should format for Java using Strings without
        // StringBuffer
        if (formatLanguage.equalsIgnoreCase("Java String(1)")) {

            headerText = variableNameText + " = \"\" +" + lineSeparator;
            lineNumberPrefix = "\"";
            indentString = " \" +" + lineSeparator;
            footerText = "\"";
        }

        // Check if we should format for Java using Strings without
        // StringBuffer (2)
        if (formatLanguage.equalsIgnoreCase("Java String(2)")) {

            headerText = variableNameText + " = \"\" " + lineSeparator;
            // The prefix starts with '+', so each line continues the expression opened by the
            // header, which has no semicolon. The footer closes the last literal.
            lineNumberPrefix = "+\"";
            indentString = " \" " + lineSeparator;
            footerText = "\"";
        }

        // Check if we should format for PASCAL
        if (formatLanguage.equalsIgnoreCase("Pascal String")) {

            headerText = variableNameText + " := '' " + lineSeparator;
            lineNumberPrefix = "+'";
            indentString = " ' " + lineSeparator;
            footerText = "';";
        }

        // Check if we should format for PHP
        if (formatLanguage.equalsIgnoreCase("PHP String(1)")) {

            headerText = "$" + variableNameText + "  = \"\";" + lineSeparator;
            // '.=' appends to the PHP variable, so each line is a separate statement ending in
            // ';'.
            lineNumberPrefix = "$" + variableNameText + " .= \"";
            indentString = " \";" + lineSeparator;
            footerText = "\";";
        }

        // Check if we should format for PHP
        if (formatLanguage.equalsIgnoreCase("PHP String(2)")) {

            // This variant builds one PHP expression joined with '.'. The footer closes the last
            // literal without a trailing '.'.
            headerText = variableNameText + " = \"\" ." + lineSeparator;
            lineNumberPrefix = "\"";
            indentString = " \" ." + lineSeparator;
            footerText = "\"";
        }

        // Check if we should format for PowerBuilder
        if (formatLanguage.equalsIgnoreCase("PowerBuilder")) {

            headerText = variableNameText + " = \"\" " + lineSeparator;
            lineNumberPrefix = variableNameText + " = " + variableNameText + " + \"";
            indentString = " \"" + lineSeparator;
            footerText = "\"";
        }

        // Check if we should format for Microsoft SQL
        if (formatLanguage.equalsIgnoreCase("MSSQL String")) {

            // N' starts a Unicode string literal in T-SQL, and '+' joins the lines into one
            // assignment.
            headerText = "SELECT @" + variableNameText + " = ";
            lineNumberPrefix = "N'";
            indentString = " ' +" + lineSeparator;
            footerText = "'";
        }

        // Check if we should format for Dotnet .NET
        if (formatLanguage.equalsIgnoreCase("C# StringBuilder(1)")) {

            headerText = "StringBuilder " + variableNameText + " = new StringBuilder();" + lineSeparator;
            lineNumberPrefix = variableNameText + ".Append(\"";
            indentString = " \");" + lineSeparator;
            footerText = "\");";
        }

        // Check if we should format for Dotnet .NET (2)
        if (formatLanguage.equalsIgnoreCase("C# StringBuilder(2)")) {

            headerText = "StringBuilder " + variableNameText + " = new StringBuilder();" + lineSeparator;
            // AppendLine adds a line terminator itself, so unlike Java StringBuffer(1) the line
            // ending carries no \n escape.
            lineNumberPrefix = variableNameText + ".AppendLine(\"";
            indentString = " \");" + lineSeparator;
            footerText = "\");";
        }

        // Check if we should format for VB .NET
        if (formatLanguage.equalsIgnoreCase("VB String(1)")) {

            headerText = variableNameText + " = \"\"" + lineSeparator;
            lineNumberPrefix = variableNameText + " = " + variableNameText + " & \"";
            indentString = " \"" + lineSeparator;
            footerText = "\"";
        }

        // Check if we should format for VB .NET (2)
        if (formatLanguage.equalsIgnoreCase("VB String(2)")) {

            // " & _" is the VB line continuation, so all lines form one statement that starts with
            // the header.
            headerText = variableNameText + "= \"\" & _" + lineSeparator;
            lineNumberPrefix = "\"";
            indentString = " \" & _" + lineSeparator;
            footerText = "\"";
        }

        // Check if we should format for VB .NET (3)
        if (formatLanguage.equalsIgnoreCase("VB String(3)")) {

            headerText = variableNameText + " = \"\"" + lineSeparator;
            lineNumberPrefix = variableNameText + " = " + variableNameText + " & \"";
            // vbcrlf adds a line break inside the built VB string. Variant (5) ends each line
            // without it.
            indentString = " \" & vbcrlf " + lineSeparator;
            footerText = "\"";
        }

        // Check if we should format for VB .NET (4)
        if (formatLanguage.equalsIgnoreCase("VB String(4)")) {

            headerText = variableNameText + " = \"\"" + lineSeparator;
            lineNumberPrefix = variableNameText + " = " + variableNameText + " & \"";
            indentString = " \" & Chr$(13) " + lineSeparator;
            footerText = "\"";
        }

        // Check if we should format for VB .NET (5)
        if (formatLanguage.equalsIgnoreCase("VB String(5)")) {

            headerText = variableNameText + " = \"\"" + lineSeparator;
            lineNumberPrefix = variableNameText + " = " + variableNameText + " & \"";
            indentString = " \"" + lineSeparator;
            footerText = "\"";
        }

        // Check if we should format for VB .NET Microsoft.StringBuilder or ASP
        if (formatLanguage.equalsIgnoreCase("VB StringBuilder") || formatLanguage.equalsIgnoreCase("ASP StringBuilder")) {

            headerText = "Dim " + variableNameText + " As New StringBuilder" + lineSeparator;
            lineNumberPrefix = variableNameText + ".Append(\"";
            indentString = " \")" + lineSeparator;
            footerText = "\")";
        }

        // Check if we should format for standard SQL ||" "
        if (formatLanguage.equalsIgnoreCase("Concatenated SQL(1)")) {

            headerText = variableNameText + "=\"\" " + lineSeparator;
            // The SQL '||' concatenation operator joins the lines. Variant (2) uses single-quoted
            // literals instead of double quotes.
            lineNumberPrefix = "||\"";
            indentString = " \" " + lineSeparator;
            footerText = "\"";
        }

        // Check if we should format for standard SQL || ''
        if (formatLanguage.equalsIgnoreCase("Concatenated SQL(2)")) {

            headerText = variableNameText + "='' " + lineSeparator;
            lineNumberPrefix = "||'";
            indentString = " ' " + lineSeparator;
            footerText = "'";
        }

        // Teradata uses its own keyword list
        if (dbProduct.equalsIgnoreCase("Teradata")) {

            // This must stay before the reserved-word list is built from tsqlKeywords below. Other
            // dbProduct values leave tsqlKeywords as it already was.
            tsqlKeywords = oracleKeywords;
        }

        StringBuilder reservedWordsStringBuilder = new StringBuilder();
        // The list is built as "@word1@word2@", so {"select","from"} gives "@select@from@" and an
        // empty array gives "@".
        reservedWordsStringBuilder.append("@");

        // Loop through all reserved words
        int l_cntReservedWords = tsqlKeywords.length;
        for (int i = 0; i < l_cntReservedWords; i++) {

            reservedWordsStringBuilder.append(tsqlKeywords[i]).append("@");
        }
        reservedWordList = reservedWordsStringBuilder.toString();

        // dataTypeKeywords already ends in '@', so extraWords must be a run of '@'-terminated
        // entries, such as "xml@", to keep the whole-entry form.
        dataTypeKeywords = dataTypeKeywords + extraWords;

        // Initialize host variable count
        hostVarCount = 0;

        // Reset buffer length
        bufferLength = 0;

        // Clear the token buffers
        lastToken = "";

        // Cache spaces to optimize reindent
        blankStrings[0] = "";
        // Entry i holds i spaces, so blankStrings[3] is "   ". The cache is rebuilt on every call
        // and stops at maxSpaces.
        for (int i = 1; i <= maxSpaces; i++) {
            blankStrings[i] = blankStrings[i - 1] + " ";
        }

        // Convert to lowercase when using sql server
        if (dbProduct.equalsIgnoreCase("SQL Server")) {

            // These are plain reassignments, so repeating them on later calls changes nothing
            // further.
            tsqlStatements = tsqlStatements.toLowerCase();
            tsqlBlockKeywords = tsqlBlockKeywords.toLowerCase();
            systemVariableNames = systemVariableNames.toLowerCase();
        }

        // Convert Strings to lower case
        clauseKeywords = clauseKeywords.toLowerCase();
        joinKeywords = joinKeywords.toLowerCase();
        reservedWordList = reservedWordList.toLowerCase();
        functionNames2 = functionNames2.toLowerCase();
        extraWords = extraWords.toLowerCase();
        dataTypeKeywords = dataTypeKeywords.toLowerCase();
        sqlPlusCommands = sqlPlusCommands.toLowerCase();
        functionNames = functionNames.toLowerCase();
    }

    /**
     * Tokenizes a statement
     */
    private void tokenizeStatement(String p_unformattedStatement) {

        // Characters to use as token delimiters
        lastToken2 = "[]|+-`/*:;,()!<>= \\ \n \t \f \r \b" + quoteChar + sourceEnclosedCharacter;

        // Initialize the tokenizer
        tokenizer = new StringTokenizer(p_unformattedStatement, lastToken2, true);

    }

    /**
     * Copies the tokenizer output into tokens[1..tokenCount] and drops whitespace. Spaces, form
     * feeds and backspaces seen since the previous stored token or the last line break go into
     * baseIndent and brMaxIndent. Line breaks go into lineBreaks. For example, "a\n   b" stores b
     * with 1 line break and 3 spaces, and "a  b" stores b with 0 and 2. With keepSqlParts, tokens
     * between SNIP characters are skipped. The tokenizer returns each delimiter as a one-character
     * token, so sourceEnclosedCharacter only matches when it is one character long.
     */
    private void splitTokens() {

        String l_token = "";
        String l_lastToken = "";
        int l_nbrOfSpaces = 0;
        short l_nbrOfLineBreaks = 0;
        int l_nbrOfRealBr = 0;
        int l_nbrOfKeywords = 0;
        int l_nbrOfTokens = 0;
        boolean l_tIsPartOfSQL;

        // If SNIP-tags are used, the system must start in NON-SQL mode and look for the sourceEnclosedCharacter for
        // start of SQL
        if (keepSqlParts) {

            // Set system to NON-SQL
            l_tIsPartOfSQL = false;
        }
        else {
            // Always start in SQL mode when snip-tags are not used
            l_tIsPartOfSQL = true;
        }

        // Initialize arrays
        l_nbrOfTokens = tokenizer.countTokens();
        // countTokens() includes every whitespace delimiter, and at most one element is stored per
        // counted token. So tokenCount + 1 always fits within this size.
        int tArraySize = tokenizer.countTokens() + 2;

        // Initialize (some of) the tree arrays
        tokens = new String[tArraySize];
        tokenIndent = new short[tArraySize];
        brMaxIndent = new int[tArraySize];
        baseIndent = new int[tArraySize];
        lineBreaks = new short[tArraySize];
        lineCount = new short[tArraySize];
        isKeyword = new boolean[tArraySize];
        caseEndMark = new boolean[tArraySize];
        isFunction = new boolean[tArraySize];
        isDataType = new boolean[tArraySize];
        isBlockOpener = new boolean[tArraySize];
        alignMark = new boolean[tArraySize];
        isVariable = new boolean[tArraySize];
        isOperator = new boolean[tArraySize];
        commentFlags = new boolean[tArraySize];
        isNumeric = new boolean[tArraySize];
        endsSqlBlock = new boolean[tArraySize];
        isLabel = new boolean[tArraySize];
        endsSelectList = new boolean[tArraySize];
        endsJoin = new boolean[tArraySize];
        endsJoinOn = new boolean[tArraySize];
        endsFrom = new boolean[tArraySize];
        endsWhere = new boolean[tArraySize];
        dotFlags = new boolean[tArraySize];
        commaFlags = new boolean[tArraySize];
        isParameter = new boolean[tArraySize];
        blockStart = new boolean[tArraySize];
        isInCase = new boolean[tArraySize];
        doubleQuoteToken = new boolean[tArraySize];
        isInComment = new boolean[tArraySize];
        isQuotedIdentifier = new boolean[tArraySize];
        isInLiteral = new boolean[tArraySize];
        isInFrozenZone = new boolean[tArraySize];
        isIgnored = new boolean[tArraySize];
        blockComment2 = new boolean[tArraySize];
        breakAfterKeyword = new boolean[tArraySize];
        isInSubSelect = new boolean[tArraySize];
        isInInsertList = new boolean[tArraySize];
        isInValuesList = new boolean[tArraySize];
        isInSelectList = new boolean[tArraySize];
        isInJoin = new boolean[tArraySize];
        isInJoinOn = new boolean[tArraySize];
        isInFrom = new boolean[tArraySize];
        isInWhere = new boolean[tArraySize];
        isInGroupBy = new boolean[tArraySize];
        isInOrderBy = new boolean[tArraySize];
        beginFlags = new boolean[tArraySize];
        endFlags = new boolean[tArraySize];
        isStructureKeyword = new boolean[tArraySize];
        isJoinKeyword = new boolean[tArraySize];
        isSetKeyword = new boolean[tArraySize];
        isUnionKeyword = new boolean[tArraySize];
        execFlags = new boolean[tArraySize];
        isProcedureKeyword = new boolean[tArraySize];
        isDeclareKeyword = new boolean[tArraySize];
        blockComment = new boolean[tArraySize];
        caseStart = new boolean[tArraySize];
        caseFlags = new boolean[tArraySize];
        commentCandidate = new boolean[tArraySize];
        isThenKeyword = new boolean[tArraySize];
        asFlags = new boolean[tArraySize];
        isKeyValueToken = new boolean[tArraySize];
        commentOpen = new boolean[tArraySize];
        isSqlStart = new boolean[tArraySize];
        isWithKeyword = new boolean[tArraySize];
        isSelectKeyword = new boolean[tArraySize];
        betweenFlags = new boolean[tArraySize];
        isAlias = new boolean[tArraySize];
        distinctFlags = new boolean[tArraySize];
        isJoinStart = new boolean[tArraySize];
        isJoinOnStart = new boolean[tArraySize];
        isFromStart = new boolean[tArraySize];
        isWhereStart = new boolean[tArraySize];
        isGroupByStart = new boolean[tArraySize];
        isOrderByStart = new boolean[tArraySize];
        bracketIndex = new int[tArraySize];
        lineLengths = new short[tArraySize];
        belongsToSql = new short[tArraySize];
        breakBeforeFlags = new boolean[tArraySize];
        breakAfterFlags = new boolean[tArraySize];
        alignFlags = new boolean[tArraySize];
        isCaseKeyword = new boolean[tArraySize];
        hasPrimaryIndent = new boolean[tArraySize];
        compactFlags = new boolean[tArraySize];
        blockTypes = new String[tArraySize];
        closeParenFlags = new boolean[tArraySize];
        indentStack = new byte[tArraySize];

        // Clear the first element in the tree-arrays
        tokens[0] = "";
        tokenIndent[0] = 0;
        brMaxIndent[0] = 0;
        baseIndent[0] = 0;
        lineBreaks[0] = 0;

        // Reset the token number
        tokenIndex = 1;

        // Split statement into tokens
        while (tokenizer.hasMoreTokens()) {

            // Retrieve next token
            l_token = tokenizer.nextToken();

            // If we are not parsing special SNIP-codes
            if (l_tIsPartOfSQL) {

                // If we have a space, form feed or backspace
                if (l_token.equals(" ") || l_token.equals("\f") || l_token.equals("\b")) {

                    // update space counter
                    l_nbrOfSpaces++;
                }
                // Otherwise check for a carriage return
                else if (l_token.equals("\r")) {

                    // Skip the carriage return unless it is the system line separator
                    if (!lineSeparator.equals("\r")) {
                        // With a "\n" or "\r\n" separator the "\r" is dropped and the following
                        // "\n" is counted, so "\r\n" gives one break, not two.
                        continue;
                    }

                    // Update linebreak counter
                    l_nbrOfLineBreaks++;
                    // Spaces before a line break are discarded and only those after the last break
                    // count. For example, "a  \n    b" gives b 4 spaces.
                    l_nbrOfSpaces = 0;
                }
                // Otherwise check for a linefeed
                else if (l_token.equals("\n")) {
                    l_nbrOfLineBreaks++;
                    l_nbrOfSpaces = 0;
                }
                // Otherwise check if we are using SNIP-tags and encounter
                // sourceEnclosedCharacter
                else if (keepSqlParts && l_token.equalsIgnoreCase(sourceEnclosedCharacter)
                        && !l_lastToken.equals("\\")) {
                    // Switch to NON-SQL mode
                    l_tIsPartOfSQL = false;

                    // Update linebreak counter
                    l_nbrOfLineBreaks++;
                    // Leaving SQL mode counts as a line break, so the first SQL token after the
                    // skipped part starts on a new line. A sourceEnclosedCharacter directly after
                    // a backslash token does not switch modes here. No such check is made when
                    // switching back to SQL mode.
                    l_nbrOfSpaces = 0;
                }
                else {

                    // System is in SQL-mode, add token normally
                    // Store current token
                    tokens[tokenIndex] = l_token;

                    // Store the number of spaces preceeding the token
                    baseIndent[tokenIndex] = l_nbrOfSpaces;

                    // Store the number of spaces preceeding the token
                    brMaxIndent[tokenIndex] = l_nbrOfSpaces;

                    // Store the number of line breaks
                    lineBreaks[tokenIndex] = l_nbrOfLineBreaks;

                    // Append token to output buffer
                    outputBuffer.append(tokens[tokenIndex]);

                    // If we have an open bracket
                    if (tokens[tokenIndex].equals("(")) {

                        // Incerement real bracket counter
                        l_nbrOfRealBr++;

                    }

                    // Clear space counter
                    l_nbrOfSpaces = 0;
                    // Both counters restart at zero, so the next stored token records only the
                    // whitespace after this one.
                    l_nbrOfLineBreaks = 0;
                    // Go to next token
                    tokenIndex++;
                }
            }
            // Otherwise, check if we encounter the sourceEnclosedCharacter
            // while looking for SQL
            else if (l_token.equalsIgnoreCase(sourceEnclosedCharacter)) {

                // Revert back to SQL mode
                l_tIsPartOfSQL = true;
            }

            // Remember the last token
            l_lastToken = l_token;
        }

        // If number of counted tokens is larger than expected
        if (tokenIndex > l_nbrOfTokens) {

            // Make sure that token counter is synched
            tokenCount = l_nbrOfTokens;
        }
        else {

            // Update tokencount
            tokenCount = tokenIndex - 1;
        }

        // Set the first line to start with the correct indent
        if (automaticIndentation) {

            // Set indant on first line
            firstIndent = brMaxIndent[1];
        }

        // Append an empty token as the last token (which makes indexing easier
        // later on)
        tokens[tokenCount + 1] = "";
        // tokenCount is at most countTokens(), so tokenCount + 1 is the last index of these
        // arrays.
        tokenIndent[tokenCount + 1] = 0;
        brMaxIndent[tokenCount + 1] = 0;
        baseIndent[tokenCount + 1] = 0;
        lineBreaks[tokenCount + 1] = 0;

        // Retrieve the modified inputSql from the buffer
        inputSql = outputBuffer.toString();

        // Update number of bracket counter
        tokenCount2 = l_nbrOfRealBr;

    }

    /**
     * Concatenates split comment markers, such as '-' '-' to '--' or '/' '*' to '/*'
     */
    private void joinSplitOperators() {

        // Only tokens with no spaces or line breaks between them are joined, so "- -" stays two
        // tokens while "--" becomes one. After a join, tokenIndex is stepped back so the joined
        // token is tested again against what follows. A run such as '-' '-' '-' can therefore end
        // as a single token. The last token is never tested as a first half, because the loop
        // stops below tokenCount.
        int l_nextPos;

        // Reset token counter
        tokenIndex = 1;

        // Loop through all tokens
        while (tokenIndex < tokenCount) {

            // If we found an empty token
            if (tokens[tokenIndex].equals("")) {

                // go to next non-empty token
                tokenIndex = findNextNonEmptyPos(tokenIndex + 1);
            }

            // Get position of next non-empty token.
            l_nextPos = findNextNonEmptyPosAfter(tokenIndex);

            // If next token is not on a new row
            if ((brMaxIndent[l_nextPos] == 0) && (lineBreaks[l_nextPos] == 0)) {

                // If current token ends with a '-' and next token is a '-'
                if ((tokens[tokenIndex].endsWith("-") && tokens[l_nextPos].equalsIgnoreCase("-"))
                // Or if current token is '/' and next is '/'
                        || (tokens[tokenIndex].equalsIgnoreCase("/") && tokens[l_nextPos].equalsIgnoreCase("/"))
                        // Or if current token is '/' and next is '*'
                        || (tokens[tokenIndex].equalsIgnoreCase("/") && tokens[l_nextPos].equalsIgnoreCase("*"))
                        // Or if current token is '*' and next is '/'
                        || (tokens[tokenIndex].equalsIgnoreCase("*") && tokens[l_nextPos].equalsIgnoreCase("/"))) {

                    // Join two tokens
                    tokens[tokenIndex] = tokens[tokenIndex] + tokens[l_nextPos];

                    // Remove the last token (l_nextPos)
                    setTokensToNil(l_nextPos, 1);

                    // Reduce token counter to process joined token again
                    tokenIndex--;
                }
            }

            // Go to next token
            tokenIndex++;
        }

    }

    /**
     * Merge tokens that have been escaped with a backslash
     */
    private void mergeEscapedTokens() {

        // Reset token counter
        tokenIndex = 1;

        // Loop through all tokens
        while (tokenIndex < tokenCount) {

            // If we found an empty token
            if (tokens[tokenIndex].equals("")) {

                // go to next non-empty token
                tokenIndex = findNextNonEmptyPos(tokenIndex + 1);
            }

            // Look for escaped quotation marks
            if ((tokenIndex < (tokenCount - 1)) && tokens[tokenIndex].equals(quoteChar)
                    && tokens[tokenIndex + 1].equals("\\") && tokens[tokenIndex + 2].equals(quoteChar)) {

                // Concatenate the three tokens to one string
                tokens[tokenIndex] = tokens[tokenIndex] + tokens[tokenIndex + 1] + tokens[tokenIndex + 2];

                // Remove two tokens
                setTokensToNil(tokenIndex + 1, 2);

            }
            // Otherwise, check for other escaped tokens
            else if ((tokenIndex < tokenCount) && backslashEscapes && tokens[tokenIndex].equalsIgnoreCase("\\")
                    && (brMaxIndent[tokenIndex + 1] == 0)) {

                // Join the two tokens into one
                tokens[tokenIndex] = tokens[tokenIndex] + tokens[tokenIndex + 1];

                // Remove one token
                setTokensToNil(tokenIndex + 1, 1);
            }

            // Go to next token
            tokenIndex++;
        }

    }

    /**
     * Initialize token flag array
     */
    private void clearTokenFlags() {

        // Reset index counter
        tokenIndex = 0;

        // Loop through all tokens
        while (tokenIndex <= (tokenCount)) {
            // Covers indexes 0 to tokenCount. The trailing slot tokenCount + 1 keeps the values it
            // got at allocation.
            isKeyword[tokenIndex] = false;
            caseEndMark[tokenIndex] = false;
            isFunction[tokenIndex] = false;
            isDataType[tokenIndex] = false;
            alignMark[tokenIndex] = false;
            isBlockOpener[tokenIndex] = false;
            isVariable[tokenIndex] = false;
            isOperator[tokenIndex] = false;
            endsSqlBlock[tokenIndex] = false;
            commentFlags[tokenIndex] = false;
            isNumeric[tokenIndex] = false;
            isLabel[tokenIndex] = false;
            endsSelectList[tokenIndex] = false;
            endsJoin[tokenIndex] = false;
            endsJoinOn[tokenIndex] = false;
            endsFrom[tokenIndex] = false;
            endsWhere[tokenIndex] = false;
            dotFlags[tokenIndex] = false;
            commaFlags[tokenIndex] = false;
            isParameter[tokenIndex] = false;
            blockStart[tokenIndex] = false;
            isInCase[tokenIndex] = false;
            doubleQuoteToken[tokenIndex] = false;
            isInComment[tokenIndex] = false;
            isQuotedIdentifier[tokenIndex] = false;
            isInLiteral[tokenIndex] = false;
            isInFrozenZone[tokenIndex] = false;
            isIgnored[tokenIndex] = false;
            blockComment2[tokenIndex] = false;
            breakAfterKeyword[tokenIndex] = false;
            isInSubSelect[tokenIndex] = false;
            isInInsertList[tokenIndex] = false;
            isInValuesList[tokenIndex] = false;
            isInSelectList[tokenIndex] = false;
            isInJoin[tokenIndex] = false;
            isInJoinOn[tokenIndex] = false;
            isInFrom[tokenIndex] = false;
            isInWhere[tokenIndex] = false;
            isInGroupBy[tokenIndex] = false;
            isInOrderBy[tokenIndex] = false;
            beginFlags[tokenIndex] = false;
            endFlags[tokenIndex] = false;
            blockComment[tokenIndex] = false;
            caseStart[tokenIndex] = false;
            caseFlags[tokenIndex] = false;
            commentCandidate[tokenIndex] = false;
            isThenKeyword[tokenIndex] = false;
            asFlags[tokenIndex] = false;
            isKeyValueToken[tokenIndex] = false;
            commentOpen[tokenIndex] = false;
            isSqlStart[tokenIndex] = false;
            isWithKeyword[tokenIndex] = false;
            isSelectKeyword[tokenIndex] = false;
            betweenFlags[tokenIndex] = false;
            isAlias[tokenIndex] = false;
            distinctFlags[tokenIndex] = false;
            isJoinStart[tokenIndex] = false;
            isJoinOnStart[tokenIndex] = false;
            isFromStart[tokenIndex] = false;
            isWhereStart[tokenIndex] = false;
            breakBeforeFlags[tokenIndex] = false;
            isStructureKeyword[tokenIndex] = false;
            isJoinKeyword[tokenIndex] = false;
            isSetKeyword[tokenIndex] = false;
            isUnionKeyword[tokenIndex] = false;
            execFlags[tokenIndex] = false;
            isProcedureKeyword[tokenIndex] = false;
            isDeclareKeyword[tokenIndex] = false;
            breakAfterFlags[tokenIndex] = false;
            alignFlags[tokenIndex] = false;
            compactFlags[tokenIndex] = false;
            isCaseKeyword[tokenIndex] = false;
            hasPrimaryIndent[tokenIndex] = false;
            // indentStack starts at 4 rather than the array default 0.
            indentStack[tokenIndex] = 4;
            bracketIndex[tokenIndex] = 0;
            lineLengths[tokenIndex] = 0;
            belongsToSql[tokenIndex] = 0;
            lineCount[tokenIndex] = 0;
            // blockTypes is set to "" so each slot holds a string instead of the array default
            // null.
            blockTypes[tokenIndex] = "";


            // Go to next token
            tokenIndex++;
        }
    }
}
