/*
 * Server stand-in (own code): the home gateway. The family's
 * gateway as the server knows it (family/device/*.action: the bound device, its download tasks)
 * and the gateway's own HTTP service, which tells its operations apart by the "command" header
 * (3 lists a folder of its storage). A download task hands a family file to the gateway, which
 * fetches it at once into /usb1/Download, where its storage lists it. The gateway is bound to the
 * account's first family and made anew with the store. Nothing answers the LAN search (UDP): no
 * gateway is on this machine.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Gateway extends Area {

    /** What the gateway's storage lists and the tasks it was given, for one store. */
    private static final class Device {
        final Store store;
        final long familyId;
        final String deviceId;
        final String name = "Home gateway";
        final String bindTime;
        /** Storage entries by full path; a null size marks a folder. */
        final Map<String, Long> storage = new LinkedHashMap<String, Long>();
        final Map<String, String> dates = new LinkedHashMap<String, String>();
        final List<String[]> tasks = new ArrayList<String[]>();
        long nextTaskId = 1;

        Device(Store store, Store.Family family) {
            this.store = store;
            this.familyId = family.familyId;
            this.deviceId = "GW" + family.familyId;
            this.bindTime = Xml.date(System.currentTimeMillis());
            put("/usb1", null);
            put("/usb1/Download", null);
        }

        void put(String path, Long size) {
            storage.put(path, size);
            dates.put(path, Xml.date(System.currentTimeMillis()));
        }
    }

    private static Device device;

    private static Device device(Store store) {
        synchronized (Gateway.class) {
            if ((device == null || device.store != store) && !store.families.isEmpty()) {
                device = new Device(store, store.families.get(0));
            }
            return device;
        }
    }

    @Override
    boolean serve(Call c) throws Exception {
        if (c.header("command") != null && "POST".equals(c.method()) && c.path().equals("/")) {
            local(c);
            return true;
        }
        if (!c.path().startsWith("/family/device/")) {
            return false;
        }
        Store store = Store.get();
        Store.Session s = c.familySession();
        if (s == null) {
            return true;
        }
        synchronized (store) {
            Device d = device(store);
            long familyId = c.longParam("familyId", -1);
            Store.Family family = null;
            for (Store.Family f : store.families) {
                if (f.familyId == familyId && f.members.contains(s.user.loginName)) {
                    family = f;
                }
            }
            if (family == null) {
                c.error(400, "FamilyNotFound", "The family does not exist");
                return true;
            }
            boolean ours = d != null && d.familyId == familyId;
            if (c.is("/family/device/getDeviceList.action")) {
                StringBuilder xml = new StringBuilder("<deviceListResponse>");
                if (ours) {
                    xml.append("<deviceInfo>").append(Xml.el("deviceId", d.deviceId))
                            .append(Xml.el("deviceName", d.name)).append(Xml.el("bindTime", d.bindTime))
                            .append("</deviceInfo>");
                }
                c.xml(xml.append("</deviceListResponse>").toString());
                return true;
            }
            if (!ours || !d.deviceId.equals(c.param("deviceId"))) {
                c.error(400, "DeviceNotBind", "The device is not bound to the family");
                return true;
            }
            synchronized (Gateway.class) {
                if (c.is("/family/device/createDeviceTask.action")) {
                    Store.Node node = store.familyNodes.get(c.longParam("fileId", -1));
                    if (node == null || node.folder) {
                        c.error(400, "FileNotFound", "The file does not exist");
                        return true;
                    }
                    String[] task = {String.valueOf(d.nextTaskId++), String.valueOf(node.id), node.name,
                            String.valueOf(node.size), "7", "/usb1/Download"};
                    d.tasks.add(task);
                    d.put("/usb1/Download/" + node.name, node.size);
                    c.xml("<deviceTaskInfo>" + taskXml(task) + "</deviceTaskInfo>");
                } else if (c.is("/family/device/getDeviceTaskList.action")) {
                    StringBuilder xml = new StringBuilder("<deviceTaskListResponse>");
                    xml.append(Xml.el("count", d.tasks.size()));
                    for (String[] task : d.tasks) {
                        xml.append("<deviceTaskInfo>").append(taskXml(task)).append("</deviceTaskInfo>");
                    }
                    c.xml(xml.append("</deviceTaskListResponse>").toString());
                } else if (c.is("/family/device/updateDeviceTask.action")) {
                    String taskId = c.param("taskId");
                    String status = c.param("status", "");
                    for (int i = 0; i < d.tasks.size(); i++) {
                        String[] task = d.tasks.get(i);
                        if (task[0].equals(taskId)) {
                            if ("5".equals(status)) {
                                d.tasks.remove(i);
                            } else if (!"7".equals(task[4])) {
                                task[4] = status;
                            }
                            c.xml("<deviceTaskInfo>" + taskXml(task) + "</deviceTaskInfo>");
                            return true;
                        }
                    }
                    c.error(400, "TaskNotFound", "The task does not exist");
                } else {
                    c.error(404, "NotFound", "No stand-in for " + c.path());
                }
            }
        }
        return true;
    }

    private static String taskXml(String[] task) {
        return Xml.el("taskId", task[0]) + Xml.el("fileId", task[1]) + Xml.el("fileName", task[2])
                + Xml.el("fileSize", task[3]) + Xml.el("status", task[4]) + Xml.el("savePath", task[5]);
    }

    /** The gateway's own HTTP service: {"result":0,"content":"<json>"}, a negative result on error. */
    private static void local(Call c) throws Exception {
        Device d = device(Store.get());
        String command = c.header("command");
        if (d == null) {
            c.json("{\"result\":-5}");
            return;
        }
        if (!"3".equals(command)) {
            c.json("{\"result\":-1}");
            return;
        }
        String dir = c.header("filefullpath");
        dir = dir == null ? "" : java.net.URLDecoder.decode(dir, "UTF-8");
        if (dir.endsWith("/")) {
            dir = dir.substring(0, dir.length() - 1);
        }
        StringBuilder items = new StringBuilder();
        int index = 0;
        synchronized (Gateway.class) {
            if (!dir.isEmpty() && !d.storage.containsKey(dir)) {
                c.json("{\"result\":-2}");
                return;
            }
            for (Map.Entry<String, Long> entry : d.storage.entrySet()) {
                String path = entry.getKey();
                int slash = path.lastIndexOf('/');
                if (!path.substring(0, slash).equals(dir)) {
                    continue;
                }
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("filefullpath", path);
                item.put("fileName", path.substring(slash + 1));
                item.put("parentDir", dir);
                item.put("index", index);
                item.put("date", d.dates.get(path));
                item.put("fileType", entry.getValue() == null ? 0 : 1);
                item.put("rootOrDriver", dir.isEmpty() ? 1 : 0);
                item.put("curDir", dir);
                item.put("size", entry.getValue() == null ? 0 : entry.getValue());
                items.append(index++ > 0 ? "," : "").append(new com.google.gson.Gson().toJson(item));
            }
        }
        String content = "{\"currentcount\":" + index + ",\"items\":[" + items + "]}";
        c.json("{\"result\":0,\"content\":" + new com.google.gson.Gson().toJson(content) + "}");
    }
}
