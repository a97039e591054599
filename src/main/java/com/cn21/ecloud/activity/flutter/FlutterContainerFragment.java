package com.cn21.ecloud.activity.flutter;

import com.cn21.app.navigation.flutter.FlutterFragmentBase;

/**
 * The Flutter page hosted by FlutterContainerActivity; it opens the route given in its "url"
 * argument with the "instanceKey" and "params" arguments, as the base fragment does.
 */
public class FlutterContainerFragment extends FlutterFragmentBase {
}
