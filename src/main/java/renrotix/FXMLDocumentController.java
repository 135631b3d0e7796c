/*
 * Runs a JavaFX window that formats SQL text through SQLForm objects and shows the result as plain
 * text, as colored HTML and as a tree of nesting levels, next to four fixed example statements and
 * panes for options, settings, history and registration. Nearly every option control ends in
 * formatSQLWhenEventFired, which checks the selected input or example tab, copies all control
 * states into that tab's SQLForm with setGUIOptions, formats, and pushes text and HTML into the
 * output views. Options persist as one '|'-separated string that buildOptionString writes and
 * loadOptions reads back purely by position. The initialized flag gates all formatting. Output
 * HTML needs afterShow to have run first, because afterShow assigns webEngine.
 */
package renrotix;

import java.io.File;
import java.util.ResourceBundle;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Accordion;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.RadioButton;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.TreeView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.text.TextFlow;
import javafx.scene.web.HTMLEditor;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;
import java.util.Arrays;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import com.sun.javafx.scene.control.LabeledText;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;
import java.util.StringTokenizer;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.InputStreamReader;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.event.Event;
import javafx.stage.DirectoryChooser;
import javax.swing.filechooser.FileSystemView;
import java.net.URL;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.text.Font;
import java.util.ArrayList;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.text.Text;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class FXMLDocumentController implements Initializable {

    /**
     * Position counter for loadOptions: token N of an option string is applied while counter
     * equals N, starting at 1 for the first token.
     */
    int counter = 0;
    String lastHtmlText = "";
    String cfgPath = "";
    String lastInputText = "";
    String exportPath = "";
    String currentFileText = "";
    boolean formatOnChange = false;
    boolean autoFormat = false;
    boolean isLoaded = false;

    /**
     * Platform separators. fileSeparator joins every profile, SQL and combo-box file path built in
     * this class. lineSeparator is used when loadOptions splits a stored keyword list back into
     * lines, and when log lines are appended in applyLicenseStatus.
     */
    String fileSeparator = System.getProperty("file.separator");
    String lineSeparator = System.getProperty("line.separator");
    /**
     * Directory the registration file sqlinformlicense.cfg is written to, and the base of the
     * user-data directory computed in applyLicenseStatus. It is set by setPathToSQLinForm and
     * stays empty until then, which makes the user-data folder relative to the working directory.
     */
    String pathToSQLinForm = "";
    /**
     * Menu font defaults. loadSettings resets fontName, fontSize, language and selectedPath to
     * these literals before reading the property file, so a missing or unreadable file falls back
     * to them.
     */
    String fontName = "Comic Sans MS";
    Integer fontSize = 12;
    String language = "English";
    String selectedPath = "";

    /**
     * Directory handed to SQLinFormProperties.loadFromDirectory, and the folder of
     * sqlinformComboBox.cfg. It is set through setcfgDirectoryName and stays empty until then.
     */
    private String propertyDirectory = "";
    /**
     * Folder of the four profile files sqlinform1.cfg to sqlinform4.cfg. Only applyLicenseStatus
     * assigns it, and only when fullLicense is true. While it is empty, a profile path becomes
     * fileSeparator followed by the file name.
     */
    private String userdataDirectoryName = "";
    /**
     * State for the SQL file dialogs. The dialogs start in currentSQLDirectoryName.
     * currentSQLFilePath is the target of fileSaveSQLItemActionPerformed, which falls back to Save
     * As while the path is empty.
     */
    private String currentSQLDirectoryName = "";
    private String currentSQLFileName = "";
    private String currentSQLFilePath = "";
    /**
     * Raw text of the last SQL file opened through loadSQLFromFile. fileSaveSQLItemActionPerformed
     * writes it to the .bak file next to the formatted file, so it stays empty until a file has
     * been opened.
     */
    private String loadedSqlText = "";
    private ResourceBundle resourceBundle;

    /**
     * Read from the bundle when the controller object is created. A missing bundle or key
     * therefore fails construction with a MissingResourceException, before initialize can run.
     */
    public String guiReleaseVersion = ResourceBundle.getBundle("bundles/Bundle").getString("GUIRelease");
    /**
     * License flags. fullLicense is passed to setIgnoreLineLimit and decides in applyLicenseStatus
     * whether profiles and option menus are enabled. licenseActive is passed to setIgnoreEndDate.
     * All three are public and no method in this class assigns them.
     */
    public boolean licenseChecked = false;
    public boolean fullLicense = false;
    public boolean licenseActive = false;
    /**
     * Gate for formatting: formatSQLWhenEventFired and the tab handlers return at once while it is
     * false. initialize, applyLicenseStatus and the end of loadOptions set it to true, and
     * loadOptions clears it while tokens are being applied.
     */
    private boolean initialized = false;

    /**
     * Folder last used by the options Save As and Restore As dialogs. It is null until the first
     * of them runs, then becomes the parent folder of each file the user picks.
     */
    File currentOptionsDirectory = null;

    /**
     * Eight values stored by setXX and copied unchanged into public fields of every SQLForm by
     * setGUIOptions. These literals are used until setXX is called.
     */
    String keywordCase = "5";
    String columnAlignment = "1";
    String commentStyle = "0";
    String joinStyle = "2";
    String insertSpacing = "2";
    String groupByStyle = "1";
    String deleteSpacing = "8";
    String defaultProfile = "1";

    StringBuffer outputBuffer = new StringBuffer();
    /**
     * One styled document per form. Each format method empties its document, lets the form fill
     * it, and then reads the HTML back from it, so no document holds output from two runs.
     */
    StyledDocument inputDocument = new DefaultStyledDocument();
    StyledDocument selectDocument = new DefaultStyledDocument();
    StyledDocument updateDocument = new DefaultStyledDocument();
    StyledDocument insertDocument = new DefaultStyledDocument();
    StyledDocument deleteDocument = new DefaultStyledDocument();

    /**
     * One SQLForm per view, created in initialize, so the input, the tree and each example keep
     * their own formatter state. setGUIOptions is applied to a form right before it formats, so
     * every form sees the current control values.
     */
    public SQLForm inputForm;
    public SQLForm insertForm;
    public SQLForm selectForm;
    public SQLForm updateForm;
    public SQLForm deleteForm;
    public SQLForm treeForm;

    /**
     * Last SQL text handed to any formatter, whichever view formatted it last.
     * clearScreenjButtonActionPerformed inserts it into inputDocument again.
     */
    public String currentSql;
    /**
     * Results of the most recent format from any view. The zoom code rewrites formattedHtml and
     * reloads it. The SQL save actions write formattedText to disk, so they save the output of
     * whichever view formatted last.
     */
    private String formattedHtml = "";
    private String formattedText = "";
    /**
     * Zoom of the HTML output in percent. The zoom buttons and loadOptions keep it between 50 and
     * 200. At 100 the HTML is not rewritten after formatting.
     */
    int zoomPercent = 100;
    /**
     * These fields mirror the six pickers. applyLicenseStatus copies them into the pickers at
     * startup. setGUIOptions and the picker handlers copy picker values back into them.
     */
    private Color masterKeywordColor = Color.RED;
    private Color caseKeywordColor = Color.DARKBLUE;
    private Color reservedWordColor = Color.DARKBLUE;
    private Color blockCommentColor = Color.DARKGRAY;
    private Color lineCommentColor = Color.DARKGRAY;
    private Color literalColor = Color.DARKGREEN;

    String sqlSource = "";

    /**
     * Last string written by saveOptionsToFile. initialize resets it to empty.
     */
    String savedOptionString = "";

    // The set of attributes to be applied
    SimpleAttributeSet attributeSet = new SimpleAttributeSet();

    // Disclaimer text
    String disclaimerText = "\n"
            + "        D I S C L A I M E R  \n\n"
            + "        The use of SQLinForm is at your own risk.\n\n"
            + "        Please confirm  that you have read the disclaimer by pressing  the <Accept> button.\n\n"
            + "        Jane Doe\n"
            + "        Example Software\n";

    /**
     * Both are set in afterShow. editorWebView is the WebView inside htmlEditor and webEngine
     * belongs to webviewOutput. Every method that loads output HTML dereferences webEngine, so it
     * depends on afterShow having run.
     */
    WebView editorWebView;
    WebEngine webEngine;

    @FXML private ToggleGroup profileTggleGroup;
    @FXML private ToggleGroup indentToggleGroup;

    @FXML private TabPane tabPaneInput;
    @FXML private TabPane tabPaneOutput;
    @FXML private AnchorPane mainPane;
    @FXML private SplitPane mainSplitPane;
    @FXML private SplitPane SQLSplitPane;

    @FXML private HTMLEditor htmlEditor;

    @FXML AnchorPane registrationPane;
    @FXML AnchorPane formattingAnchorPane;

    @FXML private Button registratejButton;
    @FXML private Button exitRegistrationjButton;
    @FXML private Button closeRegistrationjButton1;
    @FXML private Button registrateTrialjButton;
    /**
     * Registration inputs. registratejButtonActionPerformed trims them in place and stores them.
     * showLicenseMenuItemActionPerformed copies them into the fields ending in 1 further down.
     */
    @FXML TextField firstNamejTextField;
    @FXML TextField namejTextField;
    @FXML TextField licenseTypejTextField;
    @FXML TextField keyjTextField;
    @FXML CheckBox lifetimeFreeUpgradesjCheckBox;
    @FXML TextField upgradesUntiljTextField;
    @FXML TextField registrationMessagejTextField1;
    @FXML private Label upgradesUntiljLabel;

    /**
     * Filled with three language names in initialize. loadSettings selects the stored language,
     * and saveSettings writes the selected one back to the property file.
     */
    @FXML private ComboBox<String> languageChoice;

    @FXML private AnchorPane pathPane;
    @FXML private Button closeSettingButton;
    @FXML private Button closeLoggingButton;
    @FXML private Button savePathjButton;
    /**
     * Folders offered for SQL files. savePathComboBox writes them to sqlinformComboBox.cfg one per
     * line, and loadPathComboBox reads them back from there.
     */
    @FXML private ComboBox<String> pathjComboBox;
    @FXML private Button selectPathjButton;

    /**
     * Menu font size and family for the settings pane. saveSettings stores the selection and
     * applies it to the window through applyFontToNodes.
     */
    @FXML private ComboBox<Integer> menuFontSizeComboBox;
    @FXML private ComboBox<String> menuFontComboBox;

    @FXML private MenuBar menuBar;
    @FXML private Menu menuSQL;
    @FXML private Menu menuSettings;
    @FXML private Menu menuInfo;
    @FXML private MenuItem SQLinFormGUIRelease;
    @FXML private MenuItem SQLinFormEngineRelease;
    @FXML private MenuItem showLoggingMenuItem;
    @FXML private MenuItem showHistoryMenuItem;
    @FXML private MenuItem checkReleaseMenuItem;
    @FXML private MenuItem sqlinformForumMenuItem;
    @FXML private MenuItem fileSaveOptionsItem1;
    @FXML private MenuItem fileSaveOptionsItem2;
    @FXML private MenuItem fileSaveOptionsItem3;
    @FXML private MenuItem fileSaveOptionsItem4;
    @FXML private MenuItem fileRestoreOptionsItem1;
    @FXML private MenuItem fileRestoreOptionsItem2;
    @FXML private MenuItem fileRestoreOptionsItem3;
    @FXML private MenuItem fileRestoreOptionsItem4;
    @FXML private MenuItem fileSaveAsOptionsItem;
    @FXML private MenuItem fileRestoreAsOptionsItem;

    /**
     * Single-line status field. Most file actions report success here, and many failures show the
     * exception text here instead.
     */
    @FXML private TextField msgtextField;

    @FXML private Button formatButton;
    @FXML private Button copyToClipboardButton;
    @FXML private Button copyColorToClipboardButton;
    @FXML private Button formatClipboardButton;
    @FXML private Button zoomPlusButton;
    @FXML private Button zoomMinusButton;
    @FXML private Button clearButton;
    @FXML private Button profile1LoadButton;
    @FXML private TextField profile1TextField;
    @FXML private Button profile2LoadButton;
    @FXML private TextField profile2TextField;
    @FXML private Button profile3LoadButton;
    @FXML private TextField profile3TextField;
    @FXML private Button profile4LoadButton;
    @FXML private TextField profile4TextField;

    /**
     * Colored HTML output. afterShow takes its engine as webEngine and replaces its context menu
     * with the copy menu from attachCopyMenu.
     */
    @FXML private WebView webviewOutput;

    @FXML private TabPane tabPaneExamples;
    @FXML private Tab tabExamples;
    @FXML private Tab tabExampleSelect;
    @FXML private Tab tabExampleUpdate;
    @FXML private Tab tabExampleInsert;
    @FXML private Tab tabExampleDelete;

    @FXML private Tab tabSQLInput;
    @FXML private Tab tabTreeView;
    @FXML private Tab tabTreeTableView;

    @FXML private AnchorPane loggingPane;
    @FXML private AnchorPane historyPane;
    @FXML private AnchorPane textflowPane;
    @FXML private AnchorPane htmleditorPane;
    @FXML private AnchorPane outputSQLPane;
    @FXML private AnchorPane outputSQLTextPane;
    @FXML private AnchorPane registrationInfoPane;

    /**
     * Tree view filled by renderSQLTree. The tree-table controls below belong to a tab that
     * afterShow removes from the output pane.
     */
    @FXML TreeView<String> treeView;
    @FXML TreeTableView ttView;
    @FXML TreeTableColumn ttFolding;
    @FXML TreeTableColumn ttLevel;
    @FXML TreeTableColumn ttSQL;

    @FXML private Button closeRegistrationTabjButton;
    /**
     * Second set of registration fields, filled from the first set by
     * showLicenseMenuItemActionPerformed. registrateTrialjButtonActionPerformed reads the upgrade
     * limit from upgradesUntiljTextField1.
     */
    @FXML TextField firstNamejTextField1;
    @FXML TextField namejTextField1;
    @FXML TextField licenseTypejTextField1;
    @FXML TextField keyjTextField1;
    @FXML TextField upgradesUntiljTextField1;
    @FXML CheckBox lifetimeFreeUpgradesjCheckBox1;

    @FXML private Button closeHistoryButton;
    @FXML private WebView webviewHistory;
    @FXML private ProgressBar historyProgressBar;
    @FXML private ProgressIndicator historyProgressIndicator;

    /**
     * textAreaMsg is a running log: property-file problems and path values are appended here
     * rather than shown in a dialog.
     */
    @FXML protected TextArea textAreaMsg;
    @FXML protected TextArea textAreaInputSQL;
    @FXML private TextArea textAreaOutputSQL;
    @FXML private TextArea textAreaSQLSelect;
    @FXML private TextArea textAreaSQLUpdate;
    @FXML private TextArea textAreaSQLInsert;
    @FXML private TextArea textAreaSQLDelete;

    @FXML private TextFlow textFlow;

    @FXML private Accordion accordionOptions;
    @FXML private TitledPane titledPaneSQL;

    @FXML private ComboBox<String> sourceSQLChoice;
    /**
     * Controls whose names end in 1 or 2 repeat an option on a second pane. initialize binds each
     * one to its original, so both always show the same state.
     */
    @FXML private ComboBox<String> sourceSQLChoice1;
    @FXML private TextField lineWidthTextField;
    @FXML private TextField smallSQLTextField;
    @FXML private ComboBox<Integer> numSpaceschoice;
    @FXML private ComboBox<Integer> numSpaceschoice1;
    @FXML private CheckBox automaticInitialIndentationCheckbox;
    @FXML private TextField initialIndentationTextField;
    @FXML private Label fixlIndentationjLabel;
    @FXML private Label initialIndentationjLabel1;
    @FXML private RadioButton indentionFlexiblejRadioButton;
    @FXML private RadioButton indentionSpacejRadioButton;
    @FXML private RadioButton indentionTabjRadioButton;
    @FXML private CheckBox sourceSQLEnclosedCheckbox;
    @FXML private TextField sourceSQLEnclosedTextField;
    @FXML private CheckBox useEscapeCharacterCheckbox;
    @FXML private TextField quoteCharactertextField;
    @FXML private Label sourceSQLEnclosedLabel;
    @FXML private CheckBox suppressSpacescheckbox;
    @FXML private CheckBox keepEmptyLinesCheckBox;
    @FXML private ComboBox<String> targetSQLChoice;
    @FXML private ComboBox<String> targetSQLChoice1;
    @FXML private Label variableNameLabel;
    @FXML private TextField variableNameTextField;
    @FXML private CheckBox oneLineSQLCheckbox;
    @FXML private CheckBox noFormatBetweenCheckBox;
    @FXML private TextField noFormatStartTextField;
    @FXML private TextField noFormatEndTextField;
    @FXML private Label noFormatLabel1;
    @FXML private Label noFormatLabel2;
    @FXML private CheckBox colorWhiteSpacesCheckbox;
    @FXML private CheckBox linebreakBeforeCommaCheckbox;
    @FXML private CheckBox linebreakBeforeCommaCheckbox1;
    @FXML private CheckBox linebreakBeforeCommaCheckbox2;
    @FXML private CheckBox linebreakAfterCommaCheckbox;
    @FXML private CheckBox linebreakAfterCommaCheckbox1;
    @FXML private CheckBox linebreakAfterCommaCheckbox2;
    @FXML private CheckBox moveCommaLeftCheckbox;
    @FXML private CheckBox moveCommaLeftCheckbox1;
    @FXML private CheckBox put1SpaceAfterCommaCheckbox;
    @FXML private CheckBox put1SpaceAfterCommaCheckbox1;
    @FXML private CheckBox alignmentCommaCheckbox;
    @FXML private CheckBox alignmentCommaCheckbox1;
    @FXML private CheckBox linebreakAfterConcatCheckbox;
    @FXML private CheckBox linebreakBeforeConcatCheckbox;
    @FXML private ComboBox<Integer> numCommaschoice;
    @FXML private ComboBox<Integer> numCommasInListchoice;
    @FXML private ComboBox<Integer> numCommaschoice1;
    @FXML private ComboBox<Integer> numCommasInListchoice1;
    @FXML private CheckBox alignmentAsCheckbox;
    @FXML private CheckBox alignmentAsPositionCheckbox;
    @FXML private TextField alignmentAsPositionTextField;
    @FXML private CheckBox alignmentConcatCheckbox;
    @FXML private ComboBox<String> spaceCommaChoice;
    @FXML private ComboBox<String> spaceBracketChoice;
    @FXML private ComboBox<String> spaceOperatorChoice;
    @FXML private CheckBox linebreakKeywordCheckbox;
    @FXML private CheckBox linebreakBeforeSemikolonCheckbox;
    @FXML private CheckBox doubleIndentionCheckbox;
    @FXML private CheckBox emptyLinecheckbox;
    @FXML private CheckBox leftAlignmentKeywordCheckbox;
    @FXML private CheckBox rightAlignmentKeywordCheckbox;
    @FXML private ComboBox<String> UCChoice;
    @FXML private TextArea lowerUpperCaseKeywordtextArea;
    @FXML private CheckBox indentJOINCheckbox;
    @FXML private CheckBox linebreakBeforeONCheckbox;
    @FXML private CheckBox indentJOIN_ONCheckbox;
    @FXML private CheckBox linebreakAfterJOINCheckbox;
    @FXML private CheckBox linebreakAfterONCheckbox;
    @FXML private CheckBox linebreakBeforeSelectBracketCheckbox;
    @FXML private CheckBox linebreakBeforeCloseSelectBracketCheckbox;
    @FXML private CheckBox linebreakAfterSelectBracketCheckbox;
    @FXML private CheckBox linebreakAfterCloseSelectBracketCheckbox;
    @FXML private CheckBox indentSelectBracketCheckbox;
    @FXML private CheckBox linebreakBeforeConditionBracketCheckbox;
    @FXML private CheckBox linebreakBeforeCloseConditionBracketCheckbox;
    @FXML private CheckBox linebreakAfterConditionBracketCheckbox;
    @FXML private CheckBox linebreakAfterCloseConditionBracketCheckbox;
    @FXML private CheckBox linebreakBeforeANDCheckbox;
    @FXML private CheckBox linebreakAfterANDCheckbox;
    @FXML private CheckBox linebreakAfterSELECTCheckbox;
    @FXML private CheckBox linebreakAfterUPDATECheckbox;
    @FXML private CheckBox linebreakAfterDELETECheckbox;
    @FXML private CheckBox linebreakAfterWHERECheckbox;
    @FXML private CheckBox linebreakAfterFROMCheckbox;
    @FXML private CheckBox linebreakAfterORDERBYCheckbox;
    @FXML private CheckBox linebreakAfterGROUPBYCheckbox;
    @FXML private CheckBox linebreakAfterHAVINGCheckbox;
    @FXML private CheckBox indentConditionBracketCheckbox;
    @FXML private CheckBox andOrIndentionCheckbox;
    @FXML private CheckBox alignmentEqualCheckbox;
    @FXML private CheckBox alignmentOperatorCheckbox;
    @FXML private ComboBox<Integer> numCommasINSERTchoice;
    @FXML private CheckBox linebreakBeforeOpenInsertBracketCheckbox;
    @FXML private CheckBox linebreakAfterOpenInsertBracketCheckbox;
    @FXML private CheckBox linebreakBeforeCloseInsertBracketCheckbox;
    @FXML private CheckBox linebreakAfterCloseInsertBracketCheckbox;
    @FXML private CheckBox indentInsertBracketCheckbox;
    @FXML private CheckBox linebreakBeforeLineComment;
    @FXML private CheckBox linebreakBeforeBlockComment;
    @FXML private CheckBox indentParaCommentCheckbox;
    @FXML private CheckBox leftAlignParaCommentCheckbox;
    @FXML private CheckBox alignmentCommentCheckbox;
    @FXML private CheckBox linebreakCaseCheckbox;
    @FXML private CheckBox linebreakCaseWhenCheckbox;
    @FXML private CheckBox linebreakCaseThenCheckbox;
    @FXML private CheckBox linebreakCaseElseCheckbox;
    @FXML private CheckBox linebreakCaseAndOrCheckbox;
    @FXML private CheckBox caseThenIndentCheckbox;
    @FXML private CheckBox caseElseIndentCheckbox;
    @FXML private CheckBox linebreakBeforeOpenCaseBracketCheckbox;
    @FXML private CheckBox linebreakAfterOpenCaseBracketCheckbox;
    @FXML private CheckBox linebreakBeforeCloseCaseBracketCheckbox;
    @FXML private CheckBox linebreakAfterCloseCaseBracketCheckbox;
    @FXML private CheckBox indentCaseBracketCheckbox;
    @FXML private CheckBox lineNumberCheckbox;
    @FXML private CheckBox GraphLevelcheckbox;
    @FXML private CheckBox showPseudoCodeCheckbox;
    @FXML private CheckBox showTablesCheckbox;
    @FXML private CheckBox replaceHostVariableCheckbox;
    @FXML private CheckBox commentHostVariableCheckbox;
    @FXML private CheckBox removeBracketsCheckbox;
    @FXML private CheckBox suppressCommentCheckbox;
    @FXML private CheckBox replaceCommentCheckbox;
    @FXML private CheckBox replaceSingleQuoteCheckbox;
    @FXML private TextField ti;

    @FXML private CheckBox SPalignmentDeclarationCheckbox;
    @FXML private CheckBox SPalignmentAssociationOperatorCheckbox;
    @FXML private CheckBox SPalignmentEqualCheckbox;
    @FXML private CheckBox SPalignmentAssignmentCheckbox;

    @FXML private CheckBox SPlinebreakBeforeConditionBracketCheckbox;
    @FXML private CheckBox SPlinebreakAfterConditionBracketCheckbox;
    @FXML private CheckBox SPlinebreakBeforeCloseConditionBracketCheckbox;
    @FXML private CheckBox SPlinebreakAfterCloseConditionBracketCheckbox;
    @FXML private CheckBox SPindentConditionBracketCheckbox;
    @FXML private CheckBox SPlinebreakBeforeANDCheckbox;
    @FXML private CheckBox SPlinebreakAfterANDCheckbox;

    @FXML private CheckBox SPlinebreakBeforeParmBracketCheckbox;
    @FXML private CheckBox SPlinebreakAfterParmBracketCheckbox;
    @FXML private CheckBox SPlinebreakBeforeCloseParmBracketCheckbox;
    @FXML private CheckBox SPlinebreakAfterCloseParmBracketCheckbox;
    @FXML private CheckBox SPindentParmBracketCheckbox;
    @FXML private CheckBox SPlinebreakBeforeHeaderCheckbox;
    @FXML private TextArea  variableTypestextArea;
    @FXML private CheckBox stackListGROUPBYCheckbox;
    @FXML private CheckBox stackListORDERBYCheckbox;
    @FXML private CheckBox colorCheckbox;
    @FXML private CheckBox colorCheckbox1;
    /**
     * Six pickers feeding the keyword, comment and literal colors. buildOptionString stores them
     * at positions 124 to 129 as decimal integers from Utility.toRgbInt.
     */
    @FXML private ColorPicker masterKeywordColorPicker;
    @FXML private ColorPicker CASEKeywordColorPicker;
    @FXML private ColorPicker reservedWordColorPicker;
    @FXML private ColorPicker blockCommentColorPicker;
    @FXML private ColorPicker lineCommentColorPicker;
    @FXML private ColorPicker literalColorPicker;

    /**
     * The constructor fills exampleSql. The example tabs format selectBuilder, updateBuilder,
     * insertBuilder and deleteBuilder instead.
     */
    StringBuilder exampleSql = new StringBuilder();
    StringBuilder selectBuilder, updateBuilder, insertBuilder, deleteBuilder;


    /**
     * The constructor builds four fixed texts. exampleSql is an unformatted statement with
     * irregular indentation, block comments and inline comments. selectBuilder holds that same
     * statement laid out. updateBuilder, deleteBuilder and insertBuilder hold further sample
     * statements. All spacing inside the literals, including trailing blanks, is part of the text.
     */
    public FXMLDocumentController() {
        this.exampleSql.delete(0, this.exampleSql.length());

        this.exampleSql.append("------------------------------------------\n");
        this.exampleSql.append("-- This is an example SQL\n");
        this.exampleSql.append("-- Please click the button <Format>\n");
        this.exampleSql.append("-- or \"ctrl+F\"\n");
        this.exampleSql.append("------------------------------------------\n");
        this.exampleSql.append("\n\n");
        // The first SELECT arrives as one long line, so every line break in the formatted result
        // has to be produced by the formatter.
        this.exampleSql.append(" SELECT  price.col1 AS col1, price.col2 AS col2 , price.col3 AS col3, max(price.col4) AS col4, max(price.col5) AS col5, max(price.col6) AS col6, max(price.col7) AS col7 ");
        this.exampleSql.append("FROM    table_1 t1, table_2 t2 ");
        this.exampleSql.append("WHERE   col1 = col2 AND column_1 = small_column AND column_3411 <= column_12_sup and col1 = 'Test Run' AND column_4532 = c1.dert ");
        this.exampleSql.append("UNION ");
        this.exampleSql.append("\nSELECT  price.col1 AS col1, price.col2 AS col2 , price.col3 AS col3, max(price.col4) AS col4, max(price.col5) AS col5, max(price.col6) AS col6, ");
        // The ragged indentation of these comment lines is deliberate input, so the sample shows
        // the comment being re-indented in selectBuilder.
        this.exampleSql.append("\n        /*******************    ");
        this.exampleSql.append("\n" + "    * This is a block  *        ");
        this.exampleSql.append("\n" + "        * comment within a *     ");
        this.exampleSql.append("\n" + " * SQL statement    *   ");
        this.exampleSql.append("\n" + "        *******************/ ");
        this.exampleSql.append("\n     max(price.col7) AS col7 ");
        this.exampleSql.append("\nFROM    ");
        this.exampleSql.append("\n        (SELECT store.column1, cast (store.column2 AS integer) AS column2, -- inline comment     ");
        this.exampleSql.append("\n                store.columnwe34r3 AS column3, -- inline comment     ");
        this.exampleSql.append("\n                store.column4_prod AS column4, -- inline comment     ");
        this.exampleSql.append("\n    store.column5_pre_prod_first AS column5 , -- inline comment     ");
        this.exampleSql.append("\n" + "        substr(store.column6,11,1) AS column6, -- inline comment     ");
        this.exampleSql.append("\n" + " store.column7 AS column7 -- inline comment     ");
        this.exampleSql.append("\n" + "   FROM    ");
        this.exampleSql.append("\n        (SELECT library.column1, ");
        this.exampleSql.append("\n                        ---------------------    ");
        this.exampleSql.append("\n" + "                        -- This is a line  --     ");
        this.exampleSql.append("\n" + "                        -- comment in a    --     ");
        this.exampleSql.append("\n" + "                        -- SQL statement   --    ");
        this.exampleSql.append("\n                        ---------------------     ");
        this.exampleSql.append("\n                        library.column2, library.column3 -- inline comment     ");
        this.exampleSql.append("\n" + "   , CASE library.column4 WHEN cheap THEN digits(library.column27) concat library.column28 ELSE 123456 END AS column4, CASE library.column5 WHEN expensive THEN digits(library.column27) concat library.column28 ELSE 123456 END AS library.column6, CASE column7 WHEN free THEN digits(library.column27) concat library.column28 ELSE 123456 END AS column7, ");
        this.exampleSql.append("\n" + " FROM    ");
        this.exampleSql.append("\n" + "       (SELECT integer(substr(onelibrarysales.column1,11,10)) AS column1, substr(onelibrarysales.column2,21,10) AS column2 , onelibrarysales.column3, onelibrarysales.column4, substr(onelibrarysales.column5,31,6) AS column5, substr(onelibrarysales.column6,37,2) AS column6, substr(onelibrarysales.column7,39,6) AS column7, ");
        this.exampleSql.append("\n    FROM    ");
        this.exampleSql.append("\n               (SELECT alllibrarysales.column1, alllibrarysales.column2, max(alllibrarysales.column3) AS alllibrarysales.column3 , max(char(alllibrarysales.column4,iso) concat char(alllibrarysales.column5,iso) concat digits(alllibrarysales.column6) concat (alllibrarysales.column7)) AS column5 ");
        this.exampleSql.append("\n" + "     FROM ");
        this.exampleSql.append("\n                                  /*******************     ");
        this.exampleSql.append("\n" + "                                   * This is a block  *    ");
        this.exampleSql.append("\n" + "                                        * comment within a *       ");
        this.exampleSql.append("\n" + "                                        * SQL statement    *  ");
        this.exampleSql.append("\n" + "                                        *******************/ ");
        this.exampleSql.append("\n" + "                                        (SELECT libraryprod.column1, libraryprod.column2, libraryprod.column3, libraryprod.column4, ");
        this.exampleSql.append("\n                            /*******************   ");
        this.exampleSql.append("\n" + "                                                * This is a block  *      ");
        this.exampleSql.append("\n" + "                     * comment within a *     ");
        this.exampleSql.append("\n" + "                                                * SQL statement    *     ");
        this.exampleSql.append("\n" + "  *******************/ ");
        this.exampleSql.append("\n" + "           libraryprod.column5, libraryprod.column6, libraryprod.column7 ");
        this.exampleSql.append("\n" + "   FROM    ");
        this.exampleSql.append("\n" + "      (SELECT tv.column1, tv.column2, max(digits(tv.column3) concat digits(tv.column4) ) AS librarymax ");
        this.exampleSql.append("\n" + "                                       FROM    db1.v_table1 tv ");
        this.exampleSql.append("\n" + "WHERE   tv.column1 <> 'Y' AND tv.column1 in ( 'a' , '1' , '12' , '123' , ' 1234' , '12345' , '123456' , '1234567' , '12345678' , '123456789' , '1234567890' , '1 12 123 1234 12345 123456 1234567 12345678' , 'b' , 'c' ) AND tv.column2 >= date(tv.column4) AND tv.column3 < date(tv.column15) ");
        this.exampleSql.append("\n" + "                                                GROUP BY tv.column1, tv.column2 ");
        this.exampleSql.append("\n       ) AS libraryprod, db1.table2 th ");
        this.exampleSql.append("\n" + "                                        WHERE   th.column1 = libraryprod.column1 AND th.column2 = libraryprod.column2 ");
        this.exampleSql.append("\n" + "            ) AS alllibrarysales ");
        this.exampleSql.append("\n                                GROUP BY alllibrarysales.column1, alllibrarysales.column2 ");
        this.exampleSql.append("\n" + "                                ) AS onelibrarysales ");
        this.exampleSql.append("\n" + "                        ) AS library ");
        this.exampleSql.append("\n" + "                LEFT OUTER JOIN db1.v_table3 librarystat ");
        this.exampleSql.append("\n" + "                        ON librarystat.column1 = library.column1 AND librarystat.column2 = library.column2 OR ( librarystat.column4 = library.column4 AND librarystat.column5 = library.column5 ) ");
        this.exampleSql.append("\n" + "                        /*******************        ");
        this.exampleSql.append("\n" + "                        * This is a block  *       ");
        this.exampleSql.append("\n" + "                        * comment within a *        ");
        this.exampleSql.append("\n" + "                        * SQL statement    *     ");
        this.exampleSql.append("\n" + "                        *******************/ ");
        this.exampleSql.append("\n" + "            AND ( librarystat.column5 = 'I' OR librarystat.column4 = 'Gold' OR librarystat.column5 = 'Bold' ) AND librarystat.column6 <= 'Z74' ");
        this.exampleSql.append("\n" + "                ) AS x ");
        this.exampleSql.append("\n" + "        ) AS price ");
        this.exampleSql.append("\n" + "WHERE   price.column1 < 'R45' OR ( price.column2= 'R46' ");
        this.exampleSql.append("\n" + "        /*******************   ");
        this.exampleSql.append("\n" + "        * This is a block  *  ");
        this.exampleSql.append("\n" + "        * comment within a *   ");
        this.exampleSql.append("\n" + "        * SQL statement    *        ");
        this.exampleSql.append("\n" + "        *******************/ ");
        this.exampleSql.append("\n" + "        AND price.column3 = 6 ) ");
        this.exampleSql.append("\n" + "GROUP BY price.column1, price.column2, ");
        this.exampleSql.append("\n" + "        /*******************   ");
        this.exampleSql.append("\n" + "        * This is a block  *  ");
        this.exampleSql.append("\n" + "        * comment within a *   ");
        this.exampleSql.append("\n" + "        * SQL statement    *        ");
        this.exampleSql.append("\n" + "        *******************/ ");
        this.exampleSql.append("\n" + "        price.column3, price.column4, price.column5, price.column6, price.column7 ");

// Results:
        this.selectBuilder = new StringBuilder();
        // Unlike exampleSql, this text is already laid out. formatSelectExample and the tree view
        // pass it to the formatter again, so the Select tab shows the current options applied on
        // top of this layout.
        this.selectBuilder.append("SELECT price.col1 AS col1 ,  \n");
        this.selectBuilder.append("  price.col2      AS col2 ,  \n");
        this.selectBuilder.append("  price.col3      AS col3 ,  \n");
        this.selectBuilder.append("  max(price.col4) AS col4 ,  \n");
        this.selectBuilder.append("  max(price.col5) AS col5 ,  \n");
        this.selectBuilder.append("  max(price.col6) AS col6 ,  \n");
        this.selectBuilder.append("  max(price.col7) AS col7  \n");
        this.selectBuilder.append("FROM table_1 t1 ,  \n");
        this.selectBuilder.append("  table_2 t2  \n");
        this.selectBuilder.append("WHERE col1         = col2  \n");
        this.selectBuilder.append("  AND column_1     = small_column  \n");
        this.selectBuilder.append("  AND column_3411 <= column_12_sup  \n");
        this.selectBuilder.append("  and col1         = 'Test Run'  \n");
        this.selectBuilder.append("  AND column_4532  = c1.dert  \n");
        this.selectBuilder.append("  \n");
        this.selectBuilder.append("UNION \n");
        this.selectBuilder.append("  \n");
        this.selectBuilder.append("SELECT price.col1 AS col1 ,    price.col2      AS col2 ,  \n");
        this.selectBuilder.append("  price.col3      AS col3 ,  max(price.col4) AS col4 ,  \n");
        this.selectBuilder.append("  max(price.col5) AS col5 ,  \n");
        this.selectBuilder.append("  max(price.col6) AS col6 , \n");
        this.selectBuilder.append("  /******************* \n");
        this.selectBuilder.append("  * This is a block  * \n");
        this.selectBuilder.append("  * comment within a * \n");
        this.selectBuilder.append("  * SQL statement    * \n");
        this.selectBuilder.append("  *******************/ \n");
        this.selectBuilder.append("  max(price.col7) AS col7 \n");
        this.selectBuilder.append("FROM (SELECT store.column1                     ,  \n");
        this.selectBuilder.append("    cast (store.column2 AS integer) AS column2 , -- inline comment \n");
        this.selectBuilder.append("    store.columnwe34r3              AS column3 , -- inline comment \n");
        this.selectBuilder.append("    store.column4_prod              AS column4 , -- inline comment \n");
        this.selectBuilder.append("    store.column5_pre_prod_first    AS column5 , -- inline comment \n");
        this.selectBuilder.append("    substr(store.column6 , 11 , 1)  AS column6 , -- inline comment \n");
        this.selectBuilder.append("    store.column7                   AS column7   -- inline comment \n");
        this.selectBuilder.append("  FROM (SELECT library.column1 , \n");
        this.selectBuilder.append("      --------------------- \n");
        this.selectBuilder.append("      -- This is a line  -- \n");
        this.selectBuilder.append("      -- comment in a    -- \n");
        this.selectBuilder.append("      -- SQL statement   -- \n");
        this.selectBuilder.append("      --------------------- \n");
        this.selectBuilder.append("      library.column2 ,  \n");
        this.selectBuilder.append("      library.column3 -- inline comment \n");
        this.selectBuilder.append("      ,  \n");
        this.selectBuilder.append("      CASE library.column4  \n");
        this.selectBuilder.append("        WHEN cheap  \n");
        this.selectBuilder.append("        THEN digits(library.column27) concat library.column28  \n");
        this.selectBuilder.append("        ELSE 123456  \n");
        this.selectBuilder.append("      END AS column4 ,  \n");
        this.selectBuilder.append("      CASE library.column5  \n");
        this.selectBuilder.append("        WHEN expensive  \n");
        this.selectBuilder.append("        THEN digits(library.column27) concat library.column28  \n");
        this.selectBuilder.append("        ELSE 123456  \n");
        this.selectBuilder.append("      END AS library.column6 ,  \n");
        this.selectBuilder.append("      CASE column7  \n");
        this.selectBuilder.append("        WHEN free  \n");
        this.selectBuilder.append("        THEN digits(library.column27) concat library.column28  \n");
        this.selectBuilder.append("        ELSE 123456  \n");
        this.selectBuilder.append("      END AS                                                           column7 , \n");
        this.selectBuilder.append("    FROM (SELECT integer(substr(onelibrarysales.column1 , 11 , 10)) AS column1 ,  \n");
        this.selectBuilder.append("        substr(onelibrarysales.column2 , 21 , 10)                   AS column2 ,  \n");
        this.selectBuilder.append("        onelibrarysales.column3                                                ,  \n");
        this.selectBuilder.append("        onelibrarysales.column4                                                ,  \n");
        this.selectBuilder.append("        substr(onelibrarysales.column5 , 31 , 6) AS column5                    ,  \n");
        this.selectBuilder.append("        substr(onelibrarysales.column6 , 37 , 2) AS column6                    ,  \n");
        this.selectBuilder.append("        substr(onelibrarysales.column7 , 39 , 6) AS column7                    , \n");
        this.selectBuilder.append("      FROM (SELECT alllibrarysales.column1                                     ,  \n");
        this.selectBuilder.append("          alllibrarysales.column2                                              ,  \n");
        this.selectBuilder.append("          max(alllibrarysales.column3) AS alllibrarysales.column3              ,  \n");
        this.selectBuilder.append("          max(char(alllibrarysales.column4 , iso) concat char  \n");
        this.selectBuilder.append("          (alllibrarysales.column5 , iso) concat digits(alllibrarysales.column6)  \n");
        this.selectBuilder.append("          concat (alllibrarysales.column7)) AS column5 \n");
        this.selectBuilder.append("        FROM \n");
        this.selectBuilder.append("          /******************* \n");
        this.selectBuilder.append("          * This is a block  * \n");
        this.selectBuilder.append("          * comment within a * \n");
        this.selectBuilder.append("          * SQL statement    * \n");
        this.selectBuilder.append("          *******************/ \n");
        this.selectBuilder.append("          (SELECT libraryprod.column1 ,  \n");
        this.selectBuilder.append("            libraryprod.column2       ,  \n");
        this.selectBuilder.append("            libraryprod.column3       ,  \n");
        this.selectBuilder.append("            libraryprod.column4       , \n");
        this.selectBuilder.append("            /******************* \n");
        this.selectBuilder.append("            * This is a block  * \n");
        this.selectBuilder.append("            * comment within a * \n");
        this.selectBuilder.append("            * SQL statement    * \n");
        this.selectBuilder.append("            *******************/ \n");
        this.selectBuilder.append("            libraryprod.column5 ,  \n");
        this.selectBuilder.append("            libraryprod.column6 ,  \n");
        this.selectBuilder.append("            libraryprod.column7 \n");
        this.selectBuilder.append("          FROM (SELECT tv.column1 ,  \n");
        this.selectBuilder.append("              tv.column2          ,  \n");
        this.selectBuilder.append("              max(digits(tv.column3) concat digits(tv.column4) ) AS librarymax \n");
        this.selectBuilder.append("            FROM db1.v_table1 tv \n");
        this.selectBuilder.append("            WHERE tv.column1 <> 'Y'  \n");
        this.selectBuilder.append("              AND tv.column1 in ( 'a'                                          ,  \n");
        this.selectBuilder.append("                                 '1'                                           ,  \n");
        this.selectBuilder.append("                                 '12'                                          ,  \n");
        this.selectBuilder.append("                                 '123'                                         ,  \n");
        this.selectBuilder.append("                                 ' 1234'                                       ,  \n");
        this.selectBuilder.append("                                 '12345'                                       ,  \n");
        this.selectBuilder.append("                                 '123456'                                      ,  \n");
        this.selectBuilder.append("                                 '1234567'                                     ,  \n");
        this.selectBuilder.append("                                 '12345678'                                    ,  \n");
        this.selectBuilder.append("                                 '123456789'                                   ,  \n");
        this.selectBuilder.append("                                 '1234567890'                                  ,  \n");
        this.selectBuilder.append("                                 '1 12 123 1234 12345 123456 1234567 12345678' ,  \n");
        this.selectBuilder.append("                                 'b'                                           ,  \n");
        this.selectBuilder.append("                                 'c' )  \n");
        this.selectBuilder.append("              AND tv.column2 >= date(tv.column4)  \n");
        this.selectBuilder.append("              AND tv.column3  < date(tv.column15) \n");
        this.selectBuilder.append("            GROUP BY tv.column1 ,  \n");
        this.selectBuilder.append("              tv.column2 \n");
        this.selectBuilder.append("            ) AS libraryprod ,  \n");
        this.selectBuilder.append("            db1.table2 th \n");
        this.selectBuilder.append("          WHERE th.column1 = libraryprod.column1  \n");
        this.selectBuilder.append("            AND th.column2 = libraryprod.column2 \n");
        this.selectBuilder.append("          ) AS alllibrarysales \n");
        this.selectBuilder.append("        GROUP BY alllibrarysales.column1 ,  \n");
        this.selectBuilder.append("          alllibrarysales.column2 \n");
        this.selectBuilder.append("        ) AS onelibrarysales \n");
        this.selectBuilder.append("      ) AS library \n");
        this.selectBuilder.append("      LEFT OUTER JOIN db1.v_table3 librarystat ON librarystat.column1 =  \n");
        this.selectBuilder.append("        library.column1 AND librarystat.column2                       =  \n");
        this.selectBuilder.append("        library.column2 OR  \n");
        this.selectBuilder.append("        ( librarystat.column4     = library.column4  \n");
        this.selectBuilder.append("          AND librarystat.column5 = library.column5  \n");
        this.selectBuilder.append("        ) \n");
        this.selectBuilder.append("        /******************* \n");
        this.selectBuilder.append("        * This is a block  * \n");
        this.selectBuilder.append("        * comment within a * \n");
        this.selectBuilder.append("        * SQL statement    * \n");
        this.selectBuilder.append("        *******************/ \n");
        this.selectBuilder.append("        AND  \n");
        this.selectBuilder.append("        ( librarystat.column5    = 'I'  \n");
        this.selectBuilder.append("          OR librarystat.column4 = 'Gold'  \n");
        this.selectBuilder.append("          OR librarystat.column5 = 'Bold'  \n");
        this.selectBuilder.append("        ) AND librarystat.column6 <= 'Z74' \n");
        this.selectBuilder.append("    ) AS x \n");
        this.selectBuilder.append("  ) AS price \n");
        this.selectBuilder.append("WHERE price.column1 < 'R45'  \n");
        this.selectBuilder.append("  OR  \n");
        this.selectBuilder.append("  ( price.column2= 'R46' \n");
        this.selectBuilder.append("    /******************* \n");
        this.selectBuilder.append("    * This is a block  * \n");
        this.selectBuilder.append("    * comment within a * \n");
        this.selectBuilder.append("    * SQL statement    * \n");
        this.selectBuilder.append("    *******************/ \n");
        this.selectBuilder.append("    AND price.column3 = 6  \n");
        this.selectBuilder.append("  ) \n");
        this.selectBuilder.append("GROUP BY price.column1 ,  \n");
        this.selectBuilder.append("  price.column2        , \n");
        this.selectBuilder.append("  /******************* \n");
        this.selectBuilder.append("  * This is a block  * \n");
        this.selectBuilder.append("  * comment within a * \n");
        this.selectBuilder.append("  * SQL statement    * \n");
        this.selectBuilder.append("  *******************/ \n");
        this.selectBuilder.append("  price.column3 ,  \n");
        this.selectBuilder.append("  price.column4 ,  \n");
        this.selectBuilder.append("  price.column5 ,  \n");
        this.selectBuilder.append("  price.column6 ,  \n");
        this.selectBuilder.append("  price.column7");

        // Two UPDATE statements separated by a blank line: the first sets a column from a
        // subselect, the second uses two INNER JOINs. The Update tab formats both in one call.
        this.updateBuilder = new StringBuilder();
        this.updateBuilder.append("-- Example 1 \n");
        this.updateBuilder.append("------------ \n");
        this.updateBuilder.append("UPDATE table1 \n");
        this.updateBuilder.append("SET     supplier_name = \n");
        this.updateBuilder.append("        (SELECT table2.customer_name \n");
        this.updateBuilder.append("        FROM    table2 \n");
        this.updateBuilder.append("        WHERE   table2.customer_id = table1.supplier_id \n");
        this.updateBuilder.append("        ) \n");
        this.updateBuilder.append("WHERE   EXISTS \n");
        this.updateBuilder.append("        (SELECT table2.customer_name \n");
        this.updateBuilder.append("        FROM    table2 \n");
        this.updateBuilder.append("        WHERE   table2.customer_id = table1.supplier_id \n");
        this.updateBuilder.append("        ); \n");
        this.updateBuilder.append(" \n");
        this.updateBuilder.append("-- Example 2 \n");
        this.updateBuilder.append("------------ \n");
        this.updateBuilder.append("UPDATE table3 \n");
        this.updateBuilder.append("SET     effdate = '2018-05-01' \n");
        this.updateBuilder.append("FROM    longtable3 table3 AS table3 \n");
        this.updateBuilder.append("        INNER JOIN longtable4 table4 ON table3.co_e_id = table4.co_e_id \n");
        this.updateBuilder.append("        INNER JOIN longtable5 table5 ON table5.empid   = table4.empid \n");
        this.updateBuilder.append("WHERE   table3.reason                                  = 'AYYR' \n");
        this.updateBuilder.append("        AND table4.upd_date                            > '2022-02-19' \n");
        this.updateBuilder.append("        AND table4.upd_date                            < '2011-03-31' \n");
        this.updateBuilder.append("        AND table4.crt_uidid                           = '65195';");

        // A single DELETE with an INNER JOIN and a long AND chain. The Delete tab and its tree
        // view format this text.
        this.deleteBuilder = new StringBuilder();
        this.deleteBuilder.append("DELETE WorkRecord2 , \n");
        this.deleteBuilder.append("           Employee \n");
        this.deleteBuilder.append("FROM       WorkRecord2 \n");
        this.deleteBuilder.append("           INNER JOIN Employee ON (tbl_name.EmployeeRun=tbl_name.EmployeeNo \n");
        this.deleteBuilder.append("                      ) \n");
        this.deleteBuilder.append("WHERE      tbl_name.Company  = '1' \n");
        this.deleteBuilder.append("           AND tbl_name.Date = '2013-05-06' \n");
        this.deleteBuilder.append("           and col1          = col2 \n");
        this.deleteBuilder.append("           AND column_1      = small_column \n");
        this.deleteBuilder.append("           AND column_3411  <= column_12_sup \n");
        this.deleteBuilder.append("           and col1          = 'Test Run' \n");
        this.deleteBuilder.append("           AND column_4532   = c1.dert");

        // Two INSERT statements, one with a SELECT body and one with a VALUES list. The Insert tab
        // formats both in one call.
        this.insertBuilder = new StringBuilder();
        this.insertBuilder.append("-- Example 1 \n");
        this.insertBuilder.append("------------ \n");
        this.insertBuilder.append("INSERT INTO Biblio (col111 , column222, col333, column444, col555, column666, col7777, cold 888, col999)\n");
        this.insertBuilder.append("SELECT price.col1 AS col1 ,  \n");
        this.insertBuilder.append("  price.col2      AS col2 ,  \n");
        this.insertBuilder.append("  price.col3      AS col3 ,  \n");
        this.insertBuilder.append("  avg(price.col4) AS col4 ,  \n");
        this.insertBuilder.append("  max(price.col5) AS col5 ,  \n");
        this.insertBuilder.append("  min(price.col6) AS col6 ,  \n");
        this.insertBuilder.append("  max(price.col7) AS col7,  \n");
        this.insertBuilder.append("  min(price.col7) AS col8,  \n");
        this.insertBuilder.append("  max(price.col7) AS col9,  \n");
        this.insertBuilder.append("FROM table_1 t1 ,  \n");
        this.insertBuilder.append("  table_2 t2  \n");
        this.insertBuilder.append("WHERE col1         = col2  \n");
        this.insertBuilder.append("  AND column_1     = small_column  \n");
        this.insertBuilder.append("  AND column_3411 <= column_12_sup  \n");
        this.insertBuilder.append("  and col1         = 'Test Run'  \n");
        this.insertBuilder.append("  AND column_4532  = c1.dert ; \n");
        this.insertBuilder.append("  \n\n");
        this.insertBuilder.append("-- Example 2 \n");
        this.insertBuilder.append("------------ \n");
        this.insertBuilder.append("INSERT INTO table_name (col1111,column2222,col333, column444) VALUES (value1,val2,value3, val4)");
    }

    /**
     * Stores eight strings that setGUIOptions later copies into the public fields of each SQLForm.
     * Nothing is reformatted here, so the values take effect at the next format.
     */
    public void setXX(String yyyy, String yyy, String yy, String y, String mm, String m, String dd,
            String d) {

        this.keywordCase = yyyy;
        this.columnAlignment = yyy;
        this.commentStyle = yy;
        this.joinStyle = y;
        this.insertSpacing = mm;
        this.groupByStyle = m;
        this.deleteSpacing = dd;
        this.defaultProfile = d;

    }

    /**
     * The stored bundle supplies the texts for clipboard messages, registration messages and the
     * profile tooltip. initialize uses its own rb argument, so this setter must also be called
     * before those messages are needed; otherwise getString is called on null.
     */
    public void setBundle(ResourceBundle iBundle) {
        this.resourceBundle = iBundle;
    }

    /**
     * Returns a constant string that does not depend on any file or property.
     */
    public String getReleaseDate() {
        return "2016-12-21";
    }

    /**
     * The order matters. The clipboard text goes into the input area first, then the options are
     * taken from inputForm, then formatting runs, and only after formatInputSQL returns is the
     * output area read. Whatever that call leaves in textAreaOutputSQL is what goes back to the
     * clipboard.
     */
    public void formatClipboard() {
        this.textAreaInputSQL.setText(getClipboard());
        setGUIOptions(this.inputForm);
        formatInputSQL();
        setClipboardText(this.textAreaOutputSQL.getText());
        // The message text comes from resourceBundle, so setBundle must have been called before
        // this action is used.
        this.msgtextField.setText(this.resourceBundle.getString("formattedSQLInClipBoard"));
    }

    /**
     * All failures, including a null inputForm or a BadLocationException from the document, end
     * in the catch below. In that case the message field keeps its previous text.
     */
    public void copyColorToClipboard() {
        try {
            // The document is emptied before formatDocument writes into it, the same step every
            // format method in this class takes.
            this.inputDocument.remove(0, this.inputDocument.getLength());
            // No format call happens here, so inputForm still holds the state of its last format
            // run. The copied colors therefore match the last formatting, not necessarily the
            // current input text.
            this.inputForm.formatDocument(this.inputDocument);

            // The converted document goes to the clipboard as HTML only. No plain-text flavor is
            // added, so whatever was on the clipboard before is replaced by HTML alone.
            copyHtmlToClipboard(this.inputForm.getFormattedFromDoc(this.inputDocument));

            this.msgtextField.setText(this.resourceBundle.getString("formattedSQLInClipBoard"));
        } catch (Exception e) {
            System.out.println(Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * Copies the plain output area, which holds formattedText after any format. setClipboardText
     * turns CRLF pairs into LF on the way.
     */
    public void copyToClipboard() {
        setClipboardText(this.textAreaOutputSQL.getText());
        this.msgtextField.setText(this.resourceBundle.getString("formattedSQLInClipBoard"));
    }

    /**
     * Returns the clipboard's plain-text flavor, or an empty string when no string is present. The
     * hasHtml branch also calls getString, so the text returned is the plain-text flavor, not the
     * HTML markup.
     */
    public static String getClipboard() {
        Clipboard clipboard = Clipboard.getSystemClipboard();
        String text = "";
        if (clipboard.hasString()) {
            text = clipboard.getString();
        }
        if (clipboard.hasHtml()) {
            text = clipboard.getString();
        }

        return text;
    }

    /**
     * Puts a single plain-text flavor on the clipboard and replaces everything there. Windows line
     * ends are reduced to LF first, so a two-line text with CRLF between the lines is copied with
     * a single LF.
     */
    private static void setClipboardText(String text) {
        Clipboard clipboard = Clipboard.getSystemClipboard();
        ClipboardContent content = new ClipboardContent();
        content.putString(text.replaceAll("\r\n", "\n"));
        clipboard.setContent(content);
    }

    /**
     * FXML Controller class
     */
	String sqlText = "";
	String htmlText = "";
	String optionText = "";
	String messageText = "";
	String fileNameText = "";
	boolean formatting = false;
	String settingsText = "";
	public boolean optionsChanged = false;

	/**
	 * Replaces the whole clipboard with one HTML flavor, so text copied earlier is gone.
	 */
	private static void copyHtmlToClipboard(String htmlText) {
		Clipboard clipboard = Clipboard.getSystemClipboard();
		ClipboardContent content = new ClipboardContent();
		content.putHtml(htmlText);
		clipboard.setContent(content);
	}

	@FXML
	private void zoomPlusButtonActionPerformed() {
		// The zoom wraps instead of stopping: steps of 10 from 100 give 110, 120 and so on up to
		// 200, and the next step, 210, resets to 100.
		int l_newFontSize = zoomPercent + 10;
		if (l_newFontSize > 200) {
			l_newFontSize = 100;
		}
		// applyZoomToHtml runs before zoomPercent changes. It reads the current size from the HTML
		// itself, not from zoomPercent, so the two cannot drift apart.
		applyZoomToHtml(l_newFontSize);
		zoomPercent = l_newFontSize;
	}

	/**
	 * Sets an inline style with font size in px and font family on matching nodes. Inline styles
	 * take precedence over stylesheet rules, and setStyle replaces a node's whole style string.
	 * lookupAll only finds nodes that exist at call time, so controls created later keep their
	 * default font.
	 */
	private void applyFontToNodes(String p_newFont, int p_newFontSize) {
		int l_newFontSize = p_newFontSize;
		String l_newFont = p_newFont;

		// Style-class selector: lookupAll returns every node below mainPane that carries the text
		// class, including the text inside labeled controls.
		for (Node n : mainPane.lookupAll(".text")) {
			n.setStyle("-fx-font-size: " + l_newFontSize + "px;" + "-fx-font-family: " + l_newFont + "; ");
			if (n instanceof LabeledText) {
				LabeledText l = (LabeledText) n;
				String s = l.getText();
				if (s.startsWith("Lo")) {
					int index = 0;
				}
			}
		}

		// The remaining lookups cover only the options accordion, one style class per control
		// type.
		for (Node n : accordionOptions.lookupAll(".label")) {
			n.setStyle("-fx-font-size: " + l_newFontSize + "px;" + "-fx-font-family: " + l_newFont + "; ");
		}
		for (Node n : accordionOptions.lookupAll(".check-box")) {
			n.setStyle("-fx-font-size: " + l_newFontSize + "px;" + "-fx-font-family: " + l_newFont + "; ");
		}
		for (Node n : accordionOptions.lookupAll(".combo-box")) {
			n.setStyle("-fx-font-size: " + l_newFontSize + "px;" + "-fx-font-family: " + l_newFont + "; ");
		}

		// MenuItem is not a Node, so lookupAll cannot reach it. Items are styled through the
		// MenuBar's menus instead, one level deep.
		for (Menu m : menuBar.getMenus()) {
			for (MenuItem mi : m.getItems()) {
				mi.setStyle("-fx-font-size: " + l_newFontSize + "px;" + "-fx-font-family: " + l_newFont + "; ");
			}

		}
		for (Node n : accordionOptions.lookupAll(".radio-button")) {
			n.setStyle("-fx-font-size: " + l_newFontSize + "px;" + "-fx-font-family: " + l_newFont + "; ");
		}
		for (Node n : accordionOptions.lookupAll(".text-field")) {
			n.setStyle("-fx-font-size: " + l_newFontSize + "px;" + "-fx-font-family: " + l_newFont + "; ");
		}
		for (Node n : accordionOptions.lookupAll(".combo-box-popup")) {
			n.setStyle("-fx-font-size: " + l_newFontSize + "px;" + "-fx-font-family: " + l_newFont + "; ");
		}
	}

	/**
	 * Replace the first percentage font size of the formatted HTML and reload it.
	 */
	private void applyZoomToHtml(int p_newFontSize) {
		String l_currentHTMLFontSize;
		String l_html = formattedHtml;
		// Case-insensitive match for sizes such as font-size: 100% or FONT-SIZE:90%. Group 1 is
		// the number with its percent sign, and only the first match in the page is used.
		Pattern l_pattern = Pattern.compile("font-size: *([0-9]+%)", Pattern.CASE_INSENSITIVE);
		Matcher l_matcher = l_pattern.matcher(l_html);
		if (l_matcher.find()) {
			l_currentHTMLFontSize = l_matcher.group(1);
		} else {
			// When no percentage size is found, 100% is assumed. replaceFirst then changes the
			// first literal 100% in the HTML, or nothing if that text does not occur.
			l_currentHTMLFontSize = "100%";
		}
		NumberFormat l_nf = NumberFormat.getNumberInstance();
		// Pads to at least three digits: 90 becomes 090% and 110 stays 110%. The pattern above
		// still matches the padded form on the next call.
		l_nf.setMinimumIntegerDigits(3);
		String l_newSize = l_nf.format(p_newFontSize) + "%";
		// replaceFirst takes the old size as a regular expression. Digits and the percent sign
		// have no special meaning there, so it acts as a literal replacement of the first
		// occurrence.
		formattedHtml = l_html.replaceFirst(l_currentHTMLFontSize, l_newSize);
		// The new size reaches the screen only by reloading the whole page. This needs webEngine,
		// which afterShow assigns.
		webEngine.loadContent(formattedHtml);
	}

	@FXML
	private void clearButtonActionPerformed() {
		// Clears the input, both output views and the cached results, so zoom and the save actions
		// see empty content afterwards. htmlEditor and the styled documents keep their previous
		// content.
		textAreaInputSQL.setText("");
		webEngine.loadContent("");
		textAreaOutputSQL.setText("");
		formattedHtml = "";
		formattedText = "";
	}

	@FXML
	private void zoomMinusButtonActionPerformed() {
		// The lower end wraps too: from 50 the step to 40 resets the zoom to 100.
		int l_newFontSize = zoomPercent - 10;
		if (l_newFontSize < 50) {
			l_newFontSize = 100;
		}
		applyZoomToHtml(l_newFontSize);

		zoomPercent = l_newFontSize;
	}

	@FXML
	private void clearScreenjButtonActionPerformed() {
		// Empties the visible input area but puts currentSql back into inputDocument. Any document
		// exception is ignored, and the status message is set before either step.
		msgtextField.setText("Screen cleared");
		textAreaInputSQL.setText("");
		try {
			inputDocument.remove(0, inputDocument.getLength());
			inputDocument.insertString(0, currentSql, attributeSet);
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the whole file in one go. For a freshly opened local file, available() reports the
	 * bytes left, and readFully fills an array of that size. The bytes are decoded with the
	 * platform default charset. A missing file throws FileNotFoundException, which the profile
	 * checks in applyLicenseStatus use as the sign that a profile does not exist.
	 */
	private String readFileText(String fileName) throws IOException {
		String restoredGUIOptions = "";
		FileInputStream file = new FileInputStream(fileName);
		try (DataInputStream in = new DataInputStream(file)) {
			byte[] bytes = new byte[in.available()];
			in.readFully(bytes);
			restoredGUIOptions = new String(bytes);
		}
		return restoredGUIOptions;
	}
	
	/**
	 * Saving profile 1 enables its load button and text field, because the profile file now
	 * exists. The file lives in userdataDirectoryName, the same path the restore and use-profile
	 * actions read.
	 */
	@FXML
	private void fileSaveOptionsItem1ActionPerformed() {
		String optionFileName = userdataDirectoryName + fileSeparator + "sqlinform1.cfg";	
		textAreaMsg.appendText("\n userdataDirectoryName =  " + userdataDirectoryName );		

		if (saveOptionsToFile(optionFileName)) {
			profile1LoadButton.setDisable(false);
			profile1TextField.setDisable(false);
			msgtextField.setText("Standard Options saved in " + optionFileName);
		}
	}

	/**
	 * On success the restored options are applied at once by reformatting the current view. When
	 * the file cannot be read, no control changes and no message is shown.
	 */
	@FXML
	private void fileRestoreOptionsItem1ActionPerformed() {
		String optionFileName = userdataDirectoryName + fileSeparator + "sqlinform1.cfg";	

		if (restoreOptionsFromFile(optionFileName)) {
			msgtextField.setText("Options restored from " + optionFileName);
			formatSQLWhenEventFired();
		}
	}

	@FXML
	private void fileSaveOptionsItem2ActionPerformed() {
		// Same as profile 1 but with sqlinform2.cfg. The load button and the name field become
		// usable only after the write succeeds.
		String optionFileName = userdataDirectoryName + fileSeparator + "sqlinform2.cfg";				
		if (saveOptionsToFile(optionFileName)) {
			profile2LoadButton.setDisable(false);
			profile2TextField.setDisable(false);
			msgtextField.setText("Standard Options saved in " + optionFileName);
		}
	}

	@FXML
	private void fileRestoreOptionsItem2ActionPerformed() {
		String optionFileName = userdataDirectoryName + fileSeparator + "sqlinform2.cfg";	
		if (restoreOptionsFromFile(optionFileName)) {
			msgtextField.setText("Options restored from " + optionFileName);
			formatSQLWhenEventFired();
		}
	}

	@FXML
	private void fileSaveOptionsItem3ActionPerformed() {
		String optionFileName = userdataDirectoryName + fileSeparator + "sqlinform3.cfg";	
		if (saveOptionsToFile(optionFileName)) {
			profile3LoadButton.setDisable(false);
			profile3TextField.setDisable(false);
			msgtextField.setText("Standard Options saved in " + optionFileName);
		}
	}

	@FXML
	private void fileRestoreOptionsItem3ActionPerformed() {
		String optionFileName = userdataDirectoryName + fileSeparator + "sqlinform3.cfg";		
		if (restoreOptionsFromFile(optionFileName)) {
			msgtextField.setText("Options restored from " + optionFileName);
			formatSQLWhenEventFired();
		}
	}

	@FXML
	private void fileSaveOptionsItem4ActionPerformed() {
		String optionFileName = userdataDirectoryName + fileSeparator + "sqlinform4.cfg";		
		if (saveOptionsToFile(optionFileName)) {
			profile4LoadButton.setDisable(false);
			profile4TextField.setDisable(false);
			msgtextField.setText("Standard Options saved in " + optionFileName);
		}
	}

	@FXML
	private void fileRestoreOptionsItem4ActionPerformed() {
		String optionFileName = userdataDirectoryName + fileSeparator + "sqlinform4.cfg";		
		if (restoreOptionsFromFile(optionFileName)) {
			msgtextField.setText("Options restored from " + optionFileName);
			formatSQLWhenEventFired();
		}
	}

	@FXML
	private void linebreakCaseCheckboxActionPerformed() {
		// The eleven CASE detail controls are enabled only while the CASE line-break box is
		// checked. Unlike other handlers here, this one leaves their checked state alone, so
		// turning CASE breaks back on restores the earlier detail choices.
		if (linebreakCaseCheckbox.isSelected()) {
			linebreakCaseThenCheckbox.setDisable(false);
			linebreakCaseWhenCheckbox.setDisable(false);
			linebreakCaseElseCheckbox.setDisable(false);
			linebreakCaseAndOrCheckbox.setDisable(false);
			linebreakAfterOpenCaseBracketCheckbox.setDisable(false);
			linebreakBeforeOpenCaseBracketCheckbox.setDisable(false);
			linebreakAfterCloseCaseBracketCheckbox.setDisable(false);
			linebreakBeforeCloseCaseBracketCheckbox.setDisable(false);
			indentCaseBracketCheckbox.setDisable(false);
			caseThenIndentCheckbox.setDisable(false);
			caseElseIndentCheckbox.setDisable(false);
		} else {
			linebreakCaseThenCheckbox.setDisable(true);
			linebreakCaseWhenCheckbox.setDisable(true);
			linebreakCaseElseCheckbox.setDisable(true);
			linebreakCaseAndOrCheckbox.setDisable(true);
			linebreakAfterOpenCaseBracketCheckbox.setDisable(true);
			linebreakBeforeOpenCaseBracketCheckbox.setDisable(true);
			linebreakAfterCloseCaseBracketCheckbox.setDisable(true);
			linebreakBeforeCloseCaseBracketCheckbox.setDisable(true);
			indentCaseBracketCheckbox.setDisable(true);
			caseThenIndentCheckbox.setDisable(true);
			caseElseIndentCheckbox.setDisable(true);
		}
		formatSQLWhenEventFired();
	}

	@FXML
	private void linebreakJoinCheckboxActionPerformed() {
		// The JOIN/ON indent option is usable only together with a break before ON. Turning that
		// break off also unchecks it, so enabling the break again starts with the indent
		// unchecked.
		if (linebreakBeforeONCheckbox.isSelected()) {
			indentJOIN_ONCheckbox.setDisable(false);
		} else {
			indentJOIN_ONCheckbox.setDisable(true);
			indentJOIN_ONCheckbox.setSelected(false);
		}
		formatSQLWhenEventFired();
	}

	@FXML
	private void linebreakBeforeCommaCheckboxActionPerformed() {
		// The move-comma-left and one-space-after options apply only when breaks come before
		// commas and not after. Entering that state checks move-comma-left automatically; leaving
		// it clears and disables both options.
		if (linebreakBeforeCommaCheckbox.isSelected() && !linebreakAfterCommaCheckbox.isSelected()) {
			moveCommaLeftCheckbox.setDisable(false);
			put1SpaceAfterCommaCheckbox.setDisable(false);
			moveCommaLeftCheckbox.setSelected(true);
		} else {
			moveCommaLeftCheckbox.setDisable(true);
			put1SpaceAfterCommaCheckbox.setDisable(true);
			moveCommaLeftCheckbox.setSelected(false);
			put1SpaceAfterCommaCheckbox.setSelected(false);
		}
		formatSQLWhenEventFired();
	}

	@FXML
	private void linebreakAfterCommaCheckboxActionPerformed() {
		//  Keep the mirrored checkbox in sync
		linebreakAfterCommaCheckbox1.selectedProperty().set(linebreakAfterCommaCheckbox.isSelected());
		// Same rule as in the before-comma handler, evaluated after this box changed. For example,
		// with before-comma checked, checking after-comma clears and disables both sub-options.
		if (linebreakBeforeCommaCheckbox.isSelected() && !linebreakAfterCommaCheckbox.isSelected()) {
			moveCommaLeftCheckbox.setDisable(false);
			put1SpaceAfterCommaCheckbox.setDisable(false);
			moveCommaLeftCheckbox.setSelected(true);
		} else {
			moveCommaLeftCheckbox.setDisable(true);
			put1SpaceAfterCommaCheckbox.setDisable(true);
			moveCommaLeftCheckbox.setSelected(false);
			put1SpaceAfterCommaCheckbox.setSelected(false);
		}
		formatSQLWhenEventFired();
	}

	@FXML
	private void sourceSQLEnclosedTextFieldKeyReleased() {
		// Reformats only when the field holds exactly one character. Typing the first character
		// reformats, typing a second one or clearing the field does not.
		if (sourceSQLEnclosedTextField.getText().length() == 1) {
			formatSQLWhenEventFired();
		}
	}

	@FXML
	private void quoteCharactertextFieldKeyReleased() {
		// Same one-character rule for the quote character: only a single-character value triggers
		// a reformat.
		if (quoteCharactertextField.getText().length() == 1) {
			formatSQLWhenEventFired();
		}
	}

	@FXML
	private void useOption4jButtonActionPerformed() {
		// Unlike the menu restore, this rewrites the current HTML with the restored zoomPercent
		// before formatting. formatSQLWhenEventFired applies the zoom again to the new output
		// whenever it differs from 100.
		String optionFileName = userdataDirectoryName + fileSeparator + "sqlinform4.cfg";
		if (restoreOptionsFromFile(optionFileName)) {
			msgtextField.setText("Options restored from " + optionFileName);
			applyZoomToHtml(zoomPercent);
			formatSQLWhenEventFired();
		}
	}

	@FXML
	private void useOption3jButtonActionPerformed() {
		// Same as the profile 4 button, with sqlinform3.cfg.
		String optionFileName = userdataDirectoryName + fileSeparator + "sqlinform3.cfg";
		if (restoreOptionsFromFile(optionFileName)) {
			msgtextField.setText("Options restored from " + optionFileName);
			applyZoomToHtml(zoomPercent);
			formatSQLWhenEventFired();
		}
	}

	@FXML
	private void useOption2jButtonActionPerformed() {
		String optionFileName = userdataDirectoryName + fileSeparator + "sqlinform2.cfg";		
		if (restoreOptionsFromFile(optionFileName)) {
			msgtextField.setText("Options restored from " + optionFileName);
			applyZoomToHtml(zoomPercent);
			formatSQLWhenEventFired();
		}
	}

	@FXML
	private void useOption1jButtonActionPerformed() {
		String optionFileName = userdataDirectoryName + fileSeparator + "sqlinform1.cfg";		
		if (restoreOptionsFromFile(optionFileName)) {
			msgtextField.setText("Options restored from " + optionFileName);
			applyZoomToHtml(zoomPercent);
			formatSQLWhenEventFired();
		}
	}

	@FXML
	private void fileSaveAsOptionsItemActionPerformed(ActionEvent evt) {
		try {
			// The first dialog starts in the registration directory. After a successful choice,
			// the chosen file's folder is kept for the next dialog. Any exception, including one
			// from the dialog, is shown in the message field.
			if (currentOptionsDirectory == null) {
				currentOptionsDirectory = new File(userdataDirectoryName);
			}
			FileChooser fileChooser = new FileChooser();
			// An empty stored folder falls back to the user's home directory as the dialog's
			// starting point.
			if (currentOptionsDirectory.getPath().equals("")) {
				fileChooser.setInitialDirectory(new File(System.getProperty("user.home")));
			} else {
				fileChooser.setInitialDirectory(currentOptionsDirectory);
			}
			fileChooser.getExtensionFilters().addAll(
					new ExtensionFilter("SQL Files", "*.txt", "*.sql"),
					new ExtensionFilter("All Files", "*.*"));
			// Returns null when the user cancels. Nothing is saved then, and the remembered folder
			// stays as it was.
			File selectedFile = fileChooser.showSaveDialog(menuBar.getScene().getWindow());

			if (selectedFile != null) {
				currentOptionsDirectory = selectedFile.getParentFile();
				String optionFileName = selectedFile.getPath();
				if (saveOptionsToFile(optionFileName)) {
					msgtextField.setText("Standard Options saved in " + optionFileName);
				}
			}
		} catch (Exception e) {
			msgtextField.setText(e.toString());
		}
	}

	@FXML
	private void fileRestoreAsOptionsItemActionPerformed(ActionEvent evt) {
		try {
			// Same folder handling as Save As. restoreOptionsFromFile turns only IOExceptions into
			// false; a malformed file can make loadOptions throw, and that exception ends in this
			// method's catch and is shown in the message field.
			if (currentOptionsDirectory == null) {
				currentOptionsDirectory = new File(userdataDirectoryName);
			}
			FileChooser fileChooser = new FileChooser();
			if (currentOptionsDirectory.getPath().equals("")) {
				fileChooser.setInitialDirectory(new File(System.getProperty("user.home")));
			} else {
				fileChooser.setInitialDirectory(currentOptionsDirectory);
			}
			fileChooser.getExtensionFilters().addAll(
					new ExtensionFilter("SQL Files", "*.txt", "*.sql"),
					new ExtensionFilter("All Files", "*.*"));
			File selectedFile = fileChooser.showOpenDialog(menuBar.getScene().getWindow());

			if (selectedFile != null) {
				currentOptionsDirectory = selectedFile.getParentFile();
				String optionFileName = selectedFile.getPath();
				if (restoreOptionsFromFile(optionFileName)) {
					msgtextField.setText("Options restored from " + optionFileName);
					formatSQLWhenEventFired();
				}
			}
		} catch (Exception e) {
			msgtextField.setText(e.toString());
		}
	}

	@FXML
	private void fileSaveAsSQLItemActionPerformed() {
		try {
			// The dialog starts in the folder from the property file (getPathCIM). When the file
			// cannot be read, the home directory is used.
			SQLinFormProperties properties = new SQLinFormProperties();
			properties.loadFromDirectory(propertyDirectory);
			currentSQLDirectoryName = properties.getPathCIM();
		} catch (FileNotFoundException ex) {
			currentSQLDirectoryName = "";
		} catch (IOException ex) {
			currentSQLDirectoryName = "";
		}

		FileChooser fileChooser = new FileChooser();
		if (currentSQLDirectoryName.equals("")) {
			fileChooser.setInitialDirectory(new File(System.getProperty("user.home")));
		} else {
			fileChooser.setInitialDirectory(new File(currentSQLDirectoryName));
		}
		fileChooser.getExtensionFilters().addAll(
				new ExtensionFilter("SQL Files", "*.txt", "*.sql"),
				new ExtensionFilter("All Files", "*.*"));
		// Saves formattedText, the last formatted result of whichever view ran last, not the raw
		// input text.
		File selectedFile = fileChooser.showSaveDialog(menuBar.getScene().getWindow());
		if (selectedFile != null) {
			currentSQLFileName = selectedFile.getName();
			currentSQLDirectoryName = selectedFile.getParent();
			// Setting currentSQLFilePath here lets a later plain Save write to the same file
			// without showing a dialog.
			currentSQLFilePath = currentSQLDirectoryName + fileSeparator + currentSQLFileName;
			// The success message is set before the write. If writing fails, writeTextFile
			// replaces it with the exception text.
			msgtextField.setText("SQL saved in " + currentSQLFilePath);
			writeTextFile(currentSQLFilePath, formattedText);
		}
	}

	@FXML
	private void fileOpenSQLItemActionPerformed() {
		// Same folder lookup as Save As, except that failures are also logged to the message area
		// together with the folder that will be used.
		try {
			SQLinFormProperties properties = new SQLinFormProperties();
			properties.loadFromDirectory(propertyDirectory);
			currentSQLDirectoryName = properties.getPathCIM();
		} catch (FileNotFoundException ex) {
			currentSQLDirectoryName = "";
			textAreaMsg.appendText("\n" + ex.toString());
		} catch (IOException ex) {
			textAreaMsg.appendText("\n" + ex.toString());
			currentSQLDirectoryName = "";
		}
		textAreaMsg.appendText("\ncurrentSQLDirectoryName = " + currentSQLDirectoryName);

		FileChooser fileChooser = new FileChooser();
		if (currentSQLDirectoryName.equals("")) {
			fileChooser.setInitialDirectory(new File(System.getProperty("user.home")));
		} else {
			fileChooser.setInitialDirectory(new File(currentSQLDirectoryName));
		}
		fileChooser.getExtensionFilters().addAll(
				new ExtensionFilter("SQL Files", "*.txt", "*.sql"),
				new ExtensionFilter("All Files", "*.*"));
		File selectedFile = fileChooser.showOpenDialog(menuBar.getScene().getWindow());
		if (selectedFile != null) {
			// The chosen file's folder becomes currentSQLDirectoryName and its path becomes the
			// target of later plain saves.
			currentSQLDirectoryName = selectedFile.getParent();
			currentSQLFileName = selectedFile.getName();
			currentSQLFilePath = currentSQLDirectoryName + fileSeparator + currentSQLFileName;
			msgtextField.setText("SQL restored from " + currentSQLFilePath);
			// Opening does not format; the loaded text waits for the next format event.
			loadSQLFromFile(currentSQLFilePath);
		}
	}

	/**
	 * Reads the whole file as bytes in the default charset, puts the text into the input area, and
	 * records it in currentSql and loadedSqlText. On any failure those three keep their previous
	 * values and the message field shows the problem.
	 */
	private void loadSQLFromFile(String fileName) {
		try {
			String restoredSQL;
			FileInputStream file = new FileInputStream(fileName);			
			try (DataInputStream in = new DataInputStream(file)) {
				byte[] bytes = new byte[in.available()];
				in.readFully(bytes);
			    in.close();
				restoredSQL = new String(bytes);
			}

			textAreaInputSQL.setEditable(true);
			textAreaInputSQL.setText(restoredSQL);
			currentSql = restoredSQL;
			loadedSqlText = restoredSQL;

		} catch (FileNotFoundException e) {
			msgtextField.setText("File not Found: " + fileName);
		} catch (Exception e) {
			msgtextField.setText(e.toString());
		}
	}

	/**
	 * Save SQLinForm option settings to a file
	 */
	private boolean saveOptionsToFile(String fileName) {
		boolean saveOK = false;
		try {
			// The option string is rebuilt from the controls on every save. buildOptionString also
			// writes a single space into empty text fields on screen.
			savedOptionString = buildOptionString();
			FileOutputStream fos = new FileOutputStream(new File(fileName));
			// Encoded with the default charset and written byte by byte. true is returned only
			// after close succeeds; any exception instead shows in the message field and false is
			// returned.
			byte[] buf = savedOptionString.getBytes();
			int index = 0;
			for (index = 0; index < buf.length; index++) {
				fos.write(buf[index]);
			}
			fos.close();
			saveOK = true;
		} catch (Exception e) {
			msgtextField.setText(e.toString());
		}
		return saveOK;
	}

	/**
	 * Set the path to sqlinform files
	 *
	 * @param p_pathToSQLinForm
	 */
	public void setPathToSQLinForm(String p_pathToSQLinForm) {
		pathToSQLinForm = p_pathToSQLinForm;
	}

	/**
	 * Set the directory the SQLinForm properties are loaded from
	 *
	 * @param p_cfgDirectoryName
	 */
	public void setcfgDirectoryName(String p_cfgDirectoryName) {
		propertyDirectory = p_cfgDirectoryName;
	}

	/**
	 * Returns true only when the file could be read and loadOptions finished. A missing or
	 * unreadable file returns false without a message. Exceptions other than IOException thrown by
	 * loadOptions, such as a NumberFormatException for a non-numeric index token, are not caught
	 * here and reach the caller.
	 */
	private boolean restoreOptionsFromFile(String fileName) {
		boolean restoreOK = false;

		try {
			loadOptions(readFileText(fileName));
			restoreOK = true;

		} catch (IOException e) {
		}
		return restoreOK;
	}

    // Each '|'-separated token sets the option belonging to its position in the string.
    private void loadOptions(String optionString) {
        // While initialized is false, any handler triggered by the selections below reaches
        // formatSQLWhenEventFired and returns at once, so the view is not reformatted for each
        // restored token.
        initialized = false;
        String sep = "|";
        // With returnDelims false, StringTokenizer skips empty tokens, so two adjacent separators
        // count as one. buildOptionString writes a space for empty text fields and for unused
        // slots, which keeps every later position in place. Tokens are not trimmed, so an empty
        // text field comes back as a single space.
        StringTokenizer st = new StringTokenizer(optionString, sep, false);
        counter = 1;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // The range checks only group the position tests; each position is handled by at most
            // one branch.
            if (counter <= 10) {
                if (counter == 1) {
                    // Index positions select by list position, so token 0 selects the first target
                    // type, SQL. A non-numeric token throws NumberFormatException and ends the
                    // load at that point.
                    targetSQLChoice.getSelectionModel().select(Integer.parseInt(token));
                }
                if (counter == 2) {
                    // numSpaceschoice lists 0 to 17, so index and value coincide: token 8 selects
                    // 8 spaces.
                    numSpaceschoice.getSelectionModel().select(Integer.parseInt(token));
                }
                if (counter == 3) {
                    UCChoice.getSelectionModel().select(Integer.parseInt(token));
                }
                if (counter == 5) {
                    // Position 4 holds a fixed text and is skipped. Boolean positions accept only
                    // the exact text true; anything else, including a blank, unchecks the box.
                    GraphLevelcheckbox.setSelected(token.equals("true"));
                }
                if (counter == 6) {
                    suppressSpacescheckbox.setSelected(token.equals("true"));
                }
                if (counter == 7) {
                    quoteCharactertextField.setText(token);
                }
                if (counter == 8) {
                    doubleIndentionCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 9) {
                    andOrIndentionCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 10) {
                    indentionTabjRadioButton.setSelected(token.equals("true"));
                }
            }

            if (counter > 10 && counter <= 20) {
                if (counter == 11) {
                    emptyLinecheckbox.setSelected(token.equals("true"));
                }
                if (counter == 12) {
                    linebreakBeforeCommaCheckbox.setSelected(token.equals("true"));
                    // Both twins are set, although initialize already binds them to each other.
                    linebreakBeforeCommaCheckbox1.setSelected(token.equals("true"));
                }
                if (counter == 13) {
                    linebreakAfterCommaCheckbox.setSelected(token.equals("true"));
                    linebreakAfterCommaCheckbox1.setSelected(token.equals("true"));
                }
                if (counter == 14) {
                    linebreakBeforeANDCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 15) {
                    linebreakAfterANDCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 16) {
                    linebreakAfterSelectBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 17) {
                    linebreakAfterConditionBracketCheckbox.setSelected(token.equals("true"));
                }
                // Positions 18 and 19 carry a blank placeholder and set nothing.
                if (counter == 19) {
                }
                if (counter == 20) {
                    sourceSQLEnclosedCheckbox.setSelected(token.equals("true"));
                }

            }
            if (counter > 20 && counter <= 30) {

                if (counter == 21) {
                    sourceSQLEnclosedTextField.setText(token);
                }
                if (counter == 22) {
                    // Text positions are taken as they are, including the single space written for
                    // an empty field. setGUIOptions later turns a line width that does not parse
                    // into 800.
                    lineWidthTextField.setText(token);
                }
                if (counter == 23) {
                    colorCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 24) {
                    lineNumberCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 25) {
                    // Position 25 sets the general keyword-break box and all ten individual
                    // after-keyword boxes at once. Positions 142 to 153, apart from 149 and 152,
                    // come later and override those ten one by one, so a string that ends before
                    // them takes all ten from this single flag.
                    linebreakKeywordCheckbox.setSelected(token.equals("true"));
                    linebreakAfterSELECTCheckbox.setSelected(token.equals("true"));
                    linebreakAfterUPDATECheckbox.setSelected(token.equals("true"));
                    linebreakAfterDELETECheckbox.setSelected(token.equals("true"));
                    linebreakAfterFROMCheckbox.setSelected(token.equals("true"));
                    linebreakAfterWHERECheckbox.setSelected(token.equals("true"));
                    linebreakAfterORDERBYCheckbox.setSelected(token.equals("true"));
                    linebreakAfterGROUPBYCheckbox.setSelected(token.equals("true"));
                    linebreakAfterJOINCheckbox.setSelected(token.equals("true"));
                    linebreakAfterONCheckbox.setSelected(token.equals("true"));
                    linebreakAfterHAVINGCheckbox.setSelected(token.equals("true"));

                }
                if (counter == 26) {
                    linebreakCaseCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 27) {
                    smallSQLTextField.setText(token);
                }
                if (counter == 28) {
                    indentSelectBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 29) {
                    indentInsertBracketCheckbox.setSelected(token.equals("true"));
                }

            }
            if (counter > 30 && counter <= 40) {
                if (counter == 31) {
                    alignmentEqualCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 32) {
                    alignmentOperatorCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 33) {
                    sourceSQLChoice.getSelectionModel().select(Integer.parseInt(token));
                }
                if (counter == 34) {
                    rightAlignmentKeywordCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 35) {
                    suppressCommentCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 36) {
                    // Positions 36 to 39 each carry one boolean for the same choice box, and the
                    // last true one wins. True at 36, 37, 38 or 39 selects index 0, 4, 2 or 1, the
                    // order in which buildOptionString writes them.
                    if (token.equals("true")) {
                        spaceBracketChoice.getSelectionModel().select(0);
                    }
                }
                if (counter == 37) {
                    if (token.equals("true")) {
                        spaceBracketChoice.getSelectionModel().select(4);
                    }
                }
                if (counter == 38) {
                    if (token.equals("true")) {
                        spaceBracketChoice.getSelectionModel().select(2);
                    }
                }

                if (counter == 39) {
                    if (token.equals("true")) {
                        spaceBracketChoice.getSelectionModel().select(1);
                    }
                }
                if (counter == 40) {
                    if (token.equals("true")) {
                        // Comma spacing uses the same scheme over positions 40 to 44, selecting
                        // index 0, 1, 3, 2 or 4.
                        spaceCommaChoice.getSelectionModel().select(0);
                    }
                }

            }
            if (counter > 40 && counter <= 50) {
                if (counter == 41) {
                    if (token.equals("true")) {
                        spaceCommaChoice.getSelectionModel().select(1);
                    }
                }
                if (counter == 42) {
                    if (token.equals("true")) {
                        spaceCommaChoice.getSelectionModel().select(3);
                    }
                }
                if (counter == 43) {
                    if (token.equals("true")) {
                        spaceCommaChoice.getSelectionModel().select(2);
                    }
                }
                if (counter == 44) {
                    if (token.equals("true")) {
                        spaceCommaChoice.getSelectionModel().select(4);
                    }
                }
                if (counter == 45) {
                    if (token.equals("true")) {
                        // Operator spacing uses positions 45 to 47 for index 0, 1 and 2. Position
                        // 48 is a blank placeholder.
                        spaceOperatorChoice.getSelectionModel().select(0);
                    }
                }
                if (counter == 46) {
                    if (token.equals("true")) {
                        spaceOperatorChoice.getSelectionModel().select(1);
                    }
                }
                if (counter == 47) {
                    if (token.equals("true")) {
                        spaceOperatorChoice.getSelectionModel().select(2);
                    }
                }
                if (counter == 49) {
                    alignmentAsCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 50) {
                    alignmentCommentCheckbox.setSelected(token.equals("true"));
                }
            }
            if (counter > 50 && counter <= 60) {
                if (counter == 51) {
                    SPalignmentDeclarationCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 52) {
                    linebreakCaseThenCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 53) {
                    linebreakCaseElseCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 54) {
                    variableNameTextField.setText(token);
                }
                if (counter == 55) {
                    linebreakCaseWhenCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 56) {
                    linebreakCaseAndOrCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 57) {
                    replaceCommentCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 58) {
                    linebreakBeforeConcatCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 59) {
                    linebreakAfterConcatCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 60) {
                    alignmentConcatCheckbox.setSelected(token.equals("true"));
                }
            }
            if (counter > 60 && counter <= 70) {
                // Positions 61, 63 and 64 are placeholders.
                if (counter == 61) {
                }
                if (counter == 62) {
                    linebreakBeforeONCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 63) {
                }
                if (counter == 64) {
                }
                if (counter == 65) {
                    // Position 65 sets both the general comma choice and the INSERT comma choice.
                    // Position 149, when present, then sets the INSERT choice on its own.
                    numCommaschoice.getSelectionModel().select(Integer.parseInt(token));
                    numCommasINSERTchoice.getSelectionModel().select(Integer.parseInt(token));
                }
                if (counter == 66) {
                    alignmentCommaCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 67) {
                    // When true, position 67 selects bracket spacing index 4, after the choice
                    // already made by positions 36 to 39.
                    if (token.equals("true")) {
                        spaceBracketChoice.getSelectionModel().select(4);
                    }
                }
                if (counter == 68) {
                    indentJOINCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 69) {
                    indentConditionBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 70) {
                    initialIndentationTextField.setText(token);
                }
            }
            if (counter > 70 && counter <= 100) {
                if (counter == 71) {
                    useEscapeCharacterCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 72) {
                    keepEmptyLinesCheckBox.setSelected(token.equals("true"));
                }
                if (counter == 73) {
                    alignmentAsPositionCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 74) {
                    alignmentAsPositionTextField.setText(token);
                }
                if (counter == 75) {
                    showTablesCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 76) {
                    linebreakBeforeLineComment.setSelected(token.equals("true"));
                }
                if (counter == 77) {
                    linebreakBeforeBlockComment.setSelected(token.equals("true"));
                }
                if (counter == 78) {
                    showPseudoCodeCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 79) {
                    indentionFlexiblejRadioButton.setSelected(token.equals("true"));
                }
                if (counter == 80) {
                    numCommasInListchoice.getSelectionModel().select(Integer.parseInt(token));
                }
                if (counter == 81) {
                    replaceHostVariableCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 82) {
                    removeBracketsCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 83) {
                    oneLineSQLCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 84) {
                    automaticInitialIndentationCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 85) {
                    caseThenIndentCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 86) {
                    caseElseIndentCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 87) {
                    linebreakBeforeSelectBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 88) {
                    linebreakBeforeConditionBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 89) {
                    linebreakBeforeCloseSelectBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 90) {
                    linebreakAfterCloseSelectBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 91) {
                    linebreakBeforeCloseConditionBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 92) {
                    linebreakAfterCloseConditionBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 93) {
                    SPlinebreakBeforeConditionBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 94) {
                    SPlinebreakAfterConditionBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 95) {
                    SPlinebreakBeforeANDCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 96) {
                    SPlinebreakAfterANDCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 97) {
                    SPindentConditionBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 98) {
                    SPlinebreakBeforeCloseConditionBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 99) {
                    SPlinebreakAfterCloseConditionBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 100) {
                    SPlinebreakBeforeParmBracketCheckbox.setSelected(token.equals("true"));
                }
            }
            if (counter > 100 && counter <= 125) {
                if (counter == 101) {
                    SPlinebreakAfterParmBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 102) {
                    SPindentParmBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 103) {
                    SPlinebreakBeforeCloseParmBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 104) {
                    SPlinebreakAfterCloseParmBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 105) {
                    noFormatBetweenCheckBox.setSelected(token.equals("true"));
                }
                if (counter == 106) {
                    noFormatStartTextField.setText(token);
                }
                if (counter == 107) {
                    noFormatEndTextField.setText(token);
                }
                if (counter == 108) {
                    linebreakBeforeOpenInsertBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 109) {
                    linebreakAfterOpenInsertBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 110) {
                    linebreakBeforeCloseInsertBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 111) {
                    linebreakAfterCloseInsertBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 112) {
                    indentInsertBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 113) {
                    // Reverses how buildOptionString stored the list: a stored token such as
                    // @a@@b@ plus a trailing space is trimmed, and each @@ becomes @, a line
                    // separator and @, giving two lines @a@ and @b@.
                    lowerUpperCaseKeywordtextArea.setText(token.trim().replaceAll("@@", "@" + lineSeparator + "@"));
                    // A token shorter than two characters, such as the single space written for an
                    // empty list, shows three placeholder entries instead.
                    if (token.length() < 2) {
                        lowerUpperCaseKeywordtextArea.setText("@newkeyword1@" + lineSeparator + "@newkeyword2@" + lineSeparator + "@newkeyword3@");
                    }

                }
                if (counter == 114) {
                    variableTypestextArea.setText(token.trim().replaceAll("@@", "@" + lineSeparator + "@"));
                    if (token.length() < 2) {
                        variableTypestextArea.setText("@newvartype1@" + lineSeparator + "@newvartype2@" + lineSeparator + "@newvartype3@");
                    }

                }
                if (counter == 115) {
                    leftAlignParaCommentCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 116) {
                    indentParaCommentCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 117) {
                    linebreakBeforeOpenCaseBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 118) {
                    linebreakAfterOpenCaseBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 119) {
                    linebreakBeforeCloseCaseBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 120) {
                    linebreakAfterCloseCaseBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 121) {
                    indentCaseBracketCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 122) {
                    moveCommaLeftCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 123) {
                    put1SpaceAfterCommaCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 124) {
                    try {
                        // Colors are stored as the decimal integer from Utility.toRgbInt. A token
                        // that does not parse leaves the picker unchanged, without a message.
                        masterKeywordColorPicker.setValue(Utility.fromRgbInt(Integer.parseInt(token)));
                    } catch (Exception e) {
                    }
                }
                if (counter == 125) {
                    try {
                        lineCommentColorPicker.setValue(Utility.fromRgbInt(Integer.parseInt(token)));
                    } catch (Exception e) {
                    }
                }
            }
            if (counter > 125 && counter <= 200) {
                if (counter == 126) {
                    try {
                        blockCommentColorPicker.setValue(Utility.fromRgbInt(Integer.parseInt(token)));
                    } catch (Exception e) {
                    }
                }
                if (counter == 127) {
                    try {
                        CASEKeywordColorPicker.setValue(Utility.fromRgbInt(Integer.parseInt(token)));
                    } catch (Exception e) {
                    }
                }
                if (counter == 128) {
                    try {
                        literalColorPicker.setValue(Utility.fromRgbInt(Integer.parseInt(token)));
                    } catch (Exception e) {
                    }
                }
                if (counter == 129) {
                    try {
                        reservedWordColorPicker.setValue(Utility.fromRgbInt(Integer.parseInt(token)));
                    } catch (Exception e) {
                    }
                }
                // Position 130 is a fixed text and is skipped.
                if (counter == 131) {
                    indentJOIN_ONCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 132) {
                    commentHostVariableCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 133) {
                    colorWhiteSpacesCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 134) {
                    try {
                        // The zoom is parsed and clamped: 150 stays 150, while 300 or abc becomes
                        // 100. Only zoomPercent changes here; the HTML is rewritten when a caller
                        // applies the zoom.
                        zoomPercent = Integer.parseInt(token);
                    } catch (Exception e) {
                        zoomPercent = 100;
                    }
                    if (zoomPercent > 200 || zoomPercent < 50) {
                        zoomPercent = 100;
                    }
                }
                if (counter == 135) {
                    stackListGROUPBYCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 136) {
                    stackListORDERBYCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 137) {
                    SPalignmentAssociationOperatorCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 138) {
                    SPlinebreakBeforeHeaderCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 139) {
                    SPalignmentEqualCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 140) {
                    SPalignmentAssignmentCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 141) {
                    replaceSingleQuoteCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 142) {
                    linebreakAfterWHERECheckbox.setSelected(token.equals("true"));
                }
                if (counter == 143) {
                    linebreakAfterFROMCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 144) {
                    linebreakAfterORDERBYCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 145) {
                    linebreakAfterGROUPBYCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 146) {
                    linebreakAfterJOINCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 147) {
                    linebreakAfterONCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 148) {
                    linebreakAfterSELECTCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 149) {
                    numCommasINSERTchoice.getSelectionModel().select(Integer.parseInt(token));
                }
                if (counter == 150) {
                    linebreakAfterUPDATECheckbox.setSelected(token.equals("true"));
                }
                if (counter == 151) {
                    linebreakAfterDELETECheckbox.setSelected(token.equals("true"));
                }
                if (counter == 152) {
                    linebreakBeforeSemikolonCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 153) {
                    linebreakAfterHAVINGCheckbox.setSelected(token.equals("true"));
                }
            }

            ++counter;
        }

        // setSelected does not fire the checkboxes' action handlers. The enable states those
        // handlers normally maintain are therefore derived again here from the restored values.
        if (sourceSQLEnclosedCheckbox.isSelected()) {
            sourceSQLEnclosedLabel.setDisable(false);
            sourceSQLEnclosedTextField.setDisable(false);
        } else {
            sourceSQLEnclosedLabel.setDisable(true);
            sourceSQLEnclosedTextField.setDisable(true);
        }
        // Assumes a target entry is selected. With no selection the item is null and equals
        // throws a NullPointerException. Only the exact item "SQL" disables the variable name
        // label and field.
        if (targetSQLChoice.getSelectionModel().getSelectedItem().equals("SQL")) {
            variableNameLabel.setDisable(true);
            variableNameTextField.setDisable(true);
        } else {
            variableNameLabel.setDisable(false);
            variableNameTextField.setDisable(false);
        }
        if (noFormatBetweenCheckBox.isSelected()) {
            noFormatEndTextField.setDisable(false);
            noFormatStartTextField.setDisable(false);
            noFormatLabel1.setDisable(false);
            noFormatLabel2.setDisable(false);
        } else {
            noFormatEndTextField.setDisable(true);
            noFormatStartTextField.setDisable(true);
            noFormatLabel1.setDisable(true);
            noFormatLabel2.setDisable(true);
        }
        // The comma sub-options are enabled when either twin of the before-comma box is checked.
        // Unlike the handlers, this block does not change their checked state.
        if (!(linebreakBeforeCommaCheckbox.isSelected() || linebreakBeforeCommaCheckbox1.isSelected())) {

            put1SpaceAfterCommaCheckbox.setDisable(true);
            moveCommaLeftCheckbox.setDisable(true);
        } else {

            put1SpaceAfterCommaCheckbox.setDisable(false);
            moveCommaLeftCheckbox.setDisable(false);
        }

        initialized = true;
    }

    /**
     * FXML Controller class. This class contains the event handlers which are
     * executed when the user changes a formatting parameter
     *
     */

    // Reads the property file and stores the current profile names in it
    private void syncProfiles() {
        SQLinFormProperties p = new SQLinFormProperties();
        try {
            // Loading first keeps the other stored properties. The profile names are still written
            // even when loading failed.
            p.loadFromDirectory(propertyDirectory);

        } catch (FileNotFoundException ex) {
            textAreaMsg.appendText("\n Directory for Property File: " + propertyDirectory);
            textAreaMsg.appendText("\n Environment Property File not found: " + ex.toString());
        } catch (IOException ex) {
            textAreaMsg.appendText("\n Directory for Property File: " + propertyDirectory);
            textAreaMsg.appendText("\n IO Exception reading environment Property File not found: " + ex.toString());
        } catch (Exception ex) {
            textAreaMsg.appendText("\n Directory for Property File: " + propertyDirectory);
            textAreaMsg.appendText("\n Unexpected Error while reading Property File: " + ex.toString());
        }
        try {
            p.setProfile1Name(profile1TextField.getText());
            p.setProfile2Name(profile2TextField.getText());
            p.setProfile3Name(profile3TextField.getText());
            p.setProfile4Name(profile4TextField.getText());
            p.saveProperties();
        } catch (IOException ex) {
            textAreaMsg.appendText("\n IO Exception while storing environment Property File: " + ex.toString());

        } catch (Exception ex) {
            textAreaMsg.appendText("\n Unexpected Error while saving Property File: " + ex.toString());
        }
    }
    
    /**
     * ************************ EVENT HANDLERS ****************************
     */
    // ======================== SELECT BRACKET LINEBREAK ================================     
    @FXML
    private void linebreakAfterSelectBracketCheckboxActionPerformed() {
        // Only reformats; this option has no dependent controls.
        formatSQLWhenEventFired();
    }

    //========================end: Select Bracket ============================ 
    
    
    // ************************* FILE SAVE *******************************

    private void writeTextFile(String ifileName, String itext) {
        // Writes the text in the default charset and replaces any existing file. Failures only
        // show in the message field, so callers cannot tell whether the write succeeded.
        try {
            FileOutputStream fos = new FileOutputStream(new File(ifileName));
            byte[] buf = itext.getBytes();
            int i = 0;
            for (i = 0; i < buf.length; i++) {
                fos.write(buf[i]);
            }
            fos.close();
        } catch (Exception e) {
            msgtextField.setText(e.toString());
        }
    }
    
    @FXML
    private void SPlinebreakAfterParmBracketCheckboxItemStateChanged() {
        // the indent check box is only enabled when SPlinebreakAfterParmBracket is on     
        if (SPlinebreakAfterParmBracketCheckbox.isSelected()) {
            SPindentParmBracketCheckbox.setDisable(false);
        } else {
            SPindentParmBracketCheckbox.setDisable(true);
            SPindentParmBracketCheckbox.setSelected(false);
        }
        formatSQLWhenEventFired();
    }
    
    // ----------FILE SAVE SQL-----------------------------------
    @FXML
    private void fileSaveSQLItemActionPerformed() {
        // The formatted result is written first, then loadedSqlText goes to the .bak path. When no
        // file was opened in this session loadedSqlText is empty, so the .bak file is empty too.
        if (!currentSQLFilePath.equals("")) {
            writeTextFile(currentSQLFilePath, formattedText);
            // The .bak file gets loadedSqlText, not the formatted text, and is overwritten on every
            // save.
            writeTextFile(currentSQLFilePath + ".bak", loadedSqlText);
            msgtextField.setText("SQL saved in " + currentSQLFilePath + " 1 Backup File created: " + currentSQLFilePath + ".bak");
        } else {
            // Save As both picks the path and writes formattedText. If the user cancels,
            // currentSQLFilePath is still empty and nothing more is written.
            fileSaveAsSQLItemActionPerformed();
            if (currentSQLFilePath.equals("")) {
                return;
            }
            writeTextFile(currentSQLFilePath + ".bak", loadedSqlText);
            msgtextField.setText("SQL saved in " + currentSQLFilePath + " 1 Backup File created: " + currentSQLFilePath + ".bak");
        }
    }
    
    // Builds the '|' separated string of all formatting options
    private String buildOptionString() {

        // Positions must stay in the order loadOptions reads them, 153 fields in all. Inserting or
        // removing a field shifts every later position, so files saved earlier would be read into
        // the wrong controls.
        String optionString = "";
        //--------------------- GENERAL ---------------------
        optionString = Integer.toString(targetSQLChoice.getSelectionModel().getSelectedIndex()); 
        
        optionString = optionString + "|" + Integer.toString(numSpaceschoice.getSelectionModel().getSelectedIndex()); 
        optionString = optionString + "|" + Integer.toString(UCChoice.getSelectionModel().getSelectedIndex()); 

        
        //------------------------- Release Information -----------------
        optionString = optionString + "|" + "SQLinForm Engine Release 5.1.25";

        //--------------------- GENERAL ---------------------
        optionString = optionString + "|" + GraphLevelcheckbox.isSelected();
        optionString = optionString + "|" + suppressSpacescheckbox.isSelected();
        
        optionString = optionString + "|" + quoteCharactertextField.getText();
        
        optionString = optionString + "|" + doubleIndentionCheckbox.isSelected();
        
        optionString = optionString + "|" + andOrIndentionCheckbox.isSelected();
        
        optionString = optionString + "|" + indentionTabjRadioButton.isSelected();
        optionString = optionString + "|" + emptyLinecheckbox.isSelected();
        optionString = optionString + "|" + linebreakBeforeCommaCheckbox.isSelected();
        
        optionString = optionString + "|" + linebreakAfterCommaCheckbox.isSelected();
           

        optionString = optionString + "|" + linebreakBeforeANDCheckbox.isSelected();

        optionString = optionString + "|" + linebreakAfterANDCheckbox.isSelected();

      
        optionString = optionString + "|" + linebreakAfterSelectBracketCheckbox.isSelected();
      

        //--------------------
        optionString = optionString + "|" + linebreakAfterConditionBracketCheckbox.isSelected();
                  
        // 1 -------------------------------------------------------------------------------------------
        optionString = optionString + "| ";  
        // 2 -------------------------------------------------------------------------------------------
        optionString = optionString + "| "; 
        
        //------------------------ INBOUND PROCESSING -------------------------------------------
      
        optionString = optionString + "|" + sourceSQLEnclosedCheckbox.isSelected();
        // An empty text field is set to a space in the control itself before it is written, so the
        // field on screen changes from empty to one blank.
        if ((sourceSQLEnclosedTextField.getText().equals(""))) {
            sourceSQLEnclosedTextField.setText(" ");
        }        
        optionString = optionString + "|" + sourceSQLEnclosedTextField.getText() ;
        
        if (lineWidthTextField.getText().equals("")) {
            
            lineWidthTextField.setText(" ");
        }        
        optionString = optionString + "|" + lineWidthTextField.getText();

        optionString = optionString + "|" + colorCheckbox.isSelected();
        optionString = optionString + "|" + lineNumberCheckbox.isSelected();
        
        optionString = optionString + "|" + linebreakKeywordCheckbox.isSelected();
        
        optionString = optionString + "|" + linebreakCaseCheckbox.isSelected();
        
        if (smallSQLTextField.getText().equals("")){
            smallSQLTextField.setText(" ");
        }
        
        optionString = optionString + "|" + smallSQLTextField.getText();

        optionString = optionString + "|" + indentSelectBracketCheckbox.isSelected();

        
        optionString = optionString + "| ";
        
        optionString = optionString + "| ";
        
        
        // ------------------------------- FORMATTING PROCESS GENERAL ---------------
        
        optionString = optionString + "|" + alignmentEqualCheckbox.isSelected();
        
        optionString = optionString + "|" + alignmentOperatorCheckbox.isSelected();
        
        
        optionString = optionString + "|" + Integer.toString(sourceSQLChoice.getSelectionModel().getSelectedIndex());
        optionString = optionString + "|" + rightAlignmentKeywordCheckbox.isSelected();
   
        optionString = optionString + "|" + suppressCommentCheckbox.isSelected();
        
        // Each spacing choice is stored as one boolean per item, in item order 0, 4, 2, 1 for
        // brackets; only the selected item writes true.
        optionString = optionString + "|" + spaceBracketChoice.getSelectionModel().isSelected(0); 
        optionString = optionString + "|" + spaceBracketChoice.getSelectionModel().isSelected(4); 
        optionString = optionString + "|" + spaceBracketChoice.getSelectionModel().isSelected(2); 
        optionString = optionString + "|" + spaceBracketChoice.getSelectionModel().isSelected(1); 
   
        // SPACING ----------------------------------------
        optionString = optionString + "|" + spaceCommaChoice.getSelectionModel().isSelected(0);
        optionString = optionString + "|" + spaceCommaChoice.getSelectionModel().isSelected(1);
        optionString = optionString + "|" + spaceCommaChoice.getSelectionModel().isSelected(3);
        optionString = optionString + "|" + spaceCommaChoice.getSelectionModel().isSelected(2);
        optionString = optionString + "|" + spaceCommaChoice.getSelectionModel().isSelected(4);
        
        optionString = optionString + "|" + spaceOperatorChoice.getSelectionModel().isSelected(0);
        optionString = optionString + "|" + spaceOperatorChoice.getSelectionModel().isSelected(1);
        optionString = optionString + "|" + spaceOperatorChoice.getSelectionModel().isSelected(2);
       // ---------------------------------------------------------------
        optionString = optionString + "| ";
        
       
        optionString = optionString + "|" + alignmentAsCheckbox.isSelected();
        
        optionString = optionString + "|" + alignmentCommentCheckbox.isSelected();
        
        optionString = optionString + "|" + SPalignmentDeclarationCheckbox.isSelected();

        optionString = optionString + "|" + linebreakCaseThenCheckbox.isSelected();
        
        optionString = optionString + "|" + linebreakCaseElseCheckbox.isSelected();   
          
       
        if (variableNameTextField.getText().equals("")) {
            variableNameTextField.setText(" ");
        }
      
        optionString = optionString + "|" + variableNameTextField.getText();
        optionString = optionString + "|" + linebreakCaseWhenCheckbox.isSelected();
        optionString = optionString + "|" + linebreakCaseAndOrCheckbox.isSelected();
        
        optionString = optionString + "|" + replaceCommentCheckbox.isSelected();
        optionString = optionString + "|" + linebreakBeforeConcatCheckbox.isSelected();
        optionString = optionString + "|" + linebreakAfterConcatCheckbox.isSelected();
        

        optionString = optionString + "|" + alignmentConcatCheckbox.isSelected();
        optionString = optionString + "| ";
        optionString = optionString + "|" + linebreakBeforeONCheckbox.isSelected();
        optionString = optionString + "| ";
        optionString = optionString + "| ";
        optionString = optionString + "|" + Integer.toString(numCommaschoice.getSelectionModel().getSelectedIndex());
                
        optionString = optionString + "|" + alignmentCommaCheckbox.isSelected();       
        // Position 67 records whether bracket spacing item 3 is selected.
        optionString = optionString + "|" + spaceBracketChoice.getSelectionModel().isSelected(3); 
        optionString = optionString + "|" + indentJOINCheckbox.isSelected();
        optionString = optionString + "|" + indentConditionBracketCheckbox.isSelected();
        // ----------------------------------------
        if (initialIndentationTextField.getText().equals("")) {
            initialIndentationTextField.setText(" ");
        }
        optionString = optionString + "|" + initialIndentationTextField.getText();
        
        optionString = optionString + "|" + useEscapeCharacterCheckbox.isSelected();
        optionString = optionString + "|" + keepEmptyLinesCheckBox.isSelected();

        optionString = optionString + "|" + alignmentAsPositionCheckbox.isSelected();
        
        if (alignmentAsPositionTextField.getText().equals("")) {
            alignmentAsPositionTextField.setText(" ");
        }
       
        optionString = optionString + "|" + alignmentAsPositionTextField.getText();
        optionString = optionString + "|" + showTablesCheckbox.isSelected();
        optionString = optionString + "|" + linebreakBeforeLineComment.isSelected();
        optionString = optionString + "|" + linebreakBeforeBlockComment.isSelected();
        optionString = optionString + "|" + showPseudoCodeCheckbox.isSelected();
        optionString = optionString + "|" + indentionFlexiblejRadioButton.isSelected();
        optionString = optionString + "|" + Integer.toString(numCommasInListchoice.getSelectionModel().getSelectedIndex());
        optionString = optionString + "|" + replaceHostVariableCheckbox.isSelected();
        optionString = optionString + "|" + removeBracketsCheckbox.isSelected();
        optionString = optionString + "|" + oneLineSQLCheckbox.isSelected();
         optionString = optionString + "|" + automaticInitialIndentationCheckbox.isSelected();
        optionString = optionString + "|" + caseThenIndentCheckbox.isSelected();
        optionString = optionString + "|" + caseElseIndentCheckbox.isSelected();
        optionString = optionString + "|" + linebreakBeforeSelectBracketCheckbox.isSelected();
        optionString = optionString + "|" + linebreakBeforeConditionBracketCheckbox.isSelected();
        optionString = optionString + "|" + linebreakBeforeCloseSelectBracketCheckbox.isSelected();
        optionString = optionString + "|" + linebreakAfterCloseSelectBracketCheckbox.isSelected();
        optionString = optionString + "|" + linebreakBeforeCloseConditionBracketCheckbox.isSelected();
        optionString = optionString + "|" + linebreakAfterCloseConditionBracketCheckbox.isSelected();
        
        //================ SQL Semantic Processor ======= 
        optionString = optionString + "|" + SPlinebreakBeforeConditionBracketCheckbox.isSelected();
        optionString = optionString + "|" + SPlinebreakAfterConditionBracketCheckbox.isSelected();
        optionString = optionString + "|" + SPlinebreakBeforeANDCheckbox.isSelected();
        optionString = optionString + "|" + SPlinebreakAfterANDCheckbox.isSelected();
        optionString = optionString + "|" + SPindentConditionBracketCheckbox.isSelected();
        optionString = optionString + "|" + SPlinebreakBeforeCloseConditionBracketCheckbox.isSelected();
        optionString = optionString + "|" + SPlinebreakAfterCloseConditionBracketCheckbox.isSelected();
        optionString = optionString + "|" + SPlinebreakBeforeParmBracketCheckbox.isSelected();
        optionString = optionString + "|" + SPlinebreakAfterParmBracketCheckbox.isSelected();
        optionString = optionString + "|" + SPindentParmBracketCheckbox.isSelected();
        optionString = optionString + "|" + SPlinebreakBeforeCloseParmBracketCheckbox.isSelected();
        optionString = optionString + "|" + SPlinebreakAfterCloseParmBracketCheckbox.isSelected();
        //================ No format region ======= 
        optionString = optionString + "|" + noFormatBetweenCheckBox.isSelected();
        if (noFormatStartTextField.getText().equals("")){
            noFormatStartTextField.setText(" ");           
        }
        optionString = optionString + "|" + noFormatStartTextField.getText();
        if (noFormatEndTextField.getText().equals("")){
            noFormatEndTextField.setText(" ");           
        }
        optionString = optionString + "|" + noFormatEndTextField.getText();
        //   -------------------------------------------------------------------------
        optionString = optionString + "|" + linebreakBeforeOpenInsertBracketCheckbox.isSelected();
        optionString = optionString + "|" + linebreakAfterOpenInsertBracketCheckbox.isSelected();
        optionString = optionString + "|" + linebreakBeforeCloseInsertBracketCheckbox.isSelected();
        optionString = optionString + "|" + linebreakAfterCloseInsertBracketCheckbox.isSelected();
        optionString = optionString + "|" + indentInsertBracketCheckbox.isSelected();
        // Line breaks are removed, so the @-delimited entries run together as @a@@b@. The appended
        // space keeps an empty list from producing an empty token, and loadOptions splits the
        // entries on @@ again.
        optionString = optionString + "|" + lowerUpperCaseKeywordtextArea.getText().replaceAll("\n", "") + " ";
        optionString = optionString + "|" + variableTypestextArea.getText().replaceAll("\n", "") + " ";
        optionString = optionString + "|" + leftAlignParaCommentCheckbox.isSelected();
        optionString = optionString + "|" + indentParaCommentCheckbox.isSelected();
        //================ CASE brackets ======= 
        optionString = optionString + "|" + linebreakBeforeOpenCaseBracketCheckbox.isSelected();
        optionString = optionString + "|" + linebreakAfterOpenCaseBracketCheckbox.isSelected();
        optionString = optionString + "|" + linebreakBeforeCloseCaseBracketCheckbox.isSelected();
        optionString = optionString + "|" + linebreakAfterCloseCaseBracketCheckbox.isSelected();
        optionString = optionString + "|" + indentCaseBracketCheckbox.isSelected();
        
        optionString = optionString + "|" + moveCommaLeftCheckbox.isSelected();
        
        optionString = optionString + "|" + put1SpaceAfterCommaCheckbox.isSelected();
        
        //================ Colors
        optionString = optionString + "|" + Integer.toString(Utility.toRgbInt(masterKeywordColorPicker.getValue()));
        
        // Each color is sent as the int from Utility.toRgbInt written in decimal.
        optionString = optionString + "|" + Integer.toString(Utility.toRgbInt(lineCommentColorPicker.getValue()));
        
        optionString = optionString + "|" + Integer.toString(Utility.toRgbInt(blockCommentColorPicker.getValue()));
        optionString = optionString + "|" + Integer.toString(Utility.toRgbInt(CASEKeywordColorPicker.getValue()));
        
        optionString = optionString + "|" + Integer.toString(Utility.toRgbInt(literalColorPicker.getValue()));
        
        optionString = optionString + "|" + Integer.toString(Utility.toRgbInt(reservedWordColorPicker.getValue()));
        // Position 130 is fixed text that loadOptions skips.
        optionString = optionString + "|" + "Comic";
        optionString = optionString + "|" + indentJOIN_ONCheckbox.isSelected();
        optionString = optionString + "|" + commentHostVariableCheckbox.isSelected();
        optionString = optionString + "|" + colorWhiteSpacesCheckbox.isSelected();
        // Sent as decimal text, "100" unless zoomPercent was changed.
        optionString = optionString + "|" + Integer.toString(zoomPercent);
       
        optionString = optionString + "|" + stackListGROUPBYCheckbox.isSelected();
        optionString = optionString + "|" + stackListORDERBYCheckbox.isSelected();
        optionString = optionString + "|" + SPalignmentAssociationOperatorCheckbox.isSelected();
        optionString = optionString + "|" + SPlinebreakBeforeHeaderCheckbox.isSelected();
        optionString = optionString + "|" + SPalignmentEqualCheckbox.isSelected();
        optionString = optionString + "|" + SPalignmentAssignmentCheckbox.isSelected();
        optionString = optionString + "|" + replaceSingleQuoteCheckbox.isSelected();
        optionString = optionString + "|" + linebreakAfterWHERECheckbox.isSelected();
        optionString = optionString + "|" + linebreakAfterFROMCheckbox.isSelected();
        optionString = optionString + "|" + linebreakAfterORDERBYCheckbox.isSelected();
     
        optionString = optionString + "|" + linebreakAfterGROUPBYCheckbox.isSelected();
        optionString = optionString + "|" + linebreakAfterJOINCheckbox.isSelected();
        optionString = optionString + "|" + linebreakAfterONCheckbox.isSelected();        
        optionString = optionString + "|" + linebreakAfterSELECTCheckbox.isSelected();        
      
        // Position 149 holds the INSERT comma index, written separately from position 65.
        optionString = optionString + "|" + Integer.toString(numCommasINSERTchoice.getSelectionModel().getSelectedIndex());      
        optionString = optionString + "|" + linebreakAfterUPDATECheckbox.isSelected();
        optionString = optionString + "|" + linebreakAfterDELETECheckbox.isSelected();
        optionString = optionString + "|" + linebreakBeforeSemikolonCheckbox.isSelected();
        optionString = optionString + "|" + linebreakAfterHAVINGCheckbox.isSelected();  

        return optionString;  
    }
    

    /**
     * FXML Controller class
     */

    @FXML
    private void indentParaCommentCheckboxActionPerformed(ActionEvent evt) {
        // Left alignment of block comments follows the indent box: it is enabled and checked
        // together with indenting, and disabled and unchecked without it.
        if (indentParaCommentCheckbox.isSelected()==false){
            leftAlignParaCommentCheckbox.setDisable(true);
            leftAlignParaCommentCheckbox.setSelected(false);
        }
        else{
            leftAlignParaCommentCheckbox.setDisable(false);
            leftAlignParaCommentCheckbox.setSelected(true);
        }
        formatSQLWhenEventFired();
    }

    @FXML
    private void masterKeywordColorjButtonActionPerformed() {
        // The field is updated only for a non-null value. setGUIOptions overwrites all six color
        // fields from the pickers on every format anyway.
        Color pickedColor = masterKeywordColorPicker.getValue();
        if (pickedColor != null){masterKeywordColor = pickedColor;}
        formatSQLWhenEventFired();
    }
    
    @FXML
    private void blockCommentColorjButtonActionPerformed(){

        // Same pattern as the master keyword handler, for the block comment color.
        Color pickedColor = blockCommentColorPicker.getValue();
        if (pickedColor != null){blockCommentColor = pickedColor;}
        formatSQLWhenEventFired();
    }
 
    @FXML
    private void lineCommentColorjButton1ActionPerformed() {

        Color pickedColor = lineCommentColorPicker.getValue();
        if (pickedColor != null){lineCommentColor = pickedColor;}
        formatSQLWhenEventFired();
    }
 
    @FXML
    private void literalColorjButtonActionPerformed(Event e) {
    
        Color pickedColor = literalColorPicker.getValue();
        if (pickedColor != null){literalColor = pickedColor;}
        formatSQLWhenEventFired();
    }

    @FXML
    private void CASEKeywordColorjButtonActionPerformed() {

        Color pickedColor = CASEKeywordColorPicker.getValue();
        if (pickedColor != null){caseKeywordColor = pickedColor;}
        formatSQLWhenEventFired();
    }
    
    @FXML
    private void reservedWordColorjButtonActionPerformed() {

        Color pickedColor = reservedWordColorPicker.getValue();
        if (pickedColor != null){reservedWordColor = pickedColor;}
        formatSQLWhenEventFired();
    }
        @FXML
    private void put1SpaceAfterCommaCheckboxActionPerformed(ActionEvent evt) {
        formatSQLWhenEventFired();
    }
    @FXML
    private void formatSQLForGUI(ActionEvent evt) {
        // Shared handler for option controls that need no extra enable logic.
        formatSQLWhenEventFired();
    }
  
    @FXML
    private void moveCommaLeftCheckboxActionPerformed(ActionEvent evt) {
        formatSQLWhenEventFired();
    }
   
    @FXML
    private void sourceSQLEnclosedCheckboxActionPerformed(ActionEvent evt) {
        if (sourceSQLEnclosedCheckbox.isSelected()){
            sourceSQLEnclosedLabel.setDisable(false);
            sourceSQLEnclosedTextField.setDisable(false);
        }
        else{
            sourceSQLEnclosedLabel.setDisable(true);
            sourceSQLEnclosedTextField.setDisable(true);
        }
        formatSQLWhenEventFired();
    }
   
    @FXML
    private void leftAlignmentKeywordCheckboxActionPerformed(ActionEvent evt) {

        // Keeps exactly one of left and right keyword alignment checked: unchecking left checks
        // right and the reverse. Only the right-alignment box is passed to the formatter.
        if (leftAlignmentKeywordCheckbox.isSelected()){
             rightAlignmentKeywordCheckbox.setSelected(false);
        }
        else{
            rightAlignmentKeywordCheckbox.setSelected(true);
        }
        formatSQLWhenEventFired();
    }
   
    @FXML
    private void rightAlignmentKeywordCheckboxActionPerformed(ActionEvent evt) {

        if (rightAlignmentKeywordCheckbox.isSelected()){
             leftAlignmentKeywordCheckbox.setSelected(false);
        }
        else{
            leftAlignmentKeywordCheckbox.setSelected(true);
        }
        formatSQLWhenEventFired();
    }
  
    @FXML
    private void optionItemActionPerformed(){
        
        // Brings the settings pane forward. The path list is reloaded from sqlinformComboBox.cfg
        // first, so loadSettings can then select the stored path in it.
        mainSplitPane.toFront();
        pathPane.toFront();
        loadPathComboBox(propertyDirectory+fileSeparator+"sqlinformComboBox.cfg");
        loadSettings();
    }
    
    private  void  loadSettings(){
        
        // Resets the four settings to their defaults, then overrides them from the property file
        // in the order font, size, language, path. A failure stops at that point: a non-numeric
        // font size keeps the stored font but leaves size 12, English and an empty path.
        fontName="Comic Sans MS";
        fontSize=12;
        language="English";
        selectedPath="";
        SQLinFormProperties p= new SQLinFormProperties();
        try {
            p.loadFromDirectory(propertyDirectory);
            fontName=p.getMenuFont();
            fontSize=Integer.valueOf(p.getMenuFontSize());
            language=p.getLanguage();
            selectedPath=p.getPathCIM();
        } catch (FileNotFoundException e) {
        } catch (IOException | NumberFormatException e) {}
               
        menuFontComboBox.getSelectionModel().select(fontName); 
        menuFontSizeComboBox.getSelectionModel().select(fontSize); 
        languageChoice.getSelectionModel().select(language);
        pathjComboBox.getSelectionModel().select(selectedPath);
    }
    
    @FXML
    private void closeSettingButtonActionPerformed(){
        pathPane.toBack();
    }
    @FXML
    private void closeLoggingButtonActionPerformed(){
   
        loggingPane.toBack();
    }
    
    @FXML
    private void closeHistoryButtonActionPerformed(){
   
        historyPane.toBack();
    }

    protected void handleWindowClose() {
        textAreaMsg.appendText("\n save Divider Position");
        
        // Only the first divider of each split pane is stored, as text such as 0.25. beforeShow
        // reads both values back.
        String l_mainPanelDividerPosition =  Double.toString(mainSplitPane.getDividerPositions()[0]);
        String l_SQLPanelDividerPosition =  Double.toString(SQLSplitPane.getDividerPositions()[0]);
        int error = 0;

        if (error == 0) {
            
             SQLinFormProperties p= new SQLinFormProperties();
             try {
                 // Loading first keeps the other stored properties. The save below is attempted
                 // even when loading failed.
                 p.loadFromDirectory(propertyDirectory);
            } catch (FileNotFoundException ex) {
            textAreaMsg.appendText("\n Directory for Property File: "+ propertyDirectory);
            textAreaMsg.appendText("\n Environment Property File not found: " + ex.toString());
        } catch (IOException ex) {
            textAreaMsg.appendText("\n Directory for Property File: "+ propertyDirectory);
            textAreaMsg.appendText("\n IO Exception reading environment Property File not found: " + ex.toString() );
        } catch (Exception ex) {
            textAreaMsg.appendText("\n Directory for Property File: "+ propertyDirectory);
            textAreaMsg.appendText("\n Unexpected Error while reading Property File: " + ex.toString() );
        }
          
            try {
                p.setMainDividerPosition(l_mainPanelDividerPosition);
                p.setSQLDividerPosition(l_SQLPanelDividerPosition);
                p.saveProperties();
            } catch (IOException ex) {
            textAreaMsg.appendText("\n Directory for Property File: "+ propertyDirectory);
            textAreaMsg.appendText("\n IO Exception while storing environment Property File: " + ex.toString() );
        } catch (Exception ex) {
            textAreaMsg.appendText("\n Directory for Property File: "+ propertyDirectory);
            textAreaMsg.appendText("\n Unexpected Error while saving Property File: " + ex.toString() );
        }
        }
    }

    @FXML
    private void savePathjButtonActionPerformed(){
        
        // Writes the path list first, then the settings, which include the path currently selected
        // in that list.
        savePathComboBox(propertyDirectory+fileSeparator+"sqlinformComboBox.cfg");
        
        saveSettings();
    }
    
    @FXML
    private void showLogging(){
        // Raising mainSplitPane first and loggingPane second puts the logging pane on top of its
        // siblings.
        mainSplitPane.toFront();
        loggingPane.toFront();
    }
    
    @FXML
    private void showHistory(){
        
        mainSplitPane.toFront();
        historyPane.toFront();
        
        try{
      
        // history.html is resolved relative to the RenroTix class. If it is missing,
        // getResource returns null and the resulting exception is printed by the catch below.
        String historyHTMLurl = (RenroTix.class.getResource("history.html")).toExternalForm();
        WebEngine webEngineHistory=webviewHistory.getEngine();
        webEngineHistory.load(historyHTMLurl);
        historyProgressBar.progressProperty().bind(webEngineHistory.getLoadWorker().progressProperty());
        historyProgressIndicator.progressProperty().bind(webEngineHistory.getLoadWorker().progressProperty());
     
        webEngineHistory.getLoadWorker().stateProperty().addListener(
                new ChangeListener<Worker.State>(){
                    @Override public void changed(ObservableValue ov, Worker.State oldState, Worker.State newState){
                        if (newState == Worker.State.SUCCEEDED){ historyProgressBar.setVisible(false);}
                    }
            }
        );    
        } catch (Exception ex) {
           System.out.println("**********************************************");
                System.out.println(ex.toString());
                 System.out.println("**********************************************");
        }
    }
    
    @FXML
    private void sqlinformForum(){
        // Shows the same history pane but loads a remote page, binding only the progress bar. The
        // bar is made visible first because an earlier load may have hidden it.
        mainSplitPane.toFront();
        historyPane.toFront();
        historyProgressBar.toFront();
        historyProgressBar.setVisible(true);
        WebEngine webEngineHistory=webviewHistory.getEngine();
        
       
        webEngineHistory.load("http://www.formatter.example/forum6/list.php?3");
        historyProgressBar.progressProperty().bind(webEngineHistory.getLoadWorker().progressProperty());
        webEngineHistory.getLoadWorker().stateProperty().addListener(
            new ChangeListener<Worker.State>(){
                @Override public void changed(ObservableValue ov, Worker.State oldState, Worker.State newState){
                    if (newState == Worker.State.SUCCEEDED){ historyProgressBar.setVisible(false);}
                }
            }
        ); 
    }
    
    @FXML
    private void checkRelease(){
      
        // Loads a remote release page into the history view. Unlike the two methods above, it does
        // not raise mainSplitPane and does not make the progress bar visible again.
        historyPane.toFront();
        WebEngine webEngineHistory=webviewHistory.getEngine();
        webEngineHistory.load("http://formatter.example/sql_formatter_history.html");
        webEngineHistory.getLoadWorker().stateProperty().addListener(
            new ChangeListener<Worker.State>(){
                @Override public void changed(ObservableValue ov, Worker.State oldState, Worker.State newState){
                    if (newState == Worker.State.SUCCEEDED){ historyProgressBar.setVisible(false);}
                }
            }
        ); 
    }

    /**
     * Rebuilds the path list from a text file with one path per line, in file order, and selects
     * the first entry. When the file does not exist, the list gets the system's default directory
     * instead. Any error ends the load silently and keeps the entries read so far.
     */
    public void loadPathComboBox(String fileName) {
             
                        try {
                        
        int itemcnt = pathjComboBox.getItems().size();
        // remove all entries before reloading
        try {
        // Removes index 0 as often as the list had items before the loop, which empties it.
        for (int i = 0; i < itemcnt; i++) {
            pathjComboBox.getItems().remove(0);
        }
        } catch (Exception e) {
        }
        File comboBoxFile = new File(fileName);
        if (!comboBoxFile.exists()) {
            pathjComboBox.getItems().add(0, FileSystemView.getFileSystemView().getDefaultDirectory().toString());
            pathjComboBox.getSelectionModel().selectFirst();   
        } else {
			FileInputStream  fileinputstream = new FileInputStream(fileName);
			InputStreamReader isr = new InputStreamReader(fileinputstream);
			BufferedReader br = new BufferedReader(isr);
			
			int cnt=0;
			
			String strLine;
			while ((strLine = br.readLine())!= null){
				pathjComboBox.getItems().add(cnt,  strLine);
				cnt++;
				pathjComboBox.getSelectionModel().selectFirst(); 
			}
			 isr.close();			  
                     }
					 
        } catch (Exception e) {
        }
    }
    
    /**
     * Writes every list entry on its own line in list order, the format loadPathComboBox reads.
     * The file is overwritten, and errors go to the message field.
     */
    public void savePathComboBox(String fName) {

        FileWriter fileWriter =null;

        try {

            // Create a new fileWriter
            File newTextFile = new File(fName);
            fileWriter = new FileWriter(newTextFile);

            // Wrap the FileWriter in a BufferedWriter
            BufferedWriter bw=new BufferedWriter(fileWriter);         
            int count= pathjComboBox.getItems().size();
           
            for (int i=0; i<count; i++){
                bw.write(pathjComboBox.getItems().get(i));
                bw.newLine();
            }
            bw.close();

        } catch (Exception e) {
            msgtextField.setText(e.toString());
        }
    }
    
    private void saveSettings() {

        int error = 0;

        if (error == 0) {
            
             SQLinFormProperties p= new SQLinFormProperties();
             try {
                 // Reading first keeps the other stored properties. A failed read is ignored and
                 // the values below are still saved.
                 p.loadFromDirectory(propertyDirectory);
            } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
        }
          
            try {
                
                // The selected font and size also update fontName and fontSize, and the window is
                // restyled before the properties are written.
                fontName=menuFontComboBox.getSelectionModel().getSelectedItem();
                fontSize=menuFontSizeComboBox.getSelectionModel().getSelectedItem();
                p.setPathCIM(pathjComboBox.getSelectionModel().getSelectedItem());
                p.setMenuFont(fontName);
                p.setMenuFontSize(fontSize);
                p.setLanguage(languageChoice.getSelectionModel().getSelectedItem());
        applyFontToNodes(fontName, fontSize);
                p.saveProperties();
            } catch (IOException e) {
                msgtextField.setText(e.toString());
            }
        }
        
    }
    
    @FXML
    private void selectPathjButtonActionPerformed(){
        
        // The dialog starts in the current SQL folder, or in the home directory while none is set.
        DirectoryChooser directoryChooser = new DirectoryChooser();
        if (this.currentSQLDirectoryName.equals("")){
        
        directoryChooser.setInitialDirectory(new File(System.getProperty("user.home")));}
        else{
            directoryChooser.setInitialDirectory(new File(this.currentSQLDirectoryName));
        }
        
        File selectedDirectory = directoryChooser.showDialog(menuBar.getScene().getWindow());
        if (selectedDirectory != null) {
            String path = selectedDirectory.getPath();
	  // Any equal entry is removed before the path is inserted at the top, so each folder appears
	  // once and the newest choice comes first. The list is only written to disk by
	  // savePathjButtonActionPerformed.
	  pathjComboBox.getItems().remove(path);
	  pathjComboBox.getItems().add(0, path);
	  pathjComboBox.getSelectionModel().selectFirst(); 
                 
            }
    }
    
    @FXML
    private void targetSQLChoiceActionPerformed(){
        
        
  // The variable name controls are enabled for every target except the item SQL. setGUIOptions
  // passes the name to the form and replaces a blank name with SQL.
  if(targetSQLChoice.getValue().equals("SQL")){
            variableNameLabel.setDisable(true);
            variableNameTextField.setDisable(true);
        }
        else{
            variableNameLabel.setDisable(false);
            variableNameTextField.setDisable(false);
        }
   formatSQLWhenEventFired();
    }
    
    @FXML
    private void noFormatBetweenCheckBoxActionPerformed(){

        // The marker fields and their labels are usable only while the no-format option is on.
        // setGUIOptions fills markers that sort before the letter a with defaults.
        if (noFormatBetweenCheckBox.isSelected()){
            noFormatEndTextField.setDisable(false);
            noFormatStartTextField.setDisable(false);
            noFormatLabel1.setDisable(false);
            noFormatLabel2.setDisable(false);
        }
        else{
            noFormatEndTextField.setDisable(true);
            noFormatStartTextField.setDisable(true);
            noFormatLabel1.setDisable(true);
            noFormatLabel2.setDisable(true);
        }
        formatSQLWhenEventFired();
    }
    
    @FXML
    private void automaticInitialIndentationCheckboxActionPerformed(){

        // Manual initial indentation is disabled while automatic indentation is on. No reformat is
        // triggered, so the output changes at the next format event.
        if (automaticInitialIndentationCheckbox.isSelected()){
            initialIndentationTextField.setDisable(true);
            initialIndentationjLabel1.setDisable(true);
        }
        else{
            initialIndentationTextField.setDisable(false);
            initialIndentationjLabel1.setDisable(false);
        }
    }

    @FXML
    private void exitRegistrationjButtonActionPerformed(ActionEvent evt) {

       // Ends the JVM at once with status 0; nothing is saved first, including the divider
       // positions that handleWindowClose would store.
       System.exit(0);
    }
    
    @FXML
    private void registratejButtonActionPerformed(ActionEvent evt) {

		// Checks the mandatory fields in the order first name, name, license type, key. Only the
		// first missing one is reported and focused, because each check requires error to still be
		// 0.
		int error = 0;
                registrationMessagejTextField1.setText("");
                firstNamejTextField.setText(firstNamejTextField.getText().trim());
                namejTextField.setText(namejTextField.getText().trim());
                licenseTypejTextField.setText(licenseTypejTextField.getText().trim());
                upgradesUntiljTextField.setText(upgradesUntiljTextField.getText().trim());
                
                String firstName=firstNamejTextField.getText();
                String name=namejTextField.getText();
                String licenseType=licenseTypejTextField.getText();
                String key=keyjTextField.getText();
                
                String freeUpgradesLimit=upgradesUntiljTextField.getText();
               
                FileOutputStream fos;

		if(error==0 && firstName.length()<1){ 
                    error++;registrationMessagejTextField1.setText("First Name is a mandatory field"); firstNamejTextField.requestFocus(); }
                if(error==0 && name.length()<1){ 
                    error++;registrationMessagejTextField1.setText("Name is a mandatory field"); namejTextField.requestFocus();}
                if(error==0 && licenseType.length()<1){ 
                    error++;registrationMessagejTextField1.setText("License Type is a mandatory field"); this.licenseTypejTextField.requestFocus();}
                if(error==0 && key.length()<1){ 
                    error++;registrationMessagejTextField1.setText("Registration Key is a mandatory field"); keyjTextField.requestFocus();}
                
		
                if (error==0){
                    try {
                        // An empty upgrade limit is stored as a space, so the fifth field is never
                        // empty between separators.
                        if (freeUpgradesLimit.length()==0) freeUpgradesLimit=" ";
                        String concatTextString=firstName + "|" + name+ "|"+ licenseType+ "|"+ key + "|" + freeUpgradesLimit + "|";
                        // Writes the five values joined by '|' with a trailing '|' and overwrites
                        // any earlier registration file.
                        fos = new FileOutputStream(new File(pathToSQLinForm+fileSeparator+"sqlinformlicense.cfg"));  
			byte[] buf = concatTextString.getBytes();
                        int i=0;
                            for (i=0; i< buf.length;i++){
                                 fos.write(buf[i]);
                                }
				fos.close(); 
                                registrationMessagejTextField1.setText( resourceBundle.getString("Registrationkeystored")); 
                    } catch (Exception e) {
                        error ++;
                        registrationMessagejTextField1.setText(e.toString()); 
                    }
                }
    }

    @FXML
    private void lifetimeFreeUpgradesjCheckBoxItemStateChanged() {

     // Checking lifetime upgrades clears and disables the upgrade date field; unchecking only
     // enables it again.
     if (this.lifetimeFreeUpgradesjCheckBox.isSelected()){
           
           upgradesUntiljLabel.setDisable(true); 
           upgradesUntiljTextField.setDisable(true);
           upgradesUntiljTextField.setText(""); 
        }
        else{
          upgradesUntiljLabel.setDisable(false); 
          upgradesUntiljTextField.setDisable(false);
        }
    }
    
    @FXML
    private void showLicenseMenuItemActionPerformed(ActionEvent evt) {
        
      
        // Copies the registration fields into the second set shown in registrationInfoPane.
        // Exceptions are printed to standard output.
        registrationInfoPane.toFront();

        try {
                firstNamejTextField1.setText(firstNamejTextField.getText());
                namejTextField1.setText(namejTextField.getText());
                licenseTypejTextField1.setText(licenseTypejTextField.getText());
                keyjTextField1.setText(keyjTextField.getText());
                upgradesUntiljTextField1.setText(upgradesUntiljTextField.getText());
                if (lifetimeFreeUpgradesjCheckBox.isSelected()){ lifetimeFreeUpgradesjCheckBox1.setSelected(true);}
                else lifetimeFreeUpgradesjCheckBox1.setSelected(false);
            } catch (Exception ex) {
           System.out.println("**********************************************");
                System.out.println(ex.toString());
                 System.out.println("**********************************************");
        }
          
    }
   
    @FXML
    private void closeRegistrationjButton1ActionPerformed(ActionEvent evt) {

        registrationInfoPane.toBack();
    }

    @FXML
    private void pathjComboBoxMouseClicked() {
    }

    @FXML
    private void fontMenuItemComboBoxMouseClicked() {
    }

    @FXML
    private void replaceHostVariableCheckboxActionPerformed() {

        // Commenting host variables is available only while replacing them; turning replacement
        // off also unchecks it.
        if (replaceHostVariableCheckbox.isSelected()){
            commentHostVariableCheckbox.setDisable(false);
        }
        else{
            commentHostVariableCheckbox.setDisable(true);
            commentHostVariableCheckbox.setSelected(false );
        }
        formatSQLWhenEventFired();
    }
    


    /**
     * Saves the registration data into the file sqlinformlicense.cfg
     * and asks the user to restart the application.
     */
    @FXML
    private void registrateTrialjButtonActionPerformed() {
        registrationMessagejTextField1.setText("");
        int error = 0;
        firstNamejTextField.setText(firstNamejTextField.getText().trim());
        namejTextField.setText(namejTextField.getText().trim());
        licenseTypejTextField.setText(licenseTypejTextField.getText().trim());
        upgradesUntiljTextField1.setText(upgradesUntiljTextField1.getText().trim());

        if (error == 0) {
            try {
                // All four identity fields receive the same fixed text; only the upgrade limit
                // comes from upgradesUntiljTextField1.
                String firstName = "SQLinForm 100 Line Free Version";
                String name = "SQLinForm 100 Line Free Version";
                String licenseType = "SQLinForm 100 Line Free Version";
                String key = "SQLinForm 100 Line Free Version";
                String freeUpgradesLimit = upgradesUntiljTextField1.getText();
                if (freeUpgradesLimit.length() == 0) {
                    freeUpgradesLimit = " ";
                }
                String concatTextString = ""
                        + firstName + "|"
                        + name + "|"
                        + licenseType + "|"
                        + key + "|"
                        + freeUpgradesLimit + "|";
                FileOutputStream fos;
                fos = new FileOutputStream(new File(pathToSQLinForm + fileSeparator + "sqlinformlicense.cfg"));
                byte[] buf = concatTextString.getBytes();
                int i = 0;
                for (i = 0; i < concatTextString.length(); i++) {
                    fos.write(buf[i]);
                }
                fos.close();
                registrationMessagejTextField1.setText("Registration key stored. Please restart the application");
            } catch (Exception e) {
                registrationMessagejTextField1.setText(e.toString());
            }
        }
    }

    @FXML
    private void alignmentAsCheckboxAction() {
        // The AS-position controls are enabled only while AS alignment is on. Their values are
        // kept when they are disabled.
        if (alignmentAsCheckbox.isSelected()) {
            alignmentAsPositionCheckbox.setDisable(false);
            alignmentAsPositionTextField.setDisable(false);
        } else {
            alignmentAsPositionCheckbox.setDisable(true);
            alignmentAsPositionTextField.setDisable(true);
        }
        formatSQLWhenEventFired();
    }

    public void initialize(URL url, ResourceBundle rb) {

        // Replaces the document created with the field, discarding anything written to it before.
        inputDocument = new DefaultStyledDocument();
        savedOptionString = "";

        inputForm = new SQLForm();
        treeForm = new SQLForm();
        selectForm = new SQLForm();
        updateForm = new SQLForm();
        insertForm = new SQLForm();

        deleteForm = new SQLForm();
        // Item texts and their order matter: buildOptionString and loadOptions store list indexes,
        // and setGUIOptions maps the spacing indexes to fixed names, so reordering items changes
        // what saved files mean.
        languageChoice.getItems().addAll("English", "German", "French");
        languageChoice.getSelectionModel().selectFirst();

        // The source list order defines the index stored at position 33 of the option string.
        sourceSQLChoice.getItems().addAll("Any SQL", "DB2/UDB", "Oracle",
                "MSAccess", "SQL Server", "Sybase",
                "MYSQL", "PostgreSQL", "Informix", "Teradata", "Netezza SQL");
        sourceSQLChoice.getSelectionModel().selectFirst();

        // subList over the whole list copies all items into the twin box.
        sourceSQLChoice1.getItems().addAll(sourceSQLChoice.getItems().subList(0, sourceSQLChoice.getItems().toArray().length));
        sourceSQLChoice1.getSelectionModel().selectFirst();

        // Index 0 is SQL, the item that disables the variable name controls. Saved options store
        // the index, not the text.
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

        // Installed font families follow the fixed entries and the dashed separator line.
        menuFontComboBox.getItems().addAll(Font.getFamilies());

        SQLinFormGUIRelease.setText(guiReleaseVersion);

        SQLinFormEngineRelease.setText("SQLinForm Engine Release 5.1.25");

        numCommaschoice.getItems().addAll(1, 2, 3, 4);
        numCommaschoice.getSelectionModel().selectFirst();
        numCommaschoice1.getItems().addAll(numCommaschoice.getItems().subList(0, numCommaschoice.getItems().toArray().length));
        numCommaschoice1.getSelectionModel().selectFirst();

        numCommasINSERTchoice.getItems().addAll(1, 2, 3, 4);
        numCommasINSERTchoice.getSelectionModel().selectFirst();

        // Values 1 to 4 and 999. Saved options store the index, so index 4 stands for 999.
        numCommasInListchoice.getItems().addAll(1, 2, 3, 4, 999);
        numCommasInListchoice.getSelectionModel().selectFirst();
        numCommasInListchoice1.getItems().addAll(numCommasInListchoice.getItems().subList(0, numCommasInListchoice.getItems().toArray().length));
        numCommasInListchoice1.getSelectionModel().selectFirst();

        numSpaceschoice.getItems().addAll(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17);
        // Index 8 holds the value 8, which becomes the default indentation.
        numSpaceschoice.getSelectionModel().select(8);
        numSpaceschoice1.getItems().addAll(numSpaceschoice.getItems().subList(0, numSpaceschoice.getItems().toArray().length));
        numSpaceschoice1.getSelectionModel().select(8);

        accordionOptions.setExpandedPane(titledPaneSQL);

        // The example areas only display the builder texts. The example tabs format the builders,
        // not what is typed into these areas.
        textAreaSQLSelect.setText(selectBuilder.toString());
        textAreaSQLUpdate.setText(updateBuilder.toString());
        textAreaSQLDelete.setText(deleteBuilder.toString());
        textAreaSQLInsert.setText(insertBuilder.toString());

        // Item positions must match the switch in setGUIOptions; for example, index 3 of this list
        // becomes oneSpaceAfterComma.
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

        numCommaschoice.prefWidthProperty().bind(numCommasInListchoice.prefWidthProperty());

        // The two color boxes always hold opposite values. Checking colorCheckbox sets
        // colorCheckbox1 to false, whose listener sets colorCheckbox to true, which is already its
        // value, so no further event fires and the chain stops.
        colorCheckbox.selectedProperty().addListener((obs, wasSelected, isNowSelected) -> onColorCheckboxChanged(obs, wasSelected, isNowSelected));

        colorCheckbox1.selectedProperty().addListener((obs, wasSelected, isNowSelected) -> onColorCheckbox1Changed(obs, wasSelected, isNowSelected));

        // keep the duplicated option controls of the different panes in sync
        linebreakAfterCommaCheckbox.selectedProperty().bindBidirectional(linebreakAfterCommaCheckbox1.selectedProperty());
        linebreakAfterCommaCheckbox.selectedProperty().bindBidirectional(linebreakAfterCommaCheckbox2.selectedProperty());

        linebreakBeforeCommaCheckbox.selectedProperty().bindBidirectional(linebreakBeforeCommaCheckbox1.selectedProperty());
        linebreakBeforeCommaCheckbox.selectedProperty().bindBidirectional(linebreakBeforeCommaCheckbox2.selectedProperty());

        // After binding, both boxes use the selection model of the box passed as argument, so a
        // selection made in either box shows in both.
        sourceSQLChoice.selectionModelProperty().bindBidirectional(sourceSQLChoice1.selectionModelProperty());
        targetSQLChoice.selectionModelProperty().bindBidirectional(targetSQLChoice1.selectionModelProperty());
        numSpaceschoice.selectionModelProperty().bindBidirectional(numSpaceschoice1.selectionModelProperty());
        numCommaschoice.selectionModelProperty().bindBidirectional(numCommaschoice1.selectionModelProperty());
        numCommasInListchoice.selectionModelProperty().bindBidirectional(numCommasInListchoice1.selectionModelProperty());
        moveCommaLeftCheckbox.selectedProperty().bindBidirectional(moveCommaLeftCheckbox1.selectedProperty());
        // The disable state is bound as well, so enabling the comma sub-options on one pane also
        // enables their twins.
        moveCommaLeftCheckbox.disableProperty().bindBidirectional(moveCommaLeftCheckbox1.disableProperty());

        put1SpaceAfterCommaCheckbox.selectedProperty().bindBidirectional(put1SpaceAfterCommaCheckbox1.selectedProperty());
        put1SpaceAfterCommaCheckbox.disableProperty().bindBidirectional(put1SpaceAfterCommaCheckbox1.disableProperty());
        alignmentCommaCheckbox.selectedProperty().bindBidirectional(alignmentCommaCheckbox1.selectedProperty());

        initialized = true;
    }

    protected void afterShow() {
        // Looks up the WebView inside htmlEditor by type selector and stores the output engine.
        // From here on output HTML can be loaded.
        editorWebView = (WebView) htmlEditor.lookup("WebView");
        webEngine = webviewOutput.getEngine();

        // The built-in context menu is switched off, so the menu from attachCopyMenu is the only
        // one shown.
        webviewOutput.setContextMenuEnabled(false);
        attachCopyMenu(webviewOutput);
        GridPane.setHgrow(editorWebView, Priority.ALWAYS);
        GridPane.setVgrow(editorWebView, Priority.ALWAYS);

        // The tree-table tab is removed from the output pane and the tab indentation button is
        // hidden.
        tabPaneOutput.getTabs().remove(tabTreeTableView);
        indentionTabjRadioButton.setVisible(false);
        if (licenseActive) {
        }
        // Reloads formattedHtml into the output view at the current zoom.
        applyZoomToHtml(zoomPercent);

        // Settings are loaded and the font applied last, after the view changes above.
        loadSettings();
        applyFontToNodes(fontName, fontSize);
    }

    public void setGUIOptions(SQLForm l_niceSQL) {
        // Copies every option control into the given form. Several fields are also corrected on
        // screen (variable name, line width, AS position, small-SQL width, initial indentation,
        // no-format markers), so the visible values are the ones actually used. Later setters
        // override earlier ones, so the pseudo-code block below wins over the alignment and break
        // settings made before it.
        l_niceSQL.setIgnoreLineLimit(fullLicense);
        // The eight values from setXX go into public fields of the form unchanged.
        l_niceSQL.outputText = keywordCase;
        l_niceSQL.inputText = columnAlignment;
        l_niceSQL.errorText = commentStyle;
        l_niceSQL.formattedSql2 = joinStyle;
        l_niceSQL.commentText2 = insertSpacing;
        l_niceSQL.colouredSql = groupByStyle;
        l_niceSQL.lineSeparator2 = deleteSpacing;
        l_niceSQL.htmlSql = defaultProfile;
        l_niceSQL.setIgnoreEndDate(licenseActive);
        l_niceSQL.setCaseMode(UCChoice.getSelectionModel().getSelectedIndex());
        l_niceSQL.setShowIndent(GraphLevelcheckbox.isSelected());
        l_niceSQL.setSuppressSpaces(suppressSpacescheckbox.isSelected());
        l_niceSQL.setQuoteCharacter(quoteCharactertextField.getText());
        l_niceSQL.setDoubleIndentMasterKeyword(doubleIndentionCheckbox.isSelected());
        l_niceSQL.setAndOrIndention(andOrIndentionCheckbox.isSelected());
        l_niceSQL.setCaseThenIndention(caseThenIndentCheckbox.isSelected());
        l_niceSQL.setCaseElseIndention(caseElseIndentCheckbox.isSelected());
        // Unboxing the combo value means an empty combo box throws NullPointerException here
        // and the remaining options are not applied.
        int l_numSpaces = numSpaceschoice.getValue();
        // The tab radio button's state is passed with the count; afterShow hides that button.
        l_niceSQL.setSpacesPerLevel(l_numSpaces, indentionTabjRadioButton.isSelected());
        l_niceSQL.setSpacesPerLevelDynamic(indentionFlexiblejRadioButton.isSelected());
        int l_numCommas = numCommaschoice.getValue();
        l_niceSQL.setCommaLinebreaks(l_numCommas);
        int l_numCommasInList = numCommasInListchoice.getValue();
        l_niceSQL.setListCommaLinebreaks(l_numCommasInList);
        l_niceSQL.setDoubleLinebreakUnion(emptyLinecheckbox.isSelected());
        l_niceSQL.setLinebreakBeforeLineComment(linebreakBeforeLineComment.isSelected());
        l_niceSQL.setLinebreakBeforeParaComment(linebreakBeforeBlockComment.isSelected());
        l_niceSQL.setLinebreakBeforeConcat(linebreakBeforeConcatCheckbox.isSelected());
        l_niceSQL.setLinebreakAfterConcat(linebreakAfterConcatCheckbox.isSelected());
        l_niceSQL.setLinebreakBeforeSelect(linebreakBeforeSelectBracketCheckbox.isSelected());
        l_niceSQL.setLinebreakBeforeCloseSelect(linebreakBeforeCloseSelectBracketCheckbox.isSelected());
        l_niceSQL.setLinebreakAfterCloseSelect(linebreakAfterCloseSelectBracketCheckbox.isSelected());
        l_niceSQL.setLinebreakBeforeCloseCondition(linebreakBeforeCloseConditionBracketCheckbox.isSelected());
        l_niceSQL.setLinebreakAfterCloseCondition(linebreakAfterCloseConditionBracketCheckbox.isSelected());
        l_niceSQL.setLinebreakBeforeAnd(linebreakBeforeANDCheckbox.isSelected());
        l_niceSQL.setLinebreakAfterAnd(linebreakAfterANDCheckbox.isSelected());
        l_niceSQL.setLinebreakAfterSubSelect(linebreakAfterSelectBracketCheckbox.isSelected());
        l_niceSQL.setLinebreakAfterCondition(linebreakAfterConditionBracketCheckbox.isSelected());
        l_niceSQL.setLinebreakBeforeCondition(linebreakBeforeConditionBracketCheckbox.isSelected());
        l_niceSQL.setLinebreakBeforeSelect(linebreakBeforeSelectBracketCheckbox.isSelected());
        l_niceSQL.setLinebreakBeforeCloseSelect(linebreakBeforeCloseSelectBracketCheckbox.isSelected());
        l_niceSQL.setLinebreakAfterCloseSelect(linebreakAfterCloseSelectBracketCheckbox.isSelected());
        l_niceSQL.setLinebreakBeforeCloseCondition(linebreakBeforeCloseConditionBracketCheckbox.isSelected());
        l_niceSQL.setLinebreakAfterCloseCondition(linebreakAfterCloseConditionBracketCheckbox.isSelected());
        l_niceSQL.setLinebreakBeforeComma(linebreakBeforeCommaCheckbox.isSelected());
        l_niceSQL.setLinebreakAfterComma(linebreakAfterCommaCheckbox.isSelected());
        l_niceSQL.setLinebreakBeforeCondition(linebreakBeforeConditionBracketCheckbox.isSelected());
        l_niceSQL.setIndentAfterSubSelect(indentSelectBracketCheckbox.isSelected());
        l_niceSQL.setIndentAfterCondition(indentConditionBracketCheckbox.isSelected());
        // A blank variable name, either empty or the single space restored from a saved string, is
        // replaced by SQL on screen before it is passed on.
        if (variableNameTextField.getText().equalsIgnoreCase("") || variableNameTextField.getText().equalsIgnoreCase(" ")) {
            variableNameTextField.setText("SQL");
        }
        l_niceSQL.setVariableName(variableNameTextField.getText());
        l_niceSQL.setFormatLanguage(targetSQLChoice.getValue());
        l_niceSQL.setSourceEnclosed(sourceSQLEnclosedCheckbox.isSelected(), sourceSQLEnclosedTextField.getText());
        l_niceSQL.setAdminMessage(ti.getText());
        l_niceSQL.setSourceLanguage(sourceSQLChoice.getValue());
        try {
            // The width is corrected before use: below 30 becomes 30, text that does not parse
            // becomes 800, and for example 120 stays. The field is then parsed again for the
            // setter.
            int l_lineWidth = Integer.parseInt(lineWidthTextField.getText());
            if (l_lineWidth < 30) {
                lineWidthTextField.setText("30");
            }
        } catch (Exception e) {
            lineWidthTextField.setText("800");
        }
        l_niceSQL.setLineLength(Integer.parseInt(lineWidthTextField.getText()));
        // colorCheckbox checked means color off, so the setter receives the inverse.
        l_niceSQL.setColorEnabled(!colorCheckbox.isSelected());
        l_niceSQL.setColorWhiteSpaces(colorWhiteSpacesCheckbox.isSelected());
        l_niceSQL.setLineNumbers(lineNumberCheckbox.isSelected());
        l_niceSQL.setLinebreakForKeyword(linebreakKeywordCheckbox.isSelected());
        l_niceSQL.setLinebreakCase(linebreakCaseCheckbox.isSelected());
        l_niceSQL.setLinebreakCaseThen(linebreakCaseThenCheckbox.isSelected());
        l_niceSQL.setLinebreakCaseWhen(linebreakCaseWhenCheckbox.isSelected());
        l_niceSQL.setLinebreakCaseAndOr(linebreakCaseAndOrCheckbox.isSelected());
        l_niceSQL.setLinebreakCaseElse(linebreakCaseElseCheckbox.isSelected());
        l_niceSQL.setLinebreakBeforeOn(linebreakBeforeONCheckbox.isSelected());
        l_niceSQL.setAlignmentEqual(alignmentEqualCheckbox.isSelected());
        l_niceSQL.setAlignmentOperator(alignmentOperatorCheckbox.isSelected());
        l_niceSQL.setAlignmentAs(alignmentAsCheckbox.isSelected());
        try {
            // An AS position below 20 or not a number becomes 20. The checkbox decides whether the
            // position is used at all.
            int l_alignmentAsPosition = Integer.parseInt(alignmentAsPositionTextField.getText());
            if (l_alignmentAsPosition < 20) {
                alignmentAsPositionTextField.setText("20");
            }
        } catch (Exception e) {
            alignmentAsPositionTextField.setText("20");
        }
        l_niceSQL.setAlignmentAsPosition(alignmentAsPositionCheckbox.isSelected(), Integer.parseInt(alignmentAsPositionTextField.getText()));
        l_niceSQL.setAlignmentComma(alignmentCommaCheckbox.isSelected());
        l_niceSQL.setAlignmentComment(alignmentCommentCheckbox.isSelected());
        l_niceSQL.setAlignmentConcat(alignmentConcatCheckbox.isSelected());
        l_niceSQL.setAlignmentKeyword(rightAlignmentKeywordCheckbox.isSelected());
        l_niceSQL.setSuppressComment(suppressCommentCheckbox.isSelected());
        l_niceSQL.setReplaceComment(replaceCommentCheckbox.isSelected());
        // Spacing choices are mapped by list index to the names the form accepts. With no
        // selection (index -1) no case matches, so no setter runs and the form keeps its previous
        // value.
        switch (spaceCommaChoice.getSelectionModel().getSelectedIndex()) {
            case 0:
                l_niceSQL.setCommaSpaces("unchangedSpaceComma");
                break;
            case 1:
                l_niceSQL.setCommaSpaces("noSpacesAroundComma");
                break;
            case 2:
                l_niceSQL.setCommaSpaces("oneSpaceBeforeComma");
                break;
            case 3:
                l_niceSQL.setCommaSpaces("oneSpaceAfterComma");
                break;
            case 4:
                l_niceSQL.setCommaSpaces("oneSpaceAroundComma");
                break;
        }
        switch (spaceBracketChoice.getSelectionModel().getSelectedIndex()) {
            case 0:
                l_niceSQL.setBracketSpaces("unchangedSpaceInsideBracket");
                break;
            case 1:
                l_niceSQL.setBracketSpaces("noSpacesAroundBracket");
                break;
            case 2:
                l_niceSQL.setBracketSpaces("oneSpaceInsideBracket");
                break;
            case 3:
                l_niceSQL.setBracketSpaces("oneSpaceOutsideBracket");
                break;
            case 4:
                l_niceSQL.setBracketSpaces("oneSpaceAroundBracket");
                break;
        }
        switch (spaceOperatorChoice.getSelectionModel().getSelectedIndex()) {
            case 0:
                l_niceSQL.setEqualSpaces("unchangedSpaceEqual");
                break;
            case 1:
                l_niceSQL.setEqualSpaces("noSpacesAroundEqual");
                break;
            case 2:
                l_niceSQL.setEqualSpaces("oneSpaceAroundEqual");
                break;
        }
        try {
            // Small-SQL width: negative or unparsable becomes 80, zero is kept. Initial
            // indentation below follows the same rule with 0 as the replacement.
            int l_smallSqlWidth = Integer.parseInt(smallSQLTextField.getText());
            if (l_smallSqlWidth < 0) {
                smallSQLTextField.setText("80");
            }
        } catch (Exception e) {
            smallSQLTextField.setText("80");
        }
        try {
            int l_initialIndentation = Integer.parseInt(initialIndentationTextField.getText());
            if (l_initialIndentation < 0) {
                initialIndentationTextField.setText("0");
            }
        } catch (Exception e) {
            initialIndentationTextField.setText("0");
        }
        l_niceSQL.setIndentJoin(indentJOINCheckbox.isSelected());
        l_niceSQL.setSmallSqlWidth(Integer.parseInt(smallSQLTextField.getText()));
        l_niceSQL.setInitialIndentation(Integer.parseInt(initialIndentationTextField.getText()));
        l_niceSQL.setUseEscapeCharacter(useEscapeCharacterCheckbox.isSelected());
        l_niceSQL.setKeepEmptyLines(keepEmptyLinesCheckBox.isSelected());
        l_niceSQL.setDisplayWarningMsg(true);
        l_niceSQL.setShowTables(showTablesCheckbox.isSelected());
        l_niceSQL.setReplaceHostVariable(replaceHostVariableCheckbox.isSelected());
        l_niceSQL.setRemoveBrackets(removeBracketsCheckbox.isSelected());
        l_niceSQL.setOneLineSql(oneLineSQLCheckbox.isSelected());
        l_niceSQL.setAutomaticIndentation(automaticInitialIndentationCheckbox.isSelected());
        l_niceSQL.setShowPseudoCode(showPseudoCodeCheckbox.isSelected());
        // Pseudo-code output overrides the alignment, break and indent settings made above and
        // suppresses comments; these calls must stay after the regular setters to take effect.
        if (showPseudoCodeCheckbox.isSelected()) {
            l_niceSQL.setAlignmentEqual(false);
            l_niceSQL.setAlignmentOperator(false);
            l_niceSQL.setAlignmentAs(false);
            l_niceSQL.setAlignmentAsPosition(false, 0);
            l_niceSQL.setAlignmentComma(false);
            l_niceSQL.setAlignmentComment(false);
            l_niceSQL.setAlignmentConcat(false);
            l_niceSQL.setAlignmentDeclaration(false);
            l_niceSQL.setSuppressComment(true);
            l_niceSQL.setLinebreakBeforeConcat(false);
            l_niceSQL.setLinebreakAfterConcat(false);
            l_niceSQL.setLinebreaks(false, false, false, false, false, false);
            l_niceSQL.setLinebreakForKeyword(false);
            l_niceSQL.setLinebreakCase(false);
            l_niceSQL.setLinebreakCaseThen(false);
            l_niceSQL.setLinebreakCaseWhen(false);
            l_niceSQL.setLinebreakCaseAndOr(false);
            l_niceSQL.setLinebreakCaseElse(false);
            l_niceSQL.setLinebreakBeforeOn(false);
            l_niceSQL.setIndentAfterSubSelect(false);
            l_niceSQL.setIndentAfterCondition(false);
        }
        /**
         * **********************************************************************
         * The following options are for stored procedures
         * ********************************************************************
         */
        l_niceSQL.setSpLinebreakBeforeConditionBr(SPlinebreakBeforeConditionBracketCheckbox.isSelected());
        l_niceSQL.setSpLinebreakAfterConditionBr(SPlinebreakAfterConditionBracketCheckbox.isSelected());
        l_niceSQL.setSpLinebreakBeforeAnd(SPlinebreakBeforeANDCheckbox.isSelected());
        l_niceSQL.setSpLinebreakAfterAnd(SPlinebreakAfterANDCheckbox.isSelected());
        l_niceSQL.setSpIndentConditionBr(SPindentConditionBracketCheckbox.isSelected());
        l_niceSQL.setSpLinebreakBeforeCloseConditionBr(SPlinebreakBeforeCloseConditionBracketCheckbox.isSelected());
        l_niceSQL.setSpLinebreakAfterCloseConditionBr(SPlinebreakAfterCloseConditionBracketCheckbox.isSelected());
        l_niceSQL.setAlignmentDeclaration(SPalignmentDeclarationCheckbox.isSelected());
        l_niceSQL.setSpLinebreakBeforeParmBracket(SPlinebreakBeforeParmBracketCheckbox.isSelected());
        l_niceSQL.setSpLinebreakAfterParmBracket(SPlinebreakAfterParmBracketCheckbox.isSelected());
        l_niceSQL.setSpIndentParmBracket(SPindentParmBracketCheckbox.isSelected());
        l_niceSQL.setSpLinebreakBeforeCloseParmBracket(SPlinebreakBeforeCloseParmBracketCheckbox.isSelected());
        l_niceSQL.setSpLinebreakAfterCloseParmBracket(SPlinebreakAfterCloseParmBracketCheckbox.isSelected());

        // Sections excluded from formatting need a start and an end marker
        l_niceSQL.setNoFormat(noFormatBetweenCheckBox.isSelected());
        if (noFormatBetweenCheckBox.isSelected()) {
            // compareToIgnoreCase against a catches markers that sort before letters: empty text,
            // a leading space, a digit or most punctuation. A single space becomes FORMAT_OFF,
            // while x or Skip is kept.
            if (noFormatStartTextField.getText().compareToIgnoreCase("a") < 0) {
                noFormatStartTextField.setText("FORMAT_OFF");
            }
            if (noFormatEndTextField.getText().compareToIgnoreCase("a") < 0) {
                noFormatEndTextField.setText("FORMAT_ON");
            }
        }
        // The markers are passed even when the option is off; setNoFormat decides whether they are
        // used.
        l_niceSQL.setNoFormatStart(noFormatStartTextField.getText());
        l_niceSQL.setNoFormatEnd(noFormatEndTextField.getText());
        l_niceSQL.setLinebreakBeforeOpenInsertBracket(linebreakBeforeOpenInsertBracketCheckbox.isSelected());
        l_niceSQL.setLinebreakAfterOpenInsertBracket(linebreakAfterOpenInsertBracketCheckbox.isSelected());
        l_niceSQL.setLinebreakBeforeCloseInsertBracket(linebreakBeforeCloseInsertBracketCheckbox.isSelected());
        l_niceSQL.setLinebreakAfterCloseInsertBracket(linebreakAfterCloseInsertBracketCheckbox.isSelected());
        l_niceSQL.setIndentInsertBracket(indentInsertBracketCheckbox.isSelected());
        // Line breaks are stripped from both lists, the same step buildOptionString takes, leaving
        // entries like @a@@b@.
        l_niceSQL.setLowerUpperCaseKeywords(lowerUpperCaseKeywordtextArea.getText().replaceAll("\n", ""));
        l_niceSQL.setVariableTypes(variableTypestextArea.getText().replaceAll("\n", ""));
        l_niceSQL.setLeftAlignParaComment(leftAlignParaCommentCheckbox.isSelected());
        l_niceSQL.setIndentParaComment(indentParaCommentCheckbox.isSelected());
        l_niceSQL.setLinebreakBeforeOpenCaseBracket(linebreakBeforeOpenCaseBracketCheckbox.isSelected());
        l_niceSQL.setLinebreakAfterOpenCaseBracket(linebreakAfterOpenCaseBracketCheckbox.isSelected());
        l_niceSQL.setLinebreakBeforeCloseCaseBracket(linebreakBeforeCloseCaseBracketCheckbox.isSelected());
        l_niceSQL.setLinebreakAfterCloseCaseBracket(linebreakAfterCloseCaseBracketCheckbox.isSelected());
        l_niceSQL.setIndentCaseBracket(indentCaseBracketCheckbox.isSelected());
        l_niceSQL.setMoveCommaLeft(moveCommaLeftCheckbox.isSelected());
        l_niceSQL.setPutSpaceAfterComma(put1SpaceAfterCommaCheckbox.isSelected());

        // The six color fields are refreshed from the pickers, and the number color is always
        // green.
        masterKeywordColor = masterKeywordColorPicker.getValue();
        caseKeywordColor = CASEKeywordColorPicker.getValue();
        reservedWordColor = reservedWordColorPicker.getValue();
        blockCommentColor = blockCommentColorPicker.getValue();
        lineCommentColor = lineCommentColorPicker.getValue();
        literalColor = literalColorPicker.getValue();

        // Each picker feeds the setter it is passed to here: master keyword to keyword color, line
        // comment to function color, block comment to variable color, CASE keyword to comment
        // color, literal to string color and reserved word to operator color.
        l_niceSQL.setKeywordColor(Utility.toRgbInt(masterKeywordColor));
        l_niceSQL.setNumberColor(Utility.toRgbInt(Color.GREEN));
        l_niceSQL.setFunctionColor(Utility.toRgbInt(lineCommentColor));
        l_niceSQL.setVariableColor(Utility.toRgbInt(blockCommentColor));
        l_niceSQL.setCommentColor(Utility.toRgbInt(caseKeywordColor));
        l_niceSQL.setStringColor(Utility.toRgbInt(literalColor));
        l_niceSQL.setOperatorColor(Utility.toRgbInt(reservedWordColor));
        l_niceSQL.setIndentJoinOn(indentJOIN_ONCheckbox.isSelected());
        l_niceSQL.setCommentHostVariable(commentHostVariableCheckbox.isSelected());
        l_niceSQL.setStackListGroupBy(stackListGROUPBYCheckbox.isSelected());
        l_niceSQL.setStackListOrderBy(stackListORDERBYCheckbox.isSelected());
        l_niceSQL.setAlignmentAssociationOperator(SPalignmentAssociationOperatorCheckbox.isSelected());
        l_niceSQL.setSpLinebreakBeforeHeader(SPlinebreakBeforeHeaderCheckbox.isSelected());
        l_niceSQL.setSpAlignmentEqual(SPalignmentEqualCheckbox.isSelected());
        l_niceSQL.setSpAlignmentAssignment(SPalignmentAssignmentCheckbox.isSelected());
        l_niceSQL.setReplaceSingleQuote(replaceSingleQuoteCheckbox.isSelected());

        // These options allow change the linebreaks for additional keywords
        l_niceSQL.setLinebreakAfterWhere(linebreakAfterWHERECheckbox.isSelected());
        l_niceSQL.setLinebreakAfterFrom(linebreakAfterFROMCheckbox.isSelected());
        l_niceSQL.setLinebreakAfterOrderBy(linebreakAfterORDERBYCheckbox.isSelected());
        l_niceSQL.setLinebreakAfterGroupBy(linebreakAfterGROUPBYCheckbox.isSelected());

        l_niceSQL.setLinebreakAfterJoinKeyword(linebreakAfterJOINCheckbox.isSelected());
        l_niceSQL.setLinebreakAfterOnKeyword(linebreakAfterONCheckbox.isSelected());

        l_niceSQL.setLinebreakAfterSelect(linebreakAfterSELECTCheckbox.isSelected());
        // Unboxing again: an empty INSERT comma choice throws here, after all options above have
        // already been applied to the form.
        int l_numCommasINSERT = numCommasINSERTchoice.getValue();
        l_niceSQL.setInsertCommaLinebreaks(l_numCommasINSERT);
        l_niceSQL.setLinebreakAfterUpdate(linebreakAfterUPDATECheckbox.isSelected());
        l_niceSQL.setLinebreakAfterDelete(linebreakAfterDELETECheckbox.isSelected());
        l_niceSQL.setLinebreakBeforeSemicolon(linebreakBeforeSemikolonCheckbox.isSelected());
        l_niceSQL.setLinebreakAfterHaving(linebreakAfterHAVINGCheckbox.isSelected());
    }

    @FXML
    protected void tabExamplesAction() {
        // Formats whichever example sub-tab is selected. The sub-tab handler already rewrites the
        // zoom, so with a zoom other than 100 the HTML is rewritten a second time to the same
        // size.
        if (initialized) {
            if (tabExamples.isSelected()) {
                if (tabExampleSelect.isSelected()) {
                    tabSQLSelectAction();
                }
                if (tabExampleUpdate.isSelected()) {
                    tabSQLUpdateAction();
                }
                if (tabExampleDelete.isSelected()) {
                    tabSQLDeleteAction();
                }
                if (tabExampleInsert.isSelected()) {
                    tabSQLInsertAction();
                }
                if (zoomPercent != 100) {
                    applyZoomToHtml(zoomPercent);
                }
            }
        }
    }

    @FXML
    protected void tabSQLSelectAction() {
        if (initialized) {
            // Formats the Select example and, while the tree tab is showing, rebuilds the tree
            // from the same text. That tree format then replaces formattedText and currentSql.
            if (tabExampleSelect.isSelected()) {
                formatSelectExample();
                if (tabTreeView.isSelected()) {
                    renderSQLTree(selectBuilder.toString());
                }
                if (zoomPercent != 100) {
                    applyZoomToHtml(zoomPercent);
                }
            }
        }
    }

    @FXML
    protected void tabSQLUpdateAction() {
        if (initialized) {
            if (tabExampleUpdate.isSelected()) {
                formatUpdateExample();
                if (tabTreeView.isSelected()) {
                    renderSQLTree(updateBuilder.toString());
                }
                if (zoomPercent != 100) {
                    applyZoomToHtml(zoomPercent);
                }
            }
        }
    }

    @FXML
    protected void tabSQLInsertAction() {
        if (initialized) {
            if (tabExampleInsert.isSelected()) {
                formatInsertExample();
                if (tabTreeView.isSelected()) {
                    renderSQLTree(insertBuilder.toString());
                }
                if (zoomPercent != 100) {
                    applyZoomToHtml(zoomPercent);
                }
            }
        }
    }

    @FXML
    protected void tabSQLDeleteAction() {

        // Selection events can fire while the scene is still being built; until applyLicenseStatus sets
        // initialized, they are dropped.
        if (!this.initialized) {
            return;
        }
        if (tabExampleDelete.isSelected()) {
            formatDeleteExample();
            if (tabTreeView.isSelected()) {
                renderSQLTree(deleteBuilder.toString());
            }
            if (zoomPercent != 100) {
                applyZoomToHtml(zoomPercent);
            }
        }

    }

    @FXML
    protected void tabSQLInputAction() {
        if (!this.initialized) {
            return;
        }
        // Only the text and HTML outputs are refreshed here; the tree is not rebuilt.
        if (tabSQLInput.isSelected()) {
            formatInputSQL();
            if (zoomPercent != 100) {
                applyZoomToHtml(zoomPercent);
            }
        }

    }

    @FXML
    protected void tabSQLOutputAction() {
        if (!this.initialized) {
            return;
        }
        // Changing the output tab reformats whichever input tab is selected, through the handlers
        // above.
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

            // The tree for the input tab is built from the raw input text, not from the formatted
            // output.
            renderSQLTree(this.textAreaInputSQL.getText());

        }
        if (tabExamples.isSelected() && tabExampleSelect.isSelected()) {
            // Each example tab renders the builder that belongs to it, so a selected Select
            // example shows selectBuilder, and so on.
            renderSQLTree(selectBuilder.toString());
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
        if (zoomPercent != 100) {
            applyZoomToHtml(zoomPercent);
        }

    }

    @FXML
    protected void outputKey(KeyEvent ke) {
        // Shortcut+C, Ctrl or Cmd depending on the platform, copies the page selection read
        // through JavaScript. Non-breaking spaces in the selected HTML text become normal spaces
        // before copying.
        if (ke.getCode() != KeyCode.C || !ke.isShortcutDown()) {
            return;
        }

        String selection = (String) webviewOutput.getEngine().executeScript("window.getSelection().toString()");
        selection = selection.replace('\u00a0', ' ');
        setClipboardText(selection);
    }

    @FXML
    protected void formatSQLonTab(KeyEvent ke) {

        // Reformats after Shortcut+V and moves the input caret back to the start.
        if (ke.getCode() != KeyCode.V || !ke.isShortcutDown()) {
            return;
        } else {
            formatSQLWhenEventFired();
            this.textAreaInputSQL.positionCaret(0);
        }
    }

    @FXML
    protected void formatSQLWhenEventFired() {
        // Central reformat used by the option handlers. Input and examples are separate tabs, so
        // normally one branch formats. While the tree tab is showing, the tree is rebuilt
        // afterwards, which replaces formattedText and currentSql with the tree form's result. The
        // zoom is reapplied last to the freshly loaded HTML.
        if (!this.initialized) {
            return;
        }

        if (tabSQLInput.isSelected()) {
            formatInputSQL();
        }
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
            if (tabExamples.isSelected() && tabExampleSelect.isSelected()) {
                renderSQLTree(selectBuilder.toString());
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
        }

        if (zoomPercent != 100) {
            applyZoomToHtml(zoomPercent);
        }
    }

    /**
     * Builds the tree view from the level of each line returned by treeForm.parse. tiN always
     * holds the node that receives the next line of level N: a line at level L is added under tiL
     * and becomes ti(L+1). Levels of 10 and above all go under ti10.
     */
    private void renderSQLTree(String unformattedSql) {
        setGUIOptions(treeForm);
        // Forces breaks after the main keywords and removes bracket and condition breaks for the
        // tree only. treeForm is configured from the controls again on every call, so these
        // overrides do not stick.
        treeForm.setDoubleIndentMasterKeyword(true);
        treeForm.setLinebreakAfterSelect(true);
        treeForm.setLinebreakAfterFrom(true);
        treeForm.setLinebreakAfterWhere(true);
        treeForm.setLinebreakAfterOrderBy(true);

        treeForm.setLinebreakAfterCloseSelect(false);
        treeForm.setLinebreakBeforeCloseSelect(false);
        treeForm.setLinebreakAfterSubSelect(false);
        treeForm.setLinebreakAfterCondition(false);
        treeForm.setLinebreakBeforeCondition(false);
        treeForm.setLinebreakBeforeCloseCondition(false);

        currentSql = unformattedSql;
        // The SQL is formatted first; format() below returns the text, and parse() reads the same
        // form state, so these calls must come before parse.
        treeForm.format(currentSql);

        formattedHtml = "";
        formattedText = "";

        formattedText = treeForm.format();

        new Image(getClass().getResourceAsStream("/images/arrow_oben_35x35.png"));

        // ti0 is the root. ti1 to ti10 start as placeholders and are replaced by a real or filler
        // item before any line is attached at their depth.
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

        // The tree is read from treeForm after it has formatted currentSql with the options
        // above.
        ParsedSQLTree parsedTree = treeForm.parse();

        // Starting at -1 means a first line at level 0 needs no filler, while a first line at
        // level 2 gets fillers at levels 0 and 1.
        short lastLvl = -1;

        while (parsedTree.hasNext()) {

            ParsedSQLTreeLine treeLineOfFormattedSQL = parsedTree.next();

            short currentLvl = treeLineOfFormattedSQL.getLevel();
            String line = treeLineOfFormattedSQL.getText();

            TreeItem<String> ti = new TreeItem<>(line);

            // A new ImageView is created per line because a JavaFX node can have only one parent.
            // Every line whose lowercased text contains select, such as (SELECT a, or an
            // identifier containing those letters, gets the icon.
            Node selectImage = new ImageView(
                    new Image(getClass().getResourceAsStream("/images/select.png")));
            new ImageView(
                    new Image(getClass().getResourceAsStream("/images/from.png")));

            if (line.toLowerCase().trim().contains("select")) {
                ti.setGraphic(selectImage);
                ti.setExpanded(false);
            } else {
                ti.setExpanded(false);

            }

            // fill skipped levels with empty items so the line hangs at its own depth
            if (currentLvl > lastLvl + 1) {
                // Example: lastLvl 0 and currentLvl 3. Fillers go under ti1 (becoming ti2) and
                // under ti2 (becoming ti3), then the line goes under ti3.
                for (short i = (short) (lastLvl + 1); i < currentLvl; i++) {
                    TreeItem<String> tiEmpty = new TreeItem<>("");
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

            // A level lower than before reuses the stored parent of that level, so the line
            // becomes a sibling of the last item at the same depth.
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
        // The whole tree is replaced on each call, so the expansion state of the previous tree is
        // lost.
        treeView.setRoot(ti0);
        treeView.refresh();
    }

    /**
     * Formats the input area with inputForm and shows both outputs. If the styled-document step
     * throws, formattedHtml stays empty while the plain text is still shown.
     */
    private void formatInputSQL() {

        setGUIOptions(inputForm);
        inputForm.buildTree = false;
        currentSql = this.textAreaInputSQL.getText();
        inputForm.format(currentSql);

        formattedHtml = "";
        formattedText = "";

        try {
            inputDocument.remove(0, inputDocument.getLength());
            inputForm.formatDocument(inputDocument);
            formattedHtml = inputForm.getSqlFromDoc(inputDocument);
        } catch (Exception e) {
            System.out.println(Arrays.toString(e.getStackTrace()));
        }

        formattedText = inputForm.format();

        ArrayList<Text> textArrayList = new ArrayList<>();

        showFormattedSQL(formattedText, formattedHtml, textArrayList);

    }

    /**
     * Pushes one result to three views: the plain text area, htmlEditor and the output WebView.
     * The WebView load needs webEngine from afterShow.
     */
    private void showFormattedSQL(String formattedSqlText, String formattedSqlHtml, ArrayList<Text> textArrayList) {

        this.textAreaOutputSQL.setText(formattedSqlText);
        this.textAreaOutputSQL.setEditable(true);
        this.textAreaOutputSQL.setWrapText(false);
        htmlEditor.setHtmlText(formattedSqlHtml);
        webEngine.loadContent(formattedSqlHtml);
        this.textAreaInputSQL.setEditable(true);
        this.textAreaInputSQL.setWrapText(false);

    }

    /**
     * Two actions: copy all copies the plain output area, copy selected copies the browser
     * selection. Any mouse press on the view shows the menu for the right button and hides it for
     * others. Item labels come from the bundle at call time.
     */
    private void attachCopyMenu(WebView webView) {

        ContextMenu contextMenu = new ContextMenu();

        MenuItem copyAll = new MenuItem(ResourceBundle.getBundle("bundles/Bundle").getString("copyAll"));
        copyAll.setOnAction(event -> {
            copyAllAction(event);
        });

        MenuItem copySelected = new MenuItem(ResourceBundle.getBundle("bundles/Bundle").getString("copySelected"));
        copySelected.setOnAction(event -> {
            copySelectedAction(event);
        });
        contextMenu.getItems().addAll(copyAll, copySelected);

        webView.setOnMousePressed(event -> {
            showCopyMenu(contextMenu, webView, event);
        });

    }

    /**
     * Same steps as formatInputSQL, but with selectForm, selectDocument and the fixed Select text.
     * Each example owns its form and document, so switching tabs leaves the other views' state
     * alone.
     */
    private void formatSelectExample() {
        setGUIOptions(selectForm);
        currentSql = selectBuilder.toString();

        selectForm.format(currentSql);

        try {
            // Unlike formatInputSQL, getSqlFromDoc runs even after an exception here, on whatever
            // selectDocument holds at that point.
            selectDocument.remove(0, selectDocument.getLength());
            selectForm.formatDocument(selectDocument);
        } catch (Exception e) {
            System.out.println(Arrays.toString(e.getStackTrace()));
        }

        formattedHtml = selectForm.getSqlFromDoc(selectDocument);

        formattedText = selectForm.format();

        ArrayList<Text> textArrayList = new ArrayList<>();

        showFormattedSQL(formattedText, formattedHtml, textArrayList);

    }

    /**
     * Update example: same steps with updateForm, updateDocument and updateBuilder.
     */
    private void formatUpdateExample() {
        setGUIOptions(updateForm);

        currentSql = updateBuilder.toString();

        updateForm.format(currentSql);

        try {
            updateDocument.remove(0, updateDocument.getLength());
            updateForm.formatDocument(updateDocument);
        } catch (Exception e) {
            System.out.println(Arrays.toString(e.getStackTrace()));
        }

        formattedHtml = updateForm.getSqlFromDoc(updateDocument);

        formattedText = updateForm.format();

        ArrayList<Text> textArrayList = new ArrayList<>();

        showFormattedSQL(formattedText, formattedHtml, textArrayList);

    }

    /**
     * Insert example: same steps with insertForm, insertDocument and insertBuilder.
     */
    private void formatInsertExample() {

        setGUIOptions(insertForm);

        currentSql = insertBuilder.toString();

        insertForm.format(currentSql);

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

    /**
     * Delete example: same steps with deleteForm, deleteDocument and deleteBuilder.
     */
    private void formatDeleteExample() {
        setGUIOptions(deleteForm);

        currentSql = deleteBuilder.toString();

        deleteForm.format(currentSql);

        try {
            deleteDocument.remove(0, deleteDocument.getLength());
            deleteForm.formatDocument(deleteDocument);
        } catch (Exception e) {
            System.out.println(Arrays.toString(e.getStackTrace()));
        }

        formattedHtml = deleteForm.getSqlFromDoc(deleteDocument);

        formattedText = deleteForm.format();

        ArrayList<Text> textArrayList = new ArrayList<>();

        showFormattedSQL(formattedText, formattedHtml, textArrayList);
    }

    /**
     * Finishes startup. It pushes the default colors into the pickers, installs the profile
     * tooltip and focus listeners, and with fullLicense enables the profile controls and restores
     * profile 1 as the active options. initialized is set last, so formatting works from then on
     * even without fullLicense.
     */
    protected void applyLicenseStatus() {

        this.closeRegistrationjButton1.setDisable(false);

        masterKeywordColorPicker.setValue(masterKeywordColor);
        CASEKeywordColorPicker.setValue(caseKeywordColor);
        reservedWordColorPicker.setValue(reservedWordColor);
        blockCommentColorPicker.setValue(blockCommentColor);
        lineCommentColorPicker.setValue(blockCommentColor);
        lineCommentColorPicker.setValue(lineCommentColor);
        literalColorPicker.setValue(literalColor);

        // One Tooltip instance serves all four name fields.
        Tooltip profileTextFieldToolTip = new Tooltip();
        profileTextFieldToolTip.setText(
                resourceBundle.getString("profileTextFieldToolTip.text"));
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
                // Losing focus, not every keystroke, triggers syncProfiles, so a profile name is
                // written once when editing ends.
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

        if (this.fullLicense) {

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

            // Without a configured base path, the user-data folder is relative to the working
            // directory.
            if (pathToSQLinForm.equals("")) {
                userdataDirectoryName = "." + fileSeparator + "sqlinform_userdata";
            } else {
                userdataDirectoryName = pathToSQLinForm + fileSeparator + "sqlinform_userdata";
            }

            textAreaMsg.appendText(lineSeparator + " initLicenseAuthorization cfgDirectoryName  = " + propertyDirectory);
            textAreaMsg.appendText(lineSeparator + " initLicenseAuthorization userdataDirectoryName  = " + userdataDirectoryName);

            File cfgDir = new File(propertyDirectory);
            // mkdir creates only the last path element and returns false when the folder exists or
            // its parent is missing; the results are not checked.
            cfgDir.mkdir();

            File userdataDir = new File(userdataDirectoryName);
            userdataDir.mkdir();

            boolean restoreOK;

            // Profile 1 is loaded, not just checked: its options replace the defaults in the
            // controls at startup. Profiles 2 to 4 are only read to find out whether they exist.
            restoreOK = restoreOptionsFromFile(userdataDirectoryName + fileSeparator + "sqlinform1.cfg");
            if (restoreOK) {
                profile1LoadButton.setDisable(false);
                profile1TextField.setDisable(false);
            } else {
                profile1LoadButton.setDisable(true);
                profile1TextField.setDisable(true);
            }

            // a profile is only usable when its file can be read
            try {
                readFileText(userdataDirectoryName + fileSeparator + "sqlinform2.cfg");
                profile2LoadButton.setDisable(false);
                profile2TextField.setDisable(false);
            } catch (IOException e) {
                profile2LoadButton.setDisable(true);
                profile2TextField.setDisable(true);
            }

            try {
                readFileText(userdataDirectoryName + fileSeparator + "sqlinform3.cfg");
                profile3LoadButton.setDisable(false);
                profile3TextField.setDisable(false);
            } catch (IOException e) {
                profile3LoadButton.setDisable(true);
                profile3TextField.setDisable(true);
            }

            try {
                readFileText(userdataDirectoryName + fileSeparator + "sqlinform4.cfg");
                profile4LoadButton.setDisable(false);
                profile4TextField.setDisable(false);
            } catch (IOException e) {
                profile4LoadButton.setDisable(true);
                profile4TextField.setDisable(true);
            }

        }
        this.initialized = true;
    }


    String firstText = "";
    String secondText = "";

    /**
     * Reloads the position of the Dividers.
     */
    protected void beforeShow() {

        textAreaMsg.appendText("\n reload and set Divider Position");
        // 0.25 is used for both panes when the property file cannot be read or its values do not
        // parse.
        double l_mainPanelDividerPosition = 0.25; // default
        double l_SQLPanelDividerPosition = 0.25; // default

        SQLinFormProperties p = new SQLinFormProperties();
        try {
            p.loadFromDirectory(propertyDirectory);
            // Order matters when a value is bad. A bad main value keeps both defaults and skips
            // the profile names; a bad SQL value keeps the parsed main value but still skips the
            // names.
            l_mainPanelDividerPosition = Double.valueOf(p.getMainDividerPosition());
            l_SQLPanelDividerPosition = Double.valueOf(p.getSQLDividerPosition());
            profile1TextField.setText(p.getProfile1Name());
            profile2TextField.setText(p.getProfile2Name());
            profile3TextField.setText(p.getProfile3Name());
            profile4TextField.setText(p.getProfile4Name());

        } catch (FileNotFoundException ex) {
            textAreaMsg.appendText("\n Directory for Property File: " + propertyDirectory);
            textAreaMsg.appendText("\n Environment Property File not found: " + ex.toString());
        } catch (IOException ex) {
            textAreaMsg.appendText("\n Directory for Property File: " + propertyDirectory);
            textAreaMsg.appendText("\n IO Exception while rading Environment Property File: " + ex.toString());
        } catch (NumberFormatException e) {
            // invalid numbers keep the default positions
        } catch (Exception ex) {
            textAreaMsg.appendText("\n Directory for Property File: " + propertyDirectory);
            textAreaMsg.appendText("\n Unexpected Error while reading Environment Property File: " + ex.toString());
        }

        textAreaMsg.appendText("\n   Main Divider: " + l_mainPanelDividerPosition);
        textAreaMsg.appendText("\n   SQL  Divider: " + l_SQLPanelDividerPosition);

        SQLSplitPane.setDividerPositions(l_SQLPanelDividerPosition);
        mainSplitPane.setDividerPositions(l_mainPanelDividerPosition);
    }

    /**
     * Same behavior as the anonymous listeners on the other profile fields: losing focus saves the
     * profile names.
     */
    private void handleProfile3Focus(ObservableValue observable, Boolean oldPropertyValue, Boolean newPropertyValue) {
        if (!newPropertyValue) {
            syncProfiles();
        }
    }

    /**
     * The menu opens at the pointer's screen position for the secondary button; any other button
     * press closes it.
     */
    private static void showCopyMenu(ContextMenu contextMenu, WebView webView, MouseEvent event) {
        if (event.getButton() == MouseButton.SECONDARY) {
            contextMenu.show(webView, event.getScreenX(), event.getScreenY());
        } else {
            contextMenu.hide();
        }
    }

    private void copySelectedAction(ActionEvent event) {
        String selection = (String) webviewOutput.getEngine().executeScript("window.getSelection().toString()");
        // Character 160 is the non-breaking space and is replaced by a normal space (32), as in
        // outputKey, before the selection is copied.
        selection = selection.replace((char) 160, (char) 32);
        setClipboardText(selection);
    }

    /**
     * Copy all copies the plain output area, not the HTML.
     */
    private void copyAllAction(ActionEvent event) {
        copyToClipboard();
    }

    private void onColorCheckbox1Changed(ObservableValue obs, final Boolean wasSelected, final Boolean isNowSelected) {
        colorCheckbox.setSelected(!(isNowSelected || false));
    }

    private void onColorCheckboxChanged(ObservableValue obs, final Boolean wasSelected, final Boolean isNowSelected) {
        colorCheckbox1.setSelected(!(isNowSelected || false));
    }

}
