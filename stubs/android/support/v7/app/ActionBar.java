// Stand-in for ActionBar of the Android support library (appcompat-v7),
// which no registry here serves: hands on to the framework's action bar.
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void hide() {
        actionBar.hide();
    }
}
