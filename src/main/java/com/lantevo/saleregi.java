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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.http.client.methods.HttpPost;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Sales register report. It downloads the company's XML report and lists date, number and amount
 * for each line.
 */
public class saleregi extends Activity{
	InputStream inputStream = null;
	HttpPost httppost;
	TextView tv,fromDateView,totalView;
	ListView myList;
	
	String result;
	public String[] ddate ={"No Net Connection"};
	public String[] data={"No Net Connection"};
	public String[] hdata ={"No Data "};
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	getWindow().setWindowAnimations(0);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.sr);


	tv = (TextView) findViewById(R.id.tvxm1);
	fromDateView =(TextView) findViewById(R.id.tVfrm2);
	totalView = (TextView) findViewById(R.id.tVTOTVAL);

	// the report fetched off the UI thread, then shown
	new AsyncTask<Void, Void, Void>() {
		protected Void doInBackground(Void... params) {
			loaddata();
			return null;
		}
	}.execute();
	}

	public void loaddata() {
		List<String> dpart = new ArrayList<String>();
		List<String> dbno = new ArrayList<String>();
		List<String> damou = new ArrayList<String>();
	Document document=null;
	String msg = null;
	String status = null;
	String dtotal =null;
	String surl = null;
	String cnm = null;
	Bundle extras = getIntent().getExtras();
	if(extras !=null)
	{
		 cnm = extras.getString("cnm");
		
	}
	
	// "Demo Company" always loads the fixed sample report. Any other company builds its path from
	// the stored registration row. For example, tsno 123456789, mobno 9876543210 and company Acme
	// give the segments 123456789/9876543210/acme/TMRSR.xml.
	if(cnm.equals("Demo Company")){
		surl="http://www.reportserver.example/testing/demo/TMRSR.xml";
	
	}else{
		
			try {
		    	 dbhandel dh = new dbhandel(); 
					Cursor c1=null;
					try {
						c1= dh.selectd();
					} catch (IOException e) {
						e.printStackTrace();
					}
					String mpath = null;
					if (c1 != null  ) {
						if (c1.moveToFirst()) {
				        
				        	 mpath=c1.getString(c1.
					                 getColumnIndex("tsno"))+"/"+c1.getString(c1.
					                 getColumnIndex("mobno"));
				        	
				        	 
				         }
						c1.close();
						}
						surl="http://www.reportserver.example/testing/"+mpath+"/"+cnm.toLowerCase()+"/TMRSR.xml";
		    	
			}
		    	 catch(Exception e) {}
	}
	try {
		URL url = new URL(surl); 
		URLConnection urlc = url.openConnection(); 
		InputStream inputStream = new BufferedInputStream(urlc.getInputStream());
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

			// Using factory get an instance of document builder
			DocumentBuilder db = dbf.newDocumentBuilder();

			// parse using builder to get DOM representation of the XML file
			document = db.parse(inputStream);

			XPath xpath = XPathFactory.newInstance().newXPath();

			// getting COMPANY value from XML
			msg = xpath.evaluate("/ENVELOPE/COMPANY", document);
			// getting PERIOD value from XML
			status = xpath.evaluate("/ENVELOPE/PERIOD", document);
			// getting total value from XML
			dtotal= String.valueOf(Math.abs(Double.parseDouble(xpath.evaluate("/ENVELOPE/TOTAL", document))));
			// Row i combines the i-th entry of F1, F2 and F3. The row count comes from F2, so F1
			// and F3 must hold at least as many entries.
			NodeList ns = (NodeList)xpath.evaluate("/ENVELOPE/BKTMRSRDATALINEF1", document,XPathConstants.NODESET);

			for(int i=0;i<ns.getLength();i++) {
				Element element = (Element)ns.item(i);
				String st = element.getTextContent();
				dpart.add(st);

			}

			//parse values of data line no

			NodeList ns1 = (NodeList)xpath.evaluate("/ENVELOPE/BKTMRSRDATALINEF2", document,XPathConstants.NODESET);

			for(int i=0;i<ns1.getLength();i++) {
				Element element = (Element)ns1.item(i);
				String st = element.getTextContent();
				dbno.add(st);

			}

			//parse values of amount

			NodeList ns2 = (NodeList)xpath.evaluate("/ENVELOPE/BKTMRSRDATALINEF3", document,XPathConstants.NODESET);

			for(int i=0;i<ns2.getLength();i++) {
				Element element = (Element)ns2.item(i);
				String st = element.getTextContent();
				damou.add(st);

			}


		} catch (Exception e1) {
			// Any failure is kept in result and shown as a toast. Whatever was parsed before the
			// failure is still listed.
			result = e1.toString();
		}
		inputStream.close();

	}catch(Exception e){result = e.toString();}
	final String fmsg = msg, fstatus = status, fdtotal = dtotal;
	// shown on the UI thread, with what failed
	runOnUiThread(new Runnable() { public void run() {
		tv.setText(fmsg);
		fromDateView.setText(fstatus);
		totalView.setText(fdtotal);
		if (result != null) Toast.makeText(saleregi.this, result, Toast.LENGTH_LONG).show();
	
	// The arrays are replaced before the adapter is created, so the list shows only the downloaded
	// rows.
	ddate = dpart.toArray(new String[dpart.size()]);
	data = dbno.toArray(new String[dbno.size()]);
	hdata = damou.toArray(new String[damou.size()]);
	for(int i=0;i<hdata.length;i++)
	{
	// Blank amounts are left as they are. Others become absolute with two decimals and at least
	// two integer digits. For example, "-1234.5" becomes "1234.50" and "0.5" becomes "00.50".
	if(!hdata[i].equals(""))
	{
	double val=Math.abs(Double.parseDouble(hdata[i]));
	DecimalFormat df = new DecimalFormat("#.00");
	df.setMinimumIntegerDigits(2);
	df.setMaximumFractionDigits(2);
	hdata[i]= df.format(val);
	}
	}



	myList = (ListView) findViewById(R.id.listView1);
	MyCustomAdapter adapter = new MyCustomAdapter();

	myList.setAdapter(adapter);
	myList.setCacheColorHint(Color.TRANSPARENT);
	// The list scrolls to its last row whenever its data changes.
	myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	myList.setDivider(null);
	}});
	}// end of load data



	/**
	 * Reads the three arrays by position. The row count is the length of data.
	 */
	class MyCustomAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return data.length;
		}


		@Override
		public String getItem(int position) {
			return null;
		}


		@Override
		public long getItemId(int position) {
			return position;
		}


		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = null;
			final LayoutInflater inflater = getLayoutInflater();
			// Even and odd rows use separate layouts to alternate their style. Each row is
			// inflated fresh, without reusing convertView.
			if(position%2==0){
			row = inflater.inflate(R.layout.sr_list_row_layout_even,parent, false);
			TextView textdLabel = (TextView)row.findViewById(R.id.tvdt);
			textdLabel.setText(ddate[position]);
			TextView textLabel = (TextView)row.findViewById(R.id.tvpar);
			textLabel.setText(data[position]);
			TextView texthLabel = (TextView)row.findViewById(R.id.tvam);
			texthLabel.setText(hdata[position]);
			}
			else{
			row = inflater.inflate(R.layout.sr_list_row_layout_odd,parent, false);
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
