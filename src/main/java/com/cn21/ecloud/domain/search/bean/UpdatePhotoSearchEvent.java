/*
 * An event object that carries one flag, isUpdate, which defaults to false.
 */
package com.cn21.ecloud.domain.search.bean;

import com.cn21.ecloud.common.keep.IKeepAll;

public class UpdatePhotoSearchEvent implements IKeepAll{

    public boolean isUpdate;
}
