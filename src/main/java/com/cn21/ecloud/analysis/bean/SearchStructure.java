/*
 * Serializable search entry that carries a key, a tag type matching one of the TAG_TYPE_* strings,
 * a count, an optional photo and a history flag. Equality and hashing use only the key, so two
 * entries with the same key count as duplicates even when their tag type or count differ.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class SearchStructure implements Serializable {

    public static final String TAG_TYPE_CUSTOM = "userTag"; // 自定义标签
    public static final String TAG_TYPE_HUMAN = "human"; // 人物
    public static final String TAG_TYPE_LOCATION = "city"; // 地理位置
    public static final String TAG_TYPE_INTELLIGENCE = "things"; // 智能分类
    public static final String TAG_TYPE_DATE = "date"; // 日期
    public String key;
    public String tagType;
    public Long count;
    public PhotoFile photoFile;

    public boolean isHistory; // 是否为搜索历史记录

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null) {
            Class<?> objClass = obj.getClass();
            // Exact class match, so a subclass instance is never equal to a SearchStructure.
            if (SearchStructure.class == objClass) {
                SearchStructure that = (SearchStructure) obj;
                // Only key decides equality. A null key on this instance makes this call throw, so
                // key must be set before the object is compared.
                return this.key.equals(that.key);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the key alone, which keeps it in line with equals. A null key hashes to 0.
        return key != null ? key.hashCode() : 0;
    }

    public String toString() {
        return "SearchStructure{" +
                "key='" + key + '\'' +
                ", tagType='" + tagType + '\'' +
                ", count=" + count +
                ", isHistory=" + isHistory +
                '}';
    }

}
