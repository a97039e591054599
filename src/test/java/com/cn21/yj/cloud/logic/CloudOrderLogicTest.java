package com.cn21.yj.cloud.logic;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cn21.yj.cloud.model.CloudServiceBill;
import com.cn21.yj.testing.LocalYjServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The user's cloud-replay packages: the bills for the package screens and whether a package can
 * be used now.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudOrderLogicTest {
    private final LocalYjServer server = new LocalYjServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theBillsAndWhetherBuyingIsOfferedReachTheScreen() throws Exception {
        server.reply(200, "{\"code\":0,\"buyFlag\":1,\"data\":[{\"orderId\":\"o1\",\"crmPackageName\":\"7天\",\"status\":1}]}").start();
        final AtomicReference<Object> bills = new AtomicReference<>();
        final AtomicReference<Boolean> buy = new AtomicReference<>();
        new CloudOrderLogic(RuntimeEnvironment.getApplication()).queryBills("", new CloudOrderLogic.CloudServiceView() {
            @Override
            public void showBills(List<CloudServiceBill> list) {
                bills.set(list);
            }

            @Override
            public void showNoData(String msg) {
                bills.set("none");
            }

            @Override
            public void showError(String msg) {
                bills.set("error");
            }

            @Override
            public void setBuyVisible(boolean visible) {
                buy.set(visible);
            }
        }, false);
        LocalYjServer.await(bills);

        @SuppressWarnings("unchecked")
        List<CloudServiceBill> list = (List<CloudServiceBill>) bills.get();
        assertEquals("o1", list.get(0).orderId);
        assertEquals(Boolean.TRUE, buy.get());
    }

    private String queryPackage() throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        final StringBuilder calls = new StringBuilder();
        new CloudOrderLogic(RuntimeEnvironment.getApplication()).queryPackage(false, new CloudOrderLogic.PackageCallback() {
            @Override
            public void onNoPackage(boolean isPay) {
                calls.append("none(").append(isPay).append(") ");
            }

            @Override
            public void onNoAvailablePackage(boolean isPay) {
                calls.append("unavailable(").append(isPay).append(") ");
            }

            @Override
            public void onPackageQueried(boolean hasAvailable) {
                result.set(calls + "queried(" + hasAvailable + ")");
            }

            @Override
            public void onPackageQueryError(boolean hasOrder) {
                result.set("error");
            }
        });
        LocalYjServer.await(result);
        return result.get();
    }

    @Test
    public void aMissingOrUnusablePackageIsToldWithWhetherOneCanBeBought() throws Exception {
        server.reply(200, "{\"code\":0,\"buyFlag\":1,\"available\":0,\"data\":[]}")
                .reply(200, "{\"code\":0,\"buyFlag\":0,\"available\":0,\"data\":[{\"orderId\":\"o1\"}]}")
                .reply(200, "{\"code\":0,\"available\":1,\"data\":[{\"orderId\":\"o1\"}]}")
                .reply(500, "busy").start();

        assertEquals("none(true) queried(false)", queryPackage());
        assertEquals("unavailable(false) queried(false)", queryPackage());
        assertEquals("queried(true)", queryPackage());
        assertEquals("error", queryPackage());
    }
}
