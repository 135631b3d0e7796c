/*
 * Holds one line of parsed SQL, trimmed when set, and its nesting level.
 */
package renrotix;

public class ParsedSQLTreeLine
{
 String text;
 short level;
 
 protected ParsedSQLTreeLine(short lvl)
 {
  level=lvl;
 }

 protected void setText(String line)
 { text=line.trim(); }

 protected String getText()
 { return text;}

 protected short getLevel()
 { return level;}


}
