/*
 * Downloads an XML report for the company named in the launching intent, parses its first ENVELOPE
 * element into a message, a date and two parallel lists of strings, and shows them in two text
 * views and a list. onCreate binds the views and runs loaddata on a background thread. loaddata
 * picks the URL and parses the report, then posts all UI work back through runOnUiThread. The
 * fields data and hdata are shared between that posted runnable and MyCustomAdapter, which reads
 * them on every getCount and getView call, so they must be replaced before the adapter is
 * attached. Any failure text is kept in result and shown as a toast.
 */
package com.lantevo;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.methods.HttpPost;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ddview extends Activity {
	InputStream is=null;
	TextView tv,tvfdt;
	ListView myList;
	HttpPost httppost;
	String result;
	/**
	 * Row i of the list shows data[i] in one text view and hdata[i] in the other; both arrays are
	 * replaced as a whole before the adapter is created.
	 */
	public String[] data={"No Net Connection"};
	public String[] hdata={"No Data "};
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
   	     	this.getWindow().setWindowAnimations(0);
 		   // Must come before setContentView; requesting a window feature after the content is set
 		   // throws.
 		   this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dd);
		tv=(TextView)findViewById(R.id.tvxm1);
		tvfdt=(TextView)findViewById(R.id.tVfrm2);
		// the report fetched off the UI thread, then shown
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				loaddata();
				return null;
			}
		}.execute();
}
		/**
		 * Runs on the background thread, so it only reads a view (tv's text); every view write
		 * goes through the runnable posted at the end.
		 */
		public void loaddata()
		{	URL myFileUrl = null; 
			String surl=null;
		    ArrayList<String> ddata = new ArrayList<String>();
		    ArrayList<String> hddata = new ArrayList<String>();
		    String cnm=null,msg=null,Fdate=null;
			// The company name comes from the "cnm" extra; the demo name selects a fixed demo
			// file, and any other name builds a path for this device.
			Bundle extras = getIntent().getExtras();
					if (extras != null) {
					    cnm= extras.getString("cnm");
					}
					
					
			if(cnm.equals("Demo Company")){
        		try {
					surl="http://www.mobilereports.example/testing/demo/TMRDD.xml";
				} catch (Exception ex1) {
		                   ex1.printStackTrace();
		                   }}else{
		                			 try {  
		                				        dbhandel dh=new dbhandel();
		                				        Cursor c1=null;
		                	  					try {
		                						c1=dh.selectd();
		                				} catch (IOException ioe) {
		                				ioe.printStackTrace();
		                				}String mpath=null;
		                				// Only the first row of the cursor is used. Example: tsno
		                				// "7", mobno "1234567890" and company "Acme" give the path
		                				// 7/1234567890/acme/TMRDD.xml under the testing folder. If
		                				// the cursor is null or has no rows, mpath stays null and
		                				// string concatenation writes the text "null" into the
		                				// path.
		                				if(c1!=null){if (c1.moveToFirst()) {	
		                							   String mn =	c1.getString(c1.getColumnIndex("mobno"));
		                							   String tsno = c1.getString(c1.getColumnIndex("tsno"));
		                							   mpath=tsno+"/"+mn;
		                				}c1.close();} 
		                				surl="http://www.mobilereports.example/testing/"+mpath+"/"+cnm.toLowerCase()+"/TMRDD.xml";
		                	        } catch (Exception ex2) {
		                	    }
		                	}
					    		 // Any failure while building the URL, fetching or parsing,
					    		 // including a null surl, lands in one of the catches below and
					    		 // its text is stored in result.
					    		 try {
		  					         myFileUrl = new URL(surl);                   
		  					         URLConnection urlc = myFileUrl.openConnection();
		  					         InputStream is = new BufferedInputStream(urlc.getInputStream());
		  					         DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		  					         // downloaded XML: keep entity references unexpanded
		  					         dbf.setExpandEntityReferences(false);
		  					         DocumentBuilder db = dbf.newDocumentBuilder();
		  					         Document d=db.parse(is);
		  					         // Seeding msg with the current text means the view keeps what
		  					         // it already shows when no ENVELOPE element is found.
		  					         msg=tv.getText().toString();
		  					         NodeList nl=d.getElementsByTagName("ENVELOPE");
		  					       	 // Child indexes are fixed: 1 is the message, 3 the date, and
		  					       	 // 9 through 47 alternate between ddata and hddata, ten
		  					       	 // entries each. Only odd indexes are read, so the XML must
		  					       	 // have exactly one other node before each element child, as
		  					       	 // whitespace text does in indented XML. If a child is
		  					       	 // missing, item returns null and the call on it throws, and
		  					       	 // the lists keep whatever was added before the failure.
		  					       	 for (int i=0 ; i<nl.getLength();i++){
		  					       					Node n=nl.item(0);
		  					       					NodeList cnl=n.getChildNodes();
		  					       					Node n1=cnl.item(1);
		  					       					msg = n1.getTextContent();
		  					         		        n1=cnl.item(3);
		  					       					Fdate =n1.getTextContent();
		  					       					n1=cnl.item(9);ddata.add(n1.getTextContent());
		  					         		        n1=cnl.item(11);hddata.add(n1.getTextContent());
		  					         		        n1=cnl.item(13);ddata.add(n1.getTextContent());
		  					         		        n1=cnl.item(15);hddata.add(n1.getTextContent());
		  					         		        n1=cnl.item(17);ddata.add(n1.getTextContent());
		  					       					n1=cnl.item(19);hddata.add(n1.getTextContent());
		  					         		        n1=cnl.item(21);ddata.add(n1.getTextContent());
		  					       					n1=cnl.item(23);hddata.add(n1.getTextContent());
		  					         		        n1=cnl.item(25);ddata.add(n1.getTextContent());
		  					       					n1=cnl.item(27);hddata.add(n1.getTextContent());
		  					         		        n1=cnl.item(29);ddata.add(n1.getTextContent());
		  					       					n1=cnl.item(31);hddata.add(n1.getTextContent());
		  					       					n1=cnl.item(33);ddata.add(n1.getTextContent());
		  					         		        n1=cnl.item(35);hddata.add(n1.getTextContent());
		  					       					n1=cnl.item(37);ddata.add(n1.getTextContent());
		  					         		        n1=cnl.item(39);hddata.add(n1.getTextContent());
		  					       					n1=cnl.item(41);ddata.add(n1.getTextContent());
		  					         		        n1=cnl.item(43);hddata.add(n1.getTextContent());
		  					       					n1=cnl.item(45);ddata.add(n1.getTextContent());
		  					         		        n1=cnl.item(47);hddata.add(n1.getTextContent());
		  					       	     }
		  					         is.close();
		  					    } 

		  					   catch (IOException ioe) {
		  					                   result = ioe.toString();
		  					    } catch (Exception ex1) {
		  					                   ex1.printStackTrace();
		  					                   result = ex1.toString();
		  	         }
		// msg and Fdate are reassigned above, so the anonymous runnable needs final copies; ddata
		// and hddata are never reassigned and are captured directly.
		final String fmsg = msg, fFdate = Fdate;
		// shown on the UI thread, with what failed
		runOnUiThread(new Runnable() { public void run() {
		tv.setText(fmsg);
		tvfdt.setText(fFdate);
		if (result != null) Toast.makeText(ddview.this, result, Toast.LENGTH_LONG).show();
		// The arrays are swapped in before the adapter exists, so its first getCount already sees
		// the new length; a failed download leaves an empty list.
		data = ddata.toArray(new String[ddata.size()]);
		hdata= hddata.toArray(new String[hddata.size()]);
		myList=(ListView)findViewById(R.id.listView1);
		myList.setAdapter(new MyCustomAdapter());
		myList.setCacheColorHint(Color.TRANSPARENT);
		// ALWAYS_SCROLL keeps the list scrolled to its last row whenever the data changes.
		myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		myList.setDivider(null);
		}});
		}
/**
 * Reads the activity's data and hdata directly, and getView indexes both with the same position,
 * so hdata must be at least as long as data.
 */
class MyCustomAdapter extends BaseAdapter
	{
	    @Override
	    public int getCount()
	    {
	    	return data.length;
	      
	    }

	    @Override
	    public String getItem(int position)
	    {
	        return null; 
	    }

	    @Override
	    public long getItemId(int position)
	    {
	         return position;
	        
	    }
	    //************************Displaying UI of listview
		    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent)
	    {	
	    	TextView textLabel=null;	
	    	TextView texthLabel=null;
	    	LayoutInflater inflater=getLayoutInflater();
	    	// Even positions use the even row layout and odd positions the odd one, so rows
	    	// alternate: 0 and 2 get the even layout, 1 and 3 the odd. convertView is ignored, so
	    	// every call inflates a fresh row.
	    	if (position %2 == 0)
	    	{	
	    		
	    		View row=inflater.inflate(R.layout.ddlist_row_layout_even, parent,false);
	    				textLabel=(TextView)row.findViewById(R.id.tvpar);
	    		textLabel.setText(data[position]);
	    		
	    		texthLabel=(TextView)row.findViewById(R.id.tvam);
	    		texthLabel.setText(hdata[position]);
	    		return row;
	    	}		
	    	else
	    	{
	    		View row=inflater.inflate(R.layout.ddlist_row_layout_odd, parent,false);
			textLabel=(TextView)row.findViewById(R.id.tvpar);
			textLabel.setText(data[position]);
			
			texthLabel=(TextView)row.findViewById(R.id.tvam);
			texthLabel.setText(hdata[position]);
			return row;}
	    }
	}
	}
