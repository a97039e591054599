package com.ct.yjdg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The UIM path takes the verification code out of the downlink SMS by itself.
 */
public class DownAnalyseUpReceiverTest {

    @Test
    public void theCodeIsTheFirstStandaloneRunOfFourToEightDigits() {
        assertEquals("482913", DownAnalyseUpReceiver.extractCode("【中国电信】您的订购验证码为482913，5分钟内有效。"));
        assertEquals("1234", DownAnalyseUpReceiver.extractCode("code 1234"));
        assertEquals("5678", DownAnalyseUpReceiver.extractCode("10001提醒：您的网上营业厅随机密码是5678"));
    }

    @Test
    public void shorterOrLongerNumbersAreNotCodes() {
        assertNull(DownAnalyseUpReceiver.extractCode("回复123退订"));
        assertNull(DownAnalyseUpReceiver.extractCode("号码13300000000已登记"));
        assertNull(DownAnalyseUpReceiver.extractCode(null));
    }
}
