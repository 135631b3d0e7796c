/*
 * Holds a token's text, its flag, bookmark and collapse marks, and its parent's index.
 */
package renrotix;

public class SQLTreeToken
{
 String text;
 boolean flagged=false;
 boolean bookmarked=false;
 boolean collapsed=false;
 private int parentIndex;
 
 SQLTreeToken(String text) 
 {this.text=text;
 }

 void setParent(int parent) 
 {parentIndex=parent;
 }

 void setFlagged(boolean flag) 
 {flagged=flag;
 }
 
}
