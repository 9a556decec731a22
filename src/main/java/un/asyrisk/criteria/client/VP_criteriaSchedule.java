/*
 * A Swing form for a criteria schedule, built on AWVisualTemplate and laid out in a fixed 750 by
 * 800 area. initVisualControls places two bordered boxes: read-only identification data on top,
 * and three schedule groups below (months, days of week, a date period). initFacets binds each
 * control to an element of the D_criteria document. initRules switches off the identification
 * controls. Each field is declared once, placed in initVisualControls and bound in initFacets, so
 * adding a field means touching each of these, plus initRules if it must be read-only.
 */
package un.asyrisk.criteria.client;

import java.awt.Color;

import javax.swing.JCheckBox;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.adtcommons.client.visual.DHMMapManager;
import un.asyrisk.criteria.D_criteria;

// -----------------------------------------------------------------------------
public class VP_criteriaSchedule extends AWVisualTemplate

// -----------------------------------------------------------------------------
{
/**
 * All UI fields below are transient, so none of them is part of the serialized state this version
 * number guards.
 */
private static final long serialVersionUID = 1L;
// -----------------------------------------------------------------------------
public transient ElfField Fld_Code  = elfFieldPool.getElfField();


// identification fields
private transient ElfField Fld_AdmCode  = elfFieldPool.getElfField();
/**
 * The administration code and name are bound under the ADM dataset and both are disabled in
 * initRules, so they only display document data.
 */
private transient ElfField Fld_AdmName  = elfFieldPool.getElfField();

/**
 * Bound to IDE/DAT as a date and disabled in initRules.
 */
private transient ElfField Fld_CreationDate    = elfFieldPool.getElfField();

/**
 * The category code uses a historize facet backed by the UN_RISK_CAT model, while the name, level
 * and stage beside it are plain text facets from the same IDE/RISK subtree.
 */
private transient ElfField Fld_RiskCatCode  = elfFieldPool.getElfField();
private transient ElfField Fld_RiskCatName  = elfFieldPool.getElfField();
private transient ElfField Fld_RiskLevel_dsc= elfFieldPool.getElfField();
private transient ElfField Fld_RiskStage_dsc= elfFieldPool.getElfField();


/**
 * Validity range bound to DAT/FROM and DAT/TO; both are disabled in initRules.
 */
private transient ElfField Fld_From   = elfFieldPool.getElfField();
private transient ElfField Fld_To   = elfFieldPool.getElfField();



// ---- repeated months properties

private transient JCheckBox  Fld_MonthsFlg    = new JCheckBox();
/**
 * Each month checkbox is bound to a same-named element under SCHEDULE/MONTHS, next to the group's
 * FLG element.
 */
private transient JCheckBox  Fld_MonthsJan    = new JCheckBox();
private transient JCheckBox  Fld_MonthsFeb    = new JCheckBox();
private transient JCheckBox  Fld_MonthsMar    = new JCheckBox();
private transient JCheckBox  Fld_MonthsApr    = new JCheckBox();
private transient JCheckBox  Fld_MonthsMay    = new JCheckBox();
private transient JCheckBox  Fld_MonthsJun    = new JCheckBox();
private transient JCheckBox  Fld_MonthsJul    = new JCheckBox();
private transient JCheckBox  Fld_MonthsAug    = new JCheckBox();
private transient JCheckBox  Fld_MonthsSep    = new JCheckBox();
private transient JCheckBox  Fld_MonthsOct    = new JCheckBox();
private transient JCheckBox  Fld_MonthsNov    = new JCheckBox();
private transient JCheckBox  Fld_MonthsDec    = new JCheckBox();

// ---- repeated days properties

private transient JCheckBox  Fld_DaysFlg    = new JCheckBox();
/**
 * Sunday comes first, both in the layout rows and in the binding order.
 */
private transient JCheckBox  Fld_DaysSun    = new JCheckBox();
private transient JCheckBox  Fld_DaysMon    = new JCheckBox();
private transient JCheckBox  Fld_DaysTue    = new JCheckBox();
private transient JCheckBox  Fld_DaysWed    = new JCheckBox();
private transient JCheckBox  Fld_DaysThu    = new JCheckBox();
private transient JCheckBox  Fld_DaysFri    = new JCheckBox();
private transient JCheckBox  Fld_DaysSat    = new JCheckBox();

// ---- repeated period properties

private transient JCheckBox  Fld_PeriodFlg    = new JCheckBox();
/**
 * Begin and end of the repeated period, bound as dates under SCHEDULE/PERIOD.
 */
private transient ElfField   Fld_PeriodFrom   = elfFieldPool.getElfField();
private transient ElfField   Fld_PeriodTo     = elfFieldPool.getElfField();

// -----------------------------------------------------------------------------
public VP_criteriaSchedule()
// -----------------------------------------------------------------------------
    {
    // The 750 width matches the top title stripe. The lowest box ends at y 710 (230 + 480), inside
    // the 800 height.
    super(750,800);
    // Hands setup off to the inherited i18n initialiser.
    initVisualControlsI18n();
    }
// -----------------------------------------------------------------------------
public void initVisualControls()
// -----------------------------------------------------------------------------
    {
        // activate Java graphical interface textfield borders etc.
        setDefaultJTextFieldBorder       (underlineFieldBorderBlack);


        // Dark grey text on a light background; the alpha of 255 makes the background fully
        // opaque.
        setDefaultJTextFieldColor        (new Color( 69,69,69),  new Color(235,233,237, 255), false);



        // Blue outlines the identification box; green outlines the schedule box and its three
        // inner groups.
        final Color blueBorder  = new Color( 73, 83,207);
        final Color greenBorder = new Color(  8, 99,104);

        // titlestripes with FLG field
        setDefaultKTitleStripeForeground(Color.WHITE, Color.BLACK);
        // A full-width stripe 25 high at the top; the identification box starts below it at y 40.
        addTitleStripeAndFlag(0,0     ,750,25,lng("Cargo Risk Management - Criteria"));


        // box identification
       addTitleStripeAndFlagAndBorder(10, 40, 740,170,lng("Identification"),              blueBorder, Color.WHITE,2);


       // Each label sits on one row and its field 30 px lower. Label rows are 80 and 140, field
       // rows 110 and 170, all inside the box spanning y 40 to 210.
       add(30,80,130,20,lng("Code"));
       add(30,110,140,20, Fld_Code   , lng("List code"));

       add(190,80,130,20,lng("Administration"));
       // The 60-wide code ends at x 250, and the name starts at 270 after a 20 px gap.
       add(190,110,60,20, Fld_AdmCode   , lng("Administration code"));
       add(270,110,240,20, Fld_AdmName  , lng("Administration name"));


       // The From and To columns start at 530 and 640. Each is 90 wide, so To ends at 730, inside
       // the box's right edge at 750.
       add(530,80,90,20,lng("Valid From"));
       add(530,110,90,20, Fld_From   , lng("Valid From"));
       add(640,80,90,20,lng("To"));
       add(640,110,90,20, Fld_To   , lng("Valid To"));


       add(30,140,200,20,lng("Risk Category"));
       add(30,170,80,20, Fld_RiskCatCode   , lng("Risk category description"));
       add(120,170,280,20,Fld_RiskCatName, lng("Risk category description"));

       add(420,140,90,20,lng("Risk Level"));
       add(420,170,90,20,Fld_RiskLevel_dsc, lng("Risk Level"));

       add(530,140,200,20,lng("Risk Stage"));
       add(530,170,200,20,Fld_RiskStage_dsc, lng("Risk Stage"));







       // The schedule box spans y 230 to 710, and the three titled sub-borders below are placed
       // inside it.
       addTitleStripeAndFlagAndBorder(10,230, 740,480,lng("Customized Schedule Properties"),  greenBorder, Color.WHITE,2);


       // ___________________________________________________________ REPEATED MONTHS ___________________________________________________________________

       addTitledBorder (20,270,330,420,lng("Repeated Months"), Color.white, greenBorder, greenBorder, 1);


       // Month rows step by 30 px from y 300 (the activate flag) to 660 (December). The last
       // checkbox ends at 680, inside the border ending at 690 (270 + 420). Labels are at x 30 and
       // checkboxes at x 220.
       add(30, 300, 150,20,lng("Activate months") );
       add(220, 300, 20,20, Fld_MonthsFlg ,lng("Activate months"));

       add(30 ,330,150,20,lng("January"));
       add(220 ,330,20,20, Fld_MonthsJan,lng("January"));

       add(30 ,360,150,20,lng("February"));
       add(220 ,360,20,20, Fld_MonthsFeb,lng("February"));

       add(30 ,390,150,20,lng("March"));
       add(220 ,390,20,20, Fld_MonthsMar,lng("March"));

       add(30 ,420,150,20,lng("April"));
       add(220 ,420,20,20, Fld_MonthsApr,lng("April"));

       add(30 ,450,150,20,lng("May"));
       add(220 ,450,20,20, Fld_MonthsMay,lng("May"));

       add(30 ,480,150,20,lng("June"));
       add(220 ,480,20,20, Fld_MonthsJun,lng("June"));

       add(30 ,510,150,20,lng("July"));
       add(220 ,510,20,20, Fld_MonthsJul,lng("July"));

       add(30 ,540,150,20,lng("August"));
       add(220 ,540,20,20, Fld_MonthsAug,lng("August"));

       add(30 ,570,150,20,lng("September"));
       add(220 ,570,20,20, Fld_MonthsSep,lng("September"));

       add(30 ,600,150,20,lng("October"));
       add(220 ,600,20,20, Fld_MonthsOct,lng("October"));

       add(30 ,630,150,20,lng("November"));
       add(220 ,630,20,20, Fld_MonthsNov,lng("November"));

       add(30 ,660,150,20,lng("December"));
       add(220 ,660,20,20, Fld_MonthsDec,lng("December"));


       // ___________________________________________________________ REPEATED DAYS ___________________________________________________________________

       addTitledBorder (370,270,350,270,lng("Repeated Days"), Color.white, greenBorder, greenBorder, 1);


       // The days group uses the right column: labels at x 380, checkboxes at x 680. Its rows run
       // from 300 to 510, inside the border spanning 270 to 540.
       add(380, 300, 150,20,lng("Activate days") );
       add(680, 300, 20,20, Fld_DaysFlg ,lng("Activate days"));

       add(380 ,330,150,20,lng("Sunday"));
       add(680 ,330,20,20, Fld_DaysSun,lng("Sunday"));

       add(380 ,360,150,20,lng("Monday"));
       add(680 ,360,20,20, Fld_DaysMon,lng("Monday"));

       add(380 ,390,150,20,lng("Tuesday"));
       add(680 ,390,20,20, Fld_DaysTue,lng("Tuesday"));

       add(380 ,420,150,20,lng("Wednesday"));
       add(680 ,420,20,20, Fld_DaysWed,lng("Wednesday"));

       add(380 ,450,150,20,lng("Thursday"));
       add(680 ,450,20,20, Fld_DaysThu,lng("Thursday"));

       add(380 ,480,150,20,lng("Friday"));
       add(680 ,480,20,20, Fld_DaysFri,lng("Friday"));

       add(380 ,510,150,20,lng("Saturday"));
       add(680 ,510,20,20, Fld_DaysSat,lng("Saturday"));


       // ___________________________________________________________ REPEATED PERIOD ___________________________________________________________________

       addTitledBorder (370,570,350,120,lng("Repeated Period"), Color.white, greenBorder, greenBorder, 1);


       // The period group sits below the days group, spanning y 570 to 690, with rows at 590, 620
       // and 650.
       add(380, 590, 150,20,lng("Activate period") );
       add(680, 590, 20,20, Fld_PeriodFlg ,lng("Activate period"));

       add(380 ,620,150,20,lng("Begin date"));
       // The date fields are 90 wide at x 610, so they end at 700, in line with the checkbox
       // column above.
       add(610 ,620,90,20, Fld_PeriodFrom,lng("Begin date"));

       add(380 ,650,150,20,lng("End date"));
       add(610 ,650,90,20, Fld_PeriodTo,lng("End date"));








   }

// -----------------------------------------------------------------------------
    public void initFacets()
//-----------------------------------------------------------------------------
// binds the visual fields to the data elements of the underlying document
    {

    // The cast throws ClassCastException if the document is of another type. On a null document
    // the method returns before any binding, so all controls stay unbound.
    final D_criteria doc = (D_criteria) getDocument();
    if (doc == null) return;

    // ds steps into a nested dataset and de selects an element in it. The third argument is a
    // format string passed through as given.
    addFacetText  (Fld_Code   ,     doc.ds("IDE").de("COD"),"UN17");
    addFacetText  (Fld_AdmCode, doc.ds("ADM").de("COD"),"UN5");
    addFacetText  (Fld_AdmName, doc.ds("ADM").de("NAM"),"X70");

    addFacetDate   (Fld_CreationDate     , doc.ds("IDE").de("DAT"),"Date");

    addFacetDate    (Fld_From  , doc.ds("DAT").de("FROM"),"Date");
    addFacetDate    (Fld_To  , doc.ds("DAT").de("TO"),"Date");

    // The historize facet takes a model from DHMMapManager for this document and the UN_RISK_CAT
    // key, plus the CAT_CODNAM argument.
    addFacetHistorize(Fld_RiskCatCode    , doc.ds("IDE").ds("RISK").ds("CAT").de("COD"),
                                           DHMMapManager.getModel(doc,"UN_RISK_CAT",0),"CAT_CODNAM" );
    addFacetText    (Fld_RiskCatName , doc.ds("IDE").ds("RISK").ds("CAT").de("NAM"),"X220");
    addFacetText    (Fld_RiskLevel_dsc    , doc.ds("IDE").ds("RISK").de("LEVEL_DSC"),"X220");
    addFacetText    (Fld_RiskStage_dsc    , doc.ds("IDE").ds("RISK").de("STAGE_DSC"),"X220");


    // repeated months
    addFacetCheck(Fld_MonthsFlg    , doc.ds("SCHEDULE").ds("MONTHS").de("FLG"));
    // Element names are full uppercase month names and must match the document structure exactly.
    addFacetCheck(Fld_MonthsJan    , doc.ds("SCHEDULE").ds("MONTHS").de("JANUARY"));
    addFacetCheck(Fld_MonthsFeb    , doc.ds("SCHEDULE").ds("MONTHS").de("FEBRUARY"));
    addFacetCheck(Fld_MonthsMar    , doc.ds("SCHEDULE").ds("MONTHS").de("MARCH"));
    addFacetCheck(Fld_MonthsApr    , doc.ds("SCHEDULE").ds("MONTHS").de("APRIL"));
    addFacetCheck(Fld_MonthsMay    , doc.ds("SCHEDULE").ds("MONTHS").de("MAY"));
    addFacetCheck(Fld_MonthsJun    , doc.ds("SCHEDULE").ds("MONTHS").de("JUNE"));
    addFacetCheck(Fld_MonthsJul    , doc.ds("SCHEDULE").ds("MONTHS").de("JULY"));
    addFacetCheck(Fld_MonthsAug    , doc.ds("SCHEDULE").ds("MONTHS").de("AUGUST"));
    addFacetCheck(Fld_MonthsSep    , doc.ds("SCHEDULE").ds("MONTHS").de("SEPTEMBER"));
    addFacetCheck(Fld_MonthsOct    , doc.ds("SCHEDULE").ds("MONTHS").de("OCTOBER"));
    addFacetCheck(Fld_MonthsNov    , doc.ds("SCHEDULE").ds("MONTHS").de("NOVEMBER"));
    addFacetCheck(Fld_MonthsDec    , doc.ds("SCHEDULE").ds("MONTHS").de("DECEMBER"));

    // repeated days
    addFacetCheck(Fld_DaysFlg      , doc.ds("SCHEDULE").ds("DAYS").de("FLG"));
    // Day elements likewise use full uppercase weekday names under SCHEDULE/DAYS.
    addFacetCheck(Fld_DaysSun      , doc.ds("SCHEDULE").ds("DAYS").de("SUNDAY"));
    addFacetCheck(Fld_DaysMon      , doc.ds("SCHEDULE").ds("DAYS").de("MONDAY"));
    addFacetCheck(Fld_DaysTue      , doc.ds("SCHEDULE").ds("DAYS").de("TUESDAY"));
    addFacetCheck(Fld_DaysWed      , doc.ds("SCHEDULE").ds("DAYS").de("WEDNESDAY"));
    addFacetCheck(Fld_DaysThu      , doc.ds("SCHEDULE").ds("DAYS").de("THURSDAY"));
    addFacetCheck(Fld_DaysFri      , doc.ds("SCHEDULE").ds("DAYS").de("FRIDAY"));
    addFacetCheck(Fld_DaysSat      , doc.ds("SCHEDULE").ds("DAYS").de("SATURDAY"));

    // repeated period
    addFacetCheck(Fld_PeriodFlg    , doc.ds("SCHEDULE").ds("PERIOD").de("FLG"));
    // The period dates use the same "Date" format as the validity range.
    addFacetDate(Fld_PeriodFrom    , doc.ds("SCHEDULE").ds("PERIOD").de("FROM"),"Date");
    addFacetDate(Fld_PeriodTo      , doc.ds("SCHEDULE").ds("PERIOD").de("TO"),"Date");
    }

// -----------------------------------------------------------------------------
    public void initRules()
// -----------------------------------------------------------------------------
    {
    // Every identification and validity control is disabled here, but no schedule control is
    // touched, so the checkboxes and period dates keep whatever state the base class gives them.
    Fld_CreationDate       .setEnabled(false);


    Fld_AdmCode   .setEnabled(false);
    Fld_AdmName   .setEnabled(false);


    Fld_Code   .setEnabled(false);



    // ----
    Fld_RiskCatCode    .setEnabled       (false);
    Fld_RiskCatName    .setEnabled       (false);
    Fld_RiskLevel_dsc     .setEnabled       (false);
    Fld_RiskStage_dsc     .setEnabled (false);



    Fld_From     .setEnabled(false);
    Fld_To     .setEnabled(false);


    }

    /**
     * The English text serves as the message key in the "un.asyman" bundle, so labels and tooltips
     * must use these exact strings to be translated.
     */
    private static String lng(final String property)
    {
        return
        IntlObj.createMessage( "un.asyman",property);
    }
}
