/*
 * Holds one product entry and can cross process or component boundaries as a Parcel. writeToParcel
 * writes the fields and CREATOR rebuilds an Instruction by reading them back in the same order.
 * Fields are filled through setters, both by CREATOR and by other code.
 */
package com.ct.yjdg.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Instruction implements Parcelable{
	private String product_name;
	private String pinyin_code;
	private String quick_code;
	private String remarks;
	private String money;
	private String flow;
	private String numberCode;
	private String port;
	private int product_id;
	private String version;
	
	private String interfaceUrl;

	/**
	 * Reads an int first, then ten strings, exactly in writeToParcel's order. A Parcel carries no
	 * field names, so reordering or adding a field on only one side shifts every later value into
	 * the wrong setter.
	 */
	public static final Parcelable.Creator<Instruction> CREATOR = new Parcelable.Creator<Instruction>() {   
        public Instruction createFromParcel(Parcel in) {   
            // Built with the implicit no-argument constructor, then filled field by field through
            // setters.
            Instruction result = new Instruction();   
            result.setProduct_id(in.readInt());
            result.setProduct_name(in.readString());
            result.setPinyin_code(in.readString());
            result.setQuick_code(in.readString());
            result.setRemarks(in.readString());
            result.setMoney(in.readString());
            result.setFlow(in.readString());
            result.setVersion(in.readString());
            result.setNumberCode(in.readString());
            result.setPort(in.readString());
            result.setInterfaceUrl(in.readString());
            return result;   
        }   
  
        // Lets Android allocate typed arrays, for example when a List or array of Instruction is
        // unparcelled.
        public Instruction[] newArray(int size) {   
            return new Instruction[size];   
        }   
    };

	public String getFlow() {
		return flow;
	}

	public String getInterfaceUrl() {
		return interfaceUrl;
	}

	public String getMoney() {
		return money;
	}

	public String getNumberCode() {
		return numberCode;
	}

	public String getPinyin_code() {
		return pinyin_code;
	}

	public String getPort() {
		return port;
	}

	public int getProduct_id() {
		return product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getQuick_code() {
		return quick_code;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getVersion() {
		return version;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public void setInterfaceUrl(String interfaceUrl) {
		this.interfaceUrl = interfaceUrl;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setNumberCode(String numberCode) {
		this.numberCode = numberCode;
	}

	public void setPinyin_code(String pinyin_code) {
		this.pinyin_code = pinyin_code;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public void setQuick_code(String quick_code) {
		this.quick_code = quick_code;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Returns 0 because no field is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// product_id goes first as the only int. The order differs from the field declaration
		// order, so the CREATOR sequence, not the declarations, is the reference when editing.
		dest.writeInt(product_id);
		dest.writeString(product_name);
		dest.writeString(pinyin_code);
		dest.writeString(quick_code);
		dest.writeString(remarks);
		dest.writeString(money);
		dest.writeString(flow);
		dest.writeString(version);
		dest.writeString(numberCode);
		dest.writeString(port);
		dest.writeString(interfaceUrl);
	}
}
