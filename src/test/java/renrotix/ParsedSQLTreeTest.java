/*
 * Checks two containers without the window: ParsedSQLTree must return 450 added lines through
 * next() in order, with their text trimmed and their levels kept, and SQLTree.addLeveled must
 * count the tokens of each level in levelCounts.
 */
package renrotix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class ParsedSQLTreeTest {

    @Test
    void linesPastTheFirstCapacityAreReadBackInOrderWithTheirLevels() {
        ParsedSQLTree tree = new ParsedSQLTree();
        for (short i = 1; i <= 450; i++) {
            ParsedSQLTreeLine line = new ParsedSQLTreeLine((short) (i % 7));
            line.setText("  line " + i + " ");
            tree.add(line);
        }
        for (int i = 1; i <= 450; i++) {
            ParsedSQLTreeLine line = tree.next();
            assertEquals("line " + i, line.getText());
            assertEquals(i % 7, line.getLevel());
        }
        assertFalse(tree.hasNext());
    }

    @Test
    void tokensOnOneLevelAreCountedTogether() {
        SQLTree tree = new SQLTree(10);
        tree.addLeveled(1, "a", (short) 2);
        tree.addLeveled(2, "b", (short) 2);
        assertEquals(2, tree.levelCounts[2]);
    }
}
