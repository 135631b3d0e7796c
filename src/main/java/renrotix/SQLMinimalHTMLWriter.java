package renrotix;

import java.io.IOException;
import java.io.Writer;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.MinimalHTMLWriter;

/**
 * Writes a styled document as minimal HTML; SQLDocument reworks its output into the HTML it shows.
 * Blanks in the text are written as non-breaking spaces, so that the spacing and indentation of the
 * formatted SQL survive the whitespace that SQLDocument strips around the tags.
 */
public class SQLMinimalHTMLWriter extends MinimalHTMLWriter
{
 public SQLMinimalHTMLWriter(Writer w, StyledDocument doc)
 {
  super(w, doc);
 }

 @Override
 protected void text(Element elem) throws IOException, BadLocationException
 {
  String content = getText(elem);
  // Only a single trailing newline is removed, so an element whose text is just "\n" writes
  // nothing.
  if (content.endsWith("\n")) {content = content.substring(0, content.length() - 1);}
  // The ampersand is replaced first, so the ampersands of the entities added after it are not
  // escaped a second time.
  write(content.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace(" ", "&nbsp;"));
 }
}
