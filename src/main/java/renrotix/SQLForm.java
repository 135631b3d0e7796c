package renrotix;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Holds the formatter's settings, keyword tables and working state, all as fields. Every array
 * without an initializer stays null until assigned. Unset booleans start at false, and numeric
 * fields start at 0.
 */
public class SQLForm {
    Pattern integerPattern;
    Pattern decimalPattern;

    String currentToken;
    short tokenType;

    protected boolean formatted = false;
    public String inputText;
    public String outputText;
    public String statusText;
    public String errorText;
    public String messageText;
    public String titleText;
    public String resultText;
    public String infoText;

    boolean ignoreEndDate;
    int tokenCount2;
    /**
     * indentSize and lineWidthLimit are read by the initializers of the level arrays further down,
     * giving 16 + 1 = 17 rows and 103 columns. Their values at construction fix those shapes. Both
     * fields must stay declared before those arrays.
     */
    short indentSize = 16;
    int lineWidthLimit = 103;
    int bracketDepth;
    int initialCapacity = 200;
    int maxSpaces = 400;
    boolean formatDone = false;

    int[] blockLength;
    short[] tokenIndentLevels;
    short[] blockIndents;
    int[] tokenStarts;
    int[] brEndTokens;
    short[] brCommaCounts;
    StringBuilder[] lineBuilders;

    String lastToken;
    String currentWord;
    String functionName;
    String adminMessage;
    boolean inQuote;
    String lastToken2;
    StringTokenizer tokenizer;
    StringBuilder outputBuffer;
    StringBuilder lineBuffer;
    StringBuilder tokenBuffer;

    String inputSql;
    String currentStatement;
    StringBuilder statementBuffer;

    boolean alignmentDisabled;
    String[] tokens;

    boolean[] isKeywordToken;
    boolean[] caseEndMark;
    boolean[] isBlockOpener;
    boolean[] endsSqlBlock;
    boolean[] endsSelectList;
    boolean[] endsJoin;
    boolean[] endsJoinOn;
    boolean[] isFunctionToken;
    boolean[] endsFrom;
    boolean[] isStringToken;
    boolean[] endsWhere;
    boolean[] isNumberToken;
    boolean[] blockStart;
    boolean[] isInCase;
    boolean[] doubleQuoteToken;
    boolean[] isInComment;
    boolean[] isInLiteral;
    boolean[] isInFrozenZone;
    boolean[] isInSelectList;
    boolean[] isInJoin;
    boolean[] isInJoinOn;
    boolean[] isInFrom;
    boolean[] isInWhere;
    boolean[] isInGroupBy;
    boolean[] isOperatorToken;
    boolean[] isInOrderBy;
    boolean[] isStructureKeyword;
    boolean[] isJoinKeyword;
    boolean[] commentFlags;
    boolean[] betweenFlags;
    boolean[] isAlias;
    boolean[] distinctFlags;
    boolean[] isJoinStart;
    boolean[] isJoinOnStart;
    boolean[] isFromStart;
    boolean[] isWhereStart;
    boolean[] isGroupByStart;
    boolean[] isOrderByStart;
    boolean[] isInHaving;
    boolean[] isHavingStart;
    boolean[] isInInto;
    boolean[] isIntoStart;
    boolean[] isInUpdateSet;
    boolean[] isUpdateSetStart;
    boolean[] isClauseKeyword;
    boolean[] isDataTypeToken;
    boolean[] isInValues;
    boolean[] isValuesStart;
    boolean[] isInInsertColumns;
    boolean[] isInsertColumnsStart;
    boolean[] isInCaseWhen;
    boolean[] isCaseWhenStart;
    boolean[] isInCaseThen;
    boolean[] isCaseThenStart;
    boolean[] isInCaseElse;
    boolean[] isCaseElseStart;
    boolean[] isCaseEnd;
    boolean[] isInUnion;
    boolean[] isUnionStart;
    boolean[] isInSubquery;
    boolean[] isSubqueryStart;
    boolean[] isSubqueryEnd;
    boolean[] isInDeclare;
    boolean[] isDeclareStart;
    boolean[] isInProcedureCall;
    boolean[] isStatementStart;
    boolean[] isStatementEnd;
    boolean[] isSystemVariable;
    boolean[] isSqlPlusCommand;

    int[] tokenLineNumbers;
    short[] lineLengths;
    short[] belongsToSql;
    boolean[] breakBeforeFlags;
    boolean[] breakAfterFlags;
    boolean[] alignFlags;
    boolean[] hasPrimaryIndent;
    boolean[] isLineStart;
    boolean[] isLineEnd;

    String[] blockTypes;
    boolean[] closeParenFlags;

    /**
     * Stored as a byte, so any step above 127 wraps when cast into it. With the default of 4 it
     * fits comfortably.
     */
    byte indentStep = 4;
    byte[] indentStack;
    short[] tokenIndent;
    int[] brMaxIndent;
    int[] baseIndent;
    short[] lineBreaks;
    short[] brLevel;
    short[] brIndent;
    short[] brNbrOfLines;
    short[] brLineIndent;
    /**
     * brFirstTokenIdx, brLastTokenIdx and brOpenLine are short arrays, while tokenStarts is an int
     * array. A value above 32767 cast into one of them wraps to a negative number.
     */
    short[] brFirstTokenIdx;
    boolean[] brIsFunction;
    short[] brLastTokenIdx;
    short[] brOpenLine;
    boolean[] brHasComma;
    boolean[] brIsNewBlock;
    boolean[] brHasMasterKeyword;
    boolean[] brAfterSQLMasterKeyword;
    boolean[] brAfterInsertValuesKeyword;
    boolean[] brIsNested;
    boolean[] brForXML;
    boolean[] brForPartition;
    boolean[] brIsInList;
    boolean[] brIsSubquery;
    boolean[] brIsEmpty;
    int[] brBelongsTo;

    String[] bracketKeywords;
    String[] bracketFunctionNames;
    int bracketCount;

    /**
     * These three arrays get their size from initialCapacity when the object is built, so each
     * holds 200 entries and never grows on its own. Writing index 200 throws
     * ArrayIndexOutOfBoundsException unless the array is replaced first. Java runs field
     * initializers in declaration order and rejects forward references by simple name, so
     * initialCapacity must stay declared above this line.
     */
    short[] lineIndent = new short[initialCapacity];
    short[] lineBaseIndents = new short[initialCapacity];
    int[] lineStartTokens = new int[initialCapacity];

    ParsedSQLTreeLine treeLine;
    ParsedSQLTree parsedTree;
    SQLTree sqlTree;

    String previousToken;
    String commentText;
    String nextToken;
    int commentStart;
    String quoteChar;
    int quoteStart;
    String pendingKeyword;
    int joinDepth;
    int tokenIndex;
    short lastDepth;
    int cursor;
    int tokenCount;
    int cursorDepth;
    boolean hasDistinctOrAll;
    String clauseKeyword;
    String statementKeyword;

    /**
     * The entries are not in strict alphabetical order: "alter procedure" follows "avg", and
     * multi-word forms sit among single words. A binary search over this array would therefore
     * miss entries, so lookups have to scan it.
     */
    String[] reservedWords = {"abs", "add", "after", "alias", "all", "alter", "and", "any", "as", "asc", "atomic", "avg",
            "alter procedure", "alter table", "begin catch", "begin tran", "begin transaction", "begin try", "begin",
            "between", "binary", "bit", "blob", "boolean", "break", "by", "byteint", "call", "cascade", "case", "cast",
            "char", "char_convert", "character", "check", "checkpoint", "chr", "clob", "close", "coalesce", "comment",
            "commit", "connect", "constraint", "continue", "convert", "count", "create", "cross", "current",
            "current_date", "current_time", "current_timestamp", "cursor", "connect by", "create function",
            "create procedure", "create view", "create table", "create index", "create unique index", "cross join",
            "date", "dateadd", "datediff", "datename", "datepart", "datetime", "day", "dba", "dbo", "dbspace",
            "deallocate", "dec", "decimal", "declare", "decode", "default", "delete", "desc", "distinct", "do",
            "double", "drop", "drop procedure", "drop table", "each", "else", "elseif", "encrypted", "end", "endif",
            "escape", "exception", "exception join", "exec", "execute", "exists", "exit", "end catch", "end try",
            "fetch", "first", "float", "for", "for fetch only", "foreign", "from", "full", "function",
            "full inner join", "full join", "full outer join", "getdate", "getutcdate", "go", "goto", "grant", "group",
            "group by", "having", "holdlock", "identified", "if", "in", "index", "initial", "inner", "inner join",
            "inout", "insert", "instead", "int", "integer", "into", "is", "is distinct from", "is not distinct from",
            "isolation", "is not null", "is null", "isnull", "join", "key", "lag", "lead", "left exception join",
            "left outer join", "left", "len", "length", "like", "lock", "long", "loop", "match", "max", "membership",
            "message", "min", "mode", "modify", "month", "money", "named", "natural", "nclob", "new", "next",
            "noholdlock", "nolock", "not", "not like", "ntext", "null", "nullif", "number", "numeric", "varchar", "nvl",
            "of", "off", "old", "on", "open", "option", "options", "or", "order", "others", "out", "outer", "order by",
            "order siblings by", "outer join", "over", "package", "passthrough", "pctincrease", "precision", "prepare",
            "primary", "print", "privileges", "proc", "procedure", "raiserror", "readtext", "real", "reference",
            "references", "referencing", "release", "remote", "rename", "replace", "replicate", "resource", "restrict",
            "return", "revoke", "right", "rollback", "round", "right join", "right exception join", "right outer join",
            "rollback transaction", "rtrim", "save", "savepoint", "schedule", "select", "set", "share", "sign",
            "simple_integer", "smallint", "snapshot", "some", "sql", "sqlcode", "sqlid", "sqlstate", "start",
            "statement", "stop", "storage", "substr", "subtrans", "subtransaction", "sum", "synchronize", "synonym",
            "syntax_error", "sys", "sort by", "start with", "sysdate", "table", "tablespace", "temporary", "then",
            "time", "timestamp", "timestmp", "tinyint", "to", "to_char", "tran", "translate", "trigger", "trunc",
            "truncate", "tsequal", "truncate table", "union all", "union", "unique", "unknown", "update", "upper",
            "use", "user", "using", "validate", "values", "varbinary", "varchar2", "varchar", "variable", "varying",
            "view", "when", "where", "while", "with", "with ur", "work", "writetext", "year"};

    String keywordList;

    /**
     * This array repeats reservedWords except at a few places. It has "left join" and "partition
     * by" where reservedWords has "lag", "lead" and "over". An edit meant for both lists has to be
     * made in each.
     */
    String[] tsqlKeywords = {"abs", "add", "after", "alias", "all", "alter", "and", "any", "as", "asc", "atomic", "avg",
            "alter procedure", "alter table", "begin catch", "begin tran", "begin transaction", "begin try", "begin",
            "between", "binary", "bit", "blob", "boolean", "break", "by", "byteint", "call", "cascade", "case", "cast",
            "char", "char_convert", "character", "check", "checkpoint", "chr", "clob", "close", "coalesce", "comment",
            "commit", "connect", "constraint", "continue", "convert", "count", "create", "cross", "current",
            "current_date", "current_time", "current_timestamp", "cursor", "connect by", "create function",
            "create procedure", "create view", "create table", "create index", "create unique index", "cross join",
            "date", "dateadd", "datediff", "datename", "datepart", "datetime", "day", "dba", "dbo", "dbspace",
            "deallocate", "dec", "decimal", "declare", "decode", "default", "delete", "desc", "distinct", "do",
            "double", "drop", "drop procedure", "drop table", "each", "else", "elseif", "encrypted", "end", "endif",
            "escape", "exception", "exception join", "exec", "execute", "exists", "exit", "end catch", "end try",
            "fetch", "first", "float", "for", "for fetch only", "foreign", "from", "full", "function",
            "full inner join", "full join", "full outer join", "getdate", "getutcdate", "go", "goto", "grant", "group",
            "group by", "having", "holdlock", "identified", "if", "in", "index", "initial", "inner", "inner join",
            "inout", "insert", "instead", "int", "integer", "into", "is", "is distinct from", "is not distinct from",
            "isolation", "is not null", "is null", "isnull", "join", "key", "left join", "left exception join",
            "left outer join", "left", "len", "length", "like", "lock", "long", "loop", "match", "max", "membership",
            "message", "min", "mode", "modify", "month", "money", "named", "natural", "nclob", "new", "next",
            "noholdlock", "nolock", "not", "not like", "ntext", "null", "nullif", "number", "numeric", "varchar", "nvl",
            "of", "off", "old", "on", "open", "option", "options", "or", "order", "others", "out", "outer", "order by",
            "order siblings by", "outer join", "package", "partition by", "passthrough", "pctincrease", "precision",
            "prepare", "primary", "print", "privileges", "proc", "procedure", "raiserror", "readtext", "real",
            "reference", "references", "referencing", "release", "remote", "rename", "replace", "replicate", "resource",
            "restrict", "return", "revoke", "right", "rollback", "round", "right join", "right exception join",
            "right outer join", "rollback transaction", "rtrim", "save", "savepoint", "schedule", "select", "set",
            "share", "sign", "simple_integer", "smallint", "snapshot", "some", "sql", "sqlcode", "sqlid", "sqlstate",
            "start", "statement", "stop", "storage", "substr", "subtrans", "subtransaction", "sum", "synchronize",
            "synonym", "syntax_error", "sys", "sort by", "start with", "sysdate", "table", "tablespace", "temporary",
            "then", "time", "timestamp", "timestmp", "tinyint", "to", "to_char", "tran", "translate", "trigger",
            "trunc", "truncate", "tsequal", "truncate table", "union all", "union", "unique", "unknown", "update",
            "upper", "use", "user", "using", "validate", "values", "varbinary", "varchar2", "varchar", "variable",
            "varying", "view", "when", "where", "while", "with", "with ur", "work", "writetext", "year"};

    String[] oracleKeywords = {"abort", "abortsession", "abs", "access_lock", "account", "acos", "acosh", "add", "add_months",
            "admin", "after", "aggregate", "all", "alter", "amp", "and", "ansidate", "any", "arglparen", "as", "asc",
            "asin", "asinh", "at", "atan", "atan2", "atanh", "atomic", "authorization", "ave", "average", "avg",
            "before", "begin", "between", "bigint", "binary", "blob", "both", "bt", "but", "by", "byte", "byteint",
            "bytes", "call", "case", "casespecific", "case_n", "cast", "cd", "char", "char2hexint", "character",
            "characters", "character_length", "chars", "char_length", "check", "checkpoint", "class", "clob", "close",
            "cluster", "cm", "coalesce", "collation", "collect", "column", "comment", "commit", "compress",
            "constraint", "constructor", "consume", "contains", "continue", "convert_table_header", "corr", "cos",
            "cosh", "count", "covar_pop", "covar_samp", "create", "cross", "cs", "csum", "ct", "cube", "current",
            "current_date", "current_time", "current_timestamp", "cursor", "cv", "cycle", "database", "datablocksize",
            "date", "dateform", "day", "deallocate", "dec", "decimal", "declare", "default", "deferred", "degrees",
            "del", "delete", "desc", "deterministic", "diagnostic", "disabled", "distinct", "do", "domain", "double",
            "drop", "dual", "dump", "dynamic", "each", "echo", "else", "elseif", "enabled", "end", "eq", "equals",
            "error", "errorfiles", "errortables", "escape", "et", "except", "exec", "execute", "exists", "exit", "exp",
            "explain", "external", "extract", "fallback", "fastexport", "fetch", "first", "float", "for", "foreign",
            "format", "found", "freespace", "from", "full", "function", "ge", "generated", "give", "grant", "graphic",
            "group", "grouping", "gt", "handler", "hash", "hashamp", "hashbakamp", "hashbucket", "hashrow", "having",
            "help", "hour", "identity", "if", "immediate", "in", "inconsistent", "index", "initiate", "inner", "inout",
            "input", "ins", "insert", "instance", "instead", "int", "integer", "integerdate", "intersect", "interval",
            "into", "is", "iterate", "jar", "join", "journal", "key", "kurtosis", "language", "large", "le", "leading",
            "leave", "left", "like", "limit", "ln", "loading", "local", "locator", "lock", "locking", "log", "logging",
            "logon", "long", "loop", "lower", "lt", "macro", "map", "mavg", "max", "maximum", "mcharacters", "mdiff",
            "merge", "method", "min", "mindex", "minimum", "minus", "minute", "mlinreg", "mload", "mod", "mode",
            "modifies", "modify", "monitor", "monresource", "monsession", "month", "msubstr", "msum", "multiset",
            "named", "natural", "ne", "new", "new_table", "next", "no", "none", "not", "nowait", "null", "nullif",
            "nullifzero", "numeric", "object", "objects", "octet_length", "of", "off", "old", "old_table", "on", "only",
            "open", "option", "or", "order", "ordering", "out", "outer", "over", "overlaps", "override", "parameter",
            "password", "percent", "percent_rank", "perm", "permanent", "position", "precision", "prepare", "preserve",
            "primary", "privileges", "procedure", "profile", "protection", "public", "qualified", "qualify", "quantile",
            "queue", "radians", "random", "range_n", "rank", "reads", "real", "recursive", "references", "referencing",
            "regr_avgx", "regr_avgy", "regr_count", "regr_intercept", "regr_r2", "regr_slope", "regr_sxx", "regr_sxy",
            "regr_syy", "relative", "release", "rename", "repeat", "replace", "replcontrol", "replication", "request",
            "restart", "restore", "result", "resume", "ret", "retrieve", "return", "returns", "revalidate", "revoke",
            "right", "rights", "role", "rollback", "rollforward", "rollup", "row", "rowid", "rows", "row_number",
            "sample", "sampleid", "scroll", "second", "sel", "select", "session", "set", "setresrate", "sets",
            "setsessrate", "show", "sin", "sinh", "skew", "smallint", "some", "soundex", "specific", "spool", "sql",
            "sqlexception", "sqltext", "sqlwarning", "sqrt", "ss", "start", "startup", "statement", "statistics",
            "stddev_pop", "stddev_samp", "stepinfo", "string_cs", "subscriber", "substr", "substring", "sum", "summary",
            "suspend", "table", "tan", "tanh", "tbl_cs", "temporary", "terminate", "then", "threshold", "time",
            "timestamp", "timezone_hour", "timezone_minute", "title", "to", "top", "trace", "trailing", "transaction",
            "transform", "translate", "translate_chk", "trigger", "trim", "type", "uc", "udtcastas", "udtcastlparen",
            "udtmethod", "udttype", "udtusage", "uescape", "undefined", "undo", "union", "unique", "until", "upd",
            "update", "upper", "uppercase", "user", "using", "value", "values", "varbyte", "varchar", "vargraphic",
            "varying", "var_pop", "var_samp", "view", "volatile", "when", "where", "while", "width_bucket", "with",
            "without", "work", "year", "zeroifnull", "zone"};

    /**
     * Each of these lists is one string that starts and ends with "@", with a single "@" between
     * entries. Because no entry in this list contains "@", a search for "@" + name + "@" can only
     * hit a whole entry, never part of a longer one. Entries may contain spaces, as in "group by".
     * A new entry goes in as the name followed by one "@", and the leading and trailing "@" must
     * be kept.
     */
    String functionNames =
            "@abs@avg@between@case@cast@char@char_convert@character@chr@coalesce@convert@count@current_date@current_time@current_timestamp@cursor@date@dateadd@datediff@datename@datepart@datetime@day@dec@decimal@decode@default@distinct@double@else@elseif@group by@if@in@left@len@length@like@match@max@min@month@named@natural@nclob@new@next@number@numeric@nvl@real@round@rtrim@sign@smallint@substr@sum@synchronize@synonym@time@timestamp@timestmp@tinyint@to_char@tran@translate@unique@upper@validate@varbinary@varchar2@varchar@variable@varying@year@";
    String systemVariableNames =
            "@@@CONNECTIONS@@@CPU_BUSY@@@CURSOR_ROWS@@@DATEFIRST@@@DBTS@@@ERROR@@@FETCH_STATUS@@@IDENTITY@@@IDLE@@@IO_BUSY@@@LANGID@@@LANGUAGE@@@LOCK_TIMEOUT@@@MAX_CONNECTIONS@@@MAX_PRECISION@@@NESTLEVEL@@@OPTIONS@@@PACKET_ERRORS@@@PACK_RECEIVED@@@PACK_SENT@@@PROCID@@@REMSERVER@@@ROWCOUNT@@@SERVERNAME@@@SERVICENAME@@@SPID@@@TEXTSIZE@@@TIMETICKS@@@TOTAL_ERRORS@@@TOTAL_READ@@@TOTAL_WRITE@@@TRANCOUNT@@@VERSION@ABS@ACOS@APP_NAME@ASCII@ASIN@ATAN@ATN2@AVG@between@case@cast@CEILING@char@char_convert@character@CHARINDEX@CHECKSUM@CHECKSUM_AGG@chr@coalesce@COLLATIONPROPERTY@COLUMNPROPERTY@COL_LENGTH@COL_NAME@CONTAINSTABLE@convert@COS@COT@convert@count@COUNT_BIG@current_date@current_time@CURRENT_TIMESTAMP@CURRENT_USER@cursor@CURSOR_STATUS@DATABASEPROPERTY@DATABASEPROPERTYEX@DATALENGTH@date@DATEADD@DATEDIFF@datename@datepart@datetime@day@DB_ID@DB_NAME@dec@decimal@decode@default@DEGREES@DIFFERENCE@distinct@double@else@elseif@EXP@FILE_ID@FILE_IDEX@FILE_NAME@FILEGROUP_ID@FILEGROUP_NAME@FILEGROUPPROPERTY@FILEPROPERTY@FLOOR@FORMATMESSAGE@FREETEXTTABLE@FULLTEXTCATALOGPROPERTY@FULLTEXTSERVICEPROPERTY@GETANCESTOR@GETANSINULL@GETDATE@GETDESCENDANT@GETLEVEL@GETREPARENTEDVALUE@GETROOT@group by@GROUPING@HOST_ID@HOST_NAME@IDENT_CURRENT@IDENT_INCR@IDENT_SEED@IDENTITY@if@in@INDEX_COL@INDEXKEY_PROPERTY@INDEXPROPERTY@IS_MEMBER@IS_SRVROLEMEMBER@ISDATE@ISDESCENDANTOF@ISNULL@ISNUMERIC@left@len@length@like@LOG10@LOG@LOWER@LTRIM@match@max@min@MODIFY@month@named@natural@nclob@new@NEWID@next@NODES@NTILE@NULLIF@number@numeric@nvl@OBJECT_ID@OBJECT_NAME@OBJECTPROPERTY@OBJECTPROPERTYEX@OPENQUERY@OPENROWSET@PARSE@PARSENAME@PATINDEX@PERMISSIONS@PI@POWER@QUERY@QUOTENAME@RADIANS@RAND@real@REPLACE@REPLICATE@REVERSE@RIGHT@round@rtrim@SCHEMA_ID@SCHEMA_NAME@SCOPE_IDENTITY@SERVERPROPERTY@SESSION_USER@SESSIONPROPERTY@SIGN@SIN@smallint@SOUNDEX@SPACE@SQL_VARIANT_PROPERTY@SQRT@SQUARE@STATS_DATE@STDEV@STDEVP@STR@STUFF@substr@SUBSTRING@SUM@SUSER_ID@SUSER_NAME@SUSER_SID@SUSER_SNAME@synchronize@synonym@SYSTEM_USER@TAN@TEXTPTR@TEXTVALID@time@timestamp@timestmp@tinyint@to_char@TOSTRING@tran@translate@TYPE_ID@TYPE_NAME@TYPEPROPERTY@UNICODE@unique@upper@USER@USER_ID@USER_NAME@validate@VALUE@VAR@varbinary@varchar2@varchar@variable@VARP@varying@WRITE@year@";

    /**
     * All entries here are single lower-case words, so a search only finds a command written in
     * lower case.
     */
    String sqlPlusCommands =
            "@accept@append@archive@attribute@break@btitle@change@clear@commit@column@compute@connect@copy@define@del@describe@disconnect@edit@execute@exit@get@help@host@input@list@password@pause@print@prompt@quit@recover@remark@repfooter@repheader@rollback@run@save@set@show@shutdown@spool@start@startup@store@timing@ttitle@undefine@variable@whenever@";
    /**
     * "%rowtype" and "%type" are stored with their leading percent sign. A bare "rowtype" or
     * "type" therefore matches neither entry.
     */
    String dataTypeKeywords =
            "@%rowtype@%type@bigint@binary@bit@boolean@byteint@char@constant@date@datetime@dec@decimal@float@int@integer@money@number@numeric@nvarchar@real@simple_integer@smallint@time@tinyint@varchar@varchar2@varray@";
    String joinKeywords =
            "@left outer join@right outer join@full inner join@full outer join@inner join@outer join@left join@full join@right join@cross join@join@";
    /**
     * "order by" and "order siblings by" are separate entries, as are "when matched" and "when not
     * matched". Finding one of them says nothing about the other.
     */
    String clauseKeywords =
            "@from@where@on@having@into@group by@sort by@order siblings by@order by@partition by@when matched@when not matched@using@";
    String tsqlStatements =
            "@alter func@alter function@alter proc@alter procedure@ALTER@BACKUP@BREAK@CLOSE@CHECKPOINT@COMMIT@CONTINUE@create func@create function@create proc@create procedure@DBCC@DEALLOCATE@DECLARE@DENY@DROP@drop func@drop function@drop proc@drop procedure@EXEC@EXECUTE@FETCH@GOTO@GRANT@IF@KILL@MERGE@OPEN@PRINT@RAISERROR@RECONFIGURE@RESTORE@RETURN@REVERT@REVOKE@rollback tran@rollback transaction@rollback work@save tran@save transaction@SETUSER@SHUTDOWN@TRUNCATE@USE@WAITFOR@WHILE@";
    String tsqlBlockKeywords =
            "@begin catch@begin tran@begin transaction@begin try@backup@break@close@checkpoint@commit@commit tran@commit transaction@commit work@continue@dbcc@deallocate@declare@deny@end catch@end try@exec@execute@fetch@go@goto@grant@grant execute@if@kill@merge@loop@open@print@raiserror@reconfigure@restore@return@revert@revoke@setuser@shutdown@truncate@use@waitfor@while@";
    /**
     * Holds maxSpaces + 1 entries, 401 with the default, so indexes 0 through 400 are valid. Every
     * slot is null until filled. maxSpaces must stay declared above this line for the initializer
     * to compile.
     */
    String[] blankStrings = new String[maxSpaces + 1];

    short indentLevel;
    short currentIndent;
    short lineIndentLevel;
    short nextIndent;
    short maxIndent;
    short minIndent;
    short andOrIndent;
    short commaIndent;
    /**
     * Read once per instance from the "line.separator" system property. Output built with it
     * therefore uses the running platform's line ending, "\n" on Unix-like systems and "\r\n" on
     * Windows.
     */
    String lineSeparator = System.getProperty("line.separator");
    short lineCount;
    short currentLine;
    short currentColumn;
    boolean endOfInput;
    int inputPosition;
    short levelIndex;
    short levelCount;

    // per nesting level (indentSize + 1 levels), up to lineWidthLimit entries each
    String[][] levelTokens = new String[indentSize + 1][lineWidthLimit];
    /**
     * Like levelTokens, these are allocated once, with 17 rows (indentSize + 1) and 103 columns
     * (lineWidthLimit). Changing indentSize or lineWidthLimit after construction leaves their
     * shape as it was.
     */
    int[][] levelTokenStarts = new int[indentSize + 1][lineWidthLimit];
    int[][] levelTokenEnds = new int[indentSize + 1][lineWidthLimit];
    int[][] levelTokenLines = new int[indentSize + 1][lineWidthLimit];
    short[][] levelTokenIndents = new short[indentSize + 1][lineWidthLimit];
    short[][] levelTokenTypes = new short[indentSize + 1][lineWidthLimit];
    int[] levelTokenCounts = new int[indentSize + 1];

    String pendingComment;
    String lastKeyword;
    String currentClause;
    String previousClause;
    String outputLine;
    int outputLength;
    String currentIdentifier;
    int identifierStart;
    String currentLiteral;
    int literalStart;
    boolean inBlockComment;
    boolean inLineComment;
    boolean inStringLiteral;
    int blockCommentStart;
    int lineCommentStart;
    int literalEnd;
    short nestingLevel;
    boolean hasErrors;
    int errorPosition;
    boolean stopFormatting;
}
