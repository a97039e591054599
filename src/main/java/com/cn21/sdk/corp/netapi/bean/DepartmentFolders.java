/*
 * Holds one page of department folder entries together with a separate corp folder record. Paging
 * fields hold a page size, a record count and a server page number. All state is private and goes
 * through plain getters and setters with no checks. CorpFolder and Data are non-static inner
 * classes, so any code that creates them directly needs an enclosing DepartmentFolders, as in
 * outer.new Data(). Times are held as Date objects.
 */
package com.cn21.sdk.corp.netapi.bean;

import java.util.Date;
import java.util.List;

public class DepartmentFolders {
    /**
     * Starts null until setCorpFolder is called.
     */
    private CorpFolder corpFolder ;
    /**
     * No initializer, so getData returns null until setData is called.
     */
    private List<Data>    data;
    /**
     * These ints start at zero and are never checked against the size of the data list.
     */
    private int              pageSize;
    private int              recordCount;
    private int              serverPageNum;

    /**
     * Folder record with id, name and creation and modification Dates; as an inner class, each
     * instance keeps a reference to its enclosing DepartmentFolders.
     */
    public class CorpFolder {
        private Date     createTime;
        private String   fileId;
        private String   fileName;
        private Date     modifyTime;

        /**
         * Returns the stored Date itself, so a caller that mutates it changes this object's state.
         */
        public Date getCreateTime() {
            return createTime;
        }

        public String getFileId() {
            return fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public Date getModifyTime() {
            return modifyTime;
        }

        public void setCreateTime(Date createTime) {
            this.createTime = createTime;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setModifyTime(Date modifyTime) {
            this.modifyTime = modifyTime;
        }
    }

    /**
     * One entry of the page. Besides names and times it carries department and parent ids, an int
     * department flag and a rights string, whose values this class does not interpret.
     */
    public class Data {
        private Date   createTime;
        private String departmentId;
        private String fileId;
        private String fileName;
        /**
         * Primitive int, so an entry that never had it set reads as 0.
         */
        private int          isDepartment;
        private Date   modifyTime;
        /**
         * Kept as an unparsed string; this class does no checking on it.
         */
        private String opRights;
        private String parentId;

        public Date getCreateTime() {
            return createTime;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public String getFileId() {
            return fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public int getIsDepartment() {
            return isDepartment;
        }

        public Date getModifyTime() {
            return modifyTime;
        }

        public String getOpRights() {
            return opRights;
        }

        public String getParentId() {
            return parentId;
        }

        public void setCreateTime(Date createTime) {
            this.createTime = createTime;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setIsDepartment(int isDepartment) {
            this.isDepartment = isDepartment;
        }

        public void setModifyTime(Date modifyTime) {
            this.modifyTime = modifyTime;
        }

        public void setOpRights(String opRights) {
            this.opRights = opRights;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }
    }

    public CorpFolder getCorpFolder() {
        return corpFolder;
    }

    /**
     * Returns the field's own list, not a copy, so changes a caller makes appear in this object.
     */
    public List<Data> getData() {
        return data;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public int getServerPageNum() {
        return serverPageNum;
    }

    public void setCorpFolder(CorpFolder corpFolder) {
        this.corpFolder = corpFolder;
    }

    /**
     * Keeps the caller's list reference; later changes to that list show through getData.
     */
    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public void setServerPageNum(int serverPageNum) {
        this.serverPageNum = serverPageNum;
    }
}
