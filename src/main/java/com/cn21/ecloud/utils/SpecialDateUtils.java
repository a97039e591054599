package com.cn21.ecloud.utils;

import android.text.TextUtils;

import com.cn21.ecloud.analysis.bean.MemoryAlbum;
import com.cn21.ecloud.bean.CloudPhotoDateBean;
import com.cn21.ecloud.bean.SpecialDateBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The special dates of the memory albums: ages on the timeline of a baby album (albumType 1, by
 * babyBirth) and trip days on a travel album (albumType 2, by tourDay), and the date text under
 * an album's name. Dates are read from their first digits as yyyyMMdd ("2017-10-01",
 * "2017.10.01", "20171001", "2017-10-01 08:00:00" all work); an unreadable date gives no special
 * date.
 *
 * Baby dates: the birth day, the full month (30 days), the hundredth day and every birthday are
 * milestones (type 0, put on the line at once); any other day gets the age as a range label
 * ("3个月", "1岁2个月") with type 1 (the list keeps it pending until the label changes).
 */
public final class SpecialDateUtils {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private SpecialDateUtils() {
    }

    /** albumType 1: ref is the baby's birth date; 2: ref is the first day of the trip. */
    public static SpecialDateBean getSpecialDate(String picDate, String ref, int albumType) {
        Calendar pic = parse(picDate);
        if (pic == null) {
            return null;
        }
        if (albumType == 1) {
            return babyDate(pic, parse(ref));
        }
        if (albumType == 2) {
            return travelDate(pic, parse(ref));
        }
        return null;
    }

    /** The birth-day milestone of a baby album, or null without a readable birth date. */
    public static SpecialDateBean getBirthDate(String babyBirth) {
        Calendar birth = parse(babyBirth);
        if (birth == null) {
            return null;
        }
        SpecialDateBean bean = base(birth);
        bean.specialDateStr = "出生";
        bean.type = 0;
        bean.dateSource = "0_0";
        return bean;
    }

    /** Icon of the i-th (0-based) line of a baby timeline: 1..4, cycling. */
    public static int getBabyLineImageIndex(int i) {
        return 1 + Math.abs(i) % 4;
    }

    /** Icon of the i-th (0-based) line of a travel timeline: 1..3, cycling. */
    public static int getTravelLineImageIndex(int i) {
        return 1 + Math.abs(i) % 3;
    }

    /**
     * Date text of an album: the span of its photo dates ("2017.10.1 - 2017.10.20", one date when
     * they are on one day); without photo dates, the birth date (baby), the first trip day
     * (travel) or the creation date. null when there is none.
     */
    public static String getAlbumDate(int albumType, MemoryAlbum album, List<CloudPhotoDateBean> dates) {
        if (dates != null && !dates.isEmpty()) {
            Calendar min = null;
            Calendar max = null;
            for (CloudPhotoDateBean bean : dates) {
                Calendar c = bean == null ? null : parse(bean.picOpTime);
                if (c == null) {
                    continue;
                }
                if (min == null || c.before(min)) {
                    min = c;
                }
                if (max == null || c.after(max)) {
                    max = c;
                }
            }
            if (min != null) {
                String first = format(min, "yyyy.M.d");
                String last = format(max, "yyyy.M.d");
                return first.equals(last) ? first : first + " - " + last;
            }
        }
        if (album == null) {
            return null;
        }
        String ref = albumType == 1 ? album.babyBirth : albumType == 2 ? album.tourDay : album.createTime;
        Calendar c = parse(ref);
        if (c == null) {
            c = parse(album.createTime);
        }
        return c == null ? null : format(c, "yyyy.M.d");
    }

    public static String getAlbumDateText(int albumType, MemoryAlbum album, List<CloudPhotoDateBean> dates) {
        return getAlbumDate(albumType, album, dates);
    }

    private static SpecialDateBean babyDate(Calendar pic, Calendar birth) {
        if (birth == null) {
            return null;
        }
        SpecialDateBean bean = base(pic);
        long days = (pic.getTimeInMillis() - birth.getTimeInMillis()) / DAY_MS;
        if (days < 0) {
            // Before the birth: no label; the list draws these with the birth icon.
            bean.specialDateStr = "";
            bean.type = 0;
            bean.dateSource = "0_-1";
            return bean;
        }
        int years = pic.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int months = pic.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (pic.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        if (months < 0) {
            years--;
            months += 12;
        }
        boolean birthday = years > 0 && pic.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && pic.get(Calendar.DAY_OF_MONTH) == birth.get(Calendar.DAY_OF_MONTH);
        if (days == 0) {
            bean.specialDateStr = "出生";
            bean.type = 0;
        } else if (days == 30) {
            bean.specialDateStr = "满月";
            bean.type = 0;
        } else if (days == 100) {
            bean.specialDateStr = "百天";
            bean.type = 0;
        } else if (birthday) {
            bean.specialDateStr = years + "岁生日";
            bean.type = 0;
        } else if (years > 0) {
            bean.specialDateStr = months > 0 ? years + "岁" + months + "个月" : years + "岁";
            bean.type = 1;
        } else if (months > 0) {
            bean.specialDateStr = months + "个月";
            bean.type = 1;
        } else {
            bean.specialDateStr = days + "天";
            bean.type = 1;
        }
        bean.dateSource = bean.type + "_" + days;
        return bean;
    }

    private static SpecialDateBean travelDate(Calendar pic, Calendar tour) {
        SpecialDateBean bean = base(pic);
        bean.type = 3;
        long days = tour == null ? -1 : (pic.getTimeInMillis() - tour.getTimeInMillis()) / DAY_MS;
        if (days < 0) {
            // No trip start, or taken before it: one line with the date.
            bean.travelType = -1;
            bean.specialDateStr = format(pic, "yyyy.M.d");
            bean.specialDate = "";
        } else {
            bean.travelType = (int) days + 1;
            bean.specialDateStr = "第" + (days + 1) + "天";
        }
        bean.dateSource = bean.type + "_" + bean.travelType;
        return bean;
    }

    private static SpecialDateBean base(Calendar day) {
        SpecialDateBean bean = new SpecialDateBean();
        bean.date = format(day, "yyyyMM");
        bean.dateStr = format(day, "yyyy年") + "\n" + format(day, "M月");
        bean.specialDate = format(day, "yyyy.M.d");
        bean.specialDataPStr = bean.specialDate;
        return bean;
    }

    /** The day of the first eight digits of text, at midnight; null if there are fewer. */
    static Calendar parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        StringBuilder digits = new StringBuilder(8);
        for (int i = 0; i < text.length() && digits.length() < 8; i++) {
            char ch = text.charAt(i);
            if (ch >= '0' && ch <= '9') {
                digits.append(ch);
            } else if (digits.length() == 5 || digits.length() == 7) {
                // A one-digit month or day ("2017-1-5"): pad it.
                digits.insert(digits.length() - 1, '0');
            }
        }
        if (digits.length() == 7) {
            // "2017-10-1": the day had one digit.
            digits.insert(6, '0');
        }
        if (digits.length() < 8) {
            return null;
        }
        try {
            int y = Integer.parseInt(digits.substring(0, 4));
            int m = Integer.parseInt(digits.substring(4, 6));
            int d = Integer.parseInt(digits.substring(6, 8));
            if (m < 1 || m > 12 || d < 1 || d > 31) {
                return null;
            }
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(y, m - 1, d);
            return c;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String format(Calendar c, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
    }
}
