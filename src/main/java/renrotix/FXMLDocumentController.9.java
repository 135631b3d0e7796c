package renrotix;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Tab;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.web.HTMLEditor;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyledDocument;

public class FXMLDocumentController implements Initializable {

    int counter = 0;
    String cfgPath = "";
    String exportPath = "";
    String currentFileText = "";
    boolean autoFormat = false;
    boolean isLoaded = false;
    String fileSeparator = System.getProperty("file.separator");
    String lineSeparator = System.getProperty("line.separator");

    String pathToSQLinForm = "";

    String fontName = "Comic Sans MS";

    private String propertyDirectory = "";
    private String registrationName = "";

    private ResourceBundle resourceBundle;
    public boolean autoUppercase = false;
    private boolean initialized = false;
    StyledDocument styledDocument = new DefaultStyledDocument();
    StyledDocument outputDocument = new DefaultStyledDocument();
    StyledDocument selectDocument = new DefaultStyledDocument();
    StyledDocument insertDocument = new DefaultStyledDocument();
    StyledDocument deleteDocument = new DefaultStyledDocument();

    public SQLForm selectForm;
    public SQLForm insertForm;
    public SQLForm insertForm2;
    public SQLForm deleteForm;
    public SQLForm deleteForm2;
    public SQLForm deleteForm3;
    public String currentProfile;

    private String formattedHtml = "";
    private String formattedText = "";

    /**
     * Zoom value passed to applyZoomToHtml; at 100 the handlers skip the call.
     */
    int defaultLimit = 100;

    private Color masterKeywordColor = Color.RED;
    private Color caseKeywordColor = Color.DARKBLUE;
    private Color reservedWordColor = Color.DARKBLUE;
    private Color blockCommentColor = Color.DARKGRAY;
    private Color lineCommentColor = Color.DARKGRAY;
    private Color literalColor = Color.DARKGREEN;

    WebEngine webEngine;

    @FXML
    private HTMLEditor htmlEditor;

    @FXML
    private Button closeRegistrationjButton1;

    @FXML
    private MenuItem fileSaveOptionsItem1;
    @FXML
    private MenuItem fileSaveOptionsItem2;
    @FXML
    private MenuItem fileSaveOptionsItem3;
    @FXML
    private MenuItem fileSaveOptionsItem4;
    @FXML
    private MenuItem fileRestoreOptionsItem1;
    @FXML
    private MenuItem fileRestoreOptionsItem2;
    @FXML
    private MenuItem fileRestoreOptionsItem3;
    @FXML
    private MenuItem fileRestoreOptionsItem4;

    @FXML
    private MenuItem fileSaveAsOptionsItem;
    @FXML
    private MenuItem fileRestoreAsOptionsItem;

    @FXML
    private Button profile1LoadButton;
    @FXML
    private TextField profile1TextField;
    @FXML
    private Button profile2LoadButton;
    @FXML
    private TextField profile2TextField;
    @FXML
    private Button profile3LoadButton;
    @FXML
    private TextField profile3TextField;
    @FXML
    private Button profile4LoadButton;
    @FXML
    private TextField profile4TextField;

    @FXML
    private WebView webviewOutput;
    @FXML
    private Tab tabExamples;
    @FXML
    private Tab tabExampleSelect;
    @FXML
    private Tab tabExampleUpdate;
    @FXML
    private Tab tabExampleInsert;
    @FXML
    private Tab tabExampleDelete;
    @FXML
    private Tab tabSQLInput;
    @FXML
    private Tab tabTreeView;

    @FXML
    TreeView<String> treeView;

    @FXML
    protected TextArea textAreaMsg;
    @FXML
    protected TextArea textAreaInputSQL;
    @FXML
    private TextArea textAreaOutputSQL;
    @FXML
    private TextField ti;
    @FXML
    private ColorPicker masterKeywordColorPicker;
    @FXML
    private ColorPicker CASEKeywordColorPicker;
    @FXML
    private ColorPicker reservedWordColorPicker;
    @FXML
    private ColorPicker blockCommentColorPicker;
    @FXML
    private ColorPicker lineCommentColorPicker;
    @FXML
    private ColorPicker literalColorPicker;

    /**
     * Sample SQL for the example tabs. Each must be non-null before initialized becomes true, or
     * toString() in the handlers throws NullPointerException.
     */
    StringBuilder formattedSql;
    StringBuilder updateBuilder;
    StringBuilder insertBuilder;
    StringBuilder deleteBuilder;

    @FXML
    protected void tabSQLDeleteAction() {

        // Selection events can fire while the scene is still being built; until setupControls sets
        // initialized, they are dropped.
        if (!this.initialized) {
            return;
        }
        if (tabExampleDelete.isSelected()) {
            formatDeleteExample();
            if (tabTreeView.isSelected()) {
                renderSQLTree(deleteBuilder.toString());
            }
            // 100 is the initial zoom value; only a different value is reapplied after the output
            // has been reloaded.
            if (defaultLimit != 100) {
                applyZoomToHtml(defaultLimit);
            }
        }

    }

    @FXML
    protected void tabSQLInputAction() {
        if (!this.initialized) {
            return;
        }
        if (tabSQLInput.isSelected()) {
            formatInputSQL();
            if (defaultLimit != 100) {
                applyZoomToHtml(defaultLimit);
            }
        }

    }

    @FXML
    protected void tabSQLOutputAction() {
        if (!this.initialized) {
            return;
        }
        if (tabExamples.isSelected()) {
            tabExamplesAction();
        }
        if (tabSQLInput.isSelected()) {
            tabSQLInputAction();
        }
    }

    @FXML
    protected void tabSQLTreeViewAction() {

        if (!this.initialized) {
            return;
        }
        if (tabSQLInput.isSelected()) {

            renderSQLTree(this.textAreaInputSQL.getText());

        }
        if (tabExamples.isSelected() && tabExampleSelect.isSelected()) {
            // Each example tab renders the builder that belongs to it, so a selected Select
            // example shows formattedSql, and so on.
            renderSQLTree(formattedSql.toString());
        }
        if (tabExamples.isSelected() && tabExampleUpdate.isSelected()) {
            renderSQLTree(updateBuilder.toString());
        }
        if (tabExamples.isSelected() && tabExampleDelete.isSelected()) {
            renderSQLTree(deleteBuilder.toString());
        }
        if (tabExamples.isSelected() && tabExampleInsert.isSelected()) {
            renderSQLTree(insertBuilder.toString());
        }
        if (defaultLimit != 100) {
            applyZoomToHtml(defaultLimit);
        }

    }

    @FXML
    protected void outputKey(KeyEvent ke) {
        if (ke.getCode() != KeyCode.C || !ke.isShortcutDown()) {
            return;
        }

        // isShortcutDown is Ctrl on Windows and Linux and Cmd on macOS. The WebView owns its
        // selection, so the selected text is fetched from the page by script instead of from a
        // Java control.
        String selection = (String) webviewOutput.getEngine().executeScript("window.getSelection().toString()");
        // Whitespace in the rendered HTML can come back as U+00A0; turning it into plain spaces
        // gives ordinary SQL on the clipboard.
        selection = selection.replace('\u00a0', ' ');
        setClipboardText(selection);
    }

    @FXML
    protected void formatSQLonTab(KeyEvent ke) {

        // Only shortcut+V reformats; every other key is ignored. The caret then goes back to the
        // start of the input.
        if (ke.getCode() != KeyCode.V || !ke.isShortcutDown()) {
            return;
        } else {
            formatSQLWhenEventFired();
            this.textAreaInputSQL.positionCaret(0);
        }
    }

    @FXML
    protected void formatSQLWhenEventFired() {
        if (!this.initialized) {
            return;
        }

        if (tabSQLInput.isSelected()) {
            formatInputSQL();
        }
        // Every selected branch runs, so one event can update both the output views and the tree.
        if (tabExamples.isSelected()) {
            if (tabExampleSelect.isSelected()) {
                formatSelectExample();
            }
            if (tabExampleUpdate.isSelected()) {
                formatUpdateExample();
            }
            if (tabExampleDelete.isSelected()) {
                formatDeleteExample();
            }
            if (tabExampleInsert.isSelected()) {
                formatInsertExample();
            }
        }

        if (tabTreeView.isSelected()) {
            if (tabSQLInput.isSelected()) {
                renderSQLTree(this.textAreaInputSQL.getText());
            }
            if (tabExampleSelect.isSelected()) {
                renderSQLTree(formattedSql.toString());
            }
            if (tabExampleUpdate.isSelected()) {
                renderSQLTree(updateBuilder.toString());
            }
            if (tabExampleDelete.isSelected()) {
                renderSQLTree(deleteBuilder.toString());
            }
            if (tabExampleInsert.isSelected()) {
                renderSQLTree(insertBuilder.toString());
            }
        }

        if (defaultLimit != 100) {
            applyZoomToHtml(defaultLimit);
        }
    }

    private void renderSQLTree(String unformattedSql) {
        setGUIOptions(deleteForm3);
        deleteForm3.setDoubleIndentMasterKeyword(true);
        deleteForm3.setLinebreakBeforeJoin(true);
        deleteForm3.setLinebreakBeforeWhere(true);
        deleteForm3.setLinebreakAfterOn(true);
        deleteForm3.setLinebreakAfterWhere(true);

        // These settings come after setGUIOptions so the fixed tree layout overrides any of the
        // same options set from the GUI.
        deleteForm3.setLinebreakAfterCloseSelect(false);
        deleteForm3.setLinebreakBeforeCloseSelect(false);
        deleteForm3.setLinebreakAfterSubSelect(false);
        deleteForm3.setLinebreakAfterCondition(false);
        deleteForm3.setLinebreakBeforeCondition(false);
        deleteForm3.setLinebreakBeforeCloseCondition(false);

        currentProfile = unformattedSql;
        deleteForm3.format(currentProfile);

        formattedHtml = "";
        formattedText = "";

        formattedText = deleteForm3.format();

        new Image(getClass().getResourceAsStream("/images/arrow_oben_35x35.png"));

        TreeItem<String> ti0 = new TreeItem<>("SQL");
        TreeItem<String> ti1 = new TreeItem<>("Level 1");

        TreeItem<String> ti2 = new TreeItem<>("Level 2");
        TreeItem<String> ti3 = new TreeItem<>("Level 3");
        TreeItem<String> ti4 = new TreeItem<>("Level 4");
        TreeItem<String> ti5 = new TreeItem<>("Level 5");
        TreeItem<String> ti6 = new TreeItem<>("Level 6");
        TreeItem<String> ti7 = new TreeItem<>("Level 7");
        TreeItem<String> ti8 = new TreeItem<>("Level 8");
        TreeItem<String> ti9 = new TreeItem<>("Level 9");
        TreeItem<String> ti10 = new TreeItem<>("Level 10");

        // The tree is read from deleteForm3 after it has formatted currentProfile with the options
        // above.
        ParsedSQLTree SQLTree = deleteForm3.parse();

        // -1 sits below the root level, so a first line at level 0 needs no placeholders and a
        // first line at level k gets k of them.
        short lastLvl = -1;

        while (SQLTree.hasNext()) {

            ParsedSQLTreeLine treeLineOfFormattedSQL = SQLTree.next();

            short currentLvl = treeLineOfFormattedSQL.getLevel();
            String line = treeLineOfFormattedSQL.getText();

            TreeItem<String> ti = new TreeItem<>(line);

            // A Node can have only one parent, so every TreeItem that shows the select icon needs
            // its own ImageView; one shared view would move from item to item.
            Node selectImage = new ImageView(
                    new Image(getClass().getResourceAsStream("/images/select.png")));
            new ImageView(
                    new Image(getClass().getResourceAsStream("/images/from.png")));

            // Matches the substring anywhere in the line, case-insensitive, so any line containing
            // "select" gets the icon, not only lines that start with the keyword.
            if (line.toLowerCase().trim().contains("select")) {
                ti.setGraphic(selectImage);
                ti.setExpanded(false);
            } else {
                ti.setExpanded(false);

            }

            // fill skipped levels with empty items so the line hangs at its own depth
            if (currentLvl > lastLvl + 1) {
                // Placeholders take over the cursor of the next level, so a jump from level -1 to
                // 2 adds an empty item under ti0 (new ti1) and another under it (new ti2), and the
                // line then goes under ti2. From i = 10 on, placeholders all go flat under ti10
                // and move no cursor.
                for (short i = (short) (lastLvl + 1); i < currentLvl; i++) {
                    TreeItem<String> tiEmpty = new TreeItem<>("");
                    // Placeholders are expanded so the real lines below them stay visible; items
                    // holding SQL text start collapsed.
                    tiEmpty.setExpanded(true);
                    switch (i) {
                        case 0:
                            ti0.getChildren().add(tiEmpty);
                            ti1 = tiEmpty;
                            break;
                        case 1:
                            ti1.getChildren().add(tiEmpty);
                            ti2 = tiEmpty;
                            break;
                        case 2:
                            ti2.getChildren().add(tiEmpty);
                            ti3 = tiEmpty;
                            break;
                        case 3:
                            ti3.getChildren().add(tiEmpty);
                            ti4 = tiEmpty;
                            break;
                        case 4:
                            ti4.getChildren().add(tiEmpty);
                            ti5 = tiEmpty;
                            break;
                        case 5:
                            ti5.getChildren().add(tiEmpty);
                            ti6 = tiEmpty;
                            break;
                        case 6:
                            ti6.getChildren().add(tiEmpty);
                            ti7 = tiEmpty;
                            break;
                        case 7:
                            ti7.getChildren().add(tiEmpty);
                            ti8 = tiEmpty;
                            break;
                        case 8:
                            ti8.getChildren().add(tiEmpty);
                            ti9 = tiEmpty;
                            break;
                        case 9:
                            ti9.getChildren().add(tiEmpty);
                            ti10 = tiEmpty;
                            break;
                        default:
                            ti10.getChildren().add(tiEmpty);
                            break;
                    }
                }
            }

            // ti0..ti10 hold the last item seen at each depth, and a line is added under the
            // cursor one level up. After a line at level n, it becomes the parent for level n+1.
            // Levels of 10 and above, and any negative level, fall to default and land under ti10.
            switch (currentLvl) {
                case 0:
                    ti0.getChildren().add(ti);
                    ti1 = ti;
                    break;
                case 1:
                    ti1.getChildren().add(ti);
                    ti2 = ti;
                    break;
                case 2:
                    ti2.getChildren().add(ti);
                    ti3 = ti;
                    break;
                case 3:
                    ti3.getChildren().add(ti);
                    ti4 = ti;
                    break;
                case 4:
                    ti4.getChildren().add(ti);
                    ti5 = ti;
                    break;
                case 5:
                    ti5.getChildren().add(ti);
                    ti6 = ti;
                    break;
                case 6:
                    ti6.getChildren().add(ti);
                    ti7 = ti;
                    break;
                case 7:
                    ti7.getChildren().add(ti);
                    ti8 = ti;
                    break;
                case 8:
                    ti8.getChildren().add(ti);
                    ti9 = ti;
                    break;
                case 9:
                    ti9.getChildren().add(ti);
                    ti10 = ti;
                    break;
                default:
                    ti10.getChildren().add(ti);
                    break;
            }

            lastLvl = currentLvl;

        }
        // A new root replaces the old tree on every call, so nothing carries over from the
        // previous statement.
        treeView.setRoot(ti0);
        treeView.refresh();
    }

    private void formatInputSQL() {

        setGUIOptions(selectForm);
        selectForm.buildTree = false;
        currentProfile = this.textAreaInputSQL.getText();
        selectForm.format(currentProfile);

        formattedHtml = "";
        formattedText = "";

        try {
            // The document is emptied first so it holds only this run's output. If anything in the
            // block throws, the trace is printed and formattedHtml stays "", so the HTML views
            // show nothing while the text view still gets formattedText.
            styledDocument.remove(0, styledDocument.getLength());
            selectForm.formatDocument(styledDocument);
            formattedHtml = selectForm.getSqlFromDoc(styledDocument);
        } catch (Exception e) {
            System.out.println(Arrays.toString(e.getStackTrace()));
        }

        formattedText = selectForm.format();

        ArrayList<Text> textArrayList = new ArrayList<>();

        showFormattedSQL(formattedText, formattedHtml, textArrayList);

    }

    private void showFormattedSQL(String formattedSqlText, String formattedSqlHtml, ArrayList<Text> textArrayList) {

        this.textAreaOutputSQL.setText(formattedSqlText);
        this.textAreaOutputSQL.setEditable(true);
        this.textAreaOutputSQL.setWrapText(false);
        // The same HTML goes to the editor and to webEngine; webEngine must be assigned before the
        // first format call.
        htmlEditor.setHtmlText(formattedSqlHtml);
        webEngine.loadContent(formattedSqlHtml);
        this.textAreaInputSQL.setEditable(true);
        this.textAreaInputSQL.setWrapText(false);

    }

    private void attachCopyMenu(WebView webView) {

        ContextMenu contextMenu = new ContextMenu();

        // Labels come from bundles/Bundle in the default locale; the keys copyAll and copySelected
        // must exist there, or getString throws MissingResourceException.
        MenuItem copyAll = new MenuItem(ResourceBundle.getBundle("bundles/Bundle").getString("copyAll"));
        copyAll.setOnAction(event -> {
            copyAllAction(event);
        });

        MenuItem copySelected = new MenuItem(ResourceBundle.getBundle("bundles/Bundle").getString("copySelected"));
        copySelected.setOnAction(event -> {
            copySelectedAction(event);
        });
        contextMenu.getItems().addAll(copyAll, copySelected);

        // Every mouse press on the view goes to showCopyMenu, which receives the single menu built
        // here.
        webView.setOnMousePressed(event -> {
            showCopyMenu(contextMenu, webView, event);
        });

    }

    private void formatSelectExample() {
        // Each example pairs its own form with its own StyledDocument, so formatting one example
        // never clears another's document.
        setGUIOptions(insertForm2);
        currentProfile = formattedSql.toString();

        insertForm2.format(currentProfile);

        try {
            // Unlike formatInputSQL, getSqlFromDoc runs even after an exception here, on whatever
            // outputDocument holds at that point.
            outputDocument.remove(0, outputDocument.getLength());
            insertForm2.formatDocument(outputDocument);
        } catch (Exception e) {
            System.out.println(Arrays.toString(e.getStackTrace()));
        }

        formattedHtml = insertForm2.getSqlFromDoc(outputDocument);

        formattedText = insertForm2.format();

        ArrayList<Text> textArrayList = new ArrayList<>();

        showFormattedSQL(formattedText, formattedHtml, textArrayList);

    }

    private void formatUpdateExample() {
        setGUIOptions(deleteForm);

        currentProfile = updateBuilder.toString();

        deleteForm.format(currentProfile);

        try {
            selectDocument.remove(0, selectDocument.getLength());
            deleteForm.formatDocument(selectDocument);
        } catch (Exception e) {
            System.out.println(Arrays.toString(e.getStackTrace()));
        }

        formattedHtml = deleteForm.getSqlFromDoc(selectDocument);

        formattedText = deleteForm.format();

        ArrayList<Text> textArrayList = new ArrayList<>();

        showFormattedSQL(formattedText, formattedHtml, textArrayList);

    }

    private void formatInsertExample() {

        setGUIOptions(insertForm);

        currentProfile = insertBuilder.toString();

        insertForm.format(currentProfile);

        try {
            insertDocument.remove(0, insertDocument.getLength());
            insertForm.formatDocument(insertDocument);
        } catch (Exception e) {
            System.out.println(Arrays.toString(e.getStackTrace()));
        }

        formattedHtml = insertForm.getSqlFromDoc(insertDocument);

        formattedText = insertForm.format();

        ArrayList<Text> textArrayList = new ArrayList<>();

        showFormattedSQL(formattedText, formattedHtml, textArrayList);

    }

    private void formatDeleteExample() {
        setGUIOptions(deleteForm2);

        currentProfile = deleteBuilder.toString();

        deleteForm2.format(currentProfile);

        try {
            deleteDocument.remove(0, deleteDocument.getLength());
            deleteForm2.formatDocument(deleteDocument);
        } catch (Exception e) {
            System.out.println(Arrays.toString(e.getStackTrace()));
        }

        formattedHtml = deleteForm2.getSqlFromDoc(deleteDocument);

        formattedText = deleteForm2.format();

        ArrayList<Text> textArrayList = new ArrayList<>();

        showFormattedSQL(formattedText, formattedHtml, textArrayList);
    }

    protected void setupControls() {

        this.closeRegistrationjButton1.setDisable(false);

        masterKeywordColorPicker.setValue(masterKeywordColor);
        CASEKeywordColorPicker.setValue(caseKeywordColor);
        reservedWordColorPicker.setValue(reservedWordColor);
        blockCommentColorPicker.setValue(blockCommentColor);
        lineCommentColorPicker.setValue(blockCommentColor);
        lineCommentColorPicker.setValue(lineCommentColor);
        literalColorPicker.setValue(literalColor);

        Tooltip profileTextFieldToolTip = new Tooltip();
        profileTextFieldToolTip.setText(
                resourceBundle.getString("profileTextFieldToolTip.text"));
        // One Tooltip instance is shared by all four profile fields, so its text and style apply
        // to each.
        profile1TextField.setTooltip(profileTextFieldToolTip);
        profile2TextField.setTooltip(profileTextFieldToolTip);
        profile3TextField.setTooltip(profileTextFieldToolTip);
        profile4TextField.setTooltip(profileTextFieldToolTip);

        profileTextFieldToolTip.setAutoHide(true);
        profileTextFieldToolTip.setStyle("-fx-background-color: green ; ");

        // Set up the listener.
        profile1TextField.focusedProperty().addListener(

                new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable,
                    Boolean oldValue, Boolean newValue) {
                // Profiles are synced when a field loses focus (newValue false), not on every
                // keystroke.
                if (!newValue) {
                    syncProfiles();
                }
            }
        }
        );

        profile2TextField.focusedProperty().addListener(

                new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable,
                    Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    syncProfiles();
                }
            }
        }
        );

        profile3TextField.focusedProperty().addListener(
                (observable, oldValue, newValue) -> {
                    handleProfile3Focus(observable, oldValue, newValue);

                });

        profile4TextField.focusedProperty().addListener(
                new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable,
                    Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    syncProfiles();
                }
            }
        }
        );

        if (this.autoUppercase) {

            // Everything is enabled first; the checks below then disable each profile whose file
            // cannot be read.
            fileRestoreOptionsItem1.setDisable(false);
            fileSaveOptionsItem1.setDisable(false);
            fileRestoreOptionsItem2.setDisable(false);
            fileSaveOptionsItem2.setDisable(false);
            fileSaveOptionsItem3.setDisable(false);
            fileRestoreOptionsItem3.setDisable(false);
            fileSaveOptionsItem4.setDisable(false);
            fileRestoreOptionsItem4.setDisable(false);

            profile1LoadButton.setDisable(false);
            profile1TextField.setDisable(false);
            profile2LoadButton.setDisable(false);
            profile2TextField.setDisable(false);
            profile3LoadButton.setDisable(false);
            profile3TextField.setDisable(false);
            profile4LoadButton.setDisable(false);
            profile4TextField.setDisable(false);

            fileSaveAsOptionsItem.setDisable(false);
            fileRestoreAsOptionsItem.setDisable(false);

            textAreaMsg.appendText(lineSeparator + " initLicenseAuthorization pathToSQLinForm  = " + pathToSQLinForm);

            // With no path, the user data folder is relative to the working directory: "." +
            // separator + "sqlinform_userdata". With "/opt/app" on Unix it becomes
            // "/opt/app/sqlinform_userdata".
            if (pathToSQLinForm.equals("")) {
                registrationName = "." + fileSeparator + "sqlinform_userdata";
            } else {
                registrationName = pathToSQLinForm + fileSeparator + "sqlinform_userdata";
            }

            textAreaMsg.appendText(lineSeparator + " initLicenseAuthorization cfgDirectoryName  = " + propertyDirectory);
            textAreaMsg.appendText(lineSeparator + " initLicenseAuthorization userdataDirectoryName  = " + registrationName);

            File cfgDir = new File(propertyDirectory);
            // mkdir creates only the last directory and returns false if it already exists; the
            // result is ignored, so an existing folder is fine and a failed create shows up only
            // as unreadable profiles.
            cfgDir.mkdir();

            File userdataDir = new File(registrationName);
            userdataDir.mkdir();

            boolean restoreOK;

            // Profile 1 is restored and applied here. Profiles 2 to 4 are only read to test that
            // their files exist, and their content is discarded.
            restoreOK = restoreOptionsFromFile(registrationName + fileSeparator + "sqlinform1.cfg");
            if (restoreOK) {
                profile1LoadButton.setDisable(false);
                profile1TextField.setDisable(false);
            } else {
                profile1LoadButton.setDisable(true);
                profile1TextField.setDisable(true);
            }

            // a profile is only usable when its file can be read
            try {
                readFileText(registrationName + fileSeparator + "sqlinform2.cfg");
                profile2LoadButton.setDisable(false);
                profile2TextField.setDisable(false);
            } catch (IOException e) {
                profile2LoadButton.setDisable(true);
                profile2TextField.setDisable(true);
            }

            try {
                readFileText(registrationName + fileSeparator + "sqlinform3.cfg");
                profile3LoadButton.setDisable(false);
                profile3TextField.setDisable(false);
            } catch (IOException e) {
                profile3LoadButton.setDisable(true);
                profile3TextField.setDisable(true);
            }

            try {
                readFileText(registrationName + fileSeparator + "sqlinform4.cfg");
                profile4LoadButton.setDisable(false);
                profile4TextField.setDisable(false);
            } catch (IOException e) {
                profile4LoadButton.setDisable(true);
                profile4TextField.setDisable(true);
            }

        }
        // Set last, so handlers start working only once every control and listener is in place. If
        // anything above throws, it stays false and all handlers remain no-ops.
        this.initialized = true;
    }

}
