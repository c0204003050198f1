package com.lantevo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the messages waiting for this device's mobile number and stores them in the local
 * database mymsg. The server is told to mark them fetched only after every one was stored.
 */
public class xmlcheck{

	  static int instanceCounter = 1;
	  private static String DB_PATH = "";
	  private static String DB_NAME = "mymsg";
	  private SQLiteDatabase mDataBase;
	  private HttpPost httppost;
	    public Context con;
	    String mobileNumber;
	    InputStream responseStream;
	    private String result;
	    private int stat = 0;
	    public int z=0;
	    String[] data ={"No Net Connection"};
	    String[] hdata ={"No Data "};

	    public void loaddata() {
	    	
	    	try {
	        File f = new File(Environment.
	                getExternalStorageDirectory().
	                toString() + "/TR"
	                );
	        File ff = new File(f.getPath() + "/abc.bin");
	        // DB_PATH is static and set here, so createDataBase and checkDataBase must run after
	        // this line.
	        DB_PATH = f.getPath() + "/";
	        createDataBase();
	        byte[] data_a = new byte[1024];
	            FileInputStream in = new FileInputStream(ff);
	            
	            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	            int readNum;
	            try {
	            while ((readNum = in.read(data_a)) != -1) {
	                buffer.write(data_a, 0, readNum);                    
	            }            
	            } finally {
	            in.close();    
	            }
	            final String dt = new String(buffer.toByteArray());
	           // This is the same file, and the same first ten characters, that the registration
	           // screen uses as the mobile number.
	           mobileNumber=dt.substring(0, 10);
	    String eurl="http://www.reportserver.example/gcm/mesnger/jfirst1.php?id="+mobileNumber;
	   try{
		   HttpClient httpclient = new DefaultHttpClient();
		httppost = new HttpPost(eurl);
		
		HttpResponse response = httpclient.execute(httppost);
		   HttpEntity entity = response.getEntity();
		   responseStream = entity.getContent();
		   Log.e("log_tag", "connection success ");	
	   }
	   catch(Exception e)
		{
			Log.e("log_tag", "Error in http connection "+e.toString());
		}
		//convert response to string
		try{
		BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"iso-8859-1"),8);
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null)
		{
		    sb.append(line + "\n");
		}
		responseStream.close();
		result=sb.toString();
		
		}
		catch(Exception e)
		{
			Log.e("log_tag", "Error converting result "+e.toString());
		}
		//parse json data
		try{
			// The response must be a JSON array of objects with msg, frm and stime. A missing key
			// throws, and nothing is stored.
			JSONArray jArray = new JSONArray(result);
			int cou=jArray.length();
			String[] msg=new String[cou];
			String[] frm=new String[cou];
			String[] rdt=new String[cou];			
			for(int i=0;i<jArray.length();i++){
				JSONObject json_data = jArray.getJSONObject(i);
				msg[i]=json_data.getString("msg");
				frm[i]=json_data.getString("frm");
				rdt[i]=json_data.getString("stime");
			}
				// Entries with an empty msg are dropped from all three arrays so they stay
				// aligned. For example, msg values "a", "" and "b" keep only entries 0 and 2.
				List<String> list = new ArrayList<String>();
			    for(String s : msg) {
			        if(s != null && s.length() > 0) {
			            list.add(s);
			        }
			    }
			    String[] data = list.toArray(new String[list.size()]);
				list = new ArrayList<String>();
			    for(int k=0;k<msg.length;k++) {
			        if(msg[k] != null && msg[k].length() > 0) {
			            list.add(frm[k]);
			        }
			    }
			    String[] dfrm = list.toArray(new String[list.size()]);
				list = new ArrayList<String>();
			    for(int k=0;k<msg.length;k++) {
			        if(msg[k] != null && msg[k].length() > 0) {
			            list.add(rdt[k]);
			        }
			    }
			    String[] ddt = list.toArray(new String[list.size()]);
			    cou=list.size();
		// all the messages are stored, or none, and the server keeps them
		mDataBase.beginTransaction();
		// The first failed insert sets stat to -1 and stops the loop, so the transaction rolls
		// back. With no messages stat is left unchanged.
		for(int i=0;i<cou;i++){
		try{
			 String sql ="insert into t1 (msg,dt,frm) values(?,?,?)";
			 mDataBase.execSQL(sql, new Object[] { data[i], ddt[i], dfrm[i] });
             stat=1;
			 
		}
		catch(Exception e)
		{
			stat=-1;
			break;
		}
		}// end of for loop
		if(stat==1) mDataBase.setTransactionSuccessful();
		mDataBase.endTransaction();
		     
	    }
	    catch(JSONException e){
	        Log.e("log_tag", "Error parsing data "+e.toString());
	       }
		
	   } catch(Exception e)
	    	{}
	    // The database is closed on every path once it has been opened.
	    if (mDataBase != null) mDataBase.close();
	    if(stat==1)
	    {
	    	// This request is sent only after a committed batch. A failure here is ignored.
	    	String fnm="http://www.reportserver.example/gcm/mesnger/fupd.php?id="+ mobileNumber;
			try{
				   HttpClient httpclient = new DefaultHttpClient();
				httppost = new HttpPost(fnm);
				httpclient.execute(httppost);
				httpclient.getConnectionManager().shutdown();
				 }
			catch(Exception e)
				{
				}
	    }
	    }
	    /**
	     * Opens mymsg under DB_PATH, creating it and table t1 on first use. Every new message gets
	     * flag 1 by default.
	     */
	    public void createDataBase() throws IOException {
	    	boolean mDataBaseExist = checkDataBase();
	        if (!mDataBaseExist) {
	            File dbFile = new File(DB_PATH + DB_NAME);
				mDataBase = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
				 
				        
				 String cDetails = "CREATE TABLE IF NOT EXISTS t1" + "("
				                             + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				                             + "msg" + " text,"
				                             + "dt" + " text, "
				                             + "frm" + " text,"
				                             + "flag" + " int(1) default 1"
				                             + ");";
				                  mDataBase.execSQL(cDetails);
				                
				
	            
	        } else {
				mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME
						, null
						, SQLiteDatabase.OPEN_READWRITE);
	        }
	    }
	    /**
	     * Checks whether the message database file already exists.
	     * @return true if it exists, false if it doesn't
	     */
	    private boolean checkDataBase() {
	        File dbFile = new File(DB_PATH + DB_NAME);
	        
	        return dbFile.exists();
	    }
	    
	    
	


}
