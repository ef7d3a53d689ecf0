package com.evvarix.finacial;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Help screen. Because it inherits EvvarixBaseActivity, opening it also starts the location lookup
 * and the reverse geocoding of the city.
 */
public class HelpActivity extends EvvarixBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);

        final Button title_left_bt = (Button) findViewById(R.id.title_left_bnt);
        title_left_bt.setVisibility(View.VISIBLE);
        title_left_bt.setText("返回");
        title_left_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView textView = (TextView) findViewById(R.id.title_center_text);
        textView.setText("新手帮助");
    }
}
