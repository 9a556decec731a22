/*
 * Validates a criteria text held in a RuleTextPane. On DATA_CHANGING the event's field gets an
 * error when the pane reports a syntax error. On DATA_VERIFY it gets an error when parsing the
 * text yields no bytes.
 */
package un.asyrisk.criteria.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;

import un.kernel.core.Rule;
import un.kernel.util.RuleTextPane;

public class R_CheckCriteria extends Rule {
    /**
     * Marked transient, so the pane is left out when the rule is serialised.
     */
    private transient RuleTextPane tp = null;

    public R_CheckCriteria(RuleTextPane tp) {
        this.tp = tp;
    }

    public void apply(KernelEvent e) {
        if (KernelEvent.getEventName(e).equals("DATA_CHANGING")) {
            if (tp.isSyntaxError()) {
                DataField d = e.getDataField();
                setError(d, d.getHumanName() + " " + lng("syntax error"));
            }
        }
        if (KernelEvent.getEventName(e).equals("DATA_VERIFY")) {
            // A zero-length parse result is the only failure checked at verification; the message
            // is prefixed with the field's human-readable name.
            byte rule[] = tp.parseText();
            if (rule.length == 0) {
                DataField d = e.getDataField();
                setError(d, d.getHumanName() + " " + lng("Empty error"));
            }
        }
    } 
  
    private static String lng(String property) {
        return IntlObj.createMessage("un.asyman", property );
    }
}
