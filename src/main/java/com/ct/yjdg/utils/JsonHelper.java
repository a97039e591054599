/*
 * Converts between plain Java objects and JSON by reflection on getter and setter names.
 * toMap(Object) calls each declared get method and stores its result as a string under the
 * property name with a lowercased first letter; toJSON wraps that map. In the other direction,
 * toJavaBean(Object, String) parses JSON into a map of string values and passes it to
 * toJavaBean(Object, Map), which calls each declared set method with the matching entry. Only
 * methods declared on the object's own class are used, so inherited accessors are skipped.
 */
package com.ct.yjdg.utils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper
{
    
    public static JSONObject toJSON(Object o)
    {
        // Every JSON value comes out as a string, e.g. an int getter returning 5 gives "5"; null
        // gives an empty string.
        return new JSONObject(toMap(o));
    }
    
    /**
     * Map --> JavaBean
     * @param object
     * @param data : key为String的Map<String, Object> data
     * @return
     */
    public static Object toJavaBean(Object object, Map data)
    {
        Method[] methods = object.getClass().getDeclaredMethods();
        for (Method method : methods)
        {
            try
            {
                if (!method.getName().startsWith("set"))
                {
                    continue;
                }
                String field = method.getName();
                int i = field.indexOf("set");
                field = field.substring(i + 3);
                
                // 将key转为首字母小写
                StringBuilder sb =
                    new StringBuilder(field.toLowerCase().substring(0, 1)).append(field.substring(1));
                field = sb.toString();
                
                Object value;
                // The code entry is parsed from a string, so "7" becomes 7; a non-numeric or
                // missing value throws and that setter is skipped.
                if ("code".equals(field))
                {
                    value = Integer.valueOf((String)data.get(field));
                }
                else
                {
                    value = data.get(field);
                }
                // A setter whose parameter type does not match the value, or a primitive parameter
                // given null for a missing key, throws here and is silently skipped.
                method.invoke(object, value);
            }
            catch (Exception e)
            {
                continue;
            }
        }
        
        return object;
    }
    
    /**
     * 将String jsonString 转为JavaBean
     * 
     * @param object
     * @param jsonString : Json格式的String
     * @return
     * @throws JSONException 
     */
    public static void toJavaBean(Object object, String jsonString) throws JSONException
    {
        JSONObject jsonObject = new JSONObject(jsonString);
        String jsonStr = jsonObject.toString();
        // toMap(String) holds only strings, so here only String setters and the code setter
        // receive values.
        toJavaBean(object, toMap(jsonStr));
    }
    
    public static Map toMap(Object object)
    {
        Map data = new HashMap();
        Method[] methods = object.getClass().getDeclaredMethods();
        for (Method method : methods)
        {
            try
            {
                if (!method.getName().startsWith("get"))
                {
                    continue;
                }
                
                String field = method.getName();
                int i = field.indexOf("get");
                field = field.substring(i + 3);
                // 将key转为首字母小写
                StringBuilder sb =
                    new StringBuilder(field.toLowerCase().substring(0, 1)).append(field.substring(1));
                field = sb.toString();
                
                // A get method that takes parameters fails on this no-argument call and is skipped
                // after its stack trace is printed.
                Object value = method.invoke(object, new Object[]{});
                if (value != null)
                {
                    data.put(field, value.toString());
                }
                else
                {
                    data.put(field, "");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                continue;
            }
        }
        return data;
    }
    
    public static Map toMap(String jsonString) throws JSONException
    {
        JSONObject jsonObject = new JSONObject(jsonString);
        Map data = new HashMap();
        
        Iterator it = jsonObject.keys();
        // 遍历jsonObject数据，添加到Map对象
        
        while (it.hasNext())
        {
            String key = String.valueOf(it.next());
            // getString turns numbers, booleans and nested objects into their text form.
            String value = jsonObject.getString(key);
            data.put(key, value);
        }
        return data;
    }
    
}
