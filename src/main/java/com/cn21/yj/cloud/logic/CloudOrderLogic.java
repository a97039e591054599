package com.cn21.yj.cloud.logic;

import android.content.Context;

import com.cn21.yj.app.base.view.LoadingDialog;
import com.cn21.yj.app.net.YjHttp;
import com.cn21.yj.cloud.model.CloudServiceBill;
import com.cn21.yj.cloud.model.CloudServiceBillRes;
import com.cn21.yj.cloud.model.CloudServicePackageRes;
import com.cn21.yj.cloud.model.CloudVideoRes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's cloud-replay packages: the bought packages (bills), whether one can be used, and the
 * order pages of the service (the ordering itself happens on the service's web page).
 */
public class CloudOrderLogic {
    static final String PATH_BILLS = "cloud/getBills";
    static final String PATH_PACKAGES = "cloud/getPackages";
    static final String PATH_ORDER_URL = "cloud/getOrderUrl";
    static final String PATH_PLACE_ORDER = "cloud/placeOrder";
    static final String NO_BILL = "暂无云回看套餐";

    private final Context context;
    private LoadingDialog loadingDialog;

    public CloudOrderLogic(Context context) {
        this.context = context;
    }

    /** A screen listing the user's packages. */
    public interface CloudServiceView {
        void showBills(List<CloudServiceBill> bills);

        void showNoData(String msg);

        void showError(String msg);

        /** Whether the user may order new packages. */
        void setBuyVisible(boolean visible);
    }

    /** Answers of queryPackage; every call does nothing unless overridden. */
    public abstract static class PackageCallback {
        /** The packages were read; hasAvailable tells whether one of them can be used. */
        public void onPackageQueried(boolean hasAvailable) {
        }

        /** The user has no package; isPay: the user may order one. */
        public void onNoPackage(boolean isPay) {
        }

        /** The user has packages but none that can be used now. */
        public void onNoAvailablePackage(boolean isPay) {
        }

        public void onPackageQueryError(boolean hasOrder) {
        }
    }

    /** Loads the page to show: the web address of an order. */
    public interface OrderCallback {
        void onError(String error);

        void onUrlReady(String url);
    }

    /** The user's bills of the given type ("" for all). */
    public void queryBills(String type, final CloudServiceView view, boolean showDialog) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type == null ? "" : type);
        showLoading(showDialog);
        YjHttp.post(context, PATH_BILLS, params, CloudServiceBillRes.class, new ApiAnswer<CloudServiceBillRes>() {
            @Override
            void onSuccess(CloudServiceBillRes entity) {
                hideLoading();
                view.setBuyVisible(entity.buyFlag == 1);
                if (entity.data == null || entity.data.isEmpty()) {
                    view.showNoData(NO_BILL);
                } else {
                    view.showBills(entity.data);
                }
            }

            @Override
            void onFailure(String message) {
                hideLoading();
                view.showError(message);
            }
        });
    }

    /** Whether the user has a package that can be used. */
    public void queryPackage(boolean showDialog, final PackageCallback callback) {
        showLoading(showDialog);
        YjHttp.post(context, PATH_PACKAGES, new HashMap<String, String>(), CloudServicePackageRes.class,
                new ApiAnswer<CloudServicePackageRes>() {
                    @Override
                    void onSuccess(CloudServicePackageRes entity) {
                        hideLoading();
                        boolean isPay = entity.buyFlag == 1;
                        boolean available = entity.available == CloudServicePackageRes.AVAILABLE;
                        entity.isOrderAvailable = available;
                        if (entity.data == null || entity.data.isEmpty()) {
                            callback.onNoPackage(isPay);
                        } else if (!available) {
                            callback.onNoAvailablePackage(isPay);
                        }
                        callback.onPackageQueried(available);
                    }

                    @Override
                    void onFailure(String message) {
                        hideLoading();
                        callback.onPackageQueryError(false);
                    }
                });
    }

    /** The order page of the packages for a camera. */
    public void loadByDeviceCode(String deviceCode, OrderCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", deviceCode);
        loadUrl(PATH_ORDER_URL, params, callback);
    }

    /** The page of one order. */
    public void loadByOrderId(String orderId, OrderCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        loadUrl(PATH_ORDER_URL, params, callback);
    }

    /** Places the order and loads its payment page. */
    public void placeOrder(String orderId, OrderCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        loadUrl(PATH_PLACE_ORDER, params, callback);
    }

    private void loadUrl(String path, Map<String, String> params, final OrderCallback callback) {
        YjHttp.post(context, path, params, CloudVideoRes.class, new ApiAnswer<CloudVideoRes>() {
            @Override
            void onSuccess(CloudVideoRes entity) {
                if (entity.url == null || entity.url.length() == 0) {
                    callback.onError(SERVER_ERROR);
                } else {
                    callback.onUrlReady(entity.url);
                }
            }

            @Override
            void onFailure(String message) {
                callback.onError(message);
            }
        });
    }

    private void showLoading(boolean show) {
        if (!show) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
