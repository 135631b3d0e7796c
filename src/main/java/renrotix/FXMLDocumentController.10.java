package renrotix;
import java.io.FileNotFoundException;
import java.io.IOException;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.web.WebView;

public class FXMLDocumentController implements Initializable {

    int counter = 0;
    String firstText = "";
    String secondText = "";

    /**
     * Directory that holds the environment property file.
     */
    private String propertyDirectory = "";

    @FXML
    private SplitPane mainSplitPane;
    @FXML
    private SplitPane SQLSplitPane;

    @FXML
    private TextField profile1TextField;
    @FXML
    private TextField profile2TextField;
    @FXML
    private TextField profile3TextField;
    @FXML
    private TextField profile4TextField;

    @FXML
    private WebView webviewOutput;

    @FXML
    protected TextArea textAreaMsg;
    @FXML
    private CheckBox colorCheckbox;
    @FXML
    private CheckBox colorCheckbox1;

    /**
     * Reloads the position of the Dividers.
     */
    protected void reloadDividerPositions() {

        textAreaMsg.appendText("\n reload and set Divider Position");
        // Divider positions are fractions of the pane size, so 0.25 puts a divider at a quarter;
        // these values stay when the file can't be read.
        double l_mainPanelDividerPosition = 0.25; // default
        double l_SQLPanelDividerPosition = 0.25; // default

        SQLinFormProperties p = new SQLinFormProperties();
        // FileNotFoundException must be caught before IOException, its superclass, or that catch
        // could never be reached and the code would not compile.
        try {
            p.loadFromDirectory(propertyDirectory);
            l_mainPanelDividerPosition = Double.valueOf(p.getMainDividerPosition());
            // If this parse fails, the main divider value read just above is kept, the SQL divider
            // keeps its default and the profile fields are left as they were.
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

    private void onPropertyFocusLost(ObservableValue observable, Boolean oldPropertyValue, Boolean newPropertyValue) {
        // Profiles are synced only when a field loses focus, not when it gains it.
        if (!newPropertyValue) {
            syncProfiles();
        }
    }

    private static void showContextMenu(ContextMenu contextMenu, WebView webView, MouseEvent event) {
        // Any button other than the secondary one hides an open menu.
        if (event.getButton() == MouseButton.SECONDARY) {
            contextMenu.show(webView, event.getScreenX(), event.getScreenY());
        } else {
            contextMenu.hide();
        }
    }

    private void copySelectionToClipboard(ActionEvent event) {
        String selection = (String) webviewOutput.getEngine().executeScript("window.getSelection().toString()");
        // Turns non-breaking spaces (char 160) in the selected page text into ordinary spaces
        // (char 32), so the copied text holds plain spaces.
        selection = selection.replace((char) 160, (char) 32);
        setClipboardText(selection);
    }

    private void copyAllToClipboard(ActionEvent event) {
        copyToClipboard();
    }


    private void syncColorCheckbox(ObservableValue obs, final Boolean wasSelected, final Boolean isNowSelected) {
        // Keeps this box the opposite of the box whose listener fired.
        colorCheckbox.setSelected(!(isNowSelected || false));
    }

    private void syncColorCheckbox1(ObservableValue obs, final Boolean wasSelected, final Boolean isNowSelected) {
        colorCheckbox1.setSelected(!(isNowSelected || false));
    }

}
