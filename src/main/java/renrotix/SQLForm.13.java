package renrotix;
import java.util.StringTokenizer;
import java.util.regex.Pattern;
import javax.swing.text.StyledDocument;

public class SQLForm {

	Pattern  firstPattern;
	Pattern  secondPattern;
	public String text;
	short    INDENT_SIZE             = 16;
	int      LINE_WIDTH_LIMIT        = 103;
	int      maxBracketDepth;
	int      INITIAL_CAPACITY        = 200;
	int      MAX_BLANKS_ALIGN        = 400;
	boolean  formatDone              = false;
	int[]    brOfIdx;
	short[]  brCommaCnt;
	short[]  brIndent;
	int[]    brStartOfToken;
	int[]    brEndOfToken;
	short[]  brDepth;
	StringBuilder[] blockBuffers;
	String   lastToken;
	String   currentToken;
	String   functionName;
	String   adminMsg;
	boolean  bracketInQuote;
	String   actualToken2;
	/////////////////////////////////////////////////////////////////
	StringTokenizer     stringTokenizer;
	/////////////////////////////////////////////////////////////////
	StringBuilder  outRich;
	StringBuilder  output;
	StringBuilder  parserOutput;
	/////////////////////////////////////////////////////////////////
	String[]       tokens;
	boolean[]      incomment;
	boolean[]      commentInQuote;
	int[]          bracketIndex;
	// other variables
	byte                    curLevel        = 4;
	int[]                   brAlgIndent;
	short[]                 blockGerman;
	short[]                 bracketLevel;
	int                     idx                   ;
	int[]                   positions             = new int[INITIAL_CAPACITY];
	int                     currentLineToken      ;
	int                     currentT              ;
	int                     tokenCount            ;
	/**
	 * Holds 401 entries, so indexes are capped at MAX_BLANKS_ALIGN wherever blanks is read.
	 */
	String[]                blanks                = new String[MAX_BLANKS_ALIGN + 1];
	int                     bracketCount          ;
	// alignment groups
	String[][]              alTx                  = new String[INDENT_SIZE + 1][LINE_WIDTH_LIMIT];
	int[][]                 alTP                  = new int[INDENT_SIZE + 1][LINE_WIDTH_LIMIT];
	int[][]                 alLP                  = new int[INDENT_SIZE + 1][LINE_WIDTH_LIMIT];
	int[][]                 alPos                 = new int[INDENT_SIZE + 1][LINE_WIDTH_LIMIT];
	short[][]               alDp                  = new short[INDENT_SIZE + 1][LINE_WIDTH_LIMIT];
	short[][]               alBrL                 = new short[INDENT_SIZE + 1][LINE_WIDTH_LIMIT];
	int[]                   alNbr                 = new int[INDENT_SIZE + 1];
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
	      if (brAlgIndent[currentT] > 0) {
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
	   private int findPrevTokenPos(int p_startpos) {
	      findPrevNonCommentToken(p_startpos);
	          return currentT;
	   }
	   private String findPrevNonCommentToken(int p_startpos) {
	      String l_token_Found     = "";
	      boolean l_searchedTFound = false;
	      currentT   = p_startpos;
	      while ((currentT > 1) && (!l_searchedTFound)) {
	        currentT--;
	        if (!incomment[currentT]) {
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
	   private String findPrevTokenBeforeComment(int p_startpos) {
	      String l_token_Found = "";
	      boolean l_searchedTFound = false;
	      boolean l_commentFound = false;
	      currentT = p_startpos;

	      while ((currentT > 1) && (!l_searchedTFound) && (l_commentFound == false)) {
	        currentT--;
	        if (!incomment[currentT]) {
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
	               if (brAlgIndent[currentT]==0) {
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
	   private int findNextTokenEndPos(int p_startpos) {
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
	            if ((!incomment[currentT]) && (!tokens[currentT].equals("")) && (!tokens[currentT].equals("("))) {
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
	          if ((incomment[currentT] != true) && (!tokens[currentT].equals("(")) && (!tokens[currentT].equals(""))) {
	        	  l_endOfLoopTFound = true;
	          }
	          if ((incomment[currentT] != true) && (tokens[currentT].equals("("))) {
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
	            if ((!incomment[currentT]) && (!tokens[currentT].equals(""))) {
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
	                 l_token_Found = l_token_Found + blanks[Math.min(MAX_BLANKS_ALIGN, brAlgIndent[currentT])];
	             }
	            // one blank if the token is indented
	              if (p_addBlank.equalsIgnoreCase("M1")){
	                 l_token_Found = l_token_Found + blanks[Math.min(1, brAlgIndent[currentT])];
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
	             if ((!incomment[currentT]) && (!tokens[currentT].equals("")) && (!tokens[currentT].equals("("))){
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
	   private int moveToPrevEmptyPos(int p_startpos) {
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
    			brAlgIndent[ii]	= 0;
    			blockGerman[ii]  = 0;
    			nbrOfNonNullTokensProcessed++;
    		}
    	}
    }

    //////////////////////////////////////////////////////////////
    private void appendText(String pp_text ){
    	// Parser output receives text whether or not highlighting is on. Empty text is still
    	// passed to insertToken when highlighting.
    	if (forParser && (pp_text.equals("") != true)) {
            parserOutput.append(pp_text);
            }
    	if (syntHilite)    {doc.insertToken(curLevel, pp_text);}
    	else               {if (pp_text.equals("") != true){output.append(pp_text);}}
    }

	//////////////////////////////////////////////////////////////
    private void addAlignToken (int pp_currentT, int pp_alGroup, String pp_alignLeftRight, String pp_alignAcrossDifferentBrLvl){

    	if (alNbr[pp_alGroup] == 0) {
    	   alBrL[pp_alGroup][alNbr[pp_alGroup]] = bracketLevel[bracketIndex[pp_currentT]];
    	   alTx[pp_alGroup][alNbr[pp_alGroup]]  = tokens[pp_currentT];
    	   alTP[pp_alGroup][alNbr[pp_alGroup]]  = pp_currentT;
    	   alLP[pp_alGroup][alNbr[pp_alGroup]]  = idx;
    	   alDp[pp_alGroup][alNbr[pp_alGroup]]  = 0;
		   // align left or right

    	   if (pp_alignLeftRight.equalsIgnoreCase("R")){
    		   // Right alignment uses the column of the token's last character. Example:
    		   // bracketCount 2, indent 4 and "AND" give 2+4+3-1 = 8. Left alignment below uses
    		   // 2+4 = 6.
    		   alPos[pp_alGroup][alNbr[pp_alGroup]] = bracketCount + brAlgIndent[currentLineToken] + tokens[pp_currentT].length() -1;
    	   }
    	   else {
    		   alPos[pp_alGroup][alNbr[pp_alGroup]] = bracketCount + brAlgIndent[currentLineToken] + tokens[pp_currentT].length() - tokens[pp_currentT].length();
    	   }
    	   alNbr[pp_alGroup]++;
		   recordAlignGroup(pp_alGroup, alNbr[pp_alGroup]);
    	}
    	else {
    		// Only record alignment columns if located in different Lines.
    		if (alLP[pp_alGroup][alNbr[pp_alGroup]-1] != idx ) {
    			alBrL[pp_alGroup][alNbr[pp_alGroup]] = bracketLevel[bracketIndex[pp_currentT]];
    			alTx[pp_alGroup][alNbr[pp_alGroup]]  = tokens[pp_currentT];
    			alTP[pp_alGroup][alNbr[pp_alGroup]]  = pp_currentT;
    			alLP[pp_alGroup][alNbr[pp_alGroup]]  = idx;
    			if (pp_alignLeftRight.equalsIgnoreCase("R")){
    				alPos[pp_alGroup][alNbr[pp_alGroup]] = bracketCount + brAlgIndent[currentLineToken] + tokens[pp_currentT].length() -1;
    			}
    			else {
    				alPos[pp_alGroup][alNbr[pp_alGroup]] = bracketCount + brAlgIndent[currentLineToken] + tokens[pp_currentT].length() - tokens[pp_currentT].length();
    			}


    		// A new entry joins the chain only when the previous entry of the group sits on this
    		// line or the one before, and, when pp_alignAcrossDifferentBrLvl is "N", only at the
    		// same bracket level. Otherwise its depth restarts at 0 and nothing is shifted.
    		if ((alLP[pp_alGroup][alNbr[pp_alGroup]-1] >= (idx-1)) && ((!pp_alignAcrossDifferentBrLvl.equals("N") || (alBrL[pp_alGroup][alNbr[pp_alGroup]-1] == bracketLevel[bracketIndex[pp_currentT]])))) {

			alDp[pp_alGroup][alNbr[pp_alGroup]]  = (short)(alDp[pp_alGroup][alNbr[pp_alGroup]-1]+1);

				// If the earlier entry reaches further right, only the current token is padded, by
				// the gap between the two columns.
				if (alPos[pp_alGroup][alNbr[pp_alGroup]-1] > alPos[pp_alGroup][alNbr[pp_alGroup]]  ) {
					// Shift Actual to right
					int nbrOfMissungBlanks 	  = alPos[pp_alGroup][alNbr[pp_alGroup]-1] - alPos[pp_alGroup][alNbr[pp_alGroup]];
					if (nbrOfMissungBlanks < 0) {nbrOfMissungBlanks = 0;}
					brAlgIndent[alTP[pp_alGroup][alNbr[pp_alGroup]]] += nbrOfMissungBlanks;
					alPos[pp_alGroup][alNbr[pp_alGroup]]     += nbrOfMissungBlanks;
				}

				if (alPos[pp_alGroup][alNbr[pp_alGroup]-1] < alPos[pp_alGroup][alNbr[pp_alGroup]]  ) {

					// If the current token reaches further right, every chained earlier entry
					// (alDp of them) is pushed right instead. The push is capped by the room left
					// on that entry's line (maxLineWidth minus positions of that line), so a line
					// is never widened past maxLineWidth.
					for (int lineRunner =1; lineRunner <= alDp[pp_alGroup][alNbr[pp_alGroup]]; lineRunner++) {
						// Shift previous right as well
							int l_nbrOfMissungBlanks = alPos[pp_alGroup][alNbr[pp_alGroup]] - alPos[pp_alGroup][alNbr[pp_alGroup]-lineRunner];
							int l_maxNbrBlanksAllowed = maxLineWidth - positions[alLP[pp_alGroup][alNbr[pp_alGroup]-lineRunner]];
							if (l_maxNbrBlanksAllowed > 0) {
								l_nbrOfMissungBlanks = Math.min(l_nbrOfMissungBlanks,l_maxNbrBlanksAllowed);
								if (l_nbrOfMissungBlanks < 0) {l_nbrOfMissungBlanks=0;}
								brAlgIndent[alTP[pp_alGroup][alNbr[pp_alGroup]-lineRunner]] += l_nbrOfMissungBlanks;
								// Tokens after the padded one on the same line move too, so their
								// recorded columns must follow.
								shiftAlignedTokens ( alPos[pp_alGroup][alNbr[pp_alGroup]-lineRunner], alTP[pp_alGroup][alNbr[pp_alGroup]-lineRunner], alLP[pp_alGroup][alNbr[pp_alGroup]-lineRunner], l_nbrOfMissungBlanks);
							}
					}

				}
			}
    		else { alDp[pp_alGroup][alNbr[pp_alGroup]]  = 0;}

    	alNbr[pp_alGroup]++;

    	// The group arrays hold LINE_WIDTH_LIMIT (103) entries per group, so the groups are
    	// flushed before the next write would run past the end.
    	if (alNbr[pp_alGroup] >= LINE_WIDTH_LIMIT) {
    		flushAlignGroups();
    		}
    	recordAlignGroup(pp_alGroup, alNbr[pp_alGroup]);
    	}
    	}
    }
	private void shiftAlignedTokens(int pp_tokenLinePos, int pp_tokenPos, int pp_tokenLineNbr, int pp_nbrOfInsertedBlanks ) {
    	int l_alGroup		= 1;

    	// Only groups 1..INDENT_SIZE are adjusted. Group 0 is never shifted here.
    	while (l_alGroup <= INDENT_SIZE)
    	{
    		for (int i =0; i <= alNbr[l_alGroup]; i++){
    			// Only entries on the same line at or after the padded token, whose column is at
    			// or past the shifted one, are moved. Each moved entry also widens that line's
    			// positions value.
    			if ((alTP[l_alGroup][i] >= pp_tokenPos) && (alLP[l_alGroup][i] == pp_tokenLineNbr)){
    				if (alPos[l_alGroup][i] >= pp_tokenLinePos){
    					alPos[l_alGroup][i]	+= pp_nbrOfInsertedBlanks;
    					positions[pp_tokenLineNbr]   += pp_nbrOfInsertedBlanks;
    					}
    			}
    		}
    		l_alGroup++;
    	}
	}


	/**
	 * Conversion goes through the doc field, which must be set before this call.
	 */
	public String getSqlFromDoc(StyledDocument p_doc){

         return doc.toHtmlCompact(p_doc);
		}
	public String getFormattedFromDoc(StyledDocument p_doc){
        return doc.toHtmlSpaced(p_doc);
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
        if (matchesAt(Pattern.compile("^With +(recursive +)?\\w+ *\\( *\\w+ *(, *\\w+ *)*\\)", 2), l_currentTCnt, 24, "1")) {
           l_SQLMasterKeywordAlreadyFound = true;

        }
        // With name AS (SELECT
        else if (matchesAt(Pattern.compile("^With (\\w *)+(AS *)?\\( *SELECT", 2), l_currentTCnt, 14, "1")) {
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
        else if (isFromKeyword(l_currentToken)) {
           l_SQLMasterKeywordAlreadyFound = true;
        }
        else if (isJoinKeyword(l_currentToken)) {
           l_SQLMasterKeywordAlreadyFound = true;
        }
        else if (isWhereKeyword(l_currentToken))  {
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
        if (databaseProduct.equalsIgnoreCase("SQL Server")) {
           l_SQLMasterKeywordAlreadyFound = isSqlServerKeyword(l_currentToken, l_currentTCnt);
        }
     }
	 return l_SQLMasterKeywordAlreadyFound;
	}

  private boolean isSqlServerKeyword(String p_currentToken, int p_currentTCnt) {
     boolean l_SQLMasterKeywordAlreadyFound = false;
     int l_currentTCnt = p_currentTCnt;
     String currentToken = p_currentToken;
     if (!l_SQLMasterKeywordAlreadyFound) {
        if (currentToken.equalsIgnoreCase("OPENQUERY")){
           l_SQLMasterKeywordAlreadyFound = true;
        }
     }
     return(l_SQLMasterKeywordAlreadyFound);
  }

}
