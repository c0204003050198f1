/*
 * Lists the companies a user can open and, when one is tapped, launches repopt with its name and a
 * matching date string. With no extras, or a comp extra other than Regi, the single built-in Demo
 * Company entry is shown. With Regi, it reads tsno and mobno from the first t1 row and asks the
 * server for both lists through jsonparser on a worker thread. It then swaps in the returned
 * lists. A null list shows a toast and sends the user to fioption instead.
 */
package com.lantevo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

public class comp extends Activity{
	 ListView myList;
	 public String[] complist={"Demo Company"};
	 /**
	  * Paired with complist by index; getView reads the same position from both arrays.
	  */
	 public String[] dcomplist={"31/08/13/2:30"};
	 private Context con=this;
	 @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getWindow().setWindowAnimations(0);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.compl);
			
			String mono=null,tsno=null;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
	            String it = extras.getString("comp");
	            if(it.equals("Regi")){
			dbhandel dh = new dbhandel();
			Cursor c1 = null;
					try {
							c1= dh.selectd();	    
					} catch (IOException e) {			
					}

						if (c1 != null && c1.moveToFirst()) 
						{	
						mono = c1.getString(c1.getColumnIndex("mobno"));
						tsno = c1.getString(c1.getColumnIndex("tsno"));
						}
						if (c1 != null) c1.close();
			final String url = "http://www.reportserver.example/gcm/getcompAPI.php?tsno="+tsno+"&mono="+mono;
			// the companies fetched off the UI thread, then listed
			complist = new String[0];
			new AsyncTask<Void, Void, Void>() {
			List <String> li, dli;
			protected Void doInBackground(Void... params) {
			jsonparser jp = new jsonparser();
			li = jp.loaddata(url);
			// dloaddata is only called when the name list came back non-null, because a null list
			// leads to the not-registered path.
			if(li!=null){
			dli = jp.dloaddata(url);
			}
			return null;
			}
			protected void onPostExecute(Void result) {
			if(li!=null){
			// The arrays are replaced and the adapter notified in onPostExecute on the UI thread.
			// That runs after onCreate has returned, so myList and its adapter are already set.
			complist = li.toArray(new String[li.size()]);
			dcomplist = dli.toArray(new String[dli.size()]);
			((BaseAdapter) myList.getAdapter()).notifyDataSetChanged();
			}
			else{
				Toast.makeText(con, "You Have Not Registered Companies Yet", Toast.LENGTH_LONG).show();
			Intent	inte = new Intent(con,fioption.class);
				startActivity(inte);
			}
			}
			}.execute();
	            }
			}
		// The adapter is attached whatever the extras hold; a later fetch result only notifies it.
		myList = (ListView) findViewById(R.id.complist);
     	myList.setAdapter(new MyCustomAdapter());
     	myList.setCacheColorHint(Color.TRANSPARENT);
     	myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
     	myList.setDivider(null);
	 }
	 
	 class MyCustomAdapter extends BaseAdapter {
		 public int getCount() {
			 
             return complist.length;
         }
         
         public String getItem(int position) {
             return null;
         }
         public long getItemId(int position) {
             return position;
         }
         public View getView(int pos, View convertView, ViewGroup parent) {
             LayoutInflater inflater = getLayoutInflater();
             View row;         
             row = inflater.inflate(R.layout.complist_row_layout_even, parent, false);
             final Button b1= (Button) row.findViewById(R.id.cmpnm);
             final String str=complist[pos];
             final String dstr=dcomplist[pos];
             b1.setText(str);
             b1.setOnClickListener(new View.OnClickListener() {
         		
         		@Override
         		public void onClick(View v) {
         			
         			Intent inte = new Intent();
         			inte.setClass(con,repopt.class);
         			// The button text is complist[pos], so the name sent as cnm is the listed
         			// company.
         			inte.putExtra("cnm", b1.getText().toString());
         			inte.putExtra("dt", dstr);
         			startActivity(inte);	
         		}
         		
         	});
         	
              return row;
         }
	 }
}
