package com.cn21.ecloud.smartalbum;

import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.smartphotosdk.bean.PicFile;

import java.util.List;

/**
 * Takes the photos that were moved out of the class off the list, or tells why that failed.
 */
class RemoveTagCallback extends com.cn21.ecloud.common.base.SimpleResultCallback {
    final ConcreteTagPhotoListFragment fragment;
    final List<PicFile> removed;

    RemoveTagCallback(ConcreteTagPhotoListFragment fragment, List<PicFile> removed) {
        this.fragment = fragment;
        this.removed = removed;
    }

    @Override
    public void onPostExecute(Object result) {
        CommonUtils.trackEvent("remove_incorrect_photo_success", null);
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        fragment.photoList.removeAll(removed);
        fragment.exitSelectionMode();
        CommonUtils.showToast(fragment.getActivity(), "移出成功");
    }

    @Override
    public void onError(Exception e) {
        CommonUtils.trackEvent("remove_incorrect_photo_failed", null);
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (e instanceof ECloudResponseException) {
            CommonUtils.showToast(fragment.getActivity(), "服务器开小差了，移出文件失败");
        } else {
            fragment.showErrorToast(e, "移出失败");
        }
    }
}
