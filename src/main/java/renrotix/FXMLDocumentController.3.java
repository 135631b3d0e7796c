package renrotix;

import com.sun.javafx.scene.control.skin.LabeledText;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Accordion;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.web.WebEngine;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

/**
 * FXML Controller class
 */
public class FXMLDocumentController implements Initializable {
	int counter = 0;
	String sqlText = "";
	String htmlText = "";
	String optionText = "";
	String messageText = "";
	String fileNameText = "";
	boolean initialized = false;
	boolean formatting = false;
	String fileSeparator = System.getProperty("file.separator");
	String pathToSQLinForm = "";
	String fontName = "Comic Sans MS";
	Integer fontSize = 12;
	String settingsText = "";
	private String propertyDirectory = "";
	private String registrationName = "";
	private String currentSQLDirectoryName = "";
	private String currentSQLFileName = "";
	private String currentSQLFilePath = "";
	private String firstName = "";
	public boolean optionsChanged = false;
	File currentOptionsFile = null;
	StyledDocument styledDocument = new DefaultStyledDocument();
	public String currentProfile;
	/**
	 * Last formatted HTML as shown in the web view. Zooming rewrites this field in place.
	 */
	private String formattedHtml = "";
	private String formattedText = "";
	/**
	 * Current HTML zoom percentage. The zoom buttons step it by 10, and the profile buttons
	 * reapply it after restoring options.
	 */
	int defaultLimit = 100;
	String formattedSqlText = "";
	SimpleAttributeSet attributeSet = new SimpleAttributeSet();
	WebEngine webEngine;
	@FXML
	private AnchorPane mainPane;
	@FXML
	private MenuBar menuBar;
	@FXML
	private TextField msgtextField;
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
	protected TextArea textAreaMsg;
	@FXML
	protected TextArea textAreaInputSQL;
	@FXML
	private TextArea textAreaOutputSQL;
	@FXML
	private Accordion accordionOptions;
	@FXML
	private TextField sourceSQLEnclosedTextField;
	@FXML
	private TextField quoteCharactertextField;
	@FXML
	private CheckBox linebreakBeforeCommaCheckbox;
	@FXML
	private CheckBox linebreakAfterCommaCheckbox;
	@FXML
	private CheckBox linebreakAfterCommaCheckbox1;
	@FXML
	private CheckBox moveCommaLeftCheckbox;
	@FXML
	private CheckBox put1SpaceAfterCommaCheckbox;
	@FXML
	private CheckBox linebreakBeforeONCheckbox;
	@FXML
	private CheckBox indentJOIN_ONCheckbox;
	@FXML
	private CheckBox linebreakCaseCheckbox;
	@FXML
	private CheckBox linebreakCaseWhenCheckbox;
	@FXML
	private CheckBox linebreakCaseThenCheckbox;
	@FXML
	private CheckBox linebreakCaseElseCheckbox;
	@FXML
	private CheckBox linebreakCaseAndOrCheckbox;
	@FXML
	private CheckBox caseThenIndentCheckbox;
	@FXML
	private CheckBox caseElseIndentCheckbox;
	@FXML
	private CheckBox linebreakBeforeOpenCaseBracketCheckbox;
	@FXML
	private CheckBox linebreakAfterOpenCaseBracketCheckbox;
	@FXML
	private CheckBox linebreakBeforeCloseCaseBracketCheckbox;
	@FXML
	private CheckBox linebreakAfterCloseCaseBracketCheckbox;
	@FXML
	private CheckBox indentCaseBracketCheckbox;

	/**
	 * Replaces the whole system clipboard content with a single HTML entry, so any plain-text
	 * content already on the clipboard is dropped.
	 */
	private static void copyHtmlToClipboard(String htmlText) {
		Clipboard clipboard = Clipboard.getSystemClipboard();
		ClipboardContent content = new ClipboardContent();
		content.putHtml(htmlText);
		clipboard.setContent(content);
	}

	@FXML
	private void zoomPlusButtonActionPerformed() {
		// Steps up from 100 through 110 … 200. One more press gives 210, which is over 200 and
		// wraps back to 100.
		int l_newFontSize = defaultLimit + 10;
		if (l_newFontSize > 200) {
			l_newFontSize = 100;
		}
		applyZoomToHtml(l_newFontSize);
		defaultLimit = l_newFontSize;
	}

	/**
	 * Overwrites the whole inline style of every matched node with only the font size and family,
	 * so any other inline style on those nodes is lost.
	 */
	private void applyFontToNodes(String p_newFont, int p_newFontSize) {
		int l_newFontSize = p_newFontSize;
		String l_newFont = p_newFont;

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

		for (Node n : accordionOptions.lookupAll(".label")) {
			n.setStyle("-fx-font-size: " + l_newFontSize + "px;" + "-fx-font-family: " + l_newFont + "; ");
		}
		for (Node n : accordionOptions.lookupAll(".check-box")) {
			n.setStyle("-fx-font-size: " + l_newFontSize + "px;" + "-fx-font-family: " + l_newFont + "; ");
		}
		for (Node n : accordionOptions.lookupAll(".combo-box")) {
			n.setStyle("-fx-font-size: " + l_newFontSize + "px;" + "-fx-font-family: " + l_newFont + "; ");
		}

		// Menu items are not Nodes, so the lookups above cannot reach them; they are styled one by
		// one here.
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
		Pattern l_pattern = Pattern.compile("font-size: *([0-9]+%)", Pattern.CASE_INSENSITIVE);
		Matcher l_matcher = l_pattern.matcher(l_html);
		if (l_matcher.find()) {
			l_currentHTMLFontSize = l_matcher.group(1);
		} else {
			l_currentHTMLFontSize = "100%";
		}
		// Pads the size to at least three digits: 90 becomes "090%" and 110 stays "110%". The
		// number format follows the default locale, but values up to 200 never get a grouping
		// separator.
		NumberFormat l_nf = NumberFormat.getNumberInstance();
		l_nf.setMinimumIntegerDigits(3);
		String l_newSize = l_nf.format(p_newFontSize) + "%";
		// The rewritten HTML is stored back, so each zoom step edits the result of the previous
		// one rather than the original output.
		formattedHtml = l_html.replaceFirst(l_currentHTMLFontSize, l_newSize);
		webEngine.loadContent(formattedHtml);
	}

	@FXML
	private void clearButtonActionPerformed() {
		textAreaInputSQL.setText("");
		webEngine.loadContent("");
		textAreaOutputSQL.setText("");
		formattedHtml = "";
		formattedText = "";
	}

	@FXML
	private void zoomMinusButtonActionPerformed() {
		// Steps down from 100 through 90 … 50. One more press gives 40, which is below 50 and
		// resets to 100, not to the minimum.
		int l_newFontSize = defaultLimit - 10;
		if (l_newFontSize < 50) {
			l_newFontSize = 100;
		}
		applyZoomToHtml(l_newFontSize);

		defaultLimit = l_newFontSize;
	}

	@FXML
	private void clearScreenjButtonActionPerformed() {
		msgtextField.setText("Screen cleared");
		textAreaInputSQL.setText("");
		try {
			// The input area and message field are already updated before this point, so an
			// exception from the document is swallowed without undoing them. The document is
			// refilled with the text of the last loaded SQL file.
			styledDocument.remove(0, styledDocument.getLength());
			styledDocument.insertString(0, currentProfile, attributeSet);
		} catch (Exception e) {
		}
	}

	/**
	 * Sizes the buffer from available(), which for a local file is the remaining length. Decodes
	 * with the platform default charset, the same charset saveOptionsToFile uses when encoding.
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
	 * exists. The file lives in registrationName, the same path the restore and use-profile
	 * actions read.
	 */
	@FXML
	private void fileSaveOptionsItem1ActionPerformed() {
		String optionFileName = registrationName + fileSeparator + "sqlinform1.cfg";	
		textAreaMsg.appendText("\n userdataDirectoryName =  " + registrationName );		

		if (saveOptionsToFile(optionFileName)) {
			profile1LoadButton.setDisable(false);
			profile1TextField.setDisable(false);
			msgtextField.setText("Standard Options saved in " + optionFileName);
		}
	}

	@FXML
	private void fileRestoreOptionsItem1ActionPerformed() {
		String optionFileName = registrationName + fileSeparator + "sqlinform1.cfg";	

		if (restoreOptionsFromFile(optionFileName)) {
			msgtextField.setText("Options restored from " + optionFileName);
			formatSQLWhenEventFired();
		}
	}

	@FXML
	private void fileSaveOptionsItem2ActionPerformed() {
		String optionFileName = registrationName + fileSeparator + "sqlinform2.cfg";				
		if (saveOptionsToFile(optionFileName)) {
			profile2LoadButton.setDisable(false);
			profile2TextField.setDisable(false);
			msgtextField.setText("Standard Options saved in " + optionFileName);
		}
	}

	@FXML
	private void fileRestoreOptionsItem2ActionPerformed() {
		String optionFileName = registrationName + fileSeparator + "sqlinform2.cfg";	
		if (restoreOptionsFromFile(optionFileName)) {
			msgtextField.setText("Options restored from " + optionFileName);
			formatSQLWhenEventFired();
		}
	}

	@FXML
	private void fileSaveOptionsItem3ActionPerformed() {
		String optionFileName = registrationName + fileSeparator + "sqlinform3.cfg";	
		if (saveOptionsToFile(optionFileName)) {
			profile3LoadButton.setDisable(false);
			profile3TextField.setDisable(false);
			msgtextField.setText("Standard Options saved in " + optionFileName);
		}
	}

	@FXML
	private void fileRestoreOptionsItem3ActionPerformed() {
		String optionFileName = registrationName + fileSeparator + "sqlinform3.cfg";		
		if (restoreOptionsFromFile(optionFileName)) {
			msgtextField.setText("Options restored from " + optionFileName);
			formatSQLWhenEventFired();
		}
	}

	@FXML
	private void fileSaveOptionsItem4ActionPerformed() {
		String optionFileName = registrationName + fileSeparator + "sqlinform4.cfg";		
		if (saveOptionsToFile(optionFileName)) {
			profile4LoadButton.setDisable(false);
			profile4TextField.setDisable(false);
			msgtextField.setText("Standard Options saved in " + optionFileName);
		}
	}

	@FXML
	private void fileRestoreOptionsItem4ActionPerformed() {
		String optionFileName = registrationName + fileSeparator + "sqlinform4.cfg";		
		if (restoreOptionsFromFile(optionFileName)) {
			msgtextField.setText("Options restored from " + optionFileName);
			formatSQLWhenEventFired();
		}
	}


	@FXML
	private void linebreakCaseCheckboxActionPerformed() {
		// Turning CASE line breaks off only disables the dependent options; their selected state
		// is kept, unlike the JOIN and comma handlers.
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
		// Indenting JOIN … ON depends on the line break before ON. It is cleared as well as
		// disabled, so it cannot stay selected while disabled.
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
		// Moving the comma left and one space after the comma are offered only when the line break
		// goes before the comma and not after it. Moving the comma left is then preselected.
		// Otherwise both are disabled and cleared. linebreakAfterCommaCheckboxActionPerformed
		// applies the same rule, so the two must be changed together.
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
		// Reformats only when the field holds exactly one character; an empty field or a longer
		// entry never triggers formatting.
		if (sourceSQLEnclosedTextField.getText().length() == 1) {
			formatSQLWhenEventFired();
		}
	}

	@FXML
	private void quoteCharactertextFieldKeyReleased() {
		// Same single-character rule as the enclosing-character field.
		if (quoteCharactertextField.getText().length() == 1) {
			formatSQLWhenEventFired();
		}
	}

	@FXML
	private void useOption4jButtonActionPerformed() {
		// Unlike the restore menu items, the profile buttons reapply the current zoom before
		// reformatting.
		String optionFileName = registrationName + fileSeparator + "sqlinform4.cfg";
		if (restoreOptionsFromFile(optionFileName)) {
			msgtextField.setText("Options restored from " + optionFileName);
			applyZoomToHtml(defaultLimit);
			formatSQLWhenEventFired();
		}
	}

	@FXML
	private void useOption3jButtonActionPerformed() {
		String optionFileName = registrationName + fileSeparator + "sqlinform3.cfg";
		if (restoreOptionsFromFile(optionFileName)) {
			msgtextField.setText("Options restored from " + optionFileName);
			applyZoomToHtml(defaultLimit);
			formatSQLWhenEventFired();
		}
	}

	@FXML
	private void useOption2jButtonActionPerformed() {
		String optionFileName = registrationName + fileSeparator + "sqlinform2.cfg";		
		if (restoreOptionsFromFile(optionFileName)) {
			msgtextField.setText("Options restored from " + optionFileName);
			applyZoomToHtml(defaultLimit);
			formatSQLWhenEventFired();
		}
	}

	@FXML
	private void useOption1jButtonActionPerformed() {
		String optionFileName = registrationName + fileSeparator + "sqlinform1.cfg";		
		if (restoreOptionsFromFile(optionFileName)) {
			msgtextField.setText("Options restored from " + optionFileName);
			applyZoomToHtml(defaultLimit);
			formatSQLWhenEventFired();
		}
	}

	@FXML
	private void fileSaveAsOptionsItemActionPerformed(ActionEvent evt) {
		try {
			// The first dialog starts in the registration directory. After a successful choice,
			// the chosen file is kept for the next dialog. Any exception, including one from the
			// dialog, is shown in the message field.
			if (currentOptionsFile == null) {
				currentOptionsFile = new File(registrationName);
			}
			FileChooser fileChooser = new FileChooser();
			if (currentOptionsFile.equals("")) {
				fileChooser.setInitialDirectory(new File(System.getProperty("user.home")));
			} else {
				fileChooser.setInitialDirectory(currentOptionsFile);
			}
			fileChooser.getExtensionFilters().addAll(
					new ExtensionFilter("SQL Files", "*.txt", "*.sql"),
					new ExtensionFilter("All Files", "*.*"));
			File selectedFile = fileChooser.showSaveDialog(menuBar.getScene().getWindow());

			if (selectedFile != null) {
				currentOptionsFile = selectedFile;
				String optionFileName = currentOptionsFile.getPath();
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
			if (currentOptionsFile == null) {
				currentOptionsFile = new File(registrationName);
			}
			FileChooser fileChooser = new FileChooser();
			if (currentOptionsFile.equals("")) {
				fileChooser.setInitialDirectory(new File(System.getProperty("user.home")));
			} else {
				fileChooser.setInitialDirectory(currentOptionsFile);
			}
			fileChooser.getExtensionFilters().addAll(
					new ExtensionFilter("SQL Files", "*.txt", "*.sql"),
					new ExtensionFilter("All Files", "*.*"));
			File selectedFile = fileChooser.showOpenDialog(menuBar.getScene().getWindow());

			if (selectedFile != null) {
				currentOptionsFile = selectedFile;
				String optionFileName = currentOptionsFile.getPath();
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
			// The start directory is reread from the properties on every call. Missing or
			// unreadable properties fall back to the user's home directory.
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
		File selectedFile = fileChooser.showSaveDialog(menuBar.getScene().getWindow());
		if (selectedFile != null) {
			currentSQLFileName = selectedFile.getName();
			currentSQLDirectoryName = selectedFile.getParent();
			currentSQLFilePath = currentSQLDirectoryName + fileSeparator + currentSQLFileName;
			msgtextField.setText("SQL saved in " + currentSQLFilePath);
			// Writes the formatted output, not the input text.
			writeTextFile(currentSQLFilePath, formattedText);
		}
	}

	
	@FXML
	private void fileOpenSQLItemActionPerformed() {
		// Same directory lookup as the save dialog, but errors and the resolved directory are also
		// logged to the message area.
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
			currentSQLDirectoryName = selectedFile.getParent();
			currentSQLFileName = selectedFile.getName();
			currentSQLFilePath = currentSQLDirectoryName + fileSeparator + currentSQLFileName;
			msgtextField.setText("SQL restored from " + currentSQLFilePath);
			loadSQLFromFile(currentSQLFilePath);
		}
	}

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
			// The loaded text also becomes the content that clearScreenjButtonActionPerformed puts
			// back into the styled document.
			currentProfile = restoredSQL;
			firstName = restoredSQL;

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
			formattedSqlText = buildOptionString();
			FileOutputStream fos = new FileOutputStream(new File(fileName));
			byte[] buf = formattedSqlText.getBytes();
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
	 * Returns true only if the file was read and passed to loadOptions. An IOException yields
	 * false with no message, so callers leave the status text and formatted output untouched.
	 */
	private boolean restoreOptionsFromFile(String fileName) {
		String restoredGUIOptions = "";
		boolean restoreOK = false;

		try {
			loadOptions(readFileText(fileName));
			restoreOK = true;

		} catch (IOException e) {
		}
		return restoreOK;
	}
}
