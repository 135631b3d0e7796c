/*
 * Runs the program's jobs other than formatting from its window, against the real files in the
 * program's folder: licence record, settings file, path list and profile folder. Before each test
 * the settings text is kept, and no licence record may exist; after each test every started window
 * is hidden, the settings are written back, and the licence record, path list, profiles 1 to 4 and
 * their folder are deleted. Several tests start a second program to prove that what the first one
 * stored is read back at startup. Private members and methods are reached by reflection, and a
 * stacked pane counts as shown when it is the last child of its parent.
 */
package renrotix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The program's jobs from its window: licence, profiles, SQL files, settings, Info menu, close, tray. */
class ProgramTest {

    /**
     * One statement shared by the profile, file and tray tests, with enough clauses that option
     * changes show in its output.
     */
    static final String SQL = "select a, b from t1 join t2 on t1.x = t2.y where a = 1 and b = 'x' and c in (select c from t3) order by a";
    /**
     * Every program started by a test, so restore can hide each window even when an assertion
     * failed first.
     */
    final List<RenroTix> apps = new ArrayList<>();
    File licence, settings, pathList, profiles;
    String settingsText;

    @BeforeEach
    void keepSettings() throws Exception {
        // Resolved next to the program's code location, where the program itself keeps these
        // files.
        licence = Fx.programFile("sqlinformlicense.cfg");
        settings = Fx.programFile("sqlinform_cfg/sqlinformenvironment.cfg");
        pathList = Fx.programFile("sqlinform_cfg/sqlinformComboBox.cfg");
        profiles = Fx.programFile("sqlinform_userdata");
        settingsText = Files.readString(settings.toPath());
        // A licence record left behind would change which pane the program shows first.
        assertFalse(licence.exists());
    }

    @AfterEach
    void restore() throws Exception {
        for (RenroTix app : apps) {
            Fx.run(app.primaryStage::hide);
        }
        // The profile files are deleted before their folder, because File.delete does not remove a
        // folder that still has files in it.
        Files.writeString(settings.toPath(), settingsText);
        licence.delete();
        pathList.delete();
        for (int i = 1; i <= 4; i++) {
            new File(profiles, "sqlinform" + i + ".cfg").delete();
        }
        profiles.delete();
    }

    RenroTix start() throws Exception {
        // Recorded so that restore hides this window too.
        RenroTix app = Fx.start();
        apps.add(app);
        return app;
    }

    void close(RenroTix app) throws Exception {
        Fx.run(() -> {
            // Firing the close request runs the stage's close handler, which a plain hide would
            // not; the stage is hidden afterwards because the event alone does not close it.
            app.primaryStage.fireEvent(new WindowEvent(app.primaryStage, WindowEvent.WINDOW_CLOSE_REQUEST));
            app.primaryStage.hide();
        });
    }

    static <T> T get(RenroTix app, String name) throws Exception {
        return Fx.get(app.controller, name);
    }

    /**
     * Searches only the direct items of each top menu, so items inside submenus are not found; it
     * throws when no item has the id.
     */
    static MenuItem item(RenroTix app, String id) throws Exception {
        return Fx.<MenuBar>get(app.controller, "menuBar").getMenus().stream().flatMap(m -> m.getItems().stream())
                .filter(i -> id.equals(i.getId())).findFirst().orElseThrow();
    }

    /**
     * Takes the first declared method with that name, whatever its parameters, so the arguments
     * must fit the one found.
     */
    static Object invoke(Object owner, String name, Object... args) throws Exception {
        Method m = Arrays.stream(owner.getClass().getDeclaredMethods()).filter(x -> x.getName().equals(name)).findFirst().orElseThrow();
        m.setAccessible(true);
        return m.invoke(owner, args);
    }

    /**
     * A later child is drawn over the earlier ones, so the last child is the pane in view.
     */
    static boolean inFront(Node pane) {
        List<Node> siblings = pane.getParent().getChildrenUnmodifiable();
        return siblings.get(siblings.size() - 1) == pane;
    }

    /**
     * Reads the settings file again on every call, so it sees what the program has just written;
     * it returns null for a missing key.
     */
    String setting(String key) throws Exception {
        Properties p = new Properties();
        try (FileReader r = new FileReader(settings)) {
            p.load(r);
        }
        return p.getProperty(key);
    }

    /**
     * Must be called outside Fx.run, since it makes its own call on the JavaFX thread.
     */
    String format(RenroTix app, String sql) throws Exception {
        return Fx.call(() -> {
            Fx.<TextArea>get(app.controller, "textAreaInputSQL").setText(sql);
            Fx.<Button>get(app.controller, "formatButton").fire();
            return Fx.<TextArea>get(app.controller, "textAreaOutputSQL").getText();
        });
    }

    @Test
    void registrationChecksTheFieldsStoresTheRecordAndTheStandInRefusesIt() throws Exception {
        RenroTix app = start();
        Fx.run(() -> {
            // With no licence record, the program opens on the registration pane.
            assertTrue(inFront(get(app, "registrationPane")));
            // Exit calls System.exit, which would end the test JVM: only its join is checked
            assertNotNull(Fx.<Button>get(app.controller, "exitRegistrationjButton").getOnAction());
            TextField first = get(app, "firstNamejTextField"), until = get(app, "upgradesUntiljTextField");
            TextField message = get(app, "registrationMessagejTextField1");
            Fx.<TextField>get(app.controller, "namejTextField").setText("Doe");
            Fx.<TextField>get(app.controller, "licenseTypejTextField").setText("Single");
            Fx.<TextField>get(app.controller, "keyjTextField").setText("KEY-1");
            until.setText("2030-01-01");
            Fx.<Button>get(app.controller, "registratejButton").fire();
            // With the first name empty, registration stops with this message and writes no
            // record.
            assertEquals("First Name is a mandatory field", message.getText());
            assertFalse(licence.exists());

            Fx.<CheckBox>get(app.controller, "lifetimeFreeUpgradesjCheckBox").fire();
            assertTrue(until.isDisabled());
            // Lifetime upgrades disable the upgrades-until field and clear it.
            assertEquals("", until.getText());

            first.setText(" John ");
            Fx.<Button>get(app.controller, "registratejButton").fire();
            assertEquals(ResourceBundle.getBundle("bundles.Bundle_en_US").getString("Registrationkeystored"), message.getText());
            // The record joins the fields with "|", with the first name trimmed; when upgrades are
            // for a lifetime, the until field is written as a blank.
            assertEquals("John|Doe|Single|KEY-1| |", Files.readString(licence.toPath()));

            item(app, "showLicenseMenuItem").fire();
            assertTrue(inFront(get(app, "registrationInfoPane")));
            assertEquals("John", Fx.<TextField>get(app.controller, "firstNamejTextField1").getText());
            assertEquals("KEY-1", Fx.<TextField>get(app.controller, "keyjTextField1").getText());
            assertTrue(Fx.<CheckBox>get(app.controller, "lifetimeFreeUpgradesjCheckBox1").isSelected());
            Fx.<Button>get(app.controller, "closeRegistrationjButton1").fire();
            // The info pane shows the stored record, and closing it takes it out of view.
            assertFalse(inFront(get(app, "registrationInfoPane")));
        });
        Fx.run(app.primaryStage::hide);

        RenroTix again = start();
        Fx.run(() -> {
            assertEquals("KEY-1", Fx.<TextField>get(again.controller, "keyjTextField").getText());
            assertTrue(inFront(get(again, "registrationPane")));
            // The next program fills the key from the record, but still opens on the registration
            // pane and does not count as fully licensed.
            assertFalse(again.controller.fullLicense);
        });
    }

    @Test
    void trialGivesTheFreeVersionThatStopsAfter100Lines() throws Exception {
        RenroTix app = start();
        Fx.run(() -> Fx.<Button>get(app.controller, "registrateTrialjButton").fire());
        String free = "SQLinForm 100 Line Free Version";
        // The trial writes the free-version text in all four name fields.
        assertEquals(free + "|" + free + "|" + free + "|" + free + "| |", Files.readString(licence.toPath()));
        Fx.run(app.primaryStage::hide);

        RenroTix trial = start();
        // A program started with that record shows the free-version title.
        assertEquals(ResourceBundle.getBundle("bundles.Bundle_en_US").getString("SQLinFormfree"), Fx.call(trial.primaryStage::getTitle));
        // 120 columns, one per line, so the output runs past the 100-line limit.
        StringBuilder sql = new StringBuilder("select c1");
        for (int i = 2; i <= 120; i++) {
            sql.append(",\n c").append(i);
        }
        String out = format(trial, sql.append("\nfrom t").toString());
        assertTrue(out.contains("/* The free version only formats 100 lines */"), out);
        // The output stops after c100 with a comment block, so c101 and the from clause are
        // missing.
        assertTrue(out.contains("c100\n/****") && !out.contains("c101") && !out.contains("from"), out);
    }

    @Test
    void optionProfilesSaveAndRestoreBehindTheLicenceCheck(@TempDir Path dir) throws Exception {
        RenroTix app = start();
        FXMLDocumentController c = app.controller;
        File profile1 = new File(profiles, "sqlinform1.cfg");
        Fx.run(() -> {
            // The licence flag is set by hand and then applied, so that the profile controls are
            // enabled.
            c.fullLicense = true;
            c.applyLicenseStatus();
            // The load button of slot 2 stays disabled because no profile was saved there; slot
            // 1's is enabled once it has been saved.
            assertTrue(Fx.<Button>get(c, "profile2LoadButton").isDisabled());
            item(app, "fileSaveOptionsItem1").fire();
        });
        assertTrue(profile1.exists());
        // The reference output, formatted with the options as saved in slot 1.
        String saved = format(app, SQL);
        CheckBox afterComma = get(app, "linebreakAfterCommaCheckbox");
        TextArea output = get(app, "textAreaOutputSQL");
        Fx.run(() -> {
            assertFalse(Fx.<Button>get(c, "profile1LoadButton").isDisabled());
            afterComma.fire();
            // Changing an option reformats at once, so the output differs from the saved one.
            assertNotEquals(saved, output.getText());
            item(app, "fileRestoreOptionsItem1").fire();
            assertTrue(afterComma.isSelected());
            // Restoring slot 1 resets the box and reformats to the saved output, and its load
            // button does the same below.
            assertEquals(saved, output.getText());
            afterComma.fire();
            Fx.<Button>get(c, "profile1LoadButton").fire();
            assertEquals(saved, output.getText());

            String chosen = dir.resolve("mine.cfg").toString();
            // The private save and restore methods take a chosen path, and both report success as
            // true.
            assertTrue((Boolean) invoke(c, "saveOptionsToFile", chosen));
            afterComma.fire();
            assertTrue((Boolean) invoke(c, "restoreOptionsFromFile", chosen));
            assertTrue(afterComma.isSelected());
            // The saved file holds exactly the option string built from the current controls.
            assertEquals(Files.readString(Path.of(chosen)), invoke(c, "buildOptionString"));

            TextField name = get(app, "profile1TextField");
            name.requestFocus();
            name.setText("Reports");
            // The profile name is stored when focus leaves the field, so focus is moved away after
            // typing.
            Fx.<TextArea>get(c, "textAreaInputSQL").requestFocus();
        });
        assertEquals("Reports", setting("profile1Name"));
        Fx.run(app.primaryStage::hide);
        RenroTix next = start();
        // The next program reads the stored name back into the field.
        assertEquals("Reports", Fx.call(() -> Fx.<TextField>get(next.controller, "profile1TextField").getText()));
    }

    @Test
    void sqlFilesOpenAndSave(@TempDir Path dir) throws Exception {
        Path in = dir.resolve("in.sql");
        Files.writeString(in, SQL);
        RenroTix app = start();
        FXMLDocumentController c = app.controller;
        // The private loader is called with a path, which puts the file's text into the input.
        Fx.run(() -> invoke(c, "loadSQLFromFile", in.toString()));
        assertEquals(SQL, Fx.call(() -> Fx.<TextArea>get(c, "textAreaInputSQL").getText()));
        String out = format(app, Fx.call(() -> Fx.<TextArea>get(c, "textAreaInputSQL").getText()));
        Path saved = dir.resolve("out.sql");
        Fx.run(() -> {
            java.lang.reflect.Field path = FXMLDocumentController.class.getDeclaredField("currentSQLFilePath");
            path.setAccessible(true);
            // The private current path is set so that the save menu item writes there.
            path.set(c, saved.toString());
            item(app, "fileSaveSQLItem").fire();
        });
        assertEquals(out, Files.readString(saved));
        // Saving writes the formatted output, and a copy with ".bak" appended holds the
        // unformatted input.
        assertEquals(SQL, Files.readString(Path.of(saved + ".bak")));
    }

    @Test
    void settingsPaneStoresLanguageFontsAndPathList(@TempDir Path dir) throws Exception {
        // The path list holds one folder per line.
        Files.writeString(pathList.toPath(), dir + "\n" + dir.getParent() + "\n");
        RenroTix app = start();
        Fx.run(() -> {
            item(app, "optionItem").fire();
            assertTrue(inFront(get(app, "pathPane")));
            ComboBox<String> paths = get(app, "pathjComboBox");
            // The combo box lists the stored folders in file order.
            assertEquals(List.of(dir.toString(), dir.getParent().toString()), paths.getItems());
            paths.getSelectionModel().select(1);
            Fx.<ComboBox<String>>get(app.controller, "languageChoice").getSelectionModel().select("German");
            Fx.<ComboBox<String>>get(app.controller, "menuFontComboBox").getSelectionModel().select("Arial");
            Fx.<ComboBox<Integer>>get(app.controller, "menuFontSizeComboBox").getSelectionModel().select(Integer.valueOf(14));
            Fx.<Button>get(app.controller, "savePathjButton").fire();
            // Saving applies the chosen font and size to the menu items at once.
            assertTrue(item(app, "optionItem").getStyle().contains("-fx-font-size: 14px;-fx-font-family: Arial"));
            Fx.<Button>get(app.controller, "closeSettingButton").fire();
            assertFalse(inFront(get(app, "pathPane")));
        });
        assertEquals(List.of(dir.toString(), dir.getParent().toString()), Files.readAllLines(pathList.toPath()));
        assertEquals(List.of("German", "Arial", "14", dir.getParent().toString()),
                List.of(setting("Language"), setting("MenuFont"), setting("MenuFontSize"), setting("PathCIM")));
        Fx.run(app.primaryStage::hide);

        RenroTix german = start();
        Fx.run(() -> {
            // A program started after the language change shows German texts and keeps the menu
            // font.
            assertEquals("Formatieren", Fx.<Button>get(german.controller, "formatButton").getText());
            assertEquals("Einstellungen...", item(german, "optionItem").getText());
            assertTrue(item(german, "optionItem").getStyle().contains("-fx-font-size: 14px;-fx-font-family: Arial"));
        });
    }

    @Test
    void settingsPaneReportsAPathListOrSettingsFileThatCannotBeWritten() throws Exception {
        RenroTix app = start();
        // Folders in place of both files make their writes fail; && stops at the first step that
        // fails.
        assertTrue(pathList.mkdir() && settings.delete() && settings.mkdir());
        try {
            Fx.run(() -> {
                Fx.<Button>get(app.controller, "savePathjButton").fire();
                // Saving reports the settings file first, while it cannot be written.
                assertTrue(Fx.<TextField>get(app.controller, "msgtextField").getText().contains("sqlinformenvironment.cfg"));
                assertTrue(settings.delete());
                Fx.<Button>get(app.controller, "savePathjButton").fire();
                // Once the settings folder is gone, the path list, still a folder, is the one
                // reported.
                assertTrue(Fx.<TextField>get(app.controller, "msgtextField").getText().contains("sqlinformComboBox.cfg"));
            });
        } finally {
            // The folder is removed even when an assertion failed, and restore deletes the path
            // list folder.
            settings.delete();
        }
    }

    @Test
    void infoMenuShowsReleasesLogHistoryAndTheMakersPages() throws Exception {
        RenroTix app = start();
        WebView web = get(app, "webviewHistory");
        ProgressBar bar = get(app, "historyProgressBar");
        Fx.run(() -> {
            assertEquals(ResourceBundle.getBundle("bundles/Bundle").getString("GUIRelease"), item(app, "SQLinFormGUIRelease").getText());
            // The engine release is a fixed text in the menu.
            assertEquals("SQLinForm Engine Release 5.1.25", item(app, "SQLinFormEngineRelease").getText());
            item(app, "showLoggingMenuItem").fire();
            assertTrue(inFront(get(app, "loggingPane")));
            assertTrue(Fx.<TextArea>get(app.controller, "textAreaMsg").getText().contains("SQLinForm Logging Info"));
            Fx.<Button>get(app.controller, "closeLoggingButton").fire();
            // The logging pane shows the log text, and closing it takes it out of view.
            assertFalse(inFront(get(app, "loggingPane")));
            item(app, "showHistoryMenuItem").fire();
            assertTrue(inFront(get(app, "historyPane")));
            // History opens a page from the program's own resources.
            assertTrue(web.getEngine().getLocation().endsWith("renrotix/history.html"));
        });
        // Awaited outside Fx.run: the progress bar is hidden once the page has loaded.
        Fx.await(() -> !bar.isVisible());
        Fx.run(() -> {
            item(app, "sqlinformForumMenuItem").fire();
            assertEquals("http://www.formatter.example/forum6/list.php?3", web.getEngine().getLocation());
            item(app, "checkReleaseMenuItem").fire();
            // The forum and release items load their pages into the same history view.
            assertEquals("http://formatter.example/sql_formatter_history.html", web.getEngine().getLocation());
            Fx.<Button>get(app.controller, "closeHistoryButton").fire();
            assertFalse(inFront(get(app, "historyPane")));
        });
    }

    @Test
    void closeStoresPlaceSizeAndDividersAndTheNextStartRestoresThem() throws Exception {
        RenroTix app = start();
        Fx.run(() -> {
            Stage s = app.primaryStage;
            s.setX(40);
            s.setY(30);
            s.setWidth(900);
            s.setHeight(700);
            Fx.<SplitPane>get(app.controller, "mainSplitPane").setDividerPositions(0.4);
            Fx.<SplitPane>get(app.controller, "SQLSplitPane").setDividerPositions(0.6);
        });
        // Closing through the close request stores the window's place, size and dividers.
        close(app);
        assertEquals("40.0", setting("StagePosX"));
        RenroTix next = start();
        Fx.run(() -> {
            Stage s = next.primaryStage;
            // The next start uses the stored width and height as the scene size, so they are
            // compared with the scene rather than with the 900 by 700 window.
            assertEquals(List.of(40.0, 30.0, Double.valueOf(setting("StageWidth")), Double.valueOf(setting("StageHeight"))),
                    List.of(s.getX(), s.getY(), s.getScene().getWidth(), s.getScene().getHeight()));
            assertEquals(0.4, Fx.<SplitPane>get(next.controller, "mainSplitPane").getDividerPositions()[0], 0.02);
            // Divider positions are checked to within 0.02, since the split panes may not set them
            // exactly.
            assertEquals(0.6, Fx.<SplitPane>get(next.controller, "SQLSplitPane").getDividerPositions()[0], 0.02);
            s.setMaximized(true);
        });
        close(next);
        // A maximised window stores this X value instead of its place.
        assertEquals("-111", setting("StagePosX"));
        RenroTix maximised = start();
        // After that the next program starts maximised.
        assertTrue(Fx.call(maximised.primaryStage::isMaximized));
    }

    @Test
    void corruptSettingsValuesFallBackToDefaults() throws Exception {
        // Values that cannot be read as numbers must not stop the program from starting.
        Files.writeString(settings.toPath(), "StagePosX=abc\nmainDividerPosition=abc\n");
        RenroTix app = start();
        Fx.run(() -> {
            assertEquals(List.of(0.0, 0.0, 1024.0, 800.0), List.of(app.primaryStage.getX(), app.primaryStage.getY(),
                    app.primaryStage.getScene().getWidth(), app.primaryStage.getScene().getHeight()));
            assertEquals(0.25, Fx.<SplitPane>get(app.controller, "mainSplitPane").getDividerPositions()[0], 0.02);
            // The default place, the 1024 by 800 scene and a 0.25 divider are used, and the log
            // notes the corrupt values.
            assertTrue(Fx.<TextArea>get(app.controller, "textAreaMsg").getText().contains("values corrupt"));
        });
    }

    @Test
    void trayMenuShowsTheWindowAndFormatsTheClipboard() throws Exception {
        // The tray icon is added asynchronously, so the count before the start is kept.
        int before = SystemTray.getSystemTray().getTrayIcons().length;
        RenroTix app = start();
        // Waits up to 100 times 50 ms for the new icon, which is then taken as the last one in the
        // tray.
        for (int i = 0; i < 100 && SystemTray.getSystemTray().getTrayIcons().length == before; i++) {
            Thread.sleep(50);
        }
        TrayIcon[] icons = SystemTray.getSystemTray().getTrayIcons();
        PopupMenu popup = icons[icons.length - 1].getPopupMenu();
        Fx.run(() -> {
            ClipboardContent content = new ClipboardContent();
            content.putString(SQL);
            Clipboard.getSystemClipboard().setContent(content);
            // The window is hidden, so the tray item is the one that has to show it again.
            app.primaryStage.hide();
        });
        for (int i = 0; i < popup.getItemCount(); i++) {
            java.awt.MenuItem item = popup.getItem(i);
            // not Exit, which would end the test JVM
            if (List.of("SQLinForm", "Format Clipboard").contains(item.getLabel())) {
                for (ActionListener l : item.getActionListeners()) {
                    l.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel()));
                }
            }
        }
        // Awaited until the window is showing and the clipboard text has changed.
        Fx.await(() -> app.primaryStage.isShowing() && !Clipboard.getSystemClipboard().getString().equals(SQL));
        String formatted = Fx.call(() -> Clipboard.getSystemClipboard().getString());
        // The tray result must match what the format button gives for the same statement.
        assertEquals(format(app, SQL), formatted);
    }
}
