/*
 * Shows a randomly drawn IQ score and a matching label, and reads nothing from the Intent that
 * started it.
 */
package com.quabetec.fingerprint;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.util.Random;

public class ResultActivity extends AppCompatActivity {

    private Random random;
    private TextView txvQI, txvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        random = new Random();
        // nextInt(68) returns 0 to 67, so the score falls between 92 and 159; for example, a draw
        // of 50 gives 142.
        int randomQI = 92 + random.nextInt(160-92);

        txvQI = findViewById(R.id.txvQI);
        txvMessage = findViewById(R.id.txvMessage);
        txvQI.setText(String.valueOf(randomQI));

        // The ranges do not overlap, so at most one label is set; 142 matches only the 130–150
        // test and shows Very High Intelligence.
        if(randomQI > 150){
            txvMessage.setText("            Genius!");
        }
        if(randomQI >= 130 && randomQI <= 150){
            txvMessage.setText("  Very High Intelligence!");
        }
        if(randomQI >= 110 && randomQI <= 129){
            txvMessage.setText("       High Intelligence!");
        }
        if(randomQI >= 90 && randomQI <= 109){
            txvMessage.setText("    Average Intelligence!");
        }
        if(randomQI < 90){
            txvMessage.setText("      Low Intelligence!");
        }
    }
}
