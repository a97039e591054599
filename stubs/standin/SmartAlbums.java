/*
 * Server stand-in (own code): the smart and memory albums and the edit counter,
 * JSON as the app's rx requests read it. The recommendation makes one
 * card of the account's pictures (Photos.pictures) per shooting month (listRecommendCards), less
 * the cards deleted and the pictures taken out of a card; a card lists its pictures by day
 * (listRecommendCardPhotos). saveAsMemoryAlbum copies a card's pictures into a memory album (the
 * album named, or a new one named after the card), which listMemoryAlbums, its time structure and
 * listMemoryAlbumPhotos show. smartAlbum/listPhotos lists the pictures in a shooting range;
 * photo/reportEditTimes counts the user's picture edits.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SmartAlbums extends Area {

    /** Free edits a user has, as the server's level gives them. */
    private static final int EDIT_TIMES = 10;

    private static Store state;
    private static final Set<String> deletedCards = new HashSet<String>();
    private static final Set<String> removed = new HashSet<String>();
    private static final Map<String, Map<String, Object>> memoryAlbums = new LinkedHashMap<String, Map<String, Object>>();
    private static final Map<String, Integer> edits = new HashMap<String, Integer>();

    @Override
    boolean serve(Call c) throws Exception {
        if (!c.path().startsWith("/album/") && !c.path().startsWith("/smartAlbum/") && !c.is("/photo/reportEditTimes.action")) {
            return false;
        }
        Store store = Store.get();
        synchronized (store) {
            if (state != store) {
                deletedCards.clear();
                removed.clear();
                memoryAlbums.clear();
                edits.clear();
                state = store;
            }
            if (c.is("/album/listRecommendCards.action")) {
                Store.Session s = c.session();
                if (s == null) {
                    return true;
                }
                StringBuilder json = new StringBuilder();
                Map<String, List<Store.Node>> cards = cards(store);
                for (Map.Entry<String, List<Store.Node>> card : cards.entrySet()) {
                    String month = card.getKey();
                    json.append(json.length() == 0 ? "" : ",").append("{\"cardId\":").append(Xml.js(cardId(month)))
                            .append(",\"accountType\":1,\"cardType\":0,\"coverFileId\":").append(card.getValue().get(0).id)
                            .append(",\"fileCount\":").append(card.getValue().size())
                            .append(",\"timeTag\":").append(Xml.js(month)).append(",\"title\":").append(Xml.js(title(month))).append("}");
                }
                c.json("{\"code\":\"success\",\"cards\":{\"count\":\"" + cards.size() + "\",\"card\":[" + json + "]}}");
            } else if (c.is("/album/listRecommendCardPhotos.action")) {
                Store.Session s = c.session();
                if (s == null) {
                    return true;
                }
                String cardId = c.param("cardId", "");
                List<Store.Node> photos = card(store, cardId);
                if (photos == null) {
                    c.json("{\"code\":\"success\",\"message\":\"CardDeleted\"}");
                    return true;
                }
                Map<String, StringBuilder> days = new LinkedHashMap<String, StringBuilder>();
                for (Store.Node node : photos) {
                    String day = new SimpleDateFormat("yyyy-MM-dd").format(Photos.shootTime(node));
                    StringBuilder list = days.get(day);
                    if (list == null) {
                        days.put(day, list = new StringBuilder());
                    }
                    list.append(list.length() == 0 ? "" : ",").append("{\"cardId\":").append(Xml.js(cardId))
                            .append(",\"fileId\":").append(node.id).append(",\"fileName\":").append(Xml.js(node.name))
                            .append(",\"fileSize\":").append(node.size).append(",\"fileType\":1,\"md5\":").append(Xml.js(node.md5))
                            .append(",\"createTime\":").append(Xml.js(Xml.date(node.createDate)))
                            .append(",\"modifyTime\":").append(Xml.js(Xml.date(node.lastOpTime)))
                            .append(",\"parentId\":").append(node.parentId)
                            .append(",\"shootTime\":").append(Xml.js(Xml.date(Photos.shootTime(node))))
                            .append(",\"starLabel\":").append(node.starLabel).append("}");
                }
                StringBuilder json = new StringBuilder();
                for (Map.Entry<String, StringBuilder> day : days.entrySet()) {
                    json.append(json.length() == 0 ? "" : ",").append("{\"date\":").append(Xml.js(day.getKey()))
                            .append(",\"photos\":[").append(day.getValue()).append("]}");
                }
                c.json("{\"code\":\"success\",\"message\":\"success\",\"photoFileList\":{\"count\":" + photos.size()
                        + ",\"photoFile\":[" + json + "]}}");
            } else if (c.is("/album/deleteRecommendCard.action")) {
                Store.Session s = c.session();
                if (s == null) {
                    return true;
                }
                if (card(store, c.param("albumId", "")) == null) {
                    c.json("{\"code\":\"CardNotFound\",\"message\":\"The card does not exist\"}");
                    return true;
                }
                deletedCards.add(c.param("albumId", ""));
                c.json("{\"code\":\"success\",\"message\":\"success\"}");
            } else if (c.is("/album/removeRecommendCardPhotos.action")) {
                Store.Session s = c.session();
                if (s == null) {
                    return true;
                }
                String cardId = c.param("cardId", "");
                if (card(store, cardId) == null) {
                    c.json("{\"code\":\"CardNotFound\",\"message\":\"The card does not exist\"}");
                    return true;
                }
                for (String id : c.param("fileIds", "").split(",")) {
                    if (!id.trim().isEmpty()) {
                        removed.add(cardId + "/" + id.trim());
                    }
                }
                c.json("{\"code\":\"success\",\"message\":\"success\"}");
            } else if (c.is("/album/saveAsMemoryAlbum.action")) {
                Store.Session s = c.session();
                if (s == null) {
                    return true;
                }
                String cardId = c.param("cardId", "");
                List<Store.Node> photos = card(store, cardId);
                if (photos == null) {
                    c.json("{\"code\":\"CardNotFound\",\"message\":\"The card does not exist\"}");
                    return true;
                }
                String albumId = c.param("albumId", "");
                Map<String, Object> album = memoryAlbums.get(albumId);
                if (album == null) {
                    albumId = albumId.isEmpty() ? String.valueOf(store.nextId()) : albumId;
                    album = new LinkedHashMap<String, Object>();
                    album.put("name", title(cardId.substring(cardId.indexOf('-') + 1)));
                    album.put("createTime", Xml.date(System.currentTimeMillis()));
                    album.put("files", new ArrayList<Long>());
                    memoryAlbums.put(albumId, album);
                }
                List<Long> files = files(album);
                for (Store.Node node : photos) {
                    if (!files.contains(node.id)) {
                        files.add(node.id);
                    }
                }
                c.json("{\"code\":\"success\",\"message\":\"success\"}");
            } else if (c.is("/album/listMemoryAlbums.action")) {
                Store.Session s = c.session();
                if (s == null) {
                    return true;
                }
                StringBuilder json = new StringBuilder();
                for (Map.Entry<String, Map<String, Object>> entry : memoryAlbums.entrySet()) {
                    List<Store.Node> photos = photos(store, files(entry.getValue()));
                    json.append(json.length() == 0 ? "" : ",").append("{\"albumId\":").append(Xml.js(entry.getKey()))
                            .append(",\"name\":").append(Xml.js(entry.getValue().get("name")))
                            .append(",\"count\":").append(photos.size()).append(",\"fileCount\":").append(photos.size())
                            .append(",\"createTime\":").append(Xml.js(entry.getValue().get("createTime")))
                            .append(",\"albumType\":0,\"coverFileId\":").append(photos.isEmpty() ? 0 : photos.get(0).id)
                            .append(",\"coverFileSize\":").append(photos.isEmpty() ? 0 : photos.get(0).size).append("}");
                }
                c.json("{\"code\":\"success\",\"albumList\":{\"count\":" + memoryAlbums.size() + ",\"album\":[" + json + "]}}");
            } else if (c.is("/album/getMemoryAlbumTimeStructure.action") || c.is("/album/listMemoryAlbumPhotos.action")) {
                Store.Session s = c.session();
                if (s == null) {
                    return true;
                }
                Map<String, Object> album = memoryAlbums.get(c.param("albumId", ""));
                if (album == null) {
                    c.json("{\"code\":\"AlbumNotFound\",\"message\":\"The album does not exist\"}");
                    return true;
                }
                List<Store.Node> photos = inRange(photos(store, files(album)), c.param("startTime", ""), c.param("endTime", ""));
                if (c.is("/album/listMemoryAlbumPhotos.action")) {
                    c.json(photoList(photos, c));
                    return true;
                }
                Map<String, int[]> days = new LinkedHashMap<String, int[]>();
                for (Store.Node node : photos) {
                    String day = new SimpleDateFormat("yyyy-MM-dd").format(Photos.shootTime(node));
                    int[] count = days.get(day);
                    if (count == null) {
                        days.put(day, count = new int[1]);
                    }
                    count[0]++;
                }
                StringBuilder json = new StringBuilder();
                for (Map.Entry<String, int[]> day : days.entrySet()) {
                    json.append(json.length() == 0 ? "" : ",").append("{\"key\":").append(Xml.js(day.getKey()))
                            .append(",\"count\":").append(day.getValue()[0]).append("}");
                }
                c.json("{\"code\":\"success\",\"photoTimeStructure\":[" + json + "]}");
            } else if (c.is("/smartAlbum/listPhotos.action")) {
                Store.Session s = c.session();
                if (s == null) {
                    return true;
                }
                c.json(photoList(inRange(Photos.pictures(store), c.param("beginDate", ""), c.param("endDate", "")), c));
            } else if (c.is("/photo/reportEditTimes.action")) {
                Store.Session s = c.session();
                if (s == null) {
                    return true;
                }
                Integer used = edits.get(s.user.loginName);
                used = used == null ? 1 : used + 1;
                edits.put(s.user.loginName, used);
                c.json("{\"code\":\"success\",\"picEditTotalTimes\":" + EDIT_TIMES + ",\"picEditRemainTimes\":"
                        + Math.max(0, EDIT_TIMES - used) + ",\"usedTimes\":" + used + ",\"userLevel\":0}");
            } else {
                return false;
            }
        }
        return true;
    }

    /** The recommended cards: the pictures by shooting month, newest first, less the deleted cards. */
    private static Map<String, List<Store.Node>> cards(Store store) {
        Map<String, List<Store.Node>> cards = new LinkedHashMap<String, List<Store.Node>>();
        for (Store.Node node : Photos.pictures(store)) {
            String month = new SimpleDateFormat("yyyy-MM").format(Photos.shootTime(node));
            if (deletedCards.contains(cardId(month)) || removed.contains(cardId(month) + "/" + node.id)) {
                continue;
            }
            List<Store.Node> list = cards.get(month);
            if (list == null) {
                cards.put(month, list = new ArrayList<Store.Node>());
            }
            list.add(node);
        }
        return cards;
    }

    /** A card's pictures, null when there is no such card. */
    private static List<Store.Node> card(Store store, String cardId) {
        for (Map.Entry<String, List<Store.Node>> card : cards(store).entrySet()) {
            if (cardId(card.getKey()).equals(cardId)) {
                return card.getValue();
            }
        }
        return null;
    }

    private static String cardId(String month) {
        return "month-" + month;
    }

    private static String title(String month) {
        return month.substring(0, 4) + "年" + Integer.parseInt(month.substring(5, 7)) + "月的回忆";
    }

    @SuppressWarnings("unchecked")
    private static List<Long> files(Map<String, Object> album) {
        return (List<Long>) album.get("files");
    }

    private static List<Store.Node> photos(Store store, List<Long> ids) {
        List<Store.Node> found = new ArrayList<Store.Node>();
        for (Long id : ids) {
            Store.Node node = store.nodes.get(id);
            if (node != null && !node.deleted) {
                found.add(node);
            }
        }
        return found;
    }

    /** The pictures shot between the two times ("yyyy-MM-dd HH:mm:ss" or a day; empty is open). */
    private static List<Store.Node> inRange(List<Store.Node> nodes, String begin, String end) {
        List<Store.Node> found = new ArrayList<Store.Node>();
        for (Store.Node node : nodes) {
            String time = Xml.date(Photos.shootTime(node));
            if ((begin.isEmpty() || time.compareTo(begin) >= 0) && (end.isEmpty() || time.compareTo(end) <= 0
                    || time.startsWith(end))) {
                found.add(node);
            }
        }
        return found;
    }

    /** One page of pictures as the photo list replies hold them (count and photoFile). */
    private static String photoList(List<Store.Node> nodes, Call c) throws Exception {
        int size = (int) c.longParam("pageSize", 0);
        int num = (int) Math.max(1, c.longParam("pageNum", 1));
        int from = size <= 0 ? 0 : Math.min(nodes.size(), (num - 1) * size);
        int to = size <= 0 ? nodes.size() : Math.min(nodes.size(), from + size);
        StringBuilder json = new StringBuilder();
        for (Store.Node node : nodes.subList(from, to)) {
            json.append(json.length() == 0 ? "" : ",").append("{\"phFileId\":").append(node.id)
                    .append(",\"name\":").append(Xml.js(node.name)).append(",\"md5\":").append(Xml.js(node.md5))
                    .append(",\"size\":").append(node.size)
                    .append(",\"shootTime\":").append(Xml.js(Xml.date(Photos.shootTime(node))))
                    .append(",\"createTime\":").append(Xml.js(Xml.date(node.createDate)))
                    .append(",\"starLabel\":").append(node.starLabel).append(",\"parentId\":").append(node.parentId).append("}");
        }
        return "{\"code\":\"success\",\"count\":" + nodes.size() + ",\"photoFile\":[" + json + "]}";
    }
}
