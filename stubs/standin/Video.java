/*
 * Server stand-in (own code): the video player's play address. vlcVideoUrl
 * answers, for a video file of the account, the address whose GET gives the file's bytes (the
 * download address of Transfer), which the player opens through libvlc.
 */
package standin;

final class Video extends Area {

    /** Transfer's download address: its GET gives the file's bytes. */
    private static final String DOWNLOAD_URL = "https://rest.storage.example/downloadFile.action";

    @Override
    boolean serve(Call c) throws Exception {
        if (c.is("/vlcVideoUrl.action")) {
            Store.Session s = c.session();
            if (s == null) {
                return true;
            }
            long id = c.longParam("fileId", 0);
            Store store = Store.get();
            synchronized (store) {
                Store.Node node = Files.node(store, id);
                if (node == null || node.folder || node.mediaType != 3) {
                    c.error(400, "FileNotFound", "The video does not exist");
                    return true;
                }
            }
            c.xml("<videoUrl><url>" + Xml.esc(DOWNLOAD_URL + "?fileId=" + id) + "</url></videoUrl>");
            return true;
        }
        return false;
    }
}
