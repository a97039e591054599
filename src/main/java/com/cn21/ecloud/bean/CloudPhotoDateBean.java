package com.cn21.ecloud.bean;

import com.cn21.ecloud.analysis.bean.PhotoFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one day of the timeline, with the places they were taken at.
 */
public class CloudPhotoDateBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Date of the photos, "yyyy-MM-dd..." as the server gives it. */
	public String picOpTime;
	public List<PhotoFile> fileList = new ArrayList<PhotoFile>();
	public List<String> countryList;
	public List<String> provinceList;
	public List<String> cityList;
	public List<String> districtList;
	public List<String> businessList;
	public List<String> poiNameList;
}
