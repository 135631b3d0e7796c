package renrotix;

import java.util.StringTokenizer;
import java.util.regex.Pattern;
import javax.swing.text.Document;
import java.text.NumberFormat;
import javax.swing.text.StyledDocument;
import java.util.regex.Matcher;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds the formatter's settings, keyword tables and working state, all as fields. Every array
 * without an initializer stays null until assigned. Unset booleans start at false, and numeric
 * fields start at 0.
 */
public class SQLForm {

    Pattern integerPattern;
    Pattern decimalPattern;

    String currentToken;
    short matchedWordCount;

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
    int bracketArraySize;
    /**
     * alignGroupCount and alignGroupCapacity are read by the initializers of the level arrays further down,
     * giving 16 + 1 = 17 rows and 103 columns. Their values at construction fix those shapes. Both
     * fields must stay declared before those arrays.
     */
    short alignGroupCount = 16;
    int alignGroupCapacity = 103;
    int bracketDepth;
    int initialCapacity = 200;
    int maxSpaces = 400;
    boolean formatDone = false;

    int[] blockLength;
    short[] blockLevels;
    short[] blockIndents;
    int[] blockStartTokens;
    int[] blockEndTokens;
    short[] blockPrimaryIndents;
    StringBuilder[] lineBuilders;

    String changeNotes;
    String currentWord;
    String functionName;
    String adminMessage;
    boolean inQuote;
    String tokenDelimiters;
    StringTokenizer tokenizer;
    StringBuilder inputTokenBuffer;
    StringBuilder lineBuffer;
    StringBuilder tokenBuffer;

    String inputSql;
    String currentStatement;
    StringBuilder statementBuffer;

    boolean alignmentDisabled;
    String[] tokens;

    boolean[] isKeywordToken;
    boolean[] caseEndMark;
    boolean[] endsLineComment;
    boolean[] endsSqlBlock;
    boolean[] endsSelectList;
    boolean[] endsJoin;
    boolean[] endsJoinOn;
    boolean[] isFunctionToken;
    boolean[] endsFrom;
    boolean[] isStringToken;
    boolean[] endsWhere;
    boolean[] isNumberToken;
    boolean[] isInBlock;
    boolean[] isInCase;
    boolean[] isInDoubleQuote;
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
    boolean[] endsCompleteSql;
    boolean[] betweenFlags;
    boolean[] isAlias;
    boolean[] isColumn;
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
    boolean[] nextTokenOnSameLine;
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
    byte[] tokenStyles;
    short[] tokenIndent;
    int[] spacesBefore;
    int[] baseIndent;
    short[] lineBreaks;
    short[] brLevel;
    short[] brIndent;
    short[] brPrimaryIndent;
    short[] brCommaCount;
    short[] brPrimaryIndentFromLastToken;
    boolean[] brIsFunction;
    short[] brIndentAfter;
    short[] brOpenLine;
    boolean[] brHasComma;
    boolean[] brIsNewBlock;
    boolean[] brHasMasterKeyword;
    boolean[] brAfterSQLMasterKeyword;
    boolean[] brAfterInsertValuesKeyword;
    boolean[] brWithCommaLineBreak;
    boolean[] brForXML;
    boolean[] brForPartition;
    boolean[] brIsInList;
    boolean[] brIsSubquery;
    boolean[] brIsEmpty;
    int[] brBelongsTo;

    String[] bracketKeywords;
    String[] bracketFunctionNames;
    int currentColumn;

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
    String secondLastToken;
    String nextToken;
    int commentStart;
    String quoteChar;
    int quoteStart;
    String pendingKeyword;
    int secondLastTokenPos;
    int tokenIndex;
    short lastDepth;
    int cursor;
    int tokenCount;
    int joinedTokensLeft;
    boolean startsJoinedTokens;
    String clauseKeyword;
    String statementKeyword;

    /**
     * The entries are not in strict alphabetical order: "alter procedure" follows "avg", and
     * multi-word forms sit among single words. A binary search over this array would therefore
     * miss entries, so lookups have to scan it.
     */
    String[] tsqlReservedWords = {"abs", "add", "after", "alias", "all", "alter", "and", "any", "as", "asc", "atomic", "avg",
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
     * This array repeats tsqlReservedWords except at a few places. It has "left join" and "partition
     * by" where tsqlReservedWords has "lag", "lead" and "over". An edit meant for both lists has to be
     * made in each.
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

    String[] teradataReservedWords = {"abort", "abortsession", "abs", "access_lock", "account", "acos", "acosh", "add", "add_months",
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
    short lineIndentLevel;
    short nextIndent;
    byte bracketColorCount = 8;
    short minIndent;
    short andOrIndent;
    short commaIndent;
    /**
     * Read once per instance from the "line.separator" system property. Output built with it
     * therefore uses the running platform's line ending, "\n" on Unix-like systems and "\r\n" on
     * Windows.
     */
    String lineSeparator = System.getProperty("line.separator");
    short[] lineCount;
    ParsedSQLTreeLine currentLine;
    boolean endOfInput;
    int inputPosition;
    short levelIndex;
    short levelCount;

    // per nesting level (alignGroupCount + 1 levels), up to alignGroupCapacity entries each
    String[][] levelTokens = new String[alignGroupCount + 1][alignGroupCapacity];
    /**
     * Like levelTokens, these are allocated once, with 17 rows (alignGroupCount + 1) and 103 columns
     * (alignGroupCapacity). Changing alignGroupCount or alignGroupCapacity after construction leaves their
     * shape as it was.
     */
    int[][] levelTokenStarts = new int[alignGroupCount + 1][alignGroupCapacity];
    int[][] levelTokenEnds = new int[alignGroupCount + 1][alignGroupCapacity];
    int[][] levelTokenLines = new int[alignGroupCount + 1][alignGroupCapacity];
    short[][] levelTokenIndents = new short[alignGroupCount + 1][alignGroupCapacity];
    short[][] levelTokenTypes = new short[alignGroupCount + 1][alignGroupCapacity];
    int[] levelTokenCounts = new int[alignGroupCount + 1];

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
    boolean[] inLineComment;
    boolean inStringLiteral;
    int blockCommentStart;
    int lineCommentStart;
    boolean[] literalEnd;
    short nestingLevel;
    boolean hasErrors;
    int errorPosition;
    boolean stopFormatting;

    /**
     * One instance keeps every option and all per-run state in fields. Each call to format(),
     * formatDocument() or parse() therefore sees whatever earlier calls and setters left behind.
     * Threads calling one instance share those same fields.
     */

    Pattern tokenPattern;
    Pattern delimiterPattern;
    short levelOffset;
    public String formattedSql2;
    public String commentText2;
    public String colouredSql;
    public String lineSeparator2;
    public String htmlSql;

    StringBuilder[] blockKeywordLists;
    StringBuilder plainTextBuffer;
    StringBuilder treeLineBuffer;
    StringBuilder outputTokenBuffer;

    boolean[] isKeyword;
    boolean[] isOperator;
    boolean[] isFunction;
    boolean[] endsBlockComment;
    boolean[] isNumber;
    boolean[] isIdentifier;
    boolean[] isOpenBracket;
    boolean[] isCloseBracket;
    boolean[] endsGroupBy;
    boolean[] endsOrderBy;
    boolean[] isSemicolon;
    boolean[] isInString;
    boolean[] isIgnored;
    boolean[] isInBlockComment;
    boolean[] breakAfterKeyword;
    boolean[] isInSubSelect;
    boolean[] isInCondition;
    boolean[] isInParamList;
    boolean[] beginFlags;
    boolean[] isMarkedKeyword;
    boolean[] isInInsertList;
    boolean[] isInValuesList;
    boolean[] isReservedKeyword;
    boolean[] isInProcedureHeader;
    boolean[] startsBlock;
    boolean[] caseStart;
    boolean[] isInCaseWhenThen;
    boolean[] startsDoubleQuotes;
    boolean[] startsComment;
    boolean[] startsBlockComment;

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
    boolean linebreakBeforeComma;
    boolean linebreakAfterComma;
    boolean linebreakAfterAnd;
    boolean linebreakAfterSelect;
    boolean linebreakAfterUpdate;
    boolean linebreakAfterDelete;
    boolean linebreakAfterWhere;
    boolean linebreakAfterFrom;
    boolean linebreakAfterOrderBy;
    boolean linebreakAfterGroupBy;
    boolean linebreakAfterJoin;
    boolean linebreakAfterOn;
    boolean linebreakBeforeSemicolon;
    boolean linebreakAfterHaving;
    boolean linebreakBeforeAnd;
    boolean linebreakBeforeConcat;
    boolean linebreakAfterConcat;
    boolean stackListGroupBy;
    boolean stackListOrderBy;
    boolean lineNumbers;
    boolean linebreakAfterKeyword;
    boolean useTab;
    boolean oneLineSql;
    String variableNameText;
    short indentWidth;
    boolean sourceEnclosed;
    String sourceEnclosedCharacter;
    String formatLanguage;
    int lineLength;
    int commaLinebreaks;
    int listCommaLinebreaks; 
    String lowerUpperCaseKeywords;
    String variableTypes;
    String dbProduct;
    boolean indentAfterSubSelect;
    boolean linebreakBeforeSelectBr;
    boolean linebreakAfterSelectBr;
    boolean linebreakBeforeConditionBr;
    boolean linebreakBeforeCloseSelectBr;
    boolean linebreakAfterCloseSelectBr;
    boolean linebreakBeforeCloseConditionBr;
    boolean linebreakAfterCloseConditionBr;
    boolean indentAfterCondition;
    boolean linebreakAfterCondition;
    boolean doubleIndentMasterKeyword;
    boolean andOrIndention;
    boolean caseThenIndention;
    boolean caseElseIndention;
    boolean colorEnabled;
    boolean colorWhiteSpaces;
    boolean linebreakCase;
    boolean linebreakCaseThen;
    boolean linebreakCaseWhen;
    boolean linebreakCaseAndOr;
    boolean linebreakCaseElse;
    boolean linebreakBeforeOn;
    boolean linebreakJoinCondition;
    boolean alignComparisons;
    boolean alignArithmetic;
    boolean alignAlias;
    boolean alignCommaLists;
    boolean alignComments;
    boolean alignConcat;
    boolean alignDeclarations;
    boolean alignArrows;
    boolean alignRelational;
    boolean alignAssign;
    boolean alignmentKeyword;
    boolean noFormat;
    boolean replaceComment;
    boolean escapeQuotes;
    boolean removeBrackets;
    String bracketSpaces;
    String commaSpaces;
    String equalSpaces;
    int smallSqlWidth;
    int firstIndent;
    boolean linebreakBeforeLineComment;
    boolean linebreakBeforeParaComment;
    boolean displayWarningMsg;
    boolean indentJoin;
    boolean indentJoinOn;
    boolean backslashEscapes;
    boolean keepEmptyLines;
    boolean alignAliasEnabled;
    int aliasColumn;
    boolean showTables;
    boolean parameterize;
    boolean commentHostVariable;
    boolean showPseudoCode;
    boolean spacesPerLevelDynamic;
    boolean automaticIndentation;

    // Stored procedure options
    boolean spLinebreakBeforeConditionBr;
    boolean spLinebreakAfterConditionBr;
    boolean spLinebreakBeforeCloseConditionBr;
    boolean spLinebreakAfterCloseConditionBr;
    boolean spLinebreakBeforeAnd;
    boolean spLinebreakAfterAnd;
    boolean spIndentConditionBr;
    boolean spLinebreakBeforeParmBracket;
    boolean spLinebreakAfterParmBracket;
    boolean spIndentParmBracket;
    boolean spLinebreakBeforeHeader;
    boolean spLinebreakBeforeCloseParmBracket;
    boolean spLinebreakAfterCloseParmBracket;

    boolean noFormatEnabled;
    String noFormatStartMarker;
    String noFormatEndMarker;

    boolean linebreakBeforeOpenInsertBracket;
    boolean linebreakAfterOpenInsertBracket;
    boolean linebreakBeforeCloseInsertBracket;
    boolean linebreakAfterCloseInsertBracket;
    boolean indentInsertBracket;
    int insertCommaLinebreaks;

    boolean linebreakBeforeOpenCaseBracket;
    boolean linebreakAfterOpenCaseBracket;

    boolean indentCaseBracket;
    boolean linebreakBeforeCloseCaseBracket;
    boolean linebreakAfterCloseCaseBracket;
    boolean leftAlignParaComment;
    boolean indentParaComment;
    boolean moveCommaLeft;
    boolean putSpaceAfterComma;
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
        plainTextBuffer = new StringBuilder();
        // Colour and JavaFX output are switched off here and stay off after return;
        // formatDocument() turns colour back on for itself.
        setColorEnabled(false);
        setJavaFxText(false);
        
        writeOutput();
        return plainTextBuffer.toString();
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
        // treeLineBuffer is fresh per parse, so its content from an earlier run does not carry
        // over.
        treeLineBuffer = new StringBuilder();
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
        licenseKey = "";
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
        doubleIndentMasterKeyword = false;
        andOrIndention = false;
        useTab = false;
        doubleLinebreakUnion = true;
        linebreakBeforeComma = false;
        linebreakAfterComma = true;
        linebreakBeforeAnd = true;
        linebreakAfterAnd = false;
        linebreakAfterSelectBr = true;
        linebreakAfterCondition = true;
        oneLineSql = false;
        sourceEnclosed = false;
        sourceEnclosedCharacter = "\"";
        lineLength = 9999;
        colorEnabled = true;
        lineNumbers = false;
        linebreakAfterKeyword = true;
        linebreakCase = false;
        smallSqlWidth = 80;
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
        alignComments = true;
        alignDeclarations = true;
        linebreakCaseThen = true;
        linebreakCaseElse = true;
        variableNameText = "SQL";
        linebreakCaseWhen = true;
        linebreakCaseAndOr = true;
        replaceComment = false;
        linebreakBeforeConcat = true;
        linebreakAfterConcat = false;
        alignConcat = true;
        extraLinebreak = false;
        linebreakBeforeOn = true;
        linebreakJoinCondition = true;
        commaLinebreaks = 1;
        alignCommaLists = true;
        indentJoin = false;
        indentAfterCondition = true;
        firstIndent = 0;
        backslashEscapes = true;
        keepEmptyLines = false;
        alignAliasEnabled = false;
        aliasColumn = 65;
        showTables = false;
        linebreakBeforeLineComment = false;
        linebreakBeforeParaComment = true;
        showPseudoCode = false;
        spacesPerLevelDynamic = false;
        listCommaLinebreaks = 1;
        parameterize = false;
        removeBrackets = false;
        automaticIndentation = false;
        caseThenIndention = false;
        caseElseIndention = false;
        linebreakBeforeSelectBr = true;
        linebreakBeforeConditionBr = false;
        linebreakBeforeCloseSelectBr = false;
        linebreakAfterCloseSelectBr = false;
        linebreakBeforeCloseConditionBr = false;
        linebreakAfterCloseConditionBr = false;

        spLinebreakBeforeConditionBr = true;
        spLinebreakAfterConditionBr = true;
        spLinebreakBeforeAnd = true;
        spLinebreakAfterAnd = true;
        spIndentConditionBr = true;
        spLinebreakBeforeCloseConditionBr = true;
        spLinebreakAfterCloseConditionBr = true;
        spLinebreakBeforeParmBracket = false;
        spLinebreakAfterParmBracket = false;
        spIndentParmBracket = false;
        spLinebreakBeforeCloseParmBracket = false;
        spLinebreakAfterCloseParmBracket = false;

        noFormatEnabled = false;
        // setNoFormatStart writes noFormatStartMarker (default FORMAT_OFF) and setNoFormatEnd writes
        // noFormatEndMarker (default FORMAT_ON).
        noFormatStartMarker = "FORMAT_OFF";
        noFormatEndMarker = "FORMAT_ON";

        linebreakBeforeOpenInsertBracket = true;
        linebreakAfterOpenInsertBracket = true;
        linebreakBeforeCloseInsertBracket = true;
        linebreakAfterCloseInsertBracket = true;
        indentInsertBracket = true;
        lowerUpperCaseKeywords = "";
        variableTypes = "";

        leftAlignParaComment = true;
        indentParaComment = true;
        linebreakBeforeOpenCaseBracket = false;
        linebreakAfterOpenCaseBracket = true;
        indentCaseBracket = false;
        linebreakBeforeCloseCaseBracket = false;
        linebreakAfterCloseCaseBracket = false;
        // moveCommaLeft is derived only here and must stay below the assignments of linebreakBeforeComma
        // and linebreakAfterComma, or it reads their old values. With the defaults linebreakBeforeComma=false
        // and linebreakAfterComma=true it comes out false. setLinebreaks, setLinebreakBeforeComma and
        // setLinebreakAfterComma do not recompute it.
        if (linebreakBeforeComma && !linebreakAfterComma) {
            moveCommaLeft = true;
        } else {
            moveCommaLeft = false;
        }

        putSpaceAfterComma = false;
        indentJoinOn = false;
        commentHostVariable = false;
        colorWhiteSpaces = true;
        stackListGroupBy = true;
        stackListOrderBy = true;
        alignArrows = true;
        spLinebreakBeforeHeader = true;
        alignRelational = true;
        alignAssign = true;
        escapeQuotes = false;

        linebreakAfterWhere = true;
        linebreakAfterFrom = true;
        linebreakAfterOrderBy = true;
        linebreakAfterGroupBy = true;
        linebreakAfterJoin = true;
        linebreakAfterOn = true;
        linebreakAfterSelect = true;
        insertCommaLinebreaks = 1;
        linebreakAfterUpdate = true;
        linebreakAfterDelete = true;
        linebreakBeforeSemicolon = false;
        linebreakAfterHaving = true;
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
     * Stored in spacesPerLevelDynamic.
     */
    public void setSpacesPerLevelDynamic(boolean ispacesPerLevelDynamicWanted) {
        spacesPerLevelDynamic = ispacesPerLevelDynamicWanted;
    }

    public void setAutomaticIndentation(boolean iautomaticIndentationWanted) {
        automaticIndentation = iautomaticIndentationWanted;
    }

    /**
     * Stored in commaLinebreaks, default 1. listCommaLinebreaks and insertCommaLinebreaks have
     * their own setters.
     */
    public void setCommaLinebreaks(int inbrCommasWanted) {
        commaLinebreaks = inbrCommasWanted;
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
     * Arguments fill, in order, linebreakBeforeComma, linebreakAfterComma, linebreakBeforeAnd, linebreakAfterAnd,
     * linebreakAfterSelectBr and linebreakAfterCondition. The before-AND value goes to linebreakBeforeAnd
     * and the after-AND value to linebreakAfterAnd.
     */
    public void setLinebreaks(boolean ilinebreakBeforeCommaWanted,
            boolean ilinebreakAfterCommaWanted,
            boolean ilinebreakBeforeAndWanted,
            boolean ilinebreakAfterAndWanted,
            boolean ilinebreakAfterSelectBrWanted,
            boolean ilinebreakForConditionBrWanted) {
        linebreakBeforeComma = ilinebreakBeforeCommaWanted;
        linebreakAfterComma = ilinebreakAfterCommaWanted;
        linebreakBeforeAnd = ilinebreakBeforeAndWanted;
        linebreakAfterAnd = ilinebreakAfterAndWanted;
        linebreakAfterSelectBr = ilinebreakAfterSelectBrWanted;
        linebreakAfterCondition = ilinebreakForConditionBrWanted;
    }

    public void setLinebreakBeforeComma(boolean ilinebreakBeforeCommaWanted) {
        linebreakBeforeComma = ilinebreakBeforeCommaWanted;
    }

    public void setLinebreakAfterComma(boolean ilinebreakAfterCommaWanted) {
        linebreakAfterComma = ilinebreakAfterCommaWanted;
    }

    /**
     * Before-AND is held in linebreakBeforeAnd, the field setLinebreaks fills from its third
     * argument.
     */
    public void setLinebreakBeforeAnd(boolean ilinebreakBeforeAndWanted) {
        linebreakBeforeAnd = ilinebreakBeforeAndWanted;
    }

    /**
     * After-AND is held in linebreakAfterAnd, the field setLinebreaks fills from its fourth
     * argument.
     */
    public void setLinebreakAfterAnd(boolean ilinebreakAfterAndWanted) {
        linebreakAfterAnd = ilinebreakAfterAndWanted;
    }
 
    public void setLinebreakBeforeSemicolon(boolean ilinebreakBeforeSemicolonWanted) {
        linebreakBeforeSemicolon = ilinebreakBeforeSemicolonWanted;
    }
    
    public void setLinebreakAfterSelect(boolean ilinebreakAfterSelectWanted) {
        linebreakAfterSelect = ilinebreakAfterSelectWanted;
    }
    
    public void setLinebreakAfterUpdate(boolean ilinebreakAfterUpdateWanted) {
        linebreakAfterUpdate = ilinebreakAfterUpdateWanted;
    }
    
    public void setLinebreakAfterDelete(boolean ilinebreakAfterDeleteWanted) {
        linebreakAfterDelete = ilinebreakAfterDeleteWanted;
    }
     
    public void setLinebreakAfterWhere(boolean ilinebreakAfterWhereWanted) {
        linebreakAfterWhere = ilinebreakAfterWhereWanted;
    }
       
    public void setLinebreakAfterFrom(boolean ilinebreakAfterFromWanted) {
        linebreakAfterFrom = ilinebreakAfterFromWanted;
    }
      
    public void setLinebreakAfterOrderBy(boolean ilinebreakAfterOrderByWanted) {
        linebreakAfterOrderBy = ilinebreakAfterOrderByWanted;
    }
         
    public void setLinebreakAfterGroupBy(boolean ilinebreakAfterGroupByWanted) {
        linebreakAfterGroupBy = ilinebreakAfterGroupByWanted;
    }
      
    public void setLinebreakAfterHaving(boolean ilinebreakAfterHavingWanted) {
        linebreakAfterHaving = ilinebreakAfterHavingWanted;
    }
      
    /**
     * Writes the same field as the fifth argument of setLinebreaks, so whichever is called later
     * wins.
     */
    public void setLinebreakAfterSubSelect(boolean ilinebreakAfterSubSelectBrWanted) {
        linebreakAfterSelectBr = ilinebreakAfterSubSelectBrWanted;
    }

    public void setLinebreakAfterCondition(boolean ilinebreakAfterConditionBrWanted) {
        linebreakAfterCondition = ilinebreakAfterConditionBrWanted;
    }

    /**
     * Stored in linebreakBeforeConditionBr, default false.
     */
    public void setLinebreakBeforeCondition(boolean ilinebreakBeforeConditionBrWanted) {
        linebreakBeforeConditionBr = ilinebreakBeforeConditionBrWanted;
    }

    public void setLinebreakBeforeSelect(boolean ilinebreakBeforeSelectBrWanted) {
        linebreakBeforeSelectBr = ilinebreakBeforeSelectBrWanted;
    }

    public void setLinebreakBeforeCloseSelect(boolean ilinebreakBeforeCloseSelectBrWanted) {
        linebreakBeforeCloseSelectBr = ilinebreakBeforeCloseSelectBrWanted;
    }

    public void setLinebreakAfterCloseSelect(boolean ilinebreakAfterCloseSelectBrWanted) {
        linebreakAfterCloseSelectBr = ilinebreakAfterCloseSelectBrWanted;
    }

    public void setLinebreakBeforeCloseCondition(boolean ilinebreakBeforeCloseConditionBrWanted) {
        linebreakBeforeCloseConditionBr = ilinebreakBeforeCloseConditionBrWanted;
    }

    public void setLinebreakAfterCloseCondition(boolean ilinebreakAfterCloseConditionBrWanted) {
        linebreakAfterCloseConditionBr = ilinebreakAfterCloseConditionBrWanted;
    }

    public void setIndentAfterSubSelect(boolean iindentAfterSubSelectBrWanted) {
        indentAfterSubSelect = iindentAfterSubSelectBrWanted;
    }

    public void setIndentAfterCondition(boolean iindentAfterConditionBrWanted) {
        indentAfterCondition = iindentAfterConditionBrWanted;
    }

    /**
     * Before-concat is held in linebreakBeforeConcat and after-concat in linebreakAfterConcat.
     */
    public void setLinebreakBeforeConcat(boolean ilinebreakBeforeConcatWanted) {
        linebreakBeforeConcat = ilinebreakBeforeConcatWanted;
    }

    public void setLinebreakAfterConcat(boolean ilinebreakAfterConcatWanted) {
        linebreakAfterConcat = ilinebreakAfterConcatWanted;
    }

    public void setSourceLanguage(String isourceSQLLanguage) {
        dbProduct = isourceSQLLanguage;
    }

    public void setFormatLanguage(String iformatLanguageWanted) {
        formatLanguage = iformatLanguageWanted;
    }

    /**
     * Stored in oneLineSql.
     */
    public void setOneLineSql(boolean ioneLineSQLWanted) {
        oneLineSql = ioneLineSQLWanted;
    }

    /**
     * With enclosing wanted, a blank or empty character is replaced by a double quote, and a null
     * character throws NullPointerException. With enclosing off, any value, null included, is
     * stored unchecked.
     */
    public void setSourceEnclosed(boolean isourceSQLEnclosedWanted, String isourceSQLEnclosedCharacterWanted) {
        sourceEnclosed = isourceSQLEnclosedWanted;
        sourceEnclosedCharacter = isourceSQLEnclosedCharacterWanted;

        if (sourceEnclosed && (sourceEnclosedCharacter.equalsIgnoreCase(" ")
                || sourceEnclosedCharacter.equalsIgnoreCase(""))) {
            sourceEnclosedCharacter = "\"";
        }
    }
 
    public void setAdminMessage(String iti) {
        adminMessage = iti;
    }

    /**
     * Stored in doubleIndentMasterKeyword.
     */
    public void setDoubleIndentMasterKeyword(boolean idoubleIndentionMasterKeywordWanted) {
        doubleIndentMasterKeyword = idoubleIndentionMasterKeywordWanted;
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
     * Stored in colorWhiteSpaces.
     */
    public void setColorWhiteSpaces(boolean icolorWhiteSpacesWanted) {
        colorWhiteSpaces = icolorWhiteSpacesWanted;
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
        linebreakAfterKeyword = ilinebreakForKeywordWanted;
    }

    public void setLinebreakCase(boolean ilinebreakCaseWanted) {
        linebreakCase = ilinebreakCaseWanted;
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
        linebreakCaseAndOr = ilinebreakCaseAndOrWanted;
    }

    public void setLinebreakCaseElse(boolean ilinebreakCaseElseWanted) {
        //ELSE
        linebreakCaseElse = ilinebreakCaseElseWanted;
    }

    public void setLinebreakBeforeOn(boolean ilinebreakBeforeOnWanted) {
        linebreakBeforeOn = ilinebreakBeforeOnWanted;
    }

    /**
     * The after-ON keyword option is held in linebreakAfterOn and the after-JOIN keyword option in
     * linebreakAfterJoin.
     */
    public void setLinebreakAfterOnKeyword(boolean ilinebreakAfterONWanted) {
        linebreakAfterOn = ilinebreakAfterONWanted;
    }

    public void setLinebreakAfterJoinKeyword(boolean ilinebreakAfterJOINWanted) {
        linebreakAfterJoin = ilinebreakAfterJOINWanted;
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
        alignComments = ialignmentCommentWanted;
    }
 
    public void setAlignmentConcat(boolean ialignmentConcatWanted) {
        alignConcat = ialignmentConcatWanted;
    }
 
    public void setAlignmentDeclaration(boolean ialignmentDeclarationWanted) {
        alignDeclarations = ialignmentDeclarationWanted;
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
     * Suppress is held in suppressComment and replace in replaceComment. setNoFormat below writes
     * noFormatEnabled, not noFormat.
     */
    public void setSuppressComment(boolean isuppressCommentWanted) {
        suppressComment = isuppressCommentWanted;
    }

    public void setReplaceComment(boolean ireplaceCommentWanted) {
        replaceComment = ireplaceCommentWanted;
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
        smallSqlWidth = ismallSQLWidthWanted;
    }

    /**
     * The line-comment option is held in linebreakBeforeLineComment (default false) and the para-comment option
     * in linebreakBeforeParaComment (default true).
     */
    public void setLinebreakBeforeLineComment(boolean ilinebreakBeforeLineCommentWanted) {
        linebreakBeforeLineComment = ilinebreakBeforeLineCommentWanted;
    }
 
    public void setLinebreakBeforeParaComment(boolean ilinebreakBeforeParaCommentWanted) {
        linebreakBeforeParaComment = ilinebreakBeforeParaCommentWanted;
    }
 
    public void setVariableName(String ivariableNameWanted) {
        variableNameText = ivariableNameWanted;
    }
    
    public void setDisplayWarningMsg(boolean isetDisplayOfWarningMsgWanted) {
        displayWarningMsg = isetDisplayOfWarningMsgWanted;
    }
   
    /**
     * Stored in indentJoin; setIndentJoinOn writes indentJoinOn.
     */
    public void setIndentJoin(boolean isetIndentJoinWanted) {
        indentJoin = isetIndentJoinWanted;
    }
  
    public void setIndentJoinOn(boolean isetIndentJoinOnWanted) {
        indentJoinOn = isetIndentJoinOnWanted;
    }
 
    /**
     * Stored in lowerUpperCaseKeywords, default empty.
     */
    public void setLowerUpperCaseKeywords(String ilowerUpperCaseKeywordsWanted) {
        lowerUpperCaseKeywords = ilowerUpperCaseKeywordsWanted;
    }
 
    public void setVariableTypes(String ivariableTypesWanted) {
        variableTypes = ivariableTypesWanted;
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
     * Stored in showPseudoCode.
     */
    public void setShowPseudoCode(boolean ishowPseudoCodeWanted) {
        showPseudoCode = ishowPseudoCodeWanted;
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
        noFormatEnabled = inoFormatWanted;
    }
 
    public void setNoFormatStart(String inoFormatStart) {
        noFormatStartMarker = inoFormatStart;
    }
 
    public void setNoFormatEnd(String inoFormatEnd) {
        noFormatEndMarker = inoFormatEnd;
    }

    /**
     * Stored procedure options map in this order. Before and after the condition bracket go to
     * spLinebreakBeforeConditionBr and spLinebreakAfterConditionBr, and before and after its close to spLinebreakBeforeCloseConditionBr and spLinebreakAfterCloseConditionBr.
     * Before and after AND go to spLinebreakBeforeAnd and spLinebreakAfterAnd, and indent to spIndentConditionBr.
     */
    public void setSpLinebreakBeforeConditionBr(boolean iSPlinebreakBeforeConditionBrWanted) {
        spLinebreakBeforeConditionBr = iSPlinebreakBeforeConditionBrWanted;
    }
  
    public void setSpLinebreakAfterConditionBr(boolean iSPlinebreakAfterConditionBrWanted) {
        spLinebreakAfterConditionBr = iSPlinebreakAfterConditionBrWanted;
    }

    public void setSpLinebreakBeforeCloseConditionBr(boolean iSPlinebreakBeforeCloseConditionBrWanted) {
        spLinebreakBeforeCloseConditionBr = iSPlinebreakBeforeCloseConditionBrWanted;
    }
 
    public void setSpLinebreakAfterCloseConditionBr(boolean iSPlinebreakAfterCloseConditionBrWanted) {
        spLinebreakAfterCloseConditionBr = iSPlinebreakAfterCloseConditionBrWanted;
    }
 
    public void setSpLinebreakBeforeAnd(boolean iSPlinebreakBeforeANDWanted) {
        spLinebreakBeforeAnd = iSPlinebreakBeforeANDWanted;
    }
  
    public void setSpLinebreakAfterAnd(boolean iSPlinebreakAfterANDWanted) {
        spLinebreakAfterAnd = iSPlinebreakAfterANDWanted;
    }
   
    public void setSpIndentConditionBr(boolean iSPindentConditionBrWanted) {
        spIndentConditionBr = iSPindentConditionBrWanted;
    }
 
    /**
     * Before and after the parameter bracket go to spLinebreakBeforeParmBracket and spLinebreakAfterParmBracket, and its
     * indent to spIndentParmBracket. The header option goes to spLinebreakBeforeHeader and before close to
     * spLinebreakBeforeCloseParmBracket.
     */
    public void setSpLinebreakBeforeParmBracket(boolean iSPlinebreakBeforeParmBracketWanted) {
        spLinebreakBeforeParmBracket = iSPlinebreakBeforeParmBracketWanted;
    }
 
    public void setSpLinebreakAfterParmBracket(boolean iSPlinebreakAfterParmBracketWanted) {
        spLinebreakAfterParmBracket = iSPlinebreakAfterParmBracketWanted;
    }

    public void setSpIndentParmBracket(boolean iSPindentParmBracketWanted) {
        spIndentParmBracket = iSPindentParmBracketWanted;
    }

    public void setSpLinebreakBeforeHeader(boolean iSPlinebreakBeforeHeaderWanted) {
        spLinebreakBeforeHeader = iSPlinebreakBeforeHeaderWanted;
    }
   
    public void setSpLinebreakBeforeCloseParmBracket(boolean iSPlinebreakBeforeCloseParmBracketWanted) {
        spLinebreakBeforeCloseParmBracket = iSPlinebreakBeforeCloseParmBracketWanted;
    }
   
    public void setSpLinebreakAfterCloseParmBracket(boolean iSPlinebreakAfterCloseParmBracketWanted) {
        spLinebreakAfterCloseParmBracket = iSPlinebreakAfterCloseParmBracketWanted;
    }
  
    /**
     * Insert bracket options are held in linebreakBeforeOpenInsertBracket, linebreakAfterOpenInsertBracket, linebreakBeforeCloseInsertBracket,
     * linebreakAfterCloseInsertBracket and indentInsertBracket, all true by default.
     */
    public void setLinebreakBeforeOpenInsertBracket(boolean ilinebreakBeforeOpenInsertBracketWanted) {
        linebreakBeforeOpenInsertBracket = ilinebreakBeforeOpenInsertBracketWanted;
    }

    public void setLinebreakAfterOpenInsertBracket(boolean ilinebreakAfterOpenInsertBracketWanted) {
        linebreakAfterOpenInsertBracket = ilinebreakAfterOpenInsertBracketWanted;
    }

    public void setLinebreakBeforeCloseInsertBracket(boolean ilinebreakBeforeCloseInsertBracketWanted) {
        linebreakBeforeCloseInsertBracket = ilinebreakBeforeCloseInsertBracketWanted;
    }

    public void setLinebreakAfterCloseInsertBracket(boolean ilinebreakAfterCloseInsertBracketWanted) {
        linebreakAfterCloseInsertBracket = ilinebreakAfterCloseInsertBracketWanted;
    }

    public void setIndentInsertBracket(boolean iindentInsertBracketWanted) {
        indentInsertBracket = iindentInsertBracketWanted;
    }

    /**
     * Left alignment is held in leftAlignParaComment and indentation in indentParaComment, both
     * true by default.
     */
    public void setLeftAlignParaComment(boolean ileftAlignParaCommentWanted) {
        leftAlignParaComment = ileftAlignParaCommentWanted;
    }
  
    public void setIndentParaComment(boolean iindentParaCommentWanted) {
        indentParaComment = iindentParaCommentWanted;
    }

    /**
     * Stored in linebreakBeforeOpenCaseBracket, default false.
     */
    public void setLinebreakBeforeOpenCaseBracket(boolean ilinebreakBeforeOpenCaseBracketWanted) {
        linebreakBeforeOpenCaseBracket = ilinebreakBeforeOpenCaseBracketWanted;
    }


    /**
     * SQLForm formats one SQL statement at a time. Every stage of format reads and writes instance
     * fields, so each call replaces the arrays and buffers of the previous call. An instance holds the
     * state of one statement only.
     */

    // Regular expression used to identify database identifiers
    Pattern identifierPattern;
    // Regular expression used to detect create/alter/drop of procedures and functions
    Pattern literalPattern;

    // **Protected Properties**
    protected boolean formatted2 = false;

    public String lastNonParenToken;

    boolean[] isDataType;
    boolean[] isVariable;
    boolean[] isNumeric;
    boolean[] isLabel;
    boolean[] isParameter;
    boolean[] isQuotedIdentifier;
    boolean[] isSetKeyword;
    boolean[] isUnionKeyword;
    boolean[] isProcedureKeyword;
    boolean[] isDeclareKeyword;
    boolean[] isThenKeyword;
    boolean[] startsLiteral;
    boolean[] startsFrozenZone;
    boolean[] isSqlStart;
    boolean[] isWithKeyword;
    boolean[] startsSelectList;
    int[] bracketIndex;
    boolean[] isCaseKeyword;
    boolean[] compactFlags;

    // Properties
    String reservedWordList;

    // Code generation texts
    String headerText;
    String lineNumberPrefix;
    String indentString;
    String footerText;

    int hostVarCount;
    int bufferLength;
    int variableColor;

    /**
     * These setters only store the option, and it takes effect on the next call to format.
     */
    public void setLinebreakAfterOpenCaseBracket(boolean ilinebreakAfterOpenCaseBracketWanted) {
        this.linebreakAfterOpenCaseBracket = ilinebreakAfterOpenCaseBracketWanted;
    }

    public void setLinebreakBeforeCloseCaseBracket(boolean ilinebreakBeforeCloseCaseBracketWanted) {
        this.linebreakBeforeCloseCaseBracket = ilinebreakBeforeCloseCaseBracketWanted;
    }

    public void setLinebreakAfterCloseCaseBracket(boolean ilinebreakAfterCloseCaseBracketWanted) {
        this.linebreakAfterCloseCaseBracket = ilinebreakAfterCloseCaseBracketWanted;
    }

    public void setIndentCaseBracket(boolean iindentCaseBracketWanted) {
        this.indentCaseBracket = iindentCaseBracketWanted;
    }

    public void setKeywordColor(int p_color) {
        this.keywordColor = p_color;
    }

    public void setFunctionColor(int p_color) {
        this.functionColor = p_color;
    }

    public void setVariableColor(int p_color) {
        this.identifierColor = p_color;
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
        this.moveCommaLeft = imoveCommaLeftWanted;
    }

    public void setPutSpaceAfterComma(boolean iput1SpaceAfterCommaWanted) {
        this.putSpaceAfterComma = iput1SpaceAfterCommaWanted;
    }

    /**
     * The ORDER BY option is held in stackListOrderBy and the GROUP BY option below in
     * stackListGroupBy. Code reading those fields is reading these settings.
     */
    public void setStackListOrderBy(boolean istackListORDERBYWanted) {
        this.stackListOrderBy = istackListORDERBYWanted;
    }

    public void setStackListGroupBy(boolean istackListGROUPBYWanted) {
        this.stackListGroupBy = istackListGROUPBYWanted;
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
        outputTokenBuffer = new StringBuilder();
        // The buffers are created fresh on every call, so text from the previous statement does
        // not carry over. Before format runs, dbProduct, formatLanguage, lowerUpperCaseKeywords,
        // variableTypes and the keyword fields must be non-null, since this method calls methods on
        // them.
        inputTokenBuffer = new StringBuilder();
        plainTextBuffer = new StringBuilder();
        treeLineBuffer = new StringBuilder();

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
            reservedWords = tsqlReservedWords;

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

            // This must stay before the reserved-word list is built from reservedWords below. Other
            // dbProduct values leave reservedWords as it already was.
            reservedWords = teradataReservedWords;
        }

        StringBuilder reservedWordsStringBuilder = new StringBuilder();
        // The list is built as "@word1@word2@", so {"select","from"} gives "@select@from@" and an
        // empty array gives "@".
        reservedWordsStringBuilder.append("@");

        // Loop through all reserved words
        int l_cntReservedWords = reservedWords.length;
        for (int i = 0; i < l_cntReservedWords; i++) {

            reservedWordsStringBuilder.append(reservedWords[i]).append("@");
        }
        reservedWordList = reservedWordsStringBuilder.toString();

        // dataTypeKeywords already ends in '@', so variableTypes must be a run of '@'-terminated
        // entries, such as "xml@", to keep the whole-entry form.
        dataTypeKeywords = dataTypeKeywords + variableTypes;

        // Initialize host variable count
        hostVarCount = 0;

        // Reset buffer length
        bufferLength = 0;

        // Clear the token buffers
        changeNotes = "";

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
        lowerUpperCaseKeywords = lowerUpperCaseKeywords.toLowerCase();
        variableTypes = variableTypes.toLowerCase();
        dataTypeKeywords = dataTypeKeywords.toLowerCase();
        sqlPlusCommands = sqlPlusCommands.toLowerCase();
        functionNames = functionNames.toLowerCase();
    }

    /**
     * Tokenizes a statement
     */
    private void tokenizeStatement(String p_unformattedStatement) {

        // Characters to use as token delimiters
        tokenDelimiters = "[]|+-`/*:;,()!<>= \\ \n \t \f \r \b" + quoteChar + sourceEnclosedCharacter;

        // Initialize the tokenizer
        tokenizer = new StringTokenizer(p_unformattedStatement, tokenDelimiters, true);

    }

    /**
     * Copies the tokenizer output into tokens[1..tokenCount] and drops whitespace. Spaces, form
     * feeds and backspaces seen since the previous stored token or the last line break go into
     * baseIndent and spacesBefore. Line breaks go into lineBreaks. For example, "a\n   b" stores b
     * with 1 line break and 3 spaces, and "a  b" stores b with 0 and 2. With sourceEnclosed, tokens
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
        if (sourceEnclosed) {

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
        spacesBefore = new int[tArraySize];
        baseIndent = new int[tArraySize];
        lineBreaks = new short[tArraySize];
        lineCount = new short[tArraySize];
        blockEndFlags = new boolean[tArraySize];
        caseEndMark = new boolean[tArraySize];
        doubleQuoteEnd = new boolean[tArraySize];
        commentEnd = new boolean[tArraySize];
        endsLineComment = new boolean[tArraySize];
        endsBlockComment = new boolean[tArraySize];
        literalEnd = new boolean[tArraySize];
        frozenZoneEnd = new boolean[tArraySize];
        endsCompleteSql = new boolean[tArraySize];
        startsCompleteSql = new boolean[tArraySize];
        endsSqlBlock = new boolean[tArraySize];
        endsSmallSql = new boolean[tArraySize];
        endsSelectList = new boolean[tArraySize];
        endsJoin = new boolean[tArraySize];
        endsJoinOn = new boolean[tArraySize];
        endsFrom = new boolean[tArraySize];
        endsWhere = new boolean[tArraySize];
        endsGroupBy = new boolean[tArraySize];
        endsOrderBy = new boolean[tArraySize];
        isParameter = new boolean[tArraySize];
        isInBlock = new boolean[tArraySize];
        isInCase = new boolean[tArraySize];
        isInDoubleQuote = new boolean[tArraySize];
        isInComment = new boolean[tArraySize];
        inLineComment = new boolean[tArraySize];
        isInLiteral = new boolean[tArraySize];
        isInFrozenZone = new boolean[tArraySize];
        isIgnored = new boolean[tArraySize];
        isInBlockComment = new boolean[tArraySize];
        breakAfterKeyword = new boolean[tArraySize];
        isInSql = new boolean[tArraySize];
        isInSmallSql = new boolean[tArraySize];
        isInValuesList = new boolean[tArraySize];
        isInSelectList = new boolean[tArraySize];
        isInJoin = new boolean[tArraySize];
        isInJoinOn = new boolean[tArraySize];
        isInFrom = new boolean[tArraySize];
        isInWhere = new boolean[tArraySize];
        isInGroupBy = new boolean[tArraySize];
        isInOrderBy = new boolean[tArraySize];
        beginFlags = new boolean[tArraySize];
        isMarkedKeyword = new boolean[tArraySize];
        isStructureKeyword = new boolean[tArraySize];
        isJoinKeyword = new boolean[tArraySize];
        isTsqlBlockKeyword = new boolean[tArraySize];
        isTsqlStatement = new boolean[tArraySize];
        isReservedKeyword = new boolean[tArraySize];
        startsNewBlock = new boolean[tArraySize];
        endsBeforeKeyword = new boolean[tArraySize];
        startsBlock = new boolean[tArraySize];
        caseStart = new boolean[tArraySize];
        startsDoubleQuotes = new boolean[tArraySize];
        startsComment = new boolean[tArraySize];
        isLineComment = new boolean[tArraySize];
        startsBlockComment = new boolean[tArraySize];
        startsLiteral = new boolean[tArraySize];
        startsFrozenZone = new boolean[tArraySize];
        isSqlStart = new boolean[tArraySize];
        startsSmallSql = new boolean[tArraySize];
        startsSelectList = new boolean[tArraySize];
        betweenFlags = new boolean[tArraySize];
        isAlias = new boolean[tArraySize];
        isColumn = new boolean[tArraySize];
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
        nextTokenOnSameLine = new boolean[tArraySize];
        isCaseKeyword = new boolean[tArraySize];
        hasPrimaryIndent = new boolean[tArraySize];
        compactFlags = new boolean[tArraySize];
        blockTypes = new String[tArraySize];
        isPrinted = new boolean[tArraySize];
        tokenStyles = new byte[tArraySize];
        keepsOriginalLineBreaks = new boolean[tArraySize];
        ignoresStatementIndent = new boolean[tArraySize];
        staysOnLine = new boolean[tArraySize];
        keepsBlankLines = new boolean[tArraySize];
        endsList = new boolean[tArraySize];
        savesIndent = new boolean[tArraySize];

        // Clear the first element in the tree-arrays
        tokens[0] = "";
        tokenIndent[0] = 0;
        spacesBefore[0] = 0;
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
                else if (sourceEnclosed && l_token.equalsIgnoreCase(sourceEnclosedCharacter)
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
                    spacesBefore[tokenIndex] = l_nbrOfSpaces;

                    // Store the number of line breaks
                    lineBreaks[tokenIndex] = l_nbrOfLineBreaks;

                    // Append token to output buffer
                    inputTokenBuffer.append(tokens[tokenIndex]);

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
            firstIndent = spacesBefore[1];
        }

        // Append an empty token as the last token (which makes indexing easier
        // later on)
        tokens[tokenCount + 1] = "";
        // tokenCount is at most countTokens(), so tokenCount + 1 is the last index of these
        // arrays.
        tokenIndent[tokenCount + 1] = 0;
        spacesBefore[tokenCount + 1] = 0;
        baseIndent[tokenCount + 1] = 0;
        lineBreaks[tokenCount + 1] = 0;

        // Retrieve the modified inputSql from the buffer
        inputSql = inputTokenBuffer.toString();

        // Update number of bracket counter
        bracketArraySize = l_nbrOfRealBr;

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
            if ((spacesBefore[l_nextPos] == 0) && (lineBreaks[l_nextPos] == 0)) {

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
                    && (spacesBefore[tokenIndex + 1] == 0)) {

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
            blockEndFlags[tokenIndex] = false;
            caseEndMark[tokenIndex] = false;
            doubleQuoteEnd[tokenIndex] = false;
            commentEnd[tokenIndex] = false;
            endsBlockComment[tokenIndex] = false;
            endsLineComment[tokenIndex] = false;
            literalEnd[tokenIndex] = false;
            frozenZoneEnd[tokenIndex] = false;
            endsSqlBlock[tokenIndex] = false;
            endsCompleteSql[tokenIndex] = false;
            startsCompleteSql[tokenIndex] = false;
            endsSmallSql[tokenIndex] = false;
            endsSelectList[tokenIndex] = false;
            endsJoin[tokenIndex] = false;
            endsJoinOn[tokenIndex] = false;
            endsFrom[tokenIndex] = false;
            endsWhere[tokenIndex] = false;
            endsGroupBy[tokenIndex] = false;
            endsOrderBy[tokenIndex] = false;
            isParameter[tokenIndex] = false;
            isInBlock[tokenIndex] = false;
            isInCase[tokenIndex] = false;
            isInDoubleQuote[tokenIndex] = false;
            isInComment[tokenIndex] = false;
            inLineComment[tokenIndex] = false;
            isInLiteral[tokenIndex] = false;
            isInFrozenZone[tokenIndex] = false;
            isIgnored[tokenIndex] = false;
            isInBlockComment[tokenIndex] = false;
            breakAfterKeyword[tokenIndex] = false;
            isInSql[tokenIndex] = false;
            isInSmallSql[tokenIndex] = false;
            isInValuesList[tokenIndex] = false;
            isInSelectList[tokenIndex] = false;
            isInJoin[tokenIndex] = false;
            isInJoinOn[tokenIndex] = false;
            isInFrom[tokenIndex] = false;
            isInWhere[tokenIndex] = false;
            isInGroupBy[tokenIndex] = false;
            isInOrderBy[tokenIndex] = false;
            beginFlags[tokenIndex] = false;
            isMarkedKeyword[tokenIndex] = false;
            startsBlock[tokenIndex] = false;
            caseStart[tokenIndex] = false;
            startsDoubleQuotes[tokenIndex] = false;
            startsComment[tokenIndex] = false;
            isLineComment[tokenIndex] = false;
            startsBlockComment[tokenIndex] = false;
            startsLiteral[tokenIndex] = false;
            startsFrozenZone[tokenIndex] = false;
            isSqlStart[tokenIndex] = false;
            startsSmallSql[tokenIndex] = false;
            startsSelectList[tokenIndex] = false;
            betweenFlags[tokenIndex] = false;
            isAlias[tokenIndex] = false;
            isColumn[tokenIndex] = false;
            isJoinStart[tokenIndex] = false;
            isJoinOnStart[tokenIndex] = false;
            isFromStart[tokenIndex] = false;
            isWhereStart[tokenIndex] = false;
            breakBeforeFlags[tokenIndex] = false;
            isStructureKeyword[tokenIndex] = false;
            isJoinKeyword[tokenIndex] = false;
            isTsqlBlockKeyword[tokenIndex] = false;
            isTsqlStatement[tokenIndex] = false;
            isReservedKeyword[tokenIndex] = false;
            startsNewBlock[tokenIndex] = false;
            endsBeforeKeyword[tokenIndex] = false;
            breakAfterFlags[tokenIndex] = false;
            nextTokenOnSameLine[tokenIndex] = false;
            compactFlags[tokenIndex] = false;
            isCaseKeyword[tokenIndex] = false;
            hasPrimaryIndent[tokenIndex] = false;
            // tokenStyles starts at 4 rather than the array default 0.
            tokenStyles[tokenIndex] = 4;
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

    /**
     * Each boolean and number array runs parallel to tokens and is indexed by token position. The
     * passes run from 1 to tokenCount. Merged tokens leave emptied positions behind rather than
     * shifting the arrays, so all indexes stay aligned.
     */

    String matchedText;

    boolean[] blockEndFlags;

    boolean[] doubleQuoteEnd;

    boolean[] commentEnd;
    boolean[] frozenZoneEnd;

    String endText;
    int indentCount;
    String blockBuffer;
    int blockIndex;
    String cursorText;
    int cursorIndex;
    boolean atLineStart;

    String frozenZoneStartToken;
    String frozenZoneEndToken;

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
            l_lastPos = findPrevNonEmptyPos(tokenIndex);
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

            if (noFormatEnabled) {


                if ((isInFrozenZone[l_lastPos] && !frozenZoneEnd[l_lastPos]))
                {
                    isInFrozenZone[tokenIndex] = true;
                    // A frozen zone ends at "--" followed by noFormatEndMarker. It starts at an
                    // unignored "--" followed by noFormatStartMarker.
                    if (tokens[tokenIndex].equals(noFormatEndMarker) && tokens[l_lastPos].equalsIgnoreCase("--")) {
                        frozenZoneEnd[tokenIndex] = true;
                    }
                }
                if (!isIgnored[tokenIndex] && tokens[tokenIndex].equals("--") && tokens[l_nextPos].equals(noFormatStartMarker)) {
                    isInFrozenZone[tokenIndex] = true;
                    startsFrozenZone[tokenIndex] = true;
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
                if (isInBlockComment[l_lastPos]) {
                    isInBlockComment[tokenIndex] = true;
                }
                if (inLineComment[tokenIndex] && lineBreaks[l_nextPos] > 0) {
                    endsLineComment[tokenIndex] = true;
                    commentEnd[tokenIndex] = true;
                }
                if (isInBlockComment[tokenIndex] && tokens[tokenIndex].equals("*/")) {
                    commentEnd[tokenIndex] = true;
                    endsBlockComment[tokenIndex] = true;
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
                    startsComment[tokenIndex] = true;
                    isLineComment[tokenIndex] = true;
                }

                if (tokens[tokenIndex].equals("/*")) {
                    isInComment[tokenIndex] = true;
                    isInBlockComment[tokenIndex] = true;
                    startsComment[tokenIndex] = true;
                    startsBlockComment[tokenIndex] = true;
                }

                if (inLineComment[tokenIndex] && (lineBreaks[l_nextPos] > 0)) {
                    endsLineComment[tokenIndex] = true;
                    commentEnd[tokenIndex] = true;
                }
            }

            if (isLineComment[tokenIndex] && inLineComment[tokenIndex] && (lineBreaks[l_nextPos] > 0)) {
                endsLineComment[tokenIndex] = true;
                commentEnd[tokenIndex] = true;
            }
            // The last token closes any comment still open, so an unterminated comment never runs
            // past the input.
            if (tokenIndex >= tokenCount || l_nextPos > tokenCount) {
                commentEnd[tokenIndex] = true;
                endsLineComment[tokenIndex] = true;
                endsBlockComment[tokenIndex] = true;
            }

            if (isInComment[tokenIndex]) {
                isIgnored[tokenIndex] = true;
                atLineStart = true;
            }



            // Unless indentParaComment is set, each block comment is also a frozen zone. The
            // zone ends where the comment ends (endsBlockComment) or at the end of the input.
            if (!indentParaComment) {
                if (isInBlockComment[tokenIndex]) {
                    if ((isInFrozenZone[l_lastPos] && !frozenZoneEnd[l_lastPos]))
                    {
                        isInFrozenZone[tokenIndex] = true;
                        if (endsBlockComment[tokenIndex]) {
                            frozenZoneEnd[tokenIndex] = true;
                        }
                    }
                    if (startsBlockComment[tokenIndex]) {
                        isInFrozenZone[tokenIndex] = true;
                        startsFrozenZone[tokenIndex] = true;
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
                            && (spacesBefore[l_nextPos] == 0)) {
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
                                && (spacesBefore[l_nextPos] == 0)) {
                            tokens[tokenIndex] = tokens[tokenIndex] + tokens[l_nextPos];
                            setTokensToNil(l_nextPos, 1);
                        } else {
                            literalEnd[tokenIndex] = true;
                        }
                    } else if ((tokens[l_lastPos].endsWith(l_PLSQLLiteralEnd))
                            && (!startsLiteral[l_lastPos])) {
                        literalEnd[tokenIndex] = true;
                        l_PLSQLLiteralStart = " ";
                        l_PLSQLLiteralEnd = " ";
                    }
                }

            }
            // A quote opens a literal only when the token is not already inside another region.
            if (!isIgnored[tokenIndex]) {
                if (!dbProduct.equalsIgnoreCase("Oracle") && tokens[tokenIndex].equals(quoteChar)) {
                    startsLiteral[tokenIndex] = true;
                    isInLiteral[tokenIndex] = true;
                }
                if (dbProduct.equalsIgnoreCase("Oracle") && tokens[tokenIndex].equals(quoteChar)) {
                    startsLiteral[tokenIndex] = true;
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
                    if (isInBlock[l_lastPos] && !blockEndFlags[l_lastPos])
                    {
                        isInBlock[tokenIndex] = true;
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
                        // startsBlock, and only the "]" that brings the count back to 0 closes
                        // the region. For example, [a[b]c] stays one region.
                        if (l_blockCnt == 1) {
                            startsBlock[tokenIndex] = true;
                        }

                        isInBlock[tokenIndex] = true;

                    }
                    if (tokenIndex >= tokenCount) {
                        blockEndFlags[tokenIndex] = true;
                    }
                }
                if (isInBlock[tokenIndex]) {
                    isIgnored[tokenIndex] = true;
                }
            }

            if (isInDoubleQuote[l_lastPos] && !doubleQuoteEnd[l_lastPos]) {
                isInDoubleQuote[tokenIndex] = true;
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
                    // startsDoubleQuotes marks the opening token. collectLiterals gathers the quoted text
                    // there.
                    startsDoubleQuotes[tokenIndex] = true;
                    isInDoubleQuote[tokenIndex] = true;
                }
                if (tokens[tokenIndex].equals("\\\"") && backslashEscapes) {
                    startsDoubleQuotes[tokenIndex] = true;
                    isInDoubleQuote[tokenIndex] = true;
                    tokens[tokenIndex] = "\"";
                }
            }
            if (tokenIndex >= tokenCount) {
                doubleQuoteEnd[tokenIndex] = true;
            }
            if (isInDoubleQuote[tokenIndex]) {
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
            if (startsLiteral[tokenIndex]
                    && findTokenBeforePrevParen(tokenIndex).equalsIgnoreCase("OPENQUERY")
                    && findNextToken(tokenIndex).equalsIgnoreCase("Select")) {
                l_inside_OPENQUERY = true;
            }
            // the quoted query of OPENQUERY is formatted as SQL, not kept as a literal
            if (l_inside_OPENQUERY && isInLiteral[tokenIndex]) {
                isInLiteral[tokenIndex] = false;
                startsLiteral[tokenIndex] = false;
                if (literalEnd[tokenIndex]) {
                    l_inside_OPENQUERY = false;
                    l_tIsEnd_OPENQUERY = true;
                    literalEnd[tokenIndex] = false;
                }
                isIgnored[tokenIndex] = false;
            }
            if (l_inside_OPENQUERY || l_tIsEnd_OPENQUERY) {

                int l_lastPos = findPrevNonEmptyPos(tokenIndex);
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
                    if (isInBlockComment[l_lastPos])
                    {
                        isInBlockComment[tokenIndex] = true;
                    }
                    if (inLineComment[tokenIndex] && lineBreaks[l_nextPos] > 0) {
                        endsLineComment[tokenIndex] = true;
                        commentEnd[tokenIndex] = true;
                    }
                    if (isInBlockComment[tokenIndex] && tokens[tokenIndex].equals("*/")) {
                        commentEnd[tokenIndex] = true;
                        endsBlockComment[tokenIndex] = true;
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
                        startsComment[tokenIndex] = true;
                        isLineComment[tokenIndex] = true;
                    }

                    if (tokens[tokenIndex].equals("/*")) {
                        isInComment[tokenIndex] = true;
                        isInBlockComment[tokenIndex] = true;
                        startsComment[tokenIndex] = true;
                        startsBlockComment[tokenIndex] = true;
                    }

                    if (inLineComment[tokenIndex] && (lineBreaks[l_nextPos] > 0)) {
                        endsLineComment[tokenIndex] = true;
                        commentEnd[tokenIndex] = true;
                    }
                }

                if (isLineComment[tokenIndex] && inLineComment[tokenIndex] && (lineBreaks[l_nextPos] > 0)) {
                    endsLineComment[tokenIndex] = true;
                    commentEnd[tokenIndex] = true;
                }
                // Every region still open inside the query is forced to end at the outer literal's
                // closing quote. This keeps it from spreading past OPENQUERY.
                if (tokenIndex == tokenCount || l_nextPos > tokenCount || l_tIsEnd_OPENQUERY) {
                    commentEnd[tokenIndex] = true;
                    endsLineComment[tokenIndex] = true;
                    endsBlockComment[tokenIndex] = true;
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
                        startsLiteral[tokenIndex] = true;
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
                        if (isInBlock[l_lastPos] && !blockEndFlags[l_lastPos]) {
                            isInBlock[tokenIndex] = true;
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
                                startsBlock[tokenIndex] = true;
                                isInBlock[tokenIndex] = true;
                            }
                        }
                        if (tokenIndex >= tokenCount || l_tIsEnd_OPENQUERY) {
                            blockEndFlags[tokenIndex] = true;
                        }
                    }
                    if (isInBlock[tokenIndex]) {
                        isIgnored[tokenIndex] = true;
                    }
                }


                if (isInDoubleQuote[l_lastPos] && ! doubleQuoteEnd[l_lastPos])
                {
                    isInDoubleQuote[tokenIndex] = true;
                    isIgnored[tokenIndex] = true;
                    if (tokens[tokenIndex].equals("\"")) {
                        doubleQuoteEnd[tokenIndex] = true;
                    }
                }
                if (!isIgnored[tokenIndex]) {
                    if (tokens[tokenIndex].equals("\"")) {
                        startsDoubleQuotes[tokenIndex] = true;
                        isInDoubleQuote[tokenIndex] = true;
                    }
                }
                if (tokenIndex >= tokenCount || l_tIsEnd_OPENQUERY) {
                    doubleQuoteEnd[tokenIndex] = true;
                }
                if (isInDoubleQuote[tokenIndex]) {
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
                    || startsComment[tokenIndex]
                    || startsDoubleQuotes[tokenIndex]
                    || startsBlock[tokenIndex]
                    || startsLiteral[tokenIndex]) {
                // A token that starts a new line gets a spacesBefore of at least 1. Later tests for
                // spacesBefore == 0 therefore treat a line break as a gap and never join tokens
                // across lines.
                if ((lineBreaks[tokenIndex] > 0) && (spacesBefore[tokenIndex] == 0)) {
                    spacesBefore[tokenIndex] = 1;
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
                    spacesBefore[l_nextPos] = spacesBefore[l_nextPos] + spacesBefore[tokenIndex] + 1;
                    baseIndent[l_nextPos] = baseIndent[l_nextPos] + baseIndent[tokenIndex] + 1;
                    lineBreaks[l_nextPos] = (short) (lineBreaks[l_nextPos] + lineBreaks[tokenIndex]);
                    if (automaticIndentation && tokenIndex == findNextNonEmptyPos(1)) {
                        firstIndent = baseIndent[l_nextPos];
                    }
                    setTokensToNil(tokenIndex, 1);
                }
            }
            if (!isIgnored[tokenIndex] && dbProduct.equalsIgnoreCase("Oracle")) {
                // Oracle text like c% ROWTYPE becomes c and "%" + blanks + ROWTYPE. The gap now
                // sits inside the token, so spacesBefore is cleared. The count is capped at
                // maxSpaces to stay within blankStrings.
                if (tokens[tokenIndex].endsWith("%") && (spacesBefore[l_nextPos] > 0)) {
                    tokens[tokenIndex] = tokens[tokenIndex].replaceAll("%$", "");
                    tokens[l_nextPos] = "%"
                            + blankStrings[Math.min(maxSpaces, spacesBefore[l_nextPos])]
                            + tokens[l_nextPos];
                    spacesBefore[l_nextPos] = 0;
                }
            }
            // Operators are joined only when nothing separates the two parts. A lone ":" is joined
            // with whatever directly follows it.
            if (!isIgnored[tokenIndex]
                    && (spacesBefore[l_nextPos] == 0)) {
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
                        (matchPatternAt(Pattern.compile("^[-+][0-9]+$"), tokenIndex, 1, "N"))
                )
                {
                    tokens[tokenIndex] = tokens[tokenIndex] + tokens[l_nextPos];
                    setTokensToNil(l_nextPos, 1);
                }
                else if (tokenIndex < tokenCount - 1 && tokens[tokenIndex].equals("(")
                        &&
                        tokens[l_nextPos].equals("+")
                        && tokens[findSecondNextTokenPos(tokenIndex)].equals(")"))
                {
                    // These three tokens become one only with no gap before the second, as in the
                    // Oracle (+) marker or (*). setTokensToNil(l_nextPos, 2) empties the two
                    // absorbed positions.
                    tokens[tokenIndex] = tokens[tokenIndex]
                            + tokens[l_nextPos]
                            + tokens[findSecondNextTokenPos(tokenIndex)];
                    setTokensToNil(l_nextPos, 2);
                }
                else if (tokenIndex < tokenCount - 1 && tokens[tokenIndex].equals("(")
                        && tokens[l_nextPos].equals("*")
                        && tokens[findSecondNextTokenPos(tokenIndex)].equals(")"))
                {
                    tokens[tokenIndex] = tokens[tokenIndex]
                            + tokens[l_nextPos]
                            + tokens[findSecondNextTokenPos(tokenIndex)];
                    setTokensToNil(l_nextPos, 2);
                }
                else if (tokenIndex < tokenCount - 1 && tokens[tokenIndex].equalsIgnoreCase("=")
                        && (tokens[l_nextPos].equalsIgnoreCase(":"))
                        && (spacesBefore[l_nextPos] == 0)
                        && (spacesBefore[findSecondNextTokenPos(tokenIndex)] > 0))
                {
                    tokens[tokenIndex] = tokens[tokenIndex]
                            + tokens[l_nextPos]
                            + tokens[findSecondNextTokenPos(tokenIndex)];
                    setTokensToNil(l_nextPos, 2);
                }
                else if (dbProduct.equalsIgnoreCase("MSAccess")
                        && tokens[tokenIndex].startsWith("#") && (tokenIndex < tokenCount)

                        && (matchAndSetText(Pattern.compile("#[0-9]+.[0-9]+.[0-9]+#", Pattern.CASE_INSENSITIVE),
                        tokenIndex, 4, "N"))) {
                    // The replacement text is read from matchedText after the match, and the
                    // four following positions are emptied.
                    tokens[tokenIndex] = matchedText;
                    setTokensToNil(tokenIndex + 1, 4);
                }

                // mainframe host variables like :A-B-C become one token
                if (tokenIndex < tokenCount - 1
                        & tokens[tokenIndex].startsWith(":")
                        && (tokens[findNextNonEmptyPosAfter(tokenIndex)].equals("-"))
                        && (spacesBefore[findNextNonEmptyPosAfter(tokenIndex)] == 0)) {
                    changeNotes = changeNotes + "Replaced mainfame variable by \"?\"";
                    // Each step appends a "-" and the part after it while no blank sits before
                    // either. For example, :A - B - C written without spaces becomes :A-B-C.
                    for (int i = findNextNonEmptyPosAfter(tokenIndex);
                         (tokens[i].equals("-"))
                                 && (spacesBefore[i] == 0)
                                 && (spacesBefore[findNextNonEmptyPosAfter(i)] == 0)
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
     * token (startsLiteral, startsBlock, startsDoubleQuotes).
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
            if (startsLiteral[tokenIndex]) {
                l_indexForLiteral = tokenIndex;
                l_literal_sb.setLength(0);
            }
            // Inside a bracket flagged in brForXML, a literal that reaches a new line is cut
            // there. The text gathered so far is written to its opening token, and the token on
            // the new line becomes the opening token of the next piece.
            if (isInLiteral[tokenIndex] && !startsLiteral[tokenIndex] && (brForXML[bracketIndex[tokenIndex]]) && (lineBreaks[tokenIndex] > 0)) {
                tokens[l_indexForLiteral] = l_literal_sb.toString();
                startsLiteral[tokenIndex] = true;
                l_indexForLiteral = tokenIndex;
                l_literal_sb.setLength(0);
            }
            appendLiteral(l_literal_sb, l_indexForLiteral);
            if (startsBlock[tokenIndex]) {
                l_indexForBlock = tokenIndex;
                l_block_sb.setLength(0);
            }
            appendBlockComment(l_block_sb, l_indexForBlock);
            if (startsDoubleQuotes[tokenIndex]) {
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
            if (!isInBlock[tokenIndex] && !isInDoubleQuote[tokenIndex]) {
                if ((tokens[tokenIndex].endsWith("."))
                        &&

                        (isInBlock[findNextNonEmptyPosAfter(tokenIndex)]
                                || isInDoubleQuote[findNextNonEmptyPosAfter(tokenIndex)]
                        ))

                {
                    l_startConcat = true;
                }
            } else {
                l_startConcat = true;
            }

            // qualified names with quoted parts (schema."table".col) become one token
            if (l_startConcat) {
                isInDoubleQuote[tokenIndex] = true;
                startsDoubleQuotes[tokenIndex] = true;
                doubleQuoteEnd[tokenIndex] = true;
                isIgnored[tokenIndex] = true;

                // Tokens are pulled in while the name ends with "." or the next token starts with
                // ".", and only while no blank separates them. A lone "." is absorbed first, then
                // the part after it if that part also has no gap.
                while (((tokens[tokenIndex].endsWith("."))
                        || findNextToken(tokenIndex).startsWith("."))
                        && (spacesBefore[findNextNonEmptyPosAfter(tokenIndex)] == 0))
                {
                    if (findNextToken(tokenIndex).equals(".")) {
                        tokens[tokenIndex] = tokens[tokenIndex] + findNextToken(tokenIndex);
                        setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), 1);
                    }
                    if ((spacesBefore[findNextNonEmptyPosAfter(tokenIndex)] == 0)) {
                        tokens[tokenIndex] = tokens[tokenIndex] + findNextToken(tokenIndex);
                        setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), 1);
                    }
                }
            }
            tokenIndex++;
        }
    }


    /**
     * Formats SQL through successive passes over parallel arrays. The passes share the tokenIndex
     * field as their cursor, so one pass must finish before another starts.
     */
    Pattern pattern;
    Pattern secondaryPattern;
    int blockArraySize;
    boolean localFormatDone = false;
    boolean multiQuoteFlag2;
    boolean[] isTsqlBlockKeyword;
    boolean[] isTsqlStatement;
    boolean[] startsNewBlock;
    boolean[] brPrimaryIndentSetToCursor;
    boolean[] brSurroundsCondition;  // Following WHERE / HAVING / AND / NOT / OR / WHEN / ON
    boolean[] brIsCase;
    boolean[] brSurroundsParms;
    int[] brBelongsToT;          // token position where the bracket starts
    String[] brPrecedingToken;
    String ctKeywordList;
    int nbrOfRemovedBracketPairs;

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
                        // merged text from matchedText is stored.
                        if (matchAndSetText(Pattern.compile("^with +(\\( *nolock *\\)|\\( *rowlock *\\)|\\( *tablock *\\))", Pattern.CASE_INSENSITIVE), tokenIndex, 3, "M1")) {
                            tokens[tokenIndex] = matchedText;
                            setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), 3);
                            concatDone = true;
                        }
                        if (dbProduct.equalsIgnoreCase("SQL Server")) {
                            if (matchAndSetText(Pattern.compile("^with +EXECUTE +AS", Pattern.CASE_INSENSITIVE), tokenIndex, 2, "N")) {
                                tokens[tokenIndex] = matchedText;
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
                            // As used here, matchAndSetCount leaves the merged text in matchedText
                            // and the number of matched tokens in matchedWordCount, so matchedWordCount - 1
                            // following tokens are cleared.
                            if (matchAndSetCount(Pattern.compile("^(create|alter|drop) +(proc|procedure|func|function)$", Pattern.CASE_INSENSITIVE), tokenIndex, 1, "1")) {
                                tokens[tokenIndex] = matchedText;
                                setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), matchedWordCount - 1);
                                concatDone = true;
                            }
                        }
                        if (tokens[tokenIndex].equalsIgnoreCase("begin") || tokens[tokenIndex].equalsIgnoreCase("save") || tokens[tokenIndex].equalsIgnoreCase("commit") || tokens[tokenIndex].equalsIgnoreCase("rollback")) {
                            if (matchAndSetCount(Pattern.compile("^(begin|save|commit|rollback) +(tran|transaction)$", Pattern.CASE_INSENSITIVE), tokenIndex, 1, "1")) {
                                tokens[tokenIndex] = matchedText;
                                setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), matchedWordCount - 1);
                                concatDone = true;
                            }
                            if (matchAndSetCount(Pattern.compile("^(commit|rollback) +work$", Pattern.CASE_INSENSITIVE), tokenIndex, 1, "1")) {
                                tokens[tokenIndex] = matchedText;
                                setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), matchedWordCount - 1);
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
                if (containsToken("@" + tokens[tokenIndex] + "@", reservedWordList)) {
                    isReservedKeyword[tokenIndex] = true;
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
                sqlTree.addLeveled(tokenIndex, tokens[tokenIndex], blockLevels[belongsToSql[tokenIndex]]);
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
        // blockArraySize sizes the block arrays in initTokenArrays and is added to the bracket array
        // size. Example: 4 master keywords give 14.
        blockArraySize = nbrOfSQLMasterKeywords + 10;
    }

    /**
     * removes brackets that are not needed
     */
    private void removeRedundantBrackets() {
        formatDone = false;
        nbrOfRemovedBracketPairs = 0;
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
                // by "(", so the outer pair is cleared. The inner "(" keeps the larger spacesBefore
                // of the two, so the limit recorded for the outer pair is not lost.
                if (findNextNonCommentToken(tokenIndex).equals(")") && findPrevNonCommentToken(l_posOfInnerOpenBr).equals("(")) {
                    // Bracket directly surrounds an inner bracket
                    // Get the opening position of the outer bracket
                    int l_posOfOuterOpenBr = brBelongsToT[bracketIndex[findNextNonCommentPos(tokenIndex)]];
                    spacesBefore[l_posOfInnerOpenBr] = Math.max(spacesBefore[l_posOfInnerOpenBr], spacesBefore[l_posOfOuterOpenBr]);
                    setTokensToNil(l_posOfOuterOpenBr, 1);
                    setTokensToNil(findNextNonCommentPos(tokenIndex), 1);
                    // nbrOfRemovedBracketPairs counts the pairs removed in this pass, and formatDone records
                    // that at least one pair was removed.
                    ++nbrOfRemovedBracketPairs;
                    formatDone = true;

                }
                // Case "where (a = 1) order by": a bracket opened right after a clause keyword and
                // closed before another clause keyword, or with nothing after it, is dropped. Its
                // spacesBefore moves to the first token inside the bracket.
                if (containsToken("@" + findPrevNonCommentToken(l_posOfInnerOpenBr) + "@", clauseKeywords) && (findNextNonCommentToken(tokenIndex).equals("") || containsToken(
                        "@" + findNextNonCommentToken(tokenIndex) + "@", clauseKeywords))) {
                    // KeyWord is fully surrounded by a Bracket -> remove the brackets
                    spacesBefore[findNextNonEmptyPosAfter(l_posOfInnerOpenBr)] = Math.max(spacesBefore[l_posOfInnerOpenBr], spacesBefore[findNextNonEmptyPosAfter(l_posOfInnerOpenBr)]);
                    setTokensToNil(l_posOfInnerOpenBr, 1);
                    setTokensToNil(tokenIndex, 1);
                    ++nbrOfRemovedBracketPairs;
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
        // bracketArraySize grows on every call, and each array is replaced, which drops earlier
        // contents. Bracket numbers rise by one per "(" and per master keyword not right after
        // "(", so the size must exceed the highest number. Example: 120 plus blockArraySize 15 (5
        // keywords + 10) plus 10 gives 145 slots.
        bracketArraySize = bracketArraySize + blockArraySize + 10;
        brLevel = new short[bracketArraySize];
        brIndent = new short[bracketArraySize];
        brPrimaryIndent = new short[bracketArraySize];
        brPrimaryIndentSetToCursor = new boolean[bracketArraySize];
        brSurroundsParms = new boolean[bracketArraySize];
        brPrimaryIndentFromLastToken = new short[bracketArraySize];
        brIndentAfter = new short[bracketArraySize];
        brCommaCount = new short[bracketArraySize];
        brHasComma = new boolean[bracketArraySize];
        brIsNewBlock = new boolean[bracketArraySize];
        brHasMasterKeyword = new boolean[bracketArraySize];
        brSurroundsCondition = new boolean[bracketArraySize];
        brIsCase = new boolean[bracketArraySize];
        brAfterSQLMasterKeyword = new boolean[bracketArraySize];
        brAfterInsertValuesKeyword = new boolean[bracketArraySize];
        brWithCommaLineBreak = new boolean[bracketArraySize];
        brForXML = new boolean[bracketArraySize];
        brForPartition = new boolean[bracketArraySize];
        brPrecedingToken = new String[bracketArraySize];
        bracketKeywords = new String[bracketArraySize];
        brBelongsToT = new int[bracketArraySize];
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

            if (startsComment[tokenIndex] && (lineBreaks[tokenIndex] > 0 || tokenIndex == 1)) {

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
                    // brPrecedingToken receives the last token before "(" that is not a bracket, e.g.
                    // "count" for "count(". Both brackets in "((" get the same value, and a "(" at
                    // the very start gets "".
                    brPrecedingToken[l_tBelongsToBr] = l_brPrecedingT;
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
                    brSurroundsParms[bracketIndex[tokenIndex]] = true;
                }
                if (tokens[tokenIndex].equals("(")) {
                    String l_lastNoBracketNoComment = findPrevNonParenToken(tokenIndex);
                    String l_nextNoBracketNoComment = findNextNonParenToken(tokenIndex);
                    if (dbProduct.equalsIgnoreCase("Oracle") && (l_lastNoBracketNoComment.equalsIgnoreCase("XMLTable") || l_lastNoBracketNoComment.equalsIgnoreCase("XMLExists"))) {
                        brForXML[bracketIndex[tokenIndex]] = true;
                    }
                    // The master keyword of the block holding the token before "(" decides the
                    // INSERT, CREATE and DECLARE contexts below.
                    String l_brPrecedingSQLMasterKeyword = bracketKeywords[bracketIndex[findPrevNonCommentPos(tokenIndex)]];

                    if (l_lastNoBracketNoComment.equalsIgnoreCase("values") || isInsertKeyword(l_brPrecedingSQLMasterKeyword) || l_brPrecedingSQLMasterKeyword.equalsIgnoreCase("insert into")
                            || l_brPrecedingSQLMasterKeyword.equalsIgnoreCase("ins into")) {
                        brAfterInsertValuesKeyword[bracketIndex[tokenIndex]] = true;
                    }
                    // && binds tighter than ||, so a preceding "set" token is required only for
                    // set-statement keywords, not for the CREATE, WITH or OPENQUERY cases.
                    if (l_brPrecedingSQLMasterKeyword.toLowerCase().startsWith("create") || l_brPrecedingSQLMasterKeyword.equalsIgnoreCase("declare global temporary table")
                            || l_brPrecedingSQLMasterKeyword.equalsIgnoreCase("with") || isUpdateKeyword(l_brPrecedingSQLMasterKeyword) && l_lastNoBracketNoComment.equalsIgnoreCase("set")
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
        // These arrays are indexed by block number, from 0 to blockArraySize - 1.
        blockLength = new int[blockArraySize];
        blockLevels = new short[blockArraySize];
        blockStartTokens = new int[blockArraySize];
        blockEndTokens = new int[blockArraySize];
        blockPrimaryIndents = new short[blockArraySize];
        blockIndents = new short[blockArraySize];
        blockKeywordLists = new StringBuilder[blockArraySize];
        // blockEndTokens defaults to tokenCount, so a block with no recorded end runs to the last
        // token. Each block needs its own StringBuilder; the zero assignments restate Java's
        // defaults for new arrays.
        for (int i = 0; i <= blockArraySize - 1; ++i) {
            blockLevels[i] = 0;
            blockStartTokens[i] = 0;
            blockEndTokens[i] = tokenCount;
            blockPrimaryIndents[i] = 0;
            blockIndents[i] = 0;
            blockLength[i] = 0;
            blockKeywordLists[i] = new StringBuilder();
        } // Loop through all Block Elements
    }


    /**
     * Holds parallel arrays indexed by token position, by bracket number (bracketIndex values) or by
     * statement number (l_currentSQLCnt values).
     */

    public String text;
    int itemCount;
    int sizeLimit = 400;
    short[] levelValues;
    String tempText;
    String extraText;
    StringBuilder outputBuilder;
    boolean[] checkedWhenIgnored;
    boolean[] alsoCheckedWhenIgnored;
    boolean[] stillCheckedWhenIgnored;
    boolean[] startsCompleteSql;
    boolean[] isInSql;
    boolean[] isInSelectTokenList;
    boolean[] isStatementKeyword;
    boolean[] isBlockKeyword;
    boolean[] isExcludedIdentifier;
    boolean[] endsBeforeKeyword;
    short[] bracketStartLevels;

    private void markSqlBoundaries() {
        short l_maxNbrOfSQL=0;
        int l_completeNewSQLStartedAtBr=0;
        short l_nbrOfCaseWithoutEnd=0;
        short l_currentSQLCnt=0;
        int l_lastPos=0;
        int l_nextPos=0;
        boolean t_isBetweenStartSQLAndMasterKeyword=false;tokenIndex=1;
        // Token arrays are used from index 1 to tokenCount. Empty tokens are skipped before any
        // flag is read.
        while (tokenIndex<=tokenCount) {
               if (tokens[tokenIndex].equals(""))  // Check if token is empty
                  tokenIndex=findNextNonEmptyPos(tokenIndex+1);
               l_lastPos=findPrevNonEmptyPos(tokenIndex);l_nextPos=findNextNonEmptyPosAfter(tokenIndex);
               // l_nextNoCommentPos is read from cursor straight after the lookup, so no other
               // lookup may run in between.
               String l_nextNoComment=findNextNonCommentToken(tokenIndex);int l_nextNoCommentPos=currentT;
               if ((isInSql[l_lastPos] && !endsCompleteSql[l_lastPos])) //comments (inside a sQL statement) inherit the status of the predecessor

                           {isInSql[tokenIndex]=true;
                            belongsToSql[tokenIndex]=l_currentSQLCnt;
                            }
                        else
                            {isInSql[tokenIndex]=false;
                           }
            if (((tokens[tokenIndex].equals("(")) && !isIgnored[tokenIndex]) || (startsComment[tokenIndex] && ((lineBreaks[tokenIndex]>0) || tokenIndex==1))) { //opening parenthesis or new comment lines are possible statement starts
             // A "(" or comment line opens a statement only if no start is already pending and its
             // next non-comment token has primary indent. This keeps "((select" from counting
             // twice.
             if (!t_isBetweenStartSQLAndMasterKeyword &&  hasPrimaryIndent[l_nextNoCommentPos]) {
                //It is really a new statement
                l_maxNbrOfSQL+=1;l_currentSQLCnt=l_maxNbrOfSQL;
                belongsToSql[tokenIndex]=l_currentSQLCnt;
                blockLevels[l_currentSQLCnt]=brLevel[bracketIndex[tokenIndex]];
                // Level = bracket start level + brackets opened after the token. For example,
                // start level 2 with one further "(" gives 3.
                blockLevels[l_currentSQLCnt]=(short)(blockLevels[l_currentSQLCnt]+ countOpenBracketsAfter(tokenIndex));
                t_isBetweenStartSQLAndMasterKeyword=true;isSqlStart[tokenIndex]=true;blockStartTokens[l_currentSQLCnt]=tokenIndex;
                
                if (!isInSql[tokenIndex]) {//isInSql may be true, if statement contains a comment starting the new statement
                    l_completeNewSQLStartedAtBr=bracketIndex[tokenIndex];
                    brIsNewBlock[l_completeNewSQLStartedAtBr] =true;
                    startsCompleteSql[tokenIndex]=true;isInSql[tokenIndex]=true;
                 }
            }
         }    
            // The first primary-indent token after a pending start belongs to that start. Clearing
            // the flag afterwards lets the next primary-indent token open a new statement.
            if (!isIgnored[tokenIndex] && hasPrimaryIndent[tokenIndex]) { //check for statement boundaries
                if (t_isBetweenStartSQLAndMasterKeyword) {
                    // do nothing - we are still in the current statement
                } else {
                    //It is really a new statement
                    l_maxNbrOfSQL+=1;l_currentSQLCnt=l_maxNbrOfSQL;
                    belongsToSql[tokenIndex]=l_currentSQLCnt;
                    blockLevels[l_currentSQLCnt]=brLevel[bracketIndex[tokenIndex]];
                    isSqlStart[tokenIndex]=true;blockStartTokens[l_currentSQLCnt]=tokenIndex;
                    if (!isInSql[tokenIndex]) {//isInSql may be true, if statement contains a comment starting the new statement
                        l_completeNewSQLStartedAtBr=bracketIndex[tokenIndex];
                        brIsNewBlock[l_completeNewSQLStartedAtBr] =true;
                        startsCompleteSql[tokenIndex]=true;isInSql[tokenIndex]=true;
                     }
                }t_isBetweenStartSQLAndMasterKeyword=false;
            }
            if (!isIgnored[tokenIndex] || literalEnd[tokenIndex] || doubleQuoteEnd[tokenIndex] || commentEnd[tokenIndex]) {
                if (isInSql[tokenIndex]) {
                    // The last token always closes the open statement, so blockEndTokens is set even
                    // without a ";".
                    if (tokenIndex>=tokenCount) {
                        endsSqlBlock[tokenIndex]=true;
                        blockEndTokens[l_currentSQLCnt]=tokenIndex;
                        endsCompleteSql[tokenIndex]=true;
                    }
                    if (tokens[tokenIndex].equals(";")) {
                        endsSqlBlock[tokenIndex]=true;
                        blockEndTokens[l_currentSQLCnt]=tokenIndex;
                        endsCompleteSql[tokenIndex]=true;
                    }
                    if (tokens[tokenIndex].equals(")")) {
                        if ( hasPrimaryIndent[l_nextNoCommentPos]) {
                            endsSqlBlock[tokenIndex]=true;
                            blockEndTokens[l_currentSQLCnt]=tokenIndex;
                            endsBeforeKeyword[tokenIndex]=true;
                            if   
                                   (!isInSql[brBelongsToT[bracketIndex[l_nextPos]]]) endsCompleteSql[tokenIndex]=true;
                        }
                        if (brHasMasterKeyword[bracketIndex[tokenIndex]]) {
                            endsSqlBlock[tokenIndex]=true;
                            blockEndTokens[l_currentSQLCnt]=tokenIndex;
                        }
                        // If the next token lies in a lower-numbered bracket than the one that
                        // opened the complete statement, this ")" leaves that statement.
                        if (bracketIndex[l_nextPos] < l_completeNewSQLStartedAtBr)
                            endsCompleteSql[tokenIndex]=true;
                        // A ")" that ends a block is counted with the statement owning its
                        // bracket, not with the statement it closes.
                        if  (endsSqlBlock[tokenIndex]) belongsToSql[tokenIndex]=belongsToSql[brBelongsToT[bracketIndex[tokenIndex]]];
                    }
                    // A primary-indent token that follows ends the current block, except after
                    // "(", ")", or the MERGE branches WHEN MATCHED and WHEN NOT MATCHED, and
                    // except while a start is pending.
                    if (hasPrimaryIndent[l_nextNoCommentPos] && !tokens[tokenIndex].equalsIgnoreCase("(") && !tokens[tokenIndex].equalsIgnoreCase("when matched") && !tokens[tokenIndex].equalsIgnoreCase("when not matched") && !tokens[tokenIndex].equalsIgnoreCase(")") && !t_isBetweenStartSQLAndMasterKeyword) {
                        endsSqlBlock[tokenIndex]=true;
                        blockEndTokens[l_currentSQLCnt]=tokenIndex;
                        if (!tokens[tokenIndex].equals(")")) endsBeforeKeyword[tokenIndex]=true;
                    }
                    // A "Run" or "/" on a new line at the bracket level of the current complete
                    // statement closes that statement.
                    if (dbProduct.equalsIgnoreCase("Oracle") && bracketIndex[l_nextPos]==l_completeNewSQLStartedAtBr && (l_nextNoComment.equalsIgnoreCase("Run") || l_nextNoComment.equals("/")) && lineBreaks[l_nextPos] > 0) {
                        endsSqlBlock[tokenIndex]=true;
                        blockEndTokens[l_currentSQLCnt]=tokenIndex;
                        endsCompleteSql[tokenIndex]=true;
                    }
                    if (dbProduct.equalsIgnoreCase("SQL Server")) {
                        // Counts open CASE blocks so that WHEN, ELSE, THEN and END inside a CASE
                        // do not end the block. The count never drops below zero, so an extra END
                        // changes nothing.
                        if (tokens[tokenIndex].equalsIgnoreCase("case")) l_nbrOfCaseWithoutEnd+=1;
                        if (tokens[tokenIndex].equalsIgnoreCase("end") && l_nbrOfCaseWithoutEnd>0) l_nbrOfCaseWithoutEnd--;
                        if (l_nextNoComment.equalsIgnoreCase("set")) {
                            if (!bracketKeywords[bracketIndex[l_nextPos]].equalsIgnoreCase("Update")) {
                                endsSqlBlock[tokenIndex]=true;
                                blockEndTokens[l_currentSQLCnt]=tokenIndex;
                                endsCompleteSql[tokenIndex]=true;
                                if (!tokens[tokenIndex].equals(")")) endsBeforeKeyword[tokenIndex]=true;
                            } else if (!blockKeywordLists[belongsToSql[tokenIndex]].toString().isEmpty()) {
                                endsSqlBlock[tokenIndex]=true;
                                blockEndTokens[l_currentSQLCnt]=tokenIndex;
                                endsCompleteSql[tokenIndex]=true;
                                if (!tokens[tokenIndex].equals(")")) endsBeforeKeyword[tokenIndex]=true;
                            }
                        }
                        // A closing bracket is judged by the bracket of the next token, any other
                        // token by its own bracket. Either must be at or below the bracket where
                        // the last complete statement began.
                        if (l_nbrOfCaseWithoutEnd==0 && ((tokens[tokenIndex].equals(")") && bracketIndex[l_nextPos]<=l_completeNewSQLStartedAtBr) || (!tokens[tokenIndex].equals(")") && bracketIndex[tokenIndex]<=l_completeNewSQLStartedAtBr)) && (l_nextNoComment.equalsIgnoreCase("when")  || l_nextNoComment.equalsIgnoreCase("else") || l_nextNoComment.equalsIgnoreCase("then") || l_nextNoComment.equalsIgnoreCase("end"))) {
                            endsSqlBlock[tokenIndex]=true;
                            blockEndTokens[l_currentSQLCnt]=tokenIndex;
                            endsCompleteSql[tokenIndex]=true;
                            if (!tokens[tokenIndex].equals(")")) endsBeforeKeyword[tokenIndex]=true;
                        }
                        if ( isTsqlBlockKeyword[l_nextNoCommentPos] || isTsqlStatement[l_nextNoCommentPos] ) {
                            endsSqlBlock[tokenIndex]=true;
                            blockEndTokens[l_currentSQLCnt]=tokenIndex;
                            endsCompleteSql[tokenIndex]=true;
                            if (!tokens[tokenIndex].equals(")")) endsBeforeKeyword[tokenIndex]=true;
                        }
                    }
                }
                // Only a block end without endsCompleteSql returns to an enclosing statement. When
                // endsCompleteSql is set, l_currentSQLCnt stays as it is until a new statement start
                // replaces it.
                if (endsSqlBlock[tokenIndex] && !endsCompleteSql[tokenIndex]) {
                    boolean  l_lowerSQLLvl_Found=false;
                    short  l_enclosingSQLCnt=0;
         
                    for (short l_sqlCnt=(short)(l_currentSQLCnt-1);l_sqlCnt>=1;l_sqlCnt--) {
                        // Scanning down from the statement just before the current one, the first
                        // statement found with a lower indent level and a recorded end after this
                        // token becomes current again. The !l_lowerSQLLvl_Found guard keeps that
                        // nearest match, so lower-numbered statements that also qualify never
                        // override it.
                        if (blockLevels[l_sqlCnt]<blockLevels[l_currentSQLCnt] && blockEndTokens[l_sqlCnt]>tokenIndex && !l_lowerSQLLvl_Found){
                            l_lowerSQLLvl_Found=true;
                            l_enclosingSQLCnt=l_sqlCnt;
                        }
                    }
                    if  (l_lowerSQLLvl_Found) l_currentSQLCnt=l_enclosingSQLCnt;
                }
            }
            if (isStructureKeyword[tokenIndex] || isJoinKeyword[tokenIndex]) {
                if (tokens[tokenIndex].length()>blockIndents[belongsToSql[tokenIndex]]) blockIndents[belongsToSql[tokenIndex]]=(short)tokens[tokenIndex].length();
                if (dbProduct.equalsIgnoreCase("SQL Server")) {
                   // Builds an "@"-separated list of the lowercased structure and join keywords
                   // seen per statement. Only SQL Server uses it, in the SET check above.
                   blockKeywordLists[belongsToSql[tokenIndex]].append(tokens[tokenIndex].toLowerCase()).append("@");
                }
            }
            if (hasPrimaryIndent[tokenIndex]) {
                // Width per statement is the longest primary-indent token, plus one column when
                // the bracket has no comma and linebreakAfterSelectBr is off. For example, "select" gives
                // 7 there, otherwise 6.
                if (brHasComma[bracketIndex[tokenIndex]] || linebreakAfterSelectBr) {
                    if ((tokens[tokenIndex].length()) > blockIndents[belongsToSql[tokenIndex]]) blockIndents[belongsToSql[tokenIndex]]=(short)(tokens[tokenIndex].length());
                } else {
                    if ((tokens[tokenIndex].length()+1) > blockIndents[belongsToSql[tokenIndex]] ) blockIndents[belongsToSql[tokenIndex]]=(short)(tokens[tokenIndex].length()+1);
                }
            }
            tokenIndex++;
        } //while
    }
    
    private void realignBracketLevels() {
        int l_brCntAfterCompleteSQL=0;int l_brCntToReplace=0;
        boolean l_tIsAfterCompleteSQL=false;tokenIndex=1;
        while (tokenIndex<=tokenCount) {
            if (tokens[tokenIndex].equals(""))  // Check if token is empty
                tokenIndex=findNextNonEmptyPos(tokenIndex+1);
            if (isSqlStart[tokenIndex])  {//new statement is starting
                l_tIsAfterCompleteSQL=false;
            }
            // Remapping runs before the endsCompleteSql check, so a flagged token keeps its own
            // bracket number. Only the tokens after it are moved, until the next statement start.
            if (l_tIsAfterCompleteSQL && bracketIndex[tokenIndex]==l_brCntToReplace) bracketIndex[tokenIndex]=l_brCntAfterCompleteSQL;
            if (endsCompleteSql[tokenIndex]) {
                    l_tIsAfterCompleteSQL=true;
                    l_brCntToReplace=bracketIndex[findNextNonEmptyPosAfter(tokenIndex)];
                    if (tokens[tokenIndex].equals(")")) {
                        l_brCntAfterCompleteSQL=findSameLevelBracket(bracketIndex[findNextNonEmptyPosAfter(tokenIndex)]);
                    } else{
                        l_brCntToReplace=bracketIndex[findNextNonEmptyPosAfter(tokenIndex)];
                        l_brCntAfterCompleteSQL=findSameLevelBracket(bracketIndex[tokenIndex]);
                    }
            }
            tokenIndex++;
        }
    }
    
    private void clearNonSqlBrackets() {// now clear the remaining bracketKeywords outside of statements
        tokenIndex=1;
        while (tokenIndex<=tokenCount) {
            if (tokens[tokenIndex].equals(""))  // Check if token is empty
                tokenIndex=findNextNonEmptyPos(tokenIndex+1);
            // A bracket holding any token outside a statement loses its keyword and master-keyword
            // flags.
            if (!isInSql[tokenIndex]) {
                bracketKeywords[bracketIndex[tokenIndex]]="";
                brAfterSQLMasterKeyword[bracketIndex[tokenIndex]]=false;
                brAfterInsertValuesKeyword[bracketIndex[tokenIndex]]=false;                
            }
            tokenIndex++;
        }
    }  
    
    private void markJoinClauses() {
            // Per-bracket state: every bracketIndex value must be below bracketArraySize.
            boolean[] l_brIsNowInJOIN=new boolean [bracketArraySize];
            boolean[] l_brIsNowInJOIN_ON=new boolean [bracketArraySize];
         for (int i=0;i<=bracketArraySize-1;i++) {
             l_brIsNowInJOIN[i]=false;
             l_brIsNowInJOIN_ON[i]=false;
         }
         tokenIndex=1;
         while (tokenIndex<=tokenCount) {
               if (tokens[tokenIndex].equals(""))  // Check if token is empty
                  tokenIndex=findNextNonEmptyPos(tokenIndex+1);
            // A token inherits the join state of its bracket before this token's own keyword can
            // change it.
            if (l_brIsNowInJOIN[bracketIndex[tokenIndex]]) {
                isInJoin[tokenIndex]=true;
                if (l_brIsNowInJOIN_ON[bracketIndex[tokenIndex]]) isInJoinOn[tokenIndex]=true; else isInJoinOn[tokenIndex]=false;
            } else { //bracket level not in join
                isInJoin[tokenIndex]=false;isInJoinOn[tokenIndex]=false;
            }
            if (isInSql[tokenIndex] && !isInComment[tokenIndex] ) {   
                if (!l_brIsNowInJOIN[bracketIndex[tokenIndex]] && isJoinKeyword[tokenIndex]  ) {
                    isJoinStart[tokenIndex]=true;isInJoin[tokenIndex]=true;
                    l_brIsNowInJOIN[bracketIndex[tokenIndex]] =true;
                 }
               if ( isInSql[tokenIndex]&&  !isInComment[tokenIndex]&& l_brIsNowInJOIN[bracketIndex[tokenIndex]] && tokens[tokenIndex].equalsIgnoreCase("ON")) {
                   isJoinOnStart[tokenIndex]=true;isInJoinOn[tokenIndex]=true;
                   l_brIsNowInJOIN_ON[bracketIndex[tokenIndex]] =true;
               }
               if ( isInSql[tokenIndex] && !isInComment[tokenIndex]) {//inside a statement
                    if (endsSqlBlock[tokenIndex]) {
                        if (l_brIsNowInJOIN[bracketIndex[tokenIndex]]) {
                            endsJoin[tokenIndex]=true;isInJoin[tokenIndex]=true;
                            l_brIsNowInJOIN[bracketIndex[tokenIndex]] =false; //reset the join status of this bracket
                           
                        }
                        if (l_brIsNowInJOIN_ON[bracketIndex[tokenIndex]]) {  //reset the join_on status of this bracket
                            endsJoinOn[tokenIndex]=true;isInJoinOn[tokenIndex]=true;
                            l_brIsNowInJOIN_ON[bracketIndex[tokenIndex]] =false;
                            
                        }
                    }
                    // brBelongsToT must be above zero so that the owner index minus one stays in
                    // range. The enclosing bracket is taken as the bracket number minus one.
                    if (endsCompleteSql[tokenIndex] && tokens[tokenIndex].equals(")") && brBelongsToT[bracketIndex[tokenIndex]]>0)  {
                        if (isInJoin[brBelongsToT[bracketIndex[tokenIndex]]-1]) { 
                            endsJoin[tokenIndex]=true;l_brIsNowInJOIN[bracketIndex[tokenIndex]-1]=false; //reset the join status of this bracket level
                            endsJoinOn[tokenIndex]=true;l_brIsNowInJOIN_ON[bracketIndex[tokenIndex]-1] =false;  //reset the join_on status of this bracket level
                        }
                    }

                    String l_nextNoComment=findNextNonCommentToken(tokenIndex);int l_nextNoCommentPos=currentT;
                    // A join ends before the next structure keyword other than ON, or before the
                    // next join keyword. That next join keyword then starts a new join, because
                    // the state is cleared here.
                    if (l_brIsNowInJOIN[bracketIndex[l_nextNoCommentPos]] && ((isStructureKeyword[l_nextNoCommentPos] && !l_nextNoComment.equalsIgnoreCase("on")) || isJoinKeyword[l_nextNoCommentPos])) {
                            endsJoin[tokenIndex] =true;isInJoin[tokenIndex]=true;
                            l_brIsNowInJOIN[bracketIndex[l_nextNoCommentPos]]=false;  
                            endsJoinOn[tokenIndex] =true;isInJoinOn[tokenIndex]=true;
                            l_brIsNowInJOIN_ON[bracketIndex[l_nextNoCommentPos]]=false;   
                    }
                }
           }
           tokenIndex++;
        }
    }
    
    private void markClauseRanges() {
        boolean[] l_brIsNowInListOfSELECTTokens=new boolean [bracketArraySize];
        boolean[] l_brIsNowInFROM=new boolean [bracketArraySize];
        boolean[] l_brIsNowInWHERE=new boolean [bracketArraySize];
        boolean[] l_brIsNowInGROUPBY=new boolean [bracketArraySize];
        boolean[] l_brIsNowInORDERBY=new boolean [bracketArraySize];
        boolean l_nextTIsInSELECTList=false;
 
        for (int i=0;i<=bracketArraySize-1;i++){
             l_brIsNowInListOfSELECTTokens[i]=false;
             l_brIsNowInFROM[i]=false;
             l_brIsNowInWHERE[i]=false;
             l_brIsNowInGROUPBY[i]=false;
             l_brIsNowInORDERBY[i]=false;
        }
       tokenIndex=1;
        while (tokenIndex<=tokenCount) {
           if (tokens[tokenIndex].equals(""))  // Check if token is empty
              tokenIndex=findNextNonEmptyPos(tokenIndex+1);
           String l_nextNoComment=findNextNonCommentToken(tokenIndex);int  l_nextNoCommentPos=currentT;
           int  l_currentbrCnt=bracketIndex[tokenIndex];
           // A single flag, not kept per bracket. Every token after a SELECT keyword is marked as
           // select list until that list ends, including tokens in nested brackets.
           if (l_nextTIsInSELECTList)
                isInSelectList[tokenIndex]=true;

           if  (l_brIsNowInListOfSELECTTokens[l_currentbrCnt])
                isInSmallSql[tokenIndex]=true;
           else
                isInSmallSql[tokenIndex]=false;
 
           if ((isInSql[tokenIndex] && ! isInComment[tokenIndex])) {
                // startsWith also accepts longer tokens that begin with SELECT. The token must
                // have primary indent.
                if ((!isInSmallSql[tokenIndex] && hasPrimaryIndent[tokenIndex] && tokens[tokenIndex].toUpperCase().startsWith("SELECT"))) {
                    startsSelectList[tokenIndex]=true;isInSmallSql[tokenIndex]=true;
                    l_brIsNowInListOfSELECTTokens[l_currentbrCnt] =true;
                    l_nextTIsInSELECTList=true;
                 } 
                if (endsSqlBlock[tokenIndex] && l_brIsNowInListOfSELECTTokens[l_currentbrCnt]) {
                    endsSelectList[tokenIndex]=true;l_brIsNowInListOfSELECTTokens[l_currentbrCnt] =false;
                    l_nextTIsInSELECTList=false;						
                }
                // The list ends on the token before a structure or join keyword or a ")". The
                // state is cleared on the bracket of that next token.
                if (l_brIsNowInListOfSELECTTokens[bracketIndex[l_nextNoCommentPos]] && ((isStructureKeyword[l_nextNoCommentPos]  ||  isJoinKeyword[l_nextNoCommentPos] || l_nextNoComment.equalsIgnoreCase(")")  )  )) {
                    endsSelectList[tokenIndex]=true;
                    l_brIsNowInListOfSELECTTokens[bracketIndex[l_nextNoCommentPos]]=false; //reset the select list status of this bracket level
                    l_nextTIsInSELECTList=false;
                }
           }
           tokenIndex++;
      }      
   
   // the FROM list;
        tokenIndex=1;
        while (tokenIndex<=tokenCount) {
           if (tokens[tokenIndex].equals(""))  { // Check if token is empty
                tokenIndex=findNextNonEmptyPos(tokenIndex+1);
            }
            String l_nextNoComment=findNextNonCommentToken(tokenIndex) ;int  l_nextNoCommentPos=currentT;
            int  l_currentbrCnt=bracketIndex[tokenIndex];
           if (l_brIsNowInFROM[l_currentbrCnt])
                isInFrom[tokenIndex]=true;
           else
                isInFrom[tokenIndex]=false;
                
           if ((isInSql[tokenIndex] && !isInComment[tokenIndex])) {
                // FROM starts at "from" or a join keyword, but only in a bracket that has a master
                // keyword.
                if ((!isInFrom[tokenIndex] && (tokens[tokenIndex].equalsIgnoreCase("from") || isJoinKeyword[tokenIndex]) && brHasMasterKeyword[l_currentbrCnt])) {
                    isFromStart[tokenIndex]=true;isInFrom[tokenIndex]=true;
                    l_brIsNowInFROM[l_currentbrCnt] =true;
                }
                if (endsSqlBlock[tokenIndex] && l_brIsNowInFROM[l_currentbrCnt]) {
                    endsFrom[tokenIndex]=true;l_brIsNowInFROM[l_currentbrCnt] =false;						
                }
                // "with" after the FROM list ends it as well.
                if  (l_brIsNowInFROM[bracketIndex[l_nextNoCommentPos]] && ( isStructureKeyword[l_nextNoCommentPos] ||  isJoinKeyword[l_nextNoCommentPos] || l_nextNoComment.equals(")") || l_nextNoComment.equalsIgnoreCase("with")  )) {
                    endsFrom[tokenIndex]=true;
                    l_brIsNowInFROM[bracketIndex[l_nextNoCommentPos]]=false; //reset the FROM status of this bracket level
                   
                }
            
           }
           tokenIndex++;
      }    
   
   // Now the WhereList;
        tokenIndex=1;
        while (tokenIndex<=tokenCount)  {
           if (tokens[tokenIndex].equals("")) { // Check if token is empty
                tokenIndex=findNextNonEmptyPos(tokenIndex+1);
           }
           String l_nextNoComment=findNextNonCommentToken(tokenIndex);int  l_nextNoCommentPos=currentT;
           int  l_currentbrCnt=bracketIndex[tokenIndex];
           if (l_brIsNowInWHERE[l_currentbrCnt])
                isInWhere[tokenIndex]=true;
           else
                isInWhere[tokenIndex]=false;
                
           if ((isInSql[tokenIndex] && !isInComment[tokenIndex])) {
                // WHERE opens only in a bracket with a master keyword. A "(" directly after a
                // WHERE token extends WHERE into a bracket that has none.
                if ((!isInWhere[tokenIndex] && tokens[tokenIndex].equalsIgnoreCase("where")&& brHasMasterKeyword[l_currentbrCnt]    )) {
                    isWhereStart[tokenIndex]=true;isInWhere[tokenIndex]=true;
                    l_brIsNowInWHERE[l_currentbrCnt]  =true;
                }
                // special handling for where (
                if (isInWhere[findPrevNonCommentPos(tokenIndex)] && tokens[tokenIndex].equals("(") && !brHasMasterKeyword[l_currentbrCnt] ) {
                   isInWhere[tokenIndex]=true;
                   l_brIsNowInWHERE[l_currentbrCnt]  =true;
                }
                
                if ((endsSqlBlock[tokenIndex] && l_brIsNowInWHERE[l_currentbrCnt])) {
                    endsWhere[tokenIndex]=true;l_brIsNowInWHERE[l_currentbrCnt]  =false;
                }
                // A ")" ends WHERE only when the enclosing level, the bracket number minus one, is
                // not itself in WHERE. This keeps nested conditions inside one WHERE list.
                if (l_brIsNowInWHERE[bracketIndex[l_nextNoCommentPos]] && (  isStructureKeyword[l_nextNoCommentPos] || isJoinKeyword[l_nextNoCommentPos] || (l_nextNoComment.equals(")") && !l_brIsNowInWHERE[bracketIndex[l_nextNoCommentPos]-1]))  ) {
                        endsWhere[tokenIndex]=true;
                        l_brIsNowInWHERE[bracketIndex[l_nextNoCommentPos]]=false; //reset the Where status of this bracket level
                     
                }
           }
           tokenIndex++;
      }  

   //Now the GROUP BYLIST;
   tokenIndex=1;
        while (tokenIndex<=tokenCount) {
           if (tokens[tokenIndex].equals("")) { // Check if token is empty
                tokenIndex=findNextNonEmptyPos(tokenIndex+1);
           }
            
           String l_nextNoComment=findNextNonCommentToken(tokenIndex) ;int  l_nextNoCommentPos=currentT;
           int  l_currentbrCnt=bracketIndex[tokenIndex];
           if (l_brIsNowInGROUPBY[l_currentbrCnt])
                isInGroupBy[tokenIndex]=true;
           else
                isInGroupBy[tokenIndex]=false;
                
           if ((isInSql[tokenIndex] && !isInComment[tokenIndex])) {
                // Tokens are compared with their inner space, so "group by" and "ORDER by" must
                // come from the tokenizer as single tokens.
                if ((!isInGroupBy[tokenIndex] && tokens[tokenIndex].equalsIgnoreCase("group by") && brHasMasterKeyword[l_currentbrCnt]    )) {
                    isGroupByStart[tokenIndex]=true;isInGroupBy[tokenIndex]=true;
                    l_brIsNowInGROUPBY[l_currentbrCnt]  =true;
                }
                // special handling for ( inside the group by list
              
                if (isInGroupBy[findPrevNonCommentPos(tokenIndex)] && tokens[tokenIndex].equals("(") && !brHasMasterKeyword[l_currentbrCnt] ) {
                   isInGroupBy[tokenIndex]=true;
                   l_brIsNowInGROUPBY[l_currentbrCnt]  =true;
                }
                
                if ((endsSqlBlock[tokenIndex] && l_brIsNowInGROUPBY[l_currentbrCnt])) {
                    // endsGroupBy marks the last token of the GROUP BY list.
                    endsGroupBy[tokenIndex]=true;l_brIsNowInGROUPBY[l_currentbrCnt]  =false;
                }
                if (l_brIsNowInGROUPBY[bracketIndex[l_nextNoCommentPos]] && (  isStructureKeyword[l_nextNoCommentPos] || isJoinKeyword[l_nextNoCommentPos] || (l_nextNoComment.equalsIgnoreCase(")") && !l_brIsNowInWHERE[bracketIndex[l_nextNoCommentPos]-1]))  ) {
                        endsGroupBy[tokenIndex]=true;
                        l_brIsNowInGROUPBY[bracketIndex[l_nextNoCommentPos]]=false; //reset the Group by status of this bracket level
                     
                }
           }
           tokenIndex++;
      } 
   
   //Now the ORDER BY LIST;
        tokenIndex=1;
        while (tokenIndex<=tokenCount) {
           if (tokens[tokenIndex].equals("")) { // Check if token is empty
                tokenIndex=findNextNonEmptyPos(tokenIndex+1);
           }
           String l_nextNoComment=findNextNonCommentToken(tokenIndex) ;int  l_nextNoCommentPos=currentT;
           int  l_currentbrCnt=bracketIndex[tokenIndex];
           if (l_brIsNowInORDERBY[l_currentbrCnt])
                isInOrderBy[tokenIndex]=true;
           else
                isInOrderBy[tokenIndex]=false;
                
           if ((isInSql[tokenIndex] && !isInComment[tokenIndex])) {
                if ((!isInOrderBy[tokenIndex] && tokens[tokenIndex].equalsIgnoreCase("ORDER by") && brHasMasterKeyword[l_currentbrCnt]    )) {
                    isOrderByStart[tokenIndex]=true;isInOrderBy[tokenIndex]=true;
                    l_brIsNowInORDERBY[l_currentbrCnt] =true;
                }
                // special handling for ( inside the order by list
                
                if (isInOrderBy[findPrevNonCommentPos(tokenIndex)] && tokens[tokenIndex].equals("(") && !brHasMasterKeyword[l_currentbrCnt] ) {
                   isInOrderBy[tokenIndex]=true;
                   l_brIsNowInORDERBY[l_currentbrCnt]  =true;
                }

                if ((endsSqlBlock[tokenIndex] && l_brIsNowInORDERBY[l_currentbrCnt])) {
                    // endsOrderBy marks the last token of the ORDER BY list.
                    endsOrderBy[tokenIndex]=true;l_brIsNowInORDERBY[l_currentbrCnt] =false;						
                }
                if  (l_brIsNowInORDERBY[bracketIndex[l_nextNoCommentPos]] && (  isStructureKeyword[l_nextNoCommentPos] || isJoinKeyword[l_nextNoCommentPos] || (l_nextNoComment.equals(")") && !l_brIsNowInWHERE[bracketIndex[l_nextNoCommentPos]-1]))  ) {
                       endsOrderBy[tokenIndex]=true;
                       l_brIsNowInORDERBY[bracketIndex[l_nextNoCommentPos]]=false; //reset the Order by status of this bracket level
                }
             
           }
        tokenIndex++;
     }     
    }
    
    private void markIdentifiers() {
        tokenIndex=1;
        while (tokenIndex<=tokenCount)  {
               if (tokens[tokenIndex].equals("")) { // Check if token is empty
                    tokenIndex=findNextNonEmptyPos(tokenIndex+1);
               }
               // isAlias comes from markSelectedColumns. If that has not run first, aliases are
               // flagged here as well.
               if (isInSelectList[tokenIndex] && !isAlias[tokenIndex]) {
                   // Each lookup wraps the token in "@", so only a whole entry of an "@"-separated
                   // list matches, not part of a longer name.
                   if ((identifierPattern.matcher(tokens[tokenIndex]).find() && !isReservedKeyword[tokenIndex] && !containsToken("@"+tokens[tokenIndex]+"@",tokenDelimiters) && !containsToken("@"+tokens[tokenIndex]+"@",lowerUpperCaseKeywords) && !containsToken("@"+tokens[tokenIndex]+"@",variableTypes)) ) {
                       isColumn[tokenIndex]=true;
                   } 
               }
               tokenIndex++;
        }
    }
    
    private void markSelectedColumns() {
           tokenIndex=1;
        while (tokenIndex<=tokenCount)  {
            if (tokens[tokenIndex].equals("")) { // Check if token is empty
                tokenIndex=findNextNonEmptyPos(tokenIndex+1);
            }
            
            if ((isInSmallSql[tokenIndex] ||isInFrom[tokenIndex]) && !isIgnored[tokenIndex] && !startsSelectList[tokenIndex]) {
                if ( identifierPattern.matcher(tokens[tokenIndex]).find()) {
                    // An identifier is an alias when the token before it is not SELECT, a FROM
                    // start or a comma, and a comma or the end of the list follows. It is also an
                    // alias directly after AS. For example, in "col x," x is an alias, while in
                    // "select col," col is not.
                    if ( (!startsSelectList[findPrevNonCommentPos(tokenIndex)] && !isFromStart[findPrevNonCommentPos(tokenIndex)] && !tokens[findPrevNonCommentPos(tokenIndex)].equals(",") && (tokens[findNextNonCommentPos(tokenIndex)].equals(",") || endsSelectList[tokenIndex] || endsFrom[tokenIndex])) ||(tokens[findPrevNonCommentPos(tokenIndex)].equalsIgnoreCase("as"))) isAlias[tokenIndex]=true;
                }
            }
            tokenIndex++;
        }
    }


    /**
     * Formats SQL text token by token. Token arrays are 1-based up to tokenCount, and empty strings
     * mark positions that every pass skips.
     */
  String currentText;
  protected boolean licensed = false;
  public String resultSql;
  String changeReasons;
  String warningMessage;
  String leadingMessage;
  String licenseKey;
  String previousText;
  StringBuilder workBuffer;
  StringBuilder formattedBuffer;
  boolean[] blockCollecting;
  boolean[] doubleQuoteCollecting;
  boolean[] tokenMarks;
  boolean[] endsLineCommentGroup;
  boolean[] literalCollecting;
  boolean[] tokenStates;
  boolean[] tokenHints;
  boolean[] endsShortSql;
  boolean[] tokenAttributes;
  boolean[] tokenOptions;
  boolean[] isBlockComment;
  boolean[] inSqlStatement;
  boolean[] inShortSql;
  boolean[] blockOpen;
  boolean[] doubleQuoteOpen;
  boolean[] isLineComment;
  boolean[] literalOpen;
  boolean[] startsShortSql;
  boolean[] isPrinted;
  byte fontStyle = 4;
  int lineNumber;
  String lastNonIgnoredToken;
  int lastNonIgnoredTokenPos;
  int lastTokenPos;
  String previousClauseKeyword;

  short alignWidth;
  short alignOffset;
	int[][] alignColumn = new int[alignGroupCount+1][alignGroupCapacity];
  short indentBefore;
  short unindentBefore;
  short unindentAfter;
  short indentAfter;
  short indentUnit;
  short lineBreaksBefore;
  short lineBreaksAfter;
  short prevLineBreaksAfter;
  boolean resetPending;
  short commaCount;
  /**
   * Sized alignGroupCount + 1 because groups are used from 1 to alignGroupCount; alignGroupCount must stay
   * declared above this line.
   */
  int alignCount[] = new int[alignGroupCount + 1];
  boolean commentRemoved;
  boolean lineCommentOpen;
  boolean bracketsRemoved;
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
  boolean suppressComment;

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

      if (isInSql[tokenIndex]) {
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
        for (int l_sqlCnt = l_currentSQLCnt - 1; l_sqlCnt >= 1 && !l_LowerLvl_Found; l_sqlCnt--) {
          if (blockLevels[l_sqlCnt] < blockLevels[l_currentSQLCnt]) {
            l_LowerLvl_Found = true;
            blockLength[l_sqlCnt] = blockLength[l_sqlCnt] + blockLength[l_currentSQLCnt];
          }
        }
      }
    }

    // Mark the tokens of SQLs shorter than the limit
    for (tokenIndex = 1; tokenIndex <= tokenCount; tokenIndex++) {
      if (tokens[tokenIndex].equals("")) {
        tokenIndex = findNextNonEmptyPos(tokenIndex + 1);
      }
      isInSmallSql[tokenIndex] = false;
      // A statement counts as short when its rolled-up length, nested SQLs included, is below
      // smallSqlWidth.
      if (isInSql[tokenIndex] && blockLength[belongsToSql[tokenIndex]] < smallSqlWidth) {
        isInSmallSql[tokenIndex] = true;
        startsSmallSql[tokenIndex] = isSqlStart[tokenIndex];
        endsSmallSql[tokenIndex] = endsSqlBlock[tokenIndex];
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
      l_lastPos = findPrevNonEmptyPos(tokenIndex);
      l_nextPos = findNextNonEmptyPosAfter(tokenIndex);
      // A token continues a case block only if the preceding position was inside one and did not
      // close it.
      if (isInCase[l_lastPos] && !caseEndMark[l_lastPos]) {

        isInCase[tokenIndex] = true;
        if (!isIgnored[tokenIndex]) {

          if (isInSql[tokenIndex] && (tokens[tokenIndex].equalsIgnoreCase("case"))) {
            l_nbrOfCaseWithoutEnd++;
          }
          // The && binds tighter than ||, so outside an SQL statement "case" always opens a level,
          // while "begin" opens one only when the next token is not ";".
          if (!isInSql[tokenIndex]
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
        if (joinedTokensLeft == 0) {
          if (isInSql[tokenIndex]) {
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

          if (!isInSql[tokenIndex]) {
            if (dbProduct.equalsIgnoreCase("Any SQL") || dbProduct.equalsIgnoreCase("Oracle")
                || dbProduct.equalsIgnoreCase("Sybase") || dbProduct.equalsIgnoreCase("Informix")) {
              formatProcedureKeywords();
            }
            if (dbProduct.equalsIgnoreCase("DB2/UDB")) {
              markBlockStartsStrict();
            }
            if (dbProduct.equalsIgnoreCase("MYSQL")) {
              markBlockStartsBasic();
            }
            if (dbProduct.equalsIgnoreCase("SQL Server")) {
              applyKeywordRules();
              endListIndent();
            }
            if (dbProduct.equalsIgnoreCase("Sybase")) {
              formatSybaseProcedureKeywords();
            }
            if (dbProduct.equalsIgnoreCase("Informix")) {
              formatInformixProcedureKeywords();
            }
          }
        }
      }

      boolean l_applySpaceLineBreakAlignmentRulesForThisT = true;

      // While joinedTokensLeft is positive, the token skips the spacing, line break and alignment rules
      // unless startsJoinedTokens is set. It inherits the pending indent and the keyword and
      // break-before marks of the preceding position.
      if (joinedTokensLeft > 0) {
        joinedTokensLeft--;
        if (!startsJoinedTokens) {
          l_applySpaceLineBreakAlignmentRulesForThisT = false;
          lineBreaksAfter = lineBreaksBefore;
          lineBreaksBefore = 0;

          // Copies the preceding position's marks forward so a skipped token does not lose a keyword
          // mark or break already decided there.
          if (isMarkedKeyword[findPrevNonEmptyPos(tokenIndex)]) {
            isMarkedKeyword[tokenIndex] = true;
          }
          if (breakBeforeFlags[findPrevNonEmptyPos(tokenIndex)]) {
            breakBeforeFlags[tokenIndex] = true;
          }
        }
        startsJoinedTokens = false;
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
          assignTokenStyles();
        }
        appendToken();
      }
      updateIndentState();
      assignDebugTokenStyles();
    }
  }

  private void resetState() {
    // alignCount index 0 is not reset here.
    for (int i = 1; i <= alignGroupCount; i++) {
      alignCount[i] = 0;
    }
    currentIndentLevel = 0;
    currentIndent = 0;
    lineIndentOffset = 0;
    clauseKeyword = "";
    previousClauseKeyword = "";
    lineNumber = 0;
    joinedTokensLeft = 0;
    startsJoinedTokens = false;
    prevLineBreaksAfter = 0;
    resetPending = false;
    lastNonParenToken = "";
    lastNonIgnoredToken = "";
    currentWord = "";
    previousToken = "";
    secondLastToken = "";
    secondLastTokenPos = 0;
    lastTokenPos = 0;
    lastNonIgnoredTokenPos = 0;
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
    currentColumn = 0;
    commaCount = 0;
    indentStep = 0;
    lineCommentOpen = false;
  }

  private void prepareToken() {
    lineBreaksAfter = 0;
    // The pending breaks carry over from prevLineBreaksAfter; the indent counts start at zero for every
    // token.
    lineBreaksBefore = prevLineBreaksAfter;
    indentBefore = 0;
    unindentBefore = 0;
    unindentAfter = 0;
    indentAfter = 0;
    // The block type carries forward from the preceding position unless a later step changes it.
    blockTypes[tokenIndex] = blockTypes[findPrevNonEmptyPos(tokenIndex)];
    alignmentDisabled = false;
    if (spacesPerLevelDynamic && isInSql[tokenIndex]) {
      // With spacesPerLevelDynamic, tokens inside SQL use their SQL's block indent plus one as the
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
      String outSQL = outputTokenBuffer.toString();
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
                currentLine.setText(treeLineBuffer.toString());
                parseTree.add(currentLine);
                treeLineBuffer.delete(0, treeLineBuffer.length());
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
                  if (i > lineBreaks[tokenIndex] && colorWhiteSpaces) {
                    fontStyle = 14;
                    appendText(" ");
                  }
                  fontStyle = 4;
                  appendText(indentString);
                  appendText(lineNumberPrefix);
                }
              }
              if (colorWhiteSpaces) {
                fontStyle = 15;
              } else {
                fontStyle = 4;
              }

              appendText(l_initialIndentationString);

              if (!showIndent && !useTab) {
                // Splits the indent into the base part and the part beyond it, so the two can be
                // written in separate styles when colorWhiteSpaces is on. Example: indent 20 over base
                // 12 gives 12 blanks, then 8.
                int diff = lineIndent[l_currentLineNbr] - baseIndent[tokenIndex];
                if (colorWhiteSpaces && diff > 0) {
                  fontStyle = 4;
                  appendText(blankStrings[Math.min(maxSpaces, baseIndent[tokenIndex])]);
                  fontStyle = 13;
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

            // Same split for the blanks in front of the token itself; without colorWhiteSpaces or a
            // positive excess, all blanks are written in one style.
            int diff = spacesBefore[tokenIndex] - baseIndent[tokenIndex];
            if (colorWhiteSpaces && diff > 0) {
              fontStyle = 4;
              appendText(blankStrings[Math.min(maxSpaces, baseIndent[tokenIndex])]);
              fontStyle = 13;
              appendText(blankStrings[Math.min(maxSpaces, diff)]);
            } else {
              fontStyle = 4;
              appendText(blankStrings[Math.min(maxSpaces, spacesBefore[tokenIndex])]);
            }
            fontStyle = tokenStyles[tokenIndex];
            if (showPseudoCode) {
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
    if (buildTree && l_currentLineNbr > 0) {
      // Store the last line in the parse tree
      currentLine.setText(treeLineBuffer.toString());
      parseTree.add(currentLine);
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
      if (startsBlockComment[tokenIndex] && linebreakBeforeParaComment) {
        lineBreaksBefore = 1;
      }

      if ((oneLineSql || replaceComment || isInSmallSql[tokenIndex] && lineBreaks[tokenIndex] == 0 && tokenIndex > 1)
          && !suppressComment) {
        // Wrap a group of line comments in /* ... */
        if (isLineComment[tokenIndex]) {
          lineCommentOpen = true;
          tokens[tokenIndex] = "/*" + tokens[tokenIndex];
          // Records the change so the warning can explain why the output differs; the line number
          // is 1-based.
          changeReasons += lineSeparator + " Line " + (lineNumber + 1) + ": " + "Added /* ... */ around the line comments";
        }
        if (endsLineComment[tokenIndex]) {
          if (lineCommentOpen) {
            tokens[tokenIndex] = tokens[tokenIndex] + "*/";
            lineCommentOpen = false;
          }
        }
      }
      if (isLineComment[tokenIndex]) {
        // A line comment with no line break before it stays on the current line.
        if (lineBreaksBefore > 0 && lineBreaks[tokenIndex] == 0) {
          lineBreaksBefore = 0;
        }
      }

      if (isLineComment[tokenIndex] && linebreakBeforeLineComment) {
        lineBreaksBefore = 1;
      }
    }
  }

  private void appendLiteral(StringBuilder p_literal_sb, int p_indexForLiteral) {
    if (isInLiteral[tokenIndex]) {
      if (startsLiteral[tokenIndex]) {
        literalEnd[tokenIndex] = true;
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
        if (literalEnd[tokenIndex]) {
          tokens[p_indexForLiteral] = p_literal_sb.toString();
        }
        // After its text has been appended, this token is emptied, so later passes skip it as an
        // empty position.
        setTokensToNil(tokenIndex, 1);
        startsLiteral[tokenIndex] = false;
        isInLiteral[tokenIndex] = false;
        literalEnd[tokenIndex] = false;
      }
    }
  }

  private void appendBlockComment(StringBuilder p_block_sb, int p_indexForBlock) {
    if (isInBlock[tokenIndex]) {
      if (startsBlock[tokenIndex]) {
        blockEndFlags[tokenIndex] = true;
        p_block_sb.append(tokens[tokenIndex]);

      } else {
        for (int x = 0; x < spacesBefore[tokenIndex]; x += maxSpaces) {
          p_block_sb.append(blankStrings[Math.min(maxSpaces, spacesBefore[tokenIndex] - x)]);
        }
        for (int x = 1; x <= lineBreaks[tokenIndex]; x++) {
          p_block_sb.append(lineSeparator);
        }
        p_block_sb.append(tokens[tokenIndex]);
        if (blockEndFlags[tokenIndex]) {
          // Same merge as for literals: the whole block comment, with its original blanks and line
          // breaks, ends up in the token at p_indexForBlock.
          tokens[p_indexForBlock] = p_block_sb.toString();

        }
        setTokensToNil(tokenIndex, 1);
        startsBlock[tokenIndex] = false;
        isInBlock[tokenIndex] = false;
        blockEndFlags[tokenIndex] = false;
      }
    }
  }

  private void appendQuoted(StringBuilder p_doubleQuote_sb, int p_indexForDoubleQuote) {
    if (isInDoubleQuote[tokenIndex]) {
      if (startsDoubleQuotes[tokenIndex]) {
        doubleQuoteEnd[tokenIndex] = true;
        p_doubleQuote_sb.append(tokens[tokenIndex]);

      } else {
        for (int x = 0; x < spacesBefore[tokenIndex]; x += maxSpaces) {
          p_doubleQuote_sb.append(blankStrings[Math.min(maxSpaces, spacesBefore[tokenIndex] - x)]);
        }
        for (int x = 1; x <= lineBreaks[tokenIndex]; x++) {
          p_doubleQuote_sb.append(lineSeparator);
        }
        p_doubleQuote_sb.append(tokens[tokenIndex]);
        if (doubleQuoteEnd[tokenIndex]) {
          // Same merge for double-quoted text, which keeps its inner spacing and line breaks
          // unchanged.
          tokens[p_indexForDoubleQuote] = p_doubleQuote_sb.toString();
        }
        setTokensToNil(tokenIndex, 1);
        startsDoubleQuotes[tokenIndex] = false;
        isInDoubleQuote[tokenIndex] = false;
        doubleQuoteEnd[tokenIndex] = false;
      }
    }
  }

  private void keepOriginalLineBreaks() {
    // Keep the line break of the input in front of some tokens
    if (lineBreaks[tokenIndex] > 0) {
      if (isLineComment[tokenIndex]) {
        lineBreaksBefore = 1;
      }
      if (isInBlockComment[tokenIndex]) {
        lineBreaksBefore = 1;
      }
      if (startsLiteral[tokenIndex] && brForXML[bracketIndex[tokenIndex]]) {
        lineBreaksBefore = 1;
      }
      if (!isInSql[tokenIndex]) {
        if (dbProduct.equalsIgnoreCase("Sybase") || dbProduct.equalsIgnoreCase("Informix")
            || dbProduct.equalsIgnoreCase("MYSQL") || dbProduct.equalsIgnoreCase("PostgreSQL")
            || dbProduct.equalsIgnoreCase("Netezza SQL")) {
          lineBreaksBefore = 1;
        }
      }
    }
  }


    /**
     * Formats SQL and PL/SQL text token by token. Arrays such as tokens, isKeyword and breaks are
     * indexed by token position. Arrays read through depthParentheses[...] (isListBracket,
     * isArgumentBracket, isSubSelect, forXml, forPartition, aliases, bracketCommaCount and the like)
     * are indexed by bracket depth, so they describe the bracket the current token sits in.
     */
    int tokenOffset;
    int lengthLimit = 200;
    int[] linePosition;
    int[] lineElementsChange;
    String sqlText;
    String formattedText;
    boolean[] isTransferred;
    boolean[] isFunctionName;
    boolean[] isLastTokenInLine;
    boolean[] isLikeOperator;
    boolean[] isTableName;
    boolean[] isInsertTableName;
    /**
     * Bracket nesting depth of each token, used as the index into the per-bracket arrays.
     */
    int[] depthParentheses;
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
    int cursor2;
    int keywordTokenCount;
    boolean multiTokenKeyword;
    String structureKeyword;
    short indentDecrease;
    short indentBetweenBlocks;
    short indentIncrease;
    /*
     * lineBreaksBefore and lineBreaksAfter take 0, 1 or 2 in the methods below; 2 is used around set
     * operators when doubleLinebreakUnion is set, before a semicolon, and after headers when
     * spLinebreakBeforeHeader is set.
     */
    boolean declarationSection;
    boolean anonymousBlock;
    boolean cursorDeclared;
    short headerCount;
    boolean packageBody;
    boolean packageHeader;
    int mandatoryCommaLinebreak;
    boolean plsqlBreakAfterAndOr;
    boolean plsqlBreakBeforeAndOr;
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
        int l_lastNoBracketNoCommentPos = currentT;
        int l_brPos = bracketIndex[tokenIndex];
        String l_nextNoBracketNoComment = findNextNonParenToken(tokenIndex);

        // mark the bracket level as list when it belongs to a structured bracket
        if ((tokens[tokenIndex].equals("(") || brIsNewBlock[l_brPos])
                && (brHasMasterKeyword[l_brPos] || brAfterSQLMasterKeyword[l_brPos] || brAfterInsertValuesKeyword[l_brPos]
                || isStructureKeyword[l_lastNoBracketNoCommentPos])) {
            brWithCommaLineBreak[l_brPos] = true;
        }

        // in-lists, functions and partitions in ()
        if (tokens[tokenIndex].equals("(")) {
            // "IN (" before a value list marks a list and argument bracket; "IN (select ...)" is
            // left to the subquery handling.
            if (l_lastNoBracketNoComment.equalsIgnoreCase("in")) {
                if (!isSelectKeyword(l_nextNoBracketNoComment)) {
                    brWithCommaLineBreak[bracketIndex[tokenIndex]] = true;
                    brPrimaryIndentSetToCursor[bracketIndex[tokenIndex]] = true;
                }
            } else if (hasPrimaryIndent[findNextNonParenPos(tokenIndex)] &&
                    containsToken("@" + l_lastNoBracketNoComment + "@", functionNames)) {
                brPrimaryIndentSetToCursor[bracketIndex[tokenIndex]] = true;
            } else if (brForPartition[bracketIndex[tokenIndex]]) {
                brWithCommaLineBreak[bracketIndex[tokenIndex]] = true;
                brPrimaryIndentSetToCursor[bracketIndex[tokenIndex]] = true;
            }
        }

        // Every keyword starts with one break before and after; the checks below narrow or widen
        // this.
        if (hasPrimaryIndent[tokenIndex]) {
            lineBreaksBefore = 1;
            lineBreaksAfter = 1;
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
                        joinedTokensLeft = 2;
                        startsJoinedTokens = true;
                    }
                }
                // A keyword directly followed by INTO is joined with it the same way.
                if (isInsertKeyword(tokens[tokenIndex])) {
                    String l_nextT = findNextToken(tokenIndex);
                    if (l_nextT.equalsIgnoreCase("into")) {
                        joinedTokensLeft = 2;
                        startsJoinedTokens = true;
                    }
                }
            } else if (doubleLinebreakUnion) {
                lineBreaksBefore = 2;
                lineBreaksAfter = 2;
            }
        }

        // && binds tighter than ||, so this reads as (structure keyword, or SET under an UPDATE)
        // and inside a subquery bracket.
        if ((isStructureKeyword[tokenIndex] || tokens[tokenIndex].equalsIgnoreCase("set")
                && isUpdateKeyword(bracketKeywords[bracketIndex[tokenIndex]]))
                && brHasMasterKeyword[bracketIndex[tokenIndex]]) {
            keywordMarker();
            structureKeywordMarker();
            unindentBefore = 1;
            indentAfter = 1;
            lineBreaksBefore = 1;
            lineBreaksAfter = 1;
        }
        if (isStructureKeyword[tokenIndex] && brForPartition[bracketIndex[tokenIndex]]) {
            keywordMarker();
            structureKeywordMarker();
            unindentBefore = 1;
            indentAfter = 1;
            lineBreaksBefore = 1;
            lineBreaksAfter = 1;
        }
        if (isStructureKeyword[tokenIndex] && brForXML[bracketIndex[tokenIndex]]) {
            keywordMarker();
            structureKeywordMarker();
            unindentBefore = 1;
            indentAfter = 1;
            lineBreaksBefore = 1;
            lineBreaksAfter = 1;
        }

        // FORM ON
        if (tokens[tokenIndex].equalsIgnoreCase("on") &&
                isInJoin[tokenIndex]) {
            keywordMarker();
            structureKeywordMarker();
            // indention depending of preferences
            if (indentJoinOn) {
                unindentBefore = 0;
            } else {
                unindentBefore = 1;
            }
            indentAfter = 1;
            lineBreaksBefore = 1;
            lineBreaksAfter = 1;
        }

        // FORM NEXT (fetch next)
        if (tokens[tokenIndex].equalsIgnoreCase("next") &&
                clauseKeyword.equalsIgnoreCase("Fetch")) {
            keywordMarker();
            structureKeywordMarker();
            lineBreaksBefore = 0;
            lineBreaksAfter = 1;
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
            lineBreaksAfter = 1;
        }

        // Form JOins
        if (isJoinStart[tokenIndex]) {
            indentAfter = 1;
            lineBreaksBefore = 1;
            lineBreaksAfter = 1;
            keywordMarker();
            structureKeywordMarker();
        }

        // Form CASE
        if (tokens[tokenIndex].equalsIgnoreCase("case")) {
            keywordMarker();
            // CASE raises the indent by 2 and END lowers it by 2. WHEN always lowers and raises by
            // 1. THEN and ELSE do the same unless their own indention preference is set. Either
            // way they sit one level inside the CASE.
            indentAfter = 2;
            // Parsed as (linebreakAfterComma && !linebreakBeforeComma) || linebreakCase; a CASE right after "("
            // never gets a break after it.
            if (!findPrevTokenAny(tokenIndex).equals("(") && (linebreakAfterComma && !linebreakBeforeComma || linebreakCase)) {
                lineBreaksBefore = 1;
            }
            isCaseKeyword[tokenIndex] = true;
        }
        // Form When
        if (tokens[tokenIndex].equalsIgnoreCase("when") && isInCase[tokenIndex]) {
            isCaseKeyword[tokenIndex] = true;
            keywordMarker();
            lineBreaksBefore = 1;
            unindentBefore = 1;
            indentAfter = 1;
        }
        // Form THEN
        if (tokens[tokenIndex].equalsIgnoreCase("then") && isInCase[tokenIndex]) {
            isCaseKeyword[tokenIndex] = true;
            keywordMarker();
            lineBreaksBefore = 1;
            if (!caseThenIndention) {
                unindentBefore = 1;
                indentAfter = 1;
            }
        }
        // Form ELSE
        if (tokens[tokenIndex].equalsIgnoreCase("else") && isInCase[tokenIndex]) {
            isCaseKeyword[tokenIndex] = true;
            keywordMarker();
            lineBreaksBefore = 1;
            if (!caseElseIndention) {
                unindentBefore = 1;
                indentAfter = 1;
            }
        }

        // Form END
        if (tokens[tokenIndex].equalsIgnoreCase("end")) {
            keywordMarker();
            if (isInCase[tokenIndex]) {
                isCaseKeyword[tokenIndex] = true;
            }
            lineBreaksBefore = 1;
            // Undoes the 2 levels CASE added. This applies to every END here, not only those
            // inside a CASE.
            unindentBefore = 2;
        }
        // Form || (||sConcatOracle)
        if (tokens[tokenIndex].equalsIgnoreCase("||")) {
            keywordMarker();
            if (linebreakAfterConcat) {
                lineBreaksAfter = 1;
            }
            if (linebreakBeforeConcat) {
                lineBreaksBefore = 1;
            }
        }
        // Form OR
        if (tokens[tokenIndex].equalsIgnoreCase("or")) {
            keywordMarker();
            if (linebreakAfterAnd) {
                lineBreaksAfter = 1;
            }
            if (linebreakBeforeAnd) {
                lineBreaksBefore = 1;
            }
            // form and/or indention depending on preferences
            if (!andOrIndention && linebreakBeforeAnd) {
                unindentBefore = 1;
                indentAfter = 1;
            }
        }
        // Form AND
        if (tokens[tokenIndex].equalsIgnoreCase("and")) {
            keywordMarker();
            // Form BETWEEN ... AND
            if (!previousClauseKeyword.equalsIgnoreCase("between")) {
                // Reached only when this is not the AND of BETWEEN x AND y. AND uses the same
                // break flags as OR.
                if (linebreakAfterAnd) {
                    lineBreaksAfter = 1;
                }
                if (linebreakBeforeAnd) {
                    lineBreaksBefore = 1;
                }
                // form and/or indention depending on preferences
                if (!andOrIndention && linebreakBeforeAnd) {
                    unindentBefore = 1;
                    indentAfter = 1;
                }
            }
        }

        // ***  KOMMA ***
        if (tokens[tokenIndex].equals(",") && brWithCommaLineBreak[bracketIndex[tokenIndex]] &&
                !clauseKeyword.equalsIgnoreCase("LIMIT") &&
                !clauseKeyword.equalsIgnoreCase("OFFSET")) {
            // brCommaCount counts per bracket. commaCount is not reset in this method and
            // keeps counting across brackets.
            brCommaCount[bracketIndex[tokenIndex]]++;
            commaCount++;
            // In an Oracle DECODE only odd-numbered commas break, so each search/result pair stays
            // on one line: decode(x, / a, b, / c, d).
            if (dbProduct.equalsIgnoreCase("Oracle") &&
                    brPrecedingToken[bracketIndex[tokenIndex]].equalsIgnoreCase("decode")) { // Oracle Decode
                if (brCommaCount[bracketIndex[tokenIndex]] % 2 > 0) {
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
                        if (linebreakAfterComma) {
                            lineBreaksAfter = 1;
                        }
                        if (linebreakBeforeComma) {
                            lineBreaksBefore = 1;
                        }
                    }
                }
            } else if (brPrecedingToken[bracketIndex[tokenIndex]].equalsIgnoreCase("in")) {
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
                        if (linebreakAfterComma) {
                            lineBreaksAfter = 1;
                        }
                        if (linebreakBeforeComma) {
                            lineBreaksBefore = 1;
                        }
                    }
                }
            } else if (brAfterInsertValuesKeyword[bracketIndex[tokenIndex]]) {
                // Break flags are set first and then withdrawn when both neighbours are integers,
                // so (1, 2, 3) stays on one line.
                if (commaCount >= insertCommaLinebreaks) {
                    if (linebreakAfterComma) {
                        lineBreaksAfter = 1;
                    }
                    if (linebreakBeforeComma) {
                        lineBreaksBefore = 1;
                    }
                    alignmentDisabled = false;
                    try {
                        Integer.parseInt(findNextTokenIfNoBlank(tokenIndex));
                        Integer.parseInt(findPrevToken(tokenIndex));
                        alignmentDisabled = true;
                        lineBreaksAfter = 0;
                        lineBreaksBefore = 0;
                    } catch (NumberFormatException e) {
                        // not a number list: the linebreaks stay
                    }
                }
            } else if (commaCount >= mandatoryCommaLinebreak) {
                // GROUP BY and ORDER BY commas break only when stackListGroupBy or
                // stackListOrderBy is set, and then without the integer check.
                if (!isInGroupBy[tokenIndex] && !isInOrderBy[tokenIndex]) {
                    if (linebreakAfterComma) {
                        lineBreaksAfter = 1;
                    }
                    if (linebreakBeforeComma) {
                        lineBreaksBefore = 1;
                    }
                    alignmentDisabled = false;
                    try {
                        Integer.parseInt(findNextTokenIfNoBlank(tokenIndex));
                        Integer.parseInt(findPrevToken(tokenIndex));
                        alignmentDisabled = true;
                        lineBreaksAfter = 0;
                        lineBreaksBefore = 0;
                    } catch (NumberFormatException e) {
                        // not a number list: the linebreaks stay
                    }
                } else if (isInGroupBy[tokenIndex] && stackListGroupBy ||
                        isInOrderBy[tokenIndex] && stackListOrderBy) {
                    if (linebreakAfterComma) {
                        lineBreaksAfter = 1;
                    }
                    if (linebreakBeforeComma) {
                        lineBreaksBefore = 1;
                    }
                }
            }
        }
        // Every semicolon gets lineBreaksAfter 2. Only lineBreaksBefore depends on
        // linebreakBeforeSemicolon.
        if (tokens[tokenIndex].equals(";")) {
            if (linebreakBeforeSemicolon) {
                lineBreaksBefore = 1;
            } else {
                lineBreaksBefore = 0;
            }
            lineBreaksAfter = 2;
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
                brWithCommaLineBreak[bracketIndex[tokenIndex]] = true;
                brPrimaryIndentSetToCursor[bracketIndex[tokenIndex]] = true;
            }
            if (brForXML[bracketIndex[tokenIndex]]) {
                brWithCommaLineBreak[bracketIndex[tokenIndex]] = true;
            }
        }

        // format xml-structures
        if (brForXML[bracketIndex[tokenIndex]]) {
            if (tokens[tokenIndex].equalsIgnoreCase("columns")) {
                keywordMarker();
                lineBreaksBefore = 1;
                lineBreaksAfter = 0;
            }
            if (tokens[tokenIndex].equalsIgnoreCase("passing")) {
                keywordMarker();
                lineBreaksBefore = 1;
                lineBreaksAfter = 0;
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
            lineBreaksBefore = 0;
            lineBreaksAfter = 1;
        }
        // FORM Insert FIRST
        if (tokens[tokenIndex].equalsIgnoreCase("FIRST") &&
                findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("Insert")) {
            keywordMarker();
            lineBreaksBefore = 0;
            lineBreaksAfter = 1;
        }
        // Form start with connect by
        if (tokens[tokenIndex].equalsIgnoreCase("start with")) {
            // Compared as one token containing both words, so this only matches when "start with"
            // and "connect by" arrive as single tokens.
            keywordMarker();
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("connect by")) {
            keywordMarker();
            lineBreaksBefore = 1;
        }
        // form sql plus substitution variables
        if (tokens[tokenIndex].startsWith("&")) {
            // A token starting with & gets a break after it.
            lineBreaksBefore = 1;
        }
    }

    private void formatConcatOperator() {
        // CONCAT operator
        if (tokens[tokenIndex].equalsIgnoreCase("concat")) {
            keywordMarker();
            if (linebreakAfterConcat) {
                lineBreaksAfter = 1;
            }
            if (linebreakBeforeConcat) {
                lineBreaksBefore = 1;
            }
        }
    }

    private void formatIifExpression() {
        if (tokens[tokenIndex].equalsIgnoreCase("iif")) {
            keywordMarker();
            lineBreaksBefore = 1;
        }
        // The bracket after IIF is a condition block and not a list, so its commas do not pass the
        // list-comma checks.
        if (tokens[tokenIndex].equalsIgnoreCase("(") && clauseKeyword.equalsIgnoreCase("iif")) {
            brSurroundsCondition[bracketIndex[tokenIndex]] = true;
            brWithCommaLineBreak[bracketIndex[tokenIndex]] = false;
            lineBreaksBefore = 1;
            lineBreaksAfter = 0;
            indentAfter = 1;
        }
    }

    /**
     * Matches SELECT TOP n with optional brackets, PERCENT and WITH TIES, e.g. "select top (10)
     * percent with ties".
     */
    private void formatSqlServer() {
        // SQL SERVER SELECT TOP x
        if (tokens[tokenIndex].equalsIgnoreCase("Select") &&
                matchPatternTokensLoose(Pattern.compile("^select +top *(\\( *)?\\w+ *(\\) *)?(percent *)?(with ties)?", Pattern.CASE_INSENSITIVE), tokenIndex, 8, "1")) {
            lineBreaksAfter = 1;
            clearBreakFlag();
        }
    }

    private void formatSybaseSql() {}

    private void formatInformixSql() {}

    /**
     * Indent and break values for PL/SQL blocks, headers and SQL*Plus commands. As above, a later
     * matching check overwrites earlier values.
     */
    private void formatProcedureKeywords() {
        if (tokens[tokenIndex].equalsIgnoreCase("(")) {
            // A depth already marked as a lift line keeps list and argument behaviour for every
            // "(" at that depth.
            if (brSurroundsParms[bracketIndex[tokenIndex]]) {
                brWithCommaLineBreak[bracketIndex[tokenIndex]] = true;
                brPrimaryIndentSetToCursor[bracketIndex[tokenIndex]] = true;
            }
            // indent in structured data-types
            if (clauseKeyword.equalsIgnoreCase("Object") ||
                    clauseKeyword.equalsIgnoreCase("Record")) {
                brWithCommaLineBreak[bracketIndex[tokenIndex]] = true;
                lineBreaksAfter = 1;
                lineBreaksBefore = 1;
                indentAfter = 1;
            }

            // argument lists of procedure, function and cursor headers
            if (!containsToken("@" + findPrevTokenAny(tokenIndex) + "@", dataTypeKeywords) &&
                    (blockTypes[findPrevNonParenPos(tokenIndex)].equalsIgnoreCase("Procedure Header") ||
                            blockTypes[findPrevNonParenPos(tokenIndex)].equalsIgnoreCase("Function Header") ||
                            blockTypes[findPrevNonParenPos(tokenIndex)].equalsIgnoreCase("Package Header") ||
                            blockTypes[findPrevNonParenPos(tokenIndex)].equalsIgnoreCase("Cursor"))) {
                // Reached only when the "(" does not follow a data type, so varchar2(30) is a size
                // and not a header argument list.
                brSurroundsParms[bracketIndex[tokenIndex]] = true;
                brWithCommaLineBreak[bracketIndex[tokenIndex]] = true;
                brPrimaryIndentSetToCursor[bracketIndex[tokenIndex]] = true;
            }
        }
        // Reads lineBreaks at tokenIndex + 1, so the array needs an entry past the current token.
        if (tokens[tokenIndex].equalsIgnoreCase("-") &&
                lineBreaks[tokenIndex + 1] > 0) {
            lineBreaksAfter = 1;
        }

        // Form of global keywords
        if (!isIgnored[tokenIndex]) {
            // form sqlplus commands
            if ((containsToken("@" + tokens[tokenIndex] + "@", sqlPlusCommands)
                    || tokens[tokenIndex].startsWith("@"))
                    && !tokens[tokenIndex - 1].equalsIgnoreCase("set")
                    && lineBreaks[tokenIndex] > 0) {
                // SQL*Plus commands and @script calls count only when lineBreaks for this token is
                // above zero and the previous token is not SET; tokens[tokenIndex - 1] is read, so
                // tokenIndex is expected to be at least 1.
                setMasterSPKeyword(tokens[tokenIndex]);
                lineBreaksBefore = 1;
            }
            // run and / on a line of their own
            if ((tokens[tokenIndex].equals("/") || tokens[tokenIndex].equalsIgnoreCase("Run"))
                    && lineBreaks[tokenIndex] > 0
                    && (lineBreaks[tokenIndex + 1] > 0 || tokenIndex == tokenCount)) {
                // "/" or RUN must stand on its own line. tokenIndex == tokenCount lets the last
                // token qualify without a following break.
                setMasterSPKeyword(tokens[tokenIndex]);
                lineBreaksBefore = 1;
                lineBreaksAfter = 1;
                unindentBefore = 1;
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
                lineBreaksAfter = 1;
                indentAfter = 1;
                if (spLinebreakBeforeHeader) {
                    lineBreaksBefore = 2;
                } else {
                    lineBreaksBefore = 1;
                }
            }
            if (matchPatternTokensLoose(Pattern.compile("^create +(or +replace +)?synonym +\\w+", Pattern.CASE_INSENSITIVE),
                    tokenIndex, 4, "1")) {
                setMasterSPKeyword("Create Synonym");
                lineBreaksBefore = 1;
            }
            // The pattern ends with IS or AS, e.g. "create or replace package body pkg is".
            if (matchPatternTokensLoose(Pattern.compile("^create +(or +replace +)?package +(body +)?(\\S+ +)?(IS|AS)",
                            Pattern.CASE_INSENSITIVE), tokenIndex, 6, "1")) {
                // Drops the last word from the joined keyword and its count, so the trailing IS/AS
                // is no longer part of it. The "body" test then decides between package body and
                // package spec.
                joinedTokensLeft--;
                matchedText = matchedText.substring(0, matchedText.lastIndexOf(" "));
                setMasterSPKeyword("Package Header");
                if (matchedText.toLowerCase().contains("body")) {
                    packageBody = true;
                    packageHeader = false;
                } else {
                    packageBody = false;
                    packageHeader = true;
                }
                unindentBefore = 1;
                lineBreaksAfter = 1;
                indentAfter = 1;
                if (spLinebreakBeforeHeader) {
                    lineBreaksBefore = 2;
                } else {
                    lineBreaksBefore = 1;
                }
                headerCount = 0;
            }
            if (matchPatternTokensLoose(Pattern.compile("^create +(or +replace +)?function +\\w+", Pattern.CASE_INSENSITIVE),
                    tokenIndex, 4, "1")) {
                setMasterSPKeyword("Function Header");
                lineBreaksAfter = 1;
                headerCount = 1;
                if (headerCount == 1) {
                    indentBefore = 1;
                }
                indentAfter = 1;
                if (spLinebreakBeforeHeader) {
                    lineBreaksBefore = 2;
                } else {
                    lineBreaksBefore = 1;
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
                unindentBefore = 1;
            }
            indentAfter = 1;
            // A header after MEMBER gets no extra break after it.
            if (!previousClauseKeyword.equalsIgnoreCase("Member")) {
                if (spLinebreakBeforeHeader) {
                    lineBreaksBefore = 2;
                } else {
                    lineBreaksBefore = 1;
                }
            }
        }

        // StdSglTkA for comma in Header between arguments
        if (tokens[tokenIndex].equals(",") && brWithCommaLineBreak[bracketIndex[tokenIndex]]) {
            if (linebreakAfterComma) {
                lineBreaksAfter = 1;
            }
            if (linebreakBeforeComma) {
                lineBreaksBefore = 1;
            }
        }
        // StdSglTkA double pipes in Header between arguments
        if (tokens[tokenIndex].equalsIgnoreCase("||")) {
            if (linebreakAfterConcat) {
                lineBreaksAfter = 1;
            }
            if (linebreakBeforeConcat) {
                lineBreaksBefore = 1;
            }
        }

        // StdPkgHdr Externe Pakete
        if (tokens[tokenIndex].equalsIgnoreCase("package") ||
                tokens[tokenIndex].toLowerCase().startsWith("package.")) {
            setMasterSPKeyword("Package Header");
            indentAfter = 1;
            unindentBefore = 1;
            // PACKAGE right after END or MEMBER gets no break after it.
            if (!previousClauseKeyword.equalsIgnoreCase("Member") &&
                    !findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                if (spLinebreakBeforeHeader) {
                    lineBreaksBefore = 2;
                } else {
                    lineBreaksBefore = 1;
                }
            }
        }

        // If-Statement
        if (tokens[tokenIndex].equalsIgnoreCase("If")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            // END IF closes a block, so it gets no increase and no break.
            if (!findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                lineBreaksBefore = 1;
            }
        }

        // Formatiere Loop
        if (tokens[tokenIndex].equalsIgnoreCase("loop")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            // END LOOP likewise gets no increase and no breaks.
            if (!findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                lineBreaksAfter = 1;
                lineBreaksBefore = 1;
            }
        }

        // Formatiere Declare
        if (tokens[tokenIndex].equalsIgnoreCase("declare")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            anonymousBlock = true;
            lineBreaksBefore = 1;
            indentAfter = 1;
            lineBreaksAfter = 1;
        }

        // Formatiere Return
        if (tokens[tokenIndex].equalsIgnoreCase("return")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
        }

        // Formatiere Exit when
        if (tokens[tokenIndex].equalsIgnoreCase("exit") &&
                matchPatternTokensLoose(Pattern.compile("^exit +when", Pattern.CASE_INSENSITIVE),
                        tokenIndex, 1, "1")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
        }

        // Formatiere Begin
        if (tokens[tokenIndex].equalsIgnoreCase("begin")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentAfter = 1;
            // BEGIN lowers the indent before raising it, unless it follows THEN.
            if (!findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("then")) {
                unindentBefore = 1;
            }
            lineBreaksAfter = 1;
            lineBreaksBefore = 1;
        }

        // StdCmpHdr Types
        if (tokens[tokenIndex].equalsIgnoreCase("is") ||
                tokens[tokenIndex].equalsIgnoreCase("as") &&
                        !brPrecedingToken[bracketIndex[tokenIndex]].equalsIgnoreCase("Cast") &&
                        !containsToken("@" + findNextToken(tokenIndex) + "@", dataTypeKeywords) &&
                        (blockTypes[tokenIndex].equalsIgnoreCase("Procedure Header") ||
                                blockTypes[tokenIndex].equalsIgnoreCase("Function Header") ||
                                blockTypes[tokenIndex].equalsIgnoreCase("Package Header"))) {
            // && binds tighter than ||: IS always matches, while AS matches only outside CAST, not
            // before a data type, and inside a procedure, function or package header.
            setMasterSPKeyword(tokens[tokenIndex]);
            declarationSection = true;
            indentAfter = 1;
            unindentBefore = 1;
            lineBreaksAfter = 1;
            lineBreaksBefore = 1;
        }

        // Type ref cursor
        if (tokens[tokenIndex].equalsIgnoreCase("Type")) {
            // Joins "type x is ref cursor" into this token and blanks the following tokens whose
            // text it now holds.
            Pattern l_pattern = Pattern.compile("^type +\\w+ +is +ref +cursor", Pattern.CASE_INSENSITIVE);
            if (matchAndSetCount(l_pattern, tokenIndex, 4, "1")) {
                tokens[tokenIndex] = matchedText;
                setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), matchedWordCount - 1);
                int l_nbrOfTAlreadyMatched = matchedWordCount - 1;
                lineBreaksBefore = 1;
                Pattern l_pattern2 = Pattern.compile("^type +\\w+ +is +ref +cursor +return +\\w+", Pattern.CASE_INSENSITIVE);
                // Extends the join with RETURN and a type. Only tokens not blanked by the first
                // match are cleared, hence subtracting the count already matched.
                if (matchAndSetCount(l_pattern2, tokenIndex, 2, "1")) {
                    tokens[tokenIndex] = matchedText;
                    setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), matchedWordCount - l_nbrOfTAlreadyMatched - 1);
                }
                setMasterSPKeyword(tokens[tokenIndex]);
            }
        }
        // all types
        if (tokens[tokenIndex].equalsIgnoreCase("Type")) {
            // Runs for every TYPE, including a ref cursor joined above.
            setMasterSPKeyword(tokens[tokenIndex]);
            unindentBefore = 1;
        }

        // Cursor
        if (tokens[tokenIndex].equalsIgnoreCase("Cursor")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            // "cursor c is" gets a break before it.
            if (matchPatternTokensLoose(Pattern.compile("^cursor +\\w+ +is", Pattern.CASE_INSENSITIVE),
                    tokenIndex, 2, "1")) {
                lineBreaksAfter = 1;
            }
            cursorDeclared = true;
            indentAfter = 1;
            lineBreaksBefore = 1;
        }

        // Formatiere Exception
        // Prevents that "end exception;" is identified as exception block
        if (tokens[tokenIndex].equalsIgnoreCase("Exception") &&
                !findNextToken(tokenIndex).equals(";")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentAfter = 1;
            unindentBefore = 1;
            lineBreaksAfter = 1;
            lineBreaksBefore = 1;
        }
        // Formatiere END
        if (tokens[tokenIndex].equalsIgnoreCase("end")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            unindentBefore = 1;
            lineBreaksBefore = 1;
        }

        // Formatiere CASE
        if (tokens[tokenIndex].equalsIgnoreCase("case")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            // END CASE gets no increase and no break.
            if (!findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                lineBreaksBefore = 1;
            }
        }

        // Formatiere When
        if (tokens[tokenIndex].equalsIgnoreCase("when")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
            indentAfter = 1;
            unindentBefore = 1;
        }
        // Formatiere For
        if (tokens[tokenIndex].equalsIgnoreCase("For")) {
            setMasterSPKeyword(tokens[tokenIndex]);
        }

        // StdLblThen Then
        if (tokens[tokenIndex].equalsIgnoreCase("then")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksAfter = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("in")) {
            setMasterSPKeyword(tokens[tokenIndex]);
        }
        // StdLblElse Else
        if (tokens[tokenIndex].equalsIgnoreCase("else")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
            lineBreaksAfter = 1;
            indentAfter = 1;
            unindentBefore = 1;
        }
        // StdLblElsif ElsIf / ElsEIf
        if (tokens[tokenIndex].equalsIgnoreCase("elseif") || tokens[tokenIndex].equalsIgnoreCase("elsif")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
            lineBreaksAfter = 0;
            indentAfter = 1;
            unindentBefore = 1;
        }
        // StdBlkDatSgl OR
        if (tokens[tokenIndex].equalsIgnoreCase("or")) {
            if (spLinebreakAfterAnd) {
                lineBreaksAfter = 1;
            }
            if (spLinebreakBeforeAnd) {
                lineBreaksBefore = 1;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("and")) {
            if (spLinebreakAfterAnd) {
                lineBreaksAfter = 1;
            }
            if (spLinebreakBeforeAnd) {
                lineBreaksBefore = 1;
            }
        }
        // StcSmiCln ;
        if (tokens[tokenIndex].equals(";")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            // The semicolon closes the statement, so its own position carries no block name.
            blockTypes[tokenIndex] = "";
            lineBreaksAfter = 1;
        }
    }

    // The block-start marking
    // routines that set the indent and line-break flags for SQL and PL/SQL keywords.
    
    short state;
    int count;
    boolean flag = false;
    int[] lineTotalLengths = new int[initialCapacity];
    boolean[] tokenFlags;

    boolean afterIsOrAs;   // Set by IS/AS, cleared by BEGIN or a following header
    boolean functionSeen;   // Set once a FUNCTION keyword was seen
        
    /**
     * Strict variant. It looks at tokens[tokenIndex] and only ever sets the break and indent flags
     * to 1. Nothing here resets them to 0, so the caller must clear them between tokens. Each
     * keyword test is a separate if, not an else-if, so one token runs every branch it matches and
     * the last setMasterSPKeyword call wins. lastNonIgnoredToken, the brPrecedingToken entries and the strings
     * returned by findPrevNonCommentToken and findNextToken are used directly. A null from any of
     * them throws a NullPointerException.
     */
    private void markBlockStartsStrict()
    {
        // This routine does not have any error handling. All assume errors 
        // are handled by the calling routine. Do not insert anything
        // that can cause an error.
        
        if (tokens[tokenIndex].equalsIgnoreCase("("))    
        {
            if (lastNonParenToken.equalsIgnoreCase("Object") 
                    || lastNonParenToken.equalsIgnoreCase("Record"))    
            {
                // An opening bracket met while lastNonParenToken equals Object or Record is marked
                // nested, so the commas inside it fall under the nested-bracket rule below.
                brWithCommaLineBreak[bracketIndex[tokenIndex]] = true;
                lineBreaksAfter = 1; lineBreaksBefore = 1;
                indentAfter = 1;
            }
                       
            // The data type test stops a size bracket such as varchar2(20) or number(10,2) inside
            // a header from being taken as the parameter list. Wrapping the name in @ lines it up
            // with the list's @ delimiters, so "@int@" does not occur inside "@integer@". The
            // block type comes from the nearest token before the bracket that is not a
            // parenthesis.
            if ( ! containsToken("@" + findPrevTokenAny(tokenIndex) + "@",  
                    dataTypeKeywords) 
                    &&
                    (blockTypes[findPrevNonParenPos(tokenIndex)]
                     .equalsIgnoreCase("Procedure Header") || 
                     blockTypes[findPrevNonParenPos(tokenIndex)]
                     .equalsIgnoreCase("Function Header") || 
                     blockTypes[findPrevNonParenPos(tokenIndex)]
                     .equalsIgnoreCase("Package Header")))
            {
                // Parameter list of a procedure, function or package header
                brWithCommaLineBreak[bracketIndex[tokenIndex]] = true;
                // Marking the bracket as nested is what lets the comma branch below apply
                // alignment to the parameters.
                brPrimaryIndentSetToCursor[bracketIndex[tokenIndex]] = true;
            }
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("Create"))    
        {
            // CREATE is recorded first and is replaced only if a header pattern matches. A CREATE
            // of any other object keeps "Create" as the master keyword.
            setMasterSPKeyword(tokens[tokenIndex]);
            indentAfter = 1;lineBreaksBefore = 1;
            
            // The ^ anchors the match at CREATE, and this variant also requires a word after the
            // object kind, checked over 4 tokens from tokenIndex. Procedure, package, function and
            // synonym exclude each other, so one CREATE yields at most one header keyword.
            if (matchPatternAt(Pattern.compile("^create +(or +replace +)?procedure +\\w+", 
                    Pattern.CASE_INSENSITIVE), tokenIndex, 4, "1"))
            {
                setMasterSPKeyword("Procedure Header");
                lineBreaksAfter = 1;
            }
            
            if (matchPatternAt(Pattern.compile("^create +(or +replace +)?package +\\w+", 
                    Pattern.CASE_INSENSITIVE), tokenIndex, 4, "1"))
            {
                setMasterSPKeyword("Package Header");
                lineBreaksAfter = 1;
            }
            
            if (matchPatternAt(Pattern.compile("^create +(or +replace +)?function +\\w+", 
                    Pattern.CASE_INSENSITIVE), tokenIndex, 4, "1"))
            {
                setMasterSPKeyword("Function Header");
                lineBreaksAfter = 1;
            }
            
            if (matchPatternAt(Pattern.compile("^create +(or +replace +)?procedure +\\w+", 
                    Pattern.CASE_INSENSITIVE), tokenIndex, 4, "1"))
            {
                setMasterSPKeyword("Procedure Header");
                lineBreaksAfter = 1;
            }
            
            if (matchPatternAt(Pattern.compile("^create +(or +replace +)?synonym +\\w+", 
                    Pattern.CASE_INSENSITIVE), tokenIndex, 4, "1"))    
            {
                setMasterSPKeyword("Create Synonym");
            }
            
            if (matchPatternAt(Pattern.compile("^create +(or +replace +)?package +\\w+", 
                    Pattern.CASE_INSENSITIVE), tokenIndex, 4, "1"))
            {
                setMasterSPKeyword("Package Header");
                lineBreaksAfter = 1;
            }
            
            if (matchPatternAt(Pattern.compile("^create +(or +replace +)?function +\\w+", 
                    Pattern.CASE_INSENSITIVE), tokenIndex, 4, "1"))
            {
                setMasterSPKeyword("Function Header");
                lineBreaksAfter = 1;
            }
        }
        
        // The whole token is compared, so this fires only when the tokenizer delivered DROP
        // PROCEDURE as a single token. It sets the master keyword without any break or indent.
        if (tokens[tokenIndex].equalsIgnoreCase("Drop Procedure"))    
        {
            setMasterSPKeyword("Procedure Header");
        }

        if (tokens[tokenIndex].equalsIgnoreCase("Function"))    
        {
            setMasterSPKeyword("Function Header");
            
            // This test must stay ahead of the functionSeen = true assignment. The first FUNCTION only
            // sets functionSeen, and every later FUNCTION gets a line break before it. With three
            // functions in a row, the second and third start on a new line here.
            if (functionSeen) 
            {
                indentBefore = 1;
                afterIsOrAs = false;
            }
            
            functionSeen = true;
            indentAfter = 1;            
            // No indent follows a FUNCTION that closes a block (END FUNCTION) or that sits in a
            // Member scope.
            if (! lastNonIgnoredToken.equalsIgnoreCase("Member") && ! 
                    findPrevNonCommentToken(tokenIndex)
                    .equalsIgnoreCase("end"))
            {
                lineBreaksBefore = 1;
            }
            
            // afterIsOrAs is set by a preceding IS or AS. The next FUNCTION, PROCEDURE or PACKAGE
            // breaks before and clears it, so only the first such header after IS/AS gets this
            // break.
            if (afterIsOrAs) 
            {
                indentBefore = 1;
                afterIsOrAs = false;
            }
        }

        if (tokens[tokenIndex].equalsIgnoreCase("Object") || 
                tokens[tokenIndex].equalsIgnoreCase("Record"))    
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentAfter = 1;lineBreaksBefore = 1;
        }

        // Only commas inside a bracket marked nested are affected, that is header parameter lists
        // and the Object/Record case above. Commas in ordinary expressions and calls are left
        // alone.
        if (tokens[tokenIndex].equals(",") && 
                brWithCommaLineBreak[bracketIndex[tokenIndex]]) {
            // We have a , inside an open bracket.
            if (linebreakAfterComma) {
                lineBreaksAfter = 1;
            }

            if (linebreakBeforeComma) {
                lineBreaksBefore = 1;
            }
        }

        // We have a concat token
        if (tokens[tokenIndex].equalsIgnoreCase("||")) {
            if (linebreakAfterConcat) {
                lineBreaksAfter = 1;
            }
            
            if (linebreakBeforeConcat) {
                lineBreaksBefore = 1;
            }
        }

        if (tokens[tokenIndex].equalsIgnoreCase("Procedure"))
        {
            setMasterSPKeyword("Procedure Header");
            
            indentAfter = 1; indentBefore = 1;
            
            if (!lastNonIgnoredToken.equalsIgnoreCase("Member") && 
                    ! findPrevNonCommentToken(tokenIndex)
                    .equalsIgnoreCase("end"))
            {
                lineBreaksBefore = 1;
            }
            
            if (afterIsOrAs) {
                indentBefore = 1;
                afterIsOrAs = false;
            }
        }        
        
        if (tokens[tokenIndex].equalsIgnoreCase("package") ||
                tokens[tokenIndex].toLowerCase().startsWith("package.")) {
            setMasterSPKeyword("Package Header");
            indentAfter = 1;
            indentBefore = 1;
            if (!lastNonIgnoredToken.equalsIgnoreCase("Member") && 
                    ! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                lineBreaksBefore = 1;
            }
            
            if (afterIsOrAs) {
                indentBefore = 1;
                afterIsOrAs = false;
            }
        }         
        
        if (tokens[tokenIndex].equalsIgnoreCase("If"))    
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            // IF preceded by END (END IF) closes a block, so it gets no break or indent after it.
            // WHILE, LOOP and CASE below follow the same rule.
            if (! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end"))
            {
                indentAfter = 1; lineBreaksBefore = 1;
            }
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("While"))    
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            if (! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end"))
            {
                indentAfter = 1; lineBreaksBefore = 1;
            }
        }

        if (tokens[tokenIndex].equalsIgnoreCase("do"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksAfter = 1; 
        } 
        
        if (tokens[tokenIndex].equalsIgnoreCase("Type"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            // TYPE directly after DECLARE stays on the DECLARE line. Anywhere else this sets a
            // break before it.
            if (! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("declare"))
            {
                indentBefore = 1;
            }
        } 
        
        if (tokens[tokenIndex].equalsIgnoreCase("loop"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            if (! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end"))
            {
                indentAfter = 1; lineBreaksAfter = 1; lineBreaksBefore = 1;
            }
        } 
        
        if (tokens[tokenIndex].equalsIgnoreCase("declare"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
        } 
        
        if (tokens[tokenIndex].equalsIgnoreCase("return") ||
                tokens[tokenIndex].equalsIgnoreCase("returns") )
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
        } 
        
        if (tokens[tokenIndex].equalsIgnoreCase("begin"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentAfter = 1; 
            
            // The begin will clear any unused flag from a declare.
            if (afterIsOrAs) 
            {
                afterIsOrAs = false;
            }    
             
            // Inside a THEN, ELSE, ELSIF or ELSEIF scope this routine sets no break before BEGIN,
            // so BEGIN can stay on the line of that keyword.
            if (! (lastNonIgnoredToken.equalsIgnoreCase("then") || 
                lastNonIgnoredToken.equalsIgnoreCase("else") || 
                lastNonIgnoredToken.equalsIgnoreCase("elsif") || 
                lastNonIgnoredToken.equalsIgnoreCase("elseif")))                                
            {
                indentBefore = 1;
            }

            lineBreaksAfter = 1; 
            lineBreaksBefore = 1;
        }
        
        // IS or AS counts as a block keyword only when it is not followed by NULL or NOT, as in IS
        // NULL and IS NOT NULL. The alias of the bracket holding it must also not be Cast, so the
        // AS in CAST(x AS type) causes no break.
        if ((tokens[tokenIndex].equalsIgnoreCase("is")|| 
                tokens[tokenIndex].equalsIgnoreCase("as")) &&
                // Sometimes we have is and as but they are not the master keyword so don't break 
                (!findNextToken(tokenIndex).equalsIgnoreCase("Null") && 
                !findNextToken(tokenIndex).equalsIgnoreCase("Not")) &&
                !brPrecedingToken[bracketIndex[tokenIndex]].equalsIgnoreCase("Cast")) 
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            
            // Stays set until a following FUNCTION, PROCEDURE, PACKAGE or BEGIN clears it.
            afterIsOrAs = true;
            indentAfter = 1; indentBefore = 1;
            lineBreaksAfter = 1; lineBreaksBefore = 1;
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("Exception"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentAfter = 1; indentBefore = 1;
            lineBreaksAfter = 1; lineBreaksBefore = 1;
        }
                
        if (tokens[tokenIndex].equalsIgnoreCase("end"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentBefore = 1;
            lineBreaksBefore = 1;
        }

        if (tokens[tokenIndex].equalsIgnoreCase("case"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            if (! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end"))
            {
                indentAfter = 1; 
                lineBreaksBefore = 1;
            }
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("when"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);            
            lineBreaksBefore = 1; indentAfter = 1; indentBefore = 1;
        }                
        
        if (tokens[tokenIndex].equalsIgnoreCase("For"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
        }

        if (tokens[tokenIndex].equalsIgnoreCase("then"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksAfter = 1; 
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("in") ||
                tokens[tokenIndex].equalsIgnoreCase("out") ||
                tokens[tokenIndex].equalsIgnoreCase("inout"))
        {            
            setMasterSPKeyword(tokens[tokenIndex]);
        }
            
        if (tokens[tokenIndex].equalsIgnoreCase("else"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1; lineBreaksAfter = 1; indentAfter = 1; indentBefore = 1;
        }
            
        if (tokens[tokenIndex].equalsIgnoreCase("elseif") ||
                tokens[tokenIndex].equalsIgnoreCase("elsif"))
            {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1; indentAfter = 1; indentBefore = 1;
        }

        if (tokens[tokenIndex].equals(";")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksAfter = 1; 
        }
    }
    
    /**
     * Basic variant of markBlockStartsStrict. The CREATE patterns need no object name and look at
     * 3 tokens instead of 4. It handles REPEAT in place of WHILE and DO, and matches RETURN but
     * not RETURNS. CREATE SYNONYM and DROP PROCEDURE are not recognised. ELSEIF and ELSIF also set
     * lineBreaksAfter here. The same flag and null rules apply.
     */
    private void markBlockStartsBasic()
    {
        // This routine does not have any error handling. All assume errors 
        // are handled by the calling routine. Do not insert anything
        // that can cause an error.
        
        if (tokens[tokenIndex].equalsIgnoreCase("("))    
        {
            if (lastNonParenToken.equalsIgnoreCase("Object") || 
                    lastNonParenToken.equalsIgnoreCase("Record"))    
            {
                brWithCommaLineBreak[bracketIndex[tokenIndex]] = true;
                lineBreaksAfter = 1; lineBreaksBefore = 1;
                indentAfter = 1;
            }
                       
            if (! containsToken("@" + findPrevTokenAny(tokenIndex) + "@",  
                    dataTypeKeywords) && 
                    (blockTypes[findPrevNonParenPos(tokenIndex)]
                     .equalsIgnoreCase("Procedure Header") || 
                  blockTypes[findPrevNonParenPos(tokenIndex)]
                     .equalsIgnoreCase("Function Header") || 
                     blockTypes[findPrevNonParenPos(tokenIndex)]
                     .equalsIgnoreCase("Package Header")))
            {
                // Parameter list of a procedure, function or package header
                brWithCommaLineBreak[bracketIndex[tokenIndex]] = true;
                brPrimaryIndentSetToCursor[bracketIndex[tokenIndex]] = true;
            }
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("Create"))    
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentAfter = 1;lineBreaksBefore = 1;
            
            if (matchPatternAt(Pattern.compile("^create +(or +replace +)?procedure", 
                    Pattern.CASE_INSENSITIVE), tokenIndex, 3, "1"))
            {
                setMasterSPKeyword("Procedure Header");
                lineBreaksAfter = 1;
            }
            
            if (matchPatternAt(Pattern.compile("^create +(or +replace +)?package", 
                    Pattern.CASE_INSENSITIVE), tokenIndex, 3, "1"))
            {
                setMasterSPKeyword("Package Header");
                lineBreaksAfter = 1;
            }
            
            if (matchPatternAt(Pattern.compile("^create +(or +replace +)?function", 
                    Pattern.CASE_INSENSITIVE), tokenIndex, 3, "1"))
            {
                setMasterSPKeyword("Function Header");
                lineBreaksAfter = 1;
            }
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("Function"))    
        {
            setMasterSPKeyword("Function Header");
            
            // As in the strict variant, this test must stay ahead of the functionSeen = true assignment
            // so that the first FUNCTION gets no break before it.
            if (functionSeen) 
            {
                indentBefore = 1;
                afterIsOrAs = false;
            }
            
            functionSeen = true;
            indentAfter = 1;            
            if (! lastNonIgnoredToken.equalsIgnoreCase("Member") && ! 
                    findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end"))
            {
                lineBreaksBefore = 1;
            }
            
            if (afterIsOrAs) 
            {
                indentBefore = 1;
                afterIsOrAs = false;
            }
        }

        if (tokens[tokenIndex].equalsIgnoreCase("Object") || 
                tokens[tokenIndex].equalsIgnoreCase("Record"))    
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentAfter = 1;lineBreaksBefore = 1;
        }

        if (tokens[tokenIndex].equals(",") && 
                brWithCommaLineBreak[bracketIndex[tokenIndex]]) {
            // We have a , inside an open bracket.
            if (linebreakAfterComma) {
                lineBreaksAfter = 1;
            }

            if (linebreakBeforeComma) {
                lineBreaksBefore = 1;
            }
        }

        // We have a concat token
        if (tokens[tokenIndex].equalsIgnoreCase("||")) {
            if (linebreakAfterConcat) {
                lineBreaksAfter = 1;
            }
            
            if (linebreakBeforeConcat) {
                lineBreaksBefore = 1;
            }
        }
    
        if (tokens[tokenIndex].equalsIgnoreCase("Procedure"))
        {
            setMasterSPKeyword("Procedure Header");
            
            indentAfter = 1; indentBefore = 1;
            
            if (!lastNonIgnoredToken.equalsIgnoreCase("Member") && ! 
                    findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end"))
            {
                lineBreaksBefore = 1;
            }
            
            if (afterIsOrAs) {
                indentBefore = 1;
                afterIsOrAs = false;
            }
        }        
        
        if (tokens[tokenIndex].equalsIgnoreCase("package") ||
                tokens[tokenIndex].toLowerCase().startsWith("package.")) {
            setMasterSPKeyword("Package Header");
            indentAfter = 1;
            indentBefore = 1;
            if (!lastNonIgnoredToken.equalsIgnoreCase("Member") && 
                    ! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                lineBreaksBefore = 1;
            }
            
            if (afterIsOrAs) {
                indentBefore = 1;
                afterIsOrAs = false;
            }
        }         
        
        if (tokens[tokenIndex].equalsIgnoreCase("If"))    
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            if (! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end"))
            {
                indentAfter = 1; lineBreaksBefore = 1;
            }
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("Repeat"))    
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            if (! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end"))
            {
                indentAfter = 1; lineBreaksBefore = 1;
            }
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("Type"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            if (! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("declare"))
            {
                indentBefore = 1;
            }
        } 
        
        if (tokens[tokenIndex].equalsIgnoreCase("loop"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            if (! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end"))
            {
                indentAfter = 1; lineBreaksAfter = 1; lineBreaksBefore = 1;
            }
        } 
        
        if (tokens[tokenIndex].equalsIgnoreCase("declare"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
        } 
        
        if (tokens[tokenIndex].equalsIgnoreCase("return"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
        } 
        
        if (tokens[tokenIndex].equalsIgnoreCase("begin"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentAfter = 1; 
            
            // The begin will clear any unused flag from a declare.
            if (afterIsOrAs) 
            {
                afterIsOrAs = false;
            }    
             
            // As in the strict variant, BEGIN in a THEN, ELSE, ELSIF or ELSEIF scope gets no break
            // before from this routine.
            if (! (lastNonIgnoredToken.equalsIgnoreCase("then") || 
                lastNonIgnoredToken.equalsIgnoreCase("else") || 
                lastNonIgnoredToken.equalsIgnoreCase("elsif") || 
                lastNonIgnoredToken.equalsIgnoreCase("elseif")))                                
            {
                indentBefore = 1;
            }

            lineBreaksAfter = 1; 
            lineBreaksBefore = 1;
        }
        
        // Same IS/AS exclusions as the strict variant: IS NULL, IS NOT NULL and the AS inside a
        // Cast bracket.
        if ((tokens[tokenIndex].equalsIgnoreCase("is")|| 
                tokens[tokenIndex].equalsIgnoreCase("as")) &&
                // Sometimes we have is and as but they are not the master keyword so don't break 
                (!findNextToken(tokenIndex).equalsIgnoreCase("Null") 
                   && !findNextToken(tokenIndex).equalsIgnoreCase("Not")) &&
                !brPrecedingToken[bracketIndex[tokenIndex]].equalsIgnoreCase("Cast")) 
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            
            afterIsOrAs = true;
            indentAfter = 1; indentBefore = 1;
            lineBreaksAfter = 1; lineBreaksBefore = 1;
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("Exception"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentAfter = 1; indentBefore = 1;
            lineBreaksAfter = 1; lineBreaksBefore = 1;
        }
                
        if (tokens[tokenIndex].equalsIgnoreCase("end"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentBefore = 1;
            lineBreaksBefore = 1;
        }

        if (tokens[tokenIndex].equalsIgnoreCase("case"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            if (! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end"))
            {
                indentAfter = 1; 
                lineBreaksBefore = 1;
            }
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("when"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);            
            lineBreaksBefore = 1; indentAfter = 1; indentBefore = 1;
        }                
        
        if (tokens[tokenIndex].equalsIgnoreCase("For"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
        }

        if (tokens[tokenIndex].equalsIgnoreCase("then"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksAfter = 1; 
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("in") ||
                tokens[tokenIndex].equalsIgnoreCase("out") ||
                tokens[tokenIndex].equalsIgnoreCase("inout"))
        {            
            setMasterSPKeyword(tokens[tokenIndex]);
        }
            
        if (tokens[tokenIndex].equalsIgnoreCase("else"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1; lineBreaksAfter = 1; indentAfter = 1; indentBefore = 1;
        }
            
        if (tokens[tokenIndex].equalsIgnoreCase("elseif") ||
                tokens[tokenIndex].equalsIgnoreCase("elsif"))
        {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1; lineBreaksAfter = 1; indentAfter = 1; indentBefore = 1;
        }

        if (tokens[tokenIndex].equals(";")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksAfter = 1; 
        }
    }

    int tokenTotal;
    int maxLineLength = 103;
    boolean initialized = false;
    int[] tokenStart;
    short[] tokenLevel;
    int[] tokenEnd;
    short[] statementIndent;
    StringBuilder resultBuffer;
    boolean[] isComment;
    boolean[] isEndOfLineComment;
    boolean[] keepsOriginalLineBreaks;
    boolean[] endsStatement;
    boolean[] isString;
    boolean[] ignoresStatementIndent;
    boolean[] unindentsAfter;
    boolean[] unindentsTwice;
    boolean[] skipBracketFormatting;
    boolean[] isLiteral;
    boolean[] isInSQL;
    boolean[] suppressesLineBreakBefore;
    boolean[] staysOnLine;
    boolean[] isSPBlockKeyword;
    boolean[] actsAsOpeningBracket;
    boolean[] keepsBlankLines;
    boolean[] endsList;
    boolean[] forcesLineBreakBefore;
    boolean[] unindentsBefore;
    short[] statementIndex;
    boolean[] savesIndent;
    boolean[] suppressesLineBreakAfter;
    boolean[] isMasterKeyword;
    String[] masterSPKeywords;
    short[] indentLevels;
    int[] spacingAfter;
    short[] blankLinesBefore;
    short[] bracketIndentLevel;
    short[] bracketIndent;
    boolean[] alignsToBracket;
    short[] indentBeforeBracket;
    short[] bracketIndentAfter;
    boolean[] isSubSelectBracket;
    boolean[] isConditionBracket;
    boolean[] isProcParamBracket;
    boolean[] isBlockBracket;
    boolean[] isOtherBracket;
    boolean[] breaksAfterComma;
    boolean[] isForcedBreakBracket;
    int[] openingTokenIndex;
    String[] bracketFunctionName;
    int statementTokensLeft;
    boolean statementTokensActive;
    short minLineBreaksBefore;
    boolean commaListActive;
    int commaListLevel;
    boolean listIndented;
    boolean inDeclareSection;
    boolean inCursorDeclaration;
    boolean lineBreakBeforeComma;
    boolean lineBreakAfterComma;
    boolean singleLineSQL;
    String dbVendor;
    boolean indentAfterSubSelectBracket;
    boolean lineBreakBeforeSubSelectBracket;
    boolean lineBreakAfterSubSelectBracket;
    boolean lineBreakBeforeConditionBracket;
    boolean lineBreakBeforeSubSelectClose;
    boolean lineBreakAfterSubSelectClose;
    boolean lineBreakBeforeConditionClose;
    boolean lineBreakAfterConditionClose;
    boolean indentAfterConditionBracket;
    boolean lineBreakAfterConditionBracket;
    boolean nestedLineBreaksWanted;
    boolean lineBreakBeforeCaseThen;
    boolean lineBreakBeforeCaseWhen;
    boolean lineBreakBeforeCaseAndOr;
    boolean lineBreakBeforeCaseElse;
    boolean keepInlineLineBreaks;
    boolean keepLineBreaks;
    boolean unindentAfterWanted;
    boolean doubleUnindentWanted;
    boolean keepBlankLines;
    boolean spLineBreakBeforeConditionBracket;
    boolean spLineBreakAfterConditionBracket;
    boolean spLineBreakBeforeConditionClose;
    boolean spLineBreakAfterConditionClose;
    boolean spLineBreakBeforeAndOr;
    boolean spLineBreakAfterAndOr;
    boolean spIndentAfterConditionBracket;
    boolean lineBreakBeforeProcParams;
    boolean lineBreakAfterProcParams;
    boolean indentAfterProcParams;
    boolean lineBreakBeforeProcParamsClose;
    boolean lineBreakBeforeOtherBracket;
    boolean lineBreakAfterOtherBracket;
    boolean lineBreakBeforeOtherClose;
    boolean lineBreakAfterOtherClose;
    boolean indentAfterOtherBracket;
    boolean lineBreakBeforeListBracket;
    boolean lineBreakAfterListBracket;
    boolean lineBreakBeforeListClose;
    boolean lineBreakAfterListClose;
    boolean indentAfterListBracket;

    // Sets line breaks and indentation for stored procedure keywords.
    private void applyKeywordRules() {
        // A "(" counts as a parameter bracket only inside a procedure, function or package header
        // and not after a data type word, so "varchar2(10)" in a header keeps its size bracket
        // intact. The flags go on the bracket index, so the commas and the closing ")" of that
        // bracket see them too.
        if (tokens[tokenIndex].equalsIgnoreCase("(") && !containsToken("@" + findPrevTokenAny(tokenIndex) + "@", dataTypeKeywords) && (blockTypes[findPrevNonParenPos(tokenIndex)].equalsIgnoreCase("Procedure Header")
                || blockTypes[findPrevNonParenPos(tokenIndex)].equalsIgnoreCase("Function Header") || blockTypes[findPrevNonParenPos(tokenIndex)].equalsIgnoreCase("Package Header"))) {
            brSurroundsParms[bracketIndex[tokenIndex]] = true;
            brWithCommaLineBreak[bracketIndex[tokenIndex]] = true;
        }
        if (isTsqlBlockKeyword[tokenIndex]) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("loop")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            // "end loop" keeps "loop" on the END line; only a loop that opens a block starts a new
            // line.
            if (!findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                lineBreaksBefore = 1;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("while")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            if (!findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                lineBreaksBefore = 1;
            }
        }
        // Every END form closes a block. When a comma list is still indented, two levels are
        // removed (list plus block); otherwise one.
        if (tokens[tokenIndex].equalsIgnoreCase("end") || tokens[tokenIndex].equalsIgnoreCase("end catch") || tokens[tokenIndex].equalsIgnoreCase("end tran")
                || tokens[tokenIndex].equalsIgnoreCase("end try") || tokens[tokenIndex].equalsIgnoreCase("end transaction")) {
            if (listIndented) {
                setMasterSPKeyword(tokens[tokenIndex]);
                unindentBefore = 2;
            } else {
                setMasterSPKeyword(tokens[tokenIndex]);
                unindentBefore = 1;
            }
            lineBreaksBefore = 1;
            lineBreaksAfter = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("For")) {
            setMasterSPKeyword(tokens[tokenIndex]);
        }
        if (tokens[tokenIndex].equalsIgnoreCase("case")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            // Same rule for "end case": only an opening CASE breaks and indents.
            if (!findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                lineBreaksBefore = 1;
            }
        }
        // Unindenting before and indenting after puts every WHEN at the same column, with its body
        // one level deeper.
        if (tokens[tokenIndex].equalsIgnoreCase("when")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
            indentAfter = 1;
            unindentBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Begin") || tokens[tokenIndex].equalsIgnoreCase("Begin Catch")
                || tokens[tokenIndex].equalsIgnoreCase("Begin Try")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentAfter = 1;
            lineBreaksBefore = 1;
            lineBreaksAfter = 1;
        }
        // Unlike Begin, a transaction start only breaks and does not indent what follows.
        if (tokens[tokenIndex].equalsIgnoreCase("Begin Tran") || tokens[tokenIndex].equalsIgnoreCase("Begin Transaction")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("If")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentAfter = 0;
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("then")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksAfter = 1;
        }
        // Clears any indent change set earlier in this method for the token, so ELSE keeps the
        // current level.
        if (tokens[tokenIndex].equalsIgnoreCase("else")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            indentAfter = 0;
            unindentBefore = 0;
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("elseif") || tokens[tokenIndex].equalsIgnoreCase("elsif")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
            lineBreaksAfter = 0;
            indentAfter = 1;
            unindentBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Type")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            unindentBefore = 1;
        }
        // "is"/"as" opens the declare section only in a header. It is skipped after an "@"
        // variable and inside a Cast bracket, where "as" introduces a type rather than a body.
        if ((tokens[tokenIndex].equalsIgnoreCase("is") || tokens[tokenIndex].equalsIgnoreCase("as")) && !findPrevNonCommentToken(tokenIndex).startsWith("@")
                && !brPrecedingToken[bracketIndex[tokenIndex]].equalsIgnoreCase("Cast") && (blockTypes[tokenIndex].equalsIgnoreCase("Procedure Header")
                || blockTypes[tokenIndex].equalsIgnoreCase("Function Header") || blockTypes[tokenIndex].equalsIgnoreCase("Package Header"))) {
            setMasterSPKeyword(tokens[tokenIndex]);
            inDeclareSection = true;
            indentAfter = 1;
            lineBreaksAfter = 1;
            lineBreaksBefore = 1;
        }
        // Header parameters written without brackets each start a line. The first one indents the
        // list once, and listIndented keeps later ones from stacking more indent.
        if (tokens[tokenIndex].startsWith("@") && !brSurroundsParms[bracketIndex[tokenIndex]] && blockTypes[tokenIndex].equalsIgnoreCase("Procedure Header")) {
            if (!listIndented) {
                listIndented = true;
                indentBefore = 1;
            }
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("open")) {
            // Case-insensitive, so "OPEN c CURSOR FOR" matches as well.
            Pattern pISOOpenCursor = Pattern.compile("^open +\\w+ +cursor +for", Pattern.CASE_INSENSITIVE);
            if (matchAndSetCount(pISOOpenCursor, tokenIndex, 3, "1")) {
                lineBreaksAfter = 1;
                finishSPStatement();
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Declare")) {
            Pattern pISODeclareCursor = Pattern.compile("^Declare *\\w+ *((insensitive|scroll) *)*cursor *for", Pattern.CASE_INSENSITIVE);
            if (matchAndSetCount(pISODeclareCursor, tokenIndex, 5, "1")) {
                lineBreaksAfter = 1;
                finishSPStatement();
            }
            Pattern pTransactDeclareCursor = Pattern.compile("^Declare *\\w+ *cursor *((LOCAL|GLOBAL) *)*((FORWARD_ONLY|SCROLL) *)*((STATIC|KEYSET|DYNAMIC|FAST_FORWARD) *)*((READ_ONLY|SCROLL_LOCKS|OPTIMISTIC) *)*((TYPE_WARNING) *)*for",
                    Pattern.CASE_INSENSITIVE);
            if (matchAndSetCount(pTransactDeclareCursor, tokenIndex, 9, "1")) {
                lineBreaksAfter = 1;
                finishSPStatement();
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Cursor")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            inCursorDeclaration = true;
            indentAfter = 1;
            lineBreaksBefore = 1;
        }
        // Exception starts a section only when ";" does not follow it; "name EXCEPTION;" stays
        // inline.
        if (tokens[tokenIndex].equalsIgnoreCase("Exception") && !findNextToken(tokenIndex).equals(";")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksAfter = 1;
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("in")) {
            setMasterSPKeyword(tokens[tokenIndex]);
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Rollback Transaction")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
            lineBreaksAfter = 1;
        }
        // This test and the one for "open" above both fire for the same token, so an OPEN gets
        // both sets of changes.
        if (tokens[tokenIndex].equalsIgnoreCase("Open")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
            // Arms the statement token countdown at 2 for this statement.
            statementTokensLeft = 2;
            statementTokensActive = true;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Close") || tokens[tokenIndex].equalsIgnoreCase("Deallocate")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
            statementTokensLeft = 2;
            statementTokensActive = true;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("print")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            // The comma list is tied to the current bracket depth, so only commas at that depth
            // get list breaks.
            commaListActive = true;
            commaListLevel = brLevel[bracketIndex[tokenIndex]];
            listIndented = false;
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Raiserror")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            commaListActive = true;
            commaListLevel = brLevel[bracketIndex[tokenIndex]];
            listIndented = false;
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("exec") || tokens[tokenIndex].equalsIgnoreCase("execute")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            commaListActive = true;
            commaListLevel = brLevel[bracketIndex[tokenIndex]];
            listIndented = false;
            lineBreaksBefore = 1;
            // The pattern is anchored at both ends: EXEC followed by one name, optionally dotted,
            // quoted or in square brackets, and nothing else. When it matches, the arguments go on
            // the next line, already indented, so listIndented is set to stop the first comma
            // indenting again.
            Pattern pExec = Pattern.compile("^(EXEC|EXECUTE) +\"?([a-zA-Z0-9_$%@#&\ufffd\"\\[\\]])+(\\.+([a-zA-Z0-9_$%@#&\ufffd\"\\[\\]])+)*\"?$",
                    Pattern.CASE_INSENSITIVE);
            if (matchAndSetCount(pExec, tokenIndex, 1, "1")) {
                lineBreaksAfter = 1;
                indentAfter = 1;
                finishSPStatement();
                listIndented = true;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("with execute as")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("grant execute")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            commaListActive = true;
            commaListLevel = brLevel[bracketIndex[tokenIndex]];
            listIndented = false;
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Create Procedure") || tokens[tokenIndex].equalsIgnoreCase("Create Proc")
                || tokens[tokenIndex].equalsIgnoreCase("Create Function") || tokens[tokenIndex].equalsIgnoreCase("Create Func")
                || tokens[tokenIndex].equalsIgnoreCase("Alter Function") || tokens[tokenIndex].equalsIgnoreCase("Alter Func")
                || tokens[tokenIndex].equalsIgnoreCase("Alter Procedure") || tokens[tokenIndex].equalsIgnoreCase("Alter Proc")
                || tokens[tokenIndex].equalsIgnoreCase("Drop Procedure") || tokens[tokenIndex].equalsIgnoreCase("Drop Proc")
                || tokens[tokenIndex].equalsIgnoreCase("Drop Function") || tokens[tokenIndex].equalsIgnoreCase("Drop Func")) {
            // All create, alter and drop forms for procedures and functions share one master
            // keyword, "Procedure Header", which the parameter and "is/as" rules test. The header
            // starts at column 0.
            setMasterSPKeyword("Procedure Header");
            currentIndent = 0;
            commaListActive = true;
            commaListLevel = brLevel[bracketIndex[tokenIndex]];
            listIndented = false;
            lineBreaksBefore = 1;
            indentAfter = 0;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Declare")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            commaListActive = true;
            commaListLevel = brLevel[bracketIndex[tokenIndex]];
            listIndented = false;
            lineBreaksBefore = 1;
            lineBreaksAfter = 0;
        }
        // Labels ("name:") start at the first column.
        if (isInLiteral[tokenIndex] && matchAndSetCount(Pattern.compile("\\w:", Pattern.CASE_INSENSITIVE), tokenIndex, 1, "N")) {
            currentIndent = 0;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("set")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            commaListActive = true;
            commaListLevel = brLevel[bracketIndex[tokenIndex]];
            listIndented = false;
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("return") || tokens[tokenIndex].equalsIgnoreCase("returns")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("GO")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            currentIndent = 0;
            lineBreaksBefore = 1;
            lineBreaksAfter = 1;
        }
        // This test also matches a token already handled by the "return" test above. The result is
        // a break before and none after.
        if (tokens[tokenIndex].equalsIgnoreCase("Return")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
            lineBreaksAfter = 0;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Commit")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 1;
            lineBreaksAfter = 0;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("or")) {
            if (spLinebreakAfterAnd) {
                lineBreaksAfter = 1;
            }
            if (spLinebreakBeforeAnd) {
                lineBreaksBefore = 1;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("and")) {
            if (spLinebreakAfterAnd) {
                lineBreaksAfter = 1;
            }
            if (spLinebreakBeforeAnd) {
                lineBreaksBefore = 1;
            }
        }
        if (tokens[tokenIndex].equals(",")) {
            // Commas inside nested brackets, such as function arguments, do not match
            // commaListLevel and are left alone. Only the first breaking comma indents the list.
            if (commaListActive && brLevel[bracketIndex[tokenIndex]] == commaListLevel) {
                if (linebreakAfterComma) {
                    lineBreaksAfter = 1;
                    if (!listIndented) {
                        indentAfter = 1;
                        listIndented = true;
                    }
                }
                if (linebreakBeforeComma) {
                    lineBreaksBefore = 1;
                    if (!listIndented) {
                        indentBefore = 1;
                        listIndented = true;
                    }
                }
            }
            // A parameter bracket breaks after each comma no matter how the comma options are set.
            if (brWithCommaLineBreak[bracketIndex[tokenIndex]]) {
                lineBreaksAfter = 1;
            }
        }
        // A ";" never starts a line and always ends one.
        if (tokens[tokenIndex].equals(";")) {
            setMasterSPKeyword(tokens[tokenIndex]);
            lineBreaksBefore = 0;
            lineBreaksAfter = 1;
        }
    }

    /**
     * Undoes the list indent after the current token when the next one starts a statement, so the
     * closing token returns to the list's starting level.
     */
    private void endListIndent() {
        if (isSqlStart[findNextNonEmptyPosAfter(tokenIndex)] && listIndented) {
            listIndented = false;
            unindentAfter = 1;
        }
    }

    // Intentionally empty.
    private void formatSybaseProcedureKeywords() {}

    // Intentionally empty.
    private void formatInformixProcedureKeywords() {}

    /**
     * Sets indent and unindent amounts from bracket kinds and master keywords. Literal tokens skip
     * the bracket and keyword rules, but the unindent rules at the end still apply to them.
     */
    private void applyClauseIndent() {
        if (!isInLiteral[tokenIndex]) {
            if (tokens[tokenIndex].equals(")") && brIsCase[bracketIndex[tokenIndex]]) {
                // A closing list bracket removes exactly the indent its "(" stored in
                // brIndentAfter (set below); 0 if none was stored.
                unindentAfter = brIndentAfter[bracketIndex[tokenIndex]];
            }
            if (tokens[tokenIndex].equals("(")) {
                if (dbProduct.equalsIgnoreCase("Oracle") && brPrecedingToken[bracketIndex[tokenIndex]].equalsIgnoreCase("decode")) {
                    indentAfter = 1;
                }
                if (brAfterSQLMasterKeyword[bracketIndex[tokenIndex]] && !isKeyword(findNextNonParenToken(tokenIndex))) {
                    indentAfter = 1;
                }
                if (brAfterInsertValuesKeyword[bracketIndex[tokenIndex]] && !isKeyword(findNextNonParenToken(tokenIndex)) && indentInsertBracket) {
                    indentAfter = 1;
                }
                if (brForXML[bracketIndex[tokenIndex]]) {
                    indentAfter = 1;
                }
                if (brHasMasterKeyword[bracketIndex[tokenIndex]] && indentAfterSubSelect) {
                    indentAfter = 1;
                }
                if (isInSql[tokenIndex] && brSurroundsCondition[bracketIndex[tokenIndex]] && indentAfterCondition) {
                    indentAfter = 1;
                }
                if (!isInSql[tokenIndex] && brSurroundsCondition[bracketIndex[tokenIndex]] && spIndentConditionBr) {
                    indentAfter = 1;
                }
                if (!isInSql[tokenIndex] && brSurroundsParms[bracketIndex[tokenIndex]] && spIndentParmBracket) {
                    indentAfter = 1;
                }
                if (brIsCase[bracketIndex[tokenIndex]]) {
                    if (indentCaseBracket) {
                        indentAfter = 1;
                    }
                    // When the list bracket breaks before and does not follow a comma, it indents,
                    // and the same amount is recorded for its ")" to undo.
                    if (linebreakBeforeOpenCaseBracket && !findPrevTokenAny(tokenIndex).equals(",")) {
                        indentBefore = 1;
                        brIndentAfter[bracketIndex[tokenIndex]] = indentBefore;
                    }
                }
            }
            if (hasPrimaryIndent[tokenIndex]) {
                if (doubleIndentMasterKeyword) {
                    indentAfter = 2;
                } else {
                    indentAfter = 1;
                }
            }
        }
        // Unindenting happens before the token or after it, chosen by indentJoin (setIndentJoin).
        // The two modes do not both apply.
        if (isJoinStart[tokenIndex] && !indentJoin) {
            unindentBefore = 1;
        }
        if (endsJoin[tokenIndex]) {
            // In after mode, the ")" of a subselect does not unindent.
            if (indentJoin && (!tokens[tokenIndex].equals(")") || !brHasMasterKeyword[bracketIndex[tokenIndex]])) {
                unindentAfter = 1;
            }
            // With indentJoinOn the ON level is removed as well, in either mode.
            if (indentJoinOn && endsJoinOn[tokenIndex]) {
                unindentAfter++;
            }
        }
    }

    /**
     * Rules run in order and later ones overwrite earlier ones, so for a token matching several
     * bracket kinds the last matching block wins.
     */
    private void adjustParenBreaks() {
        // The token at index 1 starts on a new line, though later rules can still clear this.
        if (tokenIndex == 1) {
            lineBreaksBefore = 1;
        }
        // A suppressed break is still kept when it is forced, when a comment that starts a line
        // keeps its break, or when a comment precedes the token, so the token is not joined to the
        // comment's line.
        if (isInSmallSql[tokenIndex] && lineBreaksBefore > 0 && !isSqlStart[tokenIndex] && (!startsComment[tokenIndex] || lineBreaks[tokenIndex] <= 0) && !isInComment[findPrevNonEmptyPos(tokenIndex)]) {
            lineBreaksBefore = 0;
        }
        // Keeps "(SELECT" together unless the option asks for a break after a subselect bracket.
        if (hasPrimaryIndent[tokenIndex] && !isInLiteral[tokenIndex] && findPrevNonCommentToken(tokenIndex).equals("(") && !linebreakAfterSelectBr) {
            lineBreaksBefore = 0;
        }
        // The minimum raises only counts above zero. With a minimum of 2, a count of 1 becomes 2,
        // while 0 stays 0.
        if (lineBreaksBefore > 0 && minLineBreaksBefore > lineBreaksBefore) {
            lineBreaksBefore = minLineBreaksBefore;
        }
        if (nextTokenOnSameLine[tokenIndex]) {
            lineBreaksAfter = 0;
        }
        if (staysOnLine[tokenIndex] && !isJoinStart[tokenIndex] && (lineBreaksAfter > 0 || lineBreaksBefore > 0) && !keepInlineLineBreaks && !isInComment[tokenIndex]) {
            lineBreaksAfter = 0;
            // The break before survives when the previous token unindents before itself.
            if (!isJoinStart[findPrevNonEmptyPos(tokenIndex)]) {
                lineBreaksBefore = 0;
            }
        }
        if (tokens[tokenIndex].equals("(") && !isInComment[tokenIndex]) {
            boolean l_brAfterStructureKeyword = false;
            // After a clause keyword such as FROM or WHERE, the break-before choices for
            // subselect, list and condition brackets are skipped, leaving the keyword's own
            // layout.
            if (containsToken("@" + findPrevTokenAny(tokenIndex) + "@", clauseKeywords)) {
                l_brAfterStructureKeyword = true;
            }
            if (brForXML[bracketIndex[tokenIndex]]) {
                lineBreaksBefore = 1;
                lineBreaksAfter = 1;
            }
            if (brHasMasterKeyword[bracketIndex[tokenIndex]]) {
                if (linebreakAfterSelectBr) {
                    lineBreaksAfter = 1;
                } else {
                    lineBreaksAfter = 0;
                }
                if (!l_brAfterStructureKeyword) {
                    if (linebreakBeforeSelectBr) {
                        lineBreaksBefore = 1;
                    } else {
                        lineBreaksBefore = 0;
                    }
                }
                // With no break after commas, a "(" that follows a comma stays on the comma's
                // line.
                if (!linebreakAfterComma && getPrecedingToken(tokenIndex).equals(",")) {
                    lineBreaksBefore = 0;
                }
            }
            if (brAfterSQLMasterKeyword[bracketIndex[tokenIndex]]) {
                lineBreaksBefore = 1;
                lineBreaksAfter = 1;
            }
            if (brAfterInsertValuesKeyword[bracketIndex[tokenIndex]]) {
                if (linebreakBeforeOpenInsertBracket) {
                    lineBreaksBefore = 1;
                }
                if (linebreakAfterOpenInsertBracket) {
                    lineBreaksAfter = 1;
                }
            }
            if (brSurroundsParms[bracketIndex[tokenIndex]]) {
                if (spLinebreakAfterParmBracket) {
                    lineBreaksAfter = 1;
                } else {
                    lineBreaksAfter = 0;
                }
                if (spLinebreakBeforeParmBracket) {
                    lineBreaksBefore = 1;
                } else {
                    lineBreaksBefore = 0;
                }
            }
            if (brIsCase[bracketIndex[tokenIndex]] && !linebreakAfterComma && getPrecedingToken(tokenIndex).equals(",")) {
                lineBreaksBefore = 0;
            }
            if (brIsCase[bracketIndex[tokenIndex]] && !linebreakCase) {
                lineBreaksAfter = 0;
                if (!l_brAfterStructureKeyword && (!linebreakAfterComma || !getPrecedingToken(tokenIndex).equals(","))) {
                    lineBreaksBefore = 0;
                }
            }
            if (brIsCase[bracketIndex[tokenIndex]] && linebreakCase) {
                if (linebreakAfterOpenCaseBracket) {
                    lineBreaksAfter = 1;
                } else {
                    lineBreaksAfter = 0;
                }
                if (!l_brAfterStructureKeyword) {
                    if (linebreakBeforeOpenCaseBracket) {
                        lineBreaksBefore = 1;
                    } else {
                        lineBreaksBefore = 0;
                    }
                }
            }
            if (brSurroundsCondition[bracketIndex[tokenIndex]]) {
                if (isInSql[tokenIndex] && linebreakAfterCondition || !isInSql[tokenIndex] && spLinebreakAfterConditionBr) {
                    lineBreaksAfter = 1;
                }
                if (isInSql[tokenIndex] && !linebreakAfterCondition || !isInSql[tokenIndex] && !spLinebreakAfterConditionBr) {
                    lineBreaksAfter = 0;
                }
                if (!isInCase[tokenIndex]) {
                    if (isInSql[tokenIndex] && !l_brAfterStructureKeyword) {
                        if (linebreakBeforeConditionBr) {
                            lineBreaksBefore = 1;
                        }
                        // With the option off, the break before is removed, except after AND/OR,
                        // which keep their own break.
                        if (!linebreakBeforeConditionBr && !findPrevTokenAny(tokenIndex).equalsIgnoreCase("AND") && !findPrevTokenAny(tokenIndex).equalsIgnoreCase("OR")) {
                            lineBreaksBefore = 0;
                        }
                    }
                    if (!isInSql[tokenIndex]) {
                        if (spLinebreakBeforeConditionBr) {
                            lineBreaksBefore = 1;
                        }
                        if (!spLinebreakBeforeConditionBr && !findPrevTokenAny(tokenIndex).equalsIgnoreCase("AND") && !findPrevTokenAny(tokenIndex).equalsIgnoreCase("OR")) {
                            lineBreaksBefore = 0;
                        }
                    }
                }
                // Inside CASE, a condition bracket stays inline unless nested breaks and breaks
                // before WHEN are both on.
                if (isInCase[tokenIndex] && (!linebreakCase || !linebreakCaseWhen)) {
                    lineBreaksBefore = 0;
                    lineBreaksAfter = 0;
                }
            }
        }
        if (tokens[tokenIndex].equals(")") && !isInComment[tokenIndex]) {
            if (brForXML[bracketIndex[tokenIndex]]) {
                lineBreaksBefore = 1;
                lineBreaksAfter = 1;
            }
            if (brHasMasterKeyword[bracketIndex[tokenIndex]]) {
                if (linebreakBeforeCloseSelectBr) {
                    lineBreaksBefore = 1;
                } else {
                    lineBreaksBefore = 0;
                }
                if (linebreakAfterCloseSelectBr) {
                    lineBreaksAfter = 1;
                } else {
                    lineBreaksAfter = 0;
                }
            }
            if (brAfterSQLMasterKeyword[bracketIndex[tokenIndex]]) {
                lineBreaksBefore = 1;
                lineBreaksAfter = 1;
            }
            if (brAfterInsertValuesKeyword[bracketIndex[tokenIndex]]) {
                if (linebreakBeforeCloseInsertBracket) {
                    lineBreaksBefore = 1;
                }
                if (linebreakAfterCloseInsertBracket) {
                    lineBreaksAfter = 1;
                }
            }
            if (brSurroundsCondition[bracketIndex[tokenIndex]]) {
                if (isInSql[tokenIndex] && linebreakBeforeCloseConditionBr || !isInSql[tokenIndex] && spLinebreakBeforeCloseConditionBr) {
                    lineBreaksBefore = 1;
                } else {
                    lineBreaksBefore = 0;
                }
                if (isInSql[tokenIndex] && linebreakAfterCloseConditionBr || !isInSql[tokenIndex] && spLinebreakAfterCloseConditionBr) {
                    lineBreaksAfter = 1;
                } else {
                    lineBreaksAfter = 0;
                }
            }
            if (brSurroundsParms[bracketIndex[tokenIndex]]) {
                if (spLinebreakBeforeCloseParmBracket) {
                    // With no commas and no break after the "(", the ")" stays on the line, as in
                    // "p(x)".
                    if (brCommaCount[bracketIndex[tokenIndex]] == 0 && !spLinebreakAfterParmBracket) {
                        lineBreaksBefore = 0;
                    } else {
                        lineBreaksBefore = 1;
                    }
                } else {
                    lineBreaksBefore = 0;
                }
            }
            if (brIsCase[bracketIndex[tokenIndex]] && linebreakCase) {
                if (linebreakBeforeCloseCaseBracket) {
                    lineBreaksBefore = 1;
                } else {
                    lineBreaksBefore = 0;
                }
                if (linebreakAfterCloseCaseBracket) {
                    lineBreaksAfter = 1;
                } else {
                    lineBreaksAfter = 0;
                }
            }
        }
        if (isInCase[tokenIndex]) {
            if (!linebreakCase) {
                if (isCaseKeyword[tokenIndex]) {
                    lineBreaksAfter = 0;
                    // Inside CASE without nested breaks, a CASE keyword keeps its break before
                    // only when it is "Case" after a comma and commas break after.
                    if (!linebreakAfterComma || !tokens[tokenIndex].equalsIgnoreCase("Case") || !findPrevTokenAny(tokenIndex).equals(",")) {
                        lineBreaksBefore = 0;
                    }
                }
                if (tokens[tokenIndex].equalsIgnoreCase("and") || tokens[tokenIndex].equalsIgnoreCase("Or")) {
                    lineBreaksBefore = 0;
                    lineBreaksAfter = 0;
                }
            }
            if (linebreakCase) {
                if (isCaseKeyword[tokenIndex] && tokens[tokenIndex].equalsIgnoreCase("When") && !linebreakCaseWhen) {
                    lineBreaksBefore = 0;
                }
                if (isCaseKeyword[tokenIndex] && tokens[tokenIndex].equalsIgnoreCase("Then") && !linebreakCaseThen) {
                    lineBreaksBefore = 0;
                }
                if (isCaseKeyword[tokenIndex] && tokens[tokenIndex].equalsIgnoreCase("Else") && !linebreakCaseElse) {
                    lineBreaksBefore = 0;
                }
                if ((tokens[tokenIndex].equalsIgnoreCase("and") || tokens[tokenIndex].equalsIgnoreCase("Or")) && !linebreakCaseAndOr) {
                    lineBreaksBefore = 0;
                }
            }
            if (tokens[tokenIndex].equalsIgnoreCase("Case") && !linebreakAfterComma && findPrevNonCommentToken(tokenIndex).equals(",")) {
                lineBreaksBefore = 0;
            }
        }
    }

    // Applies the line breaks and blank lines of the original text.
    private void adjustBreaksForToken() {
        // Single-line mode flattens SQL tokens. The later block is skipped, so original breaks are
        // not restored.
        if (oneLineSql && isInSql[tokenIndex]) {
            lineBreaksAfter = 0;
            lineBreaksBefore = 0;
        }
        if (!oneLineSql) {
            int l_lastPos = findPrevNonEmptyPos(tokenIndex);
            // Text after an end-of-line comment must start a new line, or it would become part of
            // the comment.
            if (endsLineComment[l_lastPos] && lineBreaksBefore == 0) {
                lineBreaksBefore = 1;
            }
            // When the original line breaks are kept, a lineBreaks of 2 gives 2 line breaks
            // before with keepEmptyLines, and 1 without it.
            if (endsBlockComment[l_lastPos] && lineBreaks[tokenIndex] > 0) {
                if (keepEmptyLines) {
                    lineBreaksBefore = lineBreaks[tokenIndex];
                } else {
                    lineBreaksBefore = 1;
                }
            }
            if (endsBlockComment[l_lastPos] && keepLineBreaks && lineBreaksBefore == 0) {
                lineBreaksBefore = 1;
            }
        }
    }

    // Computes the indentation column and level of the current token.
    private void computeIndent() {
        // The indent and level in force before the bracket's own change are stored, for the
        // matching ")" or subselect reset to return to.
        if (tokens[tokenIndex].equals("(") && !isInLiteral[tokenIndex] || startsNewBlock[tokenIndex]) {
            brPrimaryIndentFromLastToken[bracketIndex[tokenIndex]] = currentIndent;
            brIndent[bracketIndex[tokenIndex]] = currentIndentLevel;
        }
        // Example with indentUnit 4: an indent of 8 with indentBefore 1 becomes 12. An indent of 4
        // with unindentBefore 2 becomes -4 and is clamped to 0. The level is tracked apart from
        // the column and clamped the same way.
        currentIndent += indentBefore * indentUnit;
        currentIndent -= unindentBefore * indentUnit;
        tokenIndent[tokenIndex] = (short) (currentIndentLevel + indentBefore - unindentBefore);
        if (currentIndent < 0) {
            currentIndent = 0;
        }
        if (tokenIndent[tokenIndex] < 0) {
            tokenIndent[tokenIndex] = 0;
        }
        // A ")" is never placed left of the indent of the statement it belongs to.
        if (!ignoresStatementIndent[tokenIndex] && tokens[tokenIndex].equals(")") && currentIndent < blockPrimaryIndents[belongsToSql[tokenIndex]]) {
            currentIndent = blockPrimaryIndents[belongsToSql[tokenIndex]];
        }
        if (!isInComment[tokenIndex]) {
            if (tokens[tokenIndex].equals("(")) {
                if (brPrimaryIndentSetToCursor[bracketIndex[tokenIndex]]) {
                    if (!brSurroundsParms[bracketIndex[tokenIndex]]) {
                        // Aligns the content after the "(". At currentColumn 10, with length 1 and
                        // spacing 1, the indent is 12; a parameter bracket gets one less, 11.
                        currentIndent = (short) (currentColumn + tokens[tokenIndex].length() + spacesBefore[tokenIndex]);
                    } else {
                        currentIndent = (short) (currentColumn + tokens[tokenIndex].length() + spacesBefore[tokenIndex] - 1);
                    }
                }
                brPrimaryIndent[bracketIndex[tokenIndex]] = currentIndent;
            }
            if (tokens[tokenIndex].equals(";") && endsCompleteSql[tokenIndex]) {
                // A statement-ending ";" returns to the indent the statement started at.
                currentIndent = blockPrimaryIndents[belongsToSql[tokenIndex]];
            }
            if (tokens[tokenIndex].equals(")")) {
                // A ")" takes the column and level stored for its opening bracket.
                currentIndent = brPrimaryIndent[bracketIndex[tokenIndex]];
                tokenIndent[tokenIndex] = tokenIndent[brBelongsToT[bracketIndex[tokenIndex]]];
            }
            // This runs after brPrimaryIndent was set above. For subselects and opening-like tokens
            // it replaces the aligned value with the pre-bracket indent, so the ")" lines up with
            // the line of the "(".
            if (startsNewBlock[tokenIndex] || tokens[tokenIndex].equals("(") && brHasMasterKeyword[bracketIndex[tokenIndex]]) {
                brPrimaryIndent[bracketIndex[tokenIndex]] = brPrimaryIndentFromLastToken[bracketIndex[tokenIndex]];
            }
            // 0 counts as unset, so the first master keyword with a nonzero indent fixes the
            // statement indent.
            if (hasPrimaryIndent[tokenIndex] && blockPrimaryIndents[belongsToSql[tokenIndex]] == 0) {
                blockPrimaryIndents[belongsToSql[tokenIndex]] = currentIndent;
            }
            if (savesIndent[tokenIndex]) {
                savedIndent = currentIndent;
            }
        }
    }

    /**
     * Formatter state lives in parallel arrays indexed by token position. Each step works on the token
     * at tokenIndex.
     */

  boolean[] needsQuoteEscape;
  boolean[] isSqlToken;
  boolean[] skipFormatting;

  boolean[] instrFlags;

  // ------ CURRENT INDENT STATE  ------ 
  short currentIndent;
  short lineIndentOffset;

  private void applySpacingAroundTokens() {
    if (tokens[tokenIndex].equals("")) {
      // Spacing rules match on token text, so an empty slot is first skipped to the next non-empty
      // position.
      tokenIndex = findNextNonEmptyPos(tokenIndex + 1);
    }
    // spacesBefore holds the spaces before a token. Setting it at l_nextPos controls the space
    // after the current token.
    int l_nextPos = findNextNonEmptyPosAfter(tokenIndex); // the next token position
    if (!isIgnored[tokenIndex] || startsBlock[tokenIndex] || startsLiteral[tokenIndex] || startsComment[tokenIndex] || startsDoubleQuotes[tokenIndex]) {
      // -- collapse Spaces
      if (collapseSpaces && spacesBefore[tokenIndex] > 1) {
        // Runs before the bracket, comma and operator options so those can still lower the count
        // to zero.
        spacesBefore[tokenIndex] = 1;
      }
      // -- no spaces around brackets
      if (bracketSpaces.equalsIgnoreCase("noSpacesAroundBracket")) { // keine Spaces um brackets
        // Example: "f ( x ) y" becomes "f(x) y".
        if (tokens[tokenIndex].equalsIgnoreCase("(")) {
          spacesBefore[l_nextPos] = 0;
          spacesBefore[tokenIndex] = 0;
        }
        if (tokens[tokenIndex].equalsIgnoreCase(")")) {
          spacesBefore[l_nextPos] = 1;
          spacesBefore[tokenIndex] = 0;
        }
      }
      // --  one space inside of brackets
      if (bracketSpaces.equalsIgnoreCase("oneSpaceInsideBracket")) {
        // Example: "f(x)" becomes "f( x )". The space after ")" is left unchanged.
        if (tokens[tokenIndex].equalsIgnoreCase("(")) {
          spacesBefore[l_nextPos] = 1;
          spacesBefore[tokenIndex] = 0;
        }
        if (tokens[tokenIndex].equalsIgnoreCase(")")) {
          spacesBefore[tokenIndex] = 1;
        }
      }
      // ------- one space outside of "(" ---------------------
      if (bracketSpaces.equalsIgnoreCase("oneSpaceOutsideBracket")) {
        // Example: "f(x)y" becomes "f (x) y".
        if (tokens[tokenIndex].equalsIgnoreCase("(")) {
          spacesBefore[l_nextPos] = 0;
          spacesBefore[tokenIndex] = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase(")")) {
          spacesBefore[tokenIndex] = 0;
          spacesBefore[l_nextPos] = 1;
        }
      }
      // ------- one space around Brackets ---------------------
      if (bracketSpaces.equalsIgnoreCase("oneSpaceAroundBracket")) {
        if ((tokens[tokenIndex].equalsIgnoreCase("(") || tokens[tokenIndex].equalsIgnoreCase(")"))) {
          spacesBefore[l_nextPos] = 1;
          spacesBefore[tokenIndex] = 1;
        }
      }
      // --------------- no spaces around , -----------
      if (tokens[tokenIndex].equalsIgnoreCase(",")) {
        if (commaSpaces.equalsIgnoreCase("noSpacesAroundComma")) {
          spacesBefore[l_nextPos] = 0;
          spacesBefore[tokenIndex] = 0;
        }
        // --- one space after , ---
        if (commaSpaces.equalsIgnoreCase("oneSpaceAfterComma")) {
          spacesBefore[l_nextPos] = 1;
          spacesBefore[tokenIndex] = 0;
        }
        // --- one space before , ---
        if (commaSpaces.equalsIgnoreCase("oneSpaceBeforeComma")) {
          spacesBefore[l_nextPos] = 0;
          spacesBefore[tokenIndex] = 1;
        }
        // --- one spaces around , ----
        if (commaSpaces.equalsIgnoreCase("oneSpaceAroundComma")) {
          spacesBefore[l_nextPos] = 1;
          spacesBefore[tokenIndex] = 1;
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
          spacesBefore[l_nextPos] = 0;
          spacesBefore[tokenIndex] = 0;
        }
        // --- one spaces around = ---
        if (equalSpaces.equalsIgnoreCase("oneSpaceAroundEqual")) {
          spacesBefore[l_nextPos] = 1;
          spacesBefore[tokenIndex] = 1;
        }
      }
    }
  } // method
  
  /**
   * Computes lineIndentOffset, the offset that emitLineIndents adds to the base indent of lines this
   * token starts. It is reset on each call and only changes when a line break precedes the token.
   */
  private void computeContinuationOffset() {

    // -------------------------------------------------
    lineIndentOffset = 0;
    if (isInSql[tokenIndex] && !isIgnored[tokenIndex] && lineBreaksBefore > 0) {
      int l_tokenLength = tokens[tokenIndex].length();
      if (tokens[tokenIndex].length() >= indentUnit) // a token longer than indentUnit 
      {
        l_tokenLength = indentUnit - 1;
      }
      // For a comma l_tokenLength is 1, so the offset is -2 and the comma plus one space sit left
      // of the base indent.
      if (tokens[tokenIndex].equals(",") && linebreakBeforeComma && brWithCommaLineBreak[bracketIndex[tokenIndex]]) {
        if (moveCommaLeft) {
          lineIndentOffset = (short) (lineIndentOffset - l_tokenLength - 1);
        }
      }
      // ------ correct position of AND, OR , where , etc , if alignmentKeyword =TRUE ------------ 
      if (alignmentKeyword && isMarkedKeyword[tokenIndex]) {
        // Right-aligns AND/OR so the condition starts one unit in: indentUnit 7 and "AND" give 7 -
        // 3 - 1 = 3.
        if ((tokens[tokenIndex].equalsIgnoreCase("AND") || tokens[tokenIndex].equalsIgnoreCase("OR")) && !andOrIndention) {
          if (linebreakBeforeAnd) {
            lineIndentOffset = (short) (lineIndentOffset + indentUnit - tokens[tokenIndex].length() - 1);
          }
        }
        // ------------ Structure keywords like select Where From etc ----- 
        if ((hasPrimaryIndent[tokenIndex] && (!currentWord.equals("(") || linebreakAfterSelectBr)) || isStructureKeyword[tokenIndex] || isJoinKeyword[tokenIndex]
            || (tokens[tokenIndex].equalsIgnoreCase("set") && isUpdateKeyword(bracketKeywords[bracketIndex[tokenIndex]]))) {
          // Same right alignment for structure and join keywords: "FROM" with indentUnit 7 gives
          // 2. Because of the else chain, the bracket increments below apply only when this branch
          // does not.
          lineIndentOffset = (short) (lineIndentOffset + indentUnit - tokens[tokenIndex].length() - 1);
        } else 
        // --- brackets that belong to a keyword get one more space --- 
        if (tokens[tokenIndex].equalsIgnoreCase("(") && brHasMasterKeyword[bracketIndex[tokenIndex]]) {
          lineIndentOffset++;
        } else if (tokens[tokenIndex].equalsIgnoreCase(")") && brHasMasterKeyword[bracketIndex[tokenIndex]]) {
          lineIndentOffset++;
        }
      }
      // concatenation
      if (linebreakAfterConcat && (findPrevTokenAny(tokenIndex).equals("||") || findPrevTokenAny(tokenIndex).equalsIgnoreCase("concat"))) {
        // The else-if adds at most one indentUnit for a concatenation, whichever break option
        // matches.
        lineIndentOffset = (short) (lineIndentOffset + indentUnit);
      } else if (linebreakBeforeConcat && (tokens[tokenIndex].equals("||") || tokens[tokenIndex].equalsIgnoreCase("concat"))) {
        lineIndentOffset = (short) (lineIndentOffset + indentUnit);
      }
    }
    // move a comma starting a new line of named arguments to the left
    if (!isInSql[tokenIndex] && !isIgnored[tokenIndex] && lineBreaksBefore > 0 && tokens[tokenIndex].equals(",")) {
      if (linebreakBeforeComma && brSurroundsParms[bracketIndex[tokenIndex]] && spIndentParmBracket) {
        lineIndentOffset = (short) (lineIndentOffset - 2);
      }
    }
  } // method

  private void adjustSpacesBeforeToken() {
    if (oneLineSql) {
      if (isInSql[tokenIndex] && tokens[tokenIndex].equalsIgnoreCase("From")) {
        // Adds one space in front of the token following FROM when oneLineSql is set.
        spacesBefore[findNextNonEmptyPosAfter(tokenIndex)] = spacesBefore[findNextNonEmptyPosAfter(tokenIndex)] + 1;
      }
    }
    // no spaces before a token that starts a new line
    if (!isInBlockComment[tokenIndex] || (isInBlockComment[tokenIndex] && leftAlignParaComment)) {
      // A token starting a new line gets no leading spaces; its column comes from lineIndent.
      // isInBlockComment tokens keep their spaces unless leftAlignParaComment is set.
      if (lineBreaksBefore > 0) {
        spacesBefore[tokenIndex] = 0;
      }
    }
    // at least one space after a comma in nested lists
    if (isInSql[tokenIndex] && ((!isIgnored[tokenIndex]) || endsCompleteSql[tokenIndex] || startsBlock[tokenIndex])) {
      int l_prevNonEmptyPos = findPrevNonEmptyPos(tokenIndex);
      if (tokens[l_prevNonEmptyPos].equals(",") && linebreakBeforeComma && brWithCommaLineBreak[bracketIndex[tokenIndex]] && putSpaceAfterComma) {
        // Math.max keeps a wider existing gap and only raises zero to one.
        spacesBefore[tokenIndex] = Math.max(1, spacesBefore[tokenIndex]);
      }
    }
  } // method 

  /**
   * Adds leading spaces for tokens that stay on the current line (lineBreaksBefore == 0) so they
   * line up with the keyword column. Within this method later matching rules overwrite earlier
   * values rather than summing them.
   */
  private void computeExtraSpaces() {
    int l_extraSpacesCnt = 0;  // the spaces count

    if (isInSql[tokenIndex] && !isInSmallSql[tokenIndex] && !isInComment[tokenIndex])
    {
      if (!oneLineSql && lineBreaksBefore == 0) // no linebreak before this token
      {
        // -- CASE within a bracket, correction for "select col (case ... )" 
        if (tokens[tokenIndex].equalsIgnoreCase("case") && findPrevTokenAny(tokenIndex).equals("(") && linebreakBeforeOpenCaseBracket && !linebreakAfterOpenCaseBracket && indentCaseBracket) {
          // Example: indentUnit 7 and one space already before CASE give 7 - 1 - 1 = 5 extra
          // spaces.
          l_extraSpacesCnt = indentUnit - spacesBefore[tokenIndex] - 1;
        }
        //  -- correction of indent: e.g. "select * from (select * from where x=3) e => (select ..." , "WHERE EXISTS (SELECT .. "
        if ((isSqlVerb(tokens[tokenIndex]) || ((hasPrimaryIndent[tokenIndex] && tokens[tokenIndex].toLowerCase().startsWith("select"))))
            && findPrevTokenAny(tokenIndex).equals("(") && !linebreakAfterSelectBr && indentAfterSubSelect) {
          if (alignmentKeyword) {
            // With aligned keywords the subselect is pushed two units in. The extra 1 subtracted
            // covers the "(" in front of it: indentUnit 7 and "SELECT" give 7 + 7 - 6 - 2 = 6.
            l_extraSpacesCnt = indentUnit + indentUnit - tokens[tokenIndex].length() - 2; // länge des ( 
          } else {
            l_extraSpacesCnt = indentUnit - spacesBefore[tokenIndex] - 1;
          } // else
        }
        // -- correct pos, for operators and, or if  break after operators
        if ((currentWord.equalsIgnoreCase("AND") || currentWord.equalsIgnoreCase("OR")) && !andOrIndention && linebreakBeforeAnd) {
          l_extraSpacesCnt = alignmentKeyword ? 0 : indentUnit - currentWord.length() - 1;
        }
        // --- correction for from, where etc in the structure of a command
        if (nextTokenOnSameLine[lastNonIgnoredTokenPos]) { // start of a block level
          if ((containsToken("@" + currentWord + "@", clauseKeywords) && !currentWord.equalsIgnoreCase("on")) ||
          (currentWord.equalsIgnoreCase("on") && (isInJoin[lastNonIgnoredTokenPos] && linebreakBeforeOn)) ||
          (currentWord.equalsIgnoreCase("fetch")) || 
          (!indentJoin && containsToken("@" + currentWord + "@", joinKeywords)) ||
          (currentWord.equalsIgnoreCase("set") && isUpdateKeyword(bracketKeywords[bracketIndex[tokenIndex]])) ||
          currentWord.equalsIgnoreCase("into")) {
            if (tokens[tokenIndex].equals("(") && brHasMasterKeyword[bracketIndex[tokenIndex]] && spacesPerLevelDynamic) {
              // A bracket kept on its own line is placed from the indent of the owning statement
              // block, blockIndents[belongsToSql[...]] + 1, not from indentUnit.
              l_extraSpacesCnt = alignmentKeyword ? 0 : (short) (blockIndents[belongsToSql[lastNonIgnoredTokenPos]] + 1) - currentWord.length() - 1;
            } else {
              l_extraSpacesCnt = alignmentKeyword ? 0 : indentUnit - currentWord.length() - 1;
            }
          }
          // -- correct position for CASE when then else
          if ((currentWord.equalsIgnoreCase("case") && linebreakCase)
              || (currentWord.equalsIgnoreCase("when") && linebreakCase && linebreakCaseWhen)
              || (currentWord.equalsIgnoreCase("then") && linebreakCase && linebreakCaseThen)
              || (currentWord.equalsIgnoreCase("else") && linebreakCase && linebreakCaseElse)) {
            l_extraSpacesCnt = indentUnit - currentWord.length() - 1;
          }
          // -- correct position after sql verbs
          if (isSqlVerb(currentWord)) {
            if (!(previousToken.equalsIgnoreCase("(") && (!linebreakAfterSelectBr))) {
              l_extraSpacesCnt = alignmentKeyword ? 0 : indentUnit - currentWord.length() - 1;
            } else {
              // One space fewer when the verb directly follows "(", since the bracket already
              // takes a column.
              l_extraSpacesCnt = alignmentKeyword ? 0 : indentUnit - currentWord.length() - 2;
            }
            if (doubleIndentMasterKeyword) {
              // A negative count is floored at zero before one more indentUnit is added, so an
              // open CASE always gets at least one unit.
              l_extraSpacesCnt = (l_extraSpacesCnt >= 0 ? l_extraSpacesCnt : 0) + indentUnit;
            }
          }
        }
      }
    }
    // -- correct position for named arguments if alignOperator =true
    if (!(isInSql[tokenIndex] || isInComment[tokenIndex]) && !oneLineSql && brSurroundsParms[bracketIndex[tokenIndex]]) {
      if (!(linebreakBeforeComma) && linebreakAfterComma) {
        if (findPrevNonCommentToken(tokenIndex).equals("(")) {
          if (!spLinebreakAfterParmBracket) {
            if (spIndentParmBracket) {
              l_extraSpacesCnt = indentUnit - spacesBefore[tokenIndex] - 1;
            } else {
              l_extraSpacesCnt = 0;
            }
          } else {
            l_extraSpacesCnt = 2 - spacesBefore[tokenIndex];
          }
        }
        if (findPrevNonCommentToken(tokenIndex).equals(",") && !spIndentParmBracket) {
          if (spLinebreakAfterParmBracket) {
            l_extraSpacesCnt = 2;
          } else {
            // After a comma, an argument copies the spacing of the token following the one that
            // owns the bracket, plus one space.
            int l_brTCnt = brBelongsToT[bracketIndex[tokenIndex]];
            short l_nbrofPrecBlanks = (short) spacesBefore[findNextNonEmptyPosAfter(l_brTCnt)];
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
    spacesBefore[tokenIndex] += l_extraSpacesCnt;
  } // end computeExtraSpaces 

  private void insertLinebreakIfTooLong() {
    int l_lineLengthNew;
    if (tokens[tokenIndex].equals("(")) {
      // For "(" the next token and its spaces are counted too, so the bracket wraps together with
      // its first argument. Example: currentColumn 98, "(" 1, one space, indentString 0, next token
      // 3 chars with 0 spaces gives 103.
      l_lineLengthNew = currentColumn + tokens[tokenIndex].length() + spacesBefore[tokenIndex] + indentString.length() + findNextToken(tokenIndex).length()
          + spacesBefore[findNextNonEmptyPosAfter(tokenIndex)];
    } else {
      l_lineLengthNew = currentColumn + tokens[tokenIndex].length() + spacesBefore[tokenIndex] + indentString.length();
    }

    int l_lineLengthWithCall = l_lineLengthNew; //for function names

    // keep function call to one line
    if (replaceComment && (containsToken(tokens[tokenIndex], functionNames) && findNextToken(tokenIndex).equals("("))) {
      // Sums the length and leading spaces of every token after the function name up to and
      // including the first ")". Testing tokens[i - 1] lets the ")" itself be counted, and a
      // nested call's ")" ends the sum early.
      for (int i = tokenIndex + 1; i <= tokenCount && !tokens[i - 1].equals(")"); i++) {
        l_lineLengthWithCall = l_lineLengthWithCall + tokens[i].length() + spacesBefore[i];
      }
      // The whole-call length is used only when the call would overflow, so the break is then
      // forced before the function name rather than inside the argument list.
      if (l_lineLengthWithCall > lineLength) {
        l_lineLengthNew = l_lineLengthWithCall;
      }
    }

    if (l_lineLengthNew > lineLength && !oneLineSql) {
      if (lineBreaksBefore == 0) {
        lineBreaksBefore = 1;
      }
      // The token now starts a line, so its leading spaces are dropped.
      spacesBefore[tokenIndex] = 0;
      // a line comment continued on the next line needs its own --
      if (isLineComment[tokenIndex] && !tokens[tokenIndex].startsWith("--")) {
        // A wrapped piece of a line comment gets its own "--" so the new line stays a comment. The
        // message reports lineNumber + 1, the line it moves to.
        tokens[tokenIndex] = "-- " + tokens[tokenIndex];
        changeNotes += lineSeparator + " Line " + (lineNumber + +1) + ": Added -- for a linebreak within a comment line";
      }
    }
  } // method

  private void computeLinebreaks() {
    lineCount[tokenIndex] = lineBreaksBefore;

    // keep blank lines of the input
    if (keepEmptyLines && (lineBreaksBefore > 0 && lineBreaks[tokenIndex] > 1 && lineBreaks[tokenIndex] > lineCount[tokenIndex])) {
      // Input blank lines are kept only where a break is already planned. Example: 3 breaks in the
      // input and 1 planned gives 3, which is two blank lines.
      lineCount[tokenIndex] = lineBreaks[tokenIndex];
    }
  }
  
  private void handleNewLine() {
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
      lineBaseIndents[lineNumber] = (currentIndent < 0 ? 0 : currentIndent);
      // The offset is added to the base indent and the sum is clamped at zero. Base 4 with
      // lineIndentOffset -2 gives 2; base 0 with -2 gives 0, not a negative indent.
      lineIndent[lineNumber] = (lineBaseIndents[lineNumber] + lineIndentOffset < 0 ? (short) 0 : (short) (lineBaseIndents[lineNumber] + lineIndentOffset));
      currentColumn = lineIndent[lineNumber];
    }
  }
  
  private void applyAlignmentRules() {
    if (alignComparisons) {
      if (isInSql[tokenIndex] && !isIgnored[tokenIndex] && !oneLineSql && !isInSmallSql[tokenIndex]) {
        if (tokens[tokenIndex].equalsIgnoreCase("=") || tokens[tokenIndex].equalsIgnoreCase(">") || tokens[tokenIndex].equalsIgnoreCase("<")
            || tokens[tokenIndex].equalsIgnoreCase("<=") || tokens[tokenIndex].equalsIgnoreCase(">=") || tokens[tokenIndex].equalsIgnoreCase(":=")
            || tokens[tokenIndex].equalsIgnoreCase("!=") || tokens[tokenIndex].equalsIgnoreCase("<>") || tokens[tokenIndex].equalsIgnoreCase("=*")
            || tokens[tokenIndex].equalsIgnoreCase("=:") || tokens[tokenIndex].equalsIgnoreCase("*=") || tokens[tokenIndex].equalsIgnoreCase("is null")
            || tokens[tokenIndex].equalsIgnoreCase("is not null") || tokens[tokenIndex].equalsIgnoreCase("like") || tokens[tokenIndex].equalsIgnoreCase("not like")) {
          addAlignToken(tokenIndex, 1, "R", "N");
        }
      }
    } // align comparisons 

    if (alignRelational && !isIgnored[tokenIndex] && !isInSql[tokenIndex]) {
      if (tokens[tokenIndex].equalsIgnoreCase("=") || tokens[tokenIndex].equalsIgnoreCase(">") || tokens[tokenIndex].equalsIgnoreCase("<")
          || tokens[tokenIndex].equalsIgnoreCase("<=") || tokens[tokenIndex].equalsIgnoreCase(">=") || tokens[tokenIndex].equalsIgnoreCase("!=")
          || tokens[tokenIndex].equalsIgnoreCase("<>") || tokens[tokenIndex].equalsIgnoreCase("=*") || tokens[tokenIndex].equalsIgnoreCase("=:")
          || tokens[tokenIndex].equalsIgnoreCase("*=")) {
        addAlignToken(tokenIndex, 1, "R", "N");
      }
    }

    // align AS keyword and alias
    if (alignAlias && isInSql[tokenIndex] && !isIgnored[tokenIndex] && ((linebreakAfterComma || linebreakBeforeComma)
        && !isInSmallSql[tokenIndex] && !oneLineSql)) {
      // AS inside a Cast bracket is skipped. An alias directly after AS is skipped here because
      // the AS was already registered.
      if ((tokens[tokenIndex].equalsIgnoreCase("AS") && !brPrecedingToken[bracketIndex[tokenIndex]].equalsIgnoreCase("Cast")) ||
      (isAlias[tokenIndex] && !findPrevTokenAny(tokenIndex).equalsIgnoreCase("AS"))) {
        if (alignAliasEnabled) {
          // Pads the alias out to aliasColumn but never pulls it left. Example: aliasColumn 40,
          // currentColumn 30 and 1 space give 9 more, 10 in all.
          int l_missingAlignSpaces = aliasColumn - currentColumn - spacesBefore[tokenIndex];
          if (l_missingAlignSpaces > 0) {
            spacesBefore[tokenIndex] = (short) (spacesBefore[tokenIndex] + l_missingAlignSpaces);
          }
        }
        addAlignToken(tokenIndex, 2, "L", "N");
      }
    }

    if (alignAlias && !isIgnored[tokenIndex] && (linebreakAfterComma || linebreakBeforeComma)) {
      if (!isInSmallSql[tokenIndex] && !oneLineSql) {
        if (isAlias[tokenIndex]) {
          addAlignToken(tokenIndex, 16, "L", "Y");
        }
      } // align alias 
    }

    // align data types and exceptions
    if (alignDeclarations && (!isIgnored[tokenIndex])) {
      if ((containsToken("@" + tokens[tokenIndex] + "@", dataTypeKeywords)
          || (tokens[tokenIndex].equalsIgnoreCase("Exception") && findNextToken(tokenIndex).equals(";")))) {
        // On Oracle, non-SQL type names are not aligned while lastNonIgnoredToken is in, out or inout.
        if (!isInSql[tokenIndex] && (!dbProduct.equalsIgnoreCase("Oracle")
            || (!(lastNonIgnoredToken.equalsIgnoreCase("in") || lastNonIgnoredToken.equalsIgnoreCase("out") || lastNonIgnoredToken.equalsIgnoreCase("inout"))))) {
          addAlignToken(tokenIndex, 3, "L", "N");
        } 
        else if (isInSql[tokenIndex] && !oneLineSql && !isInSmallSql[tokenIndex]) {
          addAlignToken(tokenIndex, 3, "L", "N");
        }
      }
    }

    // align tokens without linebreaks before them
    if (alignComments && !isInBlockComment[tokenIndex] && (lineCount[tokenIndex] == 0 && endsCompleteSql[tokenIndex])) {
      if (lineBreaks[tokenIndex] == 0 && endsCompleteSql[tokenIndex]) {
        addAlignToken(tokenIndex, 4, "R", "Y");
      }
    }

    // Arithmetic
    if (alignArithmetic && !isIgnored[tokenIndex] && (!isInSql[tokenIndex] || (isInSql[tokenIndex] && !oneLineSql && !isInSmallSql[tokenIndex]))) {
      if (tokens[tokenIndex].equalsIgnoreCase("+") || tokens[tokenIndex].equalsIgnoreCase("-") || tokens[tokenIndex].equalsIgnoreCase("*")
          || tokens[tokenIndex].equalsIgnoreCase("**") || tokens[tokenIndex].equalsIgnoreCase("/") || tokens[tokenIndex].equalsIgnoreCase("in")) {
        addAlignToken(tokenIndex, 5, "R", "N");
      }
    }

    //align =>
    if (alignArrows && !isInSql[tokenIndex] && !isIgnored[tokenIndex] && brWithCommaLineBreak[bracketIndex[tokenIndex]] && tokens[tokenIndex].equalsIgnoreCase("=>")) {
      addAlignToken(tokenIndex, 6, "L", "N");
    }

    // align := =* *= =:
    if (alignAssign && !isIgnored[tokenIndex]) {
      if (!isInSql[tokenIndex] && (tokens[tokenIndex].equalsIgnoreCase(":=") || tokens[tokenIndex].equalsIgnoreCase("=*") || tokens[tokenIndex].equalsIgnoreCase("=:")
          || tokens[tokenIndex].equalsIgnoreCase("*="))) {
        addAlignToken(tokenIndex, 7, "R", "N");
      }
    }

    // align PATH in FOR XML clauses
    if (alignDeclarations && (!isIgnored[tokenIndex]) && brForXML[bracketIndex[tokenIndex]]) {
      if (tokens[tokenIndex].equalsIgnoreCase("PATH")) {
        if (isInSql[tokenIndex] && !oneLineSql && !isInSmallSql[tokenIndex]) {
          addAlignToken(tokenIndex, 8, "L", "N");
        }
      }
    }

    // align || 
    if (tokens[tokenIndex].equalsIgnoreCase("||") && !isIgnored[tokenIndex] && (alignConcat && linebreakAfterConcat)) {
      addAlignToken(tokenIndex, 10, "R", "Y");
    }

    // align ON of joins
    if (tokens[tokenIndex].equalsIgnoreCase("ON") && isInJoin[tokenIndex] && !isIgnored[tokenIndex] && !linebreakBeforeOn) {
      addAlignToken(tokenIndex, 11, "R", "Y");
    }

    // align the first commas of lists
    if ((tokens[tokenIndex].equalsIgnoreCase(",")) &&
    !(dbProduct.equalsIgnoreCase("Oracle") && brPrecedingToken[bracketIndex[tokenIndex]].equalsIgnoreCase("decode"))) {
      // The first list comma always aligns. The second to fourth need commaLinebreaks > 1, each
      // position has its own group number, and later commas are never aligned.
      if (commaCount == 1 && !isIgnored[tokenIndex] && (alignCommaLists && brWithCommaLineBreak[bracketIndex[tokenIndex]])) {
        if (!alignmentDisabled) {
          addAlignToken(tokenIndex, 12, "R", "Y");
        }
      }
      // and for second comma
      if (commaCount == 2 && !isIgnored[tokenIndex] && (alignCommaLists && brWithCommaLineBreak[bracketIndex[tokenIndex]])) {
        if (!alignmentDisabled && commaLinebreaks > 1) {
          addAlignToken(tokenIndex, 13, "R", "Y");
        }
      }

      if (commaCount == 3 && !isIgnored[tokenIndex] && (alignCommaLists && brWithCommaLineBreak[bracketIndex[tokenIndex]])) {
        if (!alignmentDisabled && commaLinebreaks > 1) {
          addAlignToken(tokenIndex, 14, "R", "Y");
        }
      }

      if (commaCount == 4 && !isIgnored[tokenIndex] && (alignCommaLists && brWithCommaLineBreak[bracketIndex[tokenIndex]])) {
        if (!alignmentDisabled && commaLinebreaks > 1) {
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
    if (isInDoubleQuote[tokenIndex]) {
      if (isInSql[tokenIndex]) {
        // " geaendert zu ""
        if (formatLanguage.equalsIgnoreCase("VB String(5)")) {
          tokens[tokenIndex] = tokens[tokenIndex].replaceAll("\"", "\"\"");
          changeNotes += lineSeparator + " Line " + (lineNumber) + ": Added double quotes for literals";
        } else if (!formatLanguage.equalsIgnoreCase("SQL")) {
          // " geaendert zu \"
          tokens[tokenIndex] = tokens[tokenIndex].replaceAll("\"", "\\\\\\\"");
          changeNotes += lineSeparator + " Line " + (lineNumber) + ": Added Escape-Sign for quotes";
        }
      }
    }
    // Escape special characters
    if (escapeQuotes) {
      if (isInLiteral[tokenIndex]) {
        // String.replace is literal, so ' becomes '' with no regex handling. bufferLength counts
        // escaped tokens, not quotes.
        tokens[tokenIndex] = tokens[tokenIndex].replace("'", "''"); // ' verdoppeln
        bufferLength++;
      }
    }
    //END Escape special characters

    // replace host variables by ?; :: and := are not replaced
    if (parameterize && !isInComment[tokenIndex]) {
      if (tokens[tokenIndex].startsWith(":") && !tokens[tokenIndex].startsWith("::") && !tokens[tokenIndex].equals(":=")) {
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
        if (isMarkedKeyword[tokenIndex] || isReservedKeyword[tokenIndex] || containsToken("@" + tokens[tokenIndex] + "@", lowerUpperCaseKeywords)
            || containsToken("@" + tokens[tokenIndex] + "@", variableTypes)) {
          tokens[tokenIndex] = tokens[tokenIndex].toUpperCase();
        }
      }
      if (caseLower) // lowercase
      {
        if (isMarkedKeyword[tokenIndex] || isReservedKeyword[tokenIndex] || containsToken("@" + tokens[tokenIndex] + "@", lowerUpperCaseKeywords)
            || containsToken("@" + tokens[tokenIndex] + "@", variableTypes)) {
          tokens[tokenIndex] = tokens[tokenIndex].toLowerCase();
        }
      }
      if (caseOther) { // lowercase all other words
        if (isMarkedKeyword[tokenIndex] || isReservedKeyword[tokenIndex] || containsToken("@" + tokens[tokenIndex] + "@", lowerUpperCaseKeywords)
            || containsToken("@" + tokens[tokenIndex] + "@", variableTypes)) {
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

    /**
     * All per-token arrays from here share the token index used by tokenIndex.
     */
    boolean[] endsBlock;
    boolean[] endsDoubleQuotes;
    boolean[] endsComment;
    boolean[] endsLiteral;
    boolean[] endsFrozenZone;
    boolean[] endsSmallSql;
    boolean[] preceedsPAREN;
    boolean[] preceedsWHERE;
    boolean[] isInAlias;
    boolean[] isInSmallSql;
    boolean[] isPhrase;
    boolean[] startsPseudoBracket;
    boolean[] endsPseudoBracket;
    boolean[] startsSmallSql;
    boolean[] breakBeforeRequested;

    short currentIndentLevel;
    short lastIndent2;
    boolean masterKeywordPending;
    boolean restoreIndentPending;

    /**
     * Assigns a colour code to the current token for the GUI colour mode.
     */
    private void assignTokenStyles() {
        // Every token first gets code 4. This default holds even when colour mode is off.
        tokenStyles[tokenIndex] = 4;

        // Within this branch, later assignments override earlier ones. For example, a token both
        // in an alias and in a literal ends with the literal's code.
        if (colorEnabled) {
            if (isColumn[tokenIndex]) {
                tokenStyles[tokenIndex] = 9;
            }
            if (inLineComment[tokenIndex]) {
                tokenStyles[tokenIndex] = 3;
            }
            if (isInBlockComment[tokenIndex]) {
                tokenStyles[tokenIndex] = 5;
            }
            // Color literal strings
            if (isInLiteral[tokenIndex]) {
                tokenStyles[tokenIndex] = 7;
            }

            if (!isIgnored[tokenIndex]) {
                // Tokens outside an SQL statement
                if (!isInSql[tokenIndex]) {
                    if (breakBeforeFlags[tokenIndex]) {
                        tokenStyles[tokenIndex] = 10;
                    }
                    if (isTsqlBlockKeyword[tokenIndex]) {
                        tokenStyles[tokenIndex] = 6;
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

                        tokenStyles[tokenIndex] = 6;
                    } else if (isStructureKeyword[tokenIndex]) {
                        tokenStyles[tokenIndex] = 8;
                    } else if (isMarkedKeyword[tokenIndex]) {
                        tokenStyles[tokenIndex] = 2;

                        // Special case: CASE
                        if (isInCase[tokenIndex]) {
                            if (tokens[tokenIndex].equalsIgnoreCase("case") ||
                                    tokens[tokenIndex].equalsIgnoreCase("when") ||
                                    tokens[tokenIndex].equalsIgnoreCase("then") ||
                                    tokens[tokenIndex].equalsIgnoreCase("else") ||
                                    tokens[tokenIndex].equalsIgnoreCase("end")) {
                                tokenStyles[tokenIndex] = 11;
                            }
                        }
                    } else if (isReservedKeyword[tokenIndex] ||
                            containsToken("@" + tokens[tokenIndex] + "@", lowerUpperCaseKeywords) ||
                            containsToken("@" + tokens[tokenIndex] + "@", variableTypes) ||
                            tokens[tokenIndex].equalsIgnoreCase("create Procedure") ||
                            tokens[tokenIndex].equalsIgnoreCase("alter Procedure") ||
                            tokens[tokenIndex].equalsIgnoreCase("drop procedure")) {
                        tokenStyles[tokenIndex] = 2;
                    }
                }

                // Color brackets by their bracket level
                if (tokens[tokenIndex].equalsIgnoreCase("(")) {
                    tokenStyles[tokenIndex] = (byte) (brLevel[bracketIndex[tokenIndex]] % bracketColorCount);
                }
                if (tokens[tokenIndex].equalsIgnoreCase(")")) {
                    tokenStyles[tokenIndex] = (byte) (brLevel[bracketIndex[tokenIndex]] % bracketColorCount);
                }
            }
        }
    }

    /**
     * Appends the current token to the shared output buffer.
     */
    private void appendToken() {
        outputTokenBuffer.append(tokens[tokenIndex]);
    }

    /**
     * Administrator/debug mode: colors specific SQL segments based on the
     * current {@link #adminMessage} string.
     */
    private void assignDebugTokenStyles() {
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
                tokens[tokenIndex] = "+" + indentBefore + "-" + unindentBefore +
                        " " + tokens[tokenIndex] + " +" + indentAfter + "-" + unindentAfter;
            }
            // Color SELECT list sections
            if (adminMessage.equalsIgnoreCase("tIsInSELECTList")) {
                if (isInSelectList[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                    if (startsSelectList[tokenIndex]) {
                        tokenStyles[tokenIndex] = 2;
                    }
                    if (endsSelectList[tokenIndex]) {
                        tokenStyles[tokenIndex] = 4;
                    }
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color FROM sections
            if (adminMessage.equalsIgnoreCase("tIsInFrom")) {
                if (isInFrom[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                    if (isFromStart[tokenIndex]) {
                        tokenStyles[tokenIndex] = 2;
                    }
                    if (endsFrom[tokenIndex]) {
                        tokenStyles[tokenIndex] = 4;
                    }
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color WHERE sections
            if (adminMessage.equalsIgnoreCase("tIsInWHERE")) {
                if (isInWhere[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                    if (isWhereStart[tokenIndex]) {
                        tokenStyles[tokenIndex] = 2;
                    }
                    if (endsWhere[tokenIndex]) {
                        tokenStyles[tokenIndex] = 4;
                    }
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color GROUP BY sections
            if (adminMessage.equalsIgnoreCase("tIsInGROUPBY")) {
                if (isInGroupBy[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                    if (isGroupByStart[tokenIndex]) {
                        tokenStyles[tokenIndex] = 2;
                    }
                    if (endsGroupBy[tokenIndex]) {
                        tokenStyles[tokenIndex] = 4;
                    }
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color ORDER BY sections
            if (adminMessage.equalsIgnoreCase("tIsInORDERBY")) {
                if (isInOrderBy[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                    if (isOrderByStart[tokenIndex]) {
                        tokenStyles[tokenIndex] = 2;
                    }
                    if (endsOrderBy[tokenIndex]) {
                        tokenStyles[tokenIndex] = 4;
                    }
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color CASE sections
            if (adminMessage.equalsIgnoreCase("tIsInCase")) {
                if (isInCase[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                    if (caseStart[tokenIndex]) {
                        tokenStyles[tokenIndex] = 2;
                    }
                    if (caseEndMark[tokenIndex]) {
                        tokenStyles[tokenIndex] = 4;
                    }
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the START of the CASE blocks
            if (adminMessage.equalsIgnoreCase("tIsStartCase")) {
                if (caseStart[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the END of the CASE blocks
            if (adminMessage.equalsIgnoreCase("tIsEndCase")) {
                if (caseEndMark[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the alias names
            if (adminMessage.equalsIgnoreCase("tIsAlias")) {
                if (isAlias[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color JOIN sections
            if (adminMessage.equalsIgnoreCase("tIsInJOIN")) {
                if (isInJoin[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                    if (isJoinStart[tokenIndex]) {
                        tokenStyles[tokenIndex] = 2;
                    }
                    if (endsJoin[tokenIndex]) {
                        tokenStyles[tokenIndex] = 4;
                    }
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the START of the JOIN blocks
            if (adminMessage.equalsIgnoreCase("tIsStartJOIN")) {
                if (isJoinStart[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the END of the JOIN blocks
            if (adminMessage.equalsIgnoreCase("tIsEndJOIN")) {
                if (endsJoin[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color JOIN ON sections
            if (adminMessage.equalsIgnoreCase("tIsInJOIN_ON")) {
                if (isInJoinOn[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                    if (isJoinOnStart[tokenIndex]) {
                        tokenStyles[tokenIndex] = 2;
                    }
                    if (endsJoinOn[tokenIndex]) {
                        tokenStyles[tokenIndex] = 4;
                    }
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the START of the JOIN ON blocks
            if (adminMessage.equalsIgnoreCase("tIsStartJOIN_ON")) {
                if (isJoinOnStart[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the END of the JOIN ON blocks
            if (adminMessage.equalsIgnoreCase("tIsEndJOIN_ON")) {
                if (endsJoinOn[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color all SQL tokens
            if (adminMessage.equalsIgnoreCase("tIsInaSQLx")) {
                if (isInSql[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color all SQL tokens
            if (adminMessage.equalsIgnoreCase("tIsInaSQL")) {
                if (isInSql[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                    if (isSqlStart[tokenIndex]) {
                        tokenStyles[tokenIndex] = 2;
                    }
                    if (endsSqlBlock[tokenIndex]) {
                        tokenStyles[tokenIndex] = 10;
                    }
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the START of the pseudo brackets
            if (adminMessage.equalsIgnoreCase("tIsStartPseudoBracket")) {
                if (startsNewBlock[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the END of the pseudo brackets
            if (adminMessage.equalsIgnoreCase("tIsEndPseudoBracket")) {
                if (endsBeforeKeyword[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }

            // Color the START of the SQL blocks
            if (adminMessage.equalsIgnoreCase("tIsStartOfaSQL")) {
                if (isSqlStart[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the END of the SQL blocks
            if (adminMessage.equalsIgnoreCase("tIsEndOfaSQL")) {
                if (endsSqlBlock[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the small SQL blocks
            if (adminMessage.equalsIgnoreCase("tIsInSmallSQL")) {
                if (isInSmallSql[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                    if (startsSmallSql[tokenIndex]) {
                        tokenStyles[tokenIndex] = 2;
                    }
                    if (endsSmallSql[tokenIndex]) {
                        tokenStyles[tokenIndex] = 4;
                    }
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the start and end of complete SQL statements
            if (adminMessage.equalsIgnoreCase("tIsStartOfCompleteSQL") ||
                    adminMessage.equalsIgnoreCase("tIsEndOfCompleteSQL")) {
                if (startsCompleteSql[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else if (endsCompleteSql[tokenIndex]) {
                    tokenStyles[tokenIndex] = 2;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the START of the small SQL blocks
            if (adminMessage.equalsIgnoreCase("tIsStartSmallSQL")) {
                if (startsSmallSql[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the END of the small SQL blocks
            if (adminMessage.equalsIgnoreCase("tIsEndSmallSQL")) {
                if (endsSmallSql[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color literal strings
            if (adminMessage.equalsIgnoreCase("tIsInLiteral")) {
                if (isInLiteral[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                    if (startsLiteral[tokenIndex]) {
                        tokenStyles[tokenIndex] = 2;
                    } else if (literalEnd[tokenIndex]) {
                        tokenStyles[tokenIndex] = 2;
                    }
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the START of literal strings
            if (adminMessage.equalsIgnoreCase("tIsStartLiteral")) {
                if (startsLiteral[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the END of literal strings
            if (adminMessage.equalsIgnoreCase("tIsEndLiteral")) {
                if (literalEnd[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color frozen zones
            if (adminMessage.equalsIgnoreCase("tIsInFrozenZone")) {
                if (isInFrozenZone[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                    if (startsFrozenZone[tokenIndex]) {
                        tokenStyles[tokenIndex] = 2;
                    }
                    if (frozenZoneEnd[tokenIndex]) {
                        tokenStyles[tokenIndex] = 4;
                    }
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the START of frozen zones
            if (adminMessage.equalsIgnoreCase("tIsStartFrozenZone")) {
                if (startsFrozenZone[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the END of frozen zones
            if (adminMessage.equalsIgnoreCase("tIsEndFrozenZone")) {
                if (frozenZoneEnd[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color blocks
            if (adminMessage.equalsIgnoreCase("tIsInBlock")) {
                if (isInBlock[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                    if (startsBlock[tokenIndex]) {
                        tokenStyles[tokenIndex] = 2;
                    }
                    if (blockEndFlags[tokenIndex]) {
                        tokenStyles[tokenIndex] = 4;
                    }
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the START of blocks
            if (adminMessage.equalsIgnoreCase("tIsStartBlock")) {
                if (startsBlock[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the END of blocks
            if (adminMessage.equalsIgnoreCase("tIsEndBlock")) {
                if (blockEndFlags[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color double-quoted sections
            if (adminMessage.equalsIgnoreCase("tIsInDoubleQuotes")) {
                if (isInDoubleQuote[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                    if (startsDoubleQuotes[tokenIndex]) {
                        tokenStyles[tokenIndex] = 2;
                    }
                    if (doubleQuoteEnd[tokenIndex]) {
                        tokenStyles[tokenIndex] = 4;
                    }
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the START of double-quoted sections
            if (adminMessage.equalsIgnoreCase("tIsStartDoubleQuotes")) {
                if (startsDoubleQuotes[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the END of double-quoted sections
            if (adminMessage.equalsIgnoreCase("tIsEndDoubleQuotes")) {
                if (doubleQuoteEnd[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color all comment blocks
            if (adminMessage.equalsIgnoreCase("tIsInComment")) {
                if (isInComment[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                    if (startsComment[tokenIndex]) {
                        tokenStyles[tokenIndex] = 2;
                    }
                    if (commentEnd[tokenIndex]) {
                        tokenStyles[tokenIndex] = 4;
                    }
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the START of comment blocks
            if (adminMessage.equalsIgnoreCase("tIsStartComment")) {
                if (startsComment[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color the END of comment blocks
            if (adminMessage.equalsIgnoreCase("tIsEndComment")) {
                if (commentEnd[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color keywords
            if (adminMessage.equalsIgnoreCase("tIsKeyword")) {
                if (isMarkedKeyword[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color structure keywords
            if (adminMessage.equalsIgnoreCase("tIsStructureKeyword")) {
                if (isStructureKeyword[tokenIndex]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color brackets that surround an SQL statement
            if (adminMessage.equalsIgnoreCase("brSurroundsSQL")) {
                // These bracket modes look up bracketIndex for every token, not only for brackets.
                if (brHasMasterKeyword[bracketIndex[tokenIndex]]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color brackets that surround a complete SQL statement
            if (adminMessage.equalsIgnoreCase("brSurroundsCompleteSQL")) {
                if (brHasComma[bracketIndex[tokenIndex]]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color brackets that surround a condition
            if (adminMessage.equalsIgnoreCase("brSurroundsCondition")) {
                if (brSurroundsCondition[bracketIndex[tokenIndex]]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color brackets that follow a master keyword
            if (adminMessage.equalsIgnoreCase("brAfterSQLMasterKeyword")) {
                if (brAfterSQLMasterKeyword[bracketIndex[tokenIndex]]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
            // Color brackets that follow INSERT VALUES
            if (adminMessage.equalsIgnoreCase("brAfterInsertValuesKeyword")) {
                if (brAfterInsertValuesKeyword[bracketIndex[tokenIndex]]) {
                    tokenStyles[tokenIndex] = 6;
                } else {
                    tokenStyles[tokenIndex] = 9;
                }
            }
        } // END Just for admin
    }

    /**
     * Updates the indent state after each token.
     */
    private void updateIndentState() {
        // currentColumn is a running column: each token adds its own length plus spacesBefore at the
        // same token position. For example, 10 + 1 + "FROM".length() gives 15. That value is
        // recorded for the current line, so lineNumber must stay below lineTotalLengths.length.
        currentColumn = currentColumn + spacesBefore[tokenIndex] + tokens[tokenIndex].length();
        lineTotalLengths[lineNumber] = currentColumn;
        // currentIndentLevel restarts from the token's own indent on every call, while currentIndent
        // carries over from earlier tokens and is only adjusted here.
        currentIndentLevel = tokenIndent[tokenIndex];
        if (indentAfter > 0) {
            // currentIndent moves in columns (flag times indentUnit) and currentIndentLevel moves in
            // levels. With indentUnit 4 and indentAfter 2, currentIndent grows by 8 and currentIndentLevel by 2.
            currentIndent = (short) (currentIndent + (indentAfter * indentUnit));
            currentIndentLevel = (short) (currentIndentLevel + indentAfter);
        }
        if (unindentAfter > 0) {
            currentIndent = (short) (currentIndent - (unindentAfter * indentUnit));
            currentIndentLevel = (short) (currentIndentLevel - unindentAfter);
        }
        // Both widths are clamped at zero, so more closing breaks than opening ones cannot produce
        // a negative indent.
        if (currentIndent < 0) {
            currentIndent = 0;
        }
        if (currentIndentLevel < 0) {
            currentIndentLevel = 0;
        }

        // For a sub-SELECT, set the indent to the level of the opening bracket
        if (tokens[tokenIndex].equals(")")
                && !isIgnored[tokenIndex]) {
            if (brPrimaryIndentSetToCursor[bracketIndex[tokenIndex]]) {
                currentIndent = brPrimaryIndentFromLastToken[bracketIndex[tokenIndex]];
            }
        }

        // At the end of an SQL statement
        if (endsSqlBlock[tokenIndex]) {
            // End of a pseudo bracket
            if (endsBeforeKeyword[tokenIndex]) {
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
                        currentIndent = blockPrimaryIndents[belongsToSql[indexBeforeOpenBr]];
                    } else {
                        currentIndent = brPrimaryIndentFromLastToken[bracketIndex[tokenIndex]];
                    }
                } else {
                    // A pseudo bracket that does not end on ")" also rewrites tokenIndent for this
                    // token to the indent of the opening token. This changes the stored per-token
                    // indent, not just the running width.
                    currentIndent = blockPrimaryIndents[belongsToSql[tokenIndex]];
                    tokenIndent[tokenIndex] = tokenIndent[brBelongsToT[bracketIndex[tokenIndex]]];
                }
            } else {
                if (tokens[tokenIndex].equals(")")
                        && !isIgnored[tokenIndex]) {
                    if (endsCompleteSql[tokenIndex]) {
                        currentIndent = brPrimaryIndentFromLastToken[bracketIndex[tokenIndex]];
                    } else {
                        currentIndent = brPrimaryIndentFromLastToken[bracketIndex[tokenIndex]];
                    }
                }
            }

            // Semicolon: position to the indent of the SQL statement
            if (!isIgnored[tokenIndex]) {
                // Only a ";" with endsCompleteSql set returns to the statement's indent, looked up
                // through belongsToSql.
                if (endsCompleteSql[tokenIndex]) {
                    if (tokens[tokenIndex].equals(";")) {
                        currentIndent = blockPrimaryIndents[belongsToSql[tokenIndex]];
                    }
                }
            }

            // Restore the saved indent once
            if (restoreIndentPending && endsCompleteSql[tokenIndex]) {
                currentIndent = lastIndent2;
                restoreIndentPending = false;
            }
        }

        // Remember the current and previous tokens
        if (!isIgnored[tokenIndex]) {
            if (!tokens[tokenIndex].equals("")) {
                secondLastToken = lastNonIgnoredToken;
                secondLastTokenPos = lastTokenPos;
                previousToken = currentWord;
                lastNonIgnoredToken = tokens[tokenIndex];
                currentWord = tokens[tokenIndex];
                lastNonIgnoredTokenPos = tokenIndex;
                lastTokenPos = tokenIndex;

                // lastNonParenToken therefore keeps the last non-ignored, non-empty token that is not
                // "(".
                if (!tokens[tokenIndex].equals("(")) {
                    lastNonParenToken = tokens[tokenIndex];
                }
            }
        } else {
            // An ignored token clears only currentWord and previousToken. lastNonIgnoredToken,
            // secondLastToken and the index fields keep their values.
            currentWord = "";
            previousToken = "";
        }

        // This runs for every token, ignored or not.
        prevLineBreaksAfter = lineBreaksAfter;
    }

    /**
     * Marks the current token as a keyword and updates the last-keyword reference.
     */
    private void keywordMarker() {
        isMarkedKeyword[tokenIndex] = true;
        // The previous clause keyword moves into previousClauseKeyword before it is replaced.
        previousClauseKeyword = clauseKeyword;
        clauseKeyword = tokens[tokenIndex];
    }

    /**
     * Sets the break-after flag and, depending on the settings, the same-line flag.
     */
    private void structureKeywordMarker() {
        // Break-after is always set. Same-line is set only when the matching setting is false,
        // so a false setting suppresses the break after that keyword.
        breakAfterFlags[tokenIndex] = true;

        // Set line flags after the token
        switch (tokens[tokenIndex].toLowerCase()) {
            case "where":
                if (!linebreakAfterWhere) {
                    nextTokenOnSameLine[tokenIndex] = true;
                }
                break;
            case "from":
                if (!linebreakAfterFrom) {
                    nextTokenOnSameLine[tokenIndex] = true;
                }
                break;
            case "order by":
                if (!linebreakAfterOrderBy) {
                    nextTokenOnSameLine[tokenIndex] = true;
                }
                break;
            case "group by":
                if (!linebreakAfterGroupBy) {
                    nextTokenOnSameLine[tokenIndex] = true;
                }
                break;
            case "having":
                if (!linebreakAfterHaving) {
                    nextTokenOnSameLine[tokenIndex] = true;
                }
                break;
            case "on":
                if (!linebreakAfterOn) {
                    nextTokenOnSameLine[tokenIndex] = true;
                }
                break;
            case "option":
                // For OPTION, the break depends only on the database product and ignores every
                // break setting. dbProduct must be non-null.
                if (dbProduct.equalsIgnoreCase("SQL Server")) {
                    nextTokenOnSameLine[tokenIndex] = true;
                }
                break;
            default:
                // The checks run in order select, update, delete, join keyword, default. The first list that
                // contains the token decides which setting applies, even if a later list would
                // also contain it. Nothing here clears a same-line set by an earlier call.
                if (isSelectKeyword(tokens[tokenIndex])) {
                    if (!linebreakAfterSelect) {
                        nextTokenOnSameLine[tokenIndex] = true;
                    }
                } else if (isUpdateKeyword(tokens[tokenIndex])) {
                    if (!linebreakAfterUpdate) {
                        nextTokenOnSameLine[tokenIndex] = true;
                    }
                } else if (isDeleteKeyword(tokens[tokenIndex])) {
                    if (!linebreakAfterDelete) {
                        nextTokenOnSameLine[tokenIndex] = true;
                    }
                } else if (isJoinKeyword[tokenIndex]) {
                    if (!linebreakAfterJoin) {
                        nextTokenOnSameLine[tokenIndex] = true;
                    }
                } else {
                    if (!linebreakAfterKeyword) {
                        nextTokenOnSameLine[tokenIndex] = true;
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
    private void setMasterSPKeyword(String p_masterSPKeyword) {
        // This check has to come before finished is reset below, otherwise unindentBefore would never
        // be set.
        if (finished) {
            unindentBefore = 1;
        }
        masterKeywordPending = false;
        finished = false;
        breakBeforeFlags[tokenIndex] = true;
        blockTypes[tokenIndex] = p_masterSPKeyword;
        // lastDepth increases once for every master keyword marked.
        lastDepth++;
    }

    /**
     * Ends the current stored procedure statement, so the next master keyword set through
     * setMasterSPKeyword unindents before it.
     */
    private void finishSPStatement() {
        finished = true;
    }

    /**
     * Clears all bracket state for the given bracket entry.
     */
    private void resetBracket(int p_brCnt) {
        brIndent[p_brCnt] = 0;
        brLevel[p_brCnt] = 0;
        brPrimaryIndent[p_brCnt] = 0;
        brIndentAfter[p_brCnt] = 0;
        brPrimaryIndentSetToCursor[p_brCnt] = false;
        brSurroundsParms[p_brCnt] = false;
        brPrimaryIndentFromLastToken[p_brCnt] = 0;
        brCommaCount[p_brCnt] = 0;
        brHasComma[p_brCnt] = false;
        brIsNewBlock[p_brCnt] = false;
        brHasMasterKeyword[p_brCnt] = false;
        brSurroundsCondition[p_brCnt] = false;
        brIsCase[p_brCnt] = false;
        brAfterSQLMasterKeyword[p_brCnt] = false;
        brAfterInsertValuesKeyword[p_brCnt] = false;
        brWithCommaLineBreak[p_brCnt] = false;
        brForXML[p_brCnt] = false;
        brForPartition[p_brCnt] = false;
        // The string entries are reset to "" rather than null, so later string comparisons on a
        // reused entry stay valid.
        brPrecedingToken[p_brCnt] = "";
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
    private String findTokenBeforePrevParen(int p_startpos) {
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


	Pattern  firstPattern;
	Pattern  secondPattern;
	short    INDENT_SIZE             = 16;
	int      LINE_WIDTH_LIMIT        = 103;
	int      maxBracketDepth;
	int      INITIAL_CAPACITY        = 200;
	int      MAX_BLANKS_ALIGN        = 400;
	int[]    brOfIdx;
	short[]  brCommaCnt;
	int[]    brStartOfToken;
	int[]    brEndOfToken;
	short[]  brDepth;
	StringBuilder[] blockBuffers;
	String   adminMsg;
	boolean  bracketInQuote;
	String   actualToken2;
	/////////////////////////////////////////////////////////////////
	StringTokenizer     stringTokenizer;
	/////////////////////////////////////////////////////////////////
	StringBuilder  outRich;
	StringBuilder  output;
	StringBuilder  parserOutput;
	boolean[]      incomment;
	boolean[]      commentInQuote;
	// other variables
	byte                    curLevel        = 4;
	int[]                   brAlgIndent;
	short[]                 blockGerman;
	int                     idx                   ;
	int                     currentLineToken      ;
	int                     currentT              ;
	/**
	 * Holds 401 entries, so indexes are capped at MAX_BLANKS_ALIGN wherever blanks is read.
	 */
	String[]                blanks                = new String[maxSpaces + 1];
	// alignment groups
	String[][]              alTx                  = new String[alignGroupCount + 1][alignGroupCapacity];
	int[][]                 alTP                  = new int[alignGroupCount + 1][alignGroupCapacity];
	int[][]                 alLP                  = new int[alignGroupCount + 1][alignGroupCapacity];
	int[][]                 alPos                 = new int[alignGroupCount + 1][alignGroupCapacity];
	short[][]               alDp                  = new short[alignGroupCount + 1][alignGroupCapacity];
	short[][]               alBrL                 = new short[alignGroupCount + 1][alignGroupCapacity];
	int[]                   alNbr                 = new int[alignGroupCount + 1];
	int                     maxLineWidth          ;

	String                  databaseProduct       ;
	boolean                 syntHilite;
	SQLDocument             doc                   ;
	boolean                 forParser             ;

	   //////////////////////////
	   private String findPrevToken(int p_startpos) {
	      String l_token_Found     = "";
	      boolean l_searchedTFound = false;
	      currentT   = p_startpos;
	      // An indented start token ends the search at once with "", and currentT is not moved.
	      if (spacesBefore[currentT] > 0) {
	         l_token_Found  = "";
	         l_searchedTFound = true;
	      }
	      while ((currentT > 1) && (!l_searchedTFound)) {
	        currentT--;
	         if (!tokens[currentT].equals("")) {
	            l_token_Found    = tokens[currentT];
	            l_searchedTFound = true;
	        }
	      }
	      return l_token_Found;
	   }
	   //////////////////////////
	   private int findPrevNonCommentPos(int p_startpos) {
	      findPrevNonCommentToken(p_startpos);
	          return currentT;
	   }
	   private String findPrevNonCommentToken(int p_startpos) {
	      String l_token_Found     = "";
	      boolean l_searchedTFound = false;
	      currentT   = p_startpos;
	      while ((currentT > 1) && (!l_searchedTFound)) {
	        currentT--;
	        if (!isInComment[currentT]) {
	           if (!tokens[currentT].equals("")) {
	              l_token_Found    = tokens[currentT];
	              l_searchedTFound = true;
	           }
	         }
	      }
	          return l_token_Found;
	   }
	   /**
	    * Returns "" as soon as a comment token is met before any non-empty token.
	    */
	   private String getPrecedingToken(int p_startpos) {
	      String l_token_Found = "";
	      boolean l_searchedTFound = false;
	      boolean l_commentFound = false;
	      currentT = p_startpos;

	      while ((currentT > 1) && (!l_searchedTFound) && (l_commentFound == false)) {
	        currentT--;
	        if (!isInComment[currentT]) {
	           if (!tokens[currentT].equals("")) {
	              l_token_Found = tokens[currentT];
	              l_searchedTFound = true;
	           }
	         }
	         else {
	            l_commentFound = true;
	         }
	       }
	       return l_token_Found;
	     }
	   ////////////////////////////////////////
	   private int findNextNonEmptyPos(int p_startpos) {
	          int l_searchedTFoundPos   = tokenCount + 1; // defaults to 1 token > max Token
	      boolean l_searchedTFound      = false;
	          currentT    = p_startpos;
	      while ( (currentT <= tokenCount) && (!l_searchedTFound) ){
	         if (!tokens[currentT].equals("")) {
	            l_searchedTFoundPos = currentT;
	            l_searchedTFound    = true;
	         }
	               currentT++;
	         }
	      return l_searchedTFoundPos;
	   }
	   ////////////////////////////////////////
	   private int findNextNonEmptyPosAfter(int p_startpos) {
		     int l_searchedTFoundPos = tokenCount + 1; // defaults to 1 token > max Token
		     boolean l_searchedTFound = false;
		     currentT = p_startpos + 1;
		     while ((currentT <= tokenCount) && (!l_searchedTFound)) {
		    	 if (!tokens[currentT].equals("")) {
		    		 l_searchedTFoundPos = currentT;
		    		 l_searchedTFound = true;
		        }
		        currentT++;
		     }
		     return l_searchedTFoundPos;
		   }

	   ///////////////////////////////////////
	   private String findNextToken(int p_startpos) {
	      String l_token_Found = "";
	      boolean l_searchedTFound = false;
	          currentT   = p_startpos;
	      while ((currentT <= tokenCount) && (!l_searchedTFound)) {
	          currentT++;
	            if (! tokens[currentT].equals("")) {
	                 l_token_Found    = tokens[currentT];
	              l_searchedTFound = true;
	           }
	      }
	          return l_token_Found;
	   }
	   ///////////////////////////////////////
	   private String findNextTokenIfNoBlank(int p_startpos) {
	      String l_token_Found = "";
	      boolean l_searchedTFound = false;
	          currentT   = p_startpos;
	      while ((currentT <= tokenCount) && (!l_searchedTFound)) {
	          currentT++;
	            if (! tokens[currentT].equals("")) {
	               if (spacesBefore[currentT]==0) {
	                  l_token_Found    = tokens[currentT];
	               }
	               else {
	                  l_token_Found    = "";
	               }
	              l_searchedTFound = true;
	           }
	      }
	          return l_token_Found;
	   }
	   //////////////////////////////////////////////////////
	   private int findSecondNextTokenPos(int p_startpos) {
	        findNextToken(p_startpos);
	        findNextToken(currentT);
	        return currentT;
	   }

	   //////////////////////////////////////////////////////
	   private int findNextNonParenPos(int p_startpos) {
	        findNextNonParenToken(p_startpos);
	        return currentT;
	   }

	   //////////////////////////////////////////////
	   private String findNextNonParenToken(int p_startpos) {
	          String l_token_Found       = "";
	          boolean l_searchedTFound   = false;
	          currentT   = p_startpos;
	          while ((currentT <= tokenCount) && (!l_searchedTFound)) {
	                currentT++;
	            if ((!isInComment[currentT]) && (!tokens[currentT].equals("")) && (!tokens[currentT].equals("("))) {
	                     l_token_Found    = tokens[currentT];
	               l_searchedTFound = true;
	             }
	         }
	         return l_token_Found;
	   }

	   /**
	    * This counts consecutive "(" after p_startpos, skipping empty and comment slots, until the
	    * first other token. Example: "( ( x" gives 2.
	    */
	   private short countOpenBracketsAfter(int p_startpos) {
		   boolean l_endOfLoopTFound = false;
	       short l_NbrOfOpenBracketsFound = 0;
	       currentT   = p_startpos;
	       while ((currentT <= tokenCount) && (!l_endOfLoopTFound)) {
	          currentT++;
	          if ((isInComment[currentT] != true) && (!tokens[currentT].equals("(")) && (!tokens[currentT].equals(""))) {
	        	  l_endOfLoopTFound = true;
	          }
	          if ((isInComment[currentT] != true) && (tokens[currentT].equals("("))) {
	             l_NbrOfOpenBracketsFound++;
	          }
	        }
	        return l_NbrOfOpenBracketsFound;
	     }

	   //////////////////////////////////////////////
	   private String findNextNonCommentToken(int p_startpos) {
	          String l_token_Found       = "";
	          boolean l_searchedTFound   = false;
	          currentT   = p_startpos;
	          while ((currentT <= tokenCount) && (!l_searchedTFound)) {
		          currentT++;
	            if ((!isInComment[currentT]) && (!tokens[currentT].equals(""))) {
	               l_token_Found    = tokens[currentT];
	               l_searchedTFound = true;
	             }
	         }
	         return l_token_Found;
	   }

	   private int findNextNonCommentPos(int p_startpos){
	          // returns currentT
	        findNextNonCommentToken(p_startpos);
	        return currentT;
	   }
	   /////////////////////////////////////////////////////////////
	   private String buildTokenString(int p_startpos, int p_nTimes, String p_addBlank){
	          String l_token_Found = "";
	          int l_nTimesFound = 0;
	          currentT   = p_startpos;
	          while ((currentT <= tokenCount) && (l_nTimesFound < p_nTimes)) {
	                currentT++;
	          if (!tokens[currentT].equals("")) {
	             // one blank before each token
	             if (p_addBlank.equalsIgnoreCase("1")){
	                  l_token_Found = l_token_Found + " ";
	           }
	          // blanks at the beginning
	              if (p_addBlank.equalsIgnoreCase("n")){
	                 l_token_Found = l_token_Found + blankStrings[Math.min(maxSpaces, spacesBefore[currentT])];
	             }
	            // one blank if the token is indented
	              if (p_addBlank.equalsIgnoreCase("M1")){
	                 l_token_Found = l_token_Found + blankStrings[Math.min(1, spacesBefore[currentT])];
	              }
	              // build string
	              l_token_Found = l_token_Found + tokens[currentT];
	              l_nTimesFound++;
	            }
	         }
	          return l_token_Found;
	   }
	   //////////////////////////
	   private String findPrevNonParenToken(int p_startpos) {
	      String l_token_Found     = "";
	      boolean l_searchedTFound = false;
	      currentT   = p_startpos;
	          while ((currentT > 1) && (!l_searchedTFound)) {
	           currentT--;
	             if ((!isInComment[currentT]) && (!tokens[currentT].equals("")) && (!tokens[currentT].equals("("))){
	                l_token_Found    = tokens[currentT];
	                l_searchedTFound = true;
	             }
	         }
	          return l_token_Found;
	   }
	   //////////////////////////
	   private int findPrevNonParenPos(int p_startpos) {
	          findPrevNonParenToken(p_startpos);
	          return currentT;
	   }
	   private String findPrevTokenAny(int p_startpos) {
	      String l_token_Found     = "";
	      boolean l_searchedTFound = false;
	      currentT   = p_startpos;
	          while ((currentT > 1) && (!l_searchedTFound)) {
	           currentT--;
	             if (!tokens[currentT].equals("")) {
	                l_token_Found    = tokens[currentT];
	                l_searchedTFound = true;
	             }
	         }
	          return l_token_Found;
	   }
	   /**
	    * The slot just before p_startpos is returned if it is non-empty. Otherwise the search
	    * moves back to the previous non-empty token.
	    */
	   private int findPrevNonEmptyPos(int p_startpos) {
	      currentT = p_startpos - 1;
	         if ((currentT > 0 ) && (tokens[currentT].equals(""))){
	        	 findPrevTokenAny(currentT);
	         }
	          return currentT;
	   }
    ////////////////////////////////////////////////////////
    private void setTokensToNil(int pp_currentT, int pp_nbrOfTokensToBeSetToNIL){
    	int nbrOfNonNullTokensProcessed = 0;
    	for (int ii = pp_currentT;
    			(nbrOfNonNullTokensProcessed < (pp_nbrOfTokensToBeSetToNIL)) && (ii<=tokenCount) ; ii++) {
    		if(!tokens[ii].equalsIgnoreCase("")){
    			tokens[ii] 		= "";
    			spacesBefore[ii]	= 0;
    			lineBreaks[ii]  = 0;
    			nbrOfNonNullTokensProcessed++;
    		}
    	}
    }

    //////////////////////////////////////////////////////////////
    private void appendText(String pp_text ){
    	// Parser output receives text whether or not highlighting is on. Empty text is still
    	// passed to insertToken when highlighting.
    	if (buildTree && (pp_text.equals("") != true)) {
            treeLineBuffer.append(pp_text);
            }
    	if (colorEnabled)    {sqlDocument.insertToken(fontStyle, pp_text);}
    	else               {if (pp_text.equals("") != true){plainTextBuffer.append(pp_text);}}
    }

	//////////////////////////////////////////////////////////////
    private void addAlignToken (int pp_currentT, int pp_alGroup, String pp_alignLeftRight, String pp_alignAcrossDifferentBrLvl){

    	if (alignCount[pp_alGroup] == 0) {
    	   alignBrLvl[pp_alGroup][alignCount[pp_alGroup]] = brLevel[bracketIndex[pp_currentT]];
    	   alignTexts[pp_alGroup][alignCount[pp_alGroup]]  = tokens[pp_currentT];
    	   alignTokenPos[pp_alGroup][alignCount[pp_alGroup]]  = pp_currentT;
    	   alignLineNbr[pp_alGroup][alignCount[pp_alGroup]]  = lineNumber;
    	   alignSeqCnt[pp_alGroup][alignCount[pp_alGroup]]  = 0;
		   // align left or right

    	   if (pp_alignLeftRight.equalsIgnoreCase("R")){
    		   // Right alignment uses the column of the token's last character. Example:
    		   // currentColumn 2, indent 4 and "AND" give 2+4+3-1 = 8. Left alignment below uses
    		   // 2+4 = 6.
    		   alignColumn[pp_alGroup][alignCount[pp_alGroup]] = currentColumn + spacesBefore[tokenIndex] + tokens[pp_currentT].length() -1;
    	   }
    	   else {
    		   alignColumn[pp_alGroup][alignCount[pp_alGroup]] = currentColumn + spacesBefore[tokenIndex] + tokens[pp_currentT].length() - tokens[pp_currentT].length();
    	   }
    	   alignCount[pp_alGroup]++;
		   resetAlignEntry(pp_alGroup, alignCount[pp_alGroup]);
    	}
    	else {
    		// Only record alignment columns if located in different Lines.
    		if (alignLineNbr[pp_alGroup][alignCount[pp_alGroup]-1] != lineNumber ) {
    			alignBrLvl[pp_alGroup][alignCount[pp_alGroup]] = brLevel[bracketIndex[pp_currentT]];
    			alignTexts[pp_alGroup][alignCount[pp_alGroup]]  = tokens[pp_currentT];
    			alignTokenPos[pp_alGroup][alignCount[pp_alGroup]]  = pp_currentT;
    			alignLineNbr[pp_alGroup][alignCount[pp_alGroup]]  = lineNumber;
    			if (pp_alignLeftRight.equalsIgnoreCase("R")){
    				alignColumn[pp_alGroup][alignCount[pp_alGroup]] = currentColumn + spacesBefore[tokenIndex] + tokens[pp_currentT].length() -1;
    			}
    			else {
    				alignColumn[pp_alGroup][alignCount[pp_alGroup]] = currentColumn + spacesBefore[tokenIndex] + tokens[pp_currentT].length() - tokens[pp_currentT].length();
    			}


    		// A new entry joins the chain only when the previous entry of the group sits on this
    		// line or the one before, and, when pp_alignAcrossDifferentBrLvl is "N", only at the
    		// same bracket level. Otherwise its depth restarts at 0 and nothing is shifted.
    		if ((alignLineNbr[pp_alGroup][alignCount[pp_alGroup]-1] >= (lineNumber-1)) && ((!pp_alignAcrossDifferentBrLvl.equals("N") || (alignBrLvl[pp_alGroup][alignCount[pp_alGroup]-1] == brLevel[bracketIndex[pp_currentT]])))) {

			alignSeqCnt[pp_alGroup][alignCount[pp_alGroup]]  = (short)(alignSeqCnt[pp_alGroup][alignCount[pp_alGroup]-1]+1);

				// If the earlier entry reaches further right, only the current token is padded, by
				// the gap between the two columns.
				if (alignColumn[pp_alGroup][alignCount[pp_alGroup]-1] > alignColumn[pp_alGroup][alignCount[pp_alGroup]]  ) {
					// Shift Actual to right
					int nbrOfMissungBlanks 	  = alignColumn[pp_alGroup][alignCount[pp_alGroup]-1] - alignColumn[pp_alGroup][alignCount[pp_alGroup]];
					if (nbrOfMissungBlanks < 0) {nbrOfMissungBlanks = 0;}
					spacesBefore[alignTokenPos[pp_alGroup][alignCount[pp_alGroup]]] += nbrOfMissungBlanks;
					alignColumn[pp_alGroup][alignCount[pp_alGroup]]     += nbrOfMissungBlanks;
				}

				if (alignColumn[pp_alGroup][alignCount[pp_alGroup]-1] < alignColumn[pp_alGroup][alignCount[pp_alGroup]]  ) {

					// If the current token reaches further right, every chained earlier entry
					// (alignSeqCnt of them) is pushed right instead. The push is capped by the room left
					// on that entry's line (lineLength minus lineTotalLengths of that line), so a line
					// is never widened past lineLength.
					for (int lineRunner =1; lineRunner <= alignSeqCnt[pp_alGroup][alignCount[pp_alGroup]]; lineRunner++) {
						// Shift previous right as well
							int l_nbrOfMissungBlanks = alignColumn[pp_alGroup][alignCount[pp_alGroup]] - alignColumn[pp_alGroup][alignCount[pp_alGroup]-lineRunner];
							int l_maxNbrBlanksAllowed = lineLength - lineTotalLengths[alignLineNbr[pp_alGroup][alignCount[pp_alGroup]-lineRunner]];
							if (l_maxNbrBlanksAllowed > 0) {
								l_nbrOfMissungBlanks = Math.min(l_nbrOfMissungBlanks,l_maxNbrBlanksAllowed);
								if (l_nbrOfMissungBlanks < 0) {l_nbrOfMissungBlanks=0;}
								spacesBefore[alignTokenPos[pp_alGroup][alignCount[pp_alGroup]-lineRunner]] += l_nbrOfMissungBlanks;
								// Tokens after the padded one on the same line move too, so their
								// recorded columns must follow.
								shiftAlignedTokens ( alignColumn[pp_alGroup][alignCount[pp_alGroup]-lineRunner], alignTokenPos[pp_alGroup][alignCount[pp_alGroup]-lineRunner], alignLineNbr[pp_alGroup][alignCount[pp_alGroup]-lineRunner], l_nbrOfMissungBlanks);
							}
					}

				}
			}
    		else { alignSeqCnt[pp_alGroup][alignCount[pp_alGroup]]  = 0;}

    	alignCount[pp_alGroup]++;

    	// The group arrays hold alignGroupCapacity (103) entries per group, so the groups are
    	// flushed before the next write would run past the end.
    	if (alignCount[pp_alGroup] >= alignGroupCapacity) {
    		enlargeAlignArrays();
    		}
    	resetAlignEntry(pp_alGroup, alignCount[pp_alGroup]);
    	}
    	}
    }
	private void shiftAlignedTokens(int pp_tokenLinePos, int pp_tokenPos, int pp_tokenLineNbr, int pp_nbrOfInsertedBlanks ) {
    	int l_alGroup		= 1;

    	// Only groups 1..alignGroupCount are adjusted. Group 0 is never shifted here.
    	while (l_alGroup <= alignGroupCount)
    	{
    		for (int i =0; i <= alignCount[l_alGroup]; i++){
    			// Only entries on the same line at or after the padded token, whose column is at
    			// or past the shifted one, are moved. Each moved entry also widens that line's
    			// lineTotalLengths value.
    			if ((alignTokenPos[l_alGroup][i] >= pp_tokenPos) && (alignLineNbr[l_alGroup][i] == pp_tokenLineNbr)){
    				if (alignColumn[l_alGroup][i] >= pp_tokenLinePos){
    					alignColumn[l_alGroup][i]	+= pp_nbrOfInsertedBlanks;
    					lineTotalLengths[pp_tokenLineNbr]   += pp_nbrOfInsertedBlanks;
    					}
    			}
    		}
    		l_alGroup++;
    	}
	}

	/**
	 * Conversion goes through the sqlDocument field, which must be set before this call.
	 */
	public String getSqlFromDoc(StyledDocument p_doc){

         return sqlDocument.toHtmlCompact(p_doc);
		}
	public String getFormattedFromDoc(StyledDocument p_doc){
        return sqlDocument.toHtmlSpaced(p_doc);
	}

	private boolean containsToken(String token, String stringsWhereToSearch)
	{
		      // Only the token is lowercased, so the search list must be lowercase. This is a
		      // plain substring test, so a token also matches inside a longer word of the list.
		      return (stringsWhereToSearch.indexOf(token.toLowerCase()) > -1);
	}

	private boolean isMasterKeyword(String p_currentToken, int p_currentTCnt) {
     boolean l_SQLMasterKeywordAlreadyFound = false;

     int l_currentTCnt = p_currentTCnt;

     String l_currentToken = p_currentToken;

     // ------------------------------
     // find MASTER KEYWORDS

     if (l_currentToken.equalsIgnoreCase("with")) {
        // With (Recursive) name (column list)
        if (matchPatternAt(Pattern.compile("^With +(recursive +)?\\w+ *\\( *\\w+ *(, *\\w+ *)*\\)", Pattern.CASE_INSENSITIVE), l_currentTCnt, 24, "1")) {
           l_SQLMasterKeywordAlreadyFound = true;

        }
        // With name AS (SELECT
        else if (matchPatternAt(Pattern.compile("^With (\\w *)+(AS *)?\\( *SELECT", Pattern.CASE_INSENSITIVE), l_currentTCnt, 14, "1")) {
           l_SQLMasterKeywordAlreadyFound = true;
        }
     }

     if (!l_SQLMasterKeywordAlreadyFound) {
        // "union all" is folded into one token: the next word goes into this slot with a blank,
        // and its own slot is emptied. Later lookups then see a single keyword. This must run
        // before the plain "union" test below, or the pair would be split.
        String l_currentAndNext1 = l_currentToken + buildTokenString (l_currentTCnt,1,"1");
        if (l_currentAndNext1.equalsIgnoreCase("union all")) {
           tokens[l_currentTCnt] = l_currentAndNext1;
           setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), 1);
           l_SQLMasterKeywordAlreadyFound = true;
           }
        }
     // ---------------------
     if (!l_SQLMasterKeywordAlreadyFound) {
        if (isSelectKeyword(l_currentToken)) {
           l_SQLMasterKeywordAlreadyFound = true;
        }
        else if (isInsertKeyword(l_currentToken)) {
           l_SQLMasterKeywordAlreadyFound = true;
        }
        else if (isUpdateKeyword(l_currentToken)) {
           l_SQLMasterKeywordAlreadyFound = true;
        }
        else if (isDeleteKeyword(l_currentToken))  {
           l_SQLMasterKeywordAlreadyFound = true;
        }
        else if (l_currentToken.equalsIgnoreCase("intersect"))  {
           l_SQLMasterKeywordAlreadyFound = true;
        }
        else if (l_currentToken.equalsIgnoreCase("except"))  {
           l_SQLMasterKeywordAlreadyFound = true;
        }
        else if (l_currentToken.equalsIgnoreCase("Minus")) {
           l_SQLMasterKeywordAlreadyFound = true;
        }
        else if (l_currentToken.equalsIgnoreCase("union"))  {
           l_SQLMasterKeywordAlreadyFound = true;
        }
        else if (l_currentToken.equalsIgnoreCase("merge")) {
           l_SQLMasterKeywordAlreadyFound = true;
        }
        else if (l_currentToken.equalsIgnoreCase("fetch")) {
           l_SQLMasterKeywordAlreadyFound = true;
        }
     }
     //-------------------------
     // switch to specific db
     //-------------------------
     if (l_SQLMasterKeywordAlreadyFound != true){
        if (dbProduct.equalsIgnoreCase("SQL Server")) {
           l_SQLMasterKeywordAlreadyFound = isSqlServerKeyword(l_currentToken, l_currentTCnt);
        }
     }
	 return l_SQLMasterKeywordAlreadyFound;
	}

  private boolean isSqlServerKeyword(String p_currentToken, int p_currentTCnt) {
     boolean l_SQLMasterKeywordAlreadyFound = false;
     if (!l_SQLMasterKeywordAlreadyFound) {
        if (p_currentToken.equalsIgnoreCase("OPENQUERY")){
           l_SQLMasterKeywordAlreadyFound = true;
        }
     }
     return(l_SQLMasterKeywordAlreadyFound);
  }


	boolean[] lineFlags;

	//-		first row is unused, so the arrays start with 1

	String[][] alignTexts = new String[alignGroupCount+1][alignGroupCapacity];
	/**
	 * Parallel arrays indexed [group][entry]. Groups run from 1 to alignGroupCount and row 0 is left
	 * unused. An entry at the same indexes in each array describes one aligned token, and
	 * alignCount holds the entry count per group.
	 */
	int[][] alignTokenPos = new int[alignGroupCount+1][alignGroupCapacity];
	int[][] alignLineNbr = new int[alignGroupCount+1][alignGroupCapacity];
	short[][] alignSeqCnt = new short[alignGroupCount+1][alignGroupCapacity];
	short[][] alignBrLvl = new short[alignGroupCount+1][alignGroupCapacity];
	
// -----------------------------------------------------
	// -----------------------------------------------------
	// Detects DDL master keywords (CREATE TABLE, ALTER VIEW, ...) at the given
	// token, merges them into that token and clears the following tokens.
	private boolean isGenericKeyword(String p_currentToken, int p_currentTCnt) {
// -----------------------------------------------------

		boolean l_DDLMasterKeywordAlreadyFound = false;
		// aux
		String l_currentAndNext1;
	
		// Runs a chain of checks in a fixed order, and each check is skipped once an earlier one
		// has set the flag. The first pattern that matches decides how many words are merged.
		// Several checks call equalsIgnoreCase on dbProduct, so it must be set before this runs.
		// p_currentToken must not be null.
		int l_currentTCnt = p_currentTCnt; // current index
		String l_currentToken = p_currentToken; // current token
		
		l_currentAndNext1 = l_currentToken + buildTokenString(l_currentTCnt, 1, "1");
	
		if (!l_DDLMasterKeywordAlreadyFound) {
			if (l_currentAndNext1.equalsIgnoreCase("alter table") ||
					l_currentAndNext1.equalsIgnoreCase("alter view") ||
					l_currentAndNext1.equalsIgnoreCase("drop table") ||
					l_currentAndNext1.equalsIgnoreCase("truncate table")) {
	
				// The two words become one token, so later steps see the phrase as one keyword.
				// The comparison expects exactly one blank between the words.
				tokens[l_currentTCnt] = l_currentAndNext1;
				// Only one following token is cleared here, matching the single word that was
				// merged into the current token.
				setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), 1);
	
				/* at this time (even after some later next steps) the found
				result can be accepted, in this case processing here can stop. */
				l_DDLMasterKeywordAlreadyFound = true;
			}
		} // alter table
		//-----------------------------------------------------
		if (!l_DDLMasterKeywordAlreadyFound) {
			if (l_currentToken.equalsIgnoreCase("declare")) {
	
				Pattern l_pattern;
				l_pattern = Pattern.compile("^declare +global +temporary +table", Pattern.CASE_INSENSITIVE);
	
				// The matched phrase replaces the current token. "declare global temporary table"
				// gives matchedWordCount 4, so 3 following tokens are set to nil.
				if (matchAndSetCount(l_pattern, l_currentTCnt, 3, "1")) {
					// found temp Table 
					tokens[l_currentTCnt] = matchedText;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), matchedWordCount-1);
	
					// At this time (even after some later next steps) the found
					// result can be accepted, 
					// in this case, processing here can stop. 
					l_DDLMasterKeywordAlreadyFound = true;
				}
			}
		} // Temp table
		// ---------------------------------------
	
		if (!l_DDLMasterKeywordAlreadyFound &&
				(l_currentToken.equalsIgnoreCase("GENERATE") && 
				dbProduct.equalsIgnoreCase("Netezza SQL"))) {
			Pattern l_pattern;
			// Netezza
			l_pattern = Pattern.compile("^generate +(express +)?statistics +on", Pattern.CASE_INSENSITIVE);
			if (matchAndSetCount(l_pattern, l_currentTCnt, 3, "1")) {
				tokens[l_currentTCnt] = matchedText;
	
				setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), matchedWordCount-1);
	
				/*
				 * At this time (even after some later next steps) the found result can be
				 * accepted, in this case processing here can stop.
				 */
				l_DDLMasterKeywordAlreadyFound = true;
			}
		} // Generate stats on
	// ---------------------------------------
		if (!l_DDLMasterKeywordAlreadyFound &&
				(l_currentToken.equalsIgnoreCase("COLLECT") && 
				dbProduct.equalsIgnoreCase("Teradata"))) {
			Pattern l_pattern;
	
			l_pattern = Pattern.compile("^collect +(stats|statistic) +on", Pattern.CASE_INSENSITIVE);
	
			
			// "collect stats on" is three words; the current token plus the next 2 tokens cover
			// it.
			if (matchAndSetCount(l_pattern, l_currentTCnt, 2, "1")) {
				tokens[l_currentTCnt] = matchedText;
	
				setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), matchedWordCount-1);
	
				/*
				 * At this time (even after some later next steps) the found result can be
				 * accepted, in this case processing here can stop.
				 */
				l_DDLMasterKeywordAlreadyFound = true;
			}
		}
		// ---------------------------------------
		if (!l_DDLMasterKeywordAlreadyFound &&
				(l_currentToken.equalsIgnoreCase("LOCKING") && 
				dbProduct.equalsIgnoreCase("Teradata"))) {
			Pattern l_pattern;
	
			l_pattern = Pattern.compile("^LOCKING +TABLE", Pattern.CASE_INSENSITIVE);
			// One following token is enough to reach "LOCKING TABLE".
			if (matchAndSetCount(l_pattern, l_currentTCnt, 1, "1")) {
				tokens[l_currentTCnt] = matchedText;
	
				setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), matchedWordCount-1);
	
				/*
				 * At this time (even after some later next steps) the found result can be
				 * accepted, in this case processing here can stop.
				 */
				l_DDLMasterKeywordAlreadyFound = true;
			}
		}
	// ---------------------------------------
		/*
		 * Teradata permits "REPLACE[ RECURSIVE] VIEW".
		 * This alternative syntax is found here.
		 */
		if (!l_DDLMasterKeywordAlreadyFound &&
			(dbProduct.equalsIgnoreCase("Teradata"))) {
	
			Pattern l_pattern;
			// This check is not guarded by the current token's text. The "^" anchor means it only
			// matches when the current token itself is REPLACE.
			l_pattern = Pattern.compile("^replace +(recursive +)?View", Pattern.CASE_INSENSITIVE);
			if (matchAndSetCount(l_pattern, l_currentTCnt, 2, "1")) {
				tokens[l_currentTCnt] = matchedText;
	
				setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), matchedWordCount-1);
	
				/*
				 * At this time (even after some later next steps) the found result can be
				 * accepted, in this case processing here can stop.
				 */
				l_DDLMasterKeywordAlreadyFound = true;
			}
		}
	// The next IF covers "CREATE" create-table and create-index and many others
	// -------------------------------------------
	
		if ((l_currentToken.equalsIgnoreCase("CREATE"))) {
			
			if (!l_DDLMasterKeywordAlreadyFound) {
				
				Pattern l_pattern;
				// CREATE [OR REPLACE] [RECURSIVE] VIEW
				l_pattern = Pattern.compile("^create +(or +replace +)?(recursive +)?View", Pattern.CASE_INSENSITIVE);
	
				// The view pattern is tried before the table and index patterns. Example: "create
				// or replace recursive view" gives matchedWordCount 5, so the current token becomes that
				// whole phrase and 4 following tokens are set to nil.
				if (matchAndSetCount(l_pattern, l_currentTCnt, 4, "1")) {
					tokens[l_currentTCnt] = matchedText;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), matchedWordCount-1);
	
					// -------------------------------------------------------------
					// At this time (even after some later next steps) the found
					// result can be accepted, in this case processing here can stop. 
					l_DDLMasterKeywordAlreadyFound = true;
				}
			}
	
			if (!l_DDLMasterKeywordAlreadyFound) {
				
				Pattern l_pattern;
				l_pattern = Pattern.compile("^create +(or +replace +)?Table", Pattern.CASE_INSENSITIVE);
	
				// "create [or replace] table"
				if (matchAndSetCount(l_pattern, l_currentTCnt, 3, "1")) {
					tokens[l_currentTCnt] = matchedText;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), matchedWordCount-1);
	
					// -------------------------------------------------------------
					// At this time (even after some later next steps) the found
					// result can be accepted, in this case processing here can stop. 
	
					l_DDLMasterKeywordAlreadyFound = true;
				}
			}
			
			if (!l_DDLMasterKeywordAlreadyFound) {
				Pattern l_pattern;
				l_pattern = Pattern.compile("^create +global +temporary +table", Pattern.CASE_INSENSITIVE);
	
				if (matchAndSetCount(l_pattern, l_currentTCnt, 3, "1")) {
					tokens[l_currentTCnt] = matchedText;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), matchedWordCount-1);
	
					// At this time (even after some later next steps) the found
					// result can be accepted, 
					// in this case processing here can stop. 
					l_DDLMasterKeywordAlreadyFound = true;
				}
			}
			if (!l_DDLMasterKeywordAlreadyFound)
				if (matchAndSetCount(Pattern.compile("^create +(index|trigger|view)", Pattern.CASE_INSENSITIVE), l_currentTCnt, 1, "1")) {
					tokens[l_currentTCnt] = matchedText;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), matchedWordCount-1);
	
					// At this time (even after some later next steps) the found
					// result can be accepted, 
					// in this case processing here can stop. 
					l_DDLMasterKeywordAlreadyFound = true;
				}
	
				if (!l_DDLMasterKeywordAlreadyFound &&
						dbProduct.equalsIgnoreCase("Teradata")) {
					
					Pattern l_pattern;
					
					// Teradata: CREATE [SET |MULTISET] [VOLATILE] TABLE
					l_pattern = Pattern.compile("^create +(set +(volatile +)?|multiset +(volatile +)?)?Table", Pattern.CASE_INSENSITIVE);
	
			// A plain "create table" is already merged by the generic table pattern. This check
			// matters only when SET or MULTISET (optionally VOLATILE) stands between CREATE and
			// TABLE.
			if (matchAndSetCount(l_pattern, l_currentTCnt, 3, "1")) {
					tokens[l_currentTCnt] = matchedText;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), matchedWordCount-1);
	
					// At this time (even after some later next steps) the found
					// result can be accepted, 
					// in this case processing here can stop. 
					l_DDLMasterKeywordAlreadyFound = true;
				}		
			} // 
			if (!l_DDLMasterKeywordAlreadyFound)
				if (matchAndSetCount(Pattern.compile("^alter +(index|trigger|view)", Pattern.CASE_INSENSITIVE), l_currentTCnt, 1, "1")) {
					tokens[l_currentTCnt] = matchedText;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), matchedWordCount-1);
	
					// At this time (even after some later next steps) the found
					// result can be accepted, 
					// in this case processing here can stop. 
					l_DDLMasterKeywordAlreadyFound = true;
				}
	
			// CREATE [UNIQUE|CLUSTERED|NONCLUSTERED] INDEX
			
			if (!l_DDLMasterKeywordAlreadyFound) {
	
				Pattern l_pattern;
				
				l_pattern = Pattern.compile("^create +(unique +|clustered +|nonclustered +)?Index", Pattern.CASE_INSENSITIVE);
	
				if (matchAndSetCount(l_pattern, l_currentTCnt, 2, "1")) {
					tokens[l_currentTCnt] = matchedText;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), matchedWordCount-1);
	
					// At this time (even after some later next steps) the found
					// result can be accepted, 
					// in this case processing here can stop. 
	
					l_DDLMasterKeywordAlreadyFound = true;
				}
			} // create index
	
						
			if ((!l_DDLMasterKeywordAlreadyFound)
					&& dbProduct.equalsIgnoreCase("MYSQL")) {
						
						Pattern l_pattern;
						
						// MySQL: CREATE [TEMPORARY] TABLE [IF NOT EXISTS]
						l_pattern = Pattern.compile("^create +(temporary +)?table +(if +not +exists)?",
								Pattern.CASE_INSENSITIVE);
	
						// A plain "create table" has already been taken by the generic table
						// pattern above. This branch therefore changes the result only for forms
						// the earlier patterns miss, such as "create temporary table". Its
						// trailing " +" is a required part of the match.
						if (matchAndSetCount(l_pattern, l_currentTCnt, 5, "1")) {
							tokens[l_currentTCnt] = matchedText;
	
							// set the contents of following tokens of matched
							// pattern to nil (overwrite tokens in expressionblock)
							setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), matchedWordCount-1);
	
							// At this time (even after some later next steps) the found
							// result can be accepted, 
							// in this case processing here can stop. 
							l_DDLMasterKeywordAlreadyFound = true;
						}
			} // 			
		} // CREATE

		// MySQL: DROP TABLE 
		if ( (!l_DDLMasterKeywordAlreadyFound) &&
			dbProduct.equalsIgnoreCase("MYSQL")) {

			// DROP TABLE 
			if ( l_currentToken.equalsIgnoreCase("DROP")) {

				Pattern l_pattern;

				l_pattern = Pattern.compile("^drop +(temporary +)?table +(if +exists)?",
						Pattern.CASE_INSENSITIVE);

				if (matchAndSetCount(l_pattern, l_currentTCnt, 4, "1")) {
					tokens[l_currentTCnt] = matchedText;

					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt),matchedWordCount-1);

					// At this time (even after some later next steps) the found
					// result can be accepted, 
					// in this case processing here can stop. 
					l_DDLMasterKeywordAlreadyFound = true;
				}
			}
		}
		
		// True means the current token now holds the merged keyword phrase and the tokens it
		// absorbed are nil.
		return l_DDLMasterKeywordAlreadyFound;

	} // end of private isGenericKeyword
	
	// -----------------------------------------------------
	// -----------------------------------------------------
	// Variant of isGenericKeyword that also detects table variables
	// ("DECLARE @x TABLE", "RETURNS @x TABLE") and has no product specific checks.
	private boolean isTsqlKeyword(String p_currentToken, int p_currentTCnt) {
// -----------------------------------------------------

		boolean l_DDLMasterKeywordAlreadyFound = false;
		// aux
		String l_currentAndNext1;
	
		// Same order of checks as isGenericKeyword, without the product specific branches. It adds
		// the table-variable forms, so dbProduct is not read here.
		int l_currentTCnt = p_currentTCnt; // current index
		String l_currentToken = p_currentToken; // current token
		
		l_currentAndNext1 = l_currentToken + buildTokenString(l_currentTCnt, 1, "1");
	
		if (!l_DDLMasterKeywordAlreadyFound) {
			if (l_currentAndNext1.equalsIgnoreCase("alter table") ||
					l_currentAndNext1.equalsIgnoreCase("alter view") ||
					l_currentAndNext1.equalsIgnoreCase("drop table") ||
					l_currentAndNext1.equalsIgnoreCase("truncate table")) {
	
				tokens[l_currentTCnt] = l_currentAndNext1;
				setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), 1);
	
				/* at this time (even after some later next steps) the found
				result can be accepted, in this case processing here can stop. */
				l_DDLMasterKeywordAlreadyFound = true;
			}
		} // alter table
		//-----------------------------------------------------
		if (!l_DDLMasterKeywordAlreadyFound) {
			if (l_currentToken.equalsIgnoreCase("declare")) {
	
				Pattern l_pattern;
				l_pattern = Pattern.compile("^declare +global +temporary +table", Pattern.CASE_INSENSITIVE);
	
				if (matchAndSetCount(l_pattern, l_currentTCnt, 3, "1")) {
					// found temp Table 
					tokens[l_currentTCnt] = matchedText;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), matchedWordCount-1);
	
					// At this time (even after some later next steps) the found
					// result can be accepted, 
					// in this case, processing here can stop. 
					l_DDLMasterKeywordAlreadyFound = true;
				}
			}
		} // Temp table
				
		if (!l_DDLMasterKeywordAlreadyFound) {
			Pattern l_pattern;
			// This check runs for any token. The "^declare" anchor limits a match to a current
			// token of DECLARE followed by an "@" name and TABLE. The "@" name is merged into the
			// keyword token.
			l_pattern = Pattern.compile("^declare +@\\w+ +Table", Pattern.CASE_INSENSITIVE);

			if (matchAndSetCount(l_pattern, l_currentTCnt, 2, "1")) {
				// found table variable
				tokens[l_currentTCnt] = matchedText;

				// set the contents of following tokens of matched
				// pattern to nil (overwrite tokens in expressionblock)
				setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), matchedWordCount - 1);

				// At this time (even after some later next steps) the found
				// result can be accepted, 
				// in this case, processing here can stop. 
				l_DDLMasterKeywordAlreadyFound = true;
			}
		}
		if( (l_currentToken.equalsIgnoreCase("RETURNS")) && (!l_DDLMasterKeywordAlreadyFound)) {
			Pattern l_pattern;
			// Like the DECLARE table variable: "returns @x table" is three words, so 2 following
			// tokens are cleared.
			l_pattern = Pattern.compile("^returns +@\\w+ +Table", Pattern.CASE_INSENSITIVE);

			if (matchAndSetCount(l_pattern, l_currentTCnt, 2, "1")) {
				// found returned table variable
				tokens[l_currentTCnt] = matchedText;

				// set the contents of following tokens of matched
				// pattern to nil (overwrite tokens in expressionblock)
				setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), matchedWordCount - 1);

				// At this time (even after some later next steps) the found
				// result can be accepted, 
				// in this case, processing here can stop. 
				l_DDLMasterKeywordAlreadyFound = true;
			}
		}
		
		// ---------------------------------------
	
		// The next IF covers "CREATE" create-table and create-index and many others
		// -------------------------------------------
	
		if ((l_currentToken.equalsIgnoreCase("CREATE"))) {
			
			if (!l_DDLMasterKeywordAlreadyFound) {
				
				Pattern l_pattern;
				// CREATE [OR REPLACE] [RECURSIVE] VIEW
				l_pattern = Pattern.compile("^create +(or +replace +)?(recursive +)?View", Pattern.CASE_INSENSITIVE);
	
				if (matchAndSetCount(l_pattern, l_currentTCnt, 4, "1")) {
					tokens[l_currentTCnt] = matchedText;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), matchedWordCount-1);
	
					// -------------------------------------------------------------
					// At this time (even after some later next steps) the found
					// result can be accepted, in this case processing here can stop. 
					l_DDLMasterKeywordAlreadyFound = true;
				}
			}
	
			if (!l_DDLMasterKeywordAlreadyFound) {
				
				Pattern l_pattern;
				l_pattern = Pattern.compile("^create +(or +replace +)?Table", Pattern.CASE_INSENSITIVE);
	
				// "create [or replace] table"
				if (matchAndSetCount(l_pattern, l_currentTCnt, 3, "1")) {
					tokens[l_currentTCnt] = matchedText;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), matchedWordCount-1);
	
					// -------------------------------------------------------------
					// At this time (even after some later next steps) the found
					// result can be accepted, in this case processing here can stop. 
	
					l_DDLMasterKeywordAlreadyFound = true;
				}
			}
			
			if (!l_DDLMasterKeywordAlreadyFound) {
				Pattern l_pattern;
				l_pattern = Pattern.compile("^create +global +temporary +table", Pattern.CASE_INSENSITIVE);
	
				if (matchAndSetCount(l_pattern, l_currentTCnt, 3, "1")) {
					tokens[l_currentTCnt] = matchedText;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), matchedWordCount-1);
	
					// At this time (even after some later next steps) the found
					// result can be accepted, 
					// in this case processing here can stop. 
					l_DDLMasterKeywordAlreadyFound = true;
				}
			}
		if (!l_DDLMasterKeywordAlreadyFound)
			if (matchAndSetCount(Pattern.compile("^create +(index|trigger|view)", Pattern.CASE_INSENSITIVE), l_currentTCnt, 1, "1")) {
				tokens[l_currentTCnt] = matchedText;
	
				// set the contents of following tokens of matched
				// pattern to nil (overwrite tokens in expressionblock)
				setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), matchedWordCount-1);
	
				// At this time (even after some later next steps) the found
				// result can be accepted, 
				// in this case processing here can stop. 
				l_DDLMasterKeywordAlreadyFound = true;
			}
			if (!l_DDLMasterKeywordAlreadyFound)
				if (matchAndSetCount(Pattern.compile("^alter +(index|trigger|view)", Pattern.CASE_INSENSITIVE), l_currentTCnt, 1, "1")) {
					tokens[l_currentTCnt] = matchedText;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), matchedWordCount-1);
	
					// At this time (even after some later next steps) the found
					// result can be accepted, 
					// in this case processing here can stop. 
					l_DDLMasterKeywordAlreadyFound = true;
				}
	
			// CREATE [UNIQUE|CLUSTERED|NONCLUSTERED] INDEX
			
			if (!l_DDLMasterKeywordAlreadyFound) {
	
				Pattern l_pattern;
				
				l_pattern = Pattern.compile("^create +(unique +|clustered +|nonclustered +)?Index", Pattern.CASE_INSENSITIVE);
	
				if (matchAndSetCount(l_pattern, l_currentTCnt, 2, "1")) {
					tokens[l_currentTCnt] = matchedText;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), matchedWordCount-1);
	
					// At this time (even after some later next steps) the found
					// result can be accepted, 
					// in this case processing here can stop. 
	
					l_DDLMasterKeywordAlreadyFound = true;
				}
			} // create index
		} // CREATE

		return l_DDLMasterKeywordAlreadyFound;

	} // end of private isTsqlKeyword
	
// =========================================	
	private void resetAlignEntry(int alGroup, int alignTokenCnt) {
// =========================================
		
		alignBrLvl[alGroup][alignTokenCnt] = 0;
		// A cleared entry holds " " as text. A never-used entry still holds null, so code testing
		// alignTexts must allow for both.
		alignTexts[alGroup][alignTokenCnt] = " ";
		alignTokenPos[alGroup][alignTokenCnt] = 0; // index of token array
		alignSeqCnt[alGroup][alignTokenCnt] = 0; // sequence count for Level
		alignLineNbr[alGroup][alignTokenCnt] = 0; // backward link to line
		alignColumn[alGroup][alignTokenCnt] = 0;
	
	} // end of resetAlignEntry
	
// -------------------------------------------------------------------
	/**
	 * Methods copies contents from lineBaseIndents, lineIndent and  
	 * lineTotalLengths to temp arrays Lengthen each array by 1000 rows
	 */
	private void enlargeLineArrays() {
	// -------------------------------------------------------------------
		initialCapacity += 1000; // add 1000 more rows
		// New arrays are initialCapacity long, already raised by 1000; e.g. 200 becomes 1200. Old
		// contents are copied to the front and the new tail starts at 0.
		short[] l_linePrimaryIndent = new short[initialCapacity];
		short[] l_lineTotalIndent = new short[initialCapacity];
		int[] l_linetotalLineLength = new int[initialCapacity];
	
		// copy the existing contents
		System.arraycopy(lineBaseIndents, 0, l_linePrimaryIndent, 0, lineBaseIndents.length);
		System.arraycopy(lineIndent, 0, l_lineTotalIndent, 0, lineIndent.length);
		System.arraycopy(lineTotalLengths, 0, l_linetotalLineLength, 0, lineTotalLengths.length);
	
		/*
		 * Write back references to old arrays by local arrays
		 */
		lineBaseIndents = l_linePrimaryIndent;
		// The fields now refer to the larger arrays, so any reference to the old arrays taken
		// before this call no longer sees updates.
		lineIndent = l_lineTotalIndent;
		lineTotalLengths = l_linetotalLineLength;
	
	} // end of enlargeLineArrays

// -------------------------------------------------------------------
	/**
	 * Methods copies contents from alignTexts, alignTokenPos, alignLineNbr,
	 * alignColumn, alignSeqCnt, alignBrLvl, alignCount to 
	 * temp arrays Lengthen each array by 1000 rows
	 */
	private void enlargeAlignArrays() {
	// -------------------------------------------------------------------
		// local arrays
		alignGroupCapacity += 1000;
		// New arrays keep alignGroupCount+1 groups and widen each group to the new alignGroupCapacity.
		String[][] l_alignToken = new String[alignGroupCount+1][alignGroupCapacity];
		int[][] l_alignTokenPos = new int[alignGroupCount+1][alignGroupCapacity];
		int[][] l_alignTokenLineNbr = new int[alignGroupCount+1][alignGroupCapacity];
		int[][] l_alignTokenLinePos = new int[alignGroupCount+1][alignGroupCapacity];
		short[][] l_alignTokenSeqCnt = new short[alignGroupCount+1][alignGroupCapacity];
		short[][] l_alignTokenBrLvl = new short[alignGroupCount+1][alignGroupCapacity];
		int[] l_alignTokenCnt = new int[alignGroupCount+1];
	
		// copy the existing contents
		for (short i = 1; i <= alignGroupCount; i++) {
			// The copy starts at group 1, so row 0 of each new array keeps its default values.
			System.arraycopy(alignTexts[i], 0, l_alignToken[i], 0, alignTexts[i].length);
			System.arraycopy(alignTokenPos[i], 0, l_alignTokenPos[i], 0, alignTokenPos[i].length);
			System.arraycopy(alignLineNbr[i], 0, l_alignTokenLineNbr[i], 0, alignLineNbr[i].length);
			System.arraycopy(alignColumn[i], 0, l_alignTokenLinePos[i], 0, alignColumn[i].length);
			System.arraycopy(alignSeqCnt[i], 0, l_alignTokenSeqCnt[i], 0, alignSeqCnt[i].length);
			System.arraycopy(alignBrLvl[i], 0, l_alignTokenBrLvl[i], 0, alignBrLvl[i].length);
		}
		// alignCount keeps its length, since only the per-group width grows.
		System.arraycopy(alignCount, 0, l_alignTokenCnt, 0, alignCount.length);
	
		/*
		 * Write back references to old arrays by local arrays
		 */
		alignTexts = l_alignToken;
		alignTokenPos = l_alignTokenPos;
		alignLineNbr = l_alignTokenLineNbr;
		alignColumn = l_alignTokenLinePos;
		alignSeqCnt = l_alignTokenSeqCnt;
		alignBrLvl = l_alignTokenBrLvl;
		alignCount = l_alignTokenCnt;
	
	} // end of enlargeAlignArrays

// =========================================	
	private boolean matchPatternAt(Pattern p_pattern, int p_currentTCnt, int p_nbrOfTokens,
			String p_addBlank) {
// =========================================
		
		/*
		 * String created from the current token followed by the next
		 * p_nbrOfTokens tokens
		 */

		Matcher l_matcher = p_pattern.
				matcher(tokens[p_currentTCnt] + buildTokenString(p_currentTCnt, p_nbrOfTokens, p_addBlank));
	
		// Only reports whether the joined text matches. It sets no fields, unlike the other
		// matchAnd... helpers.
		return l_matcher.find();
	
	} // end of matchPatternAt

	// =========================================
		private boolean matchAndSetText(Pattern p_pattern, int p_currentTCnt, int p_nbrOfTokens,
				String p_addBlank) {
	// =========================================
			matchedText = "";
			
		// String created from the current token followed by the next tokens
	
		Matcher l_matcher = p_pattern.
				matcher(tokens[p_currentTCnt] + buildTokenString(p_currentTCnt, p_nbrOfTokens, p_addBlank));
	
		// matchedText receives the text of the match, or stays "" when there is none.
		if(l_matcher.find()) {
			matchedText= l_matcher.group();
		}
	
		return !matchedText.isEmpty();
	
	} // end of matchAndSetText
	
	// =========================================
		private boolean matchAndSetCount(Pattern p_pattern, int p_currentTCnt, int p_nbrOfTokens,
				String p_addBlank) {
	// =========================================

			boolean l_regexMatches = false;
			
			matchedText = "";
			matchedWordCount = 0;
	
		// String created from the current token followed by the next tokens
	
		Matcher l_matcher = p_pattern.
				matcher(tokens[p_currentTCnt] + buildTokenString(p_currentTCnt, p_nbrOfTokens, p_addBlank));
	
		if(l_matcher.find()) {
			matchedText= l_matcher.group();
			// Word count of the matched text; callers clear matchedWordCount-1 following tokens. Example:
			// "create or replace table" splits into 4 parts, so 3 tokens after the current one are
			// cleared. Extra blanks between words add empty parts to the count. A trailing blank
			// adds nothing, because split drops trailing empty strings.
			matchedWordCount = (short)matchedText.split(" ").length;
			l_regexMatches = true;
		}
	
		return l_regexMatches;
	
	} // end of matchAndSetCount
	
		// =========================================
			private boolean matchPatternTokensLoose(Pattern p_pattern, int p_currentTCnt, int p_nbrOfTokens,
					String p_addBlank) {
		// =========================================
	
				// indicate if found or not.
				boolean l_regexMatches = false;
			
	
			// String created from the current token followed by the next tokens
		
			Matcher l_matcher = p_pattern.
					matcher(tokens[p_currentTCnt] + buildTokenString(p_currentTCnt, p_nbrOfTokens, p_addBlank));
		
			// On a match, joinedTokensLeft becomes the word count and startsJoinedTokens is set to true.
			// Nothing here resets them, or matchedText, when the pattern does not match.
			if(l_matcher.find()) {
				// if RegEx expression found call number of tokens l_nbrOfT
				short l_nbrOfT = (short) l_matcher.group().split(" ").length;
				
				matchedText= l_matcher.group();
				joinedTokensLeft = l_nbrOfT;
				startsJoinedTokens = true;
				
				l_regexMatches = true;
			}
		
			return l_regexMatches;
		
		} // end of matchPatternTokensLoose
		
// =========================================
	private boolean isSelectKeyword(String p_token) {
// =========================================
		
		boolean l_answer = false;
		
		// The Teradata abbreviation counts only when dbProduct is Teradata. dbProduct is read only
		// when the token is SEL, because of the short-circuit. The same rule applies to DEL, INS
		// and UPD below.
		if ( p_token.equalsIgnoreCase("SELECT") || 
				(p_token.equalsIgnoreCase("SEL") && dbProduct.equalsIgnoreCase("Teradata") )
				)
		{
			l_answer = true;
		}
		
		return l_answer;
		
	}
// =========================================	

// =========================================
	private boolean isDeleteKeyword(String p_token) {
// =========================================

		boolean l_answer = false;
		
		if ( p_token.equalsIgnoreCase("DELETE") || 
				(p_token.equalsIgnoreCase("DEL") && dbProduct.equalsIgnoreCase("Teradata") )
				)
		{
			l_answer = true;
		}
		
		return l_answer;
		
	}
// =========================================	

	// =========================================
			private boolean isInsertKeyword(String p_token) {
	// =========================================

				boolean l_answer = false;
				
				if ( p_token.equalsIgnoreCase("INSERT") || 
						(p_token.equalsIgnoreCase("INS") && dbProduct.equalsIgnoreCase("Teradata") )
						)
				{
					l_answer = true;
				}
				
				return l_answer;
				
			}
	// =========================================	
		
	// =========================================
			private boolean isUpdateKeyword(String p_token) {
	// =========================================

				boolean l_answer = false;
				
				if ( p_token.equalsIgnoreCase("UPDATE") || 
						(p_token.equalsIgnoreCase("UPD") && dbProduct.equalsIgnoreCase("Teradata") )
						)
				{
					l_answer = true;
				}
				
				return l_answer;
				
			}
	// =========================================

	// SELECT, INSERT, UPDATE and DELETE, with their Teradata abbreviations.
	private boolean isSqlVerb(String p_token) {
		return isSelectKeyword(p_token) || isInsertKeyword(p_token) || isUpdateKeyword(p_token) || isDeleteKeyword(p_token);
	}

	// A reserved word of the current product's list.
	private boolean isKeyword(String p_token) {
		return containsToken("@" + p_token + "@", reservedWordList);
	}

	

    /**
     * SQLForm is the central formatting engine.
     *
     * It owns all per-token parallel arrays (state flags, indentation, block data).
     */

    boolean[] isEndBlock;               //>> per token (t): stores a block end token
    boolean[] isEndDoubleQuotes;
    boolean[] isEndComment;
    boolean[] isEndLiteral;
    boolean[] isEndFrozenZone;
    boolean[] isSqlServerSpKeyword;
    boolean[] isStartPseudoBracket;
    boolean[] isEndPseudoBracket;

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
                // blockLevels, and bracketIndex selects the bracket block for brLevel. Both
                // must hold valid indexes for the token, or the lookup throws.
                appendText(l_nf.format(blockLevels[belongsToSql[tokenIndex]]) + "/" + l_nf.format(brLevel[bracketIndex[tokenIndex]])); //SQLLvl[tBelongsToSQL[tokenIndex]]
            } else if (adminMessage.equalsIgnoreCase("SQLMasterKeywordPrimaryIndent") && (hasPrimaryIndent[tokenIndex])) {
                NumberFormat l_nf = NumberFormat.getNumberInstance(); // format statement
                l_nf.setMinimumIntegerDigits(4);
                // This mode prints only for tokens flagged in hasPrimaryIndent. It pairs the sql
                // block number with that block's blockPrimaryIndents value.
                appendText(l_nf.format(belongsToSql[tokenIndex]) + "/" + l_nf.format(blockPrimaryIndents[belongsToSql[tokenIndex]]));
            } else if (adminMessage.equalsIgnoreCase("SQLLvl") && (!tokens[tokenIndex].equals("(")) && (!tokens[tokenIndex].equals(")"))) {
                NumberFormat l_nf = NumberFormat.getNumberInstance(); // format statement
                l_nf.setMinimumIntegerDigits(4);
                appendText(l_nf.format(blockLevels[belongsToSql[tokenIndex]]));
            } else if (adminMessage.equalsIgnoreCase("SQLEndsAt") && (!tokens[tokenIndex].equals("(")) && (!tokens[tokenIndex].equals(")"))) {
                NumberFormat l_nf = NumberFormat.getNumberInstance(); // format statement
                l_nf.setMinimumIntegerDigits(4);
                // blockEndTokens is indexed by sql block here, not by bracket, matching the
                // per-sql-block comment on its declaration.
                appendText(l_nf.format(blockEndTokens[belongsToSql[tokenIndex]]));
            } else if (adminMessage.equalsIgnoreCase("SQLPrimaryIndent") && (!tokens[tokenIndex].equals("(")) && (!tokens[tokenIndex].equals(")"))) {
                NumberFormat l_nf = NumberFormat.getNumberInstance(); // format statement
                l_nf.setMinimumIntegerDigits(4);
                // blockPrimaryIndents is also indexed by sql block through belongsToSql.
                appendText(l_nf.format(blockPrimaryIndents[belongsToSql[tokenIndex]]));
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
                    String l_tokenDump = lineSeparator;
                    l_tokenDump = l_tokenDump + "t[currentTCnt] = " + tokens[tokenIndex] + lineSeparator;
                    // Each flag line prints "+" when the array entry is true and "-" when it is
                    // false.
                    l_tokenDump = l_tokenDump + (isSqlStart[tokenIndex] ? "+" : "-") + "tIsStartOfaSQL" + lineSeparator;
                    l_tokenDump = l_tokenDump + (startsNewBlock[tokenIndex] ? "+" : "-") + "tIsStartPseudoBracket" + lineSeparator;
                    l_tokenDump = l_tokenDump + (endsBeforeKeyword[tokenIndex] ? "+" : "-") + "tIsEndPseudoBracket" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isInSql[tokenIndex] ? "+" : "-") + "tIsInaSQL[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (endsSqlBlock[tokenIndex] ? "+" : "-") + "tIsEndOfaSQL[currentTCnt]" + lineSeparator;
                    // Each label is fixed text and need not match the array read on its line. Go
                    // by the array in the expression, not by the label.
                    l_tokenDump = l_tokenDump + (endsCompleteSql[tokenIndex] ? "+" : "-") + "tIsEndOfCompleteSQL[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isInSmallSql[tokenIndex] ? "+" : "-") + "tIsInSmallSQL[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isStructureKeyword[tokenIndex] ? "+" : "-") + "tIsStructureKeyword[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isJoinKeyword[tokenIndex] ? "+" : "-") + "tIsJoinKeyword[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isTsqlBlockKeyword[tokenIndex] ? "+" : "-") + "tIsSQLServerSPKeyword[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isReservedKeyword[tokenIndex] ? "+" : "-") + "tIsReservedKeyword[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (nextTokenOnSameLine[tokenIndex] ? "+" : "-") + "tIsKeywordAndHasNextTokenOnSameLine[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isJoinStart[tokenIndex] ? "+" : "-") + "tIsStartJOIN[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isInJoin[tokenIndex] ? "+" : "-") + "tIsInJOIN[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (endsJoin[tokenIndex] ? "+" : "-") + "tIsEndJOIN[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isJoinOnStart[tokenIndex] ? "+" : "-") + "tIsStartJOIN_ON[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isInJoinOn[tokenIndex] ? "+" : "-") + "tIsInJOIN_ON[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (endsJoinOn[tokenIndex] ? "+" : "-") + "tIsEndJOIN_ON[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (startsSelectList[tokenIndex] ? "+" : "-") + "tIsStartSELECTList[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isInSelectList[tokenIndex] ? "+" : "-") + "tIsInSELECTList[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (endsSelectList[tokenIndex] ? "+" : "-") + "tIsEndSELECTList[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (blockEndFlags[tokenIndex] ? "+" : "-") + "tIsEndBlock[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (startsDoubleQuotes[tokenIndex] ? "+" : "-") + "tIsStartDoubleQuotes[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (doubleQuoteEnd[tokenIndex] ? "+" : "-") + "tIsEndDoubleQuotes[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (caseStart[tokenIndex] ? "+" : "-") + "tIsStartCase[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isInCase[tokenIndex] ? "+" : "-") + "tIsInCase[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (caseEndMark[tokenIndex] ? "+" : "-") + "tIsEndCase[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isIgnored[tokenIndex] ? "+" : "-") + "tIsInNonFormatZone[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (startsLiteral[tokenIndex] ? "+" : "-") + "tIsStartLiteral[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isInLiteral[tokenIndex] ? "+" : "-") + "tIsInLiteral[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (literalEnd[tokenIndex] ? "+" : "-") + "tIsEndLiteral[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (startsFrozenZone[tokenIndex] ? "+" : "-") + "tIsStartFrozenZone[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isInFrozenZone[tokenIndex] ? "+" : "-") + "tIsInFrozenZone[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (frozenZoneEnd[tokenIndex] ? "+" : "-") + "tIsEndFrozenZone[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (startsComment[tokenIndex] ? "+" : "-") + "tIsStartComment[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isInComment[tokenIndex] ? "+" : "-") + "tIsInComment[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (commentEnd[tokenIndex] ? "+" : "-") + "tIsEndComment[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isFromStart[tokenIndex] ? "+" : "-") + "tIsStartFROM[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isInFrom[tokenIndex] ? "+" : "-") + "tIsInFROM[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (endsFrom[tokenIndex] ? "+" : "-") + "tIsEndFROM[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isWhereStart[tokenIndex] ? "+" : "-") + "tIsStartWHERE[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isInWhere[tokenIndex] ? "+" : "-") + "tIsInWHERE[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (endsWhere[tokenIndex] ? "+" : "-") + "tIsEndWHERE[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isGroupByStart[tokenIndex] ? "+" : "-") + "tIsStartGROUPBY[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isInGroupBy[tokenIndex] ? "+" : "-") + "tIsInGROUPBY[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (endsGroupBy[tokenIndex] ? "+" : "-") + "tIsEndGROUPBY[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isOrderByStart[tokenIndex] ? "+" : "-") + "tIsStartORDERBY[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isInOrderBy[tokenIndex] ? "+" : "-") + "tIsInORDERBY[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (endsOrderBy[tokenIndex] ? "+" : "-") + "tIsEndORDERBY[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isColumn[tokenIndex] ? "+" : "-") + "tIsColumn[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (isAlias[tokenIndex] ? "+" : "-") + "tIsAlias[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (breakAfterFlags[tokenIndex] ? "+" : "-") + "tCanGetLineBreakAfter[currentTCnt]" + lineSeparator;
                    // From here on, per-bracket flags are read through bracketIndex. Its value
                    // must be a valid index into every br* array.
                    l_tokenDump = l_tokenDump + (brIsCase[bracketIndex[tokenIndex]] ? "+" : "-") + "brSurroundsCase[tBelongsToBr[currentTCnt]]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (brSurroundsCondition[bracketIndex[tokenIndex]] ? "+" : "-") + "brSurroundsCondition[tBelongsToBr[currentTCnt]]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (brHasMasterKeyword[bracketIndex[tokenIndex]] ? "+" : "-") + "brSurroundsSQL[tBelongsToBr[currentTCnt]]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (brSurroundsParms[bracketIndex[tokenIndex]] ? "+" : "-") + "brSurroundsParms[tBelongsToBr[currentTCnt]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (brAfterSQLMasterKeyword[bracketIndex[tokenIndex]] ? "+" : "-") + "brAfterSQLMasterKeyword[tBelongsToBr[currentTCnt]]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (brAfterInsertValuesKeyword[bracketIndex[tokenIndex]] ? "+" : "-") + "brAfterInsertValuesKeyword[tBelongsToBr[currentTCnt]]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (brPrimaryIndentSetToCursor[bracketIndex[tokenIndex]] ? "+" : "-") + "brPrimaryIndentSetToCursor[tBelongsToBr[currentTCnt]]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (brWithCommaLineBreak[bracketIndex[tokenIndex]] ? "+" : "-") + "brWithCommaLineBreak[tBelongsToBr[currentTCnt]]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (brIsNewBlock[bracketIndex[tokenIndex]] ? "+" : "-") + "brIsPseudoBracket[tBelongsToBr[currentTCnt]]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (brForXML[bracketIndex[tokenIndex]] ? "+" : "-") + "brForXML[tBelongsToBr[currentTCnt]]" + lineSeparator;
                    l_tokenDump = l_tokenDump + (brForPartition[bracketIndex[tokenIndex]] ? "+" : "-") + "brForPartition[tBelongsToBr[currentTCnt]]" + lineSeparator;
                    // Plain values are concatenated unpadded, unlike the NumberFormat modes above.
                    l_tokenDump = l_tokenDump + " tBelongsToSQL[currentTCnt]= " + belongsToSql[tokenIndex] + lineSeparator;
                    // blockTypes is read twice: once at the position findPrevNonParenPos returns
                    // for the token, and once at the token itself, so the two can be compared.
                    l_tokenDump = l_tokenDump + " tBelongsToSPKeyword[getLastNoBracketnoCommentPos(currentTCnt)]= " + blockTypes[findPrevNonParenPos(tokenIndex)] + lineSeparator;
                    l_tokenDump = l_tokenDump + " tBelongsToSPKeyword[currentTCnt]= " + blockTypes[tokenIndex] + lineSeparator;
                    l_tokenDump = l_tokenDump + " SQLLvl[tBelongsToSQL[currentTCnt]]= " + blockLevels[belongsToSql[tokenIndex]] + lineSeparator;
                    l_tokenDump = l_tokenDump + " SQLStartsAtT[tBelongsToSQL[currentTCnt]]= " + blockStartTokens[belongsToSql[tokenIndex]] + lineSeparator;
                    l_tokenDump = l_tokenDump + " SQLEndsAtT[tBelongsToSQL[currentTCnt]]= " + blockEndTokens[belongsToSql[tokenIndex]] + lineSeparator;
                    l_tokenDump = l_tokenDump + " SQLMasterKeywordPrimaryIndent[tBelongsToSQL[currentTCnt]]= " + blockPrimaryIndents[belongsToSql[tokenIndex]] + lineSeparator;
                    l_tokenDump = l_tokenDump + " tBelongsToBr= " + bracketIndex[tokenIndex] + lineSeparator;
                    l_tokenDump = l_tokenDump + " brLvl[tBelongsToBr[currentTCnt]]= " + brLevel[bracketIndex[tokenIndex]] + lineSeparator;
                    l_tokenDump = l_tokenDump + " brSQLMasterKeyword[tBelongsToBr[currentTCnt]]= " + bracketKeywords[bracketIndex[tokenIndex]] + lineSeparator;
                    l_tokenDump = l_tokenDump + " brPrecedingT[tBelongsToBr[currentTCnt]]= " + brPrecedingToken[bracketIndex[tokenIndex]] + lineSeparator;
                    l_tokenDump = l_tokenDump + " brPrimaryIndent[tBelongsToBr[currentTCnt]]= " + brPrimaryIndent[bracketIndex[tokenIndex]] + lineSeparator;
                    l_tokenDump = l_tokenDump + " brPrimaryIndentFromLastToken[tBelongsToBr[currentTCnt]]= " + brPrimaryIndentFromLastToken[bracketIndex[tokenIndex]] + lineSeparator;
                    l_tokenDump = l_tokenDump + " tNbrOfPrecedingBlanks[currentTCnt]= " + spacesBefore[tokenIndex] + lineSeparator;
                    l_tokenDump = l_tokenDump + " tNbrOfPrecedingLinebreakInputSQL[currentTCnt]= " + lineBreaks[tokenIndex] + lineSeparator;
                    l_tokenDump = l_tokenDump + " tNbrOfPrecedingLinebreakOutputSQL[currentTCnt]= " + lineCount[tokenIndex] + lineSeparator;
                    // The whole dump goes out in one appendText call.
                    appendText(l_tokenDump);
                }
            }
        }

    }
}
