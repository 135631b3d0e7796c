package renrotix;

import java.util.StringTokenizer;
import java.util.regex.Pattern;

// Part of the SQLForm class. It holds the block-start marking
// routines that set the indent and line-break flags for SQL and PL/SQL keywords.
// Members used here and declared elsewhere in the class:
//   private void setMasterSpKeyword(String p_masterSPKeyword)
//   private String findPrevNonCommentToken(int p_startpos)
//   private String findNextToken(int p_startpos)
//   private int findPrevNonParenPos(int p_startpos)
//   private String findPrevTokenAny(int p_startpos)
//   private boolean matchPatternAt(Pattern p_pattern, int p_currentTCnt, int p_nbrOfTokens, String p_addBlank)
//   containsToken: by name only
public class SQLForm {
    
    Pattern pattern;
    short state;
    int count;
    boolean flag = false;
    int[] positions;
    String text;
    StringTokenizer tokenizer;
    String[] tokens;
    boolean[] tokenFlags;
    boolean[] tokenMarks;
    int[] bracketIndex;
    String[] blockTypes;  // Array of block types 
    boolean[] brIsSubSelect;
    boolean[] brIsNested;
    String[] aliasNames;
    String formattedSql;
    String currentScope;  // Current logical block i.e. the then part of an if statement.
    int tokenIndex;

    // @-delimited list of data type keywords.
    String dataTypeKeywords = "@%rowtype@%type@bigint@binary@bit@boolean@byteint@char@constant@" +
            "date@datetime@dec@decimal@float@int@integer@money@number@numeric@nvarchar@" +
            "real@simple_integer@smallint@time@tinyint@varchar@varchar2@varray@";
    
    short breakBeforeFlag;
    short breakAfterFlag; 
    short indentAfterFlag;
    short indentBeforeFlag;
    boolean flagDW;   // Set by IS/AS, cleared by BEGIN or a following header
    boolean flagDZ;   // Set once a FUNCTION keyword was seen
    boolean alignCommas;
    boolean alignOperators;
    boolean breakAfterConcatFlag;
    boolean breakBeforeConcatFlag;
        
    /**
     * Strict variant. It looks at tokens[tokenIndex] and only ever sets the break and indent flags
     * to 1. Nothing here resets them to 0, so the caller must clear them between tokens. Each
     * keyword test is a separate if, not an else-if, so one token runs every branch it matches and
     * the last setMasterSpKeyword call wins. currentScope, the aliasNames entries and the strings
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
            if (formattedSql.equalsIgnoreCase("Object") 
                    || formattedSql.equalsIgnoreCase("Record"))    
            {
                // An opening bracket met while formattedSql equals Object or Record is marked
                // nested, so the commas inside it fall under the nested-bracket rule below.
                brIsNested[bracketIndex[tokenIndex]] = true;
                indentBeforeFlag = 1; indentAfterFlag = 1;
                breakAfterFlag = 1;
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
                brIsNested[bracketIndex[tokenIndex]] = true;
                // Marking the bracket as nested is what lets the comma branch below apply
                // alignment to the parameters.
                brIsSubSelect[bracketIndex[tokenIndex]] = true;
            }
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("Create"))    
        {
            // CREATE is recorded first and is replaced only if a header pattern matches. A CREATE
            // of any other object keeps "Create" as the master keyword.
            setMasterSpKeyword(tokens[tokenIndex]);
            breakAfterFlag = 1;indentAfterFlag = 1;
            
            // The ^ anchors the match at CREATE, and this variant also requires a word after the
            // object kind, checked over 4 tokens from tokenIndex. Procedure, package, function and
            // synonym exclude each other, so one CREATE yields at most one header keyword.
            if (matchPatternAt(Pattern.compile("^create +(or +replace +)?procedure +\\w+", 
                    Pattern.CASE_INSENSITIVE), tokenIndex, 4, "1"))
            {
                setMasterSpKeyword("Procedure Header");
                indentBeforeFlag = 1;
            }
            
            if (matchPatternAt(Pattern.compile("^create +(or +replace +)?package +\\w+", 
                    Pattern.CASE_INSENSITIVE), tokenIndex, 4, "1"))
            {
                setMasterSpKeyword("Package Header");
                indentBeforeFlag = 1;
            }
            
            if (matchPatternAt(Pattern.compile("^create +(or +replace +)?function +\\w+", 
                    Pattern.CASE_INSENSITIVE), tokenIndex, 4, "1"))
            {
                setMasterSpKeyword("Function Header");
                indentBeforeFlag = 1;
            }
            
            if (matchPatternAt(Pattern.compile("^create +(or +replace +)?procedure +\\w+", 
                    Pattern.CASE_INSENSITIVE), tokenIndex, 4, "1"))
            {
                setMasterSpKeyword("Procedure Header");
                indentBeforeFlag = 1;
            }
            
            if (matchPatternAt(Pattern.compile("^create +(or +replace +)?synonym +\\w+", 
                    Pattern.CASE_INSENSITIVE), tokenIndex, 4, "1"))    
            {
                setMasterSpKeyword("Create Synonym");
            }
            
            if (matchPatternAt(Pattern.compile("^create +(or +replace +)?package +\\w+", 
                    Pattern.CASE_INSENSITIVE), tokenIndex, 4, "1"))
            {
                setMasterSpKeyword("Package Header");
                indentBeforeFlag = 1;
            }
            
            if (matchPatternAt(Pattern.compile("^create +(or +replace +)?function +\\w+", 
                    Pattern.CASE_INSENSITIVE), tokenIndex, 4, "1"))
            {
                setMasterSpKeyword("Function Header");
                indentBeforeFlag = 1;
            }
        }
        
        // The whole token is compared, so this fires only when the tokenizer delivered DROP
        // PROCEDURE as a single token. It sets the master keyword without any break or indent.
        if (tokens[tokenIndex].equalsIgnoreCase("Drop Procedure"))    
        {
            setMasterSpKeyword("Procedure Header");
        }

        if (tokens[tokenIndex].equalsIgnoreCase("Function"))    
        {
            setMasterSpKeyword("Function Header");
            
            // This test must stay ahead of the flagDZ = true assignment. The first FUNCTION only
            // sets flagDZ, and every later FUNCTION gets a line break before it. With three
            // functions in a row, the second and third start on a new line here.
            if (flagDZ) 
            {
                breakBeforeFlag = 1;
                flagDW = false;
            }
            
            flagDZ = true;
            breakAfterFlag = 1;            
            // No indent follows a FUNCTION that closes a block (END FUNCTION) or that sits in a
            // Member scope.
            if (! currentScope.equalsIgnoreCase("Member") && ! 
                    findPrevNonCommentToken(tokenIndex)
                    .equalsIgnoreCase("end"))
            {
                indentAfterFlag = 1;
            }
            
            // flagDW is set by a preceding IS or AS. The next FUNCTION, PROCEDURE or PACKAGE
            // breaks before and clears it, so only the first such header after IS/AS gets this
            // break.
            if (flagDW) 
            {
                breakBeforeFlag = 1;
                flagDW = false;
            }
        }

        if (tokens[tokenIndex].equalsIgnoreCase("Object") || 
                tokens[tokenIndex].equalsIgnoreCase("Record"))    
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            breakAfterFlag = 1;indentAfterFlag = 1;
        }

        // Only commas inside a bracket marked nested are affected, that is header parameter lists
        // and the Object/Record case above. Commas in ordinary expressions and calls are left
        // alone.
        if (tokens[tokenIndex].equals(",") && 
                brIsNested[bracketIndex[tokenIndex]]) {
            // We have a , inside an open bracket.
            if (alignOperators) {
                indentBeforeFlag = 1;
            }

            if (alignCommas) {
                indentAfterFlag = 1;
            }
        }

        // We have a concat token
        if (tokens[tokenIndex].equalsIgnoreCase("||")) {
            if (breakBeforeConcatFlag) {
                indentBeforeFlag = 1;
            }
            
            if (breakAfterConcatFlag) {
                indentAfterFlag = 1;
            }
        }

        if (tokens[tokenIndex].equalsIgnoreCase("Procedure"))
        {
            setMasterSpKeyword("Procedure Header");
            
            breakAfterFlag = 1; breakBeforeFlag = 1;
            
            if (!currentScope.equalsIgnoreCase("Member") && 
                    ! findPrevNonCommentToken(tokenIndex)
                    .equalsIgnoreCase("end"))
            {
                indentAfterFlag = 1;
            }
            
            if (flagDW) {
                breakBeforeFlag = 1;
                flagDW = false;
            }
        }        
        
        if (tokens[tokenIndex].equalsIgnoreCase("package") ||
                tokens[tokenIndex].toLowerCase().startsWith("package.")) {
            setMasterSpKeyword("Package Header");
            breakAfterFlag = 1;
            breakBeforeFlag = 1;
            if (!currentScope.equalsIgnoreCase("Member") && 
                    ! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                indentAfterFlag = 1;
            }
            
            if (flagDW) {
                breakBeforeFlag = 1;
                flagDW = false;
            }
        }         
        
        if (tokens[tokenIndex].equalsIgnoreCase("If"))    
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            // IF preceded by END (END IF) closes a block, so it gets no break or indent after it.
            // WHILE, LOOP and CASE below follow the same rule.
            if (! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end"))
            {
                breakAfterFlag = 1; indentAfterFlag = 1;
            }
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("While"))    
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            if (! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end"))
            {
                breakAfterFlag = 1; indentAfterFlag = 1;
            }
        }

        if (tokens[tokenIndex].equalsIgnoreCase("do"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            indentBeforeFlag = 1; 
        } 
        
        if (tokens[tokenIndex].equalsIgnoreCase("Type"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            // TYPE directly after DECLARE stays on the DECLARE line. Anywhere else this sets a
            // break before it.
            if (! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("declare"))
            {
                breakBeforeFlag = 1;
            }
        } 
        
        if (tokens[tokenIndex].equalsIgnoreCase("loop"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            if (! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end"))
            {
                breakAfterFlag = 1; indentBeforeFlag = 1; indentAfterFlag = 1;
            }
        } 
        
        if (tokens[tokenIndex].equalsIgnoreCase("declare"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
        } 
        
        if (tokens[tokenIndex].equalsIgnoreCase("return") ||
                tokens[tokenIndex].equalsIgnoreCase("returns") )
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            indentAfterFlag = 1;
        } 
        
        if (tokens[tokenIndex].equalsIgnoreCase("begin"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            breakAfterFlag = 1; 
            
            // The begin will clear any unused flag from a declare.
            if (flagDW) 
            {
                flagDW = false;
            }    
             
            // Inside a THEN, ELSE, ELSIF or ELSEIF scope this routine sets no break before BEGIN,
            // so BEGIN can stay on the line of that keyword.
            if (! (currentScope.equalsIgnoreCase("then") || 
                currentScope.equalsIgnoreCase("else") || 
                currentScope.equalsIgnoreCase("elsif") || 
                currentScope.equalsIgnoreCase("elseif")))                                
            {
                breakBeforeFlag = 1;
            }

            indentBeforeFlag = 1; 
            indentAfterFlag = 1;
        }
        
        // IS or AS counts as a block keyword only when it is not followed by NULL or NOT, as in IS
        // NULL and IS NOT NULL. The alias of the bracket holding it must also not be Cast, so the
        // AS in CAST(x AS type) causes no break.
        if ((tokens[tokenIndex].equalsIgnoreCase("is")|| 
                tokens[tokenIndex].equalsIgnoreCase("as")) &&
                // Sometimes we have is and as but they are not the master keyword so don't break 
                (!findNextToken(tokenIndex).equalsIgnoreCase("Null") && 
                !findNextToken(tokenIndex).equalsIgnoreCase("Not")) &&
                !aliasNames[bracketIndex[tokenIndex]].equalsIgnoreCase("Cast")) 
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            
            // Stays set until a following FUNCTION, PROCEDURE, PACKAGE or BEGIN clears it.
            flagDW = true;
            breakAfterFlag = 1; breakBeforeFlag = 1;
            indentBeforeFlag = 1; indentAfterFlag = 1;
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("Exception"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            breakAfterFlag = 1; breakBeforeFlag = 1;
            indentBeforeFlag = 1; indentAfterFlag = 1;
        }
                
        if (tokens[tokenIndex].equalsIgnoreCase("end"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            breakBeforeFlag = 1;
            indentAfterFlag = 1;
        }

        if (tokens[tokenIndex].equalsIgnoreCase("case"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            if (! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end"))
            {
                breakAfterFlag = 1; 
                indentAfterFlag = 1;
            }
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("when"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);            
            indentAfterFlag = 1; breakAfterFlag = 1; breakBeforeFlag = 1;
        }                
        
        if (tokens[tokenIndex].equalsIgnoreCase("For"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
        }

        if (tokens[tokenIndex].equalsIgnoreCase("then"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            indentBeforeFlag = 1; 
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("in") ||
                tokens[tokenIndex].equalsIgnoreCase("out") ||
                tokens[tokenIndex].equalsIgnoreCase("inout"))
        {            
            setMasterSpKeyword(tokens[tokenIndex]);
        }
            
        if (tokens[tokenIndex].equalsIgnoreCase("else"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            indentAfterFlag = 1; indentBeforeFlag = 1; breakAfterFlag = 1; breakBeforeFlag = 1;
        }
            
        if (tokens[tokenIndex].equalsIgnoreCase("elseif") ||
                tokens[tokenIndex].equalsIgnoreCase("elsif"))
            {
            setMasterSpKeyword(tokens[tokenIndex]);
            indentAfterFlag = 1; breakAfterFlag = 1; breakBeforeFlag = 1;
        }

        if (tokens[tokenIndex].equals(";")) {
            setMasterSpKeyword(tokens[tokenIndex]);
            indentBeforeFlag = 1; 
        }
    }
    
    /**
     * Basic variant of markBlockStartsStrict. The CREATE patterns need no object name and look at
     * 3 tokens instead of 4. It handles REPEAT in place of WHILE and DO, and matches RETURN but
     * not RETURNS. CREATE SYNONYM and DROP PROCEDURE are not recognised. ELSEIF and ELSIF also set
     * indentBeforeFlag here. The same flag and null rules apply.
     */
    private void markBlockStartsBasic()
    {
        // This routine does not have any error handling. All assume errors 
        // are handled by the calling routine. Do not insert anything
        // that can cause an error.
        
        if (tokens[tokenIndex].equalsIgnoreCase("("))    
        {
            if (formattedSql.equalsIgnoreCase("Object") || 
                    formattedSql.equalsIgnoreCase("Record"))    
            {
                brIsNested[bracketIndex[tokenIndex]] = true;
                indentBeforeFlag = 1; indentAfterFlag = 1;
                breakAfterFlag = 1;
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
                brIsNested[bracketIndex[tokenIndex]] = true;
                brIsSubSelect[bracketIndex[tokenIndex]] = true;
            }
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("Create"))    
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            breakAfterFlag = 1;indentAfterFlag = 1;
            
            if (matchPatternAt(Pattern.compile("^create +(or +replace +)?procedure", 
                    Pattern.CASE_INSENSITIVE), tokenIndex, 3, "1"))
            {
                setMasterSpKeyword("Procedure Header");
                indentBeforeFlag = 1;
            }
            
            if (matchPatternAt(Pattern.compile("^create +(or +replace +)?package", 
                    Pattern.CASE_INSENSITIVE), tokenIndex, 3, "1"))
            {
                setMasterSpKeyword("Package Header");
                indentBeforeFlag = 1;
            }
            
            if (matchPatternAt(Pattern.compile("^create +(or +replace +)?function", 
                    Pattern.CASE_INSENSITIVE), tokenIndex, 3, "1"))
            {
                setMasterSpKeyword("Function Header");
                indentBeforeFlag = 1;
            }
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("Function"))    
        {
            setMasterSpKeyword("Function Header");
            
            // As in the strict variant, this test must stay ahead of the flagDZ = true assignment
            // so that the first FUNCTION gets no break before it.
            if (flagDZ) 
            {
                breakBeforeFlag = 1;
                flagDW = false;
            }
            
            flagDZ = true;
            breakAfterFlag = 1;            
            if (! currentScope.equalsIgnoreCase("Member") && ! 
                    findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end"))
            {
                indentAfterFlag = 1;
            }
            
            if (flagDW) 
            {
                breakBeforeFlag = 1;
                flagDW = false;
            }
        }

        if (tokens[tokenIndex].equalsIgnoreCase("Object") || 
                tokens[tokenIndex].equalsIgnoreCase("Record"))    
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            breakAfterFlag = 1;indentAfterFlag = 1;
        }

        if (tokens[tokenIndex].equals(",") && 
                brIsNested[bracketIndex[tokenIndex]]) {
            // We have a , inside an open bracket.
            if (alignOperators) {
                indentBeforeFlag = 1;
            }

            if (alignCommas) {
                indentAfterFlag = 1;
            }
        }

        // We have a concat token
        if (tokens[tokenIndex].equalsIgnoreCase("||")) {
            if (breakBeforeConcatFlag) {
                indentBeforeFlag = 1;
            }
            
            if (breakAfterConcatFlag) {
                indentAfterFlag = 1;
            }
        }
    
        if (tokens[tokenIndex].equalsIgnoreCase("Procedure"))
        {
            setMasterSpKeyword("Procedure Header");
            
            breakAfterFlag = 1; breakBeforeFlag = 1;
            
            if (!currentScope.equalsIgnoreCase("Member") && ! 
                    findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end"))
            {
                indentAfterFlag = 1;
            }
            
            if (flagDW) {
                breakBeforeFlag = 1;
                flagDW = false;
            }
        }        
        
        if (tokens[tokenIndex].equalsIgnoreCase("package") ||
                tokens[tokenIndex].toLowerCase().startsWith("package.")) {
            setMasterSpKeyword("Package Header");
            breakAfterFlag = 1;
            breakBeforeFlag = 1;
            if (!currentScope.equalsIgnoreCase("Member") && 
                    ! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                indentAfterFlag = 1;
            }
            
            if (flagDW) {
                breakBeforeFlag = 1;
                flagDW = false;
            }
        }         
        
        if (tokens[tokenIndex].equalsIgnoreCase("If"))    
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            if (! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end"))
            {
                breakAfterFlag = 1; indentAfterFlag = 1;
            }
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("Repeat"))    
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            if (! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end"))
            {
                breakAfterFlag = 1; indentAfterFlag = 1;
            }
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("Type"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            if (! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("declare"))
            {
                breakBeforeFlag = 1;
            }
        } 
        
        if (tokens[tokenIndex].equalsIgnoreCase("loop"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            if (! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end"))
            {
                breakAfterFlag = 1; indentBeforeFlag = 1; indentAfterFlag = 1;
            }
        } 
        
        if (tokens[tokenIndex].equalsIgnoreCase("declare"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
        } 
        
        if (tokens[tokenIndex].equalsIgnoreCase("return"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            indentAfterFlag = 1;
        } 
        
        if (tokens[tokenIndex].equalsIgnoreCase("begin"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            breakAfterFlag = 1; 
            
            // The begin will clear any unused flag from a declare.
            if (flagDW) 
            {
                flagDW = false;
            }    
             
            // As in the strict variant, BEGIN in a THEN, ELSE, ELSIF or ELSEIF scope gets no break
            // before from this routine.
            if (! (currentScope.equalsIgnoreCase("then") || 
                currentScope.equalsIgnoreCase("else") || 
                currentScope.equalsIgnoreCase("elsif") || 
                currentScope.equalsIgnoreCase("elseif")))                                
            {
                breakBeforeFlag = 1;
            }

            indentBeforeFlag = 1; 
            indentAfterFlag = 1;
        }
        
        // Same IS/AS exclusions as the strict variant: IS NULL, IS NOT NULL and the AS inside a
        // Cast bracket.
        if ((tokens[tokenIndex].equalsIgnoreCase("is")|| 
                tokens[tokenIndex].equalsIgnoreCase("as")) &&
                // Sometimes we have is and as but they are not the master keyword so don't break 
                (!findNextToken(tokenIndex).equalsIgnoreCase("Null") 
                   && !findNextToken(tokenIndex).equalsIgnoreCase("Not")) &&
                !aliasNames[bracketIndex[tokenIndex]].equalsIgnoreCase("Cast")) 
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            
            flagDW = true;
            breakAfterFlag = 1; breakBeforeFlag = 1;
            indentBeforeFlag = 1; indentAfterFlag = 1;
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("Exception"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            breakAfterFlag = 1; breakBeforeFlag = 1;
            indentBeforeFlag = 1; indentAfterFlag = 1;
        }
                
        if (tokens[tokenIndex].equalsIgnoreCase("end"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            breakBeforeFlag = 1;
            indentAfterFlag = 1;
        }

        if (tokens[tokenIndex].equalsIgnoreCase("case"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            if (! findPrevNonCommentToken(tokenIndex).equalsIgnoreCase("end"))
            {
                breakAfterFlag = 1; 
                indentAfterFlag = 1;
            }
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("when"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);            
            indentAfterFlag = 1; breakAfterFlag = 1; breakBeforeFlag = 1;
        }                
        
        if (tokens[tokenIndex].equalsIgnoreCase("For"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
        }

        if (tokens[tokenIndex].equalsIgnoreCase("then"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            indentBeforeFlag = 1; 
        }
        
        if (tokens[tokenIndex].equalsIgnoreCase("in") ||
                tokens[tokenIndex].equalsIgnoreCase("out") ||
                tokens[tokenIndex].equalsIgnoreCase("inout"))
        {            
            setMasterSpKeyword(tokens[tokenIndex]);
        }
            
        if (tokens[tokenIndex].equalsIgnoreCase("else"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            indentAfterFlag = 1; indentBeforeFlag = 1; breakAfterFlag = 1; breakBeforeFlag = 1;
        }
            
        if (tokens[tokenIndex].equalsIgnoreCase("elseif") ||
                tokens[tokenIndex].equalsIgnoreCase("elsif"))
        {
            setMasterSpKeyword(tokens[tokenIndex]);
            indentAfterFlag = 1; indentBeforeFlag = 1; breakAfterFlag = 1; breakBeforeFlag = 1;
        }

        if (tokens[tokenIndex].equals(";")) {
            setMasterSpKeyword(tokens[tokenIndex]);
            indentBeforeFlag = 1; 
        }
    }
}
