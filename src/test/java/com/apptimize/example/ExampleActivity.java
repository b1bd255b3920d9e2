package com.apptimize.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apptimize.Apptimize;
import com.apptimize.ApptimizeOptions;
import com.apptimize.ApptimizeTest;
import com.apptimize.ApptimizeVar;

/** A short app that starts the SDK and shows what it computed. */
public class ExampleActivity extends Activity {
    public static final String APP_KEY = "example-app-key";
    static final ApptimizeVar<String> GREETING = ApptimizeVar.createString("greeting", "Hello");
    static final ApptimizeVar<Integer> BUTTON_SIZE = ApptimizeVar.createInteger("buttonSize", 14);

    TextView greeting;
    Button button;
    String testBranch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Apptimize.setup(this, APP_KEY, new ApptimizeOptions().setLogLevel(ApptimizeOptions.LogLevel.INFO));

        greeting = new TextView(this);
        button = new Button(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(greeting);
        layout.addView(button);
        setContentView(layout);
        refresh();
    }

    /** Reads the SDK's values for this user into the views. */
    void refresh() {
        greeting.setText(GREETING.value());
        button.setTextSize(BUTTON_SIZE.value());
        Apptimize.runTest("checkoutButton", new ApptimizeTest() {
            @Override
            public void baseline() {
                testBranch = "baseline";
            }

            public void variation1() {
                testBranch = "variation1";
            }
        });
        button.setText("Buy (" + testBranch + ")");
        Apptimize.setUserAttribute("plan", "premium");
        Apptimize.track("opened");
    }
}
