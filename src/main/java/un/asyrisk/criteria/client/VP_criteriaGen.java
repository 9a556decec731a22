/*
 * Builds a Swing form for editing one risk criteria document: identification, validity dates, risk
 * category, status and mode flags, descriptions, notification settings, and two tables of linked
 * customs offices and required interventions. initVisualControls lays out the controls at fixed
 * pixel positions and creates both tables with their scroll panes and delete popups. initFacets
 * then binds the controls to data elements of the D_criteria document, and initRules disables or
 * hides the read-only and overlapping fields. Rows are added by firing document events from the
 * Add buttons and removed through a popup that deletes from a numbered sub-dataset by rank, only
 * while the document's operation is New or Update.
 */
package un.asyrisk.criteria.client;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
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
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.swing.IconResourcer;
import so.swing.KButton;
import so.swing.KOptionPane;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.adtcommons.client.visual.DHMMapManager;
import un.asyrisk.criteria.C_criteria;
import un.asyrisk.criteria.D_criteria;

/**
 * Form panel sized 750 by 800; controls are placed in initVisualControls and bound in initFacets.
 */
public class VP_criteriaGen extends AWVisualTemplate
{
    private static final long serialVersionUID = 1L;
    @SuppressWarnings("deprecation")
    //====IDE
    public transient ElfField Fld_Code = elfFieldPool.getElfField();
    private transient ElfField Fld_AdmCode = elfFieldPool.getElfField();    
    private transient ElfField Fld_AdmName = elfFieldPool.getElfField();
    private transient ElfField Fld_CreationDate = elfFieldPool.getElfField();
    private transient ElfField Fld_RiskCatCode = elfFieldPool.getElfField();    
    private transient ElfField Fld_RiskCatName = elfFieldPool.getElfField();
    private transient ElfField Fld_RiskLevel = elfFieldPool.getElfField();
    private transient ElfField Fld_RiskStage = elfFieldPool.getElfField();
    private transient ElfField Fld_RiskLevel_dsc = elfFieldPool.getElfField();
    private transient ElfField Fld_RiskStage_dsc = elfFieldPool.getElfField();
    
    //====DAT
    private transient ElfField Fld_From = elfFieldPool.getElfField();
    private transient ElfField Fld_To = elfFieldPool.getElfField();    

    //====FLAGS
    public transient JCheckBox Fld_ScheduleFlg = new JCheckBox();
    private transient JCheckBox Fld_FeedbackFlg = new JCheckBox();
    //====STS
    private transient JCheckBox Fld_StsActive = new JCheckBox();
    private transient JCheckBox Fld_StsSuspended = new JCheckBox();
    private transient JCheckBox Fld_StsExpired = new JCheckBox();
    //====MODE
    private transient JCheckBox Fld_ModeProd = new JCheckBox();
    private transient JCheckBox Fld_ModeDiscussion = new JCheckBox();
    private transient JCheckBox Fld_ModeSimulation = new JCheckBox();
    
    //====DESCRIPTIONS
    public transient ElfField Fld_Description = elfFieldPool.getElfField();
    public transient ElfField Fld_Area = elfFieldPool.getElfField();
    public transient ElfField Fld_Instruction = elfFieldPool.getElfField();
    //====TMP OFFICE
    private transient ElfField Fld_TmpCuoCode = elfFieldPool.getElfField(); 
    private transient ElfField Fld_TmpCuoName = elfFieldPool.getElfField(); 
    //====TMP INTERVENTION
    private transient ElfField Fld_TmpIntCode = elfFieldPool.getElfField(); 
    private transient ElfField Fld_TmpIntDsc = elfFieldPool.getElfField(); 
    //====NOTIFICATION
    private transient JCheckBox Fld_NotificationFlg = new JCheckBox();
    private transient ElfField Fld_Contact = elfFieldPool.getElfField(); 
    
    //====BUTTONS
    private transient KButton Btn_offices = null;
    private transient KButton Btn_interventions = null;
    private transient KTable offices;
    private transient KTable interventions;
    private JScrollPane spOffices;
    private JScrollPane spInterventions;
    
    //====TABLE LAYOUT
    private int[] table_columns_offices = {60, 200};
    private int[] table_align_offices = {0, 0};
    String[] columnNames_offices = {lng("Code"), lng("Name")};
    /**
     * Data element names read from each OFFICE row, matched by position to columnNames_offices, so
     * COD fills the Code column and NAM fills the Name column.
     */
    Object[] dataNames_offices = {"COD", "NAM"};
    private int[] table_columns_interventions = {60, 200};
    private int[] table_align_interventions = {0, 0};
    String[] columnNames_interventions = {lng("Code"), lng("Name")};
    Object[] dataNames_interventions = {"COD", "NAM"};
    
    //====POPUPS
	private JMenuItem delCuo, delInt;
	/**
	 * Each popup is built once per table by popupMenuCreationCuo or popupMenuCreationInt; the
	 * activators check for null before showing it.
	 */
	protected transient JPopupMenu popupMenuCuo, popupMenuInt;
	private MouseAdapter popupMenuListenerCuo, popupMenuListenerInt;

	//===HANDLERS
	D_criteria doc;

	/**
	 * Added to both the office table and its scroll pane. A left click only moves the selection
	 * and enables Delete when it lands on a row. Any other button defers preparing and showing the
	 * popup to the event queue.
	 */
	private class PopupMenuActivatorCuo extends MouseAdapter
	{
		@Override
		public void mouseClicked(MouseEvent e) // full click
		{
			final MouseEvent event = e;
			int row = -1;
			if (e.getButton() == MouseEvent.BUTTON1)
			{
				// A click on the scroll pane outside the table disables Delete without changing
				// the selection.
				if (!(e.getSource() instanceof KTable))
				{
					delCuo.setEnabled(false);
					return;
				}
				// rowAtPoint returns -1 when the point is not over a row, for example below the
				// last filled row, so Delete stays disabled there.
				row = ((KTable) e.getSource()).rowAtPoint(e.getPoint());
				if (row != -1)
				{
					delCuo.setEnabled(true);
					offices.setRowSelectionInterval(row, row);
				} else
				{
					delCuo.setEnabled(false);
				}

				return;
			}

			// invokeLater runs the preparation and show on the event thread after the current
			// mouse event has finished dispatching.
			SwingUtilities.invokeLater(new Runnable()
			{

				@Override
				public void run()
				{
					preparePopupMenuCuo(event);
					if (popupMenuCuo != null)
					{
						popupMenuCuo.show(event.getComponent(), event.getX(), event.getY());
					}
				}

			});
		}

	}

	/**
	 * Repeats the left-click logic for the popup path. It enables Delete only when the event comes
	 * from the table and hits a row, and it selects that row so the delete action can read it back
	 * from getSelectedRow.
	 */
	protected void preparePopupMenuCuo(MouseEvent event)
	{
		if (!(event.getSource() instanceof KTable))
		{
			delCuo.setEnabled(false);
			return;
		}
		
		int row = ((KTable) event.getSource()).rowAtPoint(event.getPoint());
		if (row != -1)
		{
			delCuo.setEnabled(true);
			offices.setRowSelectionInterval(row, row);
		} else
		{
			delCuo.setEnabled(false);
		}
	}

	public void popupMenuCreationCuo()
	{
		// Builds the popup with its single Delete entry and wires a second listener that opens it
		// on press. offices and spOffices must already exist; getTableOffices creates them before
		// calling this.
		popupMenuCuo = new JPopupMenu(lng("Delete office"));
		
		delCuo = new javax.swing.JMenuItem(lng("Delete office"), IconResourcer.getIcon("img/Btn_Delete_Normal.gif"));
		popupMenuCuo.add(delCuo);
		
		delCuo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The document is re-read at click time and stored in the shared doc field;
				// nothing happens when no document is attached.
				doc = (D_criteria) getDocument();
		        if (doc == null)
				    return;
				// Deletion runs only for the New and Update operations. Under any other operation,
				// or when no operation name is set, the click is ignored without a message.
				if(doc.getOperationClassName() != null && (doc.getOperationClassName().equals("New") || doc.getOperationClassName().equals("Update")))
				{
					final Integer selectedRow = offices.getSelectedRow();
					if(selectedRow != null && selectedRow >= 0)
					{
						KNumberedSubDataSet cuo_sds = (KNumberedSubDataSet) (doc.ds("OFFICE"));
						// Table rows count from zero, and the rank passed to deleteDocument is one
						// higher: selecting the third row (index 2) deletes rank 3.
						final int rank = selectedRow + 1;	
						cuo_sds.deleteDocument(rank); 					
					} 
					else KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("No office is selected"));
				}
			}
		});
		
		popupMenuListenerCuo = new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				// Opens on either the platform popup trigger or any right-button press, whether
				// the press is on the table or on the empty scroll pane area.
				if ((e.getSource().equals(spOffices) || e.getSource().equals(offices)) && (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)))
				{
					viewPopupCuo(e);
				}
			}
		};

		offices.addMouseListener(popupMenuListenerCuo);
		spOffices.addMouseListener(popupMenuListenerCuo);
	}

	public void viewPopupCuo(MouseEvent e)
	{
		// Adds the popup to the table, then shows it at the pressed point relative to the
		// component that received the press.
		offices.add(popupMenuCuo);
		popupMenuCuo.show(e.getComponent(), e.getX(), e.getY());
	}

	//====Intervention
	private class PopupMenuActivatorInt extends MouseAdapter
	{
		/**
		 * Same behaviour as the office activator, applied to the interventions table and the
		 * delInt entry.
		 */
		@Override
		public void mouseClicked(MouseEvent e) // full click
		{
			final MouseEvent event = e;
			int row = -1;
			if (e.getButton() == MouseEvent.BUTTON1)
			{
				if (!(e.getSource() instanceof KTable))
				{
					delInt.setEnabled(false);
					return;
				}
				row = ((KTable) e.getSource()).rowAtPoint(e.getPoint());
				if (row != -1)
				{
					delInt.setEnabled(true);
					interventions.setRowSelectionInterval(row, row);
				} else
				{
					delInt.setEnabled(false);
				}

				return;
			}

			SwingUtilities.invokeLater(new Runnable()
			{

				@Override
				public void run()
				{
					preparePopupMenuInt(event);
					if (popupMenuInt != null)
					{
						popupMenuInt.show(event.getComponent(), event.getX(), event.getY());
					}
				}

			});
		}

	}

	/**
	 * Mirror of preparePopupMenuCuo for the interventions table and its Delete entry.
	 */
	protected void preparePopupMenuInt(MouseEvent event)
	{
		if (!(event.getSource() instanceof KTable))
		{
			delInt.setEnabled(false);
			return;
		}
		
		int row = ((KTable) event.getSource()).rowAtPoint(event.getPoint());
		if (row != -1)
		{
			delInt.setEnabled(true);
			interventions.setRowSelectionInterval(row, row);
		} else
		{
			delInt.setEnabled(false);
		}
	}

	/**
	 * Same construction as popupMenuCreationCuo, but the delete acts on the INTERVENTION
	 * sub-dataset; getTableInterventions calls this once interventions and spInterventions exist.
	 */
	public void popupMenuCreationInt()
	{
		popupMenuInt = new JPopupMenu(lng("Delete intervention"));
		
		delInt = new javax.swing.JMenuItem(lng("Delete intervention"), IconResourcer.getIcon("img/Btn_Delete_Normal.gif"));
		popupMenuInt.add(delInt);
		
		delInt.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doc = (D_criteria) getDocument();
		        if (doc == null)
				    return;
				if(doc.getOperationClassName() != null && (doc.getOperationClassName().equals("New") || doc.getOperationClassName().equals("Update")))
				{
					final Integer selectedRow = interventions.getSelectedRow();
					if(selectedRow != null && selectedRow >= 0)
					{
						KNumberedSubDataSet int_sds = (KNumberedSubDataSet) (doc.ds("INTERVENTION"));
						// Same row-to-rank conversion as for offices: row 0 removes rank 1.
						final int rank = selectedRow + 1;	
						int_sds.deleteDocument(rank); 					
					} 
					else KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("No intervention is selected"));
				}
			}
		});
		
		popupMenuListenerInt = new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				if ((e.getSource().equals(spInterventions) || e.getSource().equals(interventions)) && (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)))
				{
					viewPopupInt(e);
				}
			}
		};

		interventions.addMouseListener(popupMenuListenerInt);
		spInterventions.addMouseListener(popupMenuListenerInt);
	}

	public void viewPopupInt(MouseEvent e)
	{
		interventions.add(popupMenuInt);
		popupMenuInt.show(e.getComponent(), e.getX(), e.getY());
	}
	
	/**
	 * Passes the 750 by 800 panel size to the template, then runs initVisualControlsI18n.
	 */
	public VP_criteriaGen()
	{
		 super(750, 800);
		 initVisualControlsI18n();
	}
	
	/**
	 * Positions each label and control with absolute x, y, width and height. getTableOffices and
	 * getTableInterventions are called here so that offices and interventions exist when
	 * initMainTableFacetsOffices and initMainTableFacetsInterventions later use them.
	 */
	@Override
	public void initVisualControls()
	{
		//===FIELD STYLE
		setDefaultJTextFieldBorder(underlineFieldBorderBlack);
		setDefaultJTextFieldColor(new Color(69, 69, 69), new Color(235, 233, 237, 255), false);	
		// blueBorder frames the Identification section; greenBorder frames Properties and its
		// Status, Mode, Offices and Interventions boxes.
		final Color blueBorder = new Color(0x49, 0x53, 0xCF);
		final Color greenBorder = new Color(0x08, 0x63, 0x68);
		setDefaultKTitleStripeForeground(Color.WHITE, Color.BLACK);
		//====CREATE THE SCREEN
		//====ENVIRONMENT
		addTitleStripeAndFlag(0, 0, 750, 25, lng("Cargo Risk Management - Criteria"));
		
		addTitleStripeAndFlagAndBorder(10, 40, 740, 170, lng("Identification"), blueBorder, Color.WHITE, 2);
		add(30, 80, 130, 20, lng("Code"));
		add(30, 110, 140, 20, Fld_Code, lng("List code"));
		
		add(190, 80, 130, 20, lng("Administration"));
		add(190, 110, 60, 20, Fld_AdmCode, lng("Administration code"));
		add(270, 110, 240, 20, Fld_AdmName, lng("Administration name"));
		
		add(530, 80, 90, 20, lng("Valid From"));
		add(530, 110, 90, 20, Fld_From, lng("Valid From"));
		add(640, 80, 90, 20, lng("To"));
		add(640, 110, 90, 20, Fld_To, lng("Valid To"));
		
		//===Risk
		add(30, 140, 200, 20, lng("Risk Category"));
		add(30, 170, 80, 20, Fld_RiskCatCode, lng("Risk category description"));
		add(120, 170, 280, 20, Fld_RiskCatName, lng("Risk category description"));
		add(420, 140, 90, 20, lng("Risk Level"));
		// Fld_RiskLevel and Fld_RiskLevel_dsc share the same bounds, and initRules hides the
		// numeric one so only the description shows. The two Risk Stage fields work the same way.
		add(420, 170, 90, 20, Fld_RiskLevel, lng("Risk Level"));
		add(420, 170, 90, 20, Fld_RiskLevel_dsc, lng("Risk Level"));
		add(530, 140, 200, 20, lng("Risk Stage"));
		add(530, 170, 200, 20, Fld_RiskStage, lng("Risk Stage"));
		add(530, 170, 200, 20, Fld_RiskStage_dsc, lng("Risk Stage"));
		
		addTitleStripeAndFlagAndBorder(10, 230, 740, 510, lng("Properties"), greenBorder, Color.WHITE, 2);
		//===Status
		addTitledBorder(20, 270, 130, 120, lng("Status"), Color.white, greenBorder, greenBorder, 1); 
		add(30, 300, 85, 20, lng("Activated"));
		add(120, 300, 20, 20, Fld_StsActive, lng("Activate"));
		add(30, 330, 85, 20, lng("Suspended"));
		add(120, 330, 20, 20, Fld_StsSuspended, lng("Suspend"));
		add(30, 360, 85, 20, lng("Expired"));
		add(120, 360, 20, 20, Fld_StsExpired, lng(""));			
		//===Mode
		addTitledBorder(165, 270, 140, 120, lng("Mode"), Color.white, greenBorder, greenBorder, 1); 
		add(180, 300, 85, 20, lng("Production"));
		add(270, 300, 20, 20, Fld_ModeProd, lng("Activate"));
		add(180, 330, 85, 20, lng("Discussion"));
		add(270, 330, 20, 20, Fld_ModeDiscussion, lng("Under Discussion"));
		add(180, 360, 100, 20, lng("Silent Trigger"));
		add(270, 360, 20, 20, Fld_ModeSimulation, lng("Silent Trigger")); 
		
		//===Cre+Flag
		add(320, 270, 120, 20, lng("Created on"));
		add(320, 300, 90, 20, Fld_CreationDate, lng("Creation date"));
		add(320, 330, 140, 20, lng("Customized Schedule"));
		add(470, 330, 20, 20, Fld_ScheduleFlg, lng("Customized Schedule"));
		add(320, 360, 140, 20, lng("Feedback Required"));
		add(470, 360, 20, 20, Fld_FeedbackFlg, lng("Feedback Required"));
		//===Offices
		addTitledBorder(490, 270, 250, 120, lng("Linked Customs Offices"), Color.white, greenBorder, greenBorder, 1); 
		// Creates the office table and its scroll pane on first call, including the popup wiring;
		// the temporary office code field and the Add button sit in the same box.
		getTableOffices();
		add(500, 290, 100, 20, Fld_TmpCuoCode, lng("Office code")); 
		
		// Add fires C_criteria.ADD_CUO with the current document as source.
		Btn_offices = new KButton("Add", lng("Add Office")){
	           private static final long serialVersionUID = 1L;
	           public void actionPerformed(java.awt.event.ActionEvent e) {	            
	               D_criteria doc = (D_criteria)getDocument();
	               doc.fire(new KernelEvent(doc, C_criteria.ADD_CUO));
	           }
		   };
		Btn_offices.setBounds(705, 345, 30, 30);
		add(Btn_offices);
		
		//===Description
		add(30, 400, 300, 20, lng("Risk Description"));
		add(30, 420, 700, 50, Fld_Description, lng("Risk Description"));
		add(30, 470, 300, 20, lng("Risk Area"));
		add(30, 490, 700, 50, Fld_Area, lng("Risk Area"));
		add(30, 550, 300, 20, lng("Instructions"));
		add(30, 570, 440, 80, Fld_Instruction, lng("Instructions"));
		//===Interventions
		addTitledBorder(490, 550, 250, 150, lng("Required Intervention(s)"), Color.white, greenBorder, greenBorder, 1);  
		// Creates the interventions table, pane and popup; the temporary intervention code field
		// and its Add button share the Required Intervention(s) box.
		getTableInterventions();
		add(500, 570, 100, 20, Fld_TmpIntCode, lng("Instructions code"));
		// Add fires C_criteria.ADD_INT with the current document as source.
		Btn_interventions = new KButton("Add", lng("Add Intervention")){
	           private static final long serialVersionUID = 1L;
	           public void actionPerformed(java.awt.event.ActionEvent e) {	            
	               D_criteria doc = (D_criteria)getDocument();
	               doc.fire(new KernelEvent(doc, C_criteria.ADD_INT));
	           }
		   };
		Btn_interventions.setBounds(705, 625, 30, 30);
		add(Btn_interventions);
		
		//===Notification
		add(30, 660, 200, 20, lng("Notification Required"));
		add(270, 660, 20, 20, Fld_NotificationFlg, lng("Notification Required"));
		add(30, 690, 400, 20, lng("Email(s) contact for automatic notifications"));
		add(30, 710, 710, 20, Fld_Contact, lng("Email(s) contact for automatic notifications"));
		
	}
	
	/**
	 * Lazily builds the office table once and returns the same instance afterwards. It uses single
	 * selection and 15-pixel rows inside a bevel-bordered scroll pane at a fixed position in the
	 * Linked Customs Offices box, with both popup listeners attached to the table and the pane.
	 */
	public KTable getTableOffices()
	{
		if (offices == null)
		{
			offices = new KTable(getDefaultJLabelFont(), 15, true);
			offices.setOpaque(false);
			offices = new KTable(getDefaultJLabelFont(), 15, true, Color.WHITE, new Color(0xD3, 0xDF, 0xEF), Color.WHITE, new Color(70, 70, 70));
			offices.setRowHeight(15);
			offices.setBackground(Color.WHITE);
			offices.setFocusable(true);
			offices.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			offices.setEnabled(true);
			offices.setRowSelectionAllowed(true);
			spOffices = new JScrollPane(offices);
			spOffices.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.WHITE, Color.WHITE, new Color(0x08, 0x63, 0x68), Color.WHITE));
			spOffices.setLocation(493, 378);
			spOffices.setSize(248, 70);
			spOffices.getViewport().setOpaque(false);
			spOffices.setOpaque(false);
			spOffices.setFocusable(true);
			
			// Popup creation must come after spOffices exists, because popupMenuCreationCuo
			// attaches its press listener to both offices and spOffices.
			popupMenuCreationCuo();
			PopupMenuActivatorCuo p = new PopupMenuActivatorCuo();
			spOffices.addMouseListener(p);
			offices.addMouseListener(p);
			
			spOffices.setFocusable(true);
			add(spOffices);
		}
		
		return offices;
	}
	
	/**
	 * Same lazy construction as getTableOffices, for the interventions table with a taller
	 * 100-pixel pane.
	 */
	public KTable getTableInterventions()
	{
		if (interventions == null)
		{
			interventions = new KTable(getDefaultJLabelFont(), 15, true);
			interventions.setOpaque(false);
			interventions = new KTable(getDefaultJLabelFont(), 15, true, Color.WHITE, new Color(0xD3, 0xDF, 0xEF), Color.WHITE, new Color(70, 70, 70));
			interventions.setRowHeight(15);
			interventions.setBackground(Color.WHITE);
			interventions.setFocusable(true);
			interventions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			interventions.setEnabled(true);			
			interventions.setRowSelectionAllowed(true);
			
			spInterventions = new JScrollPane(interventions);
			spInterventions.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.WHITE, Color.WHITE, new Color(0x08, 0x63, 0x68), Color.WHITE));
			spInterventions.setLocation(493, 660);
			spInterventions.setSize(248, 100);
			spInterventions.getViewport().setOpaque(false);
			spInterventions.setOpaque(false);
			spInterventions.setFocusable(true);			
			
			// Must follow the creation of spInterventions, because popupMenuCreationInt attaches
			// its listener to it.
			popupMenuCreationInt();
			PopupMenuActivatorInt p = new PopupMenuActivatorInt();
			spInterventions.addMouseListener(p);
			interventions.addMouseListener(p);			
			
			spInterventions.setFocusable(true);
			add(spInterventions);
		}
		
		return interventions;
	}

	/**
	 * Binds each control to a data element of the D_criteria document and returns without binding
	 * anything when no document is attached. Strings such as UN17, X70 or X3000*30*100 are format
	 * specs passed to the template as they stand.
	 */
	@Override
	public void initFacets() 
	{
		D_criteria doc = (D_criteria)getDocument();	
		if (doc == null)
		    return;
	    
		//===Code and admin
		addFacetText(Fld_Code, doc.ds("IDE").de("COD"), "UN17");
		// initAdminData queries the middle tier for the user's authorised administrations before
		// the ADM binding is set up.
		initAdminData();
		
		// An enabled ADM code gets a lookup facet on the UN_ADM_TAB model; a disabled one is bound
		// as plain text instead.
		if(doc.ds("ADM").de("COD").isEnabled())
		{
			addFacetHistorize(Fld_AdmCode, doc.ds("ADM").de("COD"), DHMMapManager.getModel(doc, "UN_ADM_TAB", 0), "ADM_CODNAM");
		}
		else
		{
			 addFacetText(Fld_AdmCode, doc.ds("ADM").de("COD"), "UN5");
		}
		 
		addFacetText(Fld_AdmName, doc.ds("ADM").de("NAM"), "X70");    
		//===DAT
		addFacetDate(Fld_CreationDate, doc.ds("IDE").de("DAT"), "Date");
		addFacetDate(Fld_From, doc.ds("DAT").de("FROM"), "Date");
		addFacetDate(Fld_To, doc.ds("DAT").de("TO"), "Date");
        //===RISK
		addFacetHistorize(Fld_RiskCatCode, doc.ds("IDE").ds("RISK").ds("CAT").de("COD"), DHMMapManager.getModel(doc, "UN_RISK_CAT", 0), "CAT_CODNAM");
		addFacetText(Fld_RiskCatName, doc.ds("IDE").ds("RISK").ds("CAT").de("NAM"), "X220");    
		// Level and stage are each bound twice: the hidden numeric fields to LEVEL and STAGE, the
		// visible ones to LEVEL_DSC and STAGE_DSC.
		addFacetNumericPositive(Fld_RiskLevel, doc.ds("IDE").ds("RISK").de("LEVEL"), "Itm_Nbr");
		addFacetNumericPositive(Fld_RiskStage, doc.ds("IDE").ds("RISK").de("STAGE"), "Itm_Nbr");
		addFacetText(Fld_RiskLevel_dsc, doc.ds("IDE").ds("RISK").de("LEVEL_DSC"), "X220");
		addFacetText(Fld_RiskStage_dsc, doc.ds("IDE").ds("RISK").de("STAGE_DSC"), "X220");
		
		//===STS	
		addFacetCheck(Fld_StsActive, doc.ds("STS_FLAGS").de("IS_ACTIVE"));    
		addFacetCheck(Fld_StsSuspended, doc.ds("STS_FLAGS").de("IS_SUSPENDED"));    
		addFacetCheck(Fld_StsExpired, doc.ds("STS_FLAGS").de("IS_EXPIRED"));    
		
		//===MODE		
		addFacetCheck(Fld_ModeProd, doc.ds("MODE_FLAGS").de("IS_PRODUCTION"));
		addFacetCheck(Fld_ModeDiscussion, doc.ds("MODE_FLAGS").de("IS_DISCUSSION"));
		addFacetCheck(Fld_ModeSimulation, doc.ds("MODE_FLAGS").de("IS_SIMULATION"));
		
		//===FLAGS
		addFacetCheck(Fld_ScheduleFlg, doc.de("SCHEDULE_FLG"));
		addFacetCheck(Fld_FeedbackFlg, doc.de("FEEDBACK_FLG"));
		
		//===OFFICE
		initMainTableFacetsOffices();  
		addFacetHistorize(Fld_TmpCuoCode, doc.ds("TMP").ds("OFFICE").de("COD"), DHMMapManager.getModel(doc, "UN_CUO_TAB", 0), "CUO_CODNAM");
		addFacetMemo(Fld_Description, doc.de("DSC"), "X3000*30*100");
		addFacetMemo(Fld_Area, doc.de("AREA"), "X3000*30*100");
		addFacetMemo(Fld_Instruction, doc.de("INSTRUCTION"), "X3000*40*75");
		//===INTERVENTION
		initMainTableFacetsInterventions();  
		addFacetHistorize(Fld_TmpIntCode, doc.ds("TMP").ds("INTERVENTION").de("COD"), DHMMapManager.getModel(doc, "UN_INTER_TAB", 0), "INT_CODNAM");
		
		//===NOTIFICATION
		addFacetCheck(Fld_NotificationFlg, doc.ds("NOTIFICATION").de("NOTIFICATION_FLG"));
		addFacetText(Fld_Contact, doc.ds("NOTIFICATION").de("CONTACT"), "X300");    
	}
	
	/**
	 * Binds the office table to the OFFICE sub-dataset, with one JTextField facet per column for
	 * COD and NAM under the Code and Name headers. It relies on offices having been built by
	 * getTableOffices; otherwise setAutoscrolls would hit a null table.
	 */
	public void initMainTableFacetsOffices()
	{
	    D_criteria doc = (D_criteria)this.getDocument();
	    if (doc == null)
		   return;
	    
	    SubDataSet cuo_ = (SubDataSet) doc.ds("OFFICE");
		DataField d = new DataField( "OFFICE",ds("OFFICE"));
		offices.setAutoscrolls(true);

		VisualFacet[] visualFacet = {

                                   //===Code
                                   new VisualFacetJTextField(cuo_, new JTextField()),	
                                   //===Name
                                   new VisualFacetJTextField(cuo_, new JTextField()),
								  };
		
		// Empty map, so no column gets a custom format.
		HashMap<Integer, String> columnFormats = new HashMap<Integer, String>();
				
		addVisualFacet(new VisualFacetJTableSDSImpl(d, offices, columnNames_offices, dataNames_offices, visualFacet, false, false, columnFormats));
		// Applies the 60 and 200 pixel widths and the alignment codes after the table facet is
		// registered.
		offices.customizeTable(table_columns_offices, table_align_offices);				
	}
	
	/**
	 * Same binding as initMainTableFacetsOffices, against the INTERVENTION sub-dataset and the
	 * interventions table.
	 */
	public void initMainTableFacetsInterventions()
	{
	    D_criteria doc = (D_criteria)this.getDocument();
	    if (doc == null)
		   return;
	    
	    SubDataSet int_ = (SubDataSet) doc.ds("INTERVENTION");
		DataField d = new DataField( "INTERVENTION",ds("INTERVENTION"));
		interventions.setAutoscrolls(true);

		VisualFacet[] visualFacet = {

                                   //===Code
                                   new VisualFacetJTextField(int_, new JTextField()),	
                                   //===Name
                                   new VisualFacetJTextField(int_, new JTextField()),
								  };
		
		HashMap<Integer, String> columnFormats = new HashMap<Integer, String>();
				
		addVisualFacet(new VisualFacetJTableSDSImpl(d, interventions, columnNames_interventions, dataNames_interventions, visualFacet, false, false, columnFormats));
		interventions.customizeTable(table_columns_interventions, table_align_interventions);				
	}

	/**
	 * Set only when the authorised administrations value equals ALL, ignoring case.
	 */
	private boolean flgSuperAdmin = false;
	  
	/**
	 * Holds the individual administration codes when the user is not authorised for ALL; stays
	 * null when the value is ALL, empty or missing.
	 */
	private DataSet adminData = null;
	
	/**
	 * Sends GET_USR_AUTHORIZED_ADM to the middle tier with an empty dataset and parses the
	 * USR_AUTHORIZED_ADM string from the result; a null result leaves both fields unchanged.
	 */
	private void initAdminData()
	{
		//===we set the ADM account
		TransactionEvent te = this.getDocument().applyMiddleEvent(C_criteria.GET_USR_AUTHORIZED_ADM, new DataSet());
		DataSet result = te.getResult();
		String[] value = null;
		if(result != null)
		{
			String usrAuthorizedAdm = result.de("USR_AUTHORIZED_ADM").getString("").trim();
			if(usrAuthorizedAdm.equalsIgnoreCase("ALL")) flgSuperAdmin = true;
			else 
			{
				// Only the whole string is trimmed, so " A1, B2 " splits into "A1" and " B2". An
				// empty string leaves value null and adminData untouched.
				if(!usrAuthorizedAdm.equals("")) value = usrAuthorizedAdm.split(",");
				if(value != null && value.length > 0) 
				{
					adminData = new DataSet();
					adminData.tryToSetContent(value);	
				}
			}
		}
	}
	
	/**
	 * Presentation rules: the derived names and descriptions, the creation date and the expired
	 * status cannot be edited, and the numeric level and stage are hidden behind their
	 * descriptions.
	 */
	@Override
	public void initRules()
	{
		Fld_CreationDate.setEnabled(false);
		Fld_AdmName.setEnabled(false);
		Fld_RiskCatName.setEnabled(false);
		Fld_RiskLevel.setVisible(false);
		Fld_RiskStage.setVisible(false);
		Fld_RiskLevel_dsc.setEnabled(false);
		Fld_RiskStage_dsc.setEnabled(false);
        Fld_TmpCuoName.setEnabled(false);
		Fld_TmpIntDsc.setEnabled(false);
		Fld_StsExpired.setEnabled(false);
	}
	
	/**
	 * Localises a label through IntlObj.createMessage under the un.asyman name; field initialisers
	 * and layout code both use it.
	 */
	private static String lng(String property)
	{
	  return IntlObj.createMessage("un.asyman", property);
	}	
}
