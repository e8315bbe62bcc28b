/*
 * Lists the language files in the bundled raw zip archive and lets the user install or remove each
 * one in the GARDIR directory. onCreate shows a progress dialog and starts LoadList, which fills
 * langArray from the archive entry names. CheckInstalled then marks each item by whether its file
 * exists in GARDIR, sorts the list and attaches the adapter. Tapping an item asks for confirmation
 * and runs InstallLang or DeleteLang; both end by rerunning CheckInstalled, which dismisses the
 * shared mProgressDialog.
 */
package com.fenrovan.selector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SelectorActivity extends Activity {
	
	public static String GARDIR = "/data/data/" + "com.garmin.android.apps.gmobilext" + "/system/Text"; 
	
	protected ListAdapter adapter;
	
	protected ListView lv;
	
	/**
	 * Shared by all dialogs in this activity; each install or delete replaces it, and
	 * CheckInstalled or a failed LoadList dismisses it.
	 */
	protected ProgressDialog mProgressDialog;
	
	/**
	 * Passed to the adapter when it is created; LoadList appends to it in the background, and
	 * CheckInstalled updates each item's flag.
	 */
	protected ArrayList<LanguageItem> langArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selector);
		
	    mProgressDialog = ProgressDialog.show(SelectorActivity.this, getString(R.string.wait_please), getString(R.string.loading), true);
		
		langArray = new ArrayList<LanguageItem>();
		adapter = new ListAdapter(this, R.layout.list_item, langArray);
		
		lv = (ListView) findViewById(R.id.listViewMenu);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long idrow) {
				LanguageItem li = adapter.getItem(position);
				// The tapped item's installed flag picks the action: installed items are offered
				// for removal, all others for installation.
				if (li.getInstalled())
					deleteLanguage(position);
				else
					installLanguage(position);
			}
		});
		
		LoadList load = new LoadList();
		load.execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_selector, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		if (item.getItemId() == R.id.menu_exit) {
			finish();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
		
	/**
	 * Asks for confirmation with the language name centred; on Yes a progress dialog appears and
	 * InstallLang extracts the archive entries whose names contain the item's pattern, e.g.
	 * "pt_BR" for "pt_BR.glx".
	 */
	private void installLanguage(int position) {
		final LanguageItem li = adapter.getItem(position);
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(getString(R.string.install) + "\n" + li.getLanguage())
	           .setCancelable(false)
	           .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	       	   	    mProgressDialog = ProgressDialog.show(SelectorActivity.this, getString(R.string.wait_please), getString(R.string.mbinstall) + " " + li.getLanguage(), true);
	            	InstallLang insL = new InstallLang();
	            	insL.execute(li.getPattern());
	               }
	           })
	           .setNegativeButton(getString(R.string.no), null);
	    AlertDialog alert = builder.show();
	    // The message view exists only after show(), so the centring has to come after it.
	    TextView messageText = (TextView)alert.findViewById(android.R.id.message);
	    messageText.setGravity(Gravity.CENTER);
	}
	
	/**
	 * Works like installLanguage, except that on Yes DeleteLang removes every file in GARDIR whose
	 * name contains the item's pattern.
	 */
	private void deleteLanguage(int position) {
		final LanguageItem li = adapter.getItem(position);
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(getString(R.string.uninstall) + "\n" + li.getLanguage())
	           .setCancelable(false)
	           .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	       	   	    mProgressDialog = ProgressDialog.show(SelectorActivity.this, getString(R.string.wait_please), getString(R.string.mbuninstall) + " " + li.getLanguage(), true);
	            	DeleteLang delL = new DeleteLang();
	            	delL.execute(li.getPattern());
	               }
	           })
	           .setNegativeButton(getString(R.string.no), null);
	    AlertDialog alert = builder.show();
	    TextView messageText = (TextView)alert.findViewById(android.R.id.message);
	    messageText.setGravity(Gravity.CENTER);
	}
	
	private class DeleteLang extends AsyncTask<String, Void, Integer> {

		@Override
		protected Integer doInBackground(String... pattern) {
			File f = new File(GARDIR);
		    File[] files = f.listFiles();
	        for (File g : files) {
	        	// The match is on a substring of the file name, so every file whose name contains
	        	// the pattern is removed.
	        	if (g.getName().contains(pattern[0])) {
	        		g.delete();
	        	}
	        }
			return 0;
		}
		
        protected void onPostExecute(Integer result)
        {
        	CheckInstalled check = new CheckInstalled();
        	check.execute();
        }
	}
	
	private class InstallLang extends AsyncTask<String, Void, Integer> {

		@Override
		protected Integer doInBackground(String... pattern) {
			InputStream is = getResources().openRawResource(R.raw.text);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
			ZipEntry ze;
			try {
				while ((ze = zis.getNextEntry()) != null) {
					String entryName = ze.getName();
					if (!ze.isDirectory()) { // if not a directory
						// Only entries whose names contain the pattern are written, each to GARDIR
						// under its entry name, copying 2048 bytes at a time until read returns -1
						// at the end of the entry.
						if (entryName.contains(pattern[0])) {
							byte[] buffer = new byte[2048];
							FileOutputStream outStream = new FileOutputStream(GARDIR + File.separator + entryName);
							BufferedOutputStream bufferOut = new BufferedOutputStream(outStream, buffer.length);
							int size;
							while ((size = zis.read(buffer, 0, buffer.length)) != -1) {
								bufferOut.write(buffer, 0, size);
							}
							bufferOut.flush();
							bufferOut.close();
						}
					}
					zis.closeEntry();
				}
				zis.close();
				is.close();
			} catch (IOException e) {
				// Any read or write error stops the extraction; onPostExecute ignores the result
				// and rechecks anyway.
				return -1;
			}
		    return 0;
		}

	    protected void onPostExecute(Integer result)
	    {
	    	CheckInstalled check = new CheckInstalled();
	    	check.execute();
        }
	}
		
	private class CheckInstalled extends AsyncTask<Void, Void, Integer> {
		
		@Override
		protected Integer doInBackground(Void... nothing) {
		    File file = new File(GARDIR);
			// If GARDIR is missing it is created, and if it is a plain file it is replaced by a
			// directory; in both cases the flags keep their current values.
			if (file.exists()) {
				if (file.isDirectory()) {
					for (int i = 0; i < langArray.size(); i++) {
						LanguageItem li = langArray.get(i);
						// An item counts as installed exactly when a file with its full file name
						// exists in GARDIR.
						File langFile = new File(GARDIR, li.getFileName());
						if (langFile.exists()) {
            				li.setInstalled(true);
					    } else {
            				li.setInstalled(false);
					    }
						langArray.set(i, li);
					}
				} else {
					file.delete();
					file.mkdirs();
				}
			} else {
				file.mkdirs();
			}
		    return 0;
		}

        protected void onPostExecute(Integer result) {
        	// compareTo compares char values, so the order is case-sensitive; the adapter is
        	// attached only here, so the list stays empty until the first check ends.
        	adapter.sort(new Comparator<LanguageItem>() { // Sort languages by display name
        	    public int compare(LanguageItem lhs, LanguageItem rhs) {
        	        return lhs.getLanguage().compareTo(rhs.getLanguage());
                }
        	});
			lv.setAdapter(adapter);
		    if (mProgressDialog != null)
		    	mProgressDialog.dismiss();
		}
	}
	
	private class LoadList extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... nothing) {
			InputStream is = getResources().openRawResource(R.raw.text);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
			ZipEntry ze;
			try {
				while ((ze = zis.getNextEntry()) != null) {
					String entryName = ze.getName();
					// Entries whose names contain "PRX" or "TRF" are skipped; every other entry,
					// including a directory entry, becomes a list item.
					if (!entryName.contains("PRX") && !entryName.contains("TRF")) {
						LanguageItem li = new LanguageItem(ze.getName());
						langArray.add(li);
					}
					zis.closeEntry();
				}
				zis.close();
				is.close();
			} catch (IOException e) {
				return -1;
			}
		    return 0;
		}

        protected void onPostExecute(Integer result)
        {
		    // On a read error the list is never checked or attached; only the dialog is closed.
		    if (result < 0) {
			    if (mProgressDialog != null)
			    	mProgressDialog.dismiss();
		    } else {
		    	CheckInstalled check = new CheckInstalled();
		    	check.execute();
		    }
        }
	}
}
