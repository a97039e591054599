/*
 * Holds the paging and filter values for one photo list request. copyOf gives an independent copy,
 * and with a null source it returns a default query (albumId -1, endDate null, numbers 0);
 * beginDate is a fixed constant and is not copied. toString lists every field except quickLoad.
 */
package com.cn21.ecloud.album.loader;

/** 
* @ClassName: AlbumQuery 
* @Description: 管理图片列表查询参数
*/
public class AlbumQuery {

	// 相册ID
	public long albumId = -1;

	// 开始时间，固定为1970-01-01 00:00:00
	public final String beginDate = "1970-01-01 00:00:00";

	// 结束时间
	public String endDate;

	// 照片类型
	public long phType; 
	
	// 页码
	public int pageNum;

	// 每页数量
	public int pageSize;

	// 1: 快速加载（首页先取少量），0: 按页加载
	public long quickLoad;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("albumId=").append(this.albumId);
		builder.append(", beginDate=").append(this.beginDate);
		builder.append(", endDate=").append(this.endDate);
		builder.append(", phType=").append(this.phType);
		builder.append(", pageNum=").append(this.pageNum);
		builder.append(", pageSize=").append(this.pageSize);

		return builder.toString();
	}

	public static AlbumQuery copyOf(AlbumQuery source) {
		AlbumQuery params = new AlbumQuery();
		if (source != null) {
			params.albumId = source.albumId;
			params.endDate = source.endDate;
			params.phType = source.phType;
			
			params.pageNum = source.pageNum;
			params.pageSize = source.pageSize;
			params.quickLoad = source.quickLoad;
		}
		return params;
	}
}
