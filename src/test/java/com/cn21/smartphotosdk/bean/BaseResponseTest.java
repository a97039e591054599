package com.cn21.smartphotosdk.bean;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.List;

/** Smart-photo replies are read under their alternate JSON names. */
public class BaseResponseTest {

    @Test
    public void contentAndCountAcceptAlternateNames() {
        Gson gson = new Gson();
        BaseResponse<List<CoverBean>> covers = gson.fromJson(
                "{\"code\":\"0\",\"list\":[{}],\"albumCount\":7}", new TypeToken<BaseResponse<List<CoverBean>>>() {}.getType());
        assertEquals(1, covers.content.size());
        assertEquals(7, covers.count);

        BaseResponse<Integer> apply = gson.fromJson("{\"code\":\"0\",\"applyStatus\":2,\"count\":3}",
                new TypeToken<BaseResponse<Integer>>() {}.getType());
        assertEquals(Integer.valueOf(2), apply.content);
        assertEquals(3, apply.count);
    }
}
