/*
 * Checks the two reference table editors, for risk categories and for interventions. Rows are
 * added and filled through the editor's page and saved, and then a new criteria window must
 * resolve the new codes to the saved values. Both tests share the desktop started once before the
 * class.
 */
package un.asyrisk.reference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import un.asyrisk.Desk;
import un.asyrisk.criteria.client.VP_criteriaGen;
import un.asyrisk.reference.UNINTERVENTION.client.VP_UNINTERVENTION;
import un.asyrisk.reference.UNRISKCAT.client.VP_UNRISKCAT;

public class ReferenceTest {

    @BeforeClass
    public static void desktop() throws Exception {
        Desk.start();
    }

    /**
     * Selects by item, so label must equal an item of the combo, such as "00002 - Northern Region
     * Customs"; the change goes through Desk.later, like the other direct changes to a component
     * here.
     */
    static void pick(JComboBox<?> combo, Object label) throws Exception {
        Desk.later(() -> combo.setSelectedItem(label));
    }

    @Test
    public void newRiskCategoriesAreSavedLockedAndOfferedToTheCriteria() throws Exception {
        JInternalFrame window = Desk.menu("UNRISKCAT", "Edit table");
        JTable grid = Desk.find(window, JTable.class, x -> true);
        VP_UNRISKCAT page = Desk.page(window, VP_UNRISKCAT.class);
        // Row 1 was there before this test added any; its code and starting date stay disabled,
        // while a row added below has its code enabled until the table is saved.
        Desk.later(() -> grid.setRowSelectionInterval(1, 1));
        assertFalse(Desk.text(page, "Fld_CAT_COD").isEnabled());
        assertFalse(Desk.<JTextField>field(page, "Fdt_StartingDate").isEnabled());
        String[][] rows = {{"SMUGGLE", "Smuggling of goods", "HIGH RISK", "Arrival"},
            {"ORIGIN", "False origin", "LOW RISK", "Pre-loading / Pre-arrival"}};
        for (String[] row : rows) {
            Desk.press(window, "Add row");
            assertTrue(Desk.text(page, "Fld_CAT_COD").isEnabled());
            Desk.type(Desk.text(page, "Fld_CAT_COD"), row[0]);
            Desk.type(Desk.text(page, "Fld_CAT_DSC"), row[1]);
            pick(Desk.field(page, "Fld_RISK_LEVEL"), row[2]);
            pick(Desk.field(page, "Fld_RISK_STAGE"), row[3]);
            Desk.type(Desk.field(page, "Fdt_StartingDate"), Desk.day(0));
        }
        // The two added rows are the last two, in the order typed, and column 4 of a row shows the
        // risk level picked.
        assertEquals("SMUGGLE", grid.getValueAt(grid.getRowCount() - 2, 0));
        assertEquals("LOW RISK", grid.getValueAt(grid.getRowCount() - 1, 4));
        assertTrue(Desk.text(page, "Fld_CAT_COD").isEnabled());
        Desk.press(window, "Save");
        assertEquals("The table has been saved\n", Desk.answer("OK"));
        // Once saved, the new row's code is locked like the older ones.
        assertFalse(Desk.text(page, "Fld_CAT_COD").isEnabled());
        window.dispose();

        JInternalFrame criteria = Desk.menu("criteria", "New");
        VP_criteriaGen gen = Desk.page(criteria, VP_criteriaGen.class);
        // Typing the saved code in a criteria window fills its name, level and stage from the
        // table.
        Desk.type(Desk.text(gen, "Fld_RiskCatCode"), "SMUGGLE");
        assertEquals("Smuggling of goods", Desk.text(gen, "Fld_RiskCatName").getText());
        assertEquals("HIGH RISK", Desk.text(gen, "Fld_RiskLevel_dsc").getText());
        assertEquals("Arrival", Desk.text(gen, "Fld_RiskStage_dsc").getText());
        criteria.dispose();
    }

    @Test
    public void newInterventionsAreSavedWithTheirAdministrationAndOfferedToTheCriteria() throws Exception {
        JInternalFrame window = Desk.menu("UNINTERVENTION", "Edit table");
        JTable grid = Desk.find(window, JTable.class, x -> true);
        VP_UNINTERVENTION page = Desk.page(window, VP_UNINTERVENTION.class);
        JComboBox<?> administrations = Desk.field(page, "Fld_ADM_COD");
        // The administration combo offers four entries.
        assertEquals(4, administrations.getItemCount());
        for (String code : new String[] {"XRAY", "SAMPLE"}) {
            Desk.press(window, "Add row");
            Desk.type(Desk.text(page, "Fld_INT_COD"), code);
            // Builds the description from the code: XRAY gives "X", "ray" and " check", that is
            // "Xray check".
            Desk.type(Desk.text(page, "Fld_INT_DSC"), code.charAt(0) + code.substring(1).toLowerCase() + " check");
            pick(administrations, "00002 - Northern Region Customs");
        }
        // The grid keeps only the administration code 00002, not the label picked.
        assertEquals("00002", grid.getValueAt(grid.getRowCount() - 1, 4));
        Desk.press(window, "Save");
        Desk.answer("OK");
        window.dispose();

        JInternalFrame criteria = Desk.menu("criteria", "New");
        VP_criteriaGen gen = Desk.page(criteria, VP_criteriaGen.class);
        Desk.type(Desk.text(gen, "Fld_TmpIntCode"), "XRAY");
        // Adds the intervention by code; row 0, column 1 of the criteria's interventions table
        // then shows the description saved above.
        Desk.click(Desk.field(gen, "Btn_interventions"));
        assertEquals("Xray check", gen.getTableInterventions().getValueAt(0, 1));
        criteria.dispose();
    }
}
