/*
 * Shows a borderless, topmost list of taggable columns at a chosen screen position and returns the
 * token of the row the user picks. Callers set the position and the showAll flag, then call
 * show(). show() builds the shell and table, fills the table from the model's columns and runs its
 * own event loop until the shell is disposed. A double-click or Return on a row stores that row's
 * token and closes the popup. Losing focus closes it with no selection, and show() then returns
 * null.
 */
package am.amok.exifsorter.ui;

import am.amok.exifsorter.config.Session;
import am.amok.exifsorter.model.Column;
import am.amok.exifsorter.util.ModelIntrospector;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class TagPopup {
   Shell shell;
   private final Shell parentShell;
   final Display display;
   Table table;
   private int posX;
   private int posY;
   /**
    * Null until a row is default-selected; show() returns it as it is.
    */
   String selectedTag;

   private final Session session = Session.getInstance();
   /**
    * When false, columns whose kind is hidden are left out of the list.
    */
   private boolean showAll = false;
   private Color backgroundColor;

   public TagPopup(Shell parentShell) {
      this.parentShell = parentShell;
      display = this.parentShell.getDisplay();
      // show() disposes this colour once its event loop ends.
      backgroundColor = new Color(display, 255, 255, 225);
   }

   public void setPosition(int posX, int posY) {
      this.posX = posX;
      this.posY = posY;
   }

   public void setShowAll(boolean showAll) {
      this.showAll = showAll;
   }

   public String show() {
      shell = new Shell(parentShell, SWT.ON_TOP | SWT.NO_TRIM);
      shell.setSize(300, 100);
      FillLayout fl = new FillLayout();
      shell.setLayout(fl);

      table = new Table(shell, SWT.FULL_SELECTION);
      // light yellow background
      table.setBackground(backgroundColor);
      table.addFocusListener(new FocusListener() {
         @Override
         public void focusLost(FocusEvent event) {
            // Closing is deferred with asyncExec so the shell is not disposed while its own table
            // is still handling the focus event. Clicking anywhere else therefore dismisses the
            // popup without a selection; a selection may have closed it already.
            display.asyncExec(new Runnable() {
               @Override
               public void run() {
                  if (!shell.isDisposed()) {
                     shell.close();
                  }
               }
            });
         }

         @Override
         public void focusGained(FocusEvent event) {
         }
      });

      TableColumn colTag = new TableColumn(table, SWT.NONE);
      // Column 0 holds the name but has zero width, so only the icon and description columns are
      // visible.
      colTag.setWidth(0);
      TableColumn colIcon = new TableColumn(table, SWT.NONE);
      colIcon.setWidth(17);
      TableColumn colDesc = new TableColumn(table, SWT.NONE);
      colDesc.setWidth(265);

      table.addSelectionListener(new SelectionListener() {

         @Override
         public void widgetSelected(SelectionEvent event) {
         }

         @Override
         public void widgetDefaultSelected(SelectionEvent event) {
            // Guards against a default-selection event that arrives with no row selected.
            if (table.getSelectionIndex() >= 0) {
               TableItem item = table.getItem(table.getSelectionIndex());
               // The row's data is the column kind's token stored by addTagItem, not its displayed
               // name.
               selectedTag = (String)item.getData();
               close();
            }
         }
      });

      List<Column> columns = ModelIntrospector.getColumns();

      // A taggable column is listed when its kind is visible; a hidden kind is listed only when
      // showAll is set. Columns that are not taggable are never listed.
      for (Column column : columns) {
         if (column.isTaggable()) {
            if (!column.getKind().isHidden()) {
               addTagItem(column);
            } else {
               if (showAll && column.getKind().isHidden()) {
                  addTagItem(column);
               }
            }
         }
      }

      // Without a setPosition call both fields keep their default of 0, so the popup opens at (0,
      // 0).
      shell.setLocation(this.posX, this.posY);

      shell.open();

      // Blocks the caller until a selection or a loss of focus disposes the shell.
      while (!shell.isDisposed()) {
         if (!display.readAndDispatch()) display.sleep();
      }
      backgroundColor.dispose();
      return selectedTag;
   }

   private void addTagItem(final Column column) {
      TableItem item = new TableItem(table, SWT.NONE);
      item.setText(0, column.getName());
      // EXIF and IPTC columns get the matching icon from the session's image cache; columns of any
      // other group get no icon.
      switch (column.getKind().getGroup()) {
      case EXIF:
         item.setImage(1, session.getImageCache().getImage("exif"));
         break;
      case IPTC:
         item.setImage(1, session.getImageCache().getImage("iptc"));
         break;
      default:
         break;
      }
      item.setText(2, column.getName());
      item.setData(column.getKind().getToken());
   }

   public void close() {
      shell.close();
   }

   /**
    * Takes effect only for a later show(), and the colour passed in here is disposed when that
    * show() returns.
    */
   public void setBackgroundColor(Color backgroundColor) {
      this.backgroundColor = backgroundColor;
   }
}
