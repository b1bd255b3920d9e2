package com.apptimize.example;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the example app and prints what the SDK computed for this user. */
@RunWith(RobolectricTestRunner.class)
public class ExampleTest {

    @Test
    public void exampleStartsTheSdkAndShowsItsValues() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        System.out.println("greeting=" + activity.greeting.getText() + " button=" + activity.button.getText());
        assertEquals("Hello", activity.greeting.getText().toString());
        assertEquals("baseline", activity.testBranch);
    }
}
