/*
 * Turns a vCard string into a list of ContactHolder objects through ContactHelper and publishes
 * the list under RESULT_CONTACT_HOLDERS. A null list from the parser is the only failure case; an
 * empty list still counts as success.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact;

import com.cn21.ecloud.cloudbackup.api.data.ContactHelper;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.obvetor.vcard.ContactHolder;

import java.util.List;

public class ParseVCardsStep extends Step {

    private static final long serialVersionUID = 1L;
    public static final String RESULT_CONTACT_HOLDERS = "contactHolders";

    /**
     * vCard text given at construction; it is passed to the parser as it is, even when null.
     */
    private final String vCards;

    public ParseVCardsStep(String vCards) {
        this.vCards = vCards;
    }

    @Override
    protected StepResult doStep() throws Exception {
        List<ContactHolder> contactHolders = ContactHelper
                .parseVCardsToContactHolders(vCards);
        StepResult result;
        if (contactHolders == null) {
            result = new StepResult(false, "转换VCard为ContactHolder列表失败");
        } else {
            result = new StepResult(true, "转换VCard为ContactHolder列表成功");
            result.putData(RESULT_CONTACT_HOLDERS, contactHolders);
        }
		return result;
	}

}
