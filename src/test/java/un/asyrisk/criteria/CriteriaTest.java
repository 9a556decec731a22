package un.asyrisk.criteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.BeforeClass;
import org.junit.Test;

import so.kernel.client.VisualDocument;

import un.asyrisk.Desk;
import un.asyrisk.criteria.client.VP_criteriaGen;
import un.asyrisk.criteria.client.VP_criteriaRule;
import un.asyrisk.criteria.client.VP_criteriaSchedule;

public class CriteriaTest {

    @BeforeClass
    public static void desktop() throws Exception {
        Desk.start();
    }

    @Test
    public void newCriteriaWindowHasItsThreeFormsWithTheScheduleHidden() throws Exception {
        JInternalFrame window = Desk.menu("criteria", "New");
        VisualDocument vd = Desk.vd(window);
        assertEquals(3, vd.getForms().size());
        assertNotNull(vd.getForm("Customized Schedule"));
        assertEquals(List.of("Properties and Specifications", "Rule"), Desk.tabs(window));
        assertNotNull(Desk.page(window, VP_criteriaGen.class));
        assertNotNull(Desk.page(window, VP_criteriaRule.class));
        assertTrue(vd.getForm("Customized Schedule").getPages().get(0) instanceof VP_criteriaSchedule);
        window.dispose();
    }
}
