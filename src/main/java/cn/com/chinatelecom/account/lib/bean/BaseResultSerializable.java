/*
 * Abstract base for response beans that carry a numeric result code and a message alongside their
 * own data. Subclasses supply parse and toJSONObject, and toString renders whatever the subclass's
 * toJSONObject builds. setBaseResult and getBaseResult read and write the shared result and msg
 * keys.
 */
package cn.com.chinatelecom.account.lib.bean;

import cn.com.chinatelecom.account.lib.utils.Logger;

import com.mibevan.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResultSerializable implements Serializable
{

    private static final long serialVersionUID = 8745875017857399817L;

    abstract public Object parse(JSONObject object);

    abstract public JSONObject toJSONObject();

    public int result;

    public String msg;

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

    /**
     * Missing keys give result 0 and msg "" through optInt and optString, and a null object keeps
     * the previous values.
     */
    public void setBaseResult(JSONObject object)
    {
        if (object != null)
        {
            result = object.optInt("result");
            msg = object.optString("msg");
        }
    }

    public JSONObject getBaseResult()
    {
        JSONObject object = new JSONObject();
        try
        {
            object.put("result", result);
            object.put("msg", msg);
        }
        catch (JSONException e)
        {
            Logger.e("BaseResultSerializable", "JsonException", e);
        }
        return object;
    }
}
