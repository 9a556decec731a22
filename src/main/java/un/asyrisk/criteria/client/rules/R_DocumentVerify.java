/*
 * Checks a criteria document before it is sent during New or Update, stopping at the first broken
 * rule. The checks run in a fixed order: a status flag, a mode flag, notification contacts, the
 * dates of the plain or customized schedule, and at least one intervention. Each failure attaches
 * an error message to the fields involved, consumes the event and returns, so only one error is
 * reported at a time. A valid repeated period is also copied into the document's general validity
 * dates as a side effect.
 */
package un.asyrisk.criteria.client.rules;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;

import un.asyref.sharedUtils.ServerDate;
import un.asyrisk.criteria.D_criteria;
import un.asyrisk.criteria.client.VD_criteria;
import un.kernel.core.Rule;

public class R_DocumentVerify extends Rule {

	private D_criteria doc;

	public R_DocumentVerify(D_criteria doc, VD_criteria vd) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		if (doc == null)
			return;
		if (doc.getOperationClassName() == null)
			return;
		if (!doc.getOperationClassName().equals("New") && !doc.getOperationClassName().equals("Update"))
			return;

		/* --------------------------------------------- */
		/*				Verifying Statuses				 */
		/* --------------------------------------------- */

		boolean isActivated = doc.ds("STS_FLAGS").de("IS_ACTIVE").getBoolean(false);
		boolean isSuspended = doc.ds("STS_FLAGS").de("IS_SUSPENDED").getBoolean(false);
		boolean isExpired = doc.ds("STS_FLAGS").de("IS_EXPIRED").getBoolean(false);
		// Expired also counts as a valid status here, even though the message names only activated
		// and suspended.
		if (!isExpired && !isSuspended && !isActivated) {
				// The error destination combines both status fields, so the message is tied to
				// both of them.
				MessageDestination md =
				getList(new MessageDestination[] { doc.ds("STS_FLAGS").de("IS_ACTIVE"), doc.ds("STS_FLAGS").de("IS_SUSPENDED") });
			setError(md, lng("Kindly choose first one of the two statuses activated or suspended"), md, KernelEventConstants.DATA_VERIFY);
			e.consume();
			return;
		}

		/* --------------------------------------------- */
		/*				Verifying Modes					 */
		/* --------------------------------------------- */

		boolean isProduction = doc.ds("MODE_FLAGS").de("IS_PRODUCTION").getBoolean(false);
		boolean isSimulation = doc.ds("MODE_FLAGS").de("IS_SIMULATION").getBoolean(false);
		boolean isDiscussion = doc.ds("MODE_FLAGS").de("IS_DISCUSSION").getBoolean(false);
		if (!isProduction && !isSimulation && !isDiscussion) {
				MessageDestination md =
				getList(
					new MessageDestination[] {
						doc.ds("MODE_FLAGS").de("IS_PRODUCTION"),
						doc.ds("MODE_FLAGS").de("IS_SIMULATION"),
						doc.ds("MODE_FLAGS").de("IS_DISCUSSION"), });
			setError(md, lng("One mode is required"), md, KernelEventConstants.DATA_VERIFY);
			e.consume();
			return;
		}

		/* --------------------------------------------- */
		/*						Notification Tab												 */
		/* --------------------------------------------- */
		// Checking Email contacts
		boolean notificationRequired = doc.ds("NOTIFICATION").de("NOTIFICATION_FLG").getBoolean(false);
		// A missing contact reads as the empty string, so both an empty and an absent contact fail
		// while notification is on.
		if (notificationRequired && "".equals(doc.ds("NOTIFICATION").de("CONTACT").getString(""))) {
			setError(doc.ds("NOTIFICATION").de("CONTACT"), lng("Email(s) contcats is / are required"), doc.ds("NOTIFICATION").de("CONTACT"), KernelEventConstants.DATA_VERIFY);
			e.consume();
			return;
		}

		/* --------------------------------------------- */
		/*								Period																						*/
		/* --------------------------------------------- */

		boolean scheduleCustomized = doc.de("SCHEDULE_FLG").getBoolean(false);
		boolean isMonths = doc.ds("SCHEDULE").ds("MONTHS").de("FLG").getBoolean(false);
		boolean isDays = doc.ds("SCHEDULE").ds("DAYS").de("FLG").getBoolean(false);
		boolean isPeriod = doc.ds("SCHEDULE").ds("PERIOD").de("FLG").getBoolean(false);
		// Without a customized schedule the general valid-from date is required, while the
		// valid-to date is optional.
		if (!scheduleCustomized) {

			Date from = (Date) doc.ds("DAT").de("FROM").getContent();
			MessageDestination md = getList(new MessageDestination[] { doc.de("SCHEDULE_FLG"), doc.ds("DAT").de("FROM") });
			if (from == null) {
				setError(md, lng("At least the valid from date is required"), md, KernelEventConstants.DATA_VERIFY);
				e.consume();
				return;
			}
			// On Update only, an active criteria whose valid-to date lies before the server date
			// is rejected; a missing to date skips this check.
			if(doc.getOperationClassName().equals("Update")&&isActivated)
			{
				Date to = (Date)doc.ds("DAT").de("TO").getContent();
				if(to!= null)
				{
					md = getList(new MessageDestination[] {doc.ds("STS_FLAGS").de("IS_ACTIVE"),doc.ds("DAT").de("TO")});
					ServerDate s_date = new ServerDate();
					// ServerDate is itself a Date, which is why to.before can compare against it,
					// and it is initialised from the document and event before that comparison.
					s_date.initServerDate(doc,e);
					if(to.before(s_date))
					{
						setError(md, lng("Criteria cannot be activated when valid to date is in the past"), md, KernelEventConstants.DATA_VERIFY);
						e.consume();
						return;
					}
				}
			}
		}

		// If Customized period is activated

		if (scheduleCustomized) {

			// With a customized schedule, at least one of the months, days or period options must
			// be ticked.
			if (!isMonths && !isDays && !isPeriod) {
				MessageDestination md =
					getList(
						new MessageDestination[] {
							doc.de("SCHEDULE_FLG"),
							doc.ds("SCHEDULE").ds("MONTHS").de("FLG"),
							doc.ds("SCHEDULE").ds("DAYS").de("FLG"),
							doc.ds("SCHEDULE").ds("PERIOD").de("FLG"), });
				setError(md, lng("At least one of the three options should be activated"), md, KernelEventConstants.DATA_VERIFY);
				e.consume();
				return;
			}

			// starting date for the repeated period is required
			if (isPeriod) {
				Date from = (Date) doc.ds("SCHEDULE").ds("PERIOD").de("FROM").getContent();
				Date to = (Date) doc.ds("SCHEDULE").ds("PERIOD").de("TO").getContent();
				MessageDestination md = getList(new MessageDestination[] { doc.de("SCHEDULE_FLG"), doc.ds("SCHEDULE").ds("PERIOD").de("FROM") });
				// A to date on its own is not enough; the from date is the required one.
				if (from == null) {
					setError(md, lng("At least valid from date for the repeated period is required"), md, KernelEventConstants.DATA_VERIFY);
					e.consume();
					return;
				}
				// After the null check above, from is always set here, so the copy happens when to
				// is empty or not earlier than from; for example, from 1 March with to 1 February
				// skips the copy and leaves the general dates as they were.
				if ((from != null && to == null) || (from != null && to != null && !to.before(from))) {
					// The copy runs before the intervention check, so it stays in the document
					// even if verification fails afterwards.
					doc.ds("DAT").de("FROM").copyFrom(doc.ds("SCHEDULE").ds("PERIOD").de("FROM"));
					doc.ds("DAT").de("TO").copyFrom(doc.ds("SCHEDULE").ds("PERIOD").de("TO"));

				}

			} // if (isPeriod)

			
		}// if (scheduleCustomized)

		/* --------------------------------------------- */
		/*						Adding Interventions	*/
		/* --------------------------------------------- */

		// Checking at least 1 intervention
		KNumberedSubDataSet int_sds = (KNumberedSubDataSet) doc.ds("INTERVENTION");
		// With zero rows or fewer, the send is blocked and the error is shown on the temporary
		// intervention code field.
		int interventionsCount = getItemsCount(int_sds);

		if (interventionsCount <= 0) {
			setError(doc.ds("TMP").ds("INTERVENTION").de("COD"), lng("At least add one intervention"), doc.ds("TMP").ds("INTERVENTION").de("COD"), KernelEventConstants.DATA_VERIFY);
			e.consume();
			return;
		}

	}

	/**
	 * Returns the number of documents in the numbered sub data set; if countDocuments throws, it
	 * falls back to sizePos of the data set at index 0.
	 */
	private int getItemsCount(KNumberedSubDataSet subDataSet) {
		int count = 0;
		try {
			count = subDataSet.countDocuments();
		} catch (Exception exp) {
			// Get all counting
			DataSet itm_all = subDataSet.getDataSetAt(0);
			count = itm_all.sizePos();
		}
		return count;
	}

	/**
	 * Looks up the text in the un.asyman message set, using the English phrase as the key.
	 */
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyman", property);
	}
}
