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

public class FXMLDocumentController implements Initializable {

    int counter = 0;
    /**
     * These strings start as "" rather than null, so length() or equals() calls on them do not
     * throw before first assignment.
     */
    String lastHtmlText = "";
    String cfgPath = "";
    String lastInputText = "";
    String exportPath = "";
    String currentFileText = "";
    boolean formatOnChange = false;
    boolean autoFormat = false;
    boolean isLoaded = false;

    /**
     * Both values are read once per controller instance from the running JVM. For example, they
     * are "\" and "\r\n" on Windows, and "/" and "\n" on Linux and macOS. Text or paths built from
     * them therefore differ between platforms.
     */
    String fileSeparator = System.getProperty("file.separator");
    String lineSeparator = System.getProperty("line.separator");
    String pathToSQLinForm = "";
    String fontName = "Comic Sans MS";
    /**
     * Boxed Integer, matching the ComboBox<Integer> value type of the font size box. If it is ever
     * set from an empty combo box value, it becomes null and unboxing throws NullPointerException.
     */
    Integer fontSize = 12;
    String language = "English";
    String selectedPath = "";

    private String propertyDirectory = "";
    private String registrationName = "";
    private String currentSQLDirectoryName = "";
    private String currentSQLFileName = "";
    private String currentSQLFilePath = "";
    private String firstName = "";
    private ResourceBundle resourceBundle;


    public String guiReleaseVersion = ResourceBundle.getBundle("bundles/Bundle").getString("GUIRelease");
    public boolean isRegistered = false;
    public boolean autoUppercase = false;
    public boolean compactOutput = false;
    private boolean initialized = false;

    /**
     * Starts as null. Check it before passing it to file operations.
     */
    File currentOptionsFile = null;

    /**
     * These option values are held as digit strings, not ints. Compare them with equals(), because
     * == on strings checks identity, not content.
     */
    String keywordCase = "5";
    String columnAlignment = "1";
    String commentStyle = "0";
    String joinStyle = "2";
    String insertSpacing = "2";
    String groupByStyle = "1";
    String deleteSpacing = "8";
    String defaultProfile = "1";

    /**
     * One buffer is shared across calls. Text appended by one formatting run stays until the
     * buffer is cleared.
     */
    StringBuffer outputBuffer = new StringBuffer();
    /**
     * Each is its own DefaultStyledDocument instance. Inserting text or attributes into one leaves
     * the others untouched.
     */
    StyledDocument styledDocument = new DefaultStyledDocument();
    StyledDocument outputDocument = new DefaultStyledDocument();
    StyledDocument selectDocument = new DefaultStyledDocument();
    StyledDocument insertDocument = new DefaultStyledDocument();
    StyledDocument deleteDocument = new DefaultStyledDocument();


    /**
     * All six forms start as null. None is created by this class's field initializers.
     */
    public SQLForm selectForm;
    public SQLForm insertForm;
    public SQLForm insertForm2;
    public SQLForm deleteForm;
    public SQLForm deleteForm2;
    public SQLForm deleteForm3;

    /**
     * Unlike most string fields here, this one starts as null rather than "". Check it before
     * calling methods on it.
     */
    public String currentProfile;
    private String formattedHtml = "";
    private String formattedText = "";
    int defaultLimit = 100;
    /**
     * Default colours for six highlighting categories. The six ColorPicker fields at the end of
     * the declarations use the same category names, so keep the two lists in step when adding or
     * removing one.
     */
    private Color masterKeywordColor = Color.RED;
    private Color caseKeywordColor = Color.DARKBLUE;
    private Color reservedWordColor = Color.DARKBLUE;
    private Color blockCommentColor = Color.DARKGRAY;
    private Color lineCommentColor = Color.DARKGRAY;
    private Color literalColor = Color.DARKGREEN;

    String sqlSource = "";

    String formattedSqlText = "";

    // The set of attributes to be applied
    SimpleAttributeSet attributeSet = new SimpleAttributeSet();

    // Disclaimer text
    String disclaimerText = "\n"
            + "        D I S C L A I M E R  \n\n"
            + "        The use of SQLinForm is at your own risk.\n\n"
            + "        Please confirm  that you have read the disclaimer by pressing  the <Accept> button.\n\n"
            + "        Jane Doe\n"
            + "        Example Software\n";

    WebView editorWebView;
    WebEngine webEngine;

    /**
     * The name must match the fx:id character for character. Changing the spelling here alone
     * stops injection and leaves the group null.
     */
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
    @FXML TextField firstNamejTextField;
    @FXML TextField namejTextField;
    @FXML TextField licenseTypejTextField;
    @FXML TextField keyjTextField;
    @FXML CheckBox lifetimeFreeUpgradesjCheckBox;
    @FXML TextField upgradesUntiljTextField;
    @FXML TextField registrationMessagejTextField1;
    @FXML private Label upgradesUntiljLabel;

    @FXML private ComboBox<String> languageChoice;


    @FXML private AnchorPane pathPane;
    @FXML private Button closeSettingButton;
    @FXML private Button closeLoggingButton;
    @FXML private Button savePathjButton;
    @FXML private ComboBox<String> pathjComboBox;
    @FXML private Button selectPathjButton;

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

    @FXML TreeView<String> treeView;
    /**
     * These are raw types, so the compiler does not check item or cell value types. A mismatch
     * surfaces only at run time, as a ClassCastException where a value is read.
     */
    @FXML TreeTableView ttView;
    @FXML TreeTableColumn ttFolding;
    @FXML TreeTableColumn ttLevel;
    @FXML TreeTableColumn ttSQL;

    @FXML private Button closeRegistrationTabjButton;
    /**
     * These are distinct nodes from the registration fields above, each injected from its own
     * fx:id. Setting text or a checkbox on one set leaves the other set unchanged.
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
    @FXML private ColorPicker masterKeywordColorPicker;
    @FXML private ColorPicker CASEKeywordColorPicker;
    @FXML private ColorPicker reservedWordColorPicker;
    @FXML private ColorPicker blockCommentColorPicker;
    @FXML private ColorPicker lineCommentColorPicker;
    @FXML private ColorPicker literalColorPicker;

    StringBuilder exampleSql = new StringBuilder();
    /**
     * Only exampleSql is created at construction. The four builders on this line stay null until
     * assigned, so appending to them first throws NullPointerException.
     */
    StringBuilder formattedSql, updateBuilder, insertBuilder, deleteBuilder;




}
