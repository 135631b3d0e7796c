package renrotix;
import java.util.StringTokenizer;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

public class FXMLDocumentController implements Initializable {

    /**
     * 1-based position of the token loadOptions is handling. After a complete load it is one past
     * the last token.
     */
    int counter = 0;
    boolean formatOnChange = false;
    /**
     * Platform line separator, used to put each entry of the keyword and variable type lists on
     * its own line.
     */
    String lineSeparator = System.getProperty("line.separator");
    private boolean initialized = false;
    /**
     * Also the fallback for position 134; loadOptions keeps only values from 50 to 200.
     */
    int defaultLimit = 100;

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
    @FXML
    private CheckBox sourceSQLEnclosedCheckbox;
    @FXML
    private TextField sourceSQLEnclosedTextField;
    @FXML
    private CheckBox useEscapeCharacterCheckbox;
    @FXML
    private TextField quoteCharactertextField;
    @FXML
    private Label sourceSQLEnclosedLabel;
    @FXML
    private CheckBox suppressSpacescheckbox;
    @FXML
    private CheckBox keepEmptyLinesCheckBox;
    @FXML
    private ComboBox<String> targetSQLChoice;
    @FXML
    private Label variableNameLabel;
    @FXML
    private TextField variableNameTextField;
    @FXML
    private CheckBox oneLineSQLCheckbox;
    @FXML
    private CheckBox noFormatBetweenCheckBox;
    @FXML
    private TextField noFormatStartTextField;
    @FXML
    private TextField noFormatEndTextField;
    @FXML
    private Label noFormatLabel1;
    @FXML
    private Label noFormatLabel2;
    @FXML
    private CheckBox colorWhiteSpacesCheckbox;
    @FXML
    private CheckBox linebreakBeforeCommaCheckbox;
    @FXML
    private CheckBox linebreakBeforeCommaCheckbox1;
    @FXML
    private CheckBox linebreakAfterCommaCheckbox;
    @FXML
    private CheckBox linebreakAfterCommaCheckbox1;
    @FXML
    private CheckBox moveCommaLeftCheckbox;
    @FXML
    private CheckBox put1SpaceAfterCommaCheckbox;
    @FXML
    private CheckBox alignmentCommaCheckbox;
    @FXML
    private CheckBox linebreakAfterConcatCheckbox;
    @FXML
    private CheckBox linebreakBeforeConcatCheckbox;
    @FXML
    private ComboBox<Integer> numCommaschoice;
    @FXML
    private ComboBox<Integer> numCommasInListchoice;
    @FXML
    private CheckBox alignmentAsCheckbox;
    @FXML
    private CheckBox alignmentAsPositionCheckbox;
    @FXML
    private TextField alignmentAsPositionTextField;
    @FXML
    private CheckBox alignmentConcatCheckbox;
    @FXML
    private ComboBox<String> spaceCommaChoice;
    @FXML
    private ComboBox<String> spaceBracketChoice;
    @FXML
    private ComboBox<String> spaceOperatorChoice;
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
    @FXML
    private ComboBox<String> UCChoice;
    @FXML
    private TextArea lowerUpperCaseKeywordtextArea;
    @FXML
    private CheckBox indentJOINCheckbox;
    @FXML
    private CheckBox linebreakBeforeONCheckbox;
    @FXML
    private CheckBox indentJOIN_ONCheckbox;
    @FXML
    private CheckBox linebreakAfterJOINCheckbox;
    @FXML
    private CheckBox linebreakAfterONCheckbox;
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
    @FXML
    private CheckBox linebreakBeforeConditionBracketCheckbox;
    @FXML
    private CheckBox linebreakBeforeCloseConditionBracketCheckbox;
    @FXML
    private CheckBox linebreakAfterConditionBracketCheckbox;
    @FXML
    private CheckBox linebreakAfterCloseConditionBracketCheckbox;
    @FXML
    private CheckBox linebreakBeforeANDCheckbox;
    @FXML
    private CheckBox linebreakAfterANDCheckbox;
    @FXML
    private CheckBox linebreakAfterSELECTCheckbox;
    @FXML
    private CheckBox linebreakAfterUPDATECheckbox;
    @FXML
    private CheckBox lineNumberCheckbox;

    // Each '|'-separated token sets the option belonging to its position in the string.
    private void loadOptions(String optionString) {
        // Cleared for the whole load and set again only after the enable states at the end are
        // updated. It is therefore false while loading runs and also after a load that stopped
        // part way.
        initialized = false;
        String sep = "|";
        // StringTokenizer skips empty fields, so "a||b" yields two tokens, not three. Every option
        // after an empty value then lands one position early. Text values stored in this string
        // must therefore be non-empty and must not contain "|", or the positions behind them
        // shift.
        StringTokenizer st = new StringTokenizer(optionString, sep, false);
        // Positions are 1-based and fixed. A token's meaning comes only from its place in the
        // string, so inserting a new position would move every later option onto the wrong
        // control.
        counter = 1;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // The range checks only group positions; each token matches at most one branch.
            if (counter <= 10) {
                if (counter == 1) {
                    // Integer.parseInt throws NumberFormatException on a non-numeric token, and
                    // nothing here catches it. The load then stops at that position, later options
                    // keep their previous values, the enable states below are not updated, and
                    // initialized stays false. The same holds for positions 2, 3, 33, 65, 80 and
                    // 149.
                    targetSQLChoice.getSelectionModel().select(Integer.parseInt(token));
                }
                if (counter == 2) {
                    numSpaceschoice.getSelectionModel().select(Integer.parseInt(token));
                }
                if (counter == 3) {
                    UCChoice.getSelectionModel().select(Integer.parseInt(token));
                }
                if (counter == 5) {
                    // Only the exact lowercase string "true" selects a box. "TRUE", "1" or any
                    // other token clears it.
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
                    // The two before-comma boxes always receive the same stored value, as do the
                    // two after-comma boxes at position 13.
                    linebreakBeforeCommaCheckbox.setSelected(token.equals("true"));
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
                    // Stored as text without checking that it is numeric; the same applies to the
                    // indentation and position fields at 70 and 74.
                    lineWidthTextField.setText(token);
                }
                if (counter == 23) {
                    colorCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 24) {
                    lineNumberCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 25) {
                    // Position 25 sets every line-break-after-keyword box at once. Positions 142
                    // to 153 set most of them individually and are read later in the loop, so in a
                    // string that long their values overwrite this one. A shorter string leaves
                    // all of them equal to position 25.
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
                    // Position 112 sets this same checkbox again and, being read later, wins when
                    // the string reaches it.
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
                // Positions 36 to 39 and 67 each select a bracket spacing entry only when their
                // token is "true"; a "false" leaves the current selection in place. If several are
                // true, the highest position read wins, because each select replaces the previous
                // one. Positions 37 and 67 pick the same entry.
                if (counter == 36) {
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
                // Positions 40 to 44 pick the comma spacing entry and 45 to 47 the operator
                // spacing entry. The bracket rule applies: only a "true" token selects, and the
                // last true one read wins.
                if (counter == 40) {
                    if (token.equals("true")) {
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
                    // Position 65 fills both comma-count choices. Position 149 is read later and
                    // overrides the INSERT one when the string reaches it.
                    numCommaschoice.getSelectionModel().select(Integer.parseInt(token));
                    numCommasINSERTchoice.getSelectionModel().select(Integer.parseInt(token));
                }
                if (counter == 66) {
                    alignmentCommaCheckbox.setSelected(token.equals("true"));
                }
                if (counter == 67) {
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
                    // Stored lists use "@@" between entries, and each one becomes "@", a line
                    // separator and "@". For example, "@a@@b@" shows as "@a@" and "@b@" on two
                    // lines.
                    lowerUpperCaseKeywordtextArea.setText(token.replaceAll("@@", "@" + lineSeparator + "@"));
                    // A token shorter than two characters replaces the text with three placeholder
                    // entries. Empty tokens never reach this point, so in practice this catches
                    // one-character values.
                    if (token.length() < 2) {
                        lowerUpperCaseKeywordtextArea.setText("@newkeyword1@" + lineSeparator + "@newkeyword2@" + lineSeparator + "@newkeyword3@");
                    }

                }
                if (counter == 114) {
                    // Same "@@" splitting and placeholder rule as position 113, applied to the
                    // variable type list.
                    variableTypestextArea.setText(token.replaceAll("@@", "@" + lineSeparator + "@"));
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
                        // Any exception from parsing or converting the color is swallowed, and the
                        // picker keeps its current value. A bad color at positions 124 to 129
                        // therefore does not stop the rest of the load.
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
                        // A non-numeric token, or a value outside 50 to 200, falls back to 100.
                        // For example, "150" is kept, while "300" and "abc" both become 100.
                        defaultLimit = Integer.parseInt(token);
                    } catch (Exception e) {
                        defaultLimit = 100;
                    }
                    if (defaultLimit > 200 || defaultLimit < 50) {
                        defaultLimit = 100;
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

            // Every token advances the counter, including positions that no branch handles, so
            // those positions still keep the later ones aligned. After the loop the counter is one
            // more than the number of tokens read.
            ++counter;
        }

        // Enable states are derived once, after the loop, from the final control values, so a
        // later position overriding an earlier one is reflected here. The enclosing label and text
        // field are enabled only while their checkbox is selected.
        if (sourceSQLEnclosedCheckbox.isSelected()) {
            sourceSQLEnclosedLabel.setDisable(false);
            sourceSQLEnclosedTextField.setDisable(false);
        } else {
            sourceSQLEnclosedLabel.setDisable(true);
            sourceSQLEnclosedTextField.setDisable(true);
        }
        // Assumes a target entry is selected. With no selection the cast yields null and equals
        // throws a NullPointerException. Only the exact item "SQL" disables the variable name
        // label and field.
        if (((String) targetSQLChoice.getSelectionModel().getSelectedItem()).equals("SQL")) {
            variableNameLabel.setDisable(true);
            variableNameTextField.setDisable(true);
        } else {
            variableNameLabel.setDisable(false);
            variableNameTextField.setDisable(false);
        }
        // The no-format start and end fields and their labels are enabled only while the no-format
        // checkbox is selected.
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
        // The space-after-comma and move-comma-left options are enabled only when at least one of
        // the two line-break-before-comma boxes is selected.
        if (!(linebreakBeforeCommaCheckbox.isSelected() || linebreakBeforeCommaCheckbox1.isSelected())) {

            put1SpaceAfterCommaCheckbox.setDisable(true);
            moveCommaLeftCheckbox.setDisable(true);
        } else {

            put1SpaceAfterCommaCheckbox.setDisable(false);
            moveCommaLeftCheckbox.setDisable(false);
        }

        initialized = true;
    }
}
