/*
 * Colours tag tokens in a StyledText. For each line it is asked about, it finds every occurrence
 * of each taggable column's token and returns style ranges that paint those occurrences in the
 * highlight colour. The column list is fetched from the model on every call, so the highlighting
 * follows the current columns.
 */
package am.amok.exifsorter.ui.input;

import am.amok.exifsorter.config.Session;
import am.amok.exifsorter.model.Column;
import am.amok.exifsorter.util.ModelIntrospector;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.custom.LineStyleEvent;
import org.eclipse.swt.custom.LineStyleListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class TagHighlighter implements LineStyleListener {
   Display display = Display.getDefault();
   Color redColor = new Color(display, new RGB(255, 0, 0));
   Color blueColor = new Color(display, new RGB(0, 0, 255));
   Color highlightColor = blueColor;
   Session session = Session.getInstance();

   @Override
   public void lineGetStyle(LineStyleEvent event) {
      List<StyleRange> styleList = new ArrayList<StyleRange>();
      List<Column> columns = ModelIntrospector.getColumns();
      for (Column column : columns) {
         if (column.isTaggable()) {
            String keyword = column.getKind().getToken();

            List<Integer> offsets = new ArrayList<Integer>();
            int pos = 0;
            // The search resumes after each match, so matches never overlap: the token "ab" in
            // "xabab" yields offsets 1 and 3.
            while ((pos = event.lineText.indexOf(keyword, pos)) != -1) {
               offsets.add(pos);
               pos += keyword.length();
            }

            for (int offset : offsets) {
               styleList.add(new StyleRange(offset, keyword.length(), highlightColor, null));
            }

            // This is assigned after each taggable column, but the list only grows, so the final
            // assignment carries the ranges for all columns.
            event.styles = styleList.toArray(new StyleRange[0]);
         }
      }
   }

   public void setHighlightColor(Color color) {
      highlightColor = color;
   }

   public void dispose() {
      redColor.dispose();
      blueColor.dispose();
      // If highlightColor is still blueColor, the line above has already disposed it, and this
      // check prevents a second disposal. A colour given to setHighlightColor is disposed here
      // too.
      if (!highlightColor.isDisposed()) {
         highlightColor.dispose();
      }
   }
}
