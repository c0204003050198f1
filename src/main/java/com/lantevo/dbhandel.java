/*
 * Wraps a SQLite file named trdb in a TR folder on external storage, with registration rows kept
 * in table t1. createDataBase opens or creates the file. selectd reopens it and returns every t1
 * row. delall and insdata run on whatever connection mDataBase holds, so one of the other two must
 * have been called first on the same instance.
 */
package com.lantevo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class dbhandel {
	 public Context con;
	/**
	 * Static, so a path set through any instance is shared by all of them.
	 */
	private  static String DB_PATH = "";
	 private  static String DB_NAME = "trdb";
	private SQLiteDatabase mDataBase;
	
	public void delall() throws IOException
	{	
		mDataBase.execSQL("delete from t1");
	}
	public void insdata(String sql) throws IOException
	{
		mDataBase.execSQL(sql);
	}
	
	public Cursor selectd() throws IOException
	{
		
		// The path is rebuilt on each call, so the file is always looked for under the TR folder.
		File file = new File(Environment.getExternalStorageDirectory().toString()+"/TR");
		DB_PATH = file.toString();
		 Cursor c =null;		
		 
			// Open and query errors are swallowed, leaving c null; callers check for null before
			// using it.
			try {
				mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/"+DB_NAME, null,SQLiteDatabase.OPEN_READWRITE);
				 c=mDataBase.rawQuery("SELECT * FROM t1",null);    
				
				} 
				 catch (Exception e)
		        {
				 }
			 return c;
	}
	/**
	 * mcheckDataBase resets DB_PATH to the TR folder on external storage, so the file used is
	 * under that folder whatever dbpath holds.
	 */
	public void createDataBase(String dbpath) throws IOException{
		DB_PATH=dbpath;
		boolean mDataBaseExist = mcheckDataBase();
		
		if(!mDataBaseExist)
		{
			
			File dbFile = new File(DB_PATH+"/"+DB_NAME);
	        mDataBase = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
	        // Creates t1 for a new file, with six columns; flag defaults to 0.
	        mDataBase.execSQL("CREATE TABLE IF NOT EXISTS t1 (unm text,ueml text,tsno text,mobno text, orgnm text,flag int(1) default 0);");
			
		}
		else
		{
	        mDataBase = SQLiteDatabase.openDatabase(DB_PATH+"/"+DB_NAME, null,SQLiteDatabase.OPEN_READWRITE);
		}
	}
	
	private boolean mcheckDataBase()
	{
		
		File file = new File(Environment.getExternalStorageDirectory().toString()+"/TR");
		DB_PATH = file.toString();
		File dbFile = new File(DB_PATH+"/"+DB_NAME);
		 
		return dbFile.exists();
		 
    }
	/**
	 * Runs the same existence check as mcheckDataBase, but from outside the class.
	 */
	public boolean checkDataBase()
	{
		
		File file = new File(Environment.getExternalStorageDirectory().toString()+"/TR");
		DB_PATH = file.toString();
		File dbFile = new File(DB_PATH+"/"+DB_NAME);
		 
		return dbFile.exists();
   }


}
