/*
 * Joins the vCard text of every wrapper into one string and writes it to the local contact vcf
 * file, creating the import directory first if it is missing. A null or empty list writes an empty
 * file. The stream is flushed and synced before closing, so the file is complete on disk when the
 * step reports success.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact;

import com.cn21.ecloud.cloudbackup.api.data.VCardWrapper;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class WriteContactsToVcfFileStep extends Step {

    private static final long serialVersionUID = 1L;

    private List<VCardWrapper> vCards;

    public WriteContactsToVcfFileStep(List<VCardWrapper> vCards) {
        this.vCards = vCards;
    }

    @Override
    protected StepResult doStep() throws Exception {
        StringBuilder builder = new StringBuilder();
        String sb = "";
        if (vCards != null && !vCards.isEmpty()) {
            for (VCardWrapper each : vCards) {
                builder.append(each.getVCard());
            }
            sb = builder.toString();
        }
        File file = new File(ApiConstants.CONTACT_IMPORT_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(ApiConstants.LOCAL_CONTACT_VCF_FILE_PATH);
        try {
            // getBytes uses the platform's default charset.
            fos.write(sb.getBytes());
            fos.flush();
            // sync forces the bytes onto the storage device rather than leaving them in the system
            // buffer.
            fos.getFD().sync();
        } finally {
            FileUtils.closeQuietly(fos);
        }
		return new StepResult(true, "将本地联系人转为contact.vcf文件成功");
	}
}
