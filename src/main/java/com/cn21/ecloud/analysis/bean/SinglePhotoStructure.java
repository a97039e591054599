/*
 * Response bean for one photo key: a count, several location lists of different precision, and the
 * matching photo files. Equality and hashing use key and count only. Guava's Objects helpers make
 * both null-safe, so the lists never take part in comparison.
 */
package com.cn21.ecloud.analysis.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;
import com.google.common.base.Objects;

import java.util.List;

public class SinglePhotoStructure extends BaseResponse {
    public String key;
    public long count;
    public List<String> cityList; // 精确定位信息列表，单元素(国家+省/州 + 市 + 区 + POI)

    public List<String> proCityList; // 定位的省市信息列表

    public List<String> countryList; // 定位的国家信息列表

    public List<String> districtList; // 定位的区信息列表

    public List<String> poiNameList; // POI点信息列表

    public List<String> businessList; // 商圈信息列表
    public List<PhotoFile> fileList;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SinglePhotoStructure that = (SinglePhotoStructure) obj;
        // count is compared first as a primitive, and Objects.equal then treats two null keys as
        // equal.
        return count == that.count && Objects.equal(key, that.key);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal objects share a hash code.
        return Objects.hashCode(key, count);
    }
}
