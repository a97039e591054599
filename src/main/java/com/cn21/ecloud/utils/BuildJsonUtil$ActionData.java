package com.cn21.ecloud.utils;

import com.cn21.ecloud.bean.UserActionBeanV2;

import java.util.List;
import java.util.Map;

/**
 * Fields are read only by Gson through reflection, and their names become the JSON keys.
 */
@SuppressWarnings("unused")
class BuildJsonUtil$ActionData
{
    public Map<String, Object> client;
    public List<UserActionBeanV2> actionInformations;

}
