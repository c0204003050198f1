package com.lantevo;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Registration screen. It shows the one-time form, prefilled from the local database when one
 * exists, and locks the form once a registration has been recorded.
 */
public class regispg extends Activity {
	Button registerButton;
	String regId;
	EditText unm,uemail,tsno,mono,comp1,comp2;
	SharedPreferences prefs;
	int runCount;
	private Context con = this;
	int launchCount=1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(0);
		// A window feature must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.regpg);
		prefs = getSharedPreferences("Regicou", Context.MODE_PRIVATE);
		// The stored count is written only after the server accepted the registration. For
		// example, on first launch 0 is stored, so runCount is 1 and the form stays open. After
		// success 1 is stored, so the next launch gives 2 and the form locks.
		runCount=prefs.getInt("rcou", 0);
		runCount++;
		try {
			regId = GCMRegistrar.getRegistrationId(this);
			GCMRegistrar.isRegistered(this);
   		} 
		catch (Exception e) {
			// On failure regId stays null and is later sent as the text "null".
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
		TelephonyManager phnManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		String imei=phnManager.getDeviceId();
		
		unm=(EditText)findViewById(R.id.unm);
		uemail=(EditText)findViewById(R.id.uemail);
		tsno=(EditText)findViewById(R.id.tsno);
		mono=(EditText)findViewById(R.id.mono);
		comp1=(EditText)findViewById(R.id.comp1);
		// load mobile number from file
		loadMobileNumber();
		
		// load old data for update
		dbhandel dh = new dbhandel(); 
		boolean b=dh.checkDataBase();
		if(b==true)
		{
			Cursor c1=null;
			
			try {
				c1= dh.selectd();
			} catch (IOException e) {
			}
			if (c1 != null  ) {
				// Only the first row is read. The registration step keeps the table to that one
				// row.
				if (c1.moveToFirst()) {
		        	 unm.setText(c1.getString(c1.
		                 getColumnIndex("unm")).toString());
		        	 uemail.setText(c1.getString(c1.
			                 getColumnIndex("ueml")).toString());
		        	 tsno.setText(c1.getString(c1.
			                 getColumnIndex("tsno")).toString());
		        	 mono.setText(c1.getString(c1.
			                 getColumnIndex("mobno")).toString());
		        	 comp1.setText(c1.getString(c1.
			                 getColumnIndex("orgnm")).toString());
				}
				c1.close();
			}
		}
		// The mobile number always comes from the file and is never typed.
		mono.setEnabled(false);
		
		registerButton = (Button) findViewById(R.id.regisb);
		// Any launch after a recorded registration hides the button and makes every field
		// read-only.
		if(runCount>1)
		{
			
			registerButton.setVisibility(View.INVISIBLE);
			unm.setEnabled(false);
			uemail.setEnabled(false);
			mono.setEnabled(false);
			tsno.setEnabled(false);
			comp1.setEnabled(false);
			
		}
		registerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				boolean allFilled=true;
				if(unm.getText().toString().equals(""))
				{
					allFilled=false;
				}
				if(uemail.getText().toString().equals(""))
				{
					allFilled=false;
				}
				if((mono.getText().toString().equals("")) && (mono.length()<10))
				{
					allFilled=false;
				}
				// The tsno field must be exactly nine characters long.
				if(tsno.length()<9 || tsno.length()>9)
				{
					allFilled=false;
				}
				if(comp1.getText().toString().equals(""))
				{
					allFilled=false;
				}
				if(allFilled==true)
				{
					new AlertDialog.Builder(regispg.this)
					.setMessage("This is one time registration. Please enter details carefully.")
					.setCancelable(false)
					.setPositiveButton("Continue...", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {	
							// create the local database in /TR
							dbhandel dbh = new dbhandel(); 
							File f = new File(Environment.getExternalStorageDirectory().toString()+"/TR");
							if(f.isDirectory()){
								try {
									dbh.createDataBase(f.toString());
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							else
							{
								if (f.mkdirs())
								{
									try {
										dbh.createDataBase(f.toString());
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								else
								{
									// Without the /TR directory no database can be created, so the
									// app exits.
									finish();
									System.exit(0);
								}
							}// end of else not a directory
							// sqlEscapeString quotes each value and doubles any single quote, so a
							// name such as O'Neil still forms a valid statement.
							String sql = "insert into t1 (unm,ueml,tsno,mobno,orgnm) values("
									 + DatabaseUtils.sqlEscapeString(unm.getText().toString()) + ","
									 + DatabaseUtils.sqlEscapeString(uemail.getText().toString()) + ","
									 + DatabaseUtils.sqlEscapeString(tsno.getText().toString()) + ","
									 + DatabaseUtils.sqlEscapeString(mono.getText().toString()) + ","
									 + DatabaseUtils.sqlEscapeString(comp1.getText().toString()) + ")";
							  try {
							  // Deleting first keeps t1 to the single row that the next launch
							  // reads back.
							  dbh.delall();
							  dbh.insdata(sql);
							
		// send registration details to the server
								  String gmail=getGmail();								    
							String eurl;
							URI uri=null;
								try {
									// The multi-argument URI constructor percent-encodes the
									// query. The details travel in the query string of a POST with
									// no body.
									uri = new URI("http", "www.reportserver.example", "/gcm/tregi.php", 
											"unm="+unm.getText()
											+"&email="+uemail.getText()
											+"&tsno="+tsno.getText()
											+"&mono="+mono.getText()
											+"&org="+comp1.getText()
											+"&ime="+imei
											+"&regId="+regId
											+"&gmail="+gmail
											, null);
								} catch (URISyntaxException e1) {
									e1.printStackTrace();
								}							
								eurl=uri.toASCIIString();
							// off the UI thread; registered (the run counter saved) once the server has it
							new AsyncTask<Void, Void, Exception>() {
								protected Exception doInBackground(Void... params) {
									try {
									HttpClient httpclient = new DefaultHttpClient();
									HttpPost httppost = new HttpPost(eurl);
									
									httpclient.execute(httppost);	
									} catch (IOException e) {
										return e;
									}
									return null;
								}
								// A response of any status counts as success. On an IOException
								// the error is shown, nothing is saved, and the form stays open
								// for another try.
								protected void onPostExecute(Exception e) {
									if (e != null) {
										Toast.makeText(con, e.toString(), Toast.LENGTH_LONG).show();
										return;
									}
								  SharedPreferences.Editor  editor = prefs.edit();
								  editor.putInt("rcou", runCount);
								  editor.commit();
							Intent inte = new Intent(regispg.this, fioption.class);
							startActivity(inte);
							finish();
								}
							}.execute();
						} catch (IOException e) {
							e.printStackTrace();
						}

						}
					})
					.setNegativeButton("Back", null).show();		
				}
				else
				{
					Toast.makeText(con, "Plz Insert All Details" , Toast.LENGTH_SHORT).show();
				}
			}
			
		});
	}
	
	/**
	 * Returns the name of the first account of type com.google, or null when the device has none.
	 */
	public String getGmail()
	{
      AccountManager am = AccountManager.get(getApplicationContext());     
      Account[] accounts = am.getAccounts();
      String get_mail_id = null;
      for (Account ac : accounts) {
          String actype = ac.type;
          if (actype.equals("com.google")) {
          	get_mail_id = ac.name;
              break;
          }
      }
		return get_mail_id;
	}
	
	/**
	 * Reads abc.bin from /TR on external storage. The mobile number is the first ten characters of
	 * the first kilobyte read.
	 */
	private void loadMobileNumber() {
	      File f = new File(Environment.
	                getExternalStorageDirectory().
	                toString() + "/TR"
	                );
	      File ff = new File(f.getPath() + "/abc.bin");
	      byte[] data_a = new byte[1024];
	      try {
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
	      } catch (IOException e) {
	          e.printStackTrace();
	      }
	      final String dt = new String(data_a);
	      mono.setText(dt.substring(0, 10));
	}
}
