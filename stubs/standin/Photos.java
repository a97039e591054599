/*
 * Server stand-in (own code): the photo album. The pictures are the image
 * files of the user's tree (mediaType 1 or an image name); the first photo call of a store puts
 * three into the "Photos" folder, shot on two days. The album is open (getPhotoOpenLog); the time
 * line counts the pictures per shooting day (getPhotoTimeStructure) and lists them in a range
 * (listPhotoFile); albums are made (createAlbum, an empty name refused), filled (addFileToAlbum)
 * and listed (listAlbum, listAlbumFile) in Store.albums; the preview (image/clientImageAction)
 * draws a small JPEG of the picture. A picture's place is the nearest city of PLACES to the GPS
 * position of its JPEG's EXIF (none without one, or beyond 100 km); the photo search (searchPhoto,
 * searchTag, searchTagList) finds pictures by name and place, and photo/listPhotos (a family's:
 * listFamilyPhotos) lists them, or the videos for mediaType 3, by shooting range and place.
 * listSimilarPhotos (a family's: family/listSimilarPhotos) groups the pictures whose bytes are the
 * same; it does no image analysis. Two seeded pictures have no shooting time: the time line leaves
 * them out and listPhotoFile lists them for phType 1 (未知时间) until setShootTime gives them one.
 * An album is renamed (modifyAlbumInfo), given a cover (setAlbumCover), read (getAlbumInfo) and
 * deleted (delAlbum); its pictures are moved to another album (moveAlbumFile) or removed from it
 * (removeAlbumFile), the files staying in the cloud.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

final class Photos extends Area {

    private static Store seeded;
    /** Shooting times of the pictures, by file id (a picture without one was shot when it was made). */
    private static final Map<Long, Long> shot = new HashMap<Long, Long>();
    /** The pictures whose shooting time is not known, by file id. */
    private static final java.util.Set<Long> untimed = new java.util.HashSet<Long>();

    @Override
    boolean serve(Call c) throws Exception {
        Store store = Store.get();
        if (c.is("/image/clientImageAction")) {
            Store.Node node;
            synchronized (store) {
                node = store.nodes.get(c.longParam("fileId", 0));
            }
            if (node == null || node.deleted || !isPicture(node)) {
                c.error(404, "FileNotFound", "The picture does not exist");
                return true;
            }
            c.bytes(200, "image/jpeg", picture(node));
            return true;
        }
        if (c.is("/searchPhoto.action") || c.is("/searchTag.action") || c.is("/searchTagList.action")) {
            if (c.session() == null) {
                return true;
            }
            synchronized (store) {
                seed(store);
                search(store, c);
            }
            return true;
        }
        if (c.is("/photo/listSimilarPhotos.action") || c.is("/family/listSimilarPhotos.action")) {
            if (c.session() == null) {
                return true;
            }
            synchronized (store) {
                seed(store);
                c.json(similar(c.is("/photo/listSimilarPhotos.action") ? pictures(store)
                        : familyMedia(store, c.longParam("familyId", 0), 1), c));
            }
            return true;
        }
        if (!c.path().startsWith("/photo/")) {
            return false;
        }
        Store.Session s = c.session();
        if (s == null) {
            return true;
        }
        synchronized (store) {
            seed(store);
            if (c.is("/photo/getPhotoOpenLog.action")) {
                c.xml("<photoOpenLog>" + Xml.el("openStatus", 2) + Xml.el("openTime", Xml.date(System.currentTimeMillis())) + "</photoOpenLog>");
            } else if (c.is("/photo/getPhotoTimeStructure.action")) {
                Map<String, long[]> days = new TreeMap<String, long[]>(Collections.<String>reverseOrder());
                for (Store.Node node : pictures(store)) {
                    long[] day = days.get(day(node));
                    if (day == null) {
                        days.put(day(node), day = new long[2]);
                    }
                    day[0]++;
                    day[1] = Math.max(day[1], node.rev);
                }
                StringBuilder xml = new StringBuilder("<photoTimeStructure>");
                for (Map.Entry<String, long[]> day : days.entrySet()) {
                    xml.append("<coverAbstract>").append(Xml.el("shootDate", day.getKey()))
                            .append(Xml.el("count", day.getValue()[0])).append(Xml.el("lastRev", day.getValue()[1]))
                            .append("</coverAbstract>");
                }
                c.xml(xml.append("</photoTimeStructure>").toString());
            } else if (c.is("/photo/listPhotoFile.action")) {
                String begin = c.param("beginDate", "");
                String end = c.param("endDate", "");
                List<Store.Node> found = new ArrayList<Store.Node>();
                for (Store.Node node : c.longParam("phType", 0) == 1 ? media(store, 1) : pictures(store)) {
                    String time = Xml.date(shootTime(node));
                    if (c.longParam("phType", 0) == 1 ? untimed.contains(node.id)
                            : (begin.isEmpty() || time.compareTo(begin) >= 0) && (end.isEmpty() || time.compareTo(end) <= 0)) {
                        found.add(node);
                    }
                }
                c.xml(list("photoFileList", null, page(found, c), found.size()));
            } else if (c.is("/photo/setShootTime.action")) {
                long time;
                try {
                    time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(c.param("shootTime", "")).getTime();
                } catch (java.text.ParseException e) {
                    c.error(400, "InvalidArgument", "The shooting time is not a time");
                    return true;
                }
                List<Store.Node> setting = new ArrayList<Store.Node>();
                for (String id : c.param("phFileIdList", "").split(";")) {
                    Store.Node node = id.trim().isEmpty() ? null : store.nodes.get(Long.parseLong(id.trim()));
                    if (node == null || node.deleted || !isPicture(node)) {
                        c.error(400, "FileNotFound", "The picture does not exist");
                        return true;
                    }
                    setting.add(node);
                }
                for (Store.Node node : setting) {
                    shot.put(node.id, time);
                    untimed.remove(node.id);
                }
                c.xml("<setShootTime></setShootTime>");
            } else if (c.is("/photo/listPhotos.action") || c.is("/photo/listFamilyPhotos.action")) {
                String begin = c.param("beginDate", "");
                String end = c.param("endDate", "");
                List<Store.Node> found = new ArrayList<Store.Node>();
                int type = (int) c.longParam("mediaType", 1);
                for (Store.Node node : c.is("/listPhotos.action") ? media(store, type) : familyMedia(store, c.longParam("familyId", 0), type)) {
                    String time = Xml.date(shootTime(node));
                    String[] place = place(node);
                    boolean at = true;
                    String[] levels = {"country", "province", "city", "district", "town", "landmark"};
                    for (int i = 0; i < levels.length; i++) {
                        String want = c.param(levels[i], "");
                        at &= want.isEmpty() || place != null && i < 3 && want.equals(place[i]);
                    }
                    if (at && (begin.isEmpty() || time.compareTo(begin) >= 0) && (end.isEmpty() || time.compareTo(end) <= 0)) {
                        found.add(node);
                    }
                }
                c.json("{\"code\":\"success\",\"count\":" + found.size() + ",\"photoFile\":" + json(page(found, c)) + "}");
            } else if (c.is("/photo/createAlbum.action")) {
                String name = c.param("name", "").trim();
                if (name.isEmpty()) {
                    c.error(400, "InvalidArgument", "The album name is empty");
                    return true;
                }
                for (Map<String, Object> album : store.albums) {
                    if (name.equals(album.get("name"))) {
                        c.error(400, "AlbumAlreadyExist", "An album with this name exists");
                        return true;
                    }
                }
                Map<String, Object> album = new LinkedHashMap<String, Object>();
                album.put("albumId", store.nextId());
                album.put("name", name);
                album.put("memo", c.param("memo", ""));
                album.put("createTime", Xml.date(System.currentTimeMillis()));
                album.put("files", new ArrayList<Long>());
                store.albums.add(album);
                c.xml("<album>" + albumFields(album, store) + "</album>");
            } else if (c.is("/photo/listAlbum.action")) {
                StringBuilder xml = new StringBuilder("<albumList>").append(Xml.el("count", store.albums.size()));
                for (Map<String, Object> album : store.albums) {
                    xml.append("<album>").append(albumFields(album, store)).append("</album>");
                }
                c.xml(xml.append("</albumList>").toString());
            } else if (c.is("/photo/addFileToAlbum.action")) {
                Map<String, Object> album = album(store, c.longParam("albumId", 0));
                if (album == null) {
                    c.error(400, "AlbumNotFound", "The album does not exist");
                    return true;
                }
                List<Long> files = files(album);
                for (String id : c.param("phFileIdList", "").split(";")) {
                    Store.Node node = id.trim().isEmpty() ? null : store.nodes.get(Long.parseLong(id.trim()));
                    if (node == null || node.deleted || !isPicture(node)) {
                        c.error(400, "FileNotFound", "The picture does not exist");
                        return true;
                    }
                    if (!files.contains(node.id)) {
                        files.add(node.id);
                    }
                }
                c.xml("<addFileToAlbum></addFileToAlbum>");
            } else if (c.is("/photo/listAlbumFile.action")) {
                Map<String, Object> album = album(store, c.longParam("albumId", 0));
                if (album == null) {
                    c.error(400, "AlbumNotFound", "The album does not exist");
                    return true;
                }
                List<Store.Node> found = new ArrayList<Store.Node>();
                for (Long id : files(album)) {
                    Store.Node node = store.nodes.get(id);
                    // phType 1 the pictures of no known time, else those with one
                    if (node != null && !node.deleted && untimed.contains(id) == (c.longParam("phType", 0) == 1)) {
                        found.add(node);
                    }
                }
                c.xml(list("albumFileList", album.get("albumId"), page(found, c), found.size()));
            } else if (c.is("/photo/getAlbumInfo.action") || c.is("/photo/modifyAlbumInfo.action")
                    || c.is("/photo/setAlbumCover.action") || c.is("/photo/delAlbum.action")
                    || c.is("/photo/moveAlbumFile.action") || c.is("/photo/removeAlbumFile.action")) {
                Map<String, Object> album = album(store, c.longParam(c.is("/photo/moveAlbumFile.action") ? "sourceAlbumId" : "albumId", 0));
                if (album == null) {
                    c.error(400, "AlbumNotFound", "The album does not exist");
                    return true;
                }
                album(store, c, album);
            } else {
                return false;
            }
        }
        return true;
    }

    /** An album's own calls: its details, rename, cover, delete, and its pictures' move and removal. */
    private static void album(Store store, Call c, Map<String, Object> album) throws Exception {
        if (c.is("/photo/getAlbumInfo.action")) {
            List<Long> files = files(album);
            Object cover = files.isEmpty() ? null : files.contains(album.get("cover")) ? album.get("cover") : files.get(0);
            c.xml("<album>" + albumFields(album, store) + (cover == null ? ""
                    : Xml.el("largeUrl", "https://img.example/image/clientImageAction?fileId=" + cover)) + "</album>");
        } else if (c.is("/photo/modifyAlbumInfo.action")) {
            String name = c.param("name") == null ? (String) album.get("name") : c.param("name").trim();
            for (Map<String, Object> other : store.albums) {
                if (name.isEmpty() || other != album && name.equals(other.get("name"))) {
                    c.error(400, name.isEmpty() ? "InvalidArgument" : "AlbumAlreadyExist", "The album name is empty or taken");
                    return;
                }
            }
            album.put("name", name);
            album.put("memo", c.param("memo", (String) album.get("memo")));
            c.xml("<modifyAlbumInfo></modifyAlbumInfo>");
        } else if (c.is("/photo/setAlbumCover.action")) {
            if (!files(album).contains(c.longParam("phFileId", 0))) {
                c.error(400, "FileNotFound", "The picture is not in the album");
                return;
            }
            album.put("cover", c.longParam("phFileId", 0));
            c.xml("<setAlbumCover></setAlbumCover>");
        } else if (c.is("/photo/delAlbum.action")) {
            store.albums.remove(album);
            c.xml("<delAlbum></delAlbum>");
        } else {
            Map<String, Object> target = c.is("/photo/moveAlbumFile.action") ? album(store, c.longParam("targetAlbumId", 0)) : album;
            if (target == null || target == album && c.is("/photo/moveAlbumFile.action")) {
                c.error(400, "AlbumNotFound", "The target album does not exist");
                return;
            }
            List<Long> ids = new ArrayList<Long>();
            for (String id : c.param("phFileIdList", "").split(";")) {
                if (id.trim().isEmpty() || !files(album).contains(Long.parseLong(id.trim()))) {
                    c.error(400, "FileNotFound", "The picture is not in the album");
                    return;
                }
                ids.add(Long.parseLong(id.trim()));
            }
            files(album).removeAll(ids);
            for (Long id : target == album ? new ArrayList<Long>() : ids) {
                if (!files(target).contains(id)) {
                    files(target).add(id);
                }
            }
            c.xml(c.is("/photo/moveAlbumFile.action") ? "<moveAlbumFile></moveAlbumFile>" : "<removeAlbumFile></removeAlbumFile>");
        }
    }

    /** The photo search: the pictures whose name or place holds each word and whose place is the city tag. */
    private static void search(Store store, Call c) throws Exception {
        String words = c.param("keyword", "").trim();
        String city = c.param("cityTag", "");
        boolean otherTag = !c.param("dateTag", "").isEmpty() || !c.param("humanTag", "").isEmpty()
                || !c.param("userTag", "").isEmpty() || !c.param("intelligenceTag", "").isEmpty();
        List<Store.Node> found = new ArrayList<Store.Node>();
        for (Store.Node node : pictures(store)) {
            String[] place = place(node);
            String text = node.name + (place == null ? "" : " " + place[0] + " " + place[1] + " " + place[2]);
            boolean match = !otherTag && (city.isEmpty() || place != null && (city.equals(place[0]) || city.equals(place[1]) || city.equals(place[2])));
            for (String word : words.isEmpty() ? new String[0] : words.split("\\s+")) {
                match &= text.contains(word);
            }
            if (match) {
                found.add(node);
            }
        }
        if (c.is("/searchPhoto.action")) {
            c.json("{\"code\":\"success\",\"photoFileList\":{\"count\":" + found.size() + ",\"photoFile\":" + json(page(found, c)) + "}}");
            return;
        }
        // The places of the found pictures (the typed suggestions: those whose name holds the words).
        Map<String, List<Store.Node>> places = new LinkedHashMap<String, List<Store.Node>>();
        for (Store.Node node : c.is("/searchTagList.action") ? pictures(store) : found) {
            String[] place = place(node);
            for (int i = 2; place != null && i >= 0; i--) {
                if (c.is("/searchTag.action") ? i == 2 : place[i].contains(words) && !words.isEmpty()) {
                    List<Store.Node> at = places.get(place[i]);
                    if (at == null) {
                        places.put(place[i], at = new ArrayList<Store.Node>());
                    }
                    if (!at.contains(node)) {
                        at.add(node);
                    }
                }
            }
        }
        StringBuilder tags = new StringBuilder();
        for (Map.Entry<String, List<Store.Node>> place : places.entrySet()) {
            tags.append(tags.length() == 0 ? "" : ",").append("{\"key\":").append(Xml.js(place.getKey()))
                    .append(",\"tagType\":\"city\",\"count\":").append(place.getValue().size())
                    .append(",\"photoFile\":").append(json(place.getValue().subList(0, 1)).replaceAll("^\\[|\\]$", "")).append("}");
        }
        if (c.is("/searchTagList.action")) {
            c.json("{\"code\":\"success\",\"tagstructure\":[" + tags + "]}");
        } else {
            c.json("{\"code\":\"success\",\"dataStructure\":{\"location\":{\"count\":" + places.size()
                    + ",\"structure\":[" + tags + "]}}}");
        }
    }

    /** The pictures as the JSON photo lists hold them, with their places. */
    private static String json(List<Store.Node> nodes) throws Exception {
        StringBuilder json = new StringBuilder();
        for (Store.Node node : nodes) {
            String[] place = place(node);
            json.append(json.length() == 0 ? "" : ",").append("{\"phFileId\":").append(node.id)
                    .append(",\"name\":").append(Xml.js(node.name)).append(",\"md5\":").append(Xml.js(node.md5))
                    .append(",\"size\":").append(node.size).append(",\"parentId\":").append(node.parentId)
                    .append(",\"shootTime\":").append(Xml.js(Xml.date(shootTime(node))))
                    .append(",\"createTime\":").append(Xml.js(Xml.date(node.createDate)))
                    .append(",\"starLabel\":").append(node.starLabel)
                    .append(place == null ? "" : ",\"country\":" + Xml.js(place[0]) + ",\"province\":" + Xml.js(place[1])
                            + ",\"city\":" + Xml.js(place[2])).append("}");
        }
        return "[" + json + "]";
    }

    /**
     * A page of the groups of pictures whose bytes are the same (no image analysis: copies, not
     * look-alikes), each of two or more, the newest shot first; a group's best picture is its first.
     */
    private static String similar(List<Store.Node> pictures, Call c) throws Exception {
        Map<String, List<Store.Node>> copies = new LinkedHashMap<String, List<Store.Node>>();
        for (Store.Node node : pictures) {
            if (!copies.containsKey(node.md5)) {
                copies.put(node.md5, new ArrayList<Store.Node>());
            }
            copies.get(node.md5).add(node);
        }
        List<List<Store.Node>> groups = new ArrayList<List<Store.Node>>();
        for (List<Store.Node> group : copies.values()) {
            if (group.size() > 1) {
                groups.add(group);
            }
        }
        StringBuilder json = new StringBuilder();
        for (List<Store.Node> group : page(groups, c)) {
            StringBuilder ids = new StringBuilder();
            for (Store.Node node : group) {
                ids.append(ids.length() == 0 ? "" : ",").append(Xml.js(String.valueOf(node.id)));
            }
            json.append(json.length() == 0 ? "" : ",").append("{\"similarId\":").append(Xml.js(group.get(0).md5))
                    .append(",\"date\":").append(Xml.js(day(group.get(0))))
                    .append(",\"topFileId\":").append(Xml.js(String.valueOf(group.get(0).id)))
                    .append(",\"fileIdList\":[").append(ids).append("]}");
        }
        return "{\"code\":\"success\",\"count\":\"" + groups.size() + "\",\"data\":[" + json + "]}";
    }

    /** The files of the family's tree of a media type (1 pictures, 3 videos), newest shot first. */
    private static List<Store.Node> familyMedia(Store store, long familyId, int type) {
        List<Store.Node> found = new ArrayList<Store.Node>();
        for (Store.Family family : store.families) {
            for (Store.Node node : family.familyId == familyId ? store.familyNodes.values() : new ArrayList<Store.Node>()) {
                Store.Node up = node;
                for (int depth = 0; depth < 64 && up != null && !up.deleted && up.parentId != family.rootFolderId; depth++) {
                    up = store.familyNodes.get(up.parentId);
                }
                if (!node.folder && mediaType(node) == type && !node.deleted && up != null && !up.deleted && up.parentId == family.rootFolderId) {
                    found.add(node);
                }
            }
        }
        return newestShotFirst(found);
    }

    /** Cities that a GPS position is named by: country, province, city, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"中国", "北京市", "北京市", 39.9042, 116.4074}, {"中国", "上海市", "上海市", 31.2304, 121.4737},
            {"中国", "广东省", "广州市", 23.1291, 113.2644}, {"中国", "广东省", "深圳市", 22.5431, 114.0579},
            {"中国", "浙江省", "杭州市", 30.2741, 120.1551}, {"中国", "江苏省", "南京市", 32.0603, 118.7969},
            {"中国", "四川省", "成都市", 30.5728, 104.0668}, {"中国", "湖北省", "武汉市", 30.5928, 114.3055},
            {"中国", "陕西省", "西安市", 34.3416, 108.9398},
    };

    /** The picture's place (country, province, city) from its EXIF GPS position; null without one. */
    static String[] place(Store.Node node) {
        byte[] family = Store.get().familyData.get(node.id);
        double[] gps = gps(family != null ? family : node.data);
        Object[] nearest = null;
        double best = 100;
        for (Object[] city : gps == null ? new Object[0][] : PLACES) {
            double dLat = Math.toRadians((Double) city[3] - gps[0]);
            double dLon = Math.toRadians((Double) city[4] - gps[1]) * Math.cos(Math.toRadians(gps[0]));
            double km = 6371 * Math.sqrt(dLat * dLat + dLon * dLon);
            if (km < best) {
                best = km;
                nearest = city;
            }
        }
        return nearest == null ? null : new String[] {(String) nearest[0], (String) nearest[1], (String) nearest[2]};
    }

    /** The GPS latitude and longitude of a JPEG's EXIF (APP1), null when it has none. */
    static double[] gps(byte[] jpeg) {
        try {
            for (int at = 2; at + 4 <= jpeg.length && (jpeg[0] & 255) == 0xFF && (jpeg[1] & 255) == 0xD8
                    && (jpeg[at] & 255) == 0xFF && (jpeg[at + 1] & 255) != 0xDA; ) {
                int length = (jpeg[at + 2] & 255) << 8 | jpeg[at + 3] & 255;
                if ((jpeg[at + 1] & 255) == 0xE1 && new String(jpeg, at + 4, 6, "ISO-8859-1").equals("Exif\0\0")) {
                    java.nio.ByteBuffer tiff = java.nio.ByteBuffer.wrap(jpeg, at + 10, length - 8).slice();
                    tiff.order(tiff.get(0) == 'I' ? java.nio.ByteOrder.LITTLE_ENDIAN : java.nio.ByteOrder.BIG_ENDIAN);
                    int gpsIfd = tag(tiff, tiff.getInt(4), 0x8825);
                    int latRef = tag(tiff, gpsIfd, 1);
                    int lonRef = tag(tiff, gpsIfd, 3);
                    if (gpsIfd < 0 || latRef < 0 || lonRef < 0) {
                        return null;
                    }
                    double lat = degrees(tiff, tiff.getInt(tag(tiff, gpsIfd, 2) + 8));
                    double lon = degrees(tiff, tiff.getInt(tag(tiff, gpsIfd, 4) + 8));
                    return new double[] {tiff.get(latRef + 8) == 'S' ? -lat : lat, tiff.get(lonRef + 8) == 'W' ? -lon : lon};
                }
                at += 2 + length;
            }
        } catch (Exception e) {
            // A broken EXIF has no position.
        }
        return null;
    }

    /** The offset of an IFD's entry with this tag (for 0x8825, the offset it points to), -1 when absent. */
    private static int tag(java.nio.ByteBuffer tiff, int ifd, int tag) {
        for (int i = 0; ifd >= 0 && i < (tiff.getShort(ifd) & 0xFFFF); i++) {
            int entry = ifd + 2 + 12 * i;
            if ((tiff.getShort(entry) & 0xFFFF) == tag) {
                return tag == 0x8825 ? tiff.getInt(entry + 8) : entry;
            }
        }
        return -1;
    }

    /** Degrees, minutes and seconds (three rationals) as degrees. */
    private static double degrees(java.nio.ByteBuffer tiff, int at) {
        double value = 0;
        for (int i = 0; i < 3; i++) {
            value += (tiff.getInt(at + 8 * i) & 0xFFFFFFFFL) / (double) (tiff.getInt(at + 8 * i + 4) & 0xFFFFFFFFL) / Math.pow(60, i);
        }
        return value;
    }

    /** The app's media type of a file: 1 picture, 2 music, 3 video, 0 other. */
    static int mediaType(Store.Node node) {
        if (node.mediaType != 0 || node.folder) {
            return node.mediaType;
        }
        String name = node.name.toLowerCase();
        return name.matches(".*\\.(jpe?g|png|gif|bmp|webp)") ? 1 : name.matches(".*\\.(mp3|m4a|aac|wav|flac|ogg)") ? 2
                : name.matches(".*\\.(mp4|3gp|mkv|avi|mov|flv|rmvb)") ? 3 : 0;
    }

    static boolean isPicture(Store.Node node) {
        return !node.folder && mediaType(node) == 1;
    }

    /** The pictures of the user's tree (not in the recycle bin) whose shooting time is known, newest shot first. */
    static List<Store.Node> pictures(Store store) {
        List<Store.Node> found = media(store, 1);
        for (java.util.Iterator<Store.Node> it = found.iterator(); it.hasNext(); ) {
            if (untimed.contains(it.next().id)) {
                it.remove();
            }
        }
        return found;
    }

    /** The files of the user's tree of a media type (1 pictures, 3 videos), newest shot first. */
    private static List<Store.Node> media(Store store, int type) {
        List<Store.Node> found = new ArrayList<Store.Node>();
        for (Store.Node node : store.nodes.values()) {
            if (!node.folder && mediaType(node) == type && !node.deleted && inTree(store, node)) {
                found.add(node);
            }
        }
        return newestShotFirst(found);
    }

    private static List<Store.Node> newestShotFirst(List<Store.Node> found) {
        Collections.sort(found, new Comparator<Store.Node>() {
            @Override
            public int compare(Store.Node a, Store.Node b) {
                return Long.compare(shootTime(b), shootTime(a));
            }
        });
        return found;
    }

    private static boolean inTree(Store store, Store.Node node) {
        for (int depth = 0; depth < 64; depth++) {
            if (node.parentId == Store.ROOT) {
                return true;
            }
            node = store.nodes.get(node.parentId);
            if (node == null || node.deleted) {
                return false;
            }
        }
        return false;
    }

    static long shootTime(Store.Node node) {
        Long time = shot.get(node.id);
        return time != null ? time : node.createDate;
    }

    private static String day(Store.Node node) {
        return new SimpleDateFormat("yyyy-MM-dd").format(shootTime(node));
    }

    /** A small JPEG of the picture, its colour drawn from its id. */
    static byte[] picture(Store.Node node) throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((node.id % 12) / 12f, 0.6f, 0.9f)));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static String list(String root, Object albumId, List<Store.Node> nodes, int count) {
        StringBuilder xml = new StringBuilder("<" + root + ">").append(Xml.el("count", count));
        for (Store.Node node : nodes) {
            xml.append("<photoFile>").append(albumId == null ? "" : Xml.el("albumId", albumId)).append(Xml.el("phFileId", node.id)).append(Xml.el("name", node.name))
                    .append(Xml.el("md5", node.md5)).append(Xml.el("size", node.size))
                    .append(untimed.contains(node.id) ? "" : Xml.el("shootTime", Xml.date(shootTime(node))))
                    .append(Xml.el("createTime", Xml.date(node.createDate))).append(Xml.el("starLabel", node.starLabel))
                    .append("</photoFile>");
        }
        return xml.append("</" + root + ">").toString();
    }

    private static <T> List<T> page(List<T> all, Call c) throws Exception {
        int size = (int) c.longParam("pageSize", 0);
        int num = (int) Math.max(1, c.longParam("pageNum", 1));
        if (size <= 0) {
            return all;
        }
        int from = Math.min(all.size(), (num - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static String albumFields(Map<String, Object> album, Store store) {
        List<Long> files = new ArrayList<Long>();
        for (Long id : files(album)) {
            Store.Node node = store.nodes.get(id);
            if (node != null && !node.deleted) {
                files.add(id);
            }
        }
        return Xml.el("albumId", album.get("albumId")) + Xml.el("name", album.get("name"))
                + Xml.el("memo", album.get("memo")) + Xml.el("createTime", album.get("createTime"))
                + Xml.el("count", files.size()) + Xml.el("coverFileId", files.isEmpty() ? 0
                : files.contains(album.get("cover")) ? album.get("cover") : files.get(0));
    }

    private static Map<String, Object> album(Store store, long albumId) {
        for (Map<String, Object> album : store.albums) {
            if (Long.valueOf(albumId).equals(album.get("albumId"))) {
                return album;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Long> files(Map<String, Object> album) {
        return (List<Long>) album.get("files");
    }

    /** Three pictures in the "Photos" folder, shot on two days, and two of no known time, once per store. */
    private static void seed(Store store) {
        if (seeded == store) {
            return;
        }
        shot.clear();
        untimed.clear();
        long folder = Store.ROOT;
        for (Store.Node node : store.children(Store.ROOT)) {
            if (node.folder && "Photos".equals(node.name)) {
                folder = node.id;
            }
        }
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        String[] names = {"park.jpg", "lake.jpg", "city.jpg"};
        // The two of one day at its noon and an hour after, so that they stay on one day at any time of day.
        java.util.Calendar noon = java.util.Calendar.getInstance();
        noon.set(java.util.Calendar.HOUR_OF_DAY, 12);
        noon.set(java.util.Calendar.MINUTE, 0);
        for (String name : new String[] {"scan-1.jpg", "scan-2.jpg"}) {
            Store.Node node = store.add(folder, name, false, 4000, now - 2 * day);
            node.mediaType = 1;
            untimed.add(node.id);
        }
        long[] times = {noon.getTimeInMillis() - 3 * day, noon.getTimeInMillis() - 3 * day + 3600 * 1000, now - day};
        for (int i = 0; i < names.length; i++) {
            Store.Node node = store.add(folder, names[i], false, 4096 + i, times[i]);
            node.mediaType = 1;
            shot.put(node.id, times[i]);
        }
        seeded = store;
    }
}
