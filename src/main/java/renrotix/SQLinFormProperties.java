/*
 * Keeps the environment settings as a java.util.Properties, stored as sqlinformenvironment.cfg in
 * a chosen directory. loadFromDirectory records that directory and reads the file; saveProperties
 * rewrites the same file with every key held, so a load call must come first to set the directory.
 * Most getters return a fixed default when a key is absent, and the matching setters put that same
 * default in place of null. OneTimeShow and PathToSQLinForm have no null default. All values are
 * strings, and callers parse the numeric ones.
 */
package renrotix;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class SQLinFormProperties {
    /**
     * Changes live only in memory until saveProperties writes them out.
     */
    Properties properties = new Properties();
    String fileSeparator = System.getProperty("file.separator");
    String fileName = "sqlinformenvironment.cfg";
    /**
     * Stays empty until loadFromDirectory; with it empty, the saved file path starts with the
     * separator.
     */
    String directoryName = "";
    
    public void loadFromDirectory( String directory ) throws FileNotFoundException, IOException {

        // Recorded before the file is opened, so even when the open throws FileNotFoundException a
        // later save targets this directory. The finally block closes the stream even when parsing
        // fails.
        directoryName = directory;

        // load properties from file
        FileInputStream in = new FileInputStream( directory + fileSeparator + fileName);
        try {
        properties.load(in);
        } finally {
        in.close();
        }
    }

    
    /**
     * The four profile names default to "Profile 1" through "Profile 4", both when read while
     * absent and when set to null.
     */
    protected void setProfile1Name(String p_value ) {
        String l_prop = "profile1Name";
        String l_default = "Profile 1";
        if ( p_value == null) p_value = l_default;
        properties.setProperty(l_prop, p_value);
    }
    
    protected String getProfile1Name() {
        String l_prop = "profile1Name";
        if ( properties.getProperty(l_prop) == null ) return "Profile 1"; else 
            return properties.getProperty(l_prop);
    }
    
    protected void setProfile2Name(String p_value ) {
        String l_prop = "profile2Name";
        String l_default = "Profile 2";
        if ( p_value == null) p_value = l_default;
        properties.setProperty(l_prop, p_value);
    }
    
    protected String getProfile2Name() {
        String l_prop = "profile2Name";
        if ( properties.getProperty(l_prop) == null ) return "Profile 2"; else 
            return properties.getProperty(l_prop);
    }
    
    protected void setProfile3Name(String p_value ) {
        String l_prop = "profile3Name";
        String l_default = "Profile 3";
        if ( p_value == null) p_value = l_default;
        properties.setProperty(l_prop, p_value);
    }
    
    protected void setProfile4Name(String p_value ) {
        String l_prop = "profile4Name";
        String l_default = "Profile 4";
        if ( p_value == null) p_value = l_default;
        properties.setProperty(l_prop, p_value);
    }
    
    protected String getProfile3Name() {
        String l_prop = "profile3Name";
        if ( properties.getProperty(l_prop) == null ) return "Profile 3"; else 
            return properties.getProperty(l_prop);
    }
    
    protected String getProfile4Name() {
        String l_prop = "profile4Name";
        if ( properties.getProperty(l_prop) == null ) return "Profile 4"; else 
            return properties.getProperty(l_prop);
    }
    
   
    /**
     * Divider positions are kept as text such as "0.25d"; Double.valueOf accepts the trailing d,
     * so this parses as 0.25.
     */
    protected String getMainDividerPosition() {
        if ( properties.getProperty("mainDividerPosition") == null ) return  "0.25d"; else 
            return properties.getProperty("mainDividerPosition");
    }
    
    protected String getSQLDividerPosition() {
        if ( properties.getProperty("SQLDividerPosition") == null ) return  "0.25d"; else 
            return properties.getProperty("SQLDividerPosition");
    }
    
    protected String getPathCIM() {
        if ( properties.getProperty("PathCIM") == null ) return  ""; else 
            return properties.getProperty("PathCIM");
    }
    
    /**
     * The stage defaults "0", "0", "1024" and "800" match the numeric defaults used when window
     * geometry is loaded.
     */
    protected String getStagePosX() {
        String l_prop = "StagePosX";
        String l_default = "0";
        if ( properties.getProperty(l_prop) == null ) return  l_default; else 
            return properties.getProperty(l_prop);
    }
    
    protected void setStagePosX(String p_value ) {
        String l_prop = "StagePosX";
        String l_default = "0";
        if ( p_value == null) p_value = l_default;
        properties.setProperty(l_prop, p_value);
    }
    
    protected String getStagePosY() {
        String l_prop = "StagePosY";
        String l_default = "0";
        if ( properties.getProperty(l_prop) == null ) return  l_default; else 
            return properties.getProperty(l_prop);
    }
    
    protected void setStagePosY(String p_value ) {
        String l_prop = "StagePosY";
        String l_default = "0";
        if ( p_value == null) p_value = l_default;
        properties.setProperty(l_prop, p_value);
    }
    
    protected String getStageWidth() {
        String l_prop = "StageWidth";
        String l_default = "1024";
        if ( properties.getProperty(l_prop) == null ) return  l_default; else 
            return properties.getProperty(l_prop);
    }
    
    protected void setStageWidth(String p_value ) {
        String l_prop = "StageWidth";
        String l_default = "1024";
        if ( p_value == null) p_value = l_default;
        properties.setProperty(l_prop, p_value);
    }
    
    protected String getStageHeight() {
        String l_prop = "StageHeight";
        String l_default = "800";
        if ( properties.getProperty(l_prop) == null ) return  l_default; else 
            return properties.getProperty(l_prop);
    }
    
    protected void setStageHeight(String p_value ) {
        String l_prop = "StageHeight";
        String l_default = "800";
        if ( p_value == null) p_value = l_default;
        properties.setProperty(l_prop, p_value);
    } 
    
    protected String getMenuFont() {
        if ( properties.getProperty("MenuFont") == null ) return  "Comic Sans MS"; else 
            return properties.getProperty("MenuFont");
    }
    
    protected String getMenuFontSize() {
        if ( properties.getProperty("MenuFontSize") == null ) return  "12"; else 
            return properties.getProperty("MenuFontSize");
    }
    
    protected String getLanguage() {
        if ( properties.getProperty("Language") == null ) return  "English"; else 
            return properties.getProperty("Language");
    }
    
    protected void setMainDividerPosition( String position ) {
        if ( position == null ) position = "0.25d";
        properties.setProperty("mainDividerPosition", position);
    }
    
    protected void setSQLDividerPosition( String position ) {
        if ( position == null ) position = "0.25d";
        properties.setProperty("SQLDividerPosition", position);
    }
    
    
    protected void setPathCIM ( String pathCIM ) {
        if ( pathCIM == null ) pathCIM = "";
        properties.setProperty("PathCIM", pathCIM);
    }
    
    protected void setLanguage ( String language ) {
        if ( language == null ) language = "English";
        properties.setProperty("Language", language);
    }
    
    protected void setMenuFont ( String font ) {
        if ( font == null ) font = "Comic Sans MS";
        properties.setProperty("MenuFont", font);
    }
    
    /**
     * Stored as its decimal text; null becomes 12.
     */
    protected void setMenuFontSize ( Integer fontSize ) {
        if ( fontSize == null ) fontSize = 12;
        properties.setProperty("MenuFontSize", fontSize.toString());
    }

    /**
     * An absent key reads as "", which callers treat as not set.
     */
    public String getOneTimeShow() {
        if ( properties.getProperty("OneTimeShow") == null ) return  ""; else 
            return properties.getProperty("OneTimeShow");
    }
    
    public void setOneTimeShow ( String oneTimeShow ) {
        // Properties rejects null values with a NullPointerException, so the argument must not be
        // null; the same holds for setPathToSQLinForm.
        properties.setProperty("OneTimeShow", oneTimeShow);
    }

    public void setPathToSQLinForm ( String pathToSQLinForm ) {
        properties.setProperty("PathToSQLinForm", pathToSQLinForm);
    } 


    public void saveProperties() throws FileNotFoundException, IOException {
               // Opens without append, so the file is replaced by exactly the keys held in memory,
               // under a header comment.
               FileOutputStream fos = new FileOutputStream( directoryName + fileSeparator + fileName, false);
                properties.store(fos, "SQLinForm Environment Properties");
                fos.close();
    }

}
