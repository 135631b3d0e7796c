/*
 * Runs the JavaFX desktop application. It finds the directory holding the running jar, reads a
 * language setting to choose a resource bundle, and loads the FXML user interface, passing the
 * paths and the bundle to its controller. It then reads a pipe-separated license file and compares
 * its key against a generated one to set the window title and the controller's license flags. It
 * adds a system tray icon on Swing's event thread and restores window size and position from the
 * environment property file. Steps in start must keep their order, because later ones read fields
 * (pathToSQLinForm, cfgDirectoryName, controller, primaryStage) that earlier ones set.
 */
package renrotix;

import java.awt.AWTException;
import java.awt.Font;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

public class RenroTix extends Application {
    
    /**
     * License fields filled by position from the license file in loadLicenseFields; if the file
     * cannot be read they stay empty strings.
     */
    String firstName = "";
    String userName = "";
    String licenseType = "";
    String licenseKey = "";
    String upgradesUntil = "";
    /**
     * Results of checkLicense; licensed decides between the normal view and bringing the
     * registration pane to the front.
     */
    boolean licensed = false;
    boolean upgradesExpired = false;
    boolean licenseExpired = false;
    String fileSeparator = System.getProperty("file.separator");
    String lineSeparator = System.getProperty("line.separator");
    /**
     * Set in start only after the FXML is loaded; checkLicense, loadLicenseFields and
     * loadWindowPosition all dereference it, so they must run after that point.
     */
    FXMLDocumentController controller;
    ResourceBundle bundle = null;
    Parent rootNode;
    Stage primaryStage;
    /**
     * Window geometry restored by loadWindowPosition; the width, height and scene coordinates are
     * then kept current by scene listeners, and a posX of -111 means the window was maximized.
     */
    double posX;
    double posY;
    double windowWidth;
    double windowHeight;
    double sceneX;
    double sceneY;
    /**
     * Both set by determinePathToSQLinForm2; cfgDirectoryName is this path plus the sqlinform_cfg
     * subdirectory.
     */
    private String pathToSQLinForm = "";
    private String cfgDirectoryName = "";
    
    public String versionString = "SQLinForm GUI Release 5.1.10";
    public   boolean firstOptionFlag = false, secondOptionFlag = false, thirdOptionFlag=false;
    File licenseFile = null;
    String firstDefaultOption = "4", secondDefaultOption = "1", thirdDefaultOption = "0", fourthDefaultOption = "2", fifthDefaultOption = "2", sixthDefaultOption = "1", seventhDefaultOption = "8", eighthDefaultOption ="1";
    
    StringBuffer bufferText = new StringBuffer();
    String auxiliaryText = "";
    String extraText = "";
     
    /**
     * Collects startup messages before the controller exists; start copies it into the
     * controller's message area once the FXML is loaded.
     */
    StringBuilder logBuilder;

    String disclaimerText = "\n" +
        "        D I S C L A I M E R  \n\n" + 
        "        The use of SQLinForm is at your own risk.\n\n" +  
        "        Please confirm  that you have read the disclaimer by pressing  the <Accept> button.\n\n" + 
        "        John Sample\n" + 
        "        Sample Tools Ltd\n";
   
    /**
     * System.exit after Platform.exit also ends non-JavaFX threads, such as the AWT thread behind
     * the tray icon, so the process terminates.
     */
    @Override 
    public void stop(){
        Platform.exit();
        System.exit(0);
    }
    
  @Override
  public void start(Stage stage) {
    // Created first because determinePathToSQLinForm2 appends to it.
    logBuilder = new StringBuilder("SQLinForm Logging Info");
    logBuilder.append("\n----------------------");
    
    logBuilder.append("\n determinePathToSQLinForm() ");
    // Must run before the property file is read, since it computes cfgDirectoryName.
    determinePathToSQLinForm2();
    
    try {
        logBuilder.append("\n Determine Language ");
        String language = "English";
        // Any failure reading the environment property file falls back to English.
        try {
            SQLinFormProperties props = new SQLinFormProperties();
            props.loadFromDirectory(cfgDirectoryName);
            language = props.getLanguage();
        } catch ( FileNotFoundException ex) {
            language = "English";
            System.out.println( ex.toString() );
           logBuilder.append("\n   ::environment Property File not found." +
                    "_cfgDirectoryName: " + cfgDirectoryName);
        } catch ( IOException ex) {
            logBuilder.append("\n   ::environment Property File IO Exception _cfgDirectoryName: " + cfgDirectoryName);
            language = "English";
            System.out.println( ex.toString() );
        }
        
        logBuilder.append("\n   language determined: " + language);
        
        // Values not matched here, for example "Spanish", take the default branch and get the
        // English bundle.
        switch ( language ) {
            case "English":
                bundle = ResourceBundle.getBundle("bundles.Bundle_en_US", new Locale("en", "US"));
                break;
            case "French":
                bundle = ResourceBundle.getBundle("bundles.Bundle_fr_FR", new Locale("fr", "FR"));
                break;
            case "German":
                bundle = ResourceBundle.getBundle("bundles.Bundle_de_DE", new Locale("de", "DE"));
                break;
            default:
                bundle = ResourceBundle.getBundle("bundles.Bundle_en_US", new Locale("en", "US"));
        }
      
        primaryStage = stage;
   
        // Closing the window first persists the current geometry, then lets the controller handle
        // its own shutdown.
        primaryStage.setOnCloseRequest(new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent event) {
               saveWindowPosition();
               controller.handleWindowClose();
            }
        });
        
        primaryStage.getIcons().add(new Image(this.getClass().
                getResourceAsStream("/images/SQLinFormTaskbar64.png")));
        
        // The bundle is handed to the loader so that resource keys in the FXML resolve to the
        // chosen language.
        FXMLLoader loader = new FXMLLoader(this.getClass().getResource("FXMLDocument.fxml"),bundle);
        logBuilder.append("\n loader = new FXMLLoader");
        rootNode = loader.load();
        logBuilder.append("\n (Parent) loader.load()");
        controller = loader.getController();
        // The controller is only available after load, so the buffered startup log is flushed
        // here.
        controller.textAreaMsg.appendText("\n"+logBuilder.toString());
        controller.setPathToSQLinForm(pathToSQLinForm);
        controller.setcfgDirectoryName(cfgDirectoryName);
        controller.textAreaMsg.appendText("\n pathToSQLinForm: " + pathToSQLinForm);
        controller.textAreaMsg.appendText("\n cfgDirectoryName: " + cfgDirectoryName);
        controller.setBundle(bundle );
        // checkLicense writes the window title and the controller's fields, so it needs both
        // primaryStage and controller set above.
        checkLicense();
        scheduleSystemTray();
        // Must run before the Scene is built, because the Scene constructor takes windowWidth and
        // windowHeight.
        loadWindowPosition();
        Scene scene = new Scene(rootNode, windowWidth, windowHeight);
        
       // The width and height listeners keep the size fields current, so saveWindowPosition writes
       // the size at close time rather than the size at startup.
       scene.widthProperty().addListener(new ChangeListener<Number>(){
           @Override
           public void changed(ObservableValue<? extends Number> observable, 
                   Number oldValue, Number newValue ){ 
               windowWidth = newValue.doubleValue();
           }
       });
       
       scene.heightProperty().addListener(new ChangeListener<Number>(){
           @Override
           public void changed(ObservableValue<? extends Number> observable, 
                   Number oldValue, Number newValue ){ 
               windowHeight = newValue.doubleValue();
           }
       });
       
       // These track the scene's coordinates; saveWindowPosition reads the stage's X and Y
       // instead.
       scene.xProperty().addListener(new ChangeListener<Number>(){
           @Override
           public void changed(ObservableValue<? extends Number> observable, 
                   Number oldValue, Number newValue ){ 
               sceneX = newValue.doubleValue();
           }
       });
       
       scene.yProperty().addListener(new ChangeListener<Number>(){
           @Override
           public void changed(ObservableValue<? extends Number> observable, 
                   Number oldValue, Number newValue ){ 
               sceneY = newValue.doubleValue();
           }
       });
        
        System.setProperty("glass.accessible.force", "false");
       
        primaryStage.setScene(scene);
        // beforeShow runs with the scene attached but the window not yet visible; afterShow runs
        // once it is shown.
        controller.beforeShow();
        primaryStage.setX(posX);
        primaryStage.setY(posY);
        // -111 marks a window that was maximized when last closed
        if ( posX == -111 ) {
            // Position is set first, so leaving the maximized state falls back to the stored
            // coordinates.
            primaryStage.setMaximized(true);    
        }
        primaryStage.show();
        controller.afterShow(); 
    } catch (Exception ex) {
        // Any startup failure is printed with its stack trace and the process exits with status 0.
        System.out.println ( ex.toString() );
        System.out.println ( Arrays.toString( ex.getStackTrace() ));
      
        System.exit(0);
    }
  }

  /**
   * @param args the command line arguments
   */
  public static void main(String[] args) {
    launch(args);
  }
  
 
    /**
     * The code source location is URL-decoded (for example %20 becomes a space), its parent
     * directory becomes pathToSQLinForm, and the part after the last slash becomes jarName.
     * Example: "/opt/app/tool.jar" gives pathToSQLinForm "/opt/app", jarName "tool.jar" and
     * cfgDirectoryName "/opt/app/sqlinform_cfg". If no license file lies beside the jar but one
     * exists in the working directory, pathToSQLinForm becomes "." instead.
     */
    public void determinePathToSQLinForm2() { 
        String jarName = "";
        logBuilder.append("\n Determine jarName and Directory from SQLinForm " + jarName );
        String s1 = RenroTix.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        logBuilder.append("\n   Directory + jarName from SQLinForm= " + s1);
        String decodedPath = "";
        // Reset up front, so it stays empty if decoding throws before getParent.
        pathToSQLinForm = "";
        jarName = "";
        try {
            decodedPath = URLDecoder.decode(s1, "UTF-8");
            logBuilder.append("\n   decodedPath = " + decodedPath );
            pathToSQLinForm = new File(decodedPath).getParent();
            int pos = decodedPath.lastIndexOf("/");
            jarName = decodedPath.substring(pos + 1, decodedPath.length());
        } catch ( UnsupportedEncodingException ex ){
            logBuilder.append("   ::UnsupportedEncodingException:" + ex.toString());
        } catch ( Exception ex){
            logBuilder.append("   ::Exception: " + ex.toString()); 
        }
        logBuilder.append("\n   jarName from SQLinForm= " + jarName );
        logBuilder.append("\n   Directory from SQLinForm= " + pathToSQLinForm );

        logBuilder.append("\n Looking for sqlinformlicense.cfg in subdir from jar File Folder  = " + pathToSQLinForm + fileSeparator + "sqlinformlicense.cfg"); 
        File licendeFile = new File (pathToSQLinForm + fileSeparator + "sqlinformlicense.cfg");
        if ( licendeFile.exists() ) {
            logBuilder.append("\n   License File found in: " + pathToSQLinForm + fileSeparator + "sqlinformlicense.cfg");
        } else {
            logBuilder.append("\n   ::Failed looking for sqlinformlicense.cfg in subdir from jar File Folder  = " + pathToSQLinForm + fileSeparator + "sqlinformlicense.cfg");
                
        logBuilder.append("\n Looking for sqlinformlicense.cfg in NetBeans Folder"); 
        // "." is the working directory. A path of "." is later read by checkLicense to pick the
        // development title.
        String pathToSQLinFormNetbeans = "."; 
        logBuilder.append("\n   NetBeans Folder: ").append( pathToSQLinFormNetbeans).append( fileSeparator).append( "sqlinformlicense.cfg");
        licendeFile = new File ( pathToSQLinFormNetbeans + fileSeparator + "sqlinformlicense.cfg" );
        if ( licendeFile.exists() ) {
            pathToSQLinForm = pathToSQLinFormNetbeans;
            logBuilder.append("\n   License File found in NetBeans Folder: ").append( pathToSQLinFormNetbeans).append( fileSeparator).append( "sqlinformlicense.cfg");
        } else {
            logBuilder.append("\n   ::Failed looking for sqlinformlicense.cfg in NetBeans Folder  = ").append( pathToSQLinFormNetbeans).append( fileSeparator).append( "sqlinformlicense.cfg");
            logBuilder.append("\n   ::Failed to find license file");
        }
        }
        logBuilder.append("\n Path to SQLinForm: ").append( pathToSQLinForm);
        // An empty path arises only when decoding failed. The config directory is then taken
        // relative to the working directory.
        if ( pathToSQLinForm.equals("")) {
            cfgDirectoryName = "." + fileSeparator + "sqlinform_cfg";
        } else {
            cfgDirectoryName = pathToSQLinForm + fileSeparator + "sqlinform_cfg"; 
        }
        
    } 
    
   /**
    * Reads the license file, fills the license fields, then runs three separate key checks; each
    * one that matches can set licensed and the title. Afterwards applyLicenseStatus publishes the
    * flags to the controller. A licensed run writes the application path into the environment
    * properties; an unlicensed run brings the registration pane forward with a reason.
    */
   public void checkLicense() {
        controller.setXX ( "4", "1", "0", "2", "1", "0", "5", "1"  );
        String restoredOptions ="";
        String jarName = "";
        controller.textAreaMsg.appendText("\n Looking for " + pathToSQLinForm + 
                fileSeparator + "sqlinformlicense.cfg"); 
        try {
            FileInputStream file = new FileInputStream
                (pathToSQLinForm + fileSeparator + "sqlinformlicense.cfg");
            DataInputStream in = new DataInputStream(file);
            // For a file stream, available() gives the remaining file size, so readFully reads the
            // whole file. new String uses the platform's default charset.
            byte[ ] b = new byte[in.available()];
            in.readFully(b);
            in.close();
            restoredOptions = new String(b);
            loadLicenseFields(restoredOptions);
            controller.textAreaMsg.appendText("\n   License File read from " + pathToSQLinForm + 
                fileSeparator + "sqlinformlicense.cfg");
        } catch (Exception e) { 
            controller.textAreaMsg.appendText("\n   ::Failed Looking for " + pathToSQLinForm + 
                fileSeparator + "sqlinformlicense.cfg");
        }
 
        controller.licenseChecked=true;
        String releaseDate = controller.getReleaseDate();

        LicenseKeyGenerator keyGenerator = new LicenseKeyGenerator();
        // A valid license means the stored key equals the key generated from the name, type and
        // upgrade fields. The second call also takes the controller's release date; a result of
        // "Update Expired" marks upgrades as expired, and any other result grants the full
        // license.
        String goodKey = keyGenerator.generateKey(firstName, userName, licenseType, upgradesUntil );
        if ( licenseKey.equals(goodKey)) {
            String updateCheck = keyGenerator.generateKeyWithExpiry(firstName, userName, licenseType, upgradesUntil, releaseDate );
            if (updateCheck.equals("Update Expired")) {
                upgradesExpired = true;
                primaryStage.setTitle("SQLinForm free upgrades expired");
            } else {
                licensed = true;
                controller.fullLicense = true;
                controller.licenseActive=true;
                if ( pathToSQLinForm.equals(".")) {
                    primaryStage.setTitle(bundle.getString("DevelopmentVersion")
                            + firstName + " " + userName + ", " + licenseType);
                } else {
                primaryStage.setTitle(bundle.getString("SQLinFormlicensedfor") 
                            + firstName + " " + userName + ", " + licenseType);
                }
            }
        }
        // These are independent if statements, not else-if. A key equal to this fixed text gives
        // an active but not full license.
        if ( licenseKey.equals("SQLinForm 100 Line Free Version")) {
            licensed = true;
            controller.fullLicense = false;
            controller.licenseActive=true;
            primaryStage.setTitle(bundle.getString("SQLinFormfree"));
        }
        
        if ( licenseKey.equals("2014")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date currentDate = new Date();
            // Formatting as yyyyMMdd and parsing to an int keeps date order, because the digits
            // run from year down to day, so a later day always gives a larger number.
            int currentDateNumeric = Integer.parseInt(sdf.format(currentDate));
            if ( ( currentDateNumeric ) > 20140225 ) {
                licenseExpired = true;
                primaryStage.setTitle
                    ("SQLinForm License expired. Please contact support@vendor.example !!! ");
            } else {
                licensed = true;
                controller.fullLicense = true;
                controller.licenseActive=true;
                primaryStage.setTitle
                ("SQLinForm licensed for January 2014 for "  + firstName + " " + userName + ", " + licenseType);
            }
        }
        
        // Called after all three checks so the controller sees the final flags.
        controller.applyLicenseStatus();
        
        // Loads the environment properties to read OneTimeShow (blank means not set), then saves
        // the path back. Write failures are ignored, so licensing still succeeds without a
        // writable config directory.
        if ( licensed ) {
            String showOneTimePanel = "Y";
            SQLinFormProperties prop = new SQLinFormProperties();
            try {
                prop.loadFromDirectory(cfgDirectoryName);
                if (!prop.getOneTimeShow().equals("") ) {
                    showOneTimePanel =  prop.getOneTimeShow();
                }
                try {
                    prop.setPathToSQLinForm(pathToSQLinForm)
                ;
                    prop.saveProperties();
                } catch (FileNotFoundException ex){
                } catch ( IOException ex){

                }
            } catch ( FileNotFoundException ex ) {
                // loadFromDirectory records the directory before opening the file, so this save
                // writes a new file in the same directory when that directory exists.
                showOneTimePanel =  "Y";
                try {
                    prop.setOneTimeShow(showOneTimePanel);
                    prop.setPathToSQLinForm(pathToSQLinForm);
                    prop.saveProperties();
                } catch (FileNotFoundException ex2){
                } catch ( IOException ex2){

                }            
            } catch ( IOException ex ) {
                showOneTimePanel =  "Y";
            } 
            
            int i=0;
        }
        
        else {
            // No check succeeded, so the user is sent to registration; the message text below says
            // why when the cause is known.
            controller.registrationPane.toFront();
            if (upgradesExpired) {
                controller.registrationMessagejTextField1.setText
                        ("SQLinForm free upgrades expired" );
            }
            if (licenseExpired) {
                controller.registrationMessagejTextField1.setText
                        ("SQLinForm License expired. Please contact support@vendor.example !!! " );
            }
        }
        
    }
   
   //------------------
    private void loadLicenseFields(  String regKeys ) {
        
        // StringTokenizer skips empty tokens, so "a||b" yields two tokens and shifts every later
        // field forward. Tokens map by position: 1 first name, 2 user name, 3 license type, 4 key,
        // 5 upgrades-until. Extra tokens are ignored, and missing ones leave the field unchanged.
        // Example: "Ann|Lee|Pro|K1" leaves upgradesUntil at "", which ticks the lifetime checkbox.
        // A line break at the end of the file stays in the last token.
        String sep = "|";
        StringTokenizer st = new StringTokenizer( regKeys, sep, false);
        int currentTCnt = 1;
        
        while ( st.hasMoreTokens()) {
            String token = st.nextToken();
            if ( currentTCnt == 1) firstName = token;
            if ( currentTCnt == 2) userName = token;
            if ( currentTCnt == 3) licenseType = token;
            if ( currentTCnt == 4) licenseKey = token;
            if ( currentTCnt == 5) upgradesUntil = token;
           
            currentTCnt++;
        }
        controller.firstNamejTextField.setText ( firstName);
        controller.namejTextField.setText ( userName);
        controller.licenseTypejTextField.setText ( licenseType );
        controller.keyjTextField.setText( licenseKey);
        controller.upgradesUntiljTextField.setText(upgradesUntil);
        // A blank or single-space value counts as lifetime upgrades. The checkbox is only ever
        // ticked here, never cleared.
        if (upgradesUntil.equals( " ")|| upgradesUntil.equals("")) {
            controller.lifetimeFreeUpgradesjCheckBox.selectedProperty().set(true);
        }
    }
    
    /**
     * Runs on the JavaFX thread through Platform.runLater from the tray listeners. show then
     * toFront brings back a hidden or covered window.
     */
    private void showStage(){
        if ( primaryStage != null ){
          primaryStage.show();
          primaryStage.toFront();
        }
    }
    
    private void scheduleSystemTray(){
        // With implicit exit on, JavaFX shuts down once its last window closes. The tray is built
        // on the AWT event thread through invokeLater.
        Platform.setImplicitExit( true );
        SwingUtilities.invokeLater( this::initSystemTray );
    }
    
    /**
     * Builds the tray icon and its menu on the AWT event thread. Every action that touches the
     * stage or controller is handed back to the JavaFX thread with Platform.runLater.
     */
    private void initSystemTray(){
        try {
          final Toolkit toolkit = Toolkit.getDefaultToolkit();

          // Platform.exit() does not return from this method, so setup returns itself before
          // getSystemTray.
          if ( !SystemTray.isSupported() ){
                System.out.println( "No system tray support, application exiting." );
                Platform.exit();
                return;
          }
          
          final SystemTray tray = SystemTray.getSystemTray();

          java.awt.Image image = toolkit.getImage(
                      RenroTix.class.getResource("/images/SQLinFormTaskbar64.png") );
          BufferedImage trayIconImage = ImageIO.read(getClass().getResource("/images/SQLinFormTaskbar64.png"));
          // A temporary TrayIcon reports the width the tray gives icons. The image is scaled to
          // that width, and a height of -1 keeps its aspect ratio.
          int trayIconWidth = new TrayIcon(trayIconImage).getSize().width;
          TrayIcon trayIcon = new TrayIcon(trayIconImage.
                  getScaledInstance(trayIconWidth, -1, java.awt.Image.SCALE_SMOOTH));
          trayIcon.addActionListener(event -> Platform.runLater(this::showStage));

          MenuItem openItem = new MenuItem( "SQLinForm" );
          openItem.addActionListener( event -> Platform.runLater(this::showStage));

          // Font.decode(null) yields the platform's default plain font. Deriving a bold version
          // marks the open entry as the primary menu item.
          Font defaultFont = Font.decode(null);
          Font boldFont = defaultFont.deriveFont(Font.BOLD);
          openItem.setFont(boldFont);

          MenuItem exitItem = new MenuItem( "Exit" );
          exitItem.addActionListener(event -> {
            // Platform.exit makes JavaFX call stop, which ends the whole process.
            Platform.exit();
            tray.remove(trayIcon);
          });

          final PopupMenu popup = new PopupMenu();
          trayIcon.setPopupMenu( popup );
          popup.add( openItem );
          popup.addSeparator();
          MenuItem formatClipboardItem = new MenuItem( "Format Clipboard"  );
          popup.add( formatClipboardItem );
          formatClipboardItem.addActionListener(event -> {
                        Platform.runLater( () -> {  controller.formatClipboard(); });
          });
          popup.add( exitItem );

          tray.add( trayIcon );

        } catch ( AWTException | IOException e ){
          System.out.println( "Unable to init system tray" );
          e.printStackTrace();
        }
    }
      
  /**
   * Defaults of 1024x800 at the origin are set first, so a missing or unreadable file leaves them
   * in place. Values parse in order, so if for example the width is corrupt, the X and Y read
   * before it are kept.
   */
  private void loadWindowPosition() {
    posX = 0.0;
    posY = 0.0;

    windowWidth = 1024.0;
    windowHeight = 800.0;
    sceneX = 0.0;
    sceneY = 0.0;
    controller.textAreaMsg.appendText("\n set Position and Size of Window");
    SQLinFormProperties props = new SQLinFormProperties();
    try {
        props.loadFromDirectory( cfgDirectoryName );
        
        posX = Double.valueOf(props.getStagePosX());
        posY = Double.valueOf(props.getStagePosY());
        windowWidth = Double.valueOf(props.getStageWidth());
        windowHeight = Double.valueOf(props.getStageHeight());
        // The scene coordinates start equal to the restored window position.
        sceneX = posX;
        sceneY = posY;
        controller.textAreaMsg.appendText("\n   PosX: " + posX + " PosY: " + posY + " Height: " + windowHeight +
                " Width: " + windowWidth);
    } catch ( FileNotFoundException ex ) {
        controller.textAreaMsg.appendText("\n" + "  ::Property File with Size and Poisition of Window not found: " + ex.toString());
    } catch ( IOException ex ) {
       controller.textAreaMsg.appendText("\n" + "  ::Property File with Size and Poisition of Window IO Exception: " + ex.toString());
    } catch ( NumberFormatException ex) {
               // Any value that could not be parsed is replaced when saveWindowPosition writes the
               // current geometry at close.
               controller.textAreaMsg.appendText("\n" + "  ::Property File size and position values corrupt. "
                    + "Default values have been taken and when application is closed, corrupt values will be "
                    + "overwritten with default values" + ex.toString());
    }
  }
  

/**
 * The position comes from the stage and the size from the listener-updated fields. A maximized
 * window stores posX as -111, which start turns back into a maximized window. The existing file is
 * loaded first so its other keys survive the rewrite. If it is missing, the properties start empty
 * but the directory is still recorded, and every exception is ignored.
 */
protected void saveWindowPosition(){
        String l_posX = Double.toString(primaryStage.getX());
        String l_posY = Double.toString(primaryStage.getY());
        String l_width = Double.toString(windowWidth);
        String l_height = Double.toString(windowHeight);
        if ( primaryStage.isMaximized() ){
                l_posX = "-111";
        }
        int error = 0;
        if  ( error == 0 ){
            SQLinFormProperties props = new SQLinFormProperties(); 
            try {
                props.loadFromDirectory( cfgDirectoryName );
            } catch ( FileNotFoundException e ){
            }catch ( IOException e ){      
            } 
            try {
                props.setStagePosX(l_posX);
                props.setStagePosY(l_posY);
                props.setStageWidth(l_width);
                props.setStageHeight(l_height);
                props.saveProperties();      
            } catch ( IOException e ){      
            }
        }
    }

}
