package renrotix;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.paint.Color;

/**
 * FXML Controller class. This class contains the event handlers which are
 * executed when the user changes a formatting parameter
 *
 */
public class FXMLDocumentController implements Initializable {

    // Profiles
    int counter = 0;
    String exportPath = "";
    String currentFileText = "";

    private String propertyDirectory = "";
        
    int defaultLimit = 100;
    
    // ********************** PROFILE TEXTS ************************
    @FXML
    private TextField profile1TextField;
    @FXML
    private TextField profile2TextField;
    @FXML
    private TextField profile3TextField;
    @FXML
    private TextField profile4TextField;
    
    @FXML
    protected TextArea textAreaMsg;
        
    // Reads the property file and stores the current profile names in it
    private void syncProfiles() {
        SQLinFormProperties p = new SQLinFormProperties();
        // FileNotFoundException is a subclass of IOException, so its catch has to stay ahead of
        // the IOException one or the later catch becomes unreachable and the class will not
        // compile.
        try {
            // Loaded first so that values already in the property file are in p when it is saved
            // again below.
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
        // This block runs even when loading failed; then whatever p holds after the failed load is
        // saved, together with the four profile names.
        try {
            p.setProfile1Name(profile1TextField.getText());
            p.setProfile2Name(profile2TextField.getText());
            p.setProfile3Name(profile3TextField.getText());
            p.setProfile4Name(profile4TextField.getText());
            // Only the four profile names are set here; each is taken exactly as typed, including
            // an empty field.
            p.saveProperties();
        } catch (IOException ex) {
            textAreaMsg.appendText("\n IO Exception while storing environment Property File: " + ex.toString());

        } catch (Exception ex) {
            textAreaMsg.appendText("\n Unexpected Error while saving Property File: " + ex.toString());
        }
    }
    //==========================================================================

    
    // ***************************** GENERAL *************************
    @FXML
    private ComboBox<String> sourceSQLChoice;  
    @FXML
    private TextField lineWidthTextField;
    @FXML
    private TextField smallSQLTextField;
    @FXML
    private ComboBox<Integer> numSpaceschoice;
    
    @FXML
    private CheckBox automaticInitialIndentationCheckbox;
    @FXML
    private TextField initialIndentationTextField; 
    @FXML
    private RadioButton indentionFlexiblejRadioButton;
    @FXML
    private RadioButton indentionTabjRadioButton;   
    
    // ************************* INBOUND PROCESSING **************************
    @FXML
    private CheckBox sourceSQLEnclosedCheckbox; 
    @FXML
    private TextField sourceSQLEnclosedTextField;
    @FXML
    private CheckBox useEscapeCharacterCheckbox;
    @FXML
    private TextField quoteCharactertextField; 
    @FXML
    private CheckBox suppressSpacescheckbox;

    @FXML
    private CheckBox keepEmptyLinesCheckBox;  
    
   
    //================== OUTBOUND PROCESSING=========================    
    
    @FXML
    private ComboBox<String> targetSQLChoice; 
    
    @FXML
    private TextField variableNameTextField;
    @FXML
    private CheckBox oneLineSQLCheckbox;   
    
    
    // ********************* REMOVAL OF BLANKS AND LINE BREAKS **************************
    @FXML
    private CheckBox noFormatBetweenCheckBox;
    @FXML
    private TextField noFormatStartTextField; 
    @FXML
    private TextField noFormatEndTextField;      
    
    // ********************* COLOR CODING ***************************
    
    @FXML
    private CheckBox colorWhiteSpacesCheckbox;
    
    
    
    @FXML
    private CheckBox linebreakBeforeConcatCheckbox;
    @FXML
    private CheckBox linebreakAfterConcatCheckbox;
    @FXML
    private CheckBox alignmentConcatCheckbox;    
    
    // ************************* LINEBREAK *************************************
    
    // ------------------------- LINEBREAK: COMMA ----------------------------
   
    @FXML
    private CheckBox linebreakBeforeCommaCheckbox;
    @FXML
    private CheckBox linebreakAfterCommaCheckbox;
    @FXML
    private CheckBox moveCommaLeftCheckbox;
    @FXML
    private CheckBox put1SpaceAfterCommaCheckbox;
    @FXML
    private CheckBox alignmentCommaCheckbox;

    @FXML
    private ComboBox<Integer> numCommaschoice;
    
    @FXML
    private ComboBox<Integer> numCommasInListchoice;  
    
    // ------------------------- ALIGNMENT: AS ----------------------------

    @FXML
    private CheckBox alignmentAsCheckbox;
    @FXML
    private CheckBox alignmentAsPositionCheckbox;
    @FXML
    private TextField alignmentAsPositionTextField;
    
    // ********************* SPACING *******************************
    @FXML
    private ComboBox<String> spaceCommaChoice;
    
    @FXML
    private ComboBox<String> spaceBracketChoice; 
    

    
    @FXML
    private ComboBox<String> spaceOperatorChoice;
    
    
    // ************************* FORMATTING *****************
    
    @FXML
    private CheckBox linebreakKeywordCheckbox;
    @FXML
    private CheckBox linebreakBeforeSemikolonCheckbox;
    
    @FXML
    private CheckBox doubleIndentionCheckbox;   
    
    @FXML
    private CheckBox emptyLinecheckbox;
    
    @FXML
    private CheckBox rightAlignmentKeywordCheckbox;
    
  
    // ============================= CASING ======================
    
    @FXML
    private ComboBox<String> UCChoice; 
    @FXML
    private TextArea lowerUpperCaseKeywordtextArea;
    
    // ================================= INDENTION AND ALIGNMENT ==================
    
    @FXML
    private CheckBox indentJOINCheckbox;
    @FXML
    private CheckBox linebreakBeforeONCheckbox;
    
    
    @FXML
    private CheckBox indentJOIN_ONCheckbox;
    
    
    // ================================= Line BREAKS =======================
    
    @FXML
    private CheckBox linebreakAfterJOINCheckbox;
   

    @FXML
    private CheckBox linebreakAfterONCheckbox;
    
     
    // ================================= SELECT BRACKETS =======================
    
    @FXML
    private CheckBox linebreakBeforeSelectBracketCheckbox;
    @FXML
    private CheckBox linebreakBeforeCloseSelectBracketCheckbox;
    @FXML
    private CheckBox linebreakAfterSelectBracketCheckbox;
 
    @FXML
    private CheckBox linebreakAfterCloseSelectBracketCheckbox;
    
    @FXML
    private CheckBox indentSelectBracketCheckbox;
    
    // ================================= CONDITION BRACKETS ===================================    

    
    @FXML
    private CheckBox linebreakBeforeConditionBracketCheckbox;

    @FXML
    private CheckBox linebreakBeforeCloseConditionBracketCheckbox;
    @FXML
    private CheckBox linebreakAfterConditionBracketCheckbox;
    
    
    @FXML
    private CheckBox linebreakAfterCloseConditionBracketCheckbox;
    
    
    
    // ================================= AND OR CONDITION ====================================== 
    
    @FXML
    private CheckBox linebreakBeforeANDCheckbox;
    @FXML
    private CheckBox linebreakAfterANDCheckbox;
    
    
   
    // ================ KEYWORD LINEBREAKS ====================
    @FXML
    private CheckBox linebreakAfterSELECTCheckbox;
 
    @FXML
    private CheckBox linebreakAfterUPDATECheckbox;
    @FXML
    private CheckBox linebreakAfterDELETECheckbox;

    @FXML
    private CheckBox linebreakAfterWHERECheckbox;
    
    @FXML
    private CheckBox linebreakAfterFROMCheckbox;
    
    
    /**
     * ************************ EVENT HANDLERS ****************************
     */
    // ======================== SELECT BRACKET LINEBREAK ================================     
    @FXML
    private void linebreakAfterSelectBracketCheckboxActionPerformed() {
        // Each toggle reformats the SQL at once, so the preview always follows the checkbox.
        formatSQLWhenEventFired();
    }

    //========================end: Select Bracket ============================ 
    
    
    // ************************* FILE SAVE *******************************

    private void writeTextFile(String ifileName, String itext) {
        // Writes itext to ifileName byte by byte. Failures are only shown in msgtextField; nothing
        // is returned or thrown to the caller.
        try {
            // Opened without append, so an existing file is truncated and replaced.
            FileOutputStream fos = new FileOutputStream(new File(ifileName));
            // getBytes() without a charset uses the platform default encoding, so the bytes
            // written depend on the machine.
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
            // The indent option only makes sense after a line break behind the parameter bracket,
            // so it is enabled only while that box is on.
            SPindentParmBracketCheckbox.setDisable(false);
        } else {
            SPindentParmBracketCheckbox.setDisable(true);
            // Clearing it as well as disabling it keeps a hidden "true" from reaching the option
            // string while the box is greyed out.
            SPindentParmBracketCheckbox.setSelected(false);
        }
        // Runs after the enable and selected state is settled, so the reformat sees the cleared
        // indent value.
        formatSQLWhenEventFired();
    }
    
    
    
    // ----------FILE SAVE SQL-----------------------------------
    @FXML
    private void fileSaveSQLItemActionPerformed() {
        // An empty path means no SQL file has been chosen yet.
        if (!currentSQLFilePath.equals("")) {
            writeTextFile(currentSQLFilePath, formattedText);
            // The .bak file gets firstName, not the formatted text, and is overwritten on every
            // save.
            writeTextFile(currentSQLFilePath + ".bak", firstName);
            msgtextField.setText("SQL saved in " + currentSQLFilePath + " 1 Backup File created: " + currentSQLFilePath + ".bak");
        } else {
            // The backup path below is built from currentSQLFilePath as it stands after this call
            // returns.
            fileSaveAsSQLItemActionPerformed();
            writeTextFile(currentSQLFilePath + ".bak", firstName);
            msgtextField.setText("SQL saved in " + currentSQLFilePath + " 1 Backup File created: " + currentSQLFilePath + ".bak");
        }
    }
    
    
    // Builds the '|' separated string of all formatting options
    private String buildOptionString() {

        // Every option goes into a fixed slot and the string is read by position, so the order and
        // number of appends must not change. Adding, removing or swapping one append shifts every
        // later slot.
        String optionString = "";
        //--------------------- GENERAL ---------------------
        optionString = Integer.toString(targetSQLChoice.getSelectionModel().getSelectedIndex()); 
        
        // getSelectedIndex() is -1 when nothing is selected, so the slot then holds "-1".
        optionString = optionString + "|" + Integer.toString(numSpaceschoice.getSelectionModel().getSelectedIndex()); 
        optionString = optionString + "|" + Integer.toString(UCChoice.getSelectionModel().getSelectedIndex()); 

        
        //------------------------- Release Information -----------------
        optionString = optionString + "|" + "SQLinForm Engine Release 5.1.25".toString();

        //--------------------- GENERAL ---------------------
        optionString = optionString + "|" + GraphLevelcheckbox.isSelected();
        optionString = optionString + "|" + suppressSpacescheckbox.isSelected();
        
        optionString = optionString + "|" + quoteCharactertextField.getText();
        
        optionString = optionString + "|" + doubleIndentionCheckbox.isSelected();
        
        optionString = optionString + "|" + andOrIndentionCheckbox.isSelected();
        
        // The tab and flexible indentation radio buttons are sent as separate booleans in slots
        // far apart; flexible comes much later.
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
        // An empty text is replaced by a single space in the field itself, so the slot is never
        // empty; the user sees the space afterwards and it stays there.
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

        
        // Blank " " slots hold their positions so that the later options keep their place.
        optionString = optionString + "| ";
        
        optionString = optionString + "| ";
        
        
        // ------------------------------- FORMATTING PROCESS GENERAL ---------------
        
        optionString = optionString + "|" + alignmentEqualCheckbox.isSelected();
        
        optionString = optionString + "|" + alignmentOperatorCheckbox.isSelected();
        
        
        // The source SQL index sits here, well away from the target SQL index that opens the
        // string.
        optionString = optionString + "|" + Integer.toString(sourceSQLChoice.getSelectionModel().getSelectedIndex());
        optionString = optionString + "|" + rightAlignmentKeywordCheckbox.isSelected();
   
        optionString = optionString + "|" + suppressCommentCheckbox.isSelected();
        
        // isSelected(i) is true only for the selected index, so these slots form a one-hot group.
        // The indices are written in the order 0, 4, 2, 1, and index 3 follows much later.
        optionString = optionString + "|" + spaceBracketChoice.getSelectionModel().isSelected(0); 
        optionString = optionString + "|" + spaceBracketChoice.getSelectionModel().isSelected(4); 
        optionString = optionString + "|" + spaceBracketChoice.getSelectionModel().isSelected(2); 
        optionString = optionString + "|" + spaceBracketChoice.getSelectionModel().isSelected(1); 
   
        // SPACING ----------------------------------------
        optionString = optionString + "|" + spaceCommaChoice.getSelectionModel().isSelected(0);
        // Comma spacing indices are written in the order 0, 1, 3, 2, 4, not in index order.
        optionString = optionString + "|" + spaceCommaChoice.getSelectionModel().isSelected(1);
        optionString = optionString + "|" + spaceCommaChoice.getSelectionModel().isSelected(3);
        optionString = optionString + "|" + spaceCommaChoice.getSelectionModel().isSelected(2);
        optionString = optionString + "|" + spaceCommaChoice.getSelectionModel().isSelected(4);
        
        // Only the first three operator spacing entries get a slot.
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
        // Index 3 of spaceBracketChoice belongs here, separate from the other four bracket spacing
        // slots.
        optionString = optionString + "|" + spaceBracketChoice.getSelectionModel().isSelected(3); 
        optionString = optionString + "|" + indentJOINCheckbox.isSelected();
        optionString = optionString + "|" + indentConditionBracketCheckbox.isSelected();
        // ----------------------------------------
        if (initialIndentationTextField.getText().equals("")) {
            // Same placeholder rule as above: an empty initial indentation becomes " " both in the
            // field and in the slot.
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
        // Another index slot; "-1" when no entry is selected.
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
        // The start and end markers of the no-format region each get the same single-space
        // placeholder when empty.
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
        // Line breaks are removed so the keyword list stays inside one slot, and the trailing
        // space keeps the slot non-empty even when the area is empty.
        optionString = optionString + "|" + lowerUpperCaseKeywordtextArea.getText().replaceAll("\n", "") + " ";
        // Same treatment as the keyword list: line breaks removed and a space appended.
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
        optionString = optionString + "|" + Integer.toString(Utility.toRgbInt((Color) masterKeywordColorPicker.getValue()));
        
        // Each color is sent as the int from Utility.toRgbInt written in decimal; the cast expects
        // the picker value to be a Color.
        optionString = optionString + "|" + Integer.toString(Utility.toRgbInt((Color) lineCommentColorPicker.getValue()));
        
        optionString = optionString + "|" + Integer.toString(Utility.toRgbInt((Color) blockCommentColorPicker.getValue()));
        optionString = optionString + "|" + Integer.toString(Utility.toRgbInt((Color) CASEKeywordColorPicker.getValue()));
        
        optionString = optionString + "|" + Integer.toString(Utility.toRgbInt((Color) literalColorPicker.getValue()));
        
        optionString = optionString + "|" + Integer.toString(Utility.toRgbInt((Color) reservedWordColorPicker.getValue()));
        // The font slot always holds this fixed text; no control feeds it.
        String fontName = "Comic";
        optionString = optionString + "|" + fontName;
        optionString = optionString + "|" + indentJOIN_ONCheckbox.isSelected();
        optionString = optionString + "|" + commentHostVariableCheckbox.isSelected();
        optionString = optionString + "|" + colorWhiteSpacesCheckbox.isSelected();
        // Sent as decimal text, "100" unless defaultLimit was changed.
        optionString = optionString + "|" + Integer.toString(defaultLimit);
       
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
      
        // Index slot; "-1" when no entry is selected.
        optionString = optionString + "|" + Integer.toString(numCommasINSERTchoice.getSelectionModel().getSelectedIndex());      
        optionString = optionString + "|" + linebreakAfterUPDATECheckbox.isSelected();
        optionString = optionString + "|" + linebreakAfterDELETECheckbox.isSelected();
        optionString = optionString + "|" + linebreakBeforeSemikolonCheckbox.isSelected();
        optionString = optionString + "|" + linebreakAfterHAVINGCheckbox.isSelected();  

        // With target index 0, space count index 2 and case index 1, the string starts with
        // "0|2|1|SQLinForm Engine Release 5.1.25|", followed by the booleans as "true" or "false".
        return optionString;  
    }
    
    
}
