package com.cn21.ecloud.activity.fragment;

/**
 * The hot-services page of the service entry. serviceRecommendState tells the other service
 * screens whether a recommendation of services is being prepared: 0 means none is, and only then
 * may the user edit the list of services.
 */
public class HotServiceFragment extends BaseTrackedFragment {

    public static int serviceRecommendState = 0;
}
