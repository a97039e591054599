/*
 * Holds a list of PackageBean entries together with a begin date, an end date and a name. parse
 * builds one bean per element of the "items" array, and toJSONObject writes the list back the same
 * way. The list exists only in memory: because it is transient, Java serialization carries only
 * the three string fields.
 */
package cn.com.chinatelecom.account.lib.bean;

import cn.com.chinatelecom.account.lib.utils.Logger;

import com.mibevan.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageList implements Serializable
{

    private static final long serialVersionUID = 8799915333821691167L;

    public String beginDate;

    public String endDate;

    /**
     * Java deserialization restores no transient fields and runs no field initializers for them,
     * so after deserializing, items is null; toJSONObject checks for that.
     */
    public transient List<PackageBean> items = new ArrayList<PackageBean>();

    public String productOFFName;

    /**
     * Entries are appended to the existing list, so calling parse twice on one instance keeps the
     * earlier items as well. A missing "items" key gives a length of 0. An element that is not a
     * JSON object makes getJSONObject throw, and that element is logged and skipped, so [obj, 5,
     * obj] yields two beans.
     */
    public PackageList parse(JSONObject object)
    {
        if (object != null)
        {
            beginDate = object.optString("beginDate");
            endDate = object.optString("endDate");
            productOFFName = object.optString("productOFFName");
            JSONArray array = object.optJSONArray("items");
            int length = array == null ? 0 : array.length();
            for (int i = 0; i < length; i++)
            {
                PackageBean b = new PackageBean();
                try
                {
                    b.parse(array.getJSONObject(i));
                    items.add(b);
                }
                catch (JSONException e)
                {
                    Logger.e("PackageList", "JsonException", e);
                    e.printStackTrace();
                }
            }
        }
        return this;

    }

    public JSONObject toJSONObject()
    {
        JSONObject object = new JSONObject();
        try
        {
            object.put("beginDate", beginDate);
            object.put("endDate", endDate);
            object.put("productOFFName", productOFFName);
            // A null or empty list leaves out the "items" key altogether instead of writing an
            // empty array.
            if (items != null && !items.isEmpty())
            {
                JSONArray array = new JSONArray();
                for (PackageBean p : items)
                {
                    array.put(p.toJSONObject());
                }
                object.put("items", array);
            }
        }
        catch (JSONException e)
        {
            Logger.e("PackageList", "JsonException", e);
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public String toString()
    {
        JSONObject object = toJSONObject();
        if (object instanceof JSONObject)
        {
            return JSONObjectInstrumentation.toString(object);
        }
        else
        {
            return object.toString();
        }
    }

}
