package renrotix;

import java.io.Writer;

import javax.swing.text.StyledDocument;
import javax.swing.text.html.MinimalHTMLWriter;

/**
 * Writes a styled document as minimal HTML; SQLDocument reworks its output into the HTML it shows.
 */
public class SQLMinimalHTMLWriter extends MinimalHTMLWriter
{
 public SQLMinimalHTMLWriter(Writer w, StyledDocument doc)
 {
  super(w, doc);
 }
}
