/*
 * Server stand-in (own code): the APM report server (apm.example). Bodies and
 * answers are in the APM SDK's protobuf form (com.cn21.ued.apm.pbmodel): pb/appReportRest/getSession
 * takes the device's UXInfo and opens a session (ServerResponse: code 0, sid, uploadStrategy 4, that
 * is send at once on any network, and a key); pb/appReportRest/package takes a UXInfo of a session
 * (its sid parameter; an unknown one answers code -1, so the SDK asks for a session again) and keeps
 * its page visits (behaviours: user, enter and leave time, memory); pb/appReportRest/exception keeps
 * the crash reports of an AppExceptionList; api/appReportRest/screenshot takes a picture. Each report
 * is logged as "standin: apm ...".
 */
package standin;

import com.cn21.ued.apm.pbmodel.data.UXInfo;
import com.cn21.ued.apm.pbmodel.response.ServerResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Apm extends Area {

    /** The reports of the store now in use: sessions opened, page visits and crashes received. */
    public static final List<String> sessions = new ArrayList<String>();
    public static final List<Map<String, Object>> visits = new ArrayList<Map<String, Object>>();
    public static final List<Map<String, Object>> crashes = new ArrayList<Map<String, Object>>();

    private static Store owner;

    @Override
    boolean serve(Call c) throws Exception {
        if (!"apm.example".equals(c.host())) {
            return false;
        }
        synchronized (Apm.class) {
            if (owner != Store.get()) {
                owner = Store.get();
                sessions.clear();
                visits.clear();
                crashes.clear();
            }
        }
        if (c.is("/pb/appReportRest/getSession")) {
            UXInfo.UXInfoMessage.parseFrom(new ByteArrayInputStream(c.body()));
            String sid;
            synchronized (Apm.class) {
                sid = "apm-" + c.param("pid", "app") + "-" + (sessions.size() + 1);
                sessions.add(sid);
            }
            System.out.println("standin: apm session " + sid + " for " + text(fields(c.body()).get(16)));
            answer(c, ServerResponse.ServerResponseMessage.newBuilder().setCode(0).setMsg("ok").setSid(sid)
                    .setUploadStrategy(4).setKey("standin-apm-key"));
            return true;
        }
        if (c.is("/pb/appReportRest/package")) {
            UXInfo.UXInfoMessage.parseFrom(new ByteArrayInputStream(c.body()));
            synchronized (Apm.class) {
                if (!sessions.contains(c.param("sid", ""))) {
                    answer(c, ServerResponse.ServerResponseMessage.newBuilder().setCode(-1).setMsg("no session"));
                    return true;
                }
            }
            List<Object> pages = new ArrayList<Object>();
            for (Object behaviour : all(c.body(), 21)) {
                Map<Integer, Object> b = fields((byte[]) behaviour);
                Map<String, Object> visit = new LinkedHashMap<String, Object>();
                visit.put("sid", c.param("sid"));
                visit.put("user", text(b.get(13)));
                visit.put("enter", b.get(2));
                visit.put("leave", b.get(3));
                visit.put("freeMemory", b.get(15));
                visit.put("processMemory", b.get(16));
                synchronized (Apm.class) {
                    visits.add(visit);
                }
                pages.add(visit.get("processMemory"));
            }
            System.out.println("standin: apm package of " + c.param("sid") + ": " + pages.size() + " page visits (process memory "
                    + pages + "), " + all(c.body(), 24).size() + " events");
            answer(c, ServerResponse.ServerResponseMessage.newBuilder().setCode(0).setMsg("ok"));
            return true;
        }
        if (c.is("/pb/appReportRest/exception")) {
            for (Object report : all(c.body(), 1)) {
                Map<Integer, Object> e = fields((byte[]) report);
                Map<String, Object> crash = new LinkedHashMap<String, Object>();
                crash.put("type", text(e.get(34)));
                crash.put("message", text(e.get(32)));
                crash.put("stack", text(e.get(33)));
                crash.put("appVersion", text(e.get(24)));
                synchronized (Apm.class) {
                    crashes.add(crash);
                }
                System.out.println("standin: apm crash " + crash.get("type") + ": " + crash.get("message"));
            }
            answer(c, ServerResponse.ServerResponseMessage.newBuilder().setCode(0).setMsg("ok"));
            return true;
        }
        if (c.is("/api/appReportRest/screenshot")) {
            System.out.println("standin: apm screenshot of " + c.body().length + " bytes");
            answer(c, ServerResponse.ServerResponseMessage.newBuilder().setCode(0).setMsg("ok"));
            return true;
        }
        return false;
    }

    private static void answer(Call c, ServerResponse.ServerResponseMessage.Builder reply) throws IOException {
        c.bytes(200, "application/octet-stream", reply.build().toByteArray());
    }

    private static String text(Object value) {
        return value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : null;
    }

    /** The last value of each field of a protobuf message: a Long for a number, a byte[] for a string or message. */
    private static Map<Integer, Object> fields(byte[] data) {
        Map<Integer, Object> fields = new LinkedHashMap<Integer, Object>();
        read(data, fields, null, 0);
        return fields;
    }

    /** Every value of one field (a repeated message). */
    private static List<Object> all(byte[] data, int number) {
        List<Object> values = new ArrayList<Object>();
        read(data, null, values, number);
        return values;
    }

    private static void read(byte[] data, Map<Integer, Object> fields, List<Object> values, int wanted) {
        int[] at = {0};
        while (at[0] < data.length) {
            long key = varint(data, at);
            int number = (int) (key >>> 3);
            Object value;
            switch ((int) (key & 7)) {
                case 0:
                    value = varint(data, at);
                    break;
                case 1:
                    long bits = 0;
                    for (int i = 7; i >= 0; i--) {
                        bits = bits << 8 | (data[at[0] + i] & 255);
                    }
                    at[0] += 8;
                    value = Double.longBitsToDouble(bits);
                    break;
                case 2:
                    int length = (int) varint(data, at);
                    value = java.util.Arrays.copyOfRange(data, at[0], at[0] + length);
                    at[0] += length;
                    break;
                case 5:
                    at[0] += 4;
                    value = null;
                    break;
                default:
                    throw new IllegalArgumentException("not a protobuf message");
            }
            if (fields != null) {
                fields.put(number, value);
            } else if (number == wanted) {
                values.add(value);
            }
        }
    }

    private static long varint(byte[] data, int[] at) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = data[at[0]++];
            value |= (long) (b & 127) << shift;
            if (b >= 0) {
                return value;
            }
        }
    }
}
