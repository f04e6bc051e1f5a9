// Stand-in for ActionBarActivity of the Android support library (appcompat-v7),
// which no registry here serves: hands on to the framework's Activity.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }
}
