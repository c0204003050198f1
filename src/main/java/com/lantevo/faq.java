/*
 * Shows a list of questions with their answers, fetched in the background from a fixed URL, and
 * lets a tap expand or collapse a row. onCreate starts the fetch and then attaches the adapter.
 * onPostExecute either replaces the shared questions and answers arrays and notifies the adapter,
 * or, when no questions come back, shows a toast and opens fioption. The adapter reads both arrays
 * by the same position on every call.
 */
package com.lantevo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class faq extends Activity {
	ListView myList;
	int stat=0;
	/**
	 * A placeholder row is shown until the fetch finishes; answers[i] belongs to questions[i].
	 */
	public String[] questions={"Who should use ?" };
	public String[] answers={"All Business Owners who wants to keep an eye on transactions happening at office, while roaming around the world."};
	private Context con=this;
	@Override
	 public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    this.getWindow().setWindowAnimations(0);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.xfaq);

	final String url="http://www.mobilereports.example/gcm/faq.php";
	// the questions fetched off the UI thread, then listed
	new AsyncTask<Void, Void, Void>() {
	List<String> li, dli;
	protected Void doInBackground(Void... params) {
	fjsonparser jp = new fjsonparser();
	li=jp.loaddata(url);
	// Answers are fetched only when the question list is not null.
	if(li!=null){dli=jp.dloaddata(url);}
	return null;
	}
	protected void onPostExecute(Void result) {
	if(li!=null){questions= li.toArray(new String[li.size()]);
	answers= dli.toArray(new String[dli.size()]);((BaseAdapter) myList.getAdapter()).notifyDataSetChanged();}else{Toast.makeText(con, "No Questions found Yet!!!", Toast.LENGTH_LONG).show();Intent inte=new Intent(con,fioption.class);startActivity(inte);}
	}
	}.execute();
	
	myList=(ListView)findViewById(R.id.complist);
	myList.setAdapter(new MyCustomAdapter());
	myList.setCacheColorHint(Color.TRANSPARENT);
	myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	myList.setDividerHeight(20);
    myList.setDivider(null);
    myList.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent,View view,int position,long id)
        {
        		// The row's tag holds its state. The first tap sets the row to the answer view's
        		// height plus 100 and tags it; the next tap sets a fixed 70 and clears the tag.
        		// Example: an answer 150 pixels high gives a 250-pixel row.
        		int hg=view.findViewById(R.id.ans).getHeight();
        		if (view.getTag()==null){
                view.getLayoutParams().height = hg+100;
                view.requestLayout();
                view.setTag(1);}
        		else{
        			view.getLayoutParams().height = 70;
                    view.requestLayout();
                    view.setTag(null);
        		}
        }
    });

}
class MyCustomAdapter extends BaseAdapter
{
    @Override
    public int getCount()
    {
        return questions.length;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	// A fresh row is inflated on every call, so rows rebuilt after notifyDataSetChanged start
    	// unexpanded with no tag.
    	LayoutInflater inflater=getLayoutInflater();
    			View row=inflater.inflate(R.layout.xfaq_row_layout, parent,false);
				TextView b1=(TextView)row.findViewById(R.id.qts);
				TextView tv=(TextView)row.findViewById(R.id.ans);
                final String str=questions[position];
                final String dstr=answers[position];
				b1.setText(str);
				tv.setText(dstr);
		return row;

	}

}
}
