/*
 * Uploads contact data to the cloud and, on incremental uploads, writes the server's ids back into
 * the local contact snapshot. The override flag picks both the endpoint and the response parser: a
 * full backup uses a plain ResponseParser, and an incremental update uses the update parser. The
 * prepared command string is sent as the request body. An Exception response fails the step; any
 * other response succeeds, and a Map response is first used to mark all snapshots unmodified.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact;

import com.cn21.ecloud.cloudbackup.api.cloudcontact.CloudContactUpdateResponseParser;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.http.ResponseParser;
import com.cn21.ecloud.cloudbackup.api.statewatcher.ContactRecordUtils;
import com.cn21.ecloud.cloudbackup.api.statewatcher.ContactVersionPair;
import com.cn21.ecloud.cloudbackup.api.statewatcher.DefaultRawContactDao;
import com.cn21.ecloud.cloudbackup.api.statewatcher.RawContactDao;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

import java.util.List;
import java.util.Map;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class UploadContactToCloudStep extends CloudContactStepBase {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger();
    
    /**
     * Request body text, sent as given.
     */
    private String command;
    private boolean override;

    public UploadContactToCloudStep(String command, boolean override) {
        this.command = command;
        this.override = override;
    }

    @Override
    protected StepResult doStep() throws Exception {
        // For example, override true posts to onekeyBackupAddressBook.do and false posts to
        // updateAddressBook.do.
        String url = override ? "onekeyBackupAddressBook.do" : "updateAddressBook.do";

        ResponseParser parser;
        if (override) {
            parser = new ResponseParser();
        } else {
            parser = new CloudContactUpdateResponseParser();
        }

        Object response = sendRequest(url, null, command, parser);

        StepResult result;
        if (response instanceof Exception) {
            Exception e = (Exception) response;
            result = new StepResult(false, getErrorMessage(e));
        } else {
            // Only a Map response triggers the snapshot update; other non-exception responses,
            // including null, skip it and still report success.
            if(response instanceof Map){
            	Map serverIds = (Map) response;
            	RawContactDao dao = new DefaultRawContactDao(ApiEnvironment.getAppContext());
            	ContactRecordUtils.markAllSnapshotsUnmodified(dao, serverIds);
                LOGGER.debug("更新所有联系人的serverId");
                // The snapshot is read back only so that each entry can be logged at verbose
                // level.
                List<ContactVersionPair> snapshot = dao.readContactVersionSnapshot(false);
                for(ContactVersionPair each : snapshot){
                    LOGGER.verbose(each);
                }
            }
            result = new StepResult(true, "通讯录已上传到天翼云");
		}
        return result;
    }
    
    @Override
	public String messageBeforeExecute() {
    	return "完成备份";
	}
}
