/*
 * Shows purchasable in-app items in a list and routes taps to a purchase or to a free-coins offer.
 * Items arrive through onIapItemsLoaded, either from the store hooks inherited from
 * AppBaseActivity or, on BlackBerry, from DownloadWebpageTask. That task downloads an XML
 * catalogue, which handleResult parses into new items built from the AppConstants entries.
 * onIapItemsLoaded filters the items by the ad-free and unlimited-points flags, may prepend a
 * free-coins row, and hands the result to StoreAdapter. The price text "Free!" marks the
 * free-coins row both in getView and in onItemClick.
 */
package com.soltador.wordpyramid;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltador.common.Platform;
import com.soltador.common.util.CommonUtil;
import com.soltador.iap.sku.IAPItem;
import com.soltador.promo.CrossPromotion;
import com.soltador.wordpyramid.dialog.CommonDialog;
import com.soltador.wordpyramid.util.WordPyramidUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class StoreActivity extends AppBaseActivity implements AdapterView.OnItemClickListener{

    private TextView noPurTextView;
    private ListView listView;
    /**
     * Reused by handleResult, which clears it on each successful parse before filling it with
     * catalogue items.
     */
    private ArrayList<IAPItem> list = new ArrayList<IAPItem>();
    /**
     * Shown in the dialog raised when no network is available at start.
     */
    private static String message = "Looks like you are not online. Please check your internet connection & try again.";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_list);
		listView = (ListView) findViewById(R.id.shop_list);
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(this);
		noPurTextView=(TextView) findViewById(R.id.no_purchase);
		noPurTextView.setVisibility(View.GONE);
		TextView title=(TextView)findViewById(R.id.shop_text);
		title.setText(Html.fromHtml("<font color=#ff7900> The </font> <font color = #efae30> Shop </font>"));
		findViewById(R.id.shop_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // When offline only the dialog is shown; no download starts and the loading indicator is
        // not shown.
        if (!CommonUtil.isNetworkAvailable(this)) {
            CommonDialog.Builder alertBuilder = new CommonDialog.Builder(this);
            alertBuilder.setTitle(R.string.internet_con_title);
            alertBuilder.setMessage(message);
            alertBuilder.setButton1("OK", null);
            alertBuilder.create().show();
        } else {
            // The download runs asynchronously, so dismissProgress here runs before any result
            // arrives; showLoading below then shows the indicator, which handleResult or
            // onIapItemsLoaded later dismisses.
            if (AppConstants.PLATFORM == Platform.BLACKBERRY) {
                DownloadWebpageTask task = new DownloadWebpageTask();
                task.execute(new String[] { "https://store.example/app/WordPyramid/android/iap/digital_goods.xml" });
                dismissProgress();
            }
            showLoading(this);
        }
	}

    @Override
    protected void onPurchaseSaved() {
        queryAvailableItems();
    }

    @Override
    protected void onIapItemsLoaded(ArrayList<IAPItem> items) {
        if(items == null){
            return;
        }
        // The list is changed in place. Example: given items for 200 points, 500 points and
        // ad-free, isUnlimitedPoints keeps only ad-free; if isAddFree is also set, the next loop
        // removes that too and leaves an empty list.
        if(AppConstants.isUnlimitedPoints){
            //removing all except adfree
            for (Iterator<IAPItem> iterator = items.iterator(); iterator.hasNext();) {
                IAPItem iapItem = iterator.next();
                if(!AppConstants.AD_FREE.getSku().equals(iapItem.getSku())){
                    iterator.remove();
                }
            }
        }
        if(AppConstants.isAddFree){
            //removing adfree
            for (Iterator<IAPItem> iterator = items.iterator(); iterator.hasNext();) {
                IAPItem iapItem = iterator.next();
                if(AppConstants.AD_FREE.getSku().equals(iapItem.getSku())){
                    iterator.remove();
                }
            }
        }
        // Added after filtering so the free row is never removed by the flags and sits at position
        // 0.
        if(CrossPromotion.isFreeCoinsAvailable()){
            IAPItem freeCoins = new IAPItem("Free",R.drawable.ic_icon_lifeline_normal);
            freeCoins.title = "Free Coins";
            freeCoins.price = "Free!";
            items.add(0, freeCoins);
        }
        // An empty list swaps the list view for the no-purchase text; the adapter is still set, so
        // the ListView holds the current data either way.
        if(items.size()== 0){
            listView.setVisibility(View.INVISIBLE);
            noPurTextView.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.VISIBLE);
            noPurTextView.setVisibility(View.GONE);
        }
        StoreAdapter adapter = new StoreAdapter(items);
        listView.setAdapter(adapter);
        dismissProgress();
    }

    /**
     * Caches a row's child views in its tag so getView looks them up only when it inflates a new
     * row.
     */
    static class Holder{
        ViewGroup background;
        TextView title;
        TextView description;
        ImageView icon;
        TextView price;
    }

    private class StoreAdapter extends ArrayAdapter<IAPItem>{

        public StoreAdapter(ArrayList<IAPItem> items) {
            super(StoreActivity.this, R.layout.store_item_list,items);
        }
        @Override
        public View getView(int position, View convertView, android.view.ViewGroup parent) {
            View view = convertView;
            Holder holder;
            if(view == null){
                view = getLayoutInflater().inflate(R.layout.store_item_list, parent, false);
                holder = new Holder();
                holder.icon = (ImageView) view.findViewById(R.id.store_icon);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.description = (TextView) view.findViewById(R.id.description);
                holder.price = (TextView) view.findViewById(R.id.price);
                holder.background = (ViewGroup) view.findViewById(R.id.list_bg);
                view.setTag(holder);
            }else{
                holder = (Holder) view.getTag();
            }
            IAPItem item = getItem(position);
            holder.title.setText(item.title);
            holder.description.setText(item.description);
            holder.price.setText(item.price);
            // Visibility and background are set on every call because a recycled row may still
            // carry the state of a free row.
            holder.description.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(item.resId);
            // The price text is the only marker of the free-coins row, which hides its description
            // and uses its own background.
            if(item.price.equalsIgnoreCase("Free!")){
                holder.description.setVisibility(View.GONE);
                holder.background.setBackgroundResource(R.drawable.list_bg);
            }else{
                holder.background.setBackgroundResource(R.drawable.ic_list_hint);
            }
            return view;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // With both flags set, the filters in onIapItemsLoaded would leave nothing but a possible
        // free row, so no query is made and an empty list is shown straight away.
        if(AppConstants.isAddFree && AppConstants.isUnlimitedPoints) {
            dismissProgress();
            onIapItemsLoaded(new ArrayList<IAPItem>());
            return;
        }
        // Only on Amazon does resuming query the items again; otherwise loading comes from
        // onStoreSetupComplete, onPurchaseSaved or the catalogue download.
        if(AppConstants.PLATFORM == Platform.AMAZON){
            queryAvailableItems();
        }
    }

    @Override
    protected void onStoreSetupComplete() {
        queryAvailableItems();
    }

    public void handleResult(String result) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // refuse DOCTYPE declarations where the parser supports it
        try {
            // setFeature throws ParserConfigurationException for an unsupported feature; it is
            // caught so parsing goes ahead without the restriction.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputSource is = new InputSource();
            // Removes every character outside printable ASCII 0x20–0x7E before parsing, including
            // tabs, line breaks and non-ASCII letters; for example, a name with an accented letter
            // loses that letter.
            String trimmed = result.replaceAll("[^\\x20-\\x7e]", "");
            is.setCharacterStream(new StringReader(trimmed));
            Document document = builder.parse(is);
            Element root = document.getDocumentElement();
            root.getAttribute("rooturl");
            NodeList items = document.getElementsByTagName("item");
            list.clear();
            // Positions in this array match the case labels of the switch below, so both must
            // change together.
            String[] skuNames = {"com_soltador_wordpyramid_points_200","com_soltador_wordpyramid_points_500","com_soltador_wordpyramid_points_1k",
                    "com_soltador_wordpyramid_unlimte","com_soltador_wordpyramid_ad_free"};
            for (int i = 0; i < items.getLength(); i++) {
                Element item = (Element) items.item(i);
                String sku = WordPyramidUtil.getValue(item,"sku");
                String name = WordPyramidUtil.getValue(item, "name");
                String desc = WordPyramidUtil.getCDataValue(item, "description");
                String price = WordPyramidUtil.getValue(item, "price");
                WordPyramidUtil.getValue(item, "icon");
                int skuindex = -1;
                // A sku not found in skuNames leaves skuindex at -1, and that catalogue item is
                // skipped.
                for(int j=0;j<skuNames.length;j++){
                    if(skuNames[j].equals(sku)){
                        skuindex = j;
                        break;
                    }
                }
                if(skuindex != -1){
                    IAPItem original = null;
                    switch (skuindex) {
                        case 0:
                            original = AppConstants.POINTS_200;
                            break;
                        case 1:
                            original = AppConstants.POINTS_500;
                            break;
                        case 2:
                            original = AppConstants.POINTS_1k;
                            break;
                        case 3:
                            original = AppConstants.UNLIMTED;
                            break;
                        case 4:
                            original = AppConstants.AD_FREE;
                            break;
                    }
                    if(skuindex ==0 || (skuindex !=0 && original!= null)){
                        // The feed item is a new IAPItem built from the matching AppConstants
                        // item; it then takes its title, description and price from the catalogue.
                        IAPItem feedItem = new IAPItem(original);
                        feedItem.description = desc;
                        feedItem.price = price;
                        feedItem.title = name;
                        list.add(feedItem);
                    }
                }
            }
            onIapItemsLoaded(list);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgress();
        }
    }

    /**
     * downloadUrl runs off the UI thread, and handleResult then runs on the UI thread, where it
     * can update the list.
     */
    private class DownloadWebpageTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            // params comes from the execute() call: params[0] is the url.
            try {
                return downloadUrl(urls[0]);
            } catch (IOException e) {
                // This text is passed to handleResult as if it were XML. Parsing it throws, the
                // exception is printed, the loading indicator closes and the list is left unchanged.
                return "Unable to retrieve web page. URL may be invalid.";
            }
        }
        // onPostExecute hands the downloaded content to handleResult.
        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }
    }

      /**
       * Joins lines with no separator, so line breaks in the response are dropped. The status code
       * is only logged; HttpURLConnection.getInputStream throws an IOException for HTTP error
       * statuses, and that exception reaches DownloadWebpageTask.
       */
      private String downloadUrl(String myurl) throws IOException {
          InputStream is = null;

          try {
              URL url = new URL(myurl);
              HttpURLConnection conn = (HttpURLConnection) url.openConnection();
              // The read timeout is 10 s and the connect timeout 15 s; either one expiring throws
              // an IOException, which DownloadWebpageTask turns into its error text.
              conn.setReadTimeout(10000 /* milliseconds */);
              conn.setConnectTimeout(15000 /* milliseconds */);
              conn.setRequestMethod("GET");
              conn.setDoInput(true);
              // Starts the query
              conn.connect();
              int response = conn.getResponseCode();
              Log.d(logTag, "The response is: " + response);
              is = conn.getInputStream();
              //read to string
              BufferedReader reader = new BufferedReader(
                      new InputStreamReader(is));
              StringBuilder sb = new StringBuilder();
              String line = null;
              while ((line = reader.readLine()) != null) {
                  sb.append(line);
              }
              return sb.toString();
          } finally {
              if (is != null) {
                  is.close();
              }
          }
      }

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // The free-coins row is recognised by its price text and opens the cross-promotion
          // dialog instead of a purchase.
          if(((StoreAdapter)listView.getAdapter()).getItem(position).price.equalsIgnoreCase("Free!")){
              CrossPromotion.showFreeCoinDialog(this);
              return;
          }
          purchaseItem(((StoreAdapter)listView.getAdapter()).getItem(position));
          
      }
}
