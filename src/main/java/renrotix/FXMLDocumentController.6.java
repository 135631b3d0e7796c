package renrotix;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.DirectoryChooser;

import javax.swing.filechooser.FileSystemView;

/**
 * FXML Controller class
 */
public class FXMLDocumentController implements Initializable {
int counter = 0;
String exportPath = "";
boolean formatOnChange = false;
boolean autoFormat = false;
boolean isLoaded=false;
/**
 * Used as the separator when building the paths of the combo box, property and license files.
 */
String fileSeparator=     System.getProperty("file.separator");
String pathToSQLinForm="";
String fontName="Comic Sans MS";
/**
 * An Integer, so it can be selected directly in the ComboBox<Integer> of font sizes.
 */
Integer fontSize=12;
String language="English";
String selectedPath="";
private String propertyDirectory = "";
private String currentSQLDirectoryName = "";

private ResourceBundle resourceBundle;
    private Color masterKeywordColor=Color.RED;
    private Color caseKeywordColor=Color.DARKBLUE;
    private Color reservedWordColor=Color.DARKBLUE;
    private Color blockCommentColor=Color.DARKGRAY;
    private Color lineCommentColor=Color.DARKGRAY;
    private Color literalColor=Color.DARKGREEN;

    @FXML private SplitPane mainSplitPane;
    @FXML private SplitPane SQLSplitPane;
    @FXML TextField firstNamejTextField ;
    @FXML TextField namejTextField ;
    @FXML TextField licenseTypejTextField ;
    @FXML TextField keyjTextField ;
    @FXML CheckBox lifetimeFreeUpgradesjCheckBox ;
    @FXML TextField upgradesUntiljTextField ;
    @FXML TextField registrationMessagejTextField1 ;
    
    @FXML private Label upgradesUntiljLabel;
    
    @FXML private ComboBox<String> languageChoice;
    @FXML private AnchorPane pathPane;
    @FXML private ComboBox<String> pathjComboBox;
    @FXML private ComboBox<Integer> menuFontSizeComboBox;
    @FXML private ComboBox<String> menuFontComboBox;
    @FXML private MenuBar menuBar;
    
    @FXML private AnchorPane loggingPane;
    @FXML private AnchorPane historyPane;
    @FXML private AnchorPane registrationInfoPane;
    
    @FXML TextField firstNamejTextField1 ;
    @FXML TextField namejTextField1 ;
    @FXML TextField licenseTypejTextField1 ;
    @FXML TextField keyjTextField1 ;
    @FXML TextField upgradesUntiljTextField1 ;
    @FXML CheckBox lifetimeFreeUpgradesjCheckBox1 ;
    
    @FXML private WebView webviewHistory;
    @FXML private ProgressBar historyProgressBar;
    @FXML private ProgressIndicator historyProgressIndicator;
    
    @FXML protected TextArea textAreaMsg;
    
    @FXML private CheckBox automaticInitialIndentationCheckbox;
    @FXML private TextField initialIndentationTextField;
    @FXML private Label initialIndentationjLabel1;
       
    @FXML private CheckBox sourceSQLEnclosedCheckbox;
    @FXML private TextField sourceSQLEnclosedTextField;
    @FXML private Label sourceSQLEnclosedLabel;
    
    @FXML private ComboBox<String> targetSQLChoice;
    
    @FXML private Label variableNameLabel;
    @FXML private TextField variableNameTextField;
     
    @FXML private CheckBox noFormatBetweenCheckBox;
    @FXML private TextField noFormatStartTextField;
    @FXML private TextField noFormatEndTextField;
    
    @FXML private Label noFormatLabel1;
    @FXML private Label noFormatLabel2;
    
    @FXML private CheckBox leftAlignmentKeywordCheckbox;
    @FXML private CheckBox rightAlignmentKeywordCheckbox;
    
    @FXML private CheckBox indentParaCommentCheckbox;
    @FXML private CheckBox leftAlignParaCommentCheckbox;
    
    @FXML private CheckBox replaceHostVariableCheckbox;
    @FXML private CheckBox commentHostVariableCheckbox;
    
    @FXML private ColorPicker masterKeywordColorPicker;
    @FXML private ColorPicker CASEKeywordColorPicker;
    @FXML private ColorPicker reservedWordColorPicker;
    @FXML private ColorPicker blockCommentColorPicker;
    @FXML private ColorPicker lineCommentColorPicker;
    @FXML private ColorPicker literalColorPicker;

    @FXML
    private void indentParaCommentCheckboxActionPerformed(ActionEvent evt) {
        // Left alignment of parenthesis comments depends on indenting them. Turning indentation
        // off disables and clears it, and turning it on re-enables and selects it.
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
        Color ch = masterKeywordColorPicker.getValue();
        // A null picker value keeps the previous colour.
        if (ch != null){masterKeywordColor = ch;}
        formatSQLWhenEventFired();
    }
    
    @FXML
    private void blockCommentColorjButtonActionPerformed(){

        Color ch = blockCommentColorPicker.getValue();
        if (ch != null){blockCommentColor = ch;}
        formatSQLWhenEventFired();
    }
 
    @FXML
    private void lineCommentColorjButton1ActionPerformed() {

        Color ch = lineCommentColorPicker.getValue();
        if (ch != null){lineCommentColor = ch;}
        formatSQLWhenEventFired();
    }
 
    @FXML
    private void literalColorjButtonActionPerformed(Event e) {
    
        Color ch = literalColorPicker.getValue();
        if (ch != null){literalColor = ch;}
        formatSQLWhenEventFired();
    }

    @FXML
    private void CASEKeywordColorjButtonActionPerformed() {

        Color ch = CASEKeywordColorPicker.getValue();
        if (ch != null){caseKeywordColor = ch;}
        formatSQLWhenEventFired();
    }
    
    @FXML
    private void reservedWordColorjButtonActionPerformed() {

        Color ch = reservedWordColorPicker.getValue();
        if (ch != null){reservedWordColor = ch;}
        formatSQLWhenEventFired();
    }
        @FXML
    private void put1SpaceAfterCommaCheckboxActionPerformed(ActionEvent evt) {
        formatSQLWhenEventFired();
    }
    @FXML
    private void formatSQLForGUI(ActionEvent evt) {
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

        // This handler and the right-alignment one keep the two boxes mutually exclusive, so
        // exactly one is selected after either runs.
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
        
        mainSplitPane.toFront();
        pathPane.toFront();
        // Loading and saving both use sqlinformComboBox.cfg in propertyDirectory. With the empty
        // default directory, the name resolves to "/sqlinformComboBox.cfg" on a Unix-like system.
        loadPathComboBox(propertyDirectory+fileSeparator+"sqlinformComboBox.cfg");
        loadSettings();
    }
    
    /**
     * Defaults are reset before loading, so a missing or unreadable file keeps them. A non-numeric
     * font size stops loading after fontName, so language and path keep their defaults.
     */
    private  void  loadSettings(){
        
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

    protected void saveDividerPositions() {
        textAreaMsg.appendText("\n save Divider Position");
        
        // Index 0 requires each split pane to have at least one divider. A position of 0.35 is
        // stored as the string "0.35".
        String l_mainPanelDividerPosition =  Double.toString(mainSplitPane.getDividerPositions()[0]);
        String l_SQLPanelDividerPosition =  Double.toString(SQLSplitPane.getDividerPositions()[0]);
        int error = 0;

        if (error == 0) {
            
             // Properties are loaded first so saveProperties writes the two divider positions on
             // top of the stored values. A load failure is only logged, and the save is still
             // attempted.
             SQLinFormProperties p= new SQLinFormProperties();
             try {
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
        
        savePathComboBox(propertyDirectory+fileSeparator+"sqlinformComboBox.cfg");
        
        saveSettings();
    }
    
    @FXML
    private void showLogging(){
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
        historyProgressIndicator.setProgress(-1.0);
     
        webEngineHistory.getLoadWorker().stateProperty().addListener(
                new ChangeListener<Worker.State>(){
                    @Override public void changed(ObservableValue ov, Worker.State oldState, Worker.State newState){
                        // The bar is hidden only on success. On failure or cancel it stays
                        // visible.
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
        mainSplitPane.toFront();
        historyPane.toFront();
        // The bar is brought forward and shown again because an earlier successful load hid it.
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

    
    public void loadPathComboBox(String fileName) {
             
                        try {
                        
        // The count is taken before the loop. Removing index 0 that many times empties the list
        // whatever its size.
        int itemcnt = pathjComboBox.getItems().size();
        // remove all entries before reloading
        try {
        for (int i = 0; i < itemcnt; i++) {
            pathjComboBox.getItems().remove(0);
        }
        } catch (Exception e) {
        }
        File comboBoxFile = new File(fileName);
        // Without a saved list, the only entry is the user's default directory from
        // FileSystemView.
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
				// Inserting at cnt keeps the file's line order. The first line stays selected, and
				// an empty file leaves the list empty with nothing selected.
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
     * Writes one item per line in list order, the format loadPathComboBox reads back. Existing
     * content is replaced.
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
        }
    }
    
    private void saveSettings() {

        int error = 0;

        if (error == 0) {
            
             // The save below runs even if loading fails.
             SQLinFormProperties p= new SQLinFormProperties();
             try {
                 p.loadFromDirectory(propertyDirectory);
            } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
        }
          
            try {
                
                fontName=(String) menuFontComboBox.getSelectionModel().getSelectedItem();
                fontSize=(Integer)menuFontSizeComboBox.getSelectionModel().getSelectedItem();
                p.setPathCIM((String)pathjComboBox.getSelectionModel().getSelectedItem());
                p.setMenuFont(fontName);
                p.setMenuFontSize(fontSize);
                p.setLanguage((String) languageChoice.getSelectionModel().getSelectedItem());
        // Fonts are applied before saving, so the interface changes even when saveProperties
        // throws.
        applyFontToNodes(fontName, fontSize);
                p.saveProperties();
            } catch (IOException e) {
            }
        }
        
    }
    
    @FXML
    private void selectPathjButtonActionPerformed(){
        
        DirectoryChooser directoryChooser = new DirectoryChooser();
        // An empty directory name means the chooser starts in the user's home directory.
        if (this.currentSQLDirectoryName.equals("")){
        
        directoryChooser.setInitialDirectory(new File(System.getProperty("user.home")));}
        else{
            directoryChooser.setInitialDirectory(new File(this.currentSQLDirectoryName));
        }
        
        // showDialog returns null when the user cancels, leaving the list unchanged.
        File selectedDirectory = directoryChooser.showDialog(menuBar.getScene().getWindow());
        if (selectedDirectory != null) {
            String path = selectedDirectory.getPath();
	  // Removing the path before inserting it at index 0 keeps the list free of duplicates, with
	  // the most recent choice first. That order is what savePathComboBox writes and
	  // loadPathComboBox selects.
	  pathjComboBox.getItems().remove(path);
	  pathjComboBox.getItems().add(0, path);
	  pathjComboBox.getSelectionModel().selectFirst(); 
                 
            }
    }
    
    @FXML
    private void targetSQLChoiceActionPerformed(){
        
        
  // Any target other than "SQL" enables the variable name fields.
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

        // Unlike the other option handlers, this one does not reformat the SQL.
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

       // Ends the whole JVM with status 0.
       System.exit(0);
    }
    
    @FXML
    private void registratejButtonActionPerformed(ActionEvent evt) {

		int error = 0;
                registrationMessagejTextField1.setText("");
                // Trimmed values are written back into the fields, so the form shows what gets
                // stored and whitespace-only input counts as empty. The key is read untrimmed.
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

		// Each check runs only while error is still 0. Only the first missing field is reported
		// and focused, in the order first name, name, license type, key.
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
                        // An empty upgrade limit is stored as a single space, so the fifth field
                        // is never empty. With the lifetime box ticked (which blanks the limit
                        // field) the record looks like "A|B|T|K| |".
                        if (freeUpgradesLimit.length()==0) freeUpgradesLimit=" ";
                        // The record is five fields joined by "|" with a trailing "|". A "|" typed
                        // into any field would shift the fields after it.
                        String concatTextString=firstName + "|" + name+ "|"+ licenseType+ "|"+ key + "|" + freeUpgradesLimit + "|";
                        // The license file goes in pathToSQLinForm and replaces any existing
                        // content. Any failure here, such as a missing folder, is shown as
                        // exception text in the message field.
                        fos = new FileOutputStream(new File(pathToSQLinForm+fileSeparator+"sqlinformlicense.cfg"));  
			// getBytes() uses the platform default charset, so the same non-ASCII name can produce
			// different bytes on different systems.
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

     if (this.lifetimeFreeUpgradesjCheckBox.isSelected()){
           
           upgradesUntiljLabel.setDisable(true); 
           upgradesUntiljTextField.setDisable(true);
           // The limit text is cleared when lifetime upgrades are chosen, so registration stores
           // the single-space placeholder.
           upgradesUntiljTextField.setText(""); 
        }
        else{
          upgradesUntiljLabel.setDisable(false); 
          upgradesUntiljTextField.setDisable(false);
        }
    }
    
    
    @FXML
    private void showLicenseMenuItemActionPerformed(ActionEvent evt) {
        
      
        registrationInfoPane.toFront();

        try {
                // Copies the values entered in the registration form into the license info pane.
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

        if (replaceHostVariableCheckbox.isSelected()){
            commentHostVariableCheckbox.setDisable(false);
        }
        else{
            // Commenting host variables is only offered while replacement is on. It is cleared
            // when replacement is turned off, so it never stays selected while disabled.
            commentHostVariableCheckbox.setDisable(true);
            commentHostVariableCheckbox.setSelected(false );
        }
        formatSQLWhenEventFired();
    }
    

}
