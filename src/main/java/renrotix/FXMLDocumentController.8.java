package renrotix;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.paint.Color;

public class FXMLDocumentController implements Initializable {
    String pathToSQLinForm = "";
    public boolean autoUppercase = false;
    public boolean compactOutput = false;
    // Raw option values copied into SQLForm by setGUIOptions
    String keywordCase = "5";
    String columnAlignment = "1";
    String commentStyle = "0";
    String joinStyle = "2";
    String insertSpacing = "2";
    String groupByStyle = "1";
    String deleteSpacing = "8";
    String defaultProfile = "1";
    /*
      Color section
    */
    // Master keyword color
    private Color masterKeywordColor = Color.RED;
    // CASE keyword color
    private Color caseKeywordColor = Color.DARKBLUE;
    // Reserved word color
    private Color reservedWordColor = Color.DARKBLUE;
    // Block comments color
    private Color blockCommentColor = Color.DARKGRAY;
    // One line comments
    private Color lineCommentColor = Color.DARKGRAY;
    // Literal
    private Color literalColor = Color.DARKGREEN;
    @FXML
    private ComboBox<String> sourceSQLChoice;
    @FXML
    private TextField lineWidthTextField;
    @FXML
    private TextField smallSQLTextField;
    @FXML
    private ComboBox<Integer> numSpaceschoice; // Number of spaces for indentation of hierarchies
    @FXML
    private CheckBox automaticInitialIndentationCheckbox;
    @FXML
    private TextField initialIndentationTextField; // Initial indentation
    @FXML
    private RadioButton indentionFlexiblejRadioButton; // Flexible indentation
    @FXML
    private RadioButton indentionTabjRadioButton; // Indentation using TAB characters
    @FXML
    private CheckBox sourceSQLEnclosedCheckbox; // SQL source is enclosed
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
    @FXML
    private ComboBox<String> targetSQLChoice;
    @FXML
    private TextField variableNameTextField; // Name of the target variable
    @FXML
    private CheckBox oneLineSQLCheckbox;
    @FXML
    private CheckBox noFormatBetweenCheckBox;
    @FXML
    private TextField noFormatStartTextField;
    @FXML
    private TextField noFormatEndTextField;
    @FXML
    private CheckBox colorWhiteSpacesCheckbox;
    @FXML
    private CheckBox linebreakBeforeCommaCheckbox;
    @FXML
    private CheckBox linebreakAfterCommaCheckbox;
    @FXML
    private CheckBox moveCommaLeftCheckbox;
    @FXML
    private CheckBox put1SpaceAfterCommaCheckbox; // Insert 1 space after comma
    @FXML
    private CheckBox alignmentCommaCheckbox; // Alignment of commas
    @FXML
    private CheckBox linebreakAfterConcatCheckbox;
    @FXML
    private CheckBox linebreakBeforeConcatCheckbox;
    @FXML
    private ComboBox<Integer> numCommaschoice;
    @FXML
    private ComboBox<Integer> numCommasInListchoice;
    @FXML
    private CheckBox alignmentAsCheckbox; // Alignment of AS (column alias)
    @FXML
    private CheckBox alignmentAsPositionCheckbox; // Start alignment AS after pos. column
    @FXML
    private TextField alignmentAsPositionTextField; // Start position for the column alignment
    @FXML
    private CheckBox alignmentConcatCheckbox; // Alignment of concatenated strings
    @FXML
    private ComboBox<String> spaceCommaChoice; // Insert blank space before and/or after, comma
    @FXML
    private ComboBox<String> spaceBracketChoice; // Insert blank space before and/or after, parentheses
    @FXML
    private ComboBox<String> spaceOperatorChoice; // Insert blank space before and/or after, operator
    @FXML
    private CheckBox linebreakKeywordCheckbox;
    @FXML
    private CheckBox linebreakBeforeSemikolonCheckbox;
    @FXML
    private CheckBox doubleIndentionCheckbox;
    @FXML
    private CheckBox emptyLinecheckbox;
    @FXML
    private CheckBox rightAlignmentKeywordCheckbox; // Right alignment of keywords
    @FXML
    private ComboBox<String> UCChoice; // Converting into UPPER/lower case
    @FXML
    private TextArea lowerUpperCaseKeywordtextArea;
    @FXML
    private CheckBox indentJOINCheckbox;
    @FXML
    private CheckBox linebreakBeforeONCheckbox; // Split line before ON in JOIN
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
    private CheckBox indentSelectBracketCheckbox; // Indent subselect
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
    private CheckBox linebreakAfterDELETECheckbox;

    /**
     * Copies the state of every GUI control into the given SQLForm before formatting. Several text
     * fields are corrected in place along the way, so the UI afterwards shows the values that were
     * applied. Calls are made in order, and later setters overwrite earlier ones for the same
     * option.
     */
    public void setGUIOptions(SQLForm l_niceSQL) {
        l_niceSQL.setIgnoreLineLimit(autoUppercase);
        l_niceSQL.outputText = keywordCase;
        l_niceSQL.inputText = columnAlignment;
        l_niceSQL.errorText = commentStyle;
        l_niceSQL.formattedSql2 = joinStyle;
        l_niceSQL.commentText2 = insertSpacing;
        l_niceSQL.colouredSql = groupByStyle;
        l_niceSQL.lineSeparator2 = deleteSpacing;
        l_niceSQL.htmlSql = defaultProfile;
        l_niceSQL.setIgnoreEndDate(compactOutput);
        // getSelectedIndex returns -1 when nothing is selected, and that value is passed on
        // unchanged.
        l_niceSQL.setCaseMode(UCChoice.getSelectionModel().getSelectedIndex());
        l_niceSQL.setShowIndent(GraphLevelcheckbox.isSelected());
        l_niceSQL.setSuppressSpaces(suppressSpacescheckbox.isSelected());
        l_niceSQL.setQuoteCharacter(quoteCharactertextField.getText());
        l_niceSQL.setDoubleIndentMasterKeyword(doubleIndentionCheckbox.isSelected());
        l_niceSQL.setAndOrIndention(andOrIndentionCheckbox.isSelected());
        l_niceSQL.setCaseThenIndention(caseThenIndentCheckbox.isSelected());
        l_niceSQL.setCaseElseIndention(caseElseIndentCheckbox.isSelected());
        // The cast unboxes the combo value, so an empty combo box throws NullPointerException here
        // and the remaining options are not applied.
        int l_numSpaces = (Integer) (numSpaceschoice.getValue());
        l_niceSQL.setSpacesPerLevel(l_numSpaces, indentionTabjRadioButton.isSelected());
        l_niceSQL.setSpacesPerLevelDynamic(indentionFlexiblejRadioButton.isSelected());
        // Same unboxing rule as for the indentation spaces: numCommaschoice must have a value.
        int l_numCommas = (Integer) (numCommaschoice.getValue());
        l_niceSQL.setCommaLinebreaks(l_numCommas);
        // numCommasInListchoice must also hold a value, or unboxing fails.
        int l_numCommasInList = (Integer) (numCommasInListchoice.getValue());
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
        // A blank name or a single space is replaced by "SQL" and written back to the field. Two
        // or more spaces are passed through as they are.
        if (variableNameTextField.getText().equalsIgnoreCase("") || variableNameTextField.getText().equalsIgnoreCase(" ")) {
            variableNameTextField.setText("SQL");
        }
        l_niceSQL.setVariableName(variableNameTextField.getText());
        l_niceSQL.setFormatLanguage(targetSQLChoice.getValue());
        l_niceSQL.setSourceEnclosed(sourceSQLEnclosedCheckbox.isSelected(), sourceSQLEnclosedTextField.getText());
        l_niceSQL.setAdminMessage(ti.getText());
        l_niceSQL.setSourceLanguage(sourceSQLChoice.getValue());
        // Line width rule: text that fails to parse (empty, letters, beyond int range) becomes
        // 800, and values below 30 are raised to 30. For example "12" becomes "30" and "abc"
        // becomes "800". The corrected text is written back into the field, so the user sees the
        // value actually used.
        try {
            int temp = Integer.parseInt(lineWidthTextField.getText());
            if (temp < 30) {
                lineWidthTextField.setText("30");
            }
        } catch (Exception e) {
            lineWidthTextField.setText("800");
        }
        // This parse cannot throw, because the block above leaves only valid numbers in the field.
        // Keep that block before this line.
        l_niceSQL.setLineLength(Integer.parseInt(lineWidthTextField.getText()));
        l_niceSQL.setColorEnabled(!colorCheckbox.isSelected());
        l_niceSQL.setColorWhiteSpaces(colorWhiteSpacesCheckbox.isSelected());
        l_niceSQL.setLineNumbers(lineNumberCheckbox.isSelected());
        l_niceSQL.setLinebreakForKeyword(linebreakKeywordCheckbox.isSelected());
        l_niceSQL.setLinebreakCase(linebreakCaseCheckbox.isSelected());
        l_niceSQL.setLinebreakCaseThen(linebreakCaseThenCheckbox.isSelected());
        l_niceSQL.setLinebreakCaseWhen(linebreakCaseWhenCheckbox.isSelected());
        l_niceSQL.setLinebreakCaseAndOr(linebreakCaseAndOrCheckbox.isSelected());
        l_niceSQL.setLinebreakCaseElse(linebreakCaseElseCheckbox.isSelected());
        l_niceSQL.setLinebreakJoin(linebreakBeforeONCheckbox.isSelected());
        l_niceSQL.setAlignmentEqual(alignmentEqualCheckbox.isSelected());
        l_niceSQL.setAlignmentOperator(alignmentOperatorCheckbox.isSelected());
        l_niceSQL.setAlignmentAs(alignmentAsCheckbox.isSelected());
        // The AS position has a minimum of 20, and unparseable text also becomes 20. The position
        // is passed below even when its checkbox is off.
        try {
            int temp = Integer.parseInt(alignmentAsPositionTextField.getText());
            if (temp < 20) {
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
        // Only indexes 0 to 4 set a mode. With no selection (index -1), no setter is called and
        // SQLForm keeps its earlier comma setting.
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
        // As with commas, an index outside 0 to 4 leaves the bracket spacing unchanged.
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
        // The operator choice has only three modes, so indexes 0 to 2. Any other index leaves the
        // setting untouched.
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
        // For the small SQL width, negative or unparseable text becomes 80, but 0 is kept as
        // entered.
        try {
            int temp = Integer.parseInt(smallSQLTextField.getText());
            if (temp < 0) {
                smallSQLTextField.setText("80");
            }
        } catch (Exception e) {
            smallSQLTextField.setText("80");
        }
        // Initial indentation falls back to 0 for negative or unparseable text.
        try {
            int temp = Integer.parseInt(initialIndentationTextField.getText());
            if (temp < 0) {
                initialIndentationTextField.setText("0");
            }
        } catch (Exception e) {
            initialIndentationTextField.setText("0");
        }
        l_niceSQL.setIndentJoin(indentJOINCheckbox.isSelected());
        // Both parses here rely on the two normalizing blocks above having run first.
        l_niceSQL.setSmallSqlWidth(Integer.parseInt(smallSQLTextField.getText()));
        l_niceSQL.setInitialIndentation(Integer.parseInt(initialIndentationTextField.getText()));
        l_niceSQL.setUseEscapeCharacter(useEscapeCharacterCheckbox.isSelected());
        l_niceSQL.setKeepEmptyLines(keepEmptyLinesCheckBox.isSelected());
        // Warning messages are always turned on, independent of the GUI.
        l_niceSQL.setDisplayWarningMsg(true);
        l_niceSQL.setShowTables(showTablesCheckbox.isSelected());
        l_niceSQL.setReplaceHostVariable(replaceHostVariableCheckbox.isSelected());
        l_niceSQL.setRemoveBrackets(removeBracketsCheckbox.isSelected());
        l_niceSQL.setOneLineSql(oneLineSQLCheckbox.isSelected());
        l_niceSQL.setAutomaticIndentation(automaticInitialIndentationCheckbox.isSelected());
        l_niceSQL.setShowPseudoCode(showPseudoCodeCheckbox.isSelected());
        // This block must stay after the individual setters above, because it overrides their
        // alignment, line break, CASE and indent choices and forces comment suppression while
        // pseudo code is shown.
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
            l_niceSQL.setLinebreakJoin(false);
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
        // This runs after the pseudo code block, so the declaration alignment comes from this
        // checkbox even when pseudo code forced it off above.
        l_niceSQL.setAlignmentDeclaration(SPalignmentDeclarationCheckbox.isSelected());
        l_niceSQL.setSpLinebreakBeforeParmBracket(SPlinebreakBeforeParmBracketCheckbox.isSelected());
        l_niceSQL.setSpLinebreakAfterParmBracket(SPlinebreakAfterParmBracketCheckbox.isSelected());
        l_niceSQL.setSpIndentParmBracket(SPindentParmBracketCheckbox.isSelected());
        l_niceSQL.setSpLinebreakBeforeCloseParmBracket(SPlinebreakBeforeCloseParmBracketCheckbox.isSelected());
        l_niceSQL.setSpLinebreakAfterCloseParmBracket(SPlinebreakAfterCloseParmBracketCheckbox.isSelected());

        // Sections excluded from formatting need a start and an end marker
        l_niceSQL.setNoFormat(noFormatBetweenCheckBox.isSelected());
        // The marker check only replaces text that sorts before "a" ignoring case: empty text, or
        // text starting with a digit, space, underscore or most punctuation. "noformat" and "ZZZ"
        // are kept, "_off" becomes FORMAT_OFF. Without the checkbox, the fields are passed on
        // unchanged.
        if (noFormatBetweenCheckBox.isSelected()) {
            if (noFormatStartTextField.getText().compareToIgnoreCase("a") < 0) {
                noFormatStartTextField.setText("FORMAT_OFF");
            }
            if (noFormatEndTextField.getText().compareToIgnoreCase("a") < 0) {
                noFormatEndTextField.setText("FORMAT_ON");
            }
        }
        l_niceSQL.setNoFormatStart(noFormatStartTextField.getText());
        l_niceSQL.setNoFormatEnd(noFormatEndTextField.getText());
        l_niceSQL.setLinebreakBeforeOpenInsertBracket(linebreakBeforeOpenInsertBracketCheckbox.isSelected());
        l_niceSQL.setLinebreakAfterOpenInsertBracket(linebreakAfterOpenInsertBracketCheckbox.isSelected());
        l_niceSQL.setLinebreakBeforeCloseInsertBracket(linebreakBeforeCloseInsertBracketCheckbox.isSelected());
        l_niceSQL.setLinebreakAfterCloseInsertBracket(linebreakAfterCloseInsertBracketCheckbox.isSelected());
        l_niceSQL.setIndentInsertBracket(indentInsertBracketCheckbox.isSelected());
        // Line breaks are removed with nothing put in their place. "SELECT\nFROM" becomes
        // "SELECTFROM", so entries separated only by a newline run together. Carriage returns are
        // not removed.
        l_niceSQL.setLowerUpperCaseKeywords(lowerUpperCaseKeywordtextArea.getText().replaceAll("\n", ""));
        // Same newline removal as for the keyword list above.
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

        // The picker values replace the default colours held in these fields, so they keep the
        // last applied choice.
        masterKeywordColor = masterKeywordColorPicker.getValue();
        caseKeywordColor = CASEKeywordColorPicker.getValue();
        reservedWordColor = reservedWordColorPicker.getValue();
        blockCommentColor = blockCommentColorPicker.getValue();
        lineCommentColor = lineCommentColorPicker.getValue();
        literalColor = literalColorPicker.getValue();

        l_niceSQL.setKeywordColor(Utility.toRgbInt(masterKeywordColor));
        // Number colour is fixed at green and does not depend on any picker.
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
        l_niceSQL.setLinebreakAfterOn(linebreakAfterWHERECheckbox.isSelected());
        l_niceSQL.setLinebreakBeforeWhere(linebreakAfterFROMCheckbox.isSelected());
        l_niceSQL.setLinebreakAfterWhere(linebreakAfterORDERBYCheckbox.isSelected());
        l_niceSQL.setLinebreakBeforeGroup(linebreakAfterGROUPBYCheckbox.isSelected());

        l_niceSQL.setLinebreakAfterJoinKeyword(linebreakAfterJOINCheckbox.isSelected());
        l_niceSQL.setLinebreakAfterOnKeyword(linebreakAfterONCheckbox.isSelected());

        l_niceSQL.setLinebreakBeforeJoin(linebreakAfterSELECTCheckbox.isSelected());
        // numCommasINSERTchoice must hold a value for the same reason.
        int l_numCommasINSERT = (Integer) (numCommasINSERTchoice.getValue());
        l_niceSQL.setInsertCommaLinebreaks(l_numCommasINSERT);
        l_niceSQL.setLinebreakAfterJoin(linebreakAfterUPDATECheckbox.isSelected());
        l_niceSQL.setLinebreakBeforeOn(linebreakAfterDELETECheckbox.isSelected());
        l_niceSQL.setLinebreakBeforeHaving(linebreakBeforeSemikolonCheckbox.isSelected());
        l_niceSQL.setLinebreakBeforeOrder(linebreakAfterHAVINGCheckbox.isSelected());
    }

    /**
     * Refreshes the example of whichever sub-tab is selected. Handlers in this group have no
     * effect until initialized is true, so events fired before that are dropped.
     */
    @FXML
    protected void tabExamplesAction() {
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
                // No zoom call is made at the default of 100.
                if (defaultLimit != 100) {
                    applyZoomToHtml(defaultLimit);
                }
            }
        }
    }

    /**
     * Formats the SELECT example. The tree is rebuilt from selectBuilder only while the tree view
     * tab is selected, and only after formatSelectExample has run.
     */
    @FXML
    protected void tabSQLSelectAction() {
        if (initialized) {
            if (tabExampleSelect.isSelected()) {
                formatSelectExample();
                if (tabTreeView.isSelected()) {
                    renderSQLTree(selectBuilder.toString());
                }
                if (defaultLimit != 100) {
                    applyZoomToHtml(defaultLimit);
                }
            }
        }
    }

    /**
     * Same flow as the SELECT tab, using the UPDATE example and updateBuilder.
     */
    @FXML
    protected void tabSQLUpdateAction() {
        if (initialized) {
            if (tabExampleUpdate.isSelected()) {
                formatUpdateExample();
                if (tabTreeView.isSelected()) {
                    renderSQLTree(updateBuilder.toString());
                }
                if (defaultLimit != 100) {
                    applyZoomToHtml(defaultLimit);
                }
            }
        }
    }

    /**
     * Same flow as the SELECT tab, using the INSERT example and insertBuilder.
     */
    @FXML
    protected void tabSQLInsertAction() {
        if (initialized) {
            if (tabExampleInsert.isSelected()) {
                formatInsertExample();
                if (tabTreeView.isSelected()) {
                    renderSQLTree(insertBuilder.toString());
                }
                if (defaultLimit != 100) {
                    applyZoomToHtml(defaultLimit);
                }
            }
        }
    }
}
