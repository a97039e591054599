package com.cn21.hotfix.model;

/**
 * One patch as the server describes it (an element of "patches" in the check reply); the fields
 * are the columns of t_patch_info. xchk is the MD5 of the patch file, pri its priority.
 */
public class PatchDetail {
    public String patID;
    public String version;
    public String name;
    public String type;
    public String xchk;
    public long size;
    public String url;
    public int pri;

    @Override
    public String toString() {
        return "PatchDetail{patID=" + patID + ", version=" + version + ", name=" + name + ", type=" + type
                + ", xchk=" + xchk + ", size=" + size + ", url=" + url + ", pri=" + pri + "}";
    }
}
