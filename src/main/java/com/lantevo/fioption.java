/*
 * Acts as the main menu. On first run it asks for a ten-digit mobile number, saves it to a file on
 * external storage and sends it to the server. It then wires buttons that open the demo,
 * registered companies, registration, FAQ and contact screens. The file abc.bin under the TR
 * folder marks that a number was saved, and while it is missing the dialog appears on every
 * launch. Quitting goes through a confirmation dialog, then checkanother and findapp, which may
 * offer a store page for another app before the activity finishes.
 */
package com.lantevo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class fioption extends Activity {
final Context con=this;	
String unm=null;
Button demo,vyd,md,cont,quit,faq;
SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting this activity with the boolean extra "finish" set to true closes it and ends
        // the process before any layout is built.
        boolean finish = getIntent().getBooleanExtra("finish", false);
        if(finish)
        {
            finish();
            System.exit(0);
        }
        this.getWindow().setWindowAnimations(0);
 	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	this.setContentView(R.layout.foption);
    	// Creates the TR folder on external storage when it is absent, so the marker file below
    	// can be created inside it.
    	final File file = new File(Environment.getExternalStorageDirectory().toString() + "/TR"); 
		if(!file.isDirectory())
		{
			file.mkdirs();
		}
    	final File f2=new File(file.toString()+"/abc.bin");
    	if(!f2.isFile()){
    		final Dialog d1 = new Dialog(con);
			d1.setContentView(R.layout.getmono);
    		d1.setTitle("Enter Mobile No:");
			final EditText et = (EditText) d1.findViewById(R.id.editText1);
			Button dialogButton = (Button) d1.findViewById(R.id.button1);
			Button dialogButton2 = (Button) d1.findViewById(R.id.button2);
			// on a valid number, save and register it, then close the custom dialog
			dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			unm=et.getText().toString();
			// Only the length is checked, so any ten characters pass. On success the number
			// becomes the file's whole content and is then sent as the mono query parameter.
			if(unm.length()==10){	
			//****************Writing File***********************
					try {
					 f2.createNewFile();
					 FileOutputStream fos = new FileOutputStream(f2);
					 fos.write(unm.getBytes());
					 fos.close();
					 //--------------------------------Sending Mobile no to Central---------------------------
					 URI uri=null;
						try {
								// The five-argument URI constructor quotes characters that are
								// illegal in a query, and toASCIIString escapes non-ASCII ones, so
								// the entered text is sent encoded.
								uri = new URI(
								         "http",
								         "www.mobilereports.example",
								         "/gcm/mregi.php",
								         "mono="+unm,
								         null);
								} catch (URISyntaxException e) {
										e.printStackTrace();
								}
							final String eurl=uri.toASCIIString();
							// off the UI thread; a number the server did not get is asked again
							new AsyncTask<Void, Void, Exception>() {
							protected Exception doInBackground(Void... params) {
								try {
							    		HttpClient httpclient = new DefaultHttpClient();
							    		HttpPost httppost = new HttpPost(eurl);
							    		// The response is ignored; only an exception counts as a
							    		// failure.
							    		httpclient.execute(httppost);
							    	} catch (Exception e) {
							    		return e;
							    		}
								return null;
							}
							protected void onPostExecute(Exception e) {
								if (e != null) {
									f2.delete();
									Toast.makeText(con, e.toString(), Toast.LENGTH_LONG).show();
								}
							}
							}.execute();
					 } catch (IOException e) {Log.e("Controller", e.getMessage() + e.getLocalizedMessage() + e.getCause());
					}
			// After a valid number the dialog closes even if writing or sending failed; a wrong
			// length keeps it open and shows a toast.
			d1.dismiss();}else Toast.makeText(con, "Please Enter 10 Digits Only", Toast.LENGTH_LONG).show();}});
			dialogButton2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				// Cancel closes both the dialog and this activity, so the menu is not reachable
				// without a number.
				d1.dismiss();
				finish();
				}});
			d1.show();
		}
    	demo=(Button)findViewById(R.id.demo);
    	vyd=(Button)findViewById(R.id.vyd);
    	md=(Button)findViewById(R.id.md);
    	cont=(Button)findViewById(R.id.cont);
    	quit=(Button)findViewById(R.id.quit);
    	faq=(Button)findViewById(R.id.faq);
    	md.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					dbhandel dh=new dbhandel();
					// The companies screen opens with the "Regi" extra only when the database
					// exists and selectd returns a cursor. The cursor is closed at once and only
					// checked for null, so an empty result still passes. A thrown IOException
					// leaves it null and shows the no-companies toast.
					if(dh.checkDataBase()){
							Cursor c1=null;
	  					try {
							c1=dh.selectd();
							} catch (IOException ioe) {
							}
						if(c1!=null){
							c1.close();
							Intent inte;
			    			inte=new Intent(con,comp.class);
			    			inte.putExtra("comp", "Regi");
			    			startActivity(inte);}else{
	  						Toast.makeText(con, "No Companies Created Yet", Toast.LENGTH_SHORT).show();
	  						
			    			
	  		}}else{Toast.makeText(con, "Not Registered Yet. Take a Demo " +
										"\nand then Register to get " +
										"\nFREE TRIAL TCP, or see FAQ.", Toast.LENGTH_SHORT).show();}
			}});
    	vyd.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			// The rcou value in the Regicou preferences picks the path. A value of 0, which is
			// also the default when the key is absent, shows the explanation dialog first; any
			// other value opens regispg directly.
			prefs=getSharedPreferences("Regicou",Context.MODE_PRIVATE);
			int n = prefs.getInt("rcou", 0);
			if(n==0){show();}else{
			Intent inte;
			inte=new Intent(fioption.this,regispg.class);startActivity(inte);}
			}});
   		faq.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent inte;
				inte=new Intent(con,faq.class);startActivity(inte);
			}});
    	demo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent inte;
    			inte=new Intent(con,comp.class);
    			inte.putExtra("comp", "Demo");
    			startActivity(inte);
			}});
    	cont.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent inte;
			inte=new Intent(con,contus.class);startActivity(inte);
			}});
    	quit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Quit reuses the back-button confirmation.
				onBackPressed();
			}});
    }
    
@Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
            .setMessage("Are you sure you want to exit?")
            .setCancelable(false)
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    checkanother();
                }
            })
            .setNegativeButton("No", null)
            .show();
    }
    /**
     * The activity always ends up finishing except through Now. When findapp returns false a
     * dialog appears: Now opens the store page without finishing, and Later shows the thank-you
     * toast and finishes. When it returns true, the toast and finish happen at once.
     */
    public void checkanother(){
    	boolean chkstat=findapp();
		if(!chkstat){
	    	  new AlertDialog.Builder(this)
	          .setMessage("Looking for an app to maintain accounts on mobile or tab ?\n\nDownload \"Tally On Mobile\"")
	          .setCancelable(false)
	          .setPositiveButton("Now", new DialogInterface.OnClickListener() {
	              public void onClick(DialogInterface dialog, int id) {
	              //Bring the Play store to user screen
	 		    	 Intent intent = new Intent(Intent.ACTION_VIEW, Uri
	 		                    .parse("market://details?id=com.lantevo.tompa&hl=en"));
	 		            startActivity(intent);
	              }
	          })
	          .setNegativeButton("Later", new DialogInterface.OnClickListener() {
	              public void onClick(DialogInterface dialog, int id) {
	            	  Toast.makeText(con, "Thank You for using Tally 2 Mobile", Toast.LENGTH_SHORT).show();
	            	  finish();
	              }
	          })
	          .show();
	    	  
			} else
		{
		Toast.makeText(con, "Thank You for using Tally 2 Mobile", Toast.LENGTH_SHORT).show();
		finish();
			}
	    }
		/**
		 * Scans every installed application and returns true if any has a process name equal to
		 * the given package string. The loop does not stop at a match, so it always makes one full
		 * pass.
		 */
		public boolean findapp(){
			List<ApplicationInfo> packages;
			PackageManager pm;
			boolean stat=false;
			pm = getPackageManager();
			packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
			for (int i=0;i<packages.size();i++) {
				if(packages.get(i).processName.equals("com.lantevo.tompa"))
				{
					stat=true;
				}
			}
			return stat;
		}
    
		/**
		 * Explanation dialog shown before registration: Register Now opens regispg and Later only
		 * closes it. Html.fromHtml turns the br and u tags into line breaks and underlining.
		 */
		public void show(){
		final Spanned st=Html.fromHtml("Tally 2 mobile is a \"FREE\" tool for viewing <u>Key Business Reports</u> that are sent from Licensed Tally on your Android Device.<br><br>" +
				"We hope that you have gone through the \"Demo\" option before registration,to properly understand the features of this product.<br><br>" +
				" Once you are happy with demo, complete this registration, so that we could send required files, guidelines and commercial terms for" +
				" usage, which helps you to upload your actual reports from Tally and view it on this device. <br> <br>As a \"Registered User\" " +
				" you will get a \"FREE TRIAL\", PLUS support, updates and  notifications for this and other tools from our side as and when needed. <br><br>" +
				"You may also receive calls and mails from us for the matter. <br><br>Fill up the upcoming form carefully to stay in touch.");
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
        .setTitle("Please Read and Proceed ")
        .setMessage(st)
        	.setPositiveButton("Register Now....",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                	Intent inte=new Intent(fioption.this,regispg.class);
    				startActivity(inte);
                }
            }).setNegativeButton("Later",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {}
            });
 builder.create().show();
         }
}
