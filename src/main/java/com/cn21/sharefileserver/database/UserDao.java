/*
 * Keeps a local SQLite record of user ids, adding an id only when findUser returns no row for it.
 * Both methods open the database through the shared helper. After destroy nulls the helper, any
 * further call throws NullPointerException.
 */
package com.cn21.sharefileserver.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.sharefileserver.bean.User;

public class UserDao {
	
	UserDbHelper dbHelper;

	
	public UserDao(Context context){
		dbHelper = new UserDbHelper(context);
	}
	

	public void destroy(){
		if(dbHelper != null){
			dbHelper.close();
		}
		dbHelper = null;
		
	}
	
	public void addUser(String userId){
		 // Looking the id up first keeps each userId stored at most once.
		 User user = findUser(userId);
		 if(user == null){	//表里面没有这条记录
			 SQLiteDatabase db = dbHelper.getWritableDatabase();
			 db.execSQL("insert into user(userId) values(?)",
					 	new Object[]{userId});
			 db.close();
		 }
	
	}

	
	public User findUser(String userId){
		 SQLiteDatabase db = dbHelper.getReadableDatabase();
		 Cursor cursor = db.rawQuery("select * from user where userId=?", new String[]{userId});
		 if(cursor != null){
			 User user = new User();
			 // Only the first matching row is read. With no match the cursor is closed and null is
			 // returned.
			 if (cursor.moveToFirst() ){
				 user._id = cursor.getInt(cursor.getColumnIndex("_id"));
				 user.userId = cursor.getString(cursor.getColumnIndex("userId"));
				 cursor.close();
				 return user;
		      }else{
		    	  cursor.close();
		      }
		 }
	      return null;
	}

}
