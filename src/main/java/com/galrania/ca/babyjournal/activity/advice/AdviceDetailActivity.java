/*
 * Shows one advice topic chosen by the raw resource id passed in the "fileID" extra. The title is
 * derived from that id, and the body is built by joining the header, topic and footer raw
 * resources into one HTML string that is loaded into a WebView. A button opens a web address
 * chosen by the same id. The fileID field is set in onCreate and then read by both the title
 * lookup and the click listener.
 */
package com.galrania.ca.babyjournal.activity.advice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.utils.GAAppTracker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AdviceDetailActivity extends Activity {

    /**
     * Set once in onCreate; getTextFromFileId and CustomClickListener read it rather than taking
     * it as a parameter.
     */
    int fileID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the listener before fileID is read is fine, since the listener reads the field
        // only at click time.
        CustomClickListener listener = new CustomClickListener();

        // Set the content view
        setContentView(R.layout.webview);

        // Set up the website button
        Button webbutton = (Button)findViewById(R.id.websitebutton);
        webbutton.setOnClickListener(listener);

        // Get the file id resource to load in the website
        fileID = getIntent().getIntExtra("fileID", R.raw.feeding);

        // Set the title
        TextView title = (TextView)findViewById(R.id.title);
        title.setText(getTextFromFileId());

        // Set the body
        WebView webview = (WebView)findViewById(R.id.webview);
        // The three parts are concatenated in a fixed order (head, topic, foot) into a single HTML
        // document.
        String html = readTextFromResource(R.raw.advice_head);
        html += readTextFromResource(fileID);
        Log.d("Advice-->", html);
        html += readTextFromResource(R.raw.advice_foot);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        // A null base URL and UTF-8 for both the default encoding and the data keep the decoding
        // consistent with how the string was built.
        webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        // Transparency lets the layout's own background show through the page.
        webview.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Return the title from the file ID
     */
    private String getTextFromFileId() {
        // The ids are compared in order, and any id that matches none of the first five falls
        // through to the dad tips title; for example, milestones yields advice_milestone, and an
        // unknown id yields advice_dadtips.
        return fileID == R.raw.feeding ? getString(R.string.advice_feeding) : fileID == R.raw.sleeping ?
                getString(R.string.advice_sleeping) : fileID == R.raw.diapers ?
                getString(R.string.advice_diapers) : fileID == R.raw.milestones ?
                getString(R.string.advice_milestone) : fileID == R.raw.mom_tips ?
                getString(R.string.advice_momtips) : getString(R.string.advice_dadtips);

    }

    /**
     * Helper to read in the text from a resource.
     */
    private String readTextFromResource(int resourceID) {
        // Copies the resource one byte at a time until read returns -1.
        InputStream raw = getResources().openRawResource(resourceID);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        int i;
        try {
            i = raw.read();
            while (i != -1)
            {
                stream.write(i);
                i = raw.read();
            }
            raw.close();
        } catch (IOException e) {
            // On an IOException, whatever bytes were copied before the failure are still returned.
            e.printStackTrace();
        }

        // ByteArrayOutputStream.toString() decodes the bytes with the platform's default charset.
        return stream.toString();
    }

    private class CustomClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String url = "";
            // The same six ids as the title lookup choose the matching URL string resource.
            if (fileID == R.raw.feeding) {
                url = getString(R.string.advice_feeding_url);
            } else if (fileID == R.raw.sleeping) {
                url = getString(R.string.advice_sleeping_url);
            } else if (fileID == R.raw.diapers) {
                url = getString(R.string.advice_diapers_url);
            } else if (fileID == R.raw.milestones) {
                url = getString(R.string.advice_milestones_url);
            } else if (fileID == R.raw.mom_tips) {
                url = getString(R.string.advice_mom_tips_url);
             } else if (fileID == R.raw.dad_tips) {
                url = getString(R.string.advice_dad_tips_url);
            }

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Send the screen view to Google Analytics
        GAAppTracker.getInstance(getApplicationContext()).sendView("/AdviceDetailViewController");
    }

}
