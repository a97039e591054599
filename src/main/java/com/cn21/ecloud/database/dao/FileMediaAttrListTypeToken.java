/*
 * Gson TypeToken capturing List<File.MediaAttr>, which FileLocalDao.queryFiles uses to parse the
 * media_attr column.
 */
package com.cn21.ecloud.database.dao;

import com.cn21.ecloud.analysis.bean.File;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class FileMediaAttrListTypeToken extends TypeToken<List<File.MediaAttr>>{ 
	final FileLocalDao dao;

	FileMediaAttrListTypeToken(FileLocalDao filelocaldao) {
		super(); 
		dao = filelocaldao;
	}
}
