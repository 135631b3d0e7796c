/*
 * Collects parsed SQL tree lines in growable parallel arrays holding the line objects, their texts
 * and their levels, and hands them back in insertion order. Call add for every line first, then
 * loop on hasNext and next. Slot 0 stays empty, since both counters are advanced before they are
 * used.
 */
package renrotix;

public class ParsedSQLTree
{
 int lineCount=0;
 int readIndex=0;
 int maxLines=200;
 ParsedSQLTreeLine[]  treeLines=new ParsedSQLTreeLine[maxLines];
 String lines[]=new String[maxLines];
 short  lineLevels[]=new short[maxLines];

 protected ParsedSQLTree()
 {

 }

  protected void add(ParsedSQLTreeLine treeLine)
 {
  lineCount++;
  // The arrays grow before the slot is written: at lineCount 200 they become 400 long, and then
  // slot 200 is filled.
  if(lineCount>=maxLines) {resize(maxLines+200);} 
  lines[lineCount]=treeLine.getText();
  lineLevels[lineCount]=treeLine.getLevel();
  treeLines[lineCount]=treeLine;
 }

 
 protected ParsedSQLTreeLine next()
 { readIndex++;
  return treeLines[readIndex];  
 }


 protected boolean hasNext()
 { if(readIndex<lineCount) 
    {return true;}
   else
    {return false;}
 }

 private void resize(int newMaxLines)
 {
  // grow the arrays and copy the existing lines over
  maxLines=newMaxLines;
  String newLines[]=new String[maxLines];
  short  newLineLevels[]=new short[maxLines];
  ParsedSQLTreeLine newTreeLines[]=new ParsedSQLTreeLine[maxLines];
  System.arraycopy(lines,0,newLines,0,(lines.length));
  System.arraycopy(lineLevels,0,newLineLevels,0,(lineLevels.length));
  System.arraycopy(treeLines,0,newTreeLines,0,(treeLines.length));
  lines=newLines;
  lineLevels=newLineLevels;
  treeLines=newTreeLines;
 }
}
