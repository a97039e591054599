/*
 * Holds one record of ten named values and maps it to and from an org.json object that uses the
 * same key names. Amounts, owner and resource IDs and the unit type are held as int or long; times
 * and names are held as strings.
 */
package cn.com.chinatelecom.account.lib.bean;

import cn.com.chinatelecom.account.lib.utils.Logger;

import com.mibevan.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageBean implements Serializable
{
    private static final long serialVersionUID = 1L;

    public int balanceAmount;

    public String beginTime;

    public String endTime;

    public long ownerID;

    public String ownerType;

    public int ratableAmount;

    public long ratableResourceID;

    public String ratableResourcename;

    public int unitTypeId;

    public String nameType;

    /**
     * optInt and optLong return 0 for a missing or non-numeric key, so a 0 here cannot be told
     * apart from an absent value. Numeric strings such as "25" are coerced to 25. A null argument
     * leaves the fields unchanged and still returns this.
     */
    public PackageBean parse(JSONObject object)
    {
        if (object != null)
        {
            balanceAmount = object.optInt("balanceAmount");
            beginTime = object.optString("beginTime");
            endTime = object.optString("endTime");
            ownerID = object.optLong("ownerID");
            ownerType = object.optString("ownerType");
            ratableAmount = object.optInt("ratableAmount");
            ratableResourceID = object.optLong("ratableResourceID");
            ratableResourcename = object.optString("ratableResourcename");
            unitTypeId = object.optInt("unitTypeId");
            nameType = object.optString("nameType");
        }
        return this;
    }

    /**
     * The int and long fields are always written, as 0 when unset, while put drops null string
     * fields. A round trip through parse therefore turns an unset string into "" but keeps the
     * numbers.
     */
    public JSONObject toJSONObject()
    {
        JSONObject object = new JSONObject();
        try
        {
            object.put("balanceAmount", balanceAmount);
            object.put("beginTime", beginTime);
            object.put("endTime", endTime);
            object.put("ownerID", ownerID);
            object.put("ownerType", ownerType);
            object.put("ratableAmount", ratableAmount);
            object.put("ratableResourceID", ratableResourceID);
            object.put("ratableResourcename", ratableResourcename);
            object.put("unitTypeId", unitTypeId);
            object.put("nameType", nameType);
        }
        catch (JSONException e)
        {
            Logger.e("PackageBean", "JsonException", e);
            e.printStackTrace();
        }
        return object;
    }

    /**
     * The text is the JSON from toJSONObject, rendered through JSONObjectInstrumentation.
     */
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
