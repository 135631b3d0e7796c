package renrotix;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ResourceBundle;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Accordion;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.text.Font;
import javafx.scene.web.HTMLEditor;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyledDocument;

/**
 * Controller for the main FXML window; the formatting options shown on several panes are
 * duplicated controls that initialize() binds together.
 */
public class FXMLDocumentController implements Initializable {

    int counter = 0;

    String lastHtmlText = "";
    String exportPath = "";

    boolean formatOnChange = false;
    boolean isLoaded = false;

    String fileSeparator = System.getProperty("file.separator");

    String pathToSQLinForm = "";

    String fontName = "Comic Sans MS";
    Integer fontSize = 12;

    /**
     * Read once per instance; a missing bundle or key throws a MissingResourceException and the
     * controller cannot be created.
     */
    public String guiReleaseVersion = java.util.ResourceBundle.getBundle("bundles/Bundle").getString("GUIRelease");

    public boolean compactOutput = false;

    private boolean initialized = false;

    StyledDocument styledDocument = new DefaultStyledDocument();

    public SQLForm selectForm;
    public SQLForm insertForm;
    public SQLForm insertForm2;
    public SQLForm deleteForm;
    public SQLForm deleteForm2;
    public SQLForm deleteForm3;

    int defaultLimit = 100;

    String formattedSqlText = "";

    WebView editorWebView;
    WebEngine webEngine;

    @FXML
    private TabPane tabPaneOutput;
    @FXML
    private HTMLEditor htmlEditor;
    @FXML
    TextField firstNamejTextField, namejTextField, licenseTypejTextField,
             registrationMessagejTextField1;
    @FXML
    private ComboBox<String> languageChoice;
    @FXML
    private ComboBox<Integer> menuFontSizeComboBox;
    @FXML
    private ComboBox<String> menuFontComboBox;
    @FXML
    private MenuItem SQLinFormGUIRelease;
    @FXML
    private MenuItem SQLinFormEngineRelease;
    @FXML
    private WebView webviewOutput;
    @FXML
    private Tab tabTreeTableView;
    @FXML
    TextField upgradesUntiljTextField1;
    @FXML
    private TextArea textAreaSQLSelect;
    @FXML
    private TextArea textAreaSQLUpdate;
    @FXML
    private TextArea textAreaSQLInsert;
    @FXML
    private TextArea textAreaSQLDelete;
    @FXML
    private Accordion accordionOptions;
    @FXML
    private TitledPane titledPaneSQL;
    @FXML
    private ComboBox<String> sourceSQLChoice;
    @FXML
    private ComboBox<String> sourceSQLChoice1;
    @FXML
    private ComboBox<Integer> numSpaceschoice;
    @FXML
    private ComboBox<Integer> numSpaceschoice1;
    @FXML
    private RadioButton indentionTabjRadioButton;
    @FXML
    private ComboBox<String> targetSQLChoice;
    @FXML
    private ComboBox<String> targetSQLChoice1;
    @FXML
    private CheckBox linebreakBeforeCommaCheckbox;
    @FXML
    private CheckBox linebreakBeforeCommaCheckbox1;
    @FXML
    private CheckBox linebreakBeforeCommaCheckbox2;
    @FXML
    private CheckBox linebreakAfterCommaCheckbox;
    @FXML
    private CheckBox linebreakAfterCommaCheckbox1;
    @FXML
    private CheckBox linebreakAfterCommaCheckbox2;
    @FXML
    private CheckBox moveCommaLeftCheckbox;
    @FXML
    private CheckBox moveCommaLeftCheckbox1;
    @FXML
    private CheckBox put1SpaceAfterCommaCheckbox;
    @FXML
    private CheckBox put1SpaceAfterCommaCheckbox1;
    @FXML
    private CheckBox alignmentCommaCheckbox;
    @FXML
    private CheckBox alignmentCommaCheckbox1;
    @FXML
    private ComboBox<Integer> numCommaschoice;
    @FXML
    private ComboBox<Integer> numCommasInListchoice;
    @FXML
    private ComboBox<Integer> numCommaschoice1;
    @FXML
    private ComboBox<Integer> numCommasInListchoice1;
    @FXML
    private CheckBox alignmentAsCheckbox;
    @FXML
    private CheckBox alignmentAsPositionCheckbox;
    @FXML
    private TextField alignmentAsPositionTextField;
    @FXML
    private ComboBox<String> spaceCommaChoice;
    @FXML
    private ComboBox<String> spaceBracketChoice;
    @FXML
    private ComboBox<String> spaceOperatorChoice;
    @FXML
    private ComboBox<String> UCChoice;
    @FXML
    private ComboBox<Integer> numCommasINSERTchoice;
    @FXML
    private CheckBox colorCheckbox;
    @FXML
    private CheckBox colorCheckbox1;


    StringBuilder formattedSql;
    StringBuilder updateBuilder;
    StringBuilder insertBuilder;
    StringBuilder deleteBuilder;


    /**
     * Saves the registration data into the file sqlinformlicense.cfg
     * and asks the user to restart the application.
     */
    @FXML
    private void registrateTrialjButtonActionPerformed() {
        // Clears the previous result first, so a stale message never sits next to a new attempt.
        registrationMessagejTextField1.setText("");
        int error = 0;
        // The trimmed text is written back into the fields, so the user sees what is stored.
        firstNamejTextField.setText(firstNamejTextField.getText().trim());
        namejTextField.setText(namejTextField.getText().trim());
        licenseTypejTextField.setText(licenseTypejTextField.getText().trim());
        upgradesUntiljTextField1.setText(upgradesUntiljTextField1.getText().trim());

        if (error == 0) {
            try {
                // The first four record fields are fixed text; only the upgrades-limit field is
                // taken from the form.
                String firstName = "SQLinForm 100 Line Free Version";
                String name = "SQLinForm 100 Line Free Version";
                String licenseType = "SQLinForm 100 Line Free Version";
                String key = "SQLinForm 100 Line Free Version";
                String freeUpgradesLimit = upgradesUntiljTextField1.getText();
                // An empty limit becomes one space, so no field between the pipes is empty.
                if (freeUpgradesLimit.length() == 0) {
                    freeUpgradesLimit = " ";
                }
                // Five fields, each followed by "|"; with an empty limit the record ends in "| |".
                String concatTextString = ""
                        + firstName + "|"
                        + name + "|"
                        + licenseType + "|"
                        + key + "|"
                        + freeUpgradesLimit + "|";
                FileOutputStream fos;
                fos = new FileOutputStream(new File(pathToSQLinForm + fileSeparator + "sqlinformlicense.cfg"));
                // getBytes() uses the platform default charset.
                byte[] buf = concatTextString.getBytes();
                int i = 0;
                for (i = 0; i < concatTextString.length(); i++) {
                    fos.write(buf[i]);
                }
                fos.close();
                registrationMessagejTextField1.setText("Registration key stored. Please restart the application");
            } catch (Exception e) {
                // Any failure, including an unwritable path, is shown in the message field rather
                // than thrown.
                registrationMessagejTextField1.setText(e.toString());
            }
        }
    }

    @FXML
    private void alignmentAsCheckboxAction() {
        // The AS position controls are only usable while AS alignment is on.
        if (alignmentAsCheckbox.isSelected()) {
            alignmentAsPositionCheckbox.setDisable(false);
            alignmentAsPositionTextField.setDisable(false);
        } else {
            alignmentAsPositionCheckbox.setDisable(true);
            alignmentAsPositionTextField.setDisable(true);
        }
        // Reformats at once so the preview matches the changed option.
        formatSQLWhenEventFired();
    }

    public void initialize(URL url, ResourceBundle rb) {

        styledDocument = new DefaultStyledDocument();
        formattedSqlText = "";

        selectForm = new SQLForm();
        deleteForm3 = new SQLForm();
        insertForm2 = new SQLForm();
        deleteForm = new SQLForm();
        insertForm = new SQLForm();

        deleteForm2 = new SQLForm();
        languageChoice.getItems().addAll("English", "German", "French");
        languageChoice.getSelectionModel().selectFirst();

        sourceSQLChoice.getItems().addAll("Any SQL", "DB2/UDB", "Oracle",
                "MSAccess", "SQL Server", "Sybase",
                "MYSQL", "PostgreSQL", "Informix", "Teradata", "Netezza SQL");
        sourceSQLChoice.getSelectionModel().selectFirst();

        // subList(0, size) is the whole list, so the second combo gets a copy of every entry in
        // the same order.
        sourceSQLChoice1.getItems().addAll(sourceSQLChoice.getItems().subList(0, sourceSQLChoice.getItems().toArray().length));
        sourceSQLChoice1.getSelectionModel().selectFirst();

        targetSQLChoice.getItems().addAll("SQL",
                "ASP StringBuilder", "C# StringBuilder(1)", "C# StringBuilder(2)",
                "Concatenated SQL(1)", "Concatenated SQL(2)",
                "Java StringBuffer(1)", "Java StringBuffer(2)",
                "Java String(1)", "Java String(2)",
                "MSSQL String", "Pascal String",
                "PHP String(1)", "PHP String(2)", "PowerBuilder",
                "VB String(1)", "VB String(2)", "VB String(3)",
                "VB String(4)", "VB String(5)",
                "VB StringBuilder");
        targetSQLChoice.getSelectionModel().selectFirst();

        targetSQLChoice1.getItems().addAll(targetSQLChoice.getItems().subList(0, targetSQLChoice.getItems().toArray().length));
        targetSQLChoice1.getSelectionModel().selectFirst();

        menuFontSizeComboBox.getItems().addAll(10, 12, 14, 16, 18, 20, 22, 24, 26, 30);

        menuFontComboBox.getItems().addAll("Arial", "Calibri", "Comic Sans MS", "Courier", "Courier New", "Garamond", "Tahoma", "Times New Roman", "Verdana", "--------------");

        // Installed families follow the separator entry, so names from the fixed list can appear
        // twice.
        menuFontComboBox.getItems().addAll(Font.getFamilies());

        SQLinFormGUIRelease.setText(guiReleaseVersion);

        SQLinFormEngineRelease.setText("SQLinForm Engine Release 5.1.25");

        numCommaschoice.getItems().addAll(1, 2, 3, 4);
        numCommaschoice.getSelectionModel().selectFirst();
        numCommaschoice1.getItems().addAll(numCommaschoice.getItems().subList(0, numCommaschoice.getItems().toArray().length));
        numCommaschoice1.getSelectionModel().selectFirst();

        numCommasINSERTchoice.getItems().addAll(1, 2, 3, 4);
        numCommasINSERTchoice.getSelectionModel().selectFirst();

        numCommasInListchoice.getItems().addAll(1, 2, 3, 4, 999);
        numCommasInListchoice.getSelectionModel().selectFirst();
        numCommasInListchoice1.getItems().addAll(numCommasInListchoice.getItems().subList(0, numCommasInListchoice.getItems().toArray().length));
        numCommasInListchoice1.getSelectionModel().selectFirst();

        numSpaceschoice.getItems().addAll(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17);
        // Index 8 holds the value 8 because the list starts at 0.
        numSpaceschoice.getSelectionModel().select(8);
        numSpaceschoice1.getItems().addAll(numSpaceschoice.getItems().subList(0, numSpaceschoice.getItems().toArray().length));
        numSpaceschoice1.getSelectionModel().select(8);

        accordionOptions.setExpandedPane(titledPaneSQL);

        textAreaSQLSelect.setText(formattedSql.toString());
        textAreaSQLUpdate.setText(updateBuilder.toString());
        textAreaSQLDelete.setText(deleteBuilder.toString());
        textAreaSQLInsert.setText(insertBuilder.toString());

        spaceCommaChoice.getItems().addAll(rb.getString("aroundComma1"),
                rb.getString("aroundComma2"),
                rb.getString("aroundComma3"),
                rb.getString("aroundComma4"),
                rb.getString("aroundComma5"));
        spaceCommaChoice.getSelectionModel().select(0);

        spaceBracketChoice.getItems().addAll(rb.getString("aroundBracket1"),
                rb.getString("aroundBracket2"),
                rb.getString("aroundBracket3"),
                rb.getString("aroundBracket4"),
                rb.getString("aroundBracket5"));
        spaceBracketChoice.getSelectionModel().selectFirst();

        spaceOperatorChoice.getItems().addAll(rb.getString("aroundOperator1"),
                rb.getString("aroundOperator2"),
                rb.getString("aroundOperator3"));
        spaceOperatorChoice.getSelectionModel().selectFirst();

        UCChoice.getItems().addAll(rb.getString("upperLower1"),
                rb.getString("upperLower2"),
                rb.getString("upperLower3"),
                rb.getString("upperLower4"),
                rb.getString("upperLower5"),
                rb.getString("upperLower6"));
        UCChoice.getSelectionModel().selectFirst();

        // Keeps both comma-count combos the same width.
        numCommaschoice.prefWidthProperty().bind(numCommasInListchoice.prefWidthProperty());

        colorCheckbox.selectedProperty().addListener((given0, given1, given2) -> onColorCheckboxChanged(given0, given1, given2));

        colorCheckbox1.selectedProperty().addListener((given0, given1, given2) -> onColorCheckbox1Changed(given0, given1, given2));

        // keep the duplicated option controls of the different panes in sync
        linebreakAfterCommaCheckbox.selectedProperty().bindBidirectional(linebreakAfterCommaCheckbox1.selectedProperty());
        // Both calls bind to the same checkbox, so all three checkboxes stay equal.
        linebreakAfterCommaCheckbox.selectedProperty().bindBidirectional(linebreakAfterCommaCheckbox2.selectedProperty());

        linebreakBeforeCommaCheckbox.selectedProperty().bindBidirectional(linebreakBeforeCommaCheckbox1.selectedProperty());
        linebreakBeforeCommaCheckbox.selectedProperty().bindBidirectional(linebreakBeforeCommaCheckbox2.selectedProperty());

        // bindBidirectional first copies the argument's value, so both combos then share the
        // second combo's selection model. Selection is by index, so the two item lists must stay
        // identical.
        sourceSQLChoice.selectionModelProperty().bindBidirectional(sourceSQLChoice1.selectionModelProperty());
        targetSQLChoice.selectionModelProperty().bindBidirectional(targetSQLChoice1.selectionModelProperty());
        numSpaceschoice.selectionModelProperty().bindBidirectional(numSpaceschoice1.selectionModelProperty());
        numCommaschoice.selectionModelProperty().bindBidirectional(numCommaschoice1.selectionModelProperty());
        numCommasInListchoice.selectionModelProperty().bindBidirectional(numCommasInListchoice1.selectionModelProperty());
        moveCommaLeftCheckbox.selectedProperty().bindBidirectional(moveCommaLeftCheckbox1.selectedProperty());
        // The disabled state is shared as well, so disabling one copy disables the other.
        moveCommaLeftCheckbox.disableProperty().bindBidirectional(moveCommaLeftCheckbox1.disableProperty());

        put1SpaceAfterCommaCheckbox.selectedProperty().bindBidirectional(put1SpaceAfterCommaCheckbox1.selectedProperty());
        put1SpaceAfterCommaCheckbox.disableProperty().bindBidirectional(put1SpaceAfterCommaCheckbox1.disableProperty());
        alignmentCommaCheckbox.selectedProperty().bindBidirectional(alignmentCommaCheckbox1.selectedProperty());

        // Set last, so it is true only once every control above is filled and bound.
        initialized = true;
    }

    protected void configureOutput() {
        // lookup("WebView") finds the editor's internal WebView through its skin and returns null
        // while no skin exists.
        editorWebView = (WebView) htmlEditor.lookup("WebView");
        webEngine = webviewOutput.getEngine();

        // The built-in context menu is replaced by the one attachCopyMenu adds.
        webviewOutput.setContextMenuEnabled(false);
        attachCopyMenu(webviewOutput);
        // Lets the editor's WebView fill the grid cell instead of keeping its preferred size.
        GridPane.setHgrow(editorWebView, Priority.ALWAYS);
        GridPane.setVgrow(editorWebView, Priority.ALWAYS);

        tabPaneOutput.getTabs().remove(tabTreeTableView);
        indentionTabjRadioButton.setVisible(false);
        if (compactOutput) {
        }
        applyZoomToHtml(defaultLimit);

        loadSettings();
        // Runs after loadSettings(), so it uses whatever fontName and fontSize hold then; the
        // field defaults are Comic Sans MS and 12.
        applyFontToNodes(fontName, fontSize);
    }
}
