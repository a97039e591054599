/*
 * Holds one balance entry as eight string fields and converts it to and from an org.json object
 * with matching key names. parse copies each key into its field through the setter and returns the
 * same instance. toJSONObject reads the fields back through the getters, and toString renders that
 * JSON. Because every field is a String, amounts and dates arrive as text, and nothing here does
 * arithmetic or date parsing on them.
 */
package cn.com.chinatelecom.account.lib.bean;

import cn.com.chinatelecom.account.lib.utils.Logger;

import com.mibevan.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceInfo implements Serializable
{

    /**
     * Java serialization checks this value against the stream, so changing it makes instances
     * serialized earlier fail to load.
     */
    private static final long serialVersionUID = 1711096215853425429L;

    public String getBalanceAmount()
    {
        return balanceAmount;
    }

    public void setBalanceAmount(String balanceAmount)
    {
        this.balanceAmount = balanceAmount;
    }

    public String getBalanceAvailable()
    {
        return balanceAvailable;
    }

    public void setBalanceAvailable(String balanceAvailable)
    {
        this.balanceAvailable = balanceAvailable;
    }

    public String getBalanceItemTypeDetail()
    {
        return balanceItemTypeDetail;
    }

    public void setBalanceItemTypeDetail(String balanceItemTypeDetail)
    {
        this.balanceItemTypeDetail = balanceItemTypeDetail;
    }

    public String getBalanceReserved()
    {
        return balanceReserved;
    }

    public void setBalanceReserved(String balanceReserved)
    {
        this.balanceReserved = balanceReserved;
    }

    public String getBalanceUsed()
    {
        return balanceUsed;
    }

    public void setBalanceUsed(String balanceUsed)
    {
        this.balanceUsed = balanceUsed;
    }

    public String getEffDate()
    {
        return effDate;
    }

    public void setEffDate(String effDate)
    {
        this.effDate = effDate;
    }

    public String getExpDate()
    {
        return expDate;
    }

    public void setExpDate(String expDate)
    {
        this.expDate = expDate;
    }

    public String getUnitTypeId()
    {
        return unitTypeId;
    }

    public void setUnitTypeId(String unitTypeId)
    {
        this.unitTypeId = unitTypeId;
    }

    public static long getSerialversionuid()
    {
        return serialVersionUID;
    }

    /**
     * The fields are public as well as behind setters, so parse and direct assignment write the
     * same state.
     */
    public String balanceAmount;  // 余额总量

    public String balanceAvailable; // 余额可用量

    public String balanceItemTypeDetail;

    public String balanceReserved;

    public String balanceUsed; // 余额已用量

    public String effDate; // 余额生效日期

    public String expDate; // 余额到期日期

    public String unitTypeId; // 单位

    /**
     * A null argument leaves every field as it was and still returns this. For a non-null object
     * every field is overwritten. optString yields an empty string for a missing key, so parsing
     * an object without "expDate" leaves the field as "" rather than null.
     */
    public BalanceInfo parse(JSONObject object)
    {
        if (object != null)
        {

            setBalanceAmount(object.optString("balanceAmount"));
            setBalanceAvailable(object.optString("balanceAvailable"));
            setBalanceItemTypeDetail(object.optString("balanceItemTypeDetail"));
            setBalanceReserved(object.optString("balanceReserved"));
            setBalanceUsed(object.optString("balanceUsed"));
            setEffDate(object.optString("effDate"));
            setExpDate(object.optString("expDate"));
            setUnitTypeId(object.optString("unitTypeId"));
        }
        return this;
    }

    /**
     * org.json's put removes a key whose value is null, so fields never set are left out of the
     * result rather than written as JSON null. A field parsed from a missing key holds "" and is
     * still written.
     */
    public JSONObject toJSONObject()
    {
        JSONObject object = new JSONObject();
        try
        {
            object.put("balanceAmount", getBalanceAmount());
            object.put("balanceAvailable", getBalanceAvailable());
            object.put("balanceItemTypeDetail", getBalanceItemTypeDetail());
            object.put("balanceReserved", getBalanceReserved());
            object.put("balanceUsed", getBalanceUsed());
            object.put("effDate", getEffDate());
            object.put("expDate", getExpDate());
            object.put("unitTypeId", getUnitTypeId());

        }
        catch (JSONException e)
        {
            Logger.e("BalanceInfo", "JsonException", e);
            e.printStackTrace();
        }
        return object;
    }

    /**
     * The text shows only the keys that toJSONObject emits, rendered through
     * JSONObjectInstrumentation.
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
