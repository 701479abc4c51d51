/*
 * Shows a page whose title and address come from the launching Intent. onCreate reads the "title"
 * and "url" extras, initViews puts the title in the header and loads the address into the WebView,
 * and initEvents makes the back button close the screen.
 */
package com.nordevel.activitys.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordevel.R;
import com.nordevel.activitys.BaseActivity;

/**
 * 功能：协议
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener{

    private final String TAG = "AgreementActivity";
    private ImageButton ibtnLeft = null;
    private TextView tvViewTitle = null;
    private WebView webView = null;

    private String titleStr = null;
    private String urlStr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        // When there is no Intent, or an extra is absent, the matching field stays null and is
        // passed on to the views as null.
        Intent intent = getIntent();
        if(intent!=null){
            titleStr = intent.getStringExtra("title");
            urlStr = intent.getStringExtra("url");
        }


        // Must run after the extras are read, because initViews uses titleStr and urlStr.
        initViews();
        initEvents();

    }

    private void initViews() {
        ibtnLeft = (ImageButton) findViewById(R.id.ibtn_view_left);
        ibtnLeft.setVisibility(View.VISIBLE);

        tvViewTitle = (TextView) findViewById(R.id.tv_view_title);
        tvViewTitle.setText(titleStr);


        webView = (WebView) findViewById(R.id.webView);

        webView.loadUrl(urlStr);
    }

    private void initEvents() {
        ibtnLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v==ibtnLeft){
            finish();
        }
    }

    /**
     * The base class hooks are left empty; all setup happens in onCreate.
     */
    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void cancleRequest() {

    }
}
