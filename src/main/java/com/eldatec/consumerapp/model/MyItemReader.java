/*
 * Builds lists of map items either from a JSON array read from a stream or from already parsed
 * Merchant1 records. Each item is built from latitude, longitude, a title and a second text, which
 * is the JSON snippet in one path and the merchant code in the other.
 */
package com.eldatec.consumerapp.model;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyItemReader {

    /**
     * The \A anchor matches only at the start of input, so as a delimiter it makes Scanner.next()
     * return the entire stream as one token; an empty stream makes next() throw
     * NoSuchElementException.
     */
    private static final String REGEX_INPUT_BOUNDARY_BEGINNING = "\\A";

    public List<MyItem> read(InputStream inputStream) throws JSONException {
        List<MyItem> items = new ArrayList<MyItem>();
        String json = new Scanner(inputStream).useDelimiter(REGEX_INPUT_BOUNDARY_BEGINNING).next();
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            // lat and lng are required: getDouble throws JSONException if either is missing, which
            // ends the whole read; title and snippet become null when absent or JSON null.
            double lat = object.getDouble("lat");
            double lng = object.getDouble("lng");
            String name = !object.isNull("title") ? object.getString("title") : null;
            String address = !object.isNull("snippet") ? object.getString("snippet") : null;
            items.add(new MyItem(lat, lng, name, address));
        }
        return items;
    }

    public List<MyItem> readMerchant(ArrayList<Merchant1> arrayListMerchant, int type) throws Exception {
        List<MyItem> items = new ArrayList<MyItem>();
        for(int i=0;i<arrayListMerchant.size();i++){

            Merchant1 merchantObj=arrayListMerchant.get(i);
            String lat = merchantObj.getLatitude();
            String lng = merchantObj.getLongitude();
            // For type 2 or 3 the title gets two more lines, e.g. name "Shop", offer "10" and
            // validity "7 days" give "Shop\nDiscount : 10 % \nValidity : 7 days"; other types use
            // the bare name, and a null name gives null for every type.
            String name = merchantObj.getMerchantName() !=null ? ((type==2 || type==3) ? merchantObj.getMerchantName()+"\nDiscount : "+merchantObj.getCheapestOffer()+" % \nValidity : "+merchantObj.getValidity(): merchantObj.getMerchantName()): null;
            String address = merchantObj.getCode()+"";
            // Only records whose coordinates are both non-null and non-blank reach Double.valueOf;
            // the rest are dropped without an item.
            if (lat == null || lng == null || lat.trim().isEmpty() || lng.trim().isEmpty()) {
                continue;
            }
            // Double.valueOf accepts surrounding whitespace but throws NumberFormatException on
            // other text, which leaves through the throws clause and discards the items already
            // collected.
            items.add(new MyItem(Double.valueOf(lat), Double.valueOf(lng), name, address));
        }
        return items;
    }

}
