/*
 * Runs the settings screen: two display toggles kept in a shared preferences file, links to other
 * screens, help dialogs, an ad banner with a fallback view, and XML backup and restore of all
 * travel data. Backup runs in BackupTask. It reads user items from preferences and travels,
 * checklist items and images from the content provider, builds a DOM under a bag element and
 * writes it to a timestamped file. Restore starts in startRestore, which resolves the Restore
 * folder and opens a RestoreDialogFragment. The fragment answers through onRestore, and
 * restoreFiles then runs RestoreTask to parse each file and insert new rows. restoreDir is the
 * state these steps share: startRestore sets it and onRestore lists it, so the dialog callback
 * depends on startRestore having run first.
 */
package com.caldeza.free.minttbag.setting;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.caldeza.free.minttbag.R;
import com.caldeza.free.minttbag.database.MintTBagContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Serves as the click listener for every settings control and as the callback the restore dialog
 * answers with a purpose code and, for some codes, a file array.
 */
public class SettingActivity extends Activity
		implements View.OnClickListener, RestoreDialogFragment.RestoreListener {

	private Button	programButton;

	private Button	userItemsButton;

	/**
	 * In-memory copy of the show_item_description preference. onCreate loads it and
	 * toggleItemDescription flips it, commits it and redraws the button, so the field, the stored
	 * value and the button image stay in step.
	 */
	private boolean	showItemDescription;
	private Button	itemDescriptionButton;

	/**
	 * Same pattern as showItemDescription, for the show_memo_inlist key and showMemoButton.
	 */
	private boolean	showMemoInList;
	private Button	showMemoButton;

	private ImageButton	helpDescriptionButton;

	private ImageButton	helpMemoButton;

	private Button	backupButton;
	private Button	restoreButton;

	/**
	 * adLayout is the fallback shown in place of the banner when loading fails; tapping it opens a
	 * market details page through an ACTION_VIEW intent.
	 */
	private MoPubView			adView;
	private LinearLayout	adLayout;

	/**
	 * Resolved on the first startRestore call and reused after that; onRestore lists .xml files in
	 * it.
	 */
	private File	restoreDir	= null;



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The theme is applied before super.onCreate and setContentView so the action bar and
		// inflated views are built with it.
		setTheme(R.style.setting_ab_theme);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		adLayout = (LinearLayout) this.findViewById(R.id.ll_ad_minttbag);
		adLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent aIntent = new Intent(Intent.ACTION_VIEW);
				aIntent.setData(Uri.parse("market://details?id=com.caldeza.minttbag"));
				startActivity(aIntent);
			}
		});

		adView = (MoPubView) this.findViewById(R.id.adview_setting);
		adView.setAdUnitId(getString(R.string.mopub_ad_unit_id_setting));
		adView.loadAd();

		adView.setBannerAdListener(new MoPubView.BannerAdListener() {
			@Override
			public void onBannerLoaded(MoPubView banner) {

			}

			@Override
			public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
				// On a failed load the error code is logged and the banner is swapped for the
				// fallback view; the other banner callbacks do nothing.
				Log.e("SettingActivity-MoPub", errorCode.toString());

				adView.setVisibility(View.GONE);
				adLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onBannerClicked(MoPubView banner) {

			}

			@Override
			public void onBannerCollapsed(MoPubView banner) {

			}

			@Override
			public void onBannerExpanded(MoPubView banner) {

			}
		});

		setupActionBar();

		// Default result for the caller; restoreFiles switches it to RESULT_OK once a restore task
		// has been started.
		setResult(RESULT_CANCELED);

		programButton	= (Button) findViewById(R.id.set_btn_program);
		programButton.setOnClickListener(this);

		userItemsButton	= (Button) findViewById(R.id.set_btn_user_items);
		userItemsButton.setOnClickListener(this);

		SharedPreferences pref	= getSharedPreferences(
				"caldeza.minttbag.commonpre", Activity.MODE_PRIVATE);

		// Uses the stored value when the key exists; otherwise it stores true, so the key is
		// present from then on for this and later reads.
		if (pref.contains("show_item_description"))
			showItemDescription	= pref.getBoolean("show_item_description", true);
		else {
			showItemDescription	= true;
			SharedPreferences.Editor aEditor	= pref.edit();
			aEditor.putBoolean("show_item_description", showItemDescription);
			aEditor.commit();
		}

		itemDescriptionButton	= (Button) findViewById(R.id.set_btn_item_description);
		itemDescriptionButton.setOnClickListener(this);

		// The on/off drawable mirrors the loaded value; toggleItemDescription uses the same pair
		// after each flip.
		if (showItemDescription)
			itemDescriptionButton.setBackgroundResource(R.drawable.btn_toggle_on);
		else
			itemDescriptionButton.setBackgroundResource(R.drawable.btn_toggle_off);

		// Unlike the description toggle, a missing memo key defaults to false, and that false is
		// written back.
		if (pref.contains("show_memo_inlist"))
			showMemoInList	= pref.getBoolean("show_memo_inlist", true);
		else {
			showMemoInList	= false;
			SharedPreferences.Editor aEditor	= pref.edit();
			aEditor.putBoolean("show_memo_inlist", showMemoInList);
			aEditor.commit();
		}

		showMemoButton	= (Button) findViewById(R.id.set_btn_show_memo);
		showMemoButton.setOnClickListener(this);

		if (showMemoInList)
			showMemoButton.setBackgroundResource(R.drawable.btn_toggle_on);
		else
			showMemoButton.setBackgroundResource(R.drawable.btn_toggle_off);

		helpDescriptionButton	= (ImageButton) findViewById(R.id.ib_help_description);
		helpDescriptionButton.setOnClickListener(this);

		helpMemoButton	= (ImageButton) findViewById(R.id.ib_help_memo);
		helpMemoButton.setOnClickListener(this);

		backupButton	= (Button) findViewById(R.id.set_btn_backup);
		backupButton.setOnClickListener(this);

		restoreButton	= (Button) findViewById(R.id.set_btn_restore);
		restoreButton.setOnClickListener(this);
	}



	/**
	 * Shows the up affordance and hides the home icon. The second setDisplayOptions call uses
	 * DISPLAY_SHOW_HOME as its mask, so it clears only that flag and keeps DISPLAY_HOME_AS_UP from
	 * the first call.
	 */
	private void setupActionBar() {

		ActionBar actionBar	= getActionBar();

		actionBar.setTitle(getResources().getString(R.string.setting_title));
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayOptions(
				actionBar.getDisplayOptions() |
				ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
	}



	@Override
	protected void onDestroy() {
		// The banner is destroyed before super.onDestroy so its resources are released with the
		// screen.
		if (adView != null)
			adView.destroy();

		super.onDestroy();
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The up (home) item acts like Back; every item, including home, still falls through to
		// the superclass, whose result is returned.
		switch (item.getItemId()) {
			case android.R.id.home:
				goBack();
				break;
		}

		return super.onOptionsItemSelected(item);
	}



	private void goBack() {

		super.onBackPressed();
	}



	@Override
	public void onClick(View arg0) {

		// Dispatches by view id; ids not listed fall to default and are ignored.
		switch (arg0.getId()) {

			case R.id.set_btn_user_items:
				startActivity(new Intent(getApplicationContext(), UserImageManagementActivity.class));
				break;

			case R.id.set_btn_item_description:
				toggleItemDescription();
				break;

			case R.id.ib_help_description:
				// The help layout is inflated without a parent and shown as the dialog body; the
				// OK button's listener is empty, so it only closes the dialog.
				LayoutInflater inflater1	= getLayoutInflater();
				View descriptionView		= inflater1.inflate(R.layout.description_help_popup, null);

				AlertDialog.Builder descriptionDialog	= new AlertDialog.Builder(this);
				descriptionDialog.setTitle(getResources().getString(R.string.setting_text_show_item_description))
						.setView(descriptionView)
						.setNeutralButton(getResources().getString(R.string.ok),
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						})
						.show();
				break;

			case R.id.set_btn_show_memo:
				toggleMemoInList();
				break;

			case R.id.ib_help_memo:
				LayoutInflater inflater2	= getLayoutInflater();
				View memoView			= inflater2.inflate(R.layout.memo_help_popup, null);

				AlertDialog.Builder memoDialog	= new AlertDialog.Builder(this);
				memoDialog.setTitle(getResources().getString(R.string.setting_text_show_memo_inlist))
						.setView(memoView)
						.setNeutralButton(getResources().getString(R.string.ok),
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						})
						.show();
				break;

			case R.id.set_btn_backup:
				confirmBackup();
				break;

			case R.id.set_btn_restore:
				startRestore();
				break;

			case R.id.set_btn_program:
				startActivity(new Intent(getApplicationContext(), ProgramInfoActivity.class));
				break;

			default:
				break;
		}
	}



	/**
	 * Flips the field first, then commits synchronously with commit, so the stored value is
	 * already updated when the button is redrawn.
	 */
	private void toggleMemoInList() {

		showMemoInList	= !showMemoInList;

		SharedPreferences pref			= getSharedPreferences(
				"caldeza.minttbag.commonpre", Activity.MODE_PRIVATE);
		SharedPreferences.Editor aEditor	= pref.edit();
		aEditor.putBoolean("show_memo_inlist", showMemoInList);
		aEditor.commit();

		if (showMemoInList)
			showMemoButton.setBackgroundResource(R.drawable.btn_toggle_on);
		else
			showMemoButton.setBackgroundResource(R.drawable.btn_toggle_off);

	}



	/**
	 * Mirrors toggleMemoInList for the show_item_description key and its button.
	 */
	private void  toggleItemDescription() {

		showItemDescription	= !showItemDescription;

		SharedPreferences pref			= getSharedPreferences(
				"caldeza.minttbag.commonpre", Activity.MODE_PRIVATE);
		SharedPreferences.Editor aEditor	= pref.edit();
		aEditor.putBoolean("show_item_description", showItemDescription);
		aEditor.commit();

		if (showItemDescription)
			itemDescriptionButton.setBackgroundResource(R.drawable.btn_toggle_on);
		else
			itemDescriptionButton.setBackgroundResource(R.drawable.btn_toggle_off);
	}



	/**
	 * Backup starts only from the positive button; the negative button's listener is empty, so
	 * cancel just closes the dialog.
	 */
	private void confirmBackup() {

		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.setting_text_backup))
				.setMessage(getResources().getString(R.string.setting_backup_alert))
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startBackup();
					}
				})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.show();
	}



	/**
	 * The task gets this activity as context for its progress and result dialogs; execute runs
	 * doInBackground off the UI thread.
	 */
	private void startBackup() {

		BackupTask backupTask	= new BackupTask(this);
		backupTask.execute(new Void[0]);
	}



	private void startRestore() {

		if (restoreDir == null) {
			// With mounted external storage the folder is external root / package name / Restore,
			// created if missing; otherwise getDir supplies a private app directory named from
			// Restore.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				restoreDir	= new File(
						Environment.getExternalStorageDirectory()
						+ File.separator
						+ getPackageName()
						+ File.separator
						+ "Restore");
				if (!restoreDir.exists())
					restoreDir.mkdirs();

			} else {
				restoreDir	= getDir("Restore", MODE_PRIVATE);
			}

			if (restoreDir != null) {
				// A media scanner broadcast is sent for the file temp.ss inside the folder. This
				// whole block runs only while restoreDir is still null, so the broadcast goes out
				// once per activity instance.
				File noMedia = new File(restoreDir, "temp.ss");
				if (noMedia != null) {
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUri = Uri.fromFile(noMedia);
					mediaScanIntent.setData(contentUri);
					getApplicationContext().sendBroadcast(mediaScanIntent);
				}
			}
		}

		if (restoreDir == null) {
			RestoreDialogFragment dialog	= new RestoreDialogFragment(
					2, restoreDir.getAbsolutePath());
			dialog.show(getFragmentManager(), null);

		} else {
			// Opens the dialog with purpose 2 and the folder path; the user's answer returns
			// through onRestore.
			RestoreDialogFragment dialog	= new RestoreDialogFragment(
					2, restoreDir.getAbsolutePath());
			dialog.show(getFragmentManager(), null);
		}
	}



	/**
	 * Handles dialog answers. For purpose 2 it lists .xml files in restoreDir: with none it
	 * reopens the dialog with purpose 1 and the path, with several it passes them with purpose 3,
	 * and with exactly one it restores it directly. Purpose 4 restores the array the dialog passes
	 * back. Any other purpose does nothing.
	 */
	@Override
	public void onRestore(int purpose, File[] file) {

		if (purpose	== 2) {
			// endsWith is case-sensitive, so a file named backup_1.XML is not listed.
			File[] restoreFiles	= restoreDir.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					if (name.endsWith(".xml"))
						return true;
					else
						return false;
				}
			});

			// listFiles returns null when the path is not a readable directory, which is handled
			// the same as an empty folder.
			if (restoreFiles	== null || restoreFiles.length	== 0) {
				RestoreDialogFragment dialog	= new RestoreDialogFragment(
						1, restoreDir.getAbsolutePath());
				dialog.show(getFragmentManager(), null);

			} else if (restoreFiles.length	> 1) {
				RestoreDialogFragment dialog	= new RestoreDialogFragment(
						3, restoreFiles);
				dialog.show(getFragmentManager(), null);

			} else if (restoreFiles.length	== 1) {
				restoreFiles(restoreFiles);
			}

		} else if (purpose	== 4) {
			restoreFiles(file);
		}
	}



	/**
	 * Null or empty input starts nothing and leaves the result unchanged. Otherwise RESULT_OK is
	 * set right after the task is started, without waiting for it to finish.
	 */
	private void restoreFiles(File[] files) {

		if (files == null || files.length == 0)
			return;

		RestoreTask restoreTask	= new RestoreTask(this);
		restoreTask.execute(files);

		setResult(RESULT_OK);
	}

	/**
	 * 백업 파일을 파싱하여 여행정보를 등록한다.
	 */
	private class RestoreTask extends AsyncTask<File, Integer, String> {

		/**
		 * The activity passed in; it backs the progress dialog and the final result dialog.
		 */
		private Context				context;
		private ProgressDialog		progressDialog	= null;

		public RestoreTask(Context context) {
			this.context	= context;
		}


		@Override
		protected void onPreExecute() {

			// Created on the UI thread before doInBackground runs; onProgressUpdate and
			// onPostExecute both use it, so this step must come first. The bar runs from 0 to 100
			// percent.
			progressDialog	= new ProgressDialog(context);
			progressDialog.setTitle(getString(R.string.setting_text_restore));
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(null);
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(100);
			progressDialog.setProgress(0);
			progressDialog.show();
		}


		/**
		 * Parses each file in turn, merges user items into preferences, inserts one new travel per
		 * travel element with its items and images, and collects every restored travel name into
		 * the returned text. Rows are always added as new travels; nothing already stored is
		 * matched or replaced.
		 */
		@Override
		protected String doInBackground(File... restoreFiles) {

			String processFileInfo	= "";

			for (int i = 0; i < restoreFiles.length; i++) {
				File restoreFile	= restoreFiles[i];

				// A fresh factory and builder are made for each file, asked to drop
				// whitespace-only content and to reject DOCTYPE declarations.
				DocumentBuilderFactory factory	= DocumentBuilderFactory.newInstance();
				factory.setIgnoringElementContentWhitespace(true);
				try {
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					// 지원하지 않는 파서는 기본 설정을 사용한다.
				}
				DocumentBuilder builder	= null;
				try {
					builder	= factory.newDocumentBuilder();
				} catch (ParserConfigurationException e1) {
					e1.printStackTrace();
				}

				// Without a builder the task returns what it has collected so far, and the
				// remaining files are neither parsed nor counted in progress.
				if (builder == null)
					return processFileInfo;

				Document doc	= null;
				try {
					doc			= builder.parse(restoreFile);
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// A parse failure leaves doc null; the file is skipped, but progress still
				// advances for it below.
				if (doc != null) {
					// Restoring goes ahead only when the first bag element's mint-T-bag attribute
					// equals backup, ignoring case, which is the marker BackupTask writes.
					boolean	doNext			= false;
					NodeList bagNodes			= doc.getElementsByTagName("bag");
					if (bagNodes != null && bagNodes.getLength() > 0) {
						NamedNodeMap attributes	= bagNodes.item(0).getAttributes();
						if (attributes != null && attributes.getLength() > 0) {
							String typeString	= attributes.getNamedItem("mint-T-bag").getNodeValue();
							if (typeString != null && typeString.equalsIgnoreCase("backup"))
								doNext	= true;
						}
					}

					// user_items
					NodeList itemsNodes			= doc.getElementsByTagName("user_items");
					// Restored user items are merged into the comma-separated list already stored,
					// compared without regard to case.
					if (doNext && itemsNodes != null && itemsNodes.getLength() > 0) {
						String userItems	= textOfFirstChild(itemsNodes.item(0));
						if (userItems != null && userItems.length() > 0) {
							// Example: stored a,b and restored B,c give a,b,c, because B matches b
							// and only c is appended.
							String[] newUserItems = userItems.split(",");
							SharedPreferences pref	= getSharedPreferences(
									"caldeza.mintbag.useritems", Activity.MODE_PRIVATE);
							if (pref.contains("user_items")) {
								String previousUserItems	= pref.getString("user_items", "");
								if (previousUserItems != null && previousUserItems.length() > 0) {
									String[] oldUserItems	= previousUserItems.split(",");
									for (int j = 0; j < newUserItems.length; j++) {
										boolean existing	= false;
										for (int k = 0; k < oldUserItems.length; k++) {
											if (oldUserItems[k].equalsIgnoreCase(newUserItems[j]))
												existing	= true;
										}
										if (!existing)
											previousUserItems	+= ("," + newUserItems[j]);
									}
									// Reached only when a non-empty list was stored; if the key is
									// missing or empty, the restored list is written as it is.
									userItems	= previousUserItems;
								}
							}
							SharedPreferences.Editor aEditor	= pref.edit();
							aEditor.putString("user_items", userItems);
							aEditor.commit();
						}
					}

					// travel
					NodeList travelNodes	= doc.getElementsByTagName("travel");
					if (doNext && travelNodes != null && travelNodes.getLength() > 0) {
						for (int j = 0; j < travelNodes.getLength(); j++) {
							// Progress spreads each file's share across its travels. With 2 files,
							// file i = 1 and 4 travels: total 2, count 8, number 50, and for j = 2
							// the published value is 200 / 8 + 50 = 75.
							int total		= restoreFiles.length;
							int count		= travelNodes.getLength() * total;
							int number		= (i * 100) / total;
							int number2		= ((100 * j) / count) + number;
							publishProgress(number2);
							// Children are taken by position, not by tag name: the first element
							// is the info block, the next the checklist, and the next the image
							// list, matching the order BackupTask writes them.
							Node infoNode		= (Node) firstChildElement(travelNodes.item(j));

							Node itemsNode		= (Node) nextElementSibling(infoNode);
							Node imagesNode;
							if (itemsNode != null)
								imagesNode	= (Node) nextElementSibling(itemsNode);
							else
								imagesNode	= (Node) nextElementSibling(infoNode);

							// info
							Node nameNode		= (Node) firstChildElement(infoNode);
							// Inside info the name, type and member elements are also read by
							// position. A missing name becomes an empty string and is still added
							// to the report.
							String travelName	= textOfFirstChild(nameNode);
							if (travelName == null)
								travelName	= "";
							processFileInfo	= processFileInfo.concat("\r\n" + travelName);
							Node typeNode = (Node) nextElementSibling(nameNode);
							// The type text must be a decimal integer, as BackupTask writes it
							// with Integer.toString.
							int travelType = Integer.parseInt(textOfFirstChild(typeNode));
							Node memberNode = (Node) nextElementSibling(typeNode);
							String memberList = textOfFirstChild(memberNode);
							if (memberList == null)
								memberList	= "";

							ContentValues travelValues	= new ContentValues();
							ContentResolver resolver	= getContentResolver();

							travelValues.put("travel_name", travelName);
							travelValues.put("travel_type", travelType);
							travelValues.put("member_list", memberList);
							// The new travel's _id is read back by querying the returned row URI,
							// so the items and images below can reference it through travel_id.
							Uri uri	= getContentResolver().insert(MintTBagContract.TravelsColumns.contentUri, travelValues);
							Cursor cursor	= resolver.query(uri, null, null, null, null);
							cursor.moveToFirst();
							int newTravelId	= cursor.getInt(cursor.getColumnIndex("_id"));
							cursor.close();

							// item
							if (itemsNode != null) {
								ArrayList<ContentValues> itemsContentValues
								= new ArrayList<ContentValues> ();
								for (Node itemInfoNode = (Node) firstChildElement(itemsNode);
											itemInfoNode != null;
											itemInfoNode =
											(Node) nextElementSibling(itemInfoNode)) {
									ContentValues values	= new ContentValues();
									values.put("travel_id", newTravelId);
									String	itemName	= textOfFirstChild(itemInfoNode);
									NamedNodeMap itemAttributes	= itemInfoNode.getAttributes();
									// Each item carries memo, member_assign, status and priority
									// attributes, the same set BackupTask writes; status and
									// priority are parsed as integers.
									String	itemMemo	= itemAttributes.getNamedItem("memo").getNodeValue();
									if (itemMemo == null)
										itemMemo	= "";
									String	memberAssign	= itemAttributes.getNamedItem("member_assign").getNodeValue();
									if (memberAssign == null)
										memberAssign	= "";
									int	status	= Integer.parseInt(itemAttributes.getNamedItem("status").getNodeValue());
									int	priority	= Integer.parseInt(itemAttributes.getNamedItem("priority").getNodeValue());

									values.put("item_status", status);
									values.put("item_name", itemName);
									values.put("item_memo", itemMemo);
									values.put("item_priority", priority);
									values.put("member_assign", memberAssign);

									itemsContentValues.add(values);

								}

								resolver.bulkInsert(MintTBagContract.ItemsColumns.contentUri,
										itemsContentValues.toArray(
												new ContentValues[itemsContentValues.size()])
										);
							}

							// image
							if (imagesNode != null) {
								ArrayList<ContentValues> imagesContentValues
								= new ArrayList<ContentValues> ();

								for (Node imageNode = (Node) firstChildElement(imagesNode);
											imageNode != null;
											imageNode =
											(Node) nextElementSibling(imageNode)) {
									ContentValues values	= new ContentValues();
									values.put("travel_id", newTravelId);
									String	imageTitle	= textOfFirstChild(imageNode);
									if (imageTitle == null)
										imageTitle	= "";
									// The backup is indented, so the title of an image with a map
									// element comes with the indentation around it.
									imageTitle	= imageTitle.trim();
									String	imagePath
									=imageNode.getAttributes().getNamedItem("path").getNodeValue();
									if (imagePath == null)
										imagePath	= "";
									values.put("item_title", imageTitle);
									values.put("item_path", imagePath);

									// A child element exists only when the backup wrote a
									// location, because BackupTask adds map_address only for a
									// non-zero coordinate pair.
									Node mapNode	= (Node) firstChildElement(imageNode);
									if (mapNode != null) {
										// The address may be null when the backup wrote the
										// element with no text; the coordinates come from its
										// latitude and longitude attributes.
										String mapAddress	= textOfFirstChild(mapNode);
										values.put("map_address", mapAddress);
										NamedNodeMap mapAttributes	= mapNode.getAttributes();
										double latitude
										= Double.valueOf(mapAttributes.getNamedItem("latitude")
												.getNodeValue());
										double longitude
										= Double.valueOf(mapAttributes.getNamedItem("longitude")
												.getNodeValue());
										values.put("map_coordinate_Latitude", latitude);
										values.put("map_coordinate_longitude", longitude);
									}
									imagesContentValues.add(values);
								}

								resolver.bulkInsert(MintTBagContract.ImagesColumns.contentUri,
										imagesContentValues.toArray(
												new ContentValues[imagesContentValues.size()])
										);
							}
						}
					}
				}
				// After each file the bar jumps to that file's whole-file share; for 2 files that
				// gives 50 and then 100.
				publishProgress((i + 1) * 100 / restoreFiles.length);
			}

			// The heading is added only when at least one travel name was collected, so an empty
			// result stays empty for onPostExecute to detect.
			if (processFileInfo.length() > 0)
				processFileInfo	= getResources().getString(R.string.setting_text_restored_travel)
																+ "\r\n"
																+ processFileInfo;

			return processFileInfo;
		}


		/**
		 * @do 진행바 업데이트
		 */
		@Override
		protected void onProgressUpdate(Integer... progress) {

			// Runs on the UI thread with the percentage from publishProgress.
			progressDialog.setProgress(progress[0]);
		}


		/**
		 * @do task 종료
		 */
		@Override
		protected void onPostExecute(String processFileInfo) {

			// An empty or null result means nothing was restored, so the no-restore-file message
			// is shown instead of a list of names.
			if (processFileInfo == null || processFileInfo.isEmpty())
				processFileInfo	= getResources().getString(R.string.setting_text_no_restore_file);

			progressDialog.dismiss();

			new AlertDialog.Builder(context)
					.setTitle(getResources().getString(R.string.setting_text_restore))
					.setMessage(processFileInfo)
					.setNeutralButton(getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					})
					.show();
		}


		/**
		 * Skips text and comment nodes between elements, such as indentation whitespace, and
		 * returns the next element sibling or null.
		 */
		private Node nextElementSibling(Node node) {

			if (node != null) {
				Node next	= node.getNextSibling();
				while (next != null) {
					if (next.getNodeType()	== Node.ELEMENT_NODE) {
						return next;
					} else {
						next	= next.getNextSibling();
					}
				}
			}
			return null;
		}


		/**
		 * Returns the first element child, skipping non-element nodes, or null when the node is
		 * null or has no element children.
		 */
		private Node firstChildElement(Node node) {

			if (node != null) {
				Node aChild	= node.getFirstChild();
				while (aChild != null) {
					if (aChild.getNodeType() == Node.ELEMENT_NODE) {
						return aChild;
					} else {
						aChild	= aChild.getNextSibling();
					}
				}
			}
			return null;
		}


		/**
		 * Returns the first text child's content or null; an element written with no text, such as
		 * an empty member, yields null, which callers replace with an empty string.
		 */
		private String textOfFirstChild(Node node) {

			if (node != null) {
				Node aChild	= node.getFirstChild();
				while (aChild != null) {
					if (aChild.getNodeType() == Node.TEXT_NODE) {
						return aChild.getTextContent();

					} else {
						aChild	= aChild.getNextSibling();
					}
				}
			}
			return null;
		}
	}


	/**
	 * 사용자 항목과 여행정보를 XML 파일로 백업한다.
	 */
	private class BackupTask extends AsyncTask<Void, Integer, String> {

		/**
		 * The activity passed in; it supplies the content resolver for the travel query and backs
		 * both dialogs.
		 */
		private Context				context;
		private ProgressDialog		progressDialog	= null;

		public BackupTask(Context context) {

			this.context	= context;
		}



		@Override
		protected void onPreExecute() {

			progressDialog	= new ProgressDialog(context);
			progressDialog.setTitle(getString(R.string.setting_text_backup));
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(null);
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(100);
			progressDialog.setProgress(0);
			progressDialog.show();
		}


		@Override
		protected String doInBackground(Void... parameter) {

			// Same folder choice as startRestore, but under a Backup folder; files land in a
			// different folder from the one restore lists.
			File backupDir;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				backupDir	= new File(
						Environment.getExternalStorageDirectory()
						+ File.separator
						+ getPackageName()
						+ File.separator
						+ "Backup");
				if (!backupDir.exists())
					backupDir.mkdirs();

			} else {
				backupDir	= getDir("Backup", MODE_PRIVATE);
			}

			// A null folder ends the task with null, which onPostExecute reports as a backup
			// error.
			if (backupDir == null) {
				return null;

			} else {
				// The file name carries the current time to the second, so each backup gets its
				// own file unless two start within the same second.
				SimpleDateFormat dateFormat	= new SimpleDateFormat("yyyyMMdd_HHmmss");
				String dateString			= dateFormat.format(new Date());

				File backupFile	= new File(backupDir,
						"backup_" + dateString
						+ ".xml");

				DocumentBuilderFactory factory	= DocumentBuilderFactory.newInstance();
				DocumentBuilder builder	= null;
				try {
					builder	= factory.newDocumentBuilder();
				} catch (ParserConfigurationException e1) {
					e1.printStackTrace();
				}

				if (builder == null) {
					return null;

				} else {
					Document doc	= builder.newDocument();

					// The root bag element with mint-T-bag set to backup is the marker RestoreTask
					// checks before restoring anything.
					Element bagNode	= doc.createElement("bag");
					Attr attribute	= doc.createAttribute("mint-T-bag");
					attribute.setValue("backup");
					bagNode.setAttributeNode(attribute);
					doc.appendChild(bagNode);

					// user_items
					Element userItemsNode	= doc.createElement("user_items");
					// The user_items element is added only for a non-empty stored list; noContent
					// records that it was left out.
					boolean	noContent		= false;
					SharedPreferences pref	= getSharedPreferences(
							"caldeza.mintbag.useritems", Activity.MODE_PRIVATE);
					if (pref.contains("user_items")) {
						String userItems	= pref.getString("user_items", "");
						if (userItems != null && userItems.length() > 0) {
							userItemsNode.appendChild(doc.createTextNode(userItems));
							bagNode.appendChild(userItemsNode);
						} else {
							noContent	= true;
						}
					} else {
						noContent	= true;
					}

					// Travels are sorted by descending _id, and the loop walks from the last row
					// backwards, so they are written in ascending _id order.
					Cursor cursor	= context.getContentResolver().
										query(MintTBagContract.TravelsColumns.contentUri,
												null, null, null, "_id DESC");
					if (cursor != null && cursor.getCount() != 0) {
						cursor.moveToLast();
						int count	= cursor.getCount();
						for (int i = 0; i < count; i++) {
							// Progress per travel is (100 * i) / count; with 4 travels that is 0,
							// 25, 50 and 75, followed by 100 after the loop.
							publishProgress((100 * i) / count);

							Element travelNode		= doc.createElement("travel");
							bagNode.appendChild(travelNode);

							Element infoNode		= doc.createElement("info");
							travelNode.appendChild(infoNode);

							Element nameNode		= doc.createElement("name");
							String travelName		= cursor.getString(cursor.getColumnIndex("travel_name"));
							nameNode.appendChild(doc.createTextNode(travelName));
							infoNode.appendChild(nameNode);

							Element typeNode		= doc.createElement("type");
							int travelType			= cursor.getInt(cursor.getColumnIndex("travel_type"));
							typeNode.appendChild(doc.createTextNode(Integer.toString(travelType)));
							infoNode.appendChild(typeNode);

							String	memberList	= cursor.getString(cursor.getColumnIndex("member_list"));

							Element memberNode	= doc.createElement("member");
							// An empty or null member list is written as an empty text node, which
							// restore reads back as an empty string.
							if (memberList == null || memberList.length() == 0)
								memberNode.appendChild(doc.createTextNode(""));
							else
								memberNode.appendChild(doc.createTextNode(memberList));
							infoNode.appendChild(memberNode);

							// item
							Element checklistNode	= doc.createElement("checklist");
							travelNode.appendChild(checklistNode);
							// The travel's _id links its items and images through the travel_id
							// column.
							int constTravelId	= cursor.getInt(cursor.getColumnIndex("_id"));
							Cursor itemsCursor	= getContentResolver().query(
											MintTBagContract.ItemsColumns.contentUri, null,
											"travel_id = '" + constTravelId + "'",
											null,
											"item_priority DESC,item_status ASC,_id DESC");

							if (itemsCursor != null && itemsCursor.getCount() > 0) {
								// Walking backwards from the last row reverses the query order, so
								// items come out by ascending priority, then descending status,
								// then ascending _id.
								itemsCursor.moveToLast();
								int itemsCount	= itemsCursor.getCount();
								for (int j = 0; j < itemsCount; j++) {
									Element itemNode	= doc.createElement("item");

									String itemName	= itemsCursor.getString(itemsCursor.getColumnIndex("item_name"));
									itemNode.appendChild(doc.createTextNode(itemName));

									attribute	= doc.createAttribute("status");
									int	status	= itemsCursor.getInt(itemsCursor.getColumnIndex("item_status"));
									attribute.setValue(Integer.toString(status));
									((Element) itemNode).setAttributeNode(attribute);

									attribute	= doc.createAttribute("priority");
									int	priority	= itemsCursor.getInt(itemsCursor.getColumnIndex("item_priority"));
									attribute.setValue(Integer.toString(priority));
									((Element) itemNode).setAttributeNode(attribute);

									attribute	= doc.createAttribute("member_assign");
									String	memberAssign	= itemsCursor.getString(itemsCursor.getColumnIndex("member_assign"));
									attribute.setValue(memberAssign);
									((Element) itemNode).setAttributeNode(attribute);

									attribute			= doc.createAttribute("memo");
									String itemMemo		= itemsCursor.getString(itemsCursor.getColumnIndex("item_memo"));
									attribute.setValue(itemMemo);
									((Element) itemNode).setAttributeNode(attribute);

									checklistNode.appendChild(itemNode);

									// Stepping back stops at the first row, and the loop runs
									// exactly getCount times, so each row is written once.
									if (!itemsCursor.isFirst())
										itemsCursor.moveToPrevious();
								}
							}
							if (itemsCursor != null)
								itemsCursor.close();

							// image
							Element imageListNode	= doc.createElement("imagelist");
							travelNode.appendChild(imageListNode);
							Cursor imagesCursor	= getContentResolver().query(
											MintTBagContract.ImagesColumns.contentUri, null,
											"travel_id = '" + (constTravelId) + "'",
											null,
											"_id DESC");

							if (imagesCursor != null && imagesCursor.getCount() > 0) {
								imagesCursor.moveToLast();
								int imagesCount	= imagesCursor.getCount();
								for (int j = 0; j < imagesCount; j++) {
									Element imageNode	= doc.createElement("image");

									String	imageTitle	= imagesCursor.getString(imagesCursor.getColumnIndex("item_title"));
									imageNode.appendChild(doc.createTextNode(imageTitle));

									attribute					= doc.createAttribute("path");
									String imagePath			= imagesCursor.getString(imagesCursor.getColumnIndex("item_path"));
									attribute.setValue(imagePath);
									((Element) imageNode).setAttributeNode(attribute);

									double	latitude			= imagesCursor.getDouble(imagesCursor.getColumnIndex(
																		"map_coordinate_Latitude"));
									double	longitude			= imagesCursor.getDouble(imagesCursor.getColumnIndex(
																		"map_coordinate_longitude"));
									// A location of exactly zero on both axes counts as no
									// location, so no map_address element is written and restore
									// leaves the map columns unset.
									if (latitude != 0 || longitude !=0) {
										Element mapAddressNode	= doc.createElement("map_address");
										String mapAddressStr	= imagesCursor.getString(imagesCursor.getColumnIndex("map_address"));
										// The address text node is added only when non-empty; the
										// coordinates are still stored as attributes.
										if (mapAddressStr != null && !mapAddressStr.isEmpty())
											mapAddressNode.appendChild(doc.createTextNode(mapAddressStr));

										attribute			= doc.createAttribute("latitude");
										attribute.setValue(Double.toString(latitude));
										((Element) mapAddressNode).setAttributeNode(attribute);

										attribute			= doc.createAttribute("longitude");
										attribute.setValue(Double.toString(longitude));
										((Element) mapAddressNode).setAttributeNode(attribute);

										imageNode.appendChild(mapAddressNode);
									}

									imageListNode.appendChild(imageNode);

									if (!imagesCursor.isFirst())
										imagesCursor.moveToPrevious();
								}
							}
							if (imagesCursor != null)
								imagesCursor.close();

							if (!cursor.isFirst())
								cursor.moveToPrevious();
						}
					} else if (noContent) {
						if (cursor != null)
							cursor.close();
						return null;
					}
					if (cursor != null)
						cursor.close();

					publishProgress(100);

					// Serializes the DOM as UTF-8 with indentation; RestoreTask's element helpers
					// skip the whitespace text this adds.
					TransformerFactory transFactory	= TransformerFactory.newInstance();
					Transformer transformer;
					try {
						transformer		= transFactory.newTransformer();
					} catch (TransformerConfigurationException e) {
						return null;
					}
					transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
					transformer.setOutputProperty(OutputKeys.INDENT, "yes");

					DOMSource source	= new DOMSource(doc);
					FileOutputStream os	= null;
					StreamResult result;
					try {
						// Opening the stream creates or overwrites the timestamped file; if it
						// cannot be opened, the task reports failure.
						os				= new FileOutputStream(backupFile);
						result			= new StreamResult(os);
					} catch (FileNotFoundException e) {
						return null;
					}

					try {
						// On a transform failure the stream is closed before returning null, so
						// the file handle does not stay open.
						transformer.transform(source, result);
					} catch (TransformerException e) {
						if (os != null)
							try {
								os.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						return null;
					}

					// A close failure also returns null and skips the media scan, even though
					// transform has finished.
					if (os != null)
						try {
							os.close();
						} catch (IOException e) {
							e.printStackTrace();
							return null;
						}

					// Announces the new file to the media scanner once it is fully written and
					// closed.
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUri = Uri.fromFile(backupFile);
					mediaScanIntent.setData(contentUri);
					getApplicationContext().sendBroadcast(mediaScanIntent);

					// The absolute path becomes the success message in onPostExecute.
					return backupFile.getAbsolutePath();
				}
			}
		}

		/**
		 * @do 진행바 업데이트
		 */
		@Override
		protected void onProgressUpdate(Integer... progress) {

			// Runs on the UI thread with the percentage from publishProgress.
			progressDialog.setProgress(progress[0]);
		}



		/**
		 * @do task 종료
		 */
		@Override
		protected void onPostExecute(String path) {

			String message;

			// A null or empty path means the backup failed at some step; otherwise the completion
			// text is followed by the saved file's path.
			if (path == null || path.isEmpty()) {
				message
					= getResources().getString(R.string.setting_text_backup_file_error);

			} else {
				message
					= getResources().getString(R.string.setting_text_backup_complete)
						+ "\r\n\r\n:"
						+ path;
			}

			progressDialog.dismiss();

			new AlertDialog.Builder(context)
					.setTitle(getResources().getString(R.string.setting_text_backup))
					.setMessage(message)
					.setNeutralButton(getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					})
					.show();
		}
	}
}
