/*
 * Shows the title and message of the NewsFeed that NewsActivity puts in the intent under
 * "TheSelectedNews". That extra is required, because theOne is dereferenced without a null check.
 */
package com.lorneno.my8pool.my8pool;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class NewsDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        Intent intent = getIntent();
        NewsFeed theOne = (NewsFeed)intent.getSerializableExtra("TheSelectedNews");

        TextView TitleView= findViewById(R.id.NewsTitle);
        TextView MessageView= findViewById(R.id.NewsMessage);
        TitleView.setText(theOne.Title);
        MessageView.setText(theOne.Message);
    }
}
