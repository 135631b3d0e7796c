package renrotix;

import java.util.Arrays;

public class SQLTree
{
 int currentIndex;                      // the index into its contents array
 int previousIndex;
 int capacity;                          // the size of the array
 short currentLevel;                    // the current depth of nodes
 int levelCounts[];                     // each element contains the number of children at this level
 /**
  * Never written or read in the code shown.
  */
 int levelIndex[];


 private  SQLTreeToken tokens[];        // holds the token contents (along with flags...)
 
 /**
  * Limits nesting depth: addLeveled indexes levelCounts by level, so level 100 or deeper throws.
  */
 short  maxLevels = 100;

 protected SQLTree(int max)
 {
  currentIndex=0;  // the index into its contents array
  currentLevel=0;
  previousIndex=0;
  capacity=max;
  tokens=new SQLTreeToken[capacity];
  levelCounts= new int[maxLevels];                          // each element contains the number of children at this level

  levelIndex=new int[maxLevels];
  Arrays.fill(levelCounts, 0);
  
 }

protected void addLeveled(int index,String text,short level)
{
  // Negative levels are clamped to the root.
  if(level<0) {level=0;}

 if(level==currentLevel){levelCounts[currentLevel]++;}  
 else {if(level<currentLevel)
        {for(short i = currentLevel;i>level;i--)
                    {levelCounts[i]=0;
                     levelCounts[i-1]++;
                    }
        }
        else if(level>currentLevel)
       { for(short i = currentLevel;i<level;i++)
                    {levelCounts[i]=0;
                     levelCounts[i+1]=1;                               // start a sub level
                    } 
       }   
 }

 currentLevel=level;
 SQLTreeToken token=new SQLTreeToken(text);
 currentIndex=index;
 // index must be below the capacity given to the constructor; tokens are not grown.
 tokens[currentIndex]=token;
}

protected void addChildToken(int index,String text)
{
 SQLTreeToken token=new SQLTreeToken(text);
 token.setFlagged(true);
 // Parent is the index of the previous child token, so child tokens form a chain starting at 0.
 token.setParent(previousIndex); 
 previousIndex=index;                           // save its index
 currentIndex=index;
 tokens[currentIndex]=token;

}

}
