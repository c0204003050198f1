/*
 * Shows messages stored in the SQLite file mymsg, kept in the TR folder of external storage, as a
 * chat-style list. The user can copy one message, delete one, or delete all. On create,
 * xmlcheck.loaddata runs on a background thread while onStart fills the parallel arrays data,
 * hdata and rid through listload. When the background work ends, listload runs again and the
 * adapter is told to redraw. Deletions open the same file directly and then start this activity
 * with the extra abc set, which makes listload set flag 2 on every row and cancel the app's
 * notification.
 */
package com.lantevo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class mymsgs extends Activity {
	/**
	 * DB_PATH is filled by listload only once the database file is found; DB_NAME is the file name
	 * inside the TR folder.
	 */
	private static String DB_PATH = "";
	/**
	 * Set true in onCreate and onNewIntent, and false on back press and in onDestroy. It is static
	 * so isOpen() can report it without an instance.
	 */
	private static boolean isOpen = false;
	private static String DB_NAME = "mymsg";

	/**
	 * It is assigned in onCreate before the background task's onPostExecute can use it, because
	 * that callback is posted to the main thread, which is still busy running onCreate.
	 */
	public static ListView myList;
	private SQLiteDatabase mDataBase;

	/**
	 * Parallel arrays: entry i of data, hdata and rid is the message text, header line and
	 * database id of list row i. They start with one placeholder row and keep their last values
	 * whenever listload does not find the database file.
	 */
	public String[] data = { "No Data Present" };
	public String[] hdata = { "No Data" };
	public String[] rid = { "0" };
	TextView tv;

	private boolean llist = true;
	int even_resID, odd_resID;
	Drawable[] usrimg = null;
	String bgimg = "";
	String _user = "";
	String _pass = "";
	/**
	 * Kept so the dialog listeners, where this is the listener, can still reach the activity for
	 * Toast and Intent.
	 */
	final Context con = this;
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Only marks the screen open; the new intent is not passed to setIntent, so listload keeps
		// reading the extras of the intent that created the activity.
		isOpen = true;
	}

	@Override
	public void onBackPressed() {

		isOpen = false;
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isOpen = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymsg);
		final xmlcheck xc = new xmlcheck();

		// new messages fetched off the UI thread, then listed
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				xc.loaddata();
				return null;
			}
			protected void onPostExecute(Void result) {
				listload();
				((BaseAdapter) myList.getAdapter()).notifyDataSetChanged();
			}
		}.execute();
		myList = (ListView) findViewById(R.id.mylist);
		myList.setAdapter(new MyCustomAdapter());
		myList.setCacheColorHint(Color.TRANSPARENT);

		myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		myList.setStackFromBottom(true);

		myList.setDivider(null);
		myList.setDividerHeight(20);
		// A long press on a row opens the menu inflated in onCreateContextMenu, and
		// onContextItemSelected handles the choice.
		registerForContextMenu(myList);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		case R.id.del:
			View v = info.targetView;
			// The row's tvrid view holds the database id that getView copied from rid, so the
			// delete matches the id column rather than the list position.
			String mrid = ((TextView) v.findViewById(R.id.tvrid)).getText()
					.toString();

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Confirm");
			builder.setMessage("Are you sure Delete?");		 
				builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {		 
								try {
									// Rebuilds the same TR/mymsg path that listload uses; these
									// locals hide the static fields with the same names.
									String DB_NAME = "mymsg";
									File sdCardDir = new File(Environment
											.getExternalStorageDirectory()
											.toString()
											+ "/TR");
									String DB_PATH = sdCardDir.getPath() + "/";
									File dbFile = new File(DB_PATH + DB_NAME);

									// If the file is missing, nothing is deleted, no reload
									// starts, and the dialog just closes.
									if (dbFile.exists()) {
										SQLiteDatabase mDataBase = SQLiteDatabase
												.openDatabase(DB_PATH + DB_NAME,
														null,
														SQLiteDatabase.OPEN_READWRITE);
										mDataBase.delete("t1", "id=?", new String[]{mrid});
										mDataBase.close();
										// Reopen this screen with the list reloaded
										Intent intent = new Intent();
										intent.setClass(con, mymsgs.class);
										// With abc true, listload in the started screen also sets
										// flag 2 on all rows and cancels the notification.
										intent.putExtra("abc", true);
										intent.setFlags(
												Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);		
									}
								} catch (Exception e) {
									// A failure opening or writing the database shows the
									// exception text as a toast, and the dialog is still
									// dismissed.
									Toast.makeText(con, e.toString(),Toast.LENGTH_LONG).show();
								}
								dialog.dismiss();
							}
						});
					 

					builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					
							dialog.dismiss();
						}
					});

			AlertDialog alert = builder.create();
			alert.show();
			break;
		case R.id.cp:
			View cv = info.targetView;
			String cmsg = ((TextView) cv.findViewById(R.id.text)).getText()
					.toString();
			// Copies the pressed row's message text, read from its text view, to the system
			// clipboard.
			android.text.ClipboardManager cm = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cm.setText(cmsg);
			break;
		
		// Removes every row of t1, whichever row the menu was opened on, with the same path,
		// reload and error handling as the single delete.
		case R.id.mdall:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle("Confirm");
				builder1.setMessage("Are you sure Delete All?");		 
				builder1.setPositiveButton("YES", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {		 
							try {
									String DB_NAME = "mymsg";
									File sdCardDir = new File(Environment
											.getExternalStorageDirectory()
											.toString()
											+ "/TR");
									String DB_PATH = sdCardDir.getPath() + "/";
									File dbFile = new File(DB_PATH + DB_NAME);

									if (dbFile.exists()) {
										SQLiteDatabase mDataBase = SQLiteDatabase
												.openDatabase(DB_PATH + DB_NAME,
														null,
														SQLiteDatabase.OPEN_READWRITE);
										String sql = "delete FROM t1";
										mDataBase.execSQL(sql);
										mDataBase.close();
										Intent intent = new Intent();
										intent.setClass(con, mymsgs.class);
										intent.putExtra("abc", true);
										intent.setFlags(
												Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);				
									}
							} catch (Exception e) {
									Toast.makeText(con, e.toString(),Toast.LENGTH_LONG).show();
								}
						dialog.dismiss();
							}
						});
					 

					builder1.setNegativeButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					
							dialog.dismiss();
						}
					});
			AlertDialog alert1 = builder1.create();
			alert1.show();
			break;
		}
		// Returns true for every item, including ones no case matches, so the event always counts
		// as handled.
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs after onCreate has set the adapter. getCount reads data.length on each call, so the
		// arrays filled here are what the first layout shows.
		listload();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isOpen = false;
	}

	public static boolean isOpen() {
		return isOpen;
	}

	/**
	 * Reads all rows of t1 into the three parallel arrays in cursor order. If the file does not
	 * exist, nothing changes. An empty table gives three empty arrays, so the list shows no rows
	 * rather than the placeholder. Any exception leaves the old arrays and shows a toast. If the
	 * list is already on screen, the caller must notify the adapter.
	 */
	public void listload() {
		try {
			File sdCardDir = new File(Environment.getExternalStorageDirectory()
					.toString() + "/TR");
			if (new File(sdCardDir, DB_NAME).isFile()) {
				DB_PATH = sdCardDir.getPath() + "/";

				mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
						SQLiteDatabase.OPEN_READWRITE);
				Bundle b = null;
				// getExtras is null when the starting intent carried no extras, and then no flags
				// are changed.
				if (getIntent().getExtras() != null) {
					b = getIntent().getExtras();
					// Clear the notification and set flag 2 on all messages
					if (b.getBoolean("abc") == true) {
						String sql = "update t1 set flag=2";
						NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						nm.cancel(R.string.app_name);
						mDataBase.execSQL(sql);
					}
				}

				ArrayList<String> results = new ArrayList<String>();
				ArrayList<String> header = new ArrayList<String>();
				ArrayList<String> vrid = new ArrayList<String>();
				String msg = "";
				String hd = "";
				String trid = "";
				String query = "SELECT * FROM t1";
				Cursor c = mDataBase.rawQuery(query, null);
				if (c != null) {
					if (c.moveToFirst()) {
						do {
							msg = c.getString(c.getColumnIndex("msg"));
							results.add(msg);
							// A header reads "From : " plus the frm column, then "  :  On :" plus
							// the dt column.
							hd = "From : " + c.getString(c.getColumnIndex("frm"))
									+ "  :  On :" + c.getString(c.getColumnIndex("dt"));
							header.add(hd);
							trid = String.valueOf(c.getInt(c.getColumnIndex("id")));
							vrid.add(trid);
						} while (c.moveToNext());
					}
					c.close();
				}
				// The arrays are swapped only after the whole query has succeeded, so a failure
				// partway through keeps the previous rows.
				mDataBase.close();
				data = results.toArray(new String[results.size()]);
				hdata = header.toArray(new String[header.size()]);
				rid = vrid.toArray(new String[vrid.size()]);
			}
		} catch (Exception e) {
			Toast.makeText(this, "Eeroro here", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Each list position maps to the same index in data, hdata and rid.
	 */
	class MyCustomAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.length;
		}

		@Override
		public String getItem(int position) {
			// Rows are not exposed through getItem; getView reads the arrays directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			int ora = getResources().getConfiguration().orientation;

			// Every call inflates a new row from the even layout, whatever the position.
			View row = inflater.inflate(
					R.layout.mymsg_list_row_layout_even, parent, false);
			ImageView iv = (ImageView) row.findViewById(R.id.imageView1);
			TextView textLabel = (TextView) row.findViewById(R.id.text);
			String st = data[position];
			// Bubble width estimated from the message length
			float wid = (st.length() * 15);
			// The branch below that matches sets the image's top margin on this one params object.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The four width bands are disjoint and cover every value, so exactly one sets the
			// bubble, padding and image margin. For example, a 12-character message gives wid 180,
			// which falls in the 150 to 210 band: bubble mimg1 with left padding 35. A
			// 30-character message gives 450 and uses mimg3.
			if (ora == Configuration.ORIENTATION_PORTRAIT) {
				if (wid < 150) {
					textLabel.setBackgroundResource(R.drawable.mimg1);
					textLabel.setPadding(25, 5, 5, 5);
					// A row that has just been inflated has not been laid out, so getHeight()
					// returns 0 and the top margin is just the constant, 50.
					int t = textLabel.getHeight() + 50;
					lp.setMargins(10, t, 0, 0);
					iv.setLayoutParams(lp);
				}
				if (wid >= 150 && wid < 210) {
					textLabel.setBackgroundResource(R.drawable.mimg1);
					textLabel.setPadding(35, 5, 5, 5);
					int t = textLabel.getHeight() + 60;
					lp.setMargins(10, t, 0, 0);
					iv.setLayoutParams(lp);
				}
				if (wid >= 210 && wid < 390) {
					textLabel.setBackgroundResource(R.drawable.mimg2);
					textLabel.setPadding(35, 5, 5, 10);
					int t = textLabel.getHeight() + 75;
					lp.setMargins(10, t, 0, 0);
					iv.setLayoutParams(lp);
				}
				if (wid >= 390) {
					textLabel.setBackgroundResource(R.drawable.mimg3);
					textLabel.setPadding(35, 5, 5, 20);
					int t = textLabel.getHeight() + 130;
					lp.setMargins(10, t, 0, 0);
					iv.setLayoutParams(lp);
				}
				// wid is treated as dp and converted to pixels, so at density 2.0 a wid of 180
				// becomes 360 px.
				int nwid = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, wid, getResources()
								.getDisplayMetrics());
				textLabel.setWidth(nwid);
				textLabel.setText(data[position]);
			} else {
				// Landscape uses the same bands with wider left padding and its own margins.
				if (wid < 150) {
					textLabel.setBackgroundResource(R.drawable.mimg1);
					textLabel.setPadding(50, 5, 5, 5);
					int t = textLabel.getHeight() + 70;
					lp.setMargins(10, t, 0, 0);
					iv.setLayoutParams(lp);
				}
				if (wid >= 150 && wid < 210) {
					textLabel.setBackgroundResource(R.drawable.mimg1);
					textLabel.setPadding(60, 5, 5, 5);
					int t = textLabel.getHeight() + 70;
					lp.setMargins(10, t, 0, 0);
					iv.setLayoutParams(lp);
				}
				if (wid >= 210 && wid < 390) {
					textLabel.setBackgroundResource(R.drawable.mimg2);
					textLabel.setPadding(60, 5, 5, 10);
					int t = textLabel.getHeight() + 70;
					lp.setMargins(10, t, 0, 0);
					iv.setLayoutParams(lp);
				}
				if (wid >= 390) {
					textLabel.setBackgroundResource(R.drawable.mimg3);
					textLabel.setPadding(60, 5, 5, 20);
					int t = textLabel.getHeight() + 100;
					lp.setMargins(10, t, 0, 0);
					iv.setLayoutParams(lp);
				}
				int nwid = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, wid, getResources()
								.getDisplayMetrics());
				textLabel.setWidth(nwid);
				textLabel.setText(data[position]);

			}

			TextView texthLabel = (TextView) row.findViewById(R.id.texth);
			texthLabel.setText(hdata[position]);
			TextView textid = (TextView) row.findViewById(R.id.tvrid);
			// Stores the database id in the row so the context menu can read it back for deletion.
			textid.setText(rid[position]);
			return row;

		}
	}

}
