package com.cn21.ecloud.bean;

/**
 * desc: CloudAlbum项目中，对CloudAlbumView进行数据赋值时，可能会有多种类型的Item(ViewHolder)加载同一份数据；
 * data: 要显示的数据；
 * dataType: 数据类型，用来标记这份data是出于哪一个 tab 哪一个类别的数据；
 * viewType: 同一份数据与哪个自定义的Item类对应；
 * operationType: 当一份 data 设置完毕之后，整个项目中其实是有很多类在操作这一份data的，因此需要 operationType
 * 标记用哪个类来操作这一份数据(data)；
 * dataSize: 为了标记当前分类数据有多少；
 */
public class CloudAlbumData {
    /**
     * Untyped on purpose; dataType and viewType tell the reader which cast applies.
     */
    public Object data;
    public int dataType;
    public int viewType;
    public int operationType;
    /**
     * The item count of the current category, not the size of data.
     */
    public int dataSize;
}
