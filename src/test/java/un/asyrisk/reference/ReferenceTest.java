package un.asyrisk.reference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import un.asyrisk.Desk;
import un.asyrisk.reference.UNINTERVENTION.client.VP_UNINTERVENTION;
import un.asyrisk.reference.UNRISKCAT.client.VP_UNRISKCAT;

public class ReferenceTest {

    @BeforeClass
    public static void desktop() throws Exception {
        Desk.start();
    }

    @Test
    public void riskCategoriesEditorShowsTheTableAndTheSelectedRow() throws Exception {
        JInternalFrame window = Desk.menu("UNRISKCAT", "Edit table");
        JTable grid = Desk.find(window, JTable.class, x -> true);
        assertEquals(8, grid.getColumnCount());
        assertEquals("DRUGS", grid.getValueAt(0, 0));
        assertEquals("HIGH RISK", grid.getValueAt(0, 4));
        assertEquals("01/01/2020", grid.getValueAt(0, 6));
        VP_UNRISKCAT page = Desk.page(window, VP_UNRISKCAT.class);
        assertEquals("Narcotics smuggling", Desk.<JTextField>field(page, "Fld_CAT_DSC").getText());
        assertFalse(Desk.<JTextField>field(page, "Fld_CAT_COD").isEnabled());
        window.dispose();
    }

    @Test
    public void interventionsEditorOffersTheAdministrations() throws Exception {
        JInternalFrame window = Desk.menu("UNINTERVENTION", "Edit table");
        JTable grid = Desk.find(window, JTable.class, x -> true);
        assertEquals("DOCCHK", grid.getValueAt(0, 0));
        VP_UNINTERVENTION page = Desk.page(window, VP_UNINTERVENTION.class);
        JComboBox<?> administrations = Desk.field(page, "Fld_AMD_COD");
        assertEquals(4, administrations.getItemCount());
        assertEquals("00001 - Customs Headquarters", administrations.getSelectedItem());
        window.dispose();
    }
}
