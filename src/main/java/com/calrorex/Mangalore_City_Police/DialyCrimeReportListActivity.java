/*
 * Shows a daily crime report feed as a list and renders one item's HTML in a WebView. onResume
 * starts a DialyReportAsynTask when the network is up, the list is empty and no load is running,
 * and the refresh icon starts one with the reload flag set. parsexml turns the feed's channel
 * items into CrimeInfo objects, merges them into crimeInfoList (the list the adapter was built on)
 * and notifies the adapter. The isLoading flag, changed only through setIsLoading, keeps a second
 * task from starting here and switches the refresh icon.
 */
package com.calrorex.Mangalore_City_Police;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrorex.Mangalore_City_Police.Adapter.DialyCrimeAdapter;
import com.calrorex.Mangalore_City_Police.AsynTask.DialyReportAsynTask;
import com.calrorex.Mangalore_City_Police.Slide_Menu.MPBaseActivity;
import com.calrorex.Mangalore_City_Police.dao.CrimeInfo;
import com.calrorex.Mangalore_City_Police.dao.DailyCrimeInfo;
import com.calrorex.Mangalore_City_Police.utility.LDConstants;
import com.calrorex.Mangalore_City_Police.utility.Utilities;
import com.calrorex.Mangalore_City_Police.utility.XMLParser;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DialyCrimeReportListActivity extends MPBaseActivity implements
		View.OnClickListener {

	DailyCrimeInfo dailyCrimeInfo = new DailyCrimeInfo();
	/**
	 * Shared with dialyCrimeAdapter, so parsexml changes this list in place and then notifies the
	 * adapter instead of replacing it.
	 */
	ArrayList<CrimeInfo> crimeInfoList = new ArrayList<CrimeInfo>();
	CrimeInfo crimeInfo;
	Node itemTextNode;
	String itemText;
	ListView crime_list;
	CrimeInfo dialyCrime = null;
	ListView listCrime;
	DialyCrimeAdapter dialyCrimeAdapter;
	ProgressBar progressBar;
	ImageView refresh;
	boolean isLoading = false;
	/**
	 * Set only by the refresh click; tells parsexml to clear the current items before adding the
	 * new ones, so a refresh replaces the list instead of appending to it.
	 */
	boolean reload=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Feature and theme are set before super.onCreate so the base activity and the inflated
		// layout see them.
		set_current_activity(LDConstants.APP_FEATURES.DAILY_CRIME);
		setTheme(R.style.Theme_Sherlock);
		super.onCreate(savedInstanceState);

		// Below API 15 the support action bar is hidden; otherwise the title feature is dropped,
		// which has to happen before setContentView.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			getSupportActionBar().hide();
		} else {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		setContentView(R.layout.dialy_crime_details);
		Utilities.setSlideMenuToogle(this, getSlidingMenu(), "Daily Crime Report");

		intialize();

	}
	public boolean isLoading() {
		return isLoading;
	}

	/**
	 * Clears both the image and the background first so the two icons never stack. true shows the
	 * sync image and false the refresh background. Needs intialize to have run so refresh is
	 * bound.
	 */
	public void setIsLoading(boolean isLoading) {
		refresh.invalidate();
		refresh.setImageBitmap(null);
		refresh.setBackgroundResource(0);

		if(isLoading)
		{
			refresh.setImageResource(android.R.drawable.ic_popup_sync);
		}
		else
		{
			refresh.setBackgroundResource(R.drawable.refresh);
		}

		this.isLoading = isLoading;
		
	}

	public boolean isReload() {
		return reload;
	}

	public void setReload(boolean reload) {
		this.reload = reload;
	}

	DialyReportAsynTask dialyReportAsynTask;

	private void intialize() {
		crime_list = (ListView) findViewById(R.id.crime_list);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		listCrime = (ListView) findViewById(R.id.listCrime);
		refresh = (ImageView)findViewById(R.id.refresh);
		// The adapter is built on crimeInfoList itself, which is why every later update mutates
		// that list.
		dialyCrimeAdapter = new DialyCrimeAdapter(
				DialyCrimeReportListActivity.this, crimeInfoList);
		listCrime.setAdapter(dialyCrimeAdapter);
		refresh.setOnClickListener(this);

	}

	@Override
	public void onMPResume() {

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Fetches only while the list is empty, so coming back to a filled screen does not
		// refetch. The progress bar is shown even if a load is already running.
		if (Utilities.isNetworkAvailable_UI(this) && crimeInfoList.size()==0) {
			progressBar.setVisibility(View.VISIBLE);
			if(!isLoading())
			{
				dialyReportAsynTask = new DialyReportAsynTask(this);
				dialyReportAsynTask.execute();
				setIsLoading(true);
			}
		}
	}

	/**
	 * A null xml means the fetch failed. The old items are replaced only after every item has been
	 * read, so a failed reload keeps the current list.
	 */
	public void parsexml(final String xml) {
		// Hidden first so the spinner stops in every outcome, including the failure dialogs below.
		progressBar.setVisibility(View.GONE);
		if (xml == null) {
			Utilities.showdDialog_Onclick_close("Please try again", this);
		} else {
			try {
				XMLParser parser = new XMLParser();
				Element e = parser.getDomElement(xml);

				// Expects an RSS-like channel/item shape. A missing channel, item child or empty
				// text node ends in a NullPointerException, caught below, and the whole batch is
				// dropped because items is merged only after the loop.
				Element element = (Element) e.getElementsByTagName("channel")
						.item(0);

				NodeList nl = element.getElementsByTagName("item");
				ArrayList<CrimeInfo> items = new ArrayList<CrimeInfo>();
				for (int i = 0; i < nl.getLength(); i++) {
					crimeInfo = new CrimeInfo();

					Element item = (Element) nl.item(i);

					crimeInfo.setTitle(parser.getValue(item, "title"));
					System.out.println("****************************");
					itemTextNode = item.getElementsByTagName(
							"content:encoded").item(0);
					itemText = itemTextNode.getFirstChild().getNodeValue();
					System.out.println(itemText);
					crimeInfo.setContent(itemText);

					itemTextNode = item.getElementsByTagName("description")
							.item(0);
					itemText = itemTextNode.getFirstChild().getNodeValue();
					crimeInfo.setDescription(itemText);

					items.add(crimeInfo);

				}
				if(isReload())
				{
					crimeInfoList.clear();
					setReload(false);
				}
				crimeInfoList.addAll(items);
				dialyCrimeAdapter.notifyDataSetChanged();

				// Runs after the merge, so a reload that returns zero items leaves an empty list
				// and shows the dialog.
				if (crimeInfoList.size() <= 0) {

					Utilities.showdDialog_Onclick_close("Please try again",
							this);
				}

			} catch (NullPointerException ne) {

				Utilities.showdDialog_Onclick_close("Please try again", this);
			}

		}
	}

	/**
	 * Sets the title, then wraps non-null content in a UTF-8 meta tag and a white-on-black page.
	 * Null content only changes the title and leaves the page that was already loaded.
	 */
	public void setWebView(String content, final String title) {

		WebView wv = (WebView) findViewById(R.id.webView);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);

		String metaTag = "<META http-equiv='content-type' content='text/html; charset=utf-8'>";
		tvTitle.setText(title);

		if (content != null) {

			content = metaTag + content;
			String css = "<html><head><style type=\"text/css\">body{color: #fff; background-color: #000;}</style></head><body>";
			content = css + content + "</body></html>";
			wv.setWebViewClient(new WebViewClient() {

			});
			wv.getSettings().setAllowFileAccess(true);

			wv.getSettings().setSupportZoom(true);
			wv.getSettings().setDefaultTextEncodingName("utf-8");
			// A null base URL means the page has no origin to resolve relative links against.
			wv.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

		}

	}

	@Override
	public void onClick(View arg0) {

		// A click while loading only shows the spinner and starts nothing.
		progressBar.setVisibility(View.VISIBLE);
		if(!isLoading())
		{
			// Set before the task starts so that parsexml clears the old items when this result
			// arrives.
			setReload(true);
			dialyReportAsynTask = new DialyReportAsynTask(this);
			dialyReportAsynTask.execute();
			setIsLoading(true);
		}
	}

}
