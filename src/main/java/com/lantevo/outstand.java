/*
 * Fetches an XML report over the network and lists its rows with two column totals. When the
 * intent's cnm extra is "Demo Company", the address is a fixed demo file. Otherwise it is built
 * from tsno and mobno in the first row of dbhandel.selectd, plus the lowercased company name.
 * loaddata runs on a background thread and parses the document with XPath into three parallel
 * lists. It then posts one runnable to the UI thread that sets the header texts, reformats and
 * totals the amounts, and attaches the adapter.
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
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.http.client.methods.HttpPost;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class outstand extends Activity {
	InputStream is = null;
	/**
	 * Text of the last exception from fetching or parsing. It is written on the background thread
	 * and read in the UI runnable, where a non-null value triggers a toast.
	 */
	String result;
	HttpPost httppost;
	TextView tv, tvfdt, tvtot;

	/**
	 * Parallel arrays read by the adapter: row i shows ddate[i], data[i] and hdata[i]. The
	 * placeholders are replaced only when loaddata's runnable runs.
	 */
	public String[] ddate = { "No Net Connection" };
	public String[] data = { "No Net Connection" };
	public String[] hdata = { "No Data " };
	ListView myList;
	TextView drtot, crtot;
	LinearLayout l1, l2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setWindowAnimations(0);
		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.os);
		tv = (TextView) findViewById(R.id.tvxm1);
		tvfdt = (TextView) findViewById(R.id.tVfrm2);
		tvtot = (TextView) findViewById(R.id.tosfrm);
		drtot = (TextView) findViewById(R.id.tVdr);
		crtot = (TextView) findViewById(R.id.tVcr);
		// the report fetched off the UI thread, then shown
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				loaddata();
				return null;
			}
		}.execute();
	}

	/**
	 * Must run off the UI thread because it opens a network connection; it touches views only
	 * inside the runnable posted at its end.
	 */
	public void loaddata() {
		String msg = null;
		String status = null;
		String dtotal = null;
		ArrayList<String> dpart = new ArrayList<String>();
		ArrayList<String> dbno = new ArrayList<String>();
		ArrayList<String> damou = new ArrayList<String>();
		String surl = null;

		Bundle extras = getIntent().getExtras();
		String cnm = null;
		if (extras != null) {
			cnm = extras.getString("cnm");

		}
		// This is an exact, case-sensitive match; every other name is lowercased and used as a
		// path segment.
		if (cnm.equals("Demo Company")) {
			surl = "http://www.ledger-host.example/testing/demo/TMRGROSR.xml";
		} else {
			cnm = cnm.toLowerCase();

			try {
				dbhandel dh = new dbhandel();
				Cursor c1 = null;
				try {
					c1 = dh.selectd();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				String mobno = null;
				String tsno = null;
				String mpath = null;
				// Only the cursor's first row is used. If there is none, mpath stays null and
				// string concatenation writes the text "null" into the address.
				if (c1 != null) {
					if (c1.moveToFirst()) {
						mobno = c1.getString(c1.getColumnIndex("mobno"));
						tsno = c1.getString(c1.getColumnIndex("tsno"));
						mpath = tsno + "/" + mobno;
					}
					c1.close();
				}

				// For example, tsno "T1", mobno "99" and company "shop" give
				// .../testing/T1/99/shop/TMRGROSR.xml.
				surl = "http://www.ledger-host.example/testing/" + mpath + "/"
						+ cnm + "/" + "TMRGROSR.xml";
			} catch (Exception e) {

			}

		}

		try {

			// If surl is still null here, the constructor throws and the outer catch stores the
			// message in result. The lists then stay empty and the toast shows the error.
			URL url = new URL(surl);
			URLConnection connection = url.openConnection();

			InputStream in = new BufferedInputStream(connection.getInputStream());

			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory
						.newInstance();
				try {
					// Rejects documents that contain a DOCTYPE declaration. If the parser lacks
					// this feature, the exception is ignored and parsing goes on with default
					// settings.
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document document = db.parse(in);
				XPathFactory xpathFactory = XPathFactory.newInstance();
				XPath xpath = xpathFactory.newXPath();
				// Each string evaluate returns the text of the first matching node, or an empty
				// string when nothing matches.
				msg = xpath.evaluate("/ENVELOPE/COMPANY", document);
				status = xpath.evaluate("/ENVELOPE/PERIOD", document);
				dtotal = xpath.evaluate("/ENVELOPE/BKTMRGROSRGROUP", document);

				// The three node sets are paired by position: element ik of F1, F2 and F3 becomes
				// ddate[ik], data[ik] and hdata[ik].
				NodeList ns = (NodeList) xpath.evaluate(
						"/ENVELOPE/BKTMRGROSRDATALINEF1", document,
						XPathConstants.NODESET);
				for (int ik = 0; ik < ns.getLength(); ik++) {
					Element e = (Element) ns.item(ik);
					String st = e.getTextContent();
					dpart.add(st);

				}
				NodeList ns1 = (NodeList) xpath.evaluate(
						"/ENVELOPE/BKTMRGROSRDATALINEF2", document,
						XPathConstants.NODESET);
				for (int ik = 0; ik < ns1.getLength(); ik++) {
					Element e = (Element) ns1.item(ik);
					String st = e.getTextContent();
					dbno.add(st);

				}
				NodeList ns2 = (NodeList) xpath.evaluate(
						"/ENVELOPE/BKTMRGROSRDATALINEF3", document,
						XPathConstants.NODESET);
				for (int ik = 0; ik < ns2.getLength(); ik++) {
					Element e = (Element) ns2.item(ik);
					String st = e.getTextContent();
					damou.add(st);

				}

			} catch (Exception e) {
				// A parse failure still reaches in.close() below; connection and close failures go
				// to the outer handler.
				result = e.toString();
			}
			in.close();
		} catch (Exception e) {
			result = e.toString();
		}
		final String fmsg = msg, fstatus = status, fdtotal = dtotal;
		// shown on the UI thread, with what failed
		runOnUiThread(new Runnable() { public void run() {
			tv.setText(fmsg);

			tvfdt.setText(fstatus);
			tvtot.setText(fdtotal);
			if (result != null) Toast.makeText(outstand.this, result, Toast.LENGTH_LONG).show();

		ddate = dpart.toArray(new String[dpart.size()]);

		data = dbno.toArray(new String[dbno.size()]);
		hdata = damou.toArray(new String[damou.size()]);

		double drsum = 0;
		double crsum = 0;
		// Each non-empty entry is parsed, its absolute value is added to drsum, and the entry is
		// rewritten with two decimals and at least two integer digits. For example, "-1234.5"
		// becomes "1234.50" and "0.5" becomes "00.50". Empty entries stay empty and add nothing.
		for (int i = 0; i < data.length; i++) {
			if (!data[i].isEmpty()) {
				double val = Math.abs(Double.parseDouble(data[i]));
				drsum = drsum + val;
				DecimalFormat df = new DecimalFormat("#.00");
				df.setMinimumIntegerDigits(2);
				df.setMaximumFractionDigits(2);
				data[i] = df.format(val);
			}
		}
		// The third column is handled the same way, summing into crsum.
		for (int i = 0; i < hdata.length; i++) {
			if (!hdata[i].isEmpty()) {
				double val = Math.abs(Double.parseDouble(hdata[i]));
				crsum = crsum + val;
				DecimalFormat df = new DecimalFormat("#.00");
				df.setMinimumIntegerDigits(2);
				df.setMaximumFractionDigits(2);
				hdata[i] = df.format(val);
			}
		}
		DecimalFormat df = new DecimalFormat("#.00");
		df.setMinimumIntegerDigits(2);
		df.setMaximumFractionDigits(2);
		// With no rows, both totals show "00.00".
		drtot.setText(df.format(drsum));
		crtot.setText(df.format(crsum));

		// The adapter is attached only here, so the list stays empty until the fetch has finished.
		myList = (ListView) findViewById(R.id.listView1);
		myList.setAdapter(new MyCustomAdapter());
		myList.setCacheColorHint(Color.TRANSPARENT);

		myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		myList.setDivider(null);
		}});
	}

	/**
	 * getItem returns null, so rows read the three arrays directly by position.
	 */
	class MyCustomAdapter extends BaseAdapter {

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();

			// Alternate row layouts for even and odd positions
			if ((position % 2) == 0) {

				View row;
				row = inflater.inflate(R.layout.sr_list_row_layout_even,
						parent, false);
				TextView textdLabel = (TextView) row.findViewById(R.id.tvdt);
				textdLabel.setText(ddate[position]);
				TextView textLabel = (TextView) row.findViewById(R.id.tvpar);
				textLabel.setText(data[position]);
				TextView texthLabel = (TextView) row.findViewById(R.id.tvam);
				texthLabel.setText(hdata[position]);

				
				return row;

			} else {
				View row;
				row = inflater.inflate(R.layout.sr_list_row_layout_odd, parent,
						false);
				TextView textdLabel = (TextView) row.findViewById(R.id.tvdt);
				textdLabel.setText(ddate[position]);
				TextView textLabel = (TextView) row.findViewById(R.id.tvpar);
				textLabel.setText(data[position]);
				TextView texthLabel = (TextView) row.findViewById(R.id.tvam);
				texthLabel.setText(hdata[position]);
				return row;
			}

		}
	}

}
