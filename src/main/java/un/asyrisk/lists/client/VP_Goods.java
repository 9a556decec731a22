/*
 * Builds the Swing screen for a selectivity list document. It has a header of list fields and
 * three tables for countries of origin, tariff codes and currencies, each with an entry field, an
 * Add button and a right-click menu that deletes rows. initVisualControls places the components
 * and calls getTableOrigin, getTableTariff and getTableCurrency, which build each table, scroll
 * pane, popup menu and mouse listener the first time they run. initFacets then binds the fields
 * and tables to the D_lists document's data elements, and initRules disables the read-only fields.
 * The initMainTableFacets methods use the table fields without a null check, so the tables must be
 * built before facets are initialised. Each delete action works only while the document's
 * operation class is "New" or "Update".
 */
package un.asyrisk.lists.client;

import java.awt.Color;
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

/**
 * Screen panel on AWVisualTemplate. The constructor passes a size of 750 by 800, and every box
 * placed in initVisualControls fits inside that size.
 */
public class VP_Goods extends AWVisualTemplate{ 

    /** SUID	*/
    private static final long serialVersionUID = 1L;

    

    /**
     * Tables stay null until the matching getTable method runs. Being transient, they are skipped
     * by Java serialization.
     */
    private transient KTable tariff;
    private transient KTable currency;
    private transient KTable origin;
   
    /**
     * Each scroll pane gets the same mouse listeners as its table, so a click on the empty
     * viewport below the last row still reaches the popup logic.
     */
    private JScrollPane spTariff;
    private JScrollPane spCurrency;
    private JScrollPane spOrigin; 
    
    /**
     * Pixel widths per column, passed to customizeTable. 160 + 555 = 715, the width of spTariff,
     * so both columns fill the pane.
     */
    private int[] table_columns_tariff = new int[]{160,555};
	
	/**
	 * One alignment entry per column, in the same order as the width array.
	 */
	private int[] table_align_tariff = new int[]{0, 0};
	
	/**
	 * Header labels go through lng and pair by position with dataNames_tariff, so "Code" shows
	 * element "COD".
	 */
	String[] columnNames_tariff = new String[]{
			lng("Code"), lng("Name") };

	/**
	 * Data element names read for each column. The order must match the header labels above.
	 */
	Object[] dataNames_tariff = new Object[] { "COD","NAM" };
	
	/**
	 * Created in initVisualControls; it fires ADD_TAR on the document.
	 */
	private transient KButton Btn_tariff        = null;
	
	/**
	 * 160 + 555 = 715, which matches the 715-pixel width of spCurrency.
	 */
	private int[] table_columns_currency = new int[]{160,555};
	
	private int[] table_align_currency = new int[]{0, 0};
	
	/**
	 * Labels pair by position with dataNames_currency.
	 */
	String[] columnNames_currency = new String[]{
			lng("Code"), lng("Name")};

	Object[] dataNames_currency = new Object[] { "COD","NAM" };
	
	private transient KButton Btn_currency        = null;
	
	/**
	 * 100 + 240 = 340, which leaves room inside the 380-pixel-wide spOrigin.
	 */
	private int[] table_columns_origin = new int[]{100,240};
	
	private int[] table_align_origin = new int[]{0, 0};
	
	/**
	 * Labels pair by position with dataNames_origin, which the origin table facet uses.
	 */
	String[] columnNames_origin = new String[]{
			lng("Code"), lng("Name")};

	Object[] dataNames_origin = new Object[] { "COD","NAM" };
	
	private transient KButton Btn_origin        = null;
	
	/**
	 * Delete items are created in the popupMenuCreation methods, so they are null until the tables
	 * are built. Their enabled state is switched on each click, depending on whether the click hit
	 * a row.
	 */
	private JMenuItem delTar;
    private JMenuItem delCty;
    private JMenuItem delCur;
    
    /**
     * Each menu is built once per table, by popupMenuCreationTar, popupMenuCreationCur or
     * popupMenuCreationCty.
     */
    protected transient JPopupMenu popupMenuTar;
    protected transient JPopupMenu popupMenuCur;
    protected transient JPopupMenu popupMenuCty;
 
    /**
     * Right-button press listeners, registered on both the table and its scroll pane.
     */
    private MouseAdapter popupMenuListenerTar;
    private MouseAdapter popupMenuListenerCur;
    private MouseAdapter popupMenuListenerCty;
    /**
     * Shared by all three delete actions. Each action reassigns it from getDocument() before use.
     */
    private D_lists doc;
    
 
    /**
     * Left click selects the clicked row and enables "Delete tariff", or disables it when the
     * click misses every row or lands on the scroll pane. Any other button defers to invokeLater,
     * which runs preparePopupMenuTar and shows the menu.
     */
    private class PopupMenuActivatorTar extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            // A final copy lets the anonymous Runnable below capture the event.
            final MouseEvent event=e;
            int row =-1;
            if(e.getButton()==MouseEvent.BUTTON1){
                if(!(e.getSource() instanceof KTable)){
                    delTar.setEnabled(false);
                    return;
                }
                // rowAtPoint gives -1 below the last row or on an empty table. With the row height
                // of 25 set in getTableTariff, a click at y = 60 falls in row 2 when at least
                // three rows exist.
                row = ((KTable)e.getSource()).rowAtPoint(e.getPoint());
                if (row != -1){
                
                    delTar.setEnabled(true);
                    // Selecting the row matters because the delete action reads getSelectedRows
                    // rather than the click position.
                    tariff.setRowSelectionInterval(row,row);
                }else {
                    delTar.setEnabled(false);
                }
            }else{
                // Deferred until the current event has been handled, then the same row check runs
                // and the menu appears at the click point.
                SwingUtilities.invokeLater(new Runnable(){
                    public void run() {
                                preparePopupMenuTar(event);
                                if (popupMenuTar != null) {
                                    popupMenuTar.show(event.getComponent(), event.getX(), event.getY());
                                }
                       }
                });
            }
        }
    }
    /**
     * Same row check as the left-click path. Only a KTable source can select a row; a click on the
     * scroll pane disables the item.
     */
    protected void preparePopupMenuTar(MouseEvent event) {
        if(!(event.getSource() instanceof KTable)){
            delTar.setEnabled(false);
            return;
        }
        int row = ((KTable)event.getSource()).rowAtPoint(event.getPoint());
        if (row != -1){
            delTar.setEnabled(true);
            tariff.setRowSelectionInterval(row,row);
        }else {
            delTar.setEnabled(false);
        }
    }
    /**
     * Must run after tariff and spTariff exist, because its last lines register a listener on
     * both. getTableTariff calls it right after creating the scroll pane.
     */
    public void popupMenuCreationTar() {
        popupMenuTar = new JPopupMenu(lng("Delete tariff"));
        delTar = new JMenuItem(lng("Delete tariff"),IconResourcer.getIcon("img/Btn_Delete_Normal.gif"));
      
        popupMenuTar.add(delTar);
        delTar.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // Fetched fresh on each click. With no document, a null operation class, or an
                // operation class other than "New" or "Update", the action returns silently
                // without a dialog.
                doc = (D_lists) VP_Goods.this.getDocument();
                if (doc == null) return;
                if (doc.getOperationClassName() == null || 
                    (!doc.getOperationClassName().equals("New") && 
                     !doc.getOperationClassName().equals("Update"))) {
                    return;
                }
                // The table is in single-selection mode, so this usually holds zero or one index.
                int[] selectedRows = tariff.getSelectedRows();
                if (selectedRows != null && selectedRows.length > 0) {
                    int result = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), VP_Goods.lng("Please confirm the delete!"),
                            "", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
                    // Only OK goes on to delete. Any other answer, including
                    // closing the dialog, leaves the rows in place.
                    if (result == JOptionPane.OK_OPTION){
                        // Indices are handled from highest to lowest. If removing an entry shifts
                        // later ones up, the indices still waiting are lower and stay valid: for a
                        // selection of {1, 3}, entry 3 goes first, then entry 1.
                        for(int cpt=selectedRows.length-1;cpt>=0;cpt--){
                            SubDataSet tar = (SubDataSet) doc.ds("TAR");
                            // The table row index is used directly as the position in the "TAR"
                            // sub data set, so the table rows must stay in the same order as the
                            // data set.
                            tar.deleteDocument((DocumentInterface) tar.getAllAt(selectedRows[cpt]));
                        }
                    }
                }else{
                    // An empty selection shows a message instead of the confirm dialog.
                    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), VP_Goods.lng("No tariff code is selected"));
                }
            }
        });
        
        // Opens the menu on press when the platform reports a popup trigger or the right button is
        // down. The right-button check covers platforms that only report the trigger on release.
        popupMenuListenerTar = new MouseAdapter() {

            /**
             {@inheritDoc}
             */
            @Override
            public void mousePressed(MouseEvent e) {
                // Manage popup menu
                if (e.getSource().equals(spTariff) || e.getSource().equals(tariff)) {
                    // The row is not re-selected on this path, so the delete acts on whatever
                    // selection the table already holds.
                    if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
                        viewPopupTar(e);
                    }
                }
            }
        };
        // Both components are registered, so a right press on the empty area of the viewport also
        // opens the menu.
        tariff.addMouseListener(popupMenuListenerTar);
        spTariff.addMouseListener(popupMenuListenerTar);
    }
    /**
     * Adds the menu to the table before showing it at the event's coordinates, relative to the
     * component that received the event.
     */
    public void viewPopupTar(MouseEvent e) {
            tariff.add(popupMenuTar);
            popupMenuTar.show(e.getComponent(), e.getX(), e.getY());

    }
    
    /**
     * Same logic as PopupMenuActivatorTar, applied to the origin table and the "Delete country"
     * item.
     */
    private class PopupMenuActivatorCty extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            final MouseEvent event=e;
            int row =-1;
            if(e.getButton()==MouseEvent.BUTTON1){
                if(!(e.getSource() instanceof KTable)){
                    delCty.setEnabled(false);
                    return;
                }
                // Returns -1 when the point is below the last country row or the table is empty,
                // which disables the item.
                row = ((KTable)e.getSource()).rowAtPoint(e.getPoint());
                if (row != -1){
                
                    delCty.setEnabled(true);
                    origin.setRowSelectionInterval(row,row);
                }else {
                    delCty.setEnabled(false);
                }
            }else{
                // Right or middle clicks run preparePopupMenuCty later on the event thread and
                // show the country menu at the click point.
                SwingUtilities.invokeLater(new Runnable(){
                    public void run() {
                                preparePopupMenuCty(event);
                                if (popupMenuCty != null) {
                                    popupMenuCty.show(event.getComponent(), event.getX(), event.getY());
                                }
                            }
                });
            }
        }
    }
    /**
     * The same row check as the left-click branch, run before the country menu is shown.
     */
    protected void preparePopupMenuCty(MouseEvent event) {
        if(!(event.getSource() instanceof KTable)){
            delCty.setEnabled(false);
            return;
        }
        int row = ((KTable)event.getSource()).rowAtPoint(event.getPoint());
        if (row != -1){
            delCty.setEnabled(true);
            origin.setRowSelectionInterval(row,row);
        }else {
            delCty.setEnabled(false);
        }
    }
    /**
     * Must run after origin and spOrigin exist, because it registers the right-press listener on
     * both. getTableOrigin calls it in that order.
     */
    public void popupMenuCreationCty() {
        popupMenuCty = new JPopupMenu(lng("Delete country"));
        delCty = new JMenuItem(lng("Delete country"),IconResourcer.getIcon("img/Btn_Delete_Normal.gif"));
       
        popupMenuCty.add(delCty);
        delCty.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // Deletion is refused silently unless a document is present and its operation
                // class is "New" or "Update".
                doc = (D_lists) VP_Goods.this.getDocument();
                if (doc == null) return;
                if (doc.getOperationClassName() == null || 
                    (!doc.getOperationClassName().equals("New") && 
                     !doc.getOperationClassName().equals("Update"))) {
                    return;
                }
                int[] selectedRows = origin.getSelectedRows();
                if (selectedRows != null && selectedRows.length > 0) {
                    int result = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), VP_Goods.lng("Please confirm the delete!"),
                            "", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
                    if (result == JOptionPane.OK_OPTION){
                        // Selected indices are handled from the highest down, as in the tariff
                        // action. Each index is a position in the "CTY" sub data set.
                        for(int cpt=selectedRows.length-1;cpt>=0;cpt--){
                            SubDataSet cty = (SubDataSet) doc.ds("CTY");
                            cty.deleteDocument((DocumentInterface) cty.getAllAt(selectedRows[cpt]));
                        }
                    }
                }else{
                    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),VP_Goods.lng("No Carrier is selected"));
                }
            }
        });
        
        // Shows the country menu on a popup trigger or a right-button press over either the table
        // or its scroll pane.
        popupMenuListenerCty = new MouseAdapter() {

            /**
             {@inheritDoc}
             */
            @Override
            public void mousePressed(MouseEvent e) {
                // Manage popup menu
                if (e.getSource().equals(spOrigin) || e.getSource().equals(origin)) {
                    if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
                        viewPopupCty(e);
                    }
                }
            }
        };
        // Both components listen, so right-clicking below the last row still opens the menu.
        origin.addMouseListener(popupMenuListenerCty);
        spOrigin.addMouseListener(popupMenuListenerCty);
    }
    /**
     * Adds the menu to the origin table, then shows it relative to the component that received the
     * press.
     */
    public void viewPopupCty(MouseEvent e) {
            origin.add(popupMenuCty);
            popupMenuCty.show(e.getComponent(), e.getX(), e.getY());

    }

    
    /**
     * Same logic as PopupMenuActivatorTar, applied to the currency table and the "Delete currency"
     * item.
     */
    private class PopupMenuActivatorCur extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            final MouseEvent event=e;
            int row =-1;
            if(e.getButton()==MouseEvent.BUTTON1){
                if(!(e.getSource() instanceof KTable)){
                    delCur.setEnabled(false);
                    return;
                }
                // A result of -1 (no row under the point) disables "Delete currency".
                row = ((KTable)e.getSource()).rowAtPoint(e.getPoint());
                if (row != -1){
                
                    delCur.setEnabled(true);
                    currency.setRowSelectionInterval(row,row);
                }else {
                    delCur.setEnabled(false);
                }
            }else{
                // Other buttons defer to the event queue: prepare the menu first, then show it at
                // the click.
                SwingUtilities.invokeLater(new Runnable(){
                    public void run() {
                                preparePopupMenuCur(event);
                                if (popupMenuCur != null) {
                                    popupMenuCur.show(event.getComponent(), event.getX(), event.getY());
                                }
                            }
                });
            }
        }
    }
    /**
     * The row check shared with the left-click branch. Only a KTable source can enable the item.
     */
    protected void preparePopupMenuCur(MouseEvent event) {
        if(!(event.getSource() instanceof KTable)){
            delCur.setEnabled(false);
            return;
        }
        int row = ((KTable)event.getSource()).rowAtPoint(event.getPoint());
        if (row != -1){
            delCur.setEnabled(true);
            currency.setRowSelectionInterval(row,row);
        }else {
            delCur.setEnabled(false);
        }
    }
    /**
     * Must run after currency and spCurrency exist; getTableCurrency calls it right after building
     * the scroll pane.
     */
    public void popupMenuCreationCur() {
        popupMenuCur = new JPopupMenu(lng("Delete currency"));
        delCur = new JMenuItem(lng("Delete currency"),IconResourcer.getIcon("img/Btn_Delete_Normal.gif"));
       
        popupMenuCur.add(delCur);
        delCur.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // Deletion is refused silently unless the document exists and its operation class
                // is "New" or "Update".
                doc = (D_lists) VP_Goods.this.getDocument();
                if (doc == null) return;
                if (doc.getOperationClassName() == null || 
                    (!doc.getOperationClassName().equals("New") && 
                     !doc.getOperationClassName().equals("Update"))) {
                    return;
                }
                int[] selectedRows = currency.getSelectedRows();
                if (selectedRows != null && selectedRows.length > 0) {
                    int result = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), VP_Goods.lng("Please confirm the delete!"),
                            "", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
                    if (result == JOptionPane.OK_OPTION){
                        // Selected indices are handled from the highest down. Each one addresses a
                        // position in the "CUR" sub data set.
                        for(int cpt=selectedRows.length-1;cpt>=0;cpt--){
                            SubDataSet cur = (SubDataSet) doc.ds("CUR");
                            cur.deleteDocument((DocumentInterface) cur.getAllAt(selectedRows[cpt]));
                        }
                    }
                }else{
                    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),VP_Goods.lng("No currency is selected"));
                }
            }
        });
        
        // Opens the currency menu on a popup trigger or a right-button press over the table or its
        // scroll pane.
        popupMenuListenerCur = new MouseAdapter() {

            /**
             {@inheritDoc}
             */
            @Override
            public void mousePressed(MouseEvent e) {
                // Manage popup menu
                if (e.getSource().equals(spCurrency) || e.getSource().equals(currency)) {
                    if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
                        viewPopupCur(e);
                    }
                }
            }
        };
        // Registered on both components so the viewport area below the rows also responds.
        currency.addMouseListener(popupMenuListenerCur);
        spCurrency.addMouseListener(popupMenuListenerCur);
    }
    /**
     * Adds the menu to the currency table, then shows it relative to the component that received
     * the press.
     */
    public void viewPopupCur(MouseEvent e) {
            currency.add(popupMenuCur);
            popupMenuCur.show(e.getComponent(), e.getX(), e.getY());

    }

  

	
       // Header Fields
	public transient ElfField Fld_Code           = elfFieldPool.getElfField();
        
        /**
         * Administration code and name, bound in initFacets to the "ADM" sub data set and disabled
         * in initRules.
         */
        private transient ElfField Fld_AdmCode       = elfFieldPool.getElfField();
        private transient ElfField Fld_AdmName       = elfFieldPool.getElfField();
        
	/**
	 * Validity dates, bound as date facets to "FROM" and "TO" and disabled in initRules.
	 */
	private transient ElfField Fld_From = elfFieldPool.getElfField();
        
        private transient ElfField Fld_To = elfFieldPool.getElfField();
        
        /**
         * Bound to the list's "NAM" element and disabled in initRules.
         */
        public transient ElfField Fld_Description    = elfFieldPool.getElfField();
	
    	// Rows fields
        private transient ElfField Fld_TmpCtyCode           = elfFieldPool.getElfField();
        /**
         * Entry fields bound to the "TMP" data set's CTY, TAR and CUR elements, not to the table
         * rows. Their values are what the Add buttons' events work from.
         */
        private transient ElfField Fld_TmpCtyDsc           = elfFieldPool.getElfField();
				private transient ElfField Fld_TmpTarCode           = elfFieldPool.getElfField();
				private transient ElfField Fld_TmpCurCode           = elfFieldPool.getElfField();
        private transient ElfField Fld_TmpCurDsc           = elfFieldPool.getElfField();
    	
	/**
	 * Passes the panel size used by the layout below. The 750 width matches the full-width title
	 * stripe.
	 */
	public VP_Goods() {
		super(750, 800);
		initVisualControlsI18n();
	}

	/**
	 * Initialize visual controls
	 */
	public void initVisualControls() {

		// General Init
		setDefaultJTextFieldBorder(underlineFieldBorderBlack);
		// Default text colours for the fields added after this point, which is why it runs before
		// any add call.
		setDefaultJTextFieldColor(new Color(69, 69, 69), new Color(235, 233, 237, 255), false);

		// Border colors
		Color blueBorder = new Color(73, 83, 207);
		Color brownBorder = new Color(98, 49, 0);

                
                
		// Title stripe
		setDefaultKTitleStripeForeground(Color.WHITE, Color.BLACK);
		// Full-width stripe at the top, 750 by 25, matching the panel width.
		addTitleStripeAndFlag(0, 0, 750, 25, lng("Cargo Risk Management - Selectivity Lists"));
	
		// Header box from x 10 to 340 and y 40 to 320. The four field rows below stay inside it.
		addTitleStripeAndFlagAndBorder(10, 40, 330, 280, lng("List Details"), blueBorder, Color.WHITE, 2);
                
				// Each field row sits 60 pixels below the previous one, with its label 30 pixels
				// above. The fields land at y 110, 170, 230 and 290, and their labels at 80, 140,
				// 200 and 260. The last field ends at 310, inside the box's bottom edge at 320.
				int row0=110; //vertical position of the first field row
		int row=row0;
		int rowLabel=row-30;
                
                add(30, rowLabel, 250, 20, lng("Code"));
                add(30, row, 290, 20, Fld_Code, lng("List code"));
                
                row+=60;
                rowLabel=row-30;
                add(30, rowLabel, 300, 20, lng("Administration"));
                add(30, row, 60, 20, Fld_AdmCode, lng("Administration code"));
                add(100, row, 220, 20, Fld_AdmName, lng("Administration name"));
                
                row+=60;
                rowLabel=row-30;
                add(30, rowLabel, 160, 20, lng("Valid From"));
                add(30, row, 130, 20, Fld_From, lng("Valid From"));
                add(190, rowLabel, 140, 20, lng("To"));
                add(190, row, 130, 20, Fld_To, lng("Valid To"));
                
                row+=60;
                rowLabel=row-30;
                add(30, rowLabel, 250, 20, lng("List Description"));
                add(30, row, 290, 20, Fld_Description, lng("List Description"));
		
                // Origin box from x 350 to 750, level with the header box.
                addTitleStripeAndFlagAndBorder(350, 40, 400, 280, lng("Countries of origin"), brownBorder, Color.WHITE, 2);
                
                // Called for its side effect of building the table and adding it to the panel; the
                // returned table is not needed here.
                getTableOrigin();              
                // Fires C_lists.ADD_CTY on the current document. What the event does with the TMP
                // country entry happens in the document's handler, not here.
                Btn_origin = new KButton("Add", lng("Add Country")) {
			private static final long serialVersionUID = 1L;

    			public void actionPerformed(ActionEvent e) {
    				D_lists doc = (D_lists) VP_Goods.this.getDocument();
    				doc.fire(new KernelEvent(doc, C_lists.ADD_CTY));                                
                               
    			}
    		};
    		// A 30-pixel button near the right edge, between the entry fields at y 80 and the
    		// table at y 170.
    		Btn_origin.setBounds(715, 135, 30, 30);
    		add(Btn_origin);
    		
                // The code and name entry fields sit at the top of the origin box, above the
                // table.
                add(360, 80, 115, 20, Fld_TmpCtyCode, lng("Country code"));
                add(485, 80, 220, 20, Fld_TmpCtyDsc, lng("Country name"));
            
	
                // Tariff box spanning y 340 to 560.
                addTitleStripeAndFlagAndBorder(10, 340, 740, 220, lng("Tariff"), brownBorder, Color.WHITE, 2);
                
                getTableTariff();               
                // Fires C_lists.ADD_TAR on the current document.
                Btn_tariff = new KButton("Add", lng("Add Tariff")) {
			private static final long serialVersionUID = 1L;

    			public void actionPerformed(ActionEvent e) {
    				D_lists doc = (D_lists) VP_Goods.this.getDocument();
    				doc.fire(new KernelEvent(doc, C_lists.ADD_TAR));
                             
                               
    			}
    		};
    		// Placed at y 440, just above the tariff table that starts at y 480.
    		Btn_tariff.setBounds(715, 440, 30, 30);
    		add(Btn_tariff);
                
               
                // Tariff entry row. There is only a code field here, with no name field beside it.
                row=385;
                
                add(30, row, 160, 20, Fld_TmpTarCode, lng("Tariff code"));
                
               
                
                
      
                // Currency box spanning y 580 to 790, within the 800-pixel panel height.
                addTitleStripeAndFlagAndBorder(10, 580, 740, 210, lng("Currency"), brownBorder, Color.WHITE, 2);
                
                getTableCurrency();               
                // Fires C_lists.ADD_CUR on the current document.
                Btn_currency = new KButton("Add", lng("Add Currency")) {
			private static final long serialVersionUID = 1L;

    			public void actionPerformed(ActionEvent e) {
    				D_lists doc = (D_lists) VP_Goods.this.getDocument();
    				doc.fire(new KernelEvent(doc, C_lists.ADD_CUR));
                             
                               
    			}
    		};
    		// Placed at y 680, just above the currency table that starts at y 720.
    		Btn_currency.setBounds(715, 680, 30, 30);
    		add(Btn_currency);
                
               
                // Currency entry row, with code and name fields above the table.
                row=625;
                
                add(30, row, 160, 20, Fld_TmpCurCode, lng("Currency code"));
                add(200, row, 500, 20, Fld_TmpCurDsc, lng("Currency name"));
    		
        
        
	}
	
	
	/**
	 * Builds the table only on the first call; later calls return the same instance without adding
	 * anything again. The scroll pane must exist before popupMenuCreationCty runs, because that
	 * method registers listeners on it.
	 */
	public KTable getTableOrigin() {
		
		if(origin==null){
                       
			origin = new KTable(getDefaultJLabelFont(), 20, true);
         		origin.setOpaque(false);
       
         		origin = new KTable(getDefaultJLabelFont(), 20, true, Color.WHITE, new Color(211, 223, 239),Color.WHITE,new Color(70, 70, 70));
         		// A row height of 25 is what rowAtPoint uses to turn a click's y position into a
         		// row index.
         		origin.setRowHeight(25);
         		origin.setBackground(Color.WHITE);
         		origin.setFocusable(true);
         		// Single selection keeps each delete to at most one row.
         		origin.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         		origin.setEnabled(true);
         		origin.setRowSelectionAllowed(true);
            
         		spOrigin = new JScrollPane(origin);
         		spOrigin.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                                                                           new Color(98, 49, 0), Color.white,
                                                                           new Color(98, 49, 0), Color.white));
         		// The pane runs from 360 to 740 horizontally and 170 to 310 vertically, inside the
         		// origin box.
         		spOrigin.setLocation(360, 170);
         		spOrigin.setSize(380,140);
           
         		 spOrigin.getViewport().setOpaque(false);
	
         		spOrigin.setOpaque(false);
            
         		spOrigin.setFocusable(true);
                        popupMenuCreationCty();
            	// The activator handles clicks while the popup listener from popupMenuCreationCty
            	// handles right presses; both are attached to the pane and the table.
            	PopupMenuActivatorCty activator = new PopupMenuActivatorCty();        	
         		spOrigin.addMouseListener(activator); 
         		origin.addMouseListener(activator);	
         		spOrigin.setFocusable(true);
         		add(spOrigin);
                       
		  }
		

		return origin; 
                
            
	}
	
	
	/**
	 * Builds the tariff table once and returns the same instance afterwards. popupMenuCreationTar
	 * runs only after spTariff exists.
	 */
	public KTable getTableTariff() {
		
		if(tariff==null){
                       
			tariff = new KTable(getDefaultJLabelFont(), 20, true);
         		tariff.setOpaque(false);
       
         		tariff = new KTable(getDefaultJLabelFont(), 20, true, Color.WHITE, new Color(211, 223, 239),Color.WHITE,new Color(70, 70, 70));
         		tariff.setRowHeight(25);
         		tariff.setBackground(Color.WHITE);
         		tariff.setFocusable(true);
         		tariff.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         		tariff.setEnabled(true);
         		tariff.setRowSelectionAllowed(true);
            
         		spTariff = new JScrollPane(tariff);
         		spTariff.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                                                                           new Color(98, 49, 0), Color.white,
                                                                           new Color(98, 49, 0), Color.white));
         		// The pane spans x 25 to 740 and y 480 to 550, inside the tariff box that ends at
         		// 560.
         		spTariff.setLocation(25, 480);
         		spTariff.setSize(715,70);
           
         		 spTariff.getViewport().setOpaque(false);
	
         		spTariff.setOpaque(false);
            
         		spTariff.setFocusable(true);
                        // Called here because it needs both tariff and spTariff to be non-null.
                        popupMenuCreationTar();
            	PopupMenuActivatorTar activator = new PopupMenuActivatorTar();        	
         		spTariff.addMouseListener(activator); 
         		tariff.addMouseListener(activator);	
         		spTariff.setFocusable(true);
         		add(spTariff);
                       
		  }
		

		return tariff; 
                
            
	}
	
	
	/**
	 * Builds the currency table once and returns the same instance afterwards.
	 * popupMenuCreationCur runs only after spCurrency exists.
	 */
	public KTable getTableCurrency() {
		
		if(currency==null){
                       
			currency = new KTable(getDefaultJLabelFont(), 20, true);
         	currency.setOpaque(false);
       
         		currency = new KTable(getDefaultJLabelFont(), 20, true, Color.WHITE, new Color(211, 223, 239),Color.WHITE,new Color(70, 70, 70));
         		currency.setRowHeight(25);
         		currency.setBackground(Color.WHITE);
         		currency.setFocusable(true);
         		currency.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         		currency.setEnabled(true);
         		currency.setRowSelectionAllowed(true);
            
         		spCurrency = new JScrollPane(currency);
         		spCurrency.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                                                                           new Color(98, 49, 0), Color.white,
                                                                           new Color(98, 49, 0), Color.white));
         		// The pane spans x 25 to 740 and y 720 to 780, inside the currency box that ends
         		// at 790.
         		spCurrency.setLocation(25, 720);
         		spCurrency.setSize(715,60);
           
         		 spCurrency.getViewport().setOpaque(false);
	
         		spCurrency.setOpaque(false);
            
         		spCurrency.setFocusable(true);
                        // Called here because it needs both currency and spCurrency to be
                        // non-null.
                        popupMenuCreationCur();
            	PopupMenuActivatorCur activator = new PopupMenuActivatorCur();        	
         		spCurrency.addMouseListener(activator); 
         		currency.addMouseListener(activator);	
         		spCurrency.setFocusable(true);
         		add(spCurrency);
                       
		  }
		

		return currency; 
                
            
	}
	
	
	
	/**
	 * Init Facets
	 */
	public void initFacets() {

		// Without a document nothing is bound. The format strings passed below are handed to the
		// template's facet methods unchanged.
		D_lists doc = (D_lists) getDocument();
		if (doc == null)
			return;

		// Main Fields
		addFacetText(Fld_Code, doc.de("COD"), "UN17");
                
                // Administration code and name come from the "ADM" sub data set, not from the list
                // itself.
                addFacetText(Fld_AdmCode, doc.ds("ADM").de("COD"), "UN5");
                addFacetText(Fld_AdmName, doc.ds("ADM").de("NAM"), "X70");
                
                // Both dates use the date facet rather than a text facet.
                addFacetDate(Fld_From, doc.de("FROM"), "Date");
                addFacetDate(Fld_To, doc.de("TO"), "Date");
                addFacetText(Fld_Description, doc.de("NAM"), "X70");
                
                // The tables are bound between header fields and entry fields.
                // initMainTableFacetsOrigin needs origin to be already built.
                initMainTableFacetsOrigin();               
                // The country code entry is historized with a lookup model built by DHMMapManager
                // from the "UN_CTY_TAB" key, with "CTY_CODNAM" passed as given.
                addFacetHistorize(Fld_TmpCtyCode, doc.ds("TMP").ds("CTY").de("COD"), DHMMapManager.getModel(doc,"UN_CTY_TAB", 0),"CTY_CODNAM");
                addFacetText(Fld_TmpCtyDsc, doc.ds("TMP").ds("CTY").de("NAM"), "X70");                                                    
                
               initMainTableFacetsTariff();               
               // The tariff code entry is a plain text facet, with no lookup model and no name
               // field.
               addFacetText(Fld_TmpTarCode, doc.ds("TMP").ds("TAR").de("COD"), "N11");   
       
		
                initMainTableFacetsCurrency(); 
                // The currency code entry is historized with a model built from "UN_CUR_TAB", with
                // "CUR_CODNAM" passed as given.
                addFacetHistorize(Fld_TmpCurCode, doc.ds("TMP").ds("CUR").de("COD"), DHMMapManager.getModel(doc,"UN_CUR_TAB", 0),"CUR_CODNAM");                
                addFacetText(Fld_TmpCurDsc, doc.ds("TMP").ds("CUR").de("NAM"), "X70");                                
	
	}
	
	/**
	 * Binds the origin table to "CTY" through VisualFacetJTableSDSImpl, using one text-field facet
	 * per column and an empty format map. Column widths are applied after the facet is attached.
	 */
	public void initMainTableFacetsOrigin(){
         	D_lists doc = (D_lists) getDocument();
         		if (doc == null)
                         return;
         		
         		// Init
         		SubDataSet ctySubDataSet = (SubDataSet) doc.ds("CTY");
         		// The DataField takes its data from the template's own ds("CTY"), while the row
         		// facets use the document's "CTY" sub data set.
         		DataField dataField = new DataField("CTY", ds("CTY"));
         		
         		// Enable autoscroll
         		origin.setAutoscrolls(true);

         		// Visual facets
         		VisualFacet[] visualFacet = new VisualFacet[2];
         		// Two facets for the two columns, COD and NAM.
         		visualFacet[0] = new VisualFacetJTextField(ctySubDataSet, new JTextField());
         		visualFacet[1] = new VisualFacetJTextField(ctySubDataSet, new JTextField());
         		        	
         		// Attach visual facets to the table facet
             HashMap<Integer, String> columnFormats=new HashMap<>();
         		addVisualFacet(new VisualFacetJTableSDSImpl(dataField, origin, columnNames_origin, dataNames_origin, visualFacet, false, false, columnFormats));
         		// Init the table
                        
         		origin.customizeTable(table_columns_origin,table_align_origin);
         		
         	}
	
	/**
	 * Binds the tariff table to "TAR" through a SubDataSetTableFacetController built from the
	 * tariff labels and names. Unlike the origin table, widths are applied before the facet is
	 * attached.
	 */
	public void initMainTableFacetsTariff(){
         	D_lists doc = (D_lists) getDocument();
         		if (doc == null)
                         return;
         		
         		
         		DataField dataField = new DataField("TAR", ds("TAR"));
         		
         		// Enable autoscroll
         		tariff.setAutoscrolls(true);

                tariff.customizeTable(table_columns_tariff,table_align_tariff);
                SubDataSetTableFacetController tableController = new SubDataSetTableFacetController(columnNames_tariff,dataNames_tariff,null,false,false) {};
                addVisualFacet(new VisualFacetJTable(dataField, tariff, tableController, true));
         		
         	}
	
	/**
	 * Same binding as the tariff table, using "CUR" and the currency column arrays.
	 */
	public void initMainTableFacetsCurrency(){
         	D_lists doc = (D_lists) getDocument();
         		if (doc == null)
                         return;
         		
         		// Init
         		
         		DataField dataField = new DataField("CUR", ds("CUR"));
         		
         		// Enable autoscroll
         		currency.setAutoscrolls(true);

                         currency.customizeTable(table_columns_currency,table_align_currency);
                SubDataSetTableFacetController tableController = new SubDataSetTableFacetController(columnNames_currency,dataNames_currency,null,false,false) {};
                addVisualFacet(new VisualFacetJTable(dataField, currency, tableController, true));
         		
         	}



	/**
	 * Init Rules
	 */
	public void initRules() {
            Fld_Code.setEnabled(false);
            Fld_AdmCode.setEnabled(false);
            Fld_AdmName.setEnabled(false);
            Fld_To.setEnabled(false);
            Fld_From.setEnabled(false);
            Fld_Description.setEnabled(false);
            Fld_TmpCtyDsc.setEnabled(false);
            Fld_TmpCurDsc.setEnabled(false);
			
	}

	 /**
     * Fast access: lng(text) <=> IntlObj.createMessage("un.asyman", text);
     */
    private static String lng(String p) { return IntlObj.createMessage("un.asyman", p); }
}
