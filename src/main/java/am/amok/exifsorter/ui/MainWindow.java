/*
 * Builds the program's SWT main window and runs its event loop from main. A folder goes from a
 * FileScanner on a background thread into addFiles, which puts one empty ImageFile row per file
 * into the table and fills each row by a SortTask on a thread pool. preview then names every row
 * by fieldsProfile, the profile built from the current fields. A selection in any combo, spinner
 * or check box previews at once, and typing in a text field previews after a delay, so the table
 * keeps showing the names the fields would give. sort names the rows the same way, then copies or
 * moves each file and drops the rows it sorted. On close, the window bounds and the column order
 * go back into the Session settings.
 */
package am.amok.exifsorter.ui;

import am.amok.exifsorter.config.AppConstants;
import am.amok.exifsorter.config.Messages;
import am.amok.exifsorter.config.Session;
import am.amok.exifsorter.model.Column;
import am.amok.exifsorter.model.ImageFile;
import am.amok.exifsorter.model.Profile;
import am.amok.exifsorter.model.types.ColumnKind;
import am.amok.exifsorter.model.types.SortMethod;
import am.amok.exifsorter.model.types.SortStatus;
import am.amok.exifsorter.sorting.FileScanner;
import am.amok.exifsorter.sorting.FileUtils;
import am.amok.exifsorter.sorting.UpdateChecker;
import am.amok.exifsorter.ui.input.BasicProgressDialog;
import am.amok.exifsorter.ui.input.CancellableProgressDialog;
import am.amok.exifsorter.ui.input.DelayedModifyListener;
import am.amok.exifsorter.ui.input.ExecutorProgressDialog;
import am.amok.exifsorter.ui.input.FilenameKeyFilter;
import am.amok.exifsorter.ui.input.TagHighlighter;
import am.amok.exifsorter.ui.input.TagTriggerListener;
import am.amok.exifsorter.util.FileSorter;
import am.amok.exifsorter.util.ModelIntrospector;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * The program's main window and its start: the table of photos, the fields of the current
 * profile and the tool bar. The work behind each button lies in a method of its own that takes
 * its input, apart from the dialogs that ask for it.
 */
public class MainWindow {
	/**
	 * The shared Session holds the settings, the saved profiles, the column kinds and the image
	 * cache that this window reads and writes.
	 */
	private static final Session session = Session.getInstance();

	/**
	 * The separator combo's items. showProfile finds a profile's separator by indexOf, so a
	 * separator not listed here gives -1, and SWT's Combo.select ignores that index.
	 */
	private static final String[] SEPARATORS = { AppConstants.SEPARATOR_DASH,
			AppConstants.SEPARATOR_UNDERSCORE, AppConstants.SEPARATOR_SPACE,
			AppConstants.SEPARATOR_HASH };

	/**
	 * The date adjustment fields in order; index 0 is the year through index 5, the second.
	 * adjustmentSpinners, showProfile and fieldsProfile all rely on these positions. Each name
	 * also completes a label key, e.g. "MainWindow.label.year".
	 */
	private static final String[] ADJUSTMENTS = { "year", "month", "day", "hour", "minute",
			"second" };

	final Display display;
	final Shell shell;
	/**
	 * Set by createTable; preview and sort refresh it after they rename or remove rows.
	 */
	TableViewer viewer;

	/**
	 * The table's rows, one ImageFile per file added.
	 */
	final List rows = new ArrayList();

	private Combo profileCombo;
	private Text destinationText;
	private StyledText directoryFormatText;
	private StyledText fileFormatText;
	private Combo sortMethodCombo;
	private Combo separatorCombo;
	private Spinner leadingZerosSpinner;
	private Button startWithZeroButton;
	private Button alwaysCountButton;
	private Button searchSubdirectoriesButton;
	private Button adjustDateButton;
	/**
	 * Spinner i edits the adjustment ADJUSTMENTS[i].
	 */
	private final Spinner[] adjustmentSpinners = new Spinner[ADJUSTMENTS.length];

	/**
	 * Runs the preview on the UI thread; the text fields' DelayedModifyListener calls it from its
	 * timer.
	 */
	private final Runnable previewLater = new Runnable() {
		// The timer calls this off the UI thread, so the method touches no widget and hands the
		// preview to the UI thread with asyncExec. It first checks the display, because asyncExec
		// on a disposed display throws.
		public void run() {
			if (display.isDisposed()) {
				return;
			}
			display.asyncExec(new Runnable() {
				public void run() {
					// The window may have closed between posting and running.
					if (!shell.isDisposed()) {
						preview();
					}
				}
			});
		}
	};

	/**
	 * Used by the combos, spinners and check boxes: a selection previews at once.
	 */
	private final Listener previewListener = new Listener() {
		public void handleEvent(Event event) {
			preview();
		}
	};

	/**
	 * The widgets must be built before the bounds are restored and a profile is shown, because
	 * showProfile writes every field and then calls preview, which reads the viewer.
	 */
	public MainWindow(Display display) {
		this.display = display;
		shell = new Shell(display);
		shell.setText(AppConstants.APP_NAME + " " + AppConstants.VERSION_STRING);
		shell.setImage(session.getImageCache().getImage("exifsort48"));
		shell.setLayout(new GridLayout());

		createToolBar();
		createProfileBar();
		createTable();
		createFields();

		Properties settings = session.settings;
		// Restores the saved bounds only when all four keys are present. Integer.parseInt throws
		// NumberFormatException on a value that is not a number.
		if (settings.getProperty(AppConstants.KEY_WIDTH) != null
				&& settings.getProperty(AppConstants.KEY_HEIGHT) != null
				&& settings.getProperty(AppConstants.KEY_TOP) != null
				&& settings.getProperty(AppConstants.KEY_LEFT) != null) {
			shell.setBounds(Integer.parseInt(settings.getProperty(AppConstants.KEY_LEFT)),
					Integer.parseInt(settings.getProperty(AppConstants.KEY_TOP)),
					Integer.parseInt(settings.getProperty(AppConstants.KEY_WIDTH)),
					Integer.parseInt(settings.getProperty(AppConstants.KEY_HEIGHT)));
		} else {
			// Without saved bounds, the window opens at 1000 by 700 pixels.
			shell.setSize(1000, 700);
		}
		// Saves the bounds and column order before the window goes away.
		shell.addListener(SWT.Close, new Listener() {
			public void handleEvent(Event event) {
				storeSettings();
			}
		});

		// Combo item 0 is session.profiles[0], because updateProfileCombo fills the combo in list
		// order. Otherwise the fields show a new Profile's defaults.
		if (isSet(AppConstants.KEY_LOAD_DEFAULT_PROFILE) && !session.profiles.isEmpty()) {
			profileCombo.select(0);
			showProfile((Profile) session.profiles.get(0));
		} else {
			showProfile(new Profile());
		}
	}

	/**
	 * Only the exact VALUE_YES counts. A missing key gives null, which is never equal, so it reads
	 * as not set.
	 */
	private static boolean isSet(String key) {
		return AppConstants.VALUE_YES.equals(session.settings.getProperty(key));
	}

	private void createToolBar() {
		ToolBar toolBar = new ToolBar(shell, SWT.FLAT | SWT.RIGHT);
		addToolItem(toolBar, "addFolder", "MainWindow.tool.addFolder", new Listener() {
			public void handleEvent(Event event) {
				// The dialog gives null when nothing is chosen.
				String directory = new DirectoryDialog(shell).open();
				if (directory != null) {
					addFolder(directory);
				}
			}
		});
		addToolItem(toolBar, "addFile", "MainWindow.tool.addFiles", new Listener() {
			public void handleEvent(Event event) {
				FileDialog dialog = new FileDialog(shell, SWT.OPEN | SWT.MULTI);
				// Builds one filter entry that matches both cases of each extension. For an
				// extension "jpg" it appends "*.jpg;*.JPG;", so with several extensions all of
				// them fall under one entry.
				String filter = "";
				for (Iterator it = AppConstants.SUPPORTED_EXTENSIONS.iterator(); it.hasNext();) {
					String extension = (String) it.next();
					filter += "*." + extension + ";*." + extension.toUpperCase() + ";";
				}
				dialog.setFilterExtensions(new String[] { filter });
				if (dialog.open() != null) {
					List files = new ArrayList();
					// The names are relative to the dialog's filter path, so each is joined to
					// that path.
					String[] names = dialog.getFileNames();
					for (int i = 0; i < names.length; i++) {
						files.add(new File(dialog.getFilterPath(), names[i]));
					}
					addFiles(files);
				}
			}
		});
		addToolItem(toolBar, "viewImage", "MainWindow.tool.viewImage", new Listener() {
			public void handleEvent(Event event) {
				viewImage();
			}
		});
		addToolItem(toolBar, "save", "MainWindow.tool.saveProfile", new Listener() {
			public void handleEvent(Event event) {
				ProfileNameDialog dialog = new ProfileNameDialog(shell);
				// Offers the current profile's name, so saving under it replaces that profile.
				// saveProfile ignores a null or blank result.
				dialog.setText(profileCombo.getText());
				saveProfile(dialog.open());
			}
		});
		addToolItem(toolBar, "update", "MainWindow.tool.update", new Listener() {
			public void handleEvent(Event event) {
				// false: a failed check and an up-to-date version are reported too.
				checkForUpdates(false);
			}
		});
		addToolItem(toolBar, "info", "MainWindow.tool.about", new Listener() {
			public void handleEvent(Event event) {
				new AboutDialog(shell);
			}
		});
	}

	/**
	 * The image name is a key into the session's image cache, and textKey is a key into Messages.
	 */
	private void addToolItem(ToolBar toolBar, String image, String textKey, Listener listener) {
		ToolItem item = new ToolItem(toolBar, SWT.PUSH);
		item.setImage(session.getImageCache().getImage(image));
		item.setText(Messages.getMessage(textKey));
		item.addListener(SWT.Selection, listener);
	}

	private void createProfileBar() {
		Composite bar = new Composite(shell, SWT.NONE);
		bar.setLayout(new GridLayout(2, false));
		new Label(bar, SWT.NONE).setText(Messages.getMessage("MainWindow.label.profile"));
		// READ_ONLY lets the user pick only listed profiles, so a selection index is an index into
		// session.profiles.
		profileCombo = new Combo(bar, SWT.READ_ONLY);
		profileCombo.setLayoutData(new GridData(200, SWT.DEFAULT));
		updateProfileCombo();
		profileCombo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// This relies on the combo items being in the same order as session.profiles.
				showProfile((Profile) session.profiles.get(profileCombo.getSelectionIndex()));
			}
		});
	}

	/**
	 * Rebuilds the items in the order of session.profiles, which keeps the combo indices aligned
	 * with that list after a save.
	 */
	private void updateProfileCombo() {
		profileCombo.removeAll();
		for (Iterator it = session.profiles.iterator(); it.hasNext();) {
			profileCombo.add(((Profile) it.next()).getProfileName());
		}
	}

	/**
	 * One column per ColumnKind of the settings, in their order; a cell shows the value of the
	 * row's column getter.
	 */
	private void createTable() {
		viewer = new TableViewer(shell, SWT.BORDER | SWT.FULL_SELECTION);
		Table table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		// The outer loop runs over the stored kinds, so the columns appear in the order the
		// settings hold. The inner loop adds one table column for each Column of that kind; a kind
		// with no matching Column adds none.
		for (Iterator kinds = session.getColumns().iterator(); kinds.hasNext();) {
			ColumnKind kind = (ColumnKind) kinds.next();
			for (Iterator columns = ModelIntrospector.getColumns().iterator(); columns.hasNext();) {
				final Column column = (Column) columns.next();
				if (column.getKind() == kind) {
					TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NONE);
					viewerColumn.getColumn().setText(column.getName());
					viewerColumn.getColumn().setWidth(150);
					// The user can drag a column to another place; storeSettings saves the new
					// order on close.
					viewerColumn.getColumn().setMoveable(true);
					// The kind stored here is what storeSettings reads back to save the column
					// order.
					viewerColumn.getColumn().setData(kind);
					viewerColumn.setLabelProvider(new ColumnLabelProvider() {
						@Override
						public String getText(Object element) {
							// The provider keeps the final column of this iteration, so each cell
							// asks its own column of the row.
							return ModelIntrospector.invokeColumn((ImageFile) element, column);
						}
					});
				}
			}
		}
		// The input is the rows list itself, and ArrayContentProvider reads the list again on
		// every refresh. Adding or removing rows therefore needs only viewer.refresh().
		viewer.setInput(rows);
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				viewImage();
			}
		});
	}

	private void createFields() {
		// Three grid columns: a label, a field and a button. A format text has no button, so it
		// spans two columns.
		Composite fields = new Composite(shell, SWT.NONE);
		fields.setLayout(new GridLayout(3, false));
		fields.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		new Label(fields, SWT.NONE).setText(Messages.getMessage("MainWindow.label.destination"));
		destinationText = new Text(fields, SWT.BORDER);
		destinationText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Typing in the destination previews only through the delayed listener.
		destinationText.addModifyListener(new DelayedModifyListener(previewLater));
		Button destinationButton = new Button(fields, SWT.PUSH);
		destinationButton.setImage(session.getImageCache().getImage("folder"));
		destinationButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				String directory = new DirectoryDialog(shell).open();
				if (directory != null) {
					destinationText.setText(directory);
				}
			}
		});

		// The directory format offers the hidden tags as well.
		directoryFormatText = createFormatText(fields, "MainWindow.label.formatDirectory");
		// The directory format gets no FilenameKeyFilter; only the file format does, and there the
		// filter is added before the tag trigger.
		directoryFormatText.addVerifyKeyListener(new TagTriggerListener(shell, true));
		fileFormatText = createFormatText(fields, "MainWindow.label.formatFile");
		fileFormatText.addVerifyKeyListener(new FilenameKeyFilter());
		fileFormatText.addVerifyKeyListener(new TagTriggerListener(shell));

		Composite options = new Composite(shell, SWT.NONE);
		RowLayout optionsLayout = new RowLayout();
		optionsLayout.center = true;
		options.setLayout(optionsLayout);
		options.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(options, SWT.NONE).setText(Messages.getMessage("MainWindow.label.sortMethod"));
		sortMethodCombo = new Combo(options, SWT.READ_ONLY);
		// The items are added in SortMethod.values() order, so a combo index equals the enum's
		// ordinal, which both showProfile and fieldsProfile use.
		for (int i = 0; i < SortMethod.values().length; i++) {
			sortMethodCombo.add(Messages.getMessage("SortMethod." + SortMethod.values()[i].name()));
		}
		sortMethodCombo.addListener(SWT.Selection, previewListener);
		new Label(options, SWT.NONE).setText(Messages.getMessage("MainWindow.label.separator"));
		separatorCombo = new Combo(options, SWT.READ_ONLY);
		separatorCombo.setItems(SEPARATORS);
		separatorCombo.addListener(SWT.Selection, previewListener);
		new Label(options, SWT.NONE).setText(Messages.getMessage("MainWindow.label.leadingZeros"));
		leadingZerosSpinner = new Spinner(options, SWT.BORDER);
		leadingZerosSpinner.addListener(SWT.Selection, previewListener);
		startWithZeroButton = createCheckBox(options, "MainWindow.label.startWithZero");
		alwaysCountButton = createCheckBox(options, "MainWindow.label.alwaysCount");
		searchSubdirectoriesButton = createCheckBox(options, "MainWindow.label.searchSubdirectories");
		adjustDateButton = createCheckBox(options, "MainWindow.label.adjustDate");
		for (int i = 0; i < ADJUSTMENTS.length; i++) {
			new Label(options, SWT.NONE).setText(Messages.getMessage("MainWindow.label."
					+ ADJUSTMENTS[i]));
			adjustmentSpinners[i] = new Spinner(options, SWT.BORDER);
			// A negative value moves the date back. The maximum stays at the Spinner's default.
			adjustmentSpinners[i].setMinimum(-999);
			adjustmentSpinners[i].addListener(SWT.Selection, previewListener);
		}

		Button sortButton = new Button(shell, SWT.PUSH);
		sortButton.setText(Messages.getMessage("MainWindow.button.sort"));
		sortButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		sortButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Sorts by the fields as they stand, saved or not, and then shows how many files
				// were sorted and how many failed.
				showMessage(sort(fieldsProfile()));
			}
		});
	}

	private StyledText createFormatText(Composite parent, String labelKey) {
		new Label(parent, SWT.NONE).setText(Messages.getMessage(labelKey));
		StyledText text = new StyledText(parent, SWT.SINGLE | SWT.BORDER);
		// Spans two of the three grid columns, so the label and the text fill a row.
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		text.addLineStyleListener(new TagHighlighter());
		text.addModifyListener(new DelayedModifyListener(previewLater));
		return text;
	}

	private Button createCheckBox(Composite parent, String textKey) {
		// Every check box previews when it is toggled.
		Button button = new Button(parent, SWT.CHECK);
		button.setText(Messages.getMessage(textKey));
		button.addListener(SWT.Selection, previewListener);
		return button;
	}

	/**
	 * Fills the fields with the profile's values.
	 */
	void showProfile(Profile profile) {
		destinationText.setText(profile.getDestinationDirectory());
		directoryFormatText.setText(profile.getFormatStringDirectory());
		fileFormatText.setText(profile.getFormatStringFile());
		// The profile holds the method in lower case, e.g. "move". Upper-casing gives the enum
		// name MOVE, whose ordinal 1 is also its combo index. valueOf throws
		// IllegalArgumentException for a name that is not a SortMethod.
		sortMethodCombo.select(SortMethod.valueOf(profile.getSortMethod().toUpperCase()).ordinal());
		// A separator that is not among SEPARATORS leaves the combo's selection as it was.
		separatorCombo.select(separatorCombo.indexOf(profile.getSeperator()));
		leadingZerosSpinner.setSelection(profile.getLeadingZeros());
		startWithZeroButton.setSelection(profile.isStartWithZero());
		alwaysCountButton.setSelection(profile.isAlwaysCount());
		searchSubdirectoriesButton.setSelection(profile.isSearchSubdirectories());
		adjustDateButton.setSelection(profile.isAdjusteDate());
		adjustmentSpinners[0].setSelection(profile.getYearAdjustment());
		adjustmentSpinners[1].setSelection(profile.getMonthAdjustment());
		adjustmentSpinners[2].setSelection(profile.getDayAdjustment());
		adjustmentSpinners[3].setSelection(profile.getHourAdjustment());
		adjustmentSpinners[4].setSelection(profile.getMinuteAdjustment());
		adjustmentSpinners[5].setSelection(profile.getSecondAdjustment());
		// The text fields' delayed listeners will preview again later; this call shows the profile
		// at once.
		preview();
	}

	/**
	 * The fields' values as a Profile without a name.
	 */
	Profile fieldsProfile() {
		Profile profile = new Profile();
		profile.setDestinationDirectory(destinationText.getText());
		profile.setFormatStringDirectory(directoryFormatText.getText());
		profile.setFormatStringFile(fileFormatText.getText());
		// The reverse of showProfile: for example, index 0 gives COPY, which is stored as "copy".
		profile.setSortMethod(SortMethod.values()[sortMethodCombo.getSelectionIndex()].name()
				.toLowerCase());
		// The read-only combo's text is the selected separator.
		profile.setSeperator(separatorCombo.getText());
		profile.setLeadingZeros(leadingZerosSpinner.getSelection());
		profile.setStartWithZero(startWithZeroButton.getSelection());
		profile.setAlwaysCount(alwaysCountButton.getSelection());
		profile.setSearchSubdirectories(searchSubdirectoriesButton.getSelection());
		profile.setAdjusteDate(adjustDateButton.getSelection());
		profile.setYearAdjustment(adjustmentSpinners[0].getSelection());
		profile.setMonthAdjustment(adjustmentSpinners[1].getSelection());
		profile.setDayAdjustment(adjustmentSpinners[2].getSelection());
		profile.setHourAdjustment(adjustmentSpinners[3].getSelection());
		profile.setMinuteAdjustment(adjustmentSpinners[4].getSelection());
		profile.setSecondAdjustment(adjustmentSpinners[5].getSelection());
		return profile;
	}

	/**
	 * Names every row by the fields' profile, so the table shows where each photo will go.
	 */
	void preview() {
		Profile profile = fieldsProfile();
		// Computes the new path and name of every row, sortable or not, from the profile, with the
		// separator passed on its own.
		FileSorter.sortFiles(rows, profile, profile.getSeperator());
		// Redraws the cells so that they show the new names.
		viewer.refresh();
	}

	/**
	 * Scans the directory for photos off the UI thread, then reads the files found.
	 */
	void addFolder(String directory) {
		final FileScanner scanner = new FileScanner();
		scanner.setExtensions(AppConstants.SUPPORTED_EXTENSIONS);
		// The search-subdirectories check box is read when the folder is added, not when the
		// profile is saved.
		scanner.setRecursive(searchSubdirectoriesButton.getSelection());
		scanner.addDirectory(directory);
		// The dialog is given the scanner so that its cancel can reach the scan.
		final CancellableProgressDialog progress = new CancellableProgressDialog(shell, scanner);
		progress.setMessage(Messages.getMessage("MainWindow.message.scanning"));
		progress.open();
		new Thread() {
			@Override
			public void run() {
				// The scan runs on this thread so the UI thread keeps painting the dialog. Its
				// result goes back through asyncExec, because widgets may only be used on the UI
				// thread.
				scanner.scan();
				display.asyncExec(new Runnable() {
					public void run() {
						progress.close();
						// A cancelled scan adds none of the files it found.
						if (!scanner.isCancelled()) {
							addFiles(scanner.getFiles());
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Adds a row per file and reads the files' metadata on an executor; rows whose reading was
	 * cancelled leave the table again.
	 */
	void addFiles(List files) {
		// One thread per available processor reads the files' metadata.
		final ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime()
				.availableProcessors());
		final ExecutorProgressDialog progress = new ExecutorProgressDialog(shell, executor);
		progress.setMaximum(files.size());
		progress.setMessage(Messages.getMessage("MainWindow.message.reading"));
		progress.open();
		for (Iterator it = files.iterator(); it.hasNext();) {
			// The row is added empty on the UI thread before it is read. The SortTask fills it
			// later, and preview names it once reading ends.
			ImageFile row = new ImageFile();
			rows.add(row);
			final SortTask task = new SortTask(this, (File) it.next(), row);
			// After each file, the progress count advances on the UI thread, one step of
			// files.size().
			executor.execute(new Runnable() {
				public void run() {
					task.run();
					display.asyncExec(new Runnable() {
						public void run() {
							progress.increment();
						}
					});
				}
			});
		}
		// Lets the queued tasks finish but takes no new ones, which is what lets awaitTermination
		// return once they are done.
		executor.shutdown();
		// Shows the new rows before they are read.
		viewer.refresh();
		// The wait runs on its own thread so the UI thread keeps dispatching the progress updates.
		new Thread() {
			@Override
			public void run() {
				try {
					// Long.MAX_VALUE days makes the wait end only when the executor terminates or
					// this thread is interrupted.
					executor.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
				} catch (InterruptedException e) {
					// The rows read so far are kept.
				}
				display.asyncExec(new Runnable() {
					public void run() {
						progress.close();
						// Checks every row in the table, not only this batch: any row without
						// loaded metadata is dropped.
						for (Iterator it = rows.iterator(); it.hasNext();) {
							if (!((ImageFile) it.next()).isMetadataLoaded()) {
								it.remove();
							}
						}
						// Names the rows that are left by the current fields.
						preview();
					}
				});
			}
		}.start();
	}

	/**
	 * Names the rows by the profile, then copies, moves or renames each sortable row's file to its
	 * new path and name. Sorted rows leave the table.
	 * 
	 * @return The message telling how many files were sorted and how many failed.
	 */
	String sort(Profile profile) {
		// Names the rows first, so that each row's new path and name match the profile being
		// sorted by.
		FileSorter.sortFiles(rows, profile, profile.getSeperator());
		SortMethod method = SortMethod.valueOf(profile.getSortMethod().toUpperCase());
		// The loop runs on the UI thread, and display.update() repaints the dialog after each file
		// because no events are dispatched meanwhile.
		BasicProgressDialog progress = new BasicProgressDialog(shell);
		progress.setMaximum(rows.size());
		progress.setMessage(Messages.getMessage("MainWindow.message.sorting"));
		progress.open();
		int sorted = 0;
		int failed = 0;
		for (Iterator it = rows.iterator(); it.hasNext();) {
			ImageFile row = (ImageFile) it.next();
			// NOT_SORTABLE rows are skipped. They stay in the table and are counted neither as
			// sorted nor as failed.
			if (row.getSortStatus() == SortStatus.SORTABLE) {
				// Creates the target directory and any missing parents; a directory that already
				// exists is left as is.
				new File(row.getNewPath()).mkdirs();
				// For example, a new path "out/2020", a new name "img-001" and the extension "jpg"
				// give the target "out/2020/img-001.jpg".
				File target = new File(row.getNewPath(), row.getNewFileName() + "."
						+ row.getExtension());
				try {
					// MOVE and RENAME both go through moveFile. Its false result is turned into an
					// IOException, so every failure is logged and counted in the same place.
					if (method == SortMethod.COPY) {
						FileUtils.copyFile(row.getFile(), target);
					} else if (!FileUtils.moveFile(row.getFile(), target)) {
						throw new IOException("Unable to move to " + target);
					}
					// The row is removed through the iterator, which avoids a
					// ConcurrentModificationException, and only once the file has reached its
					// target.
					it.remove();
					sorted++;
				} catch (IOException e) {
					// A failed row stays in the table.
					Session.log("Failed to sort " + row.getFile() + ": " + e.getMessage());
					failed++;
				}
			}
			// Every row advances the bar, skipped ones too, so the bar reaches its maximum of
			// rows.size().
			progress.increment();
			display.update();
		}
		progress.close();
		viewer.refresh();
		// In the message, {0} is the number of files sorted and {1} the number that failed.
		return MessageFormat.format(Messages.getMessage("MainWindow.message.sorted"),
				new Object[] { Integer.valueOf(sorted), Integer.valueOf(failed) });
	}

	/**
	 * Stores the fields as a profile of the given name, replacing one of the same name. No name
	 * saves nothing.
	 */
	void saveProfile(String name) {
		// A null, empty or all-blank name saves nothing.
		if (name == null || name.trim().length() == 0) {
			return;
		}
		Profile profile = fieldsProfile();
		profile.setProfileName(name);
		// The list's size means "no profile of this name". The loop keeps the last match.
		int index = session.profiles.size();
		for (int i = 0; i < session.profiles.size(); i++) {
			if (((Profile) session.profiles.get(i)).getProfileName().equals(name)) {
				index = i;
			}
		}
		// A replaced profile keeps its place, so the combo order stays the same.
		if (index < session.profiles.size()) {
			session.profiles.set(index, profile);
		} else {
			session.profiles.add(profile);
		}
		// The profiles file is written before the combo is rebuilt. A new profile was appended, so
		// index now names the last item: with 3 profiles, a new one goes to index 3, the fourth
		// item.
		session.saveProfiles();
		updateProfileCombo();
		profileCombo.select(index);
	}

	/**
	 * Opens the image viewer on the selected row, or on the first row when none is selected.
	 */
	ImageViewer viewImage() {
		// With no rows there is nothing to show, and the result is null.
		if (rows.isEmpty()) {
			return null;
		}
		IStructuredSelection selection = viewer.getStructuredSelection();
		Object row = selection.isEmpty() ? rows.get(0) : selection.getFirstElement();
		// The viewer gets the whole list as well as the chosen row.
		return new ImageViewer(shell, (ImageFile) row, rows);
	}

	/**
	 * Runs the update check off the UI thread, then shows its message.
	 */
	void checkForUpdates(final boolean onlyNewer) {
		// The server is asked on a background thread, and the result goes back through asyncExec
		// so the UI does not block.
		new Thread() {
			@Override
			public void run() {
				final String message = updateMessage(onlyNewer);
				display.asyncExec(new Runnable() {
					public void run() {
						// null means there is nothing to say; the window may also have closed
						// while the check ran.
						if (message != null && !shell.isDisposed()) {
							showMessage(message);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Asks the update server for the latest version and keeps it in the settings.
	 * 
	 * @param onlyNewer <tt>true</tt> to tell of a newer version only.
	 * @return The message to show, or <tt>null</tt> for none.
	 */
	String updateMessage(boolean onlyNewer) {
		UpdateChecker checker = new UpdateChecker();
		// When the check fails, nothing is told if only newer versions are to be reported.
		if (!checker.checkForUpdate()) {
			return onlyNewer ? null : Messages.getMessage("MainWindow.message.updateFailed");
		}
		// The latest version is kept in the settings, which storeSettings writes when the window
		// closes.
		session.settings.setProperty(AppConstants.KEY_LATEST_VERSION,
				String.valueOf(checker.getLatestVersion()));
		if (checker.isUpdateAvailable()) {
			return MessageFormat.format(Messages.getMessage("MainWindow.message.updateAvailable"),
					new Object[] { Double.valueOf(checker.getLatestVersion()) });
		}
		// The version is current; this is told only when the user asked for the check.
		return onlyNewer ? null : Messages.getMessage("MainWindow.message.updateCurrent");
	}

	private void showMessage(String message) {
		MessageBox box = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
		box.setText(AppConstants.APP_NAME);
		box.setMessage(message);
		box.open();
	}

	/**
	 * Keeps the window's place when asked to, and the table's column order, in the settings file.
	 */
	void storeSettings() {
		Properties settings = session.settings;
		// The bounds are stored only when remembering the position is set. The constructor
		// restores them only if all four keys are present.
		if (isSet(AppConstants.KEY_REMEMBER_POSITION)) {
			Rectangle bounds = shell.getBounds();
			settings.setProperty(AppConstants.KEY_WIDTH, String.valueOf(bounds.width));
			settings.setProperty(AppConstants.KEY_HEIGHT, String.valueOf(bounds.height));
			settings.setProperty(AppConstants.KEY_TOP, String.valueOf(bounds.y));
			settings.setProperty(AppConstants.KEY_LEFT, String.valueOf(bounds.x));
		}
		Table table = viewer.getTable();
		// getColumnOrder gives the columns' creation indices in on-screen order. Each column's
		// data is the ColumnKind set in createTable, and the LinkedHashSet keeps that order while
		// holding each kind once.
		int[] order = table.getColumnOrder();
		Set columns = new LinkedHashSet();
		for (int i = 0; i < order.length; i++) {
			columns.add(table.getColumn(order[i]).getData());
		}
		session.setColumns(columns);
		try {
			session.saveSettings();
		} catch (IOException e) {
			Session.log("Unable to save the settings: " + e.getMessage(), true);
		}
	}

	public static void main(String[] args) {
		Display display = Display.getDefault();
		Shell splashParent = null;
		SplashScreen splash = null;
		// The splash shell is a hidden parent, disposed once the main window is built.
		if (isSet(AppConstants.KEY_SPLASH)) {
			splashParent = new Shell(display);
			splash = new SplashScreen(splashParent, session.getImageCache().getImage("exifsort48"));
			splash.open();
			// readAndDispatch returns false once no event is pending, so this loop paints the
			// splash and then moves on.
			while (display.readAndDispatch()) {
				// Paints the splash screen.
			}
		}
		MainWindow window = new MainWindow(display);
		// The splash stays up while the constructor builds the window and shows the first profile.
		if (splash != null) {
			splash.close();
			splashParent.dispose();
		}
		window.shell.open();
		// true: the startup check speaks only of a newer version.
		if (isSet(AppConstants.KEY_VERSION_CHECK)) {
			window.checkForUpdates(true);
		}
		// The SWT event loop runs until the main window is disposed, sleeping whenever no event is
		// waiting.
		while (!window.shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// The cache is cleared before the display it belongs to is disposed.
		session.getImageCache().clear();
		display.dispose();
	}
}
