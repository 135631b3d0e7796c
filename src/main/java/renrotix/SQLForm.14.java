package renrotix;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLForm {

	Pattern identifierPattern;
	Pattern literalPattern;

	//=====================================
	/*
	  Each index in lineBaseIndents array is a line number.
	  When the arrays are full, another
	  1000 rows are added to them.
	  */
	// -----------------------------------------

		short indentSize = 16;
		/**
		 * Also the second dimension of the align arrays. growAlignArrays raises it by 1000, e.g.
		 * from 103 to 1103 entries per group.
		 */
		int lineWidthLimit = 103;
	int bracketDepth = 0;
	/**
	 * Current length of lineBaseIndents, lineIndent and positions. growLineArrays adds 1000 to it
	 * and reallocates all three, so they stay the same length.
	 */
	int initialCapacity = 200;
	int maxSpaces = 400;
	
	
	short[] blockIndents;
	
	String[] tokens;
	boolean[] tokenFlags;
	boolean[] lineFlags;

	/**
	 * Indexed by line number. It must be grown together with lineBaseIndents and positions through
	 * growLineArrays.
	 */
	short[] lineIndent = new short[initialCapacity]; 
	
	short[] lineBaseIndents = new short[initialCapacity];
	int[] positions = new int[initialCapacity];
	
	
	int tokenIndex;
	
	// --------------------------------------------------------

	//=====================================

	int cursorDepth;
	
	/**
	 * Set by the matchAnd... helpers. Callers read it right after a successful match, before the
	 * next helper call overwrites it.
	 */
	String currentToken2;
	/**
	 * Word count of the last match made by matchAndSetCount. It is 0 when that match failed.
	 */
	short tokenType;
	boolean hasDistinctOrAll;
	
	//-		first row is unused, so the arrays start with 1

	String[][] alignTexts = new String[indentSize+1][lineWidthLimit];
	/**
	 * Parallel arrays indexed [group][entry]. Groups run from 1 to indentSize and row 0 is left
	 * unused. An entry at the same indexes in each array describes one aligned token, and
	 * alignCount holds the entry count per group.
	 */
	int[][] alignTokenPos = new int[indentSize+1][lineWidthLimit];
	int[][] alignLineNbr = new int[indentSize+1][lineWidthLimit];
	int[][] alignColumn = new int[indentSize+1][lineWidthLimit];
	short[][] alignLevel = new short[indentSize+1][lineWidthLimit];
	short[][] alignKind = new short[indentSize+1][lineWidthLimit];
	int[] alignCount = new int[indentSize+1];
	public String formattedSql2;
	
	// --------------------------------------------------------------

	String dbProduct;

// -----------------------------------------------------
	// -----------------------------------------------------
	// Detects DDL master keywords (CREATE TABLE, ALTER VIEW, ...) at the given
	// token, merges them into that token and clears the following tokens.
	private boolean matchDdlKeyword(String p_currentToken, int p_currentTCnt) {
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
				// gives tokenType 4, so 3 following tokens are set to nil.
				if (matchAndSetCount(l_pattern, l_currentTCnt, 3, "1")) {
					// found temp Table 
					tokens[l_currentTCnt] = currentToken2;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), tokenType-1);
	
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
				tokens[l_currentTCnt] = currentToken2;
	
				setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), tokenType-1);
	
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
				tokens[l_currentTCnt] = currentToken2;
	
				setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), tokenType-1);
	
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
				tokens[l_currentTCnt] = currentToken2;
	
				setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), tokenType-1);
	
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
				tokens[l_currentTCnt] = currentToken2;
	
				setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), tokenType-1);
	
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
				// or replace recursive view" gives tokenType 5, so the current token becomes that
				// whole phrase and 4 following tokens are set to nil.
				if (matchAndSetCount(l_pattern, l_currentTCnt, 4, "1")) {
					tokens[l_currentTCnt] = currentToken2;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), tokenType-1);
	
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
					tokens[l_currentTCnt] = currentToken2;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), tokenType-1);
	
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
					tokens[l_currentTCnt] = currentToken2;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), tokenType-1);
	
					// At this time (even after some later next steps) the found
					// result can be accepted, 
					// in this case processing here can stop. 
					l_DDLMasterKeywordAlreadyFound = true;
				}
			}
			if (!l_DDLMasterKeywordAlreadyFound)
				if (matchAndSetCount(Pattern.compile("^create +(index|trigger|view)", Pattern.CASE_INSENSITIVE), l_currentTCnt, 1, "1")) {
					tokens[l_currentTCnt] = currentToken2;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), tokenType-1);
	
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
					tokens[l_currentTCnt] = currentToken2;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), tokenType-1);
	
					// At this time (even after some later next steps) the found
					// result can be accepted, 
					// in this case processing here can stop. 
					l_DDLMasterKeywordAlreadyFound = true;
				}		
			} // 
			if (!l_DDLMasterKeywordAlreadyFound)
				if (matchAndSetCount(Pattern.compile("^alter +(index|trigger|view)", Pattern.CASE_INSENSITIVE), l_currentTCnt, 1, "1")) {
					tokens[l_currentTCnt] = currentToken2;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), tokenType-1);
	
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
					tokens[l_currentTCnt] = currentToken2;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), tokenType-1);
	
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
							tokens[l_currentTCnt] = currentToken2;
	
							// set the contents of following tokens of matched
							// pattern to nil (overwrite tokens in expressionblock)
							setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), tokenType-1);
	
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
					tokens[l_currentTCnt] = currentToken2;

					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt),tokenType-1);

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

	} // end of private matchDdlKeyword
	
	
	
	// -----------------------------------------------------
	// -----------------------------------------------------
	// Variant of matchDdlKeyword that also detects table variables
	// ("DECLARE @x TABLE", "RETURNS @x TABLE") and has no product specific checks.
	private boolean matchDdlKeywordShort(String p_currentToken, int p_currentTCnt) {
// -----------------------------------------------------

		boolean l_DDLMasterKeywordAlreadyFound = false;
		// aux
		String l_currentAndNext1;
	
		// Same order of checks as matchDdlKeyword, without the product specific branches. It adds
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
					tokens[l_currentTCnt] = currentToken2;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), tokenType-1);
	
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
				tokens[l_currentTCnt] = currentToken2;

				// set the contents of following tokens of matched
				// pattern to nil (overwrite tokens in expressionblock)
				setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), tokenType - 1);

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
				tokens[l_currentTCnt] = currentToken2;

				// set the contents of following tokens of matched
				// pattern to nil (overwrite tokens in expressionblock)
				setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), tokenType - 1);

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
					tokens[l_currentTCnt] = currentToken2;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), tokenType-1);
	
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
					tokens[l_currentTCnt] = currentToken2;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), tokenType-1);
	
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
					tokens[l_currentTCnt] = currentToken2;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), tokenType-1);
	
					// At this time (even after some later next steps) the found
					// result can be accepted, 
					// in this case processing here can stop. 
					l_DDLMasterKeywordAlreadyFound = true;
				}
			}
		if (!l_DDLMasterKeywordAlreadyFound)
			if (matchAndSetCount(Pattern.compile("^create +(index|trigger|view)", Pattern.CASE_INSENSITIVE), l_currentTCnt, 1, "1")) {
				tokens[l_currentTCnt] = currentToken2;
	
				// set the contents of following tokens of matched
				// pattern to nil (overwrite tokens in expressionblock)
				setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), tokenType-1);
	
				// At this time (even after some later next steps) the found
				// result can be accepted, 
				// in this case processing here can stop. 
				l_DDLMasterKeywordAlreadyFound = true;
			}
			if (!l_DDLMasterKeywordAlreadyFound)
				if (matchAndSetCount(Pattern.compile("^alter +(index|trigger|view)", Pattern.CASE_INSENSITIVE), l_currentTCnt, 1, "1")) {
					tokens[l_currentTCnt] = currentToken2;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(tokenIndex), tokenType-1);
	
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
					tokens[l_currentTCnt] = currentToken2;
	
					// set the contents of following tokens of matched
					// pattern to nil (overwrite tokens in expressionblock)
					setTokensToNil(findNextNonEmptyPosAfter(l_currentTCnt), tokenType-1);
	
					// At this time (even after some later next steps) the found
					// result can be accepted, 
					// in this case processing here can stop. 
	
					l_DDLMasterKeywordAlreadyFound = true;
				}
			} // create index
		} // CREATE

		return l_DDLMasterKeywordAlreadyFound;

	} // end of private matchDdlKeywordShort
	
// =========================================	
	private void clearAlignEntry(int alGroup, int alignTokenCnt) {
// =========================================
		
		alignKind[alGroup][alignTokenCnt] = 0;
		// A cleared entry holds " " as text. A never-used entry still holds null, so code testing
		// alignTexts must allow for both.
		alignTexts[alGroup][alignTokenCnt] = " ";
		alignTokenPos[alGroup][alignTokenCnt] = 0; // index of token array
		alignLevel[alGroup][alignTokenCnt] = 0; // sequence count for Level
		alignLineNbr[alGroup][alignTokenCnt] = 0; // backward link to line
		alignColumn[alGroup][alignTokenCnt] = 0;
	
	} // end of clearAlignEntry
	

// -------------------------------------------------------------------
	/**
	 * Methods copies contents from lineBaseIndents, lineIndent and  
	 * positions to temp arrays Lengthen each array by 1000 rows
	 */
	private void growLineArrays() {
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
		System.arraycopy(positions, 0, l_linetotalLineLength, 0, positions.length);
	
		/*
		 * Write back references to old arrays by local arrays
		 */
		lineBaseIndents = l_linePrimaryIndent;
		// The fields now refer to the larger arrays, so any reference to the old arrays taken
		// before this call no longer sees updates.
		lineIndent = l_lineTotalIndent;
		positions = l_linetotalLineLength;
	
	} // end of growLineArrays

// -------------------------------------------------------------------
	/**
	 * Methods copies contents from alignTexts, alignTokenPos, alignLineNbr,
	 * alignColumn, alignLevel, alignKind, alignCount to 
	 * temp arrays Lengthen each array by 1000 rows
	 */
	private void growAlignArrays() {
	// -------------------------------------------------------------------
		// local arrays
		lineWidthLimit += 1000;
		// New arrays keep indentSize+1 groups and widen each group to the new lineWidthLimit.
		String[][] l_alignToken = new String[indentSize+1][lineWidthLimit];
		int[][] l_alignTokenPos = new int[indentSize+1][lineWidthLimit];
		int[][] l_alignTokenLineNbr = new int[indentSize+1][lineWidthLimit];
		int[][] l_alignTokenLinePos = new int[indentSize+1][lineWidthLimit];
		short[][] l_alignTokenSeqCnt = new short[indentSize+1][lineWidthLimit];
		short[][] l_alignTokenBrLvl = new short[indentSize+1][lineWidthLimit];
		int[] l_alignTokenCnt = new int[indentSize+1];
	
		// copy the existing contents
		for (short i = 1; i <= indentSize; i++) {
			// The copy starts at group 1, so row 0 of each new array keeps its default values.
			System.arraycopy(alignTexts[i], 0, l_alignToken[i], 0, alignTexts[i].length);
			System.arraycopy(alignTokenPos[i], 0, l_alignTokenPos[i], 0, alignTokenPos[i].length);
			System.arraycopy(alignLineNbr[i], 0, l_alignTokenLineNbr[i], 0, alignLineNbr[i].length);
			System.arraycopy(alignColumn[i], 0, l_alignTokenLinePos[i], 0, alignColumn[i].length);
			System.arraycopy(alignLevel[i], 0, l_alignTokenSeqCnt[i], 0, alignLevel[i].length);
			System.arraycopy(alignKind[i], 0, l_alignTokenBrLvl[i], 0, alignKind[i].length);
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
		alignLevel = l_alignTokenSeqCnt;
		alignKind = l_alignTokenBrLvl;
		alignCount = l_alignTokenCnt;
	
	} // end of growAlignArrays

	
// =========================================	
	private boolean matchesAt(Pattern p_pattern, int p_currentTCnt, int p_nbrOfTokens,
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
	
	} // end of matchesAt

	// =========================================
		private boolean matchAndCapture(Pattern p_pattern, int p_currentTCnt, int p_nbrOfTokens,
				String p_addBlank) {
	// =========================================
			currentToken2 = "";
			
		// String created from the current token followed by the next tokens
	
		Matcher l_matcher = p_pattern.
				matcher(tokens[p_currentTCnt] + buildTokenString(p_currentTCnt, p_nbrOfTokens, p_addBlank));
	
		// currentToken2 receives the text of this first match. The result returned below comes
		// from a further find() call.
		if(l_matcher.find()) {
			currentToken2= l_matcher.group();
		}
	
		return l_matcher.find();
	
	} // end of matchAndCapture
	
	
	// =========================================
		private boolean matchAndSetCount(Pattern p_pattern, int p_currentTCnt, int p_nbrOfTokens,
				String p_addBlank) {
	// =========================================

			boolean l_regexMatches = false;
			
			currentToken2 = "";
			tokenType = 0;
	
		// String created from the current token followed by the next tokens
	
		Matcher l_matcher = p_pattern.
				matcher(tokens[p_currentTCnt] + buildTokenString(p_currentTCnt, p_nbrOfTokens, p_addBlank));
	
		if(l_matcher.find()) {
			currentToken2= l_matcher.group();
			// Word count of the matched text; callers clear tokenType-1 following tokens. Example:
			// "create or replace table" splits into 4 parts, so 3 tokens after the current one are
			// cleared. Extra blanks between words add empty parts to the count. A trailing blank
			// adds nothing, because split drops trailing empty strings.
			tokenType = (short)currentToken2.split(" ").length;
			l_regexMatches = true;
		}
	
		return l_regexMatches;
	
	} // end of matchAndSetCount
	

		// =========================================
			private boolean matchAndSetCursorDepth(Pattern p_pattern, int p_currentTCnt, int p_nbrOfTokens,
					String p_addBlank) {
		// =========================================
	
				// indicate if found or not.
				boolean l_regexMatches = false;
			
	
			// String created from the current token followed by the next tokens
		
			Matcher l_matcher = p_pattern.
					matcher(tokens[p_currentTCnt] + buildTokenString(p_currentTCnt, p_nbrOfTokens, p_addBlank));
		
			// On a match, cursorDepth becomes the word count and hasDistinctOrAll is set to true.
			// Nothing here resets them, or currentToken2, when the pattern does not match.
			if(l_matcher.find()) {
				// if RegEx expression found call number of tokens l_nbrOfT
				short l_nbrOfT = (short) l_matcher.group().split(" ").length;
				
				currentToken2= l_matcher.group();
				cursorDepth = l_nbrOfT;
				hasDistinctOrAll = true;
				
				l_regexMatches = true;
			}
		
			return l_regexMatches;
		
		} // end of matchAndSetCursorDepth
		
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

	
} // end of SQLForm
