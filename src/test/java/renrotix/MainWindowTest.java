/*
 * Starts the program, types a statement with a join, a subquery and ordering, and fires the format
 * button found in the scene by its CSS id. The output must have a line that is only FROM, and,
 * with all whitespace removed and case ignored, it must equal the input, so formatting may change
 * only spacing and case.
 */
package renrotix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.scene.control.Button;
import javafx.scene.control.TextArea;

import org.junit.jupiter.api.Test;

class MainWindowTest {

    @Test
    void windowLoadsAndTheFormatButtonFormatsTheInput() throws Exception {
        RenroTix app = Fx.start();
        FXMLDocumentController c = app.controller;
        String sql = "select a, b from t1 join t2 on t1.x = t2.y where a = 1 and b = 'x' and c in (select c from t3) order by a";
        String out = Fx.call(() -> {
            assertTrue(app.primaryStage.isShowing());
            TextArea input = Fx.get(c, "textAreaInputSQL");
            input.setText(sql);
            ((Button) app.primaryStage.getScene().lookup("#formatButton")).fire();
            return Fx.<TextArea>get(c, "textAreaOutputSQL").getText();
        });
        assertTrue(out.lines().anyMatch(l -> l.trim().equalsIgnoreCase("FROM")), out);
        // Whitespace is removed on both sides, so differences in line breaks and indentation do
        // not count.
        assertEquals(sql.replaceAll("\\s", "").toLowerCase(), out.replaceAll("\\s", "").toLowerCase());
        Fx.run(app.primaryStage::hide);
    }
}
