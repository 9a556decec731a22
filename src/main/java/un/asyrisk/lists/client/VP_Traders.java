/*
 * Builds the Swing screen for a selectivity list document. The screen has a header block (list
 * code, administration, validity dates and description) and three sub-lists: carriers, companies
 * and declarants. Each sub-list is a KTable in a scroll pane, with code and name input fields and
 * an Add button that fires a KernelEvent to the controller. initVisualControls lays out the screen
 * and creates the tables lazily through getTable*, which also build each table's delete popup and
 * mouse listeners. initFacets must run afterwards, because its table methods dereference the table
 * fields. Deleting rows works only when the document's operation is "New" or "Update" and the user
 * confirms.
 */
package un.asyrisk.lists.client;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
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
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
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

public class VP_Traders extends AWVisualTemplate {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until the matching getTable* method runs; that method creates the table exactly once
	 * and keeps it here.
	 */
	private transient KTable companies;
	private transient KTable declarants;
	private transient KTable carriers;
	private JScrollPane spCompanies;
	private JScrollPane spDeclarants;
	private JScrollPane spCarriers;
	/**
	 * Column widths in pixels, one per column, in the same order as columnNames_companies and
	 * dataNames_companies. 160 + 555 = 715 matches the 715-pixel width given to spCompanies.
	 */
	private int[] table_columns_companies = new int[] { 160, 555 };
	private int[] table_align_companies = new int[] { 0, 0 };
	/**
	 * Built through the static lng, which is why field initializers can call it before the
	 * constructor body runs.
	 */
	String[] columnNames_companies = { lng("Code"),
			lng("Name"), };
	/**
	 * Element names read from each row of the sub data set, matched by position to the column
	 * titles: "COD" feeds the Code column and "NAM" feeds the Name column.
	 */
	Object[] dataNames_companies = { "COD", "NAM" };

	private transient KButton Btn_companies = null;

	/**
	 * The "brokers" arrays configure the declarants table (see initMainTableFacetsDeclarant).
	 */
	private int[] table_columns_brokers = new int[] { 160, 555 };
	private int[] table_align_brokers = new int[] { 0, 0 };
	String[] columnNames_brokers = { lng("Code"),
			lng("Name"), };
	Object[] dataNames_brokers = { "COD", "NAM" };
	private transient KButton Btn_brokers = null;
	/**
	 * The widths add up to 340, which fits inside the 380-pixel carriers scroll pane.
	 */
	private int[] table_columns_carriers = new int[] { 100, 240 };
	private int[] table_align_carriers = new int[] { 0, 0 };
	String[] columnNames_carriers = { lng("Code"),
			lng("Name"), };
	Object[] dataNames_carriers = { "COD", "NAM" };
	private transient KButton Btn_carriers = null;
	
	//contextual menus
	private JMenuItem delCmp;
	/**
	 * Delete items are enabled or disabled by the activators and prepare methods, depending on
	 * whether a row lies under the pointer.
	 */
	private JMenuItem delCar;
	private JMenuItem delDec;
	protected transient JPopupMenu popupMenuCmp;
	protected transient JPopupMenu popupMenuDec;
	protected transient JPopupMenu popupMenuCar;
	/**
	 * Kept as fields so the same listener instance is added to both the table and its scroll pane
	 * in popupMenuCreation*.
	 */
	private MouseAdapter popupMenuListenerCmp;
	private MouseAdapter popupMenuListenerDec;
	private MouseAdapter popupMenuListenerCar;
	
	/**
	 * Reacts to clicks on the companies table or its pane. A non-left click is deferred with
	 * invokeLater: the row under the pointer is selected, then the menu is shown. A left click
	 * selects the row under the pointer and enables or disables the delete item right away.
	 */
	private class PopupMenuActivatorCmp extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			final MouseEvent event = e;
			// -1 is what rowAtPoint returns when the point is below the last row, so it serves as
			// "no row".
			int row = -1;
			// base on selected component in the table tree,
			// open corresponding contextual menu
			if (e.getButton() != MouseEvent.BUTTON1){
				//Right button
				SwingUtilities.invokeLater(new Runnable() {
					// Runs after the current event has been dispatched, so the selection change
					// and the popup happen outside the click handler.
					public void run() {
						preparePopupMenuCmp(event);
						if (popupMenuCmp != null)
							popupMenuCmp.show(event.getComponent(),
									event.getX(), event.getY());
					}
				});
			}else{
				//Left Button
				if (e.getSource() instanceof KTable) {
			        // Only events whose source is the table can hit a row; clicks reported by the
			        // scroll pane fall to the else branch and disable delete.
			        final KTable targetObject = (KTable)e.getSource();
			        Point coordinates = e.getPoint();
			        row = targetObject.rowAtPoint(coordinates);
			        if (row != -1) {
			        	delCmp.setEnabled(true);
			        	// The table is in single-selection mode, so this replaces any earlier
			        	// selection with just this row.
			        	companies.setRowSelectionInterval(row, row);
			        } else {
			        	delCmp.setEnabled(false);
			        }
				} else {
					delCmp.setEnabled(false);
				}
			}
		}
	}
	/**
	 * Selects the row under a right click before the menu appears, so "Delete company" acts on the
	 * row the user pointed at. With no row under the pointer, or a non-table source, the item is
	 * disabled instead.
	 */
	protected void preparePopupMenuCmp(MouseEvent event) {
	if (event.getSource() instanceof KTable) {
        final KTable targetObject = (KTable)event.getSource();
        Point coordinates = event.getPoint();
        int row = targetObject.rowAtPoint(coordinates);
        if (row != -1) {
        	delCmp.setEnabled(true);
        	companies.setRowSelectionInterval(row, row);
        } else {
        	delCmp.setEnabled(false);
        }
} else {
	delCmp.setEnabled(false);
}
}

	
	/**
	 * Creates the company popup, its delete item and the mousePressed listener. Called once from
	 * getTableCompanies, after both companies and spCompanies exist, because it registers the
	 * listener on both.
	 */
	public void popupMenuCreationCmp() {

		popupMenuCmp = new JPopupMenu(lng("Delete company"));
		delCmp = new JMenuItem(lng("Delete company"),
				IconResourcer.getIcon("img/Btn_Delete_Normal.gif"));
		popupMenuCmp.add(delCmp);
		delCmp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Refreshes the shared doc field from the current document on every click; with no
				// document the action does nothing.
				doc = (D_lists) getDocument();
				if (doc == null) {
					return;
				}
				// verify doc is in the correct mode
				if (doc.getOperationClassName()==null || 
						!(doc
						.getOperationClassName().equals("New") || doc
						.getOperationClassName().equals("Update"))) {
					return;
				}
				// An empty selection takes the else branch and tells the user nothing is selected.
				int[] selectedRows = companies.getSelectedRows();
				if (selectedRows != null && selectedRows.length > 0) {
					int i = KOptionPane.showConfirmDialog(
							DesktopMain.sharedInstance(),
							lng("Please confirm the delete!"), "",
							JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
					// Rows are removed only when the dialog returns OK; any other answer leaves the
					// list unchanged.
					if (i == JOptionPane.OK_OPTION) {
						
						// Deletes from the highest selected index down, so removing a row does not
						// shift rows still to be deleted. For example, selection {1, 3} deletes
						// row 3 first, then row 1. With single selection there is at most one row.
						for (int cpt = selectedRows.length - 1; cpt >= 0; cpt--) {
							SubDataSet cmp =(SubDataSet) doc.ds("CMP");
							// getAllAt returns the row's document by table index; table row order
							// must therefore match the sub data set order.
							cmp.deleteDocument((DocumentInterface) cmp.getAllAt(selectedRows[cpt]));
						}
					}
				} else {
					KOptionPane
							.showMessageDialog(DesktopMain.sharedInstance(),
									lng("No company is selected"));
				}
			}

		});
		// Opens the menu on press as well as on click, covering platforms whose popup trigger is
		// the press, and plain right-button presses.
		popupMenuListenerCmp = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if ((e.getSource().equals(spCompanies) || e.getSource().equals(
						companies))
						&& (e.isPopupTrigger() || SwingUtilities
								.isRightMouseButton(e))) {
					viewPopupCmp(e);
				}
			}

		};
		companies.addMouseListener(popupMenuListenerCmp);
		spCompanies.addMouseListener(popupMenuListenerCmp);
	}
	/**
	 * Always adds the menu to the table, and shows it at the event's point in whichever of table
	 * or scroll pane raised the event.
	 */
	public void viewPopupCmp(MouseEvent e) {
		companies.add(popupMenuCmp);
		popupMenuCmp.show(e.getComponent(), e.getX(), e.getY());
	}
	
	/**
	 * Carrier counterpart of PopupMenuActivatorCmp: a deferred popup on non-left clicks, and
	 * immediate row selection and delete enabling on left clicks.
	 */
	private class PopupMenuActivatorCar extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			final MouseEvent event = e;
			int row = -1;
			// base on selected component in the table tree,
			// open corresponding contextual menu
			if (e.getButton() != MouseEvent.BUTTON1){
				//Right button
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						preparePopupMenuCar(event);
						if (popupMenuCar != null)
							popupMenuCar.show(event.getComponent(),
									event.getX(), event.getY());
					}
				});
			}else{
				//Left Button
				if (e.getSource() instanceof KTable) {
			        final KTable targetObject = (KTable)e.getSource();
			        Point coordinates = e.getPoint();
			        row = targetObject.rowAtPoint(coordinates);
			        if (row != -1) {
			        	delCar.setEnabled(true);
			        	carriers.setRowSelectionInterval(row, row);
			        } else {
			        	delCar.setEnabled(false);
			        }
				} else {
					delCar.setEnabled(false);
				}
			}
		}
	}
	/**
	 * Selects the carrier row under a right click so the delete acts on it; otherwise disables the
	 * delete item.
	 */
	protected void preparePopupMenuCar(MouseEvent event) {
	if (event.getSource() instanceof KTable) {
        final KTable targetObject = (KTable)event.getSource();
        Point coordinates = event.getPoint();
        int row = targetObject.rowAtPoint(coordinates);
        if (row != -1) {
        	delCar.setEnabled(true);
        	carriers.setRowSelectionInterval(row, row);
        } else {
        	delCar.setEnabled(false);
        }
} else {
	delCar.setEnabled(false);
}
}

	
	/**
	 * Builds the carrier popup and listener. It needs carriers and spCarriers already created and
	 * is called from getTableCarriers.
	 */
	public void popupMenuCreationCar() {

		popupMenuCar = new JPopupMenu(lng("Delete carrier"));
		delCar = new JMenuItem(lng("Delete carrier"),
				IconResourcer.getIcon("img/Btn_Delete_Normal.gif"));
		popupMenuCar.add(delCar);
		delCar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doc = (D_lists) getDocument();
				if (doc == null) {
					return;
				}
				// verify doc is in the correct mode
				if (doc.getOperationClassName()==null || 
						!(doc
						.getOperationClassName().equals("New") || doc
						.getOperationClassName().equals("Update"))) {
					return;
				}
				int[] selectedRows = carriers.getSelectedRows();
				if (selectedRows != null && selectedRows.length > 0) {
					int i = KOptionPane.showConfirmDialog(
							DesktopMain.sharedInstance(),
							lng("Please confirm the delete!"), "",
							JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
					// Rows are removed only when the dialog returns OK.
					if (i == JOptionPane.OK_OPTION) {
						
						// Walks the selection backwards for the same index-shift reason as the
						// company delete.
						for (int cpt = selectedRows.length - 1; cpt >= 0; cpt--) {
							SubDataSet car =(SubDataSet) doc.ds("CAR");
							car.deleteDocument((DocumentInterface) car.getAllAt(selectedRows[cpt]));
						}
					}
				} else {
					KOptionPane
							.showMessageDialog(DesktopMain.sharedInstance(),
									lng("No Carrier is selected"));
				}
			}

		});
		// Right-button or popup-trigger presses on the carriers table or its pane open the menu
		// through viewPopupCar.
		popupMenuListenerCar = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if ((e.getSource().equals(spCarriers) || e.getSource().equals(
						carriers))
						&& (e.isPopupTrigger() || SwingUtilities
								.isRightMouseButton(e))) {
					viewPopupCar(e);
				}
			}

		};
		carriers.addMouseListener(popupMenuListenerCar);
		spCarriers.addMouseListener(popupMenuListenerCar);
	}
	/**
	 * Attaches the menu to the carriers table and shows it at the event point, in whichever
	 * component raised the event.
	 */
	public void viewPopupCar(MouseEvent e) {
		carriers.add(popupMenuCar);
		popupMenuCar.show(e.getComponent(), e.getX(), e.getY());
	}
	
	
	

	
	/**
	 * Declarant counterpart of the company activator, acting on declarants and delDec.
	 */
	private class PopupMenuActivatorDec extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			final MouseEvent event = e;
			int row = -1;
			// base on selected component in the table tree,
			// open corresponding contextual menu
			if (e.getButton() != MouseEvent.BUTTON1){
				//Right button
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						preparePopupMenuDec(event);
						if (popupMenuDec != null)
							popupMenuDec.show(event.getComponent(),
									event.getX(), event.getY());
					}
				});
			}else{
				//Left Button
				if (e.getSource() instanceof KTable) {
			        final KTable targetObject = (KTable)e.getSource();
			        Point coordinates = e.getPoint();
			        row = targetObject.rowAtPoint(coordinates);
			        if (row != -1) {
			        	delDec.setEnabled(true);
			        	declarants.setRowSelectionInterval(row, row);
			        } else {
			        	delDec.setEnabled(false);
			        }
				} else {
					delDec.setEnabled(false);
				}
			}
		}
	}
	/**
	 * Selects the declarant row under a right click before the menu shows; otherwise disables
	 * delete.
	 */
	protected void preparePopupMenuDec(MouseEvent event) {
	if (event.getSource() instanceof KTable) {
        final KTable targetObject = (KTable)event.getSource();
        Point coordinates = event.getPoint();
        int row = targetObject.rowAtPoint(coordinates);
        if (row != -1) {
        	delDec.setEnabled(true);
        	declarants.setRowSelectionInterval(row, row);
        } else {
        	delDec.setEnabled(false);
        }
} else {
	delDec.setEnabled(false);
}
}

	
	/**
	 * Builds the declarant popup, its delete action and listener; called from getTableDeclarants
	 * after the table and pane exist.
	 */
	public void popupMenuCreationDec() {

		popupMenuDec = new JPopupMenu(lng("Delete declarant"));
		delDec = new JMenuItem(lng("Delete declarant"),
				IconResourcer.getIcon("img/Btn_Delete_Normal.gif"));
		popupMenuDec.add(delDec);
		delDec.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doc = (D_lists) getDocument();
				if (doc == null) {
					return;
				}
				// verify doc is in the correct mode
				if (doc.getOperationClassName()==null || 
						!(doc
						.getOperationClassName().equals("New") || doc
						.getOperationClassName().equals("Update"))) {
					return;
				}
				int[] selectedRows = declarants.getSelectedRows();
				if (selectedRows != null && selectedRows.length > 0) {
					int i = KOptionPane.showConfirmDialog(
							DesktopMain.sharedInstance(),
							lng("Please confirm the delete!"), "",
							JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
					// Rows are removed only when the dialog returns OK.
					if (i == JOptionPane.OK_OPTION) {
						
						// Highest index first, so earlier deletions do not move rows still to be
						// deleted.
						for (int cpt = selectedRows.length - 1; cpt >= 0; cpt--) {
							SubDataSet dec =(SubDataSet) doc.ds("DEC");
							dec.deleteDocument((DocumentInterface) dec.getAllAt(selectedRows[cpt]));
						}
					}
				} else {
					KOptionPane
							.showMessageDialog(DesktopMain.sharedInstance(),
									lng("No Declarant is selected"));
				}
			}

		});
		// Opens the declarant menu for right-button or popup-trigger presses on the table or its
		// pane.
		popupMenuListenerDec = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if ((e.getSource().equals(spDeclarants) || e.getSource().equals(
						declarants))
						&& (e.isPopupTrigger() || SwingUtilities
								.isRightMouseButton(e))) {
					viewPopupDec(e);
				}
			}

		};
		declarants.addMouseListener(popupMenuListenerDec);
		spDeclarants.addMouseListener(popupMenuListenerDec);
	}
	/**
	 * Attaches the menu to the declarants table and shows it at the event point.
	 */
	public void viewPopupDec(MouseEvent e) {
		declarants.add(popupMenuDec);
		popupMenuDec.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * Header fields are bound in initFacets to the document's COD, ADM, FROM, TO and NAM elements.
	 */
	public transient ElfField Fld_Code = elfFieldPool.getElfField();
	private transient ElfField Fld_AdmCode = elfFieldPool.getElfField();
	private transient ElfField Fld_AdmName = elfFieldPool.getElfField();
	private transient ElfField Fld_From = elfFieldPool.getElfField();
	private transient ElfField Fld_To = elfFieldPool.getElfField();
	public transient ElfField Fld_Description = elfFieldPool.getElfField();
	/**
	 * The Tmp* fields are bound to the TMP sub data set and hold the code and name typed in before
	 * pressing an Add button.
	 */
	private transient ElfField Fld_TmpCarCode = elfFieldPool.getElfField();
	private transient ElfField Fld_TmpCarDsc = elfFieldPool.getElfField();
	private transient ElfField Fld_TmpCmpCode = elfFieldPool.getElfField();
	private transient ElfField Fld_TmpCmpDsc = elfFieldPool.getElfField();
	private transient ElfField Fld_TmpDecCode = elfFieldPool.getElfField();
	private transient ElfField Fld_TmpDecDsc = elfFieldPool.getElfField();

    /**
     * Written only by the delete handlers; the other methods use a local doc taken from
     * getDocument.
     */
    private D_lists doc;

	public VP_Traders() {
		// The panel is 750 wide and 800 high; every layout coordinate below fits within that area.
		super(750,800);
		initVisualControlsI18n();
	}

	public void initVisualControls() {
		// Sets the default field border and colours before any field is added, so every field
		// added below picks them up.
		setDefaultJTextFieldBorder(underlineFieldBorderBlack);
		setDefaultJTextFieldColor(new Color(69, 69, 69),
				 new Color(235, 233, 237,255), false);
		Color blueBorder = new Color(73, 83, 207);
		Color greenBorder = new Color(8, 99, 104);
		setDefaultKTitleStripeForeground(Color.WHITE, Color.BLACK);
		// The title stripe spans the full 750-pixel width at the top.
		addTitleStripeAndFlag(0, 0, 750, 25, lng("Cargo Risk Management - Selectivity Lists"));
		
		//List Details
		addTitleStripeAndFlagAndBorder(10, 40,330,280, lng("List Details"), blueBorder,Color.WHITE,2);
		// Each add call takes x, y, width and height in absolute pixels; a label string alone adds
		// a caption, and a field plus string adds an input with its label.
		add(30, 80, 250, 20, lng("Code"));
		add(30, 110, 290, 20, Fld_Code, lng("List code"));
		add(30,140,300,20,lng("Administration"));
		add(30,170,60,20,Fld_AdmCode,lng("Administration code"));
		add(100,170,220,20,Fld_AdmName,lng("Administration name"));
		add(30,200,160,20,lng("Valid From"));
		add(30,230,130,20,Fld_From,lng("Valid From"));
		add(190,200,140,20, lng("To"));
		add(190,230,130,20, Fld_To, lng("Valid To"));
		add(30,260,250,20,lng("List Description"));
		add(30,290,290,20,Fld_Description,lng("List Description"));
		
		//Carriers
		addTitleStripeAndFlagAndBorder(350, 40,400,280, lng("Carriers"), greenBorder,Color.WHITE,2);
		// Called for its side effect: it places the carriers scroll pane at 360,170 inside the
		// carriers box that spans x 350 to 750.
		getTableCarriers();
		Btn_carriers = new KButton("Add",lng ("Add Carrier")) {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				// Unlike the delete handlers, this action does not check for a missing document
				// before firing.
				D_lists doc = (D_lists) getDocument();
				//fire to controller
				doc.fire(new KernelEvent(doc, C_lists.ADD_CAR));
			}
		};
		// At 715 plus 30, the button ends at x 745, just inside the right edge of the panel.
		Btn_carriers.setBounds(715, 135, 30, 30);
		add(Btn_carriers);
		//input fields for code and description
		add(360,80,115,20,Fld_TmpCarCode,lng("Carrier code"));
		add(485,80,220,20,Fld_TmpCarDsc,lng("Carrier name"));
		
		//Companies
		addTitleStripeAndFlagAndBorder(10, 340,740,220, lng("Companies"), greenBorder,Color.WHITE,2);
		// Creates the companies table and pane at 25,480, below the Add fields at y 385.
		getTableCompanies();
		Btn_companies = new KButton("Add",lng ("Add Company")) {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				D_lists doc = (D_lists) getDocument();
				//fire to controller
				doc.fire(new KernelEvent(doc, C_lists.ADD_CMP));
			}
		};
		Btn_companies.setBounds(715, 440, 30, 30);
		add(Btn_companies);
		add(30, 385, 160, 20, Fld_TmpCmpCode, lng("Company code"));
		add(200, 385, 500, 20, Fld_TmpCmpDsc, lng("Company name"));
		
		
		
		//Declarant
		addTitleStripeAndFlagAndBorder(10, 580,740,210, lng("Declarant"), greenBorder,Color.WHITE,2);
		// Creates the declarants table and pane at 25,720, inside the declarant box that starts at
		// y 580.
		getTableDeclarants();
		Btn_brokers = new KButton("Add",lng ("Add Declarant")) {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				D_lists doc = (D_lists) getDocument();
				//fire to controller
				doc.fire(new KernelEvent(doc, C_lists.ADD_DEC));
			}
		};
		Btn_brokers.setBounds(715, 680, 30, 30);
		add(Btn_brokers);
		add(30, 625, 160, 20, Fld_TmpDecCode, lng("Declarant code"));
		add(200, 625, 500, 20, Fld_TmpDecDsc,lng("Declarant name"));
		

	}

	/**
	 * Lazy builder: it creates the table, scroll pane, popup and listeners only on the first call,
	 * then always returns the same table.
	 */
	public KTable getTableCarriers() {
		if (carriers == null) {
			carriers = new KTable(getDefaultJLabelFont(), 20, true);
			carriers.setOpaque(false);
			carriers = new KTable(getDefaultJLabelFont(), 20, true,
					Color.WHITE, new Color(211, 223, 239), Color.WHITE,
					new Color(70, 70, 70));
			carriers.setRowHeight(25);
			carriers.setBackground(Color.WHITE);
			carriers.setFocusable(true);
			// Single selection limits each delete to one row.
			carriers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			carriers.setEnabled(true);
			carriers.setRowSelectionAllowed(true);
			spCarriers = new JScrollPane(carriers);
			spCarriers.setBorder(BorderFactory.createBevelBorder(
					BevelBorder.LOWERED, new Color(8, 99, 104), Color.WHITE,
					new Color(8, 99, 104), Color.WHITE));
			spCarriers.setLocation(360, 170);
			spCarriers.setSize(380, 140);
			spCarriers.getViewport().setOpaque(false);
			spCarriers.setOpaque(false);
			spCarriers.setFocusable(true);
			// Must follow the creation of spCarriers, because popupMenuCreationCar adds its
			// listener to that pane.
			popupMenuCreationCar();
			// One activator instance is shared by the pane and the table; only events from the
			// table can select a row.
			PopupMenuActivatorCar p = new PopupMenuActivatorCar();
			spCarriers.addMouseListener(p);
			carriers.addMouseListener(p);
			spCarriers.setFocusable(true);
			add(spCarriers);
		}
		return carriers;
	}

	/**
	 * Lazy builder for the companies table; same structure and call order as getTableCarriers.
	 */
	public KTable getTableCompanies() {
		if (companies == null) {
			companies = new KTable(getDefaultJLabelFont(), 20, true);
			companies.setOpaque(false);
			companies = new KTable(getDefaultJLabelFont(), 20, true,
					Color.WHITE, new Color(211, 223, 239), Color.WHITE,
					new Color(70, 70, 70));
			companies.setRowHeight(25);
			companies.setBackground(Color.WHITE);
			companies.setFocusable(true);
			companies.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			companies.setEnabled(true);
			companies.setRowSelectionAllowed(true);
			spCompanies = new JScrollPane(companies);
			spCompanies.setBorder(BorderFactory.createBevelBorder(
					BevelBorder.LOWERED, new Color(8, 99, 104), Color.WHITE,
					new Color(8, 99, 104), Color.WHITE));
			spCompanies.setLocation(25, 480);
			spCompanies.setSize(715, 70);
			spCompanies.getViewport().setOpaque(false);
			spCompanies.setOpaque(false);
			spCompanies.setFocusable(true);
			popupMenuCreationCmp();
			PopupMenuActivatorCmp p = new PopupMenuActivatorCmp();
			spCompanies.addMouseListener(p);
			companies.addMouseListener(p);
			spCompanies.setFocusable(true);
			add(spCompanies);
		}
		return companies;
	}

	/**
	 * Lazy builder for the declarants table; same structure and call order as getTableCarriers.
	 */
	public KTable getTableDeclarants() {
		if (declarants == null) {
			declarants = new KTable(getDefaultJLabelFont(), 20, true);
			declarants.setOpaque(false);
			declarants = new KTable(getDefaultJLabelFont(), 20, true,
					Color.WHITE, new Color(211, 223, 239), Color.WHITE,
					new Color(70, 70, 70));
			declarants.setRowHeight(25);
			declarants.setBackground(Color.WHITE);
			declarants.setFocusable(true);
			declarants.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			declarants.setEnabled(true);
			declarants.setRowSelectionAllowed(true);
			spDeclarants = new JScrollPane(declarants);
			spDeclarants.setBorder(BorderFactory.createBevelBorder(
					BevelBorder.LOWERED, new Color(8, 99, 104), Color.WHITE,
					new Color(8, 99, 104), Color.WHITE));
			spDeclarants.setLocation(25, 720);
			spDeclarants.setSize(715, 60);
			spDeclarants.getViewport().setOpaque(false);
			spDeclarants.setOpaque(false);
			spDeclarants.setFocusable(true);
			popupMenuCreationDec();
			PopupMenuActivatorDec p = new PopupMenuActivatorDec();
			spDeclarants.addMouseListener(p);
			declarants.addMouseListener(p);
			spDeclarants.setFocusable(true);
			add(spDeclarants);
		}
		return declarants;
	}


	/**
	 * Set to true by initAdminData when the user's authorized administration value is "ALL", in
	 * any letter case.
	 */
	private boolean flgSuperAdmin = false;
	  /**
	   * Holds the comma-separated administration codes when the user is not "ALL"; stays null when
	   * the value is empty or no result comes back.
	   */
	  private DataSet adminData = null;
	  
	/**
	 * Asks the middle tier for the user's authorized administrations, using an empty DataSet as
	 * argument. Only the whole value is trimmed. For example, " A01, A02 " becomes "A01, A02" and
	 * splits into "A01" and " A02", keeping the space before the second code.
	 */
	private void initAdminData() {
		
		    TransactionEvent te = getDocument().applyMiddleEvent(C_lists.GET_USR_AUTHORIZED_ADM, new DataSet());
		    DataSet result = te.getResult();
		    String[] value = null;
		    if (result != null) {
		      String usrAuthorizedAdm = result.de("USR_AUTHORIZED_ADM").getString("").trim();
		      if (usrAuthorizedAdm.equalsIgnoreCase("ALL")) {
		        
		        flgSuperAdmin = true;
		      } else {
		        
		        if (!usrAuthorizedAdm.equals("")) {
		          value = usrAuthorizedAdm.split(",");
		        }
		        if ((value != null) && (value.length > 0)) {
		          adminData = new DataSet();
		          adminData.tryToSetContent(value);
		        }
		      } 
		    }
		  }

	/**
	 * Binds fields and tables to the current document. With no document it returns before binding
	 * anything.
	 */
	public void initFacets() {
		D_lists doc = (D_lists) getDocument();
		if (doc == null) {
			return;
		}
		
		addFacetText(Fld_Code, doc.de("COD"), "UN17");

		initAdminData() ;
		// An enabled administration code gets a lookup-backed historize facet using the UN_ADM_TAB
		// model; a disabled one gets a plain text facet.
		if (doc.ds("ADM").de("COD").isEnabled()) {
			addFacetHistorize(Fld_AdmCode,
					doc.ds("ADM").de("COD"),
					DHMMapManager.getModel(doc, "UN_ADM_TAB", 0),
					"ADM_CODNAM");
		} else
			addFacetText(Fld_AdmCode, doc.ds("ADM").de("COD"), "UN5");
		addFacetText(Fld_AdmName, doc.ds("ADM").de("NAM"), "X70");

		addFacetDate(Fld_From, doc.de("FROM"), "Date");
		addFacetDate(Fld_To, doc.de("TO"), "Date");
		addFacetText(Fld_Description, doc.de("NAM"), "X70");
		
		// The carrier table facet is bound first, then the carrier input fields bound to TMP.CAR.
		initMainTableFacetsCarriers();
		addFacetHistorize(Fld_TmpCarCode,doc.ds("TMP").ds("CAR").de("COD"),
				DHMMapManager.getModel(doc, "UN_CAR_TAB", 0), "CAR_CODNAM");
		addFacetText(Fld_TmpCarDsc, doc.ds("TMP").ds("CAR").de("NAM"),"X35");
		
		initMainTableFacetsCompanies();
		addFacetTextHistory(Fld_TmpCmpCode, doc.ds("TMP").ds("CMP").de("COD"),"CmpCod","history_2a");
		addFacetText(Fld_TmpCmpDsc, doc.ds("TMP").ds("CMP").de("NAM"), "CmpNam");
		
		initMainTableFacetsDeclarant();
		addFacetTextHistory(Fld_TmpDecCode, doc.ds("TMP").ds("DEC").de("COD"), "DecCod","history_14a");
		addFacetText(Fld_TmpDecDsc, doc.ds("TMP").ds("DEC").de("NAM"), "DecNam");
	}

	/**
	 * Binds the carriers table through VisualFacetJTableSDSImpl, with one text-field facet per
	 * column and an empty column-format map. Column widths are applied after the facet is added.
	 */
	public void initMainTableFacetsCarriers() {
		D_lists doc = (D_lists) getDocument();
		if (doc == null) {
			return;
		}

		// car_ backs the per-column text facets, while the table's DataField wraps the panel's own
		// ds("CAR").
		SubDataSet car_ = (SubDataSet) doc.ds("CAR");
		DataField d = new DataField("CAR", ds("CAR"));
		carriers.setAutoscrolls(true);
		VisualFacet[] visualFacet = { new VisualFacetJTextField(car_,
				new JTextField()), new VisualFacetJTextField(car_,
				new JTextField()) };
		HashMap<Integer, String> columnFormats = new HashMap<Integer, String>();

		addVisualFacet(new VisualFacetJTableSDSImpl(d, carriers,
				columnNames_carriers, dataNames_carriers, visualFacet,
				false, false, columnFormats));
		carriers.customizeTable(table_columns_carriers,table_align_carriers);
	}

	/**
	 * Binds the companies table through a SubDataSetTableFacetController. Unlike the carriers
	 * table, column widths are applied before the facet is added.
	 */
	public void initMainTableFacetsCompanies() {
		D_lists doc = (D_lists) getDocument();
		if (doc == null) {
			return;
		}
		DataField d = new DataField("CMP", ds("CMP"));
		companies.setAutoscrolls(true);
		companies.customizeTable(table_columns_companies,table_align_companies);
		SubDataSetTableFacetController o = new SubDataSetTableFacetController(
				columnNames_companies, dataNames_companies, null, false,
				false) {};
		addVisualFacet(new VisualFacetJTable(d, companies,
				o, true));

	}

	/**
	 * Binds the declarants table in the same way as the companies table, using the brokers column
	 * arrays.
	 */
	public void initMainTableFacetsDeclarant() {
		D_lists doc = (D_lists) getDocument();
		if (doc == null) {
			return;
		}
		DataField d = new DataField("DEC", ds("DEC"));
		declarants.setAutoscrolls(true);
		declarants.customizeTable(table_columns_brokers, table_align_brokers);
		SubDataSetTableFacetController o = new SubDataSetTableFacetController(
				columnNames_brokers, dataNames_brokers, null, false, false){
		};
		addVisualFacet(new VisualFacetJTable(d, declarants,
				o, true));
	}

	/**
	 * Disables the administration name and carrier name fields; the company and declarant name
	 * fields are left as they are.
	 */
	public void initRules() {
		Fld_AdmName.setEnabled(false);
		Fld_TmpCarDsc.setEnabled(false);
	}

	/**
	 * Resolves a display text for the key in the "un.asyrisk" message bundle through IntlObj.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyrisk", property);
	}

}
