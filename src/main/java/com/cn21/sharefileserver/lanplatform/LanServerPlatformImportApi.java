package com.cn21.sharefileserver.lanplatform;

import java.io.Serializable;

/**
 * What the LAN file server needs from the host app: who the signed-in cloud user is, whether a
 * peer is a member of the user's family, which kinds of content the user shares at home, and
 * where the app keeps downloaded cloud pictures and videos. The app passes an implementation to
 * DaemonService in the start intent (extra "platform").
 */
public abstract class LanServerPlatformImportApi implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Whether the cloud user with this id belongs to the signed-in user's family. */
    public abstract boolean isFamilyMember(String userId);

    /** The signed-in cloud user, or empty when nobody is signed in. */
    public abstract String getCloudId();

    /** The folder of downloaded cloud files for "_CT_Logic_picture_" or "_CT_Logic_video_". */
    public abstract String getCloudDownLoadPath(String cloudTag);

    public abstract boolean isEnableHomeShare();

    public abstract boolean isEnableHomeAlbumShare();

    public abstract boolean isEnableHomeVideoShare();

    public abstract boolean isDaemonServiceRunning(String actionName);
}
