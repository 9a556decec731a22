/*
 * End-to-end tests of the criteria window, driven through Desk on the running desktop and checked
 * against the document, the controls, the dialogs' texts and what Server.get() holds. Windows come
 * from the criteria menu or its finder. The tests fill VP_criteriaGen, VP_criteriaRule and
 * VP_criteriaSchedule and press the window's buttons. newCriteria fills what a criteria needs to
 * be stored and store takes it through the confirm and result dialogs; other tests build on both.
 * All tests share one desktop and one server, so each uses its own criteria code, and keys stored
 * by one test remain for the others.
 */
package un.asyrisk.criteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import so.kernel.client.VisualDocument;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.server.Server;

import un.asyrisk.Desk;
import un.asyrisk.criteria.client.VP_criteriaGen;
import un.asyrisk.criteria.client.VP_criteriaRule;
import un.asyrisk.criteria.client.VP_criteriaSchedule;
import un.kernel.util.RuleTextPane;

public class CriteriaTest {

    @BeforeClass
    public static void desktop() throws Exception {
        // Starts the desktop unless another test class already did.
        Desk.start();
    }

    /** A new criteria window with what a criteria needs to be stored. */
    static JInternalFrame newCriteria(String code) throws Exception {
        // Each value is typed and confirmed with Enter, so each field's own check runs as it would
        // for a user; day(-30) puts the validity start thirty days before the server's date.
        JInternalFrame window = Desk.menu("criteria", "New");
        VP_criteriaGen gen = Desk.page(window, VP_criteriaGen.class);
        Desk.type(Desk.text(gen, "Fld_Code"), code);
        Desk.type(Desk.text(gen, "Fld_AdmCode"), "00001");
        Desk.type(Desk.text(gen, "Fld_From"), Desk.day(-30));
        // Active status and production mode are chosen because Store refuses a criteria lacking a
        // status or a mode, as the verify test shows.
        Desk.click(Desk.button(gen, "Fld_StsActive"));
        Desk.click(Desk.button(gen, "Fld_ModeProd"));
        // One intervention is added through its lookup, since Store asks for at least one.
        Desk.type(Desk.text(gen, "Fld_TmpIntCode"), "DOCCHK");
        Desk.click(Desk.button(gen, "Btn_interventions"));
        return window;
    }

    static void store(String code) throws Exception {
        JInternalFrame window = newCriteria(code);
        Desk.press(window, "Store");
        // OK answers the create confirmation and Close the result dialog, which also closes the
        // window.
        Desk.answer("OK");
        Desk.answer("Close");
    }

    @Test
    public void newCriteriaWindowHasItsThreeFormsWithTheScheduleHidden() throws Exception {
        JInternalFrame window = Desk.menu("criteria", "New");
        VisualDocument vd = Desk.vd(window);
        // Three forms exist while only two tabs show: the Customized Schedule form is built but
        // hidden, as a new D_criteria starts with SCHEDULE_FLG false.
        assertEquals(3, vd.getForms().size());
        assertNotNull(vd.getForm("Customized Schedule"));
        assertEquals(List.of("Properties and Specifications", "Rule"), Desk.tabs(window));
        assertNotNull(Desk.page(window, VP_criteriaGen.class));
        assertNotNull(Desk.page(window, VP_criteriaRule.class));
        assertTrue(vd.getForm("Customized Schedule").getPages().get(0) instanceof VP_criteriaSchedule);
        window.dispose();
    }

    @Test
    public void criteriaCodeWithASpaceAQuoteOrAStoredKeyIsRefused() throws Exception {
        // A stored key first, so the uniqueness check has one to clash with.
        store("C2USED");
        JInternalFrame window = Desk.menu("criteria", "New");
        JTextField code = Desk.text(Desk.page(window, VP_criteriaGen.class), "Fld_Code");
        Document doc = Desk.doc(window);
        // Each code is checked on Enter and the test expects only that check's message: a space,
        // then a quote, then the stored key, then a free code with no error.
        Desk.type(code, "C2 X");
        assertEquals(List.of("Selectivity criteria code contains a prohibited character : \"   \" "), doc.getErrors());
        Desk.type(code, "C2'X");
        assertEquals(List.of("Selectivity criteria code contains a prohibited character : \" ' \" "), doc.getErrors());
        Desk.type(code, "C2USED");
        assertEquals(List.of("Document keys are not unique"), doc.getErrors());
        Desk.type(code, "C2FREE");
        assertEquals(List.of(), doc.getErrors());
        window.dispose();
    }

    @Test
    public void administrationOutsideTheUsersListIsRefused() throws Exception {
        // The list of authorized administrations is given here; 00001, the code newCriteria uses,
        // is not in it. finally clears the property so it does not carry over into other tests of
        // the same JVM.
        System.setProperty("usr.authorized.adm", "00002, 00003");
        try {
            JInternalFrame window = Desk.menu("criteria", "New");
            Document doc = Desk.doc(window);
            JTextField adm = Desk.text(Desk.page(window, VP_criteriaGen.class), "Fld_AdmCode");
            Desk.type(adm, "00001");
            // The error sits on ADM.COD, yet the name is still filled in from the lookup; choosing
            // 00003 from the list removes every error of the document.
            assertEquals(List.of("This administration is not authorized"), doc.ds("ADM").de("COD").getErrors());
            assertEquals("Customs Headquarters", doc.ds("ADM").de("NAM").getString(""));
            Desk.type(adm, "00003");
            assertFalse(doc.hasErrors());
            assertEquals("Southern Region Customs", doc.ds("ADM").de("NAM").getString(""));
            window.dispose();
        } finally {
            System.clearProperty("usr.authorized.adm");
        }
    }

    @Test
    public void riskCategoryPickedFillsItsNameLevelAndStageOnEveryForm() throws Exception {
        JInternalFrame window = Desk.menu("criteria", "New");
        VP_criteriaGen gen = Desk.page(window, VP_criteriaGen.class);
        VP_criteriaRule rule = Desk.page(window, VP_criteriaRule.class);
        // The code VALUE fills the name and level on the general page and the stage on the rule
        // page.
        Desk.type(Desk.text(gen, "Fld_RiskCatCode"), "VALUE");
        assertEquals("Undervaluation", Desk.text(gen, "Fld_RiskCatName").getText());
        assertEquals("MEDIUM RISK", Desk.text(gen, "Fld_RiskLevel_dsc").getText());
        assertEquals("Cargo's registration", Desk.text(rule, "Fld_RiskStage_dsc").getText());
        // An unknown code empties the fields filled earlier rather than keeping the last match.
        Desk.type(Desk.text(gen, "Fld_RiskCatCode"), "NOSUCH");
        assertEquals("", Desk.text(gen, "Fld_RiskCatName").getText());
        assertEquals("", Desk.text(rule, "Fld_RiskLevel_dsc").getText());
        window.dispose();
    }

    @Test
    public void statusAndModeFlagsExcludeEachOther() throws Exception {
        JInternalFrame window = Desk.menu("criteria", "New");
        VP_criteriaGen gen = Desk.page(window, VP_criteriaGen.class);
        // Within each group a click unselects the other boxes: Suspended unselects Active and back
        // again, and the three modes do the same, so MODE_FLAGS ends with only IS_SIMULATION true.
        Desk.click(Desk.button(gen, "Fld_StsActive"));
        Desk.click(Desk.button(gen, "Fld_StsSuspended"));
        assertFalse(Desk.button(gen, "Fld_StsActive").isSelected());
        Desk.click(Desk.button(gen, "Fld_StsActive"));
        assertFalse(Desk.button(gen, "Fld_StsSuspended").isSelected());
        Desk.click(Desk.button(gen, "Fld_ModeProd"));
        Desk.click(Desk.button(gen, "Fld_ModeDiscussion"));
        assertFalse(Desk.button(gen, "Fld_ModeProd").isSelected());
        Desk.click(Desk.button(gen, "Fld_ModeSimulation"));
        assertFalse(Desk.button(gen, "Fld_ModeDiscussion").isSelected());
        DataSet modes = Desk.doc(window).ds("MODE_FLAGS");
        assertEquals(List.of(false, true, false), List.of(modes.de("IS_PRODUCTION").getBoolean(false),
                modes.de("IS_SIMULATION").getBoolean(false), modes.de("IS_DISCUSSION").getBoolean(false)));
        window.dispose();
    }

    @Test
    public void customizedScheduleFlagShowsTheFormAndItsFlagsOpenOrResetTheirFields() throws Exception {
        JInternalFrame window = Desk.menu("criteria", "New");
        VP_criteriaGen gen = Desk.page(window, VP_criteriaGen.class);
        // The schedule page is taken from its form, since that form shows no tab yet.
        VP_criteriaSchedule schedule = Desk.vd(window).getForm("Customized Schedule").getPages().get(0) instanceof
                VP_criteriaSchedule s ? s : null;
        // Setting the flag adds the third tab.
        Desk.click(Desk.button(gen, "Fld_ScheduleFlg"));
        assertEquals(List.of("Properties and Specifications", "Rule", "Customized Schedule"), Desk.tabs(window));
        // Turning a group flag off unselects and disables its boxes, and turning it on enables
        // them again; the days group behaves the same.
        Desk.click(Desk.button(schedule, "Fld_MonthsFlg"));
        Desk.click(Desk.button(schedule, "Fld_MonthsMar"));
        Desk.click(Desk.button(schedule, "Fld_MonthsFlg"));
        assertFalse(Desk.button(schedule, "Fld_MonthsMar").isSelected());
        assertFalse(Desk.button(schedule, "Fld_MonthsMar").isEnabled());
        Desk.click(Desk.button(schedule, "Fld_MonthsFlg"));
        assertTrue(Desk.button(schedule, "Fld_MonthsMar").isEnabled());
        Desk.click(Desk.button(schedule, "Fld_DaysFlg"));
        Desk.click(Desk.button(schedule, "Fld_DaysFri"));
        Desk.click(Desk.button(schedule, "Fld_DaysFlg"));
        assertFalse(Desk.button(schedule, "Fld_DaysFri").isSelected());
        assertFalse(Desk.button(schedule, "Fld_DaysFri").isEnabled());
        // For the period, turning its flag off empties the From date and disables it.
        Desk.click(Desk.button(schedule, "Fld_PeriodFlg"));
        Desk.type(Desk.text(schedule, "Fld_PeriodFrom"), Desk.day(60));
        Desk.click(Desk.button(schedule, "Fld_PeriodFlg"));
        assertEquals("", Desk.text(schedule, "Fld_PeriodFrom").getText());
        assertFalse(Desk.text(schedule, "Fld_PeriodFrom").isEnabled());
        Desk.click(Desk.button(schedule, "Fld_PeriodFlg"));
        assertTrue(Desk.text(schedule, "Fld_PeriodFrom").isEnabled());
        // With March picked again, clearing the schedule flag hides the tab and resets the whole
        // schedule: boxes unselected, group flags off, groups disabled.
        Desk.click(Desk.button(schedule, "Fld_MonthsMar"));
        Desk.click(Desk.button(gen, "Fld_ScheduleFlg"));
        assertEquals(List.of("Properties and Specifications", "Rule"), Desk.tabs(window));
        assertFalse(Desk.button(schedule, "Fld_MonthsMar").isSelected());
        assertFalse(Desk.button(schedule, "Fld_PeriodFlg").isSelected());
        assertFalse(Desk.button(schedule, "Fld_MonthsFlg").isEnabled());
        window.dispose();
    }

    @Test
    public void officesAreAddedFromTheLookupAndDeletedFromThePopup() throws Exception {
        JInternalFrame window = Desk.menu("criteria", "New");
        VP_criteriaGen gen = Desk.page(window, VP_criteriaGen.class);
        // With an empty entry field the Add button only shows a message.
        Desk.click(Desk.button(gen, "Btn_offices"));
        assertEquals("Office code is required\n", Desk.answer("OK"));
        // CUO01 comes twice; the second add opens a modal dialog, which later does not wait for,
        // so the loop ends and answer dismisses it.
        for (String code : new String[] {"CUO01", "CUO03", "CUO01"}) {
            Desk.type(Desk.text(gen, "Fld_TmpCuoCode"), code);
            Desk.click(Desk.button(gen, "Btn_offices"));
        }
        assertEquals("This code already exists in the list\n", Desk.answer("OK"));
        JTable offices = gen.getTableOffices();
        // Two rows stay, in the order added, with names from the lookup, and the entry field is
        // empty afterwards.
        assertEquals(2, offices.getRowCount());
        assertEquals("Border Post North", offices.getValueAt(1, 1));
        assertEquals("", Desk.text(gen, "Fld_TmpCuoCode").getText());
        // Deleting row 0 (CUO01) removes it from the document too, leaving CUO03 as the first
        // numbered entry of OFFICE.
        Desk.popup(offices, 0, "Delete office");
        assertEquals(1, offices.getRowCount());
        assertEquals("CUO03", ((so.kernel.core.SubDataSet) Desk.doc(window).ds("OFFICE")).getAllAt(0).de("COD").getString(""));
        window.dispose();
    }

    @Test
    public void interventionsAreAddedFromTheLookupAndDeletedFromThePopup() throws Exception {
        JInternalFrame window = Desk.menu("criteria", "New");
        VP_criteriaGen gen = Desk.page(window, VP_criteriaGen.class);
        Desk.click(Desk.button(gen, "Btn_interventions"));
        assertEquals("Intervention code is required\n", Desk.answer("OK"));
        // Two interventions are added; then row 1 (PHYS) is deleted from the popup, leaving
        // DOCCHK.
        for (String code : new String[] {"DOCCHK", "PHYS"}) {
            Desk.type(Desk.text(gen, "Fld_TmpIntCode"), code);
            Desk.click(Desk.button(gen, "Btn_interventions"));
        }
        JTable interventions = gen.getTableInterventions();
        assertEquals("Physical inspection", interventions.getValueAt(1, 1));
        Desk.popup(interventions, 1, "Delete intervention");
        assertEquals(1, interventions.getRowCount());
        assertEquals("DOCCHK", interventions.getValueAt(0, 0));
        window.dispose();
    }

    @Test
    public void newCriteriaIsStoredWithTheServersCreationDateAndTheWindowCloses() throws Exception {
        JInternalFrame window = newCriteria("C10");
        Desk.press(window, "Store");
        // The confirm dialog names the code; after OK the result dialog follows.
        assertEquals("Criteria: C10\nWould you like to create this criteria ?\nPlease confirm\n", Desk.answer("OK"));
        // Waits for the result dialog, by which time IDE.DAT holds the server's date in the
        // dd/MM/yyyy form day(0) gives.
        Desk.until(Desk::dialogShowing);
        assertEquals(Desk.day(0), Desk.doc(window).ds("IDE").de("DAT").getString(""));
        assertEquals("Criteria: C10 has been created\n", Desk.answer("Close"));
        // Close also removes the window from the desktop.
        assertFalse(Desk.frames().contains(window));
        // Loaded from the server to see that the intervention newCriteria added was stored too.
        Document stored = Server.get().load(D_criteria.class, "C10");
        assertEquals("DOCCHK", ((so.kernel.core.SubDataSet) stored.ds("INTERVENTION")).getAllAt(0).de("COD").getString(""));
    }

    @Test
    public void documentVerifyRefusesWhatIsMissingAndNothingIsSent() throws Exception {
        // Starts from a storable criteria and breaks one rule at a time; each Store leaves just
        // that rule's message in the errors and opens no dialog.
        JInternalFrame window = newCriteria("C10BAD");
        VP_criteriaGen gen = Desk.page(window, VP_criteriaGen.class);
        Document doc = Desk.doc(window);
        // Unselecting Active leaves no status.
        Desk.click(Desk.button(gen, "Fld_StsActive"));
        Desk.press(window, "Store");
        assertEquals(List.of("Kindly choose first one of the two statuses activated or suspended"), doc.getErrors());
        // Suspended gives a status back; then unselecting production leaves no mode.
        Desk.click(Desk.button(gen, "Fld_StsSuspended"));
        Desk.click(Desk.button(gen, "Fld_ModeProd"));
        Desk.press(window, "Store");
        assertEquals(List.of("One mode is required"), doc.getErrors());
        Desk.click(Desk.button(gen, "Fld_ModeDiscussion"));
        // Notification on, with no contact.
        Desk.click(Desk.button(gen, "Fld_NotificationFlg"));
        Desk.press(window, "Store");
        assertEquals(List.of("Email(s) contcats is / are required"), doc.getErrors());
        Desk.type(Desk.text(gen, "Fld_Contact"), "risk@customs.example");
        // Schedule on, with none of months, days or period set.
        Desk.click(Desk.button(gen, "Fld_ScheduleFlg"));
        Desk.press(window, "Store");
        assertEquals(List.of("At least one of the three options should be activated"), doc.getErrors());
        // Schedule off again; then the only intervention is deleted.
        Desk.click(Desk.button(gen, "Fld_ScheduleFlg"));
        Desk.popup(gen.getTableInterventions(), 0, "Delete intervention");
        Desk.press(window, "Store");
        assertEquals(List.of("At least add one intervention"), doc.getErrors());
        // Nothing was confirmed and nothing stored under C10BAD.
        assertFalse(Desk.dialogShowing());
        assertFalse(Server.get().keys(D_criteria.class).contains("C10BAD"));
        window.dispose();
    }

    @Test
    public void repeatedPeriodRequiresItsStartAndBecomesTheValidity() throws Exception {
        JInternalFrame window = newCriteria("C10PER");
        VP_criteriaGen gen = Desk.page(window, VP_criteriaGen.class);
        VP_criteriaSchedule schedule = (VP_criteriaSchedule) Desk.vd(window).getForm("Customized Schedule").getPages().get(0);
        Document doc = Desk.doc(window);
        Desk.click(Desk.button(gen, "Fld_ScheduleFlg"));
        // With the period flag on, Store first asks for the period's start date.
        Desk.click(Desk.button(schedule, "Fld_PeriodFlg"));
        Desk.press(window, "Store");
        assertEquals(List.of("At least valid from date for the repeated period is required"), doc.getErrors());
        Desk.type(Desk.text(schedule, "Fld_PeriodFrom"), Desk.day(160));
        Desk.type(Desk.text(schedule, "Fld_PeriodTo"), Desk.day(190));
        // With both dates given, Store copies the period into the general From and To before
        // asking to confirm; Cancel then stores nothing.
        Desk.press(window, "Store");
        Desk.answer("Cancel");
        assertEquals(Desk.day(160), Desk.text(gen, "Fld_From").getText());
        assertEquals(Desk.day(190), Desk.text(gen, "Fld_To").getText());
        assertFalse(Server.get().keys(D_criteria.class).contains("C10PER"));
        window.dispose();
    }

    @Test
    public void storedCriteriaIsUpdatedButNotActiveWithAValidToDateInThePast() throws Exception {
        store("C11");
        JInternalFrame window = Desk.find("criteria", "C11", "Update");
        VP_criteriaGen gen = Desk.page(window, VP_criteriaGen.class);
        // A To date one day before the server's date is refused for an active criteria; a date a
        // year ahead is accepted and reaches the stored document.
        Desk.type(Desk.text(gen, "Fld_To"), Desk.day(-1));
        Desk.press(window, "Update");
        assertEquals(List.of("Criteria cannot be activated when valid to date is in the past"), Desk.doc(window).getErrors());
        Desk.type(Desk.text(gen, "Fld_To"), Desk.day(365));
        Desk.press(window, "Update");
        assertEquals("Criteria: C11\nWould you like to update this criteria ?\nPlease confirm\n", Desk.answer("OK"));
        assertEquals("Criteria: C11 has been updated\n", Desk.answer("Close"));
        assertEquals(Desk.day(365), Server.get().load(D_criteria.class, "C11").ds("DAT").de("TO").getString(""));
    }

    @Test
    public void storedCriteriaIsDeletedOnlyOnceTheUserConfirms() throws Exception {
        store("C12");
        JInternalFrame window = Desk.find("criteria", "C12", "Delete");
        // Cancel on the first confirmation keeps the key stored; after OK a second Please confirm
        // dialog must also be accepted before the deletion.
        Desk.press(window, "Delete");
        assertEquals("Do you want to delete selectivity criteria: C12? please confirm...\n", Desk.answer("Cancel"));
        assertTrue(Server.get().keys(D_criteria.class).contains("C12"));
        Desk.press(window, "Delete");
        Desk.answer("OK");
        assertEquals("Please confirm\n", Desk.answer("OK"));
        assertEquals("Criteria: C12 has been deleted\n", Desk.answer("Close"));
        assertFalse(Server.get().keys(D_criteria.class).contains("C12"));
    }

    @Test
    public void ruleTextIsCheckedWhileTypedAndOnVerifyAndShowsAgainOnceStored() throws Exception {
        JInternalFrame window = newCriteria("C9");
        Document doc = Desk.doc(window);
        Desk.tab(window, "Rule");
        RuleTextPane rule = Desk.field(Desk.page(window, VP_criteriaRule.class), "Fld_CriRul");
        // Setting the text alone triggers the check: CARIER is not among the names
        // CriteriaParserEnvironmentCargo accepts, so this gives a syntax error.
        Desk.later(() -> rule.setText("CARIER = 'CAR01'"));
        assertEquals(List.of("Rule syntax error"), doc.getErrors());
        // Uses only names the cargo environment accepts (CARRIER, ORIGIN, TARIFF), with AND, NOT,
        // IN, OR and <>.
        String text = "CARRIER = 'CAR01' AND NOT (ORIGIN IN 'HL1' OR TARIFF <> '8703')";
        Desk.later(() -> rule.setText(text));
        // Focus loss checks the text again, and the valid rule leaves no error.
        Desk.leave(rule);
        assertEquals(List.of(), doc.getErrors());
        Desk.press(window, "Store");
        Desk.answer("OK");
        Desk.answer("Close");

        // Opened from the finder in View mode, the stored CRI shows the same text.
        window = Desk.find("criteria", "C9", "View");
        RuleTextPane shown = Desk.field(Desk.page(window, VP_criteriaRule.class), "Fld_CriRul");
        assertEquals(text, shown.getText());
        window.dispose();

        window = Desk.menu("criteria", "New");
        RuleTextPane blank = Desk.field(Desk.page(window, VP_criteriaRule.class), "Fld_CriRul");
        // Text of blanks alone counts as an empty rule, reported when focus leaves.
        Desk.later(() -> blank.setText("  "));
        Desk.leave(blank);
        assertEquals(List.of("Rule Empty error"), Desk.doc(window).getErrors());
        window.dispose();
    }

    @Test
    public void criteriaExportedToXmlIsImportedIntoANewOneAndStored() throws Exception {
        // The export writes what X_criteria lists, without the TMP entry fields; importing into a
        // new window fills the pages again, with the risk level text, the office names and the
        // interventions.
        JInternalFrame window = newCriteria("C13");
        VP_criteriaGen gen = Desk.page(window, VP_criteriaGen.class);
        Desk.type(Desk.text(gen, "Fld_RiskCatCode"), "VALUE");
        Desk.type(Desk.text(gen, "Fld_To"), Desk.day(365));
        for (String code : new String[] {"CUO01", "CUO02"}) {
            Desk.type(Desk.text(gen, "Fld_TmpCuoCode"), code);
            Desk.click(Desk.button(gen, "Btn_offices"));
        }
        Desk.type(Desk.text(gen, "Fld_TmpIntCode"), "PHYS");
        Desk.click(Desk.button(gen, "Btn_interventions"));
        // The temporary file is deleted when the JVM exits.
        java.io.File file = java.io.File.createTempFile("criteria", ".xml");
        file.deleteOnExit();
        Desk.press(window, "Export XML");
        Desk.chooseFile(file);
        window.dispose();

        JInternalFrame imported = Desk.menu("criteria", "New");
        Desk.press(imported, "Import XML");
        Desk.chooseFile(file);
        VP_criteriaGen shown = Desk.page(imported, VP_criteriaGen.class);
        assertEquals("C13", Desk.text(shown, "Fld_Code").getText());
        assertEquals(Desk.day(365), Desk.text(shown, "Fld_To").getText());
        assertEquals("MEDIUM RISK", Desk.text(shown, "Fld_RiskLevel_dsc").getText());
        assertTrue(Desk.button(shown, "Fld_StsActive").isSelected());
        assertEquals("Airport Office", shown.getTableOffices().getValueAt(1, 1));
        assertEquals("PHYS", shown.getTableInterventions().getValueAt(1, 0));
        // The imported criteria stores like a typed one, with both offices and both interventions.
        Desk.press(imported, "Store");
        Desk.answer("OK");
        Desk.answer("Close");
        Document stored = Server.get().load(D_criteria.class, "C13");
        assertEquals(2, ((so.kernel.core.SubDataSet) stored.ds("OFFICE")).countDocuments());
        assertEquals(2, ((so.kernel.core.SubDataSet) stored.ds("INTERVENTION")).countDocuments());
    }

    @Test
    public void windowKeptOpenAfterStoringCannotStoreTheSameKeyAgain() throws Exception {
        // Keep open leaves the window after storing; a second Store of the same code is refused as
        // a duplicate key and the window stays open.
        JInternalFrame window = newCriteria("C10TWICE");
        Desk.press(window, "Store");
        Desk.answer("OK");
        Desk.answer("Keep open");
        assertTrue(Desk.frames().contains(window));
        Desk.press(window, "Store");
        Desk.answer("OK");
        assertEquals("Document keys are not unique: C10TWICE\n", Desk.answer("OK"));
        assertTrue(Desk.frames().contains(window));
        window.dispose();
    }
}
