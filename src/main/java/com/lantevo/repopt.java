package com.lantevo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Report menu. It shows the company name and last update passed in the intent, and opens each
 * report for that company.
 */
public class repopt extends Activity  {
	Button dayDetailButton,saleRegisterButton,outstandingButton,cashBankButton;
	TextView companyNameView;
	TextView lupd;
	private Context con=this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.repooption);
		companyNameView = (TextView) findViewById(R.id.ccnm);
		lupd=(TextView)findViewById(R.id.lupd);
	dayDetailButton = (Button) findViewById(R.id.dd);
	saleRegisterButton = (Button) findViewById(R.id.sr);
		outstandingButton = (Button) findViewById(R.id.os);
		cashBankButton = (Button) findViewById(R.id.cb);

		// get value from Intent
		Bundle extras = getIntent().getExtras();
		if(extras !=null)
		{
			String value = extras.getString("cnm");
			String dvalue = extras.getString("dt");
			companyNameView.setText(value);
			String[] dt = dvalue.split("/");// day/month/year, optionally followed by the time
			// A fourth part is the time. For example, "05/03/14/10:30" shows as "05/03/14 at
			// 10:30)".
			if(dt.length==4)
			{
			lupd.setText(lupd.getText() + ": " + dt[0] +"/"+dt[1]+"/"+dt[2] + " at "  + dt[3]+")");
			}else{
				lupd.setText(lupd.getText() + ": " + dt[0] +"/"+dt[1]+"/"+dt[2] +")");
			}
			// get system date
			Calendar c1 = Calendar.getInstance();
			int sdt=c1.get(Calendar.DAY_OF_MONTH);
			int smn=c1.get(Calendar.MONTH);
			int yr=c1.get(Calendar.YEAR);
			// Calendar months are zero-based, and the stored year has two digits. For example,
			// 2014 becomes 14.
			smn=smn+1;
			yr=yr%100;
			// mark the last update date red when it is not today
			if((sdt==Integer.parseInt(dt[0]) && smn==Integer.parseInt(dt[1]) && yr==Integer.parseInt(dt[2])) )
			{
				
			}else{lupd.setTextColor(Color.RED);}
			
		}


		dayDetailButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					Intent inte = new Intent(repopt.this, ddview.class);
					// Each report receives the company name under "cnm". The sales register uses
					// it to pick its report path.
					inte.putExtra("cnm",  companyNameView.getText());
					startActivity(inte);
			}
		});
		
		saleRegisterButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					Intent inte = new Intent(repopt.this, saleregi.class);
					inte.putExtra("cnm",  companyNameView.getText());
					startActivity(inte);
			}
		});
		
		

		outstandingButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					Intent inte = new Intent(repopt.this, outstand.class);
					inte.putExtra("cnm",  companyNameView.getText());
					startActivity(inte);
			}
		});
		
cashBankButton.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
					Intent inte = new Intent(repopt.this, cashbank.class);
					inte.putExtra("cnm",  companyNameView.getText());
					startActivity(inte);
			}
		});
	}




	

	
	
}
