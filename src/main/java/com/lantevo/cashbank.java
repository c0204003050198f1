/*
 * Downloads a report as XML for the company named in the launching intent's cnm extra, reads its
 * company, period and three repeating line fields, and shows them as a list with two column
 * totals. onCreate finds the views and starts an AsyncTask whose background step runs loaddata for
 * the network and parsing. loaddata then posts the screen update back through runOnUiThread. The
 * parsed arrays ddate, data and hdata are fields shared with MyCustomAdapter, which reads all
 * three by the same position. Exception text is kept in result and shown as a toast.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.http.client.methods.HttpPost;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class cashbank extends Activity{
	ListView myList;
	TextView companyView,periodView,totalView,drtot,crtot;
	InputStream inputStream =null;
	HttpPost httppost;
	/**
	 * Text of the last exception from fetching or parsing; when it is non-null, a toast shows it
	 * after loading.
	 */
	String result;
	LinearLayout leftLayout;
	LinearLayout rightLayout;
	/**
	 * Placeholder rows shown before loading; the UI-thread update replaces all three arrays with
	 * the parsed columns.
	 */
	public String[] ddate={"No Net Connection"};
	
	public String[] data={"No Net Connection"};
	public String[] hdata={"No Data "};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cbr);
		companyView = (TextView) findViewById(R.id.tvxm1);
		periodView = (TextView) findViewById(R.id.tVfrm2);
		totalView = (TextView) findViewById(R.id.tosfrm);
		
		drtot = (TextView) findViewById(R.id.tVdr);
		crtot = (TextView) findViewById(R.id.tVcr);
		// the report fetched off the UI thread, then shown
		new AsyncTask<Void, Void, Void>() {
			// Runs on a worker thread because loaddata opens a network connection, which Android
			// does not allow on the main thread.
			protected Void doInBackground(Void... params) {
				loaddata();
				return null;
			}
		}.execute();
	}
	/**
	 * Picks the report URL, downloads and parses it, then hands the results to the UI thread. For
	 * cnm equal to "Demo Company" a fixed demo URL is used. Otherwise the path is built from tsno
	 * and mobno in the first t1 row plus the lowercased company name. For example, tsno 12, mobno
	 * 98 and company ABC give a path ending in 12/98/abc/TMRCashBank.xml.
	 */
	public void loaddata()
	{
		 ArrayList<String> dpart = new ArrayList<String>();
		 ArrayList<String> dbno = new ArrayList<String>();
		 ArrayList<String> damou = new ArrayList<String>();
		 String msg = null;
	     String status = null;    
	     String dtotal = null;
	     String surl = null;
	     String cnm = null;
		 Bundle extras = getIntent().getExtras();
		 if(extras !=null)
		 {
		      cnm= extras.getString("cnm");
		 }
		 if(cnm.equals("Demo Company"))
			 surl = "http://www.reportserver.example/testing/demo/TMRCashBank.xml";
		 else
		 {
        	try {
                    dbhandel dh = new dbhandel();
        			String mono,tsno;
        			Cursor c1 = null;
        					try {
        							c1= dh.selectd();	    
        					} catch (IOException e) {			
        						e.printStackTrace();
        					}
                                String mpath = null;
        						// Only the first row is read; the registration details come from
        						// it.
        						if (c1 != null && c1.moveToFirst()) 
        						{	
        						mono = c1.getString(c1.getColumnIndex("mobno"));
        						tsno = c1.getString(c1.getColumnIndex("tsno"));
        						mpath=tsno+"/"+mono;
        						}
        						// Closed here because selectd returns an open cursor and leaves
        						// closing to the caller.
        						if (c1 != null) c1.close();
        	         surl = "http://www.reportserver.example/testing/"+mpath+"/"+cnm.toLowerCase()+"/TMRCashBank.xml";
        	} catch (Exception e) {
        	
        	}
		 }
        try
        {
                     URL url = new URL(surl);
                     URLConnection urlc = url.openConnection();
                     InputStream is = new BufferedInputStream(urlc.getInputStream()); 
                     try
                     {
                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            dbf.setExpandEntityReferences(false);
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            Document document = db.parse(is);
                            XPathFactory xPathfactory = XPathFactory.newInstance();
                            XPath xpath = xPathfactory.newXPath();
                           
                            // XPath string evaluation gives the text of the first matching node,
                            // or an empty string when no node matches.
                            msg = xpath.evaluate("/ENVELOPE/COMPANY", document); 
                            
                            status = xpath.evaluate("/ENVELOPE/PERIOD", document); 
                           
                            // Each F1, F2 and F3 node list becomes one column. Rows are paired
                            // only by position, so the three lists are expected to be the same
                            // length.
                            NodeList ns = (NodeList) xpath.evaluate("/ENVELOPE/BKTMRCASHBANKDATALINEF1", document, XPathConstants.NODESET);
           		            for (int i=0; i<ns.getLength(); i++)
           		            {
           		                Element emp = (Element)ns.item(i);
           		                String st=emp.getTextContent();
           		                dpart.add(st);
           		            }
           		           NodeList ns1 = (NodeList) xpath.evaluate("/ENVELOPE/BKTMRCASHBANKDATALINEF2", document, XPathConstants.NODESET);
          		            for (int i=0; i<ns1.getLength(); i++)
          		            {
          		                Element emp = (Element)ns1.item(i);
          		                String st=emp.getTextContent();
          		                dbno.add(st);
               		         }
          		           NodeList ns2 = (NodeList) xpath.evaluate("/ENVELOPE/BKTMRCASHBANKDATALINEF3", document, XPathConstants.NODESET);
		   		            for (int i=0; i<ns2.getLength(); i++)
		   		            {
		   		                Element emp = (Element)ns2.item(i);
		   		                String st=emp.getTextContent();
		   		                damou.add(st);
		        		         }
                     }
                     catch(Exception e)
                     {
                         result = e.toString();
                     }
                     // Not reached if opening the stream throws. A parse failure is caught inside,
                     // so the stream is still closed in that case.
                     is.close();
        }
        catch(Exception e)
        {
               result = e.toString();
        }
        // Copied to final locals so the anonymous Runnable can read them. dtotal is not assigned
        // above, so it stays null.
        final String fmsg = msg, fstatus = status, fdtotal = dtotal;
        // shown on the UI thread, with what failed
        runOnUiThread(new Runnable() { public void run() {
               companyView.setText(fmsg);
               periodView.setText(fstatus);
               totalView.setText(fdtotal);
               if (result != null) Toast.makeText(cashbank.this, result, Toast.LENGTH_LONG).show();
        // The arrays are replaced on the UI thread, where the adapter also reads them.
        ddate= dpart.toArray(new String[dpart.size()]);
       
 		data= dbno.toArray(new String[dbno.size()]);
 		hdata= damou.toArray(new String[damou.size()]);
       
        double drsum=0,crsum=0;
     // Each non-empty entry of data is parsed, made positive with Math.abs, added to drsum and
     // rewritten to two decimals. For example, "-1234.5" adds 1234.5 and becomes "1234.50". A
     // non-numeric entry throws NumberFormatException.
     for(int i=0;i<data.length;i++)
    
    	if(!"".equals(data[i]))
    	{
    		double val =Math.abs(Double.parseDouble(data[i]));
    	    drsum = drsum + val;
    	    DecimalFormat df = new DecimalFormat("#.00");
            // At least two integer digits, so 5 formats as 05.00 and 0.5 as 00.50.
            df.setMinimumIntegerDigits(2);
            df.setMaximumFractionDigits(2);
            data[i]=df.format(val);
    	}
    
     // hdata gets the same treatment as data, with its sum going into crsum.
     for(int i=0;i<hdata.length;i++)
         
     	if(!"".equals(hdata[i]))
     	{
     		double val =Math.abs(Double.parseDouble(hdata[i]));
     	    crsum =crsum + val;
     	    DecimalFormat df = new DecimalFormat("#.00");
            df.setMinimumIntegerDigits(2);
            df.setMaximumFractionDigits(2);
            hdata[i]=df.format(val);
     	}
     // The totals use the same two-digit, two-decimal format as the rows.
     DecimalFormat df = new DecimalFormat("#.00");
     df.setMinimumIntegerDigits(2);
     df.setMaximumFractionDigits(2);
 		drtot.setText(df.format(drsum));
 		crtot.setText(df.format(crsum));
 		myList = (ListView)findViewById(R.id.listView1);
 		myList.setAdapter(new MyCustomAdapter());
 		myList.setCacheColorHint(Color.TRANSPARENT);
 		// Always-scroll transcript mode moves the list to its bottom when the data set changes.
 		myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
 		myList.setDivider(null);
        }});
 }
	/**
	 * Builds rows from the three parallel arrays. The row count comes from data, and getView
	 * indexes ddate and hdata with that same position.
	 */
	class MyCustomAdapter extends BaseAdapter {
		 public int getCount() {
			 
             return data.length;
         }
         
         public String getItem(int position) {
             // No item object is exposed; rows are built straight from the arrays.
             return null;
         }
         public long getItemId(int position) {
             return position;
         }
         /**
          * A new row is inflated on every call; convertView is not reused.
          */
         public View getView(int position, View convertView, ViewGroup parent) {
         	
              LayoutInflater inflater = getLayoutInflater();
             
              
              View row;         
              // Even and odd positions inflate different row layouts, and both fill the same three
              // view ids.
              if(position % 2 == 0)
              {
                   row = inflater.inflate(R.layout.sr_list_row_layout_even, parent, false);
                   TextView textdLabel = (TextView)row.findViewById(R.id.tvdt);
                   textdLabel.setText(ddate[position]);
                   TextView textLabel = (TextView)row.findViewById(R.id.tvpar);
                   textLabel.setText(data[position]);
                   TextView texthLabel = (TextView)row.findViewById(R.id.tvam);
                   texthLabel.setText(hdata[position]);
              }
              else
              {
                   row = inflater.inflate(R.layout.sr_list_row_layout_odd, parent, false);
                   TextView textdLabel = (TextView)row.findViewById(R.id.tvdt);
                   textdLabel.setText(ddate[position]);
                   TextView textLabel = (TextView)row.findViewById(R.id.tvpar);
                   textLabel.setText(data[position]);
                   TextView texthLabel = (TextView)row.findViewById(R.id.tvam);
                   texthLabel.setText(hdata[position]);
              }
         
              return row;
         }
	}
}
