package renrotix;
import java.util.regex.Pattern;

/**
 * Holds parallel arrays indexed by token position, by bracket number (bracketIndex values) or by
 * statement number (l_currentSQLCnt values).
 */
public class SQLForm {

    Pattern identifierPattern;
    public String text;
    int tokenCount2;
    int itemCount;
    int sizeLimit = 400;
    short[] tokenIndentLevels;
    short[] blockIndents;
    int[] tokenStarts;
    int[] brEndTokens;
    short[] levelValues;
    StringBuilder[] lineBuffers;
    String inputText;
    String outputText;
    String tempText;
    String extraText;
    String lastToken2;
    StringBuilder outputBuilder;
    String[] tokens;
    boolean[] checkedWhenIgnored;
    boolean[] alsoCheckedWhenIgnored;
    boolean[] stillCheckedWhenIgnored;
    boolean[] commentFlags;
    boolean[] startsCompleteSql;
    boolean[] endsSqlBlock;
    boolean[] endsSelectList;
    boolean[] endsJoin;
    boolean[] endsJoinOn;
    boolean[] endsFrom;
    boolean[] endsWhere;
    boolean[] dotFlags;
    boolean[] commaFlags;
    boolean[] isInComment;
    boolean[] isIgnored;
    boolean[] isInSql;
    boolean[] isInSelectTokenList;
    boolean[] isInSelectList;
    boolean[] isInJoin;
    boolean[] isInJoinOn;
    boolean[] isInFrom;
    boolean[] isInWhere;
    boolean[] isInGroupBy;
    boolean[] isInOrderBy;
    boolean[] isStructureKeyword;
    boolean[] isJoinKeyword;
    boolean[] isStatementKeyword;
    boolean[] isBlockKeyword;
    boolean[] isExcludedIdentifier;
    boolean[] endsBeforeKeyword;
    boolean[] commentCandidate;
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
    int[] bracketIndex;
    short[] belongsToSql;
    boolean[] hasPrimaryIndent;
    short[] lineBreaks;
    short[] bracketStartLevels;
    boolean[] brIsNewBlock;
    boolean[] brHasComma;
    boolean[] brHasMasterKeyword;
    boolean[] brAfterSQLMasterKeyword;
    boolean[] brAfterInsertValuesKeyword;
    int[] brBelongsToT;
    String[] bracketKeywords;
    int tokenIndex;
    int cursor;
    int tokenCount;
    String functionNames2;
    String extraWords;
    String dbProduct;
    boolean breakParenFlag;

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
               l_lastPos=moveToPrevEmptyPos(tokenIndex);l_nextPos=findNextNonEmptyPosAfter(tokenIndex);
               // l_nextNoCommentPos is read from cursor straight after the lookup, so no other
               // lookup may run in between.
               String l_nextNoComment=findNextNonCommentToken(tokenIndex);int l_nextNoCommentPos=cursor;
               if ((isInSql[l_lastPos] && !commentFlags[l_lastPos])) //comments (inside a sQL statement) inherit the status of the predecessor

                           {isInSql[tokenIndex]=true;
                            belongsToSql[tokenIndex]=l_currentSQLCnt;
                            }
                        else
                            {isInSql[tokenIndex]=false;
                           }
            if (((tokens[tokenIndex].equals("(")) && !isIgnored[tokenIndex]) || (commentCandidate[tokenIndex] && ((lineBreaks[tokenIndex]>0) || tokenIndex==1))) { //opening parenthesis or new comment lines are possible statement starts
             // A "(" or comment line opens a statement only if no start is already pending and its
             // next non-comment token has primary indent. This keeps "((select" from counting
             // twice.
             if (!t_isBetweenStartSQLAndMasterKeyword &&  hasPrimaryIndent[l_nextNoCommentPos]) {
                //It is really a new statement
                l_maxNbrOfSQL+=1;l_currentSQLCnt=l_maxNbrOfSQL;
                belongsToSql[tokenIndex]=l_currentSQLCnt;
                tokenIndentLevels[l_currentSQLCnt]=bracketStartLevels[bracketIndex[tokenIndex]];
                // Level = bracket start level + brackets opened after the token. For example,
                // start level 2 with one further "(" gives 3.
                tokenIndentLevels[l_currentSQLCnt]=(short)(tokenIndentLevels[l_currentSQLCnt]+ countOpenBracketsAfter(tokenIndex));
                t_isBetweenStartSQLAndMasterKeyword=true;isSqlStart[tokenIndex]=true;tokenStarts[l_currentSQLCnt]=tokenIndex;
                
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
                    tokenIndentLevels[l_currentSQLCnt]=bracketStartLevels[bracketIndex[tokenIndex]];
                    isSqlStart[tokenIndex]=true;tokenStarts[l_currentSQLCnt]=tokenIndex;
                    if (!isInSql[tokenIndex]) {//isInSql may be true, if statement contains a comment starting the new statement
                        l_completeNewSQLStartedAtBr=bracketIndex[tokenIndex];
                        brIsNewBlock[l_completeNewSQLStartedAtBr] =true;
                        startsCompleteSql[tokenIndex]=true;isInSql[tokenIndex]=true;
                     }
                }t_isBetweenStartSQLAndMasterKeyword=false;
            }
            if (!isIgnored[tokenIndex] || stillCheckedWhenIgnored[tokenIndex] || checkedWhenIgnored[tokenIndex] || alsoCheckedWhenIgnored[tokenIndex]) {
                if (isInSql[tokenIndex]) {
                    // The last token always closes the open statement, so brEndTokens is set even
                    // without a ";".
                    if (tokenIndex>=tokenCount) {
                        endsSqlBlock[tokenIndex]=true;
                        brEndTokens[l_currentSQLCnt]=tokenIndex;
                        commentFlags[tokenIndex]=true;
                    }
                    if (tokens[tokenIndex].equals(";")) {
                        endsSqlBlock[tokenIndex]=true;
                        brEndTokens[l_currentSQLCnt]=tokenIndex;
                        commentFlags[tokenIndex]=true;
                    }
                    if (tokens[tokenIndex].equals(")")) {
                        if ( hasPrimaryIndent[l_nextNoCommentPos]) {
                            endsSqlBlock[tokenIndex]=true;
                            brEndTokens[l_currentSQLCnt]=tokenIndex;
                            endsBeforeKeyword[tokenIndex]=true;
                            if   
                                   (!isInSql[brBelongsToT[bracketIndex[l_nextPos]]]) commentFlags[tokenIndex]=true;
                        }
                        if (brHasMasterKeyword[bracketIndex[tokenIndex]]) {
                            endsSqlBlock[tokenIndex]=true;
                            brEndTokens[l_currentSQLCnt]=tokenIndex;
                        }
                        // If the next token lies in a lower-numbered bracket than the one that
                        // opened the complete statement, this ")" leaves that statement.
                        if (bracketIndex[l_nextPos] < l_completeNewSQLStartedAtBr)
                            commentFlags[tokenIndex]=true;
                        // A ")" that ends a block is counted with the statement owning its
                        // bracket, not with the statement it closes.
                        if  (endsSqlBlock[tokenIndex]) belongsToSql[tokenIndex]=belongsToSql[brBelongsToT[bracketIndex[tokenIndex]]];
                    }
                    // A primary-indent token that follows ends the current block, except after
                    // "(", ")", or the MERGE branches WHEN MATCHED and WHEN NOT MATCHED, and
                    // except while a start is pending.
                    if (hasPrimaryIndent[l_nextNoCommentPos] && !tokens[tokenIndex].equalsIgnoreCase("(") && !tokens[tokenIndex].equalsIgnoreCase("when matched") && !tokens[tokenIndex].equalsIgnoreCase("when not matched") && !tokens[tokenIndex].equalsIgnoreCase(")") && !t_isBetweenStartSQLAndMasterKeyword) {
                        endsSqlBlock[tokenIndex]=true;
                        brEndTokens[l_currentSQLCnt]=tokenIndex;
                        if (!tokens[tokenIndex].equals(")")) endsBeforeKeyword[tokenIndex]=true;
                    }
                    // A "Run" or "/" on a new line at the bracket level of the current complete
                    // statement closes that statement.
                    if (dbProduct.equalsIgnoreCase("Oracle") && bracketIndex[l_nextPos]==l_completeNewSQLStartedAtBr && (l_nextNoComment.equalsIgnoreCase("Run") || l_nextNoComment.equals("/")) && lineBreaks[l_nextPos] > 0) {
                        endsSqlBlock[tokenIndex]=true;
                        brEndTokens[l_currentSQLCnt]=tokenIndex;
                        commentFlags[tokenIndex]=true;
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
                                brEndTokens[l_currentSQLCnt]=tokenIndex;
                                commentFlags[tokenIndex]=true;
                                if (!tokens[tokenIndex].equals(")")) endsBeforeKeyword[tokenIndex]=true;
                            } else if (!lineBuffers[belongsToSql[tokenIndex]].toString().isEmpty()) {
                                endsSqlBlock[tokenIndex]=true;
                                brEndTokens[l_currentSQLCnt]=tokenIndex;
                                commentFlags[tokenIndex]=true;
                                if (!tokens[tokenIndex].equals(")")) endsBeforeKeyword[tokenIndex]=true;
                            }
                        }
                        // A closing bracket is judged by the bracket of the next token, any other
                        // token by its own bracket. Either must be at or below the bracket where
                        // the last complete statement began.
                        if (l_nbrOfCaseWithoutEnd==0 && ((tokens[tokenIndex].equals(")") && bracketIndex[l_nextPos]<=l_completeNewSQLStartedAtBr) || (!tokens[tokenIndex].equals(")") && bracketIndex[tokenIndex]<=l_completeNewSQLStartedAtBr)) && (l_nextNoComment.equalsIgnoreCase("when")  || l_nextNoComment.equalsIgnoreCase("else") || l_nextNoComment.equalsIgnoreCase("then") || l_nextNoComment.equalsIgnoreCase("end"))) {
                            endsSqlBlock[tokenIndex]=true;
                            brEndTokens[l_currentSQLCnt]=tokenIndex;
                            commentFlags[tokenIndex]=true;
                            if (!tokens[tokenIndex].equals(")")) endsBeforeKeyword[tokenIndex]=true;
                        }
                        if ( isStatementKeyword[l_nextNoCommentPos] || isBlockKeyword[l_nextNoCommentPos] ) {
                            endsSqlBlock[tokenIndex]=true;
                            brEndTokens[l_currentSQLCnt]=tokenIndex;
                            commentFlags[tokenIndex]=true;
                            if (!tokens[tokenIndex].equals(")")) endsBeforeKeyword[tokenIndex]=true;
                        }
                    }
                }
                // Only a block end without commentFlags returns to an enclosing statement. When
                // commentFlags is set, l_currentSQLCnt stays as it is until a new statement start
                // replaces it.
                if (endsSqlBlock[tokenIndex] && !commentFlags[tokenIndex]) {
                    boolean  l_lowerSQLLvl_Found=false;
                    short  l_lowerSQLLvl=0;
         
                    for (short xii=(short)(l_currentSQLCnt-1);xii>=1;xii--) {
                        // Scanning down from the statement just before the current one, the first
                        // statement found with a lower indent level and a recorded end after this
                        // token becomes current again. The !l_lowerSQLLvl_Found guard keeps that
                        // nearest match, so lower-numbered statements that also qualify never
                        // override it.
                        if (tokenIndentLevels[xii]<tokenIndentLevels[l_currentSQLCnt] && brEndTokens[xii]>tokenIndex && !l_lowerSQLLvl_Found){
                            l_lowerSQLLvl_Found=true;
                            l_lowerSQLLvl=xii;
                        }
                    }
                    if  (l_lowerSQLLvl_Found) l_currentSQLCnt=l_lowerSQLLvl;
                }
            }
            if (isStructureKeyword[tokenIndex] || isJoinKeyword[tokenIndex]) {
                if (tokens[tokenIndex].length()>blockIndents[belongsToSql[tokenIndex]]) blockIndents[belongsToSql[tokenIndex]]=(short)tokens[tokenIndex].length();
                if (dbProduct.equalsIgnoreCase("SQL Server")) {
                   // Builds an "@"-separated list of the lowercased structure and join keywords
                   // seen per statement. Only SQL Server uses it, in the SET check above.
                   lineBuffers[belongsToSql[tokenIndex]].append(tokens[tokenIndex].toLowerCase()).append("@");
                }
            }
            if (hasPrimaryIndent[tokenIndex]) {
                // Width per statement is the longest primary-indent token, plus one column when
                // the bracket has no comma and breakParenFlag is off. For example, "select" gives
                // 7 there, otherwise 6.
                if (brHasComma[bracketIndex[tokenIndex]] || breakParenFlag) {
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
            // Remapping runs before the commentFlags check, so a flagged token keeps its own
            // bracket number. Only the tokens after it are moved, until the next statement start.
            if (l_tIsAfterCompleteSQL && bracketIndex[tokenIndex]==l_brCntToReplace) bracketIndex[tokenIndex]=l_brCntAfterCompleteSQL;
            if (commentFlags[tokenIndex]) {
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
            // Per-bracket state: every bracketIndex value must be below tokenCount2.
            boolean[] l_brIsNowInJOIN=new boolean [tokenCount2];
            boolean[] l_brIsNowInJOIN_ON=new boolean [tokenCount2];
         for (int i=0;i<=tokenCount2-1;i++) {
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
                    if (commentFlags[tokenIndex] && tokens[tokenIndex].equals(")") && brBelongsToT[bracketIndex[tokenIndex]]>0)  {
                        if (isInJoin[brBelongsToT[bracketIndex[tokenIndex]]-1]) { 
                            endsJoin[tokenIndex]=true;l_brIsNowInJOIN[bracketIndex[tokenIndex]-1]=false; //reset the join status of this bracket level
                            endsJoinOn[tokenIndex]=true;l_brIsNowInJOIN_ON[bracketIndex[tokenIndex]-1] =false;  //reset the join_on status of this bracket level
                        }
                    }

                    String l_nextNoComment=findNextNonCommentToken(tokenIndex);int l_nextNoCommentPos=cursor;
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
        boolean[] l_brIsNowInListOfSELECTTokens=new boolean [tokenCount2];
        boolean[] l_brIsNowInFROM=new boolean [tokenCount2];
        boolean[] l_brIsNowInWHERE=new boolean [tokenCount2];
        boolean[] l_brIsNowInGROUPBY=new boolean [tokenCount2];
        boolean[] l_brIsNowInORDERBY=new boolean [tokenCount2];
        boolean l_nextTIsInSELECTList=false;
 
        for (int i=0;i<=tokenCount2-1;i++){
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
           String l_nextNoComment=findNextNonCommentToken(tokenIndex);int  l_nextNoCommentPos=cursor;
           int  l_currentbrCnt=bracketIndex[tokenIndex];
           // A single flag, not kept per bracket. Every token after a SELECT keyword is marked as
           // select list until that list ends, including tokens in nested brackets.
           if (l_nextTIsInSELECTList)
                isInSelectList[tokenIndex]=true;

           if  (l_brIsNowInListOfSELECTTokens[l_currentbrCnt])
                isInSelectTokenList[tokenIndex]=true;
           else
                isInSelectTokenList[tokenIndex]=false;
 
           if ((isInSql[tokenIndex] && ! isInComment[tokenIndex])) {
                // startsWith also accepts longer tokens that begin with SELECT. The token must
                // have primary indent.
                if ((!isInSelectTokenList[tokenIndex] && hasPrimaryIndent[tokenIndex] && tokens[tokenIndex].toUpperCase().startsWith("SELECT"))) {
                    isSelectKeyword[tokenIndex]=true;isInSelectTokenList[tokenIndex]=true;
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
            String l_nextNoComment=findNextNonCommentToken(tokenIndex) ;int  l_nextNoCommentPos=cursor;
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
           String l_nextNoComment=findNextNonCommentToken(tokenIndex);int  l_nextNoCommentPos=cursor;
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
                if (isInWhere[findPrevTokenPos(tokenIndex)] && tokens[tokenIndex].equals("(") && !brHasMasterKeyword[l_currentbrCnt] ) {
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
            
           String l_nextNoComment=findNextNonCommentToken(tokenIndex) ;int  l_nextNoCommentPos=cursor;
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
              
                if (isInGroupBy[findPrevTokenPos(tokenIndex)] && tokens[tokenIndex].equals("(") && !brHasMasterKeyword[l_currentbrCnt] ) {
                   isInGroupBy[tokenIndex]=true;
                   l_brIsNowInGROUPBY[l_currentbrCnt]  =true;
                }
                
                if ((endsSqlBlock[tokenIndex] && l_brIsNowInGROUPBY[l_currentbrCnt])) {
                    // dotFlags marks the last token of the GROUP BY list.
                    dotFlags[tokenIndex]=true;l_brIsNowInGROUPBY[l_currentbrCnt]  =false;
                }
                if (l_brIsNowInGROUPBY[bracketIndex[l_nextNoCommentPos]] && (  isStructureKeyword[l_nextNoCommentPos] || isJoinKeyword[l_nextNoCommentPos] || (l_nextNoComment.equalsIgnoreCase(")") && !l_brIsNowInWHERE[bracketIndex[l_nextNoCommentPos]-1]))  ) {
                        dotFlags[tokenIndex]=true;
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
           String l_nextNoComment=findNextNonCommentToken(tokenIndex) ;int  l_nextNoCommentPos=cursor;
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
                
                if (isInOrderBy[findPrevTokenPos(tokenIndex)] && tokens[tokenIndex].equals("(") && !brHasMasterKeyword[l_currentbrCnt] ) {
                   isInOrderBy[tokenIndex]=true;
                   l_brIsNowInORDERBY[l_currentbrCnt]  =true;
                }

                if ((endsSqlBlock[tokenIndex] && l_brIsNowInORDERBY[l_currentbrCnt])) {
                    // commaFlags marks the last token of the ORDER BY list.
                    commaFlags[tokenIndex]=true;l_brIsNowInORDERBY[l_currentbrCnt] =false;						
                }
                if  (l_brIsNowInORDERBY[bracketIndex[l_nextNoCommentPos]] && (  isStructureKeyword[l_nextNoCommentPos] || isJoinKeyword[l_nextNoCommentPos] || (l_nextNoComment.equals(")") && !l_brIsNowInWHERE[bracketIndex[l_nextNoCommentPos]-1]))  ) {
                       commaFlags[tokenIndex]=true;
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
                   if ((identifierPattern.matcher(tokens[tokenIndex]).find() && !isExcludedIdentifier[tokenIndex] && !containsToken("@"+tokens[tokenIndex]+"@",lastToken2) && !containsToken("@"+tokens[tokenIndex]+"@",functionNames2) && !containsToken("@"+tokens[tokenIndex]+"@",extraWords)) ) {
                       distinctFlags[tokenIndex]=true;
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
            
            if ((isInSelectTokenList[tokenIndex] ||isInFrom[tokenIndex]) && !isIgnored[tokenIndex] && !isSelectKeyword[tokenIndex]) {
                if ( identifierPattern.matcher(tokens[tokenIndex]).find()) {
                    // An identifier is an alias when the token before it is not SELECT, a FROM
                    // start or a comma, and a comma or the end of the list follows. It is also an
                    // alias directly after AS. For example, in "col x," x is an alias, while in
                    // "select col," col is not.
                    if ( (!isSelectKeyword[findPrevTokenPos(tokenIndex)] && !isFromStart[findPrevTokenPos(tokenIndex)] && !tokens[findPrevTokenPos(tokenIndex)].equals(",") && (tokens[findNextNonCommentPos(tokenIndex)].equals(",") || endsSelectList[tokenIndex] || endsFrom[tokenIndex])) ||(tokens[findPrevTokenPos(tokenIndex)].equalsIgnoreCase("as"))) isAlias[tokenIndex]=true;
                }
            }
            tokenIndex++;
        }
    }

}
