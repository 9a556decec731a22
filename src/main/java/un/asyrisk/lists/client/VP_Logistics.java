/*
 * Builds a fixed-position Swing form for one list record: a header block bound to the record's own
 * fields, and three tables (containers, loading/unloading places, specific circumstance
 * indicators), each paired with entry fields, an Add button and a right-click delete menu.
 * initVisualControls lays out the form and creates each table lazily through its getTable method,
 * which also wires that table's popup menu and mouse listeners. initFacets then binds fields and
 * tables to document data, so it needs the tables to exist already. initRules disables the
 * read-only fields, and the Add buttons and delete menus write through the document's CTN, LOC and
 * SCI sub data sets.
 */
package un.asyrisk.lists.client;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTable;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.kernel.core.interfaces.DocumentInterface;
import so.swing.IconResourcer;
import so.swing.KButton;
import so.swing.KOptionPane;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.SubDataSetTableFacetController;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.adtcommons.client.visual.DHMMapManager;
import un.asyrisk.lists.C_lists;
import un.asyrisk.lists.D_lists;

public class VP_Logistics extends AWVisualTemplate {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null until the matching getTable method runs; the popup handlers and the initMainTableFacets
	 * methods use these fields directly, so they assume that method has already run.
	 */
	private transient KTable location;
	private transient KTable sci;
	private transient KTable containers;
	
	/**
	 * Each scroll pane gets the same listeners as its table, so clicks on the empty viewport area
	 * below the last row are handled too.
	 */
	private JScrollPane spLocation;
	private JScrollPane spSci;
	private JScrollPane spCtn;
	
	/**
	 * Pixel widths and alignments per column, passed to customizeTable; 160 + 555 = 715, the width
	 * given to the location scroll pane.
	 */
	private int[] table_columns_location = {160, 555};
	private int[] table_align_location = {0, 0};
	String[] columnNames_location = {lng("Code"), lng("Name")};
	/**
	 * Field names read from each row of the sub data set, matched by position with the column
	 * titles: "COD" fills the "Code" column.
	 */
	Object[] dataNames_location = {"COD", "NAM"};
	private transient KButton Btn_location = null;
	
	private int[] table_columns_sci = {160, 555};
	private int[] table_align_sci = {0, 0};
	String[] columnNames_sci = {lng("Code"), lng("Name")};
	Object[] dataNames_sci = {"COD", "NAM"};
	private transient KButton Btn_sci = null;

	private int[] table_columns_containers = {100, 240};
	private int[] table_align_containers = {0, 0};
	String[] columnNames_containers = {lng("Code"), lng("Name")};
	Object[] dataNames_containers = {"COD", "NAM"};
	private transient KButton Btn_containers = null;


	//adding popup menu for the table
    private JMenuItem delLoc;
    private JMenuItem delCtn;
    private JMenuItem delSci;
    protected transient JPopupMenu popupMenuLoc;
    protected transient JPopupMenu popupMenuSci;
    protected transient JPopupMenu popupMenuCtn;
    private MouseAdapter popupMenuListenerLoc;
    private MouseAdapter popupMenuListenerSci;
    private MouseAdapter popupMenuListenerCtn;
    /**
     * Reassigned from getDocument() on every delete action, so it holds whichever document the
     * last delete used.
     */
    private D_lists doc;
	/**
	 * On a left click this only selects the row under the pointer and enables the delete item, or
	 * disables the item when no row is hit (rowAtPoint returns -1 below the last row). Any other
	 * button shows the popup menu later instead.
	 */
	private class PopupMenuActivatorLoc extends MouseAdapter{
		public void mouseClicked(MouseEvent e) {
			final MouseEvent event=e;
			int row = -1;
			if (e.getButton() == MouseEvent.BUTTON1) {
				if (e.getSource() instanceof KTable) {
					row = ((KTable) e.getSource()).rowAtPoint(e.getPoint());
					if (row != -1) {
						delLoc.setEnabled(true);
						location.setRowSelectionInterval(row, row);
					} else {
						delLoc.setEnabled(false);
					}
				} else {
					delLoc.setEnabled(false);
				}
				return;
			}
			// Selecting the row and showing the menu are put on the event queue, so they run after
			// this click has finished being dispatched.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					preparePopupMenuLoc(event);
					if (VP_Logistics.this.popupMenuLoc != null) {					
						VP_Logistics.this.popupMenuLoc.show(event.getComponent(), event.getX(), event.getY());
					}
				}
			});
		}
	};
	
	/**
	 * Uses the same row test as a left click; when the event comes from the scroll pane rather
	 * than the table, no row can be picked, so deletion is disabled.
	 */
	protected void preparePopupMenuLoc(MouseEvent event) {
		if (event.getSource() instanceof KTable) {
			int row = ((KTable) event.getSource()).rowAtPoint(event.getPoint());
			if (row != -1) {
				delLoc.setEnabled(true);
				location.setRowSelectionInterval(row, row);
			} else {
				delLoc.setEnabled(false);
			}
		} else {
			delLoc.setEnabled(false);
		}
		
	}
	
	
	/**
	 * Must run after location and spLocation are assigned, which is why getTableLocation calls it.
	 * A right press opens the menu here on mousePressed, and the activator can open it again on
	 * mouseClicked.
	 */
	public void popupMenuCreationLoc() {
		// Create the popup menu.
		popupMenuLoc = new JPopupMenu(lng("Delete location"));
		delLoc = new JMenuItem(lng("Delete location"), IconResourcer.getIcon("img/Btn_Delete_Normal.gif"));
		popupMenuLoc.add(delLoc);

		delLoc.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Without a document there is nothing to delete from, so the action silently does
				// nothing.
				doc = (D_lists) getDocument();
				if (doc == null)
					return;
				// Deleting works only while the operation is "New" or "Update"; any other
				// operation, including none, ignores the menu choice without a message.
				if (doc.getOperationClassName() != null
						&& (doc.getOperationClassName().equals("New") || doc
								.getOperationClassName().equals("Update"))) {
					int[] selectedRows = location.getSelectedRows();
					if (selectedRows != null && selectedRows.length > 0) {
						int i = KOptionPane
								.showConfirmDialog(DesktopMain.sharedInstance(),
										lng("Please confirm the delete!"),
										"", JOptionPane.OK_CANCEL_OPTION,
										JOptionPane.PLAIN_MESSAGE);
						// Only OK goes on to delete; any other answer leaves the rows
						// in place.
						if (i == JOptionPane.OK_OPTION) {
							// Walks the selected rows from last to first, so removing a row never
							// shifts the index of a row still to be deleted; with rows {1, 3}, row
							// 3 goes first, then row 1.
							for (int cpt = selectedRows.length - 1; cpt >= 0; cpt--) {
								SubDataSet loc = (SubDataSet) doc.ds("LOC");
								loc.deleteDocument((DocumentInterface) loc
										.getAllAt(selectedRows[cpt]));
							}
						}
					} else {
						KOptionPane.showMessageDialog(DesktopMain
								.sharedInstance(), lng("No location code is selected"));
					}
				}
			}
		});

		// The source check keeps the menu to this table and its pane; the right-button test also
		// catches platforms where isPopupTrigger is false on press.
		popupMenuListenerLoc = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if ((e.getSource().equals(spLocation) || 
						e.getSource().equals(location)) && (e.isPopupTrigger() ||
								SwingUtilities.isRightMouseButton(e) )) {
					viewPopupLoc(e);
				}
			}
			
		};
		location.addMouseListener(popupMenuListenerLoc);
		spLocation.addMouseListener(popupMenuListenerLoc);
	}
	/**
	 * The menu is placed at the event's coordinates, relative to whichever component received
	 * the event.
	 */
	public void viewPopupLoc(MouseEvent e) {
        // The menu is made a child of the location table before it is shown at the event's
        // coordinates.
        location.add(popupMenuLoc);
		popupMenuLoc.show(e.getComponent(), e.getX(), e.getY());
	}
	
	
	/**
	 * Same flow as the location activator, applied to the containers table and its delete item.
	 */
	private class PopupMenuActivatorCtn extends MouseAdapter{
		public void mouseClicked(MouseEvent e) {
			final MouseEvent event=e;
			int row = -1;
			if (e.getButton() == MouseEvent.BUTTON1) {
				if (e.getSource() instanceof KTable) {
					row = ((KTable) e.getSource()).rowAtPoint(e.getPoint());
					if (row != -1) {
						delCtn.setEnabled(true);
						containers.setRowSelectionInterval(row, row);
					} else {
						delCtn.setEnabled(false);
					}
				} else {
					delCtn.setEnabled(false);
				}
				return;
			}
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					preparePopupMenuCtn(event);
					if (VP_Logistics.this.popupMenuCtn != null) {					
						VP_Logistics.this.popupMenuCtn.show(event.getComponent(), event.getX(), event.getY());
					}
				}
			});
		}
	};
	
	/**
	 * Same row test as the location version, applied to the containers table and delCtn.
	 */
	protected void preparePopupMenuCtn(MouseEvent event) {
		if (event.getSource() instanceof KTable) {
			int row = ((KTable) event.getSource()).rowAtPoint(event.getPoint());
			if (row != -1) {
				delCtn.setEnabled(true);
				containers.setRowSelectionInterval(row, row);
			} else {
				delCtn.setEnabled(false);
			}
		} else {
			delCtn.setEnabled(false);
		}
		
	}
	
	
	/**
	 * Must run after containers and spCtn exist; getTableContainers calls it once both are set up.
	 */
	public void popupMenuCreationCtn() {
		// Create the popup menu.
		popupMenuCtn = new JPopupMenu(lng("Delete container"));
		delCtn = new JMenuItem(lng("Delete container"), IconResourcer.getIcon("img/Btn_Delete_Normal.gif"));
		popupMenuCtn.add(delCtn);

		delCtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doc = (D_lists) getDocument();
				if (doc == null)
					return;
				// As with locations, deletion is ignored unless the operation is "New" or
				// "Update".
				if (doc.getOperationClassName() != null
						&& (doc.getOperationClassName().equals("New") || doc
								.getOperationClassName().equals("Update"))) {
					int[] selectedRows = containers.getSelectedRows();
					if (selectedRows != null && selectedRows.length > 0) {
						int i = KOptionPane
								.showConfirmDialog(DesktopMain.sharedInstance(),
										lng("Please confirm the delete!"),
										"", JOptionPane.OK_CANCEL_OPTION,
										JOptionPane.PLAIN_MESSAGE);
						if (i == JOptionPane.OK_OPTION) {
							// Deletes from the highest selected index down, so earlier deletions
							// leave the remaining indices valid.
							for (int cpt = selectedRows.length - 1; cpt >= 0; cpt--) {
								SubDataSet ctn = (SubDataSet) doc.ds("CTN");
								ctn.deleteDocument((DocumentInterface) ctn
										.getAllAt(selectedRows[cpt]));
							}
						}
					} else {
						KOptionPane.showMessageDialog(DesktopMain
								.sharedInstance(), lng("No container is selected"));
					}
				}
			}
		});

		popupMenuListenerCtn = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if ((e.getSource().equals(spCtn) || 
						e.getSource().equals(containers)) && (e.isPopupTrigger() ||
								SwingUtilities.isRightMouseButton(e) )) {
					viewPopupCtn(e);
				}
			}
			
		};
		containers.addMouseListener(popupMenuListenerCtn);
		spCtn.addMouseListener(popupMenuListenerCtn);
	}
	/**
	 * The menu is made a child of the containers table, then shown relative to the component that
	 * got the event.
	 */
	public void viewPopupCtn(MouseEvent e) {
        containers.add(popupMenuCtn);
		popupMenuCtn.show(e.getComponent(), e.getX(), e.getY());
	}
	
	
	
	
	
	/**
	 * Same flow as the other activators, for the indicator table and delSci.
	 */
	private class PopupMenuActivatorSci extends MouseAdapter{
		public void mouseClicked(MouseEvent e) {
			final MouseEvent event=e;
			int row = -1;
			if (e.getButton() == MouseEvent.BUTTON1) {
				if (e.getSource() instanceof KTable) {
					row = ((KTable) e.getSource()).rowAtPoint(e.getPoint());
					if (row != -1) {
						delSci.setEnabled(true);
						sci.setRowSelectionInterval(row, row);
					} else {
						delSci.setEnabled(false);
					}
				} else {
					delSci.setEnabled(false);
				}
				return;
			}
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					preparePopupMenuSci(event);
					if (VP_Logistics.this.popupMenuSci != null) {					
						VP_Logistics.this.popupMenuSci.show(event.getComponent(), event.getX(), event.getY());
					}
				}
			});
		}
	};
	
	/**
	 * Same row test as the location version, applied to the indicator table and delSci.
	 */
	protected void preparePopupMenuSci(MouseEvent event) {
		if (event.getSource() instanceof KTable) {
			int row = ((KTable) event.getSource()).rowAtPoint(event.getPoint());
			if (row != -1) {
				delSci.setEnabled(true);
				sci.setRowSelectionInterval(row, row);
			} else {
				delSci.setEnabled(false);
			}
		} else {
			delSci.setEnabled(false);
		}
		
	}
	
	
	/**
	 * Must run after sci and spSci exist; getTableSci calls it after creating both.
	 */
	public void popupMenuCreationSci() {
		// Create the popup menu.
		popupMenuSci = new JPopupMenu(lng("Delete sci"));
		delSci = new JMenuItem(lng("Delete sci"), IconResourcer.getIcon("img/Btn_Delete_Normal.gif"));
		popupMenuSci.add(delSci);

		delSci.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doc = (D_lists) getDocument();
				if (doc == null)
					return;
				if (doc.getOperationClassName() != null
						&& (doc.getOperationClassName().equals("New") || doc
								.getOperationClassName().equals("Update"))) {
					// Here sci is still the table field; inside the loop below, a local of the
					// same name refers to the SCI sub data set instead.
					int[] selectedRows = sci.getSelectedRows();
					if (selectedRows != null && selectedRows.length > 0) {
						int i = KOptionPane
								.showConfirmDialog(DesktopMain.sharedInstance(),
										lng("Please confirm the delete!"),
										"", JOptionPane.OK_CANCEL_OPTION,
										JOptionPane.PLAIN_MESSAGE);
						if (i == JOptionPane.OK_OPTION) {
							// Deletes from the highest index down, the same as the other two
							// lists.
							for (int cpt = selectedRows.length - 1; cpt >= 0; cpt--) {
								// This local hides the sci table field for the rest of the loop
								// body.
								SubDataSet sci = (SubDataSet) doc.ds("SCI");
								sci.deleteDocument((DocumentInterface) sci
										.getAllAt(selectedRows[cpt]));
							}
						}
					} else {
						KOptionPane.showMessageDialog(DesktopMain
								.sharedInstance(), lng("No sci is selected"));
					}
				}
			}
		});

		popupMenuListenerSci = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if ((e.getSource().equals(spSci) || 
						e.getSource().equals(sci)) && (e.isPopupTrigger() ||
								SwingUtilities.isRightMouseButton(e) )) {
					viewPopupSci(e);
				}
			}
			
		};
		sci.addMouseListener(popupMenuListenerSci);
		spSci.addMouseListener(popupMenuListenerSci);
	}
	/**
	 * The menu is made a child of the indicator table, then shown relative to the component that
	 * got the event.
	 */
	public void viewPopupSci(MouseEvent e) {
        sci.add(popupMenuSci);
		popupMenuSci.show(e.getComponent(), e.getX(), e.getY());
	}
	
	
	
	/**
	 * Fields come from the shared elfFieldPool. The Fld_Tmp fields are bound in initFacets to the
	 * TMP sub data set, where a new entry is typed before its Add button is pressed.
	 */
	public transient ElfField Fld_Code = elfFieldPool.getElfField();
	private transient ElfField Fld_AdmCode = elfFieldPool.getElfField();
	private transient ElfField Fld_AdmName = elfFieldPool.getElfField();
	private transient ElfField Fld_From = elfFieldPool.getElfField();
	private transient ElfField Fld_To = elfFieldPool.getElfField();	
	public transient ElfField Fld_Description = elfFieldPool.getElfField();	
	private transient ElfField Fld_TmpCtn = elfFieldPool.getElfField();
	
	private transient ElfField Fld_TmpLocCode = elfFieldPool.getElfField();
	private transient ElfField Fld_TmpLocName = elfFieldPool.getElfField();
	
	private transient ElfField Fld_TmpSciCode = elfFieldPool.getElfField();
	private transient ElfField Fld_TmpSciDsc = elfFieldPool.getElfField();
	
	/**
	 * The 750 x 800 canvas holds the 750-wide title stripe and the last bordered box, which ends
	 * at 580 + 210 = 790.
	 */
	public VP_Logistics() {
		super(750, 800);
		initVisualControlsI18n();
	}
	
	/**
	 * All positions are absolute pixel boxes (x, y, width, height); each table's scroll pane is
	 * placed inside its titled border by its getTable method.
	 */
	public void initVisualControls() {
		setDefaultJTextFieldBorder(underlineFieldBorderBlack);
		setDefaultJTextFieldColor(new Color(69, 69, 69), new Color(235, 233, 237, 255), false);
		final Color blueBorder = new Color(73,83,207);
		final Color greyBorder = new Color(95, 95, 95);
		
		setDefaultKTitleStripeForeground(Color.WHITE, Color.BLACK);
		addTitleStripeAndFlag(0, 0, 750, 25, lng("Cargo Risk Management - Selectivity Lists"));

		
		// - list details
		addTitleStripeAndFlagAndBorder(10, 40, 330, 280, lng("List Details"), blueBorder, Color.WHITE, 2);
		add(30, 80, 250, 20, lng("Code"));
		add(30, 110, 290, 20, Fld_Code, lng("List code"));
		add(30, 140, 300, 20, lng("Administration"));
		add(30, 170, 60, 20, Fld_AdmCode, lng("Administration code"));
		add(100, 170, 220, 20, Fld_AdmName, lng("Administration name"));
		
		add(30, 200, 160, 20, lng("Valid From"));
		add(30, 230, 130, 20, Fld_From, lng("Valid From"));
		
		add(190, 200, 140, 20, lng("To"));
		add(190, 230, 130, 20, Fld_To, lng("Valid To"));
		
		add(30, 260, 250, 20, lng("List Description"));
		add(30, 290, 290, 20, Fld_Description, lng("List Description"));
		
		
		addTitleStripeAndFlagAndBorder(350, 40, 400, 280, lng("Containers"), greyBorder, Color.WHITE, 2);
		
		// - containers list
		getTableContainers();
		// Fires ADD_CTN on the document and leaves the actual adding to the document. Unlike the
		// delete actions, the document is not checked for null.
		Btn_containers = new KButton("Add", lng("Add Container")) {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				D_lists doc = (D_lists) VP_Logistics.this.getDocument();
				doc.fire(new KernelEvent(doc, C_lists.ADD_CTN));
			}
		};
		// The 30-pixel button ends at x 745, inside the containers box, which ends at 350 + 400 =
		// 750.
		Btn_containers.setBounds(715,135,30,30);
		add(Btn_containers);
		add(360,80,115,20,Fld_TmpCtn,lng("Container reference"));
		
		
		addTitleStripeAndFlagAndBorder(10, 340, 740, 220, lng("Loading / Unloading Places"), greyBorder, Color.WHITE, 2);
		
		// - locations list
		getTableLocation();
		// Fires ADD_LOC on the document; the new location comes from the TMP entry fields bound in
		// initFacets.
		Btn_location = new KButton("Add", lng("Add Location")) {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				D_lists doc = (D_lists) VP_Logistics.this.getDocument();
				doc.fire(new KernelEvent(doc, C_lists.ADD_LOC));
			}
		};
		// The button sits at y 440, within the places box that spans y 340 to 560.
		Btn_location.setBounds(715,440,30,30);
		add(Btn_location);
		add(30,385,160,20,Fld_TmpLocCode,lng("Location code"));
		add(200,385,500,20,Fld_TmpLocName,lng("Location name"));
		
		
		
		addTitleStripeAndFlagAndBorder(10, 580, 740, 210, lng("Specific Circumstance Indicators"), greyBorder, Color.WHITE, 2);
		
		// - sci list
		getTableSci();
		// Fires ADD_SCI on the document, the same way as the other two Add buttons.
		Btn_sci = new KButton("Add", lng("Add Indicator")) {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				D_lists doc = (D_lists) VP_Logistics.this.getDocument();
				doc.fire(new KernelEvent(doc, C_lists.ADD_SCI));
			}
		};
		// The button sits at y 680, within the indicator box that spans y 580 to 790.
		Btn_sci.setBounds(715,680,30,30);
		add(Btn_sci);
		add(30,625,160,20,Fld_TmpSciCode,lng("Specific circumstance indicator code"));
		add(200,625,500,20,Fld_TmpSciDsc,lng("Specific circumstance indicator name"));		
		
		
		
	}
	
	
	
	
	
	
	/**
	 * Builds the table only on the first call and returns the same instance afterwards, so the
	 * listeners are added once. The table allows a single selected row, so the delete loop
	 * normally removes one row.
	 */
	public KTable getTableContainers(){
		if (this.containers == null) {
			containers = new KTable(getDefaultJLabelFont(),20,true);
			containers.setOpaque(false);
			containers = new KTable( getDefaultJLabelFont(),20,
					true, Color.WHITE, new Color(211,223,239), Color.WHITE, new Color(70,70,70));
			containers.setRowHeight(25);
			containers.setBackground(Color.WHITE);
			containers.setFocusable(true);
			containers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			containers.setEnabled(true);
			containers.setRowSelectionAllowed(true);
			spCtn = new JScrollPane(containers);
			spCtn.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED,
					new java.awt.Color(150, 150, 150), Color.white, new java.awt.Color(150, 150, 150), Color.white));
			// The 380 x 140 pane at (360, 170) fits inside the containers box, which spans x 350
			// to 750 and y 40 to 320.
			spCtn.setLocation(360, 170);
			spCtn.setSize(380, 140);
			spCtn.getViewport().setOpaque(false);
			spCtn.setOpaque(false);
			spCtn.setFocusable(true);
			// Runs after spCtn is set, because popupMenuCreationCtn adds its listener to both the
			// table and the pane.
			popupMenuCreationCtn();
			PopupMenuActivatorCtn p= new PopupMenuActivatorCtn();
			spCtn.addMouseListener(p);
			containers.addMouseListener(p);
			spCtn.setFocusable(true);
			add(spCtn);
		}
		return this.containers;
	}
	
	
	
	
	/**
	 * Built only on the first call, like getTableContainers, and set to single-row selection.
	 */
	public KTable getTableLocation(){
		if (this.location == null){
			location = new KTable(getDefaultJLabelFont(),20,true);
			location.setOpaque(false);
			location = new KTable( getDefaultJLabelFont(),20,
					true, Color.WHITE, new Color(211,223,239), Color.WHITE, new Color(70,70,70));
			location.setRowHeight(25);
			location.setBackground(Color.WHITE);
			location.setFocusable(true);
			location.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			location.setEnabled(true);
			location.setRowSelectionAllowed(true);
			spLocation = new JScrollPane(location);
			spLocation.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED,
					new java.awt.Color(150, 150, 150), Color.white, new java.awt.Color(150, 150, 150), Color.white));
			// The 715 x 70 pane fills the places box below its entry fields, which sit at y 385.
			spLocation.setLocation(25,480);
			spLocation.setSize(715, 70);
			spLocation.getViewport().setOpaque(false);
			spLocation.setOpaque(false);
			spLocation.setFocusable(true);
			popupMenuCreationLoc();
			PopupMenuActivatorLoc p= new PopupMenuActivatorLoc();
			spLocation.addMouseListener(p);
			location.addMouseListener(p);
			spLocation.setFocusable(true);
			add(spLocation);
		}
		return this.location;
	}
	
	
	
	/**
	 * Built only on the first call, like the other two tables.
	 */
	public KTable getTableSci(){
		if (this.sci == null){
			sci = new KTable(getDefaultJLabelFont(),20,true);
			sci.setOpaque(false);
			sci = new KTable( getDefaultJLabelFont(),20,
					true, Color.WHITE, new Color(211,223,239), Color.WHITE, new Color(70,70,70));
			sci.setRowHeight(25);
			sci.setBackground(Color.WHITE);
			sci.setFocusable(true);
			sci.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			sci.setEnabled(true);
			sci.setRowSelectionAllowed(true);
			spSci = new JScrollPane(sci);
			spSci.setBorder(javax.swing.BorderFactory.createBevelBorder(BevelBorder.LOWERED,
					new java.awt.Color(150, 150, 150), Color.white, new java.awt.Color(150, 150, 150), Color.white));
			// The 715 x 60 pane at y 720 ends at 780, inside the indicator box, which ends at 790.
			spSci.setLocation(25,720);
			spSci.setSize(715, 60);
			spSci.getViewport().setOpaque(false);
			spSci.setOpaque(false);
			spSci.setFocusable(true);
			popupMenuCreationSci();
			PopupMenuActivatorSci p= new PopupMenuActivatorSci();
			spSci.addMouseListener(p);
			sci.addMouseListener(p);
			spSci.setFocusable(true);
			add(spSci);
		}
		return this.sci;
	}
	
	
	
	
	
	/**
	 * Binds nothing when there is no document. Header fields bind to the record's own elements and
	 * to its ADM sub data set; each table is bound before its TMP entry fields. The third argument
	 * is a format name passed through unchanged.
	 */
	public void initFacets() {
		D_lists doc = (D_lists) getDocument();
		if(doc == null) return;
		
		addFacetText(Fld_Code, doc.de("COD"), "UN17");
		addFacetText(Fld_AdmCode, doc.ds("ADM").de("COD"), "UN5");
		addFacetText(Fld_AdmName, doc.ds("ADM").de("NAM"), "X70");
		addFacetDate(Fld_From, doc.de("FROM"), "Date");
		addFacetDate(Fld_To, doc.de("TO"), "Date");
		addFacetText(Fld_Description, doc.de("NAM"), "X70");
		
		initMainTableFacetsCtn();
		addFacetText(Fld_TmpCtn, doc.ds("TMP").ds("CTN").de("COD"), "UX17");
		
		initMainTableFacetsLocation();
		addFacetText(Fld_TmpLocCode, doc.ds("TMP").ds("LOC").de("COD"), "LocCod");
		addFacetText(Fld_TmpLocName, doc.ds("TMP").ds("LOC").de("NAM"), "X70");
		
		initMainTableFacetsSci();
		// The indicator code field uses a historize facet backed by the model DHMMapManager
		// returns for "UN_SCI_TAB". Its description field is bound separately and made read-only
		// in initRules.
		addFacetHistorize(Fld_TmpSciCode, doc.ds("TMP").ds("SCI").de("COD"), 
				DHMMapManager.getModel(doc,"UN_SCI_TAB", 0), "SCI_CODNAM");		
		addFacetText(Fld_TmpSciDsc, doc.ds("TMP").ds("SCI").de("NAM"), "X220");
	}
	

	

	/**
	 * The DataField wraps this panel's ds("CTN"), while the text facet uses the document's CTN sub
	 * data set. The empty format map gives the columns no special formats, and column sizing is
	 * applied after the facet is added.
	 */
	public void initMainTableFacetsCtn(){
		D_lists doc = (D_lists) getDocument();
		if (doc == null) return;
		SubDataSet ctn_ = (SubDataSet)doc.ds("CTN");
		DataField d = new DataField("CTN", ds("CTN"));
		containers.setAutoscrolls(true);
        VisualFacet[] visualFacet = new VisualFacet[] {
    		new VisualFacetJTextField(ctn_,
    				new JTextField()) };
        HashMap<Integer, String> columnFormats = new HashMap<Integer, String>();
		addVisualFacet (new VisualFacetJTableSDSImpl(
				d, containers, columnNames_containers, dataNames_containers, visualFacet, false, false, columnFormats));
		containers.customizeTable(table_columns_containers, table_align_containers);
	}

	
	/**
	 * Unlike the containers table, column sizing happens before binding, and the table is bound
	 * through a SubDataSetTableFacetController built from the location column titles and field
	 * names.
	 */
	public void initMainTableFacetsLocation() {
		D_lists doc = (D_lists) getDocument();
		if(doc == null) return;		
		DataField d = new DataField("LOC", ds("LOC"));
		location.setAutoscrolls(true);
		location.customizeTable(table_columns_location, table_align_location);
		SubDataSetTableFacetController o = new SubDataSetTableFacetController(columnNames_location, 
				dataNames_location, null, false, false) {
		};
		addVisualFacet( new VisualFacetJTable(d, location, o, true));
	}

	

	/**
	 * Bound the same way as the location table, with its own column titles, field names and
	 * widths.
	 */
	public void initMainTableFacetsSci() {
		D_lists doc = (D_lists) getDocument();
		if(doc == null) return;	
		DataField d = new DataField("SCI", ds("SCI"));
		sci.setAutoscrolls(true);
		sci.customizeTable(table_columns_sci, table_align_sci);
		SubDataSetTableFacetController o = new SubDataSetTableFacetController(columnNames_sci, dataNames_sci, null, false, false) {};
		addVisualFacet( new VisualFacetJTable(d, sci, o, true));
	}
	
	
	
	
	
	
	/**
	 * Leaves only the three entry code fields (container, location code, indicator code) editable;
	 * every header field and the location and indicator name fields are locked.
	 */
	public void initRules() {
		Fld_Code.setEnabled(false);
		Fld_AdmCode.setEnabled(false);
		Fld_AdmName.setEnabled(false);
		Fld_To.setEnabled(false);
		Fld_From.setEnabled(false);
		Fld_Description.setEnabled(false);
		Fld_TmpLocName.setEnabled(false);
		Fld_TmpSciDsc.setEnabled(false);
	}
	
	

	/**
	 * Static because it is called from field initializers such as columnNames_location, which run
	 * before the constructor body; messages are looked up under "un.asyrisk".
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyrisk", property);
	}

}
