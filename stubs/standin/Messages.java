/*
 * Server stand-in (own code): the user's messages of the message centre.
 * queryUserMessage.action lists the store's messages of one source (1 activity, 2 share, 4 group;
 * all without one), a page at a time, newest first; messageArrive.action marks the messages that
 * its messageId names (a comma list) read. The account starts with two unread messages, added to
 * the store the first time it is asked; the share notice's extInfo names the received folder's share.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Messages extends Area {

    private static Store seeded;

    @Override
    boolean serve(Call c) throws Exception {
        if (!c.is("/queryUserMessage.action") && !c.is("/messageArrive.action")) {
            return false;
        }
        Store.Session s = c.session();
        if (s == null) {
            return true;
        }
        Store store = Store.get();
        seed(store);
        if (c.is("/messageArrive.action")) {
            List<String> ids = java.util.Arrays.asList(c.param("messageId", "").split(","));
            synchronized (store) {
                for (Map<String, Object> message : store.messages) {
                    if (ids.contains(String.valueOf(message.get("id")))) {
                        message.put("readStatus", 2);
                        message.put("readTime", Xml.date(System.currentTimeMillis()));
                    }
                }
            }
            c.xml("<result><code>0</code></result>");
            return true;
        }
        long source = c.longParam("source", -1);
        long readStatus = c.longParam("readStatus", -1);
        long pageNum = Math.max(1, c.longParam("pageNum", 1));
        long pageSize = Math.max(1, c.longParam("pageSize", 20));
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        synchronized (store) {
            for (int i = store.messages.size() - 1; i >= 0; i--) {
                Map<String, Object> message = store.messages.get(i);
                if ((source == -1 || String.valueOf(source).equals(String.valueOf(message.get("source"))))
                        && (readStatus == -1 || String.valueOf(readStatus).equals(String.valueOf(message.get("readStatus"))))) {
                    found.add(message);
                }
            }
            StringBuilder xml = new StringBuilder("<userMessage>").append(Xml.el("count", found.size())).append("<messageList>");
            for (int i = (int) ((pageNum - 1) * pageSize); i < found.size() && i < pageNum * pageSize; i++) {
                xml.append("<userMsg>");
                for (Map.Entry<String, Object> field : found.get(i).entrySet()) {
                    xml.append(Xml.el(field.getKey(), field.getValue()));
                }
                xml.append("</userMsg>");
            }
            c.xml(xml.append("</messageList></userMessage>").toString());
        }
        return true;
    }

    /** The account's first messages: an activity with its page, and a share notice. */
    private static synchronized void seed(Store store) {
        if (seeded == store) {
            return;
        }
        seeded = store;
        long now = System.currentTimeMillis();
        synchronized (store) {
            store.messages.add(0, message(store, 1, "Welcome to the cloud", "Your 30 GB of space is ready",
                    "https://m.storage.example/include/market/index.jsp", now - 60000));
            // The share notice names the received folder's share (the last received share).
            Share.seed(store);
            Map<String, Object> notice = message(store, 2, "A folder was shared", "A friend shared Trip photos with you", "", now);
            notice.put("extInfo", "{\"shId\":" + Share.lastReceivedShareId() + "}");
            store.messages.add(1, notice);
        }
    }

    private static Map<String, Object> message(Store store, int source, String title, String content, String url, long time) {
        Map<String, Object> message = new LinkedHashMap<String, Object>();
        message.put("id", store.nextId());
        message.put("title", title);
        message.put("content", content);
        message.put("url", url);
        message.put("source", source);
        message.put("readStatus", 1);
        message.put("createTime", Xml.date(time));
        return message;
    }
}
