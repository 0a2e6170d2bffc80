/*
 * Runs one HTTP form post off the main thread and hands the response text to a caller-supplied
 * callback on the main thread. execute must receive four arguments in this order: the URL string,
 * a HashMap of String keys to String values, an Integer timeout in milliseconds, and a Callback.
 * doInBackground copies the map into ContentValues, getQuery encodes it as the request body, and a
 * Wrapper carries the body text and the callback over to onPostExecute.
 */
package com.syvinia.api;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Networking extends AsyncTask<Object, Void, Networking.Wrapper> {
    public interface Callback {
        void onResponse(String response);
    }

    /**
     * Carries the result across threads: rtn holds the response body, or an empty string when the
     * request failed or the status was not 200.
     */
    public class Wrapper {
        public String rtn;
        public Callback callback;
    }

    @Override
    protected Wrapper doInBackground(Object... values) {
        Wrapper w;
        String rtn = "";
        HttpURLConnection conn = null;
        try {
            // A wrong type at index 0 to 2 throws ClassCastException, which the catch below logs,
            // leaving rtn empty.
            conn = (HttpURLConnection) (new URL((String) values[0]).openConnection());
            ContentValues paramHash = new ContentValues();
            HashMap data = (HashMap) values[1];
            Set keys = data.keySet();
            Iterator keylist = keys.iterator();
            String key = "";
            while (keylist.hasNext()) {
                key = (String) keylist.next();
                // Every map value is cast to String, so a non-String value ends the request here
                // through the catch below.
                paramHash.put(key, (String) data.get(key));
            }
            Integer timeOut = (Integer) values[2];
            // The same timeout bounds both the connect and each read.
            conn.setConnectTimeout(timeOut);
            conn.setReadTimeout(timeOut);
            conn.setDoInput(true);
            // Enabling output makes HttpURLConnection send a request body, which it does as a
            // POST.
            conn.setDoOutput(true);
            conn.connect();
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            // The body is form-encoded, e.g. {a=1, b=x y} becomes a=1&b=x+y, with pairs in
            // whatever order ContentValues iterates.
            writer.write(getQuery(paramHash));
            writer.flush();
            writer.close();
            os.close();


            // Only a 200 response is read; any other status leaves rtn empty, the same result as a
            // network failure.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(conn.getInputStream())
                );
                String line;
                while ((line = rd.readLine()) != null) {
                    // readLine drops line terminators, so a multi-line body arrives joined into a
                    // single line.
                    rtn = rtn + line;
                }
                rd.close();
            }
        } catch (UnsupportedEncodingException exception) {
            exception.printStackTrace();
        } catch (Exception e) {
            Log.d("DEBUG_MSG", "network error "+ e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        w = new Wrapper();
        w.callback = (Callback) values[3];
        w.rtn = rtn;
        return w;
    }

    /**
     * Joins the entries as key=value pairs separated by &, URL-encoding both sides in UTF-8; an
     * empty map gives an empty string.
     */
    private String getQuery(ContentValues params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator entryIterator = params.valueSet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry) entryIterator.next();
            if (first) {
                first = false;
            } else {
                result.append("&");
            }

            String key = entry.getKey();
            String value = entry.getValue().toString();
            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value, "UTF-8"));
        }

        return result.toString();
    }

    @Override
    protected void onPostExecute(Wrapper result) {
        super.onPostExecute(result);
        // onPostExecute runs on the main thread, so the callback may touch views.
        result.callback.onResponse(result.rtn);
    }
}
