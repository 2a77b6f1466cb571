/*
 * Keeps drafts in a local SQLite table that holds one content string per suid, using one static
 * database handle. init must run before the other methods, because it opens db and creates
 * draft_table if absent. saveDraft reads through query and then chooses between insert and update.
 */
package com.norlerio.splus.Utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SQLLiteUtils {

	//定义一个SQLiteDatabase的实例
	public static SQLiteDatabase db;
	public static void CreatDB(){
		//创建或打开一个数据库
		db = SQLiteDatabase.openOrCreateDatabase("/data/data/com.norlerio.splus/happylifebeyond.db",null);
	}

	public static void  createTable() {
		// 使用sql语句创建数据表
		String stu_table="create table if not exists draft_table"+"(_id integer primary key autoincrement,"+"suid text,scontent text)";
		db.execSQL(stu_table);
	}

	public static void init() {
		CreatDB();
		createTable();
	}

	// 已有草稿则更新，否则插入
	public static void saveDraft(String suid_temp,String scontent_temp) {
		// A null result means there is no row for this suid, so a new row is inserted. Otherwise
		// the existing row's content is overwritten.
		String qscontent=query(suid_temp);
		if(qscontent==null){
			insert(suid_temp,scontent_temp);
		}else{
			update(suid_temp,scontent_temp);
		}
	}

	public static void insert(String suid,String scontent){
		// ContentValues 以键值对形式存放数据，键为列名
		ContentValues cValue = new ContentValues();
		cValue.put("suid",suid);
		cValue.put("scontent",scontent);
		db.insert("draft_table",null,cValue);

	}

	public static void update(String suid,String scontent){
		String sql="update draft_table set scontent = ? where suid = ?";
		db.execSQL(sql, new Object[]{scontent, suid});
	}

	/**
	 * Reads every row and compares suid in Java rather than filtering in SQL. If several rows
	 * match, the last one read wins. Returns null when no row matches.
	 */
	public static String query(String suid_temp){

		// 查询 draft_table 的所有内容，结果存放在 cursor 游标对象中
		Cursor cursor=db.query("draft_table",null,null,null,null,null,null);
		// 定义变量接收表的信息

		String scontent =null;
		// 如果游标移动成功
		if (cursor!=null&&cursor.moveToFirst()){

			// 通过循环取表内的数据
			for(int i=0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				// Column 1 is suid and column 2 is scontent, following the create statement's
				// order after _id.
				String suid  = cursor.getString(1);
				if(suid.equals(suid_temp))
				{
					scontent = cursor.getString(2);
				}

			}
		}
		if (cursor!=null){
			cursor.close();
		}
		return scontent;
	}

}
