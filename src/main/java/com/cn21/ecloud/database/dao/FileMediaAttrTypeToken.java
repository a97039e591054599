/*
 * Gson TypeToken for List<File.MediaAttr>, which FileLocalDao.getFiles uses to parse each row's
 * media_attr text.
 */
package com.cn21.ecloud.database.dao;

import com.cn21.ecloud.analysis.bean.File;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class FileMediaAttrTypeToken extends TypeToken<List<File.MediaAttr>>{ 
	final FileLocalDao dao;

	FileMediaAttrTypeToken(FileLocalDao filelocaldao) {
		super(); 
		dao = filelocaldao;
	}
}
