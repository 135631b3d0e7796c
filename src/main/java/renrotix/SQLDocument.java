/*
 * Renders SQL as styled text in a Swing document and exports it to HTML. The color setters build
 * attribute sets from RGB ints. insertToken maps a numeric token class to one of those sets and
 * appends the text at the end of the document. The two toHtml methods run a minimal HTML writer
 * over a styled document, then rewrite its markup with regular expressions into a compact or a
 * spaced form, wrapping the body in a nowrap Courier New span.
 */
package renrotix;

import java.awt.Color;
import java.io.StringWriter;

import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class SQLDocument
{
 Document document;
 SimpleAttributeSet identifierStyle=new SimpleAttributeSet();
 SimpleAttributeSet keywordStyle=new SimpleAttributeSet();
 SimpleAttributeSet commentStyle=new SimpleAttributeSet();
 SimpleAttributeSet functionStyle=new SimpleAttributeSet();
 Color functionColor;
 Color identifierColor;   
 Color operatorColor;     
 Color numberColor;       
 Color stringColor;       
 Color commentColor;      
 Color keywordColor;
 Color quotedColor;   
 SimpleAttributeSet numberStyle=new SimpleAttributeSet();
 SimpleAttributeSet stringStyle=new SimpleAttributeSet();
 SimpleAttributeSet blueStyle=new SimpleAttributeSet();;
 SimpleAttributeSet defaultStyle=new SimpleAttributeSet();
 SimpleAttributeSet mutedStyle=new SimpleAttributeSet();
 SimpleAttributeSet grayBackgroundStyle=new SimpleAttributeSet();
 SimpleAttributeSet highlightStyle=new SimpleAttributeSet();
 
 SimpleAttributeSet operatorStyle=new SimpleAttributeSet();
 SimpleAttributeSet grayStyle=new SimpleAttributeSet();
 SimpleAttributeSet boldStyle=new SimpleAttributeSet();
 SimpleAttributeSet spareStyle=new SimpleAttributeSet();
 SimpleAttributeSet currentStyle=new SimpleAttributeSet();
 SimpleAttributeSet quotedStyle=new SimpleAttributeSet();

 SimpleAttributeSet extraStyle=new SimpleAttributeSet();

 Color[] palette={Color.ORANGE, Color.BLUE, 
 Color.MAGENTA, Color.BLACK, 
 Color.GREEN, Color.RED, 
 Color.CYAN, Color.PINK};  

 /**
  * Only the fixed styles get their colors here. The token-class styles carry no attributes until
  * their setters run. The muted gray 180,185,190 is written as #b4b9be in the HTML, which
  * toHtmlCompact looks for.
  */
 public SQLDocument(Document doc)
 {
  document=doc;
  StyleConstants.setForeground(defaultStyle, Color.BLACK);
  StyleConstants.setForeground(mutedStyle, new Color(180,185,190));
  StyleConstants.setBackground(grayBackgroundStyle, Color.gray);
  StyleConstants.setBackground(highlightStyle, Color.YELLOW);

  StyleConstants.setForeground(grayStyle, Color.GRAY);
  StyleConstants.setForeground(blueStyle, Color.BLUE);
  StyleConstants.setBold(boldStyle, true);
 }

 /**
  * The document stays null here, so insertToken has nowhere to insert. The toHtml methods still
  * work because they take their document as an argument.
  */
 public SQLDocument()
 { 
 }

 /**
  * The int is read as 0xRRGGBB with full alpha, so 0x0000FF gives pure blue. Each setter keeps the
  * Color in a field and puts it on its style as foreground.
  */
 public void setFunctionColor(int color)
 {
  functionColor=new Color(color);
  StyleConstants.setForeground(functionStyle, functionColor);
  StyleConstants.setBold(functionStyle,true);
 }

 public void setIdentifierColor(int color)
 {
  identifierColor=new Color(color);
  StyleConstants.setForeground(identifierStyle, identifierColor);
 }

 public void setOperatorColor(int color)
 {
  operatorColor=new Color(color);
  StyleConstants.setForeground(operatorStyle, operatorColor);
  StyleConstants.setBold(operatorStyle,true);
 }
   
 public void setNumberColor(int color)
 {
  numberColor=new Color(color);
  StyleConstants.setForeground(numberStyle, numberColor);
  StyleConstants.setBold(numberStyle,true);
 }
   
 public void setStringColor(int color)
 {
  stringColor=new Color(color);
  StyleConstants.setForeground(stringStyle, stringColor);
  StyleConstants.setBold(stringStyle,true);
 }
  
 /**
  * Bold is set to false explicitly, unlike the other token styles.
  */
 public void setCommentColor(int color)
 {
  commentColor=new Color(color);
  StyleConstants.setForeground(commentStyle, commentColor);
  StyleConstants.setBold(commentStyle,false);
 }
 public void setKeywordColor(int color)
 {
  keywordColor=new Color(color);
  StyleConstants.setForeground(keywordStyle, keywordColor);
  StyleConstants.setBold(keywordStyle,true);
 }

 public void setQuotedColor(int color)
 {
  quotedColor=new Color(color);
  StyleConstants.setForeground(quotedStyle, quotedColor);
 }

 /**
  * Codes 2, 10 and 12 all map to the keyword style. Code 1, code 4 and any unlisted code fall back
  * to the black default. currentStyle keeps the last style used, and any insertion failure is
  * swallowed, so that token is simply dropped.
  */
 public void insertToken(byte currentColor,String text)
 {
  try 
  {
   switch(currentColor){
    case 2 : currentStyle=keywordStyle;      break;  
    case 3 : currentStyle=identifierStyle;   break;
    case 4 : currentStyle=defaultStyle;      break;
    case 5 : currentStyle=operatorStyle;     break;
    case 6 : currentStyle=functionStyle;     break;
    case 7 : currentStyle=stringStyle;       break;
    case 8 : currentStyle=commentStyle;      break;
    case 9 : currentStyle=quotedStyle;       break;
    case 10: currentStyle=keywordStyle;      break;
    case 11: currentStyle=numberStyle;       break; 
    case 12: currentStyle=keywordStyle;      break;
    case 13: currentStyle=mutedStyle;        break;
    case 14: currentStyle=grayBackgroundStyle; break;         
    case 15: currentStyle=highlightStyle;    break;
    default :
                                currentStyle=defaultStyle;
   }       
          // Inserting at the current length appends, so tokens appear in call order.
          document.insertString(document.getLength(), text , currentStyle);   
        } catch (Exception e)  {  }
 }
//---------------------------------------------------------------------------------
// create the html text
public String toHtmlCompact(StyledDocument doc) 
{
 String html="";
 final StringWriter writer = new StringWriter(); 
 SQLMinimalHTMLWriter htmlWriter = new SQLMinimalHTMLWriter(writer, doc); 
    try 
    {
     htmlWriter.write();
     html=writer.toString();
     // Whitespace is stripped around every tag; the blanks of the SQL text stand as &nbsp; and
     // stay.
     html=html.replaceAll(">[\\s]+",">"     );       // remove space after >
     html=html.replaceAll("[\\s]+<","<"     );       // remove space before <
     html=html.replaceAll("</p>","</br>"     );       // paragraph end becomes a line break
     html=html.replaceAll("<p class=default>",""     );       // remove default paragraph start
     // Rewriting the muted foreground as a background shades those tokens instead of coloring
     // their text.
     html=html.replaceAll("color: #b4b9be",
                          "background: #b4b9be"     );       // muted color becomes a background
     // The font and nowrap span are added after the whitespace pass, so the space inside the new
     // body tag survives.
     html=html.replaceAll("<body>",
                          "<body> <font face=\"Courier New\"><span style=\"white-space: nowrap; font-size:100%\">"     );   


    } catch (Exception ex) 
        {html= "Error 201 in SQLDocument";}
 
 return html;
}

//---------------------------------------------------------------------------------
// create the html text
public String toHtmlSpaced(StyledDocument doc) 
{
 String html="";
 final StringWriter writer = new StringWriter(); 
 SQLMinimalHTMLWriter htmlWriter = new SQLMinimalHTMLWriter(writer, doc); 
    try 
    {
     htmlWriter.write();
     html=writer.toString();
   
     // Every style rule containing bold:normal; also gets left alignment and zero top and bottom
     // margins, so the lines sit without gaps.
     html=html.replaceAll("bold:normal;",
                          "bold:normal;align: left; margin-top: 0; margin-bottom: 0;"     );
     html=html.replaceAll("size:3;",
                          "size:5;"     );
     // These trims run before the body wrapper is added at the end, so the wrapper's own Courier
     // New tag is left untouched by them.
     html=html.replaceAll("New\">[\\s]*","New\">");        // remove space at beginning
     html=html.replaceAll("[\\s]*</span>","</span>");      // remove space before </span>

     html=html.replaceAll("\n</span>","</span>");          // remove space before </span>
     html=html.replaceAll("[\\s]*</p>","</p>");            // remove space before </p>
     html=html.replaceAll("\n</p>","</p>");                // remove space before </p>
     html=html.replaceAll("[\\s]*<span","<span");          // remove space before <span
     html=html.replaceAll("\n<span","<span");              // remove space before <span
     html=html.replaceFirst("p.default","\np.default");    // add a line break before the first p.default

     html=html.replaceAll("<body>",
                          "<body> <font face=\"Courier New\"><span style=\"white-space: nowrap; font-size:100%\">"     );   


    } catch (Exception ex) 
        {html= "Error 202 in SQLDocument";}
 
 return html;
}
//---------------------------------------------------------------------------------
}
