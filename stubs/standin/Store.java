/*
 * Server stand-in (own code): the one in-memory account store that every area reads and changes.
 * It holds the account that stubs/standin/account.properties names (user, password, the account
 * SDK's app id and secret) and a second one (user2, password2, without a safe mobile), their
 * sessions, its file tree (folders and files by id, the personal
 * root is ROOT), recycle bin, shares, albums, families, group spaces and messages. Plain data:
 * areas change the public fields under the store's lock (synchronized (Store.get()) { ... }).
 * Store.reset() builds it anew: StandIn.start() calls it, so every run starts from the same seed.
 */
package standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public final class Store {

    /** The id of the personal root folder. */
    public static final long ROOT = -11;

    private static Store current;

    /** The settings file(s): -Dstandin.account (a comma-separated list), else stubs/standin/account.properties. */
    public final Properties settings = new Properties();

    /** The accounts by login name (the one of the settings file). */
    public final Map<String, User> users = new LinkedHashMap<String, User>();

    /** Open cloud sessions by session key; familySessions by family session key. */
    public final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
    public final Map<String, Session> familySessions = new LinkedHashMap<String, Session>();

    /** Access tokens that the sign-in server gave out, by token: the user they stand for. */
    public final Map<String, User> accessTokens = new LinkedHashMap<String, User>();

    /** Every file and folder, by id; the recycle bin holds those whose deleted flag is set. */
    public final Map<Long, Node> nodes = new LinkedHashMap<Long, Node>();

    public final List<Map<String, Object>> shares = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> albums = new ArrayList<Map<String, Object>>();
    public final List<Family> families = new ArrayList<Family>();
    /** The families' files and folders, by id (each family's tree hangs under its rootFolderId). */
    public final Map<Long, Node> familyNodes = new LinkedHashMap<Long, Node>();
    /** Family uploads begun and not yet committed, by upload id; the bytes of both, by id. */
    public final Map<Long, Node> familyUploads = new LinkedHashMap<Long, Node>();
    public final Map<Long, byte[]> familyData = new LinkedHashMap<Long, byte[]>();
    /** The members of each group space (login names, the creator first), by group space id. */
    public final Map<Long, List<String>> groupMembers = new LinkedHashMap<Long, List<String>>();
    /** The corporations of the corporate cloud (the fields listCorp gives), and their files by id. */
    public final List<Map<String, Object>> corps = new ArrayList<Map<String, Object>>();
    public final Map<Long, Node> corpNodes = new LinkedHashMap<Long, Node>();
    /** The corporations' shared folders (the fields listJoinCorpCoshare gives); each one's tree hangs in corpNodes under its fileId. */
    public final List<Map<String, Object>> corpShares = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> groupSpaces = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
    /** The posts sent to microblogs, in order: the login name, the microblog, the file id and the text. */
    public final List<String[]> microblogPosts = new ArrayList<String[]>();

    /** Uploads begun by createUploadFile and not yet committed, by upload file id. */
    public final Map<Long, Upload> uploads = new LinkedHashMap<Long, Upload>();

    /** Unzip tasks by task id. */
    public final Map<String, Map<String, Object>> unzipTasks = new LinkedHashMap<String, Map<String, Object>>();

    private long nextId = 10001;

    /** A user of the cloud. */
    public static final class User {
        public String loginName;
        public String password;
        public String nickName;
        public long userId;
        public long capacity = 30L * 1024 * 1024 * 1024;
        /** The safe mobile bound to the account, "" while none is. */
        public String safeMobile = "";
    }

    /** A signed-in session: the keys and secrets the merged login hands out. */
    public static final class Session {
        public User user;
        public String sessionKey;
        public String sessionSecret;
        public String familySessionKey;
        public String familySessionSecret;
    }

    /** A file or folder of the cloud drive. */
    public static final class Node {
        public long id;
        public long parentId;
        public String name;
        public boolean folder;
        public long size;
        public String md5 = "";
        public int mediaType;
        public long createDate;
        public long lastOpTime;
        public long rev;
        public int starLabel;
        public boolean deleted;
        /** A file's bytes. */
        public byte[] data = new byte[0];
    }

    /** An upload: where the file goes, its name and size, and the bytes received so far. */
    public static final class Upload {
        public long id;
        public long parentId;
        public String name;
        public long size;
        public String md5;
        public byte[] received = new byte[0];
    }

    /** A family of the family cloud, with its own file tree root. */
    public static final class Family {
        public long familyId;
        public String remarkName;
        public int type = 1;
        public String createTime;
        public long rootFolderId;
        /** The members' login names, the owner first. */
        public List<String> members = new ArrayList<String>();
        /** The names members gave themselves in the family (setRemarkName), and the day each last signed in. */
        public Map<String, String> remarkNames = new LinkedHashMap<String, String>();
        public Map<String, String> signDays = new LinkedHashMap<String, String>();
    }

    public static synchronized Store get() {
        if (current == null) {
            reset();
        }
        return current;
    }

    /** Builds the store anew from the settings file and the seed. */
    public static synchronized void reset() {
        Store store = new Store();
        // One file or several, comma-separated, each adding to the ones before it.
        for (String file : System.getProperty("standin.account", "stubs/standin/account.properties").split(",")) {
            try (InputStream in = new FileInputStream(file)) {
                store.settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("standin: cannot read the account file " + file, e);
            }
        }
        store.seed();
        current = store;
    }

    /** The setting of the account file. */
    public String setting(String name) {
        return settings.getProperty(name, "");
    }

    public synchronized long nextId() {
        return nextId++;
    }

    private void seed() {
        User user = new User();
        user.loginName = setting("user");
        user.password = setting("password");
        user.nickName = setting("nickName").isEmpty() ? user.loginName : setting("nickName");
        user.userId = 500001;
        user.safeMobile = user.loginName;
        users.put(user.loginName, user);
        if (!setting("user2").isEmpty()) {
            // A second account, without a safe mobile.
            User second = new User();
            second.loginName = setting("user2");
            second.password = setting("password2");
            second.nickName = setting("nickName2").isEmpty() ? second.loginName : setting("nickName2");
            second.userId = 500002;
            users.put(second.loginName, second);
        }

        long now = System.currentTimeMillis();
        Node documents = add(ROOT, "Documents", true, 0, now);
        add(ROOT, "Photos", true, 0, now);
        Node music = add(ROOT, "Music", true, 0, now);
        add(ROOT, "readme.txt", false, 1200, now);
        add(documents.id, "plan.doc", false, 24576, now);
        add(ROOT, "song.mp3", false, 3000, now);
        add(ROOT, "clip.mp4", false, 5000, now);
        add(music.id, "morning.mp3", false, 2000, now);
        add(music.id, "evening.mp3", false, 2000, now);
        Node zip = add(documents.id, "notes.zip", false, 0, now);
        setData(zip, zip(new String[] {"notes/a.txt", "first note\n", "notes/b.txt", "second note\n"}));

        Family family = new Family();
        family.familyId = nextId();
        family.remarkName = user.nickName + "'s family";
        family.createTime = Xml.date(now);
        family.rootFolderId = nextId();
        family.members.add(user.loginName);
        families.add(family);
        Node familyPhotos = add(family.rootFolderId, "Family photos", true, 0, now);
        Node note = add(family.rootFolderId, "family-note.txt", false, 640, now);
        for (Node node : new Node[] {familyPhotos, note}) {
            nodes.remove(node.id);
            familyNodes.put(node.id, node);
        }
        Map<String, Object> corp = new LinkedHashMap<String, Object>();
        corp.put("corpId", nextId());
        corp.put("corpName", "Stand-in Co.");
        corp.put("userRole", 1);
        corp.put("isCreator", 1);
        corp.put("corpFolderId", nextId());
        corp.put("createTime", Xml.date(now));
        corps.add(corp);
        Node handbook = add((Long) corp.get("corpFolderId"), "handbook.pdf", false, 900, now);
        nodes.remove(handbook.id);
        corpNodes.put(handbook.id, handbook);
        // A shared folder of the corporation (the app cannot make one): its root folder and a file.
        Node team = add(0, "Team share", true, 0, now);
        Node agenda = add(team.id, "agenda.txt", false, 300, now);
        Map<String, Object> share = new LinkedHashMap<String, Object>();
        share.put("corpId", corp.get("corpId"));
        share.put("coshareId", nextId());
        share.put("fileId", team.id);
        share.put("coshareName", team.name);
        share.put("createTime", Xml.date(now));
        share.put("modifyTime", Xml.date(now));
        share.put("creatorId", user.userId);
        share.put("creatorName", user.nickName);
        share.put("operRole", 1);
        corpShares.add(share);
        for (Node node : new Node[] {team, agenda}) {
            nodes.remove(node.id);
            corpNodes.put(node.id, node);
        }
    }

    /** A zip of the named entries (name, text, name, text...). */
    private static byte[] zip(String[] entries) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new java.util.zip.ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** A new file or folder under the parent. */
    public synchronized Node add(long parentId, String name, boolean folder, long size, long time) {
        Node node = new Node();
        node.id = nextId();
        node.parentId = parentId;
        node.name = name;
        node.folder = folder;
        node.size = size;
        node.createDate = time;
        node.lastOpTime = time;
        node.rev = time / 1000;
        if (!folder) {
            // A seeded file holds bytes of its size: a line of text repeated.
            byte[] line = ("stand-in file " + name + "\n").getBytes(StandardCharsets.UTF_8);
            byte[] data = new byte[(int) size];
            for (int i = 0; i < data.length; i++) {
                data[i] = line[i % line.length];
            }
            setData(node, data);
        }
        nodes.put(node.id, node);
        return node;
    }

    /** Sets a file's bytes, with its size, MD5 and media type. */
    public static void setData(Node node, byte[] data) {
        node.data = data;
        node.size = data.length;
        node.mediaType = mediaType(node.name);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            node.md5 = hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The media type the server gives a file by its name: 1 picture, 2 music, 3 video, 4 document. */
    public static int mediaType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (ext.matches("jpe?g|png|gif|bmp|webp|heic")) {
            return 1;
        }
        if (ext.matches("mp3|m4a|aac|wav|amr|flac|ogg|wma")) {
            return 2;
        }
        if (ext.matches("mp4|3gp|mov|mkv|avi|flv|wmv|rmvb")) {
            return 3;
        }
        if (ext.matches("txt|docx?|xlsx?|pptx?|pdf|wps|rtf")) {
            return 4;
        }
        return 0;
    }

    /** The children of a folder that are not in the recycle bin, folders first, in order made. */
    public synchronized List<Node> children(long folderId) {
        List<Node> folders = new ArrayList<Node>();
        List<Node> files = new ArrayList<Node>();
        for (Node node : nodes.values()) {
            if (node.parentId == folderId && !node.deleted) {
                (node.folder ? folders : files).add(node);
            }
        }
        folders.addAll(files);
        return folders;
    }

    /** A folder's revision: the newest revision among its children, which changes with them. */
    public synchronized long folderRev(long folderId) {
        long rev = 0;
        for (Node node : children(folderId)) {
            rev = Math.max(rev, node.rev);
        }
        return rev;
    }

    public synchronized Session session(String sessionKey) {
        return sessionKey == null ? null : sessions.get(sessionKey);
    }

    public synchronized Session familySession(String familySessionKey) {
        return familySessionKey == null ? null : familySessions.get(familySessionKey);
    }

    /** A new session for the user, in the cloud and the family space. */
    public synchronized Session openSession(User user) {
        Session session = new Session();
        session.user = user;
        session.sessionKey = UUID.randomUUID().toString();
        session.sessionSecret = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        session.familySessionKey = UUID.randomUUID().toString();
        session.familySessionSecret = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(session.sessionKey, session);
        familySessions.put(session.familySessionKey, session);
        return session;
    }

    public synchronized void closeSession(Session session) {
        sessions.remove(session.sessionKey);
        familySessions.remove(session.familySessionKey);
    }
}
